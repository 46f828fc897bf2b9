/*
 * Refreshes the given SelectionPanel once a list selection change has finished, skipping the
 * intermediate events a drag fires.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionRefresher2
implements ListSelectionListener {

	ListSelectionRefresher2(SelectionPanel sp) {
		this.sp = sp;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
		sp.actualizar();
	}

	final SelectionPanel sp;

}
