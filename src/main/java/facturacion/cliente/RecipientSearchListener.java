/*
 * Filters a RecipientDialog's user table again whenever the text of its search field changes.
 */
package facturacion.cliente;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RecipientSearchListener implements DocumentListener {

  final RecipientDialog owner;

  RecipientSearchListener(RecipientDialog owner) {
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
