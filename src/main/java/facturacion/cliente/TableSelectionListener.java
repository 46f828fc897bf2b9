/*
 * Forwards finished selection changes of the movements table to
 * MovimientosCuentaDialog.refreshButtons, skipping events while the selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {
	
	final MovimientosCuentaDialog owner;
	
	TableSelectionListener(MovimientosCuentaDialog owner) {
		this.owner=owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		
		if(e.getValueIsAdjusting()) return;
		
		this.owner.refreshButtons();
																																												
	}

}
