// A payment condition.
package facturacion.ent;

/**
 * Identifies a payment condition by id; getDescription returns its name unchanged.
 */
public class PaymentCondition {
  public int id;
  public String name = "";
  public String getDescription() { return name; }
}
