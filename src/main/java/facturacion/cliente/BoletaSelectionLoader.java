/*
 * Once a selection change settles, loads the selected receipt into the dialog's details table and
 * then refreshes button states; intermediate adjusting events are skipped so nothing is fetched
 * mid-drag.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class BoletaSelectionLoader implements ListSelectionListener {
      final BoletaListDialog dialog;

      BoletaSelectionLoader(BoletaListDialog dialog) {
          this.dialog = dialog;
      }

      @Override
      public void valueChanged(ListSelectionEvent e) {
          if (e.getValueIsAdjusting()) {
              return;
          }
          this.dialog.loadSelectedBoleta();
          this.dialog.updateButtons();
      }
  }
