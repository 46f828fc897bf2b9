/*
 * Refreshes the SelectionImportDialog buttons when a selection settles. Events that are still
 * adjusting are skipped, so updateButtons runs once per change.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SeleccionImportListener implements ListSelectionListener {
  final SelectionImportDialog owner;

  SeleccionImportListener(SelectionImportDialog dialogo){
    this.owner = dialogo;
  }

  @Override
  public void valueChanged (ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    this.owner.updateButtons();
  }
}
