/*
 * Lays out and renders one tax document: it reads a print format, turns the document's header,
 * item table, note, amount in words and stamp into sections, and paginates them with two
 * PageLayout objects, one for ordinary copies and one for the cedible copy. A single routine,
 * paintPage, draws every page, and it serves the thumbnail preview, the zoomable preview window,
 * the java.awt.print Printable path and iText PDF export. setDocumento must run before any
 * painting or printing. It loads images, TED data, client data and emails, then calls buildPages,
 * which fills the layouts and page list that getPageCount and print depend on. When
 * abrirObjetoImpresor has created an alternate printer object, print hands the whole job to it.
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
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import reutil.Util;
import reutil.UtilI;

/**
 * Motor de impresion de document tributario. Calcula el layout de paginas
 * (paginado de tabla de items), y provee preview en pantalla, impresion y pdf.
 */
public class InvoicePrinter implements Printable, reutil.Previsualizable, PreviewPanel6.Owner {
    /**
     * Print format loaded at construction. Its ancho and alto set the page size for the preview,
     * the printer's Paper and the PDF Rectangle, and its flags choose which sections and columns
     * appear.
     */
    public facturacion.ent.Formato settings;
    /**
     * Despite their names, pageWidth is the horizontal margin for every section (blocks span
     * pageWidth to settings.ancho), and pageHeight is the vertical margin handed to PageLayout and
     * subtracted from settings.alto.
     */
    public int pageWidth = facturacion.ent.Medidas.puntos(11);
    public int pageHeight = facturacion.ent.Medidas.puntos(15);
    
	private JDialog jdlg;
	private JPanel pnPreview;
	/**
	 * Thumbnail drawing size, computed in dibujarEsteOvalo so that it fits the frame while keeping
	 * the paper's proportions.
	 */
	int winchoDibu, hinchoDibu;
    facturacion.ent.Invoice2 document = null; //doc tributario
    String datoTEDQR = null;
    String textoAdicional = "";
    /**
     * Auxiliary images, reloaded by reiniciar only when document.idAuxiliar is greater than 1.
     */
    Vector imgsauxs = new Vector();
    /**
     * Filled only for guides when settings.incluyeEmails is 1, normally with two entries and an empty
     * string where an address is missing.
     */
    Vector emails = new Vector(); //document y cedible
    /**
     * Both layouts receive the same section list built by addSections, except that the stamp
     * section of manejConCopia is built with cedible=true.
     */
    public reutil.PageLayout manejSinCopia;
    public reutil.PageLayout manejConCopia;
    /**
     * Pages of manejSinCopia. They give the page count only when settings.paginado is 1.
     */
    private Vector paginas = new Vector();
    //parametros desde formulario
    private int nCopias = 1;
    private boolean cedible = false;
    /**
     * Print origin handed to every Canvas created for printing or for PDF export.
     */
    reutil.PrintOrigin pg;

    public boolean estirar = false;
    public boolean rotar = false;
    /**
     * In print(), 0 draws the TED stamp under a 120 dpi scale, 1 draws it at 72 dpi, and any other
     * value draws no stamp there.
     */
    public int formatoPapel = 1;
    int posicion = 0;

    /**
     * Reads the alternate or the default format depending on the document type. Read errors are
     * shown in a dialog rather than thrown, and end the constructor. Otherwise it then copies the
     * print origin and, when a panel is given, embeds a thumbnail preview.
     */
    public InvoicePrinter(JDialog propiet, JPanel pnDibuOvalo, int tipoDocf) {
		try {
			if (facturacion.ent.TipoDocumento.usaConfigAlterna(tipoDocf)) {
				settings = facturacion.app.AppContext.PrintConfigDao.leerFormatoAlterno(facturacion.app.AppContext.session);
			} else {
				settings = facturacion.app.AppContext.PrintConfigDao.leerFormato(facturacion.app.AppContext.session);
			}
		} catch (Exception e) {
			UtilI.mostrarError(propiet, e);
			return;
		}
    	settings.inicializar();

        setPrinter(facturacion.ent.TipoDocumento.defaultOrigin); //inicializa pg
        dibujarEsteOvalo(propiet, pnDibuOvalo);
    }

    public InvoicePrinter(JDialog propiet, JPanel pnDibuOvalo, facturacion.ent.Formato settings) {
		// Only a null argument makes this constructor read the default format and call inicializar
		// on it. A format passed in by the caller is stored as is.
		if (settings==null) {
			try {
				settings = facturacion.app.AppContext.PrintConfigDao.leerFormato(facturacion.app.AppContext.session);
			} catch (Exception e) {
				UtilI.mostrarError(propiet, e);
				return;
			}
			settings.inicializar();
		}
		this.settings = settings;
        setPrinter(facturacion.ent.TipoDocumento.defaultOrigin); //inicializa pg
        dibujarEsteOvalo(propiet, pnDibuOvalo);
    }

    private void dibujarEsteOvalo(JDialog propiet, JPanel pnDibuOvalo) {
		// The owner dialog is kept even without a preview panel, because later error dialogs and
		// preview windows use it as their parent.
		this.jdlg = propiet;
    	if (pnDibuOvalo==null) return;
		pnPreview = new PreviewPanel6(this, jdlg, true, false, facturacion.ent.TipoDocumento.zoomPreview);
		pnDibuOvalo.add(pnPreview, 0);

		jdlg.pack(); //para garantizar que tengamos correctas dimensiones, recien aqui
		int wmarco = pnPreview.getSize().width;
		int hmarco = pnPreview.getSize().height;
		// Worked example: with a 300x300 frame and a 600x900 paper, 300*600=180000 is not greater
		// than 900*300=270000, so the height limits the drawing: hinchoDibu=299 and
		// winchoDibu=600*299/900=199.
		int wSobreH = settings.ancho;
		int wSobreHMarco = settings.alto;
		// ajusta el dibujo al marco conservando la proporcion del papel
		if (hmarco*wSobreH > wSobreHMarco*wmarco) {
			winchoDibu = wmarco-1;
			hinchoDibu = wSobreHMarco*winchoDibu/wSobreH;
		} else {
			hinchoDibu = hmarco-1;
			winchoDibu = wSobreH*hinchoDibu/wSobreHMarco;
		}

		// The drawing size becomes the preferred size, and the FlowLayout then keeps the preview
		// at that size instead of stretching it to the panel.
		pnPreview.setPreferredSize(new Dimension(winchoDibu,hinchoDibu));
		pnDibuOvalo.setLayout(new FlowLayout());
		pnPreview.repaint();
    }

    public void setFormatoPapel(int formatoPapel) {
		this.formatoPapel = formatoPapel;
    }
    
    /** Numero de copias a imprimir. */
    public void setCopias(int nCopias, boolean cedible) {
		this.nCopias = nCopias;
		this.cedible = cedible;
    }

    public void verPreliminar(boolean estirar) {
    	// Opens the full preview window at the default zoom, with no point to scroll to.
    	abrirPreliminar(estirar, facturacion.ent.TipoDocumento.zoomPreview, -1, -1);
    }

    /** porcentaje de zoom deseado; x, y: punto a mostrar, o -1 */
    public void abrirPreliminar(boolean estirar, int porcentaje, int x, int y) {
    	// The title maps porcentaje to a displayed zoom: 100 shows 50% and 200 shows 100%.
    	JDialog jdlg2 = new JDialog(jdlg, "Preview (zoom "+(50+(porcentaje-100)/2)+"%)", false);
        JScrollPane scr = new JScrollPane();
        jdlg2.add(scr);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The window fits the scaled page plus 35 and 31 pixels, capped by the screen minus 40 and
		// 85, and the height is raised to at least 540.
		int wventanaMenor = Math.min(dim.width-40, settings.ancho*porcentaje/100 + 35);
		int hventanaMenor = Math.min(dim.height-85, settings.alto*porcentaje/100 + 31);
		jdlg2.setSize(wventanaMenor, Math.max(hventanaMenor, 540));
        PreviewPanel6 gpreview = 
			new PreviewPanel6(this, jdlg2, false, estirar, porcentaje);
		gpreview.setPreferredSize(new Dimension(settings.ancho*porcentaje/100, settings.alto*porcentaje/100));
		scr.setViewportView(gpreview);
		// Scroll step grows with zoom: 20 at 100 and 90 at 200.
		scr.getVerticalScrollBar().setUnitIncrement((porcentaje-100)*70/100 + 20);
		UtilI.entreMedio((Window) jdlg2);
		jdlg2.addKeyListener(gpreview);
		// Scrolls just far enough that point x+porcentaje fits in the viewport. For example,
		// x=900, porcentaje 200 and a 600-wide viewport give offset 500. The point is also passed
		// to the panel.
		if (x!=-1 && y!=-1) {
			JViewport jvVentana = scr.getViewport();
			int offsetVentanaX = Math.max(0, x+porcentaje-jvVentana.getWidth());
			int offsetVentanaY = Math.max(0, y+porcentaje-jvVentana.getHeight());
			scr.getViewport().setViewPosition( new Point(offsetVentanaX, offsetVentanaY) );
			gpreview.viewX = x;
			gpreview.viewY = y;
		} else {
			gpreview.viewX = 0;
			gpreview.viewY = 0;
		}
		jdlg2.repaint();
	}

    /** Numero de paginas: las del paginado, o las copias mas la cedible. */
    public int getPageCount() {
        // Paginated formats count the layout's pages. Otherwise each copy is one page and the
        // cedible adds one, so 2 copies plus cedible give 3.
        if (settings.paginado==1) return paginas.size();
		else {
			int ntot = nCopias;
			if (cedible) ntot += 1;
			return ntot;
		}
    }

    // The page the previews show, and their size.
    public int getPageWidth() { return settings.ancho; }
    public int getPageHeight() { return settings.alto; }
    public int getPreviewWidth() { return winchoDibu; }
    public int getPreviewHeight() { return hinchoDibu; }
    public boolean hasPage() { return tieneDocumento(); }
    public void paintPreview(Graphics2D g, int page) { paintPage(g, new reutil.Canvas(pg), page); }
    public int getPageIndex() { return posicion; }
    public void setPageIndex(int page) { posicion = page; }
    public void showZoomed(boolean paged, int zoom, int x, int y) { abrirPreliminar(paged, zoom, x, y); }

    public boolean solo1Pagina() {
		System.out.println("en solo1Pagina, manej!=null: " + (manejSinCopia!=null));
    	// Reads manejSinCopia, so buildPages must already have run.
    	return manejSinCopia.getPaginas().size() <= 1;
    }
    
    public String getTEDQR() {
		return datoTEDQR;
    }
    
    public facturacion.ent.Invoice2 getDocumento() {
		return document;
    }
    public void setGuiaDespacho(facturacion.ent.DispatchGuide guia) {
		System.out.println("guia!=null: "+(guia!=null));
		System.out.println("guia.emisor!=null: "+(guia.emisor!=null));
		System.out.println("guia.receptor!=null: "+(guia.receptor!=null));
		System.out.println("guia.transporte!=null: "+(guia.transporte!=null));
    	// Prints which parts of the guide are present, then treats it like any other document.
    	setDocumento(guia.getDocumento());
    }
    public void setDocumento(facturacion.ent.Invoice2 document) {
		// Resets posicion and reloads every piece of data that depends on the document, ending
		// with a repaint of the thumbnail.
		this.document = document;
		posicion = 0;
		reiniciar();
	}

	public boolean tieneDocumento() {
		return document != null;
	}

	public void reiniciar() {
		try {
			// Auxiliary images load only for idAuxiliar above 1. Otherwise the previous vector is
			// kept.
			if (document.idAuxiliar > 1) {
				imgsauxs = facturacion.app.AppContext.PrintConfigDao.leerImagenes(facturacion.app.AppContext.session, document.idAuxiliar);
			}
			// A non-empty timbre makes this fetch the TED data for the folio and type. Otherwise
			// datoTEDQR is null, which later skips drawing the stamp code in print and PDF.
			if (document.timbre.length() > 0) {
				datoTEDQR = facturacion.app.AppContext.documentService.obtenerTed(facturacion.app.AppContext.session, document.number, document.type);
			} else {
				datoTEDQR = null;
			}
			// Client details are fetched only when the format has option 10. Invoices and guides
			// use different lookups, and other types leave infoCliente untouched.
			if (document.clientId > 0 && settings.tieneOpcion(10)) {
				if (facturacion.ent.TipoDocumento.esFactura(document.type)) { //factura
					document.infoCliente = 
							facturacion.app.AppContext.documentService.obtenerCliente(facturacion.app.AppContext.session, document.clientId, 3);
				} else if (facturacion.ent.TipoDocumento.esGuia(document.type)) {
					document.infoCliente = 
							facturacion.app.AppContext.documentService.obtenerClienteGuia(facturacion.app.AppContext.session, document.clientId, 3);
				}
			}
			if (facturacion.ent.TipoDocumento.esGuia(document.type)) {
			}
				
			// The emails vector is rebuilt from scratch, so a guide never keeps the addresses of
			// an earlier document.
			if (facturacion.ent.TipoDocumento.esGuia(document.type) && settings.incluyeEmails==1) {
				this.emails = new Vector();
				if (document.idEmail1<=0 && document.idEmail2<=0) {
					// With no email ids, a saved guide with a client reads its stored addresses.
					// An unsaved one gets two blanks, so later code sees two entries.
					if (document.number>0 && document.clientId>0) {
						emails = facturacion.app.AppContext.PrintConfigDao.leerEmails(facturacion.app.AppContext.session, document.clientId, document.codigoReferencia);
					} else {
						emails.add("");
						emails.add("");
					}
				} else {
					// Each email slot is filled separately, and a blank holds the position so the
					// second address stays second.
					if (document.idEmail1>0)
						this.emails.add(
							facturacion.app.AppContext.documentService.obtenerEmail(facturacion.app.AppContext.session, document.idEmail1));
					else
						this.emails.add("");
					if (document.idEmail2>0)
						this.emails.add(
							facturacion.app.AppContext.documentService.obtenerEmail(facturacion.app.AppContext.session, document.idEmail2));
					else
						this.emails.add("");
				}
			}

			// Any failure above shows an error and returns before pages are rebuilt or the preview
			// is repainted, leaving the old layout in place.
			buildPages();
		} catch (Exception exc) {
			UtilI.mostrarError(jdlg, exc);
			return;
		}
		
		if (pnPreview!=null)
			pnPreview.repaint(); //muestra nueva primera pagina
	}
    public void actualizarGuia(facturacion.ent.DispatchGuide guia) {
    	// Swaps the document and rebuilds the pages. Unlike setDocumento, it does not reload
    	// images, TED, client or emails, and it does not repaint.
    	document = guia.getDocumento();
    	buildPages();
    }
    
    public void buildPages() {
		try {
			if (facturacion.ent.TipoDocumento.esGuia(document.type)) {
			}
		} catch (Exception exc) {
			UtilI.mostrarError(jdlg, exc);
			return;
		}
		System.out.println("pif.porteY definitivo = "+settings.alto);
		Vector itms = new Vector(); //secciones

		// A fresh Vector is built for each layout, so the two layouts never share section objects.
		addSections(itms, false);
		// Usable height is settings.alto minus the pageHeight margin. paginas comes only from the copy
		// without the cedible mark.
		manejSinCopia = new reutil.PageLayout(itms, pageHeight, settings.alto -pageHeight);
		paginas = manejSinCopia.getPaginas();

		itms = new Vector(); //secciones
		addSections(itms, true);
		manejConCopia = new reutil.PageLayout(itms, pageHeight, settings.alto -pageHeight);

		// Both layouts get the style together, so that the copies and the cedible look the same.
		if (settings.aplicarEstilo==1) {
			manejSinCopia.setEstilo(reutil.PrintConstants.ESTILO);
			manejConCopia.setEstilo(reutil.PrintConstants.ESTILO);
		}
    }

	final boolean isReportTemplate() {
		// True for tax documents whose format is not paginated. print() uses it to decide whether
		// to draw the TED stamp directly.
		return facturacion.ent.TipoDocumento.esTributario(document.type) && settings.paginado==0;
	}

    private void addSections(Vector itms, boolean cedible) {
    	// The order in which sections are added is their drawing order on the page: header parts,
    	// item table, transport, optional note, optional amount in words, and finally the stamp.
    	ReportSectionPainter secc = new ReportSectionPainter(this);
    	SeccionCabecera secc2 = new SeccionCabecera(this);
    	SeccionSubcabecera secc3 = new SeccionSubcabecera(this);
    	TransportPartPainter secc6 = new TransportPartPainter(this);
    	SeccionTimbre secc4 = new SeccionTimbre(this, new Boolean(cedible));
    	if (settings.descripcionMultilinea==1) {
    	}
		System.out.println("acá agregando secciones");
		itms.add(secc);
		itms.add(secc2);
		itms.add(secc3);
		// Adds the item table as one block section between the subheader and the transport
		// section.
		addItemsTable(itms);
		itms.add(secc6);
		// The note spans the page width less pageWidth plus one unit of inset on the left.
		if (settings.textoNota.length()>0) {
			int x = pageWidth + facturacion.ent.Formato.puntos(1);
			reutil.Note2 secc7 = new reutil.Note2(x, settings.ancho-pageWidth-facturacion.ent.Formato.puntos(1));
			secc7.setFuente(new Font("Tahoma", Font.PLAIN, settings.tamanoNota));
			secc7.setTexto( settings.textoNota );
				secc7.setEstilo(reutil.PrintConstants.ESTILO);
			itms.add(secc7);
		}
		// The amount in words is controlled by montoEnPalabrasGuia for guides and by
		// montoEnPalabras for every other type.
		if ((!facturacion.ent.TipoDocumento.esGuia(document.type)
				&& settings.montoEnPalabras==1)
			||
			(facturacion.ent.TipoDocumento.esGuia(document.type)
				&& settings.montoEnPalabrasGuia==1
			)
		   ) {
			int x = pageWidth + facturacion.ent.Formato.puntos(3);
			reutil.Parrafo secc8 = new reutil.Parrafo(x, settings.ancho-pageWidth-facturacion.ent.Formato.puntos(3));
			Vector vect = new Vector();
			reutil.TextoElemento elem1 = new reutil.TextoElemento( "SON: " );
				elem1.style = 1;
				elem1.size = 8;
				elem1.fontName = "Tahoma";
				vect.add(elem1);
			// The total is truncated to a long before it is converted to words, so decimals are
			// dropped.
			reutil.TextoElemento elem2 = new reutil.TextoElemento( Util.montoEnPalabras(document.totals.total.longValue())+".-" );
			elem2.size = 8;
			elem2.fontName = "Tahoma";
			vect.add(elem2);
			secc8.setElementos(vect);
			itms.add(secc8);
		}
		// The stamp is added last and is the only section that differs between the two layouts.
		itms.add(secc4);
		System.out.println("agregadas secciones");
	}

	private void addItemsTable(Vector itms) {
		// The block spans from pageWidth to settings.ancho, and its inner width later limits the column
		// widths.
		reutil.Block block = new reutil.Block(pageWidth, settings.ancho-pageWidth);
		block.setMarco(true);
		block.setFuentes(
			new Font(settings.fuente, Font.BOLD, 10),
			new Font(settings.fuente, Font.PLAIN, settings.tamanoFuente) );

    	reutil.Table tabla = new reutil.Table();
    	Vector lineas = new Vector();
		// Lines are copied into a new Vector, so the subtotal, glosa and annulment rows inserted
		// below never enter the document's own list.
		lineas.addAll(document.getLineas());
		// agrega una linea de subtotal despues de cada grupo de lineas de la misma habitacion
		{
			// haPorHotel holds the room id of the current run. Worked example: rows A(room 5,
			// 100), B(room 5, 50), C(room 7, 30) give A, B, a subtotal of 150, C, then a subtotal
			// of 30.
			int haPorHotel = -1;
			long subtotalHabitac = 0;
			for (int i=0; i < lineas.size(); i++) {
				facturacion.ent.LineItem lin = (facturacion.ent.LineItem)lineas.get(i);
				if (lin.allocations.size() > 0
						&&
					((facturacion.ent.Allocation)lin.allocations.get(0)).kind == facturacion.ent.TipoDocumento.tipoHabitacion
					) {
					facturacion.ent.Allocation obj = (facturacion.ent.Allocation)lin.allocations.get(0);
					if (obj.roomId != haPorHotel) {
						subtotalHabitac = lin.total.longValue();
						haPorHotel = obj.roomId;
					} else {
						subtotalHabitac += lin.total.longValue();
					}
					facturacion.ent.LineItem linProxima = null;
					if (i != lineas.size()-1)
						linProxima = (facturacion.ent.LineItem)lineas.get(i+1);
					// A subtotal row closes a run when the next line is missing, is not a room
					// allocation, or belongs to another room.
					if (!(linProxima != null
							&&  linProxima.allocations.size() > 0
							&& ((facturacion.ent.Allocation)linProxima.allocations.get(0)).kind == facturacion.ent.TipoDocumento.tipoHabitacion
							&& ((facturacion.ent.Allocation)linProxima.allocations.get(0)).roomId == haPorHotel
							)
						) {
						facturacion.ent.LineItem lin2 = new facturacion.ent.LineItem();
						lin2.kind = 10;
						lin2.description = "( Habitación:      "+ obj.roomName +" )";
						lin2.total = new BigDecimal( subtotalHabitac );
						lineas.insertElementAt(lin2, i+1);
						subtotalHabitac = 0;
						// Skips the row just inserted, so it is never treated as a room line.
						i++;
					}
				} else {
					// Any line that is not a room line ends the current run, so a later line for
					// the same room starts a new subtotal.
					haPorHotel=0;
					subtotalHabitac = 0;
				}
			}
		}

		// For types that accept a gloss with a text reference and no annexes, the gloss is printed
		// as the first row with quantity 1.
		if (facturacion.ent.TipoDocumento.admiteGlosa(document.type)
				&& document.codigoReferencia==facturacion.ent.Invoice2.REF_TEXTO
				&& document.anexos.size()==0) {
			facturacion.ent.LineItem lin = new facturacion.ent.LineItem();
			lin.quantity = BigDecimal.ONE;
			lin.description = document.glosa;
			lineas.insertElementAt(lin, 0);
		} else if (facturacion.ent.TipoDocumento.esNota(document.type)
					&&  document.codigoReferencia==facturacion.ent.Invoice2.REF_ANULA
						&& lineas.size()==0) {
			// A note that annuls and has no lines gets one row, built from the type abbreviation
			// and folio of the last reference, for example "ANULA" followed by the type and "N°"
			// with the folio.
			facturacion.ent.LineItem lin = new facturacion.ent.LineItem();
			lin.quantity = BigDecimal.ONE;
			lin.description =
				"ANULA "+facturacion.ent.TipoDocumento.getAbreviatura
				(((facturacion.ent.DocumentNote)document.references.lastElement()).tipoDoc)
					+ " N°" + ((facturacion.ent.DocumentNote)document.references.lastElement()).folio;
			lineas.insertElementAt(lin, 0);
		}

		for (int i=0; i < lineas.size(); i++) {
			facturacion.ent.LineItem lin = (facturacion.ent.LineItem)lineas.get(i);
			// Subtotal rows fill only the description column of the eleven.
			if (lin.kind == 10) {
				tabla.agregarFila(new Object[]{ "", "", "", "", "", "", lin.description, "", "", "", "" });
			}
			else
			{
				// continue skips only the non-printable line, so the lines after it are still
				// printed.
				if (!facturacion.ent.Product3.esImprimible(lin.kind))
					continue;
				
				Vector vect = new Vector();
				// The number is the position in the expanded list, so inserted gloss and subtotal
				// rows shift the numbering.
				vect.add(""+(lineas.indexOf(lin)+1));
				// A QBLI attribute is appended to the code, or replaces it when the code is empty.
				if (lin.attributes.size() > 0) {
					String sendConf = lin.getAtributo("QBLI");
					if (sendConf != null) {
						if (lin.code.length()==0)
							vect.add("QBLI-"+sendConf);
						else
							vect.add( lin.code + "//QBLI-"+sendConf );
					}
					else
						vect.add(lin.code);
				} else
					vect.add(lin.code);
				vect.add(Util.formatear(Util.redondear(lin.quantity, reutil.Table.quantityDecimals), 2));
				// Any of the listed spellings of "unit" prints as blank. If every row ends up
				// blank, the Unidad column is hidden below.
				if (lin.unit.length() > 0
					&&
					(
					lin.unit.compareToIgnoreCase("un") == 0
					||lin.unit.compareToIgnoreCase("uni") == 0
					||lin.unit.compareToIgnoreCase("unid") == 0
					||lin.unit.compareToIgnoreCase("unidad") == 0
					||lin.unit.compareToIgnoreCase("un.") == 0
					||lin.unit.compareToIgnoreCase("uni.") == 0
					||lin.unit.compareToIgnoreCase("unid.") == 0
					)
				   ) vect.add("");
				else
					vect.add(lin.unit);
				// A zero width shows the dimensions text as is. Otherwise it shows "width x
				// height" in cms or m, and a rounded square-metre value that gets a leading zero
				// below 10, e.g. 7 becomes "07".
				if (lin.width.compareTo(BigDecimal.ZERO) == 0) {
					vect.add(lin.dimensions);
					vect.add("");
				} else {
					String str;
					str = Util.formatearSimple(lin.width)+" x "+Util.formatearSimple(lin.height);
					if (lin.dimensionUnit == facturacion.ent.LineItem.CENTIMETROS)
						str += " cms";
					else
						str += " m";
					String str2 = Util.formatearEntero(Util.redondear(lin.metrosCuadrados, 0));
					if (lin.metrosCuadrados.compareTo(new BigDecimal(10)) < 0)
						str2 = "0" + str2;
					vect.add(str);
					vect.add(str2);
				}
				vect.add(lin.getDescripcion(document.opcionDescripcion));
				
				// The price keeps the document's decimals up to the table's price precision.
				// signoPeso adds a "$" prefix to the price, to the discount value and to the
				// total.
				String str = Util.formatearMonto(lin.unitPrice, document.decimales, reutil.Table.priceDecimals);
				if (settings.signoPeso==1) str="$"+str;
				vect.add(str);
				if (lin.discountPercent.compareTo(BigDecimal.ZERO) == 0)
					vect.add("");
				else
					vect.add("-"+Util.formatearPorcentaje(lin.discountPercent, 0)+"%");
				if (lin.discountAmount.compareTo(BigDecimal.ZERO) == 0)
					vect.add("");
				else {
					str = Util.formatearMonto(lin.discountAmount, document.decimales, reutil.Table.priceDecimals);
					if (settings.signoPeso==1) str="$"+str;
					vect.add("-"+str);
				}
				// The total is rounded to the document's decimals and formatted as an integer.
				str = Util.formatearEntero( Util.redondearMonto(lin.total, document.decimales) );
				if (settings.signoPeso==1) str="$"+str;
				vect.add(str);

				tabla.agregarLinea(vect);
			}
		}
    	// Column order must match the eleven values each row adds above.
    	tabla.setColumnas(new String[]{
			"N°", "Código", "Cantidad", "Unidad", "Dimensiones",
			"M2", "Descripción", "Precio U.", "%desc",
			"valor desc", "Total" }
		);
		tabla.setColumnaTexto(1, true);
		tabla.setColumnaTexto(6, true);
		int anchoCodigo = settings.anchoCodigo;
		if (settings.mostrarCodigo==0) anchoCodigo = 0;
		// Widths grow with the font size. Descripción starts at 1, and a hidden code column gets a
		// width of 0.
		if (settings.tamanoFuente<=8) {
			tabla.setAnchos(new int[]{
				8, anchoCodigo, 20, 16, 31, 20, 1, 22, 16, 21, 22 });
		} else if (settings.tamanoFuente==9) {
			tabla.setAnchos(new int[]{
				8, anchoCodigo, 21, 17, 34, 22, 1, 24, 16, 23, 24 });
		} else {
			tabla.setAnchos(new int[]{
				8, anchoCodigo, 22, 18, 37, 24, 1, 25, 16, 23, 25 });
		}
		tabla.setAlineaciones(new int[]{
			Util.CENTRO, Util.CENTRO, Util.CENTRO,
			Util.CENTRO, Util.CENTRO,
			Util.CENTRO, Util.IZQUIERDA,
			Util.DERECHA, Util.DERECHA,
			Util.DERECHA, Util.DERECHA
		});
		// Columns are hidden by format flags or when they carry no data. Dimensiones and M2 are
		// always hidden, even though rows fill them.
		if (settings.mostrarNumero==0) tabla.ocultarColumna("N°", true);
		int idxCodigo = tabla.indiceDe("Código");
		if (settings.mostrarCodigo==0 || !tabla.tieneDatos(idxCodigo))
			tabla.ocultarColumna("Código", true);
		if (!tabla.tieneDatos(tabla.indiceDe("Unidad")))
			tabla.ocultarColumna("Unidad", true);
		if (settings.mostrarDescuento==0 || !document.tieneDescuentoPorcentual())
			tabla.ocultarColumna("%desc", true);
		if (!document.tieneDescuentoValor())
			tabla.ocultarColumna("valor desc", true);
		tabla.ocultarColumna("Dimensiones", true);
		tabla.ocultarColumna("M2", true);
		if (facturacion.ent.TipoDocumento.ocultaPrecio(document.type)) {
			tabla.ocultarColumna("Precio U.", true);
		}
		Vector preorden = new Vector();
		preorden.add("Descripción");
		// ajustarAnchos receives the block's inner width, with Descripción listed in preorden.
		tabla.ajustarAnchos(preorden, block.right-block.left);
		tabla.getColumna(tabla.indiceDe("Descripción")).wrap = settings.descripcionMultilinea==1;
		reutil.TableRenderer tableRenderer = new reutil.TableRenderer(tabla);
		tableRenderer.setPosicionX(block.left);
		tableRenderer.filasMinimas = settings.filasMinimas;
		// An empty table gets no minimum padding rows.
		if (lineas.size()==0) tableRenderer.filasMinimas = 0;
		if (settings.bordeTabla==1) tableRenderer.setBorde(reutil.TableRenderer.BORDE);
		block.setContenido(tableRenderer);
		tableRenderer.setModo(reutil.TableRenderer.MODO_AJUSTE);
		itms.add(block);
	}

    /**
     * Draws a background image when one is set, then the sections, through the layout chosen for
     * the page.
     */
    public void paintPage(Graphics2D graficos, reutil.Canvas pagina, int nPagina) {
    	if (graficos==null)
    		UtilI.mostrarMensaje((Window) jdlg, "es null, nPagina="+nPagina);
    	pagina.graphics = graficos;
		if (graficos!=null) {
			if (facturacion.ent.TipoDocumento.imagenFondo!=null) {
				reutil.ImageSize dim = UtilI.escalar(facturacion.ent.TipoDocumento.imagenFondo, settings.ancho-3*pageWidth);
				// The image is centered horizontally. Vertically it starts at the center, then
				// moves down 2 units, 2 more without a secondary image, and 9 more when it is
				// taller than wide.
				int yPosImg = settings.alto/2 - dim.height/2;
				yPosImg += facturacion.ent.Formato.puntos(2);
				if (facturacion.ent.TipoDocumento.imagenSecundaria==null) yPosImg += facturacion.ent.Formato.puntos(2);
				if (facturacion.ent.TipoDocumento.imagenFondo.getHeight() > facturacion.ent.TipoDocumento.imagenFondo.getWidth())
					yPosImg += facturacion.ent.Formato.puntos(9);
				graficos.drawImage(
					facturacion.ent.TipoDocumento.imagenFondo,
					settings.ancho/2-dim.width/2, yPosImg,
					dim.width,
					dim.height,
					null);
			}
			pagina.setColor(Color.black);
			// Other documents draw the requested page. Tax documents always draw page 0, from the
			// plain layout for indexes below nCopias and from the cedible layout after that. With
			// 2 copies, page 2 is the cedible.
			if (!facturacion.ent.TipoDocumento.esTributario(document.type)) {
				manejSinCopia.dibujar(graficos, pageHeight, nPagina);
			} else {
				if (nPagina < nCopias)
					manejSinCopia.dibujar(graficos, pageHeight, 0);
				else
					manejConCopia.dibujar(graficos, pageHeight, 0);
			}
		} else {
			pagina.iniciar(graficos);
			if (!facturacion.ent.TipoDocumento.esTributario(document.type)) {
				manejSinCopia.dibujar(graficos, pageHeight, nPagina);
			} else {
				if (nPagina < nCopias)
					manejSinCopia.dibujar(graficos, pageHeight, 0);
				else
					manejConCopia.dibujar(graficos, pageHeight, 0);
			}
			if (graficos != null)
				pagina.terminar(graficos);
		}
	}
    
    public void setPrinter(reutil.PrintOrigin pg) {
		// The stored value is pg.copiar(), not the shared origin that the constructors pass in.
		this.pg = pg.copiar();
	}
    
    final String getTitulo() {
		// Example: folio 123 with prefix "A" gives the title followed by "A-123". With no prefix
		// it gives the title followed by "N°123".
		String nf = ""+document.number;
		String nd;
		if (settings.prefijoNumero.length() > 0) {
			nd = settings.prefijoNumero+"-"+nf;
		} else {
			nd = "N°"+nf;
		}
		return settings.titulo+" "+nd;
    }

	public void abrirObjetoImpresor(String rutClientePerm) {
		// Both delegates are cleared first, so print() uses this object unless the checks below
		// create one.
		painter = null;
		impresor = null;
		// Delegates are set up only for tax documents whose type uses the alternate format.
		if (!facturacion.ent.TipoDocumento.usaConfigAlterna(document.type)) return;
		if (!facturacion.ent.TipoDocumento.esTributario(document.type)) return;
		try {
			System.out.println("*z*z*");
			reutil.PrintOrigin pfile = facturacion.app.AppContext.documentService.obtenerOrigenImpresion(facturacion.app.AppContext.session, rutClientePerm);

			if (pfile!=null) {
				System.out.println("*z*z* " + pfile.guiasImpresas);
				// guiasImpresas takes precedence: once the PrintPreviewer is set, the hitoImpreso
				// check is skipped.
				if (pfile.guiasImpresas==1) {
					impresor = new PrintPreviewer(
						jdlg, null, document.type
						);
					// A previewer whose format failed to load (the error shown) is not used.
					if (impresor.settings == null) { impresor = null; return; }
					impresor.setDocument(document);
					return;
				}
				if (pfile.hitoImpreso==1) {
					painter = new InvoicePrinter2(
						jdlg, null, document.type
						);
					painter.setInvoice(document);
				}
			}
		} catch (Exception e) {
			UtilI.mostrarError(jdlg, e);
		}
	}

	public boolean imprimir() {
		return sendToPrinter(false, null);
	}

	public boolean imprimir(boolean conDialogo) {
		return sendToPrinter(conDialogo, null);
	}

	public boolean sendToPrinter(boolean conDialogo, String strImpresora) {
		try {
			String docName;
			docName = facturacion.ent.TipoDocumento.getNombre(document.type);
			// The job name is the type name followed by "_" and the folio.
			docName = docName + "_" + document.number;
			// This object is passed as both the Printable and the preview source, together with
			// the format size, orientation, and the type's printer and settings.
			reutil.PreviewDialogs.imprimir(
				jdlg, docName,
				this, this,
				settings.ancho, settings.alto,
				settings.horizontal==1,
				facturacion.ent.TipoDocumento.getDefinicion(document.type).printerName,
				facturacion.ent.TipoDocumento.configuracion.obtener(document.type)
					);
			return true;
		} catch (Exception exc) {
			UtilI.mostrarError(jdlg, exc);
			return false;
		}
	}

	InvoicePrinter2 painter = null;
	PrintPreviewer impresor = null;
	
	/**
	 * Printable entry point. It delegates when a delegate exists, and otherwise sets up the paper
	 * and rendering hints, optionally draws the TED stamp, and paints the page.
	 */
	@Override
	public int print(Graphics graficos,
					 PageFormat pageFormat, int nPagina) throws PrinterException {
		if (impresor!=null)
			return impresor.print(graficos, pageFormat, nPagina);
		if (painter!=null)
			return painter.print(graficos, pageFormat, nPagina);
		// nPagina is zero-based, so with 3 pages index 3 returns NO_SUCH_PAGE.
		if (nPagina+1 > getPageCount())
			return Printable.NO_SUCH_PAGE;

		Graphics2D g2d = (Graphics2D)graficos;

		// The debug flag halves the horizontal scale.
		if (Programa.debugMode)
			g2d.scale(0.5d, 1.0d);
		
		int xpapel = settings.ancho;
		int wpapel = settings.alto;
		// Resizes the job's Paper to the format size with the whole sheet imageable.
		Paper papel = pageFormat.getPaper();
		papel.setSize(xpapel*1.0, wpapel*1.0);
		papel.setImageableArea(0, 0, xpapel*1.0, wpapel*1.0);
				
		g2d.translate(0,0);

		Object hint = RenderingHints.VALUE_RENDER_QUALITY;
		g2d.addRenderingHints( new RenderingHints(RenderingHints.KEY_RENDERING, hint) );

		// Only report-template tax documents draw the stamp here, depending on formatoPapel.
		if (isReportTemplate()) {
			if (formatoPapel==0) {
				// timbre dibujado a 120 dpi
				int dpi = 120;
				// A scale of 72/120 = 0.6 lets the stamp use 120 dpi coordinates. The inverse
				// scale below restores the 72 dpi space before the page is painted.
				g2d.scale(72.0/dpi, 72.0/dpi);

				if (datoTEDQR!=null) {
					int rutW = 307;
					int rutH = 102;
					// Stamp position, converted to the current dpi: x is 19 units plus 1, and y is
					// the stamp's bottom edge, 7 units above the lower margin.
					int rutRX = (facturacion.ent.Formato.puntos(19)+1)*dpi/72;
					int rutRY =
						(settings.alto -pageHeight -facturacion.ent.Formato.puntos(7))*dpi/72-rutH;
					try {
						reutil.TextBlock codBarra = new reutil.TextBlock().setDatos(datoTEDQR);
						Object hint2 = RenderingHints.VALUE_INTERPOLATION_BILINEAR;
						g2d.addRenderingHints( new RenderingHints(RenderingHints.KEY_INTERPOLATION, hint2) );

						codBarra.dibujar(g2d, rutRX, rutRY, rutW, rutH);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Object hint3 = RenderingHints.VALUE_INTERPOLATION_BICUBIC;
				g2d.addRenderingHints( new RenderingHints(RenderingHints.KEY_INTERPOLATION, hint3) );
				// Undoes the earlier scaling, so the sections draw in the same coordinates as in
				// formatoPapel 1.
				g2d.scale(dpi/72.0, dpi/72.0);
			} else if (formatoPapel==1) {
				// At 72 dpi the conversions leave the values unchanged, and the stamp uses a
				// smaller 184x61 box.
				int dpi = 72;

				if (datoTEDQR!=null) {
					int rutW = 184;
					int rutH = 61;
					int rutRX = (facturacion.ent.Formato.puntos(19)+1)*dpi/72;
					int rutRY =
						(settings.alto -pageHeight -facturacion.ent.Formato.puntos(7))*dpi/72-rutH;
					try {
						reutil.TextBlock codBarra = new reutil.TextBlock().setDatos(datoTEDQR);
						Object hint2 = RenderingHints.VALUE_INTERPOLATION_BILINEAR;
						g2d.addRenderingHints( new RenderingHints(RenderingHints.KEY_INTERPOLATION, hint2) );

						codBarra.dibujar(g2d, rutRX, rutRY, rutW, rutH);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Object hint3 = RenderingHints.VALUE_INTERPOLATION_BICUBIC;
				g2d.addRenderingHints( new RenderingHints(RenderingHints.KEY_INTERPOLATION, hint3) );
			} else {
				Object hint3 = RenderingHints.VALUE_INTERPOLATION_BICUBIC;
				g2d.addRenderingHints( new RenderingHints(RenderingHints.KEY_INTERPOLATION, hint3) );
			}
		} else {
				Object hint3 = RenderingHints.VALUE_INTERPOLATION_BICUBIC;
				g2d.addRenderingHints( new RenderingHints(RenderingHints.KEY_INTERPOLATION, hint3) );
		}
		
		// Clips to the paper size, so nothing draws beyond the format.
		g2d.setClip(0,0,xpapel,wpapel);
		reutil.Canvas pagina = new reutil.Canvas(pg);
		paintPage(g2d, pagina, nPagina);
		
		return Printable.PAGE_EXISTS;
	}

	/** Exporta a un solo pdf las copias y la cedible de cada impresor de la lista. */
	public static void exportarPdfs(File archivo, Vector impresores) throws Exception {
		// An empty list writes nothing, not even an empty file.
		if (impresores.size() == 0) return;
		// The first printer's format sets the page size for the whole PDF.
		int ancho = ((InvoicePrinter) impresores.get(0)).settings.ancho;
		int alto = ((InvoicePrinter) impresores.get(0)).settings.alto;
		Document document = new Document(new Rectangle(ancho, alto));
		FileOutputStream out = new FileOutputStream(archivo);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		try {
		document.open();
		PdfContentByte directContent = writer.getDirectContent();
		for (int i = 0; i < impresores.size(); i++) {
			InvoicePrinter printer = (InvoicePrinter) impresores.get(i);
			for (int copia = 0; copia < printer.nCopias; copia++) {
				// A new page comes before every page except the very first of the file.
				if (i > 0 || copia > 0)
					document.newPage();
				dibujarPaginaPdf(printer, document, directContent, false);
			}
			if (printer.cedible) {
				// The cedible gets a new page unless it is the first page in the file.
				if (i > 0 || printer.nCopias > 0)
					document.newPage();
				dibujarPaginaPdf(printer, document, directContent, true);
			}
		}
		document.close();
		} finally {
			reutil.PageLayout.pdfContent = null;
			out.close();
		}
	}

	public static void exportarPdf(File archivo, InvoicePrinter printer) throws Exception {
		// One PDF per printer: the copies first, then the cedible if requested.
		int ancho = printer.settings.ancho;
		int alto = printer.settings.alto;
		Document document = new Document(new Rectangle(ancho, alto));
		FileOutputStream out = new FileOutputStream(archivo);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		try {
		document.open();
		PdfContentByte directContent = writer.getDirectContent();
		for (int copia = 0; copia < printer.nCopias; copia++) {
			if (copia > 0)
				document.newPage();
			dibujarPaginaPdf(printer, document, directContent, false);
		}
		if (printer.cedible) {
			if (printer.nCopias > 0)
				document.newPage();
			dibujarPaginaPdf(printer, document, directContent, true);
		}
		document.close();
		} finally {
			reutil.PageLayout.pdfContent = null;
			out.close();
		}
	}

	/**
	 * Draws one page through paintPage into a template, adds the TED stamp directly to the
	 * document, and places the template at the origin.
	 */
	private static void dibujarPaginaPdf(InvoicePrinter printer, Document document, PdfContentByte contenido, boolean cedible) throws Exception {
		PdfTemplate template = contenido.createTemplate(printer.settings.ancho, printer.settings.alto);
		Graphics2D g2d = template.createGraphics(printer.settings.ancho, printer.settings.alto, new DefaultFontMapper());
		// PageLayout reads the PDF content and height from these static fields while drawing.
		// contenidoPdf is cleared after the page is added.
		reutil.PageLayout.pdfContent = contenido;
		reutil.PageLayout.pdfHeight = printer.settings.alto;
		// la cedible va despues de las copias
		int nPagina = !cedible ? 0 : facturacion.ent.TipoDocumento.esTributario(printer.document.type) ? printer.nCopias : printer.getPageCount() - 1;
		// For tax documents the cedible is drawn at index nCopias, so paintPage picks the cedible
		// layout. Other documents draw the last page index.
		printer.paintPage(g2d, new reutil.Canvas(printer.pg), nPagina);
		// In PDFs the stamp code goes on the document at fixed unit positions, not at the
		// formatoPapel positions used by print().
		if (printer.datoTEDQR != null) {
			reutil.TextBlock codBarra = new reutil.TextBlock().setDatos(printer.datoTEDQR);
			codBarra.dibujarPdf(document,
				facturacion.ent.Formato.puntos(20),
				facturacion.ent.Formato.puntos(22),
				facturacion.ent.Formato.puntos(64),
				facturacion.ent.Formato.puntos(27));
		}
		// The graphics are disposed before the template is added to the page.
		g2d.dispose();
		contenido.addTemplate(template, 0.0F, 0.0F);
		reutil.PageLayout.pdfContent = null;
	}
}
