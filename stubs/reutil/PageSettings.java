/*
 * Stand-in for the maker's shared library class PageSettings (package reutil): the page of a
 * printed list: size (millimetres, then points), orientation (1 landscape), font and printer adjustments. Written
 * from its callers.
 */
package reutil;

public class PageSettings implements java.io.Serializable {
  /** The page in millimetres until prepare() turns it into points. */
  public int width, height, orientation, offsetX, offsetY;
  public String fontName = "Tahoma";
  private boolean prepared;

  /** Turns the page size given in millimetres (A4 when unset) into points, once. */
  public void prepare() {
    if (prepared) return;
    prepared = true;
    width = (int) Math.round((width > 0 ? width : 210) * 72 / 25.4);
    height = (int) Math.round((height > 0 ? height : 297) * 72 / 25.4);
  }
}
