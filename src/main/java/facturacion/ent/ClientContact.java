// A contact person of a client: name, position, notes, phones and e-mail.
package facturacion.ent;

public class ClientContact {
  public int id;
  public int clientId;
  public String name = "";
  public String position = "";
  public String notes = "";
  public String phone = "";
  public String mobile = "";
  public String email = "";
}
