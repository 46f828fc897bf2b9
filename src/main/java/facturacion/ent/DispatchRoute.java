// A dispatch route clients are delivered along.
package facturacion.ent;

public class DispatchRoute {
  public int id;
  public String name = "";
}
