/*
 * Forwards settled selection changes in an AuthorizerDialog's user table to its
 * updateAcceptButton, skipping the intermediate events sent while a selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AuthorizerSelectionListener
    implements ListSelectionListener {

  final AuthorizerDialog owner;

  AuthorizerSelectionListener(AuthorizerDialog owner) {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }
    owner.updateAcceptButton();
  }
}
