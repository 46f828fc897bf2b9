/*
 * Queries a consolidated report of products pending sale and shows its rows and totals in two
 * tables. The report can be narrowed by price list, client, emission period, category or
 * subcategory, seller, delivery period and dispatch sector. Each "..." button opens a picker,
 * stores the chosen value in a field and ticks the matching check box; each check box unticks
 * itself while it has no value. query turns the ticked filters into ids, calls
 * getPendingConsolidated, fills both tables and saves the filters it used. Double-clicking a row
 * reuses those saved filters, and export writes the last result to HTML.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Category;
import facturacion.ent.Client;
import facturacion.ent.DispatchSector;
import facturacion.ent.PriceList;
import facturacion.ent.PriceListConfig;
import facturacion.ent.Seller;
import facturacion.ent.Subcategory;
import facturacion.ent.TipoDocumento;
import reutil.DateRange;
import reutil.PeriodDialog;
import reutil.Permisos;
import reutil.Table;
import reutil.UtilI;

/**
 * Acts as its own action, item and mouse listener; the handlers below route each event by
 * comparing its source with the widget fields, so a new control needs both a listener registration
 * in createComponents and a branch in the matching handler.
 */
public class ConsolidatedPendingSalesDialog extends JDialog implements ActionListener, ItemListener, MouseListener
{
    /**
     * Last successful query result; it stays null until query succeeds, which keeps the export
     * button disabled, and it is both the model read on double-click and the source of the totals
     * table.
     */
    private Table consolidatedResult;
    /**
     * Snapshot of the filters sent by the last successful query, where -1 or null means
     * unfiltered; because these are copies, editing the filters after a query changes nothing a
     * double-click opens until query runs again.
     */
    private int clientId = -1;
    private DateRange periodFilter = null;
    private int categoryId = -1;
    private int subcategoryId = -1;
    private int sellerId = -1;
    /**
     * Price list sent with every query; init sets it from the price list configuration and the
     * picker can only replace it, never clear it.
     */
    private PriceList priceList;
    /**
     * Values chosen through the pickers, kept apart from the check boxes so that unticking a
     * filter keeps the choice and ticking it again reuses it; selectCategory never leaves category
     * and subcategory both set.
     */
    private Client client;
    private DateRange emissionPeriod;
    private Category category;
    private Subcategory subcategory;
    private Seller seller;
    private int dispatchSectorId = -1;
    private DispatchSector dispatchSector;
    private DateRange deliveryPeriod;
    private JButton categoryButton;
    private JButton clientButton;
    private JButton queryButton;
    private JButton periodButton;
    private JButton exportButton;
    private ButtonGroup dispatchGroup;
    private ButtonGroup detailGroup;
    private ButtonGroup priceModeGroup;
    private JButton priceListButton;
    private JButton deliveryPeriodButton;
    private JButton dispatchSectorButton;
    private JButton sellerButton;
    private JComboBox orderCombo;
    private JCheckBox categoryCheck;
    private JCheckBox clientCheck;
    private JCheckBox noDeliveryDateCheck;
    private JCheckBox periodCheck;
    private JCheckBox deliveryPeriodCheck;
    private JCheckBox dispatchCheck;
    private JCheckBox sellerCheck;
    private JLabel detailHintLabel;
    private JLabel viewValuedLabel;
    private JLabel orderLabel;
    private JLabel dispatchLabel;
    private JPanel mainPanel;
    private JPanel optionsPanel;
    private JPanel resultsPanel;
    private JPanel filtersPanel;
    private JPanel buttonPanel;
    private JPanel queryPanel;
    private JPanel priceModePanel;
    private JPanel dispatchModePanel;
    private JPanel detailPanel;
    private JScrollPane totalsScroll;
    private JScrollPane filtersScroll;
    private JLabel priceListLabel;
    private JRadioButton costRadio;
    private JRadioButton grossSaleRadio;
    private JRadioButton netSaleRadio;
    private JRadioButton dispatchYesRadio;
    private JRadioButton dispatchBothRadio;
    private JRadioButton noRadio;
    private JRadioButton dispatchNoRadio;
    private JRadioButton detailsRadio;
    private JRadioButton productCardRadio;
    private JScrollPane resultsScroll;
    private JTable resultsTable;
    private JTable totalsTable;
    private JTextField categoryField;
    private JTextField clientField;
    private JTextField priceListField;
    private JTextField periodField;
    private JTextField deliveryPeriodField;
    private JTextField dispatchField;
    private JTextField sellerField;

    /**
     * Passes the owner frame and the modal flag to JDialog, then runs init, which builds the
     * widgets, loads the defaults and ends with UtilI.showWindow.
     */
    public ConsolidatedPendingSalesDialog(JFrame frame, boolean modal)
    {
        super(frame, modal);
        init();
    }

    private void init()
    {
        // Every widget must exist before the price list, radio and seller settings below touch
        // them.
        createComponents();
        PriceListConfig config = null;
        // The configuration fetch passes -1; if it fails the error is shown and the dialog is
        // disposed before showWindow is reached, because query cannot run without a price list.
        try {
            config = AppContext.documentService.getPriceListConfig(AppContext.session, -1);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            dispose();
            return;
        }
        priceList = config.priceList;
        priceListField.setText(priceList.name);
        // Overrides the net-sale default set in createComponents with net sale for SIN_IVA
        // configurations and gross sale otherwise; the resulting item events run
        // updateEnabledStates through the radio handlers.
        if (config.documentType == TipoDocumento.SIN_IVA) {
            netSaleRadio.setSelected(true);
        } else {
            grossSaleRadio.setSelected(true);
        }
        // Called here too so export starts disabled, since no result exists yet, and the dispatch
        // controls match the default "ambos" choice.
        updateEnabledStates();
        // without this permission the user may only see his own sales and no costs
        if (!Permisos.tiene(112)) {
            // Locks the seller filter on the session user's seller: the check box and button are
            // disabled so the filter can't be removed or changed, and the cost radio can't be
            // chosen.
            try {
                seller = AppContext.PrintConfigDao.getSeller(AppContext.session, AppContext.session.userId);
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                dispose();
                return;
            }
            sellerField.setText(seller.person.name);
            sellerCheck.setSelected(true);
            sellerCheck.setEnabled(false);
            sellerButton.setEnabled(false);
            costRadio.setEnabled(false);
        }
        UtilI.showWindow(this);
    }

    /**
     * Derives control availability from the current state: export needs a stored result, and the
     * dispatch sector check box and button are disabled while "no" dispatch is selected.
     */
    private void updateEnabledStates()
    {
        exportButton.setEnabled(consolidatedResult != null);
        dispatchCheck.setEnabled(!dispatchNoRadio.isSelected());
        dispatchSectorButton.setEnabled(!dispatchNoRadio.isSelected());
    }

    /**
     * Builds and lays out all widgets. Options and totals go on top, with the filters at absolute
     * coordinates inside a scroll pane and the totals table to the east. The results table and the
     * double-click mode radios go below. Every button and check box that needs a reaction is
     * registered with this dialog as its listener.
     */
    private void createComponents()
    {
        priceModeGroup = new ButtonGroup();
        dispatchGroup = new ButtonGroup();
        detailGroup = new ButtonGroup();
        mainPanel = new JPanel();
        optionsPanel = new JPanel();
        totalsScroll = new JScrollPane();
        totalsTable = new JTable();
        queryPanel = new JPanel();
        buttonPanel = new JPanel();
        queryButton = new JButton();
        exportButton = new JButton();
        filtersScroll = new JScrollPane();
        filtersPanel = new JPanel();
        sellerButton = new JButton();
        clientButton = new JButton();
        clientField = new JTextField();
        periodButton = new JButton();
        periodField = new JTextField();
        sellerField = new JTextField();
        orderCombo = new JComboBox<>();
        orderLabel = new JLabel();
        clientCheck = new JCheckBox();
        periodCheck = new JCheckBox();
        sellerCheck = new JCheckBox();
        categoryCheck = new JCheckBox();
        categoryField = new JTextField();
        categoryButton = new JButton();
        viewValuedLabel = new JLabel();
        priceModePanel = new JPanel();
        noRadio = new JRadioButton();
        costRadio = new JRadioButton();
        netSaleRadio = new JRadioButton();
        grossSaleRadio = new JRadioButton();
        priceListField = new JTextField();
        priceListButton = new JButton();
        priceListLabel = new JLabel();
        dispatchCheck = new JCheckBox();
        dispatchField = new JTextField();
        dispatchSectorButton = new JButton();
        deliveryPeriodCheck = new JCheckBox();
        deliveryPeriodField = new JTextField();
        deliveryPeriodButton = new JButton();
        noDeliveryDateCheck = new JCheckBox();
        dispatchLabel = new JLabel();
        dispatchModePanel = new JPanel();
        dispatchYesRadio = new JRadioButton();
        dispatchNoRadio = new JRadioButton();
        dispatchBothRadio = new JRadioButton();
        resultsPanel = new JPanel();
        resultsScroll = new JScrollPane();
        resultsTable = new JTable();
        detailPanel = new JPanel();
        detailHintLabel = new JLabel();
        detailsRadio = new JRadioButton();
        productCardRadio = new JRadioButton();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consolidado Productos Pendientes de Venta");
        mainPanel.setPreferredSize(new Dimension(770, 510));
        mainPanel.setLayout(new BorderLayout());
        optionsPanel.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        optionsPanel.setPreferredSize(new Dimension(484, 325));
        optionsPanel.setLayout(new BorderLayout());
        totalsScroll.setPreferredSize(new Dimension(210, 402));
        // Both tables start with empty models; query replaces their contents through
        // UtilI.fillTable.
        totalsTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        totalsScroll.setViewportView(totalsTable);
        optionsPanel.add(totalsScroll, BorderLayout.EAST);
        {
            queryPanel.setLayout(new BorderLayout());
            {
                buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));
                queryButton.setText("Consultar");
                queryButton.addActionListener(this);
                buttonPanel.add(queryButton);
                exportButton.setText("Exportar");
                exportButton.addActionListener(this);
                buttonPanel.add(exportButton);
                queryPanel.add(buttonPanel, BorderLayout.SOUTH);
            }
            filtersScroll.setBorder(null);
            // Filters sit at fixed pixel positions, the first rows 27 pixels apart starting at
            // y=9, so inserting a row means shifting the AbsoluteConstraints of the rows below it.
            filtersPanel.setLayout(new AbsoluteLayout());
            sellerButton.setText("...");
            sellerButton.addActionListener(this);
            filtersPanel.add(sellerButton, new AbsoluteConstraints(432, 144, -1, -1));
            clientButton.setText("...");
            clientButton.addActionListener(this);
            filtersPanel.add(clientButton, new AbsoluteConstraints(432, 63, -1, -1));
            clientField.setEditable(false);
            filtersPanel.add(clientField, new AbsoluteConstraints(144, 63, 288, -1));
            periodButton.setText("...");
            periodButton.addActionListener(this);
            filtersPanel.add(periodButton, new AbsoluteConstraints(315, 90, -1, -1));
            periodField.setEditable(false);
            filtersPanel.add(periodField, new AbsoluteConstraints(144, 90, 171, -1));
            sellerField.setEditable(false);
            filtersPanel.add(sellerField, new AbsoluteConstraints(144, 144, 288, -1));
            orderCombo.setModel(new DefaultComboBoxModel<>(new String[]{"Producto(descripción)", "Producto(código)", "Total Costo"}));
            filtersPanel.add(orderCombo, new AbsoluteConstraints(144, 9, 171, -1));
            orderLabel.setText("Ordenamiento");
            filtersPanel.add(orderLabel, new AbsoluteConstraints(27, 9, -1, -1));
            clientCheck.setText("Cliente");
            clientCheck.addItemListener(this);
            filtersPanel.add(clientCheck, new AbsoluteConstraints(9, 63, -1, -1));
            periodCheck.setText("Período Emisión");
            periodCheck.addItemListener(this);
            filtersPanel.add(periodCheck, new AbsoluteConstraints(9, 90, -1, -1));
            sellerCheck.setText("Vendedor");
            sellerCheck.addItemListener(this);
            filtersPanel.add(sellerCheck, new AbsoluteConstraints(9, 144, -1, -1));
            categoryCheck.setText("Categoría");
            categoryCheck.addItemListener(this);
            filtersPanel.add(categoryCheck, new AbsoluteConstraints(9, 117, -1, -1));
            categoryField.setEditable(false);
            filtersPanel.add(categoryField, new AbsoluteConstraints(144, 117, 288, -1));
            categoryButton.setText("...");
            categoryButton.addActionListener(this);
            filtersPanel.add(categoryButton, new AbsoluteConstraints(432, 117, -1, -1));
            viewValuedLabel.setText("Ver Valorizado :");
            filtersPanel.add(viewValuedLabel, new AbsoluteConstraints(27, 175, -1, -1));
            priceModePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));
            priceModeGroup.add(noRadio);
            noRadio.setText("NO");
            noRadio.addItemListener(this);
            priceModePanel.add(noRadio);
            priceModeGroup.add(costRadio);
            costRadio.setText("Al $ Costo");
            costRadio.addItemListener(this);
            priceModePanel.add(costRadio);
            priceModeGroup.add(netSaleRadio);
            // Net sale is only the initial choice; init replaces it according to the price list
            // configuration.
            netSaleRadio.setSelected(true);
            netSaleRadio.setText("Al $ Venta s/Iva");
            netSaleRadio.addItemListener(this);
            priceModePanel.add(netSaleRadio);
            priceModeGroup.add(grossSaleRadio);
            grossSaleRadio.setText("Al $ Venta c/Iva");
            grossSaleRadio.addItemListener(this);
            priceModePanel.add(grossSaleRadio);
            filtersPanel.add(priceModePanel, new AbsoluteConstraints(126, 169, 414, 27));
            priceListField.setEditable(false);
            filtersPanel.add(priceListField, new AbsoluteConstraints(144, 36, 171, -1));
            priceListButton.setText("...");
            priceListButton.addActionListener(this);
            filtersPanel.add(priceListButton, new AbsoluteConstraints(315, 36, -1, -1));
            priceListLabel.setText("Lista Precios");
            filtersPanel.add(priceListLabel, new AbsoluteConstraints(27, 36, -1, -1));
            dispatchCheck.setText("Sector Despacho");
            dispatchCheck.addItemListener(this);
            filtersPanel.add(dispatchCheck, new AbsoluteConstraints(9, 252, -1, -1));
            dispatchField.setEditable(false);
            filtersPanel.add(dispatchField, new AbsoluteConstraints(144, 252, 171, -1));
            dispatchSectorButton.setText("...");
            dispatchSectorButton.addActionListener(this);
            filtersPanel.add(dispatchSectorButton, new AbsoluteConstraints(315, 252, -1, -1));
            deliveryPeriodCheck.setText("Período Entrega");
            deliveryPeriodCheck.addItemListener(this);
            filtersPanel.add(deliveryPeriodCheck, new AbsoluteConstraints(9, 198, -1, -1));
            deliveryPeriodField.setEditable(false);
            filtersPanel.add(deliveryPeriodField, new AbsoluteConstraints(144, 198, 171, -1));
            deliveryPeriodButton.setText("...");
            deliveryPeriodButton.addActionListener(this);
            filtersPanel.add(deliveryPeriodButton, new AbsoluteConstraints(315, 198, -1, -1));
            noDeliveryDateCheck.setText("o sin fecha entrega");
            // Has no listener and touches no other state; query just passes its value next to the
            // delivery period.
            filtersPanel.add(noDeliveryDateCheck, new AbsoluteConstraints(369, 198, -1, -1));
            dispatchLabel.setText("Con Despacho?");
            filtersPanel.add(dispatchLabel, new AbsoluteConstraints(27, 229, -1, -1));
            dispatchModePanel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
            dispatchGroup.add(dispatchYesRadio);
            // Only the "no" radio gets a listener; switching to "sí" or "ambos" is still noticed
            // through the deselection event of "no".
            dispatchYesRadio.setText("sí");
            dispatchModePanel.add(dispatchYesRadio);
            dispatchGroup.add(dispatchNoRadio);
            dispatchNoRadio.setText("no");
            dispatchNoRadio.addItemListener(this);
            dispatchModePanel.add(dispatchNoRadio);
            dispatchGroup.add(dispatchBothRadio);
            // The default "ambos" leaves the dispatch sector controls enabled.
            dispatchBothRadio.setSelected(true);
            dispatchBothRadio.setText("ambos");
            dispatchModePanel.add(dispatchBothRadio);
            filtersPanel.add(dispatchModePanel, new AbsoluteConstraints(126, 223, 252, 27));
            filtersScroll.setViewportView(filtersPanel);
            queryPanel.add(filtersScroll, BorderLayout.CENTER);
            optionsPanel.add(queryPanel, BorderLayout.CENTER);
            mainPanel.add(optionsPanel, BorderLayout.NORTH);
        }
        resultsPanel.setBorder(BorderFactory.createTitledBorder(null, "Consolidado", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        resultsPanel.setLayout(new BorderLayout());
        resultsTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        // Only clicks matter here; the other MouseListener callbacks are empty.
        resultsTable.addMouseListener(this);
        resultsScroll.setViewportView(resultsTable);
        resultsPanel.add(resultsScroll, BorderLayout.CENTER);
        detailPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        detailHintLabel.setText("al doble click:   ");
        detailPanel.add(detailHintLabel);
        detailGroup.add(detailsRadio);
        // Double-click opens the sales comparison by default; productCardRadio switches it to the
        // product card.
        detailsRadio.setSelected(true);
        detailsRadio.setText("ir a informe detalles versus ventas");
        detailPanel.add(detailsRadio);
        detailGroup.add(productCardRadio);
        productCardRadio.setText("ver ficha producto");
        detailPanel.add(productCardRadio);
        resultsPanel.add(detailPanel, BorderLayout.SOUTH);
        mainPanel.add(resultsPanel, BorderLayout.CENTER);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        pack();
    }

    /**
     * Routes each button to its handler by source identity; sources not listed are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == queryButton) {
            query(event);
        } else if (event.getSource() == exportButton) {
            export(event);
        } else if (event.getSource() == sellerButton) {
            selectSeller(event);
        } else if (event.getSource() == clientButton) {
            selectClient(event);
        } else if (event.getSource() == periodButton) {
            selectPeriod(event);
        } else if (event.getSource() == categoryButton) {
            selectCategory(event);
        } else if (event.getSource() == priceListButton) {
            selectPriceList(event);
        } else if (event.getSource() == dispatchSectorButton) {
            selectDispatchSector(event);
        } else if (event.getSource() == deliveryPeriodButton) {
            selectDeliveryPeriod(event);
        }
    }

    /**
     * Item events arrive for both selection and deselection, so most of the handlers routed here
     * test isSelected themselves.
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        if (event.getSource() == clientCheck) {
            clientCheckChanged(event);
        } else if (event.getSource() == periodCheck) {
            periodCheckChanged(event);
        } else if (event.getSource() == sellerCheck) {
            sellerCheckChanged(event);
        } else if (event.getSource() == categoryCheck) {
            categoryCheckChanged(event);
        } else if (event.getSource() == noRadio) {
            noRadioChanged(event);
        } else if (event.getSource() == costRadio) {
            costRadioChanged(event);
        } else if (event.getSource() == netSaleRadio) {
            netSaleRadioChanged(event);
        } else if (event.getSource() == grossSaleRadio) {
            grossSaleRadioChanged(event);
        } else if (event.getSource() == dispatchCheck) {
            dispatchCheckChanged(event);
        } else if (event.getSource() == deliveryPeriodCheck) {
            deliveryPeriodCheckChanged(event);
        } else if (event.getSource() == dispatchNoRadio) {
            dispatchNoRadioChanged(event);
        }
    }

    @Override
    public void mouseClicked(MouseEvent event)
    {
        if (event.getSource() == resultsTable) {
            resultsTableClicked(event);
        }
    }

    /**
     * Empty callbacks present only because MouseListener requires them.
     */
    @Override
    public void mouseEntered(MouseEvent event)
    {
    }

    @Override
    public void mouseExited(MouseEvent event)
    {
    }

    @Override
    public void mousePressed(MouseEvent event)
    {
    }

    @Override
    public void mouseReleased(MouseEvent event)
    {
    }

    /**
     * Keeps the seller box from staying ticked without a chosen seller; setSelected(false) fires
     * another item event that comes back here but changes nothing, since the box is already
     * unticked.
     */
    private void sellerCheckChanged(ItemEvent event)
    {
        if (seller == null) {
            sellerCheck.setSelected(false);
        }
    }

    /**
     * Opens a modal picker; a null selection returns and keeps the previous seller, otherwise the
     * selection is cast to Seller, shown by its person's name, and the filter is ticked.
     */
    private void selectSeller(ActionEvent event)
    {
        EmployeeSearchDialog picker = new EmployeeSearchDialog(this, true);
        if (picker.getSelected() == null) {
            return;
        }
        seller = (Seller) picker.getSelected();
        sellerField.setText(seller.person.name);
        sellerCheck.setSelected(true);
    }

    /**
     * Drill-down for one result row, acting only on a double click while a row is selected.
     */
    private void resultsTableClicked(MouseEvent event)
    {
        if (event.getClickCount() != 2) {
            return;
        }
        int selectedRow = resultsTable.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }
        // Reads the product id from the stored result at the table's selected row index, so table
        // rows must stay in the result's order; the filters passed on are the ones saved by the
        // last query.
        int productId = (Integer) consolidatedResult.getValue(selectedRow, "idProducto");
        if (productCardRadio.isSelected()) {
            // Both targets are opened non-modal, so the report stays usable behind them.
            new DetalleProducto(this, false, productId);
        } else {
            new SalesComparisonDialog(this, false, clientId, periodFilter, sellerId, productId, dispatchSectorId, categoryId, subcategoryId);
        }
    }

    /**
     * Reached only while consolidatedResult is non-null, since updateEnabledStates enables export
     * only then; write errors are shown in a message, not thrown.
     */
    private void export(ActionEvent event)
    {
        try {
            consolidatedResult.exportHtml(this, "Informe_ConsolidadoNVPendientes.html");
        } catch (Exception ex) {
            UtilI.showError(this, ex);
        }
    }

    /**
     * Same guard as for the seller: the client filter can't stay ticked before a client is chosen.
     */
    private void clientCheckChanged(ItemEvent event)
    {
        if (client == null) {
            clientCheck.setSelected(false);
        }
    }

    /**
     * Same guard for the emission period.
     */
    private void periodCheckChanged(ItemEvent event)
    {
        if (emissionPeriod == null) {
            periodCheck.setSelected(false);
        }
    }

    /**
     * Passes the current emission period to the period dialog; a null result keeps the old one,
     * otherwise the field shows the period's toString and the filter is ticked.
     */
    private void selectPeriod(ActionEvent event)
    {
        PeriodDialog dialog = new PeriodDialog(this, null, emissionPeriod);
        if (dialog.getPeriod() == null) {
            return;
        }
        emissionPeriod = dialog.getPeriod();
        periodField.setText(emissionPeriod + "");
        periodCheck.setSelected(true);
    }

    /**
     * Collects the ticked filters into locals, leaving -1 or null for unticked ones, and runs the
     * query. Only if it succeeds does it fill both tables and save the filters for drill-down; on
     * failure the old result, tables and saved filters stay as they were.
     */
    private void query(ActionEvent event)
    {
        int clientId2 = -1;
        int sellerId2 = -1;
        DateRange selectedPeriod = null;
        int categoryId2 = -1;
        int subcategoryId2 = -1;
        // The guard keeps category or subcategory non-null while the box is ticked, and
        // selectCategory sets just one, so one id stays -1: choosing category 7 gives
        // categoryId2=7 and subcategoryId2=-1.
        if (categoryCheck.isSelected()) {
            if (category != null) {
                categoryId2 = category.id;
            } else {
                subcategoryId2 = subcategory.id;
            }
        }
        // Always true here; passed to the query as is.
        boolean withSale = true;
        if (clientCheck.isSelected()) {
            clientId2 = client.id;
        }
        if (periodCheck.isSelected()) {
            selectedPeriod = emissionPeriod;
        }
        if (sellerCheck.isSelected()) {
            // The seller filter sends the id of the seller's person.
            sellerId2 = seller.person.id;
        }
        // "NO" and cost both give valuedAtSale false, with cost sent as its own flag; the document
        // type stays SIN_IVA unless gross sale is chosen, so cost and "NO" also send SIN_IVA.
        boolean valuedAtSale = netSaleRadio.isSelected() || grossSaleRadio.isSelected();
        int documentTypeId = TipoDocumento.SIN_IVA;
        if (grossSaleRadio.isSelected()) {
            documentTypeId = TipoDocumento.CON_IVA;
        }
        int dispatchSectorIdValue = -1;
        if (dispatchCheck.isSelected()) {
            dispatchSectorIdValue = dispatchSector.id;
        }
        DateRange selectedDeliveryPeriod = null;
        if (deliveryPeriodCheck.isSelected()) {
            selectedDeliveryPeriod = deliveryPeriod;
        }
        try {
            // The order is the combo index (0 description, 1 code, 2 total cost); dispatch goes as
            // two flags, both false when "ambos" is selected.
            consolidatedResult = AppContext.DocumentQueryService.getPendingConsolidated(AppContext.session, orderCombo.getSelectedIndex(), clientId2, selectedPeriod, categoryId2, subcategoryId2, sellerId2,
                    withSale, priceList.id, costRadio.isSelected(), valuedAtSale, documentTypeId, dispatchSectorIdValue, dispatchYesRadio.isSelected(), dispatchNoRadio.isSelected(), selectedDeliveryPeriod,
                    noDeliveryDateCheck.isSelected());
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        // filters of the last query, reused when a row is opened with a double click
        clientId = clientId2;
        periodFilter = selectedPeriod;
        categoryId = categoryId2;
        subcategoryId = subcategoryId2;
        sellerId = sellerId2;
        dispatchSectorId = dispatchSectorIdValue;
        // Valued results get eight columns; unvalued ones get five, with the second widened from
        // 28 to 55, which is 28 plus the three trailing 9-wide columns it replaces.
        if (!noRadio.isSelected()) {
            int[] columnWidths = new int[]{13, 28, 10, 11, 11, 9, 9, 9};
            UtilI.fillTable(resultsTable, columnWidths, consolidatedResult);
        } else {
            int[] columnWidths = new int[]{13, 55, 10, 11, 11};
            UtilI.fillTable(resultsTable, columnWidths, consolidatedResult);
        }
        int[] totalsWidths = new int[]{60, 40};
        // Totals come from the same result, shown in two columns.
        UtilI.fillTable(totalsTable, totalsWidths, consolidatedResult.getTotals());
        // Enables export now that a result exists.
        updateEnabledStates();
    }

    /**
     * Same pattern as selectSeller with a client picker; the selection is cast to Client and shown
     * by name.
     */
    private void selectClient(ActionEvent event)
    {
        ClientChooser picker = new ClientChooser(this, true);
        if (picker.getSelected() == null) {
            return;
        }
        client = (Client) picker.getSelected();
        clientField.setText(client.name);
        clientCheck.setSelected(true);
    }

    /**
     * Keeps the category filter ticked only while a category or subcategory is chosen, which query
     * relies on when it reads subcategory.id.
     */
    private void categoryCheckChanged(ItemEvent event)
    {
        if (category == null && subcategory == null) {
            categoryCheck.setSelected(false);
        }
    }

    /**
     * Stores either a category or a subcategory and clears the other, so query's category-first
     * test always sees the latest choice; the field shows the dialog's description.
     */
    private void selectCategory(ActionEvent event)
    {
        CategorySelectionDialog dialog = new CategorySelectionDialog(this, true);
        if (dialog.getSelected() == null) {
            return;
        }
        if (dialog.isCategory()) {
            category = (Category) dialog.getSelected();
            subcategory = null;
        } else {
            subcategory = (Subcategory) dialog.getSelected();
            category = null;
        }
        categoryField.setText(dialog.getDescription());
        categoryCheck.setSelected(true);
    }

    /**
     * The four valuation radios share one group, so each switch sends one deselection and one
     * selection; acting only on the selection runs updateEnabledStates once per change.
     */
    private void noRadioChanged(ItemEvent event)
    {
        if (noRadio.isSelected()) {
            updateEnabledStates();
        }
    }

    private void costRadioChanged(ItemEvent event)
    {
        if (costRadio.isSelected()) {
            updateEnabledStates();
        }
    }

    private void netSaleRadioChanged(ItemEvent event)
    {
        if (netSaleRadio.isSelected()) {
            updateEnabledStates();
        }
    }

    private void grossSaleRadioChanged(ItemEvent event)
    {
        if (grossSaleRadio.isSelected()) {
            updateEnabledStates();
        }
    }

    /**
     * A null choice keeps the current list, so priceList stays non-null after init and query can
     * always read its id.
     */
    private void selectPriceList(ActionEvent event)
    {
        PriceListChooserDialog chooser = new PriceListChooserDialog(this, true, -1, false);
        if (chooser.getSelected() == null) {
            return;
        }
        priceList = (PriceList) chooser.getSelected();
        priceListField.setText(priceList.name);
    }

    /**
     * Same guard for the dispatch sector.
     */
    private void dispatchCheckChanged(ItemEvent event)
    {
        if (dispatchSector == null) {
            dispatchCheck.setSelected(false);
        }
    }

    /**
     * Same picker pattern, followed by a refresh of the enabled states.
     */
    private void selectDispatchSector(ActionEvent event)
    {
        DispatchSectorPicker picker = new DispatchSectorPicker(this, true);
        if (picker.getSelected() == null) {
            return;
        }
        dispatchSector = picker.getSelected();
        dispatchField.setText(dispatchSector.name);
        dispatchCheck.setSelected(true);
        updateEnabledStates();
    }

    /**
     * Like selectPeriod but for the delivery period, passing true as the dialog's second argument.
     */
    private void selectDeliveryPeriod(ActionEvent event)
    {
        PeriodDialog dialog = new PeriodDialog(this, true, deliveryPeriod);
        if (dialog.getPeriod() == null) {
            return;
        }
        deliveryPeriod = dialog.getPeriod();
        deliveryPeriodField.setText(deliveryPeriod + "");
        deliveryPeriodCheck.setSelected(true);
    }

    /**
     * Same guard for the delivery period.
     */
    private void deliveryPeriodCheckChanged(ItemEvent event)
    {
        if (deliveryPeriod == null) {
            deliveryPeriodCheck.setSelected(false);
        }
    }

    /**
     * Choosing "no" unticks the sector filter so query sends -1 for the sector;
     * updateEnabledStates also runs on deselection, which re-enables the sector controls when "sí"
     * or "ambos" is picked.
     */
    private void dispatchNoRadioChanged(ItemEvent event)
    {
        if (dispatchNoRadio.isSelected()) {
            dispatchCheck.setSelected(false);
        }
        updateEnabledStates();
    }
}
