// The print settings of invoices printed on plain paper: page, fonts, logo, texts, seller and
// signature. The paper is in millimetres; the page (pageWidth/width, pageHeight/height) in points.
package facturacion.ent;

public class PrintSettings2 extends PaperSettings {
  public int bigIdBox;
  public int centerLines;
  public int clientFontSize;
  public String companyData = "";
  public String customFooter = "";
  public int firstLineTitle;
  public String fontFamily = "";
  public String footer = "";
  public String footerLine = "";
  public int gridMode;
  public int headerAlignment;
  public int headerBorder;
  public int headerCentered;
  public String headerText = "";
  public int headerX;
  public int headerY;
  public int height;
  public int horizontal;
  public int infoFontSize;
  public int itemFontSize;
  public String legalText = "";
  public int logoLeft;
  public int logoSide;
  public int offsetX;
  public int offsetY;
  public int pageLimit;
  public int pageStyle;
  public int printAreaSize;
  public int printableHeight;
  public int sellerMode;
  public int showCode;
  public int showCodeColumn;
  public int showCostCenter;
  public int showDistrict;
  public int showItemCodes;
  public int showItemCount;
  public int showNumber;
  public int showNumberColumn;
  public int signatureAlign;
  public int signatureLeft;
  public int signatureMode;
  public String signatureNote = "";
  public String textAfterDetails = "";
  public String textBeforeDetails = "";
  public String textLeftOfTotals = "";
  public String topNote = "";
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
    fitPage();
    width = pageWidth;
    height = pageHeight;
    if (printableHeight == 0) printableHeight = pageHeight;
    if (clientFontSize == 0) clientFontSize = fontSize;
    if (infoFontSize == 0) infoFontSize = fontSize;
    if (itemFontSize == 0) itemFontSize = fontSize;
  }

  public void prepare() { normalize(); }
}
