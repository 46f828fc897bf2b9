// The issuer of documents (the company) as printed: legend, remarks, address and its SII
// resolution.
package facturacion.ent;

import reutil.DateValue;

public class Issuer {
  public String legend = "";
  public String remark = "";
  public DateValue resolutionDate;
  public int resolutionNumber;
  public String address = "";
  public String city = "";
}
