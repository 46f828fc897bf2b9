// The texts of a report printed on a pre-printed form: thirteen header texts, the detail lines
// and the footer.
package facturacion.ent;

import java.util.Vector;

public class ReportData {
  public Vector details = new Vector();
  public String footer = "";
  public String header1 = "";
  public String header10 = "";
  public String header11 = "";
  public String header12 = "";
  public String header13 = "";
  public String header2 = "";
  public String header3 = "";
  public String header4 = "";
  public String header5 = "";
  public String header6 = "";
  public String header7 = "";
  public String header8 = "";
  public String header9 = "";
}
