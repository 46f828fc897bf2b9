package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Client;
import facturacion.ent.Invoice2;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import facturacion.servicio.Tablas;

/** The sales-document window (InvoiceDialog) as the main window's "Factura" and "Boleta" open it. */
public class SalesDocumentTest {

    private static Product3 bolt, nut;

    @BeforeClass
    public static void start() {
        Forms.start();
        bolt = product("TST-1", "Perno", 1000, 20);
        nut = product("TST-2", "Tuerca", 500, 30);
    }

    private static Product3 product(String code, String name, int price, int stock) {
        Product3 p = new Product3();
        p.code = code;
        p.description = p.name = name;
        p.precio = new BigDecimal(price);
        Store.db.save(p);
        Tablas.mover(p.id, 1, new BigDecimal(stock), 0, 0, 0, new reutil.DateValue());
        return p;
    }

    private static InvoiceDialog open(String button) {
        Forms.menu(button);
        return Forms.window(InvoiceDialog.class);
    }

    private static String step(InvoiceDialog d) {
        JTabbedPane steps = Forms.field(d, "tabSteps");
        return steps.getTitleAt(steps.getSelectedIndex());
    }

    /** From the client step to the payment step, with the lines typed by their codes. */
    private static void toPayment(InvoiceDialog d, String... codes) {
        toPayment(d, false, codes);
    }

    /**
     * The same, for a client without credit: the window asks for the amount received (all of it
     * here) and goes on, noting that the credit is exceeded.
     */
    private static void toPayment(InvoiceDialog d, boolean withoutCredit, String... codes) {
        Forms.press(d, "btnNextStep");
        for (String code : codes)
            Forms.enter(Forms.field(d, "detailField"), code);
        Forms.press(d, "btnNextStep");
        if (withoutCredit) {
            AmountDialog amount = Forms.window(AmountDialog.class);
            Forms.type(amount, "amountField", ((JTextField) Forms.field(amount, "totalField")).getText());
            Forms.click(amount, "Aceptar");
            // the notice that the credit is exceeded, which the sale goes on past
            String notice = Forms.answer();
            assertTrue(notice, notice.contains("no tiene saldo de cr\u00e9dito"));
        }
        Forms.press(d, "cashRadio");
        Forms.press(d, "btnNextStep");
        assertEquals("Pago", step(d));
    }

    private static Invoice2 saved(InvoiceDialog d) {
        int number = Integer.parseInt(((JTextField) Forms.field(d, "folioField")).getText());
        int type = ((Invoice2) Forms.field(d, "document2")).type;
        return Store.db.first(Invoice2.class, x -> x.number == number && x.type == type);
    }

    @Test(timeout = 120000)
    public void aFacturaForANewClientPaidWithAChequeIsSavedWithItsLinesAndPayment() {
        InvoiceDialog d = open("Factura");
        Forms.press(d, "btnNuevoCliente");
        CustomerDialog c = Forms.window(CustomerDialog.class);
        Forms.type(c, "rutField", "15.151.515-0");
        Forms.type(c, "nameField", "Ferretería Central");
        Forms.press(c, "saveButton");
        Forms.answer();
        Client client = Store.db.first(Client.class, x -> "Ferretería Central".equals(x.name));
        assertNotNull(client);
        toPayment(d, true, "TST-1", "TST-2");
        Forms.press(d, "btnCheque");
        Forms.click(Forms.window(ChargeDialog.class), "Aceptar");
        Forms.press(d, "btnNextStep");

        assertEquals("Impresi\u00f3n", step(d));
        Invoice2 f = saved(d);
        assertTrue(TipoDocumento.isFactura(f.type));
        assertEquals(client.id, f.clientId);
        assertEquals(2, f.lines.size());
        JTable payments = Forms.field(d, "paymentTable");
        assertEquals("CH", Forms.cell(payments, 0, "Tipo"));
        assertEquals(0, f.paidAmount.compareTo(new BigDecimal(String.valueOf(Forms.cell(payments, 0, "Monto")))));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void backOnTheFirstStepStaysThereAndTheNextStepFollows() {
        InvoiceDialog d = open("Boleta");
        Forms.press(d, "btnAddItem");
        assertEquals("Datos Cliente", step(d));
        Forms.press(d, "btnNextStep");
        assertEquals("Datos Boleta", step(d));
        Forms.close(d);
    }

    @Test(timeout = 60000)
    public void aSaleTakesTheQuantitiesSoldOutOfStock() {
        BigDecimal before = stock(bolt);
        InvoiceDialog d = open("Boleta");
        toPayment(d, "TST-1", "TST-1");
        Forms.press(d, "btnEfectivoJusto");
        assertEquals("Impresi\u00f3n", step(d));
        assertEquals(0, before.subtract(new BigDecimal(2)).compareTo(stock(bolt)));
        Forms.close(d);
    }

    @Test(timeout = 120000)
    public void anElectronicBoletaReopensFromTheInvoiceListWithItsPayment() {
        InvoiceDialog d = open("Boleta");
        Forms.press(d, "debitRadio");
        toPayment(d, "TST-2");
        Forms.press(d, "btnEfectivoJusto");
        Invoice2 b = saved(d);
        assertEquals(TipoDocumento.BOLETA_ELECTRONICA, b.type);
        Forms.close(d);

        Forms.menu("Listar Facturas (y otros)");
        InvoiceListDialog2 list = Forms.window(InvoiceListDialog2.class);
        Forms.click(list, "Consultar");
        JTable rows = Forms.field(list, "invoicesTable");
        int row = -1;
        for (int r = 0; r < rows.getRowCount(); r++)
            if (String.valueOf(b.number).equals(String.valueOf(Forms.cell(rows, r, "N\u00famero")))
                    && "BE".equals(Forms.cell(rows, r, "Doc.")))
                row = r;
        Forms.open(rows, row);
        InvoiceDialog reopened = Forms.window(InvoiceDialog.class);
        JTable payments = Forms.field(reopened, "paymentTable");
        assertEquals(1, payments.getRowCount());
        assertEquals("EF", Forms.cell(payments, 0, "Tipo"));
        assertEquals(0, new BigDecimal(500).compareTo(new BigDecimal(String.valueOf(Forms.cell(payments, 0, "Monto")))));
        Forms.close(reopened);
        Forms.close(list);
    }

    private static BigDecimal stock(Product3 p) {
        BigDecimal s = BigDecimal.ZERO;
        for (Tablas.Existencia e : Store.db.where(Tablas.Existencia.class, r -> r.productId == p.id))
            s = s.add(e.cantidad);
        return s;
    }
}
