// A person a client authorizes to receive its goods: RUT and name.
package facturacion.ent;

public class Receiver {
  public int id;
  public int clientId;
  public String rut = "";
  public String name = "";
}
