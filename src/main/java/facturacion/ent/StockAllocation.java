// How much of a product is taken from a warehouse.
package facturacion.ent;

import java.math.BigDecimal;

public class StockAllocation {
  public int productId;
  public BigDecimal quantity = BigDecimal.ZERO;
  public int warehouseId;
}
