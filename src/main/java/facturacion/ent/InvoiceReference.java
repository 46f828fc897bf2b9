// An invoice a guide refers to: its type, folio and date.
package facturacion.ent;

import reutil.DateValue;

public class InvoiceReference {
  public int docType;
  public long folio;
  public DateValue date;
}
