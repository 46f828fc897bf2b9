// A stored observation text, offered for a document's comment.
package facturacion.ent;

public class Observacion {
  public int id;
  public String texto = "";
}
