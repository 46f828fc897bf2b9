/*
 * Stand-in for the maker's shared library class Commune (package reutil): a commune (its name and city). Written from its callers.
 */
package reutil;

public class Commune implements java.io.Serializable {
  public int id, ciudadId;
  public String nombre = "";

  public String toString() { return nombre; }
}
