// A guide or order a purchase invoice refers to.
package facturacion.ent;

public class PurchaseReference {
  public long number;
  public int type;
}
