// A line of a receipt guide: the product, the quantity received, the part already delivered
// back and the part sent back to be worked again.
package facturacion.ent;

import java.math.BigDecimal;

public class ReceiptGuideLine {
  public int id;
  public int productoId;
  public BigDecimal cantidad = BigDecimal.ZERO;
  public BigDecimal entregada = BigDecimal.ZERO;
  public BigDecimal reproceso = BigDecimal.ZERO;
}
