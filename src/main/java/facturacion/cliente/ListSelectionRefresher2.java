/*
 * Refreshes the given CustomerDialog once a list selection change has finished, skipping the
 * intermediate events a drag fires.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionRefresher2
implements ListSelectionListener {

	ListSelectionRefresher2(CustomerDialog sp) {
		this.sp = sp;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
		sp.updateButtons();
	}

	final CustomerDialog sp;

}
