/*
 * Table selection listener that, once a selection change settles, asks the owning dialog to
 * re-evaluate whether its export button is enabled.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRefreshListener2 implements ListSelectionListener {
    
    final DteReconciliationDialog dialog;
        
    SelectionRefreshListener2(DteReconciliationDialog dialog) {

        this.dialog = dialog;
             
    }
    
    public void valueChanged(ListSelectionEvent e) {

        if (e.getValueIsAdjusting())
            return;

        this.dialog.refreshExportButton();
        
    } 

}
