/*
 * Stand-in for the maker's shared library class PreviewDialogs (package reutil): previewing and
 * printing documents. A printer is a device: the preview renders the pages on screen (and can save
 * them as PDF through iText), paper printing goes to the system's print services through
 * java.awt.print, and text printers receive their bytes through javax.print. Written from its
 * callers.
 */
package reutil;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.awt.print.*;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;
import javax.print.*;
import javax.swing.*;

public class PreviewDialogs {
  // ---- system printers
  /** Names of the system's printers. */
  public static Vector listPrinters() {
    Vector v = new Vector();
    for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) v.add(s.getName());
    return v;
  }
  public static Vector listarImpresoras() { return listPrinters(); }
  static PrintService service(String name) {
    if (name == null) return PrintServiceLookup.lookupDefaultPrintService();
    for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) if (s.getName().equalsIgnoreCase(name)) return s;
    return null;
  }
  /** Lets the user pick a system printer; null if cancelled. */
  public static String selectPrinterName(Component owner, String current) {
    Vector names = listPrinters();
    if (names.isEmpty()) { UtilI.showWarning(owner, "No hay impresoras instaladas en el equipo."); return null; }
    Object r = JOptionPane.showInputDialog(owner, "Impresora?", "Impresoras", JOptionPane.QUESTION_MESSAGE, null, names.toArray(), names.contains(current) ? current : names.get(0));
    return r == null ? null : "" + r;
  }
  /** Sends raw bytes (a text printer's page) to the system printer. */
  static void sendBytes(String printerName, byte[] data) throws Exception {
    PrintService s = service(printerName);
    if (s == null) throw new PrinterException("No se encuentra la impresora " + (printerName == null ? "predeterminada" : printerName));
    s.createPrintJob().print(new SimpleDoc(data, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
  }

  // ---- printing a Printable
  static PageFormat format(int w, int h, boolean landscape) {
    PageFormat pf = new PageFormat();
    Paper p = new Paper();
    p.setSize(landscape ? h : w, landscape ? w : h);
    p.setImageableArea(0, 0, p.getWidth(), p.getHeight());
    pf.setPaper(p);
    pf.setOrientation(landscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
    return pf;
  }
  /** Prints on the named system printer, or on the one the user picks in the print dialog when null. */
  static boolean printNow(String job, Printable p, int w, int h, boolean landscape, String printerName, int copies) throws PrinterException {
    PrinterJob pj = PrinterJob.getPrinterJob();
    pj.setJobName(job);
    pj.setPrintable(p, format(w, h, landscape));
    // the job goes with its attributes (the copies): without any, the print service puts the page
    // on a paper of its own choosing and leaves off what falls outside it (a ticket's totals)
    javax.print.attribute.PrintRequestAttributeSet attributes = new javax.print.attribute.HashPrintRequestAttributeSet();
    attributes.add(new javax.print.attribute.standard.Copies(Math.max(1, copies)));
    if (printerName != null) {
      PrintService s = service(printerName);
      if (s == null) throw new PrinterException("No se encuentra la impresora " + printerName);
      pj.setPrintService(s);
    } else if (!pj.printDialog(attributes)) return false;
    // the page stays the document's own: the print dialog's paper, orientation and margins (an inch
    // on each side) would replace it, and the margins clip off what the page prints near its edges
    for (Class c : new Class[] {javax.print.attribute.standard.Media.class, javax.print.attribute.standard.OrientationRequested.class, javax.print.attribute.standard.MediaPrintableArea.class})
      attributes.remove(c);
    pj.print(attributes);
    return true;
  }
  /** Writes every page to a PDF file through iText. */
  static void exportPdf(Printable p, int w, int h, boolean landscape, String file) throws Exception {
    PageFormat pf = format(w, h, landscape);
    int pw = (int) pf.getWidth(), ph = (int) pf.getHeight();
    com.lowagie.text.Document d = new com.lowagie.text.Document(new com.lowagie.text.Rectangle(pw, ph));
    FileOutputStream out = new FileOutputStream(file);
    com.lowagie.text.pdf.PdfWriter wr = com.lowagie.text.pdf.PdfWriter.getInstance(d, out);
    try {
      d.open();
      com.lowagie.text.pdf.PdfContentByte cb = wr.getDirectContent();
      for (int i = 0; i < 500; i++) {
        com.lowagie.text.pdf.PdfTemplate tp = cb.createTemplate(pw, ph);
        Graphics2D g = tp.createGraphics(pw, ph, new com.lowagie.text.pdf.DefaultFontMapper());
        PageLayout.pdfContent = cb;
        PageLayout.pdfHeight = ph;
        int r = p.print(g, pf, i);
        g.dispose();
        PageLayout.pdfContent = null;
        if (r == Printable.NO_SUCH_PAGE) break;
        if (i > 0) d.newPage();
        cb.addTemplate(tp, 0, 0);
      }
      d.close();
    } finally {
      PageLayout.pdfContent = null;
      out.close();
    }
  }
  static BufferedImage pageImage(Printable p, PageFormat pf, int page) throws PrinterException {
    BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    g.setColor(Color.black);
    int r = p.print(g, pf, page);
    g.dispose();
    return r == Printable.NO_SUCH_PAGE ? null : img;
  }

  /** The preview window: the pages on screen, with printing and saving as PDF. */
  static boolean preview(Window owner, final String job, final Printable p, final int w, final int h, final boolean landscape, final String printerName, final int copies) throws PrinterException {
    final PageFormat pf = format(w, h, landscape);
    final Vector<BufferedImage> pages = new Vector<BufferedImage>();
    for (BufferedImage img; pages.size() < 500 && (img = pageImage(p, pf, pages.size())) != null; ) pages.add(img);
    if (pages.isEmpty()) throw new PrinterException("El documento no tiene páginas");
    final JDialog d = new JDialog(owner, "Vista previa: " + job, Dialog.ModalityType.APPLICATION_MODAL);
    final JLabel view = new JLabel(new ImageIcon(pages.get(0)));
    final int[] at = {0};
    final boolean[] printed = {false};
    JButton prev = new JButton("<"), next = new JButton(">"), print = new JButton("Imprimir"), pdf = new JButton("PDF..."), close = new JButton("Cerrar");
    final JLabel counter = new JLabel("1 de " + pages.size());
    prev.addActionListener(e -> { if (at[0] > 0) { view.setIcon(new ImageIcon(pages.get(--at[0]))); counter.setText((at[0] + 1) + " de " + pages.size()); } });
    next.addActionListener(e -> { if (at[0] < pages.size() - 1) { view.setIcon(new ImageIcon(pages.get(++at[0]))); counter.setText((at[0] + 1) + " de " + pages.size()); } });
    print.addActionListener(e -> {
      try { if (printNow(job, p, w, h, landscape, printerName, copies)) { printed[0] = true; d.dispose(); } } catch (Exception ex) { UtilI.showError(d, ex); }
    });
    pdf.addActionListener(e -> {
      File f = UtilI.chooseSaveFile(d, "Guardar como PDF", job.replaceAll("[\\\\/:*?\"<>| ]", "_") + ".pdf");
      if (f != null) try { exportPdf(p, w, h, landscape, f.getPath()); } catch (Exception ex) { UtilI.showError(d, ex); }
    });
    close.addActionListener(e -> d.dispose());
    JPanel b = new JPanel();
    for (JComponent c : new JComponent[] {prev, counter, next, print, pdf, close}) b.add(c);
    d.getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
    d.getContentPane().add(b, BorderLayout.SOUTH);
    d.setSize(Math.min(w + 60, 900), Math.min(h + 110, 720));
    d.setLocationRelativeTo(owner);
    d.setVisible(true);
    return printed[0];
  }
  /** Previews (when asked) or prints at once. */
  static boolean output(Window owner, String job, Printable p, int w, int h, boolean landscape, String printerName, int copies, boolean preview) throws PrinterException {
    return preview ? preview(owner, job, p, w, h, landscape, printerName, copies) : printNow(job, p, w, h, landscape, printerName, copies);
  }

  // ---- with a window, a size and a printer name
  public static boolean preview(Window owner, String job, Printable p, int w, int h, boolean landscape, String printerName) throws PrinterException {
    return output(owner, job, p, w, h, landscape, printerName, 1, true);
  }
  public static boolean show(Window owner, String job, Printable p, int w, int h, boolean landscape, String printerName) throws PrinterException {
    return preview(owner, job, p, w, h, landscape, printerName);
  }
  public static boolean showPrintDialog(Window owner, String job, Printable p, int w, int h, boolean landscape, String printerName) throws PrinterException {
    return preview(owner, job, p, w, h, landscape, printerName);
  }
  public static boolean print(Window owner, String job, Printable p, int w, int h, boolean landscape, String printerName) throws PrinterException {
    return output(owner, job, p, w, h, landscape, printerName, 1, printerName == null);
  }
  public static boolean print(Window owner, String job, Printable p, int w, int h, boolean landscape, int copies) throws PrinterException {
    return output(owner, job, p, w, h, landscape, null, copies, false);
  }
  /** With a preview source the pages show first; the preview's Imprimir goes to the named printer. */
  public static boolean show(Window owner, String job, Printable p, PreviewSource src, int w, int h, boolean landscape, String printerName, Object options) throws PrinterException {
    return output(owner, job, p, w, h, landscape, printerName, 1, true);
  }
  public static boolean imprimir(Window o, String j, Printable p, PreviewSource s, int w, int h, boolean l, String pr, Object op) throws PrinterException {
    return show(o, j, p, s, w, h, l, pr, op);
  }
  public static boolean printDocument(Window o, String j, Printable p, PreviewSource s, int w, int h, boolean l, String pr, Object op) throws PrinterException {
    return show(o, j, p, s, w, h, l, pr, op);
  }

  // ---- with the company's printer list
  /**
   * Prints on one of the company's printers (PrintOrigin): the one whose system printer (or name)
   * is target, else the one the user picks. Its settings are copied into current, so that the
   * caller, for a text printer (mode 0), paints its text Canvas and flushes it. A target naming no
   * printer is an output file: a PDF for drawn output, the text for a text printer.
   */
  public static boolean print(String job, Printable p, Vector printers, PrintOrigin current, PageSize size, String target, boolean preview) throws PrinterException {
    PrintOrigin chosen = null;
    if (printers != null) for (Object o : printers) if (chosen == null && o instanceof PrintOrigin && target != null && (target.equalsIgnoreCase(((PrintOrigin) o).printerName) || target.equalsIgnoreCase(((PrintOrigin) o).name))) chosen = (PrintOrigin) o;
    if (chosen == null && target != null && (target.contains(File.separator) || target.contains("."))) {
      current.outputFile = target;
      if (current.mode == 0) return true;
      try { exportPdf(p, size.width, size.height, size.landscape, target); } catch (Exception e) { throw new PrinterException(e.getMessage()); }
      return true;
    }
    if (chosen == null && printers != null && !printers.isEmpty()) {
      Object r = JOptionPane.showInputDialog(null, "Impresora?", job, JOptionPane.QUESTION_MESSAGE, null, printers.toArray(), printers.get(0));
      if (r == null) return false;
      chosen = (PrintOrigin) r;
    }
    if (chosen != null) current.copyFrom(chosen);
    current.outputFile = null;
    if (current.mode == 0) return true;
    return output(null, job, p, size.width, size.height, size.landscape, current.printerName, current.copies, preview);
  }
  public static boolean show(String j, Printable p, Vector pr, PrintOrigin c, PageSize s, String t, boolean v) throws PrinterException { return print(j, p, pr, c, s, t, v); }
  public static boolean showAndPrint(String j, Printable p, Vector pr, PrintOrigin c, PageSize s, String t, boolean v) throws PrinterException { return print(j, p, pr, c, s, t, v); }
  public static boolean showPrintDialog(String j, Printable p, Vector pr, PrintOrigin c, PageSize s, String t, boolean v) throws PrinterException { return print(j, p, pr, c, s, t, v); }
  public static boolean sendToPrinters(String j, Printable p, Vector pr, PrintOrigin c, PageSize s, String t, boolean v) throws PrinterException { return print(j, p, pr, c, s, t, v); }
  public static boolean printDirect(String j, Printable p, Vector pr, PrintOrigin c, PageSize s, String t, boolean v) throws PrinterException { return print(j, p, pr, c, s, t, v); }
  public static boolean showWithSources(String j, Printable p, Vector pr, PrintOrigin c, PageSize s, String t, boolean v) throws PrinterException { return print(j, p, pr, c, s, t, v); }
  /** Prints the given copies on the current printer (asked for when it has no name). */
  public static boolean printTo(String j, Printable p, Vector pr, PrintOrigin c, PageSize s, int copies, boolean v) throws PrinterException {
    c.copies = copies;
    return output(null, j, p, s.width, s.height, s.landscape, c.printerName, copies, v);
  }
}
