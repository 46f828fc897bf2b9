/*
 * Renders one invoice onto a fixed page layout, for an on-screen scaled preview, for a Java2D
 * print job, or as a text canvas. A PageTemplate supplies every coordinate, a PrintOrigin supplies
 * the print settings, and a FontSpec formats the strings. The constructor or loadDefaults must set
 * the template before setDocument, layoutPreview or any painting runs, because all of them read
 * it. runPrintWith, the Printable callback and the preview panels all call paintDocument, which
 * draws every field through a Canvas. paintDocument also draws lines directly on the Graphics2D
 * when one is supplied.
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
import facturacion.ent.DocumentRecord;
import facturacion.ent.FontSpec;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.PageTemplate;
import facturacion.ent.Product3;
import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.PageSize;
import reutil.PreviewDialogs;
import reutil.PrintOrigin;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * The Printable side prints a single page sized exactly to the template, and the same instance
 * also acts as the model for the preview panels.
 */
public class PrintPreview implements Printable, PreviewPanel6.Owner {

	/**
	 * Every draw position comes from this template, and it must be non-null before any other
	 * method runs.
	 */
	PageTemplate template;
	JDialog dialog;
	JPanel container;
	JPanel preview;
	/**
	 * These hold the preview size in pixels, worked out in layoutPreview so that the page keeps
	 * its aspect ratio inside the embedding panel.
	 */
	int scaledWidth;
	int scaledHeight;
	Invoice2 document;
	/**
	 * The legend text drawn at legendX/legendY; it stays empty unless setDocument finds one.
	 */
	String headerText = "";
	FontSpec fontSpec;
	/**
	 * This is a private copy of the settings, so that later changes to the caller's PrintOrigin do
	 * not change what is printed.
	 */
	PrintOrigin printSettings;

	/**
	 * Opens a separate non-modal window holding an unscaled, full-size page panel inside a scroll
	 * pane.
	 */
	public PreviewPanel6 createPreview() {
		JDialog previewDialog = new JDialog(dialog, "Preview impresión.", false);
		JScrollPane scrollPane = new JScrollPane();
		previewDialog.add(scrollPane);
		// The window is the page size plus 35 pixels, capped at 700x540; larger pages are
		// scrolled.
		previewDialog.setSize(Math.min(template.pageWidth + 35, 700), Math.min(template.pageHeight + 35, 540));
		PreviewPanel6 panel = new PreviewPanel6(this, previewDialog, false);
		panel.setPreferredSize(new Dimension(template.pageWidth, template.pageHeight));
		scrollPane.setViewportView(panel);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		UtilI.center((Window) previewDialog);
		previewDialog.repaint();
		return panel;
	}

	/**
	 * Stores the invoice and chooses the legend. The issuer's own legend wins; otherwise the
	 * legend is loaded from the print configuration, and only when legendX is not 3000.
	 */
	public void setDocument(Invoice2 document) {
		this.document = document;
		if (document.issuer.legend.length() > 0)
			headerText = document.issuer.legend;
		else if (template.legendX != 3000) {
			// If the lookup fails, only the message is printed, and headerText keeps its previous
			// value.
			try {
				headerText = AppContext.PrintConfigDao.getLegend(AppContext.session, document.issuerId);
			}
			catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		// The embedded preview exists only once attach has run with a non-null container.
		if (preview != null)
			preview.repaint();
	}

	/**
	 * The font is chosen by the given code rather than by the template's font code, so a stored
	 * document record keeps its own font.
	 */
	public void setPrintSettingsAndFont(PrintOrigin settings, int fontCode) {
		printSettings = settings.copy();
		fontSpec = DocumentOpener.fontFor(settings, fontCode);
	}

	/**
	 * This reads template.fontCode, so the template must already be loaded.
	 */
	public void setPrintSettings(PrintOrigin settings) {
		printSettings = settings.copy();
		fontSpec = DocumentOpener.fontFor(settings, template.fontCode);
	}

	/**
	 * Loads the page template from the configuration store and applies the default document type's
	 * print settings. The template is assigned and prepared first because setPrintSettings reads
	 * template.fontCode. On failure an error is shown and the fields may stay null.
	 */
	private void loadDefaults() {
		try {
			template = AppContext.PrintConfigDao.loadPageTemplate(AppContext.session);
			template.prepare();
			setPrintSettings(TipoDocumento.getPrintSettings(TipoDocumento.defaultType).copy());
		}
		catch (Exception e) {
			UtilI.showError(dialog, e);
		}
	}

	/**
	 * With no record the defaults are loaded; with a record, its template and font code are used
	 * together with the default document type's settings. Either way, attach runs last, because it
	 * needs the template for scaling.
	 */
	public PrintPreview(JDialog dialog, JPanel panel, DocumentRecord record) {
		if (record == null)
			loadDefaults();
		else {
			try {
				setPrintSettingsAndFont(TipoDocumento.getPrintSettings(TipoDocumento.defaultType), record.fontCode);
				template = record.template;
			}
			catch (Exception e) {
				UtilI.showError(dialog, e);
			}
		}
		// A failure above is only reported, so attach can still run with a null template.
		attach(dialog, panel);
	}

	private void attach(JDialog dialog, JPanel container) {
		this.dialog = dialog;
		this.container = container;
		layoutPreview();
	}

	/**
	 * Creates the embedded preview once, then scales it to fit the container's current size while
	 * keeping the page ratio.
	 */
	private void layoutPreview() {
		if (container != null && template != null) {
			if (preview == null) {
				preview = new PreviewPanel6(this, dialog, true);
				container.add(preview, 0);
				// Packing gives the new panel a real size before that size is read below.
				dialog.pack();
			}
			int width = preview.getSize().width;
			int height = preview.getSize().height;
			int pageWidth = template.pageWidth;
			int pageHeight = template.pageHeight;
			// Comparing cross products picks the limiting side without division. For a 400x300
			// panel and a 600x800 page, 300*600=180000 is not greater than 800*400=320000, so the
			// height limits: scaledHeight=299 and scaledWidth=600*299/800=224.
			if (height * pageWidth > pageHeight * width) {
				scaledWidth = width - 1;
				scaledHeight = pageHeight * scaledWidth / pageWidth;
			}
			else {
				scaledHeight = height - 1;
				scaledWidth = pageWidth * scaledHeight / pageHeight;
			}
			preview.setPreferredSize(new Dimension(scaledWidth, scaledHeight));
			container.setLayout(new FlowLayout());
			preview.repaint();
		}
	}

	/**
	 * Breaks a description into lines that fit between descriptionX and descriptionEndX, measured
	 * in the configured plain font.
	 */
	public Vector wrapText(String text) {
		Font font = new Font(fontSpec.fontName, Font.PLAIN, fontSpec.fontSize);
		return UtilI.wrap(fontSpec.format(text), font, template.descriptionEndX - template.descriptionX, printSettings);
	}

	public boolean runPrint() {
		return runPrintWith(null);
	}

	/**
	 * The dialog is given either an output file or the document type's printer name and prompt
	 * flag. A false result, taken here as cancellation, or an exception makes this return false.
	 */
	public boolean runPrintWith(String outputFile) {
		try {
			Vector printers = AppContext.documentService.listPrinters(AppContext.session);
			if (outputFile != null) {
				if (!PreviewDialogs.showAndPrint("Factura", this, printers, printSettings, new PageSize(template.pageWidth, template.pageHeight), outputFile, true))
					return false;
			}
			else if (!PreviewDialogs.showAndPrint("Factura", this, printers, printSettings, new PageSize(template.pageWidth, template.pageHeight),
						TipoDocumento.getPrintSettings(document.type).printerName, TipoDocumento.printerPrompt.isEnabled(document.type)))
				return false;
		}
		catch (Exception e) {
			UtilI.showError(dialog, e);
			return false;
		}
		// In mode 0 the page is painted without Graphics2D into a Canvas and then sent as text
		// with the page height. Other modes return true with no more work here.
		if (printSettings.mode == 0) {
			Canvas canvas = new Canvas(printSettings);
			paintDocument(null, canvas);
			try {
				canvas.printText(printSettings, template.pageHeight);
			}
			catch (Exception e) {
				UtilI.showError(dialog, e);
				return false;
			}
		}
		return true;
	}

	@Override
	public int print(Graphics g, PageFormat f, int pi) throws PrinterException {
		if (pi > 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g2d = (Graphics2D) g;
		int pageWidth = template.pageWidth;
		int pageHeight = template.pageHeight;
		Paper paper = new Paper();
		paper.setSize(pageWidth * 1.0, pageHeight * 1.0);
		paper.setImageableArea(0.0, 0.0, pageWidth * 1.0, pageHeight * 1.0);
		f.setPaper(paper);
		// Offsets in millimetres, converted to points.
		g2d.translate(printSettings.offsetX * 72 * 10 / 254, printSettings.offsetY * 72 * 10 / 254);
		// Clipping to the page stops the offset drawing from spilling past the template area.
		g2d.setClip(0, 0, pageWidth, pageHeight);
		paintDocument(g2d, new Canvas(printSettings));
		return PAGE_EXISTS;
	}

	/**
	 * Draws the whole invoice. g2 may be null in text mode, so every drawLine is guarded and
	 * textWidth receives g2 as it is. The order matters: observations are changed only while
	 * buildLines runs, then labels and header fields are drawn, then item rows, the bottom-up
	 * summary column, the totals and the amount in words.
	 */
	private void paintDocument(Graphics2D g2, Canvas canvas) {
		canvas.begin(g2);
		if (document.annotation != null)
			canvas.draw(document.annotation, template.annotationX, template.annotationY);
		if (template.referenceX != 3000 && document.referenceDate != null) {
			String text = document.reference.getLabel();
			if (document.date.compare(document.referenceDate) != 0)
				text = "(" + document.referenceDate + ")" + text;
			canvas.draw(text, template.referenceX, template.referenceY);
		}
		// The comment and observations are saved so that the temporary additions below affect only
		// the lines built here, not the stored document.
		String originalComment = document.comment;
		String originalObservations = document.observations;
		// When there is no delivery field in the template (deliveryX 3000), the delivery address
		// is appended to the observations after a "//" marker instead.
		if (document.deliveryAddress.length() != 0 && template.deliveryX == 3000) {
			if (document.observations.length() != 0)
					document.observations = new StringBuilder().append(document.observations).append("//Entrega en: ").append(document.deliveryAddress).toString();
			else
				document.observations = "//Entrega en: " + document.deliveryAddress;
		}
		String dashes = "";
		// In layout 1 with a form set, a dashed separator is put in front of the observations
		// unless they already start with dashes. A leading "//" is dropped first so the
		// separator's own "//" is not doubled.
		if (template.layoutType == 1 && printSettings.form != null
				&& document.observations.startsWith("-----------") == false)
			dashes = "--------------------------//";
		if (dashes.length() > 0) {
			if (document.observations.startsWith("//"))
				document.observations = document.observations.substring(2);
			document.observations = dashes + document.observations;
		}
		Vector items = document.buildLines();
		// Restored straight after buildLines, so the temporary text never reaches the document.
		document.comment = originalComment;
		document.observations = originalObservations;
		canvas.draw("RUT:", template.rutLabelX, template.rutY);
		canvas.draw("Ciudad:", template.cityLabelX, template.cityY);
		canvas.draw("Fono:", template.phoneLabelX, template.phoneY);
		canvas.draw("CANTIDAD", template.quantityHeaderX, template.headerRowY);
		canvas.draw("PRECIO", template.priceHeaderX, template.headerRowY - 10);
		canvas.draw("UNITARIO", template.priceHeaderX - 4, template.headerRowY + 4);
		canvas.draw("TOTAL", template.totalHeaderX, template.headerRowY);
		// Labels are right-aligned by subtracting their measured width from the template's
		// right-edge x.
		canvas.draw(fontSpec.format("Neto $"), template.netLabelX - UtilI.textWidth(fontSpec.format("Neto $"), g2, printSettings), template.netY);
		canvas.draw(fontSpec.format("IVA $"), template.taxLabelX - UtilI.textWidth(fontSpec.format("IVA $"), g2, printSettings), template.taxY);
		canvas.draw(fontSpec.format("Total $"), template.totalLabelX - UtilI.textWidth(fontSpec.format("Total $"), g2, printSettings), template.totalY);
		if (template.legendX != 3000) {
			canvas.draw(fontSpec.format(headerText), template.legendX, template.legendY);
		}
		canvas.draw(document.date + "", template.dateX, template.dateY);
		canvas.draw(document.number + "", template.numberX, template.numberY);
		// Day and month are padded to two digits, so 5 becomes "05".
		String day = "" + document.date.day;
		if (day.length() == 1)
			day = "0" + day;
		String month = "" + document.date.month;
		if (month.length() == 1)
			month = "0" + month;
		canvas.draw(day, template.dayX, template.dayY);
		canvas.draw(month, template.monthX, template.monthY);
		canvas.draw("" + document.date.year % 10, template.yearDigitX, template.yearDigitY);
		// The last two characters of the date's text form give the short year.
		String decenas = document.date + "";
		canvas.draw(decenas.substring(decenas.length() - 2), template.shortYearX, template.shortYearY);
		canvas.draw(document.date.year + "", template.yearX, template.yearY);
		canvas.draw(fontSpec.format(document.customer.name), template.customerNameX, template.customerNameY);
		canvas.draw(fontSpec.format(document.customer.rut), template.rutX, template.rutY);
		canvas.draw(fontSpec.format(document.customer.businessLine), template.businessLineX, template.businessLineY);
		// If the template has no district position (3000), the district is joined to the address
		// on one line.
		if (template.districtX != 3000) {
			canvas.draw(fontSpec.format(document.customer.address), template.addressX, template.addressY);
			canvas.draw(fontSpec.format(document.customer.district), template.districtX, template.districtY);
		}
		else
			canvas.draw(fontSpec.format(document.customer.address + ", " + document.customer.district), template.addressX, template.addressY);
		canvas.draw(fontSpec.format(document.customer.city), template.cityX, template.cityY);
		// With no phone number, the mobile number moves into the phone slot when the template has
		// no separate mobile position.
		if (document.customer.phone.length() > 0) {
			canvas.draw(document.customer.phone, template.phoneX, template.phoneY);
			canvas.draw(document.customer.mobile, template.mobileX, template.mobileY);
		}
		else {
			if (template.mobileX != 3000)
				canvas.draw(document.customer.mobile, template.mobileX, template.mobileY);
			else
				canvas.draw(document.customer.mobile, template.phoneX, template.phoneY);
		}
		canvas.draw(document.customer.contact, template.contactX, template.contactY);
		canvas.draw(fontSpec.format(document.issuer.remark), template.remarkX, template.remarkY);
		if (document.orderNumber != 0)
			canvas.draw(document.orderNumber + "", template.orderNumberX, template.orderNumberY);
		canvas.draw(document.paymentCondition, template.paymentConditionX, template.paymentConditionY);
		canvas.draw(document.orderReference, template.orderReferenceX, template.orderReferenceY);
		canvas.draw(fontSpec.format(document.salesperson), template.salespersonX, template.salespersonY);
		canvas.draw(fontSpec.format(document.transport.otherTransport), template.transportX, template.transportY);
		canvas.draw(fontSpec.format(document.deliveryAddress), template.deliveryX, template.deliveryY);
		// In layout 1 with no form, the last product or type-11 item found is moved to the end of
		// the list, so it prints as the final row.
		if (template.layoutType == 1 && printSettings.form == null) {
			for (int i = items.size() - 1; i >= 0; i--) {
				LineItem item = (LineItem) items.get(i);
				if (Product3.isProductType(item.kind) ||
					item.kind == 11) {
					items.removeElementAt(i);
					items.add(item);
					break;
				}
			}
		}
		// i walks the items while k counts printed rows. Wrapped descriptions advance k by
		// their extra lines, and items that are neither product nor type 10/11 take no row at all.
		for (int i = 0, k = 0; i < items.size(); i++, k++) {
			int yt = rowY(k);
			LineItem item = (LineItem) items.get(i);
			// Types 10 and 11 print only their wrapped description text, with no code, quantity or
			// amounts.
			if (item.kind == 10 || item.kind == 11) {
				Vector lines;
				try {
					lines = wrapText(fontSpec.format(item.description));
				}
				catch (Exception e) {
					UtilI.showError(dialog, e);
					return;
				}
				for (int j = 0; j < lines.size(); j++) {
					canvas.draw(fontSpec.format((String) lines.get(j)), template.descriptionX, rowY(k + j));
				}
				// Linea de descripciones en opcion.
				if (template.layoutType == 1 && printSettings.form == null) {
					// Guide lines need a Graphics2D, so they are skipped in text mode.
					if (g2 != null) {
						for (int j = 0; j < lines.size(); j++) {
							// Each run of empty wrapped lines gets one diagonal stroke, from just
							// below the row before the run to the last empty row. The inner loop
							// moves j past the run.
							if (((String) lines.get(j)).length() == 0) {
								int start = j;
								int jj = j;
								for (j++; j < lines.size() && ((String) lines.get(j)).length() == 0; j++)
									jj = j;
								g2.drawLine(template.descriptionX, 2 + rowY(k + start - 1), template.descriptionEndX - 40,
                                            rowY(k + jj));
							}
						}
						// After the last item, a stroke runs from its last line down to
						// itemsBottomY.
						if (i == items.size() - 1) {
							g2.drawLine(template.descriptionX, 2 + rowY(k + lines.size() - 1), template.descriptionEndX - 40,
                                        template.itemsBottomY);
						}
					}
				}
				k += lines.size() - 1;
			}
			else {
				// Product rows print index, code, optional price columns, the wrapped description
				// and the item total. Any other type falls to the else branch, whose k-- cancels
				// the loop's increment, so it takes no row.
				if (Product3.isProductType(item.kind)) {
					canvas.draw((i + 1) + ".-", template.itemIndexX, yt);
					canvas.draw(item.code, template.itemCodeX, yt); // Codigo.

					// Quantity, unit price, line amount and discount are printed only when
					// priceMode is 0.
					if (item.priceMode == 0) {
						canvas.draw(item.quantity, template.itemQuantityX, yt); // Cantidad.

						String unitPrice;

						// Prices below 10 get a leading zero; for example, "5" becomes "05".
						if (item.unitPrice.compareTo(new BigDecimal("10")) < 0)  // Se agrega un cero para alinear a la derecha.
							unitPrice = "0" + Util.formatAmount(Util.round(item.unitPrice, Table.priceDecimals));
						else
						    unitPrice = Util.formatAmount(Util.round(item.unitPrice, Table.priceDecimals));

						canvas.draw(unitPrice, template.unitPriceX, yt); // Precio unitario.

						String totalPriceStr = Util.formatAmount(Util.round(item.total, Table.amountScale));

						// The discount is shown as a percentage, or as a negative amount when
						// discountMode is 1 and a discount amount is set.
						String discountPercentStr = "-" + Util.formatDecimal(item.discountPercent, 0) + "%";
						if (item.discountMode == 1 && item.discountAmount.compareTo(BigDecimal.ZERO) != 0) // Monto de descuento.
							discountPercentStr = "-" + Util.formatNumber(Util.round(item.discountAmount, Table.amountScale));

						// Without a discount column (itemDiscountX 3000), a nonzero discount is
						// appended in brackets to the line amount. In decimal mode 1, the last two
						// characters of the amount are removed first.
						if (template.itemDiscountX == 3000 && item.discountAmount.compareTo(BigDecimal.ZERO) != 0) {
							if ( Util.decimalMode == 1 )
								totalPriceStr = totalPriceStr.substring(0, totalPriceStr.length() - 2);
							totalPriceStr += "(" + discountPercentStr + ")";
						}
						canvas.draw(totalPriceStr, template.lineAmountX - UtilI.textWidth(totalPriceStr, g2, printSettings), yt); // Precio total.
						canvas.draw(discountPercentStr, template.itemDiscountX - UtilI.textWidth(discountPercentStr, g2, printSettings), yt); // Descuento/Precio.
					}
					Vector lines;
					try {
						lines = wrapText(fontSpec.format(item.description));
					}
					catch (Exception e) {
						UtilI.showError(dialog, e);
						return;
					}
					for (int j = 0; j < lines.size(); j++) {
						canvas.draw(fontSpec.format((String) lines.get(j)), template.descriptionX, rowY(k + j));
					}
					if (template.layoutType == 1 && printSettings.form == null) {
						if (g2 != null) {
							// Linea de descripciones en opcion.
							for (int j = 0; j < lines.size(); j++) {
								if (((String) lines.get(j)).length() == 0) {
									int start = j;
									int jj = j;
									for (j++; j < lines.size() && ((String) lines.get(j)).length() == 0; j++)
										jj = j;
									g2.drawLine(template.descriptionX, 2 + rowY(k + start - 1), template.descriptionEndX - 40,
                                                rowY(k + jj));
								}
							}
							if (i == items.size() - 1) {
								g2.drawLine(template.descriptionX, 2 + rowY(k + lines.size() - 1), template.descriptionEndX - 40,
                                            template.itemsBottomY);
							}
						}
					}
					canvas.draw(Util.formatAmount(item.total), template.itemTotalX - UtilI.textWidth(Util.formatAmount(item.total), g2, printSettings), yt); // Precio total del ítem.
					// Extra wrapped lines push the next item down by that many rows.
					k += lines.size() - 1;
				}
				else
					k--;
			}
		}
		// The exempt and discount totals are printed at their own positions only when they are
		// nonzero.
		if (document.totals.exempt.compareTo(BigDecimal.ZERO) != 0) {
			canvas.draw(fontSpec.format("Total exento $"), template.exemptLabelX - UtilI.textWidth(fontSpec.format("Total exento $"), g2, printSettings),
                     template.exemptLabelY);
			canvas.draw(Util.formatAmount(document.totals.exempt), template.exemptX - UtilI.textWidth(Util.formatAmount(document.totals.exempt), g2, printSettings), template.exemptY);
		}
		if (document.totals.discounts.compareTo(BigDecimal.ZERO) != 0) {
			canvas.draw(fontSpec.format("Descuento $"), template.discountLabelX - UtilI.textWidth(fontSpec.format("Descuento $"), g2, printSettings),
                     template.discountLabelY);
			canvas.draw(Util.formatAmount(document.totals.discounts), template.discountX - UtilI.textWidth(Util.formatAmount(document.totals.discounts), g2, printSettings), template.discountY);
		}
		// The summary column is filled upward from summaryY, dropping by summaryLineHeight for
		// each row printed.
		int columnaX = template.summaryLabelX; // Por defecto, columna del mas izquierda.
		int columnaY = template.summaryValueX; // Por defecto, columna del mas a la derecha.
		int rowYt = template.summaryY;
		// The exempt total goes into the summary column only when the invoice has both net and
		// exempt amounts and the template has no separate exempt position.
		if (document.totals.net.compareTo(BigDecimal.ZERO) != 0 && document.totals.exempt.compareTo(BigDecimal.ZERO) != 0 &&
			template.exemptX == 3000) {
			canvas.draw(fontSpec.format("Total exento $"), columnaX - UtilI.textWidth(fontSpec.format("Total exento $"), g2,
																   printSettings), rowYt);
			canvas.draw(Util.formatAmount(document.totals.exempt), columnaY - UtilI.textWidth(Util.formatAmount(document.totals.exempt),
							g2,
							printSettings),
				 rowYt);
			rowYt -= template.summaryLineHeight;
		}
		if (document.footerNote.length() != 0)
			canvas.draw(fontSpec.format(document.footerNote), template.footerNoteX, template.footerNoteY);
		// Walking the items backwards while moving up the page keeps the summary rows in list
		// order from top to bottom. Type 1 amounts are printed as they are, and other summary
		// types are printed as negatives.
		for (int i = items.size() - 1; i >= 0; i--) {
			LineItem item = (LineItem) items.get(i);
			if (Product3.isSummaryType(item.kind)) {
				String descripcion = fontSpec.format(item.description);
				// The net or exempt tag is added only when the invoice mixes both kinds of items;
				// tax code 0 means net.
				if (document.hasNetItems() && document.hasExemptItems())
					if (item.tax.exempt == 0)
						descripcion = descripcion + " (neto)";
					else
						descripcion = descripcion + " (exento)";
				descripcion = descripcion + " $";
				canvas.draw(descripcion, columnaX - UtilI.textWidth(descripcion, g2, printSettings), rowYt);
				if (item.kind == 1) {
					canvas.draw(Util.formatAmount(item.total), columnaY - UtilI.textWidth(Util.formatAmount(item.total), g2, printSettings), rowYt);
				}
				else {
					canvas.draw("-" + Util.formatAmount(item.total), columnaY - UtilI.textWidth(
                                         "-" + Util.formatAmount(item.total), g2, printSettings), rowYt);
				}
				rowYt -= template.summaryLineHeight;
			}
		}
		// A SubTotal row is added above the adjustments only when there are any.
		if (document.totals.hasAdjustments()) {
			canvas.draw(fontSpec.format("SubTotal $"), columnaX - UtilI.textWidth(fontSpec.format("SubTotal $"), g2, printSettings), rowYt);
			canvas.draw(Util.formatAmount(document.getSubtotal()),
				 columnaY - UtilI.textWidth(Util.formatAmount(document.getSubtotal()), g2, printSettings), rowYt);
			rowYt -= template.summaryLineHeight;
		}

		// Totales al final.
		canvas.draw(Util.formatAmount(document.getSubtotal()), template.subtotalX - UtilI.textWidth(Util.formatAmount(document.getSubtotal()), g2, printSettings), template.subtotalY);
		canvas.draw(Util.formatAmount(document.totals.net), template.netX - UtilI.textWidth(Util.formatAmount(document.totals.net), g2, printSettings), template.netY);
		canvas.draw(Util.formatAmount(document.totals.iva), template.taxX - UtilI.textWidth(Util.formatAmount(document.totals.iva), g2, printSettings), template.taxY);
		String tasaIva = Util.formatDecimal(document.totals.ivaRate, 0) +
			  "%";
		canvas.draw(tasaIva, template.taxRateX - UtilI.textWidth(tasaIva, g2, printSettings), template.taxRateY);
		canvas.draw(Util.formatAmount(document.totals.total), template.totalX - UtilI.textWidth(Util.formatAmount(document.totals.total), g2, printSettings), template.totalY);
		// The total is spelled out in words followed by "pesos" and ".-", with an optional "SON: "
		// prefix.
		String amountInWords = fontSpec.format(Util.toWords(document.wordsStyle, document.totals.total) + " pesos") + ".-";
		if (template.wordsPrefix == 1)
			amountInWords = "SON: " + amountInWords;
		boolean printed = false;
		// When a second line is configured, i ends as the length of the longest prefix that fits
		// between wordsX and wordsEndX.
		if (template.wordsLine2X != 3000) {
			// Find the longest prefix that fits on the first line.
			int i = amountInWords.length();
			for (; i >= 0; i--) {
				if (UtilI.textWidth(amountInWords.substring(0, i), g2, printSettings) > template.wordsEndX - template.wordsX) {
					continue;
				}
				// If the full text fits, or not even an empty prefix fits, everything is drawn on
				// the first line.
				if (i == amountInWords.length() || i == 0) {
					canvas.draw(amountInWords, template.wordsX, template.wordsY);
					printed = true;
				}
				break;
			}
			// Otherwise i backs up to the last space inside the fitting prefix. The text is split
			// there and the space itself is dropped.
			if (!printed) {
				for (; i >= 0; i--) {
					if (amountInWords.charAt(i) == ' ') {
						break;
					}
				}
				canvas.draw(amountInWords.substring(0, i), template.wordsX, template.wordsY);
				canvas.draw(amountInWords.substring(i + 1), template.wordsLine2X, template.wordsLine2Y);
			}
		}
		else
			canvas.draw(amountInWords, template.wordsX, template.wordsY);
		// In text mode there is no Graphics2D, so the canvas is left open here.
		if (g2 != null) {
			canvas.end(g2);
		}
	}
	/**
	 * The row offset is truncated to an int. With firstRowY 200, a rowHeight of 12.5 and k 3, the
	 * result is 200+37=237.
	 */
	private int rowY(int k) {
		return template.firstRowY + template.rowHeight.multiply(new BigDecimal(k)).intValue();
	}

	// The pages the previews show, and their size.
	public int getPageWidth() { return template.pageWidth; }
	public int getPageHeight() { return template.pageHeight; }
	public int getPreviewWidth() { return scaledWidth; }
	public int getPreviewHeight() { return scaledHeight; }
	public boolean hasPage() { return document != null; }
	public void paintPreview(Graphics2D g, int page) { paintDocument(g, new Canvas(printSettings)); }
	public int getPageCount() { return 1; }
	public int getPageIndex() { return 0; }
	public void setPageIndex(int page) {  }
	public void showZoomed(boolean paged, int zoom, int x, int y) { createPreview(); }
}
