// What the server tells of a product for a line: its tax treatment (exempt 1, taxed 0) and, for
// purchases, its cost from the given supplier.
package facturacion.ent;

import java.math.BigDecimal;

public class ProductRecord {
  public int productId;
  public int taxId;
  public int exempt;
  public int supplierId;
  public BigDecimal cost = BigDecimal.ZERO;
}
