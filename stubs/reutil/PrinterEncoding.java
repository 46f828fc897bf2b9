/*
 * Stand-in for the maker's shared library class PrinterEncoding (package reutil): how a text
 * printer is driven: its character set, pitch, columns, line spacing and control codes. Written
 * from its callers.
 */
package reutil;

import java.io.Serializable;

public class PrinterEncoding implements Serializable {
  public int id;
  public String nombre = "";
  /** The Java charset the text is sent in. */
  public String charset = "Cp850";
  /** Characters per inch, columns per line, line spacing (interlineado/interlineadoBase inches). */
  public int pitch = 10, columnas = 80, interlineado = 1, interlineadoBase = 6;
  /** Codes sent before the text, e.g. "27,64" (ESC @); ce/codigosCe: condensed mode and its codes. */
  public String codigosIniciales = "", codigosCe = "", observaciones = "";
  public int ce;

  /** The bytes of a list of decimal codes "27,64". */
  public static byte[] codes(String list) {
    java.util.Vector v = Util.split(list, ",", 1);
    byte[] b = new byte[v.size()];
    for (int i = 0; i < b.length; i++) b[i] = (byte) ((Integer) v.get(i)).intValue();
    return b;
  }

  public String toString() { return nombre; }
}
