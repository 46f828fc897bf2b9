// The settings of the purchase invoice screen.
package facturacion.ent;

public class Settings {
  public int detailsOptional;
  public ExemptTerm paymentCondition = new ExemptTerm();
  public int printLayout;
  public boolean printUnreceived;
  public String series = "";
  public Cashier2 tax;
}
