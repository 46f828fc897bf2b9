// A section of a quote: a title, its rows, subgroups and subtotal.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;

public class Grupo {
  public Vector rows = new Vector();
  public int showSubtotal;
  public Vector subgroups = new Vector();
  public BigDecimal subtotal = BigDecimal.ZERO;
  public String title = "";
}
