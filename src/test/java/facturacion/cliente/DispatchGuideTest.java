package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.math.BigDecimal;

import javax.swing.JComboBox;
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

    private static Client client, supplier;
    private static Product3 screw, nail;

    @BeforeClass
    public static void start() {
        Forms.start();
        client = client("76.111.222-3", "Comercial Andes", "Ferreter\u00eda", "Los Olmos 120");
        supplier = client("77.333.444-5", "Proveedor Uno", "Distribuci\u00f3n", "Camino Real 9");
        screw = product("TOR-10", "Tornillo 10 mm", 100);
        nail = product("CLV-20", "Clavo 20 mm", 50);
    }

    private static Client client(String rut, String name, String giro, String address) {
        Client c = new Client();
        c.rut = rut;
        c.name = name;
        c.giro = giro;
        c.address = address;
        c.comunaId = 13101;
        c.commune = "Santiago";
        c.credit = 10000000;
        Store.db.save(c);
        return c;
    }

    private static Product3 product(String code, String name, int price) {
        Product3 p = new Product3();
        p.code = code;
        p.description = p.name = name;
        p.precio = new BigDecimal(price);
        p.unit = "UN";
        Store.db.save(p);
        Tablas.mover(p.id, 1, new BigDecimal(100), 0, 0, 0, new reutil.DateValue());
        return p;
    }

    private static BigDecimal stock(Product3 p) {
        BigDecimal s = BigDecimal.ZERO;
        for (Tablas.Existencia e : Store.db.where(Tablas.Existencia.class, r -> r.productId == p.id))
            s = s.add(e.cantidad);
        return s;
    }

    /** A line through the Producto button: its quantity asked, the product picked, the line editor accepted. */
    private static void line(DispatchGuideDialog d, String quantity, String code) {
        Forms.press(d, "addProductButton");
        Forms.answer(quantity, "OK");
        Forms.choose(SelectorProductoDialog.class, code);
        Forms.click(Forms.window(LineItemDialog.class), "Aceptar");
    }

    /** The guide-number box the document popup's guide items open: the type and the number. */
    private static void number(String folio) {
        Window w = Forms.window(FolioDialog.class);
        JComboBox<?> type = Forms.field(w, "typeCombo");
        Forms.select(type, TipoDocumento.getName(TipoDocumento.GUIA_MANUAL));
        Forms.type(w, "folioField", folio);
        Forms.click(w, "Aceptar");
    }

    @Test(timeout = 180000)
    public void aGuideToAClientIsIssuedWithItsFolioTakesItsLinesOutOfStockAndIsFoundAgainByNumber() {
        BigDecimal screws = stock(screw), nails = stock(nail);
        Forms.menu("Despachar a Cliente");
        DispatchGuideDialog d = Forms.window(DispatchGuideDialog.class);
        Forms.press(d, "searchClientButton");
        Forms.choose(ClientChooser.class, "Andes");
        Forms.press(d, "dispatchGuideRadio");
        Forms.press(d, "nextButton");
        line(d, "3", "TOR-10");
        line(d, "2", "CLV-20");
        assertEquals(2, ((JTable) Forms.field(d, "detailsTable")).getRowCount());
        Forms.press(d, "nextButton");
        Forms.press(d, "nextButton");
        Forms.press(d, "nextButton");
        Forms.press(d, "saveButton");

        DispatchGuide guide = Store.db.first(DispatchGuide.class, g -> g.clientId == client.id);
        assertNotNull(guide);
        assertEquals(TipoDocumento.GUIA_MANUAL, guide.docType);
        assertTrue(guide.folio > 0);
        assertEquals(2, guide.details.size());
        assertEquals(0, screws.subtract(new BigDecimal(3)).compareTo(stock(screw)));
        assertEquals(0, nails.subtract(new BigDecimal(2)).compareTo(stock(nail)));
        Forms.close(d);

        Forms.menu("Revisar Gu\u00eda por N\u00famero");
        DispatchGuideDialog review = Forms.window(DispatchGuideDialog.class);
        Forms.press(review, "similarGuideItem");
        number(String.valueOf(guide.folio + 98));
        assertTrue(Forms.answer().startsWith("NO EXISTE la Gu\u00eda de Despacho"));
        assertEquals(0, ((JTable) Forms.field(review, "detailsTable")).getRowCount());

        Forms.press(review, "similarGuideItem");
        number(String.valueOf(guide.folio));
        assertEquals("Comercial Andes", ((JTextField) Forms.field(review, "nameField")).getText());
        JTable lines = Forms.field(review, "detailsTable");
        assertEquals(2, lines.getRowCount());
        assertEquals("TOR-10", Forms.cell(lines, 0, "C\u00f3digo"));
        assertEquals("CLV-20", Forms.cell(lines, 1, "C\u00f3digo"));
        Forms.close(review);
    }

    @Test(timeout = 120000)
    public void aTransferGuideIsSavedAsATransferWithTheTransferTextAndTakesItsLinesOutOfStock() {
        BigDecimal nails = stock(nail);
        Forms.menu("Despachar a Proveedor (traslado)");
        DispatchGuideDialog d = Forms.window(DispatchGuideDialog.class);
        Forms.press(d, "searchClientButton");
        Forms.choose(ClientChooser.class, "Proveedor");
        Forms.press(d, "dispatchGuideRadio");
        Forms.press(d, "transferRadio");
        Forms.press(d, "nextButton");
        line(d, "4", "CLV-20");
        Forms.press(d, "nextButton");
        Forms.press(d, "nextButton");
        Forms.press(d, "nextButton");
        Forms.press(d, "saveButton");

        DispatchGuide guide = Store.db.first(DispatchGuide.class, g -> g.clientId == supplier.id);
        assertNotNull(guide);
        assertEquals(DispatchGuide.KIND_TRANSFER, guide.dispatchKind);
        assertEquals("Traslado de mercader\u00eda, no constituye venta.", guide.comment);
        assertEquals(0, nails.subtract(new BigDecimal(4)).compareTo(stock(nail)));
        Forms.close(d);
    }
}
