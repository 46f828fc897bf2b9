// The print record of sales documents: its font and layout.
package facturacion.ent;

public class SaleRecord {
  public int fontCode;
  public PrintLayout layout;
}
