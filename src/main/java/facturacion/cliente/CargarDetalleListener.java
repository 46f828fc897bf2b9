/*
 * Loads the note of the settled selection of the notes table into the ListadoNotasVentaDialog
 * detail; events still adjusting are skipped.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CargarDetalleListener implements ListSelectionListener {
  final ListadoNotasVentaDialog owner;

  CargarDetalleListener(ListadoNotasVentaDialog dialogo){
    this.owner = dialogo;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    owner.cargarDetalle();
  }
}
