// A commercial answer (acceptance or rejection) sent to the issuer of received documents: the
// contact person and one answer per document.
package facturacion.ent;

import java.util.Vector;

public class MensajeRechazo {
  public String contactEmail = "";
  public String contactName = "";
  public String contactPhone = "";
  public Vector responses = new Vector();
}
