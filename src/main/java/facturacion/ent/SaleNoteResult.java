// A sales note as found to be dispatched: the note and its lines.
package facturacion.ent;

import java.util.Vector;

public class SaleNoteResult {
  public Documento note;
  public Vector lines = new Vector();
}
