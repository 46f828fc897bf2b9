/*
 * Background SwingWorker that opens a non-modal AmountDialog for a dispatch guide, publishes it as
 * panel.clientPanel, and polls until it is hidden. After refreshing the parent account, a
 * confirmed amount is stored in parent.lastId. The step advances unless that amount is below the
 * guide's minimum.
 */
package facturacion.cliente;

import javax.swing.SwingWorker;

import facturacion.ent.DispatchGuide;
import reutil.Util;

class AmountLoadWorker extends SwingWorker
{
	final DispatchGuideDialog parent;
	
	DispatchGuideDialog panel;
	
	DispatchGuide guide;
	
	AmountDialog dialog;
	
	boolean reload;
	
	AmountLoadWorker(DispatchGuideDialog parent, DispatchGuideDialog panel, DispatchGuide documento, boolean reloadCategory)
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
		panel.clientPanel = dialog;		

		Util.sleep(300);
		while (true) {
			Util.sleep(200);
			if (!dialog.isVisible()) break;
		}
		parent.actualizarCuenta();
		if (dialog.isConfirmed())
		{		
			panel.clientPanel = null;
			
			parent.lastId = dialog.getAmount();
			
			// An amount below the minimum, for example 300 against a minimum of 500, returns
			// without advancing; clientPanel was already cleared above.
			if (parent.lastId < guide.totals.minimumAmount.longValue()) return null;			
			
			panel.advanceStep(reload, true);
		}
		panel.clientPanel = null;
		return null;
	}
}
