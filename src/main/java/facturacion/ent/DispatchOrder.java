// A dispatch order.
package facturacion.ent;

public class DispatchOrder {
  public int id;
  public int number;
  /** An order built from a document (FROM_DOCUMENT): its client, address, time, lines and reference. */
  public static final int FROM_DOCUMENT = 1;
  public int type;
  public int clientId;
  public String address = "";
  public reutil.DateValue date;
  public reutil.TimeValue time;
  public String reference = "";
  public java.util.Vector lines = new java.util.Vector();
  /** Open (STATUS_OPEN) while its goods are still to be dispatched. */
  public static final int STATUS_OPEN = 0;
  public int status;

  public void addLine(LineItem line) {
    lines.add(line);
  }
}
