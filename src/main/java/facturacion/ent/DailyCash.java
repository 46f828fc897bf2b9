// The daily cash closing of a sales point: what came in today and on other days by each means
// of payment, advances and surpluses, deposits, the document ranges issued and their totals.
package facturacion.ent;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Holds one sales point's daily cash closing as plain counters. Payments are split by nine means
 * (cash, cheques, postdated cheques, credit cards, debit cards, transfers, bank drafts, cash
 * deposits, others) into four blocks: today, other days, advances and surpluses. Each getter sums
 * the nine means of one block. The has methods tell whether credit or debit notes appear in the
 * closing.
 */
public class DailyCash {
  public long advanceBankDrafts;
  public long advanceCash;
  public long advanceCashDeposits;
  public long advanceCheques;
  public long advanceCreditCards;
  public long advanceDebitCards;
  public long advanceOthers;
  public long advancePostdatedCheques;
  public long advanceTransfers;
  public String cardReceiptRange = "";
  public int closed;
  public String creditNoteRange = "";
  public long creditNotesTotal;
  public String debitNoteRange = "";
  public long debitNotesTotal;
  public int deductExpenses;
  public Vector deposits = new Vector();
  public String electronicCreditNoteRange = "";
  public String electronicDebitNoteRange = "";
  public String electronicExemptInvoiceRange = "";
  public String electronicExemptReceiptRange = "";
  public String electronicInvoiceRange = "";
  public String electronicReceiptRange = "";
  public String exemptInvoiceRange = "";
  public String exemptReceiptRange = "";
  /**
   * The only BigDecimal amount here; the other money fields are whole longs, and no getter adds
   * this one in.
   */
  public BigDecimal initialAmount = BigDecimal.ZERO;
  public int invoiceCount;
  public String invoiceRange = "";
  public long invoicesTotal;
  public String observations = "";
  public long otherDaysBankDrafts;
  public long otherDaysCash;
  public long otherDaysCashDeposits;
  public long otherDaysCheques;
  public long otherDaysCreditCards;
  public long otherDaysDebitCards;
  public long otherDaysOthers;
  public long otherDaysPostdatedCheques;
  public long otherDaysTransfers;
  public long portfolioCheques;
  public int receiptCount;
  public String receiptRange = "";
  public long receiptsTotal;
  public long surplusBankDrafts;
  public long surplusCash;
  public long surplusCashDeposits;
  public long surplusCheques;
  public long surplusCreditCards;
  public long surplusDebitCards;
  public long surplusOthers;
  public long surplusPostdatedCheques;
  public long surplusTransfers;
  public long todayBankDrafts;
  public long todayCash;
  public long todayCashDeposits;
  public long todayCheques;
  public long todayCreditCards;
  public long todayDebitCards;
  public long todayOthers;
  public long todayPostdatedCheques;
  public long todayTransfers;
  /**
   * Enters none of the four block sums.
   */
  public long unassignedFactoringPayments;
  /**
   * Sums the nine today fields, postdated cheques counted alongside ordinary ones; todayCash 50000
   * and todayCheques 20000, the rest zero, give 70000.
   */
  public long getTodayPayments() {
    return todayCash + todayCheques + todayPostdatedCheques + todayCreditCards + todayDebitCards
        + todayTransfers + todayBankDrafts + todayCashDeposits + todayOthers;
  }
  /**
   * The same nine-way sum over the otherDays fields only.
   */
  public long getOtherDaysPayments() {
    return otherDaysCash + otherDaysCheques + otherDaysPostdatedCheques + otherDaysCreditCards
        + otherDaysDebitCards + otherDaysTransfers + otherDaysBankDrafts + otherDaysCashDeposits + otherDaysOthers;
  }
  /**
   * The same nine-way sum over the advance fields.
   */
  public long getAdvancesTotal() {
    return advanceCash + advanceCheques + advancePostdatedCheques + advanceCreditCards + advanceDebitCards
        + advanceTransfers + advanceBankDrafts + advanceCashDeposits + advanceOthers;
  }
  /**
   * The same nine-way sum over the surplus fields.
   */
  public long getSurplusTotal() {
    return surplusCash + surplusCheques + surplusPostdatedCheques + surplusCreditCards + surplusDebitCards
        + surplusTransfers + surplusBankDrafts + surplusCashDeposits + surplusOthers;
  }
  /**
   * True when the total is not zero (negative counts too) or when either the paper or the
   * electronic range text is non-empty, so a range with a zero total still counts; a fresh
   * closing, with empty ranges and zero total, answers false.
   */
  public boolean hasCreditNotes() { return creditNotesTotal != 0 || creditNoteRange.length() > 0 || electronicCreditNoteRange.length() > 0; }
  /**
   * The same test as hasCreditNotes, over the debit note total and ranges.
   */
  public boolean hasDebitNotes() { return debitNotesTotal != 0 || debitNoteRange.length() > 0 || electronicDebitNoteRange.length() > 0; }
}
