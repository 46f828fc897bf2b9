// The driver who carries the goods of a guide.
package facturacion.ent;

public class Driver {
  /** The user who drives (the guide keeps the user's id as its driver). */
  public int id;
  public String idNumber = "";
  public String name = "";
  public String rut = "";
}
