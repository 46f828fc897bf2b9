// A product subcategory.
package facturacion.ent;

public class Subcategory {
  public int id;
  /** The category it is under. */
  public int categoryId;

  public String name = "";
}
