/*
 * Stand-in for the maker's shared library class DialogoTabla (package reutil): a window showing a
 * Table under a title, with an export to HTML. Written from its callers.
 */
package reutil;

import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.*;

public class DialogoTabla extends JDialog {
  /** note: an optional text under the title. */
  public DialogoTabla(Window owner, boolean modal, String title, String heading, String note, final Table table, int[] widths) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JTable view = new JTable();
    UtilI.fillTable(view, widths, table);
    JPanel top = new JPanel(new BorderLayout());
    top.add(new JLabel(heading == null ? "" : heading), BorderLayout.NORTH);
    if (note != null) top.add(new JLabel(note), BorderLayout.SOUTH);
    JButton export = new JButton("Exportar");
    export.addActionListener(e -> table.exportHtml(this, "tabla.html"));
    JPanel buttons = new JPanel();
    buttons.add(export);
    getContentPane().add(top, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(760, 460);
    UtilI.showWindow(this);
  }
}
