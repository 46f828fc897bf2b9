// Everything the client card shows of a client: the client and its tables of contacts, documents,
// references and special prices.
package facturacion.ent;

import reutil.Table;

public class ClientData {
  public Client client;
  public Table contacts;
  public Table documents;
  public Table references;
  public Table specialPrices;
}
