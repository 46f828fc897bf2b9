// The price list used for a document type.
package facturacion.ent;

public class PriceListConfig {
  public int documentType;
  public PriceList priceList;
}
