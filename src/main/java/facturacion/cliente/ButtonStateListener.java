/*
 * Refreshes the dialog's button states once a selection change on the receipts table settles,
 * skipping the intermediate events fired while the selection is still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ButtonStateListener implements ListSelectionListener {
      final BoletaListDialog dialog;

      ButtonStateListener(BoletaListDialog dialog) {
          this.dialog = dialog;
      }

      @Override
      public void valueChanged(ListSelectionEvent e) {
          if (e.getValueIsAdjusting()) {
              return;
          }
          this.dialog.updateButtons();
      }
  }
