/*
 * Forwards finished selection changes of the movements table to
 * MovimientosCuentaDialog.refreshButtons, skipping events while the selection is still adjusting.
 * The purchase-order details report (InformeDetallesOC) uses it the same way for its
 * actualizarBotones.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {
	
	final MovimientosCuentaDialog owner;
	final InformeDetallesOC informe;
	
	TableSelectionListener(MovimientosCuentaDialog owner) {
		this.owner=owner;
		this.informe=null;
	}

	TableSelectionListener(InformeDetallesOC informe) {
		this.owner=null;
		this.informe=informe;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		
		if(e.getValueIsAdjusting()) return;
		if(this.informe!=null) { this.informe.actualizarBotones(); return; }
		
		this.owner.refreshButtons();
																																												
	}

}
