// Print measures: the one conversion from millimetres to printer points (1/72 inch) that the
// settings and layouts use.
package facturacion.ent;

public class Medidas {
  public static int puntos(int mm) {
    return Math.round(mm * 72f / 25.4f);
  }
}
