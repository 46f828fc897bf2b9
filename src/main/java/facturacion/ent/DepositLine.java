// A line of a deposit: the account it comes from and its amount.
package facturacion.ent;

import java.math.BigDecimal;

public class DepositLine {
  public int accountId;
  public BigDecimal amount = BigDecimal.ZERO;
}
