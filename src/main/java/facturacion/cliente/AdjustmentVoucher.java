/*
 * Builds a printable stock adjustment voucher from an Adjustment and draws it in an embedded
 * preview, a preview dialog, a printer or a PDF file. loadAdjustment fills each item's code and
 * description, reloads the print format and calls paginate. paginate turns the sections built by
 * fillSections and addItemsTable into a reutil.PageLayout, which every output path shares. print,
 * exportPdf and PreviewPanel7 all draw through paintPage, so paginate must have run before any of
 * them. The pageIndex field is shared state that preview panels read and advance, while print uses
 * its own page argument instead.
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
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import facturacion.app.AppContext;
import facturacion.ent.Adjustment;
import facturacion.ent.AdjustmentItem;
import facturacion.ent.Company;
import facturacion.ent.Defaults;
import reutil.Annotation;
import reutil.Block;
import reutil.DateUtil;
import reutil.ItemLine;
import reutil.ListBlock;
import reutil.Note;
import reutil.Note2;
import reutil.PageLayout;
import reutil.PreviewDialogs;
import reutil.Region;
import reutil.Table;
import reutil.TableRenderer;
import reutil.Util;
import reutil.UtilI;

public class AdjustmentVoucher implements Printable {

    /**
     * Print format that supplies paper size, offsets, font name, header and footer notes and
     * annotations; loadAdjustment replaces it with a fresh lookup on every call.
     */
    public Company format;
    /**
     * Horizontal inset applied on both sides of every section, so content spans from margin to
     * format.width - margin.
     */
    public int margin = Defaults.scale(15);
    /**
     * Used both as the y origin when painting and as the amount subtracted from format.pageLength
     * to get the usable page length.
     */
    public int topMargin = Defaults.scale(15);
    /**
     * When true, the items block is drawn without a border and the description column is made
     * compact.
     */
    public boolean borderless = false;
    private JDialog owner;
    private JPanel panel;
    /**
     * Size of the embedded preview computed in setUp; PreviewPanel7 divides these by the paper
     * size to get its scale when fitting to page.
     */
    int previewWidth;
    int previewHeight;
    Adjustment adjustment;

    //Keeps track how many pages we need to print.
    public reutil.PageLayout paginator;
    /**
     * Pages from the last paginate call; it stays empty until then, so pageCount returns 0 and
     * print reports no pages.
     */
    private Vector pages = new Vector();
    /**
     * Page shown by preview panels; loadAdjustment resets it to 0 and a paged preview advances it
     * on each click.
     */
    int pageIndex = 0;

    public AdjustmentVoucher(JDialog owner, JPanel panel) {
        setUp(owner, panel, null);
    }

    public AdjustmentVoucher(JDialog owner, JPanel panel, Company formato) {
        setUp(owner, panel, formato);
    }

    /**
     * Returns false only when loading the default format fails, and then no panel is built; with a
     * null panel0 it returns as soon as the format is set, leaving panel null.
     */
    private boolean setUp(JDialog _owner, JPanel panel0, Company formato) {
        owner = _owner;

        if (formato == null) {
            try {
                this.format = AppContext.PrintConfigDao.getVoucherFormat(AppContext.session);
            } catch (Exception e) {
                reutil.UtilI.showError(_owner, e);
                return false;

            }
            // Only a freshly loaded format is initialized here; a format passed in by the caller
            // is used as given.
            format.initialize();
        } else {
            this.format = formato;
        }
        if (panel0 == null) {
            return true;
        }

        // The embedded panel fits the page to its area and is not paged, so clicking it opens a
        // full-size preview.
        this.panel = new PreviewPanel7(this, _owner, true, false);
        panel0.add(panel, 0);

        // pack lays the dialog out first so the panel has a real size to measure below.
        owner.pack();

        int panelWidth = panel.getSize().width;
        int panelHeight = panel.getSize().height;
        int paperWidth = format.width;
        int paperHeight = format.height;
        // Cross-multiplied aspect ratio test that picks the limiting side. For example, a 400x300
        // panel with 600x800 paper gives 180000 against 320000, so the height limits:
        // previewHeight 299 and previewWidth 600*299/800 = 224.
        if (panelHeight * paperWidth > paperHeight * panelWidth) {
            previewWidth = panelWidth - 1;
            previewHeight = paperHeight * previewWidth / paperWidth;
        } else {
            previewHeight = panelHeight - 1;
            previewWidth = paperWidth * previewHeight / paperHeight;
        }
        panel.setPreferredSize(new Dimension(previewWidth, previewHeight));

        panel0.setLayout(new FlowLayout());

        panel.repaint();
        return true;
    }

    /**
     * Opens a modeless dialog showing the page at full paper size inside a scroll pane; with
     * paged2 true, clicks step through pages.
     */
    public void showPreview(boolean paged2) {
        final JDialog dialog2 = new JDialog(owner, "Preview impresión.", false);
        final JScrollPane scrollPane = new JScrollPane();
        dialog2.add(scrollPane);
        // Adds 31 to each paper dimension and caps the result at 798x540, so 600-wide paper gives
        // 631 while 900-wide paper gives 798.
        dialog2.setSize(Math.min(format.width + 31, 798), Math.min(format.height + 31,
                540));

        PreviewPanel7 panel2 = new PreviewPanel7(this, dialog2, false, paged2);
        panel2.setPreferredSize(new Dimension(format.width, format.height));
        scrollPane.setViewportView(panel2);
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        UtilI.showCentered(dialog2);
        dialog2.repaint();
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int pageCount() {
        return pages.size();
    }

    /**
     * Lookup errors are shown but do not stop processing, so pagination still runs with whatever
     * format and item fields were set before the failure.
     */
    public void loadAdjustment(Adjustment msg) {
        adjustment = msg;

        try {
            format = AppContext.PrintConfigDao.getVoucherFormat(AppContext.session);
            for (int i = 0; i < msg.itemList.size(); i++) {
                AdjustmentItem detail = (AdjustmentItem) msg.itemList.get(i);
                detail.code = AppContext.PrintConfigDao.getProductCode(AppContext.session, detail.productId);
                detail.description = AppContext.PrintConfigDao.getProductDescription(AppContext.session, detail.productId);

            }
        } catch (Exception e) {
            UtilI.showError(owner, e);
        }
        // Resetting to 0 makes previews start at the first page of the new adjustment.
        pageIndex = 0;
        format.initialize();
        paginate();
    }

    /**
     * If building the sections fails, the error is shown and the previous paginator and pages are
     * kept unchanged.
     */
    public void paginate() {
        Vector v = new Vector();
        try {
            fillSections(v);
        } catch (Exception e) {
            UtilI.showError(owner, e);
            return;
        }

        paginator = new PageLayout(v, topMargin, format.pageLength - topMargin);
        pages = paginator.getPages();
        if (format.cutLength > 0) {
            //Force the page cut
            paginator.setCutLength(format.cutLength);
        }

        // panel is null when the voucher was constructed without an embedded preview.
        if (panel != null) {
            panel.repaint();
        }
    }

    /**
     * Il layout dei vale è il seguente* Intestazione (titolo generale) * Cabecera *
     * Note cliente * Detalles <p> * Pie de pagina (totali) * Anotaciones 1 *
     * Anotaciones 2
     */
    public boolean printAdjustment() {
        try {
            // Passes this object as the Printable, with the paper size and a landscape flag that
            // is true when format.orientation is 1.
            PreviewDialogs.preview(owner, "Vale de Ajuste "
                    + adjustment.number, this, format.width, format.height,
                    format.orientation == 1, null);


        } catch (Exception ioexception) {
            UtilI.showError(owner, ioexception);
            return false;
        }
        return true;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Page indexes are 0-based, so with two pages, index 2 gives 3 > 2 and returns
        // NO_SUCH_PAGE.
        if (pageIndex + 1 > pageCount()) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g = (Graphics2D) graphics;

        // In debug mode the page is drawn at half its horizontal scale.
        if (Programa.debugMode) {
            g.scale(.5, 1);
        }

        int destWidth = format.width;
        int destHeight = format.height;

        Paper p = pageFormat.getPaper();
        p.setSize(destWidth * 1.0, destHeight * 1.0);
        p.setImageableArea(0, 0, destWidth * 1.0, destHeight * 1.0);

        // The format offsets shift the whole page on the sheet, and the clip keeps drawing inside
        // the paper size.
        g.translate(format.offsetX, format.offsetY);
        g.setClip(0, 0, destWidth, destHeight);
        paintPage(g, pageIndex);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Sections are appended in the order they print: title, header table, header note, items,
     * notes, footer note and annotations.
     */
    private void fillSections(Vector v) throws Exception {

        String title;
        //
        //Create title
        //
        Note2 title0 = new Note2(margin, format.width - margin);

        title = "VALE DE AJUSTE" + " DE STOCK";
        title0.setTitle(title);
        title0.setTitleFont(new Font(format.fontName, Font.BOLD, 13));
        title0.setAlignment(true, Util.ALIGN_CENTER);
        v.add(title0);

        //
        //Header Table
        //
        Region headerRegion = new Region(format.width - Company.scale(95),
                format.width - margin);
        Table headerTable = new Table();
        headerTable.setColumnCount(2);
        headerTable.setTextColumn(1, true);
        headerTable.setColumnAlignment(1, Util.ALIGN_RIGHT);

        String n = "";
        // A number of 0 is left blank in the header instead of being printed as "N° 0".
        if (adjustment.number != 0) {
            n = "N° " + adjustment.number;
        }

        headerTable.addRow(new Object[]{"Vale Ajuste", n});
        headerTable.addRow(
                new Object[]{"Fecha Emisión",
                    DateUtil.formatDate(adjustment.date)});

        // Adjustments that come from an inventory count show the linked count number, omitted when
        // it is 0; all others show their title.
        if (adjustment.isFromInventoryCount()) {
            if (adjustment.inventoryCountNumber != 0) {
                headerTable.addRow(
                        new Object[]{"Doc. asociado",
                            "Toma de Inventario N°"
                            + adjustment.inventoryCountNumber});
            }
        } else {
            headerTable.addRow(new Object[]{"Título", adjustment.title});
        }

        TableRenderer headerTableRender = new TableRenderer(headerTable);
        // Splits the header region width 41/59 between the label and value columns.
        headerTableRender.setColumnWidths(Util.splitWidth(headerRegion.left, headerRegion.right, new int[]{41, 59}));

        headerTableRender.setFont(new Font(format.fontName, Font.PLAIN, 10));
        headerTableRender.borderStyle = 13;

        headerTableRender.setCellStyle(0, 0);
        headerTableRender.setCellStyle(0, 1);

        Block headerBlock = new Block(headerRegion.left, format.width - margin);
        headerBlock.setFonts(null, new Font(format.fontName, Font.PLAIN, 10));
        headerBlock.add(headerTableRender);
        headerRegion.add(headerBlock);
        v.add(headerRegion);

        //
        //Header note from the print format
        Note2 tnote45 = new Note2(margin + 5, format.width - margin - 5);

        tnote45.setTextFont(new Font(format.fontName, Font.PLAIN, 10));

        tnote45.setText(format.headerNote);
        v.add(tnote45);

        addItemsTable(v);

        //
        // Tabela totales
        //
        Table totaltable = new Table();
        totaltable.setColumnCount(2);
        totaltable.setTextColumn(0, true);
        totaltable.setAlignments(new int[]{Util.ALIGN_RIGHT, Util.ALIGN_RIGHT});

        totaltable.addRow(
                new Object[]{"Total $", Util.formatMoney(adjustment.total)});

        // Measures the widest label in the 10-point font; adding 12 to it gives the label column
        // width.
        int maxw = 0;
        for (int x = 0; x < totaltable.getRowCount(); x++) {
            int w = UtilI.textWidth(totaltable.getValueAt(x, 0) + "",
                    new Font(format.fontName, Font.PLAIN, 10));
            if (w > maxw) {
                maxw = w;
            }
        }

        totaltable.setColumnWidth(0, maxw + 12);
        totaltable.setColumnWidth(1, Company.scale(26));

        // totalesW is the width left for the notes on the left, after the label column, the money
        // column and a 5-unit gap beside the totals.
        int totalesW = format.width - 2 * margin - (maxw + 12);
        totalesW -= Company.scale(26);
        totalesW -= 5;

        //
        //Notas de lado izquierdo con Monto Total a la derecha
        //
        //Blocque de monto total
        Block totalBlock = new Block(margin + totalesW + 5, format.width - margin);
        totalBlock.setFonts(null, new Font(format.fontName, Font.PLAIN, 10));
        TableRenderer totaltablerender = new TableRenderer(totaltable);
        totaltablerender.setX((margin + totalesW + 5));
        totaltablerender.borderStyle = 13;

        totalBlock.add(totaltablerender);

        //Blocque de notas (tabla izquierda)
        Note leftNotes = new Note(margin, (margin + totalesW), adjustment.notes);
        leftNotes.setFont(new Font(format.fontName, Font.PLAIN, 10));
        // Gives the notes at least the height of the totals block, so the two sections line up.
        leftNotes.setMinHeight(totalBlock.getHeight(0, 0, totalBlock.getRowCount() - 1));

        //
        // Region combinada
        //
        Region bunit = new Region(margin, format.width - margin);

        // The notes are added only when non-empty, but the region itself is always appended.
        if (adjustment.notes.length() > 0) {
            bunit.add(leftNotes);
        }
        bunit.add(totalBlock);

        v.add(bunit);

        //
        //Pie de pagina
        //
        Note2 tnote = new Note2(margin + 5, format.width - margin - 5);
        tnote.setTextFont(new Font(format.fontName, Font.PLAIN, 10));
        tnote.setText(format.footerNote);
        v.add(tnote);

        //
        // Anotaciones de pagina
        //
        Vector items2 = new Vector();
        // Each annotation becomes one list item holding only its non-empty lines, placed at margin
        // + i*137, so the third annotation starts at margin + 274.
        for (int i = 0; i < format.annotations.size(); i++) {
            Annotation annotation = (Annotation) format.annotations.get(i);
            Vector renglones4 = new Vector();
            if (annotation.label.length() != 0) {
                renglones4.add(annotation.label);
            }
            if (annotation.content.length() != 0) {
                renglones4.add(annotation.content);
            }
            ItemLine vitem = new ItemLine("", true, renglones4);

            vitem.setX(margin + i * 137);
            items2.add(vitem);
        }

        // The annotation list block is added only when the format has at least one annotation.
        if (items2.size() != 0) {
            ListBlock tbunit2 = new ListBlock(margin, format.width - margin);
            tbunit2.setFont(new Font(format.fontName, Font.PLAIN, 9));
            Iterator i3 = items2.iterator();
            while (i3.hasNext()) {
                ItemLine vitem2 = (ItemLine) i3.next();
                tbunit2.add(vitem2);
            }
            v.add(tbunit2);

        }

    }

    /**
     * Builds one row per adjustment item, numbered from 1, with a warehouse name lookup for each
     * row, and appends the bordered items block to v.
     */
    private void addItemsTable(Vector v) throws Exception {
        Block block0 = new Block(margin, format.width - margin);

        block0.setBordered(!borderless);
        block0.setFonts(new Font(format.fontName, Font.BOLD, 10),
                new Font(format.fontName, Font.PLAIN, 8));

        Table table0 = new Table();

        for (int x = 0; x < adjustment.getItems().size(); x++) {
            AdjustmentItem item = (AdjustmentItem) adjustment.getItems().get(x);
            Vector v2 = new Vector();

            v2.add(x + 1 + "");

            v2.add(
                    AppContext.documentService.getWarehouseName(AppContext.session,
                    item.warehouseId));
            v2.add(item.code);

            // Quantity is rounded to Table.quantityDecimals and then always shown with two
            // decimals.
            java.math.BigDecimal q = Util.round(item.quantity, Table.quantityDecimals);
            v2.add(Util.formatDecimal(q, 2));
            v2.add(item.description);

            v2.add(Util.formatMoney(Util.round((item.unitCost),
                    Table.costDecimals)));
            v2.add(Util.formatMoney(item.total));

            table0.addRowValues(v2);
        }

        String[] header0 = new String[]{"No.", "Bodega", "Código", "Cantidad", "Descripción", "Costo U.", "Total"};
        table0.setHeaders(header0);

        table0.setTextColumn(1, true);
        table0.setTextColumn(2, true);
        table0.setTextColumn(4, true);

        // Description gets weight 1, but its width limit is the whole block width, and it wraps
        // only when format.descriptionWrap is 1.
        table0.setColumnWeights(new int[]{10, 20, 29, 22, 1, 22, 22});
        int align[] = new int[]{Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_CENTER,
            Util.ALIGN_CENTER, Util.ALIGN_LEFT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT};
        table0.setAlignments(align);

        table0.setNumericColumn("Costo U.", true);
        table0.setNumericColumn("Total", true);
        int column30 = table0.getColumnIndex("Descripción");
        int width = block0.right - block0.left;
        table0.setColumnWidthLimit(column30, width);
        table0.getColumn(column30).wrap = format.descriptionWrap == 1;
        if (borderless) {
            table0.getColumn(column30).compact = true;
        }

        TableRenderer tableR = new TableRenderer(table0);
        tableR.setX(block0.left);
        tableR.borderStyle = 11;
        // An empty item list drops the table border to style 0.
        if (adjustment.getItems().size() == 0) {
            //Sin borde si no hay renglones
            tableR.borderStyle = 0;
        }
        block0.add(tableR);
        v.add(block0);
    }

    /**
     * Needs paginator from paginate; draws page pg in black starting at topMargin.
     */
    final void paintPage(Graphics2D g, int pg) {
        g.setColor(Color.black);
        paginator.paint(g, topMargin, pg);
    }

    /**
     * Writes one PDF page per paginated page; each page is painted into a template of paper size
     * placed at the origin, and a new page is started before every page except the first.
     */
    public void exportPdf(String filename) throws Exception {
        Document doc = new Document(new Rectangle(format.width, format.height));
        FileOutputStream out = new FileOutputStream(filename);
        PdfWriter w = PdfWriter.getInstance(doc, out);
        try {
        doc.open();
        PdfContentByte cb = w.getDirectContent();
        for (int page = 0; page < pageCount(); page++) {
            if (page != 0) {
                doc.newPage();
            }
            PdfTemplate tp = cb.createTemplate(format.width, format.height);
            Graphics2D g2 = tp.createGraphics(format.width, format.height,
                    new DefaultFontMapper());
            paintPage(g2, page);
            g2.dispose();
            cb.addTemplate(tp, 0, 0);
        }
        doc.close();
        } finally {
            out.close();
        }
    }
}
