/*
 * Stand-in for the maker's shared library class ParIds (package reutil): a pair of ids sent to the server. Written from its callers.
 */
package reutil;

public class ParIds implements java.io.Serializable {
  public int first, second;

  public ParIds(int first, int second) { this.first = first; this.second = second; }
}
