/*
 * Passes list selection changes on to its ListaItems owner. It skips events that are still
 * adjusting, so updateSelection runs once per settled selection.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SeleccionListaItemsListener implements ListSelectionListener {
  final ListaItems owner;

  SeleccionListaItemsListener(ListaItems ro){
    this.owner = ro;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    owner.updateSelection();
  }

}
