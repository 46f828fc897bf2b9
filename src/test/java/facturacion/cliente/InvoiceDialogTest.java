package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTabbedPane;

import org.junit.Test;

import facturacion.ent.Client;
import facturacion.servicio.Store;

/** The main window's "Boleta": a boleta without lines is not issued; its number is typed. */
public class InvoiceDialogTest {

    @Test(timeout = 60000)
    public void aBoletaWithoutLinesStaysOnItsLinesStep() {
        Forms.start();
        Client client = new Client();
        client.rut = "12.345.678-5";
        client.name = "Comercial Andes";
        client.cliCredito = 1000000;
        Store.db.save(client);
        Forms.menu("Boleta");
        InvoiceDialog w = Forms.window(InvoiceDialog.class);
        Forms.click(w, "BUSCAR");
        Forms.choose(ClientChooser.class, "Andes");
        Forms.press(w, "btnNextStep");
        Forms.press(w, "btnNextStep");
        assertEquals("Debe agregar algún Detalle.", Forms.answer());
        JTabbedPane steps = Forms.field(w, "tabSteps");
        assertEquals("Datos Boleta", steps.getTitleAt(steps.getSelectedIndex()));
        assertEquals("", Forms.onEdt(() -> ((javax.swing.JTextField) Forms.field(w, "folioField")).getText()));
        // a paper boleta's number is typed, also in the company's local mode
        assertTrue(((javax.swing.JTextField) Forms.field(w, "folioField")).isEditable());
        Forms.close(w);
    }
}
