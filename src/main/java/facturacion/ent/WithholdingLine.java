// A withholding applied to a line, at the product's rate or at one typed in (customRate 1).
package facturacion.ent;

import java.math.BigDecimal;

public class WithholdingLine {
  public BigDecimal amount = BigDecimal.ZERO;
  public String code = "";
  public int customRate;
  public String name = "";
  public BigDecimal rate = BigDecimal.ZERO;
  BigDecimal defaultRate = BigDecimal.ZERO;

  public WithholdingLine() {
  }

  public WithholdingLine(WithholdingProduct p) {
    code = p.code;
    name = p.getName();
    rate = defaultRate = p.rate;
  }

  /** Back to the product's own rate. */
  public void reset() {
    rate = defaultRate;
    customRate = 0;
    amount = BigDecimal.ZERO;
  }
}
