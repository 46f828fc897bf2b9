/*
 * Lays out one invoice page at the coordinates of a PrintLayout and renders it to a print job, a
 * PDF file or on-screen preview panels. Constructors and the layout setters load and prepare a
 * layout through AppContext.PrintConfigDao, then pair it with a copied PrintOrigin and a FontSpec
 * built from the layout's font code. setInvoice must run before any painting, because every output
 * path goes through paintInvoice, which reads the invoice throughout. print, confirmAndPrint and
 * exportPdf each paint through a fresh Canvas built from the current canvas. The static
 * selectLayout and measureText share their own static base fields, so selectLayout must run first.
 */
package facturacion.cliente;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import facturacion.app.AppContext;
import facturacion.ent.DesgloseImpuesto;
import facturacion.ent.FontSpec;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.PrintLayout;
import facturacion.ent.Product3;
import facturacion.ent.SaleRecord;
import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.DateUtil;
import reutil.PageSize;
import reutil.PreviewDialogs;
import reutil.PrintOrigin;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Implements Printable so that a print job can request page 0 and have it painted with the current
 * layout, canvas and invoice.
 */
public class InvoicePrinter2 implements Printable, PreviewPanel6.Owner {
	/**
	 * Supplies every coordinate paintInvoice draws at; each loader or setter that replaces it also
	 * rebuilds canvas and textFormat to match.
	 */
	PrintLayout layout;
	JDialog dialog;
	JPanel container;
	JPanel previewPanel;
	/**
	 * Preview size in pixels, recomputed by updatePreviewSize from the panel size and the page
	 * aspect ratio.
	 */
	int previewWidth;
	int previewHeight;
	/**
	 * Overwritten by confirmAndPrint from its argument; when true, the guides become the first
	 * detail line instead of the separate "Según Guías" block.
	 */
	public boolean showDispatchGuides = false;
	/**
	 * When true, item codes are left out of product rows.
	 */
	public boolean hideDetails = false;
	Invoice2 invoice;
	/**
	 * Starts empty and is filled by setInvoice; it is drawn only when layout.referenceX is not
	 * 3000.
	 */
	String reference = "";
	FontSpec textFormat;
	/**
	 * Holds its own copy of the origin; an outputType of 0 makes confirmAndPrint write a Canvas
	 * after the dialog, and a null printer switches the separator behaviour in paintInvoice.
	 */
	PrintOrigin canvas;
	/**
	 * The four static base fields are written only by selectLayout and read only by measureText.
	 */
	private static PrintLayout baseLayout;
	private static FontSpec baseTextFormat;
	private static PrintOrigin baseCanvas;
	private static Font baseFont;

	/**
	 * Builds a non-modal dialog owned by this printer's dialog, sized to the page plus 35 pixels
	 * but capped at 700 by 540; for example, a 612-wide page gives a 647-wide dialog and an
	 * 800-wide page gives 700. Scrolling moves 20 pixels per unit, and the panel is returned to
	 * the caller.
	 */
	public PreviewPanel6 openPreview() {
		JDialog d = new JDialog(dialog, "Preview impresi\u00f3n.", false);
		JScrollPane jSPanel = new JScrollPane();
		d.add(jSPanel);
		d.setSize(Math.min(layout.pageWidth + 35, 700), Math.min(layout.pageHeight + 35, 540));
		PreviewPanel6 pp = new PreviewPanel6(this, d, false);
		pp.setPreferredSize(new Dimension(layout.pageWidth, layout.pageHeight));
		jSPanel.setViewportView(pp);
		jSPanel.getVerticalScrollBar().setUnitIncrement(20);
		UtilI.center((Window) d);
		d.repaint();
		return pp;
	}

	// The one page the previews show, and its size.
	public int getPageWidth() { return layout.pageWidth; }
	public int getPageHeight() { return layout.pageHeight; }
	public int getPreviewWidth() { return previewWidth; }
	public int getPreviewHeight() { return previewHeight; }
	public boolean hasPage() { return invoice != null; }
	public void paintPreview(Graphics2D g, int page) { paintInvoice(g, new Canvas(canvas)); }
	public int getPageCount() { return 1; }
	public int getPageIndex() { return 0; }
	public void setPageIndex(int page) { }
	public void showZoomed(boolean paged, int zoom, int x, int y) { openPreview(); }

	/**
	 * The seller's own print reference wins; otherwise the reference is looked up by referenceKey,
	 * but only if the layout prints it. A failed lookup logs the message and clears reference;
	 * when the layout does not print it, reference keeps its previous value.
	 */
	public void setInvoice(Invoice2 i) {
		invoice = i;
		if (invoice.seller.printReference.length() > 0)
			reference = invoice.seller.printReference;
		else {
			if (layout.referenceX != 3000) {
				try {
					reference = AppContext.PrintConfigDao.findReference(AppContext.session, invoice.referenceKey);
				} catch (Exception e) {
					reference = "";
					System.out.println(e.getMessage());
				}
			}
		}
		if (previewPanel != null)
			previewPanel.repaint();
	}

	/**
	 * Stores canvas.copy() rather than the argument and builds the text format from the given code
	 * instead of the layout's.
	 */
	public void setCanvas(PrintOrigin canvas, int bandera) {
		this.canvas = canvas.copy();
		textFormat = DocumentOpener.getFontSpec(canvas, bandera);
	}

	/**
	 * Reads layout.fontCode, so layout must already be assigned.
	 */
	public void setCanvasDefault(PrintOrigin canvas) {
		this.canvas = canvas.copy();
		textFormat = DocumentOpener.getFontSpec(canvas, layout.fontCode);
	}

	/**
	 * Called by the constructors before attachTo, so dialog is still null if an error is shown
	 * here.
	 */
	private void loadDefaults() {
		try {
			layout = AppContext.PrintConfigDao.loadInvoiceLayout(AppContext.session);
			layout.prepare();
			setCanvasDefault(TipoDocumento.originFor(TipoDocumento.invoiceType).copy());
		} catch (Exception e) {
			UtilI.showError(dialog, e);
		}
	}

	public InvoicePrinter2(JDialog d, JPanel panel) {
		loadDefaults();
		attachTo(d, panel);
	}

	/**
	 * The layout of the document type: the secondary or the alternate one, else the invoice's.
	 */
	public InvoicePrinter2(JDialog d, JPanel panel, int tipo) {
		loadDefaults();
		if (TipoDocumento.isSecondary(tipo))
			reloadLayout();
		else if (TipoDocumento.isAlternate(tipo))
			loadAlternateLayout();
		attachTo(d, panel);
	}

	/**
	 * With a record, its font code and layout are used as given, without calling prepare(); a null
	 * record falls back to the default invoice layout.
	 */
	public InvoicePrinter2(JDialog d, JPanel panel, SaleRecord rec) {
		if (rec == null) {
			loadDefaults();
		} else {
			try {
				setCanvas(TipoDocumento.originFor(TipoDocumento.invoiceType), rec.fontCode);
				layout = rec.layout;
			} catch (Exception e) {
				UtilI.showError(d, e);
			}
		}
		attachTo(d, panel);
	}

	/**
	 * Must follow the layout setup, because updatePreviewSize reads layout.pageWidth and
	 * pageHeight.
	 */
	private void attachTo(JDialog d, JPanel panel) {
		dialog = d;
		container = panel;
		updatePreviewSize();
	}

	/**
	 * If loading fails, the error is shown and the previous layout is prepared and applied again
	 * with the secondary origin.
	 */
	public void reloadLayout() {
		try {
			layout = AppContext.PrintConfigDao.loadSecondaryLayout(AppContext.session);
		} catch (Exception e) {
			UtilI.showError(dialog, e);
		}
		layout.prepare();
		setLayout(layout);
	}

	/**
	 * Always pairs the layout with the secondary document origin, whatever layout is passed.
	 */
	public void setLayout(PrintLayout layout) {
		this.layout = layout;
		setCanvasDefault(TipoDocumento.originFor(TipoDocumento.secondaryType).copy());
		updatePreviewSize();
	}

	/**
	 * On a load failure the previous layout is kept but is still paired with the alternate origin.
	 */
	public void loadAlternateLayout() {
		try {
			layout = AppContext.PrintConfigDao.loadAlternateLayout(AppContext.session);
		} catch (Exception e) {
			UtilI.showError(dialog, e);
		}
		layout.prepare();
		setCanvasDefault(TipoDocumento.originFor(TipoDocumento.alternateType).copy());
		updatePreviewSize();
	}

	/**
	 * Same as setLayout but pairs the layout with the invoice origin.
	 */
	public void assignLayout(PrintLayout layout) {
		this.layout = layout;
		setCanvasDefault(TipoDocumento.originFor(TipoDocumento.invoiceType).copy());
		updatePreviewSize();
	}

	/**
	 * Without a container nothing happens; the first call creates the embedded panel at index 0
	 * and packs the dialog so the panel has a real size to measure.
	 */
	private void updatePreviewSize() {
		if (container == null)
			return;
		if (previewPanel == null) {
			previewPanel = new PreviewPanel6(this, dialog, true);
			container.add(previewPanel, 0);
			dialog.pack();
		}
		int parentWidth = previewPanel.getSize().width;
		int parentHeight = previewPanel.getSize().height;
		int canvasWidth = layout.pageWidth;
		int canvasHeight = layout.pageHeight;
		// keep the page's aspect ratio inside the available area
		if (parentHeight * canvasWidth > canvasHeight * parentWidth) {
			previewWidth = parentWidth - 1;
			previewHeight = (canvasHeight * previewWidth) / canvasWidth;
		} else {
			previewHeight = parentHeight - 1;
			previewWidth = (canvasWidth * previewHeight) / canvasHeight;
		}
		previewPanel.setPreferredSize(new Dimension(previewWidth, previewHeight));
		container.setLayout(new FlowLayout());
		previewPanel.repaint();
	}

	/**
	 * Each branch pairs the base layout with the origin of its own document type.
	 */
	public static void selectLayout(int tipo) throws Exception {
		if (TipoDocumento.isSecondary(tipo)) {
			baseLayout = AppContext.PrintConfigDao.loadSecondaryLayout(AppContext.session);
			baseCanvas = TipoDocumento.originFor(TipoDocumento.secondaryType);
		} else if (TipoDocumento.isAlternate(tipo)) {
			baseLayout = AppContext.PrintConfigDao.loadAlternateLayout(AppContext.session);
			baseCanvas = TipoDocumento.originFor(TipoDocumento.alternateType);
		} else {
			baseLayout = AppContext.PrintConfigDao.loadInvoiceLayout(AppContext.session);
			baseCanvas = TipoDocumento.originFor(TipoDocumento.invoiceType);
		}
		baseLayout.prepare();
		baseTextFormat = DocumentOpener.getFontSpec(baseCanvas, baseLayout.fontCode);
		baseFont = new Font(baseTextFormat.fontName, Font.PLAIN, baseTextFormat.size);
	}

	/**
	 * Wraps text to the description column width using the static base state, so selectLayout must
	 * have run first.
	 */
	public static Vector measureText(String s) {
		return UtilI.wrapLines(baseTextFormat.format(s), baseFont,
				baseLayout.descriptionRightX - baseLayout.descriptionX, baseCanvas);
	}

	/**
	 * Instance counterpart of measureText; it uses the current layout, textFormat and canvas and
	 * builds a new Font on every call.
	 */
	public Vector wrapText(String s) {
		Font font = new Font(textFormat.fontName, Font.PLAIN, textFormat.size);
		Vector v = UtilI.wrapLines(textFormat.format(s), font, layout.descriptionRightX - layout.descriptionX, canvas);
		return v;
	}

	public boolean confirmPrintDefault() {
		return confirmAndPrint(false, null);
	}

	public boolean confirmPrint(boolean sinGuias) {
		return confirmAndPrint(sinGuias, null);
	}

	/**
	 * Sets showDispatchGuides before the dialog opens because the dialog receives this object and
	 * may paint it. Returns false when the dialog is declined or the printer list, dialog or write
	 * fails. Afterwards, only outputType 0 is painted here, with a null Graphics into a Canvas
	 * that is then written with the page height.
	 */
	public boolean confirmAndPrint(boolean sinGuias, String exportPath) {
		showDispatchGuides = sinGuias;
		Vector v = null;
		try {
			v = AppContext.documentService.listPrinters(AppContext.session);
			if (exportPath != null) {
				if (!PreviewDialogs.show("Factura", this, v, canvas, new PageSize(layout.pageWidth, layout.pageHeight),
						exportPath, true)) {
					return false;
				}
			} else if (!PreviewDialogs.show("Factura", this, v, canvas, new PageSize(layout.pageWidth, layout.pageHeight),
					TipoDocumento.originFor(invoice.type).printerName,
					TipoDocumento.previewSettings.isEnabled(invoice.type)))
				return false;
		} catch (Exception e) {
			UtilI.showError(dialog, e);
			return false;
		}
		if (canvas.mode == 0) {
			Canvas pdfCanvas = new Canvas(canvas);
			paintInvoice(null, pdfCanvas);
			try {
				pdfCanvas.write(canvas, layout.pageHeight);
			} catch (Exception e) {
				UtilI.showError(dialog, e);
				return false;
			}
		}
		return true;
	}

	@Override
	public int print(Graphics graphics, PageFormat pgFormat, int pageIndex) throws PrinterException {
		// Only a single page exists; any later index ends the job.
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		final Graphics2D g = (Graphics2D) graphics;
		int sw = layout.pageWidth;
		int sh = layout.pageHeight;
		Paper paper = pgFormat.getPaper();
		paper.setSize(sw * 1.0, sh * 1.0);
		paper.setImageableArea(0, 0, sw * 1.0, sh * 1.0);
		// offsets are in tenths of a millimetre; 720 / 254 converts them to points
		g.translate((canvas.offsetX * 720) / 254, (canvas.offsetY * 720) / 254);
		// Clips to the layout page so nothing is drawn outside its width and height.
		g.setClip(0, 0, sw, sh);
		paintInvoice(g, new Canvas(canvas));
		return PAGE_EXISTS;
	}

	// A layout position of 3000 marks a field that is not printed.
	private void paintInvoice(Graphics2D g, Canvas C) {
		// g is null when painting only into a Canvas; in that case C.end is skipped at the close.
		C.begin(g);
		if (invoice.stamp != null)
			C.draw(invoice.stamp, layout.stampX, layout.stampY);
		// The reference document label gets its date in parentheses in front only when that date
		// differs from the invoice date.
		if (layout.referenceDocX != 3000 && invoice.referenceDate != null) {
			String aux = invoice.referenceDocument.label();
			if (invoice.date.compareTo(invoice.referenceDate) != 0)
				aux = "(" + invoice.referenceDate + ")" + aux;
			C.draw(aux, layout.referenceDocX, layout.referenceDocY);
		}
		// introText and observations are changed only so details() or detailsWithGuides() see the
		// delivery address and separator; both are restored right after the detail list is built.
		String guiasOld = invoice.introText;
		String refOld = invoice.observations;
		if (invoice.deliveryAddress.length() != 0 && layout.deliveryAddressX == 3000) {
			if (invoice.observations.length() != 0)
				invoice.observations = invoice.observations + "//Entrega en: " + invoice.deliveryAddress;
			else
				invoice.observations = "//Entrega en: " + invoice.deliveryAddress;
		}
		String lineasAgrupar = "";
		// The dash prefix is added only with separatorMode 1 and a printer set; a leading "//" is
		// dropped first, so "//Entrega en: X" becomes the dashes followed by "//Entrega en: X"
		// rather than doubling the "//".
		if ((layout.separatorMode == 1) && (canvas.printerName != null)
				&& !invoice.observations.startsWith("-----------")) {
			lineasAgrupar = "--------------------------//";
		}
		if (lineasAgrupar.length() > 0) {
			if (invoice.observations.startsWith("//"))
				invoice.observations = invoice.observations.substring(2);
			invoice.observations = lineasAgrupar + invoice.observations;
		}
		Vector details;
		// With guides shown, they are appended to the first detail line's description when
		// introText is non-empty, which then requires at least one detail; otherwise a new kind 10
		// line is inserted at the top.
		if (!showDispatchGuides) {
			details = invoice.details();
		} else {
			details = invoice.detailsWithGuides();
			if (invoice.introText.length() != 0) {
				LineItem item = (LineItem) details.get(0);
				item.description = item.description + "////Se facturan las siguientes gu\u00edas de despacho: "
						+ invoice.dispatchGuides + ".-";
			} else {
				LineItem item = new LineItem();
				item.description = "Se facturan las siguientes gu\u00edas de despacho: " + invoice.dispatchGuides + ".-";
				item.kind = 10;
				details.insertElementAt(item, 0);
			}
		}
		invoice.introText = guiasOld;
		invoice.observations = refOld;
		C.draw("RUT:", layout.rutLabelX, layout.rutY);
		C.draw("Se\u00f1or(ES):", layout.nameLabelX, layout.nameY);
		C.draw("Direcci\u00f3n:", layout.addressLabelX, layout.addressY);
		C.draw("Comuna:", layout.communeLabelX, layout.communeY);
		C.draw("Ciudad:", layout.cityLabelX, layout.cityY);
		C.draw("Giro:", layout.businessLabelX, layout.businessY);
		C.draw("Fono:", layout.phoneLabelX, layout.phoneY);
		C.draw("Fax:", layout.faxLabelX, layout.faxY);
		C.draw("Orden Compra:", layout.purchaseOrderLabelX, layout.purchaseOrderY);
		C.draw("Gu\u00eda Despacho:", layout.dispatchGuideLabelX, layout.dispatchGuidesY);
		C.draw("Condici\u00f3n Pago:", layout.paymentTermsLabelX, layout.paymentTermsY);
		C.draw("Fecha Vencimiento:", layout.dueDateLabelX, layout.dueDateY);
		C.draw("Vendedor:", layout.sellerLabelX, layout.sellerY);
		C.draw(textFormat.format(layout.customText1), layout.customText1X, layout.customText1Y);
		C.draw(textFormat.format(layout.customText2), layout.customText2X, layout.customText2Y);
		C.draw(textFormat.format(layout.customText3), layout.customText3X, layout.customText3Y);
		C.draw("CANTIDAD", layout.quantityHeaderX, layout.columnHeaderY);
		C.draw("PRECIO", layout.priceHeaderX, layout.columnHeaderY - 10);
		C.draw("UNITARIO", layout.priceHeaderX - 4, layout.columnHeaderY + 4);
		C.draw("TOTAL", layout.totalHeaderX, layout.columnHeaderY);
		// Right alignment: x is the right edge minus the measured width of the text, measured with
		// g, which may be null, and canvas.
		C.draw(textFormat.format("Neto $"), layout.netLabelRightX
				- UtilI.textWidth(textFormat.format("Neto $"), g, canvas), layout.netY);
		C.draw(textFormat.format("IVA $"), layout.vatLabelRightX
				- UtilI.textWidth(textFormat.format("IVA $"), g, canvas), layout.vatY);
		C.draw(textFormat.format("Total $"), layout.totalLabelRightX
				- UtilI.textWidth(textFormat.format("Total $"), g, canvas), layout.totalY);
		if (layout.referenceX != 3000) {
			C.draw(textFormat.format(reference), layout.referenceX, layout.referenceY);
		}
		C.draw("" + invoice.date, layout.dateX, layout.dateY);
		C.draw("" + invoice.dueDate, layout.dueDateX, layout.dueDateY);
		// Day and month are padded to two digits, so day 7 prints "07"; the month number also
		// indexes DateUtil.monthNames directly.
		String asd = "" + invoice.date.day;
		if (asd.length() == 1)
			asd = "0" + asd;
		String asdf = "" + invoice.date.month;
		if (asdf.length() == 1)
			asdf = "0" + asdf;
		C.draw(asd, layout.dayX, layout.dayY);
		C.draw(asdf, layout.monthX, layout.monthY);
		C.draw(textFormat.format(DateUtil.monthNames[invoice.date.month]), layout.monthNameX, layout.monthNameY);
		C.draw("" + invoice.date.year % 10, layout.yearDigitX, layout.yearDigitY);
		String temp = "" + invoice.date;
		// The short year is the last two characters of the date's string form.
		C.draw(temp.substring(temp.length() - 2), layout.yearShortX, layout.yearShortY);
		C.draw("" + invoice.date.year, layout.yearX, layout.yearY);
		C.draw(textFormat.format(invoice.customer.name), layout.nameX, layout.nameY);
		C.draw(textFormat.format(invoice.customer.rut), layout.rutX, layout.rutY);
		C.draw(textFormat.format(invoice.customer.businessLine), layout.businessX, layout.businessY);
		// When the layout has no commune position, address and commune share the address line,
		// joined by a comma.
		if (layout.communeX != 3000) {
			C.draw(textFormat.format(invoice.customer.address), layout.addressX, layout.addressY);
			C.draw(textFormat.format(invoice.customer.commune), layout.communeX, layout.communeY);
		} else {
			C.draw(textFormat.format(invoice.customer.address + ", " + invoice.customer.commune), layout.addressX,
					layout.addressY);
		}
		C.draw(textFormat.format(invoice.customer.city), layout.cityX, layout.cityY);
		// Without a phone, the mobile number takes the phone position only when the layout has no
		// mobile position.
		if (invoice.customer.phone.length() > 0) {
			C.draw(invoice.customer.phone, layout.phoneX, layout.phoneY);
			C.draw(invoice.customer.mobile, layout.mobileX, layout.mobileY);
		} else if (layout.mobileX != 3000) {
			C.draw(invoice.customer.mobile, layout.mobileX, layout.mobileY);
		} else {
			C.draw(invoice.customer.mobile, layout.phoneX, layout.phoneY);
		}
		C.draw(invoice.customer.fax, layout.faxX, layout.faxY);
		C.draw(textFormat.format(invoice.seller.name), layout.sellerX, layout.sellerY);
		C.draw(textFormat.format(invoice.seller.contact), layout.sellerContactX, layout.sellerContactY);
		// A folio of 0 is left blank.
		if (invoice.number != 0)
			C.draw("" + invoice.number, layout.folioX, layout.folioY);
		C.draw(invoice.remarks, layout.remarksX, layout.remarksY);
		// The guide list prints only when guides are not already in the details; with a right edge
		// set, it wraps and line i is drawn layout.scale(4*i) below dispatchGuidesY.
		if (invoice.dispatchGuides.length() != 0 && !showDispatchGuides) {
			C.draw("Seg\u00fan Gu\u00edas:", layout.guidesNoteX, layout.guidesNoteY);
			if (layout.dispatchGuidesRightX != 3000) {
				Font font = new Font(textFormat.fontName, Font.PLAIN, textFormat.size);
				Vector v = UtilI.wrapLines(textFormat.format(invoice.dispatchGuides), font,
						layout.dispatchGuidesRightX - layout.dispatchGuidesX, canvas);
				for (int index = 0; index < v.size(); index++) {
					int yAdded = layout.dispatchGuidesY;
					if (index > 0)
						yAdded += layout.scale(4 * index);
					C.draw((String) v.get(index), layout.dispatchGuidesX, yAdded);
				}
			} else {
				C.draw(invoice.dispatchGuides, layout.dispatchGuidesX, layout.dispatchGuidesY);
			}
		}
		C.draw(invoice.purchaseOrder, layout.purchaseOrderX, layout.purchaseOrderY);
		C.draw(textFormat.format(invoice.paymentTerms), layout.paymentTermsX, layout.paymentTermsY);
		C.draw(textFormat.format(invoice.deliveryDetail), layout.deliveryDetailX, layout.deliveryDetailY);
		C.draw(textFormat.format(invoice.deliveryAddress), layout.deliveryAddressX, layout.deliveryAddressY);
		C.draw(textFormat.format(invoice.customer.contact), layout.contactX, layout.contactY);
		C.draw(textFormat.format(invoice.freeText1), layout.freeText1X, layout.freeText1Y);
		C.draw(textFormat.format(invoice.freeText2), layout.freeText2X, layout.freeText2Y);
		// Searching from the end, the first product or kind 11 item is moved to the end; for
		// example [A product, B other] becomes [B, A]. The reorder also feeds the tax breakdown
		// computed later from the same list.
		if (layout.separatorMode == 1 && canvas.printerName == null) {
			// move the last product line to the end of the list
			for (int row = details.size() - 1; row >= 0; row--) {
				LineItem item = (LineItem) details.get(row);
				if (Product3.isProduct(item.kind) || item.kind == 11) {
					details.removeElementAt(row);
					details.add(item);
					break;
				}
			}
		}
		// row indexes the list and lineNr counts printed lines: non-product items other than kinds
		// 10 and 11 print nothing and give their line back, and wrapped descriptions add
		// v.size()-1 lines. The printed number uses row+1, so skipped items still count in the
		// numbering.
		for (int row = 0, lineNr = 0; row < details.size(); row++, lineNr++) {
			int y = rowY(lineNr);
			LineItem item = (LineItem) details.get(row);
			// Kinds 10 and 11 skip this block and are printed as description-only rows further
			// down.
			if (item.kind != 10 && item.kind != 11) {
				if (!Product3.isProduct(item.kind)) {
					lineNr--;
					continue;
				}
				C.draw("" + (row + 1) + ".-", layout.lineNumberX, y);
				if (!hideDetails)
					C.draw(item.code, layout.codeX, y);
				// Unit, quantity, price and discount print only when priceHidden is 0.
				if (item.priceHidden == 0) {
					C.draw(item.unit, layout.unitX, y);
					String s;
					// A quantity below 10 gets a leading "0" in front of its formatted value.
					if (item.quantity.compareTo(new BigDecimal("10")) < 0) {
						s = "0" + Util.formatAmount(Util.round(item.quantity, Table.quantityDecimals));
					} else {
						s = Util.formatAmount(Util.round(item.quantity, Table.quantityDecimals));
					}
					C.draw(s, layout.quantityX, y);
					String U = Util.formatAmount(Util.round(item.unitPrice, Table.priceDecimals));
					// The discount shows as a whole-number percent unless discountMode is 1 with a
					// non-zero amount, in which case the rounded amount is shown. Without a
					// discount column, a non-zero discount is appended to the unit price in
					// parentheses, after trimming two characters when decimalMode is 1.
					String descuento = "-" + Util.formatNumber(item.discountPercent, 0) + "%";
					if (item.discountMode == 1) {
						if (item.discountAmount.compareTo(BigDecimal.ZERO) != 0) {
							descuento = "-" + Util.formatDiscount(Util.round(item.discountAmount, Table.priceDecimals));
						}
					}
					if (layout.lineDiscountRightX == 3000) {
						if (item.discountAmount.compareTo(BigDecimal.ZERO) != 0) {
							if (Util.decimalMode == 1)
								U = U.substring(0, U.length() - 2);
							U += "(" + descuento + ")";
						}
					}
					C.draw(U, layout.unitPriceRightX - UtilI.textWidth(U, g, canvas), y);
					C.draw(descuento, layout.lineDiscountRightX - UtilI.textWidth(descuento, g, canvas), y);
				}
				String s;
				Vector v;
				// A wrapping failure shows the error and stops painting the rest of the page.
				try {
					s = textFormat.format(item.description);
					v = wrapText(s);
				} catch (Exception ex) {
					UtilI.showError(dialog, ex);
					return;
				}
				for (int index = 0; index < v.size(); index++)
					C.draw(textFormat.format((String) v.get(index)), layout.descriptionX, rowY(lineNr + index));
				// Uses g directly, so these lines appear only on real graphics. For wrapped lines
				// ["a","","","b"] at lineNr 4, first=1 and last=2, so a line runs from rowY(4)+2
				// to rowY(6). The last row also draws down to detailBottomY.
				if (layout.separatorMode == 1 && canvas.printerName == null && g != null) {
					// runs of empty description lines are crossed out with a line
					for (int index = 0; index < v.size(); index++) {
						if (!((String) v.get(index)).equals("")) {
							continue;
						}
						int first = index;
						int last = index++;
						for (; index < v.size() && ((String) v.get(index)).length() == 0; index++) {
							last = index;
						}
						g.drawLine(layout.descriptionX, rowY(lineNr + first - 1) + 2, layout.descriptionRightX - 40,
								rowY(lineNr + last));
					}
					if (row == details.size() - 1)
						g.drawLine(layout.descriptionX, rowY(lineNr + v.size() - 1) + 2, layout.descriptionRightX - 40,
								layout.detailBottomY);
				}
				// When tax is excluded, amount is the net value, VAT is added only for tax type 0,
				// and the total is net + VAT. When tax is included, amount is the total: with
				// 11900 and a rate of 19, the factor is 1.19, net is 10000 (scale 6, rounding mode
				// 4, then truncated to int) and VAT is 1900.
				if (invoice.pricesIncludeVat == 0) {
					s = Util.formatAmount(item.total);
					C.draw(s, layout.lineNetRightX - UtilI.textWidth(s, g, C.origin), y);
					long iva = 0;
					if (item.tax.exempt == 0) {
						iva = Util.taxOf(item.total, invoice.totals.ivaRate);
					}
					s = Util.formatAmount(iva);
					C.draw(s, layout.lineVatRightX - UtilI.textWidth(s, g, C.origin), y);
					s = Util.formatAmount(item.total.longValue() + iva);
					C.draw(s, layout.lineTotalRightX - UtilI.textWidth(s, g, C.origin), y);
				} else {
					s = Util.formatAmount(item.total);
					C.draw(s, layout.lineTotalRightX - UtilI.textWidth(s, g, C.origin), y);
					long neto = item.total.longValue();
					if (item.tax.exempt == 0) {
						BigDecimal factor = new BigDecimal(100).add(invoice.totals.ivaRate).divide(new BigDecimal(100));
						neto = item.total.divide(factor, 6, 4).intValue();
					}
					long iva = item.total.longValue() - neto;
					s = Util.formatAmount(neto);
					C.draw(s, layout.lineNetRightX - UtilI.textWidth(s, g, C.origin), y);
					s = Util.formatAmount(iva);
					C.draw(s, layout.lineVatRightX - UtilI.textWidth(s, g, C.origin), y);
				}
				// The line amount is also drawn at its own column, independent of the net, VAT and
				// total columns.
				s = Util.formatAmount(item.total);
				C.draw(s, layout.lineAmountRightX - UtilI.textWidth(s, g, canvas), y);
				lineNr += v.size() - 1;
				continue;
			}
			// Kinds 10 and 11 print only their wrapped description, with the same separator lines
			// as product rows.
			String s;
			Vector v;
			try {
				s = textFormat.format(item.description);
				v = wrapText(s);
			} catch (Exception ex) {
				UtilI.showError(dialog, ex);
				return;
			}
			for (int index = 0; index < v.size(); index++)
				C.draw(textFormat.format((String) v.get(index)), layout.descriptionX, rowY(lineNr + index));
			if (layout.separatorMode == 1 && canvas.printerName == null && g != null) {
				for (int index = 0; index < v.size(); index++) {
					if (!((String) v.get(index)).equals("")) {
						continue;
					}
					int first = index;
					int last = index++;
					for (; index < v.size() && ((String) v.get(index)).length() == 0; index++) {
						last = index;
					}
					g.drawLine(layout.descriptionX, rowY(lineNr + first - 1) + 2, layout.descriptionRightX - 40,
							rowY(lineNr + last));
				}
				if (row == details.size() - 1)
					g.drawLine(layout.descriptionX, rowY(lineNr + v.size() - 1) + 2, layout.descriptionRightX - 40,
							layout.detailBottomY);
			}
			lineNr += v.size() - 1;
		}
		// The exempt and discount totals print only when non-zero.
		if (invoice.totals.exempt.compareTo(BigDecimal.ZERO) != 0) {
			C.draw(textFormat.format("Total exento $"), layout.exemptLabelRightX
					- UtilI.textWidth(textFormat.format("Total exento $"), g, canvas), layout.exemptLabelY);
			C.draw(Util.formatAmount(invoice.totals.exempt), layout.exemptRightX
					- UtilI.textWidth(Util.formatAmount(invoice.totals.exempt), g, canvas), layout.exemptY);
		}
		if (invoice.totals.discounts.compareTo(BigDecimal.ZERO) != 0) {
			C.draw(textFormat.format("Descuento $"), layout.discountLabelRightX
					- UtilI.textWidth(textFormat.format("Descuento $"), g, canvas), layout.discountLabelY);
			C.draw(Util.formatAmount(invoice.totals.discounts), layout.discountRightX
					- UtilI.textWidth(Util.formatAmount(invoice.totals.discounts), g, canvas), layout.discountY);
		}
		// The tax block grows upward: each stacked row moves begY up by taxLineSpacing, so with
		// taxFirstY 700 and spacing 12 the rows fall at 700, 688 and 676.
		int begX = layout.taxLabelRightX;
		int reverseX = layout.taxAmountRightX;
		int begY = layout.taxFirstY;
		// The breakdown is computed from the detail list as modified above, including any inserted
		// guide line or reordering.
		Vector desgloses = DesgloseImpuesto.compute(invoice.moneda, details,
				invoice.pricesIncludeVat, invoice.totals.ivaRate);
		boolean otrosExentos = false;
		for (int index = 0; index < desgloses.size(); index++) {
			DesgloseImpuesto desglose = (DesgloseImpuesto) desgloses.get(index);
			// Types matching the three layout slots go to fixed positions; only the first other
			// type uses the "other tax" position, and any further ones are stacked.
			if (desglose.type == layout.taxSlot1Type) {
				C.draw(Util.formatPercent(desglose.rate), layout.taxSlot1RateRightX
						- UtilI.textWidth(Util.formatPercent(desglose.rate), g, canvas), layout.taxSlot1RateY);
				C.draw(Util.formatAmount(desglose.amount), layout.taxSlot1AmountRightX
						- UtilI.textWidth(Util.formatAmount(desglose.amount), g, canvas), layout.taxSlot1AmountY);
			} else if (desglose.type == layout.taxSlot2Type) {
				C.draw(Util.formatPercent(desglose.rate), layout.taxSlot2RateRightX
						- UtilI.textWidth(Util.formatPercent(desglose.rate), g, canvas), layout.taxSlot2RateY);
				C.draw(Util.formatAmount(desglose.amount), layout.taxSlot2AmountRightX
						- UtilI.textWidth(Util.formatAmount(desglose.amount), g, canvas), layout.taxSlot2AmountY);
			} else if (desglose.type == layout.taxSlot3Type) {
				C.draw(Util.formatPercent(desglose.rate), layout.taxSlot3RateRightX
						- UtilI.textWidth(Util.formatPercent(desglose.rate), g, canvas), layout.taxSlot3RateY);
				C.draw(Util.formatAmount(desglose.amount), layout.taxSlot3AmountRightX
						- UtilI.textWidth(Util.formatAmount(desglose.amount), g, canvas), layout.taxSlot3AmountY);
			} else if (layout.otherTaxRateRightX != 3000 && !otrosExentos) {
				C.draw(Util.formatPercent(desglose.rate), layout.otherTaxRateRightX
						- UtilI.textWidth(Util.formatPercent(desglose.rate), g, canvas), layout.otherTaxRateY);
				C.draw(Util.formatAmount(desglose.amount), layout.otherTaxAmountRightX
						- UtilI.textWidth(Util.formatAmount(desglose.amount), g, canvas), layout.otherTaxAmountY);
				otrosExentos = true;
			} else {
				C.draw(textFormat.format(desglose.name) + " $", begX
						- UtilI.textWidth(textFormat.format(desglose.name) + " $", g, canvas), begY);
				C.draw(Util.formatAmount(desglose.amount), reverseX
						- UtilI.textWidth(Util.formatAmount(desglose.amount), g, canvas), begY);
				begY -= layout.taxLineSpacing;
			}
		}
		// The exempt total is stacked here only when both net and exempt totals are non-zero and
		// the layout has no dedicated exempt position.
		if (invoice.totals.net.compareTo(BigDecimal.ZERO) != 0
				&& invoice.totals.exempt.compareTo(BigDecimal.ZERO) != 0
				&& layout.exemptRightX == 3000) {
			C.draw(textFormat.format("Total exento $"), begX
					- UtilI.textWidth(textFormat.format("Total exento $"), g, canvas), begY);
			C.draw(Util.formatAmount(invoice.totals.exempt), reverseX
					- UtilI.textWidth(Util.formatAmount(invoice.totals.exempt), g, canvas), begY);
			begY -= layout.taxLineSpacing;
		}
		if (invoice.comment.length() != 0)
			C.draw(textFormat.format(invoice.comment), layout.commentX, layout.commentY);
		// Adjustments are stacked in reverse list order and tagged neto or exento only when the
		// invoice mixes taxed and exempt items. Kind 1 prints positive and every other adjustment
		// kind prints with a minus sign.
		for (int row = details.size() - 1; row >= 0; row--) {
			LineItem item = (LineItem) details.get(row);
			if (!Product3.isAdjustment(item.kind)) {
				continue;
			}
			String s = textFormat.format(item.description);
			if (invoice.hasTaxedItems()
					&& invoice.hasExemptItems()) {
				if (item.tax.exempt == 0) {
					s += " (neto)";
				} else {
					s += " (exento)";
				}
			}
			s += " $";
			C.draw(s, begX - UtilI.textWidth(s, g, canvas), begY);
			if (item.kind == 1) {
				s = Util.formatAmount(item.total);
			} else {
				s = "-" + Util.formatAmount(item.total);
			}
			C.draw(s, reverseX - UtilI.textWidth(s, g, canvas), begY);
			begY -= layout.taxLineSpacing;
		}
		// The stacked subtotal is optional, but the subtotal is always drawn again at
		// subtotalRightX.
		if (invoice.totals.showsSubtotal()) {
			C
					.draw(textFormat.format("SubTotal $"), begX
							- UtilI.textWidth(textFormat.format("SubTotal $"), g, canvas),
							begY);
			C.draw(Util.formatAmount(invoice.subtotal()), reverseX
					- UtilI.textWidth(Util.formatAmount(invoice.subtotal()), g, canvas), begY);
			begY -= layout.taxLineSpacing;
		}
		C.draw(Util.formatAmount(invoice.subtotal()), layout.subtotalRightX
				- UtilI.textWidth(Util.formatAmount(invoice.subtotal()), g, canvas), layout.subtotalY);
		C.draw(Util.formatAmount(invoice.totals.net), layout.netRightX
				- UtilI.textWidth(Util.formatAmount(invoice.totals.net), g, canvas), layout.netY);
		C.draw(Util.formatAmount(invoice.totals.iva), layout.vatRightX
				- UtilI.textWidth(Util.formatAmount(invoice.totals.iva), g, canvas), layout.vatY);
		String aux = Util.formatNumber(invoice.totals.ivaRate, 0) + "%";
		C.draw(aux, layout.vatRateRightX - UtilI.textWidth(aux, g, canvas), layout.vatRateY);
		C.draw(Util.formatAmount(invoice.totals.total), layout.totalRightX
				- UtilI.textWidth(Util.formatAmount(invoice.totals.total), g, canvas), layout.totalY);
		// Builds the amount in words plus " pesos" and ".-", prefixed with "SON: " when
		// amountInWordsPrefix is 1.
		String str = textFormat.format(Util.amountInWords(invoice.moneda, invoice.totals.total)
				+ " pesos")
				+ ".-";
		if (layout.amountInWordsPrefix == 1)
			str = "SON: " + str;
		boolean hasVerticalMargin = false;
		int index;
		// index shrinks until the prefix fits the width. If the whole string fits, or nothing but
		// the empty prefix fits, the full string is drawn on line one. Otherwise index backs up to
		// the preceding space: the text before it goes on line one and the text after it on line
		// two.
		if (layout.amountInWords2X != 3000) {
			// split the amount in words over two lines at the last space that fits
			index = str.length();
			while (index >= 0) {
				if (UtilI.textWidth(str.substring(0, index), g, canvas) > (layout.amountInWordsRightX
						- layout.amountInWordsX)) {
					index--;
					continue;
				}
				if (index == str.length() || index == 0) {
					C.draw(str, layout.amountInWordsX, layout.amountInWordsY);
					hasVerticalMargin = true;
				}
				break;
			}
			if (!hasVerticalMargin) {
				while (index >= 0 && str.charAt(index) != ' ')
					index--;
				C.draw(str.substring(0, index), layout.amountInWordsX, layout.amountInWordsY);
				C.draw(str.substring(index + 1), layout.amountInWords2X, layout.amountInWords2Y);
			}
		} else {
			C.draw(str, layout.amountInWordsX, layout.amountInWordsY);
		}
		// Only a real Graphics is closed; the Canvas-only path leaves ending to the caller's
		// write.
		if (g != null)
			C.end(g);
	}

	// Y coordinate of the given detail row.
	private int rowY(int fila) {
		// Truncates the scaled offset, so firstRowY 200, rowHeight 12.5 and row 3 give 237; a row
		// of -1 gives a position above the first row.
		return layout.firstRowY + layout.rowHeight.multiply(new BigDecimal(fila)).intValue();
	}

	/**
	 * Creates a one-page PDF the size of the layout, paints the invoice into a template's
	 * Graphics2D, and disposes that Graphics before placing the template at the origin. Closing
	 * the document completes the file.
	 */
	public void exportPdf(String filename) throws Exception {
		com.lowagie.text.Document document = new com.lowagie.text.Document(new com.lowagie.text.Rectangle(
				layout.pageWidth, layout.pageHeight));
		FileOutputStream out = new FileOutputStream(filename);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		try {
		document.open();
		PdfContentByte cb = writer.getDirectContent();
		for (int page = 0; page < 1; page++) {
			if (page != 0)
				document.newPage();
			PdfTemplate tp = cb.createTemplate(layout.pageWidth, layout.pageHeight);
			Graphics2D g = tp.createGraphics(layout.pageWidth, layout.pageHeight, new DefaultFontMapper());
			paintInvoice(g, new Canvas(canvas));
			g.dispose();
			cb.addTemplate(tp, 0.0F, 0.0F);
		}
		document.close();
		} finally {
			out.close();
		}
	}
}
