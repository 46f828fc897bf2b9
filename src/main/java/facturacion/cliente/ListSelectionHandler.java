/*
 * Forwards a finished list selection change to the owner's updateSelection, ignoring events fired
 * while the selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
	final ReportOwner owner;
	
	ListSelectionHandler (ReportOwner reportOwner) {
		owner = reportOwner;
	}

	@Override
	public void valueChanged (ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		owner.updateSelection();
	}
}
