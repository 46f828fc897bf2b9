// The price the server gives a product for a line: the product, unit price and the list's discount percent.
package facturacion.ent;

import java.math.BigDecimal;

public class PriceResult {
  public int productId;
  public BigDecimal amount = BigDecimal.ZERO;
  public BigDecimal discount = BigDecimal.ZERO;
}
