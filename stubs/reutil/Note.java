/*
 * Stand-in for the maker's shared library class Note (package reutil): a text printed between two
 * edges, wrapped to the width, optionally bold; its lines may continue on the next page. Written
 * from its callers.
 */
package reutil;

import java.awt.Font;
import java.util.Vector;

public class Note extends PrintConstants {
  String text;
  Font font = new Font("Tahoma", Font.PLAIN, 10);
  boolean bold;
  /** The note takes at least this height (to stand beside a block). */
  int minHeight;

  public Note(int left, int right, String text) { super(left, right); this.text = text == null ? "" : text; }

  public void setFont(Font f) { font = f; }
  public void setBold(boolean b) { bold = b; }
  public void setMinHeight(int h) { minHeight = h; }
  public void setHeight(int h) { setMinHeight(h); }

  Vector wrapped(Canvas c) {
    c.setFont(bold ? font.deriveFont(Font.BOLD) : font);
    return text.isEmpty() ? new Vector() : UtilI.wrapText(text, c.getFontMetrics(), Math.max(10, right - left - 4));
  }
  public int lines(Canvas c) { return minHeight > 0 || keepTogether ? 1 : Math.max(1, wrapped(c).size()); }
  public int height(Canvas c, int from, int to) {
    if (lines(c) == 1) { from = 0; to = wrapped(c).size() - 1; }
    int h = wrapped(c).isEmpty() ? 0 : (to - from + 1) * c.lineHeight();
    return from == 0 && to >= lines(c) - 1 ? Math.max(h, minHeight) : h;
  }
  public void paint(Canvas c, int y, int from, int to) {
    Vector v = wrapped(c);
    if (lines(c) == 1) { from = 0; to = v.size() - 1; }
    int lh = c.lineHeight();
    for (int i = from; i <= to && i < v.size(); i++) c.drawString("" + v.get(i), left + 2, y + (i - from + 1) * lh - c.getFontMetrics().getDescent());
  }
}
