/*
 * Refreshes the owning ConsumoFoliosDialog's state once a selection of the documents table
 * settles, ignoring intermediate adjusting events.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListenerSeleccionBoletas implements ListSelectionListener {

  final ConsumoFoliosDialog owner;

  ListenerSeleccionBoletas(ConsumoFoliosDialog dialogo) {
    this.owner = dialogo;
  }

  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    this.owner.actualizarEstado();
  }
}
