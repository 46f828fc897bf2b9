/*
 * Listens to a table's column model and calls the SelectionImportDialog's syncDataWidths when a column
 * margin changes or a column is moved; additions, removals and selection changes are ignored.
 */
package facturacion.cliente;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnMarginListener implements TableColumnModelListener {

	final SelectionImportDialog owner;

	ColumnMarginListener(SelectionImportDialog owner) {
		this.owner = owner;
	}
	public void columnAdded(TableColumnModelEvent e) { }
	public void columnRemoved(TableColumnModelEvent e) { }
	public void columnMarginChanged(ChangeEvent ce) { 
		this.owner.syncDataWidths();
	}
	public void columnMoved(TableColumnModelEvent e) { 
		this.owner.syncDataWidths();
	}
	public void columnSelectionChanged(ListSelectionEvent lse) { }

}
