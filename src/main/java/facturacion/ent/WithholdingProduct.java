// A product on which a withholding applies, with its rate.
package facturacion.ent;

import java.math.BigDecimal;

public class WithholdingProduct {
  public String code = "";
  public String name = "";
  public BigDecimal rate = BigDecimal.ZERO;

  public String getName() { return name; }
}
