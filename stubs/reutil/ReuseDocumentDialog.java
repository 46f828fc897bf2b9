/*
 * Stand-in for the maker's shared library class ReuseDocumentDialog (package reutil): asks whether a reused document replaces the current one or modifies it; neither when closed. Written from its callers.
 */
package reutil;

public class ReuseDocumentDialog {
  private final int choice;

  public ReuseDocumentDialog(java.awt.Window owner, boolean modal) {
    choice = javax.swing.JOptionPane.showOptionDialog(owner, "Reemplazar el documento o modificarlo?", "Documento", javax.swing.JOptionPane.DEFAULT_OPTION,
        javax.swing.JOptionPane.QUESTION_MESSAGE, null, new String[] {"Reemplazar", "Modificar", "Cancelar"}, null);
  }

  public boolean isReplace() { return choice == 0; }
  public boolean isModify() { return choice == 1; }
}
