// The print settings of quote requests: page, fonts, logo, texts and annotations. Sizes are kept
// in millimetres; pageWidth and pageHeight are the page in points.
package facturacion.ent;

import java.util.Vector;

public class QuotePrintSettings extends PaperSettings {
  public Vector annotations = new Vector();
  public int centerLines;
  public String defaultFooter = "";
  public String footerLine = "";
  public int footerSingleLine;
  public String footerText = "";
  public int gridDensity;
  public int headerAlignment;
  public int headerBorder;
  public int headerCentered;
  public int headerFirstLineTitle;
  public String headerText = "";
  public int headerTextX;
  public int headerTextY;
  public int itemsFontSize;
  public int layoutHeight;
  public int leftTextFirstLineTitle;
  public int logoAlignment;
  public int logoPosition;
  public int numberWithYear;
  public int pageLimit;
  public int partyFontSize;
  public int printAreaSize;
  public int printOffsetX;
  public int printOffsetY;
  public int receiverFontSize;
  public int showComuna;
  public int showCostCenter;
  public int showIdentifierBox;
  public int showInternalCodes;
  public int showItemNumber;
  public int showSupplierCodes;
  public int showYear;
  public String textAfterDetails = "";
  public Vector textAfterItems = new Vector();
  public String textBeforeDetails = "";
  public Vector textBeforeItems = new Vector();
  public String textLeftOfTotals = "";
  public int useFooterText;
  public int wrapDescription;
  public int scale(int mm) { return Medidas.puntos(mm); }

  /**
   * Page size in points from the paper size in millimetres (letter when unset), turned when
   * landscape; what new settings leave empty: the content to the page's foot, 10-point fonts.
   */
  public void initialize() {
    fitPage();
    if (layoutHeight == 0) layoutHeight = pageHeight;
    if (partyFontSize == 0) partyFontSize = fontSize;
    if (itemsFontSize == 0) itemsFontSize = fontSize;
    if (receiverFontSize == 0) receiverFontSize = fontSize;
  }
}
