/*
 * Draws one dispatch guide onto a fixed page layout, using the same painting code for the
 * on-screen preview, AWT print jobs, a Canvas-based print path and PDF export. The constructors
 * load the layout, font spec, observation text and preview mode, either from stored configuration
 * or from an AppConfig. attachTo then picks one of two paths. In preview mode 1 a PdfPreviewPanel
 * is built, and every public operation defers to it. Otherwise a scaled PreviewPanel6 is built.
 * setInvoice must run before any painting. paintPageSafe wraps paintInvoice, which draws in
 * numbered sections so that a failure can report where it happened.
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
import facturacion.ent.Allocation;
import facturacion.ent.AppConfig;
import facturacion.ent.DesgloseImpuesto;
import facturacion.ent.DispatchGuide;
import facturacion.ent.DocumentKey;
import facturacion.ent.Documento;
import facturacion.ent.FontSpec;
import facturacion.ent.GuideLayout;
import facturacion.ent.GuideLink;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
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
 * Implements Printable so an AWT print job reuses paintInvoice. Only page index 0 exists, so a
 * guide always prints on a single page.
 */
public class InvoicePrinter3 implements Printable, PreviewPanel6.Owner {
    /**
     * Holds every coordinate used for drawing. Throughout the class, an X value of exactly 3000 is
     * tested as a flag that switches to an alternative branch instead of drawing at that position.
     */
    GuideLayout layout;
    private JDialog dialog;
    private JPanel previewPanel;
    private JPanel container;
    /**
     * Set only by createPreviewPanel: the page size scaled to fit the embedded preview panel while
     * keeping the page's aspect ratio.
     */
    int scaledWidth;
    int scaledHeight;

    /**
     * paintInvoice dereferences this without a null check, so setInvoice must be called before any
     * paint, print or export.
     */
    DispatchGuide	invoice;
	private FontSpec		fontMapper;
	/**
	 * Drawn only when layout.observationX is not 3000. It is passed through fontMapper at paint
	 * time, not when it is stored.
	 */
	private String			observation = "";

	/**
	 * Supplies the margins, the output mode and the optional outputFile. These control whether
	 * rule lines are drawn and which print path showGuideFor takes.
	 */
	PrintOrigin printSettings;

	/**
	 * The value 1 makes attachTo create a PdfPreviewPanel, and from then on viewer takes over
	 * showPreview, setInvoice, showGuideFor and exportPdf.
	 */
	int previewMode = 0;

	PdfPreviewPanel viewer = null;

	/**
	 * Static state shared by wrapTextDefault. loadDefaultLayout or setDefaultLayout must run
	 * first, or wrapTextDefault fails with a NullPointerException.
	 */
	private static GuideLayout defaultLayout;
	private static FontSpec defaultFontMapper;
	private static Font defaultFont;

	/**
	 * With a viewer this only asks it to show its preview and returns null. Otherwise it opens a
	 * modeless dialog sized to the page plus 31 pixels, capped at 700 by 540. For example, a 612
	 * by 792 page gives a 643 by 540 dialog with scrolling.
	 */
	public PreviewPanel6 showPreview() {
    	if (viewer != null) {
    		viewer.showPreview(true);
    		return null;
    	}
		JDialog dialogPreview = new JDialog(dialog, "Preview impresi\u00f3n.", false);
		JScrollPane scroll = new JScrollPane();
		dialogPreview.add(scroll);
		dialogPreview.setSize(Math.min(layout.pageWidth+31, 700), Math.min(layout.pageHeight+31, 540));
		PreviewPanel6 preview = new PreviewPanel6(this, dialogPreview, false);
		preview.setPreferredSize(new Dimension(layout.pageWidth, layout.pageHeight));
		scroll.setViewportView(preview);
		scroll.getVerticalScrollBar().setUnitIncrement(20);
		UtilI.showWindow((Window) dialogPreview);
		dialogPreview.repaint();
		return preview;
	}

	/**
	 * There are two paths. With a viewer, the guide is converted to a Documento and no observation
	 * is loaded. Otherwise the observation is resolved and the embedded preview is repainted.
	 */
	public void setInvoice(DispatchGuide invoice) {
		if (viewer != null) {
			this.invoice = invoice;
			Documento doc = Documento.fromKey(invoice.getKey());
			doc.type = TipoDocumento.DISPATCH_GUIDE;
			// Clears the document address when it is exactly the customer's address and comuna
			// joined by ", ". This is the same text paintInvoice builds when there is no separate
			// comuna slot.
			if (doc.address.equals(invoice.customer.address + ", " + invoice.customer.commune))
				doc.address = "";
			viewer.setDocument(doc);
			return;
		}
		this.invoice = invoice;
		// Order of precedence: a non-empty seller note wins. Otherwise the observation is fetched
		// by seller code, but only if the layout has a place for it. If neither applies, the
		// previous observation text is kept.
		if (this.invoice.seller.note.length() > 0)
			this.observation = this.invoice.seller.note;
		else if (this.layout.observationX != 3000)
			try {
				observation = AppContext.PrintConfigDao.getObservation(AppContext.session, this.invoice.sellerCode);
			}
			catch (Exception ex) {
				// A failed lookup is only printed, and the observation is left empty.
				observation = "";
				System.out.println(ex.getMessage());
			}
		if (previewPanel != null)
			previewPanel.repaint();
	}

	/**
	 * Stores the origin and derives the font spec for the given print type. The font spec drives
	 * both text mapping and wrapping.
	 */
	public void setPrintSettings(PrintOrigin origin, int printType) throws Exception {
		this.printSettings = origin;
		this.fontMapper = DocumentOpener.getFontSpec(printSettings, printType);
	}

	/**
	 * Reads layout.fontIndex, so layout must already be assigned. loadDefaults assigns it first
	 * for this reason.
	 */
	public void setPrintSettingsDefault(PrintOrigin origin) throws Exception {
		this.printSettings = origin;
		this.fontMapper = DocumentOpener.getFontSpec(printSettings, layout.fontIndex);
	}

	/**
	 * The order matters: the layout is loaded and prepared before setPrintSettingsDefault reads
	 * its fontIndex. Any exception is shown to the user and leaves the remaining fields unset.
	 */
	private void loadDefaults() {
		try {
			layout = AppContext.PrintConfigDao.loadGuideLayout(AppContext.session);
			layout.prepare();
			setPrintSettingsDefault(TipoDocumento.defaultOrigin.copy());
			this.previewMode = AppContext.PrintConfigDao.getIntParameter(AppContext.session, "imprimirComoTicketGV");
		} catch (Exception ex) {
			UtilI.showError(dialog, ex);
		}
	}

    /**
     * attachTo must run after loadDefaults because it reads previewMode.
     */
    public InvoicePrinter3(JDialog dialog, JPanel container) {
		loadDefaults();
		attachTo(dialog, container);
	}

    /**
     * With an AppConfig, the font index, layout, observation and ticket flag all come from it
     * instead of from stored configuration. A null AppConfig falls back to loadDefaults.
     */
    public InvoicePrinter3(JDialog dialog, JPanel container, AppConfig appConfig) {
		if (appConfig == null) {
			loadDefaults();
		}
		else {
		try {
				// setPrintSettings does not touch layout, so calling it before layout is assigned
				// is fine here.
				setPrintSettings(TipoDocumento.defaultOrigin.copy(), appConfig.fontIndex);
				layout = appConfig.layout;
				layout.prepare();
				observation = appConfig.observation;
				this.previewMode = appConfig.printAsTicket;
		} catch (Exception ex) {
			UtilI.showError(dialog, ex);
		}
		}
		attachTo(dialog, container);
	}

	/**
	 * Chooses the preview implementation once, based on previewMode. createPreviewPanel also
	 * returns early if a viewer already exists.
	 */
	private void attachTo(JDialog parent, JPanel container) {
    	this.dialog = parent;
    	this.container = container;

    	if (previewMode == 1)
    		this.viewer = new PdfPreviewPanel(parent, container);
    	else
    		createPreviewPanel();
	}

    /**
     * Without a container nothing is built, and previewPanel stays null.
     */
    private void createPreviewPanel() {
    	if (viewer != null)
    		return;
		if (container != null) {
			previewPanel = new PreviewPanel6(this, dialog, true);
			container.add(previewPanel, 0);
			// pack() runs first so that getSize returns the panel's real laid-out size, which the
			// scaling below needs.
			dialog.pack();
			int s_width = previewPanel.getSize().width, s_height = previewPanel.getSize().height;
			int l_width = layout.pageWidth, l_height = layout.pageHeight;
			// Cross-multiplies instead of dividing, comparing the panel's height-to-width ratio
			// with the page's. For example, a 300 by 500 panel and a 600 by 800 page give 300000 >
			// 240000, so the width binds: scaledWidth is 299 and scaledHeight is 800*299/600 =
			// 398.
			if (s_height*l_width > l_height*s_width) {
				scaledWidth  = s_width - 1;
				scaledHeight = l_height*scaledWidth / l_width;
			}
			else
			{
				scaledHeight = s_height - 1;
				scaledWidth  = l_width*scaledHeight / l_height;
			}
			previewPanel.setPreferredSize(new Dimension(scaledWidth, scaledHeight));
			// Switching the container to FlowLayout makes Swing honour the preferred size just
			// set.
			container.setLayout(new FlowLayout());
			previewPanel.repaint();
		}
	}

    /**
     * Fills the static defaults used by wrapTextDefault. It always uses the shared default origin.
     */
    public static void loadDefaultLayout() throws Exception {
    	defaultLayout = AppContext.PrintConfigDao.loadGuideLayout(AppContext.session);
    	defaultLayout.prepare();
        defaultFontMapper = DocumentOpener.getFontSpec(TipoDocumento.defaultOrigin, defaultLayout.fontIndex);
        defaultFont = new Font(defaultFontMapper.fontName, Font.PLAIN, defaultFontMapper.fontSize);
	}

    /**
     * Unlike loadDefaultLayout, this does not call prepare() on the layout it receives.
     */
    public static void setDefaultLayout(GuideLayout layout) throws Exception {
    	defaultLayout = layout;
        defaultFontMapper = DocumentOpener.getFontSpec(TipoDocumento.defaultOrigin, defaultLayout.fontIndex);
        defaultFont = new Font(defaultFontMapper.fontName, Font.PLAIN, defaultFontMapper.fontSize);
	}

    /**
     * Wraps text to the width of the detail column, detailRightX minus detailX, using the static
     * default font.
     */
    public static Vector wrapTextDefault(String text) {
		return UtilI.wrapText(defaultFontMapper.map(text), defaultFont, defaultLayout.detailRightX-defaultLayout.detailX, TipoDocumento.defaultOrigin);
	}

	/**
	 * Builds the AWT Font from the instance font spec on every call. The wrap width is the same
	 * detail-column width used when painting.
	 */
	public Vector wrapText(String text) {
		Font font = new Font(fontMapper.fontName, Font.PLAIN, fontMapper.fontSize);
		return UtilI.wrapText(fontMapper.map(text), font, layout.detailRightX-layout.detailX, this.printSettings);
	}

	public boolean showGuide() {
		return showGuideFor(null);
	}

	/**
	 * Returns false if the print dialog is cancelled or throws. With an explicit origin, preview
	 * is always offered. Otherwise the default printer is used and preview depends on the guide's
	 * printKind.
	 */
	public boolean showGuideFor(String origin) {
		if (viewer != null)
			return viewer.print(origin, true);
		try {
			Vector origins = AppContext.documentService.getPrinters(AppContext.session);
			if (origin != null) {
				if (!PreviewDialogs.print("Guia", this, origins, this.printSettings, new PageSize(this.layout.pageWidth, this.layout.pageHeight), origin, true))
					return false;
			} else {
				if (!PreviewDialogs.print("Guia", this, origins, this.printSettings, new PageSize(this.layout.pageWidth, this.layout.pageHeight), TipoDocumento.defaultOrigin.printerName, TipoDocumento.previewOptions.isEnabledFor(invoice.printKind)))
					return false;
			}
		} catch (Exception ex) {
			UtilI.showError(dialog, ex);
			return false;
		}
		// In mode 0 the page is painted into a Canvas with no Graphics and then sent by
		// canvas.print. Other modes return true without this step.
		if (printSettings.mode == 0) {
			Canvas canvas = new Canvas(printSettings);
			// A null Graphics makes paintInvoice skip the rule lines and canvas.finish, which both
			// need a Graphics2D.
			paintPageSafe(null, canvas);
			try {
				canvas.print(printSettings, layout.pageHeight);
			} catch (Exception ex) {
				UtilI.showError(dialog, ex);
				return false;
			}
		}
		return true;
	}

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Any page after the first reports NO_SUCH_PAGE, which ends the job after one page.
		if (pageIndex > 0) {
			return(NO_SUCH_PAGE);
		}

		Graphics2D g2d = (Graphics2D)graphics;
        int layoutWidth  = layout.pageWidth;
        int layoutHeight = layout.pageHeight;

		Paper origPaper = pageFormat.getPaper();
		origPaper.setSize(layoutWidth*1.0, layoutHeight*1.0);
		origPaper.setImageableArea(0, 0, layoutWidth*1.0, layoutHeight*1.0);

		// márgenes en décimas de milímetro convertidos a puntos
		g2d.translate(printSettings.offsetX*720/254, printSettings.offsetY*720/254);
		// The translate above converts margins at 720/254, multiplying before the integer
		// division. For example, left = 10 gives 7200/254 = 28. The clip is then applied relative
		// to the shifted origin, so it spans exactly one layout page.
		g2d.setClip(0, 0, layoutWidth, layoutHeight);

		paintPageSafe(g2d, new Canvas(printSettings));
        return(PAGE_EXISTS);
    }

	/**
	 * Sticky: after the first exception every later paint, print or export draws nothing. Nothing
	 * in this class resets it.
	 */
	public boolean hasFailed = false;
	/**
	 * Progress marker from 1 to 5, set as paintInvoice moves through its sections. It is quoted in
	 * the error message.
	 */
	public int currentSection = 1;
	public void paintPageSafe(Graphics2D g2d, Canvas canvas) {
		if (hasFailed)
			return;
		try {
			paintInvoice(g2d, canvas);
		} catch (Exception ex) {
			hasFailed = true;
			UtilI.showSectionError(dialog, "en sector "+currentSection, ex);
		}
	}

	/**
	 * Draws in order: the stamp and header data (1), labels and customer data (2), detail rows
	 * (3), tax and totals (4), then a final finish (5). A wrapText failure shows an error and
	 * returns early without setting hasFailed.
	 */
	public void paintInvoice(Graphics2D g2d, Canvas canvas) {
		currentSection = 1;
		canvas.begin(g2d);
		if (invoice.stamp != null)
			canvas.drawString(invoice.stamp, layout.stampX, layout.stampY);
		// The payment form is printed only when a due date exists. It is prefixed with the due
		// date in parentheses when that differs from the guide date.
		if (layout.paymentFormX != 3000) {
			if (invoice.dueDate != null) {
				String fpago = invoice.paymentForm.getDescription();
				if (invoice.date.compareTo(invoice.dueDate) != 0)
					fpago = "(" + invoice.dueDate + ")" + fpago;
				canvas.drawString(fpago, layout.paymentFormX, layout.paymentFormY);
			}
		}

		// las notas se amplían solo para armar las líneas y luego se restauran
		String origObs = invoice.comment;
		String origVuel = invoice.notes;
		// The delivery place goes into the notes only when the layout has no delivery-place slot.
		// A package description is appended in either case. For example, empty notes with place
		// Bodega and packages 3 become "//Entrega en: Bodega//Bultos: 3".
		if (invoice.deliveryPlace.length() != 0 && layout.deliveryPlaceX == 3000) {
			if (invoice.notes.length() != 0)
				invoice.notes += "//Entrega en: " + invoice.deliveryPlace;
			else
				invoice.notes = "//Entrega en: " + invoice.deliveryPlace;
			if (invoice.transport.packages.length() > 0)
				invoice.notes += "//Bultos: " + invoice.transport.packages;
		} else if (invoice.transport.packages.length() > 0) {
			if (invoice.notes.length() != 0)
				invoice.notes += "//Bultos: " + invoice.transport.packages;
			else
				invoice.notes = "//Bultos: " + invoice.transport.packages;
		}

		String marcaGuia = "";
		// A dashed marker is added only for lineMode 1 with an output file, and only once, since
		// notes already starting with dashes are left alone. A leading "//" is stripped first so
		// the marker's own "//" is not doubled.
		if (layout.lineMode == 1 && printSettings.outputFile != null && !invoice.notes.startsWith("-----------"))
			marcaGuia = "--------------------------//";
		if (marcaGuia.length() > 0) {
			if (invoice.notes.startsWith("//"))
				invoice.notes = invoice.notes.substring(2);
			invoice.notes = marcaGuia + invoice.notes;
		}

		// The item list is copied while the notes hold the extended text, and the two fields are
		// restored immediately afterwards. Grouping rows are later inserted into this copy, never
		// into the guide's own list.
		Vector tmpProducts = new Vector<>(invoice.getLineItems());

		invoice.comment = origObs;
		invoice.notes = origVuel;

		// inserta una línea de subtotal por habitación tras cada grupo de productos asignados
		int lastRoomId = -1; long sumPrice = 0;
		// Keeps a running total per room. Example: A (room 5, 100), B (room 5, 50), C (no
		// allocation). At A the sum is 100 and the next item is the same room. At B the sum is 150
		// and the next item has no allocation, so a room row totalling 150 is inserted at index 2.
		// Then i++ skips that row, and the loop reaches C.
		for (int i = 0; i < tmpProducts.size(); i++) {
	        LineItem dsType = (LineItem)tmpProducts.get(i);
			if (dsType.allocations.size() > 0 && (((Allocation)dsType.allocations.get(0)).kind == TipoDocumento.ROOM)) {
				Allocation alloc = (Allocation)dsType.allocations.get(0);
				if (alloc.roomId != lastRoomId) { // nueva cabecera
					// longValue drops any fractional part of each line total before summing.
					sumPrice = dsType.total.longValue();
					lastRoomId = alloc.roomId;
				} else { // sumar al acumulado
					sumPrice += dsType.total.longValue();
				}
				LineItem next = null; // comprobar si es ultimo durante este mismo recorrido
				if (i != tmpProducts.size() - 1)
					next = (LineItem)tmpProducts.get(i+1);
				// insertar agrupacion si entra el ultimo y/o corresponde linea agrupacion
				if (next == null || next.allocations.size() == 0 || (((Allocation)next.allocations.get(0)).kind != TipoDocumento.ROOM ||
					((Allocation)next.allocations.get(0)).roomId != lastRoomId)) {
						LineItem newItem = new LineItem();
						// Line type 10 is what the detail loop recognises as a grouping row. Such
						// a row is drawn as description only.
						newItem.kind = 10; // identifica la linea de agrupacion
	        			newItem.description = "            Habitaci\u00f3n:      " + alloc.roomName;
	        			newItem.total = new BigDecimal(sumPrice);
	        			tmpProducts.insertElementAt(newItem, i+1);
	        			sumPrice = 0;
	        			i++;
				}
	        } else {
				sumPrice = 0; lastRoomId = 0;
			}
		}

		// Static field labels, drawn at their label coordinates whatever the data holds.
		currentSection = 2;
		canvas.drawString("RUT:", layout.rutLabelX, layout.rutY);
		canvas.drawString(	"Se\u00f1or(es):", layout.nameLabelX, layout.nameY);
		canvas.drawString("Dirección:", layout.addressLabelX, layout.addressY);
		canvas.drawString("Comuna:", layout.comunaLabelX, layout.comunaY);
		canvas.drawString("Ciudad:", layout.cityLabelX, layout.cityY);
		canvas.drawString("Giro:", layout.giroLabelX, layout.giroY);
		canvas.drawString("Fono:", layout.phoneLabelX, layout.phoneY);
		canvas.drawString("Fax:", layout.faxLabelX, layout.faxY);
		canvas.drawString("Orden Compra:", layout.purchaseOrderLabelX, layout.purchaseOrderY);
		canvas.drawString("Cond.Pago:", layout.paymentConditionLabelX, layout.paymentConditionY);
		canvas.drawString("Vendedor:", layout.sellerLabelX, layout.sellerY);

		canvas.drawString("C\u00d3DIGO", layout.codeHeaderX, layout.headerY);
		canvas.drawString("DETALLE", layout.detailHeaderX, layout.headerY);
		canvas.drawString("CANTIDAD", layout.quantityHeaderX, layout.headerY);
		// The price header is split over two lines, 10 above and 4 below headerY, with UNITARIO
		// shifted 4 to the left.
		canvas.drawString("PRECIO", layout.priceHeaderX, layout.headerY-10);
		canvas.drawString("UNITARIO", layout.priceHeaderX-4, layout.headerY+4);
		canvas.drawString("TOTAL", layout.totalHeaderX, layout.headerY);

		// A folio of 0 is not printed.
		if (invoice.folio != 0)
			canvas.drawString(""+invoice.folio, layout.folioX, layout.folioY);

		if (layout.observationX != 3000)
			canvas.drawString(this.fontMapper.map(observation), layout.observationX, layout.observationY);
		// Uses guide links when any exist; otherwise only document keys whose type isLinkedType
		// accepts. Entries are joined with ", ", and the final separator is cut off by the
		// substring.
		if (layout.linksX != 3000) {
			String links = "";
			if (invoice.guideLinks.size() != 0) {
				for (GuideLink link : (Vector<GuideLink>) (Vector) invoice.guideLinks)
					links +=  TipoDocumento.getTipoDocName(link.type) + " " + link.number + ", ";
			} else if (invoice.documentKeys.size() != 0) {
				for (DocumentKey alink : (Vector<DocumentKey>) (Vector) invoice.documentKeys) {
					if (TipoDocumento.isLinkedType(alink.type))
						links +=  TipoDocumento.getTipoDocName(alink.type) + " " + alink.number + ", ";
				}
			}
			if (links.length() != 0)
				canvas.drawString(links.substring(0, links.length()-2), layout.linksX, layout.linksY);
		}

		canvas.drawString(""+invoice.date, layout.dateX, layout.dateY);

			// Pads single-digit days to two characters, so 7 prints as "07". The month below is
			// padded the same way.
			String day = ""+invoice.date.day;
			if (day.length() == 1)
				day = "0" + day;
		canvas.drawString(day, layout.dayX, layout.dayY);

			String monthName = ""+invoice.date.month;
			if (monthName.length() == 1)
				monthName = "0" + monthName;
		canvas.drawString(monthName, layout.monthX, layout.monthY); // mes numerico
		// Indexes monthNames directly with the month number, so the array's order must match that
		// numbering.
		canvas.drawString(this.fontMapper.map(DateUtil.monthNames[invoice.date.month]), layout.monthNameX, layout.monthNameY);
		// Only the last digit of the year, from year % 10.
		canvas.drawString(""+invoice.date.year%10, layout.yearDigitX, layout.yearDigitY);

			// The short year is the last two characters of the date's text form.
			String yearName = ""+invoice.date;
			canvas.drawString(yearName.substring(yearName.length()-2), layout.shortYearX, layout.shortYearY);
		canvas.drawString(""+invoice.date.year, layout.yearX, layout.yearY);

		canvas.drawString(this.fontMapper.map(invoice.customer.name), layout.nameX, layout.nameY);
		canvas.drawString(this.fontMapper.map(invoice.customer.rut), layout.rutX, layout.rutY); // rut cliente
		canvas.drawString(this.fontMapper.map(invoice.customer.businessLine), layout.giroX, layout.giroY); // Giro cliente
		// When there is no separate comuna slot, address and comuna are joined with ", " in the
		// address slot.
		if (layout.comunaX != 3000) {
			canvas.drawString(this.fontMapper.map(invoice.customer.address), layout.addressX, layout.addressY);
			canvas.drawString(this.fontMapper.map(invoice.customer.commune), layout.comunaX, layout.comunaY);
		} else {
			canvas.drawString(this.fontMapper.map(invoice.customer.address + ", " + invoice.customer.commune), layout.addressX, layout.addressY);
		}
		canvas.drawString(this.fontMapper.map(invoice.customer.city), layout.cityX, layout.cityY);
		// Phone fallback: with a main phone both numbers are printed. Without one, the second
		// number goes to its own slot if the layout has one, otherwise into the main phone slot.
		if (invoice.customer.phone.length() > 0) {
			canvas.drawString(invoice.customer.phone, layout.phoneX, layout.phoneY);
			canvas.drawString(invoice.customer.phone2, layout.phone2X, layout.phone2Y);
		} else {
			if (layout.phone2X != 3000)
				canvas.drawString(invoice.customer.phone2, layout.phone2X, layout.phone2Y);
			else
				canvas.drawString(invoice.customer.phone2, layout.phoneX, layout.phoneY);
		}
		canvas.drawString(invoice.customer.fax, layout.faxX, layout.faxY);

		canvas.drawString(this.fontMapper.map(invoice.seller.name), layout.sellerX, layout.sellerY); // vendedor


		canvas.drawString(this.fontMapper.map(invoice.transport.vehicle), layout.vehicleX, layout.vehicleY);
		canvas.drawString(this.fontMapper.map(invoice.transport.driver), layout.driverX, layout.driverY);
		// These labels are right-aligned: x is the right edge minus the mapped text's measured
		// width. For example, a right edge of 200 and a width of 50 start the label at 150.
		canvas.drawString(this.fontMapper.map("Vehículo :"), layout.vehicleLabelRightX-UtilI.stringWidth(this.fontMapper.map("Vehículo :"), g2d, printSettings), layout.vehicleLabelY);
		canvas.drawString(this.fontMapper.map("Chofer :"),	layout.driverLabelRightX-UtilI.stringWidth(this.fontMapper.map("Chofer :"), g2d, printSettings), layout.driverLabelY);
		canvas.drawString(this.fontMapper.map("Firma :"), layout.signatureLabelRightX-UtilI.stringWidth(this.fontMapper.map("Firma :"), g2d, printSettings), layout.signatureLabelY);

		// The transport mode and its label are printed only when the mode text is non-empty.
		if (invoice.transport.transportMode.length() > 0) { // medio de transporte
			canvas.drawString(this.fontMapper.map(invoice.transport.transportMode), layout.transportModeX, layout.transportModeY);
			canvas.drawString(this.fontMapper.map("Medio Transporte :"), layout.transportLabelRightX-UtilI.stringWidth(this.fontMapper.map("Medio Transporte :"), g2d, printSettings), layout.transportLabelY);
		}

		// The package count and its label are skipped when the count is 0.
		if (invoice.transport.packageCount != 0) { // número de bultos
			canvas.drawString(this.fontMapper.map(""+invoice.transport.packageCount), layout.packageCountX, layout.packageCountY);
			canvas.drawString(this.fontMapper.map("N°Bultos :"), layout.packageLabelRightX-UtilI.stringWidth(this.fontMapper.map("N°Bultos :"), g2d, printSettings), layout.packageLabelY);
		}

		canvas.drawString(invoice.purchaseOrder, layout.purchaseOrderX, layout.purchaseOrderY);
		canvas.drawString(this.fontMapper.map(invoice.paymentCondition), layout.paymentConditionX, layout.paymentConditionY); // condición del pago
		canvas.drawString(this.fontMapper.map(invoice.deliveryAddress), layout.deliveryAddressX, layout.deliveryAddressY);
		canvas.drawString(this.fontMapper.map(invoice.deliveryPlace), layout.deliveryPlaceX, layout.deliveryPlaceY);
		canvas.drawString(this.fontMapper.map(invoice.customer.reference), layout.referenceX, layout.referenceY);

		canvas.drawString(this.fontMapper.map(invoice.costCenter), layout.costCenterX, layout.costCenterY);
		canvas.drawString(this.fontMapper.map(invoice.extraInfo), layout.extraInfoX, layout.extraInfoY);

		// pagLines counts physical detail rows. It advances by one per item plus the extra lines
		// each wrapped description uses, so long descriptions push later items down.
		currentSection = 3;
		int pagLines = 0;	// línea lógica actual del detalle
		int iterProds =0;
		for (; iterProds<tmpProducts.size(); pagLines++, iterProds++) {
	        // sPos is the row of the item's first line. Number, code, quantity and prices all sit
	        // on that row.
	        int sPos = rowY(pagLines);
			LineItem dsType = (LineItem)tmpProducts.get(iterProds);
			Vector paginas;
			// Grouping rows draw only their wrapped description. They still consume an iterProds
			// index, so the row numbers of later items count them too.
			if (dsType.kind == 10 || dsType.kind == 11) { // agrupacion
				try {
					paginas = wrapText(this.fontMapper.map(dsType.description));
				} catch (Exception ex) {
					UtilI.showError(dialog, ex);
					return;
				}
				for (int j = 0; j < paginas.size(); j++)
					canvas.drawString(this.fontMapper.map((String) paginas.get(j)), layout.detailX, rowY(pagLines + j));
				// Rule lines are drawn only with lineMode 1, no output file and a real Graphics.
				// Each run of blank wrapped lines gets a line from just below the row before the
				// run down to the run's last blank row.
				if (layout.lineMode == 1 && printSettings.outputFile == null && g2d != null) {
					for (int i = 0; i < paginas.size(); i++) {
						if (((String)paginas.get(i)).length() == 0) {
							int indexI = i, indexF = i;
							i++;
							for (; i <paginas.size(); i++)
								if (((String)paginas.get(i)).length() == 0)
									indexF = i;
								else
									break;
							g2d.drawLine(layout.detailX, 2+rowY(pagLines+indexI-1), layout.detailRightX-40, rowY(pagLines+indexF));
						}
					}
					// línea final de despacho
					if (iterProds == tmpProducts.size()-1) {
						// After the last item, a line runs from its final text row down to the
						// bottom of the detail area.
						g2d.drawLine(layout.detailX, 2+rowY(pagLines+paginas.size()-1), layout.detailRightX-40, layout.detailBottomY);
					}
				}
				// Adds the extra wrapped rows; the loop header adds the remaining 1.
				pagLines += (paginas.size()-1);
				continue;
			}

			// The row number is the list position plus one, written as "n.-".
			canvas.drawString("" + (iterProds + 1) + ".-", layout.rowNumberX, sPos);
			// Code and unit appear only for rows with a product id; a productId of 0 leaves them
			// blank.
			if (dsType.productId != 0) {
				canvas.drawString(dsType.code,    layout.codeX, sPos);
				canvas.drawString(dsType.unit, layout.unitX, sPos);
			}
			{
				String cadena;
				// Quantities below 10 get a leading "0", so 5 prints as "05".
				if (dsType.quantity.compareTo(new BigDecimal("10")) < 0)
					cadena = "0"+Util.format(Util.round(dsType.quantity, Table.quantityDecimals));
				else
					cadena = Util.format(Util.round(dsType.quantity, Table.quantityDecimals));

				canvas.drawString(cadena, layout.quantityX, sPos);
			}

			try {
				paginas = wrapText(this.fontMapper.map(dsType.description));
			} catch (Exception ex) {
				UtilI.showError(dialog, ex);
				return;
			}

			for (int j=0; j < paginas.size(); j++)
				canvas.drawString(this.fontMapper.map((String) paginas.get(j)), layout.detailX, rowY(pagLines + j));

			if (layout.lineMode == 1 && printSettings.outputFile == null && g2d != null) {
				for (int i = 0; i < paginas.size(); i++) {
					if (((String)paginas.get(i)).length() == 0) {
						int indexI = i, indexF = i;
						i++;
						for (; i <paginas.size(); i++)
							if (((String)paginas.get(i)).length() == 0)
								indexF = i;
							else
								break;
						g2d.drawLine(layout.detailX, 2+rowY(pagLines+indexI-1), layout.detailRightX-40, rowY(pagLines+indexF));
					}
				}
				// línea final de despacho
				if (iterProds == tmpProducts.size()-1) {
					g2d.drawLine(layout.detailX, 2+rowY(pagLines+paginas.size()-1), layout.detailRightX-40, layout.detailBottomY);
				}
			}
			// Same advance as for grouping rows, so prices and the IVA mark use pagLines after it
			// has moved past the wrapped description.
			pagLines += (paginas.size()-1);

			int iFrontIz;
			// Prices appear for sale guides, or for any row with a non-zero unit price. Other rows
			// get the fixed placeholders in the else branch.
			if (invoice.docType == DispatchGuide.SALE || dsType.unitPrice.compareTo(BigDecimal.ZERO) != 0) {
				String cad = Util.format(Util.round(dsType.unitPrice, Table.priceDecimals));
				{
					// The discount defaults to a whole-number percentage. It switches to an amount
					// only in discount mode 1 with a non-zero amount.
					String discount = "-" + Util.formatFixed(dsType.discountPercent, 0)+'%';
					if (dsType.discountMode == 1 && dsType.discountAmount.compareTo(BigDecimal.ZERO) != 0)
						discount = "-" + Util.formatAmount(Util.round(dsType.discountAmount, Table.priceDecimals));

					// Without a discount column, a non-zero discount is appended to the price in
					// parentheses. In decimalMode 1 the last two characters of the price are
					// dropped first.
					if (layout.discountRightX == 3000 && dsType.discountAmount.compareTo(BigDecimal.ZERO) != 0) {
						if (Util.decimalMode == 1) cad = cad.substring(0, cad.length()-2);
						cad = cad + "(" + discount + ")";
					}

					iFrontIz = layout.priceRightX - UtilI.stringWidth(cad, g2d, printSettings);
					canvas.drawString(cad, iFrontIz, sPos);
					canvas.drawString(discount, layout.discountRightX-UtilI.stringWidth(discount, g2d, printSettings), sPos);
				}
				// The line total is right-aligned at lineTotalRightX, like the unit price at
				// priceRightX.
				iFrontIz = layout.lineTotalRightX - UtilI.stringWidth(Util.format(dsType.total), g2d, printSettings);
				canvas.drawString(Util.format(dsType.total), iFrontIz, sPos);

				// marca de IVA cuando al producto no le sigue un componente
				if ((iterProds == tmpProducts.size() - 1 || !Product3.isComponent(
					((LineItem)tmpProducts.get(iterProds + 1)).kind)) && invoice.totals.iva.compareTo(BigDecimal.ZERO) != 0) {
					// The IVA mark is placed two rows below the item's last line, or one row when
					// two would pass detailBottomY. It appears only when the next row is not a
					// component and the guide has IVA.
					int sPosIVA = rowY(pagLines+2);
					if (sPosIVA > layout.detailBottomY)
						sPosIVA = rowY(pagLines+1);
					// ivaMode 1 labels prices as IVA-inclusive; any other mode prints "+ IVA".
					if (invoice.ivaMode == 1)
						canvas.drawString("(c/IVA)", layout.priceRightX-UtilI.stringWidth("(c/IVA)", g2d, printSettings), sPosIVA);
					else
						canvas.drawString("+ IVA", layout.priceRightX-UtilI.stringWidth("+ IVA", g2d, printSettings), sPosIVA);
				}
			} else {
				// Placeholder price and total for rows that are neither sale rows nor priced.
				canvas.drawString("$ 1.-", layout.priceRightX-UtilI.stringWidth("$ 1.-", g2d, printSettings), sPos);
				canvas.drawString("\\ ",  layout.lineTotalRightX-UtilI.stringWidth("\\ ", g2d, printSettings), sPos);
			}
		}//end while products

		currentSection = 4;
		// The exempt total gets its own label and amount only when it is non-zero.
		if (invoice.totals.exempt.compareTo(BigDecimal.ZERO) != 0) {
			String cadenaEx = this.fontMapper.map("Total exento $");
			canvas.drawString(cadenaEx , layout.exemptLabelRightX-UtilI.stringWidth(cadenaEx , g2d, printSettings), layout.exemptLabelY);
			String strpdf = Util.format(invoice.totals.exempt);
			canvas.drawString(strpdf  , layout.exemptAmountRightX-UtilI.stringWidth(strpdf, g2d, printSettings), layout.exemptAmountY);
		}

		int iFrontIz, frontDer;
		int reference = layout.taxLabelRightX;
		int amountReference = layout.taxAmountRightX;

		// Tax lines are stacked upward from taxBottomY. For example, with taxBottomY 700 and
		// taxLineHeight 12, three breakdown lines land at 700, 688 and 676.
		int tmpY = layout.taxBottomY;
		// The breakdown is built from tmpProducts, so inserted room rows are part of its input.
		Vector breakouts = DesgloseImpuesto.build(Util.language, tmpProducts, invoice.ivaMode, invoice.totals.taxDetail);

		for (int i = 0; i < breakouts.size(); i++) {
			DesgloseImpuesto db = (DesgloseImpuesto)breakouts.get(i);
			String cadena =  this.fontMapper.map(db.name)+" $";
			iFrontIz = reference - UtilI.stringWidth(cadena, g2d, printSettings);
            canvas.drawString(cadena, iFrontIz, tmpY);

			cadena = Util.format(db.amount);
			frontDer = amountReference - UtilI.stringWidth(cadena, g2d, printSettings);
            canvas.drawString(cadena, frontDer, tmpY);
			tmpY -= layout.taxLineHeight;
		}
		// When there is no separate exempt column, a non-zero exempt total goes on the next line
		// up in the tax stack instead.
		if (invoice.totals.exempt.compareTo(BigDecimal.ZERO) != 0 && layout.exemptAmountRightX == 3000) {
			String cadena = this.fontMapper.map("Total exento $");
			iFrontIz = reference - UtilI.stringWidth(cadena, g2d, printSettings);
			canvas.drawString(cadena , iFrontIz, tmpY);
			cadena = Util.format(invoice.totals.exempt);
			frontDer = amountReference - UtilI.stringWidth(cadena, g2d, printSettings);
            canvas.drawString(cadena, frontDer, tmpY);
            tmpY -= layout.taxLineHeight;
		}

		if (invoice.remark.length() != 0)
			canvas.drawString(this.fontMapper.map(invoice.remark), layout.remarkX, layout.remarkY);

		String cadenaSubTotal;
		// Subtotal, net, IVA and total are each right-aligned at their own right edge.
		cadenaSubTotal = Util.format(invoice.getSubtotal());
		iFrontIz = layout.subtotalRightX - UtilI.stringWidth(cadenaSubTotal, g2d, printSettings);
		canvas.drawString(cadenaSubTotal, iFrontIz, layout.subtotalY);

		cadenaSubTotal = Util.format(invoice.totals.net);
		iFrontIz = layout.netRightX - UtilI.stringWidth(cadenaSubTotal, g2d, printSettings);
		canvas.drawString(cadenaSubTotal, iFrontIz, layout.netY);

        //IVA
		cadenaSubTotal = Util.format(invoice.totals.iva);
		iFrontIz = layout.ivaRightX - UtilI.stringWidth(cadenaSubTotal , g2d, printSettings);
		canvas.drawString(cadenaSubTotal, iFrontIz, layout.ivaY);

		//TOTAL con palabras y numeros
		cadenaSubTotal = Util.format(invoice.totals.total);
		iFrontIz = layout.totalRightX - UtilI.stringWidth(cadenaSubTotal, g2d, printSettings);
		canvas.drawString(cadenaSubTotal, iFrontIz, layout.totalY);

		// The total in words is mapped through the font spec and then followed by ".-".
		String cadenaTotal = this.fontMapper.map(Util.toWords(Util.language, invoice.totals.total)+" pesos")+".-";

		if (layout.wordsLine2X != 3000) {
			// si el total en palabras no cabe, se parte en el último espacio que quepa
			int inicio = 0, fin = cadenaTotal.length();
			boolean cabe = false;
			// The loop moves fin back until the text from 0 to fin fits the width from wordsX to
			// wordsRightX. If the whole text fits (fin equals the length), or nothing fits (fin
			// reaches 0), the whole text is drawn on one line.
			for (; fin >= 0; fin--) {
				if (UtilI.stringWidth(cadenaTotal.substring(inicio, fin), g2d, printSettings) > layout.wordsRightX-layout.wordsX)
					continue;
				if (fin == cadenaTotal.length() || fin == 0) {
					canvas.drawString(cadenaTotal, layout.wordsX, layout.wordsY);
					cabe = true;
				}
				break;
			}
			// Otherwise the search moves back to the last space at or before fin. Text up to that
			// space goes on the first line and the rest on the second.
			if (!cabe) {
				for (; fin >= 0; fin--)
					 if (cadenaTotal.charAt(fin) == ' ')
					 	break;
				canvas.drawString(cadenaTotal.substring(inicio, fin), layout.wordsX, layout.wordsY);
				canvas.drawString(cadenaTotal.substring(fin+1),      layout.wordsLine2X, layout.wordsLine2Y);
			}
		} else
			 canvas.drawString(cadenaTotal, layout.wordsX, layout.wordsY);

		// canvas.finish runs only with a real Graphics. The Canvas-only print path in showGuideFor
		// calls canvas.print itself.
		currentSection = 5;

		if (g2d != null) {
			canvas.finish(g2d);
		}
	}

	/**
	 * Row heights are fractional and the result is truncated. For example, detailTopY 300,
	 * rowHeight 12.5 and index 3 give 300 + 37 = 337.
	 */
	private int rowY(int index) {
		return layout.detailTopY + (layout.rowHeight.multiply(new BigDecimal(index))).intValue();
	}

    /**
     * Defers to the viewer when one exists. Otherwise it writes a single page the size of the
     * layout, painting through a Graphics2D onto an iText template.
     */
    public void exportPdf(String out) throws Exception {
    	if (this.viewer != null) {
    		this.viewer.exportPdf(out);
    		return;
    	}
     	Document document = new Document(new Rectangle(layout.pageWidth, layout.pageHeight));
        FileOutputStream stream = new FileOutputStream(out);
        PdfWriter writer = PdfWriter.getInstance(document, stream);

        try {
        document.open();
		PdfContentByte cb = writer.getDirectContent();

		// This loop runs once, so newPage is never reached.
		for (int p = 0; p < 1; p++) {
			if (p != 0)
				document.newPage();
	        PdfTemplate tp =cb.createTemplate(layout.pageWidth, layout.pageHeight);
	        Graphics2D g2d = tp.createGraphics(layout.pageWidth, layout.pageHeight,
	                                      new DefaultFontMapper());
			paintPageSafe(g2d, new Canvas(printSettings));

	        // The Graphics2D is disposed before addTemplate so its drawing is complete when the
	        // template is placed at the page origin.
	        g2d.dispose();
	        cb.addTemplate(tp, 0.0F, 0.0F);
		}

        // Closing the document writes out the PDF.
        document.close();
        } finally {
            stream.close();
        }
	}

    // The pages the previews show, and their size.
    public int getPageWidth() { return layout.pageWidth; }
    public int getPageHeight() { return layout.pageHeight; }
    public int getPreviewWidth() { return scaledWidth; }
    public int getPreviewHeight() { return scaledHeight; }
    public boolean hasPage() { return invoice != null; }
    public void paintPreview(Graphics2D g, int page) { paintPageSafe(g, new Canvas(printSettings)); }
    public int getPageCount() { return 1; }
    public int getPageIndex() { return 0; }
    public void setPageIndex(int page) {  }
    public void showZoomed(boolean paged, int zoom, int x, int y) { showPreview(); }
}
