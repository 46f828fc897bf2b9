/*
 * Stand-in for the maker's shared library class TableData (package reutil): rows of data for a list, the same thing as Table under another name. Written from its callers.
 */
package reutil;

public class TableData extends Table {
  public void addCells(java.util.Vector row) { addRow(row); }
}
