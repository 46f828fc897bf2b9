// An opening balance of an account.
package facturacion.ent;

import java.math.BigDecimal;
import reutil.DateValue;

public class OpeningBalance {
  public BigDecimal amount = BigDecimal.ZERO;
  public DateValue date;
  public int id;
}
