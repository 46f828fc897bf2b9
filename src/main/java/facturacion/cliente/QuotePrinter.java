/*
 * Turns a DetailSelection into a paginated quote, work order or purchase form and sends it to a
 * screen preview, a printer or a PDF file. setDocument loads the seller, the signature image, the
 * shipping and liquidator names and the item images, then calls buildPages. buildPages has
 * buildLayout append the header, the client and metadata region, the product sections, the totals,
 * the signatures, the footer and any detail pages to one ordered list, which PageLayout splits
 * into pages. print, paint, paintPage and exportPdf all draw from that layout, so setDocument or
 * loadDraft must run before any of them. The config field, read at every step, supplies page size,
 * fonts and which rows and columns appear.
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
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import facturacion.app.AppContext;
import facturacion.ent.Defaults;
import facturacion.ent.DesgloseImpuesto;
import facturacion.ent.DetailSelection;
import facturacion.ent.Grupo;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.Seller;
import facturacion.ent.Subgrupo;
import facturacion.ent.TipoDocumento;
import reutil.Archivo;
import reutil.Block;
import reutil.DateUtil;
import reutil.Footer;
import reutil.Header;
import reutil.ImageBlock;
import reutil.ImageSize;
import reutil.ImageSpec;
import reutil.ItemLine;
import reutil.ListBlock;
import reutil.Note;
import reutil.Note2;
import reutil.PageBreak;
import reutil.PageLayout;
import reutil.PageSize;
import reutil.Permisos;
import reutil.PreviewDialogs;
import reutil.PrintOrigin;
import reutil.Region;
import reutil.SubtotalLine;
import reutil.Table;
import reutil.TableRenderer;
import reutil.TextBlock;
import reutil.TextRun;
import reutil.Util;
import reutil.UtilI;

/**
 * Implements Printable so a print job can call print once per page index; the same instance also
 * owns the embedded preview panel and the built layout.
 */
public class QuotePrinter implements Printable, PreviewPanel6.Owner {
	
	/**
	 * Loaded in the first constructor or passed into the second; nearly every size, font and
	 * visibility choice below reads from it.
	 */
	public Defaults config;
	/**
	 * Horizontal inset shared by every element, whose content spans from margin to pageWidth -
	 * margin.
	 */
	public int margin = Defaults.scale(15);
	/**
	 * Handed to PageLayout as the starting y; the usable height per page is contentHeight minus
	 * this value.
	 */
	public int topMargin = Defaults.scale(15);
	
	/**
	 * Set only by loadDraft in this class. While true, blocks are not split, untitled groups print
	 * "Sin título", images and detail pages are skipped, price columns stay visible and the cost
	 * columns may show.
	 */
	public boolean preview = false;
	private JDialog dialog;
	private JPanel panel;
	
	/**
	 * Size of the embedded preview panel, computed in initPanel so the page keeps its aspect ratio
	 * inside the panel.
	 */
	int scaledWidth,  scaledHeight;
	
	/**
	 * Source of all printed data; replaced by setDocument or loadDraft.
	 */
	DetailSelection document;
	/**
	 * Per-seller print settings; when null, the seller is loaded on its own and config supplies
	 * the signature mode and signature title.
	 */
	private Seller quoteExtra;
	private Seller seller;
	private BufferedImage signatureImage;
	/**
	 * Effective signature mode: config.signatureMode, unless quoteExtra holds a mode other than
	 * SIGN_INHERIT.
	 */
	private int printMode = 0;
	private String liquidatorName;
	private String shippingName;

	/**
	 * Built by buildPages or loadDraft and null until then, which paint checks before drawing.
	 */
	public PageLayout layout;
	/**
	 * Result of layout.pages(); its size bounds the page indexes that print and exportPdf accept.
	 */
	private Vector pages = new Vector();
	
	//nivel  del  zoom  de  impresion y preview
	int zoom=0;
	//archivos de las imagenes  que se muestra en el sector detalles
	private Vector imageFiles;
	//imagenes  del  sector detalles
	private Vector images;
	boolean pendingRefresh=false;

	/** Vista preliminar como ventana interna */
	public void showPreview(boolean showEdges) {
        // Passing -1 for both scroll positions makes showPreviewAt start the view at the top-left.
        showPreviewAt(showEdges, TipoDocumento.defaultZoom,-1,-1);
	}
	
	/**
	 * Opens a non-modal preview owned by dialog, sized to the page at the given zoom percent. Its
	 * width is capped at the screen width minus 40, and its height stays between 540 and the
	 * screen height minus 85.
	 */
	public void showPreviewAt(boolean showEdges, int zoom,int horScrollPosition,int verScrollPosition) {
		
		// The title rescales the zoom as 50 + (zoom - 100) / 2, so a zoom of 100 reads as 50% and
		// a zoom of 200 as 100%.
		final JDialog dialogPreview = new JDialog(dialog, "Preview (zoom " + (50+(zoom-100)/2) + "%)", false);
		JScrollPane scrollPane = new JScrollPane();
		dialogPreview.add(scrollPane);
		
		//ampliar tamaño de la ventana según resolución disponible
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: pageWidth 600 at zoom 150 asks for 600*150/100 + 35 = 935 pixels wide, unless
		// the screen minus 40 is narrower.
		dialogPreview.setSize(Math.min(screenSize.width-40, config.pageWidth * zoom/100 + 35), Math.max(Math.min(screenSize.height-85, config.pageHeight * zoom/100 + 31), 540));
		
		// mostrar página completa con bordes
		final PreviewPanel6 prevPanel = new PreviewPanel6(this, dialogPreview, false, showEdges, zoom);
		prevPanel.setPreferredSize(new Dimension(config.pageWidth * zoom/100, config.pageHeight * zoom/100));
		scrollPane.setViewportView(prevPanel);
		// The scroll step grows with zoom: 20 at zoom 100 and 20 + 100*70/100 = 90 at zoom 200.
		scrollPane.getVerticalScrollBar().setUnitIncrement(20 + (zoom-100)*70/100);
		UtilI.center((Window) dialogPreview);
		// Registered on the dialog so key presses in the preview window reach the panel.
		dialogPreview.addKeyListener(prevPanel);
		
		// Both positions must be given to restore a view; if either is -1, the panel's scroll
		// offsets start at zero.
		if(horScrollPosition != -1 && verScrollPosition != -1) {
			JViewport viewport = scrollPane.getViewport();			
			
			int z=zoom;
			// Example: horScrollPosition 500, zoom 150 and a 400-wide viewport give 500 + 150 -
			// 400 = 250; results below zero clamp to 0.
			int horPosDoc=Math.max(0, horScrollPosition+z-viewport.getWidth());
			int verPosDoc=Math.max(0, verScrollPosition+z-viewport.getHeight());
			
			scrollPane.getViewport().setViewPosition(new Point(horPosDoc, verPosDoc));
			
			// The panel keeps the raw positions passed in, not the adjusted viewport position.
			prevPanel.viewX=horScrollPosition;
			prevPanel.viewY=verScrollPosition;
		}
		else {
			prevPanel.viewX=0;
			prevPanel.viewY=0;
		}
	}
	
	public void setZoom(int mZoom) {
		this.zoom=mZoom;
	};
	
	public int getZoom() {
		return this.zoom;
	}
	
	/**
	 * Zero until buildPages or loadDraft has produced a layout.
	 */
	public int getPageCount() {
		return pages.size();
	}
	
	/**
	 * Loads everything the layout needs for nDet that lives outside it, then rebuilds the pages.
	 * Lookup errors are shown in a dialog and do not stop the rebuild.
	 */
	public void setDocument(DetailSelection nDet) {
		this.document = nDet;

		// Cleared first so that a failing lookup leaves empty values rather than those of the
		// previous document; buildLayout prints these rows only when non-empty.
		shippingName = "";
		liquidatorName = "";
		signatureImage = null;
		quoteExtra = null;
		seller = null;
		printMode = config.signatureMode;
		
		try {
			// The seller comes from the per-seller settings when they exist; otherwise it is
			// loaded directly.
			quoteExtra= AppContext.PrintConfigDao.loadSellerSettings(AppContext.session, nDet.sellerId);

			if(quoteExtra!=null)
				seller=quoteExtra.person;
			else
				seller = AppContext.documentService.loadSeller(AppContext.session, nDet.sellerId);

			printMode = config.signatureMode;
			if(quoteExtra != null && quoteExtra.signatureMode!=Defaults.SIGN_INHERIT)
				printMode = quoteExtra.signatureMode;
			// A signature image is only fetched for the two line modes, when seller.status is not
			// 1, the seller has a signature file id above zero and config enables printing images.
			if(printMode==Defaults.SIGN_GREETING_LINE||printMode==Defaults.SIGN_LINE)
			{
				if(seller.status!=1 && seller.signatureFileId > 0L && config.printSignatureImage==1)
				{
					Archivo imageFile= AppContext.documentService.loadFile(AppContext.session, seller.signatureFileId);
					
					if(imageFile!=null)
						signatureImage=imageFile.toImage();
				}
			}
			// An id of 0 means none is assigned, so the name stays empty and its row is omitted.
			if(nDet.liquidatorId != 0)
				liquidatorName = AppContext.documentService.liquidatorName(AppContext.session, nDet.liquidatorId);
			if(nDet.shippingId != 0)
				shippingName = AppContext.documentService.shippingName(AppContext.session, nDet.shippingId);
				
		}
		catch(Exception e) {
			UtilI.showError(dialog, e);				
		}
		
		// images ends up with one entry per index from nDet.imageIndexes(), in the same order,
		// with null where no picture could be found. Later code reads it by item position.
		if(nDet.withImages==1){        
			images=new Vector();
			Vector indice=nDet.imageIndexes();
			try {
				Vector variosSpecs=TipoDocumento.imageCache.specsFor(indice);
				Vector objetosValidos=ImageSpec.filterValid(variosSpecs);
				
				// One entry per index; null entries are filled from the image cache in the loop
				// below.
				imageFiles= AppContext.PrintConfigDao.loadImages(AppContext.session, indice, objetosValidos);
				
				Vector repetidos=new Vector();
				
				for(int i=0; i<imageFiles.size(); i++){
					// Not returned by the DAO: try the cache. If the cache has nothing either, a
					// null image still fills the position so later entries keep their index.
					if(imageFiles.get(i)==null){
						Archivo archivo=TipoDocumento.imageCache.load(((Integer)indice.get(i)).intValue(), (ImageSpec)variosSpecs.get(i));
						if(archivo==null)
							images.add(null);
						else{
							imageFiles.set(i,archivo);
							
							BufferedImage image=ImageIO.read(new ByteArrayInputStream(((Archivo)imageFiles.get(i)).contenido));
							images.add(image);
						}
					}
					else{
						// Entries the DAO returned are decoded and their positions remembered, so
						// they can be put into the cache after the loop.
						BufferedImage image=ImageIO.read(new ByteArrayInputStream(((Archivo)imageFiles.get(i)).contenido));
						images.add(image);
						repetidos.add(Integer.valueOf(i));
					}
				}
				
				//para que el imagemanager conozca cuales son las imagenes rendenrizadas
				for(int i=0; i<repetidos.size(); i++){
					int pos=((Integer)repetidos.get(i)).intValue();
					TipoDocumento.imageCache.store(((Integer)indice.get(pos)).intValue(), (Archivo)imageFiles.get(pos));
				}
				
			}
			catch(Exception e) {
				UtilI.showError(dialog, e);				
				while(images.size() < indice.size())
					images.add(null);
			}
		}
		// Every newly loaded document starts with zoom at 0.
		zoom= 0;		
		buildPages();
	}
	
        /** construir páginas */
	public void buildPages() {
		// Elements are laid out and printed in the order buildLayout appends them to this list.
		Vector nDets = new Vector();
		buildLayout(nDets);
		
		// Pages are cut from topMargin down to contentHeight - topMargin of usable height.
		layout = new PageLayout(nDets, topMargin, config.contentHeight - topMargin);

		pages = layout.pages();
		
		String nPages = Util.toText(pages);
		// Writes a text summary of the pages to standard output.
		System.out.println("nDets: " + nPages);
		
		// A configured fixed page count is applied to the layout after it has been split.
		if(config.fixedPageCount > 0)
			layout.setPageCount(config.fixedPageCount);
		
		// actualizar preview
		if(panel != null) {
			// Null when the object was built without a panel, as loadDraft uses it.
			panel.repaint();
		}
	}
	
	/** cargar ficha como borrador */
	public void loadDraft(DetailSelection draft) { 
		// Builds only the product sections, with preview on, so untitled groups get a placeholder
		// and no images are needed. Passing a very large height in place of contentHeight leaves
		// no header, totals or footer, and images is never read on this path.
		document = draft;
		preview = true;
		
		Vector nDets = new Vector();
		addProductSections(nDets);
		layout = new PageLayout(nDets, topMargin, Defaults.scale(300000));
		pages = layout.pages();
	}
	
	
	/**
	 * The argument is not read; the title depends only on document.type, and any type other than
	 * work order or purchase prints as a quote.
	 */
	public String getTitle(int version) {
		String title = "Cotización";
		if(document.type == TipoDocumento.WORK_ORDER)
			title = "Orden de Trabajo";	
	
		if(document.type == TipoDocumento.PURCHASE)
			title = "COMPRA";
		return title;
	}
	
	/**
	 * Returns an empty string when det.number is 0, so an unnumbered document prints no number.
	 */
	public String formatNumber(DetailSelection det){
		String number="";
		if(det.number!=0){
			if(config.yearNumbering==1 && TipoDocumento.usesYearNumber(det.type)){
				// With year numbering, number 123 and a year whose last two digits are 7 give
				// "123/07"; with prefix "A" the result is "A-123/07".
				int year=det.issueDate.year%100;
				if(year<10)
					number=det.number+"/0"+year;
				else
					number=det.number+"/"+year;
				if(det.prefix.length()>0)
					number=det.prefix+"-"+number;
			}
			else{
				// Without year numbering the text is "N° " plus the formatted number, but a
				// non-empty prefix replaces it with prefix, a dash and the raw number.
				number="N° "+Util.formatNumber(det.number);
				if(det.prefix.length()>0)
					number=det.prefix+"-"+det.number;
			}
				
		}
		return number;
	}
	
	
	/**
	 * Appends every element of the full document to nDets in print order: header, client and
	 * metadata region, intro note, product sections, totals with notes, closing notes, signatures,
	 * acceptance note, footer and optional detail pages.
	 */
	private void buildLayout(Vector nDets) {
		// HEADER
		Header nDet1 = new Header(margin, config.pageWidth - margin);
		nDet1.setFont(new Font(config.fontName, Font.PLAIN, config.headerFontSize));
		nDet1.setLines(config.headerLines);
				
		// Offset and style come straight from config and are applied before the optional logo and
		// title.
		nDet1.setOffset(config.headerOffsetX, config.headerOffsetY);
		nDet1.setStyle(config.headerStyle);

		//mostrar el rut
		nDet1.setShowRut(config.showRut == 1);
		nDet1.setCompact(config.headerCompact == 1);
		
		// The logo is set only when one is loaded and config enables it. A logoAlignment of -1
		// selects corner placement; otherwise 1 puts it on the right.
		if(TipoDocumento.logo != null && config.showLogo == 1) {						
			nDet1.setLogo(dialog, TipoDocumento.logo, config.logoWidth, config.logoHeight);

			// alineación
			if(config.logoAlignment != -1)
				nDet1.setLogoRight(config.logoAlignment == 1);	
			else	// alinear por una esquina
				nDet1.setLogoCorner(config.logoCornerX, config.logoCornerY);	
		}
		
                // The title and number go either in the header here or as the first metadata row
                // further down, never both.
                if (config.titleInHeader == 1)
		nDet1.setTitle(getTitle(document.type), formatNumber(document));
                
		nDets.add(nDet1);
		
		// REGION CON BLOQUES (cliente/meta)
		Region region = new Region(margin, config.pageWidth - margin);
	
		// tabla de cliente
		Table table = new Table();
		// Two columns, label and value; only the value column wraps.
		table.setColumnCount(2);
		table.setWrap(1, true);
		 if (document.type !=TipoDocumento.PURCHASE)
			table.addRow(new Object[]{"Cliente", document.client.name});
		else
			table.addRow(new Object[]{"Proveedor", document.client.name});
			
		table.addRow(new Object[]{"RUT", document.client.rut});
		
		// Address and commune share one row only when the commune is not shown separately and both
		// are non-empty; otherwise each appears on its own row when enabled and non-empty.
		if(config.showAddress == 1  &&  config.showCommune==0 && document.client.address.length() != 0 && document.client.commune.length()!=0)
			table.addRow(new Object[]{"Dirección", document.client.address + ", " + document.client.commune});
		else{
			if(config.showAddress==1 && document.client.address.length() != 0)
				table.addRow(new Object[]{"Dirección", document.client.address});
			if(config.showCommune==1 && document.client.commune.length() != 0)
				table.addRow(new Object[]{"Comuna", document.client.commune});
		}
		if(config.showCity == 1 && document.client.city.length() != 0)
			table.addRow(new Object[]{"Ciudad", document.client.city});
                
                if(document.client.department.length() != 0)
			table.addRow(new Object[]{"Departamento", document.client.department});
			
		if(config.showPhone == 1 && document.client.phone.length() != 0)
			table.addRow(new Object[]{"Fono", document.client.phone});
		if(config.showFax == 1 && document.client.fax.length() != 0)
			table.addRow(new Object[]{"Fax", document.client.fax});
		// Row 0 is always the Cliente or Proveedor row, so 0 can mean "no contact row" here and
		// for the reference row below.
		int personaRow = 0;
		if(document.client.contact.length() != 0) {
			table.addRow(new Object[]{"Atención", document.client.contact});
			personaRow = table.rowCount() - 1;
		}
                
		if(document.client.contactEmail.length() != 0)
			table.addRow(new Object[]{"E-mail Contacto", document.client.contactEmail});
		if(document.client.contactPhone.length() != 0)
			table.addRow(new Object[]{"Fono Contacto", document.client.contactPhone});
		
		int referenciaRow = 0;
		if(document.reference.length() != 0) {
			table.addRow(new Object[]{"Referencia", document.reference});
			referenciaRow = table.rowCount() - 1;
		}

		// división entre el bloque del cliente y el de metadatos
		int margenAmplio = margin*47;
		// The client and metadata split sits 53% of the way across the span between the margins.
		// Example: margin 15 and pageWidth 600 give (705 + 585*53) / 100 = 317.
		int anchoContenedor = (config.pageWidth-margin)*53;
		int margenTotal =margenAmplio+anchoContenedor;
		int divisor = margenTotal/100;
		// Ending the client columns 3 units before the divider, with metadata starting 3 after it,
		// leaves a 6-unit gap between the two tables.
		int clienteWidth= divisor - 3;
		TableRenderer renderer = new TableRenderer(table);

		//si el height de la fila de contacto es amplio se eliminaran algunos espacios
		//para mejorar apariencia
		if((config.clientFontSize >= 10) && (document.client.contactEmail.length() > 0)){
			renderer.setColumns(Util.columnWidths(region.left, clienteWidth, new int[] {29,71}));	
		}else{
			renderer.setColumns(Util.columnWidths(region.left, clienteWidth, new int[] {27,73}));
		}
		
		renderer.setFont(new Font(config.fontName, Font.PLAIN, config.clientFontSize));
		// Row height is the font size plus 3 here and in the metadata table, so both sides of the
		// region advance at the same pitch.
		renderer.rowHeight = config.clientFontSize + 3;

		// negrita en título
		renderer.setBold(0, 0);
		renderer.setBold(0, 1);
		if(personaRow != 0) {
			renderer.setBold(personaRow, 0);
			renderer.setBold(personaRow, 1);
		}
		if(referenciaRow != 0) {
			renderer.setBold(referenciaRow, 0);
			renderer.setBold(referenciaRow, 1);
		}

		Block block = new Block(margin, divisor);
		block.setFonts(null,  new Font(config.fontName, Font.PLAIN, config.clientFontSize));	
		block.setRenderer(renderer);
		region.add(block);

		// metadatos: derecha
		table = new Table();
		table.setColumnCount(2);
		// Values are right-aligned and wrap; labels keep their single line.
		table.setWrap(1, true);
	        table.setAlign(1, Util.ALIGN_RIGHT);  
		if(config.titleInHeader == 0)
			table.addRow(new Object[]{getTitle(document.type), formatNumber(document)});
	                if(document.revision > 0)
	                    table.addRow(new Object[]{"N° Revisión", Integer.valueOf(document.revision)});
		table.addRow(new Object[]{"Fecha Emisión", DateUtil.format(document.issueDate)});
		

		// Purchases, or configs without the validity option, show the expiry date; otherwise the
		// validity is printed as the days between expiry and issue.
		if(config.showValidity == 1 && document.type!=TipoDocumento.PURCHASE)
			table.addRow(new Object[]{"Validez de Oferta", DateUtil.daysBetween(document.expiryDate,document.issueDate) + " días"});
		else
			table.addRow(new Object[]{"Fecha Vencimiento", DateUtil.format(document.expiryDate)});

		if(document.paymentTerms.length() != 0)
			table.addRow(new Object[]{"Condición de Pago", document.paymentTerms});
		if(document.deliveryDate != null)
			table.addRow(new Object[]{"Fecha de Entrega", DateUtil.format(document.deliveryDate)});
		else if(document.immediateDelivery == 1)
			table.addRow(new Object[]{"Fecha de Entrega", "Inmediata"});
		if(document.deliveryTerms.length() != 0)
			table.addRow(new Object[]{"Condición Entrega", document.deliveryTerms});
		if(document.deliveryPlace.length() != 0)
			table.addRow(new Object[]{"Lugar Entrega", document.deliveryPlace});
			
		if(document.productState.length() != 0)
			table.addRow(new Object[]{"Estado Productos", document.productState});	
		if(shippingName.length() != 0)
			table.addRow(new Object[]{"Envío Repuestos", shippingName});
		if(liquidatorName.length() != 0)
			table.addRow(new Object[]{"Liquidador", liquidatorName});
		if(document.claimNumber.length() != 0)
			table.addRow(new Object[]{"Siniestro N°", "" + document.claimNumber});
			
		if(document.isoCode.length() != 0)
			table.addRow(new Object[]{"Código ISO", document.isoCode});	
	
		// Only non-CLP currencies get a bold "Moneda" row; for CLP, monedaRow stays -1 and nothing
		// is added.
		int monedaRow = -1;
		String nMoneda = "Pesos chilenos";
		if(document.currency == Util.CURRENCY_UF)
			nMoneda = "UF";
		else if(document.currency == Util.CURRENCY_USD)
			nMoneda = "USD";
		else if(document.currency == Util.CURRENCY_EUR)
			nMoneda = "EURO";
		if(document.currency != Util.CURRENCY_CLP) {
			table.addRow(new Object[]{"Moneda", nMoneda});
			monedaRow = table.rowCount() - 1;
		}
		
		// The seller row uses the document's seller in SELLER_ROW mode and otherwise falls back to
		// the fixed name from config, when one is set.
		if(printMode==Defaults.SELLER_ROW && seller != null)
			table.addRow(new Object[]{"Vendedor", seller.name});
		else if (config.sellerName.length()>0)
			table.addRow(new Object[]{"Vendedor", config.sellerName});

		renderer = new TableRenderer(table);
		
		renderer.setColumns(Util.columnWidths(divisor + 3, region.right, new int[] {46, 54}));
		renderer.setFont(new Font(config.fontName, Font.PLAIN, config.clientFontSize));
		renderer.rowHeight = config.clientFontSize + 3;
		
		// Row 0 is the title row, or the revision row when the title is in the header; if neither
		// exists, row 0 is the issue date and stays plain.
		if(config.titleInHeader == 0 || document.revision > 0) 
		{
			renderer.setBold(0, 0);
			renderer.setBold(0, 1);
		}
		// The seller row was the last one added, so rowCount() - 1 locates it.
		if(printMode==Defaults.SELLER_ROW && seller != null)
			renderer.setBold(table.rowCount()-1, 0);
		if(monedaRow != -1)
			renderer.setBoldRow(monedaRow);
		
		block = new Block(divisor + 3, config.pageWidth - margin);
		block.setFonts(null,  new Font(config.fontName, Font.PLAIN, config.clientFontSize));
		block.setRenderer(renderer);
		region.add(block);
		
		nDets.add(region);
		
       		// The intro note from config is printed for every type except purchases.
       		if(document.type!=TipoDocumento.PURCHASE){
       			Note2 nDet2 = new Note2(margin + 5, config.pageWidth - margin - 5);
       			nDet2.setFont(new Font(config.fontName, Font.PLAIN, 10));
       			nDet2.setText(config.introNote);
       			nDets.add(nDet2);
       		}
			
		// PRODUCTOS Y SUBGRUPOS
		addProductSections(nDets);

		// Totales

		table = new Table();
		// Totals table: right-aligned labels and amounts, with only the label column wrapping.
		table.setColumnCount(2);
		table.setWrap(0, true);
		table.setAligns(new int[] {Util.ALIGN_RIGHT, Util.ALIGN_RIGHT});
		
		// The subtotal and the discount and charge lines appear only when the document has
		// non-zero discounts or charges.
		if (document.totals.discounts.compareTo(BigDecimal.ZERO) != 0 ||
			document.totals.charges.compareTo(BigDecimal.ZERO) != 0) {
			table.addRow(new Object[]{"SubTotal " + Util.currencySymbol(document.currency), Util.format(Util.toCurrency(document.subtotal(), document.currency))});
			
			// Discount and charge lines are the non-product entries of the first subgroup of group
			// 0, read from last to first. addProductSections starts at group 1, so group 0 never
			// prints as a product section.
			Vector productos = ((Subgrupo)((Grupo)document.groups.get(0)).subgroups.get(0)).items;
			for(int i=productos.size()-1 ; i >= 0 ; i--) {
				LineItem det = (LineItem)productos.get(i);
				
				if(Product3.isProduct(det.kind))
					continue;
				
				String nombre = det.description;
				// The net or exempt suffix is added only when the document mixes taxed and exempt
				// lines.
				if(document.hasTaxed() && document.hasExempt()) {
					if(det.tax.exempt == 0)
						nombre += " (neto)";
					else
						nombre += " (exento)";
				}
				
				nombre += " " + Util.currencySymbol(document.currency);
				// Kind 1 prints as a positive amount; any other non-product kind prints with a
				// leading minus.
				if(det.kind == 1) {
					table.addRow(new Object[]{nombre, Util.format(Util.toCurrency(det.amount, document.currency))});
					
				}
				else {
					table.addRow(new Object[]{nombre, "-" + Util.format(Util.toCurrency(det.amount, document.currency))});
				}
			}
		}
		
		// The exempt row is shown only when the exempt total is non-zero; the net, VAT and total
		// rows are always shown.
		if(document.totals.exempt.compareTo(BigDecimal.ZERO) != 0) {
			table.addRow(new Object[]{"Exento " + Util.currencySymbol(document.currency), Util.format(Util.toCurrency(document.totals.exempt, document.currency))});
		}
		
		
		table.addRow(new Object[]{"Neto " + Util.currencySymbol(document.currency), Util.format(Util.toCurrency(document.totals.net, document.currency))});
		
		// A vatRate of 19 gives the label "19% IVA " followed by the currency symbol.
		String nombre = Util.formatDecimal(document.totals.ivaRate,0) + "% IVA " + Util.currencySymbol(document.currency);
		table.addRow(new Object[]{nombre, Util.format(Util.toCurrency(document.totals.iva, document.currency))});
		
		// impuestos adicionales
		Vector desgloses = DesgloseImpuesto.compute(document.currency,document.items(), document.taxOptions, document.totals.ivaRate);
		
		for(int i=0; i < desgloses.size(); i++) {
			DesgloseImpuesto desglose = (DesgloseImpuesto)desgloses.get(i);
			table.addRow(new Object[]{desglose.name + " " + Util.currencySymbol(document.currency), Util.format(Util.toCurrency(desglose.amount,document.currency))});			
		}
		
		table.addRow(new Object[]{"Total " + Util.currencySymbol(document.currency), Util.format(Util.toCurrency(document.totals.total, document.currency))});
		
		// The label column is as wide as the widest label in 10-point text, plus 12.
		int width = 0;
		for(int i=0; i < table.rowCount(); i++) {
			int nWidth = UtilI.textWidth("" + table.valueAt(i, 0), new Font(config.fontName, Font.PLAIN, 10));	
			if(nWidth > width) 
				width = nWidth; 
		}
		table.setWidth(0, width + 12);
		table.setWidth(1, Defaults.scale(26));
		
		// The notes get what is left of the content width. Example: pageWidth 600, margin 15,
		// widest label 88, amount column 26: 600 - 30 - 100 - 26 - 5 = 439.
		int noteWidth = config.pageWidth - 2*margin - (width+12) - Defaults.scale(26) - 5;
		
		Block block2 = new Block(margin + noteWidth + 5, config.pageWidth - margin);
		block2.setFonts(null, new Font(config.fontName, Font.PLAIN, 10));
		renderer = new TableRenderer(table);
		renderer.setLeft(margin + noteWidth + 5);
		renderer.rowHeight = 13;
		block2.setRenderer(renderer);
		
		Note nota = new Note(margin, margin + noteWidth, document.notes);		
		nota.setFont(new Font(config.fontName, Font.PLAIN, 10));
		// The note is given the full height of the totals block, so the two sit side by side in
		// region2 with matching height.
		nota.setHeight(block2.heightOf(0,0,block2.rowCount()-1));
		nota.setBold(document.boldNotes == 1);
		
		Region region2 = new Region(margin, config.pageWidth - margin);
		region2.add(nota);
		region2.add(block2);
		nDets.add(region2);

		// Closing text and the closing note from config are skipped for purchases; the document's
		// closing text is framed, the config note is not.
		if(document.type!=TipoDocumento.PURCHASE){
			if(document.closingText.length() > 0) {
				Note2 nDet5 = new Note2(margin + 5, config.pageWidth - margin - 5);
				nDet5.setFont(new Font(config.fontName, Font.PLAIN, 10));
				nDet5.setText(document.closingText);
				nDet5.setFramed();
				nDets.add(nDet5);
			}
					
			if(config.closingNote.length() > 0) {
				Note2 nDet13 = new Note2(margin + 5, config.pageWidth - margin - 5);
				nDet13.setFont(new Font(config.fontName, Font.PLAIN, 10));
				nDet13.setText(config.closingNote);
				nDets.add(nDet13);
			}
		}

		// firmas al pié
		Vector userData = new Vector();
		
		// The seller signature block is added only when the effective print mode counts as signed
		// and a seller was loaded.
		if(Defaults.isSigned(printMode) && seller != null) {	
			// Line modes draw a signature line; greeting modes add "Atentamente:" above the name.
			boolean sinNumero = printMode == Defaults.SIGN_LINE || printMode == Defaults.SIGN_GREETING_LINE;
			String nombre2 = "";
			if(printMode == Defaults.SIGN_GREETING || printMode == Defaults.SIGN_GREETING_LINE)
				nombre2 = "Atentamente:";
			
			Vector nombres = new Vector();
			nombres.add(seller.name);			

			// The per-seller title wins over config's title, and neither is added when empty.
			if(quoteExtra!=null && quoteExtra.signatureTitle.length() > 0)
				nombres.add(quoteExtra.signatureTitle);
			else if(config.signatureTitle.length() > 0)
				nombres.add(config.signatureTitle);
	
			
			// The signature goes left or right according to config, and client acceptance is
			// placed on the opposite side.
			ItemLine nDet10 = new ItemLine(nombre2, sinNumero, nombres);
			
			//firma izquierda
			if(config.signatureLeft == 1)
				nDet10.setX(margin + 5);
			else
				nDet10.setX(config.pageWidth - margin - 150);
					
			if(signatureImage != null)
				nDet10.setImage(signatureImage);

			userData.add(nDet10);
		}
		
		// The acceptance block always has a signature line with blank "Nombre:" and "RUT:" fields.
		if(config.clientAcceptance == 1) {
			Vector nombres = new Vector();
			nombres.add("Nombre:");
			nombres.add("RUT:");
			
			ItemLine nDet11 = new ItemLine("Aceptación del Cliente:", true, nombres);
			if(config.signatureLeft == 1)
				nDet11.setX(config.pageWidth - margin - 140);
			else
				nDet11.setX(margin + 5);		
			userData.add(nDet11);
		}
		
		// Signature and acceptance share one list block; nothing is added when both are off.
		if(userData.size() != 0) {
			ListBlock userBlock = new ListBlock(margin + 5, config.pageWidth - margin - 5);
			userBlock.setFont(new Font(config.fontName, Font.PLAIN, 9));
			// The loop body is empty: each item is added in the update clause.
			for(Iterator it = userData.iterator(); it.hasNext(); userBlock.add((ItemLine)it.next()));
			nDets.add(userBlock);
		}
				
		// The acceptance note in small type prints only together with the acceptance block.
		if(config.clientAcceptance == 1 && config.acceptanceNote.length() != 0) {
			Note2 nDet13 = new Note2(margin + 5, config.pageWidth - margin - 5);
			nDet13.setFont(new Font(config.fontName, Font.PLAIN, 8));
			nDet13.setText(config.acceptanceNote);
			nDets.add(nDet13);
		}
		
		// FOOTER
		Footer foot = new Footer(margin, config.pageWidth - margin);
		foot.setFont(new Font(config.fontName, Font.PLAIN, 9));	
			
		// Footer text is the two shared footer values followed by either the custom or the default
		// footer from config.
		foot.add(TipoDocumento.footerLeft);			
		foot.add(TipoDocumento.footerRight);			
		
		if(config.customFooterEnabled == 1)
			foot.add(config.customFooter);
		else
			foot.add(config.defaultFooter);
			
		// The footer is appended before the optional detail pages, which therefore come after it.
		nDets.add(foot);
		
   		// PÁGINAS OPCIONALES
		if(document.withImages == 1 && config.detailPages == 1 && !preview)
			addDetailPages(document, nDets);
	}
	
	/**
	 * Appends a page break, a caption and one block per product that has an image or detail text.
	 * Precondition: images was loaded by setDocument and lines up with det.items(), since both
	 * passes read it by item position.
	 */
	private void addDetailPages(DetailSelection det, Vector nDets) {
		// First pass only counts, so nothing is appended when no product has an image or details
		// and the caption can be singular or plural.
		int details = 0;

		// primera pasada: computar total de nDets
		if(det.withImages == 1 && !preview) {
			for(int u=0; u < det.items().size(); u++) {
				LineItem detItem = (LineItem)det.items().get(u);
				
				// Both passes stop at the first non-product item, so products listed after it are
				// not considered.
				if(!Product3.isProduct(detItem.kind))
					break;

				if(images.get(u) != null || detItem.details.length() != 0)
					details++;
			}
		}
		
		if(details == 0)
			return;

		// segunda pasada: agregar nDets
		// page break
		PageBreak nDet1 = new PageBreak(margin, config.pageWidth - margin);
		// Forces the detail section to start on a fresh page.
		nDet1.newPage = true;
		nDets.add(nDet1);
			
		Note2 nDet2 = new Note2(margin, config.pageWidth - margin);
		// With exactly one product counted, the caption is singular.
		if(details == 1)
			nDet2.setCaption("MÁS DETALLE DEL PRODUCTO");
		else
			nDet2.setCaption("MÁS DETALLE DE LOS PRODUCTOS");
		nDet2.setCaptionFont(new Font(config.fontName, Font.BOLD, 12));
		nDet2.setAlignment(true, Util.ALIGN_CENTER);
		nDets.add(nDet2);

		for(int u=0; u < det.items().size(); u++) {
			LineItem detItem = (LineItem)det.items().get(u);
				
			if(!Product3.isProduct(detItem.kind))
				break;

			// Only kind 0 gets a block here, although the first pass counted every product kind.
			if(detItem.kind != 0)
				continue;

			if(images.get(u) == null && detItem.details.length() == 0)
				continue;
		
			Block block = new Block(margin, config.pageWidth - margin);
			block.setFonts(new Font(config.fontName, Font.BOLD, 8), new Font(config.fontName, Font.PLAIN, 8));
			
			Table table = new Table();
			table.setColumnCount(2);
			
			// u + 1 is the item's position in det.items(), the same number shown in the "No."
			// column.
			table.addRow(new Object[] {"Nro. Ítem", "" + (u+1)});
			table.addRow(new Object[] {"Código", detItem.code});
		
			// The text starts just past the image column: margin + scale(37) + 5, plus another 5.
			TextBlock nDet3 = new TextBlock(margin + Util.scale(37) + 5 + 5, config.pageWidth - margin - 2);
			Vector text = new Vector();
			TextRun detRun = new TextRun();
			detRun.fontName = config.fontName;
			detRun.size = 9;
			detRun.text = detItem.description;
			if(detItem.details.length() != 0 || detItem.datasheetUrl.length() != 0)
				detRun.text = detRun.text + "//";
			detRun.style = 1;
			text.add(detRun);
			
			if(detItem.details.length() != 0)	{
				TextRun detailRun = detRun.copy();
				detailRun.style = 0;
				detailRun.text = detItem.details;
					
				if(detItem.datasheetUrl.length() != 0)
					detailRun.text = detailRun.text + "//";
	
				text.add(detailRun);
			}
				
			if(detItem.datasheetUrl.length() != 0) {
				TextRun labelRun = detRun.copy();
				labelRun.style = 0;
				labelRun.text = "//ficha técnica en://";
				text.add(labelRun);
				
				TextRun linkRun = detRun.copy();
				linkRun.text = detItem.datasheetUrl;
				linkRun.link = 1;
				linkRun.url = detItem.datasheetUrl;
				text.add(linkRun);
			}
						
			nDet3.setRuns(text);
			nDet3.padding = 2;
			
			// Without an image the first cell is left blank, so the text stays in its column.
			if(images.get(u) != null) {
				ImageBlock imageBlock = new ImageBlock(margin, margin + Util.scale(37) + 5);
				imageBlock.setImage((BufferedImage)images.get(u));		
				table.addRow(new Object[] {imageBlock, nDet3});
			}
			else
				table.addRow(new Object[] {"", nDet3});
				
			table.setAligns(new int[] {Util.ALIGN_LEFT, Util.ALIGN_LEFT});
			// The two widths add up to the content width: image column scale(37) + 5, text column
			// the rest.
			table.setWidths(new int[] {Util.scale(37) + 5, config.pageWidth - 2*margin - (Util.scale(37) + 5)});
			table.setWrap(1, true);
	
			TableRenderer part1 = new TableRenderer(table);
			part1.setHeaderFont(new Font(config.fontName, Font.BOLD, 8));
			part1.setFont(new Font(config.fontName, Font.PLAIN, 8));
			part1.rowHeight = 13;
			part1.setLeft(margin);
			
			// The "Nro. Ítem" and "Código" labels are bold.
			part1.setBold(0, 0);
			part1.setBold(1, 0);
				
			block.setRenderer(part1);
			nDets.add(block);
		}
	}	
	
	/** agregar nDets de productos */
	private void addProductSections(Vector nDets) {
		// Counts items across every group and subgroup, starting at 0 for the first item; it
		// indexes images, so image order must follow this traversal.
		int run = -1;

		// Starts at group 1 because group 0 feeds the discount and charge rows of the totals.
		for(int h=1; h < document.groups.size(); h++) {
			Grupo group1 = (Grupo)document.groups.get(h);
				
			// título en negrito
			Note2 nDet2 = new Note2(margin, config.pageWidth - margin);
			nDet2.setFont(new Font(config.fontName, Font.BOLD, 10));
			
			// Only a preview substitutes "Sin título"; a printed document shows the title as is,
			// even when empty.
			if(preview && group1.title.length() == 0)
				nDet2.setText("Sin título");
			else
				nDet2.setText(group1.title);
			
			
			nDet2.heading = true;
                        
			nDets.add(nDet2);
			
			for(int i=0; i < group1.subgroups.size(); i++) {
                                Vector pictures = new Vector();
				Vector dets = new Vector();
                                Vector blocks = new Vector();
                                
				Block block2 = new Block(margin, config.pageWidth - margin);
				// Product blocks may split across pages when printing, but not in preview.
				block2.setSplittable(!preview);
				block2.setFonts(new Font(config.fontName, Font.BOLD, 10), new Font(config.fontName, Font.PLAIN, config.detailFontSize));
				Subgrupo subGroup = (Subgrupo)group1.subgroups.get(i);
				Table table = new Table();
                               
				// Each row must hold exactly 14 values in the header order set after this loop,
				// from "No." to "Monto".
				for(int u=0; u < subGroup.items.size(); u++) {
						
					run++;
					
					LineItem detItem = (LineItem)subGroup.items.get(u);
						
					Vector nDets5 = new Vector();
					// The item number is its position in the whole document, not within the
					// subgroup.
					nDets5.add(Integer.valueOf(document.items().indexOf(detItem)+1));								

					// Supplier and margin values are filled only in preview, with costs shown and
					// the permission check passing; otherwise both cells stay empty and the
					// columns are hidden below.
					if(preview && AppContext.showCosts && Permisos.has(713)){
						if(detItem.supplierId!=0){
							String supplier;
							try{
								supplier = AppContext.PrintConfigDao.supplierName(AppContext.session, detItem.supplierId);
							}catch (Exception e) {
								UtilI.showError(dialog, e);				
									// A failed supplier lookup shows the error and abandons the
									// remaining sections.
									return;
								}
							nDets5.add(supplier);
						}
						else
							nDets5.add("");
							
						// The margin is line total minus line cost, rounded to 0 decimals, and is
						// shown only when the item has a non-zero cost.
						if(detItem.cost.compareTo(BigDecimal.ZERO)!=0)
							nDets5.add(Util.format(Util.round(detItem.total.subtract(detItem.lineCost),0)));
						else
							nDets5.add("");
					}
					else{
						nDets5.add("");
						nDets5.add("");
					}
                                            if (detItem.attributes.size() > 0)
                                            {
                                                 // A "QBLI" property is appended to the code as
                                                 // "//QBLI-" plus its value, or printed alone as
                                                 // "QBLI-" plus its value when the code is empty.
                                                 String qbli=detItem.property("QBLI");
                                                 if(qbli != null){
                                                     if(detItem.code.length()==0)
                                                         nDets5.add("QBLI-" + qbli);
                                                     else
                                                     nDets5.add(detItem.code + "//QBLI-" + qbli);
                                                 }
                                                 else
                                                      nDets5.add(detItem.code);
                                            }
                                            else
                                                nDets5.add(detItem.code);
                                           

					nDets5.add(detItem.codeB);
					nDets5.add(detItem.codeC);
					String amount1="";
					// Quantities below 10 get a leading zero, so 5 prints as "0" followed by the
					// formatted 5.
					if(detItem.quantity.compareTo(new BigDecimal("10"))<0){
						amount1="0"+Util.format(Util.scaled(detItem.quantity, Table.quantityDecimals));
					}
					else
						amount1 = Util.format(Util.scaled(detItem.quantity, Table.quantityDecimals));
						
					nDets5.add(amount1);
					nDets5.add(detItem.unit);

					// A zero width prints the free dimension text; dimension mode 0 prints width x
					// height with the unit, plus the area.
					if(detItem.width.compareTo(BigDecimal.ZERO) == 0) {
						nDets5.add(detItem.dimensionText);
						nDets5.add("");	
					}
					else if(detItem.dimensionMode == 0) {
						String nMeasure1 = Util.formatDimension(detItem.width) + " x " + 
							Util.formatDimension(detItem.height);
						
						if(detItem.dimensionUnit == LineItem.UNIT_CM)
							nMeasure1 += " cms";
						else if (detItem.dimensionUnit == LineItem.UNIT_MM)
							nMeasure1 += " mm";
						else
							nMeasure1 += " m";
						
						nDets5.add(nMeasure1);
						// The area is rounded to 0 decimals and gets the same leading zero below
						// 10.
						String amount2 = Util.format(Util.scaled(detItem.area, 0));
						if(detItem.area.compareTo(new BigDecimal(10))<0)
							amount2="0"+amount2;
						
						nDets5.add(amount2);

					}
					else {
						String amount2 = Util.format(Util.scaled(detItem.area, 0));
                                                if(detItem.area.compareTo(new BigDecimal(10))<0)
							amount2="0"+amount2;
						
						nDets5.add("");
						nDets5.add(amount2);
					}
					
					// agregar celda para descripción/foto
					if(document.withImages == 1 && config.detailPages == 0 && !preview) {
						
						// Inline pictures only when the document has images, detail pages are off
						// and it is not a preview; otherwise the cell is just the description. The
						// bounds given here are placeholders, replaced once the column positions
						// are known below.
						Block nDet3 = new Block(0, 100);
						ImageBlock imageBlock = new ImageBlock(0, 100);
						imageBlock.setImage((BufferedImage)images.get(run));
			
						TextBlock nDet4 = new TextBlock(0, 100000000);
							
						Vector text = new Vector();
						//entre la descripcion, el detalle y la url de la ficha tecnica aparece el dobleslash
						TextRun detRun = new TextRun();
						detRun.fontName = config.fontName;
						// The inline description is one point larger than the detail font.
						detRun.size = config.detailFontSize + 1;
						detRun.text = detItem.description;
						if(detItem.details.length() != 0 || detItem.datasheetUrl.length() != 0)
							detRun.text = detRun.text + "//";
						detRun.style = 1;
						text.add(detRun);
						
						if(detItem.details.length() != 0) 
						{
							TextRun detailRun = detRun.copy();
							detailRun.style = 0;
							detailRun.text = detItem.details;
							
							if(detItem.datasheetUrl.length() != 0)
								detailRun.text = detailRun.text + "//";
		
							text.add(detailRun);
						}
						if(detItem.datasheetUrl.length() != 0) {
							TextRun labelRun = detRun.copy();
							labelRun.style = 0;
							labelRun.text = "//ficha técnica en://";
							text.add(labelRun);
							
							TextRun linkRun = detRun.copy();
							linkRun.text = detItem.datasheetUrl;
							linkRun.link = 1;
							linkRun.url = detItem.datasheetUrl;
							text.add(linkRun);
						}
						nDet4.setRuns(text);
						nDet4.padding = 2;
						
						Table imageTable = new Table();
						imageTable.setColumnCount(2);
						
						// With no image the row has only the text; with imageBelowText the image
						// gets its own row under the text; otherwise the image sits left of the
						// text.
						if(images.get(run) == null)
							imageTable.addRow(new Object[] {nDet4});
						else if(config.imageBelowText == 1) {
							imageTable.addRow(new Object[] {nDet4});
							imageTable.addRow(new Object[] {imageBlock});
						}
						else
							imageTable.addRow(new Object[] {imageBlock, nDet4});
						TableRenderer imageRender = new TableRenderer(imageTable);
						imageRender.setHeaderFont(new Font(config.fontName, Font.BOLD, config.detailFontSize));
						imageRender.setFont(new Font(config.fontName, Font.PLAIN, config.detailFontSize));
						imageRender.rowHeight = config.detailFontSize+3;
						imageRender.setLeft(margin);
						imageRender.padding = 0;
						nDet3.setRenderer(imageRender);
						nDets5.add(nDet3);
					
						// Kept in three parallel lists so that, after the table is measured, the
						// loop near the end can move each cell into the description column.
						pictures.add(imageBlock);
						dets.add(nDet4);
                                                blocks.add(nDet3);
					}
					else
						nDets5.add(detItem.description);

					nDets5.add(Util.formatPrice(detItem.unitPrice, document.currency, Table.priceDecimals));
						
					// A percentage discount takes precedence over an amount discount; with
					// neither, the cell is empty.
					if(detItem.discountPercent.compareTo(BigDecimal.ZERO) != 0)
						nDets5.add("-" + Util.formatDecimal(detItem.discountPercent,2) + "%");
					else if(detItem.discountAmount.compareTo(BigDecimal.ZERO) != 0)
						nDets5.add("-" + Util.formatPrice(detItem.discountAmount, document.currency, Table.priceDecimals));
					else
						nDets5.add("");
					
					nDets5.add(Util.format(Util.toCurrency(detItem.amount, document.currency)));
					table.appendRow(nDets5);
				}
                                
                              
				// An empty subgroup still gets one row of 14 blanks, drawn at zero height below,
				// so its table keeps a row.
				if(subGroup.items.size() == 0) {
					Vector nDets4 = new Vector();
					for(int j=0; j < 14; j++)
						nDets4.add("");

					table.appendRow(nDets4);
				}
	
				table.setHeaders(new String[] {"No.", "Proveedor","Margen","Código", "Cód(b)", "Cód(c)", "Cantidad", "Uni.", "Dimensiones", "M2", "Descripción", "Precio U.", "desc", "Monto"});						
				table.setWrap(3, true);
				table.setWrap(4, true);
				table.setWrap(5, true);

				// The description column starts at width 1 in every size preset; stretch later
				// gives it the remaining width of the block.
				table.setWrap(10, true);
				//setear el ancho de las columnas según el tamaño de fuente
				if(config.detailFontSize == 8)
					table.setWidths(new int[] {10, 32, 19, 24, 24, 24, 20, 15, 31, 20, 1, 22, 16, 22});
				else if(config.detailFontSize == 9) 
					table.setWidths(new int[] {10, 36, 21, 27, 27, 27, 21, 17, 34, 22, 1, 24, 16, 24});
				else
					table.setWidths(new int[] {10, 40, 24, 30, 30, 30, 22, 19, 37, 24, 1, 25, 16, 25});

				if(LineItem.wideDescription(document.columns()))
					table.setWidth(11, table.column(10).width);

				// columnas con alineación especial
				int[] xAligns2 = new int[] {Util.ALIGN_CENTER, Util.ALIGN_LEFT, Util.ALIGN_RIGHT, Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_LEFT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT};
				table.setAligns(xAligns2);


				// Price hiding applies only to printed output: a subgroup that hides prices drops
				// those columns entirely, while single items marked hidePrice have their cells
				// blanked.
				if(!preview) {
					if (subGroup.hidesPrices())
					{
						table.setHidden("Cantidad",true);
						table.setHidden("Uni.",true);
						table.setHidden("Dimensiones",true);
						table.setHidden("M2",true);
						table.setHidden("Precio U.",true);
						table.setHidden("desc",true);
						table.setHidden("Monto",true);	
					}
					else{
						for(int l=0; l<subGroup.items.size();l++){
							if(((LineItem)subGroup.items.get(l)).hidePrice==1){
								table.setValue(l, "Cantidad", "");
								table.setValue(l, "Uni.", "");
								table.setValue(l,"Dimensiones","");
								table.setValue(l,"M2","");
								table.setValue(l,"Precio U.","");
								table.setValue(l,"desc","");
								table.setValue(l,"Monto","");
							}
						}
					}
				}
                // Supplier and margin columns stay only in preview with costs shown and the
                // permission check passing.
                if(!preview || !AppContext.showCosts || !Permisos.has(713)){
					table.setHidden("Margen",true);
					table.setHidden("Proveedor",true);
				}
				// ocultar grupo y/o columnas no utilizadas
					if(subGroup.showNumber == 0)
						table.setHidden("No.", true);					

					// Without codes, all three code columns are hidden; otherwise exactly one
					// stays: code B or C if config selects it, else the main code.
					if(subGroup.showCode == 0)  {
						table.setHidden("Código", true);			
						table.setHidden("Cód(b)", true);	
						table.setHidden("Cód(c)", true);	
					}
					else if(config.showCodeB == 1) {
						table.setHidden("Código", true);			
						table.setHidden("Cód(c)", true);
					}
					else if(config.showCodeC == 1) {
						table.setHidden("Código", true);
						table.setHidden("Cód(b)", true);
					}
					else
					{
						table.setHidden("Cód(b)", true);			
						table.setHidden("Cód(c)", true);
					}

					if(subGroup.showUnit == 0)
						table.setHidden("Uni.", true);
				
					if(subGroup.showDiscount == 0) 
						table.setHidden("desc", true);

                                    // Dimension mode decides which of quantity, dimensions, area
                                    // and price stay. Area modes can relabel the price header when
                                    // pricing is per area, and CM2 also renames the area column.
                                    if(subGroup.dimensionMode == 0) {
						table.setHidden("Dimensiones", true);					
						table.setHidden("M2", true);
					}
					
					else if(subGroup.dimensionMode == Subgrupo.MODE_NO_PRICE) {
						table.setHidden("Dimensiones", true);	
						table.setHidden("M2", true);
						table.setHidden("Precio U.", true);
					}
					
					else if(subGroup.dimensionMode == Subgrupo.MODE_DIMENSIONS) {
							table.setHidden("M2", true);
					}
					
					
					else if(subGroup.dimensionMode == Subgrupo.MODE_M2) {
						if(subGroup.pricePerArea == 1) {
							int row = table.indexOf("Precio U.");							
							table.setHeader(row, "$ x M2");
						}
					}
					
					else if(subGroup.dimensionMode == Subgrupo.MODE_CM2) {
						if (subGroup.pricePerArea == 1)  {
						int row = table.indexOf("Precio U.");							
						table.setHeader(row, "$ x CM2");
						}
						
						int row2 = table.indexOf("M2");
						table.setHeader(row2, "CM2");
					}
                                        
                                        else if(subGroup.dimensionMode == Subgrupo.MODE_LINEAR) {	
						table.setHidden("M2", true);
						
					}
					else {
						// Any other mode hides quantity, dimensions, area and amount.
						table.setHidden("Cantidad", true);					
						table.setHidden("Dimensiones", true);					
						table.setHidden("M2", true);
						table.setHidden("Monto", true);					
					}
				
				
				// When printing, code columns unused anywhere in the document are hidden as well.
				if(!preview) {
					if(!LineItem.usesCode(document.columns()))	
						table.setHidden("Código", true);
					if(!LineItem.usesClientCode(document.columns()))
						table.setHidden("Cód(c)", true);
					if(!LineItem.usesCodeB(document.columns()))
						table.setHidden("Cód(b)", true);
				}
				
				// generar renderer y forzar scaling en ciertos campos
				Vector blockHeight1 = new Vector();
				blockHeight1.add("Descripción");
				// Description absorbs the block width left over by the visible columns, which is
				// why its width presets are 1.
				table.stretch(blockHeight1, block2.right - block2.left);			
				int cod = table.indexOf("Descripción");
				table.column(cod).shrinkToFit = config.scaleDescription == 1;

				if(preview) {
					table.column(cod).highlight = true;
					int prov = table.indexOf("Proveedor");
					if(prov != -1)
						table.column(prov).highlight=true;
				}
			
				TableRenderer detRend = new TableRenderer(table);
				detRend.setLeft(block2.left);			
				detRend.rowHeight = config.detailFontSize + 3;
				
				// An empty subgroup's blank row takes no height.
				if(subGroup.items.size() == 0)
					detRend.rowHeight = 0;

				block2.setRenderer(detRend);
				
				// actualizar segunda secuencia de presentación
				for(int j=0; j < blocks.size() ; j++) {
					Block skel = (Block)blocks.get(j);
					ImageBlock imageBlock = (ImageBlock)pictures.get(j);
					TextBlock nDet4 = (TextBlock)dets.get(j);

					int[] iPositions = detRend.columnPositions();
						
					// The cell spans the description column, from its start to the start of the
					// next column.
					skel.setBounds(iPositions[cod], iPositions[cod+1]);
                                        if (config.imageBelowText==1) 
                                        {
                                            // Below-text layout: the image is scale(39) - 1 wide
                                            // and the text is indented by scale(1) + 1; side
                                            // layout: the image takes scale(37) + 5 and the text
                                            // the rest.
                                            imageBlock.setBounds(iPositions[cod]+1, iPositions[cod] + Util.scale(39));
                                            nDet4.setBounds(iPositions[cod]+1+Defaults.scale(1), iPositions[cod+1]);
                                        }
                                        else
                                        {
                                            imageBlock.setBounds(iPositions[cod], iPositions[cod] + Util.scale(37) + 5);
                                            nDet4.setBounds(iPositions[cod] + Util.scale(37) + 5, iPositions[cod+1]);
                                        }
					// Setting the same runs again makes the text block lay them out again within
					// its new bounds.
					nDet4.setRuns(nDet4.getRuns());	// forzar scaling
				}				
				nDets.add(block2);
			}
			
			// A subtotal line follows the group's last subgroup when the group asks for it.
			if(group1.showSubtotal == 1) {
				SubtotalLine nDet4 = new SubtotalLine(margin, config.pageWidth - margin);
				nDet4.separated = true;
				nDet4.setLabel("SubTotal " + Util.currencySymbol(document.currency));
				nDet4.amount = Util.toCurrency(group1.subtotal, document.currency);
				nDet4.setFont(new Font(config.fontName, Font.PLAIN, 9));
				nDets.add(nDet4);
			}
		}				
	}


	
	
	/**
	 * Loads the print settings, fills config's defaults and attaches the preview panel; a loading
	 * error is shown in a dialog.
	 */
	public QuotePrinter(JDialog dialog, JPanel panel) {
		try {
			config = AppContext.PrintConfigDao.loadDefaults(AppContext.session);
		}
		catch(Exception e) {
			UtilI.showError(dialog, e);				
		}

		// establecer valores por omisión
		config.setDefaults();
		
		initPanel(dialog, panel);
	}

	/**
	 * Uses the given settings as they are, without filling defaults.
	 */
	public QuotePrinter(JDialog dialog, JPanel panel, Defaults config) {
		this.config = config;		
		initPanel(dialog, panel);
	};	
	
	
	/**
	 * A null panel leaves the object without a preview, as used for drafts; otherwise a preview
	 * panel is inserted first in the given panel.
	 */
	private void initPanel(JDialog dialog, JPanel panel) {
		this.dialog = dialog;

		// para cuando se usa el objeto para generar borrador (loadDraft)
		if(panel == null)
			return;

		this.panel = new PreviewPanel6(this, dialog, true, false, TipoDocumento.defaultZoom);
		panel.add(this.panel, 0);
		// pack sizes the panel, so its size can be read for scaling.
		dialog.pack();	// forzar cálculo de tamaño de panel
		
		// forzar escala de vista preliminar según el tamaño de panel según el caso
		int width = this.panel.getSize().width;
		int height = this.panel.getSize().height;

		int dWidth = config.pageWidth;
		int dHeight = config.pageHeight;

		// Fits the page inside the panel keeping its aspect ratio. Example: panel 300x500, page
		// 600x800: 500*600 > 800*300, so width 299 and height 800*299/600 = 398.
		if(height*dWidth > dHeight*width) {
			scaledWidth = width-1;
			scaledHeight = dHeight * scaledWidth / dWidth;
		}
		else {
			scaledHeight = height-1;
			scaledWidth = dWidth * scaledHeight / dHeight;
		}
		
		this.panel.setPreferredSize(new Dimension(scaledWidth, scaledHeight));
		
		panel.setLayout(new FlowLayout());
		this.panel.repaint();
	}
	
	/**
	 * Types with several print sources get a dialog that offers them; others get the plain
	 * preview. Returns false after showing any error.
	 */
	public boolean showInViewer() {
		try {
			if(TipoDocumento.multiSourceTypes.contains(document.type)) {
				Vector sources = AppContext.documentService.printSources(AppContext.session);
				PreviewDialogs.showWithSources("Cotización " + document.number, this, sources, new PrintOrigin(),
					new PageSize(config.pageWidth, config.pageHeight, config.landscape == 1),
					TipoDocumento.typeInfo(document.type).printerName, true);
			}
			else
				PreviewDialogs.show(dialog, "Cotización " + document.number, this, config.pageWidth, config.pageHeight,
					config.landscape == 1, TipoDocumento.typeInfo(document.type).printerName);

			return true;
		}
		catch(Exception e) {
			UtilI.showError(dialog, e);	
			return false;
		}
	}
        
	/** imprimir formato de cotización */
	public int print(Graphics g, PageFormat pf, int page) throws PrinterException
	{
		// Page indexes start at 0; any index at or past the page count ends the job.
		if(page+1 > pages.size())
			return NO_SUCH_PAGE;
	
		Graphics2D g2d = (Graphics2D)g;		
		if(Programa.debugMode)
			g2d.scale(.5, 1);
		
		// obtener tamaño del papel
		int width = config.pageWidth;
		int height = config.pageHeight;
	
		// definir tamaño del papel
		Paper paper = pf.getPaper();				
		// Paper size and imageable area are set to the full page in the same units as the layout.
		paper.setSize(width * 1.0, height * 1.0);
		paper.setImageableArea(0.0, 0.0, width * 1.0, height * 1.0);
                
		// Drawing is shifted by the configured offsets and clipped to one page.
		g2d.translate(config.offsetX, config.offsetY);
		g2d.setClip(0, 0, width, height);
		paintPage(g2d, page);
		
		return Printable.PAGE_EXISTS;
	}
	
        private void paintPage
            (Graphics2D g2d, int page)
        {
            // dibujar imagen de fondo
            if(TipoDocumento.background != null) 
            {
                    // The background is fitted to pageWidth minus three margins and centred; it
                    // moves down scale(6) when unsigned and another scale(2) when there is no
                    // right footer.
                    ImageSize origSize = UtilI.fitImage(TipoDocumento.background, config.pageWidth-3*margin);
                    int y = config.pageHeight / 2 - origSize.height / 2 ;
                    if(!Defaults.isSigned(printMode))
                            y+=Defaults.scale(6);
                    if(TipoDocumento.footerRight==null)
                            y+=Defaults.scale(2);
                    g2d.drawImage(TipoDocumento.background, 											
                            config.pageWidth / 2 - origSize.width / 2, y, 
                            origSize.width, origSize.height, null);
            }
            
            g2d.setColor(Color.black);
            
            // dibujar nDets
            layout.paint(g2d, topMargin, page);
        }
	
        /**
         * Draws only page 0 without the background; does nothing before a layout exists.
         */
        public void paint(Graphics2D g2d)
        {
            if(layout==null)
                return;
            
            g2d.setColor(Color.black);
            layout.paint(g2d, topMargin, 0);
        }
        
	/**
	 * Writes every page to a PDF at the configured page size, painting each through a template's
	 * Graphics2D with the same paintPage used for printing.
	 */
	public void exportPdf(String comprobantePdf) throws Exception
	{
		Document document = new Document(new Rectangle(config.pageWidth, config.pageHeight));
		FileOutputStream out = new FileOutputStream(comprobantePdf);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		try {
		document.open();
		
		PdfContentByte cb = writer.getDirectContent();
		
		for(int i = 0 ; i < getPageCount() ; i++) {
			// Every page after the first starts with a new PDF page.
			if(i!=0)
				document.newPage();
			
			PdfTemplate tp = cb.createTemplate(config.pageWidth, config.pageHeight);
			Graphics2D g2d = tp.createGraphics(config.pageWidth, config.pageHeight, new DefaultFontMapper());
			// These static fields give PageLayout the PDF content and page height while this page
			// paints; pdfContent is cleared afterwards.
			PageLayout.pdfContent = cb;
			PageLayout.pdfHeight = config.pageHeight;
			paintPage(g2d, i);
			g2d.dispose();

			// The template is the size of the full page and is placed at the page origin.
			cb.addTemplate(tp, 0, 0);
			PageLayout.pdfContent = null;
		}
		
		document.close();
		} finally {
			PageLayout.pdfContent = null;
			out.close();
		}
	}

	// The pages the previews show, and their size.
	int pageShown = 0;
	public int getPageWidth() { return config.pageWidth; }
	public int getPageHeight() { return config.pageHeight; }
	public int getPreviewWidth() { return scaledWidth; }
	public int getPreviewHeight() { return scaledHeight; }
	public boolean hasPage() { return layout != null; }
	public void paintPreview(Graphics2D g, int page) { paintPage(g, page); }
	public int getPageIndex() { return pageShown; }
	public void setPageIndex(int page) { pageShown = page; }
	public void showZoomed(boolean paged, int zoom, int x, int y) { showPreviewAt(paged, zoom, x, y); }
}
