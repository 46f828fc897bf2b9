/*
 * Shows a filterable list of factored invoices, lets the user mark selected ones as paid or unpaid
 * by the client, record a collection note, open the underlying document or operation, and export
 * the list. Each filter pairs a check box with a value chosen through a picker dialog, and a box
 * stays ticked only once its value exists. loadInvoices gathers the ticked filters, queries
 * AppContext.documentQueryService and fills both tables. Every change made through
 * AppContext.documentService then reloads without scrolling. refreshButtonStates combines the
 * current selection, whether results exist and the user's permissions to decide which actions are
 * enabled.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.DocumentKey;
import facturacion.ent.Supplier;
import reutil.DateRange;
import reutil.PeriodDialog;
import reutil.Permisos;
import reutil.Table;
import reutil.UtilI;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * One instance listens to its own buttons, menu items, filter check boxes and mouse events, and
 * dispatches on the event source.
 */
public class FactoredInvoicesDialog extends JDialog implements ActionListener,
        ItemListener, MouseListener {

    /**
     * Last client picked; loadInvoices reads its id only while clientCheck is ticked, and the
     * check-box handlers keep that box unticked while this is null.
     */
    private Client client;
    /**
     * Last supplier picked; kept so supplierCheck can stay ticked once a supplier exists.
     */
    private Supplier supplier;
    /**
     * Ranges picked through PeriodDialog; each is sent to the query only while its matching check
     * box is ticked.
     */
    private DateRange factoringPeriod, issuePeriod, duePeriod;
    /**
     * Result of the last successful query, null until one succeeds; row and column lookups for the
     * selected invoices read from it, and exportButton is enabled only when it is non-null.
     */
    private Table results;

    /**
     * The order matters: invoicesTable exists only after initComponents, and the first
     * refreshButtonStates call disables export and every row action because nothing is loaded or
     * selected yet.
     */
    public FactoredInvoicesDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        invoicesTable.getSelectionModel().addListSelectionListener(e -> { if (!e.getValueIsAdjusting()) refreshButtonStates(); });
        this.refreshButtonStates();
        UtilI.showWindow((Window) this);
    }

    /**
     * Enables actions from the state, then permissions can only switch them off, never back on.
     * The view button needs at least one of permissions 210 and 213. Marking paid or unpaid needs
     * both 210 and 201. The note item needs 237.
     */
    final void refreshButtonStates() {
        this.exportButton.setEnabled(this.results != null);
        int rowSelected = this.invoicesTable.getSelectedRow();
        this.viewOperationButton.setEnabled(rowSelected != -1);
        this.markPaidButton.setEnabled(rowSelected != -1);
        this.markUnpaidItem.setEnabled(rowSelected != -1);
        this.noteItem.setEnabled(rowSelected != -1);

        if (!Permisos.has(210) && !Permisos.has(213)) {
            this.viewOperationButton.setEnabled(false);
        }
        if (!Permisos.has(210) || !Permisos.has(201)) {
            this.markPaidButton.setEnabled(false);
            this.markUnpaidItem.setEnabled(false);
        }
        if (!Permisos.has(237)) {
            this.noteItem.setEnabled(false);
        }
    }

    /**
     * Builds the whole dialog: filters and totals at the top, the invoice table in the centre, and
     * row actions below it.
     */
    private void initComponents() {

        popupMenu = new javax.swing.JPopupMenu();
        markUnpaidItem = new javax.swing.JMenuItem();
        noteItem = new javax.swing.JMenuItem();
        topPanel = new javax.swing.JPanel();
        optionsPanel = new javax.swing.JPanel();
        totalsScroll = new javax.swing.JScrollPane();
        totalsTable = new javax.swing.JTable();
        filterPanel = new javax.swing.JPanel();
        clientButton = new javax.swing.JButton();
        clientField = new javax.swing.JTextField();
        issuePeriodButton = new javax.swing.JButton();
        issuePeriodField = new javax.swing.JTextField();
        duePeriodButton = new javax.swing.JButton();
        duePeriodField = new javax.swing.JTextField();
        orderCombo = new javax.swing.JComboBox();
        orderLabel = new javax.swing.JLabel();
        clientCheck = new javax.swing.JCheckBox();
        issuePeriodCheck = new javax.swing.JCheckBox();
        duePeriodCheck = new javax.swing.JCheckBox();
        unpaidOnlyCheck = new javax.swing.JCheckBox();
        overdueCheck = new javax.swing.JCheckBox();
        supplierCheck = new javax.swing.JCheckBox();
        supplierField = new javax.swing.JTextField();
        supplierButton = new javax.swing.JButton();
        factoringCheck = new javax.swing.JCheckBox();
        factoringPeriodField = new javax.swing.JTextField();
        factoringButton = new javax.swing.JButton();
        searchExportPanel = new javax.swing.JPanel();
        searchButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();
        invoicesPanel = new javax.swing.JPanel();
        invoicesScroll = new javax.swing.JScrollPane();
        invoicesTable = new javax.swing.JTable();
        bottomPanel = new javax.swing.JPanel();
        markPanel = new javax.swing.JPanel();
        popupButton = new javax.swing.JButton();
        markPaidButton = new javax.swing.JButton();
        viewPanel = new javax.swing.JPanel();
        viewOperationButton = new javax.swing.JButton();

        // These two actions appear only in popupMenu, which opens when popupButton is pressed, not
        // through a right click on the table.
        markUnpaidItem.setText("marcar como NO Pagadas por cliente");
        markUnpaidItem.addActionListener(this);

        popupMenu.add(markUnpaidItem);

        noteItem.setText("indicar observación de cobranza...");
        noteItem.addActionListener(this);
        popupMenu.add(noteItem);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Listado de Facturas Factorizadas");

        topPanel.setPreferredSize(new java.awt.Dimension(760, 510));
        topPanel.setLayout(new BorderLayout());

        optionsPanel.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        optionsPanel.setAlignmentX(0.0F);
        optionsPanel.setAlignmentY(0.0F);
        optionsPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 245));
        optionsPanel.setMinimumSize(new java.awt.Dimension(493, 245));
        optionsPanel.setPreferredSize(new java.awt.Dimension(493, 265));
        optionsPanel.setLayout(new BorderLayout());

        totalsScroll.setPreferredSize(new java.awt.Dimension(230, 140));

        // Both tables start with empty models; loadInvoices replaces their content after each
        // query.
        totalsTable.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{}));
        totalsScroll.setViewportView(totalsTable);

        optionsPanel.add(totalsScroll, BorderLayout.EAST);

        // Absolute layout: filter rows sit at fixed heights 9, 36, 63, 90, 117, 144 and 171. Each
        // "..." button is placed at its field's x plus width, for example 144 + 288 = 432 and 144
        // + 171 = 315.
        filterPanel.setLayout(new AbsoluteLayout());

        clientButton.setText("...");
        clientButton.addActionListener(this);
        filterPanel.add(clientButton, new AbsoluteConstraints(432, 36, -1, -1));

        clientField.setEditable(false);
        filterPanel.add(clientField, new AbsoluteConstraints(144, 36, 288, -1));

        issuePeriodButton.setText("...");
        issuePeriodButton.addActionListener(this);
        filterPanel.add(issuePeriodButton, new AbsoluteConstraints(315, 117, -1, -1));

        issuePeriodField.setEditable(false);
        filterPanel.add(issuePeriodField, new AbsoluteConstraints(144, 117, 171, -1));

        duePeriodButton.setText("...");
        duePeriodButton.addActionListener(this);
        filterPanel.add(duePeriodButton, new AbsoluteConstraints(315, 144, -1, -1));

        duePeriodField.setEditable(false);
        filterPanel.add(duePeriodField, new AbsoluteConstraints(144, 144, 171, -1));

        // The selected index, 0 to 4, is passed as the ordering argument to listFactoredInvoices,
        // so entries must not be reordered without matching that service.
        orderCombo.setModel(new DefaultComboBoxModel(new String[]{"Tipo Doc.->Número", "Cliente->Tipo Doc.->Número", "Monto", "Fecha Vencimiento->Tipo Doc.->Número", "Fecha Factor.->Id Factoring->Tipo Doc->Número"}));
        filterPanel.add(orderCombo, new AbsoluteConstraints(144, 9, 216, -1));

        orderLabel.setText("Ordenamiento");
        filterPanel.add(orderLabel, new AbsoluteConstraints(27, 9, -1, -1));

        clientCheck.setText("Cliente");
        clientCheck.addItemListener(this);
        filterPanel.add(clientCheck, new AbsoluteConstraints(9, 36, -1, -1));

        issuePeriodCheck.setText("Período Emisión");
        issuePeriodCheck.addItemListener(this);
        filterPanel.add(issuePeriodCheck, new AbsoluteConstraints(9, 117, -1, -1));

        duePeriodCheck.setText("Período Vencimiento");
        duePeriodCheck.addItemListener(this);
        filterPanel.add(duePeriodCheck, new AbsoluteConstraints(9, 144, -1, -1));

        // unpaidOnlyCheck and overdueCheck have no item listener, so they can be ticked freely;
        // they need no chosen value.
        unpaidOnlyCheck.setText("Sólo Facturas No Pagadas por Cliente");
        filterPanel.add(unpaidOnlyCheck, new AbsoluteConstraints(9, 171, -1, -1));

        overdueCheck.setText("Vencidas");
        filterPanel.add(overdueCheck, new AbsoluteConstraints(369, 144, -1, -1));

        supplierCheck.setText("Proveedor");
        supplierCheck.addItemListener(this);
        filterPanel.add(supplierCheck, new AbsoluteConstraints(9, 63, -1, -1));

        supplierField.setEditable(false);
        filterPanel.add(supplierField, new AbsoluteConstraints(144, 63, 288, -1));

        supplierButton.setText("...");
        supplierButton.addActionListener(this);
        filterPanel.add(supplierButton, new AbsoluteConstraints(432, 63, -1, -1));

        factoringCheck.setText("Período Factoring");
        factoringCheck.addItemListener(this);
        filterPanel.add(factoringCheck, new AbsoluteConstraints(9, 90, -1, -1));

        factoringPeriodField.setEditable(false);
        filterPanel.add(factoringPeriodField, new AbsoluteConstraints(144, 90, 171, -1));

        factoringButton.setText("...");
        factoringButton.addActionListener(this);
        filterPanel.add(factoringButton, new AbsoluteConstraints(315, 90, -1, -1));

        searchExportPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

        searchButton.setText("Consultar");
        searchButton.addActionListener(this);
        searchExportPanel.add(searchButton);

        exportButton.setText("Exportar");
        exportButton.addActionListener(this);
        searchExportPanel.add(exportButton);

        // Holds the search and export buttons in one strip along the bottom of the filter area.
        filterPanel.add(searchExportPanel, new AbsoluteConstraints(0, 207, 387, 27));

        optionsPanel.add(filterPanel, BorderLayout.WEST);

        topPanel.add(optionsPanel, BorderLayout.NORTH);

        invoicesPanel.setBorder(BorderFactory.createTitledBorder(null, "Facturas", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        invoicesPanel.setAlignmentX(0.0F);
        invoicesPanel.setAlignmentY(0.0F);
        invoicesPanel.setLayout(new BorderLayout());

        invoicesTable.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{}));
        invoicesTable.addMouseListener(this);
        invoicesScroll.setViewportView(invoicesTable);

        invoicesPanel.add(invoicesScroll, BorderLayout.CENTER);

        bottomPanel.setLayout(new BorderLayout());

        markPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

        popupButton.setText("...");
        popupButton.addMouseListener(this);
        markPanel.add(popupButton);

        markPaidButton.setText("marcar como PAGADA(s) por cliente");
        markPaidButton.addActionListener(this);
        markPanel.add(markPaidButton);

        bottomPanel.add(markPanel, BorderLayout.EAST);

        viewPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

        viewOperationButton.setText("ver operación");
        viewOperationButton.addActionListener(this);
        viewPanel.add(viewOperationButton);

        bottomPanel.add(viewPanel, BorderLayout.WEST);

        invoicesPanel.add(bottomPanel, BorderLayout.SOUTH);

        topPanel.add(invoicesPanel, BorderLayout.CENTER);

        getContentPane().add(topPanel, BorderLayout.CENTER);

        pack();
    }

    /**
     * Routes every button and popup-menu action to its handler by comparing the event source.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == clientButton) {
            chooseClient(e);
        } else if (e.getSource() == issuePeriodButton) {
            chooseIssuePeriod(e);
        } else if (e.getSource() == duePeriodButton) {
            chooseDuePeriod(e);
        } else if (e.getSource() == supplierButton) {
            chooseSupplier(e);
        } else if (e.getSource() == factoringButton) {
            chooseFactoringPeriod(e);
        } else if (e.getSource() == searchButton) {
            onSearchClicked(e);
        } else if (e.getSource() == exportButton) {
            exportReport(e);
        } else if (e.getSource() == markPaidButton) {
            markSelectedAsPaid(e);
        } else if (e.getSource() == viewOperationButton) {
            viewSelectedOperation(e);
        } else if (e.getSource() == markUnpaidItem) {
            markSelectedAsUnpaid(e);
        } else if (e.getSource() == noteItem) {
            setCollectionNote(e);
        }
    }

    /**
     * Fires on both tick and untick; each handler undoes a tick whose filter value is still null.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == clientCheck) {
            clearClientCheck(e);
        } else if (e.getSource() == issuePeriodCheck) {
            clearIssuePeriodCheck(e);
        } else if (e.getSource() == duePeriodCheck) {
            clearDuePeriodCheck(e);
        } else if (e.getSource() == supplierCheck) {
            clearSupplierCheck(e);
        } else if (e.getSource() == factoringCheck) {
            clearFactoringCheck(e);
        }
    }

    /**
     * Only the invoice table reacts to clicks; the double-click check happens inside the handler.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() == invoicesTable) {
            openOperationOnDoubleClick(e);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * The popup opens on press rather than click, at the pointer position relative to popupButton.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getSource() == popupButton) {
            showPopupMenu(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Ignores single clicks and clicks that leave no row selected. It reads the document number
     * from result column 3 and the type from column "tipo", then opens a non-modal DocumentViewDialog
     * for that document.
     */
    private void openOperationOnDoubleClick(MouseEvent e) {
        if (e.getClickCount() != 2) {
            return;
        }
        int row = this.invoicesTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        int doc = (Integer) this.results.getValueAt(row, 3);
        int type = (Integer) this.results.getValue(row, "tipo");
        new DocumentViewDialog(this, false, doc, type);
    }

    /**
     * Writes the current results to HTML with the given default file name; any failure is reported
     * in a dialog instead of propagating.
     */
    private void exportReport(ActionEvent e) {
        try {
            this.results.exportHtml(this, "Informe_ListadoFacturasFactorizadas.html");
        } catch (Exception ex) {
            UtilI.showError(this, ex);
        }
    }

    /**
     * Unticks the box if no client was ever picked; unselecting an already-unselected box raises
     * no further event, so this does not loop.
     */
    private void clearClientCheck(ItemEvent e) {
        if (client == null) {
            this.clientCheck.setSelected(false);
        }
    }

    private void clearIssuePeriodCheck(ItemEvent e) {
        if (this.issuePeriod == null) {
            this.issuePeriodCheck.setSelected(false);
        }
    }

    private void clearDuePeriodCheck(ItemEvent e) {
        if (this.duePeriod == null) {
            this.duePeriodCheck.setSelected(false);
        }
    }

    /**
     * Offers the current due range as the starting value. A null period means the picker was left
     * without a choice, so the old range and tick stay as they were.
     */
    private void chooseDuePeriod(ActionEvent e) {
        PeriodDialog dialog = new PeriodDialog(this, null, this.duePeriod);
        if (dialog.getPeriod() == null) {
            return;
        }
        this.duePeriod = dialog.getPeriod();
        this.duePeriodField.setText("" + duePeriod);
        this.duePeriodCheck.setSelected(true);
    }

    /**
     * Same flow as chooseDuePeriod, applied to the issue range.
     */
    private void chooseIssuePeriod(ActionEvent e) {
        PeriodDialog dialog = new PeriodDialog(this, null, this.issuePeriod);
        if (dialog.getPeriod() == null) {
            return;
        }
        this.issuePeriod = dialog.getPeriod();
        this.issuePeriodField.setText("" + issuePeriod);
        this.issuePeriodCheck.setSelected(true);
    }

    private void onSearchClicked(ActionEvent e) {
        searchInvoices();
    }

    private void searchInvoices() {
        loadInvoices(true);
    }

    /**
     * Unticked filters go to the query as -1 for ids and null for ranges. supplier is sent as its
     * id only while supplierCheck is ticked. On a query error the message is shown and the old results and tables are kept.
     * reposition is true for a new search, which scrolls back to the top, and false after an edit,
     * so the user stays near the rows just changed.
     */
    private void loadInvoices(boolean reposition) {
        int client = -1;
        int supplier = -1;
        DateRange factoringPeriod = null;
        DateRange issuePeriod = null;
        DateRange duePeriod = null;
        boolean unpaidOnly = this.unpaidOnlyCheck.isSelected();
        boolean overdueOnly = this.overdueCheck.isSelected();
        if (this.clientCheck.isSelected()) {
            client = this.client.id;
        }
        if (this.supplierCheck.isSelected()) {
            supplier = this.supplier.id;
        }
        if (this.factoringCheck.isSelected()) {
            factoringPeriod = this.factoringPeriod;
        }
        if (this.issuePeriodCheck.isSelected()) {
            issuePeriod = this.issuePeriod;
        }
        if (this.duePeriodCheck.isSelected()) {
            duePeriod = this.duePeriod;
        }
        try {
            this.results = AppContext.DocumentQueryService.listFactoredInvoices(AppContext.session,
                    this.orderCombo.getSelectedIndex(), client, supplier,
                    factoringPeriod, issuePeriod, duePeriod, unpaidOnly,
                    overdueOnly);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        // Ten widths, one per expected invoice column, passed to UtilI.fillTable together with
        // 740.
        int[] rWidths = {7, 10, 10, 8, 26, 10, 11, 10, 8, 50};
        UtilI.fillTable(this.invoicesTable, rWidths, results, 740);
        if (reposition) {
            UtilI.scrollToTop(this.invoicesScroll);
        }
        // The totals table has two columns, filled from results.getTotals().
        int[] tWidths = {60, 40};
        UtilI.fillTotalsTable(this.totalsTable, tWidths, results.getTotals());
        // Run again because results may have become non-null and the reload can change the
        // selection.
        this.refreshButtonStates();
    }

    /**
     * The picker is built modal, and its selection is read right after construction; null leaves
     * the current client and tick unchanged.
     */
    private void chooseClient(ActionEvent e) {
        ClientChooser dialog = new ClientChooser(this, true);
        if (dialog.getSelection() == null) {
            return;
        }
        this.client = (Client) dialog.getSelection();
        this.clientField.setText(client.name);
        this.clientCheck.setSelected(true);
    }

    /**
     * Keeps supplierCheck unticked until a supplier has been picked.
     */
    private void clearSupplierCheck(ItemEvent e) {
        if (supplier == null) {
            this.supplierCheck.setSelected(false);
        }
    }

    /**
     * Same flow as chooseClient, using SupplierPicker and the supplier field.
     */
    private void chooseSupplier(ActionEvent e) {
        SupplierPicker dialog = new SupplierPicker(this, true);
        if (dialog.getSelection() == null) {
            return;
        }
        this.supplier = (Supplier) dialog.getSelection();
        this.supplierField.setText(supplier.name);
        this.supplierCheck.setSelected(true);
    }

    /**
     * Keeps factoringCheck unticked until a factoring range exists.
     */
    private void clearFactoringCheck(ItemEvent e) {
        if (factoringPeriod == null) {
            this.factoringCheck.setSelected(false);
        }
    }

    /**
     * Same flow as the other range pickers, for the factoring range.
     */
    private void chooseFactoringPeriod(ActionEvent e) {
        PeriodDialog dialog = new PeriodDialog(this, null, this.factoringPeriod);
        if (dialog.getPeriod() == null) {
            return;
        }
        this.factoringPeriod = dialog.getPeriod();
        this.factoringPeriodField.setText("" + factoringPeriod);
        this.factoringCheck.setSelected(true);
    }

    /**
     * Asks for confirmation with singular or plural wording depending on how many rows are
     * selected. With zero rows neither prompt runs, but the button is enabled only while a row is
     * selected. On success it reloads without scrolling so the new state shows.
     */
    private void markSelectedAsPaid(ActionEvent e) {
        int[] rows = this.invoicesTable.getSelectedRows();
        if (rows.length == 1 && !UtilI.confirm(this, "Está SEGURO de marcarla como PAGADA por el cliente?")) {
            return;
        }
        if (rows.length > 1 && !UtilI.confirm(this, "Está SEGURO de marcarlas como PAGADAS por el cliente?")) {
            return;
        }
        Vector invoices = this.getSelectedInvoices();
        try {
            AppContext.documentService.setPaidByClient(AppContext.session, invoices, true);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        this.loadInvoices(false);
    }

    /**
     * Reached only from the popup item; it always uses the plural prompt whatever the row count,
     * then follows the same save-and-reload path with false.
     */
    private void markSelectedAsUnpaid(ActionEvent e) {
        if ( !UtilI.confirm(this, "Está SEGURO de marcarlas como NO Pagadas por el cliente?")) {
            return;
        }
        Vector invoices = this.getSelectedInvoices();
        try {
            AppContext.documentService.setPaidByClient(AppContext.session, invoices, false);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        this.loadInvoices(false);
    }

    /**
     * Takes the id named ido from result column 7 of the selected row and opens a non-modal
     * DetalleOperacion for it; the button is enabled only while a row is selected.
     */
    private void viewSelectedOperation(ActionEvent e) {
        int row = this.invoicesTable.getSelectedRow();
        int ido = this.results.getIntAt(row, 7);
        new DetalleOperacion(this, false, ido);
    }

    private void showPopupMenu(MouseEvent e) {
        this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * A note can be set for several invoices at once only if they share a client. Every clientId
     * is compared with the first, so ids 5, 5, 7 stop at the third with a message. With exactly
     * one invoice the prompt is pre-filled with its current "Obs cobranza" value. A null answer
     * means the prompt was cancelled and nothing is saved.
     */
    private void setCollectionNote(ActionEvent e) {
        Vector<DocumentKey> invoices = getSelectedInvoices();
        for (int i = 1; i < invoices.size(); i++) {
            if (invoices.get(i).clientId != invoices.get(0).clientId) {
                UtilI.showMessage((Window) this, "Favor seleccione facturas del mismo cliente");
                return;
            }
        }
        String oldNote = "";
        if (invoices.size() == 1) {
            int r = this.invoicesTable.getSelectedRow();
            int column = this.results.columnIndex("Obs cobranza");
            oldNote = "" + this.results.getValueAt(r, column);
        }
        String newNote = UtilI.askText(this, "Obs cobranza?",
                oldNote, true);
        if (newNote == null) {
            return;
        }
        try {
            AppContext.documentService.setCollectionNote(AppContext.session, invoices, newNote);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        this.loadInvoices(false);
    }

    /**
     * Builds one DocumentKey per selected row, using the row indexes from UtilI.selectedModelRows
     * to read number (column 3), "tipo" and "idCliente" from results. An empty selection gives an
     * empty Vector.
     */
    private Vector getSelectedInvoices() {
        Vector invoices = new Vector();
        int[] rows = UtilI.selectedModelRows(this.invoicesTable);
        int row;
        for (int i = 0; i < rows.length; i++) {
            row = rows[i];
            int doc = this.results.getIntAt(row, 3);
            int type = this.results.getInt(row, "tipo");
            DocumentKey key = new DocumentKey();
            key.number = doc;
            key.type = type;
            key.clientId = this.results.getInt(row, "idCliente");
            invoices.add(key);
        }
        return invoices;
    }

    /**
     * Components created in initComponents; the handlers identify event sources by comparing
     * against these fields.
     */
    private JButton clientButton;
    private JButton searchButton;
    private JButton issuePeriodButton;
    private JButton exportButton;
    private JButton popupButton;
    private JButton factoringButton;
    private JButton supplierButton;
    private JButton markPaidButton;
    private JButton duePeriodButton;
    private JButton viewOperationButton;
    private JComboBox orderCombo;
    private JCheckBox clientCheck;
    private JCheckBox issuePeriodCheck;

    private JCheckBox factoringCheck;
    private JCheckBox duePeriodCheck;
    private JCheckBox supplierCheck;
    private JCheckBox unpaidOnlyCheck;
    private JCheckBox overdueCheck;
    private JLabel orderLabel;
    private JPanel topPanel;
    private JPanel optionsPanel;
    private JPanel invoicesPanel;
    private JPanel filterPanel;
    private JPanel searchExportPanel;
    private JPanel bottomPanel;
    private JPanel markPanel;
    private JPanel viewPanel;
    private JScrollPane totalsScroll;
    private JMenuItem markUnpaidItem;
    private JMenuItem noteItem;
    private JPopupMenu popupMenu;
    private JScrollPane invoicesScroll;
    private JTable invoicesTable;
    private JTable totalsTable;
    private JTextField clientField;
    private JTextField issuePeriodField;
    private JTextField factoringPeriodField;
    private JTextField duePeriodField;
    private JTextField supplierField;
}
