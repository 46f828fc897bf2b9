/*
 * Keeps the dialog's Accept button in step with the table selection, acting only once a change is
 * no longer adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class BalanceSelectionListener implements
		ListSelectionListener {
	final BalanceSelectionDialog owner;

	BalanceSelectionListener(BalanceSelectionDialog owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent evt) {
		if (evt.getValueIsAdjusting()) {
			return;
		}
		owner.updateButtons();
	}
}
