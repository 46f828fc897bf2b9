// A serial number of a product on a line.
package facturacion.ent;

public class SerialNumber {
  public String number = "";
}
