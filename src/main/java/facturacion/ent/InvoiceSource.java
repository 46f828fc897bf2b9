// The print record of invoices on pre-printed forms: layout and offset.
package facturacion.ent;

public class InvoiceSource {
  public InvoiceLayout layout;
  public int offset;
}
