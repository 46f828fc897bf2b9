// An additional tax (ILA, specific taxes...): by rate, fixed amount or specific.
package facturacion.ent;

import java.math.BigDecimal;

public class ImpuestoEntidad {
  public String code = "";
  public int id;
  public String name = "";
  public int type;
  public static final int TYPE_RATE = 0, TYPE_FIXED = 1, TYPE_SPECIFIC = 2;
  /** Default rate, in percent. */
  public BigDecimal rate = BigDecimal.ZERO;

  public String getName() { return name; }
  public String getNombre() { return name; }
}
