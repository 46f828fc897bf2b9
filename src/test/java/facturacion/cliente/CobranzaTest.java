package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Client;
import facturacion.ent.Product3;
import facturacion.ent.Supplier;
import facturacion.servicio.Store;
import reutil.Table;

/**
 * The collection and payment windows of the main window: a client's debt and data, the mass
 * payment of purchase invoices.
 */
public class CobranzaTest {

    @BeforeClass
    public static void start() {
        Forms.start();
        Client andes = new Client();
        andes.rut = "12.345.678-5";
        andes.name = "Distribuidora Andes";
        andes.cliCredito = 1000000;
        Store.db.save(andes);
        Supplier acme = new Supplier();
        acme.rut = "76.086.428-5";
        acme.name = "Insumos Acme";
        Store.db.save(acme);
        Product3 tornillo = new Product3();
        tornillo.code = "T-1";
        tornillo.name = tornillo.description = "Tornillo";
        tornillo.precio = new BigDecimal(2500);
        Store.db.save(tornillo);
    }

    /** A factura to the client through the main window's "Factura", of one product; paid with a cheque, or left on credit. */
    private static void factura(String client, String product, boolean cheque) {
        InvoiceDialog w = Forms.sale("Factura", client, false, product);
        if (cheque) {
            Forms.press(w, "btnCheque");
            ChargeDialog charge = Forms.window(ChargeDialog.class);
            Forms.select((javax.swing.JComboBox<?>) Forms.field(charge, "bankCombo"), "BCI");
            Forms.click(charge, "Aceptar");
        }
        Forms.press(w, "btnNextStep");
        Forms.close(w);
    }

    /** The amount the client's debt window sums up under the concept (its summary's second column). */
    private static String summary(JTable t, String concept) {
        return String.valueOf(t.getValueAt(Forms.row(t, "", concept), 1));
    }

    @Test(timeout = 90000)
    public void aClientsDebtIsItsUnpaidInvoicesAndWithItsUncollectedCheques() {
        factura("Andes", "T-1", true);
        factura("Andes", "T-1", false);
        Forms.menu("Ver Deuda de un Cliente");
        Forms.choose(ClientChooser.class, "Andes");
        ClientDebtDialog w = Forms.window(ClientDebtDialog.class);
        JTable debts = Forms.field(w, "debtTableView"), totals = Forms.field(w, "paymentsTableView");
        assertEquals(1, debts.getRowCount());
        assertEquals("2975", summary(totals, "Total Deudas"));
        assertEquals("2975", summary(totals, "Total Cheques por Cobrar"));
        assertEquals("5950", summary(totals, "Total incluido Cheques x Cobrar"));
        // the cheque in portfolio names the bank it was given with
        assertEquals("BCI", Forms.cell(Forms.field(w, "creditNotesTableView"), 0, "Banco"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theClientsDataButtonShowsTheCardOfTheClientFound() {
        Forms.menu("Datos de Cliente");
        Forms.choose(ClientChooser.class, "Andes");
        CustomerDialog card = Forms.window(CustomerDialog.class);
        assertEquals("Distribuidora Andes", ((javax.swing.JTextField) Forms.field(card, "nameField")).getText());
        assertEquals("12.345.678-5", ((javax.swing.JTextField) Forms.field(card, "rutField")).getText());
        Forms.close(card);
    }

    @Test(timeout = 90000)
    public void massPaymentPaysTheChosenPurchaseInvoiceOutOfTheAccount() {
        PurchaseInvoiceDialog2 invoice = Forms.purchase("acme", false, false, "2", "tornillo", "25.000");
        Forms.type(invoice, "numberField", "9101");
        Forms.press(invoice, "saveButton");
        Forms.close(invoice);
        Forms.menu("Registrar Pago Masivo de Facturas de Compra");
        MassPaymentDialog w = Forms.window(MassPaymentDialog.class);
        Forms.press(w, "queryButton");
        JTable documents = Forms.field(w, "documentsTable");
        Forms.selectRow(documents, Forms.row(documents, "Número", 9101));
        Forms.press(w, "accountButton");
        Forms.choose(AccountPickerDialog.class, "banco");
        Forms.type(w, "obsField", "Pago proveedores");
        Forms.press(w, "payButton");
        assertEquals("Listo.", Forms.answer());
        assertEquals(-1, Forms.row(documents, "Número", 9101));
        Forms.close(w);

        Forms.menu("Ver Movimientos en Cuenta");
        MovimientosCuentaDialog account = Forms.window(MovimientosCuentaDialog.class);
        Forms.press(account, "btnSelectAccount");
        Forms.choose(AccountPickerDialog.class, "banco");
        Forms.press(account, "btnQuery");
        Table movements = Forms.field(account, "movements");
        Forms.close(account);
        boolean charged = false;
        for (int r = 0; r < movements.getRowCount(); r++)
            charged |= movements.getLong(r, "Cargo") == 59500;
        assertTrue(charged);
    }
}
