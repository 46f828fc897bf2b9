/*
 * Guides the user through recording a purchase invoice, paper or electronic, in six tabs: supplier
 * and address, dispatch guides, detail lines and totals, extra data, stock entries, then number,
 * save, print and payment. The field step holds the current tab. advanceStep validates each tab
 * and copies its data into the shared Invoice2 held in document, and goBack reverses the move;
 * both skip tabs that do not apply. Every control reports to this dialog, whose listener methods
 * route each event by its source. Line edits go through document and are redrawn by refreshTotals
 * and updateButtonStates. registerDocument saves the invoice and may start a background sender
 * whose status later decides whether printing is allowed.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import facturacion.app.AppContext;
import facturacion.ent.Cashier;
import facturacion.ent.Cashier2;
import facturacion.ent.CostCenter;
import facturacion.ent.DispatchGuide;
import facturacion.ent.DocumentNote;
import facturacion.ent.DocumentResult;
import facturacion.ent.ExemptTerm;
import facturacion.ent.GuideLink;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.LineTax;
import facturacion.ent.Product3;
import facturacion.ent.ProductRecord;
import facturacion.ent.PurchaseOrder;
import facturacion.ent.PurchaseReference;
import facturacion.ent.SendStatus;
import facturacion.ent.Settings;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import facturacion.ent.Warehouse;
import reutil.BaseTableModel;
import reutil.Branch;
import reutil.DatePickerDialog;
import reutil.DateUtil;
import reutil.DateValue;
import reutil.NumberValidator;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Almost all state lives in instance fields shared by the handlers. The Invoice2 in document is
 * replaced on every reset, so handlers must always read it through the field rather than keep
 * their own reference.
 */
public class PurchaseInvoiceDialog2 extends javax.swing.JDialog implements ActionListener, ItemListener, KeyListener, MouseListener {

    /**
     * Index of the visible wizard tab, 0 to 5, matching the order of the addTab calls in
     * buildComponents. updateButtonStates enables only that tab, and at step 5 the Next button
     * turns into TERMINAR.
     */
    private int step = 0;
    /**
     * Set to 3 on every reset and passed unchanged to DetailEditor, ServiceDetailEditor and
     * AdjustmentEditor.
     */
    private int mode;
    /**
     * Replaced by loadSupplier and reset to an empty Supplier by clearSupplierFields. An empty
     * name keeps Next, the supplier-data button and both address buttons disabled.
     */
    private Supplier supplier = new Supplier();//supplier seleccionado para hacer la factura
    /**
     * Supplier branch printed on the document. null means the supplier's own main address, which
     * loadSupplierAddress then shows instead of a branch.
     */
    private Branch address;
    /**
     * The invoice being built. resetDocument replaces it with a new Invoice2, and every handler
     * reads and changes it through this field.
     */
    private Invoice2 document;
    /**
     * Purchase-invoice settings loaded once in initialize. They supply the default payment
     * condition and tax, the detail requirement, the print layout and whether unreceived
     * electronic documents may be printed.
     */
    private Settings settings;
    /**
     * Set by a RemoteException while saving and shown through connectionLabel. A successful save
     * clears it, and so does an error message starting with 'YA EXISTE'.
     */
    private boolean connectionLost = false;//conexion perdida al mandar a guardar un documento
    //si es true mantiene editable el número del documento
    private boolean numberEditable = false;
    /**
     * Guides the server reports as still to be invoiced for the loaded supplier. Only the size is
     * used: it words guideCountLabel, and an empty list makes the wizard skip the guides tab.
     */
    private Vector pendingGuides = new Vector();
    /**
     * DispatchGuide objects the user attached, index-aligned with document.guideLinks.
     * refreshGuideTable, removeSelectedGuides and the step 1 copy of the Facturada? column all
     * rely on that alignment.
     */
    private Vector selectedGuides = new Vector();
    /**
     * Order loaded through the popup menu. registerDocument passes its number and type to the save
     * call, or -1 for both when this is null.
     */
    private PurchaseOrder purchaseOrder = null;
    /**
     * Warehouse entries built from the detail lines at step 2 when stock mode is 1. The field
     * stays null until then, and refreshStockTable treats null as nothing to show.
     */
    private StockAllocator stockModel = null;
    /**
     * Stock mode read from the server at step 2. 1 sends stock entries with the save; 0 makes the
     * wizard skip the stock tab.
     */
    private int stockRequired = 0;
    /**
     * Warehouses fetched at step 2. With only one, the choose-warehouse controls are hidden; if
     * the user also lacks permission 531, the stock tab is skipped.
     */
    private Vector warehouses;
    /**
     * Accounting period chosen in the Más Datos tab, or looked up from the issue date at step 2.
     * resetDocument does not clear it, so the next invoice reuses it.
     */
    private Cashier salesPoint = null;
    /**
     * Copied from settings.detailsOptional. 1 shows the 'details are optional' label on step 2; 0
     * makes step 2 refuse a document without lines.
     */
    private int detailRequired = 0;
    /**
     * Default payment condition and its tax from settings, applied again to every new document by
     * resetDocument.
     */
    private ExemptTerm paymentCondition;
    private Cashier2 tax;
    /**
     * Background sender for the last saved electronic document. Its status decides whether
     * printDocument may print, and resetDocument stops it.
     */
    private DocumentSender documentSender = null;
    /**
     * Draws the print preview into printPreviewPanel and prints paper invoices. Its showGuides
     * flag follows indicateGuidesBox.
     */
    private InvoicePrinter2 previewRenderer;
    /**
     * Lays out the electronic document in documentPreviewPanel so callers can ask fitsOnePage
     * before adding lines, leaving step 3 or saving.
     */
    private InvoicePrinter pageChecker;
    private boolean printed = false;//ya se imprimio el documento
    private boolean saved = false;//documento guardado
    private boolean sentToSii = false;//usado solamente al final para saber si se debe reiniciar doc o se puede salir
    /**
     * Read only on the final step, where true closes the dialog instead of starting a new
     * document.
     */
    private boolean cancelled = false;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JButton addGuidesButton;
    private javax.swing.JButton addItemButton;
    private javax.swing.JButton backButton;
    private javax.swing.JButton searchButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton mainOfficeButton;
    private javax.swing.JButton costCenterButton;
    private javax.swing.JButton termsButton;
    private javax.swing.JButton loadDetailsButton;
    private javax.swing.JButton viewDataButton;
    private javax.swing.JButton correctNumberButton;
    private javax.swing.JButton discountButton;
    private javax.swing.JButton issueDateButton;
    private javax.swing.JButton dueDateButton;
    private javax.swing.ButtonGroup buttonGroupA;
    private javax.swing.ButtonGroup buttonGroupB;
    private javax.swing.ButtonGroup buttonGroupC;
    private javax.swing.ButtonGroup buttonGroupD;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton printButton;
    private javax.swing.JButton freeItemButton;
    private javax.swing.JButton dotsButton;
    private javax.swing.JButton warehouseButton;
    private javax.swing.JButton modifyQtyButton;
    private javax.swing.JButton newButton;
    private javax.swing.JButton referencesButton;
    private javax.swing.JButton paymentButton;
    private javax.swing.JButton periodButton;
    private javax.swing.JButton productButton;
    private javax.swing.JButton removeGuidesButton;
    private javax.swing.JButton removeItemButton;
    private javax.swing.JButton removeReferenceButton;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton surchargeButton;
    private javax.swing.JButton serviceButton;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton branchButton;
    private javax.swing.JButton branchOfficeButton;
    private javax.swing.JCheckBox addGuideNumbersBox;
    private javax.swing.JCheckBox groupSameProductBox;
    private javax.swing.JCheckBox groupSamePriceBox;
    private javax.swing.JCheckBox defaultPurchaseBox;
    private javax.swing.JCheckBox indicateGuidesBox;
    private javax.swing.JCheckBox pricesWithIvaBox;
    private javax.swing.JLabel step1Label;
    private javax.swing.JLabel addLabel;
    private javax.swing.JLabel arrowLabel;
    private javax.swing.JLabel step2Label;
    private javax.swing.JLabel globalDiscountLabel;
    private javax.swing.JLabel step3Label;
    private javax.swing.JLabel shortNameLabel;
    private javax.swing.JLabel rutLabel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel issueDateLabel;
    private javax.swing.JLabel invoiceHintLabel;
    private javax.swing.JLabel notesLabel;
    private javax.swing.JLabel globalChargeLabel;
    private javax.swing.JLabel exemptLabel;
    private javax.swing.JLabel step1HintLabel;
    private javax.swing.JLabel plusTaxLabel;
    private javax.swing.JLabel dueDateLabel;
    private javax.swing.JLabel ivaWithheldLabel;
    private javax.swing.JLabel step2HintLabel;
    private javax.swing.JLabel warehouseEntryLabel;
    private javax.swing.JLabel netLabel;
    private javax.swing.JLabel testCaseLabel;
    private javax.swing.JLabel ivaNotWithheldLabel;
    private javax.swing.JLabel ivaLabel;
    private javax.swing.JLabel totalLabel;
    private javax.swing.JPanel invoicePanel;
    private javax.swing.JPanel guidesPanel;
    private javax.swing.JPanel guideButtonPanel;
    private javax.swing.JPanel printPanel;
    private javax.swing.JPanel addressPanel;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JPanel totalsPanel;
    private javax.swing.JPanel rootPanel;
    private javax.swing.JPanel navPanel;
    private javax.swing.JPanel supplierPanel;
    private javax.swing.JPanel stockPanel;
    private javax.swing.JPanel detailsPanel;
    private javax.swing.JPanel supplierBorderPanel;
    private javax.swing.JPanel stockButtonPanel;
    private javax.swing.JScrollPane stockScroll;
    private javax.swing.JScrollPane notesScroll;
    private javax.swing.JScrollPane guideScroll;
    private javax.swing.JLabel attentionLabel;
    private javax.swing.JLabel commentLabel;
    private javax.swing.JLabel periodLabel;
    private javax.swing.JLabel branchLabel;
    private javax.swing.JLabel arrowLabelA;
    private javax.swing.JLabel costCenterLabel;
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JLabel communeLabel;
    private javax.swing.JLabel cashSettlementLabel;
    private javax.swing.JLabel quoteLabel;
    private javax.swing.JLabel addressLabel;
    private javax.swing.JLabel legacyDocLabel;
    private javax.swing.JLabel phoneLabel;
    private javax.swing.JLabel paymentTermsLabel;
    private javax.swing.JLabel guidesLabel;
    private javax.swing.JLabel otherWarehouseLabel;
    private javax.swing.JLabel detailsOptionalLabel;
    private javax.swing.JLabel printStatusLabel;
    private javax.swing.JLabel connectionLabel;
    private javax.swing.JLabel purchaseOrderLabel;
    private javax.swing.JLabel referencesLabel;
    private javax.swing.JLabel printStep1Label;
    private javax.swing.JLabel saveStep2Label;
    private javax.swing.JLabel printStep3Label;
    private javax.swing.JLabel paymentStep4Label;
    private javax.swing.JLabel warehouseHintLabel;
    private javax.swing.JLabel guideCountLabel;
    private javax.swing.JLabel arrowLabelB;
    private javax.swing.JMenuItem guideMenuItem;
    private javax.swing.JMenuItem orderMenuItem;
    private javax.swing.JPanel toolbarPanel;
    private javax.swing.JPanel attentionPanel;
    private javax.swing.JPanel testCasePanel;
    private javax.swing.JPanel costCenterPanel;
    private javax.swing.JPanel commentPanel;
    private javax.swing.JPanel quotePanel;
    private javax.swing.JPanel descriptionPanel;
    private javax.swing.JPanel progressCards;
    private javax.swing.JPanel progressPanel;
    private javax.swing.JPanel datesPanel;
    private javax.swing.JPanel guidesRowPanel;
    private javax.swing.JPanel moreDataPanel;
    private javax.swing.JPanel purchaseOrderPanel;
    private javax.swing.JPanel referencesPanel;
    private javax.swing.JPanel moreDataHost;
    private javax.swing.JPanel periodPanel;
    private javax.swing.JPanel pricesWithIvaPanel;
    private javax.swing.JPanel previewCards;
    private javax.swing.JPanel documentPreviewPanel;
    private javax.swing.JPanel printPreviewPanel;
    private javax.swing.JPanel cashSettlementPanel;
    private javax.swing.JPanel branchPanel;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JRadioButton facturaRadio;
    private javax.swing.JRadioButton electronicaRadio;
    private javax.swing.JScrollPane detailScroll;
    private javax.swing.JTable detailTable;
    private javax.swing.JTable guideTable;
    private javax.swing.JTable stockTable;
    private javax.swing.JTextField attentionField;
    private javax.swing.JTextField legacyField;
    private javax.swing.JTextField costCenterField;
    private javax.swing.JTextField commentField;
    private javax.swing.JTextField communeField;
    private javax.swing.JTextField paymentField;
    private javax.swing.JTextField quoteField;
    private javax.swing.JTextField descriptionField;
    private javax.swing.JTextField globalDiscountField;
    private javax.swing.JTextArea notesArea;
    private javax.swing.JTextField addressField;
    private javax.swing.JTextField exemptField;
    private javax.swing.JTextField issueField;
    private javax.swing.JTextField dueField;
    private javax.swing.JTextField phoneField;
    private javax.swing.JTextField phoneField2;
    private javax.swing.JTextField guidesField;
    private javax.swing.JTextField ivaNotWithheldField;
    private javax.swing.JTextField ivaWithheldField;
    private javax.swing.JTextField extraTaxField;
    private javax.swing.JTextField ivaField;
    private javax.swing.JTextField netField;
    private javax.swing.JTextField nameField;
    private javax.swing.JTextField shortNameField;
    private javax.swing.JTextField numberField;
    private javax.swing.JTextField purchaseOrderField;
    private javax.swing.JTextField referencesField;
    private javax.swing.JTextField periodField;
    private javax.swing.JTextField globalChargeField;
    private javax.swing.JTextField cashSettlementField;
    private javax.swing.JTextField rutField;
    private javax.swing.JTextField channelField;
    private javax.swing.JTextField totalField;

    /**
     * Builds the interface and loads settings through initialize. When that fails, the dialog has
     * already been disposed, so the constructor returns without centering or showing it.
     */
    public PurchaseInvoiceDialog2(JFrame parent, boolean modal) {
        super(parent, modal);

        if (!initialize()) {
            return;
        }
        UtilI.showCentered((Window) this);
    }

    /**
     * Opens a purchase invoice already on the server (InvoiceListDialog's "(re)registrar..."):
     * its supplier is loaded as a searched one, before its lines are in place so they keep their
     * prices, then the invoice becomes the document with its number, date and totals shown.
     */
    public PurchaseInvoiceDialog2(java.awt.Dialog parent, boolean modal, Invoice2 invoice) {
        super(parent, modal);
        if (!initialize()) {
            return;
        }
        loadSupplier(invoice.supplierId);
        this.document = invoice;
        this.numberField.setText("" + invoice.number);
        this.issueField.setText("" + invoice.date);
        (TipoDocumento.isElectronic(invoice.type) ? this.electronicaRadio : this.facturaRadio).setSelected(true);
        // Ticking fires onPricesWithIvaChanged, which recalculates the document from its lines.
        this.pricesWithIvaBox.setSelected(invoice.pricesIncludeVat == 1);
        this.refreshTotals();
        updateButtonStates();
        UtilI.showCentered((Window) this);
    }

    /**
     * Re-prices every priced line from the server for the current supplier, price basis and IVA
     * rate, so lines already on the document follow a change of supplier. The table and buttons
     * are redrawn after each repriced line. The first failed lookup shows the error and leaves the
     * remaining lines as they were.
     */
    private void recalcLines() {
        for (int i = 0; i < document.lines.size(); i++) {
            LineItem line = (LineItem) document.lines.get(i);
            if (Product3.isPriced(line.kind)) {
                try {
                    line.applyPricing(AppContext.dataService.getProductPricing(AppContext.session, line.productId, document.pricesIncludeVat, document.totals.ivaRate, document.supplierId));
                } catch (Exception ex) {
                    UtilI.showException(this, ex);
                    return;
                }
                refreshDetailTable();
                updateButtonStates();
            }
        }
    }

    /**
     * The order matters. The components must exist before the permission check can show its
     * message. Settings must load before the printers and resetDocument use them. resetDocument
     * runs last because it needs the listeners and printers in place. Returns false, with the
     * dialog disposed, when the user lacks both permissions 1300 and 1301 or the settings cannot
     * be read.
     */
    private boolean initialize() {
        buildComponents();
        if (!Permisos.has(1300) && !Permisos.has(1301)) {
            UtilI.showMessage((Window) this, "No tiene permiso para registrar este tipo de documento.");
            dispose();
            return false;
        }
        try {
            this.settings = AppContext.documentService.getDocumentSettings(AppContext.session, TipoDocumento.purchaseInvoiceType);
            this.paymentCondition = this.settings.paymentCondition;
            this.tax = this.settings.tax;
            // TipoDocumento.currentSeries is static, so this sets the series for every other user
            // of TipoDocumento in the running application.
            TipoDocumento.currentSeries = this.settings.series;
            this.detailRequired = this.settings.detailsOptional;
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            this.dispose();
            return false;
        }
        this.guideTable.getSelectionModel().addListSelectionListener(//para que se habiliten datos de selected guia e items
                new GuideSelectionListener(this));
        this.stockTable.getSelectionModel().addListSelectionListener(//para que se habiliten datos de selected guia e items
                new GuideSelectionListener(this));
        // Both printers draw into panels of the preview card layout. The page checker also takes
        // the print layout from settings, which is why it is created after the settings load.
        this.previewRenderer = new InvoicePrinter2(this, printPreviewPanel);
        this.pageChecker = new InvoicePrinter(this, documentPreviewPanel, this.settings.printLayout);
        this.legacyDocLabel.setVisible(numberEditable);
        this.progressCards.setVisible(true);
        this.testCasePanel.setVisible(false);
        this.cashSettlementPanel.setVisible(AppContext.fundSettlementEnabled);
        // Moves the Más Datos panel into its host tab, which buildComponents created with a null
        // layout.
        UtilI.embed(moreDataPanel, moreDataHost);
        resetDocument();
        return true;
    }

    /**
     * Habilita o deshabilita los controles según el paso actual y el estado
     * del documento.
     */
    final void updateButtonStates() {
        // Going back is blocked once the document is saved, since the saved document can no longer
        // change.
        this.backButton.setEnabled(this.step >= 1 && !this.saved);
        this.viewDataButton.setEnabled(this.supplier.name.length() != 0);
        // Next needs a supplier on the first tabs. From step 2 on it stays enabled, until step 5
        // overrides it below.
        this.nextButton.setEnabled(this.step > 1 || this.supplier.name.length() != 0);
        this.mainOfficeButton.setEnabled(this.supplier.name.length() != 0);
        this.branchOfficeButton.setEnabled(this.supplier.name.length() != 0);
        this.cancelButton.setEnabled(!this.saved);
        // All six tabs are disabled and only the current one is enabled again, so clicking a tab
        // cannot bypass the checks in advanceStep.
        for (int i = 0; i <= 5; i++) {
            tabbedPane.setEnabledAt(i, false);
        }
        tabbedPane.setEnabledAt(this.step, true);
        tabbedPane.setSelectedIndex(this.step);
        // On the last step Next becomes TERMINAR and stays disabled until the document has been
        // saved.
        if (this.step < 5) {
            this.nextButton.setText("Siguiente >");
        } else {
            this.nextButton.setText("TERMINAR");
            this.nextButton.setEnabled(this.saved);
        }
        // The number can be typed only before saving, and only when the electronic flow does not
        // assign it. That is the case when number editing is on, electronic documents are
        // disabled, or the type is not electronic for this enterprise. After saving, the same
        // condition shows the Corregir button.
        this.numberField.setEditable(!this.saved && (this.numberEditable || !AppContext.isElectronicEnabled() || !TipoDocumento.isElectronicFor(AppContext.session, this.document.type)));
        this.correctNumberButton.setVisible(this.saved && (this.numberEditable || !AppContext.isElectronicEnabled() || !TipoDocumento.isElectronicFor(AppContext.session, this.document.type)));
        // The send-status label appears only after saving an electronic document, when the
        // enterprise sends to receivers and the number was not typed by hand.
        this.printStatusLabel.setVisible(this.saved && TipoDocumento.isElectronic(this.document.type) && AppContext.sendsToReceivers(AppContext.session) && !this.numberEditable);
        this.saveButton.setEnabled(!this.saved);
        this.printButton.setEnabled(this.saved);
        this.paymentButton.setEnabled(this.saved);
        this.detailsOptionalLabel.setVisible(this.step == 2 && this.detailRequired == 1);
        // Row-dependent buttons are recomputed from the current table selection on every call.
        removeGuidesButton.setEnabled(this.guideTable.getSelectedRow() != -1);
        removeItemButton.setEnabled(this.stockTable.getSelectedRow() != -1);
        removeAllButton.setEnabled(this.stockTable.getRowCount() != 0);
        modifyQtyButton.setEnabled(this.stockTable.getSelectedRow() != -1);
        this.connectionLabel.setVisible(this.connectionLost);
        // The permission checks run last so they override any enabling done above. Without
        // permission 531, none of the four stock-editing buttons can be used.
        if (!Permisos.has(2205)) {
            this.freeItemButton.setEnabled(false);
        }
        if (!Permisos.has(531)) {
            this.addItemButton.setEnabled(false);
            this.removeItemButton.setEnabled(false);
            this.removeAllButton.setEnabled(false);
            this.modifyQtyButton.setEnabled(false);
        }
    }

    /**
     * Limpia la ventana, pero mantiene la fecha de emisión y el período contable.
     *
     */
    private void resetDocument() {
        // Returns to the supplier tab and drops the guides, purchase order and stock entries of
        // the previous document.
        this.step = 0;
        this.connectionLost = false;
        this.selectedGuides = new Vector();
        this.purchaseOrder = null;
        this.stockModel = null;
        // A send still running for the previous electronic document is stopped before the document
        // is replaced.
        if (this.documentSender != null) {
            this.documentSender.stop();
        }
        progressBar.setVisible(false);
        DateValue originalIssueDate;
        // Carries the old document's issue date into the new one. On the first call there is no
        // document yet, so a new DateValue is used.
        if (this.document != null && this.document.date != null) {
            originalIssueDate = this.document.date;
        } else {
            originalIssueDate = new DateValue();
        }
        this.document = new Invoice2();
        this.document.date = originalIssueDate;
        // clearHeaderFields unticks pricesWithIvaBox, whose listener writes to document, so the
        // new document must already be assigned before this call.
        clearHeaderFields();
        // A period chosen earlier is kept, because salesPoint is not cleared by a reset.
        if (salesPoint != null) {
            document.periodId = this.salesPoint.id;
            this.periodField.setText("" + this.salesPoint);
        }
        // The document starts on the application's current branch. The branch button is enabled
        // only with permission 3.
        document.branchId = TipoDocumento.currentBranch.id;
        this.channelField.setText(TipoDocumento.currentBranch.name);
        this.branchButton.setEnabled(Permisos.has(3));
        facturaRadio.setEnabled(true);
        electronicaRadio.setEnabled(true);
        // Zero payment days makes the due date equal the issue date until a payment condition or a
        // due date is chosen.
        editSupplierTerms(0);
        document.setPaymentCondition(this.paymentCondition, this.tax);
        this.paymentField.setText(this.paymentCondition.description);
        saved = false;
        printed = false;
        this.mode = 3;
        updateButtonStates();
        // The supplier fields are cleared last. clearSupplierFields calls updateButtonStates with
        // the empty supplier, so Next ends up disabled.
        clearSupplierFields();
    }

    /**
     * Creates and lays out every control with absolute positions and registers this dialog as the
     * listener of each control that reacts to the user. The order of the addTab calls fixes the
     * step indices 0 to 5 used everywhere else. No document data is read here, which is what lets
     * initialize call it before loading settings.
     */
    private void buildComponents() {

        buttonGroupA = new javax.swing.ButtonGroup();
        buttonGroupB = new javax.swing.ButtonGroup();
        buttonGroupD = new javax.swing.ButtonGroup();
        buttonGroupC = new javax.swing.ButtonGroup();
        popupMenu = new javax.swing.JPopupMenu();
        orderMenuItem = new javax.swing.JMenuItem();
        guideMenuItem = new javax.swing.JMenuItem();
        rootPanel = new javax.swing.JPanel();
        tabbedPane = new javax.swing.JTabbedPane();
        supplierPanel = new javax.swing.JPanel();
        searchButton = new javax.swing.JButton();
        newButton = new javax.swing.JButton();
        supplierBorderPanel = new javax.swing.JPanel();
        rutField = new javax.swing.JTextField();
        nameField = new javax.swing.JTextField();
        rutLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        notesLabel = new javax.swing.JLabel();
        shortNameLabel = new javax.swing.JLabel();
        shortNameField = new javax.swing.JTextField();
        viewDataButton = new javax.swing.JButton();
        notesScroll = new javax.swing.JScrollPane();
        notesArea = new javax.swing.JTextArea();
        step1Label = new javax.swing.JLabel();
        step3Label = new javax.swing.JLabel();
        facturaRadio = new javax.swing.JRadioButton();
        electronicaRadio = new javax.swing.JRadioButton();
        addressPanel = new javax.swing.JPanel();
        addressLabel = new javax.swing.JLabel();
        addressField = new javax.swing.JTextField();
        communeField = new javax.swing.JTextField();
        communeLabel = new javax.swing.JLabel();
        phoneLabel = new javax.swing.JLabel();
        phoneField = new javax.swing.JTextField();
        phoneField2 = new javax.swing.JTextField();
        arrowLabelA = new javax.swing.JLabel();
        branchOfficeButton = new javax.swing.JButton();
        mainOfficeButton = new javax.swing.JButton();
        arrowLabelB = new javax.swing.JLabel();
        defaultPurchaseBox = new javax.swing.JCheckBox();
        step2Label = new javax.swing.JLabel();
        headerPanel = new javax.swing.JPanel();
        invoiceHintLabel = new javax.swing.JLabel();
        dotsButton = new javax.swing.JButton();
        guidesPanel = new javax.swing.JPanel();
        addGuideNumbersBox = new javax.swing.JCheckBox();
        groupSameProductBox = new javax.swing.JCheckBox();
        groupSamePriceBox = new javax.swing.JCheckBox();
        loadDetailsButton = new javax.swing.JButton();
        step1HintLabel = new javax.swing.JLabel();
        step2HintLabel = new javax.swing.JLabel();
        guideScroll = new javax.swing.JScrollPane();
        guideTable = new javax.swing.JTable();
        guideButtonPanel = new javax.swing.JPanel();
        arrowLabel = new javax.swing.JLabel();
        addGuidesButton = new javax.swing.JButton();
        removeGuidesButton = new javax.swing.JButton();
        guideCountLabel = new javax.swing.JLabel();
        invoicePanel = new javax.swing.JPanel();
        datesPanel = new javax.swing.JPanel();
        issueDateLabel = new javax.swing.JLabel();
        dueDateLabel = new javax.swing.JLabel();
        issueField = new javax.swing.JTextField();
        issueDateButton = new javax.swing.JButton();
        dueField = new javax.swing.JTextField();
        dueDateButton = new javax.swing.JButton();
        paymentField = new javax.swing.JTextField();
        paymentTermsLabel = new javax.swing.JLabel();
        termsButton = new javax.swing.JButton();
        totalsPanel = new javax.swing.JPanel();
        netLabel = new javax.swing.JLabel();
        ivaLabel = new javax.swing.JLabel();
        totalLabel = new javax.swing.JLabel();
        netField = new javax.swing.JTextField();
        ivaField = new javax.swing.JTextField();
        totalField = new javax.swing.JTextField();
        exemptLabel = new javax.swing.JLabel();
        exemptField = new javax.swing.JTextField();
        plusTaxLabel = new javax.swing.JLabel();
        extraTaxField = new javax.swing.JTextField();
        globalDiscountLabel = new javax.swing.JLabel();
        globalDiscountField = new javax.swing.JTextField();
        globalChargeLabel = new javax.swing.JLabel();
        globalChargeField = new javax.swing.JTextField();
        ivaWithheldLabel = new javax.swing.JLabel();
        ivaWithheldField = new javax.swing.JTextField();
        ivaNotWithheldField = new javax.swing.JTextField();
        ivaNotWithheldLabel = new javax.swing.JLabel();
        toolbarPanel = new javax.swing.JPanel();
        addLabel = new javax.swing.JLabel();
        productButton = new javax.swing.JButton();
        serviceButton = new javax.swing.JButton();
        freeItemButton = new javax.swing.JButton();
        discountButton = new javax.swing.JButton();
        surchargeButton = new javax.swing.JButton();
        detailsPanel = new javax.swing.JPanel();
        detailScroll = new javax.swing.JScrollPane();
        detailTable = new javax.swing.JTable();
        pricesWithIvaPanel = new javax.swing.JPanel();
        pricesWithIvaBox = new javax.swing.JCheckBox();
        moreDataHost = new javax.swing.JPanel();
        moreDataPanel = new javax.swing.JPanel();
        attentionPanel = new javax.swing.JPanel();
        attentionLabel = new javax.swing.JLabel();
        attentionField = new javax.swing.JTextField();
        costCenterPanel = new javax.swing.JPanel();
        costCenterLabel = new javax.swing.JLabel();
        costCenterField = new javax.swing.JTextField();
        costCenterButton = new javax.swing.JButton();
        commentPanel = new javax.swing.JPanel();
        commentLabel = new javax.swing.JLabel();
        commentField = new javax.swing.JTextField();
        quotePanel = new javax.swing.JPanel();
        quoteLabel = new javax.swing.JLabel();
        quoteField = new javax.swing.JTextField();
        descriptionPanel = new javax.swing.JPanel();
        descriptionLabel = new javax.swing.JLabel();
        descriptionField = new javax.swing.JTextField();
        guidesRowPanel = new javax.swing.JPanel();
        guidesLabel = new javax.swing.JLabel();
        guidesField = new javax.swing.JTextField();
        purchaseOrderPanel = new javax.swing.JPanel();
        purchaseOrderLabel = new javax.swing.JLabel();
        purchaseOrderField = new javax.swing.JTextField();
        referencesPanel = new javax.swing.JPanel();
        referencesLabel = new javax.swing.JLabel();
        referencesField = new javax.swing.JTextField();
        referencesButton = new javax.swing.JButton();
        removeReferenceButton = new javax.swing.JButton();
        periodPanel = new javax.swing.JPanel();
        periodLabel = new javax.swing.JLabel();
        periodField = new javax.swing.JTextField();
        periodButton = new javax.swing.JButton();
        cashSettlementPanel = new javax.swing.JPanel();
        cashSettlementLabel = new javax.swing.JLabel();
        cashSettlementField = new javax.swing.JTextField();
        branchPanel = new javax.swing.JPanel();
        branchLabel = new javax.swing.JLabel();
        channelField = new javax.swing.JTextField();
        branchButton = new javax.swing.JButton();
        stockPanel = new javax.swing.JPanel();
        stockScroll = new javax.swing.JScrollPane();
        stockTable = new javax.swing.JTable();
        warehouseButton = new javax.swing.JButton();
        warehouseHintLabel = new javax.swing.JLabel();
        otherWarehouseLabel = new javax.swing.JLabel();
        stockButtonPanel = new javax.swing.JPanel();
        addItemButton = new javax.swing.JButton();
        removeItemButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();
        modifyQtyButton = new javax.swing.JButton();
        warehouseEntryLabel = new javax.swing.JLabel();
        printPanel = new javax.swing.JPanel();
        previewCards = new javax.swing.JPanel();
        printPreviewPanel = new javax.swing.JPanel();
        documentPreviewPanel = new javax.swing.JPanel();
        printStep1Label = new javax.swing.JLabel();
        numberField = new javax.swing.JTextField();
        correctNumberButton = new javax.swing.JButton();
        saveStep2Label = new javax.swing.JLabel();
        saveButton = new javax.swing.JButton();
        printStep3Label = new javax.swing.JLabel();
        indicateGuidesBox = new javax.swing.JCheckBox();
        printButton = new javax.swing.JButton();
        paymentStep4Label = new javax.swing.JLabel();
        paymentButton = new javax.swing.JButton();
        connectionLabel = new javax.swing.JLabel();
        legacyDocLabel = new javax.swing.JLabel();
        testCasePanel = new javax.swing.JPanel();
        legacyField = new javax.swing.JTextField();
        testCaseLabel = new javax.swing.JLabel();
        progressCards = new javax.swing.JPanel();
        progressPanel = new javax.swing.JPanel();
        progressBar = new javax.swing.JProgressBar();
        printStatusLabel = new javax.swing.JLabel();
        navPanel = new javax.swing.JPanel();
        backButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        detailsOptionalLabel = new javax.swing.JLabel();

        // The popup behind the '...' button offers loading a purchase order, or a help message
        // about invoicing dispatch guides.
        orderMenuItem.setText("Orden de Compra...");
        orderMenuItem.addActionListener(this);
        popupMenu.add(orderMenuItem);

        guideMenuItem.setText("Guía de Despacho...");
        guideMenuItem.addActionListener(this);
        popupMenu.add(guideMenuItem);

        // Closing the window disposes the dialog directly, without the confirmation advanceStep
        // asks for when the document was not printed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Factura de Compra");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        rootPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        supplierPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        searchButton.setText("BUSCAR");
        searchButton.addActionListener(this);
        supplierPanel.add(searchButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(621, 162, -1, -1));

        newButton.setText("NUEVO");
        newButton.addActionListener(this);
        supplierPanel.add(newButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(522, 162, -1, -1));

        supplierBorderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Proveedor Seleccionado", 0, 0, null, new java.awt.Color(0, 0, 255)));
        supplierBorderPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        rutField.setEditable(false);
        supplierBorderPanel.add(rutField, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 36, 110, -1));

        nameField.setEditable(false);
        supplierBorderPanel.add(nameField, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 63, 290, -1));

        rutLabel.setText("RUT");
        supplierBorderPanel.add(rutLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, -1, -1));

        nameLabel.setText("Nombre");
        supplierBorderPanel.add(nameLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 63, -1, -1));

        notesLabel.setText("Observaciones");
        supplierBorderPanel.add(notesLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 117, -1, -1));

        shortNameLabel.setText("Nombre corto");
        supplierBorderPanel.add(shortNameLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 90, -1, -1));

        shortNameField.setEditable(false);
        supplierBorderPanel.add(shortNameField, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 90, 144, -1));

        viewDataButton.setText("ver datos");
        viewDataButton.addActionListener(this);
        supplierBorderPanel.add(viewDataButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 20, -1, -1));

        notesArea.setEditable(false);
        notesArea.setLineWrap(true);
        notesScroll.setViewportView(notesArea);

        supplierBorderPanel.add(notesScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 117, 288, 70));

        supplierPanel.add(supplierBorderPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, 420, 210));

        step1Label.setForeground(new java.awt.Color(0, 0, 255));
        step1Label.setText("1.- SELECCIONE PROVEEDOR");
        supplierPanel.add(step1Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(459, 117, -1, -1));

        step3Label.setForeground(new java.awt.Color(0, 0, 255));
        step3Label.setText("3.- INDIQUE EL TIPO DEL DOCUMENTO :");
        supplierPanel.add(step3Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(459, 261, -1, -1));

        buttonGroupD.add(facturaRadio);
        facturaRadio.setText("FACTURA DE COMPRA");
        facturaRadio.addItemListener(this);
        supplierPanel.add(facturaRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(486, 333, -1, -1));

        buttonGroupD.add(electronicaRadio);
        // The electronic type is selected by default. The document type is fixed only when
        // advanceStep leaves step 0.
        electronicaRadio.setSelected(true);
        electronicaRadio.setText("FACTURA DE COMPRA ELECTRÓNICA");
        electronicaRadio.addItemListener(this);
        supplierPanel.add(electronicaRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(486, 306, -1, -1));

        addressPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Dirección en Documento", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        addressPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        addressLabel.setText("Dirección");
        addressPanel.add(addressLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        addressField.setEditable(false);
        addressPanel.add(addressField, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 80, 280, -1));

        communeField.setEditable(false);
        addressPanel.add(communeField, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 110, 160, -1));

        communeLabel.setText("Comuna");
        addressPanel.add(communeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

        phoneLabel.setText("Fonos");
        addressPanel.add(phoneLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        phoneField.setEditable(false);
        addressPanel.add(phoneField, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 140, 110, -1));

        phoneField2.setEditable(false);
        addressPanel.add(phoneField2, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 140, 110, -1));

        arrowLabelA.setText("->");
        addressPanel.add(arrowLabelA, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 40, -1, -1));

        branchOfficeButton.setText("SUCURSAL");
        branchOfficeButton.addActionListener(this);
        addressPanel.add(branchOfficeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 40, -1, -1));

        mainOfficeButton.setText("CASA MATRIZ");
        mainOfficeButton.addActionListener(this);
        addressPanel.add(mainOfficeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 40, -1, -1));

        arrowLabelB.setText("->");
        addressPanel.add(arrowLabelB, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 40, -1, -1));

        defaultPurchaseBox.setText("Compra por defecto es aquí");
        defaultPurchaseBox.setEnabled(false);
        addressPanel.add(defaultPurchaseBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 170, -1, -1));

        supplierPanel.add(addressPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 234, 414, 210));

        step2Label.setForeground(new java.awt.Color(0, 0, 255));
        step2Label.setText("2.- VERIFIQUE DIRECCIÓN A LA QUE SE DIRIGE");
        supplierPanel.add(step2Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(459, 234, -1, -1));

        headerPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

        invoiceHintLabel.setFont(new java.awt.Font("Arial", 3, 12)); // NOI18N
        invoiceHintLabel.setText("Facturar documento...");
        headerPanel.add(invoiceHintLabel);

        dotsButton.setText("...");
        dotsButton.addMouseListener(this);
        headerPanel.add(dotsButton);

        supplierPanel.add(headerPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 27, 252, 27));

        tabbedPane.addTab("Datos Proveedor", supplierPanel);

        guidesPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // loadGuideDetails reads these three options when it merges guide lines into the invoice:
        // append guide numbers to descriptions, merge the same product despite different
        // descriptions, and merge it despite different prices.
        addGuideNumbersBox.setSelected(true);
        addGuideNumbersBox.setText("Agregar números de guías al final de descripciones de productos.");
        guidesPanel.add(addGuideNumbersBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 315, -1, -1));

        groupSameProductBox.setSelected(true);
        groupSameProductBox.setText("Agrupar el mismo producto aunque tenga distintas descripciones en guías.");
        guidesPanel.add(groupSameProductBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 342, -1, -1));

        groupSamePriceBox.setText("Agrupar el mismo producto aunque tenga distintos precios en guías");
        guidesPanel.add(groupSamePriceBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 369, -1, -1));

        loadDetailsButton.setText("Cargar Detalles");
        loadDetailsButton.addActionListener(this);
        guidesPanel.add(loadDetailsButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 414, -1, -1));

        step1HintLabel.setForeground(new java.awt.Color(0, 0, 255));
        step1HintLabel.setText("Paso 1: DETERMINE GUÍAS DE DESPACHO RELACIONADAS Y SI QUEDAN COMO TOTALMENTE FACTURADAS");
        guidesPanel.add(step1HintLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 54, -1, -1));

        step2HintLabel.setForeground(new java.awt.Color(0, 0, 255));
        step2HintLabel.setText("Paso 2: INDIQUE OPCIONES Y CARGUE DETALLES DE GUÍAS A FACTURA (OPCIONAL)");
        guidesPanel.add(step2HintLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 279, -1, -1));

        // Placeholder contents. refreshGuideTable replaces them with the Doc., Fecha and Número
        // columns and an editable Facturada? column.
        guideTable.setModel(new DetailTableModel(this, new Object[0][], new String[]{"Número", "Observación", "Queda facturada?"}));
        guideTable.addMouseListener(this);
        guideScroll.setViewportView(guideTable);

        guidesPanel.add(guideScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 81, 666, 135));

        guideButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        arrowLabel.setText("--->");
        guideButtonPanel.add(arrowLabel);

        addGuidesButton.setText("Agregar Guías");
        addGuidesButton.addActionListener(this);
        guideButtonPanel.add(addGuidesButton);

        removeGuidesButton.setText("Quitar Guías");
        removeGuidesButton.addActionListener(this);
        guideButtonPanel.add(removeGuidesButton);

        guidesPanel.add(guideButtonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(396, 216, 306, 36));

        guideCountLabel.setText("EL PROVEEDOR TIENE X GUÍAS POR FACTURAR");
        guidesPanel.add(guideCountLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 18, -1, -1));

        tabbedPane.addTab("Guías Facturadas", guidesPanel);

        invoicePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        datesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Fechas", 0, 0, null, new java.awt.Color(0, 0, 255)));
        datesPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        issueDateLabel.setText("Emisión");
        datesPanel.add(issueDateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, -1, -1));

        dueDateLabel.setText("Vencimiento");
        datesPanel.add(dueDateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 81, -1, -1));

        issueField.setEditable(false);
        datesPanel.add(issueField, new org.netbeans.lib.awtextra.AbsoluteConstraints(99, 27, 108, -1));

        issueDateButton.setText("...");
        issueDateButton.addActionListener(this);
        datesPanel.add(issueDateButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 27, -1, -1));

        dueField.setEditable(false);
        datesPanel.add(dueField, new org.netbeans.lib.awtextra.AbsoluteConstraints(99, 81, 108, -1));

        dueDateButton.setText("...");
        dueDateButton.addActionListener(this);
        datesPanel.add(dueDateButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 81, -1, -1));

        paymentField.setEditable(false);
        paymentField.setToolTipText("En días. Cada vez que lo modifica, la condición de pago de la factura es modificada automáticamente.");
        datesPanel.add(paymentField, new org.netbeans.lib.awtextra.AbsoluteConstraints(99, 54, 108, -1));

        paymentTermsLabel.setText("Cond. Pago");
        datesPanel.add(paymentTermsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

        termsButton.setText("...");
        termsButton.addActionListener(this);
        datesPanel.add(termsButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 54, -1, -1));

        invoicePanel.add(datesPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, 270, 117));

        totalsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Totales", 0, 0, null, new java.awt.Color(0, 0, 255)));
        totalsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        netLabel.setText("Neto");
        totalsPanel.add(netLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 40, -1, -1));

        ivaLabel.setText("IVA");
        totalsPanel.add(ivaLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 60, -1, -1));

        totalLabel.setText("Total");
        totalsPanel.add(totalLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 140, -1, -1));

        // The totals fields are read-only. Their action handlers only recompute the displayed sums
        // from the field texts.
        netField.setEditable(false);
        netField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        netField.addActionListener(this);
        totalsPanel.add(netField, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 40, 81, -1));

        ivaField.setEditable(false);
        ivaField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ivaField.addActionListener(this);
        totalsPanel.add(ivaField, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 60, 81, -1));

        totalField.setEditable(false);
        totalField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        totalsPanel.add(totalField, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 140, 81, -1));

        exemptLabel.setText("Exento");
        totalsPanel.add(exemptLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 20, -1, -1));

        exemptField.setEditable(false);
        exemptField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        exemptField.addActionListener(this);
        totalsPanel.add(exemptField, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 20, 81, -1));

        plusTaxLabel.setText("+ IMP.");
        totalsPanel.add(plusTaxLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 120, -1, -1));

        extraTaxField.setEditable(false);
        extraTaxField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        extraTaxField.addActionListener(this);
        totalsPanel.add(extraTaxField, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 120, 81, -1));

        globalDiscountLabel.setText("Dcto global");
        totalsPanel.add(globalDiscountLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 30, -1, -1));

        globalDiscountField.setEditable(false);
        globalDiscountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        totalsPanel.add(globalDiscountField, new org.netbeans.lib.awtextra.AbsoluteConstraints(99, 30, 80, -1));

        globalChargeLabel.setText("Rcgo global");
        totalsPanel.add(globalChargeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 50, -1, -1));

        globalChargeField.setEditable(false);
        globalChargeField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        totalsPanel.add(globalChargeField, new org.netbeans.lib.awtextra.AbsoluteConstraints(99, 50, 80, -1));

        ivaWithheldLabel.setText("IVA ret");
        totalsPanel.add(ivaWithheldLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 80, -1, -1));

        ivaWithheldField.setEditable(false);
        ivaWithheldField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ivaWithheldField.addActionListener(this);
        totalsPanel.add(ivaWithheldField, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 80, 81, -1));

        ivaNotWithheldField.setEditable(false);
        ivaNotWithheldField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ivaNotWithheldField.addActionListener(this);
        totalsPanel.add(ivaNotWithheldField, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 100, 81, -1));

        ivaNotWithheldLabel.setText("IVA no ret");
        totalsPanel.add(ivaNotWithheldLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 100, -1, -1));

        invoicePanel.add(totalsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(324, 9, 390, 171));

        toolbarPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 1));

        addLabel.setText("AGREGAR :  ");
        toolbarPanel.add(addLabel);

        productButton.setText("Producto");
        productButton.addActionListener(this);
        toolbarPanel.add(productButton);

        serviceButton.setText("Servicio");
        serviceButton.addActionListener(this);
        toolbarPanel.add(serviceButton);

        freeItemButton.setText("Ítem Libre");
        freeItemButton.addActionListener(this);
        toolbarPanel.add(freeItemButton);

        discountButton.setText("Descuento");
        discountButton.addActionListener(this);
        toolbarPanel.add(discountButton);

        surchargeButton.setText("Recargo");
        surchargeButton.addActionListener(this);
        toolbarPanel.add(surchargeButton);

        invoicePanel.add(toolbarPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 414, 576, 36));

        detailsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Detalles", 0, 0, null, new java.awt.Color(0, 0, 255)));
        detailsPanel.setLayout(new java.awt.BorderLayout());

        // Empty until refreshDetailTable fills the six detail columns.
        detailTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // A double click edits a line. The key listener handles Ctrl+S, Ctrl+B and Delete.
        detailTable.addMouseListener(this);
        detailTable.addKeyListener(this);
        detailScroll.setViewportView(detailTable);

        detailsPanel.add(detailScroll, java.awt.BorderLayout.CENTER);

        invoicePanel.add(detailsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 180, 693, 225));

        pricesWithIvaPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("¿Precios con IVA?"));
        pricesWithIvaPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        pricesWithIvaBox.setText("Precios c/IVA");
        pricesWithIvaBox.addItemListener(this);
        pricesWithIvaPanel.add(pricesWithIvaBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(99, 18, -1, -1));

        invoicePanel.add(pricesWithIvaPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 135, 270, 45));

        tabbedPane.addTab("Datos Factura", invoicePanel);

        // The null layout makes moreDataPanel keep the bounds set below. initialize later embeds
        // it with UtilI.embed.
        moreDataHost.setLayout(null);

        moreDataPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Más Datos", 0, 0, null, new java.awt.Color(0, 0, 255)));
        moreDataPanel.setLayout(new javax.swing.BoxLayout(moreDataPanel, javax.swing.BoxLayout.Y_AXIS));

        attentionPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        attentionLabel.setText("Atención");
        attentionPanel.add(attentionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));
        attentionPanel.add(attentionField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 315, -1));

        moreDataPanel.add(attentionPanel);

        costCenterPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        costCenterLabel.setText("Centro de Costo");
        costCenterPanel.add(costCenterLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));

        costCenterField.setEditable(false);
        costCenterPanel.add(costCenterField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 315, -1));

        costCenterButton.setText("...");
        costCenterButton.addActionListener(this);
        costCenterPanel.add(costCenterButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(477, 9, -1, -1));

        moreDataPanel.add(costCenterPanel);

        commentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        commentLabel.setText("Comentario");
        commentPanel.add(commentLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));
        commentPanel.add(commentField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 315, -1));

        moreDataPanel.add(commentPanel);

        quotePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        quoteLabel.setText("Cotización");
        quotePanel.add(quoteLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));
        quotePanel.add(quoteField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 110, -1));

        moreDataPanel.add(quotePanel);

        descriptionPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        descriptionLabel.setText("Descripción");
        descriptionPanel.add(descriptionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));
        descriptionPanel.add(descriptionField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 315, -1));

        moreDataPanel.add(descriptionPanel);

        guidesRowPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        guidesLabel.setText("Guías");
        guidesRowPanel.add(guidesLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));
        guidesRowPanel.add(guidesField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 315, -1));

        moreDataPanel.add(guidesRowPanel);

        purchaseOrderPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        purchaseOrderLabel.setText("Orden de Compra");
        purchaseOrderPanel.add(purchaseOrderLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));
        purchaseOrderPanel.add(purchaseOrderField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 110, -1));

        moreDataPanel.add(purchaseOrderPanel);

        referencesPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        referencesLabel.setText("Otros Doc.Referidos");
        referencesPanel.add(referencesLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 7, -1, -1));

        referencesField.setEditable(false);
        referencesPanel.add(referencesField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 4, 315, -1));

        referencesButton.setText("...");
        referencesButton.addActionListener(this);
        referencesPanel.add(referencesButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(477, 4, -1, -1));

        removeReferenceButton.setText("x");
        removeReferenceButton.addActionListener(this);
        referencesPanel.add(removeReferenceButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(531, 4, -1, -1));

        moreDataPanel.add(referencesPanel);

        periodPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        periodLabel.setText("Período Contable");
        periodPanel.add(periodLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));

        periodField.setEditable(false);
        periodPanel.add(periodField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 144, -1));

        periodButton.setText("...");
        periodButton.addActionListener(this);
        periodPanel.add(periodButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 9, 45, -1));

        moreDataPanel.add(periodPanel);

        cashSettlementPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        cashSettlementLabel.setText("Rendición de Fondos");
        cashSettlementPanel.add(cashSettlementLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));

        cashSettlementField.setEditable(false);
        cashSettlementPanel.add(cashSettlementField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 110, -1));

        moreDataPanel.add(cashSettlementPanel);

        branchPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        branchLabel.setText("Sucursal");
        branchPanel.add(branchLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));

        channelField.setEditable(false);
        branchPanel.add(channelField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 9, 144, -1));

        branchButton.setText("...");
        branchButton.addActionListener(this);
        branchPanel.add(branchButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 9, 45, -1));

        moreDataPanel.add(branchPanel);

        moreDataHost.add(moreDataPanel);
        moreDataPanel.setBounds(72, 27, 594, 360);

        tabbedPane.addTab("Más Datos", moreDataHost);

        stockPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Placeholder rows only; refreshStockTable overwrites the table from stockModel.
        stockTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        stockTable.addMouseListener(this);
        stockScroll.setViewportView(stockTable);

        stockPanel.add(stockScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, 693, 288));

        warehouseButton.setText("...");
        warehouseButton.addActionListener(this);
        stockPanel.add(warehouseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 420, -1, -1));

        warehouseHintLabel.setText("-> Para redistribuir la cantidad entrante de un ítem a bodegas, haga doble click sobre él.");
        stockPanel.add(warehouseHintLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 333, -1, -1));

        otherWarehouseLabel.setText("Usar otra bodega en primera instancia");
        stockPanel.add(otherWarehouseLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 420, -1, -1));

        stockButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        addItemButton.setText("Agregar Ítem");
        addItemButton.addActionListener(this);
        stockButtonPanel.add(addItemButton);

        removeItemButton.setText("Quitar Ítem");
        removeItemButton.addActionListener(this);
        stockButtonPanel.add(removeItemButton);

        removeAllButton.setText("Quitar Todos");
        removeAllButton.addActionListener(this);
        stockButtonPanel.add(removeAllButton);

        modifyQtyButton.setText("Modificar Cantidad");
        modifyQtyButton.addActionListener(this);
        stockButtonPanel.add(modifyQtyButton);

        stockPanel.add(stockButtonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 351, 531, 36));

        warehouseEntryLabel.setText("ENTRADAS de Ítems a BODEGA :");
        stockPanel.add(warehouseEntryLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));

        tabbedPane.addTab("Actualización Stock", stockPanel);

        printPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        previewCards.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Preview", 0, 0, null, new java.awt.Color(0, 0, 255)));
        // Two preview cards: printPreviewPanel feeds previewRenderer, and documentPreviewPanel
        // feeds the page checker.
        previewCards.setLayout(new java.awt.CardLayout());
        // The printers measure their preview panel in a filling layout, then set a FlowLayout.
        printPreviewPanel.setLayout(new java.awt.BorderLayout());
        documentPreviewPanel.setLayout(new java.awt.BorderLayout());
        previewCards.add(printPreviewPanel, "card2");
        previewCards.add(documentPreviewPanel, "card3");

        printPanel.add(previewCards, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 370, 440));

        printStep1Label.setForeground(new java.awt.Color(0, 0, 255));
        printStep1Label.setText("PASO 1: Ingresar el NÚMERO de la Factura-de-compra");
        printPanel.add(printStep1Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 45, -1, -1));

        numberField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        numberField.addActionListener(this);
        printPanel.add(numberField, new org.netbeans.lib.awtextra.AbsoluteConstraints(522, 90, 72, -1));

        correctNumberButton.setText("Corregir...");
        correctNumberButton.addActionListener(this);
        printPanel.add(correctNumberButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(594, 90, -1, -1));

        saveStep2Label.setForeground(new java.awt.Color(0, 0, 255));
        saveStep2Label.setText("PASO 2: GUARDAR");
        printPanel.add(saveStep2Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 135, -1, -1));

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        printPanel.add(saveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(522, 171, -1, -1));

        printStep3Label.setForeground(new java.awt.Color(0, 0, 255));
        printStep3Label.setText("PASO 3: IMPRIMIR");
        printPanel.add(printStep3Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 243, -1, -1));

        indicateGuidesBox.setText("Indicar GUÍAS DE DESPACHO en el detalle");
        indicateGuidesBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        indicateGuidesBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        indicateGuidesBox.addItemListener(this);
        printPanel.add(indicateGuidesBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(432, 270, -1, -1));

        printButton.setText("Imprimir");
        printButton.addActionListener(this);
        printPanel.add(printButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(522, 288, -1, -1));

        paymentStep4Label.setForeground(new java.awt.Color(0, 0, 255));
        paymentStep4Label.setText("PASO 4: Registrar Pago (opcional)");
        printPanel.add(paymentStep4Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 342, -1, -1));

        paymentButton.setText("Pago...");
        paymentButton.addActionListener(this);
        printPanel.add(paymentButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(522, 378, -1, -1));

        connectionLabel.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        connectionLabel.setForeground(new java.awt.Color(255, 0, 0));
        connectionLabel.setText("<HTML><U>CONEXIÓN INTERRUMPIDA...</U></YHTML>");
        connectionLabel.addMouseListener(this);
        printPanel.add(connectionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(531, 153, -1, -1));

        legacyDocLabel.setForeground(new java.awt.Color(255, 0, 0));
        legacyDocLabel.setText("DOCUMENTO SISTEMA ANTERIOR, NO SE ENVIARÁ AL SII");
        printPanel.add(legacyDocLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(387, 9, -1, -1));

        // initialize hides this panel.
        testCasePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        testCasePanel.add(legacyField, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 27, 81, -1));

        testCaseLabel.setText("caso pruebas");
        testCasePanel.add(testCaseLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));

        printPanel.add(testCasePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(387, 387, 99, 54));

        progressCards.setLayout(new java.awt.CardLayout());

        progressPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        progressBar.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        progressBar.setPreferredSize(new java.awt.Dimension(146, 18));
        progressBar.setStringPainted(true);
        progressPanel.add(progressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 9, 216, -1));

        printStatusLabel.setText("xml enviado a cliente. pdf enviado a cliente.");
        progressPanel.add(printStatusLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 27, -1, -1));

        progressCards.add(progressPanel, "card2");

        printPanel.add(progressCards, new org.netbeans.lib.awtextra.AbsoluteConstraints(414, 194, 306, 45));

        tabbedPane.addTab("Impresión", printPanel);

        rootPanel.add(tabbedPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, -1, 740, 480));

        navPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        backButton.setText("< Atrás");
        backButton.addActionListener(this);
        navPanel.add(backButton);

        nextButton.setText("Siguiente >");
        nextButton.addActionListener(this);
        navPanel.add(nextButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        navPanel.add(cancelButton);

        rootPanel.add(navPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(432, 477, 300, 30));

        detailsOptionalLabel.setText("REGISTRAR LOS DETALLES ES OPCIONAL.");
        rootPanel.add(detailsOptionalLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 490, -1, -1));

        getContentPane().add(rootPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 750, 520));

        pack();
    }

    /**
     * Routes each action to its handler by comparing the event source with the controls registered
     * in buildComponents. A new control needs its own branch here; sources not listed are ignored.
     * The termsButton branch calls chooseSupplierAddress, which picks a payment condition.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == searchButton) {
            searchSupplier(event);
        } else if (event.getSource() == newButton) {
            selectNewSupplier(event);
        } else if (event.getSource() == viewDataButton) {
            openSupplierDetails(event);
        } else if (event.getSource() == branchOfficeButton) {
            selectAddress(event);
        } else if (event.getSource() == mainOfficeButton) {
            clearAddress(event);
        } else if (event.getSource() == loadDetailsButton) {
            loadGuideDetails(event);
        } else if (event.getSource() == addGuidesButton) {
            addGuides(event);
        } else if (event.getSource() == removeGuidesButton) {
            removeSelectedGuides(event);
        } else if (event.getSource() == issueDateButton) {
            editIssueDate(event);
        } else if (event.getSource() == dueDateButton) {
            editDueDate(event);
        } else if (event.getSource() == termsButton) {
            chooseSupplierAddress(event);
        } else if (event.getSource() == netField) {
            recalcFromNet(event);
        } else if (event.getSource() == ivaField) {
            recalcFromIva(event);
        } else if (event.getSource() == exemptField) {
            recalcFromExempt(event);
        } else if (event.getSource() == extraTaxField) {
            recalcFromExtraTax(event);
        } else if (event.getSource() == productButton) {
            addProduct(event);
        } else if (event.getSource() == serviceButton) {
            addService(event);
        } else if (event.getSource() == freeItemButton) {
            addFreeItem(event);
        } else if (event.getSource() == discountButton) {
            addDiscount(event);
        } else if (event.getSource() == surchargeButton) {
            addSurcharge(event);
        } else if (event.getSource() == costCenterButton) {
            selectCostCenter(event);
        } else if (event.getSource() == referencesButton) {
            editReferences(event);
        } else if (event.getSource() == removeReferenceButton) {
            removeReferences(event);
        } else if (event.getSource() == periodButton) {
            selectSalesPoint(event);
        } else if (event.getSource() == branchButton) {
            selectChannel(event);
        } else if (event.getSource() == warehouseButton) {
            updateStockFromDialog(event);
        } else if (event.getSource() == addItemButton) {
            addStockItemFromCatalog(event);
        } else if (event.getSource() == removeItemButton) {
            removeStockItem(event);
        } else if (event.getSource() == removeAllButton) {
            removeAllStock(event);
        } else if (event.getSource() == modifyQtyButton) {
            modifyStockQuantity(event);
        } else if (event.getSource() == numberField) {
            saveFromNumberField(event);
        } else if (event.getSource() == correctNumberButton) {
            correctNumber(event);
        } else if (event.getSource() == saveButton) {
            saveDocument(event);
        } else if (event.getSource() == printButton) {
            printDocument(event);
        } else if (event.getSource() == paymentButton) {
            registerPayment(event);
        } else if (event.getSource() == backButton) {
            goBack(event);
        } else if (event.getSource() == nextButton) {
            advanceStep(event);
        } else if (event.getSource() == cancelButton) {
            cancelDocument(event);
        } else if (event.getSource() == orderMenuItem) {
            loadPurchaseOrder(event);
        } else if (event.getSource() == guideMenuItem) {
            showDispatchHelp(event);
        } else if (event.getSource() == ivaWithheldField) {
            onIvaWithheldChanged(event);
        } else if (event.getSource() == ivaNotWithheldField) {
            onIvaNotWithheldChanged(event);
        }
    }

    /**
     * Item events arrive on both select and deselect. The radio handlers therefore check
     * isSelected, and onPricesWithIvaChanged reads the box state rather than the event.
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == facturaRadio) {
            onPaperSelected(event);
        } else if (event.getSource() == electronicaRadio) {
            onElectronicSelected(event);
        } else if (event.getSource() == pricesWithIvaBox) {
            onPricesWithIvaChanged(event);
        } else if (event.getSource() == indicateGuidesBox) {
            onIndicateGuidesChanged(event);
        }
    }

    /**
     * Only key presses on the detail table are handled. Released and typed key events are ignored.
     */
    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getSource() == detailTable) {
            onDetailKey(event);
        }
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    @Override
    public void keyTyped(KeyEvent event) {
    }

    /**
     * Clicks are routed by source. The table handlers themselves check for a double click.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getSource() == guideTable) {
            openSelectedGuide(event);
        } else if (event.getSource() == detailTable) {
            editDetailLine(event);
        } else if (event.getSource() == stockTable) {
            editStockLine(event);
        } else if (event.getSource() == connectionLabel) {
            showConnectionLostMessage(event);
        }
    }

    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }

    /**
     * The popup of the '...' button opens on mouse press, at the pointer position.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        if (event.getSource() == dotsButton) {
            showPopupMenu(event);
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
    }

    /**
     * Lets the user pick an ExemptTerm payment condition from AddressChooser, then looks up the
     * tax named by its taxId and applies both to the document. The due date is then recomputed
     * from the condition's days. A cancelled dialog or a failed tax lookup leaves the document
     * unchanged.
     */
    private void chooseSupplierAddress(ActionEvent event) {
        AddressChooser selection = new AddressChooser(this, true);
        if (selection.getResult() == null) {
            return;
        }
        ExemptTerm selectedTerm = (ExemptTerm) selection.getResult();
        Cashier2 defaultTax;
        try {
            defaultTax = AppContext.dataService.getTax(AppContext.session, selectedTerm.taxId);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        this.document.setPaymentCondition(selectedTerm, defaultTax);
        this.paymentField.setText(selectedTerm.description);
        editSupplierTerms(selectedTerm.days);
    }

    /**
     * On a double click, opens a non-modal GuideDetailDialog for the clicked guide. The table row
     * is used directly as an index into selectedGuides, which refreshGuideTable lists in the same
     * order.
     */
    private void openSelectedGuide(MouseEvent event) {
        if (event.getClickCount() == 2 && this.guideTable.getSelectedRow() != -1) {

            int row = this.guideTable.getSelectedRow();
            GuideDetailDialog det = new GuideDetailDialog(this, false, ((DispatchGuide) this.selectedGuides.get(row)).number, ((DispatchGuide) this.selectedGuides.get(row)).docType, ((DispatchGuide) this.selectedGuides.get(row)).notes, ((DispatchGuide) this.selectedGuides.get(row)).supplierId);
            return;
        }
    }

    /**
     * Adds the item picked in ItemPicker as a one-unit line numbered after the last line, copying
     * its percent and tax. document.expandLine may turn it into several lines, all appended in
     * order; a failure there adds nothing.
     */
    private void addSurcharge(ActionEvent event) {
        ItemPicker selectItem = new ItemPicker(this, true);
        if (selectItem.getResult() == null) {
            return;
        }
        Product3 selectedProduct = (Product3) selectItem.getResult();
        LineItem line = new LineItem();
        line.quantity = new BigDecimal("1");
        line.lineNumber = this.document.getLines().size() + 1;
        line.description = selectedProduct.name;
        line.productId = selectedProduct.id;
        line.kind = selectedProduct.type;
        line.percent = selectedProduct.percent;
        line.tax = new LineTax(selectedProduct.tax);
        Vector splitLines;
        try {
            splitLines = document.expandLine(line, selectedProduct);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        for (int i = 0; i < splitLines.size(); i++) {
            this.document.addLine((LineItem) splitLines.get(i));
        }
        this.refreshTotals();
        updateButtonStates();
    }

    /**
     * Same flow as addSurcharge, but the item comes from ItemChooser. Its percent and tax are
     * copied onto the line before expandLine runs.
     */
    private void addDiscount(ActionEvent event) {
        ItemChooser selectItem = new ItemChooser(this, true);
        if (selectItem.getResult() == null) {
            return;
        }
        Product3 selectedProduct = (Product3) selectItem.getResult();
        LineItem line = new LineItem();
        line.quantity = new BigDecimal("1");
        line.lineNumber = this.document.getLines().size() + 1;
        line.description = selectedProduct.name;
        line.productId = selectedProduct.id;
        line.kind = selectedProduct.type;
        line.percent = selectedProduct.percent;
        line.tax = new LineTax(selectedProduct.tax);

        Vector splitLines;
        try {
            splitLines = document.expandLine(line, selectedProduct);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }

        for (int i = 0; i < splitLines.size(); i++) {
            this.document.addLine((LineItem) splitLines.get(i));
        }

        this.refreshTotals();
        updateButtonStates();
    }

    /**
     * Asks for the quantity first, then the catalog item, then lets ServiceDetailEditor finish the
     * line; cancelling any of the three dialogs adds nothing. The line number is fixed before the
     * dialogs, as the line count plus one at that moment.
     */
    private void addService(ActionEvent e) {
        BigDecimal newQuantity = UtilI.askDecimal(
                this, "Cantidad", "1", 0L, false, TipoDocumento.quantityDecimals);
        if (newQuantity == null) {
            return;
        }
        LineItem line = new LineItem();
        line.lineNumber = this.document.lines.size() + 1;
        line.quantity = newQuantity;
        CatalogPicker selectItem = new CatalogPicker(this, true);
        if (selectItem.getResult() == null) {
            return;
        }
        Product3 newproduct = selectItem.getResult();
        line.description = newproduct.name;
        line.productId = newproduct.id;
        line.kind = newproduct.type;
        line.unit = newproduct.unit;
        line.tax = new LineTax(
                newproduct.tax);

        DetailEditor addDialog = new DetailEditor(
                this, true, line, this.document, this.mode);
        if (addDialog.getResult() == null) {
            return;
        }
        LineItem newDetail = (LineItem) addDialog.getResult();
        this.document.addLine(newDetail);
        refreshTotals();
        UtilI.scrollToBottom(detailScroll);
        updateButtonStates();
        // For electronic documents, the line is kept even when it pushes the layout past one page;
        // the user is only warned. Step 3 and registerDocument check the page count again and
        // refuse to go on until lines are removed.
        if (TipoDocumento.isElectronic(this.document.type) && !this.pageChecker.solo1Pagina()) {
            UtilI.showAlert(this, "Se agregó detalle pero el documento electrónico está ocupando más de 1 página y no puede ser." + "\n\nPor favor incluya menos detalles.");
        }
    }
///*   GUIDE SECTION   */////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void removeSelectedGuides(ActionEvent event) {
        // Sorting and then removing from the highest index down keeps the remaining indices valid:
        // with rows {3, 1}, row 3 is removed first, then row 1. Each removal is applied to both
        // selectedGuides and the document's guide list, so the two stay aligned.
        int[] selectedRows = this.guideTable.getSelectedRows();
        Arrays.sort(selectedRows);
        Vector guideLinks = new Vector();
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            this.selectedGuides.remove(selectedRows[i]);
            this.document.removeGuide(selectedRows[i]);
        }
        // The guides text and the table are rebuilt from the guides that are left.
        this.updateGuideList();
        refreshGuideTable();
        updateButtonStates();
    }

    /**
     * Passes the dialog the ids of guides already linked to the document. Each chosen guide is
     * then appended to selectedGuides, and its reference to the document, in the same order, which
     * keeps the index alignment with guideLinks. An empty selection changes nothing.
     */
    private void addGuides(ActionEvent event) {
        Vector usedGuides = GuideLink.guideIds(this.document.guideLinks);
        OtherGuiaSelectDialog guideDialog = new OtherGuiaSelectDialog(this, true, supplier.id, usedGuides);
        if (guideDialog.getResult().size() == 0) {
            return;
        }
        for (Object guideO : (Vector<Object>) guideDialog.getResult()) {
            DispatchGuide guide = (DispatchGuide) guideO;
            this.selectedGuides.add(guide);
            this.document.addGuideReference(guide.toReference());
        }
        updateGuideList();
        refreshGuideTable();
        updateButtonStates();
    }

    /**
     * Joins the selected guide numbers with commas, so guides 10 and 12 give '10,12', and writes
     * the text both to the document and to the Guías field. Step 3 later copies the field back
     * into the document, so an edit made in the field wins.
     */
    private void updateGuideList() {
        String guideString = "";
        for (int i = 0; i < this.selectedGuides.size(); i++) {
            if (i != 0) {
                guideString += ",";
            }
            guideString += ((DispatchGuide) this.selectedGuides.get(i)).number;
        }
        document.dispatchGuides = guideString;
        this.guidesField.setText(guideString);
    }

    //precio unitario promedio del producto en las guías seleccionadas, con la menor
    //cantidad de decimales (hasta 5) que mantenga el mismo total
    private BigDecimal computeAverageCost(LineItem line, String description) {
        // Sums quantity and line total over every line of the selected guides that has the same
        // product and either the same description or product grouping enabled. It works on copy()
        // results, so the guides' own lines keep their prices. The summed quantity must not be
        // zero, otherwise BigDecimal.divide throws ArithmeticException.
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal lineTotal = BigDecimal.ZERO;
        Vector itemsToCheck = new Vector();
        for (int i2 = 0; i2 < this.selectedGuides.size(); i2++) {
            DispatchGuide guide = (DispatchGuide) this.selectedGuides.get(i2);
            for (int i4 = 0; i4 < guide.getLines().size(); i4++) {
                LineItem ld = ((LineItem) guide.getLines().get(i4)).copy();
                if (ld.productId == line.productId && (this.groupSameProductBox.isSelected() || ld.description.equalsIgnoreCase(description))) {
                    //se modifica a neto si corresponde
                    if (this.document.pricesIncludeVat == 0) {
                        ld.unitPrice = ld.netPrice;
                    } else {
                        ld.unitPrice = ld.grossPrice;
                    }
                    ld.calculate(this.document.calcMode, this.document.pricesIncludeVat, this.document.totals.ivaRate);
                    //se agregan datos para calculo cantidad y costo unitario promedios
                    quantity = quantity.add(ld.quantity);
                    lineTotal = lineTotal.add(ld.total);
                    itemsToCheck.add(ld);
                }
            }
        }
        // The reference line uses the average rounded to 6 decimals. The loop then tries 0 to 5
        // decimals and returns the first price whose recalculated total compares equal to the
        // reference total. Example: 3 units at 100 and 2 at 110 give 520 over 5 units, which is
        // 104.000000; with 0 decimals, 104 gives the same total, so 104 is returned. If no shorter
        // scale matches, the 6-decimal price is returned.
        LineItem determinedAverageLine = new LineItem();
        determinedAverageLine.quantity = quantity;
        determinedAverageLine.unitPrice = lineTotal.divide(quantity, 6, BigDecimal.ROUND_HALF_UP);
        determinedAverageLine.tax = line.tax;
        determinedAverageLine.calculate(document.calcMode, this.document.pricesIncludeVat, this.document.totals.ivaRate);
        for (int i = 0; i < 6; i++) {
            LineItem oneBestLine = new LineItem();
            oneBestLine.quantity = quantity;
            oneBestLine.unitPrice = lineTotal.divide(quantity, i, BigDecimal.ROUND_HALF_UP);
            oneBestLine.tax = line.tax;
            oneBestLine.calculate(document.calcMode, this.document.pricesIncludeVat, this.document.totals.ivaRate);
            if (oneBestLine.total.compareTo(determinedAverageLine.total) == 0) {
                return oneBestLine.unitPrice;
            }
        }
        return determinedAverageLine.unitPrice;
    }

    /**
     * Rebuilds all invoice lines from the selected guides. The existing lines are removed, each
     * guide line's price is switched to the document's basis, and each line is then either merged
     * into a matching line or appended. itemReferences runs parallel to document.lines, holding
     * one Vector of guide references per line. That works only because the lines start empty and
     * each new line is appended at the end. When done, the method refreshes totals and calls
     * advanceStep.
     */
    private void loadGuideDetails(ActionEvent evt) {
        // Removing from the end keeps the earlier indices valid while the document is emptied.
        for (int i = this.document.getLines().size() - 1; i >= 0; i--) {
            this.document.removeLine(i);
        }
        Vector itemReferences = new Vector();
        for (int i = 0; i < this.selectedGuides.size(); i++) {
            DispatchGuide guide = (DispatchGuide) this.selectedGuides.get(i);
            Vector gdl = guide.getLines();
            //agregar lo neto o costo real a los items
            for (int gi = 0; gi < gdl.size(); gi++) {
                LineItem ld = (LineItem) gdl.get(gi);
                // The price-basis flag decides which guide price becomes unitPrice. Guide lines
                // and invoice lines are therefore compared on the same basis.
                if (this.document.pricesIncludeVat == 0) {
                    ld.unitPrice = ld.netPrice;
                } else {
                    ld.unitPrice = ld.grossPrice;
                }
            }
            //agrego items al documento o los sumo a uno ya existente
            for (int gi = 0; gi < gdl.size(); gi++) {
                LineItem ld = ((LineItem) gdl.get(gi)).copy();
                int codeFound = 0;
                for (int i3 = 0; i3 < this.document.lines.size(); i3++) {
                    LineItem di = (LineItem) this.document.lines.get(i3);
                    // A guide line merges into di only if both carry the same non-zero product, or
                    // both have product 0 and the same description. If the descriptions differ,
                    // groupSameProductBox must also be ticked; if the price or discount differs,
                    // groupSamePriceBox must be ticked. Example: product 7 at 100 and product 7 at
                    // 110 merge only when the price box is ticked.
                    if ((ld.productId == 0 || ld.productId != di.productId) && (ld.productId + di.productId != 0 || !ld.description.equalsIgnoreCase(di.description))
                            || !ld.description.equalsIgnoreCase(di.description) && !this.groupSameProductBox.isSelected()
                            || (ld.unitPrice.compareTo(di.unitPrice) != 0 || ld.discount.compareTo(di.discount) != 0) && !this.groupSamePriceBox.isSelected()) {
                        continue;
                    }
                    //sumar a cantidad existente
                    di.quantity = di.quantity.add(ld.quantity);
                    // After merging lines with different descriptions, the line takes the catalog
                    // description. A failed lookup aborts, keeping only the lines loaded so far.
                    if (!ld.description.equalsIgnoreCase(di.description)) {
                        String prodDesc;
                        try {
                            prodDesc = AppContext.dataService.getProductDescription(AppContext.session, di.productId);
                        } catch (Exception ex) {
                            UtilI.showException(this, ex);
                            return;
                        }
                        di.description = prodDesc;
                    }
                    if (ld.unitPrice.compareTo(di.unitPrice) != 0 || ld.discount.compareTo(di.discount) != 0) {
                        //costo unitario no puede considerarse, sino el promedio de costo unitario
                        di.discount = BigDecimal.ZERO;
                        di.unitPrice = this.computeAverageCost(di, ld.description);
                    }
                    ((Vector) itemReferences.get(i3)).add(guide.toReference());
                    // Every merge recalculates the document so its totals follow the new quantity
                    // and price.
                    this.document.recalculate();
                    codeFound = 1;
                    break;
                }
                if (codeFound != 0) {
                    continue;
                }
                // Free-text lines keep the tax from the guide. Product lines get the product's
                // current tax from the server before being appended.
                if (ld.productId != 0) {
                    ProductRecord p;
                    try {
                        p = AppContext.dataService.getProductTax(AppContext.session, ld.productId);
                    } catch (Exception ex) {
                        UtilI.showException(this, ex);
                        return;
                    }
                    ld.tax = new LineTax(p);
                }
                this.document.addLine(ld);
                // A new line starts its own reference list, which keeps itemReferences aligned
                // with document.lines.
                Vector guideRef = new Vector();
                guideRef.add(guide.toReference());
                itemReferences.add(guideRef);
            }
        }
        //puede agregar una referencia a las guias en descripcion
        if (this.addGuideNumbersBox.isSelected()) {
            for (int i3 = 0; i3 < this.document.getLines().size(); i3++) {
                LineItem di = (LineItem) this.document.getLines().get(i3);
                Vector guideRef = (Vector) itemReferences.get(i3);
                //no duplicar referencias a la misma guía
                for (int i4 = guideRef.size() - 1; i4 >= 1; i4--) {
                    // Walks from the end down to index 1 and drops an entry when an earlier one
                    // has the same number and type, so the first occurrence survives. Example:
                    // references to guides 10, 12, 10 become 10, 12.
                    long guideID = ((PurchaseReference) guideRef.get(i4)).number;
                    int guideType = (int) ((PurchaseReference) guideRef.get(i4)).type;
                    boolean hasDouble = false;
                    for (int i5 = 0; i5 < i4; i5++) {
                        if (((PurchaseReference) guideRef.get(i5)).number == guideID && ((PurchaseReference) guideRef.get(i5)).type == guideType) {
                            hasDouble = true;
                            break;
                        }
                    }
                    if (hasDouble) {
                        guideRef.removeElementAt(i4);
                    }
                }
                // One reference appends ' (según guía 10)'; several append ' (según guías 10, 12)'
                // in the order they were first seen.
                if (guideRef.size() == 1) {
                    long guideNumber = ((PurchaseReference) guideRef.get(0)).number;
                    di.description += " (según guía " + guideNumber + ")";
                } else {
                    long guideNumber = ((PurchaseReference) guideRef.get(0)).number;
                    String guideText = " (según guías " + guideNumber;
                    for (int i4 = 1; i4 < guideRef.size(); i4++) {
                        guideNumber = ((PurchaseReference) guideRef.get(i4)).number;
                        guideText += ", " + guideNumber;
                    }
                    di.description += guideText + ")";
                }
            }
        }
        this.refreshTotals();
        // Passing null reaches advanceStep's step 1 branch, which stores the Facturada? ticks
        // before the wizard moves to the invoice tab.
        this.advanceStep(null);
    }

    /**
     * Removes stock rows from the last to the first, so each index still exists when it is
     * removed, then redraws the table and buttons.
     */
    private void removeAllStock(ActionEvent event) {
        for (int i = this.stockTable.getRowCount() - 1; i >= 0; i--) {
            this.stockModel.removeItem(i);
        }
        refreshStockTable();
        updateButtonStates();
    }

    /**
     * Translates the selected table row to the model's item index before reading and writing the
     * quantity; the button is enabled only while a row is selected. If setQuantity rejects the
     * value, the error is shown and the table is left as it was.
     */
    private void modifyStockQuantity(ActionEvent event) {
        int row = this.stockTable.getSelectedRow();
        row = stockModel.lineIndexOf(row);
        BigDecimal newQuantity = UtilI.askDecimal(
                (Window) this, "Cantidad", (Object) this.stockModel.getLine(row).quantity, 0L, false, TipoDocumento.quantityDecimals);
        if (newQuantity == null) {
            return;
        }
        try {
            stockModel.setItemAmount(row, newQuantity);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        refreshStockTable();
    }

    /**
     * Removes the selected row from the model by its table index, then redraws.
     */
    private void removeStockItem(ActionEvent event) {
        int row = this.stockTable.getSelectedRow();
        this.stockModel.removeItem(row);
        refreshStockTable();
        updateButtonStates();
    }

    /**
     * Asks for a quantity, then a product from SelectorProductoDialog, and adds both as a new stock
     * entry. Cancelling either dialog, or an error from addItem, adds nothing.
     */
    private void addStockItemFromCatalog(ActionEvent event) {
        BigDecimal newQuantity = UtilI.askDecimal(
                this, "Cantidad", "1", 0L, false, TipoDocumento.quantityDecimals);
        if (newQuantity == null) {
            return;
        }
        SelectorProductoDialog selectProduct = new SelectorProductoDialog(this, true, true, -1);
        if (selectProduct.getSelectedProduct() == null) {
            return;
        }
        Product3 selectedProduct = selectProduct.getSelectedProduct();
        try {
            stockModel.addItem(newQuantity, selectedProduct);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        refreshStockTable();
    }

    /**
     * Does nothing before step 2 creates stockModel; otherwise rebuilds the stock table from the
     * model with fixed relative column widths.
     */
    private void refreshStockTable() {
        if (this.stockModel == null) {
            return;
        }
        Table table = this.stockModel.toTable();
        int[] guideColWidths = {14, 50, 20, 16};
        UtilI.fillTable(this.stockTable, guideColWidths, table);
    }

    /**
     * Regenera la lista de guías desde cero, indicando para cada una si queda
     * facturada según su GuideLink.
     *
     */
    private void refreshGuideTable() {
        Vector row;
        String[] header = {"Doc.", "Fecha", "Número", "Facturada?"};

        Table table = new Table(header);
        for (int i = 0; i < this.selectedGuides.size(); i++) {
            DispatchGuide guide = (DispatchGuide) this.selectedGuides.get(i);
            row = new Vector();
            row.add(TipoDocumento.getName(guide.docType));
            row.add(guide.date);
            row.add(Long.valueOf(guide.number));
            // The Facturada? value comes from the guideLinks entry at the same index as the guide,
            // so both vectors must have the same length. Column 3 is then made editable so the
            // user can tick it.
            row.add(Boolean.valueOf(((GuideLink) this.document.guideLinks.get(i)).invoiced == 1));
            table.addRow(row);
        }
        int[] guideColWidths = {63, 12, 12, 13};
        UtilI.fillTable(this.guideTable, guideColWidths, table);
        UtilI.setColumnEditable(this.guideTable, "3", true);
    }

    /**
     * Stores the chosen period both in salesPoint, which survives resetDocument, and in the
     * current document's periodId.
     */
    private void selectSalesPoint(ActionEvent event) {
        FolioPicker folioDialog = new FolioPicker(this, true);
        if (folioDialog.getResult() == null) {
            return;
        }
        this.salesPoint = (Cashier) folioDialog.getResult();
        document.periodId = salesPoint.id;
        this.periodField.setText("" + this.salesPoint);
    }

    /**
     * Runs on every change of the box, including changes made by setSelected in clearHeaderFields,
     * step 0 and loadPurchaseOrder. It stores 1 or 0 and recalculates the document, so prices and
     * totals switch basis.
     */
    private void onPricesWithIvaChanged(ItemEvent e) {
        if (pricesWithIvaBox.isSelected()) {
            document.pricesIncludeVat = 1;
        } else {
            document.pricesIncludeVat = 0;
        }
        document.recalculate();
        this.refreshTotals();
        updateButtonStates();
    }

    /**
     * A double click opens StockLineEditor on the model and the clicked row. The table is redrawn
     * only when the editor reports that the edit was accepted.
     */
    private void editStockLine(MouseEvent event) {
        if (event.getClickCount() != 2) {
            return;
        }
        int row = stockTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        StockLineEditor editDialog = new StockLineEditor(this, true, stockModel, row);
        if (!editDialog.isAccepted()) {
            return;
        }
        refreshStockTable();
    }

    /**
     * Uses WarehouseChooserDialog to choose a destination Warehouse and passes its id to
     * stockModel.setBodega before rebuilding the table. The button is visible only when more
     * than one warehouse exists.
     */
    private void updateStockFromDialog(ActionEvent event) {
        WarehouseChooserDialog updateDialog = new WarehouseChooserDialog(this, true);
        if (updateDialog.getResult() == null) {
            return;
        }
        Warehouse destiny = updateDialog.getResult();
        Table table;
        try {
            stockModel.setBodega(destiny);
            table = stockModel.toTable();
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        int[] guideColWidths = {14, 50, 20, 16};
        UtilI.fillTable(this.stockTable, guideColWidths, table);
        updateButtonStates();
    }

    /**
     * Only moves focus to the number field. The document type itself is taken from the radio state
     * when advanceStep leaves step 0.
     */
    private void onElectronicSelected(ItemEvent e) {
        if (electronicaRadio.isSelected()) {
            numberField.requestFocus();
        }
    }

    /**
     * Paper counterpart of onElectronicSelected; it also only moves focus.
     */
    private void onPaperSelected(ItemEvent e) {
        if (facturaRadio.isSelected()) {
            numberField.requestFocus();
        }
    }

    /**
     * Asks for one quantity, then lets the user pick one or more products. With several, only the
     * first gets the typed quantity and the rest start at zero: typing 5 gives 5 for the first
     * line and 0 for the others. Adding stops at the first product whose pricing lookup fails or
     * whose editor is cancelled; lines already added stay.
     */
    private void addProduct(ActionEvent e) {
        BigDecimal newQuantity;
        newQuantity = UtilI.askDecimal(
                this, "Cantidad", "1", 0L, false, TipoDocumento.quantityDecimals);
        if (newQuantity == null) {
            return;
        }
        if (null == null) {
            SelectorProductoDialog selectItem = new SelectorProductoDialog(this, true);
            if (selectItem.getSelectedProduct() == null) {
                return;
            }
            Vector selectedItems = selectItem.getSelectedProducts();
            if (selectedItems.size() == 1) {
                Product3 newproduct = (Product3) selectedItems.get(0);
                addLine(newproduct, newQuantity);
            } //cuando selecciona varios, el primero se calcula, los demás en cero
            else {
                for (int i = 0; i < selectedItems.size(); i++) {
                    Product3 newproduct = (Product3) selectedItems.get(i);
                    if (i > 0) {
                        newQuantity = BigDecimal.ZERO;
                    }
                    if (!addLine(newproduct, newQuantity)) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds a product line with itemType 0, clears its taxes for exempt document types, fills its
     * prices from the server for the supplier and price basis, and lets DetailEditor confirm it.
     * Returns false when pricing fails or the editor is cancelled, which stops the loop in
     * addProduct.
     */
    private boolean addLine(Product3 newproduct, BigDecimal newQuantity) {
        LineItem line = new LineItem();
        line.quantity = newQuantity;
        line.description = newproduct.name;
        line.productId = newproduct.id;
        line.kind = 0;
        line.unit = newproduct.unit;
        line.categoryId = newproduct.category == null ? 0 : newproduct.category.id;
        line.tax = new LineTax(newproduct.tax);
        if (TipoDocumento.isExempt(document.type)) {
            line.tax.exempt = 1;
            line.tax.additionalTaxes.clear();
        }
        //se recalculan valores de detalle desde la base de datos
        try {
            line.applyPricing(AppContext.dataService.getProductPricing(AppContext.session, newproduct.id, document.pricesIncludeVat, document.totals.ivaRate, document.supplierId));
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return false;
        }
        DetailEditor addDialog = new DetailEditor(
                this, true, line, this.document, this.mode);
        if (addDialog.getResult() == null) {
            return false;
        }
        LineItem newDetail = (LineItem) addDialog.getResult();
        //agrupa con una línea igual del mismo producto
        if (AppContext.groupRepeatedLines) {
            for (int i = 0; i < document.lines.size(); i++) {
                LineItem eachDetail = (LineItem) document.lines.get(i);
                // With groupRepeatedLines on, a line equal in product, description, unit price and
                // discount absorbs the new quantity instead of adding a row: 2 units plus 3 become
                // one line of 5. This path returns before the one-page check below.
                if (newDetail.productId == eachDetail.productId && newDetail.description.equals(eachDetail.description) && newDetail.unitPrice.compareTo(eachDetail.unitPrice) == 0 && newDetail.discount.compareTo(eachDetail.discount) == 0) {
                    eachDetail.quantity = eachDetail.quantity.add(newDetail.quantity);
                    this.document.setLine(eachDetail, i);
                    this.refreshTotals();
                    updateButtonStates();
                    return true;
                }
            }
        }
        this.document.addLine(newDetail);
        this.refreshTotals();
        UtilI.scrollToBottom(this.detailScroll);
        updateButtonStates();
        if (TipoDocumento.isElectronic(this.document.type) && !this.pageChecker.solo1Pagina()) {
            UtilI.showAlert(this, "Se agregó detalle pero el documento electrónico está ocupando más de 1 página y no puede ser." + "\n\nPor favor incluya menos detalles.");
        }
        return true;
    }

    /**
     * Adds a line with no catalog product. It asks for the quantity, marks the tax as type 1 for
     * exempt document types and leaves the rest to DetailEditor; cancelling adds nothing.
     */
    private void addFreeItem(ActionEvent event) {
        BigDecimal newQuantity = UtilI.askDecimal(
                this, "Cantidad", "1", 0L, false, TipoDocumento.quantityDecimals);
        if (newQuantity == null) {
            return;
        }
        LineItem line = new LineItem();
        line.lineNumber = this.document.lines.size() + 1;
        line.quantity = newQuantity;
        if (TipoDocumento.isExempt(this.document.type)) {
            line.tax.exempt = 1;
        }
        DetailEditor addDialog = new DetailEditor(
                this, true, line, this.document, this.mode);
        if (addDialog.getResult() == null) {
            return;
        }
        LineItem newDetail = (LineItem) addDialog.getResult();
        this.document.addLine(newDetail);
        refreshTotals();
        UtilI.scrollToBottom(this.detailScroll);
        updateButtonStates();
        if (TipoDocumento.isElectronic(this.document.type) && !this.pageChecker.solo1Pagina()) {
            UtilI.showAlert(this, "Se agregó detalle pero el documento electrónico está ocupando más de 1 página y no puede ser." + "\n\nPor favor incluya menos detalles.");
        }
    }

    /**
     * Pressing Enter in the IVA field recomputes only the displayed total, from the typed IVA plus
     * net, exempt and extra tax; fields that do not parse count as 0. Example: exempt 500, net
     * 1000, IVA 190 and extra 0 show 1690. document.totals is not changed.
     */
    private void recalcFromIva(ActionEvent event) {
        if (!NumberValidator.isValidLong(ivaField.getText(), 0L)) {
            UtilI.showWarning((Window) this, "Ingrese iva correcto");
            return;
        } else {
            long sIva = Util.parseAmount(ivaField.getText());
            long sNet = 0;
            if (NumberValidator.isValidLong(netField.getText(), 0L)) {
                sNet = Util.parseAmount(netField.getText());
            }
            long sExempt = 0;
            if (NumberValidator.isValidLong(exemptField.getText(), 0L)) {
                sExempt = Util.parseAmount(exemptField.getText());
            }
            long sExtra = 0;
            if (NumberValidator.isValidLong(extraTaxField.getText(), 0L)) {
                sExtra = Util.parseAmount(extraTaxField.getText());
            }
            long sTotal = sExempt + sNet + sIva + sExtra;
            totalField.setText("" + sTotal);
            this.nextButton.requestFocus();
        }
    }

    /**
     * Like recalcFromIva, except that IVA is recomputed from the net with Util.computeIva at the
     * document's IVA rate. Only totalField is written; the IVA field keeps its text.
     */
    private void recalcFromExtraTax(ActionEvent event) {
        if (!NumberValidator.isValidLong(extraTaxField.getText(), 0L)) {
            UtilI.showWarning((Window) this, "Ingrese monto de impuesto adicional correcto");
            return;
        } else {
            long sExtra = Util.parseAmount(extraTaxField.getText());
            long sNet = 0;
            if (NumberValidator.isValidLong(netField.getText(), 0L)) {
                sNet = Util.parseAmount(netField.getText());
            }
            long sIva = Util.computeIva(sNet, document.totals.ivaRate);
            long sExempt = 0;
            if (NumberValidator.isValidLong(exemptField.getText(), 0L)) {
                sExempt = Util.parseAmount(exemptField.getText());
            }
            long sTotal = sExempt + sNet + sIva + sExtra;
            totalField.setText("" + sTotal);
            this.nextButton.requestFocus();
        }
    }

    /**
     * Recomputes IVA from the net field, then the total from exempt, net, IVA and extra tax, and
     * writes both IVA and total. The document itself is not updated.
     */
    private void recalcFromExempt(ActionEvent event) {
        if (!NumberValidator.isValidLong(exemptField.getText(), 0L)) {
            UtilI.showWarning((Window) this, "Ingrese exento correcto");
            return;
        } else {
            long sExempt = Util.parseAmount(exemptField.getText());
            long sNet = 0;
            if (NumberValidator.isValidLong(netField.getText(), 0L)) {
                sNet = Util.parseAmount(netField.getText());
            }
            long sIva = Util.computeIva(sNet, document.totals.ivaRate);
            long sExtra = 0;
            if (NumberValidator.isValidLong(extraTaxField.getText(), 0L)) {
                sExtra = Util.parseAmount(extraTaxField.getText());
            }
            long sTotal = sExempt + sNet + sIva + sExtra;
            ivaField.setText("" + sIva);
            totalField.setText("" + sTotal);
            this.nextButton.requestFocus();
        }
    }

    /**
     * Moves the selected detail lines one place up through the document. The document returns
     * their new indices, so the same lines stay selected after the table is rebuilt.
     */
    private void moveSelectedLinesUp() {
        int[] selectedRows = UtilI.getSelectedRows(this.detailTable);
        Vector fromRows = document.getLinesAt(selectedRows);
        int[] selectedNow = document.moveUp(fromRows);
        this.refreshDetailTable();
        UtilI.selectRows(this.detailTable, selectedNow);
        updateButtonStates();
    }

    /**
     * Mirror of moveSelectedLinesUp, bound to Ctrl+B.
     */
    private void moveSelectedLinesDown() {
        int[] selectedRows = UtilI.getSelectedRows(this.detailTable);
        Vector fromRows = document.getLinesAt(selectedRows);
        int[] selectedNow = document.moveDown(fromRows);
        this.refreshDetailTable();
        UtilI.selectRows(this.detailTable, selectedNow);
        updateButtonStates();
    }

    /**
     * Enter in the net field derives IVA from the net at the document's IVA rate, then sets total
     * = exempt + net + IVA + extra. Example: if computeIva gives 190 for a net of 1000, with
     * exempt 0 and extra 0, the fields show 190 and 1190.
     */
    private void recalcFromNet(ActionEvent event) {
        if (!NumberValidator.isValidLong(netField.getText(), 0L)) {
            UtilI.showWarning((Window) this, "Ingrese neto correcto");
            return;
        } else {
            long sNet = Util.parseAmount(netField.getText());
            long sIva = Util.computeIva(sNet, document.totals.ivaRate);
            long sExempt = 0;
            if (NumberValidator.isValidLong(exemptField.getText(), 0L)) {
                sExempt = Util.parseAmount(exemptField.getText());
            }
            long sExtra = 0;
            if (NumberValidator.isValidLong(extraTaxField.getText(), 0L)) {
                sExtra = Util.parseAmount(extraTaxField.getText());
            }
            long sTotal = sExempt + sNet + sIva + sExtra;
            ivaField.setText("" + sIva);
            totalField.setText("" + sTotal);
            this.nextButton.requestFocus();
        }
    }

    /**
     * Opens SupplierEditor for the current supplier, then always reloads it so any edits appear.
     * The reload goes through loadSupplier, so it also clears the selected guides and re-prices
     * the lines.
     */
    private void openSupplierDetails(ActionEvent event) {
        SupplierEditor details = new SupplierEditor(
                this, true, supplier.id, false);
        this.loadSupplier(supplier.id);//recarga por posibles modificaciones
        updateButtonStates();
    }

    /**
     * Stores the chosen center's id in the document and its name in the field. advanceStep shows
     * '* no clasificado *' while the id is 0.
     */
    private void selectCostCenter(ActionEvent event) {
        SelectorObra chooser = new SelectorObra(this, true);
        if (chooser.getResult() == null) {
            return;
        }
        CostCenter selectedCenter = (CostCenter) chooser.getResult();
        this.costCenterField.setText(selectedCenter.name);
        document.costCenterId = selectedCenter.id;
        this.commentField.requestFocus();
    }

    /**
     * A double click picks the editor by line type: 0 uses DetailEditor, 4 uses
     * ServiceDetailEditor, and any other type, such as the surcharge and discount types 1 and 2,
     * uses AdjustmentEditor. The edited line replaces the old one at the same index; cancelling
     * keeps the old line.
     */
    private void editDetailLine(MouseEvent event) {
        if (event.getClickCount() != 2) {
            return;
        }
        int row = this.detailTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        LineItem line = (LineItem) document.lines.get(row);
        LineItem editedLine;
        if (line.kind == 0) {
            DetailEditor editDialog = new DetailEditor(this, true, line, this.document, this.mode);
            if (editDialog.getResult() == null) {
                return;
            }
            editedLine = (LineItem) editDialog.getResult();
        } else if (line.kind == 4) {
            DetailEditor editDialog = new DetailEditor(this, true, line, this.document, this.mode);
            if (editDialog.getResult() == null) {
                return;
            }
            editedLine = (LineItem) editDialog.getResult();
        } else {
            AdjustmentEditor editDialog = new AdjustmentEditor(this, true, line, this.mode);
            if (editDialog.getResult() == null) {
                return;
            }
            editedLine = editDialog.getResult();
        }
        this.document.setLine(editedLine, row);
        this.refreshTotals();
        updateButtonStates();
    }

    /**
     * Steps back and applies the skip rules of advanceStep in reverse. Landing on the stock tab
     * when it is not needed, or on the guides tab when the supplier has no pending guides, steps
     * back again. Example: from step 5 with stock mode 0 it lands on step 3, and from step 2 with
     * no pending guides it lands on step 0.
     */
    private void goBack(ActionEvent event) {
        this.step--;
        updateButtonStates();
        if (this.step == 4 && ((this.stockRequired == 1 && this.warehouses.size() == 1 && !Permisos.has(531)) || this.stockRequired == 0)) {
            this.goBack(null);
        }
        if (this.step == 1 && this.pendingGuides.size() == 0) {
            this.goBack(null);
        }
    }

    /**
     * Drops the supplier and the chosen branch and blanks the supplier and address fields.
     * document.supplierId and the document's guide links are not touched here.
     */
    private void clearSupplierFields() {
        this.supplier = new Supplier();
        rutField.setText("");
        nameField.setText("");
        shortNameField.setText("");
        notesArea.setText("");
        guidesField.setText("");
        this.address = null;
        addressField.setText("");
        communeField.setText("");
        phoneField.setText("");
        phoneField2.setText("");
        arrowLabelA.setVisible(false);
        arrowLabelB.setVisible(false);
        defaultPurchaseBox.setSelected(false);
        updateButtonStates();
    }

    /**
     * Creates a supplier through SupplierEditor in creation mode (id -1), then loads it like a
     * searched supplier.
     */
    private void selectNewSupplier(ActionEvent event) {
        SupplierEditor selectSupplier = new SupplierEditor(this, true, -1, true);
        if (selectSupplier.getResult() == null) {
            return;
        }
        Supplier selectedSupplier = (Supplier) selectSupplier.getResult();
        this.loadSupplier(selectedSupplier.id);
        this.numberField.requestFocus();
    }

    /**
     * Loads the supplier picked in SupplierPicker. loadSupplier resets the guides and may re-price
     * the lines.
     */
    private void searchSupplier(ActionEvent event) {
        SupplierPicker searchDialog = new SupplierPicker(this, true);
        if (searchDialog.getResult() == null) {
            return;
        }
        Supplier selectedSupplier = (Supplier) searchDialog.getResult();
        this.loadSupplier(selectedSupplier.id);
        this.numberField.requestFocus();
    }

    /**
     * Reads the supplier from the server and makes it the document's supplier. A null result
     * clears the supplier fields; an exception keeps the previous supplier. Guides chosen for the
     * previous supplier are discarded and pending guides are fetched again. The branch marked for
     * default purchases becomes the document address, and existing priced lines are re-priced for
     * the new supplier.
     */
    private void loadSupplier(int supplierID) {
        Supplier sp;
        try {
            sp = AppContext.dataService.getSupplier(AppContext.session, supplierID);
            if (sp == null) {
                clearSupplierFields();
                return;
            }
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        this.supplier = sp;
        rutField.setText("");
        // The RUT field stays empty when the supplier has no RUT. loadPurchaseOrder takes that
        // empty field as its signal to stop.
        if (sp.hasRut()) {
            rutField.setText(sp.rut);
        }
        nameField.setText(sp.name);
        shortNameField.setText(sp.shortName);
        notesArea.setText(Util.safeText(sp.notes));
        this.document.supplierId = sp.id;
        this.selectedGuides = new Vector();
        this.document.guideLinks = new Vector();
        this.guidesField.setText("");
        refreshGuideTable();
        try {
            pendingGuides = AppContext.documentService.getPendingGuides(AppContext.session, sp.id);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        // More than one pending guide shows the count; any other count gets the single-guide
        // wording. An empty list later makes the wizard skip the guides tab.
        if (pendingGuides.size() > 1) {
            this.guideCountLabel.setText("El proveedor tiene " + pendingGuides.size() + " GUÍAS POR FACTURAR.");
        } else {
            this.guideCountLabel.setText("El proveedor tiene UNA GUÍA POR FACTURAR.");
        }
        //busca la dirección marcada como compra por defecto
        this.address = null;
        for (int i = 0; i < sp.branches.size(); i++) {
            Branch dir = (Branch) sp.branches.get(i);
            if (dir.defaultPurchase == 1) {
                this.address = dir;
                break;
            }
        }
        loadSupplierAddress();
        recalcLines();
        updateButtonStates();
    }

    /**
     * Shows either the supplier's main address (address null) or the chosen branch, resolving the
     * commune name through the server. The arrow labels mark which of the two buttons is active.
     * For the main address, the default-purchase box is ticked only when no branch carries the
     * default-purchase mark. A failed commune lookup leaves the remaining fields as they were.
     */
    private void loadSupplierAddress() {
        if (this.address == null) {
            this.addressField.setText(supplier.address);
            String areaName;
            try {
                areaName = AppContext.documentService.getCommuneName(
                        AppContext.session, supplier.communeId);
            } catch (Exception ex) {
                UtilI.showException(this, ex);
                return;
            }
            this.communeField.setText(areaName);
            this.phoneField.setText(supplier.phone);
            this.phoneField2.setText(supplier.fax);
            this.arrowLabelA.setVisible(true);
            this.arrowLabelB.setVisible(false);
            this.defaultPurchaseBox.setSelected(true);
            //verifica si otra dirección es la de compra por defecto
            for (int i = 0; i < this.supplier.branches.size(); i++) {
                Branch dir = (Branch) this.supplier.branches.get(i);
                if (dir.defaultPurchase == 1) {
                    this.defaultPurchaseBox.setSelected(false);
                }
            }
        } else {
            this.addressField.setText(this.address.address);
            String areaName;
            try {
                areaName = AppContext.documentService.getCommuneName(
                        AppContext.session, this.address.communeId);
            } catch (Exception ex) {
                UtilI.showException(this, ex);
                return;
            }
            this.communeField.setText(areaName);
            this.phoneField.setText(this.address.phone);
            this.phoneField2.setText(this.address.fax);
            this.arrowLabelA.setVisible(false);
            this.arrowLabelB.setVisible(true);
            this.defaultPurchaseBox.setSelected(this.address.defaultPurchase == 1);
        }
    }

    /**
     * Rebuilds the six-column detail table from the document lines. For electronic documents it
     * also lays out the page checker again and paints the scroll pane red when the lines no longer
     * fit on one page.
     */
    private void refreshDetailTable() {
        Vector data = document.getLines();
        Table table = new Table();
        for (int i = 0; i < data.size(); i++) {
            LineItem detail = (LineItem) data.get(i);
            Object[] line = new Object[6];
            line[0] = "" + (i + 1) + ".-";
            // Priced items show quantity, unit price and total. Discount (type 2) and surcharge
            // (type 1) lines show a label in the number column, a percent in the price column when
            // it is not zero, and a total that is negated for discounts: a 5% discount of 50 shows
            // '-5%' and -50.
            if (Product3.isPriced(detail.kind)) {
                line[1] = detail.quantity;
                line[3] = detail.unitPrice;
                line[5] = detail.total;
            } else {
                line[1] = "";
                line[3] = "";
                if (detail.kind == 2) {
                    line[0] = "Descuento (neto)";
                    // A tax type of 1 labels the adjustment as exempt instead of net.
                    if (detail.tax.exempt == 1) {
                        line[0] = "Descuento (exento)";
                    }
                    line[5] = detail.total.negate();
                    if (detail.percent.compareTo(new BigDecimal("0")) != 0) {
                        line[3] = "-" + Util.formatDecimal(detail.percent, 0) + "%";
                    }
                } else if (detail.kind == 1) {
                    line[0] = "Recargo (neto)";
                    if (detail.tax.exempt == 1) {
                        line[0] = "Recargo (exento)";
                    }
                    line[5] = detail.total;
                    if (detail.percent.compareTo(new BigDecimal("0")) != 0) {
                        line[3] = Util.formatDecimal(detail.percent, 0) + "%";
                    }
                }
            }
            line[2] = detail.description;
            // Each product line costs one server lookup, and a description that differs from the
            // catalog one is prefixed with '(*)'. A failed lookup abandons the rebuild before the
            // table is refilled.
            if (detail.productId != 0) {
                String prodDesc;
                try {
                    prodDesc = AppContext.dataService.getProductDescription(AppContext.session, detail.productId);
                } catch (Exception ex) {
                    UtilI.showException(this, ex);
                    return;
                }
                if (!prodDesc.equals(detail.description)) {
                    line[2] = "(*)" + detail.description;
                }
            }
            line[4] = "";
            // Line discounts are shown as whole percents; a zero discount shows nothing.
            if (detail.discount.compareTo(new BigDecimal("0")) != 0) {
                line[4] = Util.formatDecimal(detail.discount, 0) + "%";
            }
            table.addRow(Util.toVector(line));
        }
        String[] headers = {"No.", "Cantidad", "Ítem", "Precio Unit.", "% desc", "Total"};
        table.setHeaders(headers);
        table.setColumnFormat(1, Table.quantityFormat);
        table.setColumnFormat(3, Table.priceFormat);
        int[] decimals = {1, 3, 4, 5};
        table.setNumericColumns(decimals);
        int[] columnSizes = {6, 11, 53, 11, 8, 11};
        UtilI.fillTable(this.detailTable, columnSizes, table);
        // render is used the first time and refresh afterwards. The colour is set on every
        // rebuild, so it turns black again once enough lines are removed.
        if (TipoDocumento.isElectronic(document.type)) {
            if (this.pageChecker.getDocumento() != document) {
                this.pageChecker.setDocumento(document);
            } else {
                this.pageChecker.reiniciar();
            }
            if (!pageChecker.solo1Pagina()) {
                this.detailScroll.setForeground(Color.red);
            } else {
                this.detailScroll.setForeground(Color.black);
            }
        }
    }

    /**
     * Writes the new document's number and issue date back to the header, blanks or zeroes every
     * other header, total and extra-data field, then redraws the empty detail table.
     */
    private void clearHeaderFields() {
        if (document.number != 0L) {
            numberField.setText("" + document.number);
        } else {
            numberField.setText("");
        }
        if (document.date != null) {
            issueField.setText("" + document.date);
        } else {
            issueField.setText("");
        }
        paymentField.setText("");
        dueField.setText("");
        rutField.setText("");
        nameField.setText("");
        shortNameField.setText("");
        notesArea.setText("");
        this.pricesWithIvaBox.setSelected(false);
        globalChargeField.setText("0");
        globalDiscountField.setText("0");
        exemptField.setText("0");
        netField.setText("0");
        ivaField.setText("0");
        ivaWithheldField.setText("0");
        ivaNotWithheldField.setText("0");
        extraTaxField.setText("0");
        totalField.setText("0");
        attentionField.setText("");
        commentField.setText("");
        quoteField.setText("");
        purchaseOrderField.setText("");
        periodField.setText("");
        cashSettlementField.setText("");
        this.refreshDetailTable();
    }

    /**
     * Copies every total from document.totals into the read-only fields. IVA not withheld is
     * derived as IVA minus IVA withheld: IVA 190 with 190 withheld shows 0.
     */
    private void refreshTotals() {
        this.globalDiscountField.setText("" + this.document.totals.globalDiscount);
        this.globalChargeField.setText("" + this.document.totals.globalCharge);
        this.exemptField.setText("" + this.document.totals.exempt);
        this.netField.setText("" + this.document.totals.net);
        this.ivaField.setText("" + this.document.totals.iva);
        this.ivaWithheldField.setText("" + this.document.totals.ivaWithheld);
        this.ivaNotWithheldField.setText("" + this.document.totals.iva.subtract(this.document.totals.ivaWithheld).longValue());
        this.extraTaxField.setText("" + this.document.totals.extraTax);
        this.totalField.setText("" + this.document.totals.total);
        this.refreshDetailTable();
    }

    /**
     * Ctrl+S and Ctrl+B move the selected lines up or down. Delete removes the first selected line
     * and refreshes the totals. Any other key does nothing.
     */
    private void onDetailKey(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_S && evt.isControlDown()) {
            moveSelectedLinesUp();
        } else if (evt.getKeyCode() == KeyEvent.VK_B && evt.isControlDown()) {
            moveSelectedLinesDown();
        }
        if (evt.getKeyCode() != KeyEvent.VK_DELETE) {
            return;
        }

        int row = this.detailTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        this.document.removeLine(row);
        this.refreshTotals();
        updateButtonStates();
    }

    /**
     * Stores the payment days and sets the due date to the issue date plus those days, so a 30-day
     * condition gives a due date 30 days after issue. Focus then moves to the Producto button.
     */
    private void editSupplierTerms(int days) {
        document.paymentDays = days;
        document.dueDate = DateUtil.addDays(document.date, days);
        dueField.setText("" + document.dueDate);
        productButton.requestFocus();
    }

    /**
     * Turns a chosen due date back into payment days counted from the issue date; a date before
     * the issue date gives a negative count and is rejected. The count goes to editSupplierTerms,
     * which stores the days and sets the same due date.
     */
    private void editDueDate(ActionEvent e) {
        DatePickerDialog selectDueDate = new DatePickerDialog(
                this, true, document.dueDate);
        if (selectDueDate.getDate() == null) {
            return;
        }
        int selectedWarehouse = DateUtil.daysBetween(
                selectDueDate.getDate(), document.date);
        if (selectedWarehouse < 0) {
            UtilI.showWarning((Window) this, "La fecha de vencimiento no puede ser anterior a la de emisión");
            return;
        }
        editSupplierTerms(selectedWarehouse);
    }

    /**
     * Without permission 1100, only today's date is accepted. The stored payment days are applied
     * again, so the due date moves with the issue date.
     */
    private void editIssueDate(ActionEvent e) {
        DatePickerDialog setDate = new DatePickerDialog(
                this, true, document.date);
        if (setDate.getDate() == null) {
            return;
        }
        if (!Permisos.has(1100)
                && !DateUtil.isToday(setDate.getDate())) {
            UtilI.showWarning((Window) this, "No tiene permiso para registrar facturas de otros días.");
            return;
        }
        document.date = setDate.getDate();
        issueField.setText("" + document.date);
        editSupplierTerms(document.paymentDays);
    }

    /**
     * Discards the document in progress through resetDocument. The button is disabled once the
     * document is saved.
     */
    private void cancelDocument(ActionEvent e) {
        this.resetDocument();
    }

    /**
     * Validates the current tab, copies its data into the document, then increments step. A failed
     * check or server error returns before the increment, so the user stays on the tab. After
     * moving, it may call itself again to skip the guides tab (no pending guides) or the stock tab
     * (stock mode 0, or one warehouse and no permission 531). Each skipped tab's own branch still
     * runs.
     */
    private void advanceStep(ActionEvent event) {
        UtilI.commitEdits(this);
        if (step == 0) {
            // Step 0: a supplier without tax data cannot be invoiced. The selected radio sets the
            // document type, and both radios are then locked for this document.
            if (!this.supplier.hasTaxData()) {
                UtilI.showMessage(
                        (Window) this, "A este proveedor no se le han registrado datos relevantes.\nDebe hacerse antes de emitir documentos tributarios.");
                return;
            }
            if (this.facturaRadio.isSelected()) {
                this.document.type = TipoDocumento.purchaseInvoiceType;
            } else {
                this.document.type = TipoDocumento.electronicPurchaseInvoiceType;
            }
            //no se puede auto-facturar si no esta en modo edicion de numero
            if (!numberEditable) {
                if (supplier.rut.equals(AppContext.session.rut)) {
                    UtilI.showMessage((Window) this, "No puede facturar a la misma empresa.");
                    return;
                }
            }
            // Exempt types hide the prices-with-IVA option and untick it; its listener then sets
            // the document back to net prices.
            if (TipoDocumento.isExempt(this.document.type)) {
                pricesWithIvaBox.setSelected(false);
                pricesWithIvaPanel.setVisible(false);
            } else {
                pricesWithIvaPanel.setVisible(true);
            }
            facturaRadio.setEnabled(false);
            electronicaRadio.setEnabled(false);
            if (document.costCenterId == 0) {
                costCenterField.setText("* no clasificado *");
            }
            // Fills the document's receiver block from the supplier and the chosen branch, or from
            // the main address when address is null.
            try {
                DocumentOpener.fillReceiver(document.receiver, supplier, address);
            } catch (Exception ex) {
                UtilI.showException(this, ex);
                return;
            }
        } else if (step == 1) {
            if (this.document.guideLinks.size() != 0) {//marca las guías que quedan facturadas
                for (int i = 0; i < this.document.guideLinks.size(); i++) {
                    // Step 1: column 3 of the guide table is the editable Facturada? column. Each
                    // tick is stored as 1 or 0 on the GuideLink with the same index.
                    if ((Boolean) ((BaseTableModel) this.guideTable.getModel()).getValueAt(i, 3)) {
                        ((GuideLink) this.document.guideLinks.get(i)).invoiced = 1;
                    } else {
                        ((GuideLink) this.document.guideLinks.get(i)).invoiced = 0;
                    }
                }
            }

        } else if (step == 2) {
            // Step 2: lines are required unless the settings make them optional (detailRequired
            // 1). Extra taxes cannot be combined with prices that include IVA.
            if (this.detailRequired == 0 && this.document.getLines().size() == 0) {
                UtilI.showMessage((Window) this, "Debe agregar algún Detalle.");
                return;
            }
            if (this.document.totals.extraTax.compareTo(BigDecimal.ZERO) != 0 && this.document.pricesIncludeVat == 1) {
                UtilI.showMessage((Window) this, "El documento no puede tener impuestos adicionales y mostrar precios con IVA a la vez.");
                return;
            }
            // The first line's description becomes the default document description, overwriting
            // the field each time this step is passed.
            if (this.document.getLines().size() != 0) {
                this.descriptionField.setText(((LineItem) this.document.getLines().get(0)).description);
            }
            // If no period was chosen, the one for the issue date is fetched and kept for later
            // documents.
            if (salesPoint == null) {
                try {
                    salesPoint = AppContext.dataService.getPeriod(AppContext.session, document.date);
                } catch (Exception ex) {
                    UtilI.showException(this, ex);
                    return;
                }
                document.periodId = salesPoint.id;
                this.periodField.setText("" + this.salesPoint);
            }
            try {
                this.warehouses = AppContext.documentService.getWarehouses(AppContext.session, TipoDocumento.warehouseKind);
                this.stockRequired = AppContext.dataService.getStockMode(AppContext.session);
            } catch (Exception ex) {
                UtilI.showException(this, ex);
                return;
            }
            // The stock entries are rebuilt from the lines when stock mode is 1 and either there
            // is no model yet, the user lacks permission 531, or the user agrees to regenerate.
            // Because || stops at the first true test, the question is asked only when a model
            // exists and the user has the permission.
            if (this.stockRequired == 1 && (this.stockModel == null || !Permisos.has(531) || UtilI.confirm(this, "Desea regenerar automáticamente la actualización de stock?"))) {
                try {
                    this.stockModel = new StockAllocator(this.document.lines, new Vector(), true);
                } catch (Exception ex) {
                    UtilI.showException(this, ex);
                    return;
                }
                this.refreshStockTable();
            }
            // The warehouse-choice controls are shown only when more than one warehouse exists.
            warehouseButton.setVisible(this.warehouses.size() > 1);
            otherWarehouseLabel.setVisible(this.warehouses.size() > 1);
            warehouseHintLabel.setVisible(this.warehouses.size() > 1);
        } else if (step == 3) {
            // Step 3: the Más Datos fields and the terms, description and guides text are copied
            // into the document. An electronic document must fit on one page before the wizard
            // continues.
            this.document.attention = attentionField.getText();
            this.document.comment = commentField.getText();
            this.document.paymentTerms = paymentField.getText();
            this.document.quote = quoteField.getText();
            this.document.description = descriptionField.getText();
            this.document.dispatchGuides = this.guidesField.getText();
            this.document.purchaseOrder = purchaseOrderField.getText();
            if (TipoDocumento.isElectronicFor(AppContext.session, document.type)) {
                pageChecker.setDocumento(document);
                if (!pageChecker.solo1Pagina()) {
                    UtilI.showMessage((Window) this, "La factura-de-compra electrónica no puede ocupar más de una página. Por favor incluya menos detalles.");
                    return;
                }
            }
        } else if (step == 4) {
            // Step 4: the preview is drawn and the next number for the document type is fetched
            // and shown. This branch also runs when the stock tab is skipped.
            this.previewRenderer.setInvoice(document);

            int printNumber = 0;
            try {
                printNumber = AppContext.documentService.getNextNumber(
                        AppContext.session, document.type);
            } catch (Exception ex) {
                UtilI.showException(this, ex);
                return;
            }
            this.numberField.setText("" + printNumber);
            if (this.document.dispatchGuides.length() == 0) {
                this.indicateGuidesBox.setSelected(false);
            }
            // When the electronic flow assigns the number, the labels drop the number-entry step
            // and renumber the remaining ones.
            if (AppContext.isElectronicEnabled() && TipoDocumento.isElectronicFor(AppContext.session, this.document.type)
                    && !numberEditable) {
                printStep1Label.setText("NÚMERO de la Factura-de-compra.");
                saveStep2Label.setText("PASO 1: GUARDAR");
                printStep3Label.setText("PASO 2: IMPRIMIR");
                paymentStep4Label.setText("PASO 3: Registrar Pago?");
            } else {
                printStep1Label.setText("PASO 1: Ingresar el NÚMERO de la Factura-de-compra.");
                saveStep2Label.setText("PASO 2: GUARDAR");
                printStep3Label.setText("PASO 3: IMPRIMIR");
                paymentStep4Label.setText("PASO 4: Registrar Pago?");
            }
        } else {
            // Final step: finishing without printing needs confirmation. The dialog then closes if
            // the document was sent, is linked (linkedId not zero) or was cancelled; otherwise a
            // new document is started in the same window.
            if (!printed && !UtilI.confirm(this, "No ha impreso, desea aún así terminar?")) {
                return;
            }
            if (this.sentToSii || this.document.linkedId != 0L || this.cancelled) {
                setVisible(false);
                this.dispose();
            } else {
                resetDocument();
            }
            return;
        }
        this.step++;
        updateButtonStates();
        if (this.step == 1 && this.pendingGuides.size() == 0) {
            advanceStep(null);
        }
        if (this.step == 4 && ((this.stockRequired == 1 && this.warehouses.size() == 1 && !Permisos.has(531)) || this.stockRequired == 0)) {
            advanceStep(null);
        }
    }

    /**
     * Lets the user pick one of the supplier's branches, then reloads the supplier's branch list
     * so supplier.branches matches the server before loadSupplierAddress reads the
     * default-purchase marks. A failed reload keeps the chosen branch but leaves the address
     * fields unchanged.
     */
    private void selectAddress(ActionEvent event) {
        BranchChooser selection = new BranchChooser(this, true, supplier.id);
        if (selection.getResult() == null) {
            return;
        }
        this.address = (Branch) selection.getResult();
        try {
            supplier.branches = AppContext.dataService.getSupplierBranches(
                    AppContext.session, supplier.id);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        loadSupplierAddress();
    }

    /**
     * Goes back to the supplier's main address.
     */
    private void clearAddress(ActionEvent event) {
        this.address = null;
        loadSupplierAddress();
    }

    /**
     * Pressing Enter in the number field saves, the same as the Guardar button.
     */
    private void saveFromNumberField(ActionEvent evt) {
        saveDocument(null);
    }

    /**
     * Changes the number of the saved document on the server. The input must be an integer of at
     * least 1 and the change must be confirmed; a second question decides whether the old number
     * is annulled in the same call. The field and the document number change only after the server
     * call succeeds.
     */
    private void correctNumber(ActionEvent evt) {
        String input = JOptionPane.showInputDialog(this, "Nuevo número para el documento:");
        if (input == null) {
            return;
        }
        if (!NumberValidator.isIntInRange(input, 1, Integer.MAX_VALUE)) {
            UtilI.showWarning((Window) this, "Ingrese un _número_ válido");
            return;
        }
        int newID = Integer.parseInt(input);
        boolean result = UtilI.confirm(this, "Está seguro de modificar el número de la factura-de-compra a " + newID + "?");
        if (!result) {
            return;
        }
        boolean anulate = UtilI.confirm(this, "Desea al mismo tiempo ANULAR la factura-de-compra " + document.number + "?");
        try {
            AppContext.documentService.changeNumber(
                    AppContext.session, document.number, document.type, newID, anulate);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        numberField.setText("" + newID);
        document.number = newID;
        this.repaint();
    }

    /**
     * Runs registerDocument and refreshes the buttons whether it succeeded or not. After a
     * successful save, Imprimir is enabled and takes the focus.
     */
    private void saveDocument(ActionEvent evt) {
        registerDocument();
        updateButtonStates();
        this.printButton.requestFocus();
    }

    /**
     * Tells the preview renderer whether to list the dispatch guides, then repaints to show the
     * change.
     */
    private void onIndicateGuidesChanged(ItemEvent e) {
        this.previewRenderer.showDispatchGuides = this.indicateGuidesBox.isSelected();
        this.repaint();
    }

    /**
     * Electronic documents print from their print key, and only when the background send has not
     * failed. While the document is not yet received, printing depends on settings.printUnreceived
     * and, when asking is on, on the user's answer. Paper documents print through the preview
     * renderer, and printed is set only when that call returns true.
     */
    private void printDocument(ActionEvent evt) {
        if (AppContext.isElectronicEnabled() && TipoDocumento.isElectronicFor(AppContext.session, document.type)) {
            //si hubo error en el envío no es posible imprimirlo
            if (SendStatus.isFailed(this.documentSender.getStatus())) {
                UtilI.showMessage((Window) this, "Hubo envío o documento con problemas. No se puede imprimir.");
                return;
            }
            if (this.documentSender.getStatus() < SendStatus.received) {
                if (!this.settings.printUnreceived) {
                    UtilI.showMessage((Window) this, "El documento no es imprimible si no es al menos recibido por el SII.\n\n(puede cambiar esto en las opciones del menú SII)");
                    return;
                }
                if (TipoDocumento.askPrintUnreceived == 1) {
                    // Answers: 0 prints; 1, or -1 for a closed dialog, cancels; 2 prints and turns
                    // the question off both on the server and in the static TipoDocumento flag. A
                    // failure saving that preference is ignored, and the local flag is cleared
                    // anyway.
                    int anwser = UtilI.askOption(
                            this, "El documento aún no ha sido recibido por el SII, desea imprimir de todas formas?\n\n(se seguirá intentando, incluso si ud. cierra la ventana.\nDespués puede ver estados en SII->Listar Envíos al SII)\n ", new String[]{"Sí", "No", "Sí, y no volver a preguntarme"});
                    if (anwser == 1 || anwser == -1) {
                        return;
                    }
                    if (anwser == 2) {
                        try {
                            AppContext.documentService.setAskPrintUnreceived(AppContext.session, 0);
                        } catch (Exception ex) {
                        }
                        TipoDocumento.askPrintUnreceived = 0;
                    }
                }
            }
            try {
                DocumentOpener.printElectronic(
                        this, document.getPrintKey(), true, true);
            } catch (Exception ex) {
                UtilI.showMessage((Window) this, "Error en 1: " + ex.getMessage());
                return;
            }
            this.printed = true;
            return;
        }
        if (!this.previewRenderer.confirmPrint(this.indicateGuidesBox.isSelected())) {
            return;
        }
        this.printed = true;
        this.nextButton.requestFocus();
    }

    /**
     * Opens a non-modal payment dialog for the saved document's number, type and supplier. When
     * this dialog is modal and its parent is a JDialog, the payment dialog gets that parent as its
     * owner.
     */
    private void registerPayment(ActionEvent evt) {
        DialogoPago pago;
        if (this.isModal() && this.getParent() instanceof JDialog) {
            pago = new DialogoPago((JDialog) this.getParent(), false, this.document.number, this.document.type, this.document.supplierId);
        } else {
            pago = new DialogoPago(this, false, this.document.number, this.document.type, this.document.supplierId);
        }
    }

    /**
     * Shows the purchase-order and guide-help popup at the point where the mouse was pressed.
     */
    private void showPopupMenu(MouseEvent evt) {
        this.popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * Starts a fresh invoice from a purchase order. The number must be an integer of at least 1,
     * and a missing or annulled order stops here, before anything is reset. If the order's
     * supplier still has pending guides, a warning is shown. Then the document is reset, the
     * supplier loaded and the order's lines copied in.
     */
    private void loadPurchaseOrder(ActionEvent e) {
        String number = UtilI.askText(this, "Número de Orden de Compra");
        if (number == null) {
            return;
        }
        if (!NumberValidator.isIntInRange(number, 1, Integer.MAX_VALUE)) {
            UtilI.showMessage((Window) this, "Ingrese un número válido");
            return;
        }
        int orderNumber = Integer.parseInt(number);

        PurchaseOrder reference;
        try {
            reference = AppContext.dataService.getOrder(AppContext.session, (long) orderNumber, TipoDocumento.purchaseOrderType);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        if (reference == null) {
            UtilI.showMessage((Window) this, "La Orden de Compra " + orderNumber + " NO EXISTE");
            return;
        }
        if (reference.annulled == 1) {
            UtilI.showMessage((Window) this, "La Orden de Compra " + orderNumber + " ESTÁ ANULADA");
            return;
        }
        int pending;
        try {
            pending = AppContext.documentService.getPendingGuides(AppContext.session, reference.supplierId).size();
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
        if (pending != 0) {
            UtilI.showWarning((Window) this, "El proveedor tiene " + pending + " guías por facturar.\nTenga cuidado, por si en realidad lo que usted necesita es facturar una guía.");
        }
        // resetDocument discards any invoice in progress, so a purchase order always starts a new
        // document.
        this.resetDocument();
        this.loadSupplier(reference.supplierId);
        // An empty RUT field means the supplier did not load or has no RUT; the order is then not
        // applied.
        if (this.rutField.getText().length() == 0) {
            return;
        }
        this.purchaseOrder = reference;
        document.pricesIncludeVat = reference.pricesIncludeVat;
        // Ticking the box fires onPricesWithIvaChanged, which sets the same flag again and
        // recalculates the document.
        this.pricesWithIvaBox.setSelected(document.pricesIncludeVat == 1);
        LineItem purchaseLine;
        Vector details = (Vector) reference.getLines();
        for (int i = 0; i < details.size(); i++) {
            purchaseLine = (LineItem) details.get(i);
            // Lines with a pending quantity are invoiced for that amount: 10 ordered with 4
            // pending gives a line of 4. A pending quantity of zero keeps the ordered quantity.
            if (purchaseLine.pendingQuantity.compareTo(BigDecimal.ZERO) != 0) {
                purchaseLine.quantity = purchaseLine.pendingQuantity;
            }
            document.addLine(purchaseLine);
        }
        this.refreshTotals();
        this.purchaseOrderField.setText("" + reference.number);
        updateButtonStates();
    }

    /**
     * Only explains that guides are invoiced through the normal supplier flow.
     */
    private void showDispatchHelp(ActionEvent e) {
        UtilI.showWarning((Window) this,
                "Para facturar guías de despacho, seleccione el proveedor y siga el curso normal.\nEl programa le permitirá indicar guías a facturar en la pantalla siguiente.");
    }

    /**
     * Stores the chosen branch's id on the document and shows its name. The button is enabled only
     * with permission 3.
     */
    private void selectChannel(ActionEvent e) {
        BranchChooser channelSelector = new BranchChooser(this, true);
        if (channelSelector.getResult() == null) {
            return;
        }
        Branch channelOption = (Branch) channelSelector.getResult();
        document.branchId = channelOption.id;
        this.channelField.setText(channelOption.name);
    }

    /**
     * Explains the red connection label. A new save attempt reuses the document's saveToken, which
     * registerDocument creates only while it is 0.
     */
    private void showConnectionLostMessage(MouseEvent event) {
        UtilI.showNotice(this, false, "Se interrumpió la conexión al mandar a guardar.\n\n"
        + "El documento PUEDE QUE YA SE HAYA GUARDADO, o no.\n\n"
        + "Puede presionar 'Guardar' nuevamente para intentar reconectar, no tema pues el documento NO se guardará dos veces.");
    }

    /**
     * Appends one DocumentNote from ReferenceEditor to the document's references, then rewrites
     * the summary text from the full list.
     */
    private void editReferences(ActionEvent event) {
        ReferenceEditor dialog = new ReferenceEditor(this, true);
        if (dialog.getResult() == null) {
            return;
        }
        DocumentNote ref = dialog.getResult();
        document.references.add(ref);
        updateReferenceText();
        updateButtonStates();
    }

    private void updateReferenceText() {
        String desc = "";
        desc = TipoDocumento.describeReferences(document.references);
        this.referencesField.setText(desc);
    }

    private void removeReferences(ActionEvent event) {
        // Removes matching references in place. After each removal, i is decremented so the
        // element that shifted into position i is checked too. Example: codes 'X' and '801' leave
        // only '801'.
        for (int i = 0; i < document.references.size(); i++) {
            DocumentNote dn = (DocumentNote) document.references.get(i);
            //se eliminan las referencias con código no numérico o con código 803
            if (NumberValidator.isNumeric(dn.typeCode) && !dn.typeCode.equals("803")) {
                continue;
            }
            document.references.removeElementAt(i);
            i--;
        }
        this.referencesField.setText("");
        updateButtonStates();
    }

    private void onIvaWithheldChanged(ActionEvent e) {
    }

    private void onIvaNotWithheldChanged(ActionEvent e) {
    }

///*   REGISTRATION SECTION   */////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean registerDocument() {
        // Saves through documentService and returns true on success. The purchase order's number
        // and type, or -1 for both, go with the save. Electronic documents must fit on one page,
        // are sent with stock entries when stock mode is 1, and are numbered by the server unless
        // numberEditable is on. Paper documents need a typed number of at least 1.
        long purchaseOrderID = -1;
        int purchaseOrderType = -1;
        if (this.purchaseOrder != null) {
            purchaseOrderID = this.purchaseOrder.number;
            purchaseOrderType = this.purchaseOrder.type;
        }
        if (AppContext.isElectronicEnabled() && TipoDocumento.isElectronicFor(AppContext.session, document.type)) {
            pageChecker.setDocumento(this.document);
            if (!pageChecker.solo1Pagina()) {
                UtilI.showMessage((Window) this, "El documento electrónico no puede ocupar más de una página. Por favor incluya menos detalles.");
                return false;
            }
            Vector stock = this.stockRequired == 1 ? stockModel.getAllocations() : new Vector();
            // The number is cleared so the server assigns it. Only with numberEditable is a typed
            // number sent instead, after being stripped to its digits.
            this.document.number = 0;
            this.printStatusLabel.setText("");
            this.printStatusLabel.setToolTipText("");
            if (this.numberEditable) {
                this.numberField.setText(Util.digitsOnly(numberField.getText()));
                if (!NumberValidator.isIntInRange(numberField.getText(), 1, Integer.MAX_VALUE)) {
                    UtilI.showMessage((Window) this, "Ingrese un número válido para la factura-de-compra");
                    return false;
                }
                this.document.number = (int) Integer.parseInt(numberField.getText());
            }
        // The token is created once per document and kept across failed attempts, so repeating a
        // save after a lost connection sends the same token.
        if (this.document.saveToken.length() == 0) {
            this.document.saveToken = Util.newId();
        }
        DocumentResult result;
            try {
                result = AppContext.documentService.saveDocument(
                        AppContext.session, document, new Vector(), stock, purchaseOrderID, purchaseOrderType);
                this.connectionLost = false;
            } catch (Exception e) {
                // A RemoteException marks the connection as lost and shows the red label; a
                // message starting with 'YA EXISTE' clears that mark again. In every case the
                // error is shown and false is returned.
                if (e instanceof RemoteException) {
                    this.connectionLost = true;
                    this.updateButtonStates();
                }
                if (e.getMessage() != null && e.getMessage().startsWith("YA EXISTE")) {
                    this.connectionLost = false;
                    this.updateButtonStates();
                }
                UtilI.showException(this, e);
                return false;
            }
            // The status text says what the server will also send: a PDF when pdfEmail is set, a
            // PDF and XML when there are XML recipients too, or only the XML.
            if (!this.numberEditable) {
                if (result.pdfEmail.length() > 0) {
                    this.printStatusLabel.setToolTipText("pdf a e-mail " + result.pdfEmail);
                    if (result.xmlRecipients > 0) {
                        this.printStatusLabel.setText("también se enviará PDF y XML a receptor electrónico");
                    } else {
                        this.printStatusLabel.setText("también se enviará PDF a receptor");
                    }
                } else if (result.xmlRecipients > 0) {
                    this.printStatusLabel.setText("también se enviará DTE(xml) a receptor electrónico");
                }
            }
            // The server-assigned identifiers are copied into the document so printing and the
            // background sender can use them.
            this.document.number = result.number;
            this.document.trackId = result.trackId;
            this.document.uri = result.uri;
            this.document.cafFolio = result.cafFolio;
            this.document.internalFolio = result.internalFolio;
            this.document.enterpriseId = result.enterpriseId;
            this.document.documentKey = result.documentKey;
            this.document.references = result.references;
            this.numberField.setText("" + this.document.number);
            // saved locks the document: back, cancel and save become disabled, while print and
            // payment become enabled.
            this.saved = true;
            this.pageChecker.reiniciar();
            this.updateButtonStates();
            //envío del documento en segundo plano
            if (!this.numberEditable) {
                progressBar.setVisible(true);
                progressBar.setIndeterminate(true);
                // The sender runs on its own thread and reports through the progress bar. Its
                // status is what printDocument checks.
                this.documentSender = new DocumentSender(document.documentKey, this.document.getPrintKey(), progressBar);
                updateButtonStates();
                Thread documentSendingThread = new Thread(this.documentSender);
                documentSendingThread.start();
            }
            return true;
        } else {
            // Paper path: a typed number is required, and nothing from the save result is read
            // back.
            if (!NumberValidator.isIntInRange(numberField.getText(), 1, Integer.MAX_VALUE)) {
                UtilI.showMessage((Window) this, "Ingrese un número válido para la factura-de-compra");
                return false;
            }
            this.document.number = (int) Integer.parseInt(numberField.getText());
            try {
                if (stockRequired == 1) {
                    AppContext.documentService.saveDocument(
                            AppContext.session, document, new Vector(), stockModel.getAllocations(), purchaseOrderID, purchaseOrderType);
                } else {
                    AppContext.documentService.saveDocument(
                            AppContext.session, document, new Vector(), new Vector(), purchaseOrderID, purchaseOrderType);
                }
            } catch (Exception e) {
                UtilI.showException(this, e);
                return false;
            }
            // saveDocument refreshes the buttons after this returns.
            saved = true;
            return true;
        }
    }

}
