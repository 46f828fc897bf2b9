/*
 * Checks the daily cash window ("Cj.Diaria") and the account movements window against sales,
 * giros, bank charges and deposits made through the main window's items. Most tests read a summary
 * concept before acting and again after, and assert the difference, so they hold whatever the
 * store already contains. The helpers open and refresh the daily cash, read a summary row by its
 * concept, and pick an account through the picker a button opens. Windows are closed once the
 * values they show have been read.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import facturacion.ent.Product3;
import facturacion.servicio.Store;
import reutil.DateValue;
import reutil.Table;

/** "Cj.Diaria", and the cash and bank operations it and "Ver Movimientos en Cuenta" report. */
public class CajaDiariaTest {

    /** The daily cash of today, as the main window's button opens it and "Consultar" loads it. */
    private static DailyCashDialog cajaDiaria() {
        // Opening the window alone does not show the day's figures; btnRefresh loads them.
        Forms.menu("Cj.Diaria");
        DailyCashDialog window = Forms.window(DailyCashDialog.class);
        Forms.press(window, "btnRefresh");
        return window;
    }

    /**
     * Returns the second column, as a long, of the summary row whose first column equals the
     * concept; an unknown concept throws with the concept as message.
     */
    private static long concepto(DailyCashDialog window, String concept) {
        Table summary = Forms.field(window, "summary");
        for (int r = 0; r < summary.getRowCount(); r++)
            if (concept.equals(summary.getValueAt(r, 0)))
                return summary.getLong(r, 1);
        throw new IllegalArgumentException(concept);
    }

    /**
     * Presses the button that opens the account picker, then picks the account matching the text.
     */
    private static void cuenta(Object window, String button, String account) {
        Forms.press(window, button);
        Forms.choose(AccountPickerDialog.class, account);
    }

    @Test(timeout = 60000)
    public void aCashBoletaIsCashAndAGiroIsNoExpense() {
        Forms.start();
        // Read first so the assertions below compare differences, not absolute totals.
        DailyCashDialog before = cajaDiaria();
        long cash = concepto(before, "Depositable en Efectivo"), credit = concepto(before, "Monto Crédito Otorgado"),
                expenses = concepto(before, "Egresos(gastos) total");
        Forms.close(before);

        // A cash boleta of 2500 for Fotocopias; only the cash total should rise by it.
        Forms.boleta(7201, "Fotocopias", "2500");

        // A giro of 8000 from the banco account to caja; the later assertions show it changes none
        // of the three totals.
        Forms.menu("Registrar Giro");
        GiroDialog giro = Forms.window(GiroDialog.class);
        Forms.type(giro, "txtMonto", "8000");
        cuenta(giro, "btnOriginSearch", "banco");
        cuenta(giro, "btnAddDetail", "caja");
        // Answers the amount prompt for the caja detail with the full 8000.
        Forms.answer("8000", null);
        Forms.press(giro, "btnSave");
        Forms.close(giro);

        // A bank charge of type comisión for 1200, the only expense added in this test.
        Forms.menu("Registrar Cargo");
        BankChargeDialog charge = Forms.window(BankChargeDialog.class);
        cuenta(charge, "pickAccountButton", "banco");
        Forms.press(charge, "pickTypeButton");
        Forms.choose(ChargeTypePickerDialog.class, "comisión");
        Forms.type(charge, "amountField", "1200");
        Forms.press(charge, "saveButton");
        Forms.close(charge);

        DailyCashDialog after = cajaDiaria();
        // Cash rises by the 2500 boleta alone, credit is unchanged, and expenses rise by the 1200
        // charge alone, the 8000 giro adding nothing.
        assertEquals(cash + 2500, concepto(after, "Depositable en Efectivo"));
        assertEquals(credit, concepto(after, "Monto Crédito Otorgado"));
        assertEquals(expenses + 1200, concepto(after, "Egresos(gastos) total"));
        Forms.close(after);
    }

    @Test(timeout = 90000)
    public void otherPaymentsAreTodaysPaymentsOnSalesOfOtherDays() {
        Forms.start();
        Product3 p = new Product3();
        p.code = "CJ-1";
        p.description = p.name = "Resma";
        p.precio = new BigDecimal(4000);
        Store.db.save(p);
        // Today's boleta of 3300, which must not be listed among the other payments.
        Forms.boleta(7202, "Anillado", "3300");

        // A factura of yesterday, left on credit, and paid in cash today at its step 4.
        Forms.menu("Factura");
        InvoiceDialog sale = Forms.window(InvoiceDialog.class);
        Forms.press(sale, "btnCustomer");
        reutil.DatePickerDialog date = Forms.window(reutil.DatePickerDialog.class);
        // The date is set to yesterday, so the factura belongs to another day.
        Forms.type(Forms.find(date, JTextComponent.class, null), "" + new DateValue(LocalDate.now().minusDays(1)));
        Forms.click(date, "Aceptar");
        Forms.press(sale, "btnNextStep");
        Forms.enter(Forms.field(sale, "detailField"), "CJ-1");
        Forms.press(sale, "btnNextStep");
        Forms.press(sale, "cashRadio");
        Forms.press(sale, "btnNextStep");
        Forms.press(sale, "btnNextStep");
        // Registers the cash payment at step 4 and accepts the payment window, making the payment
        // today's.
        Forms.press(sale, "btnRegistrarEfectivo");
        Forms.click(Forms.window(CardPaymentDialog.class), "Aceptar");
        Forms.close(sale);

        DailyCashDialog window = cajaDiaria();
        Table others = Forms.field(window, "otherPayments");
        Forms.close(window);
        boolean factura = false;
        for (int r = 0; r < others.getRowCount(); r++) {
            // 4760 is the 4000 of CJ-1 plus 19% VAT (4000 × 1.19); a row of 3300 would be today's
            // boleta counted as another day's payment.
            factura |= others.getLong(r, "Monto") == 4760;
            assertTrue(others.getLong(r, "Monto") != 3300);
        }
        assertTrue(factura);
    }

    @Test(timeout = 90000)
    public void theCpeOfABoletaPaidPartlyByCardCountsWithTheBoletasInARangeOfItsOwn() {
        Forms.start();
        Product3 p = new Product3();
        p.code = "CJ-2";
        p.description = p.name = "Carpeta";
        p.precio = new BigDecimal(1000);
        Store.db.save(p);
        // Totals read before the split boleta so the sale is checked as a difference.
        DailyCashDialog before = cajaDiaria();
        long boletas = concepto(before, "Monto Total Boletas"), sales = concepto(before, "Total Ventas (boletas + facturas)");
        Forms.close(before);

        // 3.000 paid 1.000 by card and 2.000 in cash: a boleta of 2.000 and a C.P.E. of 1.000.
        String folio = Forms.splitBoleta("1000", "2000", "CJ-2", "CJ-2", "CJ-2");

        // Both totals grow by the full 3000: the card part issued as a C.P.E. still counts with
        // the boletas.
        DailyCashDialog after = cajaDiaria();
        assertEquals(boletas + 3000, concepto(after, "Monto Total Boletas"));
        assertEquals(sales + 3000, concepto(after, "Total Ventas (boletas + facturas)"));
        Table summary = Forms.field(after, "summary");
        Forms.close(after);
        String range = null;
        for (int r = 0; r < summary.getRowCount(); r++)
            range = "Rango Boletas c/pago Tarj".equals(summary.getValueAt(r, 0)) ? "" + summary.getValueAt(r, 1) : range;
        assertTrue(range, range != null && range.endsWith("-" + folio));
    }

    @Test(timeout = 60000)
    public void bothExportsWriteTheFileNamedWithTheDay() throws Exception {
        Forms.start();
        // The file is named after today's date, with two-digit day and month and the four-digit
        // year.
        File file = new File(reutil.Util.getTempDir(),
                String.format("Informe_CajaDiaria_%1$td-%1$tm-%1$tY.html", LocalDate.now()));
        DailyCashDialog window = cajaDiaria();
        // Deleted before each export so a file from an earlier run cannot pass the read.
        file.delete();
        Forms.press(window, "btnExportSummary");
        Forms.answerAll();
        String summary = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        file.delete();
        Forms.press(window, "btnExport");
        Forms.answerAll();
        String full = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        Forms.close(window);
        // The summary export has the cash concept but not the DEPÓSITOS section, which only the
        // full export carries.
        assertTrue(summary.contains("Depositable en Efectivo"));
        assertFalse(summary.contains("DEPÓSITOS"));
        assertTrue(full.contains("DEPÓSITOS"));
    }

    @Test(timeout = 60000)
    public void aDepositLeavesTheCashBoxItComesFromAndShowsInTheDailyCashWhereItIsTheOneRemoved() {
        Forms.start();
        // A deposit of the day added in the daily cash itself.
        DailyCashDialog day = cajaDiaria();
        // A deposit of 5000 added from the daily cash, dated by accepting the date picker.
        Forms.press(day, "btnAddDeposit");
        Forms.answer("5000", null);
        Forms.click(Forms.window(reutil.DatePickerDialog.class), "Aceptar");
        Forms.close(day);

        Forms.menu("Registrar Depósito de Efectivo");
        CashDepositDialog deposit = Forms.window(CashDepositDialog.class);
        // A deposit of 15000 into banco, taken from the caja account picked next.
        Forms.type(deposit, "amountField", "15000");
        cuenta(deposit, "selectAccountButton", "banco");
        Forms.choose(AccountPickerDialog.class, "caja");
        Forms.answer();
        JTable sources = Forms.field(deposit, "sourceTable");
        // The first source row must name CAJA as the box the money comes from.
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

        DailyCashDialog cash = cajaDiaria();
        Table deposits = Forms.field(cash, "deposits");
        int row = -1;
        for (int r = 0; r < deposits.getRowCount(); r++)
            row = deposits.getLong(r, "Monto") == 15000 ? r : row;
        assertTrue(row >= 0);
        // Selects that deposit in the daily cash and deletes it there.
        Forms.selectRow(Forms.field(cash, "tabDeposits"), row);
        Forms.press(cash, "btnDeleteDeposit");
        deposits = Forms.field(cash, "deposits");
        Forms.close(cash);
        java.util.List<Long> left = new java.util.ArrayList<>();
        for (int r = 0; r < deposits.getRowCount(); r++)
            left.add(deposits.getLong(r, "Monto"));
        // The 5000 deposit remains while the 15000 one is gone: only the selected deposit is
        // removed.
        assertTrue(left.toString(), left.contains(5000L) && !left.contains(15000L));
    }
}
