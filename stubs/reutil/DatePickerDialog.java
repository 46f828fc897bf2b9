/*
 * Stand-in for the maker's shared library class DatePickerDialog (package reutil): a small modal
 * dialog to pick one date; the choice is null when the user cancels. Written from its callers.
 */
package reutil;

import java.awt.Window;
import java.time.ZoneId;
import java.util.Date;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DatePickerDialog extends JDialog {
  private DateValue result, initial;

  public DatePickerDialog(Window owner, boolean modal) { this(owner, modal, "Fecha?", null); }
  /** initial: a DateValue or a date text (dd-MM-yyyy); anything else starts at today. */
  public DatePickerDialog(Window owner, boolean modal, Object initial) { this(owner, modal, "Fecha?", initial); }
  public DatePickerDialog(Window owner, boolean modal, String title, Object initial) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JSpinner field = spinner(initial);
    this.initial = value(field);
    if (UtilI.runModal(this, field)) result = value(field);
  }

  static JSpinner spinner(Object initial) {
    DateValue d = new DateValue();
    if (initial instanceof DateValue) d = (DateValue) initial;
    else if (initial != null) try { d = new DateValue("" + initial); } catch (IllegalArgumentException e) { }
    JSpinner s = new JSpinner(new SpinnerDateModel(Date.from(d.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant()), null, null, java.util.Calendar.DAY_OF_MONTH));
    s.setEditor(new JSpinner.DateEditor(s, "dd-MM-yyyy"));
    return s;
  }
  static DateValue value(JSpinner s) {
    try { s.commitEdit(); } catch (java.text.ParseException e) { }
    return new DateValue(((Date) s.getValue()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
  }

  /** The chosen date, null if cancelled. */
  public DateValue getSelectedDate() { return result; }
  public DateValue getDate() { return getSelectedDate(); }
  public DateValue getFecha() { return getSelectedDate(); }
  public DateValue getResult() { return getSelectedDate(); }
  public DateValue getSelected() { return getSelectedDate(); }
  public DateValue seleccion() { return getSelectedDate(); }
  /** A date was chosen and it is not the one the picker started at. */
  public boolean isChanged() { return result != null && !result.equals(initial); }
}
