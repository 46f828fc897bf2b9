/*
 * Drives the main window's purchase, fee receipt, purchase book and SII windows through the Forms
 * helper. Each test opens a window by its menu item, fills its fields and presses its components
 * by field name, then reads fields, table cells or dialog answers and asserts on them. All tests
 * share one Store.db, into which suppliers() puts three suppliers once for the class; the tests
 * pick them by a fragment of their names, such as "central", "andinos" or "errado". Received
 * documents enter through Forms.receiveXml, and the ones a test registers are then passed to
 * Forms.register by their numbers. Later tests can see earlier ones' data, so assertions look rows
 * up by number or folio rather than by position.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;


import facturacion.ent.Boleta;
import facturacion.ent.Client;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import reutil.DateValue;

/** Purchases, fee receipts, the purchase books and the SII's windows, each from the main window's item. */
public class ComprasSiiTest {

    @BeforeClass
    public static void suppliers() {
        // The application and its database are started once for the whole class, before any
        // supplier can be saved.
        Forms.start();
        // The third supplier's RUT differs from the first one's only in its last character; the
        // SII rejection test buys from it by the fragment "errado".
        for (String[] s : new String[][] { { "76086428-5", "Ferreteria Central" }, { "77333444-7", "Vidrios Andinos" },
                { "76086428-4", "Rut Errado" } }) {
            Supplier sp = new Supplier();
            sp.rut = s[0];
            sp.name = s[1];
            sp.address = "Av. Matta 123";
            // All three share this commune id. The preview test reads a commune and city on the
            // printed supplier that the supplier itself never stores, so they come from this id.
            sp.communeId = 13123;
            Store.db.save(sp);
        }
    }

    /** "Revisar DTEs recibidos...", consulted. */
    private static DteRecibidosDialog recibidos() {
        Forms.menu("Revisar DTEs recibidos / dar Acuse Recibo o Aceptación Comercial");
        DteRecibidosDialog d = Forms.window(DteRecibidosDialog.class);
        // Consultar must be clicked before the table lists anything, so every caller gets a dialog
        // that is already filled.
        Forms.click(d, "Consultar");
        return d;
    }

    @Test(timeout = 60000)
    public void thePaperPurchaseInvoicesPrintTabPreviewsItWithItsSupplierOnTheSeedsLayout() {
        // With the flags false and true, the purchase is a paper invoice and the helper leaves the
        // window on its preview step; the strings after them are the items of its lines.
        PurchaseInvoiceDialog2 w = Forms.purchase("central", false, true, "3", "Tornillos", "2500", "2", "Clavos", "1990");
        // the purchase order given in Más Datos
        Forms.press(w, "backButton");
        Forms.press(w, "backButton");
        Forms.type(w, "purchaseOrderField", "OC-77");
        Forms.press(w, "nextButton");
        Forms.press(w, "nextButton");
        // The invoice and panel are taken from the preview renderer before the window is closed.
        Invoice2 shown = Forms.field(Forms.field(w, "previewRenderer"), "invoice");
        JPanel preview = Forms.field(Forms.field(w, "previewRenderer"), "previewPanel");
        // Painting a Swing panel has to run on the event thread; onEdt hands back the image built
        // there.
        BufferedImage page = Forms.onEdt(() -> {
            BufferedImage img = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
            preview.paint(img.getGraphics());
            return img;
        });
        Forms.close(w);
        assertEquals("Ferreteria Central", shown.customer.name);
        assertEquals("76086428-5", shown.customer.rut);
        assertEquals("Av. Matta 123", shown.customer.address);
        assertEquals("Providencia", shown.customer.commune);
        assertEquals("Santiago", shown.customer.city);
        assertEquals("OC-77", shown.purchaseOrder);
        // A width over 200 shows the panel was laid out, so the ink count below runs over a real
        // page.
        assertTrue(page.getWidth() > 200);
        // The totals and the amount in words are printed in the lower part of the page.
        int ink = 0;
        // The scan covers only the bottom quarter of the page and skips a 3-pixel border. The mask
        // drops the alpha byte, so any pixel that is not pure white counts as ink.
        for (int y = page.getHeight() * 3 / 4; y < page.getHeight() - 3; y++)
            for (int x = 3; x < page.getWidth() - 3; x++)
                ink += (page.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF ? 1 : 0;
        assertTrue(ink > 0);
    }

    @Test(timeout = 60000)
    public void thePurchaseBookListGetsBackTheDescriptionsOfAReceivedInvoice() throws Exception {
        // Net 10000 plus tax 1900 gives the 11900 total, so this received document adds up.
        Forms.receiveXml(new Object[] { 33, 901, "76086428-5", 10000, 1900, 11900, "Clavo" });
        Forms.register(901);
        Forms.menu("Compras", "Facturas...", "Listar Facturas, vista tipo Libro de Compras");
        InvoiceListDialog l = Forms.window(InvoiceListDialog.class);
        Forms.click(l, "Consultar");
        JTable t = Forms.field(l, "documentsTable");
        // Rows are found by the value in the named column, since other tests add rows to the same
        // list.
        int row = Forms.row(t, "Número", 901);
        assertEquals("XML", Forms.cell(t, row, "Registro"));
        Forms.selectRow(t, row);
        Forms.press(l, "exportMenuItem");
        // The first answer dismisses the prompt the export raises; the second returns the final
        // message's text.
        Forms.answer();
        assertEquals("Listo", Forms.answer());
        Forms.close(l);
    }

    @Test(timeout = 60000)
    public void thePurchaseBookListNamesAndFindsTheUserWhoAddedAnInvoice() throws Exception {
        // A second user is created so the aggregator filter has someone other than ADMIN, the user
        // who saves the invoice below.
        Forms.user("COMPRAS2", "Comprador Dos");
        PurchaseInvoiceDialog2 w = Forms.purchase("andinos", false, true, "1", "Vidrio", "5000");
        Forms.type(w, "numberField", "4501");
        Forms.press(w, "saveButton");
        Forms.close(w);
        Forms.menu("Compras", "Facturas...", "Listar Facturas, vista tipo Libro de Compras");
        InvoiceListDialog l = Forms.window(InvoiceListDialog.class);
        // Both radio is pressed before the user filter, and the list is queried again after each
        // choice of user.
        Forms.press(l, "bothRadio");
        Forms.press(l, "aggregatorButton");
        Forms.choose(UserChooser.class, "ADMIN");
        Forms.click(l, "Consultar");
        JTable t = Forms.field(l, "documentsTable");
        assertEquals("ADMIN", Forms.cell(t, Forms.row(t, "Número", 4501), "Agregó"));
        Forms.press(l, "aggregatorButton");
        Forms.choose(UserChooser.class, "COMPRAS2");
        Forms.click(l, "Consultar");
        // Filtered by COMPRAS2, the invoice ADMIN added is gone, so the filter keeps only the
        // chosen user's invoices.
        assertEquals(-1, Forms.row(t, "Número", 4501));
        Forms.close(l);
    }

    @Test(timeout = 60000)
    public void thePurchaseBookPrintedListsTheMonthsPurchases() throws Exception {
        PurchaseInvoiceDialog2 w = Forms.purchase("andinos", false, true, "1", "Vidrio", "5000");
        Forms.type(w, "numberField", "4601");
        Forms.press(w, "saveButton");
        Forms.close(w);
        // a supplier's credit note, taken off the book
        Forms.receiveXml(new Object[] { 61, 7731, "76086428-5", 1000, 190, 1190, "Devolucion" });
        Forms.register(7731);
        Forms.menu("Imprimir Libro Compra");
        DateValue today = new DateValue();
        // The book's name pads the month to two digits and the year to four, the same pattern the
        // picker lists.
        Forms.choose(LibroSearchDialog.class, String.format("Libro de Compras %02d/%04d", today.month, today.year));
        String shown = Forms.printed("Vista previa: Informe");
        assertTrue(shown, shown.contains("Libro de Compras"));
        // Printed cells are joined by "|" and numbers carry a dot for thousands, so invoice 4601
        // shows as 4.601.
        assertTrue(shown, shown.contains("|4.601|"));
        // The credit note's row shows its amounts with a minus sign: -1.000 net, -190 tax, -1.190
        // total.
        assertTrue(shown, shown.contains("|NCE|7.731|76086428-5|Ferreteria Central|" + today + "|0|-1.000|-190|0|0|0|-1.190|"));
        // and so in the list of the book's view
        Forms.menu("Compras", "Facturas...", "Listar Facturas, vista tipo Libro de Compras");
        InvoiceListDialog l = Forms.window(InvoiceListDialog.class);
        Forms.click(l, "Consultar");
        JTable t = Forms.field(l, "documentsTable");
        // The list keeps the sign but prints no thousands dot, so the same total reads -1190.
        assertEquals("-1190", String.valueOf(Forms.cell(t, Forms.row(t, "N\u00famero", 7731), "Total")));
        Forms.close(l);
        // the sales book's boleta totals window is offered the sales books alone, not this one
        Forms.menu("Consultar/Gestionar Libros de Compra y Venta...");
        LibroSearchDialog picker = Forms.window(LibroSearchDialog.class);
        // A row of -1 means the purchase book is not offered in this picker.
        assertEquals(-1, Forms.row(Forms.find(picker, JTable.class, null), "Libro", String.format("Libro de Compras %02d/%04d", today.month, today.year)));
        Forms.close(picker);
    }

    /** A purchase registered in another accounting period (Más Datos, "Período Contable") is in that period's purchase book. */
    @Test(timeout = 60000)
    public void aPurchaseIsBookedInTheAccountingPeriodChosenForIt() throws Exception {
        // The period is the whole of next month, from its first day to lengthOfMonth, and its name
        // is "MM/YYYY", the tail of the book name chosen later.
        java.time.LocalDate next = java.time.LocalDate.now().plusMonths(1).withDayOfMonth(1);
        String month = String.format("%02d/%04d", next.getMonthValue(), next.getYear());
        facturacion.ent.Cashier period = new facturacion.ent.Cashier();
        period.name = month;
        period.startDate = new DateValue(next);
        period.endDate = new DateValue(next.withDayOfMonth(next.lengthOfMonth()));
        Store.db.save(period);
        PurchaseInvoiceDialog2 w = Forms.purchaseFor("andinos", false);
        Forms.press(w, "freeItemButton");
        // The free item button raises a prompt first, which is answered with "1" before the line
        // editor opens.
        Forms.answer("1", null);
        DetailEditor line = Forms.window(DetailEditor.class);
        Forms.type(line, "descriptionField", "Marco");
        Forms.type(line, "priceField", "3000");
        Forms.press(line, "acceptButton");
        // The step field is read on every press, so the loop stops on the step where the period
        // button is, whatever step the window starts on.
        while ((Integer) Forms.field(w, "step") < 3)
            Forms.press(w, "nextButton");
        Forms.press(w, "periodButton");
        // The period is picked by its name, the month string built above.
        Forms.choose(FolioPicker.class, month);
        while ((Integer) Forms.field(w, "step") < 5)
            Forms.press(w, "nextButton");
        // The number is typed once the loop has reached step 5, and the save follows.
        Forms.type(w, "numberField", "4733");
        Forms.press(w, "saveButton");
        Forms.close(w);
        Forms.menu("Imprimir Libro Compra");
        // Printing next month's book and finding the invoice there shows it was booked in the
        // chosen period, not in the current month.
        Forms.choose(LibroSearchDialog.class, "Libro de Compras " + month);
        String shown = Forms.printed("Vista previa: Informe");
        assertTrue(shown, shown.contains("|4.733|"));
    }

    @Test(timeout = 60000)
    public void aReceivedGuideRegisteredIsReviewedByItsSupplierAndNumber() throws Exception {
        // Net 45000 plus 8550 tax gives 53550; the guide has one line, Cemento, which is what the
        // lines table shows.
        Forms.receiveXml(new Object[] { 52, 77, "76086428-5", 45000, 8550, 53550, "Cemento" });
        Forms.register(77);
        Forms.menu("Compras", "Guías de Despacho...", "Revisar Guía");
        GuideDetailDialog g = Forms.window(GuideDetailDialog.class);
        Forms.press(g, "supplierButton");
        // The guide is looked up by supplier and number together, so both are set before Buscar.
        Forms.choose(SupplierPicker.class, "central");
        Forms.type(g, "numberField", "77");
        Forms.click(g, "Buscar");
        JTable lines = Forms.field(g, "linesTable");
        assertEquals(1, lines.getRowCount());
        assertEquals("Cemento", lines.getValueAt(0, 1));
        // a number without a guide leaves nothing of the one shown before
        Forms.type(g, "numberField", "78");
        Forms.click(g, "Buscar");
        // The message names the document kind through TipoDocumento.getName and the number after
        // "N°".
        assertEquals("NO EXISTE " + TipoDocumento.getName(52) + " N\u00b078", Forms.answer());
        // Concatenating both fields and expecting "" checks that the date and the notes were both
        // cleared.
        assertEquals("", ((JTextField) Forms.field(g, "dateField")).getText() + ((JTextField) Forms.field(g, "notesField")).getText());
        assertEquals(0, ((JTable) Forms.field(g, "linesTable")).getRowCount());
        Forms.close(g);
    }

    @Test(timeout = 60000)
    public void anElectronicFeeReceiptIsKeptAsItsOwnTypeAndPrintedAsSavedWithItsWithholding() {
        BoletaHonorariosDialog w = feeReceipt("radioBoletaElectronica");
        // dated in 2026, it withholds 15,25 %
        emission(w, "17-12-2026");
        freeItem(w, "Asesoria", "350000");
        freeItem(w, "Auditoria", "120000");
        Forms.press(w, "botonSiguiente");
        Forms.press(w, "botonSiguiente");
        Forms.type(w, "campoNumeroFactura", "321");
        Forms.press(w, "botonGuardar");
        // Answered YES, the prompt after saving leads to the payment window checked next.
        Forms.answer(null, Forms.YES);
        // the payment to the supplier is of what is left after the withholding
        DialogoPago pago = Forms.window(DialogoPago.class);
        // The balance field shows the amount with a dot for thousands.
        assertEquals("398.325", ((javax.swing.JTextField) Forms.field(pago, "saldoField")).getText());
        Forms.close(pago);
        // What Imprimir prints, on the Impresión tab the saved receipt stays on.
        PrintPreview preview = Forms.field(w, "guardador");
        Invoice2 shown = Forms.field(preview, "document");
        // Index 3 is the Impresión tab. feeReceipt leaves the window on tab 1, and the two presses
        // above move it to 3.
        boolean printTab = ((javax.swing.JTabbedPane) Forms.field(w, "pestanas")).getSelectedIndex() == 3;
        Forms.close(w);
        assertTrue(printTab);
        assertEquals(321, shown.number);
        assertEquals("Vidrios Andinos", shown.customer.name);
        // Two items were entered, so the third line counted here is one the receipt adds itself.
        assertEquals(3, shown.lines.size());
        // compareTo is used rather than equals, because equals on BigDecimal also compares scale
        // and 398325.00 would fail it.
        assertEquals(0, new BigDecimal(398325).compareTo(shown.totals.total));
        Boleta kept = Store.db.first(Boleta.class, b -> b.numero == 321);
        assertEquals(TipoDocumento.BOLETA_SERVICIOS_ELECTRONICA, kept.tipo);
    }

    /** A fee receipt whose date (in 2019) is picked after its line withholds that year's 10 %. */
    @Test(timeout = 60000)
    public void aFeeReceiptDatedAfterItsLinesWithholdsTheRateOfItsYear() {
        BoletaHonorariosDialog w = feeReceipt("radioBoletaServicios");
        freeItem(w, "Planos", "470000");
        // The date is set after the line, so the rate has to be taken from the date when the
        // totals are made: 470000 less 10 % (47000) is 423000.
        emission(w, "15-06-2019");
        Forms.press(w, "botonSiguiente");
        Forms.press(w, "botonSiguiente");
        Invoice2 shown = Forms.field(Forms.field(w, "guardador"), "document");
        Forms.close(w);
        // Here assertEquals compares BigDecimal with equals, so the total has to come with scale 0
        // as well as value 423000.
        assertEquals(new BigDecimal(423000), shown.totals.total);
    }

    /** Registrar Boleta de Honorarios of Vidrios Andinos, of the kind its radio names, at its lines' step. */
    private static BoletaHonorariosDialog feeReceipt(String radio) {
        Forms.menu("Registrar Boleta de Honorarios");
        BoletaHonorariosDialog w = Forms.window(BoletaHonorariosDialog.class);
        Forms.press(w, "botonBuscar");
        Forms.choose(SupplierPicker.class, "andinos");
        // The radio sets the kind of receipt before the first step; the electronic test checks
        // that kind on the saved Boleta.
        Forms.press(w, radio);
        Forms.press(w, "botonSiguiente");
        return w;
    }

    /** The receipt's date of emission, picked with its "..." button. */
    private static void emission(BoletaHonorariosDialog w, String day) {
        Forms.press(w, "botonEmision");
        reutil.DatePickerDialog date = Forms.window(reutil.DatePickerDialog.class);
        // The date picker's first text component takes the day in dd-MM-yyyy form.
        Forms.type(Forms.find(date, javax.swing.text.JTextComponent.class, null), day);
        Forms.click(date, "Aceptar");
    }

    private static void freeItem(BoletaHonorariosDialog w, String description, String price) {
        Forms.press(w, "botonItemLibre");
        DetailEditor line = Forms.window(DetailEditor.class);
        Forms.type(line, "descriptionField", description);
        Forms.type(line, "priceField", price);
        Forms.press(line, "acceptButton");
    }

    @Test(timeout = 60000)
    public void aReceivedDteWhoseLinesDontGiveItsTotalIsListedAsMismatched() throws Exception {
        // Net 8000 at 19 % comes to 9520, while the XML declares a total of 9600; the
        // reconciliation below shows both.
        Forms.receiveXml(new Object[] { 33, 905, "76086428-5", 8000, 1600, 9600, "Perno" });
        Forms.register(905);
        DteRecibidosDialog received = recibidos();
        JTable list = Forms.field(received, "tablaDocumentos");
        // Prefixing "" compares the cell as text, whatever type the table model returns.
        assertEquals("9600", "" + Forms.cell(list, Forms.row(list, "Folio", 905), "Total"));
        Forms.close(received);
        Forms.menu("Listar Totales Descuadrados");
        DteReconciliationDialog w = Forms.window(DteReconciliationDialog.class);
        Forms.press(w, "rbDescuadrado");
        // registered this month
        Forms.press(w, "btnPeriodoRegistro");
        reutil.PeriodDialog period = Forms.window(reutil.PeriodDialog.class);
        // The first day of this month at midnight in the system zone, as a java.util.Date, the
        // type a JSpinner date model takes.
        java.util.Date first = java.util.Date.from(java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
        // Only the first spinner, the start of the period, is changed, so the document registered
        // today falls inside it.
        Forms.onEdt(() -> Forms.all(period, javax.swing.JSpinner.class).get(0).setValue(first));
        Forms.click(period, "Aceptar");
        Forms.press(w, "btnConsultar");
        JTable t = Forms.field(w, "tablaDocumentos");
        int row = Forms.row(t, "Número", 905);
        assertEquals("Descuadrado", Forms.cell(t, row, "Estado"));
        assertEquals("9520", "" + Forms.cell(t, row, "Total"));
        assertEquals("9600", "" + Forms.cell(t, row, "Total XML"));
        // the totals' grid of two columns: a line per column totalled
        JTable totals = Forms.field(w, "tablaTotales");
        // The totals grid ends with the XML total, in the first column its name and in the second
        // its amount with a thousands dot.
        assertEquals("Total XML", totals.getValueAt(totals.getRowCount() - 1, 0));
        assertEquals("9.600", totals.getValueAt(totals.getRowCount() - 1, 1));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theXmlBackupsPutASuppliersDocumentsUnderThePurchases() throws Exception {
        Forms.receiveXml(new Object[] { 33, 906, "76086428-5", 1000, 190, 1190, "Tuerca" }, new Object[] { 52, 78, "76086428-5", 1000, 190, 1190, "Arena" });
        // Both documents are registered: the 906 invoice and the 78 guide.
        Forms.register(906, 78);
        File dir = Files.createTempDirectory("respaldos").toFile();
        // deleteOnExit removes files in reverse order of registration, so the two files registered
        // after the directory are removed before it, when it is already empty.
        dir.deleteOnExit();
        File books = new File(dir, "libros.xml"), guides = new File(dir, "guias.xml");
        books.deleteOnExit();
        guides.deleteOnExit();
        Forms.menu("Bajar Respaldo de Libros de Venta/Compra");
        BookBackupDialog b = Forms.window(BookBackupDialog.class);
        Forms.press(b, "guardarButton");
        // The save dialog is given the target file, and the answer after it dismisses the closing
        // message.
        Forms.chooseFile(books);
        Forms.answer();
        Forms.close(b);
        Forms.menu("Bajar Respaldo de Libros de Guías de Despacho");
        GuiaBackupDialog g = Forms.window(GuiaBackupDialog.class);
        Forms.click(g, "Guardar Respaldo XML");
        Forms.chooseFile(guides);
        Forms.answer();
        Forms.close(g);
        String xml = new String(Files.readAllBytes(books.toPath()), "UTF-8");
        // Only the text from the purchases' operation onward is searched; if that tag were absent,
        // indexOf gives -1 and substring throws.
        String purchases = xml.substring(xml.indexOf("<TipoOperacion>COMPRA"));
        assertTrue(xml, purchases.contains("<TpoDoc>33</TpoDoc><NroDoc>906</NroDoc>"));
        // The first and last index of the folio match, so it appears exactly once, and the check
        // above already rules out its absence.
        assertEquals(xml, xml.indexOf("<NroDoc>906</NroDoc>"), xml.lastIndexOf("<NroDoc>906</NroDoc>"));
        // The guide is registered, yet the guides backup must not contain number 78.
        assertFalse(new String(Files.readAllBytes(guides.toPath()), "UTF-8").contains("<NroDoc>78</NroDoc>"));
    }

    /** Imprimir on two received documents prints their list: its header and a row for each. */
    @Test(timeout = 60000)
    public void theReceivedDtesChosenPrintAsAListWithItsHeader() throws Exception {
        Forms.receiveXml(new Object[] { 33, 907, "76086428-5", 1000, 190, 1190, "Clavo" }, new Object[] { 33, 908, "76086428-5", 2000, 380, 2380, "Tuerca" });
        DteRecibidosDialog d = recibidos();
        JTable t = Forms.field(d, "tablaDocumentos");
        Forms.onEdt(() -> {
            // setRowSelectionInterval replaces the selection and addRowSelectionInterval extends
            // it, so both folios end up selected; both run on the event thread.
            t.setRowSelectionInterval(Forms.row(t, "Folio", 907), Forms.row(t, "Folio", 907));
            t.addRowSelectionInterval(Forms.row(t, "Folio", 908), Forms.row(t, "Folio", 908));
        });
        Forms.click(d, "Imprimir");
        DtePrintDialog print = Forms.window(DtePrintDialog.class);
        Forms.click(print, "Imprimir");
        // the machine's print dialog, the one window left to take, cancelled: the page is drawn here
        Forms.close(Forms.window(""));
        JTable list = Forms.field(print, "documentsTable");
        // The printed text is taken from the list table's own Printable, fitted to the page width.
        String printed = Forms.printed(list.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null));
        Forms.close(d);
        // Cells come out joined by "|", so the header and each folio are found as "Folio|",
        // "|907|" and "|908|".
        assertTrue(printed, printed.contains("Folio|") && printed.contains("|907|") && printed.contains("|908|"));
    }

    @Test(timeout = 60000)
    public void theReceivedDtesObservationIsShownAsItWasWritten() throws Exception {
        Forms.receiveXml(new Object[] { 33, 902, "76086428-5", 2000, 380, 2380, "Perno" });
        DteRecibidosDialog d = recibidos();
        JTable t = Forms.field(d, "tablaDocumentos");
        Forms.selectRow(t, Forms.row(t, "Folio", 902));
        Forms.click(d, "Modif.Obs");
        // The editor is found by its title, and its text area is set on the event thread.
        Window edit = Forms.window("Observación?");
        Forms.onEdt(() -> Forms.find(edit, JTextArea.class, null).setText("falta guía"));
        Forms.click(edit, "Aceptar");
        // The row is looked up by folio and selected again before Ver Obs, which acts on the
        // selected row.
        Forms.selectRow(t, Forms.row(t, "Folio", 902));
        Forms.click(d, "Ver Obs");
        Window shown = Forms.window("Observación?");
        assertEquals("falta guía", Forms.find(shown, JTextArea.class, null).getText());
        Forms.close(shown);
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void theSiiVerifiesTheReceivedDtesAndTheErrorFilterKeepsTheOnesThatDontAddUp() throws Exception {
        // Folio 904 declares a total of 1500, although 1000 plus 190 gives 1190, so it is the one
        // that does not add up.
        Forms.receiveXml(new Object[] { 33, 903, "76086428-5", 1000, 190, 1190, "Tuerca" }, new Object[] { 33, 904, "76086428-5", 1000, 190, 1500, "Llave" });
        DteRecibidosDialog d = recibidos();
        JTable t = Forms.field(d, "tablaDocumentos");
        // Before verification the column shows "p" for the document.
        assertEquals("p", Forms.cell(t, Forms.row(t, "Folio", 903), "Verif."));
        Forms.onEdt(() -> {
            t.setRowSelectionInterval(Forms.row(t, "Folio", 903), Forms.row(t, "Folio", 903));
            t.addRowSelectionInterval(Forms.row(t, "Folio", 904), Forms.row(t, "Folio", 904));
        });
        Forms.click(d, "(re)verificar en SII");
        assertEquals("DOK", Forms.cell(t, Forms.row(t, "Folio", 903), "Verif."));
        // After verification, 903 shows DOK and 904 shows DNK.
        assertEquals("DNK", Forms.cell(t, Forms.row(t, "Folio", 904), "Verif."));
        // With the error filter on and the list queried again, 903, which verified, is no longer
        // listed while 904 stays.
        Forms.press(d, "chkVerificacionError");
        Forms.click(d, "Consultar");
        assertEquals(-1, Forms.row(t, "Folio", 903));
        assertNotEquals(-1, Forms.row(t, "Folio", 904));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void theSiiRejectsAnElectronicPurchaseInvoiceToAnInvalidRutAndItIsNotPrinted() {
        // With the flags true and true, the purchase is electronic and goes to the supplier whose
        // RUT the SII refuses.
        PurchaseInvoiceDialog2 w = Forms.purchase("errado", true, true, "1", "Arena", "9000");
        Forms.press(w, "saveButton");
        JProgressBar sending = Forms.field(w, "progressBar");
        // The progress bar's text is polled every 50 ms up to 200 times, about 10 seconds, until
        // the send reports problems.
        for (int i = 0; i < 200 && !"Envío con problemas".equals(sending.getString()); i++)
            Forms.sleep(50);
        Forms.press(w, "printButton");
        assertEquals("Hubo envío o documento con problemas. No se puede imprimir.", Forms.answer());
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theCrossCheckWithTheSiiIncludesTheInvoicesRegisteredByHandWithoutXml() throws Exception {
        PurchaseInvoiceDialog2 w = Forms.purchase("andinos", true, true, "1", "Marco", "1500");
        Forms.press(w, "saveButton");
        // The number is read from the field after saving, and is the folio the SII's file below
        // lists.
        String number = ((JTextField) Forms.field(w, "numberField")).getText();
        Forms.close(w);
        File csv = File.createTempFile("sii", ".csv");
        csv.deleteOnExit();
        // The file uses ";" as separator and ISO-8859-1 bytes; its 1785 total is the 1500 price
        // plus 19 %.
        Files.write(csv.toPath(), ("Nro;RUT Emisor;Razon Social;Tipo Doc;Folio;Fecha Emision;Monto Total;Fecha Recepcion;Estado\n"
                + "1;77333444-7;Vidrios Andinos;Factura de Compra Electronica;" + number + ";" + new DateValue() + ";1785;"
                + new DateValue() + " 10:00;OK\n").getBytes("ISO-8859-1"));
        Forms.menu("Cotejar con DTEs recibidos en SII");
        CotejoDteDialog c = Forms.window(CotejoDteDialog.class);
        Forms.press(c, "botonExaminar");
        Forms.chooseFile(csv);
        // Without this box the comparison would leave out invoices registered by hand, and the
        // "sin XML" row would not appear.
        Forms.press(c, "chkIncluirSinXml");
        Forms.press(c, "botonRevisar");
        JTable shown = Forms.find(Forms.window("DTEs no recibidos directamente"), JTable.class, null);
        int row = Forms.row(shown, "Número", number);
        assertEquals("registrada manual pero sin XML", Forms.cell(shown, row, "Obs"));
        Forms.close(c);
    }

    @Test(timeout = 120000)
    public void theBillersListMarksTheClientsOnItAndDatesTheUpdate() throws Exception {
        Client c = new Client();
        c.rut = "96.555.444-0";
        c.name = "Cliente Electronico";
        Store.db.save(c);
        // The SII's list is some 300.000 lines long: a long list must load in the test's time.
        File csv = new File(Files.createTempDirectory("facturadores").toFile(), "facturadores.csv");
        try {
            try (PrintWriter out = new PrintWriter(csv, "ISO-8859-1")) {
                out.println("RUT;RAZON SOCIAL;NUMERO RESOLUCION;FECHA RESOLUCION;MAIL INTERCAMBIO;URL");
                out.println("96.555.444-0;CLIENTE ELECTRONICO SA;80;2014-08-22;dte@clienteelec.cl;www");
                out.println("12.345.678-5;COMERCIAL ANDES;80;2014-08-22;dte@andes.cl;www");
                // Beside the header and two named lines come 300001 more, RUTs 10000000-0 upward,
                // for 300004 lines in all; the test's timeout is 120000 ms for this.
                for (int i = 0; i < 300001; i++)
                    out.println((10000000 + i) + "-0;EMPRESA " + i + ";80;2014-08-22;dte" + i + "@empresa.cl;www");
            }
            Forms.menu("Cargar Archivo con Listado de Facturadores Electrónicos (.csv)");
            BillerListImportDialog b = Forms.window(BillerListImportDialog.class);
            Forms.press(b, "browseButton");
            Forms.chooseFile(csv);
            Forms.press(b, "updateButton");
            assertEquals("Listo", Forms.answer());
            Forms.close(b);
        } finally {
            csv.delete();
            // The directory is deleted after the file, since a directory must be empty to be
            // deleted.
            csv.getParentFile().delete();
        }
        Forms.menu("Ficha Clientes");
        CustomerDialog card = Forms.window(CustomerDialog.class);
        Forms.press(card, "searchButton");
        Forms.choose(ClientChooser.class, "Cliente Electronico");
        assertEquals("dte@clienteelec.cl", ((JTextField) Forms.field(card, "xmlEmailField")).getText());
        // The imported client is marked electronic and gets the list's exchange mail.
        assertTrue(((AbstractButton) Forms.field(card, "electronicMarketRadio")).isSelected());
        Forms.close(card);
        // a client added after the list came is marked as well
        card = Forms.newClient("12.345.678-5", "Comercial Andes");
        assertEquals("dte@andes.cl", ((JTextField) Forms.field(card, "xmlEmailField")).getText());
        Forms.close(card);
        Forms.menu("Cargar Archivo con Listado de Facturadores Electrónicos (.csv)");
        BillerListImportDialog b = Forms.window(BillerListImportDialog.class);
        // Reopening the import window shows the automatic task's label with today's DateValue as
        // its last run.
        assertEquals("ESTA TAREA SE REALIZA AUTOMÁTICAMENTE (última vez fue el " + new DateValue() + ")",
                ((JLabel) Forms.field(b, "autoTaskLabel")).getText());
        Forms.close(b);
    }

    @Test(timeout = 60000)
    public void theMaterialsTakenForAWorkAreListedWithTheirQuantity() {
        // The vale is saved straight into the store rather than through a window, with two lines
        // of 7 and 1 units.
        Invoice2 vale = new Invoice2();
        vale.type = TipoDocumento.VALE_SALIDA;
        vale.number = 12;
        vale.costCenterId = 1;
        for (String[] taken : new String[][] { { "CEM-1", "Cemento", "7" }, { "ARE-9", "Yeso", "1" } }) {
            Product3 p = new Product3();
            p.code = taken[0];
            p.name = taken[1];
            Store.db.save(p);
            LineItem line = new LineItem();
            line.productId = p.id;
            line.description = taken[1];
            line.quantity = new BigDecimal(taken[2]);
            vale.lines.add(line);
        }
        Store.db.save(vale);
        Forms.menu("Consultar Consumo");
        ConsumoMaterialesDialog w = Forms.window(ConsumoMaterialesDialog.class);
        Forms.press(w, "botonConsultar");
        JTable t = Forms.field(w, "tablaConsumo");
        int row = Forms.row(t, "Código", "CEM-1");
        // Cells are compared as text by prefixing "", so the 7 units show whatever the cell's type
        // is.
        assertEquals("7", "" + Forms.cell(t, row, "Cantidad"));
        // ordered by the product's code, as the combo's second order names
        Forms.select(Forms.field(w, "comboOrdenamiento"), "Producto (c\u00f3digo)");
        Forms.press(w, "botonConsultar");
        // Ordered by code, ARE-9 comes before CEM-1.
        assertTrue(Forms.row(t, "C\u00f3digo", "ARE-9") < Forms.row(t, "C\u00f3digo", "CEM-1"));
        Forms.close(w);
    }

    /**
     * The purchase options come back as saved, and are their own: the sales options' code column
     * stays as it was, and Compras > Facturar lets an invoice go on without lines once they allow it.
     */
    @Test(timeout = 60000)
    public void aPurchaseOptionSavedIsShownWhenTheOptionsAreOpenedAgain() {
        Forms.menu("Ventas", "Opciones...", "otras en general...");
        SalesDocumentOptionsDialog sales = Forms.window(SalesDocumentOptionsDialog.class);
        // The sales setting is read first, so the purchase setting can be set opposite to it.
        boolean salesCodes = ((AbstractButton) Forms.field(sales, "showCodeColumnCheck")).isSelected();
        Forms.close(sales);
        Forms.menu("Compras", "Opciones...", "otras en general...");
        PurchaseOptionsDialog w = Forms.window(PurchaseOptionsDialog.class);
        Forms.press(w, "editButton");
        Forms.press(w, "addServiceCheck");
        Forms.press(w, "requirePurposeCheck");
        Forms.press(w, "skipInvoiceCheck");
        // The purchase check is pressed only when it equals the sales one, leaving the two
        // different before saving.
        if (((AbstractButton) Forms.field(w, "showCodeColumnCheck")).isSelected() == salesCodes)
            Forms.press(w, "showCodeColumnCheck");
        Forms.press(w, "saveButton");
        Forms.close(w);
        Forms.menu("Compras", "Opciones...", "otras en general...");
        w = Forms.window(PurchaseOptionsDialog.class);
        assertTrue(((AbstractButton) Forms.field(w, "addServiceCheck")).isSelected());
        assertTrue(((AbstractButton) Forms.field(w, "requirePurposeCheck")).isSelected());
        // Only the checks pressed come back on; confirmPurposeCheck, left alone, stays off.
        assertFalse(((AbstractButton) Forms.field(w, "confirmPurposeCheck")).isSelected());
        Forms.close(w);
        Forms.menu("Ventas", "Opciones...", "otras en general...");
        sales = Forms.window(SalesDocumentOptionsDialog.class);
        // The sales setting still equals what was read first, so saving the purchase options left
        // it as it was.
        assertEquals(salesCodes, ((AbstractButton) Forms.field(sales, "showCodeColumnCheck")).isSelected());
        Forms.close(sales);

        PurchaseInvoiceDialog2 invoice = Forms.purchaseFor("Vidrios", false);
        // The optional-details label is shown because the options were saved with
        // skipInvoiceCheck.
        assertTrue(((JLabel) Forms.field(invoice, "detailsOptionalLabel")).isShowing());
        Forms.press(invoice, "nextButton");
        // A single Next from the details step, with no lines entered, reaches step 3; the failure
        // message lists the windows showing.
        assertEquals(Forms.showing().toString(), 3, (int) (Integer) Forms.field(invoice, "step"));
        Forms.close(invoice);
    }

    /** A second fee receipt of a supplier under the number of one already registered is refused; the first one stays. */
    @Test(timeout = 60000)
    public void aFeeReceiptUnderTheNumberOfOneAlreadyRegisteredIsRefused() {
        BoletaHonorariosDialog w = feeReceipt("radioBoletaServicios");
        freeItem(w, "Planos", "100000");
        Forms.press(w, "botonSiguiente");
        Forms.press(w, "botonSiguiente");
        Forms.type(w, "campoNumeroFactura", "654");
        Forms.press(w, "botonGuardar");
        // Answered NO here, where the electronic test answers YES and then gets the payment
        // window.
        Forms.answer(null, Forms.NO);
        Forms.close(w);
        w = feeReceipt("radioBoletaServicios");
        freeItem(w, "Maqueta", "200000");
        Forms.press(w, "botonSiguiente");
        Forms.press(w, "botonSiguiente");
        Forms.type(w, "campoNumeroFactura", "654");
        Forms.press(w, "botonGuardar");
        String message = Forms.answer();
        Forms.close(w);
        // The refusal message starts with "YA ESTÁ REGISTRADA".
        assertTrue(message, message.startsWith("YA EST\u00c1 REGISTRADA"));
        // Exactly one Boleta numbered 654 exists, and its total of 100000 is the first receipt's,
        // not the 200000 of the refused one.
        assertEquals(1, Store.db.all(Boleta.class).stream().filter(b -> b.numero == 654).count());
        assertEquals(100000, Store.db.first(Boleta.class, b -> b.numero == 654).total);
    }

    /** GUARDAR, the forward button, on a fee receipt's last tab (Impresión) keeps it there, and Atrás goes back a tab. */
    @Test(timeout = 60000)
    public void theForwardButtonOnAFeeReceiptsLastTabKeepsItThere() {
        BoletaHonorariosDialog w = feeReceipt("radioBoletaServicios");
        freeItem(w, "Planos", "100000");
        Forms.press(w, "botonSiguiente");
        Forms.press(w, "botonSiguiente");
        // feeReceipt leaves the window on tab 1 and the two presses above reach tab 3; this third
        // press stays on 3, so Atrás lands on 2.
        Forms.press(w, "botonSiguiente");
        Forms.press(w, "botonAtras");
        int tab = ((javax.swing.JTabbedPane) Forms.field(w, "pestanas")).getSelectedIndex();
        Forms.close(w);
        assertEquals(2, tab);
    }
}
