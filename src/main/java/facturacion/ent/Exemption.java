// Whether an imported product is exempt of VAT (value 1).
package facturacion.ent;

public class Exemption {
  public int value;
}
