// How the goods of a guide travel: carrier, vehicle, driver, packages and the dispatch address.
package facturacion.ent;

public class Transport {
  public String carrierId = "";
  public String commune = "";
  public String contact = "";
  public String description = "";
  public String driver = "";
  public String otherTransport = "";
  public int packageCount;
  public String packages = "";
  public String street = "";
  public String transportMode = "";
  public String vehicle = "";
  /** Forgets the dispatch address so that it is picked again. */
  public void resetAddress() {
    street = "";
    commune = "";
  }
}
