// The settings of the collection e-mails sent to clients with unpaid documents.
package facturacion.ent;

public class ConfigEmailCobranza {
  public int activo;
  public int adjuntarPdf;
  public String asunto = "";
  public String diasAviso = "";
  public String diasPlazo = "";
  public int idCuenta;
  public String mensaje = "";
}
