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
}
