/*
 * Once a list selection settles, reloads the ticket panel's details and then its button states,
 * skipping adjusting events.
 */
package facturacion.cliente;

class TypesSelectionListener implements javax.swing.event.ListSelectionListener {
    
    final TicketPanel panel;
    
    TypesSelectionListener(TicketPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
        if( listSelectionEvent.getValueIsAdjusting() ) return;
        panel.refreshDetails();
        panel.updateButtonStates();
    }

}
