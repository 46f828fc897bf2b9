/*
 * Stand-in for the maker's shared library class TextInputDialog (package reutil): a modal
 * one-line text input; the value is null when the user cancels. Written from its callers.
 */
package reutil;

import java.awt.Window;
import javax.swing.*;

public class TextInputDialog extends JDialog {
  private String value;

  public TextInputDialog(Window owner, boolean modal, String title, String initial) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JTextField field = new JTextField(initial == null ? "" : initial, 30);
    JPanel p = new JPanel(new java.awt.BorderLayout(4, 4));
    p.add(new JLabel(title), java.awt.BorderLayout.NORTH);
    p.add(field, java.awt.BorderLayout.CENTER);
    while (UtilI.runModal(this, p)) {
      String v = field.getText().trim();
      if (accepts(v)) { value = v; break; }
    }
  }

  /** Whether the typed value may be returned (warning the user when not). */
  boolean accepts(String v) {
    if (v.length() > 0) return true;
    UtilI.showWarning(this, "Ingrese un valor.");
    return false;
  }

  public String getValue() { return value; }
}
