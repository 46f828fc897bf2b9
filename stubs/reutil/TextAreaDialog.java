/*
 * Stand-in for the maker's shared library class TextAreaDialog (package reutil): the multi-line text
 * editor, the same thing as TextDialog under another name. Written from its callers.
 */
package reutil;

import java.awt.Window;

public class TextAreaDialog extends TextDialog {
  public TextAreaDialog(Window owner, boolean modal, String title, String initial, int rows, boolean encoded) {
    super(owner, modal, title, initial, rows, encoded);
  }
}
