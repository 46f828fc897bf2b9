/*
 * Lays out a sales document as a list of printable blocks: client and document tables, product
 * lines, notes and totals, signatures and a footer. PageLayout splits those blocks into pages,
 * which are shown in an embedded preview, in a zoomable dialog or on a printer through
 * java.awt.print. loadDocument or setDocument stores the document, resolves its client and seller,
 * and calls rebuildPages. rebuildPages runs buildInvoice and replaces the paginator and page list
 * that print, paintPage and getPageCount read later. When a PdfPreviewPanel delegate exists, each
 * public entry point forwards to it and the local layout state stays untouched. Settings must be
 * loaded before the preview panel is built, so the constructor calls initSettings before init.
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
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.Defaults;
import facturacion.ent.Documento;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.TipoDocumento;
import reutil.Block;
import reutil.Canvas;
import reutil.DateUtil;
import reutil.Header;
import reutil.ItemLine;
import reutil.ListBlock;
import reutil.Note;
import reutil.Note2;
import reutil.PageLayout;
import reutil.PreviewDialogs;
import reutil.PrintOrigin;
import reutil.Region;
import reutil.Table;
import reutil.TableRenderer;
import reutil.Util;
import reutil.UtilI;

/**
 * Impresion de documentos de picking, con vista preliminar.
 */
public class InvoicePrinter6 implements Printable, PreviewPanel6.Owner
{
    /*
     * Datos de un documento que se establecen al inicio
     */
    private JDialog owner;
    private JPanel container;   
    /**
     * When non-null, this delegate takes over preview, paging and printing, and the local
     * paginator is never built; init creates it only when mode is 1.
     */
    PdfPreviewPanel delegate;
    /**
     * Decides whether the subtotal box sits beside the notes; when false, the price, discount and
     * total columns are hidden and the notes take the full width.
     */
    private boolean totalsBeside = false;
    Documento document;
    /**
     * Location images, one per document line. buildItemTable reads them at a 1-based index from
     * document.lineIndex minus one, and an empty vector hides the "Ubic" column.
     */
    private Vector images = new Vector();
    
    /**
     * Rebuilt on every rebuildPages call; print and paintPage read it, so it is null until a
     * document has been loaded.
     */
    public PageLayout paginator; 
    /**
     * Page list from the last pagination; its size is the page count when no delegate is set.
     */
    private Vector pages = new Vector();

    /**
     * Elementos para establecer la configuracion de impresion
     */
    public facturacion.ent.PrintSettings2 settings;
    /**
     * Margins in document units; the top and bottom margins also bound the vertical area
     * PageLayout fills on each page.
     */
    public int leftMargin = Defaults.units(15);
    public int bottomMargin = Defaults.units(15);
    public int topMargin = Defaults.units(15);
    /**
     * Reset to zero whenever a new document is loaded.
     */
    int pageIndex = 0;
    /**
     * When true, the item block loses its frame and long descriptions are truncated instead of
     * wrapped.
     */
    public boolean compact = false;

    private Seller executive;
    private Client account;

    /**Area de despliegue para cuando modo es vista preliminar*/
    private JPanel previewPanel;
    /**
     * Largest size that keeps the page's aspect ratio inside the embedded panel; set by
     * layoutPreview.
     */
    int previewWidth;
    int previewHeight;

    /**Contexto de impresion*/
    PrintOrigin printContext;
    
    /**modo de presentacion (1: delegado a PdfPreviewPanel)*/
    int mode = 0;

    
    /**
     * Replaces the location image list; it takes effect only on the next rebuildPages, since the
     * images are read while building the item table.
     */
    public void setImages(Vector images)
    {
        this.images = images;
    }
    
    /**
     * Returns null when delegated, because the delegate shows its own preview. Otherwise opens a
     * non-modal dialog with a scrollable PreviewPanel6 scaled to initialScale percent and returns
     * that pane.
     */
    final PreviewPanel6 openPreview(boolean allowResize, int initialScale, int viewX, int viewY)
    {
        if (delegate != null) {
            delegate.showPreview(true);
            return null;
        }
        // The title shows half the scale plus a fixed offset: initialScale 100 gives 50%, and 200
        // gives 50 + 50 = 100%.
        JDialog dialog = new JDialog(this.owner, "Preview (zoom " + (50 + (initialScale-100)/2) + "%)", false);
        JScrollPane scrollPane = new JScrollPane();
        dialog.add(scrollPane);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Sized to the scaled page plus room for borders and the scroll bar, capped by the screen.
        // The height is then raised to at least 540 even on short screens; for example a width of
        // 215 at scale 150 gives 322 + 35 = 357 pixels.
        dialog.setSize(Math.min(screenSize.width - 40, (this.settings.width * initialScale) / 100 + 35),
            Math.max(Math.min(screenSize.height - 85, (this.settings.height * initialScale) / 100 + 31), 540));

        PreviewPanel6 preview = new PreviewPanel6(this, dialog, false, allowResize, initialScale);
        preview.setPreferredSize(new Dimension((this.settings.width * initialScale) / 100, (this.settings.height * initialScale) / 100));
        scrollPane.setViewportView(preview);
        // The scroll step grows with zoom: scale 100 gives 20 pixels, and scale 200 gives 20 + 70
        // = 90.
        scrollPane.getVerticalScrollBar().setUnitIncrement(20 + (initialScale - 100) * 70 / 100);
        UtilI.center(dialog);
        // The pane handles the dialog's key events, so keyboard zoom or paging acts on this
        // preview.
        dialog.addKeyListener(preview);

        // -1 in either coordinate means no saved view, so the pane starts at the top left.
        if (viewX != -1 && viewY != -1) {
            JViewport vp = scrollPane.getViewport();
            int scale = initialScale;
            // Scrolls just far enough that the saved point, padded by the scale value, fits inside
            // the viewport, never past the left or top edge.
            int left = Math.max(0, viewX + scale - vp.getWidth());
            int top = Math.max(0, viewY + scale - vp.getHeight());
            scrollPane.getViewport().setViewPosition(new Point(left, top));
            preview.viewX = viewX;
            preview.viewY = viewY;
        } else {
            preview.viewX = 0;
            preview.viewY = 0;
        }
        dialog.repaint();
        return preview;
    }

    public int getPageCount()
    {
        // The delegate presents the document itself, so printing through this class sees exactly
        // one page.
        if (delegate != null) return 1;
        return this.pages.size();
    }
    
    public void rebuildPages()
    {
        if (delegate != null) {
            delegate.setDocument(this.document);
            return;
        }
        // Builds a fresh block list, so blocks are never reused between paginations.
        Vector blocks = new Vector();
        buildInvoice(blocks);
        // Pages are filled between the top margin and the page height minus the bottom margin.
        this.paginator = new PageLayout(blocks, topMargin, settings.pageHeight - bottomMargin);
        this.pages = this.paginator.getPages();
        // The style is applied after pagination, to the pages just built; a pageStyle of zero
        // leaves them as they are.
        if (this.settings.pageStyle > 0)
            this.paginator.applyStyle(this.settings.pageStyle);
        if (previewPanel != null) {
            previewPanel.repaint();
        }
    }

    /**
     * Loads a document without preloaded client or seller, so loadDocument looks both up.
     */
    public void setDocument(Documento doc)
    {
        if (delegate != null) {
            document = doc;
            delegate.setDocument(doc);
            return;
        }
        loadDocument(doc, null, null);
    }
    
    /**
     * Uses the given client and seller when non-null and fetches whichever is missing through
     * AppContext.DocumentService. A failed lookup is reported in a dialog, and the pages are
     * rebuilt anyway.
     */
    public void loadDocument(Documento doc, Client accountInfo, Seller executiveInfo)
    {
        if (delegate != null) {
            this.document = doc;
            delegate.setDocument(doc);
            return;
        }
        this.document = doc;
        try {
            /*
             * Establecer cliente y ejecutivo usados en el documento
             */
            Client cu = accountInfo;
            Seller eu = executiveInfo;
            if (cu == null) {
                cu = AppContext.documentService.findClient(AppContext.session, doc.clientId);
            }
            if (eu == null) {
                eu = AppContext.documentService.findSeller(AppContext.session, doc.sellerId);
            }
            this.account = cu;
            this.executive = eu;
        } catch(Exception e) {
            this.account = null;
            this.executive = null;
            UtilI.showError(this.owner, e);
        }

        // Starts every newly loaded document on its first page.
        this.pageIndex = 0;
        rebuildPages();
    }
    
    /**
     * Construir un objeto para imprimir documentos
     */
    public InvoicePrinter6(JDialog owner, JPanel container)
    {
        // Settings must be set first, because layoutPreview, called from init, sizes the panel
        // from settings.width and settings.height.
        initSettings();
        init(owner, container);
    }

    private void init(JDialog owner, JPanel container)
    {
        this.owner = owner;
        this.container = container;
        // mode is 0 here (initSettings sets it, and it starts at 0), so a local preview pane is
        // built here, unless the settings failed to load.
        if (mode == 1) {
            delegate = new PdfPreviewPanel(owner, container);
        } else {
            layoutPreview();
        }
    }
    
    /**
     * Componer el panel que muestra la vista preliminar
     */
    public void layoutPreview()
    {
        // Nothing to lay out when a delegate draws the preview, when no container was given, or
        // when the settings failed to load.
        if (delegate != null)
            return;
        if(container==null || settings == null)
        {
            return;
        }
        /*Quitar el componente ya incorporado, si es necesario*/
        if(previewPanel!=null)
        {
            // Removes the earlier pane so a second call does not stack two previews in the
            // container.
            container.remove(previewPanel);
        }
        /*
         * Crear vista preliminar del documento
         */
        previewPanel = new PreviewPanel6(this, this.owner, true, false, TipoDocumento.previewZoom);  
        // Under BorderLayout the pane stretches to fill the container, so after pack its size
        // reflects the space available.
        container.setLayout(new BorderLayout());
        container.add(previewPanel,0);
        this.owner.pack();
        int panelWidth = previewPanel.getSize().width;
        int panelHeight = previewPanel.getSize().height;
        int docWidth = this.settings.width;
        int docHeight = this.settings.height;

        /*
         * Interpretar el tamano disponible
         */
        if ((panelHeight * docWidth) > (docHeight * panelWidth)) {
            this.previewWidth = panelWidth - 1;
            this.previewHeight = (docHeight * previewWidth) / docWidth;
        } else {
            this.previewHeight = panelHeight - 1;
            this.previewWidth = (docWidth * previewHeight) / docHeight;
        }
        this.previewPanel.setPreferredSize(new Dimension(previewWidth, previewHeight));
        // Switching to FlowLayout makes the container honour the preferred size just computed,
        // instead of stretching the pane.
        container.setLayout(new FlowLayout());
        previewPanel.repaint();
    }

    /**
     * Conectar el Canvas al contexto de impresion
     * @param pd objeto que define el formato de impresion
     */
    public void attachPrintContext(PrintOrigin pd)
    {
        // Works on a copy, so moving the position while painting never changes the shared print
        // origin; the position restarts at the origin.
        this.printContext = pd.copy();
        this.printContext.position = this.printContext.origin;
    }

    /**
     * Establecer parametros de Pagina.
     */
    private void initSettings()
    {
        // Loads the stored settings, then forces the page to 215 x 278 units in portrait with the
        // default style, whatever was saved.
        try {
            this.settings = AppContext.PrintConfigDao.loadPrintSettings(AppContext.session);
            this.mode = 0;
            settings.width = (int)((215) * 1.0);
            settings.height = (int)((278) * 1.0);
            settings.pageStyle = reutil.PrintConstants.defaultStyle;
            settings.landscape = 0;
        } catch (Exception e) {
            UtilI.showError(this.owner, e);
            return;
        }
        // normalize runs after the overrides, so it sees the forced page size.
        settings.normalize();
        attachPrintContext(TipoDocumento.defaultOrigin);
    }
    
    /**
     * Returns true once printing has been requested, or false when the dialog or the rendering
     * fails. With a delegate, the result comes from the delegate's own print call.
     */
    public boolean showPickingDialog()
    {
        if (delegate != null) {
            return delegate.printDocument(null, true);
        }
        try {
            // The job name joins the type code and the document number, for example "picking_" +
            // code + "_" + number.
            String docName = "picking_" + TipoDocumento.code(this.document.type);
            /*
             * Mostrar diagologo de configuracion de impresion
             */
            PreviewDialogs.print(this.owner, docName + "_" + this.document.number, this,
                this.settings.width, this.settings.height,
                this.settings.landscape == 1,  /* Landscape */
                TipoDocumento.printProfile.name);

        } catch(Exception e) {
            UtilI.showError(this.owner, e);
            return false;
        }

        // Output mode 0 also renders page 0 through a Canvas without a Graphics, limited to the
        // page height. The print dialog has already sent the Printable path by then.
        if (this.printContext.mode == 0) {
            Canvas canvas = new Canvas(this.printContext);
            paintPage(null, canvas, 0);
            try {
                canvas.render(printContext, settings.height);
            } catch (Exception e) {
                UtilI.showError(owner, e);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Representa el proceso de impresion
     */
    @Override
    public int print(Graphics g, PageFormat pf, int page)
    throws PrinterException
    {
        // Pages are zero-based, so page equal to the page count or higher ends the job.
        if (page + 1 > getPageCount())
            return Printable.NO_SUCH_PAGE;

        Graphics2D g2 = (Graphics2D)g;
        // Debug mode halves the horizontal scale, so output appears squeezed to half width.
        if (Programa.debugMode) {
            g2.scale(0.5, 1);
        }

        int documentHeight = settings.height;
        int documentWidth = settings.width;

        /**
         * Crear Objeto Espec. del Papel
         */
        Paper p = pf.getPaper();
        // The paper size and imageable area are set to the document size, with no margins.
        p.setSize(documentWidth * 1.0, documentHeight * 1.0);
        p.setImageableArea(0, 0, documentWidth * 1.0, documentHeight * 1.0);

        /**
         * Establecer margenes
         */
        g2.translate(settings.offsetX, settings.offsetY);
        /*
         * Establecer area de corte
         */
        g2.setClip(0, 0, documentWidth, documentHeight);

        /**
         * Pintar
         */
        paintPage(g2, new Canvas(this.printContext), page);
        return PAGE_EXISTS;
    }

    /**
     * Adds, in order, the title header, a region with the client and document tables, the item
     * block, the notes and totals region, the signature section when the type requires it, and the
     * footer. That order is the vertical order PageLayout paginates.
     */
    private void buildInvoice(Vector blocks)
    {
        Block block;
        Region region;

        /**
         * Descripcion del tipo de documento
         */
        Header docDescription = new Header(leftMargin, this.settings.width - leftMargin);
        docDescription.setFont(new Font(settings.fontName, 0, 12));
        docDescription.setText(TipoDocumento.headerLabel.text);

        int headerX = leftMargin;
        // The baseline sits 12 units below the top margin, which matches the 12-point title font.
        int headerY = topMargin + 12;
        int headerSpacing = 14;
        docDescription.setPosition(headerX, headerY);
        docDescription.setLineHeight(headerSpacing);
        blocks.add(docDescription);

        int lineStartX = leftMargin;
        int lineEndX = this.settings.width - leftMargin;

        region = new Region(lineStartX, lineEndX);

        Table t1;
        t1 = new Table();
        t1.setColumnCount(2);
        t1.setWrap(1, true);
        // A single wrapped row with the client name; its column positions are set on the renderer
        // below.
        t1.addRow(new Object[] {"Cliente", document.customerData.name});

        /**
         * Float Datos del Cliente
         */
        int splitX = (leftMargin * 46 + (this.settings.width - leftMargin) * 54) / 100;
        int fontSize = 10;
        TableRenderer tr;

        tr = new TableRenderer(t1);
        // The client table ends 3 units before splitX and the document table starts 3 units after
        // it, leaving a gap between them. Its two columns share the width 28/72.
        tr.setColumnPositions(Util.splitColumns(region.left, splitX - 3, new int[] {28, 72}));
        tr.setFont(new Font(settings.fontName, 0, fontSize));
        tr.rowHeight = 13;
        tr.setMargin(0, 0);
        tr.setMargin(0, 1);

        block = new Block(lineStartX, splitX);
        block.setFonts(null, new Font(settings.fontName, 0, 10));
        block.addTable(tr);

        region.addBlock(block);

        /**
         * Float Datos del Documento
         */
        t1 = new Table();
        t1.setColumnCount(2);
        t1.setWrap(1, true);
        t1.setColumnAlignment(1, Util.ALIGN_RIGHT);
        String description = "";
        // A document number of 0 means it is not numbered yet, so an empty string is shown instead
        // of "N° 0".
        if (document.number != 0) description = "N\u00b0 "+ document.number ;
        t1.addRow(new Object[] {TipoDocumento.name(document.type), description});
        t1.addRow(new Object[] {"Fecha Emisi\u00f3n", DateUtil.format(document.issueDate)});
        int uiX = -1;
        // The label defaults to pesos and is overwritten only for UF, USD or EURO.
        String division = "Pesos chilenos";
        if(this.document.currency == Util.CURRENCY_UF)
        {
            division = "UF";
        }
        else if(this.document.currency == Util.CURRENCY_USD)
        {
            division = "USD";
        }
        else if(this.document.currency == Util.CURRENCY_EURO)
        {
            division = "EURO";
        }
        // la moneda solo se muestra si no es pesos
        if(this.document.currency!=Util.CURRENCY_PESO)
        {
            t1.addRow(new Object[] {"Moneda",division});
            // Stores the index of the currency row so the renderer can mark it; it stays -1 when
            // there is no such row.
            uiX = t1.getRowCount()-1;
        }


        t1.addRow(new Object[] {"Quien Registra", document.registeredBy});
        tr = new TableRenderer(t1);
        int aClientX = splitX + 3;
        int benttoX = region.right;
        // Document-side columns split 47/53 between splitX + 3 and the region's right edge.
        tr.setColumnPositions(Util.splitColumns(aClientX, benttoX, new int[] {47, 53}));
        tr.setFont(new Font(settings.fontName, 0, 10));
        tr.rowHeight = 13;
        tr.setMargin(0, 0);
        tr.setMargin(0, 1);
        if(uiX!=-1)
        {
              tr.markRow(uiX);
        }
       

        block = new Block(splitX + 3, this.settings.width - leftMargin);
        block.setFonts(null, new Font(settings.fontName, 0, 10));
        block.addTable(tr);

        region.addBlock(block);

        blocks.add(region);

        /**
         * Items
         */
        buildItemTable(blocks);

        Table subtotals = new Table();
        subtotals.setColumnCount(2);
        subtotals.setWrap(0, true);
        subtotals.setAlignments(new int[] {Util.ALIGN_RIGHT, Util.ALIGN_RIGHT});

        // The subtotal and adjustment rows appear only when the totals report adjustments; the
        // exempt, net, tax and total rows follow in every case.
        if(this.document.totals.hasAdjustments())
        {
            subtotals.addRow(new Object[] {"SubTotal " + Util.currencyLabel(document.currency),
                Util.format(Util.convert(document.getSubtotal(),document.currency))});         
            Vector children = document.getLines();
            // Walks the lines from last to first, so adjustments are listed in reverse order. Only
            // lines whose kind is not a product become rows.
            for (int i = children.size() - 1; i >= 0 ; i--) {
                LineItem child = (LineItem)children.get(i);
                if (!Product3.isProduct(child.kind)) {
                    String desc = child.description;
                    // The net or exempt tag appears only when the document mixes both kinds of
                    // line; tax type code 0 counts as net.
                    if (document.hasNetLines() && document.hasExemptLines()) {
                        if (child.tax.exempt == 0) {
                            desc += " (neto)";
                        } else {
                            desc += " (exento)";
                        }
                    }
                    desc += " " + Util.currencyLabel(document.currency);
                    // Kind 1 is shown as a positive amount; any other non-product kind gets a
                    // minus sign in front of its converted total.
                    if (child.kind == 1) {
                        subtotals.addRow(new Object[] {desc, Util.format(Util.convert(child.total, document.currency))});
                    } else {
                        subtotals.addRow(new Object[] {desc, "-" + Util.format(Util.convert(child.total, document.currency))});
                    }
                }
            }
        }
        // The exempt row is left out when the exempt amount is zero; compareTo ignores the scale,
        // so 0.00 also counts as zero.
        if (document.totals.exempt.compareTo(BigDecimal.ZERO) != 0) {
            subtotals.addRow(new Object[] {"Exento " + Util.currencyLabel(document.currency),
                Util.format(Util.convert(document.totals.exempt,document.currency))});
        }
        subtotals.addRow(new Object[] {"Neto " + Util.currencyLabel(document.currency),
            Util.format(Util.convert(document.totals.net,document.currency))});

        // The rate is shown with no decimals, for example 19 becomes "19% IVA" followed by the
        // currency label.
        String taxDescription = Util.formatNumber(document.totals.ivaRate, 0) +"% IVA " + Util.currencyLabel(document.currency);
        subtotals.addRow(new Object[] {taxDescription, Util.format(Util.convert(document.totals.iva,document.currency))});
        // Extra taxes from the breakdown go between the IVA row and the total, one row each.
        java.util.Vector sheetTaxes = facturacion.ent.DesgloseImpuesto.breakdown(this.document.currency, this.document.getLines(), this.document.taxConfig,this.document.totals.ivaRate);
        for (int i = 0; i < sheetTaxes.size(); i++) {
            facturacion.ent.DesgloseImpuesto o2 = (facturacion.ent.DesgloseImpuesto)sheetTaxes.get(i);
            subtotals.addRow(new Object[] {o2.name + " " + Util.currencyLabel(document.currency), Util.format(Util.convert(o2.amount,document.currency))} );
        }
        subtotals.addRow(new Object[] {"Total " + Util.currencyLabel(document.currency), Util.format(Util.convert(document.totals.total,document.currency))});

        /**
         * Ajustar las columnas, para que podamos diagramar
         * bien los subtotales.
         */
        int subtotalLabelWidth = 0;
        // Measures each label in the 10-point font, so the label column fits the widest one plus
        // 12 units of padding.
        for (int r = 0; r < subtotals.getRowCount(); r++) {
            String subtotalLabel = "" + subtotals.getValueAt(r, 0);
            int width = UtilI.textWidth(subtotalLabel, new
                Font(settings.fontName, 0, 10));
            if (width > subtotalLabelWidth) {
                subtotalLabelWidth = width;
            }
        }
        subtotals.setColumnWidth(0, subtotalLabelWidth + 12);
        subtotals.setColumnWidth(1, facturacion.ent.PrintSettings2.units(26));
        // Beside mode leaves the notes the printable width minus both totals columns and a 5-unit
        // gap; otherwise they take the full printable width.
        int notesWidth =
            this.settings.width - 2*leftMargin
            - (subtotalLabelWidth + 12)
            - facturacion.ent.PrintSettings2.units(26) - 5;
        if (!totalsBeside) {
            notesWidth = this.settings.width - 2*leftMargin;
        }

        Note obs = new Note(leftMargin, leftMargin+notesWidth, document.notes);
        obs.setFont(new Font(settings.fontName, 0, 10));
        region = new Region(leftMargin, this.settings.width - leftMargin);
        if (totalsBeside) {
            /*
             * Incluir un recuadro con los subtotales junto a las observaciones.
             */
            Block subtotalsBlock = new Block(leftMargin + notesWidth + 5, this.settings.width - leftMargin);
            subtotalsBlock.setFonts(null, new Font(settings.fontName, 0, 10));

            tr = new TableRenderer(subtotals);
            tr.setLeft(leftMargin + notesWidth + 5);
            tr.rowHeight = 13;
            subtotalsBlock.addTable(tr);

            // Makes the notes at least as tall as the whole subtotal box, so the region's height
            // covers both side by side.
            obs.setMinHeight(subtotalsBlock.measureHeight(0, 0, subtotalsBlock.getRowCount() - 1));
            region.addNote(obs);
            region.addBlock(subtotalsBlock);
        } else {
            region.addNote(obs);
        }
        blocks.add(region);


        /**
         * Preparar la parte final de la hoja
         */
        if (TipoDocumento.requiresSignature(document.type)) {

            /**
             * Nota previa a las firmas
             */
            Note2 pn = new Note2(leftMargin + 5, this.settings.width - leftMargin - 5);
            pn.setFont(new Font(settings.fontName, 0, 10));
            pn.setText(settings.signatureNote);
            blocks.add(pn);

            /**
             * Firmas
             */
            Vector signatures = new Vector();
            {
                // A signature is added only when a signature mode is set, the seller id is not
                // 1 and the seller is known.
                if (settings.signatureMode != 0
                        && document.sellerId != 1
                        && this.executive != null) {
                    boolean isJustify = (this.settings.signatureMode == facturacion.ent.PrintSettings2.SIGNATURE_JUSTIFIED
                            || this.settings.signatureMode == facturacion.ent.PrintSettings2.SIGNATURE_SALUTE_JUSTIFIED);
                    String salute = "";
                    if (this.settings.signatureMode == facturacion.ent.PrintSettings2.SIGNATURE_SALUTE
                            || this.settings.signatureMode == facturacion.ent.PrintSettings2.SIGNATURE_SALUTE_JUSTIFIED) {
                        salute = "Atentamente:";
                    }
                   
                    Vector params;
                    params = new Vector();
                    // The signature lines are the executive resolved in loadDocument and a fixed
                    // role title.
                    params.add(this.executive.name);
                    params.add("Ejecutivo de Cuentas");
                    ItemLine s1 = new ItemLine(salute, isJustify, params);
                    // Alignment 1 places the signature at the left margin; any other value puts it
                    // 140 units in from the right margin.
                    if (this.settings.signatureAlign == 1) {
                        s1.setX(leftMargin + 5);
                    } else {
                        s1.setX(this.settings.width - leftMargin - 140);
                    }

                    signatures.add(s1);
                }
            }

            /**
             * Bloque con las firmas
             */
            if (signatures.size() != 0) {
                ListBlock acceptance = new ListBlock(leftMargin + 5, this.settings.width - leftMargin - 5);
                acceptance.setFont(new Font(settings.fontName, 0, 9));
                ItemLine sgn;
                for(Iterator itor = signatures.iterator(); itor.hasNext(); ) {
                    sgn = (ItemLine)itor.next();
                    acceptance.addLine(sgn);
                }

                blocks.add(acceptance);
            }
        }

        /**
         * Pie de Pagina
         */
        reutil.Footer footer;
        footer = new reutil.Footer(leftMargin, this.settings.width - leftMargin);
        footer.setFont(new Font(settings.fontName, 0, 9));

        // Flag value 1 selects the custom footer text; any other value selects the default footer.
        if (this.settings.useCustomFooter == 1) {
            footer.setText(this.settings.customFooter);
        } else {
            footer.setText(this.settings.footer);
        }

        blocks.add(footer);
    }

    /**
     * Builds one table row per line, in document order, and stops at the first line that is not a
     * product. Product lines are therefore expected to come before adjustments.
     */
    private void buildItemTable(Vector blocks)
    {
        Block block;
        block = new Block(leftMargin, this.settings.width - leftMargin);
        block.setFramed(!compact);
        block.setFonts(new Font(settings.fontName, Font.BOLD, 10),
             new Font(settings.fontName, Font.PLAIN, settings.itemFontSize));

        /**
         * Construir propiamente la lista de Productos
         */
        Table products = new Table();
        LineItem item;
        Vector itemRow;
        for (int r = 0; r < document.getLines().size(); r++) {
            item = (LineItem)document.getLines().get(r);
            if (!Product3.isProduct(item.kind)) {
                break;
            }
            itemRow = new Vector();
            // The row number is the line's 1-based position in the document's line list.
            itemRow.add("" + (document.getLines().indexOf(item) + 1));
            itemRow.add(item.code);

            String formattedAmount;
            // Quantities below 10 get a leading zero, so a quantity of 5 is shown as "05".
            if (item.quantity.compareTo(new BigDecimal("10")) < 0) {
                formattedAmount = "0" + Util.format(Util.round(item.quantity, Table.quantityDecimals));
            } else {
                formattedAmount = Util.format(Util.round(item.quantity, Table.quantityDecimals));
            }
            itemRow.add(formattedAmount);
            // A width of zero means no measured size: the free dimension text is shown and the M2
            // cell stays empty.
            if (item.width.compareTo(BigDecimal.ZERO) == 0) {
                itemRow.add(item.dimensionText);
                itemRow.add("");
            } else {
                String dimension = "";
                dimension += Util.formatDimension(item.width) + " x " + Util.formatDimension(item.height);
                if (item.dimensionUnit == LineItem.UNIT_CENTIMETERS) {
                    dimension += " cms";
                } else {
                    dimension += " m";
                }
                String m2f = Util.format(Util.round(item.area, 0));
                // The area is rounded to whole units and padded like the quantity, so 7 becomes
                // "07".
                if (item.area.compareTo(new BigDecimal(10)) < 0) {
                    m2f = "0" + m2f;
                }
                itemRow.add(dimension);
                itemRow.add(m2f);
            }
            itemRow.add(item.description);
            itemRow.add(Util.formatPrice(item.unitPrice, document.currency, Table.priceDecimals));
            // A percentage discount takes priority over an amount discount; with neither, the cell
            // is empty so the row keeps its column count.
            if (item.discountPercent.compareTo(BigDecimal.ZERO) != 0) {
                itemRow.add("-" + Util.formatNumber(item.discountPercent, 2) + "%");
            } else if (item.discountAmount.compareTo(BigDecimal.ZERO) != 0) {
                itemRow.add("-" + Util.formatPrice(item.discountAmount, document.currency, Table.priceDecimals));
            } else {
                itemRow.add("");
            }
            itemRow.add(Util.format(Util.convert(item.total, document.currency)));
            // ubicacion
            if (images.size() > 0 && item.kind == 0 && item.stockLocations > 0) {
                int n = document.lineIndex(r + 1, 0, false);
                itemRow.add(images.get(n - 1));
            } else {
                itemRow.add("");
            }
            products.appendRow(itemRow);
        }

        /* descriptions */
        String[] itemFields = {
            "No.", "C\u00f3digo", "Cantidad", "Dimensiones", "M2",
            "Descripci\u00f3n",
            "Precio U.", "desc", "Total", "Ubic"
        };
        // These names are also the keys that setHidden and getColumnIndex look up below, so they
        // must match exactly.
        products.setColumnNames(itemFields);

        products.setWrap(1, true);
        products.setWrap(5, true);
        products.setWrap(9, true);

        // The three width sets depend on the item font size, with smaller fonts getting narrower
        // fixed columns. The description width of 1 is only a placeholder that fitColumns expands.
        if (settings.itemFontSize == 8) {
            products.setColumnWidths(new int[] {
                10,      // No.
                30-6,    // Codigo
                22-2,    // Cantidad
                37-6,    // Dimensiones
                24-4,    // M2
                1,       // Descripcion
                22,      // Precio U.
                16,      // desc
                22,      // Total
                16,      // Ubic
            });
        } else if (settings.itemFontSize == 9) {
            products.setColumnWidths(new int[] {
                10,      // No.
                30-3,    // Codigo
                22-1,    // Cantidad
                37-3,    // Dimensiones
                24-2,    // M2
                1,       // Descripcion
                24,      // Precio U.
                16,      // desc
                24,      // Total
                17,      // Ubic
            });
        } else {
            products.setColumnWidths(new int[] {
                10,      // No.
                30,      // Codigo
                22,      // Cantidad
                37,      // Dimensiones
                24,      // M2
                1,       // Descripcion
                25,      // Precio U.
                16,      // desc
                25,      // Total
                17,      // Ubic
            });
        }
        // When some line has an amount discount, the discount column gets the unit price column's
        // width, since it then holds a price, not a short percentage.
        if (facturacion.ent.LineItem.hasAmountDiscount(document.getItemLines())) {
            products.setColumnWidth(7, products.getColumn(6).width);
        }
        int[] alignments = new int[] {
            Util.ALIGN_CENTER,   // No.
            Util.ALIGN_CENTER,   // Codigo
            Util.ALIGN_CENTER,   // Cantidad
            Util.ALIGN_CENTER,   // Dimensiones
            Util.ALIGN_CENTER,   // M2
            Util.ALIGN_LEFT,     // Descripcion
            Util.ALIGN_RIGHT,    // Precio U.
            Util.ALIGN_RIGHT,    // desc
            Util.ALIGN_RIGHT,    // Total
            Util.ALIGN_CENTER,   // Ubic
        };
        products.setAlignments(alignments);

        if (this.settings.showNumber == 0) {
            products.setHidden(itemFields[0], true);
        }
        if (this.settings.showCode == 0) {
            products.setHidden(itemFields[1], true);
        }
        if (!document.hasDiscounts()) {
            products.setHidden(itemFields[7], true);
        }
        if (images.size() == 0) {
            products.setHidden(itemFields[9], true);
        }
        // Dimensions and area are always hidden here, even though each row fills them.
        products.setHidden("Dimensiones", true);
        products.setHidden("M2", true);
        if (!totalsBeside) {
            products.setHidden("Precio U.", true);
            products.setHidden("desc", true);
            products.setHidden("Total", true);
        }

        Vector expandColumns = new Vector();
        expandColumns.add(itemFields[5]);
        // Only the description column grows to absorb the block width left after the visible fixed
        // columns.
        products.fitColumns(expandColumns, block.right - block.left);
        int ixDescription = products.getColumnIndex(itemFields[5]);
        // Wrapping depends on wrapDescription equalling 1; compact mode also truncates, so long
        // text is cut.
        products.getColumn(ixDescription).wrap = (this.settings.wrapDescription == 1);
        if (compact) {
            products.getColumn(ixDescription).truncate = true;
        }

        TableRenderer tr;
        tr = new TableRenderer(products);
        tr.setLeft(block.left);
        // The row height follows the font, for example size 9 gives 12. A document with no lines
        // gets height 0, so only the column headings take space.
        tr.rowHeight = this.settings.itemFontSize + 3;
        if (document.getLines().size() == 0) {
            tr.rowHeight = 0;
        }

        block.addTable(tr);

        blocks.add(block);
    }

    /**
     * Pinta una pagina del documento.
     * @param g2 contexto grafico; si es null se pinta sobre el canvas
     * @param canvas canvas asociado al contexto de impresion
     * @param page n.pagina a imprimir
     */
    private void paintPage(Graphics2D g2, Canvas canvas, int page)
    {
        // The canvas keeps the graphics it was given, which is null on the direct canvas rendering
        // path from showPickingDialog.
        canvas.graphics = g2;
        if (g2 != null) {
            canvas.setColor(Color.black);
            /**
             * Pintar cada uno de los componentes del
             * documento (encabezado, pie de pagina...)
             */
            paginator.paint(g2, topMargin, page);
        } else {
            canvas.begin(g2);
            // Without graphics the page is drawn into the canvas, which showPickingDialog then
            // renders on its own.
            paginator.paintCanvas(canvas, topMargin, page);
            if (g2 != null) {
                canvas.end(g2);
            }
        }
    }

    // The pages the previews show, and their size.
    public int getPageWidth() { return settings.width; }
    public int getPageHeight() { return settings.height; }
    public int getPreviewWidth() { return previewWidth; }
    public int getPreviewHeight() { return previewHeight; }
    public boolean hasPage() { return paginator != null; }
    public void paintPreview(Graphics2D g, int page) { paintPage(g, new Canvas(printContext), page); }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int page) { pageIndex = page; }
    public void showZoomed(boolean paged, int zoom, int x, int y) { openPreview(paged, zoom, x, y); }
}
