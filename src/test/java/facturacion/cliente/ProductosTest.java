/*
 * Drives the main window's product features end to end. Products enter by importing tab-separated
 * text files through the import dialog, and are read back through the product list, the product
 * card, the purchase invoice window or the merge dialog. importa and its two importar overloads
 * write the temp file and walk the import dialog; listar opens the list filtered by a code prefix;
 * column and lineCost read the results back. Each test uses its own code prefix (IMP-, DEC-, CAT-
 * and so on), so a list filtered on one prefix shows only that test's rows and the row counts
 * asserted stay exact.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** The products of the main window: imported from a file, their card, their list, images and merging. */
public class ProductosTest {

    /**
     * Imports the lines (code, bar code, description, unit, cost, price, stock, location, and more
     * of the window's columns if given, tab separated) through "Importar Productos", into the price
     * list named (null: the default one), the window's boxes named in unticked unticked first and
     * those in ticked ticked; gives back the message that answers.
     */
    static String importa(String list, String[] unticked, String[] ticked, String... lines) {
        // The try only turns the checked IOException from the temp file into an unchecked one, so
        // the tests calling this need no throws clause.
        try {
            File f = File.createTempFile("productos", ".txt");
            // Each call makes a new temp file, so two imports never share one; deleteOnExit
            // removes it when the JVM ends.
            f.deleteOnExit();
            // Rows are joined by a single newline, one product per line, and written as UTF-8
            // bytes.
            Files.write(f.toPath(), String.join("\n", lines).getBytes("UTF-8"));
            Forms.menu("Importar Productos");
            SelectionImportDialog d = Forms.window(SelectionImportDialog.class);
            // Boxes are unticked before any are ticked, so a name given in both arrays ends
            // ticked.
            for (String box : unticked)
                Forms.onEdt(() -> ((AbstractButton) Forms.field(d, box)).setSelected(false));
            for (String box : ticked)
                Forms.onEdt(() -> ((AbstractButton) Forms.field(d, box)).setSelected(true));
            // The column count is taken from the first line only, with split limit -1 so trailing
            // empty fields count: "DEC-1\t\tCable\tMT\t12,50\t250\t3,5\t" has 7 tabs and gives 8,
            // where the default split would drop the last empty field and give 7. Every line is
            // assumed to have as many fields as the first.
            Forms.type(d, "totalColumnCheck", "" + lines[0].split("\t", -1).length);
            Forms.press(d, "browseFileButton");
            Forms.chooseFile(f);
            // With a null list the price list button is never pressed, and the dialog keeps its
            // own choice.
            if (list != null) {
                Forms.press(d, "browsePriceListButton");
                Forms.choose(PriceListChooserDialog.class, list);
            }
            // "Todas" selects every row of the file before saving; the negative-kilos test picks
            // "Válidas" instead.
            Forms.click(d, "Todas");
            Forms.press(d, "saveButton");
            // The message is read before the dialog closes and is returned unchecked, so tests can
            // also assert error texts such as a refused cost or a missing warehouse.
            String message = Forms.answer();
            Forms.close(d);
            return message;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fails the test unless the dialog answers with the saved-rows message; no box is ticked
     * beyond the dialog's own state.
     */
    static void importar(String list, String[] unticked, String... lines) {
        assertEquals("Listo. Se han grabado los productos según las filas seleccionadas.", importa(list, unticked, new String[0], lines));
    }

    /**
     * The plainest import: the default price list, and every box as the dialog opens it.
     */
    static void importar(String... lines) {
        importar(null, new String[0], lines);
    }

    /** "Listar Productos" run on the code typed, in the order given, short or long. */
    static ProductListDialog listar(String code, int order, boolean longFormat) {
        Forms.menu("Listar Productos");
        ProductListDialog d = Forms.window(ProductListDialog.class);
        // The code filter is ticked, the order set by combo index and the long format toggled in
        // one step before the code is typed; the tests use index 3 where order does not matter,
        // and 7 and 2 where it is asserted.
        Forms.onEdt(() -> {
            ((AbstractButton) Forms.field(d, "checkCodigo")).setSelected(true);
            ((JComboBox<?>) Forms.field(d, "comboOrden")).setSelectedIndex(order);
            ((AbstractButton) Forms.field(d, "checkFormatoLargo")).setSelected(longFormat);
        });
        // The typed text acts as a code prefix here, so "IMP-" finds IMP-1.
        Forms.type(d, "campoCodigo", code);
        Forms.press(d, "botonConsultar");
        // The dialog is returned still open: the caller reads its table and must close it.
        return d;
    }

    /** The unit price a new line of the product found by the code takes in Compras > "Facturar" from the supplier found by the text. */
    private static String lineCost(String supplier, String code) {
        PurchaseInvoiceDialog2 window = Forms.purchaseFor(supplier, false);
        // Adds one product line, answering "1" to the prompt that follows, picks the product by
        // code and reads the unit price the line editor proposes; nothing is saved, and both
        // windows are closed before returning.
        Forms.press(window, "productButton");
        Forms.answer("1", null);
        Forms.choose(SelectorProductoDialog.class, code);
        DetailEditor editor = Forms.window(DetailEditor.class);
        String price = ((JTextField) Forms.field(editor, "priceField")).getText();
        Forms.close(editor);
        Forms.close(window);
        return price;
    }

    /**
     * Each cell goes through String.valueOf, so a Boolean cell reads "true" or "false" and a null
     * one "null"; the list is typed List<Object> yet equals a List.of strings, because List
     * equality compares elements one by one.
     */
    private static List<Object> column(JTable t, String header) {
        List<Object> values = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++)
            values.add(String.valueOf(Forms.cell(t, r, header)));
        return values;
    }

    @Test(timeout = 90000)
    public void importedProductsKeepPriceCostAndStockAndARepeatKeepsWhatIsNotAskedFor() {
        // First import: cost 100, price 250, stock 40, location A-1.
        importar("IMP-1\t78001\tTornillo\tUN\t100\t250\t40\tA-1");
        // The repeat unticks pricesCheck and sends cost 120 and price 999; the list must still
        // show price 250 while the cost becomes 120.
        importar(null, new String[] { "pricesCheck" }, "IMP-1\t78001\tTornillo\tUN\t120\t999\t40\tA-1");
        ProductListDialog d = listar("IMP-", 3, true);
        JTable t = Forms.field(d, "tablaProductos");
        // A single row proves the repeat updated IMP-1 instead of adding a second product with the
        // same code.
        assertEquals(1, t.getRowCount());
        assertEquals("250", "" + Forms.cell(t, 0, "Precio"));
        assertEquals("120", "" + Forms.cell(t, 0, "Costo"));
        assertEquals("40", "" + Forms.cell(t, 0, "Stock"));
        assertEquals("A-1", Forms.cell(t, 0, "Ubicación"));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void costsAndStockWithDecimalsAreImported() {
        // Cost "12,50" and stock "3,5" use a decimal comma; the bar code and location fields are
        // left empty.
        importar("DEC-1\t\tCable\tMT\t12,50\t250\t3,5\t");
        ProductListDialog d = listar("DEC-", 3, true);
        JTable t = Forms.field(d, "tablaProductos");
        // The listed cost keeps both decimals as "12.50" and the stock shows "3.5".
        assertEquals("12.50", "" + Forms.cell(t, 0, "Costo"));
        assertEquals("3.5", "" + Forms.cell(t, 0, "Stock"));
        Forms.close(d);
        // a cost is read with its decimals, and refused past six of them
        assertEquals("Hay un Costo inv\u00e1lido:0,1234567", importa(null, new String[0], new String[0], "DEC-2\t\tClavo\tUN\t0,1234567\t10\t1\t"));
    }

    @Test(timeout = 60000)
    public void theCategoryAndSubcategoryOfTheFileAreTheListedProductsOnes() {
        // Counting from 0, fields 11 and 12 carry category and subcategory; fields 8 to 10 are
        // left empty to reach them, so each row has 13 fields.
        importar("CAT-1\t\tTaladro\tUN\t100\t250\t1\t\t\t\t\tHerramientas\tEléctricas",
                "CAT-2\t\tSerrucho\tUN\t50\t90\t1\t\t\t\t\tHerramientas\tManuales");
        ProductListDialog d = listar("CAT-", 3, false);
        JTable t = Forms.field(d, "tablaProductos");
        assertEquals(List.of("Herramientas", "Herramientas"), column(t, "Categoría"));
        assertEquals(List.of("Eléctricas", "Manuales"), column(t, "SubCategoría"));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void theCardShowsThePriceAndTheStockOfEachWarehouse() {
        // No warehouse field is sent, so the stock of 7 is expected in the card's first stock row
        // under "Bodega Principal".
        importar("CARD-1\t\tArandela\tUN\t10\t310\t7\t");
        Forms.menu("Productos y Otros (Fichas)...", "Productos");
        DetalleProducto d = Forms.window(DetalleProducto.class);
        // The card finds the product through the product selector, not by typing its code.
        Forms.press(d, "searchButton");
        Forms.choose(SelectorProductoDialog.class, "CARD-1");
        assertEquals("310", ((JTextField) Forms.field(d, "priceField")).getText());
        JTable stock = Forms.field(d, "stockTable");
        assertEquals("Bodega Principal", stock.getValueAt(0, 0));
        assertEquals("7", "" + stock.getValueAt(0, 1));
        Forms.close(d);
    }

    @Test(timeout = 90000)
    public void theListGivesTheProductsItsFiltersAndOrdersName() {
        // Locations C-1, A-1, B-1 and descriptions out of alphabetical order make each order tried
        // give a different sequence.
        importar("LST-1\t\tTuerca\tUN\t5\t50\t0\tC-1", "LST-2\t\tClavo\tUN\t5\t20\t0\tA-1", "LST-3\t\tPerno\tUN\t5\t80\t0\tB-1");
        // Order index 7 lists LST-2, LST-3, LST-1, which is the location order A-1, B-1, C-1; the
        // short format shows 11 columns.
        ProductListDialog d = listar("LST-", 7, false);
        JTable t = Forms.field(d, "tablaProductos");
        assertEquals(List.of("LST-2", "LST-3", "LST-1"), column(t, "Código"));
        assertEquals(11, t.getColumnCount());
        // Index 2 re-sorts by description: Clavo, Perno, Tuerca.
        Forms.onEdt(() -> ((JComboBox<?>) Forms.field(d, "comboOrden")).setSelectedIndex(2));
        Forms.press(d, "botonConsultar");
        assertEquals(List.of("Clavo", "Perno", "Tuerca"), column(t, "Descripción"));
        // LST-3 is found by its code, not by position, since the row order depends on the last
        // order chosen.
        Forms.selectRow(t, Forms.row(t, "Código", "LST-3"));
        // Marks the selected product inactive after a yes; the inactive filter then lists only
        // LST-3, and the active one the other two, still in description order.
        Forms.press(d, "botonInactivos");
        Forms.answer(null, Forms.YES);
        Forms.onEdt(() -> ((AbstractButton) Forms.field(d, "radioInactivos")).setSelected(true));
        Forms.press(d, "botonConsultar");
        assertEquals(List.of("LST-3"), column(t, "Código"));
        Forms.onEdt(() -> ((AbstractButton) Forms.field(d, "radioActivos")).setSelected(true));
        Forms.press(d, "botonConsultar");
        assertEquals(List.of("LST-2", "LST-1"), column(t, "Código"));
        // the box takes a word of the description as well as the code's start
        Forms.type(d, "campoCodigo", "tuerca");
        Forms.press(d, "botonConsultar");
        assertEquals(List.of("LST-1"), column(t, "Código"));
        // registered today: a registration period that ended yesterday lists none of them
        Forms.press(d, "botonPeriodoRegistro");
        reutil.PeriodDialog period = Forms.window(reutil.PeriodDialog.class);
        // Yesterday at the start of the day in the system zone.
        java.util.Date yesterday = java.util.Date.from(java.time.LocalDate.now().minusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
        // Every spinner of the period dialog gets yesterday, so the whole period ends before
        // today's registration of the LST- products.
        Forms.onEdt(() -> Forms.all(period, javax.swing.JSpinner.class).forEach(date -> date.setValue(yesterday)));
        Forms.click(period, "Aceptar");
        Forms.press(d, "botonConsultar");
        assertEquals(0, t.getRowCount());
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void imagesNamedByTheCodesGoToTheirProducts() throws Exception {
        // Two products, but an image only for IMG-1.
        importar("IMG-1\t\tCandado\tUN\t5\t50\t0\t", "IMG-2\t\tCadena\tUN\t5\t50\t0\t");
        File dir = Files.createTempDirectory("imagenes").toFile();
        dir.deleteOnExit();
        // The file name is the product code plus ".jpg".
        File jpg = new File(dir, "IMG-1.jpg");
        jpg.deleteOnExit();
        // A new 8 by 8 RGB image is written as JPEG, only to give the import a readable picture.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        Forms.menu("Importar Imágenes de Productos");
        ImportarImagenesDialogo w = Forms.window(ImportarImagenesDialogo.class);
        // "..." opens a chooser that takes the whole directory, not a single file.
        Forms.click(w, "...");
        Forms.chooseFile(dir);
        Forms.click(w, "Cargar");
        // The directory holds one image, so the count is 1.
        assertEquals("Listo. 1 imágenes cargadas", Forms.answer());
        Forms.close(w);
        ProductListDialog d = listar("IMG-", 3, false);
        // Column "F" reads true for IMG-1 and false for IMG-2, which has no file of its name.
        assertEquals(List.of("true", "false"), column(Forms.field(d, "tablaProductos"), "F"));
        Forms.close(d);
    }

    @Test(timeout = 90000)
    public void aMergedProductLeavesItsStockToTheOneThatStays() {
        // Stocks of 5 and 3.
        importar("MRG-1\t\tBisagra\tUN\t5\t50\t5\t", "MRG-2\t\tBisagra 3in\tUN\t5\t50\t3\t");
        Forms.menu("Eliminar y fundir Productos");
        DeleteMergeProductDialog w = Forms.window(DeleteMergeProductDialog.class);
        // MRG-1 is the product removed and MRG-2 the one that absorbs it.
        Forms.press(w, "btnBuscarEliminar");
        Forms.choose(SelectorProductoDialog.class, "MRG-1");
        Forms.press(w, "btnBuscarAbsorbe");
        Forms.choose(SelectorProductoDialog.class, "MRG-2");
        Forms.click(w, "Eliminar y Fundir");
        Forms.answer(null, Forms.YES);
        Forms.close(w);
        ProductListDialog d = listar("MRG-", 3, false);
        JTable t = Forms.field(d, "tablaProductos");
        assertEquals(List.of("MRG-2"), column(t, "Código"));
        // The remaining product holds 5 + 3 = 8.
        assertEquals("8", "" + Forms.cell(t, 0, "Stock"));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aPurchaseLineCostsTheLastPriceThatSupplierGave() {
        // Imported cost 300 and price 450.
        importar("PUR-1\t\tCemento\tSACO\t300\t450\t0\t");
        // The supplier goes straight into the store, not through a window.
        facturacion.ent.Supplier supplier = new facturacion.ent.Supplier();
        supplier.rut = "76.086.428-5";
        supplier.name = "Cementos Sur";
        facturacion.servicio.Store.db.save(supplier);
        PurchaseInvoiceDialog2 bought = Forms.purchase("Cementos", false, false, "1", "PUR-1", "280");
        // The invoice number 880 is typed before saving.
        Forms.type(bought, "numberField", "880");
        Forms.press(bought, "saveButton");
        Forms.close(bought);
        // The next line is priced 280, the last price paid to this supplier, not the imported cost
        // of 300.
        assertEquals("280", lineCost("Cementos", "PUR-1"));
    }

    @Test(timeout = 90000)
    public void aSupplierGivenByItsRutWithDotsTakesTheImportedCost() {
        importar("RUT-1\t\tPerno\tUN\t100\t250\t0\t");
        Forms.menu("Ficha Proveedores");
        SupplierEditor s = Forms.window(SupplierEditor.class);
        // The RUT is typed with dots, the same text the import file carries later.
        Forms.type(s, "rutField", "96.790.240-3");
        Forms.type(s, "nameField", "Aceros del Pacífico");
        Forms.press(s, "saveButton");
        Forms.close(s);
        // Field 10 (counting from 0) holds the supplier's dotted RUT, with costsCheck unticked and
        // a cost of 120 instead of 100.
        importar(null, new String[] { "costsCheck" }, "RUT-1\t\tPerno\tUN\t120\t250\t0\t\t\t\t96.790.240-3");
        // The supplier is found by the start of its name, and its line takes 120.
        assertEquals("120", lineCost("Aceros del", "RUT-1"));
    }

    @Test(timeout = 60000)
    public void aWarehouseTheFileNamesIsCreatedOnlyWhenAsked() {
        String row = "BOD-1\t\tMartillo\tUN\t100\t250\t4\t\t\t\t\t\t\tBodega Norte";
        // Field 13 names a warehouse that does not exist; without createWarehouseCheck the answer
        // is this error text and not the success message.
        assertEquals("No existe la bodega Bodega Norte", importa(null, new String[0], new String[0], row));
        // The same row with createWarehouseCheck ticked; its message is not checked, the card is.
        importa(null, new String[0], new String[] { "createWarehouseCheck" }, row);
        Forms.menu("Productos y Otros (Fichas)...", "Productos");
        DetalleProducto d = Forms.window(DetalleProducto.class);
        Forms.press(d, "searchButton");
        Forms.choose(SelectorProductoDialog.class, "BOD-1");
        JTable stock = Forms.field(d, "stockTable");
        // The card's first stock row is now the new warehouse, holding 4.
        assertEquals("Bodega Norte", stock.getValueAt(0, 0));
        assertEquals("4", "" + stock.getValueAt(0, 1));
        Forms.close(d);
    }

    /** "Válidas" leaves out a row of negative kilos, which the save refuses, and the rows chosen are saved. */
    @Test(timeout = 60000)
    public void theValidRowsLeaveOutNegativeKilosAndAreSaved() throws Exception {
        File f = File.createTempFile("productos", ".txt");
        f.deleteOnExit();
        // Field 9 (counting from 0) holds kilos: -2 for KIL-1 and 3 for KIL-2, ten fields per row.
        Files.write(f.toPath(), "KIL-1\t\tAlambre\tKG\t10\t20\t0\t\t\t-2\nKIL-2\t\tMalla\tUN\t10\t20\t0\t\t\t3".getBytes("UTF-8"));
        Forms.menu("Importar Productos");
        SelectionImportDialog d = Forms.window(SelectionImportDialog.class);
        // Ten columns typed by hand, matching the rows written above.
        Forms.type(d, "totalColumnCheck", "10");
        Forms.press(d, "browseFileButton");
        Forms.chooseFile(f);
        // "Válidas" instead of "Todas", so the row the save would refuse is not selected.
        Forms.click(d, "V\u00e1lidas");
        Forms.press(d, "saveButton");
        String message = Forms.answer();
        Forms.close(d);
        assertEquals("Listo. Se han grabado los productos seg\u00fan las filas seleccionadas.", message);
        ProductListDialog l = listar("KIL-", 3, true);
        JTable t = Forms.field(l, "tablaProductos");
        // A single KIL- row shows that only one of the two rows was saved, and that the whole save
        // did not fail.
        assertEquals(1, t.getRowCount());
        Forms.close(l);
    }
}
