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
        CuentaEmail account = new CuentaEmail();
        account.nombre = "Cobranza";
        account.address = "cobranza@miempresa.cl";
        Store.db.save(account);
        Forms.start();
        Forms.menu("Otras");
        SalesPaymentOptionsDialog d = Forms.window(SalesPaymentOptionsDialog.class);
        Forms.press(d, "modifyButton");
        Forms.type(d, "startField", "100");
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
        CuentaEmail account = new CuentaEmail();
        account.nombre = "Externa";
        account.address = "externa@miempresa.cl";
        Store.db.save(account);
        Forms.start();
        Forms.menu("Otras");
        SalesPaymentOptionsDialog d = Forms.window(SalesPaymentOptionsDialog.class);
        Forms.press(d, "modifyButton");
        Forms.type(d, "startField", "100");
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
}
