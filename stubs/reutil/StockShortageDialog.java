/*
 * Stand-in for the maker's shared library class StockShortageDialog (package reutil): a modal
 * notice with the list of missing stock. Written from its callers.
 */
package reutil;

import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.*;

public class StockShortageDialog extends JDialog {
  public StockShortageDialog(Window owner, boolean modal, String title, String text, String closing, Table missing, int[] widths) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JTable view = new JTable();
    UtilI.fillTable(view, widths, missing, 600);
    JPanel p = new JPanel(new BorderLayout(6, 6));
    p.add(new JLabel(text), BorderLayout.NORTH);
    JScrollPane sp = new JScrollPane(view);
    sp.setPreferredSize(new java.awt.Dimension(620, 220));
    p.add(sp, BorderLayout.CENTER);
    p.add(new JLabel(closing), BorderLayout.SOUTH);
    JOptionPane.showMessageDialog(owner, p, title, JOptionPane.WARNING_MESSAGE);
  }
}
