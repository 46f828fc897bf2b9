// A sales point (cash register) and the period it works in.
package facturacion.ent;

public class Cashier {
  public int id;
}
