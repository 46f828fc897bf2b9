/*
 * Refreshes the owning DialogoTotalesLibro's buttons once a selection of the totals to declare
 * settles, ignoring intermediate adjusting events.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SeleccionTablaDeclarar implements ListSelectionListener {

  final DialogoTotalesLibro owner;

  SeleccionTablaDeclarar(DialogoTotalesLibro dialogo) {
    this.owner = dialogo;
  }

  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    this.owner.actualizarBotones();
  }
}
