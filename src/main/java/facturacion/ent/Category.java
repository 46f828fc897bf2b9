// A product category of the classification tree, with its subcategories.
package facturacion.ent;

import java.util.Vector;

public class Category {
  public Vector children = new Vector();
  public int id;
  public String name = "";
}
