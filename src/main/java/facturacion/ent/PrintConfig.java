// The print settings of purchase orders: page, fonts, logo, texts and signatures. Sizes are kept
// in millimetres; pageWidth and pageHeight are the page in points.
package facturacion.ent;

import java.util.Vector;

public class PrintConfig extends PaperSettings {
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
  public int fixedPageCount;
  public Vector footerNotes = new Vector();
  public int footerSingleLine;
  public String footerText = "";
  public int gridStyle;
  public int headerMode;
  public int headerSpacing;
  public int infoFontSize;
  public String isoCode = "";
  public int itemFontSize;
  public int logoFit;
  public int logoPosition;
  public int numberFormat;
  public String numberPrefix = "";
  public int offsetX;
  public int offsetY;
  public int printAreaHeight;
  public int receiverFontSize;
  public int showApprover;
  public int showBigBox;
  public int showCompanyData;
  public int showCompanyName;
  public int showCostCenter;
  public int showInternalCodes;
  public int showIssuer;
  public int showItemNumber;
  public int showRequester;
  public int showSupplierCodes;
  public int showYear;
  public Vector signatures = new Vector();
  public String topNote = "";
  public String topText = "";
  public int topTitleLine;
  public String totalsLeftText = "";
  public int totalsLeftTitle;
  public int useAlternateFooter;
  public int wrapDescription;
  public static int toPoints(int mm) { return Medidas.puntos(mm); }

  /**
   * Page size in points from the paper size in millimetres (letter when unset), turned when
   * landscape; what a new configuration leaves empty: the content to the page's foot, 10-point fonts.
   */
  public void normalize() {
    fitPage();
    if (contentBottom == 0) contentBottom = pageHeight;
    if (infoFontSize == 0) infoFontSize = fontSize;
    if (itemFontSize == 0) itemFontSize = fontSize;
    if (receiverFontSize == 0) receiverFontSize = fontSize;
  }
}
