// A carrier (medio de transporte) that takes the goods of a guide.
package facturacion.ent;

public class Carrier {
  public int id;
  public String name = "";

  public String toString() {
    return name;
  }
}
