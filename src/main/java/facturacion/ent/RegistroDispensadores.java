// The dispensers a guide sends to the client and takes back, by kind of contract: fixed rent,
// loan (comodato) and variable rent.
package facturacion.ent;

public class RegistroDispensadores {
  public int enviadosArriendoFijo;
  public int enviadosComodato;
  public int enviadosArriendoVariable;
  public int retiradosArriendoFijo;
  public int retiradosComodato;
  public int retiradosArriendoVariable;

  public boolean tieneDatos() {
    return enviadosArriendoFijo != 0 || enviadosComodato != 0 || enviadosArriendoVariable != 0
        || retiradosArriendoFijo != 0 || retiradosComodato != 0 || retiradosArriendoVariable != 0;
  }
}
