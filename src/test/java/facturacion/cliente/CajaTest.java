package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** The cash windows of the main window: the daily cash and the credit options. */
public class CajaTest {

    /** The value the daily cash shows for the concept today. */
    private static String dailyCash(String concept) {
        Forms.menu("Ver Caja Diaria");
        DailyCashDialog w = Forms.window(DailyCashDialog.class);
        Forms.press(w, "btnRefresh");
        JTable summary = Forms.field(w, "tabSummary");
        String value = String.valueOf(Forms.cell(summary, Forms.row(summary, "Concepto", concept), "Valor"));
        Forms.close(w);
        return value;
    }

    @Test(timeout = 60000)
    public void aBoletaIssuedTodayCountsInTheDailyCashAtItsAmount() {
        Forms.start();
        long before = Long.parseLong(dailyCash("Monto Total Boletas"));
        Forms.boleta(801, "Arriendo de andamio", "4500");
        assertEquals(before + 4500, Long.parseLong(dailyCash("Monto Total Boletas")));
    }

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
