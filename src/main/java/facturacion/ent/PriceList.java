// A price list. TYPE, GLOBAL and PARTIAL are the kinds of list.
package facturacion.ent;

public class PriceList {
  public int active;
  public int id;
  public String name = "";
  public static final int GLOBAL = 1, PARTIAL = 2, TYPE = 0;
}
