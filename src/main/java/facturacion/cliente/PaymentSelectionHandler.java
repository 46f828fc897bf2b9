/*
 * Follows the selection of the payments table of the InvoiceDialog: once a selection change
 * settles, the selected payment's detail is shown and the buttons are refreshed.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PaymentSelectionHandler implements ListSelectionListener
{
	final InvoiceDialog panel;

	PaymentSelectionHandler(InvoiceDialog panel)
	{
		this.panel = panel;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting()) return;

		this.panel.showSelectedDetail();
		this.panel.refreshButtons();
	}
}
