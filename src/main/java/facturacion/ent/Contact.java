// A contact made with a client (call, visit) by a seller, and the next one planned.
package facturacion.ent;

import reutil.DateValue;

public class Contact {
  public int clientId;
  public DateValue date;
  public int id;
  public int modeId;
  public DateValue nextDate;
  public int nextModeId;
  public String notes = "";
  public int sellerId;
}
