/*
 * Passes table selection changes on to MassPaymentDialog.updateButtonStates, but only once a
 * selection gesture has settled.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

 class TableSelectionListener4 implements ListSelectionListener {
  final MassPaymentDialog owner;
  TableSelectionListener4(MassPaymentDialog owner)
  {this.owner=owner;
  }
  public void valueChanged(ListSelectionEvent lse)
  {if (lse.getValueIsAdjusting()) return; //There'll be another event next
   owner.updateButtonStates();
  }
 }
