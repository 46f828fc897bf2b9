/*
 * Passes finished list selection changes from the documents table to
 * LibroBoletasDialog.updateButtons, ignoring events that are still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionListener;

class ListSelectionHandler2 implements ListSelectionListener {
  final LibroBoletasDialog parent;

  ListSelectionHandler2( LibroBoletasDialog parent ) {
    this.parent = parent;
  }

  @Override
  public void valueChanged( javax.swing.event.ListSelectionEvent e ) {
    if( e.getValueIsAdjusting() ) return;
    parent.updateButtons();
  }

}
