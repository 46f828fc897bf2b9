/*
 * Refreshes the dialog's button states once a row selection change has settled, skipping
 * intermediate adjusting events.
 */
package facturacion.cliente;

class RowSelectionListener implements javax.swing.event.ListSelectionListener {

	final BulkInvoiceDialog owner;

	RowSelectionListener(BulkInvoiceDialog owner) {
		this.owner = owner;
	}

	public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
		if (evt.getValueIsAdjusting()) return;
		this.owner.updateButtonStates();
	}

}
