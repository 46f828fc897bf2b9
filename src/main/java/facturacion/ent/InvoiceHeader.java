// The pre-printed header data of an invoice form: series, number and month.
package facturacion.ent;

public class InvoiceHeader {
  public int monthIndex;
  public int number;
  public String series = "";
}
