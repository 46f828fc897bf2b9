/*
 * Stand-in for the maker's shared library class TextDialog (package reutil): a modal editor of a
 * multi-line text; the text is null when the user cancels. Written from its callers.
 */
package reutil;

import java.awt.Window;
import javax.swing.*;

public class TextDialog extends JDialog {
  private String text;

  /** encoded: the text comes and goes in its stored one-line form (Util.encodeText). */
  public TextDialog(Window owner, boolean modal, String title, String initial, int rows, boolean encoded) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JTextArea area = new JTextArea(encoded ? Util.decodeText(initial) : initial == null ? "" : initial, Math.max(rows, 3), 40);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    if (UtilI.runModal(this, new JScrollPane(area))) text = encoded ? Util.encodeText(area.getText()) : area.getText();
  }

  public String getText() { return text; }
  public String text() { return text; }
  public String getTexto() { return text; }
}
