package facturacion.cliente;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class MoverColumnasTablaLineasListener implements TableColumnModelListener {
  final TablaLineas owner;

  MoverColumnasTablaLineasListener(TablaLineas ro){
    this.owner = ro;
  }

  @Override
  public void columnMarginChanged(ChangeEvent arg0) {
  }

  @Override
  public void columnMoved(TableColumnModelEvent arg0) {
    owner.syncPreviewWidths();
  }
  @Override
  public void columnRemoved(TableColumnModelEvent arg0) {
  }
  @Override
  public void columnSelectionChanged(ListSelectionEvent arg0) {
  }
  @Override
  public void columnAdded(TableColumnModelEvent arg0) {
  }

}
