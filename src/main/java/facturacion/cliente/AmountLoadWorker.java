/*
 * Background SwingWorker that opens a non-modal AmountDialog for a dispatch guide, publishes it as
 * panel.fcliDialog, and polls until it is hidden. After refreshing the parent account, a
 * confirmed amount is stored in parent.lastid. The step advances unless that amount is below the
 * guide's minimum.
 */
package facturacion.cliente;

import javax.swing.SwingWorker;

import facturacion.ent.DispatchGuide;
import reutil.Util;

class AmountLoadWorker extends SwingWorker
{
	final DocumentoVenta2 parent;
	
	DocumentoVenta2 panel;
	
	DispatchGuide guide;
	
	AmountDialog dialog;
	
	boolean reload;
	
	AmountLoadWorker(DocumentoVenta2 parent, DocumentoVenta2 panel, DispatchGuide documento, boolean reloadCategory)
	{
		this.parent = parent;
		this.panel = panel;
		this.guide = documento;
		this.reload = reloadCategory;
	}
	
	public Object doInBackground()
	{
		// open the dialog and wait until it is closed
		dialog = new AmountDialog(panel, false, guide);
		panel.fcliDialog = dialog;		

		Util.sleep(300);
		while (true) {
			Util.sleep(200);
			if (!dialog.isVisible()) break;
		}
		parent.actualizarCuenta();
		if (dialog.isConfirmed())
		{		
			panel.fcliDialog = null;
			
			parent.lastid = dialog.getAmount();
			
			// An amount below the minimum, for example 300 against a minimum of 500, returns
			// without advancing; clientPanel was already cleared above.
			if (parent.lastid < guide.totals.minimumAmount.longValue()) return null;			
			
			panel.advanceStep(reload, true);
		}
		panel.fcliDialog = null;
		return null;
	}
}
