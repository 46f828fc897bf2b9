/*
 * Drives the book windows of the running application against a shared client and product. It
 * checks four things: the day's electronic boleta report, the monthly boleta book's
 * open-close-sign states, the sales book print and XML backup, and variable rent formulas with
 * their ranges. The book tests first record sales or paper boletas, then open the window and look
 * for those numbers. Rent formulas are saved through one helper that answers its range prompts in
 * a fixed order.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.ent.Client;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import reutil.Table;

/**
 * The book windows of the main window: the electronic boletas' day report, the books backup and
 * the variable rent formulas.
 */
public class LibrosTest {

    /**
     * Runs once before every test in the class. The saved client found by "Andes" and the product
     * TOR-01 are shared by all sales below.
     */
    @BeforeClass
    public static void start() {
        Forms.start();
        Client c = new Client();
        c.rut = "12.345.678-5";
        c.name = "Comercial Andes";
        c.cliCredito = 1000000;
        Store.db.save(c);
        Product3 p = new Product3();
        p.code = "TOR-01";
        p.description = p.name = "Tornillo";
        p.precio = new BigDecimal(2500);
        Store.db.save(p);
    }

    @Test(timeout = 60000)
    public void theDayReportListsTheElectronicBoletasOfTheDay() {
        // The folio is read from the sale window before it closes, because it is looked up in the
        // day report below.
        InvoiceDialog sale = Forms.sale("Boleta", "Andes", true, "TOR-01");
        Forms.press(sale, "btnEfectivoJusto");
        String folio = ((JTextField) Forms.field(sale, "folioField")).getText();
        Forms.close(sale);
        Forms.menu("Ver/Informar Consumo de Folios");
        ConsumoFoliosDialog w = Forms.window(ConsumoFoliosDialog.class);
        Forms.press(w, "botonFecha");
        Forms.click(Forms.window(reutil.DatePickerDialog.class), "Aceptar");
        Forms.answer(null, Forms.YES);
        JTable boletas = Forms.field(w, "tablaBoletas");
        int row = Forms.row(boletas, "Folio", folio);
        assertTrue(folio, row >= 0);
        // The expected total 2500 equals the saved price of TOR-01, the only product code passed
        // to the sale.
        assertEquals("2500", String.valueOf(Forms.cell(boletas, row, "Total")));
        Forms.close(w);
    }

    @Test(timeout = 90000)
    public void theMonthsBookOfElectronicBoletasHoldsThemAloneAndIsClosedSignedAndAccepted() {
        // Paper boleta 7401 exists only so the book checks below can prove it is left out of the
        // electronic book.
        Forms.boleta(7401, "Fotocopias", "1500");
        InvoiceDialog sale = Forms.sale("Boleta", "Andes", true, "TOR-01");
        Forms.press(sale, "btnEfectivoJusto");
        long folio = Long.parseLong(((JTextField) Forms.field(sale, "folioField")).getText());
        Forms.close(sale);
        Forms.menu("Consultar/Gestionar Libros de Boletas Electrónicas...");
        LibroBoletasDialog book = Forms.window(LibroBoletasDialog.class);
        Forms.click(book, "...");
        // The label is the current month and four-digit year in parentheses, built from today's
        // date.
        Forms.choose(LibroSearchDialog.class, String.format("(%1$tm/%1$tY)", java.time.LocalDate.now()));
        Table docs = Forms.field(book, "docs");
        boolean listed = false;
        for (int r = 0; r < docs.getRowCount(); r++) {
            assertEquals(TipoDocumento.BOLETA_ELECTRONICA, (int) docs.getInteger(r, "tipo"));
            // The match is ORed over the rows instead of breaking out early, so the loop still
            // checks every row's type.
            listed |= docs.getLong(r, "Número") == folio;
        }
        assertTrue(listed);
        JLabel state = Forms.field(book, "stateLabel");
        assertEquals("Estado: Abierto", state.getText());
        // The states must come in this order: the book is closed before Firmar, and acceptance
        // shows only after both answers to the signing prompts.
        Forms.click(book, "Cerrar Libro");
        assertEquals("Estado: Cerrado", state.getText());
        Forms.click(book, "Firmar");
        Forms.answer(null, Forms.YES);
        Forms.answer();
        assertEquals("Estado: Aceptado", state.getText());
        // book 1, where boletas wait for a book of theirs, lists the electronic ones alone: not the paper 7401
        Forms.click(book, "...");
        LibroSearchDialog picker = Forms.window(LibroSearchDialog.class);
        JTable books = Forms.find(picker, JTable.class, null);
        Forms.selectRow(books, Forms.row(books, "Libro", "Libro 1"));
        Forms.click(picker, "Aceptar");
        Table waiting = Forms.field(book, "docs");
        for (int r = 0; r < waiting.getRowCount(); r++)
            assertEquals(TipoDocumento.BOLETA_ELECTRONICA, (int) waiting.getInteger(r, "tipo"));
        // the month's sales book, which the picker lists too, holds the month's boletas
        Forms.click(book, "...");
        // The same folio found again in the month's sales book shows that electronic boletas are
        // also listed there.
        Forms.choose(LibroSearchDialog.class, String.format("Libro de Ventas %1$tm/%1$tY", java.time.LocalDate.now()));
        Table sales = Forms.field(book, "docs");
        listed = false;
        for (int r = 0; r < sales.getRowCount(); r++)
            listed |= sales.getLong(r, "Número") == folio;
        assertTrue(listed);
        Forms.close(book);
    }

    /** Imprimir Libro Compra on the month's sales book prints all of its documents, its paper boletas among them, on paper (the PDF queue, chosen in the print dialog). */
    @Test(timeout = 60000)
    public void theSalesBookPrintedListsItsPaperBoletasToo() throws Exception {
        Forms.boleta(601, "Fotocopias", "2380");
        Forms.menu("Imprimir Libro Compra");
        Forms.choose(LibroSearchDialog.class, String.format("Libro de Ventas %1$tm/%1$tY", java.time.LocalDate.now()));
        // Taken before Imprimir is clicked, so it comes before the print job looked up by
        // Forms.queued.
        long from = System.currentTimeMillis();
        Forms.click(Forms.window("Vista previa: Informe"), "Imprimir");
        // The dialog is found by an empty title, and its default button confirms the print.
        Forms.click(((javax.swing.JDialog) Forms.window("")).getRootPane().getDefaultButton());
        String shown = Forms.queued("Informe", from);
        // The printed text is passed as the failure message, so a missing "BOL 601" shows what was
        // printed.
        assertTrue(shown, shown.contains("BOL 601"));
    }

    @Test(timeout = 60000)
    public void booksBackupHoldsTheMonthsSalesWhereTheUserChoosesToSaveIt() throws Exception {
        Forms.boleta(701, "Arriendo de andamio", "3000");
        File file = new File(Files.createTempDirectory("libros").toFile(), "libros.xml");
        // Files registered with deleteOnExit are deleted in reverse order of registration.
        // Registering the file before its folder deletes the file first, so the folder is empty
        // when its turn comes.
        file.deleteOnExit();
        file.getParentFile().deleteOnExit();
        Forms.menu("Bajar Respaldo de Libros de Venta/Compra");
        BookBackupDialog w = Forms.window(BookBackupDialog.class);
        Forms.press(w, "guardarButton");
        Forms.chooseFile(file);
        String message = Forms.answer();
        Forms.close(w);
        // The message must end with the chosen file's absolute path, which shows the backup was
        // written where the user picked.
        assertTrue(message, message.endsWith(file.getAbsolutePath()));
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The fragment joins the TipoDocumento.BOLETA code with number 701, the paper boleta added
        // at the start of this test.
        assertTrue(xml, xml.contains("<TpoDoc>" + TipoDocumento.BOLETA + "</TpoDoc><NroDoc>701</NroDoc>"));
    }

    /** Adds a formula of the name with one range (from, to, unit price) and saves it. */
    private static void addFormula(RentFormulaDialog w, String name, String from, String to, String price) {
        Forms.press(w, "addButton");
        Forms.type(w, "nameField", name);
        Forms.press(w, "addRangeButton");
        // The prompts take lower bound, upper bound and unit price in that order; swapping the
        // arguments would save a different range.
        Forms.answer(from, null);
        Forms.answer(to, null);
        Forms.answer(price, null);
        Forms.press(w, "saveButton");
    }

    @Test(timeout = 60000)
    public void aRentFormulaSavedIsFoundAgainWithItsRanges() {
        Forms.menu("Definir Fórmulas Arriendo Variable");
        RentFormulaDialog w = Forms.window(RentFormulaDialog.class);
        addFormula(w, "Andamios", "0", "100", "500");
        Forms.close(w);

        Forms.menu("Definir Fórmulas Arriendo Variable");
        w = Forms.window(RentFormulaDialog.class);
        Forms.press(w, "searchButton");
        // The search text is lower case while the name saved was "Andamios", so the formula must
        // be found whatever the case.
        Forms.choose(RentFormulaSearchDialog.class, "andamios");
        JTable ranges = Forms.field(w, "rangeTable");
        // Exactly one range was added, so one row is expected, with the 500 given as its unit
        // price.
        assertEquals(1, ranges.getRowCount());
        assertEquals("500", String.valueOf(Forms.cell(ranges, 0, "$ Unit.")));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aRentFormulaWhoseRangesDontStartAtZeroIsRefused() {
        Forms.menu("Definir Fórmulas Arriendo Variable");
        RentFormulaDialog w = Forms.window(RentFormulaDialog.class);
        // The only range starts at 5, so there is no range from zero and saving is refused.
        addFormula(w, "Grúas", "5", "100", "500");
        assertEquals("Debe incluir un rango que comience en cantidad cero", Forms.answer());
        Forms.close(w);
    }
}
