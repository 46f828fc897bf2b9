// A special document type a client may ask to reference.
package facturacion.ent;

public class SpecialDocType {
  public String code = "";
  public int id;
  public String name = "";
  public String note = "";
  public int status;
}
