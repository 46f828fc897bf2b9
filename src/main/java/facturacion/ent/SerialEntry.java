// A serial number offered for a line.
package facturacion.ent;

public class SerialEntry {
  public String text = "";
}
