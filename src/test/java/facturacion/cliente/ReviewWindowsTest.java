/*
 * Checks the review windows against documents put on the server in three ways: saved directly
 * through the document service or the store where no window issues them, issued through the main
 * window's sale dialogs, or loaded as received XML. The helpers saved, electronicBoleta and
 * receivedDte each start the program and leave a document that the tests then look up by number,
 * order, month or folio. boletasInTheSalesBook reads the sales book's boleta totals, so a test can
 * compare them before and after issuing one.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.BlockException;
import facturacion.ent.Client;
import facturacion.ent.Documento;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.OpcionRespuesta;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import reutil.DateValue;
import reutil.Table;

/** The windows that find a document by number, the books, the requests and the received DTEs' answers. */
public class ReviewWindowsTest {

    /**
     * A document of the type saved through the server today for a client, of one line of this
     * amount: the debit notes and sales notes, which no window of the build issues.
     */
    private static Invoice2 saved(int type, long amount) throws Exception {
        // The program is started before any direct save, and those saves use AppContext.session
        // and Store.db.
        Forms.start();
        Client c = new Client();
        c.name = "Comercial Andes";
        // The client is saved before the document so that c.id can be copied into clientId.
        Store.db.save(c);
        Invoice2 d = new Invoice2();
        d.type = type;
        d.clientId = c.id;
        d.date = new DateValue();
        LineItem line = new LineItem();
        line.description = "Servicio";
        line.quantity = BigDecimal.ONE;
        line.total = BigDecimal.valueOf(amount);
        d.lines.add(line);
        // Callers read d.number after this call and look that number up through the windows.
        AppContext.documentService.saveDocument(AppContext.session, d, null, null);
        return d;
    }

    /** An electronic boleta issued today through the main window's "Boleta", of one service at 1.190 paid in cash; its number. */
    static long electronicBoleta() {
        Forms.start();
        // SRV-1 is created only when the store has none, so several tests calling this make one
        // product and no duplicates.
        if (Store.db.first(Product3.class, p -> "SRV-1".equals(p.code)) == null) {
            Product3 p = new Product3();
            p.code = "SRV-1";
            p.description = p.name = "Servicio";
            p.precio = new BigDecimal(1190);
            Store.db.save(p);
        }
        InvoiceDialog sale = Forms.sale("Boleta", null, true, "SRV-1");
        // Exact cash pays the boleta; the folio the window then shows is taken as its number.
        Forms.press(sale, "btnEfectivoJusto");
        long number = Long.parseLong(((JTextField) Forms.field(sale, "folioField")).getText());
        Forms.close(sale);
        return number;
    }

    @Test(timeout = 60000)
    public void aDebitNoteIsFoundByNumberAndShown() throws Exception {
        Invoice2 note = saved(TipoDocumento.NOTA_DEBITO_ELECTRONICA, 5000);
        Forms.menu("Revisar Nota de Débito por Número");
        DebitNoteDialog picker = Forms.window(DebitNoteDialog.class);
        Forms.press(picker, "electronicRadio");
        // note.number + 100 is expected to have no document, so the picker answers with a message
        // starting "NO EXISTE"; the real number then opens the view dialog.
        Forms.enter((JTextField) Forms.field(picker, "numberField"), "" + (note.number + 100));
        assertTrue(Forms.answer().startsWith("NO EXISTE"));
        Forms.enter((JTextField) Forms.field(picker, "numberField"), "" + note.number);
        DocumentViewDialog shown = Forms.window(DocumentViewDialog.class);
        // The view shows the number and the client name the helper saved.
        assertEquals("" + note.number, ((JTextField) Forms.field(shown, "numberField")).getText());
        assertEquals("Comercial Andes", ((JTextField) Forms.field(shown, "clientField")).getText());
        Forms.close(shown);
    }

    @Test(timeout = 60000)
    public void aSalesNoteIsFoundByNumberAndShown() throws Exception {
        Invoice2 note = saved(TipoDocumento.NOTA_VENTA, 8000);
        Forms.menu("Revisar Nota de Venta por Número");
        SaleNoteDialog picker = Forms.window(SaleNoteDialog.class);
        Forms.enter((JTextField) Forms.field(picker, "saleNoteField"), "" + (note.number + 100));
        assertTrue(Forms.answer().startsWith("NO EXISTE"));
        Forms.enter((JTextField) Forms.field(picker, "saleNoteField"), "" + note.number);
        DocumentViewDialog shown = Forms.window(DocumentViewDialog.class);
        // The title is the type name, " N° " and the number.
        assertEquals(TipoDocumento.getName(TipoDocumento.NOTA_VENTA) + " N° " + note.number, shown.getTitle());
        Forms.close(shown);
    }

    @Test(timeout = 60000)
    public void twoSalesNotesOfOneOrderAreToldApartAndThePickedOneShown() {
        Forms.start();
        // The loop runs only for day 3 and day 10 (3 + 7 = 10, then 17 ends it), saving notes 4723
        // and 4730 under the same purchase order.
        for (int day = 3; day <= 10; day += 7) {
            Documento note = new Documento();
            note.type = TipoDocumento.NOTA_VENTA;
            note.number = 4720 + day;
            note.date = new DateValue(2026, 2, day);
            note.purchaseOrder = "OC-7788";
            Store.db.save(note);
        }
        Forms.menu("Ventas", "Notas de Venta...", "Revisar Nota de Venta por Número");
        // Searching by order instead of number, two matches bring up a selection list rather than
        // a document.
        Forms.enter((JTextField) Forms.field(Forms.window(SaleNoteDialog.class), "orderField"), "OC-7788");
        reutil.SelectionDialog notes = Forms.window(reutil.SelectionDialog.class);
        javax.swing.JList<?> list = Forms.find(notes, javax.swing.JList.class, null);
        String name = TipoDocumento.getName(TipoDocumento.NOTA_VENTA);
        // Each entry reads type name, "N°", number and the date as day-month-year, the earlier
        // note first.
        assertEquals(name + " N°4723 del 03-02-2026", String.valueOf(list.getModel().getElementAt(0)));
        assertEquals(name + " N°4730 del 10-02-2026", String.valueOf(list.getModel().getElementAt(1)));
        // Index 1 is the later note, 4730, which the view's title must then show.
        Forms.onEdt(() -> list.setSelectedIndex(1));
        Forms.click(notes, "Aceptar");
        DocumentViewDialog shown = Forms.window(DocumentViewDialog.class);
        assertEquals(name + " N° 4730", shown.getTitle());
        Forms.close(shown);
    }

    @Test(timeout = 60000)
    public void theBoletaBookShowsItsBoletasAndTheSalesBookTheirTotals() throws Exception {
        long boleta = electronicBoleta();
        // Today's month as a two-digit month, a slash and a four-digit year; the book search picks
        // the entry holding it in brackets.
        String month = String.format("%1$tm/%1$tY", java.time.LocalDate.now());
        Forms.menu("Consultar/Gestionar Libros de Boletas Electrónicas...");
        LibroBoletasDialog book = Forms.window(LibroBoletasDialog.class);
        Forms.click(book, "...");
        Forms.choose(LibroSearchDialog.class, "(" + month + ")");
        Table docs = Forms.field(book, "docs");
        boolean listed = false;
        // Every row is checked, since boletas from other tests in the same month can be listed
        // too.
        for (int r = 0; r < docs.getRowCount(); r++)
            listed |= docs.getLong(r, "Número") == boleta;
        assertTrue(listed);
        Forms.close(book);

        Forms.menu("Consultar/Gestionar Libros de Compra y Venta...");
        Forms.choose(LibroSearchDialog.class, "Libro de Ventas " + month);
        DialogoTotalesLibro totals = Forms.window(DialogoTotalesLibro.class);
        JTable registered = Forms.field(totals, "tablaRegistrados");
        int row = Forms.row(registered, "Tipo Doc", TipoDocumento.nombre(TipoDocumento.BOLETA_ELECTRONICA));
        // At least one, not exactly one, because other electronic boletas of the month share this
        // row.
        assertTrue(Integer.parseInt("" + Forms.cell(registered, row, "Cuantas")) >= 1);
        Forms.close(totals);
    }

    /** The sales book's totals of this month's (non electronic) boletas, net and VAT; the book is there once a boleta is. */
    private static long[] boletasInTheSalesBook() {
        Forms.menu("Consultar/Gestionar Libros de Compra y Venta...");
        Forms.choose(LibroSearchDialog.class, "Libro de Ventas " + String.format("%1$tm/%1$tY", java.time.LocalDate.now()));
        DialogoTotalesLibro totals = Forms.window(DialogoTotalesLibro.class);
        JTable registered = Forms.field(totals, "tablaRegistrados");
        // The row is found by the name of the non-electronic boleta type, and its Neto and IVA
        // cells must parse as whole numbers.
        int row = Forms.row(registered, "Tipo Doc", TipoDocumento.nombre(TipoDocumento.BOLETA));
        long[] netVat = { Long.parseLong("" + Forms.cell(registered, row, "Neto")), Long.parseLong("" + Forms.cell(registered, row, "IVA")) };
        Forms.close(totals);
        return netVat;
    }

    @Test(timeout = 60000)
    public void theSalesBookTakesABoletaWithTheNetAndVatItWasIssuedWith() throws Exception {
        // Boleta 8100 is issued first, so the sales book already has a boleta row when "before" is
        // read.
        Forms.boleta(8100, "Anillado", "1000");
        long[] before = boletasInTheSalesBook();
        Forms.boleta(8101, "Servicio de copias", "1500");
        Invoice2 issued = AppContext.documentService.findDocument(AppContext.session, 8101, TipoDocumento.BOLETA);
        long[] after = boletasInTheSalesBook();
        // Comparing differences keeps the test independent of boletas issued earlier in the month.
        assertEquals(issued.totals.net.longValue(), after[0] - before[0]);
        assertEquals(issued.totals.iva.longValue(), after[1] - before[1]);
    }

    @Test(timeout = 60000)
    public void aSalesNoteWaitingForApprovalIsAuthorized() {
        Forms.start();
        Documento note = new Documento();
        note.type = TipoDocumento.NOTA_VENTA;
        note.number = 4711;
        note.userId = 1;
        // Registration date and time share one DateValue made now.
        note.fechaRegistro = note.horaRegistro = new DateValue();
        note.observacion = "Cliente pide 30 días";
        Store.db.save(note);
        // Forms.start is called again to reach the main window, whose button opens the pending
        // request.
        Forms.press(Forms.start(), "btnAtenderSolicitudNotas");
        // "noResponderButton" closes the request unanswered, so the same note comes up again on
        // the next press.
        Forms.press(Forms.window(NotaVentaResponseDialog.class), "noResponderButton");
        Forms.press(Forms.start(), "btnAtenderSolicitudNotas");
        NotaVentaResponseDialog w = Forms.window(NotaVentaResponseDialog.class);
        assertEquals("Cliente pide 30 días", ((javax.swing.JLabel) Forms.field(w, "observacionValueLabel")).getText());
        Forms.press(w, "autorizarButton");
        // The status is read from the local note object after authorizing.
        assertEquals(OpcionRespuesta.APROBADA, note.approvalStatus);
        Forms.press(Forms.start(), "btnAtenderSolicitudNotas");
        // Once authorized the note is no longer offered, and the button answers with the
        // no-pending message.
        assertEquals("No hay Notas de Venta por aprobar.", Forms.answer());
    }

    @Test(timeout = 60000)
    public void aDateBlockExceptionForSalesDocumentsIsSaved() {
        Forms.menu("para Documentos de Venta..");
        BlockExceptionDialog w = Forms.window(BlockExceptionDialog.class);
        JTable types = Forms.field(w, "typesTable");
        // The sales item lists sales types such as the electronic invoice and not purchase ones;
        // -1 means no row holds that name.
        assertTrue(Forms.row(types, "Tipos de Documento", TipoDocumento.getName(TipoDocumento.FACTURA_ELECTRONICA)) >= 0);
        assertEquals(-1, Forms.row(types, "Tipos de Documento", TipoDocumento.getName(TipoDocumento.FACTURA_COMPRA_ELECTRONICA)));
        // The count is taken first, so the check does not depend on exceptions already stored.
        int before = Store.db.all(BlockException.class).size();
        Forms.click(w, "...");
        // "..." opens the period dialog, accepted as it opens.
        Forms.click(Forms.window("Período"), "Aceptar");
        Forms.click(w, "Guardar");
        // Saving closes the window.
        assertFalse(w.isShowing());
        // no window of the build lists the exceptions saved: the server is where one shows
        assertEquals(before + 1, Store.db.all(BlockException.class).size());
    }

    @Test(timeout = 60000)
    public void theDateBlockItemForPurchaseDocumentsOpensOnPurchaseTypes() {
        Forms.menu("para Documentos de Compra..");
        BlockExceptionDialog w = Forms.window(BlockExceptionDialog.class);
        JTable types = Forms.field(w, "typesTable");
        // The mirror of the sales item: purchase types are listed and the electronic sales invoice
        // is not.
        assertTrue(Forms.row(types, "Tipos de Documento", TipoDocumento.getName(TipoDocumento.FACTURA_COMPRA_ELECTRONICA)) >= 0);
        assertEquals(-1, Forms.row(types, "Tipos de Documento", TipoDocumento.getName(TipoDocumento.FACTURA_ELECTRONICA)));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void anOutgoingVoucherIsShownWithItsLinesAndGetsARevision() throws Exception {
        Forms.start();
        Product3 p = new Product3();
        p.code = "C-9";
        p.name = "Cemento";
        Store.db.save(p);
        // no window of the build issues an outgoing voucher: the server keeps one issued elsewhere
        Invoice2 voucher = new Invoice2();
        voucher.type = TipoDocumento.VALE_SALIDA;
        voucher.date = new DateValue();
        LineItem line = new LineItem();
        line.productId = p.id;
        line.quantity = BigDecimal.TEN;
        voucher.lines.add(line);
        // The voucher is saved with one line of 10 units of C-9.
        AppContext.documentService.saveDocument(AppContext.session, voucher, null, null);
        Forms.menu("Vales de Salida...", "Revisar Vale por Número");
        // The voucher number answers the prompt the menu item opens.
        Forms.answer("" + voucher.number, null);
        ValeSalidaDetalleDialog w = Forms.window(ValeSalidaDetalleDialog.class);
        assertEquals("" + voucher.number, ((JTextField) Forms.field(w, "campoNumeroVale")).getText());
        // A voucher never revised shows "N/A"; after a line is added and saved it shows "1" and
        // two lines.
        assertEquals("N/A", ((JTextField) Forms.field(w, "campoRevision")).getText());
        assertEquals(1, ((JTable) Forms.field(w, "tablaDetalles")).getRowCount());
        Forms.click(w, "Agregar");
        Forms.click(w, "Producto");
        // The new line is 3 units of the product chosen by its name.
        Forms.answer("3", null);
        Forms.choose(SelectorProductoDialog.class, "Cemento");
        Forms.click(w, "Guardar");
        Forms.close(w);
        Forms.menu("Vales de Salida...", "Revisar Vale por Número");
        Forms.answer("" + voucher.number, null);
        w = Forms.window(ValeSalidaDetalleDialog.class);
        assertEquals("1", ((JTextField) Forms.field(w, "campoRevision")).getText());
        assertEquals(2, ((JTable) Forms.field(w, "tablaDetalles")).getRowCount());
        Forms.close(w);
        Forms.menu("Vales de Salida...", "Revisar Vale por Número");
        // voucher.number + 1 is expected not to exist, and the answer names that number.
        Forms.answer("" + (voucher.number + 1), null);
        assertEquals("NO EXISTE Vale de Salida N°" + (voucher.number + 1), Forms.answer());
    }

    /** A received DTE loaded as a user loads it, opened from the received list. */
    static DteRecibidoDetalleDialog receivedDte(int folio) throws Exception {
        Forms.start();
        // A minimal EnvioDTE: type 33, the folio given, today as issue date, net 1000 plus VAT 190
        // making 1190, and one detail line of 1000.
        String xml = "<EnvioDTE><SetDTE><Caratula><RutEmisor>76086428-5</RutEmisor></Caratula><DTE><Documento>"
                + "<TipoDTE>33</TipoDTE><Folio>" + folio + "</Folio><FchEmis>" + java.time.LocalDate.now() + "</FchEmis>"
                + "<RUTEmisor>76086428-5</RUTEmisor><RznSoc>Ferretería Central</RznSoc><MntNeto>1000</MntNeto><IVA>190</IVA>"
                + "<MntTotal>1190</MntTotal><Detalle><NmbItem>Clavo</NmbItem><MontoItem>1000</MontoItem></Detalle>"
                + "</Documento></DTE></SetDTE></EnvioDTE>";
        // The folio goes into the temp file's name, so each load writes its own file.
        File file = File.createTempFile("DTE_" + folio + "_", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), xml.getBytes("UTF-8"));
        Forms.menu("Cargar manualmente XML recibido");
        // A yes comes before the file chooser, and answerAll then dismisses whatever the load
        // shows.
        Forms.answer(null, Forms.YES);
        Forms.chooseFile(file);
        Forms.answerAll();
        Forms.menu("Revisar DTEs recibidos / dar Acuse Recibo o Aceptación Comercial");
        DteRecibidosDialog list = Forms.window(DteRecibidosDialog.class);
        Forms.press(list, "btnConsultar");
        // The row index found in "resultados" by folio is opened in "tablaDocumentos", so both
        // must list rows in the same order.
        Table shown = Forms.field(list, "resultados");
        for (int r = 0; r < shown.getRowCount(); r++)
            if (shown.getLong(r, "Folio") == folio)
                Forms.open((JTable) Forms.field(list, "tablaDocumentos"), r);
        DteRecibidoDetalleDialog detail = Forms.window(DteRecibidoDetalleDialog.class);
        Forms.close(list);
        return detail;
    }

    @Test(timeout = 90000)
    public void aReceivedDteIsAcceptedAndAnotherRejected() throws Exception {
        DteRecibidoDetalleDialog detail = receivedDte(901);
        Forms.click(detail, "Aceptación Comercial...");
        AceptacionComercialDialog accept = Forms.window(AceptacionComercialDialog.class);
        Forms.type(accept, "campoNombreContacto", "Ana Pérez");
        Forms.type(accept, "campoFono", "221234567");
        Forms.type(accept, "campoEmail", "ana@andes.cl");
        Forms.press(accept, "botonEnviar");
        Forms.answer(null, Forms.YES);
        Forms.answerAll();
        // A disabled send button after confirming marks the acceptance as sent.
        assertTrue(!((javax.swing.JButton) Forms.field(accept, "botonEnviar")).isEnabled());
        Forms.close(accept);
        Forms.close(detail);

        // A second folio, so the rejection acts on a document not yet accepted.
        detail = receivedDte(902);
        Forms.click(detail, "Rechazo Comercial...");
        RechazoComercialDialog reject = Forms.window(RechazoComercialDialog.class);
        Forms.type(reject, "contactNameField", "Ana Pérez");
        Forms.press(reject, "motivoButton");
        // The reason dialog is accepted with the selection it opens with.
        Forms.click(Forms.window("Seleccione motivo"), "Aceptar");
        Forms.type(reject, "glosaArea", "según Ley 19.983, no se recibió la mercadería");
        Forms.press(reject, "sendButton");
        Forms.answer(null, Forms.YES);
        // After the yes, the answer must be the rejection-sent message.
        assertEquals("Listo. Mensaje de Rechazo enviado", Forms.answer());
        Forms.close(reject);
        Forms.close(detail);
    }
}
