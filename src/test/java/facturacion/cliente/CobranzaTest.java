package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Client;
import facturacion.ent.Product3;
import facturacion.servicio.DocumentService;
import facturacion.servicio.Store;
import facturacion.servicio.Tablas;

/**
 * The collection windows of the main window: a client's debt and data.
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
        Client pacifico = new Client();
        pacifico.rut = "11.111.111-1";
        pacifico.name = "Comercial Pacifico";
        pacifico.cliCredito = 1000000;
        Store.db.save(pacifico);
        Client sur = new Client();
        sur.rut = "22.222.222-2";
        sur.name = "Ferreteria Sur";
        sur.cliCredito = 1000000;
        Store.db.save(sur);
        facturacion.ent.Seller rosa = new facturacion.ent.Seller();
        rosa.name = "Rosa Vidal";
        Store.db.save(rosa);
        Product3 tornillo = new Product3();
        tornillo.code = "T-1";
        tornillo.name = tornillo.description = "Tornillo";
        tornillo.precio = new BigDecimal(2500);
        Store.db.save(tornillo);
    }

    /** A factura to the client through the main window's "Factura", of one product; paid with a cheque, or left on credit. */
    private static void factura(String client, String product, boolean cheque) {
        factura(client, product, cheque ? new reutil.DateValue() : null);
    }

    /** The same, paid with a cheque of that date, or left on credit (null). */
    private static void factura(String client, String product, reutil.DateValue cheque) {
        InvoiceDialog w = Forms.sale("Factura", client, false, product);
        if (cheque != null) {
            Forms.press(w, "btnCheque");
            ChargeDialog charge = Forms.window(ChargeDialog.class);
            Forms.select((javax.swing.JComboBox<?>) Forms.field(charge, "bankCombo"), "BCI");
            Forms.type(charge, "dateField", cheque.toString());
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
        // no invoice was factored: "no factorizado" keeps the debt, "factorizado" has none
        Forms.press(w, "noFactorizadoRadio");
        assertEquals(1, debts.getRowCount());
        Forms.press(w, "factorizadoRadio");
        assertEquals(0, debts.getRowCount());
        Forms.close(w);
    }

    /** With "Cheques en cartera se toman como deuda" saved, a cheque dated ahead takes from the client's credit left. */
    @Test(timeout = 90000)
    public void aChequeInPortfolioIsOwedWhenTheCreditOptionsSaySo() {
        Client norte = new Client();
        norte.name = "Comercial Norte";
        norte.cliCredito = 300000;
        Store.db.save(norte);
        Forms.menu("de Cr\u00e9dito");
        CreditOptionsDialog options = Forms.window(CreditOptionsDialog.class);
        Forms.press(options, "editButton");
        Forms.press(options, "chequesAsDebtCheck");
        Forms.press(options, "saveButton");
        Forms.close(options);
        factura("Norte", "T-1", new reutil.DateValue(java.time.LocalDate.now().plusMonths(1)));
        Forms.menu("Factura");
        InvoiceDialog w = Forms.window(InvoiceDialog.class);
        Forms.click(w, "BUSCAR");
        Forms.choose(ClientChooser.class, "Norte");
        String left = ((javax.swing.JTextField) Forms.field(w, "totalField")).getText();
        Forms.close(w);
        assertEquals("297.025", left);
    }

    /** "Listar Cheques Factorizados": the cheques of the factoring operations, in the order its combo names. */
    @Test(timeout = 90000)
    public void theFactoredChequesAreListedInTheOrderChosen() {
        Product3 perno = new Product3();
        perno.code = "T-2";
        perno.name = perno.description = "Perno";
        perno.precio = new BigDecimal(1000);
        Store.db.save(perno);
        factura("Sur", "T-1", true);
        factura("Sur", "T-2", true);
        // no window of the build registers a factoring operation: both cheques are put in one
        int sur = Store.db.first(Client.class, c -> "Ferreteria Sur".equals(c.name)).id;
        for (Tablas.Pago p : Store.db.where(Tablas.Pago.class, p -> p.clientId == sur)) {
            DocumentService.Marca m = new DocumentService.Marca();
            m.tipo = -1;
            m.numero = p.id;
            m.nombre = "operacion";
            m.valor = 7;
            Store.db.save(m);
        }
        Forms.menu("Listar Cheques Factorizados");
        ListadoChequesFactorizados w = Forms.window(ListadoChequesFactorizados.class);
        Forms.select((javax.swing.JComboBox<?>) Forms.field(w, "ordenamiento"), "Monto");
        Forms.press(w, "botonConsultar");
        JTable cheques = Forms.field(w, "tablaCheques");
        assertEquals(2, cheques.getRowCount());
        assertEquals("1190", String.valueOf(Forms.cell(cheques, 0, "Monto")));
        assertEquals("2975", String.valueOf(Forms.cell(cheques, 1, "Monto")));
        Forms.close(w);
    }

    @Test(timeout = 90000)
    public void theInvoicesListsThoseWithAChequePendingUnderItsBox() {
        factura("Andes", "T-1", true);
        factura("Andes", "T-1", false);
        Forms.menu("Listar Facturas (y otros)");
        InvoiceListDialog2 w = Forms.window(InvoiceListDialog2.class);
        Forms.press(w, "overdueOrCheckBox");
        Forms.press(w, "searchButton");
        JTable invoices = Forms.field(w, "invoicesTable");
        assertTrue(invoices.getRowCount() > 0);
        // none is overdue: the one paid with the cheque is listed, not the one on credit
        for (int r = 0; r < invoices.getRowCount(); r++)
            assertEquals("0", String.valueOf(Forms.cell(invoices, r, "Saldo")));
        Forms.close(w);
    }

    /** A credit-card payment registered on a factura left on credit pays it, and is no cheque of the client. */
    @Test(timeout = 90000)
    public void aCardPaymentRegisteredOnAFacturaIsNoChequeInPortfolio() {
        InvoiceDialog w = Forms.sale("Factura", "Pacifico", false, "T-1");
        Forms.press(w, "btnNextStep");
        Forms.press(w, "btnRegistrarTC");
        ChargeDialog charge = Forms.window(ChargeDialog.class);
        Forms.select((javax.swing.JComboBox<?>) Forms.field(charge, "bankCombo"), "BCI");
        Forms.click(charge, "Aceptar");
        Forms.close(w);
        Forms.menu("Ver Deuda de un Cliente");
        Forms.choose(ClientChooser.class, "Pacifico");
        ClientDebtDialog d = Forms.window(ClientDebtDialog.class);
        assertEquals(0, ((JTable) Forms.field(d, "debtTableView")).getRowCount());
        assertEquals(0, ((JTable) Forms.field(d, "creditNotesTableView")).getRowCount());
        Forms.close(d);
    }

    /** Listar Detalles de Pagos of one kind: a transfer received on a factura is among the transfers. */
    @Test(timeout = 90000)
    public void aTransferReceivedIsListedAmongTheTransfers() {
        InvoiceDialog w = Forms.sale("Factura", "Sur", false, "T-1");
        Forms.press(w, "btnTransferencia");
        ChargeDialog charge = Forms.window(ChargeDialog.class);
        Forms.select((javax.swing.JComboBox<?>) Forms.field(charge, "bankCombo"), "BCI");
        Forms.click(charge, "Aceptar");
        Forms.press(w, "btnNextStep");
        Forms.close(w);
        Forms.menu("Listar Detalles de Pagos");
        DetallePagosRecibidosDialog list = Forms.window(DetallePagosRecibidosDialog.class);
        Forms.press(list, "buscarTipo");
        reutil.SelectionDialog kinds = Forms.window(reutil.SelectionDialog.class);
        Forms.onEdt(() -> Forms.find(kinds, javax.swing.JList.class, null).setSelectedValue("Transferencia", false));
        Forms.click(kinds, "Aceptar");
        Forms.press(list, "consultar");
        JTable t = Forms.field(list, "tablaDetalle");
        assertEquals(1, t.getRowCount());
        assertEquals("Ferreteria Sur", Forms.cell(t, 0, "Cliente"));
        Forms.close(list);
    }

    /** The list of unpaid invoices with their e-mail notices, of the client or seller chosen: theirs alone. */
    @Test(timeout = 90000)
    public void theUnpaidInvoicesOfTheClientOrSellerChosenAreTheirsAlone() {
        factura("Andes", "T-1", false);
        InvoiceDialog sale = Forms.sale("Factura", "Sur", false, "T-1");
        Forms.press(sale, "btnVendedor");
        Forms.choose(EmployeeSearchDialog.class, "Rosa");
        Forms.press(sale, "btnNextStep");
        Forms.close(sale);
        Forms.menu("Listar Facturas, vista c/info de env\u00edo e-mail");
        UnpaidInvoiceNoticeDialog w = Forms.window(UnpaidInvoiceNoticeDialog.class);
        Forms.press(w, "allRadio");
        Forms.press(w, "sellerButton");
        Forms.choose(EmployeeSearchDialog.class, "Rosa");
        Forms.press(w, "consultButton");
        JTable t = Forms.field(w, "invoicesTable");
        assertEquals(1, t.getRowCount());
        assertEquals("Ferreteria Sur", Forms.cell(t, 0, "Cliente"));
        Forms.press(w, "sellerCheck");
        Forms.press(w, "clientButton");
        Forms.choose(ClientChooser.class, "Andes");
        Forms.press(w, "consultButton");
        assertEquals(0, Forms.row(t, "Cliente", "Distribuidora Andes"));
        assertEquals(-1, Forms.row(t, "Cliente", "Ferreteria Sur"));
        Forms.close(w);
    }

    /** Activating the e-mail notices of an invoice in the list of unpaid invoices shows them on in its row. */
    @Test(timeout = 90000)
    public void theNoticesActivatedForAnInvoiceShowInItsRow() {
        factura("Andes", "T-1", false);
        Forms.menu("Listar Facturas, vista c/info de env\u00edo e-mail");
        UnpaidInvoiceNoticeDialog w = Forms.window(UnpaidInvoiceNoticeDialog.class);
        Forms.press(w, "allRadio");
        Forms.press(w, "consultButton");
        JTable t = Forms.field(w, "invoicesTable");
        int row = t.getRowCount() - 1;
        Object number = Forms.cell(t, row, "N\u00famero");
        Forms.selectRow(t, row);
        Forms.press(w, "activateButton");
        Forms.answer(null, Forms.YES);
        assertEquals("S\u00ed", Forms.cell(t, Forms.row(t, "N\u00famero", number), "Aviso"));
        Forms.close(w);
    }

    /** A user who may not see other sellers' invoices (no permission 115) gets the list of their own seller. */
    @Test(timeout = 60000)
    public void aUserWithoutOtherSellersGetsTheListOfTheirOwn() {
        Object held = null;
        for (Object p : reutil.Permisos.actuales)
            if (p instanceof reutil.Permisos && ((reutil.Permisos) p).id == 115 || p instanceof Number && ((Number) p).intValue() == 115)
                held = p;
        reutil.Permisos.actuales.remove(held);
        try {
            Forms.menu("Listar Facturas, vista c/info de env\u00edo e-mail");
            UnpaidInvoiceNoticeDialog w = Forms.window(UnpaidInvoiceNoticeDialog.class);
            assertEquals(Store.db.find(facturacion.ent.Seller.class, facturacion.app.AppContext.session.userId).name,
                    ((javax.swing.JTextField) Forms.field(w, "sellerText")).getText());
            Forms.close(w);
        } finally {
            reutil.Permisos.actuales.add(held);
        }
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
}
