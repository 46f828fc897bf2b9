// A cost centre.
package facturacion.ent;

/**
 * A cost centre with a numeric and a text code, and two names.
 */
public class CostCenter {
  public int code;
  public String codigo = "";
  public int id;
  public String name = "";
  public String nombre = "";
}
