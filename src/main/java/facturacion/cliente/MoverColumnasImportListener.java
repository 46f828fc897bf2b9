/*
 * Column model listener that reacts only to column moves, asking its SelectionImportDialog owner
 * to resync the preview column widths; every other event does nothing.
 */
package facturacion.cliente;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class MoverColumnasImportListener implements TableColumnModelListener {
  final SelectionImportDialog owner;

  MoverColumnasImportListener(SelectionImportDialog dialogo){
    this.owner = dialogo;
  }

  @Override
  public void columnMarginChanged(ChangeEvent arg0) {}

  /**
   * Unlike ColumnasImportListener, this listener does not sync when a column is resized, only when
   * columns are reordered.
   */
  @Override
  public void columnMoved(TableColumnModelEvent event) {
    this.owner.syncPreviewWidths();
  }
  @Override
  public void columnRemoved(TableColumnModelEvent arg0) {}
  @Override
  public void columnSelectionChanged(ListSelectionEvent arg0) {}
  @Override
  public void columnAdded(TableColumnModelEvent arg0) {}

}
