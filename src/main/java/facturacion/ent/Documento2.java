// The result of checking a guide's prices against the lists: the lines whose prices differ.
package facturacion.ent;

import java.util.Vector;

public class Documento2 {

  /** The guide lines whose prices differ from the lists. */
  public Vector lines = new Vector();

  public boolean hasIssues() {
    return !lines.isEmpty();
  }
}
