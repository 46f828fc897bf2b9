/*
 * Stand-in for the maker's shared library class IdValuePair (package reutil): an id with a value sent to the server. Written from its callers.
 */
package reutil;

public class IdValuePair implements java.io.Serializable {
  public int id;
  public Object value;

  public IdValuePair(int id, Object value) { this.id = id; this.value = value; }
}
