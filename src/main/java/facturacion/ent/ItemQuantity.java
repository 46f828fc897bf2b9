// A quantity of a product.
package facturacion.ent;

import java.math.BigDecimal;

public class ItemQuantity {
  public int productId;
  public BigDecimal quantity = BigDecimal.ZERO;
}
