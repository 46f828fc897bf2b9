/*
 * Refreshes the DocumentsWithSellerDialog buttons once a selection of the documents table
 * settles; events still adjusting are skipped.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler3 implements ListSelectionListener {
  final DocumentsWithSellerDialog owner;

  ListSelectionHandler3(DocumentsWithSellerDialog dialogo){
    this.owner = dialogo;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) return;
    owner.updateButtons();
  }
}
