/*
 * Stand-in for the maker's shared library class AreaInfo (package reutil): an area (code and name) of an account. Written from its callers.
 */
package reutil;

public class AreaInfo implements java.io.Serializable {
  public int code;
  public String name = "";

  public String toString() { return name; }
}
