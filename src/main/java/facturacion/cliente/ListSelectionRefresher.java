/*
 * Skips the intermediate events a selection fires while it is still adjusting, for example during
 * a drag. As a result, actualizarEstado on the owning ProductListDialog runs once per final
 * selection.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Refreshes ProductListDialog once its list selection has settled.
 */
class ListSelectionRefresher implements ListSelectionListener
{
    ProductListDialog owner;

    ListSelectionRefresher(ProductListDialog owner)
    {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting())
            return;

        owner.actualizarEstado();
    }
}
