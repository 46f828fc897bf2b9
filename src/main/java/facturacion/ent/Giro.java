// A transfer from an account to others: the amount and one detail per destination.
package facturacion.ent;

import java.util.Vector;
import reutil.DateValue;

public class Giro {
  public long amount;
  public DateValue date;
  public Vector details = new Vector();
  public int id;
  public String notes = "";
  public int originAccount;
  public long slipNumber;
  public long getDetailsTotal() {
    long t = 0;
    for (int i = 0; i < details.size(); i++)
      t += ((GiroDetalle) details.get(i)).amount.longValue();
    return t;
  }
}
