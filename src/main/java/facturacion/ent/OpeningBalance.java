// An opening balance of an account.
package facturacion.ent;

import reutil.DateValue;

public class OpeningBalance {
  public long amount;
  public DateValue date;
  public int id;
}
