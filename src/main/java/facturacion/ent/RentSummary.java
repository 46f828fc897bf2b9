// A rent formula as listed by its picker.
package facturacion.ent;

public class RentSummary {
  public int id;
  public String name = "";
}
