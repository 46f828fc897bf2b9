/*
 * Stand-in for the maker's shared library class Company (package reutil): a company the users
 * work for. Written from its callers.
 */
package reutil;

import java.io.Serializable;

public class Company implements Serializable {
  public int id;
  public String name = "";

  public String toString() { return name; }
}
