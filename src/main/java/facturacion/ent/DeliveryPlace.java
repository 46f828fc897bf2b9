// A place where a client takes its deliveries: its name, address and commune.
package facturacion.ent;

public class DeliveryPlace {
  public int id;
  public int clientId;
  public String name = "";
  public String address = "";
  public String commune = "";
  public int communeId;
}
