/*
 * Stand-in for the maker's shared library class ItemLine (package reutil): a column of short
 * texts printed at an x position (a signature: a rule, then the name and the position under it),
 * optionally with an image above. Written from its callers.
 */
package reutil;

import java.awt.image.BufferedImage;
import java.util.Vector;

public class ItemLine {
  final String label;
  /** Centred under a rule (a signature) rather than left-aligned from x. */
  final boolean centred;
  final Vector texts;
  int x;
  BufferedImage image;

  public ItemLine(String label, boolean centred, Vector texts) { this.label = label == null ? "" : label; this.centred = centred; this.texts = texts == null ? new Vector() : texts; }

  public void setX(int x) { this.x = x; }
  public void setImage(BufferedImage img) { image = img; }
  public int getLineCount() { return texts.size() + (label.isEmpty() ? 0 : 1); }

  int paint(Canvas c, int y, int width) {
    int top = y, lh = c.lineHeight();
    if (image != null) { java.awt.Dimension d = Util.fitDimension(image, width, 60); c.drawScaledImage(image, x + (centred ? (width - d.width) / 2 : 0), y, d.width, d.height); y += d.height; }
    if (centred) { c.drawLine(x + 5, y + 2, x + width - 5, y + 2); y += 4; }
    Vector all = new Vector(texts);
    if (!label.isEmpty()) all.add(0, label);
    for (Object o : all) {
      y += lh;
      String s = "" + o;
      c.drawString(s, centred ? x + (width - c.textWidth(s)) / 2 : x, y - c.getFontMetrics().getDescent());
    }
    return y - top;
  }
  int height(Canvas c, int width) {
    return (image != null ? Util.fitDimension(image, width, 60).height : 0) + (centred ? 4 : 0) + getLineCount() * c.lineHeight();
  }
}
