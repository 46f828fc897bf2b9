/*
 * Stand-in for the maker's shared library class ComboItem (package reutil): an entry of a list offered in a combo box (id and text). Written from its callers.
 */
package reutil;

public class ComboItem implements java.io.Serializable {
  public int id;
  public String name = "";

  public ComboItem(int id, String name) { this.id = id; this.name = name; }
  public String toString() { return name; }
}
