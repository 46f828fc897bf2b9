// A formula of a tax from a date: base and variable factors.
package facturacion.ent;

import java.math.BigDecimal;
import reutil.DateValue;

public class TaxFormula {
  /** The server's key of the record. */
  public int id;
  public BigDecimal baseFactor = BigDecimal.ZERO;
  public DateValue startDate;
  public int taxId;
  public BigDecimal variableFactor = BigDecimal.ZERO;
}
