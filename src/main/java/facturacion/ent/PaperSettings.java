// What the print settings of quotes, purchase orders, quote requests, work orders and invoices on
// plain paper have in common: the paper in millimetres, the page in points, fonts, logo, and which
// of the party's data and line columns show.
package facturacion.ent;

import java.util.Vector;

public class PaperSettings {
  public int adjustX;
  public int adjustY;
  public int detailFontSize;
  public int firstLineX;
  public int firstLineY;
  public String fontName = "";
  public int fontSize;
  public Vector footerItems = new Vector();
  public int headerFontSize;
  public int landscape;
  public int lineSpacing;
  public int logoHeight;
  public int logoMaxHeight;
  public int logoMaxWidth;
  public int logoWidth;
  public int logoX;
  public int logoY;
  public int pageHeight;
  public int pageWidth;
  public int paperHeight;
  public int paperWidth;
  public int printLogo;
  public int showAddress;
  public int showCity;
  public int showCommune;
  public int showFax;
  public int showItemNumbers;
  public int showLogo;
  public int showPhone;
  public int showUnits;
  public int titleInHeader;
  public int uppercaseDetails;

  /** The page in points from the paper in millimetres (letter when unset), turned when landscape; 10-point fonts when unset. */
  void fitPage() {
    if (paperWidth == 0) paperWidth = 216;
    if (paperHeight == 0) paperHeight = 279;
    pageWidth = Medidas.puntos(landscape == 1 ? paperHeight : paperWidth);
    pageHeight = Medidas.puntos(landscape == 1 ? paperWidth : paperHeight);
    if (fontSize == 0) fontSize = 10;
    if (detailFontSize == 0) detailFontSize = fontSize;
    if (headerFontSize == 0) headerFontSize = fontSize;
  }
}
