/*
 * Refreshes the ListadoNotasVentaDialog buttons once a selection of the notes table settles; events
 * still adjusting are skipped.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ActualizarBotonesListener implements ListSelectionListener {
  final ListadoNotasVentaDialog owner;

  ActualizarBotonesListener(ListadoNotasVentaDialog dialogo){
    this.owner = dialogo;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    owner.actualizarBotones();
  }
}
