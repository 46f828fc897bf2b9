/*
 * Checks that the e-mail account chosen in the payment "Otras" options window is saved with the
 * options, and that a choice made and then cancelled is not. Both tests start from
 * modifyWithAccount. It saves a CuentaEmail, opens the window in modify mode and types 100 as the
 * start. Each test then saves, reopens "Otras" and reads the fields.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

import facturacion.servicio.Store;
import reutil.CuentaEmail;

/** Cobros > Opciones... > "Otras" of the main window. */
public class SalesPaymentOptionsTest {

    @Test(timeout = 60000)
    public void theAccountChosenToSendVouchersIsSavedWithTheOptions() {
        // The account is chosen in the account dialog by its lower-case name. After saving and
        // reopening, both its address and the start of 100 must be shown.
        SalesPaymentOptionsDialog d = modifyWithAccount("Cobranza", "cobranza@miempresa.cl");
        Forms.press(d, "browseButton");
        Forms.choose(AccountDialog.class, "cobranza");
        Forms.press(d, "saveButton");
        Forms.close(d);
        Forms.menu("Otras");
        d = Forms.window(SalesPaymentOptionsDialog.class);
        assertEquals("cobranza@miempresa.cl", ((JTextField) Forms.field(d, "emailField")).getText());
        assertEquals("100", ((JTextField) Forms.field(d, "startField")).getText());
    }

    @Test(timeout = 60000)
    public void anAccountChosenAndThenCancelledIsNotSaved() {
        SalesPaymentOptionsDialog d = modifyWithAccount("Externa", "externa@miempresa.cl");
        // Clears any account and saves, then chooses "externa" in a new modification and cancels
        // it. The modification that follows is saved unchanged, so the e-mail field must come back
        // empty.
        Forms.press(d, "clearButton");
        Forms.press(d, "saveButton");
        Forms.press(d, "modifyButton");
        Forms.press(d, "browseButton");
        Forms.choose(AccountDialog.class, "externa");
        Forms.press(d, "cancelButton");
        Forms.press(d, "modifyButton");
        Forms.press(d, "saveButton");
        Forms.close(d);
        Forms.menu("Otras");
        d = Forms.window(SalesPaymentOptionsDialog.class);
        assertEquals("", ((JTextField) Forms.field(d, "emailField")).getText());
    }

    /** Saves an e-mail account, opens "Otras" and starts modifying it with 100 as the start. */
    private static SalesPaymentOptionsDialog modifyWithAccount(String name, String address) {
        CuentaEmail account = new CuentaEmail();
        account.nombre = name;
        account.address = address;
        Store.db.save(account);
        Forms.start();
        Forms.menu("Otras");
        SalesPaymentOptionsDialog d = Forms.window(SalesPaymentOptionsDialog.class);
        Forms.press(d, "modifyButton");
        Forms.type(d, "startField", "100");
        return d;
    }
}
