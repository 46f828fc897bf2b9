// What a guide line holds that the server checks against the price lists: product, quantity
// and prices.
package facturacion.ent;

import java.math.BigDecimal;

public class DetailSnapshot {
  public int productId;
  public BigDecimal quantity = BigDecimal.ZERO;
  public BigDecimal unitPrice = BigDecimal.ZERO;
  public BigDecimal discountPercent = BigDecimal.ZERO;

  public DetailSnapshot(LineItem line) {
    productId = line.productId;
    quantity = line.quantity;
    unitPrice = line.unitPrice;
    discountPercent = line.discountPercent;
  }
}
