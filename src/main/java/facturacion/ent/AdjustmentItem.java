// A line of a stock voucher or adjustment: product, warehouse, quantity and cost.
package facturacion.ent;

import java.math.BigDecimal;

public class AdjustmentItem {
  public String code = "";
  public String description = "";
  public String detalleRelacionado = "";
  public int productId;
  public BigDecimal quantity = BigDecimal.ZERO;
  public BigDecimal total = BigDecimal.ZERO;
  public BigDecimal unitCost = BigDecimal.ZERO;
  public int warehouseId;
  /** The line of the related document this one was assigned to. */
  public void setDetalleRelacionado(String line) { detalleRelacionado = line; }
  public String unit = "";
}
