// The print settings of work orders: page, fonts, logo and texts, in millimetres.
package facturacion.ent;

public class WorkOrderSettings extends PaperSettings {
  public int centerLines;
  public int clientFontSize;
  public int firstLineIsTitle;
  public int footerSingleLine;
  public String footerText = "";
  public int gridStyle;
  public int logoPosition;
  public int printAreaHeight;
  public int showBigBox;
  public int showItemCodes;
  public String textAfterDetails = "";
  public String textBeforeDetails = "";
  public String textLeftOfTotals = "";
  public String topText = "";
}
