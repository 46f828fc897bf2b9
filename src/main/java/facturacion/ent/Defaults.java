// The print settings of quotes: page, fonts, logo, texts, where the seller and the signature
// go. Sizes are kept in millimetres; pageWidth and pageHeight are the page in points.
package facturacion.ent;

public class Defaults extends PaperSettings {
  public String acceptanceNote = "";
  public String acceptanceText = "";
  public int centerLines;
  public int clientAcceptance;
  public int clientFontSize;
  public String closingNote = "";
  public int contentHeight;
  public String customFooter = "";
  public int customFooterEnabled;
  public String defaultFooter = "";
  public int detailPages;
  public int extendedDetailAsAnnex;
  public int firstLineTitle;
  public int fixedPageCount;
  public int footerSingleLine;
  public String footerText = "";
  public int gridLines;
  public int headerCompact;
  public int headerLines;
  public int headerOffsetX;
  public int headerOffsetY;
  public int headerStyle;
  public String headerText = "";
  public int imageBelowDescription;
  public int imageBelowText;
  public int includeAcceptance;
  public String introNote = "";
  public String isoCode = "";
  public int leftTextTitle;
  public int logoAlignment;
  public int logoCornerX;
  public int logoCornerY;
  public int logoPosition;
  public String numberPrefix = "";
  public int offsetX;
  public int offsetY;
  public int printAreaHeight;
  public int printSignatureImage;
  public int scaleDescription;
  public String sellerName = "";
  public int sellerOnLeft;
  public int sellerPlacement;
  public String sellerReplacement = "";
  public String sellerTitle = "";
  public int showBigBox;
  public int showCodeB;
  public int showCodeC;
  public int showItemCodes;
  public int showRut;
  public int showSignatureImage;
  public int showValidity;
  public int showValidityDays;
  public int showYear;
  public int signatureLeft;
  public int signatureMode;
  public String signatureTitle = "";
  public String textAfterDetails = "";
  public String textBeforeDetails = "";
  public String textLeftOfTotals = "";
  public int useBarCode;
  public int useClientCode;
  public int yearNumbering;
  // where the seller goes
  public static final int SELLER_ROW = 0, SIDE_REPLACE = 1, SIDE_BOTTOM_ATTN = 2, SIDE_BOTTOM_ATTN_SIGN = 3,
      SIDE_BOTTOM_SIGN_ONLY = 4, VENDOR_BOTTOM_ATTN = 5, VENDOR_BOTTOM_ATTN_SIGN = 6, VENDOR_BOTTOM_SIGN = 7;
  // how the quote is signed; SIGN_INHERIT leaves it to the settings
  public static final int SIGN_INHERIT = -1, SIGN_NONE = 0, SIGN_LINE = 1, SIGN_GREETING = 2, SIGN_GREETING_LINE = 3;

  public static boolean isSigned(int signatureMode) {
    return signatureMode > SIGN_NONE;
  }

  public static int mmToPoints(int mm) { return Medidas.puntos(mm); }
  public static int toPoints(int mm) { return Medidas.puntos(mm); }
  public static int scale(int mm) { return Medidas.puntos(mm); }
  public static int units(int mm) { return Medidas.puntos(mm); }
  public static int spacing(int mm) { return Medidas.puntos(mm); }

  /** Fills what a new configuration leaves empty: letter paper, 10-point fonts, and the page in points. */
  public void setDefaults() {
    fitPage();
    if (clientFontSize == 0) clientFontSize = fontSize;
    if (contentHeight == 0) contentHeight = pageHeight;
  }
}
