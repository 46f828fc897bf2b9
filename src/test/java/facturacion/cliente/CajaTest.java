package facturacion.cliente;

import static facturacion.cliente.FinanzasGui.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Client;
import facturacion.ent.TipoDocumento;
import reutil.Table;

/** The cash windows the main window opens: received payments, credit options and the daily cash. */
public class CajaTest {

    private static Client sur;

    @BeforeClass
    public static void signIn() {
        entrar();
        sur = cliente("Ferretería Sur");
        pago(sur, 12000, 2);
        pago(cliente("Comercial Norte"), 8000, 1);
    }

    @Test(timeout = 30000)
    public void receivedPaymentsOfTheChosenClientAreListed() {
        DetallePagosRecibidosDialog window = new DetallePagosRecibidosDialog((JFrame) null, false);
        luego(ClientChooser.class, elegir("sur"));
        clic(window, "buscarCliente");
        clic(window, "consultar");
        Table shown = campo(window, "resultado");
        window.dispose();
        assertEquals(1, shown.getRowCount());
        assertEquals(0, new BigDecimal(12000).compareTo((BigDecimal) shown.getValue(0, "Monto")));
    }

    /** The value of a concept of the daily cash summary. */
    private static long concepto(DailyCashDialog window, String concept) {
        Table summary = campo(window, "summary");
        for (int r = 0; r < summary.getRowCount(); r++)
            if (concept.equals(summary.getValueAt(r, 0)))
                return summary.getLong(r, 1);
        return 0;
    }

    @Test(timeout = 30000)
    public void dailyCashTotalsComeFromTheDaysDocuments() {
        DailyCashDialog window = new DailyCashDialog(null, false);
        clic(window, "btnRefresh");
        long invoices = concepto(window, "Monto Total Facturas");
        long boletas = concepto(window, "Monto Total Boletas");
        documento(TipoDocumento.FACTURA_ELECTRONICA, 10000, sur.id, 0);
        documento(TipoDocumento.BOLETA_ELECTRONICA, 2000, 0, 0);
        clic(window, "btnRefresh");
        assertEquals(invoices + 11900, concepto(window, "Monto Total Facturas"));
        assertEquals(boletas + 2000, concepto(window, "Monto Total Boletas"));
        window.dispose();
    }

    @Test(timeout = 30000)
    public void creditOptionsSavedAreReadByTheNextWindow() {
        CreditOptionsDialog window = new CreditOptionsDialog(null, false);
        clic(window, "editButton");
        ((JTextField) campo(window, "creditAmountField")).setText("250000");
        clic(window, "exceedRadio");
        clic(window, "saveButton");
        window.dispose();

        window = new CreditOptionsDialog(null, false);
        String amount = ((JTextField) campo(window, "creditAmountField")).getText();
        boolean exceed = ((javax.swing.JRadioButton) campo(window, "exceedRadio")).isSelected();
        window.dispose();
        assertEquals("250000", amount);
        assertEquals(true, exceed);
    }
}
