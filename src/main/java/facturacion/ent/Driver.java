// The driver who carries the goods of a guide.
package facturacion.ent;

public class Driver {
  public String idNumber = "";
  public String name = "";
  public String rut = "";
}
