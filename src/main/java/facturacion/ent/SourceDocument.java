// A document a guide is made from.
package facturacion.ent;

public class SourceDocument {
  public long id;
  public long number;
  public int type;

  public DocumentKey getKey() {
    DocumentKey k = new DocumentKey(number, type);
    k.id = id;
    return k;
  }
}
