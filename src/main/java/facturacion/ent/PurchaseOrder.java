// A purchase order to a supplier: terms, delivery, approval, its lines and totals.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Holds a purchase order on top of SupplierDocument, with its lines in one Vector. getLines and
 * getDetailLines return that same Vector. The subtotal and the exempt, taxable and discount checks
 * are worked out on each call by LineItem helpers over the current lines. approverId, unlike the
 * other ids, may be null.
 */
public class PurchaseOrder extends SupplierDocument {
  public int annulled;
  public int approved;
  public Integer approverId;
  public String isoCode = "";
  public int issuerId;
  public int pricesIncludeVat;
  public String quotation = "";
  public int requesterId;
  public int revision;
  public int supplierId;
  public int taxConfig;
  public int type;
  public Vector lines = new Vector();

  public Vector getLines() { return lines; }
  public Vector getDetailLines() { return lines; }

  public BigDecimal getSubtotal() { return LineItem.sumProducts(lines, false); }

  public boolean hasExemptLines() { return LineItem.anyProduct(lines, true); }
  public boolean hasTaxableLines() { return LineItem.anyProduct(lines, false); }
  public boolean hasDiscounts() { return LineItem.anyDiscount(lines); }
}
