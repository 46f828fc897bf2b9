// A client left out of a report.
package facturacion.ent;

public class ExcludedClient {
  public int id;
  public String name = "";
}
