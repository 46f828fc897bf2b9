/*
 * Stand-in for the maker's shared library class FooterItemsDialog (package reutil): a modal
 * editor of a list of Annotation pairs (label and content, or name and position); the list is
 * null when the user cancels. Written from its callers.
 */
package reutil;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Vector;
import javax.swing.*;
import javax.swing.table.DefaultTableModel;

public class FooterItemsDialog extends JDialog {
  private Vector items;

  public FooterItemsDialog(Window owner, boolean modal, Vector initial) {
    this(owner, modal, initial, new String[] {"Etiqueta", "Contenido"}, new boolean[] {false, true});
  }
  /** emptyAllowed: per column, whether a row may leave it empty. */
  public FooterItemsDialog(Window owner, boolean modal, Vector initial, String[] headers, final boolean[] emptyAllowed) {
    super(owner, "Ítems", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    final DefaultTableModel model = new DefaultTableModel(headers, 0);
    if (initial != null) for (Object o : initial) { Annotation a = (Annotation) o; model.addRow(new Object[] {a.label, a.content}); }
    final JTable table = new JTable(model);
    JButton add = new JButton("Agregar"), remove = new JButton("Quitar");
    add.addActionListener(e -> model.addRow(new Object[] {"", ""}));
    remove.addActionListener(e -> { if (table.getSelectedRow() >= 0) model.removeRow(table.getSelectedRow()); });
    JPanel p = new JPanel(new BorderLayout());
    JScrollPane sp = new JScrollPane(table);
    sp.setPreferredSize(new java.awt.Dimension(420, 200));
    p.add(sp, BorderLayout.CENTER);
    JPanel b = new JPanel();
    b.add(add);
    b.add(remove);
    p.add(b, BorderLayout.SOUTH);
    while (UtilI.runModal(this, p)) {
      if (table.isEditing()) table.getCellEditor().stopCellEditing();
      Vector v = new Vector();
      String missing = null;
      for (int r = 0; r < model.getRowCount(); r++) {
        String l = ("" + Table.nz(model.getValueAt(r, 0))).trim(), c = ("" + Table.nz(model.getValueAt(r, 1))).trim();
        if (l.isEmpty() && !emptyAllowed[0] || c.isEmpty() && !emptyAllowed[1]) missing = headers[l.isEmpty() && !emptyAllowed[0] ? 0 : 1];
        v.add(new Annotation(l, c));
      }
      if (missing == null) { items = v; break; }
      UtilI.showWarning(this, "Indique " + missing + " en todas las filas.");
    }
  }

  public Vector getItems() { return items; }
  public Vector getResult() { return getItems(); }
}
