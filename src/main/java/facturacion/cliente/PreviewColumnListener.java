/*
 * Listens to the preview header's column model and, whenever a header is resized or dragged,
 * copies the preview widths onto the data table so both stay aligned.
 */
package facturacion.cliente;

class PreviewColumnListener implements javax.swing.event.TableColumnModelListener {

	final BulkInvoiceDialog owner;

	PreviewColumnListener(BulkInvoiceDialog owner) {
		this.owner = owner;
	}

	public void columnMarginChanged(javax.swing.event.ChangeEvent e) {
		this.owner.syncDataWidths();
	}

	public void columnMoved(javax.swing.event.TableColumnModelEvent e) {
		this.owner.syncDataWidths();
	}

	public void columnRemoved(javax.swing.event.TableColumnModelEvent e) { }
	public void columnAdded(javax.swing.event.TableColumnModelEvent e) { }

	public void columnSelectionChanged(javax.swing.event.ListSelectionEvent E) { }

}
