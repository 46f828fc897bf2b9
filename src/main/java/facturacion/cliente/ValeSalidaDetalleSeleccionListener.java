/*
 * Refreshes the controls of ValeSalidaDetalleDialog (its menu items follow the selected lines)
 * once a selection of its details table settles, ignoring intermediate adjusting events.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ValeSalidaDetalleSeleccionListener implements ListSelectionListener {

    final ValeSalidaDetalleDialog dialogo;

    ValeSalidaDetalleSeleccionListener(ValeSalidaDetalleDialog dialogo) {
        this.dialogo = dialogo;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting())
            return;
        dialogo.actualizarEstado();
    }
}
