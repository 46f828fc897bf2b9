package facturacion.cliente;

import static facturacion.cliente.FinanzasGui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.app.AppContext;
import reutil.Table;

/**
 * The account windows the main window opens (bank charges, cash deposits, giros, movements),
 * worked as the user does against the stand-in server's cash (1) and bank (2) accounts.
 */
public class CuentasTest {

    @BeforeClass
    public static void signIn() {
        entrar();
    }

    /** The lines of the day in an account, as the movements window reads them. */
    private static Table movimientos(int account) throws Exception {
        return AppContext.DocumentQueryService.getMovements(AppContext.session, 0, account, null, false, false);
    }

    private static boolean tiene(Table t, String column, long amount, String origin) {
        for (int r = 0; r < t.getRowCount(); r++)
            if (t.getLong(r, column) == amount && origin.equals(t.getValue(r, "Origen")))
                return true;
        return false;
    }

    @Test(timeout = 30000)
    public void bankChargeSavedThroughItsWindowShowsInTheAccountsMovements() {
        BankChargeDialog charge = new BankChargeDialog((JFrame) null, false);
        luego(AccountPickerDialog.class, elegir("banco"), ChargeTypePickerDialog.class, elegir("comisión"));
        clic(charge, "pickAccountButton");
        clic(charge, "pickTypeButton");
        ((JTextField) campo(charge, "amountField")).setText("15.000");
        clic(charge, "saveButton");
        charge.dispose();

        MovimientosCuentaDialog window = new MovimientosCuentaDialog(null, false);
        luego(AccountPickerDialog.class, elegir("banco"));
        clic(window, "btnSelectAccount");
        clic(window, "btnQuery");
        Table shown = campo(window, "movements");
        window.dispose();
        assertTrue(tiene(shown, "Cargo", 15000, "IdCargo"));
    }

    @Test(timeout = 30000)
    public void depositFromTheCashCreditsTheBankAccount() throws Exception {
        CashDepositDialog deposit = new CashDepositDialog((JFrame) null, false);
        ((JTextField) campo(deposit, "amountField")).setText("40000");
        // The destination, then the first source line and its amount (the deposit's, offered).
        luego(AccountPickerDialog.class, elegir("banco"), AccountPickerDialog.class, elegir("caja"),
                PREGUNTA, responder(null));
        clic(deposit, "selectAccountButton");
        clic(deposit, "saveButton");
        deposit.dispose();
        assertTrue(tiene(movimientos(2), "Abono", 40000, "idDeposito"));
    }

    @Test(timeout = 30000)
    public void giroChargesTheOriginAndCreditsEachDestination() throws Exception {
        GiroDialog giro = new GiroDialog((JFrame) null, false);
        ((JTextField) campo(giro, "txtMonto")).setText("30000");
        luego(AccountPickerDialog.class, elegir("banco"), AccountPickerDialog.class, elegir("caja"),
                PREGUNTA, responder(null));
        clic(giro, "btnOriginSearch");
        clic(giro, "btnAddDetail");
        clic(giro, "btnSave");
        giro.dispose();
        assertTrue(tiene(movimientos(2), "Cargo", 30000, "idGiro"));
        assertTrue(tiene(movimientos(1), "Abono", 30000, "idGiro"));
    }

    @Test(timeout = 30000)
    public void giroWhoseDestinationsDontAddUpToItsAmountIsNotSaved() throws Exception {
        GiroDialog giro = new GiroDialog((JFrame) null, false);
        ((JTextField) campo(giro, "txtMonto")).setText("777");
        luego(AccountPickerDialog.class, elegir("banco"), AccountPickerDialog.class, elegir("caja"),
                PREGUNTA, responder("700"), PREGUNTA, responder(null));
        clic(giro, "btnOriginSearch");
        clic(giro, "btnAddDetail");
        clic(giro, "btnSave");
        giro.dispose();
        assertEquals(false, tiene(movimientos(2), "Cargo", 777, "idGiro"));
    }
}
