/*
 * Stand-in for the maker's shared library class InputDialog (package reutil): the one-line text
 * input, the same thing as TextInputDialog under another name. Written from its callers.
 */
package reutil;

import java.awt.Window;

public class InputDialog extends TextInputDialog {
  public InputDialog(Window owner, boolean modal, String title, String initial) { super(owner, modal, title, initial); }

  public String getTexto() { return getValue(); }
}
