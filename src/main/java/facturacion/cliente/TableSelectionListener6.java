/*
 * Passes final row-selection changes of the invoice grid to
 * UnpaidInvoiceNoticeDialog.updateButtons.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener6 implements ListSelectionListener{
    final UnpaidInvoiceNoticeDialog adaptee;
    
    TableSelectionListener6(UnpaidInvoiceNoticeDialog adaptee) {
        this.adaptee = adaptee;
    }        

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events during a drag, so buttons update once per selection.
		if (e.getValueIsAdjusting() == true) {
			return;
		}
		
		adaptee.updateButtons();
	}
}
