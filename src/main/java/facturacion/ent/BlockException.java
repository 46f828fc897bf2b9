// An exception to the sales block: the users, branches and document types allowed to sell
// between two dates.
package facturacion.ent;

import java.util.Vector;
import reutil.DateValue;

public class BlockException {
  public int allBranches;
  public int allUsers;
  public Vector branches = new Vector();
  public DateValue end;
  public int id;
  public DateValue start;
  public Vector types = new Vector();
  public Vector users = new Vector();
}
