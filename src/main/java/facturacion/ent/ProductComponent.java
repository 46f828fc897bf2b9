// A component of a product made of others, with its quantity.
package facturacion.ent;

import java.math.BigDecimal;

public class ProductComponent {
  public BigDecimal cantidad = BigDecimal.ZERO;
  public String codigo = "";
  public int idProducto;
  public String nombre = "";
}
