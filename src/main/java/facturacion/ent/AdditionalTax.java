// An additional tax applied to a line: a rate, or a fixed amount for the whole line (fixed 1).
package facturacion.ent;

import java.math.BigDecimal;

public class AdditionalTax {
  public BigDecimal amount = BigDecimal.ZERO;
  public String code = "";
  public int fixed;
  public String name = "";
  public BigDecimal rate = BigDecimal.ZERO;
  public int type;
  BigDecimal defaultRate = BigDecimal.ZERO;

  public AdditionalTax() {
  }

  public AdditionalTax(ImpuestoEntidad tax) {
    code = tax.code;
    name = tax.name;
    type = tax.type;
    rate = defaultRate = tax.rate;
  }

  /** Back to the tax's own rate, with no fixed amount. */
  public void reset() {
    rate = defaultRate;
    amount = BigDecimal.ZERO;
    fixed = 0;
  }
}
