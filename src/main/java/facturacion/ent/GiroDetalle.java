// A line of a transfer: the destination account and the amount.
package facturacion.ent;

import java.math.BigDecimal;

public class GiroDetalle {
  public int account;
  public BigDecimal amount = BigDecimal.ZERO;
}
