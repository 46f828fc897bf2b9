// A transfer voucher (vale de traspaso): goods moved between warehouses, one AdjustmentItem a line.
package facturacion.ent;

import java.util.Vector;
import reutil.DateValue;

public class TransferVoucher {
  public int id;
  public long numero;
  public DateValue fecha;
  public Vector items = new Vector();

  /** The product codes of the items, in their order. */
  public Vector getCodigos() {
    Vector out = new Vector();
    for (int i = 0; i < items.size(); i++)
      out.add(((AdjustmentItem) items.get(i)).code);
    return out;
  }

  /** The quantities of the items, in their order. */
  public Vector getCantidades() {
    Vector out = new Vector();
    for (int i = 0; i < items.size(); i++)
      out.add(((AdjustmentItem) items.get(i)).quantity);
    return out;
  }
}
