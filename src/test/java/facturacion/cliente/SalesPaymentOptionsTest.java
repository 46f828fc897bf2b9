package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.servicio.Store;
import reutil.CuentaEmail;

/** The sales payment options of the main window's configuration menu. */
public class SalesPaymentOptionsTest {

    @BeforeClass
    public static void signIn() {
        Forms.signIn();
    }

    @Test(timeout = 30000)
    public void theAccountChosenToSendVouchersIsSavedWithTheOptions() {
        CuentaEmail account = new CuentaEmail();
        account.nombre = "Cobranza";
        account.address = "cobranza@miempresa.cl";
        Store.db.save(account);
        SalesPaymentOptionsDialog d = new SalesPaymentOptionsDialog((JFrame) null, false);
        ((JButton) Forms.field(d, "modifyButton")).doClick();
        ((JTextField) Forms.field(d, "startField")).setText("100");
        Forms.whenShown(AccountDialog.class, w -> {
            ((JTextField) Forms.field(w, "filterField")).setText("cobranza");
            ((JButton) Forms.field(w, "acceptButton")).doClick();
        });
        ((JButton) Forms.field(d, "browseButton")).doClick();
        ((JButton) Forms.field(d, "saveButton")).doClick();
        d.dispose();
        d = new SalesPaymentOptionsDialog((JFrame) null, false);
        assertEquals("cobranza@miempresa.cl", ((JTextField) Forms.field(d, "emailField")).getText());
        assertEquals("100", ((JTextField) Forms.field(d, "startField")).getText());
        d.dispose();
    }
}
