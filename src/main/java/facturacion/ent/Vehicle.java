// A vehicle that carries the goods of a guide, by its name (plate or description).
package facturacion.ent;

public class Vehicle {
  public int id;
  public String nombre = "";

  public String toString() {
    return nombre;
  }
}
