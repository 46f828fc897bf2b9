/*
 * Stand-in for the maker's shared library class Note2 (package reutil): a printed text with an
 * optional caption (title) above it and an optional frame; the text is wrapped to the width and
 * its lines may continue on the next page. Written from its callers.
 */
package reutil;

import java.awt.Font;
import java.util.Vector;

public class Note2 extends PrintConstants {
  private Vector texts = new Vector();
  private String caption;
  private Font font = new Font("Tahoma", Font.PLAIN, 10), captionFont = new Font("Tahoma", Font.BOLD, 11);
  private int textAlign = Util.ALIGN_LEFT, captionAlign = Util.ALIGN_LEFT;
  private boolean framed;
  /** A heading is kept on the page of what follows it. */
  public boolean heading;

  /** Between left and right (a right not beyond left is taken as the width). */
  public Note2(int left, int right) { super(left, right > left ? right : left + right); }

  public void setText(String t) { texts = new Vector(); if (t != null && t.length() > 0) texts.add(t); }
  public void setText(Vector lines) { texts = lines == null ? new Vector() : new Vector(lines); }
  public void setTexto(String t) { setText(t); }
  public void setFont(Font f) { font = f; }
  public void setFuente(Font f) { setFont(f); }
  public void setTextFont(Font f) { setFont(f); }
  public void setCaption(String c) { caption = c; }
  public void setTitle(String c) { setCaption(c); }
  public void setCaptionFont(Font f) { captionFont = f; }
  public void setTitleFont(Font f) { setCaptionFont(f); }
  /** Alignment (Util.ALIGN_*) of the caption (true) or of the text (false). */
  public void setAlignment(boolean caption, int align) { if (caption) captionAlign = align; else textAlign = align; }
  public void setFramed() { framed = true; }

  private Vector wrapped(Canvas c) {
    c.setFont(font);
    Vector v = new Vector();
    for (Object t : texts) v.addAll(UtilI.wrapText("" + t, c.getFontMetrics(), Math.max(10, right - left - 6)));
    return v;
  }
  private int captionHeight(Canvas c) { if (caption == null) return 0; c.setFont(captionFont); return c.lineHeight() + 2; }
  public int getLineCount() { return Math.max(1, wrapped(new Canvas(null)).size()); }
  /** The number of lines of the text (what draw and getHeight take as their last line). */
  public int getContent() { return getLineCount(); }
  public int lines(Canvas c) { return keepTogether || heading ? 1 : Math.max(1, wrapped(c).size()); }

  public int height(Canvas c, int from, int to) {
    Vector v = wrapped(c);
    if (v.isEmpty() && caption == null) return 0;
    if (lines(c) == 1) { from = 0; to = v.size() - 1; }
    c.setFont(font);
    return (from == 0 ? captionHeight(c) : 0) + Math.max(0, Math.min(to, v.size() - 1) - from + 1) * c.lineHeight() + (framed ? 4 : 0);
  }
  public int getHeight(Canvas c, int y, int from, int to) { return height(c, from, to); }
  public int measure(Canvas c, int y, int from, int to) { return height(c, from, to); }
  public void paint(Canvas c, int y, int from, int to) {
    Vector v = wrapped(c);
    if (lines(c) == 1) { from = 0; to = v.size() - 1; }
    int top = y;
    if (from == 0 && caption != null) {
      c.setFont(captionFont);
      y += c.lineHeight();
      put(c, caption, y - c.getFontMetrics().getDescent(), captionAlign);
      y += 2;
    }
    c.setFont(font);
    for (int i = from; i <= to && i < v.size(); i++) {
      y += c.lineHeight();
      put(c, "" + v.get(i), y - c.getFontMetrics().getDescent(), textAlign);
    }
    if (framed) c.drawRect(left, top, right - left, y - top + 4);
  }
  public void draw(Canvas c, int y, int from, int to) { paint(c, y, from, to); }
  private void put(Canvas c, String s, int baseline, int align) {
    int w = c.textWidth(s);
    c.drawString(s, align == Util.ALIGN_CENTER ? (left + right - w) / 2 : align == Util.ALIGN_RIGHT ? right - 3 - w : left + 3, baseline);
  }
}
