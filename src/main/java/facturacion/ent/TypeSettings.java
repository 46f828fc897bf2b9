// A switch kept per document type (print channels, preview and printer prompts and the like):
// the types for which it is on.
package facturacion.ent;

import java.util.Vector;

public class TypeSettings {
  public Vector types = new Vector();

  public boolean isEnabled(int type) {
    return types.contains(Integer.valueOf(type));
  }
  public boolean isEnabledFor(int type) { return isEnabled(type); }
  public boolean includes(int type) { return isEnabled(type); }
  public boolean valueFor(int type) { return isEnabled(type); }
  public boolean forType(int type) { return isEnabled(type); }
  public boolean obtener(int type) { return isEnabled(type); }
  public boolean hasFixedPrinter(int type) { return isEnabled(type); }
}
