// A received electronic document as listed by the SII, for the cross-check with the books.
package facturacion.ent;

import java.math.BigDecimal;
import reutil.DateValue;

public class RegistroDte {
  public DateValue fechaEmision;
  public long folio;
  public BigDecimal monto = BigDecimal.ZERO;
  public String razonSocial = "";
  public boolean registradoManual;
  public String rutEmisor = "";
  public int tipo;
}
