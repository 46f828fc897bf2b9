/*
 * Notifies InventarioPanel once per finished table selection change by ignoring events that are
 * still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ThirdSelectionListener implements ListSelectionListener {

	final InventarioPanel outer;

	ThirdSelectionListener(InventarioPanel outer) {
		this.outer = outer;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Ignore extra messages.
		if (e.getValueIsAdjusting()) return;

		// Notify the panel.
		this.outer.onSelectionChanged();
	}
}
