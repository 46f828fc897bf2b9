// Conversion of millimetres to screen pixels for the ticket painters (the preview draws at 72 dpi).
package facturacion.ent;

public class PrintUnits {
  public static int toPixels(int mm) {
    return Medidas.puntos(mm);
  }
}
