/*
 * Refreshes the purchase invoice's button states once a selection of its guides table or of its
 * stock table settles, ignoring intermediate adjusting events (Quitar Guías, and removing and
 * changing quantities, follow the selected rows).
 */
package facturacion.cliente;

class GuideSelectionListener implements javax.swing.event.ListSelectionListener {

    final PurchaseInvoiceDialog2 dialog;

    GuideSelectionListener(PurchaseInvoiceDialog2 dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
        if( listSelectionEvent.getValueIsAdjusting() ) return;
        dialog.updateButtonStates();
    }

}
