/*
 * Forwards settled selection changes in a RecipientDialog's user table to its
 * updateAcceptButton, skipping the intermediate events sent while a selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RecipientSelectionListener
    implements ListSelectionListener {

  final RecipientDialog owner;

  RecipientSelectionListener(RecipientDialog owner) {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }
    owner.updateAcceptButton();
  }
}
