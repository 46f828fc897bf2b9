/*
 * Builds and runs a multi-step Swing dialog that issues a sales document. Every constructor first
 * runs setupDialog, which checks permissions, loads the branch billing configuration and wires the
 * table and field listeners; if that fails, the dialog is disposed. The constructors then load a
 * document in one of four ways: by a type code, from a Documento, from a DocumentKey, or by
 * copying an Invoice2. Each path ends by refreshing fields, totals and buttons. The shared fields,
 * chiefly currentStep, cancelling, dirty, busy and document2, are read by refreshButtons, so it
 * must run after any of them changes to keep controls, the enabled step tab and captions in line
 * with them.
 */
package facturacion.cliente;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import facturacion.ent.Cashier;
import facturacion.ent.Client;
import facturacion.ent.DispatchOrder;
import facturacion.ent.DocumentKey;
import facturacion.ent.Documento;
import facturacion.ent.ExemptTerm;
import facturacion.ent.Invoice2;
import facturacion.ent.LineaDetalle;
import facturacion.ent.PaymentSummary;
import facturacion.ent.PriceList;
import facturacion.ent.Series;
import facturacion.ent.TipoDocumento;
import reutil.UtilI;

/**
 * Step-by-step dialog for issuing a boleta or payment receipt.
 */
public class InvoiceDialog extends JDialog implements ActionListener,
		ComponentListener, ItemListener, KeyListener, MouseListener,
		MouseMotionListener, WindowListener {
	/**
	 * Index of the active wizard tab. refreshButtons enables only this tab of tabSteps and treats
	 * 5 as the last step, so the value must stay between 0 and 5.
	 */
	private int currentStep = 0;
	private int mode;
	private boolean editing = false;
	/**
	 * When true, refreshButtons shows lblDespacho and locks navigation, the document number and
	 * the no-card payment button, whatever the other rules decided.
	 */
	private boolean dirty = false;

	/**
	 * Only its code is read here: an empty code disables btnLimpiarCliente.
	 */
	private Client client2 = new Client();
	private reutil.Branch clientStore;
	/**
	 * Optional. When present, its active flag must be 1 for btnBoletear to be enabled. Its mere
	 * presence enables btnAddPayment2.
	 */
	private PriceList discountList = null;

	/**
	 * Must be non-null with active equal to 1 for btnBoletear to be enabled.
	 */
	private PriceList branch = null;

	/**
	 * The document being built. refreshButtons and loadComprobante dereference it, its lines, type
	 * and sellerId, so it must be set before either runs.
	 */
	Invoice2 document2;

	private StockAllocator discountRules = null;

	/**
	 * Taken from the configuration in setupDialog, then reset to 0 when loadComprobante loads a
	 * receipt.
	 */
	private int selectedIndex = 0;
	private Vector payParts;
	private PanelHelper clientPanel;
	private InvoicePrinter itemsPanel;
	/**
	 * Switches the controls between entry and payment. True enables the register, confirm and
	 * print buttons and disables the partial list, card, seller and done buttons.
	 */
	private boolean cancelling = false;

	private boolean busy2 = false;
	/**
	 * Read only for its exemption. Together with missing issuing permissions, an exemption of NONE
	 * locks reference editing.
	 */
	private facturacion.ent.DetailSelection cashRegister = null;
	private Vector history = new Vector();
	private reutil.Branch currentTax = null;
	private Cashier cashSession = null;

	/**
	 * Copied from the configuration. A value of 0 changes the first step label.
	 */
	private int clientRequired = 1;

	private int flagCount = 0;

	/**
	 * Backs the payment table. An empty list is one of the conditions for showing
	 * btnPagoSinTarjeta.
	 */
	Vector payments = new Vector();

	private BigDecimal balance = BigDecimal.ZERO;

	private ExemptTerm client;

	private facturacion.ent.Cashier2 address;

	/**
	 * Loaded once in setupDialog. Once setup has returned true it is always non-null, because a
	 * failed or null load ends setup early.
	 */
	private Series config;

	private boolean hasCredit = false;
	private DispatchOrder document = null;
	private PaymentSummary creditAccount = new PaymentSummary();
	private DetailDialog creditDialog = null;

	long creditBalance = 0;
	/**
	 * Shown to the user only through the visibility of lblPagoGuardado.
	 */
	private boolean busy = false;

	/**
	 * Controls only whether lblSimboloCosto is visible.
	 */
	private boolean cardMode = false;

	private boolean checkMode = false;

	private boolean locked = false;

	private reutil.ProgressDialog monitor = null;

	public OwnerForm ownerForm = null;

	public OwnerPanel ownerPanel = null;

	private boolean finished = false;

	private JButton btnAgregar;
	private JButton btnListaParcial;
	private JButton button1;
	private JButton btnBuscarCliente;
	private JButton btnDescuento;
	private JButton btnPagoSinTarjeta;
	private JButton button2;
	private JButton btnVendedor;
	private JButton btnCancel;
	private JButton btnAddItem;
	private JButton button3;
	private JButton button4;
	private JButton btnCambiarReferencia;
	private JButton btnCambiarModo;
	private JButton btnConfirmarPago;
	private JButton button5;
	private JButton button6;
	private JButton button7;
	private JButton btnDevolucion;
	private JButton button8;
	private JButton button9;
	private JButton button10;
	private JButton btnGenerarOrdenDespacho;
	private JButton btnAplicarDescuento;
	private JButton btnBuscarReferencia;
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private ButtonGroup buttonGroup3;
	private JButton btnTarjetaCredito;
	private JButton btnImprimir;
	private JButton nextButton;
	private JButton btnTransferencia;
	private JButton accountButton;
	private JButton btnCuentaDetalle;
	private JButton btnListo;
	private JButton button11;
	private JButton button12;
	private JButton button13;
	private JButton btnQuitar;
	private JButton btnAgregarSb;
	private JButton btnNuevoCliente;
	private JButton btnDctoPesos;
	private JButton btnRegistrarCheque;
	private JButton btnRegistrarEfectivo;
	private JButton btnRegistrarOtro;
	private JButton btnRegistrarTC;
	private JButton btnRegistrarTD;
	private JButton button14;
	private JButton button15;
	private JButton btnRecargo;
	private JButton btnDiscountAmount;
	private JButton btnLimpiarCliente;
	private JButton btnAgregarServicio;
	private JButton btnClearPayments;
	private JButton btnAddPayment2;
	private JButton btnAddPayment;
	private JButton button16;
	private JButton button17;
	private JButton btnCustomer;
	private JButton btnNextStep;
	private JButton button18;
	private JButton btnAcceptDiscount;
	private JButton button19;
	private JButton button20;
	private JButton button21;
	private JButton button22;
	private JButton btnCasaMatriz;
	private JCheckBox chkValidated;
	private JCheckBox chkIncluded;
	private JCheckBox chkConfirmed;
	private JCheckBox checkBox1;
	private JCheckBox chkHidden;
	private JCheckBox chkPrint;
	private JCheckBox btnBoletear;
	private JCheckBox chkAutoSend;
	private JLabel label1;
	private JLabel label2;
	private JLabel label3;
	private JLabel label4;
	private JLabel label5;
	private JLabel label6;
	private JLabel label7;
	private JLabel label8;
	private JLabel label9;
	private JLabel label10;
	private JLabel label11;
	private JLabel label12;
	private JLabel label13;
	private JLabel label14;
	private JLabel label15;
	private JLabel label16;
	private JLabel label17;
	private JLabel label18;
	private JLabel label19;
	private JLabel label20;
	private JLabel label21;
	private JLabel label22;
	private JLabel label23;
	private JLabel label24;
	private JLabel label25;
	private JLabel label26;
	private JLabel label27;
	private JLabel label28;
	private JLabel label29;
	private JLabel label30;
	private JLabel label31;
	private JLabel label32;
	private JLabel label33;
	private JLabel label34;
	private JLabel label35;
	private JLabel label36;
	private JLabel label37;
	private JLabel label38;
	private JLabel label39;
	private JLabel label40;
	private JLabel label41;
	private JLabel label42;
	private JLabel label43;
	private JLabel label44;
	private JLabel label45;
	private JLabel label46;
	private JLabel label47;
	private JLabel label48;
	private JLabel label49;
	private JPanel panel1;
	private JPanel panel2;
	private JPanel panel3;
	private JPanel panel4;
	private JPanel panel5;
	private JPanel panel6;
	private JPanel panel7;
	private JPanel panel8;
	private JPanel panel9;
	private JPanel panel10;
	private JPanel panel11;
	private JPanel panel12;
	private JPanel panel13;
	private JPanel panel14;
	private JPanel panel15;
	private JScrollPane scrollPane1;
	private JScrollPane scrollPane2;
	private JScrollPane scrollPane3;
	private JScrollPane scrollPane4;
	private JPopupMenu.Separator separator1;
	private JPopupMenu.Separator separator2;
	private JLabel lblPagaCon;
	private JLabel label50;
	private JLabel label51;
	private JLabel label52;
	private JLabel label53;
	private JLabel label54;
	private JLabel label55;
	private JLabel label56;
	private JLabel label57;
	private JLabel label58;
	private JLabel label59;
	private JLabel label60;
	private JLabel lblCotizacion;
	private JLabel label61;
	private JLabel label62;
	private JLabel lblPagoGuardado;
	private JLabel label63;
	private JLabel label64;
	private JLabel label65;
	private JLabel label66;
	private JLabel docTypeLabel;
	private JLabel label67;
	private JLabel label68;
	private JLabel label69;
	private JLabel lblDespacho;
	private JLabel label70;
	private JLabel lblMontoBoleta;
	private JLabel label71;
	private JLabel lblPaso1Cliente;
	private JLabel label72;
	private JLabel label73;
	private JLabel label74;
	private JLabel lblSimboloCosto;
	private JMenuItem menuItem1;
	private JMenuItem menuAgregarProducto;
	private JMenuItem menuItem2;
	private JMenuItem menuItem3;
	private JMenuItem menuBoletaRehacer;
	private JMenuItem menuNotaVenta;
	private JMenuItem menuOrdenTrabajo;
	private JMenuItem menuMoverAbajo;
	private JMenuItem menuMoverArriba;
	private JMenuItem menuItem4;
	private JMenuItem menuItem5;
	private JPanel pnlAtencion;
	private JPanel panel16;
	private JPanel pnlBotellonesTab;
	private JPanel panel17;
	private JPanel panel18;
	private JPanel panel19;
	private JPanel pnlConfigOptions;
	private JPanel panel20;
	private JPanel pnlRestrictedOptions;
	private JPanel panel21;
	private JPanel panel22;
	private JPanel panel23;
	private JPanel panel24;
	private JPanel pagePanel;
	private JPanel panel25;
	private JPanel pnlOtraBodega;
	private JPanel pnlSource;
	private JPanel pnlSonPesos;
	private JPanel panel26;
	private JPanel panel27;
	private JPanel pnlTarget;
	private JPanel pnlDatosBoleta;
	private JPanel panel28;
	private JPanel panel29;
	private JPanel pnlItems;
	private JPanel pnlCliente;
	private JPanel panel30;
	private JTabbedPane tabSteps;
	private JPanel panel31;
	private JPanel panel32;
	private JPopupMenu popupMenu1;
	private JPopupMenu popupMenu2;
	private JRadioButton radioBoleta;
	private JRadioButton radioTicket;
	private JRadioButton accountRadio;
	private JRadioButton radioVoucher;
	private JRadioButton radioOther;
	private JRadioButton radioButton1;
	private JRadioButton noCardRadio;
	private JScrollPane scrollPane5;
	private JTabbedPane tabbedPane;
	private JTable itemTable;
	JTable tablaPagos;
	private JTable table1;
	private JTable tablaStock;
	private JTextField rutField;
	private JTextField textField1;
	private JTextField branchNameField;
	private JTextField textField2;
	private JTextField textField3;
	private JTextField textField4;
	private JTextField textField5;
	private JTextField textField6;
	private JTextField textField7;
	private JTextField textField8;
	private JTextField textField9;
	private JTextField textField10;
	private JTextField costCenterField;
	private JTextField textField11;
	private JTextField codeField;
	JTextField paymentField;
	private JTextField accountField;
	private JTextField salesAgentField;
	private JTextField documentRefField;
	private JTextField textField12;
	private JTextField observationsField;
	private JTextField textField13;
	private JTextField txtDiscountNote;
	private JTextArea textArea1;
	private JTextField accountNameField;
	private JTextField folioField;
	private JTextField numberField;
	private JTextField textField14;
	private JTextField textField15;
	private JTextField textField16;
	private JTextField textField17;
	private JTextField clientField;
	private JTextField textField18;
	private JTextField documentNumberField;
	private JTextField channelField;
	private JTextField textField19;
	private JTextField printProfileField;
	private JTextField textField20;
	private JTextField textField21;
	private JTextField textField22;
	private JTextField textField23;
	private JTextField companyField;
	private JTextField textField24;
	private JTextField textField25;
	private JTextField textField26;
	private JTextField textField27;
	private JTextField officeField;
	private JTextField textField28;

	/**
	 * Plain entry point: after setup the dialog is only centered. If setupDialog fails, the
	 * constructor returns early, so the caller still receives the object, but it is already
	 * disposed and was never centered.
	 */
	public InvoiceDialog(JFrame parent, boolean modal) {
		super(parent, modal);

		if (!setupDialog()) {
			dispose();
			return;
		}

		UtilI.center(this);

	}

	/**
	 * Chooses the initial setup from the given code. isBoleta is checked first, then isFactura,
	 * then an exact match with TipoDocumento.BOLETA. A code matching none of them leaves the
	 * dialog as setupDialog left it.
	 */
	public InvoiceDialog(JFrame parent, boolean modal, int username) {
		super(parent, modal);

		if (!setupDialog()) {
			dispose();
			return;
		}

		if (TipoDocumento.isBoleta(username))
			initBoleta();
		else if (TipoDocumento.isFactura(username))
			initFactura();
		else if (username == TipoDocumento.BOLETA)
			printDocument();

		UtilI.center(this);

	}

	/**
	 * Opens an existing Documento. Types above 1 go through prepareDocumentType before loading; 0,
	 * 1 and negative types skip it. Fields, totals and buttons are refreshed only after
	 * loadDocument succeeds, since refreshButtons reads the loaded document2. A false result
	 * disposes the dialog instead.
	 */
	public InvoiceDialog(JDialog parent, boolean modal, int type,
			Documento body) {
		super(parent, modal);
		if (!setupDialog()) {
			dispose();
			return;
		}
		if (type > 1) {
			prepareDocumentType(type);
		}

		if (!loadDocument(body, body.getLines(), false)) {
			dispose();
			return;
		}

		refreshDocumentFields();
		refreshTotals();
		refreshButtons();
		UtilI.center(this);
	}

	/**
	 * Reloads a saved document by key. Only BOLETA and FACTURA keys are handled: a boleta goes
	 * through loadFromKey, a factura through loadFromKeyIndexed with index -1. Any other tipo
	 * leaves loaded false, so the dialog is disposed.
	 */
	public InvoiceDialog(JDialog parent, boolean modal, DocumentKey key) {
		super(parent, modal);

		if (!setupDialog()) {
			dispose();
			return;
		}
		boolean loaded = false;
		if (key.type == TipoDocumento.BOLETA) {
			loaded = loadFromKey(key.id, key.type, true);
		} else if (key.type == TipoDocumento.FACTURA)
			loaded = loadFromKeyIndexed(key.id, key.type, false, -1);

		if (!loaded) {
			dispose();
			return;
		}

		refreshDocumentFields();
		refreshTotals();
		checkMode = true;
		refreshButtons();
		UtilI.center(this);
	}

	/**
	 * Frame-owned twin of the constructor below. The two differ only in owner type and hand all
	 * loading and centering to loadComprobante once setup succeeds.
	 */
	public InvoiceDialog(JFrame parent, boolean modal, Invoice2 other,
			Vector items) {
		super(parent, modal);

		if (!setupDialog()) {
			dispose();
			return;
		}

		loadComprobante(other, items);
	}

	public InvoiceDialog(JDialog parent, boolean modal, Invoice2 other,
			Vector items) {
		super(parent, modal);

		if (!setupDialog()) {
			dispose();
			return;
		}

		loadComprobante(other, items);
	}

	/**
	 * Turns a copy of an existing invoice into an electronic payment receipt and walks it through
	 * the wizard, using the given details as its payments. Order matters here. The type and
	 * prepareDocumentType come before confirm and the first advanceWizard. Header fields are
	 * filled before refreshDocumentFields and refreshTotals. payments is replaced before
	 * refreshTable. A failure while looking up names shows the error, disposes the dialog and
	 * skips everything after the lookups.
	 */
	private void loadComprobante(Invoice2 other, Vector items) {
		document2 = other.copyInvoice();
		for (int k = 0; k < document2.lines.size(); k++) {
			facturacion.ent.LineItem line = (facturacion.ent.LineItem) document2.lines
					.get(k);
			// Every line of document2 starts with no selected pieces, whatever the source invoice
			// held.
			line.selectedPieces.clear();
		}
		noCardRadio.setSelected(true);
		document2.type = TipoDocumento.ELECTRONICA;
		docTypeLabel.setText("COMPROBANTE PAGO ELECTR\u00d3NICO");
		selectedIndex = 0;
		long amount = 0;
		// amount is the sum of the detail quantities, each cut to a whole number by longValue. For
		// example, quantities 3000.9 and 5000 give 8000.
		for (int i = 0; i < items.size(); i++) {
			LineaDetalle p = (LineaDetalle) items.get(i);
			amount += p.quantity.longValue();
		}
		// A documentNumber of 0 or 1 is passed on as -1 rather than as itself.
		if (document2.documentNumber > 1)
			prepareDocumentType(document2.documentNumber);
		else
			prepareDocumentType(-1);
		if (currentStep == 0)
			confirm();

		// A receipt worth more than the linked documents gets a discount line for the difference
		if (document2.totals.total.longValue() > amount) {
			// For example, a total of 10000 against a linked amount of 8000 gives diff 2000, added
			// as a line with unit price 1 and amount and total 2000. When the total is equal or
			// lower, no line is added.
			long diff = document2.totals.total.longValue() - amount;
			facturacion.ent.LineItem si = new facturacion.ent.LineItem();
			si.kind = 1;
			si.kind = 2;
			si.unitPrice = BigDecimal.ONE;
			si.amount = si.total = new BigDecimal(diff);
			si.description = "Descto Valor Boleta/CPE";
			document2.addLine(si);
		}
		// First of up to four advanceWizard calls in this method. The last one runs only when
		// currentStep has reached 4 after the third.
		advanceWizard(true, true);
		folioField.setText(document2.number + "");
		documentRefField.setText(document2.documentRef);
		// Both boxes are ticked so the copied receipt reads as already confirmed and included,
		// whatever the configuration showed.
		chkConfirmed.setSelected(true);
		chkIncluded.setSelected(true);
		numberField.setText(document2.number + "");
		codeField.setText(document2.code);
		refreshDocumentFields();
		refreshTotals();
		advanceWizard(true, true);
		// payments now refers to the caller's Vector itself, not a copy, so later changes to the
		// payment list are visible to the caller too. refreshTable must follow so the table shows
		// the new list.
		payments = items;
		refreshTable();

		rutField.setText(document2.rutInfo.rut);
		observationsField.setText(document2.observations);
		txtDiscountNote.setText(document2.discountNote);
		channelField.setText(document2.channel);
		try {

			// Each name is fetched only when its id is positive, the office only above 1.
			// Otherwise the field gets an empty string, or "(oficina)" for the office.
			String branch = "";
			String center = "";
			String seller = "";
			String pp = "";
			String agent = "";
			String co = "(oficina)";
			if (document2.sellerId > 0)
				branch = facturacion.app.AppContext.documentService.getBranchName(
						facturacion.app.AppContext.session, document2.sellerId);
			if (document2.costCenterId > 0)
				center = facturacion.app.AppContext.documentService.getCostCenterName(
						facturacion.app.AppContext.session, document2.costCenterId);
			if (document2.salesAgentId > 0)
				seller = facturacion.app.AppContext.documentService.getSalesAgentName(
						facturacion.app.AppContext.session, document2.salesAgentId);
			// The print profile and company name are looked up whatever the ids are. toString is
			// called on the returned profile, so a null return throws and lands in the catch block
			// below.
			String profile = facturacion.app.AppContext.PrintConfigDao
					.getPrintProfile(
							(facturacion.app.AppContext.session),
							document2.cashierId).toString();
			String name = facturacion.app.AppContext.PrintConfigDao.getCompanyName(
					facturacion.app.AppContext.session, document2.companyId);
			if (document2.officeId > 1)
				co = facturacion.app.AppContext.documentService.getOfficeName(
						facturacion.app.AppContext.session, document2.officeId);

			// The six fields are written only after every lookup has returned, so a failed lookup
			// leaves all of them unchanged.
			branchNameField.setText(branch);
			costCenterField.setText(center);
			salesAgentField.setText(seller);
			printProfileField.setText(profile);
			companyField.setText(name);
			officeField.setText(co);

		} catch (Exception e) {
			UtilI.showError(this, e);
			dispose();
			return;
		}
		chkValidated.setSelected(true);
		advanceWizard(true, true);

		if (currentStep == 4)
			advanceWizard(true, true);
		checkMode = true;
		// Assigned after the wizard steps, so the source invoice's flagValue replaces whatever
		// document2 held up to here.
		document2.flagValue = other.flagValue;
		refreshLines();
		refreshButtons();
		// Unlike the other constructors, this path centers with centerOnScreen.
		UtilI.centerOnScreen(this);
	}

	/**
	 * Prepares the dialog for every constructor and reports whether it may be used; false means
	 * the caller must dispose it. Components are built first because every later step touches
	 * them. Controls are hidden by permission before the issuing check, so a refused dialog has
	 * them changed, but it is then disposed. The configuration loaded for
	 * TipoDocumento.currentBranch also writes static values on TipoDocumento and that branch, so
	 * other code reading them sees this dialog's configuration.
	 */
	private boolean setupDialog() {
		initComponents();
		if (reutil.Permisos.hasPermission(7023)) {
			btnNuevoCliente.setVisible(false);
			btnBuscarCliente.setVisible(false);
			btnLimpiarCliente.setVisible(false);
		}
		nextButton.setVisible(false);
		chkHidden.setVisible(false);
		btnDevolucion.setVisible(false);
		if (!hasFullPermission()) {
			pnlDatosBoleta.setVisible(false);
			lblMontoBoleta.setVisible(false);
			pnlSonPesos.setVisible(false);
		}
		btnDctoPesos.setVisible(reutil.Permisos.hasPermission(226));
		tabbedPane.remove(pnlBotellonesTab);
		btnAgregarSb.setVisible(false);
		// Issuing needs at least one of permissions 130, 131 and 171. Without all of them, setup
		// stops before the configuration is loaded.
		if (!reutil.Permisos.hasPermission(130) && !reutil.Permisos.hasPermission(131) && !reutil.Permisos.hasPermission(171)) {
			UtilI.showMessage(this, "No tiene permiso para emitir boleta");
			return false;
		}
		if (!facturacion.app.AppContext.allowWorkOrder)
			menuOrdenTrabajo.setVisible(false);
		if (!facturacion.app.AppContext.allowDispatch)
			btnGenerarOrdenDespacho.setVisible(false);
		int defaultType;
		try {
			// An exception while loading or applying the configuration fails setup. Values
			// assigned before the failure, including the static ones, keep what they were given.
			config = facturacion.app.AppContext.documentService.loadBillingConfig(
					facturacion.app.AppContext.session, TipoDocumento.currentBranch.id);
			TipoDocumento.documentOption = config.documentOption;
			client = config.exemptTerm;
			address = config.cashierInfo;
			TipoDocumento.globalCode = config.globalCode;
			TipoDocumento.currentBranch.siteOption = config.siteOption;
			chkAutoSend.setSelected(config.autoSend == 1);
			clientRequired = config.clientRequired;
			flagCount = config.flagCount;
			defaultType = config.defaultType;
			payParts = config.payParts;
			selectedIndex = config.selectedIndex;
			// A flag of 0 hides the matching document-type radio; any other value leaves it
			// visible.
			if (config.boletaEnabled == 0)
				radioBoleta.setVisible(false);
			if (config.ticketEnabled == 0)
				radioTicket.setVisible(false);
			if (config.voucherEnabled == 0)
				radioVoucher.setVisible(false);
			if (config.otherEnabled == 0)
				radioOther.setVisible(false);
			if (config.electronicEnabled == 0)
				noCardRadio.setVisible(false);
		} catch (Exception e) {
			UtilI.showError(this, e);
			return false;
		}
		// config is non-null here because a failed load, including a null result that makes the
		// first field access throw, has already returned false.
		pnlRestrictedOptions.setVisible(reutil.Permisos.hasPermission(713) && config.restrictedOptions == 1);
		pnlConfigOptions.setVisible(config.configOptions == 1);
		// A hidden checkbox is preselected, so code that reads it sees it as ticked even though
		// the user can't change it.
		if (config.showIncluded == 0) {
			chkIncluded.setSelected(true);
			chkIncluded.setVisible(false);
		}
		if (config.showValidated == 0) {
			chkValidated.setSelected(true);
			chkValidated.setVisible(false);
		}
		// Each handler receives this dialog. They are registered once per setup and react to
		// selection and text changes from then on.
		tablaStock.getSelectionModel().addListSelectionListener(new StockSelectionHandler(this));
		tablaPagos.getSelectionModel().addListSelectionListener(new PaymentSelectionHandler(this));
		itemTable.getSelectionModel().addListSelectionListener(new ItemSelectionHandler(this));
		paymentField.getDocument().addDocumentListener(new PaymentFieldHandler(this));
		// clientPanel must exist before chkPrint is set, because the print default comes from its
		// settings: a printMode of 0 ticks the box, any other value clears it.
		clientPanel = new PanelHelper(this, pnlCliente, config);
		itemsPanel = new InvoicePrinter(this, pnlItems, config.itemOptions);
		if (facturacion.app.AppContext.showPrintOption) {
			chkPrint.setSelected(clientPanel.settings.printMode == 0);
		} else {
			chkPrint.setVisible(false);
		}
		UtilI.bindPanels(pnlSource, pnlTarget);
		// A clientRequired of 0 replaces the first step label; other values keep the label set by
		// initComponents.
		if (clientRequired == 0) {
			lblPaso1Cliente.setText("1.- SELECCIONE CLIENTE");
		}
		// The default type selects its radio, and any unrecognised type selects radioOther.
		if (defaultType == TipoDocumento.BOLETA_MANUAL) {
			radioBoleta.setSelected(true);
		} else if (defaultType == TipoDocumento.ELECTRONICA) {
			noCardRadio.setSelected(true);
		} else if (defaultType == TipoDocumento.VOUCHER) {
			radioVoucher.setSelected(true);
		} else if (defaultType == TipoDocumento.TICKET) {
			radioTicket.setSelected(true);
		} else {
			radioOther.setSelected(true);
		}
		// Runs last so resetForm works with the configuration, panels and listeners already in
		// place.
		initForm();
		return true;
	}
	

	/**
	 * Recomputes visibility, enabled state and captions of the controls from the dialog's fields,
	 * the client text, table selections and user permissions; it must run after any of these
	 * changes. The order of blocks is a rule. General rules come first, then the dirty block, then
	 * permission blocks that only disable or hide, so a later block always overrides an earlier
	 * enable. It reads document2 and the six step tabs directly, so document2 must be set and
	 * currentStep must lie between 0 and 5.
	 */
	final void refreshButtons() {
		btnCustomer.setVisible(false);
		lblCotizacion.setVisible(document2.type == TipoDocumento.ELECTRONICA);
		// For example, a branch with active 1 and a null discountList enables the box. A null
		// branch, or a discountList with active 0, disables it. Permission 792 can still disable
		// it further down.
		btnBoletear.setEnabled(branch != null && branch.active == 1
				&& (discountList == null || discountList.active == 1));
		btnListaParcial.setEnabled(currentStep >= 1 && !cancelling);
		btnCambiarModo.setEnabled(clientField.getText().length() != 0);
		btnCancel.setEnabled(clientField.getText().length() != 0);
		btnAcceptDiscount.setEnabled(clientField.getText().length() != 0);
		btnLimpiarCliente.setEnabled(client2.code != 0);
		btnGenerarOrdenDespacho
				.setVisible(facturacion.app.AppContext.allowDispatch
						&& (currentStep == 2 || currentStep == 3));
		menuAgregarProducto.setVisible(reutil.Permisos.hasPermission(1361));
		// With three lines, row 0 can only move down, row 2 only up, and row 1 both ways. No
		// selection, -1, disables both.
		int selectedRow = itemTable.getSelectedRow();
		menuMoverArriba.setEnabled(selectedRow > 0);
		menuMoverAbajo.setEnabled(selectedRow != -1 && selectedRow < document2.lines.size() - 1);
		btnConfirmarPago.setEnabled(cancelling);
		btnTarjetaCredito.setEnabled(!cancelling);
		btnVendedor.setEnabled(!cancelling);
		btnRegistrarEfectivo.setEnabled(cancelling);
		btnRegistrarCheque.setEnabled(cancelling);
		btnRegistrarOtro.setEnabled(cancelling);
		btnRegistrarTC.setEnabled(cancelling);
		btnRegistrarTD.setEnabled(cancelling);
		lblDespacho.setVisible(dirty);
		lblPagoGuardado.setVisible(busy);
		lblSimboloCosto.setVisible(cardMode);
		// Editable only while not cancelling and when isAllowedForCompany is false, and then only
		// if editing is on, local mode is off, or allowsEdit refuses the current type.
		documentNumberField.setEditable(!cancelling
				&& !isAllowedForCompany()
				&& (editing || !facturacion.app.AppContext.isLocalMode() || !TipoDocumento
						.allowsEdit(facturacion.app.AppContext.session, document2.type)));
		btnImprimir.setEnabled(cancelling);
		btnNextStep.setEnabled(currentStep < 5 || cancelling);
		btnListo.setEnabled(currentStep >= 1 && !cancelling);
		lblPagaCon.setVisible(clientField.getText().length() != 0);
		paymentField.setEditable(tablaPagos.getSelectedRow() != -1);
		btnDiscountAmount.setEnabled(document2.sellerId != 0);
		btnAgregarServicio.setEnabled(accountNameField.getText().length() > 0
				&& accountField.getText().length() > 0);
		// All six step tabs are disabled, then only the current one is re-enabled and selected, so
		// users move between steps only through the buttons.
		for (int i = 0; i <= 5; i++) {
			tabSteps.setEnabledAt(i, false);
		}
		tabSteps.setEnabledAt(currentStep, true);
		tabSteps.setSelectedIndex(currentStep);
		if (currentStep < 5) {
			btnNextStep.setText("Siguiente >");
		} else {
			btnNextStep.setText("TERMINAR");
		}
		// Reads lblPagoGuardado's visibility, which was set from busy earlier in this method, so
		// that earlier statement must stay ahead of this one.
		btnPagoSinTarjeta
				.setVisible((document2.type == TipoDocumento.BOLETA_MANUAL || document2.type == TipoDocumento.ELECTRONICA)
						&& payments.size() == 0
						&& (!lblPagoGuardado.isVisible() || lblPagoGuardado
								.getText().length() == 0));
		btnAddPayment2.setEnabled(discountList != null);
		btnClearPayments.setEnabled(tablaStock.getSelectedRow() != -1);
		btnAddPayment.setEnabled(tablaStock.getRowCount() != 0);
		btnQuitar.setEnabled(tablaStock.getSelectedRow() != -1);
		btnRecargo.setEnabled(document2.discountCount != 0);
		btnDescuento.setEnabled(reutil.Permisos.hasPermission(530)
				|| reutil.Permisos.hasPermission(532));
		if (dirty) {
			btnListaParcial.setEnabled(false);
			btnNextStep.setEnabled(false);
			btnVendedor.setEnabled(false);
			btnListo.setEnabled(false);
			documentNumberField.setEditable(false);
			btnPagoSinTarjeta.setVisible(false);
		}
		if (reutil.Permisos.hasPermission(7023)) {
			btnNuevoCliente.setEnabled(false);
			btnBuscarCliente.setEnabled(false);
			btnLimpiarCliente.setEnabled(false);
		}
		// Without any of 130, 131 and 171, client, discount, observation and extra-item controls
		// are turned off. Reference editing is also locked when cashRegister is set with exemption
		// NONE.
		if (!reutil.Permisos.hasPermission(130) && !reutil.Permisos.hasPermission(131) && !reutil.Permisos.hasPermission(171)) {
			btnCasaMatriz.setEnabled(false);
			menuNotaVenta.setEnabled(false);
			menuOrdenTrabajo.setEnabled(false);
			btnNuevoCliente.setEnabled(false);
			btnBuscarCliente.setEnabled(false);
			btnCancel.setEnabled(false);
			btnAcceptDiscount.setEnabled(false);
			pnlOtraBodega.setVisible(false);
			pnlAtencion.setVisible(false);
			btnAddItem.setVisible(false);
			btnAplicarDescuento.setEnabled(false);
			observationsField.setEditable(false);
			if (cashRegister != null
					&& cashRegister.exemption == ExemptTerm.NONE) {
				documentRefField.setEditable(false);
				btnCambiarReferencia.setEnabled(false);
				btnBuscarReferencia.setEnabled(false);
			}
		}
		if (reutil.Permisos.hasPermission(7005)) {
			menuBoletaRehacer.setEnabled(false);
		}
		if (!reutil.Permisos.hasPermission(792)) {
			accountButton.setEnabled(false);
			btnCuentaDetalle.setEnabled(false);
			btnAddPayment2.setEnabled(false);
			btnBoletear.setEnabled(false);
		}
		if (!reutil.Permisos.hasPermission(2205)) {
			btnTransferencia.setEnabled(false);
		}
		if (!reutil.Permisos.hasPermission(1363)) {
			btnCasaMatriz.setEnabled(false);
		}
		if (!reutil.Permisos.hasPermission(530)) {
			btnAgregar.setEnabled(false);
			btnClearPayments.setEnabled(false);
			btnAddPayment.setEnabled(false);
			btnQuitar.setEnabled(false);
			btnRecargo.setEnabled(false);
		}
		if (reutil.Permisos.hasPermission(7001)) {
			btnImprimir.setEnabled(false);
		}
		if (reutil.Permisos.hasPermission(7007)) {
			btnCambiarReferencia.setEnabled(false);
		}
		if (reutil.Permisos.hasPermission(7014) && pagePanel.isVisible()) {
			pagePanel.setVisible(false);
		}
		// Auto send is disabled unless both 853 and 854 are held, but a box that is already ticked
		// stays enabled.
		if ((!reutil.Permisos.hasPermission(853) || !reutil
				.Permisos.hasPermission(854)) && !chkAutoSend.isSelected()) {
			chkAutoSend.setEnabled(false);
		}
	}

	/**
	 * Switches the payment plan to mode 1 when accountRadio is selected and to mode 0 otherwise,
	 * recalculating it each time. The discount note follows: account name X with account 123 gives
	 * "X, 123", and any other choice clears it. refreshButtons runs last so the controls match the
	 * new state.
	 */
	private void updateAccountNote() {
		if (accountRadio.isSelected()) {
			document2.paymentPlan.mode = 1;
			document2.paymentPlan.recalculate();
			txtDiscountNote.setText(accountNameField.getText() + ", "
					+ accountField.getText());
		} else {
			document2.paymentPlan.mode = 0;
			document2.paymentPlan.recalculate();
			txtDiscountNote.setText("");
		}
		refreshButtons();
	}

	/**
	 * Resets the form with true as argument. setupDialog calls it last, so every constructor
	 * starts from this reset state before loading its own document.
	 */
	private void initForm() {
		resetForm(true);
	}

}
