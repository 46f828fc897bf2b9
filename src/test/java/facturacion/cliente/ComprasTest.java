package facturacion.cliente;

import static facturacion.cliente.FinanzasGui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Container;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.Boleta;
import facturacion.ent.DispatchGuide;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import reutil.Archivo;
import reutil.Branch;
import reutil.Table;

/** The purchase windows the main window opens, worked as a user would against the stand-in server. */
public class ComprasTest {

    private static Supplier central;

    @BeforeClass
    public static void signIn() {
        entrar();
        TipoDocumento.currentBranch = Store.db.find(Branch.class, 1);
        central = new Supplier();
        central.rut = "76.086.428-5";
        central.name = "Ferretería Central";
        Store.db.save(central);
        Product3 tornillo = new Product3();
        tornillo.code = "T-1";
        tornillo.name = "Tornillo";
        Store.db.save(tornillo);
    }

    /** In a line editor: the unit price, then Aceptar. */
    private static Consumer<Window> precio(String price) {
        return w -> {
            ((JTextField) campo(w, "priceField")).setText(price);
            clic(w, "acceptButton");
        };
    }

    /** In a yes/no question: no. */
    private static final Consumer<Window> NO = w -> buscar((Container) w, JOptionPane.class, null).setValue(JOptionPane.NO_OPTION);

    @Test(timeout = 60000)
    public void purchaseInvoiceIsKeptWithTheTotalsOfItsLinesAndThenPaid() throws Exception {
        PurchaseInvoiceDialog2 window = new PurchaseInvoiceDialog2(null, false);
        luego(SupplierPicker.class, elegir("central"));
        clic(window, "searchButton");
        clic(window, "facturaRadio");
        clic(window, "nextButton");
        luego(PREGUNTA, responder("2"), SelectorProductoDialog.class, elegir("tornillo"), DetailEditor.class, precio("1.000"));
        clic(window, "productButton");
        clic(window, "nextButton");
        clic(window, "nextButton");
        ((JTextField) campo(window, "numberField")).setText("501");
        clic(window, "saveButton");

        Invoice2 kept = Store.db.first(Invoice2.class, d -> d.type == TipoDocumento.FACTURA_COMPRA && d.number == 501);
        assertEquals(central.id, kept.supplierId);
        assertEquals(0, new BigDecimal(2000).compareTo(kept.totals.net));
        assertEquals(0, new BigDecimal(2380).compareTo(kept.totals.total));

        clic(window, "paymentButton");
        DialogoPago pago = null;
        for (Window w : Window.getWindows())
            if (w instanceof DialogoPago && w.isShowing())
                pago = (DialogoPago) w;
        ((JTextField) campo(pago, "montoField")).setText("1.000");
        clic(pago, "botonGuardar");
        window.dispose();
        BigDecimal[] paid = AppContext.pagos.pagadoYSaldo(AppContext.session, 501, TipoDocumento.FACTURA_COMPRA, central.id);
        assertEquals(0, new BigDecimal(1380).compareTo(paid[1]));
    }

    @Test(timeout = 60000)
    public void feeReceiptWithholdsItsPercentAndIsKeptUnderTheNumberShown() {
        BoletaHonorariosDialog window = new BoletaHonorariosDialog(null, false);
        luego(SupplierPicker.class, elegir("central"));
        clic(window, "botonBuscar");
        clic(window, "radioBoletaServicios");
        clic(window, "botonSiguiente");
        luego(DetailEditor.class, (Consumer<Window>) w -> {
            ((JTextField) campo(w, "descriptionField")).setText("Asesoría");
            precio("100.000").accept(w);
        });
        clic(window, "botonItemLibre");
        assertEquals("10750", ((JTextField) campo(window, "campoImpuesto")).getText());
        assertEquals("89250", ((JTextField) campo(window, "campoLiquido")).getText());
        clic(window, "botonSiguiente");
        clic(window, "botonSiguiente");
        ((JTextField) campo(window, "campoNumeroFactura")).setText("77");
        luego(PREGUNTA, NO);
        clic(window, "botonGuardar");
        window.dispose();

        Boleta kept = Store.db.first(Boleta.class, b -> b.numero == 77 && b.proveedorId == central.id);
        assertNotNull(kept);
        assertEquals(100000, kept.total);
        assertEquals(10750, kept.impuesto);
        assertEquals(89250, kept.liquido);
    }

    @Test(timeout = 30000)
    public void orderDetailsReportShowsTheLineTotalsWithVatWhenAsked() {
        documento(TipoDocumento.ORDEN_COMPRA, 5000, 0, central.id);
        InformeDetallesOC window = new InformeDetallesOC(null, false);
        clic(window, "radioConIva");
        clic(window, "botonConsultar");
        Table shown = campo(window, "datos");
        window.dispose();
        BigDecimal total = null;
        for (int r = 0; r < shown.getRowCount(); r++)
            if ("Artículo 5000".equals(shown.getValue(r, "Descripción")))
                total = (BigDecimal) shown.getValue(r, "Total");
        assertEquals(0, new BigDecimal(5950).compareTo(total));
    }

    @Test(timeout = 30000)
    public void mismatchReportListsThePurchaseInvoicesWithoutReceivedXml() {
        Invoice2 sinXml = documento(TipoDocumento.FACTURA_COMPRA, 3000, 0, central.id);
        DteReconciliationDialog window = new DteReconciliationDialog(null, false);
        clic(window, "rbSinXml");
        clic(window, "btnConsultar");
        Table shown = campo(window, "resultado");
        window.dispose();
        boolean listed = false;
        for (int r = 0; r < shown.getRowCount(); r++)
            listed |= shown.getLong(r, "Número") == sinXml.number && "Sin XML".equals(shown.getValue(r, "Estado"));
        assertEquals(true, listed);
    }

    @Test(timeout = 30000)
    public void receivedDteLoadedIsListedAndItsSelectionEnablesItsActions() throws Exception {
        String xml = "<EnvioDTE><SetDTE><Caratula><RutEmisor>76086428-5</RutEmisor></Caratula><DTE><Documento>"
                + "<TipoDTE>33</TipoDTE><Folio>900</Folio><FchEmis>" + java.time.LocalDate.now() + "</FchEmis>"
                + "<RUTEmisor>76086428-5</RUTEmisor><RznSoc>Ferretería Central</RznSoc><MntNeto>1000</MntNeto><IVA>190</IVA>"
                + "<MntTotal>1190</MntTotal><Detalle><NmbItem>Clavo</NmbItem><MontoItem>1000</MontoItem></Detalle>"
                + "</Documento></DTE></SetDTE></EnvioDTE>";
        AppContext.documentService.cargarEnvio(AppContext.session, new Archivo(xml.getBytes("UTF-8")), "", false, false);
        DteRecibidosDialog window = new DteRecibidosDialog(null, false);
        clic(window, "btnConsultar");
        Table shown = campo(window, "resultados");
        JTable grid = campo(window, "tablaDocumentos");
        int row = -1;
        for (int r = 0; r < shown.getRowCount(); r++)
            if (shown.getLong(r, "Folio") == 900)
                row = r;
        grid.setRowSelectionInterval(row, row);
        boolean printable = ((JButton) campo(window, "btnImprimir")).isEnabled();
        window.dispose();
        assertEquals("Ferretería Central", shown.getValue(row, "Proveedor"));
        assertEquals(true, printable);
    }
}
