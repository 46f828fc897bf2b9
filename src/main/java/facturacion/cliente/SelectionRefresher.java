/*
 * Keeps the owning list controller in step with a list's selection once the user finishes changing
 * it.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRefresher implements ListSelectionListener {

	final ListController owner;

	SelectionRefresher(ListController controller) {
		owner = controller;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Intermediate events during a drag are skipped, so the sync and refresh run once per
		// final selection.
		if (event.getValueIsAdjusting())
			return;
		owner.syncSelection();
		owner.refresh();
	}
}
