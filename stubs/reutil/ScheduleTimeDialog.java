/*
 * Stand-in for the maker's shared library class ScheduleTimeDialog (package reutil): a modal
 * dialog to pick a weekday and hour; null when cancelled. Written from its callers.
 */
package reutil;

import java.awt.Window;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ScheduleTimeDialog extends JDialog {
  private ScheduleTime result;

  public ScheduleTimeDialog(Window owner, boolean modal) { this(owner, modal, 1, 9); }
  public ScheduleTimeDialog(Window owner, boolean modal, int day, int hour) {
    super(owner, "Día y hora", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JComboBox days = new JComboBox(Util.DAY_NAMES);
    days.setSelectedIndex(day);
    JSpinner hours = new JSpinner(new SpinnerNumberModel(hour, 0, 23, 1));
    JPanel p = new JPanel();
    p.add(days);
    p.add(hours);
    if (UtilI.runModal(this, p)) result = new ScheduleTime(days.getSelectedIndex(), (Integer) hours.getValue());
  }

  public ScheduleTime getSchedule() { return result; }
}
