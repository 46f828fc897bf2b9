/*
 * Prints electronic facturas of one client and reads the PDFs back to check what was drawn. signIn
 * saves that client and two products once for the whole class. print selects unpaid facturas in
 * the client's debt window and exports the preview to a PDF. It returns the raw text of the PDF's
 * non-image streams with the page count, so assertions look for text operators such as
 * "(Tornillo)Tj". overlaps runs the PDF library's content parser over form XObjects to find texts
 * that run into one another. Some facturas are issued through the sales window; others are built
 * with room allocations or a discount line and saved through the document service.
 */
package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.Matrix;
import com.lowagie.text.pdf.parser.PdfContentStreamProcessor;

import facturacion.app.AppContext;
import facturacion.ent.Allocation;
import facturacion.ent.Client;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import facturacion.servicio.Store;

/** Stamped facturas printed to PDF, as the client's debt window prints them. */
public class PrintingTest {

    /**
     * Shared by all tests: print picks it as "Sur" in the chooser, and directly saved invoices use
     * its id.
     */
    private static Client client;

    @BeforeClass
    public static void signIn() throws Exception {
        Forms.start();
        client = new Client();
        client.rut = "12.345.678-5";
        client.name = "Ferretería Sur";
        client.cliCredito = 1000000;
        Store.db.save(client);
        Product3 p = new Product3();
        p.code = "PRN-1";
        p.description = p.name = "Tornillo";
        // With this price, a factura of one PRN-1 totals 17.850 in the first test.
        p.precio = new BigDecimal(15000);
        Store.db.save(p);
        p = new Product3();
        p.code = "PRN-2";
        // The long description and six-digit price give the overlap check in the sales-window test
        // wide texts to work with.
        p.description = p.name = "Motobomba centrífuga de acero inoxidable con tablero de control trifásico";
        p.precio = new BigDecimal(123456);
        Store.db.save(p);
    }

    /**
     * Prints the client's unpaid facturas of these numbers from "Ver Deuda de un Cliente", the
     * normal copies or the cedible ones, to a PDF from the print preview; the PDF's text and pages.
     */
    static String[] print(boolean cedible, String... numbers) throws Exception {
        Forms.menu("Ver Deuda de un Cliente");
        Forms.choose(ClientChooser.class, "Sur");
        ClientDebtDialog w = Forms.window(ClientDebtDialog.class);
        JTable debts = Forms.field(w, "debtTableView");
        // Rows are selected on the event thread; each number adds its own row, so several facturas
        // can print in one run.
        Forms.onEdt(() -> {
            for (String n : numbers)
                debts.addRowSelectionInterval(Forms.row(debts, "Número", n), Forms.row(debts, "Número", n));
        });
        Forms.press(w, cedible ? "copiaCedibleItem" : "copiaNormalItem");
        Window preview = Forms.window("Vista previa");
        // createTempFile reserves a unique name; deleting the file leaves the path for the PDF
        // export to write, and deleteOnExit removes it when the run ends.
        File pdf = File.createTempFile("factura", ".pdf");
        pdf.delete();
        pdf.deleteOnExit();
        Forms.click(preview, "PDF...");
        Forms.chooseFile(pdf);
        Forms.close(preview);
        Forms.close(w);
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // Object numbers start at 1. Each stream that is not an image has its bytes read as
        // ISO-8859-1, so every byte maps to one char and text operators stay searchable.
        for (int i = 1; i < reader.getXrefSize(); i++)
            if (reader.getPdfObject(i) instanceof PRStream
                    && !PdfName.IMAGE.equals(((PRStream) reader.getPdfObject(i)).get(PdfName.SUBTYPE)))
                text.append(new String(PdfReader.getStreamBytes((PRStream) reader.getPdfObject(i)), "ISO-8859-1"));
        // The page count goes in the second slot as a string, so one array carries both results.
        return new String[] { text.toString(), "" + reader.getNumberOfPages() };
    }

    /** A factura to Sur of one PRN-1, issued through the main window's "Factura": its number. */
    private static String factura() {
        // btnNextStep moves the sale on, after which the folio field is read as the factura's
        // number.
        InvoiceDialog sale = Forms.sale("Factura", "Sur", false, "PRN-1");
        Forms.press(sale, "btnNextStep");
        String number = ((JTextField) Forms.field(sale, "folioField")).getText();
        Forms.close(sale);
        return number;
    }

    @Test(timeout = 60000)
    public void aFacturaIsPrintedWithItsFolioTotalAndOneCedibleCopy() throws Exception {
        String number = factura();
        String[] pdf = print(true, number);
        assertEquals("1", pdf[1]);
        // The folio is formatted through reutil.Util.formatNumber, as the printed folio is
        // expected to appear.
        assertTrue(pdf[0].contains("(N° " + reutil.Util.formatNumber(Long.parseLong(number)) + ")Tj"));
        assertTrue(pdf[0].contains("(Tornillo)Tj"));
        // 17.850 is 1.19 times the 15.000 price of the single PRN-1.
        assertTrue(pdf[0].contains("(17.850)Tj"));
        assertTrue(pdf[0].contains("(Res. 80 del 2014 - Verifique documento en www.sii.cl)Tj"));
        // Splitting around the operator yields one piece more than its occurrences; minus one
        // gives the count, which must be 1.
        assertEquals(1, pdf[0].split("\\(CEDIBLE\\)Tj").length - 1);
    }

    /** The texts of a PDF's pages that run into the next text on their line, each as "text|next|". */
    static String overlaps(File pdf) throws Exception {
        java.util.List<Object[]> shown = new java.util.ArrayList<>();
        PdfContentStreamProcessor texts = new PdfContentStreamProcessor() {
            public void displayText(String text, Matrix end) {
                // The text matrix before display gives the start point. I32 is its vertical
                // offset, used as the line, and I31 its horizontal one. end is the matrix after
                // the text, so start x to end x spans the drawn width.
                Matrix start = getCurrentTextMatrix();
                shown.add(new Object[] { text, start.get(Matrix.I32), start.get(Matrix.I31), end.get(Matrix.I31) });
            }
        };
        PdfReader reader = new PdfReader(pdf.getPath());
        // Only form XObject streams are parsed, each with its own resources so that its fonts
        // resolve.
        for (int i = 1; i < reader.getXrefSize(); i++)
            if (reader.getPdfObject(i) instanceof PRStream && PdfName.FORM.equals(((PRStream) reader.getPdfObject(i)).get(PdfName.SUBTYPE))) {
                PRStream form = (PRStream) reader.getPdfObject(i);
                texts.processContent(PdfReader.getStreamBytes(form), form.getAsDict(PdfName.RESOURCES));
            }
        StringBuilder b = new StringBuilder();
        // Every pair on the same y is compared. A overlaps n when it starts left of n and ends
        // more than half a unit past n's start. For example, a running from x=100 to 140 is
        // reported against n at 139, but not against n at 140. A text never pairs with itself,
        // since its start is not less than itself.
        for (Object[] a : shown)
            for (Object[] n : shown)
                if (a[1].equals(n[1]) && (float) a[2] < (float) n[2] && (float) a[3] > (float) n[2] + 0.5f)
                    b.append(a[0]).append('|').append(n[0]).append('|');
        return b.toString();
    }

    @Test(timeout = 90000)
    public void anElectronicFacturaIssuedInTheSalesWindowIsPrintedThereWithItsStamp() throws Exception {
        InvoiceDialog sale = Forms.sale("Factura", "Sur", false, "PRN-1", "PRN-2");
        Forms.press(sale, "btnNextStep");
        Forms.press(sale, "btnImprimir");
        File pdf = File.createTempFile("factura", ".pdf");
        pdf.delete();
        pdf.deleteOnExit();
        String text = Forms.printed("Vista previa", pdf);
        Forms.close(sale);
        // Bars around each value make the match whole, so "15.000" cannot match inside a longer
        // number.
        assertTrue(text, text.contains("|Tornillo|") && text.contains("|15.000|") && text.contains("|123.456|"));
        assertFalse("stamped, not VISTA PREVIA: " + text, text.contains("|VISTA|"));
        // headed by the issuer as the company record has it: name, giro and address
        facturacion.servicio.Empresa e = Store.db.find(facturacion.servicio.Empresa.class, AppContext.session.companyId);
        assertTrue(text, text.contains("|" + e.nombre + "|" + e.giro + "|" + e.direccion + ", " + e.comuna + "|"));
        // the columns are as wide as their texts: the unit price keeps clear of the line's total
        assertEquals("", overlaps(pdf));
    }

    /**
     * Builds a line of quantity × price with one allocation of kind tipoHabitacion, named "Hab "
     * plus the room number; room 5 gives "Hab 5".
     */
    static LineItem line(String description, int quantity, int price, int room) {
        LineItem l = new LineItem();
        l.description = description;
        l.quantity = new BigDecimal(quantity);
        l.unitPrice = new BigDecimal(price);
        l.total = new BigDecimal(quantity * price);
        Allocation a = new Allocation();
        a.kind = TipoDocumento.tipoHabitacion;
        a.roomId = room;
        a.roomName = "Hab " + room;
        l.allocations.add(a);
        return l;
    }

    @Test(timeout = 60000)
    public void theLinesOfEachRoomAreClosedByARowNamingTheRoom() throws Exception {
        // No window of the build takes a line's room: the factura is saved straight to the server.
        Invoice2 invoice = new Invoice2();
        invoice.type = TipoDocumento.FACTURA_ELECTRONICA;
        invoice.clientId = client.id;
        invoice.customer.name = client.name;
        invoice.addLine(line("Noche", 1, 30000, 5));
        invoice.addLine(line("Desayuno", 2, 5000, 5));
        invoice.addLine(line("Cena", 1, 25000, 7));
        AppContext.documentService.saveDocument(AppContext.session, invoice, null, null);
        String text = print(false, "" + invoice.number)[0];
        // Noche and Desayuno, both in room 5, must come before the "Hab 5" row, which must come
        // before Cena in room 7, with "Hab 7" after it.
        int breakfast = text.indexOf("(Desayuno)Tj"), room5 = text.indexOf("Hab 5"), dinner = text.indexOf("(Cena)Tj");
        assertTrue(text.indexOf("(Noche)Tj") < breakfast && breakfast < room5 && room5 < dinner);
        assertTrue(text.indexOf("Hab 7") > dinner);
    }

    @Test(timeout = 90000)
    public void theListsAppearanceOptionsLeaveAPrintedFacturaAsItIs() throws Exception {
        String number = factura();
        // The text printed before the list appearance options change is the reference; the print
        // afterwards must equal it exactly.
        String before = print(false, number)[0];
        Forms.menu("Otras Opciones...");
        OpcionesApariencia o = Forms.window(OpcionesApariencia.class);
        Forms.click(o, "Modificar");
        for (String box : new String[] { "intercalarFilas", "alinearDerecha", "cabecerasBlancas" })
            Forms.onEdt(() -> ((javax.swing.AbstractButton) Forms.field(o, box)).setSelected(true));
        Forms.select(Forms.field(o, "comboTamano"), "14");
        Forms.click(o, "Guardar");
        Forms.close(o);
        assertEquals(before, print(false, number)[0]);
    }

    @Test(timeout = 60000)
    public void theLinesAfterADiscountAreStillPrinted() throws Exception {
        Invoice2 invoice = new Invoice2();
        invoice.type = TipoDocumento.FACTURA_ELECTRONICA;
        invoice.clientId = client.id;
        invoice.customer.name = client.name;
        String[] names = { "Martillo", "Descuento", "Clavos" };
        int[] prices = { 8000, -1000, 1500 };
        for (int i = 0; i < 3; i++) {
            LineItem l = new LineItem();
            l.description = names[i];
            // The middle line is a discount of −1000; the check is that Clavos, after it, is still
            // printed.
            l.kind = i == 1 ? Product3.KIND_DISCOUNT : Product3.KIND_PRODUCT;
            l.quantity = BigDecimal.ONE;
            // Unit price and total are the same value because the quantity is one.
            l.unitPrice = l.total = new BigDecimal(prices[i]);
            invoice.addLine(l);
        }
        AppContext.documentService.saveDocument(AppContext.session, invoice, null, null);
        String text = print(false, "" + invoice.number)[0];
        assertTrue(text, text.contains("(Martillo)Tj") && text.contains("(Clavos)Tj"));
    }
}
