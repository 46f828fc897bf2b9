// A bank charge (fee, interest) entered against a bank account.
package facturacion.ent;

import reutil.DateValue;

public class BankCharge {
  public int accountId;
  public long amount;
  public DateValue date;
  public String description = "";
  public int id;
  public String registeredAt = "";
  public int typeCode;
  public String user = "";
}
