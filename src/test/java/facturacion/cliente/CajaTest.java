/*
 * Checks two cash settings through the main window: the initial amount assigned for today appears
 * in the daily cash summary, and the credit options survive closing and reopening their window.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** The cash's initial amount, and the credit options. */
public class CajaTest {

    @Test(timeout = 60000)
    public void theInitialAmountAssignedTodayIsTheDailyCashs() {
        Forms.start();
        Forms.menu("Asignar Monto Inicial Caja");
        // Accepting the date picker unchanged assigns the amount to the date it opens with, which
        // the daily cash of today must show.
        Forms.click(Forms.window(reutil.DatePickerDialog.class), "Aceptar");
        Forms.answer("35000", null);
        Forms.menu("Ver Caja Diaria");
        DailyCashDialog w = Forms.window(DailyCashDialog.class);
        Forms.press(w, "btnRefresh");
        JTable summary = Forms.field(w, "tabSummary");
        // The summary row whose Concepto is Monto Inicial must show 35000 under Valor.
        assertEquals("35000", String.valueOf(Forms.cell(summary, Forms.row(summary, "Concepto", "Monto Inicial"), "Valor")));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void creditOptionsSavedComeBackTheNextTime() {
        Forms.start();
        Forms.menu("de Crédito");
        CreditOptionsDialog w = Forms.window(CreditOptionsDialog.class);
        // The fields are edited only after editButton is pressed.
        Forms.press(w, "editButton");
        Forms.type(w, "creditAmountField", "250000");
        Forms.press(w, "exceedRadio");
        Forms.press(w, "saveButton");
        Forms.close(w);

        // Reopening the window must show the saved amount and the exceed option still selected.
        Forms.menu("de Crédito");
        w = Forms.window(CreditOptionsDialog.class);
        String amount = ((JTextField) Forms.field(w, "creditAmountField")).getText();
        boolean exceed = ((AbstractButton) Forms.field(w, "exceedRadio")).isSelected();
        Forms.close(w);
        assertEquals("250000", amount);
        assertTrue(exceed);
    }
}
