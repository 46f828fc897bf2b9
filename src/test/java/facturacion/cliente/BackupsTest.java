/*
 * Drives the main window's backup items through Forms and checks the files they write: the company
 * zip, the zips of sent, imported and received DTEs, the dispatch-guide book XML, and the default
 * print profile. Each test opens a menu item, answers its prompts and save dialog through Forms,
 * then reads the written file with zip4j or as UTF-8 text. Some tests do not call Forms.start()
 * themselves and work on whatever the store already holds.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.LogoSet;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/** The backups the main window's items write, and the default print profile. */
public class BackupsTest {

    /** A file the backup is saved to, chosen in the save dialog the item opens. */
    private static File target(String name) throws Exception {
        // Each file gets its own fresh temporary directory, so no two tests write to the same
        // path.
        File f = new File(Files.createTempDirectory("respaldo").toFile(), name);
        f.getParentFile().deleteOnExit();
        return f;
    }

    /**
     * Reads only the zip's headers; the first test calls it on the password-locked zip before any
     * password is given.
     */
    private static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        for (FileHeader h : new ZipFile(zip).getFileHeaders())
            names.add(h.getFileName());
        return names;
    }

    @Test(timeout = 60000)
    public void theCompanyBackupIsAZipOfItsRecordsAndLogosLockedByThePassword() throws Exception {
        Forms.start();
        File zip = target("empresa.zip");
        // Two confirmations come before the save dialog, then one more, then a text prompt whose
        // answer, clave123, becomes the zip's password.
        Forms.menu("Bajar Respaldo de Datos");
        Forms.answer(null, Forms.YES);
        Forms.answer(null, Forms.YES);
        Forms.chooseFile(zip);
        Forms.answer(null, Forms.YES);
        Forms.answer("clave123", null);
        assertTrue(Forms.answer().startsWith("Listo. El respaldo se encuentra en:"));
        // The zip must hold the logo under logos/ and the company record as a text file named
        // after its class.
        List<String> names = entries(zip);
        assertTrue(names.toString(), names.contains("logos/logo.png"));
        assertTrue(names.toString(), names.contains("facturacion.servicio.Empresa.txt"));
        assertTrue(new ZipFile(zip).isEncrypted());
        File out = Files.createTempDirectory("abierto").toFile();
        // Extracting with the same password shows the lock is the one typed; the record's text
        // must then hold the company name.
        new ZipFile(zip, "clave123".toCharArray()).extractFile("facturacion.servicio.Empresa.txt", out.getPath());
        assertTrue(new String(Files.readAllBytes(new File(out, "facturacion.servicio.Empresa.txt").toPath()), "UTF-8").contains("Mi Empresa"));
    }

    @Test(timeout = 60000)
    public void theSentDtesOfThePeriodAreBackedUpByBothItems() throws Exception {
        String entry = "DTE_" + AppContext.session.rut + "_" + TipoDocumento.BOLETA_ELECTRONICA + "_" + ReviewWindowsTest.electronicBoleta() + ".xml";
        File zip = target("emitidos.zip");
        Forms.menu("Bajar Respaldo de DTEs emitidos aceptados de un período de envío");
        // The period window is accepted as it opens; the boleta must fall inside that period for
        // the entry to be there.
        Forms.click(Forms.window("Período"), "Aceptar");
        Forms.chooseFile(zip);
        assertTrue(Forms.answer().startsWith("Listo."));
        assertTrue(entries(zip).toString(), entries(zip).contains(entry));

        // The imported-DTEs item must carry the very same boleta entry.
        File imported = target("importados.zip");
        Forms.menu("Bajar Respaldo de DTEs importados de otro sistema, emitidos");
        Forms.click(Forms.window("Período"), "Aceptar");
        Forms.chooseFile(imported);
        assertTrue(Forms.answer().startsWith("Listo."));
        assertTrue(entries(imported).contains(entry));
    }

    @Test(timeout = 90000)
    public void anElectronicPurchaseInvoiceIsSentStampedWithItsSuppliersRut() throws Exception {
        Forms.start();
        // The supplier is saved straight into the store so that the purchase window can find it by
        // name.
        facturacion.ent.Supplier supplier = new facturacion.ent.Supplier();
        supplier.rut = "76.086.428-5";
        supplier.name = "Maderas del Sur";
        Store.db.save(supplier);
        PurchaseInvoiceDialog2 w = Forms.purchase("Maderas del Sur", true, true, "3", "Tablas", "2500");
        Forms.press(w, "saveButton");
        // The number the saved invoice got names the entry looked up below.
        long number = ((facturacion.ent.Invoice2) Forms.field(w, "document")).number;
        Forms.close(w);
        File zip = target("compras.zip");
        // Same menu text as in the previous test, written with Unicode escapes.
        Forms.menu("Bajar Respaldo de DTEs emitidos aceptados de un per\u00edodo de env\u00edo");
        Forms.click(Forms.window("Per\u00edodo"), "Aceptar");
        Forms.chooseFile(zip);
        assertTrue(Forms.answer().startsWith("Listo."));
        File out = Files.createTempDirectory("dtes").toFile();
        String entry = "DTE_" + AppContext.session.rut + "_" + TipoDocumento.FACTURA_COMPRA_ELECTRONICA + "_" + number + ".xml";
        // Extracted without a password.
        new ZipFile(zip).extractFile(entry, out.getPath());
        String xml = new String(Files.readAllBytes(new File(out, entry).toPath()), "UTF-8");
        // The RR element must carry the supplier's RUT.
        assertTrue(xml, xml.contains("<RR>76.086.428-5</RR>"));
    }

    @Test(timeout = 60000)
    public void theReceivedDtesLoadedInThePeriodAreBackedUp() throws Exception {
        // Makes a received DTE through ReviewWindowsTest.receivedDte(903) and closes the window it
        // returns.
        Forms.close(ReviewWindowsTest.receivedDte(903));
        File zip = target("recibidos.zip");
        Forms.menu("Bajar Respaldo de DTEs recibidos en un período de carga");
        Forms.click(Forms.window("Período"), "Aceptar");
        Forms.chooseFile(zip);
        assertTrue(Forms.answer().startsWith("Listo."));
        List<String> names = entries(zip);
        // Exactly one matching entry, so a DTE written twice also fails.
        assertEquals(names.toString(), 1, names.stream().filter(n -> n.contains("DTE_903_")).count());
    }

    @Test(timeout = 60000)
    public void theDispatchGuideBooksAreBackedUp() throws Exception {
        Forms.start();
        // Client and product go straight into the store so the guide window can find them by name
        // and code.
        Client c = new Client();
        c.rut = "76.111.222-3";
        c.name = "Comercial Andes";
        c.giro = "Ferretería";
        c.address = "Los Olmos 120";
        c.comunaId = 13101;
        c.commune = "Santiago";
        Store.db.save(c);
        Product3 p = new Product3();
        p.code = "CEM-1";
        p.description = p.name = "Cemento";
        p.precio = new BigDecimal(3000);
        Store.db.save(p);
        DispatchGuideDialog issued = Forms.guide("Despachar a Cliente", "Andes", new String[] { "electronicGuideRadio" }, "1", "CEM-1");
        // The guide's number is read from its window after issuing and must show up as NroDoc.
        String folio = ((JTextField) Forms.field(issued, "guideNumberField")).getText();
        Forms.close(issued);
        File xml = target("guias.xml");
        Forms.menu("Bajar Respaldo de Libros de Guías de Despacho");
        GuiaBackupDialog w = Forms.window(GuiaBackupDialog.class);
        Forms.click(w, "Guardar Respaldo XML");
        Forms.chooseFile(xml);
        assertTrue(Forms.answer().startsWith("Listo."));
        // TpoDoc and NroDoc must sit side by side with exactly this text for the electronic guide
        // just issued.
        assertTrue(new String(Files.readAllBytes(xml.toPath()), "UTF-8").contains("<TpoDoc>" + TipoDocumento.GUIA_ELECTRONICA + "</TpoDoc><NroDoc>" + folio + "</NroDoc>"));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void theDefaultPrintProfileIsSavedAndTheStartTakesIt() throws Exception {
        Forms.menu("Modificar Perfil de Impresión por Defecto");
        // Picks the profile whose row matches Principal; the answer names the ADMIN user and the
        // profile Impresora Principal.
        Forms.choose(PrintProfileSelectDialog.class, "Principal");
        assertEquals("Listo. Para el usuario 'ADMIN', al partir el programa el perfil de impresión por defecto será 'Impresora Principal'.", Forms.answer());
        // The saved configuration's cliente record must have id 1.
        assertEquals(1, ((facturacion.ent.ClientRecord) AppContext.servicio.obtenerConfiguracion(AppContext.session, new LogoSet()).cliente).id);
    }
}
