// A part of a payment, as the server registers it against the documents paid.
package facturacion.ent;

import java.math.BigDecimal;

public class PaymentDetail {
  public int documentId;
  public BigDecimal amount = BigDecimal.ZERO;
}
