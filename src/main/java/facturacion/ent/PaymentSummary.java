// The payment standing of a client: its credit, how credit is granted and the references its
// documents need.
package facturacion.ent;

import java.util.Vector;

public class PaymentSummary {
  public int availableCredit;
  public Client client;
  public int creditMode;
  public Vector requiredReferences = new Vector();
  /** The lists the client buys with; a reset flag of true starts the document again when loaded. */
  public PriceList priceList;
  public PriceList discountList;
  public boolean resetFlag;
  /** The client's seller and the reference its documents carry. */
  public Seller seller;
  public String reference = "";
}
