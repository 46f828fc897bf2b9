// How a document is paid: in cash (mode 0) or on account (mode 1) in instalments.
package facturacion.ent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

public class PaymentPlan {
  public int mode;
  public BigDecimal total = BigDecimal.ZERO;
  public int installments = 1;
  /** The amount of each payment, as recalculate() splits the total. */
  public Vector amounts = new Vector();

  /** One payment of the whole total in cash; equal instalments on account, the last one taking what rounding leaves. */
  public void recalculate() {
    amounts = new Vector();
    int n = mode == 1 ? Math.max(1, installments) : 1;
    BigDecimal part = total.divide(new BigDecimal(n), 0, RoundingMode.DOWN);
    for (int i = 0; i < n - 1; i++)
      amounts.add(part);
    amounts.add(total.subtract(part.multiply(new BigDecimal(n - 1))));
  }
}
