// A product as read from an import file, before it is saved.
package facturacion.ent;

import java.math.BigDecimal;

/**
 * Carries one product row from an import file as public fields. Category, subcategory, supplier,
 * unit, warehouse and additional tax are plain strings. Cost, price, stock and kilos are
 * BigDecimal values that start at zero, and each instance gets its own new Exemption.
 */
public class Product2 {
  public String additionalTax = "";
  public String barcode = "";
  public String category = "";
  public String code = "";
  public BigDecimal cost = BigDecimal.ZERO;
  public String description = "";
  public Exemption exemption = new Exemption();
  public int id;
  public int inventoriable;
  public BigDecimal kilos = BigDecimal.ZERO;
  public String location = "";
  public BigDecimal price = BigDecimal.ZERO;
  public BigDecimal stock = BigDecimal.ZERO;
  public String subcategory = "";
  public String supplier = "";
  public String unit = "";
  public String warehouse = "";
}
