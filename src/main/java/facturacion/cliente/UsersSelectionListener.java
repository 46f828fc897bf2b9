/*
 * Refreshes the ticket panel's button states once a list selection settles, ignoring intermediate
 * adjusting events.
 */
package facturacion.cliente;

class UsersSelectionListener implements javax.swing.event.ListSelectionListener {
    
    final TicketPanel panel;
    
    UsersSelectionListener(TicketPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
        if( listSelectionEvent.getValueIsAdjusting() ) return;
        panel.updateButtonStates();
    }

}
