/*
 * Listens to a table column model and asks its SelectionImportDialog owner to resync the data
 * column widths whenever a column is resized or moved. Additions, removals and column selection
 * changes do nothing.
 */
package facturacion.cliente;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnasImportListener implements TableColumnModelListener {
  final SelectionImportDialog owner;

  ColumnasImportListener(SelectionImportDialog dialogo){
    this.owner = dialogo;
  }

  /**
   * Margin changes can arrive many times during one resize, and each one triggers syncDataWidths.
   */
  @Override
  public void columnMarginChanged(ChangeEvent arg0) {
    owner.syncDataWidths();
  }

  @Override public void columnMoved(TableColumnModelEvent arg0) {
    owner.syncDataWidths();
  }
  @Override public void columnRemoved(TableColumnModelEvent arg0) {
  }
  @Override public void columnSelectionChanged(ListSelectionEvent arg0) {
  }
  @Override public void columnAdded(TableColumnModelEvent arg0) {
  }

}
