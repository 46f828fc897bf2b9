package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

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

    private static Supplier central;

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

    /** In the line editor that opens: the unit price (and the description, if given), then Aceptar. */
    private static void line(String description, String price) {
        DetailEditor editor = Forms.window(DetailEditor.class);
        if (description != null)
            Forms.type(editor, "descriptionField", description);
        Forms.type(editor, "priceField", price);
        Forms.press(editor, "acceptButton");
    }

    @Test(timeout = 60000)
    public void purchaseInvoiceIsKeptWithTheTotalsOfItsLinesAndThenPaid() throws Exception {
        Forms.menu("Compras", "Facturar");
        PurchaseInvoiceDialog2 window = Forms.window(PurchaseInvoiceDialog2.class);
        Forms.press(window, "searchButton");
        Forms.choose(SupplierPicker.class, "central");
        Forms.press(window, "facturaRadio");
        Forms.press(window, "nextButton");
        Forms.press(window, "productButton");
        Forms.answer("2", null);
        Forms.choose(SelectorProductoDialog.class, "tornillo");
        line(null, "1.000");
        Forms.press(window, "nextButton");
        Forms.press(window, "nextButton");
        Forms.type(window, "numberField", "501");
        Forms.press(window, "saveButton");

        Invoice2 kept = Store.db.first(Invoice2.class, d -> d.type == TipoDocumento.FACTURA_COMPRA && d.number == 501);
        assertEquals(central.id, kept.supplierId);
        assertEquals(0, new BigDecimal(2000).compareTo(kept.totals.net));
        assertEquals(0, new BigDecimal(2380).compareTo(kept.totals.total));

        Forms.press(window, "paymentButton");
        DialogoPago payment = Forms.window(DialogoPago.class);
        Forms.type(payment, "montoField", "1.000");
        Forms.press(payment, "botonGuardar");
        Forms.close(window);
        BigDecimal[] paid = AppContext.pagos.pagadoYSaldo(AppContext.session, 501, TipoDocumento.FACTURA_COMPRA, central.id);
        assertEquals(0, new BigDecimal(1380).compareTo(paid[1]));
    }

    /** A document of the type from the supplier, kept by the server today, with one line of 5000. */
    private static Invoice2 purchase(int type) throws Exception {
        Invoice2 d = new Invoice2();
        d.type = type;
        d.supplierId = central.id;
        d.date = new DateValue();
        LineItem line = new LineItem();
        line.code = "T-1";
        line.description = "Artículo 5000";
        line.quantity = BigDecimal.ONE;
        line.total = new BigDecimal(5000);
        d.lines.add(line);
        AppContext.documentService.saveDocument(AppContext.session, d, null, null);
        return d;
    }

    @Test(timeout = 60000)
    public void orderDetailsReportShowsTheLineTotalsWithVatWhenAsked() throws Exception {
        purchase(TipoDocumento.ORDEN_COMPRA);
        Forms.menu("Listar Detalles de Órdenes de Compra");
        InformeDetallesOC window = Forms.window(InformeDetallesOC.class);
        Forms.press(window, "radioConIva");
        Forms.press(window, "botonConsultar");
        Table shown = Forms.field(window, "datos");
        Forms.close(window);
        BigDecimal total = null;
        for (int r = 0; r < shown.getRowCount(); r++)
            if ("Artículo 5000".equals(shown.getValue(r, "Descripción")))
                total = (BigDecimal) shown.getValue(r, "Total");
        assertEquals(0, new BigDecimal(5950).compareTo(total));
    }

    @Test(timeout = 60000)
    public void mismatchReportListsThePurchaseInvoicesWithoutReceivedXml() throws Exception {
        Invoice2 withoutXml = purchase(TipoDocumento.FACTURA_COMPRA);
        Forms.menu("Listar Totales Descuadrados");
        DteReconciliationDialog window = Forms.window(DteReconciliationDialog.class);
        Forms.press(window, "rbSinXml");
        Forms.press(window, "btnConsultar");
        Table shown = Forms.field(window, "resultado");
        Forms.close(window);
        boolean listed = false;
        for (int r = 0; r < shown.getRowCount(); r++)
            listed |= shown.getLong(r, "Número") == withoutXml.number && "Sin XML".equals(shown.getValue(r, "Estado"));
        assertTrue(listed);
    }
}
