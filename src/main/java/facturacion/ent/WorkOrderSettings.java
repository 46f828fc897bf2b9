// The print settings of work orders: page, fonts, logo and texts, in millimetres.
package facturacion.ent;

import java.util.Vector;

public class WorkOrderSettings {
  public int adjustX;
  public int adjustY;
  public int centerLines;
  public int clientFontSize;
  public int detailFontSize;
  public int firstLineIsTitle;
  public int firstLineX;
  public int firstLineY;
  public String fontName = "";
  public int fontSize;
  public Vector footerItems = new Vector();
  public int footerSingleLine;
  public String footerText = "";
  public int gridStyle;
  public int landscape;
  public int lineSpacing;
  public int logoMaxHeight;
  public int logoMaxWidth;
  public int logoPosition;
  public int logoX;
  public int logoY;
  public int paperHeight;
  public int paperWidth;
  public int printAreaHeight;
  public int printLogo;
  public int showAddress;
  public int showBigBox;
  public int showCity;
  public int showCommune;
  public int showFax;
  public int showItemCodes;
  public int showItemNumbers;
  public int showPhone;
  public String textAfterDetails = "";
  public String textBeforeDetails = "";
  public String textLeftOfTotals = "";
  public String topText = "";
  public int uppercaseDetails;
}
