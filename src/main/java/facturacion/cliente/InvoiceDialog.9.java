/*
 * Runs a multi-step Swing dialog that builds a dispatch-guide style document for a client, one tab
 * per step, and can also walk a list of stored record ids one after another. The constructors call
 * initialize, which loads the branch configuration, wires the table selection listeners and the
 * two preview printers, and then calls limpiarSeleccion to start a fresh document.
 * limpiarSeleccion rebuilds the DispatchGuide in document and, when a list of ids was given, loads
 * the next record into it. mostrarResumen is the one place that recomputes which tabs, buttons and
 * fields are usable from step, finished, bloqueado2, field text and permissions, so it has to run
 * again after any of those change, and only once document is non-null.
 */
package facturacion.cliente;
import facturacion.app.AppContext;
import facturacion.ent.AppConfig;
import facturacion.ent.Client;
import facturacion.ent.DetailSelection;
import facturacion.ent.DispatchGuide;
import facturacion.ent.DispatchOrder;
import facturacion.ent.DocumentKey;
import facturacion.ent.DocumentRecord2;
import facturacion.ent.LineItem;
import facturacion.ent.PaymentSummary;
import facturacion.ent.PriceList;
import facturacion.ent.RelatedDocument;
import facturacion.ent.TipoDocumento;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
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
import reutil.Branch;
import reutil.DateValue;
import reutil.Permisos;
import reutil.PrinterSettings;
import reutil.UtilI;

public class InvoiceDialog extends JDialog implements ActionListener,
    ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener {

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
    public ProgressDialog beneficiario = null;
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
    private JProgressBar barraProgreso;
    private JProgressBar barraTotal;
    private JButton addStockButton;
    private JButton backButton;
    private JButton botonSiguiente;
    private JButton addDetailButton;
    private JButton auxButton;
    private JButton cancelButton;
    private JButton mainBranchButton;
    private JButton printButton;
    private JButton pickPayTermButton;
    private JButton factorButton;
    private JButton searchRutButton;
    private JButton correctButton;
    private JButton headerButton;
    private JButton footerButton;
    private JButton pickDispatchToButton;
    private JButton balanceButton;
    private JButton editClientButton;
    private JButton btnBuscarCliente;
    private JButton actionButton;
    private JButton helpButton;
    private JButton previewButton;
    private JButton exitButton;
    private ButtonGroup documentTypeGroup;
    private ButtonGroup paymentGroup;
    private ButtonGroup addressGroup;
    private JButton btnEnviar;
    private JButton saveButton;
    private JButton addReceptionGuideButton;
    private JButton btnMoneda;
    private JButton btnMonedaAlt;
    private JButton btnLimpiarMoneda;
    private JButton btnAgregarRef;
    private JButton addFreeItemButton;
    private JButton btnImportar;
    private JButton btnVendedor;
    private JButton btnDus;
    private JButton btnValeTraspaso;
    private JButton duplicateButton;
    private JButton discountButton;
    private JButton clearSellerButton;
    private JButton modifyQuantityButton;
    private JButton newClientButton;
    private JButton pickOtherDocButton;
    private JButton acceptButton;
    private JButton addPurchasedProductButton;
    private JButton clearDriverButton;
    private JButton clearPayTermButton;
    private JButton copyDispatchToButton;
    private JButton clearTransportButton;
    private JButton clearOrderDateButton;
    private JButton clearReceptionDateButton;
    private JButton removeButton;
    private JButton clearPriceListButton;
    private JButton clearOtherDocButton;
    private JButton closeButton;
    private JButton clearVehicleButton;
    private JButton clearWarehouseButton;
    private JButton addClothingButton;
    private JButton btnRecalcular;
    private JButton nextButton;
    private JButton pickBranchButton;
    private JButton branchButton;
    private ButtonGroup printModeGroup;
    private ButtonGroup guideTypeGroup;
    private JButton pickWarehouseButton;
    private JButton pickSellerButton;
    private JCheckBox payTermCheckBox;
    private JCheckBox issueDateCheck;
    private JCheckBox chkIncluirDetalle;
    private JCheckBox defaultBillingAddressCheckBox;
    private JCheckBox printWithoutDialogCheckBox;
    private JCheckBox priceListCheckBox;
    private JCheckBox applyMarkupCheck;
    private JCheckBox chkCalcularLotes;
    private JLabel rutCaptionLabel;
    private JLabel nameCaptionLabel;
    private JLabel businessLineCaptionLabel;
    private JLabel addressCaptionLabel;
    private JLabel communeCaptionLabel;
    private JLabel cityCaptionLabel;
    private JLabel phonesCaptionLabel;
    private JLabel contactCaptionLabel;
    private JLabel branchCaptionLabel;
    private JLabel sellerCaptionLabel;
    private JLabel warehouseCaptionLabel;
    private JLabel priceListCaptionLabel;
    private JLabel payTermCaptionLabel;
    private JLabel dueDateCaptionLabel;
    private JLabel orderCaptionLabel;
    private JLabel orderDateCaptionLabel;
    private JLabel driverCaptionLabel;
    private JLabel vehicleCaptionLabel;
    private JLabel transportCaptionLabel;
    private JLabel notesCaptionLabel;
    private JLabel netCaptionLabel;
    private JLabel taxCaptionLabel;
    private JLabel totalCaptionLabel;
    private JLabel discountCaptionLabel;
    private JLabel exemptCaptionLabel;
    private JLabel subtotalCaptionLabel;
    private JLabel folioCaptionLabel;
    private JLabel dateCaptionLabel;
    private JLabel documentTypeCaptionLabel;
    private JLabel clientCodeCaptionLabel;
    private JLabel referenceCaptionLabel;
    private JLabel otherDocsCaptionLabel;
    private JLabel receptionDateCaptionLabel;
    private JLabel receiverNameCaptionLabel;
    private JLabel receiverRutCaptionLabel;
    private JLabel accidentCaptionLabel;
    private JLabel dispatchToCaptionLabel;
    private JLabel invoiceCaptionLabel;
    private JLabel boletaCaptionLabel;
    private JLabel currencyCaptionLabel;
    private JLabel rateCaptionLabel;
    private JPanel headerPanel;
    private JPanel footerPanel;
    private JPanel buttonsPanel;
    private JPanel clientDataPanel;
    private JPanel addressDataPanel;
    private JPanel contactDataPanel;
    private JPanel itemsDataPanel;
    private JPanel totalsPanel;
    private JPanel paymentPanel;
    private JPanel summaryPanel;
    private JPanel previewPanel;
    private JPanel stepsPanel;
    private JScrollPane addressScrollPane;
    private JScrollPane detailsScrollPane;
    private JScrollPane stockOutScrollPane;
    private JPopupMenu.Separator itemsMenuSeparator;
    private JPopupMenu.Separator documentsMenuSeparator;
    private JLabel quantityCaptionLabel;
    private JLabel codeCaptionLabel;
    private JLabel descriptionCaptionLabel;
    private JLabel arrowLabel1;
    private JLabel priceCaptionLabel;
    private JLabel stockCaptionLabel;
    private JLabel lotCaptionLabel;
    private JLabel netCostCaptionLabel;
    private JLabel marginCaptionLabel;
    private JLabel statusLabel;
    private JLabel stepLabel;
    private JLabel titleLabel;
    private JLabel subtitleLabel;
    private JLabel logoLabel;
    private JLabel warningLabel;
    private JLabel hintLabel;
    private JLabel summaryLabel;
    private JLabel itemCountLabel;
    private JLabel netValueLabel;
    private JLabel taxValueLabel;
    private JLabel obsLabel;
    private JLabel sentXmlLabel;
    private JLabel connectionLostLabel;
    private JLabel totalValueLabel;
    private JLabel discountValueLabel;
    private JLabel otherDocsLabel;
    private JLabel exemptValueLabel;
    private JLabel subtotalValueLabel;
    private JLabel folioValueLabel;
    private JLabel dateValueLabel;
    private JLabel arrowLabel2;
    private JLabel creditLabel;
    private JLabel balanceLabel;
    private JMenuItem copyItem;
    private JMenuItem pasteItem;
    private JMenuItem removeLineItem;
    private JMenuItem multiplyPricesItem;
    private JMenuItem editLineItem;
    private JMenuItem duplicateLineItem;
    private JMenuItem quoteItem;
    private JMenuItem dispatchGuideSimilarItem;
    private JMenuItem dispatchGuideRedoItem;
    private JMenuItem saleNoteItem;
    private JMenuItem moveDownItem;
    private JMenuItem moveUpItem;
    private JMenuItem fillQbliItem;
    private JMenuItem clearItemsItem;
    private JMenuItem importItemsItem;
    private JMenuItem exportItemsItem;
    private JPanel clientStepPanel;
    private JPanel dataStepPanel;
    private JPanel itemsStepPanel;
    private JPanel dispenserTab;
    private JPanel paymentStepPanel;
    private JPanel testPanel;
    private JPanel driverPanel;
    private JPanel codePanel;
    private JPanel finishStepPanel;
    private JPanel netCostPanel;
    private JPanel warehousePanel;
    private JPanel sellerPanel;
    private JPanel priceListPanel;
    private JPanel payTermPanel;
    private JPanel orderPanel;
    private JPanel emailPanel;
    private JPanel sendCardPanel;
    private JPanel currencyPanel;
    private JPanel exportPanel;
    private JPanel invoiceBoletaPanel;
    private JPanel receptionDatePanel;
    private JPanel receptionPanel;
    private JPanel dispatchToPanel;
    private JPanel moreDataPanel;
    private JPanel otherDocsPanel;
    private JPanel orderDatePanel;
    private JPanel accidentPanel;
    private JPanel receiverNamePanel;
    private JPanel transportPanel;
    private JPanel notesPanel;
    private JPanel referencePanel;
    private JPanel moreDataTab;
    private JPanel itemsTab;
    private JPanel electronicPreviewPanel;
    private JPanel normalPreviewPanel;
    private JPanel receiverRutPanel;
    private JPanel stockOutPanel;
    private JTabbedPane mainTabs;
    private JPanel vehiclePanel;
    private JPanel totalsTab;
    private JPopupMenu detailsPopup;
    private JPopupMenu stockOutPopup;
    private JRadioButton invoiceRadio;
    private JRadioButton consignmentRadio;
    private JRadioButton saleNoteRadio;
    private JRadioButton dispatchGuideRadio;
    private JRadioButton electronicGuideRadio;
    private JRadioButton quoteRadio;
    private JRadioButton orderOption;
    private JRadioButton boletaRadio;
    private JRadioButton clientOption;
    private JRadioButton creditNoteRadio;
    private JRadioButton referencedDocOption;
    private JScrollPane previewScrollPane;
    private JPopupMenu.Separator menuSeparatorC;
    private JTabbedPane detailTabs;
    private JTable detailsTable;
    private JTable historyTable;
    private JTable stockOutTable;
    private JTextField contactField2;
    private JTextField boletaField;
    private JTextField cityField;
    private JTextField faxField;
    private JTextField emailField;
    private JTextField sellerField;
    private JTextField warehouseField;
    private JTextField priceListField;
    private JTextField payTermField;
    private JTextField dueDateField;
    private JTextField orderField;
    private JTextField orderDateField;
    private JTextField driverField;
    private JTextField vehicleField;
    private JTextField transportField;
    private JTextField communeField;
    private JTextField contactField;
    private JTextField dispatchToField;
    private JTextField addressField;
    private JTextArea addressArea;
    private JTextField addressField2;
    private JTextField receiverNameField;
    private JTextField receiverRutField;
    private JTextField invoiceField;
    private JTextField folioField;
    private JTextField dateField;
    private JTextField receptionDateField;
    private JTextField phonesField;
    private JTextField phonesSecondaryField;
    private JTextField netField;
    private JTextField taxField;
    private JTextField totalField;
    private JTextField discountField;
    private JTextField exemptField;
    private JTextField subtotalField;
    private JTextField accidentField;
    private JTextField referenceField;
    private JTextField businessNameField;
    private JTextField businessLineField;
    private JTextField clientNameField;
    private JTextField clientCodeField;
    private JTextField notesField;
    private JTextField quantityField;
    private JTextField otherDocsField;
    private JTextField rutField;
    private JTextField codeField;
    private JTextField descriptionField;
    private JTextField branchField;
    private JTextField priceField;
    private JTextField nameField;
    private JTextField currencyField;

    /**
     * On a failed initialize the dialog is disposed and not centered, so callers get a disposed
     * window back.
     */
    public InvoiceDialog(JFrame parent, boolean modal) {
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
    public InvoiceDialog(JDialog par, boolean modal, Vector clientes) {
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
        btnRecalcular.setVisible(false);
        fillQbliItem.setVisible(ready);
        menuSeparatorC.setVisible(ready);
        exportPanel.setVisible(false);
        btnAgregarRef.setVisible(false);
        moreDataPanel.remove(emailPanel);
        obsLabel.setVisible(false);
        notesField.setVisible(false);
        sendCardPanel.setVisible(true);
        UtilI.tagPanel(sendCardPanel, "feReal");
        btnMoneda.setVisible(false);
        testPanel.setVisible(false);
        detailTabs.remove(dispenserTab);
        driverField.setEditable(false);
        nameField.setEditable(false);
        footerButton.setVisible(false);
        headerButton.setVisible(false);
        btnLimpiarMoneda.setVisible(false);        
        addReceptionGuideButton.setVisible(false);
        addClothingButton.setVisible(false);

        try {
            // Copies the branch's document and branch settings into static fields of
            // TipoDocumento, so other code that reads those statics sees this branch's
            // configuration after the dialog opens.
            company = AppContext.documentService.loadConfig( AppContext.session, TipoDocumento.currentBranch.id);
            TipoDocumento.documentSetting = company.documentSetting;
            TipoDocumento.currentBranch.branchSetting = company.branchSetting;
            cantidadNotas = company.noteCopies;
            chkCalcularLotes.setSelected(company.calcularLotes == 1);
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
            payTermCheckBox.setSelected(true);
            payTermCheckBox.setVisible(false);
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
        invoiceBoletaPanel.setVisible(false);
        // These panels are taken out of moreDataPanel before embedPanel places it into the
        // more-data tab, so they never appear in that tab.
        moreDataPanel.remove(receptionDatePanel);
        moreDataPanel.remove(receiverNamePanel);
        moreDataPanel.remove(receiverRutPanel);

        if (AppContext.hideTransport) {
            moreDataPanel.remove(driverPanel);
            moreDataPanel.remove(vehiclePanel);
        }

        if( !AppContext.accidentEnabled ) moreDataPanel.remove( accidentPanel );
        if( !AppContext.balanceEnabled ) balanceButton.setVisible( false );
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
        priceListCheckBox.setEnabled(destWarehouse != null && destWarehouse.active == 1 && (direccionFacturacion == null || direccionFacturacion.active == 1));

        btnValeTraspaso.setVisible(TipoDocumento.isElectronic(document.documentType));
        btnValeTraspaso.setEnabled(finished && !barraTotal.isVisible());

        if (cabecera != null) {
            if (cabecera.otherDocsAlert == 1) {
                otherDocsLabel.setForeground(Color.red);
            } else {
                otherDocsLabel.setForeground(new Color(0, 0, 0));
            }
            otherDocsLabel.setToolTipText( cabecera.otherDocsInfo );
            pickOtherDocButton.setToolTipText( cabecera.otherDocsInfo );
        }

        // Buttons that depend on the client need a non-empty RUT; next is also allowed from step 2
        // on with an empty RUT, but for step 4 it is overridden below.
        backButton.setEnabled(step >= 1 && !finished);
        factorButton.setEnabled(rutField.getText().length() != 0);
        mainBranchButton.setEnabled(rutField.getText().length() != 0);
        branchButton.setEnabled(rutField.getText().length() != 0);
        nextButton.setEnabled(step > 1 || rutField.getText().length() != 0);
        cancelButton.setEnabled(!finished && businessNameField.getText().length() != 0);
        btnDus.setEnabled(step >= 1 && !finished);

        // Every tab from 0 to 4 is disabled and then only the current step re-enabled, so the user
        // moves between steps with back and next rather than by clicking tabs.
        for (int i = 0; i <= 4; i++) {
            mainTabs.setEnabledAt(i, false);
        }

        mainTabs.setEnabledAt(step, true);
        mainTabs.setSelectedIndex(step);
        balanceButton.setVisible( AppContext.balanceEnabled && (step == 2 || step == 3) );

        addPurchasedProductButton.setVisible( Permisos.hasPermission( 1361 ) );

        // Move up needs a row above the selection and move down a row below it. With 3 items and
        // row 2 selected, 2 < 3 - 1 is false, so only move up is enabled; with no selection (-1),
        // both are off.
        int selectedRow = detailsTable.getSelectedRow();
        moveUpItem.setEnabled( selectedRow > 0 );
        moveDownItem.setEnabled( selectedRow != -1 && selectedRow < document.items.size() - 1 );
        multiplyPricesItem.setEnabled( document.items.size() > 0 );

        clearPayTermButton.setEnabled( contactField.getText().length() != 0 );
        clearReceptionDateButton.setEnabled( receptionDateField.getText().length() != 0 );
        pickSellerButton.setEnabled( clientOption.isSelected() );
        pickDispatchToButton.setEnabled( chkIncluirDetalle.isSelected() );
        copyDispatchToButton.setEnabled( addressField.getText().length() > 0 );
        // limpiarSeleccion sets driverId to 1, so on a fresh document this button stays disabled
        // until a driver id above 1 is set.
        clearDriverButton.setEnabled( document.transport.driverId > 1 );
        clearVehicleButton.setEnabled( document.vehicleId > 0 );
        removeButton.setEnabled( stockOutTable.getSelectedRow() != -1 );
        modifyQuantityButton.setEnabled( stockOutTable.getSelectedRow() != -1 );
        closeButton.setEnabled( stockOutTable.getRowCount() != 0 );
        clearTransportButton.setEnabled( document.transport.transportId != 0 );
        // The accident field is editable when nothing is referenced yet, when the loaded quote has
        // an empty reference, or when the first related document in details has an empty
        // reference. The details list is expected to hold RelatedDocument objects, since its first
        // element is cast to that type.
        accidentField.setEditable( (cotizacionActual == null && details.size() == 0) || (cotizacionActual != null && cotizacionActual.reference.length() == 0) || (details.size() > 0 && ((RelatedDocument) details.get( 0 )).reference.length() == 0) );
        clearOrderDateButton.setEnabled( document.orderDate != null );
        addDetailButton.setEnabled( cotizacionActual == null && details.size() == 0 );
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
        clientCodeField.setEditable( !finished && !isEmissionAllowed() && (!AppContext.restrictedMode() || !TipoDocumento.isLocked( AppContext.session, document.documentType ) ) );
        correctButton.setVisible( finished && (!AppContext.restrictedMode() || !TipoDocumento.isLocked( AppContext.session, document.documentType ) ));
        btnEnviar.setEnabled( !finished );
        btnMonedaAlt.setEnabled( finished );
        btnMoneda.setEnabled( finished && TipoDocumento.isElectronic( document.documentType ) && !orderOption.isSelected() );
        btnBuscarCliente.setEnabled( finished && TipoDocumento.isElectronic( document.documentType ) );
        sentXmlLabel.setVisible( finished && TipoDocumento.isElectronic( document.documentType ) && AppContext.usesElectronicSending( AppContext.session ));
        btnLimpiarMoneda.setEnabled( finished );
        clearPriceListButton.setEnabled( direccionFacturacion != null );
        clearOtherDocButton.setEnabled( otherDocsField.getText().length() > 0 );
        auxButton.setEnabled( Permisos.hasPermission( 530 ) || Permisos.hasPermission( 532 ) );
        connectionLostLabel.setVisible(bloqueado2);
        
        // When bloqueado2 is set, navigation, cancel and the client code field are all forced off
        // after their normal values were computed, and the connection-lost label is shown.
        if(bloqueado2){
            backButton.setEnabled(false);
            nextButton.setEnabled(false);
            cancelButton.setEnabled(false);
            btnDus.setEnabled(false);
            clientCodeField.setEditable(false);
        }        

        if (btnMoneda.isVisible() && !TipoDocumento.isElectronic( document.documentType )) {
            btnMoneda.setVisible(false);
        }

        // Several permissions here disable a control when they are held (7005, 7001, 7007, 7010,
        // 7011, 7014), while others disable it when they are missing (792, 2205, 530, 1363); keep
        // that polarity when adding checks.
        if (Permisos.hasPermission( 7005 )) {
            dispatchGuideRedoItem.setEnabled(false);
        }
        if (!Permisos.hasPermission( 792 ) ) {
            btnImportar.setEnabled(false);
            btnVendedor.setEnabled(false);
            clearPriceListButton.setEnabled(false);
            priceListCheckBox.setEnabled(false);
        }
        if (!Permisos.hasPermission( 2205 ) ) {
            addFreeItemButton.setEnabled( false );
        }
        if (!Permisos.hasPermission( 530 ) ) {
            addStockButton.setEnabled( false );
            removeButton.setEnabled( false );
            modifyQuantityButton.setEnabled( false );
            closeButton.setEnabled( false );
        }
        if (!Permisos.hasPermission( 1363 ) ) {
            pickSellerButton.setEnabled( false );
        }
        if (Permisos.hasPermission( 7001 ) ) {
            btnMonedaAlt.setEnabled( false );
        }        
        if (Permisos.hasPermission( 7007 ) ) {
            pickPayTermButton.setEnabled( false );
        }
        // Permission 7010 blocks accepting and adding free items only while the
        // referenced-document option is selected.
        if (Permisos.hasPermission( 7010 ) && referencedDocOption.isSelected()) {
            acceptButton.setEnabled( false );
            addFreeItemButton.setEnabled( false );
        }
        // Holders of 7011 cannot choose the client or order source or the quote, sale-note and
        // dispatch-guide menu items; limpiarSeleccion selects the referenced-document option for
        // them.
        if( Permisos.hasPermission( 7011 ) ){
            clientOption.setEnabled( false );
            orderOption.setEnabled( false );
            quoteItem.setEnabled( false );
            saleNoteItem.setEnabled( false );
            dispatchGuideSimilarItem.setEnabled( false );
            dispatchGuideRedoItem.setEnabled( false );
        }
        if( Permisos.hasPermission( 7014 ) && warehousePanel.isVisible() ){
            warehousePanel.setVisible( false );
        }
        // Lacking either 853 or 854 disables the lot checkbox only while it is unticked. For
        // example, with 853 but not 854 and the box unticked, it is disabled; if the box is
        // ticked, its enabled state is left unchanged.
        if( ( !Permisos.hasPermission( 853 ) ||
            !Permisos.hasPermission( 854 ) ) && !chkCalcularLotes.isSelected() ){
            chkCalcularLotes.setEnabled(false);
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
            decimal = document.totals.rate;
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
        document.documentType = TipoDocumento.DISPATCH_GUIDE;
        document.date = dateValue;
        document.totals.rate = decimal;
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
        document.transport.driverId = 1;

        finished = false;
        printed = false;
        currentIndex = 3;
        clientOption.setEnabled( true );
        referencedDocOption.setEnabled( true );
        orderOption.setEnabled( true );
        consignmentRadio.setEnabled( true );
        botonSiguiente.setEnabled( true );
        actionButton.setEnabled( true );
        // This first refresh uses the old field texts; clearFormFields blanks them and calls
        // mostrarResumen again, so the final state reflects the empty form.
        mostrarResumen();
        
        clearFormFields();
        issueDateCheck.setSelected( false );
        if( company.payTermOption == 1)
            payTermCheckBox.setSelected( false );

        // List mode moves to the next id. With two ids, successive resets give indices 0 and 1;
        // the third makes 2, which is above 1, so the dialog hides and disposes itself.
        if ( listaClientes.size() > 0 ) {
            indiceSeleccion++;
            if ( indiceSeleccion > listaClientes.size() - 1 ) {
                setVisible( false );
                dispose();
                return;
            }
            applyMarkupCheck.setSelected( true );
            printWithoutDialogCheckBox.setVisible( true );
            // Printing without a dialog is pre-ticked only for the first record; for later records
            // the user's choice from the first one is kept.
            if(  indiceSeleccion == 0 )
                printWithoutDialogCheckBox.setSelected( true );
            btnEnviar.setText( "Guardar e Imprimir" );
            DocumentRecord2 record;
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
                document.addItem( item );
            }
            refreshSummary();
            mostrarMensajeError();
            mostrarMensajeError();
            if (step != 4) {
                mostrarMensajeError();
            }
        }else{
            printWithoutDialogCheckBox.setVisible(false);
        }
        customer = null;

        // A credit dialog left open from the previous document is closed, so it is not shown
        // against the new one.
        if (creditDialog != null && creditDialog.isVisible()) {
            creditDialog.setVisible( false );
            creditDialog.dispose();
        }

        if( Permisos.hasPermission( 7011 ) ){
            referencedDocOption.setSelected( true );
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
        businessNameField.setText( "" );
        businessLineField.setText( "" );
        addressArea.setText( "" );
        clienteActual = null;
        addressField2.setText( "" );
        communeField.setText( "" );
        phonesField.setText( "" );
        phonesSecondaryField.setText( "" );
        arrowLabel1.setVisible( false );
        arrowLabel2.setVisible( false );
        defaultBillingAddressCheckBox.setSelected( false );
        contactField2.setText( "" );
        mostrarResumen();
    }

}
