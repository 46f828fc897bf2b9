// A dispatch order.
package facturacion.ent;

public class DispatchOrder {
  public int id;
  public int number;
}
