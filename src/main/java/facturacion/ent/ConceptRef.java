// An accounting concept as the fee receipt screen picks it.
package facturacion.ent;

public class ConceptRef {
  public int id;
  public String nombre = "";
}
