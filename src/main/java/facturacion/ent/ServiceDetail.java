// A service order whose lines are edited in the line dialog.
package facturacion.ent;

public class ServiceDetail {
  public int pricesIncludeVat;
  public int supplierId;
}
