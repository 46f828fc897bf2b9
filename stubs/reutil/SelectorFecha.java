/*
 * Stand-in for the maker's shared library class SelectorFecha (package reutil): a modal date
 * chooser for the backup months; null when cancelled. Written from its callers.
 */
package reutil;

import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JSpinner;

public class SelectorFecha extends JDialog {
  private Fecha result;

  public SelectorFecha(Window owner, boolean modal, DateValue initial) {
    super(owner, "Fecha?", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JSpinner field = DatePickerDialog.spinner(initial);
    if (UtilI.runModal(this, field)) result = new Fecha(DatePickerDialog.value(field));
  }

  public Fecha getFecha() { return result; }
}
