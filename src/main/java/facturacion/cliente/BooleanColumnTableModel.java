/*
 * Table model for DetailDialog2 that reports column classes from a fixed three-entry array. The
 * third column is Boolean, so JTable draws it as a check box. getColumnClass accepts only indexes
 * 0 to 2, and any other index throws ArrayIndexOutOfBoundsException.
 */
package facturacion.cliente;

import javax.swing.table.DefaultTableModel;

/**
 * Model para la tabla.
 * 
 */
class BooleanColumnTableModel extends DefaultTableModel {

	/** Column Classes. */
	Class[] columnClasses = { Object.class, Object.class, Boolean.class };

	/** Instancia de la clase DetailDialog2. */
	final DetailDialog2 outer;

	/**
	 * Crea un nuevo objeto BooleanColumnTableModel.
	 * 
	 * @param data
	 * @param names
	 */
	BooleanColumnTableModel(DetailDialog2 outer, Object[][] data, Object[] names) {
		super(data, names);
		this.outer = outer;
	}

	/**
	 * Obtiene la clase de la columna indicada en el parametro.
	 * 
	 * @param col
	 *            indica el numero de la columna.
	 * 
	 * @return la clase asociada.
	 */
	@Override
	public Class getColumnClass(int col) {
		return columnClasses[col];
	}
}
