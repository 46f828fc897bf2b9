/*
 * Main application window: a JFrame that owns the buttons, option check boxes, labels, menus,
 * panels and separators, and acts as the single ActionListener they report to. An action event
 * goes from its component into actionPerformed, which tests the source by reference against each
 * field in a fixed order and calls the one matching handler method. Several fields are static and
 * so shared by every instance: the busy, debug and fast-mode flags, the config record, the main
 * panel, the title and the printer settings. Routing holds only while each field still refers to
 * the component this frame was registered on.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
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

/**
 * Because the class implements four listener interfaces and Runnable, one object can be passed to
 * addActionListener, addItemListener, addMouseListener, addWindowListener and to a Thread. Every
 * kind of callback then reads and writes the same fields declared below. Action, item, mouse and
 * window callbacks arrive on the Swing event dispatch thread. run() executes on whichever thread
 * invokes it, which need not be that thread, so a field touched by both run() and a listener may
 * be reached from two threads.
 */
public class Programa extends JFrame implements ActionListener, ItemListener, MouseListener, WindowListener, Runnable
  {
  /**
   * These are static, so one value of each flag is shared by every Programa instance and by any
   * class that names Programa.busy, Programa.debugMode or Programa.fastMode. For example, if code
   * in one window sets busy to true, busy reads true from every other window too, because there is
   * only one variable. All three start false. Nothing in actionPerformed reads or changes them, so
   * their effect depends entirely on the handlers and other classes that check them.
   */
  public static boolean busy=false,debugMode=false,fastMode=false;
  /**
   * Unlike the static busy, each window has its own copy of this flag, starting false. It is
   * package-private, so only classes in facturacion.cliente can reach it. Setting the static busy
   * never changes busy2, and setting busy2 never changes busy.
   */
  boolean busy2=false;
  /**
   * Public and static, so every instance and any other class share one facturacion.ent.Cliente
   * object through Programa.config, and a reassignment from anywhere replaces it for all of them.
   * It has no initializer and stays null until some code assigns it, so anything that reads it
   * earlier must handle null.
   */
  public static facturacion.ent.Cliente config;
  /**
   * A field of this class's own type. With no initializer it is null until assigned, and it may
   * refer to this frame or to another Programa object. It is package-private, so classes in
   * facturacion.cliente can read or replace it.
   */
  Programa programa;
  /**
   * These are the only public buttons, so other classes can reach them directly, for example to
   * enable or disable them or to add their own listeners. Both still have branches in
   * actionPerformed: btnAceptar goes to btnAceptarActionPerformed and btnActualizar goes to
   * btnActualizarActionPerformed.
   */
  public JButton btnAceptar,btnActualizar;
  /**
   * Private, so only this class can create them, register listeners on them or swap them. Each
   * button on this line has its own branch in actionPerformed; hiddenButton, for example, goes to
   * hiddenButtonActionPerformed. Suppose one of these fields is reassigned after this frame was
   * registered on the old button. The old button's events then match no branch and are dropped,
   * and the new button fires nothing here until it is registered too.
   */
  private JButton btnEditarCliente, hiddenButton,btnAdminTools,btnGuardar,btnImprimir,btnCancelar,btnEliminar;
  /**
   * btnRecibo and btnRecibos are separate fields routed to separate handlers, and so are btnCobrar
   * and btnCobrosVarios, so the dispatcher never confuses them despite their similar names. Every
   * button on this line is tested in the first block of actionPerformed, before any menu item.
   */
  private JButton  btnExportar,btnCobrosVarios,btnHistorial,btnCobrar,btnRecibo,btnRecibos,btnAbrir,btnCerrar,btnDescargar; 
  /**
   * btnAnular is declared here with its neighbours, but it is the very last test in
   * actionPerformed, after every menu-item group. Its events therefore pass through all the
   * earlier comparisons before they match. btnClientes, on this line, is a different field from
   * btnCliente further down, and each has its own handler.
   */
  private JButton btnBackup, btnCopiar,btnPegar,btnClientes,btnInicio,btnAnular,btnRestaurar,btnFiltrar,btnOrdenar,btnAgregar,btnQuitar;
  /**
   * btnPrimero, btnAnterior and btnUltimo each have their own branch. The dispatcher treats them
   * as unrelated components and imposes no order or dependency among their handlers.
   * btnCobrosRapidos is likewise a separate field from btnCobrosVarios and btnCobrar, with its own
   * handler.
   */
  private JButton btnCaja, btnAnterior,btnPrimero,btnUltimo,btnAyuda,btnUsuarios,btnContabilizar,btnCierre,btnAbonar,btnCobrosRapidos;
  /**
   * btnCliente, btnProveedor and btnProducto are tested in the button block of actionPerformed.
   * They are distinct from the mnuCliente, mnuProveedor and mnuProducto menu items, which have
   * their own handlers. Pressing one of these buttons never runs a menu-item handler, because only
   * one branch of the chain can run per event.
   */
  private JButton btnCliente,btnProveedor,btnProducto,btnAnulaciones,btnGuias,btnLogos;
  /**
   * A Swing ButtonGroup keeps at most one of its member buttons selected at a time: selecting one
   * deselects the member that was selected before. The group itself fires no ActionEvent, so it
   * never appears in actionPerformed.
   */
  private ButtonGroup grupoBotones;
  /**
   * None of these six check boxes has a branch in actionPerformed. If this frame is registered for
   * their action events, a toggle matches nothing there and is dropped. A JCheckBox reports each
   * toggle both as an ActionEvent and as an ItemEvent, and this frame also implements
   * ItemListener. Whichever listener is used, the current state is always available through
   * isSelected().
   */
  private JCheckBox chkConfirmarSalida, chkMostrarDetalle, cashDrawerCheckBox,chkSonidos,chkAutoGuardar,chkPantallaCompleta;
  /**
   * Package-private, so other classes in facturacion.cliente can read or set them. Of the three,
   * only chkHideOption has a branch in actionPerformed, where its toggles go to
   * chkHideOptionActionPerformed; chkMostrarTotales and chkMostrarIva have none.
   */
  JCheckBox chkHideOption,chkMostrarTotales,chkMostrarIva;
  /**
   * Public, so other classes can call isSelected() on them or change their state. chkVistaPrevia
   * has its own branch near the top of actionPerformed, while chkImprimirCopia has none.
   */
  public JCheckBox chkVistaPrevia, chkImprimirCopia;
  /**
   * A JLabel fires no ActionEvent, so none of these labels takes part in actionPerformed. Their
   * text changes only when code calls setText on them.
   */
  private JLabel lblUsuario,lblEmpresa,lblFecha,lblVersion,lblMensaje;
  /**
   * JMenu extends JMenuItem, but none of these menus is tested in actionPerformed; only the
   * individual menu items are. Choosing an item runs its handler, while opening a menu reaches no
   * handler here.
   */
  private JMenu menuArchivo,menuEdicion,menuVentas,menuCompras,menuInventario,menuClientes,menuProveedores,menuCaja,menuBancos,menuContabilidad,menuReportes,menuHerramientas,menuConfiguracion,menuUsuarios,menuAyuda,menuVentana;
  /**
   * Each of these is a distinct JMenuItem. mnuImpuestoImprimir, mnuImpuestoImportar and
   * mnuImpuestoExportar are matched in the Impuesto block of actionPerformed, which is the
   * twenty-third of the menu groups.
   */
  private JMenuItem mnuImpuestoImprimir,mnuPresupuestoDetalle,mnuImpuestoImportar,mnuImpuestoExportar,mnuContratoNuevo;
  /**
   * These containers are used only for layout. A JPanel fires no ActionEvent, so none of them
   * reaches actionPerformed. A component can belong to only one container at a time, so adding a
   * component already held in one of these panels to another panel removes it from the first.
   */
  private JPanel panelSuperior,panelInferior,panelIzquierdo,panelDerecho,backgroundPanel,panelBotones,panelEstado,panelOpciones,panelHerramientas,panelCentral,panelTitulo,panelAccesos,panelMensajes;
  /**
   * Plain JSeparator fields, unlike the JPopupMenu.Separator fields below. Both kinds only draw a
   * dividing line and fire no events, so none of them appears in the dispatcher.
   */
  private JSeparator sepHerramientas,sepEstado;
  /**
   * JPopupMenu.Separator is the JSeparator subclass that JMenu.addSeparator and
   * JPopupMenu.addSeparator insert. Keeping named references lets code later show, hide or remove
   * one particular divider, which a separator added anonymously would not allow. The names on this
   * line follow the same entities, in the same order, as the menu-item groups from Factura through
   * Banco in actionPerformed.
   */
  private JPopupMenu.Separator sepFactura,sepCliente,sepProveedor,sepProducto,sepInventario,sepCompra,sepVenta,sepCaja,sepBanco;
  private JSeparator sepSuperior,sepInferior,sepIzquierdo;
  /**
   * These names follow, in the same order, the menu-item groups from Cheque through Orden in
   * actionPerformed. A separator carries no behaviour, though, so renaming or reordering these
   * fields changes nothing in event routing.
   */
  private JPopupMenu.Separator sepCheque,sepRetencion,sepNotaCredito,sepNotaDebito,sepGuia,sepCuenta,sepAsiento,sepUsuario,sepEmpresa,sepSucursal,sepBodega,sepPrecio,sepDescuento,sepImpuesto,sepPago,sepCobro,sepRecibo,sepProforma,sepPedido,sepOrden;
  private JSeparator sepDerecho;
  /**
   * JPopupMenu.Separator has its own look-and-feel delegate, PopupMenuSeparatorUI, so whether a
   * divider is declared as JPopupMenu.Separator or as plain JSeparator affects how it is painted,
   * not how events are routed.
   */
  private JPopupMenu.Separator sepVendedor,sepEmpleado,sepNomina,sepActivo,sepGasto,sepAnticipo,sepCredito,sepCartera,sepLote,sepSerie;
  private JSeparator sepBotones,sepOpciones;
  private JPopupMenu.Separator sepCategoria,sepMarca,sepUnidad,sepTarifa,sepMoneda,sepPeriodo,sepRespaldo,sepTransporte,sepRuta;
  private JSeparator sepTitulo; 
  private JPopupMenu.Separator sepZona;  
  private JSeparator sepPie;
  /**
   * Private and without an initializer, so it is null until this class assigns it. actionPerformed
   * never touches it, so any handler that uses it must run after that assignment.
   */
  private ActualizadorEstados actualizarEstados;
  /**
   * Static, so one panel object is shared by every Programa instance. Since a Swing component has
   * at most one parent, adding this panel to a second frame removes it from the first.
   */
  private static JPanel mainPanel;
  /**
   * Static text shared by all instances. It is null until assigned, and concatenating it into a
   * string before then produces the four letters null.
   */
  private static String appTitle; 
  /**
   * These are instance fields, one set per window, and all are null until assigned because none
   * has an initializer. actionPerformed itself never reads them.
   */
  private GestorDocumentos gestorDocumentos;  
  private GestorReportes gestorReportes;
  private MonitorEstado monitorEstado;
  /**
   * Package-private, unlike the private helper fields above, so classes in facturacion.cliente can
   * read or replace it directly. It is null until assigned.
   */
  AuxiliarFinanciero auxiliarFinanciero;
  /**
   * Typed as facturacion.servicio.ClientFacade. Like auxiliarFinanciero, it is package-private and
   * null until assigned.
   */
  facturacion.servicio.ClientFacade cacheHelper;
  /**
   * Private and static, so every Programa instance shares one reutil.PrinterSettings reference,
   * and only this class can replace it. A replacement made through one window is the value every
   * other window then sees.
   */
  private static reutil.PrinterSettings printerSettings;
  /**
   * Swing calls this on the event dispatch thread for every ActionEvent from a component on which
   * this frame is registered. The body is one if-else chain comparing evt.getSource() with fields
   * by reference (==), not equals, so only the exact registered object matches. The first match
   * runs its handler and the remaining branches are skipped, so at most one handler runs per
   * event. A field that is still null can never match, because an event's source is never null. If
   * no branch matches, the event is ignored without error. Any exception thrown by a handler
   * propagates out of this method.
   */
  @Override
  public void actionPerformed(ActionEvent evt)
    { // despacha el evento al manejador del componente que lo origino
    // The comparison order is fixed. First come 44 buttons plus the check boxes chkHideOption and
    // chkVistaPrevia, which is 46 tests. Then come 52 menu-item groups in blocks of Nuevo, Editar,
    // Eliminar, Consultar, Listar, Imprimir, Exportar, Importar, Anular, Buscar, Resumen and
    // Detalle; the last group has eleven, and btnAnular comes at the very end. A btnLogos click
    // therefore costs one test, btnAnular matches at test 46 + 51×12 + 11 + 1 = 670, and an
    // unmatched source runs all 670. If one component were stored in two fields, only the earlier
    // branch would run.
    if (evt.getSource()==btnLogos) btnLogosActionPerformed(evt);
    else if (evt.getSource()==chkHideOption) chkHideOptionActionPerformed(evt);
    else if (evt.getSource()==chkVistaPrevia) chkVistaPreviaActionPerformed(evt);
    else if (evt.getSource()==hiddenButton) hiddenButtonActionPerformed(evt);
    else if (evt.getSource()==btnAyuda) btnAyudaActionPerformed(evt);
    else if (evt.getSource()==btnEditarCliente) btnEditarClienteActionPerformed(evt);
    else if (evt.getSource()==btnUltimo) btnUltimoActionPerformed(evt);
    else if (evt.getSource()==btnUsuarios) btnUsuariosActionPerformed(evt);
    else if (evt.getSource()==btnCierre) btnCierreActionPerformed(evt);
    else if (evt.getSource()==btnCobrosRapidos) btnCobrosRapidosActionPerformed(evt);
    else if (evt.getSource()==btnGuardar) btnGuardarActionPerformed(evt);    
    else if (evt.getSource()==btnOrdenar) btnOrdenarActionPerformed(evt);
    else if (evt.getSource()==btnContabilizar) btnContabilizarActionPerformed(evt);
    else if (evt.getSource()==btnAnulaciones) btnAnulacionesActionPerformed(evt);
    else if (evt.getSource()==btnCliente) btnClienteActionPerformed(evt);
    else if (evt.getSource()==btnProveedor) btnProveedorActionPerformed(evt);
    else if (evt.getSource()==btnHistorial) btnHistorialActionPerformed(evt);
    else if (evt.getSource()==btnCobrosVarios) btnCobrosVariosActionPerformed(evt);
    else if (evt.getSource()==btnRecibos) btnRecibosActionPerformed(evt);
    else if (evt.getSource()==btnAbrir) btnAbrirActionPerformed(evt);
    else if (evt.getSource()==btnRecibo) btnReciboActionPerformed(evt);
    else if (evt.getSource()==btnCerrar) btnCerrarActionPerformed(evt);
    else if (evt.getSource()==btnCobrar) btnCobrarActionPerformed(evt);
    else if (evt.getSource()==btnCancelar) btnCancelarActionPerformed(evt);
    else if (evt.getSource()==btnActualizar) btnActualizarActionPerformed(evt);
    else if (evt.getSource()==btnAceptar) btnAceptarActionPerformed(evt);
    else if (evt.getSource()==btnAbonar) btnAbonarActionPerformed(evt);
    else if (evt.getSource()==btnAnterior) btnAnteriorActionPerformed(evt);
    else if (evt.getSource()==btnInicio) btnInicioActionPerformed(evt);
    else if (evt.getSource()==btnImprimir) btnImprimirActionPerformed(evt);
    else if (evt.getSource()==btnEliminar) btnEliminarActionPerformed(evt);
    else if (evt.getSource()==btnQuitar) btnQuitarActionPerformed(evt);
    else if (evt.getSource()==btnPrimero) btnPrimeroActionPerformed(evt);
    else if (evt.getSource()==btnGuias) btnGuiasActionPerformed(evt);
    else if (evt.getSource()==btnBackup) btnBackupActionPerformed(evt);
    else if (evt.getSource()==btnCopiar) btnCopiarActionPerformed(evt);
    else if (evt.getSource()==btnDescargar) btnDescargarActionPerformed(evt);
    else if (evt.getSource()==btnPegar) btnPegarActionPerformed(evt);
    else if (evt.getSource()==btnClientes) btnClientesActionPerformed(evt);
    else if (evt.getSource()==btnExportar) btnExportarActionPerformed(evt);
    else if (evt.getSource()==btnAgregar) btnAgregarActionPerformed(evt);
    else if (evt.getSource()==btnFiltrar) btnFiltrarActionPerformed(evt);
    else if (evt.getSource()==btnRestaurar) btnRestaurarActionPerformed(evt);
    else if (evt.getSource()==btnProducto) btnProductoActionPerformed(evt);
    else if (evt.getSource()==btnAdminTools) btnAdminToolsActionPerformed(evt);
    else if (evt.getSource()==btnCaja) btnCajaActionPerformed(evt);
    
    else if (evt.getSource()==mnuFacturaNuevo) mnuFacturaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaEditar) mnuFacturaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaEliminar) mnuFacturaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaConsultar) mnuFacturaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaListar) mnuFacturaListarActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaImprimir) mnuFacturaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaExportar) mnuFacturaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaImportar) mnuFacturaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaAnular) mnuFacturaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaBuscar) mnuFacturaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaResumen) mnuFacturaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuFacturaDetalle) mnuFacturaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuClienteNuevo) mnuClienteNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuClienteEditar) mnuClienteEditarActionPerformed(evt);
    else if (evt.getSource()==mnuClienteEliminar) mnuClienteEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuClienteConsultar) mnuClienteConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuClienteListar) mnuClienteListarActionPerformed(evt);
    else if (evt.getSource()==mnuClienteImprimir) mnuClienteImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuClienteExportar) mnuClienteExportarActionPerformed(evt);
    else if (evt.getSource()==mnuClienteImportar) mnuClienteImportarActionPerformed(evt);
    else if (evt.getSource()==mnuClienteAnular) mnuClienteAnularActionPerformed(evt);
    else if (evt.getSource()==mnuClienteBuscar) mnuClienteBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuClienteResumen) mnuClienteResumenActionPerformed(evt);
    else if (evt.getSource()==mnuClienteDetalle) mnuClienteDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuProveedorNuevo) mnuProveedorNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorEditar) mnuProveedorEditarActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorEliminar) mnuProveedorEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorConsultar) mnuProveedorConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorListar) mnuProveedorListarActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorImprimir) mnuProveedorImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorExportar) mnuProveedorExportarActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorImportar) mnuProveedorImportarActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorAnular) mnuProveedorAnularActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorBuscar) mnuProveedorBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorResumen) mnuProveedorResumenActionPerformed(evt);
    else if (evt.getSource()==mnuProveedorDetalle) mnuProveedorDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuProductoNuevo) mnuProductoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuProductoEditar) mnuProductoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuProductoEliminar) mnuProductoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuProductoConsultar) mnuProductoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuProductoListar) mnuProductoListarActionPerformed(evt);
    else if (evt.getSource()==mnuProductoImprimir) mnuProductoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuProductoExportar) mnuProductoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuProductoImportar) mnuProductoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuProductoAnular) mnuProductoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuProductoBuscar) mnuProductoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuProductoResumen) mnuProductoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuProductoDetalle) mnuProductoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuInventarioNuevo) mnuInventarioNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioEditar) mnuInventarioEditarActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioEliminar) mnuInventarioEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioConsultar) mnuInventarioConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioListar) mnuInventarioListarActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioImprimir) mnuInventarioImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioExportar) mnuInventarioExportarActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioImportar) mnuInventarioImportarActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioAnular) mnuInventarioAnularActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioBuscar) mnuInventarioBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioResumen) mnuInventarioResumenActionPerformed(evt);
    else if (evt.getSource()==mnuInventarioDetalle) mnuInventarioDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuCompraNuevo) mnuCompraNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuCompraEditar) mnuCompraEditarActionPerformed(evt);
    else if (evt.getSource()==mnuCompraEliminar) mnuCompraEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuCompraConsultar) mnuCompraConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuCompraListar) mnuCompraListarActionPerformed(evt);
    else if (evt.getSource()==mnuCompraImprimir) mnuCompraImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuCompraExportar) mnuCompraExportarActionPerformed(evt);
    else if (evt.getSource()==mnuCompraImportar) mnuCompraImportarActionPerformed(evt);
    else if (evt.getSource()==mnuCompraAnular) mnuCompraAnularActionPerformed(evt);
    else if (evt.getSource()==mnuCompraBuscar) mnuCompraBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuCompraResumen) mnuCompraResumenActionPerformed(evt);
    else if (evt.getSource()==mnuCompraDetalle) mnuCompraDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuVentaNuevo) mnuVentaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuVentaEditar) mnuVentaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuVentaEliminar) mnuVentaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuVentaConsultar) mnuVentaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuVentaListar) mnuVentaListarActionPerformed(evt);
    else if (evt.getSource()==mnuVentaImprimir) mnuVentaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuVentaExportar) mnuVentaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuVentaImportar) mnuVentaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuVentaAnular) mnuVentaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuVentaBuscar) mnuVentaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuVentaResumen) mnuVentaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuVentaDetalle) mnuVentaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuCajaNuevo) mnuCajaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuCajaEditar) mnuCajaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuCajaEliminar) mnuCajaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuCajaConsultar) mnuCajaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuCajaListar) mnuCajaListarActionPerformed(evt);
    else if (evt.getSource()==mnuCajaImprimir) mnuCajaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuCajaExportar) mnuCajaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuCajaImportar) mnuCajaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuCajaAnular) mnuCajaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuCajaBuscar) mnuCajaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuCajaResumen) mnuCajaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuCajaDetalle) mnuCajaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuBancoNuevo) mnuBancoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuBancoEditar) mnuBancoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuBancoEliminar) mnuBancoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuBancoConsultar) mnuBancoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuBancoListar) mnuBancoListarActionPerformed(evt);
    else if (evt.getSource()==mnuBancoImprimir) mnuBancoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuBancoExportar) mnuBancoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuBancoImportar) mnuBancoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuBancoAnular) mnuBancoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuBancoBuscar) mnuBancoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuBancoResumen) mnuBancoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuBancoDetalle) mnuBancoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuChequeNuevo) mnuChequeNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuChequeEditar) mnuChequeEditarActionPerformed(evt);
    else if (evt.getSource()==mnuChequeEliminar) mnuChequeEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuChequeConsultar) mnuChequeConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuChequeListar) mnuChequeListarActionPerformed(evt);
    else if (evt.getSource()==mnuChequeImprimir) mnuChequeImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuChequeExportar) mnuChequeExportarActionPerformed(evt);
    else if (evt.getSource()==mnuChequeImportar) mnuChequeImportarActionPerformed(evt);
    else if (evt.getSource()==mnuChequeAnular) mnuChequeAnularActionPerformed(evt);
    else if (evt.getSource()==mnuChequeBuscar) mnuChequeBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuChequeResumen) mnuChequeResumenActionPerformed(evt);
    else if (evt.getSource()==mnuChequeDetalle) mnuChequeDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuRetencionNuevo) mnuRetencionNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionEditar) mnuRetencionEditarActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionEliminar) mnuRetencionEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionConsultar) mnuRetencionConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionListar) mnuRetencionListarActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionImprimir) mnuRetencionImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionExportar) mnuRetencionExportarActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionImportar) mnuRetencionImportarActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionAnular) mnuRetencionAnularActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionBuscar) mnuRetencionBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionResumen) mnuRetencionResumenActionPerformed(evt);
    else if (evt.getSource()==mnuRetencionDetalle) mnuRetencionDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuNotaCreditoNuevo) mnuNotaCreditoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoEditar) mnuNotaCreditoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoEliminar) mnuNotaCreditoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoConsultar) mnuNotaCreditoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoListar) mnuNotaCreditoListarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoImprimir) mnuNotaCreditoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoExportar) mnuNotaCreditoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoImportar) mnuNotaCreditoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoAnular) mnuNotaCreditoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoBuscar) mnuNotaCreditoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoResumen) mnuNotaCreditoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuNotaCreditoDetalle) mnuNotaCreditoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuNotaDebitoNuevo) mnuNotaDebitoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoEditar) mnuNotaDebitoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoEliminar) mnuNotaDebitoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoConsultar) mnuNotaDebitoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoListar) mnuNotaDebitoListarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoImprimir) mnuNotaDebitoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoExportar) mnuNotaDebitoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoImportar) mnuNotaDebitoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoAnular) mnuNotaDebitoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoBuscar) mnuNotaDebitoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoResumen) mnuNotaDebitoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuNotaDebitoDetalle) mnuNotaDebitoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuGuiaNuevo) mnuGuiaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaEditar) mnuGuiaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaEliminar) mnuGuiaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaConsultar) mnuGuiaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaListar) mnuGuiaListarActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaImprimir) mnuGuiaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaExportar) mnuGuiaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaImportar) mnuGuiaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaAnular) mnuGuiaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaBuscar) mnuGuiaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaResumen) mnuGuiaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuGuiaDetalle) mnuGuiaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuCuentaNuevo) mnuCuentaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaEditar) mnuCuentaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaEliminar) mnuCuentaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaConsultar) mnuCuentaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaListar) mnuCuentaListarActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaImprimir) mnuCuentaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaExportar) mnuCuentaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaImportar) mnuCuentaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaAnular) mnuCuentaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaBuscar) mnuCuentaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaResumen) mnuCuentaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuCuentaDetalle) mnuCuentaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuAsientoNuevo) mnuAsientoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoEditar) mnuAsientoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoEliminar) mnuAsientoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoConsultar) mnuAsientoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoListar) mnuAsientoListarActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoImprimir) mnuAsientoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoExportar) mnuAsientoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoImportar) mnuAsientoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoAnular) mnuAsientoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoBuscar) mnuAsientoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoResumen) mnuAsientoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuAsientoDetalle) mnuAsientoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuUsuarioNuevo) mnuUsuarioNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioEditar) mnuUsuarioEditarActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioEliminar) mnuUsuarioEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioConsultar) mnuUsuarioConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioListar) mnuUsuarioListarActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioImprimir) mnuUsuarioImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioExportar) mnuUsuarioExportarActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioImportar) mnuUsuarioImportarActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioAnular) mnuUsuarioAnularActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioBuscar) mnuUsuarioBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioResumen) mnuUsuarioResumenActionPerformed(evt);
    else if (evt.getSource()==mnuUsuarioDetalle) mnuUsuarioDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuEmpresaNuevo) mnuEmpresaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaEditar) mnuEmpresaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaEliminar) mnuEmpresaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaConsultar) mnuEmpresaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaListar) mnuEmpresaListarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaImprimir) mnuEmpresaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaExportar) mnuEmpresaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaImportar) mnuEmpresaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaAnular) mnuEmpresaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaBuscar) mnuEmpresaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaResumen) mnuEmpresaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuEmpresaDetalle) mnuEmpresaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuSucursalNuevo) mnuSucursalNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalEditar) mnuSucursalEditarActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalEliminar) mnuSucursalEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalConsultar) mnuSucursalConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalListar) mnuSucursalListarActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalImprimir) mnuSucursalImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalExportar) mnuSucursalExportarActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalImportar) mnuSucursalImportarActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalAnular) mnuSucursalAnularActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalBuscar) mnuSucursalBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalResumen) mnuSucursalResumenActionPerformed(evt);
    else if (evt.getSource()==mnuSucursalDetalle) mnuSucursalDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuBodegaNuevo) mnuBodegaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaEditar) mnuBodegaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaEliminar) mnuBodegaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaConsultar) mnuBodegaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaListar) mnuBodegaListarActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaImprimir) mnuBodegaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaExportar) mnuBodegaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaImportar) mnuBodegaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaAnular) mnuBodegaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaBuscar) mnuBodegaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaResumen) mnuBodegaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuBodegaDetalle) mnuBodegaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuPrecioNuevo) mnuPrecioNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioEditar) mnuPrecioEditarActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioEliminar) mnuPrecioEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioConsultar) mnuPrecioConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioListar) mnuPrecioListarActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioImprimir) mnuPrecioImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioExportar) mnuPrecioExportarActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioImportar) mnuPrecioImportarActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioAnular) mnuPrecioAnularActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioBuscar) mnuPrecioBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioResumen) mnuPrecioResumenActionPerformed(evt);
    else if (evt.getSource()==mnuPrecioDetalle) mnuPrecioDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuDescuentoNuevo) mnuDescuentoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoEditar) mnuDescuentoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoEliminar) mnuDescuentoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoConsultar) mnuDescuentoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoListar) mnuDescuentoListarActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoImprimir) mnuDescuentoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoExportar) mnuDescuentoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoImportar) mnuDescuentoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoAnular) mnuDescuentoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoBuscar) mnuDescuentoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoResumen) mnuDescuentoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuDescuentoDetalle) mnuDescuentoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuImpuestoNuevo) mnuImpuestoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoEditar) mnuImpuestoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoEliminar) mnuImpuestoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoConsultar) mnuImpuestoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoListar) mnuImpuestoListarActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoImprimir) mnuImpuestoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoExportar) mnuImpuestoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoImportar) mnuImpuestoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoAnular) mnuImpuestoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoBuscar) mnuImpuestoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoResumen) mnuImpuestoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuImpuestoDetalle) mnuImpuestoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuPagoNuevo) mnuPagoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuPagoEditar) mnuPagoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuPagoEliminar) mnuPagoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuPagoConsultar) mnuPagoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuPagoListar) mnuPagoListarActionPerformed(evt);
    else if (evt.getSource()==mnuPagoImprimir) mnuPagoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuPagoExportar) mnuPagoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuPagoImportar) mnuPagoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuPagoAnular) mnuPagoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuPagoBuscar) mnuPagoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuPagoResumen) mnuPagoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuPagoDetalle) mnuPagoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuCobroNuevo) mnuCobroNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuCobroEditar) mnuCobroEditarActionPerformed(evt);
    else if (evt.getSource()==mnuCobroEliminar) mnuCobroEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuCobroConsultar) mnuCobroConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuCobroListar) mnuCobroListarActionPerformed(evt);
    else if (evt.getSource()==mnuCobroImprimir) mnuCobroImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuCobroExportar) mnuCobroExportarActionPerformed(evt);
    else if (evt.getSource()==mnuCobroImportar) mnuCobroImportarActionPerformed(evt);
    else if (evt.getSource()==mnuCobroAnular) mnuCobroAnularActionPerformed(evt);
    else if (evt.getSource()==mnuCobroBuscar) mnuCobroBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuCobroResumen) mnuCobroResumenActionPerformed(evt);
    else if (evt.getSource()==mnuCobroDetalle) mnuCobroDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuReciboNuevo) mnuReciboNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuReciboEditar) mnuReciboEditarActionPerformed(evt);
    else if (evt.getSource()==mnuReciboEliminar) mnuReciboEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuReciboConsultar) mnuReciboConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuReciboListar) mnuReciboListarActionPerformed(evt);
    else if (evt.getSource()==mnuReciboImprimir) mnuReciboImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuReciboExportar) mnuReciboExportarActionPerformed(evt);
    else if (evt.getSource()==mnuReciboImportar) mnuReciboImportarActionPerformed(evt);
    else if (evt.getSource()==mnuReciboAnular) mnuReciboAnularActionPerformed(evt);
    else if (evt.getSource()==mnuReciboBuscar) mnuReciboBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuReciboResumen) mnuReciboResumenActionPerformed(evt);
    else if (evt.getSource()==mnuReciboDetalle) mnuReciboDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuProformaNuevo) mnuProformaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuProformaEditar) mnuProformaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuProformaEliminar) mnuProformaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuProformaConsultar) mnuProformaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuProformaListar) mnuProformaListarActionPerformed(evt);
    else if (evt.getSource()==mnuProformaImprimir) mnuProformaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuProformaExportar) mnuProformaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuProformaImportar) mnuProformaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuProformaAnular) mnuProformaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuProformaBuscar) mnuProformaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuProformaResumen) mnuProformaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuProformaDetalle) mnuProformaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuPedidoNuevo) mnuPedidoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoEditar) mnuPedidoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoEliminar) mnuPedidoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoConsultar) mnuPedidoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoListar) mnuPedidoListarActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoImprimir) mnuPedidoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoExportar) mnuPedidoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoImportar) mnuPedidoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoAnular) mnuPedidoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoBuscar) mnuPedidoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoResumen) mnuPedidoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuPedidoDetalle) mnuPedidoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuOrdenNuevo) mnuOrdenNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenEditar) mnuOrdenEditarActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenEliminar) mnuOrdenEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenConsultar) mnuOrdenConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenListar) mnuOrdenListarActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenImprimir) mnuOrdenImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenExportar) mnuOrdenExportarActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenImportar) mnuOrdenImportarActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenAnular) mnuOrdenAnularActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenBuscar) mnuOrdenBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenResumen) mnuOrdenResumenActionPerformed(evt);
    else if (evt.getSource()==mnuOrdenDetalle) mnuOrdenDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuVendedorNuevo) mnuVendedorNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorEditar) mnuVendedorEditarActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorEliminar) mnuVendedorEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorConsultar) mnuVendedorConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorListar) mnuVendedorListarActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorImprimir) mnuVendedorImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorExportar) mnuVendedorExportarActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorImportar) mnuVendedorImportarActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorAnular) mnuVendedorAnularActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorBuscar) mnuVendedorBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorResumen) mnuVendedorResumenActionPerformed(evt);
    else if (evt.getSource()==mnuVendedorDetalle) mnuVendedorDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuEmpleadoNuevo) mnuEmpleadoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoEditar) mnuEmpleadoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoEliminar) mnuEmpleadoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoConsultar) mnuEmpleadoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoListar) mnuEmpleadoListarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoImprimir) mnuEmpleadoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoExportar) mnuEmpleadoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoImportar) mnuEmpleadoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoAnular) mnuEmpleadoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoBuscar) mnuEmpleadoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoResumen) mnuEmpleadoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuEmpleadoDetalle) mnuEmpleadoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuNominaNuevo) mnuNominaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuNominaEditar) mnuNominaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuNominaEliminar) mnuNominaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuNominaConsultar) mnuNominaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuNominaListar) mnuNominaListarActionPerformed(evt);
    else if (evt.getSource()==mnuNominaImprimir) mnuNominaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuNominaExportar) mnuNominaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuNominaImportar) mnuNominaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuNominaAnular) mnuNominaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuNominaBuscar) mnuNominaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuNominaResumen) mnuNominaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuNominaDetalle) mnuNominaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuActivoNuevo) mnuActivoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuActivoEditar) mnuActivoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuActivoEliminar) mnuActivoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuActivoConsultar) mnuActivoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuActivoListar) mnuActivoListarActionPerformed(evt);
    else if (evt.getSource()==mnuActivoImprimir) mnuActivoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuActivoExportar) mnuActivoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuActivoImportar) mnuActivoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuActivoAnular) mnuActivoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuActivoBuscar) mnuActivoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuActivoResumen) mnuActivoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuActivoDetalle) mnuActivoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuGastoNuevo) mnuGastoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuGastoEditar) mnuGastoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuGastoEliminar) mnuGastoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuGastoConsultar) mnuGastoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuGastoListar) mnuGastoListarActionPerformed(evt);
    else if (evt.getSource()==mnuGastoImprimir) mnuGastoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuGastoExportar) mnuGastoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuGastoImportar) mnuGastoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuGastoAnular) mnuGastoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuGastoBuscar) mnuGastoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuGastoResumen) mnuGastoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuGastoDetalle) mnuGastoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuAnticipoNuevo) mnuAnticipoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoEditar) mnuAnticipoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoEliminar) mnuAnticipoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoConsultar) mnuAnticipoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoListar) mnuAnticipoListarActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoImprimir) mnuAnticipoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoExportar) mnuAnticipoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoImportar) mnuAnticipoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoAnular) mnuAnticipoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoBuscar) mnuAnticipoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoResumen) mnuAnticipoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuAnticipoDetalle) mnuAnticipoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuCreditoNuevo) mnuCreditoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoEditar) mnuCreditoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoEliminar) mnuCreditoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoConsultar) mnuCreditoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoListar) mnuCreditoListarActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoImprimir) mnuCreditoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoExportar) mnuCreditoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoImportar) mnuCreditoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoAnular) mnuCreditoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoBuscar) mnuCreditoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoResumen) mnuCreditoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuCreditoDetalle) mnuCreditoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuCarteraNuevo) mnuCarteraNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraEditar) mnuCarteraEditarActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraEliminar) mnuCarteraEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraConsultar) mnuCarteraConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraListar) mnuCarteraListarActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraImprimir) mnuCarteraImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraExportar) mnuCarteraExportarActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraImportar) mnuCarteraImportarActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraAnular) mnuCarteraAnularActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraBuscar) mnuCarteraBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraResumen) mnuCarteraResumenActionPerformed(evt);
    else if (evt.getSource()==mnuCarteraDetalle) mnuCarteraDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuLoteNuevo) mnuLoteNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuLoteEditar) mnuLoteEditarActionPerformed(evt);
    else if (evt.getSource()==mnuLoteEliminar) mnuLoteEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuLoteConsultar) mnuLoteConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuLoteListar) mnuLoteListarActionPerformed(evt);
    else if (evt.getSource()==mnuLoteImprimir) mnuLoteImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuLoteExportar) mnuLoteExportarActionPerformed(evt);
    else if (evt.getSource()==mnuLoteImportar) mnuLoteImportarActionPerformed(evt);
    else if (evt.getSource()==mnuLoteAnular) mnuLoteAnularActionPerformed(evt);
    else if (evt.getSource()==mnuLoteBuscar) mnuLoteBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuLoteResumen) mnuLoteResumenActionPerformed(evt);
    else if (evt.getSource()==mnuLoteDetalle) mnuLoteDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuSerieNuevo) mnuSerieNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuSerieEditar) mnuSerieEditarActionPerformed(evt);
    else if (evt.getSource()==mnuSerieEliminar) mnuSerieEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuSerieConsultar) mnuSerieConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuSerieListar) mnuSerieListarActionPerformed(evt);
    else if (evt.getSource()==mnuSerieImprimir) mnuSerieImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuSerieExportar) mnuSerieExportarActionPerformed(evt);
    else if (evt.getSource()==mnuSerieImportar) mnuSerieImportarActionPerformed(evt);
    else if (evt.getSource()==mnuSerieAnular) mnuSerieAnularActionPerformed(evt);
    else if (evt.getSource()==mnuSerieBuscar) mnuSerieBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuSerieResumen) mnuSerieResumenActionPerformed(evt);
    else if (evt.getSource()==mnuSerieDetalle) mnuSerieDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuCategoriaNuevo) mnuCategoriaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaEditar) mnuCategoriaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaEliminar) mnuCategoriaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaConsultar) mnuCategoriaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaListar) mnuCategoriaListarActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaImprimir) mnuCategoriaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaExportar) mnuCategoriaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaImportar) mnuCategoriaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaAnular) mnuCategoriaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaBuscar) mnuCategoriaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaResumen) mnuCategoriaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuCategoriaDetalle) mnuCategoriaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuMarcaNuevo) mnuMarcaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaEditar) mnuMarcaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaEliminar) mnuMarcaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaConsultar) mnuMarcaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaListar) mnuMarcaListarActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaImprimir) mnuMarcaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaExportar) mnuMarcaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaImportar) mnuMarcaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaAnular) mnuMarcaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaBuscar) mnuMarcaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaResumen) mnuMarcaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuMarcaDetalle) mnuMarcaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuUnidadNuevo) mnuUnidadNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadEditar) mnuUnidadEditarActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadEliminar) mnuUnidadEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadConsultar) mnuUnidadConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadListar) mnuUnidadListarActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadImprimir) mnuUnidadImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadExportar) mnuUnidadExportarActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadImportar) mnuUnidadImportarActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadAnular) mnuUnidadAnularActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadBuscar) mnuUnidadBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadResumen) mnuUnidadResumenActionPerformed(evt);
    else if (evt.getSource()==mnuUnidadDetalle) mnuUnidadDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuTarifaNuevo) mnuTarifaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaEditar) mnuTarifaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaEliminar) mnuTarifaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaConsultar) mnuTarifaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaListar) mnuTarifaListarActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaImprimir) mnuTarifaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaExportar) mnuTarifaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaImportar) mnuTarifaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaAnular) mnuTarifaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaBuscar) mnuTarifaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaResumen) mnuTarifaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuTarifaDetalle) mnuTarifaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuMonedaNuevo) mnuMonedaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaEditar) mnuMonedaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaEliminar) mnuMonedaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaConsultar) mnuMonedaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaListar) mnuMonedaListarActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaImprimir) mnuMonedaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaExportar) mnuMonedaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaImportar) mnuMonedaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaAnular) mnuMonedaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaBuscar) mnuMonedaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaResumen) mnuMonedaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuMonedaDetalle) mnuMonedaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuPeriodoNuevo) mnuPeriodoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoEditar) mnuPeriodoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoEliminar) mnuPeriodoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoConsultar) mnuPeriodoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoListar) mnuPeriodoListarActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoImprimir) mnuPeriodoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoExportar) mnuPeriodoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoImportar) mnuPeriodoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoAnular) mnuPeriodoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoBuscar) mnuPeriodoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoResumen) mnuPeriodoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuPeriodoDetalle) mnuPeriodoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuRespaldoNuevo) mnuRespaldoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoEditar) mnuRespaldoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoEliminar) mnuRespaldoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoConsultar) mnuRespaldoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoListar) mnuRespaldoListarActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoImprimir) mnuRespaldoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoExportar) mnuRespaldoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoImportar) mnuRespaldoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoAnular) mnuRespaldoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoBuscar) mnuRespaldoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoResumen) mnuRespaldoResumenActionPerformed(evt);
    else if (evt.getSource()==mnuRespaldoDetalle) mnuRespaldoDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuTransporteNuevo) mnuTransporteNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteEditar) mnuTransporteEditarActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteEliminar) mnuTransporteEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteConsultar) mnuTransporteConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteListar) mnuTransporteListarActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteImprimir) mnuTransporteImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteExportar) mnuTransporteExportarActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteImportar) mnuTransporteImportarActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteAnular) mnuTransporteAnularActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteBuscar) mnuTransporteBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteResumen) mnuTransporteResumenActionPerformed(evt);
    else if (evt.getSource()==mnuTransporteDetalle) mnuTransporteDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuRutaNuevo) mnuRutaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuRutaEditar) mnuRutaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuRutaEliminar) mnuRutaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuRutaConsultar) mnuRutaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuRutaListar) mnuRutaListarActionPerformed(evt);
    else if (evt.getSource()==mnuRutaImprimir) mnuRutaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuRutaExportar) mnuRutaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuRutaImportar) mnuRutaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuRutaAnular) mnuRutaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuRutaBuscar) mnuRutaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuRutaResumen) mnuRutaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuRutaDetalle) mnuRutaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuZonaNuevo) mnuZonaNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuZonaEditar) mnuZonaEditarActionPerformed(evt);
    else if (evt.getSource()==mnuZonaEliminar) mnuZonaEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuZonaConsultar) mnuZonaConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuZonaListar) mnuZonaListarActionPerformed(evt);
    else if (evt.getSource()==mnuZonaImprimir) mnuZonaImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuZonaExportar) mnuZonaExportarActionPerformed(evt);
    else if (evt.getSource()==mnuZonaImportar) mnuZonaImportarActionPerformed(evt);
    else if (evt.getSource()==mnuZonaAnular) mnuZonaAnularActionPerformed(evt);
    else if (evt.getSource()==mnuZonaBuscar) mnuZonaBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuZonaResumen) mnuZonaResumenActionPerformed(evt);
    else if (evt.getSource()==mnuZonaDetalle) mnuZonaDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuComisionNuevo) mnuComisionNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuComisionEditar) mnuComisionEditarActionPerformed(evt);
    else if (evt.getSource()==mnuComisionEliminar) mnuComisionEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuComisionConsultar) mnuComisionConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuComisionListar) mnuComisionListarActionPerformed(evt);
    else if (evt.getSource()==mnuComisionImprimir) mnuComisionImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuComisionExportar) mnuComisionExportarActionPerformed(evt);
    else if (evt.getSource()==mnuComisionImportar) mnuComisionImportarActionPerformed(evt);
    else if (evt.getSource()==mnuComisionAnular) mnuComisionAnularActionPerformed(evt);
    else if (evt.getSource()==mnuComisionBuscar) mnuComisionBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuComisionResumen) mnuComisionResumenActionPerformed(evt);
    else if (evt.getSource()==mnuComisionDetalle) mnuComisionDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuKardexNuevo) mnuKardexNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuKardexEditar) mnuKardexEditarActionPerformed(evt);
    else if (evt.getSource()==mnuKardexEliminar) mnuKardexEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuKardexConsultar) mnuKardexConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuKardexListar) mnuKardexListarActionPerformed(evt);
    else if (evt.getSource()==mnuKardexImprimir) mnuKardexImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuKardexExportar) mnuKardexExportarActionPerformed(evt);
    else if (evt.getSource()==mnuKardexImportar) mnuKardexImportarActionPerformed(evt);
    else if (evt.getSource()==mnuKardexAnular) mnuKardexAnularActionPerformed(evt);
    else if (evt.getSource()==mnuKardexBuscar) mnuKardexBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuKardexResumen) mnuKardexResumenActionPerformed(evt);
    else if (evt.getSource()==mnuKardexDetalle) mnuKardexDetalleActionPerformed(evt);
    
    else if (evt.getSource()==mnuPresupuestoNuevo) mnuPresupuestoNuevoActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoEditar) mnuPresupuestoEditarActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoEliminar) mnuPresupuestoEliminarActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoConsultar) mnuPresupuestoConsultarActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoListar) mnuPresupuestoListarActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoImprimir) mnuPresupuestoImprimirActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoExportar) mnuPresupuestoExportarActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoImportar) mnuPresupuestoImportarActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoAnular) mnuPresupuestoAnularActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoBuscar) mnuPresupuestoBuscarActionPerformed(evt);
    else if (evt.getSource()==mnuPresupuestoResumen) mnuPresupuestoResumenActionPerformed(evt);
    else if (evt.getSource()==btnAnular) btnAnularActionPerformed(evt);
    }
  }
