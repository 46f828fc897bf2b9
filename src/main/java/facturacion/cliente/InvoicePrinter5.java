/*
 * Builds a printable invoice. loadInvoice gathers the related customer, seller or executive,
 * adjuster, spare-parts shipment and cost center data through AppContext services. buildPages then
 * assembles layout elements: header, customer and info tables, notes, item table, totals, legal
 * text, signature and footer. reutil.PageLayout splits those elements into pages, which are
 * painted into an on-screen preview, a java.awt.print job, a reutil.Canvas flush or a PDF. When
 * ticketMode is 1 at construction, a PdfPreviewPanel is created and most public methods hand off
 * to it and return early. Settings and ticketMode are loaded in the constructor, before attach.
 * loadInvoice or setInvoice then paginates. printInvoice dereferences printState, so setPrintState
 * has to be called before it.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.Printable;
import java.math.BigDecimal;

import reutil.Util;
import reutil.UtilI;

public class InvoicePrinter5 implements
	Printable, PreviewPanel6.Owner
{
	/**
	 * Page size, fonts, offsets and the integer display flags read everywhere below; the flags are
	 * compared against 1 and 0.
	 */
	public facturacion.ent.PrintSettings2 settings;
	/**
	 * Margins are in points converted from millimetres; marginLeft is used symmetrically, so the
	 * content spans marginLeft to pageWidth - marginLeft.
	 */
	public int marginLeft = facturacion.ent.Defaults.mmToPoints(15);
	public int marginTop = facturacion.ent.Defaults.mmToPoints(15);
	/**
	 * Passed unchanged to PageLayout's constructor and to its paint and render calls.
	 */
	public int pageScale = facturacion.ent.Defaults.mmToPoints(15);
	/**
	 * When true, buildItemTable drops the item block border and truncates the description column
	 * instead of letting it run.
	 */
	public boolean compact = false;
	private javax.swing.JDialog dialog;
	private javax.swing.JPanel panel;
	private javax.swing.JPanel previewPanel;
	/**
	 * Set by buildPreview so the embedded preview keeps the page's aspect ratio inside the host
	 * panel.
	 */
	int previewWidth;
	int previewHeight;
	facturacion.ent.Documento invoice;
	private facturacion.ent.Seller executive;
	private facturacion.ent.Seller seller;
	/**
	 * Holds a seller mode rather than a document type: it comes from settings.sellerMode or from
	 * the executive, and it decides whether a seller row goes in the info table and which
	 * signature block is drawn.
	 */
	private int documentType = 0;
	private facturacion.ent.Client customer;
	private String adjuster;
	private String shipmentNote;

	private String costCenterCode;
	private String costCenter;

	/**
	 * Rebuilt on every paginate; pages is the list it returns, and getPageCount reads its size.
	 */
	public reutil.PageLayout paginator;
	private java.util.Vector pages = new java.util.Vector();
	reutil.PrintOrigin printState;
	/**
	 * Non-null only when ticketMode was 1 when attach ran; every public entry point checks it
	 * first.
	 */
	PdfPreviewPanel ticketPrinter;
	int ticketMode = 0;
	/**
	 * When false, buildPages omits the totals block and gives the notes the full width, and
	 * buildItemTable hides the price, discount and total columns.
	 */
	private boolean showSummary = true;
	/**
	 * Location labels addressed by getLocationIndex minus one; an empty vector hides the "Ubic"
	 * column.
	 */
	private java.util.Vector locations = new java.util.Vector();
	int currentPage = 0;

	/**
	 * Read only by buildPages and buildItemTable, so the change shows after the next paginate.
	 */
	public void setShowSummary(boolean buildSummary)
	{
		showSummary = buildSummary;
	}

	/**
	 * Keeps the caller's vector itself, so later changes to it are seen on the next paginate.
	 */
	public void setLocations(java.util.Vector locations)
	{
		this.locations = locations;
	}

	public void showPreview(boolean thumbnail)
	{
		openPreview(thumbnail, facturacion.ent.TipoDocumento.DEFAULT_ZOOM, -1, -1);
	}

	/**
	 * Opens a non-modal dialog, owned by the host dialog, that holds a PreviewPanel6 at the given
	 * zoom percent, and returns that panel. In ticket mode it shows the ticket preview and returns
	 * null. A focus point of -1, -1 means no focus.
	 */
	PreviewPanel6 openPreview(
		boolean thumbnail,
		int zoom,
		int xf,
		int yf)
	{
		if (ticketPrinter != null) {
			ticketPrinter.showPreview(true);
			return null;
		}
		// The title maps zoom to a displayed percentage of 50 + (zoom - 100) / 2: zoom 200 shows
		// "100%" and zoom 100 shows "50%".
		javax.swing.JDialog d = new javax.swing.JDialog(
			dialog,
			"Preview (zoom " + (50 + (zoom-100)/2) + "%)",
			false);

		javax.swing.JScrollPane sp = new javax.swing.JScrollPane();
		d.add(sp);

		java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Width is the zoomed page plus 35 for chrome, capped at screen width - 40. Height is
		// capped at screen height - 85 but never below 540. Example: pageHeight 792 at zoom 150
		// gives 1188 + 31 = 1219; on a 1080-high screen that caps to 995.
		d.setSize(
			java.lang.Math.min(
				dim.width-40,
				(settings.pageWidth * zoom/100 + 35)),
			java.lang.Math.max(
				java.lang.Math.min(
					dim.height-85,
					(settings.pageHeight * zoom / 100 + 31)),
				540));
		PreviewPanel6 p = new PreviewPanel6(this,
			d, false, thumbnail, zoom);
		p.setPreferredSize(new java.awt.Dimension(
			settings.pageWidth * zoom/100,
			settings.pageHeight * zoom/100));
		sp.setViewportView(p);
		// Scroll step grows with zoom: 20 pixels at zoom 100, 90 at zoom 200.
		sp.getVerticalScrollBar().setUnitIncrement((zoom-100) * 70 / 100 + 20);
		UtilI.showCentered(d);
		d.addKeyListener(p);
		// The viewport size is read after showCentered has displayed the dialog. The view scrolls
		// so the focus point, plus a margin equal to zoom, sits at the bottom-right edge, clamped
		// at 0. Example: xf 900, zoom 150, viewport width 800 gives x = 250.
		if (xf != -1 && yf != -1) {
			javax.swing.JViewport vp = sp.getViewport();
			int mfo = zoom;
			int x = java.lang.Math.max(
				0,
				xf + mfo - vp.getWidth());
			int y = java.lang.Math.max(
				0,
				yf + mfo - vp.getHeight());
			sp.getViewport().setViewPosition(
				new java.awt.Point(x, y));
			p.viewX = xf;
			p.viewY = yf;
		}
		else {
			p.viewX = 0;
			p.viewY = 0;
		}
		d.repaint();
		return p;
	}

	public void setCurrentPage(int i)
	{
		currentPage = i;
	}

	public int getCurrentPage()
	{
		return currentPage;
	}

	/**
	 * Before any paginate the page vector is empty, so this returns 0 and print reports
	 * NO_SUCH_PAGE for every index.
	 */
	public int getPageCount()
	{
		if (ticketPrinter != null) {
			return 1;
		}
		return pages.size();
	}

	/**
	 * Rebuilds the whole element list from the current invoice and settings. PageLayout gets
	 * printableHeight - marginTop as the usable height per page, and the preview is repainted
	 * afterwards.
	 */
	public void paginate()
	{
		if (ticketPrinter != null) {
			ticketPrinter.setDocument(invoice);
			return;
		}
		java.util.Vector v = new java.util.Vector();
		buildPages(v);
		paginator = new reutil.PageLayout(
			v,
			pageScale,
			settings.printableHeight - marginTop);

		pages = paginator.getPages();
		if (settings.pageLimit > 0) {
			paginator.setPageLimit(settings.pageLimit);
		}
		if (previewPanel != null) {
			previewPanel.repaint();
		}
	}

	/**
	 * Passing null customer and seller makes loadInvoice look both up from the invoice's ids.
	 */
	public void setInvoice(facturacion.ent.Documento invoice)
	{
		if (ticketPrinter != null) {
			this.invoice = invoice;
			ticketPrinter.setDocument(invoice);
			return;
		}
		loadInvoice(invoice, null, null);
	}

	/**
	 * Loads the data the layout needs and then paginates. The customer is fetched only when none
	 * is passed. The executive is always looked up by sellerId, and its seller overrides any
	 * seller passed in; DocumentService supplies the seller only when there is neither an
	 * executive nor a caller-supplied seller. An exception is shown to the user and pagination
	 * still runs with whatever was loaded, unless no customer has been loaded yet.
	 */
	public void loadInvoice(
		facturacion.ent.Documento invoice,
		facturacion.ent.Client customer,
		facturacion.ent.Seller vendedor)
	{
		if (ticketPrinter != null) {
			this.invoice = invoice;
			ticketPrinter.setDocument(invoice);
			return;
		}
		this.invoice = invoice;
		// Cleared before the try so that a failed lookup leaves them empty instead of holding the
		// previous invoice's values.
		shipmentNote = "";
		adjuster = "";
		costCenter = "";
		costCenterCode = "";
		try {
			if (customer == null) {
				customer =
					facturacion.app.AppContext.
					documentService.getClient(
						facturacion.app.AppContext.session,
						invoice.clientId);
			}
			executive =
				facturacion.app.AppContext.PrintConfigDao.
				getExecutive(
					facturacion.app.AppContext.session,
					invoice.sellerId);
			if (executive != null) {
				vendedor = executive.person;
			}
			else if (vendedor == null) {
				vendedor = facturacion.app.AppContext.
					documentService.getSeller(
					facturacion.app.AppContext.session,
					invoice.sellerId);
			}
			// por si el ejecutivo tiene otro visto
			documentType = settings.sellerMode;
			// A non-default seller mode on the executive replaces the settings-wide mode, so one
			// executive can get a different signature or header layout.
			if (executive != null &&
				executive.sellerMode !=
				facturacion.ent.PrintSettings2.SELLER_MODE_DEFAULT)
			{
				documentType = executive.sellerMode;
			}
			// Assigned only after every earlier lookup has succeeded; an exception before this
			// point keeps the previous customer and seller.
			this.customer = customer;
			seller = vendedor;
			// An id of 0 means none, so no name is fetched and buildPages skips the "Liquidador"
			// row.
			if (invoice.adjusterId != 0) {
				adjuster =
					facturacion.app.AppContext.
					documentService.getAdjusterName(
						facturacion.app.AppContext.session,
						invoice.adjusterId);
			}
			if (invoice.sparePartsShipmentId != 0) {
				shipmentNote =
					facturacion.app.AppContext.
					documentService.getSparePartsShipment(
						facturacion.app.AppContext.session,
						invoice.sparePartsShipmentId);
			}
			costCenter = "";
			costCenterCode = "";
			// Cost center code and name are fetched only when the setting is 1 and the id is
			// positive; otherwise both stay empty and their info rows are skipped.
			if (settings.showCostCenter == 1 &&
				invoice.costCenterId > 0)
			{
				costCenterCode =
					facturacion.app.AppContext.
					documentService.getCostCenterCode(
						facturacion.app.AppContext.session,
						invoice.costCenterId);
				costCenter =
					facturacion.app.AppContext.
					documentService.getCostCenterName
						(facturacion.app.AppContext.session,
						invoice.costCenterId);
			}
		}
		catch (java.lang.Exception e) {
			UtilI.showError(dialog, e);
			if (this.customer == null) {
				return;
			}
		}
		// Each new invoice starts its preview on the first page.
		currentPage = 0;
		paginate();
	}

	/**
	 * Loads settings and the ticket flag from PrintConfigDao before attach, because buildPreview
	 * reads settings.pageWidth and pageHeight.
	 */
	public InvoicePrinter5(
		javax.swing.JDialog d,
		javax.swing.JPanel p)
	{
		initSettings();
		attach(d, p);
	}

	/**
	 * A settings object passed in is used as given. Only settings loaded here get prepare()
	 * called. The ticket flag is read in both cases, since attach depends on it.
	 */
	public InvoicePrinter5(
		javax.swing.JDialog d,
		javax.swing.JPanel p,
		facturacion.ent.PrintSettings2 settings)
	{
		try {
			ticketMode =
				facturacion.app.AppContext.PrintConfigDao.getIntSetting(
					facturacion.app.AppContext.session,
					"imprimirComoTicketNV");
		}
		catch (java.lang.Exception e) {
			UtilI.showError(d, e);
		}
		if (settings == null) {
			try {
				settings =
					facturacion.app.AppContext.PrintConfigDao.getPrintSettings(
						facturacion.app.AppContext.session);
			}
			catch (java.lang.Exception e) {
				UtilI.showError(d, e);
			}
			settings.prepare();
		}
		this.settings = settings;
		setCurrentPage(facturacion.ent.TipoDocumento.FIRST_PAGE);
		attach(d, p);
	}

	/**
	 * Chooses the output path once: ticket mode builds a PdfPreviewPanel on the same dialog and
	 * panel, and any other value builds the embedded page preview.
	 */
	private void attach(
		javax.swing.JDialog d,
		javax.swing.JPanel p)
	{
		dialog = d;
		panel = p;
		if (ticketMode == 1) {
			ticketPrinter =
				new PdfPreviewPanel(d, p);
		}
		else {
			buildPreview();
		}
	}

	public void removePreview()
	{
		if (panel != null && previewPanel != null) {
			panel.remove(previewPanel);
		}
	}

	/**
	 * Replaces the embedded preview. BorderLayout is set so that pack stretches the preview to the
	 * panel's full area, which is then measured. The preview is fitted to the page's aspect ratio,
	 * and FlowLayout is restored so that preferred size is honoured.
	 */
	public void buildPreview()
	{
		if (ticketPrinter != null) {
			return;
		}
		if (panel != null) {
			if (previewPanel != null) {
				panel.remove(previewPanel);
			}
			previewPanel = new PreviewPanel6(this,
				dialog, true, false, facturacion.ent.TipoDocumento.DEFAULT_ZOOM);
			panel.setLayout(new java.awt.BorderLayout());
			panel.add(previewPanel, 0);
			dialog.pack();
			int i = previewPanel.getSize().width;
			int j = previewPanel.getSize().height;
			int k = settings.pageWidth;
			int l = settings.pageHeight;
			// Cross-multiplication compares aspect ratios without division. Example: a 400x600
			// panel and a 612x792 page give 600*612 = 367200 > 792*400 = 316800, so width binds:
			// previewWidth 399, previewHeight 792*399/612 = 516.
			if (j * k > l * i) {
				previewWidth = i - 1;
				previewHeight = l * previewWidth / k;
			}
			else {
				previewHeight = j - 1;
				previewWidth = k * previewHeight / l;
			}
			previewPanel.setPreferredSize(
				new java.awt.Dimension(
					previewWidth,
					previewHeight));
			panel.setLayout(new java.awt.FlowLayout());
			previewPanel.repaint();
		}
	}

	/**
	 * Works on a copy, so selecting the default printer here doesn't change the caller's state
	 * object.
	 */
	public void setPrintState(reutil.PrintOrigin state)
	{
		printState = state.copy();
		printState.selectedPrinter = printState.defaultPrinter;
	}

	private void initSettings()
	{
		try {
			settings = facturacion.app.AppContext.PrintConfigDao.getPrintSettings(
					facturacion.app.AppContext.session);
			ticketMode =
				facturacion.app.AppContext.PrintConfigDao.getIntSetting(
					facturacion.app.AppContext.session,
					"imprimirComoTicketNV");
		}
		catch (java.lang.Exception e) {
			UtilI.showError(dialog, e);
		}
		settings.prepare();
		setCurrentPage(facturacion.ent.TipoDocumento.FIRST_PAGE);
	}

	/**
	 * Document types in PRINTER_SELECT_TYPES go through printTo, with the printer list from
	 * DocumentService and the current printState. Other types use the plain print dialog on the
	 * host dialog. The copy count comes from the document type. Returns false once an error has
	 * been shown.
	 */
	public boolean printInvoice()
	{
		if (ticketPrinter != null) {
			return ticketPrinter.print(null, true);
		}
		try {
			String tipoDoc =
				facturacion.ent.TipoDocumento.getName(invoice.type);
			if (facturacion.ent.TipoDocumento.PRINTER_SELECT_TYPES.contains(invoice.type)) {
				java.util.Vector printers =
					facturacion.app.AppContext.documentService.
					getPrinters(
						facturacion.app.AppContext.session);
				reutil.PreviewDialogs.printTo(
					tipoDoc + " " + invoice.number,
					this,
					printers,
					printState,
					new reutil.PageSize(
						settings.pageWidth,
						settings.pageHeight,
						settings.landscape == 1),
					facturacion.ent.TipoDocumento.getType(invoice.type).copies,
					true);
			}
			else {
				reutil.PreviewDialogs.print(
					dialog,
					tipoDoc + " " + invoice.number,
					this,
					settings.pageWidth,
					settings.pageHeight,
					settings.landscape == 1,
					facturacion.ent.TipoDocumento.getType(invoice.type).copies);
			}
		}
		catch (java.lang.Exception e) {
			UtilI.showError(dialog, e);
			return false;
		}
		// With printMode 0, page index 0 is also rendered onto a Canvas (paintPage takes its
		// null-graphics branch) and flushed with the page height.
		if (printState.mode == 0) {
			reutil.Canvas c =
				new reutil.Canvas(printState);
			paintPage(null, c, 0);
			try {
				c.flush(printState, settings.pageHeight);
			}
			catch (java.lang.Exception e) {
				UtilI.showError(dialog, e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Printable callback with zero-based page numbers: with 3 pages, indexes 0 to 2 are painted
	 * and 3 returns NO_SUCH_PAGE.
	 */
	@Override
	public int print(
		java.awt.Graphics g,
		java.awt.print.PageFormat pf,
		int pageNumber)
		throws java.awt.print.PrinterException
	{
		if (pageNumber + 1 > getPageCount()) {
			return java.awt.print.Printable.NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g;
		// Debug mode squeezes output to half width while keeping full height.
		if (Programa.debugMode) {
			g2.scale(0.5, 1.0);
		}
		int w = settings.pageWidth;
		int h = settings.pageHeight;
		java.awt.print.Paper paper =
			pf.getPaper();
		paper.setSize(1.0 * w, 1.0 * h);
		paper.setImageableArea(0.0, 0.0, w * 1.0, h * 1.0);
		// The printer offsets from settings shift the whole page, and the clip keeps drawing
		// inside the configured page size.
		g2.translate(
			settings.offsetX,
			settings.offsetY);
		g2.setClip(0, 0, w, h);
		reutil.Canvas c =
			new reutil.Canvas(printState);
		paintPage(g2, c, pageNumber);
		return java.awt.print.Printable.PAGE_EXISTS;
	}

	/**
	 * Two detail types share one title, and the electronic payment receipt gets a short label;
	 * everything else uses the type's registered name.
	 */
	private String documentTitle(int i)
	{
		if (i == facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT) {
			return "Comp.Pago Electrónico";
		}
		else if (i == facturacion.ent.TipoDocumento.SALE_DETAIL ||
			i == facturacion.ent.TipoDocumento.ELECTRONIC_SALE_DETAIL)
		{
			return "DETALLE DE VENTA";
		}
		return facturacion.ent.TipoDocumento.getName(i);
	}

	/**
	 * Returns an empty string for number 0, so an unnumbered document shows no number; otherwise a
	 * degree sign followed by the formatted number.
	 */
	private String documentNumber(facturacion.ent.Documento inv)
	{
		String s = "";
		if (inv.number != 0) {
			s = "N" + '\u00b0' + " " + Util.formatNumber(inv.number);
		}
		return s;
	}

	/**
	 * The order in which elements are added to v is their vertical order for PageLayout: header,
	 * then a region with the customer table on the left and the info table on the right, the top
	 * note, items, item count, notes with totals, legal text and signature, and footer.
	 */
	private void buildPages(java.util.Vector v)
	{
		// header
		reutil.Header cabecera =
			new reutil.Header(
				marginLeft,
				settings.pageWidth - marginLeft);
		cabecera.setFont(new Font(settings.fontName, Font.PLAIN, settings.headerFontSize));
		cabecera.setCompanyData(settings.companyData);
		cabecera.setPosition(settings.headerX, settings.headerY);
		cabecera.setAlignment(settings.headerAlignment);
		cabecera.setBorder(settings.headerBorder == 1);
		cabecera.setCentered(settings.headerCentered == 1);
		if (facturacion.ent.TipoDocumento.LOGO != null &&
			settings.showLogo == 1)
		{
			cabecera.setLogo(
				dialog,
				facturacion.ent.TipoDocumento.LOGO,
				settings.logoWidth,
				settings.logoHeight);
			// A logoLeft of -1 means the logo is placed at the explicit logoX and logoY instead of
			// a left or right side.
			if (settings.logoLeft != -1) {
				cabecera.setLogoLeft(settings.logoLeft == 1);
			}
			else {
				cabecera.setLogoPosition(
					settings.logoX,
					settings.logoY);
			}
		}
		if (settings.titleInHeader == 1) {
			cabecera.setTitle(
				documentTitle(invoice.type),
				documentNumber(invoice));
		}

		v.add(cabecera);

		// header
		reutil.Region header = new reutil.Region(
			marginLeft,
			settings.pageWidth - marginLeft);

		// clientDelivery block
		reutil.Table clienteEntrega =
			new reutil.Table();
		clienteEntrega.setColumnCount(2);
		clienteEntrega.setWrap(1, true);
		clienteEntrega.addRow(new Object[] {"Cliente", invoice.customerData.name});
		// The RUT comes from the loaded customer record, not from the invoice's customer data, and
		// is shown only when a customer name is present.
		if (invoice.customerData.name.length() > 0) {
			clienteEntrega.addRow(new Object[] {"RUT", customer.rut});
		}
		// When addresses are shown and districts are not, but both are present, they are joined
		// into one row. Otherwise each has its own row under its own flag. Example: showAddress 1,
		// showDistrict 0 and an empty district fall to the else branch and give an address row
		// only.
		if (settings.showAddress == 1
			&& settings.showDistrict == 0
			&& invoice.customerData.address.length() != 0
			&& invoice.customerData.district.length() != 0)
		{
			clienteEntrega.addRow(new Object[] {
				"Dirección", invoice.customerData.address + ", " + invoice.customerData.district});
		}
		else {
			if (settings.showAddress == 1
				&& invoice.customerData.address.length() > 0)
			{
				clienteEntrega.addRow(new Object[] {
					"Dirección", invoice.customerData.address});
			}
			if (settings.showDistrict == 1
				&& invoice.customerData.district.length() > 0)
			{
				clienteEntrega.addRow(new Object[] {
					"Comuna", invoice.customerData.district});
			}
		}
		if (settings.showCity == 1
			&& invoice.customerData.city.length() > 0)
		{
			clienteEntrega.addRow(new Object[] {
				"Ciudad", invoice.customerData.city});
		}
		if (invoice.customerData.department.length() != 0) {
			clienteEntrega.addRow(new Object[] {
				"Departamento", invoice.customerData.department});
		}
		if (settings.showPhone == 1
			&& invoice.customerData.phone.length() > 0)
		{
			clienteEntrega.addRow(new Object[] {
				"Fono", invoice.customerData.phone});
		}
		if (settings.showFax == 1
			&& invoice.customerData.fax.length() != 0)
		{
			clienteEntrega.addRow(new Object[] {
				"Fax", invoice.customerData.fax});
		}

		int atencionRow = -1;
		if (invoice.customerData.attention.length() != 0) {
			clienteEntrega.addRow(new Object[] {
				"Atención", invoice.customerData.attention});
			// Remembered so that only the label cell of this row, wherever it lands, is made bold.
			atencionRow =
				clienteEntrega.getRowCount() - 1;
		}
		if (invoice.customerData.email.length() != 0) {
			clienteEntrega.addRow(new Object[] {
				"E-mail", invoice.customerData.email});
		}
		if (invoice.customerData.contactPhone.length() != 0) {
			clienteEntrega.addRow(new Object[] {
				"Fono", invoice.customerData.contactPhone});
		}
		// Split point between the two header tables, 54% of the way from the left margin to the
		// right content edge. Example: marginLeft 43 and pageWidth 612 give (43*46 + 569*54) / 100
		// = 327, so the customer table ends at 324 and the info table starts at 330.
		int nW1 = (marginLeft * 46 + (settings.pageWidth - marginLeft) * 54) / 100;
		reutil.TableRenderer clienteEntregaRenderer =
			new reutil.TableRenderer(clienteEntrega);
		clienteEntregaRenderer.setColumnPositions(
			Util.columnPositions(
				header.left,
				nW1 - 3,
				new int[] {28, 72}));
		clienteEntregaRenderer.setFont(
			new Font(
				settings.fontName,
				Font.PLAIN,
				settings.infoFontSize));
		clienteEntregaRenderer.rowHeight = settings.infoFontSize + 3;
		// Both cells of row 0, the customer name row, are bold.
		clienteEntregaRenderer.setBold(0, 0);
		clienteEntregaRenderer.setBold(0, 1);
		if (atencionRow != -1) {
			clienteEntregaRenderer.setBold(atencionRow, 0);
		}
		reutil.Block clienteEntregaBlock =
			new reutil.Block(marginLeft, nW1);
		clienteEntregaBlock.setFonts(null,
			new Font(
				settings.fontName,
				Font.PLAIN,
				settings.infoFontSize));
		clienteEntregaBlock.add(clienteEntregaRenderer);

		header.add(clienteEntregaBlock);

		// info block

		reutil.Table info =
			new reutil.Table();
		info.setColumnCount(2);
		info.setWrap(1, true);
		info.setAlignment(1, Util.RIGHT);

		if (settings.titleInHeader == 0) {
			info.addRow(new Object[] {
				documentTitle(invoice.type),
				documentNumber(invoice)});
		}
		int stR = -1;
		// Only approval-type documents show a status row, and only for pending or rejected status.
		if (facturacion.ent.TipoDocumento.requiresApproval(
			invoice.type))
		{
			if (invoice.approvalStatus ==
				facturacion.ent.OpcionRespuesta.PENDING)
			{
				info.addRow(new Object[] {
					"Estado", " **  NO APROBADA  **"});
				stR = info.getRowCount() - 1;
			}
			else if (invoice.approvalStatus ==
					facturacion.ent.OpcionRespuesta.REJECTED)
			{
				info.addRow(new Object[] {
					"Estado", " **  RECHAZADA  **"});
				stR = info.getRowCount() - 1;
			}
		}
		info.addRow(new Object[] {
			"Fecha Emisión", reutil.DateUtil.formatDate(invoice.issueDate)});
		if (invoice.paymentTerms.length() != 0) {
			// The longer label is used only on pages wider than 180 mm.
			if (settings.pageWidth > facturacion.ent.PrintSettings2.mmToPoints(180)) {
				info.addRow(new Object[] {
					"Condición de Pago", invoice.paymentTerms});
			}
			else {
				info.addRow(new Object[] {
					"Cond.Pago", invoice.paymentTerms});
			}
		}
		if (invoice.quoteNumber.length() != 0) {
			info.addRow(new Object[] {
				"Cotización", invoice.quoteNumber});
		}
		if (invoice.purchaseOrder.length() != 0) {
			info.addRow(new Object[] {
				"Orden Compra", invoice.purchaseOrder});
		}
		if (invoice.shipTo.length() != 0) {
			info.addRow(new Object[] {
				"Despacho a", invoice.shipTo});
		}
		if (invoice.deliveryDate != null) {
			info.addRow(new Object[] {
				"Fecha de Entrega",
				reutil.DateUtil.formatDate(invoice.deliveryDate)});
		}
		else if (invoice.immediateDelivery == 1) {
			info.addRow(new Object[] {
				"Fecha de Entrega", "Inmediata"});
		}
		if (invoice.deliveryTerms.length() != 0) {
			info.addRow(new Object[] {
				"Condición Entrega", invoice.deliveryTerms});
		}
		if (invoice.deliveryPlace.length() != 0) {
			info.addRow(new Object[] {
				"Lugar Entrega", invoice.deliveryPlace});
		}

		if (shipmentNote.length() != 0) {
			info.addRow(new Object[] {
				"Envío Repuestos", shipmentNote});
		}
		if (invoice.adjusterId != 0) {
			info.addRow(new Object[] {
				"Liquidador", adjuster});
		}
		if (invoice.claimNumber.length() != 0) {
			info.addRow(new Object[] {
				"Siniestro N" + '\u00b0', "" + invoice.claimNumber});
		}
		if (costCenter.length() != 0) {
			info.addRow(new Object[] {
				"Centro Costo", costCenter});
		}
		if (costCenterCode.length() != 0) {
			info.addRow(new Object[] {
				"Cód.Centro Costo", costCenterCode});
		}
		int mnR = -1;
		String mnDoc = "Pesos chilenos";
		if (invoice.currency == Util.UF) {
			mnDoc = "UF";
		}
		else if (invoice.currency == Util.USD) {
			mnDoc = "USD";
		}
		else if (invoice.currency == Util.EURO) {
			mnDoc = "EURO";
		}
		// Pesos are assumed unless stated, so the currency row appears only for other currencies;
		// mnR records where it lands so it can be highlighted.
		if (invoice.currency != Util.PESOS) {
			info.addRow(new Object[] {
				"Moneda", mnDoc});
			mnR = info.getRowCount() - 1;
		}
		if (documentType == facturacion.ent.PrintSettings2.SELLER_IN_HEADER) {
			info.addRow(new Object[] {
				"Vendedor", seller.name});
		}
		reutil.TableRenderer infoRenderer =
			new reutil.TableRenderer(info);
		infoRenderer.setColumnPositions(
			Util.columnPositions(
				nW1 + 3,
				header.right,
				new int[] {47, 53}));
		infoRenderer.setFont(
			new Font(
				settings.fontName,
				Font.PLAIN,
				settings.infoFontSize));
		infoRenderer.rowHeight = settings.infoFontSize + 3;
		if (settings.titleInHeader == 0) {
			infoRenderer.highlightRow(0);
		}
		if (documentType ==
			facturacion.ent.PrintSettings2.SELLER_IN_HEADER)
		{
			infoRenderer.setBold(info.getRowCount() - 1, 0);
		}
		// The status row is highlighted wherever it lands.
		if (stR != -1)
		{
			infoRenderer.highlightRow(stR);
		}
		if (mnR != -1) {
			infoRenderer.highlightRow(mnR);
		}
		reutil.Block infoBlock =
			new reutil.Block(
				nW1 + 3,
				settings.pageWidth - marginLeft);
		infoBlock.setFonts(null,
			new java.awt.Font(
				settings.fontName,
				java.awt.Font.PLAIN,
				settings.infoFontSize));
		infoBlock.add(infoRenderer);

		header.add(infoBlock);

		v.add(header);

		// Notas
		if (facturacion.ent.TipoDocumento.requiresApproval(invoice.type)) {
			reutil.Note2 n =
				new reutil.Note2(
					marginLeft + 5,
					settings.pageWidth - marginLeft - 5);
			n.setFont(new Font(settings.fontName, Font.PLAIN, 10));
			n.setText(settings.topNote);

			v.add(n);
		}

		buildItemTable(v);

		if (settings.showItemCount == 1) {
			reutil.Note2 n2 =
				new reutil.Note2(
					marginLeft + 5,
					settings.pageWidth - marginLeft - 5);
			n2.setFont(new Font(settings.fontName, Font.PLAIN, 8));
			n2.setText("Cant art: " + Util.formatNumber(Util.toLong(invoice.getTotalQuantity())) + ".");

			v.add(n2);
		}

		// bottom block

		reutil.Table summary =
			new reutil.Table();
		summary.setColumnCount(2);
		summary.setWrap(0, true);
		summary.setAlignments(
			new int[] {Util.RIGHT, Util.RIGHT});
		// When totals carry adjustments, a subtotal row is followed by every non-product line,
		// walked from last to first, so they are listed in reverse. Kind 1 is added as positive;
		// other kinds are prefixed with a minus.
		if (invoice.totals.hasAdjustments()) {
			summary.addRow(new Object[] {
				"SubTotal " + Util.currencyLabel(invoice.currency),
				Util.formatAmount(Util.toCurrency(invoice.getSubtotal(), invoice.currency))});
			java.util.Vector v2 = invoice.getItems();
			for (int i = v2.size() - 1; i >= 0; --i) {
				facturacion.ent.LineItem item =
					(facturacion.ent.LineItem) v2.get(i);
				if (!facturacion.ent.Product3.isProduct(item.kind)) {
					String itemName = item.description;
					// A neto or exento tag is added only when the document mixes both kinds of
					// item; otherwise it would be redundant.
					if (invoice.hasNetItems() &&
						invoice.hasExemptItems())
					{
						if (item.tax.exempt == 0)
						{
							itemName = itemName + " (neto)";
						}
						else {
							itemName = itemName + " (exento)";
						}
					}
					itemName = itemName + " " + Util.currencyLabel(invoice.currency);
					if (item.kind == 1) {
						summary.addRow(new Object[] {
							itemName,
							Util.formatAmount(
								Util.toCurrency(
									item.total,
									invoice.currency))});
					}
					else {
						summary.addRow(new Object[] {
							itemName,
							"-" + Util.formatAmount(
								Util.toCurrency(
									item.total,
									invoice.currency))});
					}
				}
			}
		}
		if (!facturacion.ent.TipoDocumento.hidesTaxBreakdown(
			invoice.type))
		{
			// The exempt row appears only when it isn't zero, but net and IVA rows always appear
			// unless the type hides the tax breakdown.
			if (invoice.totals.exempt.compareTo(BigDecimal.ZERO) != 0) {
				summary.addRow(new Object[] {
					"Exento " + Util.currencyLabel(invoice.currency),
					Util.formatAmount(Util.toCurrency(
						invoice.totals.exempt,
						invoice.currency))});
			}
			summary.addRow(new Object[] {
				"Neto " + Util.currencyLabel(invoice.currency),
				Util.formatAmount(Util.toCurrency(
					invoice.totals.net,
					invoice.currency))});
			// The rate is shown without decimals; a taxRate of 19 gives "19% IVA " followed by the
			// currency label.
			String ivaLeg = Util.formatWithDecimals(invoice.totals.ivaRate, 0) +
				"% IVA " + Util.currencyLabel(invoice.currency);
			summary.addRow(new Object[] {
				ivaLeg,
				Util.formatAmount(Util.toCurrency(
					invoice.totals.iva,
					invoice.currency))});
		}
		// Additional taxes from DesgloseImpuesto.calculate each get their own row, between the tax
		// rows and the total.
		java.util.Vector im = facturacion.ent.DesgloseImpuesto.calculate(
			invoice.currency,
			invoice.getItems(),
			invoice.extraTaxes,
			invoice.totals.ivaRate);
		for (int i = 0; i < im.size(); ++i) {
			facturacion.ent.DesgloseImpuesto ds =
				(facturacion.ent.DesgloseImpuesto)
				im.get(i);
			summary.addRow(
				new Object[] {
					ds.name + " " +
						Util.currencyLabel(invoice.currency),
					Util.formatAmount(
						Util.toCurrency(
							ds.amount,
							invoice.currency))});
		}
		summary.addRow(new Object[] {
			"Total " + Util.currencyLabel(invoice.currency),
			Util.formatAmount(Util.toCurrency(
				invoice.totals.total,
				invoice.currency))});
		// The label column is sized to the widest label at 10 pt plus 12, and the value column is
		// fixed at 26 mm. The notes get the remaining content width minus a 5-point gap. Example:
		// pageWidth 612, marginLeft 43, widest label 80 and a value column of 74 give 612 - 86 -
		// 92 - 74 - 5 = 355.
		int maxi = 0;
		for (int row = 0;
			row < summary.getRowCount(); ++row)
		{
			int j = UtilI.textWidth(
				"" + summary.getValue(row, 0),
				new Font(
					settings.fontName,
					Font.PLAIN,
					10));
			if (j > maxi) {
				maxi = j;
			}
		}
		summary.setColumnWidth(
			0,
			maxi + 12);
		summary.setColumnWidth(1,
			facturacion.ent.PrintSettings2.mmToPoints(26));
		int nW2 =
			settings.pageWidth - 2 * marginLeft -
			(maxi + 12) -
			facturacion.ent.PrintSettings2.mmToPoints(26) - 5;
		if (!showSummary) {
			nW2 = settings.pageWidth - 2 * marginLeft;
		}
		reutil.Note notes = new reutil.Note(
			marginLeft,
			marginLeft + nW2,
			invoice.notes);
    	notes.setFont(new Font(settings.fontName, Font.PLAIN, 10));
		reutil.Region region0 = new reutil.Region(
			marginLeft,
			settings.pageWidth - marginLeft);

		if (showSummary) {
			reutil.Block summaryBlock =
				new reutil.Block(
					marginLeft + nW2 + 5,
					settings.pageWidth - marginLeft);
			summaryBlock.setFonts(null,
				new java.awt.Font(
					settings.fontName,
					java.awt.Font.PLAIN,
					10));
			reutil.TableRenderer sr =
				new reutil.TableRenderer(summary);
			sr.setX(
				marginLeft + nW2 + 5);
			sr.rowHeight = 13;
			summaryBlock.add(sr);
			// Giving the notes a minimum height equal to the totals' height keeps both
			// side-by-side blocks of region0 the same height, even with short notes.
			notes.setMinHeight(
				summaryBlock.measureHeight(
					0,
					0,
					summaryBlock.getRowCount() - 1));

			region0.add(notes);
			region0.add(summaryBlock);
		}
		else {
			region0.add(notes);
		}
		v.add(region0);

		// legal message
		if (facturacion.ent.TipoDocumento.requiresApproval(
			invoice.type))
		{
			reutil.Note2 n =
				new reutil.Note2(
					marginLeft + 5,
					settings.pageWidth - marginLeft - 5);
			n.setFont(new Font(settings.fontName, Font.PLAIN, 10));
			n.setText(settings.legalText);

			v.add(n);
			java.util.Vector firmantes = new java.util.Vector();
			if (facturacion.ent.PrintSettings2.showsSignature(
				documentType))
			{
				// Signature-line modes draw a line over the signer; regards modes add
				// "Atentamente:" above. The signer block holds the seller name plus the
				// executive's title, or a default title when there is none.
				boolean firmaOc =
					documentType ==
					facturacion.ent.PrintSettings2.SIGNATURE_LINE ||
					documentType ==
					facturacion.ent.PrintSettings2.SIGNATURE_LINE_REGARDS;
				String ats = "";
				if (documentType ==
						facturacion.ent.PrintSettings2.SIGNATURE_REGARDS ||
					documentType ==
						facturacion.ent.PrintSettings2.SIGNATURE_LINE_REGARDS)
				{
					ats = "Atentamente:";
				}
				java.util.Vector v2 = new java.util.Vector();
				v2.add(seller.name);
				if (executive != null &&
					executive.title.length() > 0)
				{
					v2.add(executive.title);
				}
				else {
					v2.add("Ejecutivo de Cuentas");
				}
				reutil.ItemLine atentamente =
					new reutil.ItemLine(
						ats,
						firmaOc,
						v2);
				// Right-aligned signatures start 140 points in from the right margin.
				if (settings.signatureLeft == 1) {
					atentamente.setX(
						marginLeft + 5);
				}
				else {
					atentamente.setX(
						settings.pageWidth - marginLeft - 140);
				}
				firmantes.add(atentamente);
			}
			// firmantes is filled only when the seller mode shows a signature, so other modes add
			// no list block.
			if (firmantes.size()!=0) {
				reutil.ListBlock lb =
					new reutil.ListBlock(
						marginLeft + 5,
						settings.pageWidth - marginLeft - 5);
				lb.setFont(new Font(settings.fontName, Font.PLAIN, 9));
				for (Object fi : firmantes) {
					lb.add(
						(reutil.ItemLine) fi);
				}
				v.add(lb);
			}
		}

		// footer
		reutil.Footer pie =
			new reutil.Footer(
				marginLeft,
				settings.pageWidth - marginLeft);
		pie.setFont(new Font(settings.fontName, Font.PLAIN, 9));
		// A custom footer replaces the standard footer text only when useCustomFooter is 1.
		if (settings.useCustomFooter == 1) {
			pie.setText(settings.customFooter);
		}
		else {
			pie.setText(settings.footer);
		}

		v.add(pie);
	}

	/**
	 * Builds one table row per item and stops at the first non-product item, so only the leading
	 * run of products is listed; non-product lines show in the totals instead. Each row has 11
	 * cells in the same order as the headers set below.
	 */
	private void buildItemTable(java.util.Vector v)
	{
		reutil.Block b =
			new reutil.Block(
				marginLeft,
				settings.pageWidth - marginLeft);

		b.setBorder(!compact);
		b.setFonts(
			new Font(
				settings.fontName,
				Font.BOLD,
				10),
			new Font(
				settings.fontName,
				Font.PLAIN,
				settings.itemFontSize));

		reutil.Table itemTable =
			new reutil.Table();

		for (int i = 0;
			i < invoice.getItems().size();
			++i)
		{
			facturacion.ent.LineItem item =
				(facturacion.ent.LineItem) invoice.getItems().get(i);
			if (!facturacion.ent.Product3.isProduct(item.kind)) {
				break;
			}
			java.util.Vector r = new java.util.Vector();
			// The 1-based position of the item in the invoice list is used for the "No." column.
			r.add("" + (invoice.getItems().indexOf(item) + 1));
			// A QBLI attribute is appended to the code as "code//QBLI-value", or shown alone as
			// "QBLI-value" when the item has no code.
			if (item.attributes.size() > 0) {
				String qbli =
					item.getAttribute("QBLI");
				if (qbli != null) {
					if (item.code.length() == 0) {
						r.add("QBLI-" + qbli);
					}
					else {
						r.add(item.code + "//QBLI-" + qbli);
					}
				}
				else {
					r.add(item.code);
				}
			}
			else {
				r.add(item.code);
			}
			String cs = "";
			// Quantities below 10 get a leading "0", so a quantity of 5 prints as "0" followed by
			// the formatted 5.
			if (item.quantity.compareTo(new BigDecimal("10")) < 0) {
				cs = "0" + Util.formatAmount(
					Util.round(
						item.quantity,
						reutil.Table.quantityDecimals));
			}
			else {
				cs = Util.formatAmount(
					Util.round(
						item.quantity,
						reutil.Table.quantityDecimals));
			}
			r.add(cs);
			r.add(item.unit);
			// The dimension and M2 cells are always filled, even though both columns are hidden
			// further down, so that cell positions stay aligned with the 11 headers.
			if (item.width.compareTo(BigDecimal.ZERO) == 0) {
				r.add(item.dimensions);
				r.add("");
			}
			else {
				cs = Util.formatDecimal(item.width) +
					" x " +
					Util.formatDecimal(item.height);
				if (item.dimensionUnit ==
					facturacion.ent.LineItem.CENTIMETERS)
				{
					cs = cs + " cms";
				}
				else {
					cs = cs + " m";
				}
				String cs1 = Util.formatAmount(
					Util.round(item.area,0));
				if (item.area.compareTo(new BigDecimal(10)) < 0) {
					cs1 = "0" + cs1;
				}
				r.add(cs);
				r.add(cs1);
			}
			r.add(item.description);

			r.add(
				Util.formatPrice(
					item.unitPrice,
					invoice.currency,
					reutil.Table.priceDecimals));
			// A percentage discount takes precedence; an amount discount is shown only when the
			// percentage is zero.
			if (item.discountPercent.compareTo(BigDecimal.ZERO) != 0) {
				// descuento en %
				r.add(
					"-"+Util.formatWithDecimals(
						item.discountPercent,
						2) + "%");
			}
			else
			if (item.discountAmount.compareTo(BigDecimal.ZERO) != 0) {
				// descuento en dinero
				r.add("-"+Util.formatPrice(
					item.discountAmount,
					invoice.currency,
					reutil.Table.priceDecimals));
			}
			else
			{
				// sin descuento
				r.add("");
			}
			r.add(Util.formatAmount(Util.toCurrency(
				item.total,
				invoice.currency)));
			// A location is shown only when labels were supplied, the item is kind 0 and it has
			// stock locations. getLocationIndex returns a 1-based index, hence k - 1.
			if (locations.size() > 0 &&
				item.kind == 0 &&
				item.stockLocations > 0)
			{
				int k = invoice.getLocationIndex(
					(i+1),
					0,
					false);
				r.add(locations.get(k-1));
			}
			else {
				r.add("");
			}
			itemTable.appendRow(r);
		}
		itemTable.setHeaders(new String[] {
			"No.",
			"Código",
			"Cantidad",
			"Unidad",
			"Dimensiones",
			"M2",
			"Descripción",
			"Precio U.",
			"desc",
			"Total",
			"Ubic"});
		itemTable.setWrap(1, true);
		itemTable.setWrap(6, true);
		itemTable.setWrap(10, true);
		// There is one width set per item font size: 8, 9, and anything else. The description
		// width of 1 is filled in later by fitColumns.
		if (settings.itemFontSize == 8) {
			itemTable.setColumnWidths(
				new int[] {10, 24, 20, 16, 31, 20, 1, 22, 16, 22, 16});
		}
		else if (settings.itemFontSize == 9) {
			itemTable.setColumnWidths(
				new int[] {10, 27, 21, 16, 34, 22, 1, 24, 16, 24, 17});
		}
		else {
			itemTable.setColumnWidths(
				new int[] {10, 30, 22, 16, 37, 24, 1, 25, 16, 25, 17});
		}
		// When any line has an amount discount, the discount column is widened to match the unit
		// price column, since it then holds a formatted price instead of a short percentage.
		if (facturacion.ent.LineItem.hasAmountDiscounts(invoice.getDetails())) {
			itemTable.setColumnWidth(
				8,
				itemTable.getColumn(7).width);
		}
		itemTable.setAlignments(
			new int[] {
				Util.CENTER,
				Util.CENTER,
				Util.CENTER,
				Util.CENTER,
				Util.CENTER,
				Util.CENTER,
				Util.LEFT,
				Util.RIGHT,
				Util.RIGHT,
				Util.RIGHT,
				Util.CENTER});

		// Columns are hidden by header name, so these calls depend on the exact header strings
		// above.
		if (settings.showNumberColumn == 0) {
			itemTable.setHidden("No.", true);
		}
		if (settings.showCodeColumn == 0) {
			itemTable.setHidden("Código", true);
		}

		if (!invoice.hasItemDiscounts()) {
			itemTable.setHidden("desc", true);
		}

		if (locations.size() == 0) {
			itemTable.setHidden("Ubic", true);
		}

		itemTable.setHidden("Dimensiones", true);
		itemTable.setHidden("M2", true);

		if (invoice.showUnit == 0) {
			itemTable.setHidden("Unidad", true);
		}
		if (!showSummary) {
			itemTable.setHidden("Precio U.", true);
			itemTable.setHidden("desc", true);
			itemTable.setHidden("Total", true);
		}

		// Only "Descripción" is stretched, taking whatever width the visible columns leave inside
		// the block.
		java.util.Vector r2 = new java.util.Vector();
		r2.add("Descripción");
		itemTable.fitColumns(r2, b.right - b.left);
		int ncol =
			itemTable.getColumnIndex("Descripción");
		itemTable.getColumn(ncol).wrap = (settings.wrapDescription == 1);

		if (compact) {
			itemTable.getColumn(ncol).truncate =
				true;
		}
		reutil.TableRenderer itemTableRenderer =
			new reutil.TableRenderer(itemTable);
		itemTableRenderer.setX(b.left);
		itemTableRenderer.rowHeight = settings.itemFontSize + 3;
		// With no items, a zero row height keeps the empty table from reserving space.
		if (invoice.getItems().size() == 0) {
			itemTableRenderer.rowHeight = 0;
		}

		b.add(itemTableRenderer);

		v.add(b);
	}

	/**
	 * With a Graphics2D, the paginator paints directly, as for printing and PDF. With null, the
	 * page is rendered through the Canvas, which is the printMode 0 path in printInvoice.
	 */
	private void paintPage(Graphics2D g,
		reutil.Canvas c,
		int pageIndex)
	{
		c.graphics = g;
		if (g != null) {
			c.setColor(Color.black);
			paginator.paint(g, pageScale, pageIndex);
		}
		else {
			c.begin(g);
			paginator.render(c, pageScale, pageIndex);
			if (g != null) {
				c.end(g);
			}
		}
	}

	/**
	 * Writes every page to a PDF of the configured page size. Each page is painted into its own
	 * PdfTemplate through a Graphics2D with DefaultFontMapper and placed at the origin. newPage
	 * runs before every page except the first. PageLayout's static directContent and pageHeight
	 * are set while a page paints, and directContent is cleared again after each page.
	 */
	public void exportPdf(String fileName)
		throws java.lang.Exception
	{
		if (ticketPrinter != null) {
			ticketPrinter.exportPdf(fileName);
			return;
		}

		com.lowagie.text.Document d =
			new com.lowagie.text.Document(
				new com.lowagie.text.Rectangle(
					settings.pageWidth,
					settings.pageHeight));
		java.io.FileOutputStream os = new java.io.FileOutputStream(fileName);
		try {
			com.lowagie.text.pdf.PdfWriter w =
				com.lowagie.text.pdf.PdfWriter.getInstance(
					d, os);
			d.open();
			com.lowagie.text.pdf.PdfContentByte cb = w.getDirectContent();
			for (int pn = 0;
				pn < getPageCount();
				++pn)
			{
				if (pn!=0) {
					d.newPage();
				}
				com.lowagie.text.pdf.PdfTemplate tp =
					cb.createTemplate(
						settings.pageWidth,
						settings.pageHeight);
				Graphics2D g2 = tp.createGraphics(
					settings.pageWidth,
					settings.pageHeight,
					new com.lowagie.text.pdf.DefaultFontMapper());
				reutil.PageLayout.pdfContent = cb;
				reutil.PageLayout.pdfHeight = settings.pageHeight;
				paintPage(g2, new reutil.Canvas(printState), pn);
				g2.dispose();
				cb.addTemplate(tp, 0.0F, 0.0F);
				reutil.PageLayout.pdfContent = null;
			}
			d.close();
		}
		finally {
			reutil.PageLayout.pdfContent = null;
			os.close();
		}
	}

	// The pages the previews show, and their size.
	public int getPageWidth() { return settings.pageWidth; }
	public int getPageHeight() { return settings.pageHeight; }
	public int getPreviewWidth() { return previewWidth; }
	public int getPreviewHeight() { return previewHeight; }
	public boolean hasPage() { return paginator != null; }
	public void paintPreview(Graphics2D g, int page) { paintPage(g, new reutil.Canvas(printState), page); }
	public int getPageIndex() { return currentPage; }
	public void setPageIndex(int page) { currentPage = page; }
	public void showZoomed(boolean paged, int zoom, int x, int y) { openPreview(paged, zoom, x, y); }
}
