/*
 * Calls GuideDetailDialog.onSelectionChanged once each time the table selection settles, ignoring
 * events flagged as still adjusting.
 */
package facturacion.cliente;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Observador del evento seleccion cambiada en la tabla.
 * 
 */
class DetailSelectionListener2 implements ListSelectionListener {

	/** Instancia de la clase GuideDetailDialog. */
	final GuideDetailDialog outer;

	/** Crea una nueva instancia de ListSelectionLitener. */
	DetailSelectionListener2(GuideDetailDialog outer) {
		this.outer = outer;
	}

	/** Avisa al dialogo cuando la seleccion termina de cambiar. */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
		outer.onSelectionChanged();
	}
}
