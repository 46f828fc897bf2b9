/*
 * Drives the settings windows reached from the main window's menus and status cells. It checks
 * that what is saved comes back on reopening and takes effect elsewhere: work-order printing,
 * colours and list appearance, price decimals, server logos, default warehouses, print profile,
 * and voiding work orders. Most tests open a window through Forms, enter values, save, and then
 * check either a reopened window, the rendering of a table, the main window's components or static
 * fields of TipoDocumento. Appearance is tested by asking tables to prepare renderers on the event
 * thread, so the result reflects the saved options exactly as the table would paint.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.io.File;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.LogoSet;
import facturacion.ent.TipoDocumento;
import reutil.DatePickerDialog;

/** The settings windows of the main window and its status cells. */
public class SettingsTest {

    @Test(timeout = 60000)
    public void workOrderPrintSettingsAreSavedAndComeBack() {
        Forms.press(Forms.start(), "itemImprOrdenesTrabajoPrimera");
        WorkOrderPrintDialog w = Forms.window(WorkOrderPrintDialog.class);
        Forms.click(w, "Modificar");
        Forms.type(w, "firstLineXField", "10");
        Forms.type(w, "firstLineYField", "15");
        Forms.type(w, "lineSpacingField", "7");
        Forms.type(w, "paperWidthField", "216");
        Forms.type(w, "paperHeightField", "279");
        Forms.click(w, "Guardar");
        // Saving must raise no message at all. An empty list from answerAll shows that every value
        // typed was accepted.
        assertEquals(java.util.Collections.emptyList(), Forms.answerAll());
        Forms.close(w);
        Forms.press(Forms.start(), "itemImprOrdenesTrabajoPrimera");
        w = Forms.window(WorkOrderPrintDialog.class);
        assertEquals("7", ((JTextField) Forms.field(w, "lineSpacingField")).getText());
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aMainColourChosenPaintsTheMainWindowAndIsWhatTheStartReads() throws Exception {
        Forms.menu("Otras Opciones...");
        OpcionesApariencia w = Forms.window(OpcionesApariencia.class);
        Forms.click(w, "Modificar");
        Forms.press(w, "btnColorPrincipal");
        Window chooser = Forms.window("Seleccione color");
        // The colour is set on the chooser itself on the event thread. Its OK button is found
        // through the look and feel's localised "ColorChooser.okText".
        Forms.onEdt(() -> Forms.find(chooser, JColorChooser.class, null).setColor(new Color(10, 20, 30)));
        Forms.click(chooser, javax.swing.UIManager.getString("ColorChooser.okText"));
        Forms.click(w, "Guardar");
        Forms.close(w);
        assertEquals(new Color(10, 20, 30), ((JPanel) Forms.field(Forms.main, "panelPrincipal")).getBackground());
        // The same colour must reach both the main panel's background and the stored
        // configuration, which holds it as a list of three components.
        assertEquals(java.util.Arrays.asList(10, 20, 30), AppContext.servicio.obtenerConfiguracion(AppContext.session, new LogoSet()).colorFondo);
    }

    @Test(timeout = 90000)
    public void theAppearanceOptionsSavedChangeHowTheListsLook() {
        ProductosTest.importar("APA-1\t\tTaladro\tUN\t10\t90\t1\t", "APA-2\t\tBroca\tUN\t1\t9\t1\t");
        Forms.menu("Otras Opciones...");
        OpcionesApariencia w = Forms.window(OpcionesApariencia.class);
        Forms.click(w, "Modificar");
        for (String box : new String[] { "intercalarFilas", "alinearDerecha", "cabecerasBlancas" })
            Forms.onEdt(() -> ((javax.swing.AbstractButton) Forms.field(w, box)).setSelected(true));
        Forms.select(Forms.field(w, "comboTamano"), "09");
        Forms.click(w, "Guardar");
        Forms.close(w);
        Forms.menu("Otras Opciones...");
        OpcionesApariencia reopened = Forms.window(OpcionesApariencia.class);
        assertEquals("09", ((javax.swing.JComboBox<?>) Forms.field(reopened, "comboTamano")).getSelectedItem());
        Forms.close(reopened);
        ProductListDialog d = ProductosTest.listar("APA-", 3, false);
        javax.swing.JTable t = Forms.field(d, "tablaProductos");
        // Clearing the selection first keeps the selection colour from hiding the alternating row
        // backgrounds.
        Forms.onEdt(t::clearSelection);
        JLabel first = Forms.onEdt(() -> (JLabel) t.prepareRenderer(t.getCellRenderer(0, 2), 0, 2));
        assertEquals(javax.swing.SwingConstants.RIGHT, first.getHorizontalAlignment());
        // Right alignment and font size 9 come from alinearDerecha and the "09" size. The next
        // check needs rows 0 and 1 to differ in background, from intercalarFilas, and the white
        // header comes from cabecerasBlancas.
        assertEquals(9, first.getFont().getSize());
        Color firstRow = first.getBackground();
        assertNotEquals(firstRow, Forms.onEdt(() -> t.prepareRenderer(t.getCellRenderer(1, 2), 1, 2).getBackground()));
        assertEquals(Color.WHITE, t.getTableHeader().getBackground());
        Forms.close(d);
        // the lists kept in the windows of small records follow them too
        Forms.menu("Ficha Empleados");
        EmployeeDataDialog e = Forms.window(EmployeeDataDialog.class);
        // The employee window's only table is found by type, not by name.
        javax.swing.JTable employees = Forms.find(e, javax.swing.JTable.class, null);
        Forms.onEdt(employees::clearSelection);
        assertEquals(9, Forms.onEdt(() -> employees.prepareRenderer(employees.getCellRenderer(0, 1), 0, 1)).getFont().getSize());
        assertEquals(Color.WHITE, employees.getTableHeader().getBackground());
        Forms.close(e);
        // and so do the lines of a document a list opens
        Forms.boleta(602, "Taladro", "10000");
        Forms.menu("Listar Boletas");
        BoletaListDialog b = Forms.window(BoletaListDialog.class);
        Forms.press(b, "btnConsultar");
        javax.swing.JTable boletas = Forms.field(b, "tablaBoletas");
        Forms.open(boletas, Forms.row(boletas, "N\u00famero", 602));
        // The lines of the boleta opened from the list must also render at size 9.
        javax.swing.JTable lines = Forms.find(Forms.window(DocumentViewDialog.class), javax.swing.JTable.class, null);
        assertEquals(9, Forms.onEdt(() -> lines.prepareRenderer(lines.getCellRenderer(0, 3), 0, 3)).getFont().getSize());
        Forms.close(b);
        // the options saved ask no decimals of quantities and prices: a purchase's lines keep the ones typed
        facturacion.ent.Supplier supplier = new facturacion.ent.Supplier();
        supplier.rut = "76.086.428-5";
        supplier.name = "Ferreteria Sur";
        facturacion.servicio.Store.db.save(supplier);
        PurchaseInvoiceDialog2 bought = Forms.purchase("Ferreteria", false, false, "2,5", "APA-2", "312,5");
        javax.swing.JTable items = Forms.field(bought, "detailTable");
        // The quantity 2,5 and price 312,5 typed in the purchase keep their decimals as rendered.
        assertEquals("2,5", Forms.onEdt(() -> ((JLabel) items.prepareRenderer(items.getCellRenderer(0, 1), 0, 1)).getText()));
        assertEquals("312,5", Forms.onEdt(() -> ((JLabel) items.prepareRenderer(items.getCellRenderer(0, 3), 0, 3)).getText()));
        Forms.close(bought);
    }

    @Test(timeout = 60000)
    public void theProductListShowsThePriceDecimalsSaved() {
        // SKU DCP-1 is imported with a price of 12,5.
        ProductosTest.importar(null, new String[] { "aproxPriceCheck" }, "DCP-1\t\tLija\tUN\t5\t12,5\t4\t");
        Forms.menu("Otras Opciones...");
        OpcionesApariencia w = Forms.window(OpcionesApariencia.class);
        Forms.click(w, "Modificar");
        Forms.onEdt(() -> ((javax.swing.AbstractButton) Forms.field(w, "mostrarPrecios")).setSelected(true));
        Forms.type(w, "decimalesPrecios", "3");
        Forms.click(w, "Guardar");
        Forms.close(w);
        ProductListDialog d = ProductosTest.listar("DCP-", 3, false);
        javax.swing.JTable t = Forms.field(d, "tablaProductos");
        int price = t.getColumnModel().getColumnIndex("Precio");
        // With three price decimals saved, the list renders 12,5 as "12,500".
        assertEquals("12,500", Forms.onEdt(() -> ((JLabel) t.prepareRenderer(t.getCellRenderer(0, price), 0, price)).getText()));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void theServersLogosAreCopiedIntoTheLogoFolder() {
        Forms.start();
        // The folder must already exist, because listFiles returns null for a missing folder and
        // the loop would then fail. It is emptied so the two files can only come from the copy.
        File folder = new File("datos" + File.separator + "emp_1" + File.separator + "logos");
        for (File f : folder.listFiles())
            f.delete();
        Forms.menu("Copiar los Logos del Servidor");
        Forms.answer(null, Forms.YES);
        // After the confirmation is answered yes, the copy reports "Listo". Both logo files must
        // exist afterwards, and the DTE logo must be loaded into TipoDocumento.
        assertEquals("Listo", Forms.answer());
        assertTrue(new File(folder, "logo.png").isFile());
        assertTrue(new File(folder, "logo_dtes.png").isFile());
        assertNotNull(TipoDocumento.logoDtes);
    }

    @Test(timeout = 60000)
    public void theWarehousesCellChangesTheDefaultWarehouses() {
        Forms.press(Forms.start(), "lblBodegas");
        // The first choice sets the main warehouse and the second the returns warehouse. Both are
        // reflected in the cell's text and in TipoDocumento.bodegaDevoluciones.
        Forms.choose(WarehouseChooserDialog.class, "Principal");
        Forms.choose(WarehouseChooserDialog.class, "Devoluciones");
        assertEquals("Bodega Principal (devoluciones: Bodega Devoluciones)", ((JLabel) Forms.field(Forms.main, "lblBodegas")).getText());
        assertEquals("Bodega Devoluciones", TipoDocumento.bodegaDevoluciones.name);
    }

    @Test(timeout = 60000)
    public void thePrintersCellMakesTheChosenProfileCurrent() {
        // Cleared first so the assertion on clienteActual can only pass if choosing the profile
        // set it.
        TipoDocumento.clienteActual = null;
        Forms.press(Forms.start(), "lblImpresoras");
        Forms.choose(PrintProfileSelectDialog.class, "Principal");
        assertEquals("Impresora Principal", ((JLabel) Forms.field(Forms.main, "lblImpresoras")).getText());
        assertEquals("Impresora Principal", TipoDocumento.clienteActual.nombre);
        // The chosen profile also makes PDF the invoice output.
        assertEquals("PDF", TipoDocumento.origenFactura.name);
    }

    /** Voids the number in the window the item opens; gives the message it answers. */
    private static String voidWorkOrder(String field, Class<? extends Window> type, int number) {
        Forms.press(Forms.start(), field);
        Window w = Forms.window(type);
        Forms.click(w, "...");
        Forms.click(Forms.window(DatePickerDialog.class), "Aceptar");
        Forms.type(w, "numberField", "" + number);
        Forms.click(w, "Registrar");
        String message = Forms.answer();
        Forms.close(w);
        return message;
    }

    @Test(timeout = 60000)
    public void eachWorkOrderMenuVoidsItsOwnNumbers() {
        // Number 77 is voided through each of the three menus and succeeds each time, so each menu
        // keeps its voided numbers apart from the others.
        assertTrue(voidWorkOrder("itemOtSimpleNula", NullWorkOrderDialog.class, 77).endsWith("77 como NULA."));
        assertTrue(voidWorkOrder("itemOtBasicaNula", NullWorkOrderLongDialog.class, 77).endsWith("77 como NULA."));
        assertTrue(voidWorkOrder("itemOtAreasNula", NullWorkOrderBranchDialog.class, 77).endsWith("77 como NULA."));
        // Repeating 77 in the same basic window is refused as already void.
        String again = voidWorkOrder("itemOtBasicaNula", NullWorkOrderLongDialog.class, 77);
        assertTrue(again, again.contains("ya está registrado como nulo"));
    }
}
