package facturacion.cliente;

import static facturacion.cliente.FinanzasGui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.Invoice2;
import facturacion.ent.RentSummary;
import facturacion.ent.TipoDocumento;
import reutil.DatePickerDialog;
import reutil.Table;

/**
 * The book windows the main window opens: the folio consumption report, the boleta list, the
 * books backup and the rent formulas.
 */
public class LibrosTest {

    private static Invoice2 boleta;

    @BeforeClass
    public static void signIn() {
        entrar();
        boleta = documento(TipoDocumento.BOLETA_ELECTRONICA, 3000, 0, 0);
    }

    private static int fila(Table t, int column, Object value) {
        for (int r = 0; r < t.getRowCount(); r++)
            if (String.valueOf(value).equals(String.valueOf(t.getValueAt(r, column))))
                return r;
        return -1;
    }

    @Test(timeout = 30000)
    public void dayReportListsTheDaysBoletasAndOnceClosedCanBeDeclared() {
        ConsumoFoliosDialog window = new ConsumoFoliosDialog(null, false);
        // Today's report, created when the day has none.
        luego(DatePickerDialog.class, boton("Aceptar"), PREGUNTA, responder(null));
        clic(window, "botonFecha");
        Table report = campo(window, "reporte");
        assertTrue(fila(report, 2, boleta.number) != -1);
        clic(window, "botonCerrarDia");
        boolean declarable = ((JButton) campo(window, "botonDeclarar")).isEnabled();
        window.dispose();
        assertTrue(declarable);
    }

    @Test(timeout = 30000)
    public void selectingABoletaShowsItsLines() {
        BoletaListDialog window = new BoletaListDialog(null, false);
        clic(window, "btnConsultar");
        Table boletas = campo(window, "boletas");
        int row = fila(boletas, 2, boleta.number);
        ((JTable) campo(window, "tablaBoletas")).setRowSelectionInterval(row, row);
        JTable lines = campo(window, "tablaDetalles");
        window.dispose();
        assertEquals(1, lines.getRowCount());
        assertEquals("Artículo 3000", lines.getValueAt(0, 1));
    }

    @Test(timeout = 30000)
    public void booksBackupSavesTheMonthsDocumentsWhereTheUserChooses() throws Exception {
        File file = File.createTempFile("libros", ".xml");
        file.delete();
        BookBackupDialog window = new BookBackupDialog(null, false);
        luego(javax.swing.JFileChooser.class, archivo(file), PREGUNTA, responder(null));
        clic(window, "guardarButton");
        window.dispose();
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        file.delete();
        assertTrue(xml.contains("<TpoDoc>" + boleta.type + "</TpoDoc><NroDoc>" + boleta.number + "</NroDoc>"));
    }

    @Test(timeout = 30000)
    public void rentFormulaSavedIsFoundAgainWithItsRanges() throws Exception {
        RentFormulaDialog window = new RentFormulaDialog(null, false);
        clic(window, "addButton");
        ((JTextField) campo(window, "nameField")).setText("Andamios");
        luego(PREGUNTA, responder("0"), PREGUNTA, responder("100"), PREGUNTA, responder("500"));
        clic(window, "addRangeButton");
        clic(window, "saveButton");
        window.dispose();

        window = new RentFormulaDialog(null, false);
        luego(RentFormulaSearchDialog.class, elegir("andamios"));
        clic(window, "searchButton");
        JTable ranges = campo(window, "rangeTable");
        window.dispose();
        assertEquals(1, ranges.getRowCount());
    }

    @Test(timeout = 30000)
    public void rentFormulaWhoseRangesDontStartAtZeroIsNotSaved() throws Exception {
        RentFormulaDialog window = new RentFormulaDialog(null, false);
        clic(window, "addButton");
        ((JTextField) campo(window, "nameField")).setText("Grúas");
        luego(PREGUNTA, responder("5"), PREGUNTA, responder("100"), PREGUNTA, responder("500"),
                PREGUNTA, responder(null));
        clic(window, "addRangeButton");
        clic(window, "saveButton");
        window.dispose();
        for (Object f : AppContext.maestroDao.listRentFormulas(AppContext.session))
            assertTrue(!"Grúas".equals(((RentSummary) f).name));
    }
}
