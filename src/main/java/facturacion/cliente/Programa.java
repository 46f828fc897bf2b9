/*
 * Holds the state of a Swing JFrame that also implements ActionListener, ItemListener,
 * MouseListener, WindowListener and Runnable, so one object can receive button, menu, checkbox,
 * mouse and window events from any component it is registered on, and can be handed to a Thread or
 * the event queue as a task. The state is split into two tiers. The static fields (flags, title,
 * printer settings, main panel, config) are a single copy shared by every instance in the JVM. The
 * collaborator references and the many Swing component fields belong to each window. Every
 * reference starts null and every flag starts false until assigned, so code that reads them must
 * handle the unassigned state.
 */
package facturacion.cliente;

import facturacion.servicio.ClientFacade;
import facturacion.ent.Cliente;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import reutil.PrinterSettings;

// Main application window.
public class Programa extends JFrame implements ActionListener, ItemListener, MouseListener, WindowListener, Runnable {

	/**
	 * There is one copy for the whole JVM, and it starts false. Once any code sets it, every later
	 * window sees the new value unless some code resets it. Package-private access lets any class
	 * in facturacion.cliente read or write it.
	 */
	static boolean initialized = false;
	private static String appTitle;
	/**
	 * This is one settings object shared by all instances, so a change made through any window is
	 * seen by every other.
	 */
	private static PrinterSettings printerSettings;
	/**
	 * Because it is static, every window refers to the same panel. A Swing component can have only
	 * one parent, so adding it to a second container removes it from the first.
	 */
	private static JPanel mainPanel;
	
	/**
	 * These are per-window helpers. They are private, so only this class can reach them, and each
	 * stays null until this instance assigns it.
	 */
	private ActualizadorEstados actualizarEstados;
	private GestorPrograma gestor;
	private ProcesadorPrograma procesador;
	private MonitorEstado monitorEstado;
	/**
	 * Package-private access lets other classes in facturacion.cliente reach this helper and the
	 * one below through a Programa reference.
	 */
	AsistentePrograma asistente;
	ClientFacade cacheHelper;
	
	/**
	 * This instance field has the class's own type, so each window holds its own copy, null until
	 * assigned. Reading it needs a Programa object already in hand, unlike the static fields.
	 */
	Programa appInstance;
	/**
	 * Any class can set this flag, and there is one value for the whole JVM. Setting it therefore
	 * affects every window, unlike busy2.
	 */
	public static boolean busy = false;
	/**
	 * Like the flag below, this is public and static, starts false, and is shared by all windows,
	 * so a change from any class applies everywhere at once.
	 */
	public static boolean debugMode = false;
	public static boolean fastMode = false;
	/**
	 * Each window has its own copy, and it is independent of the static busy. Setting one never
	 * changes the other.
	 */
	boolean busy2 = false;

	/**
	 * One Cliente reference for the whole JVM, null until assigned. Replacing it changes what
	 * later readers get. Code that kept the old reference keeps working with the old object.
	 */
	public static Cliente config;
	
	/**
	 * Each button field stays null until assigned. An assigned JButton fires ActionEvents to its
	 * registered ActionListeners, which can include this frame itself.
	 */
	private JButton btnEditarCliente;
	private JButton hiddenButtonV;
	/**
	 * Public, so any class can call its methods directly. For example, doClick fires its action
	 * listeners as though the user had pressed it.
	 */
	public JButton btnAceptar;
	private JButton btnAdminTools;
	private JButton btnGuardar;
	private JButton btnImprimir;
	private JButton btnCancelar;
	private JButton btnEliminar;
	private JButton btnExportar;
	private JButton btnCobrosVarios;
	private JButton btnHistorial;
	private JButton btnCobrar;
	private JButton btnRecibo;
	private JButton btnRecibos;
	private JButton btnAbrir;
	private JButton btnCerrar;
	/**
	 * Public like btnAceptar, so outside code can change or trigger this button without going
	 * through this class.
	 */
	public JButton btnActualizar;
	private JButton btnDescargar;
	private JButton btnBackup;
	private JButton btnCopiar;
	private JButton btnPegar;
	private JButton btnClientes;
	private JButton btnInicio;
	/**
	 * A ButtonGroup keeps at most one of its added buttons selected at a time, and it starts with
	 * none selected. Buttons not added to it are unaffected.
	 */
	private ButtonGroup buttonGroup;
	private JButton btnAnular;
	private JButton btnRefrescar;
	private JButton btnFiltrar;
	private JButton btnOrdenar;
	private JButton btnAgregar;
	private JButton btnQuitar;
	private JButton btnCaja;
	private JButton btnAnterior;
	private JButton btnPrimero;
	private JButton btnUltimo;
	private JButton buttonAA;
	private JButton btnUsuarios;
	private JButton btnContabilizar;
	private JButton btnCierre;
	private JButton btnAbonar;
	private JButton btnCobrosRapidos;
	private JButton btnCliente;
	private JButton btnProveedor;
	private JButton btnProducto;
	private JButton btnAnulaciones;
	private JButton btnGuias;
	private JButton btnLogos;
	
	/**
	 * A JCheckBox fires an ItemEvent whenever its selected state changes, including changes made
	 * by setSelected in code, so an ItemListener such as this frame sees both user and program
	 * changes.
	 */
	private JCheckBox checkBoxAM;
	/**
	 * Package-private, so classes in facturacion.cliente can read or set its state, which in turn
	 * fires item events to its listeners.
	 */
	JCheckBox chkHideOption;
	private JCheckBox chkMostrarDetalle;
	/**
	 * Public, like the checkbox below, so any class can read isSelected or change the selection.
	 */
	public JCheckBox checkBoxG;
	public JCheckBox checkBoxH;
	private JCheckBox cashDrawerCheckBox;
	private JCheckBox checkBoxAQ;
	private JCheckBox checkBoxAR;
	private JCheckBox checkBoxAS;
	/**
	 * This checkbox and the next are package-private, unlike most of their neighbours.
	 */
	JCheckBox checkBoxAT;
	JCheckBox checkBoxAU;
	
	/**
	 * A JLabel fires no action events. Clicks on a label reach code only through a MouseListener,
	 * such as this frame.
	 */
	private JLabel lblAviso;
	private JLabel lblSaldo;
	private JLabel lblVersion;
	private JLabel lblTotal;
	private JLabel lblHora;
	private JLabel lblNota;
	
	/**
	 * JMenu is a JMenuItem subclass, so these menus can themselves be nested as items inside other
	 * menus. Each stays null until built.
	 */
	private JMenu menuAB;
	private JMenu menuAC;
	private JMenu menuAD;
	private JMenu menuAE;
	private JMenu menuAF;
	private JMenu menuAG;
	private JMenu menuAH;
	private JMenu menuAI;
	private JMenu menuAJ;
	private JMenu menuAK;
	private JMenu menuAL;
	private JMenu menuAM;
	private JMenu menuAN;
	private JMenu menuAO;
	private JMenu menuAP;
	private JMenu menuAQ;

	
	/**
	 * Menu items fire ActionEvents in the same way as buttons, so a single actionPerformed can
	 * serve both.
	 */
	private JMenuItem menuItemAR;
	private JMenuItem menuItemAS;
	private JMenuItem menuItemAT;
	private JMenuItem menuItemAU;
	private JMenuItem menuItemAV;
	
	/**
	 * These panels are per-window containers. A component added to one of them is removed from any
	 * container it was in before.
	 */
	private JPanel panelAW;
	private JPanel panelAX;
	private JPanel panelAY;
	private JPanel panelAZ;
	private JPanel panelBa;
	private JPanel backgroundPanel;
	private JPanel panelBc;
	private JPanel panelBd;
	private JPanel panelBe;
	private JPanel panelBf;
	private JPanel panelBg;
	private JPanel panelBh;
	private JPanel panelBi;
	private JPanel panelBj;
	private JPanel panelBk;
	
	/**
	 * JPopupMenu.Separator is the JSeparator subclass that JMenu.addSeparator and
	 * JPopupMenu.addSeparator create, and it is painted in the menu style. The plain JSeparator
	 * fields mixed in here can also sit in panels. Changing a field between the two types changes
	 * which UI delegate paints it.
	 */
	private JSeparator separatorBl;
	private JSeparator separatorBm;
	private JPopupMenu.Separator separatorBn;
	private JPopupMenu.Separator separatorBo;
	private JPopupMenu.Separator separatorBp;
	private JPopupMenu.Separator separatorBq;
	private JPopupMenu.Separator separatorBr;
	private JPopupMenu.Separator separatorBs;
	private JPopupMenu.Separator separatorBt;
	private JPopupMenu.Separator separatorBu;
	private JPopupMenu.Separator separatorBv;
	private JSeparator separatorBw;
	private JSeparator separatorBx;
	private JSeparator separatorBy;
	private JPopupMenu.Separator separatorBz;
	private JPopupMenu.Separator separatorBA;
	private JPopupMenu.Separator separatorBB;
	private JPopupMenu.Separator separatorBC;
	private JPopupMenu.Separator separatorBD;
	private JPopupMenu.Separator separatorBE;
	private JPopupMenu.Separator separatorBF;
	private JPopupMenu.Separator separatorBG;
	private JPopupMenu.Separator separatorBH;
	private JPopupMenu.Separator separatorBI;
	private JPopupMenu.Separator separatorBJ;
	private JPopupMenu.Separator separatorBK;
	private JPopupMenu.Separator separatorBL;
	private JPopupMenu.Separator separatorBM;
	private JPopupMenu.Separator separatorBN;
	private JPopupMenu.Separator separatorBO;
	private JPopupMenu.Separator separatorBP;
	private JPopupMenu.Separator separatorBQ;
	private JPopupMenu.Separator separatorBR;
	private JPopupMenu.Separator separatorBS;	
	private JSeparator separatorBT;
	private JPopupMenu.Separator separatorBU;
	private JPopupMenu.Separator separatorBV;
	private JPopupMenu.Separator separatorBW;
	private JPopupMenu.Separator separatorBX;	
	private JPopupMenu.Separator separatorBY;
	private JPopupMenu.Separator separatorBZ;
	private JPopupMenu.Separator separatorCa;
	private JPopupMenu.Separator separatorCb;
	private JPopupMenu.Separator separatorCc;
	private JPopupMenu.Separator separatorCd;
	private JSeparator separatorCe;
	private JSeparator separatorCf;
	private JPopupMenu.Separator separatorCg;
	private JPopupMenu.Separator separatorCh;
	private JPopupMenu.Separator separatorCi;
	private JPopupMenu.Separator separatorCj;
	private JPopupMenu.Separator separatorCk;
	private JPopupMenu.Separator separatorCl;
	private JPopupMenu.Separator separatorCm;
	private JPopupMenu.Separator separatorCn;
	private JPopupMenu.Separator separatorCo;
	private JSeparator separatorCp;
	private JPopupMenu.Separator separatorCq;
	private JPopupMenu.Separator separatorCr;
	/**
	 * This is the same kind of menu separator as its neighbours, despite the different naming
	 * pattern.
	 */
	private JPopupMenu.Separator cashSeparator;
	private JPopupMenu.Separator separatorCt;
	private JPopupMenu.Separator separatorCu;
	private JPopupMenu.Separator separatorCv;
	private JPopupMenu.Separator separatorCw;
	private JPopupMenu.Separator separatorCx;
	private JPopupMenu.Separator separatorCy;
	private JPopupMenu.Separator separatorCz;
	private JSeparator separatorCA;
	private JPopupMenu.Separator separatorCB;
	private JPopupMenu.Separator separatorCC;
	private JPopupMenu.Separator separatorCD;
	private JPopupMenu.Separator separatorCE;
	private JPopupMenu.Separator separatorCF;	
	private JPopupMenu.Separator separatorCG;
	private JPopupMenu.Separator separatorCH;
	private JPopupMenu.Separator separatorCI;
	private JPopupMenu.Separator separatorCJ;
	private JSeparator separatorCK;
	private JPopupMenu.Separator separatorCL;
	private JSeparator separatorCM;
	private JSeparator separatorCN;
	private JPopupMenu.Separator separatorCO;
	private JPopupMenu.Separator separatorCP;
	private JPopupMenu.Separator separatorCQ;
	private JPopupMenu.Separator separatorCR;
	private JPopupMenu.Separator separatorCS;
	private JPopupMenu.Separator separatorCT;
	private JSeparator separatorCU;
	private JSeparator separatorCV;
	private JPopupMenu.Separator separatorCW;
	private JPopupMenu.Separator separatorCX;
	private JSeparator separatorCY;
	private JPopupMenu.Separator separatorCZ;
	private JPopupMenu.Separator separatorDa;
	private JPopupMenu.Separator separatorDb;
	private JPopupMenu.Separator separatorDc;
	private JPopupMenu.Separator separatorDd;
	private JPopupMenu.Separator separatorDe;
	private JPopupMenu.Separator separatorDf;
	private JPopupMenu.Separator separatorDg;
	private JPopupMenu.Separator separatorDh;
	private JSeparator separatorDi;
	private JPopupMenu.Separator separatorDj;
	private JSeparator separatorDk;
	private JSeparator separatorDl;
	private JPopupMenu.Separator separatorDm;
	private JPopupMenu.Separator separatorDn;
	private JPopupMenu.Separator separatorDo;
	private JSeparator separatorDp;
	private JSeparator separatorDq;
	private JPopupMenu.Separator separatorDr;
	private JPopupMenu.Separator separatorDs;
	private JPopupMenu.Separator separatorDt;
	private JPopupMenu.Separator separatorDu;
	private JSeparator separatorDv;
	private JPopupMenu.Separator separatorDw;
	private JSeparator separatorDx;
	private JSeparator separatorDy;
	private JSeparator separatorDz;
	private JSeparator separatorDA;
	private JSeparator separatorDB;
	private JSeparator separatorDC;
	private JSeparator separatorDD;
	private JPopupMenu.Separator separatorDE;
	private JSeparator separatorDF;
	private JPopupMenu.Separator separatorDG;
	private JPopupMenu.Separator separatorDH;
	private JPopupMenu.Separator separatorDI;
	private JSeparator separatorDJ;
	private JSeparator separatorDK;
	private JPopupMenu.Separator separatorDL;
	private JPopupMenu.Separator separatorDM;
	private JPopupMenu.Separator separatorDN;
	private JSeparator separatorDO;
	private JPopupMenu.Separator separatorDP;
	private JPopupMenu.Separator separatorDQ;
	private JPopupMenu.Separator separatorDR;
	private JPopupMenu.Separator separatorDS;
	private JSeparator separatorDT;
	private JSeparator separatorDU;
	private JPopupMenu.Separator separatorDV;
	private JSeparator separatorDW;
	private JSeparator separatorDX;
	private JSeparator separatorDY;
	private JPopupMenu.Separator separatorDZ;
	private JPopupMenu.Separator separatorEa;
	private JSeparator separatorEb;
	private JPopupMenu.Separator separatorEc;
	/**
	 * separatorED and separatorED2 are two separate fields. Java names are case-sensitive, so
	 * editing one never touches the other.
	 */
	private JSeparator separatorED;
	private JPopupMenu.Separator editSeparator;
	private JSeparator separatorEf;
	private JPopupMenu.Separator separatorEg;
	private JSeparator separatorEh;
	private JSeparator separatorEi;
	private JSeparator ejSeparator;
	private JSeparator separatorEk;
	private JSeparator separatorEl;
	private JPopupMenu.Separator separatorEm;
	private JSeparator separatorEn;
	private JSeparator separatorEo;
	private JSeparator separatorEp;
	private JPopupMenu.Separator separatorEq;
	private JPopupMenu.Separator separatorEr;
	private JSeparator separatorEs;
	private JSeparator etSeparator;
	private JPopupMenu.Separator separatorEu;
	private JSeparator separatorEv;
	private JSeparator separatorEw;
	private JPopupMenu.Separator separatorEx;
	private JSeparator separatorEy;
	private JSeparator separatorEz;
	private JSeparator separatorEA;
	private JSeparator separatorEB;
	private JPopupMenu.Separator separatorEC;
	/**
	 * This is the separate twin of separatorED, not another reference to the same separator.
	 */
	private JSeparator separatorED2;
	private JPopupMenu.Separator separatorEE;
	private JPopupMenu.Separator separatorEF;
	private JSeparator separatorEG;
	private JPopupMenu.Separator separatorEH;
	private JSeparator separatorEI;
	private JPopupMenu.Separator separatorEJ;
	private JPopupMenu.Separator separatorEK;
	private JSeparator separatorEL;
	private JSeparator separatorEM;
	private JPopupMenu.Separator separatorEN;
	private JSeparator separatorEO;
	private JSeparator separatorEP;
	private JSeparator separatorEQ;
	private JSeparator separatorER;
	private JPopupMenu.Separator separatorES;
	private JPopupMenu.Separator separatorET;
	private JPopupMenu.Separator separatorEU;
	private JSeparator separatorEV;
	private JSeparator separatorEW;
	private JSeparator separatorEX;
	
	/**
	 * Swing components are not thread-safe. Because this class is also a Runnable, any label
	 * update made from another thread belongs on the event dispatch thread, for example through
	 * SwingUtilities.invokeLater.
	 */
	private JLabel lblEstado;
	private JLabel lblFecha;
	private JLabel sectionLabelA;
	private JLabel sectionLabelB;
	/**
	 * Package-private, so classes in facturacion.cliente can change its text directly, as can the
	 * other package-private labels below.
	 */
	JLabel dateLabel;
	private JLabel labelFD;
	JLabel lblCliente;
	private JLabel lblStockAlert;
	JLabel lblVendedor;
	private JLabel lblBalance;
	JLabel userLabel;
	private JLabel sectionLabelJ;
	
	/**
	 * Like the earlier menu items, each stays null until built and fires ActionEvents once it is
	 * added and registered.
	 */
	private JMenuItem menuArchivoNuevo;
	/**
	 * menuItemFL and menuItemFL2 are distinct fields.
	 */
	private JMenuItem menuItemFL;
	/**
	 * Java names are case-sensitive, so menuItemFm and menuItemFM are different fields.
	 */
	private JMenuItem menuItemFm;
	/**
	 * menuItemFN, fnMenuItem and menuItemFN2 are three separate items.
	 */
	private JMenuItem menuItemFN;
	private JMenuItem fnMenuItem;
	private JMenuItem menuArchivoGuardar;
	private JMenuItem fpMenuItem;
	private JMenuItem fqMenuItem;
	private JMenuItem menuArchivoSalir;
	private JMenuItem menuEditarCopiar;
	private JMenuItem menuEditarPegar;
	private JMenuItem menuEditarDeshacer;
	private JMenuItem menuEditarBuscar;
	private JMenuItem menuVerZoom;
	private JMenuItem menuItemFx;
	private JMenuItem menuVerEstado;
	private JMenuItem menuItemOpcion;
	private JMenuItem menuClientesAlta;
	private JMenuItem menuClientesBaja;
	private JMenuItem menuClientesModificar;
	private JMenuItem menuClientesListar;
	private JMenuItem menuFacturasEmitir;
	private JMenuItem miCopiaSeguridad;
	private JMenuItem menuFacturasAnular;
	private JMenuItem menuFacturasConsultar;
	private JMenuItem menuFacturasReimprimir;
	private JMenuItem menuFacturasCobrar;
	private JMenuItem menuPedidosAlta;
	/**
	 * This is a separate item from menuItemFL.
	 */
	private JMenuItem menuItemFL2;
	/**
	 * Distinct from menuItemFm, since the names differ only in case.
	 */
	private JMenuItem menuItemFM;
	private JMenuItem menuItemFN2;
	private JMenuItem miPreferencias;
	private JMenuItem menuPedidosCerrar;
	private JMenuItem menuItemFQ;
	private JMenuItem menuProductosAlta;
	private JMenuItem menuProductosBaja;
	private JMenuItem menuProductosModificar;
	private JMenuItem menuProductosListar;
	private JMenuItem menuProveedoresAlta;
	private JMenuItem menuProveedoresBaja;
	private JMenuItem menuProveedoresModificar;
	private JMenuItem menuInformesVentas;
	private JMenuItem menuInformesCompras;
	private JMenuItem downloadLogos;
	private JMenuItem menuInformesDeudas;
	private JMenuItem menuInformesImpuestos;
	private JMenuItem menuUtilidadesBackup;
	private JMenuItem menuUtilidadesRestaurar;
	private JMenuItem menuUtilidadesPreferencias;
	private JMenuItem openAfqDialog;
	private JMenuItem miAcercaDe;
	private JMenuItem miAyudaEnLinea;
	private JMenuItem menuAdminUsuarios;
	private JMenuItem menuAdminRoles;
	private JMenuItem menuAdminAuditoria;
	private JMenuItem menuAdminLicencia;
	private JMenuItem menuAdminSeries;
	private JMenuItem menuAdminImpuestos;
	private JMenuItem menuCajaApertura;
	private JMenuItem menuCajaCierre;
	private JMenuItem menuCajaArqueo;
	private JMenuItem menuCajaMovimientos;
	private JMenuItem backupCompany;
	private JMenuItem menuBancoExtracto;
	private JMenuItem openAhqDialog;
	private JMenuItem menuBancoTransferir;
	private JMenuItem menuContabilidadDiario;
	private JMenuItem menuContabilidadMayor;
	private JMenuItem menuContabilidadBalance;
	private JMenuItem menuAlmacenEntradas;
	private JMenuItem menuAlmacenSalidas;
	private JMenuItem menuAlmacenInventario;
	private JMenuItem menuAlmacenTraspasos;
	private JMenuItem menuAlmacenAjustes;
	private JMenuItem menuAlmacenInventarioCiclico;
	private JMenuItem menuAyudaManual;
	private JMenuItem menuAyudaSoporte;
	private JMenuItem menuAyudaNovedades;
	private JMenuItem menuAyudaLicencias;
	private JMenuItem menuAyudaAcercaDe;
	private JMenuItem menuAyudaComprobarActualizacion;
	private JMenuItem exportPrinterReport;
	private JMenuItem menuHerramientasCalculadora;
	private JMenuItem menuHerramientasAgenda;
	private JMenuItem menuHerramientasCorreo;
	private JMenuItem menuHerramientasTerminal;
	private JMenuItem menuHerramientasMoneda;
	private JMenuItem menuServicioAlta;
	private JMenuItem menuServicioBaja;
	private JMenuItem menuServicioModificar;
	private JMenuItem menuServicioFacturar;
	private JMenuItem menuContratoAlta;
	private JMenuItem menuContratoRenovar;
	private JMenuItem menuContratoCancelar;
	private JMenuItem menuContratoListar;
	/**
	 * menuItemHa and menuItemHa2 are separate fields.
	 */
	private JMenuItem menuItemHa;
	private JMenuItem menuTarifaModificar;
	private JMenuItem menuTarifaBaja;
	private JMenuItem menuDescuentoAlta;
	private JMenuItem menuDescuentoModificar;
	private JMenuItem menuDescuentoBaja;
	private JMenuItem menuImpuestoAlta;
	private JMenuItem menuImpuestoModificar;
	private JMenuItem menuImpuestoBaja;
	private JMenuItem menuMonedaAlta;
	private JMenuItem menuMonedaModificar;
	private JMenuItem menuItemHl;
	private JMenuItem menuCobroEfectivo;
	private JMenuItem menuCobroTarjeta;
	private JMenuItem menuCobroCheque;
	private JMenuItem menuCobroTransferencia;
	private JMenuItem menuCobroDomiciliacion;
	private JMenuItem openBcoDialog;
	private JMenuItem menuItemHs;
	private JMenuItem menuPagoTarjeta;
	private JMenuItem menuPagoCheque;
	private JMenuItem menuPagoTransferencia;
	private JMenuItem menuPagoDomiciliacion;
	private JMenuItem menuRecordatorioAlta;
	private JMenuItem menuRecordatorioBaja;
	private JMenuItem addPaymentMethod;
	private JMenuItem menuSeguridadClave;
	private JMenuItem menuSeguridadPerfiles;
	private JMenuItem menuSeguridadBloqueo;
	private JMenuItem menuSeguridadAccesos;
	private JMenuItem menuSeguridadCertificado;
	private JMenuItem menuSeguridadSesion;
	private JMenuItem menuSeguridadCifrado;
	private JMenuItem menuSeguridadFirma;
	private JMenuItem openQhDialog;
	private JMenuItem menuExportarXml;
	private JMenuItem menuExportarCsv;
	private JMenuItem openAdpDialog;
	private JMenuItem menuExportarPdf;
	private JMenuItem miGuiaRapida;
	private JMenuItem menuImportarCsv;
	private JMenuItem menuImportarXml;
	private JMenuItem menuImportarExcel;
	private JMenuItem menuImportarBaseDatos;
	private JMenuItem menuConexionEstado;
	private JMenuItem menuConexionReconectar;
	private JMenuItem menuConexionServidor;
	private JMenuItem menuConexionProxy;
	private JMenuItem menuSincronizarAhora;
	private JMenuItem menuSincronizarProgramar;
	private JMenuItem menuSincronizarHistorial;
	private JMenuItem openScDialog;
	/**
	 * This is a separate item from menuItemHa.
	 */
	private JMenuItem menuItemHa2;
	private JMenuItem openAevDialog;
	private JMenuItem openAbfDialog;
	private JMenuItem menuItemIc;
	private JMenuItem miRespaldo;
	private JMenuItem openQzReportLevel3;
	private JMenuItem menuItemIf;
	private JMenuItem openQyDialog;
	private JMenuItem menuItemIh;
	private JMenuItem menuItemIi;
	private JMenuItem menuItemIj;
	private JMenuItem menuItemIk;
	private JMenuItem menuItemIl;
	private JMenuItem menuItemIm;
	private JMenuItem menuItemIn;
	private JMenuItem menuItemIo;
	private JMenuItem menuItemIp;
	private JMenuItem miClientesActivos;
	private JMenuItem miClientesInactivos;
	private JMenuItem menuItemIs;
	private JMenuItem miCambioClave;
	private JMenuItem menuItemIu;
	private JMenuItem menuItemIv;
	private JMenuItem menuItemIw;
	private JMenuItem miFacturasEmitidas;
	private JMenuItem menuItemIy;
	private JMenuItem menuItemIz;
	private JMenuItem menuItemIA;
	private JMenuItem miCancelarRecibidas;
	private JMenuItem miListarCompras;
	private JMenuItem miListarVentas;
	private JMenuItem miListarProveedores;
	private JMenuItem miListarStock;
	private JMenuItem menuItemIG;
	private JMenuItem menuItemIH;
	private JMenuItem menuItemII;
	private JMenuItem miListarCaja;
	private JMenuItem menuItemIK;
	private JMenuItem menuItemIL;
	private JMenuItem menuItemIM;
	private JMenuItem menuItemIN;
	private JMenuItem miReporteDiario;
	private JMenuItem miReporteMensual;
	private JMenuItem miReporteAnual;
	private JMenuItem menuItemIR;
	private JMenuItem miReporteImpuestos;
	private JMenuItem menuItemIT;
	private JMenuItem menuItemIU;
	private JMenuItem menuItemIV;
	private JMenuItem menuItemIW;
	private JMenuItem menuItemIX;
	private JMenuItem menuItemIY;
	private JMenuItem menuItemIZ;
	private JMenuItem miConfigTickets;
	private JMenuItem menuItemJb;
	private JMenuItem miConfigCorreo;
	private JMenuItem menuItemJd;
	private JMenuItem menuItemJe;
	private JMenuItem menuItemJf;
	private JMenuItem miConfigSeries;
	private JMenuItem miConfigNumeracion;
	private JMenuItem menuItemJi;
	private JMenuItem menuItemJj;
	private JMenuItem menuItemJk;
	private JMenuItem menuItemJl;
	private JMenuItem menuItemJm;
	private JMenuItem miConfigBancos;
	private JMenuItem menuItemJo;
	private JMenuItem menuItemJp;
	private JMenuItem menuItemSalir;
	private JMenuItem menuItemJR;
	private JMenuItem miCobroCheques;
	private JMenuItem menuItemJT;
	private JMenuItem miPagoCheques;
	private JMenuItem menuItemJV;
	private JMenuItem menuItemJW;
	private JMenuItem menuItemJX;
	private JMenuItem menuItemJY;
	private JMenuItem menuItemJZ;
	private JMenuItem menuItemJq;
	private JMenuItem menuItemJr;
	private JMenuItem menuItemJs;
	private JMenuItem menuItemJt;
	private JMenuItem menuItemJu;
	private JMenuItem menuItemJv;
	private JMenuItem menuItemJw;
	private JMenuItem menuItemJx;
	private JMenuItem menuItemJy;
	/**
	 * menuItemKa2, menuItemKa and menuItemKA are three different fields, because identifiers are
	 * case-sensitive.
	 */
	private JMenuItem menuItemKa2;
	private JMenuItem menuItemKa;
	private JMenuItem menuItemKb2;
	private JMenuItem menuItemKc2;
	private JMenuItem menuItemKd;
	private JMenuItem menuItemKe2;
	private JMenuItem menuItemKf2;
	private JMenuItem menuItemKg2;
	private JMenuItem menuItemKh2;
	private JMenuItem menuItemKi2;
	private JMenuItem menuItemKj2;
	private JMenuItem menuItemKk2;
	private JMenuItem menuItemKl2;
	private JMenuItem menuItemKm2;
	private JMenuItem menuItemKn2;
	private JMenuItem menuItemKo2;
	private JMenuItem menuItemKp2;
	private JMenuItem menuItemKq2;
	private JMenuItem menuItemKr2;
	private JMenuItem menuItemKs2;
	private JMenuItem menuItemKt2;
	private JMenuItem menuItemKu2;
	private JMenuItem menuItemKv2;
	private JMenuItem menuItemKw2;
	private JMenuItem menuItemKx2;
	/**
	 * menuItemKy and menuItemKy2 are different items. The same holds for menuItemKz and
	 * menuItemKz2.
	 */
	private JMenuItem menuItemKy;
	private JMenuItem menuItemKz;
	/**
	 * Distinct from menuItemKa, which differs only in the case of its last letter.
	 */
	private JMenuItem menuItemKA;
	private JMenuItem menuItemKB;
	private JMenuItem menuItemKC;
	private JMenuItem menuItemKD;
	private JMenuItem menuItemKE;
	private JMenuItem menuItemKF;
	private JMenuItem menuItemKG;
	private JMenuItem menuItemKH;
	private JMenuItem menuItemKI;
	private JMenuItem menuItemKJ;
	private JMenuItem menuItemKK;
	private JMenuItem menuItemKL;
	private JMenuItem menuItemKM;
	private JMenuItem menuItemKN;
	private JMenuItem menuItemKO;
	private JMenuItem menuItemKP;
	private JMenuItem menuItemKQ;
	private JMenuItem menuItemKR;
	private JMenuItem menuItemKS;
	private JMenuItem menuItemKT;
	private JMenuItem menuItemKU;
	private JMenuItem menuItemKV;
	private JMenuItem menuItemKW;
	private JMenuItem menuItemKX;
	/**
	 * This is a separate field from menuItemKy.
	 */
	private JMenuItem menuItemKy2;
	private JMenuItem menuItemKz2;
	private JMenuItem menuItemLa;
	private JMenuItem menuItemLb;
	private JMenuItem menuItemLc;
	private JMenuItem menuItemLd;
	private JMenuItem menuItemLe;
	private JMenuItem menuItemLf;
	private JMenuItem menuItemLg;
	private JMenuItem menuItemLh;
	private JMenuItem menuItemLi;
	private JMenuItem menuItemLj;
	private JMenuItem menuItemLk;
	private JMenuItem menuItemLl;
	private JMenuItem menuItemLm;
	private JMenuItem menuItemLn;
	private JMenuItem menuItemLo;
	private JMenuItem menuItemLp;
	private JMenuItem menuItemLq;
	private JMenuItem menuItemLr;
	private JMenuItem menuItemLs;
	private JMenuItem menuItemLt;
	private JMenuItem menuItemLu;
	private JMenuItem menuItemLv;
	private JMenuItem menuItemLw;
	private JMenuItem menuItemLx;
	private JMenuItem menuItemLy;
	private JMenuItem menuItemLz;
	private JMenuItem menuItemLA;
	private JMenuItem menuItemLB;
	private JMenuItem menuItemLC;
	private JMenuItem menuItemLD;
	private JMenuItem menuItemLE;
	private JMenuItem menuItemLF;
	private JMenuItem menuItemLG;
	private JMenuItem menuItemLH;
	private JMenuItem menuItemLI;
	private JMenuItem menuItemLJ;
	private JMenuItem menuItemLK;
	private JMenuItem menuItemLL;
	private JMenuItem menuItemLM;
	private JMenuItem menuItemLN;
	private JMenuItem menuItemLO;
	private JMenuItem menuItemLP;
	private JMenuItem menuItemLQ;
	private JMenuItem menuItemLR;
	private JMenuItem menuItemLS;
	private JMenuItem menuItemLT;
	private JMenuItem menuItemLU;
	private JMenuItem menuItemLV;
	private JMenuItem menuItemLW;
	private JMenuItem menuItemLX;
	private JMenuItem menuItemLY;
	private JMenuItem menuItemLZ;
	private JMenuItem menuItemMa;
	private JMenuItem menuItemMb;
	private JMenuItem menuItemMc;
	private JMenuItem menuItemMd;
	private JMenuItem menuItemMe;
	private JMenuItem menuItemMf;
	private JMenuItem menuItemMg;
	private JMenuItem menuItemMh;
	private JMenuItem menuItemMi;
	private JMenuItem menuItemMj;
	private JMenuItem menuItemMk;
	private JMenuItem menuItemMl;
	private JMenuItem menuItemMm;
	private JMenuItem menuItemMn;
	private JMenuItem menuItemMo;
	private JMenuItem menuItemMp;
	private JMenuItem menuItemMq;
	private JMenuItem menuItemMr;
	private JMenuItem menuItemMs;
	private JMenuItem menuItemMt;
	private JMenuItem menuItemMu;
	private JMenuItem menuItemMv;
	private JMenuItem menuItemMw;
	private JMenuItem menuItemMx;
	private JMenuItem menuItemMy;
	private JMenuItem menuItemMz;
	private JMenuItem menuItemMA;
	private JMenuItem menuItemMB;
	private JMenuItem menuItemMC;
	private JMenuItem menuItemMD;
	private JMenuItem menuItemME;
	private JMenuItem menuItemMF;
	private JMenuItem menuItemMG;
	private JMenuItem menuItemMH;
	private JMenuItem menuItemMI;
	private JMenuItem menuItemMJ;
	private JMenuItem menuItemMK;
	private JMenuItem menuItemML;
	private JMenuItem menuItemMM;
	private JMenuItem menuItemMN;
	private JMenuItem menuItemMO;
	private JMenuItem menuItemMP;
	private JMenuItem menuItemMQ;
	private JMenuItem menuItemMR;
	/**
	 * The name breaks the lettered pattern around it, but it is declared the same way as its
	 * neighbours.
	 */
	private JMenuItem miExportarContable;
	private JMenuItem menuItemMT;
	private JMenuItem menuItemMU;
	private JMenuItem menuItemMV;
	private JMenuItem menuItemMW;
	private JMenuItem menuItemMX;
	private JMenuItem menuItemMY;
	private JMenuItem menuItemMZ;
	private JMenuItem menuItemNa;
	private JMenuItem menuItemNb;
	private JMenuItem menuItemNc;
	private JMenuItem menuItemNd;
	private JMenuItem menuItemNe;
	private JMenuItem menuItemNf;
	private JMenuItem menuItemNg;
	private JMenuItem menuItemNh;
	private JMenuItem menuItemNi;
	private JMenuItem menuItemNj;
	private JMenuItem menuItemNk;
	private JMenuItem menuItemNl;
	private JMenuItem menuItemNm;
	private JMenuItem menuItemNn;
	private JMenuItem menuItemNo;
	private JMenuItem menuItemNp;
	private JMenuItem menuItemNq;
	/**
	 * Like every menu item field here, it is private and stays null until assigned, so any code
	 * that uses it must run after it is built.
	 */
	private JMenuItem menuItemNr;
	
}
