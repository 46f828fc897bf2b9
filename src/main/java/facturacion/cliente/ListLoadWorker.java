/*
 * Runs on a SwingWorker background thread. It opens a non-modal DialogoConfirmacion for the parent's
 * document and the given one, publishes it in panel.beneficiario while open, and waits until it is
 * hidden. It then refreshes the parent account and advances the panel's step only if the dialog
 * was confirmed.
 */
package facturacion.cliente;

import javax.swing.SwingWorker;

import facturacion.ent.Documento2;
import reutil.Util;

class ListLoadWorker extends SwingWorker
{
	final DispatchGuideDialog parent;

	DispatchGuideDialog panel;
	
	Documento2 document;
	
	DialogoConfirmacion dialog;
	
	boolean reload;
	
	ListLoadWorker(DispatchGuideDialog parent, DispatchGuideDialog panel, Documento2 document, boolean reloadCategory)
	{
		this.parent = parent;
		this.panel = panel;
		
		this.document = document;
		this.reload = reloadCategory;
	}
	
	public Object doInBackground()
	{
		// open the dialog and wait until it is closed
		dialog = new DialogoConfirmacion(panel, false, parent.document, document);
		panel.beneficiario = dialog;
		// After this first wait the loop polls every 200 ms, so it notices a hidden dialog within
		// about that long.
		Util.sleep(300);
		while (true) {
			Util.sleep(200);
			if (!dialog.isVisible())
				break;
		}
		parent.actualizarCuenta();
		if (dialog.isConfirmed())
		{
			panel.beneficiario = null;
			panel.advanceStep(true, reload);
		}
		else
			panel.beneficiario = null;
		return null;
	}
}
