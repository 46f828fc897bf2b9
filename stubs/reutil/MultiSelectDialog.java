/*
 * Stand-in for the maker's shared library class MultiSelectDialog (package reutil): a modal list
 * of check boxes (name and description) to pick several options. Written from its callers.
 */
package reutil;

import java.awt.GridLayout;
import java.awt.Window;
import java.util.Vector;
import javax.swing.*;

public class MultiSelectDialog extends JDialog {
  private final String[] names;
  private final Vector chosen = new Vector();

  /** selected: the positions checked at the start. */
  public MultiSelectDialog(Window owner, boolean modal, String title, String[] names, String[] descriptions, Vector selected) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    this.names = names;
    JPanel p = new JPanel(new GridLayout(0, 1));
    JCheckBox[] boxes = new JCheckBox[names.length];
    for (int i = 0; i < names.length; i++) {
      boxes[i] = new JCheckBox(names[i] + (descriptions != null && i < descriptions.length ? " - " + descriptions[i] : ""), selected != null && selected.contains(i));
      p.add(boxes[i]);
    }
    if (UtilI.runModal(this, new JScrollPane(p)))
      for (int i = 0; i < boxes.length; i++) if (boxes[i].isSelected()) chosen.add(i);
  }

  /** Positions checked; empty if cancelled. */
  public Vector getSelectedIndices() { return chosen; }
  public String getSelectionText() {
    StringBuilder b = new StringBuilder();
    for (Object i : chosen) b.append(b.length() > 0 ? ", " : "").append(names[(Integer) i]);
    return b.toString();
  }
}
