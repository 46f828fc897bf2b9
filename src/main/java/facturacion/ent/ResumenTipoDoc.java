// The totals of one document type in a sales book.
package facturacion.ent;

import java.math.BigDecimal;

public class ResumenTipoDoc {
  /** The server's key of the record. */
  public int id;
  public int anuladas;
  public int cantidad;
  public BigDecimal exento = BigDecimal.ZERO;
  public int idLibro;
  public BigDecimal iva = BigDecimal.ZERO;
  public BigDecimal neto = BigDecimal.ZERO;
  public int tipo;
  public BigDecimal total = BigDecimal.ZERO;
  /** Empties the totals; the type and the book are kept. */
  public void limpiar() {
    cantidad = 0;
    anuladas = 0;
    exento = BigDecimal.ZERO;
    neto = BigDecimal.ZERO;
    iva = BigDecimal.ZERO;
    total = BigDecimal.ZERO;
  }
}
