/*
 * Stand-in for the maker's shared library class CodigoDescripcion (package reutil): a code and its description, as the server lists them (a commune...). Written from its callers.
 */
package reutil;

public class CodigoDescripcion implements java.io.Serializable {
  public int codigo;
  public String descripcion = "";

  public CodigoDescripcion(int codigo, String descripcion) { this.codigo = codigo; this.descripcion = descripcion; }
  public String toString() { return descripcion; }
}
