// A letter print configuration: paper, margins, logo, fonts and footer.
package facturacion.ent;

import java.util.Vector;

/**
 * Holds a letter print configuration as public fields with no methods: paper size, orientation,
 * margins, offsets, logo size, position and mode, font, body text and footer. Unlike the
 * PaperSettings classes, it computes no page size in points.
 */
public class PrintSettings {
  public String body = "";
  public String fontName = "";
  public Vector footerItems = new Vector();
  public int footerMode;
  public String footerText = "";
  public int id;
  public int inactive;
  public int logoHeight;
  public int logoMode;
  public int logoWidth;
  public int logoX;
  public int logoY;
  public int marginBottom;
  public int marginTop;
  public String name = "";
  public int offsetX;
  public int offsetY;
  public int orientation;
  public int paperHeight;
  public int paperWidth;
}
