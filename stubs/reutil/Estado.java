/*
 * Stand-in for the maker's shared library class Estado (package reutil): a state (id and name) as the server lists them. Written from its callers.
 */
package reutil;

public class Estado implements java.io.Serializable {
  public int id;
  public String nombre = "";

  public Estado(int id, String nombre) { this.id = id; this.nombre = nombre; }
  public String toString() { return nombre; }
}
