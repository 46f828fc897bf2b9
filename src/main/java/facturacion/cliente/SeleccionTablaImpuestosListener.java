/*
 * Refreshes the TablaImpuestos buttons when a selection settles. Events that are still adjusting
 * are skipped, so updateButtons runs once per change.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SeleccionTablaImpuestosListener implements ListSelectionListener {
  final TablaImpuestos owner;

  SeleccionTablaImpuestosListener(TablaImpuestos vista){
    this.owner = vista;
  }

  @Override
  public void valueChanged (ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    this.owner.updateButtons();
  }
}
