// One row of the breakdown of the additional taxes of a document (ILA, specific taxes, ...): the
// tax, its rate (and the part of it that is a base rate) and the amount it comes to over the lines.
package facturacion.ent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

public class DesgloseImpuesto {
  public String name = "";
  public int type;
  /** Rate in percent; baseRate is the fixed part of it for taxes with a base and a variable rate. */
  public BigDecimal rate = BigDecimal.ZERO;
  public BigDecimal baseRate = BigDecimal.ZERO;
  public BigDecimal amount = BigDecimal.ZERO;

  /**
   * The additional taxes of the lines, one row per tax: tax lines count as they are, and each
   * additional tax of a product line adds its fixed amount, or its rate on the line's total. When
   * the prices include VAT (mode 1) the line's total is first brought to net at the VAT rate given.
   * Amounts are rounded to the peso. The first argument (currency or language of the caller) does
   * not change the amounts.
   */
  public static Vector calculate(Object context, Vector lines, Object mode, Object ivaRate) {
    Vector rows = new Vector();
    BigDecimal hundred = new BigDecimal(100);
    boolean gross = mode instanceof Number && ((Number) mode).intValue() == 1;
    BigDecimal vat = ivaRate instanceof BigDecimal ? (BigDecimal) ivaRate : BigDecimal.ZERO;
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (Product3.esImpuesto(l.kind)) {
        add(rows, l.description, 0, l.percent, BigDecimal.ZERO, l.total);
        continue;
      }
      if (!Product3.isProduct(l.kind))
        continue;
      BigDecimal base = gross ? l.total.multiply(hundred).divide(hundred.add(vat), 6, RoundingMode.HALF_UP) : l.total;
      for (int k = 0; k < l.tax.additionalTaxes.size(); k++) {
        AdditionalTax t = (AdditionalTax) l.tax.additionalTaxes.get(k);
        BigDecimal amount = t.fixed == 1 ? t.amount : base.multiply(t.rate).divide(hundred, 6, RoundingMode.HALF_UP);
        add(rows, t.name, t.type, t.rate, BigDecimal.ZERO, amount);
      }
    }
    for (int i = 0; i < rows.size(); i++) {
      DesgloseImpuesto d = (DesgloseImpuesto) rows.get(i);
      d.amount = d.amount.setScale(0, RoundingMode.HALF_UP);
    }
    return rows;
  }

  static void add(Vector rows, String name, int type, BigDecimal rate, BigDecimal baseRate, BigDecimal amount) {
    for (int i = 0; i < rows.size(); i++) {
      DesgloseImpuesto d = (DesgloseImpuesto) rows.get(i);
      if (d.name.equals(name) && d.rate.compareTo(rate) == 0) {
        d.amount = d.amount.add(amount);
        return;
      }
    }
    DesgloseImpuesto d = new DesgloseImpuesto();
    d.name = name;
    d.type = type;
    d.rate = rate;
    d.baseRate = baseRate;
    d.amount = amount;
    rows.add(d);
  }

  public static Vector calcular(Object context, Vector lines, Object mode, Object ivaRate) { return calculate(context, lines, mode, ivaRate); }
  public static Vector compute(Object context, Vector lines, Object mode, Object ivaRate) { return calculate(context, lines, mode, ivaRate); }
  public static Vector build(Object context, Vector lines, Object mode, Object ivaRate) { return calculate(context, lines, mode, ivaRate); }
  public static Vector breakdown(Object context, Vector lines, Object mode, Object ivaRate) { return calculate(context, lines, mode, ivaRate); }
}
