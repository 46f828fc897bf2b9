/*
 * Stand-in for the maker's shared library class TextBlock (package reutil): a printed paragraph
 * made of TextRuns (each with its font; "//" breaks the line), wrapped between two edges, whose
 * links become clickable in PDF output. It also draws a data text as the two-dimensional PDF417
 * code of the electronic stamp (iText's BarcodePDF417). Written from its callers.
 */
package reutil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Vector;
import com.lowagie.text.pdf.BarcodePDF417;

public class TextBlock extends PrintConstants {
  private Vector runs = new Vector();
  public int padding;
  private String data;

  public TextBlock() { }
  public TextBlock(int left, int right) { super(left, right); }

  public void setRuns(Vector runs) { this.runs = runs == null ? new Vector() : runs; }
  public Vector getRuns() { return runs; }
  public void setBounds(int left, int right) { this.left = left; this.right = right; }

  /** One word (or break) placed on a line. */
  private static class Word { String text; TextRun run; int x, width; }

  private Vector<Vector<Word>> layout(Canvas c) {
    Vector<Vector<Word>> lines = new Vector<Vector<Word>>();
    Vector<Word> line = new Vector<Word>();
    int x = 0, max = Math.max(10, right - left - 2 * padding);
    for (Object o : runs) {
      TextRun r = (TextRun) o;
      c.setFont(r.font());
      String[] parts = r.text.split("//", -1);
      for (int p = 0; p < parts.length; p++) {
        if (p > 0) { lines.add(line); line = new Vector<Word>(); x = 0; }
        for (String t : parts[p].split("(?<= )")) {
          if (t.isEmpty()) continue;
          Word w = new Word();
          w.text = t; w.run = r; w.width = c.textWidth(t);
          if (x + w.width > max && !line.isEmpty()) { lines.add(line); line = new Vector<Word>(); x = 0; }
          w.x = x;
          x += w.width;
          line.add(w);
        }
      }
    }
    if (!line.isEmpty()) lines.add(line);
    return lines;
  }
  private int lineHeight(Canvas c, Vector<Word> line) {
    int h = 0;
    for (Word w : line) { c.setFont(w.run.font()); h = Math.max(h, c.lineHeight()); }
    return h == 0 ? c.lineHeight() : h;
  }
  public int lines(Canvas c) { return keepTogether ? 1 : Math.max(1, layout(c).size()); }
  public int height(Canvas c, int from, int to) {
    Vector<Vector<Word>> l = layout(c);
    if (lines(c) == 1) { from = 0; to = l.size() - 1; }
    int h = 0;
    for (int i = from; i <= to && i < l.size(); i++) h += lineHeight(c, l.get(i));
    return h + 2 * padding;
  }
  public void paint(Canvas c, int y, int from, int to) {
    Vector<Vector<Word>> l = layout(c);
    if (lines(c) == 1) { from = 0; to = l.size() - 1; }
    y += padding;
    for (int i = from; i <= to && i < l.size(); i++) {
      int lh = lineHeight(c, l.get(i));
      y += lh;
      for (Word w : l.get(i)) {
        c.setFont(w.run.font());
        c.setColor(w.run.link == 1 ? Color.blue : Color.black);
        int x = left + padding + w.x, base = y - c.getFontMetrics().getDescent();
        c.drawString(w.text, x, base);
        if (w.run.link == 1 && w.run.url != null && PageLayout.pdfContent != null)
          PageLayout.pdfContent.setAction(new com.lowagie.text.pdf.PdfAction(w.run.url), x, PageLayout.pdfHeight - y, x + w.width, PageLayout.pdfHeight - y + lh);
      }
    }
    c.setColor(Color.black);
  }

  // ---- the stamp's PDF417 code
  public TextBlock setDatos(String data) { this.data = data; return this; }
  public TextBlock setText(String data) { return setDatos(data); }
  public TextBlock generar(String data) { return setDatos(data); }
  private BarcodePDF417 code() throws Exception {
    BarcodePDF417 b = new BarcodePDF417();
    b.setErrorLevel(5);
    b.setText(data.getBytes("ISO-8859-1"));
    return b;
  }
  /** Draws the code filling x, y, w, h. */
  public void dibujar(Graphics2D g, int x, int y, int w, int h) throws Exception {
    g.drawImage(code().createAwtImage(Color.black, Color.white), x, y, w, h, null);
  }
  /** Adds the code to the PDF page at x, y (from the page's bottom left), w by h points. */
  public void dibujarPdf(com.lowagie.text.Document doc, int x, int y, int w, int h) throws Exception {
    com.lowagie.text.Image img = code().getImage();
    img.scaleAbsolute(w, h);
    img.setAbsolutePosition(x, y);
    doc.add(img);
  }
  public void write(com.lowagie.text.Document doc, int x, int y, int w, int h) throws Exception { dibujarPdf(doc, x, y, w, h); }
}
