/*
 * Drives the main window's sales lists end to end through the Forms helper and checks what each
 * list shows, filters and changes. One class-level setup starts the application and saves two
 * clients, the SL-1 Tornillo and the C-9 Cemento. After that, every test adds its own facturas,
 * notes, boletas or guides to the same store through the factura and note helpers or Forms. Tests
 * therefore never count rows. They find a document by the number it was given, and they check that
 * another document's number is absent with -1.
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

import facturacion.ent.Client;
import facturacion.ent.Documento;
import facturacion.ent.LineItem;
import facturacion.ent.OpcionRespuesta;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.TipoDocumento;
import facturacion.ent.Totals;
import facturacion.servicio.Store;
import facturacion.servicio.Tablas;
import reutil.DateValue;

/** The sales lists of the main window: their filters, orders, the rows they open and what they change. */
public class SalesListsTest {

    /**
     * Saved once for the whole class and shared by every test. "Almacén Bío" sorts before
     * "Zapatería Sur", and the order test depends on that.
     */
    private static Client sur, bio;

    /**
     * Runs once before any test, so every test sees the same two clients and two products plus
     * whatever documents earlier tests left in the store.
     */
    @BeforeClass
    public static void start() throws Exception {
        Forms.start();
        sur = client("76.111.222-3", "Zapatería Sur");
        bio = client("77.333.444-5", "Almacén Bío");
        // The tests read this import back as a cost of 600 and a price of 1000 for SL-1. A factura
        // of one Tornillo shows Costo 600 and Margen 400 in the costs list.
        ProductosTest.importar("SL-1\t\tTornillo\tUN\t600\t1000\t100\t");
        product("C-9", "Cemento", 4000);
    }

    /**
     * Fills every field a factura's client step reads, saves the client and returns what
     * Store.db.save gives back. The seller test sets sellerId on that returned client after the
     * save.
     */
    private static Client client(String rut, String name) {
        Client c = new Client();
        c.rut = rut;
        c.name = name;
        c.giro = "Comercio";
        c.address = "Los Olmos 120";
        c.comunaId = 13101;
        c.commune = "Santiago";
        c.cliCredito = 1000000;
        return Store.db.save(c);
    }

    /**
     * Saves the product at the given price, then records a movement of 100 for it dated today
     * through Tablas.mover. The guide test takes 3 Cemento at 4000 from it and expects 12.000.
     */
    private static void product(String code, String name, int price) {
        Product3 p = new Product3();
        p.code = code;
        p.description = p.name = name;
        p.precio = new BigDecimal(price);
        Store.db.save(p);
        Tablas.mover(p.id, 1, new BigDecimal(100), 0, 0, 0, new DateValue());
    }

    /** A factura to the client through the main window's "Factura", of one Tornillo at 1000, left on credit; its number. */
    private static int factura(String client) {
        // Sells one SL-1 to the client matched by the text given, then presses btnNextStep once.
        // The folio read after that press is the number the list tests look the factura up by.
        InvoiceDialog w = Forms.sale("Factura", client, false, "SL-1");
        Forms.press(w, "btnNextStep");
        int number = Integer.parseInt(((JTextField) Forms.field(w, "folioField")).getText());
        Forms.close(w);
        return number;
    }

    /** An approved sales note in the store (no window of the build issues one), of 5 at 200 for the client. */
    private static void note(int number, Client client) {
        // Built directly in the store with no window. The line's total of 1000 is set by hand to
        // match 5 × 200, and its Totals is left new.
        Documento n = new Documento();
        n.type = TipoDocumento.NOTA_VENTA;
        n.number = number;
        n.date = new DateValue();
        n.clientId = client.id;
        n.approvalStatus = OpcionRespuesta.APROBADA;
        n.totals = new Totals();
        LineItem l = new LineItem();
        l.description = "Perno";
        l.quantity = new BigDecimal(5);
        l.unitPrice = new BigDecimal(200);
        l.total = new BigDecimal(1000);
        n.lines.add(l);
        Store.db.save(n);
    }

    /** "Ver Consolidado Productos Pendientes": what a note still owes, at the price of the list chosen. */
    @Test(timeout = 90000)
    public void pendingProductsAreValuedAtTheChosenPriceList() {
        // The "Descuentos" list prices SL-1 at 800 instead of the 1000 of the base import. That
        // difference is what the Valor assertion tells apart.
        ProductosTest.importar("Descuentos", new String[0], "SL-1\t\tTornillo\tUN\t600\t800\t\t");
        Product3 tornillo = Store.db.first(Product3.class, p -> "SL-1".equals(p.code));
        note(320, sur);
        // Ties the note's Perno line to the Tornillo product so the consolidation groups what the
        // note owes under code SL-1.
        LineItem l = (LineItem) Store.db.first(Documento.class, d -> d.number == 320).lines.get(0);
        l.productId = tornillo.id;
        Forms.menu("Ver Consolidado Productos Pendientes");
        ConsolidatedPendingSalesDialog w = Forms.window(ConsolidatedPendingSalesDialog.class);
        Forms.press(w, "netSaleRadio");
        Forms.press(w, "priceListButton");
        Forms.choose(PriceListChooserDialog.class, "Descuentos");
        // The query runs only after the price list has been chosen, so the values come out at
        // Descuentos prices.
        Forms.press(w, "queryButton");
        JTable pending = Forms.field(w, "resultsTable");
        int row = Forms.row(pending, "Código", "SL-1");
        // The note owes all 5 units. They are valued 5 × 800 = 4000 at the chosen list, not 5 ×
        // 200 = 1000 at the note's own price.
        assertEquals("5", String.valueOf(Forms.cell(pending, row, "Pendiente")));
        assertEquals("4000", String.valueOf(Forms.cell(pending, row, "Valor")));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void boletasOfTheBranchAreListedWithTheirLines() throws Exception {
        // A boleta numbered 601 with a Tornillo line totalling 10000, issued from the branch the
        // list is then filtered by.
        Forms.boleta(601, "Tornillo", "10000");
        Forms.menu("Listar Boletas");
        BoletaListDialog w = Forms.window(BoletaListDialog.class);
        Forms.press(w, "btnSucursal");
        Forms.choose(BranchChooser.class, "Casa Matriz");
        Forms.press(w, "btnConsultar");
        JTable boletas = Forms.field(w, "tablaBoletas");
        int row = Forms.row(boletas, "Número", 601);
        assertEquals("Casa Matriz", Forms.cell(boletas, row, "Sucursal"));
        // The boletas table holds the raw total 10000. The detail table filled by selecting the
        // row shows the formatted "10.000".
        assertEquals("10000", String.valueOf(Forms.cell(boletas, row, "Total")));
        Forms.selectRow(boletas, row);
        assertEquals("10.000", Forms.cell(Forms.field(w, "tablaDetalles"), 0, "Total"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aSalesNoteOpensFromItsList() {
        // Net 1000 (5 at 200). The document view opened from the list shows a total of 1.190, that
        // is 190 above the net.
        note(300, sur);
        Forms.menu("Ventas", "Notas de Venta...", "Listar Notas de Venta");
        ListadoNotasVentaDialog w = Forms.window(ListadoNotasVentaDialog.class);
        Forms.press(w, "botonConsultar");
        JTable notes = Forms.field(w, "tablaNotas");
        Forms.open(notes, Forms.row(notes, "Número", 300));
        DocumentViewDialog view = Forms.window(DocumentViewDialog.class);
        assertEquals("1.190", ((JTextField) Forms.field(view, "totalField")).getText());
        Forms.close(view);
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theWebViewShowsTheComunaAssignedToANote() {
        note(305, bio);
        Forms.menu("Listar Notas de Venta, vista reasignación comunas página web");
        ListadoNotasVentaDialog2 w = Forms.window(ListadoNotasVentaDialog2.class);
        Forms.press(w, "botonConsultar");
        JTable notes = Forms.field(w, "notasView");
        // Selects note 305 so the comuna button applies Providencia to it. The second consultation
        // rereads the list, and the Comuna Fact. column reflects the change.
        Forms.selectRow(notes, Forms.row(notes, "Número", 305));
        Forms.press(w, "botonComunaFacturacion");
        Forms.choose(SelectorComuna.class, "Providencia");
        Forms.press(w, "botonConsultar");
        assertEquals("Providencia", Forms.cell(notes, Forms.row(notes, "Número", 305), "Comuna Fact."));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theWebViewListsTheNotesOfTheClientChosenAlone() {
        note(306, sur);
        note(307, bio);
        Forms.menu("Listar Notas de Venta, vista reasignación comunas página web");
        ListadoNotasVentaDialog2 w = Forms.window(ListadoNotasVentaDialog2.class);
        // With Almacén Bío chosen as the client, note 307 (Bío) must be listed and note 306 (Sur)
        // must not.
        Forms.press(w, "botonCliente");
        Forms.choose(ClientChooser.class, "Almacén Bío");
        Forms.press(w, "botonConsultar");
        JTable notes = Forms.field(w, "notasView");
        assertTrue(Forms.row(notes, "Número", 307) >= 0);
        assertEquals(-1, Forms.row(notes, "Número", 306));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aSalesNoteIsAnnulledOnce() {
        note(310, sur);
        Forms.menu("Registrar Nota de Venta Nula");
        SalesNoteVoidDialog w = Forms.window(SalesNoteVoidDialog.class);
        Forms.press(w, "registeredRadio");
        String[] messages = new String[2];
        // Registers the same number twice. Only the first attempt asks for a confirmation,
        // answered yes. Each pass keeps the message that follows, first the success and then the
        // refusal.
        for (int i = 0; i < 2; i++) {
            Forms.type(w, "noteInputField", "310");
            Forms.press(w, "registerButton");
            if (i == 0)
                Forms.answer(null, Forms.YES);
            messages[i] = Forms.answer();
        }
        assertTrue(messages[0], messages[0].endsWith("N°310 como NULA."));
        assertTrue(messages[1], messages[1].endsWith("N° 310 YA está ANULADA."));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theProductsCostAndThenAManualCostGiveTheMarginShown() throws Exception {
        // One Tornillo at 1000 with a product cost of 600, so the list first shows Costo 600 and
        // Margen 400.
        int f = factura("Sur");
        Forms.menu("Listar Facturas y Boletas, vista con info de Costos");
        InvoiceCostListDialog w = Forms.window(InvoiceCostListDialog.class);
        Forms.press(w, "queryButton");
        JTable documents = Forms.field(w, "invoicesTable");
        int row = Forms.row(documents, "Número", f);
        assertEquals("600", String.valueOf(Forms.cell(documents, row, "Costo")));
        assertEquals("400", String.valueOf(Forms.cell(documents, row, "Margen")));
        Forms.selectRow(documents, row);
        Forms.selectRow(Forms.field(w, "detailTable"), 0);
        Forms.press(w, "assignCostButton");
        // A manual cost of 700 on the only line replaces the product's 600 and gives Margen 1000 −
        // 700 = 300.
        Forms.answer("700", null);
        assertEquals("700", String.valueOf(Forms.cell(documents, row, "Costo")));
        assertEquals("300", String.valueOf(Forms.cell(documents, row, "Margen")));
        // taken off, the line's cost is its product's again
        Forms.selectRow(Forms.field(w, "detailTable"), 0);
        Forms.press(w, "removeCostButton");
        // Once the manual cost is removed, the line's cost type goes back to PRO, the product's
        // cost.
        assertEquals("PRO", Forms.cell(Forms.field(w, "detailTable"), 0, "Tipo Costo"));
        // Opening the same row must still bring up the document view after the cost changes.
        Forms.open(documents, row);
        Forms.close(Forms.window(DocumentViewDialog.class));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theCostsListAndTheDayOfBoletearCortoLeaveOutASuppliersInvoice() throws Exception {
        int mine = factura("Sur");
        // A supplier's invoice 7002 arrives as XML and is registered. It is a purchase, so neither
        // the costs list nor the Boletear Corto day list may show it, while the company's own
        // factura appears in both.
        Forms.receiveXml(new Object[] { 33, 7002, "76086428-5", 10000, 1900, 11900, "Clavo" });
        Forms.register(7002);
        Forms.menu("Listar Facturas y Boletas, vista con info de Costos");
        InvoiceCostListDialog w = Forms.window(InvoiceCostListDialog.class);
        Forms.press(w, "queryButton");
        JTable documents = Forms.field(w, "invoicesTable");
        assertTrue(Forms.row(documents, "Número", mine) >= 0);
        assertEquals(-1, Forms.row(documents, "Número", 7002));
        Forms.close(w);
        Forms.menu("Boletear Corto");
        ReceiptDialog day = Forms.window(ReceiptDialog.class);
        Forms.press(day, "refreshButton");
        JTable receipts = Forms.field(day, "receiptsTable");
        assertTrue(Forms.row(receipts, "Número", mine) >= 0);
        assertEquals(-1, Forms.row(receipts, "Número", 7002));
        Forms.close(day);
    }

    @Test(timeout = 60000)
    public void anInvoiceWithItsNoticeOnIsListedWithNotice() throws Exception {
        int f = factura("Bío");
        Forms.menu("Listar Facturas, vista c/info de envío e-mail");
        UnpaidInvoiceNoticeDialog w = Forms.window(UnpaidInvoiceNoticeDialog.class);
        JTable invoices = Forms.field(w, "invoicesTable");
        // With only invoices with notice shown, the new factura is absent at first. It is then
        // found under "all", its notice is activated with a yes, and it appears under the notice
        // filter.
        Forms.press(w, "noticeRadio");
        Forms.press(w, "consultButton");
        assertEquals(-1, Forms.row(invoices, "Número", f));
        Forms.press(w, "allRadio");
        Forms.press(w, "consultButton");
        Forms.selectRow(invoices, Forms.row(invoices, "Número", f));
        Forms.press(w, "activateButton");
        Forms.answer(null, Forms.YES);
        Forms.press(w, "noticeRadio");
        Forms.press(w, "consultButton");
        assertTrue(Forms.row(invoices, "Número", f) >= 0);
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void guideDetailsShowTheirLinesAndTotalsAndOpenTheGuide() {
        // Dispatches 3 Cemento at 4000 to Bío on a dispatch guide. The guide's number is read
        // before its window closes.
        DispatchGuideDialog guide = Forms.guide("Despachar a Cliente", "Bío", new String[] { "dispatchGuideRadio" }, "3", "C-9");
        String folio = ((JTextField) Forms.field(guide, "guideNumberField")).getText();
        Forms.close(guide);
        Forms.menu("Listar Detalles de Guías");
        ReportDialog2 w = Forms.window(ReportDialog2.class);
        // "Código / desc." finds the line by its description
        Forms.type(w, "codeField", "cemento");
        Forms.press(w, "queryButton");
        JTable details = Forms.field(w, "detailsTable");
        // No column of the details table may be named exactly id or tipoDoc.
        for (int c = 0; c < details.getColumnCount(); c++)
            assertFalse(details.getColumnName(c), details.getColumnName(c).matches("id|tipoDoc"));
        JTable totals = Forms.field(w, "totalsTable");
        // The totals table is searched for the row whose unnamed column holds "Total". Its second
        // column is 3 × 4000 = 12.000.
        assertEquals("12.000", totals.getValueAt(Forms.row(totals, "", "Total"), 1));
        // Opening the guide's row opens its document view, whose first line must be the Cemento.
        Forms.open(details, Forms.row(details, "Número", folio));
        assertEquals("Cemento", Forms.cell(Forms.field(Forms.window(DocumentViewDialog.class), "linesTable"), 0, "Descripción"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void documentsWithSellerComeInTheOrderChosen() throws Exception {
        // The first factura goes to Sur and the second to Bío.
        int first = factura("Sur"), second = factura("Bío");
        Forms.menu("Ver Documentos con Vendedor asociado");
        DocumentsWithSellerDialog w = Forms.window(DocumentsWithSellerDialog.class);
        Forms.select((JComboBox<?>) Forms.field(w, "orderCombo"), "Cliente->Tipo Doc.->Número");
        Forms.press(w, "btnSearch");
        JTable documents = Forms.field(w, "documentsTable");
        // Ordered by client first, Almacén Bío's factura comes before Zapatería Sur's even though
        // it was issued later.
        assertTrue(Forms.row(documents, "Número", second) < Forms.row(documents, "Número", first));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theSellerAssignedToTheClientsChoosesTheirDocuments() throws Exception {
        Seller rosa = new Seller();
        rosa.name = "Rosa Muñoz";
        Store.db.save(rosa);
        // The new client Ferretería Lago gets Rosa as its seller. Only Lago's factura may appear
        // when Rosa is chosen.
        client("78.555.666-7", "Ferretería Lago").sellerId = rosa.id;
        int mine = factura("Lago"), other = factura("Bío");
        Forms.menu("Ver Documentos con Vendedor asociado");
        DocumentsWithSellerDialog w = Forms.window(DocumentsWithSellerDialog.class);
        Forms.press(w, "btnOtherSeller");
        Forms.choose(EmployeeSearchDialog.class, "Rosa");
        Forms.press(w, "btnSearch");
        JTable documents = Forms.field(w, "documentsTable");
        assertTrue(Forms.row(documents, "Número", mine) >= 0);
        assertEquals(-1, Forms.row(documents, "Número", other));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void documentsWithSellerNameAndFindTheUserWhoTookThem() throws Exception {
        // A second user, CAJA2, exists but takes none of these documents. The factura is issued in
        // the session that started, and it is listed as taken by ADMIN.
        Forms.user("CAJA2", "Cajero Dos");
        int mine = factura("Sur");
        // a supplier's invoice registered is no sale of the company's
        Forms.receiveXml(new Object[] { 33, 7001, "76086428-5", 10000, 1900, 11900, "Clavo" });
        Forms.register(7001);
        Forms.menu("Ver Documentos con Vendedor asociado");
        DocumentsWithSellerDialog w = Forms.window(DocumentsWithSellerDialog.class);
        Forms.press(w, "btnUser");
        Forms.choose(UserChooser.class, "ADMIN");
        Forms.press(w, "btnSearch");
        JTable documents = Forms.field(w, "documentsTable");
        assertEquals("ADMIN", Forms.cell(documents, Forms.row(documents, "Número", mine), "Tomado por"));
        // The registered supplier invoice 7001 is not a sale, so it never appears under any user.
        assertEquals(-1, Forms.row(documents, "Número", 7001));
        Forms.press(w, "btnUser");
        Forms.choose(UserChooser.class, "CAJA2");
        Forms.press(w, "btnSearch");
        // The same factura disappears when the user filter is switched to CAJA2.
        assertEquals(-1, Forms.row(documents, "Número", mine));
        Forms.close(w);
    }
}
