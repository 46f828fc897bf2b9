// The print format of stock adjustment vouchers: paper, orientation, fonts and notes.
// Sizes are kept in millimetres; width and height are the page in points once initialised.
package facturacion.ent;

import java.util.Vector;

public class Company {
  public Vector annotations = new Vector();
  public int cutLength;
  public int descriptionWrap;
  public String fontName = "";
  public String footerNote = "";
  public String headerNote = "";
  public int height;
  public int offsetX;
  public int offsetY;
  public int orientation;
  public int pageLength;
  public int width;
  public static int scale(int mm) { return Medidas.puntos(mm); }

  /** Page size in points from the page length and cut length in millimetres, turned when orientation is 1. */
  public void initialize() {
    int w = Medidas.puntos(cutLength), h = Medidas.puntos(pageLength);
    width = orientation == 1 ? h : w;
    height = orientation == 1 ? w : h;
  }
}
