/*
 * Refreshes a UserPermissionsDialog's enabled controls once a selection in one of its tables or
 * lists settles, skipping the events sent while the selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PermissionsTableSelectionListener implements ListSelectionListener {

	final UserPermissionsDialog owner;

	PermissionsTableSelectionListener(UserPermissionsDialog owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		owner.refreshEnabledState();
	}
}
