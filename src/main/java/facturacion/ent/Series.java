// The settings of the sales point: which documents it issues and how.
package facturacion.ent;

import java.util.Vector;

public class Series {
  public int autoSend;
  public int boletaEnabled;
  public Cashier2 cashierInfo;
  public int clientRequired;
  public int configOptions;
  public int defaultType;
  public int documentOption;
  public int electronicEnabled;
  public ExemptTerm exemptTerm;
  public int flagCount;
  public String globalCode = "";
  public int itemOptions;
  public int otherEnabled;
  public Vector payParts = new Vector();
  public int restrictedOptions;
  public int selectedIndex;
  public int showIncluded;
  public int showValidated;
  public int siteOption;
  public int ticketEnabled;
  public int voucherEnabled;
}
