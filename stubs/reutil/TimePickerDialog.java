/*
 * Stand-in for the maker's shared library class TimePickerDialog (package reutil): a modal
 * dialog to pick an hour and minute; null when cancelled. Written from its callers.
 */
package reutil;

import java.awt.Window;
import java.util.Date;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class TimePickerDialog extends JDialog {
  private TimeOfDay result;

  public TimePickerDialog(Window owner, boolean modal) {
    super(owner, "Hora?", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JSpinner field = new JSpinner(new SpinnerDateModel());
    field.setEditor(new JSpinner.DateEditor(field, "HH:mm"));
    if (UtilI.runModal(this, field)) {
      java.time.LocalTime t = ((Date) field.getValue()).toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalTime();
      result = new TimeOfDay(t.getHour(), t.getMinute());
    }
  }

  public TimeOfDay getSelectedTime() { return result; }
}
