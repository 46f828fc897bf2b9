// A range of a rent formula: from, to and the unit price in it.
package facturacion.ent;

import java.math.BigDecimal;

public class RentRange {
  public BigDecimal from = BigDecimal.ZERO;
  public BigDecimal to = BigDecimal.ZERO;
  public BigDecimal unitPrice = BigDecimal.ZERO;
}
