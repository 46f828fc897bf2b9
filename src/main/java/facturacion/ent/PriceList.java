// A price list. TYPE, GLOBAL and PARTIAL are the kinds of list.
package facturacion.ent;

public class PriceList {
  public int active;
  public int id;
  public String name = "";
  /** GLOBAL or PARTIAL. */
  public int type = GLOBAL;
  public static final int GLOBAL = 1, PARTIAL = 2, TYPE = 0;
  /** 1: prices are weighted by quantity. */
  public int weighting;

  /**
   * The margin of a sale in percent: over the sale total in mode 0, over the cost (mark-up) in any
   * other mode; 0 when the base is 0.
   */
  public static java.math.BigDecimal margin(long cost, java.math.BigDecimal total, int mode) {
    java.math.BigDecimal c = java.math.BigDecimal.valueOf(cost);
    java.math.BigDecimal base = mode == 0 ? total : c;
    if (base.signum() == 0)
      return java.math.BigDecimal.ZERO;
    return total.subtract(c).multiply(new java.math.BigDecimal(100)).divide(base, 4, java.math.RoundingMode.HALF_UP);
  }

  /** The same, with the mode as the configuration writes it: "D" over the cost, else over the sale. */
  public static java.math.BigDecimal margin(java.math.BigDecimal cost, java.math.BigDecimal total, String mode) {
    return margin(cost.setScale(0, java.math.RoundingMode.HALF_UP).longValue(), total, "D".equals(mode) ? 1 : 0);
  }
}
