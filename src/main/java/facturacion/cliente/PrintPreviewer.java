/*
 * Builds an invoice's printable page from stacked sections, shows it scaled to fit inside a host
 * panel or in a separate zoomable dialog, and sends it to the printer as a Printable. The
 * constructor loads the format settings and the default print origin, then attaches to the host
 * panel. setDocument then calls buildPages, which fetches extra document data, measures every
 * section and resizes the page height to the content. The preview panels, print() and paintPage
 * all draw through the same page layouts, so buildPages must have run before any drawing.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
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
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import reutil.UtilI;

public class PrintPreviewer implements Printable, reutil.PrintSource, PreviewPanel6.Owner {

    public facturacion.ent.Formato settings;
    /**
     * Margins are stored in points, converted from the format's own units by Defaults.toPoints.
     */
    public int marginLeft = facturacion.ent.Defaults.toPoints(6);
    public int marginTop  = facturacion.ent.Defaults.toPoints(11);
    public int marginBottom = facturacion.ent.Defaults.toPoints(14);

    public void showPreview(boolean showPageBreakBar) {
        // The zoom is a percentage, so 100 draws the page at its size in points.
        int scale = facturacion.ent.TipoDocumento.previewZoom;
        openPreview(showPageBreakBar, scale, -1, -1);
    }

    public void openPreview(boolean showPageBreakBar, int scale, int newXCoord, int newYCoord) {
        // The title maps the zoom onto a smaller displayed figure: a scale of 200 shows 50 + 100/2
        // = 100%, and a scale of 100 shows 50%.
        JDialog previewDialog = new JDialog(dialog, "Preview (zoom "+(50+ (scale-100)/2) +"%)", false);
        JScrollPane previewScroller = new JScrollPane();
        previewDialog.add(previewScroller);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The width is the scaled page plus room for the scroll bar, capped at the screen width
        // less 40. The height is capped at the screen height less 85 but never drops below 540.
        previewDialog.setSize( Math.min(screenSize.width-40, (settings.pageWidth*scale)/100+35) , Math.max( Math.min( screenSize.height-85, (settings.pageHeight*scale)/100+31) , 540));
        PreviewPanel6 previewPanel = new PreviewPanel6(this, previewDialog, false, showPageBreakBar, scale);
        previewPanel.setPreferredSize(new Dimension((settings.pageWidth*scale)/100, (settings.pageHeight*scale)/100));
        previewScroller.setViewportView(previewPanel);
        // Scrolling speeds up with the zoom: a scale of 200 gives 20 + 70*100/100 = 90 pixels per
        // step.
        previewScroller.getVerticalScrollBar().setUnitIncrement((20+(70*(scale-100))/100));
        UtilI.showCentered((Window)previewDialog);

        previewDialog.addKeyListener(previewPanel);

        // A pair of -1 values means no saved position. Otherwise the view is scrolled until the
        // given point plus one zoom step is visible, clamped at zero.
        if (newXCoord != -1 && newYCoord != -1) {
            JViewport previewViewport = previewScroller.getViewport();
            int horizontalMaxPosition = Math.max(0 , (newXCoord+scale) - previewViewport.getWidth());
            int verticalMaxPosition =   Math.max(0 , (newYCoord+scale) - previewViewport.getHeight());
            previewScroller.getViewport().setViewPosition(new Point(horizontalMaxPosition, verticalMaxPosition));
            previewPanel.viewX = newXCoord;
            previewPanel.viewY = newYCoord;
        }
        else {
            previewPanel.viewX = 0;
            previewPanel.viewY = 0;
        }
        previewDialog.repaint();
    }

    /**
     * Counts the pages that use the first-page layout, plus one more when extraPage is set;
     * print() stops at this number.
     */
    public int getPageCount() {
        int totalPages = firstPageCount;
        if (extraPage) {
            totalPages += 1;
        }
        return totalPages;
    }
    public void loadReport(String documentType) {
        loadReportByName(documentType);
    }
    /**
     * If loading fails, or returns null, the current printer origin is kept.
     */
    public void loadReportByName(String documentType) {
        reutil.PrintOrigin pdi = null;
        try {
            pdi = facturacion.app.AppContext.documentService.loadPrintOrigin(facturacion.app.AppContext.session, documentType);
        }
        catch (Exception e) {
            UtilI.showError(dialog, e);
            return;
        }
        if (pdi != null) {
            setPrinter(pdi);
        }
    }
    private JDialog dialog;
    private JPanel container;
    private JPanel previewPanel;
    /*Tamaño del área de vista previa, ajustado a la proporción de la página.*/
    int previewWidth;
    int previewHeight;
    facturacion.ent.Invoice2 document;
    String documentName = null;
    public reutil.PageLayout firstPageLayout;
    public reutil.PageLayout otherPageLayout;
    /**
     * The constructor overwrites this default with settings.firstPages.
     */
    private int firstPageCount = 2;
    private boolean extraPage = false;
    reutil.PrintOrigin printer;

    public boolean fitToPage = false;
    public boolean singleCopy = false;
    public int copies =1;

    /**
     * setDocument resets this to the first page.
     */
    int currentPage = 0;

    public void setDocument(facturacion.ent.Invoice2 doc) {
        document = doc;
        currentPage = 0;
        buildPages();
    }

    public void buildPages() {
        try {
            // Only a document with a positive number has a stored name and observations; others
            // skip these lookups.
            if (document.number > 0) {
                if (facturacion.ent.TipoDocumento.usesDocumentName(document.type)) {
                    documentName = facturacion.app.AppContext.documentService.getDocumentName(facturacion.app.AppContext.session,document.number, document.type);
                }
                //Obtenemos las observaciones
                if (settings.isEnabled(10)) {
                    if (facturacion.ent.TipoDocumento.usesObservations(document.type)) {
                        document.observations = facturacion.app.AppContext.documentService.getObservations(facturacion.app.AppContext.session,document.id, 3);
                    }
                    else if (facturacion.ent.TipoDocumento.usesOtherObservations(document.type)) {
                        document.observations = facturacion.app.AppContext.documentService.getOtherObservations(facturacion.app.AppContext.session,document.id, 3);
                    }
                }
            }
        }
        catch (Exception e) {
            UtilI.showError(dialog, e);
        }
        Vector sections = new Vector();
        addSections(sections, false);
        // The layout gets the vertical band between the top margin and the bottom margin of the
        // page height as it stands before the recalculation below.
        firstPageLayout = new reutil.PageLayout(sections, marginTop, (settings.pageHeight - marginBottom));
        int sizeY = 0;
        for(int i=0; i<sections.size(); i++) {
            sizeY += ((reutil.PrintConstants)sections.elementAt(i)).measure(new reutil.Canvas(null));
        }
        // The page height becomes the sum of the measured section heights plus both margins, so
        // the page grows or shrinks to fit the content.
        settings.pageHeight = (sizeY + marginTop + marginBottom);
        System.out.println("pif.porteY definitivo = "+settings.pageHeight);
        // Layout mode 1 lets the layouts expand instead of keeping their fixed size.
        if (settings.layoutMode == 1) {
            firstPageLayout.setMode(reutil.PrintConstants.EXPAND);
            if (otherPageLayout != null) {
                otherPageLayout.setMode(reutil.PrintConstants.EXPAND);
            }
        }
        // When a preview is already attached, it is rebuilt so it shows the new page proportions.
        if (previewPanel != null) {
            refreshPreview();
            previewPanel.repaint();
        }
    }

    /**
     * Settings must be loaded before firstPageCount and the report are read, and attach comes last
     * because refreshPreview needs the page size. When the settings fail to load, the error is
     * shown and the constructor stops with settings null; a failed load of the type names alone
     * is shown and set-up goes on.
     */
    public PrintPreviewer(JDialog dialog, JPanel container, int documentType) {
        try {
            settings = facturacion.app.AppContext.PrintConfigDao.loadFormat(facturacion.app.AppContext.session);
            facturacion.ent.TipoDocumento.typeNames = facturacion.app.AppContext.documentService.loadTypeNames(facturacion.app.AppContext.session);
        }
        catch (Exception e) {
            UtilI.showError(dialog, e);
            if (settings == null)
                return;
        }
        settings.prepare();
        firstPageCount = settings.firstPages;
        // The type's origin, as the print profile sets it at the start; a report origin found by
        // name replaces it.
        setPrinter(facturacion.ent.TipoDocumento.typeInfo(documentType));
        loadReport(facturacion.ent.TipoDocumento.defaultReportName);
        attach(dialog, container);
    }

    private void attach(JDialog targetDialog, JPanel previewPanel) {
        dialog = targetDialog;
        container = previewPanel;
        refreshPreview();
    }

    public void clearPreview() {
        if (container == null || previewPanel == null) {
            return;
        }
        container.remove(previewPanel);
        container.removeAll();
    }

    /**
     * The first pack uses BorderLayout so the new panel fills the container and its available size
     * can be measured. The second pack uses FlowLayout so the panel keeps the preferred size
     * computed here.
     */
    public void refreshPreview() {
        if (container == null) {
            return;
        }
        clearPreview();
        previewPanel = new PreviewPanel6(this, dialog, true, false, facturacion.ent.TipoDocumento.previewZoom);
        container.setLayout(new BorderLayout());
        container.add(previewPanel, 0);
        dialog.pack();
        int panelWidth = previewPanel.getSize().width;
        int panelHeight = previewPanel.getSize().height;
        int pageWidth = settings.pageWidth;
        int pageHeight = settings.pageHeight;
        // Fits the page inside the panel while keeping its proportions. For a 400x600 panel and a
        // 200x400 page, 600*200 is less than 400*400, so the height sets the scale: height 599,
        // width 200*599/400 = 299.
        if ((panelHeight*pageWidth) > (pageHeight*panelWidth)) {
            previewWidth = panelWidth-1;
            previewHeight = (pageHeight * previewWidth)/pageWidth;
        }
        else {
            previewHeight = panelHeight-1;
            previewWidth = (pageWidth * previewHeight)/pageHeight;
        }
        previewPanel.setPreferredSize(new Dimension(previewWidth, previewHeight));
        container.setLayout(new FlowLayout());
        dialog.pack();
        previewPanel.repaint();
    }

    public void setPrinter(reutil.PrintOrigin origin) {
        printer = origin.copy();
    }

    public boolean printDocument() {
        return sendToPrinter(false, null);
    }

    public boolean sendToPrinter(boolean showDialog, String jobName) {
        try {
            // The job name is the type prefix, an underscore and the number, so document 15 gives
            // "<prefix>_15".
            String docName = facturacion.ent.TipoDocumento.prefix(document.type) + "_" + document.number;
            // The page size in points, whether printMode equals 1, the type code and the per-type
            // options are all passed along. The showDialog and jobName arguments are not used.
            return reutil.PreviewDialogs.printDocument(dialog, docName, this, this, settings.pageWidth, settings.pageHeight, (settings.printMode==1), facturacion.ent.TipoDocumento.typeInfo(document.type).printerName, facturacion.ent.TipoDocumento.options.forType(document.type));
        }
        catch (Exception e) {
            UtilI.showError(dialog, e);
            return false;
        }
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Returning 1 (NO_SUCH_PAGE) once the index passes getPageCount ends the print job.
        if ( (pageIndex + 1) > getPageCount() ) {
            return 1;
        }
        Graphics2D g2 = (Graphics2D)graphics;
        int wf = settings.pageWidth;
        int hf = settings.pageHeight;
        // The paper is forced to exactly the page size, with its whole surface printable, so the
        // layout coordinates map directly to the sheet.
        Paper p = new Paper();
        p.setSize(wf*1.0 , hf*1.0);
        p.setImageableArea(0.0,0.0, wf*1.0, hf*1.0);
        pageFormat.setPaper(p);
        // For example, an offset of 10 shifts the drawing by 7200/254 = 28 points after integer
        // division.
        g2.translate( (printer.offsetX*720)/254 , (printer.offsetY*720)/254);//1mm = 1/25.4 pulgada = (72/25.4)puntos
        g2.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
        g2.addRenderingHints(new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC));
        g2.setClip(0, 0, wf, hf);
        paintPage(g2, new reutil.Canvas(printer), pageIndex);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Sections are stacked in this order: separator, header, client, receipt body, optional
     * transport rows, optional note, totals, and a footer only for types that use a document name.
     */
    private void addSections(Vector sections, boolean isPreviewMode) {
        TicketPainter separador = new TicketPainter(this);
        SeccionCabecera header = new SeccionCabecera(this);
        SeccionSubcabecera clientSection = new SeccionSubcabecera(this);
        TransportPartRenderer transportPart = new TransportPartRenderer(this);
        SecTotales addWheelTotales = new SecTotales(this, new Boolean(isPreviewMode));
        FooterSection footer = new FooterSection(this, new Boolean(isPreviewMode));
        if (settings.sectionMode == 1) {
        }
        System.out.println("acá agregando secciones");
        sections.add(separador);
        sections.add(header);
        sections.add(clientSection);
        addDefaultSection(sections);
        if (transportPart.rowCount() > 0) {
            sections.add(transportPart);
        }
        if (settings.noteText.length() > 0) {
            // The note runs from the left margin plus indent(1) to the page width minus the same
            // amount, so it is inset equally on both sides.
            reutil.Note2 note = new reutil.Note2(marginLeft + settings.indent(1), (settings.pageWidth - marginLeft) - settings.indent(1));
            note.setFont(new Font("Tahoma", Font.PLAIN, settings.noteFontSize));
            note.setText(settings.noteText);
            note.setMode(reutil.PrintConstants.EXPAND);
            sections.add(note);
        }
        sections.add(addWheelTotales);
        if (facturacion.ent.TipoDocumento.usesDocumentName(document.type)) {
            sections.add(footer);
        }
        System.out.println("agregadas secciones");
    }

    private void addDefaultSection(Vector sections) {
        ReceiptPainter sec = new ReceiptPainter(this);
        sections.add(sec);
    }

    /**
     * Pages whose index is below firstPageCount are drawn with the first-page layout; all later
     * pages use the other layout. Both start at the top margin.
     */
    final void paintPage(Graphics2D g2, reutil.Canvas canvas, int currentPage) {
        if (g2 == null) {
            UtilI.showWarning((Window)dialog, "es null, nPagina="+currentPage);
        }
        canvas.graphics = g2;
        if (g2 != null) {
            canvas.setColor(Color.black);
            if (currentPage<firstPageCount){
                firstPageLayout.paint(g2, marginTop, 0);
            }
            else {
                otherPageLayout.paint(g2, marginTop, 0);
            }
        }
        else {
            canvas.begin((Graphics)g2);
            if (currentPage<firstPageCount){
                firstPageLayout.paint(g2, marginTop, 0);
            }
            else{
                otherPageLayout.paint(g2, marginTop, 0);
            }
            if (g2 != null) {
                canvas.end((Graphics)g2);
            }
        }
    }

    // The pages the previews show, and their size.
    public int getPageWidth() { return settings.pageWidth; }
    public int getPageHeight() { return settings.pageHeight; }
    public int getPreviewWidth() { return previewWidth; }
    public int getPreviewHeight() { return previewHeight; }
    public boolean hasPage() { return document != null; }
    public void paintPreview(Graphics2D g, int page) { paintPage(g, new reutil.Canvas(printer), page); }
    public int getPageIndex() { return currentPage; }
    public void setPageIndex(int page) { currentPage = page; }
    public void showZoomed(boolean paged, int zoom, int x, int y) { openPreview(paged, zoom, x, y); }
}
