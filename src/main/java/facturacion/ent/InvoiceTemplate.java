// The positions (in points) of the texts of an export invoice on its pre-printed form.
package facturacion.ent;

import java.math.BigDecimal;

/**
 * Plain field holder with no behaviour: each header text has an X and Y pair, while the detail
 * columns keep only an X and share detailsY.
 */
public class InvoiceTemplate {
  public int addressX;
  public int addressY;
  public int blX;
  public int blY;
  public int cityX;
  public int cityY;
  public int clientX;
  public int clientY;
  public int codeX;
  public int countryX;
  public int countryY;
  public int currencyX;
  public int currencyY;
  public int dateX;
  public int dateY;
  public int deliveryTermsX;
  public int deliveryTermsY;
  public int descriptionEndX;
  public int descriptionX;
  public int detailsY;
  public int grossWeightX;
  public int grossWeightY;
  public int landingPortX;
  public int landingPortY;
  /**
   * The only non-integer measure; like every coordinate, it stays zero until set.
   */
  public BigDecimal lineHeight = BigDecimal.ZERO;
  public int marginRightX;
  public int paymentX;
  public int paymentY;
  public int quantityX;
  public int shipNameX;
  public int shipNameY;
  public int shipmentPortX;
  public int shipmentPortY;
  /**
   * The total texts keep only X positions, with no Y of their own here.
   */
  public int totalLabelX;
  public int totalPriceX;
  public int totalX;
  public int unitPriceX;
}
