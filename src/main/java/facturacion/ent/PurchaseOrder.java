// A purchase order to a supplier: terms, delivery, approval, its lines and totals.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateValue;

public class PurchaseOrder {
  public int annulled;
  public int approved;
  public Integer approverId;
  public int costCenterId;
  public int currency;
  public DateValue deliveryDate;
  public String deliveryPlace = "";
  public String deliveryTerms = "";
  public int immediateDelivery;
  public String isoCode = "";
  public DateValue issueDate;
  public int issuerId;
  public String notes = "";
  public int number;
  public String paymentTerms = "";
  public int pricesIncludeVat;
  public String quotation = "";
  public int requesterId;
  public int revision;
  public int showCode;
  public int showSupplierCode;
  public int showUnit;
  public Receptor supplier;
  public int supplierId;
  public int taxConfig;
  public Totals totals;
  public int type;
  public String warehouse = "";
  public String warehouseCode = "";
  public Vector lines = new Vector();

  public Vector getLines() { return lines; }
  public Vector getDetailLines() { return lines; }

  public BigDecimal getSubtotal() {
    BigDecimal s = BigDecimal.ZERO;
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (Product3.isProduct(l.kind))
        s = s.add(l.total);
    }
    return s;
  }

  boolean anyProduct(boolean exempt) {
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (Product3.isProduct(l.kind) && l.isExempt() == exempt)
        return true;
    }
    return false;
  }
  public boolean hasExemptLines() { return anyProduct(true); }
  public boolean hasTaxableLines() { return anyProduct(false); }

  public boolean hasDiscounts() {
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (l.discountPercent.signum() != 0 || l.hasAmountDiscount())
        return true;
    }
    return false;
  }
}
