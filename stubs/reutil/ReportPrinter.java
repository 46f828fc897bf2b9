/*
 * Stand-in for the maker's shared library class ReportPrinter (package reutil): prints Tables
 * (each followed by its totals) as a report on the printer's paper, with a font size and margin,
 * through the preview. Written from its callers.
 */
package reutil;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

public class ReportPrinter implements Printable {
  private final Window owner;
  public final PageSize page;
  public int margin = 20;
  private int fontSize = 8;
  private final Vector elements = new Vector();
  private PageLayout layout;

  /** title: an optional first line. */
  public ReportPrinter(Window owner, String title, PageSettings paper) {
    this.owner = owner;
    paper.prepare();
    page = new PageSize(paper.width, paper.height, paper.orientation == 1);
    if (title != null) { Note2 n = new Note2(margin, page.width - margin); n.setText(title); elements.add(n); }
  }

  public void setFontSize(int size) { fontSize = size; }
  public void setMargin(int m) { margin = m; }
  /** Adds the table with its title, and its totals (in the totals style) under it. */
  public void addTable(Table t) {
    Note2 title = new Note2(margin, page.width - margin);
    title.setText(t.getTitle());
    title.setFont(new Font("Tahoma", Font.BOLD, fontSize + 2));
    elements.add(title);
    for (Table part : new Table[] {t, t.getTotals()}) {
      Block b = new Block(margin, page.width - margin);
      TableRenderer r = new TableRenderer(part);
      b.add(r);
      Font f = new Font("Tahoma", part != t && t.totalsStyle != null && t.totalsStyle.bold ? Font.BOLD : Font.PLAIN, fontSize);
      b.setFonts(part == t ? f.deriveFont(t.headerStyle == null || t.headerStyle.bold ? Font.BOLD : Font.PLAIN) : null, f);
      r.borderStyle = TableRenderer.HEADER_LINE;
      elements.add(b);
    }
    layout = null;
  }
  private PageLayout layout() { return layout != null ? layout : (layout = new PageLayout(elements, margin, page.height - margin)); }

  public int print(Graphics g, PageFormat pf, int page) {
    if (page >= layout().pages().size()) return NO_SUCH_PAGE;
    layout().paint((Graphics2D) g, margin, page);
    return PAGE_EXISTS;
  }
  /** The report in the preview, from where it is printed or saved as PDF. */
  public void show() throws Exception { PreviewDialogs.preview(owner, "Informe", this, page.width, page.height, page.landscape, null); }
}
