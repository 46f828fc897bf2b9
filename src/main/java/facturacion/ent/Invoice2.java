// A sales or purchase document as the client builds, saves and prints it (invoices, boletas,
// notes, receipts): header data, the party, its lines, references and linked guides, and the
// totals, which recalculate() works out from the lines.
package facturacion.ent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

import reutil.DateValue;

public class Invoice2 {
  /** Reference codes of the SII: the referenced document is voided, or its text corrected. */
  public static final int REF_ANULA = 1, REF_TEXTO = 2;
  public static final int DEFAULT_SALE_TYPE = 1;

  public Vector additionalItems = new Vector();
  public Vector anexos = new Vector();
  public String annotation = "";
  public String attention = "";
  public String barcodeData = "";
  public int branchId;
  public int cafFolio;
  public int calcMode;
  public int cashRegister;
  public int cashierId;
  public String channel = "";
  public int clientId;
  public String code = "";
  public int codigoReferencia;
  public String comment = "";
  public int companyId;
  public String condicionPago = "";
  public int costCenterId;
  public Receptor customer = new Receptor();
  public DateValue date;
  public int decimales;
  public String deliveryAddress = "";
  public String deliveryDetail = "";
  public String description = "";
  public int discountCount;
  public String discountNote = "";
  public Address dispatch = new Address();
  public String dispatchAddress = "";
  public String dispatchGuides = "";
  public String dispatchTo = "";
  public String documentKey = "";
  public int documentNumber;
  public String documentRef = "";
  public Driver driver = new Driver();
  public DateValue dueDate;
  public int enterpriseId;
  public Vector extraItems = new Vector();
  public Vector extraLines = new Vector();
  public int flagValue;
  public String footerNote = "";
  public String footnote = "";
  public String freeText1 = "";
  public String freeText2 = "";
  public String glosa = "";
  public Vector guideLinks = new Vector();
  public InvoiceHeader header = new InvoiceHeader();
  public int id;
  public int idAuxiliar;
  public int idEmail1;
  public int idEmail2;
  public String infoCliente = "";
  public int internalFolio;
  public String introText = "";
  public int issueKind;
  /** The company that issues it, as the start loads it (TipoDocumento.emisor). */
  public Issuer issuer = TipoDocumento.emisor;
  public int issuerId;
  public Vector lines = new Vector();
  public int linkedId;
  public int modoIva;
  public int moneda = reutil.Util.PESO;
  public String notes = "";
  public int number;
  public String observations = "";
  public int officeId;
  public int opcionDescripcion;
  public int orderNumber;
  public String orderReference = "";
  public String paymentCondition = "";
  public int paymentDays;
  public int paymentMethod;
  public PaymentPlan paymentPlan = new PaymentPlan();
  public String paymentTerms = "";
  public int periodId;
  public int pricesIncludeVat;
  public String purchaseOrder = "";
  public DateValue purchaseOrderDate;
  public String quote = "";
  /** The party the document is made out to under the name the purchase window fills: the same block as customer. */
  public Receptor receiver = customer;
  public DocumentNote reference;
  public DateValue referenceDate;
  public DocumentNote referenceDocument;
  public String referenceKey = "";
  public int referenceNumber;
  public Vector references = new Vector();
  public String registeredBy = "";
  public String relatedInfo = "";
  public String remarks = "";
  public Receptor rutInfo = new Receptor();
  public DateValue saleDate;
  public int saleType;
  public int salesAgentId;
  public String salesperson = "";
  public String saveToken = "";
  public Seller seller = new Seller();
  public int sellerId;
  public String signedDocument = "";
  public String stamp = "";
  public String stampCode = "";
  public Receptor supplier = new Receptor();
  public int supplierId;
  public String timbre = "";
  public long timestamp;
  public Totals totals = new Totals();
  public int trackId;
  public int transactionId;
  public Transport transport = new Transport();
  public int type;
  public String uri = "";
  public String validationCode = "";
  public int wordsStyle;
  /** The state a new document starts in. */
  public static int initialState = 0;
  // as a receipt the wizard builds: its account, state, classification, channel and place of
  // delivery, the texts of its payment term and delivery days, and discounts kept apart from the
  // lines
  public String accountCode = "";
  public int active;
  public int state;
  public int classificationId;
  public int salesChannelId;
  public int warehouseId;
  public int locationId;
  public String paymentTermText = "";
  public String deliveryDaysText = "";
  public Vector discounts = new Vector();
  public BigDecimal paidAmount = BigDecimal.ZERO;
  private boolean stripTax;
  // the payments the server keeps for it, the keys of the documents it was made from, whether it
  // was annulled, and the document it redoes
  public Vector payments = new Vector();
  public Vector sourceKeys = new Vector();
  public int annulled;
  public int originalId;
  // made from other documents (1), the work order it carries out and who delivers it, and the
  // bottles and dispensers it sends and takes back
  public int imported;
  public String dispatchNumber = "";
  public String dispatchInfo = "";
  /** Why the goods of a guide move (DispatchGuide.KIND_*), printed as its transfer type. */
  public int dispatchKind;
  public Vector bottleRecords = new Vector();
  public Vector dispenserRecords = new Vector();

  public Vector getPayments() { return payments; }

  // ---- lines ----

  public Vector getLines() { return lines; }
  public Vector getDetails() { return lines; }
  public Vector getDetalles() { return lines; }
  public Vector getLineas() { return lines; }
  public Vector getDetailLines() { return lines; }
  public Vector getItems() { return lines; }
  public Vector details() { return lines; }

  public void addLine(LineItem line) {
    lines.add(line);
    recalculate();
  }

  /** A line given by quantity and unit price: its total follows them. */
  public void addDetail(LineItem line) {
    line.total = line.unitPrice.multiply(line.quantity);
    addLine(line);
  }

  public void setLine(LineItem line, int index) {
    lines.set(index, line);
    recalculate();
  }

  public void removeLine(int index) {
    lines.remove(index);
    recalculate();
  }

  public void removeDetail(int index) { removeLine(index); }

  public Vector getLinesAt(int[] rows) {
    Vector out = new Vector();
    for (int i = 0; i < rows.length; i++)
      out.add(lines.get(rows[i]));
    return out;
  }

  /** Moves each of the given lines one place up (those already on top stay); returns their new rows. */
  public int[] moveUp(Vector selected) {
    int[] rows = new int[selected.size()];
    for (int k = 0; k < selected.size(); k++) {
      int i = lines.indexOf(selected.get(k));
      if (i > 0 && !selected.contains(lines.get(i - 1))) {
        lines.set(i, lines.get(i - 1));
        lines.set(i - 1, selected.get(k));
        i--;
      }
      rows[k] = i;
    }
    return rows;
  }

  /** Moves each of the given lines one place down (those already at the bottom stay); returns their new rows. */
  public int[] moveDown(Vector selected) {
    int[] rows = new int[selected.size()];
    for (int k = selected.size() - 1; k >= 0; k--) {
      int i = lines.indexOf(selected.get(k));
      if (i >= 0 && i < lines.size() - 1 && !selected.contains(lines.get(i + 1))) {
        lines.set(i, lines.get(i + 1));
        lines.set(i + 1, selected.get(k));
        i++;
      }
      rows[k] = i;
    }
    return rows;
  }

  /** The lines to print: the document's own lines followed by its extra lines. */
  public Vector buildLines() {
    Vector out = new Vector(lines);
    out.addAll(extraLines);
    return out;
  }

  /** The lines, and a text line naming the dispatch guides the document covers, if any. */
  public Vector detailsWithGuides() {
    Vector out = new Vector(lines);
    if (dispatchGuides.length() > 0) {
      LineItem g = new LineItem();
      g.kind = Product3.KIND_TEXT;
      g.description = "Según guías: " + dispatchGuides;
      out.add(g);
    }
    return out;
  }

  /** A line of a product made of components, followed by one line per component in its proportion. */
  public Vector expandLine(LineItem line, Product3 product) {
    Vector out = new Vector();
    out.add(line);
    for (int i = 0; i < product.componentes.size(); i++) {
      ProductComponent c = (ProductComponent) product.componentes.get(i);
      LineItem l = new LineItem();
      l.kind = Product3.KIND_COMPONENT;
      l.productId = c.idProducto;
      l.code = c.codigo;
      l.description = c.nombre;
      l.quantity = line.quantity.multiply(c.cantidad);
      out.add(l);
    }
    return out;
  }

  /** Discount and surcharge lines. */
  public Vector getAdjustments() { return LineItem.linesOf(lines, Product3::isAdjustment); }

  /** Discounts, surcharges and tax lines: the lines shown under the subtotal. */
  public Vector getRecargos() { return LineItem.linesOf(lines, Product3::isSummaryType); }

  public Vector getComisiones() { return LineItem.linesOf(lines, k -> k == Product3.KIND_COMMISSION); }

  public boolean tieneAjustes() { return !getAdjustments().isEmpty(); }

  /** Documents with commission lines break their totals down line by line. */
  public boolean desglosePorLinea() { return !getComisiones().isEmpty(); }

  public boolean hasExemptItems() { return LineItem.anyProduct(lines, true); }
  public boolean hasNetItems() { return LineItem.anyProduct(lines, false); }

  public boolean tieneExentos() { return hasExemptItems(); }
  public boolean tieneNetos() { return hasNetItems(); }
  public boolean hasTaxedItems() { return hasNetItems(); }

  public boolean tieneDescuentoPorcentual() {
    for (int i = 0; i < lines.size(); i++)
      if (((LineItem) lines.get(i)).discountPercent.signum() != 0)
        return true;
    return false;
  }

  public boolean tieneDescuentoValor() { return LineItem.hasAmountDiscount(lines); }

  // ---- amounts ----

  /** Sum of the totals of the product lines, before discounts, surcharges and taxes. */
  public BigDecimal getSubtotal() { return LineItem.sumProducts(lines, false); }

  public BigDecimal subtotal() { return getSubtotal(); }

  public BigDecimal getNetTotal() { return totals.net; }

  /** Units the document carries (quantities of its product lines). */
  public BigDecimal getItemCount() { return LineItem.sumProducts(lines, true); }

  /** What the lines cost the company: unit cost times quantity. */
  public long getCostTotal() {
    BigDecimal c = BigDecimal.ZERO;
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (Product3.isProduct(l.kind))
        c = c.add(l.cost.multiply(l.quantity));
    }
    return c.setScale(0, RoundingMode.HALF_UP).longValue();
  }

  /**
   * Works the totals out from the lines: each product line's total from its quantity, price and
   * discount; product lines go to the exempt or the net amount by their tax, discounts lower and
   * surcharges raise the net (or the exempt amount when the document has no net lines), VAT is the
   * net at totals.ivaRate percent, rounded to the peso, and the total adds them up. Where the prices
   * include VAT (a boleta's amounts), the VAT is the part of the taxed amount that is tax.
   */
  public void recalculate() {
    BigDecimal net = BigDecimal.ZERO, exempt = BigDecimal.ZERO, discounts = BigDecimal.ZERO, charges = BigDecimal.ZERO;
    // the rows kept apart (products given back, with a negative quantity) count as lines too
    Vector priced = new Vector(lines);
    priced.addAll(this.discounts);
    for (int i = 0; i < priced.size(); i++) {
      LineItem l = (LineItem) priced.get(i);
      if (Product3.isPriced(l.kind)) {
        // a line's total follows its quantity, price and discount, as its editor leaves them
        l.calculate(calcMode, 0, totals.ivaRate);
        if (l.isExempt())
          exempt = exempt.add(l.total);
        else
          net = net.add(l.total);
      }
    }
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      // A percent discount or surcharge is worked out on the product lines of its kind (net or exempt).
      if ((l.kind == Product3.KIND_DISCOUNT || l.kind == Product3.KIND_SURCHARGE) && l.percent.signum() != 0)
        l.total = (l.isExempt() ? exempt : net).multiply(l.percent).divide(new BigDecimal(100), calcMode == 0 ? 0 : 2, RoundingMode.HALF_UP);
      if (l.kind == Product3.KIND_DISCOUNT)
        discounts = discounts.add(l.total.abs());
      else if (l.kind == Product3.KIND_SURCHARGE)
        charges = charges.add(l.total.abs());
    }
    if (net.signum() != 0 || exempt.signum() == 0)
      net = net.subtract(discounts).add(charges);
    else
      exempt = exempt.subtract(discounts).add(charges);
    boolean gross = pricesIncludeVat == 1 || TipoDocumento.isBoleta(type) && !TipoDocumento.isExempt(type);
    totals.iva = net.multiply(totals.ivaRate).divide(gross ? totals.ivaRate.add(new BigDecimal(100)) : new BigDecimal(100), 0, RoundingMode.HALF_UP);
    totals.net = gross ? net.subtract(totals.iva) : net;
    totals.exempt = exempt;
    totals.discounts = discounts;
    totals.charges = charges;
    totals.total = totals.net.add(totals.iva).add(exempt);
  }

  // ---- identity, guides and payment ----

  public DocumentKey getKey() {
    DocumentKey k = new DocumentKey(number, type);
    k.id = id;
    k.clientId = clientId;
    return k;
  }

  public DocumentKey getPrintKey() { return getKey(); }
  public DocumentKey createPrintout() { return getKey(); }

  public boolean matches(int docId, int docType, int client) {
    return id == docId && type == docType && clientId == client;
  }

  /** Links a guide to the document; guideLinks keeps the order the guides were added in. */
  public void addGuideReference(PurchaseReference ref) {
    GuideLink g = new GuideLink();
    g.number = ref.number;
    g.type = ref.type;
    guideLinks.add(g);
  }

  public void removeGuide(int index) {
    guideLinks.remove(index);
  }

  /** The payment condition and the tax it brings: description, days and VAT rate. */
  public void setPaymentCondition(ExemptTerm term, Cashier2 tax) {
    paymentCondition = term.description;
    paymentDays = term.days;
    if (tax != null)
      totals.ivaRate = tax.rate;
    recalculate();
  }

  /** Takes the next correlative number of the cashier, at the office given. */
  public void assignCorrelative(ExemptTerm office, Cashier2 cashier) {
    officeId = office.id;
    cashRegister = cashier.id;
    number = cashier.nextNumber++;
  }

  /** A copy to issue again: same data and lines (copied), not yet saved or numbered. */
  public Invoice2 copyInvoice() {
    Invoice2 c = new Invoice2();
    c.type = type;
    c.clientId = clientId;
    c.customer = c.receiver = customer;
    c.moneda = moneda;
    c.sellerId = sellerId;
    c.branchId = branchId;
    c.observations = observations;
    c.pricesIncludeVat = pricesIncludeVat;
    c.totals.ivaRate = totals.ivaRate;
    for (int i = 0; i < lines.size(); i++)
      c.lines.add(((LineItem) lines.get(i)).copy());
    c.recalculate();
    return c;
  }


  // ---- receipt rows: the text at the start (kind 10), the lines, the discounts, the text at the
  // end (kind 11), each text only when there is one ----

  public Vector getDisplayedLines() {
    Vector out = new Vector();
    if (paymentTermText.length() > 0)
      out.add(textLine(Product3.KIND_TEXT, paymentTermText));
    out.addAll(lines);
    out.addAll(discounts);
    if (deliveryDaysText.length() > 0)
      out.add(textLine(Product3.KIND_DESCRIPTION, deliveryDaysText));
    return out;
  }

  private static LineItem textLine(int kind, String text) {
    LineItem l = new LineItem();
    l.kind = kind;
    l.description = text;
    return l;
  }

  public LineItem getDisplayedLine(int row) {
    return (LineItem) getDisplayedLines().get(row);
  }

  public int getLineIndex(int row) {
    return lines.indexOf(getDisplayedLine(row));
  }

  public int getDiscountIndex(int row) {
    return discounts.indexOf(getDisplayedLine(row));
  }

  public boolean hasNegativeTotal() {
    if (totals.total.signum() < 0 || totals.net.signum() < 0 || totals.exempt.signum() < 0)
      return true;
    for (int i = 0; i < lines.size(); i++)
      if (Product3.isProduct(((LineItem) lines.get(i)).kind) && ((LineItem) lines.get(i)).total.signum() < 0)
        return true;
    return false;
  }

  public boolean hasAdditionalTax() {
    for (int i = 0; i < lines.size(); i++)
      if (!((LineItem) lines.get(i)).tax.additionalTaxes.isEmpty())
        return true;
    return false;
  }

  /** With strip tax on, makeAllExempt takes the VAT out of the prices of the taxed lines. */
  public void setStripTax(boolean strip) {
    stripTax = strip;
  }

  /** Every line becomes exempt (without its VAT when strip tax is on), and the totals follow. */
  public void makeAllExempt() {
    BigDecimal base = new BigDecimal(100).add(totals.ivaRate);
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (!l.isExempt() && stripTax) {
        l.unitPrice = l.unitPrice.multiply(new BigDecimal(100)).divide(base, 2, RoundingMode.HALF_UP);
        l.total = l.total.multiply(new BigDecimal(100)).divide(base, 0, RoundingMode.HALF_UP);
      }
      l.tax.makeExempt();
    }
    recalculate();
  }

  /** The lines of the given kind (all: every line), and the products of those lines. */
  public Vector getLines(int kind, boolean all) {
    return all ? new Vector(lines) : LineItem.linesOf(lines, k -> k == kind);
  }

  public Vector getProductKeys(int kind, boolean all) {
    Vector out = new Vector();
    Vector of = getLines(kind, all);
    for (int i = 0; i < of.size(); i++)
      out.add(Integer.valueOf(((LineItem) of.get(i)).productId));
    return out;
  }
}
