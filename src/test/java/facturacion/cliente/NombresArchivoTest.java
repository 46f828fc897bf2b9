/*
 * Checks that two files are named with the current day: the zipped printer data for support and
 * the folio consumption XML. Both go through the main window menus. The zip keeps the name the
 * file chooser proposes but is redirected to a temporary folder. The XML appears only after the
 * day is opened, closed, declared and viewed in that order.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.swing.JLabel;

import org.junit.Test;

/** The files named with the day's date: the printers' data for support, the folio consumption's XML. */
public class NombresArchivoTest {

    /**
     * Two-digit day and month and four-digit year joined by dashes, the date format expected in
     * both file names.
     */
    private static final String DIA = String.format("%1$td-%1$tm-%1$tY", LocalDate.now());

    @Test(timeout = 60000)
    public void thePrintersDataIsZippedUnderTheProposedName() throws Exception {
        File folder = Files.createTempDirectory("soporte").toFile();
        Forms.start();
        Forms.menu("Crear Archivo c/datos impresoras (p/soporte)");
        // Keeps the file name the chooser proposes but moves the file into the temp folder, so
        // that name can be checked below.
        File zip = Forms.chooseFile(proposed -> new File(folder, proposed.getName()));
        Forms.answerAll();
        assertTrue(zip.getName(), zip.getName().startsWith("datos_impresoras_" + DIA + "_") && zip.getName().endsWith(".zip"));
        assertTrue(zip.length() > 0);
    }

    @Test(timeout = 60000)
    public void todaysFolioConsumptionReportIsOpenedClosedAndDeclaredWithItsXmlNamedForTheDay() {
        File xml = new File(reutil.Util.getTempDir(), "conFolios_" + DIA + "_1.xml");
        // The stale file is deleted first, because File.length returns 0 for a missing file. The
        // final check then proves this run wrote the XML.
        xml.delete();
        Forms.start();
        Forms.menu("Ver/Informar Consumo de Folios");
        ConsumoFoliosDialog window = Forms.window(ConsumoFoliosDialog.class);
        Forms.press(window, "botonFecha");
        Forms.click(Forms.window(reutil.DatePickerDialog.class), "Aceptar");
        Forms.answer(null, Forms.YES);
        JLabel state = Forms.field(window, "labelEstado");
        assertEquals("Estado: Abierto", state.getText());
        // The day must be closed before botonDeclarar, and the state label must read Cerrado
        // before declaring.
        Forms.press(window, "botonCerrarDia");
        Forms.answerAll();
        assertEquals("Estado: Cerrado", state.getText());
        Forms.press(window, "botonDeclarar");
        Forms.answer(null, Forms.YES);
        Forms.answerAll();
        Forms.press(window, "botonVerXml");
        Forms.answerAll();
        Forms.close(window);
        assertTrue(xml.length() > 0);
    }
}
