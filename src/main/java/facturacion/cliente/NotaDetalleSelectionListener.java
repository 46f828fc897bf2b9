/*
 * Loads the note of the settled selection of the notes table into the ListadoNotasVentaDialog2
 * detail; events still adjusting are skipped.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NotaDetalleSelectionListener implements ListSelectionListener {
  final ListadoNotasVentaDialog2 owner;

  NotaDetalleSelectionListener(ListadoNotasVentaDialog2 dialogo){
    this.owner = dialogo;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    owner.loadSelectedNota();
  }
}
