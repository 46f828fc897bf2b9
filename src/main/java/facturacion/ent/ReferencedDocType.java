// A document type a client asks to be referenced on its invoices.
package facturacion.ent;

public class ReferencedDocType {
  public String altName = "";
  public int clientId;
  public int id;
  public int mandatory;
  public int specialDocTypeId;
}
