/*
 * Skips the intermediate events a selection fires while it is still adjusting, for example during
 * a drag. As a result, showSelected and then updateButtons on the owning ProductListDialog2 run
 * once per final selection.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Refreshes ProductListDialog2 once its list selection has settled.
 */
class ListSelectionRefresher implements ListSelectionListener
{
    ProductListDialog2 owner;

    ListSelectionRefresher(ProductListDialog2 owner)
    {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting())
            return;

        owner.showSelected();
        owner.updateButtons();
    }
}
