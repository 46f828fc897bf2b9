/*
 * Builds a dialog that queries received invoice documents through the query service, using
 * optional filters and a sort order, then shows the rows and a totals table. The filters are the
 * registration and emission periods, the supplier, the aggregating user, the manual-save state and
 * the document number. Each filter pairs a check box with a value chosen from a helper dialog.
 * Choosing a value ticks the box, and ticking a box with no value unticks it again, so search()
 * can read a value whenever its box is ticked. The last successful query is kept in results, and
 * the export, open and re-register actions read it by table row. updateButtons enables those
 * actions from results and the current selection.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JFrame;

import facturacion.app.AppContext;
import facturacion.ent.DocumentKey;
import facturacion.ent.Invoice2;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import reutil.DateRange;
import reutil.DateUtil;
import reutil.DateValue;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.User;

// Lists received invoices registered from XML or imported from a file, with filters and totals
public class InvoiceListDialog
        extends javax.swing.JDialog
        implements ActionListener, ItemListener, MouseListener
{
    /**
     * Supplier chosen through the selector dialog; null until one is chosen, and search() reads
     * its id only while supplierCheck is ticked.
     */
    private Supplier supplier;
    /**
     * Emission date filter; null until a period is chosen in the period dialog.
     */
    private reutil.DateRange emissionPeriod;
    /**
     * Registration date filter; unlike the other filters it gets a default in the constructor, so
     * its check box starts ticked.
     */
    private reutil.DateRange registrationPeriod;
    /**
     * User chosen through UserChooser; its name is sent as the aggregator filter.
     */
    private User aggregator;
    /**
     * Rows of the last successful query; null until the first search succeeds, and a failed search
     * keeps the previous rows. Row indexes of documentsTable are used directly against it.
     */
    private Table results;

    /**
     * Builds the widgets first, since every later step touches them, then seeds the registration
     * filter and wires selection tracking.
     */
    public InvoiceListDialog(JFrame parent, boolean modal)
    {
        super(parent, modal);
        buildUi();

        // registration period defaults to one month back from the first day
        DateValue now = new DateValue();
        // Setting day to 1 before subtracting a month puts the start on the first of the previous
        // month: a fresh value on day 15 of month M gives a range from day 1 of month M-1 to the
        // freshly created end value.
        now.day = 1;
        DateValue before = DateUtil.addMonths(now, -1);
        this.registrationPeriod = new DateRange(before, new DateValue());

        this.registrationField.setText(registrationPeriod + "");
        // The period must be assigned before ticking the box, because ticking fires
        // onRegistrationToggled, which would untick it again while registrationPeriod is null.
        this.registrationCheck.setSelected(true);

        // Selection changes refresh the buttons through SelectionUpdater, which skips events while
        // the selection is still adjusting.
        this.documentsTable.getSelectionModel().
                addListSelectionListener(new SelectionUpdater(this));
        // No query has run yet, so this leaves export, register and the popup item disabled.
        this.updateButtons();
        // Ticking fires onDocNumberToggled, which moves focus to the number field; with the field
        // empty, search() applies no number filter, so this default does not narrow the first
        // query.
        this.docNumberCheck.setSelected(true);
        reutil.UtilI.display(this, 900, -1);
    }

    /**
     * Export needs rows from a query, while register and the popup action need a selected row.
     * Called from the selection listener and at the end of each search, so changes to enabling
     * rules belong here.
     */
    final void updateButtons()
    {
        boolean retrieved = this.results != null;
        this.exportButton.setEnabled(retrieved);

        int row = this.documentsTable.getSelectedRow();
        boolean detailReadable = row != -1;
        this.registerButton.setEnabled(detailReadable);
        this.exportMenuItem.setEnabled(detailReadable);
    }

    // UI ----------------------------------------------------
    private void buildUi()
    {
        // Widgets are created first and laid out below; every interactive one registers this
        // dialog as its listener, and the event methods dispatch by comparing the event source to
        // these fields.
        this.detailGroup = new javax.swing.ButtonGroup();
        this.radioGroup = new javax.swing.ButtonGroup();
        this.popupMenu = new javax.swing.JPopupMenu();
        this.exportMenuItem = new javax.swing.JMenuItem();
        this.mainPanel = new javax.swing.JPanel();
        this.headerPanel = new javax.swing.JPanel();
        this.summaryScroll = new javax.swing.JScrollPane();
        this.summaryTable = new javax.swing.JTable();
        this.filterWrapper = new javax.swing.JPanel();
        this.filterScroll = new javax.swing.JScrollPane();
        this.filterPanel = new javax.swing.JPanel();
        this.supplierButton = new javax.swing.JButton();
        this.supplierField = new javax.swing.JTextField();
        this.emissionPeriodButton = new javax.swing.JButton();
        this.emissionField = new javax.swing.JTextField();
        this.emissionCheck = new javax.swing.JCheckBox();
        this.supplierCheck = new javax.swing.JCheckBox();
        this.sortLabel = new javax.swing.JLabel();
        this.sortCombo = new javax.swing.JComboBox<>();
        this.aggregatorCheck = new javax.swing.JCheckBox();
        this.aggregatorField = new javax.swing.JTextField();
        this.aggregatorButton = new javax.swing.JButton();
        this.registrationCheck = new javax.swing.JCheckBox();
        this.registrationField = new javax.swing.JTextField();
        this.registrationPeriodButton = new javax.swing.JButton();
        this.manualLabel = new javax.swing.JLabel();
        this.radioPanel = new javax.swing.JPanel();
        this.noRadio = new javax.swing.JRadioButton();
        this.bothRadio = new javax.swing.JRadioButton();
        this.yesRadio = new javax.swing.JRadioButton();
        this.docNumberCheck = new javax.swing.JCheckBox();
        this.docNumberField = new javax.swing.JTextField();
        this.buttonPanel = new javax.swing.JPanel();
        this.queryPanel = new javax.swing.JPanel();
        this.queryButton = new javax.swing.JButton();
        this.exportButton = new javax.swing.JButton();
        this.documentsPanel = new javax.swing.JPanel();
        this.documentsScroll = new javax.swing.JScrollPane();
        this.documentsTable = new javax.swing.JTable();
        this.actionPanel = new javax.swing.JPanel();
        this.registerButton = new javax.swing.JButton();
        this.popupButton = new javax.swing.JButton();

        // This menu item is the popup shown from popupButton and runs reregisterSelected.
        this.exportMenuItem.setText("recuperar descripciones desde XML recibido");
        this.exportMenuItem.addActionListener(this);
        this.popupMenu.add(this.exportMenuItem);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Listado de Facturas, recibidas, registradas por XML, o importación de archivo");
        this.mainPanel.setPreferredSize(new java.awt.Dimension(770, 510));
        this.mainPanel.setLayout(new java.awt.BorderLayout());

        this.headerPanel.setBorder(javax.swing.BorderFactory.
                createTitledBorder(null, "Opciones y Totales",
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                        javax.swing.border.TitledBorder.DEFAULT_POSITION,
                        null, new java.awt.Color(0, 0, 255)));
        this.headerPanel.setMinimumSize(new java.awt.Dimension(516, 175));
        this.headerPanel.setPreferredSize(new java.awt.Dimension(493, 258));
        this.headerPanel.setLayout(new java.awt.BorderLayout());

        this.summaryScroll.setPreferredSize(new java.awt.Dimension(240, 402));

        this.summaryTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[0][],
                new String[0]));
        this.summaryScroll.setViewportView(this.summaryTable);

        this.headerPanel.add(this.summaryScroll, java.awt.BorderLayout.EAST);

        this.filterWrapper.setLayout(new java.awt.BorderLayout());

        this.filterScroll.setBorder(null);
        this.filterScroll.setHorizontalScrollBarPolicy(javax.swing.
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        this.filterPanel.setPreferredSize(new java.awt.Dimension(515, 228));
        // Filter rows sit at fixed absolute positions, one every 27 pixels from y 9 down to y 171,
        // so moving or adding a row means adjusting the coordinates of the rows below it.
        this.filterPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.supplierButton.setText("...");
        this.supplierButton.addActionListener(this);
        this.filterPanel.add(this.supplierButton, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(432, 90, -1, -1));

        this.supplierField.setEditable(false);
        this.filterPanel.add(this.supplierField, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(144, 90, 288, -1));

        this.emissionPeriodButton.setText("...");
        this.emissionPeriodButton.addActionListener(this);
        this.filterPanel.add(this.emissionPeriodButton, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(315, 63, -1, -1));

        this.emissionField.setEditable(false);
        this.filterPanel.add(this.emissionField, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(144, 63, 171, -1));

        this.emissionCheck.setText("Período Emisión");
        this.emissionCheck.addItemListener(this);
        this.filterPanel.add(this.emissionCheck, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(9, 63, -1, -1));

        this.supplierCheck.setText("Proveedor");
        this.supplierCheck.addItemListener(this);
        this.filterPanel.add(this.supplierCheck, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(9, 90, -1, -1));

        this.sortLabel.setText("Ordenamiento");
        this.filterPanel.add(this.sortLabel, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(27, 9, -1, -1));

        // The selected index, not the text, is sent to findDocuments as the sort order, so these
        // entries must keep their order: 0 by registration date-time, 1 by emission date then type
        // then number, 2 by type then emission date.
        this.sortCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
                        new String[]
                                {
                                        "Fecha-Hora Registro",
                                        "Fecha Emisión->Tipo Doc.->Número",
                                        "Tipo Doc.->Fecha Emisión"
                                }));
        this.filterPanel.add(this.sortCombo, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(144, 9, 216, -1));

        this.aggregatorCheck.setText("Usuario Agregador");
        this.aggregatorCheck.addItemListener(this);
        this.filterPanel.add(this.aggregatorCheck, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(9, 117, -1, -1));

        this.aggregatorField.setEditable(false);
        this.filterPanel.add(this.aggregatorField, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(144, 117, 171, -1));

        this.aggregatorButton.setText("...");
        this.aggregatorButton.addActionListener(this);
        this.filterPanel.add(this.aggregatorButton, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(315, 117, -1, -1));

        this.registrationCheck.setText("Período Registro");
        this.registrationCheck.addItemListener(this);
        this.filterPanel.add(this.registrationCheck, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(9, 36, -1, -1));

        this.registrationField.setEditable(false);
        this.filterPanel.add(this.registrationField, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(144, 36, 171, -1));

        this.registrationPeriodButton.setText("...");
        this.registrationPeriodButton.addActionListener(this);
        this.filterPanel.add(this.registrationPeriodButton, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(315, 36, -1, -1));

        this.manualLabel.setText("Reguardado manual?");
        this.filterPanel.add(this.manualLabel, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(27, 148, -1, -1));

        this.radioPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, 5, 0));

        // The three radios share one group, so exactly one is selected; search() turns them into
        // two flags, with "ambos" leaving both false.
        this.radioGroup.add(this.yesRadio);
        this.yesRadio.setText("sí");
        this.radioPanel.add(this.yesRadio);

        this.radioGroup.add(this.noRadio);
        // Default is "no", so a first query sends manualSaved false and notManualSaved true.
        this.noRadio.setSelected(true);
        this.noRadio.setText("no");
        this.radioPanel.add(this.noRadio);

        this.radioGroup.add(this.bothRadio);
        this.bothRadio.setText("ambos");
        this.radioPanel.add(this.bothRadio);

        this.filterPanel.add(this.radioPanel, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(135, 144, 234, 26));

        this.docNumberCheck.setText("N° Doc");
        this.docNumberCheck.addItemListener(this);
        this.filterPanel.add(this.docNumberCheck, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(9, 171, -1, -1));

        // Pressing Enter in the number field runs a search directly.
        this.docNumberField.addActionListener(this);
        this.filterPanel.add(this.docNumberField, new org.netbeans.lib.awtextra.
                AbsoluteConstraints(144, 171, 117, -1));

        this.filterScroll.setViewportView(this.filterPanel);

        this.filterWrapper.add(this.filterScroll, java.awt.BorderLayout.CENTER);

        this.buttonPanel.setLayout(new java.awt.BorderLayout());

        this.queryPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 2));

        this.queryButton.setText("Consultar");
        this.queryButton.addActionListener(this);
        this.queryPanel.add(this.queryButton);

        this.exportButton.setText("Exportar");
        this.exportButton.addActionListener(this);
        this.queryPanel.add(this.exportButton);

        this.buttonPanel.add(this.queryPanel, java.awt.BorderLayout.WEST);

        this.filterWrapper.add(this.buttonPanel, java.awt.BorderLayout.SOUTH);

        this.headerPanel.add(this.filterWrapper, java.awt.BorderLayout.WEST);

        this.mainPanel.add(this.headerPanel, java.awt.BorderLayout.NORTH);

        this.documentsPanel.setBorder(javax.swing.BorderFactory.
                createTitledBorder(null, "Documentos",
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                        javax.swing.border.TitledBorder.DEFAULT_POSITION,
                        null, new java.awt.Color(0, 0, 255)));
        this.documentsPanel.setLayout(new java.awt.BorderLayout());

        // Both tables start with empty models; search() replaces their content with query rows and
        // totals.
        this.documentsTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[0][],
                new String[0]));
        this.documentsTable.addMouseListener(this);
        this.documentsScroll.setViewportView(this.documentsTable);

        this.documentsPanel.add(this.documentsScroll, java.awt.BorderLayout.CENTER);

        this.actionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 1));

        this.registerButton.setText("(re)registrar...");
        this.registerButton.addActionListener(this);
        this.actionPanel.add(this.registerButton);

        this.popupButton.setText("...");
        // The popup is shown on mouse press rather than through an action listener, because
        // showPopup needs the press coordinates.
        this.popupButton.addMouseListener(this);
        this.actionPanel.add(this.popupButton);

        this.documentsPanel.add(this.actionPanel, java.awt.BorderLayout.SOUTH);

        this.mainPanel.add(this.documentsPanel, java.awt.BorderLayout.CENTER);


        getContentPane().add(this.mainPanel, java.awt.BorderLayout.CENTER);

        pack();
    }


    // events ---------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Dispatch compares the event source by identity against the fields registered in buildUi;
        // a source not listed here is ignored.
        if(e.getSource() == this.supplierButton) chooseSupplier(e);
        else if(e.getSource() == this.emissionPeriodButton)
            chooseEmissionPeriod(e);
        else if(e.getSource() == this.aggregatorButton) chooseAggregator(e);
        else if(e.getSource() == this.registrationPeriodButton)
            chooseRegistrationPeriod(e);
        else if(e.getSource() == this.queryButton) onSearchAction(e);
        else if(e.getSource() == this.exportButton) exportXml(e);
        else if(e.getSource() == this.registerButton) openDocument(e);
        else if(e.getSource() == this.exportMenuItem) reregisterSelected(e);
        else if(e.getSource() == this.docNumberField) onDocNumberAction(e);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Item events fire on both tick and untick; the handlers only act when no chosen value
        // backs the box.
        if(e.getSource() == this.emissionCheck) onEmissionToggled(e);
        else if(e.getSource() == this.supplierCheck) onSupplierToggled(e);
        else if(e.getSource() == this.aggregatorCheck) onAggregatorToggled(e);
        else if(e.getSource() == this.registrationCheck)
            onRegistrationToggled(e);
        else if(e.getSource() == this.docNumberCheck) onDocNumberToggled(e);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // Only the documents table registers for clicks here; the popup button is handled in
        // mousePressed.
        if(e.getSource() == this.documentsTable) onTableClick(e);
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        if(e.getSource() == this.popupButton) showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }


    private void onTableClick(MouseEvent me)
    {
        int row = this.documentsTable.getSelectedRow();
        // Only a double click on a selected row opens a document; single clicks just change the
        // selection.
        if(me.getClickCount() != 2 || row == -1) return;
        // Column 3 holds the document number, while type and supplier id are looked up by column
        // name; the same three values identify the document in openDocument and collectSelected.
        int type = this.results.getInteger(row, "tipoDoc");
        boolean modal = false;
        // Opened non-modal, so this list stays usable while the document is shown.
        DocumentOpener.open(this, modal,
                this.results.getLong(row, 3),
                type,
                this.results.getInteger(row, "idProveedor"));
    }

    private void exportXml(ActionEvent e)
    {
        try {
            // Writes the current results as an HTML report under a fixed file name; the button is
            // enabled only once results exists.
            this.results.exportHtml(this, "Informe_" +
                    "ListadoFacturasCRegistradosPorXML" + ".html");
        } catch(Exception ex) {
            reutil.UtilI.showError(this, ex);
        }
    }

    private void onSupplierToggled(ItemEvent e)
    {
        // Ticking without a chosen supplier is undone at once, so search() never reads the id of a
        // null supplier. Unticking keeps the chosen supplier for later reuse.
        if(this.supplier == null) this.supplierCheck.setSelected(false);
    }

    private void onEmissionToggled(ItemEvent e)
    {
        // Same guard as the supplier box: the emission filter can stay ticked only once a period
        // exists.
        if(this.emissionPeriod == null) this.emissionCheck.setSelected(false);
    }

    private void chooseEmissionPeriod(ActionEvent e)
    {
        // The current period is passed in as the starting value; a null result keeps the previous
        // period and tick state.
        PeriodDialog dlg = new PeriodDialog(this, null, this.emissionPeriod);
        if(dlg.getPeriod() == null) return;
        this.emissionPeriod = dlg.getPeriod();
        this.emissionField.setText(this.emissionPeriod + "");
        this.emissionCheck.setSelected(true);
    }

    private void onSearchAction(ActionEvent e)
    {
        search();
    }

    private void search()
    {
        reutil.UtilI.prepare(this);
        // -1 for supplier and document number, and null for periods and aggregator, mean that
        // filter is not applied.
        int supplier = -1;
        DateRange emission = null, registration = null;
        // Radio mapping: "sí" sends (true, false), "no" sends (false, true) and "ambos" sends
        // (false, false).
        boolean manualSaved = this.yesRadio.isSelected(),
                notManualSaved = this.noRadio.isSelected();
        if(this.supplierCheck.isSelected())
            supplier = this.supplier.id;
        if(this.emissionCheck.isSelected())
            emission = this.emissionPeriod;
        if(this.registrationCheck.isSelected())
            registration = this.registrationPeriod;
        String aggregator = null;
        if(this.aggregatorCheck.isSelected())
            aggregator = this.aggregator.name;
        int docNumber = -1;
        // A ticked box with an empty field is treated as no number filter rather than as an error.
        if(this.docNumberCheck.isSelected() &&
                this.docNumberField.getText().length() > 0)
        {
            // An invalid number stops the search before any query and returns focus to the field,
            // leaving the previous results and tables as they were.
            if(!reutil.NumberValidator.isValid(
                    this.docNumberField.getText(), 1))
            {
                reutil.UtilI.showMessage((Window) this, "El número indicado " +
                        "no es válido");
                this.docNumberField.requestFocus();
                return;
            }
            docNumber = Integer.parseInt(this.docNumberField.getText());
        }
        try {
            // Sort index, filters and flags are passed by position; results is replaced only if
            // the call returns normally.
            this.results = AppContext.DocumentQueryService.findDocuments(
                    AppContext.session,
                    this.sortCombo.getSelectedIndex(),
                    supplier,
                    emission,
                    registration,
                    manualSaved, notManualSaved,
                    docNumber, aggregator);
        } catch(Exception e) {
            // On failure the error is shown and the old results and tables stay, so the buttons
            // keep matching what is displayed.
            reutil.UtilI.showError(this, e);
            return;
        }
        // Thirteen relative widths, one per result column, scaled into a 740-pixel table; a change
        // in the query's column set needs a matching change here.
        int[] listWidths =
                new int[]{10, 7, 10, 8, 15, 11, 8, 9, 8, 7, 9, 4, 4};
        reutil.UtilI.fillTableToWidth(this.documentsTable,
                listWidths, this.results, 740);

        // The totals table has two columns, split 60 to 40.
        int[] summaryWidths = new int[]{60, 40};
        reutil.UtilI.fillTable(this.summaryTable, summaryWidths,
                this.results.getTotals());

        // Enables export now that results is set.
        this.updateButtons();
    }

    private void chooseSupplier(ActionEvent e)
    {
        SupplierPicker dlg =
                new SupplierPicker(this, true);
        // The selection is read right after the dialog is created; null leaves the previous
        // supplier and box state unchanged.
        if(dlg.getSelection() == null) return;
        this.supplier = (facturacion.ent.Supplier) dlg.getSelection();
        this.supplierField.setText(this.supplier.name);
        this.supplierCheck.setSelected(true);
    }

    private void openDocument(ActionEvent e)
    {
        int row = this.documentsTable.getSelectedRow();
        // The register button is enabled only with a selected row, so row is not -1 here.
        long num = this.results.getLong(row, 3);
        int type = this.results.getInteger(row, "tipoDoc");
        int supplier = this.results.getInteger(row,
                "idProveedor");
        // Only registrable types are loaded and opened in the purchase invoice dialog; for other
        // types the button does nothing.
        if(TipoDocumento.isRegistrable(type)) {
            Invoice2 inv;
            try {
                inv = AppContext.documentService.getDocument(AppContext.session,
                        num, type, supplier);
            } catch(Exception ex) {
                reutil.UtilI.showError(this, ex);
                return;
            }
            // Shown non-modal, like documents opened by double click.
            new PurchaseInvoiceDialog2(this, false, inv);
        }
    }

    private void chooseAggregator(ActionEvent e)
    {
        UserChooser chooser = new UserChooser(this, true);
        // A null user leaves the previous aggregator filter untouched.
        if(chooser.getUser() == null) return;
        this.aggregator = chooser.getUser();
        this.aggregatorField.setText(this.aggregator.name + "");
        this.aggregatorCheck.setSelected(true);
    }

    private void onAggregatorToggled(ItemEvent e)
    {
        // Keeps the aggregator box unticked until a user has been chosen.
        if(this.aggregator == null) this.aggregatorCheck.setSelected(false);
    }

    private void onRegistrationToggled(ItemEvent e)
    {
        // The constructor sets a default period and no code here clears it, so in practice this
        // box stays ticked once ticked.
        if(this.registrationPeriod == null)
            this.registrationCheck.setSelected(false);
    }

    private void chooseRegistrationPeriod(ActionEvent e)
    {
        PeriodDialog dlg = new PeriodDialog(this, null,
                this.registrationPeriod);
        // A null period from the dialog keeps the previous registration period.
        if(dlg.getPeriod() == null) return;
        this.registrationPeriod = dlg.getPeriod();
        this.registrationField.setText(this.registrationPeriod + "");
        this.registrationCheck.setSelected(true);
    }

    private void showPopup(MouseEvent me)
    {
        // Pops the menu at the press point, relative to the button that was pressed.
        this.popupMenu.show(me.getComponent(), me.getX(), me.getY());
    }


    private void reregisterSelected(ActionEvent e)
    {
        // Asks for confirmation because the action refills document details from received XMLs;
        // declining returns before anything is collected.
        if(!reutil.UtilI.confirm(this, "Esta función sólo est" +
                        "á disponible para DTEs registrados manualmente" +
                        " y sin detalles, y también para " +
                        "DTEs importados de planilla excel con detalles que dicen 'doc importado'.\n\nSe volverá" +
                        " a rellenar detalles con la info de XMLs recibidos" +
                        ".\n\nDesea continuar?"))
            return;
        // Every selected row becomes a key, so several documents are reloaded in one service call.
        Vector selected = collectSelected();
        try {
            AppContext.documentService.reloadDetailsFromXml(AppContext.session, selected);
        } catch(Exception ex) {
            reutil.UtilI.showError(this, ex);
            return;
        }
        // Reported only when the service call returns without an exception.
        reutil.UtilI.showNotice(this, true, "Listo");
    }

    private void onDocNumberToggled(ItemEvent e)
    {
        // Only ticking moves focus; unticking leaves the field text in place, and search() then
        // ignores it.
        if(this.docNumberCheck.isSelected()) this.docNumberField.requestFocus();
    }

    private void onDocNumberAction(ActionEvent e)
    {
        // Runs the same search as the Consultar button, so Enter and the button use identical
        // filters.
        search();
    }

    private Vector collectSelected()
    {
        Vector selected = new Vector();
        // Row indexes come from the table's selection and are read against results with the same
        // columns used for a double click, plus idDoc.
        int[] rows = reutil.UtilI.getSelectedRows(this.documentsTable);
        for(int i = 0; i < rows.length; i++) {
            int row = rows[i];
            DocumentKey doc = new DocumentKey();
            doc.number = (int) this.results.getLong(row, 3);
            doc.type = this.results.getInteger(row, "tipoDoc");
            doc.supplierId = this.results.getInteger(row,
                    "idProveedor");
            doc.id = this.results.getInteger(row,
                    "idDoc");
            selected.add(doc);
        }
        return selected;
    }

    private javax.swing.ButtonGroup detailGroup;

    private javax.swing.ButtonGroup radioGroup;

    private javax.swing.JPopupMenu popupMenu;

    private javax.swing.JMenuItem exportMenuItem;

    private javax.swing.JPanel mainPanel;

    private javax.swing.JPanel headerPanel;

    private javax.swing.JPanel documentsPanel;

    private javax.swing.JPanel buttonPanel;

    private javax.swing.JPanel filterPanel;

    private javax.swing.JPanel filterWrapper;

    private javax.swing.JPanel queryPanel;

    private javax.swing.JPanel radioPanel;

    private javax.swing.JScrollPane summaryScroll;

    private javax.swing.JScrollPane filterScroll;

    private javax.swing.JPanel actionPanel;

    private javax.swing.JRadioButton bothRadio;

    private javax.swing.JRadioButton noRadio;

    private javax.swing.JRadioButton yesRadio;

    private javax.swing.JScrollPane documentsScroll;

    private javax.swing.JTable documentsTable;

    private javax.swing.JTable summaryTable;

    private javax.swing.JButton queryButton;

    private javax.swing.JButton emissionPeriodButton;

    private javax.swing.JButton exportButton;

    private javax.swing.JButton popupButton;

    private javax.swing.JButton registrationPeriodButton;

    private javax.swing.JButton supplierButton;

    private javax.swing.JButton registerButton;

    private javax.swing.JButton aggregatorButton;

    /**
     * Raw JComboBox holding the sort options; only its selected index is read.
     */
    private javax.swing.JComboBox sortCombo;

    private javax.swing.JCheckBox docNumberCheck;

    private javax.swing.JCheckBox emissionCheck;

    private javax.swing.JCheckBox registrationCheck;

    private javax.swing.JCheckBox supplierCheck;

    private javax.swing.JCheckBox aggregatorCheck;

    private javax.swing.JLabel sortLabel;

    private javax.swing.JLabel manualLabel;

    private javax.swing.JTextField docNumberField;

    private javax.swing.JTextField emissionField;

    private javax.swing.JTextField registrationField;

    private javax.swing.JTextField supplierField;

    private javax.swing.JTextField aggregatorField;
}
