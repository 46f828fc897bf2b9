/*
 * The dispatch-guide window ("Despacho a Cliente"): a multi-step Swing dialog that builds a
 * dispatch guide for a client, one tab per step (client data, dispatch data, more data, stock
 * update, printing), and can also walk a list of stored record ids one after another. The
 * constructors call initialize, which loads the branch configuration, wires the table selection
 * listeners and the two preview printers, and then calls limpiarSeleccion to start a fresh
 * document. limpiarSeleccion rebuilds the DispatchGuide in document and, when a list of ids was
 * given, loads the next record into it. mostrarResumen is the one place that recomputes which tabs,
 * buttons and fields are usable from step, finished, bloqueado2, field text and permissions, so it
 * has to run again after any of those change, and only once document is non-null. Each call to
 * advanceStep checks the fields of the current step and copies them into the guide: step 0 fixes
 * the document type, the dispatch kind and any linked sale document; step 1 checks details,
 * prices, stock and credit; step 2 copies the transport and receiver data, rebuilds the references
 * and gets the next number; step 3 sets the save and print labels, and any later call closes the
 * wizard. esClienteValido saves the guide through AppContext.documentService, sending the stock
 * allocations of currentDialog only when cuenta is 1; electronic guides get their folio from the
 * server, other guides take the folio typed in guideNumberField. Every interactive control
 * registers the dialog itself as its listener, and the listener methods route each event to its
 * handler by the event source.
 */
package facturacion.cliente;

import facturacion.app.AppContext;
import facturacion.ent.AdjustmentItem;
import facturacion.ent.Allocation;
import facturacion.ent.AppConfig;
import facturacion.ent.Cashier2;
import facturacion.ent.Client;
import facturacion.ent.DetailSelection;
import facturacion.ent.DispatchGuide;
import facturacion.ent.DispatchOrder;
import facturacion.ent.DocumentKey;
import facturacion.ent.DocumentLine;
import facturacion.ent.DocumentNote;
import facturacion.ent.DocumentResult;
import facturacion.ent.Documento;
import facturacion.ent.ExemptTerm;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.LineTax;
import facturacion.ent.PaymentSummary;
import facturacion.ent.PriceList;
import facturacion.ent.PriceResult;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.SendStatus;
import facturacion.ent.TipoDocumento;
import facturacion.ent.Warehouse;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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
import reutil.Archivo;
import reutil.Branch;
import reutil.DatePickerDialog;
import reutil.DateValue;
import reutil.NumberValidator;
import reutil.Permisos;
import reutil.PreviewDialogs;
import reutil.PrintOrigin;
import reutil.PrinterSettings;
import reutil.ReuseDocumentDialog;
import reutil.Table;
import reutil.TextEditDialog;
import reutil.TimeValue;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog acts as its own listener for seven event kinds rather than using separate listener
 * objects. A handler such as actionPerformed therefore receives events from dozens of buttons,
 * menu items, fields and check boxes. It has to compare the event source against the fields below
 * to decide what to do.
 */
public class DispatchGuideDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener,
        MouseMotionListener, WindowListener {

    /**
     * Index of the current wizard tab, from 0 to 4; mostrarResumen enables and selects only tab
     * number step, so any other value would select a tab that does not exist.
     */
    private int step = 0;
    private int currentIndex;
    private boolean ready = true;
    private boolean cargando = false;
    private boolean bloqueado2 = false;
    /**
     * Header data of the current client; clearFormFields replaces it with an empty Client, and
     * mostrarResumen reads its other-documents alert and info from it.
     */
    private Client cabecera = new Client();
    private Branch clienteActual = new Branch();
    /**
     * Document being built; limpiarSeleccion replaces it with a new DispatchGuide on every reset,
     * and mostrarResumen dereferences it without a null check.
     */
    DispatchGuide document;
    private Branch clienteSeleccionado = null;
    private PriceList direccionFacturacion = null;
    private PriceList destWarehouse = null;
    private StockAllocator currentDialog = null;
    /**
     * Both cuenta and clientId start from the configured default client id; limpiarSeleccion
     * resets cuenta back to clientId each time.
     */
    private int cuenta = 0;
    private int clientId = 0;
    private InvoicePrinter3 itemsPanel;
    private InvoicePrinter billingPanel;
    private boolean printed = false;
    /**
     * Set once the document is done; while true, mostrarResumen disables back, cancel and send and
     * enables the post-issue buttons such as correct and currency.
     */
    private boolean finished = false;
    /**
     * A loaded quote and the related documents in details both make the header locked: while
     * either is present, the add-detail and new-client buttons stay disabled.
     */
    private DetailSelection cotizacionActual = null;
    private Vector details = new Vector<>();
    private DocumentKey cotizacionAnulada = null;
    /**
     * Copy count read from the configuration; when it equals TipoDocumento.FLAGGED_MODE, every new
     * document gets noteFlag set to 1.
     */
    private int cantidadNotas = 0;
    private AppConfig company;
    private boolean isEditing = false;
    private DispatchOrder customer = null;
    private PaymentSummary clientResult = new PaymentSummary();
    private DetailDialog creditDialog = null;
    long lastId = 0L;
    private boolean impresionActiva = false;
    private PrinterSettings monedaActual = null;
    public DialogoConfirmacion beneficiario = null;
    public AmountDialog clientPanel = null;
    private DocumentSender estadoEnvio = null;
    /**
     * Boxed Integer record ids to process in sequence; when empty, the dialog handles a single
     * document typed in by hand.
     */
    private Vector listaClientes = new Vector<>();
    /**
     * Position in listaClientes of the record currently loaded; starts at -1 so the first
     * increment in limpiarSeleccion lands on index 0.
     */
    private int indiceSeleccion = -1;
    private SaleTracker envioSii = null;
    private boolean specialMode = false;
    private DetailDialog detailDialog = null;
    private int contador = 0;
    private Seller vendedor;
    long documentId = 0L;
    /**
     * True while the header is hidden and the tabs stretched up; cargarClientes flips it.
     */
    private boolean bloqueado = false;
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
    private JPopupMenu documentPopupMenu;
    private JPopupMenu detailPopupMenu;
    private JPopupMenu.Separator detailSeparator1;
    private JPanel mainPanel;
    private JTabbedPane mainTabs;
    private JTextField rutField;
    private JTextField nameField;
    private JTextField shortNameField;
    private JTextArea clientNotesArea;
    private JRadioButton saleToInvoiceRadio;
    private JRadioButton transferRadio;
    private JRadioButton invoicedSaleRadio;
    private JPanel receiverBranchPanel;
    private JTextField addressField;
    private JTextField communeField;
    private JTextField phoneField1;
    private JTextField phoneField2;
    private JPanel linkedDocsPanel;
    private JTextField invoiceField;
    private JTextField boletaField;
    private JRadioButton dispatchGuideRadio;
    private JRadioButton electronicGuideRadio;
    private JRadioButton consignmentRadio;
    private JPanel datesPanel;
    private JTextField issueDateField;
    private JTextField payTermField;
    private JTextField netField;
    private JTextField vatField;
    private JTextField totalField;
    private JTextField exemptField;
    private JTextField otherTaxField;
    private JTextField creditBalanceField;
    private JTextField netCostField;
    private JTextField commentField;
    private JPanel priceListPanel;
    private JTextField globalPriceListField;
    private JTextField partialPriceListField;
    private JTabbedPane detailTabs;
    private JPanel detailsTablePanel;
    private JScrollPane detailsScroll;
    private JTable detailsTable;
    private JTextField codeField;
    private JTextField variableRentReturnedField;
    private JTextField variableRentSentField;
    private JTextField loanSentField;
    private JTextField loanReturnedField;
    private JTextField fixedRentReturnedField;
    private JTextField fixedRentSentField;
    private JTextField badReturnField;
    private JTextField goodReturnField;
    private JTextField bottlesSentField;
    private JPanel moreDataTab;
    private JPanel moreDataPanel;
    private JTextField attentionField;
    private JTextField dispatchToField;
    private JTextField driverField;
    private JPanel vehiclePanel;
    private JTextField vehicleField;
    private JPanel emailPanel;
    private JTextField emailField;
    private JPanel transportPanel;
    private JTextField transportField;
    private JPanel packagesPanel;
    private JTextField packageCountField;
    private JTextField packageNotesField;
    private JPanel receptionDatePanel;
    private JTextField receptionDateField;
    private JPanel receiverNamePanel;
    private JTextField receiverNameField;
    private JPanel receiverRutPanel;
    private JTextField receiverRutField;
    private JPanel purchaseOrderPanel;
    private JTextField purchaseOrderField;
    private JTextField orderDateField;
    private JPanel otherDocsPanel;
    private JTextField otherDocsField;
    private JPanel claimPanel;
    private JTextField claimNumberField;
    private JPanel branchPanel;
    private JTextField branchField;
    private JPanel sellerPanel;
    private JTextField sellerField;
    private JTable stockOutTable;
    private JTable stockLevelsTable;
    private JTextField guideNumberField;
    private JTextField testCaseField;
    private JPanel previewPanel;
    private JPanel normalPreviewPanel;
    private JPanel electronicPreviewPanel;
    private JPanel electronicStatusPanel;
    private JPanel realSendPanel;
    private JPanel exportPanel;
    private JRadioButton exportTransferRadio;
    private JRadioButton exportSaleRadio;
    private JRadioButton exporterRadio;
    private JRadioButton expressAuthRadio;
    private JRadioButton sellerExporterRadio;

    /**
     * On a failed initialize the dialog is disposed and not centered, so callers get a disposed
     * window back.
     */
    public DispatchGuideDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        if (!initialize()) {
            dispose();
        }else{
            UtilI.center(this);
        }
    }

    /**
     * listaClientes is assigned only after initialize has returned, so the limpiarSeleccion call
     * made during initialize still sees the empty default Vector and loads no record; the first id
     * is loaded on the next reset.
     */
    public DispatchGuideDialog(JDialog par, boolean modal, Vector clientes) {
        super(par, modal);
        if (!initialize()) {
            dispose();
        }else{
            listaClientes = clientes;
            UtilI.center(this);
        }
    }

    /**
     * Returns false only when the configuration cannot be loaded. The config load must come before
     * limpiarSeleccion because the reset reads company.rate, company.rateDate and cantidadNotas.
     */
    private boolean initialize() {
        initComponents();
        saveExportButton.setVisible(false);
        fillQbliItem.setVisible(ready);
        detailSeparator1.setVisible(ready);
        exportPanel.setVisible(false);
        printPickingButton.setVisible(false);
        moreDataPanel.remove(emailPanel);
        packageNotesLabel.setVisible(false);
        packageNotesField.setVisible(false);
        electronicStatusPanel.setVisible(true);
        UtilI.tagPanel(electronicStatusPanel, "feReal");
        printCedibleButton.setVisible(false);
        testCasePanel.setVisible(false);
        detailTabs.remove(bottlesTab);
        driverField.setEditable(false);
        nameField.setEditable(false);
        sucButton.setVisible(false);
        leButton.setVisible(false);
        printPackingListButton.setVisible(false);        
        addReceptionGuideButton.setVisible(false);
        addLinenButton.setVisible(false);

        try {
            // Copies the branch's document and branch settings into static fields of
            // TipoDocumento, so other code that reads those statics sees this branch's
            // configuration after the dialog opens.
            company = AppContext.documentService.loadConfig( AppContext.session, TipoDocumento.currentBranch.id);
            TipoDocumento.documentSetting = company.documentSetting;
            TipoDocumento.currentBranch.branchSetting = company.branchSetting;
            cantidadNotas = company.noteCopies;
            lastPriceCheck.setSelected(company.calcularLotes == 1);
            // Without a configuration none of the later steps can run, so the error is shown, the
            // dialog disposed, and false returned to the constructor.
            cuenta = clientId = company.defaultClientId;

        } catch (Exception ex) {
            UtilI.showError(this, ex);
            dispose();
            return false;
        }

        // With option 0, the pay-term box is forced on and hidden so the user cannot change it;
        // limpiarSeleccion unticks it again on reset only when the option is 1.
        if (company.payTermOption == 0) {
            payTermCheck.setSelected(true);
            payTermCheck.setVisible(false);
        }

        // The net cost panel needs both permission 713 and the configuration flag; either one
        // alone keeps it hidden.
        netCostPanel.setVisible(Permisos.hasPermission(713) && company.netCostEnabled == 1);
        codePanel.setVisible(company.codeEnabled == 1);

        // Selection changes in either table call back into this dialog through the listener
        // objects, which receive this dialog as their argument.
        stockOutTable.getSelectionModel().addListSelectionListener(new SelectionReloadListener(this));
        detailsTable.getSelectionModel().addListSelectionListener(new SelectionRefreshListener(this));

        // The two preview printers are built before the first reset, so they exist by the time
        // mostrarResumen and the document loading run.
        itemsPanel = new InvoicePrinter3(this, normalPreviewPanel, company);
        billingPanel = new InvoicePrinter(this, electronicPreviewPanel, company.electronicConfig);
        linkedDocsPanel.setVisible(false);
        // These panels are taken out of moreDataPanel before embedPanel places it into the
        // more-data tab, so they never appear in that tab.
        moreDataPanel.remove(receptionDatePanel);
        moreDataPanel.remove(receiverNamePanel);
        moreDataPanel.remove(receiverRutPanel);

        if (AppContext.hideTransport) {
            moreDataPanel.remove(driverPanel);
            moreDataPanel.remove(vehiclePanel);
        }

        if( !AppContext.accidentEnabled ) moreDataPanel.remove( claimPanel );
        if( !AppContext.balanceEnabled ) generateDispatchOrderButton.setVisible( false );
        UtilI.embedPanel(moreDataPanel, moreDataTab);
        // Starts the first blank document; the document-type radio is chosen only afterwards, from
        // the configured default type.
        limpiarSeleccion();
        if (company.defaultDocumentType == TipoDocumento.DISPATCH_GUIDE) {
            dispatchGuideRadio.setSelected(true);
        } else {
            electronicGuideRadio.setSelected(true);
        }
        return true;
    }

    /**
     * Pure UI refresh: it reads state and sets enabled, visible, text and editable flags, never
     * changing the document. The order of its blocks matters, because the later bloqueado2 and
     * permission checks override what the earlier lines enabled.
     */
    final void mostrarResumen() {
        // Enabled only when destWarehouse is set and active, and direccionFacturacion is either
        // unset or active; permission 792 can still disable it further down.
        quantityPricingCheck.setEnabled(destWarehouse != null && destWarehouse.active == 1 && (direccionFacturacion == null || direccionFacturacion.active == 1));

        sendToSiiButton.setVisible(TipoDocumento.isElectronic(document.docType));
        sendToSiiButton.setEnabled(finished && !barraTotal.isVisible());

        if (cabecera != null) {
            if (cabecera.cliOtroDocDest == 1) {
                otherDocsLabel.setForeground(Color.red);
            } else {
                otherDocsLabel.setForeground(new Color(0, 0, 0));
            }
            otherDocsLabel.setToolTipText( cabecera.cliTxtOtroDestacado );
            pickOtherDocsButton.setToolTipText( cabecera.cliTxtOtroDestacado );
        }

        // Buttons that depend on the client need a non-empty RUT; next is also allowed from step 2
        // on with an empty RUT, but for step 4 it is overridden below.
        backButton.setEnabled(step >= 1 && !finished);
        viewClientDataButton.setEnabled(rutField.getText().length() != 0);
        mainBranchButton.setEnabled(rutField.getText().length() != 0);
        branchButton.setEnabled(rutField.getText().length() != 0);
        nextButton.setEnabled(step > 1 || rutField.getText().length() != 0);
        cancelButton.setEnabled(!finished && nameField.getText().length() != 0);
        doneButton.setEnabled(step >= 1 && !finished);

        // Every tab from 0 to 4 is disabled and then only the current step re-enabled, so the user
        // moves between steps with back and next rather than by clicking tabs.
        for (int i = 0; i <= 4; i++) {
            mainTabs.setEnabledAt(i, false);
        }

        mainTabs.setEnabledAt(step, true);
        mainTabs.setSelectedIndex(step);
        generateDispatchOrderButton.setVisible( AppContext.balanceEnabled && (step == 2 || step == 3) );

        addPurchasedProductButton.setVisible( Permisos.hasPermission( 1361 ) );

        // Move up needs a row above the selection and move down a row below it. With 3 items and
        // row 2 selected, 2 < 3 - 1 is false, so only move up is enabled; with no selection (-1),
        // both are off.
        int selectedRow = detailsTable.getSelectedRow();
        moveUpItem.setEnabled( selectedRow > 0 );
        moveDownItem.setEnabled( selectedRow != -1 && selectedRow < document.details.size() - 1 );
        multiplyPricesItem.setEnabled( document.details.size() > 0 );

        clearPayTermButton.setEnabled( payTermField.getText().length() != 0 );
        clearReceptionDateButton.setEnabled( receptionDateField.getText().length() != 0 );
        pickSellerButton.setEnabled( saleToInvoiceRadio.isSelected() );
        pickDispatchToButton.setEnabled( dispatchToCheck.isSelected() );
        copyDispatchToButton.setEnabled( addressField.getText().length() > 0 );
        // limpiarSeleccion sets driverId to 1, so on a fresh document this button stays disabled
        // until a driver id above 1 is set.
        clearDriverButton.setEnabled( document.transport.driverUserId > 1 );
        clearVehicleButton.setEnabled( document.vehicleId > 0 );
        removeStockButton.setEnabled( stockOutTable.getSelectedRow() != -1 );
        modifyQuantityButton.setEnabled( stockOutTable.getSelectedRow() != -1 );
        removeAllStockButton.setEnabled( stockOutTable.getRowCount() != 0 );
        clearTransportButton.setEnabled( document.transport.carrierId != 0 );
        // The accident field is editable when nothing is referenced yet, when the loaded quote has
        // an empty reference, or when the first related document in details has an empty
        // reference. The details list is expected to hold RelatedDocument objects, since its first
        // element is cast to that type.
        claimNumberField.setEditable( (cotizacionActual == null && details.size() == 0) || (cotizacionActual != null && cotizacionActual.reference.length() == 0) || (details.size() > 0 && ((Documento) details.get( 0 )).claimNumber.length() == 0) );
        clearOrderButton.setEnabled( document.purchaseOrderDate != null );
        searchClientButton.setEnabled( cotizacionActual == null && details.size() == 0 );
        newClientButton.setEnabled( cotizacionActual == null && details.size() == 0 );

        // On the last step, the next button becomes the finishing action: it reads OK when
        // processing a list of records and TERMINAR otherwise, and is enabled only once finished
        // is true.
        if (step < 4) {
            nextButton.setText("Siguiente >");
        } else {
            if (listaClientes.size() != 0) {
                nextButton.setText("OK");
            } else {
                nextButton.setText("TERMINAR");
            }
            nextButton.setEnabled( finished );
        }
        // The client code stays editable only before finishing, when isEmissionAllowed is false,
        // and when restricted mode is off or the document type is not locked.
        guideNumberField.setEditable( !finished && !isEmissionAllowed() && (!AppContext.restrictedMode() || !TipoDocumento.allowsEdit( AppContext.session, document.docType ) ) );
        correctButton.setVisible( finished && (!AppContext.restrictedMode() || !TipoDocumento.allowsEdit( AppContext.session, document.docType ) ));
        saveButton.setEnabled( !finished );
        printButton.setEnabled( finished );
        printCedibleButton.setEnabled( finished && TipoDocumento.isElectronic( document.docType ) && !transferRadio.isSelected() );
        sendPdfEmailButton.setEnabled( finished && TipoDocumento.isElectronic( document.docType ) );
        sentToClientLabel.setVisible( finished && TipoDocumento.isElectronic( document.docType ) && AppContext.usesElectronicSending( AppContext.session ));
        printPackingListButton.setEnabled( finished );
        clearPriceListButton.setEnabled( direccionFacturacion != null );
        clearOtherDocsButton.setEnabled( otherDocsField.getText().length() > 0 );
        changeModeButton.setEnabled( Permisos.hasPermission( 530 ) || Permisos.hasPermission( 532 ) );
        connectionLostLabel.setVisible(bloqueado2);
        
        // When bloqueado2 is set, navigation, cancel and the client code field are all forced off
        // after their normal values were computed, and the connection-lost label is shown.
        if(bloqueado2){
            backButton.setEnabled(false);
            nextButton.setEnabled(false);
            cancelButton.setEnabled(false);
            doneButton.setEnabled(false);
            guideNumberField.setEditable(false);
        }        

        if (printCedibleButton.isVisible() && !TipoDocumento.isElectronic( document.docType )) {
            printCedibleButton.setVisible(false);
        }

        // Several permissions here disable a control when they are held (7005, 7001, 7007, 7010,
        // 7011, 7014), while others disable it when they are missing (792, 2205, 530, 1363); keep
        // that polarity when adding checks.
        if (Permisos.hasPermission( 7005 )) {
            redoGuideItem.setEnabled(false);
        }
        if (!Permisos.hasPermission( 792 ) ) {
            pickPartialPriceListButton.setEnabled(false);
            pickGlobalPriceListButton.setEnabled(false);
            clearPriceListButton.setEnabled(false);
            quantityPricingCheck.setEnabled(false);
        }
        if (!Permisos.hasPermission( 2205 ) ) {
            addFreeItemButton.setEnabled( false );
        }
        if (!Permisos.hasPermission( 530 ) ) {
            addStockButton.setEnabled( false );
            removeStockButton.setEnabled( false );
            modifyQuantityButton.setEnabled( false );
            removeAllStockButton.setEnabled( false );
        }
        if (!Permisos.hasPermission( 1363 ) ) {
            pickSellerButton.setEnabled( false );
        }
        if (Permisos.hasPermission( 7001 ) ) {
            printButton.setEnabled( false );
        }        
        if (Permisos.hasPermission( 7007 ) ) {
            pickPayTermButton.setEnabled( false );
        }
        // Permission 7010 blocks accepting and adding free items only while the
        // referenced-document option is selected.
        if (Permisos.hasPermission( 7010 ) && invoicedSaleRadio.isSelected()) {
            addProductButton.setEnabled( false );
            addFreeItemButton.setEnabled( false );
        }
        // Holders of 7011 cannot choose the client or order source or the quote, sale-note and
        // dispatch-guide menu items; limpiarSeleccion selects the referenced-document option for
        // them.
        if( Permisos.hasPermission( 7011 ) ){
            saleToInvoiceRadio.setEnabled( false );
            transferRadio.setEnabled( false );
            fromQuoteItem.setEnabled( false );
            fromSalesNoteItem.setEnabled( false );
            similarGuideItem.setEnabled( false );
            redoGuideItem.setEnabled( false );
        }
        if( Permisos.hasPermission( 7014 ) && otherWarehousePanel.isVisible() ){
            otherWarehousePanel.setVisible( false );
        }
        // Lacking either 853 or 854 disables the lot checkbox only while it is unticked. For
        // example, with 853 but not 854 and the box unticked, it is disabled; if the box is
        // ticked, its enabled state is left unchanged.
        if( ( !Permisos.hasPermission( 853 ) ||
            !Permisos.hasPermission( 854 ) ) && !lastPriceCheck.isSelected() ){
            lastPriceCheck.setEnabled(false);
        }
    }

    /**
     * Resets the dialog to a new blank document at step 0 and, in list mode, advances to and loads
     * the next record. If the exchange-rate query fails, it returns before a new document is
     * built, so the previous document and fields stay in place.
     */
    private void limpiarSeleccion() {
        step = 0;
        bloqueado2 = false;
        this.cotizacionActual = null;
        this.details.clear();
        
        // Both background trackers are stopped before their progress bars are hidden, so neither
        // keeps reporting into the new document.
        if(envioSii != null)
            envioSii.stop();
        barraTotal.setVisible(false);

        if (estadoEnvio != null) {
            estadoEnvio.stop();
        }
        barraProgreso.setVisible(false);
        this.cotizacionAnulada = null;

        currentDialog = null;
        impresionActiva = false;
        invoiceField.setText("");
        boletaField.setText("");
        isEditing = false;
        cuenta = clientId;

        DateValue dateValue;
        BigDecimal decimal;

        // After the first document, later resets reuse the previous document's date and rate, so a
        // batch keeps one date; only the very first reset takes today's date.
        if (document != null && document.date != null) {
            dateValue = document.date;
            decimal = document.totals.ivaRate;
        } else {
            dateValue = new DateValue();

            //Usa la tasa de la configuracion si la fecha coincide; si no, la consulta
            if (dateValue.isSameDate( company.rateDate )) {
                decimal = company.rate;
            } else {
                try {
                    decimal = AppContext.PrintConfigDao.getRate( AppContext.session, dateValue );
                } catch (Exception ex) {
                    UtilI.showError(this, ex);
                    return;
                }
            }
        }

        // Every reset starts as a dispatch guide with transport status 1 and driver id 1, whatever
        // radio button is selected afterwards.
        document = new DispatchGuide();
        document.docType = TipoDocumento.DISPATCH_GUIDE;
        document.date = dateValue;
        document.totals.ivaRate = decimal;
        document.transport.status = 1;

        if (cantidadNotas == TipoDocumento.FLAGGED_MODE) {
            document.noteFlag = 1;
        }

        deshabilitarControles();

        // The new document belongs to the current branch, and the branch picker is enabled only
        // for holders of permission 3.
        document.branchId = TipoDocumento.currentBranch.id;
        branchField.setText( TipoDocumento.currentBranch.name );
        clienteSeleccionado = TipoDocumento.currentBranch;
        pickBranchButton.setEnabled( Permisos.hasPermission( 3 ) );
        document.transport.driverUserId = 1;

        finished = false;
        printed = false;
        currentIndex = 3;
        saleToInvoiceRadio.setEnabled( true );
        invoicedSaleRadio.setEnabled( true );
        transferRadio.setEnabled( true );
        consignmentRadio.setEnabled( true );
        pickBoletaButton.setEnabled( true );
        pickInvoiceButton.setEnabled( true );
        // This first refresh uses the old field texts; clearFormFields blanks them and calls
        // mostrarResumen again, so the final state reflects the empty form.
        mostrarResumen();
        
        clearFormFields();
        issueDateCheck.setSelected( false );
        if( company.payTermOption == 1)
            payTermCheck.setSelected( false );

        // List mode moves to the next id. With two ids, successive resets give indices 0 and 1;
        // the third makes 2, which is above 1, so the dialog hides and disposes itself.
        if ( listaClientes.size() > 0 ) {
            indiceSeleccion++;
            if ( indiceSeleccion > listaClientes.size() - 1 ) {
                setVisible( false );
                dispose();
                return;
            }
            pricesWithVatCheck.setSelected( true );
            printWithoutDialogCheck.setVisible( true );
            // Printing without a dialog is pre-ticked only for the first record; for later records
            // the user's choice from the first one is kept.
            if(  indiceSeleccion == 0 )
                printWithoutDialogCheck.setSelected( true );
            saveButton.setText( "Guardar e Imprimir" );
            facturacion.ent.DocumentRecord2 record;
            try {
                // Each list element is unboxed as an Integer before being widened to long, so the
                // list must hold Integer objects.
                record = AppContext.documentService.loadRecord(AppContext.session, (long)(Integer)listaClientes.get( indiceSeleccion ));
            } catch( Exception ex ) {
                UtilI.showError(this, ex);
                return;
            }

            loadDocument(record.document);
            // The branch is resolved by matching record.branchId against cabecera.branches; when
            // no branch id is stored or none matches, clienteActual stays null.
            clienteActual = null;
            if (record.branchId != 0) {
                for (int i = 0; i < cabecera.branches.size(); i++) {
                    Branch branch = (Branch) cabecera.branches.get(i);
                    if (record.branchId == branch.id) {
                        clienteActual = branch;
                        break;
                    }
                }
            }
            cargarDatosReferencia();
            mostrarMensajeError();
            // Each line's product and stock info are reloaded before it is added to the document;
            // if any load fails, the whole dialog is closed instead of keeping a partial document.
            for (int i = 0; i < record.items.size(); i++) {
                LineItem item = (LineItem) record.items.get(i);
                try {
                    item.product = AppContext.PrintConfigDao.loadProduct( AppContext.session, item.productId );
                    item.stockInfo = AppContext.PrintConfigDao.loadStockInfo( AppContext.session, item.productId );
                } catch (Exception ex) {
                    UtilI.showError(this, ex);
                    setVisible( false );
                    dispose();//Muestra el error y cierra la ventana
                    return;
                }
                document.addLine( item );
            }
            refreshSummary();
            mostrarMensajeError();
            mostrarMensajeError();
            if (step != 4) {
                mostrarMensajeError();
            }
        }else{
            printWithoutDialogCheck.setVisible(false);
        }
        customer = null;

        // A credit dialog left open from the previous document is closed, so it is not shown
        // against the new one.
        if (creditDialog != null && creditDialog.isVisible()) {
            creditDialog.setVisible( false );
            creditDialog.dispose();
        }

        if( Permisos.hasPermission( 7011 ) ){
            invoicedSaleRadio.setSelected( true );
        }
    }

    /**
     * Blanks the client header and its address and contact fields and drops the selected branch,
     * then refreshes the controls so that RUT-dependent buttons such as factor and branch become
     * disabled again.
     */
    private void clearFormFields() {
        cabecera = new Client();
        rutField.setText( "" );
        nameField.setText( "" );
        shortNameField.setText( "" );
        clientNotesArea.setText( "" );
        clienteActual = null;
        addressField.setText( "" );
        communeField.setText( "" );
        phoneField1.setText( "" );
        phoneField2.setText( "" );
        mainBranchArrowLabel.setVisible( false );
        branchArrowLabel.setVisible( false );
        defaultBillingAddressCheck.setSelected( false );
        attentionField.setText( "" );
        mostrarResumen();
    }

    /**
     * Takes the header of a stored guide into the dialog, for the list mode: its client (loaded as
     * if chosen), comment, dispatch address and purchase order with its date. Its lines and branch
     * are taken apart by limpiarSeleccion.
     */
    private void loadDocument(DispatchGuide d) {
        buscarPorNumero(d.clientId);
        document.comment = d.comment;
        commentField.setText(d.comment);
        document.address = d.address;
        dispatchToField.setText(d.address);
        document.purchaseOrder = d.purchaseOrder;
        purchaseOrderField.setText(d.purchaseOrder);
        document.purchaseOrderDate = d.purchaseOrderDate;
        if (d.purchaseOrderDate != null)
            orderDateField.setText("" + d.purchaseOrderDate);
    }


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

  /**
   * Identity comparison of the source against each control picks the handler; only the first match
   * runs, and a source not listed is ignored. Text fields such as codeField, guideNumberField and
   * purchaseOrderField reach this method when Enter is pressed in them.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == viewClientDataButton) {
      abrirSelectorCliente(e);
    } else if (e.getSource() == this.newClientButton) {
      buscarClienteAlternativo(e);
    } else if (e.getSource() == this.searchClientButton) {
      seleccionarSucursal2(e);
    } else if (e.getSource() == this.branchButton) {
      cambiarReferencia(e);
    } else if (e.getSource() == this.mainBranchButton) {
      quitarReferencia(e);
    } else if (e.getSource() == this.pickInvoiceButton) {
      importarDatos(e);
    } else if (e.getSource() == this.pickBoletaButton) {
      pickDocument(e);
    } else if (e.getSource() == this.pickIssueDateButton) {
      chooseGuideNumber(e);
    } else if (e.getSource() == this.pickPayTermButton) {
      actualizarTotales(e);
    } else if (e.getSource() == this.clearPayTermButton) {
      aceptarFactura(e);
    } else if (e.getSource() == this.addSbButton) {
      ajustarImpuesto(e);
    } else if (e.getSource() == this.addReceptionGuideButton) {
      addReceiptGuide(e);
    } else if (e.getSource() == this.addLinenButton) {
      addRemainingBalance(e);
    } else if (e.getSource() == this.addProductButton) {
      agregarDesdeLista(e);
    } else if (e.getSource() == this.addFreeItemButton) {
      agregarCantidadProducto(e);
    } else if (e.getSource() == this.addPurchasedProductButton) {
      addDetailFromProduct(e);
    } else if (e.getSource() == this.pickGlobalPriceListButton) {
      seleccionarReferencia(e);
    } else if (e.getSource() == this.pickPartialPriceListButton) {
      seleccionarReferenciaSecundaria(e);
    } else if (e.getSource() == this.clearPriceListButton) {
      limpiarReferenciaSecundaria(e);
    } else if (e.getSource() == quantityPricingCheck) {
      doNothing(e);
    } else if (e.getSource() == codeField) {
      addProductByCode(e);
    } else if (e.getSource() == pickAttentionButton) {
      editarLinea(e);
    } else if (e.getSource() == pickDispatchToButton) {
      seleccionarTipoPago(e);
    } else if (e.getSource() == copyDispatchToButton) {
      seleccionarImpresion(e);
    } else if (e.getSource() == pickDriverButton) {
      seleccionarFormato(e);
    } else if (e.getSource() == clearDriverButton) {
      seleccionarOrden(e);
    } else if (e.getSource() == pickVehicleButton) {
      seleccionarPeriodo(e);
    } else if (e.getSource() == clearVehicleButton) {
      seleccionarFiltro(e);
    } else if (e.getSource() == pickTransportButton) {
      aplicarDescuento(e);
    } else if (e.getSource() == clearTransportButton) {
      quitarDescuento(e);
    } else if (e.getSource() == sucButton) {
      seleccionarNota(e);
    } else if (e.getSource() == leButton) {
      seleccionarCliente(e);
    } else if (e.getSource() == this.pickReceptionDateButton) {
      nuevaNota(e);
    } else if (e.getSource() == this.clearReceptionDateButton) {
      eliminarLinea(e);
    } else if (e.getSource() == pickReceiverButton) {
      recalcularLinea(e);
    } else if (e.getSource() == purchaseOrderField) {
      seleccionarNotaDebito(e);
    } else if (e.getSource() == this.pickOrderDateButton) {
      seleccionarNotaCredito(e);
    } else if (e.getSource() == clearOrderButton) {
      seleccionarBoleta(e);
    } else if (e.getSource() == pickOtherDocsButton) {
      confirmarLinea(e);
    } else if (e.getSource() == clearOtherDocsButton) {
      cancelarLinea(e);
    } else if (e.getSource() == pickBranchButton) {
      cambiarTipoCambio(e);
    } else if (e.getSource() == pickSellerButton) {
      limpiarFormulario(e);
    } else if (e.getSource() == this.addStockButton) {
      agregarProductoDetalle(e);
    } else if (e.getSource() == removeStockButton) {
      confirmarPago(e);
    } else if (e.getSource() == removeAllStockButton) {
      limpiarReferencias(e);
    } else if (e.getSource() == modifyQuantityButton) {
      cambiarCantidadDetalle(e);
    } else if (e.getSource() == changeModeButton) {
      cambiarMoneda(e);
    } else if (e.getSource() == otherWarehouseButton) {
      agregarReferencia(e);
    } else if (e.getSource() == guideNumberField) {
      buscarCliente(e);
    } else if (e.getSource() == correctButton) {
      cambiarNumeroDocumento(e);
    } else if (e.getSource() == saveButton) {
      guardarDocumento(e);
    } else if (e.getSource() == printButton) {
      agregarNota(e);
    } else if (e.getSource() == printCedibleButton) {
      seleccionarVendedor(e);
    } else if (e.getSource() == sendPdfEmailButton) {
      seleccionarGiro(e);
    } else if (e.getSource() == sendToSiiButton) {
      seleccionarSucursal(e);
    } else if (e.getSource() == printPackingListButton) {
      seleccionarDespacho(e);
    } else if (e.getSource() == printPickingButton) {
      duplicarLinea(e);
    } else if (e.getSource() == saveExportButton) {
      moverLineaArriba(e);
    } else if (e.getSource() == generateDispatchOrderButton) {
      exportarDatos(e);
    } else if (e.getSource() == doneButton) {
      mostrarComunas(e);
    } else if (e.getSource() == this.backButton) {
      retrocederPaso(e);
    } else if (e.getSource() == this.nextButton) {
      abrirListado(e);
    } else if (e.getSource() == this.cancelButton) {
      cerrarDialogo(e);
    } else if (e.getSource() == fromQuoteItem) {
      anularNota(e);
    } else if (e.getSource() == fromSalesNoteItem) {
      cerrarBusqueda(e);
    } else if (e.getSource() == this.similarGuideItem) {
      verDetalleCliente(e);
    } else if (e.getSource() == this.redoGuideItem) {
      verHistorial(e);
    } else if (e.getSource() == this.fillQbliItem) {
      ajustarPrecio(e);
    } else if (e.getSource() == this.prependTextItem) {
      editHeaderText(e);
    } else if (e.getSource() == this.appendTextItem) {
      editFooterText(e);
    } else if (e.getSource() == this.clearPricesItem) {
      mostrarDirecciones(e);
    } else if (e.getSource() == this.priceUnpricedItem) {
      mostrarProductos(e);
    } else if (e.getSource() == this.multiplyPricesItem) {
      multiplyByFactor(e);
    } else if (e.getSource() == this.addFromEntryVoucherItem) {
      importEntryVoucher(e);
    } else if (e.getSource() == this.addFromTransferVoucherItem) {
      moverLineaAbajo(e);
    } else if (e.getSource() == this.addFromPurchaseInvoiceItem) {
      importPurchase(e);
    } else if (e.getSource() == this.loadDetailsFromFileItem) {
      ajustarCantidad(e);
    } else if (e.getSource() == this.moveDownItem) {
      mostrarDespachos(e);
    } else if (e.getSource() == this.moveUpItem) {
      mostrarCuentas(e);
    }
  }

  @Override
  public void componentHidden(ComponentEvent e) {
  }

  /**
   * Only moves of the dialog itself reach onMoved; moves of any other component this listener is
   * attached to are ignored.
   */
  @Override
  public void componentMoved(ComponentEvent e) {
    if (e.getSource() == this) {
      onMoved(e);
    }
  }

  @Override
  public void componentResized(ComponentEvent e) {
  }

  @Override
  public void componentShown(ComponentEvent e) {
  }

  /**
   * Swing fires an ItemEvent both when a check box or radio button becomes selected and when it
   * becomes deselected, so each handler is called for both directions and must read
   * e.getStateChange() if the direction matters.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == invoicedSaleRadio) {
      alternarPanelOpcional(e);
    } else if (e.getSource() == pricesWithVatCheck) {
      cambiarIncluirImpuesto(e);
    } else if (e.getSource() == dispatchToCheck) {
      cambiarModoDespacho(e);
    } else if (e.getSource() == payTermCheck) {
      enfocarCodigo(e);
    }
  }

  /**
   * keyPressed, unlike keyTyped, also reports keys that produce no character, such as arrows,
   * Enter or function keys, so both handlers can react to those.
   */
  @Override
  public void keyPressed(KeyEvent e) {
    if (e.getSource() == commentField) {
      buscarPorTecla(e);
    } else if (e.getSource() == detailsTable) {
      buscarNotaTecla(e);
    }
  }

  @Override
  public void keyReleased(KeyEvent e) {
  }

  @Override
  public void keyTyped(KeyEvent e) {
  }

  /**
   * A click is reported only after press and release at the same spot; a press that turns into a
   * drag never reaches these handlers.
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.getSource() == totalsPanel) {
      mostrarMenu(e);
    } else if (e.getSource() == reloadCreditLabel) {
      editarDireccion(e);
    } else if (e.getSource() == detailTabs) {
      mostrarPopup(e);
    } else if (e.getSource() == detailsTable) {
      editarLinea(e);
    } else if (e.getSource() == connectionLostLabel) {
      abrirDetalle(e);
    }

  }

  @Override
  public void mouseEntered(MouseEvent e) {  }

  @Override
  public void mouseExited(MouseEvent e) {  }

  /**
   * These two sources are handled when the button goes down, not on a completed click, so the
   * handler runs even if the mouse is released elsewhere.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    if (e.getSource() == dispatchDocumentButton) {
      mostrarMenuContextual(e);
    } else if (e.getSource() == moreAddOptionsButton) {
      editarComuna(e);
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {  }

  @Override
  public void mouseDragged(MouseEvent e) {  }

  /**
   * Called for every pointer motion over the table, so mostrarAyuda runs many times per second
   * while the mouse moves and should stay cheap.
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    if (e.getSource() == this.detailsTable) {
      mostrarAyuda(e);
    }
  }

  @Override
  public void windowActivated(WindowEvent e) {  }

  @Override
  public void windowClosed(WindowEvent e) {  }

  /**
   * windowClosing reports the user's request to close the dialog; closing it from code with
   * dispose() does not fire this event, so onWindowClose is skipped on that path.
   */
  @Override
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == this) {
      onWindowClose(e);
    }
  }

  @Override
  public void windowDeactivated(WindowEvent e) {  }

  @Override
  public void windowDeiconified(WindowEvent e) {  }

  @Override
  public void windowIconified(WindowEvent e) {  }

  @Override
  public void windowOpened(WindowEvent e) {  }

  /**
   * The boolean from cargarNotasSeleccionadas is ignored here; that method already shows any error
   * message.
   */
  private void cerrarBusqueda(ActionEvent e) {
    cargarNotasSeleccionadas();
  }

  /**
   * Returns false without calling limpiarSeleccion when the user picks no notes, so the current
   * state is left as it was. Otherwise it calls limpiarSeleccion first and then adds the chosen
   * notes in the order the selector returned them.
   */
  private boolean cargarNotasSeleccionadas() {
    Vector vp = new SaleNoteDialog(this, true, true).selectNotes();//Dialogo
    if (vp.size() == 0) {
      return false;
    }
    limpiarSeleccion();
    for (int i = 0; i < vp.size(); i++) {
      facturacion.ent.DocumentKey dk = (facturacion.ent.DocumentKey) vp.get(i);
      // -1 marks that no note has been applied yet. After the first note succeeds, applySaleNote
      // has appended it to details, so each later key is checked against that first note's
      // branchId.
      int branchId = -1;
      if (details.size() > 0) {
        branchId = ((facturacion.ent.Documento) details.get(0)).clientId;
      }
      // The first failure stops the loop: the remaining keys are never tried, limpiarSeleccion and
      // mostrarResumen are called, and false is returned. Example: with three keys whose second
      // note has another branch, the first is applied with branchId -1, the second fails the
      // branch comparison, and the third is never fetched.
      if (!addSaleNote(dk.number, dk.type, true, branchId)) {
        limpiarSeleccion();
        mostrarResumen();
        return false;
      }
    }
    return true;
  }

  /**
   * Fetches one note with its lines and checks it before handing it to applySaleNote. branchId -1
   * means it is the first note of the load; any other value requires details to be non-empty,
   * which the caller ensures.
   */
  private boolean addSaleNote(long id, int control, boolean isFinal, int branchId) {
    facturacion.ent.SaleNoteResult r = null;
    // Any exception from the lookup is shown to the user and turns into false, the same as every
    // other rejection here.
    try {
      r = facturacion.app.AppContext.documentService.findSaleNote(facturacion.app.AppContext.session, id, control, branchId);
    } catch (Exception e) {
      UtilI.mostrarError(this, e);
      return false;
    }
    // A missing result and a result without a note are both reported as a note that does not
    // exist.
    if (r == null || r.note == null) {
      UtilI.mostrarMensaje((Window) this, "NO EXISTE Nota de Venta N°" + id);
      return false;
    }
    facturacion.ent.Documento s = r.note;
    // A note with status 1 is refused with the annulled message before any comuna or branch check.
    if (s.status == 1) {
      UtilI.mostrarMensaje((Window) this, "La nota de venta " + id + " está ANULADA");
      return false;
    }
    // Only notes with at least one line are checked. Such a note is refused when its client has
    // comunaId 0, or when its dispatch address has a non-empty comuna name but comunaCode 0. An
    // empty comuna name with code 0 passes.
    if (s.lines.size() > 0
            && (s.direccionFacturacion.codigoComuna == 0 || (s.despacho.comuna.length() > 0 && s.despacho.codigoComuna == 0))) {
      UtilI.mostrarMensaje((Window) this, "La Nota de Venta " + s.number + " tiene Comuna de Facturación o Despacho indeterminadas.\n"
              + "Favor asignar desde listado de notas de venta, vista para reasignación de comunas.");
      return false;
    }
    // Runs only for the second and later notes of the same load. The note's type is changed to
    // match the first note before the branch comparison runs.
    if (branchId != -1) {
      // Alinea el tipo de la nota con el de la primera nota cargada
      if (((facturacion.ent.Documento) details.get(0)).type == 0 && r.note.type == 1) {
        // Type 0 on the first note with type 1 here calls setCash; type 1 first with type 0 here
        // calls setCredit; equal types are left unchanged.
        r.note.setCash();
      } else if (((facturacion.ent.Documento) details.get(0)).type == 1 && r.note.type == 0) {
        r.note.setCredit();
      }
      // Every note in one load must carry the same branchId as the first one; a mismatch stops
      // this note and, through the caller, the whole load.
      if (branchId != r.note.clientId) {
        UtilI.mostrarMensaje((Window) this, "El Cliente NO ES EL MISMO en todas las indicadas.");
        return false;
      }
    }
    if (!applySaleNote(r.note, r.lines, isFinal)) {
      return false;
    }
    return true;
  }

  /**
   * Copies one validated note into the dialog and the document. The steps follow a fixed order:
   * date check, optional line choice, exchange rate, client lookup, header fields, lines, dispatch
   * text, bookkeeping, then seller. Each early return leaves whatever the earlier steps already
   * changed in place.
   */
  private boolean applySaleNote(facturacion.ent.Documento s, Vector vp, boolean isFinal) {
    reutil.DateValue today;
    try {
      // The reference date comes from DocumentService rather than the local clock, so the
      // comparison below uses the date that service returns.
      today = facturacion.app.AppContext.documentService.getToday(facturacion.app.AppContext.session);
    } catch (Exception e) {
      UtilI.mostrarError(this, e);
      return false;
    }
    // The note is refused only when its date differs from that date and hasPermission(7004)
    // returns true; a note with that same date always passes this check.
    if (s.date.compareTo(today) != 0 && reutil.Permisos.hasPermission(7004)) {
      UtilI.mostrarMensaje((Window) this, "La Nota de Venta tiene fecha " + s.date + " (no es de hoy)\n\n"
              + "No tiene permiso para facturar Nota de Venta que no sea de hoy.");
      return false;
    }
    // For a final load the user picks which lines to take. A null choice counts as a cancel and
    // returns false; otherwise vp is replaced by the chosen subset, and only that subset is used
    // below.
    if (isFinal) {
      DetailSelectDialog dv = new DetailSelectDialog(this, true, s, vp);
      if (dv.getChosen() == null) {
        return false;
      }
      vp = dv.getChosen();
    }

    // Notes in a foreign currency need a rate. The rate fetched from PrintConfigDao is offered as
    // the default answer, and a null answer means the user cancelled.
    if (s.currency != reutil.Util.MONEDA_LOCAL) {
      try {
        BigDecimal tipoCambio = AppContext.PrintConfigDao.getExchangeRate(AppContext.session, new reutil.DateValue(), s.currency);
        Object mensaje = "Tipo de Cambio para N.V. N°" + s.number + "? (doc. está en " + reutil.Util.nombreMoneda(s.currency) + ")";
        tipoCambio = UtilI.pedirDecimal((Window) this, (String) mensaje, (Object) tipoCambio,
                0L, false, 2);
        if (tipoCambio == null) {
          return false;
        }

        // Aplica el tipo de cambio al documento y a sus líneas
        s.setExchangeRate(tipoCambio);
        // The rate is applied to the header and to every line in vp, including lines that the
        // pendingFlag filter later leaves out of the document.
        facturacion.ent.LineItem.applyRate(vp, tipoCambio);
      } catch (Exception e) {
        UtilI.mostrarError(this, e);
        return false;
      }
    }

    // Only notes with branchId above 1 trigger the client lookup. Notes with branchId 0 or 1 keep
    // whatever client the dialog already shows.
    if (s.clientId > 1) {
      buscarPorNumero(s.clientId);
      // An empty rutField after buscarPorNumero is taken to mean that the lookup found nothing,
      // and the note is refused.
      if (rutField.getText().length() == 0) {
        return false;
      }
      try {
        cabecera.branches = facturacion.app.AppContext.documentService.getBranches(facturacion.app.AppContext.session, s.clientId);
      } catch (Exception e) {
        UtilI.mostrarError(this, e);
        return false;
      }
      boolean encontrado = false;
      // A linear search finds the branch whose id equals the note client's id. The first match
      // wins, and clienteActual becomes null when none matches; cargarDatosReferencia runs in both
      // cases.
      for (int i = 0; i < cabecera.branches.size(); i++) {
        reutil.Branch r = (reutil.Branch) cabecera.branches.get(i);
        if (r.id == s.branchId) {
          clienteActual = r;
          encontrado = true;
          break;
        }
      }
      if (!encontrado) {
        clienteActual = null;
      }
      cargarDatosReferencia();
    }

    facturacion.ent.Documento v = s;
    // The note's type becomes the document's pricesIncludeVat value, and the check box is selected only
    // for value 1. If this changes its state, Swing fires an ItemEvent to the box's item
    // listeners.
    document.pricesIncludeVat = v.type;
    this.pricesWithVatCheck.setSelected(document.pricesIncludeVat == 1);
    // Payment terms and cashier are copied into fresh objects and passed together to setPayment.
    // The contact shown in payTermField comes from that copy.
    facturacion.ent.ExemptTerm p = new facturacion.ent.ExemptTerm();
    p.description = v.paymentTerms;
    p.days = v.paymentDays;
    p.code = v.paymentCode;
    p.id = v.paymentTermId;
    facturacion.ent.Cashier2 o = new facturacion.ent.Cashier2();
    o.id = v.cashierId;
        document.setTerm(p, o);
    payTermField.setText(p.description);
    // Shipping data is overwritten only when the note has a guide name. When several notes are
    // loaded, a later note without a guide keeps the earlier note's shipping name and id.
    if (v.purchaseOrder.length() > 0) {
      document.purchaseOrder = v.purchaseOrder;
      document.purchaseOrderDate = v.purchaseOrderDate;
      purchaseOrderField.setText(document.purchaseOrder);
      orderDateField.setText("" + document.purchaseOrderDate);
    }

    // Remarks are overwritten by every note, so after a multi-note load the field shows the last
    // note's remarks.
    claimNumberField.setText(v.claimNumber);

    // Unchecked conversion from the raw Vector. Lines whose pendingFlag is non-zero are skipped
    // and never added to the document.
    Vector<facturacion.ent.LineItem> vq = vp;
    for (facturacion.ent.LineItem l : vq) {
      if (l.pendingFlag != 0) {
        continue;
      }
      this.document.addLine(l);
    }

    // After the lines are added, the document's detail list is passed to rebuildLines together
    // with the lines built by the note itself.
    facturacion.ent.LineItem.applyAdjustments(this.document, this.document.details, s.getAdjustments());

    // Only one of these branches runs, in this order. An electronic stock document gets built
    // observations; otherwise an address text checks dispatchToCheck, opens the dispatch place
    // with the note's comuna name and codes, and fills dispatchToField. If there is no address text,
    // a contact text checks the box and fills the field.
    if (facturacion.app.AppContext.isElectronicEnabled() && s.isStockDocument()) {
      buildDispatchText(s);
    } else if (s.despacho.address.length() != 0) {
      this.dispatchToCheck.setSelected(true);
      try {
        DocumentOpener.openDocument(document.transport, s.despacho.comuna, s.despacho.codigoComuna);
      } catch (Exception e) {
        UtilI.mostrarError(this, e);
        return false;
      }
      dispatchToField.setText(s.despacho.address);
    } else if (s.shipTo.length() != 0) {
      this.dispatchToCheck.setSelected(true);
      dispatchToField.setText(s.shipTo);
    }
    // The note is appended to details and its key to referencedKeys only after the dispatch step. An
    // earlier return therefore leaves the note out of details, so it cannot become the reference
    // for later notes.
    actualizarDetalle();
    refreshSummary();
    details.add(s);
    document.referencedKeys.add(s.getKey());

    // The seller is fetched and passed to setDestination only when it differs from the document's
    // current seller. A failure here returns false after the note has already been recorded in
    // details.
    if (this.document.sellerId != s.sellerId) {
      facturacion.ent.Seller sel = null;
      try {
        sel = AppContext.PrintConfigDao.getSeller(AppContext.session, s.sellerId);
      } catch (Exception e) {
        UtilI.mostrarError(this, e);
        return false;
      }
      setDestination(sel);
    }

    mostrarResumen();
    return true;
  }

//------------------------------------------------------------------------------
  private void buildDispatchText(facturacion.ent.Documento v) {
    // Observations start with "//", and each present part appends "LABEL: value//"; the trailing
    // two characters are then cut off. Example: with a liquidator and remarks set, "//LIQ:
    // name//SIN: text//" becomes "//LIQ: name//SIN: text". With no parts present, "//" becomes an
    // empty string.
    document.observations = "//";
    try {
      // A liquidatorId of 0 means there is no liquidator, so no name lookup is made and no LIQ
      // part is added.
      if (v.adjusterId != 0) {
        document.observations += "LIQ: " + AppContext.documentService.getAdjusterName(AppContext.session, v.adjusterId) + "//";
      }
      if (v.claimNumber.length() != 0) {
        document.observations += "SIN: " + v.claimNumber + "//";
      }
      if (v.patientText.length() != 0) {
        document.observations += "PAT: " + v.patientText + "//";
      }
      // A destination adds two parts, its name and its address followed by the comuna name looked
      // up by the address's comunaId.
      if (v.destinationId != 0) {
        facturacion.ent.DeliveryPlace d = AppContext.documentService.getDeliveryPlace(AppContext.session, v.destinationId);
        document.observations += "DES: " + d.name + "//";
        document.observations += "DIR: " + d.address + ", "
                + AppContext.documentService.getComunaName(AppContext.session, d.communeId) + "//";
      }
    } catch (Exception e) {
      // When a lookup fails, the method returns before the final trim, so observations keeps the
      // parts built so far with their trailing "//".
      UtilI.mostrarError(this, e);
      return;
    }
    // Quita el último separador "//"
    document.observations = document.observations.substring(0, document.observations.length() - 2);
  }


	/**
	 * Builds the document from an existing quote: it asks for the quote number, rejects annulled,
	 * rejected and not-billable quotes, and asks for confirmation on an invoiced one. It then
	 * loads the quote's client and copies the markup, term, lines, branch, purchase order and
	 * seller.
	 */
	private void anularNota(ActionEvent e)
	{
		String acc = UtilI.inputText(this,
			"N\u00famero de Cotizaci\u00f3n");
		if (acc == null)
			return;

		if (!NumberValidator.isIntInRange(acc, 1, Integer.MAX_VALUE))
		{
			UtilI.showMessage(this, "Ingrese un n\u00famero v\u00e1lido");
			return;
		}
		int nota = Integer.parseInt(acc);
		DetailSelection anul;
		// The quote is looked up as a long, with the COTIZACION type.
		try { anul = AppContext.documentService.getQuote(AppContext.session, (long) nota, TipoDocumento.COTIZACION); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		if (anul == null)
		{
			UtilI.showMessage(this, "NO EXISTE la cotizaci\u00f3n N\u00b0" + nota);
			return;
		}
		if (anul.annulled == 1)
		{
			UtilI.showMessage(this, "La cotizaci\u00f3n " + nota + " est\u00e1 ANULADA");
			return;
		}
		// An already invoiced quote is still accepted if the user confirms, unlike rejected or
		// not-billable quotes, which always stop here.
		if (anul.status == DetailSelection.INVOICED && !UtilI.confirm(this, "La cotizaci\u00f3n " + nota + " est\u00e1 marcada como ya FACTURADA(o despachada).\n" + "Desea a\u00fan as\u00ed continuar?"))
			return;
		if (anul.status == DetailSelection.REJECTED)
		{
			UtilI.showMessage(this, "La cotizaci\u00f3n " + nota + " est\u00e1 registrada como RECHAZADA");
			return;
		}
		if (anul.status == DetailSelection.NOT_BILLABLE)
		{
			UtilI.showMessage(this, "La cotizaci\u00f3n " + nota + " est\u00e1 registrada como NO FACTURABLE");
			return;
		}
		// The selection is cleared and the quote's client loaded before anything is copied, so the
		// lines land on a document for that client.
		limpiarSeleccion();
		buscarPorNumero(anul.clientId);
		// An empty RUT means the client did not load, so the method stops before changing
		// cotizacionActual or the document.
		if (rutField.getText().length() == 0)
			return;
		cotizacionActual = anul;

		document.pricesIncludeVat = anul.pricesIncludeVat;
		pricesWithVatCheck.setSelected(document.pricesIncludeVat == 1);
		// The term and cashier are rebuilt from the flat fields stored on the quote, because
		// setTerm takes both objects together.
		ExemptTerm recargo = new ExemptTerm();
		recargo.description = anul.termDescription;
		recargo.days = anul.termDays;
		recargo.installments = anul.termInstallments;
		recargo.interval = anul.termInterval;
		Cashier2 cas = new Cashier2();
		cas.id = anul.cashierId;
				document.setTerm(recargo, cas);
		payTermField.setText(recargo.description);

		for (LineItem d : (Vector<LineItem>) anul.items())
		{
			// Only lines of kind 0 are copied; other kinds, such as the initial and final text
			// lines (10 and 11 in editarLinea), are skipped.
			if (d.kind != 0)
				continue;
			// A nonzero quoted price overrides the line price. For example, quotedPrice 1500
			// replaces the price, while quotedPrice 0 keeps the product's own price.
			if (d.quotedPrice.compareTo(BigDecimal.ZERO) != 0)
				d.unitPrice = d.quotedPrice;
			document.addLine(d);
		}
		LineItem.applyAdjustments(document, document.details, anul.getAdjustments());
		// A positive branch id is matched by id against the client's freshly loaded branches.
		// Otherwise mostrarCliente matches the quote's address text instead.
		if (anul.branch.id > 0)
		{
			boolean ds = false;
			try { cabecera.branches = AppContext.documentService.getBranches(AppContext.session, anul.clientId); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			for (int x = 0; x < cabecera.branches.size(); x++)
			{
				Branch ct = (Branch) cabecera.branches.elementAt(x);
				if (ct.id == anul.branch.id)
				{
					clienteActual = ct;
					ds = true;
					break;
				}
			}
			// No branch with that id means the client's own address is shown.
			if (!ds)
				clienteActual = null;
			cargarDatosReferencia();
		}
		else
		try { mostrarCliente(anul); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		// List prices are refreshed only after the lines have been copied, because
		// actualizarDetalle reads the document's current lines.
		actualizarDetalle();
		refreshSummary();
		document.purchaseOrder = anul.purchaseOrder;
		document.purchaseOrderDate = anul.purchaseOrderDate;
		purchaseOrderField.setText(document.purchaseOrder);
		if (document.purchaseOrderDate != null)
			orderDateField.setText(document.purchaseOrderDate + "");
		// The seller is reloaded and applied only when it differs from the document's current
		// seller.
		if (document.sellerId != anul.sellerId)
		{
			Seller cp;
			try { cp = AppContext.PrintConfigDao.getSeller(AppContext.session, anul.sellerId); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			setDestination(cp);
		}
		mostrarResumen();
	}

	/**
	 * Refreshes the list price of every product line from the database, then recalculates the
	 * invoice and totals. Prices are assigned by position, so getPrices must return one price per
	 * key, in the same order as the lines from getLines(0, false).
	 */
	private void actualizarDetalle()
	{
		Invoice2 invoice = document.getDocumento();
		java.util.Vector<java.math.BigDecimal> pu;
		java.util.Vector des = invoice.getProductKeys(0, false);
		try { pu = AppContext.PrintConfigDao.getPrices(AppContext.session, des); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		java.util.Vector<LineItem> deList = invoice.getLines(0, false);
		for (int x = 0; x < deList.size(); x++)
		{
			LineItem dTmp = deList.get(x);
			dTmp.listPrice = pu.elementAt(x);
		}
		invoice.recalculate();
		calcularTotales();
	}


	private void mostrarMenuContextual(MouseEvent e)
	{
		documentPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}




	private void agregarNota(ActionEvent e)
	{
		imprimirDocumento();
	}



	/**
	 * Picks the address for a quote whose branch id is not positive. If the fields already show
	 * that address and commune, nothing changes. If it equals the client's main address,
	 * clienteActual is cleared. Otherwise each branch is compared, resolving its commune name one
	 * lookup at a time. If nothing matches, clienteActual and the fields stay as they were. Lookup
	 * errors propagate to anularNota, which shows them.
	 */
	private void mostrarCliente(DetailSelection anul) throws Exception
	{
		if (anul.branch.address.compareTo(addressField.getText()) == 0
		&& anul.branch.commune.compareTo(communeField.getText()) == 0)
			return;
		String com = AppContext.documentService.getCommuneName(AppContext.session, cabecera.comunaId);
		if (anul.branch.address.compareTo(cabecera.address) == 0
		&& anul.branch.commune.compareTo(com) == 0)
		{
			clienteActual = null;
			cargarDatosReferencia();
			return;
		}
		java.util.Vector dcc;
		dcc = AppContext.documentService.getBranches(AppContext.session, anul.clientId);
		for (int z = 0; z < dcc.size(); z++)
		{
			Branch chg = (Branch) dcc.elementAt(z);
			com = AppContext.documentService.getCommuneName(AppContext.session, chg.communeId);
			if (anul.branch.address.compareTo(chg.address) == 0
			&& anul.branch.commune.compareTo(com) == 0)
			{
				clienteActual = chg;
				cargarDatosReferencia();
				return;
			}
		}
	}


	private void sincronizarEstado()
	{
		// In SII check mode, printing is allowed only if no send or document error was reported
		// and the status is at least RECEIVED, and only then is printed set.
		if (AppContext.isSiiCheckMode() && TipoDocumento.isElectronic(document.docType))
		{
			if (SendStatus.isFailed(estadoEnvio.getStatus()))
			{
				UtilI.showMessage(this, "Hubo env\u00edo o documento con problemas. No se puede imprimir.");
				return;
			}
			else
			if (estadoEnvio.getStatus() < SendStatus.received)
			{
				UtilI.showMessage(this, "El documento no es imprimible si no es al menos recibido por el SII.");
				return;
			}
			printed = true;
			return;
		}
		else
		if (TipoDocumento.isElectronic(document.docType))
		{
			if (envioSii == null)
			{
				UtilI.showWarning(this, "Favor mandar documento al SII, use bot\u00f3n de m\u00e1s arriba");
				return;
			}
			else
			if (envioSii.getState() != SendStatus.SENT)
			{
				UtilI.showMessage(this, "A\u00fan no se ha enviado archivo u ocurri\u00f3 un error.");
				return;
			}
			else
			try { envioSii.refresh(); }
			catch (Exception ex) { UtilI.showError(this, ex); }
		}
		return;
	}




	/**
	 * Prints according to document type and mode, checking in this order. First, non-electronic
	 * form-billingPanel types print one copy directly. Next, electronic documents in direct SII mode
	 * print once the SII status allows it. Other electronic documents print through envioSii after
	 * a successful send. Everything else uses the print panel or a chosen billingPanel. Every
	 * successful path except the first sets printed.
	 */
	private void imprimirDocumento()
	{
		if (!TipoDocumento.isElectronic(document.docType)
		&& TipoDocumento.usesFormPrinter(document.docType))
		{
			InvoicePrinter one = new InvoicePrinter(this, null, document.docType);
			one.setGuiaDespacho(document);
			one.setCopias(1, false);
			one.imprimir();
			return;
		}
		// In direct SII mode, a failure status always blocks printing. A status below RECEIVED
		// blocks it unless the company allows printing before reception.
		if (AppContext.isDirectSiiMode() && TipoDocumento.isElectronic(document.docType))
		{
			if (SendStatus.isFailed(estadoEnvio.getStatus()))
			{
				UtilI.showMessage(this, "Hubo env\u00edo o documento con problemas. No se puede imprimir.");
				return;
			}
			else
			if (estadoEnvio.getStatus() < SendStatus.received)
			{
				if (!company.printBeforeReceived)
				{
					UtilI.showMessage(this, "El documento no es imprimible si no es al menos recibido por el SII.");
					return;
				}
				else
				if (TipoDocumento.askPrintUnreceived == 1)
				{
					int opc = UtilI.showOptions(this,
							"El documento a\u00fan no ha sido recibido por el SII, desea imprimir de todas formas?\n\n(se seguir\u00e1 intentando, incluso si ud. cierra la ventana.\nDespu\u00e9s puede ver estados en SII->Listar Env\u00edos al SII)\n ",
								new String[] { "S\u00ed", "No", "S\u00ed, y no volver a preguntarme" }
					);
System.out.println("op=" + opc);
					// Option 1 is "No" and -1 means the dialog was closed; both cancel printing.
					if (opc == 1 || opc == -1)
						return;
					else
					if (opc == 2)
					{
						// Option 2 turns the question off both in the database and in the static
						// flag. A failed database write is ignored, so the question stays off for
						// the rest of this session anyway.
						try { AppContext.documentService.setAskPrintUnreceived(AppContext.session, 0); }
						catch (Exception ex) { }
						TipoDocumento.askPrintUnreceived = 0;
					}
				}
			}
			// The copy is printed as cedible when the document is cedible or its cedible mode is
			// CEDIBLE_ALWAYS.
			try { DocumentOpener.print(this, document.getKey(), true, document.isCedible() || document.cedibleMode == DispatchGuide.CEDIBLE_ALWAYS); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			printed = true;
			return;
		}
		else
		if (TipoDocumento.isElectronic(document.docType))
		{
			if (envioSii == null)
			{
				UtilI.showWarning(this, "Favor mandar documento al SII, use bot\u00f3n de m\u00e1s arriba");
				return;
			}
			else
			if (envioSii.getState() != SendStatus.SENT)
			{
				UtilI.showMessage(this, "A\u00fan no se ha enviado archivo u ocurri\u00f3 un error.");
				return;
			}
			else
			try { envioSii.print(); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			printed = true;
			return;
		}
		else
		if (AppContext.usesPrintPanel)
		{
			if (!TipoDocumento.usesFormPrinter(document.docType))
			if (!itemsPanel.showGuide())
				return;
		}
		else
		{
			// The type's configured billingPanel is used unless the type has no fixed billingPanel, in which
			// case the user picks one and cancelling stops printing.
			PrintOrigin pe = TipoDocumento.originFor(document.docType);
			if (!TipoDocumento.printers.hasFixedPrinter(document.docType))
			{
				PrinterPicker pp = new PrinterPicker(this, true);
				if (pp.getResult() == null)
					return;
				pe = (PrintOrigin) pp.getResult();
			}
			facturacion.ent.PrintRequest pre = new facturacion.ent.PrintRequest();
			pre.number = document.folio;
			pre.docType = document.docType;
			pre.printerId = pe.id;
			java.util.Vector lps;
			try { lps = PreviewDialogs.listPrinters(); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			// impresora local: se imprime aqu\u00ED; si no, se encola la solicitud
			if (Util.contains(pe.printerName, lps))
			{
				if (!TipoDocumento.usesFormPrinter(document.docType))
					itemsPanel.showGuideFor(pe.printerName);
			}
			else
			try { AppContext.documentService.queuePrint(AppContext.session, pre); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
		}
		printed = true;
		nextButton.requestFocus();
	}


	/**
	 * Continues only when the client passes esClienteValido, then redraws and moves focus to the
	 * currency button.
	 */
	private void guardarDocumento(ActionEvent e)
	{
		if (!esClienteValido())
			return;
 		mostrarResumen();
 		printButton.requestFocus();
 	}




	/**
	 * Renumbers the document on the server after two confirmations; the second decides whether the
	 * old folio is also annulled. The field and document.folio change only after the server call
	 * succeeds, so a failure leaves the old number shown.
	 */
	private void cambiarNumeroDocumento(ActionEvent e)
	{
		String nv = JOptionPane.showInputDialog(this, "Nuevo n\u00famero para el documento:");
		if (nv == null)
			return;
		if (!NumberValidator.isIntInRange(nv, 1, Integer.MAX_VALUE))
		{
			UtilI.showWarning(this, "Ingrese un _n\u00famero_ v\u00e1lido");
			return;
		}
		int v = Integer.parseInt(nv);
		if (!UtilI.confirm(this, "Est\u00e1 seguro de modificar el n\u00famero del documento a " + v + "?"))
			return;
		boolean b = UtilI.confirm(this, "Desea al mismo tiempo ANULAR el folio " + document.folio + "?");
		try { AppContext.documentService.cambiarNumero(AppContext.session, document.folio, document.docType, v, b, -1); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		guideNumberField.setText(v + "");
		document.folio = v;
		this.repaint();
	}

	private void buscarCliente(ActionEvent e)
	{
		guardarDocumento(null);
	}

	/**
	 * Removes the payment term from the document, then redraws and moves focus to the code field
	 * when its panel is visible.
	 */
	private void aceptarFactura(ActionEvent e)
	{
		document.clearTerm();
		payTermField.setText("");
		payTermCheck.setSelected(true);
		mostrarResumen();
		if (codePanel.isVisible())
			codeField.requestFocus();
	}


	/**
	 * Sets the payment term chosen in the dialog, together with the cashier loaded by the term's
	 * code.
	 */
	private void actualizarTotales(ActionEvent e)
	{
		AddressChooser dcl = new AddressChooser(this, true);
		if (dcl.getResult() == null)
			return;
		ExemptTerm recargo = (ExemptTerm) dcl.getResult();
		Cashier2 cas;
		try { cas = AppContext.PrintConfigDao.getCashier(AppContext.session, recargo.code); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		document.setTerm(recargo, cas);
		payTermField.setText(recargo.description);
		payTermCheck.setSelected(true);
		mostrarResumen();
		if (codePanel.isVisible())
			codeField.requestFocus();
	}



	/**
	 * The selection from EmployeeSearchDialog is a Seller, which is passed to setDestination.
	 */
	private void limpiarFormulario(ActionEvent e)
	{
		EmployeeSearchDialog dlg = new EmployeeSearchDialog(this, true);
		if (dlg.getResult() == null)
			return;
		Seller ndoc = (Seller) dlg.getResult();
		setDestination(ndoc);
	}


	/**
	 * The warehouse goes to the allocator first. The document's warehouseId changes only if the
	 * allocator accepts it, so the two stay in step.
	 */
	private void agregarReferencia(ActionEvent e)
	{
		WarehouseChooserDialog tmp = new WarehouseChooserDialog(this, true);
		if (tmp.getResult() == null)
			return;
		Warehouse b = tmp.getResult();
		try { currentDialog.setBodega(b); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		document.warehouseId = b.id;
		actualizarEstado();
		mostrarResumen();
	}


	private void limpiarReferencias(ActionEvent e)
	{
		// Always removes index 0 until the allocation list is empty.
		while (currentDialog.getAllocations().size() != 0)
			currentDialog.removeItem(0);
		actualizarEstado();
		mostrarResumen();
	}






	/**
	 * The visible row is mapped to the allocator's line index, and the dialog starts from that
	 * line's quantity, with TipoDocumento.quantityDecimals decimals.
	 */
	private void cambiarCantidadDetalle(ActionEvent e)
	{
		int viRow = stockOutTable.getSelectedRow();
		int iRow = currentDialog.lineIndexOf(viRow);
		BigDecimal nvoValor = UtilI.inputDecimal((Window) this, "Cantidad", (Object) currentDialog.getLine(iRow).quantity, 0, false, TipoDocumento.quantityDecimals);
		if (nvoValor == null)
			return;
		try { currentDialog.setItemAmount(iRow, nvoValor); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		actualizarEstado();
	}


	private void confirmarPago(ActionEvent e)
	{
		int iRow = stockOutTable.getSelectedRow();
		currentDialog.removeItem(iRow);
		actualizarEstado();
		mostrarResumen();
	}





	/**
	 * The quantity is asked first and the product second; cancelling either one adds nothing.
	 */
	private void agregarProductoDetalle(ActionEvent e)
	{
		BigDecimal dto = UtilI.inputDecimal(this, "Cantidad", "1", 0, false, TipoDocumento.quantityDecimals);
		if (dto == null)
			return;
		SelectorProductoDialog sn = new SelectorProductoDialog(this, true, true, -1);
		if (sn.getProduct() == null)
			return;
		Product3 prdct = sn.getProduct();
		try { currentDialog.addItem(dto, prdct); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		actualizarEstado();
	}


	/**
	*  Actualiza la tabla de asignaci\u00F3n de stock.
	*/
	private void actualizarEstado()
	{
		if (currentDialog == null)
			return;
		Table tmp = currentDialog.toTable();
		// Column widths for the four allocation columns.
		int anchoColumnas[] = { 14, 50, 20, 16 };
		UtilI.fillTable(stockOutTable, anchoColumnas, tmp);
		// The insufficient-stock warning shows whenever any allocation is still unassigned.
		insufficientStockLabel.setVisible(currentDialog.getUnassignedAllocations().size() != 0);
	}




	/**
	 * Fills stockLevelsTable with the stock behind the selected allocation row, then redraws.
	 */
	final void refrescarTablaSecundaria()
	{
		int tableRow = stockOutTable.getSelectedRow();
		Table tmp;
		try { tmp = currentDialog.toStockTable(tableRow); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		int anchoColumnas[] = { 60, 40 };
		UtilI.fillTable(stockLevelsTable, anchoColumnas, tmp);
		mostrarResumen();
	}





	/**
	 * The markup checkbox maps to 1 or 0 on the document, followed by a full recalculation so the
	 * totals reflect it.
	 */
	private void cambiarIncluirImpuesto(ItemEvent e)
	{
		if (pricesWithVatCheck.isSelected())
			document.pricesIncludeVat = 1;
		else
			document.pricesIncludeVat = 0;
		document.recalculate();
		refreshSummary();
		mostrarResumen();
	}







	/**
	 * Chooses the primary price list; its name is shown and the include-others box is re-derived.
	 */
	private void seleccionarReferencia(ActionEvent e)
	{
		PriceListChooserDialog tmp = new PriceListChooserDialog(this, true, PriceList.GLOBAL, false);
		if (tmp.getResult() == null)
			return;
		this.destWarehouse = (PriceList) tmp.getResult();
		globalPriceListField.setText(destWarehouse.name);
		actualizarCheckboxEstado();
		mostrarResumen();
	}




	/**
	 * Checked only when the primary list includes others and the secondary list is either absent
	 * or also includes them. For example, primary 1 with no secondary is checked, while primary 1
	 * with secondary 0 is unchecked.
	 */
	private void actualizarCheckboxEstado()
	{
		quantityPricingCheck.setSelected(destWarehouse.weighting == 1
			&& (this.direccionFacturacion == null || direccionFacturacion.weighting == 1));
	}




	private void seleccionarReferenciaSecundaria(ActionEvent e)
	{
		PriceListChooserDialog tmp = new PriceListChooserDialog(this, true, PriceList.PARTIAL, false);
		if (tmp.getResult() == null)
			return;
		this.direccionFacturacion = (PriceList) tmp.getResult();
		partialPriceListField.setText(direccionFacturacion.name);
		actualizarCheckboxEstado();
		mostrarResumen();
	}





	/**
	 * Clearing the secondary list leaves only the primary list to decide the include-others box.
	 */
	private void limpiarReferenciaSecundaria(ActionEvent e)
	{
		this.direccionFacturacion = null;
		partialPriceListField.setText("");
		actualizarCheckboxEstado();
		mostrarResumen();
	}





	/**
	 * The referenced-document field is cleared both when showing and when hiding its panel, so no
	 * stale number survives a toggle.
	 */
	private void alternarPanelOpcional(ItemEvent e)
	{
		linkedDocsPanel.setVisible(invoicedSaleRadio.isSelected());
		invoiceField.setText("");
		if (invoicedSaleRadio.isSelected())
			invoiceField.requestFocus();
	}





	private void agregarCantidadProducto(ActionEvent e)
	{
		BigDecimal dto = UtilI.inputDecimal(this, "Cantidad", "1", 0, false, TipoDocumento.quantityDecimals);
		if (dto == null)
			return;
		// A text detail is added with a null first argument and the entered quantity.
		addTextDetail(null, dto);
	}





	private void agregarDesdeLista(ActionEvent e)
	{
		BigDecimal dto = UtilI.inputDecimal(this, "Cantidad", "1", 0, false, TipoDocumento.quantityDecimals);
		if (dto == null)
			return;
		Product3 tr = null;
		// tr always starts null, so the product always comes from the picker.
		if (tr == null)
		{
			SelectorProductoDialog sn = new SelectorProductoDialog(this, true);
			if (sn.getProduct() == null)
				return;
			tr = sn.getProduct();
		}
		addProductDetail(tr, dto);
	}




	/** Muestra la direcci\u00F3n del cliente, o la del contacto seleccionado si lo hay. */
	private void cargarDatosReferencia()
	{
		if (clienteActual == null)
		{
			addressField.setText(cabecera.address);
			String tmpCm;
			try { tmpCm = AppContext.documentService.getCommuneName(AppContext.session, cabecera.comunaId); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			communeField.setText(tmpCm);
			phoneField1.setText(cabecera.phone1);
			phoneField2.setText(cabecera.phone2);
			mainBranchArrowLabel.setVisible(true);
			branchArrowLabel.setVisible(false);
			defaultBillingAddressCheck.setSelected(true);
			for (int x = 0; x < cabecera.branches.size(); x++)
			{
				Branch cl = (Branch) cabecera.branches.elementAt(x);
				if (cl.preferred == 1)
				{
					defaultBillingAddressCheck.setSelected(false);
					break;
				}
			}
		}
		else
		{
			addressField.setText(clienteActual.address);
			String tmpCm;
			try { tmpCm = AppContext.documentService.getCommuneName(AppContext.session, clienteActual.communeId); }
			catch (Exception ex) { UtilI.showError(this, ex); return; }
			communeField.setText(tmpCm);
			phoneField1.setText(clienteActual.phone);
			phoneField2.setText(clienteActual.phone2);
			mainBranchArrowLabel.setVisible(false);
			branchArrowLabel.setVisible(true);
			defaultBillingAddressCheck.setSelected(clienteActual.defaultBilling == 1);
		}
		cargarTiposPago();
	}



	private void cambiarReferencia(ActionEvent e)
	{
		ContactPickerDialog cp = new ContactPickerDialog(this, true, cabecera.id);
		if (cp.getResult() == null)
			return;
		clienteActual = cp.getResult();
		// Branches are reloaded after picking a contact so later id and preferred checks see the
		// current list.
		try { cabecera.branches = AppContext.documentService.getBranches(AppContext.session, cabecera.id); }
		catch (Exception ex) { UtilI.showError(this, ex); return; }
		cargarDatosReferencia();
	}




	private void quitarReferencia(ActionEvent e)
	{
		clienteActual = null;
		cargarDatosReferencia();
	}




	/**
	 * Opens the customer editor on the current client code, then always reloads that client,
	 * whatever was done in the dialog.
	 */
	private void abrirSelectorCliente(ActionEvent e)
	{
		new CustomerDialog(this, true, cabecera.id, false);
		loadClient(cabecera.id, true);
		mostrarResumen();
	}



	private void seleccionarSucursal2(ActionEvent e)
	{
		ClientChooser ldb = new ClientChooser(this, true);
		// A code of -1 means the picker was cancelled.
		if (ldb.getSelectedId() == -1)
			return;
		buscarPorNumero(ldb.getSelectedId());
		nextButton.requestFocus();
	}

	private void buscarClienteAlternativo(ActionEvent e)
	{
		CustomerDialog ldb = new CustomerDialog(this, true, -1, true);
		if (ldb.getResult() == null)
			return;
		buscarPorNumero(((Client) ldb.getResult()).id);
		nextButton.requestFocus();
	}




	/** M\u00E9todo para editar una l\u00EDnea de detalle.
	*
	*  @param e El evento que caus\u00F3 llamar a este m\u00E9todo.
	*/
	private void editarLinea(MouseEvent e)
	{
		if (e.getClickCount() != 2)
			return;
		int viRow = detailsTable.getSelectedRow();
		if (viRow == -1)
			return;
		java.util.Vector lines = document.getRows();
		LineItem de = (LineItem) lines.elementAt(viRow);
		if (de.kind == 10)
		{
			TextEditDialog dlg = new TextEditDialog(this, true, "Texto Inicial", de.description, currentIndex, false);
			if (dlg.getText() == null)
				return;
			document.openingNote = dlg.getText();
			habilitarControles();
			mostrarResumen();
			return;
		}
		else
		if (de.kind == 11)
		{
			TextEditDialog dlg = new TextEditDialog(this, true, "Texto Final", de.description, currentIndex, false);
			if (dlg.getText() == null)
				return;
			document.closingNote = dlg.getText();
			habilitarControles();
			mostrarResumen();
			return;
		}
		int iRow = document.lineIndex(viRow);
		boolean cao = invoicedSaleRadio.isSelected() && Permisos.has(7010);
		LineItemDialog dlg = new LineItemDialog(this, true, de, document, cao ? 4 : currentIndex);
		if (dlg.getResult() == null)
			return;
		de = (LineItem) dlg.getResult();
		document.setLine(de, iRow);
		refreshSummary();
		mostrarResumen();
	}



	/**
	 * Steps back once, and once more when that lands on step 3 with cuenta at 0. For example, step
	 * 4 becomes 3 and then 2, and the dialog is redrawn after each change.
	 */
	private void retrocederPaso(ActionEvent e)
	{
		step--;
		mostrarResumen();
		// con cuenta 0 el paso 3 tambi\u00E9n se retrocede
		if (step == 3 && cuenta == 0)
		{
			step--;
			mostrarResumen();
		}
	}




	/** Carga un cliente por su c\u00F3digo.
	* @param i El c\u00F3digo a buscar.
	*/
	private boolean buscarPorNumero(int i)
	{
		// Returns loadClient's result, called with false as its second argument, unlike
		// abrirSelectorCliente.
		return loadClient(i, false);
	}

    /**
     * Returns true only when a client was found, completed and shown. A failed lookup shows the
     * error and returns before any state changes, and a null result calls resetClient. When
     * esAnulacion is true, the document's seller and reference are not replaced, so they keep
     * their earlier values.
     */
    private boolean loadClient(int clientId, boolean esAnulacion) {
        facturacion.ent.PaymentSummary c;
        try {
            c = AppContext.documentService.loadClient(AppContext.session, clientId, document.docType, document.branchId);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return false;
        }
        if (c == null) {
            clearFormFields();
            return false;
        }
        // Any nationality other than 1 gets the fixed RUT before isComplete runs, so the check
        // sees that value rather than the stored one.
        if (c.client.nationality != 1) {
            c.client.rut = "55.555.555-5";
        }
        // An incomplete client gets one chance to be edited in CustomerDialog. Cancelling (null
        // result) aborts without a reset, while data still incomplete after editing resets the
        // client and aborts.
        if (!c.client.hasBillingData()) {
            UtilI.showWarning((Window)this, "El cliente indicado no tiene suficientes datos registrados.\nNO le puede faltar RUT, nombre, giro, dirección y comuna.\nPor favor complete la información a continuación.");
            CustomerDialog ceDialog = new CustomerDialog(this, true, clientId, false, true);
            if (ceDialog.getResult() == null) {
                return false;
            }
            c.client = (facturacion.ent.Client)ceDialog.getResult();
            // The edited client replaces c.client, so the fixed RUT must be applied again before
            // rechecking.
            if (c.client.nationality != 1) {
                c.client.rut = "55.555.555-5";
            }
            if (!c.client.hasBillingData()) {
                UtilI.showAlert((Window)this, "A este cliente no se le han registrado datos relevantes.\nDebe hacerse antes de emitirle guía despacho.");
                clearFormFields();
                return false;
            }
        }
        cabecera = c.client;
        clientResult = c;
        rutField.setText(cabecera.rut);
        nameField.setText(cabecera.name);
        shortNameField.setText(cabecera.giro);
        clientNotesArea.setText(Util.toText(cabecera.address));
        communeField.setText(cabecera.commune);
        document.clientId = cabecera.id;
        // clienteActual stays null when no branch has principal equal to 1; if several are marked,
        // the first one wins.
        clienteActual = null;
        for (int i = 0; i < cabecera.branches.size(); i++) {
            reutil.Branch b = (reutil.Branch)cabecera.branches.get(i);
            if (b.principal == 1) {
                clienteActual = b;
                break;
            }
        }
        cargarDatosReferencia();
        payTermField.setText("");
        claimNumberField.setText("");
        destWarehouse = c.priceList;
        direccionFacturacion = c.discountList;
        globalPriceListField.setText(destWarehouse.name);
        // The alternate field is cleared first so that a previous client's alternate list does not
        // stay visible when this client has none.
        partialPriceListField.setText("");
        if (direccionFacturacion != null) {
            partialPriceListField.setText(direccionFacturacion.name);
        }
        if (!esAnulacion) {
            setDestination(c.seller);
            claimNumberField.setText(c.reference);
        }
        mostrarResumen();
        addProductButton.requestFocus();
        cargarMonedas();
        // A credit-type summary opens a non-modal DetailDialog for this client; otherwise
        // creditDialog keeps whatever it held before.
        if (c.creditMode == facturacion.ent.TipoDocumento.CREDIT_WITH_APPROVAL) {
            creditDialog = new DetailDialog(this, false, document.docType, cabecera.id);
        }
        // lastId goes back to 0 for every newly loaded client.
        lastId = 0L;
        actualizarCheckboxEstado();
        return true;
    }

    /**
     * Rebuilds the detail table with exactly one row per document line, which is why row indices
     * elsewhere can index getRows() directly. Note lines fill only the Ítem column. Other rows
     * set only columns 0 and 1 here, and the table, lines and the tableMode flag are then handed
     * to DocumentOpener.fill.
     */
    private void habilitarControles() {
        Vector lineas = document.getRows();
        reutil.Table tvLinea = new reutil.Table();
        int itemCount = 1;
        for (int i = 0; i < lineas.size(); ++i) {
            facturacion.ent.LineItem linea = (facturacion.ent.LineItem)lineas.get(i);
            // line types 10 and 11 hold the two free-text notes of the guide
            if (linea.kind == 10) {
                tvLinea.addRow(new Object[] { "", "", "", "", document.openingNote, "", "", "" });
            } else if (linea.kind == 11) {
                tvLinea.addRow(new Object[] { "", "", "", "", document.closingNote, "", "", "" });
            } else {
                Object[] fila = new Object[8];
                String nvs = "";
                for (int x = 0; x < linea.orderRefs.size(); ++x) {
                    if (nvs.length() > 0) {
                        nvs = nvs + ",";
                    }
                    facturacion.ent.OrderRef city = (facturacion.ent.OrderRef)linea.orderRefs.get(x);
                    nvs = nvs + facturacion.ent.TipoDocumento.prefix(city.docType) + city.number + "-" + city.line;
                }
                // Only a line with no order references falls back to its note, marked "(*)"; a
                // line with references never shows its note here.
                if (linea.orderRefs.size() == 0 && linea.detail.length() > 0) {
                    nvs = "(*)" + linea.detail;
                }
                fila[1] = nvs;
                // Only numbered types consume a counter value, so item numbers stay consecutive
                // across note and unnumbered lines: the first numbered line shows "1.-", or "1 q"
                // plus the QBLI attribute when that attribute is set.
                if (facturacion.ent.Product3.isItem(linea.kind)) {
                    fila[0] = itemCount + ".-";
                    if (linea.getAttribute("QBLI") != null) {
                        fila[0] = itemCount + " q" + linea.getAttribute("QBLI");
                    }
                    ++itemCount;
                }
                tvLinea.addVectorRow(Util.toVector(fila));
            }
        }
        tvLinea.setHeaders(new String[] { " ", "Det.NV", "Cantidad", "Código", "Ítem", "Precio Unit.", "desc", "Total" });
        tvLinea.setColumnFormat(2, reutil.Table.QUANTITY);
        tvLinea.setColumnFormat(5, reutil.Table.AMOUNT);
        tvLinea.setNumericColumns(new int[] { 2, 5, 6, 7 });
        try {
            DocumentOpener.fill(detailsTable, tvLinea, lineas, company.tableMode == 1);
        } catch (Exception ex) {
            // On a fill failure the method returns before scrolling and before touching the
            // billing tab.
            UtilI.showError(this, ex);
            return;
        }
        UtilI.scrollToTop(detailsScroll);
        // The billing tab is kept only for document types that have one and are not internal. The
        // first pass calls load and later passes call update, and tab 0 turns red while
        // billingPanel reports itself invalid.
        if (facturacion.ent.TipoDocumento.isElectronic(document.docType) && !facturacion.ent.TipoDocumento.esSinProveedor(document.docType)) {
            if (!billingPanel.tieneDocumento()) {
                billingPanel.setGuiaDespacho(document);
            } else {
                billingPanel.actualizarGuia(document);
            }
            if (!billingPanel.solo1Pagina()) {
                detailTabs.setForegroundAt(0, Color.red);
            } else {
                detailTabs.setForegroundAt(0, Color.black);
            }
        }
    }

    /**
     * Number and issue date are written only when nonzero or set, so for a new document those
     * fields keep their current text. The markup checkbox is selected only when applyMarkup equals
     * 1, and refreshSummary then redraws everything else.
     */
    private void deshabilitarControles() {
        UtilI.setupWindow(this, true);
        if (document.folio != 0L) {
            guideNumberField.setText("" + document.folio);
        }
        if (document.date != null) {
            issueDateField.setText("" + document.date);
        }
        pricesWithVatCheck.setSelected(document.pricesIncludeVat == 1);
        refreshSummary();
    }

    /**
     * Totals are shown as the plain string form of each value in document.totals; margin, table
     * and currencies are then refreshed in that order.
     */
    private void refreshSummary() {
        exemptField.setText("" + document.totals.exempt);
        netField.setText("" + document.totals.net);
        vatField.setText("" + document.totals.iva);
        otherTaxField.setText("" + document.totals.specificTaxes);
        totalField.setText("" + document.totals.total);
        calcularTotales();
        habilitarControles();
        cargarMonedas();
    }

    /**
     * Shows the net total rounded to 0 decimals and the margin as a percentage with one decimal.
     * An additional tax blanks the margin and shows a marker text instead of the net total.
     */
    private void calcularTotales() {
        if (document.hasAdditionalTax()) {
            netCostField.setText("hay I.L.");
            marginLabel.setText("");
            return;
        }
        BigDecimal po = document.getNetTotal();
        BigDecimal cost = document.getCostTotal();
        // compareTo is used rather than equals so that a zero cost with any scale, such as 0.00,
        // takes the "n/a" path in mode "D".
        if (company.marginMode.equals("D") && cost.compareTo(BigDecimal.ZERO) == 0) {
            BigDecimal intPO = Util.round(po, 0);
            netCostField.setText(Util.format(intPO));
            marginLabel.setText("m: n/a");
            return;
        }
        BigDecimal margin = facturacion.ent.PriceList.margin(cost, po, company.marginMode);
        BigDecimal PO = Util.round(po, 0);
        BigDecimal pctMargin = Util.toPercent(margin, 1);
        netCostField.setText(Util.format(PO));
        marginLabel.setText("m: " + Util.format(pctMargin) + "%");
    }

    /**
     * document.moveUp returns the moved lines' new row indices. The table is rebuilt first and the
     * selection is then restored on those indices, so the highlight follows the lines.
     */
    private void guardarCambios() {
        int[] filaSeleccionada = UtilI.getSelectedRows(detailsTable);
        Vector li = document.linesAt(filaSeleccionada);
        filaSeleccionada = document.moveUp(li);
        habilitarControles();
        UtilI.selectRows(detailsTable, filaSeleccionada);
        mostrarResumen();
    }

    /**
     * Mirror of guardarCambios using moveDown; the selection again follows the moved lines.
     */
    private void cancelarCambios() {
        int[] filaSeleccionada = UtilI.getSelectedRows(detailsTable);
        Vector li = document.linesAt(filaSeleccionada);
        filaSeleccionada = document.moveDown(li);
        habilitarControles();
        UtilI.selectRows(detailsTable, filaSeleccionada);
        mostrarResumen();
    }

    private void buscarNotaTecla(KeyEvent evt) {
        // Ctrl+S and Ctrl+B move the selected lines; Delete removes the selected line
        if (evt.getKeyCode() == 83 && evt.isControlDown()) {
            guardarCambios();
        } else if (evt.getKeyCode() == 66 && evt.isControlDown()) {
            cancelarCambios();
        }
        // After the Ctrl handling, any key other than Delete ends the handler.
        if (evt.getKeyCode() != 127) {
            return;
        }
        int row = detailsTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        // The selected row indexes getRows() directly because habilitarControles builds one row
        // per line.
        facturacion.ent.LineItem linea = (facturacion.ent.LineItem)document.getRows().get(row);
        // Deleting a note row only clears the note text; the note line itself is not removed here.
        if (linea.kind == 10) {
            document.openingNote = "";
            habilitarControles();
            mostrarResumen();
            return;
        }
        if (linea.kind == 11) {
            document.closingNote = "";
            habilitarControles();
            mostrarResumen();
            return;
        }
        // An ordinary row is mapped through lineIndexAt to the index that removeLine expects.
        // Removal changes totals, so refreshSummary runs rather than only redrawing the table.
        int fuera = document.lineIndex(row);
        document.removeLine(fuera);
        refreshSummary();
    }

    private void chooseGuideNumber(ActionEvent evt) {
        reutil.DatePickerDialog dateDialog = new reutil.DatePickerDialog(this, true, document.date);
        if (dateDialog.getDate() == null) {
            return;
        }
        // Without permission 602 only today's date is accepted, and the check runs before any
        // state changes, so a rejected date leaves issueDate as it was.
        if (!reutil.Permisos.hasPermission(602) && !reutil.DateUtil.isToday(dateDialog.getDate())) {
            UtilI.showWarning((Window)this, "No tiene permiso para crear guías de otros días.");
            return;
        }
        // The day value is reloaded only when the picker reports a change; a lookup failure aborts
        // before issueDate is set.
        if (dateDialog.isChanged()) {
            try {
                document.totals.ivaRate = AppContext.PrintConfigDao.getRate(AppContext.session, dateDialog.getDate());
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                return;
            }
        }
        document.date = dateDialog.getDate();
        issueDateField.setText("" + dateDialog.getDate());
        issueDateCheck.setSelected(true);
        // Focus moves to codeField only when its panel is visible.
        if (codePanel.isVisible()) {
            codeField.requestFocus();
        }
    }

    /**
     * A null destination falls back to destination id 1 labelled "(oficina)" with an empty
     * address. Otherwise the id and address come from the destination's place, and the name from
     * its label.
     */
    private void setDestination(facturacion.ent.Destination destino) {
        if (destino != null) {
            document.destinationId = destino.place.id;
            document.deliveryPlace = destino.label;
            document.deliveryAddress = destino.place.address;
            dispatchToField.setText(destino.place.name);
        } else {
            document.destinationId = 1;
            document.deliveryPlace = "(oficina)";
            document.deliveryAddress = "";
            dispatchToField.setText("(oficina)");
        }
    }

    /**
     * The seller chosen, or the one a client, sale note or quote brings, becomes the guide's seller
     * and is shown in the seller field.
     */
    private void setDestination(facturacion.ent.Seller vendedor) {
        if (vendedor == null) {
            return;
        }
        document.setSeller(vendedor);
        sellerField.setText(vendedor.name);
    }

    /**
     * Delegates to mostrarMensajeError, which calls advanceStep(false, false).
     */
    private void abrirListado(ActionEvent evt) {
        mostrarMensajeError();
    }

    /**
     * Returns exactly what TipoDocumento.canEmit answers for the current document type.
     */
    private boolean isEmissionAllowed() {
        if (facturacion.ent.TipoDocumento.numbersAutomatically(AppContext.session, document.docType)) {
            return true;
        }
        return false;
    }

    private void mostrarMensajeError() {
        advanceStep(false, false);
    }

    /**
     * Rebuilds the guide's references, saves the guide, and returns true on success or false after
     * showing a message. Electronic types return from inside the first branch. Other types fall
     * through to the manual folio path below.
     */
    private boolean esClienteValido() {

        // Clearing first means repeated save attempts rebuild the list instead of appending
        // duplicate references.
        document.referencedKeys.clear();
        // The current selection takes precedence: when it and details are both present, only the
        // selection's reference is added.
        if (cotizacionActual != null) {
            document.referencedKeys.add(cotizacionActual.getKey());
        } else if (details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                document.referencedKeys.add(((Documento) details.get(i)).getKey());
            }
        }
        // Any text in invoiceField adds the key of the invoice the guide dispatches (chosen with the
        // invoice picker) as a reference; the typed text itself is not read.
        if (invoiceField.getText().length() != 0) {
            DocumentKey dr = cotizacionAnulada.copy();
            document.referencedKeys.add(dr);
        }

        if (TipoDocumento.isElectronic(document.docType)) {

            // The panel needs the current document before isSinglePage can be asked.
            billingPanel.setGuiaDespacho(document);
            // Types that allow several pages skip this check. For other types, a guide whose
            // details overflow one page is rejected before any server call.
            if (!TipoDocumento.allowsSeveralPages(document.docType)
                    && !billingPanel.solo1Pagina()) {
                UtilI.mostrarMensaje(this, "El documento electrónico no puede ocupar más de una página. Por favor incluya menos detalles.");
                return false;
            }

            // Uses the same allocation rule as the manual path: only cuenta 1 sends the
            // allocator's list.
            Vector alloc = cuenta == 1 ? currentDialog.getAllocations() : new Vector();

            // el folio de la guía electrónica lo asigna el servidor
            document.folio = 0;
            // The timestamp is set once and kept on retries, so saving the same guide a second
            // time sends the same value.
            if (document.securityTimestamp == 0) {
                document.securityTimestamp = Util.timestamp();
            }

            DocumentResult result;
            try {
                result = AppContext.documentService.saveGuide(AppContext.session, document, alloc);
            } catch (Exception e) {
                // A RemoteException sets the block flag. A message starting with YA EXISTE clears
                // the flag again, even after a RemoteException, because both checks run in this
                // order.
                if (e instanceof RemoteException) {
                    bloqueado2 = true;
                    mostrarResumen();
                }
                if (e.getMessage() != null) {
                    if (e.getMessage().startsWith("YA EXISTE")) {
                        bloqueado2 = false;
                        mostrarResumen();
                    }
                }
                reutil.UtilI.mostrarError(this, e);
                return false;
            }
            // Reached only on success, so the block flag is cleared.
            bloqueado2 = false;

            // Copies the server-assigned folio, codes, id, electronic send state and notes back
            // into the guide, so the summary and the sender see them.
            document.folio = result.number;
            document.serverCode = result.stampCode;
            document.serverKey = result.documentKey;
            document.id = result.id;

            document.trackId = result.trackId;
            document.sendStatus = result.sendStatus;
            document.dteId = result.transactionId;

            document.references = result.references;

            // The label is reset first, so mail text from a previous guide does not remain when
            // this type is not mailed.
            sentToClientLabel.setText("");
            sentToClientLabel.setToolTipText("");

            if (TipoDocumento.isElectronicFor(AppContext.session, document.docType)) {
                // With an e-mail address, the tooltip names it and the label text depends on
                // electronicCount. Without an address, a label text is set only when
                // electronicCount is above 0.
                if (result.pdfEmail.length() > 0) {

                    sentToClientLabel.setToolTipText("pdf a e-mail "
                            + result.pdfEmail);
                    if (result.xmlRecipients > 0) {
                        sentToClientLabel.setText("también se enviará PDF y XML a cliente electrónico");
                    } else {
                        sentToClientLabel.setText("también luego se enviará PDF a cliente");
                    }
                } else if (result.xmlRecipients > 0) {
                    sentToClientLabel.setText("también se enviará DTE(xml) a cliente electrónico");
                }
            }

            // After an electronic save, guideNumberField shows the server folio; on the manual
            // path, this field is the source of the folio instead.
            guideNumberField.setText("" + document.folio);
            finished = true;

            if (TipoDocumento.isElectronic(document.docType)) {
                billingPanel.reiniciar();
            }

            mostrarResumen();
            if (TipoDocumento.isElectronicFor(AppContext.session, document.docType)) {

                // The indeterminate bar is made visible before the sender starts. The sender is
                // given the dte id, the document key and the bar.
                barraProgreso.setVisible(true);
                barraProgreso.setIndeterminate(true);

                estadoEnvio = new DocumentSender(document.dteId, document.getKey(),
                        barraProgreso);
                mostrarResumen();
                // The sender runs on its own thread, so the save returns without waiting for the
                // mailing to finish.
                Thread p = new Thread(estadoEnvio);
                p.start();
            } else {
                mostrarResumen();
            }

            return true;
        }

        // Manual path: the typed folio is cleaned and must pass NumberValidator.isIntInRange
        // within 1 and Integer.MAX_VALUE before it is parsed.
        guideNumberField.setText(Util.limpiar(guideNumberField.getText()));
        if (!reutil.NumberValidator.isIntInRange(guideNumberField.getText(), 1, Integer.MAX_VALUE)) {
            UtilI.mostrarMensaje(this, "Ingrese un número válido para la guía");
            return false;
        }
        document.folio = Integer.parseInt(guideNumberField.getText());

        try {

            DocumentResult result;

            // Unlike the electronic path, only the server code, key and id are copied back; the
            // folio stays the one that was typed.
            if (cuenta == 1) {
                result = AppContext.documentService.saveGuide(AppContext.session, document, currentDialog.getAllocations());
            } else {
                result = AppContext.documentService.saveGuide(AppContext.session, document, new Vector());
            }

            bloqueado2 = false;
            document.serverCode = result.stampCode;
            document.serverKey = result.documentKey;
            document.id = result.id;

        } catch (Exception e) {
            // Failures are handled the same way as on the electronic path: the block flag is set
            // on RemoteException and cleared for a YA EXISTE message.
            if (e instanceof RemoteException) {
                bloqueado2 = true;
                mostrarResumen();
            }
            if (e.getMessage() != null) {
                if (e.getMessage().startsWith("YA EXISTE")) {
                    bloqueado2 = false;
                    mostrarResumen();
                }
            }
            reutil.UtilI.mostrarError(this, e);

            return false;
        }

        finished = true;

        // Linking runs after finished is set. A failure here still returns true and only warns
        // that the guide was saved without the dispatch order link.
        try {
            if (customer != null) {
                AppContext.PrintConfigDao.linkDispatchOrder(AppContext.session, customer.number,
                        document.id);
            }

        } catch (Exception e) {
            reutil.UtilI.mostrarMensaje(this, "La guía se guardó pero no se pudo relacionar con Orden de Despacho N°" + customer.number + ".\n\n" + e.getMessage());
        }

        return true;
    }

    /**
     * Returns true when something blocks the save, and false when every line was allocated. A
     * block is either missing stock or a failed product name lookup. The message lists at most 10
     * lines: with 12 missing, entries 0 to 9 are listed and then a line with ... is appended.
     */
    private boolean esPagoValido() {

        Vector faltantes = currentDialog.getUnassignedAllocations();
        if (faltantes.size() == 0) {
            return false;
        }

        String falta = "Lo siguiente no se encuentra en stock:\n";
        for (int i = 0; i < faltantes.size() && i < 10; i++) {
            String name = "";
            facturacion.ent.StockAllocation alloc = (facturacion.ent.StockAllocation) faltantes.get(i);
            try {
                name = AppContext.PrintConfigDao.getProductName(AppContext.session, alloc.productId);
            } catch (Exception e) {
                // A failed lookup shows the error and reports a block without showing the stock
                // message.
                reutil.UtilI.mostrarError(this, e);
                return true;
            }
            // Long names are cut: a 60-character name keeps its first 49 characters plus ...,
            // which gives 52 characters in all.
            if (name.length() > 50) {
                name = name.substring(0, 49) + "...";
            }

            falta += "Faltan " + reutil.Util.formatear(alloc.quantity, 0) + " "
                    + name + "\n";
        }
        if (faltantes.size() > 10) {
            falta += "...\n";
        }

        reutil.UtilI.mostrarMensaje(this, falta);
        return true;
    }

    /**
     * Captures mainPanel as an image before hiding the tabs and the navigation panel, and passes
     * that capture to the overlay. The overlay is built only while monedaActual is null, and it is
     * added to cover the panel's full width and height.
     */
    private void reiniciarFormulario() {
        BufferedImage desktopImage = reutil.UtilI.capturar(mainPanel, null);
        mainTabs.setVisible(false);
        bottomButtonsPanel.setVisible(false);

        if (monedaActual == null) {
            monedaActual = new PrinterSettings(mainPanel, desktopImage);
        }
        mainPanel.add(monedaActual, new AbsoluteConstraints(0, 0, mainPanel
                .getWidth(), mainPanel.getHeight()));
    }

    /**
     * Undoes reiniciarFormulario and needs monedaActual to be set when called. Nulling the field
     * makes the next cover build a new overlay from a new capture.
     */
    final void actualizarCuenta() {

        mainPanel.remove(monedaActual);
        monedaActual = null;
        mainTabs.setVisible(true);
        bottomButtonsPanel.setVisible(true);
    }

    /**
     * Rebuilds the bottle and dispenser records from the nine counter fields. Empty fields leave
     * the record's default value. Invalid text focuses that field and returns false; records are
     * only added at the end, so on false both lists stay cleared.
     */
    private boolean puedeFacturar() {

        // Clearing first means each call replaces the records instead of adding to them.
        document.bottleRecords.clear();
        document.dispenserRecords.clear();

        facturacion.ent.RegistroBotellones wi = new facturacion.ent.RegistroBotellones();
        facturacion.ent.RegistroDispensadores di = new facturacion.ent.RegistroDispensadores();

        if (bottlesSentField.getText().length() > 0) {
            // Every counter uses the same check, NumberValidator from 0 to Integer.MAX_VALUE, and
            // parseInt runs only after it passes.
            if (!NumberValidator.isIntInRange(bottlesSentField.getText(), 0, Integer.MAX_VALUE)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de botellones enviados");
                bottlesSentField.requestFocus();
                return false;
            }
            wi.enviados = Integer.parseInt(bottlesSentField.getText());
        }
        if (goodReturnField.getText().length() > 0) {
            if (!NumberValidator.isIntInRange(goodReturnField.getText(), 0, Integer.MAX_VALUE)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de botellones retirados buenos");
                goodReturnField.requestFocus();
                return false;
            }
            wi.retiradosBuenos = Integer.parseInt(goodReturnField.getText());
        }
        if (badReturnField.getText().length() > 0) {
            if (!NumberValidator.isIntInRange(badReturnField.getText(), 0, Integer.MAX_VALUE)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de botellones retirados malos");
                badReturnField.requestFocus();
                return false;
            }
            wi.retiradosMalos = Integer.parseInt(badReturnField.getText());
        }

        if (fixedRentSentField.getText().length() > 0) {
            if (!NumberValidator.isIntInRange(fixedRentSentField.getText(), 0, Integer.MAX_VALUE)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores enviados en arriendo fijo");
                fixedRentSentField.requestFocus();
                return false;
            }
            di.enviadosArriendoFijo = Integer.parseInt(fixedRentSentField.getText());
        }
        if (loanSentField.getText().length() > 0) {
            if (!NumberValidator.isIntInRange(loanSentField.getText(), 0, Integer.MAX_VALUE)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores enviados en comodato");
                loanSentField.requestFocus();
                return false;
            }
            di.enviadosComodato = Integer.parseInt(loanSentField.getText());
        }
        if (variableRentSentField.getText().length() > 0) {
            if (!NumberValidator.isIntInRange(variableRentSentField.getText(), 0, Integer.MAX_VALUE)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores enviados en arriendo variable");
                variableRentSentField.requestFocus();
                return false;
            }
            di.enviadosArriendoVariable = Integer.parseInt(variableRentSentField.getText());
        }

        if (fixedRentReturnedField.getText().length() > 0) {
            if (!NumberValidator.isIntInRange(fixedRentReturnedField.getText(), 0, Integer.MAX_VALUE)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores retirados en arriendo fijo");
                fixedRentReturnedField.requestFocus();
                return false;
            }
            di.retiradosArriendoFijo = Integer.parseInt(fixedRentReturnedField.getText());
        }
        if (loanReturnedField.getText().length() > 0) {
            if (!NumberValidator.isIntInRange(loanReturnedField.getText(), 0, Integer.MAX_VALUE)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores retirados en comodato");
                loanReturnedField.requestFocus();
                return false;
            }
            di.retiradosComodato = Integer.parseInt(loanReturnedField.getText());
        }
        if (variableRentReturnedField.getText().length() > 0) {
            if (!NumberValidator.isIntInRange(variableRentReturnedField.getText(), 0, Integer.MAX_VALUE)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores retirados en arriendo variable");
                variableRentReturnedField.requestFocus();
                return false;
            }
            di.retiradosArriendoVariable = Integer.parseInt(variableRentReturnedField.getText());
        }

        // A record is added only when tieneDatos reports data, so when every counter field is
        // empty both lists stay empty.
        if (wi.tieneDatos()) {
            document.bottleRecords.add(wi);
        }
        if (di.tieneDatos()) {
            document.dispenserRecords.add(di);
        }

        return true;
    }

    /**
     * Only calls limpiarSeleccion on the current selection.
     */
    private void cerrarDialogo(java.awt.event.ActionEvent evt) {
        limpiarSeleccion();
    }

    /**
     * Opens a date picker seeded with the current order date. A null result means cancel and
     * leaves the guide unchanged.
     */
    private void nuevaNota(java.awt.event.ActionEvent evt) {
        DatePickerDialog ago = new DatePickerDialog(this,
                true, document.purchaseOrderDate);
        if (ago.getDate() == null) {
            return;
        }
        document.purchaseOrderDate = ago.getDate();
        orderDateField.setText("" + document.purchaseOrderDate);
        mostrarResumen();
    }

    /**
     * Clears the order date in both the guide and its field, then refreshes the summary.
     */
    private void eliminarLinea(java.awt.event.ActionEvent evt) {
        document.purchaseOrderDate = null;
        orderDateField.setText("");
        mostrarResumen();
    }

    /**
     * Picks a person for the client's document and fills the name and RUT fields. Only the fields
     * change; document is not written here.
     */
    private void recalcularLinea(java.awt.event.ActionEvent evt) {
        PersonChooser dpo = new PersonChooser(
                this, true, document.clientId);
        if (dpo.getSelection() == null) {
            return;
        }
        facturacion.ent.Receiver data = (facturacion.ent.Receiver) dpo.getSelection();
        receiverNameField.setText(data.name);
        receiverRutField.setText(data.rut);
    }

    /**
     * Stores the chosen carrier's id and name on document.transport. quitarDescuento undoes this
     * by setting the id to 0 and the name to an empty string.
     */
    private void aplicarDescuento(java.awt.event.ActionEvent evt) {
        CarrierChooser dco = new CarrierChooser(
                this, true);
        if (dco.getSelection() == null) {
            return;
        }
        facturacion.ent.Carrier item = (facturacion.ent.Carrier) dco.getSelection();
        document.transport.carrierId = item.id;
        document.transport.carrierName = item.name;
        transportField.setText(item.name);
        mostrarResumen();
    }

    private void quitarDescuento(java.awt.event.ActionEvent evt) {
        document.transport.carrierId = 0;
        document.transport.carrierName = "";
        transportField.setText("");
        mostrarResumen();
    }

    /**
     * Toggles single-warehouse mode on the allocator. If the toggle fails, neither the state nor
     * the summary is refreshed.
     */
    private void cambiarMoneda(java.awt.event.ActionEvent evt) {
        try {
            currentDialog.toggleSingleBodega();
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        actualizarEstado();
        mostrarResumen();
    }

    /**
     * Stores the chosen branch's id and name in document and keeps the branch in
     * clienteSeleccionado. Unlike the carrier handlers, no summary refresh follows.
     */
    private void cambiarTipoCambio(java.awt.event.ActionEvent evt) {
        BranchChooser chk = new BranchChooser(
                this, true);
        if (chk.getSelection() == null) {
            return;
        }
        Branch sel = (Branch) chk.getSelection();
        document.branchId = sel.id;
                branchField.setText(sel.name);
        clienteSeleccionado = sel;
    }

    /**
     * Loads an existing guide by folio and type and copies its client, contact, markup flag,
     * items, comment, attention, address and user into the form as a new guide. The server is not
     * asked to prepare a replace or modify. A guide that is missing or annulled (annulled equal to
     * 1) stops the copy with a message.
     */
    private void verDetalleCliente(java.awt.event.ActionEvent evt) {
        FolioDialog dfr = new FolioDialog(
                this, true);
        if (dfr.getFolio() <= 0) {
            return;
        }

        long folio = dfr.getFolio();
        int tipo = dfr.getDocumentType();

        DispatchGuide aux;
        try {
            aux = AppContext.documentService.getGuide(AppContext.session, folio, tipo);
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        if (aux == null) {
            reutil.UtilI.mostrarMensaje(this, "NO EXISTE la " + TipoDocumento.nombre(tipo)
                    + " N°" + folio);
            return;
        }
        if (aux.annulled == 1) {
            reutil.UtilI.mostrarMensaje(this, "La " + TipoDocumento.nombre(tipo)
                    + " N°" + folio + " está ANULADA");
            return;
        }

        // limpiarSeleccion runs before anything is copied. setDestination must fill nameField,
        // otherwise the copy stops right after it.
        limpiarSeleccion();
        buscarPorNumero(aux.clientId);
        if (nameField.getText().length() == 0) {
            return;
        }
        // Unregistered clients select transferRadio, and registered ones select saleToInvoiceRadio.
        if (!aux.isRegisteredClient()) {
            transferRadio.setSelected(true);
        } else {
            saleToInvoiceRadio.setSelected(true);
        }
        mostrarMensajeError();

        document.paymentCondition = aux.paymentCondition;
        payTermField.setText(document.paymentCondition);
        pricesWithVatCheck.setSelected(aux.pricesIncludeVat == 1);

        // Items are added one by one through addItem, and then the detail and totals views are
        // refreshed.
        for (int i = 0; i < aux.details.size(); i++) {
            document.addLine((LineItem) aux.getDetails().get(i));
        }
        actualizarDetalle();
        refreshSummary();

        commentField.setText(aux.comment);
        attentionField.setText(aux.transport.contact);
        dispatchToField.setText(aux.address);
        document.userId = aux.userId;

        String destinatario = "";
        // A failed user name lookup returns before sellerField and the summary are updated,
        // and the copied items stay in the form.
        try {
            destinatario = AppContext.servicioUsuarios.getUserName(AppContext.session, document.userId);
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        sellerField.setText(destinatario);
        mostrarResumen();

    }

    /**
     * Reloads an existing guide so it can be replaced or modified. The flow is: look up the guide,
     * show warnings, ask the server to prepare the chosen action, and only then refill the form.
     * The refill covers references, transport, counters, notes, dates, user, branch and the old
     * folio.
     */
    private void verHistorial(java.awt.event.ActionEvent evt) {

        FolioDialog dfr = new FolioDialog(
                this, true);
        if (dfr.getFolio() <= 0) {
            return;
        }

        long folio = dfr.getFolio();
        int tipo = dfr.getDocumentType();

        DispatchGuide aux;
        try {
            aux = AppContext.documentService.getGuide(AppContext.session, folio, tipo);
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        if (aux == null) {
            reutil.UtilI.mostrarMensaje(this, "NO EXISTE la " + TipoDocumento.nombre(tipo)
                    + " N°" + folio);
            return;
        }
        if (aux.annulled == 1) {
            reutil.UtilI.mostrarMensaje(this, "La " + TipoDocumento.nombre(tipo)
                    + " N°" + folio + " está ANULADA y sin datos registrados");
            return;
        }

        // These warnings test the references of the current form, before they are overwritten by
        // the old guide's list below. Declining either warning stops the flow before any server
        // call.
        if (DocumentKey.filterByType(document.referencedKeys, TipoDocumento.NOTA_VENTA).size() > 0) {
            if (!reutil.UtilI.confirmar(this, "La Guía estaba relacionada a una NOTA DE VENTA."
                    + "\nAsí que la sugerencia es volver a emitir guía a partir de nota de venta (si corresponde)."
                    + "\nDesea continuar así nomás de todas formas?")) {
                return;
            }
        }
        if (DocumentKey.filterByType(document.referencedKeys, TipoDocumento.COTIZACION).size() > 0) {
            if (!reutil.UtilI.confirmar(this, "La Guía estaba relacionada a una COTIZACIÓN."
                    + "\nAsí que la sugerencia es volver a emitir guía a partir de cotización (si corresponde)."
                    + "\nDesea continuar así nomás de todas formas?")) {
                return;
            }
        }

        ReuseDocumentDialog dor = new ReuseDocumentDialog(this, true);
        // Closing the reuse dialog without choosing an action returns before the server is
        // contacted.
        if (!dor.isReplace() && !dor.isModify()) {
            return;
        }
        try {
            if (dor.isReplace()) {
                // A replace passes -1 as the last argument, while a modify passes only the folio
                // and the type.
                AppContext.documentService.prepareReplace(AppContext.session, aux.folio, aux.docType, -1);
            } else {
                AppContext.documentService.prepareModify(AppContext.session, aux.folio, aux.docType);
            }
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        // The form is refilled only after the server accepted the prepare step.
        limpiarSeleccion();
        buscarPorNumero(aux.clientId);
        if (nameField.getText().length() == 0) {
            return;
        }
        if (!aux.isRegisteredClient()) {
            transferRadio.setSelected(true);
        } else {
            saleToInvoiceRadio.setSelected(true);
        }
        mostrarMensajeError();

        // document now shares the old guide's reference list object, because the list is assigned
        // rather than copied element by element.
        document.referencedKeys = aux.referencedKeys;
        document.transport.driverUserId = aux.transport.driverUserId;
        document.destinationId = aux.destinationId;
        document.setReceiver(aux.getReceiverRut(), aux.getReceiverName());

        payTermField.setText(document.paymentCondition);
        pricesWithVatCheck.setSelected(aux.pricesIncludeVat == 1);

        for (int i = 0; i < aux.details.size(); i++) {
            document.addLine((LineItem) aux.getDetails().get(i));
        }

        document.transport.street = aux.transport.street;
        document.transport.city = aux.transport.city;
        actualizarDetalle();
        refreshSummary();

        commentField.setText(aux.comment);

        // Only the first record of each list is read. Zero counters leave their fields blank.
        if (aux.bottleRecords.size() > 0) {
            facturacion.ent.RegistroBotellones wi = (facturacion.ent.RegistroBotellones) aux.bottleRecords.get(0);
            if (wi.enviados != 0) {
                bottlesSentField.setText("" + wi.enviados);
            }
            if (wi.retiradosBuenos != 0) {
                goodReturnField.setText("" + wi.retiradosBuenos);
            }
            if (wi.retiradosMalos != 0) {
                badReturnField.setText("" + wi.retiradosMalos);
            }
        }

        if (aux.dispenserRecords.size() > 0) {
            facturacion.ent.RegistroDispensadores di = (facturacion.ent.RegistroDispensadores) aux.dispenserRecords.get(0);
            if (di.enviadosArriendoFijo != 0) {
                fixedRentSentField.setText("" + di.enviadosArriendoFijo);
            }
            if (di.enviadosComodato != 0) {
                loanSentField.setText("" + di.enviadosComodato);
            }
            if (di.enviadosArriendoVariable != 0) {
                variableRentSentField.setText("" + di.enviadosArriendoVariable);
            }
            if (di.retiradosArriendoFijo != 0) {
                fixedRentReturnedField.setText("" + di.retiradosArriendoFijo);
            }
            if (di.retiradosComodato != 0) {
                loanReturnedField.setText("" + di.retiradosComodato);
            }
            if (di.retiradosArriendoVariable != 0) {
                variableRentReturnedField.setText("" + di.retiradosArriendoVariable);
            }
        }

        // se copian las notas, salvo las de ciertos tipos de documento
        for (int i = 0; i < aux.references.size(); i++) {
            // Notes with a non-numeric typeCode are always kept. Numeric ones are dropped for
            // internal codes, sales notes, quotations and TIPO_INTERNO.
            DocumentNote tr = (DocumentNote) aux.references.get(i);
            if (!reutil.NumberValidator.isValid(tr.typeCode, 0)) {
                document.references.add(tr);
            } else {
                int tipoDoc = Integer.parseInt(tr.typeCode);
                if (!TipoDocumento.esCodigoInterno(tr.typeCode)
                        && tipoDoc != TipoDocumento.NOTA_VENTA
                        && tipoDoc != TipoDocumento.COTIZACION
                        && !TipoDocumento.esSinProveedor(tipoDoc)) {
                    document.references.add(tr);
                }
            }
        }

        cargarComunas();

        attentionField.setText(aux.transport.contact);
        dispatchToField.setText(aux.address);
        driverField.setText(aux.transport.driver);
        sellerField.setText(aux.transport.street);
        document.transport.carrierId = aux.transport.carrierId;
        // A package count of zero leaves the field blank.
        if (aux.transport.packageCount != 0) {
            packageCountField.setText("" + aux.transport.packageCount);
        }
        packageNotesField.setText(aux.transport.description);
        vehicleField.setText(aux.customer.detail);
        document.purchaseOrderDate = aux.purchaseOrderDate;
        if (document.purchaseOrderDate != null) {
            orderDateField.setText("" + document.purchaseOrderDate);
        }

        receiverNameField.setText(aux.receiverName);
        receiverRutField.setText(aux.receiverRut);
        claimNumberField.setText(aux.reference);

        purchaseOrderField.setText(aux.purchaseOrder);
        document.receptionDate = aux.receptionDate;
        if (document.receptionDate != null) {
            receptionDateField.setText("" + document.receptionDate);
        }

        document.userId = aux.userId;

        String destinatario;
        String transportista = "";
        String chofer = "";
        String destinoDesc = "";

        // Looks up display names. The carrier is looked up only for a non-zero id, the driver only
        // for an id above 1, and the destination only for a positive id. Any failure returns
        // before the folio and isEditing are set.
        try {
            destinatario = AppContext.servicioUsuarios.getUserName(AppContext.session, document.userId);
            if (document.transport.carrierId != 0) {
                transportista = AppContext.documentService.getCarrierName(AppContext.session, document.transport.carrierId);
            }
            if (document.transport.driverUserId > 1) {
                chofer = AppContext.servicioUsuarios.getUserName(AppContext.session, document.transport.driverUserId);
            }
            if (document.destinationId > 0) {
                facturacion.ent.DeliveryPlace dest = AppContext.documentService.getDeliveryPlace(AppContext.session, document.destinationId);
                destinoDesc = dest.name + " " + dest.address;
            }

        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        // The looked-up driver and destination texts replace the raw values set earlier only when
        // they are non-empty. transportField is always overwritten, possibly with an empty string.
        if (chofer.length() > 0) {
            driverField.setText(chofer);
        }
        if (destinoDesc.length() > 0) {
            sellerField.setText(destinoDesc);
        }
        transportField.setText(transportista);

        sellerField.setText(destinatario);
        // The branch is copied and its name looked up only when Permisos.tiene(3) is true.
        if (Permisos.tiene(3)) {
            document.branchId = aux.branchId;
            String cta;
            try {
                cta = AppContext.documentService.getBranchName(AppContext.session, document.branchId);
            } catch (Exception e) {
                reutil.UtilI.mostrarError(this, e);
                return;
            }
            branchField.setText(cta);
        }

        // Receiver branch data goes into clienteActual only when it is found with status 0, and
        // cargarDatosReferencia runs only in that case.
        if (document.customer.id > 0) {
            try {
                Branch datos = AppContext.documentService.findClientBranch(AppContext.session, document.customer.id);
                if (datos != null) {
                    if (datos.inactive == 0) {
                        clienteActual = datos;
                        cargarDatosReferencia();
                    }
                }
            } catch (Exception e) {
                reutil.UtilI.mostrarError(this, e);
                return;
            }
        }

        // The old folio is kept on the guide for both a replace and a modify.
        document.folio = aux.folio;
        guideNumberField.setText("" + aux.folio);

        mostrarResumen();
        // isEditing is set only for a modify, and only when every step above has succeeded.
        if (dor.isModify()) {
            isEditing = true;
        }
    }


    /**
     * Builds a dispatch order from the current document and, once SaleSelectDialog confirms it,
     * stores it in customer.
     */
    private void exportarDatos(ActionEvent ev)
    {
        // Runs before any document data is read, so the values copied below come after this call.
        UtilI.confirmarEdicion(this);

        //  Generar Orden de Despacho a partir del Documento

        DispatchOrder dispatchOrder = new DispatchOrder();
        dispatchOrder.address = dispatchToField.getText();
        dispatchOrder.clientId = document.clientId;
        dispatchOrder.date = new DateValue();
        dispatchOrder.time = new TimeValue();
        // Only lines of kind 0 are copied into the order; every other item type is left out.
        for(int i = 0; i < document.details.size(); i++)
        {
            LineItem ld = (LineItem)document.details.get(i);
            if(ld.kind == 0)
            {
                dispatchOrder.addLine(ld);
            }
        }
        dispatchOrder.type = DispatchOrder.FROM_DOCUMENT;
        dispatchOrder.reference = document.reference;

        // The dialog is modal, so getOrden is read only after the user has closed it; null means
        // nothing was confirmed.
        SaleSelectDialog dlg = new SaleSelectDialog(this, true, dispatchOrder);
        if(dlg.getOrden() == null)
        {
            return;
        }

        customer = dlg.getOrden();
    }

    /**
     * Links the document to a previous document chosen by the user, putting its description in
     * invoiceField and clearing boletaField; pickDocument does the mirror image.
     */
    private void importarDatos(ActionEvent ev)
    {
        DocumentPickDialog dlg = new DocumentPickDialog(this, true);
        // A number of zero or less means the selection was cancelled.
        if(dlg.getNumero() <= 0) {
            return;
        }

        // The client is shown without any check; pickDocument instead stops when the client cannot
        // be selected.
        buscarPorNumero(dlg.getCliente());
        cotizacionAnulada = dlg.getDocumento();
        invoiceField.setText(TipoDocumento.getName(cotizacionAnulada.type) + " " + cotizacionAnulada.number);
        boletaField.setText("");
        mostrarResumen();
    }

    /**
     * Reloads the client's balances from the document service into clientResult, then calls
     * cargarMonedas with them.
     */
    private void editarDireccion(MouseEvent ev)
    {
        try {
            // On failure the error is shown and cargarMonedas is skipped, so availableCredit keeps its
            // previous value.
            clientResult.availableCredit = (int) facturacion.app.AppContext.documentService.getCreditBalance(facturacion.app.AppContext.session, document.clientId);
        }
        catch (Exception e) {
            UtilI.mostrarError(this, e);
            return;
        }
        cargarMonedas();

    }

    /**
     * Opens detailPopupMenu at the click position, relative to the clicked component, but only while
     * moreAddOptionsButton is enabled.
     */
    private void editarComuna(MouseEvent ev)
    {
        if(!moreAddOptionsButton.isEnabled())
        {
            return;
        }

        detailPopupMenu.show(ev.getComponent(), ev.getX(), ev.getY());
    }

    /**
     * Clears the price, discount, discount amount and surcharge of every line, then recalculates
     * totals from the zeroed values.
     */
    private void mostrarDirecciones(ActionEvent ev)
    {
        for(int i = 0; i < document.details.size(); i++)
        {
            LineItem cd = (LineItem)document.details.get(i);
            cd.unitPrice = BigDecimal.ZERO;
            cd.discountPercent = cd.discountAmount = BigDecimal.ZERO;
            cd.surcharge = BigDecimal.ZERO;
        }

        document.recalculate();
        refreshSummary();
        mostrarResumen();
    }

    private void mostrarComunas(ActionEvent ev)
    {
        //  Avanza de paso hasta llegar a la revisión (paso 4)
        //  o hasta que el paso ya no cambie
        int index;
        // Example: at step 2, if mostrarResumenSeccion moves to 3 the loop repeats; if it leaves
        // step at 3 the loop ends there.
        do {
            if(step == 4)
            {
                mostrarMensajeError();
                mostrarResumen();
                // At the review step the document is printed only once finished is true; otherwise
                // the user stays on the summary.
                if(!finished)
                {
                    return;
                }
                imprimirDocumento();
                return;
            }
            index = step;
            mostrarMensajeError();
        }
        while(index != step);
    }

    private void doNothing(ActionEvent ev)
    {
    }

    /**
     * Adds one line from ProductSelectDialog: catalog products are added only when their tipo is
     * 0, while an id of 0 means a free-text item that needs permission code 2205.
     */
    private void addDetailFromProduct(ActionEvent ev)
    {
      ProductSelectDialog dlg = new ProductSelectDialog(this, true);
      if(dlg.getProducto() == null)
      {
          return;
      }
      Product3 p = dlg.getProducto();
      BigDecimal u = dlg.getCantidad();

      // A catalog product whose tipo is not 0 is ignored without any message.
      if(p.id != 0) {
          if(p.type == 0) {
              addProductDetail(p, u);
          }
      }
      else
      {
          // Without the permission the free item is refused and nothing is added.
          if(!Permisos.tienePermiso(2205))
          {
              UtilI.mostrarMensaje(this, "En el detalle indicado se utiliz\u00f3 \u00edtem libre y usted no tiene permiso para hacer lo mismo.");
              return;
          }
          addTextDetail(p.name, u);
      }
    }

    /**
     * Same as importarDatos but the chosen client must be accepted by seleccionarCliente, and the
     * reference goes into boletaField while invoiceField is cleared.
     */
    private void pickDocument(ActionEvent ev)
    {
        DocumentPickDialog dlg = new DocumentPickDialog(this, true);
        if(dlg.getNumero() <= 0) {
          return;
        }

        if(!buscarPorNumero(dlg.getCliente())) {
            return;
        }

        cotizacionAnulada = dlg.getDocumento();
        boletaField.setText(TipoDocumento.getName(cotizacionAnulada.type) + " " + cotizacionAnulada.number);
        invoiceField.setText("");
        mostrarResumen();
    }

    /**
     * Reprices every stockable line: the client price table wins when lastPriceCheck is ticked
     * and has a row, and calcularPrecio fills any price that is still zero.
     */
    private void mostrarProductos(ActionEvent ev)
    {
        for(int i = 0; i < document.details.size(); i++)
        {
            LineItem ddb = (LineItem)document.details.get(i);
            if(Product3.isProduct(ddb.kind))
            {
                if(lastPriceCheck.isSelected())
                {
                    // Row 0 of the client price table holds the price in column 0 and the discount
                    // in column 1; an empty table leaves the line's current values.
                    Table table;
                    try
                    {
                        table = facturacion.app.AppContext.documentService.obtenerPrecioCliente(facturacion.app.AppContext.session,
                            cabecera.code, ddb.productId,
                            document.pricesIncludeVat);
                    }
                    catch (Exception e)
                    {
                        UtilI.mostrarError(this, e);
                        return;
                    }
                    if (table.getRowCount() != 0) {
                        ddb.unitPrice = (BigDecimal)table.getValueAt(0, 0);
                        ddb.discountPercent = (BigDecimal)table.getValueAt(0, 1);
                    }
                }
                // Lines that already have a non-zero price, from the table or set earlier, are not
                // sent to calcularPrecio.
                if (ddb.unitPrice.compareTo(BigDecimal.ZERO) == 0)
                {
                    int idx = -1;
                    if(direccionFacturacion != null)
                    {
                        idx = direccionFacturacion.id;
                    }
                    try
                    {
                        // This overload takes no lot flag, unlike the one used in addProductByCode
                        // and importPurchase.
                        PriceResult res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo, document.clientId,
                            ddb.productId, destWarehouse.id, idx, document.pricesIncludeVat, ddb.quantity, quantityPricingCheck.isSelected());
                        ddb.unitPrice = res.amount;
                        ddb.discountPercent = res.discount;
                    }
                    catch (Exception e)
                    {
                        UtilI.mostrarError(this, e);
                        // Returning here leaves the lines handled earlier in the loop repriced,
                        // but without the recalculate at the end.
                        return;
                    }
                }
            }
        }

        document.recalculate();
        refreshSummary();
        mostrarResumen();
    }

    /**
     * Adds one unit of the product whose code was typed in codeField, priced by calcularPrecio,
     * then clears the field and gives it focus again for the next code.
     */
    private void addProductByCode(ActionEvent ev)
    {
        // The normalized code is written back to the field first, so the lookup and the user both
        // see the same text.
        codeField.setText(Util.normalizar(codeField.getText()));
        String code = codeField.getText();
        // An empty code after normalizing does nothing and shows no message.
        if(code.length() == 0) {
            return;
        }

        Product3 product;
        try
        {
            product = facturacion.app.AppContext.PrintConfigDao.buscarProductoPorCodigo(facturacion.app.AppContext.session, code);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        if(product == null)
        {
            UtilI.mostrarMensaje(this, "NO EXISTE producto");
            return;
        }

        LineItem ddb = new LineItem();
        ddb.kind = product.type;
        ddb.quantity = BigDecimal.ONE;
        ddb.addedByCode = true;
        ddb.description = product.name;
        ddb.productId = product.id;
        ddb.code = product.code;
        ddb.unit = product.unit;

        ddb.tax = new LineTax(product.tax);
        // When TipoDocumento.isEnabled is true for the document type, the line's tax is marked
        // exempt whatever the product's own tax code is.
        if(TipoDocumento.isExempt(document.docType))
        {
            ddb.tax.makeExempt();
        }

        ddb.cost = product.precio;

        int idx = -1;
        if(direccionFacturacion != null)
        {
            idx = direccionFacturacion.id;
        }
        PriceResult res;
        try
        {
            res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo, document.clientId, product.id,
                destWarehouse.id, idx, document.pricesIncludeVat, ddb.quantity, quantityPricingCheck.isSelected(),
                lastPriceCheck.isSelected());
        }
        catch (Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        // aplicarPrecio takes price values from the result; the line must be fully built before it
        // is added so totals include it.
        ddb.applyPrice(res);
        document.addLine(ddb);
        refreshSummary();
        codeField.setText("");
        mostrarResumen();
        codeField.requestFocus();
    }

    private void mostrarDespachos(ActionEvent ev)
    {
        cancelarCambios();
    }

    private void mostrarCuentas(ActionEvent ev)
    {
        guardarCambios();
    }

    /**
     * Multiplies every document value by a factor the user enters with two decimals; a cancelled
     * prompt returns null and changes nothing.
     */
    private void multiplyByFactor(ActionEvent ev)
    {
        BigDecimal factor = UtilI.pedirDecimal(this, "Condiderar hacer esto sólo después de agregar todos los detalles,\nya que no se conservan los valores originales, ni guardará el factor.\n\nSolamente se multiplicarán todos los valores por el factor a indicar.\n\nFactor?", (Object)null, 0, false, 2);
        if(factor == null)
        {
            return;
        }

        document.applyFactor(factor);
        refreshSummary();
        mostrarResumen();
    }

    /**
     * Imports the lines of an entry voucher with its cost as both cost and price, then lets the
     * user keep only some of them.
     */
    private void importEntryVoucher(ActionEvent ev)
    {
        Integer valeInicial = UtilI.pedirEntero(this, "N\u00b0 Vale de Entrada?", (Object)null, 1);
        if(valeInicial == null)
        {
            return;
        }
        // The voucher number is read as an int and widened to long for the lookup.
        int idx = valeInicial.intValue();
        facturacion.ent.EntryVoucher response;
        try
        {
            response = facturacion.app.AppContext.PrintConfigDao.obtenerValeEntrada(facturacion.app.AppContext.session, (long)idx);
        }
        catch (Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        if(response == null)
        {
            UtilI.mostrarMensaje(this, "No hay Vale de Entrada registrado con N°" + idx + ".");
            return;
        }

        for(int i = 0; i < response.lineas.size(); i++)
        {
            AdjustmentItem candidato2F = (AdjustmentItem)response.lineas.get(i);
            LineItem ddb = new LineItem();
            ddb.quantity = candidato2F.quantity;
            ddb.productId = candidato2F.productId;
            ddb.cost = ddb.unitPrice = candidato2F.unitCost;

            // A failing lookup returns at once, leaving the lines already added from this voucher
            // in the document.
            try
            {
                ddb.code = facturacion.app.AppContext.PrintConfigDao.obtenerCodigo(facturacion.app.AppContext.session, candidato2F.productId);
                ddb.description = facturacion.app.AppContext.PrintConfigDao.obtenerNombre(facturacion.app.AppContext.session, candidato2F.productId);
                ddb.tax = new LineTax(facturacion.app.AppContext.PrintConfigDao.obtenerCodigoImpuesto(facturacion.app.AppContext.session, candidato2F.productId), document.docType);
            }
            catch (Exception e)
            {
                UtilI.mostrarError(this, e);
                return;
            }
            //  Precio con impuesto incluido para detalles afectos
            if(pricesWithVatCheck.isSelected() && ddb.tax.exempt == 0)
            {
                // Gross-up: price × (100 + rate) / 100 at 6 decimals, rounded half up, then
                // Util.redondear; with cost 1000 and rate 19 this gives 1190.000000 before
                // rounding.
                ddb.unitPrice = ddb.unitPrice.multiply(new BigDecimal(100).add(document.totals.ivaRate)).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP);
                ddb.unitPrice = Util.redondear(ddb.unitPrice);
            }
            document.addLine(ddb);
        }

        DetailSelectDialog dlg2 = new DetailSelectDialog(this, true, document.getLines());
        // A null or empty selection keeps every voucher line that was just added.
        if(dlg2.getSeleccion() != null && dlg2.getSeleccion().size() != 0)
        {
            // The clear removes every line of the document, including lines present before this
            // import, and only the selected lines are added back.
            document.details.clear();
            for(int i = 0; i < dlg2.getSeleccion().size(); i++)
            {
                LineItem ddb = (LineItem)dlg2.getSeleccion().get(i);
                document.addLine(ddb);
            }
            habilitarControles();
            refreshSummary();
            mostrarResumen();
        }
    }

    /**
     * Imports chosen lines from a supplier purchase, resetting their links and setting each price
     * according to the options the user picks.
     */
    private void importPurchase(ActionEvent ev)
    {
        PurchaseSelectDialog dlg = new PurchaseSelectDialog(this, true);
        // -1 is the cancel value returned by PurchaseSelectDialog.
        if(dlg.getNumero() == -1L) {
          return;
        }
        Invoice2 compra;
        try {
            compra = facturacion.app.AppContext.documentService.obtenerDocumentoProveedor(facturacion.app.AppContext.session, dlg.getNumero(), dlg.getTipo(), dlg.getProveedor());
        }
        catch(Exception e) {
          UtilI.mostrarError(this, e);
          return;
        }
        if(compra == null)
        {
            UtilI.mostrarMensaje(this, "No hay " + TipoDocumento.getName(dlg.getTipo()) + " N°" + dlg.getNumero() + " de tal proveedor registrada.");
            return;
        }

        DetailSelectDialog dlg2 = new DetailSelectDialog(this, true, compra.getLines());
        if(dlg2.getSeleccion() != null && dlg2.getSeleccion().size() != 0)
        {
            Vector lines = dlg2.getSeleccion();
            PurchaseImportOptionsDialog opciones = new PurchaseImportOptionsDialog(this, true);
            // Cancelling the options dialog adds nothing, even though lines were selected.
            if(opciones.isCancelado())
            {
                return;
            }
            for(int i = 0; i < lines.size(); i++)
            {
                LineItem ddb = (LineItem)lines.get(i);
                // The purchase's net price becomes the cost, and the old links are cleared so the
                // line carries no reference to the purchase.
                ddb.cost = ddb.sourceNetPrice;
                ddb.allocations.clear();
                // The purchase tax is kept so it can be compared with the tax recalculated for
                // this document type below.
                LineTax impuestoOriginal = ddb.tax;
                try
                {
                    // Free items (productoId 0) keep their purchase code, description and tax.
                    if(ddb.productId != 0)
                    {
                        ddb.code = facturacion.app.AppContext.PrintConfigDao.obtenerCodigo(facturacion.app.AppContext.session, ddb.productId);
                        ddb.description = facturacion.app.AppContext.PrintConfigDao.obtenerNombre(facturacion.app.AppContext.session, ddb.productId);
                        ddb.tax = new LineTax(facturacion.app.AppContext.PrintConfigDao.obtenerCodigoImpuesto(facturacion.app.AppContext.session, ddb.productId), document.docType);
                    }
                    // New prices are taken only for catalog products when the user did not choose
                    // to keep prices; free items always go to the branches below.
                    if(!opciones.isConservarPrecios() && ddb.productId != 0)
                    {
                        if(opciones.isUsarPrecioProducto())
                        {
                            ddb.unitPrice = facturacion.app.AppContext.PrintConfigDao.obtenerPrecio(facturacion.app.AppContext.session, ddb.productId);
                            // Catalog prices are grossed up with the same formula as in
                            // importEntryVoucher when the document uses price type 1 and the line
                            // is not exempt.
                            if(document.pricesIncludeVat == 1 && ddb.tax.exempt == 0)
                            {
                                ddb.unitPrice = ddb.unitPrice.multiply(new BigDecimal(100).add(document.totals.ivaRate)).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP);
                                ddb.unitPrice = Util.redondear(ddb.unitPrice);
                            }
                        }
                        else
                        {
                            int idx = -1;
                            if(direccionFacturacion != null)
                            {
                                idx = direccionFacturacion.id;
                            }
                            PriceResult res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo,
                                document.clientId, ddb.productId, destWarehouse.id, idx, document.pricesIncludeVat, ddb.quantity,
                                quantityPricingCheck.isSelected(), lastPriceCheck.isSelected());
                            ddb.unitPrice = res.amount;
                            ddb.discountPercent = res.discount;
                        }
                    }
                    else if(document.pricesIncludeVat != 0 && ddb.tax.exempt != 1)
                    {
                        //  Se reutiliza el precio bruto de origen si el impuesto no cambió
                        if(impuestoOriginal.exempt == ddb.tax.exempt && document.totals.ivaRate.compareTo(compra.totals.ivaRate) == 0)
                        {
                            ddb.unitPrice = ddb.sourceGrossPrice;
                        }
                        else
                        {
                            ddb.unitPrice = ddb.unitPrice.multiply(new BigDecimal(100).add(document.totals.ivaRate)).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP);
                            ddb.unitPrice = Util.redondear(ddb.unitPrice);
                        }
                    }
                    else
                    {
                        // Net-price documents, and exempt lines, take the purchase's net price
                        // directly.
                        ddb.unitPrice = ddb.sourceNetPrice;
                    }
                }
                catch(Exception e)
                {
                    // Returning here leaves lines already added during this loop in the document,
                    // and skips the factor and refresh.
                    UtilI.mostrarError(this, e);
                    return;
                }
                document.addLine(ddb);
            }
            // The optional factor is applied after all lines are added, so it reaches the whole
            // document and not only the imported lines.
            if(opciones.getFactor() != null)
            {
                BigDecimal factor = opciones.getFactor();
                document.applyFactor(factor);
            }
            refreshSummary();
            mostrarResumen();
        }
    }

    /**
     * Replaces the text printed before the details; a null result means the editor was cancelled.
     */
    private void editHeaderText(ActionEvent ev)
    {
        String inicial = document.openingNote;
        TextEditDialog mte = new TextEditDialog(this, true, "Texto al inicio de detalles", inicial, currentIndex, false);

        if(mte.getTexto() == null)
        {
            return;
        }

        document.openingNote = mte.getTexto();
        habilitarControles();
        mostrarResumen();
    }

    private void editFooterText(ActionEvent ev)
    {
        String inicial = document.closingNote;
        // An empty footer is shown in the editor as "//" instead of blank.
        if(inicial.length() == 0)
        {
            inicial = "//";
        }
        TextEditDialog mte = new TextEditDialog(this, true, "Texto al final de detalles", inicial, currentIndex, false);

        if(mte.getTexto() == null)
        {
            return;
        }

        document.closingNote = mte.getTexto();
        habilitarControles();
        // Scrolls the detail view to the end so the edited footer text is visible.
        UtilI.desplazarAlFinal(detailsScroll);
        mostrarResumen();
    }

    /**
     * Opens a report dialog for the current document; nothing in the document is changed.
     */
    private void seleccionarDespacho(ActionEvent ev)
    {
        ReportDialog dlg = new ReportDialog(this, null);
        dlg.setDocumento(document);
        dlg.mostrar();
    }

    /**
     * Adds a line for quantity still pending on a product's allocations; the user may take at most
     * the summed balance.
     */
    private void addRemainingBalance(ActionEvent ev)
    {
        SelectorProductoDialog dlg = new SelectorProductoDialog(this, true);
        if(dlg.getProducto() == null)
        {
            return;
        }

        Product3 producto4 = dlg.getProducto();
        Vector restos;
        try
        {
            restos = facturacion.app.AppContext.documentService.obtenerRestos(facturacion.app.AppContext.session, producto4.id);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }

        // An empty result ends here with a message, so the sum below always has at least one
        // allocation.
        if(restos.size() == 0)
        {
            UtilI.mostrarMensaje(this, "No tiene resto.");
            return;
        }
        // Example: allocations of 3 and 2 sum to 5, which is offered as the default; entering 6 is
        // refused, while 5 or less is accepted.
        BigDecimal utilizado = BigDecimal.ZERO;
        for(int i = 0; i < restos.size(); i++)
        {
            Allocation resto = (Allocation)restos.get(i);
            utilizado = utilizado.add(resto.quantity);
        }

        BigDecimal cantidad = UtilI.pedirDecimal(this, "Cantidad", (Object)utilizado, 0, false, TipoDocumento.quantityDecimals);
        if(cantidad == null)
        {
            return;
        }
        if(cantidad.compareTo(utilizado) > 0)
        {
            UtilI.mostrarMensaje(this, "Ha indicado más que el saldo. No se puede agregar detalle.");
            return;
        }

        LineItem ddb = new LineItem();
        ddb.quantity = cantidad;
        ddb.productId = producto4.id;
        ddb.allocations = new Vector();
        // The reference is a blank allocation whose document type is TIPO_SALDO, marking where the
        // quantity came from.
        Allocation resto = new Allocation();
        resto.type = TipoDocumento.TIPO_SALDO;
        ddb.allocations.add(resto);
        ddb.code = producto4.code;
        ddb.unit = producto4.unit;
        ddb.description = producto4.name;

        // Prices are looked up only in valued mode; in other modes the line is added without the
        // lookups below.
        if(document.priceVisibility == DispatchGuide.PRICES_VISIBLE)
        {
            if(lastPriceCheck.isSelected())
            {
                Table table;
                try
                {
                    table = facturacion.app.AppContext.documentService.obtenerPrecioCliente(facturacion.app.AppContext.session, cabecera.code, producto4.id, document.pricesIncludeVat);
                }
                catch(Exception e)
                {
                    UtilI.mostrarError(this, e);
                    return;
                }
                if(table.getRowCount() != 0)
                {
                    ddb.unitPrice = (BigDecimal)table.getValueAt(0, 0);
                    // Column 1 may hold a String instead of a number, in which case the discount
                    // is left unchanged.
                    if(!(table.getValueAt(0, 1) instanceof String))
                    {
                        ddb.discountPercent = (BigDecimal)table.getValueAt(0, 1);
                    }
                }
            }
            if(ddb.unitPrice.compareTo(BigDecimal.ZERO) == 0)
            {
                int idx = -1;
                if(direccionFacturacion != null)
                {
                    idx = direccionFacturacion.id;
                }
                PriceResult res;
                try
                {
                    res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo, document.clientId, producto4.id, destWarehouse.id,
                                                       idx, document.pricesIncludeVat, ddb.quantity, quantityPricingCheck.isSelected());
                }
                catch (Exception e)
                {
                    UtilI.mostrarError(this, e);
                    return;
                }
                // A null result leaves the price from the client table, or zero.
                if(res != null)
                {
                    ddb.applyPrice(res);
                }
            }
        }
        // The tax is set after pricing, from the product's own tax code.
        ddb.tax = new LineTax(producto4.tax);
        document.addLine(ddb);

        refreshSummary();
        UtilI.desplazarAlFinal(detailsScroll);
        mostrarResumen();
    }

    /**
     * Adds the undelivered part of each line of a worked receipt guide belonging to the document's
     * client, linking each new line back to its guide line.
     */
    private void addReceiptGuide(ActionEvent ev)
    {
        GuideSelectDialog dlg2 = new GuideSelectDialog(this, true);
        if(dlg2.getEstado() == -1)
        {
            return;
        }
        int idDef = dlg2.getTipo();
        int numeroGuia = dlg2.getNumero();
        facturacion.ent.ReceiptGuide guia;
        try
        {
            guia = facturacion.app.AppContext.documentService.obtenerGuiaRecepcion(facturacion.app.AppContext.session, numeroGuia, idDef);
        }
        catch (Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }

        // A guide of another client is refused before any line is added.
        if(guia.clientId != document.clientId)
        {
            UtilI.mostrarMensaje(this, "La guía de recepción indicada (N°" + numeroGuia + ") corresponde a OTRO Cliente. No se puede agregar.");
            return;
        }

        // Only guides whose trabajada flag is non-zero can be used.
        if(guia.trabajada == 0)
        {
            UtilI.mostrarMensaje(this, "La guía de recepción indicada NO ESTÁ marcada como TRABAJADA.");
            return;
        }

        boolean sePudoAgregar = false;
        for(int i = 0; i < guia.lineas.size(); i++)
        {
            facturacion.ent.ReceiptGuideLine da = (facturacion.ent.ReceiptGuideLine)guia.lineas.get(i);
            LineItem ddb = new LineItem();

            // Pending quantity is received minus delivered: 10 received with 4 delivered adds 6;
            // zero or negative results skip the line.
            ddb.quantity = da.cantidad.subtract(da.entregada);
            if(ddb.quantity.compareTo(BigDecimal.ZERO) > 0)
            {
                sePudoAgregar = true;
            }
            else
            {
                continue;
            }

            ddb.productId = da.productoId;

            Product3 p;
            try
            {
                p = facturacion.app.AppContext.PrintConfigDao.obtenerProducto(facturacion.app.AppContext.session, ddb.productId);
            }
            catch (Exception e)
            {
                UtilI.mostrarError(this, e);
                return;
            }
            ddb.code = p.code;
            ddb.unit = p.unit;
            ddb.description = p.name;

            if(document.priceVisibility == DispatchGuide.PRICES_VISIBLE)
            {
                // Lines are priced only when the guide is not for reprocessing and either it is
                // not personal clothing or the client's cobraRopaPersonal flag is 1; otherwise
                // they keep a zero price.
                if((guia.ropaPersonal == 0 || cabecera.cliRopaPers == 1) && guia.reproceso == 0)
                {
                    if(lastPriceCheck.isSelected())
                    {
                        Table table;
                        try
                        {
                            table = facturacion.app.AppContext.documentService.obtenerPrecioCliente(facturacion.app.AppContext.session, cabecera.code, p.id, document.pricesIncludeVat);
                        }
                        catch(Exception e)
                        {
                            UtilI.mostrarError(this, e);
                            return;
                        }
                        if(table.getRowCount() != 0)
                        {
                            ddb.unitPrice = (BigDecimal)table.getValueAt(0, 0);
                            if(!(table.getValueAt(0, 1) instanceof String))
                            {
                                ddb.discountPercent = (BigDecimal)table.getValueAt(0, 1);
                            }
                        }
                    }
                    if(ddb.unitPrice.compareTo(BigDecimal.ZERO) == 0)
                    {
                        int idx = -1;
                        if(direccionFacturacion != null)
                        {
                            idx = direccionFacturacion.id;
                        }
                        PriceResult res;
                        try
                        {
                            res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo, document.clientId, p.id, destWarehouse.id,
                                                               idx, document.pricesIncludeVat, ddb.quantity, quantityPricingCheck.isSelected());
                        }
                        catch(Exception e)
                        {
                            UtilI.mostrarError(this, e);
                            return;
                        }
                        if(res != null)
                        {
                            ddb.applyPrice(res);
                        }
                    }
                }
            }
            ddb.tax = new LineTax(p.tax);

            Allocation resto = new Allocation();
            resto.number = guia.numero;
            resto.type = guia.tipo;
            resto.lineNumber = da.id;
            // The allocation records the guide line's full quantity, not the pending amount added
            // to the line.
            resto.quantity = da.cantidad;
            ddb.allocations.add(resto);

            document.addLine(ddb);
        }

        // Checked after all lines are added; the note is written only when the net total is still
        // zero and no observation has been entered.
        if(document.totals.net.compareTo(BigDecimal.ZERO) == 0 &&
            document.observations.length() == 0)
        {
            if(guia.reproceso == 1)
            {
                commentField.setText("Guía por traslado, no constituye venta. Lavado ropa devuelta a reproceso.");
            }
            else if(guia.ropaPersonal == 1)
            {
                commentField.setText("Guía por traslado, no constituye venta. Lavado ropa de personal.");
            }
        }
        refreshSummary();

        // refreshSummary has already run, so the totals are up to date even when this message ends
        // the method.
        if(!sePudoAgregar)
        {
            UtilI.mostrarMensaje(this, "De la " + TipoDocumento.getName(guia.tipo) + " N°" + guia.numero + " no hay nada que agregar.");
            return;
        }
        UtilI.desplazarAlFinal(detailsScroll);

        // Reprocessed or already delivered quantity means only part of the guide was added, so the
        // user is warned.
        if(guia.tieneReproceso() || guia.tieneEntregado())
        {
            UtilI.mostrarAviso(this, "Se ha agregado la guía pero note que había cantidad en reproceso o ya entregada por lo cual no se agregó todo.");
        }

        mostrarResumen();
    }


	private void seleccionarNota(ActionEvent evt) {
		// `getSelected` is read right after the picker is built; null means the user chose
		// nothing.
		ContactPickerDialog dlg = new ContactPickerDialog(this, true, cabecera.id);
		if (dlg.getSelected() == null) {
			return;
		}
		reutil.Branch c2 = dlg.getSelected();

		String n2;
		try {
			// The commune is resolved before any field changes, so a failed lookup leaves the
			// address field as it was.
			n2 = facturacion.app.AppContext.documentService.getCommuneName(facturacion.app.AppContext.session, c2.communeId);
		} catch (Exception ex) {
			UtilI.mostrarError(DispatchGuideDialog.this, ex);
			return;
		}

		// Only the visible text changes, as "address, commune"; `document.transport` is untouched,
		// unlike in `seleccionarTipoPago`.
		dispatchToField.setText(c2.address + ", " + n2);
	}

	private void seleccionarCliente(ActionEvent evt) {
		// Same flow as `seleccionarNota`, but the picker lists the client's dispatch addresses.
		AddressPickerDialog dipa = new AddressPickerDialog(this, true, cabecera.id);

		if (dipa.getSelected() == null) {
			return;
		}
		facturacion.ent.Address c1 = (facturacion.ent.Address) dipa.getSelected();

		String n1;
		try {
			n1 = facturacion.app.AppContext.documentService.getCommuneName(facturacion.app.AppContext.session, c1.codigoComuna);
		} catch (Exception ex) {
			UtilI.mostrarError(DispatchGuideDialog.this, ex);
			return;
		}

		dispatchToField.setText(c1.address + ", " + n1);
	}

	/**
	 * Elige la dirección de despacho y la copia a los datos de despacho del documento.
	 */
	private void seleccionarTipoPago(ActionEvent evt) {
		AddressPickerDialog dialog = new AddressPickerDialog(this, true, cabecera.id);
		facturacion.ent.Address c1;

		c1 = (facturacion.ent.Address) dialog.getSelected();
		if (c1 == null) {
			return;
		}

		reutil.Commune comuna;
		String n3;
		try {
			// Both the commune and its city must load before anything is written, so one failure
			// leaves both the field and the document unchanged.
			comuna = facturacion.app.AppContext.documentService.getCommune(facturacion.app.AppContext.session, c1.codigoComuna);
			n3 = facturacion.app.AppContext.documentService.getCityName(facturacion.app.AppContext.session, comuna.ciudadId);
		} catch (Exception ex) {
			UtilI.mostrarError(DispatchGuideDialog.this, ex);
			return;
		}

		// Ticked before the address is written, so the form reads as "with dispatch".
		dispatchToCheck.setSelected(true);
		dispatchToField.setText(c1.address + ", " + comuna.nombre);

		document.transport.street = c1.address;
		document.transport.communeId = c1.codigoComuna;
		document.transport.commune = comuna.nombre;
		document.transport.city = n3;

		// Address type 1 is used when the picker reports an own address or the address has type 1;
		// otherwise it is 0. For example, a non-own address with type 2 gives 0.
		if (!dialog.isDireccionPropia() && c1.tipo != 1) {
			document.transport.addressType = 0;
		} else {
			document.transport.addressType = 1;
		}

		DispatchGuideDialog.this.mostrarResumen();
	}

	/**
	 * Usa la dirección del cliente como dirección de despacho.
	 */
	private void seleccionarImpresion(ActionEvent evt) {
		dispatchToCheck.setSelected(true);
		// The visible text is rebuilt from the client's address and commune fields to match.
		document.transport.resetAddress();

		dispatchToField.setText(addressField.getText() + ", " + communeField.getText());
		DispatchGuideDialog.this.mostrarResumen();
	}

	private void cambiarModoDespacho(ItemEvent evt) {
		// Recomputes the dispatch flag and address from the checkbox, which already redraws; the
		// second redraw repeats it.
		DispatchGuideDialog.this.cargarTiposPago();
		DispatchGuideDialog.this.mostrarResumen();
	}

	private void seleccionarFormato(ActionEvent evt) {
		// The picker returns a driver, which becomes the dispatch driver and fills the driver
		// field.
		CategoryPickerDialog dlg = new CategoryPickerDialog(this, true);

		if (dlg.getSelected() == null) {
			return;
		}
		facturacion.ent.Driver vmp = dlg.getSelected();
		document.transport.setDriver(vmp);

		driverField.setText(vmp.name);
		DispatchGuideDialog.this.mostrarResumen();
	}

	private void seleccionarOrden(ActionEvent evt) {
		// Clears the driver in the document and in the field, then redraws.
		document.transport.clearDriver();
		driverField.setText("");

		DispatchGuideDialog.this.mostrarResumen();
	}

	private void seleccionarFiltro(ActionEvent evt) {
		// Receptor id 0 with an empty name is the "no receptor" state, matching what
		// `seleccionarPeriodo` fills.
		document.vehicleId = 0;
		document.transport.vehicle = "";
		vehicleField.setText("");
		DispatchGuideDialog.this.mostrarResumen();
	}

	private void seleccionarPeriodo(ActionEvent evt) {
		ReceptorPickerDialog t = new ReceptorPickerDialog(this, true);

		if (t.getSelected() == null) {
			return;
		}
		facturacion.ent.Vehicle t2 = (facturacion.ent.Vehicle) t.getSelected();

		document.vehicleId = t2.id;
		document.transport.vehicle = t2.nombre;
		// The field shows the receptor's string form, while the document stores only its `nombre`.
		vehicleField.setText("" + t2);
		DispatchGuideDialog.this.mostrarResumen();
	}

	/**
	 * Prepara el documento y lo envía al SII en un hilo aparte, mostrando el progreso.
	 */
	private void seleccionarSucursal(ActionEvent evt) {
		try {
			// Preparation must succeed first; on failure no tracker is created, and `envioSii`
			// keeps its old value.
			facturacion.app.AppContext.documentService.prepararEnvio(facturacion.app.AppContext.session, document);
		} catch (Exception ex) {
			UtilI.mostrarError(this, ex);
			return;
		}

		barraTotal.setVisible(true);
		barraTotal.setIndeterminate(true);
		// The tracker gets the document id and the bar; `seleccionarGiro` later asks it for the
		// send state.
		envioSii = new SaleTracker(document.getId(), barraTotal);

		DispatchGuideDialog.this.mostrarResumen();
		// The send runs off the Swing thread so the dialog stays responsive while the bar spins.
		new Thread(envioSii).start();
	}

	private void onWindowClose(WindowEvent evt) { // p.ej. cuando cierran
		// Three cases. When finished, an unprinted document needs confirmation and any running
		// sender is stopped. When not finished but with lines, leaving without saving needs
		// confirmation. With no lines, the dialog closes at once. Any "no" returns and leaves the
		// dialog open.
		if (finished) {
			if (!printed && !UtilI.confirmar(DispatchGuideDialog.this, "No ha IMPRESO, desea aún así terminar?")) {
				return;
			}

			if (estadoEnvio != null) {
				estadoEnvio.stop();
			}
		} else if (document.details.size() > 0 && !UtilI.confirmar(DispatchGuideDialog.this, "Está seguro de salir sin guardar?")) {
			return;
		}
		setVisible(false);
		dispose();
	}

	private void seleccionarVendedor(ActionEvent evt) {
		sincronizarEstado();
	}

	/**
	 * Muestra el PDF del documento; si requiere envío al SII, sólo una vez enviado.
	 */
	private void seleccionarGiro(ActionEvent evt) {
		// In local mode a document that needs the SII is opened straight away through
		// `DocumentOpener`, without checking `envioSii`.
		if (facturacion.app.AppContext.isLocalMode() && facturacion.ent.TipoDocumento.isElectronic(document.docType)) {
			try {
				DocumentOpener.openDocument(this, document.getKey(), true, false);
			} catch (Exception ex) {
				UtilI.mostrarError(DispatchGuideDialog.this, ex);
				return;
			}
			return;
		}

		// Document types that need no SII sending fall through, and nothing happens.
		if (facturacion.ent.TipoDocumento.isElectronic(document.docType)) {
			if (envioSii == null) {
				UtilI.advertir((Window) this, "Favor mandar documento al SII, use botón de más arriba");
				return;
			}

			// Any state other than ENVIADO, pending or failed, blocks the PDF with the same
			// message.
			if (envioSii.getEstado() != facturacion.ent.SendStatus.ENVIADO) {
				UtilI.mostrarMensaje((Window) this, "Aún no se ha enviado archivo u ocurrió un error.");
				return;
			}
			Archivo baf;
			try {
				baf = facturacion.app.AppContext.documentService.getPdf(facturacion.app.AppContext.session, document.getId());
			} catch (Exception ex) {
				UtilI.mostrarError(DispatchGuideDialog.this, ex);
				return;
			}
			// The file goes to the temp folder as type prefix, underscore and folio; a folio of
			// 1520 gives a name ending in "_1520.pdf". A later view of the same folio overwrites
			// it.
			String rutaPdf = Util.getCarpetaTemporal() + File.separator + facturacion.ent.TipoDocumento.prefix(document.docType) + "_" + document.folio + ".pdf";
			try {
				baf.guardar(new File(rutaPdf));
			} catch (Exception ex) {
				UtilI.mostrarError(DispatchGuideDialog.this, ex);
				return;
			}
			// The path is quoted so a temp folder containing spaces still reaches the launcher as
			// one argument.
			new reutil.FileLauncher(this, false, "\"" + rutaPdf + "\"");
			return;
		}
	}

	/**
	 * Al mover nos deja los paneles en su lugar
	 */
	private void onMoved(ComponentEvent evt) {
		if (beneficiario != null) {
			try {
				// Both panels keep a fixed offset from this dialog's top-left corner; failures are
				// ignored, as the code notes.
				beneficiario.setLocation(getX() - 8, getY() + 22);
			} catch (Exception ex) {
				// se ignora; el panel se ubica cuando se muestre
			}
		}

		if (clientPanel != null) {
			try {
				clientPanel.setLocation(getX() - 8, getY() + 22);
			} catch (Exception ex) {
				// se ignora; el panel se ubica cuando se muestre
			}
		}
	}

	/**
	 * F1 abre la búsqueda de comentarios y deja el elegido en el campo de comentario.
	 */
	private void buscarPorTecla(KeyEvent evt) {
		// Any other key is ignored.
		if (evt.getKeyCode() != KeyEvent.VK_F1)
		{
			return;
		}

		CommentPickerDialog subcat = new CommentPickerDialog(DispatchGuideDialog.this, true);

		if (subcat.getSelected() == null) {
			return;
		}
		facturacion.ent.Observacion sc = (facturacion.ent.Observacion) subcat.getSelected();
		// The chosen text replaces the field content, and focus goes back to the field.
		commentField.setText(sc.texto);
		commentField.requestFocus();
	}

	private void seleccionarNotaCredito(ActionEvent evt) {
		// The picker opens on the current order date, which may be null.
		reutil.DatePickerDialog date = new reutil.DatePickerDialog(this, true, document.purchaseOrderDate);
		if (date.getSelected() == null) {
			return;
		}

		document.purchaseOrderDate = date.getSelected();
		orderDateField.setText("" + document.purchaseOrderDate);
		DispatchGuideDialog.this.mostrarResumen();
	}

	private void seleccionarNotaDebito(ActionEvent evt) {
		// Same as choosing the order date; the null event is never read.
		this.seleccionarNotaCredito((ActionEvent) null);
	}

	private void seleccionarBoleta(ActionEvent evt) {
		// A null order date, with an empty field, is the "no date" state.
		document.purchaseOrderDate = null;
		orderDateField.setText("");
		DispatchGuideDialog.this.mostrarResumen();
	}

	private void mostrarMenu(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			// Double clicks only; without permission 713 the net-cost panel stays as it is.
			if (!reutil.Permisos.tienePermiso(713))
			{
				return;
			}
			netCostPanel.setVisible(!netCostPanel.isVisible());
		}
	}

	/**
	 * Con doble clic agranda o restaura el área de pestañas.
	 */
	private void mostrarPopup(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			// Each double click toggles between hidden and shown header.
			cargarClientes();
		}
	}

	/**
	 * Agrega un documento de referencia.
	 */
	private void confirmarLinea(ActionEvent evt) {
		ReferenceEditor idr = new ReferenceEditor(DispatchGuideDialog.this, true);

		if (idr.getSelected() == null) {
			return;
		}
		facturacion.ent.DocumentNote dr2 = idr.getSelected();
		// Appended after any existing references; `cargarComunas` then rebuilds the references
		// text from the whole list.
		document.references.add(dr2);

		DispatchGuideDialog.this.cargarComunas();
		DispatchGuideDialog.this.mostrarResumen();
	}

	/**
	 * Quita las referencias de código no numérico o de tipo 803.
	 */
	private void cancelarLinea(ActionEvent evt) {
		String cod;

		// After a removal the index is stepped back, so the element that shifted into slot t is
		// checked too. With types ["33","803","ABC"]: "33" stays, "803" goes, t drops to 0, then
		// "ABC" at index 1 goes too.
		for (int t = 0; t < document.references.size(); t++) {
			facturacion.ent.DocumentNote dr = (facturacion.ent.DocumentNote) document.references.get(t);

			cod = dr.typeCode;
			if (reutil.NumberValidator.esNumero(cod) && !cod.equals("803")) {
				continue;
			}

			document.references.removeElementAt(t);
			t--;
		}

		// The field is blanked rather than rebuilt, even when numeric references remain in the
		// list.
		otherDocsField.setText("");
		DispatchGuideDialog.this.mostrarResumen();
	}

	private void abrirDetalle(MouseEvent evt) {
		// Shows a fixed message about an interrupted save whatever the event; nothing is saved or
		// retried here.
		UtilI.mostrarInfo(this, false, "Se interrumpió la conexión al mandar a guardar.\n\n" +
				"El documento PUEDE QUE YA SE HAYA GUARDADO, o no.\n\n" +
				"Puede presionar 'Guardar' nuevamente para intentar reconectar, " +
				"no tema pues el documento NO se guardará dos veces.");
	}

	/**
	 * Muestra como tooltip la descripción completa del detalle bajo el puntero.
	 */
	private void mostrarAyuda(MouseEvent evt) {
		// Runs as the pointer moves; the tooltip holds the full description only over the item or
		// description column.
		int row = detailsTable.rowAtPoint(evt.getPoint());
		int column = detailsTable.columnAtPoint(evt.getPoint());

		if (!detailsTable.getColumnName(column).equalsIgnoreCase("ítem") &&
				!detailsTable.getColumnName(column).equalsIgnoreCase("descripción"))
		{
			detailsTable.setToolTipText(null);
			return;
		}

		// The table row index is used directly on `document.getRows()`, so table rows must stay
		// in that list's order.
		facturacion.ent.LineItem ld = (facturacion.ent.LineItem) document.getRows().get(row);
		String texto2 = Util.formatearTexto(ld.description, true);
		detailsTable.setToolTipText(Util.ajustarHtml("<html>" + texto2 + "</html>"));
	}

	private void editarLinea(ActionEvent evt) {
		// Lists the contacts of the document's client; only the chosen name reaches
		// `attentionField`, and the document is unchanged.
		ContactListDialog aj = new ContactListDialog(DispatchGuideDialog.this, true, document.clientId);

		if (aj.getSelected() == null) {
			return;
		}
		facturacion.ent.ClientContact concepto = (facturacion.ent.ClientContact) aj.getSelected();
		attentionField.setText(concepto.name);
	}

	private void duplicarLinea(ActionEvent evt) {
		InvoiceDrafts gd = new InvoiceDrafts(this, null);
		// The codes from the document matrix are looked up in the catalogue, and the draft window
		// gets those items plus a summary of the same matrix.
		Vector codigos = document.getDocumento().getProductKeys(0, false);
		Vector material;
		try {
			material = facturacion.app.AppContext.catalogService.lookupItems(facturacion.app.AppContext.session, codigos);
		} catch (Exception ex) {
			UtilI.mostrarError(DispatchGuideDialog.this, ex);
			return;
		}
		gd.setItems(material);
		gd.setResumen(facturacion.ent.Documento.resumir(document.getDocumento()));
		gd.mostrar();
	}

	/**
	 * Exige una referencia al DUS (807), fija el tipo de traslado y guarda.
	 */
	private void moverLineaArriba(ActionEvent evt) {
		// Saving is refused until a reference of type 807 exists; the radio button then sets the
		// transfer type before `guardarDocumento` runs.
		if (!facturacion.ent.DocumentNote.containsType(document.references, 807)) {
			UtilI.mostrarAviso(this, true, "Debe referenciar el DUS!, en pestaña Más Datos, campo Otros doc.referidos");
			return;
		}

		if (exportSaleRadio.isSelected()) {
			document.dispatchKind = facturacion.ent.DispatchGuide.KIND_EXPORT_SALE;
		} else {
			document.dispatchKind = facturacion.ent.DispatchGuide.KIND_EXPORT_TRANSFER;
		}

		DispatchGuideDialog.this.guardarDocumento((ActionEvent) null);
	}

	/**
	 * Carga los ítems de un Vale de Traspaso y deja elegir cuáles agregar como detalle.
	 */
	private void moverLineaAbajo(ActionEvent evt) {
		// Zero or a negative number ends here without any service call.
		int num = UtilI.pedirNumero((Window) DispatchGuideDialog.this, "N° Vale de Traspaso?", (Object) null, 1);
		if (num <= 0) {
			return;
		}

		facturacion.ent.TransferVoucher te;
		try {
			te = facturacion.app.AppContext.catalogService.getTransferVoucher(facturacion.app.AppContext.session, (long) num);
		} catch (Exception ex) {
			UtilI.mostrarError(DispatchGuideDialog.this, ex);
			return;
		}

		if (te == null) {
			UtilI.mostrarMensaje((Window) DispatchGuideDialog.this, "No hay Vale de Traspaso registrado con N°" + num + ".");
			return;
		}

		Vector registros;
		Vector m2;

		// The pricing call receives the destination warehouse id, the billing location id or -1,
		// and the document's warehouse.
		int idb = destWarehouse.id;
		int idl = -1;
		if (direccionFacturacion != null) {
			idl = direccionFacturacion.id;
		}

		try {
			registros = facturacion.app.AppContext.catalogService.getProductRecords(facturacion.app.AppContext.session, te.getCodigos());

			// One call prices every voucher code together; results come back by position.
			m2 = facturacion.app.AppContext.documentService.getPrices(facturacion.app.AppContext.session, document.pricesIncludeVat, document.clientId, te.getCodigos(), idb, idl, document.warehouseId, te.getCantidades(),
					quantityPricingCheck.isSelected(), lastPriceCheck.isSelected());
		} catch (Exception ex) {
			UtilI.mostrarError(DispatchGuideDialog.this, ex);
			return;
		}

		// `registros` and `m2` are read at the same index as `te.items`, so both lists must match
		// the voucher items in order and length.
		for (int i = 0; i < te.items.size(); i++) {
			facturacion.ent.AdjustmentItem tid = (facturacion.ent.AdjustmentItem) te.items.get(i);

			facturacion.ent.LineItem lp = new facturacion.ent.LineItem();
			lp.quantity = tid.quantity;
			lp.unit = tid.unit;
			lp.code = tid.code;
			lp.unitPrice = tid.unitCost;
			lp.originalPrice = tid.unitCost;

			// A failed name lookup stops here, and lines already added in this loop stay in the
			// document.
			try {
				lp.shortName = facturacion.app.AppContext.catalogService.getShortName(facturacion.app.AppContext.session, tid.code);
				lp.description = facturacion.app.AppContext.catalogService.getDescription(facturacion.app.AppContext.session, tid.code);
			} catch (Exception ex) {
				UtilI.mostrarError(DispatchGuideDialog.this, ex);
				return;
			}

			lp.tax = new facturacion.ent.LineTax((facturacion.ent.ProductRecord) registros.get(i));

			// The looked-up price result is applied after the voucher price was copied, and may
			// replace it.
			lp.applyPrice((facturacion.ent.PriceResult) m2.get(i));
			document.addLine(lp);
		}

		// =====================================================================
		// seleccionar detalle
		DetailSelectDialog detail = new DetailSelectDialog(DispatchGuideDialog.this, true, document.getDetails());
		// Cancelling or choosing nothing leaves every voucher line added above in the document.
		if (detail.getSelected() == null || detail.getSelected().size() == 0) {
			return;
		}

		// Clears every line, including any that were there before the voucher, then adds back only
		// the chosen ones. Picking 2 of 5 voucher lines leaves exactly those 2.
		document.details.clear();
		for (int t = 0; t < detail.getSelected().size(); t++) {
			facturacion.ent.LineItem icmp = (facturacion.ent.LineItem) detail.getSelected().get(t);
			document.addLine(icmp);
		}

		// =====================================================================
		// Fin seleccionar detalle
		DispatchGuideDialog.this.actualizarDetalle();
		// The table is refreshed first, then the totals, then the summary.
		DispatchGuideDialog.this.refreshSummary();
		DispatchGuideDialog.this.mostrarResumen();
	}

	/**
	 * Numera los detalles con el atributo QBLI.
	 */
	private void ajustarPrecio(ActionEvent evt) {
		Vector dets = document.getDetails();
		// Lines get QBLI values from 1 in `getDetalles` order; three lines get "1", "2" and "3",
		// and earlier values are overwritten.
		for (int t = 0; t < dets.size(); t++) {
			facturacion.ent.LineItem det = (facturacion.ent.LineItem) dets.get(t);

			det.setAttribute("QBLI", "" + (t + 1));
		}

		habilitarControles();
	}

	/**
	 * Agrega detalles desde una tabla de código, descripción y cantidad.
	 */
	private void ajustarCantidad(ActionEvent evt) {
		BulkInvoiceDialog importar = new BulkInvoiceDialog(this, true, "Datos de archivo",
				new String[] { "Código", "Descripción", "Cantidad" });
		if (importar.getSelected() == null) {
			return;
		}

		reutil.Table tabla = importar.getSelected();
		tabla.normalizar();

		// Codigo + Nombre
		Vector items = new Vector();
		// Each row gives a code-and-name pair; `findProducts` must return one product per row in
		// the same order, because row r is later matched with `v.get(r)`.
		for (int i = 0; i < tabla.getFilas(); i++) {
			facturacion.ent.CodigoNombre ite = new facturacion.ent.CodigoNombre("" + tabla.getValor(i, 0), "" + tabla.getValor(i, 1));
			items.add(ite);
		}

		Vector v;
		try {
			v = facturacion.app.AppContext.catalogService.findProducts(facturacion.app.AppContext.session, items, true);
		} catch (Exception ex) {
			UtilI.mostrarError(DispatchGuideDialog.this, ex);
			return;
		}

		for (int i = 0; i < v.size(); i++) {
			facturacion.ent.Product3 p = (facturacion.ent.Product3) v.get(i);
			// Only type 0 is accepted; the first other type stops the import before any line is
			// added.
			if (p.type != 0) {
				UtilI.mostrarMensaje((Window) this, "Debe indicar sólo PRODUCTOS y el " + (i + 1) + "o seleccionado no lo es:\n\n" + p.describe(70));
				return;
			}
		}

		// recorro antes para ver si está todo OK (y no al mismo tiempo que agrego)
		for (int r = 0; r < tabla.getFilas(); r++) {
			String cantidadTxt = ("" + tabla.getValor(r, 2)).replace(",", ".");

			if (!reutil.NumberValidator.esDecimal(cantidadTxt, 6)) {
				UtilI.mostrarMensaje((Window) DispatchGuideDialog.this, "No se reconoce cantidad en la " + (r + 1) + " ésima fila seleccionada: " + cantidadTxt);
				return;
			}

			BigDecimal cantBd = new BigDecimal(cantidadTxt);
			// Zero is rejected, but a negative value passes, and the second loop then uses its
			// absolute value, so "-2" adds 2.
			if (cantBd.compareTo(BigDecimal.ZERO) == 0) {
				UtilI.mostrarMensaje((Window) DispatchGuideDialog.this, "Hay una cantidad CERO en la " + (r + 1) + " ésima fila seleccionada: " + cantidadTxt);
				return;
			}
		}

		for (int r = 0; r < tabla.getFilas(); r++) {
			String cantidadTxt = ("" + tabla.getValor(r, 2)).replace(",", ".");
			BigDecimal cantBd = (new BigDecimal(cantidadTxt)).abs();

			// Every row opens a line editor; a cancel or service failure stops the rows after it,
			// and lines already added stay.
			if (!addProductDetail((facturacion.ent.Product3) v.get(r), cantBd)) {
				return;
			}
		}

	}

	/**
	 * Agrega las líneas de impuesto que corresponden al tipo de documento.
	 */
	private void ajustarImpuesto(ActionEvent evt) {
		Vector lista;
		try {
			// Every tax line for the document type is appended in the order the service returns.
			lista = facturacion.app.AppContext.documentService.getTaxLines(facturacion.app.AppContext.session, document.docType);
		} catch (Exception ex) {
			UtilI.mostrarError(DispatchGuideDialog.this, ex);
			return;
		}

		for (int i = 0; i < lista.size(); i++) {
			document.addLine((facturacion.ent.LineItem) lista.get(i));
		}

		// rehagamos resumen
		DispatchGuideDialog.this.refreshSummary();
		// Scrolls to the bottom so the new lines are in view.
		UtilI.bajarScroll(detailsScroll);
		DispatchGuideDialog.this.mostrarResumen();
	}

	private void enfocarCodigo(ItemEvent evt) {
		if (!codeField.isVisible()) {
			return;
		}
		codeField.requestFocus();
	}

	private void cargarComunas() {
		// Rebuilds the references text from the whole list each time.
		String s = facturacion.ent.TipoDocumento.describeReferences(document.references);
		otherDocsField.setText(s);
	}

	/**
	 * Oculta el encabezado y extiende las pestañas hacia arriba, o lo vuelve a mostrar.
	 */
	private void cargarClientes() {
		if (!bloqueado) {
			// Hiding: the tabs move up to the header's y, and their height grows by the old gap.
			// With tabs at y 200 and height 300 and the header at y 50, the tabs end at y 50 with
			// height 450.
			final int x = detailTabs.getX();
			final int y = detailTabs.getY();
			final int w = detailTabs.getWidth();
			final int h = detailTabs.getHeight();

			int yit = priceListPanel.getY();
			bloqueado = true;
			priceListPanel.setVisible(false);

			// With this absolute layout, bounds are changed by removing the component and adding
			// it again with new constraints.
			dispatchDataTab.remove(detailTabs);
			dispatchDataTab.add(detailTabs, new AbsoluteConstraints(x, yit, w, h + (y - yit)));
		} else {
			final int x = detailTabs.getX();
			final int y = detailTabs.getY();

			// Showing: the tabs move below the header plus 5 and shrink by the same amount. With
			// tabs at y 50 and height 450 and a header 145 high, they end at y 200 with height
			// 300.
			int yit = detailTabs.getY() + priceListPanel.getHeight() + 5;
			final int w = detailTabs.getWidth();
			final int h = detailTabs.getHeight();

			bloqueado = false;
			priceListPanel.setVisible(true);

			dispatchDataTab.remove(detailTabs);
			dispatchDataTab.add(detailTabs, new AbsoluteConstraints(x, yit, w, h + (y - yit)));
		}
	}

	/**
	 * Cada vez que marcan que quieren despacho, copia la dirección del cliente en la dirección de despacho
	 */
	private void cargarTiposPago() {
		// Both branches reset dispatch to the client's address; only the dispatch flag (1 or 0)
		// and the visible text differ.
		if (dispatchToCheck.isSelected()) {
			document.transport.withDispatch = 1;
			document.transport.resetAddress();

			dispatchToField.setText(addressField.getText() + ", " + communeField.getText());
		} else {
			document.transport.withDispatch = 0;
			document.transport.resetAddress();
			dispatchToField.setText("");
		}
		DispatchGuideDialog.this.mostrarResumen();
	}

	/**
	 * Muestra el saldo de crédito, en rojo si el total del documento lo supera.
	 */
	private void cargarMonedas() {
		creditBalanceField.setText(Util.formatearNumero(clientResult.availableCredit));
		// The total is cut to a long before comparing, so a total of 1000.9 against a balance of
		// 1000 stays black.
		if (document.totals.total.longValue() > clientResult.availableCredit) {
			creditBalanceField.setForeground(Color.RED);
		} else {
			creditBalanceField.setForeground(Color.BLACK);
		}
	}

	/**
	 * Returns false on a service failure or when the editor is cancelled, and true once the line
	 * is added; `ajustarCantidad` uses this to stop its loop.
	 */
	private boolean addProductDetail(facturacion.ent.Product3 product, java.math.BigDecimal quantity) {
		facturacion.ent.LineItem newItem = new facturacion.ent.LineItem();
		newItem.quantity = quantity;
		newItem.code = product.code;
		newItem.productId = product.id;
		newItem.originalPrice = product.precio;
		newItem.shortName = product.name;
		newItem.unit = product.unit;
		newItem.description = product.description;

		// toma precio y stock del primer lote encontrado
		if (lastPriceCheck.isSelected()) {
			reutil.Table items;

			try {
				items = facturacion.app.AppContext.documentService.getLots(facturacion.app.AppContext.session, cabecera.id, product.code, document.warehouseId);
			} catch (Exception ex) {
				UtilI.mostrarError(DispatchGuideDialog.this, ex);
				return false;
			}

			if (items.getFilas() != 0) {
				newItem.unitPrice = (BigDecimal) items.getValor(0, 0);
				if (!(items.getValor(0, 1) instanceof String))
				{
					newItem.availableStock = (BigDecimal) items.getValor(0, 1); // stock disponible
				}
			}
		}

		// When lots are off, or gave a zero price, the price is asked for directly, using the sale
		// price code rather than `document.pricesIncludeVat`.
		if (newItem.unitPrice.compareTo(BigDecimal.ZERO) == 0) {
			// sin precio desde lotes: se consulta directamente
			int idl = -1;
			if (direccionFacturacion != null) {
				idl = direccionFacturacion.id;
			}

			facturacion.ent.PriceResult p;
			try {
				p = facturacion.app.AppContext.documentService.getPrice(facturacion.app.AppContext.session, facturacion.ent.TipoDocumento.VENTA.codigo, document.clientId, product.code, destWarehouse.id,
						idl, document.warehouseId, newItem.quantity, quantityPricingCheck.isSelected());
			} catch (Exception ex) {
				UtilI.mostrarError(DispatchGuideDialog.this, ex);
				return false;
			}

			newItem.applyPrice(p);
		}

		// A pending tax is loaded for the issue date and stored back on the product, so the lookup
		// happens once per product object.
		if (product.tax == null) {
			try {
				product.tax = facturacion.app.AppContext.catalogService.getTax(facturacion.app.AppContext.session, product.code, document.date);
			} catch (Exception ex) {
				UtilI.mostrarError(DispatchGuideDialog.this, ex);
				return false;
			}
		}

		newItem.tax = new facturacion.ent.LineTax(product.tax);

		if (document.getDetails().size() > 0) {
			newItem.lineNumber = document.getDetails().size() + 1;
		}

		LineItemDialog dio = new LineItemDialog(this, true, newItem, document, currentIndex);
		if (dio.getResult() == null)
		{
			return false;
		}

		facturacion.ent.LineItem det2 = (facturacion.ent.LineItem) dio.getResult();

		// What is added is the editor's result, not `newItem` itself.
		document.addLine(det2);
		DispatchGuideDialog.this.refreshSummary();
		UtilI.bajarScroll(detailsScroll);
		DispatchGuideDialog.this.mostrarResumen();

		// These three conditions alone trigger the warning, and the line stays added.
		if (facturacion.ent.TipoDocumento.isElectronic(document.docType) && !facturacion.ent.TipoDocumento.allowsSeveralPages(document.docType) &&
				!billingPanel.solo1Pagina()) {
			UtilI.alertar(this, "Se agregó detalle pero el documento electrónico está ocupando más de 1 página y no puede ser.\n\n" +
					"Por favor incluya menos detalles.");
		}

		// Focus goes back to the code field for the next entry, or to the accept button when the
		// field is hidden.
		if (codePanel.isVisible()) {
			codeField.requestFocus();
		} else {
			addProductButton.requestFocus();
		}

		return true;
	}

	/**
	 * Same flow as `addProductDetail` for a line with no product, and with no price or tax lookup;
	 * a null description keeps the item's default.
	 */
	private void addTextDetail(String description, BigDecimal quantity) {
		facturacion.ent.LineItem newItem = new facturacion.ent.LineItem();
		newItem.quantity = quantity;

		if (description != null) {
			newItem.description = description;
		}
		LineItemDialog dio = new LineItemDialog(this, true, newItem, document, currentIndex);
		if (dio.getResult() == null)
		{
			return;
		}
		facturacion.ent.LineItem det2 = (facturacion.ent.LineItem) dio.getResult();
		document.addLine(det2);
		DispatchGuideDialog.this.refreshSummary();
		UtilI.bajarScroll(detailsScroll);
		DispatchGuideDialog.this.mostrarResumen();

		if (facturacion.ent.TipoDocumento.isElectronic(document.docType) && !facturacion.ent.TipoDocumento.allowsSeveralPages(document.docType) &&
				!billingPanel.solo1Pagina()) {
			UtilI.alertar(this, "Se agregó detalle pero el documento electrónico está ocupando más de 1 página y no puede ser.\n\n" +
					"Por favor incluya menos detalles.");
		}

		if (codePanel.isVisible()) {
			codeField.requestFocus();
		} else {
			// Focus returns to the free-item button, so more lines can be added in a row.
			addFreeItemButton.requestFocus();
		}
	}


    // Validates the current step and moves the dialog on to the next one.
    public void advanceStep(boolean doble_click,boolean autnomatico){
        UtilI.prepareDialog(this);
        // Step 0 decides the electronic or manual document type from the electronicGuideRadio radio button.
        if(step==0){
            if(electronicGuideRadio.isSelected()) document.docType=TipoDocumento.GUIA_ELECTRONICA;
            else document.docType=TipoDocumento.GUIA_MANUAL;
            // The dispatch-kind radios are read only while still enabled, and the end of this step
            // disables them. Clearing the linked documents first means a retry after an early
            // return does not keep a link from the failed attempt.
            if(saleToInvoiceRadio.isEnabled()){
                document.linkedDocuments.clear();
                document.linkedCount=0;                
                if(saleToInvoiceRadio.isSelected() || consignmentRadio.isSelected()){
                    // Only sale and consignment kinds are stopped for a blocked client.
                    if(clientResult.client.blocked == 1){
                        UtilI.showError((Window)this,"El Cliente se encuentra BLOQUEADO.");
                        return;
                    }
                    commentField.setText("");
                    if(saleToInvoiceRadio.isSelected())
                        document.dispatchKind=facturacion.ent.DispatchGuide.KIND_SALE;
                    else document.dispatchKind=facturacion.ent.DispatchGuide.KIND_CONSIGNMENT;
                }
                else if(this.invoicedSaleRadio.isSelected()){
                    document.dispatchKind=facturacion.ent.DispatchGuide.KIND_SALE;
                    commentField.setText("");
                    // A linked invoice or receipt must be chosen before this kind can go on.
                    if(this.cotizacionAnulada==null){
                        UtilI.showWarning((Window)this,"Indique la factura o boleta relacionada");
                        return;
                    }
                    facturacion.ent.Invoice2 fact;
                    try{
                        // Invoices and other document types are read by different service calls,
                        // and both results are handled as Invoice2.
                        if(TipoDocumento.isInvoice(cotizacionAnulada.type))
                            fact=AppContext.documentService.findInvoice(AppContext.session,cotizacionAnulada.number,
                                    cotizacionAnulada.type);
                        else fact=AppContext.documentService.findDocument(AppContext.session,cotizacionAnulada.number,
                                cotizacionAnulada.type);
                    }
                    catch(Exception e){UtilI.showException(this,e);return;}
                    if(fact==null){
                        UtilI.showError((Window)this,"NO EXISTE "+TipoDocumento.getName(
                                cotizacionAnulada.type)+" indicada");
                        return;
                    }
                    // A found document whose clientId is 1 or less is accepted for any client.
                    // Otherwise it must belong to the guide's client: for example, clientId 57
                    // against guide client 60 is rejected.
                    if(fact.clientId>1 && fact.clientId!=document.clientId){
                        UtilI.showError((Window)this,"La "+TipoDocumento.getName(
                                cotizacionAnulada.type)+
                                " indicada no corresponde al cliente indicado.");
                        return;
                    }
                    if(clientId==1){
                        reutil.Table rs0=null,rs1=null;
                        try{
                            // Stock lines of the document are fetched only when stock movements
                            // exist for its id. The decision dialog needs both tables.
                            rs0=AppContext.PrintConfigDao.findStockMovements(AppContext.session,fact.id);
                            if(rs0!=null && rs0.rowCount()>0){
                                if(TipoDocumento.isInvoice(fact.type))
                                    rs1=AppContext.documentService.findInvoiceLines(AppContext.session,
                                    fact.number,fact.type);
                                else rs1=AppContext.documentService.findDocumentLines(AppContext.session,
                                    fact.number,fact.type);
                            } 
                        }
                        catch(Exception e){UtilI.showException(this,e);return;}
                        if(rs0!=null && rs0.rowCount()>0 && rs1!=null){
                            // Column widths for the two tables, given in the same order as rs1 and
                            // rs0 are passed to the dialog.
                            int anchos1[]={4,10,12,44,11,8,11};
                            int anchos2[]={14,10,13,22,10,10,10,10};
                            String s=TipoDocumento.getShortName(fact.type);
                            reutil.StockDecisionDialog dlgListadoStock=new reutil.StockDecisionDialog(this,
                                true,"La "+s+" YA MOVIÓ STOCK. Qué hacer?",
                                "Detalles de la "+s,
                                "Movimiento de Stock relacionado a la "+s,
                                "Desea MOVER STOCK CON LA GUÍA?",
                                rs1,rs0,anchos1,anchos2);
                            // MOVE_WITH_GUIDE copies clientId (1 here) into cuenta,
                            // DO_NOT_MOVE sets it to 0, and any other choice abandons the step.
                            if(dlgListadoStock.getChoice()==reutil.StockDecisionDialog.MOVE_WITH_GUIDE) 
                                cuenta=clientId;
                            else{
                                if(dlgListadoStock.getChoice() != 
                                        reutil.StockDecisionDialog.DO_NOT_MOVE) return;
                                cuenta=0;
                            }
                        }
                    }
                    // Links the found document to the guide. linkedCount mirrors the single entry
                    // just added.
                    facturacion.ent.GuideLink dxd=new facturacion.ent.GuideLink(fact,document.getId(),0);
                    document.linkedDocuments.add(dxd);
                    document.linkedCount=1;
                    Vector dets;
                    try{dets=AppContext.documentService.findPendingDetails(AppContext.session,fact.getKey(),
                             false);}catch(Exception e){UtilI.showException(this,e);return;}
                    // With no lines returned, a user without permission 7010 may confirm and
                    // continue, while a user with 7010 is stopped.
                    if(dets.size()==0){
                        if(!reutil.Permisos.has(7010)){
                            if(!UtilI.confirm(this,
                                "Al parecer TODO el contenido de la "+
                                TipoDocumento.getName(fact.type)+
                                " ha sido despachado ya con guías.\n"+
                                "Desea aún así continuar?") ) return;
                        }
                        else{
                            UtilI.showError((Window)this,"TODO el contenido de la "+
                                TipoDocumento.getName(fact.type)+
                                " ha sido despachado ya con guías.\n"+
                                "No podrá continuar.") ;
                            return;
                        }
                    }
                    else if(reutil.Permisos.has(7010) ||
                        UtilI.confirm(this,"Desea cargar a la guía los itemsPanel de la "+
                        TipoDocumento.getName(fact.type)+"?\n"+
                        "(que no parezcan estar presentes en ninguna otra guía)")){
                        for(int i=0;i<dets.size();i++){
                            facturacion.ent.LineItem fs=(facturacion.ent.LineItem)dets.get(i);
                            if(fs.guideCount==0)
                                document.addLine(fs);
                        }
                        facturacion.ent.LineItem.applyAdjustments(document,
                                document.details,
                                fact.getAdjustments());
                    }
                    // Recomputes the summary because the detail list may have just changed.
                    refreshSummary();
                    purchaseOrderField.setText(fact.purchaseOrder);
                    // The assignment copies the document's order date into the guide. The date
                    // field is filled only when that date is not null.
                    if((document.purchaseOrderDate=fact.purchaseOrderDate)!=null){
                        orderDateField.setText(""+document.purchaseOrderDate);
                    }
                }
                else if(transferRadio.isSelected()){
                    // A transfer guide starts with the configured transfer text as its comment.
                    document.dispatchKind=facturacion.ent.DispatchGuide.KIND_TRANSFER;
                    commentField.setText(company.transferText);
                }
                if(clienteActual==null){}
            }
            // For a guide linked to a sale document, the delivery destination is read from that
            // document. Receipts use a separate lookup.
            if(invoicedSaleRadio.isSelected()){
                facturacion.ent.Destination destinoCliente;
                try{
                    if(TipoDocumento.isReceipt(cotizacionAnulada.type))
                        destinoCliente=AppContext.PrintConfigDao.findReceiptDestination(AppContext.session,
                        cotizacionAnulada.number,
                        cotizacionAnulada.type);
                    else
                        destinoCliente=AppContext.PrintConfigDao.findDestination(AppContext.session,
                        cotizacionAnulada.number,
                        cotizacionAnulada.type);
                }catch(Exception e){UtilI.showException(this,e);return;}
                setDestination(destinoCliente);
            }
            // The company's own RUT cannot be the client unless cargando is set. The message sends
            // the user to the other-transfers menu option.
            if(!cargando && cabecera.rut.equals(AppContext.session.rut)) {
                UtilI.showError((Window)this,"No puede marcarse como Cliente. "+
                    "Favor use opción del menú: Guías->Despachar por otros traslados.");
                return;
            }
            try{
                // Copies the client and its branch into the guide's recipient before the step is
                // locked.
                DocumentOpener.fillRecipient(document.customer,cabecera,this.clienteActual);
            }catch(Exception e){UtilI.showException(this,e);return;}
            // Disabling these controls fixes the chosen kind and keeps the reset block above from
            // running again.
            saleToInvoiceRadio.setEnabled(false);
            invoicedSaleRadio.setEnabled(false);
            transferRadio.setEnabled(false);
            consignmentRadio.setEnabled(false);
            pickInvoiceButton.setEnabled(false);
            pickBoletaButton.setEnabled(false);
            // The shown card depends on whether the chosen type is electronic.
            if(TipoDocumento.isElectronic(document.docType))
                UtilI.showCard(previewPanel,"elec");
            else UtilI.showCard(previewPanel,"normal");
            // The issue-date checkbox appears only when today is on or after the configured issue
            // date. When visible, step 1 requires it to be checked.
            if(TipoDocumento.settings.issueDate!=null
                    && new reutil.CurrentDate().compare(TipoDocumento.settings.issueDate)>=0)
                issueDateCheck.setVisible(true);
            else issueDateCheck.setVisible(false);
        }
        else if(step==1){
            // Step 1 computes the visibility again so the check below uses today's date.
            if(TipoDocumento.settings.issueDate!=null
                    && new reutil.CurrentDate().compare(TipoDocumento.settings.issueDate)>=0)
                    issueDateCheck.setVisible(true);
            else issueDateCheck.setVisible(false);
            // A guide with a payment condition needs the payTermCheck box ticked before it can
            // go on.
            if(payTermCheck.isSelected() == false && (document.hasPaymentCondition())){
                UtilI.showWarning((Window)this,"Confirme la CONDICIÓN DE PAGO");
                return;
            }
            if(document.getDetails().size()==0){
                UtilI.showError((Window)this,"Debe agregar algún Detalle.");
                return;
            }
            if(issueDateCheck.isVisible() && !issueDateCheck.isSelected()){
                UtilI.showWarning((Window)this,"Confirme la FECHA de EMISIÓN");
                return;
            }
            // Gross amounts cannot be combined with specific taxes on types that restrict gross
            // amounts. For example, grossAmounts 1 with specificTaxes 150 is rejected.
            if(document.pricesIncludeVat==1 && TipoDocumento.restrictsGross(
                            document.docType)&&
                            document.totals.specificTaxes.compareTo(BigDecimal.ZERO)>0){
                UtilI.showError((Window)this,
                    TipoDocumento.getName(document.docType)+
                    " no puede llevar montos brutos y a la vez tener "+
                    "impuestos adicionales o específicos");
                return;
            }
            if(this.invoicedSaleRadio.isSelected()){
                try{
                    // Checks the guide against the balance of the linked document not yet
                    // dispatched. It follows the same pattern as step 0: without permission 7010
                    // the user may confirm, and with 7010 the step stops.
                    if(AppContext.documentService.fitsBalance(AppContext.session,document,
                            this.cotizacionAnulada.number,this.cotizacionAnulada.type) == false){
                        if(!reutil.Permisos.has(7010)){
                            if(!UtilI.confirm(this,
                                         "La presente guía sobrepasa el saldo de la\n"+
                                         TipoDocumento.getName(cotizacionAnulada.type)+
                                         " N°"+cotizacionAnulada.number+" que no ha sido registrado en "+
                                         "guías de despacho.\n\n"+
                                         "Desea aún asi continuar?") )
                                return;
                        } else {
                                UtilI.showError((Window)this,
                                         "La presente guía sobrepasa el saldo de la\n"+
                                         TipoDocumento.getName(cotizacionAnulada.type)+
                                         " N°"+cotizacionAnulada.number+" que no ha sido registrado en "+
                                         "guías de despacho.\n\n"+
                                         "No podrá continuar.") ;
                            return;                            
                       }
                    }
                }
                catch(Exception e){UtilI.showException(this,e);return;}
            }
            else if((document.hasPaymentCondition()
                        || document.dispatchKind == facturacion.ent.DispatchGuide.KIND_CONSIGNMENT)
                        && !this.invoicedSaleRadio.isSelected()
                        && doble_click==false){
                Vector vec=new Vector();
                for(int i=0;i<document.getDetails().size();i++)
                    vec.add(new facturacion.ent.DetailSnapshot(
                        (facturacion.ent.LineItem)(document.getDetails().get(i))));
                facturacion.ent.Documento2 docu;
                try{
                    docu=AppContext.documentService.checkPrices(AppContext.session,
                        document.docType,document.series,
                        vec,document.clientId,document.pricesIncludeVat,
                        document.totals.ivaRate);
                }catch(Exception e){UtilI.showException(this,e);return;}
                // If the price check finds issues, the form is reset and ListLoadWorker takes over
                // in the background. The return keeps step at 1.
                if(docu.hasIssues()){
                    reiniciarFormulario();
                    new ListLoadWorker(this,this,docu,autnomatico).execute();
                    return;
                }
             }
            // The stock request is rebuilt when the guide moves stock and the call is not
            // automatic. Short-circuiting means the regeneration prompt appears only when a
            // request already exists and the user holds permission 530.
            if(cuenta==1 && autnomatico == false && (currentDialog==null
                    || !(reutil.Permisos.has(530))
                    || UtilI.confirm(this,"Desea regenerar automáticamente la actualización de stock?"))){
                try{    
                    currentDialog=new StockAllocator(document.docType,
                            cotizacionAnulada,
                            document.details,
                            new Vector(),false,
                            company.warehouse);
                    // Records the guide movement type on both the request and the guide.
                    currentDialog.setMovement(TipoDocumento.MOVIMIENTO_GUIA);
                    document.stockMovementType=TipoDocumento.MOVIMIENTO_GUIA;
                }catch(Exception e){UtilI.showException(this,e);return;}
                actualizarEstado();
            }
            // The missing-stock query runs only when company.checkStock is 1.
            if(cuenta==1 && company.checkStock==1 && autnomatico == false){
                reutil.Table rs;
                try{
                    rs=AppContext.documentService.findMissingStock(AppContext.session,
                      document.getStockItems(),
                      false);
                }catch(Exception e){UtilI.showException(this,e);return;}
                // If any rows come back, users with permission 530 or 532 may accept the shortage
                // (result 1), which sets impresionActiva. Others see the shortage list and
                // are stopped.
                if(rs.rowCount()>0){
                    if(reutil.Permisos.has(530) || reutil.Permisos.has(532)){
                        StockConfirmDialog listaDeStock = new StockConfirmDialog(this,true,
                                document.docType,rs,new int[]{12,49,13,13,13}); 
                        if(listaDeStock.getResult()!=1) 
                            return;
                        impresionActiva=true;
                    }
                    else{
                        new reutil.StockShortageDialog(this, true, "Falta Stock", 
                                "NO HAY STOCK suficiente registrado en el programa. El detalle de stock faltante es:",
                                "No podrá proseguir con este despacho", rs,new int[]{12,49,13,13,13});
                        return;
                    }
                }
            }
            // The comment is stored before the credit checks, so it is saved even when the amount
            // worker takes over.
            document.comment=commentField.getText();
            // For a non-automatic sale guide whose total exceeds both availableCredit and lastId,
            // the form is reset and AmountLoadWorker runs with step unchanged. For example, a
            // total of 500000 with credit 300000 and lastId 0 takes this path.
            if(autnomatico == false && this.saleToInvoiceRadio.isSelected() && (document.totals.total.
                            longValue()>clientResult.availableCredit &&
                            document.totals.total.longValue()>lastId ||
                            0 != 0)){
                reiniciarFormulario();
                new AmountLoadWorker(this,this,document,doble_click).execute();
                return;
            }
            // Reached when the worker path did not return. An approval credit mode opens
            // DetailDialog. Otherwise, positive credit shows the shortfall: a total of 120000
            // against credit 100000 asks for at least 20000. No return follows, so the step still
            // advances.
            if((saleToInvoiceRadio.isSelected()) &&
                    (document.totals.total.longValue()>clientResult.availableCredit)){
                        if(clientResult.creditMode==TipoDocumento.CREDIT_WITH_APPROVAL && (creditDialog==null ||
                                !creditDialog.isVisible()))
                        creditDialog=new DetailDialog(this,false
                        ,document.docType,
                        cabecera.code);
                        else if(clientResult.availableCredit>0L) {
                            UtilI.showMessage(this,false,"Crédito sobrepasado",
                                    "El cliente "+cabecera.name+"\n"+
                                    "no tiene suficiente saldo de crédito.\n\n"+
                                    "El monto de la factura es $ " + Util.formatAmount(document.totals.total) + "\n\n"
                                    + "Debiera abonar al menos   $ " + Util.formatNumber(document.totals.total.longValue() - clientResult.availableCredit),400,190);
                        } else UtilI.showMessage(this,false,"Crédito sobrepasado",
                                "El cliente "+cabecera.name+"\n"+
                                "no tiene saldo de crédito.\n\n"+
                                "Debe cancelar la factura en su totalidad",400,190);
            }
            puedeFacturar();
        }
        else if(step==2){
            // The RUT is formatted in place before it is validated and stored further down.
            receiverRutField.setText(Util.formatRut(receiverRutField.getText()));
            document.customer.detail=
                    vehicleField.getText();
           document.address=dispatchToField.getText();
           document.transport.contact=attentionField.getText();
           if(dispatchToCheck.isSelected()){
               // With detail included, a typed street and commune matching the guide address
               // (compared as "street, commune", ignoring case) resets the transport address.
               // Otherwise the stored transport address must match, or the user must pick the
               // address again.
               if((addressField.getText()+", "+communeField.getText()).equalsIgnoreCase(document.address)){
                   document.transport.resetAddress();
               }
               else if(!(document.transport.street +", "+
                               document.transport.commune).equalsIgnoreCase(
                               document.address)){
                   UtilI.showNotice(this,true,"Por favor, vuelva a seleccionar la dirección de despacho,\n"
                                   + "pues el documento original sólo la tenía escrita como texto libre.");
                   return;              
               }
           }
           document.transportNote=packageNotesField.getText();
           document.reference = claimNumberField.getText();
           document.purchaseOrder=purchaseOrderField.getText();
           // An order number that Util.clean reduces to nothing is rejected, while an empty order
           // is allowed here.
           if(document.purchaseOrder.length()>0 &&
                    Util.clean(document.purchaseOrder).length()==0){
                UtilI.showError((Window)this,
                        "Indique una Orden de Compra válida");
                purchaseOrderField.requestFocus();
                return;
            }
           // Orders longer than 18 characters need confirmation. Such an order stays on the guide
           // but is not added as a reference below, because that reference requires 18 characters
           // or fewer.
           if(document.purchaseOrder.length()>18 && !UtilI.confirm(this,
                "La Orden de compra tiene más de 18 caracteres (tiene "+document.purchaseOrder.length()+")\n\n"+
                "Si es tan larga, no se podrá informar en archivo XML, y podría ser rechazado el documento.\n\n"+
                "Desea aún así continuar?")){
                purchaseOrderField.requestFocus();
                return;
            }
            // The order number and its date must be both present or both absent.
            if(DocumentOpener.hasText(document.purchaseOrder) && document.purchaseOrderDate==null){
                UtilI.showError((Window)this,
                        "Indique Fecha de la Orden de Compra");
                return;
            }
            if(document.purchaseOrderDate!=null && document.purchaseOrder.length()==0){
                UtilI.showError((Window)this,
                        "Si indica fecha de la Orden de Compra, favor indique la Orden de Compra");
                purchaseOrderField.requestFocus();
                return;
            }
           // A sale guide without an order follows cabecera.purchaseOrderPolicy: 1 makes it mandatory,
           // 2 asks for confirmation, and any other value allows it.
           if(document.purchaseOrder.length()==0 &&
               saleToInvoiceRadio.isSelected()){
                if(cabecera.purchaseOrderPolicy==1){
                    UtilI.showError((Window)this,
                    "Indique ORDEN de COMPRA (para este cliente es obligatorio)");
                    purchaseOrderField.requestFocus();
                    return;
                }
                else if(cabecera.purchaseOrderPolicy==2 && !UtilI.confirm(this,"No ha indicado ORDEN de COMPRA. Está seguro de no indicarla?")){
                    purchaseOrderField.requestFocus();
                    return;
                }
            }
           // Keeps copies of the order and its date in the referenced fields.
           document.referencedPurchaseOrder = document.purchaseOrder;
           document.referencedPurchaseOrderDate = document.purchaseOrderDate;
           document.transport.description=this.packageNotesField.getText();
           document.transport.driver=this.driverField.getText();
           document.transport.otherTransport=this.transportField.getText();
           // Reset first so a cleared field also clears a previously stored package count.
           document.transport.packageCount=0;
           if(packageCountField.getText().length()!=0){
                   if(!reutil.NumberValidator.isNumber(packageCountField.getText(),1)){
                       UtilI.showError((Window)this,"Indique un correcto N° de BULTOS");
                       return;
                   }
                   document.transport.packageCount = UtilI.parseInteger(packageCountField);
           }
           document.receiverNote=claimNumberField.getText();
           document.receiverName=receiverNameField.getText();
           document.receiverRut=receiverRutField.getText();
           // An empty receiver RUT is accepted, and only a non-empty one is validated.
           if(receiverRutField.getText().length()!=0 &&
                !reutil.NumberValidator.isValidRut(receiverRutField.getText())){
                UtilI.showWarning((Window)this, "El RUT indicado del recibidor es incorrecto. Revíselo por favor.");
                receiverRutField.requestFocus();
                return;
           }
            // The stock request is applied only when a shortage was accepted in step 1.
            if (cuenta == 1 && this.impresionActiva) {
                try {
                    currentDialog.apply(true);
                } catch (Exception e) {
                    UtilI.showException(this, e);
                    return;
                }
                actualizarEstado();
            }
            // Only the first allocation of each line is checked. For staff clothing, the person id
            // is found from its code, and the description becomes the person's name when the id is
            // positive, or stays "Ropa de Personal" otherwise.
            for(int i=0;i<document.details.size();i++){
                facturacion.ent.LineItem f=(facturacion.ent.LineItem)document.details.get(i);
                if(f.allocations.size()>0 && 
                        ((facturacion.ent.Allocation)f.allocations.get(0)).kind==TipoDocumento.KIND_STAFF_CLOTHING){
                    facturacion.ent.Allocation df=(facturacion.ent.Allocation)f.allocations.get(0);
                    try{
                        df.personId=AppContext.documentService.findPersonId(AppContext.session,
                            df.code,
                            df.kind);
                        df.description="Ropa de Personal";
                        if(df.personId>0)
                            df.description=AppContext.documentService.findPersonName(AppContext.session,
                            df.personId);
                    }catch(Exception e){UtilI.showException(this,e);return;}
                }
            }
            try{
                DocumentOpener.fillOrigin(document.origin,
                                                 clienteSeleccionado);
            }catch(Exception e){UtilI.showException(this,e);return;}
            // referencedKeys is rebuilt on every pass: cotizacionActual alone, or else every details key, plus
            // a copy of cotizacionAnulada when set.
            document.referencedKeys.clear();
            if(cotizacionActual!=null){
                document.referencedKeys.add(cotizacionActual.getKey());
            }
            else if(this.details.size()>0){
                for(int i=0;i<details.size();i++){
                    document.referencedKeys.add(
                            ((facturacion.ent.SourceDocument)details.get(i)).getKey());
                }
            }
            if(this.cotizacionAnulada!=null){
                document.referencedKeys.add(cotizacionAnulada.copy());
            }
            // Removes every reference type this step regenerates, so repeating step 2 does not
            // duplicate them. References of other types are kept.
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_FACTURA);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_FACTURA_ELEC);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_EXENTA);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_EXENTA_ELEC);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_BOLETA_ELEC);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_BOLETA);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_GUIA);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_GUIA_ELEC);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_NOTA_CREDITO);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_NOTA_CREDITO_ELEC);
            facturacion.ent.DocumentNote.removeByType(document.references,
                    TipoDocumento.REF_ORDEN_COMPRA);
            // Only invoice and receipt keys not already present become references. Each is
            // numbered one past the current list size, so the third added gets 3 when two exist.
            for(int i=0;i<document.referencedKeys.size() ;i++){
                facturacion.ent.DocumentKey p=(facturacion.ent.DocumentKey)
                        document.referencedKeys.get(i);
                if(!facturacion.ent.DocumentNote.contains(document.references,p)){
                    if(TipoDocumento.isInvoice(p.type)||
                    TipoDocumento.isReceipt(p.type)){
                    // El dcto que se hará claimNumberField
                        facturacion.ent.DocumentNote ref1=
                            new facturacion.ent.DocumentNote(
                        document.getId(),
                        p);
                        ref1.lineNumber=document.references.size()+1;
                        ref1.reason="Despacha mercadería";
                        document.references.add(ref1);
                    }
                }
            }
            // The purchase-order reference needs an order of 1 to 18 characters and a date, and it
            // is placed first in the list.
            if(document.purchaseOrder.length()>0 && document.purchaseOrder.length()<=18 &&
                            document.purchaseOrderDate!=null){
                facturacion.ent.DocumentNote ref1=new facturacion.ent.DocumentNote();
                ref1.date=document.purchaseOrderDate;
                ref1.folio=document.purchaseOrder;
                ref1.typeCode=""+TipoDocumento.REF_ORDEN_COMPRA;
                ref1.documentNumber=document.number;
                ref1.documentType=document.docType;
                ref1.reason="Despacha mercadería";
                 // Es el primer elemento de la lista
                document.references.insertElementAt(ref1,0);
            }
            // Client-required reference types are enforced here: mode 1 blocks the step, mode 2
            // asks for confirmation, and other modes are ignored.
            for(int i=0;i<this.clientResult.requiredReferences.size();i++){
                reutil.RequiredReference notacambio=(reutil.RequiredReference)clientResult.requiredReferences.get(i);
                if(!facturacion.ent.DocumentNote.containsType(document.references,notacambio.typeCode)){
                    if(notacambio.mode == 1){
                        UtilI.showAlert(this, true, "Según opciones en ficha del cliente, debe indicar documento "
                           + "referido del tipo código "+notacambio.typeCode);
                        return;
                    } else if(notacambio.mode == 2 && !UtilI.confirmWarning(this, 
                         "No ha indicado documento referido del tipo código "+notacambio.typeCode+
                                   ". Desea aún así continuar?") ){
                          return;
                    }
                }
            }
            // Manual guides load into itemsPanel. Electronic ones load into billingPanel and must
            // fit one page unless their type allows several pages.
            if(!TipoDocumento.isElectronic(document.docType))
                this.itemsPanel.setInvoice(document);
            if(TipoDocumento.isElectronic(document.docType)){
                billingPanel.setGuiaDespacho(document);
                if(!TipoDocumento.allowsSeveralPages(document.docType) &&
                    !billingPanel.solo1Pagina()){
                    UtilI.showError((Window)this,
                        "El documento electrónico no puede ocupar más de una página. Por favor incluya menos itemsPanel.");
                        return;
                }
            }
            // A new number is requested only outside edit mode and is shown to the user.
            if(!isEditing){
                long td;
                try{
                    td=AppContext.documentService.nextNumber(AppContext.session,
                        document.docType,document.series);
                }catch(Exception e){UtilI.showException(this,e);return;}
                guideNumberField.setText(""+td);
            }
            }
            else if (step==3){
                // If the guide moves stock and esPagoValido returns true, the wizard stays on this
                // step.
                if(cuenta == 1 && this.esPagoValido()) return;
                // With automatic electronic numbering, saving and printing are the only two steps.
                // Otherwise, entering the number comes first, giving three.
                if(AppContext.usesElectronicNumbering() &&
                    TipoDocumento.numbersAutomatically(AppContext.session,document.docType)) {
                    step1Label.setText("NÚMERO de la Guía de Despacho.");
                    step2Label.setText("PASO 1: GUARDAR");
                    step3Label.setText("PASO 2: IMPRIMIR");
                }
                else{
                    step1Label.setText("PASO 1: Ingresar el NÚMERO de la Guía.");
                    step2Label.setText("PASO 2: GUARDAR");
                    step3Label.setText("PASO 3: IMPRIMIR");
                }
            }
            else{
            // Any step past 3 ends the wizard. Without direct printing the user must confirm, then
            // the selection is cleared and step is not increased.
            if(!this.printed && !UtilI.confirm(this,
                    "No ha impreso, desea aún así terminar?")) return;
                limpiarSeleccion();
                return;
        }
        // Reached only when the current branch finished without returning.
        step++;
        mostrarResumen();
        // On entering step 3, mostrarMensajeError runs when the guide does not move stock. It also
        // runs when the user lacks permission 530 and the stock request holds no movements.
        if(step == 3){
            if(cuenta==0)
                mostrarMensajeError();
            else if(!(reutil.Permisos.has(530)) && 
                    currentDialog.getMovements().size()==0)
                mostrarMensajeError();
        }
        // On entering step 1, focus goes to codeField when the electronic identification panel is
        // shown.
        if(step==1 && codePanel.isVisible()) {
            codeField.requestFocus();
        }
    }

}
