// A way of contacting a client (phone, visit, e-mail).
package facturacion.ent;

public class ContactMode {
  public int id;
  public String name = "";
}
