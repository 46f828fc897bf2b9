/*
 * Lays out an invoice-type document as a vertical stack of printable sections and renders it three
 * ways: as a scaled preview inside a panel or dialog, through the Printable interface for a
 * printer, and as a PDF. Both constructors load the format and settings, then call setInvoice,
 * which calls refreshPages. refreshPages fetches stamped-document text and related info, builds
 * the section list into firstPageLayout and resets format.height to fit the content. attachPanels
 * runs afterwards and builds the preview with that final height. print, exportPdf and writePage
 * all draw through paintPage, and print needs printOrigin to be set first, through setPrintOrigin
 * or fetchPrintData.
 */
package facturacion.cliente;

import com.lowagie.text.pdf.PdfTemplate;

import java.awt.print.Printable;

public class InvoicePrinter7 implements java.awt.print.Printable, reutil.PreviewSource,
	PreviewPanel6.Owner
{
	public facturacion.ent.Formato format;

	/**
	 * Left inset of the footer note: the note starts one toPoints unit to the right of it and its
	 * width is reduced by the same amount.
	 */
	public int marginLeft = facturacion.ent.Defaults.toPoints(4);

	/**
	 * Top offset handed to every layout paint call; it is also the layout's top limit and part of
	 * the recomputed format.height.
	 */
	public int headerHeight = facturacion.ent.Defaults.toPoints(11);
	/**
	 * Subtracted from format.height to give the first layout's bottom limit, and added back when
	 * refreshPages recomputes format.height.
	 */
	public int bottomMargin = facturacion.ent.Defaults.toPoints(14);
	
	private javax.swing.JDialog dialog;
	private javax.swing.JPanel panel;
	private javax.swing.JPanel previewPanel;
	/**
	 * Preview size computed by rebuildPreviewPanel so the page fits the panel at its own aspect
	 * ratio.
	 */
	int scaledWidth, scaledHeight;
	facturacion.ent.Invoice2 invoice;
	
	/**
	 * Filled by refreshPages for numbered stamped documents; when it is non-null, writePage adds
	 * it to every PDF page.
	 */
	String documentText = null;

	public reutil.PageLayout firstPageLayout, otherPageLayout;

	/**
	 * Pages with an index below this count are painted with firstPageLayout. The constructors
	 * replace the initial 2 with format.defaultPageCount, and setInvoice forces 1 for types that
	 * are not stamped.
	 */
	private int pageCount = 2;
	/**
	 * When true, getPageCount reports one extra page, and exportPdf writes that page painted with
	 * the last page index.
	 */
	private boolean appendSummaryPage = false;

	reutil.PrintOrigin printOrigin;
	public boolean loaded = false;
	public boolean dirty = false;
	public int zoomFactor = 1;
	int pageOffset = 0;

	public void showPreview (boolean allPages)
	{
		// Opens the preview at the global default zoom with no marker, since -1 skips positioning.
		showPreviewAt (allPages,
			facturacion.ent.TipoDocumento.defaultZoom, -1, -1);
	}

	public void showPreviewAt
		(boolean allPages, int defaultZoom,
			int initialPosX, int initialPosY)
	{
		// The title shows half the zoom plus 50 relative to 100: a defaultZoom of 200 gives 50 +
		// 100/2 = 100%, and 100 gives 50%.
		javax.swing.JDialog d = new javax.swing.JDialog (dialog,
			"Preview (zoom " +
			(50 + (defaultZoom - 100) / 2) + "%)", false);
		javax.swing.JScrollPane scroller = new javax.swing.JScrollPane();
		d.add (scroller);
		java.awt.Dimension screenDim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// The width is the zoomed page plus 35, capped at the screen width minus 40. The height is
		// the zoomed page plus 31, capped at the screen height minus 85 but never below 540. For
		// example, a page 800 high at zoom 100 on a 768-high screen gives min(683, 831) = 683.
		d.setSize (Math.min (screenDim.width - 40,
			format.width * defaultZoom / 100 + 35),
			Math.max (Math.min (screenDim.height - 85,
			format.height * defaultZoom / 100 + 31), 540));
		PreviewPanel6 previewPanel = new PreviewPanel6
			(this, d, false, allPages, defaultZoom);
		previewPanel.setPreferredSize (new java.awt.Dimension
			(format.width * defaultZoom / 100,
			format.height * defaultZoom / 100));
		scroller.setViewportView (previewPanel);
		// The scroll step grows with zoom: 20 at zoom 100 and 90 at zoom 200.
		scroller.getVerticalScrollBar().setUnitIncrement
			((defaultZoom - 100) * 70 / 100 + 20);
		// The dialog is shown before the view position is computed, because that computation reads
		// the viewport's width and height.
		reutil.UtilI.showCentered ((java.awt.Window) d);
		d.addKeyListener (previewPanel);
		if (initialPosX != -1 && initialPosY != -1)
		{
			javax.swing.JViewport vp = scroller.getViewport();
			int zoom = defaultZoom;
			// Scrolls so the marker sits near the lower right of the view, clamped at 0. For
			// example, with initialPosX 900, zoom 150 and a viewport 600 wide, sx = 450.
			int sx = Math.max (0, initialPosX +zoom
				-vp.getWidth());
			int sy = Math.max (0, initialPosY +zoom
				-vp.getHeight());
			scroller.getViewport().setViewPosition
				(new java.awt.Point (sx, sy));
			previewPanel.viewX = initialPosX;
			previewPanel.viewY = initialPosY;
		}
		else
			previewPanel.viewX = previewPanel.viewY = 0;
		d.repaint();
	}

	public int getPageCount()
	{
		int n = pageCount;
		if (appendSummaryPage)
			n++;
		return n;
	}

	public void loadDocument (String nombDoc)
	{
		fetchPrintData (nombDoc);
	}

	/**
	 * If loading fails, an error is shown and the current origin is kept; a null result also keeps
	 * it.
	 */
	public void fetchPrintData (String nombDoc)
	{
		reutil.PrintOrigin o = null;
		try
		{
			o = facturacion.app.AppContext.documentService.loadPrintOrigin (facturacion.app.AppContext.session, nombDoc);
		}
		catch (Exception e){reutil.UtilI.showError (dialog, e);
			return;}
		if (o != null)
			setPrintOrigin (o);
	}

	/**
	 * Stamped types keep the current pageCount and all other types print a single page;
	 * refreshPages then rebuilds the layout for the new invoice.
	 */
	public void setInvoice (facturacion.ent.Invoice2 invoice)
	{
		this.invoice = invoice;
		pageOffset = 0;

		if (!facturacion.ent.TipoDocumento.isStamped (invoice.type))
			pageCount = 1;
		refreshPages();
	}

	public void refreshPages()
	{
		try
		{
			// Only stamped documents that already have a number above 0 load their text. Format
			// option 10 additionally loads related info, by reference, for invoices or for credit
			// notes.
			if (facturacion.ent.TipoDocumento.isStamped (invoice.type)
				&& invoice.number > 0)
			{
				documentText =
					facturacion.app.AppContext.documentService.loadDocumentText
					(facturacion.app.AppContext.session, invoice.number, invoice.type);
				if (format.hasOption (10))
				{
					if (facturacion.ent.TipoDocumento.isInvoice (invoice.type))
					{
						invoice.relatedInfo =
							facturacion.app.AppContext.documentService.loadInvoiceRelatedInfo
							(facturacion.app.AppContext.session, invoice.reference,
							3);
					}
					else
					if (facturacion.ent.TipoDocumento.isCreditNote (invoice.type))
					{
						invoice.relatedInfo =
							facturacion.app.AppContext.documentService.loadCreditNoteRelatedInfo
							(facturacion.app.AppContext.session, invoice.reference,
							3);
					}						
				}
			}							
		}
		catch (Exception e){reutil.UtilI.showError (dialog, e);}
		
		java.util.Vector sections = new java.util.Vector();
		addSections (sections, false);
	
		// The heights are measured with a Canvas that has no origin; nothing is drawn in this
		// pass.
		int altoElementos = 0;
		for (int i = 0; i < sections.size(); i++)
		{
			reutil.PrintConstants unElemento =
				(reutil.PrintConstants) sections.get(i);
			altoElementos += unElemento.measureHeight (new reutil.Canvas (null));
		}

		// Shrinks or grows the shared format to fit the content: sections totalling 460 with
		// headerHeight 31 and bottomMargin 40 give 531. firstPageLayout below is created with this
		// height.
		format.height =
			altoElementos + headerHeight + bottomMargin;

		firstPageLayout = new reutil.PageLayout
			(sections, headerHeight, format.height - bottomMargin);

		System.out.println ("pif.porteY definitivo = " +
			format.height);

		if (format.alignMode == 1)
		{
			firstPageLayout.setAlignment
				(reutil.PrintConstants.COMPACT);
			if (otherPageLayout != null)
				otherPageLayout.setAlignment
					(reutil.PrintConstants.COMPACT);
		}

		// During construction previewPanel is still null because setInvoice runs before
		// attachPanels, so this step only acts on later refreshes.
		if (previewPanel != null)
		{
			rebuildPreviewPanel();
			previewPanel.repaint();
		}
	}

	public InvoicePrinter7
	(javax.swing.JDialog dialog, javax.swing.JPanel panel,	int zoom)
	{
		try
		{
			format = facturacion.app.AppContext.PrintConfigDao.loadFormat (facturacion.app.AppContext.session);
			facturacion.ent.TipoDocumento.settings =
				facturacion.app.AppContext.documentService.loadSettings (facturacion.app.AppContext.session);
		}
		catch (Exception e){reutil.UtilI.showError (dialog, e);
			return;}

		format.prepare();

		this.pageCount = format.defaultPageCount;
		setInvoice (facturacion.ent.TipoDocumento.currentInvoice);
		attachPanels (dialog, panel);
	}

	public InvoicePrinter7
	(javax.swing.JDialog dialog, javax.swing.JPanel panel,	facturacion.ent.Formato pif)
	{
		if (pif == null)
		{
			try
			{
				pif = facturacion.app.AppContext.PrintConfigDao.loadFormat (facturacion.app.AppContext.session);
			}
			catch (Exception e){reutil.UtilI.showError (dialog, e);
				return;}

			pif.prepare();
		}
		format = pif;
		try
		{
			facturacion.ent.TipoDocumento.settings =
				facturacion.app.AppContext.documentService.loadSettings (facturacion.app.AppContext.session);
		}
		catch (Exception e){reutil.UtilI.showError (dialog, e);
			return;}

		pageCount = format.defaultPageCount;
		setInvoice (facturacion.ent.TipoDocumento.currentInvoice);
		attachPanels (dialog, panel);
	}

	private void attachPanels
		(javax.swing.JDialog dialog, javax.swing.JPanel panel)
	{
		this.dialog = dialog;
		this.panel = panel;
		rebuildPreviewPanel();
	}

	public void clearPreviewPanel()
	{
		if (panel == null || previewPanel == null)
			return;
		panel.remove (previewPanel);
		panel.removeAll();
	}

	/**
	 * Works in two passes. BorderLayout first stretches the panel so pack reveals the available
	 * size. The page is then fitted into that size, and FlowLayout makes the panel honour the
	 * fitted preferred size.
	 */
	public void rebuildPreviewPanel()
	{
		if (panel == null)
			return;

		clearPreviewPanel();
		previewPanel = new PreviewPanel6 (this, dialog, true, false,
			facturacion.ent.TipoDocumento.defaultZoom);
		panel.setLayout (new java.awt.BorderLayout());
		panel.add (previewPanel, 0);
		dialog.pack();
		int pw = previewPanel.getSize().width;
		int ph = previewPanel.getSize().height;
		int lw = format.width;
		int lh = format.height;
		// fit the page into the panel keeping its aspect ratio
		if (ph * lw > lh * pw)
		{
			scaledWidth = pw - 1;
			scaledHeight = lh * scaledWidth / lw;
		}
		else
		{
			scaledHeight = ph - 1;
			scaledWidth = lw * scaledHeight / lh;
		}
		previewPanel.setPreferredSize (new java.awt.Dimension
			(scaledWidth, scaledHeight));
		panel.setLayout (new java.awt.FlowLayout());
		dialog.pack();
		previewPanel.repaint();
	}

	public void setPrintOrigin (reutil.PrintOrigin c)
	{
		printOrigin = c.copy();
	}

	public boolean saveInvoice()
	{
		return saveInvoiceFile (false, null);
	}

	/**
	 * The title is the type's file prefix, an underscore and the invoice number. The method
	 * returns the dialog's result, or false after showing any exception.
	 */
	public boolean saveInvoiceFile (boolean imprimir, String nombImp)
	{
		try
		{
			String tprint = facturacion.ent.TipoDocumento.filePrefix (invoice.type) +
				"_" +invoice.number;
			return reutil.PreviewDialogs.show
				(dialog, tprint, this, this, format.width, format.height,
				format.paperMode == 1,
				facturacion.ent.TipoDocumento.descriptor (invoice.type).printerName,
				facturacion.ent.TipoDocumento.extraSettings.valueFor (invoice.type));
		}
		catch (Exception e){reutil.UtilI.showError (dialog, e);}
		return false;
	}

	@Override
	public int print (java.awt.Graphics g, java.awt.print.PageFormat pf,
		int nPagina)throws java.awt.print.PrinterException
	{
		// Page indexes start at 0, so any index at or beyond getPageCount ends the print job.
		if (nPagina +1 > getPageCount())
			return Printable.NO_SUCH_PAGE;

		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
		int lw = format.width;
		int lh = format.height;

		// The paper is made exactly the format size with no unprintable border.
		java.awt.print.Paper customPaper = new java.awt.print.Paper();
		customPaper.setSize (lw * 1.0, lh * 1.0);
		customPaper.setImageableArea (0.0, 0.0, lw * 1.0, lh * 1.0);
		pf.setPaper (customPaper);
		// origin offset converted from millimetres to points
		g2.translate
			(printOrigin.offsetX * 720 / 254,
			printOrigin.offsetY * 720 / 254);
		g2.addRenderingHints (new java.awt.RenderingHints
			(java.awt.RenderingHints.KEY_RENDERING,
			java.awt.RenderingHints.VALUE_RENDER_QUALITY));
		g2.addRenderingHints (new java.awt.RenderingHints
			(java.awt.RenderingHints.KEY_INTERPOLATION,
			java.awt.RenderingHints.VALUE_INTERPOLATION_BICUBIC));
		g2.setClip (0, 0, lw, lh);

		paintPage (g2, new reutil.Canvas (printOrigin), nPagina);
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Section order is: header, table header, items, the receipt section, dispatch details only
	 * when they have items, the footer note only when footer text is non-empty, tax, and the stamp
	 * only for stamped types. destinatario is passed only to the tax and stamp sections.
	 */
	private void addSections
		(java.util.Vector sections, boolean destinatario)
	{
		TicketHeaderPainter enteHead = new TicketHeaderPainter (this);
		CeldaReporte tableHeader = new CeldaReporte (this);
		SeccionSubcabecera table = new SeccionSubcabecera (this);
		reutil.OptionalSection details = new DispatchInfoRenderer (this);
		TaxSection tax = new TaxSection (this, new Boolean (destinatario));
		TimbreSection timbre = new TimbreSection (this, new Boolean (destinatario));

		if (format.formatKind == 1)
		{}

		System.out.println ("acá agregando secciones");
		
		sections.add (enteHead);
		sections.add (tableHeader);
		sections.add (table);
		addTableSection (sections);

		if (details.itemCount() > 0)
			sections.add (details);

		if (format.footerText.length() > 0)
		{
			reutil.Note2 note =
				new reutil.Note2
				(marginLeft + facturacion.ent.Formato.toPoints (1),
				format.width - marginLeft -
				facturacion.ent.Formato.toPoints (1));
			note.setFont (new java.awt.Font ("Tahoma",
				java.awt.Font.PLAIN, format.footerFontSize));
			note.setText (format.footerText);
			note.setAlignment (reutil.PrintConstants.COMPACT);
			sections.add (note);
		}

		sections.add (tax);

		if (facturacion.ent.TipoDocumento.isStamped (invoice.type))
			sections.add (timbre);
		
		System.out.println ("agregadas secciones");
	}

	private void addTableSection (java.util.Vector sections)
	{
		sections.add (new ReceiptPagePainter (this));
	}

	/**
	 * An index below pageCount uses firstPageLayout and any higher index, such as the summary
	 * page, uses otherPageLayout.
	 */
	final void			paintPage
		(java.awt.Graphics2D g2, reutil.Canvas c, int nPagina)
	{
		if (g2 == null)
			reutil.UtilI.showMessage ((java.awt.Window) dialog, "es null, nPagina=" + nPagina);
		c.graphics = g2;

		if (g2 != null)
		{
			c.setColor (java.awt.Color.black);
			if (nPagina < pageCount)
				firstPageLayout.paint (g2, headerHeight, 0);
			else
				otherPageLayout.paint (g2, headerHeight, 0);
		}
		else
		{
			c.begin (g2);
			if (nPagina < pageCount)
				firstPageLayout.paint (g2, headerHeight, 0);
			else
				otherPageLayout.paint (g2, headerHeight, 0);
			if (g2 != null)
				c.end (g2);
		}
	}

	/**
	 * The PDF page is the format size. Each regular page goes through writePage with lastPage
	 * false, which paints page index 0, so every regular page uses firstPageLayout.
	 */
	public static void exportPdf
		(java.io.File arch, InvoicePrinter7 pe) throws Exception
	{
		// inicializa objeto Document para escribir PDF
		int widthPuntos = pe.format.width;
		int heightPuntos = pe.format.height;

		com.lowagie.text.Document document = new com.lowagie.text.Document (
			new com.lowagie.text.Rectangle (widthPuntos, heightPuntos));
	
		java.io.FileOutputStream out = new java.io.FileOutputStream (arch);
		com.lowagie.text.pdf.PdfWriter writer =
			com.lowagie.text.pdf.PdfWriter.getInstance
			(document,	out);
	
		try
		{
		document.open();
		com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
	
		for (int nPagina = 0; nPagina < pe.pageCount; nPagina++)
		{
			if (nPagina > 0)
				document.newPage();
			writePage (pe, document, cb, false);
		}
		
		if (pe.appendSummaryPage)
		{
			// newPage is called only when earlier pages exist, so a lone summary page does not
			// start with a blank page.
			if (pe.pageCount > 0)
				document.newPage();
			writePage (pe, document, cb, true);
		}
	
		document.close();
		}
		finally
		{
			reutil.PageLayout.pdfContent = null;
			out.close();
		}
	}

	/**
	 * Each page is drawn into a template of the page size through an iText Graphics2D. The static
	 * PageLayout.pdfContent and pageHeight are set before painting and pdfContent is cleared once
	 * the template is placed.
	 */
	private static void writePage
		(InvoicePrinter7 pe, com.lowagie.text.Document document,
		com.lowagie.text.pdf.PdfContentByte cb, boolean lastPage) throws Exception
	{
		PdfTemplate pt = cb.createTemplate
			(pe.format.width, pe.format.height);
		java.awt.Graphics2D g2 =
			pt.createGraphics (pe.format.width, pe.format.height,
			new com.lowagie.text.pdf.DefaultFontMapper());
		reutil.PageLayout.pdfContent = cb;
		reutil.PageLayout.pdfHeight = pe.format.height;
		int np = 0;
		// The summary page paints index getPageCount()-1, which equals pageCount, so it takes
		// otherPageLayout.
		if (lastPage)
			np = pe.getPageCount() - 1;
		pe.paintPage (g2, new reutil.Canvas (pe.printOrigin), np);
		if (pe.documentText != null)
		{
			reutil.TextBlock p = new reutil.TextBlock().setText (pe.documentText);
			p.write (document,
				facturacion.ent.Formato.toPoints (20),
				facturacion.ent.Formato.toPoints (22),
				facturacion.ent.Formato.toPoints (64),
				facturacion.ent.Formato.toPoints (27));
		}
		// Disposing finishes the template's drawing before the template is placed at the page
		// origin.
		g2.dispose();
		cb.addTemplate (pt, 0, 0);
		reutil.PageLayout.pdfContent = null;
	}

	// The pages the previews show, and their size.
	public int getPageWidth() { return format.width; }
	public int getPageHeight() { return format.height; }
	public int getPreviewWidth() { return scaledWidth; }
	public int getPreviewHeight() { return scaledHeight; }
	public boolean hasPage() { return invoice != null; }
	public void paintPreview(java.awt.Graphics2D g, int page) { paintPage(g, new reutil.Canvas(printOrigin), page); }
	public int getPageIndex() { return pageOffset; }
	public void setPageIndex(int page) { pageOffset = page; }
	public void showZoomed(boolean paged, int zoom, int x, int y) { showPreviewAt(paged, zoom, x, y); }
}
