// A cash deposit made at a bank by the daily cash screen.
package facturacion.ent;

import reutil.DateValue;

public class CashDeposit {
  public long amount;
  public int bankId;
  public String branchName = "";
  public DateValue date;
  public int id;
}
