// A credit insurer that covers client credit.
package facturacion.ent;

public class CreditInsurance {
  public int id;
  public String name = "";
}
