// A quote to a client as the quote screens build and print it: its lines in sections (Grupo)
// and rows (Subgrupo), terms, totals and view options.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateValue;

public class DetailSelection {
  public int boldNotes;
  public String claimNumber = "";
  public Receptor client;
  public String closingText = "";
  public int currency = reutil.Util.PESO;
  public DateValue deliveryDate;
  public String deliveryPlace = "";
  public String deliveryTerms = "";
  public ExemptTerm exemption = ExemptTerm.NONE;
  public DateValue expiryDate;
  public Vector groups = new Vector();
  public int immediateDelivery;
  public String isoCode = "";
  public DateValue issueDate;
  public int liquidatorId;
  public String notes = "";
  public int number;
  public String paymentTerms = "";
  public String prefix = "";
  public String productState = "";
  public String reference = "";
  public int revision;
  public int sellerId;
  public int shippingId;
  public int taxOptions;
  public Totals totals;
  public int type;
  public int viewMode;
  public int withImages;
  public int id;

  /** Every line of the quote, section by section and row by row. */
  public Vector items() {
    Vector out = new Vector();
    for (int g = 0; g < groups.size(); g++) {
      Grupo grupo = (Grupo) groups.get(g);
      for (int r = 0; r < grupo.rows.size(); r++)
        out.addAll(((Subgrupo) grupo.rows.get(r)).items);
    }
    return out;
  }
  /** The lines, as the column checks of the printer go through them. */
  public Vector columns() { return items(); }

  public Subgrupo rowOfEntry(LineItem line) {
    for (int g = 0; g < groups.size(); g++) {
      Grupo grupo = (Grupo) groups.get(g);
      for (int r = 0; r < grupo.rows.size(); r++)
        if (((Subgrupo) grupo.rows.get(r)).items.contains(line))
          return (Subgrupo) grupo.rows.get(r);
    }
    return null;
  }

  public Grupo sectionOfRow(Subgrupo row) {
    for (int g = 0; g < groups.size(); g++)
      if (((Grupo) groups.get(g)).rows.contains(row))
        return (Grupo) groups.get(g);
    return null;
  }
  public Grupo sectionOfEntry(LineItem line) {
    Subgrupo row = rowOfEntry(line);
    return row == null ? null : sectionOfRow(row);
  }

  public BigDecimal subtotal() { return LineItem.sumProducts(items(), false); }
  public boolean hasExempt() { return LineItem.anyProduct(items(), true); }
  public boolean hasTaxed() { return LineItem.anyProduct(items(), false); }

  /** Positions (from 0, Integer) of the lines that have a product whose images the quote shows. */
  public Vector imageIndexes() {
    Vector out = new Vector();
    Vector all = items();
    for (int i = 0; i < all.size(); i++)
      if (((LineItem) all.get(i)).productId != 0)
        out.add(Integer.valueOf(i));
    return out;
  }

  public DocumentKey getKey() {
    DocumentKey k = new DocumentKey(number, type);
    k.id = id;
    return k;
  }

  // ---- as a guide or a document is made from the quote ----

  /** States of a quote: open, invoiced (or dispatched), rejected, not to be invoiced. */
  public static final int INVOICED = 1, REJECTED = 2, NOT_BILLABLE = 3;
  public int status;
  public int annulled;
  public int clientId;
  /** The client's branch the quote goes to (id 0: the address written on the quote). */
  public reutil.Branch branch = new reutil.Branch();
  /** Prices with VAT (1) or net (0). */
  public int pricesIncludeVat;
  /** The payment term written on the quote, and its cashier. */
  public String termDescription = "";
  public int termDays, termInstallments, termInterval;
  public int cashierId;
  public String purchaseOrder = "";
  public DateValue purchaseOrderDate;

  /** Discount and surcharge lines. */
  public Vector getAdjustments() { return LineItem.linesOf(items(), Product3::isAdjustment); }

  // ---- as a receipt is made from it ----

  public int channelCode;
  public String channel = "", observations = "";
  public Vector payments = new Vector();

  public Vector lines() { return items(); }
  public Vector payments() { return payments; }

  /** Its header as a receipt takes it: client, seller, currency and notes. */
  public Invoice2 toInvoice() {
    Invoice2 d = new Invoice2();
    d.clientId = clientId;
    d.sellerId = sellerId;
    d.moneda = currency;
    d.observations = observations;
    d.channel = channel;
    return d;
  }
}
