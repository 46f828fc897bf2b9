/*
 * Stand-in for the maker's shared library class KeyValue (package reutil): an id and a name, as the server lists them (a commune...). Written from its callers.
 */
package reutil;

public class KeyValue implements java.io.Serializable {
  public int id;
  public String name = "";

  public KeyValue(int id, String name) { this.id = id; this.name = name; }
  public String toString() { return name; }
}
