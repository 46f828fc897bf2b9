// A country.
package facturacion.ent;

public class Country {
  public int id;
  public String name = "";
}
