/*
 * Refreshes the purchase invoice's button states once a selection of its stock table settles,
 * ignoring intermediate adjusting events (removing and changing quantities follow the selected row).
 */
package facturacion.cliente;

class StockSelectionListener implements javax.swing.event.ListSelectionListener {

    final PurchaseInvoiceDialog2 dialog;

    StockSelectionListener(PurchaseInvoiceDialog2 dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
        if( listSelectionEvent.getValueIsAdjusting() ) return;
        dialog.updateButtonStates();
    }

}
