/*
 * Loads a tab-separated text file into an editable grid, lets the user line its columns up under a
 * fixed set of headers and tidy the selected rows, then hands the chosen rows back as a Table.
 * browseFile reads the file into data and shows it in dataTable. rebuildPreview then puts a
 * header-only previewTable above it, with one column per file column. While the user drags headers
 * or data columns, the listener classes keep the widths of the two tables matched by view
 * position. loadSelectedRows resolves which data column sits under each header through
 * updateColumnMapping, copies the selected rows into result and closes the dialog, after which
 * getResult returns them.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.LectorArchTab;
import reutil.NumberValidator;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class BulkInvoiceDialog extends JDialog implements ActionListener, KeyListener, MouseListener {

	/**
	 * Upper limit on rows handed back by one load; it is also the default and the stated ceiling
	 * when shortening the selection.
	 */
	private static int MAX_ROWS = 6000;
	/**
	 * Rows read from the file, addressed by model column; null until a non-empty file has been
	 * read, and updateButtonStates disables the row-selection buttons while it is null.
	 */
	private Table data = null;
	private Table previewData = null;
	private String[] headers;
	/**
	 * Entry i is the data model column currently displayed under header i; updateColumnMapping
	 * refreshes it just before it is read.
	 */
	private int[] columnMapping;

	/**
	 * Column count accepted in browseFile; it is passed both to the reader and to setColumnCount.
	 */
	private int declaredColumnCount = 0;

	/**
	 * Rows returned to the caller; stays null unless the user confirms a load.
	 */
	private Table result = null;

	public BulkInvoiceDialog(JDialog parent, boolean modal, String title, String[] headers) {
		super(parent, modal);
		initComponents();
		this.setTitle(title);
		this.headers = headers;

		this.columnMapping = new int[headers.length];
		// Only preview headers can be resized, so widths flow one way, from the preview down to
		// the data table through PreviewColumnListener.
		dataTable.getTableHeader().setResizingAllowed(false);

		previewTable.getTableHeader().getColumnModel().addColumnModelListener(new PreviewColumnListener(this));
		dataTable.getTableHeader().getColumnModel().addColumnModelListener(new DataColumnListener(this));

		dataTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));

		// With data null and no selection, this leaves every action button disabled until a file
		// is read and rows are selected.
		this.updateButtonStates();

		UtilI.setupWindow(this);
	}


	/**
	 * Runs after every settled selection change and after a file loads. Load, delete, clear, merge
	 * and prefix need at least one selected row, while the row-selection buttons need loaded data.
	 * The valid and invalid buttons and the shorten menu item are hidden whatever the state.
	 */
	final void updateButtonStates() {
		allRowsButton.setEnabled(data != null);
		validRowsButton.setEnabled(data != null);
		invalidRowsButton.setEnabled(data != null);
		validRowsButton.setVisible(false);
		invalidRowsButton.setVisible(false);

		int firstSelected = dataTable.getSelectedRow();
		loadSelectedButton.setEnabled(firstSelected != -1);
		deleteRowsButton.setEnabled(firstSelected != -1);
		clearColumnButton.setEnabled(firstSelected != -1);
		mergeColumnsButton.setEnabled(firstSelected != -1);
		shortenItem.setVisible(false);
		prefixItem.setEnabled(firstSelected != -1);
	}


	/**
	 * Builds the header strip. The first headers.length columns carry the headers, and any extra
	 * file columns get a single-space title, so 14 file columns with 12 headers give 2 blank
	 * titles. columnCount must be at least headers.length or the first loop overruns; browseFile
	 * checks the count against headers.length before calling this.
	 */
	private void rebuildPreview(int columnCount) {
		String[] blankHeaders = new String[columnCount];
		for (int i = 0; i < headers.length; i++)
			blankHeaders[i] = this.headers[i];
		for (int i = headers.length; i < columnCount; i++)
			blankHeaders[i] = " ";

		previewData = new Table(blankHeaders);

		int[] widths = new int[columnCount];
		// Equal integer shares, e.g. 100 / 12 = 8 for each of 12 columns.
		for (int i = 0; i < columnCount; i++)
			widths[i] = 100 / columnCount;
		UtilI.fillTable(previewTable, widths, previewData);

		// Without loaded data the data table has no columns whose widths could be copied.
		if (data == null) return;

		this.syncPreviewWidths();
	}


	/**
	 * Copies widths from the data table to the preview column by column in view order, so each
	 * header stays above the column it labels after a drag. Only the positions both tables have
	 * are touched, so differing column counts never index past either model.
	 */
	final void syncPreviewWidths() {
		int colCount = this.dataTable.getColumnCount();
		if (this.previewTable.getColumnCount() < colCount)
			colCount = this.previewTable.getColumnCount();
		for (int i = 0; i < colCount; i++) {
			TableColumn previewCol = this.previewTable.getColumnModel().getColumn(i);
			TableColumn dataCol = this.dataTable.getColumnModel().getColumn(i);
			previewCol.setPreferredWidth(dataCol.getPreferredWidth());
		}
		this.previewTable.doLayout();
	}


	/**
	 * Mirror of syncPreviewWidths that pushes preview widths down to the data table; it runs when
	 * a preview header is resized or dragged.
	 */
	final void syncDataWidths() {
		int colCount = this.dataTable.getColumnCount();
		if (this.previewTable.getColumnCount() < colCount)
			colCount = this.previewTable.getColumnCount();
		for (int i = 0; i < colCount; i++) {
			TableColumn previewCol = this.previewTable.getColumnModel().getColumn(i);
			TableColumn dataCol = this.dataTable.getColumnModel().getColumn(i);
			dataCol.setPreferredWidth(previewCol.getPreferredWidth());
		}
		this.dataTable.doLayout();
	}


	// For each header, finds the data column currently shown under it.
	private void updateColumnMapping() {
		// Two lookups: header model index i gives its view position in the preview, then the data
		// column shown at that same view position gives the data model index. E.g. header 0
		// dragged to third place, with data column 5 dragged to third place below it, gives
		// columnMapping[0] = 5.
		for (int i = 0; i < columnMapping.length; i++)
			columnMapping[i] = previewTable.convertColumnIndexToView(i);
		for (int i = 0; i < columnMapping.length; i++)
			columnMapping[i] = dataTable.convertColumnIndexToModel(columnMapping[i]);
	}



	/**
	 * Lays out every widget at absolute positions. Every button and popup item reports to this
	 * class's actionPerformed, and dataTable sends its key and mouse events here. The column count
	 * field starts at 12.
	 */
	private void initComponents() {
		popupMenu = new JPopupMenu();
		shortenItem = new JMenuItem();
		prefixItem = new JMenuItem();
		tabPanel = new JPanel();
		tabbedPane = new JTabbedPane();
		dataPanel = new JPanel();
		tablePanel = new JPanel();
		dataScroll = new JScrollPane();
		dataTable = new JTable();
		previewScroll = new JScrollPane();
		previewTable = new JTable();
		step3Panel = new JPanel();
		step3Label = new JLabel();
		loadSelectedButton = new JButton();
		selectedRowsPanel = new JPanel();
		deleteRowsButton = new JButton();
		clearColumnButton = new JButton();
		mergeColumnsButton = new JButton();
		rowSelectionPanel = new JPanel();
		selectRowsLabel = new JLabel();
		validRowsButton = new JButton();
		invalidRowsButton = new JButton();
		allRowsButton = new JButton();
		step4Label = new JLabel();
		stepsPanel = new JPanel();
		step2Panel = new JPanel();
		fileNameField = new JTextField();
		browseButton = new JButton();
		step2Label = new JLabel();
		columnCountPanel = new JPanel();
		readColumnsLabel = new JLabel();
		columnCountField = new JTextField();
		columnsLabel = new JLabel();
		step1Panel = new JPanel();
		step1Label = new JLabel();
		explainButton = new JButton();

		shortenItem.setText("Acortar selección");
		shortenItem.addActionListener(this);
		popupMenu.add(shortenItem);
		prefixItem.setText("Agregar Prefijo a Columna");
		prefixItem.addActionListener(this);
		popupMenu.add(prefixItem);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Ingreso Masivo facturas de VENTA");
		getContentPane().setLayout(new AbsoluteLayout());

		tabPanel.setLayout(new AbsoluteLayout());

		dataPanel.setPreferredSize(new java.awt.Dimension(795, 520));
		dataPanel.setLayout(new AbsoluteLayout());
		tablePanel.setBorder(BorderFactory.createTitledBorder(null, "=> Contenido del archivo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
		tablePanel.setLayout(new BorderLayout());

		dataScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		dataTable.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				
			},
			new String [] {
				
			}
		));
		dataTable.addKeyListener(this);
		dataTable.addMouseListener(this);
		dataScroll.setViewportView(dataTable);

		tablePanel.add(dataScroll, BorderLayout.CENTER);

		previewScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		previewScroll.setMinimumSize(new java.awt.Dimension(23, 21));
		previewScroll.setPreferredSize(new java.awt.Dimension(452, 21));
		previewTable.setModel(new DefaultTableModel(
			new Object [][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
			},
			new String [] {
				"Title 1", "Title 2", "Title 3", "Title 4"
			}
		));
		previewScroll.setViewportView(previewTable);

		tablePanel.add(previewScroll, BorderLayout.NORTH);

		dataPanel.add(tablePanel, new AbsoluteConstraints(0, 72, 1008, 252));

		step3Panel.setMinimumSize(new java.awt.Dimension(619, 150));
		step3Panel.setPreferredSize(new java.awt.Dimension(511, 175));
		step3Panel.setLayout(new AbsoluteLayout());
		step3Label.setForeground(new java.awt.Color(0, 0, 255));
		step3Label.setText("PASO 3: Haga coincidir datos con títulos (arrastre los títulos.)");
		step3Panel.add(step3Label, new AbsoluteConstraints(18, 9, -1, -1));
		loadSelectedButton.setText("CARGAR FILAS SELECCIONADAS");
		loadSelectedButton.addActionListener(this);
		step3Panel.add(loadSelectedButton, new AbsoluteConstraints(774, 117, -1, -1));
		selectedRowsPanel.setBorder(BorderFactory.createTitledBorder(null, "A Filas Seleccionadas:", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,  null, new java.awt.Color(0, 0, 255)));
		selectedRowsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		deleteRowsButton.setText("ELIMINAR");
		deleteRowsButton.addActionListener(this);
		selectedRowsPanel.add(deleteRowsButton);
		clearColumnButton.setText("Borrar COLUMNA..");
		clearColumnButton.addActionListener(this);
		selectedRowsPanel.add(clearColumnButton);
		mergeColumnsButton.setText("Fusionar columnas..");
		mergeColumnsButton.addActionListener(this);
		selectedRowsPanel.add(mergeColumnsButton);
		step3Panel.add(selectedRowsPanel, new AbsoluteConstraints(9, 81, 522, 81));
		rowSelectionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));
		selectRowsLabel.setText("Seleccionar filas:");
		rowSelectionPanel.add(selectRowsLabel);
		validRowsButton.setText("Válidas");
		validRowsButton.addActionListener(this);
		rowSelectionPanel.add(validRowsButton);
		invalidRowsButton.setText("Inválidas");
		invalidRowsButton.addActionListener(this);
		rowSelectionPanel.add(invalidRowsButton);
		allRowsButton.setText("Todas");
		allRowsButton.addActionListener(this);
		rowSelectionPanel.add(allRowsButton);
		step3Panel.add(rowSelectionPanel, new AbsoluteConstraints(9, 45, 396, 27));
		step4Label.setForeground(new java.awt.Color(0, 0, 255));
		step4Label.setText("PASO 4: Proceda usando opciones facilitadas.");
		step3Panel.add(step4Label, new AbsoluteConstraints(387, 9, -1, -1));
		dataPanel.add(step3Panel, new AbsoluteConstraints(0, 324, 1008, -1));
		stepsPanel.setLayout(new BorderLayout());
		step2Panel.setLayout(new AbsoluteLayout());
		fileNameField.setEditable(false);
		step2Panel.add(fileNameField, new AbsoluteConstraints(216, 45, 216, -1));
		browseButton.setText("...");
		browseButton.addActionListener(this);
		step2Panel.add(browseButton, new AbsoluteConstraints(432, 45, -1, -1));
		step2Label.setForeground(new java.awt.Color(0, 0, 255));
		step2Label.setText("PASO 2: Indique el archivo generado");
		step2Panel.add(step2Label, new AbsoluteConstraints(18, 45, -1, -1));
		columnCountPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		readColumnsLabel.setText("(se leerán");
		columnCountPanel.add(readColumnsLabel);
		columnCountField.setHorizontalAlignment(SwingConstants.RIGHT);
		columnCountField.setText("12");
		columnCountField.setPreferredSize(new java.awt.Dimension(30, 20));
		columnCountPanel.add(columnCountField);
		columnsLabel.setText("columnas)");
		columnCountPanel.add(columnsLabel);
		step2Panel.add(columnCountPanel, new AbsoluteConstraints(477, 45, 207, 27));
		step1Panel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 1));
		step1Label.setForeground(new java.awt.Color(0, 0, 255));
		step1Label.setText("PASO 1: Genere archivo según explicación");
		step1Panel.add(step1Label);
		explainButton.setText("explicación...");
		explainButton.setActionCommand("Ver explicación");
		explainButton.addActionListener(this);
		step1Panel.add(explainButton);
		step2Panel.add(step1Panel, new AbsoluteConstraints(9, 9, 423, 27));
		stepsPanel.add(step2Panel, BorderLayout.WEST);
		dataPanel.add(stepsPanel, new AbsoluteConstraints(0, 0, 796, -1));
		tabbedPane.addTab("Datos", dataPanel);

		tabPanel.add(tabbedPane, new AbsoluteConstraints(0, 0, 1017, 522));
		getContentPane().add(tabPanel, new AbsoluteConstraints(0, 0, 1017, 522));
		pack();
	}


	/**
	 * One listener serves every button and menu item, so dispatch goes by event source.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == loadSelectedButton) {
			loadSelectedRows(evt);
		} else if (evt.getSource() == deleteRowsButton) {
			deleteSelectedRows(evt);
		} else if (evt.getSource() == clearColumnButton) {
			clearColumnContents(evt);
		} else if (evt.getSource() == mergeColumnsButton) {
			mergeColumns(evt);
		} else if (evt.getSource() == validRowsButton) {
			selectValidRows(evt);
		} else if (evt.getSource() == invalidRowsButton) {
			selectInvalidRows(evt);
		} else if (evt.getSource() == allRowsButton) {
			selectAllRows(evt);
		} else if (evt.getSource() == browseButton) {
			browseFile(evt);
		} else if (evt.getSource() == explainButton) {
			showExplanation(evt);
		} else if (evt.getSource() == shortenItem) {
			shortenSelection(evt);
		} else if (evt.getSource() == prefixItem) {
			addColumnPrefix(evt);
		}
	}

	public void keyPressed(KeyEvent evt) {
	}

	public void keyReleased(KeyEvent evt) {
		if (evt.getSource() == dataTable) {
			onKeyReleased(evt);
		}
	}

	public void keyTyped(KeyEvent evt) {
	}

	public void mouseClicked(MouseEvent evt) {
		if (evt.getSource() == dataTable) {
			this.onDataClicked(evt);
		}
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
		if (evt.getSource() == dataTable) {
			this.maybePopupPressed(evt);
		}
	}

	public void mouseReleased(MouseEvent evt) {
		if (evt.getSource() == dataTable) {
			this.maybePopupReleased(evt);
		}
	}

	/**
	 * Popup triggers arrive on release on some platforms, so this mirrors maybePopupPressed; the
	 * menu opens only while a data column is selected.
	 */
	private void maybePopupReleased(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			int colIndex = this.dataTable.getSelectedColumn();
			if (colIndex == -1) return;
			this.popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}


	/**
	 * Popup triggers arrive on press on some platforms; release is handled by maybePopupReleased.
	 */
	private void maybePopupPressed(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			int colIndex = this.dataTable.getSelectedColumn();
			if (colIndex == -1) return;
			this.popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}


	private void showExplanation(ActionEvent evt) {
		UtilI.showMessage(this, "Con Microsoft Excel, OpenOffice Calc, u otro programa de planillas de cálculo,\n"
			+ "debe GUARDAR la planilla que tiene información a cargar\n"
			+ "como un Archivo de TEXTO separado por TABULACIONES, SIN usar comillas para delimitar el texto.");
	}


	private void onDataClicked(MouseEvent evt) {
	}

	private void onKeyReleased(KeyEvent evt) {
	}


	/**
	 * Output column j of each selected row is the data cell at (row, columnMapping[j]), so values
	 * follow header order and extra file columns are dropped. The mapping is refreshed first
	 * because columns may have been dragged since the last call. Row indices go straight into
	 * data, which relies on dataTable rows matching data rows.
	 */
	private void loadSelectedRows(ActionEvent evt) {
		updateColumnMapping();
		int[] selrows = UtilI.getSelectedRows(dataTable);
		// The limit is checked before any copying, so an oversized selection costs nothing and
		// changes nothing.
		if (selrows.length > MAX_ROWS) {
			UtilI.showError(this, "Son demasiadas filas. Máximo " + MAX_ROWS + " cada vez.\n"
				+ "Debe acortar la selección.");
			return;
		}

		Table newData = new Table(this.headers);
		for (int i = 0; i < selrows.length; i++) {
			int selrow = selrows[i];
			Vector fila = new Vector();
			for (int j = 0; j < this.headers.length; j++) {
				fila.add(data.getCell(selrow, this.columnMapping[j]));
			}
			newData.appendRow(fila);
		}

		// The question comes after the rows are built; declining leaves result unchanged and the
		// dialog open.
		if (!UtilI.confirm(this, "Por favor, REVISE BIEN que haya ordenado bien la información.\nDesea continuar?")) return;
		this.result = newData;
		setVisible(false);
		dispose();
	}

	private boolean isValidRow(int rowIndex) {
		return true;
	}


	private void browseFile(ActionEvent evt) {
		// The count is validated before the file chooser opens, so a bad entry never leads to a
		// read; the accepted range runs from headers.length to 18.
		if (!NumberValidator.isInRange(this.columnCountField.getText(), headers.length, 18)) {
			UtilI.showError(this, "Indique correcta cantidad de columnas, de " + headers.length + " a 18");
			return;
		}
		declaredColumnCount = Integer.parseInt(this.columnCountField.getText());

		File f = UtilI.chooseFile(this, "Abrir archivo de texto con tabulaciones");
		if (f == null) return;

		LectorArchTab reader = new LectorArchTab(f, declaredColumnCount);
		try {
			// If read throws, data keeps whatever was loaded before, and neither table is touched.
			data = reader.read();
		} catch (Exception ex) {
			UtilI.showException(this, ex);
			return;
		}
		// An empty file clears data so that later actions treat the dialog as having nothing
		// loaded.
		if (data.countRows() == 0) {
			data = null;
			UtilI.showError(this, "El archivo no tiene nada");
			return;
		}


		data.normalize();
		data.setColumnCount(declaredColumnCount);

		data.refresh();

		fileNameField.setText(f.getName());

		// The data table is filled before rebuildPreview because that step copies its widths from
		// the data table's columns.
		int[] widths = new int[declaredColumnCount];
		for (int i = 0; i < declaredColumnCount; i++)
			widths[i] = 100 / declaredColumnCount;
		UtilI.fillTable(dataTable, widths, data);

		this.rebuildPreview(declaredColumnCount);

		// Re-enables the row-selection buttons now that data is non-null.
		this.updateButtonStates();
	}



	/**
	 * Removes the selected rows from data, reloads dataTable from it, puts the user's column order
	 * back, and realigns the preview widths.
	 */
	private void deleteSelectedRows(ActionEvent evt) {
		int[] valids = UtilI.getSelectedRows(dataTable);

		// Walks backwards so that each deletion only shifts rows already removed, which relies on
		// ascending indices: with rows 2 and 5 selected, deleting 5 first leaves row 2 where it
		// was.
		for (int i = valids.length - 1; i >= 0; i--) {
			int selrow = valids[i];
			this.data.deleteRow(selrow);
		}

		int colCount = this.data.countColumns();
		// Remembers the model column at each view position; e.g. if model column 3 had been
		// dragged first, colModelIndexes[0] = 3.
		int colModelIndexes[] = new int[colCount];
		for (int i = 0; i < colCount; i++)
			colModelIndexes[i] = this.dataTable.convertColumnIndexToModel(i);

		int[] widths = new int[colCount];
		for (int i = 0; i < colCount; i++)
			widths[i] = 100 / colCount;
		UtilI.fillTable(dataTable, widths, data);

		// Restore the column order the user had before the table was reloaded
		for (int i = 0; i < colCount; i++) {
			// E.g. with colModelIndexes[0] = 3 and column 3 back at view 3 after the reload,
			// moveColumn(3, 0) puts it first again; positions are fixed left to right, so ones
			// already placed stay put.
			int currentIndex = this.dataTable.convertColumnIndexToView(colModelIndexes[i]);
			if (currentIndex != i)
				this.dataTable.moveColumn(currentIndex, i);
		}

		this.dataTable.doLayout();
		this.syncPreviewWidths();
	}


	/**
	 * Letters such as "B, D" are split, trimmed and resolved with columnIndexOf; any unknown
	 * letter aborts before a single cell changes. Then every selected row is blanked in each named
	 * column, both in the table and in data.
	 */
	private void clearColumnContents(ActionEvent evt) {
		String columnName = UtilI.askText(this, "Letra de Columna a borrar contenido?\n\n(pueden ser varias separadas por coma)");
		if (columnName == null) return;

		Vector v = Util.split(columnName, ",");
		int[] columnIdx = new int[v.size()];
		for (int i = 0; i < v.size(); i++) {
			String curName = ((String) v.get(i)).trim();
			columnIdx[i] = data.columnIndexOf(curName);
			if (columnIdx[i] == -1) {
				UtilI.showError(this, "NO HAY columna con letra '" + curName + "'");
				return;
			}
		}

		for (int i = 0; i < columnIdx.length; i++) {
			int col = columnIdx[i];
			// setValueAt takes a view column and setCell a model column, so the index is converted
			// to follow any column drag.
			int currentIndex = this.dataTable.convertColumnIndexToView(col);

			int[] rows = UtilI.getSelectedRows(dataTable);
			for (int j = 0; j < rows.length; j++) {
				int row = rows[j];
				dataTable.setValueAt("", row, currentIndex);
				data.setCell(row, col, "");
			}
		}

	}


	/**
	 * Clears the selection, then adds rows that pass isValidRow one at a time; needs data loaded
	 * with at least one row.
	 */
	private void selectValidRows(ActionEvent evt) {

		this.updateColumnMapping();
		dataTable.removeRowSelectionInterval(0, data.countRows() - 1);

		for (int i = 0; i < data.countRows(); i++)
			if (isValidRow(i))
				this.dataTable.addRowSelectionInterval(i, i);
	}


	/**
	 * Same walk as selectValidRows, selecting the rows that fail isValidRow instead.
	 */
	private void selectInvalidRows(ActionEvent evt) {

		this.updateColumnMapping();
		dataTable.removeRowSelectionInterval(0, data.countRows() - 1);

		for (int i = 0; i < data.countRows(); i++)
			if (!isValidRow(i))
				this.dataTable.addRowSelectionInterval(i, i);
	}



	/**
	 * Adds every row; any earlier selection is a subset, so it needs no clearing.
	 */
	private void selectAllRows(ActionEvent evt) {
		if (data.countRows() == 0) return;
		dataTable.addRowSelectionInterval(0, data.countRows() - 1);
	}


	/**
	 * Asks for a target letter, then a source letter, rejects unknown letters and the same column
	 * twice. For each selected row the source text is appended to the target and the source is
	 * blanked. E.g. "Av." and "Central 12" become "Av. Central 12", an empty target just receives
	 * "Central 12", and rows where both are empty are skipped.
	 */
	private void mergeColumns(ActionEvent evt) {

		String col1 = UtilI.askText(this, "Letra de la Columna a la cual se le agregará el contenido de otra?");
		if (col1 == null) return;
		int col1Index = data.columnIndexOf(col1);
		if (col1Index == -1) {
			UtilI.showError(this, "NO HAY columna con letra " + col1);
			return;
		}

		String col2 = UtilI.askText(this, "Letra de la Columna cuyo contenido se anexará a la otra?");
		if (col2 == null) return;
		int col2Index = data.columnIndexOf(col2);
		if (col2Index == -1) {
			UtilI.showError(this, "NO HAY columna con letra " + col2);
			return;
		}

		if (col1Index == col2Index) {
			UtilI.showError(this, "Ha indicado LA MISMA COLUMNA");
			return;
		}

		// View indices are worked out once for setValueAt, while data keeps being addressed by
		// model index.
		int col1ViewIndex = dataTable.convertColumnIndexToView(col1Index);
		int col2ViewIndex = dataTable.convertColumnIndexToView(col2Index);

		int[] rows = UtilI.getSelectedRows(dataTable);
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];

			String str1 = "" + data.getCell(row, col1Index);
			String str2 = "" + data.getCell(row, col2Index);

			String nuevoValor;
			if (str1.length() != 0) {
				if (str2.length() != 0) {
					nuevoValor = str1 + " " + str2;
				} else nuevoValor = str1;
			} else {
				if (str2.length() == 0) {
					continue;
				} else nuevoValor = str2;
			}

			dataTable.setValueAt(nuevoValor, row, col1ViewIndex);

			dataTable.setValueAt("", row, col2ViewIndex);
			data.setCell(row, col1Index, nuevoValor);
			data.setCell(row, col2Index, "");
		}
		for (int i = 0; i < this.data.countRows(); i++) {
		}

	}


	/**
	 * Keeps the first count entries of the selection as returned and deselects the rest: with 8000
	 * selected and count 6000, the entries from 6000 to 7999 are deselected. A non-positive count
	 * leaves the selection alone.
	 */
	private void shortenSelection(ActionEvent evt) {
		int count = ((Integer) UtilI.askInteger(this, "Se acortará la cantidad de filas seleccionadas.\n\nCual será el tope máximo de filas seleccionadas? (puede ser hasta " + this.MAX_ROWS + ")", Integer.valueOf(MAX_ROWS), 1)).intValue();
		if (count <= 0) return;

		int[] selectedRows = UtilI.getSelectedRows(dataTable);
		for (int i = count; i < selectedRows.length; i++) {
			int selIdx = selectedRows[i];
			dataTable.removeRowSelectionInterval(selIdx, selIdx);
		}
		UtilI.showMessage(this, "Listo. Se han seleccionado sólo hasta " + count + " filas.");
	}


	private void addColumnPrefix(ActionEvent evt) {
		// Rows are read before the prompts, so the prefix applies to the selection as it stood
		// when the menu was chosen.
		int[] rows = UtilI.getSelectedRows(dataTable);

		String letter = UtilI.askText(this, "Letra de Columna a ponerle un prefijo?");
		if (letter == null) return;
		int columnIndex = data.columnIndexOf(letter);
		if (columnIndex == -1) {
			UtilI.showError(this, "NO HAY columna con letra " + letter);
			return;
		}

		String prefix = UtilI.askText(this, "Prefijo para la columna " + letter + "?");
		if (prefix == null) return;

		int viewIndex = dataTable.convertColumnIndexToView(columnIndex);

		for (int i = 0; i < rows.length; i++) {
			int rowIndex = rows[i];

			String value = "" + data.getCell(rowIndex, columnIndex);
			if (value.length() == 0) continue;

			// Prefix and value are joined by a space, e.g. "N°" and "123" give "N° 123"; empty
			// cells were skipped above.
			dataTable.setValueAt(prefix + " " + value, rowIndex, viewIndex);
			data.setCell(rowIndex, columnIndex, prefix + " " + value);
		}


	}


	/**
	 * Null until a load is confirmed, and still null if the dialog was closed any other way.
	 */
	public Table getResult() {
		return result;
	}

	public Table getSelected() {
		return getResult();
	}

	private JButton browseButton;
	private JButton mergeColumnsButton;
	private JButton loadSelectedButton;
	private JButton clearColumnButton;
	private JButton deleteRowsButton;
	private JButton validRowsButton;
	private JButton invalidRowsButton;
	private JButton allRowsButton;
	private JButton explainButton;
	private JLabel step4Label;
	private JLabel columnsLabel;
	private JLabel step1Label;
	private JLabel step2Label;
	private JLabel step3Label;
	private JLabel selectRowsLabel;
	private JLabel readColumnsLabel;
	private JPanel dataPanel;
	private JPanel step1Panel;
	private JPanel tabPanel;
	private JPanel step2Panel;
	private JPanel tablePanel;
	private JPanel selectedRowsPanel;
	private JPanel step3Panel;
	private JPanel stepsPanel;
	private JPanel rowSelectionPanel;
	private JPanel columnCountPanel;
	private JScrollPane previewScroll;
	private JTabbedPane tabbedPane;
	private JMenuItem shortenItem;
	private JMenuItem prefixItem;
	private JPopupMenu popupMenu;
	private JScrollPane dataScroll;
	private JTable dataTable;
	private JTable previewTable;
	private JTextField fileNameField;
	private JTextField columnCountField;
}
