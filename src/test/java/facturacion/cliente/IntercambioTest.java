/*
 * Drops one mailed supplier invoice into a temporary mailbox folder and runs the exchange import
 * through the main window's menus. It then checks that the invoice reached the received documents
 * list. The test first lists the mailbox and checks the sender of the mail with the expected
 * subject. It then asks for a reread, which must end with "Listo.". Last, it queries the
 * received-DTE window for a row whose folio and supplier match the attachment.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Test;

import reutil.Table;

/** SII > "Importar de E-mail de Intercambio": a supplier's DTE mailed to the exchange mailbox is imported. */
public class IntercambioTest {

    /**
     * The boundary b1 splits the mail into a plain text part and an XML attachment, and the
     * closing "--b1--" ends it; lines use CRLF as MIME mail expects. The totals add up: net 1000
     * plus IVA 190 gives 1190.
     */
    private static final String MAIL = "From: Distribuidora Norte <dte@norte.cl>\r\n"
            + "To: intercambio@miempresa.cl\r\nSubject: Envio DTE 33 folio 8801\r\nMIME-Version: 1.0\r\n"
            + "Content-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n"
            + "--b1\r\nContent-Type: text/plain\r\n\r\nAdjuntamos factura.\r\n"
            + "--b1\r\nContent-Type: application/xml\r\nContent-Disposition: attachment; filename=\"ENVIO_8801.xml\"\r\n\r\n"
            + "<EnvioDTE><SetDTE><Caratula><RutEmisor>76111222-3</RutEmisor></Caratula><DTE><Documento><Encabezado><IdDoc>"
            + "<TipoDTE>33</TipoDTE><Folio>8801</Folio><FchEmis>2026-01-05</FchEmis></IdDoc><Emisor><RUTEmisor>76111222-3</RUTEmisor>"
            + "<RznSoc>Distribuidora Norte</RznSoc></Emisor><Totales><MntNeto>1000</MntNeto><IVA>190</IVA><MntTotal>1190</MntTotal>"
            + "</Totales></Encabezado></Documento></DTE></SetDTE></EnvioDTE>\r\n--b1--\r\n";

    @Test(timeout = 60000)
    public void aDteMailedToTheExchangeMailboxIsImported() throws Exception {
        // The folder holds only this one .eml, and the property points at it before the
        // application starts.
        File mailbox = Files.createTempDirectory("intercambio").toFile();
        Files.write(new File(mailbox, "norte.eml").toPath(), MAIL.getBytes("UTF-8"));
        System.setProperty("facturacion.intercambio", mailbox.getPath());
        Forms.start();
        Forms.menu("Importar de E-mail de Intercambio");
        ImportDialog window = Forms.window(ImportDialog.class);
        Forms.press(window, "viewListButton");
        JTable mails = Forms.field(window, "mailTable");
        // Prefixing "" turns the cell into a String whatever its type, so assertEquals compares it
        // as text.
        assertEquals("dte@norte.cl", "" + Forms.cell(mails, Forms.row(mails, "Asunto", "Envio DTE 33 folio 8801"), "Remitente"));
        Forms.press(window, "requestRereadButton");
        assertEquals("Listo.", Forms.answer());
        Forms.close(window);

        Forms.menu("Revisar DTEs recibidos / dar Acuse Recibo o Aceptación Comercial");
        DteRecibidosDialog received = Forms.window(DteRecibidosDialog.class);
        Forms.press(received, "btnConsultar");
        Table shown = Forms.field(received, "resultados");
        Forms.close(received);
        // The flag is ORed over every row. A row counts only when folio 8801 and the RznSoc name
        // of the attachment match together.
        boolean imported = false;
        for (int r = 0; r < shown.getRowCount(); r++)
            imported |= shown.getLong(r, "Folio") == 8801 && "Distribuidora Norte".equals(shown.getValue(r, "Proveedor"));
        assertTrue(imported);
    }
}
