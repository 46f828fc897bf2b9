// The answer given to a received electronic document (acceptance or rejection).
package facturacion.ent;

import reutil.DateValue;

public class RespuestaDocumento {
  public int codigoEstado;
  public DateValue documentDate;
  public int documentFolio;
  public int documentType;
  public int documentoId;
  public DateValue fecha;
  public int folio;
  public String glosaEstado = "";
  public String rejectionCode = "";
  public int responseNumber;
  public int status;
  public String statusText = "";
  public int tipoDte;
}
