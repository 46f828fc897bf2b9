/*
 * Refreshes only the DispatchGuideDialog summary once a selection change settles, skipping events sent
 * while the selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRefreshListener implements ListSelectionListener
{
	final DispatchGuideDialog panel;
	
	SelectionRefreshListener(DispatchGuideDialog panel)
	{
		this.panel = panel;
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting()) return;		
		
		this.panel.mostrarResumen();		
	}
}
