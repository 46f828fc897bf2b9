// What the server answers for a received document entered in the books.
package facturacion.ent;

public class RegistrationResult {
  public int days;
  public int status;
}
