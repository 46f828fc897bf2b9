// A row of a quote section: its lines and how they show (numbers, codes, units, discounts, and
// how dimensions are priced).
package facturacion.ent;

import java.util.Vector;

public class Subgrupo {
  public int dimensionMode;
  public Vector items = new Vector();
  public int pricePerArea;
  public int showCode;
  public int showDiscount;
  public int showNumber;
  public int showUnit;
  public static final int MODE_NO_PRICE = 1, MODE_DIMENSIONS = 2, MODE_M2 = 3, MODE_CM2 = 4, MODE_LINEAR = 5;

  public boolean hidesPrices() {
    return dimensionMode == MODE_NO_PRICE;
  }
}
