// A line of payment details; the static lists are the kinds of payment and their names.
package facturacion.ent;

import java.math.BigDecimal;

public class LineaDetalle {
  public String descripcion = "";
  public BigDecimal quantity = BigDecimal.ZERO;
  /** The server's codes of these kinds of payment received (3 is a cheque dated later). */
  public static final int[] codigosTipo = {1, 2, 4, 5, 6, 9};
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

  /** A payment of another kind ("OT"): just its amount. */
  public void setAmount(java.math.BigDecimal amount) {
    type = "OT";
    this.amount = amount;
  }

  public void setCashAmount(java.math.BigDecimal amount) {
    type = "EF";
    this.amount = amount;
  }

  /** The whole amount in cash, as the exact-cash button pays it. */
  public void setAmount(long amount) {
    setCashAmount(new java.math.BigDecimal(amount));
  }

  /** A payment with a document (cheque or bank draft): the charge's bank data and amount. */
  public void setCharge(Charge charge) {
    setCharge("CH", charge);
  }

  public void setCardCharge(Charge charge) {
    setCharge("TC", charge);
  }

  /** A debit card payment. */
  public void setFrom(Charge charge) {
    setCharge("TD", charge);
  }

  public void setTransferCharge(Charge charge) {
    setCharge("TR", charge);
  }

  private void setCharge(String type, Charge charge) {
    this.type = type;
    document = charge;
    amount = charge.amount;
  }

  public boolean isCard() {
    return type.equals("TC") || type.equals("TD");
  }

  /** Paid by card alone: every payment is a card payment (mixed payments are split on saving). */
  public static boolean hasCardPayment(java.util.Vector payments) {
    for (int i = 0; i < payments.size(); i++)
      if (!((LineaDetalle) payments.get(i)).isCard())
        return false;
    return true;
  }

  /** No payment is a card payment. */
  public static boolean hasNoCardPayment(java.util.Vector payments) {
    for (int i = 0; i < payments.size(); i++)
      if (((LineaDetalle) payments.get(i)).isCard())
        return false;
    return true;
  }
}
