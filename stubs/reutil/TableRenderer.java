/*
 * Stand-in for the maker's shared library class TableRenderer (package reutil): draws the rows of
 * a Table on a Canvas between column boundaries, with an optional header row, wrapping, bold rows
 * or cells, minimum rows and grid lines. Written from its callers.
 */
package reutil;

import java.awt.Font;
import java.util.HashSet;
import java.util.Vector;

public class TableRenderer {
  /** borderStyle bits: 1 outer frame, 2 column lines, 4 row lines, 8 line under the header. */
  public static final int FRAME = 1, COLUMN_LINES = 2, ROW_LINES = 4, HEADER_LINE = 8;
  public static final int BORDE = FRAME | COLUMN_LINES | HEADER_LINE, ESTILO_SIMPLE = 0, MODO_AJUSTE = 1;
  public final Table table;
  public int rowHeight, padding = 2, borderStyle, filasMinimas, mode;
  /** Text format of the caller's printer fonts (kept with the renderer). */
  public Object formato;
  Font font = new Font("Tahoma", Font.PLAIN, 9), headerFont;
  private int left, width;
  private int[] bounds;
  private final HashSet<Integer> boldRows = new HashSet<Integer>();
  private final HashSet<Long> boldCells = new HashSet<Long>();
  private final java.util.HashMap<Integer, Integer> margins = new java.util.HashMap<Integer, Integer>();

  public TableRenderer(Table table) { this.table = table; }

  public void setFont(Font f) { font = f; }
  public void setFuente(Font f) { setFont(f); }
  /** With a header font the column names are printed above the rows. */
  public void setHeaderFont(Font f) { headerFont = f; }
  public void setLeft(int x) { left = x; }
  public void setX(int x) { setLeft(x); }
  public void setPosicionX(int x) { setLeft(x); }
  public void setAncho(int w) { width = w; }
  /** Column boundaries: n+1 x positions for n visible columns. */
  public void setColumnPositions(int[] x) { bounds = x; }
  public void setColumns(int[] x) { setColumnPositions(x); }
  public void setColumnWidths(int[] x) { setColumnPositions(x); }
  public void setAnchos(int[] x) { setColumnPositions(x); }
  public void setBoldRow(int r) { boldRows.add(r); }
  public void marcarFila(int r) { setBoldRow(r); }
  public void markRow(int r) { setBoldRow(r); }
  public void highlightRow(int r) { setBoldRow(r); }
  public void emphasizeRow(int r) { setBoldRow(r); }
  public void setBold(int r, int c) { boldCells.add(Table.cell(r, c)); }
  public void setBoldCell(int r, int c) { setBold(r, c); }
  public void setCellStyle(int r, int c) { setBold(r, c); }
  /** Space left inside the cells of a column. */
  public void setMargin(int column, int margin) { margins.put(column, margin); }
  public void setBorde(int style) { borderStyle = style; }
  public void setEstilo(int style) { borderStyle = style; }
  public void setModo(int m) { mode = m; }

  Vector<Integer> visible() {
    Vector<Integer> v = new Vector<Integer>();
    for (int c = 0; c < table.getColumnCount(); c++) if (!table.getColumn(c).hidden) v.add(c);
    return v;
  }
  /** The boundaries used: as set, else from the columns' widths and weights over the width given. */
  public int[] columnPositions() { return positions(new Canvas(null), left, left + width); }
  int[] positions(Canvas cv, int from, int to) {
    Vector<Integer> v = visible();
    if (bounds != null && bounds.length > v.size()) return bounds;
    if (width > 0) to = from + width;
    if (left > 0 || width > 0) from = Math.max(from, left);
    int[] w = new int[v.size()];
    int fixed = 0, weights = 0, flexible = 0;
    for (int i = 0; i < w.length; i++) {
      Table.Column k = table.getColumn(v.get(i));
      if (k.width > 0 && !k.expandable) fixed += w[i] = k.width;
      else if (k.weight > 0) weights += k.weight;
      else flexible++;
    }
    int rest = Math.max(0, to - from - fixed);
    for (int i = 0; i < w.length; i++) {
      Table.Column k = table.getColumn(v.get(i));
      if (w[i] == 0) w[i] = k.weight > 0 && !k.expandable ? rest * k.weight / Math.max(1, weights + flexible) : rest / Math.max(1, flexible + (weights > 0 ? 1 : 0));
      if (k.widthLimit > 0) w[i] = Math.min(w[i], k.widthLimit);
    }
    if (mode == MODO_AJUSTE) fit(cv, v, w, to - from);
    int[] x = new int[w.length + 1];
    x[0] = from;
    for (int i = 0; i < w.length; i++) x[i + 1] = x[i] + w[i];
    return x;
  }

  /**
   * Fit mode: a column that doesn't wrap gets at least the width of its widest text (header and
   * cells, in their fonts); the columns fitColumns gave the rest to share what the others leave.
   */
  private void fit(Canvas cv, Vector<Integer> v, int[] w, int total) {
    int taken = 0, fitted = 0;
    for (int i = 0; i < w.length; i++) {
      int c = v.get(i);
      Table.Column k = table.getColumn(c);
      if (k.fit) { fitted++; continue; }
      Integer m = margins.get(c);
      int pad = 2 * (padding + (m == null ? 0 : m));
      if (!k.wrap && headerFont != null) { cv.setFont(headerFont); w[i] = Math.max(w[i], cv.textWidth(table.getColumnName(c)) + pad); }
      if (!k.wrap) for (int r = 0; r < table.getRowCount(); r++) { cv.setFont(fontOf(r, c)); w[i] = Math.max(w[i], cv.textWidth(table.format(r, c)) + pad); }
      taken += w[i];
    }
    for (int i = 0; i < w.length; i++) if (table.getColumn(v.get(i)).fit) w[i] = Math.max(0, (total - taken) / fitted);
  }

  int rows() { return Math.max(table.getRowCount(), filasMinimas); }
  private Font fontOf(int r, int c) {
    Table.Column k = c < table.getColumnCount() ? table.getColumn(c) : null;
    return boldRows.contains(r) || boldCells.contains(Table.cell(r, c)) || k != null && k.bold || table.style.bold ? font.deriveFont(Font.BOLD) : font;
  }
  private Vector<String> cellLines(Canvas cv, int r, int c, int w) {
    Vector<String> out = new Vector<String>();
    String s = r < table.getRowCount() ? table.format(r, c) : "";
    Table.Column k = table.getColumn(c);
    cv.setFont(fontOf(r, c));
    if (k.wrap) for (Object o : UtilI.wrapText(s, cv.getFontMetrics(), Math.max(10, w - 2 * padding))) out.add("" + o);
    else {
      if ((k.truncate || k.compact || k.shrinkToFit) && cv.textWidth(s) > w - 2 * padding)
        while (s.length() > 1 && cv.textWidth(s) > w - 2 * padding) s = s.substring(0, s.length() - 1);
      out.add(s);
    }
    return out;
  }
  private int lineHeight(Canvas cv) { cv.setFont(font); return rowHeight > 0 ? rowHeight : cv.lineHeight() + padding; }
  int headerHeight(Canvas cv) { if (headerFont == null) return 0; cv.setFont(headerFont); return cv.lineHeight() + 2 * padding; }
  int rowHeight(Canvas cv, int r, int[] x) {
    Vector<Integer> v = visible();
    int n = 1;
    for (int i = 0; i < v.size(); i++) n = Math.max(n, cellLines(cv, r, v.get(i), x[i + 1] - x[i]).size());
    return n * lineHeight(cv);
  }
  /** Height of rows from..to (with the header when there is one). */
  public int height(Canvas cv, int from, int to, int x0, int x1) {
    int[] x = positions(cv, x0, x1);
    int h = headerHeight(cv);
    for (int r = from; r <= to; r++) h += rowHeight(cv, r, x);
    return h;
  }
  /** Paints rows from..to with their top at y; returns the height used. */
  public int paint(Canvas cv, int y, int from, int to, int x0, int x1) {
    int[] x = positions(cv, x0, x1);
    Vector<Integer> v = visible();
    int top = y;
    if (headerFont != null) {
      cv.setFont(headerFont);
      int h = headerHeight(cv);
      for (int i = 0; i < v.size(); i++) drawCell(cv, table.getColumnName(v.get(i)), x[i], x[i + 1], y + h - padding - cv.getFontMetrics().getDescent(), Util.ALIGN_CENTER, v.get(i));
      y += h;
      if ((borderStyle & HEADER_LINE) != 0) cv.drawLine(x[0], y, x[x.length - 1], y);
    }
    int lh = lineHeight(cv);
    for (int r = from; r <= to; r++) {
      int h = rowHeight(cv, r, x);
      for (int i = 0; i < v.size(); i++) {
        Vector<String> lines = cellLines(cv, r, v.get(i), x[i + 1] - x[i]);
        int align = table.alignment(v.get(i));
        for (int l = 0; l < lines.size(); l++) drawCell(cv, lines.get(l), x[i], x[i + 1], y + (l + 1) * lh - padding, align, v.get(i));
      }
      y += h;
      if ((borderStyle & ROW_LINES) != 0 && r < to) cv.drawLine(x[0], y, x[x.length - 1], y);
    }
    if ((borderStyle & COLUMN_LINES) != 0) for (int i = 1; i < x.length - 1; i++) cv.drawLine(x[i], top, x[i], y);
    if ((borderStyle & FRAME) != 0) cv.drawRect(x[0], top, x[x.length - 1] - x[0], y - top);
    return y - top;
  }
  private void drawCell(Canvas cv, String s, int x0, int x1, int baseline, int align, int c) {
    Integer m = margins.get(c);
    int pad = padding + (m == null ? 0 : m), w = cv.textWidth(s);
    int x = align == Util.ALIGN_RIGHT ? x1 - pad - w : align == Util.ALIGN_CENTER ? (x0 + x1 - w) / 2 : x0 + pad;
    cv.drawString(s, x, baseline);
  }
}
