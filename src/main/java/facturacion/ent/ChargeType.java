// A kind of bank charge.
package facturacion.ent;

public class ChargeType {
  public int code;
  public String name = "";
}
