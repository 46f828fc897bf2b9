// A dispatch guide linked to an invoice: its number and type, and whether it is invoiced (1).
package facturacion.ent;

import java.util.Vector;

public class GuideLink {
  public int invoiced;
  public long number;
  public int type;
  public long invoiceId;

  public GuideLink() {
  }

  public GuideLink(Invoice2 invoice, long number, int type) {
    this.invoiceId = invoice.id;
    this.number = number;
    this.type = type;
  }

  /** The numbers (Long) of the linked guides. */
  public static Vector guideIds(Vector links) {
    Vector out = new Vector();
    for (int i = 0; i < links.size(); i++)
      out.add(Long.valueOf(((GuideLink) links.get(i)).number));
    return out;
  }
}
