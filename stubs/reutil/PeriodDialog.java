/*
 * Stand-in for the maker's shared library class PeriodDialog (package reutil): a small modal
 * dialog to pick a period (from, to); the choice is null when the user cancels. Written from
 * its callers.
 */
package reutil;

import java.awt.GridLayout;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class PeriodDialog extends JDialog {
  private DateRange result;

  public PeriodDialog(Window owner, Boolean modal) { this(owner, modal, (DateRange) null); }
  public PeriodDialog(Window owner, Boolean modal, String title) { this(owner, modal, (DateRange) null); setTitle(title); }
  public PeriodDialog(Window owner, Boolean modal, DateValue from, DateValue to) {
    this(owner, modal, from == null || to == null ? null : new DateRange(from, to));
  }
  /** The dialog is modal unless modal is false; it starts at the given period, else today. */
  public PeriodDialog(Window owner, Boolean modal, DateRange initial) {
    super(owner, "Período", Boolean.FALSE.equals(modal) ? ModalityType.MODELESS : ModalityType.APPLICATION_MODAL);
    JSpinner from = DatePickerDialog.spinner(initial == null ? null : initial.from);
    JSpinner to = DatePickerDialog.spinner(initial == null ? null : initial.to);
    JPanel p = new JPanel(new GridLayout(2, 2, 6, 6));
    p.add(new JLabel("Desde:"));
    p.add(from);
    p.add(new JLabel("Hasta:"));
    p.add(to);
    while (UtilI.runModal(this, p)) {
      DateValue f = DatePickerDialog.value(from), t = DatePickerDialog.value(to);
      if (f.compareDate(t) <= 0) { result = new DateRange(f, t); break; }
      UtilI.showWarning(this, "La fecha inicial no puede ser posterior a la final.");
    }
  }

  /** The chosen period, null if cancelled. */
  public DateRange getPeriod() { return result; }
  public DateRange getPeriodo() { return getPeriod(); }
  public DateRange getResult() { return getPeriod(); }
  public DateRange getSelected() { return getPeriod(); }
  public DateRange getSelection() { return getPeriod(); }
  public DateRange getRango() { return getPeriod(); }
}
