// An entry voucher (vale de entrada): goods that came into a warehouse, one AdjustmentItem a line.
package facturacion.ent;

import java.util.Vector;
import reutil.DateValue;

public class EntryVoucher {
  public int id;
  public long numero;
  public DateValue fecha;
  public Vector lineas = new Vector();
}
