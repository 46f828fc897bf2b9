/*
 * Stand-in for the maker's shared library class ConfirmChoice (package reutil): asks whether the current document is annulled or kept; neither when the question is closed. Written from its callers.
 */
package reutil;

public class ConfirmChoice {
  private final int choice;

  public ConfirmChoice(java.awt.Window owner, boolean modal) {
    choice = javax.swing.JOptionPane.showOptionDialog(owner, "Qué hacer con el documento actual?", "Documento", javax.swing.JOptionPane.DEFAULT_OPTION,
        javax.swing.JOptionPane.QUESTION_MESSAGE, null, new String[] {"Anular", "Mantener", "Cancelar"}, null);
  }

  public boolean isAnnul() { return choice == 0; }
  public boolean isKeep() { return choice == 1; }
}
