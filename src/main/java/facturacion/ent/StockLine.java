// A line to take from stock: the product, the quantity, the stock per warehouse and the
// allocations made.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;

public class StockLine {
  public Vector allocations = new Vector();
  public String description = "";
  public int productId;
  public BigDecimal quantity = BigDecimal.ZERO;
  public Vector stocks = new Vector();
}
