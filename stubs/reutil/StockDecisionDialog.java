/*
 * Stand-in for the maker's shared library class StockDecisionDialog (package reutil): shows a
 * document's lines and the stock they already moved, and asks what to do. Written from its
 * callers.
 */
package reutil;

import java.awt.GridLayout;
import java.awt.Window;
import javax.swing.*;

public class StockDecisionDialog extends JDialog {
  public static final int CANCEL = -1, MOVE_WITH_GUIDE = 0, DO_NOT_MOVE = 1;
  private final int choice;

  public StockDecisionDialog(Window owner, boolean modal, String title, String linesTitle, String stockTitle, String question,
      Table lines, Table stock, int[] linesWidths, int[] stockWidths) {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JPanel p = new JPanel(new GridLayout(0, 1, 4, 4));
    p.add(new JLabel(linesTitle));
    p.add(scroll(lines, linesWidths));
    p.add(new JLabel(stockTitle));
    p.add(scroll(stock, stockWidths));
    p.add(new JLabel(question));
    choice = JOptionPane.showOptionDialog(owner, p, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
        new String[] {"Mover stock con la guía", "No mover stock", "Cancelar"}, null);
  }

  private static JScrollPane scroll(Table t, int[] widths) {
    JTable view = new JTable();
    UtilI.fillTable(view, widths, t, 600);
    JScrollPane sp = new JScrollPane(view);
    sp.setPreferredSize(new java.awt.Dimension(620, 140));
    return sp;
  }

  /** MOVE_WITH_GUIDE, DO_NOT_MOVE, or CANCEL. */
  public int getChoice() { return choice == 0 ? MOVE_WITH_GUIDE : choice == 1 ? DO_NOT_MOVE : CANCEL; }
}
