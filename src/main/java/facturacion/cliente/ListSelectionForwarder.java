/*
 * Relays finished list-selection changes to an ExportInvoiceDialog by calling its updateRemoveButton,
 * skipping events fired while the selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionForwarder implements ListSelectionListener {

    final ExportInvoiceDialog owner;

    ListSelectionForwarder(ExportInvoiceDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) return;
        this.owner.updateRemoveButton();
    }
}
