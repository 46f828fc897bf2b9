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
}
