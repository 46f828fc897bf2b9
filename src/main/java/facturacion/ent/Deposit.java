// A deposit into an account, from the accounts its lines give.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateValue;

/**
 * Holds a deposit into a destination account; sumLines totals its lines' amounts, which is kept
 * apart from the stored amount field.
 */
public class Deposit {
  public BigDecimal amount = BigDecimal.ZERO;
  public DateValue date;
  public int destinationAccountId;
  public int id;
  public Vector lines = new Vector();
  public String observation = "";
  public long ticketNumber;
  public int type;
  public BigDecimal sumLines() {
    BigDecimal t = BigDecimal.ZERO;
    for (int i = 0; i < lines.size(); i++)
      t = t.add(((DepositLine) lines.get(i)).amount);
    return t;
  }
}
