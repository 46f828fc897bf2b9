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
        Forms.menu("Ver Movimientos en Cuenta");
        MovimientosCuentaDialog window = Forms.window(MovimientosCuentaDialog.class);
        Forms.press(window, "btnSelectAccount");
        Forms.choose(AccountPickerDialog.class, account);
        for (String box : boxes)
            Forms.press(window, box);
        Forms.press(window, "btnQuery");
        Table shown = Forms.field(window, "movements");
        Forms.close(window);
        return shown;
    }

    private static boolean has(Table t, String column, long amount, String origin) {
        for (int r = 0; r < t.getRowCount(); r++)
            if (t.getLong(r, column) == amount && origin.equals(t.getValue(r, "Origen")))
                return true;
        return false;
    }

    @Test(timeout = 60000)
    public void bankChargeSavedThroughItsWindowShowsInTheAccountsMovements() {
        Forms.start();
        Forms.menu("Registrar Cargo");
        BankChargeDialog charge = Forms.window(BankChargeDialog.class);
        Forms.press(charge, "pickAccountButton");
        Forms.choose(AccountPickerDialog.class, "banco");
        Forms.press(charge, "pickTypeButton");
        Forms.choose(ChargeTypePickerDialog.class, "comisión");
        Forms.type(charge, "amountField", "15.000");
        Forms.press(charge, "saveButton");
        Forms.close(charge);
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
        Forms.menu("Ver Movimientos en Cuenta");
        MovimientosCuentaDialog window = Forms.window(MovimientosCuentaDialog.class);
        Forms.press(window, "btnSelectAccount");
        Forms.choose(AccountPickerDialog.class, "caja");
        Forms.press(window, "btnQuery");
        JTable lines = Forms.field(window, "movementsTable");
        Forms.selectRow(lines, Forms.row(lines, "Abono", 4321));
        Forms.press(window, "btnNextDay");
        Object statement = Forms.cell(lines, Forms.row(lines, "Abono", 4321), "Cartola");
        Forms.close(window);
        assertEquals(new DateValue(java.time.LocalDate.now().plusDays(1)).toString(), String.valueOf(statement));
    }

    /**
     * "Proyectar cheques por cobrar/pagarse" adds the cheque in portfolio dated ahead, not the factura on credit;
     * "Proyectar cheques, y futuros pagos de facturas..." adds both, each in the running balance.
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
        assertEquals("[Cheque a fecha BCI N°4455 (proyectado)]", projected(movements("banco", "chkProjectReceivable")).toString());
        Table both = movements("banco", "chkProjectFuture");
        assertEquals("[Factura Electrónica N°2 (proyectado), Cheque a fecha BCI N°4455 (proyectado)]", projected(both).toString());
        int last = both.getRowCount() - 1;
        assertEquals((last < 2 ? 0 : both.getLong(last - 2, "Saldo")) + 2 * 2083, both.getLong(last, "Saldo"));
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
