// The totals of a document: net (taxed) and exempt amounts, discounts and surcharges, VAT at its
// rate, other taxes and withholdings, and the total.
package facturacion.ent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

public class Totals {
  public BigDecimal net = BigDecimal.ZERO;
  public BigDecimal exempt = BigDecimal.ZERO;
  public BigDecimal discounts = BigDecimal.ZERO;
  public BigDecimal charges = BigDecimal.ZERO;
  public BigDecimal globalDiscount = BigDecimal.ZERO;
  public BigDecimal globalCharge = BigDecimal.ZERO;
  /** VAT rate, in percent. */
  public BigDecimal ivaRate = new BigDecimal(19);
  public BigDecimal iva = BigDecimal.ZERO;
  public BigDecimal ivaWithheld = BigDecimal.ZERO;
  public BigDecimal extraTax = BigDecimal.ZERO;
  public BigDecimal specificTaxes = BigDecimal.ZERO;
  public BigDecimal total = BigDecimal.ZERO;
  public BigDecimal minimumAmount = BigDecimal.ZERO;
  public BigDecimal amountA = BigDecimal.ZERO;
  public BigDecimal amountB = BigDecimal.ZERO;
  public int deduction;
  public int ivaDeduction;
  public int paymentType;
  public Vector taxDetail = new Vector();

  /** Discounts or surcharges change the amounts under the subtotal. */
  public boolean hasAdjustments() {
    return discounts.signum() != 0 || charges.signum() != 0 || globalDiscount.signum() != 0 || globalCharge.signum() != 0;
  }

  /** A subtotal line is printed only when something stands between it and the net. */
  public boolean showsSubtotal() {
    return hasAdjustments();
  }

  /**
   * The VAT of the goods ("especies") among the lines, leaving out commissions: the net of the
   * taxed product lines at ivaRate, rounded to the peso. In modoIva 1 the prices already include
   * VAT, so the VAT is the part of the gross amount that is tax.
   */
  public long calcularIvaEspecies(Vector lines, int modoIva) {
    BigDecimal base = BigDecimal.ZERO;
    for (int i = 0; i < lines.size(); i++) {
      LineItem l = (LineItem) lines.get(i);
      if (Product3.isProduct(l.kind) && !l.isExempt())
        base = base.add(l.total);
    }
    BigDecimal hundred = new BigDecimal(100);
    BigDecimal vat = modoIva == 1
        ? base.multiply(ivaRate).divide(hundred.add(ivaRate), 0, RoundingMode.HALF_UP)
        : base.multiply(ivaRate).divide(hundred, 0, RoundingMode.HALF_UP);
    return vat.longValue();
  }
}
