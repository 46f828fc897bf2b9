/*
 * Filters a AuthorizerDialog's user table again whenever the text of its search field changes.
 */
package facturacion.cliente;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class AuthorizerSearchListener implements DocumentListener {

  final AuthorizerDialog owner;

  AuthorizerSearchListener(AuthorizerDialog owner) {
    this.owner = owner;
  }

  public void insertUpdate(DocumentEvent e) {
    owner.filterUsers();
  }

  public void removeUpdate(DocumentEvent e) {
    owner.filterUsers();
  }

  public void changedUpdate(DocumentEvent e) {
    owner.filterUsers();
  }
}
