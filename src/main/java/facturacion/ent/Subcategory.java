// A product subcategory.
package facturacion.ent;

public class Subcategory {
  public int id;

  public String name = "";
}
