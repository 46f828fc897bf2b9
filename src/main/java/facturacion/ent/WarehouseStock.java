// The stock of a product in a warehouse.
package facturacion.ent;

import java.math.BigDecimal;

public class WarehouseStock {
  public BigDecimal quantity = BigDecimal.ZERO;
  public int warehouseId;
}
