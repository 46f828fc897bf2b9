package facturacion.cliente;

import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.Test;

/** Ventas > Opciones...: the invoice and boleta options a user changes come back the next time. */
public class SalesOptionsTest {

    /** Opens the item's window, turns the option on (after the steps given) and saves; the option as the window opens next. */
    private static boolean savedAndReopened(String item, Class<? extends JDialog> type, String modify, String save, String option, String... steps) {
        Forms.start();
        Forms.menu("Ventas", "Opciones...", item);
        JDialog w = Forms.window(type);
        Forms.press(w, modify);
        for (String step : steps)
            if (!((AbstractButton) Forms.field(w, step)).isSelected())
                Forms.press(w, step);
        Forms.press(w, option);
        Forms.press(w, save);
        Forms.close(w);
        Forms.menu("Ventas", "Opciones...", item);
        w = Forms.window(type);
        boolean on = ((AbstractButton) Forms.field(w, option)).isSelected();
        Forms.close(w);
        return on;
    }

    @Test(timeout = 60000)
    public void anInvoiceOptionIsKept() {
        assertTrue(savedAndReopened("de Facturas...", InvoiceOptionsDialog.class, "modifyButton", "saveButton", "confirmPaymentCondition",
                "defaultInvoiceElecRadio", "enableInvoiceElectronic"));
    }

    @Test(timeout = 60000)
    public void aBoletaOptionIsKept() {
        assertTrue(savedAndReopened("de Boletas...", OpcionesBoletaDialog.class, "btnModificar", "btnGuardar", "chkOmitirCliente"));
    }
}
