/*
 * Listens to the data table's column model and realigns preview widths after a column drag; margin
 * changes are ignored, so widths copied from the preview never bounce back.
 */
package facturacion.cliente;

class DataColumnListener implements javax.swing.event.TableColumnModelListener {

	final BulkInvoiceDialog owner;
	DataColumnListener(BulkInvoiceDialog owner) {
		this.owner = owner;
	}

	public void columnMarginChanged(javax.swing.event.ChangeEvent e) { }

	public void columnMoved(javax.swing.event.TableColumnModelEvent e) {
		owner.syncPreviewWidths();
	}

	public void columnRemoved(javax.swing.event.TableColumnModelEvent e) { }
	public void columnAdded(javax.swing.event.TableColumnModelEvent e) { }

	public void columnSelectionChanged(javax.swing.event.ListSelectionEvent E) { }

}
