// A payment condition: days to pay, description and the tax that goes with it. NONE is the
// empty condition.
package facturacion.ent;

public class ExemptTerm {
  public int days;
  public String description = "";
  public int id;
  public int taxId;
  public static final ExemptTerm NONE = new ExemptTerm();
}
