// A line of payment details; the static lists are the kinds of payment and their names.
package facturacion.ent;

import java.math.BigDecimal;

public class LineaDetalle {
  public String descripcion = "";
  public BigDecimal quantity = BigDecimal.ZERO;
  public static final int[] codigosTipo = {1, 2, 3, 4, 5, 6};
  public static final String[] nombresTipo = {"Efectivo", "Cheque", "Tarjeta de Crédito", "Tarjeta de Débito", "Transferencia", "Otro"};

  // As a payment of a document: its kind (EF cash, CH cheque, TC and TD credit and debit card, TR
  // transfer, OT other), amount, the charge behind it (bank, account, document), the date and
  // client it is registered with, and its parts.
  public int id;
  public String type = "";
  public java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
  public Charge document;
  public String comment = "";
  public reutil.DateValue date;
  public int clientId;
  public java.util.Vector subDetails = new java.util.Vector();

  public void setAmount(java.math.BigDecimal amount) {
    this.amount = amount;
  }

  public void setCashAmount(java.math.BigDecimal amount) {
    type = "EF";
    this.amount = amount;
  }

  public boolean isCard() {
    return type.equals("TC") || type.equals("TD");
  }

  public static boolean hasCardPayment(java.util.Vector payments) {
    for (int i = 0; i < payments.size(); i++)
      if (((LineaDetalle) payments.get(i)).isCard())
        return true;
    return false;
  }

  public static boolean hasNoCardPayment(java.util.Vector payments) {
    for (int i = 0; i < payments.size(); i++)
      if (!((LineaDetalle) payments.get(i)).isCard())
        return true;
    return false;
  }
}
