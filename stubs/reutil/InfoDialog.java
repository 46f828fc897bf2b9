/*
 * Stand-in for the maker's shared library class InfoDialog (package reutil): a window with an
 * informative text. Written from its callers.
 */
package reutil;

import java.awt.Window;
import javax.swing.*;

public class InfoDialog extends JDialog {
  public InfoDialog(Window owner, boolean modal, String title, String text) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JTextArea a = new JTextArea(text, 12, 50);
    a.setEditable(false);
    a.setLineWrap(true);
    a.setWrapStyleWord(true);
    getContentPane().add(new JScrollPane(a));
    pack();
    UtilI.showWindow(this);
  }
}
