// A coloured cell of a chart drawn on a report.
package facturacion.ent;

public class CeldaGrafica {
  public int alto;
  public int ancho;
  public int indiceColor;
  public int x;
  public int y;
}
