// A payment condition: days to pay, description and the tax that goes with it. NONE is the
// empty condition.
package facturacion.ent;

public class ExemptTerm {
  public int days;
  public String description = "";
  public int id;
  public int taxId;
  public static final ExemptTerm NONE = new ExemptTerm();
  /** 1: a client with this condition may go over its credit without paying part first. */
  public int skipCreditCheck;

  /** The condition of the list with this id, or null. */
  public static ExemptTerm find(java.util.Vector conditions, int id) {
    for (int i = 0; i < conditions.size(); i++)
      if (((ExemptTerm) conditions.get(i)).id == id)
        return (ExemptTerm) conditions.get(i);
    return null;
  }
  /** The code of the term's cashier, and its instalments and their interval in days. */
  public String code = "";
  public int installments, interval;
}
