// A line of payment details; the static lists are the kinds of payment and their names.
package facturacion.ent;

import java.math.BigDecimal;

public class LineaDetalle {
  public String descripcion = "";
  public BigDecimal quantity = BigDecimal.ZERO;
  public static final int[] codigosTipo = {1, 2, 3, 4, 5, 6};
  public static final String[] nombresTipo = {"Efectivo", "Cheque", "Tarjeta de Crédito", "Tarjeta de Débito", "Transferencia", "Otro"};
}
