package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

import facturacion.ent.Client;
import facturacion.ent.Product3;
import facturacion.servicio.Store;
import reutil.DateValue;
import reutil.Table;

/**
 * The account windows of the main window (bank charges, cash deposits, giros, movements), worked
 * against the stand-in server's cash and bank accounts.
 */
public class CuentasTest {

    /** The lines of the account, as "Ver Movimientos en Cuenta" shows them (with the boxes named ticked). */
    private static Table movements(String account, String... boxes) {
        MovimientosCuentaDialog window = queried(account, boxes);
        Table shown = Forms.field(window, "movements");
        Forms.close(window);
        return shown;
    }

    /** "Ver Movimientos en Cuenta" opened from the main window, with the account chosen, the boxes named ticked and Consultar pressed. */
    private static MovimientosCuentaDialog queried(String account, String... boxes) {
        Forms.menu("Ver Movimientos en Cuenta");
        MovimientosCuentaDialog window = Forms.window(MovimientosCuentaDialog.class);
        Forms.press(window, "btnSelectAccount");
        Forms.choose(AccountPickerDialog.class, account);
        for (String box : boxes)
            Forms.press(window, box);
        Forms.press(window, "btnQuery");
        return window;
    }

    private static boolean has(Table t, String column, long amount, String origin) {
        for (int r = 0; r < t.getRowCount(); r++)
            if (t.getLong(r, column) == amount && origin.equals(t.getValue(r, "Origen")))
                return true;
        return false;
    }

    /** A bank commission of the amount charged to the bank account through "Registrar Cargo", dated the days ahead given (back, if negative). */
    private static void charge(String amount, int days) {
        Forms.start();
        Forms.menu("Registrar Cargo");
        BankChargeDialog charge = Forms.window(BankChargeDialog.class);
        if (days != 0) {
            Forms.press(charge, "pickDateButton");
            java.awt.Window picker = Forms.window("Fecha?");
            Forms.onEdt(() -> Forms.find(picker, javax.swing.JSpinner.class, null)
                .setValue(java.util.Date.from(java.time.LocalDate.now().plusDays(days).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant())));
            Forms.click(picker, "Aceptar");
        }
        Forms.press(charge, "pickAccountButton");
        Forms.choose(AccountPickerDialog.class, "banco");
        Forms.press(charge, "pickTypeButton");
        Forms.choose(ChargeTypePickerDialog.class, "comisión");
        Forms.type(charge, "amountField", amount);
        Forms.press(charge, "saveButton");
        Forms.close(charge);
    }

    @Test(timeout = 60000)
    public void bankChargeSavedThroughItsWindowShowsInTheAccountsMovements() {
        charge("15.000", 0);
        assertTrue(has(movements("banco"), "Cargo", 15000, "IdCargo"));
    }

    @Test(timeout = 60000)
    public void depositFromTheCashCreditsTheBankAccount() {
        Forms.start();
        Forms.menu("Registrar Depósito de Efectivo");
        CashDepositDialog deposit = Forms.window(CashDepositDialog.class);
        Forms.type(deposit, "amountField", "40000");
        // The destination, then the first source line and its amount (the deposit's, offered).
        Forms.press(deposit, "selectAccountButton");
        Forms.choose(AccountPickerDialog.class, "banco");
        Forms.choose(AccountPickerDialog.class, "caja");
        Forms.answer();
        Forms.press(deposit, "saveButton");
        Forms.close(deposit);
        assertTrue(has(movements("banco"), "Abono", 40000, "idDeposito"));
    }

    @Test(timeout = 60000)
    public void giroChargesTheOriginAndCreditsEachDestination() {
        giro("30000", null);
        assertTrue(has(movements("banco"), "Cargo", 30000, "idGiro"));
        assertTrue(has(movements("caja"), "Abono", 30000, "idGiro"));
    }

    @Test(timeout = 60000)
    public void giroWhoseDestinationsDontAddUpToItsAmountIsNotSaved() {
        giro("777", "700");
        assertFalse(has(movements("banco"), "Cargo", 777, "idGiro"));
    }

    /** "mover en el día" ->: the line's statement (Cartola) date goes to the next day. */
    @Test(timeout = 60000)
    public void aMovementMovedInTheDayGoesToTheNextDaysStatement() {
        giro("4321", null);
        MovimientosCuentaDialog window = queried("caja");
        JTable lines = Forms.field(window, "movementsTable");
        Forms.selectRow(lines, Forms.row(lines, "Abono", 4321));
        Forms.press(window, "btnNextDay");
        Object statement = Forms.cell(lines, Forms.row(lines, "Abono", 4321), "Cartola");
        Forms.close(window);
        assertEquals(new DateValue(java.time.LocalDate.now().plusDays(1)).toString(), String.valueOf(statement));
    }

    /** "marcar como conciliado": "sí" then "no" on a selected line clears its mark on screen, without Consultar. */
    @Test(timeout = 60000)
    public void markedNotReconciledClearsTheMarkAtOnce() {
        charge("4323", 0);
        MovimientosCuentaDialog window = queried("banco");
        JTable lines = Forms.field(window, "movementsTable");
        Forms.selectRow(lines, Forms.row(lines, "Cargo", 4323));
        Forms.press(window, "btnMarkYes");
        Forms.press(window, "btnMarkNo");
        Object mark = Forms.cell(lines, Forms.row(lines, "Cargo", 4323), "c");
        Forms.close(window);
        assertEquals("", mark);
    }

    /**
     * "Proyectar cheques por cobrar/pagarse" adds the cheque in portfolio dated ahead, not the factura on credit;
     * "Proyectar cheques, y futuros pagos de facturas..." adds both, in date order with a charge dated ahead, each in the running balance;
     * either box shows the charge dated ahead, and the running balance starts from a charge dated before the period.
     */
    @Test(timeout = 90000)
    public void eachProjectionBoxAddsTheRowsItsLabelNames() {
        Forms.start();
        Client andes = new Client();
        andes.name = "Comercial Andes";
        andes.cliCredito = 1000000;
        Store.db.save(andes);
        Product3 caja = new Product3();
        caja.code = "C-1";
        caja.name = caja.description = "Caja";
        caja.precio = new BigDecimal(1750);
        Store.db.save(caja);
        for (boolean cheque : new boolean[] {true, false}) {
            InvoiceDialog sale = Forms.sale("Factura", "Andes", false, "C-1");
            if (cheque) {
                Forms.press(sale, "btnCheque");
                ChargeDialog charge = Forms.window(ChargeDialog.class);
                Forms.select((JComboBox<?>) Forms.field(charge, "bankCombo"), "BCI");
                Forms.type(charge, "docNumberField", "4455");
                Forms.type(charge, "dateField", new DateValue(java.time.LocalDate.now().plusDays(30)).toString());
                Forms.click(charge, "Aceptar");
            }
            Forms.press(sale, "btnNextStep");
            Forms.close(sale);
        }
        charge("500", 3);
        charge("700", -40);
        Table cheques = movements("banco", "chkProjectReceivable");
        assertEquals("[Cheque a fecha BCI N°4455 (proyectado)]", projected(cheques).toString());
        assertTrue(has(cheques, "Cargo", 500, "IdCargo"));
        Table both = movements("banco", "chkProjectFuture");
        assertEquals("[Factura Electrónica N°2 (proyectado), Cheque a fecha BCI N°4455 (proyectado)]", projected(both).toString());
        long balance = -700, ahead = 0;
        for (int r = 0; r < both.getRowCount(); r++) {
            assertTrue(r == 0 || ((DateValue) both.getValue(r - 1, "Fecha")).compareTo((DateValue) both.getValue(r, "Fecha")) <= 0);
            balance += both.getLong(r, "Abono") - both.getLong(r, "Cargo");
            assertEquals(balance, both.getLong(r, "Saldo"));
            ahead += String.valueOf(both.getValue(r, "Descripción")).endsWith("(proyectado)") ? both.getLong(r, "Abono") : 0;
        }
        assertEquals(2 * 2083, ahead);
    }

    /** A dispatch guide is no payment to come: "Proyectar cheques, y futuros pagos de facturas, boletas, etc." leaves it out. */
    @Test(timeout = 90000)
    public void theFuturePaymentsLeaveOutADispatchGuide() {
        Forms.start();
        Client pampa = new Client();
        pampa.rut = "77.654.321-7";
        pampa.name = "Comercial Pampa";
        pampa.giro = "Ferretería";
        pampa.address = "Los Olmos 120";
        Store.db.save(pampa);
        Product3 rueda = new Product3();
        rueda.code = "G-1";
        rueda.name = rueda.description = "Rueda";
        rueda.precio = new BigDecimal(2000);
        Store.db.save(rueda);
        Forms.close(Forms.guide("Despachar a Cliente", "Pampa", new String[] {"electronicGuideRadio"}, "1", "G-1"));
        assertFalse(projected(movements("banco", "chkProjectFuture")).toString().contains("Guía"));
    }

    private static java.util.List<Object> projected(Table t) {
        java.util.List<Object> rows = new java.util.ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++)
            if (String.valueOf(t.getValue(r, "Descripción")).endsWith("(proyectado)"))
                rows.add(t.getValue(r, "Descripción"));
        return rows;
    }

    /** A giro of the amount from the bank to the cash, with the destination's amount if one is given. */
    private static void giro(String amount, String destination) {
        Forms.start();
        Forms.menu("Registrar Giro");
        GiroDialog giro = Forms.window(GiroDialog.class);
        Forms.type(giro, "txtMonto", amount);
        Forms.press(giro, "btnOriginSearch");
        Forms.choose(AccountPickerDialog.class, "banco");
        Forms.press(giro, "btnAddDetail");
        Forms.choose(AccountPickerDialog.class, "caja");
        Forms.answer(destination, null);
        Forms.press(giro, "btnSave");
        Forms.answerAll();
        Forms.close(giro);
    }
}
