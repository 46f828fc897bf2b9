/*
 * Stand-in for the maker's shared library class Canvas (package reutil): the surface a page is
 * printed on. With a Graphics it draws (screen, system printer, PDF); without one (a text
 * printer, PrintOrigin mode 0) it places the texts on a grid of characters that flush sends to
 * the printer or to the output file. Written from its callers.
 */
package reutil;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.TreeMap;

public class Canvas {
  /** The Graphics being drawn on; null for a text printer or when only measuring. */
  public Graphics2D graphics;
  public PrintOrigin origin;
  private Font font = new Font("Tahoma", Font.PLAIN, 10);
  private Color color = Color.black;
  /** Text mode: the characters of each line of the page. */
  private final TreeMap<Integer, StringBuilder> lines = new TreeMap<Integer, StringBuilder>();

  public Canvas(PrintOrigin origin) { this.origin = origin; }

  /** Starts drawing a page on g (null keeps text mode). */
  public void begin(Graphics g) {
    graphics = (Graphics2D) g;
    if (graphics != null) {
      graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      graphics.setFont(font);
      graphics.setColor(color);
    }
  }
  public void bind(Graphics g) { begin(g); }
  public void iniciar(Graphics g) { begin(g); }
  /** Ends the page on g: colour back to black. */
  public void end(Graphics g) { if (g != null) g.setColor(Color.black); }
  public void finish(Graphics g) { end(g); }
  public void terminar(Graphics g) { end(g); }

  public void setFont(Font f) { font = f; if (graphics != null) graphics.setFont(f); }
  public void fijarFuente(Font f) { setFont(f); }
  public void setColor(Color c) { color = c; if (graphics != null) graphics.setColor(c); }
  public void fijarColor(Color c) { setColor(c); }

  private boolean textMode() { return graphics == null && origin != null && origin.mode == 0; }
  /** Metrics of the current font; in text mode every character is one column. */
  public FontMetrics getFontMetrics() {
    if (textMode()) {
      final int w = origin.charWidth();
      return new FontMetrics(font) {
        public int stringWidth(String s) { return s.length() * w; }
        public int getHeight() { return origin.lineHeight(); }
      };
    }
    return graphics != null ? graphics.getFontMetrics(font) : UtilI.metrics(font);
  }
  public int textWidth(String s) { return getFontMetrics().stringWidth(s); }
  public int lineHeight() { return getFontMetrics().getHeight(); }

  /** Writes a text with its baseline at y. */
  public void drawString(String s, int x, int y) {
    if (s == null) return;
    if (graphics != null) { graphics.drawString(s, x, y); return; }
    if (!textMode()) return;
    int row = Math.max(0, y / origin.lineHeight()), col = Math.max(0, x / origin.charWidth());
    StringBuilder b = lines.get(row);
    if (b == null) lines.put(row, b = new StringBuilder());
    while (b.length() < col) b.append(' ');
    b.replace(col, Math.min(b.length(), col + s.length()), s);
  }
  public void draw(String s, int x, int y) { drawString(s, x, y); }
  public void drawText(String s, int x, int y) { drawString(s, x, y); }
  public void escribir(String s, int x, int y) { drawString(s, x, y); }
  public void draw(Number n, int x, int y) { drawString(Util.format(n), x, y); }

  public void drawLine(int x1, int y1, int x2, int y2) { if (graphics != null) graphics.drawLine(x1, y1, x2, y2); }
  public void drawRect(int x, int y, int w, int h) { if (graphics != null) graphics.drawRect(x, y, w, h); }
  public void dibujarRectangulo(int x, int y, int w, int h) { drawRect(x, y, w, h); }
  public void drawImage(Image img, int x, int y) { if (graphics != null && img != null) graphics.drawImage(img, x, y, null); }
  public void drawScaledImage(Image img, int x, int y, int w, int h) { if (graphics != null && img != null) graphics.drawImage(img, x, y, w, h, null); }

  /** The text page, line by line. */
  public String text() {
    StringBuilder b = new StringBuilder();
    int last = -1;
    for (java.util.Map.Entry<Integer, StringBuilder> e : lines.entrySet()) {
      while (++last < e.getKey()) b.append("\r\n");
      b.append(e.getValue()).append("\r\n");
    }
    return b.toString();
  }

  /**
   * Sends the text page to the printer (or its output file): the encoding's initial codes, the
   * lines, then a form feed, or line feeds up to the page height.
   */
  public void flush(PrintOrigin o, int pageHeight) throws Exception {
    PrinterEncoding enc = o.encoding != null ? o.encoding : new PrinterEncoding();
    String text = text();
    if (o.formFeed != 1) {
      int rows = pageHeight / o.lineHeight(), have = lines.isEmpty() ? 0 : lines.lastKey() + 1;
      for (int i = have; i < rows; i++) text += "\r\n";
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(PrinterEncoding.codes(enc.codigosIniciales));
    out.write(text.getBytes(java.nio.charset.Charset.isSupported(enc.charset) ? enc.charset : "ISO-8859-1"));
    if (o.formFeed == 1) out.write(12);
    if (o.outputFile != null) {
      try (FileOutputStream f = new FileOutputStream(o.outputFile, true)) { f.write(out.toByteArray()); }
    } else {
      PreviewDialogs.sendBytes(o.printerName, out.toByteArray());
    }
    lines.clear();
  }
  public void render(PrintOrigin o, int h) throws Exception { flush(o, h); }
  public void print(PrintOrigin o, int h) throws Exception { flush(o, h); }
  public void printText(PrintOrigin o, int h) throws Exception { flush(o, h); }
  public void write(PrintOrigin o, int h) throws Exception { flush(o, h); }
  public void export(PrintOrigin o, int h) throws Exception { flush(o, h); }
  public void setup(PrintOrigin o, int h) throws Exception { flush(o, h); }
}
