/*
 * Stand-in for the maker's shared library class Block (package reutil): a printed box between two
 * edges holding one or more tables (TableRenderer) one under the other, optionally framed; its
 * lines are the tables' rows, so a long block continues on the next page. Written from its
 * callers.
 */
package reutil;

import java.awt.Font;
import java.util.Vector;

public class Block extends PrintConstants {
  private final Vector<TableRenderer> tables = new Vector<TableRenderer>();
  private Font headerFont, bodyFont;
  private boolean framed, splittable = true, cellAligned = true;

  public Block(int left, int right) { super(left, right); }

  public void add(TableRenderer t) {
    tables.add(t);
    if (bodyFont != null) t.setFont(bodyFont);
    if (headerFont != null) t.setHeaderFont(headerFont);
  }
  public void addTable(TableRenderer t) { add(t); }
  public void agregar(TableRenderer t) { add(t); }
  public void setContenido(TableRenderer t) { tables.clear(); add(t); }
  public void setRenderer(TableRenderer t) { setContenido(t); }
  public void setTable(TableRenderer t) { setContenido(t); }
  /** Fonts of the header row (null: no header) and of the rows. */
  public void setFonts(Font header, Font body) {
    headerFont = header;
    bodyFont = body;
    for (TableRenderer t : tables) { if (body != null) t.setFont(body); t.setHeaderFont(header); }
  }
  public void setFuentes(Font h, Font b) { setFonts(h, b); }
  public void setFuente(Font h, Font b) { setFonts(h, b); }
  public void setHeader(Font h, Font b) { setFonts(h, b); }
  public void setStyle(Font h, Font b) { setFonts(h, b); }
  public void setShowHeader(boolean s) {
    if (s && headerFont == null) setFonts(bodyFont != null ? bodyFont.deriveFont(Font.BOLD) : new Font("Tahoma", Font.BOLD, 9), bodyFont);
  }
  public void setBorder(boolean f) { framed = f; }
  public void setBordered(boolean f) { setBorder(f); }
  public void setFramed(boolean f) { setBorder(f); }
  public void setMarco(boolean f) { setBorder(f); }
  public void setBorder(int style) { setBorder(style != 0); }
  public void setMarco(int style) { setBorder(style != 0); }
  /** With cell alignment the tables also draw their column lines. */
  public void setCellAligned(boolean a) { cellAligned = a; }
  public void setSplittable(boolean s) { splittable = s; }
  public void setBounds(int left, int right) { this.left = left; this.right = right; }

  public int getRowCount() { int n = 0; for (TableRenderer t : tables) n += t.rows(); return n; }
  public int rowCount() { return getRowCount(); }
  public int getNumLineas() { return getRowCount(); }
  public int numeroElementos() { return getRowCount(); }
  public int lines(Canvas c) { return splittable && !keepTogether ? Math.max(1, getRowCount()) : 1; }

  /** Height of the rows from..to. */
  public int height(Canvas c, int from, int to) {
    if (lines(c) == 1) { from = 0; to = getRowCount() - 1; }
    int h = 0, first = 0;
    for (TableRenderer t : tables) {
      int a = Math.max(from, first) - first, b = Math.min(to, first + t.rows() - 1) - first;
      if (a <= b) h += t.height(c, a, b, left, right);
      first += t.rows();
    }
    return h + (framed ? 2 : 0);
  }
  public int getHeight(int y, int from, int to) { return height(new Canvas(null), from, to); }
  public int measureHeight(int y, int from, int to) { return getHeight(y, from, to); }
  public int heightOf(int y, int from, int to) { return getHeight(y, from, to); }
  public int calcularAlto(int y, int from, int to) { return getHeight(y, from, to); }
  public int getAlto(Canvas c) { return height(c, 0, getRowCount() - 1); }

  public void paint(Canvas c, int y, int from, int to) {
    if (lines(c) == 1) { from = 0; to = getRowCount() - 1; }
    int top = y, first = 0;
    for (TableRenderer t : tables) {
      int a = Math.max(from, first) - first, b = Math.min(to, first + t.rows() - 1) - first;
      if (cellAligned && framed) t.borderStyle |= TableRenderer.COLUMN_LINES;
      if (a <= b) y += t.paint(c, y + (framed ? 1 : 0), a, b, left, right);
      first += t.rows();
    }
    if (framed) c.drawRect(left, top, right - left, y - top + 2);
  }
  public void dibujar(Canvas c, int y, int from, int to) { paint(c, y, from, to); }
  public void pintar(Canvas c, int y, int from, int to) { paint(c, y, from, to); }
}
