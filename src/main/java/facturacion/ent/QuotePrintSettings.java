// The print settings of quote requests: page, fonts, logo, texts and annotations. Sizes are kept
// in millimetres; pageWidth and pageHeight are the page in points.
package facturacion.ent;

import java.util.Vector;

public class QuotePrintSettings {
  public int adjustX;
  public int adjustY;
  public Vector annotations = new Vector();
  public int centerLines;
  public String defaultFooter = "";
  public int detailFontSize;
  public int firstLineX;
  public int firstLineY;
  public String fontName = "";
  public int fontSize;
  public Vector footerItems = new Vector();
  public String footerLine = "";
  public int footerSingleLine;
  public String footerText = "";
  public int gridDensity;
  public int headerAlignment;
  public int headerBorder;
  public int headerCentered;
  public int headerFirstLineTitle;
  public int headerFontSize;
  public String headerText = "";
  public int headerTextX;
  public int headerTextY;
  public int itemsFontSize;
  public int landscape;
  public int layoutHeight;
  public int leftTextFirstLineTitle;
  public int lineSpacing;
  public int logoAlignment;
  public int logoHeight;
  public int logoMaxHeight;
  public int logoMaxWidth;
  public int logoPosition;
  public int logoWidth;
  public int logoX;
  public int logoY;
  public int numberWithYear;
  public int pageHeight;
  public int pageLimit;
  public int pageWidth;
  public int paperHeight;
  public int paperWidth;
  public int partyFontSize;
  public int printAreaSize;
  public int printLogo;
  public int printOffsetX;
  public int printOffsetY;
  public int receiverFontSize;
  public int showAddress;
  public int showCity;
  public int showCommune;
  public int showComuna;
  public int showCostCenter;
  public int showFax;
  public int showIdentifierBox;
  public int showInternalCodes;
  public int showItemNumber;
  public int showItemNumbers;
  public int showLogo;
  public int showPhone;
  public int showSupplierCodes;
  public int showUnits;
  public int showYear;
  public String textAfterDetails = "";
  public Vector textAfterItems = new Vector();
  public String textBeforeDetails = "";
  public Vector textBeforeItems = new Vector();
  public String textLeftOfTotals = "";
  public int titleInHeader;
  public int uppercaseDetails;
  public int useFooterText;
  public int wrapDescription;
  public int scale(int mm) { return Medidas.puntos(mm); }

  /**
   * Page size in points from the paper size in millimetres (letter when unset), turned when
   * landscape; what new settings leave empty: the content to the page's foot, 10-point fonts.
   */
  public void initialize() {
    if (paperWidth == 0) paperWidth = 216;
    if (paperHeight == 0) paperHeight = 279;
    pageWidth = Medidas.puntos(landscape == 1 ? paperHeight : paperWidth);
    pageHeight = Medidas.puntos(landscape == 1 ? paperWidth : paperHeight);
    if (layoutHeight == 0) layoutHeight = pageHeight;
    if (fontSize == 0) fontSize = 10;
    if (headerFontSize == 0) headerFontSize = fontSize;
    if (partyFontSize == 0) partyFontSize = fontSize;
    if (itemsFontSize == 0) itemsFontSize = fontSize;
    if (detailFontSize == 0) detailFontSize = fontSize;
    if (receiverFontSize == 0) receiverFontSize = fontSize;
  }
}
