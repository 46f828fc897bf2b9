// The line of a sales note or order that a document line comes from: the document's type and
// number, and the line's number in it.
package facturacion.ent;

public class OrderRef {
  public int docType;
  public long number;
  public int line;
}
