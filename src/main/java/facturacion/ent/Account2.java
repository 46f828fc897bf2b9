// The secondary (analytic) account an account is linked to.
package facturacion.ent;

public class Account2 {
  /** The server's key of the record. */
  public int id;
  public String name = "";
}
