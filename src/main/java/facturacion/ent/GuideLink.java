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

  /** The keys (number and type) of the linked guides, as the guide pickers exclude them. */
  public static Vector guideIds(Vector links) {
    Vector out = new Vector();
    for (int i = 0; i < links.size(); i++)
      out.add(new DocumentKey(((GuideLink) links.get(i)).number, ((GuideLink) links.get(i)).type));
    return out;
  }
}
