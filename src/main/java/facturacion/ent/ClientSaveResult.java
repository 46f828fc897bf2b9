// What the server answers when a client is saved: its id and the data the server derives.
package facturacion.ent;

public class ClientSaveResult {
  public long credit;
  public int electronicBiller;
  public int id;
  public String xmlEmail = "";
}
