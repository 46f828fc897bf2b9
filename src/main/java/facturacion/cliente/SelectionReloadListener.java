/*
 * Reacts to DispatchGuideDialog selections: once a selection change settles, it refreshes the
 * secondary table and then the summary.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionReloadListener implements ListSelectionListener
{
	final DispatchGuideDialog panel;
	
	SelectionReloadListener(DispatchGuideDialog panel)
	{
		this.panel = panel;
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		// Events sent while the selection is still adjusting are skipped, so each change refreshes
		// only once.
		if (e.getValueIsAdjusting()) return;
		
		this.panel.refrescarTablaSecundaria();
		this.panel.mostrarResumen();
	}
}
