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
import facturacion.app.AppContext;
import reutil.HashArchivo;
import facturacion.ent.LogoSet;
import facturacion.ent.TipoDocumento;
import facturacion.ent.Warehouse;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import reutil.Archivo;
import reutil.Branch;
import facturacion.ent.Config;
import reutil.Formato;
import reutil.Permisos;
import reutil.Util;
import reutil.UtilI;
import facturacion.ent.Libro;
import java.math.BigDecimal;
import org.jdom.Document;
import org.jdom.Element;
import reutil.DatePickerDialog;
import reutil.DateValue;
import reutil.PreviewDialogs;
import reutil.PrintOrigin;
import reutil.PrinterEncoding;
import reutil.ReportPrinter;
import reutil.Table;
import reutil.TimeValue;
import reutil.UtilXML;
import reutil.ZIP;
import java.awt.Window;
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
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.JMenuBar;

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
	

	// The rest of the components that initComponents creates.
	private JPopupMenu popupDocumentosOrigen;
	private JMenuItem itemPopupCotizacion;
	private JMenuItem itemPopupNotaVenta;
	private JMenuItem itemPopupOrdenTrabajo;
	private JPopupMenu popupDocumentosOrigenSecundario;
	private JMenuItem itemPopupSecundarioCotizacion;
	private JMenuItem itemPopupSecundarioNotaVenta;
	private JMenuItem itemPopupSecundarioOrdenTrabajo;
	private JPanel panelPrincipal;
	private JPanel panelEstado;
	private JLabel lblUsuario;
	private JLabel lblBodegasTitulo;
	private JLabel lblBodegas;
	private JLabel lblEmpresa;
	private JLabel lblImpresoras;
	private JPanel panelSucursal;
	private JPanel panelValorSucursal;
	private JLabel lblSucursal;
	private JPanel panelEstadoVacio;
	private JPanel panelConfirmarBoletas;
	private JPanel panelOpciones;
	private JPanel panelPrecargar;
	private JLabel lblImpresionBoletasTickets;
	private JLabel lblAtenderSolicitudesNotas;
	private JPanel panelIndicador;
	private JPanel panelBotones;
	private JPanel panelBotonesEmitir;
	private JLabel lblConsultar;
	private JLabel lblEmitir;
	private JLabel lblSeparadorBotones;
	private JPanel panelBotonesVer;
	private JPanel panelBotonesListar;
	private JLabel lblVer;
	private JPanel panelBotonesExtra;
	private JMenuBar menuBar;
	private JMenu menuOpciones;
	private JMenu menuPredefinir;
	private JMenuItem itemComunas;
	private JMenuItem itemCiudades;
	private JMenuItem itemRegiones;
	private JMenuItem itemReasignarComunas;
	private JSeparator sepPredefinirBancos;
	private JMenuItem itemBancos;
	private JMenuItem itemCanalesVenta;
	private JMenuItem itemCargos;
	private JMenuItem itemCentrosCosto;
	private JMenuItem itemConceptosContables;
	private JMenuItem itemConceptosRecargos;
	private JMenuItem itemCondicionesPago;
	private JMenuItem itemCuentasContables;
	private JMenuItem itemDatosEmpresa;
	private JMenuItem itemDatosOtrasEmpresas;
	private JMenuItem itemFeriados;
	private JMenuItem itemGerencias;
	private JMenuItem itemGruposClientes;
	private JMenuItem itemMarcas;
	private JMenuItem itemModelos;
	private JMenuItem itemMotivosCompra;
	private JMenuItem itemPaises;
	private JMenuItem itemPlantillasDescripciones;
	private JMenuItem itemPeriodosContables;
	private JMenuItem itemSectoresDespacho;
	private JMenuItem itemSectoresDespachoComunas;
	private JMenuItem itemTerminosPago;
	private JMenuItem itemTiposClientes;
	private JMenuItem itemTiposLugaresEntrega;
	private JMenuItem itemUnidadesMedida;
	private JPopupMenu.Separator sepPredefinirValores;
	private JMenuItem itemValoresUf;
	private JMenuItem itemValoresDolar;
	private JMenuItem itemValoresEuro;
	private JMenu menuImpuestos;
	private JMenuItem itemIvaHonorarios;
	private JMenuItem itemImpuestosAdicionales;
	private JMenuItem itemRetencionesIva;
	private JPopupMenu.Separator sepImpuestosUtm;
	private JMenuItem itemValoresUtm;
	private JMenuItem itemFormulaImpuestosEspecificos;
	private JMenu menuConfigurarImpresion;
	private JMenuItem itemImprCartas;
	private JMenuItem itemImprCheques;
	private JMenuItem itemImprComprobantesEgreso;
	private JMenuItem itemImprCotizaciones;
	private JMenuItem itemImprCotizacionesParcial;
	private JMenuItem itemImprNotasVenta;
	private JMenuItem itemImprOrdenesCompra;
	private JMenuItem itemImprOrdenesCompraParcial;
	private JMenuItem itemImprOrdenesDespacho;
	private JMenuItem itemImprOrdenesProduccion;
	private JMenuItem itemImprOfertasTecnicas;
	private JMenuItem itemImprOrdenesTrabajoPrimera;
	private JMenuItem itemImprOrdenesTrabajoSegunda;
	private JMenuItem itemImprOrdenesTrabajoTercera;
	private JMenuItem itemImprOrdenesTrabajoCuarta;
	private JMenuItem itemImprSolicitudesCotizacion;
	private JSeparator sepImpresionFacturas;
	private JMenuItem itemImprFacturas;
	private JMenuItem itemImprFacturasExentas;
	private JMenuItem itemImprFacturasElectronicas;
	private JMenuItem itemImprGuias;
	private JMenuItem itemImprNotasCredito;
	private JMenuItem itemImprNotasDebito;
	private JMenuItem itemImprBoletas;
	private JMenuItem itemImprBoletasExentas;
	private JMenuItem itemImprBoletasElectronicasHoja;
	private JMenuItem itemImprBoletasElectronicas80;
	private JMenuItem itemImprBoletasElectronicas58;
	private JMenuItem itemImprDetalleBoletasTarjetas;
	private JMenuItem itemImprFacturasEspeciales;
	private JMenuItem itemImprBoletasEspeciales;
	private JMenuItem itemImprComprobantesGasto;
	private JMenuItem itemImprComprobantesPagoEmitido;
	private JMenuItem itemImprComprobantesPagoRecibido;
	private JMenuItem itemImprValesAjuste;
	private JMenuItem itemImprValesConsumo;
	private JMenuItem itemImprValesDevolucion;
	private JMenuItem itemImprValesEntrada;
	private JMenuItem itemImprValesSalida;
	private JMenuItem itemImprValesTraspaso;
	private JMenuItem itemImprValesInventario;
	private JSeparator sepImpresionLibros;
	private JMenuItem itemImprLibroVenta;
	private JMenuItem itemImprLibroCompra;
	private JSeparator sepImpresionImpresoras;
	private JMenuItem itemImpresorasDocumentos;
	private JMenuItem itemPerfilesImpresion;
	private JMenuItem itemCodigosMatrizPuntos;
	private JSeparator sepImpresionCodigosBarra;
	private JMenuItem itemImprCodigosBarra;
	private JSeparator sepImpresionSoporte;
	private JMenuItem itemArchivoDatosImpresoras;
	private JPopupMenu.Separator sepImpresionOtros;
	private JMenuItem itemImprOtros;
	private JMenu menuPermisos;
	private JMenuItem itemUsuariosPermisos;
	private JMenuItem itemEstacionesTrabajo;
	private JMenuItem itemAccesoListasPrecios;
	private JMenuItem itemAccesoStock;
	private JSeparator sepPermisosOpciones;
	private JMenuItem itemOpcionesPermisos;
	private JMenuItem itemFoliosSucursal;
	private JMenuItem itemRecargarPdfs;
	private JSeparator sepOpcionesPerfil;
	private JMenuItem itemModificarPerfilImpresion;
	private JMenuItem itemModificarContrasena;
	private JMenuItem itemDefinirLogos;
	private JMenuItem itemCopiarLogos;
	private JPopupMenu.Separator sepEsteticasOtras;
	private JMenuItem itemOtrasOpcionesEsteticas;
	private JPopupMenu.Separator sepEsteticasUnirLogos;
	private JMenuItem itemUnirLogos;
	private JMenuItem itemOpcionesUsuario;
	private JMenu menuMasOpciones;
	private JMenu menuNotificacionesEmail;
	private JMenuItem itemCuentaEmailRemitente;
	private JMenuItem itemEmailsStock;
	private JMenuItem itemEmailsVentasEspeciales;
	private JPopupMenu.Separator sepMasOpcionesRespaldo;
	private JMenuItem itemBajarRespaldo;
	private JPopupMenu.Separator sepMasOpcionesPais;
	private JMenuItem itemPaisLocalizacion;
	private JMenuItem itemImportarProductos;
	private JMenuItem itemImportarClientes;
	private JMenuItem itemImportarProveedores;
	private JPopupMenu.Separator sepMasOpcionesImagenes;
	private JMenuItem itemImportarImagenes;
	private JPopupMenu.Separator sepMasOpcionesFundir;
	private JMenuItem itemFundirProductos;
	private JMenuItem itemFundirClientes;
	private JMenuItem itemFundirProveedores;
	private JMenuItem itemPagoMasivoVentas;
	private JMenuItem itemPagoMasivoCompras;
	private JMenuItem itemIngresoMasivoVentas;
	private JMenuItem itemIngresoMasivoCompras;
	private JMenuItem itemImportarCheques;
	private JSeparator sepOpcionesAjedrez;
	private JMenuItem itemAjedrez;
	private JSeparator sepOpcionesReconectar;
	private JMenuItem itemReconectar;
	private JMenuItem itemCambiarUsuario;
	private JSeparator sepOpcionesSalir;
	private JMenuItem itemSalir;
	private JMenu menuSii;
	private JMenuItem itemCargarCaf;
	private JMenuItem itemImportarEmailIntercambio;
	private JMenuItem itemCargarXml;
	private JPopupMenu.Separator sepSiiRevisar;
	private JMenuItem itemRevisarDtesRecibidos;
	private JPopupMenu.Separator sepSiiCotejar;
	private JMenuItem itemCotejarDtes;
	private JMenuItem itemListarEnviosSii;
	private JMenuItem itemListarEnviosContribuyentes;
	private JMenuItem itemListarRespuestasContribuyentes;
	private JMenuItem itemListarRespuestasPropias;
	private JMenuItem itemListarDtesManuales;
	private JPopupMenu.Separator sepSiiCorregir;
	private JMenuItem itemCorregirDtes;
	private JPopupMenu.Separator sepSiiLibros;
	private JMenuItem itemLibrosCompraVenta;
	private JMenuItem itemLibrosGuias;
	private JMenuItem itemLibrosBoletas;
	private JMenuItem itemListarClientesFe;
	private JMenuItem itemListarProveedoresFe;
	private JPopupMenu.Separator sepSiiBoletas;
	private JMenu menuBoletasElectronicas;
	private JMenuItem itemConsumoFolios;
	private JMenu menuRespaldosXml;
	private JMenuItem itemRespaldoDtesEmitidos;
	private JMenuItem itemRespaldoDtesRecibidos;
	private JMenuItem itemRespaldoLibrosVentaCompra;
	private JMenuItem itemRespaldoLibrosGuias;
	private JMenuItem itemRespaldoAcuses;
	private JPopupMenu.Separator sepRespaldosImportados;
	private JMenuItem itemRespaldoImportadosEmitidos;
	private JMenuItem itemRespaldoImportadosRecibidos;
	private JPopupMenu.Separator sepSiiDefinir;
	private JMenu menuDefinirSii;
	private JMenuItem itemTiposDocumentoReferencias;
	private JPopupMenu.Separator sepSiiOpciones;
	private JMenu menuOpcionesSii;
	private JMenuItem itemCargarFacturadores;
	private JMenuItem itemOtrasOpcionesSii;
	private JMenuItem itemSiiExtra;
	private JMenu menuCartas;
	private JMenuItem itemEmitirCarta;
	private JMenuItem itemCartaNula;
	private JMenuItem itemRevisarCarta;
	private JSeparator sepCartasListar;
	private JMenuItem itemListarCartas;
	private JSeparator sepCartasOpciones;
	private JMenuItem itemOpcionesCartas;
	private JMenuItem itemPruebasCartas;
	private JMenu menuFichas;
	private JMenuItem itemFichaClientes;
	private JMenuItem itemFichaMandantes;
	private JMenuItem itemFichaProveedores;
	private JMenuItem itemFichaEmpleados;
	private JMenu menuAsistencias;
	private JMenuItem itemRegistrarAsistencias;
	private JMenuItem itemTotalHorasEmpleado;
	private JMenuItem itemRegistrarSemanas;
	private JMenuItem itemRegistrarFeriados;
	private JMenuItem itemRegistrarObservacion;
	private JMenuItem itemVerHojaVida;
	private JSeparator sepHojasVidaTipos;
	private JMenuItem itemTiposObservacion;
	private JMenuItem itemFirmasEmpleados;
	private JMenuItem itemFichaVendedores;
	private JMenuItem itemFichaBodegueros;
	private JMenuItem itemFichaOtrosContactos;
	private JMenuItem itemListarClientes;
	private JMenuItem itemListarProveedores;
	private JMenuItem itemListarEmpleados;
	private JMenuItem itemListarVendedores;
	private JMenuItem itemListarBodegueros;
	private JMenuItem itemListarOtrosContactos;
	private JMenu menuFichasProductos;
	private JMenuItem itemFichaProductos;
	private JMenuItem itemFichaServicios;
	private JMenuItem itemFichaDescuentos;
	private JMenuItem itemFichaRecargos;
	private JMenuItem itemClasificacionProductos;
	private JPopupMenu.Separator sepFichasWeb;
	private JMenu menuPaginaWeb;
	private JMenuItem itemCaracteristicasProductos;
	private JMenuItem itemOrdenCaracteristicas;
	private JMenuItem itemAsignarCaracteristicas;
	private JPopupMenu.Separator sepPaginaWebOpciones;
	private JMenuItem itemOpcionesPaginaWeb;
	private JPopupMenu.Separator sepFichasListarProductos;
	private JMenuItem itemListarProductos;
	private JPopupMenu.Separator sepFichasVistasProductos;
	private JMenuItem itemListarProductosMateriasPrimas;
	private JMenuItem itemListarProductosCodigosClientes;
	private JMenuItem itemOpcionesFichaProductos;
	private JMenuItem itemOpcionesFichaClientes;
	private JMenu menuGuiaRecepcion;
	private JMenuItem itemRegistrarGuiaRecepcion;
	private JMenuItem itemRevisarGuiaRecepcion;
	private JMenuItem itemGuiaRecepcionNula;
	private JMenuItem itemListarGuiasRecepcion;
	private JMenuItem itemRegistrarHabitaciones;
	private JMenu menuStock;
	private JMenu menuValesEntrada;
	private JMenuItem itemRegistrarEntradaStock;
	private JMenuItem itemRevisarValeEntrada;
	private JSeparator sepValesEntradaListar;
	private JMenuItem itemListarValesEntrada;
	private JMenu menuValesSalida;
	private JMenuItem itemRegistrarSalidaStock;
	private JMenuItem itemRevisarValeSalida;
	private JSeparator sepValesSalidaListar;
	private JMenuItem itemListarValesSalida;
	private JMenu menuValesAjuste;
	private JMenuItem itemRegistrarAjusteStock;
	private JMenuItem itemRevisarValeAjuste;
	private JSeparator sepValesAjusteListar;
	private JMenuItem itemListarValesAjuste;
	private JMenu menuValesTraspaso;
	private JMenuItem itemRegistrarTraspaso;
	private JMenuItem itemRevisarValeTraspaso;
	private JSeparator sepValesTraspasoListar;
	private JMenuItem itemListarValesTraspaso;
	private JMenu menuValesInventario;
	private JMenuItem itemRegistrarTomaInventario;
	private JMenuItem itemRevisarValeInventario;
	private JSeparator sepValesInventarioListar;
	private JMenuItem itemListarValesInventario;
	private JPopupMenu.Separator sepStockConsumo;
	private JMenu menuValesConsumo;
	private JMenuItem itemEmitirValeConsumo;
	private JMenuItem itemRevisarValeConsumo;
	private JMenuItem itemValeConsumoNulo;
	private JSeparator sepValesConsumoListar;
	private JMenuItem itemListarValesConsumo;
	private JMenuItem itemConsultarConsumo;
	private JMenu menuValesDevolucion;
	private JMenuItem itemEmitirValeDevolucion;
	private JMenuItem itemRevisarValeDevolucion;
	private JMenuItem itemValeDevolucionNulo;
	private JSeparator sepValesDevolucionListar;
	private JMenuItem itemListarValesDevolucion;
	private JPopupMenu.Separator sepStockCodigosBarra;
	private JMenuItem itemImprimirCodigosBarra;
	private JPopupMenu.Separator sepStockConsultar;
	private JMenuItem itemConsultarStock;
	private JMenuItem itemConsultarStockOtraEmpresa;
	private JMenuItem itemConsultarStockHistorico;
	private JMenuItem itemHistorialMovimientosVales;
	private JMenuItem itemHistorialMovimientosDetalle;
	private JPopupMenu.Separator sepStockDespacho;
	private JMenu menuOrdenesDespacho;
	private JMenuItem itemEmitirOrdenDespacho;
	private JMenuItem itemOrdenDespachoNula;
	private JMenuItem itemRevisarOrdenDespacho;
	private JMenuItem itemListarOrdenesDespacho;
	private JMenuItem itemUltimasOrdenesDespacho;
	private JPopupMenu.Separator sepStockInformes;
	private JMenuItem itemStockPorCategoria;
	private JMenuItem itemMovimientoStockProducto;
	private JMenuItem itemMovimientoStockProductoMes;
	private JPopupMenu.Separator sepStockBodegas;
	private JMenuItem itemDefinirBodegas;
	private JPopupMenu.Separator sepStockOpciones;
	private JMenuItem itemOpcionesStock;
	private JMenu menuProduccion;
	private JMenuItem itemEmitirOrdenProduccion;
	private JMenuItem itemOrdenProduccionNula;
	private JMenuItem itemRevisarOrdenProduccion;
	private JSeparator sepProduccionListar;
	private JMenuItem itemListarOrdenesProduccion;
	private JMenuItem itemDetallesProduccion;
	private JMenu menuPrecios;
	private JMenuItem itemVerListaPrecios;
	private JMenuItem itemListaPreciosOtraEmpresa;
	private JMenuItem itemListaPreciosCliente;
	private JMenuItem itemPreciosEspeciales;
	private JMenuItem itemAsignacionesClienteLista;
	private JPopupMenu.Separator sepPreciosBajos;
	private JMenuItem itemPreciosMuyBajos;
	private JMenuItem itemDetallesPreciosModificados;
	private JMenuItem itemListasGlobales;
	private JMenuItem itemListasParciales;
	private JMenuItem itemModificarListasPrecios;
	private JPopupMenu.Separator sepPreciosCantidad;
	private JMenu menuPreciosCantidad;
	private JMenuItem itemVerListasCantidad;
	private JSeparator sepPreciosCantidadDefinir;
	private JMenuItem itemPonderamientoCantidad;
	private JMenuItem itemAsignarPonderamientos;
	private JPopupMenu.Separator sepPreciosRedondeo;
	private JMenuItem itemFormulaRedondeo;
	private JPopupMenu.Separator sepPreciosOpciones;
	private JMenuItem itemOpcionesPrecios;
	private JMenu menuCostos;
	private JMenuItem itemListarProductosCostos;
	private JMenuItem itemListaProveedor;
	private JMenuItem itemVerListasPreciosCostos;
	private JMenu menuCorreccionesCosto;
	private JMenuItem itemRegistrarCorreccionCosto;
	private JMenuItem itemRevisarCorreccionCosto;
	private JSeparator sepCorreccionesListar;
	private JMenuItem itemListarCorreccionesCosto;
	private JMenuItem itemOpcionesCostos;
	private JMenu menuBotellones;
	private JMenuItem itemStocksPorCliente;
	private JMenuItem itemStocksPorSucursalCliente;
	private JPopupMenu.Separator sepBotellonesFormulas;
	private JMenu menuEntregasProgramadas;
	private JMenuItem itemRegistrarEntregaProgramada;
	private JMenuItem itemListarEntregasProgramadas;
	private JMenuItem itemDetallesEntregasProgramadas;
	private JMenuItem itemPedidosPorCliente;
	private JMenuItem itemPedidosPorProducto;
	private JMenu menuEquipos;
	private JMenuItem itemIngresarEquipo;
	private JMenuItem itemRevisarIngresoEquipo;
	private JMenuItem itemIngresoEquipoNulo;
	private JSeparator sepEquiposMantencion;
	private JMenuItem itemMantencionEquipos;
	private JMenuItem itemListarIngresosEquipos;
	private JMenuItem itemMarcasEquipos;
	private JMenuItem itemModelosEquipos;
	private JMenuItem itemEstadosEquipos;
	private JMenu menuGestionClientes;
	private JMenuItem itemRegistrarContactoCliente;
	private JMenuItem itemListarContactosCliente;
	private JMenuItem itemModosGestion;
	private JMenu menuGuiaInterna;
	private JMenuItem itemGuiaInterna;
	private JMenuItem itemGuiaInternaNula;
	private JSeparator sepGuiaInternaListar;
	private JMenuItem itemListarGuiasInternas;
	private JMenu menuOtSimple;
	private JMenuItem itemOtSimpleEmitir;
	private JMenuItem itemOtSimpleNula;
	private JMenuItem itemOtSimpleRevisar;
	private JSeparator sepOtSimpleListar;
	private JMenuItem itemOtSimpleListar;
	private JSeparator sepOtSimpleOpciones;
	private JMenuItem itemOtSimpleOpciones;
	private JMenu menuOtImprenta;
	private JMenuItem itemOtImprentaEmitir;
	private JMenuItem itemOtImprentaNula;
	private JMenuItem itemOtImprentaRevisar;
	private JPopupMenu.Separator sepOtImprentaListar;
	private JMenuItem itemOtImprentaListar;
	private JPopupMenu.Separator sepOtImprentaRegistrar;
	private JMenuItem itemRegistrarPrensas;
	private JMenuItem itemRegistrarSustratos;
	private JMenuItem itemRegistrarTiposTroquel;
	private JMenuItem itemRegistrarCilindros;
	private JPopupMenu.Separator sepOtImprentaOpciones;
	private JMenuItem itemOtImprentaOpciones;
	private JMenuItem itemOtAreasEmitir;
	private JMenuItem itemOtAreasNula;
	private JMenuItem itemOtAreasRevisar;
	private JSeparator sepOtAreasListar;
	private JMenuItem itemOtAreasListar;
	private JSeparator sepOtAreasPredefinir;
	private JMenuItem itemAreas;
	private JMenuItem itemHerramientas;
	private JMenuItem itemRemuneracionesEmpleados;
	private JMenuItem itemTiposEquipos;
	private JSeparator sepOtAreasOpciones;
	private JMenuItem itemOtAreasOpciones;
	private JMenu menuOtPendientes;
	private JMenuItem itemOtPendientesEmitir;
	private JMenuItem itemOtPendientesNula;
	private JMenuItem itemOtPendientesRevisar;
	private JSeparator sepOtPendientesVer;
	private JMenuItem itemOtPendientesVer;
	private JSeparator sepOtPendientesListar;
	private JMenuItem itemOtPendientesListar;
	private JSeparator sepOtPendientesOpciones;
	private JMenuItem itemOtPendientesOpciones;
	private JMenu menuOtVehiculos;
	private JMenuItem itemOtVehiculosEmitir;
	private JMenuItem itemOtVehiculosNula;
	private JMenuItem itemOtVehiculosRevisar;
	private JMenuItem itemOtVehiculosListar;
	private JMenuItem itemOtVehiculosDetallesVentas;
	private JPopupMenu.Separator sepOtVehiculosFicha;
	private JMenuItem itemFichaVehiculos;
	private JPopupMenu.Separator sepOtVehiculosListarVehiculos;
	private JMenuItem itemListarVehiculos;
	private JPopupMenu.Separator sepOtVehiculosOpciones;
	private JMenuItem itemOtVehiculosOpciones;
	private JMenu menuOtBasica;
	private JMenuItem itemOtBasicaEmitir;
	private JMenuItem itemOtBasicaNula;
	private JMenuItem itemOtBasicaRevisar;
	private JSeparator sepOtBasicaListar;
	private JMenuItem itemOtBasicaListar;
	private JSeparator sepOtBasicaOpciones;
	private JMenuItem itemOtBasicaOpciones;
	private JMenu menuBancoCaja;
	private JMenuItem itemDepositoEfectivo;
	private JMenuItem itemDepositoCheques;
	private JMenuItem itemRegistrarGiro;
	private JSeparator sepBancoAbonos;
	private JMenuItem itemRegistrarAbono;
	private JMenuItem itemRegistrarCargo;
	private JMenuItem itemTransferenciaInterna;
	private JSeparator sepBancoCajaChica;
	private JMenuItem itemCajaACajaChica;
	private JMenuItem itemCajaChicaACaja;
	private JSeparator sepBancoCorregir;
	private JMenuItem itemCorregirSaldo;
	private JSeparator sepBancoListar;
	private JMenuItem itemListarDepositos;
	private JMenuItem itemListarGiros;
	private JSeparator sepBancoTotales;
	private JMenuItem itemTotalesCajaBancos;
	private JMenuItem itemMovimientosCuenta;
	private JSeparator sepBancoDefinir;
	private JMenuItem itemCuentasBancarias;
	private JMenuItem itemTiposAbonos;
	private JMenuItem itemTiposCargos;
	private JMenu menuGuias;
	private JMenuItem itemDespacharCliente;
	private JMenuItem itemDespacharProveedor;
	private JMenuItem itemDespacharOtros;
	private JMenuItem itemGuiaNula;
	private JMenuItem itemRevisarGuia;
	private JMenuItem itemListarGuias;
	private JMenuItem itemDetallesGuias;
	private JPopupMenu.Separator sepGuiasCantidades;
	private JMenuItem itemCantidadesDespachadas;
	private JMenuItem itemDespachadoPorCliente;
	private JMenuItem itemDespachadoPorVehiculo;
	private JMenuItem itemDespachadoPorChofer;
	private JMenuItem itemGuiasVersusVentas;
	private JMenuItem itemDireccionesDespacho;
	private JMenuItem itemEmpresasTransporte;
	private JMenuItem itemVehiculos;
	private JMenuItem itemOpcionesGuias;
	private JMenu menuVentas;
	private JMenu menuCotizaciones;
	private JMenuItem itemEmitirCotizacion;
	private JMenuItem itemCotizacionNula;
	private JMenuItem itemRevisarCotizacion;
	private JSeparator sepCotizacionesListar;
	private JMenuItem itemListarCotizaciones;
	private JMenuItem itemDetallesCotizaciones;
	private JMenu menuNotasVenta;
	private JMenuItem itemEmitirNotaVenta;
	private JMenuItem itemNotaVentaNula;
	private JMenuItem itemRevisarNotaVenta;
	private JPopupMenu.Separator sepNotasVentaListar;
	private JMenuItem itemListarNotasVenta;
	private JMenuItem itemNotasVentaCostos;
	private JMenuItem itemDetallesNotasVentaVentas;
	private JMenuItem itemNotasVentaDespachos;
	private JMenuItem itemProductosPendientes;
	private JMenuItem itemNotasVentaComunasWeb;
	private JMenu menuFacturas;
	private JMenuItem itemFacturar;
	private JMenuItem itemFacturaNula;
	private JMenuItem itemRevisarFactura;
	private JPopupMenu.Separator sepFacturasListar;
	private JMenuItem itemListarFacturas;
	private JPopupMenu.Separator sepFacturasLibro;
	private JMenuItem itemFacturasLibroVentas;
	private JMenuItem itemFacturasLibroVentasNotas;
	private JMenu menuBoletas;
	private JMenuItem itemEmitirBoleta;
	private JMenuItem itemEmitirBoletaExpress;
	private JMenuItem itemBoletaNula;
	private JMenuItem itemRevisarBoleta;
	private JSeparator sepBoletasListar;
	private JMenuItem itemListarBoletas;
	private JMenuItem itemResumenBoletas;
	private JPopupMenu.Separator sepVentasFacturasCompra;
	private JMenu menuFacturasCompraVentas;
	private JMenuItem itemRegistrarFacturaCompra;
	private JMenuItem itemFacturarCotizacion;
	private JMenuItem itemFacturarNotaVenta;
	private JMenuItem itemRevisarFacturaCompra;
	private JSeparator sepFacturasCompraListar;
	private JMenuItem itemFacturasCompraLibro;
	private JMenuItem itemFacturasCompraLibroNotas;
	private JPopupMenu.Separator sepVentasNotasCredito;
	private JMenu menuNotasCredito;
	private JMenuItem itemEmitirNotaCredito;
	private JMenuItem itemNotaCreditoNula;
	private JMenuItem itemRevisarNotaCredito;
	private JMenuItem itemListarNotasCredito;
	private JPopupMenu.Separator sepNotasCreditoSolicitudes;
	private JMenu menuSolicitudesNotaCredito;
	private JMenuItem itemEmitirSolicitudNotaCredito;
	private JMenuItem itemSolicitudNotaCreditoNula;
	private JMenuItem itemRevisarSolicitudNotaCredito;
	private JPopupMenu.Separator sepSolicitudesNotaCreditoListar;
	private JMenuItem itemListarSolicitudesNotaCredito;
	private JPopupMenu.Separator sepVentasNotasDebito;
	private JMenu menuNotasDebito;
	private JMenuItem itemEmitirNotaDebito;
	private JMenuItem itemNotaDebitoNula;
	private JMenuItem itemRevisarNotaDebito;
	private JSeparator sepNotasDebitoListar;
	private JMenuItem itemListarNotasDebito;
	private JPopupMenu.Separator sepVentasSrf;
	private JMenuItem itemRegistrarSrf;
	private JPopupMenu.Separator sepSrfListar;
	private JMenuItem itemListarSrf;
	private JPopupMenu.Separator sepVentasMetas;
	private JMenuItem itemDefinirMetas;
	private JMenuItem itemCumplimientoMetas;
	private JMenuItem itemListasComisiones;
	private JMenuItem itemModificarListasComisiones;
	private JPopupMenu.Separator sepComisionesReglas;
	private JMenuItem itemReglasComisionDescuento;
	private JMenuItem itemReglasComisionMargen;
	private JMenu menuCompletarInformacion;
	private JMenuItem itemFacturaElectronicaAnterior;
	private JMenuItem itemGuiaElectronicaAnterior;
	private JMenuItem itemNotaCreditoAnterior;
	private JMenuItem itemNotaDebitoAnterior;
	private JPopupMenu.Separator sepVentasInformes;
	private JMenuItem itemVentasPorCliente;
	private JMenuItem itemVentasPorClienteMes;
	private JMenuItem itemVentasPorTipoCliente;
	private JMenuItem itemVentasPorTipoClienteMes;
	private JMenuItem itemRankingClientesCategoria;
	private JMenuItem itemVentasPorCategoria;
	private JMenuItem itemVentasPorCategoriaMes;
	private JMenuItem itemVentasPorItem;
	private JMenuItem itemVentasPorCanal;
	private JMenuItem itemVentasPorCondicionPago;
	private JMenuItem itemVentasPorRegion;
	private JMenuItem itemVentasPorDiaDocumento;
	private JMenuItem itemCantidadesVendidasProducto;
	private JMenuItem itemCantidadesVendidasCliente;
	private JMenuItem itemDetallesVenta;
	private JMenuItem itemTotalesVendedor;
	private JMenuItem itemTotalesMensualesVendedor;
	private JMenuItem itemComisionesVendedorPrimeraForma;
	private JMenuItem itemComisionesVendedorSegundaForma;
	private JMenuItem itemDocumentosVendedor;
	private JMenuItem itemDocumentosChofer;
	private JMenuItem itemDocumentosNulos;
	private JPopupMenu.Separator sepVentasDefinir;
	private JMenuItem itemEstadosCotizaciones;
	private JMenuItem itemEstadosNotasVenta;
	private JMenu menuOpcionesVentas;
	private JMenuItem itemOpcionesCotizaciones;
	private JMenuItem itemOpcionesNotasVenta;
	private JMenuItem itemOpcionesFacturas;
	private JMenuItem itemOpcionesBoletas;
	private JMenuItem itemAnulacionMasivaFolios;
	private JMenuItem itemOtrasOpcionesVentas;
	private JMenu menuLiquidacion;
	private JMenuItem itemLiquidacionesFacturas;
	private JMenuItem itemEmitirLiquidacion;
	private JMenuItem itemLiquidacionNula;
	private JMenuItem itemRevisarLiquidacion;
	private JPopupMenu.Separator sepLiquidacionListar;
	private JMenuItem itemListarLiquidaciones;
	private JMenuItem itemListarLiquidacionesPagos;
	private JMenuItem itemDetallesLiquidadosSinEspecificar;
	private JMenuItem itemDetallesVentasLiquidacion;
	private JMenuItem itemInformeFacturacionMandante;
	private JMenuItem itemTotalesMandanteSinFacturacion;
	private JMenuItem itemTotalesMandanteConFacturacion;
	private JPopupMenu.Separator sepLiquidacionRemates;
	private JMenuItem itemDefinirRemates;
	private JPopupMenu.Separator sepLiquidacionOpciones;
	private JMenuItem itemOpcionesLiquidacion;
	private JMenu menuCobros;
	private JMenuItem itemRegistrarPagosCobros;
	private JMenuItem itemMontosCredito;
	private JMenu menuFactoringFacturas;
	private JMenuItem itemRegistrarFactoringFacturas;
	private JSeparator sepFactoringFacturasListar;
	private JMenuItem itemListarFactoringsFacturas;
	private JMenuItem itemFacturasFactorizadas;
	private JMenu menuFactoringCheques;
	private JMenuItem itemRegistrarFactoringCheques;
	private JMenuItem itemListarFactoringsCheques;
	private JMenuItem itemChequesFactorizados;
	private JPopupMenu.Separator sepCobrosRevisar;
	private JMenuItem itemRevisarPago;
	private JPopupMenu.Separator sepCobrosListar;
	private JMenuItem itemListarPagosCobros;
	private JMenuItem itemListarChequesValesVista;
	private JMenuItem itemDetallesPagosCobros;
	private JMenuItem itemDeudaCliente;
	private JMenuItem itemDeudasPorCliente;
	private JMenuItem itemEstadoFacturaCobros;
	private JMenuItem itemEstadosCuentasCobros;
	private JMenuItem itemPromedioAtraso;
	private JMenuItem itemCobrosMesVenta;
	private JMenuItem itemCobrosMesVencimiento;
	private JMenuItem itemPagosPorCategoria;
	private JMenuItem itemPagosPorProducto;
	private JMenuItem itemPagosPorVendedor;
	private JPopupMenu.Separator sepCobrosGestion;
	private JMenu menuGestionCobranza;
	private JMenuItem itemListadoCobranza;
	private JMenuItem itemRegistrarGestionCobranza;
	private JMenuItem itemListarGestionesCobranza;
	private JMenuItem itemFacturasInfoPagos;
	private JMenuItem itemFacturasInfoPagosNotas;
	private JMenuItem itemBoletasInfoPagos;
	private JMenuItem itemNotasCreditoInfoPagos;
	private JPopupMenu.Separator sepCobrosCobranzaExterna;
	private JMenuItem itemFacturasCobranzaExterna;
	private JPopupMenu.Separator sepCobrosEmails;
	private JMenuItem itemFacturasEnvioEmail;
	private JMenuItem itemClientesEmailsCobranza;
	private JMenu menuListasCheques;
	private JMenuItem itemRegistrarListaCheques;
	private JMenuItem itemRevisarListaCheques;
	private JPopupMenu.Separator sepListasChequesListar;
	private JMenuItem itemListarListasCheques;
	private JPopupMenu.Separator sepCobrosDefinir;
	private JMenuItem itemAseguramientosClientes;
	private JPopupMenu.Separator sepCobrosOpciones;
	private JMenu menuOpcionesCobros;
	private JMenuItem itemOpcionesCredito;
	private JMenuItem itemOpcionesEmailsCobranza;
	private JMenuItem itemOtrasOpcionesCobros;
	private JMenu menuCompras;
	private JMenu menuSolicitudesCotizacion;
	private JMenuItem itemEmitirSolicitudCotizacion;
	private JMenuItem itemSolicitudCotizacionNula;
	private JMenuItem itemRevisarSolicitudCotizacion;
	private JSeparator sepSolicitudesCotizacionListar;
	private JMenuItem itemListarSolicitudesCotizacion;
	private JMenu menuOrdenesCompra;
	private JMenuItem itemEmitirOrdenCompra;
	private JMenuItem itemOrdenCompraNula;
	private JMenuItem itemRevisarOrdenCompra;
	private JSeparator sepOrdenesCompraListar;
	private JMenuItem itemListarOrdenesCompra;
	private JMenuItem itemDetallesOrdenesCompra;
	private JMenuItem itemNotasVentaVersusCompras;
	private JMenu menuInvoices;
	private JMenuItem itemRegistrarInvoice;
	private JMenuItem itemRevisarInvoice;
	private JPopupMenu.Separator sepInvoicesListar;
	private JMenuItem itemListarInvoices;
	private JMenuItem itemDetallesInvoices;
	private JPopupMenu.Separator sepInvoicesPuertos;
	private JMenuItem itemPuertosArribo;
	private JPopupMenu.Separator sepComprasDin;
	private JMenu menuDeclaracionesIngreso;
	private JMenuItem itemRegistrarDin;
	private JPopupMenu.Separator sepDinListar;
	private JMenuItem itemListarDin;
	private JMenu menuFacturasCompras;
	private JMenuItem itemRegistrarFacturaProveedor;
	private JMenuItem itemRevisarFacturaProveedor;
	private JMenuItem itemFacturasLibroCompras;
	private JMenuItem itemFacturasLibroComprasNotas;
	private JPopupMenu.Separator sepComprasFacturasCompra;
	private JMenu menuFacturasCompraCompras;
	private JMenuItem itemFacturarCompra;
	private JMenuItem itemFacturaCompraNula;
	private JMenuItem itemRevisarFacturaCompraPorNumero;
	private JSeparator sepFacturasCompraComprasListar;
	private JMenuItem itemFacturasCompraLibroCompras;
	private JMenuItem itemFacturasCompraLibroComprasNotas;
	private JMenu menuGuiasDespachoCompras;
	private JMenuItem itemRegistrarGuiaProveedor;
	private JMenuItem itemRevisarGuiaProveedor;
	private JSeparator sepGuiasDespachoComprasListar;
	private JMenuItem itemListarGuiasProveedor;
	private JMenuItem itemDetallesGuiasProveedor;
	private JMenu menuNotasCreditoCompras;
	private JMenuItem itemRegistrarNotaCreditoProveedor;
	private JMenuItem itemRevisarNotaCreditoProveedor;
	private JSeparator sepNotasCreditoComprasListar;
	private JMenuItem itemListarNotasCreditoProveedor;
	private JMenu menuNotasDebitoCompras;
	private JMenuItem itemRegistrarNotaDebitoProveedor;
	private JMenuItem itemRevisarNotaDebitoProveedor;
	private JSeparator sepNotasDebitoComprasListar;
	private JMenuItem itemListarNotasDebitoProveedor;
	private JMenu menuBoletasHonorarios;
	private JMenuItem itemRegistrarBoletaHonorarios;
	private JMenuItem itemRevisarBoletaHonorarios;
	private JMenuItem itemListarBoletasHonorarios;
	private JPopupMenu.Separator sepComprasBoletasTerceros;
	private JMenu menuBoletasTerceros;
	private JMenuItem itemRegistrarBoletaTerceros;
	private JMenuItem itemRevisarBoletaTerceros;
	private JSeparator sepBoletasTercerosListar;
	private JMenuItem itemListarBoletasTerceros;
	private JPopupMenu.Separator sepComprasDescuadrados;
	private JMenuItem itemTotalesDescuadrados;
	private JPopupMenu.Separator sepComprasInformes;
	private JMenuItem itemComprasPorProveedor;
	private JMenuItem itemComprasPorCategoria;
	private JMenuItem itemComprasPorItem;
	private JMenuItem itemDetallesCompra;
	private JMenuItem itemComprasPorMotivo;
	private JPopupMenu.Separator sepComprasOpciones;
	private JMenu menuOpcionesCompras;
	private JMenuItem itemOpcionesOrdenesCompra;
	private JMenuItem itemOpcionesSolicitudesCotizacion;
	private JMenuItem itemOpcionesGuiasMovimiento;
	private JMenuItem itemOtrasOpcionesCompras;
	private JMenu menuPagos;
	private JMenuItem itemRegistrarPagosProveedor;
	private JMenu menuPagosOc;
	private JMenuItem itemPagoSobreOc;
	private JMenuItem itemTraspasarPagoOcFactura;
	private JMenuItem itemTraspasarPagoFacturaOc;
	private JMenuItem itemListarPagosEmitidos;
	private JMenuItem itemListarChequesEmitidos;
	private JMenuItem itemListarComprobantes;
	private JMenuItem itemDetallesPagosEmitidos;
	private JMenuItem itemDeudaProveedor;
	private JMenuItem itemEstadoFacturaPagos;
	private JMenuItem itemEstadosCuentasPagos;
	private JMenuItem itemPagosMesCompra;
	private JMenuItem itemPagosMesVencimiento;
	private JSeparator sepPagosFacturas;
	private JMenuItem itemFacturasCompraInfoPagos;
	private JMenuItem itemFacturasCompraInfoPagosNotas;
	private JMenuItem itemNotasCreditoProveedorInfoPagos;
	private JMenuItem itemOrdenesCompraInfoPagos;
	private JSeparator sepPagosOpciones;
	private JMenuItem itemOpcionesPagos;
	private JMenu menuGastos;
	private JMenuItem itemRegistrarGasto;
	private JPopupMenu.Separator sepGastosListar;
	private JMenuItem itemListarGastos;
	private JMenuItem itemGastosPorTipo;
	private JMenuItem itemGastosPorTipoMes;
	private JMenuItem itemGastosPorCentroCosto;
	private JMenuItem itemGastosPorCuentaContable;
	private JPopupMenu.Separator sepGastosTipos;
	private JMenuItem itemTiposGastos;
	private JMenuItem itemOpcionesGastos;
	private JMenu menuFondos;
	private JMenuItem itemSolicitudFondos;
	private JMenuItem itemRendicionFondos;
	private JMenuItem itemCuadrarRendiciones;
	private JSeparator sepFondosListar;
	private JMenuItem itemListarSolicitudesFondos;
	private JMenuItem itemListarRendicionesFondos;
	private JSeparator sepFondosTotales;
	private JMenuItem itemTotalesSolicitadosEmpleado;
	private JSeparator sepFondosFormas;
	private JMenuItem itemFormasEntregaFondos;
	private JMenu menuMas;
	private JMenu menuEmisionCartas;
	private JMenuItem itemImprimirDocumento;
	private JPopupMenu.Separator sepEmisionCartasConfiguracion;
	private JMenuItem itemConfiguracionImpresionCartas;
	private JMenuItem itemCerrarReabrirCaja;
	private JMenuItem itemMontoInicialCaja;
	private JPopupMenu.Separator sepMasCajaDiaria;
	private JMenuItem itemVerCajaDiaria;
	private JMenuItem itemTotalesCentroCosto;
	private JMenuItem itemTotalesConceptoContable;
	private JMenuItem itemComprasVentasProducto;
	private JMenuItem itemComprasVentasCategoria;
	private JMenuItem itemComprasVentasPeriodo;
	private JMenuItem itemVentaDiariaSucursal;
	private JPopupMenu.Separator sepMasMargenes;
	private JMenuItem itemMargenesProducto;
	private JMenuItem itemMargenesCategoria;
	private JMenuItem itemMargenesCliente;
	private JMenuItem itemMargenesVendedor;
	private JMenuItem itemMargenesSucursal;
	private JMenuItem itemMargenesDetallesCompra;
	private JMenuItem itemMargenesDetallesVenta;
	private JMenuItem itemTotalesVentasCostosGastos;
	private JMenuItem itemFacturasBoletasCostos;
	private JMenuItem itemInformeMinisterio;
	private JMenuItem itemDocumentosAnulados;
	private JMenuItem itemPagosRecibidosEliminados;
	private JMenuItem itemPagosEmitidosEliminados;
	private JMenuItem itemMensajes;
	private JMenu menuBloqueoFechas;
	private JMenuItem itemBloqueoVentas;
	private JMenuItem itemBloqueoCompras;
	private JPopupMenu.Separator sepMasOpciones;
	private JMenuItem itemOpcionesCentrosCosto;
	private JMenuItem itemOpcionesRentabilidad;
	private JMenuItem itemOtrasOpcionesMas;
	private JMenuItem itemImprimirFacturaExportacion;
	private JMenu menuWeb;
	private JMenu menuSolicitudesCotizacionWeb;
	private JMenuItem itemPublicarSolicitudCotizacion;
	private JSeparator sepSolicitudesWebListar;
	private JMenuItem itemListarSolicitudesCotizacionWeb;
	private JSeparator sepWebRespuestas;
	private JMenu menuRespuestasSolicitudes;
	private JSeparator sepWebCategorias;
	private JMenuItem itemDefinirCategorias;
	private JMenu menuAyuda;
	private JMenuItem itemGuiaUsuario;
	private JSeparator sepAyudaAcerca;
	private JMenuItem itemAcercaDe;

	/*
	 * Builds the main window of a desktop client for billing, stock and accounting work as a single
	 * Swing frame. The upper strip holds quick-action buttons, the lower area holds session status
	 * cells, preference checkboxes and request controls, and the menu bar reaches every document type,
	 * report and setting. initComponents first creates every component, then sets its text, lays it
	 * out and nests it. It registers this same frame as the action, item, mouse and window listener
	 * for nearly all components. The frame's own handler methods therefore receive every click and
	 * must identify each source by reference, because many labels repeat.
	 */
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
        itemGuiaElectronicaAnterior.addActionListener(this);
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
        itemBloqueoCompras.addActionListener(this);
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

	// Start-up: the frame, the login thread, the company data and the logos.

  /**
   * The panel shown in the CENTER of the root panel. run() creates it and loadLogos replaces it,
   * so it always refers to the one currently added.
   */
  private static reutil.PrinterSettings logoPanel;

  /**
   * Builds the frame on the caller's thread and returns at once; login and the rest of the startup
   * continue on the thread started at the end.
   */
  public Programa() {
    // Must come first: every following line dereferences fields that initComponents fills in, and
    // would throw NullPointerException if they were still null.
    this.initComponents();

    // The ToolTipManager instance is shared by the whole JVM, so these delays apply to every
    // tooltip in the program. Tips appear at once, reappear at once, and stay up for 20000 ms,
    // which is 20 seconds.
    javax.swing.ToolTipManager tm = javax.swing.ToolTipManager.sharedInstance();
    tm.setInitialDelay(0);
    tm.setReshowDelay(0);
    tm.setDismissDelay(20000);

    // The flag is true only when a file of this name exists in the current working directory. A
    // relative File resolves against that directory, so the result depends on where the program is
    // launched. AppContext and Util receive the same value in one chained assignment.
    AppContext.devEnvironment = Util.devEnvironment = new File(
        "ambiente_desarrollo.txt").exists();
    if (AppContext.devEnvironment) {
    }
    this.setTitle("'Layges'");
	Util.flagE = true;
	Util.flagF = false;
    Util.flagH = false;
    Util.flagG = false;
    Util.flagI = true;
    // Must be set before loadLogos runs, because loadLogos removes and adds the logo panel through
    // this static reference.
    mainPanel = panelPrincipal;
    // Any read failure, such as a missing or unreadable icono.gif, is swallowed. UtilI.appIcon
    // then keeps its earlier value and run() tries again.
    try {
      UtilI.appIcon = javax.imageio.ImageIO.read(new File("icono.gif"));
    }
    catch (Exception ex) {}
    (new Thread(this)).start();
  }

  /**
   * Runs on the thread started by the constructor, off the event dispatch thread, so a blocking
   * login does not stall the constructor's caller.
   */
  @Override
  public void run() {
    // With no session after login, the window is disposed and the JVM exits. System.exit does not
    // return normally, so nothing below runs without a session.
    AppContext.login(this, AppContext.credentials);
    if (AppContext.session == null) {
      dispose();
      System.exit(0);
      return;
    }
    // Builds the same per-company base "datos/emp_<id>/" used below for the image cache, here with
    // "logos" appended. reutil.Table receives the identical string.
    appTitle = "datos" + File.separator + "emp_" +
        AppContext.session.companyId + File.separator + "logos" +
        File.separator;
    reutil.Table.logosPath = appTitle;
    // The cache directory sits beside the logos directory under the same company folder. init() is
    // called right after construction and before the limit of 150 is set. Any code that uses
    // TipoDocumento.imageCache depends on this block having run.
    facturacion.ent.TipoDocumento.imageCache = new reutil.ImageCache(1,
        "datos" + File.separator + "emp_" +
        AppContext.session.companyId + File.separator + "img_cache" +
        File.separator, 90);
    facturacion.ent.TipoDocumento.imageCache.init();
    facturacion.ent.TipoDocumento.imageCache.setLimit(150);
    // In headless mode no icon is loaded or set. Otherwise the file is read again only if the
    // constructor's attempt left appIcon null.
    if (!facturacion.ent.TipoDocumento.headless) {
      if (UtilI.appIcon == null) {
        try {
          UtilI.appIcon = javax.imageio.ImageIO.read(new File("icono.gif"));
        }
        catch (Exception ex1) {}
      }
      if (UtilI.appIcon != null) {
        this.setIconImage(UtilI.appIcon);
      }
    }

    // The first logo panel is built from whatever TipoDocumento.logo holds at this point; a later
    // loadLogos call replaces it with one built from the freshly loaded file.
    logoPanel = new reutil.PrinterSettings(panelPrincipal, facturacion.ent.TipoDocumento.logo);
    panelPrincipal.add(logoPanel, java.awt.BorderLayout.CENTER);
    logoPanel.repaint();
    // The menus disabled below are set after applyPermissions, so any enabled state it gave them
    // is overwritten here.
    this.applyPermissions();
    // Until the StartupWorker has loaded the company, only the options and help menus can be used.
    for (int i = 0; i < menuBar.getMenuCount(); i++) {
      if (menuBar.getMenu(i) != menuOpciones && menuBar.getMenu(i) != menuAyuda) {
        menuBar.getMenu(i).setEnabled(false);
      }
    }
    this.menuImpuestos.setEnabled(false);
    // The frame is shown only once the session, paths, cache and logo panel are ready.
    this.setVisible(true);
	// Prints the current time in milliseconds prefixed with "2: " to standard output.
	System.out.println("2: "+System.currentTimeMillis());
    appInstance = this;
    // The worker receives this window, and appInstance is already set by the time it is created.
    new StartupWorker(this).execute();
  }

  /**
   * Loads company data before updating states, so actualizarEstados sees the newly loaded data.
   * Any exception from either step propagates to the caller.
   */
  final void initialize() throws Exception {
	loadCompanyData();
    actualizarEstados();
  }

  //Cargar logotipos

  public static void saveLogo(Archivo archivo) throws Exception {
    // Calls Util.deleteFiles on the logos directory with the base name, then writes the new file
    // as base + "." + extension; a PNG upload becomes logo.png. If appTitle is still null, string
    // concatenation yields the path "nulllogo.png".
    Util.deleteFiles(appTitle, "logo");
    archivo.saveTo(new File(appTitle + "logo" + "." + archivo.getExtension()));
  }

  public static void saveLogoDtes(Archivo archivo) throws Exception {
    // Same delete-then-save pattern as saveLogo, with base name logo_dtes; loadLogos reads it back
    // into TipoDocumento.logoDtes.
    Util.deleteFiles(appTitle, "logo_dtes");
    archivo.saveTo(new File(appTitle + "logo_dtes" + "." + archivo.getExtension()));
  }

  public static void saveLogoDtesCentro(Archivo archivo) throws Exception {
    // Same pattern with base logo_dtes_centro. loadLogos also applies transparency to this image
    // after loading it.
    Util.deleteFiles(appTitle, "logo_dtes_centro");
    archivo.saveTo(new File(appTitle + "logo_dtes_centro" + "." + archivo.getExtension()));
  }

  public static void saveLogoDtesProvs(Archivo archivo) throws Exception {
    // Same pattern with base logo_dtes_provs, read back into TipoDocumento.logoDtesProvs.
    Util.deleteFiles(appTitle, "logo_dtes_provs");
    archivo.saveTo(new File(appTitle + "logo_dtes_provs" + "." + archivo.getExtension()));
  }

  public static void saveLogoDocsArriba(Archivo archivo) throws Exception {
    // Same pattern with base logo_docs_arriba, read back into TipoDocumento.logoDocsArriba.
    Util.deleteFiles(appTitle, "logo_docs_arriba");
    archivo.saveTo(new File(appTitle + "logo_docs_arriba" + "." + archivo.getExtension()));
  }

  public static void saveLogoDocsCentro(Archivo archivo) throws Exception {
    // Same pattern with base logo_docs_centro. loadLogos also applies transparency to this image
    // after loading it.
    Util.deleteFiles(appTitle, "logo_docs_centro");
    archivo.saveTo(new File(appTitle + "logo_docs_centro" + "." + archivo.getExtension()));
  }

  public static void saveLogoCotAbajo(Archivo archivo) throws Exception {
    // Same pattern with base logo_cot_abajo, read back into TipoDocumento.logoCotAbajo.
    Util.deleteFiles(appTitle, "logo_cot_abajo");
    archivo.saveTo(new File(appTitle + "logo_cot_abajo" + "." + archivo.getExtension()));
  }

  /**
   * Reloads every logo into the static fields of TipoDocumento and rebuilds the on-screen logo
   * panel. It needs appTitle, mainPanel and logoPanel, which run() sets, so it must not be called
   * before login.
   */
  public static void loadLogos() {
    // In headless mode no field is touched, so every image keeps its earlier value.
    if (facturacion.ent.TipoDocumento.headless) {
      return;
    }
    // Each load takes a base path and a semicolon-separated list of accepted extensions, so
    // logo.jpg, logo.jpeg or logo.png can all match.
    facturacion.ent.TipoDocumento.logo = Util.loadImage(appTitle + "logo", "jpg;jpeg;png");
    // The old panel is removed before the new one is added. Otherwise both would stay children of
    // mainPanel, and BorderLayout would only lay out the last one added to CENTER.
    mainPanel.remove(logoPanel);
    logoPanel = new reutil.PrinterSettings(mainPanel, facturacion.ent.TipoDocumento.logo);
    mainPanel.add(logoPanel, java.awt.BorderLayout.CENTER);
    logoPanel.repaint();
    facturacion.ent.TipoDocumento.logoDtes = Util.loadImage(appTitle + "logo_dtes", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoDtesProvs = Util.loadImage(appTitle + "logo_dtes_provs", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoDtesCentro = Util.loadImage(appTitle + "logo_dtes_centro", "jpg;jpeg;png");
    // Transparency is applied only when a file was found, so a missing image stays null instead of
    // being passed to applyTransparency.
    if (facturacion.ent.TipoDocumento.logoDtesCentro != null) {
      facturacion.ent.TipoDocumento
          .logoDtesCentro = UtilI.applyTransparency(facturacion.ent.TipoDocumento.logoDtesCentro, 90);
    }
    facturacion.ent.TipoDocumento.logoCotizacion = Util.loadImage(appTitle + "cotizacion", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoOrdenCompra = Util.loadImage(appTitle + "orden_compra", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoTickets = Util.loadImage(appTitle + "logo_tickets", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoDocsArriba = Util.loadImage(appTitle + "logo_docs_arriba", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoInformes = Util.loadImage(appTitle + "logo_informes", "jpg;jpeg;png");
    facturacion.ent.TipoDocumento.logoDocsCentro = Util.loadImage(appTitle + "logo_docs_centro", "jpg;jpeg;png");
    // Same null guard as logoDtesCentro, with its own transparency argument.
    if (facturacion.ent.TipoDocumento.logoDocsCentro != null) {
      facturacion.ent.TipoDocumento
          .logoDocsCentro = UtilI.applyTransparency(facturacion.ent.TipoDocumento.logoDocsCentro, 89);
    }
    facturacion.ent.TipoDocumento.logoCotAbajo = Util.loadImage(appTitle + "logo_cot_abajo", "jpg;jpeg;png");
    // One transparency argument shared by the six numbered images below.
    int k = 20;

    // Each numbered image 1 to 6 is loaded from a file with that number as its base name, scaled
    // with the arguments 100 and 150, and only then made transparent. A missing file leaves its
    // field null and skips both steps.
    facturacion.ent.TipoDocumento.imagen1 = Util.loadImage(appTitle + "1", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen1 != null) {
      facturacion.ent.TipoDocumento.imagen1 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen1,
          100, 150);
      facturacion.ent.TipoDocumento.imagen1 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen1,
          k);
    }
    facturacion.ent.TipoDocumento.imagen2 = Util.loadImage(appTitle + "2", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen2 != null) {
      facturacion.ent.TipoDocumento.imagen2 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen2,
          100, 150);
      facturacion.ent.TipoDocumento.imagen2 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen2,
          k);
    }
    facturacion.ent.TipoDocumento.imagen3 = Util.loadImage(appTitle + "3", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen3 != null) {
      facturacion.ent.TipoDocumento.imagen3 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen3,
          100, 150);
      facturacion.ent.TipoDocumento.imagen3 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen3,
          k);
    }
    facturacion.ent.TipoDocumento.imagen4 = Util.loadImage(appTitle + "4", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen4 != null) {
      facturacion.ent.TipoDocumento.imagen4 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen4,
          100, 150);
      facturacion.ent.TipoDocumento.imagen4 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen4,
          k);
    }
    facturacion.ent.TipoDocumento.imagen5 = Util.loadImage(appTitle + "5", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen5 != null) {
      facturacion.ent.TipoDocumento.imagen5 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen5,
          100, 150);
      facturacion.ent.TipoDocumento.imagen5 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen5,
          k);
    }
    facturacion.ent.TipoDocumento.imagen6 = Util.loadImage(appTitle + "6", "jpg;jpeg;png");
    if (facturacion.ent.TipoDocumento.imagen6 != null) {
      facturacion.ent.TipoDocumento.imagen6 = Util.scaleImage(facturacion.ent.TipoDocumento.imagen6,
          100, 150);
      facturacion.ent.TipoDocumento.imagen6 = UtilI.applyTransparency(facturacion.ent.TipoDocumento.imagen6,
          k);
    }

    // A new array of 15 slots replaces the old one on every call, so supplier logos removed from
    // disk vanish after a reload.
    facturacion.ent.TipoDocumento.logosProveedor = new java.awt.image.BufferedImage[15];
    // Loads logo_proveedor_1 to logo_proveedor_15 into indices 0 to 14. Numbering must be
    // contiguous: with _1, _2 and _4 present, indices 0 and 1 are filled, the loop stops at the
    // missing _3, and every later slot, including _4, stays null.
    for (int j = 0; j < facturacion.ent.TipoDocumento.logosProveedor.length; j++) {
      facturacion.ent.TipoDocumento.logosProveedor[j] = Util.
          loadImage(appTitle + "logo_proveedor_" + (j + 1),
            "jpg;jpeg;png");
      if (facturacion.ent.TipoDocumento.logosProveedor[j] == null) {
        break;
      }
    }
  }


    /**
     * Fetches the company configuration and applies it. The first block syncs logos and printing
     * options; the second copies values into static settings. Exceptions from directory listing,
     * hashing or the service call propagate, and the logo sync has its own catch. The timer covers
     * directory creation and hashing only.
     */
    private void loadCompanyData() throws Exception {
        long tic = System.currentTimeMillis();
        {
            // mkdirs returns false when the directory already exists; that result is ignored.
            File fdir = new File(appTitle);
            fdir.mkdirs();

            // With directorioBase "/base" and company id 7 on a Unix system, this gives
            // "/base/datos/emp_7/logos".
            String path = Util.directorioBase + File.separator + "datos" + File.separator
                    + "emp_" + AppContext.session.companyId + File.separator + "logos";

            Vector vfl = Util.listarArchivos(path, "logo_");

            LogoSet ls = new LogoSet();

            // Each file is reduced to its name and a hash of its content; the reply's cambiosLogos
            // lists are applied below.
            for (int i = 0; i < vfl.size(); i++) {
                Archivo fl = (Archivo) vfl.elementAt(i);
                HashArchivo le = new HashArchivo(fl.nombre, Util.calcularHash(fl.contenido));
                ls.hashes.add(le);
            }
            long toc = System.currentTimeMillis();
            System.out.println("cálculo hash de logos en " + (toc - tic) + " ms");

            config = AppContext.servicio.obtenerConfiguracion(AppContext.session, ls);

            Config.rutaLogo = config.rutaLogo;
            // 1 clears both A4 and 58 mm flags, 2 selects 58 mm, 3 selects A4; any other value
            // leaves both flags as they were.
            if (config.formatoImpresion == 1) {
                AppContext.imprimeA4 = false;
                AppContext.imprimeRollo58 = false;
            } else if (config.formatoImpresion == 2) {
                AppContext.imprimeRollo58 = true;
                AppContext.imprimeA4 = false;
            } else if (config.formatoImpresion == 3) {
                AppContext.imprimeRollo58 = false;
                AppContext.imprimeA4 = true;
            }

            // Four cases: both 80 and 58 show the label and both boxes with short texts; only one
            // of them shows that box carrying the full label text; neither hides all three.
            if (config.boletaTicket80 == 1) {
                if (config.boletaTicket58 == 1) {
                    lblImpresionBoletasTickets.setVisible(true);
                    chkRollo80.setVisible(true);
                    chkRollo58.setVisible(true);
                    lblImpresionBoletasTickets.setText("Imp.Boletas Elec.en Imp.Tickets:");
                    chkRollo80.setText("rollo 80 mm");
                    chkRollo58.setText("rollo 58 mm");
                } else {
                    lblImpresionBoletasTickets.setVisible(false);
                    chkRollo80.setVisible(true);
                    chkRollo58.setVisible(false);
                    chkRollo80.setText("Imp.Boletas Elec.en Imp.Tickets");

                }
            } else {
                if (config.boletaTicket58 == 1) {
                    lblImpresionBoletasTickets.setVisible(false);
                    chkRollo80.setVisible(false);
                    chkRollo58.setVisible(true);
                    chkRollo58.setText("Imp.Boletas Elec.en Imp.Tickets");
                } else {
                    lblImpresionBoletasTickets.setVisible(false);
                    chkRollo80.setVisible(false);
                    chkRollo58.setVisible(false);
                }

            }

            // A failure while deleting or saving logos is printed and stops the rest of the sync,
            // but the configuration below is still applied.
            try {
                for (int i = 0; i < config.cambiosLogos.eliminados.size(); i++) {
                    String rutaLogoEliminado = (String) config.cambiosLogos.eliminados.get(i);
                    // Names from the reply are resolved against the logos directory; a name such
                    // as "../x" resolves outside it, fails estaDentroDe and is skipped.
                    File logoEliminado = new File(path, rutaLogoEliminado);
                    if (!estaDentroDe(new File(path), logoEliminado)) {
                        System.out.println("ignorando " + rutaLogoEliminado);
                        continue;
                    }
                    System.out.println("borrando " + rutaLogoEliminado);
                    // The boolean result of delete is ignored, so a file that is already missing
                    // is not an error.
                    logoEliminado.delete();
                }
                for (int i = 0; i < config.cambiosLogos.nuevos.size(); i++) {
                    Archivo logoNuevo = (Archivo) config.cambiosLogos.nuevos.get(i);
                    // Same containment check as for deletions, applied to the name the new file
                    // will be saved under.
                    if (!estaDentroDe(new File(path), new File(path, logoNuevo.nombre))) {
                        System.out.println("ignorando " + logoNuevo.nombre);
                        continue;
                    }
                    System.out.println("guardando " + logoNuevo.nombre);
                    logoNuevo.guardar(path);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        {
            // Formato.actual must be assigned before the two separator lines read from it.
            Config.aplicarParametros(config.parametros);
            Config.moneda = (config.moneda);
            // Only ever switches automatic numbering on; a value other than 1 leaves a previous
            // true in place across reloads.
            if (config.configGeneral.autonumeracion == 1) {
                UtilI.numeracionAutomatica = true;
            }
            busy2 = config.ocupado;
            Config.nombreEmpresa = config.nombreEmpresa;
            Config.rucEmpresa = config.rucEmpresa;
            Formato.actual = config.formato;
            Formato.separadorDecimal = Formato.actual.separadorDecimal;
            Formato.separadorMiles = Formato.actual.separadorMiles;
            Config.direccion = config.direccion;
            Config.telefono = config.telefono;
            Config.textoCabecera = config.textoCabecera;
            Config.textoPie = config.textoPie;
            Config.mensajeFactura = config.mensajeFactura;
            Config.mensajeBoleta = config.mensajeBoleta;
            Config.mensajeTicket = config.mensajeTicket;
            Config.mensajeNota = config.mensajeNota;
            Config.mensajeGuia = config.mensajeGuia;
            Config.email = config.email;
            Config.web = config.web;
            loadCliente(config.cliente);
            AppContext.datosVenta = config.datosVenta;
            AppContext.datosCompra = config.datosCompra;
            Permisos.actuales = (config.permisos);
            Util.restricciones = (config.restricciones);
            // colorFondo must hold at least three Integer components, or applyColorScheme throws.
            applyColorScheme(config.colorFondo);
            // A null highlight colour keeps whatever UtilI.colorResaltado held before; components
            // outside 0–255 make the Color constructor throw IllegalArgumentException.
            if (config.colorResaltado != null) {
                UtilI.colorResaltado = new Color(((Integer) config.colorResaltado.get(0)), ((Integer) config.colorResaltado.get(1)), ((Integer) config.colorResaltado.get(2)));
            }
            // Only switches other taxes off; a non-zero value leaves the previous setting
            // unchanged.
            if (config.configGeneral.otrosImpuestos == 0) {
                UtilI.otrosImpuestos = false;
            }
            Config.decimales = config.configGeneral.decimales;

        }
    }

    /**
     * Both paths are canonicalised, which resolves ".." segments and symbolic links before
     * comparing. The trailing separator means the base itself is rejected and a sibling directory
     * is not matched: with base "/d/logos", "/d/logos2/a" does not start with "/d/logos/".
     * IOException from canonicalisation propagates to the caller's catch.
     */
    private static boolean estaDentroDe(File base, File archivo) throws IOException {
        String rutaBase = base.getCanonicalPath();
        String rutaArchivo = archivo.getCanonicalPath();
        return rutaArchivo.startsWith(rutaBase + File.separator);
    }

    /**
     * Reads elements 0, 1 and 2 as red, green and blue Integers and gives all four panels the same
     * colour. Fewer elements throw ArrayIndexOutOfBoundsException, and non-Integer elements throw
     * ClassCastException.
     */
    public void applyColorScheme(Vector vector) {
        panelPrincipal.setBackground(new Color(((Integer) vector.get(0)).intValue(), ((Integer) vector.get(1)).intValue(),
                ((Integer) vector.get(2)).intValue()));
        panelBotonesEmitir.setBackground(new Color(((Integer) vector.get(0)).intValue(), ((Integer) vector.get(1)).intValue(),
                ((Integer) vector.get(2)).intValue()));
        panelBotonesListar.setBackground(new Color(((Integer) vector.get(0)).intValue(), ((Integer) vector.get(1)).intValue(),
                ((Integer) vector.get(2)).intValue()));
        panelBotonesExtra.setBackground(new Color(((Integer) vector.get(0)).intValue(), ((Integer) vector.get(1)).intValue(),
                ((Integer) vector.get(2)).intValue()));
    }

	/**
	 * Fills the status cells from the session and the server: user, company, branch and
	 * warehouses (loadCliente fills the printers cell). A branch or warehouse not chosen yet is the
	 * first one the server lists.
	 */
	final void actualizarEstados() throws Exception {
		if (TipoDocumento.sucursal == null) {
			Vector branches = AppContext.maestroDao.listBranches(AppContext.session);
			if (!branches.isEmpty()) {
				TipoDocumento.sucursal = (Branch) branches.get(0);
			}
		}
		Vector warehouses = AppContext.documentService.getWarehouses(AppContext.session, AppContext.session.companyId);
		// With more than one warehouse the user chooses the default ones in the warehouses cell.
		AppContext.multiBodega = warehouses.size() > 1;
		if (TipoDocumento.bodegaNormal == null && !warehouses.isEmpty()) {
			TipoDocumento.bodegaNormal = TipoDocumento.bodegaDevoluciones = (Warehouse) warehouses.get(0);
		}
		// The sales windows read the company's document settings from here.
		TipoDocumento.settings = AppContext.documentService.loadSettings(AppContext.session);
		// The stamps of electronic documents print the issuer's SII resolution.
		TipoDocumento.emisor = AppContext.documentService.getIssuer(AppContext.session);
		TipoDocumento.resolucionSii = AppContext.documentService.getResolucionSii(AppContext.session);
		// The windows read the branch and the warehouse in use under these names too.
		TipoDocumento.currentBranch = TipoDocumento.sucursal;
		TipoDocumento.defaultWarehouse = TipoDocumento.bodegaNormal;
		lblUsuario.setText(AppContext.session.usuario);
		lblEmpresa.setText(AppContext.session.companyName);
		lblSucursal.setText(TipoDocumento.sucursal == null ? "" : TipoDocumento.sucursal.name);
		refreshCompanyLabel();
	}

	/** Shows the default warehouses, for sales and for returns, in the warehouses cell. */
	private void refreshCompanyLabel() {
		Warehouse normal = TipoDocumento.bodegaNormal, returns = TipoDocumento.bodegaDevoluciones;
		if (normal == null) {
			lblBodegas.setText("");
		} else if (returns == null || returns.id == normal.id) {
			lblBodegas.setText(normal.name);
		} else {
			lblBodegas.setText(normal.name + " (devoluciones: " + returns.name + ")");
		}
	}

	/**
	 * Runs on the event thread once the StartupWorker has loaded the company: opens the menus that
	 * run() closed, applies the user's permissions and prunes what is left disabled.
	 */
	final void startupFinished() {
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			menuBar.getMenu(i).setEnabled(true);
		}
		this.menuImpuestos.setEnabled(true);
		applyPermissions();
		hideDisabledMenus();
	}

	/**
	 * The window's items and buttons that open a window of this build are enabled when the user
	 * holds the permission the window needs; every other item and button is disabled, and
	 * hideDisabledMenus then hides it.
	 */
	final void applyPermissions() {
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			disableItems(menuBar.getMenu(i));
		}
		JPanel[] panels = {panelBotonesEmitir, panelBotonesListar, panelBotonesExtra};
		for (JPanel panel : panels) {
			for (Component c : panel.getComponents()) {
				if (c instanceof JButton) {
					c.setEnabled(false);
				}
			}
		}
		btnAtenderSolicitud.setEnabled(false);
		btnListarSolicitudes.setEnabled(false);
		btnAtenderSolicitudNotas.setEnabled(false);
		btnListarSolicitudesNotas.setEnabled(false);
		btnVerStockBajo.setEnabled(false);
		// PERMISSIONS
		itemRespaldoLibrosVentaCompra.setEnabled(true);
		itemDepositoEfectivo.setEnabled(true);
		itemConsultarConsumo.setEnabled(true);
		itemCotejarDtes.setEnabled(true);
		itemOpcionesCredito.setEnabled(true);
		itemFundirClientes.setEnabled(true);
		itemFundirProductos.setEnabled(true);
		itemRegistrarGiro.setEnabled(true);
		itemImportarEmailIntercambio.setEnabled(true);
		itemImportarImagenes.setEnabled(true);
		itemOpcionesFacturas.setEnabled(true);
		itemOrdenDespachoNula.setEnabled(true);
		itemGuiaRecepcionNula.setEnabled(true);
		itemOpcionesBoletas.setEnabled(true);
		itemImprNotasVenta.setEnabled(true);
		itemImprOrdenesCompra.setEnabled(true);
		itemOtrasOpcionesCompras.setEnabled(true);
		itemOpcionesPagos.setEnabled(true);
		itemImprCotizaciones.setEnabled(true);
		itemOtrasOpcionesVentas.setEnabled(true);
		itemNotaVentaNula.setEnabled(true);
		itemTiposDocumentoReferencias.setEnabled(true);
		itemSalir.setEnabled(true);
		itemListarNotasVenta.setEnabled(true);
		btnListarNotasVenta.setEnabled(true);
		itemChequesFactorizados.setEnabled(true);
		menuDefinirFormulasArriendo.setEnabled(true);
		btnCajaDiaria.setEnabled(Permisos.tiene(506) || Permisos.tiene(508) || Permisos.tiene(514));
		itemVerCajaDiaria.setEnabled(Permisos.tiene(506) || Permisos.tiene(508) || Permisos.tiene(514));
		itemOtSimpleOpciones.setEnabled(true);
		itemImprCartas.setEnabled(true);
		itemConsumoFolios.setEnabled(true);
		itemOtAreasNula.setEnabled(true);
		itemImpresorasDocumentos.setEnabled(true);
		itemUsuariosPermisos.setEnabled(Permisos.tiene(400));
		itemFacturarCompra.setEnabled(true);
		itemListarProductos.setEnabled(Permisos.tiene(670) || Permisos.tiene(671));
		btnFacturasFactorizadas.setEnabled(true);
		itemFacturasFactorizadas.setEnabled(true);
		itemFacturasBoletasCostos.setEnabled(true);
		itemListarBoletas.setEnabled(true);
		itemRevisarGuiaProveedor.setEnabled(true);
		itemFichaProductos.setEnabled(Permisos.tiene(677));
		itemFichaEmpleados.setEnabled(true);
		itemDocumentosVendedor.setEnabled(true);
		itemFichaProveedores.setEnabled(Permisos.tiene(432));
		btnDeudaCliente.setEnabled(true);
		itemDeudaCliente.setEnabled(true);
		itemOtrasOpcionesEsteticas.setEnabled(Permisos.tiene(102) || Permisos.tiene(104) || AppContext.esCentral && (Permisos.tiene(766) || Permisos.tiene(767)));
		itemFichaClientes.setEnabled(Permisos.tiene(685) || Permisos.tiene(686));
		btnDatosCliente.setEnabled(true);
		itemRegistrarCargo.setEnabled(true);
		itemMovimientosCuenta.setEnabled(Permisos.tiene(2400) || Permisos.tiene(2401));
		itemDetallesGuias.setEnabled(true);
		itemDespacharCliente.setEnabled(true);
		itemDespacharProveedor.setEnabled(true);
		itemDespacharOtros.setEnabled(true);
		itemRevisarGuia.setEnabled(true);
		itemGuiaElectronicaAnterior.setEnabled(true);
		btnGuiaCliente.setEnabled(true);
		itemDetallesPagosCobros.setEnabled(true);
		itemImprSolicitudesCotizacion.setEnabled(true);
		itemDetallesOrdenesCompra.setEnabled(true);
		itemProductosPendientes.setEnabled(true);
		itemOtrasOpcionesCobros.setEnabled(true);
		itemImportarProductos.setEnabled(Permisos.tiene(1515) || Permisos.tiene(1516));
		itemFirmasEmpleados.setEnabled(true);
		itemPagoMasivoCompras.setEnabled(true);
		itemPagoSobreOc.setEnabled(true);
		itemOtImprentaOpciones.setEnabled(true);
		itemImprOrdenesTrabajoPrimera.setEnabled(true);
		itemFormulaImpuestosEspecificos.setEnabled(Permisos.tiene(570) || Permisos.tiene(571) || AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561)));
		itemRevisarDtesRecibidos.setEnabled(true);
		itemRegistrarBoletaHonorarios.setEnabled(true);
		itemRespaldoLibrosGuias.setEnabled(true);
		itemImprimirFacturaExportacion.setEnabled(true);
		itemTotalesDescuadrados.setEnabled(true);
		itemEmitirBoleta.setEnabled(true);
		btnBoleta.setEnabled(true);
		itemFacturar.setEnabled(true);
		btnFactura.setEnabled(true);
		itemCargarFacturadores.setEnabled(true);
		itemFundirProveedores.setEnabled(true);
		itemListarFacturas.setEnabled(true);
		itemNotasVentaComunasWeb.setEnabled(true);
		itemGuiaInternaNula.setEnabled(true);
		itemOtSimpleNula.setEnabled(true);
		itemOtBasicaNula.setEnabled(true);
		itemOpcionesCentrosCosto.setEnabled(true);
		itemOpcionesEmailsCobranza.setEnabled(true);
		btnBoletearCorto.setEnabled(true);
		itemEmailsStock.setEnabled(true);
		itemFacturasEnvioEmail.setEnabled(true);
		itemRegistrarContactoCliente.setEnabled(true);
		itemCopiarLogos.setEnabled(Permisos.tiene(830));
		itemArchivoDatosImpresoras.setEnabled(true);
		itemMontoInicialCaja.setEnabled(true);
		itemCargarXml.setEnabled(true);
		btnImprimirLibroCompra.setEnabled(true);
		itemFacturasLibroCompras.setEnabled(true);
		itemRevisarNotaDebito.setEnabled(true);
		itemRevisarNotaVenta.setEnabled(true);
		itemLibrosBoletas.setEnabled(true);
		itemLibrosCompraVenta.setEnabled(true);
		btnAtenderSolicitudNotas.setEnabled(true);
		itemBloqueoVentas.setEnabled(Permisos.tiene(210));
		itemBloqueoCompras.setEnabled(Permisos.tiene(210));
		itemRevisarValeSalida.setEnabled(true);
		itemBajarRespaldo.setEnabled(Permisos.tiene(690) || Permisos.tiene(691) || Permisos.tiene(692) || Permisos.tiene(693) || Permisos.tiene(695)
				|| Permisos.tiene(696));
		itemRespaldoDtesEmitidos.setEnabled(true);
		itemRespaldoDtesRecibidos.setEnabled(true);
		itemRespaldoImportadosEmitidos.setEnabled(true);
		itemModificarPerfilImpresion.setEnabled(true);
	}

	private static void disableItems(JMenu menu) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			if (item instanceof JMenu) {
				disableItems((JMenu) item);
			} else if (item != null) {
				item.setEnabled(false);
			}
		}
	}

	/**
	 * Sends each menu item and button to the handler that opens the window its text names. A source
	 * that matches none is ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		// DISPATCH
		if (source == itemRespaldoLibrosVentaCompra) {
			abrirBookBackup(evt);
		} else if (source == itemDepositoEfectivo) {
			openCashDepositDialog(evt);
		} else if (source == itemConsultarConsumo) {
			openConsumoMateriales(evt);
		} else if (source == itemCotejarDtes) {
			abrirCotejoDte(evt);
		} else if (source == itemOpcionesCredito) {
			openCreditOptionsDialog(evt);
		} else if (source == itemFundirClientes) {
			openDeleteMergeClient(evt);
		} else if (source == itemFundirProductos) {
			openDeleteMergeProduct(evt);
		} else if (source == itemRegistrarGiro) {
			openGiroDialog(evt);
		} else if (source == itemImportarEmailIntercambio) {
			abrirImportacion(evt);
		} else if (source == itemImportarImagenes) {
			openImportarImagenesDialogo(evt);
		} else if (source == itemOpcionesFacturas) {
			openInvoiceOptions(evt);
		} else if (source == itemOrdenDespachoNula) {
			openNullDispatchOrderDialog(evt);
		} else if (source == itemGuiaRecepcionNula) {
			openNullGuideDialog(evt);
		} else if (source == itemOpcionesBoletas) {
			openOpcionesBoleta(evt);
		} else if (source == itemImprNotasVenta) {
			openPrintSettings(evt);
		} else if (source == itemImprOrdenesCompra) {
			openPrintSettings2(evt);
		} else if (source == itemOtrasOpcionesCompras) {
			openPurchaseOptions(evt);
		} else if (source == itemOpcionesPagos) {
			openPurchasePaymentOptionsDialog(evt);
		} else if (source == itemImprCotizaciones) {
			openQuotePrintConfig(evt);
		} else if (source == itemOtrasOpcionesVentas) {
			openSalesDocumentOptions(evt);
		} else if (source == itemNotaVentaNula) {
			openSalesNoteVoid(evt);
		} else if (source == itemTiposDocumentoReferencias) {
			abrirSpecialDocType(evt);
		} else if (source == itemSalir) {
			exitFromMenu(evt);
		} else if (source == itemListarNotasVenta) {
			openListadoNotasVenta(evt);
		} else if (source == btnListarNotasVenta) {
			openListadoNotasVenta(evt);
		} else if (source == itemChequesFactorizados) {
			abrirChequesFactorizados(evt);
		} else if (source == menuDefinirFormulasArriendo) {
			abrirRentFormula(evt);
		} else if (source == btnCajaDiaria) {
			abrirCajaDiaria(evt);
		} else if (source == itemVerCajaDiaria) {
			abrirCajaDiaria(evt);
		} else if (source == itemOtSimpleOpciones) {
			abrirWorkOrderOptions(evt);
		} else if (source == itemImprCartas) {
			abrirLetterPrint(evt);
		} else if (source == itemConsumoFolios) {
			abrirConsumoFolios(evt);
		} else if (source == itemOtAreasNula) {
			abrirNullWorkOrderBranch(evt);
		} else if (source == itemImpresorasDocumentos) {
			openPrinter(evt);
		} else if (source == itemUsuariosPermisos) {
			openUserPermissions(evt);
		} else if (source == itemFacturarCompra) {
			openPurchaseInvoice2(evt);
		} else if (source == itemListarProductos) {
			openProductList(evt);
		} else if (source == btnFacturasFactorizadas) {
			openFactoredInvoices(evt);
		} else if (source == itemFacturasFactorizadas) {
			openFactoredInvoices(evt);
		} else if (source == itemFacturasBoletasCostos) {
			openInvoiceCostList(evt);
		} else if (source == itemListarBoletas) {
			openBoletaList(evt);
		} else if (source == itemRevisarGuiaProveedor) {
			openGuideDetail(evt);
		} else if (source == itemFichaProductos) {
			openDetalleProducto(evt);
		} else if (source == itemFichaEmpleados) {
			openEmployeeData(evt);
		} else if (source == itemDocumentosVendedor) {
			openDocumentsWithSeller(evt);
		} else if (source == itemFichaProveedores) {
			openSupplierEditor(evt);
		} else if (source == btnDeudaCliente) {
			openClientDebtDialog(evt);
		} else if (source == itemDeudaCliente) {
			openClientDebtDialog(evt);
		} else if (source == itemOtrasOpcionesEsteticas) {
			openOpcionesApariencia(evt);
		} else if (source == itemFichaClientes) {
			openCustomerDialog(evt);
		} else if (source == btnDatosCliente) {
			openCustomerSearch(evt);
		} else if (source == itemRegistrarCargo) {
			openBankChargeDialog(evt);
		} else if (source == itemMovimientosCuenta) {
			openMovimientosCuentaDialog(evt);
		} else if (source == itemDetallesGuias) {
			openReportDialog2(evt);
		} else if (source == itemDespacharCliente || source == itemDespacharProveedor || source == itemDespacharOtros
				|| source == itemRevisarGuia || source == itemGuiaElectronicaAnterior || source == btnGuiaCliente) {
			openDispatchGuideDialog(evt);
		} else if (source == itemDetallesPagosCobros) {
			openDetallePagosRecibidosDialog(evt);
		} else if (source == itemImprSolicitudesCotizacion) {
			openQuotePrintSettingsDialog(evt);
		} else if (source == itemDetallesOrdenesCompra) {
			openInformeDetallesOC(evt);
		} else if (source == itemProductosPendientes) {
			openConsolidatedPendingSalesDialog(evt);
		} else if (source == itemOtrasOpcionesCobros) {
			openSalesPaymentOptionsDialog(evt);
		} else if (source == itemImportarProductos) {
			openSelectionImportDialog(evt);
		} else if (source == itemFirmasEmpleados) {
			openEmployeeSignatureDialog(evt);
		} else if (source == itemPagoMasivoCompras) {
			openMassPaymentDialog(evt);
		} else if (source == itemPagoSobreOc) {
			payFromPurchaseOrder(evt);
		} else if (source == itemOtImprentaOpciones) {
			openWorkOrderPrintOptionsDialog(evt);
		} else if (source == itemImprOrdenesTrabajoPrimera) {
			openWorkOrderPrintDialog(evt);
		} else if (source == itemFormulaImpuestosEspecificos) {
			openTaxFormulaDialog(evt);
		} else if (source == itemRevisarDtesRecibidos) {
			openDteRecibidosDialog(evt);
		} else if (source == itemRegistrarBoletaHonorarios) {
			openBoletaHonorariosDialog(evt);
		} else if (source == itemRespaldoLibrosGuias) {
			openGuiaBackupDialog(evt);
		} else if (source == itemImprimirFacturaExportacion) {
			openExportInvoiceDialog(evt);
		} else if (source == itemTotalesDescuadrados) {
			openDteReconciliationDialog(evt);
		} else if (source == itemEmitirBoleta) {
			openInvoice(evt);
		} else if (source == btnBoleta) {
			openInvoice(evt);
		} else if (source == itemFacturar || source == btnFactura) {
			openFactura(evt);
		} else if (source == itemCargarFacturadores) {
			openBillerListImportDialog(evt);
		} else if (source == itemFundirProveedores) {
			openDeleteMergeSupplier(evt);
		} else if (source == itemListarFacturas) {
			openInvoiceListDialog2(evt);
		} else if (source == itemNotasVentaComunasWeb) {
			openListadoNotasVenta2(evt);
		} else if (source == itemGuiaInternaNula) {
			openNullInternalGuideDialog(evt);
		} else if (source == itemOtSimpleNula) {
			openNullWorkOrderDialog(evt);
		} else if (source == itemOtBasicaNula) {
			openNullWorkOrderLongDialog(evt);
		} else if (source == itemOpcionesCentrosCosto) {
			openOpcionesCentroCosto(evt);
		} else if (source == itemOpcionesEmailsCobranza) {
			openOpcionesEmailCobranza(evt);
		} else if (source == btnBoletearCorto) {
			openReceiptDialog(evt);
		} else if (source == itemEmailsStock) {
			openSalesNoteEmailSettings(evt);
		} else if (source == itemFacturasEnvioEmail) {
			openUnpaidInvoiceNotice(evt);
		} else if (source == itemRegistrarContactoCliente) {
			openContactDialog(evt);
		} else if (source == itemCopiarLogos) {
			downloadLogos(evt);
		} else if (source == itemArchivoDatosImpresoras) {
			exportPrinterReport(evt);
		} else if (source == itemMontoInicialCaja) {
			addPaymentMethod(evt);
		} else if (source == itemCargarXml) {
			cargarXmlRecibido(evt);
		} else if (source == btnImprimirLibroCompra) {
			exportInvoiceReport(evt);
		} else if (source == itemFacturasLibroCompras) {
			openInvoiceList(evt);
		} else if (source == itemRevisarNotaDebito) {
			openDebitNote(evt);
		} else if (source == itemRevisarNotaVenta) {
			openSaleNote(evt);
		} else if (source == itemLibrosBoletas) {
			onLibroBoletas(evt);
		} else if (source == itemLibrosCompraVenta) {
			openLibrosCompraVenta(evt);
		} else if (source == btnAtenderSolicitudNotas) {
			attendSalesNoteRequest(evt);
		} else if (source == itemBloqueoVentas) {
			openBlockException(evt, false);
		} else if (source == itemBloqueoCompras) {
			openBlockException(evt, true);
		} else if (source == itemRevisarValeSalida) {
			openValeSalida(evt);
		} else if (source == itemBajarRespaldo) {
			backupCompany(evt);
		} else if (source == itemRespaldoDtesEmitidos) {
			respaldarEmitidos(evt);
		} else if (source == itemRespaldoDtesRecibidos) {
			respaldarRecibidos(evt);
		} else if (source == itemRespaldoImportadosEmitidos) {
			exportEmittedDtesBackup(evt);
		} else if (source == itemModificarPerfilImpresion) {
			chooseDefaultPrintProfile(evt);
		}
	}

	/** The option check boxes are read where they are used; their changes need no handling here. */
	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	/** A click on the warehouses, branch or printers cell lets the user change it. */
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == lblBodegasTitulo || e.getSource() == lblBodegas) {
			selectBodegas(e);
		} else if (e.getSource() == lblSucursalTitulo || e.getSource() == lblSucursal) {
			selectBranch();
		} else if (e.getSource() == lblImpresorasTitulo || e.getSource() == lblImpresoras) {
			selectCliente(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

    // Makes the chosen client current and resolves its print origin for every document type.
    private void loadCliente(facturacion.ent.ClientRecord c)
	{
	// Declared outside the try so the lookups after it can use the result; the compiler accepts it
	// as assigned because the catch always returns.
	Vector v;
	try
		{
		// The list of available print origins is fetched once for the current session and used for
		// every find call below, whatever the document type.
		v = facturacion.app.AppContext.documentService.getPrintOrigins(facturacion.app.AppContext.session);
		// A client without its own print configuration gets the default one loaded and attached
		// before it becomes current. A client that already has one keeps it unchanged.
		if(c.lacksPrintConfig())
			{
			c.setPrintConfig(facturacion.app.AppContext.PrintConfigDao.loadDefault(facturacion.app.AppContext.session));
			}
		}
	catch(Exception e)
		{
		// Any failure in fetching origins or loading the default config shows an error and returns
		// before any static field or label changes, so the old client stays fully in effect. If
		// loadDefault throws, setPrintConfig is never reached, so the record itself is also left
		// as it was.
		UtilI.mostrarError(this, e);
		return;
		}
	// TipoDocumento's fields are static, so once assigned, all code that reads them sees this
	// client and these origins until the next successful loadCliente.
	facturacion.ent.TipoDocumento.clienteActual = c;
	// Only the client label is refreshed here; the other labels keep their text.
	lblImpresoras.setText(c.nombre);
	// Each document type takes the origin whose key the client stores for that type, looked up in
	// v. What is stored when no entry matches is whatever PrintOrigin.find returns.
	facturacion.ent.TipoDocumento.origenFactura = reutil.PrintOrigin.find(v, c.origenFactura);
	facturacion.ent.TipoDocumento.origenBoleta = reutil.PrintOrigin.find(v, c.origenBoleta);
	facturacion.ent.TipoDocumento.origenNotaCredito = reutil.PrintOrigin.find(v, c.origenNotaCredito);
	facturacion.ent.TipoDocumento.origenNotaDebito = reutil.PrintOrigin.find(v, c.origenNotaDebito);
	facturacion.ent.TipoDocumento.origenGuiaRemision = reutil.PrintOrigin.find(v, c.origenGuiaRemision);
	facturacion.ent.TipoDocumento.origenCotizacion = reutil.PrintOrigin.find(v, c.origenCotizacion);
	facturacion.ent.TipoDocumento.origenProforma = reutil.PrintOrigin.find(v, c.origenProforma);
	facturacion.ent.TipoDocumento.origenNotaVenta = reutil.PrintOrigin.find(v, c.origenNotaVenta);
	facturacion.ent.TipoDocumento.origenPedido = reutil.PrintOrigin.find(v, c.origenPedido);
	facturacion.ent.TipoDocumento.origenOrdenCompra = reutil.PrintOrigin.find(v, c.origenOrdenCompra);
	facturacion.ent.TipoDocumento.origenRecibo = reutil.PrintOrigin.find(v, c.origenRecibo);
	facturacion.ent.TipoDocumento.origenLiquidacion = reutil.PrintOrigin.find(v, c.origenLiquidacion);
	facturacion.ent.TipoDocumento.origenRetencion = reutil.PrintOrigin.find(v, c.origenRetencion);
	facturacion.ent.TipoDocumento.origenTicket = reutil.PrintOrigin.find(v, c.origenTicket);
	facturacion.ent.TipoDocumento.origenAbono = reutil.PrintOrigin.find(v, c.origenAbono);
	facturacion.ent.TipoDocumento.origenDevolucion = reutil.PrintOrigin.find(v, c.origenDevolucion);
	facturacion.ent.TipoDocumento.origenTraslado = reutil.PrintOrigin.find(v, c.origenTraslado);
	facturacion.ent.TipoDocumento.origenIngreso = reutil.PrintOrigin.find(v, c.origenIngreso);
	reutil.PrintOrigin o;
	// One lookup serves all report types: the five report fields below receive the same object.
	// For example, if origenReportes resolves to origin X, sales, purchases, cash, inventory and
	// collection reports all use X.
	o = reutil.PrintOrigin.find(v, c.origenReportes);
	// The assignments copy one reference, so the report fields share a single object, not five
	// separate lookups.
	facturacion.ent.TipoDocumento.origenReporteVentas = o;
	facturacion.ent.TipoDocumento.origenReporteCompras = o;
	facturacion.ent.TipoDocumento.origenReporteCaja = o;
	facturacion.ent.TipoDocumento.origenReporteInventario = o;
	facturacion.ent.TipoDocumento.origenReporteCobros = o;
	// Reports printed on their own, such as the purchase book, go to that printer too.
	facturacion.ent.TipoDocumento.impresora = o;
	}

    /**
     * Lets the user choose a print profile and, on a real selection, makes it current through
     * loadCliente. Cancelling, or a disabled menuVentas, leaves every static field as it was.
     */
    private void selectCliente(MouseEvent evt)
	{
	// Guard shared with selectBodegas: no change is possible while menuVentas is disabled.
	if(menuVentas.isEnabled()==false)return;
	// Unlike the open* dialogs, this one is built with true, and its selection is read as soon as
	// the constructor returns, so the user's choice must already be made by then.
	PrintProfileSelectDialog selector = new PrintProfileSelectDialog(this, true);
	// A null selection means nothing was chosen; returning here keeps the previous client and
	// print origins.
	if(selector.getSelected()==null)return;
	// The cast requires getSelected to return a ClientRecord; any other type would throw
	// ClassCastException before loadCliente runs.
	loadCliente((facturacion.ent.ClientRecord) selector.getSelected());
	}

    // Lets the user pick the default warehouses for normal sales and for returns.
    private void selectBodegas(MouseEvent evt)
	{
	// Nothing happens while menuVentas is disabled, that is until the company has loaded.
	if(menuVentas.isEnabled()==false)return;
	// Returns silently when reutil.Permisos.sinAcceso reports no access for 7014; no message is
	// shown to the user.
	if(reutil.Permisos.sinAcceso(7014))return;
	// Warehouse choice only applies when AppContext.multiBodega is true; with a single warehouse
	// the click is ignored.
	if(facturacion.app.AppContext.multiBodega==false)return;
	WarehouseChooserDialog p;
	// A WarehouseChooserDialog is used as the chooser, with the prompt text passed as its third argument.
	// As with the client selector, its selection is read right after construction.
	p = new WarehouseChooserDialog(this, true, "Seleccione BODEGA por defecto normal");
	// Cancelling the first picker keeps the previous bodegaNormal, but the second picker is still
	// shown.
	if(p.getSelected()!=null)
		{
		facturacion.ent.TipoDocumento.bodegaNormal = p.getSelected();
		facturacion.ent.TipoDocumento.defaultWarehouse = p.getSelected();
		}
	// The variable p is reused for the returns picker. The first picker's result has already been
	// stored, so overwriting p loses nothing.
	p = new WarehouseChooserDialog(this, true, "Seleccione BODEGA por defecto para devoluciones");
	if(p.getSelected()!=null)
		{
		facturacion.ent.TipoDocumento.bodegaDevoluciones = p.getSelected();
		}
	// p always holds the second picker here because new never yields null. refreshCompanyLabel
	// therefore runs every time both pickers have been shown, even when both were cancelled.
	if(p!=null)
		{
		refreshCompanyLabel();
		}
	}

    /**
     * Empty bodies satisfy MouseListener; entering or leaving a component triggers nothing.
     */
    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    /**
     * Empty implementations required by MouseListener and WindowListener; only windowClosing does
     * any work.
     */
    public void mouseReleased(MouseEvent ev) {}

    public void windowActivated(WindowEvent ev) {}

    public void windowClosed(WindowEvent ev) {}

    public void windowDeactivated(WindowEvent ev) {}

    public void windowDeiconified(WindowEvent ev) {}

    public void windowIconified(WindowEvent ev) {}

    public void windowOpened(WindowEvent ev) {}

    /**
     * Closing the frame goes through onWindowClosing, but only when the event comes from this frame.
     * If this listener were added to another window, that window's closing would be ignored.
     */
    public void windowClosing(WindowEvent ev)
	{
	if(ev.getSource()==this)
		{
		onWindowClosing(ev);
		}
	}

    /**
     * Window closing and exitFromMenu both end in exitApplication, so either route does the same
     * cleanup.
     */
    private void onWindowClosing(WindowEvent e) {
        exitApplication();
    }

    /**
     * Stops the helpers, deletes the temporary documents and ends the application.
     */
    private void exitApplication() {
        // Each helper is checked for null before shutdown, so the application can still exit when
        // one was never created. All of them are stopped before the temporary files are deleted
        // and before the window is disposed.
        if (cacheHelper != null) {
            cacheHelper.shutdown();
        }

        // Deletes the temporary directory's files whose names begin with any of these prefixes.
        // Prefixes without an underscore match broadly: "factura" matches both factura_1.pdf and
        // facturacion.log, and "nota" matches any name that begins with those four letters.
        try {
            String[] prefixes = {
                    "informe_", "cotizacion_", "orden_compra", "sol_nota",
                    "solicitud_", "nota", "guia", "factura", "orden_trabajo",
                    "vale_", "layla_doc", "fichas_"
            };

            Util.deleteFilesStartingWith(Util.getTempDirectory(), prefixes);
        } catch (Exception ex) {
            // A failed deletion prints only the message to standard output; exit continues, so
            // stale temporary files never block closing.
            System.out.println(ex.getMessage());
        }

        setVisible(false);
        dispose();

        // Ends the JVM even if threads started by the helpers are still running, so nothing after
        // this line executes.
        System.exit(0);
    }

	/**
	 * Entry point. It tries the system look and feel, keeps the default if that fails, and then
	 * queues IniciarPrograma on the Swing event thread, so no window is built on the main thread.
	 */
	public static void main(String[] args) {
		// Look and Feel del sistema si es posible,
		// si no, lo deja como esté
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			System.out.println("No se logró usar Look and Feel del Sistema.");
		}
		SwingUtilities.invokeLater(new IniciarPrograma());
	}

	/**
	 * Prunes the menu bar and then the buttons. Disabled items and empty menus are hidden first,
	 * so that the separator pass below only sees what remains visible. Separators are cleaned only
	 * in menus that survived.
	 */
	public void hideDisabledMenus() {
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			final JMenu menu = menuBar.getMenu(i);
			hideDisabledItems(menu);
			if (menu.isVisible()) {
				// itera sobre item menues y menuitem
				hideRedundantSeparators(menu);
			}
		}
		hideDisabledButtons();
	}

	/**
	 * Hides separators that would stand at the start or end of a menu or sit next to another
	 * separator, and recurses into visible submenus. Any visible component that is not a JMenuItem
	 * is treated as a separator. JMenu is tested first because it is itself a JMenuItem.
	 */
	private void hideRedundantSeparators(final JMenu menu) {
		boolean itemBefore = false;
		for (int i = 0; i < menu.getMenuComponentCount(); i++) {
			Component item = menu.getMenuComponent(i);
			if (!item.isVisible()) {
				continue;
			}
			if (item instanceof JMenu) {
				// recursando sobre menu interno..
				JMenu subMenu = (JMenu) item;
				hideRedundantSeparators(subMenu);
				itemBefore = true;
				continue;
			}
			if (item instanceof JMenuItem) {
				itemBefore = true;
				continue;
			}
			// menu separador
			if (!itemBefore || i == (menu.getMenuComponentCount() - 1)) {
				// sobra: es el primer o último elemento visible del menu
				item.setVisible(false);
				// Stepping back one makes the loop look at the same index again. The component is
				// now invisible, so that second look just moves on.
				i--;
				continue;
			}
			// sobran los separadores que siguen hasta el próximo item
			boolean itemFollows = false;
			for (int j = i + 1; j < menu.getMenuComponentCount(); j++) {
				Component subItem = menu.getMenuComponent(j);
				if (!subItem.isVisible()) continue;
				if (subItem instanceof JMenuItem) {
					// Setting i to j - 1 makes the outer loop's increment land on the next visible
					// item, so the separators just hidden are not checked again.
					i = j - 1;
					itemFollows = true;
					break;
				} else {
					// menu separador inmediato, sobra
					subItem.setVisible(false);
				}
			}
			// with no visible item after it, the separator stands at the end of the menu
			if (!itemFollows) {
				item.setVisible(false);
			}
		}
		
		
	}

	/**
	 * Returns true when the menu keeps at least one visible, enabled leaf item or a submenu that
	 * itself keeps one. The menu is hidden when this is false or when it is disabled, and a menu
	 * that is already invisible returns false without being searched.
	 */
	private boolean hideDisabledItems(final JMenu menu) {
		if (!menu.isVisible()) {
			return false;
		}
		if (!menu.isEnabled()) {
			menu.setVisible(false);
			return false;
		}
		boolean atleastOneActivated = false;
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem menuItem = menu.getItem(i);
			// getItem returns null for components that are not menu items, such as separators, so
			// those are skipped here and left to hideRedundantSeparators.
			if (menuItem == null || !menuItem.isVisible()) {
				continue;
			}
			if (menuItem instanceof JMenu) {
				JMenu subMenu = (JMenu) menuItem;
				// Recursion: a submenu with nothing usable is hidden in its parent as well, so
				// parents of empty submenus can collapse in turn.
				if (hideDisabledItems(subMenu)) {
					atleastOneActivated = true;
				} else {
					menuItem.setVisible(false);
				}
			} else if (!menuItem.isEnabled()) {
				menuItem.setVisible(false);
			} else {
				atleastOneActivated = true;
			}
		}
		if (!atleastOneActivated || !menu.isEnabled()) {
			menu.setVisible(false);
		}
		return atleastOneActivated;
	}

	/**
	 * Hides every disabled JButton in the three button panels, so enabled states should be set
	 * before this runs.
	 */
	public void hideDisabledButtons() {
		// oculta los botones deshabilitados
		for (int i = 0; i < panelBotonesEmitir.getComponentCount(); i++) {
			Component item = panelBotonesEmitir.getComponent(i);
			if (item instanceof JButton) {
				JButton button = (JButton) item;
				if (!button.isEnabled()) {
					item.setVisible(false);
				}
			}
		}
		for (int i = 0; i < panelBotonesListar.getComponentCount(); i++) {
			Component item = panelBotonesListar.getComponent(i);
			if (item instanceof JButton) {
				JButton button = (JButton) item;
				if (!button.isEnabled()) {
					item.setVisible(false);
				}
			}
		}
		for (int i = 0; i < panelBotonesExtra.getComponentCount(); i++) {
			Component item = panelBotonesExtra.getComponent(i);
			if (item instanceof JButton) {
				JButton button = (JButton) item;
				if (!button.isEnabled()) {
					item.setVisible(false);
				}
			}
		}
	}

	/**
	 * Lets the user switch branch only when the sales menu is enabled (the company has loaded) and
	 * permission code 3 is held. The choice is stored in the static TipoDocumento.sucursal, the
	 * label shows its name, and the principal and secondary records for that branch id are
	 * reloaded.
	 */
	private void selectBranch() {
		if (!(menuVentas.isEnabled() && Permisos.tiene(3))) {
			return;
		}
		BranchChooser picker = new BranchChooser(this, true);
		if (picker.getSeleccion() == null) {
			return;
		}
		TipoDocumento.sucursal = (Branch) picker.getSeleccion();
		TipoDocumento.currentBranch = TipoDocumento.sucursal;
		lblSucursal.setText(TipoDocumento.sucursal.name);
		// If either lookup fails, the error is shown and updateTitle is skipped. The branch and
		// label set just above stay as they are.
		try {
			TipoDocumento.principal = AppContext.documentService.getPrincipal(AppContext.session, TipoDocumento.sucursal.id);
			TipoDocumento.secundario = AppContext.documentService.getSecundario(AppContext.session, TipoDocumento.sucursal.id);
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
	}

	// The handlers of the menu items and buttons: each opens the window its item names.

	private void abrirBookBackup(ActionEvent event) {		
		new BookBackupDialog(this,false);
	}

    private void openCashDepositDialog(ActionEvent e) {
        new CashDepositDialog(this, false);
    }

    private void openConsumoMateriales(java.awt.event.ActionEvent ev)
	{
	new ConsumoMaterialesDialog(this, false);
	}

	private void abrirCotejoDte(ActionEvent event) {
		new CotejoDteDialog(this,false);
	}

    private void openCreditOptionsDialog(ActionEvent e) {
        new CreditOptionsDialog(this,false);
    }

    private void openDeleteMergeClient(java.awt.event.ActionEvent ev)
	{
	new DeleteMergeClientDialog(this, false);
	}

    private void openDeleteMergeProduct(java.awt.event.ActionEvent ev)
	{
	new DeleteMergeProductDialog(this, false);
	}

    private void openGiroDialog(ActionEvent e) {
        new GiroDialog(this, false);
    }

	private void abrirImportacion(ActionEvent event) {
		new ImportDialog(this,false);
	}

    private void openImportarImagenesDialogo(ActionEvent e) {
		new ImportarImagenesDialogo(this,false);
	}

    private void openInvoiceOptions(java.awt.event.ActionEvent ev)
	{
	new InvoiceOptionsDialog(this, false);
	}

    private void openNullDispatchOrderDialog(ActionEvent e) {
        new NullDispatchOrderDialog(this,false);
    }

    private void openNullGuideDialog(ActionEvent e) {
        new NullGuideDialog(this,false);
    }

    private void openOpcionesBoleta(java.awt.event.ActionEvent ev)
	{
	new OpcionesBoletaDialog(this, false);
	}

    /**
     * Opens PrintSettingsDialog. openPrintSettings2 builds PrintSettingsDialog2, a separate class,
     * so the two handlers are not interchangeable.
     */
    private void openPrintSettings(java.awt.event.ActionEvent ev)
	{
	new PrintSettingsDialog(this, false);
	}

    /**
     * Builds PrintSettingsDialog2, which is distinct from the PrintSettingsDialog that
     * openPrintSettings opens.
     */
    private void openPrintSettings2(java.awt.event.ActionEvent ev)
	{
	new PrintSettingsDialog2(this, false);
	}

    private void openPurchaseOptions(java.awt.event.ActionEvent ev)
	{
	new PurchaseOptionsDialog(this, false);
	}

    private void openPurchasePaymentOptionsDialog(ActionEvent e) {
        new PurchasePaymentOptionsDialog(this, false);
    }

    private void openQuotePrintConfig(java.awt.event.ActionEvent ev)
	{
	new QuotePrintConfigDialog(this, false);
	}

    private void openSalesDocumentOptions(java.awt.event.ActionEvent ev)
	{
	new SalesDocumentOptionsDialog(this, false);
	}

    /**
     * Sales-note dialogs: each of these handlers builds a fresh instance per call, so two triggers
     * open two independent windows.
     */
    private void openSalesNoteVoid(java.awt.event.ActionEvent ev)
	{
	new SalesNoteVoidDialog(this, false);
	}

	private void abrirSpecialDocType(ActionEvent event) {
		new SpecialDocTypeDialog(this,false);
	}

    private void exitFromMenu(ActionEvent e) {
        exitApplication();
    }

    private void openListadoNotasVenta(java.awt.event.ActionEvent ev)
	{
	new ListadoNotasVentaDialog(this, false);
	}

	private void abrirChequesFactorizados(ActionEvent event) {
		new ListadoChequesFactorizados(this,false);
	}

	private void abrirRentFormula(ActionEvent event) {
		new RentFormulaDialog(this,false);
	}

	private void abrirCajaDiaria(ActionEvent event) {
		new DailyCashDialog(this,false);
	}

	private void abrirWorkOrderOptions(ActionEvent event) {
		new WorkOrderOptionsDialog(this,false);
	}

	private void abrirLetterPrint(ActionEvent event) {
		new LetterPrintDialog(this,false);
	}

	private void abrirConsumoFolios(ActionEvent event) {
		new ConsumoFoliosDialog(this,false);	
	}

	private void abrirNullWorkOrderBranch(ActionEvent event) {
		new NullWorkOrderBranchDialog(this,false);
	}

    /**
     * Like the other openers, nothing is checked before the dialog is built. Unlike selectCliente
     * and selectBodegas, there is no menuOperaciones test and no permission code.
     */
    private void openPrinter(java.awt.event.ActionEvent ev)
	{
	new PrinterDialog(this, false);
	}

    private void openUserPermissions(java.awt.event.ActionEvent ev)
	{
	new UserPermissionsDialog(this, false);
	}

    /**
     * Opens PurchaseInvoiceDialog2, a different class from the other purchase dialogs; this
     * handler is the only one shown that creates it.
     */
    private void openPurchaseInvoice2(java.awt.event.ActionEvent ev)
	{
	new PurchaseInvoiceDialog2(this, false);
	}

    private void openProductList(java.awt.event.ActionEvent ev)
	{
	new ProductListDialog(this, false);
	}

    private void openFactoredInvoices(java.awt.event.ActionEvent ev)
	{
	new FactoredInvoicesDialog(this, false);
	}

    private void openInvoiceCostList(java.awt.event.ActionEvent ev)
	{
	new InvoiceCostListDialog(this, false);
	}

    private void openBoletaList(java.awt.event.ActionEvent ev)
	{
	new BoletaListDialog(this, false);
	}

    private void openGuideDetail(java.awt.event.ActionEvent ev)
	{
	new GuideDetailDialog(this, false);
	}

    /**
     * DetalleProducto, like PanelResumenVentas, follows the (owner, false) constructor pattern
     * despite its name.
     */
    private void openDetalleProducto(java.awt.event.ActionEvent ev)
	{
	new DetalleProducto(this, false);
	}

    private void openEmployeeData(java.awt.event.ActionEvent ev)
	{
	new EmployeeDataDialog(this, false);
	}

    private void openDocumentsWithSeller(java.awt.event.ActionEvent ev)
	{
	new DocumentsWithSellerDialog(this, false);
	}

    private void openSupplierEditor(ActionEvent e) {
        new SupplierEditor(this, false);
    }

    private void openClientDebtDialog(ActionEvent e) {
        new ClientDebtDialog(this, false);
    }

    private void openOpcionesApariencia(ActionEvent e) {
        new OpcionesApariencia(this, false);
    }

    private void openCustomerDialog(ActionEvent e) {
        new CustomerDialog(this, false);
    }

    private void openBankChargeDialog(ActionEvent e) {
        new BankChargeDialog(this, false);
    }

    private void openMovimientosCuentaDialog(ActionEvent e) {
        new MovimientosCuentaDialog(this, false);
    }

    private void openReportDialog2(ActionEvent e) {
        new ReportDialog2(this, false);
    }

    private void openDispatchGuideDialog(ActionEvent e) {
        new DispatchGuideDialog(this, false);
    }

    private void openDetallePagosRecibidosDialog(ActionEvent e) {
        new DetallePagosRecibidosDialog(this, false);
    }

    private void openQuotePrintSettingsDialog(ActionEvent e) {
        new QuotePrintSettingsDialog(this, false);
    }



    private void openConsolidatedPendingSalesDialog(ActionEvent ev) {
        new ConsolidatedPendingSalesDialog(this, false);
    }

    private void openSalesPaymentOptionsDialog(ActionEvent e) {
        new SalesPaymentOptionsDialog(this, false);
    }

    private void openSelectionImportDialog(ActionEvent e) {
        new SelectionImportDialog(this, false);
    }

    private void openEmployeeSignatureDialog(ActionEvent e) {
        new EmployeeSignatureDialog(this, false);
    }

    private void openMassPaymentDialog(ActionEvent e) {
        new MassPaymentDialog(this,false);
    }

    private void payFromPurchaseOrder(ActionEvent e) {
		// The selection is read right after construction. A null selection ends the handler
		// without opening the payment dialog.
		PurchaseOrderDialog oDialogo=new PurchaseOrderDialog(this,true);
		if(oDialogo.getSelectedOrder()==null) {
			return;
		}
		
		facturacion.ent.DocumentKey oDocumentKey=oDialogo.getSelectedOrder();
		// The type, number and reference of the chosen document are passed on so the payment
		// dialog opens for that document.
		new DialogoPago(this,true,oDocumentKey.type,oDocumentKey.number,oDocumentKey.referencia);
	}

    private void openDebitNote(java.awt.event.ActionEvent ev)
	{
	// Modal: the number is read once the user has accepted one, and that debit note is shown.
	DebitNoteDialog picker = new DebitNoteDialog(this, true);
	if (picker.getSelectedNumber() < 0) return;
	new DocumentViewDialog(this, false, picker.getSelectedNumber(), TipoDocumento.notaDebito(picker.getSelectedType()));
	}

    /** Asks for a sales note's number (or its quote or purchase order) and shows the note found. */
    private void openSaleNote(ActionEvent e) {
        SaleNoteDialog picker = new SaleNoteDialog(this, true);
        if (picker.getSelectedNumber() < 0) return;
        new DocumentViewDialog(this, false, picker.getSelectedNumber(), picker.getSelectedType());
    }

	private void onLibroBoletas(ActionEvent event) {
		// -1: the window opens with no book, and the user picks one in it.
		new LibroBoletasDialog(this, false, -1);
	}

    /** Shows the boleta totals to declare in the sales book the user picks (a purchase book holds no boletas). */
    private void openLibrosCompraVenta(ActionEvent e) {
        LibroSearchDialog picker = new LibroSearchDialog(this, true, false, true, Libro.VENTAS);
        if (picker.getSelected() == null) return;
        new DialogoTotalesLibro(this, false, picker.getSelected().id, true);
    }

    /** Opens the answer to the first sales note waiting for approval, if any. */
    private void attendSalesNoteRequest(ActionEvent e) {
        facturacion.ent.Documento nota;
        try {
            nota = AppContext.documentService.getNotaVentaPorAprobar(AppContext.session);
        } catch (Exception ex) {
            UtilI.mostrarError(this, ex);
            return;
        }
        if (nota == null) {
            UtilI.mostrarMensaje(this, "No hay Notas de Venta por aprobar.");
            return;
        }
        new NotaVentaResponseDialog(this, true, nota);
    }

    /** A new date-block exception, for the sales documents or for the purchase ones. */
    private void openBlockException(ActionEvent e, boolean purchases) {
        Vector types = new Vector();
        for (int t : DocumentTypeList.codes)
            if (TipoDocumento.isPurchaseInvoice(t) == purchases)
                types.add(Integer.valueOf(t));
        new BlockExceptionDialog(this, false, types);
    }

    /** Asks for an outgoing voucher's number and shows the voucher saved under it, revision by revision. */
    private void openValeSalida(ActionEvent e) {
        Integer number = UtilI.pedirEntero(this, "N\u00famero del Vale de Salida", "", 1);
        if (number == null) return;
        facturacion.ent.Invoice2 doc;
        try {
            doc = AppContext.maestroDao.getDocumento(AppContext.session, new facturacion.ent.DocumentKey(number, TipoDocumento.VALE_SALIDA));
        } catch (Exception ex) {
            UtilI.mostrarError(this, ex);
            return;
        }
        if (doc == null) {
            UtilI.mostrarMensaje(this, "NO EXISTE Vale de Salida N\u00b0" + number);
            return;
        }
        facturacion.ent.Vale vale = new facturacion.ent.Vale();
        vale.numero = number;
        vale.fecha = doc.date;
        vale.estado = doc.state;
        vale.referencia = doc.documentRef;
        new ValeSalidaDetalleDialog(this, false, vale, null, false);
    }

    private void chooseDefaultPrintProfile(ActionEvent e) {
		// getSelected is read right after the constructor returns, so the selection must be
		// complete by then. A null selection means nothing was chosen and nothing is saved.
		PrintProfileSelectDialog oSelectDialog=new PrintProfileSelectDialog(this,true);
		if(oSelectDialog.getSelected()==null) {
			return;
		}
		
		facturacion.ent.PerfilImpresion oProfile=oSelectDialog.getSelected();
		try {
			// The profile id is stored against the session user. A different user logging in keeps
			// their own default.
			AppContext.PrintConfigDao.guardarPerfilPorDefecto(AppContext.session, oProfile.id,AppContext.session.usuario);
		} catch (Exception ex) {
			UtilI.mostrarError(this,ex);
			return;
		}
		
		UtilI.mostrarMensaje(this,"Listo. Para el usuario '"+AppContext.session.usuario+"', al partir el programa el perfil de impresión por defecto será '"+oProfile.nombre+"'.");
	}

    private void backupCompany(ActionEvent e) {
		// Each prompt below can cancel the backup before any work starts: this confirmation, the
		// file chooser, the password question and the password entry.
		if(UtilI.confirmar(this,"A continuación deberá escoger donde guardar el archivo de respaldo.\nEste archivo constituye el respaldo de toda la información ingresada en ESTA EMPRESA.\n\nAdvertencia!! si la base de datos es mediana o grande, esta es una operación demorosa, y además interrumpe a otros usuarios por varios segundos.\nPuede considerar usarla sólo al final del día o cuando no hayan otros usuarios usando el programa.\n\nDesea continuar?")==false) {
			return;
		}
		
		// Answering no sets includeImages to false. That value is passed to BackupTask and also
		// selects the alternative file name below.
		boolean includeImages=UtilI.confirmar(this,"Desea un respaldo completo de la empresa?\n\nLo normal es que SÍ.\n\nSi responde NO, lo único que NO se grabarán serán las imágenes de productos, de empleados, y los logos.\nAsí el respaldo puede pesar menos pero ser igual de útil para diagnosticar algún problema por parte de soporte.");
		
		// Dots in the company code are replaced with underscores. For example, company 1.2 yields
		// a name containing __1_2__ followed by the DateValue text and .zip.
		String fileName="respaldo_layla__"+AppContext.session.codigoEmpresa.replace(".", "_")+"__"+new DateValue()+".zip";
		// Overwrites the default name with a variant that marks the backup as made without images,
		// keeping the same company and date parts.
		if(includeImages==false)fileName="respaldo_layla__SIN_IMAGENES_PROD__"+AppContext.session.codigoEmpresa.replace(".", "_")+"__"+new DateValue()+".zip";
		// The suggested name is only a default; the user may pick another name or folder. A null
		// result means the chooser was cancelled.
		File file=UtilI.elegirArchivoGuardar(this,"Indique donde guardar respaldo",fileName);
		if(file==null) {
			return;
		}
        
		// -1: cancelado, 1: con contraseña
		int mask=UtilI.preguntar(this,"Desea poner una contraseña al respaldo?\n\nCUIDADO!! si la olvida, el respaldo será inútil, no se podrá usar.\n\nLa contraseña sirve para proteger la privacidad de su información en caso de\nrobo o extravío del respaldo, ya que el archivo queda encriptado.");
		// Any answer other than -1 or 1 continues without a password, leaving clave null.
		if(mask==-1) {
			return;
		}
		
		String pwd=null;
		char[] clave=null;
		if(mask==1) {
			// A null result cancels the whole backup. Otherwise the entered text, including the
			// prefilled default if left unchanged, becomes the key.
			pwd=UtilI.pedirTexto(this,"Ingrese una CONTRASEÑA para el respaldo.\nCUIDADO!! si la olvida, el respaldo será inútil, no se podrá usar.\n\nLa contraseña sirve para proteger la privacidad de su información en caso de\nrobo o extravío del respaldo, ya que el archivo queda encriptado.\n\nLa contraseña 'LAYLAFACTU' es la por defecto y no necesita recordarla,\npero no es muy buena y tampoco sirve para proteger de quien conozca el programa o averigue.","LAYLAFACTU",6);
			if(pwd==null) {
				return;
			}
			// BackupTask receives the key as a char array. A null array is what marks a backup
			// made without a password.
			clave=pwd.toCharArray();
		}
		
		try {
			// AppContext.baseDatos is the only element placed in the list handed to BackupTask.
			Vector clases=new Vector();
			clases.add(AppContext.session);
			BackupTask oRun=new BackupTask(this,clases,includeImages,file,clave);
			// The task runs inside the progress dialog. If it does not report completion, the
			// method returns without an error or success message.
			if(new reutil.ProgressDialog(this,true,oRun).completado()==false) {
				return;
			}
		} catch (Exception ex) {
			UtilI.mostrarError(this,ex);
			return;
		}
		
		// The absolute path is shown so the user can locate the file even if the chooser started
		// in a relative folder.
		UtilI.mostrarMensaje(this,"Listo. El respaldo se encuentra en:\n\n"+file.getAbsolutePath());
	}

	private void respaldarEmitidos(ActionEvent event) {
		// The period is chosen in a modal dialog, and a null range means the user cancelled.
		reutil.PeriodDialog d=new reutil.PeriodDialog(this,true);
		if(d.getRango()==null) return;
		reutil.DateRange dr=d.getRango();
		Archivo zip=null;
		try{
			RespaldoEmitidos g=new RespaldoEmitidos(this,dr);
			// The backup runs under a modal ProgressDialog. Its archive is taken only when the
			// progress dialog reports completion, and a cancelled run returns without asking where
			// to save.
			if(!new reutil.ProgressDialog(this,true,g).isCompletado()) return;	
			zip=g.getArchivo();
		}catch(Exception e){
			UtilI.mostrarError(this,e);
			return;
		}
		// The suggested file name embeds the string form of the chosen range between a fixed
		// prefix and the .zip suffix.
		File f=UtilI.elegirArchivoGuardar(this,"Donde guardar archivo","respaldo_dtes_emitidos_periodo_envio_"+dr+".zip");
		// Saving has its own try block, so a write error is reported separately from a build
		// error. Either error returns before the success message.
		try{
			zip.guardarEn(f.getAbsoluteFile());
		}catch(Exception e){
			UtilI.mostrarError(this,e);
			return;
		}
		UtilI.mostrarMensaje(this,"Listo. El respaldo se encuentra en:\n\n"+f.getAbsolutePath());
	}

	private void respaldarRecibidos(ActionEvent event) {
		// Follows the same steps as respaldarEmitidos, using RespaldoRecibidos and a file name
		// marked for received documents by load period.
		reutil.PeriodDialog d=new reutil.PeriodDialog(this,true);
		if(d.getRango()==null) return;
		reutil.DateRange dr=d.getRango();
		Archivo zip=null;
		try{
			RespaldoRecibidos h=new RespaldoRecibidos(this,dr);
			if(!new reutil.ProgressDialog(this,true,h).isCompletado()) return;
			zip=h.getArchivo();
		}catch(Exception e){
			UtilI.mostrarError(this,e);
			return;
		}
		File f=UtilI.elegirArchivoGuardar(this,"Donde guardar archivo","respaldo_dtes_recibidos_periodo_carga_"+dr+".zip");
		try{
			zip.guardarEn(f.getAbsoluteFile());
		}catch(Exception e){
			UtilI.mostrarError(this,e);
			return;
		}
		UtilI.mostrarMensaje(this,"Listo. El respaldo se encuentra en:\n\n"+f.getAbsolutePath());
	}

	/**
	 * Asks for a period, builds the emitted-documents backup behind a modal progress dialog, then
	 * asks where to save the zip. Cancelling at any of the three prompts returns without a
	 * message, and any exception is shown to the user before returning.
	 */
	private void exportEmittedDtesBackup(ActionEvent event) {
		reutil.PeriodDialog picker = new reutil.PeriodDialog(this, true, "Período Emisión?");
		// A null period means the modal PeriodDialog was closed without a choice, so the export
		// stops here.
		if (picker.getPeriodo() == null) {
			return;
		}
		final reutil.DateRange period = picker.getPeriodo();
		final Archivo backup;
		try {
			final RespaldoEmitidos export = new RespaldoEmitidos(this, period);
			// ejecutar runs the RespaldoEmitidos job while the progress dialog is shown. A false
			// result is treated as a user abort, so no archive is read and no file is saved.
			final boolean aborted = !(new reutil.DialogoProgreso(this, true, export).ejecutar());
			if (aborted ) {
				return;
			}
			backup = export.getArchivo();
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		// The suggested file name contains both ends of the period in their file-string form, so
		// backups of different periods don't overwrite each other by default.
		File targetFile = UtilI.chooseSaveFile(this, "Donde guardar archivo",
				"respaldo_dtes_importados_emitidos_periodo_"
						+ period.from.toFileString() + "_al_" + period.to.toFileString() + ".zip");
		if (targetFile == null) {
			return;
		}
		try {
			// Saving happens only after a target is chosen. If the save fails, the error is shown
			// and the success message below is skipped.
			backup.saveTo(targetFile.getAbsoluteFile());
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		UtilI.showMessage(this, "Listo. El respaldo se encuentra en:\n\n" + targetFile.getAbsolutePath());	
	}

    private void openWorkOrderPrintOptionsDialog(ActionEvent e) {
    	new WorkOrderPrintOptionsDialog(this,false);
	}

	private void openWorkOrderPrintDialog(ActionEvent e) {
		new WorkOrderPrintDialog(this,false);
	}

    private void openInformeDetallesOC(ActionEvent ev) { new InformeDetallesOC(this, false); }

    private void openCustomerSearch(ActionEvent e) {
        new CustomerDialog(this,false,-1,false,false,true);
    }

    private void openTaxFormulaDialog(ActionEvent e) {
        new TaxFormulaDialog(this, false);
    }

    private void openDteRecibidosDialog(ActionEvent e) {
        new DteRecibidosDialog(this, false);
    }

    private void openBoletaHonorariosDialog(ActionEvent e) {
        new BoletaHonorariosDialog(this, false);
    }

    private void openGuiaBackupDialog(ActionEvent e) {
        new GuiaBackupDialog(this, false);
    }

    private void openExportInvoiceDialog(ActionEvent e) {
        new ExportInvoiceDialog(this, false);
    }

    private void openDteReconciliationDialog(ActionEvent e) {
        new DteReconciliationDialog(this, false);
    }

    /**
     * Invoice handlers follow the same pattern. None of them reads TipoDocumento itself, so any
     * use of the current client or origins happens inside the dialogs.
     */
    private void openInvoice(java.awt.event.ActionEvent ev)
	{
	new InvoiceDialog(this, false);
	}

    /** The sales-document dialog set up for a factura. */
    private void openFactura(java.awt.event.ActionEvent ev)
	{
	new InvoiceDialog(this, false, facturacion.ent.TipoDocumento.FACTURA);
	}

    private void openBillerListImportDialog(ActionEvent e) {
        new BillerListImportDialog(this, false);
    }

    private void openDeleteMergeSupplier(ActionEvent e) {
        new DeleteMergeSupplierDialog(this, false);
    }

    private void openInvoiceListDialog2(ActionEvent e) {
        new InvoiceListDialog2(this, false);
    }

    private void openListadoNotasVenta2(ActionEvent e) {
        new ListadoNotasVentaDialog2(this, false);
    }

    private void openNullInternalGuideDialog(ActionEvent e) {
        new NullInternalGuideDialog(this, false);
    }

    private void openNullWorkOrderDialog(ActionEvent e) {
        new NullWorkOrderDialog(this, false);
    }

    private void openNullWorkOrderLongDialog(ActionEvent e) {
        new NullWorkOrderLongDialog(this, false);
    }

    private void openOpcionesCentroCosto(ActionEvent e) {
        new OpcionesCentroCostoDialog(this, false);
    }

    private void openOpcionesEmailCobranza(ActionEvent e) {
        new OpcionesEmailCobranza(this, false);
    }

    private void openReceiptDialog(ActionEvent e) {
        new ReceiptDialog(this, false);
    }

    private void openSalesNoteEmailSettings(ActionEvent e) {
        new SalesNoteEmailSettingsDialog(this, false);
    }

    private void openUnpaidInvoiceNotice(ActionEvent e) {
        new UnpaidInvoiceNoticeDialog(this, false);
    }

    private void openContactDialog(ActionEvent e) {
        new ContactDialog(this, false);
    }

    /**
     * Replaces the local logo folder of the current company with the files returned by the server,
     * then reloads them. The user must confirm first. Declining does nothing.
     */
    private void downloadLogos(ActionEvent e) {
		if(UtilI.confirmar(this,"A continuación se traerán los logos desde el computador servidor.\nDesea continuar?")==false) {
			return;
		}
		Vector oArchivos;
		try {
			// The files are fetched before anything is deleted. If the request fails, the method
			// returns and the logos on disk stay untouched.
			oArchivos=AppContext.servicioUsuarios.obtenerLogos(AppContext.session);
		} catch (Exception ex) {
			UtilI.mostrarError(this,ex);
			return;
		}
		
		try {
			// The folder is relative to the working directory and depends on the company code. For
			// example, code 01 gives datos/emp_01/logos, with the platform separator.
			Util.limpiarDirectorio("datos"+File.separator+"emp_"+AppContext.session.codigoEmpresa+File.separator+"logos");
		} catch (Exception ex) {
			// A failed cleanup is only printed and the download continues. Old files may remain
			// alongside, or be overwritten by, the new ones.
			System.out.println("No se pudo limpiar img\n"+ex.getMessage());
		}

		for (Archivo oArchivo : (Vector<Archivo>)oArchivos) {
			try {
				// Each file is saved on its own, so one failed write is printed and skipped
				// without stopping the others.
				oArchivo.guardarEn("datos"+File.separator+"emp_"+AppContext.session.codigoEmpresa+File.separator+"logos");
			} catch (Exception ex) {
				System.out.println("No se pudo guardar en img\n"+ex.getMessage());
			}
		}
		
		// Runs even if some saves failed, so the window picks up whatever files did arrive before
		// "Listo" is shown.
		loadLogos();
		UtilI.mostrarMensaje(this,"Listo");
	}

    /**
     * Builds a plain-text description of the configured printers. It writes the text to a fixed
     * file in the working directory and compresses that file into a zip at a location the user
     * chooses.
     */
    private void exportPrinterReport(ActionEvent e) {
        try {
			// Each element is a PrintOrigin describing one configured printer. This call is
			// outside the inner try, so its failure aborts the whole report.
			Vector datos=AppContext.documentService.obtenerImpresoras(AppContext.session);
			Archivo archivo=new Archivo();
			
			archivo.formato=Archivo.FORMATO_TEXTO;
			
			// La lista de impresoras del equipo es opcional en el informe
			try {
				// A failure while listing local printers is swallowed, so the report is still
				// produced without this section.
				Vector impresoras=PreviewDialogs.listarImpresoras();
				// The header, the list and the divider are written only when at least one local
				// printer was found.
				if(impresoras.size()>0) {
					archivo.agregarLinea("Impresoras en el equipo:");
					archivo.agregarLinea("");
					for (int i = 0; i < impresoras.size(); i++) {
						archivo.agregarLinea((String)impresoras.get(i));
					}
					archivo.agregarLinea("");
					archivo.agregarLinea("----------");
					archivo.agregarLinea("");
	        	}
			} catch (Exception ex) {
			}
			
			for (int i = 0; i < datos.size(); i++) {
				PrintOrigin datosPrinterCheck=(PrintOrigin)datos.get(i);
				archivo.agregarLinea("-)"+datosPrinterCheck.name);
				// A non-null encoding means direct mode, which prints encoding and page-feed data.
				// Otherwise driver mode prints font and adjustment data. The X,Y offsets are
				// written in both cases.
				if(datosPrinterCheck.encoding!=null) {
					archivo.agregarLinea("Modo impresión Directo, codificación: "+datosPrinterCheck.encoding.nombre);
					archivo.agregarLinea("FF: "+datosPrinterCheck.formFeed);
				} else {
					archivo.agregarLinea("Modo impresión Driver");
					archivo.agregarLinea("Fuente: "+datosPrinterCheck.fontName+", "+datosPrinterCheck.fontSize);
					archivo.agregarLinea("Ajuste ED: "+datosPrinterCheck.rightAdjust);
				}
				archivo.agregarLinea("Ajuste X,Y: "+datosPrinterCheck.offsetX+","+datosPrinterCheck.offsetY);
				archivo.agregarLinea("");
				
			}
			archivo.agregarLinea("----------");
			archivo.agregarLinea("");
			
			// A second pass writes the details of each direct-mode encoding. If two printers share
			// an encoding, its block appears twice.
			for (int i = 0; i < datos.size(); i++) {
				if(((PrintOrigin)datos.get(i)).encoding!=null) {
					PrinterEncoding encPrinterCheck=((PrintOrigin)datos.get(i)).encoding;
					
					archivo.agregarLinea("-)Codificación: "+encPrinterCheck.nombre);
					archivo.agregarLinea("");
					archivo.agregarLinea("Pitch: "+encPrinterCheck.pitch);
					archivo.agregarLinea("Cols: "+encPrinterCheck.columnas);
					archivo.agregarLinea("Interlineado: "+encPrinterCheck.interlineado+"/"+encPrinterCheck.interlineadoBase);
					archivo.agregarLinea("Códigos ini: "+encPrinterCheck.codigosIniciales);
					archivo.agregarLinea("C.E.: "+encPrinterCheck.ce);
					archivo.agregarLinea("Códigos C.E.: "+encPrinterCheck.codigosCe);
					archivo.agregarLinea("Obs: "+encPrinterCheck.observaciones);
					archivo.agregarLinea("");
					
				}
			}
			
			String filepath="datos_impresoras.txt";
			// The text file is written before the save location is asked for. Cancelling the
			// chooser therefore still leaves datos_impresoras.txt in the working directory.
			archivo.grabar(new File(filepath));
			
			// Colons in the time text are replaced with dots because Windows does not allow colons
			// in file names. For example, 10:30 becomes 10.30.
			File zip=UtilI.elegirArchivoGuardar(this,"Seleccione donde guardar el respaldo", "datos_impresoras_"+new DateValue()+"_"+(""+new TimeValue()).replace(":", ".")+".zip");
			if(zip==null) {
				return;
			}
			String ruta=zip.getAbsolutePath();
			// The check ignores case. A chosen name of informe gets .zip appended, while
			// INFORME.ZIP is kept as is.
			if(ruta.toUpperCase().endsWith(".ZIP")==false) {
				ruta=ruta+".zip";
				zip=new File(ruta);
			}
			// Compresses the text file written above into the chosen path.
			ZIP.comprimir(filepath, ruta);
			
			// The message names the file explicitly because systems that hide extensions may show
			// it without .zip.
			UtilI.mostrarMensaje(this,"Listo. El archivo se encuentra en:\n"+zip.getAbsolutePath()+"\n\nEs el archivo llamado '"+zip.getName()+"'. Es posible que la parte '.zip' no se vea.");
        } catch (Exception ex) {
			UtilI.mostrarError(this,ex);
		}
	}

    /**
     * Asks for a date, prefilled with today, and then an amount, and registers that amount for the
     * date through documentService. A null date or amount cancels. Success shows no message.
     */
    private void addPaymentMethod(ActionEvent e) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,true,new DateValue());
		if(datePickerDialog.getSelectedDate()==null) {
			return;
		}
		
		// A null result means the user cancelled the amount prompt; nothing is registered in that
		// case.
		BigDecimal initia=UtilI.pedirMonto(this,"Monto inicial?",null,0L,true,0);
		if(initia==null) {
			return;
		}
		
		try {
			AppContext.documentService.registrarMontoInicial(AppContext.session,datePickerDialog.getSelectedDate(),initia);
		} catch (Exception ex) {
			UtilI.mostrarError(this,ex);
			return;
		}
		
	}

	/**
	 * Loads either one received XML file or every xml file in a chosen directory. Each file is
	 * classified by tipoDeArchivo and handed to DocumentService: envelopes (type 1) go to
	 * cargarEnvio, unrecognised files (-1) are reported, and every other type goes to
	 * cargarRespuesta.
	 */
	private void cargarXmlRecibido(ActionEvent event) {
		if(!UtilI.confirmar(this,"Se le pedirá el archivo recibido (con formato XML) de parte de su proveedor.\n\nFavor NO MODIFICAR EL NOMBRE DEL ARCHIVO RECIBIDO.\n\n(pues el nombre del archivo se usa como parte de identificación del documento en mensajes de respuesta al proveedor.)\n\nDesea continuar?"))
			return;
		// Starts empty. It is used for the first cargarEnvio call and as the default text of the
		// reply e-mail prompt.
		String anEmail="";
		File sFile=UtilI.elegirArchivoAbrir(this,"Archivo recibido? (.XML)\n\n(recuerde no modificar el nombre del archivo original)","xml");
		if(sFile==null) return;
		Vector loadFiles=new Vector();
		// For a directory, names are lowercased before the suffix test. For example, DTE_1.XML
		// becomes dte_1.xml and is accepted. Subdirectories are not descended into.
		if(sFile.isDirectory()) {
			if(!UtilI.confirmar(this,"Ha seleccionado un directorio entero. Desea cargar todos los xml que hayan en é"
				+"l?")) return;
			File[] contsFiles=sFile.listFiles();
			for(int i=0;i<contsFiles.length;i++) {
				File xmlDteFile=contsFiles[i];
				String sNmFile=xmlDteFile.getName().toLowerCase();
				if(sNmFile.endsWith("xml")) loadFiles.add(xmlDteFile);
			}
		} else loadFiles.add(sFile);
		Document  xmlDocument=null;
		Archivo xmlFile=null;
		try{
			// With a single file, the first problem ends the method. In a batch, the user is asked
			// whether to continue. A break ends the loop but still reaches the final Listo
			// message.
			for(int i=0;i<loadFiles.size();i++) {
				sFile=(File)loadFiles.get(i);
				xmlFile=new Archivo(sFile,Archivo.MODO_LECTURA);
				try{
					xmlDocument=UtilXML.leer(xmlFile);
				}catch(Exception x){
					if(loadFiles.size()==1) {
						UtilI.mostrarAdvertencia((java.awt.Window)this,"El archivo "+xmlFile.nombre+"\n\n"
							+"no es un archivo XML válido.");
						return;
					} else if(!UtilI.confirmar(this,"El archivo "+xmlFile.nombre+"\n\n"
						+"no es un archivo XML válido.\n\nDesea proseguir con los demás?")) 
							break;
					continue;
				}
				// The result is 1, 2, 3, 4 or -1, as described at tipoDeArchivo.
				int nTipoArchivo=tipoDeArchivo(xmlDocument);
				if(nTipoArchivo==1) {
					// Type 1 is loaded with the initial empty e-mail and false as the fourth flag.
					// The ResultadoCarga flags are then checked one after another. Confirming
					// Desea continuar falls through to the next flag check for the same file
					// instead of skipping ahead.
					facturacion.ent.ResultadoCarga st=facturacion
						.app.AppContext.documentService.cargarEnvio(facturacion.app.AppContext.session,
						xmlFile,anEmail,false,true);
					if(st.sinDocumentos) {
						UtilI.mostrarMensaje(this,"El archivo "+xmlFile.nombre+"\n\n"
							+"NO contiene ningún documento electrónico válido, o bien el archivo no tiene el formato correcto o tiene problemas de schema.\n\n"
							+"Cerciórese de haber seleccionado el archivo correcto.");
						if(loadFiles.size()==1) return;
						else if(!UtilI.confirmar(this,"Desea continuar?")) break;
					}
					if(st.sinRutRemitente) {
						UtilI.mostrarMensaje(this,"El archivo "+xmlFile.nombre+"\n\n"
							+"no contiene el RUT del remitente en la carátula. Por tanto no es válido.\n\n"
							+"Considere comunicar la situación a su proveedor directamente.");
						if(loadFiles.size()==1) return;
						else if(!UtilI.confirmar(this,"Desea continuar?")) break;
					}
					// For a schema error, the user first agrees to reject the file. Declining
					// returns for a single file and breaks out of a batch.
					if(st.errorSchema) {
						if(!UtilI.confirmar(this,"El archivo "+xmlFile.nombre+"\n\n"
							+"tiene problemas de formato(no obedece a schema). Se rechazará por completo y solicitará un reenvío corregido.\n\n"
							+"Desea proseguir?")) { 
							if(loadFiles.size()==1) return;
							else break;
						}
						// A modal prompt confirms the reply address. A null text means it was
						// cancelled, and the whole method returns, even in the middle of a batch,
						// without showing Listo.
						reutil.InputDialog confirmacion=new reutil.InputDialog(this,true,"Confirme e-mail de destino de la respuesta:",anEmail);
						if(confirmacion.getTexto()==null) return;
						String emailRespuesta=confirmacion.getTexto();
						// Calls cargarEnvio again on the same file, this time with the confirmed
						// address and the fourth flag set to true.
						facturacion.app.AppContext.documentService
							.cargarEnvio(facturacion.app.AppContext.session,xmlFile,emailRespuesta,true,true);
					}
				} else if(nTipoArchivo==-1) {
					// An unrecognised root is reported. A single file stops the method, while a
					// batch asks whether to go on.
					if(loadFiles.size()==1) {
						UtilI.mostrarAdvertencia((java.awt.Window)this,"El archivo "+xmlFile.nombre+"\n\n"
							+"no tiene un formato(schema) reconocido.");
						return;
					} else if(!UtilI.confirmar(this,"El archivo "+xmlFile.nombre+"\n\n"								
						+"no tiene un formato(schema) reconocido.\n\n"
						+"Desea proseguir con los demás?")) break;
				}
				else facturacion.app.AppContext.documentService.cargarRespuesta(facturacion.app.AppContext.session,xmlFile,"");
			}
			
		} catch(Exception e) {
			UtilI.mostrarError(this,e);
			return;
		}
		UtilI.mostrarMensaje(this,"Listo.");
	}	

	// Tipo según la raíz: 1 EnvioDTE, 3 EnvioRecibos, 2 y 4 respuestas (RespuestaDTE); -1 si no se reconoce
	private int tipoDeArchivo(Document aDTEXML) throws Exception {
		Element rootElement=aDTEXML.getRootElement();		
		String rootTagName=rootElement.getName();
		if(rootTagName.equals("EnvioDTE")) {
			return 1;
		} else if(rootTagName.equals("EnvioRecibos")) {
			return 3;
		} else if(rootTagName.equals("RespuestaDTE")) { 
			// Only the root name and direct child lookup are used. RecepcionEnvio is tested before
			// ResultadoDTE, so a RespuestaDTE containing both yields 2, and one containing neither
			// falls through to -1.
			final String setDTETC="RecepcionEnvio";
			Element dteTC=UtilXML.buscarHijo(rootElement,setDTETC);
			if(dteTC!=null) return 2;
			final String setResultDTETC="ResultadoDTE";
			dteTC=UtilXML.buscarHijo(rootElement,setResultDTETC);
			if(dteTC!=null) return 4;
		}
		return -1;
	}

	/**
	 * Prints the document book the user picks as a compact table. The book's rows and its header
	 * are loaded first, then the columns are hidden, renamed, abbreviated and sized to fit the
	 * page, and the result is shown through ReportPrinter. A cancelled selector, a failed load or
	 * a missing export permission each end the method before anything is printed.
	 */
	private void exportInvoiceReport(ActionEvent event) {
		LibroSearchDialog picker = new LibroSearchDialog(this, true, true, true);
		// A null selection means the modal selector was cancelled.
		if (picker.getSelected() == null) {
			return;
		}
		Libro selectedLibro = picker.getSelected();
		
		Table table = null;
		Libro libro = null;
		try {
			// Both queries use the id of the chosen book. If either fails, the error is shown and
			// nothing is built, so table and libro are non-null from here on.
			table = AppContext.DocumentQueryService.query(AppContext.session, 0, -1, null, selectedLibro.id, -1, false);
			libro = AppContext.documentService.getLibro(AppContext.session, selectedLibro.id);
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		// Export is refused only when Table.exportRestricted is set and the user lacks permission
		// code 2206. Without the restriction flag, anyone can print.
		if (Table.exportRestricted && (!Permisos.tiene(2206))) {
			UtilI.showWarning((Window) this, "No tiene permiso para exportar informes");
			return;
		}
		ReportPrinter printer = null;

		printer = new ReportPrinter(this, null,
				TipoDocumento.impresora.formato);
		// Small font and margin let the twelve configured columns fit on one printed page.
		printer.setFontSize(6);

		printer.setMargin(8);

		// Example heading: the table's own title, then the book's name, then "(estado: " with the
		// state name from Libro.nombreEstado and a closing parenthesis.
		String title = table.getTitle() + " " + libro.getNombre() + " (estado: " + Libro.nombreEstado(libro.estado) + ")";
		Table report = new Table(title);
		// The report copies the source table's header style and totals style, so it looks the same
		// as the on-screen table.
		report.setTotalsStyle(table.getTotals().getStyle());
		report.setHeaderStyle(table.getStyle().getHeaderStyle());
		
		report.addRows(table);
		
		// oculta estas columnas
		report.setColumnHidden("IVA no ret", true);
		report.setColumnHidden("Neto Act.Fijo", true);
		report.setColumnHidden("IVA Act.Fijo", true);
		report.setColumnHidden("Tab.Puros", true);
		report.setColumnHidden("Tab.Cigarrillos", true);
		report.setColumnHidden("Tab.Elaborado", true);
		report.setColumnHidden("Imp.Vehículo", true);
		
		// Renamed headers are shorter, which leaves room for the fixed widths set further down.
		report.renameColumn("IVA rec", "IVA r");
		report.renameColumn("IVA no rec", "IVA nr");
		report.renameColumn("+Imp(sc)", "+Imp sc");
		report.renameColumn("+Imp(cc)", "+Imp cc");

		// Abbreviations are replaced in column 0 one after another, so each call works on the text
		// left by the calls before it. Reordering these lines can change the final abbreviations.
		report.replaceInColumn(0, "F.EL.", "FEL");
		report.replaceInColumn(0, "F.EX.EL.", "FEXEL");
		report.replaceInColumn(0, "F.", "F");
		report.replaceInColumn(0, "N.C.EL.", "NCEL");
		report.replaceInColumn(0, "N.D.EL.", "NDEL");
		report.replaceInColumn(0, "N.C.", "NC");
		report.replaceInColumn(0, "N.D.", "ND");
		report.replaceInColumn(0, "G.EL.", "GEL");
		report.replaceInColumn(0, "G.", "G");
		report.replaceInColumn(0, "F.C.", "FC");
		report.replaceInColumn(0, "F.C.EL.", "FCEL");
		report.replaceInColumn(0, "SOCIEDAD CONCESIONARIA", "Soc Conc");
		report.replaceInColumn(0, "SOCIEDAD", "Soc");
		report.replaceInColumn(0, "AUTOPISTA", "Autop");

		// determina ancho columnas
		report.setColumnWidths(new int[]{9, 15, 17, 1, 19, 15, 15, 15, 15, 15, 15, 15});
		
		// The printable width is the page width minus one margin on each side. With the margin of
		// 8 above, that is page width minus 16. Column 3 gets width 1 in the array above, and this
		// call sizes it from that printable width.
		report.fitColumn(3, printer.page.width - 2 * printer.margin);

		// determina alineación de columnas
		report.setColumnAlignments(new int[]{Util.ALIGN_LEFT, Util.ALIGN_CENTER, Util.ALIGN_CENTER, Util.ALIGN_LEFT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT});
		

		// The totals table gets the same hide, rename and replace steps as the body, so its
		// columns line up under the report. It also renames "Tpo Doc" to "Tipo" and uses slightly
		// wider second and third columns.
		Table total = report.getTotals();
		
		total.setColumnHidden("IVA no ret", true);
		total.setColumnHidden("Neto Act.Fijo", true);
		total.setColumnHidden("IVA Act.Fijo", true);
		total.setColumnHidden("Tab.Puros", true);
		total.setColumnHidden("Tab.Cigarrillos", true);
		total.setColumnHidden("Tab.Elaborado", true);
		total.setColumnHidden("Imp.Vehículo", true);
		
		total.renameColumn("IVA rec", "IVA r");
		total.renameColumn("IVA no rec", "IVA nr");
		
		total.renameColumn("+Imp(sc)", "+Imp sc");
		total.renameColumn("+Imp(cc)", "+Imp cc");
		
		total.renameColumn("Tpo Doc", "Tipo");

		total.replaceInColumn(0, "F.EL.", "FEL");
		total.replaceInColumn(0, "F.EX.EL.", "FEXEL");
		total.replaceInColumn(0, "F.", "F");
		total.replaceInColumn(0, "N.C.EL.", "NCEL");
		total.replaceInColumn(0, "N.D.EL.", "NDEL");
		total.replaceInColumn(0, "N.C.", "NC");
		total.replaceInColumn(0, "N.D.", "ND");
		total.replaceInColumn(0, "G.EL.", "GEL");
		total.replaceInColumn(0, "G.", "G");
		total.replaceInColumn(0, "F.C.", "FC");
		total.replaceInColumn(0, "F.C.EL.", "FCEL");
		total.replaceInColumn(0, "SOCIEDAD CONCESIONARIA", "Soc Conc");
		total.replaceInColumn(0, "SOCIEDAD", "Soc");
		total.replaceInColumn(0, "AUTOPISTA", "Autop");

		total.setColumnWidths(new int[]{9, 16, 18, 1, 19, 15, 15, 15, 15, 15, 15, 15});
		
		// Same printable-width fit as the body, so column 3 of the totals lines up with column 3
		// above it.
		total.fitColumn(3, printer.page.width - 2 * printer.margin);

		total.setColumnAlignments(new int[]{Util.ALIGN_LEFT, Util.ALIGN_LEFT, Util.ALIGN_CENTER, Util.ALIGN_LEFT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT, Util.ALIGN_RIGHT});
		
		
		// Only the report is added to the printer; its totals table is the one obtained from it
		// through getTotals. Print or preview errors are shown, not thrown.
		try {
			printer.addTable(report);
			printer.show();
		} catch (Exception ex) {
			UtilI.showError(this, ex);
		}
	}

    private void openInvoiceList(java.awt.event.ActionEvent ev)
	{
	new InvoiceListDialog(this, false);
	}
}
