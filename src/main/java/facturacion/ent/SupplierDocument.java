// What a purchase order and a quote request to a supplier have in common: the supplier, terms,
// delivery, the warehouse, the columns the printout shows, and the totals.
package facturacion.ent;

import reutil.DateValue;

public class SupplierDocument {
  public int costCenterId;
  public int currency = reutil.Util.PESO;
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
  public Totals totals;
  public String warehouse = "";
  public String warehouseCode = "";
}
