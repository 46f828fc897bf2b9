/*
 * Builds the main window of a desktop client for billing, stock and accounting work as a single
 * Swing frame. The upper strip holds quick-action buttons, the lower area holds session status
 * cells, preference checkboxes and request controls, and the menu bar reaches every document type,
 * report and setting. initComponents first creates every component, then sets its text, lays it
 * out and nests it. It registers this same frame as the action, item, mouse and window listener
 * for nearly all components. The frame's own handler methods therefore receive every click and
 * must identify each source by reference, because many labels repeat.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Implements four listener interfaces and Runnable directly, so one instance is the target of
 * every event wired in initComponents. A class that is not abstract must define each interface
 * method, so actionPerformed, itemStateChanged, the five MouseListener methods, the seven
 * WindowListener methods and run all live in this class. Each of those methods receives events
 * from hundreds of sources and has to compare the event source against these fields. Because the
 * frame is a Runnable, an instance can also be passed to a Thread as its body.
 */
public class Programa extends JFrame implements ActionListener, ItemListener, MouseListener, WindowListener, Runnable {
    /**
     * initComponents never reads or assigns this field, so building the window does not depend on
     * whether it has been set yet.
     */
    private GestorPrograma gestorPrograma;
    /**
     * Two buttons show the text "Atender Solicitud". This one sits in the pending sales-notes row.
     * btnAtenderSolicitud sits in the row of printing, credit and low-price requests. A handler
     * that checks getText cannot tell them apart, so it must compare the source with each field.
     */
    private JButton btnAtenderSolicitudNotas;
    private JButton btnAtenderSolicitud;
    /**
     * Public, unlike most controls here, so code in any other class can reach this button
     * directly. It also receives mouse events from this frame as well as action events, so a
     * single press reaches more than one handler.
     */
    public JButton btnBoleta;
    private JButton btnBoletearCorto;
    private JButton btnStock;
    private JButton btnDatosCliente;
    private JButton btnGuiaCliente;
    private JButton btnDeudaCliente;
    private JButton btnChequesCartera;
    private JButton btnCotizacion;
    private JButton btnGuiaInterna;
    private JButton btnNotaVenta;
    private JButton btnOtTercera;
    /**
     * btnOtPrimera, btnOtSegunda, btnOtTercera and btnOtCuarta are four separate buttons that all
     * show the text "OT". Their toolbar order is set by the add calls in initComponents, not by
     * the order of these declarations, and it reads Primera, Segunda, Tercera, Cuarta. Any handler
     * must identify them by reference.
     */
    private JButton btnOtPrimera;
    private JButton btnOtSegunda;
    private JButton btnOtCuarta;
    /**
     * Public like btnBoleta, and wired the same way, with a mouse listener added before the action
     * listener. Outside classes can reach it directly.
     */
    public JButton btnFactura;
    private JButton btnFacturasCliente;
    private JButton btnFacturasHoy;
    private JButton btnFacturasManana;
    private JButton btnFacturasVencidas;
    private JButton btnFacturasPorCobrar;
    private JButton btnGuiasClienteHoy;
    private ButtonGroup buttonGroup;
    private JButton btnImprimirLibroCompra;
    private JButton btnDetallesCompras;
    private JButton btnDetallesVentas;
    private JButton btnListaPrecios;
    private JButton btnFacturas;
    private JButton btnListarCotizaciones;
    private JButton btnFacturasFactorizadas;
    private JButton btnVerListasRegistradas;
    private JButton btnListarNotasVenta;
    /**
     * btnListarSolicitudesNotas and btnListarSolicitudes both read "Listar Solicitudes". Each sits
     * in a different request row, so they too must be told apart by reference.
     */
    private JButton btnListarSolicitudesNotas;
    private JButton btnListarSolicitudes;
    private JButton btnPagarFactura;
    private JButton btnConsultarPago;
    private JButton btnConsultarProducto;
    private JButton btnHacerListaCheques;
    private JButton btnConsultarSiniestro;
    /**
     * Two controls deal with low stock. btnStockBajo, labelled "Stock bajo", sits in the toolbar
     * among the Consultar buttons. btnVerStockBajo, labelled only "Ver", sits in the preferences
     * row next to chkAvisarStockBajo.
     */
    private JButton btnStockBajo;
    private JButton btnEmitirVe;
    private JButton btnBoletearTicket;
    private JButton btnCajaDiaria;
    private JButton btnListarOtPatente;
    private JButton btnVerStockBajo;
    /**
     * Fires only item events. Its handler therefore runs both for user clicks and for code that
     * calls setSelected on it.
     */
    private JCheckBox chkAchicarImpresion;
    /**
     * Package-private, so any class in facturacion.cliente can read or change it. It is registered
     * for both item and action events. A user click fires both, while a call to setSelected from
     * code fires only the item event, so the two handlers can tell a click from a programmatic
     * change.
     */
    JCheckBox chkSolicitudesImpresion;
    /**
     * Sits in the sales-notes row, next to its own "Atender Solicitud" and "Listar Solicitudes"
     * buttons. It reports changes through item events only.
     */
    private JCheckBox chkNotasVentaPorAprobar;
    /**
     * Public, so other classes can read or set it. Like chkSolicitudesImpresion, it gets both item
     * and action events for a user click, but only an item event when code changes it.
     */
    public JCheckBox chkVentasPreciosBajos;
    /**
     * Public, but registered for item events only. A selection change made by code from outside
     * the frame still reaches itemStateChanged here.
     */
    public JCheckBox chkVentasSinCredito;
    private JCheckBox chkAvisarStockBajo;
    /**
     * Fills the twelfth cell of the status grid rather than sitting in the preferences row. It is
     * the only control in that grid that reacts to input through item events.
     */
    private JCheckBox chkConfirmarBoletasExpress;
    /**
     * chkRollo80 and chkRollo58 are independent JCheckBoxes that report through item events.
     * Nothing in initComponents places them in a ButtonGroup, so both can be selected at the same
     * moment unless a handler clears the other.
     */
    private JCheckBox chkRollo80;
    private JCheckBox chkRollo58;
    /**
     * chkPrecargarClientes and chkPrecargarProductos are package-private, so other classes in the
     * package can read their state. Both report changes to this frame through item events.
     */
    JCheckBox chkPrecargarClientes;
    JCheckBox chkPrecargarProductos;
    /**
     * The title labels use bold 11-point Tahoma and are anchored to the right edge of their cells.
     * The bodegas, impresoras and sucursal titles also accept mouse clicks, because a JLabel fires
     * no action events of its own.
     */
    private JLabel lblUsuarioTitulo;
    private JLabel lblEmpresaTitulo;
    private JLabel lblSucursalTitulo;
    private JLabel lblImpresorasTitulo;
    private JLabel lblPrecargar;
    private JLabel lblAtenderSolicitudes;
    /**
     * Submenus only appear once initComponents adds them to a parent menu. Adding items to a JMenu
     * that is never attached leaves those items unreachable.
     */
    private JMenu menuPredefinirOt;
    private JMenu menuOpcionesEsteticas;
    private JMenu menuOpcionesFichas;
    private JMenu menuOpcionesMas;
    private JMenu menuDefinirEstados;
    private JMenu menuSrf;
    private JMenu menuDefinirAseguramientos;
    private JMenu menuEmailsCobranza;
    private JMenu menuDefinirListasPrecios;
    private JMenu menuRegistrarGuias;
    private JMenu menuMetasVendedores;
    private JMenu menuHojasVida;
    private JMenu menuDefinirBanco;
    private JMenu menuComisiones;
    private JMenu menuMasInformesStock;
    private JMenu menuRegistrarEquipos;
    /**
     * Despite the "menu" prefix, these five fields hold plain JMenuItems and not submenus. They
     * are leaf entries in the Bot,Disp and Web menus, and menuRespuestaItem is the only entry of
     * the Respuestas a Solicitudes submenu.
     */
    private JMenuItem menuListarGuiasBotellones;
    private JMenuItem menuRespuestaItem;
    private JMenuItem menuDefinirFormulasArriendo;
    private JMenuItem menuTotalesArriendoVariable;
    private JMenuItem menuTotalesArriendoFijo;
    /**
     * Each value panel pairs with a title panel such as panelImpresoras, and the two fill adjacent
     * cells of the status grid. The title carries a red-shadowed etched border and the value a
     * plain one, so each pair reads as label and content.
     */
    private JPanel panelValorImpresoras;
    private JPanel panelImpresoras;
    private JPanel panelUsuario;
    private JPanel panelOpcionesBoletas;
    private JPanel panelAtenderSolicitudes;
    private JPanel panelSolicitudesNotas;
    private JPanel panelNotasAprobar;
    private JPanel panelBodegas;
    private JPanel panelPreferencias;
    private JPanel panelValorBodegas;
    private JPanel panelEmpresa;
    private JPanel panelInferior;
    private JPanel panelValorEmpresa;
    private JPanel panelSolicitudes;
    private JPanel panelValorUsuario;
    /**
     * Two separator classes are mixed here. JPopupMenu.Separator is the menu-specific one, and
     * plain JSeparator is the general horizontal rule. JMenu.add(Component) accepts both, and both
     * draw a divider inside the popup.
     */
    private JSeparator separatorOpciones;
    private JSeparator sepBoletasHonorarios;
    private JPopupMenu.Separator sepGuiasOpciones;
    private JPopupMenu.Separator sepCobrosFacturasPagos;
    private JPopupMenu.Separator sepGestionCobranza;
    private JPopupMenu.Separator sepGuiasRevisar;
    private JPopupMenu.Separator sepGuiasRegistrar;
    private JPopupMenu.Separator sepCobrosDeudas;
    private JPopupMenu.Separator sepEntregasRegistrar;
    private JPopupMenu.Separator sepEntregasTotales;
    private JPopupMenu.Separator sepMasInformesStock;
    private JSeparator sepEquiposListar;
    private JSeparator sepImpresionVales;
    private JSeparator sepEquiposRegistrar;
    private JPopupMenu.Separator sepStockHistorial;
    private JPopupMenu.Separator sepMasOpcionesPagoMasivo;
    private JPopupMenu.Separator sepDespachoListar;
    private JPopupMenu.Separator sepAsistenciasTotales;
    private JPopupMenu.Separator sepMasAnulados;
    private JPopupMenu.Separator sepMasOpcionesImportar;
    private JPopupMenu.Separator sepVentasOpciones;
    private JPopupMenu.Separator sepAsistenciasSemanas;
    private JPopupMenu.Separator sepVentasBoletas;
    private JPopupMenu.Separator sepComprasNotasDebito;
    private JPopupMenu.Separator sepVentasFacturas;
    private JPopupMenu.Separator sepVentasNotasVenta;
    private JPopupMenu.Separator sepVentasCompletar;
    private JPopupMenu.Separator sepMasOpcionesIngresoMasivo;
    private JPopupMenu.Separator sepGestionClientesListar;
    private JPopupMenu.Separator sepGestionClientesModos;
    private JPopupMenu.Separator sepGastosOpciones;
    private JPopupMenu.Separator sepNotasVentaDespachos;
    private JPopupMenu.Separator sepNotasVentaDetalles;
    private JPopupMenu.Separator sepFichasOpciones;
    private JSeparator sepPagosDeudas;
    private JPopupMenu.Separator sepFichasProductos;
    private JPopupMenu.Separator sepFichasListar;
    private JPopupMenu.Separator sepFichasVendedores;
    private JPopupMenu.Separator sepFichasEmpleados;
    private JPopupMenu.Separator sepPreciosDefinir;
    private JPopupMenu.Separator sepImpresionComprobantes;
    private JPopupMenu.Separator sepOtVehiculosListar;
    private JPopupMenu.Separator sepCostosCorrecciones;
    private JPopupMenu.Separator sepRecepcionListar;
    private JPopupMenu.Separator sepRecepcionHabitaciones;
    private JSeparator sepComprasFacturasListar;
    private JSeparator sepFactoringChequesListar;
    private JPopupMenu.Separator sepBotellonesArriendo;
    private JPopupMenu.Separator sepInformesVentasNulos;
    private JPopupMenu.Separator sepInformesVentasVendedor;
    private JPopupMenu.Separator sepNotasCreditoListar;
    private JPopupMenu.Separator sepComprasInvoices;
    private JPopupMenu.Separator sepCostosOpciones;
    private JPopupMenu.Separator sepComprasNotasCredito;
    private JPopupMenu.Separator sepComprasGuias;
    private JPopupMenu.Separator sepSiiEnvios;
    private JSeparator sepPagosListar;
    private JPopupMenu.Separator sepComprasHonorarios;
    private JPopupMenu.Separator sepComprasFacturas;
    private JPopupMenu.Separator sepComprasOrdenes;
    private JPopupMenu.Separator sepSiiRespaldos;
    private JPopupMenu.Separator sepSiiImportar;
    private JPopupMenu.Separator sepMasCaja;
    private JPopupMenu.Separator sepSiiListarClientes;
    /**
     * Package-private, so other classes in the package can reach this OTs menu. For example, they
     * can hide or rename it among the several menus that share the text "OTs".
     */
    JMenu menuOtAreas;

    // Builds the main window: status panels, toolbar buttons, popups and the full menu bar.
    private void initComponents() {
        // Every component is created in this one block before any of them is configured. The
        // wiring below can then add any child to any parent in any order without ever meeting a
        // null field. A container attached before its own children still shows them, because
        // layout happens when the frame is displayed.
        buttonGroup = new ButtonGroup();
        // The two popup menus are never added to a container in this method. A JPopupMenu only
        // appears when some code calls show with an invoker component and a position.
        popupDocumentosOrigen = new JPopupMenu();
        itemPopupCotizacion = new JMenuItem();
        itemPopupNotaVenta = new JMenuItem();
        itemPopupOrdenTrabajo = new JMenuItem();
        // Holds a second set of three items with the same texts as popupDocumentosOrigen. Because
        // the items are distinct objects, the action handler can tell which popup a choice came
        // from by comparing the source.
        popupDocumentosOrigenSecundario = new JPopupMenu();
        itemPopupSecundarioCotizacion = new JMenuItem();
        itemPopupSecundarioNotaVenta = new JMenuItem();
        itemPopupSecundarioOrdenTrabajo = new JMenuItem();
        // Root panel of the window, placed in the Center of the content pane. Its North holds the
        // button strips and its South holds the status and options area. Its own Center receives
        // no child, so the blue background fills whatever height is left over.
        panelPrincipal = new JPanel();
        // Stacks the options area in its North above the status grid in its South. Both get their
        // preferred heights, so this panel is exactly as tall as the two together.
        panelInferior = new JPanel();
        // Status grid of title and value cells. Each title is followed by its value, so the cells
        // read in pairs across the rows.
        panelEstado = new JPanel();
        panelUsuario = new JPanel();
        lblUsuarioTitulo = new JLabel();
        panelValorUsuario = new JPanel();
        lblUsuario = new JLabel();
        panelBodegas = new JPanel();
        lblBodegasTitulo = new JLabel();
        panelValorBodegas = new JPanel();
        lblBodegas = new JLabel();
        panelEmpresa = new JPanel();
        lblEmpresaTitulo = new JLabel();
        panelValorEmpresa = new JPanel();
        lblEmpresa = new JLabel();
        panelImpresoras = new JPanel();
        lblImpresorasTitulo = new JLabel();
        panelValorImpresoras = new JPanel();
        lblImpresoras = new JLabel();
        panelSucursal = new JPanel();
        lblSucursalTitulo = new JLabel();
        panelValorSucursal = new JPanel();
        lblSucursal = new JLabel();
        // Holds no child. It exists only to fill its grid cell, so the confirm-boletas checkbox
        // lands in the last cell.
        panelEstadoVacio = new JPanel();
        // Wraps chkConfirmarBoletasExpress in a BorderLayout Center. The checkbox then takes the
        // whole grid cell and gets the same etched border as its neighbours.
        panelConfirmarBoletas = new JPanel();
        chkConfirmarBoletasExpress = new JCheckBox();
        // Parent of the request rows in its North and the preferences row in its PAGE_END.
        // panelInferior then places this whole block above the status grid.
        panelOpciones = new JPanel();
        panelPreferencias = new JPanel();
        panelPrecargar = new JPanel();
        lblPrecargar = new JLabel();
        chkPrecargarProductos = new JCheckBox();
        chkPrecargarClientes = new JCheckBox();
        panelOpcionesBoletas = new JPanel();
        chkAvisarStockBajo = new JCheckBox();
        btnVerStockBajo = new JButton();
        chkAchicarImpresion = new JCheckBox();
        lblImpresionBoletasTickets = new JLabel();
        chkRollo80 = new JCheckBox();
        chkRollo58 = new JCheckBox();
        // Groups the two request rows. The sales-notes row goes in its North and the
        // printing/credit/low-price row in its South, so the notes row appears above the other.
        panelSolicitudes = new JPanel();
        panelAtenderSolicitudes = new JPanel();
        lblAtenderSolicitudes = new JLabel();
        chkSolicitudesImpresion = new JCheckBox();
        chkVentasSinCredito = new JCheckBox();
        chkVentasPreciosBajos = new JCheckBox();
        btnAtenderSolicitud = new JButton();
        btnListarSolicitudes = new JButton();
        panelSolicitudesNotas = new JPanel();
        panelNotasAprobar = new JPanel();
        lblAtenderSolicitudesNotas = new JLabel();
        chkNotasVentaPorAprobar = new JCheckBox();
        btnAtenderSolicitudNotas = new JButton();
        btnListarSolicitudesNotas = new JButton();
        // Given a fixed preferred size and a BorderLayout, but no children here. It reacts to
        // clicks through the mouse listener added below.
        panelIndicador = new JPanel();
        // Holds panelBotonesEmitir in its North and panelBotonesVer in its South. This gives three
        // stacked button strips at the top of the window.
        panelBotones = new JPanel();
        panelBotonesEmitir = new JPanel();
        btnPagarFactura = new JButton();
        lblConsultar = new JLabel();
        btnConsultarProducto = new JButton();
        btnConsultarSiniestro = new JButton();
        btnStock = new JButton();
        btnListaPrecios = new JButton();
        btnConsultarPago = new JButton();
        btnCajaDiaria = new JButton();
        btnStockBajo = new JButton();
        lblEmitir = new JLabel();
        btnEmitirVe = new JButton();
        btnGuiaInterna = new JButton();
        btnCotizacion = new JButton();
        btnOtPrimera = new JButton();
        btnOtSegunda = new JButton();
        btnOtTercera = new JButton();
        btnOtCuarta = new JButton();
        btnNotaVenta = new JButton();
        btnGuiaCliente = new JButton();
        btnFactura = new JButton();
        btnBoleta = new JButton();
        // A non-interactive label reading "//". It divides the Emitir buttons from the cheque-list
        // buttons inside the same flow row.
        lblSeparadorBotones = new JLabel();
        btnHacerListaCheques = new JButton();
        btnVerListasRegistradas = new JButton();
        // Holds the Ver row in its North and the extra buttons row in its South. These are the
        // second and third strips of the toolbar area.
        panelBotonesVer = new JPanel();
        panelBotonesListar = new JPanel();
        lblVer = new JLabel();
        btnGuiasClienteHoy = new JButton();
        btnDatosCliente = new JButton();
        btnDeudaCliente = new JButton();
        btnListarCotizaciones = new JButton();
        btnListarNotasVenta = new JButton();
        btnListarOtPatente = new JButton();
        btnFacturasHoy = new JButton();
        btnFacturasManana = new JButton();
        btnFacturasCliente = new JButton();
        btnFacturasVencidas = new JButton();
        btnFacturasPorCobrar = new JButton();
        btnChequesCartera = new JButton();
        btnFacturas = new JButton();
        btnDetallesVentas = new JButton();
        btnDetallesCompras = new JButton();
        // Never given a layout in this method, so it keeps the JPanel default: a centered
        // FlowLayout with 5-pixel gaps. That differs from the explicitly set gaps of the two
        // strips above it.
        panelBotonesExtra = new JPanel();
        btnBoletearTicket = new JButton();
        btnBoletearCorto = new JButton();
        btnFacturasFactorizadas = new JButton();
        btnImprimirLibroCompra = new JButton();
        // The single menu bar. Menus are appended to it in the order of the menuBar.add calls
        // further down, which is also their left-to-right order on screen.
        menuBar = new JMenuBar();
        menuOpciones = new JMenu();
        menuPredefinir = new JMenu();
        itemComunas = new JMenuItem();
        itemCiudades = new JMenuItem();
        itemRegiones = new JMenuItem();
        itemReasignarComunas = new JMenuItem();
        // One of the plain JSeparator instances used inside menus. It draws the same kind of
        // divider as a JPopupMenu.Separator when added to a JMenu.
        sepPredefinirBancos = new JSeparator();
        itemBancos = new JMenuItem();
        itemCanalesVenta = new JMenuItem();
        itemCargos = new JMenuItem();
        itemCentrosCosto = new JMenuItem();
        itemConceptosContables = new JMenuItem();
        itemConceptosRecargos = new JMenuItem();
        itemCondicionesPago = new JMenuItem();
        itemCuentasContables = new JMenuItem();
        itemDatosEmpresa = new JMenuItem();
        itemDatosOtrasEmpresas = new JMenuItem();
        itemFeriados = new JMenuItem();
        itemGerencias = new JMenuItem();
        itemGruposClientes = new JMenuItem();
        itemMarcas = new JMenuItem();
        itemModelos = new JMenuItem();
        itemMotivosCompra = new JMenuItem();
        itemPaises = new JMenuItem();
        itemPlantillasDescripciones = new JMenuItem();
        itemPeriodosContables = new JMenuItem();
        itemSectoresDespacho = new JMenuItem();
        itemSectoresDespachoComunas = new JMenuItem();
        itemTerminosPago = new JMenuItem();
        itemTiposClientes = new JMenuItem();
        itemTiposLugaresEntrega = new JMenuItem();
        itemUnidadesMedida = new JMenuItem();
        sepPredefinirValores = new JPopupMenu.Separator();
        itemValoresUf = new JMenuItem();
        itemValoresDolar = new JMenuItem();
        itemValoresEuro = new JMenuItem();
        menuImpuestos = new JMenu();
        itemIvaHonorarios = new JMenuItem();
        itemImpuestosAdicionales = new JMenuItem();
        itemRetencionesIva = new JMenuItem();
        sepImpuestosUtm = new JPopupMenu.Separator();
        itemValoresUtm = new JMenuItem();
        itemFormulaImpuestosEspecificos = new JMenuItem();
        menuConfigurarImpresion = new JMenu();
        itemImprCartas = new JMenuItem();
        itemImprCheques = new JMenuItem();
        itemImprComprobantesEgreso = new JMenuItem();
        itemImprCotizaciones = new JMenuItem();
        itemImprCotizacionesParcial = new JMenuItem();
        itemImprNotasVenta = new JMenuItem();
        itemImprOrdenesCompra = new JMenuItem();
        itemImprOrdenesCompraParcial = new JMenuItem();
        itemImprOrdenesDespacho = new JMenuItem();
        itemImprOrdenesProduccion = new JMenuItem();
        itemImprOfertasTecnicas = new JMenuItem();
        itemImprOrdenesTrabajoPrimera = new JMenuItem();
        itemImprOrdenesTrabajoSegunda = new JMenuItem();
        itemImprOrdenesTrabajoTercera = new JMenuItem();
        itemImprOrdenesTrabajoCuarta = new JMenuItem();
        itemImprSolicitudesCotizacion = new JMenuItem();
        sepImpresionFacturas = new JSeparator();
        itemImprFacturas = new JMenuItem();
        itemImprFacturasExentas = new JMenuItem();
        itemImprFacturasElectronicas = new JMenuItem();
        itemImprGuias = new JMenuItem();
        itemImprNotasCredito = new JMenuItem();
        itemImprNotasDebito = new JMenuItem();
        itemImprBoletas = new JMenuItem();
        itemImprBoletasExentas = new JMenuItem();
        itemImprBoletasElectronicasHoja = new JMenuItem();
        itemImprBoletasElectronicas80 = new JMenuItem();
        itemImprBoletasElectronicas58 = new JMenuItem();
        itemImprDetalleBoletasTarjetas = new JMenuItem();
        itemImprFacturasEspeciales = new JMenuItem();
        itemImprBoletasEspeciales = new JMenuItem();
        sepImpresionComprobantes = new JPopupMenu.Separator();
        itemImprComprobantesGasto = new JMenuItem();
        itemImprComprobantesPagoEmitido = new JMenuItem();
        itemImprComprobantesPagoRecibido = new JMenuItem();
        sepImpresionVales = new JSeparator();
        itemImprValesAjuste = new JMenuItem();
        itemImprValesConsumo = new JMenuItem();
        itemImprValesDevolucion = new JMenuItem();
        itemImprValesEntrada = new JMenuItem();
        itemImprValesSalida = new JMenuItem();
        itemImprValesTraspaso = new JMenuItem();
        itemImprValesInventario = new JMenuItem();
        sepImpresionLibros = new JSeparator();
        itemImprLibroVenta = new JMenuItem();
        itemImprLibroCompra = new JMenuItem();
        sepImpresionImpresoras = new JSeparator();
        itemImpresorasDocumentos = new JMenuItem();
        itemPerfilesImpresion = new JMenuItem();
        itemCodigosMatrizPuntos = new JMenuItem();
        sepImpresionCodigosBarra = new JSeparator();
        itemImprCodigosBarra = new JMenuItem();
        sepImpresionSoporte = new JSeparator();
        itemArchivoDatosImpresoras = new JMenuItem();
        sepImpresionOtros = new JPopupMenu.Separator();
        itemImprOtros = new JMenuItem();
        menuPermisos = new JMenu();
        itemUsuariosPermisos = new JMenuItem();
        itemEstacionesTrabajo = new JMenuItem();
        itemAccesoListasPrecios = new JMenuItem();
        itemAccesoStock = new JMenuItem();
        sepPermisosOpciones = new JSeparator();
        itemOpcionesPermisos = new JMenuItem();
        itemFoliosSucursal = new JMenuItem();
        itemRecargarPdfs = new JMenuItem();
        sepOpcionesPerfil = new JSeparator();
        itemModificarPerfilImpresion = new JMenuItem();
        itemModificarContrasena = new JMenuItem();
        separatorOpciones = new JSeparator();
        menuOpcionesEsteticas = new JMenu();
        itemDefinirLogos = new JMenuItem();
        itemCopiarLogos = new JMenuItem();
        sepEsteticasOtras = new JPopupMenu.Separator();
        itemOtrasOpcionesEsteticas = new JMenuItem();
        sepEsteticasUnirLogos = new JPopupMenu.Separator();
        itemUnirLogos = new JMenuItem();
        itemOpcionesUsuario = new JMenuItem();
        menuMasOpciones = new JMenu();
        menuNotificacionesEmail = new JMenu();
        itemCuentaEmailRemitente = new JMenuItem();
        itemEmailsStock = new JMenuItem();
        itemEmailsVentasEspeciales = new JMenuItem();
        sepMasOpcionesRespaldo = new JPopupMenu.Separator();
        itemBajarRespaldo = new JMenuItem();
        sepMasOpcionesPais = new JPopupMenu.Separator();
        itemPaisLocalizacion = new JMenuItem();
        sepMasOpcionesImportar = new JPopupMenu.Separator();
        itemImportarProductos = new JMenuItem();
        itemImportarClientes = new JMenuItem();
        itemImportarProveedores = new JMenuItem();
        sepMasOpcionesImagenes = new JPopupMenu.Separator();
        itemImportarImagenes = new JMenuItem();
        sepMasOpcionesFundir = new JPopupMenu.Separator();
        itemFundirProductos = new JMenuItem();
        itemFundirClientes = new JMenuItem();
        itemFundirProveedores = new JMenuItem();
        sepMasOpcionesPagoMasivo = new JPopupMenu.Separator();
        itemPagoMasivoVentas = new JMenuItem();
        itemPagoMasivoCompras = new JMenuItem();
        sepMasOpcionesIngresoMasivo = new JPopupMenu.Separator();
        itemIngresoMasivoVentas = new JMenuItem();
        itemIngresoMasivoCompras = new JMenuItem();
        itemImportarCheques = new JMenuItem();
        sepOpcionesAjedrez = new JSeparator();
        itemAjedrez = new JMenuItem();
        sepOpcionesReconectar = new JSeparator();
        itemReconectar = new JMenuItem();
        itemCambiarUsuario = new JMenuItem();
        sepOpcionesSalir = new JSeparator();
        itemSalir = new JMenuItem();
        menuSii = new JMenu();
        itemCargarCaf = new JMenuItem();
        sepSiiImportar = new JPopupMenu.Separator();
        itemImportarEmailIntercambio = new JMenuItem();
        itemCargarXml = new JMenuItem();
        sepSiiRevisar = new JPopupMenu.Separator();
        itemRevisarDtesRecibidos = new JMenuItem();
        sepSiiCotejar = new JPopupMenu.Separator();
        itemCotejarDtes = new JMenuItem();
        sepSiiEnvios = new JPopupMenu.Separator();
        itemListarEnviosSii = new JMenuItem();
        itemListarEnviosContribuyentes = new JMenuItem();
        itemListarRespuestasContribuyentes = new JMenuItem();
        itemListarRespuestasPropias = new JMenuItem();
        itemListarDtesManuales = new JMenuItem();
        sepSiiCorregir = new JPopupMenu.Separator();
        itemCorregirDtes = new JMenuItem();
        sepSiiLibros = new JPopupMenu.Separator();
        itemLibrosCompraVenta = new JMenuItem();
        itemLibrosGuias = new JMenuItem();
        itemLibrosBoletas = new JMenuItem();
        sepSiiListarClientes = new JPopupMenu.Separator();
        itemListarClientesFe = new JMenuItem();
        itemListarProveedoresFe = new JMenuItem();
        sepSiiBoletas = new JPopupMenu.Separator();
        menuBoletasElectronicas = new JMenu();
        itemConsumoFolios = new JMenuItem();
        sepSiiRespaldos = new JPopupMenu.Separator();
        menuRespaldosXml = new JMenu();
        itemRespaldoDtesEmitidos = new JMenuItem();
        itemRespaldoDtesRecibidos = new JMenuItem();
        itemRespaldoLibrosVentaCompra = new JMenuItem();
        itemRespaldoLibrosGuias = new JMenuItem();
        itemRespaldoAcuses = new JMenuItem();
        sepRespaldosImportados = new JPopupMenu.Separator();
        itemRespaldoImportadosEmitidos = new JMenuItem();
        itemRespaldoImportadosRecibidos = new JMenuItem();
        sepSiiDefinir = new JPopupMenu.Separator();
        menuDefinirSii = new JMenu();
        itemTiposDocumentoReferencias = new JMenuItem();
        sepSiiOpciones = new JPopupMenu.Separator();
        menuOpcionesSii = new JMenu();
        itemCargarFacturadores = new JMenuItem();
        itemOtrasOpcionesSii = new JMenuItem();
        itemSiiExtra = new JMenuItem();
        menuCartas = new JMenu();
        itemEmitirCarta = new JMenuItem();
        itemCartaNula = new JMenuItem();
        itemRevisarCarta = new JMenuItem();
        sepCartasListar = new JSeparator();
        itemListarCartas = new JMenuItem();
        sepCartasOpciones = new JSeparator();
        itemOpcionesCartas = new JMenuItem();
        itemPruebasCartas = new JMenuItem();
        menuFichas = new JMenu();
        itemFichaClientes = new JMenuItem();
        itemFichaMandantes = new JMenuItem();
        itemFichaProveedores = new JMenuItem();
        sepFichasEmpleados = new JPopupMenu.Separator();
        itemFichaEmpleados = new JMenuItem();
        menuAsistencias = new JMenu();
        itemRegistrarAsistencias = new JMenuItem();
        sepAsistenciasTotales = new JPopupMenu.Separator();
        itemTotalHorasEmpleado = new JMenuItem();
        sepAsistenciasSemanas = new JPopupMenu.Separator();
        itemRegistrarSemanas = new JMenuItem();
        itemRegistrarFeriados = new JMenuItem();
        menuHojasVida = new JMenu();
        itemRegistrarObservacion = new JMenuItem();
        itemVerHojaVida = new JMenuItem();
        sepHojasVidaTipos = new JSeparator();
        itemTiposObservacion = new JMenuItem();
        itemFirmasEmpleados = new JMenuItem();
        sepFichasVendedores = new JPopupMenu.Separator();
        itemFichaVendedores = new JMenuItem();
        itemFichaBodegueros = new JMenuItem();
        itemFichaOtrosContactos = new JMenuItem();
        sepFichasListar = new JPopupMenu.Separator();
        itemListarClientes = new JMenuItem();
        itemListarProveedores = new JMenuItem();
        itemListarEmpleados = new JMenuItem();
        itemListarVendedores = new JMenuItem();
        itemListarBodegueros = new JMenuItem();
        itemListarOtrosContactos = new JMenuItem();
        sepFichasProductos = new JPopupMenu.Separator();
        menuFichasProductos = new JMenu();
        itemFichaProductos = new JMenuItem();
        itemFichaServicios = new JMenuItem();
        itemFichaDescuentos = new JMenuItem();
        itemFichaRecargos = new JMenuItem();
        itemClasificacionProductos = new JMenuItem();
        sepFichasWeb = new JPopupMenu.Separator();
        menuPaginaWeb = new JMenu();
        itemCaracteristicasProductos = new JMenuItem();
        itemOrdenCaracteristicas = new JMenuItem();
        itemAsignarCaracteristicas = new JMenuItem();
        sepPaginaWebOpciones = new JPopupMenu.Separator();
        itemOpcionesPaginaWeb = new JMenuItem();
        sepFichasListarProductos = new JPopupMenu.Separator();
        itemListarProductos = new JMenuItem();
        sepFichasVistasProductos = new JPopupMenu.Separator();
        itemListarProductosMateriasPrimas = new JMenuItem();
        itemListarProductosCodigosClientes = new JMenuItem();
        sepFichasOpciones = new JPopupMenu.Separator();
        menuOpcionesFichas = new JMenu();
        itemOpcionesFichaProductos = new JMenuItem();
        itemOpcionesFichaClientes = new JMenuItem();
        menuGuiaRecepcion = new JMenu();
        itemRegistrarGuiaRecepcion = new JMenuItem();
        itemRevisarGuiaRecepcion = new JMenuItem();
        itemGuiaRecepcionNula = new JMenuItem();
        sepRecepcionListar = new JPopupMenu.Separator();
        itemListarGuiasRecepcion = new JMenuItem();
        sepRecepcionHabitaciones = new JPopupMenu.Separator();
        itemRegistrarHabitaciones = new JMenuItem();
        menuStock = new JMenu();
        menuValesEntrada = new JMenu();
        itemRegistrarEntradaStock = new JMenuItem();
        itemRevisarValeEntrada = new JMenuItem();
        sepValesEntradaListar = new JSeparator();
        itemListarValesEntrada = new JMenuItem();
        menuValesSalida = new JMenu();
        itemRegistrarSalidaStock = new JMenuItem();
        itemRevisarValeSalida = new JMenuItem();
        sepValesSalidaListar = new JSeparator();
        itemListarValesSalida = new JMenuItem();
        menuValesAjuste = new JMenu();
        itemRegistrarAjusteStock = new JMenuItem();
        itemRevisarValeAjuste = new JMenuItem();
        sepValesAjusteListar = new JSeparator();
        itemListarValesAjuste = new JMenuItem();
        menuValesTraspaso = new JMenu();
        itemRegistrarTraspaso = new JMenuItem();
        itemRevisarValeTraspaso = new JMenuItem();
        sepValesTraspasoListar = new JSeparator();
        itemListarValesTraspaso = new JMenuItem();
        menuValesInventario = new JMenu();
        itemRegistrarTomaInventario = new JMenuItem();
        itemRevisarValeInventario = new JMenuItem();
        sepValesInventarioListar = new JSeparator();
        itemListarValesInventario = new JMenuItem();
        sepStockConsumo = new JPopupMenu.Separator();
        menuValesConsumo = new JMenu();
        itemEmitirValeConsumo = new JMenuItem();
        itemRevisarValeConsumo = new JMenuItem();
        itemValeConsumoNulo = new JMenuItem();
        sepValesConsumoListar = new JSeparator();
        itemListarValesConsumo = new JMenuItem();
        itemConsultarConsumo = new JMenuItem();
        menuValesDevolucion = new JMenu();
        itemEmitirValeDevolucion = new JMenuItem();
        itemRevisarValeDevolucion = new JMenuItem();
        itemValeDevolucionNulo = new JMenuItem();
        sepValesDevolucionListar = new JSeparator();
        itemListarValesDevolucion = new JMenuItem();
        sepStockCodigosBarra = new JPopupMenu.Separator();
        itemImprimirCodigosBarra = new JMenuItem();
        sepStockConsultar = new JPopupMenu.Separator();
        itemConsultarStock = new JMenuItem();
        itemConsultarStockOtraEmpresa = new JMenuItem();
        itemConsultarStockHistorico = new JMenuItem();
        sepStockHistorial = new JPopupMenu.Separator();
        itemHistorialMovimientosVales = new JMenuItem();
        itemHistorialMovimientosDetalle = new JMenuItem();
        sepStockDespacho = new JPopupMenu.Separator();
        menuOrdenesDespacho = new JMenu();
        itemEmitirOrdenDespacho = new JMenuItem();
        itemOrdenDespachoNula = new JMenuItem();
        itemRevisarOrdenDespacho = new JMenuItem();
        sepDespachoListar = new JPopupMenu.Separator();
        itemListarOrdenesDespacho = new JMenuItem();
        itemUltimasOrdenesDespacho = new JMenuItem();
        sepStockInformes = new JPopupMenu.Separator();
        menuMasInformesStock = new JMenu();
        itemStockPorCategoria = new JMenuItem();
        sepMasInformesStock = new JPopupMenu.Separator();
        itemMovimientoStockProducto = new JMenuItem();
        itemMovimientoStockProductoMes = new JMenuItem();
        sepStockBodegas = new JPopupMenu.Separator();
        itemDefinirBodegas = new JMenuItem();
        sepStockOpciones = new JPopupMenu.Separator();
        itemOpcionesStock = new JMenuItem();
        menuProduccion = new JMenu();
        itemEmitirOrdenProduccion = new JMenuItem();
        itemOrdenProduccionNula = new JMenuItem();
        itemRevisarOrdenProduccion = new JMenuItem();
        sepProduccionListar = new JSeparator();
        itemListarOrdenesProduccion = new JMenuItem();
        itemDetallesProduccion = new JMenuItem();
        menuPrecios = new JMenu();
        itemVerListaPrecios = new JMenuItem();
        itemListaPreciosOtraEmpresa = new JMenuItem();
        itemListaPreciosCliente = new JMenuItem();
        itemPreciosEspeciales = new JMenuItem();
        itemAsignacionesClienteLista = new JMenuItem();
        sepPreciosBajos = new JPopupMenu.Separator();
        itemPreciosMuyBajos = new JMenuItem();
        itemDetallesPreciosModificados = new JMenuItem();
        sepPreciosDefinir = new JPopupMenu.Separator();
        menuDefinirListasPrecios = new JMenu();
        itemListasGlobales = new JMenuItem();
        itemListasParciales = new JMenuItem();
        itemModificarListasPrecios = new JMenuItem();
        sepPreciosCantidad = new JPopupMenu.Separator();
        menuPreciosCantidad = new JMenu();
        itemVerListasCantidad = new JMenuItem();
        sepPreciosCantidadDefinir = new JSeparator();
        itemPonderamientoCantidad = new JMenuItem();
        itemAsignarPonderamientos = new JMenuItem();
        sepPreciosRedondeo = new JPopupMenu.Separator();
        itemFormulaRedondeo = new JMenuItem();
        sepPreciosOpciones = new JPopupMenu.Separator();
        itemOpcionesPrecios = new JMenuItem();
        menuCostos = new JMenu();
        itemListarProductosCostos = new JMenuItem();
        itemListaProveedor = new JMenuItem();
        itemVerListasPreciosCostos = new JMenuItem();
        sepCostosCorrecciones = new JPopupMenu.Separator();
        menuCorreccionesCosto = new JMenu();
        itemRegistrarCorreccionCosto = new JMenuItem();
        itemRevisarCorreccionCosto = new JMenuItem();
        sepCorreccionesListar = new JSeparator();
        itemListarCorreccionesCosto = new JMenuItem();
        sepCostosOpciones = new JPopupMenu.Separator();
        itemOpcionesCostos = new JMenuItem();
        menuBotellones = new JMenu();
        itemStocksPorCliente = new JMenuItem();
        itemStocksPorSucursalCliente = new JMenuItem();
        menuListarGuiasBotellones = new JMenuItem();
        sepBotellonesArriendo = new JPopupMenu.Separator();
        menuTotalesArriendoFijo = new JMenuItem();
        menuTotalesArriendoVariable = new JMenuItem();
        sepBotellonesFormulas = new JPopupMenu.Separator();
        menuDefinirFormulasArriendo = new JMenuItem();
        menuEntregasProgramadas = new JMenu();
        itemRegistrarEntregaProgramada = new JMenuItem();
        sepEntregasRegistrar = new JPopupMenu.Separator();
        itemListarEntregasProgramadas = new JMenuItem();
        itemDetallesEntregasProgramadas = new JMenuItem();
        sepEntregasTotales = new JPopupMenu.Separator();
        itemPedidosPorCliente = new JMenuItem();
        itemPedidosPorProducto = new JMenuItem();
        menuEquipos = new JMenu();
        itemIngresarEquipo = new JMenuItem();
        itemRevisarIngresoEquipo = new JMenuItem();
        itemIngresoEquipoNulo = new JMenuItem();
        sepEquiposMantencion = new JSeparator();
        itemMantencionEquipos = new JMenuItem();
        sepEquiposListar = new JSeparator();
        itemListarIngresosEquipos = new JMenuItem();
        sepEquiposRegistrar = new JSeparator();
        menuRegistrarEquipos = new JMenu();
        itemMarcasEquipos = new JMenuItem();
        itemModelosEquipos = new JMenuItem();
        itemEstadosEquipos = new JMenuItem();
        menuGestionClientes = new JMenu();
        itemRegistrarContactoCliente = new JMenuItem();
        sepGestionClientesListar = new JPopupMenu.Separator();
        itemListarContactosCliente = new JMenuItem();
        sepGestionClientesModos = new JPopupMenu.Separator();
        itemModosGestion = new JMenuItem();
        menuGuiaInterna = new JMenu();
        itemGuiaInterna = new JMenuItem();
        itemGuiaInternaNula = new JMenuItem();
        sepGuiaInternaListar = new JSeparator();
        itemListarGuiasInternas = new JMenuItem();
        menuOtSimple = new JMenu();
        itemOtSimpleEmitir = new JMenuItem();
        itemOtSimpleNula = new JMenuItem();
        itemOtSimpleRevisar = new JMenuItem();
        sepOtSimpleListar = new JSeparator();
        itemOtSimpleListar = new JMenuItem();
        sepOtSimpleOpciones = new JSeparator();
        itemOtSimpleOpciones = new JMenuItem();
        menuOtImprenta = new JMenu();
        itemOtImprentaEmitir = new JMenuItem();
        itemOtImprentaNula = new JMenuItem();
        itemOtImprentaRevisar = new JMenuItem();
        sepOtImprentaListar = new JPopupMenu.Separator();
        itemOtImprentaListar = new JMenuItem();
        sepOtImprentaRegistrar = new JPopupMenu.Separator();
        itemRegistrarPrensas = new JMenuItem();
        itemRegistrarSustratos = new JMenuItem();
        itemRegistrarTiposTroquel = new JMenuItem();
        itemRegistrarCilindros = new JMenuItem();
        sepOtImprentaOpciones = new JPopupMenu.Separator();
        itemOtImprentaOpciones = new JMenuItem();
        menuOtAreas = new JMenu();
        itemOtAreasEmitir = new JMenuItem();
        itemOtAreasNula = new JMenuItem();
        itemOtAreasRevisar = new JMenuItem();
        sepOtAreasListar = new JSeparator();
        itemOtAreasListar = new JMenuItem();
        sepOtAreasPredefinir = new JSeparator();
        menuPredefinirOt = new JMenu();
        itemAreas = new JMenuItem();
        itemHerramientas = new JMenuItem();
        itemRemuneracionesEmpleados = new JMenuItem();
        itemTiposEquipos = new JMenuItem();
        sepOtAreasOpciones = new JSeparator();
        itemOtAreasOpciones = new JMenuItem();
        menuOtPendientes = new JMenu();
        itemOtPendientesEmitir = new JMenuItem();
        itemOtPendientesNula = new JMenuItem();
        itemOtPendientesRevisar = new JMenuItem();
        sepOtPendientesVer = new JSeparator();
        itemOtPendientesVer = new JMenuItem();
        sepOtPendientesListar = new JSeparator();
        itemOtPendientesListar = new JMenuItem();
        sepOtPendientesOpciones = new JSeparator();
        itemOtPendientesOpciones = new JMenuItem();
        menuOtVehiculos = new JMenu();
        itemOtVehiculosEmitir = new JMenuItem();
        itemOtVehiculosNula = new JMenuItem();
        itemOtVehiculosRevisar = new JMenuItem();
        sepOtVehiculosListar = new JPopupMenu.Separator();
        itemOtVehiculosListar = new JMenuItem();
        itemOtVehiculosDetallesVentas = new JMenuItem();
        sepOtVehiculosFicha = new JPopupMenu.Separator();
        itemFichaVehiculos = new JMenuItem();
        sepOtVehiculosListarVehiculos = new JPopupMenu.Separator();
        itemListarVehiculos = new JMenuItem();
        sepOtVehiculosOpciones = new JPopupMenu.Separator();
        itemOtVehiculosOpciones = new JMenuItem();
        menuOtBasica = new JMenu();
        itemOtBasicaEmitir = new JMenuItem();
        itemOtBasicaNula = new JMenuItem();
        itemOtBasicaRevisar = new JMenuItem();
        sepOtBasicaListar = new JSeparator();
        itemOtBasicaListar = new JMenuItem();
        sepOtBasicaOpciones = new JSeparator();
        itemOtBasicaOpciones = new JMenuItem();
        menuBancoCaja = new JMenu();
        itemDepositoEfectivo = new JMenuItem();
        itemDepositoCheques = new JMenuItem();
        itemRegistrarGiro = new JMenuItem();
        sepBancoAbonos = new JSeparator();
        itemRegistrarAbono = new JMenuItem();
        itemRegistrarCargo = new JMenuItem();
        itemTransferenciaInterna = new JMenuItem();
        sepBancoCajaChica = new JSeparator();
        itemCajaACajaChica = new JMenuItem();
        itemCajaChicaACaja = new JMenuItem();
        sepBancoCorregir = new JSeparator();
        itemCorregirSaldo = new JMenuItem();
        sepBancoListar = new JSeparator();
        itemListarDepositos = new JMenuItem();
        itemListarGiros = new JMenuItem();
        sepBancoTotales = new JSeparator();
        itemTotalesCajaBancos = new JMenuItem();
        itemMovimientosCuenta = new JMenuItem();
        sepBancoDefinir = new JSeparator();
        menuDefinirBanco = new JMenu();
        itemCuentasBancarias = new JMenuItem();
        itemTiposAbonos = new JMenuItem();
        itemTiposCargos = new JMenuItem();
        menuGuias = new JMenu();
        itemDespacharCliente = new JMenuItem();
        itemDespacharProveedor = new JMenuItem();
        itemDespacharOtros = new JMenuItem();
        itemGuiaNula = new JMenuItem();
        itemRevisarGuia = new JMenuItem();
        sepGuiasRevisar = new JPopupMenu.Separator();
        itemListarGuias = new JMenuItem();
        itemDetallesGuias = new JMenuItem();
        sepGuiasCantidades = new JPopupMenu.Separator();
        itemCantidadesDespachadas = new JMenuItem();
        itemDespachadoPorCliente = new JMenuItem();
        itemDespachadoPorVehiculo = new JMenuItem();
        itemDespachadoPorChofer = new JMenuItem();
        itemGuiasVersusVentas = new JMenuItem();
        sepGuiasRegistrar = new JPopupMenu.Separator();
        menuRegistrarGuias = new JMenu();
        itemDireccionesDespacho = new JMenuItem();
        itemEmpresasTransporte = new JMenuItem();
        itemVehiculos = new JMenuItem();
        sepGuiasOpciones = new JPopupMenu.Separator();
        itemOpcionesGuias = new JMenuItem();
        menuVentas = new JMenu();
        menuCotizaciones = new JMenu();
        itemEmitirCotizacion = new JMenuItem();
        itemCotizacionNula = new JMenuItem();
        itemRevisarCotizacion = new JMenuItem();
        sepCotizacionesListar = new JSeparator();
        itemListarCotizaciones = new JMenuItem();
        itemDetallesCotizaciones = new JMenuItem();
        sepVentasNotasVenta = new JPopupMenu.Separator();
        menuNotasVenta = new JMenu();
        itemEmitirNotaVenta = new JMenuItem();
        itemNotaVentaNula = new JMenuItem();
        itemRevisarNotaVenta = new JMenuItem();
        sepNotasVentaListar = new JPopupMenu.Separator();
        itemListarNotasVenta = new JMenuItem();
        itemNotasVentaCostos = new JMenuItem();
        sepNotasVentaDetalles = new JPopupMenu.Separator();
        itemDetallesNotasVentaVentas = new JMenuItem();
        sepNotasVentaDespachos = new JPopupMenu.Separator();
        itemNotasVentaDespachos = new JMenuItem();
        itemProductosPendientes = new JMenuItem();
        itemNotasVentaComunasWeb = new JMenuItem();
        sepVentasFacturas = new JPopupMenu.Separator();
        menuFacturas = new JMenu();
        itemFacturar = new JMenuItem();
        itemFacturaNula = new JMenuItem();
        itemRevisarFactura = new JMenuItem();
        sepFacturasListar = new JPopupMenu.Separator();
        itemListarFacturas = new JMenuItem();
        sepFacturasLibro = new JPopupMenu.Separator();
        itemFacturasLibroVentas = new JMenuItem();
        itemFacturasLibroVentasNotas = new JMenuItem();
        sepVentasBoletas = new JPopupMenu.Separator();
        menuBoletas = new JMenu();
        itemEmitirBoleta = new JMenuItem();
        itemEmitirBoletaExpress = new JMenuItem();
        itemBoletaNula = new JMenuItem();
        itemRevisarBoleta = new JMenuItem();
        sepBoletasListar = new JSeparator();
        itemListarBoletas = new JMenuItem();
        itemResumenBoletas = new JMenuItem();
        sepVentasFacturasCompra = new JPopupMenu.Separator();
        menuFacturasCompraVentas = new JMenu();
        itemRegistrarFacturaCompra = new JMenuItem();
        itemFacturarCotizacion = new JMenuItem();
        itemFacturarNotaVenta = new JMenuItem();
        itemRevisarFacturaCompra = new JMenuItem();
        sepFacturasCompraListar = new JSeparator();
        itemFacturasCompraLibro = new JMenuItem();
        itemFacturasCompraLibroNotas = new JMenuItem();
        sepVentasNotasCredito = new JPopupMenu.Separator();
        menuNotasCredito = new JMenu();
        itemEmitirNotaCredito = new JMenuItem();
        itemNotaCreditoNula = new JMenuItem();
        itemRevisarNotaCredito = new JMenuItem();
        sepNotasCreditoListar = new JPopupMenu.Separator();
        itemListarNotasCredito = new JMenuItem();
        sepNotasCreditoSolicitudes = new JPopupMenu.Separator();
        menuSolicitudesNotaCredito = new JMenu();
        itemEmitirSolicitudNotaCredito = new JMenuItem();
        itemSolicitudNotaCreditoNula = new JMenuItem();
        itemRevisarSolicitudNotaCredito = new JMenuItem();
        sepSolicitudesNotaCreditoListar = new JPopupMenu.Separator();
        itemListarSolicitudesNotaCredito = new JMenuItem();
        sepVentasNotasDebito = new JPopupMenu.Separator();
        menuNotasDebito = new JMenu();
        itemEmitirNotaDebito = new JMenuItem();
        itemNotaDebitoNula = new JMenuItem();
        itemRevisarNotaDebito = new JMenuItem();
        sepNotasDebitoListar = new JSeparator();
        itemListarNotasDebito = new JMenuItem();
        sepVentasSrf = new JPopupMenu.Separator();
        menuSrf = new JMenu();
        itemRegistrarSrf = new JMenuItem();
        sepSrfListar = new JPopupMenu.Separator();
        itemListarSrf = new JMenuItem();
        sepVentasMetas = new JPopupMenu.Separator();
        menuMetasVendedores = new JMenu();
        itemDefinirMetas = new JMenuItem();
        itemCumplimientoMetas = new JMenuItem();
        menuComisiones = new JMenu();
        itemListasComisiones = new JMenuItem();
        itemModificarListasComisiones = new JMenuItem();
        sepComisionesReglas = new JPopupMenu.Separator();
        itemReglasComisionDescuento = new JMenuItem();
        itemReglasComisionMargen = new JMenuItem();
        sepVentasCompletar = new JPopupMenu.Separator();
        menuCompletarInformacion = new JMenu();
        itemFacturaElectronicaAnterior = new JMenuItem();
        itemGuiaElectronicaAnterior = new JMenuItem();
        itemNotaCreditoAnterior = new JMenuItem();
        itemNotaDebitoAnterior = new JMenuItem();
        sepVentasInformes = new JPopupMenu.Separator();
        menuInformesVentas = new JMenu();
        itemVentasPorCliente = new JMenuItem();
        itemVentasPorClienteMes = new JMenuItem();
        itemVentasPorTipoCliente = new JMenuItem();
        itemVentasPorTipoClienteMes = new JMenuItem();
        itemRankingClientesCategoria = new JMenuItem();
        itemVentasPorCategoria = new JMenuItem();
        itemVentasPorCategoriaMes = new JMenuItem();
        itemVentasPorItem = new JMenuItem();
        itemVentasPorCanal = new JMenuItem();
        itemVentasPorCondicionPago = new JMenuItem();
        itemVentasPorRegion = new JMenuItem();
        itemVentasPorDiaDocumento = new JMenuItem();
        itemCantidadesVendidasProducto = new JMenuItem();
        itemCantidadesVendidasCliente = new JMenuItem();
        itemDetallesVenta = new JMenuItem();
        sepInformesVentasVendedor = new JPopupMenu.Separator();
        itemTotalesVendedor = new JMenuItem();
        itemTotalesMensualesVendedor = new JMenuItem();
        itemComisionesVendedorPrimeraForma = new JMenuItem();
        itemComisionesVendedorSegundaForma = new JMenuItem();
        itemDocumentosVendedor = new JMenuItem();
        itemDocumentosChofer = new JMenuItem();
        sepInformesVentasNulos = new JPopupMenu.Separator();
        itemDocumentosNulos = new JMenuItem();
        sepVentasDefinir = new JPopupMenu.Separator();
        menuDefinirEstados = new JMenu();
        itemEstadosCotizaciones = new JMenuItem();
        itemEstadosNotasVenta = new JMenuItem();
        sepVentasOpciones = new JPopupMenu.Separator();
        menuOpcionesVentas = new JMenu();
        itemOpcionesCotizaciones = new JMenuItem();
        itemOpcionesNotasVenta = new JMenuItem();
        itemOpcionesFacturas = new JMenuItem();
        itemOpcionesBoletas = new JMenuItem();
        itemAnulacionMasivaFolios = new JMenuItem();
        itemOtrasOpcionesVentas = new JMenuItem();
        menuLiquidacion = new JMenu();
        itemLiquidacionesFacturas = new JMenuItem();
        itemEmitirLiquidacion = new JMenuItem();
        itemLiquidacionNula = new JMenuItem();
        itemRevisarLiquidacion = new JMenuItem();
        sepLiquidacionListar = new JPopupMenu.Separator();
        itemListarLiquidaciones = new JMenuItem();
        itemListarLiquidacionesPagos = new JMenuItem();
        itemDetallesLiquidadosSinEspecificar = new JMenuItem();
        itemDetallesVentasLiquidacion = new JMenuItem();
        itemInformeFacturacionMandante = new JMenuItem();
        itemTotalesMandanteSinFacturacion = new JMenuItem();
        itemTotalesMandanteConFacturacion = new JMenuItem();
        sepLiquidacionRemates = new JPopupMenu.Separator();
        itemDefinirRemates = new JMenuItem();
        sepLiquidacionOpciones = new JPopupMenu.Separator();
        itemOpcionesLiquidacion = new JMenuItem();
        menuCobros = new JMenu();
        itemRegistrarPagosCobros = new JMenuItem();
        itemMontosCredito = new JMenuItem();
        menuFactoringFacturas = new JMenu();
        itemRegistrarFactoringFacturas = new JMenuItem();
        sepFactoringFacturasListar = new JSeparator();
        itemListarFactoringsFacturas = new JMenuItem();
        itemFacturasFactorizadas = new JMenuItem();
        menuFactoringCheques = new JMenu();
        itemRegistrarFactoringCheques = new JMenuItem();
        sepFactoringChequesListar = new JSeparator();
        itemListarFactoringsCheques = new JMenuItem();
        itemChequesFactorizados = new JMenuItem();
        sepCobrosRevisar = new JPopupMenu.Separator();
        itemRevisarPago = new JMenuItem();
        sepCobrosListar = new JPopupMenu.Separator();
        itemListarPagosCobros = new JMenuItem();
        itemListarChequesValesVista = new JMenuItem();
        itemDetallesPagosCobros = new JMenuItem();
        sepCobrosDeudas = new JPopupMenu.Separator();
        itemDeudaCliente = new JMenuItem();
        itemDeudasPorCliente = new JMenuItem();
        itemEstadoFacturaCobros = new JMenuItem();
        itemEstadosCuentasCobros = new JMenuItem();
        itemPromedioAtraso = new JMenuItem();
        itemCobrosMesVenta = new JMenuItem();
        itemCobrosMesVencimiento = new JMenuItem();
        itemPagosPorCategoria = new JMenuItem();
        itemPagosPorProducto = new JMenuItem();
        itemPagosPorVendedor = new JMenuItem();
        sepCobrosGestion = new JPopupMenu.Separator();
        menuGestionCobranza = new JMenu();
        itemListadoCobranza = new JMenuItem();
        itemRegistrarGestionCobranza = new JMenuItem();
        sepGestionCobranza = new JPopupMenu.Separator();
        itemListarGestionesCobranza = new JMenuItem();
        sepCobrosFacturasPagos = new JPopupMenu.Separator();
        itemFacturasInfoPagos = new JMenuItem();
        itemFacturasInfoPagosNotas = new JMenuItem();
        itemBoletasInfoPagos = new JMenuItem();
        itemNotasCreditoInfoPagos = new JMenuItem();
        sepCobrosCobranzaExterna = new JPopupMenu.Separator();
        itemFacturasCobranzaExterna = new JMenuItem();
        sepCobrosEmails = new JPopupMenu.Separator();
        menuEmailsCobranza = new JMenu();
        itemFacturasEnvioEmail = new JMenuItem();
        itemClientesEmailsCobranza = new JMenuItem();
        menuListasCheques = new JMenu();
        itemRegistrarListaCheques = new JMenuItem();
        itemRevisarListaCheques = new JMenuItem();
        sepListasChequesListar = new JPopupMenu.Separator();
        itemListarListasCheques = new JMenuItem();
        sepCobrosDefinir = new JPopupMenu.Separator();
        menuDefinirAseguramientos = new JMenu();
        itemAseguramientosClientes = new JMenuItem();
        sepCobrosOpciones = new JPopupMenu.Separator();
        menuOpcionesCobros = new JMenu();
        itemOpcionesCredito = new JMenuItem();
        itemOpcionesEmailsCobranza = new JMenuItem();
        itemOtrasOpcionesCobros = new JMenuItem();
        menuCompras = new JMenu();
        menuSolicitudesCotizacion = new JMenu();
        itemEmitirSolicitudCotizacion = new JMenuItem();
        itemSolicitudCotizacionNula = new JMenuItem();
        itemRevisarSolicitudCotizacion = new JMenuItem();
        sepSolicitudesCotizacionListar = new JSeparator();
        itemListarSolicitudesCotizacion = new JMenuItem();
        sepComprasOrdenes = new JPopupMenu.Separator();
        menuOrdenesCompra = new JMenu();
        itemEmitirOrdenCompra = new JMenuItem();
        itemOrdenCompraNula = new JMenuItem();
        itemRevisarOrdenCompra = new JMenuItem();
        sepOrdenesCompraListar = new JSeparator();
        itemListarOrdenesCompra = new JMenuItem();
        itemDetallesOrdenesCompra = new JMenuItem();
        itemNotasVentaVersusCompras = new JMenuItem();
        sepComprasInvoices = new JPopupMenu.Separator();
        menuInvoices = new JMenu();
        itemRegistrarInvoice = new JMenuItem();
        itemRevisarInvoice = new JMenuItem();
        sepInvoicesListar = new JPopupMenu.Separator();
        itemListarInvoices = new JMenuItem();
        itemDetallesInvoices = new JMenuItem();
        sepInvoicesPuertos = new JPopupMenu.Separator();
        itemPuertosArribo = new JMenuItem();
        sepComprasDin = new JPopupMenu.Separator();
        menuDeclaracionesIngreso = new JMenu();
        itemRegistrarDin = new JMenuItem();
        sepDinListar = new JPopupMenu.Separator();
        itemListarDin = new JMenuItem();
        sepComprasFacturas = new JPopupMenu.Separator();
        menuFacturasCompras = new JMenu();
        itemRegistrarFacturaProveedor = new JMenuItem();
        itemRevisarFacturaProveedor = new JMenuItem();
        sepComprasFacturasListar = new JSeparator();
        itemFacturasLibroCompras = new JMenuItem();
        itemFacturasLibroComprasNotas = new JMenuItem();
        sepComprasFacturasCompra = new JPopupMenu.Separator();
        menuFacturasCompraCompras = new JMenu();
        itemFacturarCompra = new JMenuItem();
        itemFacturaCompraNula = new JMenuItem();
        itemRevisarFacturaCompraPorNumero = new JMenuItem();
        sepFacturasCompraComprasListar = new JSeparator();
        itemFacturasCompraLibroCompras = new JMenuItem();
        itemFacturasCompraLibroComprasNotas = new JMenuItem();
        sepComprasGuias = new JPopupMenu.Separator();
        menuGuiasDespachoCompras = new JMenu();
        itemRegistrarGuiaProveedor = new JMenuItem();
        itemRevisarGuiaProveedor = new JMenuItem();
        sepGuiasDespachoComprasListar = new JSeparator();
        itemListarGuiasProveedor = new JMenuItem();
        itemDetallesGuiasProveedor = new JMenuItem();
        sepComprasNotasCredito = new JPopupMenu.Separator();
        menuNotasCreditoCompras = new JMenu();
        itemRegistrarNotaCreditoProveedor = new JMenuItem();
        itemRevisarNotaCreditoProveedor = new JMenuItem();
        sepNotasCreditoComprasListar = new JSeparator();
        itemListarNotasCreditoProveedor = new JMenuItem();
        sepComprasNotasDebito = new JPopupMenu.Separator();
        menuNotasDebitoCompras = new JMenu();
        itemRegistrarNotaDebitoProveedor = new JMenuItem();
        itemRevisarNotaDebitoProveedor = new JMenuItem();
        sepNotasDebitoComprasListar = new JSeparator();
        itemListarNotasDebitoProveedor = new JMenuItem();
        sepComprasHonorarios = new JPopupMenu.Separator();
        menuBoletasHonorarios = new JMenu();
        itemRegistrarBoletaHonorarios = new JMenuItem();
        itemRevisarBoletaHonorarios = new JMenuItem();
        sepBoletasHonorarios = new JSeparator();
        itemListarBoletasHonorarios = new JMenuItem();
        sepComprasBoletasTerceros = new JPopupMenu.Separator();
        menuBoletasTerceros = new JMenu();
        itemRegistrarBoletaTerceros = new JMenuItem();
        itemRevisarBoletaTerceros = new JMenuItem();
        sepBoletasTercerosListar = new JSeparator();
        itemListarBoletasTerceros = new JMenuItem();
        sepComprasDescuadrados = new JPopupMenu.Separator();
        itemTotalesDescuadrados = new JMenuItem();
        sepComprasInformes = new JPopupMenu.Separator();
        menuInformesCompras = new JMenu();
        itemComprasPorProveedor = new JMenuItem();
        itemComprasPorCategoria = new JMenuItem();
        itemComprasPorItem = new JMenuItem();
        itemDetallesCompra = new JMenuItem();
        itemComprasPorMotivo = new JMenuItem();
        sepComprasOpciones = new JPopupMenu.Separator();
        menuOpcionesCompras = new JMenu();
        itemOpcionesOrdenesCompra = new JMenuItem();
        itemOpcionesSolicitudesCotizacion = new JMenuItem();
        itemOpcionesGuiasMovimiento = new JMenuItem();
        itemOtrasOpcionesCompras = new JMenuItem();
        menuPagos = new JMenu();
        itemRegistrarPagosProveedor = new JMenuItem();
        menuPagosOc = new JMenu();
        itemPagoSobreOc = new JMenuItem();
        itemTraspasarPagoOcFactura = new JMenuItem();
        itemTraspasarPagoFacturaOc = new JMenuItem();
        sepPagosListar = new JSeparator();
        itemListarPagosEmitidos = new JMenuItem();
        itemListarChequesEmitidos = new JMenuItem();
        itemListarComprobantes = new JMenuItem();
        itemDetallesPagosEmitidos = new JMenuItem();
        sepPagosDeudas = new JSeparator();
        itemDeudaProveedor = new JMenuItem();
        itemEstadoFacturaPagos = new JMenuItem();
        itemEstadosCuentasPagos = new JMenuItem();
        itemPagosMesCompra = new JMenuItem();
        itemPagosMesVencimiento = new JMenuItem();
        sepPagosFacturas = new JSeparator();
        itemFacturasCompraInfoPagos = new JMenuItem();
        itemFacturasCompraInfoPagosNotas = new JMenuItem();
        itemNotasCreditoProveedorInfoPagos = new JMenuItem();
        itemOrdenesCompraInfoPagos = new JMenuItem();
        sepPagosOpciones = new JSeparator();
        itemOpcionesPagos = new JMenuItem();
        menuGastos = new JMenu();
        itemRegistrarGasto = new JMenuItem();
        sepGastosListar = new JPopupMenu.Separator();
        itemListarGastos = new JMenuItem();
        itemGastosPorTipo = new JMenuItem();
        itemGastosPorTipoMes = new JMenuItem();
        itemGastosPorCentroCosto = new JMenuItem();
        itemGastosPorCuentaContable = new JMenuItem();
        sepGastosTipos = new JPopupMenu.Separator();
        itemTiposGastos = new JMenuItem();
        sepGastosOpciones = new JPopupMenu.Separator();
        itemOpcionesGastos = new JMenuItem();
        menuFondos = new JMenu();
        itemSolicitudFondos = new JMenuItem();
        itemRendicionFondos = new JMenuItem();
        itemCuadrarRendiciones = new JMenuItem();
        sepFondosListar = new JSeparator();
        itemListarSolicitudesFondos = new JMenuItem();
        itemListarRendicionesFondos = new JMenuItem();
        sepFondosTotales = new JSeparator();
        itemTotalesSolicitadosEmpleado = new JMenuItem();
        sepFondosFormas = new JSeparator();
        itemFormasEntregaFondos = new JMenuItem();
        menuMas = new JMenu();
        menuEmisionCartas = new JMenu();
        itemImprimirDocumento = new JMenuItem();
        sepEmisionCartasConfiguracion = new JPopupMenu.Separator();
        itemConfiguracionImpresionCartas = new JMenuItem();
        sepMasCaja = new JPopupMenu.Separator();
        itemCerrarReabrirCaja = new JMenuItem();
        itemMontoInicialCaja = new JMenuItem();
        sepMasCajaDiaria = new JPopupMenu.Separator();
        itemVerCajaDiaria = new JMenuItem();
        itemTotalesCentroCosto = new JMenuItem();
        itemTotalesConceptoContable = new JMenuItem();
        itemComprasVentasProducto = new JMenuItem();
        itemComprasVentasCategoria = new JMenuItem();
        itemComprasVentasPeriodo = new JMenuItem();
        itemVentaDiariaSucursal = new JMenuItem();
        sepMasMargenes = new JPopupMenu.Separator();
        itemMargenesProducto = new JMenuItem();
        itemMargenesCategoria = new JMenuItem();
        itemMargenesCliente = new JMenuItem();
        itemMargenesVendedor = new JMenuItem();
        itemMargenesSucursal = new JMenuItem();
        itemMargenesDetallesCompra = new JMenuItem();
        itemMargenesDetallesVenta = new JMenuItem();
        itemTotalesVentasCostosGastos = new JMenuItem();
        itemFacturasBoletasCostos = new JMenuItem();
        itemInformeMinisterio = new JMenuItem();
        sepMasAnulados = new JPopupMenu.Separator();
        itemDocumentosAnulados = new JMenuItem();
        itemPagosRecibidosEliminados = new JMenuItem();
        itemPagosEmitidosEliminados = new JMenuItem();
        itemMensajes = new JMenuItem();
        menuBloqueoFechas = new JMenu();
        itemBloqueoVentas = new JMenuItem();
        itemBloqueoCompras = new JMenuItem();
        sepMasOpciones = new JPopupMenu.Separator();
        menuOpcionesMas = new JMenu();
        itemOpcionesCentrosCosto = new JMenuItem();
        itemOpcionesRentabilidad = new JMenuItem();
        itemOtrasOpcionesMas = new JMenuItem();
        itemImprimirFacturaExportacion = new JMenuItem();
        menuWeb = new JMenu();
        menuSolicitudesCotizacionWeb = new JMenu();
        itemPublicarSolicitudCotizacion = new JMenuItem();
        sepSolicitudesWebListar = new JSeparator();
        itemListarSolicitudesCotizacionWeb = new JMenuItem();
        sepWebRespuestas = new JSeparator();
        menuRespuestasSolicitudes = new JMenu();
        menuRespuestaItem = new JMenuItem();
        sepWebCategorias = new JSeparator();
        itemDefinirCategorias = new JMenuItem();
        menuAyuda = new JMenu();
        itemGuiaUsuario = new JMenuItem();
        sepAyudaAcerca = new JSeparator();
        itemAcercaDe = new JMenuItem();
        // A non-focusable popup does not take keyboard focus from the component that showed it.
        // Focus stays where the user was working while the choice is made.
        popupDocumentosOrigen.setFocusable(false);
        // Every popup item reports to this frame's actionPerformed. The same three texts repeat in
        // the secondary popup, so the source reference, not the text, decides which document and
        // which popup was picked.
        itemPopupCotizacion.setText("Cotizaci\u00f3n...");
        itemPopupCotizacion.addActionListener(this);
        popupDocumentosOrigen.add(itemPopupCotizacion);
        itemPopupNotaVenta.setText("Nota de Venta...");
        itemPopupNotaVenta.addActionListener(this);
        popupDocumentosOrigen.add(itemPopupNotaVenta);
        itemPopupOrdenTrabajo.setText("Orden de Trabajo...");
        itemPopupOrdenTrabajo.addActionListener(this);
        popupDocumentosOrigen.add(itemPopupOrdenTrabajo);
        // Configured exactly like the first popup. It is also non-focusable and holds its own
        // three items wired to this frame.
        popupDocumentosOrigenSecundario.setFocusable(false);
        itemPopupSecundarioCotizacion.setText("Cotizaci\u00f3n...");
        itemPopupSecundarioCotizacion.addActionListener(this);
        popupDocumentosOrigenSecundario.add(itemPopupSecundarioCotizacion);
        itemPopupSecundarioNotaVenta.setText("Nota de Venta...");
        itemPopupSecundarioNotaVenta.addActionListener(this);
        popupDocumentosOrigenSecundario.add(itemPopupSecundarioNotaVenta);
        itemPopupSecundarioOrdenTrabajo.setText("Orden de Trabajo...");
        itemPopupSecundarioOrdenTrabajo.addActionListener(this);
        popupDocumentosOrigenSecundario.add(itemPopupSecundarioOrdenTrabajo);
        // 2 is WindowConstants.DISPOSE_ON_CLOSE. Closing the window disposes the frame instead of
        // exiting the JVM. The window listener still receives windowClosing first and windowClosed
        // after disposal, so any shutdown work must live in those methods.
        setDefaultCloseOperation(2);
        setTitle("Vela-facturaci\u00f3n...");
        // 6 is Frame.MAXIMIZED_HORIZ (2) combined with MAXIMIZED_VERT (4), that is MAXIMIZED_BOTH.
        // On platforms that support it, the frame opens maximized in both directions.
        setExtendedState(6);
        // Registers this frame as its own window listener, so the open, close, activate and
        // iconify callbacks all run in this class.
        addWindowListener(this);
        // The RGB value 0,150,255 is also used for the three button strips. The top of the window
        // and the empty Center area show one continuous blue.
        panelPrincipal.setBackground(new Color(0, 150, 255));
        panelPrincipal.setLayout(new BorderLayout());
        panelInferior.setLayout(new BorderLayout());
        // With 3 rows set, GridLayout works out the column count from the number of children as
        // ceil(n / 3). The 12 panels added below give exactly 4 columns. A 13th child would give
        // ceil(13 / 3) = 5 columns and reflow every cell, so the pairs would no longer line up.
        panelEstado.setLayout(new GridLayout(3, 4));
        // createEtchedBorder(highlight, shadow) with a null highlight takes the highlight from the
        // component's background and draws the shadow line in red. That red line marks the title
        // cells apart from the value cells.
        panelUsuario.setBorder(BorderFactory.createEtchedBorder(null, new Color(255, 0, 0)));
        panelUsuario.setLayout(new BorderLayout());
        // Font style 1 is Font.BOLD. The same bold 11-point Tahoma is used for every status title
        // label.
        lblUsuarioTitulo.setFont(new Font("Tahoma", 1, 11));
        lblUsuarioTitulo.setText("USUARIO : ");
        // The title is anchored East, and its value label below is anchored West in the next cell.
        // Title and value therefore meet at the shared cell border, however wide the cells grow.
        panelUsuario.add(lblUsuarioTitulo, "East");
        // The order of the panelEstado.add calls is the grid's reading order. Moving a call shifts
        // every following cell and breaks the title/value pairing.
        panelEstado.add(panelUsuario);
        panelValorUsuario.setBorder(BorderFactory.createEtchedBorder());
        panelValorUsuario.setLayout(new BorderLayout());
        lblUsuario.setText("cargando...");
        // Anchored West, so a longer value grows rightwards from the cell's left edge. Text wider
        // than the cell is cut off by the label rather than widening the grid.
        panelValorUsuario.add(lblUsuario, "West");
        panelEstado.add(panelValorUsuario);
        panelBodegas.setBorder(BorderFactory.createEtchedBorder(null, new Color(255, 0, 0)));
        panelBodegas.setLayout(new BorderLayout());
        lblBodegasTitulo.setFont(new Font("Tahoma", 1, 11));
        // The text tells users that this cell is clickable. The mouse listener added next is what
        // makes it so, since a JLabel has no action event.
        lblBodegasTitulo.setText("BODEGAS (click para cambiar) : ");
        // Clicks arrive at this frame's mouseClicked, mousePressed and mouseReleased. The handler
        // must compare the source to know whether the bodegas, impresoras or sucursal cell was
        // clicked.
        lblBodegasTitulo.addMouseListener(this);
        panelBodegas.add(lblBodegasTitulo, "East");
        panelEstado.add(panelBodegas);
        panelValorBodegas.setBorder(BorderFactory.createEtchedBorder());
        panelValorBodegas.setLayout(new BorderLayout());
        lblBodegas.setText("cargando...");
        // The value label gets the same listener as its title, so a click on either half of the
        // pair reaches the frame.
        lblBodegas.addMouseListener(this);
        panelValorBodegas.add(lblBodegas, "West");
        panelEstado.add(panelValorBodegas);
        panelEmpresa.setBorder(BorderFactory.createEtchedBorder(null, new Color(255, 0, 0)));
        panelEmpresa.setLayout(new BorderLayout());
        lblEmpresaTitulo.setFont(new Font("Tahoma", 1, 11));
        lblEmpresaTitulo.setText("EMPRESA : ");
        // The empresa and usuario cells register no mouse listener, unlike bodegas, impresoras and
        // sucursal. Clicking them produces no event in this frame.
        panelEmpresa.add(lblEmpresaTitulo, "East");
        panelEstado.add(panelEmpresa);
        panelValorEmpresa.setBorder(BorderFactory.createEtchedBorder());
        panelValorEmpresa.setLayout(new BorderLayout());
        lblEmpresa.setText("cargando...");
        panelValorEmpresa.add(lblEmpresa, "West");
        panelEstado.add(panelValorEmpresa);
        panelImpresoras.setBorder(BorderFactory.createEtchedBorder(null, new Color(255, 0, 0)));
        panelImpresoras.setLayout(new BorderLayout());
        lblImpresorasTitulo.setFont(new Font("Tahoma", 1, 11));
        lblImpresorasTitulo.setText("IMPRESORAS (click para cambiar) : ");
        lblImpresorasTitulo.addMouseListener(this);
        panelImpresoras.add(lblImpresorasTitulo, "East");
        panelEstado.add(panelImpresoras);
        panelValorImpresoras.setBorder(BorderFactory.createEtchedBorder());
        panelValorImpresoras.setLayout(new BorderLayout());
        lblImpresoras.setText("cargando...");
        lblImpresoras.addMouseListener(this);
        panelValorImpresoras.add(lblImpresoras, "West");
        panelEstado.add(panelValorImpresoras);
        panelSucursal.setBorder(BorderFactory.createEtchedBorder(null, new Color(255, 0, 0)));
        panelSucursal.setLayout(new BorderLayout());
        lblSucursalTitulo.setFont(new Font("Tahoma", 1, 11));
        lblSucursalTitulo.setText("SUCURSAL (click para cambiar) : ");
        lblSucursalTitulo.addMouseListener(this);
        panelSucursal.add(lblSucursalTitulo, "East");
        panelEstado.add(panelSucursal);
        panelValorSucursal.setBorder(BorderFactory.createEtchedBorder());
        panelValorSucursal.setLayout(new BorderLayout());
        lblSucursal.setText("cargando...");
        lblSucursal.addMouseListener(this);
        panelValorSucursal.add(lblSucursal, "West");
        panelEstado.add(panelValorSucursal);
        // Eleventh grid cell. Without it, panelConfirmarBoletas would move into this slot and the
        // grid would need only 11 children, so the last row would lose its fourth cell.
        panelEstadoVacio.setBorder(BorderFactory.createEtchedBorder());
        panelEstadoVacio.setLayout(new BorderLayout());
        panelEstado.add(panelEstadoVacio);
        panelConfirmarBoletas.setBorder(BorderFactory.createEtchedBorder());
        panelConfirmarBoletas.setLayout(new BorderLayout());
        chkConfirmarBoletasExpress.setText("Confirmar $ en Boletas express");
        // A zero margin removes the space the checkbox keeps between its border and its content.
        // The box and text then fit tightly in a grid cell whose height is shared with bold
        // labels.
        chkConfirmarBoletasExpress.setMargin(new Insets(0, 0, 0, 0));
        // An item listener runs on both selection and deselection. The handler must read the
        // event's state change, or the checkbox, to know which one happened.
        chkConfirmarBoletasExpress.addItemListener(this);
        panelConfirmarBoletas.add(chkConfirmarBoletasExpress, "Center");
        panelEstado.add(panelConfirmarBoletas);
        // South of panelInferior, so the status grid is the bottom-most strip of the window, below
        // the request and preference rows.
        panelInferior.add(panelEstado, "South");
        panelOpciones.setLayout(new BorderLayout());
        panelPreferencias.setBorder(BorderFactory.createEtchedBorder());
        panelPreferencias.setLayout(new BorderLayout());
        // FlowLayout alignment 1 is CENTER, with 5-pixel horizontal and 4-pixel vertical gaps. The
        // label and two checkboxes stay together as one centered group.
        panelPrecargar.setLayout(new FlowLayout(1, 5, 4));
        lblPrecargar.setText("Precargar: ");
        panelPrecargar.add(lblPrecargar);
        chkPrecargarProductos.setText("Productos");
        // Like the other preference checkboxes, it reports only through item events. Changing it
        // from code triggers the same handler as a user click.
        chkPrecargarProductos.addItemListener(this);
        panelPrecargar.add(chkPrecargarProductos);
        chkPrecargarClientes.setText("Clientes");
        chkPrecargarClientes.addItemListener(this);
        panelPrecargar.add(chkPrecargarClientes);
        // East of panelPreferencias, while the boleta options go West. The preload controls are
        // pushed to the right edge and the two groups stay apart on wide windows.
        panelPreferencias.add(panelPrecargar, "East");
        // Also centered with 5 and 4 pixel gaps. It holds the low-stock warning, its Ver button,
        // the print-shrink option and the two roll-width options, in that order.
        panelOpcionesBoletas.setLayout(new FlowLayout(1, 5, 4));
        chkAvisarStockBajo.setText("Avisar Stock Bajo");
        chkAvisarStockBajo.addItemListener(this);
        panelOpcionesBoletas.add(chkAvisarStockBajo);
        btnVerStockBajo.setText("Ver");
        // The only button in the preferences row. It sends an action event, unlike the checkboxes
        // around it, which send item events.
        btnVerStockBajo.addActionListener(this);
        panelOpcionesBoletas.add(btnVerStockBajo);
        chkAchicarImpresion.setText("achicar impresi\u00f3n");
        chkAchicarImpresion.addItemListener(this);
        panelOpcionesBoletas.add(chkAchicarImpresion);
        // A plain caption placed in the flow just before the two roll-width checkboxes it
        // describes. Keeping them in the same FlowLayout keeps caption and boxes on one line.
        lblImpresionBoletasTickets.setText("Imp.Boletas Elec.en Imp.Tickets:");
        panelOpcionesBoletas.add(lblImpresionBoletasTickets);
        chkRollo80.setText("rollo 80 mm");
        // chkRollo80 comes before chkRollo58 in the flow, so the 80 mm option always appears on
        // the left.
        chkRollo80.addItemListener(this);
        panelOpcionesBoletas.add(chkRollo80);
        chkRollo58.setText("rollo 58 mm");
        chkRollo58.addItemListener(this);
        panelOpcionesBoletas.add(chkRollo58);
        // West of panelPreferencias. On a narrow window, the East and West groups can overlap
        // because neither slot shrinks below its preferred width.
        panelPreferencias.add(panelOpcionesBoletas, "West");
        // "Last" is BorderLayout.PAGE_END, which equals South in left-to-right orientation. It
        // puts the preferences row below the request rows in panelOpciones.
        panelOpciones.add(panelPreferencias, "Last");
        panelSolicitudes.setLayout(new BorderLayout());
        panelAtenderSolicitudes.setBorder(BorderFactory.createEtchedBorder());
        // FlowLayout alignment 0 is LEFT, unlike the centered rows around it. The request controls
        // start at the panel's left edge beneath its etched border.
        panelAtenderSolicitudes.setLayout(new FlowLayout(0, 5, 4));
        lblAtenderSolicitudes.setText("Atender Solicitudes de:");
        panelAtenderSolicitudes.add(lblAtenderSolicitudes);
        chkSolicitudesImpresion.setText("Impresi\u00f3n");
        chkSolicitudesImpresion.addItemListener(this);
        // Gets both item and action events. A user click runs itemStateChanged and
        // actionPerformed, in an order set by Swing's event firing. A change made by code reaches
        // only itemStateChanged.
        chkSolicitudesImpresion.addActionListener(this);
        panelAtenderSolicitudes.add(chkSolicitudesImpresion);
        chkVentasSinCredito.setText("Ventas sin Cr\u00e9dito");
        // Sits between two dual-listener checkboxes, but registers only for item events. It has no
        // separate action-event path.
        chkVentasSinCredito.addItemListener(this);
        panelAtenderSolicitudes.add(chkVentasSinCredito);
        chkVentasPreciosBajos.setText("Ventas a Precios Bajos");
        chkVentasPreciosBajos.addItemListener(this);
        // Dual-registered like chkSolicitudesImpresion. The two request checkboxes that receive
        // action events are the ones a handler can separate into user clicks and programmatic
        // changes.
        chkVentasPreciosBajos.addActionListener(this);
        panelAtenderSolicitudes.add(chkVentasPreciosBajos);
        btnAtenderSolicitud.setText("Atender Solicitud");
        // The first of the two "Atender Solicitud" buttons. It is followed in the same row by
        // btnListarSolicitudes.
        btnAtenderSolicitud.addActionListener(this);
        panelAtenderSolicitudes.add(btnAtenderSolicitud);
        btnListarSolicitudes.setText("Listar Solicitudes");
        btnListarSolicitudes.addActionListener(this);
        panelAtenderSolicitudes.add(btnListarSolicitudes);
        // South of panelSolicitudes, so the general request row sits below the sales-notes row
        // placed in North.
        panelSolicitudes.add(panelAtenderSolicitudes, "South");
        panelSolicitudesNotas.setLayout(new BorderLayout());
        // Centered, unlike the left-aligned row below. It holds the notes caption, checkbox and
        // its two buttons.
        panelNotasAprobar.setLayout(new FlowLayout(1, 5, 4));
        lblAtenderSolicitudesNotas.setText("Atender Solicitudes de:");
        panelNotasAprobar.add(lblAtenderSolicitudesNotas);
        chkNotasVentaPorAprobar.setText("Notas de Venta por Aprobar");
        // Item events only. The buttons after it in the row handle the actual attend and list
        // actions.
        chkNotasVentaPorAprobar.addItemListener(this);
        panelNotasAprobar.add(chkNotasVentaPorAprobar);
        btnAtenderSolicitudNotas.setText("Atender Solicitud");
        btnAtenderSolicitudNotas.addActionListener(this);
        panelNotasAprobar.add(btnAtenderSolicitudNotas);
        btnListarSolicitudesNotas.setText("Listar Solicitudes");
        btnListarSolicitudesNotas.addActionListener(this);
        panelNotasAprobar.add(btnListarSolicitudesNotas);
        // West of panelSolicitudesNotas, leaving the East slot for panelIndicador. The notes row
        // therefore hugs the left side.
        panelSolicitudesNotas.add(panelNotasAprobar, "West");
        // As the East child of a BorderLayout, the panel gets its preferred width of 150 pixels.
        // Its height stretches to the row's height, which follows the tallest child, so the 25 is
        // only a minimum hint.
        panelIndicador.setPreferredSize(new Dimension(150, 25));
        // The only panel that is a mouse-event source. Clicks anywhere on its 150-pixel area reach
        // this frame's mouse handlers.
        panelIndicador.addMouseListener(this);
        panelIndicador.setLayout(new BorderLayout());
        panelSolicitudesNotas.add(panelIndicador, "East");
        // North of panelSolicitudes, so the sales-notes row is the top request row.
        panelSolicitudes.add(panelSolicitudesNotas, "North");
        panelOpciones.add(panelSolicitudes, "North");
        // North of panelInferior, above the status grid. Together this forms the bottom block of
        // the window.
        panelInferior.add(panelOpciones, "North");
        // South of panelPrincipal. The status and options block sticks to the bottom edge whatever
        // the window height.
        panelPrincipal.add(panelInferior, "South");
        panelBotones.setLayout(new BorderLayout());
        // Same blue as the root panel, so the first toolbar strip blends with the background
        // instead of showing the default panel gray.
        panelBotonesEmitir.setBackground(new Color(0, 150, 255));
        // Centered flow with 4-pixel horizontal and 10-pixel vertical gaps. FlowLayout's preferred
        // height is the tallest button plus 2 × 10 pixels, and its preferred width assumes every
        // button sits on one row.
        panelBotonesEmitir.setLayout(new FlowLayout(1, 4, 10));
        // The first control in the strip, placed before the "Consultar" caption. It is not part of
        // the consult group, even though both share the row.
        btnPagarFactura.setText("Pagar N\u00b0Fact.Vta");
        btnPagarFactura.addActionListener(this);
        panelBotonesEmitir.add(btnPagarFactura);
        // Captions such as "Consultar : " and " Emitir : " are plain labels inside the flow. They
        // head a group only by position, so a button added out of order ends up under the wrong
        // caption.
        lblConsultar.setText("Consultar : ");
        panelBotonesEmitir.add(lblConsultar);
        btnConsultarProducto.setText("Producto");
        btnConsultarProducto.addActionListener(this);
        panelBotonesEmitir.add(btnConsultarProducto);
        btnConsultarSiniestro.setText("Siniestro");
        btnConsultarSiniestro.addActionListener(this);
        panelBotonesEmitir.add(btnConsultarSiniestro);
        btnStock.setText("Stock");
        btnStock.addActionListener(this);
        panelBotonesEmitir.add(btnStock);
        btnListaPrecios.setText("Lista Precios");
        btnListaPrecios.addActionListener(this);
        panelBotonesEmitir.add(btnListaPrecios);
        btnConsultarPago.setText("Pago");
        btnConsultarPago.addActionListener(this);
        panelBotonesEmitir.add(btnConsultarPago);
        btnCajaDiaria.setText("Cj.Diaria");
        btnCajaDiaria.addActionListener(this);
        panelBotonesEmitir.add(btnCajaDiaria);
        btnStockBajo.setText("Stock bajo");
        btnStockBajo.addActionListener(this);
        panelBotonesEmitir.add(btnStockBajo);
        // Starts the Emitir group. Every button from VE through Boleta belongs to it, until the
        // "//" separator label.
        lblEmitir.setText(" Emitir : ");
        panelBotonesEmitir.add(lblEmitir);
        btnEmitirVe.setText("VE");
        btnEmitirVe.addActionListener(this);
        panelBotonesEmitir.add(btnEmitirVe);
        btnGuiaInterna.setText("Gu\u00eda Interna");
        btnGuiaInterna.addActionListener(this);
        panelBotonesEmitir.add(btnGuiaInterna);
        btnCotizacion.setText("Cotizaci\u00f3n");
        btnCotizacion.addActionListener(this);
        panelBotonesEmitir.add(btnCotizacion);
        // Four "OT" buttons in a row, each with its own field but the same text. actionPerformed
        // can only tell them apart by source reference.
        btnOtPrimera.setText("OT");
        btnOtPrimera.addActionListener(this);
        panelBotonesEmitir.add(btnOtPrimera);
        btnOtSegunda.setText("OT");
        btnOtSegunda.addActionListener(this);
        panelBotonesEmitir.add(btnOtSegunda);
        btnOtTercera.setText("OT");
        btnOtTercera.addActionListener(this);
        panelBotonesEmitir.add(btnOtTercera);
        btnOtCuarta.setText("OT");
        btnOtCuarta.addActionListener(this);
        panelBotonesEmitir.add(btnOtCuarta);
        btnNotaVenta.setText("Nota Venta");
        btnNotaVenta.addActionListener(this);
        panelBotonesEmitir.add(btnNotaVenta);
        btnGuiaCliente.setText("Gu\u00eda a Cliente");
        btnGuiaCliente.addActionListener(this);
        panelBotonesEmitir.add(btnGuiaCliente);
        btnFactura.setText("Factura");
        // The mouse listener is added before the action listener. The frame sees press and release
        // through the mouse methods and the completed click through actionPerformed.
        btnFactura.addMouseListener(this);
        btnFactura.addActionListener(this);
        panelBotonesEmitir.add(btnFactura);
        btnBoleta.setText("Boleta");
        btnBoleta.addMouseListener(this);
        btnBoleta.addActionListener(this);
        panelBotonesEmitir.add(btnBoleta);
        // The text "//" divides the cheque-list buttons from the Emitir group within the same
        // flow.
        lblSeparadorBotones.setText("//");
        panelBotonesEmitir.add(lblSeparadorBotones);
        btnHacerListaCheques.setText("Hacer Lista Cheques");
        btnHacerListaCheques.addActionListener(this);
        panelBotonesEmitir.add(btnHacerListaCheques);
        btnVerListasRegistradas.setText("Ver Listas Registradas");
        btnVerListasRegistradas.addActionListener(this);
        panelBotonesEmitir.add(btnVerListasRegistradas);
        // North of panelBotones, so this emit and consult strip is the top-most of the three
        // button rows.
        panelBotones.add(panelBotonesEmitir, "North");
        panelBotonesVer.setLayout(new BorderLayout());
        panelBotonesListar.setBackground(new Color(0, 150, 255));
        // Centered flow with 7 and 5 pixel gaps, wider horizontal spacing than the strip above.
        // The Ver buttons are spread further apart.
        panelBotonesListar.setLayout(new FlowLayout(1, 7, 5));
        // The caption text ends in two spaces, which adds a little extra distance before the first
        // Ver button on top of the 7-pixel gap.
        lblVer.setText("Ver :  ");
        panelBotonesListar.add(lblVer);
        btnGuiasClienteHoy.setText("G.Cli.Hoy");
        btnGuiasClienteHoy.addActionListener(this);
        panelBotonesListar.add(btnGuiasClienteHoy);
        btnDatosCliente.setText("Datos de Cliente");
        btnDatosCliente.addActionListener(this);
        panelBotonesListar.add(btnDatosCliente);
        btnDeudaCliente.setText("Deuda de Cliente");
        btnDeudaCliente.addActionListener(this);
        panelBotonesListar.add(btnDeudaCliente);
        btnListarCotizaciones.setText("Listar Cotizaciones");
        btnListarCotizaciones.addActionListener(this);
        panelBotonesListar.add(btnListarCotizaciones);
        btnListarNotasVenta.setText("Listar Notas de Venta");
        btnListarNotasVenta.addActionListener(this);
        panelBotonesListar.add(btnListarNotasVenta);
        btnListarOtPatente.setText("Listar OT x Patente");
        btnListarOtPatente.addActionListener(this);
        panelBotonesListar.add(btnListarOtPatente);
        btnFacturasHoy.setText("Facts.d/hoy");
        btnFacturasHoy.addActionListener(this);
        panelBotonesListar.add(btnFacturasHoy);
        btnFacturasManana.setText("Facts.ma\u00f1ana");
        btnFacturasManana.addActionListener(this);
        panelBotonesListar.add(btnFacturasManana);
        btnFacturasCliente.setText("Facturas de Cliente");
        btnFacturasCliente.addActionListener(this);
        panelBotonesListar.add(btnFacturasCliente);
        btnFacturasVencidas.setText("Facturas Vencidas");
        btnFacturasVencidas.addActionListener(this);
        panelBotonesListar.add(btnFacturasVencidas);
        btnFacturasPorCobrar.setText("Facturas x Cobrar");
        btnFacturasPorCobrar.addActionListener(this);
        panelBotonesListar.add(btnFacturasPorCobrar);
        btnChequesCartera.setText("Cheques/VV en Cartera");
        btnChequesCartera.addActionListener(this);
        panelBotonesListar.add(btnChequesCartera);
        btnFacturas.setText("Facturas");
        btnFacturas.addActionListener(this);
        panelBotonesListar.add(btnFacturas);
        btnDetallesVentas.setText("Det.Vtas");
        btnDetallesVentas.addActionListener(this);
        panelBotonesListar.add(btnDetallesVentas);
        btnDetallesCompras.setText("Det.Cpas");
        btnDetallesCompras.addActionListener(this);
        panelBotonesListar.add(btnDetallesCompras);
        // North of panelBotonesVer. The third strip, panelBotonesExtra, goes in its South, so the
        // Ver row sits between the emit row and the extra row.
        panelBotonesVer.add(panelBotonesListar, "North");
        // Blue like the other strips. It keeps the default FlowLayout, so its four buttons are
        // centered with 5-pixel gaps.
        panelBotonesExtra.setBackground(new Color(0, 150, 255));
        btnBoletearTicket.setText("Boletear/Facturar Ticket");
        btnBoletearTicket.addActionListener(this);
        panelBotonesExtra.add(btnBoletearTicket);
        btnBoletearCorto.setText("Boletear Corto");
        btnBoletearCorto.addActionListener(this);
        panelBotonesExtra.add(btnBoletearCorto);
        btnFacturasFactorizadas.setText("Ver Facturas Factorizadas");
        btnFacturasFactorizadas.addActionListener(this);
        panelBotonesExtra.add(btnFacturasFactorizadas);
        btnImprimirLibroCompra.setText("Imprimir Libro Compra");
        btnImprimirLibroCompra.addActionListener(this);
        panelBotonesExtra.add(btnImprimirLibroCompra);
        panelBotonesVer.add(panelBotonesExtra, "South");
        panelBotones.add(panelBotonesVer, "South");
        // North of panelPrincipal. All three button strips stay at the top at their preferred
        // heights, and the blue Center absorbs extra height.
        panelPrincipal.add(panelBotones, "North");
        // Center of the content pane, so the root panel fills the whole frame below the menu bar
        // set later.
        getContentPane().add(panelPrincipal, "Center");
        // Opciones is the first menu added to the bar, so it is the left-most. It collects
        // configuration submenus, user actions and exit.
        menuOpciones.setText("Opciones");
        // The Pre-definir submenu lists master-data editors. It starts with the geographic
        // entries, then comes a separator, then an alphabetical run from Bancos to Unidades de
        // Medida, then a separator before the currency value entries.
        menuPredefinir.setText("Pre-definir...");
        itemComunas.setText("Comunas");
        itemComunas.addActionListener(this);
        menuPredefinir.add(itemComunas);
        itemCiudades.setText("Ciudades");
        itemCiudades.addActionListener(this);
        menuPredefinir.add(itemCiudades);
        itemRegiones.setText("Regiones");
        itemRegiones.addActionListener(this);
        menuPredefinir.add(itemRegiones);
        itemReasignarComunas.setText("Reasignar Comunas y Ciudades en masa");
        itemReasignarComunas.addActionListener(this);
        menuPredefinir.add(itemReasignarComunas);
        // Splits the geographic entries (comunas, ciudades, regiones and their mass reassignment)
        // from the rest of the reference data.
        menuPredefinir.add(sepPredefinirBancos);
        itemBancos.setText("Bancos");
        itemBancos.addActionListener(this);
        menuPredefinir.add(itemBancos);
        itemCanalesVenta.setText("Canales de Venta");
        itemCanalesVenta.addActionListener(this);
        menuPredefinir.add(itemCanalesVenta);
        itemCargos.setText("Cargos");
        itemCargos.addActionListener(this);
        menuPredefinir.add(itemCargos);
        itemCentrosCosto.setText("Centros de Costo");
        itemCentrosCosto.addActionListener(this);
        menuPredefinir.add(itemCentrosCosto);
        itemConceptosContables.setText("Conceptos Contables");
        itemConceptosContables.addActionListener(this);
        menuPredefinir.add(itemConceptosContables);
        itemConceptosRecargos.setText("Conceptos de Recargos internos");
        itemConceptosRecargos.addActionListener(this);
        menuPredefinir.add(itemConceptosRecargos);
        itemCondicionesPago.setText("Condiciones de Pago");
        itemCondicionesPago.addActionListener(this);
        menuPredefinir.add(itemCondicionesPago);
        itemCuentasContables.setText("Cuentas Contables");
        itemCuentasContables.addActionListener(this);
        menuPredefinir.add(itemCuentasContables);
        itemDatosEmpresa.setText("Datos de la Empresa");
        itemDatosEmpresa.addActionListener(this);
        menuPredefinir.add(itemDatosEmpresa);
        itemDatosOtrasEmpresas.setText("Datos Otras Empresas(p/acceso cruzado)");
        itemDatosOtrasEmpresas.addActionListener(this);
        menuPredefinir.add(itemDatosOtrasEmpresas);
        itemFeriados.setText("Feriados");
        itemFeriados.addActionListener(this);
        menuPredefinir.add(itemFeriados);
        itemGerencias.setText("Gerencias");
        itemGerencias.addActionListener(this);
        menuPredefinir.add(itemGerencias);
        itemGruposClientes.setText("Grupos de Clientes");
        itemGruposClientes.addActionListener(this);
        menuPredefinir.add(itemGruposClientes);
        itemMarcas.setText("Marcas");
        itemMarcas.addActionListener(this);
        menuPredefinir.add(itemMarcas);
        itemModelos.setText("Modelos");
        itemModelos.addActionListener(this);
        menuPredefinir.add(itemModelos);
        itemMotivosCompra.setText("Motivos de Compra");
        itemMotivosCompra.addActionListener(this);
        menuPredefinir.add(itemMotivosCompra);
        itemPaises.setText("Pa\u00edses");
        itemPaises.addActionListener(this);
        menuPredefinir.add(itemPaises);
        itemPlantillasDescripciones.setText("Plantillas de Descripciones");
        itemPlantillasDescripciones.addActionListener(this);
        menuPredefinir.add(itemPlantillasDescripciones);
        itemPeriodosContables.setText("Per\u00edodos Contables");
        itemPeriodosContables.addActionListener(this);
        menuPredefinir.add(itemPeriodosContables);
        itemSectoresDespacho.setText("Sectores de Despacho (definici\u00f3n)");
        itemSectoresDespacho.addActionListener(this);
        menuPredefinir.add(itemSectoresDespacho);
        itemSectoresDespachoComunas.setText("Sectores de Despacho (asig.comunas)");
        itemSectoresDespachoComunas.addActionListener(this);
        menuPredefinir.add(itemSectoresDespachoComunas);
        itemTerminosPago.setText("T\u00e9rminos de Pago");
        itemTerminosPago.addActionListener(this);
        menuPredefinir.add(itemTerminosPago);
        itemTiposClientes.setText("Tipos de Clientes");
        itemTiposClientes.addActionListener(this);
        menuPredefinir.add(itemTiposClientes);
        itemTiposLugaresEntrega.setText("Tipos de Lugares de Entrega a Clientes");
        itemTiposLugaresEntrega.addActionListener(this);
        menuPredefinir.add(itemTiposLugaresEntrega);
        itemUnidadesMedida.setText("Unidades de Medida");
        itemUnidadesMedida.addActionListener(this);
        menuPredefinir.add(itemUnidadesMedida);
        // Separates the currency entries (UF, dólar, euro) from the catalog entries above.
        menuPredefinir.add(sepPredefinirValores);
        itemValoresUf.setText("Valores de U.F.");
        itemValoresUf.addActionListener(this);
        menuPredefinir.add(itemValoresUf);
        itemValoresDolar.setText("Valores de D\u00f3lar");
        itemValoresDolar.addActionListener(this);
        menuPredefinir.add(itemValoresDolar);
        itemValoresEuro.setText("Valores de Euro");
        itemValoresEuro.addActionListener(this);
        menuPredefinir.add(itemValoresEuro);
        // Attached only after all its items and separators are in place. The submenu shows the
        // same contents either way, because JMenu reads its children when opened.
        menuOpciones.add(menuPredefinir);
        // Tax settings. Three tax-rate entries come first, then a separator, then UTM values and
        // the formula for special taxes.
        menuImpuestos.setText("Actualizar Impuestos...");
        itemIvaHonorarios.setText("IVA e Impuesto a Honorarios");
        itemIvaHonorarios.addActionListener(this);
        menuImpuestos.add(itemIvaHonorarios);
        itemImpuestosAdicionales.setText("Impuestos Adicionales");
        itemImpuestosAdicionales.addActionListener(this);
        menuImpuestos.add(itemImpuestosAdicionales);
        itemRetencionesIva.setText("Retenciones de IVA");
        itemRetencionesIva.addActionListener(this);
        menuImpuestos.add(itemRetencionesIva);
        menuImpuestos.add(sepImpuestosUtm);
        itemValoresUtm.setText("Registrar Valores UTM");
        itemValoresUtm.addActionListener(this);
        menuImpuestos.add(itemValoresUtm);
        itemFormulaImpuestosEspecificos.setText("Registrar f\u00f3rmula Impuestos Espec\u00edficos");
        itemFormulaImpuestosEspecificos.addActionListener(this);
        menuImpuestos.add(itemFormulaImpuestosEspecificos);
        menuOpciones.add(menuImpuestos);
        // Print configuration for every document type, in blocks: non-tax documents, then tax
        // documents after a separator, then receipts, stock vouchers, ledgers, printer
        // definitions, barcode paper, the support file and Otros, each split by a separator.
        menuConfigurarImpresion.setText("Configurar Impresi\u00f3n...");
        itemImprCartas.setText("de Cartas de Presentaci\u00f3n");
        itemImprCartas.addActionListener(this);
        menuConfigurarImpresion.add(itemImprCartas);
        itemImprCheques.setText("en Cheques");
        itemImprCheques.addActionListener(this);
        menuConfigurarImpresion.add(itemImprCheques);
        itemImprComprobantesEgreso.setText("de Comprobantes de Egreso");
        itemImprComprobantesEgreso.addActionListener(this);
        menuConfigurarImpresion.add(itemImprComprobantesEgreso);
        itemImprCotizaciones.setText("de Cotizaciones");
        itemImprCotizaciones.addActionListener(this);
        menuConfigurarImpresion.add(itemImprCotizaciones);
        itemImprCotizacionesParcial.setText("de Cotizaciones (impresi\u00f3n parcial)");
        itemImprCotizacionesParcial.addActionListener(this);
        menuConfigurarImpresion.add(itemImprCotizacionesParcial);
        itemImprNotasVenta.setText("de Notas de Venta");
        itemImprNotasVenta.addActionListener(this);
        menuConfigurarImpresion.add(itemImprNotasVenta);
        itemImprOrdenesCompra.setText("de \u00d3rdenes de Compra");
        itemImprOrdenesCompra.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOrdenesCompra);
        itemImprOrdenesCompraParcial.setText("de \u00d3rdenes de Compra (impresi\u00f3n parcial)");
        itemImprOrdenesCompraParcial.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOrdenesCompraParcial);
        itemImprOrdenesDespacho.setText("de \u00d3rdenes de Despacho");
        itemImprOrdenesDespacho.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOrdenesDespacho);
        itemImprOrdenesProduccion.setText("de \u00d3rdenes de Producci\u00f3n");
        itemImprOrdenesProduccion.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOrdenesProduccion);
        itemImprOfertasTecnicas.setText("de Ofertas T\u00e9cnicas");
        itemImprOfertasTecnicas.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOfertasTecnicas);
        // The four work-order print entries all show "de Órdenes de Trabajo". They match the four
        // "OT" toolbar buttons in order Primera through Cuarta and differ only by field.
        itemImprOrdenesTrabajoPrimera.setText("de \u00d3rdenes de Trabajo");
        itemImprOrdenesTrabajoPrimera.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOrdenesTrabajoPrimera);
        itemImprOrdenesTrabajoSegunda.setText("de \u00d3rdenes de Trabajo");
        itemImprOrdenesTrabajoSegunda.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOrdenesTrabajoSegunda);
        itemImprOrdenesTrabajoTercera.setText("de \u00d3rdenes de Trabajo");
        itemImprOrdenesTrabajoTercera.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOrdenesTrabajoTercera);
        itemImprOrdenesTrabajoCuarta.setText("de \u00d3rdenes de Trabajo");
        itemImprOrdenesTrabajoCuarta.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOrdenesTrabajoCuarta);
        itemImprSolicitudesCotizacion.setText("de Solicitudes de Cotizaci\u00f3n");
        itemImprSolicitudesCotizacion.addActionListener(this);
        menuConfigurarImpresion.add(itemImprSolicitudesCotizacion);
        // Separates the tax-document print settings (facturas, guías, notas, boletas) from the
        // internal-document ones above.
        menuConfigurarImpresion.add(sepImpresionFacturas);
        itemImprFacturas.setText("en Facturas");
        itemImprFacturas.addActionListener(this);
        menuConfigurarImpresion.add(itemImprFacturas);
        itemImprFacturasExentas.setText("en Facturas Exentas");
        itemImprFacturasExentas.addActionListener(this);
        menuConfigurarImpresion.add(itemImprFacturasExentas);
        itemImprFacturasElectronicas.setText("de Facturas Electr\u00f3nicas");
        itemImprFacturasElectronicas.addActionListener(this);
        menuConfigurarImpresion.add(itemImprFacturasElectronicas);
        itemImprGuias.setText("en Gu\u00edas");
        itemImprGuias.addActionListener(this);
        menuConfigurarImpresion.add(itemImprGuias);
        itemImprNotasCredito.setText("en Notas de Cr\u00e9dito");
        itemImprNotasCredito.addActionListener(this);
        menuConfigurarImpresion.add(itemImprNotasCredito);
        itemImprNotasDebito.setText("en Notas de D\u00e9bito");
        itemImprNotasDebito.addActionListener(this);
        menuConfigurarImpresion.add(itemImprNotasDebito);
        itemImprBoletas.setText("en Boletas");
        itemImprBoletas.addActionListener(this);
        menuConfigurarImpresion.add(itemImprBoletas);
        itemImprBoletasExentas.setText("en Boletas Exentas");
        itemImprBoletasExentas.addActionListener(this);
        menuConfigurarImpresion.add(itemImprBoletasExentas);
        itemImprBoletasElectronicasHoja.setText("de Boletas Electr\u00f3nicas, en hoja suelta");
        itemImprBoletasElectronicasHoja.addActionListener(this);
        menuConfigurarImpresion.add(itemImprBoletasElectronicasHoja);
        itemImprBoletasElectronicas80.setText("de Boletas Electr\u00f3nicas, como ticket rollo 80 mm");
        itemImprBoletasElectronicas80.addActionListener(this);
        menuConfigurarImpresion.add(itemImprBoletasElectronicas80);
        itemImprBoletasElectronicas58.setText("de Boletas Electr\u00f3nicas, como ticket rollo 58 mm");
        itemImprBoletasElectronicas58.addActionListener(this);
        menuConfigurarImpresion.add(itemImprBoletasElectronicas58);
        itemImprDetalleBoletasTarjetas.setText("de Detalle Boletas de Tarjetas");
        itemImprDetalleBoletasTarjetas.addActionListener(this);
        menuConfigurarImpresion.add(itemImprDetalleBoletasTarjetas);
        itemImprFacturasEspeciales.setText("de Facturas especiales");
        itemImprFacturasEspeciales.addActionListener(this);
        menuConfigurarImpresion.add(itemImprFacturasEspeciales);
        itemImprBoletasEspeciales.setText("de Boletas especiales");
        itemImprBoletasEspeciales.addActionListener(this);
        menuConfigurarImpresion.add(itemImprBoletasEspeciales);
        menuConfigurarImpresion.add(sepImpresionComprobantes);
        itemImprComprobantesGasto.setText("de Comprobantes de Gasto");
        itemImprComprobantesGasto.addActionListener(this);
        menuConfigurarImpresion.add(itemImprComprobantesGasto);
        itemImprComprobantesPagoEmitido.setText("de Comprobantes de Pago emitido");
        itemImprComprobantesPagoEmitido.addActionListener(this);
        menuConfigurarImpresion.add(itemImprComprobantesPagoEmitido);
        itemImprComprobantesPagoRecibido.setText("de Comprobantes de Pago recibido");
        itemImprComprobantesPagoRecibido.addActionListener(this);
        menuConfigurarImpresion.add(itemImprComprobantesPagoRecibido);
        menuConfigurarImpresion.add(sepImpresionVales);
        itemImprValesAjuste.setText("de Vales de Ajuste");
        itemImprValesAjuste.addActionListener(this);
        menuConfigurarImpresion.add(itemImprValesAjuste);
        itemImprValesConsumo.setText("de Vales de Consumo");
        itemImprValesConsumo.addActionListener(this);
        menuConfigurarImpresion.add(itemImprValesConsumo);
        itemImprValesDevolucion.setText("de Vales de Devoluci\u00f3n");
        itemImprValesDevolucion.addActionListener(this);
        menuConfigurarImpresion.add(itemImprValesDevolucion);
        itemImprValesEntrada.setText("de Vales de Entrada");
        itemImprValesEntrada.addActionListener(this);
        menuConfigurarImpresion.add(itemImprValesEntrada);
        itemImprValesSalida.setText("de Vales de Salida");
        itemImprValesSalida.addActionListener(this);
        menuConfigurarImpresion.add(itemImprValesSalida);
        itemImprValesTraspaso.setText("de Vales de Traspaso");
        itemImprValesTraspaso.addActionListener(this);
        menuConfigurarImpresion.add(itemImprValesTraspaso);
        itemImprValesInventario.setText("de Vales de Tomas de Inventario");
        itemImprValesInventario.addActionListener(this);
        menuConfigurarImpresion.add(itemImprValesInventario);
        // Puts the sales and purchase ledger print settings in their own block, after the stock
        // voucher entries.
        menuConfigurarImpresion.add(sepImpresionLibros);
        itemImprLibroVenta.setText("de Esbozo Libro de Venta");
        itemImprLibroVenta.addActionListener(this);
        menuConfigurarImpresion.add(itemImprLibroVenta);
        itemImprLibroCompra.setText("de Esbozo Libro de Compra");
        itemImprLibroCompra.addActionListener(this);
        menuConfigurarImpresion.add(itemImprLibroCompra);
        menuConfigurarImpresion.add(sepImpresionImpresoras);
        itemImpresorasDocumentos.setText("Impresoras para Documentos Tributarios");
        itemImpresorasDocumentos.addActionListener(this);
        menuConfigurarImpresion.add(itemImpresorasDocumentos);
        itemPerfilesImpresion.setText("Perfiles de Impresi\u00f3n");
        itemPerfilesImpresion.addActionListener(this);
        menuConfigurarImpresion.add(itemPerfilesImpresion);
        itemCodigosMatrizPuntos.setText("C\u00f3digos para Impresoras de Matriz de Puntos");
        itemCodigosMatrizPuntos.addActionListener(this);
        menuConfigurarImpresion.add(itemCodigosMatrizPuntos);
        menuConfigurarImpresion.add(sepImpresionCodigosBarra);
        itemImprCodigosBarra.setText("en Papel para C\u00f3digos de Barra");
        itemImprCodigosBarra.addActionListener(this);
        menuConfigurarImpresion.add(itemImprCodigosBarra);
        menuConfigurarImpresion.add(sepImpresionSoporte);
        itemArchivoDatosImpresoras.setText("Crear Archivo c/datos impresoras (p/soporte)");
        itemArchivoDatosImpresoras.addActionListener(this);
        menuConfigurarImpresion.add(itemArchivoDatosImpresoras);
        menuConfigurarImpresion.add(sepImpresionOtros);
        itemImprOtros.setText("Otros");
        itemImprOtros.addActionListener(this);
        menuConfigurarImpresion.add(itemImprOtros);
        menuOpciones.add(menuConfigurarImpresion);
        // Permission configuration for users, workstations and cross-company access to price lists
        // and stock. Opciones sits below a separator.
        menuPermisos.setText("Configurar Permisos...");
        itemUsuariosPermisos.setText("Definir Usuarios y Permisos");
        itemUsuariosPermisos.addActionListener(this);
        menuPermisos.add(itemUsuariosPermisos);
        itemEstacionesTrabajo.setText("Definir Estaciones de Trabajo");
        itemEstacionesTrabajo.addActionListener(this);
        menuPermisos.add(itemEstacionesTrabajo);
        itemAccesoListasPrecios.setText("Definir Acceso a Listas de Precios, desde otra Empresa");
        itemAccesoListasPrecios.addActionListener(this);
        menuPermisos.add(itemAccesoListasPrecios);
        itemAccesoStock.setText("Definir Acceso a Stock, desde otra Empresa");
        itemAccesoStock.addActionListener(this);
        menuPermisos.add(itemAccesoStock);
        menuPermisos.add(sepPermisosOpciones);
        itemOpcionesPermisos.setText("Opciones");
        itemOpcionesPermisos.addActionListener(this);
        menuPermisos.add(itemOpcionesPermisos);
        menuOpciones.add(menuPermisos);
        // Added straight to menuOpciones rather than to a submenu, so it appears as a top-level
        // entry between Configurar Permisos and Recargar PDFs.
        itemFoliosSucursal.setText("Folios por Sucursal...");
        itemFoliosSucursal.addActionListener(this);
        menuOpciones.add(itemFoliosSucursal);
        itemRecargarPdfs.setText("Recargar PDFs del d\u00eda");
        itemRecargarPdfs.addActionListener(this);
        menuOpciones.add(itemRecargarPdfs);
        // Groups the two per-user changes, the default print profile and the password, between two
        // separators.
        menuOpciones.add(sepOpcionesPerfil);
        itemModificarPerfilImpresion.setText("Modificar Perfil de Impresi\u00f3n por Defecto");
        itemModificarPerfilImpresion.addActionListener(this);
        menuOpciones.add(itemModificarPerfilImpresion);
        itemModificarContrasena.setText("Modificar Contrase\u00f1a");
        itemModificarContrasena.addActionListener(this);
        menuOpciones.add(itemModificarContrasena);
        menuOpciones.add(separatorOpciones);
        // Aesthetic options. The logo entries come first, then Otras Opciones and the logo-joining
        // utility, each behind its own separator.
        menuOpcionesEsteticas.setText("Opciones Est\u00e9ticas...");
        itemDefinirLogos.setText("Definir Logo de Programa, logo en Cotizaciones y otros...");
        itemDefinirLogos.addActionListener(this);
        menuOpcionesEsteticas.add(itemDefinirLogos);
        itemCopiarLogos.setText("Copiar los Logos del Servidor");
        itemCopiarLogos.addActionListener(this);
        menuOpcionesEsteticas.add(itemCopiarLogos);
        menuOpcionesEsteticas.add(sepEsteticasOtras);
        itemOtrasOpcionesEsteticas.setText("Otras Opciones...");
        itemOtrasOpcionesEsteticas.addActionListener(this);
        menuOpcionesEsteticas.add(itemOtrasOpcionesEsteticas);
        menuOpcionesEsteticas.add(sepEsteticasUnirLogos);
        itemUnirLogos.setText("Utilidad para unir logos (avanzado)");
        itemUnirLogos.addActionListener(this);
        menuOpcionesEsteticas.add(itemUnirLogos);
        menuOpciones.add(menuOpcionesEsteticas);
        itemOpcionesUsuario.setText("Opciones de Usuario...");
        itemOpcionesUsuario.addActionListener(this);
        menuOpciones.add(itemOpcionesUsuario);
        // Less common global tasks: e-mail notification settings, data backup, localization, mass
        // import, image import, record merging, and mass payment and invoice entry, split into
        // groups by separators.
        menuMasOpciones.setText("M\u00e1s Opciones...");
        menuNotificacionesEmail.setText("Notificaciones y solicitudes a e-mail...");
        itemCuentaEmailRemitente.setText("Cuenta de E-mail REMITENTE");
        itemCuentaEmailRemitente.addActionListener(this);
        menuNotificacionesEmail.add(itemCuentaEmailRemitente);
        itemEmailsStock.setText("Config. env\u00edo emails con STOCK");
        itemEmailsStock.addActionListener(this);
        menuNotificacionesEmail.add(itemEmailsStock);
        itemEmailsVentasEspeciales.setText("Config. env\u00edo emails solicitudes ventas especiales");
        itemEmailsVentasEspeciales.addActionListener(this);
        menuNotificacionesEmail.add(itemEmailsVentasEspeciales);
        menuMasOpciones.add(menuNotificacionesEmail);
        menuMasOpciones.add(sepMasOpcionesRespaldo);
        itemBajarRespaldo.setText("Bajar Respaldo de Datos");
        itemBajarRespaldo.addActionListener(this);
        menuMasOpciones.add(itemBajarRespaldo);
        menuMasOpciones.add(sepMasOpcionesPais);
        itemPaisLocalizacion.setText("Definir Pa\u00eds Localizaci\u00f3n");
        itemPaisLocalizacion.addActionListener(this);
        menuMasOpciones.add(itemPaisLocalizacion);
        menuMasOpciones.add(sepMasOpcionesImportar);
        itemImportarProductos.setText("Importar Productos");
        itemImportarProductos.addActionListener(this);
        menuMasOpciones.add(itemImportarProductos);
        itemImportarClientes.setText("Importar Clientes");
        itemImportarClientes.addActionListener(this);
        menuMasOpciones.add(itemImportarClientes);
        itemImportarProveedores.setText("Importar Proveedores");
        itemImportarProveedores.addActionListener(this);
        menuMasOpciones.add(itemImportarProveedores);
        menuMasOpciones.add(sepMasOpcionesImagenes);
        itemImportarImagenes.setText("Importar Im\u00e1genes de Productos");
        itemImportarImagenes.addActionListener(this);
        menuMasOpciones.add(itemImportarImagenes);
        menuMasOpciones.add(sepMasOpcionesFundir);
        itemFundirProductos.setText("Eliminar y fundir Productos");
        itemFundirProductos.addActionListener(this);
        menuMasOpciones.add(itemFundirProductos);
        itemFundirClientes.setText("Eliminar y fundir Clientes");
        itemFundirClientes.addActionListener(this);
        menuMasOpciones.add(itemFundirClientes);
        itemFundirProveedores.setText("Eliminar y fundir Proveedores");
        itemFundirProveedores.addActionListener(this);
        menuMasOpciones.add(itemFundirProveedores);
        menuMasOpciones.add(sepMasOpcionesPagoMasivo);
        itemPagoMasivoVentas.setText("Registrar Pago Masivo de Facturas de Venta");
        itemPagoMasivoVentas.addActionListener(this);
        menuMasOpciones.add(itemPagoMasivoVentas);
        itemPagoMasivoCompras.setText("Registrar Pago Masivo de Facturas de Compra");
        itemPagoMasivoCompras.addActionListener(this);
        menuMasOpciones.add(itemPagoMasivoCompras);
        menuMasOpciones.add(sepMasOpcionesIngresoMasivo);
        itemIngresoMasivoVentas.setText("Ingreso Masivo Facturas de Venta");
        itemIngresoMasivoVentas.addActionListener(this);
        menuMasOpciones.add(itemIngresoMasivoVentas);
        itemIngresoMasivoCompras.setText("Ingreso Masivo Facturas de Compra");
        itemIngresoMasivoCompras.addActionListener(this);
        menuMasOpciones.add(itemIngresoMasivoCompras);
        itemImportarCheques.setText("Importar Cheques");
        itemImportarCheques.addActionListener(this);
        menuMasOpciones.add(itemImportarCheques);
        menuOpciones.add(menuMasOpciones);
        // Isolates the chess entry from the configuration entries above and from the session
        // entries below.
        menuOpciones.add(sepOpcionesAjedrez);
        itemAjedrez.setText("Jugar Ajedrez");
        itemAjedrez.addActionListener(this);
        menuOpciones.add(itemAjedrez);
        // Groups the session actions: reconnect, change user and, after another separator, exit.
        // They sit at the bottom of the menu, apart from the configuration entries.
        menuOpciones.add(sepOpcionesReconectar);
        itemReconectar.setText("Reconectar");
        itemReconectar.addActionListener(this);
        menuOpciones.add(itemReconectar);
        itemCambiarUsuario.setText("Cambiar de Usuario");
        itemCambiarUsuario.addActionListener(this);
        menuOpciones.add(itemCambiarUsuario);
        menuOpciones.add(sepOpcionesSalir);
        itemSalir.setText("Salir");
        itemSalir.addActionListener(this);
        menuOpciones.add(itemSalir);
        // The first menu added to the bar. Each later menuBar.add call appends to the right, so
        // the call order fixes the menu bar layout.
        menuBar.add(menuOpciones);
        // SII menu for electronic tax documents: folio ranges, XML import, review of received
        // documents, send lists, ledgers, boletas, XML backups, definitions and options, in
        // separator-split blocks.
        menuSii.setText("SII");
        itemCargarCaf.setText("Cargar Rangos de Folios (CAF) en el sistema (o ver hist\u00f3rico)");
        itemCargarCaf.addActionListener(this);
        menuSii.add(itemCargarCaf);
        menuSii.add(sepSiiImportar);
        itemImportarEmailIntercambio.setText("Importar de E-mail de Intercambio");
        itemImportarEmailIntercambio.addActionListener(this);
        menuSii.add(itemImportarEmailIntercambio);
        itemCargarXml.setText("Cargar manualmente XML recibido");
        itemCargarXml.addActionListener(this);
        menuSii.add(itemCargarXml);
        menuSii.add(sepSiiRevisar);
        // Bold 12-point Segoe UI sets this entry apart inside the menu.
        // itemListarRespuestasContribuyentes uses the same font, so two entries in the SII menu
        // stand out.
        itemRevisarDtesRecibidos.setFont(new Font("Segoe UI", 1, 12));
        itemRevisarDtesRecibidos.setText("Revisar DTEs recibidos / dar Acuse Recibo o Aceptaci\u00f3n Comercial");
        itemRevisarDtesRecibidos.addActionListener(this);
        menuSii.add(itemRevisarDtesRecibidos);
        menuSii.add(sepSiiCotejar);
        itemCotejarDtes.setText("Cotejar con DTEs recibidos en SII");
        itemCotejarDtes.addActionListener(this);
        menuSii.add(itemCotejarDtes);
        menuSii.add(sepSiiEnvios);
        itemListarEnviosSii.setText("Listar Env\u00edos al SII");
        itemListarEnviosSii.addActionListener(this);
        menuSii.add(itemListarEnviosSii);
        itemListarEnviosContribuyentes.setText("Listar Env\u00edos a otros Contribuyentes");
        itemListarEnviosContribuyentes.addActionListener(this);
        menuSii.add(itemListarEnviosContribuyentes);
        itemListarRespuestasContribuyentes.setFont(new Font("Segoe UI", 1, 12));
        itemListarRespuestasContribuyentes.setText("Listar Respuestas de otros Contribuyentes a DTEs emitidos");
        itemListarRespuestasContribuyentes.addActionListener(this);
        menuSii.add(itemListarRespuestasContribuyentes);
        itemListarRespuestasPropias.setText("Listar Respuestas Propias a DTEs recibidos, y registro de las mismas en el SII");
        itemListarRespuestasPropias.addActionListener(this);
        menuSii.add(itemListarRespuestasPropias);
        itemListarDtesManuales.setText("Listar DTEs registrados manualmente, no recibidos por sistema o que no cuadra con XML");
        itemListarDtesManuales.addActionListener(this);
        menuSii.add(itemListarDtesManuales);
        menuSii.add(sepSiiCorregir);
        itemCorregirDtes.setText("Corregir detalles en DTEs registrados autom\u00e1ticamente");
        itemCorregirDtes.addActionListener(this);
        menuSii.add(itemCorregirDtes);
        menuSii.add(sepSiiLibros);
        itemLibrosCompraVenta.setText("Consultar/Gestionar Libros de Compra y Venta...");
        itemLibrosCompraVenta.addActionListener(this);
        menuSii.add(itemLibrosCompraVenta);
        itemLibrosGuias.setText("Consultar/Gestionar Libros de Gu\u00edas Electr\u00f3nicas...");
        itemLibrosGuias.addActionListener(this);
        menuSii.add(itemLibrosGuias);
        itemLibrosBoletas.setText("Consultar/Gestionar Libros de Boletas Electr\u00f3nicas...");
        itemLibrosBoletas.addActionListener(this);
        menuSii.add(itemLibrosBoletas);
        menuSii.add(sepSiiListarClientes);
        itemListarClientesFe.setText("Listar Clientes (c/info de Fact.Electr\u00f3nica)");
        itemListarClientesFe.addActionListener(this);
        menuSii.add(itemListarClientesFe);
        itemListarProveedoresFe.setText("Listar Proveedores (c/info de Fact.Electr\u00f3nica)");
        itemListarProveedoresFe.addActionListener(this);
        menuSii.add(itemListarProveedoresFe);
        menuSii.add(sepSiiBoletas);
        menuBoletasElectronicas.setText("Boletas Electr\u00f3nicas");
        itemConsumoFolios.setText("Ver/Informar Consumo de Folios");
        itemConsumoFolios.addActionListener(this);
        menuBoletasElectronicas.add(itemConsumoFolios);
        menuSii.add(menuBoletasElectronicas);
        menuSii.add(sepSiiRespaldos);
        menuRespaldosXml.setText("Respaldos de XML...");
        itemRespaldoDtesEmitidos.setText("Bajar Respaldo de DTEs emitidos aceptados de un per\u00edodo de env\u00edo");
        itemRespaldoDtesEmitidos.addActionListener(this);
        menuRespaldosXml.add(itemRespaldoDtesEmitidos);
        itemRespaldoDtesRecibidos.setText("Bajar Respaldo de DTEs recibidos en un per\u00edodo de carga");
        // Registered for item events as well as action events, unlike its neighbours in the backup
        // submenu. Any item event it fires reaches the same itemStateChanged used by the
        // checkboxes.
        itemRespaldoDtesRecibidos.addItemListener(this);
        itemRespaldoDtesRecibidos.addActionListener(this);
        menuRespaldosXml.add(itemRespaldoDtesRecibidos);
        itemRespaldoLibrosVentaCompra.setText("Bajar Respaldo de Libros de Venta/Compra");
        itemRespaldoLibrosVentaCompra.addActionListener(this);
        menuRespaldosXml.add(itemRespaldoLibrosVentaCompra);
        itemRespaldoLibrosGuias.setText("Bajar Respaldo de Libros de Gu\u00edas de Despacho");
        itemRespaldoLibrosGuias.addActionListener(this);
        menuRespaldosXml.add(itemRespaldoLibrosGuias);
        itemRespaldoAcuses.setText("Bajar Respaldo de Acuses de Recibo/Acep.Comercial recibidos en un per\u00edodo de carga");
        itemRespaldoAcuses.addActionListener(this);
        menuRespaldosXml.add(itemRespaldoAcuses);
        menuRespaldosXml.add(sepRespaldosImportados);
        itemRespaldoImportadosEmitidos.setText("Bajar Respaldo de DTEs importados de otro sistema, emitidos");
        itemRespaldoImportadosEmitidos.addActionListener(this);
        menuRespaldosXml.add(itemRespaldoImportadosEmitidos);
        itemRespaldoImportadosRecibidos.setText("Bajar Respaldo de DTEs importados de otro sistema, recibidos");
        itemRespaldoImportadosRecibidos.addActionListener(this);
        menuRespaldosXml.add(itemRespaldoImportadosRecibidos);
        menuSii.add(menuRespaldosXml);
        // The Definir and Opciones submenus are each preceded by a separator, so each appears as
        // its own group at the foot of the SII menu.
        menuSii.add(sepSiiDefinir);
        menuDefinirSii.setText("Definir...");
        itemTiposDocumentoReferencias.setText("Tipos de Documento especiales para referencias");
        itemTiposDocumentoReferencias.addActionListener(this);
        menuDefinirSii.add(itemTiposDocumentoReferencias);
        menuSii.add(menuDefinirSii);
        menuSii.add(sepSiiOpciones);
        menuOpcionesSii.setText("Opciones");
        itemCargarFacturadores.setText("Cargar Archivo con Listado de Facturadores Electr\u00f3nicos (.csv)");
        itemCargarFacturadores.addActionListener(this);
        menuOpcionesSii.add(itemCargarFacturadores);
        itemOtrasOpcionesSii.setText("Otras opciones...");
        itemOtrasOpcionesSii.addActionListener(this);
        menuOpcionesSii.add(itemOtrasOpcionesSii);
        menuSii.add(menuOpcionesSii);
        itemSiiExtra.setText("jMenuItem10");
        itemSiiExtra.addActionListener(this);
        menuSii.add(itemSiiExtra);
        menuBar.add(menuSii);
        // Presentation letters menu. Emit, void and review by number come first, then a separator
        // before the list, and another before the options and test entries.
        menuCartas.setText("Cartas");
        itemEmitirCarta.setText("Emitir Carta de Presentaci\u00f3n");
        itemEmitirCarta.addActionListener(this);
        menuCartas.add(itemEmitirCarta);
        itemCartaNula.setText("Registrar Carta Nula");
        itemCartaNula.addActionListener(this);
        menuCartas.add(itemCartaNula);
        itemRevisarCarta.setText("Revisar Carta por N\u00famero");
        itemRevisarCarta.addActionListener(this);
        menuCartas.add(itemRevisarCarta);
        menuCartas.add(sepCartasListar);
        itemListarCartas.setText("Listar Cartas de Presentaci\u00f3n");
        itemListarCartas.addActionListener(this);
        menuCartas.add(itemListarCartas);
        menuCartas.add(sepCartasOpciones);
        itemOpcionesCartas.setText("Opciones");
        itemOpcionesCartas.addActionListener(this);
        menuCartas.add(itemOpcionesCartas);
        itemPruebasCartas.setText("Pruebas");
        itemPruebasCartas.addActionListener(this);
        menuCartas.add(itemPruebasCartas);
        menuBar.add(menuCartas);
        // Fichas menu for master records of people and products. It also nests the attendance,
        // personnel record, product, web page and options submenus among the direct entries.
        menuFichas.setText("Fichas");
        itemFichaClientes.setText("Ficha Clientes");
        itemFichaClientes.addActionListener(this);
        menuFichas.add(itemFichaClientes);
        itemFichaMandantes.setText("Ficha Mandantes");
        itemFichaMandantes.addActionListener(this);
        menuFichas.add(itemFichaMandantes);
        itemFichaProveedores.setText("Ficha Proveedores");
        itemFichaProveedores.addActionListener(this);
        menuFichas.add(itemFichaProveedores);
        menuFichas.add(sepFichasEmpleados);
        itemFichaEmpleados.setText("Ficha Empleados");
        itemFichaEmpleados.addActionListener(this);
        menuFichas.add(itemFichaEmpleados);
        // Attendance submenu: view/register attendance, then total hours per employee, then week
        // and holiday registration, split by two separators.
        menuAsistencias.setText("Asistencias...");
        itemRegistrarAsistencias.setText("Ver/Registrar Asistencias");
        itemRegistrarAsistencias.addActionListener(this);
        menuAsistencias.add(itemRegistrarAsistencias);
        menuAsistencias.add(sepAsistenciasTotales);
        itemTotalHorasEmpleado.setText("Ver Total Horas Por Empleado");
        itemTotalHorasEmpleado.addActionListener(this);
        menuAsistencias.add(itemTotalHorasEmpleado);
        menuAsistencias.add(sepAsistenciasSemanas);
        itemRegistrarSemanas.setText("Registrar Semanas");
        itemRegistrarSemanas.addActionListener(this);
        menuAsistencias.add(itemRegistrarSemanas);
        itemRegistrarFeriados.setText("Registrar Feriados");
        itemRegistrarFeriados.addActionListener(this);
        menuAsistencias.add(itemRegistrarFeriados);
        menuFichas.add(menuAsistencias);
        // Personnel-record submenu, added to Fichas right after Asistencias. A separator splits
        // the observation entries from the definition of observation types.
        menuHojasVida.setText("Hojas de Vida...");
        itemRegistrarObservacion.setText("Registrar Observaci\u00f3n");
        itemRegistrarObservacion.addActionListener(this);
        menuHojasVida.add(itemRegistrarObservacion);
        itemVerHojaVida.setText("Ver Hoja de Vida");
        itemVerHojaVida.addActionListener(this);
        menuHojasVida.add(itemVerHojaVida);
        menuHojasVida.add(sepHojasVidaTipos);
        itemTiposObservacion.setText("Definir Tipos de Observaci\u00f3n");
        itemTiposObservacion.addActionListener(this);
        menuHojasVida.add(itemTiposObservacion);
        menuFichas.add(menuHojasVida);
        itemFirmasEmpleados.setText("Cargar Firmas de Empleados");
        itemFirmasEmpleados.addActionListener(this);
        menuFichas.add(itemFirmasEmpleados);
        menuFichas.add(sepFichasVendedores);
        itemFichaVendedores.setText("Ficha Vendedores");
        itemFichaVendedores.addActionListener(this);
        menuFichas.add(itemFichaVendedores);
        itemFichaBodegueros.setText("Ficha Bodegueros");
        itemFichaBodegueros.addActionListener(this);
        menuFichas.add(itemFichaBodegueros);
        itemFichaOtrosContactos.setText("Ficha Otros Contactos");
        itemFichaOtrosContactos.addActionListener(this);
        menuFichas.add(itemFichaOtrosContactos);
        menuFichas.add(sepFichasListar);
        itemListarClientes.setText("Listar Clientes");
        itemListarClientes.addActionListener(this);
        menuFichas.add(itemListarClientes);
        itemListarProveedores.setText("Listar Proveedores");
        itemListarProveedores.addActionListener(this);
        menuFichas.add(itemListarProveedores);
        itemListarEmpleados.setText("Listar Empleados");
        itemListarEmpleados.addActionListener(this);
        menuFichas.add(itemListarEmpleados);
        itemListarVendedores.setText("Listar Vendedores");
        itemListarVendedores.addActionListener(this);
        menuFichas.add(itemListarVendedores);
        itemListarBodegueros.setText("Listar Bodegueros");
        itemListarBodegueros.addActionListener(this);
        menuFichas.add(itemListarBodegueros);
        itemListarOtrosContactos.setText("Listar Otros Contactos");
        itemListarOtrosContactos.addActionListener(this);
        menuFichas.add(itemListarOtrosContactos);
        // The product block starts here. Product, service, discount and surcharge records go in a
        // submenu, followed by a direct entry for product classification.
        menuFichas.add(sepFichasProductos);
        menuFichasProductos.setText("Productos y Otros (Fichas)...");
        itemFichaProductos.setText("Productos");
        itemFichaProductos.addActionListener(this);
        menuFichasProductos.add(itemFichaProductos);
        itemFichaServicios.setText("Servicios");
        itemFichaServicios.addActionListener(this);
        menuFichasProductos.add(itemFichaServicios);
        itemFichaDescuentos.setText("Descuentos");
        itemFichaDescuentos.addActionListener(this);
        menuFichasProductos.add(itemFichaDescuentos);
        itemFichaRecargos.setText("Recargos");
        itemFichaRecargos.addActionListener(this);
        menuFichasProductos.add(itemFichaRecargos);
        menuFichas.add(menuFichasProductos);
        itemClasificacionProductos.setText("Productos y Otros (Clasificaci\u00f3n)");
        itemClasificacionProductos.addActionListener(this);
        menuFichas.add(itemClasificacionProductos);
        menuFichas.add(sepFichasWeb);
        menuPaginaWeb.setText("Para P\u00e1gina Web...");
        itemCaracteristicasProductos.setText("Definir Caracter\u00edsticas Posibles de Productos");
        itemCaracteristicasProductos.addActionListener(this);
        menuPaginaWeb.add(itemCaracteristicasProductos);
        itemOrdenCaracteristicas.setText("Definir Orden Preferente para Presentaci\u00f3n de Caracter\u00edsticas");
        menuPaginaWeb.add(itemOrdenCaracteristicas);
        itemAsignarCaracteristicas.setText("Clasificar y asignar Caracter\u00edsticas");
        itemAsignarCaracteristicas.addActionListener(this);
        menuPaginaWeb.add(itemAsignarCaracteristicas);
        menuPaginaWeb.add(sepPaginaWebOpciones);
        itemOpcionesPaginaWeb.setText("Opciones");
        itemOpcionesPaginaWeb.addActionListener(this);
        menuPaginaWeb.add(itemOpcionesPaginaWeb);
        menuFichas.add(menuPaginaWeb);
        menuFichas.add(sepFichasListarProductos);
        itemListarProductos.setText("Listar Productos");
        itemListarProductos.addActionListener(this);
        menuFichas.add(itemListarProductos);
        menuFichas.add(sepFichasVistasProductos);
        itemListarProductosMateriasPrimas.setText("Listar Productos, vista c/materias primas");
        itemListarProductosMateriasPrimas.addActionListener(this);
        menuFichas.add(itemListarProductosMateriasPrimas);
        itemListarProductosCodigosClientes.setText("Listar Productos, vista c/c\u00f3digos de clientes");
        itemListarProductosCodigosClientes.addActionListener(this);
        menuFichas.add(itemListarProductosCodigosClientes);
        menuFichas.add(sepFichasOpciones);
        menuOpcionesFichas.setText("Opciones...");
        itemOpcionesFichaProductos.setText("de ficha Productos...");
        itemOpcionesFichaProductos.addActionListener(this);
        menuOpcionesFichas.add(itemOpcionesFichaProductos);
        itemOpcionesFichaClientes.setText("de ficha Clientes...");
        itemOpcionesFichaClientes.addActionListener(this);
        menuOpcionesFichas.add(itemOpcionesFichaClientes);
        menuFichas.add(menuOpcionesFichas);
        menuBar.add(menuFichas);
        // Receipt-guide menu: register, review by number and void entries, then the list entry,
        // then room registration, split by separators.
        menuGuiaRecepcion.setText("Gu\u00eda Recepci\u00f3n");
        itemRegistrarGuiaRecepcion.setText("Registrar Gu\u00eda de Recepci\u00f3n");
        itemRegistrarGuiaRecepcion.addActionListener(this);
        menuGuiaRecepcion.add(itemRegistrarGuiaRecepcion);
        itemRevisarGuiaRecepcion.setText("Revisar Gu\u00eda Recepci\u00f3n por N\u00famero");
        itemRevisarGuiaRecepcion.addActionListener(this);
        menuGuiaRecepcion.add(itemRevisarGuiaRecepcion);
        itemGuiaRecepcionNula.setText("Registrar Gu\u00eda de Recepci\u00f3n Nula");
        itemGuiaRecepcionNula.addActionListener(this);
        menuGuiaRecepcion.add(itemGuiaRecepcionNula);
        menuGuiaRecepcion.add(sepRecepcionListar);
        itemListarGuiasRecepcion.setText("Listar Gu\u00edas de Recepci\u00f3n");
        itemListarGuiasRecepcion.addActionListener(this);
        menuGuiaRecepcion.add(itemListarGuiasRecepcion);
        menuGuiaRecepcion.add(sepRecepcionHabitaciones);
        itemRegistrarHabitaciones.setText("Registrar Habitaciones");
        itemRegistrarHabitaciones.addActionListener(this);
        menuGuiaRecepcion.add(itemRegistrarHabitaciones);
        menuBar.add(menuGuiaRecepcion);
        // Stock menu. Voucher submenus for entry, exit, adjustment, transfer and inventory come
        // first, then consumption and return vouchers, barcode printing, stock queries, movement
        // history, dispatch orders, more reports, warehouses and options.
        menuStock.setText("Stock");
        menuStock.addActionListener(this);
        menuValesEntrada.setText("Vales de Entrada...");
        itemRegistrarEntradaStock.setText("Registrar Entrada de Stock");
        itemRegistrarEntradaStock.addActionListener(this);
        menuValesEntrada.add(itemRegistrarEntradaStock);
        itemRevisarValeEntrada.setText("Revisar Vale por N\u00famero");
        itemRevisarValeEntrada.addActionListener(this);
        menuValesEntrada.add(itemRevisarValeEntrada);
        menuValesEntrada.add(sepValesEntradaListar);
        itemListarValesEntrada.setText("Listar Vales de Entrada");
        itemListarValesEntrada.addActionListener(this);
        menuValesEntrada.add(itemListarValesEntrada);
        menuStock.add(menuValesEntrada);
        menuValesSalida.setText("Vales de Salida...");
        itemRegistrarSalidaStock.setText("Registrar Salida de Stock");
        itemRegistrarSalidaStock.addActionListener(this);
        menuValesSalida.add(itemRegistrarSalidaStock);
        itemRevisarValeSalida.setText("Revisar Vale por N\u00famero");
        itemRevisarValeSalida.addActionListener(this);
        menuValesSalida.add(itemRevisarValeSalida);
        menuValesSalida.add(sepValesSalidaListar);
        itemListarValesSalida.setText("Listar Vales de Salida");
        itemListarValesSalida.addActionListener(this);
        menuValesSalida.add(itemListarValesSalida);
        menuStock.add(menuValesSalida);
        menuValesAjuste.setText("Vales de Ajuste...");
        itemRegistrarAjusteStock.setText("Registrar Ajuste de Stock (entradas y/o salidas)");
        itemRegistrarAjusteStock.addActionListener(this);
        menuValesAjuste.add(itemRegistrarAjusteStock);
        itemRevisarValeAjuste.setText("Revisar Vale por N\u00famero");
        itemRevisarValeAjuste.addActionListener(this);
        menuValesAjuste.add(itemRevisarValeAjuste);
        menuValesAjuste.add(sepValesAjusteListar);
        itemListarValesAjuste.setText("Listar Vales de Ajuste");
        itemListarValesAjuste.addActionListener(this);
        menuValesAjuste.add(itemListarValesAjuste);
        menuStock.add(menuValesAjuste);
        menuValesTraspaso.setText("Vales de Traspaso entre Bodegas...");
        itemRegistrarTraspaso.setText("Registrar Traspaso entre Bodegas");
        itemRegistrarTraspaso.addActionListener(this);
        menuValesTraspaso.add(itemRegistrarTraspaso);
        itemRevisarValeTraspaso.setText("Revisar Vale por N\u00famero");
        itemRevisarValeTraspaso.addActionListener(this);
        menuValesTraspaso.add(itemRevisarValeTraspaso);
        menuValesTraspaso.add(sepValesTraspasoListar);
        itemListarValesTraspaso.setText("Listar Vales de Traspaso");
        itemListarValesTraspaso.addActionListener(this);
        menuValesTraspaso.add(itemListarValesTraspaso);
        menuStock.add(menuValesTraspaso);
        menuValesInventario.setText("Vales de Toma de Inventario...");
        itemRegistrarTomaInventario.setText("Registrar Toma de Inventario");
        itemRegistrarTomaInventario.addActionListener(this);
        menuValesInventario.add(itemRegistrarTomaInventario);
        itemRevisarValeInventario.setText("Revisar Vale por N\u00famero");
        itemRevisarValeInventario.addActionListener(this);
        menuValesInventario.add(itemRevisarValeInventario);
        menuValesInventario.add(sepValesInventarioListar);
        itemListarValesInventario.setText("Listar Vales de Tomas de Inventario");
        itemListarValesInventario.addActionListener(this);
        menuValesInventario.add(itemListarValesInventario);
        menuStock.add(menuValesInventario);
        // A preferred size of 0 by 7 fixes each separator's height at 7 pixels inside the popup's
        // vertical layout. The width of 0 leaves the menu's own width in charge, because the
        // layout stretches the separator across. The same call recurs on many separators below to
        // keep the spacing between groups even.
        sepStockConsumo.setPreferredSize(new Dimension(0, 7));
        menuStock.add(sepStockConsumo);
        menuValesConsumo.setText("Vales de Consumo...");
        itemEmitirValeConsumo.setText("Emitir Vale de Consumo");
        itemEmitirValeConsumo.addActionListener(this);
        menuValesConsumo.add(itemEmitirValeConsumo);
        itemRevisarValeConsumo.setText("Revisar Vale de Consumo por N\u00famero");
        itemRevisarValeConsumo.addActionListener(this);
        menuValesConsumo.add(itemRevisarValeConsumo);
        itemValeConsumoNulo.setText("Registrar Vale de Consumo Nulo");
        itemValeConsumoNulo.addActionListener(this);
        menuValesConsumo.add(itemValeConsumoNulo);
        menuValesConsumo.add(sepValesConsumoListar);
        itemListarValesConsumo.setText("Listar Vales de Consumo");
        itemListarValesConsumo.addActionListener(this);
        menuValesConsumo.add(itemListarValesConsumo);
        itemConsultarConsumo.setText("Consultar Consumo");
        itemConsultarConsumo.addActionListener(this);
        menuValesConsumo.add(itemConsultarConsumo);
        menuStock.add(menuValesConsumo);
        menuValesDevolucion.setText("Vales de Devoluci\u00f3n...");
        itemEmitirValeDevolucion.setText("Emitir Vale de Devoluci\u00f3n");
        itemEmitirValeDevolucion.addActionListener(this);
        menuValesDevolucion.add(itemEmitirValeDevolucion);
        itemRevisarValeDevolucion.setText("Revisar Vale de Devoluci\u00f3n por N\u00famero");
        itemRevisarValeDevolucion.addActionListener(this);
        menuValesDevolucion.add(itemRevisarValeDevolucion);
        itemValeDevolucionNulo.setText("Registrar Vale de Devoluci\u00f3n Nulo");
        itemValeDevolucionNulo.addActionListener(this);
        menuValesDevolucion.add(itemValeDevolucionNulo);
        menuValesDevolucion.add(sepValesDevolucionListar);
        itemListarValesDevolucion.setText("Listar Vales de Devoluci\u00f3n");
        itemListarValesDevolucion.addActionListener(this);
        menuValesDevolucion.add(itemListarValesDevolucion);
        menuStock.add(menuValesDevolucion);
        sepStockCodigosBarra.setPreferredSize(new Dimension(0, 7));
        menuStock.add(sepStockCodigosBarra);
        itemImprimirCodigosBarra.setText("Imprimir C\u00f3digos de Barra");
        itemImprimirCodigosBarra.addActionListener(this);
        menuStock.add(itemImprimirCodigosBarra);
        sepStockConsultar.setPreferredSize(new Dimension(0, 7));
        menuStock.add(sepStockConsultar);
        itemConsultarStock.setText("Consultar Stock");
        itemConsultarStock.addActionListener(this);
        menuStock.add(itemConsultarStock);
        itemConsultarStockOtraEmpresa.setText("Consultar Stock de otra Empresa");
        itemConsultarStockOtraEmpresa.addActionListener(this);
        menuStock.add(itemConsultarStockOtraEmpresa);
        itemConsultarStockHistorico.setText("Consultar Stock Hist\u00f3rico");
        itemConsultarStockHistorico.addActionListener(this);
        menuStock.add(itemConsultarStockHistorico);
        sepStockHistorial.setPreferredSize(new Dimension(0, 7));
        menuStock.add(sepStockHistorial);
        itemHistorialMovimientosVales.setText("Ver Historial de Movimientos (listado vales)");
        // Like itemRespaldoDtesRecibidos, this entry also registers an item listener, so its item
        // events share itemStateChanged with the checkboxes.
        itemHistorialMovimientosVales.addItemListener(this);
        itemHistorialMovimientosVales.addActionListener(this);
        menuStock.add(itemHistorialMovimientosVales);
        itemHistorialMovimientosDetalle.setText("Ver Historial de Movimientos (vista detalle)");
        itemHistorialMovimientosDetalle.addActionListener(this);
        menuStock.add(itemHistorialMovimientosDetalle);
        sepStockDespacho.setPreferredSize(new Dimension(0, 7));
        menuStock.add(sepStockDespacho);
        menuOrdenesDespacho.setText("\u00d3rdenes de Despacho...");
        itemEmitirOrdenDespacho.setText("Emitir Orden de Despacho");
        itemEmitirOrdenDespacho.addActionListener(this);
        menuOrdenesDespacho.add(itemEmitirOrdenDespacho);
        itemOrdenDespachoNula.setText("Registrar Orden de Despacho Nula");
        itemOrdenDespachoNula.addActionListener(this);
        menuOrdenesDespacho.add(itemOrdenDespachoNula);
        itemRevisarOrdenDespacho.setText("Revisar Orden de Despacho por N\u00famero");
        itemRevisarOrdenDespacho.addActionListener(this);
        menuOrdenesDespacho.add(itemRevisarOrdenDespacho);
        menuOrdenesDespacho.add(sepDespachoListar);
        itemListarOrdenesDespacho.setText("Listar \u00d3rdenes de Despacho");
        itemListarOrdenesDespacho.addActionListener(this);
        menuOrdenesDespacho.add(itemListarOrdenesDespacho);
        itemUltimasOrdenesDespacho.setText("Ver \u00daltimas");
        itemUltimasOrdenesDespacho.addActionListener(this);
        menuOrdenesDespacho.add(itemUltimasOrdenesDespacho);
        menuStock.add(menuOrdenesDespacho);
        sepStockInformes.setPreferredSize(new Dimension(0, 7));
        menuStock.add(sepStockInformes);
        menuMasInformesStock.setText("M\u00e1s Informes");
        itemStockPorCategoria.setText("Consultar Stock Por Categor\u00eda");
        itemStockPorCategoria.addActionListener(this);
        menuMasInformesStock.add(itemStockPorCategoria);
        menuMasInformesStock.add(sepMasInformesStock);
        itemMovimientoStockProducto.setText("Ver Movimiento Total de Stock por Producto");
        itemMovimientoStockProducto.addActionListener(this);
        menuMasInformesStock.add(itemMovimientoStockProducto);
        itemMovimientoStockProductoMes.setText("Ver Movimiento Total de Stock por Producto y por Mes");
        itemMovimientoStockProductoMes.addActionListener(this);
        menuMasInformesStock.add(itemMovimientoStockProductoMes);
        menuStock.add(menuMasInformesStock);
        sepStockBodegas.setPreferredSize(new Dimension(0, 7));
        menuStock.add(sepStockBodegas);
        itemDefinirBodegas.setText("Definir Bodegas");
        itemDefinirBodegas.addActionListener(this);
        menuStock.add(itemDefinirBodegas);
        sepStockOpciones.setPreferredSize(new Dimension(0, 7));
        menuStock.add(sepStockOpciones);
        itemOpcionesStock.setText("Opciones...");
        itemOpcionesStock.addActionListener(this);
        menuStock.add(itemOpcionesStock);
        menuBar.add(menuStock);
        // Production menu: emit, void and review by number, then a separator before the list and
        // detail entries.
        menuProduccion.setText("Producci\u00f3n");
        itemEmitirOrdenProduccion.setText("Emitir Orden de Producci\u00f3n");
        itemEmitirOrdenProduccion.addActionListener(this);
        menuProduccion.add(itemEmitirOrdenProduccion);
        itemOrdenProduccionNula.setText("Registrar Orden Nula");
        itemOrdenProduccionNula.addActionListener(this);
        menuProduccion.add(itemOrdenProduccionNula);
        itemRevisarOrdenProduccion.setText("Revisar Orden por N\u00famero");
        itemRevisarOrdenProduccion.addActionListener(this);
        menuProduccion.add(itemRevisarOrdenProduccion);
        menuProduccion.add(sepProduccionListar);
        itemListarOrdenesProduccion.setText("Listar \u00d3rdenes de Producci\u00f3n");
        itemListarOrdenesProduccion.addActionListener(this);
        menuProduccion.add(itemListarOrdenesProduccion);
        itemDetallesProduccion.setText("Ver Detalles de Producci\u00f3n");
        itemDetallesProduccion.addActionListener(this);
        menuProduccion.add(itemDetallesProduccion);
        menuBar.add(menuProduccion);
        // Prices menu: price-list views and client assignments, then low-price reports, list
        // definitions, quantity-based pricing, the rounding formula and options. Each block is
        // preceded by a separator.
        menuPrecios.setText("Precios");
        itemVerListaPrecios.setText("Ver Lista de Precios");
        itemVerListaPrecios.addActionListener(this);
        menuPrecios.add(itemVerListaPrecios);
        itemListaPreciosOtraEmpresa.setText("Ver Lista de Precios de otra Empresa");
        itemListaPreciosOtraEmpresa.addActionListener(this);
        menuPrecios.add(itemListaPreciosOtraEmpresa);
        itemListaPreciosCliente.setText("Ver Lista de Precios, atendiendo Cliente");
        itemListaPreciosCliente.addActionListener(this);
        menuPrecios.add(itemListaPreciosCliente);
        itemPreciosEspeciales.setText("Ver Precios Especiales a Clientes");
        itemPreciosEspeciales.addActionListener(this);
        menuPrecios.add(itemPreciosEspeciales);
        itemAsignacionesClienteLista.setText("Listar/Modificar asignaciones Cliente - Lista");
        itemAsignacionesClienteLista.addActionListener(this);
        menuPrecios.add(itemAsignacionesClienteLista);
        menuPrecios.add(sepPreciosBajos);
        itemPreciosMuyBajos.setText("Listar Precios Dados muy Bajos");
        itemPreciosMuyBajos.addActionListener(this);
        menuPrecios.add(itemPreciosMuyBajos);
        itemDetallesPreciosModificados.setText("Ver Detalles Venta a Precios Modificados");
        itemDetallesPreciosModificados.addActionListener(this);
        menuPrecios.add(itemDetallesPreciosModificados);
        menuPrecios.add(sepPreciosDefinir);
        menuDefinirListasPrecios.setText("Definir Listas de Precios...");
        itemListasGlobales.setText("Globales");
        itemListasGlobales.addActionListener(this);
        menuDefinirListasPrecios.add(itemListasGlobales);
        itemListasParciales.setText("Parciales");
        itemListasParciales.addActionListener(this);
        menuDefinirListasPrecios.add(itemListasParciales);
        menuPrecios.add(menuDefinirListasPrecios);
        itemModificarListasPrecios.setText("Modificar Listas de Precios");
        itemModificarListasPrecios.addActionListener(this);
        menuPrecios.add(itemModificarListasPrecios);
        menuPrecios.add(sepPreciosCantidad);
        menuPreciosCantidad.setText("Listas de Precios seg\u00fan Cantidad...");
        itemVerListasCantidad.setText("Ver Listas de Precios seg\u00fan Cantidad");
        itemVerListasCantidad.addActionListener(this);
        menuPreciosCantidad.add(itemVerListasCantidad);
        menuPreciosCantidad.add(sepPreciosCantidadDefinir);
        itemPonderamientoCantidad.setText("Definir Ponderamiento de Precios seg\u00fan Cantidad");
        itemPonderamientoCantidad.addActionListener(this);
        menuPreciosCantidad.add(itemPonderamientoCantidad);
        itemAsignarPonderamientos.setText("Asignar Ponderamientos de Precios seg\u00fan Cantidad");
        itemAsignarPonderamientos.addActionListener(this);
        menuPreciosCantidad.add(itemAsignarPonderamientos);
        menuPrecios.add(menuPreciosCantidad);
        menuPrecios.add(sepPreciosRedondeo);
        itemFormulaRedondeo.setText("Definir F\u00f3rmula de Redondeo de Precios");
        itemFormulaRedondeo.addActionListener(this);
        menuPrecios.add(itemFormulaRedondeo);
        menuPrecios.add(sepPreciosOpciones);
        itemOpcionesPrecios.setText("Opciones...");
        itemOpcionesPrecios.addActionListener(this);
        menuPrecios.add(itemOpcionesPrecios);
        menuBar.add(menuPrecios);
        // Costs menu: product, supplier and price-list cost views, then the cost-correction
        // submenu, then options.
        menuCostos.setText("Costos");
        itemListarProductosCostos.setText("Listar Productos, vista c/Costos");
        itemListarProductosCostos.addActionListener(this);
        menuCostos.add(itemListarProductosCostos);
        itemListaProveedor.setText("Ver Lista de Proveedor");
        itemListaProveedor.addActionListener(this);
        menuCostos.add(itemListaProveedor);
        itemVerListasPreciosCostos.setText("Ver Listas de Precios");
        itemVerListasPreciosCostos.addActionListener(this);
        menuCostos.add(itemVerListasPreciosCostos);
        menuCostos.add(sepCostosCorrecciones);
        menuCorreccionesCosto.setText("Correcciones de Costos");
        itemRegistrarCorreccionCosto.setText("Registrar Correcci\u00f3n de Costo");
        itemRegistrarCorreccionCosto.addActionListener(this);
        menuCorreccionesCosto.add(itemRegistrarCorreccionCosto);
        itemRevisarCorreccionCosto.setText("Revisar Correcci\u00f3n de Costo por N\u00famero");
        itemRevisarCorreccionCosto.addActionListener(this);
        menuCorreccionesCosto.add(itemRevisarCorreccionCosto);
        menuCorreccionesCosto.add(sepCorreccionesListar);
        itemListarCorreccionesCosto.setText("Listar Correcciones de Costo");
        itemListarCorreccionesCosto.addActionListener(this);
        menuCorreccionesCosto.add(itemListarCorreccionesCosto);
        menuCostos.add(menuCorreccionesCosto);
        menuCostos.add(sepCostosOpciones);
        itemOpcionesCostos.setText("Opciones...");
        itemOpcionesCostos.addActionListener(this);
        menuCostos.add(itemOpcionesCostos);
        menuBar.add(menuCostos);
        // The menu titled "Bot,Disp" groups stock totals per client and per client branch, guide
        // listing, rental totals and rental formulas.
        menuBotellones.setText("Bot,Disp");
        itemStocksPorCliente.setText("Ver Totales Stocks x Cliente");
        itemStocksPorCliente.addActionListener(this);
        menuBotellones.add(itemStocksPorCliente);
        itemStocksPorSucursalCliente.setText("Ver Totales Stocks x Sucursal Cliente");
        itemStocksPorSucursalCliente.addActionListener(this);
        menuBotellones.add(itemStocksPorSucursalCliente);
        // A JMenuItem despite its "menu" prefix. It is wired to this frame like any other item.
        menuListarGuiasBotellones.setText("Listar Gu\u00edas, c/info Botellones y Dispensadores");
        menuListarGuiasBotellones.addActionListener(this);
        menuBotellones.add(menuListarGuiasBotellones);
        menuBotellones.add(sepBotellonesArriendo);
        menuTotalesArriendoFijo.setText("Ver Totales para Facturaci\u00f3n Arriendo Fijo(*)");
        menuBotellones.add(menuTotalesArriendoFijo);
        menuTotalesArriendoVariable.setText("Ver Totales para Facturaci\u00f3n Arriendo Variable(*)");
        menuTotalesArriendoVariable.addActionListener(this);
        menuBotellones.add(menuTotalesArriendoVariable);
        menuBotellones.add(sepBotellonesFormulas);
        menuDefinirFormulasArriendo.setText("Definir F\u00f3rmulas Arriendo Variable");
        menuDefinirFormulasArriendo.addActionListener(this);
        menuBotellones.add(menuDefinirFormulasArriendo);
        menuBar.add(menuBotellones);
        // Scheduled deliveries: register, then list/dispatch and details, then totals per client
        // and per product.
        menuEntregasProgramadas.setText("Entregas Prog.");
        itemRegistrarEntregaProgramada.setText("Registrar Entrega Programada");
        itemRegistrarEntregaProgramada.addActionListener(this);
        menuEntregasProgramadas.add(itemRegistrarEntregaProgramada);
        menuEntregasProgramadas.add(sepEntregasRegistrar);
        itemListarEntregasProgramadas.setText("Listar/Despachar Entregas Programadas");
        itemListarEntregasProgramadas.addActionListener(this);
        menuEntregasProgramadas.add(itemListarEntregasProgramadas);
        itemDetallesEntregasProgramadas.setText("Listar Detalles de Entregas Programadas");
        itemDetallesEntregasProgramadas.addActionListener(this);
        menuEntregasProgramadas.add(itemDetallesEntregasProgramadas);
        menuEntregasProgramadas.add(sepEntregasTotales);
        itemPedidosPorCliente.setText("Ver Totales Pedidos por Cliente");
        itemPedidosPorCliente.addActionListener(this);
        menuEntregasProgramadas.add(itemPedidosPorCliente);
        itemPedidosPorProducto.setText("Ver Totales Pedidos por Producto");
        itemPedidosPorProducto.addActionListener(this);
        menuEntregasProgramadas.add(itemPedidosPorProducto);
        menuBar.add(menuEntregasProgramadas);
        // Equipment menu: intake, review by number and void entries, then maintenance, listing,
        // and a Registrar submenu for brands, models and states.
        menuEquipos.setText("Reg. Equipos");
        itemIngresarEquipo.setText("Ingresar Equipo");
        itemIngresarEquipo.addActionListener(this);
        menuEquipos.add(itemIngresarEquipo);
        itemRevisarIngresoEquipo.setText("Revisar Ingreso por N\u00famero");
        itemRevisarIngresoEquipo.addActionListener(this);
        menuEquipos.add(itemRevisarIngresoEquipo);
        itemIngresoEquipoNulo.setText("Registrar Ingreso Nulo");
        itemIngresoEquipoNulo.addActionListener(this);
        menuEquipos.add(itemIngresoEquipoNulo);
        menuEquipos.add(sepEquiposMantencion);
        itemMantencionEquipos.setText("Mantenci\u00f3n de Equipos");
        itemMantencionEquipos.addActionListener(this);
        menuEquipos.add(itemMantencionEquipos);
        menuEquipos.add(sepEquiposListar);
        itemListarIngresosEquipos.setText("Listar Ingresos de Equipos");
        itemListarIngresosEquipos.addActionListener(this);
        menuEquipos.add(itemListarIngresosEquipos);
        menuEquipos.add(sepEquiposRegistrar);
        menuRegistrarEquipos.setText("Registrar...");
        itemMarcasEquipos.setText("Marcas");
        itemMarcasEquipos.addActionListener(this);
        menuRegistrarEquipos.add(itemMarcasEquipos);
        itemModelosEquipos.setText("Modelos");
        itemModelosEquipos.addActionListener(this);
        menuRegistrarEquipos.add(itemModelosEquipos);
        itemEstadosEquipos.setText("Estados");
        itemEstadosEquipos.addActionListener(this);
        menuRegistrarEquipos.add(itemEstadosEquipos);
        menuEquipos.add(menuRegistrarEquipos);
        menuBar.add(menuEquipos);
        // Client management: register a contact, list contacts, and define management modes, each
        // behind a separator.
        menuGestionClientes.setText("G.Clientes");
        itemRegistrarContactoCliente.setText("Registrar Contacto c/Cliente");
        itemRegistrarContactoCliente.addActionListener(this);
        menuGestionClientes.add(itemRegistrarContactoCliente);
        menuGestionClientes.add(sepGestionClientesListar);
        itemListarContactosCliente.setText("Listar Contactos c/Cliente");
        itemListarContactosCliente.addActionListener(this);
        menuGestionClientes.add(itemListarContactosCliente);
        menuGestionClientes.add(sepGestionClientesModos);
        itemModosGestion.setText("Definir Modos de Gesti\u00f3n");
        itemModosGestion.addActionListener(this);
        menuGestionClientes.add(itemModosGestion);
        menuBar.add(menuGestionClientes);
        // Internal guide menu: register/view and void entries, then a separator before the list.
        menuGuiaInterna.setText("Gu\u00eda Interna");
        itemGuiaInterna.setText("Registrar/Ver Gu\u00eda Interna");
        itemGuiaInterna.addActionListener(this);
        menuGuiaInterna.add(itemGuiaInterna);
        itemGuiaInternaNula.setText("Registrar Gu\u00eda Interna Nula");
        itemGuiaInternaNula.addActionListener(this);
        menuGuiaInterna.add(itemGuiaInternaNula);
        menuGuiaInterna.add(sepGuiaInternaListar);
        itemListarGuiasInternas.setText("Listar Gu\u00edas Internas");
        itemListarGuiasInternas.addActionListener(this);
        menuGuiaInterna.add(itemListarGuiasInternas);
        menuBar.add(menuGuiaInterna);
        // First of several work-order menus that show the same text "OTs". The menu bar shows them
        // side by side with identical titles, and code can tell them apart only by field.
        menuOtSimple.setText("OTs");
        itemOtSimpleEmitir.setText("Emitir Orden de Trabajo");
        itemOtSimpleEmitir.addActionListener(this);
        menuOtSimple.add(itemOtSimpleEmitir);
        itemOtSimpleNula.setText("Registrar Orden de Trabajo Nula");
        itemOtSimpleNula.addActionListener(this);
        menuOtSimple.add(itemOtSimpleNula);
        itemOtSimpleRevisar.setText("Revisar Orden de Trabajo por N\u00famero");
        itemOtSimpleRevisar.addActionListener(this);
        menuOtSimple.add(itemOtSimpleRevisar);
        menuOtSimple.add(sepOtSimpleListar);
        itemOtSimpleListar.setText("Listar \u00d3rdenes de Trabajo");
        itemOtSimpleListar.addActionListener(this);
        menuOtSimple.add(itemOtSimpleListar);
        menuOtSimple.add(sepOtSimpleOpciones);
        itemOtSimpleOpciones.setText("Opciones...");
        itemOtSimpleOpciones.addActionListener(this);
        menuOtSimple.add(itemOtSimpleOpciones);
        menuBar.add(menuOtSimple);
        // Print-shop work orders, titled "OT". Besides the usual emit, void, review and list
        // entries, it registers presses, substrates, die types and cylinders, then options.
        menuOtImprenta.setText("OT");
        itemOtImprentaEmitir.setText("Emitir Orden de Trabajo");
        itemOtImprentaEmitir.addActionListener(this);
        menuOtImprenta.add(itemOtImprentaEmitir);
        itemOtImprentaNula.setText("Registrar Orden de Trabajo Nula");
        itemOtImprentaNula.addActionListener(this);
        menuOtImprenta.add(itemOtImprentaNula);
        itemOtImprentaRevisar.setText("Revisar Orden de Trabajo por N\u00famero");
        itemOtImprentaRevisar.addActionListener(this);
        menuOtImprenta.add(itemOtImprentaRevisar);
        menuOtImprenta.add(sepOtImprentaListar);
        itemOtImprentaListar.setText("Listar \u00d3rdenes de Trabajo");
        itemOtImprentaListar.addActionListener(this);
        menuOtImprenta.add(itemOtImprentaListar);
        menuOtImprenta.add(sepOtImprentaRegistrar);
        itemRegistrarPrensas.setText("Registrar Prensas");
        itemRegistrarPrensas.addActionListener(this);
        menuOtImprenta.add(itemRegistrarPrensas);
        itemRegistrarSustratos.setText("Registrar Sustratos");
        itemRegistrarSustratos.addActionListener(this);
        menuOtImprenta.add(itemRegistrarSustratos);
        itemRegistrarTiposTroquel.setText("Registrar Tipos de Troquel");
        itemRegistrarTiposTroquel.addActionListener(this);
        menuOtImprenta.add(itemRegistrarTiposTroquel);
        itemRegistrarCilindros.setText("Registrar Z Cilindros");
        itemRegistrarCilindros.addActionListener(this);
        menuOtImprenta.add(itemRegistrarCilindros);
        menuOtImprenta.add(sepOtImprentaOpciones);
        itemOtImprentaOpciones.setText("Opciones");
        itemOtImprentaOpciones.addActionListener(this);
        menuOtImprenta.add(itemOtImprentaOpciones);
        menuBar.add(menuOtImprenta);
        // The area-based "OTs" menu. It adds a Pre-definir submenu for areas, tools, employee pay
        // and equipment types before its options entry.
        menuOtAreas.setText("OTs");
        itemOtAreasEmitir.setText("Emitir Orden de Trabajo");
        itemOtAreasEmitir.addActionListener(this);
        menuOtAreas.add(itemOtAreasEmitir);
        itemOtAreasNula.setText("Registrar Orden de Trabajo Nula");
        itemOtAreasNula.addActionListener(this);
        menuOtAreas.add(itemOtAreasNula);
        itemOtAreasRevisar.setText("Revisar Orden de Trabajo por N\u00famero");
        itemOtAreasRevisar.addActionListener(this);
        menuOtAreas.add(itemOtAreasRevisar);
        menuOtAreas.add(sepOtAreasListar);
        itemOtAreasListar.setText("Listar \u00d3rdenes de Trabajo");
        itemOtAreasListar.addActionListener(this);
        menuOtAreas.add(itemOtAreasListar);
        menuOtAreas.add(sepOtAreasPredefinir);
        menuPredefinirOt.setText("Pre-definir...");
        itemAreas.setText("\u00c1reas");
        itemAreas.addActionListener(this);
        menuPredefinirOt.add(itemAreas);
        itemHerramientas.setText("Herramientas");
        itemHerramientas.addActionListener(this);
        menuPredefinirOt.add(itemHerramientas);
        itemRemuneracionesEmpleados.setText("Remuneraciones de Empleados");
        itemRemuneracionesEmpleados.addActionListener(this);
        menuPredefinirOt.add(itemRemuneracionesEmpleados);
        itemTiposEquipos.setText("Tipos de Equipos");
        itemTiposEquipos.addActionListener(this);
        menuPredefinirOt.add(itemTiposEquipos);
        menuOtAreas.add(menuPredefinirOt);
        menuOtAreas.add(sepOtAreasOpciones);
        itemOtAreasOpciones.setText("Opciones...");
        itemOtAreasOpciones.addActionListener(this);
        menuOtAreas.add(itemOtAreasOpciones);
        menuBar.add(menuOtAreas);
        // Work orders with a pending view. A "Ver Órdenes de Trabajo Pendientes" entry sits
        // between the review and list entries.
        menuOtPendientes.setText("OTs");
        itemOtPendientesEmitir.setText("Emitir Orden de Trabajo");
        itemOtPendientesEmitir.addActionListener(this);
        menuOtPendientes.add(itemOtPendientesEmitir);
        itemOtPendientesNula.setText("Registrar Orden de Trabajo Nula");
        itemOtPendientesNula.addActionListener(this);
        menuOtPendientes.add(itemOtPendientesNula);
        itemOtPendientesRevisar.setText("Revisar Orden de Trabajo por N\u00famero");
        itemOtPendientesRevisar.addActionListener(this);
        menuOtPendientes.add(itemOtPendientesRevisar);
        menuOtPendientes.add(sepOtPendientesVer);
        itemOtPendientesVer.setText("Ver \u00d3rdenes de Trabajo Pendientes");
        itemOtPendientesVer.addActionListener(this);
        menuOtPendientes.add(itemOtPendientesVer);
        menuOtPendientes.add(sepOtPendientesListar);
        itemOtPendientesListar.setText("Listar \u00d3rdenes de Trabajo");
        itemOtPendientesListar.addActionListener(this);
        menuOtPendientes.add(itemOtPendientesListar);
        menuOtPendientes.add(sepOtPendientesOpciones);
        itemOtPendientesOpciones.setText("Opciones...");
        itemOtPendientesOpciones.addActionListener(this);
        menuOtPendientes.add(itemOtPendientesOpciones);
        menuBar.add(menuOtPendientes);
        // Vehicle work orders, titled "OTtm". It adds sales-vs-order details, the vehicle record
        // and the vehicle list before options.
        menuOtVehiculos.setText("OTtm");
        itemOtVehiculosEmitir.setText("Emitir Orden de Trabajo");
        itemOtVehiculosEmitir.addActionListener(this);
        menuOtVehiculos.add(itemOtVehiculosEmitir);
        itemOtVehiculosNula.setText("Registrar Orden de Trabajo Nula");
        itemOtVehiculosNula.addActionListener(this);
        menuOtVehiculos.add(itemOtVehiculosNula);
        itemOtVehiculosRevisar.setText("Revisar Orden de Trabajo por N\u00famero");
        itemOtVehiculosRevisar.addActionListener(this);
        menuOtVehiculos.add(itemOtVehiculosRevisar);
        menuOtVehiculos.add(sepOtVehiculosListar);
        itemOtVehiculosListar.setText("Listar \u00d3rdenes de Trabajo");
        itemOtVehiculosListar.addActionListener(this);
        menuOtVehiculos.add(itemOtVehiculosListar);
        itemOtVehiculosDetallesVentas.setText("Listar Detalles de \u00d3rdenes de Trabajo, versus Ventas");
        itemOtVehiculosDetallesVentas.addActionListener(this);
        menuOtVehiculos.add(itemOtVehiculosDetallesVentas);
        menuOtVehiculos.add(sepOtVehiculosFicha);
        itemFichaVehiculos.setText("Ficha Veh\u00edculos");
        itemFichaVehiculos.addActionListener(this);
        menuOtVehiculos.add(itemFichaVehiculos);
        menuOtVehiculos.add(sepOtVehiculosListarVehiculos);
        itemListarVehiculos.setText("Listar Veh\u00edculos");
        itemListarVehiculos.addActionListener(this);
        menuOtVehiculos.add(itemListarVehiculos);
        menuOtVehiculos.add(sepOtVehiculosOpciones);
        itemOtVehiculosOpciones.setText("Opciones...");
        itemOtVehiculosOpciones.addActionListener(this);
        menuOtVehiculos.add(itemOtVehiculosOpciones);
        menuBar.add(menuOtVehiculos);
        // Basic work orders, again titled "OTs". It has the smallest set: emit, void, review, list
        // and options.
        menuOtBasica.setText("OTs");
        itemOtBasicaEmitir.setText("Emitir Orden de Trabajo");
        itemOtBasicaEmitir.addActionListener(this);
        menuOtBasica.add(itemOtBasicaEmitir);
        itemOtBasicaNula.setText("Registrar Orden de Trabajo Nula");
        itemOtBasicaNula.addActionListener(this);
        menuOtBasica.add(itemOtBasicaNula);
        itemOtBasicaRevisar.setText("Revisar Orden de Trabajo por N\u00famero");
        itemOtBasicaRevisar.addActionListener(this);
        menuOtBasica.add(itemOtBasicaRevisar);
        menuOtBasica.add(sepOtBasicaListar);
        itemOtBasicaListar.setText("Listar \u00d3rdenes de Trabajo");
        itemOtBasicaListar.addActionListener(this);
        menuOtBasica.add(itemOtBasicaListar);
        menuOtBasica.add(sepOtBasicaOpciones);
        itemOtBasicaOpciones.setText("Opciones...");
        itemOtBasicaOpciones.addActionListener(this);
        menuOtBasica.add(itemOtBasicaOpciones);
        menuBar.add(menuOtBasica);
        // Bank and cash menu: deposits and withdrawals, credits, debits and transfers, petty-cash
        // movements, balance correction, lists, totals, and a Definir submenu for accounts and
        // credit/debit types.
        menuBancoCaja.setText("Banco y Caja");
        itemDepositoEfectivo.setText("Registrar Dep\u00f3sito de Efectivo");
        itemDepositoEfectivo.addActionListener(this);
        menuBancoCaja.add(itemDepositoEfectivo);
        itemDepositoCheques.setText("Registrar Dep\u00f3sito de Cheques/Vale Vista");
        itemDepositoCheques.addActionListener(this);
        menuBancoCaja.add(itemDepositoCheques);
        itemRegistrarGiro.setText("Registrar Giro");
        itemRegistrarGiro.addActionListener(this);
        menuBancoCaja.add(itemRegistrarGiro);
        menuBancoCaja.add(sepBancoAbonos);
        itemRegistrarAbono.setText("Registrar Abono");
        itemRegistrarAbono.addActionListener(this);
        menuBancoCaja.add(itemRegistrarAbono);
        itemRegistrarCargo.setText("Registrar Cargo");
        itemRegistrarCargo.addActionListener(this);
        menuBancoCaja.add(itemRegistrarCargo);
        itemTransferenciaInterna.setText("Registrar Transferencia interna");
        itemTransferenciaInterna.addActionListener(this);
        menuBancoCaja.add(itemTransferenciaInterna);
        menuBancoCaja.add(sepBancoCajaChica);
        itemCajaACajaChica.setText("Registrar Movimiento Caja->Caja Chica");
        itemCajaACajaChica.addActionListener(this);
        menuBancoCaja.add(itemCajaACajaChica);
        itemCajaChicaACaja.setText("Registrar Movimiento Caja Chica->Caja");
        itemCajaChicaACaja.addActionListener(this);
        menuBancoCaja.add(itemCajaChicaACaja);
        menuBancoCaja.add(sepBancoCorregir);
        itemCorregirSaldo.setText("Corregir Saldo");
        itemCorregirSaldo.addActionListener(this);
        menuBancoCaja.add(itemCorregirSaldo);
        menuBancoCaja.add(sepBancoListar);
        itemListarDepositos.setText("Listar Dep\u00f3sitos");
        itemListarDepositos.addActionListener(this);
        menuBancoCaja.add(itemListarDepositos);
        itemListarGiros.setText("Listar Giros");
        itemListarGiros.addActionListener(this);
        menuBancoCaja.add(itemListarGiros);
        menuBancoCaja.add(sepBancoTotales);
        itemTotalesCajaBancos.setText("Ver Totales en Caja, Bancos y Otros");
        itemTotalesCajaBancos.addActionListener(this);
        menuBancoCaja.add(itemTotalesCajaBancos);
        itemMovimientosCuenta.setText("Ver Movimientos en Cuenta");
        itemMovimientosCuenta.addActionListener(this);
        menuBancoCaja.add(itemMovimientosCuenta);
        menuBancoCaja.add(sepBancoDefinir);
        menuDefinirBanco.setText("Definir...");
        itemCuentasBancarias.setText("Cuentas Bancarias");
        itemCuentasBancarias.addActionListener(this);
        menuDefinirBanco.add(itemCuentasBancarias);
        itemTiposAbonos.setText("Tipos de Abonos en Cuentas");
        itemTiposAbonos.addActionListener(this);
        menuDefinirBanco.add(itemTiposAbonos);
        itemTiposCargos.setText("Tipos de Cargos en Cuentas");
        itemTiposCargos.addActionListener(this);
        menuDefinirBanco.add(itemTiposCargos);
        menuBancoCaja.add(menuDefinirBanco);
        menuBar.add(menuBancoCaja);
        // Dispatch guides to clients, suppliers or other transfers, then void and review entries,
        // lists, dispatched totals by item, client, vehicle and driver, a Registrar submenu, and
        // options.
        menuGuias.setText("Gu\u00edas");
        itemDespacharCliente.setText("Despachar a Cliente");
        itemDespacharCliente.addActionListener(this);
        menuGuias.add(itemDespacharCliente);
        itemDespacharProveedor.setText("Despachar a Proveedor (traslado)");
        itemDespacharProveedor.addActionListener(this);
        menuGuias.add(itemDespacharProveedor);
        itemDespacharOtros.setText("Despachar por Otros Traslados");
        itemDespacharOtros.addActionListener(this);
        menuGuias.add(itemDespacharOtros);
        itemGuiaNula.setText("Registrar Gu\u00eda Nula");
        itemGuiaNula.addActionListener(this);
        menuGuias.add(itemGuiaNula);
        itemRevisarGuia.setText("Revisar Gu\u00eda por N\u00famero");
        itemRevisarGuia.addActionListener(this);
        menuGuias.add(itemRevisarGuia);
        // The same 7-pixel separator height used in the Stock menu, applied to every separator in
        // the Guías menu.
        sepGuiasRevisar.setPreferredSize(new Dimension(0, 7));
        menuGuias.add(sepGuiasRevisar);
        itemListarGuias.setText("Listar Gu\u00edas");
        itemListarGuias.addActionListener(this);
        menuGuias.add(itemListarGuias);
        itemDetallesGuias.setText("Listar Detalles de Gu\u00edas");
        itemDetallesGuias.addActionListener(this);
        menuGuias.add(itemDetallesGuias);
        menuGuias.add(sepGuiasCantidades);
        itemCantidadesDespachadas.setText("Ver Cantidades Despachadas por \u00cdtem");
        itemCantidadesDespachadas.addActionListener(this);
        menuGuias.add(itemCantidadesDespachadas);
        itemDespachadoPorCliente.setText("Ver Totales Despachados por Cliente");
        itemDespachadoPorCliente.addActionListener(this);
        menuGuias.add(itemDespachadoPorCliente);
        itemDespachadoPorVehiculo.setText("Ver Totales Despachados por Veh\u00edculo");
        itemDespachadoPorVehiculo.addActionListener(this);
        menuGuias.add(itemDespachadoPorVehiculo);
        itemDespachadoPorChofer.setText("Ver Totales Despachados por Chofer");
        itemDespachadoPorChofer.addActionListener(this);
        menuGuias.add(itemDespachadoPorChofer);
        itemGuiasVersusVentas.setText("Ver Detalles de Gu\u00edas versus Ventas");
        itemGuiasVersusVentas.addActionListener(this);
        menuGuias.add(itemGuiasVersusVentas);
        sepGuiasRegistrar.setPreferredSize(new Dimension(0, 7));
        menuGuias.add(sepGuiasRegistrar);
        menuRegistrarGuias.setText("Registrar...");
        itemDireccionesDespacho.setText("Direcciones de Despacho Especiales");
        itemDireccionesDespacho.addActionListener(this);
        menuRegistrarGuias.add(itemDireccionesDespacho);
        itemEmpresasTransporte.setText("Empresas de Transporte");
        itemEmpresasTransporte.addActionListener(this);
        menuRegistrarGuias.add(itemEmpresasTransporte);
        itemVehiculos.setText("Veh\u00edculos");
        itemVehiculos.addActionListener(this);
        menuRegistrarGuias.add(itemVehiculos);
        menuGuias.add(menuRegistrarGuias);
        sepGuiasOpciones.setPreferredSize(new Dimension(0, 7));
        menuGuias.add(sepGuiasOpciones);
        itemOpcionesGuias.setText("Opciones");
        itemOpcionesGuias.addActionListener(this);
        menuGuias.add(itemOpcionesGuias);
        menuBar.add(menuGuias);
        // Sales menu. Submenus in order: quotations, sales notes, invoices, boletas, purchase
        // invoices, credit notes, debit notes, SRF, seller goals, commissions, earlier-document
        // entry, more reports, state definitions and options, most split by 7-pixel separators.
        menuVentas.setText("Ventas");
        menuCotizaciones.setText("Cotizaciones...");
        itemEmitirCotizacion.setText("Emitir Cotizaci\u00f3n");
        itemEmitirCotizacion.addActionListener(this);
        menuCotizaciones.add(itemEmitirCotizacion);
        itemCotizacionNula.setText("Registrar Cotizaci\u00f3n Nula");
        itemCotizacionNula.addActionListener(this);
        menuCotizaciones.add(itemCotizacionNula);
        itemRevisarCotizacion.setText("Revisar Cotizaci\u00f3n por N\u00famero");
        itemRevisarCotizacion.addActionListener(this);
        menuCotizaciones.add(itemRevisarCotizacion);
        menuCotizaciones.add(sepCotizacionesListar);
        itemListarCotizaciones.setText("Listar Cotizaciones");
        itemListarCotizaciones.addActionListener(this);
        menuCotizaciones.add(itemListarCotizaciones);
        itemDetallesCotizaciones.setText("Listar Detalles de Cotizaciones");
        itemDetallesCotizaciones.addActionListener(this);
        menuCotizaciones.add(itemDetallesCotizaciones);
        menuVentas.add(menuCotizaciones);
        sepVentasNotasVenta.setPreferredSize(new Dimension(0, 7));
        menuVentas.add(sepVentasNotasVenta);
        menuNotasVenta.setText("Notas de Venta...");
        itemEmitirNotaVenta.setText("Emitir Nota de Venta");
        itemEmitirNotaVenta.addActionListener(this);
        menuNotasVenta.add(itemEmitirNotaVenta);
        itemNotaVentaNula.setText("Registrar Nota de Venta Nula");
        itemNotaVentaNula.addActionListener(this);
        menuNotasVenta.add(itemNotaVentaNula);
        itemRevisarNotaVenta.setText("Revisar Nota de Venta por N\u00famero");
        itemRevisarNotaVenta.addActionListener(this);
        menuNotasVenta.add(itemRevisarNotaVenta);
        menuNotasVenta.add(sepNotasVentaListar);
        itemListarNotasVenta.setText("Listar Notas de Venta");
        itemListarNotasVenta.addActionListener(this);
        menuNotasVenta.add(itemListarNotasVenta);
        itemNotasVentaCostos.setText("(MALO todav\u00eda) Listar Notas de Venta, vista c/info de Costos y M\u00e1rgenes");
        itemNotasVentaCostos.addActionListener(this);
        menuNotasVenta.add(itemNotasVentaCostos);
        menuNotasVenta.add(sepNotasVentaDetalles);
        itemDetallesNotasVentaVentas.setText("Listar Detalles de Notas de Venta, versus Ventas");
        itemDetallesNotasVentaVentas.addActionListener(this);
        menuNotasVenta.add(itemDetallesNotasVentaVentas);
        menuNotasVenta.add(sepNotasVentaDespachos);
        itemNotasVentaDespachos.setText("Ver Notas de Venta versus Despachos (malo)");
        itemNotasVentaDespachos.addActionListener(this);
        menuNotasVenta.add(itemNotasVentaDespachos);
        itemProductosPendientes.setText("Ver Consolidado Productos Pendientes");
        itemProductosPendientes.addActionListener(this);
        menuNotasVenta.add(itemProductosPendientes);
        itemNotasVentaComunasWeb.setText("Listar Notas de Venta, vista reasignaci\u00f3n comunas p\u00e1gina web");
        itemNotasVentaComunasWeb.addActionListener(this);
        menuNotasVenta.add(itemNotasVentaComunasWeb);
        menuVentas.add(menuNotasVenta);
        sepVentasFacturas.setPreferredSize(new Dimension(0, 7));
        menuVentas.add(sepVentasFacturas);
        menuFacturas.setText("Facturas...");
        itemFacturar.setText("Facturar");
        itemFacturar.addActionListener(this);
        menuFacturas.add(itemFacturar);
        itemFacturaNula.setText("Registrar Factura Nula");
        itemFacturaNula.addActionListener(this);
        menuFacturas.add(itemFacturaNula);
        itemRevisarFactura.setText("Revisar Factura por N\u00famero");
        // This item, itemRevisarFacturaCompra and itemRevisarFacturaCompraPorNumero share the
        // action command "ejecutarModuloVentas". A handler that reads getActionCommand cannot tell
        // the three apart and has to compare the event source instead.
        itemRevisarFactura.setActionCommand("ejecutarModuloVentas");
        itemRevisarFactura.addActionListener(this);
        menuFacturas.add(itemRevisarFactura);
        menuFacturas.add(sepFacturasListar);
        itemListarFacturas.setText("Listar Facturas (y otros)");
        itemListarFacturas.addActionListener(this);
        menuFacturas.add(itemListarFacturas);
        menuFacturas.add(sepFacturasLibro);
        itemFacturasLibroVentas.setText("Listar Facturas, vista tipo Libro de Ventas");
        itemFacturasLibroVentas.addActionListener(this);
        menuFacturas.add(itemFacturasLibroVentas);
        itemFacturasLibroVentasNotas.setText("Listar Facturas, vista tipo Libro de Ventas, con Notas de Cr\u00e9dito y D\u00e9bito");
        itemFacturasLibroVentasNotas.addActionListener(this);
        menuFacturas.add(itemFacturasLibroVentasNotas);
        menuVentas.add(menuFacturas);
        sepVentasBoletas.setPreferredSize(new Dimension(0, 7));
        menuVentas.add(sepVentasBoletas);
        menuBoletas.setText("Boletas...");
        itemEmitirBoleta.setText("Emitir Boleta");
        itemEmitirBoleta.addActionListener(this);
        menuBoletas.add(itemEmitirBoleta);
        itemEmitirBoletaExpress.setText("Emitir Boleta(exp)");
        itemEmitirBoletaExpress.addActionListener(this);
        menuBoletas.add(itemEmitirBoletaExpress);
        itemBoletaNula.setText("Registrar Boleta Nula");
        itemBoletaNula.addActionListener(this);
        menuBoletas.add(itemBoletaNula);
        itemRevisarBoleta.setText("Revisar Boleta por N\u00famero");
        itemRevisarBoleta.addActionListener(this);
        menuBoletas.add(itemRevisarBoleta);
        menuBoletas.add(sepBoletasListar);
        itemListarBoletas.setText("Listar Boletas");
        itemListarBoletas.addActionListener(this);
        menuBoletas.add(itemListarBoletas);
        itemResumenBoletas.setText("Ver Resumen de Boletas");
        itemResumenBoletas.addActionListener(this);
        menuBoletas.add(itemResumenBoletas);
        menuVentas.add(menuBoletas);
        sepVentasFacturasCompra.setPreferredSize(new Dimension(0, 7));
        menuVentas.add(sepVentasFacturasCompra);
        menuFacturasCompraVentas.setText("Facturas-de-Compra...");
        itemRegistrarFacturaCompra.setText("Registrar Factura-de-compra");
        itemRegistrarFacturaCompra.addActionListener(this);
        menuFacturasCompraVentas.add(itemRegistrarFacturaCompra);
        itemFacturarCotizacion.setText("Facturar Cotizaci\u00f3n");
        itemFacturarCotizacion.addActionListener(this);
        menuFacturasCompraVentas.add(itemFacturarCotizacion);
        itemFacturarNotaVenta.setText("Facturar Nota de Venta");
        itemFacturarNotaVenta.addActionListener(this);
        menuFacturasCompraVentas.add(itemFacturarNotaVenta);
        itemRevisarFacturaCompra.setText("Revisar Factura-de-compra por N\u00famero");
        // Second of the three items with the command "ejecutarModuloVentas", here inside the
        // sales-side purchase-invoice submenu.
        itemRevisarFacturaCompra.setActionCommand("ejecutarModuloVentas");
        itemRevisarFacturaCompra.addActionListener(this);
        menuFacturasCompraVentas.add(itemRevisarFacturaCompra);
        menuFacturasCompraVentas.add(sepFacturasCompraListar);
        itemFacturasCompraLibro.setText("Listar Facturas-de-compra, vista tipo Libro de Ventas");
        itemFacturasCompraLibro.addActionListener(this);
        menuFacturasCompraVentas.add(itemFacturasCompraLibro);
        itemFacturasCompraLibroNotas.setText("Listar Facturas-de-compra, vista tipo Libro de Ventas, con Notas de Cr\u00e9dito y D\u00e9bito");
        itemFacturasCompraLibroNotas.addActionListener(this);
        menuFacturasCompraVentas.add(itemFacturasCompraLibroNotas);
        menuVentas.add(menuFacturasCompraVentas);
        sepVentasNotasCredito.setPreferredSize(new Dimension(0, 7));
        menuVentas.add(sepVentasNotasCredito);
        menuNotasCredito.setText("Notas de Cr\u00e9dito...");
        itemEmitirNotaCredito.setText("Emitir Nota de Cr\u00e9dito");
        itemEmitirNotaCredito.addActionListener(this);
        menuNotasCredito.add(itemEmitirNotaCredito);
        itemNotaCreditoNula.setText("Registrar Nota de Cr\u00e9dito Nula");
        itemNotaCreditoNula.addActionListener(this);
        menuNotasCredito.add(itemNotaCreditoNula);
        itemRevisarNotaCredito.setText("Revisar Nota de Cr\u00e9dito por N\u00famero");
        itemRevisarNotaCredito.addActionListener(this);
        menuNotasCredito.add(itemRevisarNotaCredito);
        menuNotasCredito.add(sepNotasCreditoListar);
        itemListarNotasCredito.setText("Listar Notas de Cr\u00e9dito");
        itemListarNotasCredito.addActionListener(this);
        menuNotasCredito.add(itemListarNotasCredito);
        menuNotasCredito.add(sepNotasCreditoSolicitudes);
        menuSolicitudesNotaCredito.setText("Solicitudes de Notas de Cr\u00e9dito");
        itemEmitirSolicitudNotaCredito.setText("Emitir Solicitud de Nota de Cr\u00e9dito");
        itemEmitirSolicitudNotaCredito.addActionListener(this);
        menuSolicitudesNotaCredito.add(itemEmitirSolicitudNotaCredito);
        itemSolicitudNotaCreditoNula.setText("Registrar Solicitud Nula");
        itemSolicitudNotaCreditoNula.addActionListener(this);
        menuSolicitudesNotaCredito.add(itemSolicitudNotaCreditoNula);
        itemRevisarSolicitudNotaCredito.setText("Revisar Solicitud por N\u00famero");
        itemRevisarSolicitudNotaCredito.addActionListener(this);
        menuSolicitudesNotaCredito.add(itemRevisarSolicitudNotaCredito);
        menuSolicitudesNotaCredito.add(sepSolicitudesNotaCreditoListar);
        itemListarSolicitudesNotaCredito.setText("Listar Solicitudes de Nota de Cr\u00e9dito");
        itemListarSolicitudesNotaCredito.addActionListener(this);
        menuSolicitudesNotaCredito.add(itemListarSolicitudesNotaCredito);
        menuNotasCredito.add(menuSolicitudesNotaCredito);
        menuVentas.add(menuNotasCredito);
        sepVentasNotasDebito.setPreferredSize(new Dimension(0, 7));
        menuVentas.add(sepVentasNotasDebito);
        menuNotasDebito.setText("Notas de D\u00e9bito...");
        itemEmitirNotaDebito.setText("Emitir Nota de D\u00e9bito");
        itemEmitirNotaDebito.addActionListener(this);
        menuNotasDebito.add(itemEmitirNotaDebito);
        itemNotaDebitoNula.setText("Registrar Nota de D\u00e9bito Nula");
        itemNotaDebitoNula.addActionListener(this);
        menuNotasDebito.add(itemNotaDebitoNula);
        itemRevisarNotaDebito.setText("Revisar Nota de D\u00e9bito por N\u00famero");
        itemRevisarNotaDebito.addActionListener(this);
        menuNotasDebito.add(itemRevisarNotaDebito);
        menuNotasDebito.add(sepNotasDebitoListar);
        itemListarNotasDebito.setText("Listar Notas de D\u00e9bito");
        itemListarNotasDebito.addActionListener(this);
        menuNotasDebito.add(itemListarNotasDebito);
        menuVentas.add(menuNotasDebito);
        sepVentasSrf.setPreferredSize(new Dimension(0, 7));
        menuVentas.add(sepVentasSrf);
        menuSrf.setText("Solicitudes-Registro-Factura...(SRF)");
        itemRegistrarSrf.setText("Registrar SRF");
        itemRegistrarSrf.addActionListener(this);
        menuSrf.add(itemRegistrarSrf);
        menuSrf.add(sepSrfListar);
        itemListarSrf.setText("Listar SRF");
        itemListarSrf.addActionListener(this);
        menuSrf.add(itemListarSrf);
        menuVentas.add(menuSrf);
        // The goals and commissions submenus follow this separator directly, with no separator
        // between them, so they form one block in the Ventas menu.
        menuVentas.add(sepVentasMetas);
        menuMetasVendedores.setText("Metas para Vendedores");
        itemDefinirMetas.setText("Definir Metas");
        itemDefinirMetas.addActionListener(this);
        menuMetasVendedores.add(itemDefinirMetas);
        itemCumplimientoMetas.setText("Ver Cumplimiento de Metas");
        itemCumplimientoMetas.addActionListener(this);
        menuMetasVendedores.add(itemCumplimientoMetas);
        menuVentas.add(menuMetasVendedores);
        menuComisiones.setText("Comisiones para Vendedores");
        itemListasComisiones.setText("Definir Listas de Comisiones seg\u00fan Producto");
        itemListasComisiones.addActionListener(this);
        menuComisiones.add(itemListasComisiones);
        itemModificarListasComisiones.setText("Modificar Listas de Comisiones");
        itemModificarListasComisiones.addActionListener(this);
        menuComisiones.add(itemModificarListasComisiones);
        menuComisiones.add(sepComisionesReglas);
        itemReglasComisionDescuento.setText("Registrar Reglas de Comisi\u00f3n seg\u00fan Rango de Descuento");
        itemReglasComisionDescuento.addActionListener(this);
        menuComisiones.add(itemReglasComisionDescuento);
        itemReglasComisionMargen.setText("Registrar Reglas de Comisi\u00f3n seg\u00fan Rango de Margen");
        itemReglasComisionMargen.addActionListener(this);
        menuComisiones.add(itemReglasComisionMargen);
        menuVentas.add(menuComisiones);
        sepVentasCompletar.setPreferredSize(new Dimension(0, 7));
        menuVentas.add(sepVentasCompletar);
        menuCompletarInformacion.setText("Completar Informaci\u00f3n Anterior...");
        itemFacturaElectronicaAnterior.setText("Registrar Factura electr\u00f3nica anterior");
        itemFacturaElectronicaAnterior.addActionListener(this);
        menuCompletarInformacion.add(itemFacturaElectronicaAnterior);
        itemGuiaElectronicaAnterior.setText("Registrar gu\u00eda despacho electr\u00f3nica anterior");
        menuCompletarInformacion.add(itemGuiaElectronicaAnterior);
        itemNotaCreditoAnterior.setText("Registrar nota de cr\u00e9dito electr\u00f3nica anterior");
        itemNotaCreditoAnterior.addActionListener(this);
        menuCompletarInformacion.add(itemNotaCreditoAnterior);
        itemNotaDebitoAnterior.setText("Registrar nota de d\u00e9bito anterior");
        itemNotaDebitoAnterior.addActionListener(this);
        menuCompletarInformacion.add(itemNotaDebitoAnterior);
        menuVentas.add(menuCompletarInformacion);
        menuVentas.add(sepVentasInformes);
        menuInformesVentas.setText("M\u00e1s Informes...");
        itemVentasPorCliente.setText("Ver Ventas por Cliente");
        itemVentasPorCliente.addActionListener(this);
        menuInformesVentas.add(itemVentasPorCliente);
        itemVentasPorClienteMes.setText("Ver Ventas por Cliente por Mes");
        itemVentasPorClienteMes.addActionListener(this);
        menuInformesVentas.add(itemVentasPorClienteMes);
        itemVentasPorTipoCliente.setText("Ver Ventas por Tipo de Cliente");
        itemVentasPorTipoCliente.addActionListener(this);
        menuInformesVentas.add(itemVentasPorTipoCliente);
        itemVentasPorTipoClienteMes.setText("Ver Ventas por Tipo de Cliente por Mes");
        itemVentasPorTipoClienteMes.addActionListener(this);
        menuInformesVentas.add(itemVentasPorTipoClienteMes);
        itemRankingClientesCategoria.setText("Ver R\u00e1nking de Clientes por Categor\u00eda");
        itemRankingClientesCategoria.addActionListener(this);
        menuInformesVentas.add(itemRankingClientesCategoria);
        itemVentasPorCategoria.setText("Ver Ventas por Categor\u00eda");
        itemVentasPorCategoria.addActionListener(this);
        menuInformesVentas.add(itemVentasPorCategoria);
        itemVentasPorCategoriaMes.setText("Ver Ventas por Categor\u00eda por Mes");
        itemVentasPorCategoriaMes.addActionListener(this);
        menuInformesVentas.add(itemVentasPorCategoriaMes);
        itemVentasPorItem.setText("Ver Ventas por \u00cdtem");
        itemVentasPorItem.addActionListener(this);
        menuInformesVentas.add(itemVentasPorItem);
        itemVentasPorCanal.setText("Ver Ventas por Canal de Venta");
        itemVentasPorCanal.addActionListener(this);
        menuInformesVentas.add(itemVentasPorCanal);
        itemVentasPorCondicionPago.setText("Ver Ventas por Condici\u00f3n de Pago");
        itemVentasPorCondicionPago.addActionListener(this);
        menuInformesVentas.add(itemVentasPorCondicionPago);
        itemVentasPorRegion.setText("Ver Ventas por Regi\u00f3n o Comuna");
        itemVentasPorRegion.addActionListener(this);
        menuInformesVentas.add(itemVentasPorRegion);
        itemVentasPorDiaDocumento.setText("Ver Ventas por D\u00eda y Tipo Documento");
        itemVentasPorDiaDocumento.addActionListener(this);
        menuInformesVentas.add(itemVentasPorDiaDocumento);
        itemCantidadesVendidasProducto.setText("Ver Cantidades Vendidas por Mes por Producto");
        itemCantidadesVendidasProducto.addActionListener(this);
        menuInformesVentas.add(itemCantidadesVendidasProducto);
        itemCantidadesVendidasCliente.setText("Ver Cantidades Vendidas por Mes por Cliente");
        itemCantidadesVendidasCliente.addActionListener(this);
        menuInformesVentas.add(itemCantidadesVendidasCliente);
        itemDetallesVenta.setText("Ver Detalles de Venta");
        itemDetallesVenta.addActionListener(this);
        menuInformesVentas.add(itemDetallesVenta);
        // Separates the totals and commissions per seller, and the documents by seller and driver,
        // from the general sales reports above.
        sepInformesVentasVendedor.setPreferredSize(new Dimension(0, 7));
        menuInformesVentas.add(sepInformesVentasVendedor);
        itemTotalesVendedor.setText("Ver Totales por Vendedor");
        itemTotalesVendedor.addActionListener(this);
        menuInformesVentas.add(itemTotalesVendedor);
        itemTotalesMensualesVendedor.setText("Ver Totales Mensuales por Vendedor");
        itemTotalesMensualesVendedor.addActionListener(this);
        menuInformesVentas.add(itemTotalesMensualesVendedor);
        itemComisionesVendedorPrimeraForma.setText("Ver Detalle Comisiones de Vendedor (forma 1)");
        itemComisionesVendedorPrimeraForma.addActionListener(this);
        menuInformesVentas.add(itemComisionesVendedorPrimeraForma);
        itemComisionesVendedorSegundaForma.setText("Ver Detalle Comisiones de Vendedor (forma 2)");
        itemComisionesVendedorSegundaForma.addActionListener(this);
        menuInformesVentas.add(itemComisionesVendedorSegundaForma);
        itemDocumentosVendedor.setText("Ver Documentos con Vendedor asociado");
        itemDocumentosVendedor.addActionListener(this);
        menuInformesVentas.add(itemDocumentosVendedor);
        itemDocumentosChofer.setText("Ver Documentos con Chofer asociado");
        itemDocumentosChofer.addActionListener(this);
        menuInformesVentas.add(itemDocumentosChofer);
        sepInformesVentasNulos.setPreferredSize(new Dimension(0, 7));
        menuInformesVentas.add(sepInformesVentasNulos);
        itemDocumentosNulos.setText("Ver Listado de Documentos Tributarios Nulos");
        itemDocumentosNulos.addActionListener(this);
        menuInformesVentas.add(itemDocumentosNulos);
        menuVentas.add(menuInformesVentas);
        menuVentas.add(sepVentasDefinir);
        menuDefinirEstados.setText("Definir...");
        itemEstadosCotizaciones.setText("Estados de Cotizaciones");
        itemEstadosCotizaciones.addActionListener(this);
        menuDefinirEstados.add(itemEstadosCotizaciones);
        itemEstadosNotasVenta.setText("Estados de Notas de Venta");
        itemEstadosNotasVenta.addActionListener(this);
        menuDefinirEstados.add(itemEstadosNotasVenta);
        menuVentas.add(menuDefinirEstados);
        sepVentasOpciones.setPreferredSize(new Dimension(0, 7));
        menuVentas.add(sepVentasOpciones);
        menuOpcionesVentas.setText("Opciones...");
        itemOpcionesCotizaciones.setText("de Cotizaciones...");
        itemOpcionesCotizaciones.addActionListener(this);
        menuOpcionesVentas.add(itemOpcionesCotizaciones);
        itemOpcionesNotasVenta.setText("de Notas de Venta...");
        itemOpcionesNotasVenta.addActionListener(this);
        menuOpcionesVentas.add(itemOpcionesNotasVenta);
        itemOpcionesFacturas.setText("de Facturas...");
        itemOpcionesFacturas.addActionListener(this);
        menuOpcionesVentas.add(itemOpcionesFacturas);
        itemOpcionesBoletas.setText("de Boletas...");
        itemOpcionesBoletas.addActionListener(this);
        menuOpcionesVentas.add(itemOpcionesBoletas);
        itemAnulacionMasivaFolios.setText("Anulaci\u00f3n Masiva de Folios...");
        itemAnulacionMasivaFolios.addActionListener(this);
        menuOpcionesVentas.add(itemAnulacionMasivaFolios);
        itemOtrasOpcionesVentas.setText("otras en general...");
        itemOtrasOpcionesVentas.addActionListener(this);
        menuOpcionesVentas.add(itemOtrasOpcionesVentas);
        menuVentas.add(menuOpcionesVentas);
        menuBar.add(menuVentas);
        // Settlement menu: settlements from invoices, emit, void and review entries, listings and
        // mandator reports, then auctions and options.
        menuLiquidacion.setText("Liquidaci\u00f3n");
        menuLiquidacion.addActionListener(this);
        itemLiquidacionesFacturas.setText("Emitir Liquidaciones seg\u00fan Facturas");
        itemLiquidacionesFacturas.addActionListener(this);
        menuLiquidacion.add(itemLiquidacionesFacturas);
        itemEmitirLiquidacion.setText("Emitir Liquidaci\u00f3n o Liquidaci\u00f3n-Factura");
        itemEmitirLiquidacion.addActionListener(this);
        menuLiquidacion.add(itemEmitirLiquidacion);
        itemLiquidacionNula.setText("Registrar Liquidaci\u00f3n Nula");
        itemLiquidacionNula.addActionListener(this);
        menuLiquidacion.add(itemLiquidacionNula);
        itemRevisarLiquidacion.setText("Revisar Liquidaci\u00f3n por N\u00famero");
        itemRevisarLiquidacion.addActionListener(this);
        menuLiquidacion.add(itemRevisarLiquidacion);
        menuLiquidacion.add(sepLiquidacionListar);
        itemListarLiquidaciones.setText("Listar Liquidaciones");
        itemListarLiquidaciones.addActionListener(this);
        menuLiquidacion.add(itemListarLiquidaciones);
        itemListarLiquidacionesPagos.setText("Listar Liquidaciones (vista con pagos)");
        itemListarLiquidacionesPagos.addActionListener(this);
        menuLiquidacion.add(itemListarLiquidacionesPagos);
        itemDetallesLiquidadosSinEspecificar.setText("Listar Detalles Liquidados sin Especificar");
        itemDetallesLiquidadosSinEspecificar.addActionListener(this);
        menuLiquidacion.add(itemDetallesLiquidadosSinEspecificar);
        itemDetallesVentasLiquidacion.setText("Listar Detalles de Ventas (con info de liquidaci\u00f3n)");
        itemDetallesVentasLiquidacion.addActionListener(this);
        menuLiquidacion.add(itemDetallesVentasLiquidacion);
        itemInformeFacturacionMandante.setText("Ver Informe de Facturaci\u00f3n para Mandante");
        itemInformeFacturacionMandante.addActionListener(this);
        menuLiquidacion.add(itemInformeFacturacionMandante);
        itemTotalesMandanteSinFacturacion.setText("Ver Informe de Totales por Mandante (vista s/facturaci\u00f3n)");
        itemTotalesMandanteSinFacturacion.addActionListener(this);
        menuLiquidacion.add(itemTotalesMandanteSinFacturacion);
        itemTotalesMandanteConFacturacion.setText("Ver Informe de Totales por Mandante (vista c/facturaci\u00f3n)");
        itemTotalesMandanteConFacturacion.addActionListener(this);
        menuLiquidacion.add(itemTotalesMandanteConFacturacion);
        menuLiquidacion.add(sepLiquidacionRemates);
        itemDefinirRemates.setText("Definir Remates");
        itemDefinirRemates.addActionListener(this);
        menuLiquidacion.add(itemDefinirRemates);
        menuLiquidacion.add(sepLiquidacionOpciones);
        itemOpcionesLiquidacion.setText("Opciones...");
        itemOpcionesLiquidacion.addActionListener(this);
        menuLiquidacion.add(itemOpcionesLiquidacion);
        menuBar.add(menuLiquidacion);
        // Collections menu: payment registration and credit amounts, factoring submenus, payment
        // review, listings, debt and collection reports, collection management, invoice views,
        // e-mail submenus, saved cheque lists, definitions and options.
        menuCobros.setText("Cobros");
        menuCobros.addActionListener(this);
        itemRegistrarPagosCobros.setText("Registrar Pagos");
        itemRegistrarPagosCobros.addActionListener(this);
        menuCobros.add(itemRegistrarPagosCobros);
        itemMontosCredito.setText("Asignar Montos de Cr\u00e9dito");
        itemMontosCredito.addActionListener(this);
        menuCobros.add(itemMontosCredito);
        menuFactoringFacturas.setText("Factoring de Facturas...");
        itemRegistrarFactoringFacturas.setText("Registrar Factoring");
        itemRegistrarFactoringFacturas.addActionListener(this);
        menuFactoringFacturas.add(itemRegistrarFactoringFacturas);
        menuFactoringFacturas.add(sepFactoringFacturasListar);
        itemListarFactoringsFacturas.setText("Listar Factorings");
        itemListarFactoringsFacturas.addActionListener(this);
        menuFactoringFacturas.add(itemListarFactoringsFacturas);
        itemFacturasFactorizadas.setText("Listar Facturas, Factorizadas");
        itemFacturasFactorizadas.addActionListener(this);
        menuFactoringFacturas.add(itemFacturasFactorizadas);
        menuCobros.add(menuFactoringFacturas);
        menuFactoringCheques.setText("Factoring de Cheques...");
        itemRegistrarFactoringCheques.setText("Registrar Factoring");
        itemRegistrarFactoringCheques.addActionListener(this);
        menuFactoringCheques.add(itemRegistrarFactoringCheques);
        menuFactoringCheques.add(sepFactoringChequesListar);
        itemListarFactoringsCheques.setText("Listar Factorings");
        itemListarFactoringsCheques.addActionListener(this);
        menuFactoringCheques.add(itemListarFactoringsCheques);
        itemChequesFactorizados.setText("Listar Cheques Factorizados");
        itemChequesFactorizados.addActionListener(this);
        menuFactoringCheques.add(itemChequesFactorizados);
        menuCobros.add(menuFactoringCheques);
        sepCobrosRevisar.setPreferredSize(new Dimension(0, 7));
        menuCobros.add(sepCobrosRevisar);
        itemRevisarPago.setText("Revisar Pago por Id");
        itemRevisarPago.addActionListener(this);
        menuCobros.add(itemRevisarPago);
        menuCobros.add(sepCobrosListar);
        itemListarPagosCobros.setText("Listar Pagos");
        itemListarPagosCobros.addActionListener(this);
        menuCobros.add(itemListarPagosCobros);
        itemListarChequesValesVista.setText("Listar Cheques y Vales Vista");
        itemListarChequesValesVista.addActionListener(this);
        menuCobros.add(itemListarChequesValesVista);
        itemDetallesPagosCobros.setText("Listar Detalles de Pagos");
        itemDetallesPagosCobros.addActionListener(this);
        menuCobros.add(itemDetallesPagosCobros);
        sepCobrosDeudas.setPreferredSize(new Dimension(0, 7));
        menuCobros.add(sepCobrosDeudas);
        itemDeudaCliente.setText("Ver Deuda de un Cliente");
        itemDeudaCliente.addActionListener(this);
        menuCobros.add(itemDeudaCliente);
        itemDeudasPorCliente.setText("Ver Deudas por Cliente");
        itemDeudasPorCliente.addActionListener(this);
        menuCobros.add(itemDeudasPorCliente);
        itemEstadoFacturaCobros.setText("Ver Estado de Factura");
        itemEstadoFacturaCobros.addActionListener(this);
        menuCobros.add(itemEstadoFacturaCobros);
        itemEstadosCuentasCobros.setText("Ver Estados de Cuentas");
        itemEstadosCuentasCobros.addActionListener(this);
        menuCobros.add(itemEstadosCuentasCobros);
        itemPromedioAtraso.setText("Ver Promedio D\u00edas Atraso Pagos");
        itemPromedioAtraso.addActionListener(this);
        menuCobros.add(itemPromedioAtraso);
        itemCobrosMesVenta.setText("Ver Totales de Cobros por Mes de Venta");
        itemCobrosMesVenta.addActionListener(this);
        menuCobros.add(itemCobrosMesVenta);
        itemCobrosMesVencimiento.setText("Ver Totales de Cobros por Mes de Vencimiento");
        itemCobrosMesVencimiento.addActionListener(this);
        menuCobros.add(itemCobrosMesVencimiento);
        itemPagosPorCategoria.setText("Ver Total de Pagos por Categor\u00eda");
        itemPagosPorCategoria.addActionListener(this);
        menuCobros.add(itemPagosPorCategoria);
        itemPagosPorProducto.setText("Ver Total de Pagos por Producto");
        itemPagosPorProducto.addActionListener(this);
        menuCobros.add(itemPagosPorProducto);
        itemPagosPorVendedor.setText("Ver Total de Pagos por Vendedor");
        itemPagosPorVendedor.addActionListener(this);
        menuCobros.add(itemPagosPorVendedor);
        sepCobrosGestion.setPreferredSize(new Dimension(0, 7));
        menuCobros.add(sepCobrosGestion);
        // Collection-management submenu. A separator sits between the register entry and the list
        // of past management actions.
        menuGestionCobranza.setText("Gesti\u00f3n de Cobranza... (llamados telef\u00f3nicos, etc.)");
        itemListadoCobranza.setText("Ver Listado de Cobranza");
        itemListadoCobranza.addActionListener(this);
        menuGestionCobranza.add(itemListadoCobranza);
        itemRegistrarGestionCobranza.setText("Registrar Gesti\u00f3n de Cobranza");
        itemRegistrarGestionCobranza.addActionListener(this);
        menuGestionCobranza.add(itemRegistrarGestionCobranza);
        menuGestionCobranza.add(sepGestionCobranza);
        itemListarGestionesCobranza.setText("Listar Gestiones de Cobranza");
        menuGestionCobranza.add(itemListarGestionesCobranza);
        menuCobros.add(menuGestionCobranza);
        sepCobrosFacturasPagos.setPreferredSize(new Dimension(0, 7));
        menuCobros.add(sepCobrosFacturasPagos);
        itemFacturasInfoPagos.setText("Listar Facturas, vista con info de Pagos");
        itemFacturasInfoPagos.addActionListener(this);
        menuCobros.add(itemFacturasInfoPagos);
        itemFacturasInfoPagosNotas.setText("Listar Facturas, vista con info de Pagos, con Notas de Cr\u00e9dito y D\u00e9bito");
        itemFacturasInfoPagosNotas.addActionListener(this);
        menuCobros.add(itemFacturasInfoPagosNotas);
        itemBoletasInfoPagos.setText("Listar Boletas, vista con info de Pagos");
        itemBoletasInfoPagos.addActionListener(this);
        menuCobros.add(itemBoletasInfoPagos);
        itemNotasCreditoInfoPagos.setText("Listar Notas de Cr\u00e9dito, vista con info de Pagos");
        itemNotasCreditoInfoPagos.addActionListener(this);
        menuCobros.add(itemNotasCreditoInfoPagos);
        menuCobros.add(sepCobrosCobranzaExterna);
        itemFacturasCobranzaExterna.setText("Listar Facturas, vista env\u00edo a Cobranza externa");
        itemFacturasCobranzaExterna.addActionListener(this);
        menuCobros.add(itemFacturasCobranzaExterna);
        menuCobros.add(sepCobrosEmails);
        menuEmailsCobranza.setText("Sobre E-mails cobranza...");
        itemFacturasEnvioEmail.setText("Listar Facturas, vista c/info de env\u00edo e-mail");
        itemFacturasEnvioEmail.addActionListener(this);
        menuEmailsCobranza.add(itemFacturasEnvioEmail);
        itemClientesEmailsCobranza.setText("listar clientes, vista c/info e-mails de cobranza");
        menuEmailsCobranza.add(itemClientesEmailsCobranza);
        menuCobros.add(menuEmailsCobranza);
        menuListasCheques.setText("Listas de Cheques guardadas");
        itemRegistrarListaCheques.setText("Registrar Lista");
        itemRegistrarListaCheques.addActionListener(this);
        menuListasCheques.add(itemRegistrarListaCheques);
        itemRevisarListaCheques.setText("Revisar por Id Lista");
        itemRevisarListaCheques.addActionListener(this);
        menuListasCheques.add(itemRevisarListaCheques);
        menuListasCheques.add(sepListasChequesListar);
        itemListarListasCheques.setText("Listar Listas de Cheques");
        itemListarListasCheques.addActionListener(this);
        menuListasCheques.add(itemListarListasCheques);
        menuCobros.add(menuListasCheques);
        sepCobrosDefinir.setPreferredSize(new Dimension(0, 7));
        menuCobros.add(sepCobrosDefinir);
        menuDefinirAseguramientos.setText("Definir...");
        itemAseguramientosClientes.setText("Aseguramientos de Clientes");
        itemAseguramientosClientes.addActionListener(this);
        menuDefinirAseguramientos.add(itemAseguramientosClientes);
        menuCobros.add(menuDefinirAseguramientos);
        menuCobros.add(sepCobrosOpciones);
        menuOpcionesCobros.setText("Opciones...");
        menuOpcionesCobros.addActionListener(this);
        itemOpcionesCredito.setText("de Cr\u00e9dito");
        itemOpcionesCredito.addActionListener(this);
        menuOpcionesCobros.add(itemOpcionesCredito);
        itemOpcionesEmailsCobranza.setText("de E-mails de cobranza");
        itemOpcionesEmailsCobranza.addActionListener(this);
        menuOpcionesCobros.add(itemOpcionesEmailsCobranza);
        itemOtrasOpcionesCobros.setText("Otras");
        itemOtrasOpcionesCobros.addActionListener(this);
        menuOpcionesCobros.add(itemOtrasOpcionesCobros);
        menuCobros.add(menuOpcionesCobros);
        menuBar.add(menuCobros);
        // Purchases menu mirroring Ventas: quotation requests, purchase orders, invoices, import
        // declarations, supplier invoices, purchase invoices, guides, credit and debit notes, fee
        // receipts, third-party receipts, mismatch totals, reports and options.
        menuCompras.setText("Compras");
        menuSolicitudesCotizacion.setText("Solicitudes de Cotizaci\u00f3n...");
        itemEmitirSolicitudCotizacion.setText("Emitir Solicitud de Cotizaci\u00f3n");
        itemEmitirSolicitudCotizacion.addActionListener(this);
        menuSolicitudesCotizacion.add(itemEmitirSolicitudCotizacion);
        itemSolicitudCotizacionNula.setText("Registrar Solicitud de Cotizaci\u00f3n Nula");
        itemSolicitudCotizacionNula.addActionListener(this);
        menuSolicitudesCotizacion.add(itemSolicitudCotizacionNula);
        itemRevisarSolicitudCotizacion.setText("Revisar Solicitud de Cotizaci\u00f3n por N\u00famero");
        itemRevisarSolicitudCotizacion.addActionListener(this);
        menuSolicitudesCotizacion.add(itemRevisarSolicitudCotizacion);
        menuSolicitudesCotizacion.add(sepSolicitudesCotizacionListar);
        itemListarSolicitudesCotizacion.setText("Listar Solicitudes de Cotizaci\u00f3n");
        itemListarSolicitudesCotizacion.addActionListener(this);
        menuSolicitudesCotizacion.add(itemListarSolicitudesCotizacion);
        menuCompras.add(menuSolicitudesCotizacion);
        sepComprasOrdenes.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasOrdenes);
        menuOrdenesCompra.setText("\u00d3rdenes de Compra...");
        itemEmitirOrdenCompra.setText("Emitir Orden de Compra");
        itemEmitirOrdenCompra.addActionListener(this);
        menuOrdenesCompra.add(itemEmitirOrdenCompra);
        itemOrdenCompraNula.setText("Registrar Orden de Compra Nula");
        itemOrdenCompraNula.addActionListener(this);
        menuOrdenesCompra.add(itemOrdenCompraNula);
        itemRevisarOrdenCompra.setText("Revisar Orden de Compra por N\u00famero");
        itemRevisarOrdenCompra.addActionListener(this);
        menuOrdenesCompra.add(itemRevisarOrdenCompra);
        menuOrdenesCompra.add(sepOrdenesCompraListar);
        itemListarOrdenesCompra.setText("Listar \u00d3rdenes de Compra");
        itemListarOrdenesCompra.addActionListener(this);
        menuOrdenesCompra.add(itemListarOrdenesCompra);
        itemDetallesOrdenesCompra.setText("Listar Detalles de \u00d3rdenes de Compra");
        itemDetallesOrdenesCompra.addActionListener(this);
        menuOrdenesCompra.add(itemDetallesOrdenesCompra);
        itemNotasVentaVersusCompras.setText("Listar Detalles de Notas de Venta, versus Compras");
        itemNotasVentaVersusCompras.addActionListener(this);
        menuOrdenesCompra.add(itemNotasVentaVersusCompras);
        menuCompras.add(menuOrdenesCompra);
        sepComprasInvoices.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasInvoices);
        menuInvoices.setText("Invoices...");
        itemRegistrarInvoice.setText("Registrar Invoice");
        itemRegistrarInvoice.addActionListener(this);
        menuInvoices.add(itemRegistrarInvoice);
        itemRevisarInvoice.setText("Revisar Invoice por N\u00famero");
        itemRevisarInvoice.addActionListener(this);
        menuInvoices.add(itemRevisarInvoice);
        menuInvoices.add(sepInvoicesListar);
        itemListarInvoices.setText("Listar Invoices");
        itemListarInvoices.addActionListener(this);
        menuInvoices.add(itemListarInvoices);
        itemDetallesInvoices.setText("Listar Detalles de Invoices");
        itemDetallesInvoices.addActionListener(this);
        menuInvoices.add(itemDetallesInvoices);
        menuInvoices.add(sepInvoicesPuertos);
        itemPuertosArribo.setText("Registrar Puertos de Arribo");
        itemPuertosArribo.addActionListener(this);
        menuInvoices.add(itemPuertosArribo);
        menuCompras.add(menuInvoices);
        menuCompras.add(sepComprasDin);
        menuDeclaracionesIngreso.setText("Declaraciones de Ingreso...");
        itemRegistrarDin.setText("Registrar DIN");
        itemRegistrarDin.addActionListener(this);
        menuDeclaracionesIngreso.add(itemRegistrarDin);
        menuDeclaracionesIngreso.add(sepDinListar);
        itemListarDin.setText("Listar DIN");
        itemListarDin.addActionListener(this);
        menuDeclaracionesIngreso.add(itemListarDin);
        menuCompras.add(menuDeclaracionesIngreso);
        sepComprasFacturas.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasFacturas);
        menuFacturasCompras.setText("Facturas...");
        itemRegistrarFacturaProveedor.setText("Registrar Factura");
        itemRegistrarFacturaProveedor.addActionListener(this);
        menuFacturasCompras.add(itemRegistrarFacturaProveedor);
        itemRevisarFacturaProveedor.setText("Revisar Factura");
        itemRevisarFacturaProveedor.addActionListener(this);
        menuFacturasCompras.add(itemRevisarFacturaProveedor);
        menuFacturasCompras.add(sepComprasFacturasListar);
        itemFacturasLibroCompras.setText("Listar Facturas, vista tipo Libro de Compras");
        itemFacturasLibroCompras.addActionListener(this);
        menuFacturasCompras.add(itemFacturasLibroCompras);
        itemFacturasLibroComprasNotas.setText("Listar Facturas, vista tipo Libro de Compras, con Notas de Cr\u00e9dito/D\u00e9bito y Boletas de Honorarios");
        itemFacturasLibroComprasNotas.addActionListener(this);
        menuFacturasCompras.add(itemFacturasLibroComprasNotas);
        menuCompras.add(menuFacturasCompras);
        sepComprasFacturasCompra.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasFacturasCompra);
        menuFacturasCompraCompras.setText("Facturas-de-Compra...");
        itemFacturarCompra.setText("Facturar");
        itemFacturarCompra.addActionListener(this);
        menuFacturasCompraCompras.add(itemFacturarCompra);
        itemFacturaCompraNula.setText("Registrar Factura-de-Compra Nula");
        menuFacturasCompraCompras.add(itemFacturaCompraNula);
        itemRevisarFacturaCompraPorNumero.setText("Revisar Factura por N\u00famero");
        // Third item with the command "ejecutarModuloVentas", in the purchase-side
        // purchase-invoice submenu. Only the source reference separates it from the other two.
        itemRevisarFacturaCompraPorNumero.setActionCommand("ejecutarModuloVentas");
        itemRevisarFacturaCompraPorNumero.addActionListener(this);
        menuFacturasCompraCompras.add(itemRevisarFacturaCompraPorNumero);
        menuFacturasCompraCompras.add(sepFacturasCompraComprasListar);
        itemFacturasCompraLibroCompras.setText("Listar Facturas, vista tipo Libro de Compras");
        itemFacturasCompraLibroCompras.addActionListener(this);
        menuFacturasCompraCompras.add(itemFacturasCompraLibroCompras);
        itemFacturasCompraLibroComprasNotas.setText("Listar Facturas, vista tipo Libro de Compras, con Notas de Cr\u00e9dito y D\u00e9bito");
        itemFacturasCompraLibroComprasNotas.addActionListener(this);
        menuFacturasCompraCompras.add(itemFacturasCompraLibroComprasNotas);
        menuCompras.add(menuFacturasCompraCompras);
        sepComprasGuias.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasGuias);
        menuGuiasDespachoCompras.setText("Gu\u00edas de Despacho...");
        itemRegistrarGuiaProveedor.setText("Registrar Gu\u00eda");
        itemRegistrarGuiaProveedor.addActionListener(this);
        menuGuiasDespachoCompras.add(itemRegistrarGuiaProveedor);
        itemRevisarGuiaProveedor.setText("Revisar Gu\u00eda");
        itemRevisarGuiaProveedor.addActionListener(this);
        menuGuiasDespachoCompras.add(itemRevisarGuiaProveedor);
        menuGuiasDespachoCompras.add(sepGuiasDespachoComprasListar);
        itemListarGuiasProveedor.setText("Listar Gu\u00edas");
        itemListarGuiasProveedor.addActionListener(this);
        menuGuiasDespachoCompras.add(itemListarGuiasProveedor);
        itemDetallesGuiasProveedor.setText("Listar Detalles de Gu\u00edas");
        itemDetallesGuiasProveedor.addActionListener(this);
        menuGuiasDespachoCompras.add(itemDetallesGuiasProveedor);
        menuCompras.add(menuGuiasDespachoCompras);
        sepComprasNotasCredito.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasNotasCredito);
        menuNotasCreditoCompras.setText("Notas de Cr\u00e9dito...");
        itemRegistrarNotaCreditoProveedor.setText("Registrar Nota de Cr\u00e9dito");
        itemRegistrarNotaCreditoProveedor.addActionListener(this);
        menuNotasCreditoCompras.add(itemRegistrarNotaCreditoProveedor);
        itemRevisarNotaCreditoProveedor.setText("Revisar Nota de Cr\u00e9dito");
        itemRevisarNotaCreditoProveedor.addActionListener(this);
        menuNotasCreditoCompras.add(itemRevisarNotaCreditoProveedor);
        menuNotasCreditoCompras.add(sepNotasCreditoComprasListar);
        itemListarNotasCreditoProveedor.setText("Listar Notas de Cr\u00e9dito");
        itemListarNotasCreditoProveedor.addActionListener(this);
        menuNotasCreditoCompras.add(itemListarNotasCreditoProveedor);
        menuCompras.add(menuNotasCreditoCompras);
        sepComprasNotasDebito.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasNotasDebito);
        menuNotasDebitoCompras.setText("Notas de D\u00e9bito...");
        itemRegistrarNotaDebitoProveedor.setText("Registrar Nota de D\u00e9bito");
        itemRegistrarNotaDebitoProveedor.addActionListener(this);
        menuNotasDebitoCompras.add(itemRegistrarNotaDebitoProveedor);
        itemRevisarNotaDebitoProveedor.setText("Revisar Nota de D\u00e9bito");
        itemRevisarNotaDebitoProveedor.addActionListener(this);
        menuNotasDebitoCompras.add(itemRevisarNotaDebitoProveedor);
        menuNotasDebitoCompras.add(sepNotasDebitoComprasListar);
        itemListarNotasDebitoProveedor.setText("Listar Notas de D\u00e9bito");
        itemListarNotasDebitoProveedor.addActionListener(this);
        menuNotasDebitoCompras.add(itemListarNotasDebitoProveedor);
        menuCompras.add(menuNotasDebitoCompras);
        sepComprasHonorarios.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasHonorarios);
        menuBoletasHonorarios.setText("Boletas de Honorarios...");
        itemRegistrarBoletaHonorarios.setText("Registrar Boleta de Honorarios");
        itemRegistrarBoletaHonorarios.addActionListener(this);
        menuBoletasHonorarios.add(itemRegistrarBoletaHonorarios);
        itemRevisarBoletaHonorarios.setText("Revisar Boleta de Honorarios");
        itemRevisarBoletaHonorarios.addActionListener(this);
        menuBoletasHonorarios.add(itemRevisarBoletaHonorarios);
        menuBoletasHonorarios.add(sepBoletasHonorarios);
        itemListarBoletasHonorarios.setText("Listar Boletas de Honorarios");
        itemListarBoletasHonorarios.addActionListener(this);
        menuBoletasHonorarios.add(itemListarBoletasHonorarios);
        menuCompras.add(menuBoletasHonorarios);
        menuCompras.add(sepComprasBoletasTerceros);
        menuBoletasTerceros.setText("Boletas de Servicios de Terceros...");
        itemRegistrarBoletaTerceros.setText("Registrar Boleta");
        itemRegistrarBoletaTerceros.addActionListener(this);
        menuBoletasTerceros.add(itemRegistrarBoletaTerceros);
        itemRevisarBoletaTerceros.setText("Revisar Boleta");
        itemRevisarBoletaTerceros.addActionListener(this);
        menuBoletasTerceros.add(itemRevisarBoletaTerceros);
        menuBoletasTerceros.add(sepBoletasTercerosListar);
        itemListarBoletasTerceros.setText("Listar Boletas");
        itemListarBoletasTerceros.addActionListener(this);
        menuBoletasTerceros.add(itemListarBoletasTerceros);
        menuCompras.add(menuBoletasTerceros);
        menuCompras.add(sepComprasDescuadrados);
        itemTotalesDescuadrados.setText("Listar Totales Descuadrados");
        itemTotalesDescuadrados.addActionListener(this);
        menuCompras.add(itemTotalesDescuadrados);
        sepComprasInformes.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasInformes);
        menuInformesCompras.setText("M\u00e1s Informes...");
        menuInformesCompras.addActionListener(this);
        itemComprasPorProveedor.setText("Ver Compras por Proveedor");
        itemComprasPorProveedor.addActionListener(this);
        menuInformesCompras.add(itemComprasPorProveedor);
        itemComprasPorCategoria.setText("Ver Compras por Categor\u00eda");
        itemComprasPorCategoria.addActionListener(this);
        menuInformesCompras.add(itemComprasPorCategoria);
        itemComprasPorItem.setText("Ver Compras por \u00cdtem");
        itemComprasPorItem.addActionListener(this);
        menuInformesCompras.add(itemComprasPorItem);
        itemDetallesCompra.setText("Ver Detalles de Compra");
        itemDetallesCompra.addActionListener(this);
        menuInformesCompras.add(itemDetallesCompra);
        itemComprasPorMotivo.setText("ver Compras por Motivo");
        itemComprasPorMotivo.addActionListener(this);
        menuInformesCompras.add(itemComprasPorMotivo);
        menuCompras.add(menuInformesCompras);
        sepComprasOpciones.setPreferredSize(new Dimension(0, 7));
        menuCompras.add(sepComprasOpciones);
        menuOpcionesCompras.setText("Opciones...");
        itemOpcionesOrdenesCompra.setText("de \u00d3rdenes de Compra...");
        itemOpcionesOrdenesCompra.addActionListener(this);
        menuOpcionesCompras.add(itemOpcionesOrdenesCompra);
        itemOpcionesSolicitudesCotizacion.setText("de Solicitudes de Cotizaci\u00f3n...");
        itemOpcionesSolicitudesCotizacion.addActionListener(this);
        menuOpcionesCompras.add(itemOpcionesSolicitudesCotizacion);
        itemOpcionesGuiasMovimiento.setText("de Gu\u00edas de Movimiento");
        itemOpcionesGuiasMovimiento.addActionListener(this);
        menuOpcionesCompras.add(itemOpcionesGuiasMovimiento);
        itemOtrasOpcionesCompras.setText("otras en general...");
        itemOtrasOpcionesCompras.addActionListener(this);
        menuOpcionesCompras.add(itemOtrasOpcionesCompras);
        menuCompras.add(menuOpcionesCompras);
        menuBar.add(menuCompras);
        // Payments menu: register payments, a submenu for payments against purchase orders and
        // transfers between order and invoice, listings, supplier debt reports, invoice payment
        // views and options.
        menuPagos.setText("Pagos");
        itemRegistrarPagosProveedor.setText("Registrar Pagos");
        itemRegistrarPagosProveedor.addActionListener(this);
        menuPagos.add(itemRegistrarPagosProveedor);
        menuPagosOc.setText("Pagos sobre OC...");
        itemPagoSobreOc.setText("Registrar Pago sobre OC");
        itemPagoSobreOc.addActionListener(this);
        menuPagosOc.add(itemPagoSobreOc);
        itemTraspasarPagoOcFactura.setText("Traspasar Pago de OC a Factura manualmente");
        itemTraspasarPagoOcFactura.addActionListener(this);
        menuPagosOc.add(itemTraspasarPagoOcFactura);
        itemTraspasarPagoFacturaOc.setText("Traspasar Pago de Factura a OC (si hay error)");
        itemTraspasarPagoFacturaOc.addActionListener(this);
        menuPagosOc.add(itemTraspasarPagoFacturaOc);
        menuPagos.add(menuPagosOc);
        menuPagos.add(sepPagosListar);
        itemListarPagosEmitidos.setText("Listar Pagos");
        itemListarPagosEmitidos.addActionListener(this);
        menuPagos.add(itemListarPagosEmitidos);
        itemListarChequesEmitidos.setText("Listar Cheques");
        itemListarChequesEmitidos.addActionListener(this);
        menuPagos.add(itemListarChequesEmitidos);
        itemListarComprobantes.setText("Listar Comprobantes");
        itemListarComprobantes.addActionListener(this);
        menuPagos.add(itemListarComprobantes);
        itemDetallesPagosEmitidos.setText("Listar Detalles de Pagos");
        itemDetallesPagosEmitidos.addActionListener(this);
        menuPagos.add(itemDetallesPagosEmitidos);
        menuPagos.add(sepPagosDeudas);
        itemDeudaProveedor.setText("Ver Deuda con un Proveedor");
        itemDeudaProveedor.addActionListener(this);
        menuPagos.add(itemDeudaProveedor);
        itemEstadoFacturaPagos.setText("Ver Estado de Factura");
        itemEstadoFacturaPagos.addActionListener(this);
        menuPagos.add(itemEstadoFacturaPagos);
        itemEstadosCuentasPagos.setText("Ver Estados de Cuentas");
        itemEstadosCuentasPagos.addActionListener(this);
        menuPagos.add(itemEstadosCuentasPagos);
        itemPagosMesCompra.setText("Ver Totales de Pagos por Mes de Compra");
        itemPagosMesCompra.addActionListener(this);
        menuPagos.add(itemPagosMesCompra);
        itemPagosMesVencimiento.setText("Ver Totales de Pagos por Mes de Vencimiento");
        itemPagosMesVencimiento.addActionListener(this);
        menuPagos.add(itemPagosMesVencimiento);
        menuPagos.add(sepPagosFacturas);
        itemFacturasCompraInfoPagos.setText("Listar Facturas, vista con info de Pagos");
        itemFacturasCompraInfoPagos.addActionListener(this);
        menuPagos.add(itemFacturasCompraInfoPagos);
        itemFacturasCompraInfoPagosNotas.setText("Listar Facturas, vista con info de Pagos, con Notas de Cr\u00e9dito/D\u00e9bito y Boletas de Honorarios");
        itemFacturasCompraInfoPagosNotas.addActionListener(this);
        menuPagos.add(itemFacturasCompraInfoPagosNotas);
        itemNotasCreditoProveedorInfoPagos.setText("Listar Notas de Cr\u00e9dito, vista con info de Pagos");
        itemNotasCreditoProveedorInfoPagos.addActionListener(this);
        menuPagos.add(itemNotasCreditoProveedorInfoPagos);
        itemOrdenesCompraInfoPagos.setText("Listar \u00d3rdenes de Compra, vista con info de Pagos");
        itemOrdenesCompraInfoPagos.addActionListener(this);
        menuPagos.add(itemOrdenesCompraInfoPagos);
        menuPagos.add(sepPagosOpciones);
        itemOpcionesPagos.setText("Opciones");
        itemOpcionesPagos.addActionListener(this);
        menuPagos.add(itemOpcionesPagos);
        menuBar.add(menuPagos);
        // Expenses menu: registration, listing and totals by type, month, cost center and account,
        // then expense types and options.
        menuGastos.setText("Gastos");
        itemRegistrarGasto.setText("Registrar Gasto");
        itemRegistrarGasto.addActionListener(this);
        menuGastos.add(itemRegistrarGasto);
        menuGastos.add(sepGastosListar);
        itemListarGastos.setText("Listar Gastos");
        itemListarGastos.addActionListener(this);
        menuGastos.add(itemListarGastos);
        itemGastosPorTipo.setText("Ver Totales de Gastos por Tipo");
        itemGastosPorTipo.addActionListener(this);
        menuGastos.add(itemGastosPorTipo);
        itemGastosPorTipoMes.setText("Ver Totales de Gastos por Tipo por Mes");
        itemGastosPorTipoMes.addActionListener(this);
        menuGastos.add(itemGastosPorTipoMes);
        itemGastosPorCentroCosto.setText("Ver Totales de Gastos por Centro de Costo");
        itemGastosPorCentroCosto.addActionListener(this);
        menuGastos.add(itemGastosPorCentroCosto);
        itemGastosPorCuentaContable.setText("Ver Totales de Gastos por Cuenta Contable");
        itemGastosPorCuentaContable.addActionListener(this);
        menuGastos.add(itemGastosPorCuentaContable);
        menuGastos.add(sepGastosTipos);
        itemTiposGastos.setText("Definir Tipos de Gastos");
        itemTiposGastos.addActionListener(this);
        menuGastos.add(itemTiposGastos);
        menuGastos.add(sepGastosOpciones);
        itemOpcionesGastos.setText("Opciones");
        itemOpcionesGastos.addActionListener(this);
        menuGastos.add(itemOpcionesGastos);
        menuBar.add(menuGastos);
        // Funds menu: request, accounting and reconciliation, listings, totals per employee, and
        // delivery methods.
        menuFondos.setText("Fondos");
        itemSolicitudFondos.setText("Registrar Solicitud de Fondos");
        itemSolicitudFondos.addActionListener(this);
        menuFondos.add(itemSolicitudFondos);
        itemRendicionFondos.setText("Registrar Rendici\u00f3n de Fondos");
        itemRendicionFondos.addActionListener(this);
        menuFondos.add(itemRendicionFondos);
        itemCuadrarRendiciones.setText("Cuadrar Rendiciones");
        itemCuadrarRendiciones.addActionListener(this);
        menuFondos.add(itemCuadrarRendiciones);
        menuFondos.add(sepFondosListar);
        itemListarSolicitudesFondos.setText("Listar Solicitudes de Fondos");
        itemListarSolicitudesFondos.addActionListener(this);
        menuFondos.add(itemListarSolicitudesFondos);
        itemListarRendicionesFondos.setText("Listar Rendiciones de Fondos");
        itemListarRendicionesFondos.addActionListener(this);
        menuFondos.add(itemListarRendicionesFondos);
        menuFondos.add(sepFondosTotales);
        itemTotalesSolicitadosEmpleado.setText("Ver Totales Solicitados por Empleado");
        itemTotalesSolicitadosEmpleado.addActionListener(this);
        menuFondos.add(itemTotalesSolicitadosEmpleado);
        menuFondos.add(sepFondosFormas);
        itemFormasEntregaFondos.setText("Definir Formas de Entrega de Fondos");
        itemFormasEntregaFondos.addActionListener(this);
        menuFondos.add(itemFormasEntregaFondos);
        menuBar.add(menuFondos);
        // Miscellaneous menu. It covers letter printing, cash close and opening balance, daily
        // cash, totals and margin reports, deleted-document and deleted-payment lists, messages,
        // date locks, options and export-invoice printing.
        menuMas.setText("M\u00e1s");
        menuEmisionCartas.setText("Emisi\u00f3n de Cartas y Otros...");
        itemImprimirDocumento.setText("Imprimir Documento");
        itemImprimirDocumento.addActionListener(this);
        menuEmisionCartas.add(itemImprimirDocumento);
        menuEmisionCartas.add(sepEmisionCartasConfiguracion);
        itemConfiguracionImpresionCartas.setText("Configuraci\u00f3n de Impresi\u00f3n de estas cartas");
        itemConfiguracionImpresionCartas.addActionListener(this);
        menuEmisionCartas.add(itemConfiguracionImpresionCartas);
        menuMas.add(menuEmisionCartas);
        menuMas.add(sepMasCaja);
        itemCerrarReabrirCaja.setText("Cerrar/Reabrir Caja");
        itemCerrarReabrirCaja.addActionListener(this);
        menuMas.add(itemCerrarReabrirCaja);
        itemMontoInicialCaja.setText("Asignar Monto Inicial Caja");
        itemMontoInicialCaja.addActionListener(this);
        menuMas.add(itemMontoInicialCaja);
        menuMas.add(sepMasCajaDiaria);
        itemVerCajaDiaria.setText("Ver Caja Diaria");
        itemVerCajaDiaria.addActionListener(this);
        menuMas.add(itemVerCajaDiaria);
        itemTotalesCentroCosto.setText("Ver Totales por Centro de Costo");
        itemTotalesCentroCosto.addActionListener(this);
        menuMas.add(itemTotalesCentroCosto);
        itemTotalesConceptoContable.setText("Ver Totales por Concepto Contable");
        itemTotalesConceptoContable.addActionListener(this);
        menuMas.add(itemTotalesConceptoContable);
        itemComprasVentasProducto.setText("Ver Total Compras y Ventas x Producto");
        itemComprasVentasProducto.addActionListener(this);
        menuMas.add(itemComprasVentasProducto);
        itemComprasVentasCategoria.setText("Ver Total Compras y Ventas x Categor\u00eda");
        itemComprasVentasCategoria.addActionListener(this);
        menuMas.add(itemComprasVentasCategoria);
        itemComprasVentasPeriodo.setText("Ver Total Compras y Ventas e IVAs por Per\u00edodo Contable");
        itemComprasVentasPeriodo.addActionListener(this);
        menuMas.add(itemComprasVentasPeriodo);
        itemVentaDiariaSucursal.setText("Ver Venta Diaria por Sucursal");
        itemVentaDiariaSucursal.addActionListener(this);
        menuMas.add(itemVentaDiariaSucursal);
        sepMasMargenes.setPreferredSize(new Dimension(0, 7));
        menuMas.add(sepMasMargenes);
        itemMargenesProducto.setText("Ver M\u00e1rgenes por Producto");
        itemMargenesProducto.addActionListener(this);
        menuMas.add(itemMargenesProducto);
        itemMargenesCategoria.setText("Ver M\u00e1rgenes por Categor\u00eda de Producto");
        itemMargenesCategoria.addActionListener(this);
        menuMas.add(itemMargenesCategoria);
        itemMargenesCliente.setText("Ver M\u00e1rgenes por Cliente");
        itemMargenesCliente.addActionListener(this);
        menuMas.add(itemMargenesCliente);
        itemMargenesVendedor.setText("Ver M\u00e1rgenes por Vendedor");
        itemMargenesVendedor.addActionListener(this);
        menuMas.add(itemMargenesVendedor);
        itemMargenesSucursal.setText("Ver M\u00e1rgenes por Sucursal");
        itemMargenesSucursal.addActionListener(this);
        menuMas.add(itemMargenesSucursal);
        itemMargenesDetallesCompra.setText("ver M\u00e1rgenes por Detalles de Compra");
        itemMargenesDetallesCompra.addActionListener(this);
        menuMas.add(itemMargenesDetallesCompra);
        itemMargenesDetallesVenta.setText("ver M\u00e1rgenes por Detalles de Venta");
        itemMargenesDetallesVenta.addActionListener(this);
        menuMas.add(itemMargenesDetallesVenta);
        itemTotalesVentasCostosGastos.setText("Ver Totales de Ventas, Costos y Gastos por per\u00edodo");
        itemTotalesVentasCostosGastos.addActionListener(this);
        menuMas.add(itemTotalesVentasCostosGastos);
        itemFacturasBoletasCostos.setText("Listar Facturas y Boletas, vista con info de Costos");
        itemFacturasBoletasCostos.addActionListener(this);
        menuMas.add(itemFacturasBoletasCostos);
        itemInformeMinisterio.setText("Informe E-S para Ministerio");
        itemInformeMinisterio.addActionListener(this);
        menuMas.add(itemInformeMinisterio);
        sepMasAnulados.setPreferredSize(new Dimension(0, 7));
        menuMas.add(sepMasAnulados);
        itemDocumentosAnulados.setText("Listar Documentos de Venta o de Compra anulados/eliminados");
        itemDocumentosAnulados.addActionListener(this);
        menuMas.add(itemDocumentosAnulados);
        itemPagosRecibidosEliminados.setText("Listar Pagos Recibidos eliminados");
        itemPagosRecibidosEliminados.addActionListener(this);
        menuMas.add(itemPagosRecibidosEliminados);
        itemPagosEmitidosEliminados.setText("Listar Pagos Emitidos eliminados");
        itemPagosEmitidosEliminados.addActionListener(this);
        menuMas.add(itemPagosEmitidosEliminados);
        itemMensajes.setText("Listar/Eliminar Mensajes");
        itemMensajes.addActionListener(this);
        menuMas.add(itemMensajes);
        menuBloqueoFechas.setText("Bloqueo de Fechas...");
        itemBloqueoVentas.setText("para Documentos de Venta..");
        itemBloqueoVentas.addActionListener(this);
        menuBloqueoFechas.add(itemBloqueoVentas);
        itemBloqueoCompras.setText("para Documentos de Compra..");
        menuBloqueoFechas.add(itemBloqueoCompras);
        menuMas.add(menuBloqueoFechas);
        sepMasOpciones.setPreferredSize(new Dimension(0, 7));
        menuMas.add(sepMasOpciones);
        menuOpcionesMas.setText("Opciones...");
        itemOpcionesCentrosCosto.setText("Opciones de Centros de Costos");
        itemOpcionesCentrosCosto.addActionListener(this);
        menuOpcionesMas.add(itemOpcionesCentrosCosto);
        itemOpcionesRentabilidad.setText("Opciones de Rentabilidad");
        itemOpcionesRentabilidad.addActionListener(this);
        menuOpcionesMas.add(itemOpcionesRentabilidad);
        itemOtrasOpcionesMas.setText("otras opciones...");
        itemOtrasOpcionesMas.addActionListener(this);
        menuOpcionesMas.add(itemOtrasOpcionesMas);
        menuMas.add(menuOpcionesMas);
        itemImprimirFacturaExportacion.setText("Imprimir en Factura Exportaci\u00f3n");
        itemImprimirFacturaExportacion.addActionListener(this);
        menuMas.add(itemImprimirFacturaExportacion);
        menuBar.add(menuMas);
        // Web menu: a submenu for publishing and listing quotation requests, a submenu of request
        // answers, and category definition.
        menuWeb.setText("Web");
        menuSolicitudesCotizacionWeb.setText("Solicitudes de Cotizaci\u00f3n");
        itemPublicarSolicitudCotizacion.setText("Publicar Solicitud de Cotizaci\u00f3n");
        itemPublicarSolicitudCotizacion.addActionListener(this);
        menuSolicitudesCotizacionWeb.add(itemPublicarSolicitudCotizacion);
        menuSolicitudesCotizacionWeb.add(sepSolicitudesWebListar);
        itemListarSolicitudesCotizacionWeb.setText("Listar Solicitudes de Cotizaci\u00f3n");
        itemListarSolicitudesCotizacionWeb.addActionListener(this);
        menuSolicitudesCotizacionWeb.add(itemListarSolicitudesCotizacionWeb);
        menuWeb.add(menuSolicitudesCotizacionWeb);
        menuWeb.add(sepWebRespuestas);
        menuRespuestasSolicitudes.setText("Respuestas a Solicitudes");
        menuRespuestaItem.setText("Item");
        menuRespuestasSolicitudes.add(menuRespuestaItem);
        menuWeb.add(menuRespuestasSolicitudes);
        menuWeb.add(sepWebCategorias);
        itemDefinirCategorias.setText("Definir Categor\u00edas");
        itemDefinirCategorias.addActionListener(this);
        menuWeb.add(itemDefinirCategorias);
        menuBar.add(menuWeb);
        // Help is the last menu added, so it appears right-most in the menu bar.
        menuAyuda.setText("Ayuda");
        itemGuiaUsuario.setText("Gu\u00eda del Usuario");
        itemGuiaUsuario.addActionListener(this);
        menuAyuda.add(itemGuiaUsuario);
        menuAyuda.add(sepAyudaAcerca);
        itemAcercaDe.setText("Acerca De");
        itemAcercaDe.addActionListener(this);
        menuAyuda.add(itemAcercaDe);
        menuBar.add(menuAyuda);
        // Installs the bar above the content pane. Any menu added to the bar after this call would
        // still appear, since the bar is shown by reference.
        setJMenuBar(menuBar);
        // Sets a 923 by 634 pixel size for the frame's normal, non-maximized state. The maximized
        // state requested earlier still governs how the frame opens where the platform supports
        // it.
        setSize(new Dimension(923, 634));
        // Passing null centers the frame on the screen. This call must come after setSize, because
        // the centering uses the current size. Run before it, the frame would be centered at its
        // old size.
        setLocationRelativeTo(null);
    }
}
