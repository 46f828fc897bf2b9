package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/** The options of purchases and of the payments made to suppliers: what is saved comes back. */
public class PurchaseOptionsTest {

    private static boolean on(Object window, String box) {
        return ((AbstractButton) Forms.field(window, box)).isSelected();
    }

    @Test(timeout = 60000)
    public void purchaseOptionsSavedComeBack() {
        Forms.menu("Compras", "Opciones...", "otras en general...");
        JDialog w = Forms.window(PurchaseOptionsDialog.class);
        Forms.press(w, "editButton");
        Forms.press(w, "requirePurposeCheck");
        Forms.press(w, "skipFeeNoteCheck");
        Forms.press(w, "saveButton");
        Forms.close(w);
        Forms.menu("Compras", "Opciones...", "otras en general...");
        w = Forms.window(PurchaseOptionsDialog.class);
        boolean require = on(w, "requirePurposeCheck"), confirm = on(w, "confirmPurposeCheck"), skip = on(w, "skipFeeNoteCheck");
        Forms.close(w);
        assertTrue(require);
        assertFalse(confirm);
        assertTrue(skip);
    }

    @Test(timeout = 60000)
    public void supplierPaymentOptionsSavedComeBack() {
        Forms.menu("Pagos", "Opciones");
        JDialog w = Forms.window(PurchasePaymentOptionsDialog.class);
        Forms.press(w, "modifyButton");
        Forms.type(w, "startField", "500");
        Forms.press(w, "cashBoxRadio");
        Forms.press(w, "chequeRequiredCheck");
        Forms.press(w, "saveButton");
        Forms.close(w);
        Forms.menu("Pagos", "Opciones");
        w = Forms.window(PurchasePaymentOptionsDialog.class);
        String start = ((JTextField) Forms.field(w, "startField")).getText();
        boolean cashBox = on(w, "cashBoxRadio"), cheque = on(w, "chequeRequiredCheck"), print = on(w, "printVoucherCheck");
        Forms.close(w);
        assertEquals("500", start);
        assertTrue(cashBox);
        assertTrue(cheque);
        assertFalse(print);
    }
}
