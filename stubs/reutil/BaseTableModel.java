/*
 * Stand-in for the maker's shared library class BaseTableModel (package reutil): the base of the table models (Table). Written from its callers.
 */
package reutil;

public abstract class BaseTableModel extends javax.swing.table.AbstractTableModel {
}
