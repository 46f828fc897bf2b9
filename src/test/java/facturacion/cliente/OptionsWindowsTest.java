/*
 * Opens each settings window from a main-window item, switches it to editing, fills it in, saves
 * it and opens it again to check that the values came back. edit and saveAndReopen carry this
 * cycle, and saveAndReopen fails the test if Guardar answers with any message. printLayout runs
 * the cycle for the three print layouts, whose first-line fields differ only by a prefix. Other
 * tests add a tax formula and a special reference type and find them again through their search
 * windows. Others build an export invoice line and preview it, and check that Cancelar restores a
 * stored font size.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** Settings windows of the main window: what is saved in them is there on reopening. */
public class OptionsWindowsTest {

    /** Opens the item's window, switches it to editing and gives it back. */
    private static <T extends Window> T edit(String item, Class<T> type) {
        // Forms.start() gives the window whose named item is pressed; the window that opens is
        // then looked up by its class.
        Forms.press(Forms.start(), item);
        T w = Forms.window(type);
        Forms.click(w, "Modificar");
        return w;
    }

    /** Saves the window (no message may answer), closes it and opens the item's window again. */
    private static <T extends Window> T saveAndReopen(T w, String item, Class<T> type) {
        Forms.click(w, "Guardar");
        // Any message here would mean Guardar refused the form, so the reopened values would not
        // reflect what was saved.
        assertEquals(Collections.emptyList(), Forms.answerAll());
        Forms.close(w);
        Forms.press(Forms.start(), item);
        return Forms.window(type);
    }

    private static String text(Object window, String field) {
        return ((JTextField) Forms.field(window, field)).getText();
    }

    /** A print layout's first line, spacing and paper, saved and read back. */
    private static <T extends Window> void printLayout(String item, Class<T> type, String firstLine) {
        T w = edit(item, type);
        // The prefix builds the field names: for example, "cornerFirstLine" gives
        // cornerFirstLineXField and cornerFirstLineYField.
        Forms.type(w, firstLine + "XField", "12");
        Forms.type(w, firstLine + "YField", "20");
        // All five values are typed before saving, though only the X position and the spacing are
        // compared afterwards.
        Forms.type(w, "lineSpacingField", "6");
        Forms.type(w, "paperWidthField", "216");
        Forms.type(w, "paperHeightField", "279");
        w = saveAndReopen(w, item, type);
        assertEquals("12", text(w, firstLine + "XField"));
        assertEquals("6", text(w, "lineSpacingField"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void salesNotePrintSettingsComeBack() {
        printLayout("itemImprNotasVenta", PrintSettingsDialog.class, "cornerFirstLine");
    }

    @Test(timeout = 60000)
    public void purchaseOrderPrintSettingsComeBack() {
        printLayout("itemImprOrdenesCompra", PrintSettingsDialog2.class, "firstLine");
    }

    @Test(timeout = 60000)
    public void quotePrintSettingsComeBack() {
        printLayout("itemImprCotizaciones", QuotePrintConfigDialog.class, "firstLine");
    }

    @Test(timeout = 60000)
    public void costCentreOptionsComeBack() {
        OpcionesCentroCostoDialog w = edit("itemOpcionesCentrosCosto", OpcionesCentroCostoDialog.class);
        // Clicked by its label; the reopened window is checked through the box's field name,
        // chkOrdenarPorCodigo.
        Forms.click(w, "Ordenar por defecto por Código");
        w = saveAndReopen(w, "itemOpcionesCentrosCosto", OpcionesCentroCostoDialog.class);
        assertTrue(((JCheckBox) Forms.field(w, "chkOrdenarPorCodigo")).isSelected());
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void workOrderOptionsComeBack() {
        WorkOrderOptionsDialog w = edit("itemOtSimpleOpciones", WorkOrderOptionsDialog.class);
        // startField is filled before saving here and in the print-options test, though only the
        // other value is compared.
        Forms.type(w, "startField", "1");
        Forms.type(w, "validityField", "30");
        w = saveAndReopen(w, "itemOtSimpleOpciones", WorkOrderOptionsDialog.class);
        assertEquals("30", text(w, "validityField"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void workOrderPrintOptionsComeBack() {
        WorkOrderPrintOptionsDialog w = edit("itemOtImprentaOpciones", WorkOrderPrintOptionsDialog.class);
        Forms.type(w, "startField", "1");
        Forms.click(w, "dar opción de imprimir sin valores");
        w = saveAndReopen(w, "itemOtImprentaOpciones", WorkOrderPrintOptionsDialog.class);
        assertTrue(((JCheckBox) Forms.field(w, "printWithoutValuesCheck")).isSelected());
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aTaxFormulaReopenedShowsItsBaseAndSavesAgain() {
        Forms.press(Forms.start(), "itemFormulaImpuestosEspecificos");
        TaxFormulaDialog w = Forms.window(TaxFormulaDialog.class);
        Forms.click(w, "Agregar");
        Forms.choose(SelectorImpuesto.class, "Gasolinas");
        Forms.click(Forms.window(reutil.DatePickerDialog.class), "Aceptar");
        // A base with four decimals: the reopened formula must show "1,2345" unchanged.
        Forms.type(w, "baseField", "1,2345");
        Forms.type(w, "variableField", "0,5");
        Forms.click(w, "Guardar");
        assertEquals(Collections.emptyList(), Forms.answerAll());
        Forms.close(w);
        Forms.press(Forms.start(), "itemFormulaImpuestosEspecificos");
        w = Forms.window(TaxFormulaDialog.class);
        Forms.click(w, "Buscar");
        Forms.choose(TaxFormulaSearchDialog.class, null);
        assertEquals("1,2345", text(w, "baseField"));
        // Modificar then Guardar on the reloaded formula must save again without a message, so the
        // base as read back is one that Guardar accepts.
        Forms.click(w, "Modificar");
        Forms.click(w, "Guardar");
        assertEquals(Collections.emptyList(), Forms.answerAll());
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aSpecialReferenceTypeIsAddedAndFound() {
        Forms.press(Forms.start(), "itemTiposDocumentoReferencias");
        SpecialDocTypeDialog w = Forms.window(SpecialDocTypeDialog.class);
        Forms.click(w, "Agregar");
        // Searching by the word "Servicio" must bring back the record with this code.
        Forms.type(w, "codeField", "OS");
        Forms.type(w, "nameField", "Orden de Servicio");
        Forms.click(w, "Guardar");
        assertEquals(Collections.emptyList(), Forms.answerAll());
        Forms.close(w);
        Forms.press(Forms.start(), "itemTiposDocumentoReferencias");
        w = Forms.window(SpecialDocTypeDialog.class);
        Forms.click(w, "Buscar");
        Forms.choose(DocTypePicker.class, "Servicio");
        assertEquals("OS", text(w, "codeField"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void anExportInvoiceTakesItsLinesAndIsPreviewedUnderTheEvaluationNotice() {
        Forms.press(Forms.start(), "itemImprimirFacturaExportacion");
        ExportInvoiceDialog w = Forms.window(ExportInvoiceDialog.class);
        Forms.click(w, "Agregar");
        DetalleDialog line = Forms.window(DetalleDialog.class);
        Forms.type(line, "codeField", "V-1");
        Forms.type(line, "quantityField", "12");
        Forms.type(line, "unitPriceField", "35");
        // 12 × 35 = 420; the total typed matches quantity times unit price and is what the item
        // table must show under "Precio Total".
        Forms.type(line, "totalPriceField", "420");
        Forms.click(line, "Aceptar");
        JTable items = Forms.field(w, "itemTable");
        assertEquals("420", "" + Forms.cell(items, 0, "Precio Total"));
        Forms.click(w, "Preview");
        assertEquals("La versión de evaluación no imprime este documento.", Forms.answer());
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aQuoteClientFontSizeComesBackOnCancel() {
        QuotePrintConfigDialog w = edit("itemImprCotizaciones", QuotePrintConfigDialog.class);
        // The same combo object is read after Cancelar, so the check sees whatever value the
        // window puts back into it.
        javax.swing.JComboBox<?> size = Forms.field(w, "sectionFontSizeCombo");
        Forms.select(size, "9");
        Forms.type(w, "firstLineXField", "12");
        Forms.type(w, "firstLineYField", "20");
        Forms.type(w, "lineSpacingField", "6");
        Forms.type(w, "paperWidthField", "216");
        Forms.type(w, "paperHeightField", "279");
        // This first Guardar stores 9. The later change to 10 is discarded by Cancelar, so the
        // combo must show 9 again.
        Forms.click(w, "Guardar");
        assertEquals(Collections.emptyList(), Forms.answerAll());
        Forms.click(w, "Modificar");
        Forms.select(size, "10");
        Forms.click(w, "Cancelar");
        assertEquals("9", size.getSelectedItem());
        Forms.close(w);
    }
}
