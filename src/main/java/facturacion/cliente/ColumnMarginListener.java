/*
 * Listens to a table's column model and calls the ColumnTable's onColumnsResized when a column
 * margin changes or a column is moved; additions, removals and selection changes are ignored.
 */
package facturacion.cliente;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnMarginListener implements TableColumnModelListener {

	final ColumnTable owner;

	ColumnMarginListener(ColumnTable owner) {
		this.owner = owner;
	}
	public void columnAdded(TableColumnModelEvent e) { }
	public void columnRemoved(TableColumnModelEvent e) { }
	public void columnMarginChanged(ChangeEvent ce) { 
		this.owner.onColumnsResized();
	}
	public void columnMoved(TableColumnModelEvent e) { 
		this.owner.onColumnsResized();
	}
	public void columnSelectionChanged(ListSelectionEvent lse) { }

}
