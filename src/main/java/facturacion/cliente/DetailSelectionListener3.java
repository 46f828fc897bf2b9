/*
 * Passes finished selection changes on the documents table to the dialog, which loads the chosen
 * document and then refreshes its buttons; events still adjusting are skipped.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DetailSelectionListener3 implements ListSelectionListener {
   final InvoiceCostListDialog dialog;

   DetailSelectionListener3(InvoiceCostListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void valueChanged(ListSelectionEvent e) {
      if (!e.getValueIsAdjusting()) {
         this.dialog.loadSelectedDocument();
         this.dialog.updateButtons();
      }

   }
}
