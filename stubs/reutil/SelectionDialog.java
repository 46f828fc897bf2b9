/*
 * Stand-in for the maker's shared library class SelectionDialog (package reutil): a modal list to
 * pick one option, or several when preselected positions are given; nothing is chosen when the
 * user cancels. Written from its callers.
 */
package reutil;

import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.*;

public class SelectionDialog extends JDialog {
  private final Vector options;
  private int[] chosen;

  public SelectionDialog(Window owner, boolean modal, String title, Object[] options) { this(owner, modal, title, new Vector(Arrays.asList(options))); }
  public SelectionDialog(Window owner, boolean modal, String title, Vector options) { this(owner, modal, title, options, null); }
  /** With preselected positions the user may pick several. */
  public SelectionDialog(Window owner, boolean modal, String title, Vector options, int[] selected) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    this.options = options;
    JList list = new JList(options);
    list.setSelectionMode(selected == null ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    if (selected != null) list.setSelectedIndices(selected);
    else if (!options.isEmpty()) list.setSelectedIndex(0);
    JScrollPane sp = new JScrollPane(list);
    sp.setPreferredSize(new java.awt.Dimension(360, 220));
    if (UtilI.runModal(this, sp) && list.getSelectedIndices().length > 0) chosen = list.getSelectedIndices();
  }

  /** The chosen option, null if cancelled. */
  public Object getSelected() { return chosen == null ? null : options.get(chosen[0]); }
  public Object getSeleccion() { return getSelected(); }
  /** Its position, -1 if cancelled. */
  public int getSelectedIndex() { return chosen == null ? -1 : chosen[0]; }
  public int getIndice() { return getSelectedIndex(); }
  public int getResult() { return getSelectedIndex(); }
  public int[] getSelectedIndexes() { return chosen == null ? new int[0] : chosen; }
}
