/*
 * Saves a client through Forms.newClient, then opens its record from the debt window and checks
 * that no message is raised and that its name comes back.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import javax.swing.JTextField;

import org.junit.Test;

/** The first client a company saves (alone in its run, so that it is the first). */
public class PrimerClienteTest {

    @Test(timeout = 60000)
    public void theFirstClientSavedOpensFromItsDebtWindow() {
        CustomerDialog d = Forms.newClient("11.111.111-1", "Primer Cliente");
        Forms.close(d);
        Forms.menu("Ver Deuda de un Cliente");
        Forms.choose(ClientChooser.class, "Primer Cliente");
        ClientDebtDialog debt = Forms.window(ClientDebtDialog.class);
        Forms.press(debt, "viewDataButton");
        CustomerDialog card = Forms.window(CustomerDialog.class);
        // An empty list means opening the card raised no message.
        assertEquals(Collections.emptyList(), Forms.answerAll());
        assertEquals("Primer Cliente", ((JTextField) Forms.field(card, "nameField")).getText());
        Forms.close(card);
        Forms.close(debt);
    }
}
