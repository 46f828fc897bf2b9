// A text placed on a report at a position.
package facturacion.ent;

public class ReportText {
  public int bold;
  public int color;
  public int fontSize;
  public int size;
  public String text = "";
  public int x;
  public int y;
}
