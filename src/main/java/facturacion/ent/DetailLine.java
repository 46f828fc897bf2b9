// A detail line of an export invoice, as typed and printed.
package facturacion.ent;

public class DetailLine {
  public String code = "";
  public String description = "";
  public String firstAmount = "";
  public String firstColumn = "";
  public String quantity = "";
  public String secondAmount = "";
  public String secondColumn = "";
  public String totalPrice = "";
  public String unitPrice = "";
}
