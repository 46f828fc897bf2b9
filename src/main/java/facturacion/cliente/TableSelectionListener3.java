/*
 * Forwards finished selection changes in the dialog's time table to updateEnabledState and skips
 * intermediate adjusting events, so the time buttons follow the selection.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener3 
	implements
	ListSelectionListener {

	final SalesDocumentOptionsDialog owner;
	
	TableSelectionListener3(SalesDocumentOptionsDialog owner2) {
		owner = owner2;
	}
	
	@Override
	public void valueChanged(ListSelectionEvent evt) {
		if (evt.getValueIsAdjusting()) return;
		owner.updateEnabledState();
	}
}
