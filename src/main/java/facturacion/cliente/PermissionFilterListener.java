/*
 * Applies a UserPermissionsDialog's filter again whenever the text of its filter field changes.
 */
package facturacion.cliente;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PermissionFilterListener implements DocumentListener {

	final UserPermissionsDialog owner;

	PermissionFilterListener(UserPermissionsDialog owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e) {
		owner.applyFilter();
	}

	public void removeUpdate(DocumentEvent e) {
		owner.applyFilter();
	}

	public void changedUpdate(DocumentEvent e) {
		owner.applyFilter();
	}
}
