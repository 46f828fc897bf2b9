/*
 * Stand-in for the maker's shared library class TextRun (package reutil): a piece of printed text
 * with its font (name, size, style 0 plain, 1 bold, 2 italic, 3 both), and a link when link is 1.
 * "//" in the text starts a new line. Written from its callers.
 */
package reutil;

import java.awt.Font;
import java.io.Serializable;

public class TextRun implements Serializable, Cloneable {
  public String text = "", fontName = "Tahoma", url;
  public int size = 10, style, link;

  public TextRun() { }
  public TextRun(String text) { this.text = text; }
  public TextRun(Font f) { fontName = f.getName(); size = f.getSize(); style = f.getStyle(); }

  public TextRun copy() {
    try { return (TextRun) clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
  }
  public Font font() { return new Font(fontName, style & 3, size); }
  public String toString() { return text; }
}
