// The tax treatment of a line: whether it is exempt of VAT (1) or taxed (0), and the additional
// taxes and withholdings that apply to it.
package facturacion.ent;

import java.util.Vector;

public class LineTax {
  public int exempt;
  public Vector additionalTaxes = new Vector();
  public Vector withholdings = new Vector();

  public LineTax() {
  }

  /** The treatment a product's tax data gives its lines. */
  public LineTax(ProductRecord product) {
    if (product != null)
      exempt = product.exempt;
  }

  /**
   * The treatment of a line of a product with the tax code the server gives (1: exempt of VAT, 0:
   * taxed) on a document of the type: exempt types make every line exempt.
   */
  public LineTax(int taxCode, int documentType) {
    exempt = taxCode == 1 || TipoDocumento.isExempt(documentType) ? 1 : 0;
  }

  public LineTax copy() {
    LineTax c = new LineTax();
    c.exempt = exempt;
    c.additionalTaxes = new Vector(additionalTaxes);
    c.withholdings = new Vector(withholdings);
    return c;
  }

  /** The line no longer carries VAT. */
  public void makeExempt() {
    exempt = 1;
  }
}
