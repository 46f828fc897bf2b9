// A dispatch guide: who receives the goods and where, the transport, why they move, the lines,
// references to the documents it dispatches, and the totals.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateValue;

public class DispatchGuide {
  public String address = "";
  public int clientId;
  public String comment = "";
  public String costCenter = "";
  public Receptor customer = new Receptor();
  public DateValue date;
  public String deliveryAddress = "";
  public String deliveryPlace = "";
  public Vector details = new Vector();
  public int dispatchKind;
  public int docType;
  public Vector documentKeys = new Vector();
  public DateValue dueDate;
  public String emisor = "";
  public String extraInfo = "";
  public int folio;
  public Vector guideLinks = new Vector();
  public int ivaMode;
  public int linkedCount;
  public Vector linkedDocuments = new Vector();
  public String notes = "";
  public String number = "";
  public Address origin = new Address();
  public String paymentCondition = "";
  public PaymentCondition paymentForm;
  public int priceVisibility;
  public int pricesIncludeVat;
  public int printKind;
  public String purchaseOrder = "";
  public DateValue purchaseOrderDate;
  public String receiverName = "";
  public String receiverNote = "";
  public String receiverRut = "";
  public String receptor = "";
  public String reference = "";
  public Vector referencedKeys = new Vector();
  public String referencedPurchaseOrder = "";
  public DateValue referencedPurchaseOrderDate;
  public Vector references = new Vector();
  public String remark = "";
  public Seller seller = new Seller();
  public String sellerCode = "";
  public String series = "";
  public String stamp = "";
  /** The supplier a received guide comes from (0 for the company's own guides). */
  public int supplierId;
  public int stockMovementType;
  public Totals totals = new Totals();
  public Transport transport = new Transport();
  public String transportNote = "";
  public String transporte = "";
  /** Why the goods move (SII IndTraslado): a sale, a consignment, a transfer between warehouses. */
  public static final int KIND_SALE = 1, SALE = KIND_SALE, KIND_CONSIGNMENT = 3, KIND_TRANSFER = 5,
      KIND_EXPORT_TRANSFER = 8, KIND_EXPORT_SALE = 9;

  /** The SII's name of a kind of dispatch, "" for none. */
  public static String kindName(int kind) {
    switch (kind) {
      case KIND_SALE: return "Operación constituye venta";
      case KIND_CONSIGNMENT: return "Consignación";
      case KIND_TRANSFER: return "Traslado interno";
      case KIND_EXPORT_TRANSFER: return "Traslado para exportación";
      case KIND_EXPORT_SALE: return "Venta para exportación";
      default: return "";
    }
  }
  public static final int PRICES_VISIBLE = 1;

  public long id;

  public Vector getDetails() { return details; }
  public Vector getLines() { return details; }
  public Vector getLineItems() { return details; }
  public long getId() { return id; }

  /** Product lines: those that take goods out of stock. */
  public Vector getStockItems() { return LineItem.linesOf(details, Product3::isProduct); }

  public BigDecimal getSubtotal() { return LineItem.sumProducts(details, false); }

  public boolean hasPaymentCondition() { return paymentCondition.length() > 0; }

  public DocumentKey getKey() {
    DocumentKey k = new DocumentKey(folio, docType);
    k.id = id;
    k.clientId = clientId;
    return k;
  }

  /** The reference a purchase invoice keeps to this guide. */
  public PurchaseReference toReference() {
    PurchaseReference r = new PurchaseReference();
    r.number = folio;
    r.type = docType;
    return r;
  }

  /** The one invoice view handed out, so that a printer holding it sees the folio and stamp a save gives. */
  private Invoice2 documento;

  /** The guide as an invoice of its lines, for the screens that print invoices. */
  public Invoice2 getDocumento() {
    Invoice2 d = documento == null ? documento = new Invoice2() : documento;
    d.id = (int) id;
    d.type = docType;
    d.number = folio;
    d.clientId = clientId;
    d.customer = customer;
    d.date = date;
    d.lines = new Vector(details);
    d.references = references;
    d.totals = totals;
    d.transport = transport;
    d.pricesIncludeVat = pricesIncludeVat;
    d.purchaseOrder = purchaseOrder;
    d.purchaseOrderDate = purchaseOrderDate;
    d.comment = comment;
    d.branchId = branchId;
    d.sellerId = sellerId;
    d.seller = seller;
    d.timbre = stamp;
    d.dispatchKind = dispatchKind;
    return d;
  }

  // ---- as the dispatch-guide window builds and saves it ----

  public int annulled;
  public int branchId;
  public int sellerId;
  public int userId;
  public int warehouseId;
  /** The delivery place (of the client or the company) the goods go to. */
  public int destinationId;
  public int vehicleId;
  public int noteFlag;
  public DateValue receptionDate;
  /** The texts printed before and after the lines. */
  public String openingNote = "", closingNote = "";
  public String observations = "";
  /** The bottles and dispensers the guide carries (RegistroBotellones, RegistroDispensadores). */
  public Vector bottleRecords = new Vector(), dispenserRecords = new Vector();
  /** What the server gives back on saving an electronic guide, and the state of its sending. */
  public String serverCode = "", serverKey = "";
  public int trackId, dteId, sendStatus;
  /** Set once, on the first attempt to save, so that a retry is known to be the same guide. */
  public long securityTimestamp;
  /** CEDIBLE_ALWAYS: a cedible copy is printed whatever the kind of dispatch. */
  public int cedibleMode;
  public static final int CEDIBLE_ALWAYS = 1;

  /** Sales guides carry the cedible copy (the goods are sold on credit to the receiver). */
  public boolean isCedible() {
    return dispatchKind == KIND_SALE;
  }

  /** A guide to one of the clients; client 1 or none stands for the company itself. */
  public boolean isRegisteredClient() {
    return clientId > 1;
  }

  public String getReceiverRut() { return receiverRut; }
  public String getReceiverName() { return receiverName; }

  public void setReceiver(String rut, String name) {
    receiverRut = rut;
    receiverName = name;
  }

  public void setSeller(Seller s) {
    seller = s;
    sellerId = s.id;
    sellerCode = String.valueOf(s.code);
  }

  /** The payment term the guide is issued under; the cashier is kept by its id. */
  public void setTerm(ExemptTerm term, Cashier2 cashier) {
    paymentCondition = term.description;
    if (cashier != null)
      cashierId = cashier.id;
  }

  public int cashierId;

  public void clearTerm() {
    paymentCondition = "";
    cashierId = 0;
  }

  public void addLine(LineItem line) {
    details.add(line);
    recalculate();
  }

  public void setLine(LineItem line, int index) {
    details.set(index, line);
    recalculate();
  }

  public void removeLine(int index) {
    details.remove(index);
    recalculate();
  }

  /**
   * The rows the window's detail table shows: the opening text (kind 10), the lines, the closing
   * text (kind 11); the texts only when there are.
   */
  public Vector getRows() {
    Vector rows = new Vector();
    if (openingNote.length() > 0) {
      LineItem l = new LineItem();
      l.kind = Product3.KIND_TEXT;
      l.description = openingNote;
      rows.add(l);
    }
    rows.addAll(details);
    if (closingNote.length() > 0) {
      LineItem l = new LineItem();
      l.kind = Product3.KIND_DESCRIPTION;
      l.description = closingNote;
      rows.add(l);
    }
    return rows;
  }

  /** The position among the lines of the line a table row shows. */
  public int lineIndex(int row) {
    return openingNote.length() > 0 ? row - 1 : row;
  }

  /** The lines of the given table rows. */
  public Vector linesAt(int[] rows) {
    Vector all = getRows(), out = new Vector();
    for (int i = 0; i < rows.length; i++)
      out.add(all.get(rows[i]));
    return out;
  }

  /** Moves the lines one row up (those on top stay); returns the rows they are on now. */
  public int[] moveUp(Vector selected) {
    Invoice2 d = new Invoice2();
    d.lines = details;
    return toRows(d.moveUp(selected));
  }

  /** Moves the lines one row down (those at the bottom stay); returns the rows they are on now. */
  public int[] moveDown(Vector selected) {
    Invoice2 d = new Invoice2();
    d.lines = details;
    return toRows(d.moveDown(selected));
  }

  private int[] toRows(int[] indexes) {
    for (int i = 0; i < indexes.length; i++)
      indexes[i] += openingNote.length() > 0 ? 1 : 0;
    return indexes;
  }

  /**
   * Works out each priced line at the guide's VAT mode (prices with VAT, pricesIncludeVat 1, are
   * taken to net) and the totals from the lines.
   */
  public void recalculate() {
    for (int i = 0; i < details.size(); i++) {
      LineItem l = (LineItem) details.get(i);
      if (Product3.isPriced(l.kind))
        l.calculate(0, pricesIncludeVat, totals.ivaRate);
    }
    getDocumento().recalculate();
  }

  /** Multiplies the unit prices of the lines by the factor (two decimals) and works the totals out again. */
  public void applyFactor(BigDecimal factor) {
    for (int i = 0; i < details.size(); i++) {
      LineItem l = (LineItem) details.get(i);
      l.unitPrice = l.unitPrice.multiply(factor).setScale(2, java.math.RoundingMode.HALF_UP);
    }
    recalculate();
  }

  public BigDecimal getNetTotal() { return totals.net; }

  /** What the lines cost the company. */
  public BigDecimal getCostTotal() { return BigDecimal.valueOf(getDocumento().getCostTotal()); }

  /** Lines with taxes other than VAT (ILA and the like). */
  public boolean hasAdditionalTax() {
    for (int i = 0; i < details.size(); i++)
      if (!((LineItem) details.get(i)).tax.additionalTaxes.isEmpty())
        return true;
    return false;
  }
}
