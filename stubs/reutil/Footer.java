/*
 * Stand-in for the maker's shared library class Footer (package reutil): the end of a printed
 * document: small images and texts side by side, and a closing text under them. Written from its
 * callers.
 */
package reutil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class Footer extends PrintConstants {
  private final Vector parts = new Vector();
  private Font font = new Font("Tahoma", Font.PLAIN, 9);
  private String text = "";

  public Footer(int left, int right) { super(left, right); }

  public void add(BufferedImage img) { if (img != null) parts.add(img); }
  public void add(String s) { if (s != null && s.length() > 0) parts.add(s); }
  public void setFont(Font f) { font = f; }
  public void setText(String s) { text = s == null ? "" : s; }

  private int partWidth() { return (right - left) / Math.max(1, parts.size()); }
  private Vector textLines(Canvas c) {
    c.setFont(font);
    return text.isEmpty() ? new Vector() : UtilI.wrapText(text, c.getFontMetrics(), Math.max(10, right - left));
  }
  public int height(Canvas c, int from, int to) {
    c.setFont(font);
    int h = 0;
    for (Object o : parts) h = Math.max(h, o instanceof BufferedImage ? Util.fitDimension((BufferedImage) o, partWidth(), 50).height : c.lineHeight());
    return h + textLines(c).size() * c.lineHeight();
  }
  public void paint(Canvas c, int y, int from, int to) {
    c.setFont(font);
    int x = left, h = 0;
    for (Object o : parts) {
      if (o instanceof BufferedImage) {
        Dimension d = Util.fitDimension((BufferedImage) o, partWidth(), 50);
        c.drawScaledImage((BufferedImage) o, x, y, d.width, d.height);
        h = Math.max(h, d.height);
      } else {
        c.drawString("" + o, x, y + c.lineHeight() - 2);
        h = Math.max(h, c.lineHeight());
      }
      x += partWidth();
    }
    y += h;
    for (Object l : textLines(c)) { y += c.lineHeight(); c.drawString("" + l, left + (right - left - c.textWidth("" + l)) / 2, y - 2); }
  }
}
