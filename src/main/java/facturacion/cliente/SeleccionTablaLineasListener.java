package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SeleccionTablaLineasListener implements ListSelectionListener {
  final TablaLineas owner;

  SeleccionTablaLineasListener(TablaLineas ro){
    this.owner = ro;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    owner.updateSelection();
  }

}
