package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.swing.JTable;

import org.junit.Test;

import reutil.Table;

/** "Cj.Diaria", and the cash and bank operations it and "Ver Movimientos en Cuenta" report. */
public class CajaDiariaTest {

    /** The daily cash of today, as the main window's button opens it and "Consultar" loads it. */
    private static DailyCashDialog cajaDiaria() {
        Forms.menu("Cj.Diaria");
        DailyCashDialog window = Forms.window(DailyCashDialog.class);
        Forms.press(window, "btnRefresh");
        return window;
    }

    private static long concepto(DailyCashDialog window, String concept) {
        Table summary = Forms.field(window, "summary");
        for (int r = 0; r < summary.getRowCount(); r++)
            if (concept.equals(summary.getValueAt(r, 0)))
                return summary.getLong(r, 1);
        throw new IllegalArgumentException(concept);
    }

    private static void cuenta(Object window, String button, String account) {
        Forms.press(window, button);
        Forms.choose(AccountPickerDialog.class, account);
    }

    @Test(timeout = 60000)
    public void aCashBoletaIsCashAndAGiroIsNoExpense() {
        Forms.start();
        DailyCashDialog before = cajaDiaria();
        long cash = concepto(before, "Depositable en Efectivo"), credit = concepto(before, "Monto Crédito Otorgado"),
                expenses = concepto(before, "Egresos(gastos) total");
        Forms.close(before);

        Forms.boleta(7201, "Fotocopias", "2500");

        Forms.menu("Registrar Giro");
        GiroDialog giro = Forms.window(GiroDialog.class);
        Forms.type(giro, "txtMonto", "8000");
        cuenta(giro, "btnOriginSearch", "banco");
        cuenta(giro, "btnAddDetail", "caja");
        Forms.answer("8000", null);
        Forms.press(giro, "btnSave");
        Forms.close(giro);

        Forms.menu("Registrar Cargo");
        BankChargeDialog charge = Forms.window(BankChargeDialog.class);
        cuenta(charge, "pickAccountButton", "banco");
        Forms.press(charge, "pickTypeButton");
        Forms.choose(ChargeTypePickerDialog.class, "comisión");
        Forms.type(charge, "amountField", "1200");
        Forms.press(charge, "saveButton");
        Forms.close(charge);

        DailyCashDialog after = cajaDiaria();
        assertEquals(cash + 2500, concepto(after, "Depositable en Efectivo"));
        assertEquals(credit, concepto(after, "Monto Crédito Otorgado"));
        assertEquals(expenses + 1200, concepto(after, "Egresos(gastos) total"));
        Forms.close(after);
    }

    @Test(timeout = 60000)
    public void bothExportsWriteTheFileNamedWithTheDay() throws Exception {
        Forms.start();
        File file = new File(reutil.Util.getTempDir(),
                String.format("Informe_CajaDiaria_%1$td-%1$tm-%1$tY.html", LocalDate.now()));
        DailyCashDialog window = cajaDiaria();
        file.delete();
        Forms.press(window, "btnExportSummary");
        Forms.answerAll();
        String summary = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        file.delete();
        Forms.press(window, "btnExport");
        Forms.answerAll();
        String full = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        Forms.close(window);
        assertTrue(summary.contains("Depositable en Efectivo"));
        assertFalse(summary.contains("DEPÓSITOS"));
        assertTrue(full.contains("DEPÓSITOS"));
    }

    @Test(timeout = 60000)
    public void aDepositLeavesTheCashBoxItComesFrom() {
        Forms.start();
        Forms.menu("Registrar Depósito de Efectivo");
        CashDepositDialog deposit = Forms.window(CashDepositDialog.class);
        Forms.type(deposit, "amountField", "15000");
        cuenta(deposit, "selectAccountButton", "banco");
        Forms.choose(AccountPickerDialog.class, "caja");
        Forms.answer();
        JTable sources = Forms.field(deposit, "sourceTable");
        assertEquals("CAJA", "" + Forms.cell(sources, 0, "Caja"));
        Forms.press(deposit, "saveButton");
        Forms.close(deposit);

        Forms.menu("Ver Movimientos en Cuenta");
        MovimientosCuentaDialog window = Forms.window(MovimientosCuentaDialog.class);
        cuenta(window, "btnSelectAccount", "caja");
        Forms.press(window, "btnQuery");
        Table shown = Forms.field(window, "movements");
        Forms.close(window);
        boolean out = false;
        for (int r = 0; r < shown.getRowCount(); r++)
            out |= shown.getLong(r, "Cargo") == 15000 && "idDeposito".equals(shown.getValue(r, "Origen"));
        assertTrue(out);
    }
}
