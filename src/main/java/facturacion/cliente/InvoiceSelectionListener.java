/*
 * Refreshes the dialog's buttons when the invoice grid's selection changes, skipping events fired
 * while the selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class InvoiceSelectionListener implements ListSelectionListener {

  final InvoiceListDialog2 dialog;

  InvoiceSelectionListener(InvoiceListDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) { 
    if(e.getValueIsAdjusting()) return;
    dialog.refreshButtons();
  }
}
