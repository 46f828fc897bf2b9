/*
 * Re-derives the enabled buttons of DteRecibidosDialog once a selection of its documents grid
 * settles, ignoring intermediate adjusting events.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DteRecibidosSelectionListener implements ListSelectionListener {

    final DteRecibidosDialog dialog;

    DteRecibidosSelectionListener(DteRecibidosDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting())
            return;
        dialog.actualizarBotones();
    }
}
