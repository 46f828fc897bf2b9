/*
 * Listens to a table column model and asks its TablaImpuestos owner to resync the data column
 * widths whenever a column is resized or moved. Additions, removals and column selection changes
 * do nothing.
 */
package facturacion.cliente;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnasTablaImpuestosListener implements TableColumnModelListener {
  final TablaImpuestos owner;

  ColumnasTablaImpuestosListener(TablaImpuestos vista){
    this.owner = vista;
  }

  /**
   * Margin changes can arrive many times during one resize, and each one triggers syncDataWidths.
   */
  @Override
  public void columnMarginChanged (ChangeEvent arg0) {
    this.owner.syncDataWidths();
  }

  @Override public void columnMoved (TableColumnModelEvent arg0) {
    this.owner.syncDataWidths();
  }
  @Override public void columnRemoved (TableColumnModelEvent arg0) {}
  @Override public void columnSelectionChanged (ListSelectionEvent arg0) {}
  @Override public void columnAdded(TableColumnModelEvent arg0) {}

}
