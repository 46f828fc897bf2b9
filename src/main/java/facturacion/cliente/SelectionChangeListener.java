/*
 * Passes list selection changes on to the controller once each change is final.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
	final PrintController pac;
	SelectionChangeListener(PrintController pac) {
		this.pac = pac;
	}
	@Override
	public void valueChanged(ListSelectionEvent lse) {
		// Events sent while the selection is still being dragged are skipped.
		if (lse.getValueIsAdjusting()) {
			return;
		}
		pac.onSelectionChanged();
	}
}
