/*
 * Builds a printable layout for one purchase order and sends it to a Swing preview, to printers
 * through java.awt.print, or to a PDF file. setOrder loads the print configuration and the names
 * looked up by id, then buildPages assembles an ordered list of blocks: header, supplier and order
 * data, notes, the item table, totals, footer notes and footer. PageLayout then splits these
 * blocks into pages. print, the preview and exportPdf all draw through paintPage, so every output
 * shares the same settings, pager and page count. setOrder must run before any painting, because
 * pager and order are null until it does.
 */
package facturacion.cliente;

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
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import facturacion.app.AppContext;
import facturacion.ent.Defaults;
import facturacion.ent.DesgloseImpuesto;
import facturacion.ent.LineItem;
import facturacion.ent.PrintConfig;
import facturacion.ent.Product3;
import facturacion.ent.PurchaseOrder;
import facturacion.ent.TipoDocumento;
import reutil.Annotation;
import reutil.Block;
import reutil.DateUtil;
import reutil.Footer;
import reutil.Header;
import reutil.ImageSize;
import reutil.ItemLine;
import reutil.ListBlock;
import reutil.Note;
import reutil.Note2;
import reutil.PageLayout;
import reutil.PageSize;
import reutil.PreviewDialogs;
import reutil.PrintConstants;
import reutil.PrintOrigin;
import reutil.Region;
import reutil.Table;
import reutil.TableRenderer;
import reutil.Util;
import reutil.UtilI;

/**
* Imprime una orden de compra. Las dimensiones del papel se toman
* de la configuración de impresión.
*/
public class OrderPrinter implements java.awt.print.Printable, PreviewPanel6.Owner
{
	/** configuración para imprimir */
	public PrintConfig settings;

	/** margenes absolutos en puntos (1/72 pulgada)
	  * dentro del cual se imprime */
	public int leftMargin = Defaults.toPoints(15);
	/**
	 * Both margins are in points. They apply to every block: leftMargin sets the left and right
	 * edges of the content, and topMargin is where the pager starts each page.
	 */
	public int topMargin = Defaults.toPoints(15);

	/**
	 * When true, the item table is not aligned to cells and the description column is forced to
	 * compact, whatever the per-row configuration says.
	 */
	public boolean compact = false;

	// ventana a la cual corresponde este printer
	private JDialog owner;
	/**
	 * This is the PreviewPanel6 created by initView, not the caller's panel, which only holds it.
	 * It stays null when no panel is given, and buildPages then skips the repaint.
	 */
	private JPanel previewPanel;

	/**
	 * These are set only by initView when a preview panel is given, so they stay zero for printers
	 * built without one.
	 */
	int scaledWidth,scaledHeight; // dimensiones para dibujar en el panel (pixeles)

	PurchaseOrder order; // orden a imprimir
	
	/**
	 * These start empty, not null, because addHeaderSections calls length() on them. setOrder
	 * fills them only when cost centers are shown and the order has a positive cost center id.
	 */
	private String costCenterCode;
	private String costCenterName;
	private String issuerName;
	/**
	 * These stay null unless their lookup runs. A null value keeps the matching row out of the
	 * order data table.
	 */
	private String requesterName = null;
	private String approverName = null;
	
	public PurchaseOrder getOrder() { return order; }
	
	/** muestra ventana de preview con zoom por defecto */
	public void showPreview (boolean transparent )
	{
	    // Delegates with scroll -1,-1, which tells showPreviewAt to start at the top-left corner.
	    showPreviewAt(transparent, TipoDocumento.defaultZoom,-1,-1);
	}
	public void showPreviewAt (boolean transparent, int zoom, int scrollX,int scrollY )
	{
		// The title shows half the zoom offset from 100 plus 50. For example, zoom 100 gives "50%"
		// and zoom 200 gives 50 + 100/2 = "100%".
		JDialog dlg = new JDialog(owner,"Preview (zoom "+(50 + ((zoom - 100) / 2))+"%)",false);

		JScrollPane scroll = new JScrollPane();
		dlg.add(scroll);

		// determinar tamaño de pantalla
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	// Width is the scaled page plus 35 pixels, capped at the screen width minus 40. Height is the
	// scaled page plus 31, capped at the screen height minus 85 but never below 540. For a
	// 612-point-wide page at zoom 100 that gives 647 pixels when the screen allows it.
	dlg.setSize( 
	 		Math.min(screenSize.width - 40,((settings.pageWidth * zoom / 100)+35)) , 
	 		Math.max( Math.min(screenSize.height - 85,((settings.pageHeight * zoom / 100)+31)), 540));

		// dibujar la orden en un JPanel y hacerlo scroll pane
		PreviewPanel6 fppreview = new PreviewPanel6(this,dlg,false,transparent,zoom);
		// The preferred size is the page in points times zoom/100, so the scroll pane's scroll
		// range matches the scaled page.
		fppreview.setPreferredSize( new Dimension(settings.pageWidth * zoom / 100,settings.pageHeight * zoom / 100) );
		scroll.setViewportView(fppreview);
		// The scroll step grows with zoom: zoom 100 gives 20 pixels and zoom 200 gives 20 + 70 =
		// 90.
		scroll.getVerticalScrollBar().setUnitIncrement(20 + ((70 * (zoom-100)) / 100));

		//centrarla en pantalla
		Window w = dlg;
		UtilI.center(w);

		// para scrolling con teclas
		dlg.addKeyListener(fppreview);
		// restaurar scroll si se especifica
		if (scrollX != -1 && scrollY != -1) {

			// desplazar al scroll
			JViewport view = scroll.getViewport();
			int vwidth = view.getWidth();
			int vheight = view.getHeight();
			int clipth = zoom;

			// The requested position is moved by the zoom value and reduced by the viewport size,
			// clamped at zero. For example, scrollX 500, zoom 100 and a 400-pixel-wide viewport
			// give 200.
			int maxx = Math.max(0, scrollX + clipth - vwidth);
			int maxy = Math.max(0, scrollY + clipth - vheight);

			scroll.getViewport().setViewPosition(new Point(maxx, maxy));

			// The preview also keeps the raw requested offsets, or zero when none were given.
			fppreview.viewX = scrollX;
			fppreview.viewY = scrollY;
		} else {
			fppreview.viewX = 0;
			fppreview.viewY = 0;
		}

		dlg.repaint();
	}

	/**
	 * This is held only for callers; setOrder resets it to 0. Painting always takes the page index
	 * as an argument instead of reading this field.
	 */
	int currentPage = 0;
	public void setCurrentPage (int pag ) { currentPage = pag; }
	public int getCurrentPage ()  { return currentPage;}
	// page layout manager
	public PageLayout pager;
	/**
	 * This holds the result of the last paginate call, and getPageCount reports its size. It is
	 * empty until buildPages has run.
	 */
	private Vector pages = new Vector();
	public int getPageCount () { return pages.size();}

	/**
	 * Entry point for a new order. It reloads the print configuration, resolves the cost center
	 * and requester names, and then rebuilds the pages. A lookup failure is shown to the user, and
	 * page building still continues.
	 */
	public void setOrder (PurchaseOrder po )
	{
		order = po;
		currentPage = 0;
		try {
			// The configuration is reloaded on every call, so changes saved elsewhere show up the
			// next time an order is set.
			settings = AppContext.PrintConfigDao.load(AppContext.session);

			costCenterName = "";
			costCenterCode = "";
			requesterName = null;
			if (settings.showCostCenter == 1 && po.costCenterId > 0)
			{
				costCenterCode = AppContext.documentService.getCostCenterCode(AppContext.session,po.costCenterId);
				costCenterName = AppContext.documentService.getCostCenterName(AppContext.session,po.costCenterId);
			}
			if (settings.showRequester == 1 && po.requesterId > 1)
			{
				requesterName = AppContext.documentService.getRequesterName(AppContext.session,po.requesterId);
			}
		}
		catch (Exception e)
		{
			UtilI.showError(owner,e);
			if (settings == null)
			{
				order = null;
				return;
			}
		}
		// asegurarse de tener valores correctos si columnas son
		// nulas y se usa config plana
		settings.normalize();
		// Pagination needs both order and settings to be assigned, so it must come last.
		buildPages();
	}

	/** reconstruye las páginas a partir de la configuración
	  * de impresión y de los datos de la orden
	  */
	public void buildPages ()
	{
		try {
			// The issuer and approver names are looked up again on every rebuild. A preview that
			// rebuilds pages therefore picks up renamed users.
			if (settings.showIssuer == 1)
			  issuerName = AppContext.servicioUsuarios.getUserName(AppContext.session,order.issuerId);
			approverName = null;
			if (settings.showApprover == 1 && order.approverId != null)
			{
			  approverName = AppContext.servicioUsuarios.getUserName(AppContext.session,order.approverId);
			}
		}
		catch (Exception e)
		{
			UtilI.showError(owner,e);
		}
		// The list order is the print order. The pager lays the blocks out top to bottom in the
		// order addHeaderSections adds them.
		Vector printBlocks = new Vector();
		addHeaderSections(printBlocks);
		// preparar cada bloque de impresión antes de paginar
		for (int i = 0;i < printBlocks.size();i++)
			((PrintConstants) printBlocks.get(i)).prepare();

		// The usable height runs from topMargin down to contentBottom. For example, contentBottom
		// 750 with topMargin 42 leaves 708 points per page for the blocks.
		pager = new reutil.PageLayout(printBlocks,topMargin,
			settings.contentBottom - topMargin);
		// Every block must have been prepared before paginating, because the pager measures blocks
		// to decide the page breaks.
		pages = pager.paginate();

		// redefinir número de páginas de acuerdo a config de usuario
		if (settings.fixedPageCount > 0)
			pager.setPageCount(settings.fixedPageCount);

		if (previewPanel != null)
			previewPanel.repaint();
	}

	/**
	 * Pass a null panel when the printer is only used for printing or PDF export; no preview is
	 * then created.
	 */
	public OrderPrinter (JDialog owner, JPanel previewPanel)
	{ 
		initView(owner,previewPanel,null);
	}

	public OrderPrinter (JDialog owner, JPanel previewPanel, PrintConfig pc)
	{ 
		initView(owner,previewPanel,pc);
	}

	/**
	 * Stores the owner and the given configuration, then sizes an embedded preview to fit the
	 * panel while keeping the page's aspect ratio. With no configuration given, one is loaded only
	 * to read the page size; settings itself stays null until setOrder.
	 */
	private void initView (JDialog owner, JPanel previewPanel,PrintConfig pc )
	{
		this.owner = owner;
		settings = pc;
		// si no se entrega configuración se carga una local sólo para
		// calcular el tamaño del panel
		if (pc == null) {
			try {
				pc = AppContext.PrintConfigDao.load(AppContext.session);
			}
			catch (Exception e)
			{
				UtilI.showError(owner,e);
				return;
			}

			// asegurarse de tener valores correctos si columnas son
			// nulas y se usa config plana
			pc.normalize();
		}

		if (previewPanel == null) return; // este printer no se mostrará

		// The preview is inserted at index 0 of the caller's panel. From then on,
		// this.previewPanel refers to the preview, not the container.
		this.previewPanel = new PreviewPanel6(this,owner,true,false,TipoDocumento.defaultZoom);
		previewPanel.add(this.previewPanel,0);

		// pack must run before reading the size, because the panel has no size until the layout
		// manager assigns one.
		owner.pack(); // esto fuerza a los componentes a que se ajusten
		  // ya que el tamaño del panel será al que le asigne el layout
		  // manager

		int panelWidth = (int) this.previewPanel.getSize().width;
		int panelHeight = (int) this.previewPanel.getSize().height;
		int invoiceWidth = pc.pageWidth;  // ancho de orden en puntos
		int invoiceHeight = pc.pageHeight; // altura de orden en puntos

		// Compares aspect ratios by cross-multiplying, so no floating point is needed. For a
		// 300x400 panel and a 612x792 page, 400*612 = 244800 is greater than 792*300 = 237600.
		// Width is then the limit: scaledWidth is 299 and scaledHeight is 792*299/612 = 386.
		if (panelHeight * invoiceWidth > invoiceHeight * panelWidth) {
			scaledWidth = panelWidth - 1;
			scaledHeight = (invoiceHeight * scaledWidth / invoiceWidth);
		} else {
			scaledHeight = panelHeight - 1;
			scaledWidth = (invoiceWidth * scaledHeight / invoiceHeight);
		}

		this.previewPanel.setPreferredSize(new Dimension(scaledWidth,scaledHeight));
		// FlowLayout keeps the preview at its preferred scaled size instead of stretching it to
		// fill the panel.
		previewPanel.setLayout(new FlowLayout());

		this.previewPanel.repaint();
	}

	/** envia la orden a las impresoras del canal de salida o
 	  * la muestra en el diálogo de impresión
 	  */
	public boolean sendOrder ()
	{
		try {
		   if (TipoDocumento.printChannels.includes(order.type)) {

			Vector printers = AppContext.documentService.getPrinters(AppContext.session);

			PreviewDialogs.sendToPrinters(
				"Orden de Compra "+order.number,
				this,printers,
				new PrintOrigin(),
				new PageSize(settings.pageWidth,settings.pageHeight,(settings.landscape == 1)),
				  TipoDocumento.get(order.type).printerName,
				true);
			  }
			  else
  			PreviewDialogs.showPrintDialog(owner,"Orden de Compra "+order.number,
				this,settings.pageWidth,settings.pageHeight, 
				(settings.landscape == 1),
				  TipoDocumento.get(order.type).printerName);

			return true;
		}
		catch (Exception e)
		{
			UtilI.showError(owner,e);
		}
		return false;
	}

	/** imprime la página indicada mediante java.awt.print
		 */
	@Override
	public int print(final Graphics g, final PageFormat pf,
			final int page) throws PrinterException {

		// The page index is zero-based. With 2 pages, index 2 makes 2 + 1 > 2 true and ends the
		// print job.
		if (page + 1 > getPageCount())
			return NO_SUCH_PAGE;

		Graphics2D g2 = (Graphics2D) g;

		// Debug mode halves the horizontal scale only.
		if (Programa.debugMode)
			g2.scale(0.5, 1);

		int panelWidth = settings.pageWidth; // ancho en puntos
		int panelHeight = settings.pageHeight;
	
		// ajustar el papel al tamaño configurado
		Paper paper = pf.getPaper();

		// The paper is the configured page size, and the imageable area covers the whole sheet.
		// All margins therefore come from leftMargin, topMargin and the offsets below, not from
		// the printer.
		paper.setSize(panelWidth * 1.0d, panelHeight * 1.0d);
		paper.setImageableArea(0.0d, 0.0d, panelWidth * 1.0d,
			panelHeight * 1.0d);

		// transladar la impresión de acuerdo al ajuste
		g2.translate(settings.offsetX, settings.offsetY);
		// The clip is applied after the translation, so it bounds the page in the shifted
		// coordinates.
		g2.setClip(0, 0, panelWidth, panelHeight);

		paintPage(g2,page);
		return PAGE_EXISTS;
	}

	// formatea el número de documento de acuerdo a la
	// configuración de usuario
	private String formatOrderNumber (PurchaseOrder po )
	{
		// An order number of 0 gives an empty string, so unnumbered orders show no number.
		String docnum = "";

		if (po.number != 0) {
			if (settings.numberFormat == 1) {
				// The month comes from the last two digits of yearMonth and is padded to two
				// digits. For example, number 345 with a month of 7 gives "345/07", or "OC-345/07"
				// with prefix "OC".
				int bmonth = po.issueDate.month; // mes
				if (bmonth < 10)
					docnum = po.number + "/0" + bmonth;
				else
					docnum = po.number + "/" + bmonth;
				if (settings.numberPrefix.length() > 0)
					docnum = settings.numberPrefix + "-" + docnum;
			} else { // número plano precedido de "N°"
				// Without a prefix the result is "N° " plus the formatted number. With a prefix it
				// becomes the prefix, a dash and the raw number, replacing the "N° " form.
				docnum = "N° " + Util.formatNumber(po.number);
				if (settings.numberPrefix.length() > 0)
					docnum = settings.numberPrefix + "-" + po.number;
			}
		}
			return docnum;
	}

	// arma todos los bloques para imprimir
	private void addHeaderSections (Vector blocks )
	{
		/* bloque de encabezado */
		Header hdr = new Header(leftMargin,settings.pageWidth - leftMargin);
		hdr.setFont(new Font(settings.fontName,Font.PLAIN,settings.headerFontSize));
		hdr.setMode(settings.headerMode);

		hdr.setCompanyPosition(settings.companyX,settings.companyY);
		hdr.setSpacing(settings.headerSpacing);

		// configurar impresión de datos básicos
		hdr.setShowCompanyName(settings.showCompanyName == 1 );
		hdr.setShowCompanyData(settings.showCompanyData == 1);

		// A logo is placed only if a logo file exists and the settings enable it. A logoFit of -1
		// means use the fixed logoX/logoY position; otherwise fit on (1) or off decides the
		// placement.
		if (TipoDocumento.logoFile != null) { // incluir logo desde un archivo
			if (settings.showLogo == 1) {
				hdr.setLogo(owner,TipoDocumento.logoFile,settings.logoWidth,settings.logoHeight);
				if (settings.logoFit != -1) // ajustable por el usuario en el preview
					hdr.setLogoFit(settings.logoFit == 1);
				else
					hdr.setLogoPosition(settings.logoX,settings.logoY);
			}
		}

		// The title and number go either in the header or as the first row of the right-hand
		// table, never both. This is decided by titleInHeader here and at the t2 check below.
		if (settings.titleInHeader == 1)
			hdr.setTitle("Orden de Compra",formatOrderNumber(order));

		blocks.add(hdr);

		// bloque de datos de orden
		Region blk1 = new Region(leftMargin,settings.pageWidth - leftMargin);
		Table t1 = new Table();
		t1.setColumnCount(2);
		t1.setFixedWidth(1,true);


		// sección izquierda : datos básicos del proveedor y
		// su dirección
		if (order.quotation.length() != 0)
			;
		// Supplier name and RUT are always the first two rows, and row 0 is later set in bold.
		t1.addRow(new Object [] {"Proveedor",order.supplier.name});
		t1.addRow(new Object [] {"RUT",order.supplier.rut});
		// One combined "Dirección" row is used only when the address is shown, the commune is not,
		// and both values are non-empty. In every other case the address and commune get separate
		// rows, each controlled by its own flag.
		if (settings.showAddress == 1 && settings.showCommune == 0 &&
			order.supplier.address.length() != 0 && order.supplier.commune.length() != 0)
				t1.addRow(new Object [] { "Dirección",
				order.supplier.address + ", "+order.supplier.commune});
		else {
			if (settings.showAddress == 1)
				t1.addRow(new Object [] { "Dirección",
				order.supplier.address});
			if (settings.showCommune == 1)
				t1.addRow(new Object [] { "Comuna",
				order.supplier.commune});
		}

		if (settings.showCity == 1)
			t1.addRow(new Object [] { "Ciudad",
				order.supplier.city});
		if (settings.showPhone == 1 && order.supplier.phone.length() != 0)
			t1.addRow(new Object [] { "Fono",
				order.supplier.phone});
		if (settings.showFax == 1 && order.supplier.fax.length() != 0)
			t1.addRow(new Object [] { "Fax",
				order.supplier.fax});

		int filaNombreContacto = -1;
		if ( order.supplier.contact.length() != 0)
			{ t1.addRow(new Object [] { "Atención", order.supplier.contact });
			  // Remembers the row index of the contact name, because the row count depends on
			  // which optional rows were added above.
			  filaNombreContacto = t1.getRowCount() - 1;
			}

		if ( order.supplier.contactEmail.length() != 0)
			t1.addRow(new Object [] { "E-mail Contacto", order.supplier.contactEmail });

		if ( order.supplier.contactPhone.length() != 0)
			t1.addRow(new Object [] { "Fono Contacto", order.supplier.contactPhone });

		if ( order.supplier.department.length() != 0)
			t1.addRow(new Object [] { "Departamento", order.supplier.department });

		// calcular ancho de columnas
		int middleX = (leftMargin * 50 + (settings.pageWidth - leftMargin)  * 50) / 100;

		TableRenderer tr1 = new TableRenderer(t1);
		// The left table runs from the block's left edge to three points before the midpoint,
		// split 31% and 69% between label and value.
		tr1.setColumnPositions(Util.columnPositions(blk1.left,middleX-3,new int [] {31,69}));

		tr1.setFont(new Font(settings.fontName,Font.PLAIN,
			settings.infoFontSize));
		tr1.rowHeight = settings.infoFontSize + 3;

		// pone en negrita la primera fila
		tr1.setBold(0,0);
		tr1.setBold(0,1);
		if (filaNombreContacto != -1)
			tr1.setBold(filaNombreContacto,0);

		Block blk = new Block(leftMargin,middleX);
		blk.setFonts(null,new Font(settings.fontName,Font.PLAIN,settings.infoFontSize));
		blk.addTable(tr1);
		blk1.add(blk);

		// sección derecha: número de orden, revisión, fechas,
		// condiciones de entrega y moneda
		Table t2 = new Table();
		t2.setColumnCount(2);
		t2.setFixedWidth(1,true);
		t2.setAlignment(1,Util.ALIGN_RIGHT);
		if (settings.titleInHeader == 0)
			t2.addRow(new Object [] { "Orden de Compra",
				formatOrderNumber(order)});
		// A revision row appears only for revisions above 0. An unapproved order adds a visible
		// status row.
		if (order.revision > 0)
			t2.addRow(new Object [] { "N° Revisión",order.revision});
		if (order.approved == 0)
			t2.addRow(new Object [] { "Estado de Orden","** NO APROBADA **"});

		t2.addRow(new Object [] { "Fecha Emisión",
			DateUtil.format(order.issueDate) });
		if (order.quotation.length() != 0)
			t2.addRow(new Object [] { "Cotización", order.quotation });

		if (order.paymentTerms.length() != 0)
			t2.addRow(new Object [] { "Condición de Pago", order.paymentTerms });

		// A set delivery date takes precedence over immediateDelivery. With neither set, no
		// delivery date row is printed.
		if (order.deliveryDate != null)
			t2.addRow(new Object [] { "Fecha de Entrega", DateUtil.format(order.deliveryDate) });
		else if (order.immediateDelivery == 1)
			t2.addRow(new Object [] { "Fecha de Entrega", "Inmediata"});

		if (order.deliveryTerms.length() != 0)
			t2.addRow(new Object [] { "Condición Entrega", order.deliveryTerms });

		if (order.deliveryPlace.length() != 0)
			t2.addRow(new Object [] { "Lugar de Entrega", order.deliveryPlace });

		if (costCenterName.length() != 0)
			t2.addRow(new Object [] { "Centro Costo", costCenterName });

		if (costCenterCode.length() != 0)
			t2.addRow(new Object [] { "Cód.Centro Costo", costCenterCode });

		if (order.warehouse.length() != 0)
			t2.addRow(new Object [] { "Bodega", order.warehouse });

		if (order.warehouseCode.length() != 0)
			t2.addRow(new Object [] { "Código Bodega", order.warehouseCode });

		if (order.isoCode.length() != 0)
			t2.addRow(new Object [] { "Código ISO", order.isoCode });

		int filaMoneda = -1;
		// The currency label defaults to the peso text. The row itself is added only for non-CLP
		// currencies and is emphasized through filaMoneda.
		String moneda = "Pesos chilenos";
		if (order.currency == Util.UF)
			moneda = "UF";
		else if (order.currency == Util.USD)
			moneda = "USD";
		else if (order.currency == Util.EUR)
			moneda = "EURO";
		
		if (order.currency != Util.CLP)
		{
			t2.addRow(new Object [] { "Moneda", moneda });
			filaMoneda = t2.getRowCount() - 1;
		}
		
		if (settings.showIssuer == 1 && issuerName != null)
		{
		  t2.addRow(new Object [] { "Emisor Orden", issuerName});
		}
		
		if (settings.showRequester == 1 && requesterName != null)
		{
		  t2.addRow(new Object [] { "Solicitante", requesterName});
		}

		// The approver is skipped when the name matches the issuer's, ignoring case. ""+issuerName
		// turns a null issuer into the text "null" so the comparison cannot throw.
		if (settings.showApprover == 1 && approverName != null && !approverName.equalsIgnoreCase(""+issuerName))
		{
		  t2.addRow(new Object [] { "Quien Aprueba", approverName});
		}
		
		TableRenderer tr2 = new TableRenderer(t2);
		// The right table starts three points after the midpoint, mirroring the left table's gap,
		// and splits 43% and 57%.
		tr2.setColumnPositions(Util.columnPositions(3+middleX,blk1.right,new int [] {43,57}));
		tr2.setFont(new Font(settings.fontName,Font.PLAIN,settings.infoFontSize));
		tr2.rowHeight = settings.infoFontSize + 3;

		// Row 0 holds the order number when the title is not in the header, or the revision when
		// it is. Only in those cases is row 0 bold.
		if (settings.titleInHeader == 0 || order.revision > 0)
		{
			tr2.setBold(0,0); // usar bold en la primera celda de fila
			tr2.setBold(0,1); // usar bold en la segunda celda de fila
		}
		if (filaMoneda != -1)
			tr2.emphasizeRow(filaMoneda);
		Block blk2 = new Block(3+middleX,settings.pageWidth - leftMargin);
		blk2.setFonts(null,new Font(settings.fontName,Font.PLAIN,settings.infoFontSize));
		blk2.addTable(tr2);

		blk1.add(blk2);

		blocks.add(blk1);

		// nota con observaciones
		Note2 n = new Note2(leftMargin + 5,settings.pageWidth - leftMargin - 5);
		n.setFont(new Font(settings.fontName,Font.PLAIN,10));
		n.setText(settings.topNote);
		blocks.add(n);

		/* bloque de ítems */
		addItemTable(blocks);

		/* bloque de totales y notas */
		Table t = new Table();
		t.setColumnCount(2);

		// In the totals table both columns are right-aligned, so labels and amounts line up
		// against the amount column.
		t.setFixedWidth(0,true);
		t.setAlignments(new int [] {Util.ALIGN_RIGHT,Util.ALIGN_RIGHT});

		// subtotal y luego cargos y descuentos
		if (order.totals.hasAdjustments()) {
			t.addRow( new Object [] { "SubTotal " + Util.currencySymbol(order.currency),
				Util.format(Util.roundCurrency(order.getSubtotal(),order.currency))});

			// agrega todos los cargos y descuentos
			Vector lineIts = order.getLines();
			for (int i=lineIts.size() - 1; i >= 0 ; i--) {
				LineItem li = ((LineItem) lineIts.get(i));
				if (!Product3.isItem(li.kind)) {
					String desc = li.description;
					// indicar si es neto o exento cuando hay ambos
					if (order.hasTaxableLines() && order.hasExemptLines() ) {
						if (li.tax.exempt == 0)
							desc += " (neto)";
						else
							desc += " (exento)";
					}
					desc+= " " + Util.currencySymbol(order.currency);

					// Kind 1 is printed as a charge. Every other non-item kind is printed as a
					// discount with a leading minus.
					if (li.kind == 1) // cargo
						t.addRow(new Object [] { desc,
							Util.format(Util.roundCurrency(li.total,order.currency))});
					else // descuento
						t.addRow(new Object [] { desc,
							"-" + Util.format(Util.roundCurrency(li.total,order.currency))});
				}
			}
		}

		// The exempt row is printed only when the exempt total is non-zero. Net, IVA and total
		// rows are always printed.
		if (order.totals.exempt.compareTo(java.math.BigDecimal.ZERO) != 0) {
			t.addRow( new Object [] { "Exento " + Util.currencySymbol(order.currency),
				Util.format(Util.roundCurrency(order.totals.exempt,order.currency))});
		}

		t.addRow( new Object [] { "Neto " + Util.currencySymbol(order.currency),
				Util.format(Util.roundCurrency(order.totals.net,order.currency))});

		// porcentaje de iva
		String ivastr = Util.formatDecimal(order.totals.ivaRate,0) + "% IVA " + Util.currencySymbol(order.currency);
		t.addRow( new Object [] { ivastr,
				Util.format(Util.roundCurrency(order.totals.iva,order.currency))});

		// breakdown de impuestos
		Vector taxes = DesgloseImpuesto.build(order.currency,order.getLines(),order.taxConfig,order.totals.ivaRate);

		for (int i = 0; i < taxes.size() ; i++)
		{
			DesgloseImpuesto bd = (DesgloseImpuesto) taxes.get(i);
			t.addRow(new Object [] { bd.name + " " + Util.currencySymbol(order.currency),
					Util.format(Util.roundCurrency(bd.amount,order.currency))});
		}

		t.addRow( new Object [] { "Total " + Util.currencySymbol(order.currency),
			Util.format(Util.roundCurrency(order.totals.total,order.currency))});

		// calcular tamaño para primera columna de texto
		int maxcol0size = 0;
		// The label column is sized to its widest label at the 10-point font. This keeps the
		// totals as narrow as possible and leaves the remaining width for the order notes.
		for (int i = 0; i < t.getRowCount();i++)
		{
			int w = UtilI.stringWidth(""+t.getValueAt(i,0),new Font(settings.fontName,
				Font.PLAIN,10));
			if (w > maxcol0size)
				maxcol0size = w;
		}

		t.setColumnWidth(0,maxcol0size + 12); // pone espacio de acuerdo al texto
		t.setColumnWidth(1,PrintConfig.toPoints(26));

		// ancho disponible para la nota a la izquierda de los totales
		int ancho_total = (settings.pageWidth - 2 * leftMargin)
			- (maxcol0size + 12);

		// restar la columna de montos y la separación
		ancho_total -= PrintConfig.toPoints(26) + 5;

		Block b = new Block(leftMargin + ancho_total + 5,settings.pageWidth - leftMargin);
		b.setFonts(null,new Font(settings.fontName,Font.PLAIN,10));
		TableRenderer tr = new TableRenderer(t);

		// dejar un punto entremedio
		tr.setLeft(leftMargin + ancho_total + 5);
		tr.rowHeight = 13;

		b.addTable(tr);

		Note n3 = new Note(leftMargin,leftMargin + ancho_total,order.notes);
		n3.setFont(new Font(settings.fontName,Font.PLAIN,10));
		// The notes are given at least the height of the totals block, so the region spans both
		// columns evenly.
		n3.setMinHeight(b.measureHeight(0,0,b.getRowCount()- 1));

		Region reg = new Region(leftMargin,settings.pageWidth - leftMargin);
		// Empty notes are left out of the region, but the totals block is always added.
		if (order.notes.length() > 0)
			reg.add(n3);
		reg.add(b);

		blocks.add(reg);
		// Keeping the region together stops the pager from splitting the totals or notes across
		// pages.
		reg.setKeepTogether(true);

		Note2 n4 = new Note2(leftMargin + 5,settings.pageWidth - leftMargin - 5);
		n4.setFont(new Font(settings.fontName,Font.PLAIN,10));
		n4.setText(settings.bottomNote);

		blocks.add(n4);

		// agregar pie de página configurable
		Vector sections = new Vector();
		// Each footer annotation becomes one column, placed 137 points to the right of the
		// previous one. Empty lines are dropped, so a note with only line2 prints as a single
		// line.
		for (int i = 0; i < settings.footerNotes.size(); i++)
		{
			Annotation note = ((Annotation) settings.footerNotes.get(i));
			Vector pieces = new Vector();
			if (note.label.length() != 0)
				pieces.add(note.label);
			if (note.content.length() != 0)
				pieces.add(note.content);
			ItemLine nit = new ItemLine("",true,pieces);
			// posición horizontal en puntos
			nit.setX(leftMargin + 137*i);
			sections.add(nit);
		}

		// The list block is added only when there is at least one annotation. It uses a 9-point
		// font, or 8 points when any column has more than 28 lines.
		if (sections.size() != 0) {
			ListBlock lb = new ListBlock(leftMargin,settings.pageWidth - leftMargin);

			int maxlines = 0;
			for (Iterator i = sections.iterator();i.hasNext();) {
				ItemLine il = (ItemLine) i.next();
				lb.add(il);
				if (il.getLineCount() > maxlines)
					maxlines = il.getLineCount();
			}

			if (maxlines <= 28)
				lb.setFont(new Font(settings.fontName,Font.PLAIN,9));
			else
				lb.setFont(new Font(settings.fontName,Font.PLAIN,8));

			blocks.add(lb);
		}

		Footer footer = new Footer(leftMargin,settings.pageWidth - leftMargin);

		footer.setFont(new Font(settings.fontName,Font.PLAIN,9));
		// The alternate footer text replaces the standard one entirely when it is enabled.
		if (settings.useAlternateFooter == 1)
			footer.setText(settings.alternateFooter);
		else
			footer.setText(settings.footerText);
		blocks.add(footer);

	}

	/**
	 * Builds the item table with eleven values per row, in the same order as the headers below. It
	 * then hides the optional columns and stretches the description column to fill the block
	 * width.
	 */
	private void addItemTable (Vector blocks )
	{
		// indicar que quiere ser alineado a nivel de celdas
		reutil.Block blk2 = new reutil.Block(leftMargin,
			settings.pageWidth -leftMargin);
		blk2.setCellAligned(!compact);
		blk2.setFonts(new Font(settings.fontName,Font.PLAIN,10),
					new Font(settings.fontName,Font.PLAIN,settings.itemFontSize));

		Table it = new Table();
  		// The loop stops at the first non-item line. Only item lines placed before any charge or
  		// discount line are listed, and they are numbered by their position from 1.
  		for (int i=0; i < order.getLines().size();i++) {
   		LineItem li = (LineItem) order.getLines().get(i);
   		if (!Product3.isItem(li.kind))
    			break;

				java.util.Vector row = new java.util.Vector();
				row.add("" + (i+1));
				row.add(li.code); // código
				row.add(li.supplierCode); // código proveedor
				// anteponer 0 si cantidad < 10
				String cantstr;
				// Quantities below 10 get a leading zero. For example, 5 formatted with
				// QUANTITY_DECIMALS prints with a "0" in front.
				if (li.quantity.compareTo(new java.math.BigDecimal("10")) < 0)
					cantstr = "0" + Util.format(Util.scale(li.quantity,Table.quantityDecimals)); 
				else
					cantstr = Util.format(Util.scale(li.quantity,Table.quantityDecimals));				
				row.add(cantstr);
				
				row.add(li.unit); // unidad de medida
				
				// A zero width marks a line without dimensions. The part then goes into the
				// Dimensiones slot and an empty M2 value keeps the row at eleven cells.
				if (li.width.compareTo(BigDecimal.ZERO) == 0)
				{
					row.add(li.part); // parte
					row.add(""); // dimensiones nulas
				} else {
					String dimstr = Util.formatDimension(li.width) + " x " + Util.formatDimension(li.height);
					if (li.dimensionUnit == LineItem.UNIT_CM)
						dimstr += " cms";
					else
						dimstr += " m";

					String m2str = Util.format(Util.scale(li.area,0));				
					// Like quantities, areas below 10 square units get a leading zero after
					// rounding to whole units.
					if (li.area.compareTo(new java.math.BigDecimal(10)) < 0)
					  m2str = "0"+m2str;
					
					row.add(dimstr);
					row.add(m2str);
				}

				row.add(li.description); // glosa

				row.add(Util.formatPrice(li.unitPrice,order.currency,Table.priceDecimals)); // precio
				// A percentage discount takes precedence over an amount discount. With neither,
				// the cell stays empty.
				if (li.discountPercent.compareTo(BigDecimal.ZERO) != 0)
					row.add( "-" + Util.formatDecimal(li.discountPercent,2) + "%");
				else if (li.discountAmount.compareTo(BigDecimal.ZERO) != 0) 
					row.add("-" + Util.formatPrice(li.discountAmount,order.currency,Table.priceDecimals) );
				else
					row.add( "" );
			 
				row.add(Util.format(Util.roundCurrency(li.total,order.currency)));
				
				// agregar a tabla
				it.addRowValues(row);
		}

		// Column names here are also the keys that setHidden and getColumnIndex use below, so the
		// names must match exactly.
		it.setHeaders(new String [] { "No.", "Código", "Cód Prov", "Cantidad",
			 "Unidad", "Dimensiones", "M2",
			"Descripción", "Precio U.", "Desc", "Total"});

		it.setFixedWidth(1,true);
		it.setFixedWidth(2,true);

		it.setFixedWidth(7,true);

		// anchos de columna según tamaño de letra de ítems
		if (settings.itemFontSize == 8)
			it.setColumnWidths(new int [] { 10, 24, 24, 20, 16, 31, 20, 1, 23, 16,22 });
		else 
		{ 
			if (settings.itemFontSize == 9)	
			 it.setColumnWidths(new int [] { 10, 27, 27, 21, 16, 34, 22, 1, 24, 16,24 });
			else 
			  it.setColumnWidths(new int [] { 10, 30, 30, 22, 16, 37, 24, 1, 25, 16,25 });
		}

		// ensanchar columna de descuento si algún ítem lo requiere
		if (LineItem.hasAmountDiscount(order.getDetailLines()))
			it.setColumnWidth(9,it.getColumn(8).width);

		it.setAlignments(new int [] {Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_CENTER,Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_CENTER,
			Util.ALIGN_CENTER, Util.ALIGN_LEFT,Util.ALIGN_RIGHT, Util.ALIGN_RIGHT,Util.ALIGN_RIGHT});

		// The discount column is hidden when the order has no discounts. The code and supplier
		// code columns follow the order's own flags.
		if (!order.hasDiscounts())
			it.setHidden("Desc",true);

		// caso 2: el código no es necesario
		if (order.showCode == 0)
			it.setHidden("Código", true);
			
		// Caso 2b: Codigo secundario no es necesario
		if (order.showSupplierCode == 0)
			it.setHidden("Cód Prov", true);

		// caso 3: la columna número es opcional
		if (settings.showItemNumber == 0)
			it.setHidden("No.", true);

		// caso 4: columnas dimensiones y m2 se ocultan
		it.setHidden("Dimensiones", true);
		it.setHidden("M2", true);

		// caso 5: column unidad
		if (order.showUnit == 0)
			it.setHidden("Unidad", true);

		 // ajustar la descripción al ancho del bloque
		 Vector borr0 = new Vector();
		 borr0.add("Descripción");
		 // Only the description is resized: it takes whatever the visible columns leave of the
		 // block width.
		 it.fitColumns(borr0,blk2.right - blk2.left);


		// ajuste de línea de la descripción según configuración
		int desc = it.getColumnIndex("Descripción");
		it.getColumn(desc).wrap = (settings.wrapDescription == 1);

		if (compact) // ignorar configuración fila por fila
			it.getColumn(desc).compact = true;

		TableRenderer tr2 = new TableRenderer(it);
		tr2.setLeft(blk2.left);
		// alto de fila
		tr2.rowHeight = settings.itemFontSize + 3;
		// An order with no lines gets a zero row height, so the item block adds no height.
		if (order.getLines().size() == 0)
			tr2.rowHeight = 0;

		blk2.addTable(tr2);

		blocks.add(blk2);
	}

	/** dibuja la página indicada en el objeto graphics
	  */
	final void paintPage(Graphics2D g2, int pageIndex)
	{
		// When a logo image exists it is drawn first as a page background, so the pager's text
		// paints over it. It is scaled to the page width minus three margins and centered, and
		// moved down by toPoints(6) when footer notes are present.
		if (TipoDocumento.logoImage != null) {
			ImageSize logost = UtilI.scaleToWidth(TipoDocumento.logoImage,settings.pageWidth - 3 * leftMargin);
			// logo centrado como fondo de la página
			int starty = 0;
			if (settings.footerNotes.size() > 0)
				starty = (settings.pageHeight / 2) - (logost.height / 2) + PrintConfig.toPoints(6);
			else
				starty = (settings.pageHeight / 2) - (logost.height / 2);
			g2.drawImage(TipoDocumento.logoImage,settings.pageWidth / 2 - (logost.width / 2),starty,
							 logost.width,logost.height,null);
		}

		g2.setColor(Color.black);
		pager.paint(g2, topMargin,pageIndex);
	}

	/**
	 * Writes every page to a PDF through iText by painting each page into a page-sized template
	 * with paintPage. It uses the same pages as printing, so setOrder must have run.
	 */
	public void exportPdf (String archivo ) throws Exception
	{
		com.lowagie.text.Document itextdoc = 
			new com.lowagie.text.Document(new com.lowagie.text.Rectangle(settings.pageWidth, settings.pageHeight));
		FileOutputStream out = new FileOutputStream(archivo);
		com.lowagie.text.pdf.PdfWriter itextwriter = 
			com.lowagie.text.pdf.PdfWriter.getInstance(itextdoc, out);

		try
		{
		itextdoc.open();

		com.lowagie.text.pdf.PdfContentByte directcontent = itextwriter.getDirectContent();
		for (int i = 0; i < getPageCount();i++)
		{
			// Every page after the first needs newPage before it is drawn. Otherwise all pages
			// would land on one sheet.
			if (i != 0)
			  itextdoc.newPage();
			// generar template para escribir en pagina
			com.lowagie.text.pdf.PdfTemplate template =
					 directcontent.createTemplate(settings.pageWidth, settings.pageHeight);
			java.awt.Graphics2D g2 =
					 template.createGraphics(settings.pageWidth, settings.pageHeight,
							 new com.lowagie.text.pdf.DefaultFontMapper());

			// la paginación necesita el stream de escritura del
			// documento y la altura de la página
			reutil.PageLayout.pdfContent = directcontent;
			reutil.PageLayout.pdfHeight = settings.pageHeight; 

			paintPage(g2,i); // dibujar logo, headers y footer
			// The Graphics2D is disposed before adding the template, which ends drawing on that
			// page's template.
			g2.dispose();

			directcontent.addTemplate(template, 0, 0);
			reutil.PageLayout.pdfContent = null;
		}
		itextdoc.close();
		}
		finally
		{
			reutil.PageLayout.pdfContent = null;
			out.close();
		}
	}

	// The pages the previews show, and their size.
	public int getPageWidth() { return settings.pageWidth; }
	public int getPageHeight() { return settings.pageHeight; }
	public int getPreviewWidth() { return scaledWidth; }
	public int getPreviewHeight() { return scaledHeight; }
	public boolean hasPage() { return order != null; }
	public void paintPreview(Graphics2D g, int page) { paintPage(g, page); }
	public int getPageIndex() { return currentPage; }
	public void setPageIndex(int page) { currentPage = page; }
	public void showZoomed(boolean paged, int zoom, int x, int y) { showPreviewAt(paged, zoom, x, y); }
}
