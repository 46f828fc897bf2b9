// The settings of the sales point: which documents it issues and how.
package facturacion.ent;

import java.util.Vector;

public class Series {
  public int autoSend;
  public int boletaEnabled;
  public Cashier2 cashierInfo = new Cashier2();
  public int clientRequired;
  public int configOptions;
  public int defaultType;
  public int documentOption;
  public int electronicEnabled;
  public ExemptTerm exemptTerm = new ExemptTerm();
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
  // what the sales point does with receipts: the payment condition and account it proposes, which
  // steps ask for confirmation (1) or leave them off, the defaults it starts from, and what
  // issuing requires (1: required)
  public String accountCode = "";
  public int cashOff;
  public int channelOff;
  public int channelRequired;
  public int checkStock;
  public Vector conditions = new Vector();
  public Cashier2 currentCashSession = new Cashier2();
  public ExemptTerm defaultCondition = new ExemptTerm();
  public Cashier2 defaultConditionDetail = new Cashier2();
  public Warehouse defaultLocation;
  public PriceList defaultPriceList;
  public int discountMode;
  public int marginMode;
  public int paymentMode;
  public int paymentRequired;
  /** 1: a printer for payments is set up, and payments registered at a sale are offered to print. */
  public int printerEnabled;
  public int printPayments;
  public int printElectronicRequired;
  public int printRequired;
}
