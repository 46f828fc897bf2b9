/*
 * Refreshes the ListadoNotasVentaDialog2 buttons once a selection of the notes table settles;
 * events still adjusting are skipped.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NotaBotonesSelectionListener implements ListSelectionListener {
  final ListadoNotasVentaDialog2 owner;

  NotaBotonesSelectionListener(ListadoNotasVentaDialog2 dialogo){
    this.owner = dialogo;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    owner.updateButtonStates();
  }
}
