// The company logos: the hashes of the ones held here, sent to the server, and the changes it
// answers with (files to delete, files to add).
package facturacion.ent;

import java.util.Vector;

public class LogoSet {
  public Vector eliminados = new Vector();
  public Vector hashes = new Vector();
  public Vector nuevos = new Vector();
}
