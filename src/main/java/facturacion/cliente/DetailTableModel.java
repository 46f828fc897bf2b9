/*
 * Model for a GuideDetailDialog table, and for the purchase invoice's guides table until it is
 * first filled. It marks the third column as Boolean so it is shown as a check box. Column indexes
 * above 2 throw ArrayIndexOutOfBoundsException.
 */
package facturacion.cliente;

import javax.swing.table.DefaultTableModel;

/**
 * Model para la tabla.
 * 
 */
class DetailTableModel extends DefaultTableModel {

	Class[] columnClasses = { Object.class, Object.class,
			Boolean.class };

	/** El diálogo dueño de la tabla (GuideDetailDialog o la factura de compra). */
	final javax.swing.JDialog outer;

	/**
	 * Crea un nuevo modelo de tabla.
	 * 
	 * @param data
	 * @param names
	 */
	DetailTableModel(javax.swing.JDialog outer, Object[][] data, Object[] names) {
		super(data, names);
		this.outer = outer;
	}

	/** Obtiene la clase de la columna indicada. */
	@Override
	public Class getColumnClass(int col) {
		return columnClasses[col];
	}
}
