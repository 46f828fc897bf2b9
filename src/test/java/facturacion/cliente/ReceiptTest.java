/*
 * Types a short boleta line by line in the "Boletear Corto" window, saves it, and checks the line
 * table, the total and the day's list against the document the server keeps. The net and VAT are
 * taken out of amounts that already contain the VAT.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import facturacion.app.AppContext;
import facturacion.ent.Invoice2;
import facturacion.ent.TipoDocumento;
import reutil.Util;

/** "Boletear Corto": a boleta typed line by line, its amounts with VAT included. */
public class ReceiptTest {

    @Test(timeout = 60000)
    public void aBoletaTakesTheTypedAmountsWithTheirVatInside() throws Exception {
        Forms.start();
        Forms.menu("Boletear Corto");
        ReceiptDialog w = Forms.window(ReceiptDialog.class);
        Forms.type(w, "receiptNumberField", "501");
        // Each line is a description followed by its total entered into totalField; the two table
        // rows asserted next show that each enter adds a line.
        for (String[] line : new String[][] { { "Servicio de copias", "1500" }, { "Anillado", "2000" } }) {
            Forms.type(w, "descriptionField", line[0]);
            Forms.enter((JTextField) Forms.field(w, "totalField"), line[1]);
        }
        JTable lines = Forms.field(w, "detailTable");
        assertEquals("1500", String.valueOf(Forms.cell(lines, 0, "Precio Total")));
        assertEquals("2000", String.valueOf(Forms.cell(lines, 1, "Precio Total")));
        // 1500 + 2000 = 3500.
        assertEquals("3500", ((JTextField) Forms.field(w, "amountField")).getText());

        Forms.press(w, "saveButton");
        Forms.press(w, "refreshButton");
        JTable day = Forms.field(w, "receiptsTable");
        assertEquals("3500", String.valueOf(Forms.cell(day, Forms.row(day, "Número", 501), "Total")));
        Invoice2 kept = AppContext.documentService.findDocument(AppContext.session, 501, TipoDocumento.BOLETA);
        // The values asserted agree with 3500 / 1.19 = 2941.18 kept as 2941, and 3500 - 2941 =
        // 559.
        assertEquals(2941, kept.totals.net.intValue());
        assertEquals(559, kept.totals.iva.intValue());
        assertEquals("$", Util.currencyLabel(kept.moneda));
        Forms.close(w);
    }

    @Test(timeout = 60000)
    public void aSavedBoletaKeepsItsLinesWhenDeleteIsPressed() throws Exception {
        Forms.start();
        Forms.menu("Boletear Corto");
        ReceiptDialog w = Forms.window(ReceiptDialog.class);
        Forms.type(w, "receiptNumberField", "502");
        Forms.type(w, "descriptionField", "Servicio de copias");
        Forms.enter((JTextField) Forms.field(w, "totalField"), "1500");
        Forms.press(w, "saveButton");
        JTable lines = Forms.field(w, "detailTable");
        Forms.selectRow(lines, 0);
        // The Delete key goes straight to the window's keyPressed with the saved line selected;
        // the one row and its 1500 total must stay.
        Forms.onEdt(() -> w.keyPressed(new KeyEvent(lines, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(1, lines.getRowCount());
        assertEquals("1500", ((JTextField) Forms.field(w, "amountField")).getText());
        Forms.close(w);
    }
}
