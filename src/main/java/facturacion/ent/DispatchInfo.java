// How a work order is delivered: the delivery man, his helper and a description of the route.
package facturacion.ent;

public class DispatchInfo {
  public int deliveryManId;
  public int helperId;
  public String description = "";
}
