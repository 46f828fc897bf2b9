// A delivery destination of a client.
package facturacion.ent;

public class Destination {

  /** The name the destination is known by and the place it is. */
  public String label = "";
  public DeliveryPlace place = new DeliveryPlace();
}
