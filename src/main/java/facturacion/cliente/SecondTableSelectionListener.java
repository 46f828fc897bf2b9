/*
 * Relays each finished selection change in the details table to DetailDialog2.onSelectionChanged.
 * Intermediate adjusting events are dropped, so a drag selection causes only one call.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Observador para el evento seleccion en la tabla de detalles.
 * 
 */
class SecondTableSelectionListener implements ListSelectionListener {

	/** Instancia de la clase DetailDialog2. */
	final DetailDialog2 outer;

	/**
	 * Instancia un nuevo objeto SecondTableSelectionListener.
	 */
	SecondTableSelectionListener(DetailDialog2 outer) {
		this.outer = outer;
	}

	/** Avisa al dialogo cuando la seleccion termina de cambiar. */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
		outer.onSelectionChanged();
	}
}
