/*
 * Lays out a quote request and renders it for an embedded preview, a zoomed preview window,
 * printing and PDF export. loadQuote stores the quote, fetches the cost centre when enabled and
 * calls buildPages. buildPages has fillPage and addItemsTable collect the layout elements in page
 * order and hands them to reutil.PageLayout, which splits them into pages. The preview panels, the
 * Printable print callback and exportPdf all draw through paintPage, so a quote must be loaded
 * before any of them run. Page size, fonts, offsets and which fields appear all come from the
 * shared settings object.
 */
package facturacion.cliente;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import facturacion.ent.DesgloseImpuesto;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.Quote;
import facturacion.ent.TipoDocumento;
import reutil.DateUtil;
import reutil.Util;
import reutil.UtilI;

/**
 * Acts as the Printable handed to both the direct-print path and the print dialog in sendQuote;
 * print is the callback they use.
 */
public class QuotePrinter2
    implements Printable, PreviewPanel6.Owner
{

    /**
     * Page size, fonts, print offsets and visibility flags read by every layout and paint step;
     * loaded from storage or passed in by a constructor.
     */
    public facturacion.ent.QuotePrintSettings settings;
    /**
     * Horizontal inset applied on both sides of every layout element, so the usable width is
     * pageWidth minus twice this value.
     */
    public int leftMargin;
    public int topMargin;
    private JDialog dialog;
    int previewHeight;
    Quote quote;
    private String costCenterCode;
    private String costCenterName;
    /**
     * Page splitter built by buildPages; paintPage delegates to it, so it is null until a quote
     * has been loaded.
     */
    public reutil.PageLayout pager;
    /**
     * Page list taken from pager; its size is the page count that print, exportPdf and the
     * previews rely on.
     */
    private Vector pages;
    /**
     * Zero-based page shown by the preview panels; reset to 0 whenever a new quote is loaded.
     */
    int currentPage;


    /**
     * Uses the given settings as they are, without loading or initializing them, then sets up the
     * embedded preview.
     */
    public QuotePrinter2(JDialog d, JPanel p, facturacion.ent.QuotePrintSettings settings) {
        leftMargin = facturacion.ent.Defaults.scale(15);
        topMargin = facturacion.ent.Defaults.scale(15);
        pages = new Vector();
        currentPage = 0;
        this.settings = settings;
        initPreview(d, p);
    }

    // Loads the stored print settings; if a panel is given, the preview is added to it. A failed
    // load shows the error and stops here.
    public QuotePrinter2(JDialog d, JPanel p) {
        leftMargin = facturacion.ent.Defaults.scale(15);
        topMargin = facturacion.ent.Defaults.scale(15);
        pages = new Vector();
        currentPage = 0;
        try {
            settings = facturacion.app.AppContext.PrintConfigDao.loadQuotePrintSettings(facturacion.app.AppContext.session);
        } catch(Exception e) {
            UtilI.showError(d, e);
            return;
        }
        settings.initialize();
        initPreview(d, p);
    }

	/**
	 * When no panel is given, only the dialog is stored, so the object can still print and export
	 * without an embedded preview. Otherwise the preview goes first in the panel and the dialog is
	 * packed, which gives the panel a real size to fit the page into.
	 */
	private void initPreview(JDialog d, JPanel p) {
		dialog = d;
        if(p == null)
            return;
		previewPanel = new PreviewPanel6(this, dialog, true, false, TipoDocumento.defaultZoom);
		p.add(previewPanel, 0);
		dialog.pack();
		int preferredWidth = previewPanel.getSize().width;
		int preferredHeight = previewPanel.getSize().height;
		int width = settings.pageWidth;
		int height = settings.pageHeight;
		// Fit the page into the panel keeping its aspect ratio
		if(preferredHeight * width > height * preferredWidth) {
			// Cross-multiplying avoids integer division. A 400x600 panel and a 600x800 page give
			// 360000 > 320000, so width is the limit and the preview becomes 399x532.
			previewWidth = preferredWidth - 1;
			previewHeight = previewWidth * height / width;
		} else {
			previewHeight = preferredHeight - 1;
			previewWidth = previewHeight * width / height;
		}
		previewPanel.setPreferredSize(
				new Dimension(previewWidth, previewHeight));
		p.setLayout(new FlowLayout());
		previewPanel.repaint();
	}

    /**
     * Prints straight to the configured targets when quote requests are listed as a direct-print
     * type, and otherwise opens the print dialog. Both paths receive this object as the Printable.
     * Returns false only after an exception has been shown to the user.
     */
    public boolean sendQuote() {
        try {
			if(TipoDocumento.directPrintTypes.contains(TipoDocumento.solicitudCotizacion)) {
				Vector v = facturacion.app.AppContext.documentService.getPrintTargets(facturacion.app.AppContext
						.session);
				reutil.PreviewDialogs.printDirect(
						"Solicitud de Cotización " + quote.number,
                        this,
						v,
						new reutil.PrintOrigin(),
						new reutil.PageSize(settings.pageWidth, settings.pageHeight, settings.landscape == 1),
						TipoDocumento.get(TipoDocumento.solicitudCotizacion).printerName,
						true);
			} else {
				reutil.PreviewDialogs.showPrintDialog(
						dialog,
						"Solicitud de Cotización " + quote.number,
						this,
						settings.pageWidth,
						settings.pageHeight,
						settings.landscape == 1,
						TipoDocumento.get(TipoDocumento.solicitudCotizacion).printerName );
			}
			return true;
		} catch (Exception e) {
			UtilI.showError(dialog, e);
		}
		return false;
    }

    private JPanel previewPanel;
    int previewWidth;

	public void setCurrentPage(int pageI) {
		currentPage = pageI;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageCount() {
		return pages.size();
	}
	
	/**
	 * The cost centre fields are cleared first so a previous quote's values never carry over. A
	 * lookup failure is reported, and the pages are still built with whatever was fetched.
	 */
	public void loadQuote(Quote r) {
		quote = r;
		currentPage = 0;
		try {
			costCenterName = "";
			costCenterCode = "";
			if(settings.showCostCenter == 1 && quote.costCenterId > 0) {
				costCenterCode = facturacion.app.AppContext.documentService.getCostCenterCode(facturacion.app.AppContext.session, quote.costCenterId);
				costCenterName = facturacion.app.AppContext.documentService.getCostCenterName(facturacion.app.AppContext.session, quote.costCenterId);
			}
		} catch(Exception e) {
			UtilI.showError(dialog, e);
		}	
		buildPages();
	}
	
	/**
	 * Must run again after the quote or the settings change, since painting only reads the stored
	 * pager.
	 */
	public void buildPages() {
		Vector rs = new Vector();
		fillPage(rs);
        // Elements are placed from topMargin down to layoutHeight minus topMargin on each page.
        pager = new reutil.PageLayout(rs, topMargin, settings.layoutHeight - topMargin);
		pages = pager.getPages();
		if(settings.pageLimit > 0) {
			pager.setPageLimit(settings.pageLimit);
		}
		if(previewPanel != null)
			previewPanel.repaint();

	}
	
	public void showPreview(boolean surveyMode) {
		showZoomedPreview(surveyMode, facturacion.ent.TipoDocumento.defaultZoom, -1, -1);
	}
	
	/**
	 * Opens a non-modal scrolling window at the given zoom percentage. Passing -1 for offX or offY
	 * means no initial scroll position.
	 */
	public void showZoomedPreview(boolean surveyMode, int zoom, int offX, int offY) {
		// The title adds half of the zoom's distance from 100 to 50, so zoom 100 reads 50% and
		// zoom 200 reads 100%.
		JDialog d = new JDialog(dialog, "Preview (zoom " + (50 + (zoom - 100) / 2) + "%)", false);
		JScrollPane sp = new JScrollPane();
		d.add(sp);
	    Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The window fits the zoomed page plus room for borders and scrollbars, but never exceeds
		// the screen minus a margin. Its height is at least 540 even for small pages.
		int preferredWidth = Math.min(sSize.width - 40, 
				35 + zoom * settings.pageWidth / 100);
		int preferredHeight = Math.max(Math.min(sSize.height - 85, 
				31 + zoom * settings.pageHeight / 100), 540);
		d.setSize(preferredWidth, preferredHeight);
		PreviewPanel6 pp = new PreviewPanel6(this, d, false, 
				surveyMode, zoom);
		pp.setPreferredSize(new Dimension(zoom * settings.pageWidth / 100, 
				zoom * settings.pageHeight / 100));
		sp.setViewportView(pp);
		// The scroll step grows with zoom: 20 pixels at zoom 100 and 90 at zoom 200.
		sp.getVerticalScrollBar().setUnitIncrement(20 + (zoom - 100) * 70 / 100);
		UtilI.showCentered((Window) d);
		d.addKeyListener(pp);
		if(offX != -1 && offY != -1) {
			JViewport vp = sp.getViewport();
			// Scrolls just far enough that the point offset by zoom pixels is visible, clamped at
			// zero when it already fits.
			int x = Math.max(0, offX + zoom - vp.getWidth());
			int y = Math.max(0, offY + zoom - vp.getHeight());
			sp.getViewport().setViewPosition(new Point(x, y ));
			pp.viewX = offX;
			pp.viewY = offY;
		} else {
			// Without a requested position, the panel's offsets start at the origin.
			pp.viewX = 0;
			pp.viewY = 0;
		}
		d.repaint();
	}
    
    /**
     * Returns 1 (NO_SUCH_PAGE) once the page index reaches the page count, which ends the job, and
     * 0 (PAGE_EXISTS) after painting a page.
     */
    @Override
    public int print(Graphics g, PageFormat pageFormat, int page)
            throws PrinterException {
    	if(page + 1 > getPageCount())
    		return 1;
    	Graphics2D g2 = (Graphics2D)g;
    	// In debug mode the horizontal axis is drawn at half scale.
    	if(Programa.debugMode)
    		g2.scale(.5, 1);
		int width = settings.pageWidth;
		int height = settings.pageHeight;
		Paper paper = pageFormat.getPaper();
		paper.setSize(1.0 * width, 1.0 * height);
		paper.setImageableArea(0.0, 0.0, 1.0 * width, 1.0 * height);
        // The printer offset is applied before clipping, so the clip rectangle is the page in the
        // shifted coordinates.
        g2.translate(settings.printOffsetX, settings.printOffsetY);
		g2.setClip(0, 0, width, height);
		paintPage(g2, page);
        return 0;
    }

    // Formats the quote number, optionally followed by the two-digit year
    private String formatQuoteNumber(Quote q) {
        String s = "";
        // A zero number yields only the prefix. With the year option on, the last two digits of
        // the issue year are appended with zero padding, so number 123 with a year ending in 05
        // gives 123/05.
        if(q.number != 0L)
            if(settings.numberWithYear == 1) {
                int periodo = q.issueDate.year % 100;
                if(periodo < 10)
                    s = q.number + "/0" + periodo;
                else
                    s = q.number + "/" + periodo;
            } else {
                // Without the year, the number goes through Util.formatNumber rather than plain
                // concatenation.
                s = Util.formatNumber(q.number);
            }
        s = "N\260 " + s;
        return s;
    }

    /**
     * Appends elements in page order: header, a two-column region (supplier on the left, quote
     * details on the right), text before items, the items table, a region with notes beside
     * totals, text after items, annotations and the footer. PageLayout places them in exactly this
     * vector order.
     */
    private void fillPage(Vector rs) {
        reutil.Header head = new reutil.Header(leftMargin, settings.pageWidth - leftMargin);
        head.setFont(new Font(settings.fontName, 0, settings.headerFontSize));
        head.setText(settings.headerText);
        head.setTextPosition(settings.headerTextX, settings.headerTextY);
        head.setAlignment(settings.headerAlignment);
        head.setBorder(settings.headerBorder == 1);
        head.setCentered(settings.headerCentered == 1);
        // The logo uses a fixed side unless logoAlignment is -1, in which case explicit
        // coordinates are used; a value of 1 puts it on the left.
        if(TipoDocumento.logo != null && settings.showLogo == 1) {
            head.setLogo(dialog, TipoDocumento.logo, settings.logoWidth, settings.logoHeight);
            if(settings.logoAlignment != -1)
                head.setLogoOnLeft(settings.logoAlignment == 1);
            else
                head.setLogoPosition(settings.logoX, settings.logoY);
        }
        // The title and number appear either in the header or as the first, bold row of the
        // right-hand table, never both. The matching check is further down.
        if(settings.titleInHeader == 1)
        	head.setTitle("Solicitud Cotización", formatQuoteNumber(quote));
        rs.add(head);
        reutil.Region twoblock = new reutil.Region(leftMargin, settings.pageWidth - leftMargin);
        reutil.Table etbl = new reutil.Table();
        etbl.setColumnCount(2);
        etbl.setExpandable(1, true);
        etbl.addRow(new Object[] {
            "Proveedor", quote.supplier.name
        });
        etbl.addRow(new Object[] {
            "RUT", quote.supplier.rut
        });
        // Address and comuna share one row only when comuna is not shown on its own and both
        // values are non-empty. Otherwise each flag adds its own row, even when that row's value
        // is empty.
        if(settings.showAddress == 1 && settings.showComuna == 0 && quote.supplier.address.length() != 0 && quote.supplier.commune.length() != 0)
            etbl.addRow(new Object[] {
                "Dirección", quote.supplier.address + ", " + quote.supplier.commune
            });
        else {
            if(settings.showAddress == 1)
                etbl.addRow(new Object[] {
                    "Dirección", quote.supplier.address
                });
            if(settings.showComuna == 1)
                etbl.addRow(new Object[] {
                    "Comuna", quote.supplier.commune
                });
        }
        if(settings.showCity == 1)
            etbl.addRow(new Object[] {
                "Ciudad", quote.supplier.city
            });
        if(quote.supplier.department.length() != 0)
            etbl.addRow(new Object[] {
                "Departamento", quote.supplier.department
            });
        if(settings.showPhone == 1 && quote.supplier.phone.length() != 0)
            etbl.addRow(new Object[] {
                "Fono", quote.supplier.phone
            });
        if(settings.showFax == 1 && quote.supplier.fax.length() != 0)
            etbl.addRow(new Object[] {
                "Fax", quote.supplier.fax
            });
        // Index of the contact row, kept so its label can be set in bold; -1 when there is no
        // contact.
        int attentionRow = -1;
        if(quote.supplier.contact.length() != 0) {
            etbl.addRow(new Object[] {
                "Atención", quote.supplier.contact
            });
            attentionRow = etbl.getRowCount() - 1;
        }
        if(quote.supplier.email.length() != 0)
            etbl.addRow(new Object[] {
                "E-mail", quote.supplier.email
            });
        // Split point 56% of the way across the usable width. With leftMargin 15 and pageWidth 600
        // it is (660 + 32760) / 100 = 334. Each side keeps a 3-unit gap from it.
        int middleX = (leftMargin * 44 + (settings.pageWidth - leftMargin) * 56) / 100;
        reutil.TableRenderer etblr = new reutil.TableRenderer(etbl);
        etblr.setColumnPositions(Util.splitWidths(twoblock.left, middleX - 3, new int[] {
            40, 60
        }));
        etblr.setFont(new Font(settings.fontName, 0, settings.partyFontSize));
        etblr.rowHeight = settings.partyFontSize + 3;
        // Row 0, the supplier name, is bold in both columns.
        etblr.setBoldCell(0, 0);
        etblr.setBoldCell(0, 1);
        if(attentionRow != -1)
            etblr.setBoldCell(attentionRow, 0);
        reutil.Block eb = new reutil.Block(leftMargin, middleX);
        eb.setFonts(null, new Font(settings.fontName, 0, settings.partyFontSize));
        eb.setTable(etblr);
        twoblock.add(eb);
        reutil.Table ctbl = new reutil.Table();
        ctbl.setColumnCount(2);
        ctbl.setExpandable(1, true);
        ctbl.setAlignment(1, Util.RIGHT);
        if(settings.titleInHeader == 0)
            ctbl.addRow(new Object[] {
                "Solicitud Cotización", formatQuoteNumber(quote)
            });
        ctbl.addRow(new Object[] {
            "Fecha Emisión", DateUtil.formatDate(quote.issueDate)
        });
        if(quote.paymentTerms.length() != 0)
            ctbl.addRow(new Object[] {
                "Condición de Pago", quote.paymentTerms
            });
        if(quote.deliveryDate != null)
            ctbl.addRow(new Object[] {
                "Fecha de Entrega", DateUtil.formatDate(quote.deliveryDate)
            });
        else
        if(quote.immediateDelivery == 1)
            ctbl.addRow(new Object[] {
                "Fecha de Entrega", "Inmediata"
            });
        if(quote.deliveryTerms.length() != 0)
            ctbl.addRow(new Object[] {
                "Condición Entrega", quote.deliveryTerms
            });
        if(quote.deliveryPlace.length() != 0)
            ctbl.addRow(new Object[] {
                "Lugar de Entrega", quote.deliveryPlace
            });
        if(costCenterName.length() != 0)
            ctbl.addRow(new Object[] {
                "Centro Costo", costCenterName
            });
        if(costCenterCode.length() != 0)
            ctbl.addRow(new Object[] {
                "Cód.Centro Costo", costCenterCode
            });
        if(quote.warehouse.length() != 0)
            ctbl.addRow(new Object[] {
                "Bodega", quote.warehouse
            });
        if(quote.warehouseCode.length() != 0)
            ctbl.addRow(new Object[] {
                "Código Bodega", quote.warehouseCode
            });
        int currencyRow = -1;
        String moneda = "Pesos chilenos";
        if(quote.currency == Util.UF)
            moneda = "UF";
        else
        if(quote.currency == Util.USD)
            moneda = "USD";
        else
        if(quote.currency == Util.EURO)
            moneda = "EURO";
        // Only non-peso quotes get a currency row, and that row is highlighted.
        if(quote.currency != Util.PESO) {
            ctbl.addRow(new Object[] {
                "Moneda", moneda
            });
            currencyRow = ctbl.getRowCount() - 1;
        }
        reutil.TableRenderer etbr = new reutil.TableRenderer(ctbl);
        etbr.setColumnPositions(Util.splitWidths(middleX + 3, twoblock.right, new int[] {
            49, 51
        }));
        etbr.setFont(new Font(settings.fontName, 0, settings.partyFontSize));
        etbr.rowHeight = settings.partyFontSize + 3;
        if(settings.titleInHeader == 0) {
            etbr.setBoldCell(0, 0);
            etbr.setBoldCell(0, 1);
        }
        if(currencyRow != -1)
            etbr.highlightRow(currencyRow);
        reutil.Block eb2 = new reutil.Block(middleX + 3, settings.pageWidth - leftMargin);
        eb2.setFonts(null, new Font(settings.fontName, 0, settings.partyFontSize));
        eb2.setTable(etbr);
        twoblock.add(eb2);
        rs.add(twoblock);
        reutil.Note2 ds = new reutil.Note2(leftMargin + 5, settings.pageWidth - leftMargin - 5);
        ds.setFont(new Font(settings.fontName, 0, 10));
        ds.setText(settings.textBeforeItems);
        rs.add(ds);
        addItemsTable(rs);
        // Totals table with right-aligned labels and amounts, each rounded to the quote's
        // currency.
        reutil.Table ttbl = new reutil.Table();
        ttbl.setColumnCount(2);
        ttbl.setExpandable(0, true);
        ttbl.setAlignments(new int[] {
            Util.RIGHT, Util.RIGHT
        });
        if(quote.totals.hasAdjustments()) {
            ttbl.addRow(new Object[] {
                "SubTotal " + Util.currencyLabel(quote.currency), Util.format(Util.roundToCurrency(quote.getSubtotal(), quote.currency))
            });
            Vector rs2 = quote.getItems();
            // Adjustment lines are listed from the last item backwards, skipping hidden types.
            // Type 1 prints as a positive amount and every other type with a leading minus. The
            // (neto)/(exento) suffix appears only when the quote mixes both kinds of items.
            for(int i2 = rs2.size() - 1; i2 >= 0; i2--) {
                LineItem ri = (LineItem)rs2.get(i2);
                if(!Product3.isHiddenType(ri.adjustmentType)) {
                    String s2 = ri.description;
                    if(quote.hasNetItems() && quote.hasExemptItems())
                        if(ri.tax.exempt == 0)
                            s2 += " (neto)";
                        else
                            s2 += " (exento)";
                    s2 = s2 + " " + Util.currencyLabel(quote.currency);
                    if(ri.adjustmentType == 1)
                        ttbl.addRow(new Object[] {
                            s2, Util.format(Util.roundToCurrency(ri.total, quote.currency))
                        });
                    else
                        ttbl.addRow(new Object[] {
                            s2, "-" + Util.format(Util.roundToCurrency(ri.total, quote.currency))
                        });
                }
            }

        }
        if(quote.totals.exempt.compareTo(BigDecimal.ZERO) != 0)
            ttbl.addRow(new Object[] {
                "Exento " + Util.currencyLabel(quote.currency), Util.format(Util.roundToCurrency(quote.totals.exempt, quote.currency))
            });
        ttbl.addRow(new Object[] {
            "Neto " + Util.currencyLabel(quote.currency), Util.format(Util.roundToCurrency(quote.totals.net, quote.currency))
        });
        String s = Util.formatDecimals(quote.totals.ivaRate, 0) + "% IVA " + Util.currencyLabel(quote.currency);
        ttbl.addRow(new Object[] {
            s, Util.format(Util.roundToCurrency(quote.totals.iva, quote.currency))
        });
        // Additional tax lines come from DesgloseImpuesto, one row each, placed between the IVA
        // row and the total.
        Vector tax = DesgloseImpuesto.calculate(quote.currency, quote.getItems(), quote.taxSettings, quote.totals.ivaRate);
        for(int i = 0; i < tax.size(); i++) {
            DesgloseImpuesto di = (DesgloseImpuesto)tax.get(i);
            ttbl.addRow(new Object[] {
                di.name + " " + Util.currencyLabel(quote.currency), Util.format(Util.roundToCurrency(di.amount, quote.currency))
            });
        }

        ttbl.addRow(new Object[] {
            "Total " + Util.currencyLabel(quote.currency), Util.format(Util.roundToCurrency(quote.totals.total, quote.currency))
        });
        // The label column is as wide as the widest label measured in the 10-point font, plus 12
        // units of padding.
        int maxw = 0;
        for(int i = 0; i < ttbl.getRowCount(); i++) {
            int w = UtilI.textWidth(ttbl.getValue(i, 0) + "", new Font(settings.fontName, 0, 10));
            if(w > maxw) {
                maxw = w;
            }
        }

        ttbl.setColumnWidth(0, maxw + 12);
        ttbl.setColumnWidth(1, settings.scale(26));
        // The totals block starts at leftMargin + totalsWidth + 5. That leaves exactly maxw + 12
        // plus scale(26) before the right margin. With pageWidth 600, leftMargin 15, maxw 80 and
        // scale(26) 26: 478 - 31 = 447, so the block spans 467 to 585, 118 units wide. The notes
        // take the width to its left.
        int labelsParticipation = settings.pageWidth - 2 * leftMargin - (maxw + 12);
        int totalsParticipation = settings.scale(26) + 5;
        int totalsWidth = labelsParticipation - totalsParticipation;
        reutil.Block tb = new reutil.Block(leftMargin + totalsWidth + 5, settings.pageWidth - leftMargin);
        tb.setFonts(null, new Font(settings.fontName, 0, 10));
        reutil.TableRenderer ttblr = new reutil.TableRenderer(ttbl);
        ttblr.setLeft(leftMargin + totalsWidth + 5);
        ttblr.rowHeight = 13;
        tb.setTable(ttblr);
        reutil.Note m = new reutil.Note(leftMargin, leftMargin + totalsWidth, quote.notes);
        m.setFont(new Font(settings.fontName, 0, 10));
        // The notes are given at least the height of all totals rows, so whatever follows starts
        // below the taller of the two columns.
        m.setMinHeight(tb.measureHeight(0, 0, tb.getRowCount() - 1));
        reutil.Region three = new reutil.Region(leftMargin, settings.pageWidth - leftMargin);
        three.add(m);
        three.add(tb);
        rs.add(three);
        reutil.Note2 ds2 = new reutil.Note2(leftMargin + 5, settings.pageWidth - leftMargin - 5);
        ds2.setFont(new Font(settings.fontName, 0, 10));
        ds2.setText(settings.textAfterItems);
        rs.add(ds2);
        Vector m2 = new Vector();
        // Each annotation becomes one item line made of its non-empty lines, moved right by 140
        // units per position so the annotations sit side by side.
        for(int i = 0; i < settings.annotations.size(); i++) {
            reutil.Annotation ann = (reutil.Annotation)settings.annotations.get(i);
            Vector lines = new Vector();
            if(ann.label.length() != 0)
                lines.add(ann.label);
            if(ann.content.length() != 0)
                lines.add(ann.content);
            reutil.ItemLine l = new reutil.ItemLine("", true, lines);
            int indent = i * 140;
            l.setX(leftMargin + indent);
            m2.add(l);
        }

        // No annotation block is added when there are no annotations.
        if(m2.size() != 0) {
            reutil.ListBlock la = new reutil.ListBlock(leftMargin + 5, settings.pageWidth - leftMargin - 5);
            la.setFont(new Font(settings.fontName, 0, 9));
            for(Iterator i2 = m2.iterator(); i2.hasNext(); la.add((reutil.ItemLine)i2.next()));
            rs.add(la);
        }
        reutil.Footer f = new reutil.Footer(leftMargin, settings.pageWidth - leftMargin);
        f.setFont(new Font(settings.fontName, 0, 9));
        // useFooterText chooses between the custom footer text and the default one.
        if(settings.useFooterText == 1)
            f.setText(settings.footerText);
        else
            f.setText(settings.defaultFooter);
        rs.add(f);
    }

    /**
     * Builds one row of eleven cells per item, then sets headers, widths, alignments and hidden
     * columns. The description column receives whatever width is left over.
     */
    private void addItemsTable(Vector rs) {
        reutil.Block itemBlock = new reutil.Block(leftMargin, settings.pageWidth - leftMargin);
        itemBlock.setShowHeader(true);
        itemBlock.setFonts(new Font(settings.fontName, 1, 10), new Font(settings.fontName, 0, settings.itemsFontSize));
        reutil.Table itbl = new reutil.Table();
        for(int i = 0; i < quote.getItems().size(); i++) {
            LineItem ri3 = (LineItem)quote.getItems().get(i);
            Vector row = new Vector();
            // Row numbers are 1-based.
            row.add(i + 1 + "");
            row.add(ri3.code);
            row.add(ri3.supplierCode);
            String amount;
            // Quantities below 10 get a leading 0, so a formatted 5 prints as 05; the area cell is
            // treated the same way below.
            if(ri3.quantity.compareTo(new BigDecimal("10")) < 0) {
                amount = "0" + Util.format(Util.roundTo(ri3.quantity, reutil.Table.quantityDecimals));
            } else {
                amount = Util.format(Util.roundTo(ri3.quantity, reutil.Table.quantityDecimals));
            }
            row.add(amount);
            // A zero width means the item has no dimensions, so the unit is used and the area cell
            // stays empty. Otherwise width x height is built with a cms or m suffix, even though
            // the Dimensiones and M2 columns are hidden below.
            if(ri3.width.compareTo(BigDecimal.ZERO) == 0) {
                row.add(ri3.unit);
                row.add("");
            } else {
                String dims = Util.toPlainString(ri3.width) + " x " + Util.toPlainString(ri3.height);
                String dims2;
                if(ri3.dimensionUnit == facturacion.ent.LineItem.UNIT_CM)
                    dims2 = dims + " cms";
                else
                    dims2 = dims + " m";
                String m2 = Util.format(Util.roundTo(ri3.area, 0));
                if(ri3.area.compareTo(new BigDecimal(10)) < 0)
                    m2 = "0" + m2;
                row.add(dims2);
                row.add(m2);
            }
            row.add(ri3.detail);
            row.add(ri3.description);
            // Zero prices, discounts and totals print as blank cells rather than as 0.
            if(ri3.unitPrice.compareTo(BigDecimal.ZERO) != 0)
                row.add(Util.formatPrice(ri3.unitPrice, quote.currency, reutil.Table.priceDecimals));
            else
                row.add("");
            // A percentage discount takes precedence over an amount discount; both print with a
            // leading minus.
            if(ri3.discountPercent.compareTo(BigDecimal.ZERO) != 0)
                row.add("-" + Util.formatDecimals(ri3.discountPercent, 2) + "%");
            else
            if(ri3.discountAmount.compareTo(BigDecimal.ZERO) != 0)
                row.add("-" + Util.formatPrice(ri3.discountAmount, quote.currency, reutil.Table.priceDecimals));
            else
                row.add("");
            if(ri3.total.compareTo(BigDecimal.ZERO) != 0)
                row.add(Util.format(Util.roundToCurrency(ri3.total, quote.currency)));
            else
                row.add("");
            itbl.addValues(row);
        }
        itbl.setHeaders(new String[] {
            "No.", "C\363digo", "C\363d Prov", "Cantidad", "Unidad", "Dimensiones", "M2", "Descripci\363n", "Precio U.", "desc", "Total"
        });
        itbl.setExpandable(7, true);
        // Base widths are chosen for font size 8, 9 or anything else. Index 7 is the description,
        // set to 1 and recomputed later.
        if(settings.itemsFontSize == 8) {
            itbl.setColumnWidths(new int[] {
                10, 24, 24, 20, 16, 31, 20, 1, 23, 16, 22
            });
        } else if(settings.itemsFontSize == 9) {
            itbl.setColumnWidths(new int[] {
                10, 27, 27, 21, 16, 34, 22, 1, 24, 16, 24
            });
        } else {
            itbl.setColumnWidths(new int[] {
                10, 30, 30, 22, 16, 37, 24, 1, 25, 16, 25
            });
        }

        // For amount discounts, the discount column copies the price column's width, since it then
        // shows a price.
        if(LineItem.usesAmountDiscount(quote.getDiscountType()))
            itbl.setColumnWidth(9, itbl.getColumn(8).width);
        itbl.setAlignments(new int[] {
            Util.CENTER, Util.CENTER, Util.CENTER, Util.CENTER, Util.CENTER, Util.CENTER, Util.CENTER, Util.LEFT, Util.RIGHT, Util.RIGHT, Util.RIGHT
        });
        // Columns are hidden by header text, so these names must match the strings passed to
        // setHeaders.
        if(quote.showCode == 0)
            itbl.setHidden("Código", true);
        if(quote.showSupplierCode == 0)
            itbl.setHidden("Cód Prov", true);
        if(settings.showItemNumber == 0)
            itbl.setHidden("No.", true);
        itbl.setHidden("Dimensiones", true);
        itbl.setHidden("M2", true);
        if(quote.showUnit == 0)
            itbl.setHidden("Unidad", true);
        // The description column takes whatever width the other columns leave
        int descInd = 0;
        int taken = 0;
        for(int ii = 0; ii < itbl.getColumnCount(); ii++)
            if(itbl.getColumn(ii).name.equals("Descripción")) {
                descInd = ii;
            } else {
                // Every other column's base width is scaled in place and added to the running
                // total.
                int ww = facturacion.ent.Defaults.scale(itbl.getColumn(ii).width);
                itbl.setColumnWidth(ii, ww);
                taken += ww;
            }

        // The description width is the block width minus the scaled widths of all other columns.
        itbl.setColumnWidth(descInd, itemBlock.right - itemBlock.left - taken);
        // A wrapDescription of 1 turns on wrapping for the description column.
        itbl.getColumn(descInd).wrap = settings.wrapDescription == 1;
        reutil.TableRenderer itblr = new reutil.TableRenderer(itbl);
        itblr.setLeft(itemBlock.left);
        itblr.rowHeight = settings.itemsFontSize + 3;
        // With no items the row height is 0, so no item rows take up space.
        if(quote.getItems().size() == 0)
            itblr.rowHeight = 0;
        itemBlock.setTable(itblr);
        rs.add(itemBlock);
    }

    /**
     * Draws the watermark first so the content paints over it, then resets the colour to black and
     * lets the pager paint the requested page.
     */
    private void paintPage(Graphics2D g, int currentPage) {
        if(TipoDocumento.watermark != null) {
            // The watermark is fitted to the page width minus three margins and centred. When
            // annotations exist it moves down by scale(6).
            reutil.ImageSize size = UtilI.fitImage(TipoDocumento.watermark, settings.pageWidth - 3 * leftMargin);
            int y = settings.pageHeight / 2 - size.height / 2;
            if(settings.annotations.size() > 0)
                y += settings.scale(6);
            g.drawImage(TipoDocumento.watermark, settings.pageWidth / 2 - size.width / 2, y, size.width, size.height, null);
        }
        g.setColor(Color.black);
        pager.paint(g, topMargin, currentPage);
    }


    /**
     * Writes every page to a PDF file at f with iText. Each page is painted through a Graphics2D
     * on a page-sized template, which is then placed at the page origin.
     */
    public void exportPdf(String f) throws Exception {
        Document document = new Document(new Rectangle(settings.pageWidth, settings.pageHeight));
        FileOutputStream out = new FileOutputStream(f);
        PdfWriter writer = PdfWriter.getInstance(document, out);
        try {
        document.open();
        PdfContentByte cb = writer.getDirectContent();
        for(int i = 0; i < getPageCount(); i++) {
            // Document.open starts the first page, so newPage is needed only from the second page
            // on.
            if(i != 0)
                document.newPage();
            PdfTemplate tp = cb.createTemplate(settings.pageWidth, settings.pageHeight);
            Graphics2D g2 = tp.createGraphics(settings.pageWidth, settings.pageHeight, new DefaultFontMapper());
            // PageLayout reads these static fields while painting for the PDF; pdfContent is reset
            // to null after each page.
            reutil.PageLayout.pdfContent = cb;
            reutil.PageLayout.pdfHeight = settings.pageHeight;
            paintPage(g2, i);
            // The graphics are disposed before the template is added, which completes its drawing
            // into the template.
            g2.dispose();
            cb.addTemplate(tp, 0.0F, 0.0F);
            reutil.PageLayout.pdfContent = null;
        }
        document.close();
        } finally {
            reutil.PageLayout.pdfContent = null;
            out.close();
        }
    }

    // The pages the previews show, and their size.
    public int getPageWidth() { return settings.pageWidth; }
    public int getPageHeight() { return settings.pageHeight; }
    public int getPreviewWidth() { return previewWidth; }
    public int getPreviewHeight() { return previewHeight; }
    public boolean hasPage() { return quote != null; }
    public void paintPreview(Graphics2D g, int page) { paintPage(g, page); }
    public int getPageIndex() { return currentPage; }
    public void setPageIndex(int page) { currentPage = page; }
    public void showZoomed(boolean paged, int zoom, int x, int y) { showZoomedPreview(paged, zoom, x, y); }
}
