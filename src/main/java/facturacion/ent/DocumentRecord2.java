// A guide kept to be issued later (a scheduled dispatch): the guide, the client's branch it goes
// to and its lines.
package facturacion.ent;

import java.util.Vector;

public class DocumentRecord2 {
  public int id;
  public DispatchGuide document;
  public int branchId;
  public Vector items = new Vector();
}
