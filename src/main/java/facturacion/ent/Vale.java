// A stock voucher (vale) with its last revision.
package facturacion.ent;

import reutil.DateValue;

public class Vale {
  public int estado;
  public DateValue fecha;
  public int numero;
  public String referencia = "";
  public int ultimaRevision;
}
