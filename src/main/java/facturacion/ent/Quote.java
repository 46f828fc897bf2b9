// A quote request to a supplier: terms, delivery, its lines and totals.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateValue;

public class Quote {
  public int costCenterId;
  public int currency;
  public DateValue deliveryDate;
  public String deliveryPlace = "";
  public String deliveryTerms = "";
  public int immediateDelivery;
  public DateValue issueDate;
  public String notes = "";
  public int number;
  public String paymentTerms = "";
  public int showCode;
  public int showSupplierCode;
  public int showUnit;
  public Receptor supplier;
  public int taxSettings;
  public Totals totals;
  public String warehouse = "";
  public String warehouseCode = "";
  public Vector items = new Vector();

  public Vector getItems() { return items; }

  public BigDecimal getSubtotal() {
    BigDecimal s = BigDecimal.ZERO;
    for (int i = 0; i < items.size(); i++) {
      LineItem l = (LineItem) items.get(i);
      if (Product3.isProduct(l.kind))
        s = s.add(l.total);
    }
    return s;
  }

  boolean anyProduct(boolean exempt) {
    for (int i = 0; i < items.size(); i++) {
      LineItem l = (LineItem) items.get(i);
      if (Product3.isProduct(l.kind) && l.isExempt() == exempt)
        return true;
    }
    return false;
  }
  public boolean hasExemptItems() { return anyProduct(true); }
  public boolean hasNetItems() { return anyProduct(false); }

  /** The discount mode of the quote: by amount when any line has an amount discount, else by percentage. */
  public int getDiscountType() {
    return LineItem.hasAmountDiscount(items) ? LineItem.AMOUNT_DISCOUNT : 0;
  }
}
