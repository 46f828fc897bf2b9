/*
 * Forwards table selection changes to the dialog's updateButtons, skipping intermediate events
 * while the selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;

class SelectionUpdater
        implements javax.swing.event.ListSelectionListener
{
    final InvoiceListDialog the;

    SelectionUpdater(InvoiceListDialog the)
    {
        this.the = the;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        if(e.getValueIsAdjusting()) return;
        the.updateButtons();
    }
}
