// A product as a file names it: its code and its name, to be found in the catalog.
package facturacion.ent;

public class CodigoNombre {
  public String codigo = "";
  public String nombre = "";

  public CodigoNombre(String codigo, String nombre) {
    this.codigo = codigo;
    this.nombre = nombre;
  }
}
