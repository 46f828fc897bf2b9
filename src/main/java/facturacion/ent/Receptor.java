// The party a document is made out to (client or supplier) as the document keeps it.
package facturacion.ent;

public class Receptor implements Cloneable {
  public String address = "";
  public String attention = "";
  public String businessLine = "";
  public String city = "";
  public String commune = "";
  public String contact = "";
  public String contactEmail = "";
  public String contactPhone = "";
  public String department = "";
  public String detail = "";
  public String district = "";
  public String email = "";
  public String fax = "";
  public String mobile = "";
  public String name = "";
  public String phone = "";
  public String phone2 = "";
  public String reference = "";
  public String rut = "";
  public String taxId = "";
  public Receptor copy() {
    try {
      return (Receptor) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
  /** The client branch the document goes to (0: the client's own address). */
  public int id;
}
