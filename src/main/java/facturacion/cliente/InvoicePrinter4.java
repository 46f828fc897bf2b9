/*
 * Lays out one invoice on a fixed page and draws it for both the small on-screen preview and the
 * printer, using one drawing routine, paintInvoice, for each target. A constructor loads the page
 * layout and the print origin and font spec, then builds a scaled PreviewPanel5 inside the given
 * container. paintInvoice reads the current invoice, layout, formatter and printSettings, and
 * places each value at layout coordinates through a Canvas. Right-aligned amounts are placed by
 * subtracting their measured width from a right edge. The static members keep a separate layout
 * and font, which loadLayoutFonts fills and wrapText reads.
 */
package facturacion.cliente;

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
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import facturacion.app.AppContext;
import facturacion.ent.DesgloseImpuesto;
import facturacion.ent.FontSpec;
import facturacion.ent.Invoice2;
import facturacion.ent.InvoiceLayout;
import facturacion.ent.InvoiceSource;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.DateUtil;
import reutil.PrintOrigin;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class InvoicePrinter4 implements Printable
{
	/**
	 * Page size, field positions and line geometry. Every drawing and scaling step reads it, so it
	 * must be set before layoutPreview or paintInvoice run.
	 */
	InvoiceLayout layout;

	JDialog dialog;
	JPanel container;
	JPanel previewPanel;

	/**
	 * Size of the scaled preview in pixels, kept at the layout's aspect ratio by layoutPreview and
	 * read by PreviewPanel5 to scale drawing and mouse positions.
	 */
	int previewWidth, previewHeight;

	Invoice2 invoice;
	/**
	 * Extra text drawn in the note area. setInvoice resets it to empty, and paintInvoice skips the
	 * note block while it is empty.
	 */
	String note = "";

	FontSpec formatter;
	PrintOrigin printSettings;

	/**
	 * Shared by the static wrapText. loadLayoutFonts must run first, or wrapText reads null
	 * fields.
	 */
	private static InvoiceLayout staticLayout;
	private static FontSpec staticFormatter;
	private static Font staticFont;

	/**
	 * Opens a non-modal, full-size, scrollable preview owned by the main dialog. The window is the
	 * layout size plus 31 pixels, capped at 700 by 540; a 600-wide layout gives a 631-wide window.
	 * Returns the panel so the caller can copy its drag offset into it.
	 */
	public PreviewPanel5 showPreview()
	{
		JDialog dialog2 = new JDialog(dialog, "Preview impresión.", false);
		JScrollPane sp = new JScrollPane();
		dialog2.add(sp);
		dialog2.setSize(Math.min(layout.width + 31, 700), Math.min(layout.height + 31, 540));
		PreviewPanel5 pp = new PreviewPanel5(this, dialog2, false);
		pp.setPreferredSize(new Dimension(layout.width, layout.height));

		sp.setViewportView(pp);
		sp.getVerticalScrollBar().setUnitIncrement(20);
		UtilI.showCentered((Window) dialog2);
		dialog2.repaint();
		return pp;
	}

	/**
	 * Replaces the invoice and clears any note, then repaints the small preview if it exists.
	 */
	public void setInvoice(Invoice2 i)
	{
		invoice = i;
		note = "";
		if(previewPanel != null) previewPanel.repaint();
	}

	/**
	 * Stores a copy of the origin and builds the font spec from the given offset instead of the
	 * layout font size.
	 */
	public void setPrintSettingsWithOffset(PrintOrigin o, int offset)
	{
		printSettings = o.copy();
		formatter = DocumentOpener.getFontSpec(o, offset);
	}

	public void setPrintSettings(PrintOrigin o)
	{
		printSettings = o.copy();
		formatter = DocumentOpener.getFontSpec(o, layout.fontSize);
	}

	/**
	 * Used when no source is given. An exception here is shown to the user instead of being
	 * thrown, so layout may still be unset afterwards.
	 */
	private void loadDefaultLayout()
	{
		try
		{
			layout = AppContext.PrintConfigDao.find(AppContext.session);
			layout.load();
			setPrintSettings(TipoDocumento.originFor(TipoDocumento.invoiceType).copy());
		}
		catch(Exception ex)
		{
			UtilI.showError(dialog, ex);
		}
	}

	/**
	 * With a source, the print settings are built before the layout is taken from the source,
	 * because the font spec uses only the source offset. Either path ends in attach, which builds
	 * the preview.
	 */
	public InvoicePrinter4(JDialog dialog, JPanel container, InvoiceSource source)
	{
		if(source == null) loadDefaultLayout();
		else
		{
			try
			{
				setPrintSettingsWithOffset(TipoDocumento.originFor(TipoDocumento.invoiceType), source.offset);
				layout = source.layout;
			}
			catch(Exception ex)
			{
				UtilI.showError(dialog, ex);
			}
		}
		attach(dialog, container);
	}

	/**
	 * Uses the default origin directly, without a copy, and builds no font spec here.
	 */
	public InvoicePrinter4(JDialog dialog, JPanel container)
	{
		this.dialog = dialog;
		this.container = container;
		try { layout = AppContext.PrintConfigDao.find(AppContext.session); layout.load(); }
		catch(Exception ex) { UtilI.showError(dialog, ex); }
		printSettings = TipoDocumento.defaultOrigin;
		layoutPreview();
	}

	private void attach(JDialog dialog, JPanel container)
	{
		this.dialog = dialog;
		this.container = container;
		layoutPreview();
	}

	/**
	 * Does nothing without a container or a layout. The panel is created and added once, and the dialog is
	 * packed so the panel gets a real size before it is measured. The preview is then fitted
	 * inside the panel at the page's aspect ratio. Example: a 400x300 panel and a 600x800 page
	 * give 300*600 = 180000, which is not greater than 800*400 = 320000, so the height sets the
	 * size: 299 high and 299*600/800 = 224 wide.
	 */
	private void layoutPreview()
	{
		if(container == null || layout == null) return;
		if(previewPanel == null)
		{
			previewPanel = new PreviewPanel5(this, dialog, true);
			container.add(previewPanel, 0);
			dialog.pack();
		}
		int w = previewPanel.getSize().width;
		int h = previewPanel.getSize().height;
		int invoiceW = layout.width, invoiceH = layout.height;
		if(h * invoiceW > invoiceH * w)
		{
			previewWidth = w - 1;
			previewHeight = previewWidth * invoiceH / invoiceW;
		}
		else
		{
			previewHeight = h - 1;
			previewWidth = previewHeight * invoiceW / invoiceH;
		}
		previewPanel.setPreferredSize(new Dimension(previewWidth, previewHeight));
		container.setLayout(new FlowLayout());
		previewPanel.repaint();
	}

	/**
	 * Ticket document types use the instance's own layout, and all other types use the default
	 * layout. The font spec is always built from the default origin with offset 1.
	 */
	public static void loadLayoutFonts(int documentType) throws Exception
	{
		if(TipoDocumento.isTicket(documentType)) staticLayout = AppContext.PrintConfigDao.find(AppContext.session);
		else staticLayout = AppContext.PrintConfigDao.findDefault(AppContext.session);
		staticLayout.load();
		staticFormatter = DocumentOpener.getFontSpec(TipoDocumento.defaultOrigin, 1);
		staticFont = new Font(staticFormatter.family, Font.PLAIN, staticFormatter.size);
	}

	/**
	 * Wraps text to the width between the static layout's left and right edges.
	 */
	public static Vector wrapText(String s)
	{
		return UtilI.wrapLines(staticFormatter.formatText(s), staticFont, staticLayout.right - staticLayout.left, TipoDocumento.defaultOrigin);
	}

	/**
	 * Wraps text to the instance layout's text width, using a font built from the current
	 * formatter.
	 */
	public Vector wrapInvoiceText(String s)
	{
		Font font = new Font(formatter.family, Font.PLAIN, formatter.size);
		return UtilI.wrapLines(formatter.formatText(s), font, layout.right - layout.left, printSettings);
	}

	public Vector wrapTextToWidth(String s, int width)
	{
		Font font = new Font(formatter.family, Font.PLAIN, formatter.size);
		return UtilI.wrapLines(formatter.formatText(s), font, width, printSettings);
	}

	/**
	 * Fails early, showing the error, if the document service cannot be prepared. In mode 0 the
	 * whole invoice is painted once with no Graphics into a Canvas, which is then set up with the
	 * page height.
	 */
	public boolean preparePrint()
	{
		try { AppContext.documentService.prepare(AppContext.session); }
		catch(Exception ex) { UtilI.showError(dialog, ex); return false; }

		if(printSettings.mode == 0)
		{
			Canvas b = new Canvas(printSettings);
			paintInvoice(null, b);
			try { b.setup(printSettings, layout.height); }
			catch(Exception ex) { UtilI.showError(dialog, ex); return false; }
		}
		return true;
	}

	/**
	 * Always prints a single page. The paper is resized to the layout size. The margins are scaled
	 * by 720/254 before translating, so a margin of 254 becomes 720. Drawing is clipped to the
	 * page.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
	{
		if(pageIndex > 0) return Printable.NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		int w = layout.width, h = layout.height;
		Paper paper = pf.getPaper();
		paper.setSize(1.0 * w, 1.0 * h);
		paper.setImageableArea(0.0, 0.0, 1.0 * w, 1.0 * h);
		g2.translate(printSettings.offsetX * 720 / 254, printSettings.offsetY * 720 / 254);
		g2.setClip(0, 0, w, h);
		paintInvoice(g2, new Canvas(printSettings));
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Draws every field of the invoice. g2 is null during preparePrint, so steps that need a real
	 * Graphics are guarded. The totals block is drawn from deductionY upward: each row subtracts
	 * rowHeight from y.
	 */
	void paintInvoice(Graphics2D g2, Canvas b)
	{
		b.bind(g2);
		Vector items = new Vector(invoice.getItems());
		b.drawText("" + invoice.header, layout.numberX, layout.numberY);
		b.drawText("" + invoice.number, layout.folioX, layout.folioY);
		b.drawText("" + invoice.header.series, layout.seriesX, layout.seriesY);
		b.drawText(formatter.formatText(DateUtil.monthNames[invoice.header.monthIndex]), layout.monthX, layout.monthY);
		// From one number three fields are drawn: its last digit, its last two digits and the
		// whole value. For 1587 they are "7", "87" and "1587". The two-digit step needs at least
		// two characters.
		b.drawText("" + (invoice.header.number % 10), layout.dayDigitX, layout.dayDigitY);

		String number = "" + invoice.header.number;
		b.drawText(number.substring(number.length() - 2), layout.yearShortX, layout.yearShortY);
		b.drawText("" + invoice.header.number, layout.yearX, layout.yearY);

		b.drawText(formatter.formatText(invoice.customer.name), layout.dispatchNameX, layout.dispatchNameY);
		b.drawText(formatter.formatText(invoice.customer.address), layout.addressX, layout.addressY);
		// When cityX is 3000, district and city are joined as "district, city" at the district
		// position.
		if(layout.cityX != 3000)
		{
			b.drawText(formatter.formatText(invoice.customer.district), layout.districtX, layout.districtY);
			b.drawText(formatter.formatText(invoice.customer.city), layout.cityX, layout.cityY);
		}
		else b.drawText(formatter.formatText(invoice.customer.district + ", " + invoice.customer.city), layout.districtX, layout.districtY);
		b.drawText(formatter.formatText(invoice.customer.commune), layout.communeX, layout.communeY);
		b.drawText(invoice.customer.phone, layout.phoneX, layout.phoneY);
		b.drawText(invoice.customer.fax, layout.faxX, layout.faxY);
		b.drawText(invoice.customer.contact, layout.contactX, layout.contactY);
		b.drawText(formatter.formatText(invoice.customer.businessLine), layout.activityX, layout.activityY);
		if(invoice.referenceNumber != 0)
			b.drawText("" + invoice.referenceNumber, layout.referenceX, layout.referenceY);

		b.drawText(formatter.formatText(invoice.dispatchAddress), layout.dispatchX, layout.dispatchY);
		b.drawText(formatter.formatText(invoice.remarks), layout.remarksX, layout.remarksY);

		if(note.length() != 0 && layout.noteX != 3000)
		{
			Vector v = wrapTextToWidth(note, layout.noteWidth - layout.noteX);
			if(v.size() > layout.maxNoteLines)
			{
				int extra = v.size() - layout.maxNoteLines;
				for(int i=0; i<extra; i++) v.remove(v.size() - 1);
				v.set(v.size() - 1, (String) v.lastElement() + "...");
			}
			for(int i=0; i<v.size(); i++)
			{
				int y = layout.noteY + i * 12;
				b.drawText((String) v.get(i), layout.noteX, y);
			}
		}

		// move the last item of kind 0 to the end of the list
		if(layout.mode == 1)
			for(int i=items.size()-1; i>=0; i--)
			{
				LineItem first = (LineItem)items.get(i);
				if(first.kind == 0)
				{
					items.removeElementAt(i);
					items.add(first);
					break;
				}
			}

		// i indexes the list and j counts printed rows. Entries that are not items undo j's
		// increment, so they take no row but still advance the printed number i+1. A description
		// that wraps to n lines adds n-1 extra rows.
		for(int i=0, j=0; i<items.size(); i++, j++)
		{
			int y = lineY(j);
			LineItem item = (LineItem)items.get(i);
			if(!Product3.isItem(item.kind)) { j--; continue; }
			b.drawText("" + (i + 1) + ".-", layout.lineNumberX, y);
			int qty = item.getQuantity();
			if(qty > 0) b.drawText("" + qty, layout.quantityX, y);
			String price;
			// Prices below 10 get a leading zero, so 5 prints as "05.-".
			if(item.unitPrice.compareTo(new BigDecimal(10)) < 0)
				price = "0" + Util.formatDecimal(item.unitPrice, Table.FORMAT_INT) + ".-";
			else price = "" + Util.formatDecimal(item.unitPrice, Table.FORMAT_INT) + ".-";
			b.drawText(price, layout.priceX, y);
			String amount = Util.formatNumber(Util.formatDecimal(item.amount, Table.FORMAT_DECIMAL));
			b.drawText(amount, layout.amountX - UtilI.textWidth(amount, g2, printSettings), y);
			b.drawText(Util.formatAmount(item.total), layout.totalX - UtilI.textWidth(Util.formatAmount(item.total), g2, printSettings), y);

			Vector v = wrapInvoiceText(formatter.formatText(item.description));
			for(int k = 0; k<v.size(); k++)
				b.drawText(formatter.formatText((String) v.get(k)), layout.left, lineY(j + k));

			// Only when drawing on a real Graphics in mode 1: each run of blank wrapped lines is
			// crossed by a line from left to right-40. After the last entry, a line runs down to
			// lineEndY.
			if(layout.mode == 1 && g2 != null)
			{
				for(int k = 0; k<v.size(); k++)
					if(((String) v.get(k)).length() == 0)
					{
						int l = k, m = k;
						for(k++; k<v.size() && ((String) v.get(k)).length() == 0; k++) m = k;
						g2.drawLine(layout.left, 2 + lineY(j + l -1), layout.right - 40, lineY(j + m));
					}
				if(i == items.size() - 1)
					g2.drawLine(layout.left, 2 + lineY(j + v.size() - 1), layout.right - 40, layout.lineEndY);
			}
			j += v.size() - 1;
		}

		// Exento
		if(invoice.totals.exempt.compareTo(BigDecimal.ZERO) != 0)
		{
			b.drawText(formatter.formatText("Total exento $"), layout.exemptLabelX - UtilI.textWidth(formatter.formatText("Total exento $"), g2, printSettings), layout.exemptLabelY);
			b.drawText(Util.formatAmount(invoice.totals.exempt), layout.exemptValueX - UtilI.textWidth(Util.formatAmount(invoice.totals.exempt), g2, printSettings), layout.exemptValueY);
		}

		int x1 = layout.labelRight, x2 = layout.valueRight;
		int y = layout.deductionY;

		// total a pagar
		if(invoice.totals.paymentType == 0)
			b.drawText(formatter.formatText("Total $"), layout.totalLabelRight - UtilI.textWidth(formatter.formatText("Total $"), g2, printSettings), layout.totalY);
		else b.drawText(formatter.formatText("Total a Pagar $"), layout.totalLabelRight - UtilI.textWidth(formatter.formatText("Total a Pagar $"), g2, printSettings), layout.totalY);
		b.drawText(Util.formatAmount(invoice.totals.total.longValue() - invoice.totals.deduction),
			layout.totalValueRight - UtilI.textWidth(Util.formatAmount(invoice.totals.total.longValue() - invoice.totals.deduction), g2, printSettings), layout.totalValueY);

		String ivaTitle = Util.formatDecimal(invoice.totals.ivaRate, 0) + "%";
		b.drawText(ivaTitle, layout.taxPercentX - UtilI.textWidth(ivaTitle, g2, printSettings), layout.taxPercentY);

		// The deduction rows appear only when there is a deduction and deductionMode is 0. They
		// stack upward: total to deduct, IVA deduction, then each line whose kind is not 0 from
		// last to first, then the label. A gap of 7/4 of a row follows; a rowHeight of 12 gives
		// 21.
		if(invoice.totals.deduction != 0 && layout.deductionMode == 0)
		{
			b.drawText(formatter.formatText("Total a Deducir $"), x1 - UtilI.textWidth(formatter.formatText("Total a Deducir $"), g2, printSettings), y);
			b.drawText(Util.formatAmount(invoice.totals.deduction), x2 - UtilI.textWidth(Util.formatAmount(invoice.totals.deduction), g2, printSettings), y);

			y -= layout.rowHeight;
			b.drawText(ivaTitle + " IVA $", x1 - UtilI.textWidth(ivaTitle + " IVA $", g2, printSettings), y);
			b.drawText(Util.formatAmount(invoice.totals.ivaDeduction), x2 - UtilI.textWidth(Util.formatAmount(invoice.totals.ivaDeduction), g2, printSettings), y);

			final String deductLabel = "A DEDUCIR :";
			y -= layout.rowHeight;
			for(int i=items.size()-1; i>=0; i--)
			{
				LineItem item = (LineItem)items.get(i);
				if(item.kind != 0)
				{
					b.drawText(formatter.formatText(item.description) + " $", x1 - UtilI.textWidth(formatter.formatText(item.description) + " $", g2, printSettings), y);
					b.drawText(Util.formatAmount(item.total), x2 - UtilI.textWidth(Util.formatAmount(item.total), g2, printSettings), y);
					y -= layout.rowHeight;
				}
			}
			b.drawText(deductLabel, x1 - UtilI.textWidth(deductLabel, g2, printSettings), y);
			y -= 7 * layout.rowHeight / 4;
		}

		// paymentType 0 selects the plain labels, and any other value selects the withholding
		// labels.
		if(invoice.totals.paymentType == 0)
			b.drawText(formatter.formatText("Sub Total $"), x1 - UtilI.textWidth(formatter.formatText("Sub Total $"), g2, printSettings), y);
		else b.drawText(formatter.formatText("Saldo Neto $"), x1 - UtilI.textWidth(formatter.formatText("Saldo Neto $"), g2, printSettings), y);
		b.drawText(Util.formatAmount(invoice.totals.total), x2 - UtilI.textWidth(Util.formatAmount(invoice.totals.total), g2, printSettings), y);
		y -= layout.rowHeight;

		if(invoice.totals.paymentType == 0)
			b.drawText(ivaTitle + " IVA $", x1 - UtilI.textWidth(ivaTitle + " IVA $", g2, printSettings), y);
		else b.drawText(formatter.formatText(ivaTitle + " IVA retenido $"), x1 - UtilI.textWidth(formatter.formatText(ivaTitle + " IVA retenido $"), g2, printSettings), y);
		b.drawText(Util.formatAmount(invoice.totals.iva), x2 - UtilI.textWidth(Util.formatAmount(invoice.totals.iva), g2, printSettings), y);
		y -= layout.rowHeight;

		// desglose impuesto
		Vector desglose = DesgloseImpuesto.build(Util.context, invoice.getItems(), 0, invoice.totals.ivaRate);
		for(int i = 0; i<desglose.size(); i++)
		{
			DesgloseImpuesto fi = (DesgloseImpuesto) desglose.get(i);
			b.drawText(formatter.formatText(fi.name) + " $", x1 - UtilI.textWidth(formatter.formatText(fi.name) + " $", g2, printSettings), y);
			b.drawText(Util.formatAmount(fi.amount), x2 - UtilI.textWidth(Util.formatAmount(fi.amount), g2, printSettings), y);
			y -= layout.rowHeight;
		}

		// Outside paymentType 0, the last row shows net plus IVA under the Total label.
		if(invoice.totals.paymentType == 0)
		{
			b.drawText(formatter.formatText("Neto $"), x1 - UtilI.textWidth(formatter.formatText("Neto $"), g2, printSettings), y);
			b.drawText(Util.formatAmount(invoice.totals.net), x2 - UtilI.textWidth(Util.formatAmount(invoice.totals.net), g2, printSettings), y);
		}
		else
		{
			b.drawText(formatter.formatText("Total $"), x1 - UtilI.textWidth(formatter.formatText("Total $"), g2, printSettings), y);
			b.drawText(Util.formatAmount(invoice.totals.net.longValue() + invoice.totals.iva.longValue()), x2 - UtilI.textWidth(Util.formatAmount(invoice.totals.net.longValue() + invoice.totals.iva.longValue()), g2, printSettings), y);
		}
		y -= layout.rowHeight;

		// exento
		if(invoice.totals.exempt.compareTo(BigDecimal.ZERO) != 0 && layout.exemptValueX == 3000)
		{
			b.drawText(formatter.formatText("Total exento $"), x1 - UtilI.textWidth(formatter.formatText("Total exento $"), g2, printSettings), y);
			b.drawText(Util.formatAmount(invoice.totals.exempt), x2 - UtilI.textWidth(Util.formatAmount(invoice.totals.exempt), g2, printSettings), y);
			y -= layout.rowHeight;
		}

		if(invoice.footnote.length() != 0)
			b.drawText(formatter.formatText(invoice.footnote), layout.footnoteX, layout.footnoteY);

		// resumen
		long paidTotal = invoice.getNetTotal().longValue(), paidTotalWithIva = paidTotal + invoice.totals.iva.longValue();
		b.drawText(Util.formatAmount(paidTotal), layout.subtotalRight - UtilI.textWidth(Util.formatAmount(paidTotal), g2, printSettings), layout.subtotalY);
		b.drawText(Util.formatAmount(paidTotalWithIva), layout.totalRight2 - UtilI.textWidth(Util.formatAmount(paidTotalWithIva), g2, printSettings), layout.totalY2);
		b.drawText(Util.formatAmount(invoice.totals.iva), layout.ivaRight - UtilI.textWidth(Util.formatAmount(invoice.totals.iva), g2, printSettings), layout.ivaY);

		Vector details = invoice.getDetailLines();
		LineItem detail = null; if(details.size() > 0) detail = (LineItem) details.get(0);
		long costTotal = 0;

		// Without detail lines, both the zero and the balance fields print "0", and costTotal
		// stays 0. With them, the first detail line's total is subtracted from amountA + amountB,
		// and the cost total is printed in the balance field.
		long balance = invoice.totals.amountA.longValue() + invoice.totals.amountB.longValue();
		if(detail == null)
		{
			b.drawText("0", layout.zeroRight - UtilI.textWidth("0", g2, printSettings), layout.zeroY);
			b.drawText("0", layout.balanceRight - UtilI.textWidth("0", g2, printSettings), layout.balanceY);
		}

		else
		{
			costTotal = invoice.getCostTotal();
			String bb = Util.formatAmount(costTotal);
			b.drawText(bb, layout.balanceRight - UtilI.textWidth(bb, g2, printSettings), layout.balanceY);
			balance = invoice.totals.amountA.longValue() + invoice.totals.amountB.longValue() - detail.total.longValue();
			String np = Util.formatDecimal(detail.taxPercent, 0) + "%";
			b.drawText(np, layout.percentRight - UtilI.textWidth(np, g2, printSettings), layout.percentY);
			bb = Util.formatAmount(detail.total);
			b.drawText(bb, layout.zeroRight - UtilI.textWidth(bb, g2, printSettings), layout.zeroY);
		}
		// ivaBalance subtracts costTotal, which is 0 when there is no detail line.
		long ivaBalance = invoice.totals.ivaDeduction - costTotal,
			 totalBalance = balance + ivaBalance;
		String bb;
		b.drawText(bb = Util.formatAmount(balance), layout.row2X - UtilI.textWidth(bb, g2, printSettings), layout.row2Y);
		b.drawText(bb = Util.formatAmount(ivaBalance), layout.row3X - UtilI.textWidth(bb, g2, printSettings), layout.row3Y);
		b.drawText(bb = Util.formatAmount(totalBalance), layout.row4X - UtilI.textWidth(bb, g2, printSettings), layout.row4Y);
		b.drawText(bb = Util.formatAmount(invoice.totals.deduction), layout.row5X - UtilI.textWidth(bb, g2, printSettings), layout.row5Y);

		// The amount in words uses the same total-minus-deduction value printed as the amount to
		// pay.
		String words = formatter.formatText(Util.amountInWords(invoice.totals.total.longValue() - invoice.totals.deduction)) + ".-";
		if(layout.sonMode == 1) words = "SON: " + words;
		// split the amount in words over two lines when it does not fit
		if(layout.wordsSplitX != 3000)
		{
			// z shrinks from the full length until the prefix fits between wordsX and
			// wordsMaxRight. If the whole text fits (z is the full length), or z reaches 0, the
			// words go on one line. Otherwise z moves back to the previous space, the text before
			// it goes on the first line, and the text after it goes at the split position.
			boolean printed = false;
			int z = words.length();
			for(; z >= 0 && UtilI.textWidth(words.substring(0, z), g2, printSettings) > layout.wordsMaxRight - layout.wordsX; z--);
			if(z == words.length() || z == 0)
			{
				b.drawText(words, layout.wordsX, layout.wordsY);
				printed = true;
			}
			if(!printed)
			{
				while(z >= 0 && words.charAt(z) != ' ') z--;
				b.drawText(words.substring(0, z), layout.wordsX, layout.wordsY);
				b.drawText(words.substring(z + 1), layout.wordsSplitX, layout.wordsSplitY);
			}
		}
		else b.drawText(words, layout.wordsX, layout.wordsY);

		// Finishing is skipped in the measuring pass, which has no Graphics.
		if(g2 != null) b.finish(g2);
	}

	private int lineY(int line)
	{
		return layout.lineTop + layout.lineSpacing.multiply(new BigDecimal(line)).intValue();
	}
}
