// The print settings of purchase orders: page, fonts, logo, texts and signatures. Sizes are kept
// in millimetres; pageWidth and pageHeight are the page in points.
package facturacion.ent;

import java.util.Vector;

public class PrintConfig {
  public int adjustX;
  public int adjustY;
  public String afterDetailsText = "";
  public String alternateFooter = "";
  public String beforeDetailsText = "";
  public String bottomNote = "";
  public int centerTopLines;
  public int companyX;
  public int companyY;
  public int contentBottom;
  public String copiesText = "";
  public String correlativePrefix = "";
  public int detailFontSize;
  public int firstLineX;
  public int firstLineY;
  public int fixedPageCount;
  public String fontName = "";
  public int fontSize;
  public Vector footerItems = new Vector();
  public Vector footerNotes = new Vector();
  public int footerSingleLine;
  public String footerText = "";
  public int gridStyle;
  public int headerFontSize;
  public int headerMode;
  public int headerSpacing;
  public int infoFontSize;
  public String isoCode = "";
  public int itemFontSize;
  public int landscape;
  public int lineSpacing;
  public int logoFit;
  public int logoHeight;
  public int logoMaxHeight;
  public int logoMaxWidth;
  public int logoPosition;
  public int logoWidth;
  public int logoX;
  public int logoY;
  public int numberFormat;
  public String numberPrefix = "";
  public int offsetX;
  public int offsetY;
  public int pageHeight;
  public int pageWidth;
  public int paperHeight;
  public int paperWidth;
  public int printAreaHeight;
  public int printLogo;
  public int receiverFontSize;
  public int showAddress;
  public int showApprover;
  public int showBigBox;
  public int showCity;
  public int showCommune;
  public int showCompanyData;
  public int showCompanyName;
  public int showCostCenter;
  public int showFax;
  public int showInternalCodes;
  public int showIssuer;
  public int showItemNumber;
  public int showItemNumbers;
  public int showLogo;
  public int showPhone;
  public int showRequester;
  public int showSupplierCodes;
  public int showUnits;
  public int showYear;
  public Vector signatures = new Vector();
  public int titleInHeader;
  public String topNote = "";
  public String topText = "";
  public int topTitleLine;
  public String totalsLeftText = "";
  public int totalsLeftTitle;
  public int uppercaseDetails;
  public int useAlternateFooter;
  public int wrapDescription;
  public static int toPoints(int mm) { return Medidas.puntos(mm); }

  /**
   * Page size in points from the paper size in millimetres (letter when unset), turned when
   * landscape; what a new configuration leaves empty: the content to the page's foot, 10-point fonts.
   */
  public void normalize() {
    if (paperWidth == 0) paperWidth = 216;
    if (paperHeight == 0) paperHeight = 279;
    pageWidth = Medidas.puntos(landscape == 1 ? paperHeight : paperWidth);
    pageHeight = Medidas.puntos(landscape == 1 ? paperWidth : paperHeight);
    if (contentBottom == 0) contentBottom = pageHeight;
    if (fontSize == 0) fontSize = 10;
    if (headerFontSize == 0) headerFontSize = fontSize;
    if (infoFontSize == 0) infoFontSize = fontSize;
    if (itemFontSize == 0) itemFontSize = fontSize;
    if (detailFontSize == 0) detailFontSize = fontSize;
    if (receiverFontSize == 0) receiverFontSize = fontSize;
  }
}
