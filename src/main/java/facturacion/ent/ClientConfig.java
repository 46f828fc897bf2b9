// Which client data the company makes compulsory, and the default authorisation.
package facturacion.ent;

public class ClientConfig {
  public int clientTypeRequired;
  public int defaultAuth;
  public int rutRequired;
}
