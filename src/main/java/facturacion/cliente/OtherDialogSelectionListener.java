/*
 * Forwards table selection changes to OtherGuiaSelectDialog so its accept button follows the
 * selection. Events fired while the selection is still adjusting are ignored.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OtherDialogSelectionListener implements ListSelectionListener {
    final OtherGuiaSelectDialog dialog;

    OtherDialogSelectionListener(OtherGuiaSelectDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent event) {
        if (event.getValueIsAdjusting()) {
            return;
        }
        dialog.updateAcceptEnabled();
    }
}
