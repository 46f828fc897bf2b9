// A work order as found to be billed: the order, how it is delivered, its lines and its seller.
package facturacion.ent;

import java.util.Vector;

public class DispatchResult {
  public Documento dispatch;
  public DispatchInfo info = new DispatchInfo();
  public Vector lines = new Vector();
  public Seller seller;
}
