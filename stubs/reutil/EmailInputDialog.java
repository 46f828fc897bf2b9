/*
 * Stand-in for the maker's shared library class EmailInputDialog (package reutil): the one-line
 * input of an e-mail address, checked before it is returned. Written from its callers.
 */
package reutil;

import java.awt.Window;

public class EmailInputDialog extends TextInputDialog {
  public EmailInputDialog(Window owner, boolean modal) { this(owner, modal, ""); }
  public EmailInputDialog(Window owner, boolean modal, String email) { super(owner, modal, "E-mail?", email); }

  boolean accepts(String v) {
    if (NumberValidator.isValidEmail(v)) return true;
    UtilI.showWarning(this, "El e-mail no es correcto.");
    return false;
  }

  public String getEmail() { return getValue(); }
}
