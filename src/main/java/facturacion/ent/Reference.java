// A sales channel (canal de venta) a document is sold through.
package facturacion.ent;

public class Reference {
  public int id;
  public String name = "";

  public String toString() { return name; }
}
