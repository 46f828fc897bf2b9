/*
 * Forwards table selection changes to the dialog's updateEnabled once a change is final. It
 * ignores the intermediate events sent while the selection is still adjusting, so Quitar tracks
 * the selected row.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DialogSelectionListener2 implements ListSelectionListener {

    final CreditOptionsDialog p;

    DialogSelectionListener2 (CreditOptionsDialog p) {
        this.p = p;
    }

    @Override
    public void valueChanged (ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting ()) {
            return;
        }

        p.updateEnabled ();
    }

}
