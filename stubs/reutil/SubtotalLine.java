/*
 * Stand-in for the maker's shared library class SubtotalLine (package reutil): a printed line with
 * a label and an amount at the right, optionally with a rule above. Written from its callers.
 */
package reutil;

import java.awt.Font;

public class SubtotalLine extends PrintConstants {
  public boolean separated;
  public Object amount;
  private String label = "";
  private Font font = new Font("Tahoma", Font.PLAIN, 9);

  public SubtotalLine(int left, int right) { super(left, right); }

  public void setLabel(String l) { label = l; }
  public void setFont(Font f) { font = f; }

  public int height(Canvas c, int from, int to) { c.setFont(font); return c.lineHeight() + (separated ? 4 : 0); }
  public void paint(Canvas c, int y, int from, int to) {
    c.setFont(font);
    if (separated) { c.drawLine(left, y + 2, right, y + 2); y += 4; }
    String a = Util.format(amount);
    int base = y + c.lineHeight() - c.getFontMetrics().getDescent();
    c.drawString(label, right - c.textWidth(a) - 12 - c.textWidth(label), base);
    c.drawString(a, right - c.textWidth(a) - 2, base);
  }
}
