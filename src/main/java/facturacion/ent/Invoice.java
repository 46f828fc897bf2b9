// An export invoice: the texts of its header, its detail lines and the total.
package facturacion.ent;

import java.util.Vector;

public class Invoice {
  public String address = "";
  public String bl = "";
  public String city = "";
  public String client = "";
  public String country = "";
  public String currency = "";
  public String date = "";
  public String deliveryTerms = "";
  public String grossWeight = "";
  public Vector items = new Vector();
  public String landingPort = "";
  public String payment = "";
  public String shipName = "";
  public String shipmentPort = "";
  public String total = "";
  /** Name of the printer the invoice is sent to. */
  public String code = "";

  /** The invoice as the texts of a pre-printed form: header texts in the order the dialog asks for them. */
  public ReportData toReport() {
    ReportData r = new ReportData();
    r.header1 = client; r.header2 = address; r.header3 = city; r.header4 = country;
    r.header5 = shipName; r.header6 = deliveryTerms; r.header7 = payment; r.header8 = date;
    r.header9 = shipmentPort; r.header10 = landingPort; r.header11 = bl; r.header12 = currency;
    r.header13 = grossWeight; r.footer = total; r.details = items;
    // The form's detail columns: code and quantity, then the unit price and the line's total.
    for (int i = 0; i < items.size(); i++) {
      DetailLine d = (DetailLine) items.get(i);
      d.firstColumn = d.code;
      d.secondColumn = d.quantity;
      d.firstAmount = d.unitPrice;
      d.secondAmount = d.totalPrice;
    }
    return r;
  }
}
