// A quote request to a supplier: terms, delivery, its lines and totals.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;

public class Quote extends SupplierDocument {
  public int taxSettings;
  public Vector items = new Vector();

  public Vector getItems() { return items; }

  public BigDecimal getSubtotal() { return LineItem.sumProducts(items, false); }
  public boolean hasExemptItems() { return LineItem.anyProduct(items, true); }
  public boolean hasNetItems() { return LineItem.anyProduct(items, false); }

  /** The discount mode of the quote: by amount when any line has an amount discount, else by percentage. */
  public int getDiscountType() {
    return LineItem.hasAmountDiscount(items) ? LineItem.AMOUNT_DISCOUNT : 0;
  }
}
