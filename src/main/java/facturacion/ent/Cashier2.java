// A tax as a payment condition or a sales point brings it: its rate, and for a cash register the
// next correlative number it gives to receipts.
package facturacion.ent;

import java.math.BigDecimal;

public class Cashier2 {
  public int id;
  /** Rate in percent. */
  public BigDecimal rate = new BigDecimal(19);
  public int nextNumber = 1;
}
