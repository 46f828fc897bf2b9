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
import facturacion.ent.Client;
import facturacion.ent.DispatchGuide;
import facturacion.ent.Documento;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.OpcionRespuesta;
import facturacion.ent.TipoDocumento;
import facturacion.ent.Totals;
import facturacion.servicio.Store;
import reutil.DateUtil;
import reutil.DateValue;

/** The sales lists of the main window: their filters, orders, the rows they open and what they change. */
public class SalesListsTest {

    private static Client sur, bio;

    @BeforeClass
    public static void start() throws Exception {
        Forms.start();
        sur = client("Zapatería Sur");
        bio = client("Almacén Bío");
    }

    private static Client client(String name) {
        Client c = new Client();
        c.name = name;
        return Store.db.save(c);
    }

    /** A document as a sales window saves it, issued today with one line of 10 at 1000 (cost 600). */
    private static Invoice2 save(int type, int number, Client client) throws Exception {
        Invoice2 d = new Invoice2();
        d.type = type;
        d.number = number;
        d.date = new DateValue();
        d.dueDate = DateUtil.addMonths(new DateValue(), 1);
        d.clientId = client == null ? 0 : client.id;
        d.sellerId = 1;
        LineItem l = new LineItem();
        l.description = "Tornillo";
        l.quantity = BigDecimal.TEN;
        l.unitPrice = new BigDecimal(1000);
        l.total = new BigDecimal(10000);
        l.cost = new BigDecimal(600);
        d.lines.add(l);
        AppContext.documentService.saveDocument(AppContext.session, d, null, null);
        return d;
    }

    /** An approved sales note in the store, of 5 at 200 for the client. */
    private static void note(int number, Client client) {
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

    @Test(timeout = 60000)
    public void boletasOfTheBranchAreListedWithTheirLines() throws Exception {
        save(TipoDocumento.BOLETA, 601, null);
        Forms.menu("Listar Boletas");
        BoletaListDialog w = Forms.window(BoletaListDialog.class);
        Forms.press(w, "btnSucursal");
        Forms.choose(BranchChooser.class, "Casa Matriz");
        Forms.press(w, "btnConsultar");
        JTable boletas = Forms.field(w, "tablaBoletas");
        int row = Forms.row(boletas, "Número", 601);
        assertEquals("Casa Matriz", Forms.cell(boletas, row, "Sucursal"));
        assertEquals("10000", String.valueOf(Forms.cell(boletas, row, "Total")));
        Forms.selectRow(boletas, row);
        assertEquals("10.000", Forms.cell(Forms.field(w, "tablaDetalles"), 0, "Total"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aSalesNoteOpensFromItsList() {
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
        Forms.selectRow(notes, Forms.row(notes, "Número", 305));
        Forms.press(w, "botonComunaFacturacion");
        Forms.choose(SelectorComuna.class, "Providencia");
        Forms.press(w, "botonConsultar");
        assertEquals("Providencia", Forms.cell(notes, Forms.row(notes, "Número", 305), "Comuna Fact."));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aSalesNoteIsAnnulledOnce() {
        note(310, sur);
        Forms.menu("Registrar Nota de Venta Nula");
        SalesNoteVoidDialog w = Forms.window(SalesNoteVoidDialog.class);
        Forms.press(w, "registeredRadio");
        String[] messages = new String[2];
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
    public void aManualCostChangesTheMarginShown() throws Exception {
        Invoice2 f = save(TipoDocumento.FACTURA_ELECTRONICA, 0, sur);
        Forms.menu("Listar Facturas y Boletas, vista con info de Costos");
        InvoiceCostListDialog w = Forms.window(InvoiceCostListDialog.class);
        Forms.press(w, "queryButton");
        JTable documents = Forms.field(w, "invoicesTable");
        int row = Forms.row(documents, "Número", f.number);
        assertEquals("4000", String.valueOf(Forms.cell(documents, row, "Margen")));
        Forms.selectRow(documents, row);
        Forms.selectRow(Forms.field(w, "detailTable"), 0);
        Forms.press(w, "assignCostButton");
        Forms.answer("700", null);
        assertEquals("7000", String.valueOf(Forms.cell(documents, row, "Costo")));
        assertEquals("3000", String.valueOf(Forms.cell(documents, row, "Margen")));
        Forms.open(documents, row);
        Forms.close(Forms.window(DocumentViewDialog.class));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void anInvoiceWithItsNoticeOnIsListedWithNotice() throws Exception {
        Invoice2 f = save(TipoDocumento.FACTURA_ELECTRONICA, 0, bio);
        Forms.menu("Listar Facturas, vista c/info de envío e-mail");
        UnpaidInvoiceNoticeDialog w = Forms.window(UnpaidInvoiceNoticeDialog.class);
        JTable invoices = Forms.field(w, "invoicesTable");
        Forms.press(w, "noticeRadio");
        Forms.press(w, "consultButton");
        assertEquals(-1, Forms.row(invoices, "Número", f.number));
        Forms.press(w, "allRadio");
        Forms.press(w, "consultButton");
        Forms.selectRow(invoices, Forms.row(invoices, "Número", f.number));
        Forms.press(w, "activateButton");
        Forms.answer(null, Forms.YES);
        Forms.press(w, "noticeRadio");
        Forms.press(w, "consultButton");
        assertTrue(Forms.row(invoices, "Número", f.number) >= 0);
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void guideDetailsShowTheirLinesAndTotalsAndOpenTheGuide() {
        DispatchGuide g = new DispatchGuide();
        g.docType = TipoDocumento.GUIA_ELECTRONICA;
        g.folio = 77;
        g.date = new DateValue();
        g.clientId = bio.id;
        LineItem l = new LineItem();
        l.code = "C-9";
        l.description = "Cemento";
        l.quantity = new BigDecimal(3);
        l.total = new BigDecimal(12000);
        g.details.add(l);
        Store.db.save(g);
        Forms.menu("Listar Detalles de Guías");
        ReportDialog2 w = Forms.window(ReportDialog2.class);
        Forms.press(w, "queryButton");
        JTable details = Forms.field(w, "detailsTable");
        for (int c = 0; c < details.getColumnCount(); c++)
            assertFalse(details.getColumnName(c), details.getColumnName(c).matches("id|tipoDoc"));
        assertEquals("12000", String.valueOf(Forms.cell(Forms.field(w, "totalsTable"), 0, "Total")));
        Forms.open(details, Forms.row(details, "Número", 77));
        assertEquals("Cemento", Forms.cell(Forms.field(Forms.window(DocumentViewDialog.class), "linesTable"), 0, "Descripción"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void documentsWithSellerComeInTheOrderChosen() throws Exception {
        Invoice2 first = save(TipoDocumento.FACTURA_ELECTRONICA, 0, sur), second = save(TipoDocumento.FACTURA_ELECTRONICA, 0, bio);
        Forms.menu("Ver Documentos con Vendedor asociado");
        DocumentsWithSellerDialog w = Forms.window(DocumentsWithSellerDialog.class);
        Forms.select((JComboBox<?>) Forms.field(w, "orderCombo"), "Cliente->Tipo Doc.->Número");
        Forms.press(w, "btnSearch");
        JTable documents = Forms.field(w, "documentsTable");
        assertTrue(Forms.row(documents, "Número", second.number) < Forms.row(documents, "Número", first.number));
        Forms.close(w);
    }
}
