/*
 * Stand-in for the maker's shared library class Table (package reutil): the rows and columns of
 * a report or list, with titles, hidden and key columns, formats, totals, a summary, HTML export,
 * and the column settings the print renderer (TableRenderer) reads. It is also the model of the
 * JTable that UtilI.fillTable fills. Written from its callers.
 */
package reutil;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.*;

public class Table extends DataTableModel implements Serializable {
  /** Column formats (setColumnFormat): amounts, quantities and prices use their decimals. */
  public static final int FORMAT_AMOUNT = 1, MONEY = 1, AMOUNT = 1, FORMAT_QUANTITY = 2, QUANTITY = 2, QUANTITY_FORMAT = 2,
      quantityFormat = 2, FORMAT_PRICE = 3, PRICE_FORMAT = 3, priceFormat = 3;
  /** Decimals handed to Util.formatDecimal. */
  public static final int FORMAT_INT = 0, FORMAT_DECIMAL = 2, DEFAULT_DECIMALS = 2;
  /** Column types (Util.TIPO_TEXTO is text) and the right alignment. */
  public static final int NUMERIC = 1, NUMERICO = 1, DERECHA = Util.ALIGN_RIGHT;
  /** Decimals shown for quantities, prices, line amounts and costs (set from the visual options). */
  public static int quantityDecimals = 2, priceDecimals = 2, amountScale = 0, costDecimals = 2;
  public static ConfigVisual configVisual;
  /** When set, exporting reports needs its permission (checked by the callers). */
  public static boolean exportRestricted;

  /** How rows are printed (bold), with the style of the header row. */
  public static class Style implements Serializable {
    public boolean bold;
    Style header;
    public Style(boolean bold) { this.bold = bold; }
    public Style getHeaderStyle() { return header != null ? header : (header = new Style(true)); }
  }
  Style style = new Style(false), headerStyle, totalsStyle;
  public static String logosPath;

  /** A column: its name and the settings lists and printing read. */
  public static class Column implements Serializable {
    public String name, key;
    public boolean hidden, editable, numeric, wrap, truncate, compact, highlight, shrinkToFit, bold, border, fixed, expandable, option;
    /** Given the rest by fitColumns: the renderer's fit mode (TableRenderer.MODO_AJUSTE) gives it what the others leave. */
    boolean fit;
    public int width, weight, widthLimit, align = Util.ALINEACION_DEFECTO, format, decimals = -1;
    transient Table owner;
    int index;

    Column(String name) { this.name = name == null ? "" : name; }
    /** The column's values, top to bottom. */
    public Vector values() {
      Vector v = new Vector();
      for (int r = 0; r < owner.getRowCount(); r++) v.add(owner.getValueAt(r, owner.cols.indexOf(this)));
      return v;
    }
  }

  final Vector<Column> cols = new Vector<Column>();
  final Vector<Vector> rows = new Vector<Vector>();
  /** Values of the key columns (taken out of the rows), by name, one per row. */
  final LinkedHashMap<String, Vector> keys = new LinkedHashMap<String, Vector>();
  private final Vector<Object[]> keyPositions = new Vector<Object[]>();
  private String title = "";
  private Vector parameters = new Vector(), subTables = new Vector(), summary = new Vector();
  private int[] totalColumns;
  /** Export mode: 1 adds the totals row to the exported table. */
  private int mode;
  /** Marks on cells (row,col -> kind): 1 highlight, 2 warning row, 3 error row. */
  final HashMap<Long, Integer> marks = new HashMap<Long, Integer>();

  public Table() { }
  public Table(String title) { this.title = title; }
  public Table(String[] names) { setColumnNames(names); }
  public Table(String title, String[] names) { this(names); this.title = title; }

  // ---- columns
  private Column col(int i) {
    while (cols.size() <= i) addCol("");
    return cols.get(i);
  }
  private Column addCol(String name) {
    Column c = new Column(name);
    c.owner = this;
    cols.add(c);
    return c;
  }
  /** Names the visible columns in order, adding columns as needed. */
  public void setColumnNames(String[] names) {
    int v = 0;
    for (int i = 0; v < names.length; i++) {
      Column c = col(i);
      if (!c.hidden) c.name = names[v++];
    }
    fireTableStructureChanged();
  }
  public void setHeaders(String[] n) { setColumnNames(n); }
  public void setTitles(String[] n) { setColumnNames(n); }
  public void setTitulos(String[] n) { setColumnNames(n); }
  public void fijarEncabezados(String[] n) { setColumnNames(n); }
  public void setColumnas(String[] n) { setColumnNames(n); }
  public void setColumnName(int i, String name) { col(i).name = name; fireTableStructureChanged(); }
  public void setHeader(int i, String name) { setColumnName(i, name); }
  public void setColumnCount(int n) {
    while (cols.size() < n) addCol("");
    while (cols.size() > n) cols.remove(cols.size() - 1);
    for (Vector r : rows) { while (r.size() > n) r.remove(r.size() - 1); }
    fireTableStructureChanged();
  }
  public void setColumnas(int n) { setColumnCount(n); }
  public void setColumns(String[] n) { setColumnNames(n); }
  public void setNumeroColumnas(int n) { setColumnCount(n); }
  /** A new column at the right: a copy of another table's column, or the given value in every row. */
  public void addColumn(String name, Object valueOrColumn) {
    Vector v = valueOrColumn instanceof Column ? ((Column) valueOrColumn).values() : null;
    addCol(name);
    int n = cols.size();
    if (v != null) while (rows.size() < v.size()) rows.add(new Vector());
    for (int r = 0; r < rows.size(); r++) {
      Vector row = rows.get(r);
      while (row.size() < n - 1) row.add("");
      row.add(v == null ? valueOrColumn : r < v.size() ? v.get(r) : "");
    }
    fireTableStructureChanged();
  }
  public void addColumns(int n, String value) { for (int i = 0; i < n; i++) addColumn(columnLetter(cols.size()), value); }
  static String columnLetter(int i) { return i < 26 ? "" + (char) ('A' + i) : columnLetter(i / 26 - 1) + (char) ('A' + i % 26); }
  /** Deletes a column and its values. */
  public void removeColumn(int i) {
    if (i < 0 || i >= cols.size()) return;
    cols.remove(i);
    for (Vector r : rows) if (r.size() > i) r.remove(i);
    fireTableStructureChanged();
  }
  public void removeColumn(int i, boolean withValues) { removeColumn(i); }
  public void eliminarColumna(int i) { removeColumn(i); }

  /** Takes column i out of the visible data and keeps it under the name, read with getValue(row, name). */
  public void setKeyColumn(int i, String name) {
    Vector v = new Vector();
    for (Vector r : rows) v.add(r.size() > i ? r.remove(i) : null);
    if (i < cols.size()) cols.remove(i);
    keys.put(name, v);
    keyPositions.add(new Object[] {i, name});
    fireTableStructureChanged();
  }
  public void setColumnKey(int i, String name) { setKeyColumn(i, name); }
  public void hideColumn(int i, String name) { setKeyColumn(i, name); }
  public void setHiddenColumn(int i, String name) { setKeyColumn(i, name); }
  public void addHiddenColumn(int i, String name) { setKeyColumn(i, name); }

  /** A hidden column keeps its index but is not shown nor exported. */
  public void setColumnHidden(int i, boolean hidden) { if (i >= 0) { col(i).hidden = hidden; fireTableStructureChanged(); } }
  public void setColumnHidden(String name, boolean hidden) { setColumnHidden(getColumnIndex(name), hidden); }
  public void setColumnHiddenAt(int i, boolean h) { setColumnHidden(i, h); }
  public void setColumnaOculta(int i, boolean h) { setColumnHidden(i, h); }
  public void setColumnHiddenByName(String n, boolean h) { setColumnHidden(n, h); }
  public void setHidden(String n, boolean h) { setColumnHidden(n, h); }
  public void ocultarColumna(String n, boolean h) { setColumnHidden(n, h); }

  /** Index of the column with that name (or key), else of a column letter (A, B...), else -1. */
  public int getColumnIndex(String name) {
    for (int i = 0; i < cols.size(); i++) if (cols.get(i).name.equals(name)) return i;
    for (int i = 0; i < cols.size(); i++) if (cols.get(i).name.equalsIgnoreCase(name)) return i;
    if (name == null || !name.trim().matches("[A-Za-z]{1,2}")) return -1;
    int i = 0;
    for (char ch : name.trim().toUpperCase().toCharArray()) i = i * 26 + ch - 'A' + 1;
    return i - 1 < cols.size() ? i - 1 : -1;
  }
  public int columnIndex(String n) { return getColumnIndex(n); }
  public int columnIndexOf(String n) { return getColumnIndex(n); }
  public int indexOf(String n) { return getColumnIndex(n); }
  public int indiceDe(String n) { return getColumnIndex(n); }
  public int getIndiceColumna(String n) { return getColumnIndex(n); }

  public Column getColumn(int i) { Column c = col(i); c.index = i; return c; }
  public Column column(int i) { return getColumn(i); }
  public Column getColumna(int i) { return getColumn(i); }

  // column settings
  public void setNumericColumns(int[] c) { for (int i : c) col(i).numeric = true; }
  public void setColumnasNumericas(int[] c) { setNumericColumns(c); }
  public void setNumericas(int[] c) { setNumericColumns(c); }
  public void fijarColumnasNumericas(int[] c) { setNumericColumns(c); }
  public void setNumericColumn(String name, boolean n) { if (getColumnIndex(name) >= 0) col(getColumnIndex(name)).numeric = n; }
  public void setColumnType(int i, int type) { col(i).numeric = type == NUMERIC; }
  public void setTipoColumna(int i, int type) { setColumnType(i, type); }
  public void setTiposColumna(int[] types) { for (int i = 0; i < types.length; i++) setColumnType(i, types[i]); }
  public void setTextColumn(int i, boolean text) { col(i).numeric = !text; }
  public void setColumnaTexto(int i, boolean text) { setTextColumn(i, text); }
  public void setColumnFormat(int i, int format) { col(i).format = format; col(i).numeric = true; }
  public void setDecimals(int i, int d) { col(i).decimals = d; }
  public void setAlignment(int i, int align) { col(i).align = align; }
  public void setAlign(int i, int a) { setAlignment(i, a); }
  public void setColumnAlignment(int i, int a) { setAlignment(i, a); }
  public void setAlineacion(int i, int a) { setAlignment(i, a); }
  public void setAlignments(int[] a) { for (int i = 0; i < a.length; i++) setAlignment(i, a[i]); }
  public void setAligns(int[] a) { setAlignments(a); }
  public void setAlineaciones(int[] a) { setAlignments(a); }
  public void setColumnAlignments(int[] a) { setAlignments(a); }
  public void alignRight(int[] c) { for (int i : c) setAlignment(i, Util.ALIGN_RIGHT); }
  public void alinearDerecha(int[] c) { alignRight(c); }
  public void setRightAlignedColumns(int[] c) { alignRight(c); }
  public void setColumnasCentradas(int[] c) { for (int i : c) setAlignment(i, Util.ALIGN_CENTER); }
  public void setColumnWidth(int i, int w) { col(i).width = w; }
  public void setWidth(int i, int w) { setColumnWidth(i, w); }
  public void setAnchoColumna(int i, int w) { setColumnWidth(i, w); }
  public void setColumnWidths(int[] w) { for (int i = 0; i < w.length; i++) setColumnWidth(i, w[i]); }
  public void setWidths(int[] w) { setColumnWidths(w); }
  public void setAnchos(int[] w) { setColumnWidths(w); }
  /** Relative widths, turned into pixels by the renderer over the width it has. */
  public void setColumnWeights(int[] w) { for (int i = 0; i < w.length; i++) col(i).weight = w[i]; }
  public void setColumnWidthLimit(int i, int w) { col(i).widthLimit = w; }
  public void setWrap(int i, boolean w) { col(i).wrap = w; }
  public void setColumnWrap(int i, boolean w) { setWrap(i, w); }
  public void setColumnBold(int i, boolean b) { col(i).bold = b; }
  public void setBorde(int i, boolean b) { col(i).border = b; }
  public void setFixedWidth(int i, boolean f) { col(i).fixed = f; }
  /** An expandable column takes the width the others leave. */
  public void setExpandable(int i, boolean e) { col(i).expandable = e; }
  public void setAjusteColumna(int i, boolean e) { setExpandable(i, e); }
  /** Marks the column with the caller's option (a column shown with extra detail). */
  public void setColumnOption(int i, boolean o) { col(i).option = o; }

  /** The named columns share the width the other visible columns leave of total (and are marked for the fit mode). */
  public void fitColumns(Vector names, int total) {
    for (Object nm : names) if (getColumnIndex("" + nm) >= 0) cols.get(getColumnIndex("" + nm)).fit = true;
    int taken = 0;
    for (Column c : cols) if (!c.hidden && !names.contains(c.name)) taken += c.width;
    int n = 0;
    for (Object nm : names) if (getColumnIndex("" + nm) >= 0 && !cols.get(getColumnIndex("" + nm)).hidden) n++;
    for (Object nm : names) {
      int i = getColumnIndex("" + nm);
      if (i >= 0 && !cols.get(i).hidden) cols.get(i).width = Math.max(0, (total - taken) / Math.max(1, n));
    }
  }
  public void stretch(Vector names, int total) { fitColumns(names, total); }
  public void ajustarAnchos(Vector names, int total) { fitColumns(names, total); }

  public int getColumnCount() { return cols.size(); }
  public int columnCount() { return getColumnCount(); }
  public int countColumns() { return getColumnCount(); }
  public String getColumnName(int i) { return i < cols.size() ? cols.get(i).name : Table.columnLetter(i); }
  public boolean isCellEditable(int r, int c) { return c < cols.size() && cols.get(c).editable; }
  public Class getColumnClass(int c) {
    for (Vector r : rows) if (c < r.size() && r.get(c) != null) return r.get(c) instanceof Boolean ? Boolean.class : Object.class;
    return Object.class;
  }

  // ---- rows
  /** Adds a row; values at the positions of key columns go to their keys. */
  public void addRow(Vector values) {
    Vector row = new Vector(values);
    if (!keyPositions.isEmpty() && row.size() > cols.size())
      for (int k = keyPositions.size() - 1; k >= 0; k--) {
        int i = (Integer) keyPositions.get(k)[0];
        keys.get(keyPositions.get(k)[1]).add(i < row.size() ? row.remove(i) : null);
      }
    else for (Vector v : keys.values()) v.add(null);
    while (cols.size() < row.size()) addCol(columnLetter(cols.size()));
    rows.add(row);
    fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
  }
  public void addRow(Object[] values) { addRow(new Vector(Arrays.asList(values))); }
  public void agregarFila(Object[] v) { addRow(v); }
  public void agregarFila(Vector v) { addRow(v); }
  public void agregarLinea(Vector v) { addRow(v); }
  public void appendRow(Vector v) { addRow(v); }
  public void addRowValues(Vector v) { addRow(v); }
  public void addValues(Vector v) { addRow(v); }
  public void addVectorRow(Vector v) { addRow(v); }
  public void setData(Object[][] data) {
    rows.clear();
    for (Vector v : keys.values()) v.clear();
    for (Object[] r : data) addRow(r);
    fireTableDataChanged();
  }
  /** The row's values (a copy). */
  public Vector getRow(int r) { return new Vector(rows.get(r)); }
  public void removeRow(int r) {
    rows.remove(r);
    for (Vector v : keys.values()) if (v.size() > r) v.remove(r);
    fireTableDataChanged();
  }
  public void deleteRow(int r) { removeRow(r); }
  public void eliminarFila(int r) { removeRow(r); }
  /** Drops the first row (a file's column titles). */
  public void removeHeaderRow() { if (!rows.isEmpty()) removeRow(0); }
  public void removeDuplicateRows() {
    HashSet seen = new HashSet();
    for (int r = 0; r < rows.size(); r++) if (!seen.add(text(rows.get(r)))) removeRow(r--);
  }
  private static String text(Vector row) {
    StringBuilder b = new StringBuilder();
    for (Object o : row) b.append(o == null ? "" : ("" + o).trim()).append('\t');
    return b.toString();
  }
  public void removeRowsWithValue(int c, String value) {
    for (int r = rows.size() - 1; r >= 0; r--) if (value.equals(("" + nz(getValueAt(r, c))).trim())) removeRow(r);
  }
  /** Drops the empty rows. */
  public void trim() { for (int r = rows.size() - 1; r >= 0; r--) if (text(rows.get(r)).trim().isEmpty()) removeRow(r); }
  /** Trims every text cell and drops empty rows. */
  public void compact() {
    for (Vector row : rows) for (int c = 0; c < row.size(); c++) if (row.get(c) instanceof String) row.set(c, ((String) row.get(c)).trim());
    trim();
  }
  /** Every row gets as many cells as the longest one. */
  public void normalize() {
    int n = cols.size();
    for (Vector r : rows) n = Math.max(n, r.size());
    while (cols.size() < n) addCol(columnLetter(cols.size()));
    for (Vector r : rows) while (r.size() < n) r.add("");
  }
  public void normalizar() { normalize(); }
  public void refresh() { fireTableStructureChanged(); }
  public void recalcular() { fireTableDataChanged(); }
  /** Sorts the rows by a column. */
  public void ordenar(final int c, final boolean ascending) {
    Integer[] idx = new Integer[rows.size()];
    for (int i = 0; i < idx.length; i++) idx[i] = i;
    Arrays.sort(idx, new Comparator<Integer>() {
      public int compare(Integer a, Integer b) {
        Object x = getValueAt(a, c), y = getValueAt(b, c);
        int k = x instanceof Comparable && y != null && x.getClass() == y.getClass() ? ((Comparable) x).compareTo(y) : ("" + nz(x)).compareTo("" + nz(y));
        return ascending ? k : -k;
      }
    });
    Vector<Vector> nr = new Vector<Vector>();
    LinkedHashMap<String, Vector> nk = new LinkedHashMap<String, Vector>();
    for (String k : keys.keySet()) nk.put(k, new Vector());
    for (Integer i : idx) {
      nr.add(rows.get(i));
      for (String k : keys.keySet()) nk.get(k).add(keys.get(k).get(i));
    }
    rows.clear();
    rows.addAll(nr);
    keys.putAll(nk);
    fireTableDataChanged();
  }
  public void append(Table t) {
    if (cols.isEmpty()) for (Column c : t.cols) { Column n = addCol(c.name); n.hidden = c.hidden; n.numeric = c.numeric; n.format = c.format; n.decimals = c.decimals; }
    for (int r = 0; r < t.getRowCount(); r++) addRow(t.rows.get(r));
  }
  public void addRows(Table t) { append(t); }
  public void renameColumn(String name, String newName) { int c = getColumnIndex(name); if (c >= 0) setColumnName(c, newName); }
  /** Replaces a text inside the cells of a column. */
  public void replaceInColumn(int c, String text, String by) {
    for (int r = 0; r < rows.size(); r++) if (getValueAt(r, c) instanceof String) setValueAt(((String) getValueAt(r, c)).replace(text, by), r, c);
  }
  /**
   * Turns the widths of the other shown columns from millimetres into points (scaled down where
   * they would not leave column c 10 points of total), column c taking what they leave.
   */
  public void fitColumn(int c, int total) {
    int sum = 0;
    for (Column k : cols) if (!k.hidden && k != col(c)) sum += k.width;
    double f = Math.min(72 / 25.4, (total - 10) / Math.max(1.0, sum));
    int taken = 0;
    for (Column k : cols) if (!k.hidden && k != col(c)) taken += k.width = (int) (k.width * f);
    col(c).width = total - taken;
  }

  public int getRowCount() { return rows.size(); }
  public int rowCount() { return getRowCount(); }
  public int countRows() { return getRowCount(); }
  public int cantidadFilas() { return getRowCount(); }
  public int getNumFilas() { return getRowCount(); }
  public int numeroFilas() { return getRowCount(); }
  public int getFilas() { return getRowCount(); }

  // ---- cells
  static Object nz(Object o) { return o == null ? "" : o; }
  public Object getValueAt(int r, int c) {
    Vector row = rows.get(r);
    return c >= 0 && c < row.size() ? row.get(c) : null;
  }
  public Object getValue(int r, int c) { return getValueAt(r, c); }
  public Object getCell(int r, int c) { return getValueAt(r, c); }
  public Object getCelda(int r, int c) { return getValueAt(r, c); }
  public Object valor(int r, int c) { return getValueAt(r, c); }
  public Object valorEn(int r, int c) { return getValueAt(r, c); }
  public Object valueAt(int r, int c) { return getValueAt(r, c); }
  public String getString(int r, int c) { return "" + nz(getValueAt(r, c)); }
  /** By key column name, else by column name. */
  public Object getValue(int r, String name) {
    if (keys.containsKey(name)) return keys.get(name).get(r);
    int c = getColumnIndex(name);
    if (c < 0) throw new IllegalArgumentException("No existe la columna " + name);
    return getValueAt(r, c);
  }
  public Object getValor(int r, String n) { return getValue(r, n); }
  public Object getCellByName(int r, String n) { return getValue(r, n); }
  public Object getCeldaPorNombre(int r, String n) { return getValue(r, n); }
  public Object getKeyValue(int r, String n) { return getValue(r, n); }
  public Integer getInteger(int r, String n) { Object o = getValue(r, n); return o == null ? null : (int) number(o); }
  public int getInt(int r, int c) { return (int) number(getValueAt(r, c)); }
  public Integer getInt(int r, String n) { return (int) number(getValue(r, n)); }
  public int getIntAt(int r, int c) { return getInt(r, c); }
  public int getIntAt(int r, String n) { return getInt(r, n); }
  public int getIntCell(int r, int c) { return getInt(r, c); }
  public int getIntByName(int r, String n) { return getInt(r, n); }
  public int getIntCellByName(int r, String n) { return getInt(r, n); }
  public long getLong(int r, int c) { return number(getValueAt(r, c)); }
  public long getLong(int r, String n) { return number(getValue(r, n)); }
  public long getLongAt(int r, int c) { return getLong(r, c); }
  public boolean getBoolean(int r, int c) {
    Object o = getValueAt(r, c);
    return o instanceof Boolean ? (Boolean) o : o instanceof Number ? ((Number) o).intValue() != 0 : "true".equalsIgnoreCase("" + o) || "1".equals("" + o);
  }
  static long number(Object o) {
    if (o == null) return 0;
    if (o instanceof Number) return o instanceof BigDecimal ? ((BigDecimal) o).setScale(0, java.math.RoundingMode.HALF_UP).longValue() : ((Number) o).longValue();
    if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
    String s = ("" + o).trim();
    return s.isEmpty() ? 0 : Util.parseAmount(s);
  }

  public void setValueAt(Object v, int r, int c) {
    Vector row = rows.get(r);
    while (row.size() <= c) row.add("");
    row.set(c, v);
    fireTableCellUpdated(r, c);
  }
  public void setValueAt(int r, int c, Object v) { setValueAt(v, r, c); }
  public void setValue(int r, int c, Object v) { setValueAt(v, r, c); }
  public void setCell(int r, int c, Object v) { setValueAt(v, r, c); }
  public void setValue(int r, String name, Object v) {
    if (keys.containsKey(name)) keys.get(name).set(r, v);
    else setValueAt(v, r, getColumnIndex(name));
  }

  public boolean hasValue(int r, int c) { Object o = getValueAt(r, c); return o != null && ("" + o).trim().length() > 0; }
  /** Some row has a value in the column. */
  public boolean hasValues(int c) {
    for (int r = 0; r < rows.size(); r++) if (hasValue(r, c)) return true;
    return false;
  }
  public boolean columnHasData(int c) { return hasValues(c); }
  public boolean tieneDatos(int c) { return hasValues(c); }
  public boolean rowContains(int r, String text) {
    for (Object o : rows.get(r)) if (o != null && ("" + o).contains(text)) return true;
    return false;
  }
  public int getFirstFilledColumn(int r) {
    for (int c = 0; c < getColumnCount(); c++) if (hasValue(r, c)) return c;
    return -1;
  }
  /** First row whose column holds the text, or -1. */
  public int buscar(String value, int c) {
    for (int r = 0; r < rows.size(); r++) if (value.equals("" + getValueAt(r, c))) return r;
    return -1;
  }
  /** The cell holds a set flag (true, or a number other than 0), or was highlighted (UtilI.markCell). */
  public boolean isFlagged(int r, int c) {
    Object v = getValueAt(r, c);
    return Boolean.TRUE.equals(v) || v instanceof Number && ((Number) v).doubleValue() != 0 || marks.containsKey(cell(r, c)) || marks.containsKey(cell(r, -1));
  }
  static long cell(int r, int c) { return ((long) r << 20) + c + 1; }

  // ---- totals and summary
  public void setTotalColumns(int[] c) { totalColumns = c; }
  public long sumColumn(int c) {
    long s = 0;
    for (int r = 0; r < rows.size(); r++) s += number(getValueAt(r, c));
    return s;
  }
  private BigDecimal sum(int c) {
    BigDecimal s = BigDecimal.ZERO;
    for (int r = 0; r < rows.size(); r++) {
      Object o = getValueAt(r, c);
      if (o instanceof Number) s = s.add(Util.big(o));
      else if (o != null && ("" + o).trim().length() > 0) try { s = s.add(Util.big("" + o)); } catch (NumberFormatException e) { }
    }
    return s;
  }
  private boolean totalled(int c) {
    if (totalColumns != null) { for (int i : totalColumns) if (i == c) return true; return false; }
    return c < cols.size() && cols.get(c).numeric;
  }
  /** The total of a summed column (a Long, or a BigDecimal with decimals), null for the others. */
  private Object columnTotal(int c) {
    if (!totalled(c)) return null;
    BigDecimal s = sum(c);
    return s.signum() == 0 || s.stripTrailingZeros().scale() <= 0 ? (Object) s.longValue() : s;
  }
  /** The total of the i-th summed column, counting from 0 (a Long, or a BigDecimal with decimals); null past the last. */
  public Object getTotal(int i) {
    for (int c = 0; c < cols.size(); c++) if (totalled(c) && i-- == 0) return columnTotal(c);
    return null;
  }
  /** A one-row table with the totals of the summed columns, "Total" in the first other one. */
  public Table getTotals() {
    Table t = new Table();
    for (Column c : cols) { Column n = t.addCol(c.name); n.hidden = c.hidden; n.numeric = c.numeric; n.format = c.format; n.decimals = c.decimals; n.align = c.align; }
    Vector row = new Vector();
    boolean label = false;
    for (int c = 0; c < cols.size(); c++) {
      Object v = columnTotal(c);
      if (v == null && !label && !cols.get(c).hidden) { v = "Total"; label = true; }
      row.add(v == null ? "" : v);
    }
    t.addRow(row);
    return t;
  }
  public Table getTotales() { return getTotals(); }
  int visibleCount() { int n = 0; for (Column c : cols) if (!c.hidden) n++; return n; }
  /** A totals row as lines of label and amount: each visible column it totals, with its total as the column shows it. */
  Table totalsAsLines() {
    Table t = new Table(new String[] {"", ""});
    t.setAlignment(1, Util.ALIGN_RIGHT);
    for (int c = 0; c < cols.size(); c++)
      if (!cols.get(c).hidden && getValueAt(0, c) instanceof Number) t.addRow(new Vector(java.util.Arrays.asList(cols.get(c).name, format(0, c))));
    return t;
  }
  public Table totales() { return getTotals(); }
  /** Adds a closing row with the label in the first column and the value under column. */
  public void addTotal(String label, Object value) { summary.add(new Object[] {label, value}); }
  public void addSummary(String label, Object value) { summary.add(new Object[] {label, value}); }
  public void addSummaryAmount(String label, long amount) { addSummary(label, amount); }
  public void clearSummary() { summary.clear(); }
  public void resetSummary() { clearSummary(); }
  public Object getSummaryValue(int i) { return ((Object[]) summary.get(i))[1]; }
  /** The summary lines as a two-column table (label, value). */
  public Table getSummaryTable() {
    Table t = new Table(new String[] {"", ""});
    t.setNumericColumns(new int[] {1});
    for (Object o : summary) t.addRow((Object[]) o);
    return t;
  }
  public void setSummaryTable(Table t) {
    summary.clear();
    for (int r = 0; r < t.getRowCount(); r++) addSummary("" + nz(t.getValueAt(r, 0)), t.getValueAt(r, 1));
  }
  public Table getData() { return this; }
  public void setMode(int mode) { this.mode = mode; }

  public void setSubTables(Vector tables) { subTables = new Vector(tables); }
  public void addTables(Vector tables) { subTables.addAll(tables); }
  public void addParameter(String name, Object value) { parameters.add(new Object[] {name, value}); }
  public void setParameters(Vector v) { parameters = new Vector(v); }
  public void setTitle(String t) { title = t; }
  public void fijarTitulo(String t) { setTitle(t); }
  public String obtenerTitulo() { return title; }
  public String getTitle() { return title; }
  public Style getStyle() { return style; }
  public void setHeaderStyle(Style s) { headerStyle = s; }
  public void setTotalsStyle(Style s) { totalsStyle = s; }

  // ---- display
  /** The cell as shown: numbers in the column's decimals, dates dd-MM-yyyy. */
  public String format(int r, int c) {
    Object o = getValueAt(r, c);
    if (o == null) return "";
    Column k = c < cols.size() ? cols.get(c) : null;
    if (o instanceof Number && k != null) {
      // the options saved name the least decimals of quantities and prices, shown with their zeros
      // (12,500): none they hold is rounded away
      int own = Math.max(0, Util.big(o).stripTrailingZeros().scale());
      int least = configVisual == null || k.decimals >= 0 ? 0 : k.format == FORMAT_QUANTITY ? configVisual.decimalesCantidades
          : k.format == FORMAT_PRICE ? configVisual.decimalesPrecios : 0;
      int d = k.decimals >= 0 ? k.decimals : k.format == FORMAT_QUANTITY || k.format == FORMAT_PRICE ? Math.max(least, own)
          : k.format == FORMAT_AMOUNT ? amountScale : o instanceof BigDecimal ? ((BigDecimal) o).scale() : o instanceof Double ? 6 : 0;
      String s = Util.formatDecimal(o, d);
      int shown = s.indexOf(Formato.separadorDecimal) < 0 ? 0 : s.length() - 1 - s.indexOf(Formato.separadorDecimal);
      return least > shown ? s + (shown == 0 ? "" + Formato.separadorDecimal : "") + "0".repeat(least - shown) : s;
    }
    if (o instanceof Boolean) return (Boolean) o ? "Sí" : "No";
    return "" + o;
  }
  /** Util.ALIGN_* of a column: as set, else right for numeric columns. */
  public int alignment(int c) {
    Column k = col(c);
    return k.align != Util.ALINEACION_DEFECTO ? k.align : k.numeric ? Util.ALIGN_RIGHT : Util.ALIGN_LEFT;
  }

  // ---- export
  /** Writes the table (title, parameters, visible columns, totals, summary, sub-tables) as HTML. */
  public String toHtml() {
    StringBuilder b = new StringBuilder("<h3>" + esc(title) + "</h3>\n");
    for (Object o : parameters) b.append("<p>").append(esc("" + ((Object[]) o)[0])).append(": ").append(esc("" + nz(((Object[]) o)[1]))).append("</p>\n");
    b.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\">\n<tr>");
    for (Column c : cols) if (!c.hidden) b.append("<th>").append(esc(c.name)).append("</th>");
    b.append("</tr>\n");
    for (int r = 0; r < rows.size(); r++) {
      b.append("<tr>");
      for (int c = 0; c < cols.size(); c++)
        if (!cols.get(c).hidden) b.append(alignment(c) == Util.ALIGN_RIGHT ? "<td align=\"right\">" : "<td>").append(esc(format(r, c))).append("</td>");
      b.append("</tr>\n");
    }
    if (mode == 1) {
      Table t = getTotals();
      b.append("<tr>");
      for (int c = 0; c < cols.size(); c++) if (!cols.get(c).hidden) b.append("<td align=\"right\"><b>").append(esc(t.format(0, c))).append("</b></td>");
      b.append("</tr>\n");
    }
    b.append("</table>\n");
    for (Object o : summary) {
      Object v = ((Object[]) o)[1];
      b.append("<p><b>").append(esc("" + ((Object[]) o)[0])).append("</b> ").append(esc(v instanceof Number ? Util.format(v) : "" + nz(v))).append("</p>\n");
    }
    for (Object t : subTables) b.append(((Table) t).toHtml());
    return b.toString();
  }
  private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

  /** Exports to an HTML file in the temporary folder and opens it. */
  public void exportHtml(java.awt.Component owner, String fileName) {
    try {
      File f = new File(Util.getTempDir(), fileName);
      java.nio.file.Files.write(f.toPath(), ("<html><head><meta charset=\"UTF-8\"></head><body>\n" + toHtml() + "</body></html>\n").getBytes("UTF-8"));
      UtilI.openFile(f.getPath());
    } catch (Exception e) {
      UtilI.showError(owner, e);
    }
  }
  public void export(java.awt.Component o, String f) { exportHtml(o, f); }
  public void exportToHtml(java.awt.Component o, String f) { exportHtml(o, f); }
  public void exportToFile(java.awt.Component o, String f) { exportHtml(o, f); }
  public void exportar(java.awt.Component o, String f) { exportHtml(o, f); }
  public void exportarHtml(java.awt.Component o, String f) { exportHtml(o, f); }
  public Object getValor(int r, int c) { return getValueAt(r, c); }
}
