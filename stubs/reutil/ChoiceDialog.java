/*
 * Stand-in for the maker's shared library class ChoiceDialog (package reutil): a modal question
 * with one button per option. Written from its callers.
 */
package reutil;

import java.awt.Window;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ChoiceDialog extends JDialog {
  private final int choice;

  public ChoiceDialog(Window owner, boolean modal, String title, Vector options) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    Object[] o = options.toArray();
    choice = JOptionPane.showOptionDialog(owner, title, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, o, o.length > 0 ? o[0] : null);
  }

  /** Position of the chosen option, -1 if the question was closed. */
  public int getChoice() { return choice; }
}
