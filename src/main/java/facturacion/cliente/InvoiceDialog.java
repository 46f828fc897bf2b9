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
import org.netbeans.lib.awtextra.AbsoluteLayout;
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
import java.awt.event.ActionEvent;
import facturacion.app.AppContext;
import facturacion.ent.Account;
import reutil.DateValue;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Step-by-step dialog for issuing a boleta or payment receipt.
 */
public class InvoiceDialog extends JDialog implements ActionListener,
		ComponentListener, ItemListener, KeyListener, MouseListener,
		MouseMotionListener, WindowListener {
	/**
	 * Index of the active wizard tab. refreshButtons enables only this tab of tabSteps and treats
	 * 5 as the last step, so the value must stay between 0 and 5.
	 * Set back to 0 by resetForm along with the other per-invoice flags.
	 * Wizard page being confirmed. advanceWizard branches on it and increments it only after the
	 * branch's checks pass, so every early return leaves the dialog on the same page.
	 * Step of the dialog being shown; doBack lowers it and keeps lowering it while check says the
	 * reached step is to be skipped.
	 */
	private int currentStep = 0;
	private int mode;
	/**
	 * When true, step 0 skips the check that rejects a client whose rut equals the company's rut.
	 */
	private boolean editing = false;
	/**
	 * When true, refreshButtons shows lblConexionInterrumpida and locks navigation, the document
	 * number and the no-card payment button, whatever the other rules decided.
	 */
	private boolean dirty = false;

	/**
	 * Only its code is read here: an empty code disables btnLimpiarCliente.
	 * Starts as an empty client so client fields can be read before open has loaded a real one;
	 * open replaces it with the loaded client.
	 */
	private Client client2 = new Client();
	private reutil.Branch clientStore;
	/**
	 * Contact chosen for this document; null means the client's own contact data is shown instead.
	 */
	private reutil.Contact selectedContact;
	/**
	 * Optional. When present, its active flag must be 1 for btnBoletear to be enabled. Its mere
	 * presence enables btnAddPayment.
	 * Optional list: its id is sent to validateSale, or -1 when it is null.
	 * Optional; every pricing call passes -1 as the discount list id when this is null.
	 * Optional discount price list. A null value means no discount list is in use, and price lookups
	 * then receive -1 as its id.
	 */
	private PriceList discountList = null;

	/**
	 * Must be non-null with active equal to 1 for btnBoletear to be enabled.
	 * Price list whose id step 1 passes to checkPriceList and validateSale, so it must be set before
	 * step 1 runs with validateOnly false.
	 * Required for pricing: its id is read unguarded by every price lookup and priced dialog, and
	 * its name is shown right after open and resetToDefaults set it.
	 * Price list of `TYPE_PRICE` chosen in `selectPriceList`. `refreshPriceCheck` and `addLine` read
	 * its fields without a null check.
	 */
	private PriceList branch = null;

	/**
	 * The document being built. refreshButtons and loadComprobante dereference it, its lines, type
	 * and sellerId, so it must be set before either runs.
	 * Package-private, so other classes in this package can reach the document being edited without
	 * a getter.
	 */
	Invoice2 document2;

	/**
	 * Stock allocation built in step 1 from the document lines and payParts, and applied in step 2
	 * only after a stock shortage was accepted.
	 * Allocation model behind `tablaStock` and `tablaExistencias`. Only `refreshLines` tolerates
	 * null here; every other handler that uses it assumes it is set.
	 * Supplies the item list and the check-box table that pickProducts filters.
	 */
	private StockAllocator discountRules = null;

	/**
	 * Taken from the configuration in setupDialog, then reset to 0 when loadComprobante loads a
	 * receipt.
	 * The value 1 turns on stock allocation, stock shortage checking and product picking in steps 1
	 * to 3.
	 * Read by check: when zero, step 3 is always skipped.
	 */
	private int selectedIndex = 0;
	/**
	 * When it holds more than one entry, step 1 shows pagePanel and the detail number label.
	 */
	private Vector payParts;
	private PrintPreviewer clientPanel;
	private InvoicePrinter itemsPanel;
	/**
	 * Switches the controls between entry and payment. True enables the register, confirm and
	 * print buttons and disables the partial list, card, seller and done buttons.
	 * When true, onClose asks about missing print or payment instead of unsaved lines.
	 */
	private boolean cancelling = false;

	/**
	 * When true, isPrintRequired always answers false, so the final step never asks about printing.
	 */
	private boolean busy2 = false;
	/**
	 * Read only for its exemption. Together with missing issuing permissions, an exemption of NONE
	 * locks reference editing.
	 */
	private facturacion.ent.DetailSelection cashRegister = null;
	private Vector history = new Vector();
	/**
	 * The work order the receipt is made from.
	 */
	private facturacion.ent.Documento currentTax = null;
	private Cashier cashSession = null;

	/**
	 * Copied from the configuration. A value of 0 changes the first step label.
	 * With 0, an empty client field blocks step 0. Any other value makes step 0 fill in the default
	 * client instead.
	 */
	private int clientRequired = 1;

	/**
	 * When this is exactly 1 and resetForm is called with autoConfirm true, the reset ends by
	 * calling onConfirm with a null event.
	 */
	private int flagCount = 0;

	/**
	 * Backs the payment table. An empty list is one of the conditions for showing
	 * btnPagoSinTarjeta.
	 * Holds LineaDetalle entries whose positions match paymentTable rows one to one, which
	 * showSelectedDetail depends on.
	 * Read as LineaDetalle entries. Step 4 stamps each with the issue date and client id and sums
	 * their amounts against the document total.
	 * Payment rows as `LineaDetalle` objects. A row index in `paymentTable` is used directly as a
	 * position in this vector.
	 */
	Vector payments = new Vector();

	/**
	 * Amount shown in the change panel. refreshTable zeroes it unless the list has exactly one
	 * payment and that payment gives a nonzero cash total.
	 * When it is non-zero at step 3, payments must hold at least one entry, because the first
	 * entry's amount is compared with the total.
	 * Holds the cash amount tendered when it exceeded the document total in `addCashPayment`, and
	 * zero otherwise.
	 */
	private BigDecimal balance = BigDecimal.ZERO;

	/**
	 * Only skipCreditCheck is read. A value of 0 lets an over-limit sale go to the background save.
	 * Set together with `address` in `onClick`, and only after the address lookup has succeeded.
	 */
	private ExemptTerm client;

	/**
	 * Cash session for the sale. It is null until step 1 first fills it, and after that it is never
	 * replaced, so a later change of issue date keeps the session already chosen.
	 */
	private facturacion.ent.Cashier2 address;

	/**
	 * Loaded once in setupDialog. Once setup has returned true it is always non-null, because a
	 * failed or null load ends setup early.
	 * Supplies the flags compared with 1 (printRequired, printElectronicRequired, paymentRequired,
	 * checkStock, channelRequired), the margin mode, the default location and the current cash
	 * session.
	 */
	private Series config;

	/**
	 * When false, step 4 asks the server for the next folio and shows it.
	 */
	private boolean hasCredit = false;
	private DispatchOrder document = null;
	/**
	 * Its availableCredit and creditMode drive the credit checks in step 1.
	 * Starts non-null, so updateTotalLabel works before any account data is loaded.
	 */
	private PaymentSummary creditAccount = new PaymentSummary();
	private DetailDialog creditDialog = null;

	/**
	 * Second credit limit. The background save path runs only when the total exceeds both this and
	 * availableCredit.
	 * Reset to zero each time open loads a client.
	 */
	long creditBalance = 0;
	/**
	 * Shown to the user only through the visibility of lblPagoGuardado.
	 */
	private boolean busy = false;

	/**
	 * Controls only whether lblSimboloCosto is visible.
	 */
	private boolean cardMode = false;

	/**
	 * When true, the last step hides and disposes the dialog instead of calling initForm.
	 */
	private boolean checkMode = false;

	private boolean locked = false;

	private reutil.ProgressDialog monitor = null;

	/**
	 * Public so the owner can attach it; repositionWindows keeps it placed next to this dialog.
	 */
	public DialogoConfirmacion ownerForm = null;

	public AmountDialog ownerPanel = null;

	private boolean finished = false;

	private JButton button1;
	private JButton btnBuscarCliente;
	private JButton button2;
	private JButton button3;
	private JButton button4;
	private JButton btnCambiarReferencia;
	private JButton btnConfirmarPago;
	private JButton button5;
	private JButton button6;
	private JButton button7;
	private JButton button8;
	private JButton button9;
	private JButton button10;
	private JButton btnAplicarDescuento;
	private JButton btnBuscarReferencia;
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private ButtonGroup buttonGroup3;
	private JButton btnCuentaDetalle;
	private JButton button11;
	private JButton button12;
	private JButton button13;
	private JButton button14;
	private JButton button15;
	private JButton btnAddPayment2;
	private JButton button16;
	private JButton button17;
	private JButton button18;
	private JButton button19;
	private JButton button20;
	private JButton button21;
	private JButton button22;
	private JCheckBox chkValidated;
	private JCheckBox chkIncluded;
	private JCheckBox chkConfirmed;
	private JCheckBox checkBox1;
	private JCheckBox chkPrint;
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
	private JLabel label61;
	private JLabel label62;
	private JLabel label63;
	private JLabel label64;
	private JLabel label65;
	private JLabel label66;
	private JLabel label67;
	private JLabel label68;
	private JLabel label69;
	private JLabel label70;
	private JLabel label71;
	private JLabel label72;
	private JLabel label73;
	private JLabel label74;
	private JMenuItem menuItem1;
	private JMenuItem menuItem2;
	private JMenuItem menuItem3;
	private JMenuItem menuItem4;
	private JMenuItem menuItem5;
	private JPanel panel16;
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
	private JPanel pnlPreviewElectronico;
	private JPanel pnlPreviewNormal;
	private JPanel panel30;
	private JTabbedPane tabSteps;
	private JPanel panel31;
	private JPanel panel32;
	private JPopupMenu popupMenu1;
	private JPopupMenu popupMenu2;
	private JRadioButton cardRadio;
	private JRadioButton radioTicket;
	private JRadioButton accountRadio;
	private JRadioButton radioVoucher;
	private JRadioButton radioOther;
	private JRadioButton radioButton1;
	private JRadioButton noCardRadio;
	private JScrollPane scrollPane5;
	private JTabbedPane tabbedPane;
	private JTable itemTable;
	JTable paymentTable;
	private JTable table1;
	private JTable tablaStock;
	private JTextField clientNameField;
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
	JTextField selectedDetailField;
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
	 * Set only when a user with permission accepts a stock shortage. Once true it stays true and
	 * lets step 2 apply discountRules.
	 */
	private boolean confirmed = false;
	private JLabel messageLabel;
	private JPanel changePanel;
	private JRadioButton checkRadio;
	private JRadioButton debitRadio;
	private JRadioButton exemptElecRadio;
	private JRadioButton cashRadio;
	private JTextField deliveryRefField;
	private JTextField accountDescriptionField;
	private JTextField documentField;
	private JTextArea addressTextArea;
	private JTextField contactPhoneField;
	private JTextField accountNumberField;
	private JTextField clientCityField;
	private JTextField clientStateField;
	private JTextField changeField;
	private JTextField cashSessionField;
	private JTextField currencyField;
	private JTextField totalField3;
	private JTextField cashTotalField;
	private JTextField otherTotalField;
	private JTextField pendingField;

	private JButton backButton;
	private JPanel layoutPanel;
	private JRadioButton deliveryRadio;
	private JRadioButton exemptRadio;
	private JRadioButton noDeliveryRadio;
	private JTextField locationField;
	private JTextField addressField;
	private JTextField detailField;
	private JTextField itemCodeField;
	private JTextField taxField;
	private JTextField dateField;
	private JTextField dueDateField;

	private JButton continueButton;
	private JCheckBox defaultContactCheck;
	private JLabel amountInWordsLabel;
	private JTextField clientReferenceField;
	private JTextField sellerField;
	private JTextField notesField;
	private JTextField communeField;
	private JTextField conditionField;
	private JTextField deliveryAddressField;
	private JTextField taxField2;
	private JTextField deliveryCityField;
	private JTextArea addressArea;
	private JTextField contactNameField;
	private JTextField phoneField;
	private JTextField emailField;
	private JTextField priceListField;
	private JTextField sellerNameField;
	private JTextField businessLineField;
	private JTextField purchaseOrderField;
	private JTextField orderDateField;
	private JTextField creditAmountField;
	private JTextField totalField2;
	private JTextField totalField;
	private JTextField transportField;

	private JTable tablaExistencias;
	private JScrollPane linesScrollPane;

	/**
	 * Despite its name, this records whether toggleTableHeight has enlarged the tabbed pane over
	 * the hidden header.
	 */
	private boolean hasNotes = false;
	private javax.swing.JPanel headerPanel;

	/**
	 * Shows the seller's account name from `applySeller`, or the seller's series from
	 * `applySaleNote`, or "(oficina)" when there is no seller.
	 */
	private JTextField seriesField;

	/**
	 * The button fields hold the controls created in initComponents and are null until that method
	 * runs. Most of them register this dialog as ActionListener, so a click arrives as an
	 * ActionEvent whose source is one of these references; a few register for mouse events
	 * instead.
	 */
	private JButton btnAgregar;
	private JButton btnAddItem;
	private JButton btnBuscarBodegaDevueltos;
	private JButton btnBuscar;
	private JButton btnCambiarModo;
	private JButton btnPagoSinTarjeta;
	private JButton btnBack;
	private JButton btnCancelar;
	private JButton btnCasaMatriz;
	private JButton btnCancel;
	private JButton btnCheque;
	private JButton btnConceptoContable;
	private JButton btnCondPago;
	private JButton btnClearClient;
	private JButton btnCorregir;
	private JButton btnDescuento;
	private JButton btnDctoPesos;
	/**
	 * Holds the button captioned "Dcto en %" in the AGREGAR bar of the Datos Boleta tab, placed
	 * between "Descuento" and "Dcto en $".
	 */
	private JButton addReturnButton;
	private JButton btnDevolucion;
	private JButton btnBuscarDespacho;
	private JButton btnEfectivo;
	private JButton btnEfectivoJusto;
	private JButton btnGenerarOrdenDespacho;
	private JButton btnCustomer;
	private JButton btnFechaVencimiento;
	/**
	 * Makes cashRadio ("No") and accountRadio ("A:") mutually exclusive on the C/despacho row;
	 * neither starts selected, so until the user or code picks one, both report unselected.
	 */
	private ButtonGroup typeGroup;
	/**
	 * Groups the five document-mode radio buttons on the client tab so that selecting one
	 * deselects the others; cardRadio starts selected.
	 */
	private ButtonGroup clientGroup;
	private ButtonGroup accountGroup;
	private JButton btnGuardar;
	private JButton btnImprimir;
	private JButton btnAddPaymentButton;
	private JButton btnItemLibre;
	private JButton accountButton;
	private JButton btnListaParcial;
	private JButton btnListo;
	private JButton btnBoletear;
	private JButton btnMasAgregar;
	private JButton btnSacarOtraBodega;
	private JButton btnModificarCantidad;
	private JButton btnNotaVenta;
	private JButton btnNuevoCliente;
	private JButton btnPagoOtro;
	private JButton btnRegistrarCheque;
	private JButton btnRegistrarEfectivo;
	private JButton btnRegistrarOtro;
	private JButton btnRegistrarTC;
	private JButton btnRegistrarTD;
	private JButton btnPeriodoContable;
	private JButton nextButton;
	private JButton btnLimpiarBodegaDevueltos;
	private JButton btnDiscountAmount;
	private JButton btnLimpiarCliente;
	private JButton btnAcceptDiscount;
	private JButton btnQuitar;
	private JButton btnAddPayment;
	private JButton btnClearPayments;
	private JButton btnRecargo;
	private JButton btnAgregarServicio;
	private JButton btnAgregarSb;
	private JButton btnNextStep;
	private JButton btnSucursal;
	private JButton btnSucursalBoleteo;
	private JButton btnTarjetaCredito;
	private JButton btnTarjetaDebito;
	private JButton btnTransferencia;
	private JButton btnValeVista;
	private JButton btnVendedor;
	/**
	 * channelCheck sits at the end of the Canal de Venta row with no listener, while cashCheck on
	 * the Cond. Pago row reports every change through itemStateChanged.
	 */
	private JCheckBox channelCheck;
	private JCheckBox cashCheck;
	private JCheckBox chkFechaEmisionManual;
	private JCheckBox chkFacturacionDefecto;
	private JCheckBox chkHidden;
	private JCheckBox chkFlag;
	private JCheckBox chkPonderamiento;
	private JCheckBox chkAutoSend;
	private JLabel lblTotalEfectivo;
	private JLabel lblAgregar;
	private JLabel lblExistencias;
	private JLabel lblSimboloEfectivo;
	private JLabel lblSimboloOtras;
	private JLabel lblGlobal;
	private JLabel lblSimboloTotal;
	private JLabel lblAgregarPago;
	private JLabel lblPagos;
	private JLabel lblComentarioPago;
	private JLabel lblPagaCon;
	private JLabel lblSalidasBodega;
	private JLabel lblSimboloCosto;
	private JLabel lblSuVuelto;
	private JLabel lblSimboloPagaCon;
	private JLabel lblSimboloVuelto;
	private JLabel lblPaso2;
	private JLabel lblEspacio;
	private JLabel lblPaso3;
	private JLabel lblRut;
	private JLabel lblNombre;
	private JLabel lblNombreCorto;
	private JLabel lblEmision;
	private JLabel lblRecargoGlobal;
	private JLabel lblBodegaDevueltos;
	private JLabel lblCodigo;
	private JLabel lblBoletear;
	private JLabel lblProducto;
	private JLabel lblObservaciones;
	private JLabel lblEnviadosDisp;
	private JLabel lblRetiradosDisp;
	private JLabel lblSaldoCredito;
	private JLabel lblTotal;
	private JLabel lblDispensadores;
	private JLabel lblArriendoFijo;
	private JLabel lblArriendoVariable;
	private JLabel lblPaso1;
	private JLabel lblComodato;
	private JLabel lblComentario;
	private JLabel lblRetMalos;
	private JLabel lblRetBuenos;
	private JLabel lblEnviadosBot;
	private JLabel lblBotellones;
	private JLabel lblVencimiento;
	private JLabel lblPaso2Boleteo;
	private JLabel lblTotalOtrasFormas;
	private JLabel lblDespacho;
	private JLabel lblTotalPagar;
	private JLabel lblSubtotal;
	/**
	 * The panels are mostly AbsoluteLayout containers that group one titled area or one row of the
	 * form; their sizes come from the constraints given when each is added to its parent.
	 */
	private JPanel pnlAccionesDetalle;
	private JPanel pnlPago;
	private JPanel pnlBotonesPago;
	private JPanel pnlDetalles;
	private JPanel pnlBoletear;
	private JPanel pnlDispensadores;
	private JPanel pnlPagoGuardado;
	private JPanel pnlBotellones;
	private JPanel pnlTotales;
	private JPanel pnlVuelto;
	private JPanel pnlStock;
	private JPanel pnlDatosCliente;
	private JPanel pnlImpresion;
	private JPanel pnlDireccion;
	private JPanel pnlClienteSeleccionado;
	/**
	 * Each table sits inside one of these scroll panes; a JTable shows its column header only when
	 * placed in a JScrollPane viewport, and it scrolls when its rows outgrow the given height.
	 */
	private JScrollPane scrollDetalleStock;
	private JScrollPane scrollPagos;
	private JScrollPane scrollObservaciones;
	private JScrollPane scrollExistencias;
	/**
	 * The two separators split menuAgregarDetalle into three groups: text lines, product or return
	 * lines, and moving lines.
	 */
	private JPopupMenu.Separator sepMenuDetalle;
	private JPopupMenu.Separator sepMenuAgregar;
	/**
	 * lblActualizarSaldo and lblConexionInterrumpida are plain labels that gain a mouse listener
	 * in initComponents, so clicking either one reaches this dialog's mouse handlers as if it were
	 * a link.
	 */
	private JLabel lblActualizarSaldo;
	private JLabel lblAtencion;
	private JLabel lblPeriodoContable;
	private JLabel lblSucursal;
	private JLabel lblCanalVenta;
	private JLabel contactLabel;
	private JLabel lblCentroCosto;
	private JLabel lblConceptoContable;
	private JLabel lblComuna;
	private JLabel lblCotizacion;
	private JLabel lblDctoGlobal;
	private JLabel lblDireccion;
	private JLabel lblComprobanteElectronico;
	private JLabel lblFonos;
	private JLabel lblCondPago;
	private JLabel lblPagoGuardado;
	private JLabel lblNumeroDetalle;
	private JLabel lblPaso3Modalidad;
	private JLabel lblParcial;
	private JLabel lblMargen;
	private JLabel docTypeLabel;
	private JLabel lblSacarOtraBodega;
	private JLabel balanceLabel;
	private JLabel lblMontoBoleta;
	private JLabel lblConexionInterrumpida;
	private JLabel infoLabel;
	private JLabel lblPaso4;
	private JLabel lblRedistribuir;
	private JLabel lblPaso1Cliente;
	private JLabel lblStockInsuficiente;
	private JLabel defaultContactLabel;
	private JLabel lblVendedor;
	private JLabel changeLabel;
	/**
	 * Every menu item registers this dialog as ActionListener, so a menu choice arrives through
	 * actionPerformed like a button click.
	 */
	private JMenuItem menuAgregarDevolucion;
	private JMenuItem menuAgregarProducto;
	private JMenuItem menuCotizacion;
	private JMenuItem menuBoletaSimilar;
	private JMenuItem menuBoletaRehacer;
	private JMenuItem menuNotaVenta;
	private JMenuItem menuOrdenTrabajo;
	private JMenuItem menuMoverAbajo;
	private JMenuItem menuMoverArriba;
	private JMenuItem menuTextoFinal;
	private JMenuItem menuTextoInicial;
	private JPanel pnlBarraAgregar;
	private JPanel pnlAtencion;
	private JPanel pnlBotellonesTab;
	private JPanel pnlNavegacion;
	private JPanel pnlCanalVenta;
	private JPanel pnlCentroCosto;
	private JPanel detailPanel;
	private JPanel pnlConceptoContable;
	private JPanel detailPanel2;
	private JPanel pnlCotizacion;
	private JPanel pnlPrincipal;
	private JPopupMenu menuDetalle;
	private JPopupMenu menuAgregarDetalle;
	private JTextField txtBotEnviados;
	private JTextField txtBotRetBuenos;
	private JTextField txtBotRetMalos;
	private JTextField txtDispFijoEnviados;
	private JTextField txtDispVariableEnviados;
	private JTextField txtDispComodatoEnviados;
	private JTextField txtDispFijoRetirados;
	private JTextField txtDispVariableRetirados;
	private JTextField txtDispComodatoRetirados;
	private JTextField grossTotalField;
	private JPanel pnlDespacho;
	private JPanel pnlFechaEmision;
	private JPanel pnlMasDatos;
	private JPanel pnlOrdenCompra;
	private JPanel pnlPeriodoContable;
	private JPanel pnlSucursal;
	private JPanel pnlTabMasDatos;
	private JPanel pnlTiposPago;
	private JPanel pnlVendedor;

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
	 * Reloads a saved document by key, with its lines and payments: a boleta or payment receipt
	 * (electronic or not) goes through loadFromKey, a factura and the other documents the invoice
	 * list shows through loadFromKeyIndexed with index -1. A document the server doesn't have
	 * leaves loaded false, so the dialog is disposed.
	 */
	public InvoiceDialog(JDialog parent, boolean modal, DocumentKey key) {
		super(parent, modal);

		if (!setupDialog()) {
			dispose();
			return;
		}
		boolean loaded = false;
		if (TipoDocumento.isReceipt(key.type)) {
			loaded = loadFromKey(key.number, key.type, true);
		} else
			loaded = loadFromKeyIndexed(key.number, key.type, false, -1);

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
		document2.type = TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT;
		docTypeLabel.setText("COMPROBANTE PAGO ELECTR\u00d3NICO");
		selectedIndex = 0;
		long amount = 0;
		// amount is the sum of the payments' amounts, each cut to a whole number by longValue. For
		// example, amounts 3000.9 and 5000 give 8000.
		for (int i = 0; i < items.size(); i++) {
			LineaDetalle p = (LineaDetalle) items.get(i);
			amount += p.amount.longValue();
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
		purchaseOrderField.setText(document2.documentRef);
		// Both boxes are ticked so the copied receipt reads as already confirmed and included,
		// whatever the configuration showed.
		chkFechaEmisionManual.setSelected(true);
		cashCheck.setSelected(true);
		numberField.setText(document2.number + "");
		refreshDocumentFields();
		refreshTotals();
		advanceWizard(true, true);
		// payments now refers to the caller's Vector itself, not a copy, so later changes to the
		// payment list are visible to the caller too. refreshTable must follow so the table shows
		// the new list.
		payments = items;
		refreshTable();

		clientNameField.setText(document2.rutInfo.rut);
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

			// The fields are written only after every lookup has returned, so a failed lookup
			// leaves all of them unchanged.
			branchNameField.setText(branch);
			addressField.setText(center);
			seriesField.setText(seller);
			cashSessionField.setText(profile);
			currencyField.setText(co);

		} catch (Exception e) {
			UtilI.showError(this, e);
			dispose();
			return;
		}
		channelCheck.setSelected(true);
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
			btnBuscar.setVisible(false);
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
				cardRadio.setVisible(false);
			if (config.ticketEnabled == 0)
				debitRadio.setVisible(false);
			if (config.voucherEnabled == 0)
				exemptElecRadio.setVisible(false);
			if (config.otherEnabled == 0)
				checkRadio.setVisible(false);
			if (config.electronicEnabled == 0)
				noCardRadio.setVisible(false);
		} catch (Exception e) {
			UtilI.showError(this, e);
			return false;
		}
		// config is non-null here because a failed load, including a null result that makes the
		// first field access throw, has already returned false.
		detailPanel2.setVisible(reutil.Permisos.hasPermission(713) && config.restrictedOptions == 1);
		pnlBoletear.setVisible(config.configOptions == 1);
		// A hidden checkbox is preselected, so code that reads it sees it as ticked even though
		// the user can't change it.
		if (config.showIncluded == 0) {
			cashCheck.setSelected(true);
			cashCheck.setVisible(false);
		}
		if (config.showValidated == 0) {
			channelCheck.setSelected(true);
			channelCheck.setVisible(false);
		}
		// Each handler receives this dialog. They are registered once per setup and react to
		// selection and text changes from then on.
		tablaStock.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				clearLines();
				refreshButtons();
			}
		});
		paymentTable.getSelectionModel().addListSelectionListener(new PaymentSelectionHandler(this));
		itemTable.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				refreshButtons();
			}
		});
		selectedDetailField.getDocument().addDocumentListener(new CambioTextoDescripcion(this));
		// clientPanel must exist before chkFlag is set, because the print default comes from its
		// settings: a printMode of 0 ticks the box, any other value clears it.
		clientPanel = new PrintPreviewer(this, pnlPreviewNormal, config.defaultType);
		if (clientPanel.settings == null)
			return false;
		itemsPanel = new InvoicePrinter(this, pnlPreviewElectronico, config.itemOptions);
		if (facturacion.app.AppContext.showPrintOption) {
			chkFlag.setSelected(clientPanel.settings.printMode == 0);
		} else {
			chkFlag.setVisible(false);
		}
		// A clientRequired of 0 replaces the first step label; other values keep the label set by
		// initComponents.
		if (clientRequired == 0) {
			lblPaso1Cliente.setText("1.- SELECCIONE CLIENTE");
		}
		// The default type selects its radio, and any unrecognised type selects checkRadio.
		if (defaultType == TipoDocumento.BOLETA_MANUAL) {
			cardRadio.setSelected(true);
		} else if (defaultType == TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT) {
			noCardRadio.setSelected(true);
		} else if (defaultType == TipoDocumento.VOUCHER) {
			exemptElecRadio.setSelected(true);
		} else if (defaultType == TipoDocumento.TICKET) {
			debitRadio.setSelected(true);
		} else {
			checkRadio.setSelected(true);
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
		lblCotizacion.setVisible(document2.type == TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT);
		// For example, a branch with active 1 and a null discountList enables the box. A null
		// branch, or a discountList with active 0, disables it. Permission 792 can still disable
		// it further down.
		btnBoletear.setEnabled(branch != null && branch.active == 1
				&& (discountList == null || discountList.active == 1));
		btnListaParcial.setEnabled(currentStep >= 1 && !cancelling);
		btnCambiarModo.setEnabled(clientCityField.getText().length() != 0);
		btnCancel.setEnabled(clientCityField.getText().length() != 0);
		btnAcceptDiscount.setEnabled(clientCityField.getText().length() != 0);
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
		btnCorregir.setEnabled(cancelling);
		btnTarjetaCredito.setEnabled(!cancelling);
		btnVendedor.setEnabled(!cancelling);
		btnRegistrarEfectivo.setEnabled(cancelling);
		btnRegistrarCheque.setEnabled(cancelling);
		btnRegistrarOtro.setEnabled(cancelling);
		btnRegistrarTC.setEnabled(cancelling);
		btnRegistrarTD.setEnabled(cancelling);
		lblConexionInterrumpida.setVisible(dirty);
		lblPagoGuardado.setVisible(busy);
		lblSimboloCosto.setVisible(cardMode);
		// Editable only while not cancelling and when isAllowedForCompany is false, and then only
		// if editing is on, local mode is off, or allowsEdit refuses the current type.
		folioField.setEditable(!cancelling
				&& !isAllowedForCompany()
				&& (editing || !facturacion.app.AppContext.isLocalMode() || !TipoDocumento
						.allowsEdit(facturacion.app.AppContext.session, document2.type)));
		btnImprimir.setEnabled(cancelling);
		btnNextStep.setEnabled(currentStep < 5 || cancelling);
		btnListo.setEnabled(currentStep >= 1 && !cancelling);
		lblPagaCon.setVisible(clientCityField.getText().length() != 0);
		selectedDetailField.setEditable(paymentTable.getSelectedRow() != -1);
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
				.setVisible((document2.type == TipoDocumento.BOLETA_MANUAL || document2.type == TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT)
						&& payments.size() == 0
						&& (!lblPagoGuardado.isVisible() || lblPagoGuardado
								.getText().length() == 0));
		btnAddPayment.setEnabled(discountList != null);
		btnClearPayments.setEnabled(tablaStock.getSelectedRow() != -1);
		btnModificarCantidad.setEnabled(tablaStock.getRowCount() != 0);
		btnQuitar.setEnabled(tablaStock.getSelectedRow() != -1);
		btnRecargo.setEnabled(document2.discountCount != 0);
		btnDescuento.setEnabled(reutil.Permisos.hasPermission(530)
				|| reutil.Permisos.hasPermission(532));
		if (dirty) {
			btnListaParcial.setEnabled(false);
			btnNextStep.setEnabled(false);
			btnVendedor.setEnabled(false);
			btnListo.setEnabled(false);
			folioField.setEditable(false);
			btnPagoSinTarjeta.setVisible(false);
		}
		if (reutil.Permisos.hasPermission(7023)) {
			btnNuevoCliente.setEnabled(false);
			btnBuscar.setEnabled(false);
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
			btnBuscar.setEnabled(false);
			btnCancel.setEnabled(false);
			btnAcceptDiscount.setEnabled(false);
			pnlOtraBodega.setVisible(false);
			pnlAtencion.setVisible(false);
			btnAddItem.setVisible(false);
			addReturnButton.setEnabled(false);
			observationsField.setEditable(false);
			if (cashRegister != null
					&& cashRegister.exemption == ExemptTerm.NONE) {
				purchaseOrderField.setEditable(false);
				btnNotaVenta.setEnabled(false);
				btnBuscarDespacho.setEnabled(false);
			}
		}
		if (reutil.Permisos.hasPermission(7005)) {
			menuBoletaRehacer.setEnabled(false);
		}
		if (!reutil.Permisos.hasPermission(792)) {
			accountButton.setEnabled(false);
			btnClearClient.setEnabled(false);
			btnAddPayment.setEnabled(false);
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
			btnModificarCantidad.setEnabled(false);
			btnQuitar.setEnabled(false);
			btnRecargo.setEnabled(false);
		}
		if (reutil.Permisos.hasPermission(7001)) {
			btnImprimir.setEnabled(false);
		}
		if (reutil.Permisos.hasPermission(7007)) {
			btnNotaVenta.setEnabled(false);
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
	 * recalculating it each time. The discount note follows: account 123 with account name X gives
	 * "123, X", and any other choice clears it. refreshButtons runs last so the controls match the
	 * new state.
	 */
	private void updateAccountNote() {
		if (accountRadio.isSelected()) {
			document2.paymentPlan.mode = 1;
			document2.paymentPlan.recalculate();
			txtDiscountNote.setText(accountField.getText() + ", "
					+ accountNameField.getText());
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


	/**
	 * Steps run in a fixed order: the old issue date is captured, document2 is replaced,
	 * setDocumentSeries(0) runs before any config field is read, and the payment list is cleared
	 * before refreshTable.
	 */
	private void resetForm(boolean autoConfirm) {
		currentStep = 0;
		dirty = false;
		cashRegister = null;
		history.clear();
		currentTax = null;
		confirmed = false;
		discountRules = null;
		hasCredit = false;

		// se conserva la fecha del documento anterior, si la hay
		DateValue dateValue;
		// The date is read before document2 is replaced on the next line, otherwise the previous
		// invoice's date would be lost.
		if (document2 != null && document2.date != null) {
			dateValue = document2.date;
		} else {
			dateValue = new DateValue();
		}

		document2 = new Invoice2();
		document2.type = TipoDocumento.currentType;
		document2.state = Invoice2.initialState;
		document2.date = dateValue;
		document2.active = 1;

		clearForm();
		// With no cash session, cashierId keeps whatever Invoice2 starts with and the cash session
		// field keeps its old text.
		if (cashSession != null) {
			document2.cashierId = cashSession.id;
			cashSessionField.setText("" + cashSession);
		}
		document2.moneda = Util.localCurrency;
		currencyField.setText(Util.currencyName(Util.localCurrency));

		// Habilitar boton Sucursal
		btnSucursal.setEnabled(Permisos.allows(3));

		// Every config read below (term, cashier, flags, account code, modes) comes after this
		// call.
		setDocumentSeries(0);
		client = config.exemptTerm;
		address = config.cashierInfo;
		document2.setPaymentCondition(client, address);
		documentField.setText(client.description);
		// A value of 1 only unchecks the box; any other value leaves the box as the user last set
		// it.
		if (config.cashOff == 1) {
			cashCheck.setSelected(false);
		}
		if (config.channelOff == 1) {
			channelCheck.setSelected(false);
		}
		document2.accountCode = config.accountCode;
		// If the lookup fails, an error is shown but the reset goes on, and the description field
		// keeps its previous text.
		try {
			String s = AppContext.documentService.accountName(AppContext.session, document2.accountCode);
			sellerField.setText(s);
		} catch (Exception ex) {
			UtilI.showError(this, ex);
		}
		changeLabel.setText("");
		cardRadio.setEnabled(true);
		noCardRadio.setEnabled(true);
		checkRadio.setEnabled(true);
		exemptElecRadio.setEnabled(true);
		debitRadio.setEnabled(true);
		// A new Vector is assigned rather than clearing the old one, so any holder of the old
		// reference keeps the previous payments.
		payments = new Vector<>();
		balance = BigDecimal.ZERO;
		refreshTable();
		busy2 = false;
		cancelling = false;

		mode = 3;
		refreshButtons();
		clearFields();
		this.chkFechaEmisionManual.setSelected(false);
		document = null;
		// discountMode 0 shows only the percent discount button, 1 shows the other two buttons,
		// and any other value hides all three.
		btnDescuento.setVisible(config.discountMode == 0);
		addReturnButton.setVisible(config.discountMode == 1);
		btnDctoPesos.setVisible(config.discountMode == 1);
		updatePaymentType();
		busy = false;
		cardMode = false;
		// An open credit dialog is closed and disposed, but the creditDialog reference itself is
		// kept.
		if (creditDialog != null && creditDialog.isVisible()) {
			creditDialog.setVisible(false);
			creditDialog.dispose();
		}
		if (flagCount == 1 && autoConfirm) {
			onConfirm((ActionEvent) null);
		}
	}
	/**
	 * Modes 0 and 1 select the cash or account radio, mode 2 deselects both, and any other value
	 * leaves the selection unchanged.
	 */
	private void updatePaymentType() {
		if (config.paymentMode == 0) {
			cashRadio.setSelected(true);
		} else if (config.paymentMode == 1) {
			accountRadio.setSelected(true);
		} else if (config.paymentMode == 2) {
			accountRadio.setSelected(false);
			cashRadio.setSelected(false);
		}
	}
	/**
	 * Clears only client and contact data, not document2 or payments. Because it also calls
	 * updatePaymentType and refreshButtons, those two run twice during resetForm.
	 */
	private void clearFields() {
		client2 = new Client();
		clientNameField.setText("");
		clientCityField.setText("");
		clientStateField.setText("");
		addressTextArea.setText("");
		clientStore = null;
		accountField.setText("");
		accountNameField.setText("");
		contactPhoneField.setText("");
		accountNumberField.setText("");
		defaultContactLabel.setVisible(false);
		contactLabel.setVisible(false);
		chkFacturacionDefecto.setSelected(false);
		deliveryRefField.setText("");
		updatePaymentType();
		refreshButtons();
	}
	/**
	 * Lines of type "EF" add to the cash total and all other types add to the other total. Each
	 * grid row always gets exactly seven cells, matching the seven column headers.
	 */
	private void refreshTable() {
		BigDecimal cashTotal = BigDecimal.ZERO;
		BigDecimal otherTotal = BigDecimal.ZERO;
		Table table = new Table();
		table.setColumns(new String[]{"Tipo", "Banco (o Cta destino)", "Plaza", "Cuenta", "N°Doc.(o N°Oper.)", "Fecha Doc.", "Monto"});
		table.setNumericColumns(new int[]{6});
		final int n = payments.size();
		for (int i = 0; i < n; i++) {
			LineaDetalle line = (LineaDetalle) payments.get(i);
			if (line.type.equals("EF")) {
				cashTotal = cashTotal.add(line.amount);
			} else {
				otherTotal = otherTotal.add(line.amount);
			}
			Vector row = new Vector<>();
			row.add(line.type);
			if (line.document != null) {
				// For "TC" and "TD" lines the bank comes from the line's account, shown as "bank -
				// account number". Other types look up the bank directly by bankCode.
				if (line.type.equals("TC") || line.type.equals("TD")) {
					Account account;
					String s;
					try {
						account = AppContext.documentService.findAccount(AppContext.session, line.document.accountId);
						s = AppContext.documentService.getBankName(AppContext.session, account.entityId);
					} catch (Exception ex) {
						UtilI.showError(this, ex);
						return;
					}
					row.add(s + " - " + account.number);
				} else {
					String s;
					try {
						s = AppContext.documentService.getBankName(AppContext.session, line.document.bankCode);
					} catch (Exception ex) {
						UtilI.showError(this, ex);
						return;
					}
					row.add(s);
				}
				row.add(line.document.place);
				row.add(line.document.accountNumber);
				row.add(line.document.docNumber);
				if (line.document.docDate != null) {
					row.add(line.document.docDate);
				} else {
					row.add("");
				}
			} else {
				// Five blanks stand in for bank, place, account, document number and date, so the
				// amount still falls in the seventh column.
				row.add("");
				row.add("");
				row.add("");
				row.add("");
				row.add("");
			}
			row.add(line.amount);
			table.addRow(row);
		}
		int[] widths = new int[]{6, 26, 13, 13, 16, 13, 13};
		UtilI.loadTable(paymentTable, widths, table);
		// For example, balance 100 with a single EF payment of 60 keeps the balance, and the panel
		// shows change 100 and pending 40. Adding a second payment, or having only a non-cash
		// payment, resets balance to zero and hides the panel.
		if (balance.compareTo(BigDecimal.ZERO) != 0 && (n != 1 || cashTotal.compareTo(BigDecimal.ZERO) == 0)) {
			balance = BigDecimal.ZERO;
		}
		if (balance.compareTo(BigDecimal.ZERO) != 0) {
			changePanel.setVisible(true);
			changeField.setText(Util.formatAmount(balance));
			pendingField.setText(Util.formatAmount(balance.subtract(cashTotal)));
		} else {
			changePanel.setVisible(false);
		}
		cashTotalField.setText(Util.formatAmount(cashTotal));
		otherTotalField.setText(Util.formatAmount(otherTotal));
		totalField3.setText(Util.formatAmount(cashTotal.add(otherTotal)));
	}
	// Muestra el detalle de la fila de pago seleccionada
	final void showSelectedDetail() {
		// A result of -1 means no row is selected. Any other index is used directly on payments,
		// which assumes the grid is not sorted or filtered.
		int selectedRow = paymentTable.getSelectedRow();
		if (selectedRow == -1) {
			selectedDetailField.setText("");
		} else { // seteo el detalle en el campo de texto.
			selectedDetailField.setText(((LineaDetalle) payments.get(selectedRow)).descripcion);
		}
	}

	/**
	 * With additional tax present, shows the fixed marker and clears the margin label. Otherwise it
	 * shows the sale total rounded to 0 decimals and the margin, computed by PriceList.margin from
	 * cost total, sale total and config.marginMode, rounded to 1 decimal with a % suffix.
	 */
	private void updateTaxDisplay() {
		if (document2.hasAdditionalTax()) {
			taxField.setText("hay I.L.");
			lblMargen.setText("");
		} else {
			BigDecimal total = document2.totals.total;
			BigDecimal margin = facturacion.ent.PriceList.margin(document2.getCostTotal(), total, config.marginMode);
			BigDecimal roundedTotal = Util.roundAmount(total, 0);
			BigDecimal roundedMargin = Util.roundPercent(margin, 1);
			taxField.setText(Util.format(roundedTotal));
			lblMargen.setText("m: " + Util.format(roundedMargin) + "%");
		}
	}
	private void handleKeyShortcut(KeyEvent evt) {
		// Ctrl+S and Ctrl+B do not return, so the Delete handling below still runs its own key check
		// afterwards.
		if (evt.getKeyCode() == 'S' && evt.isControlDown()) {
			deleteSelected();
		} else if (evt.getKeyCode() == 'B' && evt.isControlDown()) {
			moveSelected();
		}

		// Delete removes the row selected in itemTable. A selected row index of -1 means nothing is
		// selected.
		if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
			int index = itemTable.getSelectedRow();
			if (index == -1) {
				return;
			}

			// The table row index is used directly as the displayed-line index, so the table must list
			// rows in the order getDisplayedLine exposes them.
			int viewIndex = index;
			facturacion.ent.LineItem item = document2.getDisplayedLine(viewIndex);

			// detalle de plazo y de dias de entrega
			if (item.kind == 10) {
				document2.paymentTermText = "";
				refreshLinesTable();
				refreshButtons();
				return;
			} else if (item.kind == 11) {
				document2.deliveryDaysText = "";
				refreshLinesTable();
				refreshButtons();
				return;
			}

			// A positive quantity marks a real line, which is mapped through getLineIndex and removed by
			// removeLine. Zero or negative quantity, such as a discount row with quantity -1, is mapped
			// through getDiscountIndex and removed from discounts directly, which is why recalculate
			// must be called by hand.
			if (item.quantity.compareTo(BigDecimal.ZERO) > 0) {
				int subindex = document2.getLineIndex(viewIndex);
				document2.removeLine(subindex);
			} else {
				int subindex = document2.getDiscountIndex(viewIndex);
				document2.discounts.remove(subindex);
				document2.recalculate();
			}

			refreshTotals();
			refreshButtons();

			//foco a item codigo
			if (detailField.isVisible()) {
				detailField.requestFocus();
			}

		}
	}
	private void changeDocDate(ActionEvent evt) {
		// Modal picker seeded with the current issue date. A null selection means the user cancelled,
		// and nothing changes.
		reutil.DatePickerDialog dialog = new reutil.DatePickerDialog(this, true, document2.date);
		if (dialog.getSelectedDate() != null) {
			// Without permission 130, only today's date is accepted.
			if (!reutil.Permisos.hasPermission(130) && !reutil.DateUtil.isToday(dialog.getSelectedDate())) {
				UtilI.showWarning((Window) this, "No tiene permiso para crear boletas de otros d\u00edas.");
				return;
			}

			document2.date = dialog.getSelectedDate();
			dateField.setText("" + document2.date);
			// Re-applying the current payment condition recomputes the due date from the new issue date.
			// Skipping it would leave a due date based on the old issue date.
			setDocumentSeries(document2.paymentDays);
			// Ticking this satisfies step 1's demand that a visible manual-date checkbox be confirmed.
			chkFechaEmisionManual.setSelected(true);
			if (detailPanel.isVisible()) {
				detailField.requestFocus();
			}
		}
	}
	private void setDocumentSeries(int id) {
		// Stores id as the payment condition and derives the due date from the issue date through
		// computeDueDate, so the issue date must already be set.
		document2.paymentDays = id;
		document2.dueDate = reutil.DateUtil.computeDueDate(document2.date, id);
		numberField.setText("" + document2.dueDate);
		nextButton.requestFocus();
	}
	private void onConfirm(ActionEvent evt) {
		confirm();
	}
	private void updateDocTypeLabel() {
		// The first selected radio in this fixed order wins, the same order step 0 uses to set
		// type. With none selected the label keeps its text.
		if (checkRadio.isSelected()) {
			docTypeLabel.setText("BOLETA EXENTA");
		} else if (cardRadio.isSelected()) {
			docTypeLabel.setText("BOLETA CON IVA INC.");
		} else if (noCardRadio.isSelected()) {
			docTypeLabel.setText("COMPROBANTE PAGO ELECTR\u00d3NICO");
		} else if (exemptElecRadio.isSelected()) {
			docTypeLabel.setText("BOLETA EXENTA ELECTR\u00d3NICA");
		} else if (debitRadio.isSelected()) {
			docTypeLabel.setText("BOLETA CON IVA INC. ELECTR\u00d3NICA");
		}
	}
	private boolean isAllowedForCompany() {
		// The answer comes entirely from TipoDocumento.isAllowed for the current context and document
		// type.
		if (facturacion.ent.TipoDocumento.numbersAutomatically(facturacion.app.AppContext.session, document2.type)) {
			return true;
		} else {
			return false;
		}
	}
	// si la configuracion lo requiere, imprime, si no requiere, no imprime.
	private boolean isPrintRequired() {
		if (busy2) {
			return false;
		}
		// Electronic types follow printElectronicRequired and all others follow printRequired. Both
		// flags count only when equal to 1.
		if (facturacion.ent.TipoDocumento.isElectronic(document2.type)) {
			return config.printElectronicRequired == 1;
		} else {
			return config.printRequired == 1;
		}
	}
	private boolean isPaymentRequired() {
		// A visible saved-payment label counts as a payment already recorded, so payment is then no
		// longer demanded.
		return config.paymentRequired == 1 && !lblPagoGuardado.isVisible();
	}
	private void confirm() {
		// Both flags false, so server validation, the stock regeneration prompt, the shortage check
		// and the background credit save all run.
		advanceWizard(false, false);
	}
	/// <summary>
	/// Avanza al siguiente paso (si es que lo hay)
	/// </summary>
	public void advanceWizard(boolean validateOnly, boolean ocultarProgreso) {
		// validateOnly true skips the server validateSale call in step 1. ocultarProgreso true skips
		// stock regeneration, the stock shortage check and the background credit save. stopEditing is
		// called before any field is read.
		UtilI.stopEditing(this);

		if (currentStep == 0) {
			// Kept to detect a switch from an exempt type to a taxed one further down.
			int oldDocType = document2.type;

			if (clientCityField.getText().length() == 0) {
				if (clientRequired == 0) {
					UtilI.showError((Window) this, "Debe indicar el Cliente.");
					return;
				} else {
					resetToDefaults();
				}
			}

			// Each radio sets type, taxIncluded (0 for exempt types, 1 for taxed) and the matching
			// client panel layout. If no radio is selected, the previous values stay.
			if (checkRadio.isSelected()) {
				document2.type = facturacion.ent.TipoDocumento.BOLETA_EXENTA;
				document2.pricesIncludeVat = 0;
				clientPanel.refreshPreview();
			} else if (cardRadio.isSelected()) {
				document2.type = facturacion.ent.TipoDocumento.BOLETA_MANUAL;
				document2.pricesIncludeVat = 1;
				clientPanel.refreshPreview();
			} else if (noCardRadio.isSelected()) {
				document2.type = facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT;
				document2.pricesIncludeVat = 1;
				clientPanel.refreshPreview();
			} else if (exemptElecRadio.isSelected()) {
				document2.type = facturacion.ent.TipoDocumento.BOLETA_EXENTA_ELECTRONICA;
				document2.pricesIncludeVat = 0;
				clientPanel.refreshPreview();
			} else if (debitRadio.isSelected()) {
				document2.type = facturacion.ent.TipoDocumento.BOLETA_ELECTRONICA;
				document2.pricesIncludeVat = 1;
				clientPanel.refreshPreview();
			}

			updateDocTypeLabel();

			if (!editing) {
				// Refuses a client whose rut matches the company's own rut.
				if (client2.rut.equals(facturacion.app.AppContext.session.rut)) {
					UtilI.showError((Window) this, "No puede boletear a la misma empresa.");
					return;
				}
			}

			if (facturacion.ent.TipoDocumento.isExempt(document2.type)) {
				if (document2.totals.net.compareTo(BigDecimal.ZERO) != 0) {
					if (1 != 0) {
						// Accepting sets strip-tax before makeAllExempt, so taxed lines lose their tax as they
						// become exempt. Declining leaves a non-zero net, which step 1 then rejects for an
						// exempt document.
						if (UtilI.confirm(this, "Tipo de documento es EXENTO pero hay detalles AFECTOS.\nDesea dejarlos como EXENTOS?\n\n(y recalcular su valor por quitarles el IVA)")) {
							document2.setStripTax(true);
							document2.makeAllExempt();
							refreshTotals();
						}
					} else {
						if (UtilI.confirm(this, "Tipo de documento es EXENTO pero hay detalles AFECTOS.\nDesea dejarlos como EXENTOS?")) {
							document2.makeAllExempt();
							refreshTotals();
						}
					}
				}
			} else {
				// Moving from an exempt type to a taxed one resets product line prices to their defaults,
				// and totals are then recomputed.
				if (facturacion.ent.TipoDocumento.isExempt(oldDocType)) {
					if (document2.lines.size() > 0) {
						UtilI.showMessage(this, true, "Ha cambiado el tipo de documento a uno con iva. Se recalcular\u00e1n los precios a los por defecto.\n\n(los detalles de tipo Producto, y no \u00edtem libre)");
						repriceLines();
						refreshTotals();
					}
				}
			}

			// sin vendedor: se usa el de oficina, o el del usuario, o el vendedor por defecto de las preferencias
			if (document2.sellerId == 0) {
				// Office placeholder with user id 1. The checks below treat id 1 as "no better seller
				// found yet".
				facturacion.ent.Seller seller = new facturacion.ent.Seller();
				seller.id = 1;
				seller.name = "(oficina)";
				seller.title = "(oficina)";
				seller.printReference = "(ofic)";

				// The logged-in user's own seller is looked up only when selling is enabled and the seller
				// mode is 1. Any lookup failure aborts the step.
				if (facturacion.app.AppContext.sellerEnabled) {
					try {
						boolean sellerEnabled = facturacion.app.AppContext.PrintConfigDao.getSellerMode(facturacion.app.AppContext.session) == 1;
						if (sellerEnabled) {
							facturacion.ent.Seller s = facturacion.app.AppContext.PrintConfigDao.getSeller(facturacion.app.AppContext.session, facturacion.app.AppContext.session.userId);
							if (s != null) {
								seller = s;
							}
						}
					} catch (Exception exc) {
						UtilI.showException(this, exc);
						return;
					}
				}

				if (seller.id == 1) {
					try {
						// Only preference values above 1 replace the placeholder. For example, 0 or 1 keeps
						// the office seller.
						int sellerId = facturacion.app.AppContext.PrintConfigDao.getPreferenceInt(facturacion.app.AppContext.session, "idVendedorPD");
						if (sellerId > 1) {
							facturacion.ent.Seller s = facturacion.app.AppContext.PrintConfigDao.getSeller(facturacion.app.AppContext.session, sellerId);
							if (s != null) {
								seller = s;
							}
						}
					} catch (Exception exc) {
						UtilI.showException(this, exc);
						return;
					}
				}

				applySeller(seller);
			}


			if (document2.classificationId == 0) {
				addressField.setText("* no clasificado *");
			}

			// With a client present, its detail is filled from client2 and clientStore. Otherwise a
			// blank detail with client id 1 is used, and the credit checks in step 1 skip id 1.
			if (clientCityField.getText().length() != 0) {
				try {
					DocumentOpener.fillRecipient(document2.customer, client2, clientStore);
				} catch (Exception exc) {
					UtilI.showException(this, exc);
					return;
				}
				document2.clientId = client2.id;
			} else {
				document2.customer = new facturacion.ent.Receptor();
				document2.clientId = 1;
			}


			// The manual-date checkbox is shown only when manualDateFrom is set and the DateComparer
			// result against it is zero or positive. Step 1 repeats this check.
			if (facturacion.ent.TipoDocumento.settings.issueDate != null && (new reutil.CurrentDate()).compare(facturacion.ent.TipoDocumento.settings.issueDate) >= 0) {
				chkFechaEmisionManual.setVisible(true);
			} else {
				chkFechaEmisionManual.setVisible(false);
			}


			// Switches layoutPanel between its "elec" and "normal" cards, following the document type.
			if (facturacion.ent.TipoDocumento.isElectronic(document2.type)) {
				UtilI.showCard(layoutPanel, "elec");
			} else {
				UtilI.showCard(layoutPanel, "normal");
			}
		} else if (currentStep == 1) {

			if (facturacion.ent.TipoDocumento.settings.issueDate != null && (new reutil.CurrentDate()).compare(facturacion.ent.TipoDocumento.settings.issueDate) >= 0) {
				chkFechaEmisionManual.setVisible(true);
			} else {
				chkFechaEmisionManual.setVisible(false);
			}

			// A document with no details is rejected before any other check.
			if (document2.getDetails().size() == 0) {
				UtilI.showError((Window) this, "Debe agregar alg\u00fan Detalle.");
				return;
			}

			if (document2.hasNegativeTotal()) {
				UtilI.showError((Window) this, "Hay un total negativo, eso no es admisible.");
				return;
			}

			// preguntar por fecha y condicion de pago

			if (chkFechaEmisionManual.isVisible() && !chkFechaEmisionManual.isSelected()) {
				UtilI.showWarning((Window) this, "Confirme la FECHA de EMISI\u00d3N");
				return;
			}

			if (!cashCheck.isSelected()) {
				UtilI.showWarning((Window) this, "Confirme la CONDICI\u00d3N DE PAGO");
				return;
			}

			if (document2.hasNegativeTotal()) {
				UtilI.showError((Window) this, "No puede haber un valor negativo en los totales del documento.");
				return;
			}

			// Exempt documents need zero net and every product-type line exempt. Taxed documents need at
			// least one taxed item.
			if (facturacion.ent.TipoDocumento.isExempt(document2.type)) {
				if (document2.totals.net.compareTo(BigDecimal.ZERO) != 0) {
					UtilI.showError((Window) this, "En Boleta EXENTA no debe haber NETO.");
					return;
				}

				for (int i = 0; i < document2.getDetails().size(); i++) {
					facturacion.ent.LineItem d = (facturacion.ent.LineItem) document2.getDetails().get(i);
					if (facturacion.ent.Product3.isProductType(d.kind)) {
						if (!d.isExempt()) {
							UtilI.showError((Window) this, "En Boleta EXENTA s\u00f3lo debe indicar detalles EXENTOS.");
							return;
						}
					}
				}
			} else {
				if (!document2.hasTaxedItems()) {
					UtilI.showError((Window) this, "TODOS los productos y servicios en el documento son EXENTOS,\n el tipo del documento entonces debe ser EXENTO.");
					return;
				}
			}

			if (!validateOnly) // validar en el servidor
			{
				// Each detail is wrapped in a LineItemCopy and sent with the branch price list, the
				// optional discount list id (-1 when none), taxIncluded and currency.
				Vector details = new Vector<>();
				for (int i = 0; i < document2.getDetails().size(); i++) {
					details.add(((facturacion.ent.LineItem) document2.getDetails().get(i)).copy());
				}

				facturacion.ent.Documento2 response;
				try {
					int discountListId = -1;
					if (discountList != null) {
						discountListId = discountList.id;
					}
					facturacion.app.AppContext.documentService.checkPriceList(facturacion.app.AppContext.session, branch.id);
					response = facturacion.app.AppContext.documentService.validateSale(facturacion.app.AppContext.session, document2.type, document2.branchId, document2.clientId, details, branch.id, discountListId, document2.pricesIncludeVat, document2.moneda);
				} catch (Exception exc) {
					UtilI.showException(this, exc);
					return;
				}

				// Server work that needs further processing locks the form and runs ProcesoEspera. The
				// method returns without incrementing currentStep.
				if (response.hasIssues()) {
					lockForm();
					new ProcesoEsperaFactura(this, this, response, ocultarProgreso).execute();
					return;
				}
			}

			lblMontoBoleta.setText("MONTO BOLETA :  $ " + Util.format(document2.totals.total));

			// generar la actualizacion de stock
			if (selectedIndex == 1 && !ocultarProgreso) {

				// The allocation is rebuilt when none exists yet, when the user lacks permission 530, or
				// when the user agrees to regenerate it. Otherwise the existing one is kept. On a rebuild,
				// the location is the configured default, or the TipoDocumento default when none is
				// configured.
				if (discountRules == null || !reutil.Permisos.hasPermission(530) || UtilI.confirm(this, "Desea regenerar autom\u00e1ticamente la actualizaci\u00f3n de stock?")) {
					try {
						discountRules = new StockAllocator(document2.lines, new Vector(), false, payParts);
					} catch (Exception exc) {
						UtilI.showException(this, exc);
						return;
					}
					refreshLines();
					if (config.defaultLocation != null) {
						document2.locationId = config.defaultLocation.id;
					} else {
						document2.locationId = facturacion.ent.TipoDocumento.defaultWarehouse.id;
					}
				}
			}

			// Page navigation is shown only when payParts holds more than one entry.
			pagePanel.setVisible(payParts.size() > 1);
			lblNumeroDetalle.setVisible(payParts.size() > 1);

			document2.comment = itemCodeField.getText();

			if (address == null) { // no se ha elegido sesion de caja
				// Compares the issue date with a fresh DateValue. A non-equal date fetches the cash
				// session for the issue date from the server.
				if (document2.date.compareTo(new reutil.DateValue()) == 0) {
					// para ventas de hoy, la sesion actual
					address = config.currentCashSession;
				} else {
					try {
						address = facturacion.app.AppContext.PrintConfigDao.getCashSession(facturacion.app.AppContext.session, document2.date);
					} catch (Exception exc) {
						UtilI.showException(this, exc);
						return;
					}
				}
				document2.cashRegister = address.id;
				cashSessionField.setText("" + address);
			}

			// The shortage check runs only with selectedIndex 1, checkStock 1 and ocultarProgreso false.
			if ((selectedIndex == 1) && config.checkStock == 1 && !ocultarProgreso) {
				reutil.Table dt;
				try {
					dt = facturacion.app.AppContext.documentService.findMissingStock(facturacion.app.AppContext.session, document2.getLines(), false);
				} catch (Exception exc) {
					UtilI.showException(this, exc);
					return;
				}

				if (dt.getRowCount() > 0) {
					// Without permission 530 or 532, the shortage dialog only informs and the step stops.
					// With either permission, continuing requires the detail dialog to return 1, which also
					// sets confirmed.
					if (!reutil.Permisos.hasPermission(530) && !reutil.Permisos.hasPermission(532)) {
						new reutil.StockShortageDialog(this, true, "Falta Stock", "NO HAY STOCK suficiente registrado en el programa. El detalle de stock faltante es:", "No podr\u00e1 proseguir con esta venta", dt, new int[] { 12, 49, 13, 13, 13 });
						return;
					} else {
						if (new StockConfirmDialog(this, true, document2.type, dt, new int[] { 12, 49, 13, 13, 13 }).getResult() != 1) {
							return;
						}
						confirmed = true;
					}
				}
			}

			// credito insuficiente: se procesa en segundo plano
			if (!ocultarProgreso && (document2.clientId > 1)) {
				// Only clients other than id 1 qualify. For example, total 50000 with availableCredit
				// 20000 and creditBalance 30000 exceeds both limits, so unless skipCreditCheck is set the
				// save goes to SaveWorker. With creditBalance 60000 it falls through to the notice below.
				if (document2.totals.total.compareTo(new BigDecimal(creditAccount.availableCredit)) > 0
					&& document2.totals.total.compareTo(new BigDecimal(creditBalance)) > 0
					|| 0 != 0) {
					if (client.skipCreditCheck == 0) {
						lockForm();
						new SaveWorker(this, this, document2, validateOnly).execute();
						return;
					}
				}
			}

			if (document2.clientId != 1) {
				// These are notices, not blocks: the step continues to canAdvanceStep. For example, total
				// 50000 with availableCredit 20000 reports 30000 as the minimum to pay. A credit-approval
				// type instead opens a non-modal DetailDialog, unless one is already visible.
				if (document2.totals.total.compareTo(new BigDecimal(creditAccount.availableCredit)) > 0) {
					if (creditAccount.creditMode == facturacion.ent.TipoDocumento.CREDIT_WITH_APPROVAL && (creditDialog == null || !creditDialog.isVisible())) {
						creditDialog = new DetailDialog(this, false, document2.type, client2.id);
					} else {
						if (creditAccount.availableCredit > 0L) {
							UtilI.showLargeMessage(this, false, "Cr\u00e9dito sobrepasado", new StringBuilder().append("El cliente ").append(client2.name).append("\n")
								.append("no tiene suficiente saldo de cr\u00e9dito.\n\n")
								.append("El monto de la boleta es $ ").append(Util.format(document2.totals.total)).append("\n\n")
								.append("Debiera abonar al menos   $ ").append(Util.format(document2.totals.total.subtract(new BigDecimal(creditAccount.availableCredit))))
								.toString(), 400, 190);
						} else {
							UtilI.showLargeMessage(this, false, "Cr\u00e9dito sobrepasado", new StringBuilder().append("El cliente ").append(client2.name).append("\n")
								.append("no tiene saldo de cr\u00e9dito.\n\n")
								.append("Debe cancelar la boleta en su totalidad").toString(), 400, 190);
						}
					}
				}
			}

			// Last gate of step 1; a false result leaves currentStep unchanged.
			if (!canAdvanceStep()) {
				return;
			}
		} else if (currentStep == 2) {
			// Step 2 requires the channel checkbox, and a channel id when config.channelRequired is 1.
			if (!channelCheck.isSelected()) {
				UtilI.showWarning((Window) this, "Confirme el CANAL DE VENTA");
				return;
			}

			if (config.channelRequired == 1 && document2.salesChannelId == 0) {
				UtilI.showWarning((Window) this, "Debe indicar el CANAL DE VENTA");
				return;
			}

			document2.channel = channelField.getText();
			document2.deliveryDetail = deliveryRefField.getText();
			document2.observations = observationsField.getText();
			document2.deliveryAddress = txtDiscountNote.getText();

			// One of the two delivery radios must be chosen.
			if (!accountRadio.isSelected() && !cashRadio.isSelected()) {
				UtilI.showMessage(this, true, "Por favor especifique si hay despacho o no.\n\n(por cuenta de " + facturacion.app.AppContext.session.companyName + ")");
				return;
			} else if (accountRadio.isSelected()) {
				// la direccion de despacho debe corresponder a una direccion seleccionada
				if ((accountField.getText() + ", " + accountNameField.getText()).equalsIgnoreCase(document2.deliveryAddress)) {
					document2.dispatch.clear();
				} else if (!(document2.dispatch.address + ", " + document2.dispatch.comuna).equalsIgnoreCase(document2.deliveryAddress)) {
					UtilI.showMessage(this, true, "Por favor, vuelva a seleccionar la direcci\u00f3n de despacho,\npues el documento original s\u00f3lo la ten\u00eda escrita como texto libre.");
					return;
				}

			}

			// The allocation is applied only after a stock shortage was accepted in step 1.
			if (selectedIndex == 1 && confirmed) {
				try {
					discountRules.computeAllocations();
				} catch (Exception exc) {
					UtilI.showException(this, exc);
					return;
				}
				refreshLines();
			}
		} else if (currentStep == 3) {
			if (selectedIndex == 1) {
				// pickProducts results: 0 continues, -1 or 3 stay on this step, 1 clears the payment state
				// and continues, and any other value goes back two pages and returns.
				int seleccion = pickProducts();

				if (seleccion != 0) {
					if (seleccion == -1) {
						// se cancelo la operacion
						return;
					} else if (seleccion == 3) {
						// se cancelo la operacion
						return;
					} else if (seleccion == 1) {
						clearPaymentState();
					} else {
						// retrocede 2 pasos
						doBack();
						doBack();
						return;
					}
				}
			}

			if (balance.compareTo(BigDecimal.ZERO) != 0) {
				// A balance is dropped when the first payment's amount no longer equals the document
				// total, for example after lines changed.
				if (document2.totals.total.compareTo(((facturacion.ent.LineaDetalle) payments.get(0)).amount) != 0) {
					balance = BigDecimal.ZERO;
					refreshTable();
				}
			}
		} else if (currentStep != 4) {
			// Reached for steps beyond 4. It asks the user to confirm finishing without printing or
			// payment, as the configuration requires, and returns before the increment.
			if (isPrintRequired() && isPaymentRequired()) {
				if (!UtilI.confirm(this, "No ha IMPRESO ni registrado PAGO, desea a\u00fan as\u00ed terminar?")) {
					return;
				}
			} else if (isPrintRequired()) {
				if (!UtilI.confirm(this, "No ha IMPRESO, desea a\u00fan as\u00ed terminar?")) {
					return;
				}
			}

			if (payments.size() == 0 && config.paymentRequired == 1) { // pago obligatorio
				facturacion.ent.Invoice2 document2;
				try {
					// The local document2 shadows the field. The server copy is reloaded, and the question
					// is asked only when it exists and its paidAmount is zero.
					document2 = facturacion.app.AppContext.documentService.findDocument(facturacion.app.AppContext.session, this.document2.number, this.document2.type);
				} catch (Exception exc) {
					UtilI.showException(this, exc);
					return;
				}
				if (document2 != null) {
					if (document2.paidAmount.compareTo(BigDecimal.ZERO) == 0) {
						if (!UtilI.confirm(this, "No ha registrado PAGO, desea a\u00fan as\u00ed terminar?")) {
							return;
						}
					}
				}
			}

			// checkMode closes the dialog; otherwise refresh runs and the dialog stays open.
			if (checkMode) {
				this.setVisible(false);
				this.dispose();
				return;
			} else {
				initForm();
			}
			return;
		} else {
			// Step 4: checks the payments and stamps each with the document's issue date and client.
			BigDecimal sumPayments = BigDecimal.ZERO;
			for (int i = 0; i < payments.size(); i++) {
				facturacion.ent.LineaDetalle ld = (facturacion.ent.LineaDetalle) payments.get(i);

				// Payments of type "OT" must carry a comment.
				if (ld.type.equals("OT")) {
					if (ld.descripcion.length() == 0) {
						UtilI.showError((Window) this, "Para el tipo de pago 'OTRO', debe indicar un comentario explicativo.");
						return;
					}
				}

				ld.date = document2.date;
				ld.clientId = document2.clientId;

				// A payment without sub-details gets one PaymentDetail for its full amount.
				if (ld.subDetails.size() == 0) {
					facturacion.ent.PaymentDetail pd = new facturacion.ent.PaymentDetail();
					pd.amount = ld.amount;
					ld.subDetails.add(pd);
				}
				sumPayments = sumPayments.add(ld.amount);
			}

			// Overpaying is rejected. Underpaying needs permission 142: for example, total 10000 against
			// payments of 6000 and 3000 (9000) is allowed only with it.
			if (sumPayments.compareTo(document2.totals.total) > 0) {
				UtilI.showError((Window) this, "Est\u00e1 intentado pagar m\u00e1s que el monto de la boleta.");
				return;
			} else if (sumPayments.compareTo(document2.totals.total) < 0 && !reutil.Permisos.hasPermission(142)) {
				UtilI.showError((Window) this, "No tiene permiso para registrar boletas no canceladas.");
				return;
			}

			// el tipo de documento depende de si se pago con tarjeta
			if( payments.size() > 0 ) {
				// A card payment under the card radio switches to the electronic payment receipt. A
				// non-card payment under the no-card radio switches to a taxed receipt when net is
				// positive, or an exempt one otherwise. Radio, label and layout change together with
				// type.
				if( cardRadio.isSelected() && facturacion.ent.LineaDetalle.hasCardPayment( payments ) ) {
					UtilI.showWarning( (Window) this, "Ha pagado con tarjeta de cr\u00e9dito o d\u00e9bito. Se ha cambiado el tipo documento a => Comprobante Pago Electr\u00f3nico." );
					noCardRadio.setSelected( true );
					document2.type = facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT;
					docTypeLabel.setText( "COMPROBANTE PAGO ELECTR\u00d3NICO" );
					clientPanel.setDocument(document2);
				} else if( noCardRadio.isSelected() && facturacion.ent.LineaDetalle.hasNoCardPayment( payments ) ) {
					if( document2.totals.net.compareTo( BigDecimal.ZERO ) > 0 ) {
						UtilI.showWarning( (Window) this, "NO Ha pagado con tarjeta de cr\u00e9dito o d\u00e9bito. Se ha cambiado el tipo documento a => Boleta afecta a IVA" );
						cardRadio.setSelected( true );
						document2.type = facturacion.ent.TipoDocumento.BOLETA_MANUAL;
						docTypeLabel.setText( "BOLETA CON IVA INC." );
						clientPanel.setDocument(document2);
					} else {
						UtilI.showWarning( (Window) this, "NO Ha pagado con tarjeta de cr\u00e9dito o d\u00e9bito. Se ha cambiado el tipo documento a => Boleta exenta" );
						checkRadio.setSelected( true );
						document2.type = facturacion.ent.TipoDocumento.BOLETA_EXENTA;
						docTypeLabel.setText( "BOLETA EXENTA" );
						clientPanel.setDocument(document2);
					}
				}
			}

			// Electronic layouts must fit on one page unless the type allows several pages.
			if( facturacion.ent.TipoDocumento.isElectronic(document2.type) ) {
				itemsPanel.setDocumento(document2);
				if( !facturacion.ent.TipoDocumento.allowsSeveralPages(document2.type) && !itemsPanel.solo1Pagina() ) {
					UtilI.showError((Window) this, "La boleta electr\u00f3nica no puede ocupar m\u00e1s de una p\u00e1gina. Por favor incluya menos detalles.");
					return;
				}
			} else {
				clientPanel.setDocument(document2);
			}

			// The folio is fetched after any document type switch, so it belongs to the final type.
			if( !hasCredit ) {
				int folio;
				try {
					folio = facturacion.app.AppContext.documentService.getNextFolio( facturacion.app.AppContext.session, document2.type, document2.branchId );
				} catch( Exception exc ) {
					UtilI.showException( this, exc );
					return;
				}
				folioField.setText( "" + folio );
			}
			// The button offers the opposite of the current card or non-card type.
			if( document2.type == facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT ) {
				btnPagoSinTarjeta.setText( "Cambiar a Pago SIN TARJETA (boleta)" );
			} else if( document2.type == facturacion.ent.TipoDocumento.BOLETA_MANUAL ) {
				btnPagoSinTarjeta.setText( "Cambiar a Pago CON TARJETA (COMP.PAGO ELEC.)" );
			}
			// The document is saved here, with the keys of the documents it was made from, once its
			// payments and folio are settled, and the dialog turns to registering payments and
			// printing (cancelling); Guardar sends it again.
			if (!prepareAndSubmit()) {
				return;
			}
			cancelling = true;
		}

		// Reached only when the step's branch did not return.
		currentStep++;
		refreshButtons();

		if( currentStep == 2 ) {
		}
		if( currentStep == 3 ) {
		}

		// confirm re-enters advanceWizard with both flags false, so consecutive skippable pages are
		// passed recursively before the focus handling below runs.
		if( check( currentStep ) ) {
			confirm();
		}

		// On the line entry page, focus goes to the detail field when it is shown, otherwise to the
		// next button.
		if( currentStep == 1 ) {
			if( detailPanel.isVisible() ) {
				detailField.requestFocus();
			} else {
				nextButton.requestFocus();
			}
		}

	} // FIN EVENTO DE NAVEGACION

	/**
	 * Writes the document totals into the amount fields and the amount in words. It then refreshes
	 * the payment summary, the lines table and the total label, so every line change is reflected
	 * through this single call.
	 */
	private void refreshTotals() {
		// The subtotal is derived as total + discount − surcharge; for example, total 1000,
		// discount 100 and surcharge 50 give 1050.
		totalField2.setText("" + document2.totals.total.add(document2.totals.discounts).subtract(document2.totals.charges));
		taxField2.setText("" + document2.totals.discounts);
		creditAmountField.setText("" + document2.totals.charges);
		grossTotalField.setText("" + document2.totals.total);
		balanceLabel.setText("(son $ " + Util.amountInWords(document2.totals.total) + ")");
		refreshTable();
		refreshLinesTable();
		updateTotalLabel();
	}
	// true when the given step has to be skipped
	private boolean check(int step) {
		// Step 4 is skipped when canEdit is false.
		if (step == 4 && !canEdit()) {
			return true;
		}
		if (step == 3) {
			if (selectedIndex == 0) {
				return true;
			}
			// Step 3 is also skipped when permission 530 is missing and there are no discount
			// rules.
			if (!reutil.Permisos.allows(530) && discountRules.getAllocations().size() == 0) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Recurses until check no longer asks to skip, so several skipped steps in a row are passed in
	 * one call; the form is refreshed at every intermediate step. On the first step there is no
	 * step to go back to.
	 */
	private void doBack() {
		if (currentStep == 0) {
			return;
		}
		currentStep--;
		refreshButtons();
		if (check(currentStep)) {
			doBack();
		}
	}
	private void backAction(ActionEvent event) {
		doBack();
	}
	/**
	 * True when any of the six permission codes is granted; check uses it to skip step 4.
	 */
	private boolean canEdit() {
		return reutil.Permisos.allows(221) || reutil.Permisos.allows(222) || reutil.Permisos.allows(223) || reutil.Permisos.allows(201) || reutil.Permisos.allows(232)
				|| reutil.Permisos.allows(233);
	}
	private boolean canModify() {
		return reutil.Permisos.allows(221) || reutil.Permisos.allows(222) || reutil.Permisos.allows(223) || reutil.Permisos.allows(201) || reutil.Permisos.allows(232)
				|| reutil.Permisos.allows(233);
	}
	private boolean open(int code) {
		return open(code, false);
	}
	/**
	 * Loads client data for the code and document type through the service and fills the client
	 * fields. It picks the client's first default contact, sets the price and discount lists, and
	 * resets the form unless keepLines is true. It returns false on a service error, on unknown
	 * data, or when the code belongs to the generic client.
	 */
	private boolean open(int code, boolean keepLines) {
		facturacion.ent.PaymentSummary data;
		try {
			data = facturacion.app.AppContext.documentService.loadClient(facturacion.app.AppContext.session, code, document2.type, document2.cashRegister);
		} catch (Exception e1) {
			UtilI.showError(this, e1);
			return false;
		}
		// No data for the code clears the client fields and reports failure.
		if (data == null) {
			clearFields();
			return false;
		}
		// The generic client is rejected before any state changes, so the current client and lines
		// stay as they were.
		if (data.client != null && data.client.rut.equals(facturacion.ent.TipoDocumento.GENERIC_CLIENT.rut)) {
			UtilI.showMessage((Window) this, "Para boleta no nominativa, simplemente no indique el CLIENTE.");
			return false;
		}
		// resetForm clears the client fields and starts a new document, so it runs before the loaded
		// client is taken; it leaves the price lists alone.
		if (!keepLines) {
			resetForm(data.resetFlag);
		}
		client2 = data.client;
		creditAccount = data;
		document2.clientId = client2.id;
		clientNameField.setText(client2.rut);
		clientCityField.setText(client2.name);
		accountField.setText(Util.toMultiline(client2.address));
		addressTextArea.setText(client2.notes);
		selectedContact = null;
		// Only the first contact flagged as default is taken; without one, the client's own
		// contact data is shown.
		for (int index = 0; index < client2.contacts.size(); index++) {
			reutil.Contact contact = (reutil.Contact) client2.contacts.get(index);
			if (contact.isDefault == 1) {
				selectedContact = contact;
				break;
			}
		}
		refreshContactFields();
		branch = data.priceList;
		discountList = data.discountList;
		branchNameField.setText(branch.name);
		sellerNameField.setText("");
		if (discountList != null) {
			sellerNameField.setText(discountList.name);
		}
		refreshButtons();
		updateTotalLabel();
		// The credit warning dialog is created non-modal, so loading continues while it is open.
		if (data.creditMode == facturacion.ent.TipoDocumento.CREDIT_WITH_APPROVAL) {
			if (creditDialog != null && creditDialog.isVisible()) {
				creditDialog.setVisible(false);
				creditDialog.dispose();
			}
			creditDialog = new DetailDialog(this, false, document2.type, client2.id);
		}
		creditBalance = 0L;
		refreshPriceCheck();
		return true;
	}
	/**
	 * Shows either the client's own contact data, when no contact is selected, or the selected
	 * contact's data, and switches the default and contact labels to match. The commune name is
	 * looked up through the service. A lookup error returns before onContactChanged runs, leaving
	 * the name field already updated.
	 */
	private void refreshContactFields() {
		if (selectedContact == null) {
			deliveryRefField.setText(client2.contact);
			String commune;
			try {
				commune = facturacion.app.AppContext.documentService.getCommuneName(facturacion.app.AppContext.session, client2.comunaId);
			} catch (Exception e1) {
				UtilI.showError(this, e1);
				return;
			}
			accountNameField.setText(commune);
			contactPhoneField.setText(client2.contactPhone);
			defaultContactLabel.setVisible(true);
			contactLabel.setVisible(false);
			// The check ends up ticked only when no client contact is marked default; for example,
			// contacts with default flags 0 and 1 leave it unticked.
			chkFacturacionDefecto.setSelected(true);
			for (int index = 0; index < client2.contacts.size(); index++) {
				if (((reutil.Contact) client2.contacts.get(index)).isDefault == 1) {
					chkFacturacionDefecto.setSelected(false);
					break;
				}
			}
		} else {
			deliveryRefField.setText(selectedContact.name);
			String commune;
			try {
				commune = facturacion.app.AppContext.documentService.getCommuneName(facturacion.app.AppContext.session, selectedContact.communeId);
			} catch (Exception e1) {
				UtilI.showError(this, e1);
				return;
			}
			accountNameField.setText(commune);
			contactPhoneField.setText(selectedContact.phone);
			defaultContactLabel.setVisible(false);
			contactLabel.setVisible(true);
			// For a chosen contact, the check mirrors that contact's own default flag.
			chkFacturacionDefecto.setSelected(selectedContact.isDefault == 1);
		}
		onContactChanged();
	}
	/**
	 * Falls back to the client's own contact data.
	 */
	private void clearContactAction(ActionEvent event) {
		selectedContact = null;
		refreshContactFields();
	}
	private void searchClientAction(ActionEvent event) {
		ClientChooser dialog = new ClientChooser(this, true);
		if (dialog.getResult() == null) {
			return;
		}
		open(((facturacion.ent.Client) dialog.getResult()).id);
		btnNextStep.requestFocus();
	}
	/**
	 * Stores the condition and its detail, hands both to the document, and shows the document's
	 * condition text and tax mode.
	 */
	private void setSaleCondition(facturacion.ent.ExemptTerm condition, facturacion.ent.Cashier2 detail) {
		client = condition;
		address = detail;
		document2.setPaymentCondition(condition, detail);
		documentField.setText(document2.paymentCondition);
		showTaxMode(document2.modoIva);
		// When the code exists in the configured conditions, its days and description are copied
		// onto the passed condition after the document and field have been updated. A code missing
		// from the configuration leaves the condition unchanged.
		facturacion.ent.ExemptTerm configured = facturacion.ent.ExemptTerm.find(config.conditions, condition.id);
		if (configured != null) {
			condition.days = configured.days;
			condition.description = configured.description;
		}
	}
	/**
	 * Clears the client and restores the configured default price list, no discount list, client
	 * id 1 and the default sale condition.
	 */
	private void resetToDefaults() {
		clearFields();
		branch = config.defaultPriceList;
		branchNameField.setText(branch.name);
		discountList = null;
		sellerNameField.setText("");
		document2.clientId = 1;
		setSaleCondition(config.defaultCondition, config.defaultConditionDetail);
		refreshButtons();
	}
	/**
	 * Blanks the header and client fields and zeroes the amounts. The document number and folio
	 * are still shown when they are set, with number 0 and a null folio shown as blank. The
	 * closing refreshTotals then rewrites the amounts from the document and rebuilds the table.
	 */
	private void clearForm() {
		if (document2.number != 0L) {
			numberField.setText("" + document2.number);
		} else {
			numberField.setText("");
		}
		if (document2.number != 0) {
			folioField.setText("" + document2.number);
		} else {
			folioField.setText("");
		}
		clientNameField.setText("");
		clientCityField.setText("");
		accountField.setText("");
		totalField2.setText("0");
		taxField2.setText("0");
		creditAmountField.setText("0");
		grossTotalField.setText("0");
		addressTextArea.setText("");
		seriesField.setText("");
		itemCodeField.setText("");
		documentField.setText("");
		txtDiscountNote.setText("");
		purchaseOrderField.setText("");
		refreshTotals();
	}
	private void showSeller() {
		int sellerId = document2.sellerId;
		try {
			String prefix = facturacion.app.AppContext.documentService.getSellerPrefix(facturacion.app.AppContext.session, sellerId);
			String name = facturacion.app.AppContext.documentService.getSellerName(facturacion.app.AppContext.session, sellerId);
			String text;
			// An empty prefix shows just the name; otherwise, for example, prefix "V1" and name
			// "Ana" give "V1 Ana".
			if (prefix.length() > 0) {
				text = prefix + " " + name;
			} else {
				text = name;
			}
			seriesField.setText(text);
			return;
		} catch (Exception e1) {
			UtilI.showError(this, e1);
			return;
		}
	}
	private void chooseSellerAction(ActionEvent event) {
		EmployeeSearchDialog dialog = new EmployeeSearchDialog(this, true);
		if (dialog.getResult() == null) {
			return;
		}
		facturacion.ent.Seller seller = (facturacion.ent.Seller) dialog.getResult();
		// The document keeps only the seller id; showSeller reads prefix and name back from the
		// service.
		document2.sellerId = seller.id;
		showSeller();
		itemCodeField.requestFocus();
	}
	/**
	 * Prices product lines again from the service using the current lists, client and pricing
	 * date. Only line type 0 with a positive product id is repriced, and other lines keep their
	 * amounts. The first service error stops the loop, so earlier lines keep their new prices.
	 * Totals and the table are not refreshed here.
	 */
	private void repriceLines() {
		int discountListId = -1;
		if (discountList != null) {
			discountListId = discountList.id;
		}
		for (int index = 0; index < document2.lines.size(); index++) {
			facturacion.ent.LineItem line = (facturacion.ent.LineItem) document2.lines.get(index);
			if (line.kind == 0 && line.productId > 0) {
				facturacion.ent.PriceResult price;
				try {
					price = facturacion.app.AppContext.documentService.getPrice(facturacion.app.AppContext.session, facturacion.app.AppContext.session.rut, document2.clientId, line.productId, branch.id, discountListId, document2.date,
							line.quantity, chkPonderamiento.isSelected(), chkAutoSend.isSelected());
				} catch (Exception e1) {
					UtilI.showError(this, e1);
					return;
				}
				line.applyPrice(price);
			}
		}
	}

	/**
	 * Rebuilds `tablaStock` from the allocation model's own table view. The column widths 14, 50, 20
	 * and 16 apply to that view's four columns in order.
	 */
	private void refreshLines() {
		if (discountRules == null)
			return;
		reutil.Table table = discountRules.toTable();
		int[] lengths = {
				14, 50, 20, 16
		};
		UtilI.fillTable(tablaStock, lengths, table);
		// The insufficient-stock label stays visible while any allocation remains unassigned.
		lblStockInsuficiente.setVisible(discountRules.
																		getUnassignedAllocations().size() != 0);
	}
	/**
	 * Shows the stock for the selected allocation row in `tablaExistencias`, with columns 60 and 40
	 * wide. If `toStockTable` throws, the error is shown and the table keeps its previous contents.
	 */
	final void clearLines() {
		int row = tablaStock.getSelectedRow();
		reutil.Table mt;
		try {
			mt = discountRules.toStockTable(row);
		}
		catch (Exception e) {
			UtilI.showError(this, e);
			return;
		}
		int[] lengths = {
				60, 40
		};
		UtilI.fillTable(tablaExistencias, lengths, mt);
		refreshButtons();
	}
	/**
	 * Acts only on the Delete key. The selected row index is taken as the vector position, which
	 * holds because `refreshTable` rebuilds the table from `payments` in order. For example, with
	 * three rows and row 1 selected, the second payment is removed.
	 */
	private void removeSelectedItem(KeyEvent evt) {
		if (evt.getKeyCode() == evt.VK_DELETE) {
		}
		else {
			return;
		}
		int row = paymentTable.getSelectedRow();
		// No selected row returns -1, which would otherwise make `remove` throw.
		if (row == -1) {
			return;
		}
		payments.remove(row);
		refreshTable();
		refreshButtons();
	}
	/**
	 * Adds a plain amount payment. Only the first payment's prompt is seeded with the document
	 * total; later prompts open without a default.
	 */
	private void addPayment(ActionEvent evt) {
		AmountPicker dialog;
		if (payments.size() == 0) {
			dialog = new AmountPicker(this, true, document2.totals.total);
		}
		else {
			dialog = new AmountPicker(this);
		}
		if (dialog.getAmount() == null)
			return;
		facturacion.ent.LineaDetalle pp = new facturacion.ent.LineaDetalle();
		pp.setAmount(dialog.getAmount());
		payments.add(pp);
		refreshTable();
		refreshButtons();
	}
	/**
	 * Records the cash payment. As with `addPayment`, only the first payment's prompt is seeded with
	 * the total.
	 */
	private void addCashPayment(ActionEvent evt) {
		AmountPicker dialog;
		if (payments.size() == 0) {
			dialog = new AmountPicker(this, true, document2.totals.total);
		}
		else {
			dialog = new AmountPicker(this);
		}
		if (dialog.getAmount() == null)
			return;
		BigDecimal value = dialog.getAmount();
		// only one cash payment is kept; a new one replaces it
		for (int fa = 0; fa < payments.size(); fa++) {
			// Compares against "EF", the type string that marks a cash row. The loop stops at the first
			// match, which is enough because this method never leaves more than one such row.
			if (((facturacion.ent.LineaDetalle) payments.get(fa)).type.
					equals("EF")) {
				payments.remove(fa);
				break;
			}
		}
		// Caps the cash row at the document total and keeps the full tendered amount in `balance`. For
		// example, with a total of 10000 and 15000 tendered, `balance` becomes 15000 and the row is
		// 10000; tendering 8000 gives a row of 8000 and a `balance` of zero. The cap is the whole
		// total, not the part left after other payments.
		if (value.compareTo(document2.totals.total) > 0) {
			balance = value;
			value = document2.totals.total;
		}
		else {
			balance = BigDecimal.ZERO;
		}
		facturacion.ent.LineaDetalle pp = new facturacion.ent.LineaDetalle();
		pp.setCashAmount(value);
		payments.add(pp);
		refreshTable();
		refreshButtons();
	}
	/**
	 * Empties every allocation in `discountRules` by removing index 0 repeatedly. The loop ends only
	 * because each `removeItem(0)` shrinks the `getAllocations` result.
	 */
	private void clearPayments(ActionEvent evt) {
		while (discountRules.getAllocations().size() != 0) {
			discountRules.removeItem(0);
		}
		refreshLines();
		refreshButtons();
	}
	/**
	 * Removes the allocation at the selected row index, then refreshes both the table and the
	 * buttons, since removal can change which actions are enabled.
	 */
	private void removeLine(ActionEvent evt) {
		int idx = tablaStock.getSelectedRow();
		discountRules.removeItem(idx);
		refreshLines();
		refreshButtons();
	}
	/**
	 * Maps the selected table row to a line index through `lineIndexOf`, then prompts with that
	 * line's current quantity. If `setItemAmount` throws, the error is shown and the table is not
	 * refreshed.
	 */
	private void editQuantity(ActionEvent evt) {
		int row = tablaStock.getSelectedRow();
		int ci = discountRules.lineIndexOf(row);
		BigDecimal value = UtilI.askDecimal((Window) this, "Cantidad?",
				(Object) discountRules.getLine(ci).quantity, 0, false,
				facturacion.ent.TipoDocumento.MAX_QUANTITY_DECIMALS);
		if (value == null)
			return;
		try {
			discountRules.setItemAmount(ci, value);
		}
		catch (Exception e) {
			UtilI.showError(this, e);
			return;
		}
		refreshLines();
	}
	/**
	 * Asks for a quantity first, defaulting to 1, and then for a product. Cancelling either prompt
	 * aborts with nothing added. Any failure from `addItem` is shown and leaves the table as it was.
	 */
	private void addItemWithQuantity(ActionEvent evt) {
		BigDecimal value = UtilI.askDecimal(this, "Cantidad", "1", 0, false,
				facturacion.ent.TipoDocumento.MAX_QUANTITY_DECIMALS);
		if (value == null)
			return;
		SelectorProductoDialog dialog = new SelectorProductoDialog(this, true, true, -1);
		if (dialog.getProduct() == null)
			return;
		facturacion.ent.Product3 product = dialog.getProduct();
		try {
			discountRules.addItem(value, product);
		}
		catch (Exception e) {
			UtilI.showError(this, e);
			return;
		}
		refreshLines();
	}
	/**
	 * Sets the price list and recomputes the weighting check. If the user agrees, it also reprices
	 * the existing lines. Buttons are refreshed in either case, except when the repricing fails.
	 */
	private void selectPriceList(ActionEvent evt) {
		PriceListChooserDialog pli = new PriceListChooserDialog(this, true,
				facturacion.ent.PriceList.GLOBAL, false);
		if (pli.getSelection() == null)
			return;
		branch = (facturacion.ent.PriceList) pli.getSelection();
		branchNameField.setText(branch.name);
		refreshPriceCheck();
		if (UtilI.confirm(this,
									"Desea actualizar los precios seg\u00fan esta lista? (" +
									branch.name + ")")) {
			try {
				for (int i = 0; i < document2.getLines().size(); i++) {
					facturacion.ent.LineItem line = (facturacion.ent.LineItem) document2.
							getLines().get(i);
					// Lines with product id 0 have no catalogue product, so they keep their current price.
					if (line.productId == 0) {
						continue;
					}
					facturacion.ent.PriceResult price = facturacion.app.AppContext.documentService.
							findPrice(facturacion.app.AppContext.session, document2.companyId,
										 document2.warehouseId, line.productId,
										 branch.id, (discountList != null) ? discountList.id :
										 -1, document2.moneda, line.quantity, chkPonderamiento.isSelected(),
										 chkAutoSend.isSelected());
					// A null result leaves the line as it was. A found price replaces both the price and the
					// list discount, and resets the line's own discount to zero.
					if (price != null) {
						line.unitPrice = price.amount;
						line.discountPercent = price.discount;
						line.discount = BigDecimal.ZERO;
					}
				}
			}
			catch (Exception e) {
				// Lines repriced before the failure keep their new prices, so the totals are recalculated
				// before the error is shown. The early return then skips `refreshTotals` and
				// `refreshButtons`.
				document2.recalculate();
				UtilI.showError(this, e);
				return;
			}
			document2.recalculate();
			refreshTotals();
		}
		refreshButtons();
	}
	private void selectDiscountList(ActionEvent evt) {
		PriceListChooserDialog pli = new PriceListChooserDialog(this, true,
				facturacion.ent.PriceList.PARTIAL, false);
		if (pli.getSelection() == null)
			return;
		discountList = (facturacion.ent.PriceList) pli.getSelection();
		sellerNameField.setText(discountList.name);
		refreshPriceCheck();
		refreshButtons();
	}
	/**
	 * Clears only the discount list; the price list in `branch` stays. The weighting checkbox is
	 * then recomputed, because it depends on both lists.
	 */
	private void clearPriceList(ActionEvent evt) {
		discountList = null;
		sellerNameField.setText("");
		refreshPriceCheck();
		refreshButtons();
	}
	/**
	 * Checks the weighting box only when the price list has weighting 1 and the discount list is
	 * either absent or also has weighting 1. For example, with `branch.weighting` 1 and a discount
	 * list whose weighting is 0, the box ends up unchecked.
	 */
	private void refreshPriceCheck() {
		chkPonderamiento.setSelected(branch.weighting == 1 &&
				(discountList == null || discountList.weighting == 1));
	}
	/**
	 * Picks an `ExemptTerm`, then loads its address through `printConfigDao.findAddress`. If the
	 * lookup fails, an error is shown and `client`, `address` and `document2` stay unchanged,
	 * because all assignments come after the lookup.
	 */
	private void onClick(ActionEvent evt) {
		AddressChooser dialog = new AddressChooser(this, true);
		if (dialog.getSelection() == null)
			return;
		facturacion.ent.ExemptTerm c = (facturacion.ent.ExemptTerm) dialog.getSelection();
		facturacion.ent.Cashier2 cb;
		try {
			cb =
					facturacion.app.AppContext.PrintConfigDao.findAddress(facturacion.app.AppContext.session, c.id);
		}
		catch (Exception e) {
			UtilI.showError(this, e);
			return;
		}
		client = c;
		address = cb;
		// `paymentDays` is read only after `setClient`, so the series update uses whatever value
		// `setClient` left on the document.
		document2.setPaymentCondition(c, cb);
		documentField.setText(c.description);
		setDocumentSeries(document2.paymentDays);
		// Marks the cash checkbox so the chosen client is reflected in the form. Its item listener
		// then runs `focusDetailField`.
		cashCheck.setSelected(true);
		if (detailPanel.isVisible()) {
			detailField.requestFocus();
		}
	}
	/**
	 * Lets the user pick a due date starting from the current one, then derives the payment term in
	 * days from it.
	 */
	private void setDueDate(ActionEvent evt) {
		reutil.DatePickerDialog dialog = new reutil.DatePickerDialog(this, true,
				document2.dueDate);
		if (dialog.getDate() == null)
			return;
		int days = reutil.DateUtil.daysBetween(dialog.getDate(), document2.date);
		// The warning treats a negative count as a due date before the issue date and rejects it.
		// Zero, a due date on the issue day, is accepted.
		if (days < 0) {
			UtilI.showWarning((Window) this, "La fecha de vencimiento no puede ser anterior a la de emisi\u00f3n");
			return;
		}
		// The day count, not the date, is passed on, so the series is chosen from the payment term.
		setDocumentSeries(days);
		if (detailPanel.isVisible()) {
			detailField.requestFocus();
		}
	}
	/**
	 * `value` starts at zero and `product` and `price` start as null, so the user is always asked
	 * for a quantity and a product, and `addLine` always finds the price itself.
	 */
	private void addArticle(ActionEvent evt) {
		facturacion.ent.PriceResult price = null;
		BigDecimal value = BigDecimal.ZERO;
		facturacion.ent.Product3 product = null;
		if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
			value = UtilI.askDecimal(this, "Cantidad", "1", 0, false,
														facturacion.ent.TipoDocumento.MAX_QUANTITY_DECIMALS);
			if (value == null) {
				return;
			}
		}
		if (product == null) {
			CatalogPicker dialog = new CatalogPicker(this, true);
			if (dialog.getProduct() == null)
				return;
			product = dialog.getProduct();
		}
		addLine(product, value, price);
	}
	/**
	 * Builds a line from the product, fills in a price if it can, and lets the user confirm it in
	 * `LineItemDialog`. Any lookup failure shows an error and adds nothing.
	 */
	private void addLine(facturacion.ent.Product3 product, BigDecimal amount,
											 facturacion.ent.PriceResult price) {
		facturacion.ent.LineItem line = new facturacion.ent.LineItem();
		// Numbers the line one past the current item count; with 3 items the new line gets 4.
		line.lineNumber = document2.lines.size() + 1;
		line.quantity = amount;
		line.description = product.name;
		line.productId = product.id;
		line.unit = product.unit;
		line.code = product.code;
		line.tax = new facturacion.ent.LineTax(product.tax);
		// In exempt document types the product's tax code is kept on the line, but the line tax is
		// then marked exempt.
		if (facturacion.ent.TipoDocumento.isExempt(document2.type)) {
			line.tax.makeExempt();
		}
		// When this box is checked, the client's last price for the product is preferred. Column 0 of
		// the first row holds the price, and column 1 holds the discount unless that cell is a String.
		if (chkAutoSend.isSelected()) {
			reutil.Table pt;
			try {
				pt = facturacion.app.AppContext.documentService.findLastPrice(facturacion.app.AppContext.session, client2.id,
						product.id, document2.moneda);
			}
			catch (Exception e) {
				UtilI.showError(this, e);
				return;
			}
			if (pt.rowCount() != 0) {
				line.unitPrice = (BigDecimal) pt.getValue(0, 0);
				if (!(pt.getValue(0, 1) instanceof String))
					line.discountPercent = (BigDecimal) pt.getValue(0, 1);
			}
		}
		// A zero price means no last price was found, so the list price is looked up. A price passed
		// in by the ownerForm is used instead of a new lookup.
		if (line.unitPrice.compareTo(BigDecimal.ZERO) == 0) {
			int dli = -1;
			if (discountList != null)
				dli = discountList.id;
			if (price == null) {
				try {
					// This lookup takes the company id from `TipoDocumento.session`, while `selectPriceList`
					// takes it from `document2.companyId`.
					price = facturacion.app.AppContext.documentService.
							findBasePrice(facturacion.app.AppContext.session, facturacion.app.AppContext.session.companyId, document2.warehouseId, product.id,
										 branch.id, dli, document2.moneda, line.quantity, false);
				}
				catch (Exception e) {
					UtilI.showError(this, e);
					return;
				}
			}
			line.applyPrice(price);
		}
		LineItemDialog dialog = new LineItemDialog(this, true, line, document2,
				mode);
		// A null line from the editor means the user cancelled, and the new line is discarded without
		// touching the document.
		if (dialog.getResult() == null)
			return;
		line = (facturacion.ent.LineItem) dialog.getResult();
		document2.addLine(line);
		refreshTotals();
		UtilI.scrollToBottom(linesScrollPane);
		refreshButtons();
	}
	/**
	 * Emite la boleta o la factura, grabándola en el servidor.
	 * 
	 * @return true si el documento quedó grabado.
	 */
	private boolean emitDocument() {
		// Electronic types are fully handled inside this branch and always return from it; the code
		// after it only runs for other types.
		if (facturacion.ent.TipoDocumento.isElectronic(document2.type)) {
			// Revisar si se puede imprimir (debe ser una hoja)
			itemsPanel.setDocumento(document2);
			// setDocument must come first so that isSinglePage measures the current lines; types that
			// allow several pages skip the check.
			if (!facturacion.ent.TipoDocumento.allowsSeveralPages(document2.type) && !itemsPanel.solo1Pagina()) {
				reutil.UtilI.showError((Window) this,
						"El documento electrónico no puede ocupar más de una página. Por favor incluya menos detalles.");
				return false;
			}

			// The allocation list stays empty unless the stock allocation is in use.
			Vector vector = new Vector();
			if (selectedIndex == 1) {
				vector = discountRules.getAllocations();
			}

			// Obtenemos el folio de la boleta
			document2.number = 0;
			// The number starts at zero, so the server assigns it, unless the dialog is editing or the
			// folio field is editable; in that case the typed folio must pass NumberValidator within
			// 1 and Integer.MAX_VALUE.
			if (editing || folioField.isEditable()) {
				folioField.setText(reutil.Util.clean(folioField.getText()));
				if (!reutil.NumberValidator.isIntInRange(folioField.getText(), 1, Integer.MAX_VALUE)) {
					reutil.UtilI.showError((Window) this, "Ingrese un número válido para la boleta");
					return false;
				}
				document2.number = Integer.parseInt(folioField.getText());
			}
			// The save token is only generated when it is empty, so calling this method again after a
			// failed save sends the same token.
			if (document2.saveToken.length() == 0) {
				document2.saveToken = reutil.Util.newId();
			}

			facturacion.ent.DocumentResult result;
			try {
				result = facturacion.app.AppContext.documentService.createDocument(facturacion.app.AppContext.session,
						document2, payments, vector);
				dirty = false;
			} catch (Exception e) {
				// Puede haberse grabado en el servidor
				if (e instanceof RemoteException) {
					// A RemoteException means the call may have reached the server, so dirty is raised and
					// the buttons are refreshed to show that the document may exist.
					dirty = true;
					refreshButtons();
				}
				// This check runs after the RemoteException one, so a "YA EXISTE" message clears dirty
				// again even when both apply.
				if (e.getMessage() != null && e.getMessage().startsWith("YA EXISTE")) {
					// No la reintentamos
					dirty = false;
					refreshButtons();
				}
				reutil.UtilI.showException(this, e);
				return false;
			}
			// Server values overwrite the local ones; for example, a document sent with number 0 shows
			// the server-assigned number in folioField afterwards.
			document2.number = result.number;
			document2.stamp = result.stampCode;
			document2.signedDocument = result.signedDocument;
			document2.id = result.internalFolio;
			document2.signedDocument = result.signedDocument;
			document2.barcodeData = result.barcodeData;
			document2.trackId = result.trackId;
			document2.trackId = result.trackId;
			folioField.setText("" + document2.number);
			confirmed = true;

			if (facturacion.ent.TipoDocumento.isElectronic(document2.type)) {
				itemsPanel.reiniciar();
			}
			refreshButtons();
			refreshButtons();
			return true;
		}

		// Cargar y validar el número de boleta la primera vez
		folioField.setText(reutil.Util.clean(folioField.getText()));
		if (!reutil.NumberValidator.isIntInRange(folioField.getText(), 1, Integer.MAX_VALUE)) {
			reutil.UtilI.showError((Window) this, "Ingrese un número válido para la boleta");
			return false;
		}
		document2.number = Integer.parseInt(folioField.getText());

		// Separar los pagos con tarjeta de los demás; los de tarjeta van a otra ventana
		try {
			Vector vector = new Vector();
			Vector vector1 = new Vector();
			// Card payments go to vector and all others go to vector1, keeping their order.
			for (int i = 0; i < payments.size(); i++) {
				facturacion.ent.LineaDetalle jv = (facturacion.ent.LineaDetalle) payments.get(i);
				if (jv.isCard()) {
					vector.add(jv);
				} else {
					vector1.add(jv);
				}
			}
			// The split only happens when both kinds of payment exist, the net total is positive and the
			// type is not a card document.
			if (vector.size() > 0 && document2.totals.net.compareTo(BigDecimal.ZERO) > 0
					&& !facturacion.ent.TipoDocumento.isCardDocument(document2.type)
					&& vector1.size() > 0) {
				reutil.UtilI.showInfo((Window) this,
						"Como hay pagos con y sin tarjeta, se generará una boleta y un registro de C.P.E. (en otra ventana)");
				// The current document is forced to BOLETA. The second dialog, owned by the same parent,
				// receives document2 and only the card payments.
				document2.type = facturacion.ent.TipoDocumento.BOLETA;
				cardRadio.setSelected(true);
				if (getParent() instanceof JFrame) {
					new InvoiceDialog((JFrame) getParent(), false, document2, vector);
				} else {
					new InvoiceDialog((JDialog) getParent(), false, document2, vector);
				}
				// From here on this dialog keeps only the non-card payments.
				payments = vector1;

				refreshTable();
				// Sums with longValue, so fractional amounts are truncated. Example: total 10000 with 6000
				// cash and 4000 card leaves payTotal 6000 and adds a 4000 discount line.
				long payTotal = 0L;
				for (int i = 0; i < payments.size(); i++) {
					payTotal += ((facturacion.ent.LineaDetalle) payments.get(i)).amount
							.longValue();
				}
				// No line is added when the remaining payments already cover the total.
				if (document2.totals.total.longValue() > payTotal) {
					// Descontar lo que se paga con tarjeta (va en el C.P.E.)
					long absValue = document2.totals.total.longValue() - payTotal;
					// A one-unit line whose unit price and total both equal the uncovered difference, with
					// productId 1 and kind 2.
					facturacion.ent.LineItem ep = new facturacion.ent.LineItem();
					ep.productId = 1;
					ep.kind = 2;
					ep.quantity = BigDecimal.ONE;
					ep.unitPrice = ep.total = new BigDecimal(absValue);
					ep.description = "Descto Valor CPE";

					document2.addLine(ep);
				}
				// Totals are recomputed after the line is added and before the save below uses them.
				refreshTotals();
				refreshTable();
				requestFocus();
			}
		} catch (Exception e) {
			reutil.UtilI.showException(this, e);
			return false;
		}

		if (document2.saveToken.length() == 0) {
			document2.saveToken = reutil.Util.newId();
		}

		facturacion.ent.DocumentResult result;
		try {
			// With the stock allocation in use its allocations are sent; otherwise an empty vector is
			// sent.
			if (selectedIndex == 1) {
				result = facturacion.app.AppContext.documentService.createDocument(facturacion.app.AppContext.session,
						document2, payments, this.discountRules.getAllocations());
			} else {
				result = facturacion.app.AppContext.documentService.createDocument(facturacion.app.AppContext.session,
						document2, payments, new Vector());
			}
			dirty = false;

			// Only stamp, signature and id are taken from the result; the number stays the one typed in
			// folioField.
			document2.stamp = result.stampCode;
			document2.signedDocument = result.signedDocument;
			document2.id = result.internalFolio;
		} catch (Exception e) {
			// Puede haberse grabado en el servidor
			if (e instanceof RemoteException) {
				// Same failure handling as the electronic path: possible server save marks dirty, and "YA
				// EXISTE" clears it.
				dirty = true;
				refreshButtons();
			}
			if (e.getMessage() != null && e.getMessage().startsWith("YA EXISTE")) {
				// No la reintentamos
				dirty = false;
				refreshButtons();
			}
			reutil.UtilI.showException(this, e);
			return false;
		}

		// Asociar con la OD; si falla, la boleta ya quedó guardada
		try {
			// A failed link only shows an error and does not return false, because the document is
			// already saved at this point.
			if (document != null) {
				facturacion.app.AppContext.PrintConfigDao.linkDispatch(facturacion.app.AppContext.session, document.number,
						document2.id);
			}
		} catch (Exception e) {
			reutil.UtilI.showError((Window) this,
					"La boleta se guardó pero no se pudo relacionar con Orden de Despacho N°"
							+ document.number + ".\n\n" + e.getMessage());
		}

		confirmed = true;

		// Forzar actualizacion:
		clientPanel.refreshPreview();
		repaint();
		refreshButtons();
		if (chkHidden.isSelected()) {
			// Declining the prompt still returns true, since the document is saved; busy2 stays false in
			// that case.
			if (!clientPanel.sendToPrinter(true, facturacion.ent.TipoDocumento.code(document2.type))) {
				return true;
			}
			busy2 = true;
			refreshButtons();

			btnNextStep.requestFocus();
		} else {
			refreshButtons();
			btnImprimir.requestFocus();
		}

		return true;
	}
	/**
	 * The code is cleaned and an empty code does nothing. The product line starts at quantity 1,
	 * takes its tax data from the product and is made exempt for exempt document types.
	 */
	private void addProductByCode(java.awt.event.ActionEvent evt) {
		detailField.setText(reutil.Util.clean(detailField.getText()));
		String code = detailField.getText();
		if (code.length() == 0) {
			return;
		}
		facturacion.ent.Product3 product;
		try {
			product = facturacion.app.AppContext.PrintConfigDao.findProduct(facturacion.app.AppContext.session, code);
		} catch (Exception e) {
			reutil.UtilI.showException(this, e);
			return;
		}

		if (product == null) {
			reutil.UtilI.showError((Window) this, "NO EXISTE producto");
			return;
		}

		// Llenar linea de producto
		facturacion.ent.LineItem ep = new facturacion.ent.LineItem();

		ep.kind = product.type;
		ep.quantity = BigDecimal.ONE;
		ep.description = product.description;
		ep.productId = product.id;
		ep.code = product.code;
		ep.unit = product.unit;
		ep.tax = new facturacion.ent.LineTax(product.tax);
		if (facturacion.ent.TipoDocumento.isExempt(document2.type)) {
			ep.tax.makeExempt();
		}

		ep.categoryId = product.category == null ? 0 : product.category.id;

		int discountId = -1;
		if (discountList != null) {
			discountId = discountList.id;
		}

		facturacion.ent.PriceResult precio;
		try {
			// Pricing uses the current document type, the client, the branch, the discount list and the
			// price date; a failure leaves document2 without the new line.
			precio = facturacion.app.AppContext.documentService.calculatePrice(facturacion.app.AppContext.session,
					facturacion.ent.TipoDocumento.currentBranch.id, document2.clientId, product.id, branch.id, discountId,
					document2.date, ep.quantity, chkPonderamiento.isSelected(), chkAutoSend.isSelected());
		} catch (Exception e) {
			reutil.UtilI.showException(this, e);
			return;
		}
		ep.applyPrice(precio);

		// After adding the line, the code field is cleared, the table scrolls to the end and focus
		// returns to the code field for the next scan.
		document2.addLine(ep);
		refreshTotals();
		detailField.setText("");
		refreshButtons();
		reutil.UtilI.scrollToBottom(linesScrollPane);
		detailField.requestFocus();
		reutil.UtilI.beep();
	}
	/**
	 * Asks for a positive number and two confirmations, then calls changeDocumentNumber, optionally
	 * annulling the current number; a cancelled input returns at once. The local folio and number
	 * change only after the server call succeeds.
	 */
	private void onChangeNumberRequested(java.awt.event.ActionEvent evt) {
		String number = javax.swing.JOptionPane.showInputDialog(this,
				"Nuevo número para el documento:");
		if (number == null) {
			return;
		}
		if (!reutil.NumberValidator.isIntInRange(number, 1, Integer.MAX_VALUE)) {
			reutil.UtilI.showInfo((Window) this, "Ingrese un _número_ válido");
			return;
		}
		int newNumber = Integer.parseInt(number);

		if (!reutil.UtilI.askYesNo(this,
				"Está seguro de modificar el número de la boleta a " + newNumber + "?")) {
			return;
		}
		boolean cancelCurrent = reutil.UtilI.askYesNo(this,
				"Desea al mismo tiempo ANULAR la boleta " + document2.number + "?");
		try {

			facturacion.app.AppContext.documentService.cambiarNumero(facturacion.app.AppContext.session,
					document2.number, document2.type, newNumber, cancelCurrent, -1);
		} catch (Exception e) {
			reutil.UtilI.showException(this, e);
			return;
		}

		folioField.setText("" + newNumber);
		document2.number = newNumber;
		repaint();
	}
	/**
	 * If toggling fails, the error is shown and the lines and buttons are not refreshed.
	 */
	private void applyDiscounts() {
		try {
			discountRules.toggleSingleBodega();
		} catch (Exception e) {
			reutil.UtilI.showException(this, e);
			return;
		}
		refreshLines();
		refreshButtons();
	}
	private void onToggleTableRequested(java.awt.event.ActionEvent evt) {
		applyDiscounts();
	}

	/**
	 * The field shows the credit limit, not the total; it turns red when the total goes over the
	 * limit.
	 */
	private void updateTotalLabel()
	{
		if (creditAccount == null) return;

		totalField.setText(Util.formatNumber(creditAccount.availableCredit));

		// longValue drops the fraction, so a total of 1000.9 against a limit of 1000 compares as
		// 1000 and stays black.
		if (document2.totals.total.longValue() > creditAccount.availableCredit)
		{
			totalField.setForeground(Color.RED);
		}
		else
		{
			totalField.setForeground(Color.BLACK);
		}
	}
	/**
	 * Takes the lines at the selected rows, passes them to document2.moveUp, which returns their
	 * new row indices, then rebuilds the table and selects those rows again so the selection stays
	 * on the same lines.
	 */
	private void deleteSelected()
	{
		int[] seleccionCorrida = UtilI.getSelectedRows(itemTable);
		Vector borrados = document2.getLinesAt(seleccionCorrida);

		int[] nuevos = document2.moveUp(borrados);

		refreshLinesTable();
		UtilI.selectRows(itemTable, nuevos);
		refreshButtons();
	}
	/**
	 * Same sequence as deleteSelected, but through document2.moveDown.
	 */
	private void moveSelected()
	{
		int[] seleccionCorrida = UtilI.getSelectedRows(itemTable);
		Vector movidos = document2.getLinesAt(seleccionCorrida);

		int[] nuevos = document2.moveDown(movidos);

		refreshLinesTable();
		UtilI.selectRows(itemTable, nuevos);
		refreshButtons();
	}
	/**
	 * Routes to moveSelected, which calls document2.moveDown.
	 */
	private void onMoveUp(ActionEvent e)
	{
		moveSelected();
	}
	private void onDeleteSelected(ActionEvent e)
	{
		deleteSelected();
	}
	/**
	 * Keeps both helper windows at a fixed offset from this dialog: with this dialog at (100, 50),
	 * each is moved to (92, 72); errors from moving them are ignored.
	 */
	private void repositionWindows(ComponentEvent e)
	{
		if (ownerForm != null)
		{
			try
			{
				ownerForm.setLocation(this.getX() - 8, this.getY() + 22);
			}
			catch (Exception ex)
			{
			}
		}

		if (ownerPanel != null)
		{
			try
			{
				ownerPanel.setLocation(this.getX() - 8, this.getY() + 22);
			}
			catch (Exception ex)
			{
			}
		}
	}
	/**
	 * Each early return leaves the dialog open; it is hidden and disposed only after every check
	 * passes or is confirmed.
	 */
	private void onClose(WindowEvent e)
	{
		if (cancelling)
		{
			// When both print and payment are missing, one combined question is asked instead of two
			// separate prompts.
			if (isPrintRequired() && isPaymentRequired())
			{
				if (UtilI.confirm(this, "No ha IMPRESO ni registrado PAGO, desea aún así terminar?") == false) return;
			}
			else
			{
				if (isPrintRequired())
				{
					if (!UtilI.confirm(this, "No ha IMPRESO, desea aún así terminar?")) return;
				}
				else if (isPaymentRequired())
				{
					if (!UtilI.confirm(this, "No ha registrado PAGO, desea aún así terminar?")) return;
				}
			}
		}
		else
		{
			// Outside cancelling mode, an empty document closes without asking.
			if (document2.lines.size() > 0)
			{
				if (UtilI.confirm(this, "Está seguro de cerrar la ventana sin guardar?") == false)
				{
					return;
				}
			}
		}

		setVisible(false);
		dispose();
	}
	private void onPrint(ActionEvent e)
	{
		printDocument();
	}
	private void focusDetailField(ItemEvent e)
	{
		if (detailField.isVisible())
		{
			detailField.requestFocus();
		}
	}
	private void showItemTooltip(MouseEvent e)
	{
		int row = itemTable.rowAtPoint(e.getPoint());
		int col = itemTable.columnAtPoint(e.getPoint());
		String colName = itemTable.getColumnName(col);

		// The tooltip is only for the item column, matched ignoring case; any other column clears it
		// so an old tooltip does not stay.
		if (colName.equalsIgnoreCase("ítem") == false)
		{
			itemTable.setToolTipText(null);
			return;
		}

		// The view row index is used directly as the displayed-line index.
		facturacion.ent.LineItem item = document2.getDisplayedLine(row);
		String nomLineaConSaltos = Util.withLineBreaks(item.description, true);
		itemTable.setToolTipText(Util.fixHtml("<html>" + nomLineaConSaltos + "</html>"));
	}
	private void onTableDoubleClick(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			toggleTableHeight();
		}
	}
	/**
	 * With Ctrl held, key code 83 runs deleteSelected and 66 runs moveSelected; other keys are
	 * ignored.
	 */
	private void onControlKey(KeyEvent e)
	{
		if (e.isControlDown())
		{
			if (e.getKeyCode() == 83)
			{
				deleteSelected();
			}
			else if (e.getKeyCode() == 66)
			{
				moveSelected();
			}
		}
	}
	/**
	 * Expanding moves the tabbed pane up to the header's y and adds the gap to its height: header
	 * at y 10 and pane at y 120 with height 300 gives y 10, height 410.
	 */
	private void toggleTableHeight()
	{
		if (hasNotes == false)
		{
			int x = tabbedPane.getX();
			int y1 = tabbedPane.getY();
			int ancho = tabbedPane.getWidth();
			int alto = tabbedPane.getHeight();

			int y0 = headerPanel.getY();
			int nuevoAlto = alto + (y1 - y0);

			hasNotes = true;
			headerPanel.setVisible(false);
			// An AbsoluteConstraints is fixed when the component is added, so the pane is removed and
			// added again with the new bounds.
			pnlDatosBoleta.remove(tabbedPane);
			pnlDatosBoleta.add(tabbedPane, new AbsoluteConstraints(x, y0, ancho, nuevoAlto));
		}
		else
		{
			int x = tabbedPane.getX();
			int y0 = tabbedPane.getY();
			// Collapsing puts the pane header height plus 5 below its current top and shrinks it by
			// the same amount: with header height 105, y 10 and height 410 become y 120 and height
			// 300.
			int y1 = tabbedPane.getY() + headerPanel.getHeight() + 5;
			int ancho = tabbedPane.getWidth();
			int alto = tabbedPane.getHeight();

			int fixedAlto = alto + (y0 - y1);

			hasNotes = false;
			headerPanel.setVisible(true);
			pnlDatosBoleta.remove(tabbedPane);
			pnlDatosBoleta.add(tabbedPane, new AbsoluteConstraints(x, y1, ancho, fixedAlto));
		}
	}
	/**
	 * Needs a double click and permission 713; otherwise the panel visibility is left unchanged.
	 */
	private void togglePanel(MouseEvent e)
	{
		if (e.getClickCount() != 2)
		{
			return;
		}

		if (reutil.Permisos.allowed(713) == false)
		{
			return;
		}

		detailPanel2.setVisible(!detailPanel2.isVisible());
	}
	/**
	 * The message tells the user that saving again will not store the document twice.
	 */
	private void showConnectionError(MouseEvent e)
	{
		UtilI.showNotice(this, false, "Se interrumpió la conexión al mandar a guardar.\n\nEl documento PUEDE QUE YA SE HAYA GUARDADO, o no.\n\nPuede presionar 'Guardar' nuevamente para intentar reconectar, no tema pues el documento NO se guardará dos veces.");
	}
	/**
	 * Returns 0 when there are no items, 3 when the equivalents lookup throws, and otherwise
	 * whatever EquivalentProductsDialog.showDialog returns.
	 */
	private int pickProducts()
	{
		if (discountRules.getAllocations().size() == 0) return 0;

		Vector repetidos = new Vector();
		reutil.Table tbl = discountRules.toTable();

		// unchecked rows are dropped from the table, checked ones are collected
		for (int i = 0; i < tbl.getRowCount(); i++)
		{
			// Removing a row shifts the later rows up one place, so i is stepped back so the next
			// row is not skipped; with rows [off, off, on], row 0 is removed twice and the loop
			// then reads the checked row at index 0.
			if (tbl.getBoolean(i, 0) == false)
			{
				tbl.removeRow(i);
				i--;
			}
			else
			{
				facturacion.ent.LineItem d = new facturacion.ent.LineItem();
				d.description = tbl.getString(i, 0);
				d.productId = tbl.getInt(i, "idProducto");
				repetidos.add(d);
			}
		}

		reutil.Table tblEquiv;
		try
		{
			// Only the checked rows, gathered in repetidos, are sent to the server.
			tblEquiv = facturacion.app.AppContext.documentService.findEquivalents(facturacion.app.AppContext.session, repetidos);
		}
		catch (Exception e)
		{
			UtilI.showError(this, e);
			return 3;
		}

		return (new EquivalentProductsDialog(this, true, document2.type, tblEquiv, new int[] {13, 50, 12, 12, 13})).showDialog();
	}

	/**
	 * Asigna el vendedor al comprobante; sin vendedor queda como "(oficina)".
	 */
	private void applySeller(facturacion.ent.Seller seller) {
		// A real seller supplies the id, the printed display name and, in the field, the account name.
		if (seller != null) {
			document2.sellerId = seller.id;
			document2.salesperson = seller.name;
			seriesField.setText(seller.name);
		} else {
			// Seller id 1 stands for the office; the loaders treat only ids greater than 1 as real
			// sellers and look them up.
			document2.sellerId = 1;
			document2.salesperson = "(oficina)";
			seriesField.setText("(oficina)");
		}
	}

	/**
	 * Creates and lays out the dialog's components, menus and tabs.
	 */
	private void initComponents() {
		// Every component is constructed first and configured afterwards, so later statements can
		// nest any component into any container without caring about order. A component configured
		// before its own construction here would throw NullPointerException.
		accountGroup = new ButtonGroup();
		clientGroup = new ButtonGroup();
		// menuDetalle and menuAgregarDetalle are filled below, but nothing in initComponents
		// attaches them to a component with setComponentPopupMenu, so they appear only when code
		// calls show on them with an invoker and coordinates.
		menuDetalle = new JPopupMenu();
		menuCotizacion = new JMenuItem();
		menuOrdenTrabajo = new JMenuItem();
		menuNotaVenta = new JMenuItem();
		menuBoletaSimilar = new JMenuItem();
		menuBoletaRehacer = new JMenuItem();
		menuAgregarDetalle = new JPopupMenu();
		menuTextoInicial = new JMenuItem();
		menuTextoFinal = new JMenuItem();
		sepMenuDetalle = new JPopupMenu.Separator();
		menuAgregarProducto = new JMenuItem();
		menuAgregarDevolucion = new JMenuItem();
		sepMenuAgregar = new JPopupMenu.Separator();
		menuMoverAbajo = new JMenuItem();
		menuMoverArriba = new JMenuItem();
		typeGroup = new ButtonGroup();
		pnlPrincipal = new JPanel();
		tabSteps = new JTabbedPane();
		pnlDatosCliente = new JPanel();
		pnlClienteSeleccionado = new JPanel();
		clientNameField = new JTextField();
		clientCityField = new JTextField();
		lblRut = new JLabel();
		lblNombre = new JLabel();
		lblObservaciones = new JLabel();
		lblNombreCorto = new JLabel();
		clientStateField = new JTextField();
		scrollObservaciones = new JScrollPane();
		addressTextArea = new JTextArea();
		btnClearClient = new JButton();
		lblPaso1Cliente = new JLabel();
		btnNuevoCliente = new JButton();
		btnBuscar = new JButton();
		pnlDireccion = new JPanel();
		lblDireccion = new JLabel();
		accountField = new JTextField();
		accountNameField = new JTextField();
		lblComuna = new JLabel();
		lblFonos = new JLabel();
		contactPhoneField = new JTextField();
		accountNumberField = new JTextField();
		contactLabel = new JLabel();
		btnSucursalBoleteo = new JButton();
		btnCasaMatriz = new JButton();
		defaultContactLabel = new JLabel();
		chkFacturacionDefecto = new JCheckBox();
		lblPaso2Boleteo = new JLabel();
		lblPaso3Modalidad = new JLabel();
		cardRadio = new JRadioButton();
		checkRadio = new JRadioButton();
		btnLimpiarCliente = new JButton();
		pnlBoletear = new JPanel();
		lblBoletear = new JLabel();
		btnBoletear = new JButton();
		debitRadio = new JRadioButton();
		exemptElecRadio = new JRadioButton();
		noCardRadio = new JRadioButton();
		pnlDatosBoleta = new JPanel();
		pnlFechaEmision = new JPanel();
		lblEmision = new JLabel();
		dateField = new JTextField();
		btnCustomer = new JButton();
		btnFechaVencimiento = new JButton();
		numberField = new JTextField();
		lblVencimiento = new JLabel();
		lblCondPago = new JLabel();
		documentField = new JTextField();
		btnCondPago = new JButton();
		cashCheck = new JCheckBox();
		chkFechaEmisionManual = new JCheckBox();
		pnlBarraAgregar = new JPanel();
		lblAgregar = new JLabel();
		btnAgregarSb = new JButton();
		btnNotaVenta = new JButton();
		nextButton = new JButton();
		btnAgregarServicio = new JButton();
		btnItemLibre = new JButton();
		btnDevolucion = new JButton();
		btnDescuento = new JButton();
		addReturnButton = new JButton();
		btnDctoPesos = new JButton();
		btnRecargo = new JButton();
		btnMasAgregar = new JButton();
		headerPanel = new JPanel();
		lblGlobal = new JLabel();
		branchNameField = new JTextField();
		accountButton = new JButton();
		btnListaParcial = new JButton();
		sellerNameField = new JTextField();
		lblParcial = new JLabel();
		btnAddPayment = new JButton();
		chkPonderamiento = new JCheckBox();
		chkAutoSend = new JCheckBox();
		lblComentario = new JLabel();
		itemCodeField = new JTextField();
		pnlTotales = new JPanel();
		lblSubtotal = new JLabel();
		totalField2 = new JTextField();
		lblDctoGlobal = new JLabel();
		taxField2 = new JTextField();
		creditAmountField = new JTextField();
		lblRecargoGlobal = new JLabel();
		lblTotal = new JLabel();
		grossTotalField = new JTextField();
		lblSaldoCredito = new JLabel();
		totalField = new JTextField();
		lblActualizarSaldo = new JLabel();
		detailPanel2 = new JPanel();
		lblSimboloCosto = new JLabel();
		taxField = new JTextField();
		lblMargen = new JLabel();
		tabbedPane = new JTabbedPane();
		pnlDetalles = new JPanel();
		linesScrollPane = new JScrollPane();
		itemTable = new JTable();
		detailPanel = new JPanel();
		lblCodigo = new JLabel();
		detailField = new JTextField();
		pnlBotellonesTab = new JPanel();
		pnlDispensadores = new JPanel();
		txtDispVariableRetirados = new JTextField();
		txtDispVariableEnviados = new JTextField();
		txtDispComodatoEnviados = new JTextField();
		txtDispComodatoRetirados = new JTextField();
		txtDispFijoRetirados = new JTextField();
		txtDispFijoEnviados = new JTextField();
		lblEnviadosDisp = new JLabel();
		lblRetiradosDisp = new JLabel();
		lblDispensadores = new JLabel();
		lblArriendoFijo = new JLabel();
		lblArriendoVariable = new JLabel();
		lblComodato = new JLabel();
		pnlBotellones = new JPanel();
		txtBotRetMalos = new JTextField();
		lblRetMalos = new JLabel();
		lblRetBuenos = new JLabel();
		txtBotRetBuenos = new JTextField();
		txtBotEnviados = new JTextField();
		lblEnviadosBot = new JLabel();
		lblBotellones = new JLabel();
		pnlTabMasDatos = new JPanel();
		pnlMasDatos = new JPanel();
		pnlAtencion = new JPanel();
		lblAtencion = new JLabel();
		deliveryRefField = new JTextField();
		pnlCanalVenta = new JPanel();
		lblCanalVenta = new JLabel();
		channelField = new JTextField();
		btnBack = new JButton();
		channelCheck = new JCheckBox();
		btnDiscountAmount = new JButton();
		pnlCentroCosto = new JPanel();
		lblCentroCosto = new JLabel();
		addressField = new JTextField();
		btnCancel = new JButton();
		pnlConceptoContable = new JPanel();
		lblConceptoContable = new JLabel();
		sellerField = new JTextField();
		btnConceptoContable = new JButton();
		pnlCotizacion = new JPanel();
		lblCotizacion = new JLabel();
		observationsField = new JTextField();
		pnlDespacho = new JPanel();
		txtDiscountNote = new JTextField();
		lblDespacho = new JLabel();
		cashRadio = new JRadioButton();
		accountRadio = new JRadioButton();
		btnBuscarDespacho = new JButton();
		btnAcceptDiscount = new JButton();
		pnlOrdenCompra = new JPanel();
		infoLabel = new JLabel();
		purchaseOrderField = new JTextField();
		pnlPeriodoContable = new JPanel();
		lblPeriodoContable = new JLabel();
		cashSessionField = new JTextField();
		btnPeriodoContable = new JButton();
		pnlSucursal = new JPanel();
		lblSucursal = new JLabel();
		currencyField = new JTextField();
		btnSucursal = new JButton();
		pnlVendedor = new JPanel();
		lblVendedor = new JLabel();
		seriesField = new JTextField();
		btnVendedor = new JButton();
		pnlStock = new JPanel();
		lblSalidasBodega = new JLabel();
		lblExistencias = new JLabel();
		scrollDetalleStock = new JScrollPane();
		tablaStock = new JTable();
		scrollExistencias = new JScrollPane();
		tablaExistencias = new JTable();
		lblStockInsuficiente = new JLabel();
		pnlAccionesDetalle = new JPanel();
		lblProducto = new JLabel();
		btnAgregar = new JButton();
		btnModificarCantidad = new JButton();
		btnQuitar = new JButton();
		btnClearPayments = new JButton();
		lblNumeroDetalle = new JLabel();
		btnCambiarModo = new JButton();
		pagePanel = new JPanel();
		pnlOtraBodega = new JPanel();
		btnSacarOtraBodega = new JButton();
		lblSacarOtraBodega = new JLabel();
		btnLimpiarBodegaDevueltos = new JButton();
		clientField = new JTextField();
		lblRedistribuir = new JLabel();
		lblBodegaDevueltos = new JLabel();
		btnBuscarBodegaDevueltos = new JButton();
		pnlPago = new JPanel();
		lblTotalEfectivo = new JLabel();
		lblTotalOtrasFormas = new JLabel();
		lblTotalPagar = new JLabel();
		cashTotalField = new JTextField();
		otherTotalField = new JTextField();
		totalField3 = new JTextField();
		lblSimboloEfectivo = new JLabel();
		lblSimboloOtras = new JLabel();
		lblSimboloTotal = new JLabel();
		scrollPagos = new JScrollPane();
		paymentTable = new JTable();
		pnlBotonesPago = new JPanel();
		lblAgregarPago = new JLabel();
		btnEfectivoJusto = new JButton();
		btnEfectivo = new JButton();
		btnCheque = new JButton();
		btnValeVista = new JButton();
		btnTarjetaCredito = new JButton();
		btnTarjetaDebito = new JButton();
		btnTransferencia = new JButton();
		btnPagoOtro = new JButton();
		lblPagos = new JLabel();
		lblMontoBoleta = new JLabel();
		lblComentarioPago = new JLabel();
		selectedDetailField = new JTextField();
		changePanel = new JPanel();
		lblPagaCon = new JLabel();
		lblSuVuelto = new JLabel();
		lblSimboloPagaCon = new JLabel();
		lblSimboloVuelto = new JLabel();
		changeField = new JTextField();
		pendingField = new JTextField();
		btnAddPaymentButton = new JButton();
		pnlImpresion = new JPanel();
		folioField = new JTextField();
		btnImprimir = new JButton();
		lblPaso1 = new JLabel();
		lblPaso2 = new JLabel();
		btnGuardar = new JButton();
		btnCorregir = new JButton();
		lblPaso4 = new JLabel();
		lblPaso3 = new JLabel();
		chkFlag = new JCheckBox();
		pnlTiposPago = new JPanel();
		btnRegistrarEfectivo = new JButton();
		btnRegistrarCheque = new JButton();
		btnRegistrarTC = new JButton();
		btnRegistrarTD = new JButton();
		btnRegistrarOtro = new JButton();
		pnlSonPesos = new JPanel();
		balanceLabel = new JLabel();
		pnlPagoGuardado = new JPanel();
		lblPagoGuardado = new JLabel();
		chkHidden = new JCheckBox();
		btnPagoSinTarjeta = new JButton();
		pnlVuelto = new JPanel();
		changeLabel = new JLabel();
		lblComprobanteElectronico = new JLabel();
		lblConexionInterrumpida = new JLabel();
		layoutPanel = new JPanel();
		pnlPreviewNormal = new JPanel();
		pnlPreviewElectronico = new JPanel();
		docTypeLabel = new JLabel();
		pnlNavegacion = new JPanel();
		btnGenerarOrdenDespacho = new JButton();
		lblEspacio = new JLabel();
		btnListo = new JButton();
		btnAddItem = new JButton();
		btnNextStep = new JButton();
		btnCancelar = new JButton();

		menuCotizacion.setText("Cotizaci\u00f3n...");
		menuCotizacion.addActionListener(this);

		menuDetalle.add(menuCotizacion);

		menuOrdenTrabajo.setText("Orden de Trabajo...");
		menuOrdenTrabajo.addActionListener(this);

		menuDetalle.add(menuOrdenTrabajo);

		menuNotaVenta.setText("Nota de Venta...");
		menuNotaVenta.addActionListener(this);

		menuDetalle.add(menuNotaVenta);

		menuBoletaSimilar.setText("Boleta (hacer otra SIMILAR)...");
		menuBoletaSimilar.addActionListener(this);

		menuDetalle.add(menuBoletaSimilar);

		menuBoletaRehacer.setText("Boleta (REHACER)...");
		menuBoletaRehacer.addActionListener(this);

		menuDetalle.add(menuBoletaRehacer);

		// menuAgregarDetalle gets, in order, the two text-insertion items, a separator, the
		// product and return items, a second separator, and the two move items.
		menuTextoInicial.setText("agregar texto inicial");
		menuTextoInicial.addActionListener(this);

		menuAgregarDetalle.add(menuTextoInicial);

		menuTextoFinal.setText("agregar texto al final");
		menuTextoFinal.addActionListener(this);

		menuAgregarDetalle.add(menuTextoFinal);

		// A JPopupMenu.Separator is added like any other component, so its position in the menu is
		// simply its place in the add sequence.
		menuAgregarDetalle.add(sepMenuDetalle);

		menuAgregarProducto.setText("agregar Producto Comprado...");
		menuAgregarProducto.addActionListener(this);

		menuAgregarDetalle.add(menuAgregarProducto);

		menuAgregarDevolucion.setText("agregar Devoluci\u00f3n de Producto...");
		menuAgregarDevolucion.addActionListener(this);

		menuAgregarDetalle.add(menuAgregarDevolucion);

		menuAgregarDetalle.add(sepMenuAgregar);

		menuMoverAbajo.setText("-> mover detalle(s) hacia abajo");
		menuMoverAbajo.addActionListener(this);

		menuAgregarDetalle.add(menuMoverAbajo);

		menuMoverArriba.setText("<- mover detalle(s) hacia arriba");
		menuMoverArriba.addActionListener(this);

		menuAgregarDetalle.add(menuMoverArriba);

		// With DO_NOTHING_ON_CLOSE, the window's close control neither hides nor disposes the
		// dialog. The only reaction comes from windowClosing in the WindowListener registered
		// next; if that handler does nothing, the dialog stays open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("Emisi\u00f3n de Boleta");
		addWindowListener(this);
		// Registers for the dialog's own resize, move, show and hide events, delivered to the
		// ComponentListener methods of this class.
		addComponentListener(this);

		// AbsoluteConstraints(x, y, width, height) places a child in pixels from the container's
		// top-left corner, and -1 on an axis means "use the preferred size". Nothing reflows when
		// the window changes size, so moving a control means editing these numbers.
		getContentPane().setLayout(new AbsoluteLayout());

		pnlPrincipal.setLayout(new AbsoluteLayout());

		pnlDatosCliente.setLayout(new AbsoluteLayout());

		// A null border argument makes the titled border use the look-and-feel default line, and a
		// null font uses the default title font; Color(0, 0, 255) turns the title blue. The same
		// pattern repeats for the other titled areas.
		pnlClienteSeleccionado.setBorder(BorderFactory.createTitledBorder(null, "Cliente Seleccionado", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		pnlClienteSeleccionado.setLayout(new AbsoluteLayout());

		// clientNameField is read-only and sits on the RUT row (y = 30, the same y as lblRut), so
		// only code can fill it.
		clientNameField.setEditable(false);
		pnlClienteSeleccionado.add(clientNameField, new AbsoluteConstraints(110, 30, 110, -1));

		// clientCityField is read-only and sits on the Nombre row at y = 60. It is 290 px wide,
		// against 110 px for the RUT field above it.
		clientCityField.setEditable(false);
		pnlClienteSeleccionado.add(clientCityField, new AbsoluteConstraints(110, 60, 290, -1));

		lblRut.setText("RUT");
		pnlClienteSeleccionado.add(lblRut, new AbsoluteConstraints(20, 30, -1, -1));

		lblNombre.setText("Nombre");
		pnlClienteSeleccionado.add(lblNombre, new AbsoluteConstraints(20, 60, -1, -1));

		lblObservaciones.setText("Observaciones");
		pnlClienteSeleccionado.add(lblObservaciones, new AbsoluteConstraints(20, 120, -1, -1));

		lblNombreCorto.setText("Nombre corto");
		pnlClienteSeleccionado.add(lblNombreCorto, new AbsoluteConstraints(20, 90, -1, -1));

		// clientStateField is read-only and sits on the "Nombre corto" row at y = 90.
		clientStateField.setEditable(false);
		pnlClienteSeleccionado.add(clientStateField, new AbsoluteConstraints(110, 90, 130, -1));

		// addressTextArea fills the Observaciones box. Line wrap is on and word wrap is left off,
		// so long text breaks at any character and scrolls vertically inside the 290 x 70 scroll
		// pane rather than horizontally.
		addressTextArea.setEditable(false);
		addressTextArea.setLineWrap(true);
		scrollObservaciones.setViewportView(addressTextArea);

		pnlClienteSeleccionado.add(scrollObservaciones, new AbsoluteConstraints(110, 120, 290, 70));

		// The button captioned "ver datos" sits at the top-right of the selected-client box, at x
		// = 320.
		btnClearClient.setText("ver datos");
		btnClearClient.addActionListener(this);

		pnlClienteSeleccionado.add(btnClearClient, new AbsoluteConstraints(320, 20, -1, -1));

		// The client box occupies (18, 18) to (438, 228); the address box below starts at y = 234,
		// leaving a 6 px gap (18 + 210 + 6 = 234).
		pnlDatosCliente.add(pnlClienteSeleccionado, new AbsoluteConstraints(18, 18, 420, 210));

		lblPaso1Cliente.setForeground(new Color(0, 0, 255));
		lblPaso1Cliente.setText("1.- SELECCIONE CLIENTE (OPCIONAL)");
		pnlDatosCliente.add(lblPaso1Cliente, new AbsoluteConstraints(459, 108, -1, -1));

		// NUEVO, BUSCAR and the "x" button share the row y = 162 at x = 495, 576 and 666, under
		// the "1.- SELECCIONE CLIENTE" step label, which marks this step as optional.
		btnNuevoCliente.setText("NUEVO");
		btnNuevoCliente.addActionListener(this);

		pnlDatosCliente.add(btnNuevoCliente, new AbsoluteConstraints(495, 162, -1, -1));

		btnBuscar.setText("BUSCAR");
		btnBuscar.addActionListener(this);

		pnlDatosCliente.add(btnBuscar, new AbsoluteConstraints(576, 162, -1, -1));

		pnlDireccion.setBorder(BorderFactory.createTitledBorder(null, "Direcci\u00f3n para Boleteo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		pnlDireccion.setLayout(new AbsoluteLayout());

		lblDireccion.setText("Direcci\u00f3n");
		pnlDireccion.add(lblDireccion, new AbsoluteConstraints(20, 80, -1, -1));

		// accountField is on the Dirección row, and accountNameField is on the Comuna row.
		// contactPhoneField and accountNumberField sit side by side on the Fonos row at x = 110
		// and x = 230; all four are read-only.
		accountField.setEditable(false);
		pnlDireccion.add(accountField, new AbsoluteConstraints(110, 80, 280, -1));

		accountNameField.setEditable(false);
		pnlDireccion.add(accountNameField, new AbsoluteConstraints(110, 110, 160, -1));

		lblComuna.setText("Comuna");
		pnlDireccion.add(lblComuna, new AbsoluteConstraints(20, 110, -1, -1));

		lblFonos.setText("Fonos");
		pnlDireccion.add(lblFonos, new AbsoluteConstraints(20, 140, -1, -1));

		contactPhoneField.setEditable(false);
		pnlDireccion.add(contactPhoneField, new AbsoluteConstraints(110, 140, 110, -1));

		accountNumberField.setEditable(false);
		pnlDireccion.add(accountNumberField, new AbsoluteConstraints(230, 140, 110, -1));

		// contactLabel and defaultContactLabel both show "->" and each sits 18 px left of a
		// button, CASA MATRIZ at 108 and SUCURSAL at 270, so showing or hiding one arrow marks the
		// button it points to.
		contactLabel.setText("->");
		pnlDireccion.add(contactLabel, new AbsoluteConstraints(90, 36, -1, -1));

		btnSucursalBoleteo.setText("SUCURSAL");
		btnSucursalBoleteo.addActionListener(this);

		pnlDireccion.add(btnSucursalBoleteo, new AbsoluteConstraints(270, 36, -1, -1));

		btnCasaMatriz.setText("CASA MATRIZ");
		btnCasaMatriz.addActionListener(this);

		pnlDireccion.add(btnCasaMatriz, new AbsoluteConstraints(108, 36, -1, -1));

		defaultContactLabel.setText("->");
		pnlDireccion.add(defaultContactLabel, new AbsoluteConstraints(252, 36, -1, -1));

		// Disabled at creation, so the user cannot toggle it; it only displays a state that code
		// sets with setSelected.
		chkFacturacionDefecto.setText("Facturaci\u00f3n por defecto es aqu\u00ed");
		chkFacturacionDefecto.setEnabled(false);
		pnlDireccion.add(chkFacturacionDefecto, new AbsoluteConstraints(110, 170, -1, -1));

		pnlDatosCliente.add(pnlDireccion, new AbsoluteConstraints(18, 234, 420, 210));

		lblPaso2Boleteo.setForeground(new Color(0, 0, 255));
		lblPaso2Boleteo.setText("2.- VERIFIQUE DIRECCI\u00d3N DE BOLETEO");
		pnlDatosCliente.add(lblPaso2Boleteo, new AbsoluteConstraints(459, 225, -1, -1));

		lblPaso3Modalidad.setForeground(new Color(0, 0, 255));
		lblPaso3Modalidad.setText("3.- INDIQUE MODALIDAD");
		pnlDatosCliente.add(lblPaso3Modalidad, new AbsoluteConstraints(459, 261, -1, -1));

		// The five modes are created in one order but stacked 27 px apart in another: debitRadio
		// at y = 288, exemptElecRadio at 315, cardRadio at 342, noCardRadio at 369 and checkRadio
		// at 396. None gets a listener here, so the chosen mode is read from their selected state
		// rather than pushed by events.
		clientGroup.add(cardRadio);
		cardRadio.setSelected(true);
		cardRadio.setText("BOLETA C/IVA");
		pnlDatosCliente.add(cardRadio, new AbsoluteConstraints(486, 342, -1, -1));

		clientGroup.add(checkRadio);
		checkRadio.setText("BOLETA EXENTA");
		pnlDatosCliente.add(checkRadio, new AbsoluteConstraints(486, 396, -1, -1));

		btnLimpiarCliente.setText("x");
		btnLimpiarCliente.addActionListener(this);

		pnlDatosCliente.add(btnLimpiarCliente, new AbsoluteConstraints(666, 162, -1, -1));

		// The right-aligned FlowLayout with no vertical gap keeps the label and its button flush
		// against the right edge of the 252 px slot, whatever width the label text takes.
		pnlBoletear.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

		// In Font, style 3 is BOLD (1) plus ITALIC (2), so this caption is bold italic 12 pt
		// Arial.
		lblBoletear.setFont(new Font("Arial", 3, 12));
		lblBoletear.setText("Boletear documento...");
		pnlBoletear.add(lblBoletear);

		btnBoletear.setText("...");
		// Registered for mouse events instead of actions, so its handling lives in the mouse
		// listener methods; activating the button from the keyboard fires only an ActionEvent,
		// which this button does not listen to.
		btnBoletear.addMouseListener(this);

		pnlBoletear.add(btnBoletear);

		pnlDatosCliente.add(pnlBoletear, new AbsoluteConstraints(450, 27, 252, 27));

		clientGroup.add(debitRadio);
		debitRadio.setText("BOLETA C/IVA ELECTR\u00d3NICA");
		pnlDatosCliente.add(debitRadio, new AbsoluteConstraints(486, 288, -1, -1));

		clientGroup.add(exemptElecRadio);
		exemptElecRadio.setText("BOLETA EXENTA ELECTR\u00d3NICA");
		pnlDatosCliente.add(exemptElecRadio, new AbsoluteConstraints(486, 315, -1, -1));

		clientGroup.add(noCardRadio);
		noCardRadio.setText("COMPROBANTE PAGO ELECTR\u00d3NICO");
		pnlDatosCliente.add(noCardRadio, new AbsoluteConstraints(486, 369, -1, -1));

		// The tabs get indices in the order of these addTab calls: Datos Cliente 0, Datos Boleta
		// 1, Más Datos 2, Actualización de Stock 3, Pago 4, Impresión 5. Reordering the calls
		// renumbers them.
		tabSteps.addTab("Datos Cliente", pnlDatosCliente);

		pnlDatosBoleta.setLayout(new AbsoluteLayout());

		pnlFechaEmision.setBorder(BorderFactory.createTitledBorder(null, "Fecha Emisi\u00f3n", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		pnlFechaEmision.setLayout(new AbsoluteLayout());

		lblEmision.setText("Emisi\u00f3n");
		pnlFechaEmision.add(lblEmision, new AbsoluteConstraints(18, 27, -1, -1));

		// The three date and condition rows each pair a read-only field at x = 99 with a "..."
		// button at x = 207: dateField with btnCustomer on Emisión (y = 27), documentField with
		// btnCondPago on Cond. Pago (y = 54), and numberField with btnFechaVencimiento on
		// Vencimiento (y = 81).
		dateField.setEditable(false);
		pnlFechaEmision.add(dateField, new AbsoluteConstraints(99, 27, 108, -1));

		btnCustomer.setText("...");
		btnCustomer.addActionListener(this);

		pnlFechaEmision.add(btnCustomer, new AbsoluteConstraints(207, 27, -1, -1));

		btnFechaVencimiento.setText("...");
		btnFechaVencimiento.addActionListener(this);

		pnlFechaEmision.add(btnFechaVencimiento, new AbsoluteConstraints(207, 81, -1, -1));

		numberField.setEditable(false);
		pnlFechaEmision.add(numberField, new AbsoluteConstraints(99, 81, 108, -1));

		lblVencimiento.setText("Vencimiento");
		pnlFechaEmision.add(lblVencimiento, new AbsoluteConstraints(18, 81, -1, -1));

		lblCondPago.setText("Cond. Pago");
		pnlFechaEmision.add(lblCondPago, new AbsoluteConstraints(18, 54, -1, -1));

		documentField.setEditable(false);
		pnlFechaEmision.add(documentField, new AbsoluteConstraints(99, 54, 108, -1));

		btnCondPago.setText("...");
		btnCondPago.addActionListener(this);

		pnlFechaEmision.add(btnCondPago, new AbsoluteConstraints(207, 54, -1, -1));

		// itemStateChanged fires on both selection and deselection, including when code calls
		// setSelected with a different value, so programmatic changes reach the handler too.
		cashCheck.addItemListener(this);

		pnlFechaEmision.add(cashCheck, new AbsoluteConstraints(261, 54, -1, -1));

		// Has no caption and no listener; it sits at the end of the Emisión row, and its state
		// matters only where code reads it.
		pnlFechaEmision.add(chkFechaEmisionManual, new AbsoluteConstraints(261, 27, -1, -1));

		pnlDatosBoleta.add(pnlFechaEmision, new AbsoluteConstraints(9, 9, 288, 117));

		// The bar lays out its buttons right-aligned in add order with 5 px horizontal and 3 px
		// vertical gaps. Buttons that no longer fit in the 738 px width wrap onto a second line,
		// which the 36 px slot does not show.
		pnlBarraAgregar.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 3));

		lblAgregar.setText("AGREGAR : ");
		pnlBarraAgregar.add(lblAgregar);

		btnAgregarSb.setText("sb");
		btnAgregarSb.addActionListener(this);

		pnlBarraAgregar.add(btnAgregarSb);

		btnNotaVenta.setText("NV");
		btnNotaVenta.addActionListener(this);

		pnlBarraAgregar.add(btnNotaVenta);

		nextButton.setText("Producto");
		nextButton.addActionListener(this);

		pnlBarraAgregar.add(nextButton);

		btnAgregarServicio.setText("Servicio");
		btnAgregarServicio.addActionListener(this);

		pnlBarraAgregar.add(btnAgregarServicio);

		btnItemLibre.setText("\u00cdtem libre");
		btnItemLibre.addActionListener(this);

		pnlBarraAgregar.add(btnItemLibre);

		// The short caption "Dev" is expanded only by the tooltip.
		btnDevolucion.setText("Dev");
		btnDevolucion.setToolTipText("devoluci\u00f3n");
		btnDevolucion.addActionListener(this);

		pnlBarraAgregar.add(btnDevolucion);

		btnDescuento.setText("Descuento");
		btnDescuento.addActionListener(this);

		pnlBarraAgregar.add(btnDescuento);

		addReturnButton.setText("Dcto en %");
		addReturnButton.addActionListener(this);

		pnlBarraAgregar.add(addReturnButton);

		btnDctoPesos.setText("Dcto en $");
		btnDctoPesos.addActionListener(this);

		pnlBarraAgregar.add(btnDctoPesos);

		btnRecargo.setText("Recargo");
		btnRecargo.addActionListener(this);

		pnlBarraAgregar.add(btnRecargo);

		// Like btnBoletear, this "..." button reacts only through the mouse listener methods, not
		// through actionPerformed.
		btnMasAgregar.setText("...");
		btnMasAgregar.addMouseListener(this);

		pnlBarraAgregar.add(btnMasAgregar);

		// The bar sits at y = 414, below the comment row at y = 387 and the item tabs that end at
		// y = 378.
		pnlDatosBoleta.add(pnlBarraAgregar, new AbsoluteConstraints(0, 414, 738, 36));

		// The price-list box holds two read-only fields with "..." buttons: branchNameField on the
		// Global side at x = 81 and sellerNameField on the Parcial side at x = 351. btnAddPayment,
		// captioned "x", follows at x = 549.
		headerPanel.setBorder(BorderFactory.createTitledBorder(null, "Lista de Precios a Usar", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		headerPanel.setLayout(new AbsoluteLayout());

		lblGlobal.setText("Global");
		headerPanel.add(lblGlobal, new AbsoluteConstraints(18, 27, -1, -1));

		branchNameField.setEditable(false);
		headerPanel.add(branchNameField, new AbsoluteConstraints(81, 27, 144, -1));

		accountButton.setText("...");
		accountButton.addActionListener(this);

		headerPanel.add(accountButton, new AbsoluteConstraints(225, 27, -1, -1));

		btnListaParcial.setText("...");
		btnListaParcial.addActionListener(this);

		headerPanel.add(btnListaParcial, new AbsoluteConstraints(495, 27, -1, -1));

		sellerNameField.setEditable(false);
		headerPanel.add(sellerNameField, new AbsoluteConstraints(351, 27, 144, -1));

		lblParcial.setText("Parcial");
		headerPanel.add(lblParcial, new AbsoluteConstraints(297, 27, -1, -1));

		btnAddPayment.setText("x");
		btnAddPayment.addActionListener(this);

		headerPanel.add(btnAddPayment, new AbsoluteConstraints(549, 27, -1, -1));

		// Starts selected, while chkAutoSend starts cleared. Neither checkbox has a listener, so
		// code reads their state when it needs it; the tooltips carry the meaning of the short
		// captions.
		chkPonderamiento.setSelected(true);
		chkPonderamiento.setText("PsC");
		chkPonderamiento.setToolTipText("Se refiere al uso autom\u00e1tico de ponderamiento de precios seg\u00fan cantidad");

		headerPanel.add(chkPonderamiento, new AbsoluteConstraints(594, 27, -1, -1));

		chkAutoSend.setText("U.P.");
		chkAutoSend.setToolTipText("Se refiere a que el \u00faltimo precio dado al cliente tiene absoluta prioridad");

		headerPanel.add(chkAutoSend, new AbsoluteConstraints(648, 27, -1, -1));

		pnlDatosBoleta.add(headerPanel, new AbsoluteConstraints(9, 162, 720, 63));

		lblComentario.setText("Comentario");
		pnlDatosBoleta.add(lblComentario, new AbsoluteConstraints(18, 387, -1, 19));

		// Every key typed in the comment field reaches the KeyListener methods, which share those
		// handlers with itemTable and detailField.
		itemCodeField.addKeyListener(this);

		pnlDatosBoleta.add(itemCodeField, new AbsoluteConstraints(89, 387, 639, 18));

		// pnlTotales has its own mouse listener, so clicks on its empty area or on its plain
		// labels reach this dialog. Clicks on lblActualizarSaldo go to that label instead, because
		// it has a listener of its own, and read-only text fields keep their clicks.
		pnlTotales.setBorder(BorderFactory.createTitledBorder(null, "Totales", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		pnlTotales.addMouseListener(this);
		pnlTotales.setLayout(new AbsoluteLayout());

		// The totals column sits at x = 288, 81 px wide, with rows 20 px apart: y = 27, 47, 67 and
		// 87. The credit balance row is set apart at y = 117.
		lblSubtotal.setText("SubTotal");
		pnlTotales.add(lblSubtotal, new AbsoluteConstraints(216, 27, -1, -1));

		// Each read-only, right-aligned value field sits on one label's row: totalField2 on
		// SubTotal, taxField2 on Dcto global, creditAmountField on Rcgo global, grossTotalField on
		// Total, and totalField on Saldo Crédito.
		totalField2.setEditable(false);
		totalField2.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlTotales.add(totalField2, new AbsoluteConstraints(288, 27, 81, -1));

		lblDctoGlobal.setText("Dcto global");
		pnlTotales.add(lblDctoGlobal, new AbsoluteConstraints(216, 47, -1, -1));

		taxField2.setEditable(false);
		taxField2.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlTotales.add(taxField2, new AbsoluteConstraints(288, 47, 81, -1));

		creditAmountField.setEditable(false);
		creditAmountField.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlTotales.add(creditAmountField, new AbsoluteConstraints(288, 67, 81, -1));

		lblRecargoGlobal.setText("Rcgo global");
		pnlTotales.add(lblRecargoGlobal, new AbsoluteConstraints(216, 67, -1, -1));

		lblTotal.setText("Total");
		pnlTotales.add(lblTotal, new AbsoluteConstraints(216, 87, -1, -1));

		grossTotalField.setEditable(false);
		grossTotalField.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlTotales.add(grossTotalField, new AbsoluteConstraints(288, 87, 81, -1));

		lblSaldoCredito.setText("Saldo Cr\u00e9dito:");
		pnlTotales.add(lblSaldoCredito, new AbsoluteConstraints(207, 117, -1, -1));

		totalField.setEditable(false);
		totalField.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlTotales.add(totalField, new AbsoluteConstraints(288, 117, 81, -1));

		// A clickable label: its tooltip says it reloads the credit balance, and the click reaches
		// mouseClicked-style handling through the listener added below.
		lblActualizarSaldo.setText("act.");
		lblActualizarSaldo.setToolTipText("Cargar de nuevo el saldo de cr\u00e9dito");
		lblActualizarSaldo.addMouseListener(this);

		pnlTotales.add(lblActualizarSaldo, new AbsoluteConstraints(378, 117, -1, -1));

		// The single-argument createTitledBorder keeps the default title colour, unlike the blue
		// titles elsewhere. Inside it, taxField holds the net cost after a "$" sign, and lblMargen
		// starts as "m: 00,0%".
		detailPanel2.setBorder(BorderFactory.createTitledBorder("Costo Neto Prod."));
		detailPanel2.setLayout(new AbsoluteLayout());

		lblSimboloCosto.setText("$");
		detailPanel2.add(lblSimboloCosto, new AbsoluteConstraints(18, 18, -1, -1));

		taxField.setEditable(false);
		taxField.setHorizontalAlignment(SwingConstants.RIGHT);
		detailPanel2.add(taxField, new AbsoluteConstraints(27, 18, 81, -1));

		lblMargen.setText("m: 00,0%");
		detailPanel2.add(lblMargen, new AbsoluteConstraints(117, 18, -1, -1));

		// Nested at (9, 63) and 189 px wide, the cost box ends at x = 198, just left of the Saldo
		// Crédito label at x = 207.
		pnlTotales.add(detailPanel2, new AbsoluteConstraints(9, 63, 189, 45));

		pnlDatosBoleta.add(pnlTotales, new AbsoluteConstraints(324, 9, 405, 144));

		// Mouse events on the tab strip of the item tabs reach the dialog's mouse handlers.
		tabbedPane.addMouseListener(this);

		pnlDetalles.setLayout(new BorderLayout());

		// itemTable starts with a model that has no rows and no columns, so it shows nothing until
		// columns are defined on a model.
		itemTable.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {

			}
		));
		// itemTable reports clicks, pointer motion and keys. mouseMoved runs on every pixel the
		// pointer crosses over the table, so that handler is called very often.
		itemTable.addMouseListener(this);
		itemTable.addMouseMotionListener(this);
		itemTable.addKeyListener(this);
		linesScrollPane.setViewportView(itemTable);

		pnlDetalles.add(linesScrollPane, BorderLayout.CENTER);

		// Right-aligned with 1 px gaps, the code label and field hug the bottom-right corner under
		// the item table.
		detailPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1));

		lblCodigo.setText("C\u00d3DIGO:  ");
		detailPanel.add(lblCodigo);

		// FlowLayout sizes children by their preferred size, and a JTextField built with no text
		// and no column count would be almost zero wide, so the 120 x 20 preferred size is what
		// gives the field room to type in.
		detailField.setPreferredSize(new Dimension(120, 20));
		// Pressing Enter in detailField fires actionPerformed and also keyPressed and keyReleased
		// through the KeyListener added next, so both handlers see the same keystroke.
		detailField.addActionListener(this);
		detailField.addKeyListener(this);

		detailPanel.add(detailField);

		pnlDetalles.add(detailPanel, BorderLayout.SOUTH);

		tabbedPane.addTab("Detalles", pnlDetalles);

		pnlBotellonesTab.setLayout(new AbsoluteLayout());

		pnlDispensadores.setLayout(new AbsoluteLayout());

		// The dispenser grid has columns at x = 117 (Arr.FIJO), 189 (Arr.VARIABLE) and 270
		// (Comodato), and rows at y = 36 (Enviados) and 63 (Retirados). All six fields are
		// editable, right-aligned and have no listener, so their values are read on demand.
		txtDispVariableRetirados.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlDispensadores.add(txtDispVariableRetirados, new AbsoluteConstraints(189, 63, 54, -1));

		txtDispVariableEnviados.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlDispensadores.add(txtDispVariableEnviados, new AbsoluteConstraints(189, 36, 54, -1));

		txtDispComodatoEnviados.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlDispensadores.add(txtDispComodatoEnviados, new AbsoluteConstraints(270, 36, 54, -1));

		txtDispComodatoRetirados.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlDispensadores.add(txtDispComodatoRetirados, new AbsoluteConstraints(270, 63, 54, -1));

		txtDispFijoRetirados.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlDispensadores.add(txtDispFijoRetirados, new AbsoluteConstraints(117, 63, 54, -1));

		txtDispFijoEnviados.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlDispensadores.add(txtDispFijoEnviados, new AbsoluteConstraints(117, 36, 54, -1));

		lblEnviadosDisp.setText("Enviados");
		pnlDispensadores.add(lblEnviadosDisp, new AbsoluteConstraints(45, 36, -1, -1));

		lblRetiradosDisp.setText("Retirados");
		pnlDispensadores.add(lblRetiradosDisp, new AbsoluteConstraints(45, 63, -1, -1));

		lblDispensadores.setForeground(new Color(0, 0, 255));
		lblDispensadores.setText("DISPENSADORES:");
		pnlDispensadores.add(lblDispensadores, new AbsoluteConstraints(0, 9, -1, -1));

		lblArriendoFijo.setText("Arr.FIJO");
		pnlDispensadores.add(lblArriendoFijo, new AbsoluteConstraints(117, 18, -1, -1));

		lblArriendoVariable.setText("Arr.VARIABLE");
		pnlDispensadores.add(lblArriendoVariable, new AbsoluteConstraints(189, 18, -1, -1));

		lblComodato.setText("Comodato");
		pnlDispensadores.add(lblComodato, new AbsoluteConstraints(270, 18, -1, -1));

		pnlBotellonesTab.add(pnlDispensadores, new AbsoluteConstraints(234, 0, 360, 99));

		pnlBotellones.setLayout(new AbsoluteLayout());

		// The bottle counts stack at x = 117: Enviados at y = 36, Ret.Buenos at 63 and Ret.Malos
		// at 90. All are editable, right-aligned and have no listener.
		txtBotRetMalos.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlBotellones.add(txtBotRetMalos, new AbsoluteConstraints(117, 90, 54, -1));

		lblRetMalos.setText("Ret.Malos");
		pnlBotellones.add(lblRetMalos, new AbsoluteConstraints(36, 90, -1, -1));

		lblRetBuenos.setText("Ret.Buenos");
		pnlBotellones.add(lblRetBuenos, new AbsoluteConstraints(36, 63, -1, -1));

		txtBotRetBuenos.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlBotellones.add(txtBotRetBuenos, new AbsoluteConstraints(117, 63, 54, -1));

		txtBotEnviados.setHorizontalAlignment(SwingConstants.RIGHT);
		// AbsoluteConstraints overrides only the axes it gives. Here width 54 replaces the
		// preferred width of 36, while the -1 height keeps the preferred 20.
		txtBotEnviados.setPreferredSize(new Dimension(36, 20));
		pnlBotellones.add(txtBotEnviados, new AbsoluteConstraints(117, 36, 54, -1));

		lblEnviadosBot.setText("Enviados");
		pnlBotellones.add(lblEnviadosBot, new AbsoluteConstraints(36, 36, -1, -1));

		lblBotellones.setForeground(new Color(0, 0, 255));
		lblBotellones.setText("BOTELLONES:");
		pnlBotellones.add(lblBotellones, new AbsoluteConstraints(0, 9, -1, -1));

		// The bottles box spans x = 27 to 207, and the dispensers box starts at x = 234, so the
		// two sit side by side with a 27 px gap.
		pnlBotellonesTab.add(pnlBotellones, new AbsoluteConstraints(27, 0, 180, 117));

		tabbedPane.addTab("Botellones y Dispensadores", pnlBotellonesTab);

		// The item tabs span y = 225 to 378, ending just above the Comentario row at y = 387.
		pnlDatosBoleta.add(tabbedPane, new AbsoluteConstraints(9, 225, 720, 153));

		tabSteps.addTab("Datos Boleta", pnlDatosBoleta);

		// With a null layout, children are not sized automatically; pnlMasDatos would have zero
		// size and stay invisible without the setBounds call below.
		pnlTabMasDatos.setLayout(null);

		pnlMasDatos.setBorder(BorderFactory.createTitledBorder(null, "M\u00e1s Datos", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		// BoxLayout along the Y axis stacks the rows top to bottom in add order. Each row is an
		// AbsoluteLayout panel whose preferred height comes from its own children.
		pnlMasDatos.setLayout(new BoxLayout(pnlMasDatos, BoxLayout.Y_AXIS));

		pnlAtencion.setLayout(new AbsoluteLayout());

		lblAtencion.setText("Atenci\u00f3n");
		pnlAtencion.add(lblAtencion, new AbsoluteConstraints(18, 9, -1, -1));

		// deliveryRefField is an editable free-text field on the Atención row, 315 px wide, with
		// no listener.
		pnlAtencion.add(deliveryRefField, new AbsoluteConstraints(162, 9, 315, -1));

		pnlMasDatos.add(pnlAtencion);

		pnlCanalVenta.setLayout(new AbsoluteLayout());

		lblCanalVenta.setText("Canal de Venta");
		pnlCanalVenta.add(lblCanalVenta, new AbsoluteConstraints(18, 9, -1, -1));

		// channelField is read-only on the Canal de Venta row. It is followed by a 45 px "..."
		// button (btnBack) at x = 477, an "x" button (btnDiscountAmount) at 531 and channelCheck
		// at 576.
		channelField.setEditable(false);
		pnlCanalVenta.add(channelField, new AbsoluteConstraints(162, 9, 315, -1));

		btnBack.setText("...");
		btnBack.addActionListener(this);

		pnlCanalVenta.add(btnBack, new AbsoluteConstraints(477, 9, 45, -1));

		pnlCanalVenta.add(channelCheck, new AbsoluteConstraints(576, 9, -1, -1));

		btnDiscountAmount.setText("x");
		btnDiscountAmount.addActionListener(this);

		pnlCanalVenta.add(btnDiscountAmount, new AbsoluteConstraints(531, 9, -1, -1));

		pnlMasDatos.add(pnlCanalVenta);

		pnlCentroCosto.setLayout(new AbsoluteLayout());

		lblCentroCosto.setText("Centro de Costo");
		pnlCentroCosto.add(lblCentroCosto, new AbsoluteConstraints(18, 9, -1, -1));

		// addressField is the read-only value of the Centro de Costo row, with its "..." button
		// (btnCancel) at x = 477.
		addressField.setEditable(false);
		pnlCentroCosto.add(addressField, new AbsoluteConstraints(162, 9, 315, -1));

		btnCancel.setText("...");
		btnCancel.addActionListener(this);

		pnlCentroCosto.add(btnCancel, new AbsoluteConstraints(477, 9, -1, -1));

		pnlMasDatos.add(pnlCentroCosto);

		pnlConceptoContable.setLayout(new AbsoluteLayout());

		lblConceptoContable.setText("Concepto Contable");
		pnlConceptoContable.add(lblConceptoContable, new AbsoluteConstraints(18, 4, -1, -1));

		// sellerField is the read-only value of the Concepto Contable row, with its "..." button
		// at x = 477.
		sellerField.setEditable(false);
		pnlConceptoContable.add(sellerField, new AbsoluteConstraints(162, 9, 315, -1));

		btnConceptoContable.setText("...");
		btnConceptoContable.addActionListener(this);

		pnlConceptoContable.add(btnConceptoContable, new AbsoluteConstraints(477, 9, -1, -1));

		pnlMasDatos.add(pnlConceptoContable);

		pnlCotizacion.setLayout(new AbsoluteLayout());

		lblCotizacion.setText("Cotizaci\u00f3n");
		pnlCotizacion.add(lblCotizacion, new AbsoluteConstraints(18, 9, -1, -1));

		// observationsField is an editable 110 px field on the Cotización row with no listener.
		pnlCotizacion.add(observationsField, new AbsoluteConstraints(162, 9, 110, -1));

		pnlMasDatos.add(pnlCotizacion);

		pnlDespacho.setLayout(new AbsoluteLayout());

		// On the C/despacho row, txtDiscountNote is read-only at x = 162 and is followed by a
		// "..." button at 477 and an "=" button at 531. The No/A: radios sit between the label and
		// the field.
		txtDiscountNote.setEditable(false);
		pnlDespacho.add(txtDiscountNote, new AbsoluteConstraints(162, 9, 315, -1));

		lblDespacho.setText("C/despacho?");
		pnlDespacho.add(lblDespacho, new AbsoluteConstraints(18, 11, -1, -1));

		typeGroup.add(cashRadio);
		// Plain 10 pt Tahoma (style 0) keeps both radios small enough to fit between the label at
		// x = 18 and the field at x = 162.
		cashRadio.setFont(new Font("Tahoma", 0, 10));
		cashRadio.setText("No");
		pnlDespacho.add(cashRadio, new AbsoluteConstraints(84, 8, -1, -1));

		typeGroup.add(accountRadio);
		accountRadio.setFont(new Font("Tahoma", 0, 10));
		accountRadio.setText("A:");
		// accountRadio feeds two handlers. A click that selects it fires itemStateChanged
		// (SELECTED) and then actionPerformed; a click when it is already selected fires only
		// actionPerformed; choosing "No" instead fires itemStateChanged (DESELECTED) on this
		// button.
		accountRadio.addItemListener(this);
		accountRadio.addActionListener(this);

		pnlDespacho.add(accountRadio, new AbsoluteConstraints(125, 8, -1, -1));

		btnBuscarDespacho.setText("...");
		btnBuscarDespacho.addActionListener(this);

		pnlDespacho.add(btnBuscarDespacho, new AbsoluteConstraints(477, 9, -1, -1));

		btnAcceptDiscount.setText("=");
		btnAcceptDiscount.addActionListener(this);

		pnlDespacho.add(btnAcceptDiscount, new AbsoluteConstraints(531, 9, -1, -1));

		pnlMasDatos.add(pnlDespacho);

		pnlOrdenCompra.setLayout(new AbsoluteLayout());

		infoLabel.setText("Orden de Compra");
		pnlOrdenCompra.add(infoLabel, new AbsoluteConstraints(18, 9, -1, -1));

		// purchaseOrderField is an editable 110 px field on the Orden de Compra row with no
		// listener.
		pnlOrdenCompra.add(purchaseOrderField, new AbsoluteConstraints(162, 9, 110, -1));

		pnlMasDatos.add(pnlOrdenCompra);

		pnlPeriodoContable.setLayout(new AbsoluteLayout());

		lblPeriodoContable.setText("Per\u00edodo Contable");
		pnlPeriodoContable.add(lblPeriodoContable, new AbsoluteConstraints(18, 9, -1, -1));

		// cashSessionField is read-only on the Período Contable row, 144 px wide, with a 45 px
		// "..." button right after it at x = 306.
		cashSessionField.setEditable(false);
		pnlPeriodoContable.add(cashSessionField, new AbsoluteConstraints(162, 9, 144, -1));

		btnPeriodoContable.setText("...");
		btnPeriodoContable.addActionListener(this);

		pnlPeriodoContable.add(btnPeriodoContable, new AbsoluteConstraints(306, 9, 45, -1));

		pnlMasDatos.add(pnlPeriodoContable);

		pnlSucursal.setLayout(new AbsoluteLayout());

		lblSucursal.setText("Sucursal");
		pnlSucursal.add(lblSucursal, new AbsoluteConstraints(18, 9, -1, -1));

		// currencyField is the read-only value of the Sucursal row, laid out like the Período
		// Contable row.
		currencyField.setEditable(false);
		pnlSucursal.add(currencyField, new AbsoluteConstraints(162, 9, 144, -1));

		btnSucursal.setText("...");
		btnSucursal.addActionListener(this);

		pnlSucursal.add(btnSucursal, new AbsoluteConstraints(306, 9, 45, -1));

		pnlMasDatos.add(pnlSucursal);

		pnlVendedor.setLayout(new AbsoluteLayout());

		lblVendedor.setText("Vendedor");
		pnlVendedor.add(lblVendedor, new AbsoluteConstraints(18, 9, -1, -1));

		// seriesField is the read-only value of the Vendedor row, with its "..." button at x =
		// 477.
		seriesField.setEditable(false);
		pnlVendedor.add(seriesField, new AbsoluteConstraints(162, 9, 315, -1));

		btnVendedor.setText("...");
		btnVendedor.addActionListener(this);

		pnlVendedor.add(btnVendedor, new AbsoluteConstraints(477, 9, -1, -1));

		pnlMasDatos.add(pnlVendedor);

		pnlTabMasDatos.add(pnlMasDatos);
		// These bounds are the only sizing the box gets, because its parent has no layout manager:
		// 621 x 333 at (81, 54).
		pnlMasDatos.setBounds(81, 54, 621, 333);

		tabSteps.addTab("M\u00e1s Datos", pnlTabMasDatos);

		pnlStock.setLayout(new AbsoluteLayout());

		lblSalidasBodega.setText("SALIDAS de \u00cdtems de BODEGA :");
		pnlStock.add(lblSalidasBodega, new AbsoluteConstraints(18, 18, -1, -1));

		lblExistencias.setText("Existencias del detalle :");
		pnlStock.add(lblExistencias, new AbsoluteConstraints(531, 18, -1, -1));

		// Starts with four rows and zero columns, so nothing is visible until a model with columns
		// replaces or extends it. Clicks on it reach the mouse handlers.
		tablaStock.setModel(new DefaultTableModel(
			new Object [][] {
				{},
				{},
				{},
				{}
			},
			new String [] {

			}
		));
		tablaStock.addMouseListener(this);
		scrollDetalleStock.setViewportView(tablaStock);

		pnlStock.add(scrollDetalleStock, new AbsoluteConstraints(18, 36, 486, 270));

		// Same empty four-row start as the stock-out table, but this table has no listener.
		tablaExistencias.setModel(new DefaultTableModel(
			new Object [][] {
				{},
				{},
				{},
				{}
			},
			new String [] {

			}
		));
		scrollExistencias.setViewportView(tablaExistencias);

		pnlStock.add(scrollExistencias, new AbsoluteConstraints(531, 36, 171, 270));

		// The red warning is visible from creation unless code hides it.
		lblStockInsuficiente.setForeground(new Color(255, 0, 0));
		lblStockInsuficiente.setText("EL STOCK ACTUAL ES INSUFICIENTE");
		pnlStock.add(lblStockInsuficiente, new AbsoluteConstraints(513, 387, -1, -1));

		// FlowLayout.RIGHT with the default 5 px gaps lines the product actions up against the
		// right edge of the 513 px slot, in add order.
		pnlAccionesDetalle.setLayout(new FlowLayout(FlowLayout.RIGHT));

		lblProducto.setText("Producto:");
		pnlAccionesDetalle.add(lblProducto);

		btnAgregar.setText("Agregar");
		btnAgregar.addActionListener(this);

		pnlAccionesDetalle.add(btnAgregar);

		btnModificarCantidad.setText("Modificar Cantidad");
		btnModificarCantidad.addActionListener(this);

		pnlAccionesDetalle.add(btnModificarCantidad);

		btnQuitar.setText("Quitar");
		btnQuitar.addActionListener(this);

		pnlAccionesDetalle.add(btnQuitar);

		btnClearPayments.setText("Quitar Todos");
		btnClearPayments.addActionListener(this);

		pnlAccionesDetalle.add(btnClearPayments);

		// The markers "(1)", "(2)" and "(3)" tie this action row, the double-click hint and the
		// returned-goods warehouse row together as numbered notes on the stock tab.
		lblNumeroDetalle.setText("(1)");
		pnlAccionesDetalle.add(lblNumeroDetalle);

		pnlStock.add(pnlAccionesDetalle, new AbsoluteConstraints(9, 306, 513, 36));

		btnCambiarModo.setText("Cambiar Modo");
		btnCambiarModo.addActionListener(this);

		pnlStock.add(btnCambiarModo, new AbsoluteConstraints(576, 405, -1, -1));

		pagePanel.setLayout(new AbsoluteLayout());

		// The left-aligned row keeps the "..." button first and its caption after it.
		pnlOtraBodega.setLayout(new FlowLayout(FlowLayout.LEFT));

		btnSacarOtraBodega.setText("...");
		btnSacarOtraBodega.addActionListener(this);

		pnlOtraBodega.add(btnSacarOtraBodega);

		lblSacarOtraBodega.setText("Sacar todo de otra bodega (opcional)");
		pnlOtraBodega.add(lblSacarOtraBodega);

		pagePanel.add(pnlOtraBodega, new AbsoluteConstraints(0, 0, 387, 27));

		btnLimpiarBodegaDevueltos.setText("x");
		btnLimpiarBodegaDevueltos.addActionListener(this);

		pagePanel.add(btnLimpiarBodegaDevueltos, new AbsoluteConstraints(414, 81, -1, -1));

		// clientField is read-only and sits on the "(3) Bodega entrada" row at x = 234, between
		// the label and the "..." button at 360, with the "x" button at 414.
		clientField.setEditable(false);
		pagePanel.add(clientField, new AbsoluteConstraints(234, 81, 126, -1));

		lblRedistribuir.setText("Para redistribuir las cantidades salientes desde bodegas, haga doble click en producto. (2)");
		pagePanel.add(lblRedistribuir, new AbsoluteConstraints(9, 45, -1, -1));

		lblBodegaDevueltos.setText("(3) Bodega entrada Productos devueltos:");
		pagePanel.add(lblBodegaDevueltos, new AbsoluteConstraints(9, 81, -1, -1));

		btnBuscarBodegaDevueltos.setText("...");
		btnBuscarBodegaDevueltos.addActionListener(this);

		pagePanel.add(btnBuscarBodegaDevueltos, new AbsoluteConstraints(360, 81, -1, -1));

		pnlStock.add(pagePanel, new AbsoluteConstraints(9, 342, 495, 108));

		// The stock tab is index 3, between Más Datos and Pago.
		tabSteps.addTab("Actualizaci\u00f3n de Stock", pnlStock);

		pnlPago.setLayout(new AbsoluteLayout());

		lblTotalEfectivo.setText("TOTAL EFECTIVO");
		pnlPago.add(lblTotalEfectivo, new AbsoluteConstraints(468, 351, -1, -1));

		lblTotalOtrasFormas.setText("TOTAL OTRAS FORMAS");
		pnlPago.add(lblTotalOtrasFormas, new AbsoluteConstraints(468, 378, -1, -1));

		lblTotalPagar.setText("TOTAL A PAGAR");
		pnlPago.add(lblTotalPagar, new AbsoluteConstraints(468, 405, -1, -1));

		// The payment totals stack at x = 621: cashTotalField on TOTAL EFECTIVO (y = 351),
		// otherTotalField on TOTAL OTRAS FORMAS (378) and totalField3 on TOTAL A PAGAR (405). Each
		// has a "$" label 9 px to its left.
		cashTotalField.setEditable(false);
		cashTotalField.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlPago.add(cashTotalField, new AbsoluteConstraints(621, 351, 81, -1));

		otherTotalField.setEditable(false);
		otherTotalField.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlPago.add(otherTotalField, new AbsoluteConstraints(621, 378, 81, -1));

		totalField3.setEditable(false);
		totalField3.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlPago.add(totalField3, new AbsoluteConstraints(621, 405, 81, -1));

		lblSimboloEfectivo.setText("$");
		pnlPago.add(lblSimboloEfectivo, new AbsoluteConstraints(612, 351, -1, -1));

		lblSimboloOtras.setText("$");
		pnlPago.add(lblSimboloOtras, new AbsoluteConstraints(612, 378, -1, -1));

		lblSimboloTotal.setText("$");
		pnlPago.add(lblSimboloTotal, new AbsoluteConstraints(612, 405, -1, -1));

		// paymentTable starts with four rows of null cells under generic headers. It listens only
		// for keys, so payment rows react to the keyboard, not to clicks, through this dialog.
		paymentTable.setModel(new DefaultTableModel(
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
		paymentTable.addKeyListener(this);
		scrollPagos.setViewportView(paymentTable);

		pnlPago.add(scrollPagos, new AbsoluteConstraints(18, 108, 684, 108));

		// The payment buttons line up right-aligned in add order across the 711 px row, from
		// EFECTIVO JUSTO to OTRO.
		pnlBotonesPago.setLayout(new FlowLayout(FlowLayout.RIGHT));

		lblAgregarPago.setText("-> AGREGAR : ");
		pnlBotonesPago.add(lblAgregarPago);

		// The tooltip says this option leaves the document paid only in cash at exactly the total,
		// unlike EFECTIVO next to it.
		btnEfectivoJusto.setText("EFECTIVO JUSTO");
		btnEfectivoJusto.setToolTipText("deja pagado s\u00f3lo con efectivo, valor total justo.");
		btnEfectivoJusto.addActionListener(this);

		pnlBotonesPago.add(btnEfectivoJusto);

		btnEfectivo.setText("EFECTIVO");
		btnEfectivo.addActionListener(this);

		pnlBotonesPago.add(btnEfectivo);

		btnCheque.setText("CHEQUE");
		btnCheque.addActionListener(this);

		pnlBotonesPago.add(btnCheque);

		btnValeVista.setText("VALE VISTA");
		btnValeVista.addActionListener(this);

		pnlBotonesPago.add(btnValeVista);

		btnTarjetaCredito.setText("TARJ.CR\u00c9DITO");
		btnTarjetaCredito.addActionListener(this);

		pnlBotonesPago.add(btnTarjetaCredito);

		btnTarjetaDebito.setText("TARJ.D\u00c9BITO");
		btnTarjetaDebito.addActionListener(this);

		pnlBotonesPago.add(btnTarjetaDebito);

		btnTransferencia.setText("TRANSFERENCIA");
		btnTransferencia.addActionListener(this);

		pnlBotonesPago.add(btnTransferencia);

		btnPagoOtro.setText("OTRO");
		btnPagoOtro.addActionListener(this);

		pnlBotonesPago.add(btnPagoOtro);

		pnlPago.add(pnlBotonesPago, new AbsoluteConstraints(0, 252, 711, 63));

		lblPagos.setForeground(new Color(0, 0, 255));
		lblPagos.setText("PAGOS :");
		pnlPago.add(lblPagos, new AbsoluteConstraints(18, 90, -1, -1));

		// Style 1 is bold, at 18 pt. The starting text already contains an amount, so whatever
		// shows the real total must call setText on this label.
		lblMontoBoleta.setFont(new Font("Tahoma", 1, 18));
		lblMontoBoleta.setText("MONTO BOLETA :  $ 25.000");
		pnlPago.add(lblMontoBoleta, new AbsoluteConstraints(243, 54, -1, -1));

		lblComentarioPago.setText("COMENTARIO");
		pnlPago.add(lblComentarioPago, new AbsoluteConstraints(99, 225, -1, -1));

		// selectedDetailField is the editable comment field for payments, 513 px wide from x =
		// 189, with no listener.
		pnlPago.add(selectedDetailField, new AbsoluteConstraints(189, 225, 513, -1));

		changePanel.setBorder(BorderFactory.createTitledBorder("Detalle Vuelto Efectivo"));
		changePanel.setLayout(new AbsoluteLayout());

		lblPagaCon.setText("PAGA CON");
		changePanel.add(lblPagaCon, new AbsoluteConstraints(27, 27, -1, -1));

		lblSuVuelto.setFont(new Font("Tahoma", 1, 11));
		lblSuVuelto.setText("SU VUELTO");
		changePanel.add(lblSuVuelto, new AbsoluteConstraints(27, 54, -1, -1));

		lblSimboloPagaCon.setText("$");
		changePanel.add(lblSimboloPagaCon, new AbsoluteConstraints(108, 27, -1, -1));

		lblSimboloVuelto.setText("$");
		changePanel.add(lblSimboloVuelto, new AbsoluteConstraints(108, 54, -1, -1));

		// Inside the cash-change box, changeField sits on the PAGA CON row (y = 27) and
		// pendingField on the SU VUELTO row (y = 54). Both are read-only and right-aligned.
		changeField.setEditable(false);
		changeField.setHorizontalAlignment(SwingConstants.RIGHT);
		changePanel.add(changeField, new AbsoluteConstraints(117, 27, 81, -1));

		pendingField.setEditable(false);
		pendingField.setHorizontalAlignment(SwingConstants.RIGHT);
		changePanel.add(pendingField, new AbsoluteConstraints(117, 54, 81, -1));

		pnlPago.add(changePanel, new AbsoluteConstraints(135, 342, 216, 90));

		// The button captioned "Imprimir Ticket" sits at the bottom-left of the payment tab, at
		// (18, 414).
		btnAddPaymentButton.setText("Imprimir Ticket");
		btnAddPaymentButton.addActionListener(this);

		pnlPago.add(btnAddPaymentButton, new AbsoluteConstraints(18, 414, -1, -1));

		tabSteps.addTab("Pago", pnlPago);

		// The print tab pairs a preview on the left with four numbered steps in the right column
		// at x = 423: PASO 1 at y = 36, PASO 2 at 126, PASO 3 at 216 and PASO 4 at 315. Each
		// step's controls sit just below its label.
		pnlImpresion.setLayout(new AbsoluteLayout());

		// folioField is the editable, right-aligned 72 px field for the step-1 number, with
		// "Corregir..." beside it at x = 594.
		folioField.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlImpresion.add(folioField, new AbsoluteConstraints(522, 81, 72, -1));

		btnImprimir.setText("Imprimir");
		btnImprimir.addActionListener(this);

		pnlImpresion.add(btnImprimir, new AbsoluteConstraints(522, 261, -1, -1));

		lblPaso1.setForeground(new Color(0, 0, 255));
		lblPaso1.setText("PASO 1: Ingresar el N\u00daMERO de la Boleta");
		pnlImpresion.add(lblPaso1, new AbsoluteConstraints(423, 36, -1, -1));

		lblPaso2.setForeground(new Color(0, 0, 255));
		lblPaso2.setText("PASO 2: GUARDAR");
		pnlImpresion.add(lblPaso2, new AbsoluteConstraints(423, 126, -1, -1));

		btnGuardar.setText("Guardar");
		btnGuardar.addActionListener(this);

		pnlImpresion.add(btnGuardar, new AbsoluteConstraints(522, 162, -1, -1));

		btnCorregir.setText("Corregir...");
		btnCorregir.addActionListener(this);

		pnlImpresion.add(btnCorregir, new AbsoluteConstraints(594, 81, -1, -1));

		lblPaso4.setForeground(new Color(0, 0, 255));
		lblPaso4.setText("PASO 4: Registrar Pago?");
		pnlImpresion.add(lblPaso4, new AbsoluteConstraints(423, 315, -1, -1));

		lblPaso3.setForeground(new Color(0, 0, 255));
		lblPaso3.setText("PASO 3: IMPRIMIR");
		pnlImpresion.add(lblPaso3, new AbsoluteConstraints(423, 216, -1, -1));

		chkFlag.setText("No incluir los C\u00d3DIGOS de productos");
		// itemStateChanged fires each time this option is ticked or cleared. The option excludes
		// product codes from the printout, according to its caption.
		chkFlag.addItemListener(this);

		pnlImpresion.add(chkFlag, new AbsoluteConstraints(423, 234, -1, -1));

		btnRegistrarEfectivo.setText("Efectivo");
		btnRegistrarEfectivo.addActionListener(this);

		// pnlTiposPago keeps JPanel's default FlowLayout, centred with 5 px gaps. Its five buttons
		// stay centred in the 369 px slot instead of aligning right like the other button rows.
		pnlTiposPago.add(btnRegistrarEfectivo);

		btnRegistrarCheque.setText("Cheque");
		btnRegistrarCheque.addActionListener(this);

		pnlTiposPago.add(btnRegistrarCheque);

		btnRegistrarTC.setText("TC");
		btnRegistrarTC.addActionListener(this);

		pnlTiposPago.add(btnRegistrarTC);

		btnRegistrarTD.setText("TD");
		btnRegistrarTD.addActionListener(this);

		pnlTiposPago.add(btnRegistrarTD);

		btnRegistrarOtro.setText("Otro");
		btnRegistrarOtro.addActionListener(this);

		pnlTiposPago.add(btnRegistrarOtro);

		pnlImpresion.add(pnlTiposPago, new AbsoluteConstraints(369, 351, 369, 36));

		// Right-aligned with no vertical gap, so balanceLabel (bold 12 pt) stays flush with the
		// right edge of its 153 px slot as its text changes length.
		pnlSonPesos.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

		balanceLabel.setFont(new Font("Tahoma", 1, 12));
		balanceLabel.setText("(son: $)");
		pnlSonPesos.add(balanceLabel);

		pnlImpresion.add(pnlSonPesos, new AbsoluteConstraints(567, 315, 153, 27));

		// The green Color(0, 201, 0) text is left-aligned in its own 252 px row under the payment
		// buttons.
		pnlPagoGuardado.setLayout(new FlowLayout(FlowLayout.LEFT));

		lblPagoGuardado.setFont(new Font("Tahoma", 1, 11));
		lblPagoGuardado.setForeground(new Color(0, 201, 0));
		lblPagoGuardado.setText("Pago Guardado con ID ..");
		pnlPagoGuardado.add(lblPagoGuardado);

		pnlImpresion.add(pnlPagoGuardado, new AbsoluteConstraints(468, 387, 252, 27));

		// Has no listener, so the "print immediately on save" choice takes effect only where code
		// reads its state.
		chkHidden.setText("Imprimir de inmediato al Guardar");
		pnlImpresion.add(chkHidden, new AbsoluteConstraints(450, 189, -1, -1));

		btnPagoSinTarjeta.setText("Cambiar a Pago SIN TARJETA");
		btnPagoSinTarjeta.addActionListener(this);

		pnlImpresion.add(btnPagoSinTarjeta, new AbsoluteConstraints(378, 414, -1, -1));

		// FlowLayout.RIGHT with zero horizontal gap keeps changeLabel flush right in its 144 px
		// slot. Text wider than 144 px is cut off, because the slot does not grow.
		pnlVuelto.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));

		changeLabel.setFont(new Font("Tahoma", 1, 11));
		changeLabel.setText("SU VUELTO:  $ 20.000");
		pnlVuelto.add(changeLabel);

		pnlImpresion.add(pnlVuelto, new AbsoluteConstraints(576, 414, 144, 27));

		lblComprobanteElectronico.setFont(new Font("Tahoma", 1, 11));
		lblComprobanteElectronico.setText("COMPROBANTE PAGO ELECTR\u00d3NICO");
		pnlImpresion.add(lblComprobanteElectronico, new AbsoluteConstraints(468, 288, -1, -1));

		lblConexionInterrumpida.setFont(new Font("Tahoma", 1, 11));
		lblConexionInterrumpida.setForeground(new Color(255, 0, 0));
		// Text that begins with <HTML> is rendered as HTML by JLabel, so the caption shows
		// underlined like a link; the mouse listener added next makes it clickable.
		lblConexionInterrumpida.setText("<HTML><U>CONEXI\u00d3N INTERRUMPIDA...</U></YHTML>");
		lblConexionInterrumpida.addMouseListener(this);

		pnlImpresion.add(lblConexionInterrumpida, new AbsoluteConstraints(531, 144, -1, -1));

		// CardLayout shows one child at a time, and the first card added, "normal", is the one
		// visible at start. Switching goes through CardLayout.show with the exact names "normal"
		// or "elec"; any other name changes nothing.
		layoutPanel.setBorder(BorderFactory.createTitledBorder(null, "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		layoutPanel.setLayout(new CardLayout());

		// Both preview cards start empty with BorderLayout, so content added later without a
		// constraint goes into the CENTER region and fills the card.
		pnlPreviewNormal.setLayout(new BorderLayout());
		layoutPanel.add(pnlPreviewNormal, "normal");

		pnlPreviewElectronico.setLayout(new BorderLayout());
		layoutPanel.add(pnlPreviewElectronico, "elec");

		// The preview takes the left 360 x 432 of the print tab, leaving the steps column free
		// from x = 369 onwards.
		pnlImpresion.add(layoutPanel, new AbsoluteConstraints(9, 9, 360, 432));

		tabSteps.addTab("Impresi\u00f3n", pnlImpresion);

		// The step tabs sit at (5, -1), so they reach one pixel above the panel edge and end at y
		// = 479. The navigation bar added at y = 477 overlaps that bottom edge by 2 px.
		pnlPrincipal.add(tabSteps, new AbsoluteConstraints(5, -1, 747, 480));

		// docTypeLabel sits below the tabs on the left at y = 490 and starts with the text
		// "Modalidad...".
		docTypeLabel.setText("Modalidad...");
		pnlPrincipal.add(docTypeLabel, new AbsoluteConstraints(30, 490, -1, -1));

		// The right-aligned FlowLayout places the navigation controls left to right in add order:
		// Generar O.Desp., the spacer label, Listo!, "< Atrás", "Siguiente >" and Cancelar.
		pnlNavegacion.setLayout(new FlowLayout(FlowLayout.RIGHT));

		btnGenerarOrdenDespacho.setText("Generar O.Desp.");
		btnGenerarOrdenDespacho.addActionListener(this);

		pnlNavegacion.add(btnGenerarOrdenDespacho);

		// A label of ten spaces whose width depends on the font is the only thing separating the
		// delivery-order button from the step buttons.
		lblEspacio.setText("          ");
		pnlNavegacion.add(lblEspacio);

		btnListo.setText("Listo!");
		btnListo.addActionListener(this);

		pnlNavegacion.add(btnListo);

		// btnAddItem carries the "< Atrás" caption and is the step-back button, placed just left
		// of "Siguiente >".
		btnAddItem.setText("< Atr\u00e1s");
		btnAddItem.addActionListener(this);

		pnlNavegacion.add(btnAddItem);

		btnNextStep.setText("Siguiente >");
		btnNextStep.addActionListener(this);

		pnlNavegacion.add(btnNextStep);

		btnCancelar.setText("Cancelar");
		btnCancelar.addActionListener(this);

		pnlNavegacion.add(btnCancelar);

		pnlPrincipal.add(pnlNavegacion, new AbsoluteConstraints(221, 477, 531, 30));

		// The whole form is one 756 x 513 panel at the content pane's origin.
		getContentPane().add(pnlPrincipal, new AbsoluteConstraints(0, 0, 756, 513));

		// pack sizes the dialog from the content pane's preferred size. AbsoluteLayout derives
		// that size from the furthest child extent, here 0 + 756 by 0 + 513, plus the window
		// decorations.
		pack();
	}

	/**
	 * Every control reports here; the source picks the handler.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnNextStep) {
			onConfirm(e);
		} else if (source == btnAddItem) {
			backAction(e);
		} else if (source == btnCancelar) {
			onClose(null);
		} else if (source == detailField) {
			addProductByCode(e);
		} else if (source == btnBuscar) {
			searchClientAction(e);
		} else if (source == btnLimpiarCliente) {
			resetToDefaults();
		} else if (source == btnCasaMatriz) {
			clearContactAction(e);
		} else if (source == btnVendedor) {
			chooseSellerAction(e);
		} else if (source == nextButton) {
			addArticle(e);
		} else if (source == btnCustomer) {
			changeDocDate(e);
		} else if (source == btnFechaVencimiento) {
			setDueDate(e);
		} else if (source == btnCondPago) {
			onClick(e);
		} else if (source == accountButton) {
			selectPriceList(e);
		} else if (source == btnListaParcial) {
			selectDiscountList(e);
		} else if (source == btnAddPayment) {
			clearPriceList(e);
		} else if (source == btnAgregar) {
			addItemWithQuantity(e);
		} else if (source == btnModificarCantidad) {
			editQuantity(e);
		} else if (source == btnQuitar) {
			removeLine(e);
		} else if (source == btnClearPayments) {
			clearPayments(e);
		} else if (source == btnCambiarModo) {
			onToggleTableRequested(e);
		} else if (source == btnEfectivo) {
			addCashPayment(e);
		} else if (source == btnPagoOtro) {
			addPayment(e);
		} else if (source == btnImprimir) {
			onPrint(e);
		} else if (source == btnCorregir) {
			onChangeNumberRequested(e);
		} else if (source == menuMoverArriba) {
			onDeleteSelected(e);
		} else if (source == menuMoverAbajo) {
			onMoveUp(e);
		} else if (source == btnNuevoCliente) {
			clientCodeAction(e);
		} else if (source == btnClearClient) {
			editClientAction(e);
		} else if (source == btnSucursalBoleteo) {
			chooseContactAction(e);
		} else if (source == btnItemLibre) {
			addTextLine(null, BigDecimal.ONE);
		} else if (source == btnAgregarServicio) {
			addLineByQuantity(e);
		} else if (source == btnDescuento || source == addReturnButton) {
			findFirstMatch(e);
		} else if (source == btnDctoPesos) {
			findLastMatch(e);
		} else if (source == btnNotaVenta || source == menuNotaVenta) {
			onLoadDocuments(e);
		} else if (source == btnBack) {
			chooseReference(e);
		} else if (source == btnDiscountAmount) {
			clearReference(e);
		} else if (source == btnConceptoContable) {
			chooseSeller(e);
		} else if (source == btnBuscarDespacho) {
			chooseAccount(e);
		} else if (source == btnAcceptDiscount) {
			useDefaultAccount(e);
		} else if (source == btnPeriodoContable) {
			selectVendor(e);
		} else if (source == btnSucursal) {
			chooseChannel(e);
		} else if (source == btnSacarOtraBodega) {
			addDiscount(e);
		} else if (source == btnBuscarBodegaDevueltos) {
			chooseClient(e);
		} else if (source == btnLimpiarBodegaDevueltos) {
			clearClient(e);
		} else if (source == btnEfectivoJusto) {
			resetToSingleLine(e);
		} else if (source == btnCheque) {
			onAddPaymentLine(e);
		} else if (source == btnValeVista) {
			addItemFromDialog(e);
		} else if (source == btnTarjetaCredito) {
			addCardPayment(e);
		} else if (source == btnTarjetaDebito) {
			onTarjetaDebito(e);
		} else if (source == btnTransferencia) {
			addTransferPayment(e);
		} else if (source == btnGuardar) {
			onPrepareSubmit(e);
		} else if (source == btnRegistrarEfectivo) {
			registerPayment(e);
		} else if (source == btnRegistrarCheque) {
			payByCheck(e);
		} else if (source == btnRegistrarTC) {
			payByCreditCard(e);
		} else if (source == btnRegistrarTD) {
			payByDebitCard(e);
		} else if (source == btnPagoSinTarjeta) {
			togglePaymentMode(e);
		} else if (source == btnGenerarOrdenDespacho) {
			selectDispatchOrder(e);
		} else if (source == btnListo) {
			onRunWizard(e);
		} else if (source == menuCotizacion) {
			onLoadQuotation(e);
		} else if (source == menuOrdenTrabajo) {
			pickAndLoadDocument();
		} else if (source == menuBoletaSimilar) {
			loadDocumentByNumber(e);
		} else if (source == menuBoletaRehacer) {
			reissueDocument(e);
		} else if (source == menuTextoInicial) {
			editHeaderText(e);
		} else if (source == menuTextoFinal) {
			editFooterText(e);
		} else if (source == menuAgregarProducto) {
			addDetail(e);
		} else if (source == menuAgregarDevolucion) {
			onAddReturn(e);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == cashCheck) {
			focusDetailField(e);
		} else if (e.getSource() == accountRadio) {
			updateAccountNote();
		}
	}

	public void keyPressed(KeyEvent e) {
		if (e.getSource() == itemCodeField) {
			onHelpKey(e);
		} else if (e.getSource() == itemTable) {
			handleKeyShortcut(e);
		} else if (e.getSource() == detailField) {
			onControlKey(e);
		} else if (e.getSource() == paymentTable) {
			removeSelectedItem(e);
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == pnlTotales) {
			togglePanel(e);
		} else if (e.getSource() == tabbedPane) {
			onTableDoubleClick(e);
		} else if (e.getSource() == lblConexionInterrumpida) {
			showConnectionError(e);
		} else if (e.getSource() == lblActualizarSaldo) {
			refreshDispatchOrder(e);
		} else if (e.getSource() == itemTable) {
			itemTableMouseClicked(e);
		} else if (e.getSource() == tablaStock) {
			onLineDoubleClick(e);
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		if (e.getSource() == btnBoletear) {
			showContextMenu(e);
		} else if (e.getSource() == btnMasAgregar) {
			showLinesMenu(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		if (e.getSource() == itemTable) {
			showItemTooltip(e);
		}
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
		if (e.getSource() == this) {
			repositionWindows(e);
		}
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		if (e.getSource() == this) {
			onClose(e);
		}
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Adds a card payment from the charge given: the account it goes to, the voucher and the
	 * amount.
	 */
	private void addCardPayment(ActionEvent evt) {
		ChargeDialog dialog = new ChargeDialog(this, true);
		if (dialog.getCharge() == null)
			return;
		facturacion.ent.Charge charge = dialog.getCharge();
		facturacion.ent.LineaDetalle pp = new facturacion.ent.LineaDetalle();
		pp.setCardCharge(charge);
		payments.add(pp);
		refreshTable();
		refreshButtons();
	}

	/**
	 * Unlike the amount prompts, the transfer picker is seeded with the document total every time,
	 * even when other payments already exist.
	 */
	private void addTransferPayment(ActionEvent evt) {
		ChargeDialog dialog = new ChargeDialog(this, true,
				document2.totals.total);
		if (dialog.getCharge() == null)
			return;
		facturacion.ent.Charge Charge = dialog.getCharge();
		facturacion.ent.LineaDetalle pp = new facturacion.ent.LineaDetalle();
		pp.setTransferCharge(Charge);
		payments.add(pp);
		refreshTable();
		refreshButtons();
	}

	/**
	 * Takes a warehouse from the picker and takes every item out of it. If the allocation model
	 * rejects it, the error is shown and nothing is refreshed.
	 */
	private void addDiscount(ActionEvent evt) {
		WarehouseChooserDialog dialog = new WarehouseChooserDialog(this, true);
		if (dialog.getWarehouse() == null)
			return;
		facturacion.ent.Warehouse warehouse = dialog.getWarehouse();
		try {
			discountRules.selectBodega(warehouse);
		}
		catch (Exception e) {
			UtilI.showError(this, e);
			return;
		}
		refreshLines();
		refreshButtons();
	}

	/**
	 * Stores the chosen cashier, copies its id into the document, and shows its string form in the
	 * field.
	 */
	private void selectVendor(ActionEvent evt) {
		FolioPicker dialog = new FolioPicker(this, true);
		if (dialog.getSelection() == null)
			return;
		cashSession = (facturacion.ent.Cashier) dialog.getSelection();
		document2.cashierId = cashSession.id;
		cashSessionField.setText("" + cashSession);
	}

	private void addLineByQuantity(ActionEvent evt) {
		BigDecimal value = UtilI.askDecimal(this, "Cantidad", "1", 0, false,
				facturacion.ent.TipoDocumento.MAX_QUANTITY_DECIMALS);
		if (value == null) {
			return;
		}
		addItemAmount(null, value);
	}

	/**
	 * Adds the product, or the service picked in the catalog when none is given, with the quantity;
	 * addLine finds its price.
	 */
	private void addItemAmount(facturacion.ent.Product3 product, BigDecimal value) {
		if (product == null) {
			CatalogPicker dialog = new CatalogPicker(this, true);
			if (dialog.getProduct() == null)
				return;
			product = dialog.getProduct();
		}
		addLine(product, value, null);
	}

	/**
	 * Acts only on a double click while `pagePanel` is visible. A rejected edit leaves the table
	 * untouched, while an accepted one redraws it from `discountRules`.
	 */
	private void onLineDoubleClick(MouseEvent evt) {
		if (evt.getClickCount() == 2 && pagePanel.isVisible()) {
			int row = tablaStock.getSelectedRow();
			if (row == -1) {
				return;
			}
			boolean v;
			StockLineEditor dialog = new StockLineEditor(this, true, discountRules,
					row);
			v = dialog.isAccepted();
			if (!v)
				return;
			refreshLines();
			return;
		}
	}

	/**
	 * Builds lines from the product, which may be passed in; a null product opens the picker of
	 * the catalog (its discounts with the first flag, its surcharges with the second) and returns
	 * if it is cancelled.
	 */
	private void addProduct(facturacion.ent.Product3 product, boolean firstOption, boolean secondOption) {
		if (product == null) {
			ProductPickerDialog dialog = new ProductPickerDialog(this, true, firstOption, secondOption);
			if (dialog.getResult() == null) {
				return;
			}
			product = (facturacion.ent.Product3) dialog.getResult();
		}
		facturacion.ent.LineItem line = new facturacion.ent.LineItem();
		line.quantity = new BigDecimal("1");
		line.lineNumber = document2.getLines().size() + 1;
		line.description = product.description;
		line.productId = product.id;
		line.kind = product.type;
		line.unitPrice = product.precio;
		line.tax = new facturacion.ent.LineTax(product.tax);
		Vector lines = document2.expandLine(line, product);
		for (facturacion.ent.LineItem expanded : (Vector<facturacion.ent.LineItem>) lines) {
			document2.addLine(expanded);
		}
		refreshTotals();
		UtilI.scrollToEnd(linesScrollPane);
		refreshButtons();
		// Since && binds tighter than ||, the editor opens when the product has editOnAdd set to
		// 1, or when the single line has price 0 and pack size at most 1. In both cases the editor
		// opens only if expansion gave exactly one line.
		if (lines.size() == 1 && (product.editOnAdd == 1 || ((facturacion.ent.LineItem) lines.get(0)).unitPrice.compareTo(BigDecimal.ZERO) == 0
				&& ((facturacion.ent.LineItem) lines.get(0)).packSize.compareTo(BigDecimal.ONE) <= 0)) {
			itemTable.setRowSelectionInterval(itemTable.getModel().getRowCount() - 1, itemTable.getModel().getRowCount() - 1);
			edit(true);
		}
	}

	/**
	 * Adds a line with no product, only an optional text and a quantity. A null text keeps the
	 * line's default description, and the line is added only if the editor returns a result.
	 */
	private void addTextLine(String text, BigDecimal quantity) {
		facturacion.ent.LineItem line = new facturacion.ent.LineItem();
		line.quantity = quantity;
		if (text != null) {
			line.description = text;
		}
		if (facturacion.ent.TipoDocumento.isExempt(document2.type)) {
			line.tax.makeExempt();
		}
		LineItemDialog lineDialog = new LineItemDialog(this, true, line, document2, mode);
		if (lineDialog.getResult() == null) {
			return;
		}
		facturacion.ent.LineItem edited = (facturacion.ent.LineItem) lineDialog.getResult();
		document2.addLine(edited);
		refreshTotals();
		UtilI.scrollToEnd(linesScrollPane);
		refreshButtons();
	}

	/**
	 * Reloads the client's contact list after the choice, so the default flags used by
	 * refreshContactFields reflect any change made inside the selection dialog.
	 */
	private void chooseContactAction(ActionEvent event) {
		ContactSelectionDialog dialog = new ContactSelectionDialog(this, true, client2.id);
		if (dialog.getResult() == null) {
			return;
		}
		selectedContact = dialog.getResult();
		try {
			client2.contacts = facturacion.app.AppContext.documentService.getContacts(facturacion.app.AppContext.session, client2.id);
		} catch (Exception e1) {
			UtilI.showError(this, e1);
			return;
		}
		refreshContactFields();
	}

	/**
	 * A new client, made in the client window opened for a new one, becomes the document's client.
	 */
	private void clientCodeAction(ActionEvent event) {
		CustomerDialog dialog = new CustomerDialog(this, true, -1, true);
		// No result means no client was made.
		if (dialog.getResult() == null) {
			return;
		}
		// Loading a new client through open resets the form unless lines are kept, and the return
		// value is ignored.
		open(((facturacion.ent.Client) dialog.getResult()).id);
		btnNextStep.requestFocus();
	}

	/**
	 * Reloads the client after the edit dialog closes, with keepLines true, so the document's
	 * lines survive the reload.
	 */
	private void editClientAction(ActionEvent event) {
		new CustomerDialog(this, true, client2.id, false);
		open(client2.id, true);
		refreshButtons();
	}

	/**
	 * Only a double click opens the editor, with removeOnCancel false, so an existing line is
	 * never deleted by cancelling.
	 */
	private void itemTableMouseClicked(MouseEvent event) {
		if (event.getClickCount() != 2) {
			return;
		}
		edit(false);
		if (detailField.isVisible()) {
			detailField.requestFocus();
		}
	}

	/**
	 * Opens the editor that fits the selected line's kind and writes the result back at that
	 * line's index. Kinds 10 and 11 edit the document's texts at the start and end instead of the
	 * line. When removeOnCancel is true, a cancelled editor deletes the line, which is how freshly
	 * added lines are undone.
	 */
	private void edit(boolean removeOnCancel) {
		int selectedRow = itemTable.getSelectedRow();
		if (selectedRow == -1) {
			return;
		}
		facturacion.ent.LineItem line = document2.getDisplayedLine(selectedRow);
		if (line.kind == 10) {
			reutil.TextEditDialog textDialog = new reutil.TextEditDialog(this, true, "Texto Inicial", line.description, mode, false);
			if (textDialog.getText() == null) {
				return;
			}
			document2.paymentTermText = textDialog.getText();
			refreshLinesTable();
			refreshButtons();
			return;
		}
		if (line.kind == 11) {
			reutil.TextEditDialog textDialog = new reutil.TextEditDialog(this, true, "Texto Final", line.description, mode, false);
			if (textDialog.getText() == null) {
				return;
			}
			document2.deliveryDaysText = textDialog.getText();
			refreshLinesTable();
			refreshButtons();
			return;
		}
		// Lines with a negative quantity cannot be edited here.
		if (line.quantity.compareTo(BigDecimal.ZERO) < 0) {
			return;
		}
		// The table row is turned into a line index through the document rather than used
		// directly, because the text rows are shown in the table too.
		int lineIndex = document2.getLineIndex(selectedRow);
		facturacion.ent.LineItem edited;
		if (line.kind == 0 || line.kind == 4) {
			LineItemDialog lineDialog = new LineItemDialog(this, true, line, document2, mode);
			if (lineDialog.getResult() == null) {
				if (removeOnCancel) {
					document2.removeLine(lineIndex);
					refreshTotals();
				}
				return;
			}
			edited = (facturacion.ent.LineItem) lineDialog.getResult();
		} else {
			// Any other line kind goes to the adjustment editor.
			AdjustmentEditor adjustmentEditor = new AdjustmentEditor(this, true, line, 3);
			if (adjustmentEditor.getResult() == null) {
				if (removeOnCancel) {
					document2.removeLine(lineIndex);
					refreshTotals();
				}
				return;
			}
			edited = adjustmentEditor.getResult();
		}
		document2.setLine(edited, lineIndex);
		refreshTotals();
		refreshButtons();
	}

	/**
	 * The first payment is proposed for the full total; later ones open an empty charge dialog,
	 * since part of the total is presumably already covered.
	 */
	private void onAddPaymentLine(ActionEvent evt) {

		ChargeDialog chargeDlg;

		// El primer pago se propone por el total
		if (payments.size() == 0) {
			facturacion.ent.Charge charge = new facturacion.ent.Charge();

			charge.amount = document2.totals.total;

			chargeDlg = new ChargeDialog(this, true, charge, false);
		} else {
			chargeDlg = new ChargeDialog(this, true);
		}

		// Cancel?
		if (chargeDlg.charge() == null) {
			// A null charge means the dialog was cancelled and no payment is added.
			return;
		}

		facturacion.ent.Charge charge = chargeDlg.charge();
		facturacion.ent.LineaDetalle pmnt = new facturacion.ent.LineaDetalle();

		pmnt.setCharge(charge);

		payments.add(pmnt);

		refreshTable();

		refreshButtons();
	}

	/**
	 * The first payment is pre-filled with the document total; later payments open an empty charge
	 * dialog. A cancelled dialog adds nothing.
	 */
	private void addItemFromDialog(java.awt.event.ActionEvent evt) {
		ChargeDialog apwDlg;
		if (payments.size() == 0) {
			facturacion.ent.Charge ce = new facturacion.ent.Charge();
			ce.amount = document2.totals.total;
			apwDlg = new ChargeDialog(this, true, ce, false);
		} else {
			apwDlg = new ChargeDialog(this, true);
		}
		if (apwDlg.getCharge() == null) {
			return;
		}
		facturacion.ent.Charge ce = apwDlg.getCharge();

		// Agregar el pago a la lista
		facturacion.ent.LineaDetalle jv = new facturacion.ent.LineaDetalle();
		jv.setCharge(ce);

		payments.add(jv);
		refreshTable();
		refreshButtons();
	}

	/**
	 * A debit card payment: the first charge is pre-filled with the full document total; later
	 * charges open an empty editor.
	 */
	private void onTarjetaDebito(ActionEvent e)
	{
		ChargeDialog pagoEd;

		if (payments.size() == 0)
		{
			facturacion.ent.Charge cargo0 = new facturacion.ent.Charge();
			cargo0.amount = document2.totals.total;
			pagoEd = new ChargeDialog(this, true, cargo0, false);
		}
		else
		{
			pagoEd = new ChargeDialog(this, true);
		}

		if (pagoEd.getResult() == null) return;
		facturacion.ent.Charge cargo = pagoEd.getResult();
		facturacion.ent.LineaDetalle det = new facturacion.ent.LineaDetalle();
		det.setFrom(cargo);

		payments.add(det);

		refreshTable();
		refreshButtons();
	}

	/**
	 * Replaces all payments with one line for the whole total, truncated by longValue, and clears
	 * balance before calling confirm.
	 */
	private void resetToSingleLine(java.awt.event.ActionEvent evt) {
		payments.clear();
		balance = BigDecimal.ZERO;

		// Rellenar elemento base de pago
		facturacion.ent.LineaDetalle jv = new facturacion.ent.LineaDetalle();
		jv.setAmount(document2.totals.total.longValue());
		payments.add(jv);

		refreshTable();
		refreshButtons();
		confirm();
	}

	private void registerPayment(ActionEvent e)
	{
		// Pending amount is the document total minus what the server says is already paid; for
		// example, total 10000 with 4000 paid leaves 6000, which is offered to the payment dialog.
		BigDecimal pagado = BigDecimal.ZERO;

		try
		{
			pagado = facturacion.app.AppContext.documentService.getPaidAmount(facturacion.app.AppContext.session, document2.number, document2.type);
		}
		catch (Exception ex)
		{
			UtilI.showError(this, ex);
			return;
		}

		BigDecimal total = document2.totals.total;
		BigDecimal pendiente = total.subtract(pagado);
		// A zero or negative pending amount means the document is fully paid, so no payment
		// dialog is opened.
		if (pendiente.compareTo(BigDecimal.ZERO) <= 0)
		{
			UtilI.showMessage(this, "La boleta ya registra pagos");
			return;
		}

		CardPaymentDialog dialogoPagoTarj = new CardPaymentDialog(this, true, pendiente);
		BigDecimal pago = dialogoPagoTarj.getAmount();
		// A null or non-positive amount means the dialog was cancelled, and nothing is stored.
		if (pago == null || pago.compareTo(BigDecimal.ZERO) <= 0)
		{
			return;
		}

		int idPago;
		try
		{
			idPago = facturacion.app.AppContext.salesService.registerPayment(facturacion.app.AppContext.session, document2.number, document2.type, document2.saleType, pago);
		}
		catch (Exception ex)
		{
			UtilI.showError(this, ex);
			return;
		}

		lblPagoGuardado.setText("Pago guardado con ID " + Util.formatNumber((long) idPago));
		changeLabel.setText("Vuelto $ " + Util.formatAmount(dialogoPagoTarj.getChange()));
		// Both flags are set only after the server has returned a payment id.
		busy = true;
		cardMode = true;

		refreshButtons();
		repaint();

		// Focus moves to the next step only when this payment covers the whole pending amount; a
		// partial payment leaves focus where it was.
		if (pago.compareTo(pendiente) >= 0)
		{
			btnNextStep.requestFocus();
		}

		// Printing is offered only when both series flags equal 1, and it happens only if the
		// user confirms; a failed print-data fetch shows the error and skips printing, but the
		// payment stays stored.
		if (config.printerEnabled == 1 && config.printPayments == 1)
		{
			if (UtilI.confirm(this, "Desea imprimir pago?"))
			{
				PaymentPrinter imp = new PaymentPrinter(this, null);

				try
				{
					imp.setData(facturacion.app.AppContext.salesService.getPaymentPrint(facturacion.app.AppContext.session, idPago));
				}
				catch (Exception ex)
				{
					UtilI.showError(this, ex);
					return;
				}

				imp.print();
			}
		}
	}

	/**
	 * PaymentDialog stores the payment itself; the code "CH", like "TC" and "TD" below, only
	 * chooses the payment kind passed to it.
	 */
	private void payByCheck(ActionEvent e)
	{
		PaymentDialog dlg = new PaymentDialog(this, true, document2.number, document2.type, document2.saleType, "CH");
		facturacion.ent.LineaDetalle det = dlg.getResult();
		showPaymentSaved(det);
	}

	/**
	 * Shared by the check and card handlers; a null detail means the dialog was cancelled, so
	 * nothing is shown.
	 */
	private void showPaymentSaved(facturacion.ent.LineaDetalle det)
	{
		if (det == null) return;

		lblPagoGuardado.setText("Pago guardado con ID " + Util.formatNumber((long) det.id));
		// busy is set before the paid amount is re-read, so a failed read still leaves the
		// payment marked as saved.
		busy = true;
		refreshButtons();

		BigDecimal pagado = BigDecimal.ZERO;
		try
		{
			pagado = facturacion.app.AppContext.documentService.getPaidAmount(facturacion.app.AppContext.session, document2.number, document2.type);
		}
		catch (Exception ex)
		{
			UtilI.showError(this, ex);
			return;
		}
		BigDecimal pendiente = document2.totals.total.subtract(pagado);
		// When the total is covered, focus goes to the next step, the same way registerPayment
		// does.
		if (pendiente.compareTo(BigDecimal.ZERO) <= 0)
		{
			btnNextStep.requestFocus();
		}
	}

	/**
	 * Same flow as payByCheck, with payment kind "TC".
	 */
	private void payByCreditCard(ActionEvent e)
	{
		PaymentDialog dlg = new PaymentDialog(this, true, document2.number, document2.type, document2.saleType, "TC");
		facturacion.ent.LineaDetalle det = dlg.getResult();
		showPaymentSaved(det);
	}

	/**
	 * Same flow as payByCheck, with payment kind "TD".
	 */
	private void payByDebitCard(ActionEvent e)
	{
		PaymentDialog dlg = new PaymentDialog(this, true, document2.number, document2.type, document2.saleType, "TD");
		facturacion.ent.LineaDetalle det = dlg.getResult();
		showPaymentSaved(det);
	}

	private void togglePaymentMode(ActionEvent e)
	{
		// Before cancelling mode, switching only swaps the document type between the boleta and
		// the payment receipt and asks the server for the next folio of the new type and branch.
		if (cancelling == false)
		{
			if (document2.type == facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT)
			{
				cardRadio.setSelected(true);
				document2.type = facturacion.ent.TipoDocumento.BOLETA;
				btnPagoSinTarjeta.setText("cambiar a Pago CON TARJETA");
				clientPanel.setDocument(document2);
			}
			else
			{
				noCardRadio.setSelected(true);
				document2.type = facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT;
				btnPagoSinTarjeta.setText("cambiar a Pago SIN TARJETA");
				clientPanel.setDocument(document2);
			}

			updateDocTypeLabel();

			int igual = 0;
			try
			{
				igual = facturacion.app.AppContext.documentService.getNextFolio(facturacion.app.AppContext.session, document2.type, document2.branchId);
			}
			catch (Exception ex)
			{
				UtilI.showError(this, ex);
				return;
			}

			folioField.setText("" + igual);
		}
		else
		{
			// In cancelling mode the folio already exists, so the server swaps it to the other type;
			// the user's answer about voiding the current folio is passed along as anular.
			boolean anular = UtilI.confirm(this, "Desea ANULAR el folio " + document2.number + "?\n\n(responda 's\u00ed' si es que ya imprimi\u00f3)");

			// viejoTipo is the opposite of the current type, so the service gets both the current
			// type and the type being switched to.
			int viejoTipo = document2.type == facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT ? facturacion.ent.TipoDocumento.BOLETA : facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT;
			try
			{
				document2.number = facturacion.app.AppContext.documentService.changeFolioType(facturacion.app.AppContext.session, document2.number, document2.type, viejoTipo, document2.branchId, anular);
			}
			catch (Exception ex)
			{
				UtilI.showError(this, ex);
				return;
			}

			folioField.setText("" + document2.number);

			// The type is flipped only after the server call succeeds; if the call throws, the type,
			// radios and labels stay as they were.
			if (document2.type == facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT)
			{
				cardRadio.setSelected(true);
				document2.type = facturacion.ent.TipoDocumento.BOLETA;
				btnPagoSinTarjeta.setText("cambiar a Pago CON TARJETA");
				clientPanel.setDocument(document2);
			}
			else
			{
				noCardRadio.setSelected(true);
				document2.type = facturacion.ent.TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT;
				btnPagoSinTarjeta.setText("cambiar a Pago SIN TARJETA");
				clientPanel.setDocument(document2);
			}

			updateDocTypeLabel();
		}

		refreshButtons();
	}

	private void onRunWizard(java.awt.event.ActionEvent evt) {
		goWizard();
	}

	private void goWizard() {
		// Each pass calls confirm(); the loop ends when the step does not advance, when payments stop
		// it at step 4, or after handling step 5.
		while (true) {
			// At step 5 the sale is confirmed after printing when the document is confirmed, unless
			// permission 7012 is held and the server's paid total is below the document total.
			if (currentStep == 5) {
				onPrint((ActionEvent) null);
				if (confirmed) {
					// Con el permiso 7012, solo se sigue si el pago cubre el total
					boolean autodate = true;
					if (reutil.Permisos.has(7012)) {
						BigDecimal payTotal = BigDecimal.ZERO;
						try {
							payTotal = facturacion.app.AppContext.documentService.getPaidTotal(facturacion.app.AppContext.session,
									document2.number, document2.type);
						} catch (Exception ex) {
							reutil.UtilI.showException(this, ex);
							return;
						}
						if (payTotal.compareTo(document2.totals.total) < 0) {
							autodate = false;
						}
					}
					if (autodate) {
						onConfirm((ActionEvent) null);
					}
				}
				break;
			}

			int startingStep = currentStep;
			confirm();
			// Without this check, a confirm() that refuses to advance would repeat forever.
			if (startingStep >= currentStep) {
				break;
			}

			// Si es al final del pago, continuar si se pagó todo
			if (currentStep == 4 && !reutil.Permisos.has(142)) {
				BigDecimal payTotal = BigDecimal.ZERO;
				for (int i = 0; i < payments.size(); i++) {
					payTotal = payTotal
							.add(((facturacion.ent.LineaDetalle) payments.get(i)).amount);
				}
				if (payTotal.compareTo(document2.totals.total) < 0) {
					break;
				}
			}
		} // wizard
	}

	private void onPrepareSubmit(ActionEvent evt) {
		prepareAndSubmit();
	}

	/**
	 * Registrar los documentos de origen de la boleta y enviarla.
	 */
	private boolean prepareAndSubmit() {
		// The keys are rebuilt from scratch by priority: a quotation alone, otherwise every loaded
		// sale note, otherwise the work order. Only one kind of source is ever recorded.
		document2.sourceKeys.clear();

		if (cashRegister != null) {
			document2.sourceKeys.add(cashRegister.getKey());
		} else if (history.size() > 0) {
			for (int i = 0; i < history.size(); i++) {
				document2.sourceKeys.add(((facturacion.ent.Documento) history.get(i)).getKey());
			}
		} else if (currentTax != null) {
			document2.sourceKeys.add(currentTax.getKey());
		}

		// Returns emitDocument's result unchanged once the source keys are in place.
		return emitDocument();
	}

	/**
	 * A cancelled chooser leaves the branch unchanged; otherwise the selection's id becomes the
	 * document's office and its name is shown.
	 */
	private void chooseChannel(java.awt.event.ActionEvent evt) {
		BranchChooser cDlg = new BranchChooser(this, true);
		if (cDlg.getSelection() == null) {
			return;
		}
		reutil.Branch selected = (reutil.Branch) cDlg.getSelection();
		document2.officeId = selected.id;
		currencyField.setText(selected.name);
	}

	/**
	 * A cancelled dialog changes nothing; otherwise the channel id is stored, the name is shown
	 * and focus moves to the next-step button.
	 */
	private void chooseReference(java.awt.event.ActionEvent evt) {
		ReferenceDialog rDlg = new ReferenceDialog(this, true);
		if (rDlg.getSelection() == null) {
			return;
		}

		facturacion.ent.Reference t = (facturacion.ent.Reference) rDlg.getSelection();
		document2.salesChannelId = t.id;
		channelField.setText(t.name);
		channelCheck.setSelected(true);
		refreshButtons();
		btnNextStep.requestFocus();
	}

	private void clearReference(java.awt.event.ActionEvent evt) {
		// Channel id 0 is used as "no channel".
		document2.salesChannelId = 0;
		channelField.setText("");
		refreshButtons();
	}

	/**
	 * The WarehouseChooserDialog is modal, so its result is ready when the constructor returns; a null
	 * result means nothing was chosen and the document is left as it was.
	 */
	private void chooseClient(ActionEvent e)
	{
		WarehouseChooserDialog l = new WarehouseChooserDialog(this, true);
		if (l.getResult() == null) return;

		facturacion.ent.Warehouse es = l.getResult();
		document2.warehouseId = es.id;
		clientField.setText(es.name);

		refreshButtons();
	}

	/**
	 * Sets warehouseId to 0 and empties the warehouse field, which undoes chooseClient.
	 */
	private void clearClient(ActionEvent e)
	{
		document2.warehouseId = 0;
		clientField.setText("");

		refreshButtons();
	}

	/**
	 * The account picked gives both the code stored on the document as its accounting concept and
	 * the name shown in the field.
	 */
	private void chooseSeller(ActionEvent e)
	{
		AccountPickerDialog conceptPicker = new AccountPickerDialog(this, true, facturacion.ent.Account.PICKER_TYPE);
		if (conceptPicker.getSelection() == null) return;
		facturacion.ent.Account concept = conceptPicker.getSelection();
		document2.accountCode = concept.code;
		sellerField.setText(concept.name);
	}

	/**
	 * The dispatch goes to one of the client's addresses: the picker offers them, and both the
	 * commune lookup and the choice must succeed before anything changes.
	 */
	private void chooseAccount(ActionEvent e)
	{
		ContactPickerDialog dcd = new ContactPickerDialog(this, true, client2.id);
		reutil.Branch faja = dcd.getResult();
		if (faja == null) return;

		String dirClienteEles;

		// The lookup must succeed before anything changes; if it throws, the radio, the field and
		// document2.dispatch all stay as they were.
		try
		{
			dirClienteEles = facturacion.app.AppContext.documentService.getCommuneName(facturacion.app.AppContext.session, faja.communeId);
		}
		catch (Exception ex)
		{
			UtilI.showError(this, ex);
			return;
		}

		accountRadio.setSelected(true);

		document2.dispatch.address = faja.address;
		document2.dispatch.codigoComuna = faja.communeId;
		document2.dispatch.comuna = dirClienteEles;
		txtDiscountNote.setText(faja.address + ", " + dirClienteEles);

		refreshButtons();
	}

	/**
	 * Dispatches to the client's own address: the dispatch address is cleared and the two address
	 * fields are shown joined by a comma.
	 */
	private void useDefaultAccount(ActionEvent e)
	{
		accountRadio.setSelected(true);

		document2.dispatch.clear();
		txtDiscountNote.setText(accountField.getText() + ", " + accountNameField.getText());

		refreshButtons();
	}

	private void showContextMenu(MouseEvent evt) {
		menuDetalle.show(evt.getComponent(), evt.getX(), evt.getY());
	}

	/**
	 * Mostrar el menu para agregar detalles.
	 */
	private void showLinesMenu(MouseEvent evt) {
		menuAgregarDetalle.show(evt.getComponent(), evt.getX(), evt.getY());
	}

	/**
	 * Cambiar el texto que aparece al inicio de los detalles.
	 */
	private void editHeaderText(ActionEvent evt) {
		String startAt = document2.paymentTermText;
		reutil.TextDialog tDlg = new reutil.TextDialog(this, true, "Texto al inicio de detalles", startAt,
				mode, false);

		// Cancelado?
		if (tDlg.text() == null) {
			// A null text means cancel; an empty string is accepted and clears the text.
			return;
		}

		document2.paymentTermText = tDlg.text();

		refreshLinesTable();

		refreshButtons();
	}

	/**
	 * Cambiar el texto que aparece al final de los detalles.
	 */
	private void editFooterText(ActionEvent evt) {
		String membership = document2.deliveryDaysText;

		// An empty footer is offered as "//". If the user accepts it unchanged, "//" is what gets
		// stored.
		if (membership.length() == 0) {
			membership = "//";
		}

		reutil.TextDialog tDlg = new reutil.TextDialog(this, true, "Texto al final de detalles", membership,
				mode, false);

		// Cancelado?
		if (tDlg.text() == null) {
			return;
		}

		document2.deliveryDaysText = tDlg.text();

		refreshLinesTable();
		// Scrolls to the end because the footer is shown after the last line.
		UtilI.scrollToEnd(linesScrollPane);

		refreshButtons();
	}

	/**
	 * Adds the product returned by firstProduct; the two boolean arguments to addProduct are the
	 * reverse of the ones findLastMatch passes.
	 */
	private void findFirstMatch(ActionEvent e)
	{
		facturacion.ent.Product3 art;
		try
		{
			art = facturacion.app.AppContext.salesService.firstProduct(facturacion.app.AppContext.session, 2);
		}
		catch (Exception ex)
		{
			UtilI.showError(this, ex);
			return;
		}

		addProduct(art, true, false);
	}

	private void findLastMatch(ActionEvent e)
	{
		facturacion.ent.Product3 art;
		try
		{
			art = facturacion.app.AppContext.salesService.lastProduct(facturacion.app.AppContext.session, 2);
		}
		catch (Exception ex)
		{
			UtilI.showError(this, ex);
			return;
		}

		addProduct(art, false, true);
	}

	private void onHelpKey(KeyEvent e)
	{
		// Only F1 opens the concept picker; every other key is ignored.
		if (e.getKeyCode() != KeyEvent.VK_F1) return;

		AccountPickerDialog conceptPicker = new AccountPickerDialog(this, true, facturacion.ent.Account.PICKER_TYPE);
		if (conceptPicker.getSelection() == null) return;
		facturacion.ent.Account concept = conceptPicker.getSelection();
		itemCodeField.setText(concept.code);
		itemCodeField.requestFocus();
	}

	/**
	 * Pedir el numero de cotizacion y cargarla en la boleta.
	 */
	private boolean promptQuotation() {
		String input = UtilI.askText(this, "N\u00famero de Cotizaci\u00f3n");

		// A null input means the user cancelled the prompt, which is not treated as an error.
		if (input == null) {
			return false;
		}

		if (!reutil.NumberValidator.isIntInRange(input, 1, Integer.MAX_VALUE)) {
			UtilI.showError(this, "Ingrese un n\u00famero v\u00e1lido");

			return false;
		}

		// The result is exactly `loadQuotation`'s, so false covers a cancel, a bad number or a
		// rejected quotation.
		if (!loadQuotation(Integer.parseInt(input))) {
			return false;
		}

		return true;
	}

	/**
	 * Cargar cotizacion presentada.
	 */
	private boolean loadQuotation(int nroCot) {
		facturacion.ent.DetailSelection cot;
		facturacion.ent.Seller sd = null;

		// The seller is looked up only for ids above 1; otherwise `sd` stays null and `applySeller`
		// falls back to the office.
		try {
			cot = AppContext.documentService.getQuote(AppContext.session, (long) nroCot,
					facturacion.ent.TipoDocumento.COTIZACION);
			if (cot != null && cot.sellerId > 1) {
				sd = AppContext.PrintConfigDao.findSeller(AppContext.session, cot.sellerId);
			}
		} catch (Exception e) {
			UtilI.showException(this, e);
			return false;
		}

		// No valido?
		if (cot == null) {
			UtilI.showError(this, "La cotizaci\u00f3n N\u00b0" + nroCot + " no existe");

			return false;
		}

		if (cot.annulled == 1) {
			UtilI.showError(this, "La cotizaci\u00f3n N\u00b0" + nroCot + " est\u00e1 anulada");

			return false;
		}

		// Checks run in a fixed order: missing, voided, already invoiced, rejected, not billable, then
		// seller rights. Only "already invoiced" can be overridden by the user; the others stop
		// outright.
		if (cot.status == facturacion.ent.DetailSelection.INVOICED &&
				!UtilI.confirm(this, "La cotizaci\u00f3n " + nroCot + " est\u00e1 marcada como" +
						" ya FACTURADA(o despachada).\n" + "Desea a\u00fan asi continuar?")) {
			return false;
		}

		if (cot.status == facturacion.ent.DetailSelection.REJECTED) {
			UtilI.showError(this, "La cotizaci\u00f3n " + nroCot + " est\u00e1 registrada como RECHAZADA");

			return false;
		}

		if (cot.status == facturacion.ent.DetailSelection.NOT_BILLABLE) {
			UtilI.showError(this, "La cotizaci\u00f3n " + nroCot + " est\u00e1 registrada como NO FACTURABLE");

			return false;
		}

		// Allowed if the user holds permission 100 or 101, or is the quotation's own seller.
		if (!(reutil.Permisos.has(100) ||
				reutil.Permisos.has(101) ||
				cot.sellerId == AppContext.session.userId)) {
			UtilI.showError(this, "La cotizaci\u00f3n " + nroCot + " no lo tiene asignado a " + "usted como vendedor.");

			return false;
		}

		// The form is reset only after every check has passed, so a rejected quotation leaves the
		// current receipt intact.
		initForm();

		if (!open(cot.clientId)) {
			return false;
		}

		// Set after the client loads. `prepareAndSubmit` then records only this quotation's key as the
		// source.
		cashRegister = cot;
		document2.imported = 1;

		applyHeader(cot.toInvoice(), cot.payments());

		applySeller(sd);

		// Asignar los items
		for (facturacion.ent.LineItem item : (Vector<facturacion.ent.LineItem>) (Vector) cot.lines()) {
			// A nonzero agreed price replaces the list price. An agreed price of 950 becomes the price,
			// while 0 keeps the existing price.
			if (item.agreedPrice.compareTo(BigDecimal.ZERO) != 0) {
				item.unitPrice = item.agreedPrice;
			}

			// The whole quoted quantity is invoiced; quotation lines are not offered for selection.
			item.invoiceQuantity = item.quantity;

			document2.addLine(item);
		}

		// Lines are refreshed before totals so the totals reflect the lines just added.
		refreshLinesTable();

		refreshTotals();

		document2.channel = cot.channel;
		document2.salesChannelId = cot.channelCode;

		channelField.setText(document2.channel);
		observationsField.setText("" + cot.observations);

		refreshButtons();

		return true;
	}

	private void onLoadQuotation(ActionEvent evt) {
		promptQuotation();
	}

	/**
	 * The header of the document a receipt is made from: its payment condition and currency, and
	 * the payments it carries, which the payment table then shows.
	 */
	private void applyHeader(Invoice2 header, Vector items) {
		document2.moneda = header.moneda;
		currencyField.setText(Util.currencyName(header.moneda));
		if (header.paymentDays > 0) {
			setDocumentSeries(header.paymentDays);
		}
		payments = items;
		refreshTable();
	}

	/**
	 * Presentar un dialogo para cargar varias notas de venta.
	 */
	private boolean loadDocumentsFromPicker() {
		DocumentPicker pickDialog = new DocumentPicker(this, true, true);

		// An empty selection returns false without touching the form.
		Vector docs = pickDialog.selectedKeys();

		if (docs.size() == 0) {
			return false;
		}

		// Clears the form first, so the chosen notes replace whatever was loaded before.
		initForm();

		for (int i = 0; i < docs.size(); i++) {
			facturacion.ent.DocumentKey docKey = (facturacion.ent.DocumentKey) docs.get(i);
			int originID = -1;

			// The first note passes -1, which skips the client check. Later notes pass the client of the
			// first note in `history`, which `applySaleNote` appends to only on success.
			if (history.size() > 0) {
				originID = ((facturacion.ent.Documento) history.get(0)).clientId;
			}

			// Loading is all or nothing: one failure clears the whole form, including notes already
			// loaded.
			if (!loadSaleNote(docKey.number, docKey.type, true, originID)) {
				// Se limpia el formulario si hubo error.
				initForm();
				refreshButtons();

				return false;
			}
		}

		return true;
	}

	private void onLoadDocuments(ActionEvent evt) {
		loadDocumentsFromPicker();
	}

	/**
	 * Cargar Nota de Venta presentada. Si "originID" no es -1, la nota debe ser del mismo cliente
	 * que las ya cargadas.
	 */
	private boolean loadSaleNote(long docNo, int docType, boolean askLines, int originID) {
		facturacion.ent.SaleNoteResult result;

		try {
			// `originID` is also given to the service, along with the note number and type.
			result = AppContext.documentService.findSaleNote(AppContext.session, docNo, docType, originID);
		} catch (Exception e) {
			UtilI.showException(this, e);
			return false;
		}

		// No valido?
		if (result == null || result.note == null) {
			UtilI.showError(this, "NO EXISTE Nota de Venta N\u00b0" + docNo);

			return false;
		}

		// Anulado?
		if (result.note.voided == 1) {
			UtilI.showError(this, "La Nota de Venta N\u00b0" + docNo + " est\u00e1 ANULADA");

			return false;
		}

		// Later notes are aligned to the first note's tax mode. If the first excludes tax and this one
		// includes it, tax is removed, and in the reverse case tax is added.
		if (originID != -1) {
			if (((facturacion.ent.Documento) history.get(0)).taxIncluded == 0 &&
					result.note.taxIncluded == 1) {
				result.note.removeTax();
			} else {
				if (((facturacion.ent.Documento) history.get(0)).taxIncluded == 1 &&
						result.note.taxIncluded == 0) {
					result.note.addTax();
				}
			}

			// The client check happens after the tax adjustment, so a mismatched note is rejected even
			// though it was already adjusted.
			if (originID != result.note.clientId) {
				UtilI.showError(this, "El Cliente NO ES EL MISMO en todas las indicadas.");

				return false;
			}
		}

		return applySaleNote(result.note, result.lines, askLines);
	}

	/**
	 * Cargar la nota de venta en la misma boleta.
	 */
	private boolean applySaleNote(facturacion.ent.Documento doc,
			Vector lines, boolean askLines) {
		reutil.DateValue date;
		String seriesName;
		String sellerName;

		try {
			// The date compared below is the service's current day, not the local clock.
			date = AppContext.documentService.today(AppContext.session);
		} catch (Exception e) {
			UtilI.showException(this, e);
			return false;
		}

		// La nota de venta no es de hoy
		if (doc.date.compareDays(date) != 0 &&
				reutil.Permisos.has(7004)) {
			UtilI.showError(this, "La Nota de Venta tiene fecha " + doc.date + " (no es de hoy)\n\n" +
					"No tiene permiso para boletear Nota de Venta que no sea de hoy.");

			return false;
		}

		// With `askLines` the user chooses which lines to bring in, and cancelling loads nothing.
		if (askLines) {
			// PEDIR que concepto(s) de detalles va a estar en la boleta.
			DetalleDocumentoSelector dsd = new DetalleDocumentoSelector(this, true,
					"Seleccione los Detalles a Boletear", lines, true);

			// Cancelado?
			if (dsd.selectedItems.size() == 0) {
				return false;
			}

			lines = dsd.selectedItems;
		}

		// A foreign-currency note proposes today's exchange rate, and the user may change it to two
		// decimals. Both the note and the chosen lines are converted, and a null answer cancels the
		// load.
		if (doc.currency != Util.localCurrency) {
			try {
				final BigDecimal tc = AppContext.PrintConfigDao.exchangeRate(AppContext.session,
						new reutil.DateValue(), doc.currency);
				final BigDecimal checkRate = UtilI.askDecimal(this, "Tipo de Cambio para " +
						"N.V. N\u00b0" + doc.number + "? (doc.est\u00e1 en " +
						Util.currencyName(doc.currency) + ")",
						tc, 0L, false, 2);

				if (checkRate == null) {
					return false;
				}

				doc.setExchangeRate(checkRate);
				facturacion.ent.LineItem.applyExchangeRate(lines, checkRate);
			} catch (Exception e) {
				UtilI.showException(this, e);
				return false;
			}
		}

		// Only client ids above 1 load a client; otherwise the client already on the form is kept.
		if (doc.clientId > 1) {
			if (!open(doc.clientId, true)) {
				return false;
			}
		}

		// No form reset runs here, so each note's lines append to those already on the receipt.
		document2.imported = 1;

		applyHeader(doc.toInvoice(), doc.payments());

		// The delivery address is written first. The notes or store text below is then applied only if
		// the field is still empty.
		if (doc.despacho != null && doc.despacho.address.length() > 0) {
			txtDiscountNote.setText(doc.despacho.address + ", " + doc.despacho.comuna);
		}

		// Cargar el vendedor de la nota de venta.
		if (document2.sellerId != doc.sellerId) {
			// The seller changes only when it differs, so loading several notes from the same seller
			// does not repeat the lookups.
			document2.sellerId = doc.sellerId;

			if (document2.sellerId > 1) {
				try {
					sellerName = AppContext.PrintConfigDao.sellerName(AppContext.session,
							document2.sellerId);
					seriesName = AppContext.documentService.getSellerPrefix(AppContext.session,
							document2.sellerId);
				} catch (Exception e) {
					UtilI.showException(this, e);
					return false;
				}

				// If no name is found, the previous printed name stays even though `sellerId` has already
				// changed.
				if (sellerName != null) {
					document2.salesperson = sellerName;
				}

				seriesField.setText(seriesName);
			} else {
				document2.salesperson = "(oficina)";
				seriesField.setText("(oficina)");
			}
		}

		channelField.setText(doc.channel);
		observationsField.setText(doc.observacion);

		// Asignar los items
		for (facturacion.ent.LineItem item : (Vector<facturacion.ent.LineItem>) lines) {
			// Selected lines take a copy of their quantity, while the note's extra lines below are
			// always added with their own quantity assigned directly.
			item.invoiceQuantity = Util.copy(item.quantity);

			document2.addLine(item);
		}

		for (int i = 0; i < doc.extraLines().size(); i++) {
			facturacion.ent.LineItem lineItem = (facturacion.ent.LineItem) doc.extraLines().get(i);

			lineItem.invoiceQuantity = lineItem.quantity;

			document2.addLine(lineItem);
		}

		// Solo si el campo aun esta vacio
		if (!(AppContext.skipManualNotes && doc.isManual()) && txtDiscountNote.getText().length() == 0) {
			if (doc.notes.length() != 0) {
				txtDiscountNote.setText(doc.notes);
			} else if (doc.store.length() != 0) {
				txtDiscountNote.setText("TIENDA " + doc.store);
			}
		}

		// El local del cliente se toma solo de la primera nota de venta cargada.
		if (history.size() == 0) {
			// Client and store data come only from the first note loaded. An inactive store is ignored,
			// and the client is filled without a store.
			clientStore = null;

			try {
				if (doc.branchId > 0) {
					clientStore = AppContext.documentService.findClientBranch(
							AppContext.session, doc.branchId);

					if (clientStore != null && clientStore.inactive == 1) {
						clientStore = null;
					}
				}

				DocumentOpener.fillRecipient(document2.customer, client2, clientStore);
			} catch (Exception e) {
				UtilI.showException(this, e);
				return false;
			}

			refreshContactFields();
		}

		refreshLinesTable();

		refreshTotals();

		// Scrolls to the end so the newly appended lines are visible.
		UtilI.scrollToEnd(linesScrollPane);

		// Added only after everything succeeded, so `history.get(0)` is always the first note loaded
		// successfully.
		history.add(doc);

		// These keys are rebuilt by `prepareAndSubmit` before submission in any case.
		document2.sourceKeys.add(doc.getKey());

		refreshButtons();

		return true;
	}

	/**
	 * Elegir una orden de trabajo y cargarla en la misma boleta.
	 */
	private boolean pickAndLoadDocument() {
		DocumentPickDialog docPicker = new DocumentPickDialog(this, true, facturacion.ent.TipoDocumento.WORK_ORDER);
		facturacion.ent.DocumentKey docKey = docPicker.getDocumento();

		if (docKey == null) {
			// A null key means the picker was cancelled.
			return false;
		}

		if (!loadDispatch(docKey.number, docKey.type, true)) {
			return false;
		}

		return true;
	}

	/**
	 * Cargar la orden presentada en el mismo formulario.
	 */
	private boolean loadDispatch(long docID, int docType, boolean askLines) {
		facturacion.ent.DispatchResult result;

		try {
			result = AppContext.documentService.findDispatch(AppContext.session, docID,
					docType);
			// The seller is looked up only for ids above 1 and is stored on the result.
			if (result != null && result.dispatch != null && result.dispatch.sellerId > 1) {
				result.seller = AppContext.PrintConfigDao.findSeller(AppContext.session, result.dispatch.sellerId);
			}
		} catch (Exception e) {
			UtilI.showException(this, e);
			return false;
		}

		// No valido?
		if (result == null || result.dispatch == null) {
			UtilI.showError(this, "NO EXISTE " + facturacion.ent.TipoDocumento.getName(docType) + " N\u00b0" + docID);

			return false;
		}

		// Anulado?
		if (result.dispatch.voided == 1) {
			UtilI.showError(this, "La " + facturacion.ent.TipoDocumento.getName(docType) + " N\u00b0" + docID + " est\u00e1 ANULADA");

			return false;
		}

		// Advertir
		if (result.dispatch.closed == 0 &&
				!UtilI.confirm(this, "La " + facturacion.ent.TipoDocumento.getName(docType) + " N\u00b0" +
						docID + " NO EST\u00c1 marcada como Cerrada.\n\n" +
						"Desea a\u00fan as\u00ed continuar?")) {
			// An order that is not closed can still be used if the user confirms; voided or missing
			// ones cannot.
			return false;
		}

		for (facturacion.ent.LineItem item : (Vector<facturacion.ent.LineItem>) (Vector) result.lines) {
			// Every line, before any selection, is set to invoice its full quantity.
			item.invoiceQuantity = item.quantity;
		}

		return applyDispatch(result, askLines);
	}

	/**
	 * Cargar la orden en el mismo formulario.
	 */
	private boolean applyDispatch(facturacion.ent.DispatchResult result, boolean askLines) {
		facturacion.ent.Documento order = result.dispatch;
		facturacion.ent.DispatchInfo tDespacho = result.info;
		Vector lines = result.lines;
		String deliveryManName, deliveryMenName;

		// The names are fetched before the form is touched, so a service failure leaves the current
		// receipt intact.
		try {
			deliveryManName = AppContext.documentService.deliveryManName(AppContext.session,
					tDespacho.deliveryManId);
			deliveryMenName = AppContext.documentService.helperNames(AppContext.session,
					tDespacho.helperId);

		} catch (Exception e) {
			UtilI.showException(this, e);
			return false;
		}

		// Line selection happens before the reset, so cancelling keeps the existing form.
		if (askLines) {
			// PEDIR que concepto(s) de detalles va a estar en la boleta.
			DetalleDocumentoSelector dsd = new DetalleDocumentoSelector(this, true,
					"Seleccione los Detalles a Boletear", lines, true);

			// Cancelado?
			if (dsd.selectedItems.size() == 0) {
				return false;
			}

			lines = dsd.selectedItems;
		}

		initForm();

		if (order.clientId > 1) {
			if (!open(order.clientId)) {
				return false;
			}
		} else {
			// An order with no real client loads with -1, and the result is ignored so the load
			// continues either way.
			open(-1);
		}

		currentTax = order;
		document2.dispatchNumber = "" + order.number;
		// Joins the delivery man, helpers and description with spaces; for example "Ana", "Luis" and
		// "Ruta 3" give "Ana Luis Ruta 3".
		document2.dispatchInfo = deliveryManName + " " + deliveryMenName + " " + tDespacho.description;
		document2.imported = 1;

		applyHeader(order.toInvoice(), order.payments());

		applySeller(result.seller);

		channelField.setText(order.channel);
		observationsField.setText(order.observacion);

		// Asignar los items
		for (facturacion.ent.LineItem item : (Vector<facturacion.ent.LineItem>) lines) {
			// A nonzero agreed price replaces the line price, as for quotations.
			if (item.agreedPrice.compareTo(BigDecimal.ZERO) != 0) {
				item.unitPrice = item.agreedPrice;
			}

			document2.addLine(item);
		}

		// Extra lines are always added, whatever the user selected above.
		for (int i = 0; i < order.extraLines().size(); i++) {
			facturacion.ent.LineItem lineItem = (facturacion.ent.LineItem) order.extraLines().get(i);

			document2.addLine(lineItem);

		}

		// Notes take precedence over the reference, and the field is left unchanged if both are empty.
		if (order.notes.length() != 0) {
			txtDiscountNote.setText(order.notes);
		} else if (order.purchaseOrder.length() != 0) {
			txtDiscountNote.setText(order.purchaseOrder);
		}

		refreshLinesTable();

		refreshTotals();

		refreshButtons();

		return true;
	}

	/**
	 * Copies an existing document into the form as a new one. A number of zero or less means the
	 * picker was cancelled, and a missing or annulled document is refused with an error.
	 */
	private void loadDocumentByNumber(java.awt.event.ActionEvent evt) {
		DocumentPickDialog docIdDlg = new DocumentPickDialog(this, true);
		if (docIdDlg.getNumber() <= 0L) {
			return;
		}
		long docId = docIdDlg.getNumber();
		int docType = docIdDlg.getDocumentType();
		facturacion.ent.Invoice2 invoice;
		try {
			invoice = facturacion.app.AppContext.documentService.findDocument(facturacion.app.AppContext.session, (int) docId,
					docType);
		} catch (Exception e) {
			reutil.UtilI.showException(this, e);
			return;
		}
		if (invoice == null) {
			reutil.UtilI.showError((Window) this,
					"NO EXISTE la " + facturacion.ent.TipoDocumento.getName(docType)
							+ " N\u00b0" + docId + "");
			return;
		}
		if (invoice.annulled == 1) {
			reutil.UtilI.showError((Window) this,
					"La " + facturacion.ent.TipoDocumento.getName(docType) + " N\u00b0"
							+ docId + " est\u00e1 ANULADA");
			return;
		}

		initForm();
		// Client id 1 resets to the default client. Any other id is loaded, and if the client name is
		// still empty afterwards the copy stops.
		if (invoice.clientId == 1) {
			resetToDefaults();
		} else {
			open(invoice.clientId);
			if (clientNameField.getText().length() == 0) {
				return;
			}
		}
		prepareDocumentType(invoice.type);
		confirm();

		// Otros datos de la boleta
		applyHeader(invoice, invoice.getPayments());

		// Lines are appended to document2 in the same order as in the source document.
		for (int i = 0; i < invoice.lines.size(); i++) {
			document2.addLine((facturacion.ent.LineItem) invoice.getLines().get(i));
		}
		refreshLinesTable();
		refreshTotals();
		itemCodeField.setText(invoice.comment);
		deliveryRefField.setText(invoice.deliveryDetail);
		observationsField.setText(invoice.observations);
		txtDiscountNote.setText(invoice.discountNote);

		// Nombre de vendedor, concepto contable y centro de costo
		document2.sellerId = invoice.sellerId;
		document2.accountCode = invoice.accountCode;
		document2.costCenterId = invoice.costCenterId;
		String sellerName;
		String accountName;
		String seriesName;
		// All three names are fetched before any field is filled, so one failure leaves the seller,
		// account and cost center fields unchanged.
		try {
			sellerName = facturacion.app.AppContext.documentService.getSellerName(facturacion.app.AppContext.session,
					document2.sellerId);
			accountName = facturacion.app.AppContext.documentService.accountName(facturacion.app.AppContext.session,
					document2.accountCode);
			seriesName = facturacion.app.AppContext.documentService.getCostCenterName(facturacion.app.AppContext.session,
					document2.costCenterId);
		} catch (Exception ex) {
			reutil.UtilI.showException(this, ex);
			return;
		}
		seriesField.setText(sellerName);
		sellerField.setText(accountName);
		addressField.setText(seriesName);

		refreshButtons();
	}

	/**
	 * Reissues an existing document under its own number: the server call (annul or keep) happens
	 * first, and only then is the form reloaded from the old document.
	 */
	private void reissueDocument(java.awt.event.ActionEvent evt) {
		DocumentPickDialog docIdDlg = new DocumentPickDialog(this, true);
		if (docIdDlg.getNumber() <= 0L) {
			return;
		}
		long docId = docIdDlg.getNumber();
		int docType = docIdDlg.getDocumentType();
		facturacion.ent.Invoice2 invoice;
		try {
			invoice = facturacion.app.AppContext.documentService.findDocument(facturacion.app.AppContext.session, (int) docId,
					docType);
		} catch (Exception e) {
			reutil.UtilI.showException(this, e);
			return;
		}
		if (invoice == null) {
			reutil.UtilI.showError((Window) this,
					"NO EXISTE la " + facturacion.ent.TipoDocumento.getName(docType)
							+ " N\u00b0" + docId + "");
			return;
		}
		if (invoice.annulled == 1) {
			reutil.UtilI.showError((Window) this,
					"La " + facturacion.ent.TipoDocumento.getName(docType) + " N\u00b0"
							+ docId + " est\u00e1 ANULADA");
			return;
		}

		// Ver si tiene abonos
		if (invoice.paidAmount.compareTo(BigDecimal.ZERO) != 0) {
			reutil.UtilI
					.showError((Window) this,
							"La " + facturacion.ent.TipoDocumento.getName(docType) + " N\u00b0"
									+ docId
									+ " tiene pagos asociados. No puede rehacerla a menos que se elimine el pago primero.");
			return;
		}

		reutil.ConfirmChoice choice = new reutil.ConfirmChoice(this, true);
		// Choosing neither annul nor keep cancels without any server call.
		if (!choice.isAnnul() && !choice.isKeep()) {
			return;
		}
		try {
			if (choice.isAnnul()) {
				facturacion.app.AppContext.documentService.reissueAndAnnul(facturacion.app.AppContext.session,
						invoice.number, invoice.type, -1);
			} else {
				facturacion.app.AppContext.documentService.reissue(facturacion.app.AppContext.session, invoice.number,
						invoice.type);
			}
		} catch (Exception e) {
			reutil.UtilI.showException(this, e);
			return;
		}

		initForm();
		if (invoice.clientId == 1) {
			resetToDefaults();
		} else {
			open(invoice.clientId);
			if (clientNameField.getText().length() == 0) {
				return;
			}
		}
		prepareDocumentType(invoice.type);
		confirm();

		// Otros datos de la boleta
		document2.originalId = invoice.originalId;
		applyHeader(invoice, invoice.getPayments());
		for (int i = 0; i < invoice.lines.size(); i++) {
			document2.addLine((facturacion.ent.LineItem) invoice.getLines().get(i));
		}
		refreshLinesTable();
		refreshTotals();
		itemCodeField.setText(invoice.comment);

		// Only the first bottle and dispenser records are copied, and zero counts leave their fields
		// untouched.
		if (invoice.bottleRecords.size() > 0) {
			facturacion.ent.RegistroBotellones bottles = (facturacion.ent.RegistroBotellones) invoice.bottleRecords
					.get(0);
			if (bottles.enviados != 0) {
				txtBotEnviados.setText("" + bottles.enviados);
			}
			if (bottles.retiradosBuenos != 0) {
				txtBotRetBuenos.setText("" + bottles.retiradosBuenos);
			}
			if (bottles.retiradosMalos != 0) {
				txtBotRetMalos.setText("" + bottles.retiradosMalos);
			}
		}
		if (invoice.dispenserRecords.size() > 0) {
			facturacion.ent.RegistroDispensadores dispensers = (facturacion.ent.RegistroDispensadores) invoice.dispenserRecords
					.get(0);
			if (dispensers.enviadosArriendoFijo != 0) {
				txtDispFijoEnviados.setText("" + dispensers.enviadosArriendoFijo);
			}
			if (dispensers.enviadosComodato != 0) {
				txtDispComodatoEnviados.setText("" + dispensers.enviadosComodato);
			}
			if (dispensers.enviadosArriendoVariable != 0) {
				txtDispVariableEnviados.setText("" + dispensers.enviadosArriendoVariable);
			}
			if (dispensers.retiradosArriendoFijo != 0) {
				txtDispFijoRetirados.setText("" + dispensers.retiradosArriendoFijo);
			}
			if (dispensers.retiradosComodato != 0) {
				txtDispComodatoRetirados.setText("" + dispensers.retiradosComodato);
			}
			if (dispensers.retiradosArriendoVariable != 0) {
				txtDispVariableRetirados.setText("" + dispensers.retiradosArriendoVariable);
			}
		}
		deliveryRefField.setText(invoice.deliveryDetail);
		observationsField.setText(invoice.observations);
		txtDiscountNote.setText(invoice.discountNote);

		// Vendedor/concepto contable/centro de costo
		document2.sellerId = invoice.sellerId;
		document2.accountCode = invoice.accountCode;
		document2.costCenterId = invoice.costCenterId;
		String sellerName;
		String accountName;
		String seriesName;
		try {
			sellerName = facturacion.app.AppContext.documentService.getSellerName(facturacion.app.AppContext.session,
					document2.sellerId);
			accountName = facturacion.app.AppContext.documentService.accountName(facturacion.app.AppContext.session,
					document2.accountCode);
			seriesName = facturacion.app.AppContext.documentService.getCostCenterName(facturacion.app.AppContext.session,
					document2.costCenterId);
		} catch (Exception ex) {
			reutil.UtilI.showException(this, ex);
			return;
		}
		seriesField.setText(sellerName);
		sellerField.setText(accountName);
		addressField.setText(seriesName);

		// The branch is only copied, and its name fetched, when permission 3 is held.
		if (reutil.Permisos.has(3)) {
			document2.officeId = invoice.officeId;
			String conceptName;
			try {
				conceptName = facturacion.app.AppContext.documentService.getOfficeName(facturacion.app.AppContext.session,
						document2.officeId);
			} catch (Exception e2) {
				reutil.UtilI.showException(this, e2);
				return;
			}
			currencyField.setText(conceptName);
		}

		// The number is set last, so the form carries the reissued document's original number.
		document2.number = invoice.number;
		folioField.setText("" + invoice.number);
		refreshButtons();
		// The annul choice leaves hasCredit unchanged.
		if (choice.isKeep()) {
			hasCredit = true;
		}
	}

	/**
	 * Builds an open dispatch order with the client, note, date, dispatch address and only the
	 * lines of kind 0, and lets the user confirm it. A null result keeps the previously chosen
	 * order.
	 */
	private void selectDispatchOrder(java.awt.event.ActionEvent evt) {
		reutil.UtilI.stopEditing(this);
		facturacion.ent.DispatchOrder od = new facturacion.ent.DispatchOrder();

		od.reference = txtDiscountNote.getText();

		od.clientId = document2.clientId;
		od.date = new reutil.DateValue();
		// Solo las lineas de tipo 0
		for (int i = 0; i < document2.lines.size(); i++) {
			facturacion.ent.LineItem ep = (facturacion.ent.LineItem) document2.lines
					.get(i);
			if (ep.kind == 0) {
				od.addLine(ep);
			}
		}
		od.status = facturacion.ent.DispatchOrder.STATUS_OPEN;
		od.address = document2.dispatch.address;

		SaleSelectDialog mDlg = new SaleSelectDialog(this, true, od);
		if (mDlg.getOrder() == null) {
			return;
		}

		this.document = mDlg.getOrder();

	}

	/**
	 * Reloads the client's credit from the server before showing it; on failure nothing is shown.
	 */
	private void refreshDispatchOrder(java.awt.event.MouseEvent evt) {
		try {
			creditAccount.availableCredit = facturacion.app.AppContext.documentService.getCreditStatus(
					facturacion.app.AppContext.session, document2.clientId);
		} catch (Exception ex) {
			reutil.UtilI.showException(this, ex);
			return;
		}
		updateTotalLabel();
	}

	private void addDetail(ActionEvent e)
	{
		DetailPicker dlg = new DetailPicker(this, true);
		if (dlg.getProduct() == null) return;
		facturacion.ent.Product3 art = dlg.getProduct();
		BigDecimal cantidad = dlg.getQuantity();

		// A non-zero product id is a catalog product, and it is added only when it is not locked;
		// a locked product is dropped with no message.
		if (art.id != 0)
		{
			if (art.locked == 0)
			{
				addLine(art, cantidad, null);
			}
		}
		else
		{
			// Free-text lines (product id 0) need permission 2205; without it the line is refused
			// with a message.
			if (reutil.Permisos.allowed(2205) == false)
			{
				UtilI.showMessage(this, "En el detalle indicado se utiliz\u00f3 \u00edtem libre y usted no tiene permiso para hacer lo mismo.");
				return;
			}

			addTextLine(art.description, cantidad);
		}
	}

	private void addReturnedItem(ActionEvent e)
	{
		ReturnEditor deviluEditor = new ReturnEditor(this, true, document2.type, document2.clientId);
		if (deviluEditor.getResult() == null) return;

		facturacion.ent.LineItem detail = deviluEditor.getResult();

		// An exempt document cannot carry a taxed returned line: the user must confirm, and the
		// tax is then removed from the line before it is added.
		if (facturacion.ent.TipoDocumento.isExempt(document2.type) && !detail.isExempt())
		{
			if (UtilI.confirm(this, "Est\u00e1 emitiendo un documento EXENTO pero el detalle a devolver ten\u00eda IVA.\n\nLo normal ser\u00eda emitir documento con IVA para pagar el IVA de la diferencia.\n\nEst\u00e1 SEGURO de continuar?\n\n(en tal caso se le quitar\u00e1 el iva al detalle devuelto)") == false) return;
			detail.tax.makeExempt();
		}

		document2.discounts.add(detail);

		// recalculate must run before refreshTotals, or the totals shown would not include the
		// returned line.
		document2.recalculate();
		refreshTotals();
		UtilI.scrollToBottom(linesScrollPane);
		refreshButtons();
	}

	/**
	 * addReturnedItem does not read its event, so passing null is enough.
	 */
	private void onAddReturn(ActionEvent e)
	{
		addReturnedItem((ActionEvent)null);
	}

	/**
	 * Issuing with every one of the three issuing permissions shows the boleta data and amounts.
	 */
	private boolean hasFullPermission() {
		return reutil.Permisos.hasPermission(130) && reutil.Permisos.hasPermission(131)
				&& reutil.Permisos.hasPermission(171);
	}

	/**
	 * Starts a boleta: the boleta radio and its type.
	 */
	private void initBoleta() {
		cardRadio.setSelected(true);
		document2.type = TipoDocumento.BOLETA;
		updateDocTypeLabel();
		refreshButtons();
	}

	/**
	 * Starts a factura of the default type the invoice options keep (Ventas > Opciones... > de
	 * Facturas...), the type every document of the window starts with: no boleta radio applies, so
	 * the type and caption are set directly.
	 */
	private void initFactura() {
		clientGroup.clearSelection();
		try {
			TipoDocumento.currentType = facturacion.app.AppContext.documentService.getInvoiceOptions(facturacion.app.AppContext.session).getInt("tipoFacturaPD");
		} catch (Exception e) {
			UtilI.showError(this, e);
		}
		document2.type = TipoDocumento.currentType;
		docTypeLabel.setText(TipoDocumento.getName(document2.type).toUpperCase());
		refreshButtons();
	}

	/**
	 * Prints the document on the panel of its kind: electronic types on the items panel, the
	 * others on the client panel. A printed document counts as printed for isPrintRequired.
	 */
	private void printDocument() {
		boolean printed;
		if (TipoDocumento.isElectronic(document2.type)) {
			itemsPanel.setDocumento(document2);
			printed = itemsPanel.imprimir();
		} else {
			clientPanel.setDocument(document2);
			printed = clientPanel.printDocument();
		}
		if (printed) {
			busy2 = true;
			refreshButtons();
		}
	}

	/**
	 * Selects the radio of a known type code and takes that code as the document type; another
	 * sales type (a factura, a note) clears the radios and shows its own name, as initFactura
	 * does; any other code, such as -1, leaves the type as it is.
	 */
	private void prepareDocumentType(int type) {
		JRadioButton[] radios = { checkRadio, cardRadio, noCardRadio, exemptElecRadio, debitRadio };
		int[] codes = { TipoDocumento.BOLETA_EXENTA, TipoDocumento.BOLETA_MANUAL,
				TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT, TipoDocumento.BOLETA_EXENTA_ELECTRONICA,
				TipoDocumento.BOLETA_ELECTRONICA };
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] == type) {
				radios[i].setSelected(true);
				document2.type = type;
				updateDocTypeLabel();
				return;
			}
		}
		if (TipoDocumento.isSalesDocument(type)) {
			clientGroup.clearSelection();
			document2.type = type;
			docTypeLabel.setText(TipoDocumento.getName(type).toUpperCase());
		}
	}

	/**
	 * Shows the document's header data: folio, number, dates, client, condition and notes.
	 */
	private void refreshDocumentFields() {
		folioField.setText(document2.number == 0 ? "" : "" + document2.number);
		dateField.setText(document2.date == null ? "" : "" + document2.date);
		numberField.setText(document2.dueDate == null ? "" : "" + document2.dueDate);
		clientNameField.setText(document2.rutInfo.rut);
		clientCityField.setText(document2.rutInfo.name);
		observationsField.setText(document2.observations);
		channelField.setText(document2.channel);
		updateDocTypeLabel();
	}

	/**
	 * Rebuilds the item table from the document's displayed lines, one row per line: the text at
	 * the start, the lines, the discounts and the text at the end.
	 */
	private void refreshLinesTable() {
		Table table = new Table();
		table.setColumns(new String[] { "Cantidad", "C\u00f3digo", "\u00cdtem", "Precio Unit.", "Total" });
		table.setNumericColumns(new int[] { 0, 3, 4 });
		Vector lines = document2.getDisplayedLines();
		for (int i = 0; i < lines.size(); i++) {
			facturacion.ent.LineItem line = (facturacion.ent.LineItem) lines.get(i);
			Vector row = new Vector();
			row.add(line.quantity);
			row.add(line.code);
			row.add(line.description);
			row.add(line.unitPrice);
			row.add(line.total);
			table.addRow(row);
		}
		UtilI.loadTable(itemTable, new int[] { 10, 14, 50, 13, 13 }, table);
	}

	/**
	 * Holds the wizard while a background worker waits on its dialog; alCerrarConfirmacion
	 * releases it.
	 */
	private void lockForm() {
		locked = true;
		tabSteps.setEnabled(false);
		btnNextStep.setEnabled(false);
		btnAddItem.setEnabled(false);
	}

	/**
	 * Called by the background workers when their dialog closes: the wizard is usable again, and
	 * shows the payments it holds (the amount received, SaveWorker's).
	 */
	void alCerrarConfirmacion() {
		locked = false;
		tabSteps.setEnabled(true);
		btnAddItem.setEnabled(true);
		refreshTable();
		refreshButtons();
	}

	/**
	 * Step 1 waits while the credit approval window is open.
	 */
	private boolean canAdvanceStep() {
		if (creditDialog != null && creditDialog.isVisible()) {
			UtilI.showWarning((java.awt.Window) this, "Espere la aprobaci\u00f3n de cr\u00e9dito.");
			return false;
		}
		return true;
	}

	/**
	 * Drops the payments entered so far, with the cash given.
	 */
	private void clearPaymentState() {
		payments = new Vector();
		balance = BigDecimal.ZERO;
		refreshTable();
	}

	/**
	 * Shows whether the document's prices include VAT, as the tip of the caption that names the
	 * document's type (a factura with no client keeps its type's name).
	 */
	private void showTaxMode(int taxMode) {
		docTypeLabel.setToolTipText(taxMode == TipoDocumento.CON_IVA ? "Precios con IVA" : "Precios netos");
	}

	/**
	 * Keeps the contact shown as the document's attention.
	 */
	private void onContactChanged() {
		document2.attention = deliveryRefField.getText();
		refreshButtons();
	}

	/**
	 * Loads a sales document (a quote or sale note) into a new receipt: its client, lines and
	 * notes.
	 */
	private boolean loadDocument(Documento doc, Vector lines, boolean askLines) {
		if (doc.clientId > 1 && !open(doc.clientId, true)) {
			return false;
		}
		for (int i = 0; i < lines.size(); i++) {
			document2.addLine((facturacion.ent.LineItem) lines.get(i));
		}
		observationsField.setText(doc.observacion);
		txtDiscountNote.setText(doc.notes);
		return true;
	}

	/**
	 * Opens a saved document for viewing, with its client shown as the client step shows a chosen
	 * one (its address, its credit balance), taken before the document so that the document keeps
	 * its own data; false when the server has none.
	 */
	private boolean loadFromKey(long id, int type, boolean askLines) {
		Invoice2 doc;
		try {
			doc = facturacion.app.AppContext.documentService.findDocument(facturacion.app.AppContext.session, (int) id, type);
		} catch (Exception e) {
			UtilI.showError(this, e);
			return false;
		}
		if (doc == null) {
			UtilI.showError((java.awt.Window) this, "NO EXISTE " + TipoDocumento.getName(type) + " N\u00b0" + id);
			return false;
		}
		if (doc.clientId > 1)
			open(doc.clientId, true);
		document2 = doc;
		confirmed = true;
		payments = doc.getPayments();
		prepareDocumentType(doc.type);
		return true;
	}

	private boolean loadFromKeyIndexed(long id, int type, boolean askLines, int index) {
		return loadFromKey(id, type, askLines);
	}
}
