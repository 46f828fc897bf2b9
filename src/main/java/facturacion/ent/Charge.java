// What a payment other than cash is made with: the bank account or card it is charged to, the
// bank, its place, and the number and date of the document (cheque, voucher, transfer).
package facturacion.ent;

import java.math.BigDecimal;

import reutil.DateValue;

public class Charge {
  public int accountId;
  public int bankCode;
  public String place = "";
  public String accountNumber = "";
  public String docNumber = "";
  public DateValue docDate;
  public BigDecimal amount = BigDecimal.ZERO;
}
