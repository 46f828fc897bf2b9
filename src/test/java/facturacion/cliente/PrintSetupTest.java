package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.PrintSettings;
import facturacion.servicio.Store;
import reutil.PrintOrigin;

/** The printing setup windows of the main window's configuration menu. */
public class PrintSetupTest {

    @BeforeClass
    public static void signIn() {
        Forms.signIn();
    }

    private static void press(Object d, String button) {
        ((JButton) Forms.field(d, button)).doClick();
    }

    private static void type(Object d, String field, String text) {
        ((JTextField) Forms.field(d, field)).setText(text);
    }

    /** Picks the row the filter leaves in the first picker of the type that opens. */
    private static void pickWhenShown(Class<? extends PickerDialog> type, String filter) {
        Forms.whenShown(type, w -> {
            ((JTextField) Forms.field(w, "filterField")).setText(filter);
            ((JButton) Forms.field(w, "acceptButton")).doClick();
        });
    }

    @Test(timeout = 30000)
    public void aPrinterAddedIsStoredAndFoundAgainThroughTheSearch() {
        PrinterDialog d = new PrinterDialog((JFrame) null, false);
        press(d, "btnAdd");
        type(d, "fieldName", "Impresora Bodega");
        ((JComboBox) Forms.field(d, "fontCombo")).setSelectedIndex(1);
        ((JComboBox) Forms.field(d, "fontSizeCombo")).setSelectedIndex(1);
        press(d, "btnSave");
        assertNotNull(Store.db.first(PrintOrigin.class, p -> "Impresora Bodega".equals(p.name)));
        d.dispose();
        d = new PrinterDialog((JFrame) null, false);
        pickWhenShown(PrinterPicker.class, "bodega");
        press(d, "btnSearch");
        assertEquals("Impresora Bodega", ((JTextField) Forms.field(d, "fieldName")).getText());
        d.dispose();
    }

    @Test(timeout = 30000)
    public void aLetterSetupSavedIsFoundAgainThroughTheSearch() {
        LetterPrintDialog d = new LetterPrintDialog((JFrame) null, false);
        press(d, "btnAgregar");
        type(d, "txtNombre", "Carta de cobranza");
        press(d, "btnGrabar");
        assertNotNull(Store.db.first(PrintSettings.class, p -> "Carta de cobranza".equals(p.name)));
        d.dispose();
        d = new LetterPrintDialog((JFrame) null, false);
        pickWhenShown(PrintSettingsPicker.class, "cobranza");
        press(d, "btnBuscar");
        assertEquals("Carta de cobranza", ((JTextField) Forms.field(d, "txtNombre")).getText());
        d.dispose();
    }

    @Test(timeout = 30000)
    public void theQuoteHeaderTitleLineIsSaved() throws Exception {
        QuotePrintSettingsDialog d = new QuotePrintSettingsDialog((JFrame) null, false);
        press(d, "modifyButton");
        type(d, "lineSpacingField", "5");
        type(d, "firstLineXField", "10");
        type(d, "firstLineYField", "15");
        type(d, "paperMarginXField", "216");
        type(d, "paperMarginYField", "279");
        ((JCheckBox) Forms.field(d, "titleLineCheck")).setSelected(true);
        press(d, "saveButton");
        assertEquals(1, AppContext.dataService.loadQuotePrintSettings(AppContext.session).headerFirstLineTitle);
        d.dispose();
    }
}
