/*
 * Issues boletas through the sales window in several ways and checks that each payment then shows,
 * by amount, in "Listar Detalles de Pagos". One test also checks the sales list's total and
 * balance. pagosRecibidos reads that list's result table, boleta prepares the sale of a newly
 * saved product up to its payment, and lists looks for an amount in the Monto column. The last
 * test pays part of a purchase order, checks its paid and balance fields, and checks that this
 * payment is absent from the received-payments list.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import facturacion.ent.Client;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.PurchaseOrder;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import reutil.Table;

/**
 * The payments made when a sale is issued are payments received, read the same way by the sales
 * lists and "Listar Detalles de Pagos"; the payments made to a supplier are not among them.
 */
public class PagosTest {

    /** The rows of "Listar Detalles de Pagos" of today's payments. */
    private static Table pagosRecibidos() {
        Forms.menu("Listar Detalles de Pagos");
        DetallePagosRecibidosDialog window = Forms.window(DetallePagosRecibidosDialog.class);
        Forms.press(window, "consultar");
        // The table is taken before the window is closed and is read afterwards by the caller.
        Table shown = Forms.field(window, "resultado");
        Forms.close(window);
        return shown;
    }

    /** The Boleta button's window at its payment step, for a new product of this price. */
    private static InvoiceDialog boleta(String code, String description, int price) {
        Product3 p = new Product3();
        p.code = code;
        p.description = description;
        // Each test uses its own product code, so the product found by code is the one just saved
        // with this price.
        p.precio = new BigDecimal(price);
        Store.db.save(p);
        Forms.start();
        return Forms.sale("Boleta", null, false, code);
    }

    /**
     * Returns true at the first row whose Monto equals amount exactly; an empty table gives false.
     */
    private static boolean lists(Table t, long amount) {
        for (int r = 0; r < t.getRowCount(); r++)
            if (t.getLong(r, "Monto") == amount)
                return true;
        return false;
    }

    @Test(timeout = 60000)
    public void aBoletaIssuedThroughBoletearCortoOwesNothing() {
        Forms.start();
        Forms.boleta(7101, "Anillado", "4300");

        Forms.menu("Listar Facturas (y otros)");
        InvoiceListDialog2 list = Forms.window(InvoiceListDialog2.class);
        Forms.click(list, "Consultar");
        JTable shown = Forms.field(list, "invoicesTable");
        // The row is located by 7101, the number Forms.boleta was given.
        int row = Forms.row(shown, "Número", 7101);
        assertEquals("4300", "" + Forms.cell(shown, row, "Total"));
        // A Saldo of 0 next to a Total of 4300 means the boleta was fully paid when issued.
        assertEquals("0", "" + Forms.cell(shown, row, "Saldo"));
        Forms.close(list);
        assertTrue(lists(pagosRecibidos(), 4300));
    }

    @Test(timeout = 60000)
    public void theCashPaidInTheBoletaWizardIsAPaymentReceived() {
        Product3 p = new Product3();
        p.code = "PAG-1";
        p.description = "Cuaderno";
        p.precio = new BigDecimal(3100);
        Store.db.save(p);
        Client c = new Client();
        c.rut = "13.131.313-1";
        c.name = "Librería Pagos";
        c.cliCredito = 100000;
        Store.db.save(c);
        Forms.start();
        Forms.menu("Emitir Boleta");
        InvoiceDialog b = Forms.window(InvoiceDialog.class);
        Forms.click(b, "BUSCAR");
        Forms.choose(ClientChooser.class, "Librería Pagos");
        Forms.enter(Forms.field(b, "detailField"), "PAG-1");
        javax.swing.JTabbedPane steps = Forms.field(b, "tabSteps");
        // Advances with "Siguiente >" until the selected tab is titled "Pago", at most four times,
        // so a step that never comes cannot keep the loop clicking.
        for (int i = 0; i < 4 && !"Pago".equals(steps.getTitleAt(steps.getSelectedIndex())); i++)
            Forms.click(b, "Siguiente >");
        Forms.click(b, "EFECTIVO");
        Forms.answer();
        JTable payments = Forms.field(b, "paymentTable");
        assertEquals("EF", "" + Forms.cell(payments, 0, "Tipo"));
        // The cash amount is read from the payment table, not assumed from the price. Below it
        // must be at least 3100 and be listed as received.
        long paid = Long.parseLong("" + Forms.cell(payments, 0, "Monto"));
        Forms.click(b, "Siguiente >");
        Forms.answerAll();
        Forms.close(b);
        assertTrue(paid >= 3100);
        assertTrue(lists(pagosRecibidos(), paid));
    }

    @Test(timeout = 60000)
    public void aCardPaymentIsListedUnderItsTypeOfPayment() {
        InvoiceDialog b = boleta("PAG-2", "Carpeta", 4100);
        Forms.press(b, "btnTarjetaCredito");
        ChargeDialog card = Forms.window(ChargeDialog.class);
        Forms.type(card, "amountField", "4100");
        Forms.click(card, "Aceptar");
        Forms.press(b, "btnNextStep");
        Forms.answerAll();
        Forms.close(b);

        Forms.menu("Listar Detalles de Pagos");
        DetallePagosRecibidosDialog window = Forms.window(DetallePagosRecibidosDialog.class);
        Forms.press(window, "buscarTipo");
        // The payment type is picked in the selection list on the event thread, and Aceptar
        // applies it before consultar runs the query.
        javax.swing.JDialog types = Forms.window(reutil.SelectionDialog.class);
        javax.swing.JList<?> kinds = Forms.find(types, javax.swing.JList.class, null);
        Forms.onEdt(() -> kinds.setSelectedValue("Tarjeta de Crédito", false));
        Forms.click(types, "Aceptar");
        Forms.press(window, "consultar");
        Table shown = Forms.field(window, "resultado");
        Forms.close(window);
        assertTrue(lists(shown, 4100));
    }

    @Test(timeout = 60000)
    public void aChequeIsListedWithItsFormDocumentAndBank() {
        InvoiceDialog b = boleta("PAG-3", "Archivador", 5300);
        Forms.press(b, "btnCheque");
        ChargeDialog cheque = Forms.window(ChargeDialog.class);
        Forms.select((javax.swing.JComboBox<?>) Forms.field(cheque, "bankCombo"), "BCI");
        Forms.click(cheque, "Aceptar");
        Forms.press(b, "btnNextStep");
        Forms.answerAll();
        Forms.close(b);
        Table shown = pagosRecibidos();
        int r = 0;
        // Finds this cheque's row by its amount, 5300, which none of the other fixed amounts here
        // uses.
        while (shown.getLong(r, "Monto") != 5300)
            r++;
        // The three columns are joined with spaces so that one comparison checks all of them
        // together.
        assertEquals("CH BOL BCI", shown.getValue(r, "Tipo") + " " + shown.getValue(r, "Doc.") + " " + shown.getValue(r, "Banco"));
    }

    @Test(timeout = 60000)
    public void aPaymentOnAPurchaseOrderIsNotAPaymentReceived() {
        Supplier s = new Supplier();
        s.name = "Papelera Austral";
        Store.db.save(s);
        PurchaseOrder oc = new PurchaseOrder();
        oc.number = 7301;
        oc.type = TipoDocumento.ORDEN_COMPRA;
        oc.supplierId = s.id;
        LineItem l = new LineItem();
        l.description = "Resmas";
        l.quantity = BigDecimal.ONE;
        l.unitPrice = new BigDecimal(20000);
        oc.lines.add(l);
        // The order goes straight into the stored list of purchase orders, not through a window.
        Store.db.all(PurchaseOrder.class).add(oc);

        Forms.start();
        Forms.menu("Registrar Pago sobre OC");
        PurchaseOrderDialog pick = Forms.window(PurchaseOrderDialog.class);
        Forms.type(pick, "numberField", "7301");
        Forms.click(pick, "Aceptar");
        DialogoPago pago = Forms.window(DialogoPago.class);
        // 6.789 is typed with a thousands dot, as the fields below show it.
        Forms.type(pago, "montoField", "6.789");
        Forms.click(pago, "Guardar");

        Forms.menu("Registrar Pago sobre OC");
        pick = Forms.window(PurchaseOrderDialog.class);
        Forms.type(pick, "numberField", "7301");
        Forms.click(pick, "Aceptar");
        pago = Forms.window(DialogoPago.class);
        assertEquals("6.789", ((JTextField) Forms.field(pago, "pagadoField")).getText());
        // 17.011 is 23.800 minus the 6.789 paid, where 23.800 is 1.19 times the line's 1 × 20.000.
        assertEquals("17.011", ((JTextField) Forms.field(pago, "saldoField")).getText());
        Forms.close(pago);
        // The 6789 paid to the supplier must not appear among the amounts received.
        assertTrue(!lists(pagosRecibidos(), 6789));
    }
}
