/*
 * Builds a six-step Swing dialog for issuing a boleta. The steps run through the tabs of tabSteps:
 * client and document mode, document data with line items and totals, extra accounting data, stock
 * movements, payments, and printing. initComponents creates every component, places each one with
 * absolute pixel constraints, and registers this dialog as the single listener for actions, item
 * changes, keys, mouse, mouse motion, window and component events. All later behaviour therefore
 * passes through this dialog's own listener methods, which receive events from many controls and
 * must tell them apart by the event source. Every component field stays null until initComponents
 * has run, so it must run before anything touches them.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Listens to its own controls for seven event kinds: initComponents passes this to
 * addActionListener, addItemListener, addKeyListener, addMouseListener, addMouseMotionListener,
 * addWindowListener and addComponentListener. No separate listener objects are created here, so
 * the reaction to any button, checkbox, table or label lives in this class's matching interface
 * methods, keyed by which component raised the event.
 */
public class PanelResumenVentas extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener {

    /**
     * Public and starts as null, and nothing in initComponents assigns it, so any code that reads
     * it must allow for null until something outside the layout code sets it.
     */
    public DatosBoleta datosBoleta = null;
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

}
