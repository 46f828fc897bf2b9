/*
 * Builds documents and lines by hand and checks the sums the entity classes work out from them:
 * subtotal, net, exempt, VAT, total, line totals and additional taxes grouped by tax. line() makes
 * a one-unit line whose price is its total, so each line adds its given amount unchanged.
 */
package facturacion.ent;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Vector;

import org.junit.Test;

/** Totals of documents, worked out from their lines. */
public class DocumentTotalsTest {

  static LineItem line(int kind, String total, boolean exempt) {
    LineItem l = new LineItem();
    l.kind = kind;
    l.total = new BigDecimal(total);
    l.unitPrice = l.total;
    l.quantity = BigDecimal.ONE;
    l.tax.exempt = exempt ? 1 : 0;
    return l;
  }

  @Test
  public void invoiceTotalsSplitNetAndExemptAndApplyDiscountsAndVat() {
    Invoice2 d = new Invoice2();
    d.addLine(line(Product3.KIND_PRODUCT, "10000", false));
    d.addLine(line(Product3.KIND_PRODUCT, "2500", true));
    d.addLine(line(Product3.KIND_DISCOUNT, "-1000", false));
    d.addLine(line(Product3.KIND_TEXT, "0", false));
    assertEquals(new BigDecimal("12500"), d.getSubtotal());
    assertEquals(0, new BigDecimal("9000").compareTo(d.totals.net));
    assertEquals(0, new BigDecimal("2500").compareTo(d.totals.exempt));
    assertEquals(0, new BigDecimal("1710").compareTo(d.totals.iva));
    assertEquals(0, new BigDecimal("13210").compareTo(d.totals.total));
    assertTrue(d.hasExemptItems() && d.hasNetItems() && d.tieneAjustes());
    d.removeLine(2);
    assertEquals(0, new BigDecimal("14400").compareTo(d.totals.total));
  }

  @Test
  public void lineTotalTakesVatOutOfGrossPricesAndTheDiscountOff() {
    LineItem l = new LineItem();
    l.quantity = new BigDecimal(2);
    l.unitPrice = new BigDecimal("1190");
    l.discountPercent = new BigDecimal(10);
    l.calculate(0, 1, new BigDecimal(19));
    assertEquals(new BigDecimal("1800"), l.total);
    l.discountMode = LineItem.AMOUNT_DISCOUNT;
    l.discountAmount = new BigDecimal("300");
    l.calculate(0, 0, new BigDecimal(19));
    assertEquals(new BigDecimal("2080"), l.total);
    assertTrue(LineItem.hasAmountDiscount(new Vector(java.util.List.of(l))));
  }

  @Test
  public void additionalTaxesAreGroupedByTax() {
    ImpuestoEntidad ila = new ImpuestoEntidad();
    ila.name = "ILA";
    ila.rate = new BigDecimal("10");
    LineItem l1 = line(Product3.KIND_PRODUCT, "1000", false), l2 = line(Product3.KIND_PRODUCT, "2005", false);
    l1.tax.additionalTaxes.add(new AdditionalTax(ila));
    l2.tax.additionalTaxes.add(new AdditionalTax(ila));
    Vector rows = DesgloseImpuesto.calculate(null, new Vector(java.util.List.of(l1, l2)), Integer.valueOf(0), new BigDecimal(19));
    assertEquals(1, rows.size());
    assertEquals(new BigDecimal("301"), ((DesgloseImpuesto) rows.get(0)).amount);
  }
}
