// The print settings of invoices printed on plain paper: page, fonts, logo, texts, seller and
// signature. The paper is in millimetres; the page (pageWidth/width, pageHeight/height) in points.
package facturacion.ent;

import java.util.Vector;

public class PrintSettings2 {
  public int adjustX;
  public int adjustY;
  public int bigIdBox;
  public int centerLines;
  public int clientFontSize;
  public String companyData = "";
  public String customFooter = "";
  public int detailFontSize;
  public int firstLineTitle;
  public int firstLineX;
  public int firstLineY;
  public String fontFamily = "";
  public String fontName = "";
  public int fontSize;
  public String footer = "";
  public Vector footerItems = new Vector();
  public String footerLine = "";
  public int gridMode;
  public int headerAlignment;
  public int headerBorder;
  public int headerCentered;
  public int headerFontSize;
  public String headerText = "";
  public int headerX;
  public int headerY;
  public int height;
  public int horizontal;
  public int infoFontSize;
  public int itemFontSize;
  public int landscape;
  public String legalText = "";
  public int lineSpacing;
  public int logoHeight;
  public int logoLeft;
  public int logoMaxHeight;
  public int logoMaxWidth;
  public int logoSide;
  public int logoWidth;
  public int logoX;
  public int logoY;
  public int offsetX;
  public int offsetY;
  public int pageHeight;
  public int pageLimit;
  public int pageStyle;
  public int pageWidth;
  public int paperHeight;
  public int paperWidth;
  public int printAreaSize;
  public int printLogo;
  public int printableHeight;
  public int sellerMode;
  public int showAddress;
  public int showCity;
  public int showCode;
  public int showCodeColumn;
  public int showCommune;
  public int showCostCenter;
  public int showDistrict;
  public int showFax;
  public int showItemCodes;
  public int showItemCount;
  public int showItemNumbers;
  public int showLogo;
  public int showNumber;
  public int showNumberColumn;
  public int showPhone;
  public int showUnits;
  public int signatureAlign;
  public int signatureLeft;
  public int signatureMode;
  public String signatureNote = "";
  public String textAfterDetails = "";
  public String textBeforeDetails = "";
  public String textLeftOfTotals = "";
  public int titleInHeader;
  public String topNote = "";
  public int uppercaseDetails;
  public int useCustomFooter;
  public int useFooterLine;
  public int vendorAlignLeft;
  public int vendorPosition;
  public int width;
  public int wrapDescription;
  public static final int SELLER_MODE_DEFAULT = 0, SELLER_IN_HEADER = 1;
  public static final int SIGNATURE_NONE = 0, SIGNATURE_LINE = 1, SIGNATURE_REGARDS = 2, SIGNATURE_LINE_REGARDS = 3,
      SIGNATURE_SALUTE = 4, SIGNATURE_SALUTE_JUSTIFIED = 5, SIGNATURE_JUSTIFIED = 6;

  public static boolean showsSignature(int signatureMode) {
    return signatureMode > SIGNATURE_NONE;
  }

  public static int mmToPoints(int mm) { return Medidas.puntos(mm); }
  public static int units(int mm) { return Medidas.puntos(mm); }

  /**
   * Settings as loaded: page size in points from the paper in millimetres (letter when unset),
   * turned when landscape, width and height being the page in points too; and empty font sizes
   * set to the base size.
   */
  public void normalize() {
    if (paperWidth == 0) paperWidth = 216;
    if (paperHeight == 0) paperHeight = 279;
    width = pageWidth = Medidas.puntos(landscape == 1 ? paperHeight : paperWidth);
    height = pageHeight = Medidas.puntos(landscape == 1 ? paperWidth : paperHeight);
    if (printableHeight == 0) printableHeight = pageHeight;
    if (fontSize == 0) fontSize = 10;
    if (detailFontSize == 0) detailFontSize = fontSize;
    if (headerFontSize == 0) headerFontSize = fontSize;
    if (clientFontSize == 0) clientFontSize = fontSize;
    if (infoFontSize == 0) infoFontSize = fontSize;
    if (itemFontSize == 0) itemFontSize = fontSize;
  }

  public void prepare() { normalize(); }
}
