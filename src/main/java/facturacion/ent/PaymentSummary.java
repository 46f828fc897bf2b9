// The payment standing of a client: its credit, how credit is granted and the references its
// documents need.
package facturacion.ent;

import java.util.Vector;

public class PaymentSummary {
  public int availableCredit;
  public Client client;
  public int creditMode;
  public Vector requiredReferences = new Vector();
}
