// A request to print a document on a printer of another workstation: the document's number and
// type, and the printer.
package facturacion.ent;

public class PrintRequest {
  public int id;
  public long number;
  public int docType;
  public int printerId;
}
