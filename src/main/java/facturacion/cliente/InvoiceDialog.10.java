/*
 * Builds the dialog for dispatching goods to a client: five tabs (client data, dispatch data, more
 * data, stock update, printing) above a row of navigation and finishing buttons. Every interactive
 * control registers the dialog itself as its action, item, key, mouse or mouse-motion listener.
 * All user input therefore ends up in this one object's handlers, which must tell controls apart
 * by the event source. initComponents first creates every component, then sets each one up and
 * places it at fixed pixel coordinates, and finally calls pack() to size the window. No component
 * field holds an object until it has run.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The dialog acts as its own listener for seven event kinds rather than using separate listener
 * objects. A handler such as actionPerformed therefore receives events from dozens of buttons,
 * menu items, fields and check boxes. It has to compare the event source against the fields below
 * to decide what to do.
 */
public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener,
        MouseMotionListener, WindowListener {
    private boolean ready = true;
    /**
     * Public and starts as null; any code that reads it has to allow for null until something
     * assigns it.
     */
    public DialogoConfirmacion beneficiario = null;
    /**
     * Placed in the "feReal" card of the electronic status panel, sized by its constraints and
     * painting its progress text in bold.
     */
    private JProgressBar barraProgreso;
    /**
     * Placed in the "feDesis" card with the send button above it, and also painting its progress
     * text.
     */
    private JProgressBar barraTotal;
    private JButton addStockButton;
    private JButton backButton;
    private JButton pickBoletaButton;
    private JButton searchClientButton;
    private JButton changeModeButton;
    private JButton cancelButton;
    private JButton mainBranchButton;
    private JButton pickDriverButton;
    private JButton pickPayTermButton;
    private JButton viewClientDataButton;
    private JButton pickAttentionButton;
    private JButton correctButton;
    private JButton leButton;
    private JButton sucButton;
    private JButton pickDispatchToButton;
    private JButton generateDispatchOrderButton;
    private JButton pickTransportButton;
    private JButton sendPdfEmailButton;
    private JButton pickInvoiceButton;
    private JButton pickIssueDateButton;
    private JButton pickOrderDateButton;
    private JButton pickReceptionDateButton;
    /**
     * Holds the four delivery-mode radios, including consignmentRadio, so at most one mode is
     * selected at a time. saleToInvoiceRadio starts selected.
     */
    private ButtonGroup modeGroup;
    private ButtonGroup auxGroup;
    /**
     * Holds only the two guide radios, paper and electronic; the electronic one starts selected.
     */
    private ButtonGroup docTypeGroup;
    private JButton saveButton;
    private JButton saveExportButton;
    private JButton addReceptionGuideButton;
    private JButton printCedibleButton;
    private JButton printButton;
    private JButton printPackingListButton;
    private JButton printPickingButton;
    private JButton addFreeItemButton;
    private JButton pickGlobalPriceListButton;
    private JButton pickPartialPriceListButton;
    private JButton doneButton;
    private JButton sendToSiiButton;
    private JButton dispatchDocumentButton;
    private JButton moreAddOptionsButton;
    private JButton otherWarehouseButton;
    private JButton modifyQuantityButton;
    private JButton newClientButton;
    private JButton pickOtherDocsButton;
    private JButton addProductButton;
    private JButton addPurchasedProductButton;
    private JButton clearDriverButton;
    private JButton clearPayTermButton;
    private JButton copyDispatchToButton;
    private JButton clearTransportButton;
    private JButton clearOrderButton;
    private JButton clearReceptionDateButton;
    private JButton removeStockButton;
    private JButton clearPriceListButton;
    private JButton clearOtherDocsButton;
    private JButton removeAllStockButton;
    private JButton clearVehicleButton;
    private JButton pickReceiverButton;
    private JButton addLinenButton;
    private JButton addSbButton;
    private JButton nextButton;
    private JButton pickBranchButton;
    private JButton branchButton;
    /**
     * Export kind, with exportTransferRadio selected by default.
     */
    private ButtonGroup exportTypeGroup;
    /**
     * Who the export is declared under, with exporterRadio selected by default. It is independent
     * of exportTypeGroup, so one radio from each group is always selected.
     */
    private ButtonGroup exporterGroup;
    private JButton pickVehicleButton;
    private JButton pickSellerButton;
    private JCheckBox payTermCheck;
    private JCheckBox issueDateCheck;
    private JCheckBox dispatchToCheck;
    private JCheckBox defaultBillingAddressCheck;
    private JCheckBox printWithoutDialogCheck;
    private JCheckBox quantityPricingCheck;
    private JCheckBox pricesWithVatCheck;
    private JCheckBox lastPriceCheck;
    private JLabel selectClientLabel;
    private JLabel stockOutLabel;
    private JLabel stockLevelsLabel;
    private JLabel dollarLabel;
    private JLabel selectDocTypeLabel;
    private JLabel globalPriceListLabel;
    private JLabel boletaLabel;
    private JLabel bottlesSentLabel;
    private JLabel fixedRentLabel;
    private JLabel bottlesLabel;
    private JLabel dispensersSentLabel;
    private JLabel spacerLabel;
    private JLabel dispensersReturnedLabel;
    private JLabel orderDateLabel;
    private JLabel variableRentLabel;
    private JLabel loanLabel;
    private JLabel separatorLabel1;
    private JLabel dispensersLabel;
    private JLabel separatorLabel2;
    private JLabel rutLabel;
    private JLabel nameLabel;
    private JLabel shortNameLabel;
    private JLabel issueLabel;
    private JLabel separatorLabel3;
    private JLabel goodReturnLabel;
    private JLabel badReturnLabel;
    private JLabel dispatchDocumentLabel;
    private JLabel productLabel;
    private JLabel notesLabel;
    private JLabel stockHintLabel;
    private JLabel creditBalanceLabel;
    private JLabel addLabel;
    private JLabel codeLabel;
    private JLabel exemptLabel;
    private JLabel otherTaxLabel;
    private JLabel verifyAddressLabel;
    private JLabel commentLabel;
    private JLabel netLabel;
    private JLabel testCaseLabel;
    private JLabel vatLabel;
    private JLabel totalLabel;
    private JPanel packingButtonsPanel;
    private JPanel bottlesPanel;
    private JPanel vatPricesPanel;
    private JPanel dispatchDocumentPanel;
    private JPanel dispensersPanel;
    private JPanel totalsPanel;
    private JPanel providerSendPanel;
    private JPanel clientDataTab;
    private JPanel printTab;
    private JPanel stockTab;
    private JPanel selectedClientPanel;
    private JPanel stockButtonsPanel;
    private JScrollPane stockOutScroll;
    private JScrollPane clientNotesScroll;
    private JScrollPane stockLevelsScroll;
    private JPopupMenu.Separator detailSeparator2;
    private JPopupMenu.Separator detailSeparator3;
    private JLabel reloadCreditLabel;
    private JLabel attentionLabel;
    private JLabel branchLabel;
    private JLabel mainBranchArrowLabel;
    private JLabel communeLabel;
    private JLabel receiverNameLabel;
    private JLabel receiverRutLabel;
    private JLabel receptionDateLabel;
    private JLabel claimNumberLabel;
    private JLabel transportLabel;
    private JLabel packageCountLabel;
    private JLabel driverLabel;
    private JLabel addressLabel;
    private JLabel invoiceLabel;
    private JLabel phonesLabel;
    private JLabel payTermLabel;
    private JLabel selectModeLabel;
    private JLabel partialPriceListLabel;
    private JLabel marginLabel;
    private JLabel otherWarehouseLabel;
    private JLabel packageNotesLabel;
    private JLabel sentToClientLabel;
    private JLabel connectionLostLabel;
    private JLabel purchaseOrderLabel;
    private JLabel emailLabel;
    private JLabel otherDocsLabel;
    private JLabel step1Label;
    private JLabel step2Label;
    private JLabel step3Label;
    private JLabel insufficientStockLabel;
    private JLabel branchArrowLabel;
    private JLabel vehicleLabel;
    private JLabel sellerLabel;
    private JMenuItem addFromPurchaseInvoiceItem;
    private JMenuItem addFromEntryVoucherItem;
    private JMenuItem addFromTransferVoucherItem;
    private JMenuItem multiplyPricesItem;
    private JMenuItem clearPricesItem;
    private JMenuItem loadDetailsFromFileItem;
    private JMenuItem fromQuoteItem;
    private JMenuItem similarGuideItem;
    private JMenuItem redoGuideItem;
    private JMenuItem fromSalesNoteItem;
    private JMenuItem moveDownItem;
    private JMenuItem moveUpItem;
    private JMenuItem fillQbliItem;
    private JMenuItem appendTextItem;
    private JMenuItem prependTextItem;
    private JMenuItem priceUnpricedItem;
    private JPanel detailsBottomPanel;
    private JPanel addButtonsPanel;
    private JPanel attentionPanel;
    private JPanel bottlesTab;
    private JPanel bottomButtonsPanel;
    private JPanel testCasePanel;
    private JPanel driverPanel;
    private JPanel codePanel;
    private JPanel commentPanel;
    private JPanel netCostPanel;
    private JPanel otherWarehousePanel;
    private JPanel dispatchDataTab;
    private JPanel dispatchToPanel;

    // Builds all components of the dialog and lays them out.
    private void initComponents() {
        // Every component is created before any of them is set up or added. Later steps can then
        // add any component to any panel in any order. A component touched before this block would
        // still be null and throw on first use.
        auxGroup = new ButtonGroup();
        modeGroup = new ButtonGroup();
        documentPopupMenu = new JPopupMenu();
        fromQuoteItem = new JMenuItem();
        fromSalesNoteItem = new JMenuItem();
        similarGuideItem = new JMenuItem();
        redoGuideItem = new JMenuItem();
        docTypeGroup = new ButtonGroup();
        detailPopupMenu = new JPopupMenu();
        fillQbliItem = new JMenuItem();
        detailSeparator1 = new JPopupMenu.Separator();
        prependTextItem = new JMenuItem();
        appendTextItem = new JMenuItem();
        detailSeparator2 = new JPopupMenu.Separator();
        clearPricesItem = new JMenuItem();
        priceUnpricedItem = new JMenuItem();
        multiplyPricesItem = new JMenuItem();
        addFromEntryVoucherItem = new JMenuItem();
        addFromTransferVoucherItem = new JMenuItem();
        addFromPurchaseInvoiceItem = new JMenuItem();
        loadDetailsFromFileItem = new JMenuItem();
        detailSeparator3 = new JPopupMenu.Separator();
        moveDownItem = new JMenuItem();
        moveUpItem = new JMenuItem();
        exportTypeGroup = new ButtonGroup();
        exporterGroup = new ButtonGroup();
        mainPanel = new JPanel();
        mainTabs = new JTabbedPane();
        clientDataTab = new JPanel();
        selectedClientPanel = new JPanel();
        rutField = new JTextField();
        nameField = new JTextField();
        rutLabel = new JLabel();
        nameLabel = new JLabel();
        notesLabel = new JLabel();
        shortNameLabel = new JLabel();
        shortNameField = new JTextField();
        clientNotesScroll = new JScrollPane();
        clientNotesArea = new JTextArea();
        viewClientDataButton = new JButton();
        selectClientLabel = new JLabel();
        newClientButton = new JButton();
        searchClientButton = new JButton();
        selectModeLabel = new JLabel();
        saleToInvoiceRadio = new JRadioButton();
        transferRadio = new JRadioButton();
        invoicedSaleRadio = new JRadioButton();
        receiverBranchPanel = new JPanel();
        addressLabel = new JLabel();
        addressField = new JTextField();
        communeField = new JTextField();
        communeLabel = new JLabel();
        phonesLabel = new JLabel();
        phoneField1 = new JTextField();
        phoneField2 = new JTextField();
        mainBranchArrowLabel = new JLabel();
        branchButton = new JButton();
        mainBranchButton = new JButton();
        branchArrowLabel = new JLabel();
        defaultBillingAddressCheck = new JCheckBox();
        verifyAddressLabel = new JLabel();
        linkedDocsPanel = new JPanel();
        invoiceLabel = new JLabel();
        invoiceField = new JTextField();
        pickInvoiceButton = new JButton();
        boletaLabel = new JLabel();
        boletaField = new JTextField();
        pickBoletaButton = new JButton();
        dispatchDocumentPanel = new JPanel();
        dispatchDocumentLabel = new JLabel();
        dispatchDocumentButton = new JButton();
        selectDocTypeLabel = new JLabel();
        dispatchGuideRadio = new JRadioButton();
        electronicGuideRadio = new JRadioButton();
        consignmentRadio = new JRadioButton();
        dispatchDataTab = new JPanel();
        datesPanel = new JPanel();
        issueLabel = new JLabel();
        issueDateField = new JTextField();
        pickIssueDateButton = new JButton();
        payTermLabel = new JLabel();
        payTermField = new JTextField();
        pickPayTermButton = new JButton();
        clearPayTermButton = new JButton();
        issueDateCheck = new JCheckBox();
        payTermCheck = new JCheckBox();
        totalsPanel = new JPanel();
        netLabel = new JLabel();
        vatLabel = new JLabel();
        totalLabel = new JLabel();
        netField = new JTextField();
        vatField = new JTextField();
        totalField = new JTextField();
        exemptLabel = new JLabel();
        exemptField = new JTextField();
        otherTaxLabel = new JLabel();
        otherTaxField = new JTextField();
        creditBalanceLabel = new JLabel();
        creditBalanceField = new JTextField();
        reloadCreditLabel = new JLabel();
        netCostPanel = new JPanel();
        dollarLabel = new JLabel();
        netCostField = new JTextField();
        marginLabel = new JLabel();
        addButtonsPanel = new JPanel();
        addLabel = new JLabel();
        addSbButton = new JButton();
        addReceptionGuideButton = new JButton();
        addLinenButton = new JButton();
        addProductButton = new JButton();
        addFreeItemButton = new JButton();
        addPurchasedProductButton = new JButton();
        moreAddOptionsButton = new JButton();
        commentPanel = new JPanel();
        commentLabel = new JLabel();
        commentField = new JTextField();
        priceListPanel = new JPanel();
        globalPriceListLabel = new JLabel();
        globalPriceListField = new JTextField();
        pickGlobalPriceListButton = new JButton();
        pickPartialPriceListButton = new JButton();
        partialPriceListField = new JTextField();
        partialPriceListLabel = new JLabel();
        clearPriceListButton = new JButton();
        quantityPricingCheck = new JCheckBox();
        lastPriceCheck = new JCheckBox();
        vatPricesPanel = new JPanel();
        pricesWithVatCheck = new JCheckBox();
        detailTabs = new JTabbedPane();
        detailsTablePanel = new JPanel();
        detailsScroll = new JScrollPane();
        detailsTable = new JTable();
        detailsBottomPanel = new JPanel();
        codePanel = new JPanel();
        codeLabel = new JLabel();
        codeField = new JTextField();
        bottlesTab = new JPanel();
        dispensersPanel = new JPanel();
        variableRentReturnedField = new JTextField();
        variableRentSentField = new JTextField();
        loanSentField = new JTextField();
        loanReturnedField = new JTextField();
        fixedRentReturnedField = new JTextField();
        fixedRentSentField = new JTextField();
        dispensersSentLabel = new JLabel();
        dispensersReturnedLabel = new JLabel();
        dispensersLabel = new JLabel();
        fixedRentLabel = new JLabel();
        variableRentLabel = new JLabel();
        loanLabel = new JLabel();
        bottlesPanel = new JPanel();
        badReturnField = new JTextField();
        badReturnLabel = new JLabel();
        goodReturnLabel = new JLabel();
        goodReturnField = new JTextField();
        bottlesSentField = new JTextField();
        bottlesSentLabel = new JLabel();
        bottlesLabel = new JLabel();
        moreDataTab = new JPanel();
        moreDataPanel = new JPanel();
        attentionPanel = new JPanel();
        attentionLabel = new JLabel();
        attentionField = new JTextField();
        pickAttentionButton = new JButton();
        dispatchToPanel = new JPanel();
        dispatchToField = new JTextField();
        pickDispatchToButton = new JButton();
        copyDispatchToButton = new JButton();
        dispatchToCheck = new JCheckBox();
        driverPanel = new JPanel();
        driverLabel = new JLabel();
        driverField = new JTextField();
        pickDriverButton = new JButton();
        clearDriverButton = new JButton();
        vehiclePanel = new JPanel();
        vehicleLabel = new JLabel();
        vehicleField = new JTextField();
        pickVehicleButton = new JButton();
        clearVehicleButton = new JButton();
        emailPanel = new JPanel();
        emailLabel = new JLabel();
        emailField = new JTextField();
        transportPanel = new JPanel();
        transportLabel = new JLabel();
        transportField = new JTextField();
        pickTransportButton = new JButton();
        clearTransportButton = new JButton();
        packagesPanel = new JPanel();
        packageCountLabel = new JLabel();
        packageCountField = new JTextField();
        sucButton = new JButton();
        leButton = new JButton();
        packageNotesLabel = new JLabel();
        packageNotesField = new JTextField();
        receptionDatePanel = new JPanel();
        receptionDateLabel = new JLabel();
        receptionDateField = new JTextField();
        pickReceptionDateButton = new JButton();
        clearReceptionDateButton = new JButton();
        receiverNamePanel = new JPanel();
        receiverNameLabel = new JLabel();
        receiverNameField = new JTextField();
        pickReceiverButton = new JButton();
        receiverRutPanel = new JPanel();
        receiverRutLabel = new JLabel();
        receiverRutField = new JTextField();
        purchaseOrderPanel = new JPanel();
        purchaseOrderLabel = new JLabel();
        purchaseOrderField = new JTextField();
        orderDateLabel = new JLabel();
        orderDateField = new JTextField();
        pickOrderDateButton = new JButton();
        clearOrderButton = new JButton();
        otherDocsPanel = new JPanel();
        otherDocsLabel = new JLabel();
        otherDocsField = new JTextField();
        pickOtherDocsButton = new JButton();
        clearOtherDocsButton = new JButton();
        claimPanel = new JPanel();
        claimNumberLabel = new JLabel();
        claimNumberField = new JTextField();
        branchPanel = new JPanel();
        branchLabel = new JLabel();
        branchField = new JTextField();
        pickBranchButton = new JButton();
        sellerPanel = new JPanel();
        sellerLabel = new JLabel();
        sellerField = new JTextField();
        pickSellerButton = new JButton();
        stockTab = new JPanel();
        stockOutLabel = new JLabel();
        stockLevelsLabel = new JLabel();
        stockOutScroll = new JScrollPane();
        stockOutTable = new JTable();
        stockLevelsScroll = new JScrollPane();
        stockLevelsTable = new JTable();
        insufficientStockLabel = new JLabel();
        stockButtonsPanel = new JPanel();
        productLabel = new JLabel();
        addStockButton = new JButton();
        removeStockButton = new JButton();
        removeAllStockButton = new JButton();
        modifyQuantityButton = new JButton();
        stockHintLabel = new JLabel();
        changeModeButton = new JButton();
        otherWarehousePanel = new JPanel();
        otherWarehouseButton = new JButton();
        otherWarehouseLabel = new JLabel();
        printTab = new JPanel();
        step1Label = new JLabel();
        guideNumberField = new JTextField();
        correctButton = new JButton();
        step2Label = new JLabel();
        saveButton = new JButton();
        printButton = new JButton();
        step3Label = new JLabel();
        printWithoutDialogCheck = new JCheckBox();
        printCedibleButton = new JButton();
        sendPdfEmailButton = new JButton();
        testCasePanel = new JPanel();
        testCaseField = new JTextField();
        testCaseLabel = new JLabel();
        previewPanel = new JPanel();
        normalPreviewPanel = new JPanel();
        electronicPreviewPanel = new JPanel();
        electronicStatusPanel = new JPanel();
        providerSendPanel = new JPanel();
        barraTotal = new JProgressBar();
        sendToSiiButton = new JButton();
        realSendPanel = new JPanel();
        barraProgreso = new JProgressBar();
        sentToClientLabel = new JLabel();
        connectionLostLabel = new JLabel();
        packingButtonsPanel = new JPanel();
        printPackingListButton = new JButton();
        printPickingButton = new JButton();
        exportPanel = new JPanel();
        exportTransferRadio = new JRadioButton();
        exportSaleRadio = new JRadioButton();
        saveExportButton = new JButton();
        separatorLabel1 = new JLabel();
        separatorLabel2 = new JLabel();
        separatorLabel3 = new JLabel();
        exporterRadio = new JRadioButton();
        expressAuthRadio = new JRadioButton();
        sellerExporterRadio = new JRadioButton();
        bottomButtonsPanel = new JPanel();
        generateDispatchOrderButton = new JButton();
        spacerLabel = new JLabel();
        doneButton = new JButton();
        backButton = new JButton();
        nextButton = new JButton();
        cancelButton = new JButton();
        // Each document popup item sends its action event to the dialog. The add order here is the
        // top-to-bottom order in the menu.
        fromQuoteItem.setText("Cotizaci\u00f3n...");
        fromQuoteItem.addActionListener(this);
        documentPopupMenu.add(fromQuoteItem);
        fromSalesNoteItem.setText("Nota de Venta...");
        fromSalesNoteItem.addActionListener(this);
        documentPopupMenu.add(fromSalesNoteItem);
        similarGuideItem.setText("Gu\u00eda de Despacho (hacer otra SIMILAR)...");
        similarGuideItem.addActionListener(this);
        documentPopupMenu.add(similarGuideItem);
        redoGuideItem.setText("Gu\u00eda de Despacho (REHACER)...");
        redoGuideItem.addActionListener(this);
        documentPopupMenu.add(redoGuideItem);
        // The detail popup is built in the same way. The three separators divide it into groups:
        // text fill and insertion, price operations and bulk loading, and row reordering.
        fillQbliItem.setText("rellenar QBLI con correlativo");
        fillQbliItem.addActionListener(this);
        detailPopupMenu.add(fillQbliItem);
        detailPopupMenu.add(detailSeparator1);
        prependTextItem.setText("agregar texto inicial");
        prependTextItem.addActionListener(this);
        detailPopupMenu.add(prependTextItem);
        appendTextItem.setText("agregar texto al final");
        appendTextItem.addActionListener(this);
        detailPopupMenu.add(appendTextItem);
        detailPopupMenu.add(detailSeparator2);
        clearPricesItem.setText("Borrar todos los Precios");
        clearPricesItem.addActionListener(this);
        detailPopupMenu.add(clearPricesItem);
        priceUnpricedItem.setText("Valorizar (lo que no lo est\u00e9)");
        priceUnpricedItem.addActionListener(this);
        detailPopupMenu.add(priceUnpricedItem);
        multiplyPricesItem.setText("Multiplicar Precios por un Valor (o Tipo Cambio)");
        multiplyPricesItem.addActionListener(this);
        detailPopupMenu.add(multiplyPricesItem);
        addFromEntryVoucherItem.setText("agregar productos de Vale de Entrada");
        addFromEntryVoucherItem.addActionListener(this);
        detailPopupMenu.add(addFromEntryVoucherItem);
        addFromTransferVoucherItem.setText("agregar productos de Vale de Traspaso");
        addFromTransferVoucherItem.addActionListener(this);
        detailPopupMenu.add(addFromTransferVoucherItem);
        addFromPurchaseInvoiceItem.setText("agregar productos de Factura de Compra");
        addFromPurchaseInvoiceItem.addActionListener(this);
        detailPopupMenu.add(addFromPurchaseInvoiceItem);
        loadDetailsFromFileItem.setText("cargar detalles de archivo..");
        loadDetailsFromFileItem.addActionListener(this);
        detailPopupMenu.add(loadDetailsFromFileItem);
        detailPopupMenu.add(detailSeparator3);
        moveDownItem.setText("-> mover detalle hacia abajo");
        moveDownItem.addActionListener(this);
        detailPopupMenu.add(moveDownItem);
        moveUpItem.setText("<- mover detalle hacia arriba");
        moveUpItem.addActionListener(this);
        detailPopupMenu.add(moveUpItem);
        // Zero is WindowConstants.DO_NOTHING_ON_CLOSE, so the window's close button does not hide
        // or dispose the dialog by itself. Closing has to be done by the dialog's windowClosing
        // handler, which is registered on the next line.
        setDefaultCloseOperation(0);
        setTitle("Despacho a Cliente");
        addWindowListener(this);
        addComponentListener(this);
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints. A width or height of -1 means the child's preferred size. Moving a
        // control means editing those four numbers, because nothing reflows.
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());
        clientDataTab.setLayout(new AbsoluteLayout());
        // Titled-border arguments: null uses the default border, 0 and 0 are the default title
        // justification and position, null is the default font, and the title is drawn in pure
        // blue like the other section titles.
        selectedClientPanel.setBorder(BorderFactory.createTitledBorder(null, "Cliente Seleccionado", 0, 0, null, new Color(0, 0, 255)));
        selectedClientPanel.setLayout(new AbsoluteLayout());
        // The client identity fields are read-only, so these values can only change in code, for
        // example after a client is chosen with the buttons at the right.
        rutField.setEditable(false);
        selectedClientPanel.add(rutField, new AbsoluteConstraints(110, 30, 110, -1));
        nameField.setEditable(false);
        selectedClientPanel.add(nameField, new AbsoluteConstraints(110, 60, 290, -1));
        rutLabel.setText("RUT");
        selectedClientPanel.add(rutLabel, new AbsoluteConstraints(20, 30, -1, -1));
        nameLabel.setText("Nombre");
        selectedClientPanel.add(nameLabel, new AbsoluteConstraints(20, 60, -1, -1));
        notesLabel.setText("Observaciones");
        selectedClientPanel.add(notesLabel, new AbsoluteConstraints(20, 120, -1, -1));
        shortNameLabel.setText("Nombre corto");
        selectedClientPanel.add(shortNameLabel, new AbsoluteConstraints(20, 90, -1, -1));
        shortNameField.setEditable(false);
        selectedClientPanel.add(shortNameField, new AbsoluteConstraints(110, 90, 130, -1));
        // The notes area is read-only and wraps long lines, so text fits the 290-pixel-wide,
        // 70-pixel-high scroll pane and scrolls vertically instead of horizontally.
        clientNotesArea.setEditable(false);
        clientNotesArea.setLineWrap(true);
        clientNotesScroll.setViewportView(clientNotesArea);
        selectedClientPanel.add(clientNotesScroll, new AbsoluteConstraints(110, 120, 290, 70));
        viewClientDataButton.setText("ver datos");
        viewClientDataButton.addActionListener(this);
        selectedClientPanel.add(viewClientDataButton, new AbsoluteConstraints(320, 20, -1, -1));
        // The selected-client box occupies y 9 to 219. The receiver-branch box is added later at y
        // 225 with the same 420x210 size, which leaves a 6-pixel gap between the two stacked
        // boxes.
        clientDataTab.add(selectedClientPanel, new AbsoluteConstraints(18, 9, 420, 210));
        // The numbered blue labels give the order the user is meant to follow. Step 1 is at y 63,
        // step 2 at y 144, step 3 at y 171 and step 4 at y 261, each above the controls for that
        // step.
        selectClientLabel.setForeground(new Color(0, 0, 255));
        selectClientLabel.setText("1.- SELECCIONE CLIENTE");
        clientDataTab.add(selectClientLabel, new AbsoluteConstraints(468, 63, -1, -1));
        newClientButton.setText("NUEVO");
        newClientButton.addActionListener(this);
        clientDataTab.add(newClientButton, new AbsoluteConstraints(513, 99, -1, -1));
        searchClientButton.setText("BUSCAR");
        searchClientButton.addActionListener(this);
        clientDataTab.add(searchClientButton, new AbsoluteConstraints(612, 99, -1, -1));
        selectModeLabel.setForeground(new Color(0, 0, 255));
        selectModeLabel.setText("4.- INDIQUE MODALIDAD");
        clientDataTab.add(selectModeLabel, new AbsoluteConstraints(468, 261, -1, -1));
        // The mode radios are spaced 27 pixels apart: 288, 315, 342, and 369 for consignment.
        // invoicedSaleRadio sits in the middle at 315 even though it is added third.
        modeGroup.add(saleToInvoiceRadio);
        saleToInvoiceRadio.setSelected(true);
        saleToInvoiceRadio.setText("VENTA POR FACTURAR");
        clientDataTab.add(saleToInvoiceRadio, new AbsoluteConstraints(504, 288, -1, -1));
        modeGroup.add(transferRadio);
        transferRadio.setText("TRASLADO NO VENTA");
        clientDataTab.add(transferRadio, new AbsoluteConstraints(504, 342, -1, -1));
        modeGroup.add(invoicedSaleRadio);
        invoicedSaleRadio.setText("VENTA YA FACTURADA");
        // Only this mode radio gets an item listener. Item events fire for both selection and
        // deselection, so switching from this radio to another mode also reaches the handler, as a
        // DESELECTED event.
        invoicedSaleRadio.addItemListener(this);
        clientDataTab.add(invoicedSaleRadio, new AbsoluteConstraints(504, 315, -1, -1));
        receiverBranchPanel.setBorder(BorderFactory.createTitledBorder(null, "Sucursal Receptor", 0, 0, null, new Color(0, 0, 255)));
        receiverBranchPanel.setLayout(new AbsoluteLayout());
        addressLabel.setText("Direcci\u00f3n");
        receiverBranchPanel.add(addressLabel, new AbsoluteConstraints(20, 80, -1, -1));
        addressField.setEditable(false);
        receiverBranchPanel.add(addressField, new AbsoluteConstraints(110, 80, 280, -1));
        communeField.setEditable(false);
        receiverBranchPanel.add(communeField, new AbsoluteConstraints(110, 110, 160, -1));
        communeLabel.setText("Comuna");
        receiverBranchPanel.add(communeLabel, new AbsoluteConstraints(20, 110, -1, -1));
        phonesLabel.setText("Fonos");
        receiverBranchPanel.add(phonesLabel, new AbsoluteConstraints(20, 140, -1, -1));
        phoneField1.setEditable(false);
        receiverBranchPanel.add(phoneField1, new AbsoluteConstraints(110, 140, 110, -1));
        phoneField2.setEditable(false);
        receiverBranchPanel.add(phoneField2, new AbsoluteConstraints(230, 140, 110, -1));
        // The arrow labels at x 90 and x 250 sit just left of the two buttons at x 110 and x 270,
        // pointing at the CASA MATRIZ and SUCURSAL choices.
        mainBranchArrowLabel.setText("->");
        receiverBranchPanel.add(mainBranchArrowLabel, new AbsoluteConstraints(90, 40, -1, -1));
        branchButton.setText("SUCURSAL");
        branchButton.addActionListener(this);
        receiverBranchPanel.add(branchButton, new AbsoluteConstraints(270, 40, -1, -1));
        mainBranchButton.setText("CASA MATRIZ");
        mainBranchButton.addActionListener(this);
        receiverBranchPanel.add(mainBranchButton, new AbsoluteConstraints(110, 40, -1, -1));
        branchArrowLabel.setText("->");
        receiverBranchPanel.add(branchArrowLabel, new AbsoluteConstraints(250, 40, -1, -1));
        defaultBillingAddressCheck.setText("Direcci\u00f3n por defecto facturaci\u00f3n");
        // Disabled from the start, so the user cannot toggle it. It can only show a state that
        // code sets.
        defaultBillingAddressCheck.setEnabled(false);
        receiverBranchPanel.add(defaultBillingAddressCheck, new AbsoluteConstraints(110, 170, -1, -1));
        clientDataTab.add(receiverBranchPanel, new AbsoluteConstraints(18, 225, 420, 210));
        verifyAddressLabel.setForeground(new Color(0, 0, 255));
        verifyAddressLabel.setText("2.- VERIFIQUE DIRECCI\u00d3N");
        clientDataTab.add(verifyAddressLabel, new AbsoluteConstraints(468, 144, -1, -1));
        linkedDocsPanel.setLayout(new AbsoluteLayout());
        invoiceLabel.setText("-> Factura :");
        linkedDocsPanel.add(invoiceLabel, new AbsoluteConstraints(9, 9, -1, -1));
        invoiceField.setEditable(false);
        // Alignment 4 is SwingConstants.RIGHT. The document numbers line up on the right, as do
        // all the numeric fields further down that use the same value.
        invoiceField.setHorizontalAlignment(4);
        linkedDocsPanel.add(invoiceField, new AbsoluteConstraints(81, 9, 135, -1));
        pickInvoiceButton.setText("...");
        pickInvoiceButton.addActionListener(this);
        linkedDocsPanel.add(pickInvoiceButton, new AbsoluteConstraints(216, 9, -1, -1));
        boletaLabel.setText("-> Boleta :");
        linkedDocsPanel.add(boletaLabel, new AbsoluteConstraints(9, 36, -1, -1));
        boletaField.setEditable(false);
        boletaField.setHorizontalAlignment(4);
        linkedDocsPanel.add(boletaField, new AbsoluteConstraints(81, 36, 135, -1));
        pickBoletaButton.setText("...");
        pickBoletaButton.addActionListener(this);
        linkedDocsPanel.add(pickBoletaButton, new AbsoluteConstraints(216, 36, -1, -1));
        clientDataTab.add(linkedDocsPanel, new AbsoluteConstraints(450, 387, 279, 63));
        // FlowLayout(2, 5, 0) aligns to the right with a 5-pixel horizontal gap and no vertical
        // gap, so the label and its button hug the right edge of the 261x27 area.
        dispatchDocumentPanel.setLayout(new FlowLayout(2, 5, 0));
        // Style 3 is Font.BOLD plus Font.ITALIC, in 12-point Arial.
        dispatchDocumentLabel.setFont(new Font("Arial", 3, 12));
        dispatchDocumentLabel.setText("Despachar documento...");
        dispatchDocumentPanel.add(dispatchDocumentLabel);
        dispatchDocumentButton.setText("...");
        // This button gets a mouse listener instead of an action listener, so its clicks reach the
        // mouse handlers (with screen coordinates available) and not actionPerformed. Pressing it
        // from the keyboard fires only an action event and so reaches no handler.
        dispatchDocumentButton.addMouseListener(this);
        dispatchDocumentPanel.add(dispatchDocumentButton);
        clientDataTab.add(dispatchDocumentPanel, new AbsoluteConstraints(450, 18, 261, 27));
        selectDocTypeLabel.setForeground(new Color(0, 0, 255));
        selectDocTypeLabel.setText("3.- INDIQUE TIPO DE DOCUMENTO");
        clientDataTab.add(selectDocTypeLabel, new AbsoluteConstraints(468, 171, -1, -1));
        // Both guide radios share docTypeGroup. The electronic one is selected by default and
        // placed above the paper one (y 198 against y 225).
        docTypeGroup.add(dispatchGuideRadio);
        dispatchGuideRadio.setText("GU\u00cdA DE DESPACHO");
        clientDataTab.add(dispatchGuideRadio, new AbsoluteConstraints(504, 225, -1, -1));
        docTypeGroup.add(electronicGuideRadio);
        electronicGuideRadio.setSelected(true);
        electronicGuideRadio.setText("GU\u00cdA DE DESPACHO ELECTR\u00d3NICA");
        clientDataTab.add(electronicGuideRadio, new AbsoluteConstraints(504, 198, -1, -1));
        // Although it is created beside the document-type radios, consignmentRadio joins
        // modeGroup. Choosing consignment therefore clears the other delivery modes and leaves the
        // guide type alone.
        modeGroup.add(consignmentRadio);
        consignmentRadio.setText("CONSIGNACI\u00d3N");
        clientDataTab.add(consignmentRadio, new AbsoluteConstraints(504, 369, -1, -1));
        // Tabs get indices in the order addTab is called: 0 client data, 1 dispatch data, 2 more
        // data, 3 stock, 4 print. The first tab added is the one selected when the dialog opens.
        mainTabs.addTab("Datos Cliente", clientDataTab);
        dispatchDataTab.setLayout(new AbsoluteLayout());
        datesPanel.setBorder(BorderFactory.createTitledBorder(null, "Fechas", 0, 0, null, new Color(0, 0, 255)));
        datesPanel.setLayout(new AbsoluteLayout());
        issueLabel.setText("Emisi\u00f3n");
        datesPanel.add(issueLabel, new AbsoluteConstraints(18, 27, -1, -1));
        // Read-only; the date can only be set through the "..." button beside it.
        issueDateField.setEditable(false);
        datesPanel.add(issueDateField, new AbsoluteConstraints(99, 27, 108, -1));
        pickIssueDateButton.setText("...");
        pickIssueDateButton.addActionListener(this);
        datesPanel.add(pickIssueDateButton, new AbsoluteConstraints(207, 27, -1, -1));
        payTermLabel.setText("Cond. Pago");
        datesPanel.add(payTermLabel, new AbsoluteConstraints(18, 54, -1, -1));
        payTermField.setEditable(false);
        // Also read-only; the value is changed with the "..." and "x" buttons. The tooltip tells
        // the user that the term is in days.
        payTermField.setToolTipText("En d\u00edas. Cada vez que lo modifica, la condici\u00f3n de pago de la factura es modificada autom\u00e1ticamente.");
        datesPanel.add(payTermField, new AbsoluteConstraints(99, 54, 108, -1));
        pickPayTermButton.setText("...");
        pickPayTermButton.addActionListener(this);
        datesPanel.add(pickPayTermButton, new AbsoluteConstraints(207, 54, -1, -1));
        clearPayTermButton.setText("x");
        clearPayTermButton.addActionListener(this);
        datesPanel.add(clearPayTermButton, new AbsoluteConstraints(261, 54, -1, -1));
        // The issue-date check box has no text and no listener, so its state only matters when
        // code reads it. The pay-term box beside it reports every state change through its item
        // listener.
        datesPanel.add(issueDateCheck, new AbsoluteConstraints(261, 27, -1, -1));
        payTermCheck.addItemListener(this);
        datesPanel.add(payTermCheck, new AbsoluteConstraints(312, 54, -1, -1));
        dispatchDataTab.add(datesPanel, new AbsoluteConstraints(9, 9, 360, 90));
        totalsPanel.setBorder(BorderFactory.createTitledBorder(null, "Totales", 0, 0, null, new Color(0, 0, 255)));
        // The dialog receives mouse events both for this panel and for reloadCreditLabel inside
        // it. Handlers must check the source to tell a click on the label from a click on the
        // panel.
        totalsPanel.addMouseListener(this);
        totalsPanel.setLayout(new AbsoluteLayout());
        // The totals rows are 20 pixels apart: Exento at 30, Neto at 50, IVA at 70, + IMP. at 90,
        // Total at 110. Every label is at x 203 and every field at x 270 with width 80.
        netLabel.setText("Neto");
        totalsPanel.add(netLabel, new AbsoluteConstraints(203, 50, -1, -1));
        vatLabel.setText("IVA");
        totalsPanel.add(vatLabel, new AbsoluteConstraints(203, 70, -1, -1));
        totalLabel.setText("Total");
        totalsPanel.add(totalLabel, new AbsoluteConstraints(203, 110, -1, -1));
        netField.setEditable(false);
        netField.setHorizontalAlignment(4);
        totalsPanel.add(netField, new AbsoluteConstraints(270, 50, 80, -1));
        vatField.setEditable(false);
        vatField.setHorizontalAlignment(4);
        totalsPanel.add(vatField, new AbsoluteConstraints(270, 70, 80, -1));
        totalField.setEditable(false);
        totalField.setHorizontalAlignment(4);
        totalsPanel.add(totalField, new AbsoluteConstraints(270, 110, 80, -1));
        exemptLabel.setText("Exento");
        totalsPanel.add(exemptLabel, new AbsoluteConstraints(203, 30, -1, -1));
        exemptField.setEditable(false);
        exemptField.setHorizontalAlignment(4);
        totalsPanel.add(exemptField, new AbsoluteConstraints(270, 30, 80, -1));
        otherTaxLabel.setText("+ IMP.");
        totalsPanel.add(otherTaxLabel, new AbsoluteConstraints(203, 90, -1, -1));
        otherTaxField.setEditable(false);
        otherTaxField.setHorizontalAlignment(4);
        totalsPanel.add(otherTaxField, new AbsoluteConstraints(270, 90, 80, -1));
        // The credit balance row drops to y 135, below the total. Its label starts further left at
        // x 189 because its text is longer, and the field is 81 pixels wide.
        creditBalanceLabel.setText("Saldo Cr\u00e9dito:");
        totalsPanel.add(creditBalanceLabel, new AbsoluteConstraints(189, 135, -1, -1));
        creditBalanceField.setEditable(false);
        creditBalanceField.setHorizontalAlignment(4);
        totalsPanel.add(creditBalanceField, new AbsoluteConstraints(270, 135, 81, -1));
        // The short "act." label works like a link: its tooltip says it reloads the credit
        // balance, and the mouse listener reports the click to the dialog.
        reloadCreditLabel.setText("act.");
        reloadCreditLabel.setToolTipText("Cargar de nuevo el saldo de cr\u00e9dito");
        reloadCreditLabel.addMouseListener(this);
        totalsPanel.add(reloadCreditLabel, new AbsoluteConstraints(358, 135, -1, -1));
        netCostPanel.setBorder(BorderFactory.createTitledBorder("Costo Neto Prod."));
        netCostPanel.setLayout(new AbsoluteLayout());
        dollarLabel.setText("$");
        netCostPanel.add(dollarLabel, new AbsoluteConstraints(18, 18, -1, -1));
        netCostField.setEditable(false);
        netCostField.setHorizontalAlignment(4);
        netCostPanel.add(netCostField, new AbsoluteConstraints(27, 18, 81, -1));
        // Placeholder text that holds the label's width until a real margin is written into it.
        marginLabel.setText("m: 00,0%");
        netCostPanel.add(marginLabel, new AbsoluteConstraints(117, 18, -1, -1));
        // The net-cost box is nested inside the totals panel, on the left at (9, 63), next to the
        // column of totals.
        totalsPanel.add(netCostPanel, new AbsoluteConstraints(9, 63, 180, 45));
        dispatchDataTab.add(totalsPanel, new AbsoluteConstraints(378, 9, 387, 162));
        // Right-aligned flow with a 5-pixel gap and 1-pixel vertical gap, so the add buttons line
        // up from the right edge of the 747-pixel strip whatever their text widths.
        addButtonsPanel.setLayout(new FlowLayout(2, 5, 1));
        addLabel.setText("AGREGAR :  ");
        addButtonsPanel.add(addLabel);
        addSbButton.setText("sb");
        addSbButton.addActionListener(this);
        addButtonsPanel.add(addSbButton);
        addReceptionGuideButton.setText("Gu\u00eda Recepci\u00f3n");
        addReceptionGuideButton.addActionListener(this);
        addButtonsPanel.add(addReceptionGuideButton);
        addLinenButton.setText("Ropa Lencer\u00eda");
        addLinenButton.addActionListener(this);
        addButtonsPanel.add(addLinenButton);
        addProductButton.setText("Producto");
        addProductButton.addActionListener(this);
        addButtonsPanel.add(addProductButton);
        addFreeItemButton.setText("\u00cdtem libre");
        addFreeItemButton.addActionListener(this);
        addButtonsPanel.add(addFreeItemButton);
        addPurchasedProductButton.setText("PC");
        addPurchasedProductButton.setToolTipText("seleccionar producto comprado...");
        addPurchasedProductButton.addActionListener(this);
        addButtonsPanel.add(addPurchasedProductButton);
        moreAddOptionsButton.setText("...");
        // Like the dispatch-document button, this "..." button reports through the mouse listener
        // rather than an action listener.
        moreAddOptionsButton.addMouseListener(this);
        addButtonsPanel.add(moreAddOptionsButton);
        dispatchDataTab.add(addButtonsPanel, new AbsoluteConstraints(18, 423, 747, 30));
        commentPanel.setLayout(new BorderLayout());
        commentLabel.setText("Comentario   ");
        commentPanel.add(commentLabel, "West");
        // In BorderLayout's center the width is stretched to fill, so only the 19-pixel preferred
        // height matters. Because the panel's own height constraint is -1, that height decides the
        // comment row's height.
        commentField.setPreferredSize(new Dimension(350, 19));
        // Keystrokes in the comment field go to the dialog's key handlers, so typing can be
        // reacted to as it happens instead of only when the field is read.
        commentField.addKeyListener(this);
        commentPanel.add(commentField, "Center");
        dispatchDataTab.add(commentPanel, new AbsoluteConstraints(18, 396, 738, -1));
        priceListPanel.setBorder(BorderFactory.createTitledBorder(null, "Lista de Precios a Usar", 0, 0, null, new Color(0, 0, 255)));
        priceListPanel.setLayout(new AbsoluteLayout());
        globalPriceListLabel.setText("Global");
        priceListPanel.add(globalPriceListLabel, new AbsoluteConstraints(18, 27, -1, -1));
        globalPriceListField.setEditable(false);
        priceListPanel.add(globalPriceListField, new AbsoluteConstraints(90, 27, 144, -1));
        pickGlobalPriceListButton.setText("...");
        pickGlobalPriceListButton.addActionListener(this);
        priceListPanel.add(pickGlobalPriceListButton, new AbsoluteConstraints(234, 27, -1, -1));
        pickPartialPriceListButton.setText("...");
        pickPartialPriceListButton.addActionListener(this);
        priceListPanel.add(pickPartialPriceListButton, new AbsoluteConstraints(495, 27, -1, -1));
        partialPriceListField.setEditable(false);
        priceListPanel.add(partialPriceListField, new AbsoluteConstraints(351, 27, 144, -1));
        partialPriceListLabel.setText("Parcial");
        priceListPanel.add(partialPriceListLabel, new AbsoluteConstraints(297, 27, -1, -1));
        clearPriceListButton.setText("X");
        clearPriceListButton.addActionListener(this);
        priceListPanel.add(clearPriceListButton, new AbsoluteConstraints(549, 27, -1, -1));
        // setSelected(true) runs before the listener is added, and setSelected never fires an
        // action event anyway. The default therefore does not trigger the handler; only a user
        // click does.
        quantityPricingCheck.setSelected(true);
        quantityPricingCheck.setText("PsC");
        quantityPricingCheck.setToolTipText("Se refiere al uso autom\u00e1tico de ponderamiento de precios seg\u00fan cantidad");
        quantityPricingCheck.addActionListener(this);
        priceListPanel.add(quantityPricingCheck, new AbsoluteConstraints(594, 27, -1, -1));
        // No listener is attached, so a change to this check box has no immediate effect; its
        // state counts only when other code reads it.
        lastPriceCheck.setText("U.P.");
        lastPriceCheck.setToolTipText("Se refiere a que el \u00faltimo precio dado al cliente tiene absoluta prioridad");
        priceListPanel.add(lastPriceCheck, new AbsoluteConstraints(648, 27, -1, -1));
        dispatchDataTab.add(priceListPanel, new AbsoluteConstraints(9, 171, 756, 63));
        vatPricesPanel.setBorder(BorderFactory.createTitledBorder("\u00bfPrecios con IVA?"));
        vatPricesPanel.setLayout(new AbsoluteLayout());
        pricesWithVatCheck.setText("Precios c/IVA");
        // As an item listener, the handler is told about both checking and unchecking
        // prices-with-VAT, so it can recompute in either direction.
        pricesWithVatCheck.addItemListener(this);
        vatPricesPanel.add(pricesWithVatCheck, new AbsoluteConstraints(117, 18, -1, -1));
        dispatchDataTab.add(vatPricesPanel, new AbsoluteConstraints(9, 126, 315, 45));
        // The detail tab strip has a mouse listener of its own, separate from the one on the table
        // inside it.
        detailTabs.addMouseListener(this);
        detailsTablePanel.setLayout(new BorderLayout());
        // The details table starts with an empty model: zero rows and zero columns, so it shows
        // nothing until a model with columns is set.
        detailsTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        // The table reports clicks, pointer movement and keystrokes to the dialog, so row
        // interaction is handled there and not by the table model.
        detailsTable.addMouseListener(this);
        detailsTable.addMouseMotionListener(this);
        detailsTable.addKeyListener(this);
        detailsScroll.setViewportView(detailsTable);
        detailsTablePanel.add(detailsScroll, "Center");
        detailsBottomPanel.setLayout(new BorderLayout());
        // Right-aligned with 1-pixel gaps, placed in the East slot below the table, so the code
        // entry sits in the bottom-right corner of the details tab.
        codePanel.setLayout(new FlowLayout(2, 1, 1));
        codeLabel.setText("C\u00d3DIGO:  ");
        codePanel.add(codeLabel);
        // FlowLayout always uses preferred sizes. Without this 120x20 size an empty text field
        // would be only a few pixels wide.
        codeField.setPreferredSize(new Dimension(120, 20));
        // A JTextField fires its action event when Enter is pressed, so typing a code and pressing
        // Enter is what sends it to actionPerformed.
        codeField.addActionListener(this);
        codePanel.add(codeField);
        detailsBottomPanel.add(codePanel, "East");
        detailsTablePanel.add(detailsBottomPanel, "South");
        detailTabs.addTab("Detalles", detailsTablePanel);
        bottlesTab.setLayout(new AbsoluteLayout());
        dispensersPanel.setLayout(new AbsoluteLayout());
        // The dispenser fields form a grid: columns at x 117 (fixed rent), 189 (variable rent) and
        // 270 (loan), rows at y 36 (sent) and 63 (returned). The column headers are at y 18.
        variableRentReturnedField.setHorizontalAlignment(4);
        dispensersPanel.add(variableRentReturnedField, new AbsoluteConstraints(189, 63, 54, -1));
        variableRentSentField.setHorizontalAlignment(4);
        dispensersPanel.add(variableRentSentField, new AbsoluteConstraints(189, 36, 54, -1));
        loanSentField.setHorizontalAlignment(4);
        dispensersPanel.add(loanSentField, new AbsoluteConstraints(270, 36, 54, -1));
        loanReturnedField.setHorizontalAlignment(4);
        dispensersPanel.add(loanReturnedField, new AbsoluteConstraints(270, 63, 54, -1));
        fixedRentReturnedField.setHorizontalAlignment(4);
        dispensersPanel.add(fixedRentReturnedField, new AbsoluteConstraints(117, 63, 54, -1));
        fixedRentSentField.setHorizontalAlignment(4);
        dispensersPanel.add(fixedRentSentField, new AbsoluteConstraints(117, 36, 54, -1));
        dispensersSentLabel.setText("Enviados");
        dispensersPanel.add(dispensersSentLabel, new AbsoluteConstraints(45, 36, -1, -1));
        dispensersReturnedLabel.setText("Retirados");
        dispensersPanel.add(dispensersReturnedLabel, new AbsoluteConstraints(45, 63, -1, -1));
        dispensersLabel.setForeground(new Color(0, 0, 255));
        dispensersLabel.setText("DISPENSADORES:");
        dispensersPanel.add(dispensersLabel, new AbsoluteConstraints(0, 9, -1, -1));
        fixedRentLabel.setText("Arr.FIJO");
        dispensersPanel.add(fixedRentLabel, new AbsoluteConstraints(117, 18, -1, -1));
        variableRentLabel.setText("Arr.VARIABLE");
        dispensersPanel.add(variableRentLabel, new AbsoluteConstraints(189, 18, -1, -1));
        loanLabel.setText("Comodato");
        dispensersPanel.add(loanLabel, new AbsoluteConstraints(270, 18, -1, -1));
        // The dispenser block starts at x 234, to the right of the bottle block, which spans x 27
        // to 207 in the same tab.
        bottlesTab.add(dispensersPanel, new AbsoluteConstraints(234, 0, 360, 99));
        bottlesPanel.setLayout(new AbsoluteLayout());
        badReturnField.setHorizontalAlignment(4);
        bottlesPanel.add(badReturnField, new AbsoluteConstraints(117, 90, 54, -1));
        badReturnLabel.setText("Ret.Malos");
        bottlesPanel.add(badReturnLabel, new AbsoluteConstraints(36, 90, -1, -1));
        goodReturnLabel.setText("Ret.Buenos");
        bottlesPanel.add(goodReturnLabel, new AbsoluteConstraints(36, 63, -1, -1));
        goodReturnField.setHorizontalAlignment(4);
        bottlesPanel.add(goodReturnField, new AbsoluteConstraints(117, 63, 54, -1));
        bottlesSentField.setHorizontalAlignment(4);
        // The 36x20 preferred size only supplies the height. The constraint below gives width 54,
        // so the field is 54x20, the same width as the other count fields.
        bottlesSentField.setPreferredSize(new Dimension(36, 20));
        bottlesPanel.add(bottlesSentField, new AbsoluteConstraints(117, 36, 54, -1));
        bottlesSentLabel.setText("Enviados");
        bottlesPanel.add(bottlesSentLabel, new AbsoluteConstraints(36, 36, -1, -1));
        bottlesLabel.setForeground(new Color(0, 0, 255));
        bottlesLabel.setText("BOTELLONES:");
        bottlesPanel.add(bottlesLabel, new AbsoluteConstraints(0, 9, -1, -1));
        bottlesTab.add(bottlesPanel, new AbsoluteConstraints(27, 0, 180, 117));
        detailTabs.addTab("Botellones y Dispensadores", bottlesTab);
        dispatchDataTab.add(detailTabs, new AbsoluteConstraints(9, 243, 756, 144));
        mainTabs.addTab("Datos Despacho", dispatchDataTab);
        // A null layout uses no layout manager, so the panel added to this tab shows only after it
        // is given explicit bounds with setBounds; without them it would have zero size.
        moreDataTab.setLayout(null);
        moreDataPanel.setBorder(BorderFactory.createTitledBorder(null, "M\u00e1s Datos", 0, 0, null, new Color(0, 0, 255)));
        // Axis 1 is BoxLayout.Y_AXIS. Each row panel is stacked below the previous one in the
        // order added: attention, dispatch-to, driver, vehicle, e-mail, transport, packages,
        // reception date, receiver name, receiver RUT, purchase order, other documents, claim,
        // branch, seller.
        moreDataPanel.setLayout(new BoxLayout(moreDataPanel, 1));
        attentionPanel.setLayout(new AbsoluteLayout());
        attentionLabel.setText("Atenci\u00f3n");
        // The rows share one column grid: labels at x 18, fields at x 153, "..." pickers at x 468
        // and "x" or "=" buttons at x 522. A new row should use the same numbers to stay aligned.
        attentionPanel.add(attentionLabel, new AbsoluteConstraints(18, 4, -1, -1));
        // Unlike most fields in this tab, attention is editable, as are e-mail, package count and
        // notes, receiver name and RUT, purchase order and claim number. The others change only
        // through their buttons.
        attentionPanel.add(attentionField, new AbsoluteConstraints(153, 4, 315, -1));
        pickAttentionButton.setText("...");
        pickAttentionButton.addActionListener(this);
        attentionPanel.add(pickAttentionButton, new AbsoluteConstraints(468, 4, -1, -1));
        moreDataPanel.add(attentionPanel);
        dispatchToPanel.setLayout(new AbsoluteLayout());
        dispatchToField.setEditable(false);
        dispatchToPanel.add(dispatchToField, new AbsoluteConstraints(153, 4, 315, -1));
        pickDispatchToButton.setText("...");
        pickDispatchToButton.addActionListener(this);
        dispatchToPanel.add(pickDispatchToButton, new AbsoluteConstraints(468, 4, -1, -1));
        copyDispatchToButton.setText("=");
        copyDispatchToButton.addActionListener(this);
        dispatchToPanel.add(copyDispatchToButton, new AbsoluteConstraints(522, 4, -1, -1));
        // Selected before its listener is attached, so the default state sends no item event.
        // Later toggles report both checking and unchecking.
        dispatchToCheck.setSelected(true);
        dispatchToCheck.setText("Despachamos A:");
        // A left inset of zero pulls the check box to the panel edge so its text lines up with the
        // row labels.
        dispatchToCheck.setMargin(new Insets(2, 0, 2, 2));
        dispatchToCheck.addItemListener(this);
        dispatchToPanel.add(dispatchToCheck, new AbsoluteConstraints(0, 4, -1, -1));
        moreDataPanel.add(dispatchToPanel);
        driverPanel.setLayout(new AbsoluteLayout());
        driverLabel.setText("Chofer");
        driverPanel.add(driverLabel, new AbsoluteConstraints(18, 4, -1, -1));
        driverField.setEditable(false);
        driverPanel.add(driverField, new AbsoluteConstraints(153, 4, 315, -1));
        pickDriverButton.setText("...");
        pickDriverButton.addActionListener(this);
        driverPanel.add(pickDriverButton, new AbsoluteConstraints(468, 4, -1, -1));
        clearDriverButton.setText("x");
        clearDriverButton.addActionListener(this);
        driverPanel.add(clearDriverButton, new AbsoluteConstraints(522, 4, -1, -1));
        moreDataPanel.add(driverPanel);
        vehiclePanel.setLayout(new AbsoluteLayout());
        vehicleLabel.setText("Veh\u00edculo");
        vehiclePanel.add(vehicleLabel, new AbsoluteConstraints(18, 4, -1, -1));
        vehicleField.setEditable(false);
        vehiclePanel.add(vehicleField, new AbsoluteConstraints(153, 4, 315, -1));
        pickVehicleButton.setText("...");
        pickVehicleButton.addActionListener(this);
        vehiclePanel.add(pickVehicleButton, new AbsoluteConstraints(468, 4, -1, -1));
        clearVehicleButton.setText("x");
        clearVehicleButton.addActionListener(this);
        vehiclePanel.add(clearVehicleButton, new AbsoluteConstraints(522, 4, -1, -1));
        moreDataPanel.add(vehiclePanel);
        emailPanel.setLayout(new AbsoluteLayout());
        emailLabel.setText("E.mail F.E.");
        emailPanel.add(emailLabel, new AbsoluteConstraints(18, 4, -1, -1));
        emailPanel.add(emailField, new AbsoluteConstraints(153, 4, 315, -1));
        moreDataPanel.add(emailPanel);
        transportPanel.setLayout(new AbsoluteLayout());
        transportLabel.setText("Medio Transporte");
        transportPanel.add(transportLabel, new AbsoluteConstraints(18, 4, -1, -1));
        transportField.setEditable(false);
        transportPanel.add(transportField, new AbsoluteConstraints(153, 4, 315, -1));
        pickTransportButton.setText("...");
        pickTransportButton.addActionListener(this);
        transportPanel.add(pickTransportButton, new AbsoluteConstraints(468, 4, -1, -1));
        clearTransportButton.setText("x");
        clearTransportButton.addActionListener(this);
        transportPanel.add(clearTransportButton, new AbsoluteConstraints(522, 4, -1, -1));
        moreDataPanel.add(transportPanel);
        packagesPanel.setLayout(new AbsoluteLayout());
        packageCountLabel.setText("     N\u00b0 Bultos");
        packagesPanel.add(packageCountLabel, new AbsoluteConstraints(18, 4, -1, -1));
        packagesPanel.add(packageCountField, new AbsoluteConstraints(153, 4, 108, -1));
        // These two buttons sit at y 0, not y 4 like the row's other controls, putting them level
        // with the top edge of the packages row.
        sucButton.setText("suc");
        sucButton.addActionListener(this);
        packagesPanel.add(sucButton, new AbsoluteConstraints(468, 0, -1, -1));
        leButton.setText("l.e.");
        leButton.addActionListener(this);
        packagesPanel.add(leButton, new AbsoluteConstraints(522, 0, -1, -1));
        packageNotesLabel.setText("Obs");
        packagesPanel.add(packageNotesLabel, new AbsoluteConstraints(279, 4, -1, -1));
        packagesPanel.add(packageNotesField, new AbsoluteConstraints(324, 4, 144, -1));
        moreDataPanel.add(packagesPanel);
        receptionDatePanel.setLayout(new AbsoluteLayout());
        receptionDateLabel.setText("Fecha Recepci\u00f3n");
        receptionDatePanel.add(receptionDateLabel, new AbsoluteConstraints(18, 4, -1, -1));
        receptionDateField.setEditable(false);
        receptionDatePanel.add(receptionDateField, new AbsoluteConstraints(153, 4, 108, -1));
        pickReceptionDateButton.setText("...");
        pickReceptionDateButton.addActionListener(this);
        receptionDatePanel.add(pickReceptionDateButton, new AbsoluteConstraints(261, 4, -1, -1));
        clearReceptionDateButton.setText("x");
        clearReceptionDateButton.addActionListener(this);
        receptionDatePanel.add(clearReceptionDateButton, new AbsoluteConstraints(315, 4, -1, -1));
        moreDataPanel.add(receptionDatePanel);
        receiverNamePanel.setLayout(new AbsoluteLayout());
        receiverNameLabel.setText("     Nombre Recibidor");
        receiverNamePanel.add(receiverNameLabel, new AbsoluteConstraints(18, 4, -1, -1));
        receiverNamePanel.add(receiverNameField, new AbsoluteConstraints(153, 4, 315, -1));
        pickReceiverButton.setText("...");
        pickReceiverButton.addActionListener(this);
        receiverNamePanel.add(pickReceiverButton, new AbsoluteConstraints(468, 4, -1, -1));
        moreDataPanel.add(receiverNamePanel);
        receiverRutPanel.setLayout(new AbsoluteLayout());
        receiverRutLabel.setText("     RUT Recibidor");
        receiverRutPanel.add(receiverRutLabel, new AbsoluteConstraints(18, 4, -1, -1));
        receiverRutPanel.add(receiverRutField, new AbsoluteConstraints(153, 4, 108, -1));
        moreDataPanel.add(receiverRutPanel);
        purchaseOrderPanel.setLayout(new AbsoluteLayout());
        purchaseOrderLabel.setText("Orden de Compra");
        purchaseOrderPanel.add(purchaseOrderLabel, new AbsoluteConstraints(18, 4, -1, -1));
        // Pressing Enter in the purchase order field fires an action event to the dialog; the
        // order date beside it is chosen only with its "..." button.
        purchaseOrderField.addActionListener(this);
        purchaseOrderPanel.add(purchaseOrderField, new AbsoluteConstraints(153, 4, 108, -1));
        orderDateLabel.setText("Fecha Orden");
        purchaseOrderPanel.add(orderDateLabel, new AbsoluteConstraints(297, 4, -1, -1));
        orderDateField.setEditable(false);
        // Not focusable as well as not editable, so Tab moves from the purchase order field
        // straight past the date to the next control.
        orderDateField.setFocusable(false);
        purchaseOrderPanel.add(orderDateField, new AbsoluteConstraints(378, 4, 90, -1));
        pickOrderDateButton.setText("...");
        pickOrderDateButton.addActionListener(this);
        purchaseOrderPanel.add(pickOrderDateButton, new AbsoluteConstraints(468, 4, -1, -1));
        clearOrderButton.setText("x");
        clearOrderButton.addActionListener(this);
        purchaseOrderPanel.add(clearOrderButton, new AbsoluteConstraints(522, 4, -1, -1));
        moreDataPanel.add(purchaseOrderPanel);
        otherDocsPanel.setLayout(new AbsoluteLayout());
        otherDocsLabel.setText("Otros Doc.Referidos");
        otherDocsPanel.add(otherDocsLabel, new AbsoluteConstraints(18, 4, -1, -1));
        otherDocsField.setEditable(false);
        otherDocsPanel.add(otherDocsField, new AbsoluteConstraints(153, 4, 315, -1));
        pickOtherDocsButton.setText("...");
        pickOtherDocsButton.addActionListener(this);
        otherDocsPanel.add(pickOtherDocsButton, new AbsoluteConstraints(468, 4, -1, -1));
        clearOtherDocsButton.setText("x");
        clearOtherDocsButton.addActionListener(this);
        otherDocsPanel.add(clearOtherDocsButton, new AbsoluteConstraints(522, 4, -1, -1));
        moreDataPanel.add(otherDocsPanel);
        claimPanel.setLayout(new AbsoluteLayout());
        claimNumberLabel.setText("Siniestro N\u00b0");
        claimPanel.add(claimNumberLabel, new AbsoluteConstraints(18, 4, -1, -1));
        claimPanel.add(claimNumberField, new AbsoluteConstraints(153, 4, 108, -1));
        moreDataPanel.add(claimPanel);
        branchPanel.setLayout(new AbsoluteLayout());
        branchLabel.setText("Sucursal");
        branchPanel.add(branchLabel, new AbsoluteConstraints(18, 4, -1, -1));
        branchField.setEditable(false);
        branchPanel.add(branchField, new AbsoluteConstraints(153, 4, 144, -1));
        pickBranchButton.setText("...");
        pickBranchButton.addActionListener(this);
        // The branch picker is given an explicit 45-pixel width at x 297, straight after its
        // 144-pixel field, unlike the other pickers in the grid that sit at x 468 at their
        // preferred width.
        branchPanel.add(pickBranchButton, new AbsoluteConstraints(297, 4, 45, -1));
        moreDataPanel.add(branchPanel);
        sellerPanel.setLayout(new AbsoluteLayout());
        sellerLabel.setText("Vendedor");
        sellerPanel.add(sellerLabel, new AbsoluteConstraints(18, 4, -1, -1));
        sellerField.setEditable(false);
        sellerPanel.add(sellerField, new AbsoluteConstraints(153, 4, 315, -1));
        pickSellerButton.setText("...");
        pickSellerButton.addActionListener(this);
        sellerPanel.add(pickSellerButton, new AbsoluteConstraints(468, 4, -1, -1));
        moreDataPanel.add(sellerPanel);
        moreDataTab.add(moreDataPanel);
        // Required by the null layout set on moreDataTab. It places the stacked rows in a 585x432
        // area starting at (81, 9).
        moreDataPanel.setBounds(81, 9, 585, 432);
        mainTabs.addTab("M\u00e1s Datos", moreDataTab);
        stockTab.setLayout(new AbsoluteLayout());
        stockOutLabel.setText("SALIDAS de \u00cdtems de BODEGA :");
        stockTab.add(stockOutLabel, new AbsoluteConstraints(18, 18, -1, -1));
        stockLevelsLabel.setText("Existencias del detalle :");
        stockTab.add(stockLevelsLabel, new AbsoluteConstraints(531, 18, -1, -1));
        // Starts with four rows of empty data and no columns, so nothing shows until a model with
        // columns replaces it. The stock levels table below starts the same way.
        stockOutTable.setModel(new DefaultTableModel(new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0]},
                new String[0]));
        stockOutScroll.setViewportView(stockOutTable);
        stockTab.add(stockOutScroll, new AbsoluteConstraints(18, 36, 486, 324));
        stockLevelsTable.setModel(new DefaultTableModel(new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0]},
                new String[0]));
        stockLevelsScroll.setViewportView(stockLevelsTable);
        stockTab.add(stockLevelsScroll, new AbsoluteConstraints(531, 36, 171, 324));
        // Drawn in pure red, unlike the blue headings, so the shortage warning stands out under
        // the stock tables.
        insufficientStockLabel.setForeground(new Color(255, 0, 0));
        insufficientStockLabel.setText("EL STOCK ACTUAL ES INSUFICIENTE");
        stockTab.add(insufficientStockLabel, new AbsoluteConstraints(513, 396, -1, -1));
        // FlowLayout(2) is right-aligned with default 5-pixel gaps. "(1)" here and "(2)" on the
        // other-warehouse label read as markers pointing to a note.
        stockButtonsPanel.setLayout(new FlowLayout(2));
        productLabel.setText("Producto:");
        stockButtonsPanel.add(productLabel);
        addStockButton.setText("Agregar");
        addStockButton.addActionListener(this);
        stockButtonsPanel.add(addStockButton);
        removeStockButton.setText("Quitar");
        removeStockButton.addActionListener(this);
        stockButtonsPanel.add(removeStockButton);
        removeAllStockButton.setText("Quitar Todos");
        removeAllStockButton.addActionListener(this);
        stockButtonsPanel.add(removeAllStockButton);
        modifyQuantityButton.setText("Modificar Cantidad");
        modifyQuantityButton.addActionListener(this);
        stockButtonsPanel.add(modifyQuantityButton);
        stockHintLabel.setText("(1)");
        stockButtonsPanel.add(stockHintLabel);
        stockTab.add(stockButtonsPanel, new AbsoluteConstraints(9, 360, 522, 36));
        changeModeButton.setText("Cambiar Modo");
        changeModeButton.addActionListener(this);
        stockTab.add(changeModeButton, new AbsoluteConstraints(576, 414, -1, -1));
        // Alignment 0 is FlowLayout.LEFT, so the warehouse button and its label start at the left
        // edge of their 270-pixel strip.
        otherWarehousePanel.setLayout(new FlowLayout(0));
        otherWarehouseButton.setText("...");
        otherWarehouseButton.addActionListener(this);
        otherWarehousePanel.add(otherWarehouseButton);
        otherWarehouseLabel.setText("Usar otra bodega (2)");
        otherWarehousePanel.add(otherWarehouseLabel);
        stockTab.add(otherWarehousePanel, new AbsoluteConstraints(18, 396, 270, 27));
        mainTabs.addTab("Actualizaci\u00f3n de Stock", stockTab);
        printTab.setLayout(new AbsoluteLayout());
        step1Label.setForeground(new Color(0, 0, 255));
        // The print tab labels guide three steps in order: enter the guide number, save, print.
        // Each blue label sits above its controls, at y 99, y 189 and y 306.
        step1Label.setText("PASO 1: Ingresar el N\u00daMERO de la Gu\u00eda.");
        printTab.add(step1Label, new AbsoluteConstraints(432, 99, -1, -1));
        guideNumberField.setHorizontalAlignment(4);
        // Enter in the guide number field fires an action event, just like the code field on the
        // details tab.
        guideNumberField.addActionListener(this);
        printTab.add(guideNumberField, new AbsoluteConstraints(522, 135, 72, -1));
        correctButton.setText("Corregir...");
        correctButton.addActionListener(this);
        printTab.add(correctButton, new AbsoluteConstraints(594, 135, -1, -1));
        step2Label.setForeground(new Color(0, 0, 255));
        step2Label.setText("PASO 2: GUARDAR");
        printTab.add(step2Label, new AbsoluteConstraints(432, 189, -1, -1));
        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        printTab.add(saveButton, new AbsoluteConstraints(522, 225, -1, -1));
        printButton.setText("Imprimir");
        printButton.addActionListener(this);
        printTab.add(printButton, new AbsoluteConstraints(522, 342, -1, -1));
        step3Label.setForeground(new Color(0, 0, 255));
        step3Label.setText("PASO 3: IMPRIMIR");
        printTab.add(step3Label, new AbsoluteConstraints(432, 306, -1, -1));
        printWithoutDialogCheck.setText("Imprimir sin di\u00e1logo de confirmaci\u00f3n");
        printTab.add(printWithoutDialogCheck, new AbsoluteConstraints(441, 423, -1, -1));
        printCedibleButton.setText("Imp.Cedible");
        printCedibleButton.addActionListener(this);
        printTab.add(printCedibleButton, new AbsoluteConstraints(603, 342, -1, -1));
        sendPdfEmailButton.setText("Enviar PDF x E-mail");
        sendPdfEmailButton.addActionListener(this);
        printTab.add(sendPdfEmailButton, new AbsoluteConstraints(522, 369, -1, -1));
        testCasePanel.setLayout(new AbsoluteLayout());
        testCasePanel.add(testCaseField, new AbsoluteConstraints(90, 9, 81, -1));
        testCaseLabel.setText("caso pruebas");
        testCasePanel.add(testCaseLabel, new AbsoluteConstraints(9, 9, -1, -1));
        printTab.add(testCasePanel, new AbsoluteConstraints(549, 162, 171, 36));
        previewPanel.setBorder(BorderFactory.createTitledBorder(null, "Preview", 0, 0, null, new Color(0, 0, 255)));
        // previewPanel shows one card at a time, named "normal" and "elec". CardLayout shows the
        // first card added, so "normal" is visible until code calls show with the other name,
        // which must match these strings exactly.
        previewPanel.setLayout(new CardLayout());
        normalPreviewPanel.setLayout(new BorderLayout());
        previewPanel.add(normalPreviewPanel, "normal");
        electronicPreviewPanel.setLayout(new BorderLayout());
        previewPanel.add(electronicPreviewPanel, "elec");
        printTab.add(previewPanel, new AbsoluteConstraints(9, 9, 378, 441));
        // Another card stack, holding "feDesis" (the send button with a total bar) and "feReal" (a
        // progress bar with a sent-to-client note). "feDesis" is added first, so it is the one
        // shown initially.
        electronicStatusPanel.setLayout(new CardLayout());
        providerSendPanel.setLayout(new AbsoluteLayout());
        // Style 1 is Font.BOLD. With string painting on, the bar draws its text, by default the
        // percent complete, inside itself.
        barraTotal.setFont(new Font("Tahoma", 1, 11));
        barraTotal.setStringPainted(true);
        providerSendPanel.add(barraTotal, new AbsoluteConstraints(9, 27, 270, 18));
        sendToSiiButton.setText("Mandar al SII");
        sendToSiiButton.addActionListener(this);
        providerSendPanel.add(sendToSiiButton, new AbsoluteConstraints(86, 0, -1, -1));
        electronicStatusPanel.add(providerSendPanel, "feDesis");
        realSendPanel.setLayout(new AbsoluteLayout());
        barraProgreso.setFont(new Font("Tahoma", 1, 11));
        // The 146x18 preferred size only supplies the height: the constraint gives width 216 and
        // height -1, so the bar is 216x18.
        barraProgreso.setPreferredSize(new Dimension(146, 18));
        barraProgreso.setStringPainted(true);
        realSendPanel.add(barraProgreso, new AbsoluteConstraints(36, 9, 216, -1));
        sentToClientLabel.setText("xml enviado a cliente. pdf enviado a cliente.");
        realSendPanel.add(sentToClientLabel, new AbsoluteConstraints(9, 27, -1, -1));
        electronicStatusPanel.add(realSendPanel, "feReal");
        printTab.add(electronicStatusPanel, new AbsoluteConstraints(423, 252, 288, 45));
        connectionLostLabel.setFont(new Font("Tahoma", 1, 11));
        connectionLostLabel.setForeground(new Color(255, 0, 0));
        // Text that starts with <HTML> is rendered by Swing as HTML, used here to underline the
        // warning like a link. The mouse listener on the next line makes it clickable.
        connectionLostLabel.setText("<HTML><U>CONEXI\u00d3N INTERRUMPIDA...</U></YHTML>");
        connectionLostLabel.addMouseListener(this);
        printTab.add(connectionLostLabel, new AbsoluteConstraints(522, 207, -1, -1));
        // FlowLayout(1, 5, 0) centers the two packing-related buttons in their 342-pixel strip
        // with no vertical gap.
        packingButtonsPanel.setLayout(new FlowLayout(1, 5, 0));
        printPackingListButton.setText("Imprimir Lista de Empaque");
        printPackingListButton.addActionListener(this);
        packingButtonsPanel.add(printPackingListButton);
        printPickingButton.setText("Imp.Picking");
        printPickingButton.addActionListener(this);
        packingButtonsPanel.add(printPickingButton);
        printTab.add(packingButtonsPanel, new AbsoluteConstraints(396, 396, 342, 27));
        exportPanel.setBorder(BorderFactory.createTitledBorder("Exportaci\u00f3n?"));
        exportPanel.setLayout(new AbsoluteLayout());
        // The export box holds two independent groups: the kind (transfer or sale) in the left
        // column and the exporter role in the right column.
        exportTypeGroup.add(exportTransferRadio);
        exportTransferRadio.setSelected(true);
        exportTransferRadio.setText("traslado");
        exportPanel.add(exportTransferRadio, new AbsoluteConstraints(18, 18, -1, -1));
        exportTypeGroup.add(exportSaleRadio);
        exportSaleRadio.setText("venta");
        exportPanel.add(exportSaleRadio, new AbsoluteConstraints(18, 45, -1, -1));
        saveExportButton.setText("Guardar");
        saveExportButton.addActionListener(this);
        exportPanel.add(saveExportButton, new AbsoluteConstraints(252, 54, -1, -1));
        // Three "|" labels at x 90 and y 18, 36 and 54 form a text-drawn vertical divider between
        // the two radio columns.
        separatorLabel1.setText("|");
        exportPanel.add(separatorLabel1, new AbsoluteConstraints(90, 18, -1, -1));
        separatorLabel2.setText("|");
        exportPanel.add(separatorLabel2, new AbsoluteConstraints(90, 36, -1, -1));
        separatorLabel3.setText("|");
        exportPanel.add(separatorLabel3, new AbsoluteConstraints(90, 54, -1, -1));
        // The exporter radios are placed at y 18, 72 and 45, so on screen they read exportador,
        // vendedor, aut.expresa, not the order they are added in.
        exporterGroup.add(exporterRadio);
        exporterRadio.setSelected(true);
        exporterRadio.setText("exportador");
        exportPanel.add(exporterRadio, new AbsoluteConstraints(99, 18, -1, -1));
        exporterGroup.add(expressAuthRadio);
        expressAuthRadio.setText("aut.expresa");
        exportPanel.add(expressAuthRadio, new AbsoluteConstraints(99, 72, -1, -1));
        exporterGroup.add(sellerExporterRadio);
        sellerExporterRadio.setText("vendedor");
        exportPanel.add(sellerExporterRadio, new AbsoluteConstraints(99, 45, -1, -1));
        printTab.add(exportPanel, new AbsoluteConstraints(396, 0, 342, 99));
        mainTabs.addTab("Impresi\u00f3n", printTab);
        // The tab pane fills 783x480 starting one pixel above the main panel's top edge; the
        // button row is placed just below it.
        mainPanel.add(mainTabs, new AbsoluteConstraints(5, -1, 783, 480));
        // Right-aligned flow with default gaps; the bottom buttons pack against the right edge of
        // their 621-pixel strip.
        bottomButtonsPanel.setLayout(new FlowLayout(2));
        generateDispatchOrderButton.setText("Generar O.Despacho");
        generateDispatchOrderButton.addActionListener(this);
        bottomButtonsPanel.add(generateDispatchOrderButton);
        // A label made only of spaces acts as a fixed-width gap that separates the dispatch-order
        // button from the finishing and navigation buttons.
        spacerLabel.setText("          ");
        bottomButtonsPanel.add(spacerLabel);
        doneButton.setText("Listo!");
        doneButton.addActionListener(this);
        bottomButtonsPanel.add(doneButton);
        backButton.setText("< Atr\u00e1s");
        backButton.addActionListener(this);
        bottomButtonsPanel.add(backButton);
        nextButton.setText("Siguiente >");
        nextButton.addActionListener(this);
        bottomButtonsPanel.add(nextButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        bottomButtonsPanel.add(cancelButton);
        mainPanel.add(bottomButtonsPanel, new AbsoluteConstraints(158, 477, 621, 30));
        // The main panel fills a fixed 792x513 area of the content pane. With AbsoluteLayout this
        // sets the content pane's preferred size, which pack() then uses.
        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 792, 513));
        // pack() sizes the dialog to its content's preferred size plus window decorations. It must
        // come after every add call, or the window would be sized for a partial layout.
        pack();
    }
}
