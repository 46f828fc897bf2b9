/*
 * Drives the purchasing windows of the main window through the Forms helper and checks what they
 * show or store. Each test types into fields, presses buttons by field name, answers dialogs and
 * then reads tables, fields or printed output. The setup saves one supplier and one product that
 * most tests reuse. Tests also seed documents, suppliers and guides straight through Store.db or
 * AppContext.documentService where they need data that no window is used to enter. All tests share
 * one database, so each uses its own document numbers, which lets rows be found by "Número"
 * without clashing with rows from other tests.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import reutil.DateValue;
import reutil.Table;

/** The purchase windows of the main window, worked as a user would against the stand-in server. */
public class ComprasTest {

    /**
     * Set once in start and read by purchase, order and several tests; its id is valid only after
     * Store.db.save in start has run.
     */
    private static Supplier central;

    /**
     * Runs once before any test, so the supplier "central" and the product "tornillo" (code T-1)
     * exist in every test that searches for them.
     */
    @BeforeClass
    public static void start() {
        Forms.start();
        central = new Supplier();
        central.rut = "76.086.428-5";
        central.name = "Ferretería Central";
        Store.db.save(central);
        Product3 tornillo = new Product3();
        tornillo.code = "T-1";
        tornillo.name = "Tornillo";
        Store.db.save(tornillo);
    }

    /** A paper purchase invoice from Ferretería Central through Compras > "Facturar", of the tornillos at the price, saved with the number. */
    private static PurchaseInvoiceDialog2 purchase(int number, String quantity, String price) {
        // The two false flags and the "central"/"tornillo" search words go to Forms.purchase; the
        // number is typed afterwards because this path does not fill it in.
        PurchaseInvoiceDialog2 window = Forms.purchase("central", false, false, quantity, "tornillo", price);
        Forms.type(window, "numberField", String.valueOf(number));
        Forms.press(window, "saveButton");
        return window;
    }

    /** A paper purchase, where purchases name no warehouse, brings its products into the company's: the product card shows them. */
    @Test(timeout = 60000)
    public void aPurchaseBringsItsProductsIntoTheWarehouse() {
        // A product of its own, so its card's stock comes only from this purchase of 3 and not
        // from the tornillo purchases of other tests.
        Product3 perno = new Product3();
        perno.code = "P-7";
        perno.name = perno.description = "Perno";
        Store.db.save(perno);
        PurchaseInvoiceDialog2 window = Forms.purchase("central", false, false, "3", "perno", "1.000");
        Forms.type(window, "numberField", "507");
        Forms.press(window, "saveButton");
        Forms.close(window);
        Forms.menu("Productos y Otros (Fichas)...", "Productos");
        DetalleProducto card = Forms.window(DetalleProducto.class);
        Forms.press(card, "searchButton");
        Forms.choose(SelectorProductoDialog.class, "P-7");
        JTable stock = Forms.field(card, "stockTable");
        // The purchase named no warehouse, yet its 3 units land in the first stock row under
        // "Bodega Principal".
        assertEquals("Bodega Principal", stock.getValueAt(0, 0));
        assertEquals("3", "" + stock.getValueAt(0, 1));
        Forms.close(card);
    }

    /** The product card's stock of the product of this code in Bodega Principal ("" for none). */
    private static String stock(String code) {
        Forms.menu("Productos y Otros (Fichas)...", "Productos");
        DetalleProducto card = Forms.window(DetalleProducto.class);
        Forms.press(card, "searchButton");
        Forms.choose(SelectorProductoDialog.class, code);
        JTable stock = Forms.field(card, "stockTable");
        // A product never received has no stock rows, which gives "" and not a failure on
        // getValueAt.
        String shown = stock.getRowCount() == 0 ? "" : "" + stock.getValueAt(0, 1);
        Forms.close(card);
        return shown;
    }

    /** Facturar taking Ferretería Sur's guide 610 (3 palas, in with the guide) and 2 martillos of its own: these come in, and the print names the guide. */
    @Test(timeout = 90000)
    public void aPurchaseTakingAGuideBringsInItsOwnLinesAndPrintsTheGuidesNumber() throws Exception {
        Supplier sur = new Supplier();
        sur.rut = "76.555.444-6";
        sur.name = "Ferretería Sur";
        Store.db.save(sur);
        Product3 pala = new Product3(), martillo = new Product3();
        pala.code = "PAL-1";
        pala.name = pala.description = "Pala";
        martillo.code = "MAR-1";
        martillo.name = martillo.description = "Martillo";
        Store.db.save(pala);
        Store.db.save(martillo);
        // The guide's supplierId ties it to sur, so the guide is offered when Facturar for sur
        // opens its guide list.
        facturacion.ent.DispatchGuide guide = new facturacion.ent.DispatchGuide();
        guide.docType = TipoDocumento.GUIA_ELECTRONICA;
        guide.folio = 610;
        guide.number = "610";
        guide.supplierId = sur.id;
        guide.date = new DateValue();
        LineItem line = new LineItem();
        line.productId = pala.id;
        line.kind = Product3.KIND_PRODUCT;
        line.description = "Pala";
        // Three palas at 5000 net each; they come in with the guide, so the invoice is expected
        // not to move their stock again.
        line.quantity = new BigDecimal(3);
        line.netPrice = new BigDecimal(5000);
        guide.details.add(line);
        Store.db.save(guide);
        PurchaseInvoiceDialog2 w = Forms.purchaseFor("sur", false);
        Forms.press(w, "addGuidesButton");
        OtherGuiaSelectDialog guides = Forms.window(OtherGuiaSelectDialog.class);
        Forms.selectRow(Forms.find(guides, JTable.class, null), 0);
        Forms.click(guides, "Aceptar");
        Forms.press(w, "loadDetailsButton");
        Forms.press(w, "productButton");
        // Answers the quantity prompt with 2, the martillos of the invoice's own line.
        Forms.answer("2", null);
        Forms.choose(SelectorProductoDialog.class, "MAR-1");
        DetailEditor own = Forms.window(DetailEditor.class);
        Forms.type(own, "priceField", "7.000");
        Forms.press(own, "acceptButton");
        // Advances the wizard until its step field reaches 5, where the number field and Save are
        // used; it stops early if the window starts later.
        while ((Integer) Forms.field(w, "step") < 5)
            Forms.press(w, "nextButton");
        Forms.type(w, "numberField", "3301");
        Forms.press(w, "saveButton");
        // The text of the preview renderer's print is captured before the window closes, since the
        // renderer is read from the window's field.
        String printed = Forms.printed((java.awt.print.Printable) Forms.field(w, "previewRenderer"));
        Forms.close(w);
        assertTrue(printed, printed.contains("|Según Guías:|610|"));
        assertEquals("2", stock("MAR-1"));
        // The product card of PAL-1 has no stock row, because the guide's palas were not counted
        // again by this invoice.
        assertEquals("", stock("PAL-1"));
    }

    /**
     * Two tornillos at 1.000 give a net of 2000; with 19 % VAT the total is 2380, so after paying
     * 1.000 the balance shown is 2380 − 1000 = 1380.
     */
    @Test(timeout = 60000)
    public void purchaseInvoiceIsKeptWithTheTotalsOfItsLinesAndThenPaid() throws Exception {
        PurchaseInvoiceDialog2 window = purchase(501, "2", "1.000");
        Forms.press(window, "paymentButton");
        DialogoPago payment = Forms.window(DialogoPago.class);
        Forms.type(payment, "montoField", "1.000");
        Forms.press(payment, "botonGuardar");
        Forms.press(window, "paymentButton");
        payment = Forms.window(DialogoPago.class);
        assertEquals("1.000", ((JTextField) Forms.field(payment, "pagadoField")).getText());
        assertEquals("1.380", ((JTextField) Forms.field(payment, "saldoField")).getText());
        Forms.close(payment);
        Forms.close(window);

        Forms.menu("Compras", "Facturas...", "Listar Facturas, vista tipo Libro de Compras");
        InvoiceListDialog list = Forms.window(InvoiceListDialog.class);
        // The yes radio is pressed before Consultar in both list tests so the query covers these
        // purchases.
        Forms.press(list, "yesRadio");
        Forms.click(list, "Consultar");
        JTable shown = Forms.field(list, "documentsTable");
        int row = Forms.row(shown, "Número", 501);
        assertEquals("Ferretería Central", Forms.cell(shown, row, "Proveedor"));
        // The table cells are compared as text, so "2000" and "2380" must match their string forms
        // with no decimals.
        assertEquals("2000", String.valueOf(Forms.cell(shown, row, "Neto")));
        assertEquals("2380", String.valueOf(Forms.cell(shown, row, "Total")));
        Forms.close(list);
    }

    /**
     * Saves one electronic and one paper purchase on the same day, then runs Consultar once for
     * each entry of the sort combo.
     */
    @Test(timeout = 90000)
    public void theBookViewListSortsAsEachOrderOfItsComboNames() {
        // The electronic purchase (true flag) is not typed a number; its folio is read from the
        // number field before saving so its row can be found.
        PurchaseInvoiceDialog2 electronic = Forms.purchase("central", true, false, "1", "tornillo", "1.000");
        String folio = ((JTextField) Forms.field(electronic, "numberField")).getText();
        Forms.press(electronic, "saveButton");
        Forms.close(electronic);
        Forms.close(purchase(9502, "1", "1.000"));

        Forms.menu("Compras", "Facturas...", "Listar Facturas, vista tipo Libro de Compras");
        InvoiceListDialog list = Forms.window(InvoiceListDialog.class);
        Forms.press(list, "yesRadio");
        javax.swing.JComboBox<?> orders = Forms.field(list, "sortCombo");
        for (int i = 0; i < orders.getItemCount(); i++) {
            Forms.select(orders, orders.getItemAt(i));
            Forms.click(list, "Consultar");
            JTable shown = Forms.field(list, "documentsTable");
            // Registered after the FCE, issued the same day, of the type before FCE's (45 and 46).
            int paper = Forms.row(shown, "Número", 9502), fce = Forms.row(shown, "Número", folio);
            // Only the first ordering puts the FCE above the paper invoice; every other entry must
            // put the paper one first, and both rows must be present.
            assertTrue(orders.getItemAt(i) + ": FC " + paper + ", FCE " + fce, paper >= 0 && fce >= 0 && (i == 0 ? fce < paper : paper < fce));
        }
        Forms.close(list);
    }

    /** A purchase order from the supplier, kept by the server today, with one line of 5000 (no window of the build issues one). */
    private static void order() throws Exception {
        order("T-1", "Artículo 5000");
    }

    /**
     * Saves a purchase order for central directly through the document service with one line of
     * quantity 1 and total 5000, and returns d.number as read after saveDocument.
     */
    private static int order(String code, String description) throws Exception {
        Invoice2 d = new Invoice2();
        d.type = TipoDocumento.ORDEN_COMPRA;
        d.supplierId = central.id;
        d.date = new DateValue();
        LineItem line = new LineItem();
        line.code = code;
        line.description = description;
        line.quantity = BigDecimal.ONE;
        line.total = new BigDecimal(5000);
        d.lines.add(line);
        AppContext.documentService.saveDocument(AppContext.session, d, null, null);
        return d.number;
    }

    /** Registrar Pago sobre OC on an order picked by its number names the order's supplier. */
    @Test(timeout = 60000)
    public void aPaymentOnAnOrderNamesItsSupplier() throws Exception {
        // The number returned by order is the one typed into the picker, so the payment dialog
        // opens on this order.
        int number = order("T-1", "Carretilla");
        Forms.menu("Registrar Pago sobre OC");
        PurchaseOrderDialog pick = Forms.window(PurchaseOrderDialog.class);
        Forms.type(pick, "numberField", String.valueOf(number));
        Forms.press(pick, "acceptButton");
        DialogoPago payment = Forms.window(DialogoPago.class);
        assertEquals("Ferretería Central", ((JTextField) Forms.field(payment, "proveedorField")).getText());
        Forms.close(payment);
    }

    @Test(timeout = 60000)
    public void orderDetailsReportShowsTheLineTotalsWithVatWhenAsked() throws Exception {
        order();
        Forms.menu("Listar Detalles de Órdenes de Compra");
        InformeDetallesOC window = Forms.window(InformeDetallesOC.class);
        // Asks for totals with VAT, so the 5000 line is expected at 5000 × 1.19 = 5950.
        Forms.press(window, "radioConIva");
        Forms.press(window, "botonConsultar");
        Table shown = Forms.field(window, "datos");
        Forms.close(window);
        BigDecimal total = null;
        for (int r = 0; r < shown.getRowCount(); r++)
            if ("Artículo 5000".equals(shown.getValue(r, "Descripción")))
                total = (BigDecimal) shown.getValue(r, "Total");
        // compareTo is used instead of equals so a BigDecimal of another scale, such as 5950.00,
        // still passes; a null total, when the row is missing, fails with an exception.
        assertEquals(0, new BigDecimal(5950).compareTo(total));
    }

    @Test(timeout = 60000)
    public void orderDetailsComeInTheOrderChosen() throws Exception {
        // Zócalo is saved before Alambre, so only a sort by item can list Alambre first.
        order("Z-9", "Zócalo");
        order("A-1", "Alambre");
        Forms.menu("Listar Detalles de Órdenes de Compra");
        InformeDetallesOC window = Forms.window(InformeDetallesOC.class);
        Forms.select((JComboBox<?>) Forms.field(window, "comboOrdenamiento"), "Ítem->Proveedor->Número");
        Forms.press(window, "botonConsultar");
        Table shown = Forms.field(window, "datos");
        Forms.close(window);
        // Both start at -1, so the assertion also fails when either row is missing.
        int alambre = -1, zocalo = -1;
        for (int r = 0; r < shown.getRowCount(); r++)
            if ("Alambre".equals(shown.getValue(r, "Descripción")))
                alambre = r;
            else if ("Zócalo".equals(shown.getValue(r, "Descripción")))
                zocalo = r;
        assertTrue(alambre + " " + zocalo, alambre >= 0 && alambre < zocalo);
    }

    @Test(timeout = 60000)
    public void mismatchReportLeavesOutTheDocumentsOfWhichNoXmlComes() throws Exception {
        // A paper purchase, a purchase order and an electronic fee receipt are seeded, none of
        // which would come with an XML.
        Forms.close(purchase(502, "1", "5.000"));
        order();
        // A fee receipt with no lines, saved through guardarBoleta with today's date for central.
        facturacion.ent.Boleta fee = new facturacion.ent.Boleta();
        fee.numero = 503;
        fee.tipo = TipoDocumento.BOLETA_SERVICIOS_ELECTRONICA;
        fee.proveedorId = central.id;
        fee.fechaEmision = new DateValue();
        AppContext.documentService.guardarBoleta(AppContext.session, fee);
        Forms.menu("Listar Totales Descuadrados");
        DteReconciliationDialog window = Forms.window(DteReconciliationDialog.class);
        // rbSinXml selects the report of documents without XML before the query runs.
        Forms.press(window, "rbSinXml");
        Forms.press(window, "btnConsultar");
        Table shown = Forms.field(window, "resultado");
        Forms.close(window);
        // Checks every row, so the test passes on an empty result as well.
        for (int r = 0; r < shown.getRowCount(); r++)
            // the company's own purchase invoice, a fee receipt, a purchase order
            assertFalse(shown.getLong(r, "Número") == 502 && TipoDocumento.isPurchaseInvoice(shown.getInt(r, "tipo"))
                    || shown.getInt(r, "tipo") == TipoDocumento.BOLETA_SERVICIOS_ELECTRONICA || shown.getInt(r, "tipo") == TipoDocumento.ORDEN_COMPRA);
    }

    /** A new supplier, and a paper fee receipt of its for the amount dated 17-12-2026, saved as Registrar Boleta de Honorarios saves one. */
    private static void feeReceipt(String rut, String name, int number, long amount) throws Exception {
        // Each call creates a new supplier, so the receipt always belongs to a supplier that owns
        // no other document yet.
        Supplier supplier = new Supplier();
        supplier.rut = rut;
        supplier.name = name;
        Store.db.save(supplier);
        facturacion.ent.Boleta fee = new facturacion.ent.Boleta();
        fee.numero = number;
        fee.tipo = TipoDocumento.BOLETA_SERVICIOS;
        fee.proveedorId = supplier.id;
        // A fixed date, so the withholding of that year is used whatever day the test runs.
        fee.fechaEmision = new DateValue(2026, 12, 17);
        LineItem line = new LineItem();
        // The amount is set as the line total of the receipt's single line.
        line.total = new BigDecimal(amount);
        fee.agregarLinea(line);
        AppContext.documentService.guardarBoleta(AppContext.session, fee);
    }

    @Test(timeout = 90000)
    public void massPaymentListsFeeReceiptsAndPaysWhatTheChosenSuppliersInvoiceStillOwes() throws Exception {
        // 200000 less 15,25 % is 200000 − 30500 = 169500, the balance expected on receipt 88.
        feeReceipt("77.333.444-7", "Vidrios Andinos", 88, 200000);
        // the same number from two suppliers, the first paid in part
        PurchaseInvoiceDialog2 window = purchase(4601, "4", "2.500");
        Forms.press(window, "paymentButton");
        DialogoPago payment = Forms.window(DialogoPago.class);
        Forms.type(payment, "montoField", "5.000");
        Forms.press(payment, "botonGuardar");
        Forms.close(window);
        // The second 4601 belongs to Vidrios Andinos, made by feeReceipt: one tornillo at 3.000
        // comes to a total of 3570.
        window = Forms.purchase("andinos", false, false, "1", "tornillo", "3.000");
        Forms.type(window, "numberField", "4601");
        Forms.press(window, "saveButton");
        Forms.close(window);

        Forms.menu("Registrar Pago Masivo de Facturas de Compra");
        MassPaymentDialog w = Forms.window(MassPaymentDialog.class);
        // Fee receipts are listed only with this box pressed, which is why receipt 88 can be
        // found.
        Forms.press(w, "boletasCheck");
        Forms.press(w, "queryButton");
        JTable documents = Forms.field(w, "documentsTable");
        // what is left after the withholding of 2026, 15,25 %
        assertEquals("169500", String.valueOf(Forms.cell(documents, Forms.row(documents, "Número", 88), "Saldo")));
        // ordered "Proveedor->Tipo doc->Número", each supplier's documents come together, by name
        Forms.select((JComboBox<?>) Forms.field(w, "orderComboBox"), "Proveedor->Tipo doc->Número");
        Forms.press(w, "queryButton");
        // Each supplier name must be no greater than the next under String.compareTo, so the list
        // ends up grouped by supplier name.
        for (int r = 1; r < documents.getRowCount(); r++)
            assertTrue(String.valueOf(Forms.cell(documents, r - 1, "Proveedor")).compareTo(String.valueOf(Forms.cell(documents, r, "Proveedor"))) <= 0);
        int paid = Forms.row(documents, "Número", 4601);
        assertEquals("Ferretería Central", Forms.cell(documents, paid, "Proveedor"));
        // The row is looked up by number after the new query, when central's 4601 is expected to
        // be the first row found with that number.
        Forms.selectRow(documents, paid);
        Forms.press(w, "accountButton");
        Forms.choose(AccountPickerDialog.class, "banco");
        Forms.type(w, "obsField", "Pago lote");
        Forms.press(w, "payButton");
        assertEquals("Listo.", Forms.answer());
        // After payment, central's 4601 no longer has a row, so looking up 4601 again finds
        // Andinos' invoice, still owing its full 3570.
        int left = Forms.row(documents, "Número", 4601);
        assertEquals("Vidrios Andinos", Forms.cell(documents, left, "Proveedor"));
        assertEquals("3570", String.valueOf(Forms.cell(documents, left, "Saldo")));
        Forms.close(w);

        Forms.menu("Ver Movimientos en Cuenta");
        MovimientosCuentaDialog account = Forms.window(MovimientosCuentaDialog.class);
        Forms.press(account, "btnSelectAccount");
        Forms.choose(AccountPickerDialog.class, "banco");
        Forms.press(account, "btnQuery");
        Table movements = Forms.field(account, "movements");
        Forms.close(account);
        // Sums every movement bearing this description, so a charge split over several rows still
        // adds up to the 6900 paid.
        long charged = 0;
        for (int r = 0; r < movements.getRowCount(); r++)
            if ("Pago lote (FC 4601)".equals(movements.getValue(r, "Descripción")))
                charged += movements.getLong(r, "Cargo");
        assertEquals(6900, charged);
    }

    /** Eliminar y fundir Proveedores: the invoice and the fee receipt of the one deleted come to the one kept with what was paid on them. */
    @Test(timeout = 90000)
    public void aMergedSuppliersDocumentsComeWithWhatWasPaidOnThem() throws Exception {
        // These are the digits of central's RUT written without dots or dash, so a second supplier
        // is kept under the same RUT.
        feeReceipt("760864285", "Pernos Repetidos", 89, 100000);
        PurchaseInvoiceDialog2 window = Forms.purchase("repetidos", false, false, "2", "tornillo", "1.000");
        Forms.type(window, "numberField", "4701");
        Forms.press(window, "saveButton");
        Forms.press(window, "paymentButton");
        DialogoPago payment = Forms.window(DialogoPago.class);
        Forms.type(payment, "montoField", "1.000");
        Forms.press(payment, "botonGuardar");
        Forms.close(window);

        Forms.menu("Eliminar y fundir Proveedores");
        DeleteMergeSupplierDialog merge = Forms.window(DeleteMergeSupplierDialog.class);
        Forms.press(merge, "btnBuscarEliminar");
        Forms.choose(SupplierPicker.class, "repetidos");
        Forms.press(merge, "btnBuscarAbsorbe");
        Forms.choose(SupplierPicker.class, "central");
        // Confirms the merge with YES and then dismisses whatever messages follow.
        Forms.press(merge, "btnEliminarFundir");
        Forms.answer(null, Forms.YES);
        Forms.answerAll();
        Forms.close(merge);

        Forms.menu("Registrar Pago Masivo de Facturas de Compra");
        MassPaymentDialog w = Forms.window(MassPaymentDialog.class);
        Forms.press(w, "boletasCheck");
        Forms.press(w, "queryButton");
        JTable documents = Forms.field(w, "documentsTable");
        int invoice = Forms.row(documents, "Número", 4701), receipt = Forms.row(documents, "Número", 89);
        assertEquals("Ferretería Central", Forms.cell(documents, invoice, "Proveedor"));
        // Two tornillos at 1.000 come to a total of 2380; less the 1.000 paid, 1380 is expected to
        // follow the invoice to central.
        assertEquals("1380", String.valueOf(Forms.cell(documents, invoice, "Saldo")));
        assertEquals("Ferretería Central", Forms.cell(documents, receipt, "Proveedor"));
        Forms.close(w);
    }

    /** The mass payment's "Período Registro" from the month's first day lists the purchase registered in the month. */
    @Test(timeout = 60000)
    public void massPaymentListsThePurchasesRegisteredInThePeriod() {
        // One tornillo at 1.000, total 1190.
        Forms.close(purchase(4702, "1", "1.000"));
        Forms.menu("Registrar Pago Masivo de Facturas de Compra");
        MassPaymentDialog w = Forms.window(MassPaymentDialog.class);
        Forms.press(w, "registrationDateButton");
        reutil.PeriodDialog period = Forms.window(reutil.PeriodDialog.class);
        // Midnight of the current month's first day in the system time zone, the start of the
        // period.
        java.util.Date first = java.util.Date.from(java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
        // The first spinner of the period dialog is set on the Swing event thread, as Swing
        // components need.
        Forms.onEdt(() -> Forms.all(period, javax.swing.JSpinner.class).get(0).setValue(first));
        Forms.click(period, "Aceptar");
        Forms.press(w, "queryButton");
        JTable documents = Forms.field(w, "documentsTable");
        // 1190, the total of this unpaid purchase, is expected as its balance.
        assertEquals("1190", String.valueOf(Forms.cell(documents, Forms.row(documents, "Número", 4702), "Saldo")));
        Forms.close(w);
    }

    /** Facturar to a supplier made in Ficha Proveedores under the company's own RUT, typed without dots, is refused. */
    @Test(timeout = 60000)
    public void theCompanyAsItsOwnSupplierIsNotInvoiced() {
        // The RUT is typed without dots; the refusal must still see it as the company's own.
        supplierCard("76543210-3", "Nosotros Mismos");
        PurchaseInvoiceDialog2 w = Forms.purchaseFor("mismos", false);
        assertEquals("No puede facturar a la misma empresa.", Forms.answer());
        Forms.close(w);
    }

    /** Registrar Pago Masivo, "Deseleccionar ... archivo CSV": a file row of the purchase's number, type and supplier's RUT without dots takes it out of the selection. */
    @Test(timeout = 90000)
    public void massPaymentFileUnselectsThePurchaseItNames() throws Exception {
        Forms.close(purchase(4801, "1", "1.000"));
        // A temporary file, removed when the JVM exits.
        java.io.File file = java.io.File.createTempFile("pagos", ".csv");
        file.deleteOnExit();
        // One tab-separated row in UTF-8: number 4801, the purchase invoice type code and
        // central's RUT without dots.
        java.nio.file.Files.write(file.toPath(), ("4801\t" + TipoDocumento.FACTURA_COMPRA + "\t76086428-5\n").getBytes("UTF-8"));
        Forms.menu("Registrar Pago Masivo de Facturas de Compra");
        MassPaymentDialog w = Forms.window(MassPaymentDialog.class);
        Forms.press(w, "queryButton");
        JTable documents = Forms.field(w, "documentsTable");
        // Selects the purchase first, so the file can only show its effect by clearing that
        // selection.
        Forms.selectRow(documents, Forms.row(documents, "Número", 4801));
        Forms.press(w, "deselectMenuItem");
        Forms.chooseFile(file);
        // Answers the three prompts with 1, 2 and 3, matching the file's column order of number,
        // type and RUT.
        for (String column : new String[] { "1", "2", "3" })
            Forms.answer(column, null);
        Forms.answer(null, Forms.YES);
        // Only 4801 was selected, so a selection count of zero shows that the file row took it
        // out.
        assertEquals(0, documents.getSelectedRowCount());
        Forms.close(w);
    }

    /** Ficha Proveedores refuses a RUT typed with a letter among its digits (an O for a zero), rather than keeping the digits left as another RUT. */
    @Test(timeout = 60000)
    public void aSuppliersRutTypedWithALetterIsRefused() {
        // The letter O stands where a zero digit belongs; the card must refuse the RUT and not
        // keep 10.475.14-7.
        SupplierEditor card = supplierCard("10.475.14O-7", "Maestranza Los Andes");
        assertEquals("Ingrese un R.U.T. válido", Forms.answer());
        Forms.close(card);
    }

    /** Ficha Proveedores opened from the main window, with the RUT and name typed and Guardar pressed. */
    private static SupplierEditor supplierCard(String rut, String name) {
        // The card is returned still open so callers can read the answer it gives and then close
        // it.
        Forms.menu("Ficha Proveedores");
        SupplierEditor card = Forms.window(SupplierEditor.class);
        Forms.type(card, "rutField", rut);
        Forms.type(card, "nameField", name);
        Forms.press(card, "saveButton");
        return card;
    }

    /** Facturar taking two guides of Ferretería Oeste with the same clavo at 1.000 (3) and at 1.500 (2), grouped: one line of 5 at their average, 1.200. */
    @Test(timeout = 90000)
    public void twoGuidesOfOneProductAtTwoPricesGiveOneLineAtTheirAverage() throws Exception {
        Supplier oeste = new Supplier();
        // A RUT with K as its check character.
        oeste.rut = "76.333.222-K";
        oeste.name = "Ferretería Oeste";
        Store.db.save(oeste);
        Product3 clavo = new Product3();
        clavo.code = "CLA-1";
        clavo.name = clavo.description = "Clavo";
        Store.db.save(clavo);
        // The first guide, folio 620, carries 3 at 1000; the second, folio 621, carries 2 at 1500.
        for (int g = 0; g < 2; g++) {
            facturacion.ent.DispatchGuide guide = new facturacion.ent.DispatchGuide();
            guide.docType = TipoDocumento.GUIA_ELECTRONICA;
            guide.folio = 620 + g;
            guide.number = "" + guide.folio;
            guide.supplierId = oeste.id;
            guide.date = new DateValue();
            LineItem line = new LineItem();
            line.productId = clavo.id;
            line.kind = Product3.KIND_PRODUCT;
            line.description = "Clavo";
            line.quantity = new BigDecimal(3 - g);
            line.netPrice = new BigDecimal(1000 + 500 * g);
            guide.details.add(line);
            Store.db.save(guide);
        }
        PurchaseInvoiceDialog2 w = Forms.purchaseFor("oeste", false);
        Forms.press(w, "addGuidesButton");
        OtherGuiaSelectDialog guides = Forms.window(OtherGuiaSelectDialog.class);
        JTable rows = Forms.find(guides, JTable.class, null);
        // Selects both guide rows at once on the Swing event thread.
        Forms.onEdt(() -> rows.setRowSelectionInterval(0, 1));
        Forms.click(guides, "Aceptar");
        // The group box is ticked before the details are loaded so that the grouping applies to
        // the loaded lines.
        Forms.click((javax.swing.AbstractButton) Forms.field(w, "groupSamePriceBox"));
        Forms.press(w, "loadDetailsButton");
        // The first line is read from the window's document before the window closes.
        LineItem line = (LineItem) ((Invoice2) Forms.field(w, "document")).lines.get(0);
        Forms.close(w);
        assertEquals(0, line.quantity.compareTo(new BigDecimal(5)));
        // (3 × 1000 + 2 × 1500) / 5 = 6000 / 5 = 1200, so one line of quantity 5 at 1200.
        assertEquals(0, line.unitPrice.compareTo(new BigDecimal(1200)));
    }
}
