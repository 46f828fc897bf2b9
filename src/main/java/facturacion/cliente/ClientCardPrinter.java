/*
 * Lays out one card per client and renders the resulting pages to a printer, a PDF file or an
 * on-screen preview. Each card is a heading line, a block of contact properties beside a block of
 * commercial data, and a blank line. loadClients fetches the client rows from the document service
 * and calls paginate, which turns each row into layout records through buildRecords and hands them
 * to a reutil.PageLayout. Every output path draws a page through paintPage, which delegates to
 * that layout, so paginate must have built pager and pages before anything can be painted. The
 * constructor can also embed a scaled preview into a caller-supplied panel.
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
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import facturacion.app.AppContext;

public class ClientCardPrinter
    implements Printable {

  public reutil.PageSettings pageSettings;
  /**
   * Horizontal margin applied on both sides: every record spans from leftWidth to the page width
   * minus leftWidth.
   */
  public int leftWidth = facturacion.ent.Defaults.toPoints(15);
  /**
   * Given to PageLayout together with the page height minus this value, and again to every
   * paintPage call.
   */
  public int headerHeight = facturacion.ent.Defaults.toPoints(15);
  private JDialog owner;
  private JPanel previewPanel;
  /**
   * Size of the embedded preview, derived in the constructor from the panel size so the page keeps
   * its proportions.
   */
  int previewWidth;
  int previewHeight;
  reutil.Table clients;
  public reutil.PageLayout pager;
  /**
   * Pages built by pager. Its size is the page count used by print and exportPdf, and it stays
   * empty until paginate succeeds.
   */
  private Vector pages = new Vector();
  int pageIndex = 0;

  /**
   * Opens a separate, non-modal preview window sized to the page plus a margin, capped at 798 by
   * 540. The preview gets the full page as its preferred size, so the scroll pane scrolls over it.
   * Example: a 595 by 842 page gives a 626 by 540 window.
   */
  public void showPreview(boolean zoomToFit) {
    JDialog previewDialog = new JDialog(owner, "Preview impresión.", false);
    JScrollPane scrollPane = new JScrollPane();
    previewDialog.add(scrollPane);
    previewDialog.setSize(Math.min(pageSettings.width + 31, 798),
                          Math.min(pageSettings.height + 31, 540));
    PreviewPanel3 preview = new PreviewPanel3(this,
                                              previewDialog,
                                              false,
                                              zoomToFit);
    preview.setPreferredSize(new Dimension(pageSettings.width, pageSettings.height));
    scrollPane.setViewportView(preview);
    scrollPane.getVerticalScrollBar().setUnitIncrement(20);
    reutil.UtilI.showCentered(previewDialog);
    previewDialog.repaint();
  }

  public int getPageCount() {
    return pages.size();
  }

  /**
   * On a service error the previous clients and pages are kept and nothing is repaginated.
   * Otherwise the page index restarts at 0 and the cards are laid out again.
   */
  public void loadClients(Vector clientCods) {
    try {
      clients = AppContext.documentService.getClientRecords(AppContext.session, clientCods);
    }
    catch (Exception e) {
      reutil.UtilI.showError(owner, e);
      return;
    }
    pageIndex = 0;
    paginate();
  }

  /**
   * Records are built into a fresh vector; if building fails partway, the error is shown and the
   * old pager and pages stay in place. The embedded preview, when present, is repainted to show
   * the new pages.
   */
  public void paginate() {
    Vector records = new Vector();
    try {
      buildRecords(records);
    }
    catch (Exception e) {
      reutil.UtilI.showError(owner, e);
      return;
    }
    pager = new reutil.PageLayout(records,
                                         headerHeight,
                                         pageSettings.height - headerHeight);
    pages = pager.getPages();
    if (previewPanel != null) {
      previewPanel.repaint();
    }
  }

  public ClientCardPrinter(JDialog owner,
                     JPanel panel,
                     reutil.PageSettings pageSettings) {
    this.owner = owner;
    this.pageSettings = pageSettings;
    // prepare runs before width and height are read below and by every later layout step.
    this.pageSettings.prepare();
    // Without a host panel this object only prints, exports or opens a separate preview window.
    if (panel == null) {
      return;
    }
    previewPanel = new PreviewPanel3(this, owner, true, false);
    panel.add(previewPanel, 0);
    // pack gives the new preview panel a real size before that size is read below.
    owner.pack();
    int panelWidth = previewPanel.getSize().width;
    int panelHeight = previewPanel.getSize().height;
    int paperWidth = this.pageSettings.width;
    int paperHeight = this.pageSettings.height;
    // fit the page into the panel keeping its proportions
    if (panelHeight * paperWidth > paperHeight * panelWidth) {
      previewWidth = panelWidth - 1;
      previewHeight = previewWidth * paperHeight / paperWidth;
    }
    else {
      previewHeight = panelHeight - 1;
      previewWidth = previewHeight * paperWidth / paperHeight;
    }
    previewPanel.setPreferredSize(new Dimension(previewWidth, previewHeight));
    panel.setLayout(new FlowLayout());
    previewPanel.repaint();
  }

  /**
   * Returns false only after showing the error to the user. The orientation flag passed is true
   * when pageSettings.orientation is 1.
   */
  public boolean printDocument() {
    try {
      reutil.PreviewDialogs.print(owner,
                                         "Fichas de Clientes",
                                         this,
                                         pageSettings.width,
                                         pageSettings.height,
                                         pageSettings.orientation == 1,
                                         null);
      return true;
    }
    catch (Exception e) {
      reutil.UtilI.showError(owner, e);
      return false;
    }
  }

  /**
   * pageIndex here is the printing system's zero-based index and shadows the field of the same
   * name. With 2 pages, index 2 gives 3 > 2 and ends the job.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
    if (pageIndex + 1 > getPageCount()) {
      return (Printable.NO_SUCH_PAGE);
    }

    Graphics2D g2d = (Graphics2D) graphics;
    // In debug mode the page is drawn at half its width.
    if (Programa.debugMode) {
      g2d.scale(0.5, 1.0);
    }
    int pageWidth = pageSettings.width;
    int pageHeight = pageSettings.height;
    Paper paper = pageFormat.getPaper();
    paper.setSize(pageWidth * 1., pageHeight * 1.);
    paper.setImageableArea(0, 0, pageWidth * 1., pageHeight * 1.);
    // Shifts the page origin by the configured offsets; the clip then limits drawing to one page
    // size from that origin.
    g2d.translate(pageSettings.offsetX,
                  pageSettings.offsetY);
    g2d.setClip(0, 0, pageWidth, pageHeight);
    paintPage(g2d, pageIndex);
    return (Printable.PAGE_EXISTS);
  }

  /**
   * Reads the client table in a fixed column order, 0 through 18. For each client it adds three
   * records in order: the heading line, a region holding the two side-by-side blocks, and an empty
   * line spacing one card from the next. The comuna, seller, price list and payment condition
   * names are looked up through the document service per client, and any failure ends the whole
   * build.
   */
  private void buildRecords(Vector records) throws Exception {
    for (int i = 0; i < clients.getRowCount(); i++) {
      facturacion.ent.Client client = new facturacion.ent.Client();
      client.rut = "" + clients.getValueAt(i, 0);
      client.name = "" + clients.getValueAt(i, 1);
      client.shortName = "" + clients.getValueAt(i, 2);
      client.giro = "" + clients.getValueAt(i, 3);
      client.address = "" + clients.getValueAt(i, 4);
      client.comunaId = clients.getInt(i, 5);
      client.phone1 = "" + clients.getValueAt(i, 6);
      client.phone2 = "" + clients.getValueAt(i, 7);
      client.fax = "" + clients.getValueAt(i, 8);
      client.cellPhone = "" + clients.getValueAt(i, 9);
      client.contact = "" + clients.getValueAt(i, 10);
      client.contactEmail = "" + clients.getValueAt(i, 11);
      client.contactPhone = "" + clients.getValueAt(i, 12);
      client.notes = "" + clients.getValueAt(i, 13);
      client.sellerId = clients.getInt(i, 14);
      client.priceListId = clients.getInt(i, 15);
      // Column 16 may be empty; then secondaryPriceListId keeps the value the new Client was
      // created with.
      if (clients.hasValue(i, 16)) {
        client.secondaryPriceListId = clients.getInt(i, 16);
      }
      client.paymentConditionId = clients.getInt(i, 17);
      client.credit = clients.getLong(i, 18);
      //--- Header record
      reutil.TextLine record0 = new reutil.TextLine(leftWidth, pageSettings.width - leftWidth);
      Vector pieces = new Vector();
      reutil.TextPiece piece = new reutil.TextPiece(new Font("Tahoma",
                                                Font.PLAIN,
                                                14));
      piece.style = reutil.Util.headerStyle;
      piece.text = "Cliente: " + client.name + "//";
      pieces.add(piece);
      record0.setPieces(pieces);
      records.add(record0);
      reutil.Region region = new reutil.Region(leftWidth,
                                        pageSettings.width - leftWidth);
      //--- Client data
      //------ Left side
      //------- Client properties
      reutil.Table props = new reutil.Table();
      props.setColumnCount(2);
      props.setColumnWrap(1, true);
      // A missing RUT still gets its row, with a blank value, so the label always appears.
      if (client.hasRut()) {
        props.addRow(new Object[] {"RUT", client.rut});
      }
      else {
        props.addRow(new Object[] {"RUT", ""});
      }
      props.addRow(new Object[] {"Nombre", client.name});
      if (client.shortName.length() != 0) {
        props.addRow(new Object[] {"Nombre corto", client.shortName});
      }
      if (client.giro.length() != 0) {
        props.addRow(new Object[] {"Giro", client.giro});
      }
      props.addRow(new Object[] {"Dirección", client.address});
      // A comuna id of 0 is treated as none: the row is kept blank and no lookup is made.
      if (client.comunaId != 0) {
        String comuna = AppContext.documentService.getComunaName(AppContext.session, client.comunaId);
        props.addRow(new Object[] {"Comuna", comuna});
      }
      else {
        props.addRow(new Object[] {"Comuna", ""});
      }
      props.addRow(new Object[] {"Fono 1", client.phone1});
      props.addRow(new Object[] {"Fono 2", client.phone2});
      props.addRow(new Object[] {"Fax", client.fax});
      props.addRow(new Object[] {"Celular", client.cellPhone});
      props.addRow(new Object[] {"Contacto", client.contact});
      props.addRow(new Object[] {"E-mail contacto", client.contactEmail});
      props.addRow(new Object[] {"Fono Contacto", client.contactPhone});
      if (client.notes.length() != 0) {
        props.addRow(new Object[] {"Observaciones", client.notes});
      }
      // A weighted average of the two margins that puts the split 57 percent of the way from the
      // left margin to the right one. Example: leftWidth 42 on a 595-wide page gives (42*43 +
      // 553*57)/100 = 333, leaving 291 of the 511 units between the margins to the left block.
      int splitX = (leftWidth * 43 + (pageSettings.width - leftWidth) * 57) / 100;
      reutil.TableRenderer renderer = new reutil.TableRenderer(props);
      // Left columns end 3 units before the split and the right block starts 3 after it, leaving a
      // 6-unit gap; the left width is divided with the weights 28 and 72.
      renderer.setColumns(reutil.Util.splitColumns(region.left,
                                                  splitX - 3,
                                                  new int[] {28, 72}));
      renderer.setFont(new Font(pageSettings.fontName, Font.PLAIN,
                                   10));
      renderer.rowHeight = 13;
      // Column 0 holds the labels, so each row's first cell is bolded.
      for (int j = 0; j < props.getRowCount(); j++) {
        renderer.setBoldCell(j, 0);
      }
      reutil.Block block = new reutil.Block(leftWidth, splitX);
      block.setHeader(null, new Font(pageSettings.fontName, Font.PLAIN,
                                    10));
      block.setRenderer(renderer);
      region.addBlock(block);
      //------ Right side
      //------- Client data
      reutil.Table data = new reutil.Table();
      data.setColumnCount(2);
      data.setColumnWrap(1, true);
      data.addRow(new Object[] {"Vendedor asignado",
                       AppContext.documentService.getSellerName(AppContext.session, client.sellerId)});
      // A nonzero secondary list prints both lists under separate labels; otherwise only the main
      // list appears, under a plain label.
      if (client.secondaryPriceListId != 0) {
        data.addRow(new Object[] {"Lista Precios(G)",
                         AppContext.documentService.getPriceListName(AppContext.session, client.priceListId)});
        data.addRow(new Object[] {"Lista Precios(P)",
                         AppContext.documentService.getPriceListName(AppContext.session, client.secondaryPriceListId)});
      }
      else {
        data.addRow(new Object[] {"Lista Precios",
                         AppContext.documentService.getPriceListName(AppContext.session, client.priceListId)});
      }
      data.addRow(new Object[] {"Condición de Pago",
                       AppContext.documentService.getPaymentConditionName(AppContext.session, client.paymentConditionId)});
      // Credit is added as a Long object rather than as text.
      data.addRow(new Object[] {"Crédito asignado", Long.valueOf(client.credit)});
      renderer = new reutil.TableRenderer(data);
      renderer.setColumns(reutil.Util.splitColumns(splitX + 3,
                                                  region.right,
                                                  new int[] {49, 51}));
      renderer.setFont(new Font(pageSettings.fontName, Font.PLAIN,
                                   10));
      renderer.rowHeight = 13;
      for (int j = 0; j < data.getRowCount(); j++) {
        renderer.setBoldCell(j, 0);
      }
      block = new reutil.Block(splitX + 3, pageSettings.width - leftWidth);
      block.setHeader(null, new Font(pageSettings.fontName, Font.PLAIN,
                                    10));
      block.setRenderer(renderer);
      region.addBlock(block);
      records.add(region);

      //--- Empty record
      reutil.EmptyLine emptyRecord = new reutil.EmptyLine(leftWidth,
          pageSettings.width - leftWidth);
      records.add(emptyRecord);
    }
  }

  /**
   * Shared by print and exportPdf. pager must already exist, which means paginate has completed at
   * least once.
   */
  final void paintPage(Graphics2D graphics,
                       int pageIndex) {
    graphics.setColor(Color.black);
    pager.paintPage(graphics, headerHeight, pageIndex);
  }

  /**
   * Each page is drawn through Graphics2D onto a PDF template of the page size, then placed at the
   * origin of the current PDF page. A new PDF page is started before every page but the first, so
   * the PDF has exactly getPageCount pages. Closing the document finishes the file.
   */
  public void exportPdf(String fileName) throws Exception {
    /*
     Create a PDF document
     */
    Document document = new Document(new Rectangle(pageSettings.width, pageSettings.height));
    FileOutputStream out = new FileOutputStream(fileName);
    PdfWriter writer = PdfWriter.getInstance(document, out);
    try {
    document.open();

    PdfContentByte cb = writer.getDirectContent();
    Graphics2D g2;
    for (int i = 0; i < getPageCount(); i++) {
      if (i != 0) {
        document.newPage();
      }
      PdfTemplate tp = cb.createTemplate(pageSettings.width, pageSettings.height);
      g2 = tp.createGraphics(pageSettings.width, pageSettings.height,
                             new DefaultFontMapper());
      paintPage(g2, i);
      g2.dispose();
      cb.addTemplate(tp, 0, 0);
    }
    document.close();
    } finally {
      out.close();
    }
  }

}
