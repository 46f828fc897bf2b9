/*
 * Updates the owning ClientDebtDialog's selected total and button states once a selection of the
 * debt table settles, ignoring intermediate adjusting events.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DebtSelectionListener implements ListSelectionListener {

  final ClientDebtDialog owner;

  DebtSelectionListener(ClientDebtDialog owner) {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) return;
    owner.updateTotalSelected();
    owner.updateButtonStates();
  }
}
