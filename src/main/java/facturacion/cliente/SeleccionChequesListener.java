/*
 * Refreshes the owning ListadoChequesFactorizados' buttons once a selection of the cheque table
 * settles, ignoring intermediate adjusting events.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SeleccionChequesListener implements ListSelectionListener {

  final ListadoChequesFactorizados owner;

  SeleccionChequesListener(ListadoChequesFactorizados dialogo) {
    this.owner = dialogo;
  }

  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    this.owner.actualizarBotones();
  }
}
