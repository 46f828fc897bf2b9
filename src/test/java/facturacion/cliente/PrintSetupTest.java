/*
 * Each test opens a print-setup window through its menu item via open, changes it, and checks what
 * it holds afterwards. Printers and letter setups are added, then found again through their search
 * windows by one word of their names. The quote request layout is checked for a saved title line,
 * for Cancelar restoring a stored font size, and for the logo width becoming editable.
 * editWithRequiredFields fills the fields Guardar requires before each save.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/** The printing setup windows of the main window's Opciones > Configurar Impresión... menu. */
public class PrintSetupTest {

    /**
     * Goes through Forms.start and the menu each time, so a window read after saving is one opened
     * afresh.
     */
    private static <T extends java.awt.Window> T open(String item, Class<T> type) {
        Forms.start();
        Forms.menu(item);
        return Forms.window(type);
    }

    @Test(timeout = 60000)
    public void aPrinterAddedIsFoundAgainThroughTheSearch() {
        PrinterDialog d = open("Impresoras para Documentos Tributarios", PrinterDialog.class);
        Forms.press(d, "btnAdd");
        Forms.type(d, "fieldName", "Impresora Bodega");
        // Both font combos take their second entry, set on the Swing event thread.
        Forms.onEdt(() -> {
            ((JComboBox) Forms.field(d, "fontCombo")).setSelectedIndex(1);
            ((JComboBox) Forms.field(d, "fontSizeCombo")).setSelectedIndex(1);
        });
        Forms.press(d, "btnSave");
        Forms.close(d);
        PrinterDialog again = open("Impresoras para Documentos Tributarios", PrinterDialog.class);
        Forms.press(again, "btnSearch");
        // The search is given the lowercase word "bodega" and must still lead back to "Impresora
        // Bodega".
        Forms.choose(PrinterPicker.class, "bodega");
        assertEquals("Impresora Bodega", ((JTextField) Forms.field(again, "fieldName")).getText());
        Forms.close(again);
    }

    @Test(timeout = 60000)
    public void aLetterSetupSavedIsFoundAgainThroughTheSearch() {
        LetterPrintDialog d = open("de Cartas de Presentación", LetterPrintDialog.class);
        Forms.press(d, "btnAgregar");
        Forms.type(d, "txtNombre", "Carta de cobranza");
        Forms.press(d, "btnGrabar");
        Forms.close(d);
        LetterPrintDialog again = open("de Cartas de Presentación", LetterPrintDialog.class);
        Forms.press(again, "btnBuscar");
        Forms.choose(PrintSettingsPicker.class, "cobranza");
        assertEquals("Carta de cobranza", ((JTextField) Forms.field(again, "txtNombre")).getText());
        Forms.close(again);
    }

    /** Modificar on the quote request layout, with the fields Guardar requires filled. */
    private static void editWithRequiredFields(QuotePrintSettingsDialog d) {
        Forms.press(d, "modifyButton");
        Forms.type(d, "lineSpacingField", "5");
        Forms.type(d, "firstLineXField", "10");
        Forms.type(d, "firstLineYField", "15");
        Forms.type(d, "paperMarginXField", "216");
        Forms.type(d, "paperMarginYField", "279");
    }

    @Test(timeout = 60000)
    public void theQuoteHeaderTitleLineIsSavedAndComesBack() {
        QuotePrintSettingsDialog d = open("de Solicitudes de Cotización", QuotePrintSettingsDialog.class);
        editWithRequiredFields(d);
        // Set on the event thread, then read back from a reopened window together with the spacing
        // of 5.
        Forms.onEdt(() -> ((JCheckBox) Forms.field(d, "titleLineCheck")).setSelected(true));
        Forms.press(d, "saveButton");
        Forms.close(d);
        QuotePrintSettingsDialog again = open("de Solicitudes de Cotización", QuotePrintSettingsDialog.class);
        assertEquals(true, ((JCheckBox) Forms.field(again, "titleLineCheck")).isSelected());
        assertEquals("5", ((JTextField) Forms.field(again, "lineSpacingField")).getText());
        Forms.close(again);
    }

    @Test(timeout = 60000)
    public void aCancelledReceiverSizeChangeShowsTheStoredNineAgain() {
        QuotePrintSettingsDialog d = open("de Solicitudes de Cotización", QuotePrintSettingsDialog.class);
        editWithRequiredFields(d);
        JComboBox size = Forms.field(d, "receiverFontSizeCombo");
        // Stored as 9 by the first save; Cancelar after changing it to 10 must put 9 back in the
        // same combo.
        Forms.select(size, "9");
        Forms.press(d, "saveButton");
        Forms.press(d, "modifyButton");
        Forms.select(size, "10");
        Forms.press(d, "cancelButton");
        assertEquals("9", size.getSelectedItem());
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void choosingALeftLogoWhileEditingOpensItsMaximumSize() {
        QuotePrintSettingsDialog d = open("de Solicitudes de Cotización", QuotePrintSettingsDialog.class);
        Forms.press(d, "modifyButton");
        // Pressed right after modifyButton, with no fields filled, since only the width field's
        // editable state is checked.
        Forms.press(d, "logoLeftRadio");
        assertEquals(true, ((JTextField) Forms.field(d, "logoMaxWidthField")).isEditable());
        Forms.close(d);
    }
}
