package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

/** Cobros > Opciones... > "de Crédito": the credit options saved come back. */
public class CajaTest {

    @Test(timeout = 60000)
    public void creditOptionsSavedComeBackTheNextTime() {
        Forms.start();
        Forms.menu("de Crédito");
        CreditOptionsDialog w = Forms.window(CreditOptionsDialog.class);
        Forms.press(w, "editButton");
        Forms.type(w, "creditAmountField", "250000");
        Forms.press(w, "exceedRadio");
        Forms.press(w, "saveButton");
        Forms.close(w);

        Forms.menu("de Crédito");
        w = Forms.window(CreditOptionsDialog.class);
        String amount = ((JTextField) Forms.field(w, "creditAmountField")).getText();
        boolean exceed = ((AbstractButton) Forms.field(w, "exceedRadio")).isSelected();
        Forms.close(w);
        assertEquals("250000", amount);
        assertTrue(exceed);
    }
}
