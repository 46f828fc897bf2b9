/*
 * Stand-in for the maker's shared library class PageLayout (package reutil): lays a list of
 * printed elements (PrintConstants) one under the other on pages between a top and a bottom y,
 * splitting the ones with several lines across pages, and paints a page on a Graphics or Canvas.
 * While a page is painted into a PDF, pdfContent and pdfHeight give the elements the PDF page
 * (for its links). Written from its callers.
 */
package reutil;

import java.awt.Graphics2D;
import java.util.Vector;

public class PageLayout {
  public static com.lowagie.text.pdf.PdfContentByte pdfContent;
  public static int pdfHeight;

  /** An element, or some of its lines, placed on a page. */
  static class Placement {
    final PrintConstants element;
    final int y, from, to;
    Placement(PrintConstants e, int y, int from, int to) { element = e; this.y = y; this.from = from; this.to = to; }
  }

  private final Vector elements;
  private final int top;
  private int bottom, pageCount, pageLimit, style;
  private Vector<Vector<Placement>> pages;
  /** The height the laid elements take, and the boxes where they were last painted (in paint order). */
  public int totalHeight;
  public final Vector boxes = new Vector();

  /** Elements laid from y = top down to y = bottom on each page. */
  public PageLayout(Vector elements, int top, int bottom) { this.elements = elements; this.top = top; this.bottom = bottom; }

  public void setPageCount(int n) { pageCount = n; pages = null; }
  public void setPageLimit(int n) { pageLimit = n; pages = null; }
  /** The page ends this far from its top (continuous paper cut). */
  public void setCutLength(int length) { if (length > 0) { bottom = top + length; pages = null; } }
  /**
   * The elements lie one right under the other (the ticket printers size their page to the sum of
   * the elements' heights); EXPAND leaves space between them.
   */
  public void applyStyle(int style) { this.style = style; pages = null; }
  public void setEstilo(int s) { applyStyle(s); }
  public void setMode(int s) { applyStyle(s); }
  public void setAlignment(int s) { applyStyle(s); }
  private int gap() { return style == PrintConstants.EXPAND ? 8 : 0; }

  /** The pages, each a Vector of the elements (or parts) placed on it. */
  public Vector pages() {
    if (pages != null) return pages;
    Canvas c = new Canvas(null);
    totalHeight = top;
    pages = new Vector<Vector<Placement>>();
    Vector<Placement> page = new Vector<Placement>();
    pages.add(page);
    int y = top;
    for (Object o : elements) {
      PrintConstants e = (PrintConstants) o;
      e.prepare();
      if (e instanceof PageBreak && ((PageBreak) e).newPage) {
        if (!page.isEmpty()) { pages.add(page = new Vector<Placement>()); y = top; }
        continue;
      }
      int n = e.lines(c), from = 0;
      while (from < n) {
        int to = n - 1, h = e.height(c, from, to);
        while (y + h > bottom && to > from) h = e.height(c, from, --to);
        if (y + h > bottom && !page.isEmpty()) { pages.add(page = new Vector<Placement>()); y = top; continue; }
        page.add(new Placement(e, y, from, to));
        y += h + gap();
        totalHeight += h + gap();
        from = to + 1;
      }
    }
    while (pageCount > 0 && pages.size() < pageCount) pages.add(new Vector<Placement>());
    while (pageLimit > 0 && pages.size() > pageLimit) pages.remove(pages.size() - 1);
    return pages;
  }
  public Vector getPages() { return pages(); }
  public Vector getPaginas() { return pages(); }
  public Vector paginate() { return pages(); }

  /** Paints page number page (from 0) on the canvas; offset moves it down. */
  public void render(Canvas c, int offset, int page) {
    Vector v = pages();
    if (page < 0 || page >= v.size()) return;
    boxes.clear();
    for (Object o : (Vector) v.get(page)) {
      Placement p = (Placement) o;
      int y = p.y + offset - top;
      boxes.add(new HitBox(p.element.left, y, p.element.right, y + p.element.height(c, p.from, p.to)));
      p.element.paint(c, y, p.from, p.to);
    }
  }
  public void paintCanvas(Canvas c, int offset, int page) { render(c, offset, page); }
  /** Paints the page on g, its elements starting at y = offset. */
  public void paint(Graphics2D g, int offset, int page) {
    Canvas c = new Canvas(null);
    c.begin(g);
    render(c, offset, page);
    c.end(g);
  }
  public void dibujar(Graphics2D g, int offset, int page) { paint(g, offset, page); }
  public void paintPage(Graphics2D g, int offset, int page) { paint(g, offset, page); }
}
