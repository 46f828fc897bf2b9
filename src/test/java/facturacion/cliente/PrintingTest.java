package facturacion.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import facturacion.app.AppContext;
import facturacion.ent.Allocation;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.TipoDocumento;

/** Stamped documents printed to PDF by the invoice printer, as the lists print them. */
public class PrintingTest {

    @BeforeClass
    public static void signIn() throws Exception {
        Forms.start();
    }

    static LineItem line(String description, int quantity, int price, int room) {
        LineItem l = new LineItem();
        l.description = description;
        l.quantity = new BigDecimal(quantity);
        l.unitPrice = new BigDecimal(price);
        l.total = new BigDecimal(quantity * price);
        if (room > 0) {
            Allocation a = new Allocation();
            a.kind = TipoDocumento.tipoHabitacion;
            a.roomId = room;
            a.roomName = "Hab " + room;
            l.allocations.add(a);
        }
        return l;
    }

    /** Saves the invoice, prints it (copies, cedible) to a PDF and gives the PDF's text and pages. */
    static String[] print(Invoice2 invoice, boolean cedible) throws Exception {
        invoice.type = TipoDocumento.FACTURA_ELECTRONICA;
        invoice.customer.name = "Ferretería Sur";
        AppContext.documentService.saveDocument(AppContext.session, invoice, null, null);
        Invoice2 saved = AppContext.documentService.findDocument(AppContext.session, invoice.number, invoice.type);
        InvoicePrinter printer = new InvoicePrinter(null, null, saved.type);
        printer.setDocumento(saved);
        printer.setCopias(1, cedible);
        File pdf = File.createTempFile("factura", ".pdf");
        pdf.deleteOnExit();
        InvoicePrinter.exportarPdf(pdf, printer);
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < reader.getXrefSize(); i++)
            if (reader.getPdfObject(i) instanceof PRStream
                    && !PdfName.IMAGE.equals(((PRStream) reader.getPdfObject(i)).get(PdfName.SUBTYPE)))
                text.append(new String(PdfReader.getStreamBytes((PRStream) reader.getPdfObject(i)), "ISO-8859-1"));
        return new String[] { text.toString(), "" + reader.getNumberOfPages() };
    }

    @Test(timeout = 30000)
    public void anInvoiceIsPrintedWithItsFolioTotalAndOneCedibleCopy() throws Exception {
        Invoice2 invoice = new Invoice2();
        invoice.addLine(line("Tornillo", 10, 1500, 0));
        String[] pdf = print(invoice, true);
        assertEquals("2", pdf[1]);
        assertTrue(pdf[0].contains("(N° " + reutil.Util.formatNumber(invoice.number) + ")Tj"));
        assertTrue(pdf[0].contains("(Tornillo)Tj"));
        assertTrue(pdf[0].contains("(17.850)Tj"));
        assertTrue(pdf[0].contains("(Res. 80 del 2014 - Verifique documento en www.sii.cl)Tj"));
        assertEquals(1, pdf[0].split("\\(CEDIBLE\\)Tj").length - 1);
    }

    @Test(timeout = 30000)
    public void theLinesOfEachRoomAreClosedByARowNamingTheRoom() throws Exception {
        Invoice2 invoice = new Invoice2();
        invoice.addLine(line("Noche", 1, 30000, 5));
        invoice.addLine(line("Desayuno", 2, 5000, 5));
        invoice.addLine(line("Cena", 1, 25000, 7));
        String text = print(invoice, false)[0];
        int breakfast = text.indexOf("(Desayuno)Tj"), room5 = text.indexOf("Hab 5"), dinner = text.indexOf("(Cena)Tj");
        assertTrue(text.indexOf("(Noche)Tj") < breakfast && breakfast < room5 && room5 < dinner);
        assertTrue(text.indexOf("Hab 7") > dinner);
    }
}
