/*
 * Stand-in for the maker's shared library class VObtTextoRico (package reutil): a modal editor of
 * a rich text (bold, italic, underline), kept as HTML; null when the user cancels. Written from
 * its callers.
 */
package reutil;

import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.*;
import javax.swing.text.StyledEditorKit;

public class VObtTextoRico extends JDialog {
  private String text;

  public VObtTextoRico(Window owner, boolean modal, String initial) {
    super(owner, "Texto", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JTextPane pane = new JTextPane();
    pane.setContentType("text/html");
    UtilI.setRichText(pane, initial);
    JToolBar bar = new JToolBar();
    bar.add(new StyledEditorKit.BoldAction()).setText("N");
    bar.add(new StyledEditorKit.ItalicAction()).setText("C");
    bar.add(new StyledEditorKit.UnderlineAction()).setText("S");
    JPanel p = new JPanel(new BorderLayout());
    p.add(bar, BorderLayout.NORTH);
    JScrollPane sp = new JScrollPane(pane);
    sp.setPreferredSize(new java.awt.Dimension(520, 320));
    p.add(sp, BorderLayout.CENTER);
    if (UtilI.runModal(this, p)) text = pane.getText();
  }

  public String getRichText() { return text; }
}
