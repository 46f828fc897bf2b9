package facturacion.cliente;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.swing.JFileChooser;

import org.junit.Test;

/** The files named with the day's date: the printers' data for support, the folio consumption's XML. */
public class NombresArchivoTest {

    private static final String DIA = String.format("%1$td-%1$tm-%1$tY", LocalDate.now());

    @Test(timeout = 60000)
    public void thePrintersDataIsZippedUnderTheProposedName() throws Exception {
        File folder = Files.createTempDirectory("soporte").toFile();
        Forms.start();
        Forms.menu("Crear Archivo c/datos impresoras (p/soporte)");
        JFileChooser chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++, Forms.sleep(50))
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && Forms.find(w, JFileChooser.class, null) != null)
                    chooser = Forms.find(w, JFileChooser.class, null);
        String proposed = chooser.getSelectedFile().getName();
        assertTrue(proposed, proposed.startsWith("datos_impresoras_" + DIA + "_") && proposed.endsWith(".zip"));
        Forms.chooseFile(new File(folder, proposed));
        Forms.answerAll();
        assertTrue(new File(folder, proposed).length() > 0);
    }

    @Test(timeout = 60000)
    public void theDeclaredFolioConsumptionsXmlIsWrittenForItsDay() {
        File xml = new File(reutil.Util.getTempDir(), "conFolios_" + DIA + "_1.xml");
        xml.delete();
        Forms.start();
        Forms.menu("Ver/Informar Consumo de Folios");
        ConsumoFoliosDialog window = Forms.window(ConsumoFoliosDialog.class);
        Forms.press(window, "botonFecha");
        Forms.click(Forms.window(reutil.DatePickerDialog.class), "Aceptar");
        Forms.answer(null, Forms.YES);
        Forms.press(window, "botonCerrarDia");
        Forms.answerAll();
        Forms.press(window, "botonDeclarar");
        Forms.answer(null, Forms.YES);
        Forms.answerAll();
        Forms.press(window, "botonVerXml");
        Forms.answerAll();
        Forms.close(window);
        assertTrue(xml.length() > 0);
    }
}
