// A warehouse.
package facturacion.ent;

import java.util.Vector;

public class Warehouse {
  public int id;
  public String name = "";
  /**
   * Linear scan that returns the first warehouse whose id matches, or null when none matches or
   * the vector is empty.
   */
  public static Warehouse findById(Vector warehouses, int id) {
    for (int i = 0; i < warehouses.size(); i++)
      if (((Warehouse) warehouses.get(i)).id == id)
        return (Warehouse) warehouses.get(i);
    return null;
  }

  /** Puts the warehouses in order of name. */
  public static void sort(Vector warehouses) {
    // Sorts in place, ignoring case, so "b" and "A" come out as A, b.
    warehouses.sort((a, b) -> ((Warehouse) a).name.compareToIgnoreCase(((Warehouse) b).name));
  }
}
