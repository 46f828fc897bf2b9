/*
 * Stand-in for the maker's shared library class BranchAccess (package reutil): a branch (id and name) a user is authorised for. Written from its callers.
 */
package reutil;

import java.util.Vector;

public class BranchAccess implements java.io.Serializable {
  public int id;
  public String name = "";

  public BranchAccess(int id, String name) { this.id = id; this.name = name; }

  /** The list holds an access for the branch id. */
  public static boolean contains(int id, Vector accesses) {
    for (Object o : accesses) if (o instanceof BranchAccess && ((BranchAccess) o).id == id) return true;
    return false;
  }
  public String toString() { return name; }
}
