/*
 * Stand-in for the maker's shared library class User (package reutil): a user of the system (nick
 * to log in, name, password, state and the restrictions set on it). Written from its callers.
 */
package reutil;

import java.io.Serializable;

public class User implements Serializable {
  public int id, inactive, employeeId, categoryId, subcategoryId;
  public String nick = "", name = "", password;

  public void setPassword(String password) { this.password = password; }
  public String toString() { return nick; }
}
