/*
 * The ticket printer that sales notes, guides and picking lists use when the company prints them
 * as tickets: the document is laid out by PrintPreviewer (header box, party, items, transport,
 * totals), previewed in the caller's panel, printed, or written to a PDF file.
 */
package facturacion.cliente;

import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JDialog;
import javax.swing.JPanel;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import facturacion.ent.Documento;
import facturacion.ent.Invoice2;

class PdfPreviewPanel extends PrintPreviewer {

	PdfPreviewPanel(JDialog dialog, JPanel container) {
		super(dialog, container, 0);
	}

	/** The document as the ticket prints it: its party, lines, addresses and totals. */
	static Invoice2 toInvoice(Documento d) {
		Invoice2 i = new Invoice2();
		i.id = d.id;
		i.type = d.type;
		i.number = d.number;
		i.clientId = d.clientId;
		i.sellerId = d.sellerId;
		i.date = d.issueDate != null ? d.issueDate : d.date;
		if (d.customerData != null)
			i.customer = d.customerData.copy();
		i.moneda = d.currency;
		i.purchaseOrder = d.purchaseOrder;
		i.notes = d.notes;
		i.observations = d.observacion;
		i.paymentCondition = d.paymentTerms;
		i.dispatchTo = d.address.length() > 0 ? d.address : d.shipTo;
		i.lines.addAll(d.getLines());
		if (d.totals != null)
			i.totals = d.totals;
		else
			i.recalculate();
		return i;
	}

	public void setDocument(Documento d) {
		setDocument(toInvoice(d));
	}

	/** Prints the ticket; the printer and the preview come from the document's type. */
	public boolean print(String printerName, boolean preview) {
		return sendToPrinter(preview, printerName);
	}

	public boolean printDocument(String printerName, boolean preview) {
		return print(printerName, preview);
	}

	/** Writes the ticket's pages to a PDF file of the page's size. */
	public void exportPdf(String file) throws Exception {
		Document pdf = new Document(new Rectangle(settings.pageWidth, settings.pageHeight));
		FileOutputStream out = new FileOutputStream(file);
		try {
		PdfWriter writer = PdfWriter.getInstance(pdf, out);
		pdf.open();
		PdfContentByte cb = writer.getDirectContent();
		for (int page = 0; page < getPageCount(); page++) {
			if (page > 0)
				pdf.newPage();
			PdfTemplate template = cb.createTemplate(settings.pageWidth, settings.pageHeight);
			Graphics2D g = template.createGraphics(settings.pageWidth, settings.pageHeight, new DefaultFontMapper());
			paintPage(g, new reutil.Canvas(printer), page);
			g.dispose();
			cb.addTemplate(template, 0, 0);
		}
		pdf.close();
		} catch (Exception e) {
			out.close();
			new File(file).delete();
			throw e;
		}
	}
}
