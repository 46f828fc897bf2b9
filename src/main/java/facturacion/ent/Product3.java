// A product: code, name, unit, tax data, category, components, images and stock per warehouse.
// The KIND_ codes are the kinds of document line, and the static rules tell what a kind is.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;

public class Product3 {
  public Category category;
  public String code = "";
  public Vector componentes = new Vector();
  public String description = "";
  public int id;
  public Vector imagenes = new Vector();
  public String name = "";
  public BigDecimal percent = BigDecimal.ZERO;
  public BigDecimal precio = BigDecimal.ZERO;
  public Vector stocks = new Vector();
  public ProductRecord tax;
  public int type;
  public String unit = "";
  /** What the server keeps of a product besides: its cost, bar code and place in the warehouse, the
   *  classification and subcategory it is under, and its flags (inactive, carries stock, is sold). */
  public BigDecimal cost = BigDecimal.ZERO;
  public String barcode = "", location = "";
  public int classificationId = 1, subcategoryId, inactive, usesStock = 1, forSale = 1;
  /** 1: a line of it opens in the line editor as soon as it is added to a sale. */
  public int editOnAdd;
  /** 1: it may not be sold again from a purchase line. */
  public int locked;
  /** The day it was registered (the product list's 'Período Registro'). */
  public reutil.DateValue registered;
  /** Kinds of line. */
  public static final int KIND_PRODUCT = 0, KIND_SURCHARGE = 1, KIND_DISCOUNT = 2, KIND_TAX = 3,
      KIND_COMMISSION = 4, KIND_COMPONENT = 6, KIND_TEXT = 10, KIND_DESCRIPTION = 11;
  /** Kinds of product. */
  public static final int STOCK_PRODUCT = 0;

  public static boolean isProduct(int kind) { return kind == KIND_PRODUCT; }
  public static boolean isProductLine(int kind) { return isProduct(kind); }
  public static boolean esLineaProducto(int kind) { return isProduct(kind); }
  public static boolean isProductType(int kind) { return isProduct(kind); }
  /** Lines with a quantity and a price: products, and the services (kind 4) purchase documents take. */
  public static boolean isPriced(int kind) { return isProduct(kind) || kind == KIND_COMMISSION; }

  /** Numbered item rows: products and their components. */
  public static boolean isItem(int kind) { return kind == KIND_PRODUCT || kind == KIND_COMPONENT; }
  public static boolean isComponent(int kind) { return kind == KIND_COMPONENT; }
  public static boolean isAdjustment(int kind) { return kind == KIND_SURCHARGE || kind == KIND_DISCOUNT; }
  public static boolean esImpuesto(int kind) { return kind == KIND_TAX; }
  /** Taxes are shown by the breakdown, not as adjustment rows. */
  public static boolean isHiddenType(int kind) { return esImpuesto(kind); }
  /** Lines shown under the subtotal: discounts, surcharges and taxes. */
  public static boolean isSummaryType(int kind) { return isAdjustment(kind) || esImpuesto(kind); }
  /** Lines printed in the body of a document: everything but the summary lines. */
  public static boolean esImprimible(int kind) { return !isSummaryType(kind); }
  public static boolean isInformative(int kind) { return kind == KIND_TEXT || kind == KIND_DESCRIPTION; }
  public static boolean isStockType(int productType) { return productType == STOCK_PRODUCT; }

  /** Stock of the product in a warehouse. */
  public BigDecimal getStock(int warehouseId) {
    BigDecimal s = BigDecimal.ZERO;
    for (int i = 0; i < stocks.size(); i++) {
      WarehouseStock w = (WarehouseStock) stocks.get(i);
      if (w.warehouseId == warehouseId)
        s = s.add(w.quantity);
    }
    return s;
  }

  /** The product as a message names it: its code and name, cut to the given length. */
  public String describe(int length) {
    String s = code + " " + name;
    return s.length() > length ? s.substring(0, length) : s;
  }
}
