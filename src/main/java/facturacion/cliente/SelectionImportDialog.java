/*
 * Loads a tab separated text file of products into a grid, lets the user line its columns up with
 * a fixed set of product fields, clean cells and pick rows, then sends the picked rows to the
 * product DAO as Product2 objects. chooseFileActionPerformed reads the file into fileData, pads it
 * and shows it in cuerpoTabla, while setupHeaders puts the field titles into encabezadoTabla,
 * where the user drags each title above its data column. resuelveColumnas turns that arrangement
 * into fileData column indices in the *Column fields, and row selection and saving call it before
 * reading cells. Every editing action writes both cuerpoTabla and fileData, and column listeners
 * keep the two tables' widths matched by position.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog that reads products from a tab separated text file and saves the selected rows.
 */
public class SelectionImportDialog extends JDialog implements ActionListener, ItemListener, MouseListener {
    /**
     * Per-save row cap: bt_guardarActionPerformed refuses a larger selection outright, and
     * selectionLimitActionPerformed offers this value as both the default and the stated maximum.
     */
    private static int maxSelectedRows = 5500;
    /**
     * Price list whose id goes to importProducts; set from the DAO default in the constructor and
     * replaced only by choosePriceListActionPerformed.
     */
    private facturacion.ent.PriceList priceList;
    /**
     * Warehouse chosen for the import; its id is sent only when warehouseOverwriteCheck is ticked,
     * otherwise the save passes -1.
     */
    private facturacion.ent.Warehouse warehouse;
    /**
     * Replaced in the constructor by id 1 named "General", so a save made without opening the
     * chooser sends classification id 1.
     */
    private facturacion.ent.Clasificacion classification = new facturacion.ent.Clasificacion();
    /**
     * At most one of category and subcategory is non-null after chooseCategoryActionPerformed; the
     * save reads category first and falls back to subcategory.
     */
    private facturacion.ent.Category category;
    private facturacion.ent.Subcategory subcategory = null;
    /**
     * Rows read from the file and the source of every cell value for validation and saving. It is
     * null until a non-empty file loads, which updateButtons uses to enable file-dependent
     * actions, and each edit writes here as well as to the table.
     */
    private reutil.Table fileData = null;
    private reutil.Table headerModel = null;
    /**
     * When true, a seventeenth title "ID" exists, the padded minimum becomes 17 columns and each
     * saved row must carry an integer id.
     */
    private boolean hasIdColumn = false;
    /**
     * fileData model column for each product field, valid only after resuelveColumnas has run
     * against the current header arrangement.
     */
    private int idColumn, codeColumn, barcodeColumn, descriptionColumn, unitColumn, costColumn, priceColumn, stockColumn, locationColumn;
    private int taxColumn, kilosColumn, supplierColumn, categoryColumn, subcategoryColumn, warehouseColumn, exemptColumn, inventoriableColumn;
    private JButton browseFileButton;
    private JButton browseWarehouseButton;
    private JButton browseCategoryButton;
    private JButton browseClassificationButton;
    private JButton exportButton;
    private JButton mergeColumnsButton;
    private ButtonGroup numberFormatGroup;
    private ButtonGroup stockModeGroup;
    private JButton saveButton;
    private JButton browsePriceListButton;
    private JButton popupButton;
    private JButton deleteColumnButton;
    private JButton deleteRowsButton;
    private JButton withSubtitlesButton;
    private JButton validRowsButton;
    private JButton invalidRowsButton;
    private JButton containingButton;
    private JButton selectAllButton;
    private JCheckBox costsCheck;
    private JCheckBox supplierCostsCheck;
    private JCheckBox impTaxCheck;
    private JCheckBox pricesCheck;
    private JCheckBox restCheck;
    private JCheckBox aproxCostCheck;
    private JCheckBox aproxPriceCheck;
    private JCheckBox warehouseOverwriteCheck;
    private JCheckBox categoryCheck;
    private JCheckBox pricesIncludeTaxCheck;
    private JCheckBox createWarehouseCheck;
    private JCheckBox inactiveCheck;
    private JCheckBox costsIncludeTaxCheck;
    private JCheckBox negativeStockAsZeroCheck;
    private JLabel existingStockLabel;
    private JLabel headersLabel;
    private JLabel stockMsgLabel;
    private JLabel classificationLabel;
    private JLabel priceListLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel8;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea1;
    private JTextArea jTextArea2;
    private JMenuItem menuItem5;
    private JMenuItem menuItemAnexarPrefijo;
    private JMenuItem menuItemBorrarNULL;
    private JMenuItem menuItemCopiarColumna;
    private JMenuItem menuItemHacerSubtitulos;
    private JMenuItem menuItemSubdividirColumna;
    private JPopupMenu popupMenu;
    private JRadioButton europeanNumberFormatCheck;
    private JRadioButton usNumberFormatCheck;
    private JRadioButton overwriteStockRadio;
    private JRadioButton addStockRadio;
    private JScrollPane scrollTablaCompactoTwo;
    private JScrollPane scrollTablaCuerpo;
    private JTable cuerpoTabla;
    private JTable encabezadoTabla;
    private JTextField fileNameField;
    private JTextField warehouseField;
    private JTextField categoryField;
    private JTextField classificationField;
    private JTextField priceListField;
    /**
     * Number of columns to read from the file, default 15; chooseFileActionPerformed accepts only
     * integers from 2 to 17.
     */
    private JTextField totalColumnCheck;

    /**
     * Finds the data column under each title. A title's model index in encabezadoTabla is fixed by
     * setupHeaders (0 code, 2 description, and so on) and its view index is where the user dragged
     * it; that view index is taken as the same view position in cuerpoTabla and turned into
     * cuerpoTabla's model index, which is the fileData column. Example: with the data columns in
     * file order and the description title dragged to position 5, descriptionColumn becomes 5.
     */
    private void resuelveColumnas() {
        codeColumn = encabezadoTabla.convertColumnIndexToView(0);
        barcodeColumn = encabezadoTabla.convertColumnIndexToView(1);
        descriptionColumn = encabezadoTabla.convertColumnIndexToView(2);
        unitColumn = encabezadoTabla.convertColumnIndexToView(3);
        costColumn = encabezadoTabla.convertColumnIndexToView(4);
        priceColumn = encabezadoTabla.convertColumnIndexToView(5);
        stockColumn = encabezadoTabla.convertColumnIndexToView(6);
        locationColumn = encabezadoTabla.convertColumnIndexToView(7);
        taxColumn = encabezadoTabla.convertColumnIndexToView(8);
        kilosColumn = encabezadoTabla.convertColumnIndexToView(9);
        supplierColumn = encabezadoTabla.convertColumnIndexToView(10);
        categoryColumn = encabezadoTabla.convertColumnIndexToView(11);
        subcategoryColumn = encabezadoTabla.convertColumnIndexToView(12);
        warehouseColumn = encabezadoTabla.convertColumnIndexToView(13);
        exemptColumn = encabezadoTabla.convertColumnIndexToView(14);
        inventoriableColumn = encabezadoTabla.convertColumnIndexToView(15);
        // The ID title exists only when hasIdColumn holds, so index 16 is looked up only then.
        if (hasIdColumn) {
            idColumn = encabezadoTabla.convertColumnIndexToView(16);
            idColumn = cuerpoTabla.convertColumnIndexToModel(idColumn);
        }
        // This second pass has to follow the first: the first yields view positions, which only
        // name a file column once passed through cuerpoTabla's own column model, since the data
        // columns can be moved too.
        codeColumn = cuerpoTabla.convertColumnIndexToModel(codeColumn);
        barcodeColumn = cuerpoTabla.convertColumnIndexToModel(barcodeColumn);
        descriptionColumn = cuerpoTabla.convertColumnIndexToModel(descriptionColumn);
        unitColumn = cuerpoTabla.convertColumnIndexToModel(unitColumn);
        costColumn = cuerpoTabla.convertColumnIndexToModel(costColumn);
        priceColumn = cuerpoTabla.convertColumnIndexToModel(priceColumn);
        stockColumn = cuerpoTabla.convertColumnIndexToModel(stockColumn);
        locationColumn = cuerpoTabla.convertColumnIndexToModel(locationColumn);
        taxColumn = cuerpoTabla.convertColumnIndexToModel(taxColumn);
        kilosColumn = cuerpoTabla.convertColumnIndexToModel(kilosColumn);
        supplierColumn = cuerpoTabla.convertColumnIndexToModel(supplierColumn);
        categoryColumn = cuerpoTabla.convertColumnIndexToModel(categoryColumn);
        subcategoryColumn = cuerpoTabla.convertColumnIndexToModel(subcategoryColumn);
        warehouseColumn = cuerpoTabla.convertColumnIndexToModel(warehouseColumn);
        exemptColumn = cuerpoTabla.convertColumnIndexToModel(exemptColumn);
        inventoriableColumn = cuerpoTabla.convertColumnIndexToModel(inventoriableColumn);
    }

    public SelectionImportDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        // Widgets must exist before anything below touches them.
        initComponents();
        classification = new facturacion.ent.Clasificacion();
        classification.id = 1;
        classification.name = "General";
        classificationField.setText(classification.name);
        withSubtitlesButton.setVisible(false);
        menuItemHacerSubtitulos.setVisible(false);
        // Hides the help text for the subtitle function, matching the hidden subtitle button and
        // menu item.
        jScrollPane1.setVisible(false);
        // Data column widths are driven from the header table through syncDataWidths, so direct
        // resizing of data columns is turned off.
        cuerpoTabla.getTableHeader().setResizingAllowed(false);
        // Header width changes are copied to the data table, data column moves reapply the header
        // widths, and any row selection change refreshes the buttons.
        encabezadoTabla.getTableHeader().getColumnModel().addColumnModelListener(new SelectionImportDialog.ColumnasListener(this));
        cuerpoTabla.getTableHeader().getColumnModel().addColumnModelListener(new SelectionImportDialog.ColumnasMoverListener(this));
        cuerpoTabla.getSelectionModel().addListSelectionListener(new SelectionImportDialog.SeleccionListener(this));
        try {
            // If either lookup throws, the error is shown and the dialog is disposed before the
            // text fields are filled or setupWindow runs.
            warehouse = facturacion.ent.TipoDocumento.defaultWarehouse;
            priceList = facturacion.app.AppContext.priceListDao.getDefault(facturacion.app.AppContext.session);
        } catch (Exception e) {
            reutil.UtilI.showError(this, e);
            dispose();
            return;
        }
        warehouseField.setText(warehouse.name);
        priceListField.setText(priceList.name);
        // Configura el estado de los botones
        updateButtons();
        reutil.UtilI.setupWindow(this);
    }

    /**
     * File-level actions need fileData loaded; row actions need at least one selected row. Because
     * SeleccionListener calls this on every selection change, any manual disabling of saveButton
     * lasts only until the selection changes.
     */
    final void updateButtons() {
        int row = cuerpoTabla.getSelectedRow();
        validRowsButton.setEnabled(fileData != null);
        invalidRowsButton.setEnabled(fileData != null);
        containingButton.setEnabled(fileData != null);
        withSubtitlesButton.setEnabled(fileData != null);
        exportButton.setEnabled(fileData != null);
        saveButton.setEnabled(row != -1);
        deleteRowsButton.setEnabled(row != -1);
        deleteColumnButton.setEnabled(row != -1);
        mergeColumnsButton.setEnabled(row != -1);
        menuItem5.setEnabled(row != -1);
        menuItemAnexarPrefijo.setEnabled(row != -1);
        menuItemHacerSubtitulos.setEnabled(row != -1);
        menuItemBorrarNULL.setEnabled(row != -1);
        menuItemSubdividirColumna.setEnabled(row != -1);
        menuItemCopiarColumna.setEnabled(row != -1);
    }

    /**
     * Fills the header table with the column titles.
     *
     * @param columnCount
     */
    private void setupHeaders(int columnCount) {
        // Titles are placed by fixed index and resuelveColumnas depends on exactly these indices,
        // so reordering them changes which file column feeds each product field. columnCount must
        // be at least 16, or 17 with the ID title, which chooseFileActionPerformed guarantees by
        // padding; any extra column gets a blank title.
        String[] headers = new String[columnCount];
        headers[0] = "Código";
        headers[1] = "Código Barras";
        headers[2] = "Descripción";
        headers[3] = "Unidad";
        headers[4] = "Costo u.";
        headers[5] = "Precio u.";
        headers[6] = "Stock";
        headers[7] = "Ubicación";
        headers[8] = "Imp.Adic.";
        headers[9] = "Kilos";
        headers[10] = "Proveedor";
        headers[11] = "Categoría";
        headers[12] = "SubCategoría";
        headers[13] = "Bodega";
        headers[14] = "Exento?";
        headers[15] = "Inventariable?";
        if (hasIdColumn) {
            headers[16] = "ID";
            for (int i = 17; i < columnCount; i++) {
                headers[i] = " ";
            }
        } else {
            for (int i = 16; i < columnCount; i++) {
                headers[i] = " ";
            }
        }

        headerModel = new reutil.Table(headers);
        int[] widths = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            // Each column gets an equal share of 100 by integer division, e.g. 16 columns give 6
            // each.
            widths[i] = 100 / columnCount;
        }

        reutil.UtilI.loadTable(encabezadoTabla, widths, headerModel);
        // Before a file is loaded there are no data columns whose widths could be copied.
        if (fileData == null) {
            return;
        }

        syncPreviewWidths();
    }

    /**
     * Copies preferred widths from the data table to the header table by view position over the
     * columns both tables have, so any extra columns of the wider table keep their widths.
     */
    final void syncPreviewWidths() {
        int columnCount = cuerpoTabla.getColumnCount();
        if (encabezadoTabla.getColumnCount() < columnCount) {
            columnCount = encabezadoTabla.getColumnCount();
        }
        for (int i = 0; i < columnCount; i++) {
            encabezadoTabla.getColumnModel().getColumn(i).setPreferredWidth(cuerpoTabla.getColumnModel().getColumn(i).getPreferredWidth());
        }

        encabezadoTabla.doLayout();
    }

    /**
     * Reverse of syncPreviewWidths: header widths are copied to the data columns at the same view
     * positions. Both column listeners call it, after header resizes and after data column moves.
     */
    final void syncDataWidths() {
        int columnCount = cuerpoTabla.getColumnCount();
        if (encabezadoTabla.getColumnCount() < columnCount) {
            columnCount = encabezadoTabla.getColumnCount();
        }

        for (int i = 0; i < columnCount; i++) {
            javax.swing.table.TableColumn column = encabezadoTabla.getColumnModel().getColumn(i);
            cuerpoTabla.getColumnModel().getColumn(i).setPreferredWidth(column.getPreferredWidth());
        }

        cuerpoTabla.doLayout();
    }

    /**
     * Builds every widget with fixed AbsoluteLayout coordinates and registers this dialog as
     * action, item and mouse listener, so all events are routed back through actionPerformed,
     * itemStateChanged, mousePressed and mouseReleased by comparing the event source.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        popupMenu = new JPopupMenu();
        menuItem5 = new JMenuItem();
        menuItemAnexarPrefijo = new JMenuItem();
        menuItemHacerSubtitulos = new JMenuItem();
        menuItemBorrarNULL = new JMenuItem();
        menuItemSubdividirColumna = new JMenuItem();
        menuItemCopiarColumna = new JMenuItem();
        numberFormatGroup = new ButtonGroup();
        stockModeGroup = new ButtonGroup();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        scrollTablaCuerpo = new JScrollPane();
        cuerpoTabla = new JTable();
        scrollTablaCompactoTwo = new JScrollPane();
        encabezadoTabla = new JTable();
        jPanel4 = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        jLabel3 = new JLabel();
        categoryCheck = new JCheckBox();
        categoryField = new JTextField();
        browseCategoryButton = new JButton();
        jPanel13 = new JPanel();
        validRowsButton = new JButton();
        invalidRowsButton = new JButton();
        selectAllButton = new JButton();
        containingButton = new JButton();
        withSubtitlesButton = new JButton();
        jPanel15 = new JPanel();
        europeanNumberFormatCheck = new JRadioButton();
        usNumberFormatCheck = new JRadioButton();
        costsIncludeTaxCheck = new JCheckBox();
        pricesIncludeTaxCheck = new JCheckBox();
        aproxCostCheck = new JCheckBox();
        aproxPriceCheck = new JCheckBox();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel5 = new JLabel();
        jPanel12 = new JPanel();
        deleteRowsButton = new JButton();
        deleteColumnButton = new JButton();
        mergeColumnsButton = new JButton();
        popupButton = new JButton();
        exportButton = new JButton();
        jLabel1 = new JLabel();
        priceListLabel = new JLabel();
        priceListField = new JTextField();
        browsePriceListButton = new JButton();
        warehouseField = new JTextField();
        browseWarehouseButton = new JButton();
        jLabel7 = new JLabel();
        stockMsgLabel = new JLabel();
        jPanel14 = new JPanel();
        costsCheck = new JCheckBox();
        supplierCostsCheck = new JCheckBox();
        pricesCheck = new JCheckBox();
        impTaxCheck = new JCheckBox();
        restCheck = new JCheckBox();
        negativeStockAsZeroCheck = new JCheckBox();
        inactiveCheck = new JCheckBox();
        classificationLabel = new JLabel();
        classificationField = new JTextField();
        browseClassificationButton = new JButton();
        warehouseOverwriteCheck = new JCheckBox();
        jPanel16 = new JPanel();
        createWarehouseCheck = new JCheckBox();
        existingStockLabel = new JLabel();
        addStockRadio = new JRadioButton();
        overwriteStockRadio = new JRadioButton();
        jPanel17 = new JPanel();
        jPanel3 = new JPanel();
        fileNameField = new JTextField();
        browseFileButton = new JButton();
        jLabel6 = new JLabel();
        jPanel8 = new JPanel();
        jLabel10 = new JLabel();
        totalColumnCheck = new JTextField();
        headersLabel = new JLabel();
        jPanel10 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jScrollPane1 = new JScrollPane();
        jTextArea2 = new JTextArea();
        menuItem5.setText("Acortar selección");
        menuItem5.addActionListener(this);
        popupMenu.add(menuItem5);
        menuItemAnexarPrefijo.setText("Agregar Prefijo a Columna");
        menuItemAnexarPrefijo.addActionListener(this);
        popupMenu.add(menuItemAnexarPrefijo);
        menuItemHacerSubtitulos.setText("Mover Subtítulos");
        menuItemHacerSubtitulos.addActionListener(this);
        popupMenu.add(menuItemHacerSubtitulos);
        menuItemBorrarNULL.setText("Borrar celdas que digan \"NULL\"");
        menuItemBorrarNULL.addActionListener(this);
        popupMenu.add(menuItemBorrarNULL);
        menuItemSubdividirColumna.setText("Subdividir columna");
        menuItemSubdividirColumna.addActionListener(this);
        popupMenu.add(menuItemSubdividirColumna);
        menuItemCopiarColumna.setText("Copiar Contenido Columna en otra");
        menuItemCopiarColumna.addActionListener(this);
        popupMenu.add(menuItemCopiarColumna);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Ingreso de Productos por Archivo");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jPanel1.setPreferredSize(new java.awt.Dimension(795, 520));
        jPanel1.setLayout(new BorderLayout());
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "=> Contenido del archivo", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        jPanel2.setPreferredSize(new java.awt.Dimension(481, 415));
        jPanel2.setLayout(new BorderLayout());
        scrollTablaCuerpo.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Starts empty; loadTable replaces the model once a file has been read.
        cuerpoTabla.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        cuerpoTabla.addMouseListener(this);
        scrollTablaCuerpo.setViewportView(cuerpoTabla);
        jPanel2.add(scrollTablaCuerpo, BorderLayout.CENTER);
        scrollTablaCompactoTwo.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollTablaCompactoTwo.setMinimumSize(new java.awt.Dimension(23, 21));
        scrollTablaCompactoTwo.setPreferredSize(new java.awt.Dimension(452, 21));
        // Placeholder model shown until setupHeaders loads the real titles.
        encabezadoTabla.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        scrollTablaCompactoTwo.setViewportView(encabezadoTabla);
        jPanel2.add(scrollTablaCompactoTwo, BorderLayout.NORTH);
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        jPanel4.setMinimumSize(new java.awt.Dimension(619, 150));
        jPanel4.setPreferredSize(new java.awt.Dimension(511, 256));
        jPanel4.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jLabel2.setForeground(new java.awt.Color(0, 0, 255));
        jLabel2.setText("PASO 2: Haga coincidir datos con títulos (arrastre los títulos.)");
        jPanel4.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));
        saveButton.setFont(new java.awt.Font("Tahoma", 1, 11));
        saveButton.setText("GUARDAR Productos");
        saveButton.addActionListener(this);
        jPanel4.add(saveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(837, 180, -1, -1));
        jLabel3.setForeground(new java.awt.Color(255, 0, 99));
        jLabel3.setText("PASO 3: Fíjese bien en el FORMATO de PRECIOS y STOCK!");
        jPanel4.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, -1, -1));
        categoryCheck.setText("A la Categoría:");
        categoryCheck.addItemListener(this);
        jPanel4.add(categoryCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(666, 90, -1, -1));
        categoryField.setEditable(false);
        jPanel4.add(categoryField, new org.netbeans.lib.awtextra.AbsoluteConstraints(774, 90, 171, -1));
        browseCategoryButton.setText("...");
        browseCategoryButton.addActionListener(this);
        jPanel4.add(browseCategoryButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(945, 90, -1, -1));
        jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Puede seleccionar Filas:", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        validRowsButton.setText("Válidas");
        validRowsButton.addActionListener(this);
        jPanel13.add(validRowsButton);
        invalidRowsButton.setText("Inválidas");
        invalidRowsButton.addActionListener(this);
        jPanel13.add(invalidRowsButton);
        selectAllButton.setText("Todas");
        selectAllButton.addActionListener(this);
        jPanel13.add(selectAllButton);
        containingButton.setText("Que contengan...");
        containingButton.addActionListener(this);
        jPanel13.add(containingButton);
        withSubtitlesButton.setText("Con subtítulos...");
        withSubtitlesButton.addActionListener(this);
        jPanel13.add(withSubtitlesButton);
        jPanel4.add(jPanel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 126, 576, 54));
        jPanel15.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Formato Precios, Costos y Stock:", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(255, 0, 99)));
        jPanel15.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        numberFormatGroup.add(europeanNumberFormatCheck);
        // The European radio is selected by default, so values are parsed as dot-grouped,
        // comma-decimal numbers unless the other radio is chosen.
        europeanNumberFormatCheck.setSelected(true);
        europeanNumberFormatCheck.setText("12.345,00");
        jPanel15.add(europeanNumberFormatCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 18, -1, -1));
        numberFormatGroup.add(usNumberFormatCheck);
        usNumberFormatCheck.setText("12,345.00");
        jPanel15.add(usNumberFormatCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 18, -1, -1));
        costsIncludeTaxCheck.setText("c/IVA inc.");
        jPanel15.add(costsIncludeTaxCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 45, -1, -1));
        pricesIncludeTaxCheck.setText("c/IVA inc.");
        jPanel15.add(pricesIncludeTaxCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 72, -1, -1));
        aproxCostCheck.setText("aproximar");
        jPanel15.add(aproxCostCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 45, -1, -1));
        aproxPriceCheck.setSelected(true);
        aproxPriceCheck.setText("aproximar");
        jPanel15.add(aproxPriceCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 72, -1, -1));
        jLabel8.setText("Costos:");
        jPanel15.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 48, -1, -1));
        jLabel9.setText("Precios:");
        jPanel15.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 75, -1, -1));
        jPanel4.add(jPanel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(369, 9, 261, 108));
        jLabel5.setForeground(new java.awt.Color(0, 0, 255));
        jLabel5.setText("PASO 5: Proceda usando opciones facilitadas.");
        jPanel4.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 63, -1, -1));
        jPanel12.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "A Filas Seleccionadas:", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        deleteRowsButton.setText("Eliminar");
        deleteRowsButton.addActionListener(this);
        jPanel12.add(deleteRowsButton);
        deleteColumnButton.setText("Borrar COLUMNA..");
        deleteColumnButton.addActionListener(this);
        jPanel12.add(deleteColumnButton);
        mergeColumnsButton.setText("Fusionar columnas..");
        mergeColumnsButton.addActionListener(this);
        jPanel12.add(mergeColumnsButton);
        popupButton.setText("...");
        popupButton.addMouseListener(this);
        jPanel12.add(popupButton);
        jPanel4.add(jPanel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 180, 486, 54));
        exportButton.setText("exportar");
        exportButton.addActionListener(this);
        jPanel4.add(exportButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(927, 0, -1, -1));
        jLabel1.setForeground(new java.awt.Color(0, 0, 255));
        jLabel1.setText("PASO 4: Si importará stock/precios, indique Bodega/Lista Precios");
        jPanel4.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 45, -1, -1));
        priceListLabel.setText("Lista Precios:");
        jPanel4.add(priceListLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(684, 117, -1, -1));
        priceListField.setEditable(false);
        jPanel4.add(priceListField, new org.netbeans.lib.awtextra.AbsoluteConstraints(774, 117, 171, -1));
        browsePriceListButton.setText("...");
        browsePriceListButton.addActionListener(this);
        jPanel4.add(browsePriceListButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(945, 117, -1, -1));
        warehouseField.setEditable(false);
        jPanel4.add(warehouseField, new org.netbeans.lib.awtextra.AbsoluteConstraints(774, 144, 171, -1));
        browseWarehouseButton.setText("...");
        browseWarehouseButton.addActionListener(this);
        jPanel4.add(browseWarehouseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(945, 144, -1, -1));
        jLabel7.setForeground(new java.awt.Color(0, 0, 255));
        jLabel7.setText("Use \"borrar columna\" para las que no deben leerse.");
        jPanel4.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 81, -1, -1));
        stockMsgLabel.setText("Si producto se repite, actualizar:(stock si indica bodega)");
        jPanel4.add(stockMsgLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(684, 207, -1, -1));
        jPanel14.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        costsCheck.setSelected(true);
        costsCheck.setText("Costos");
        jPanel14.add(costsCheck);
        supplierCostsCheck.setSelected(true);
        supplierCostsCheck.setText("Costos prov");
        jPanel14.add(supplierCostsCheck);
        pricesCheck.setSelected(true);
        pricesCheck.setText("Precios");
        jPanel14.add(pricesCheck);
        impTaxCheck.setSelected(true);
        impTaxCheck.setText("Impuesto");
        jPanel14.add(impTaxCheck);
        restCheck.setSelected(true);
        restCheck.setText("Resto");
        jPanel14.add(restCheck);
        jPanel4.add(jPanel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(504, 225, 486, 27));
        negativeStockAsZeroCheck.setText("stock negativo dejar como cero.");
        jPanel4.add(negativeStockAsZeroCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(657, 9, -1, -1));
        inactiveCheck.setText("INACTIVAR todos los productos no mencionados!");
        jPanel4.add(inactiveCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(657, 36, -1, -1));
        classificationLabel.setText("Clasificación:");
        jPanel4.add(classificationLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(684, 63, -1, -1));
        classificationField.setEditable(false);
        jPanel4.add(classificationField, new org.netbeans.lib.awtextra.AbsoluteConstraints(774, 63, 171, -1));
        browseClassificationButton.setText("...");
        browseClassificationButton.addActionListener(this);
        jPanel4.add(browseClassificationButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(945, 63, -1, -1));
        warehouseOverwriteCheck.setText("todo a Bodega:");
        jPanel4.add(warehouseOverwriteCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(666, 144, -1, -1));
        jPanel16.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel16.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        createWarehouseCheck.setText("crear bodega si no existe");
        jPanel16.add(createWarehouseCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 9, -1, -1));
        existingStockLabel.setText("si ya hay stock en bodega:");
        jPanel16.add(existingStockLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, -1, -1));
        stockModeGroup.add(addStockRadio);
        addStockRadio.setText("se suma a stock existente (V.E.)");
        jPanel16.add(addStockRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 90, -1, -1));
        stockModeGroup.add(overwriteStockRadio);
        // Overwriting is the default stock mode; its selected state is the last argument given to
        // importProducts.
        overwriteStockRadio.setSelected(true);
        overwriteStockRadio.setText("sobreescribe stock existente (T.I.)");
        jPanel16.add(overwriteStockRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 63, -1, -1));
        jPanel4.add(jPanel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(999, 54, 261, 126));
        jPanel1.add(jPanel4, BorderLayout.SOUTH);
        jPanel17.setLayout(new BorderLayout());
        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        fileNameField.setEditable(false);
        jPanel3.add(fileNameField, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 18, 216, -1));
        browseFileButton.setText("...");
        browseFileButton.addActionListener(this);
        jPanel3.add(browseFileButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(432, 18, -1, -1));
        jLabel6.setForeground(new java.awt.Color(0, 0, 255));
        jLabel6.setText("PASO 1: Indique el archivo generado");
        jPanel3.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));
        jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        jLabel10.setText("(se leerán");
        jPanel8.add(jLabel10);
        totalColumnCheck.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Default column count, checked against the 2 to 17 range when a file is chosen.
        totalColumnCheck.setText("15");
        totalColumnCheck.setPreferredSize(new java.awt.Dimension(30, 20));
        jPanel8.add(totalColumnCheck);
        headersLabel.setText("columnas)");
        jPanel8.add(headersLabel);
        jPanel3.add(jPanel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(477, 18, 207, 27));
        jPanel17.add(jPanel3, BorderLayout.WEST);
        jPanel1.add(jPanel17, BorderLayout.NORTH);
        jTabbedPane1.addTab("Importación", jPanel1);
        jPanel10.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new java.awt.Font("Tahoma", 0, 10));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText("Las planillas Excel (o de Openoffice o similar), NO son importables directamente. Usted debe primero generar un archivo intermedio.\n\nPara eso, en dicho programa debe GUARDAR la planilla que tiene información de los productos a registrar, como un Archivo de TEXTO separado por TABULACIONES, SIN usar comillas para delimitar el texto.\n\nSe asume todos los productos afectos a IVA.");
        jScrollPane2.setViewportView(jTextArea1);
        jPanel10.add(jScrollPane2, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, 531, 162));
        jTextArea2.setColumns(20);
        jTextArea2.setFont(new java.awt.Font("Tahoma", 0, 10));
        jTextArea2.setLineWrap(true);
        jTextArea2.setRows(5);
        jTextArea2.setText("Sobre la función \"Mover subtítulos\":\n------------------------------------------\nEsta función pone los subtítulos en las filas siguientes en una nueva columna.\nTrate de usarla al principio porque desordena las columnas.\nY úsela para todo lo que pueda de una vez porque cada vez que la use ocurre eso, además de crearse una nueva columna.\nEl algoritmo se da cuenta hasta donde debe llegar porque termina antes de que haya una línea con la celda para precio vacía.");
        jScrollPane1.setViewportView(jTextArea2);
        jPanel10.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 216, 531, 144));
        jTabbedPane1.addTab("Ayuda", jPanel10);
        getContentPane().add(jTabbedPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 1278, 531));
        pack();
    }

    /**
     * One listener serves every button and menu item, so the handler is chosen by the identity of
     * the event source; an unknown source does nothing.
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (evt.getSource() == saveButton) {
            SelectionImportDialog.this.bt_guardarActionPerformed(evt);
        } else if (evt.getSource() == browseCategoryButton) {
            SelectionImportDialog.this.chooseCategoryActionPerformed(evt);
        } else if (evt.getSource() == validRowsButton) {
            SelectionImportDialog.this.bt_seleccionarUtilesActionPerformed(evt);
        } else if (evt.getSource() == invalidRowsButton) {
            SelectionImportDialog.this.bt_seleccionarInutilesActionPerformed(evt);
        } else if (evt.getSource() == selectAllButton) {
            SelectionImportDialog.this.bt_seleccionarTodasActionPerformed(evt);
        } else if (evt.getSource() == containingButton) {
            SelectionImportDialog.this.bt_seleccionarCeldaQueActionPerformed(evt);
        } else if (evt.getSource() == withSubtitlesButton) {
            SelectionImportDialog.this.bt_detectarSubtitulosActionPerformed(evt);
        } else if (evt.getSource() == deleteRowsButton) {
            SelectionImportDialog.this.bt_eliminarActionPerformed(evt);
        } else if (evt.getSource() == deleteColumnButton) {
            SelectionImportDialog.this.bt_eliminarColumnaActionPerformed(evt);
        } else if (evt.getSource() == mergeColumnsButton) {
            bt_fusionarColumnasActionPerformed(evt);
        } else if (evt.getSource() == exportButton) {
            SelectionImportDialog.this.bt_exportarActionPerformed(evt);
        } else if (evt.getSource() == browsePriceListButton) {
            choosePriceListActionPerformed(evt);
        } else if (evt.getSource() == browseWarehouseButton) {
            chooseWarehouseActionPerformed(evt);
        } else if (evt.getSource() == browseClassificationButton) {
            chooseClassificationActionPerformed(evt);
        } else if (evt.getSource() == browseFileButton) {
            chooseFileActionPerformed(evt);
        } else if (evt.getSource() == menuItem5) {
            selectionLimitActionPerformed(evt);
        } else if (evt.getSource() == menuItemAnexarPrefijo) {
            menuItemAnexarRegistro(evt);
        } else if (evt.getSource() == menuItemHacerSubtitulos) {
            menuItemMoverMultiplesASubtitulos(evt);
        } else if (evt.getSource() == menuItemBorrarNULL) {
            menuItemBorrarNULL(evt);
        } else if (evt.getSource() == menuItemSubdividirColumna) {
            menuItemSubdividirColumna(evt);
        } else if (evt.getSource() == menuItemCopiarColumna) {
            menuItemCopiarColumna(evt);
        }
    }

    /**
     * Only categoryCheck has an item listener; its handler unticks the box when nothing has been
     * chosen.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == categoryCheck) {
            SelectionImportDialog.this.categoryCheckActionPerformed(e);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * A press on the table may open the context menu; a press on popupButton always opens it at
     * the press point.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getSource() == cuerpoTabla) {
            SelectionImportDialog.this.onMousePress(e);
        } else if (e.getSource() == popupButton) {
            popupActionPerformed(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getSource() == cuerpoTabla) {
            SelectionImportDialog.this.onMouseRelease(e);
        }
    }

    /**
     * Swing reports the popup trigger on press on some platforms and on release on others, so both
     * handlers test it. The menu opens only while a column is selected, since its actions work on
     * selected rows and columns.
     */
    private void onMouseRelease(java.awt.event.MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            if (cuerpoTabla.getSelectedColumn() == -1) {
                return;
            }
            popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    private void onMousePress(java.awt.event.MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            if (cuerpoTabla.getSelectedColumn() == -1) {
                return;
            }
            popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Turns every selected row into a Product2, validating as it goes; the first bad value shows a
     * warning and returns, so nothing is saved unless all selected rows pass. Then it reads the
     * category, inactivation and warehouse options and hands the whole vector to importProducts in
     * a single call.
     */
    @SuppressWarnings("empty-statement")
    private void bt_guardarActionPerformed(java.awt.event.ActionEvent evt) {
        // Column indices have to reflect the current title arrangement before any cell is read.
        resuelveColumnas();
        int[] array = reutil.UtilI.getSelectedRows(cuerpoTabla);
        // Example: 6000 selected rows exceed the 5500 cap and no row is read.
        if (array.length > maxSelectedRows) {
            reutil.UtilI.showWarning(this, "Son demasiadas filas. Máximo " + maxSelectedRows + " cada vez.\n" + "Debe acortar la selección.");
            return;
        }

        java.util.Vector v = new java.util.Vector();
        for (int i = 0; i < array.length; i++) {
            int row = array[i];
            facturacion.ent.Product2 product = new facturacion.ent.Product2();
            if (hasIdColumn) {
                // The id must pass NumberValidator.isIntInRange from 1 to Integer.MAX_VALUE; a failing value
                // reports the one-based row number and stops the save.
                String id = "" + fileData.getValue(row, idColumn);
                if (!reutil.NumberValidator.isIntInRange(id, 1, Integer.MAX_VALUE)) {
                    reutil.UtilI.showWarning(this, "En la fila N°" + (row + 1) + " hay un ID no numérico");
                    return;
                }

                product.id = Integer.parseInt(id);
            }

            product.code = "" + fileData.getValue(row, codeColumn);
            // A code stored as a two-decimal number arrives like "1234,00": "0,00" becomes empty
            // and a trailing ",00" is cut, giving "1234". Only the comma form is handled, whatever
            // number format radio is chosen.
            if (product.code.equals("0,00")) {
                product.code = "";
            }

            if (product.code.endsWith(",00")) {
                product.code = product.code.substring(0, product.code.length() - 3);
            }

            product.barcode = "" + fileData.getValue(row, barcodeColumn);
            product.location = "" + fileData.getValue(row, locationColumn);
            product.additionalTax = "" + fileData.getValue(row, taxColumn);
            product.description = "" + fileData.getValue(row, descriptionColumn);
            // An empty description stops the whole save, with no row named in the warning.
            if (product.description.length() == 0) {
                reutil.UtilI.showWarning(this, "Hay un producto sin DESCRIPCIÓN");
                return;
            }

            product.cost = null;
            // Both formats reduce to a plain dot decimal: European "1.234,50" loses its dots and
            // then turns the comma into a dot, giving "1234.50"; US "1,234.50" loses its commas,
            // giving the same text. An empty cell or a lone "-" leaves the cost null.
            String x = ("" + fileData.getValue(row, costColumn)).replace("$", "").trim();
            if (europeanNumberFormatCheck.isSelected()) {
                x = x.replace(".", "").replace(",", ".");
            } else {
                x = x.replace(",", "");
            }

            if (x.length() != 0 && !x.equals("-")) {
                if (!reutil.NumberValidator.isDecimal(x, 0L, true, 6)) {
                    reutil.UtilI.showWarning(this, "Hay un Costo inválido:" + fileData.getValue(row, costColumn));
                    return;
                }

                product.cost = new BigDecimal(x);
                if (aproxCostCheck.isSelected()) {
                    product.cost = reutil.Util.round(product.cost, 0);
                }
            }

            product.stock = null;
            // Unlike cost and price, the stock cell is neither stripped of "$" nor trimmed before
            // the separators are handled. "stock out" in any letter case gives zero, and a
            // negative amount such as "-3" stays -3 unless negativeStockAsZeroCheck is ticked.
            x = "" + fileData.getValue(row, stockColumn);
            if (europeanNumberFormatCheck.isSelected()) {
                x = x.replace(".", "").replace(",", ".");
            } else {
                x = x.replace(",", "");
            }

            if (x.length() != 0 && !x.equals("-")) {
                if (x.equalsIgnoreCase("stock out")) {
                    product.stock = BigDecimal.ZERO;
                } else {
                    if (!reutil.NumberValidator.isDecimal(x, (long) -1000000000, true, 6)) {
                        reutil.UtilI.showWarning(this, "Hay una cantidad de STOCK inválida:" + fileData.getValue(row, stockColumn));
                        return;
                    }

                    product.stock = new BigDecimal(x);
                    if (negativeStockAsZeroCheck.isSelected() && product.stock.compareTo(BigDecimal.ZERO) < 0) {
                        product.stock = BigDecimal.ZERO;
                    }
                }

            }

            // A value starting with n or N marks the product non-inventoriable; anything else,
            // including an empty cell, gives 1.
            if (("" + fileData.getValue(row, inventoriableColumn)).toLowerCase().startsWith("n")) {
                product.inventoriable = 0;
            } else {
                product.inventoriable = 1;
            }

            // Only a value starting with s or S sets the exemption; otherwise product.exemption
            // keeps the value Product2 starts with.
            if (("" + fileData.getValue(row, exemptColumn)).toLowerCase().startsWith("s")) {
                product.exemption.value = 1;
            }

            // Kilos has no "-" placeholder: an empty cell leaves kilos unset and any other text
            // must pass isDecimal or the save stops.
            x = "" + fileData.getValue(row, kilosColumn);
            if (europeanNumberFormatCheck.isSelected()) {
                x = x.replace(".", "").replace(",", ".");
            } else {
                x = x.replace(",", "");
            }

            if (x.length() != 0) {
                if (!reutil.NumberValidator.isDecimal(x, 0L, true, 3)) {
                    reutil.UtilI.showWarning(this, "Hay una cantidad de KILOS inválida:" + fileData.getValue(row, kilosColumn));
                    return;
                }

                product.kilos = new BigDecimal(x);
            }

            // Parsed like cost, with "$" removed and the same format handling; an empty cell or
            // "-" gives a null price, and aproxPriceCheck, ticked by default, applies Util.round.
            x = ("" + fileData.getValue(row, priceColumn)).replace("$", "").trim();
            if (europeanNumberFormatCheck.isSelected()) {
                x = x.replace(".", "").replace(",", ".");
            } else {
                x = x.replace(",", "");
            }

            if (x.length() != 0 && !x.equals("-")) {
                if (!reutil.NumberValidator.isDecimal(x, 0L, true, 6)) {
                    reutil.UtilI.showWarning(this, "Hay un Precio inválido:" + fileData.getValue(row, priceColumn));
                    return;
                }

                product.price = new BigDecimal(x);
                if (aproxPriceCheck.isSelected()) {
                    product.price = reutil.Util.round(product.price, 0);
                }
            } else {
                product.price = null;
            }

            product.unit = "" + fileData.getValue(row, unitColumn);
            product.supplier = "" + fileData.getValue(row, supplierColumn);
            product.category = "" + fileData.getValue(row, categoryColumn);
            product.subcategory = "" + fileData.getValue(row, subcategoryColumn);
            product.warehouse = "" + fileData.getValue(row, warehouseColumn);
            v.add(product);
        }

        // -1 means no category or subcategory. The box can only stay ticked after a category or
        // subcategory was chosen, so when category is null the subcategory is set.
        int categoryId = -1;
        int subcategoryId = -1;
        if (categoryCheck.isSelected()) {
            if (category != null) {
                categoryId = category.id;
            } else {
                subcategoryId = subcategory.id;
            }
        }

        // The confirmation comes after all rows are validated and built; cancelling here drops
        // them without saving.
        if (inactiveCheck.isSelected()) {
            if (!reutil.UtilI.confirmWarning(this, "TODOS los productos no seleccionados en este momento se inactivarán.\n\nEstá SEGURO de hacer tal cosa?")) {
                return;
            }
        }

        // Stays -1 unless the overwrite box is ticked, in which case the chosen warehouse id is
        // sent for every product.
        int warehouseId = -1;
        if (warehouseOverwriteCheck.isSelected()) {
            warehouseId = warehouse.id;
        }

        try {
            // Every option is read at this moment and passed positionally, so the order of the
            // booleans has to match importProducts. An exception shows the error and leaves
            // saveButton enabled for another try.
            facturacion.app.AppContext.productDao.importProducts(facturacion.app.AppContext.session, v, classification.id, categoryId, subcategoryId, priceList.id, warehouseId, costsIncludeTaxCheck.isSelected(), pricesIncludeTaxCheck.isSelected(), costsCheck.isSelected(), supplierCostsCheck.isSelected(), pricesCheck.isSelected(), impTaxCheck.isSelected(), restCheck.isSelected(), inactiveCheck.isSelected(), createWarehouseCheck.isSelected(), overwriteStockRadio.isSelected());
        } catch (Exception e) {
            reutil.UtilI.showError(this, e);
            return;
        }

        reutil.UtilI.showInfo(this, "Listo. Se han grabado los productos según las filas seleccionadas.");
        // updateButtons re-enables saving while rows stay selected, so the button is disabled
        // after it; the next selection change enables it again.
        updateButtons();
        saveButton.setEnabled(false);
    }

    @SuppressWarnings("empty-statement")
    private void chooseFileActionPerformed(java.awt.event.ActionEvent evt) {
        // The count is checked before the file chooser opens: "5" is accepted, "20" is refused.
        if (!reutil.NumberValidator.isIntegerInRange(totalColumnCheck.getText(), 2, 17)) {
            reutil.UtilI.showWarning(this, "Indique correcta cantidad de columnas, de 2 a 17");
            return;
        }
        int columnCount = Integer.parseInt(totalColumnCheck.getText());
        java.io.File file = reutil.UtilI.chooseFile(this, "Abrir archivo de texto con tabulaciones");
        if (file == null) {
            return;
        }
        // The reader is given the requested column count along with the chosen file.
        reutil.LectorArchTab reader = new reutil.LectorArchTab(file, columnCount);

        try {
            fileData = reader.read();
        } catch (Exception e) {
            reutil.UtilI.showError(this, e);
            return;
        }
        // An empty file puts fileData back to null so the file-dependent buttons stay disabled.
        if (fileData.getRowCount() == 0) {
            fileData = null;
            reutil.UtilI.showWarning(this, "El archivo no tiene nada");
            return;
        }

        fileData.normalize();
        // Padding gives every fixed title a data column: asking for 5 columns adds 11 empty ones
        // to reach 16, or 12 to reach 17 with the ID title.
        if (hasIdColumn) {
            if (columnCount < 17) {
                fileData.addColumns(17 - columnCount, "");
                columnCount = 17;
            }
        } else if (columnCount < 16) {
            fileData.addColumns(16 - columnCount, "");
            columnCount = 16;
        }

        fileData.setColumnCount(columnCount);
        fileData.refresh();
        fileNameField.setText(file.getName());
        int[] widths = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            widths[i] = 100 / columnCount;
        }

        // The data table is loaded before setupHeaders so that syncPreviewWidths has data columns
        // to copy widths from.
        reutil.UtilI.loadTable(cuerpoTabla, widths, fileData);
        setupHeaders(columnCount);
        updateButtons();
    }

    /**
     * A category choice clears the subcategory and the other way round, so the save finds at most
     * one set; any choice also ticks categoryCheck. Cancelling keeps the current values.
     */
    private void chooseCategoryActionPerformed(java.awt.event.ActionEvent evt) {
        CategorySelectionDialog dialog = new CategorySelectionDialog(this, true);
        if (dialog.getSelection() == null) {
            return;
        }

        if (dialog.isCategory()) {
            category = (facturacion.ent.Category) dialog.getSelection();
            subcategory = null;
        } else {
            subcategory = (facturacion.ent.Subcategory) dialog.getSelection();
            category = null;
        }

        categoryField.setText(dialog.getSelectionText());
        categoryCheck.setSelected(true);
    }

    /**
     * Unticking at once when nothing is chosen keeps bt_guardarActionPerformed from ever reaching
     * subcategory.id with both values null.
     */
    private void categoryCheckActionPerformed(java.awt.event.ItemEvent evt) {
        if (category == null && subcategory == null) {
            categoryCheck.setSelected(false);
        }

    }

    /**
     * Clears the selection over all rows, then adds each row esFilaUtil accepts. The same index is
     * used for fileData and the table, which holds while table rows stay in fileData order.
     */
    private void bt_seleccionarUtilesActionPerformed(java.awt.event.ActionEvent evt) {
        resuelveColumnas();
        cuerpoTabla.removeRowSelectionInterval(0, fileData.getRowCount() - 1);
        for (int i = 0; i < fileData.getRowCount(); i++) {
            if (esFilaUtil(i)) {
                cuerpoTabla.addRowSelectionInterval(i, i);
            }

        }

    }

    /**
     * Same pass as the valid-row selection, keeping the rows esFilaUtil rejects instead.
     */
    private void bt_seleccionarInutilesActionPerformed(java.awt.event.ActionEvent evt) {
        resuelveColumnas();
        cuerpoTabla.removeRowSelectionInterval(0, fileData.getRowCount() - 1);
        for (int i = 0; i < fileData.getRowCount(); i++) {
            if (!esFilaUtil(i)) {
                cuerpoTabla.addRowSelectionInterval(i, i);
            }

        }

    }

    /**
     * A row counts as useful when its description has 1 to 1000 characters and each of its cost,
     * kilos, stock and price cells is empty or passes isDecimal after the chosen format's
     * separators are handled. Reads the *Column fields, so resuelveColumnas must have run first.
     */
    private boolean esFilaUtil(int row) {
        String s = "" + fileData.getValue(row, descriptionColumn);
        if (s.length() == 0 || s.length() > 1000) {
            return false;
        }

        s = ("" + fileData.getValue(row, costColumn)).replace("$", "").trim();
        if (s.length() != 0) {
            if (europeanNumberFormatCheck.isSelected()) {
                s = s.replace(".", "").replace(",", ".");
            } else {
                s = s.replace(",", "");
            }

            if (!reutil.NumberValidator.isDecimal(s, 0L, true, 6)) {
                return false;
            }

        }

        s = "" + fileData.getValue(row, kilosColumn);
        if (europeanNumberFormatCheck.isSelected()) {
            s = s.replace(".", "").replace(",", ".");
        } else {
            s = s.replace(",", "");
        }

        if (s.length() != 0) {
            if (!reutil.NumberValidator.isDecimal(s, 0L, true, 3)) {
                return false;
            }

        }

        s = "" + fileData.getValue(row, stockColumn);
        if (europeanNumberFormatCheck.isSelected()) {
            s = s.replace(".", "").replace(",", ".");
        } else {
            s = s.replace(",", "");
        }

        if (s.length() != 0) {
            // Stock may also be a lone "-" or "stock out" in any letter case, matching the values
            // the save turns into null or zero.
            if (!s.equals("-") && s.compareToIgnoreCase("stock out") != 0) {
                if (!reutil.NumberValidator.isDecimal(s, -1000000000L, true, 6)) {
                    return false;
                }

            }
        }

        s = ("" + fileData.getValue(row, priceColumn)).replace("$", "").trim();
        if (s.length() != 0) {
            if (europeanNumberFormatCheck.isSelected()) {
                s = s.replace(".", "").replace(",", ".");
            } else {
                s = s.replace(",", "");
            }

            if (!reutil.NumberValidator.isDecimal(s, 0L, true, 6)) {
                return false;
            }

        }

        return true;
    }

    /**
     * The "Todas" button is never disabled by updateButtons, so this guard covers the case where
     * no file is loaded.
     */
    private void bt_seleccionarTodasActionPerformed(java.awt.event.ActionEvent evt) {
        if (fileData == null) {
            return;
        }
        cuerpoTabla.addRowSelectionInterval(0, fileData.getRowCount() - 1);
    }

    /**
     * Asks for one or more column letters, e.g. "B, D", and resolves each before changing
     * anything, so one unknown letter leaves every cell as it was. The named columns are then
     * blanked only in the selected rows, in the table by view index and in fileData by model
     * index; the columns themselves stay.
     */
    private void bt_eliminarColumnaActionPerformed(java.awt.event.ActionEvent evt) {
        String x = reutil.UtilI.askText(this, "Letra de Columna a borrar contenido?\n\n(pueden ser varias separadas por coma)");
        if (x == null) {
            return;
        }

        java.util.Vector v = reutil.Util.split(x, ",");
        int[] letters = new int[v.size()];
        for (int i = 0; i < v.size(); i++) {
            x = ((String) v.get(i)).trim();
            int column = fileData.getColumnIndex(x);
            if (column == -1) {
                reutil.UtilI.showWarning(this, "NO HAY columna con letra '" + x + "'");
                return;
            }

            letters[i] = column;
        }

        for (int i = 0; i < letters.length; i++) {
            int column = letters[i];
            int viewColumn = cuerpoTabla.convertColumnIndexToView(column);
            int[] selectedRows = reutil.UtilI.getSelectedRows(cuerpoTabla);
            for (int j = 0; j < selectedRows.length; j++) {
                int row = selectedRows[j];
                cuerpoTabla.setValueAt("", row, viewColumn);
                fileData.setValue(row, column, "");
            }

        }

    }

    private void bt_eliminarActionPerformed(java.awt.event.ActionEvent evt) {
        int[] selectedRows = reutil.UtilI.getSelectedRows(cuerpoTabla);
        // Removes from the end of the selection array first; when that array is ascending, each
        // removal leaves the lower indices still to be removed pointing at the same rows.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            int row = selectedRows[i];
            fileData.removeRow(row);
        }

        // loadTable rebuilds the columns in model order, so the current arrangement is saved
        // first: originalIndex[i] is the file column shown at view position i.
        int columnCount = fileData.getColumnCount();
        int[] originalIndex = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            originalIndex[i] = cuerpoTabla.convertColumnIndexToModel(i);
        }

        int[] widths = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            widths[i] = 100 / columnCount;
        }

        reutil.UtilI.loadTable(cuerpoTabla, widths, fileData);
        // Restores the column order the user had before reloading
        for (int i = 0; i < columnCount; i++) {
            // Working left to right, positions before i already hold their columns, so the wanted
            // column is always found at i or later and moving it never disturbs earlier positions.
            int view = cuerpoTabla.convertColumnIndexToView(originalIndex[i]);
            if (view != i) {
                cuerpoTabla.moveColumn(view, i);
            }

        }

        cuerpoTabla.doLayout();
        // The header table then takes the data table's widths again after the reload.
        syncPreviewWidths();
    }

    /**
     * Writes fileData as HTML under the name productos.html; a failure only shows the error.
     */
    private void bt_exportarActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            fileData.exportHtml(this, "productos.html");
        } catch (Exception e) {
            reutil.UtilI.showError(this, e);
        }

    }

    /**
     * Joins two columns of each selected row into the first and blanks the second. The dialog
     * gives both model columns, the separator and whether to drop a repeated start from the second
     * value; the view indices for table writes are worked out once before the loop.
     */
    private void bt_fusionarColumnasActionPerformed(java.awt.event.ActionEvent evt) {
        ColumnJoinDialog joinColumnDialog = new ColumnJoinDialog(this, true, fileData);
        if (!joinColumnDialog.isConfirmed()) {
            return;
        }

        int leftSource = joinColumnDialog.getFirstColumn();
        int rightSourceOrDestiny = joinColumnDialog.getSecondColumn();
        String separation = joinColumnDialog.getSeparator();
        boolean selective = joinColumnDialog.isSkipRepeatedWord();
        int column = cuerpoTabla.convertColumnIndexToView(leftSource);
        int column2 = cuerpoTabla.convertColumnIndexToView(rightSourceOrDestiny);
        int[] selectedRows = reutil.UtilI.getSelectedRows(cuerpoTabla);
        for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            String x = "" + fileData.getValue(row, leftSource);
            String y = "" + fileData.getValue(row, rightSourceOrDestiny);
            if (selective) {
                // Drops the start of the second value when the first one already begins with it
                String separators = " .,;:";
                String firstKey = reutil.Util.normalizeText(x.toUpperCase());
                String secondKey = reutil.Util.normalizeText(y.toUpperCase());
                // secondKey is cut at the index of the first of " .,;:" in y. Example, if
                // normalizeText leaves plain capitals unchanged: x "ACME TORNILLO" and y "ACME
                // 5MM" give firstKey "ACME TORNILLO" and secondKey "ACME", cut at the space.
                for (int j = 0; j < y.length(); j++) {
                    if (separators.indexOf("" + y.charAt(j)) != -1) {
                        String separator = secondKey.substring(0, j);
                        secondKey = separator;
                        break;
                    }
                }
                // Identical keys empty y. A shared start of at least 3 characters is dropped from
                // y along with the one character after it, so the example's y becomes "5MM"; if
                // that would consume all of y, y becomes empty.
                if (firstKey.length() != 0 && secondKey.length() != 0) {
                    if (firstKey.compareTo(secondKey) == 0) {
                        y = "";
                    } else if (secondKey.length() >= 3 && firstKey.startsWith(secondKey)) {
                        if (secondKey.length() + 1 >= y.length()) {
                            y = "";
                        } else {
                            y = y.substring(secondKey.length() + 1);
                        }

                    }

                }

            }

            String destinyValue;
            // Both values present gives x, separator, y, e.g. "ACME TORNILLO" + separator + "5MM";
            // one empty gives the other alone; both empty skips the row and leaves its cells
            // untouched.
            if (x.length() != 0) {
                if (y.length() != 0) {
                    destinyValue = x + separation + y;
                } else {
                    destinyValue = x;
                }

            } else if (y.length() != 0) {
                destinyValue = y;
            } else {
                continue;
            }

            cuerpoTabla.setValueAt(destinyValue, row, column);
            cuerpoTabla.setValueAt("", row, column2);
            fileData.setValue(row, leftSource, destinyValue);
            fileData.setValue(row, rightSourceOrDestiny, "");
        }

    }

    /**
     * Choosing a warehouse also ticks warehouseOverwriteCheck, so the next save sends its id;
     * cancelling keeps the current warehouse.
     */
    private void chooseWarehouseActionPerformed(java.awt.event.ActionEvent evt) {
        WarehouseChooserDialog warehouseSelectionDialog = new WarehouseChooserDialog(this, true);
        if (warehouseSelectionDialog.getSelection() == null) {
            return;
        }

        warehouse = warehouseSelectionDialog.getSelection();
        warehouseField.setText(warehouse.name);
        warehouseOverwriteCheck.setSelected(true);
    }

    private void choosePriceListActionPerformed(java.awt.event.ActionEvent evt) {
        // The chooser gets PriceList.TYPE and false; a cancelled choice keeps the current list.
        PriceListChooserDialog priceListSelectionDialog = new PriceListChooserDialog(this, true, facturacion.ent.PriceList.TYPE, false);
        if (priceListSelectionDialog.getSelection() == null) {
            return;
        }

        priceList = (facturacion.ent.PriceList) priceListSelectionDialog.getSelection();
        priceListField.setText(priceList.name);
    }

    private void selectionLimitActionPerformed(java.awt.event.ActionEvent evt) {
        // Keeps the first maxRows entries of the selection array and deselects the rest: 8000
        // selected with a limit of 5500 deselects entries 5500 to 7999. A non-positive answer
        // leaves the selection unchanged.
        int maxRows = reutil.UtilI.askInteger(this, "Se acortará la cantidad de filas seleccionadas.\n\nCual será el tope máximo de filas seleccionadas? (puede ser hasta " + maxSelectedRows + ")", maxSelectedRows, 1);
        if (maxRows <= 0) {
            return;
        }

        int[] rows = reutil.UtilI.getSelectedRows(cuerpoTabla);
        for (int i = maxRows; i < rows.length; i++) {
            int row = rows[i];
            cuerpoTabla.removeRowSelectionInterval(row, row);
        }

        reutil.UtilI.showInfo(this, "Listo. Se han seleccionado sólo hasta " + maxRows + " filas.");
    }

    /**
     * Opens the same context menu used by the table, at the press point on popupButton.
     */
    private void popupActionPerformed(java.awt.event.MouseEvent evt) {
        popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    private void bt_seleccionarCeldaQueActionPerformed(java.awt.event.ActionEvent evt) {
        // An empty or cancelled answer leaves the current selection; otherwise only rows for which
        // fileData.rowContains matches the text stay selected.
        String x = reutil.UtilI.askText(this, "Contenido de celda?");
        if (x == null || x.length() == 0) {
            return;
        }

        resuelveColumnas();
        cuerpoTabla.removeRowSelectionInterval(0, fileData.getRowCount() - 1);
        for (int i = 0; i < fileData.getRowCount(); i++) {
            if (fileData.rowContains(i, x)) {
                cuerpoTabla.addRowSelectionInterval(i, i);
            }

        }

        updateButtons();
    }

    private void bt_detectarSubtitulosActionPerformed(java.awt.event.ActionEvent evt) {
        // Selects rows whose only non-empty cell lies in the chosen column, such as a section
        // title line; a row whose chosen cell is empty is skipped at once.
        String x = reutil.UtilI.askText(this, "Letra de Columna con los subtítulos?\n" + "(sólo se seleccionarán si es la única columna con algo.)");
        if (x == null) {
            return;
        }

        int selColumn = fileData.getColumnIndex(x);
        if (selColumn == -1) {
            reutil.UtilI.showWarning(this, "NO HAY columna con letra " + x);
            return;
        }

        resuelveColumnas();
        cuerpoTabla.removeRowSelectionInterval(0, fileData.getRowCount() - 1);
        for (int i = 0; i < fileData.getRowCount(); i++) {
            java.util.Vector row = fileData.getRow(i);
            if (("" + row.get(selColumn)).length() == 0) {
                continue;
            }

            boolean valid = true;
            for (int j = 0; j < row.size(); j++) {
                if (selColumn == j) {
                    continue;
                }

                if (("" + row.get(j)).length() != 0) {
                    valid = false;
                    break;
                }

            }

            if (valid) {
                cuerpoTabla.addRowSelectionInterval(i, i);
            }

        }

        updateButtons();
    }

    private void menuItemAnexarRegistro(java.awt.event.ActionEvent evt) {
        // The selection is captured before the prompts. Non-empty cells of the chosen column get
        // the prefix and a space, so prefix "Caja" turns "12" into "Caja 12"; empty cells stay
        // empty.
        int[] selectedRows = reutil.UtilI.getSelectedRows(cuerpoTabla);
        String x = reutil.UtilI.askText(this, "Letra de Columna a ponerle un prefijo?");
        if (x == null) {
            return;
        }

        int selColumn = fileData.getColumnIndex(x);
        if (selColumn == -1) {
            reutil.UtilI.showWarning(this, "NO HAY columna con letra " + x);
            return;
        }

        x = reutil.UtilI.askText(this, "Prefijo para la columna " + x + "?");
        if (x == null) {
            return;
        }

        int viewColumn = cuerpoTabla.convertColumnIndexToView(selColumn);
        for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            String y = "" + fileData.getValue(row, selColumn);
            if (y.length() != 0) {
                cuerpoTabla.setValueAt(x + " " + y, row, viewColumn);
                fileData.setValue(row, selColumn, x + " " + y);
            }

        }

    }

    /**
     * Treats each selected row as a subtitle and copies its text into a new last column of the
     * rows below it. The subtitle column is the first filled column of the first selected row and
     * is used for every selected row, so at least one row must be selected, which the menu's
     * enabling ensures. priceColumn is not recomputed here and comes from the last
     * resuelveColumnas call.
     */
    private void menuItemMoverMultiplesASubtitulos(java.awt.event.ActionEvent evt) {
        int[] selectedRows = reutil.UtilI.getSelectedRows(cuerpoTabla);
        int column = fileData.getFirstFilledColumn(selectedRows[0]);
        fileData.addColumn("Z", "");
        // Copies each subtitle into the new last column of the following rows until the next subtitle or an empty price
        for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            String title = "" + fileData.getValue(row, column);
            // Example: subtitles at rows 3 and 10 copy row 3's text into rows 4 to 9 and row 10's
            // into rows from 11 to the end, each run stopping early at the first row whose price
            // cell is empty.
            for (int j = row + 1; j < fileData.getRowCount(); j++) {
                if (i < selectedRows.length - 1) {
                    if (j == selectedRows[i + 1]) {
                        break;
                    }

                }

                if (("" + fileData.getValue(j, priceColumn)).length() == 0) {
                    break;
                }

                fileData.setValue(j, fileData.getColumnCount() - 1, title);
            }

        }

        // Reloading the table and titles resets the column order and gives the new column a blank
        // title.
        fileData.refresh();
        int columnCount = fileData.getColumnCount();
        int[] widths = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            widths[i] = 100 / columnCount;
        }

        reutil.UtilI.loadTable(cuerpoTabla, widths, fileData);
        setupHeaders(columnCount);
        updateButtons();
    }

    /**
     * After confirmation, blanks each cell of the selected rows whose whole text is NULL in any
     * letter case, in the table and in fileData; text such as "NULLABLE" stays.
     */
    @SuppressWarnings("empty-statement")
    private void menuItemBorrarNULL(java.awt.event.ActionEvent evt) {
        if (!reutil.UtilI.confirm(this, "Seguro de continuar?")) {
            return;
        }

        int[] selectedRows = reutil.UtilI.getSelectedRows(cuerpoTabla);
        for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            for (int column = 0; column < fileData.getColumnCount(); column++) {
                String s = "" + fileData.getValue(row, column);
                if (s.length() != 0) {
                    if (s.toUpperCase().equals("NULL")) {
                        int column2 = cuerpoTabla.convertColumnIndexToView(column);
                        cuerpoTabla.setValueAt("", row, column2);
                        fileData.setValue(row, column, "");
                    }

                }

            }

        }

    }

    /**
     * Splits each selected cell of the source column at the first match of the separator, ignoring
     * case, leaving the left part in place and writing the right part to the destination column.
     * Example: "Rojo/Grande" with "/" gives "Rojo" and "Grande". The right part starts one
     * character after the match, so a separator of several characters leaves its remaining
     * characters at the start of the right part; rows without a match are untouched.
     */
    private void menuItemSubdividirColumna(java.awt.event.ActionEvent evt) {
        String x = reutil.UtilI.askText(this, "(1 de 3) Letra de Columna cuyo contenido subdividir?");
        if (x == null) {
            return;
        }

        int leftSource = fileData.getColumnIndex(x);
        if (leftSource == -1) {
            reutil.UtilI.showWarning(this, "NO HAY columna con letra " + x);
            return;
        }

        String y = reutil.UtilI.askText(this, "(2 de 3) Letra de Columna a la cual irá parte derecha del contenido original?");
        if (y == null) {
            return;
        }

        int rightDestiny = fileData.getColumnIndex(y);
        if (rightDestiny == -1) {
            reutil.UtilI.showWarning(this, "NO HAY columna con letra " + y);
            return;
        }

        String separatorText = reutil.UtilI.askText(this, "(3 de 3) Caracter que subdivide contenido?");
        if (separatorText == null || separatorText.length() == 0) {
            return;
        }

        if (!reutil.UtilI.confirm(this, "Se subdividirá el contenido de la columna " + x + " en dos por el caracter " + separatorText + "\n y la parte derecha quedará en columna " + y + ". Desea continuar?")) {
            return;
        }

        String separator = separatorText.toLowerCase();
        int[] selectedRows = reutil.UtilI.getSelectedRows(cuerpoTabla);
        for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            String s = "" + fileData.getValue(row, leftSource);
            int index2 = s.toLowerCase().indexOf(separator);
            if (index2 == -1) {
                continue;
            }

            String leftValue = s.substring(0, index2);
            String rightValue = s.substring(index2 + 1);
            int leftSource2 = cuerpoTabla.convertColumnIndexToView(leftSource);
            int rightDestiny2 = cuerpoTabla.convertColumnIndexToView(rightDestiny);
            cuerpoTabla.setValueAt(leftValue, row, leftSource2);
            cuerpoTabla.setValueAt(rightValue, row, rightDestiny2);
            fileData.setValue(row, leftSource, leftValue);
            fileData.setValue(row, rightDestiny, rightValue);
        }

    }

    private void chooseClassificationActionPerformed(java.awt.event.ActionEvent evt) {
        // Cancelling keeps the current classification; a choice replaces both the object and the
        // shown name.
        ClassificationChooserDialog dialog = new ClassificationChooserDialog(this, true);
        if (dialog.getSelection() == null) {
            return;
        }

        classification = dialog.getSelection();
        classificationField.setText(classification.name);
    }

    /**
     * Copies the source cell into the destination for every selected row, overwriting it even when
     * the source is empty; the source keeps its value.
     */
    private void menuItemCopiarColumna(java.awt.event.ActionEvent evt) {
        String x = reutil.UtilI.askText(this, "Letra de Columna cuyo contenido copiar?");
        if (x == null) {
            return;
        }

        int leftSource = fileData.getColumnIndex(x);
        if (leftSource == -1) {
            reutil.UtilI.showWarning(this, "NO HAY columna con letra " + x);
            return;
        }

        String y = reutil.UtilI.askText(this, "Letra de Columna destino?");
        if (y == null) {
            return;
        }

        int rightDestiny = fileData.getColumnIndex(y);
        if (rightDestiny == -1) {
            reutil.UtilI.showWarning(this, "NO HAY columna con letra " + y);
            return;
        }

        if (!reutil.UtilI.confirm(this, "Seguro de continuar? (copiar de " + x + " a " + y + ")")) {
            return;
        }

        int[] selectedRows = reutil.UtilI.getSelectedRows(cuerpoTabla);
        for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            String s = "" + fileData.getValue(row, leftSource);
            int rightDestiny2 = cuerpoTabla.convertColumnIndexToView(rightDestiny);
            cuerpoTabla.setValueAt(s, row, rightDestiny2);
            fileData.setValue(row, rightDestiny, s);
        }

    }

    /**
     * Registered on the header table's column model; only width changes matter, and each one is
     * pushed to the data table by view position.
     */
    private static class ColumnasListener implements TableColumnModelListener {

        private SelectionImportDialog dialog;

        public ColumnasListener(SelectionImportDialog dialogDos) {
            dialog = dialogDos;
        }

        @Override
        public void columnAdded(TableColumnModelEvent e) {
        }

        @Override
        public void columnRemoved(TableColumnModelEvent e) {
        }

        @Override
        public void columnMoved(TableColumnModelEvent e) {
        }

        @Override
        public void columnMarginChanged(javax.swing.event.ChangeEvent e) {
            dialog.syncDataWidths();
        }

        @Override
        public void columnSelectionChanged(javax.swing.event.ListSelectionEvent e) {
        }

    }

    /**
     * Registered on the data table's column model; after a move, header widths are reapplied by
     * position, so each data column takes the width of the title now above it.
     */
    private static class ColumnasMoverListener implements TableColumnModelListener {
        private SelectionImportDialog dialog;

        public ColumnasMoverListener(SelectionImportDialog dialogDos) {
            dialog = dialogDos;
        }

        @Override
        public void columnAdded(TableColumnModelEvent e) {
        }

        @Override
        public void columnRemoved(TableColumnModelEvent e) {
        }

        @Override
        public void columnMoved(TableColumnModelEvent e) {
            dialog.syncDataWidths();
        }

        @Override
        public void columnMarginChanged(javax.swing.event.ChangeEvent e) {
        }

        @Override
        public void columnSelectionChanged(javax.swing.event.ListSelectionEvent e) {
        }

    }

    /**
     * Refreshes the buttons on every row selection change; this is what re-enables saveButton
     * after a save.
     */
    private static class SeleccionListener implements javax.swing.event.ListSelectionListener {

        private SelectionImportDialog dialog;

        public SeleccionListener(SelectionImportDialog dialogDos) {
            dialog = dialogDos;
        }

        @Override
        public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
            dialog.updateButtons();
        }

    }

}
