/*
 * Stand-in for the maker's shared library class DataTableModel (package reutil): the model of data tables (Table is one). Written from its callers.
 */
package reutil;

public abstract class DataTableModel extends BaseTableModel {
}
