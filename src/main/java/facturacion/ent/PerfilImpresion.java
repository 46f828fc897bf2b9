// A print profile.
package facturacion.ent;

public class PerfilImpresion {
  public int id;
  public String name = "";
  public String nombre = "";
}
