// A contact person of a supplier, picked for a commercial answer.
package facturacion.ent;

public class Sender2 {
  public String emailContacto = "";
  public String fonoContacto = "";
  public String nombreContacto = "";
}
