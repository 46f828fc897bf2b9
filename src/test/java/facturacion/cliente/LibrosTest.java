package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Test;

import facturacion.ent.TipoDocumento;

/** The book windows of the main window: the books backup and the variable rent formulas. */
public class LibrosTest {

    @Test(timeout = 60000)
    public void booksBackupHoldsTheMonthsSalesWhereTheUserChoosesToSaveIt() throws Exception {
        Forms.start();
        Forms.boleta(701, "Arriendo de andamio", "3000");
        File file = new File(Files.createTempDirectory("libros").toFile(), "libros.xml");
        file.deleteOnExit();
        file.getParentFile().deleteOnExit();
        Forms.menu("Bajar Respaldo de Libros de Venta/Compra");
        BookBackupDialog w = Forms.window(BookBackupDialog.class);
        Forms.press(w, "guardarButton");
        Forms.chooseFile(file);
        String message = Forms.answer();
        Forms.close(w);
        assertTrue(message, message.endsWith(file.getAbsolutePath()));
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(xml, xml.contains("<TpoDoc>" + TipoDocumento.BOLETA + "</TpoDoc><NroDoc>701</NroDoc>"));
    }

    /** Adds a formula of the name with one range (from, to, unit price) and saves it. */
    private static void addFormula(RentFormulaDialog w, String name, String from, String to, String price) {
        Forms.press(w, "addButton");
        Forms.type(w, "nameField", name);
        Forms.press(w, "addRangeButton");
        Forms.answer(from, null);
        Forms.answer(to, null);
        Forms.answer(price, null);
        Forms.press(w, "saveButton");
    }

    @Test(timeout = 60000)
    public void aRentFormulaSavedIsFoundAgainWithItsRanges() {
        Forms.start();
        Forms.menu("Definir Fórmulas Arriendo Variable");
        RentFormulaDialog w = Forms.window(RentFormulaDialog.class);
        addFormula(w, "Andamios", "0", "100", "500");
        Forms.close(w);

        Forms.menu("Definir Fórmulas Arriendo Variable");
        w = Forms.window(RentFormulaDialog.class);
        Forms.press(w, "searchButton");
        Forms.choose(RentFormulaSearchDialog.class, "andamios");
        JTable ranges = Forms.field(w, "rangeTable");
        assertEquals(1, ranges.getRowCount());
        assertEquals("500", String.valueOf(Forms.cell(ranges, 0, "$ Unit.")));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aRentFormulaWhoseRangesDontStartAtZeroIsRefused() {
        Forms.start();
        Forms.menu("Definir Fórmulas Arriendo Variable");
        RentFormulaDialog w = Forms.window(RentFormulaDialog.class);
        addFormula(w, "Grúas", "5", "100", "500");
        assertEquals("Debe incluir un rango que comience en cantidad cero", Forms.answer());
        Forms.close(w);
    }
}
