/*
 * Refreshes the owning RentFormulaDialog's buttons whenever the range table selection settles,
 * ignoring intermediate adjusting events.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RangeSelectionListener implements ListSelectionListener {

    final RentFormulaDialog owner;

    RangeSelectionListener(RentFormulaDialog dialog) {
        owner = dialog;
    }

    public void valueChanged(ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting())
            return;
        owner.updateButtons();
    }
}
