/*
 * Forwards selection changes in a DetailDialog2 table to its onSelectionChanged method. Events
 * sent while the selection is still adjusting are skipped, so the dialog is called once per
 * completed change.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Observador para el evento seleccion en la tabla.
 * 
 */
class TableSelectionListener5 implements ListSelectionListener {

	/**
	 * Instancia un nuevo oinstancia de TableSelectionListener5.
	 */
	TableSelectionListener5(DetailDialog2 outer) {
		this.outer = outer;
	}

	/**
	 * Evento que se produce cada vez que cambia la seleccion en la tabla.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
		outer.onSelectionChanged();
	}

	/** Instancia de la clase DetailDialog2. */
	final DetailDialog2 outer;
}
