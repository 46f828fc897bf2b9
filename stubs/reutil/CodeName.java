/*
 * Stand-in for the maker's shared library class CodeName (package reutil): a code and a name, as the server lists them (a state of sale notes...). Written from its callers.
 */
package reutil;

public class CodeName implements java.io.Serializable {
  public int code;
  public String name = "";

  public CodeName(int code, String name) { this.code = code; this.name = name; }
  public String toString() { return name; }
}
