/*
 * Passes completed list-selection changes to the SelectionImportDialog's updateButtons, skipping events
 * fired while the selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ColumnSelectionForwarder implements ListSelectionListener {

	final SelectionImportDialog owner;

	ColumnSelectionForwarder(SelectionImportDialog owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
		this.owner.updateButtons();
	}
}
