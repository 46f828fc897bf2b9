// A sales note, quote or work order as the sales note screens and their printers use it: the
// client's data, addresses, delivery terms, status and totals, and its lines.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;
import reutil.DateValue;

public class Documento implements Cloneable {
  public String address = "";
  public int adjusterId;
  public int approvalStatus;
  public String claimNumber = "";
  public int clientId;
  public String codigo = "";
  public int costCenterId;
  public int currency = reutil.Util.PESO;
  public Receptor customerData;
  public DateValue date;
  public DateValue deliveryDate;
  public String deliveryPlace = "";
  public String deliveryTerms = "";
  public Address despacho;
  public Address direccionFacturacion;
  public int extraTaxes;
  public DateValue fechaRegistro;
  public DateValue horaRegistro;
  public int immediateDelivery;
  public DateValue issueDate;
  public String notes = "";
  public int number;
  public String observacion = "";
  public String paymentTerms = "";
  public String purchaseOrder = "";
  public String quoteNumber = "";
  public String registeredBy = "";
  public String rutCliente = "";
  public int sellerId;
  public String shipTo = "";
  public int showUnit;
  public int sparePartsShipmentId;
  public int status;
  public int taxConfig;
  public String textoDespacho = "";
  public Totals totals;
  public int type;
  public int userId;
  /** States of a sales note: pending, annulled (1, as the annulling window reads it) and executed. */
  public static final int PENDIENTE = 0, ANULADA = 1, EJECUTADA = 2, ESTADO_PENDIENTE = PENDIENTE, ESTADO_EJECUTADA = EJECUTADA;

  public int id;
  public Vector lines = new Vector();

  public Vector getLines() { return lines; }
  public Vector getItems() { return lines; }
  public Vector getDetails() { return lines; }
  public Vector getDetalle() { return lines; }
  public Vector getItemLines() { return lines; }

  /** The document a key names, to be filled by whoever loads it. */
  public static Documento fromKey(DocumentKey key) {
    Documento d = new Documento();
    d.id = (int) key.id;
    d.number = (int) key.number;
    d.type = key.type;
    d.clientId = key.clientId;
    return d;
  }

  /** A copy whose addresses and party can be edited without touching this document. */
  public Documento copiar() {
    Documento c;
    try {
      c = (Documento) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
    c.customerData = customerData.copy();
    c.despacho = despacho.copy();
    c.direccionFacturacion = direccionFacturacion.copy();
    c.lines = new Vector(lines);
    return c;
  }

  public BigDecimal getSubtotal() { return LineItem.sumProducts(lines, false); }

  /** Units the document carries, as text. */
  public String getTotalQuantity() { return LineItem.sumProducts(lines, true).toPlainString(); }

  public boolean hasExemptItems() { return LineItem.anyProduct(lines, true); }
  public boolean hasExemptLines() { return LineItem.anyProduct(lines, true); }
  public boolean hasNetItems() { return LineItem.anyProduct(lines, false); }
  public boolean hasNetLines() { return LineItem.anyProduct(lines, false); }

  public boolean hasItemDiscounts() { return LineItem.anyDiscount(lines); }
  public boolean hasDiscounts() { return hasItemDiscounts() || totals.hasAdjustments(); }

  /**
   * Position (from 1) in the document's list of stock locations of the first location of a line
   * (numbered from 1), plus offset: the locations of the product lines before it come first.
   */
  public int getLocationIndex(int line, int offset, boolean countAll) {
    int n = 1 + offset;
    for (int i = 0; i < line - 1 && i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (countAll || l.kind == Product3.KIND_PRODUCT)
        n += l.stockLocations;
    }
    return n;
  }
  public int lineIndex(int line, int offset, boolean countAll) { return getLocationIndex(line, offset, countAll); }

  // ---- as a sales note is dispatched with a guide ----

  /** The client's branch the note is for, the delivery place, the patient (clinics) and cashier. */
  public int branchId;
  public int destinationId;
  public String patientText = "";
  public int cashierId;
  /** The payment term of the note: its id, code and days. */
  public int paymentTermId;
  public String paymentCode = "";
  public int paymentDays;
  public DateValue purchaseOrderDate;

  public DocumentKey getKey() {
    DocumentKey k = new DocumentKey(number, type);
    k.id = id;
    k.clientId = clientId;
    return k;
  }

  /** Discount and surcharge lines. */
  public Vector getAdjustments() { return LineItem.linesOf(lines, Product3::isAdjustment); }

  /** Notes of goods (product lines), which a guide takes out of stock. */
  public boolean isStockDocument() { return !LineItem.linesOf(lines, Product3::isProduct).isEmpty(); }

  /** Brings a note in a foreign currency to pesos: its totals at the rate. */
  public void setExchangeRate(BigDecimal rate) {
    totals.net = totals.net.multiply(rate).setScale(0, java.math.RoundingMode.HALF_UP);
    totals.exempt = totals.exempt.multiply(rate).setScale(0, java.math.RoundingMode.HALF_UP);
    totals.iva = totals.iva.multiply(rate).setScale(0, java.math.RoundingMode.HALF_UP);
    totals.total = totals.total.multiply(rate).setScale(0, java.math.RoundingMode.HALF_UP);
    currency = reutil.Util.MONEDA_LOCAL;
  }

  /** Aligns the note's type (its prices with or without VAT) with the first note of a load. */
  public void setCash() { type = 0; }
  public void setCredit() { type = 1; }

  /** The products of a document and the quantity of each, one row a product (code, description, quantity). */
  public static reutil.Table resumir(Invoice2 d) {
    reutil.Table t = new reutil.Table();
    t.setHeaders(new String[] { "Código", "Descripción", "Cantidad" });
    java.util.LinkedHashMap<String, LineItem> byCode = new java.util.LinkedHashMap<>();
    for (int i = 0; i < d.lines.size(); i++) {
      LineItem l = (LineItem) d.lines.get(i);
      if (!Product3.isProduct(l.kind))
        continue;
      LineItem sum = byCode.get(l.code);
      if (sum == null) {
        sum = new LineItem();
        sum.code = l.code;
        sum.description = l.description;
        byCode.put(l.code, sum);
      }
      sum.quantity = sum.quantity.add(l.quantity);
    }
    for (LineItem l : byCode.values())
      t.addRow(new Object[] { l.code, l.description, l.quantity });
    return t;
  }

  // ---- as a receipt is made from it (a sales note or work order) ----

  public int voided, closed, taxIncluded, manual;
  public String channel = "", store = "";
  /** Lines that always go to the receipt, whatever lines the user picks. */
  public Vector extraLines = new Vector();
  /** Payments made in advance on it. */
  public Vector payments = new Vector();

  public Vector extraLines() { return extraLines; }
  public Vector payments() { return payments; }
  public boolean isManual() { return manual == 1; }

  /** Its header as a receipt takes it: client, seller, currency and notes. */
  public Invoice2 toInvoice() {
    Invoice2 d = new Invoice2();
    d.clientId = clientId;
    d.sellerId = sellerId;
    d.moneda = currency;
    d.observations = observacion;
    d.channel = channel;
    return d;
  }

  /** Prices with VAT become net prices (taxed lines only). */
  public void removeTax() {
    BigDecimal base = new BigDecimal(100).add(totals == null ? new BigDecimal(19) : totals.ivaRate);
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (!l.isExempt())
        l.unitPrice = l.unitPrice.multiply(new BigDecimal(100)).divide(base, 2, java.math.RoundingMode.HALF_UP);
    }
    taxIncluded = 0;
  }

  /** Net prices become prices with VAT (taxed lines only). */
  public void addTax() {
    BigDecimal base = new BigDecimal(100).add(totals == null ? new BigDecimal(19) : totals.ivaRate);
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (!l.isExempt())
        l.unitPrice = l.unitPrice.multiply(base).divide(new BigDecimal(100), 2, java.math.RoundingMode.HALF_UP);
    }
    taxIncluded = 1;
  }
}
