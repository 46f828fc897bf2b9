// A sales point (cash register) and the period it works in.
package facturacion.ent;

public class Cashier {
  public int id;
  /** The accounting period: its name (month/year) and the days it spans. */
  public String name = "";
  public reutil.DateValue startDate, endDate;
  public String toString() { return name; }
}
