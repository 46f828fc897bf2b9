/*
 * Refreshes the DetalleOperacion owner's button states once a list selection settles, ignoring
 * intermediate adjusting events.
 */
package facturacion.cliente;

class BranchesSelectionListener implements javax.swing.event.ListSelectionListener {
    
    final DetalleOperacion owner;
    
    BranchesSelectionListener(DetalleOperacion owner) {
        this.owner = owner;
    }

    public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
        if( listSelectionEvent.getValueIsAdjusting() ) return;
        owner.updateButtonStates();
    }

}
