/*
 * Stand-in for the maker's shared library class Header (package reutil): the top of a printed
 * document: the logo, the company data, a free text and the box with the document's title and
 * number, each where the print settings put it. Written from its callers.
 */
package reutil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class Header extends PrintConstants {
  private Font font = new Font("Tahoma", Font.PLAIN, 10);
  private BufferedImage logo;
  private int logoW, logoH, lines, lineHeight, spacing, offsetX, offsetY, mode;
  private java.awt.Point logoAt, textAt, companyAt, titleAt;
  private boolean logoRight, border = true, centred, compact, showCompanyName = true, showCompanyData = true, showRut = true, logoFit;
  private String companyData = "", text = "", title, number;

  public Header(int left, int right) { super(left, right); }

  public void setFont(Font f) { font = f; }
  public void setLogo(java.awt.Window owner, BufferedImage img, int w, int h) { logo = img; logoW = w; logoH = h; }
  public void setLogoPosition(int x, int y) { logoAt = new java.awt.Point(x, y); }
  public void setLogoCorner(int x, int y) { setLogoPosition(x, y); }
  public void setLogoRight(boolean r) { logoRight = r; }
  public void setLogoLeft(boolean l) { logoRight = !l; }
  public void setLogoOnLeft(boolean l) { setLogoLeft(l); }
  /** The logo keeps its proportions inside its box. */
  public void setLogoFit(boolean f) { logoFit = f; }
  public void setCompanyData(String s) { companyData = s == null ? "" : s; }
  public void setCompanyPosition(int x, int y) { companyAt = new java.awt.Point(x, y); }
  public void setShowCompanyName(boolean s) { showCompanyName = s; }
  public void setShowCompanyData(boolean s) { showCompanyData = s; }
  /** The RUT line (a line of the company data starting with "RUT"). */
  public void setShowRut(boolean s) { showRut = s; }
  public void setText(String s) { text = s == null ? "" : s; }
  public void setTextPosition(int x, int y) { textAt = new java.awt.Point(x, y); }
  public void setTitle(String title, String number) { this.title = title; this.number = number; }
  public void setPosition(int x, int y) { titleAt = new java.awt.Point(x, y); }
  public void setBorder(boolean b) { border = b; }
  public void setCentered(boolean c) { centred = c; }
  public void setCompact(boolean c) { compact = c; }
  /** Lines of height the header takes at least. */
  public void setLines(int n) { lines = n; }
  public void setLineHeight(int h) { lineHeight = h; }
  public void setSpacing(int s) { spacing = s; }
  public void setOffset(int x, int y) { offsetX = x; offsetY = y; }
  public void setMode(int m) { mode = m; }

  private Vector<String> companyLines() {
    Vector<String> v = new Vector<String>();
    for (String s : Util.decodeText(companyData).replace("//", "\n").split("\n")) {
      if (s.trim().isEmpty() || !showRut && s.trim().toUpperCase().startsWith("RUT")) continue;
      if (v.isEmpty() ? showCompanyName : showCompanyData) v.add(s.trim());
    }
    return v;
  }
  private int lh(Canvas c) { c.setFont(font); return (lineHeight > 0 ? lineHeight : c.lineHeight()) + (compact ? 0 : spacing); }
  private Dimension logoSize() {
    if (logo == null) return new Dimension(0, 0);
    return logoFit || logoW <= 0 || logoH <= 0 ? Util.fitDimension(logo, logoW > 0 ? logoW : 120, logoH > 0 ? logoH : 60) : new Dimension(logoW, logoH);
  }
  private int titleHeight(Canvas c) { return title == null ? 0 : 3 * lh(c) + 6; }
  public int height(Canvas c, int from, int to) {
    int textLines = companyLines().size() + (text.isEmpty() ? 0 : Util.decodeText(text).split("\n").length);
    int h = Math.max(Math.max(logoSize().height, titleHeight(c)), Math.max(lines, textLines) * lh(c));
    return h + offsetY + (compact ? 0 : 4);
  }
  public void paint(Canvas c, int y, int from, int to) {
    y += offsetY;
    int x0 = left + offsetX, lh = lh(c);
    Dimension d = logoSize();
    int boxW = title == null ? 0 : Math.max(140, (right - left) / 3);
    if (logo != null) {
      int lx = logoAt != null ? logoAt.x : logoRight ? right - boxW - d.width - 6 : x0;
      c.drawScaledImage(logo, lx, logoAt != null ? logoAt.y : y, d.width, d.height);
      if (logoAt == null && !logoRight) x0 += d.width + 6;
    }
    c.setFont(font);
    int ty = companyAt != null ? companyAt.y : y;
    for (String s : companyLines()) { ty += lh; c.drawString(s, companyAt != null ? companyAt.x : x0, ty - 2); }
    if (!text.isEmpty()) {
      int yy = textAt != null ? textAt.y : ty;
      for (String s : Util.decodeText(text).split("\n")) { yy += lh; c.drawString(s, textAt != null ? textAt.x : x0, yy - 2); }
    }
    if (title != null) {
      int bx = titleAt != null ? titleAt.x : centred ? (left + right - boxW) / 2 : right - boxW, by = titleAt != null ? titleAt.y : y;
      int bh = titleHeight(c);
      if (border) c.drawRect(bx, by, boxW, bh);
      c.setFont(font.deriveFont(Font.BOLD));
      c.drawString(title, bx + (boxW - c.textWidth(title)) / 2, by + lh + 2);
      if (number != null) c.drawString(number, bx + (boxW - c.textWidth(number)) / 2, by + 2 * lh + 2);
      c.setFont(font);
    }
  }
}
