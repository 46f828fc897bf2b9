// The net price a client pays for a product instead of its list price.
package facturacion.ent;

import java.math.BigDecimal;

public class SpecialPrice {
  public int id;
  public int clientId;
  public int productId;
  public BigDecimal price = BigDecimal.ZERO;
}
