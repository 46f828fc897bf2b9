// A dispatch sector.
package facturacion.ent;

/**
 * Holds a dispatch sector's id, code and two name fields.
 */
public class DispatchSector {
  public int code;
  public int id;
  public String name = "";
  public String nombre = "";
}
