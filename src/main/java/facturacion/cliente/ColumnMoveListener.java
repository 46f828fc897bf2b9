/*
 * Listens to a table's column model and calls the SelectionImportDialog's syncPreviewWidths only when a column
 * is moved; every other column-model event, including resizing, is ignored.
 */
package facturacion.cliente;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnMoveListener implements TableColumnModelListener  {

	final SelectionImportDialog owner;

	ColumnMoveListener(SelectionImportDialog owner) {
		this.owner = owner;
	}
	public void columnAdded(TableColumnModelEvent e) { }
	public void columnRemoved(TableColumnModelEvent e) { }
	public void columnMarginChanged(ChangeEvent ce) { }
	public void columnMoved(TableColumnModelEvent e) { 
		this.owner.syncPreviewWidths();
	}
	public void columnSelectionChanged(ListSelectionEvent lse) { }
}
