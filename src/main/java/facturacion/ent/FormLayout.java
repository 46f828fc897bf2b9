// What the layouts of documents printed on pre-printed forms (invoices, dispatch guides and the
// general one) have in common: the page and the row height, and the positions (in points) of the
// party's data, the date and the totals.
package facturacion.ent;

import java.math.BigDecimal;

public class FormLayout {
  public int addressX;
  public int addressY;
  public int cityLabelX;
  public int cityX;
  public int cityY;
  public int dateX;
  public int dateY;
  public int dayX;
  public int dayY;
  public int exemptLabelY;
  public int monthX;
  public int monthY;
  public int netY;
  public int pageHeight;
  public int pageWidth;
  public int phoneLabelX;
  public int phoneX;
  public int phoneY;
  public int priceHeaderX;
  public int quantityHeaderX;
  public int referenceX;
  public int referenceY;
  public BigDecimal rowHeight = BigDecimal.ZERO;
  public int rutLabelX;
  public int rutX;
  public int rutY;
  public int subtotalY;
  public int totalHeaderX;
  public int totalY;
  public int yearDigitX;
  public int yearDigitY;
  public int yearX;
  public int yearY;

  /** Letter page (in points) and 12-point rows where the layout leaves them empty. */
  void letterPage() {
    if (pageWidth == 0) pageWidth = 612;
    if (pageHeight == 0) pageHeight = 792;
    if (rowHeight == null || rowHeight.signum() == 0) rowHeight = new BigDecimal(12);
  }
}
