// A ledger account as the fee receipt screen picks it: id and name.
package facturacion.ent;

public class AccountRef {
  public int id;
  public String nombre = "";
}
