/*
 * Stand-in for the maker's shared library class Permisos (package reutil): a permission of the
 * catalogue (id, description, whether the user holds it) and, statically, the answers about the
 * logged-in user, from the permission codes the server gives at login (actuales). Written from
 * its callers.
 */
package reutil;

import java.io.Serializable;
import java.util.Vector;

public class Permisos implements Serializable {
  /** The logged-in user's permission codes (Integers), set after login from the company configuration. */
  public static Vector actuales = new Vector();

  public int id;
  public String description = "";
  /** 1 when the user being edited holds it. */
  public int assigned;

  public Permisos() { }
  public Permisos(int id, String description) { this.id = id; this.description = description; }

  /** Whether the logged-in user holds the permission code. */
  public static boolean tiene(int code) {
    if (actuales == null) return false;
    for (Object o : actuales) if (o instanceof Number ? ((Number) o).intValue() == code : o instanceof Permisos && ((Permisos) o).id == code) return true;
    return false;
  }
  public static boolean has(int code) { return tiene(code); }
  public static boolean hasPermission(int code) { return tiene(code); }
  public static boolean allows(int code) { return tiene(code); }
  public static boolean allowed(int code) { return tiene(code); }
  public static boolean tienePermiso(int code) { return tiene(code); }
  public static boolean isAllowed(int code) { return tiene(code); }
  public static boolean hasPrivilege(int code) { return tiene(code); }
  public static boolean sinAcceso(int code) { return !tiene(code); }

  public String toString() { return description; }
}
