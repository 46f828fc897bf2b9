// A line of a document: a product, service or text, a discount or surcharge, a component or a
// tax, with its quantity, prices, discount, tax treatment, costs, serials, allocations and
// dimensions. kind says which of those it is (the KIND_ codes of Product3).
package facturacion.ent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

public class LineItem implements Cloneable {
  /** Units of the dimensions of a line. */
  public static final int UNIT_MM = 0, UNIT_CM = 1, CENTIMETERS = UNIT_CM, CENTIMETROS = UNIT_CM, UNIT_CENTIMETERS = UNIT_CM;
  /** discountMode of a discount given as an amount rather than a percentage. */
  public static final int AMOUNT_DISCOUNT = 1;

  public int adjustmentType;
  public Vector allocations = new Vector();
  public BigDecimal amount = BigDecimal.ZERO;
  public BigDecimal area = BigDecimal.ZERO;
  public Vector attributes = new Vector();
  public BigDecimal averageCost = BigDecimal.ZERO;
  public int categoryId;
  public String code = "";
  public String codeB = "";
  public String codeC = "";
  public int companyId;
  public BigDecimal cost = BigDecimal.ZERO;
  public int costType;
  public String datasheetUrl = "";
  public String description = "";
  public String detail = "";
  public String details = "";
  public int dimensionMode;
  public String dimensionText = "";
  public int dimensionUnit;
  public String dimensions = "";
  public BigDecimal discount = BigDecimal.ZERO;
  public BigDecimal discountAmount = BigDecimal.ZERO;
  public int discountMode;
  public BigDecimal discountPercent = BigDecimal.ZERO;
  public int docNumber;
  public int documentId;
  public int documentType;
  public BigDecimal executedQuantity = BigDecimal.ZERO;
  public BigDecimal grossPrice = BigDecimal.ZERO;
  public int guideCount;
  public BigDecimal height = BigDecimal.ZERO;
  public int hidePrice;
  public BigDecimal invoiceCost = BigDecimal.ZERO;
  public int kind;
  public int costCenterId;
  public BigDecimal lineCost = BigDecimal.ZERO;
  public int lineNumber;
  public BigDecimal manualCost = BigDecimal.ZERO;
  public BigDecimal metrosCuadrados = BigDecimal.ZERO;
  public BigDecimal netPrice = BigDecimal.ZERO;
  public String nombre = "";
  public int origen;
  public Vector otherCurrencies = new Vector();
  /** Units in the product's pack (0 or 1: sold by the unit). */
  public BigDecimal packSize = BigDecimal.ZERO;
  /** As a line of a quote or work order: the price agreed with the client (0: none), and the quantity a receipt takes of it. */
  public BigDecimal agreedPrice = BigDecimal.ZERO;
  public BigDecimal invoiceQuantity = BigDecimal.ZERO;
  public String part = "";
  public BigDecimal pendingQuantity = BigDecimal.ZERO;
  public BigDecimal percent = BigDecimal.ZERO;
  public int priceHidden;
  public int priceMode;
  public int productId;
  public int productType;
  public BigDecimal quantity = BigDecimal.ZERO;
  public BigDecimal referenceCost = BigDecimal.ZERO;
  public Vector selectedPieces = new Vector();
  public Vector serials = new Vector();
  public int stockLocations;
  public BigDecimal subtotal = BigDecimal.ZERO;
  public String supplierCode = "";
  public int supplierId;
  public LineTax tax = new LineTax();
  public BigDecimal taxPercent = BigDecimal.ZERO;
  public BigDecimal total = BigDecimal.ZERO;
  public String unit = "";
  public BigDecimal unitPrice = BigDecimal.ZERO;
  public BigDecimal width = BigDecimal.ZERO;
  public boolean isExempt() {
    return tax.exempt == 1;
  }

  /**
   * Works out the line's net unit price and total: prices given with VAT (pricesWithIva 1) are
   * brought to net at the VAT rate, the discount is taken off (an amount, or a percentage of the
   * gross line), and the total is rounded to the peso in calcMode 0 or to cents otherwise.
   */
  public void calculate(int calcMode, int pricesWithIva, BigDecimal ivaRate) {
    BigDecimal price = unitPrice;
    if (pricesWithIva == 1 && !isExempt())
      price = price.multiply(new BigDecimal(100)).divide(new BigDecimal(100).add(ivaRate), 6, RoundingMode.HALF_UP);
    netPrice = price;
    BigDecimal gross = price.multiply(quantity);
    BigDecimal off = discountMode == AMOUNT_DISCOUNT ? discountAmount
        : gross.multiply(discountPercent).divide(new BigDecimal(100), 6, RoundingMode.HALF_UP);
    total = gross.subtract(off).setScale(calcMode == 0 ? 0 : 2, RoundingMode.HALF_UP);
  }

  /** Takes the price and tax the server gives for the line's product; the total follows the quantity. */
  public void applyPricing(ProductRecord p) {
    unitPrice = p.cost;
    cost = p.cost;
    tax.exempt = p.exempt;
    total = unitPrice.multiply(quantity);
  }

  /** Takes the product, unit price and list discount the server gives; the total follows the quantity. */
  public void applyPrice(PriceResult p) {
    if (p.productId != 0)
      productId = p.productId;
    unitPrice = p.amount;
    discountPercent = p.discount;
    BigDecimal gross = unitPrice.multiply(quantity);
    total = gross.subtract(gross.multiply(discountPercent).divide(new BigDecimal(100), 6, RoundingMode.HALF_UP))
        .setScale(0, RoundingMode.HALF_UP);
  }

  public int getQuantity() {
    return quantity.intValue();
  }

  /** The text printed for the line: 0 the description, 1 the code and the description, 2 the code. */
  public String getDescripcion(int option) {
    if (option == 1 && code.length() > 0)
      return code + " " + description;
    if (option == 2 && code.length() > 0)
      return code;
    return description;
  }

  /** The line as a related line of a voucher shows it: number and description. */
  public String getLinea() {
    return lineNumber + " " + description;
  }

  /** The value of a named attribute (attributes holds {name, value} pairs), or null without one. */
  public String getAttribute(String name) {
    for (int i = 0; i < attributes.size(); i++) {
      String[] a = (String[]) attributes.get(i);
      if (a[0].equals(name))
        return a[1];
    }
    return null;
  }

  public String getAtributo(String name) { return getAttribute(name); }
  public String property(String name) { return getAttribute(name); }

  public void addSerial(String number) {
    SerialNumber s = new SerialNumber();
    s.number = number;
    serials.add(s);
  }

  /** Removes the serial at the given position, counted from 1. */
  public void removeSerial(int position) {
    serials.remove(position - 1);
  }

  public Vector serialList() {
    Vector out = new Vector();
    for (int i = 0; i < serials.size(); i++)
      out.add(((SerialNumber) serials.get(i)).number);
    return out;
  }

  /** A copy of the line whose lists and tax can change without touching this one. */
  public LineItem copy() {
    LineItem c;
    try {
      c = (LineItem) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
    c.tax = tax.copy();
    c.serials = new Vector(serials);
    c.allocations = new Vector(allocations);
    c.attributes = new Vector();
    for (int i = 0; i < attributes.size(); i++)
      c.attributes.add(((String[]) attributes.get(i)).clone());
    c.selectedPieces = new Vector(selectedPieces);
    c.otherCurrencies = new Vector(otherCurrencies);
    return c;
  }

  // ---- rules over a document's lines ----

  public boolean hasAmountDiscount() {
    return discountMode == AMOUNT_DISCOUNT && discountAmount.signum() != 0;
  }

  public static boolean hasAmountDiscount(Vector lines) {
    for (int i = 0; i < lines.size(); i++)
      if (((LineItem) lines.get(i)).hasAmountDiscount())
        return true;
    return false;
  }

  public static boolean hasAmountDiscounts(Vector lines) { return hasAmountDiscount(lines); }

  /** The lines whose kind passes the test. */
  public static Vector linesOf(Vector lines, java.util.function.IntPredicate kind) {
    Vector out = new Vector();
    for (int i = 0; i < lines.size(); i++)
      if (kind.test(((LineItem) lines.get(i)).kind))
        out.add(lines.get(i));
    return out;
  }

  /** Sum of the totals (amounts false) or the quantities (true) of the product lines. */
  public static BigDecimal sumProducts(Vector lines, boolean quantities) {
    BigDecimal s = BigDecimal.ZERO;
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (Product3.isProduct(l.kind))
        s = s.add(quantities ? l.quantity : l.total);
    }
    return s;
  }

  /** Whether a product line is exempt (exempt true) or taxed (false). */
  public static boolean anyProduct(Vector lines, boolean exempt) {
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (Product3.isProduct(l.kind) && l.isExempt() == exempt)
        return true;
    }
    return false;
  }

  /** Whether a line has a percentage or an amount discount. */
  public static boolean anyDiscount(Vector lines) {
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (l.discountPercent.signum() != 0 || l.hasAmountDiscount())
        return true;
    }
    return false;
  }

  /** Documents with amount discounts need the wide discount column. */
  public static boolean wideDescription(Vector lines) { return hasAmountDiscount(lines); }

  public static boolean usesAmountDiscount(int discountMode) {
    return discountMode == AMOUNT_DISCOUNT;
  }

  public static boolean usesCode(Vector lines) {
    for (int i = 0; i < lines.size(); i++)
      if (((LineItem) lines.get(i)).code.length() > 0)
        return true;
    return false;
  }

  public static boolean usesCodeB(Vector lines) {
    for (int i = 0; i < lines.size(); i++)
      if (((LineItem) lines.get(i)).codeB.length() > 0)
        return true;
    return false;
  }

  public static boolean usesClientCode(Vector lines) {
    for (int i = 0; i < lines.size(); i++)
      if (((LineItem) lines.get(i)).codeC.length() > 0)
        return true;
    return false;
  }

  /** Adds to a guide's details the discounts and surcharges of the invoice they come from. */
  public static void applyAdjustments(DispatchGuide guide, Vector details, Vector adjustments) {
    for (int i = 0; i < adjustments.size(); i++)
      details.add(((LineItem) adjustments.get(i)).copy());
  }

  // ---- as the dispatch-guide window fills its lines ----

  /** The price of the line in the quote it comes from (0: none). */
  public BigDecimal quotedPrice = BigDecimal.ZERO;
  /** The price of the product in its price list. */
  public BigDecimal listPrice = BigDecimal.ZERO;
  /** The price the line had where it came from (a product, a voucher). */
  public BigDecimal originalPrice = BigDecimal.ZERO;
  /** The net and gross unit prices of the purchase the line was copied from. */
  public BigDecimal sourceNetPrice = BigDecimal.ZERO, sourceGrossPrice = BigDecimal.ZERO;
  public BigDecimal surcharge = BigDecimal.ZERO;
  /** Stock the product has in the first lot found for it. */
  public BigDecimal availableStock = BigDecimal.ZERO;
  public String shortName = "";
  /** 1 for a sales note line that is not to be dispatched yet. */
  public int pendingFlag;
  /** Added by typing the product's code. */
  public boolean addedByCode;
  /** The sales note or order lines the line comes from (OrderRef). */
  public Vector orderRefs = new Vector();
  /** The product of the line and its stock per warehouse, as loaded for a stored guide. */
  public Product3 product;
  public Vector stockInfo = new Vector();

  /** Sets a named attribute (attributes holds {name, value} pairs), replacing its old value. */
  public void setAttribute(String name, String value) {
    for (int i = 0; i < attributes.size(); i++) {
      String[] a = (String[]) attributes.get(i);
      if (a[0].equals(name)) {
        a[1] = value;
        return;
      }
    }
    attributes.add(new String[] { name, value });
  }

  /** Brings the lines of a document in a foreign currency to pesos at the given exchange rate. */
  public static void applyRate(Vector lines, BigDecimal rate) {
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      l.unitPrice = l.unitPrice.multiply(rate).setScale(2, RoundingMode.HALF_UP);
      l.total = l.total.multiply(rate).setScale(0, RoundingMode.HALF_UP);
    }
  }

  /** Brings the prices of the lines from a foreign currency to the local one, at the rate given. */
  public static void applyExchangeRate(Vector lines, BigDecimal rate) {
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      l.unitPrice = l.unitPrice.multiply(rate);
      l.total = l.total.multiply(rate).setScale(0, RoundingMode.HALF_UP);
    }
  }
}
