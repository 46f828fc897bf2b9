// A client classification.
package facturacion.ent;

public class Clasificacion {
  public int id;
  public String name = "";
  public String nombre = "";
}
