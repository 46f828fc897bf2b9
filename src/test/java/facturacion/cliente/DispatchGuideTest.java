/*
 * Runs the dispatch-guide window through the main window's Guías items and checks how guides are
 * priced, issued, printed, sent and kept. A one-time setup saves two clients and two products with
 * stock, and every test works on that shared store. For this reason, stock checks read the
 * quantity first and compare the difference rather than a fixed amount. Guides are built with
 * Forms.guide or Forms.guideLines, and the number helpers fill the folio box that the review
 * window's guide items open. Tests then look a guide up by number, read its printed preview text,
 * or query Store.db directly, and they follow electronic guides by polling the window's progress
 * bar.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;


import facturacion.ent.Client;
import facturacion.ent.DispatchGuide;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import facturacion.servicio.Tablas;

/** The dispatch-guide window (DispatchGuideDialog) as the main window's Guías items open it. */
public class DispatchGuideTest {

    /**
     * The supplier saved by the setup, kept so that the transfer test can find its guide by
     * clientId.
     */
    private static Client supplier;

    /**
     * Runs once for the class, so the clients and products saved here, with their stock, are
     * shared by all tests and changed by the tests that issue guides.
     */
    @BeforeClass
    public static void start() {
        Forms.start();
        client("76.111.222-8", "Comercial Andes", "Ferreter\u00eda", "Los Olmos 120");
        supplier = client("77.333.444-7", "Proveedor Uno", "Distribuci\u00f3n", "Camino Real 9");
        product("TOR-10", "Tornillo 10 mm", 100);
        product("CLV-20", "Clavo 20 mm", 50);
    }

    /**
     * Saves a client with the fields a guide prints (RUT, name, giro, address, commune) plus a
     * large credit, and returns it with the id the save gives it.
     */
    private static Client client(String rut, String name, String giro, String address) {
        Client c = new Client();
        c.rut = rut;
        c.name = name;
        c.giro = giro;
        c.address = address;
        c.comunaId = 13101;
        c.commune = "Santiago";
        c.cliCredito = 10000000;
        Store.db.save(c);
        return c;
    }

    private static void product(String code, String name, int price) {
        Product3 p = new Product3();
        p.code = code;
        p.description = p.name = name;
        p.precio = new BigDecimal(price);
        p.unit = "UN";
        Store.db.save(p);
        // Records a movement for the new product through Tablas.mover, dated today, so that the
        // guides have units to take out of stock.
        Tablas.mover(p.id, 1, new BigDecimal(100), 0, 0, 0, new reutil.DateValue());
    }

    /** A client last invoiced one TOR-10 at 80 net. */
    private static void lastSoldAt80(String rut, String name, String giro, String address) throws Exception {
        Client c = client(rut, name, giro, address);
        // The sale is saved through the document service rather than through a window, so its
        // single line at 80 becomes the client's last price for TOR-10 while the list price stays
        // 100.
        facturacion.ent.Invoice2 sale = new facturacion.ent.Invoice2();
        sale.type = TipoDocumento.FACTURA_ELECTRONICA;
        sale.clientId = c.id;
        facturacion.ent.LineItem l = new facturacion.ent.LineItem();
        l.productId = Store.db.first(Product3.class, p -> "TOR-10".equals(p.code)).id;
        l.quantity = BigDecimal.ONE;
        l.unitPrice = l.total = new BigDecimal(80);
        sale.addLine(l);
        facturacion.app.AppContext.documentService.saveDocument(facturacion.app.AppContext.session, sale, null, null);
    }

    /** With "U.P." ticked, a line takes the price the client was last given for the product, not the product's own. */
    @Test(timeout = 120000)
    public void aGuidesLinesPricedWithUPTakeTheClientsLastPrice() throws Exception {
        lastSoldAt80("78.123.456-7", "Vidrios Norte", "Vidrios", "Av. Norte 5");
        // Two TOR-10 at the client's last 80 give a net of 2 × 80 = 160; at the list price the net
        // would be 2 × 100 = 200.
        DispatchGuideDialog d = Forms.guideLines("Despachar a Cliente", "Vidrios", new String[0], "2", "TOR-10");
        // its prices cleared, then priced again with "U.P." ticked
        Forms.press(d, "clearPricesItem");
        Forms.press(d, "lastPriceCheck");
        Forms.press(d, "priceUnpricedItem");
        String net = ((JTextField) Forms.field(d, "netField")).getText();
        Forms.close(d);
        assertEquals("160", net);
        // and so do the lines taken from a transfer voucher
        facturacion.ent.TransferVoucher v = new facturacion.ent.TransferVoucher();
        v.numero = 7;
        facturacion.ent.AdjustmentItem item = new facturacion.ent.AdjustmentItem();
        item.code = "TOR-10";
        item.quantity = BigDecimal.ONE;
        v.items.add(item);
        Store.db.save(v);
        d = Forms.guideLines("Despachar a Cliente", "Vidrios", new String[0]);
        Forms.press(d, "lastPriceCheck");
        Forms.press(d, "addFromTransferVoucherItem");
        Forms.answer("7", "OK");
        Forms.choose(DetailSelectDialog.class, "TOR-10");
        net = ((JTextField) Forms.field(d, "netField")).getText();
        Forms.close(d);
        assertEquals("80", net);
    }

    /** With "Precios c/IVA" ticked, a line priced from the lists, or with "U.P." at the client's last price, takes the price with VAT. */
    @Test(timeout = 120000)
    public void aGuideWithPricesWithVatPricesItsLinesWithVat() throws Exception {
        lastSoldAt80("79.555.666-4", "Cristales Sur", "Cristaler\u00eda", "Av. Sur 7");
        // the list's 100 a unit, and the client's last 80, both net
        for (String[] client : new String[][] { { "Andes", "200" }, { "Cristales", "160" } }) {
            DispatchGuideDialog d = Forms.guideLines("Despachar a Cliente", client[0], new String[0], "2", "TOR-10");
            Forms.press(d, "pricesWithVatCheck");
            Forms.press(d, "clearPricesItem");
            // "U.P." is ticked only for the Cristales client, whose last price differs from the
            // list price; with "Precios c/IVA" ticked, the net field must still show two net
            // units, 200 or 160.
            if (client[0].startsWith("Cristales"))
                Forms.press(d, "lastPriceCheck");
            Forms.press(d, "priceUnpricedItem");
            String net = ((JTextField) Forms.field(d, "netField")).getText();
            Forms.close(d);
            assertEquals(client[1], net);
        }
    }

    /** A transfer voucher's lines carry their products: Valorizar prices them again and the guide takes them out of stock. */
    @Test(timeout = 120000)
    public void aGuideWithATransferVouchersLinesPricesThemAgainAndTakesThemOutOfStock() {
        // Stock is read first because other tests also dispatch CLV-20 from the shared store.
        BigDecimal nails = Forms.stock("CLV-20");
        facturacion.ent.TransferVoucher v = new facturacion.ent.TransferVoucher();
        v.numero = 8;
        facturacion.ent.AdjustmentItem item = new facturacion.ent.AdjustmentItem();
        item.code = "CLV-20";
        item.quantity = new BigDecimal(4);
        v.items.add(item);
        Store.db.save(v);
        DispatchGuideDialog d = Forms.guideLines("Despachar a Cliente", "Andes", new String[0]);
        Forms.press(d, "addFromTransferVoucherItem");
        Forms.answer("8", "OK");
        Forms.choose(DetailSelectDialog.class, "CLV-20");
        // The voucher's line is cleared and priced again from the list: 4 × 50 = 200 net.
        Forms.press(d, "clearPricesItem");
        Forms.press(d, "priceUnpricedItem");
        assertEquals("200", ((JTextField) Forms.field(d, "netField")).getText());
        // Three steps on and then Guardar issue the guide, which is what takes the 4 units out of
        // stock.
        for (String step : new String[] { "nextButton", "nextButton", "nextButton", "saveButton" })
            Forms.press(d, step);
        Forms.close(d);
        assertEquals(0, nails.subtract(new BigDecimal(4)).compareTo(Forms.stock("CLV-20")));
    }

    /** The guide-number box the document popup's guide items open: the type and the number. */
    private static void number(String folio) {
        // Without a type, the folio box is set to a manual guide.
        number(TipoDocumento.GUIA_MANUAL, folio);
    }

    /**
     * Expects the FolioDialog to be open already; it picks the type by its display name from
     * TipoDocumento, types the number and accepts the box.
     */
    private static void number(int type, String folio) {
        Window w = Forms.window(FolioDialog.class);
        Forms.select((JComboBox<?>) Forms.field(w, "typeCombo"), TipoDocumento.getName(type));
        Forms.type(w, "folioField", folio);
        Forms.click(w, "Aceptar");
    }

    @Test(timeout = 180000)
    public void aGuideToAClientIsIssuedWithItsFolioTakesItsLinesOutOfStockAndIsFoundAgainByNumber() {
        BigDecimal screws = Forms.stock("TOR-10"), nails = Forms.stock("CLV-20");
        // Three TOR-10 and two CLV-20 with the dispatch-guide radio; the window comes back with
        // the folio in guideNumberField.
        DispatchGuideDialog d = Forms.guide("Despachar a Cliente", "Andes", new String[] { "dispatchGuideRadio" }, "3", "TOR-10", "2", "CLV-20");
        assertEquals(2, ((JTable) Forms.field(d, "detailsTable")).getRowCount());
        // the stock step names each line's item
        assertEquals("Tornillo 10 mm", Forms.cell(Forms.field(d, "stockOutTable"), 0, "\u00cdtem"));
        int folio = Integer.parseInt(((JTextField) Forms.field(d, "guideNumberField")).getText());
        assertTrue(folio > 0);
        Forms.close(d);
        assertEquals(0, screws.subtract(new BigDecimal(3)).compareTo(Forms.stock("TOR-10")));
        assertEquals(0, nails.subtract(new BigDecimal(2)).compareTo(Forms.stock("CLV-20")));

        Forms.menu("Revisar Gu\u00eda por N\u00famero");
        DispatchGuideDialog review = Forms.window(DispatchGuideDialog.class);
        Forms.press(review, "similarGuideItem");
        // A number 98 past the one issued is looked up first; the window reports it missing and
        // leaves the details table empty.
        number(String.valueOf(folio + 98));
        assertTrue(Forms.answer().startsWith("NO EXISTE la Gu\u00eda de Despacho"));
        assertEquals(0, ((JTable) Forms.field(review, "detailsTable")).getRowCount());

        // The issued number then loads the guide with its client and both lines, in the order they
        // were entered.
        Forms.press(review, "similarGuideItem");
        number(String.valueOf(folio));
        assertEquals("Comercial Andes", ((JTextField) Forms.field(review, "nameField")).getText());
        JTable lines = Forms.field(review, "detailsTable");
        assertEquals(2, lines.getRowCount());
        assertEquals("TOR-10", Forms.cell(lines, 0, "C\u00f3digo"));
        assertEquals("CLV-20", Forms.cell(lines, 1, "C\u00f3digo"));
        Forms.close(review);
    }

    @Test(timeout = 120000)
    public void aTransferGuideIsSavedAsATransferWithTheTransferTextTakesItsLinesOutOfStockAndPrintsItsTransferType() throws Exception {
        // Stock is read before the guide, since the other guides in this class also take CLV-20
        // out.
        BigDecimal nails = Forms.stock("CLV-20");
        DispatchGuideDialog d = Forms.guide("Despachar a Proveedor (traslado)", "Proveedor", new String[] { "transferRadio" }, "4", "CLV-20");
        String folio = ((JTextField) Forms.field(d, "guideNumberField")).getText();
        Forms.press(d, "printButton");
        // The preview is found by a title carrying the folio and read back as text whose cells are
        // separated by "|".
        String text = Forms.printed("Vista previa: Gu\u00eda de Despacho Electr\u00f3nica_" + folio);
        Forms.close(d);
        // The transfer text shows the company's origin address and the transfer type.
        assertTrue(text, text.contains("|Dir.Origen: |Av. Principal 100, Santiago|Tipo Traslado: |Traslado interno|"));
        assertEquals(0, nails.subtract(new BigDecimal(4)).compareTo(Forms.stock("CLV-20")));
        // no window of the build shows the kind of dispatch a kept guide was saved with
        DispatchGuide guide = Store.db.first(DispatchGuide.class, g -> g.clientId == supplier.id);
        assertEquals(DispatchGuide.KIND_TRANSFER, guide.dispatchKind);
        assertEquals("Traslado de mercader\u00eda, no constituye venta.", guide.comment);
    }

    @Test(timeout = 120000)
    public void anElectronicGuideIsSentToTheSiiThenPrintedWithItsLinesAndTotalsAndOpenedFromEnviarPdf() throws Exception {
        // No radio is pressed here, and the preview title below names an electronic guide.
        DispatchGuideDialog d = Forms.guide("Despachar a Cliente", "Andes", new String[0], "3", "TOR-10", "2", "CLV-20");
        String folio = ((JTextField) Forms.field(d, "guideNumberField")).getText();
        JProgressBar sending = Forms.field(d, "barraProgreso");
        // Waits up to 200 × 50 ms, about 10 seconds, for the bar to end with "por el SII"; after
        // that the test goes on anyway, and the assertions below catch a guide that was not
        // accepted.
        for (int i = 0; i < 200 && !String.valueOf(sending.getString()).endsWith("por el SII"); i++)
            Forms.sleep(50);
        InvoicePrinter shown = Forms.field(d, "billingPanel");
        assertEquals(folio, "" + shown.getDocumento().number);
        assertNotNull("the window's preview is stamped, not VISTA PREVIA", shown.getTEDQR());
        Forms.press(d, "printButton");
        String text = Forms.printed("Vista previa: Gu\u00eda de Despacho Electr\u00f3nica_" + folio);
        // "Enviar PDF" opens a preview whose panel's owner is the printer holding the guide, so
        // its number must match the folio too.
        Forms.press(d, "sendPdfEmailButton");
        Window opened = Forms.window("Preview (zoom");
        InvoicePrinter sent = (InvoicePrinter) Forms.find(opened, PreviewPanel6.class, null).owner;
        Forms.close(opened);
        Forms.close(d);
        assertEquals(folio, "" + sent.getDocumento().number);
        assertTrue(text, text.contains("|N\u00b0 " + folio + "|"));
        assertTrue(text, text.contains("|Tornillo 10 mm|") && text.contains("|Clavo 20 mm|"));
        // Lines of 3 × 100 = 300 and 2 × 50 = 100 give a net of 400, VAT of 76 (19% of 400) and a
        // total of 476.
        assertTrue(text, text.contains("|400|") && text.contains("|76|") && text.contains("|476|"));
    }

    /** The SII refuses a guide to a RUT whose check digit is wrong: the window says so and doesn't print it. */
    @Test(timeout = 120000)
    public void theSiiRejectsAnElectronicGuideToAWrongRutAndItIsNotPrinted() {
        // The RUT has the same digits as the Andes client but ends in 3 instead of 8.
        client("76.111.222-3", "Constructora Errada", "Construcci\u00f3n", "Los Olmos 130");
        DispatchGuideDialog d = Forms.guide("Despachar a Cliente", "Errada", new String[0], "1", "CLV-20");
        JProgressBar sending = Forms.field(d, "barraProgreso");
        // Polls until the bar's text starts with "Envío con", which is the prefix of the failed
        // state checked next.
        for (int i = 0; i < 200 && !String.valueOf(sending.getString()).startsWith("Env\u00edo con"); i++)
            Forms.sleep(50);
        assertEquals("Env\u00edo con problemas", sending.getString());
        Forms.press(d, "printButton");
        // Printing a guide whose sending failed is refused with a message instead of a preview.
        assertEquals("Hubo env\u00edo o documento con problemas. No se puede imprimir.", Forms.answer());
        Forms.close(d);
    }

    /** On the seeded printer, the machine's print service (Debian's CUPS-PDF queue, README). */
    @Test(timeout = 120000)
    public void aManualGuideIsPrintedOnTheChosenPrinterOfThisMachineWithItsLinesAndTotals() throws Exception {
        // Three TOR-10 at 100 print as a 300 line, and with the two CLV-20 the total is 476, as in
        // the electronic guide.
        DispatchGuideDialog d = Forms.guide("Despachar a Cliente", "Andes", new String[] { "dispatchGuideRadio" }, "3", "TOR-10", "2", "CLV-20");
        Forms.press(d, "printButton");
        Forms.choose(PrinterPicker.class, "Principal");
        String text = Forms.printed("Vista previa: Guia");
        Forms.close(d);
        assertTrue(text, text.contains("|Tornillo 10 mm|") && text.contains("|Clavo 20 mm|"));
        assertTrue(text, text.contains("|300|") && text.contains("|476|"));
    }

    /** A printer added in Impresoras para Documentos Tributarios, named by the machine's print service picked with "...". */
    @Test(timeout = 120000)
    public void aManualGuideIsPrintedOnAPrinterAddedForThisMachine() throws Exception {
        // Adds a printer named "PDF", taking the machine's print service from "..." by answering
        // OK, with the second font and the second size chosen.
        Forms.menu("Impresoras para Documentos Tributarios");
        PrinterDialog p = Forms.window(PrinterDialog.class);
        Forms.press(p, "btnAdd");
        Forms.type(p, "fieldName", "PDF");
        Forms.press(p, "btnBrowseName");
        Forms.answer(null, "OK");
        Forms.type(p, "fieldDescription", "Impresora Bodega");
        // The combos are changed on the event dispatch thread, where Swing expects its components
        // to be touched.
        Forms.onEdt(() -> {
            ((JComboBox) Forms.field(p, "fontCombo")).setSelectedIndex(1);
            ((JComboBox) Forms.field(p, "fontSizeCombo")).setSelectedIndex(1);
        });
        Forms.press(p, "btnSave");
        Forms.close(p);
        DispatchGuideDialog d = Forms.guide("Despachar a Cliente", "Andes", new String[] { "dispatchGuideRadio" }, "3", "TOR-10");
        Forms.press(d, "printButton");
        // The new printer is picked by its description.
        Forms.choose(PrinterPicker.class, "Bodega");
        String text = Forms.printed("Vista previa: Guia");
        Forms.close(d);
        assertTrue(text, text.contains("|Tornillo 10 mm|") && text.contains("|300|"));
    }

    /**
     * A supplier's electronic guide of number 500, loaded from its XML and registered from the
     * received DTEs' window, beside the company's electronic guide renumbered 500.
     */
    @Test(timeout = 120000)
    public void aSuppliersGuideReceivedTakesNoneOfTheCompanysGuideNumbersNorIsListedAmongItsGuides() throws Exception {
        // Loads the supplier's XML with number 500 and totals of 45000 + 8550 = 53550 for a
        // Cemento line, then registers it from the received DTEs' window by that number.
        Forms.receiveXml(new Object[] { 52, 500, "76086428-5", 45000, 8550, 53550, "Cemento" });
        Forms.register(500);
        DispatchGuideDialog d = Forms.guide("Despachar a Cliente", "Andes", new String[0], "1", "CLV-20");
        // The company's guide is renumbered to 500 with Corregir; the answers give the number, say
        // yes to the first question and no to the second.
        Forms.press(d, "correctButton");
        Forms.answer("500", null);
        Forms.answer(null, Forms.YES);
        Forms.answer(null, Forms.NO);
        assertEquals("500", ((JTextField) Forms.field(d, "guideNumberField")).getText());
        Forms.close(d);

        Forms.menu("Revisar Gu\u00eda por N\u00famero");
        DispatchGuideDialog review = Forms.window(DispatchGuideDialog.class);
        Forms.press(review, "similarGuideItem");
        // Looked up as an electronic guide, number 500 opens the company's guide to Andes, not the
        // supplier's.
        number(TipoDocumento.GUIA_ELECTRONICA, "500");
        assertEquals("Comercial Andes", ((JTextField) Forms.field(review, "nameField")).getText());
        Forms.close(review);
        Forms.menu("Listar Detalles de Gu\u00edas");
        ReportDialog2 w = Forms.window(ReportDialog2.class);
        Forms.press(w, "queryButton");
        JTable details = Forms.field(w, "detailsTable");
        // The details list has a row for number 500 with the company's Clavo line and no row for
        // the supplier's Cemento.
        assertEquals("Clavo 20 mm", Forms.cell(details, Forms.row(details, "N\u00famero", 500), "Descripci\u00f3n"));
        assertTrue(Forms.row(details, "Descripci\u00f3n", "Cemento") < 0);
        Forms.close(w);
    }

    @Test(timeout = 120000)
    public void aSavedGuideIsRenumberedAnnullingItsNumberAndFoundUnderItsNewNumber() {
        DispatchGuideDialog d = Forms.guide("Despachar a Cliente", "Andes", new String[] { "dispatchGuideRadio" }, "1", "CLV-20");
        String old = ((JTextField) Forms.field(d, "guideNumberField")).getText();
        // Renumbers the guide to 77, answering yes to both confirmations.
        Forms.press(d, "correctButton");
        Forms.answer("77", null);
        Forms.answer(null, Forms.YES);
        Forms.answer(null, Forms.YES);
        assertEquals("77", ((JTextField) Forms.field(d, "guideNumberField")).getText());
        Forms.close(d);

        Forms.menu("Revisar Gu\u00eda por N\u00famero");
        DispatchGuideDialog review = Forms.window(DispatchGuideDialog.class);
        Forms.press(review, "similarGuideItem");
        number("77");
        assertEquals("Comercial Andes", ((JTextField) Forms.field(review, "nameField")).getText());
        assertEquals("CLV-20", Forms.cell(Forms.field(review, "detailsTable"), 0, "C\u00f3digo"));
        // Redoing the old number shows that it is annulled and holds no data.
        Forms.press(review, "redoGuideItem");
        number(old);
        assertTrue(Forms.answer().endsWith("N\u00b0" + old + " est\u00e1 ANULADA y sin datos registrados"));
        Forms.close(review);
    }

    /** A guide redone with "Reemplazar" leaves its number annulled: renumbering its replacement to it is refused, and changes nothing. */
    @Test(timeout = 120000)
    public void theReplacementOfAGuideIsNotRenumberedToTheReplacedNumber() {
        DispatchGuideDialog d = Forms.guide("Despachar a Cliente", "Andes", new String[0], "1", "CLV-20");
        String old = ((JTextField) Forms.field(d, "guideNumberField")).getText();
        Forms.close(d);
        Forms.menu("Revisar Gu\u00eda por N\u00famero");
        DispatchGuideDialog review = Forms.window(DispatchGuideDialog.class);
        // Redoing the electronic guide by its number with "Reemplazar" issues a replacement after
        // the steps, and Corregir is then pressed on that replacement.
        Forms.press(review, "redoGuideItem");
        number(TipoDocumento.GUIA_ELECTRONICA, old);
        Forms.answer(null, "Reemplazar");
        for (String step : new String[] { "nextButton", "nextButton", "nextButton", "saveButton", "correctButton" })
            Forms.press(review, step);
        String replacement = ((JTextField) Forms.field(review, "guideNumberField")).getText();
        // Renumbering the replacement to the replaced number is refused as already existing; both
        // the field and the store keep the replacement's own number.
        Forms.answer(old, null);
        Forms.answer(null, Forms.YES);
        Forms.answer(null, Forms.YES);
        assertEquals("YA EXISTE " + TipoDocumento.getName(TipoDocumento.GUIA_ELECTRONICA) + " N\u00b0" + old, Forms.answer());
        assertEquals(replacement, ((JTextField) Forms.field(review, "guideNumberField")).getText());
        Forms.close(review);
        // The folio is compared as text because the replacement's number was read from a text
        // field.
        assertNotNull(Store.db.first(DispatchGuide.class, g -> ("" + g.folio).equals(replacement) && g.docType == TipoDocumento.GUIA_ELECTRONICA));
    }

    /** A manual guide redone with "Reemplazar" leaves its number annulled: the next manual guide takes another, and is refused it typed. */
    @Test(timeout = 120000)
    public void aNumberLeftByAReplacedGuideIsNotIssuedAgain() {
        DispatchGuideDialog d = Forms.guide("Despachar a Cliente", "Andes", new String[] { "dispatchGuideRadio" }, "1", "CLV-20");
        String old = ((JTextField) Forms.field(d, "guideNumberField")).getText();
        Forms.close(d);
        Forms.menu("Revisar Gu\u00eda por N\u00famero");
        DispatchGuideDialog review = Forms.window(DispatchGuideDialog.class);
        Forms.press(review, "redoGuideItem");
        number(old);
        Forms.answer(null, "Reemplazar");
        for (String step : new String[] { "nextButton", "nextButton", "nextButton", "saveButton" })
            Forms.press(review, step);
        Forms.close(review);
        d = Forms.guide("Despachar a Cliente", "Andes", new String[] { "dispatchGuideRadio" }, "1", "CLV-20");
        // The next manual guide gets a number other than the annulled one.
        assertNotEquals(old, ((JTextField) Forms.field(d, "guideNumberField")).getText());
        Forms.close(d);
        d = Forms.guideLines("Despachar a Cliente", "Andes", new String[] { "dispatchGuideRadio" }, "1", "CLV-20");
        for (int i = 0; i < 3; i++)
            Forms.press(d, "nextButton");
        // Typing the annulled number at the last step is refused on save with the same YA EXISTE
        // message.
        Forms.type(d, "guideNumberField", old);
        Forms.press(d, "saveButton");
        assertEquals("YA EXISTE " + TipoDocumento.getName(TipoDocumento.GUIA_MANUAL) + " N\u00b0" + old, Forms.answer());
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void anElectronicGuidePrintsTheSellerOfTheClientsCardAndTheReferenceGiven() throws Exception {
        facturacion.ent.Seller ana = new facturacion.ent.Seller();
        ana.name = "Ana Rojas";
        Store.db.save(ana);
        Client c = client("77.888.999-4", "Maderas Sur", "Maderas", "Los Pinos 3");
        c.sellerId = ana.id;
        // The seller is filled in from the client's card, which is linked to the saved seller by
        // id.
        DispatchGuideDialog d = Forms.guideLines("Despachar a Cliente", "Maderas", new String[0], "1", "CLV-20");
        assertEquals("Ana Rojas", ((JTextField) Forms.field(d, "sellerField")).getText());
        Forms.press(d, "nextButton");
        Forms.press(d, "pickOtherDocsButton");
        ReferenceEditor r = Forms.window(ReferenceEditor.class);
        // At the second step, a reference of kind 802 with folio 4500 and a reason is added.
        Forms.select(Forms.field(r, "kindCombo"), "802 - Nota de Pedido");
        Forms.type(r, "folioField", "4500");
        Forms.type(r, "reasonField", "Pedido");
        Forms.click(r, "Aceptar");
        Forms.press(d, "nextButton");
        Forms.press(d, "nextButton");
        Forms.press(d, "saveButton");
        JProgressBar sending = Forms.field(d, "barraProgreso");
        for (int i = 0; i < 200 && !String.valueOf(sending.getString()).endsWith("por el SII"); i++)
            Forms.sleep(50);
        Forms.press(d, "printButton");
        String text = Forms.printed("Vista previa: Gu\u00eda de Despacho Electr\u00f3nica_"
                + ((JTextField) Forms.field(d, "guideNumberField")).getText());
        Forms.close(d);
        String today = "" + new reutil.DateValue();
        // Today's date appears twice in the preview, as the issue date and as the reference's
        // date.
        assertTrue(text, text.contains("|Ciudad:|Santiago|Fecha Emisi\u00f3n:|" + today + "|Vendedor:|Ana Rojas|"));
        assertTrue(text, text.contains("|Referencia:|Nota de Pedido N\u00b0 4500 del " + today + ": Pedido|"));
    }

    /** A purchase's lines keep its prices when a factor of 0, refused, is unticked before Aceptar. */
    @Test(timeout = 120000)
    public void aPurchasesLinesKeepItsPricesWhenARefusedFactorIsUnticked() {
        // A purchase invoice numbered 9101 from a new supplier, with two TOR-10 at 80 and a total
        // of 160.
        facturacion.ent.Supplier s = new facturacion.ent.Supplier();
        s.name = "Ferreteria Factor";
        Store.db.save(s);
        facturacion.ent.Invoice2 p = new facturacion.ent.Invoice2();
        p.type = TipoDocumento.FACTURA_COMPRA;
        p.number = 9101;
        p.supplierId = s.id;
        facturacion.ent.LineItem l = new facturacion.ent.LineItem();
        l.productId = Store.db.first(Product3.class, x -> "TOR-10".equals(x.code)).id;
        l.code = "TOR-10";
        l.quantity = new BigDecimal(2);
        l.unitPrice = l.sourceNetPrice = new BigDecimal(80);
        l.total = new BigDecimal(160);
        p.addLine(l);
        Store.db.save(p);
        DispatchGuideDialog d = Forms.guideLines("Despachar a Cliente", "Andes", new String[0]);
        Forms.press(d, "addFromPurchaseInvoiceItem");
        Forms.choose(PurchaseSelectDialog.class, "9101");
        Forms.choose(DetailSelectDialog.class, "TOR-10");
        PurchaseImportOptionsDialog o = Forms.window(PurchaseImportOptionsDialog.class);
        Forms.press(o, "factorCheck");
        Forms.type(o, "factorField", "0");
        Forms.press(o, "acceptButton");
        // A factor of 0 is refused with a message, and the options window stays open so it can be
        // accepted again.
        assertEquals("Indique un factor mayor que cero", Forms.answer());
        Forms.press(o, "factorCheck");
        Forms.press(o, "acceptButton");
        // With the factor unticked, the line keeps its purchase price: 2 × 80 = 160.
        String net = ((JTextField) Forms.field(d, "netField")).getText();
        Forms.close(d);
        assertEquals("160", net);
    }
}
