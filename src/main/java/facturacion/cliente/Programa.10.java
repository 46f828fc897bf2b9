/*
 * Main window of the billing client. It holds the menu items, popup menus and check boxes, and the
 * handlers those controls trigger. Most handlers open a dialog owned by this frame. A few do work
 * in place: they load received XML envelopes, build zip backups for a period, process pending
 * documents, and save or apply display preferences. State shared with other code lives in static
 * fields. busy mirrors a check box, config holds the client settings, and TipoDocumento.habilitado
 * is updated after a saved preference change.
 */
package facturacion.cliente;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.jdom.Document;
import org.jdom.Element;

import reutil.Archivo;
import reutil.UtilI;
import reutil.UtilXML;

 /**
  * The frame is its own listener for action, item, mouse and window events. Each handler below
  * takes the event it reacts to but does not read it, apart from the two popup helpers, which use
  * the event's component and coordinates.
  */
 public class Programa extends JFrame implements ActionListener, ItemListener, MouseListener,
 WindowListener, Runnable {
	private static String rutaBase;
	private static reutil.Session sesion;
	/**
	 * Created only when chkMostrarDetalle is checked. mostrarMonitor, actualizarMonitor and the
	 * uncheck branch all call through this reference, so they depend on the box having been
	 * checked at least once.
	 */
	private VentanaMonitor fmHelper;
	/**
	 * Written only by onOcupadoCambiado from chkOcupado. Because it is static, one value is shared
	 * by every Programa instance and can be read without one.
	 */
	public static boolean busy=false;
	public static facturacion.ent.Cliente config;
	private JCheckBox chkOcupado;
	private JCheckBox chkMostrarDetalle;
	public JCheckBox chkVerEmitidos;
	public JCheckBox chkVerRecibidos;
	/**
	 * Its enabled state gates onHabilitarTipoCambiado. While the box is disabled, a selection
	 * change is neither saved nor applied.
	 */
	private JCheckBox chkHabilitarTipo;
	private JPopupMenu.Separator sepPopupAcciones;
	private JSeparator sepMenuArchivo;
	private JMenuItem miMonitor;
	private JMenuItem menuEditarPegar;
	private JMenuItem menuInformesImpuestos;
	private JMenuItem menuAdminRoles;
	private JMenuItem miConsultaGeneral;
	private JMenuItem menuContabilidadDiario;
	private JMenuItem menuTarifaModificar;
	private JMenuItem menuRecordatorioAlta;
	private JMenuItem menuRecordatorioBaja;
	private JMenuItem miRespaldo;
	private JMenuItem miAuditoria;
	private JMenuItem miBodegas;
	private JMenuItem miConsultaDocumentos;
	private JMenuItem miUsuarios;
	private JMenuItem miSucursales;
	private JMenuItem miProductos;
	private JMenuItem miDocumentosPendientes;
	private JMenuItem miClientesActivos;
	private JMenuItem miClientesInactivos;
	private JMenuItem miFacturacionEmitidos;
	private JMenuItem miCambioClave;
	private JMenuItem miFacturacionRecibidos;
	private JMenuItem miImpuestos;
	private JMenuItem miProveedores;
	private JMenuItem miFacturasEmitidas;
	private JMenuItem miInactivo;
	private JMenuItem miMostrarMonitor;
	private JMenuItem miPresupuestos;
	private JMenuItem miCancelarRecibidas;
	private JMenuItem miListarCompras;
	private JMenuItem miListarVentas;
	private JMenuItem miListarProveedores;
	private JMenuItem miListarStock;
	private JMenuItem miChequesFactorizados;
	private JMenuItem miListadoCompras;
	private JMenuItem miResumenDiario;
	private JMenuItem miListarCaja;
	private JMenuItem miResumenMensual;
	private JMenuItem miResumenAnual;
	private JMenuItem miReporteVentas;
	private JMenuItem miReporteCompras;
	private JMenuItem miReporteDiario;
	private JMenuItem miReporteMensual;
	private JMenuItem miReporteAnual;
	private JMenuItem miLibroCompras;
	private JMenuItem miReporteImpuestos;
	private JMenuItem miCobranza;
	private JMenuItem miListaMensajes;
	private JMenuItem miParametros;
	private JMenuItem miCertificado;
	private JMenuItem miFolios;
	private JMenuItem miEmpresa;
	private JMenuItem miActividades;
	private JMenuItem miConfigTickets;
	private JMenuItem miBuscarDocumento;
	private JMenuItem miConfigCorreo;
	private JMenuItem miPlantillas;
	private JMenuItem miAgenda;
	private JMenuItem miEtiquetas;
	private JMenuItem miConfigSeries;
	private JMenuItem miConfigNumeracion;
	private JMenuItem miTarifas;
	private JMenuItem miDescuentos;
	private JMenuItem miListasPrecio;
	private JMenuItem miMonedas;
	private JMenuItem miConsulta;
	private JMenuItem miConfigBancos;
	private JMenuItem miFormasPago;
	private JMenuItem miCargarXmlRecibido;
	private JMenuItem miReclamos;
	private JMenuItem miComunicacionesRecibidas;
	private JMenuItem miComunicacionesEnviadas;
	private JMenuItem miAcuseRecibo;
	private JMenuItem miVerComunicacionesRecibidas;
	private JMenuItem miVerAcuseRecibo;
	private JMenuItem miEnvios;
	private JMenuItem miLibroDiario;
	private JMenuItem miCentrosCosto;
	private JMenuItem miPlanCuentas;
	private JMenuItem miAsientos;
	private JMenuItem miRespaldarEmitidos;
	private JMenuItem miDocumentosDesdeFecha;
	private JMenuItem miImportacion;
	private JMenuItem miProcesarPendientes;
	private JMenuItem miIndicadores;
	private JMenuItem miListadoEstados;
	private JMenuItem miTransportistas;
	private JMenuItem miVehiculos;
	private JMenuItem miRespaldarRecibidos;
	private JMenuItem miProyectos;
	private JMenuItem miSaldos;
	private JMenuItem miGuiasDespacho;
	private JMenuItem miNotasCredito;
	private JMenuItem miRecordatorios;
	private JMenuItem menuItemSalir;
	private JMenuItem miCobroCheques;
	private JMenuItem miCotejoDte;
	private JMenuItem miCorreoEntrante;
	private JMenuItem miBitacora;
	private JMenuItem miPagoCheques;
	private JMenuItem miServidor;
	private JMenuItem miImpresoras;
	private JMenuItem miFormatosImpresion;
	private JMenuItem miWorkOrderOptions;
	private JMenuItem miOrdenesTrabajo;
	private JMenuItem miTecnicos;
	private JMenuItem miServicios;
	private JMenuItem miInventario;
	private JMenuItem miListarCobrados;
	private JMenuItem miTraslados;
	private JMenuItem miComisiones;
	private JMenuItem miVendedores;
	private JMenuItem miMetasVenta;
	private JMenuItem miListarPagados;
	private JMenuItem miCheques;
	private JMenuItem miDocumentosPorTipo;
	private JMenuItem miPagos;
	private JMenuItem miCobros;
	private JMenuItem miBancos;
	private JMenuItem miConsumoFolios;
	private JMenuItem miConciliacion;
	private JMenuItem miNullWorkOrderBranch;
	private JMenuItem miConciliacionSimple;
	private JMenuItem miAnticipos;
	private JMenuItem miGarantias;
	private JMenuItem miDevoluciones;
	private JMenuItem miCotizaciones;
	private JMenuItem miContratos;
	private JMenuItem miSuscripciones;
	private JMenuItem miExportacion;
	private JMenuItem miSaldosIniciales;
	private JMenuItem miPagosProveedores;
	private JMenuItem miCobrosClientes;
	private JMenuItem miNotificaciones;
	private JMenuItem miOperaciones;
	private JMenuItem miChequesEmitidos;
	private JMenuItem miOrdenes;
	private JMenuItem miPreferencias;
	private JMenuItem miCierreCaja;
	private JMenu menuCaja;
	JMenu menuPagos;
	/**
	 * Shown by mostrarPopupAcciones at the mouse position.
	 */
	private JPopupMenu popupMenuAcciones;
	/**
	 * Shown by mostrarPopupOpciones at the mouse position.
	 */
	private JPopupMenu popupMenuOpciones;
	private JPopupMenu.Separator sepVentas;
	private JSeparator sepBancos;

	/**
	 * Each abrir handler builds a dialog with this frame as owner and false as the second
	 * argument, and keeps no reference to it. Any display and disposal therefore happen inside the
	 * dialog itself.
	 */
	private void abrirAuditoria(ActionEvent event) {
		new AuditoriaDialog(this,false);
	}

	private void abrirBodegas(ActionEvent event) {
		new BodegasDialog(this,false);
	}

	private void abrirConsultaDocumentos(ActionEvent event) {
		new ConsultaDocumentosDialog(this,false,1);
	}

	private void abrirUsuarios(ActionEvent event) {
		new UsuariosDialog(this,false);
	}
	
	private void abrirSucursales(ActionEvent event) {
		new SucursalesDialog(this,false);
	}
	
	private void abrirProductos(ActionEvent event) {
		new ProductosDialog(this,false);
	}

	private void mostrarPopupOpciones(MouseEvent event) {
		// Places the popup one pixel right of and below the click, relative to the clicked
		// component. For example, a click at (40,12) opens it at (41,13).
		popupMenuOpciones.show(event.getComponent(),event.getX()+1,event.getY()+1);
	}

	/**
	 * The three DocumentosPorTipoDialog handlers differ only in the TipoDocumento constant:
	 * PENDIENTES, EMITIDOS or RECIBIDOS.
	 */
	private void abrirDocumentosPendientes(ActionEvent event) {		
		new DocumentosPorTipoDialog(this,false,facturacion.ent.TipoDocumento.PENDIENTES);
	}

	private void abrirDocumentosEmitidos(ActionEvent event) {
		new DocumentosPorTipoDialog(this,false,facturacion.ent.TipoDocumento.EMITIDOS);
	}

	private void abrirDocumentosRecibidos(ActionEvent event) {
		new DocumentosPorTipoDialog(this,false,facturacion.ent.TipoDocumento.RECIBIDOS);
	}

	private void mostrarPopupAcciones(MouseEvent event) {
		// Uses the same one-pixel offset as mostrarPopupOpciones.
		popupMenuAcciones.show(event.getComponent(),event.getX()+1,event.getY()+1);
	}

	/**
	 * The three InvoiceDialog handlers follow the same pattern, selecting emitted, pending or
	 * received documents by constant.
	 */
	private void abrirFacturacionEmitidos(ActionEvent event) {
		new InvoiceDialog(this,false,facturacion.ent.TipoDocumento.EMITIDOS);
	}

	private void abrirFacturacionPendientes(ActionEvent event) {
		new InvoiceDialog(this,false,facturacion.ent.TipoDocumento.PENDIENTES);
	}

	private void abrirFacturacionRecibidos(ActionEvent event) {
		new InvoiceDialog(this,false,facturacion.ent.TipoDocumento.RECIBIDOS);
	}

	private void abrirImpuestos(ActionEvent event) {
		new ImpuestosDialog(this,false);
	}

	private void abrirProveedores(ActionEvent event) {
		new ProveedoresDialog(this,false);
	}

	private void abrirFacturasEmitidas(ActionEvent event) {
		new FacturasEmitidasDialog(this,false);
	}

	/**
	 * Empty action handler, so any action routed here has no effect.
	 */
	private void ignorarAccion(ActionEvent event) {
	}

	// Abre la ventana monitor al marcar la casilla y la cierra al desmarcarla
	private void onMostrarDetalleCambiado(ItemEvent event) {
		if(chkMostrarDetalle.isSelected()) {		
			// Each check builds a new VentanaMonitor and overwrites fmHelper. Only the most recent
			// window is then reachable for closing.
			fmHelper=new VentanaMonitor(this,false);
		} else {
			fmHelper.cerrar();
		}
		// Runs after both branches, so the check buttons are refreshed whether the monitor was
		// opened or closed.
		refreshCheckButtons();
	}
	
	private void mostrarMonitor(ActionEvent event) {
		// Delegates to the current monitor window without creating one.
		if(fmHelper==null) return;
		fmHelper.mostrar();
	}

	private void actualizarMonitor(ActionEvent event) {
		if(fmHelper==null) return;
		fmHelper.actualizar();
	}

	private void abrirListadoNotasVenta(ActionEvent event) {
		new ListadoNotasVentaDialog(this,false);
	}

	/**
	 * Takes a MouseEvent, so it is wired to a mouse listener rather than to a menu action.
	 */
	private void abrirMensajes(MouseEvent event) {
		new MessagesDialog(this,false);
	}

	private void abrirReportOwner(ActionEvent event) {
		new ReportOwner(this,false);
	}

	private void abrirListadoVentas(ActionEvent event) {
		new ListadoVentasDialog(this,false);
	}

	private void abrirDetalleOperacion(ActionEvent event) {
		new DetalleOperacion(this,false);
	}

	private void abrirListadoStock(ActionEvent event) {
		new ListadoStockDialog(this,false);
	}

	private void abrirListadoCompras(ActionEvent event) {
		new ListadoComprasDialog(this,false);
	}

	private void abrirResumenDiario(ActionEvent event) {
		new ResumenDiarioDialog(this,false);
	}

	private void abrirListadoCaja(ActionEvent event) {
		new ListadoCajaDialog(this,false);
	}

	private void abrirResumenMensual(ActionEvent event) {
		new ResumenMensualDialog(this,false);
	}

	private void abrirResumenAnual(ActionEvent event) {
		new ResumenAnualDialog(this,false);
	}

	private void abrirReporteVentas(ActionEvent event) {
		new ReporteVentasDialog(this,false);
	}

	private void abrirReporteCompras(ActionEvent event) {
		new ReporteComprasDialog(this,false);
	}

	private void abrirResumenPeriodo(ActionEvent event) {
		new ResumenPeriodoDialog(this,false);
	}

	private void abrirLibroVentas(ActionEvent event) {
		new LibroVentasDialog(this,false);
	}

	private void abrirLibroCompras(ActionEvent event) {
		new LibroComprasDialog(this,false);
	}

	private void abrirCuentasCorrientes(ActionEvent event) {
		new CuentasCorrientesDialog(this,false);
	}

	private void abrirCobranza(ActionEvent event) {
		new CobranzaDialog(this,false);
	}

	private void abrirListaMensajes(ActionEvent event) {
		new ListaMensajesDialog(this,false);
	}

	private void abrirParametros(ActionEvent event) {
		new ParametrosDialog(this,false);
	}

	private void abrirCertificado(ActionEvent event) {
		new CertificadoDialog(this,false);
	}

	private void abrirFolios(ActionEvent event) {
		new FoliosDialog(this,false);
	}

	private void abrirEmpresa(ActionEvent event) {
		new EmpresaDialog(this,false);
	}

	private void abrirActividades(ActionEvent event) {
		new ActividadesDialog(this,false);
	}

	private void abrirDocumentosPeriodo(ActionEvent event) {
		// Passes a range whose start and end are two separately constructed default DateValue
		// objects.
		new DocumentosPeriodoDialog(this,false,new reutil.DateRange(new reutil.DateValue(),new reutil.DateValue()));
	}

	private void buscarDocumento(ActionEvent event) {
		// The selection dialog is modal (true), so execution waits for the user's choice. An id of
		// -1 means nothing was chosen, and the method stops.
		DocumentSelectDialog d=new DocumentSelectDialog(this,true);
		if(d.getIdSeleccionado()==-1) return;
		facturacion.ent.DocumentKey k;
		try {
			// Resolves the selected key string into a DocumentKey. If the lookup fails, the error
			// is shown and the viewer is never opened.
			k=facturacion.app.AppContext.documentService.buscarClave(facturacion.app.AppContext.session,d.getClaveSeleccionada());
		} catch(Exception x) {
			UtilI.mostrarError(this,x);
			return;
		}
		// Opens the viewer with the tipo, folio and rutEmisor of the resolved key, and null as the
		// last argument.
		new VisorDocumentoDialog(this,false,k.type,k.number,k.rutEmisor,null);
	}
	
	// Guarda la preferencia y solo si se guardó la aplica en memoria
	private void onHabilitarTipoCambiado(ItemEvent event) {
		// Because of this guard, a change on a disabled box persists nothing and leaves
		// TipoDocumento.habilitado untouched.
		if(!chkHabilitarTipo.isEnabled()) return;
		try {
			// A selected box is saved as option 1, a cleared box as option 0.
			if(chkHabilitarTipo.isSelected()) {
				facturacion.app.AppContext.PrintConfigDao.guardarOpcion(facturacion.app.AppContext.session,1);
			} else {
				facturacion.app.AppContext.PrintConfigDao.guardarOpcion(facturacion.app.AppContext.session,0);
			}
		} catch(Exception x) {
			UtilI.mostrarError(this,x);
			return;
		}
		// habilitado is static, so the new value takes effect at once for every reader of
		// TipoDocumento.
		facturacion.ent.TipoDocumento.habilitado=chkHabilitarTipo.isSelected();
	}

	private void abrirContactos(ActionEvent event) {
		new ContactosDialog(this,false);
	}

	private void abrirPlantillas(ActionEvent event) {
		new PlantillasDialog(this,false);
	}
	
	private void abrirAgenda(ActionEvent event) {		
		new AgendaDialog(this,false);
	}

	private void abrirEtiquetas(ActionEvent event) {
		new EtiquetasDialog(this,false);
	}

	private void abrirRespaldo(ActionEvent event) {
		new RespaldoDialog(this,false);
	}

	private void abrirTarifas(ActionEvent event) {
		new TarifasDialog(this,false);
	}

	private void abrirDescuentos(ActionEvent event) {
		new DescuentosDialog(this,false);
	}

	private void abrirListasPrecio(ActionEvent event) {
		new ListasPrecioDialog(this,false);
	}

	private void abrirMonedas(ActionEvent event) {
		new MonedasDialog(this,false);
	}

	private void abrirConsulta(ActionEvent event) {
		new ConsultaDialog(this,false);
	}

	private void abrirFormasPago(ActionEvent event) {
		new FormasPagoDialog(this,false);
	}

	private void abrirReclamos(ActionEvent event) {
		new ReclamosDialog(this,false);
	}

	private void abrirComunicacionesRecibidas(ActionEvent event) {
		new ComunicacionesDialog(this,false,3);
	}

	/**
	 * Same dialog as abrirComunicacionesRecibidas, but with 2 as the third argument instead of 3.
	 */
	private void abrirComunicacionesEnviadas(ActionEvent event) {
		new ComunicacionesDialog(this,false,2);		
	}	

	private void abrirAcuseRecibo(ActionEvent event) {
		new AcuseReciboDialog(this,false);
	}

	/**
	 * Builds exactly the same dialog as abrirComunicacionesRecibidas, so the two entries behave
	 * alike.
	 */
	private void verComunicacionesRecibidas(ActionEvent event) {
		new ComunicacionesDialog(this,false,3);
	}

	/**
	 * Identical to abrirAcuseRecibo.
	 */
	private void verAcuseRecibo(ActionEvent event) {
		new AcuseReciboDialog(this,false);
	}

	private void abrirEnvios(ActionEvent event) {
		new EnviosDialog(this,false);
	}

	private void abrirLibroDiario(ActionEvent event) {
		new LibroDiarioDialog(this,false);
	}

	private void abrirCentrosCosto(ActionEvent event) {
		new CentrosCostoDialog(this,false);
	}

	private void abrirPlanCuentas(ActionEvent event) {
		new PlanCuentasDialog(this,false);
	}

	private void abrirAsientos(ActionEvent event) {
		new AsientosDialog(this,false);
	}

	private void abrirDocumentosDesdeFecha(ActionEvent event) {
		// The start date is a default DateValue shifted by 1 through DateUtil.desplazar, and the
		// range is built from that single date.
		reutil.DateValue dv=reutil.DateUtil.desplazar(new reutil.DateValue(),1);
		new DocumentosPeriodoDialog(this,false,new reutil.DateRange(dv));
	}

	private void procesarDocumentosPendientes(ActionEvent event) {		
		try{
			// Runs synchronously inside the handler, so the window waits until processing returns.
			// Listo appears only if no exception was thrown.
			facturacion.app.AppContext.documentService.procesarPendientes(facturacion.app.AppContext.session);
		}catch(Exception e){
			UtilI.mostrarError(this,e);
			return;
		}
		UtilI.mostrarMensaje(this,"Listo.");
	}

	private void abrirIndicadores(ActionEvent event) {
		new IndicadoresDialog(this,false);
	}

	private void abrirListadoEstados(ActionEvent event) {
		new ListadoEstadosDialog(this,false,3);
	}

	private void abrirTransportistas(ActionEvent event) {
		new TransportistasDialog(this,false);
	}
	
	private void abrirVehiculos(ActionEvent event) {
		new VehiculosDialog(this,false);
	}
	
	/**
	 * Empty item handler, so changes routed here have no effect.
	 */
	private void ignorarCambio(ItemEvent event) {
	}

	private void abrirProyectos(ActionEvent event) {
		new ProyectosDialog(this,false);
	}
	
	private void abrirSaldos(ActionEvent event) {		
		new SaldosDialog(this,false,3);
	}
	
	private void abrirGuiasDespacho(ActionEvent event) {		
		new GuiasDespachoDialog(this,false);
	}
	
	private void abrirNotasCredito(ActionEvent event) {
		new NotasCreditoDialog(this,false);
	}
	
	private void abrirRecordatorios(ActionEvent event) {
		new RecordatoriosDialog(this,false);
	}
	
	private void abrirOrdenesCompra(ActionEvent event) {		
		new OrdenesCompraDialog(this,false,3);
	}
	
	private void abrirCorreoEntrante(ActionEvent event) {
		new CorreoEntranteDialog(this,false);
	}
	
	private void abrirBitacora(ActionEvent event) {
		new BitacoraDialog(this,false);	
	}
	
	private void abrirSincronizacion(ActionEvent event) {
		new SincronizacionDialog(this,false);		
	}
	
	private void abrirServidor(ActionEvent event) {
		new ServidorDialog(this,false);
	}
	
	private void abrirImpresoras(ActionEvent event) {
		new ImpresorasDialog(this,false);
	}

	private void abrirFormatosImpresion(ActionEvent event) {
		new FormatosImpresionDialog(this,false);
	}
	
	private void abrirOrdenesTrabajo(ActionEvent event) {
		new OrdenesTrabajoDialog(this,false);
	}
	
	private void abrirTecnicos(ActionEvent event) {
		new TecnicosDialog(this,false);
	}
	
	private void abrirServicios(ActionEvent event) {		
		new ServiciosDialog(this,false,true);
	}
	
	private void abrirInventario(ActionEvent event) {
		new InventarioDialog(this,false);
	}
	
	private void abrirAjustesStock(ActionEvent event) {
		new AjustesStockDialog(this,false);
	}
	
	private void abrirTraslados(ActionEvent event) {
		new TrasladosDialog(this,false);
	}
	
	private void abrirComisiones(ActionEvent event) {
		new ComisionesDialog(this,false);
	}
	
	private void abrirVendedores(ActionEvent event) {
		new VendedoresDialog(this,false);
	}
	
	private void abrirMetasVenta(ActionEvent event) {
		new MetasVentaDialog(this,false);
	}
	
	private void abrirCheques(ActionEvent event) {
		new ChequesDialog(this,false);
	}
	
	private void abrirDocumentosPorTipo(ActionEvent event) {
		// Uses the boolean constructor of DocumentosPorTipoDialog, unlike the three TipoDocumento
		// handlers near the top.
		new DocumentosPorTipoDialog(this,false,true);
	}
	
	private void abrirPagos(ActionEvent event) {
		new PagosDialog(this,false,true);
	}
	
	private void abrirCobros(ActionEvent event) {
		new CobrosDialog(this,false,true);
	}
	
	private void abrirBancos(ActionEvent event) {
		new BancosDialog(this,false);
	}
	
	private void onOcupadoCambiado(ItemEvent event) {
		// Copies the box state into the static busy flag on every item change. No other shown code
		// writes it.
		busy=chkOcupado.isSelected();
	}
	
	private void abrirConciliacion(ActionEvent event) {
		// abrirConciliacionSimple opens the same dialog with false as the third argument.
		new ConciliacionDialog(this,false,true);
	}
	
	private void abrirConciliacionSimple(ActionEvent event) {
		// Differs from abrirConciliacion only in that flag.
		new ConciliacionDialog(this,false,false);
	}
	
	private void abrirAnticipos(ActionEvent event) {
		new AnticiposDialog(this,false);
	}
	
	private void abrirGarantias(ActionEvent event) {
		new GarantiasDialog(this,false);
	}
	
	private void abrirDevoluciones(ActionEvent event) {
		new DevolucionesDialog(this,false);
	}
	
	private void abrirCotizaciones(ActionEvent event) {
		new CotizacionesDialog(this,false);	
	}
	
	private void abrirContratos(ActionEvent event) {
		new ContratosDialog(this,false);	
	}
	
	/**
	 * Last of the plain dialog openers. Like the others, it passes false as the second argument
	 * and keeps no reference to the dialog.
	 */
	private void abrirSuscripciones(ActionEvent event) {
		new SuscripcionesDialog(this,false);		
	}
}
