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
  public Receptor customer;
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
  public int grossAmounts;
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
  public Receptor recipient;
  public String reference = "";
  public Vector referencedKeys = new Vector();
  public String referencedPurchaseOrder = "";
  public DateValue referencedPurchaseOrderDate;
  public Vector references = new Vector();
  public String remark = "";
  public Seller seller;
  public String sellerCode = "";
  public String series = "";
  public String stamp = "";
  /** The supplier a received guide comes from (0 for the company's own guides). */
  public int supplierId;
  public int stockMovementType;
  public Totals totals;
  public Transport transport;
  public String transportNote = "";
  public String transporte = "";
  /** Why the goods move (SII IndTraslado): a sale, a consignment, a transfer between warehouses. */
  public static final int KIND_SALE = 1, SALE = KIND_SALE, KIND_CONSIGNMENT = 3, KIND_TRANSFER = 5;
  public static final int PRICES_VISIBLE = 1;

  public long id;

  public Vector getDetails() { return details; }
  public Vector getLines() { return details; }
  public Vector getLineItems() { return details; }
  public long getId() { return id; }

  public void addDetail(LineItem line) {
    details.add(line);
  }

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

  /** The guide as an invoice of its lines, for the screens that print invoices. */
  public Invoice2 getDocumento() {
    Invoice2 d = new Invoice2();
    d.id = (int) id;
    d.type = docType;
    d.number = folio;
    d.clientId = clientId;
    d.customer = customer;
    d.date = date;
    d.lines = new Vector(details);
    d.references = references;
    d.totals = totals;
    return d;
  }
}
