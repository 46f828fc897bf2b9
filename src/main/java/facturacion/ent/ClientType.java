// A type of client.
package facturacion.ent;

public class ClientType {
  public int code;
  public int id;
  public String name = "";
}
