/*
 * Sets which of a main window's buttons, menu items, check boxes and status label are enabled or
 * visible for the current user, from numeric permission codes and a shared configuration.
 * applyPermissions asks Permisos.tiene about each code, often combining several codes with the
 * AppContext flags esCentral and conexionCentral or with the user's nivel. Many buttons then copy
 * the state of a control set earlier in the same method, so the order of statements carries
 * meaning. Once every state is set, it restores saved check box selections from
 * config.preferencias and may open a DialogoApertura. The static config must be loaded before the
 * method runs.
 */
package facturacion.cliente;

import facturacion.ent.Cliente;
import facturacion.app.AppContext;
import reutil.Permisos;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

/**
 * The frame declares itself a listener for action, item, mouse and window events and a Runnable,
 * so one instance can be registered on its own controls and handed to a thread. The controls below
 * are plain fields whose enabled or visible state applyPermissions recomputes on every call.
 */
public class Programa extends JFrame implements ActionListener, ItemListener, MouseListener, WindowListener, Runnable {

	private Escritorio escritorio;
	/**
	 * A single Cliente shared by every Programa and by any class that reads Programa.config.
	 * applyPermissions dereferences it and its preferencias member with no null check, so both
	 * must be set before that call. The opcionPrimariaHabilitada and opcionSecundariaHabilitada
	 * flags are compared with 1, so 0 or any other value leaves the matching check box disabled.
	 */
	public static Cliente config;

	private JButton btnEditarCliente;
	/**
	 * Public, so other classes can reach it directly; applyPermissions overwrites its enabled
	 * state with that of menuPedidosAlta, so any outside change made before the call is lost.
	 */
	public JButton btnAceptar;
	/**
	 * Enabled only when menuPedidosAlta is enabled and code 179 is also held, so 179 alone never
	 * enables it.
	 */
	private JButton btnAdminTools;
	private JButton btnGuardar;
	private JButton btnImprimir;
	/**
	 * Copies menuAyudaAcercaDe, which needs code 602 or 603, and shares that state with
	 * exportPrinterReport and menuAyudaComprobarActualizacion.
	 */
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
	 * Public like btnAceptar; applyPermissions ties its enabled state to menuSeguridadSesion, so
	 * it follows any of codes 100, 101, 164 or 168.
	 */
	public JButton btnActualizar;
	private JButton btnDescargar;
	/**
	 * btnBackup and btnCopiar copy opcionPermiso105, which also accepts code 761 at a central
	 * site, while btnAgregar copies the local-only opcionPermiso105Bis.
	 */
	private JButton btnBackup;
	private JButton btnCopiar;
	private JButton btnPegar;
	private JButton btnClientes;
	/**
	 * Follows opcionPermiso807, the same control whose enabled state decides whether the opening
	 * dialog can be created at the end of applyPermissions.
	 */
	private JButton btnInicio;
	private JButton btnAnular;
	private JButton btnConsultar;
	private JButton btnFiltrar;
	private JButton btnOrdenar;
	private JButton btnAgregar;
	private JButton btnQuitar;
	private JButton btnCaja;
	private JButton btnAnterior;
	private JButton btnPrimero;
	private JButton btnUltimo;
	private JButton btnUsuarios;
	private JButton btnContabilizar;
	private JButton btnCierre;
	private JButton btnAbonar;
	private JButton btnCobrosRapidos;
	/**
	 * Depends on btnGuardar being enabled first, so the two buttons must keep their order in
	 * applyPermissions.
	 */
	private JButton btnCliente;
	private JButton btnProveedor;
	private JButton btnProducto;
	private JButton btnAnulaciones;
	private JButton btnGuias;

	private JCheckBox chkMostrarDetalle;
	/**
	 * Public; enabled only when config.opcionSecundariaHabilitada equals 1, and its selection is
	 * restored only if it is also visible and preferencias.opcionSecundaria equals 1.
	 */
	public JCheckBox chkOpcionSecundaria;
	/**
	 * Public; enabled only when config.opcionPrimariaHabilitada equals 1, and selected at the end
	 * of applyPermissions when preferencias.opcionPrimaria equals 1.
	 */
	public JCheckBox chkOpcionPrimaria;
	/**
	 * The only check box whose selection applyPermissions also clears: when it is hidden it is
	 * deselected, so a hidden box never stays selected.
	 */
	private JCheckBox cashDrawerCheckBox;

	/**
	 * Shown or hidden together with chkMostrarDetalle, both following code 815 alone.
	 */
	private JLabel lblEstado;

	private JMenuItem menuArchivoNuevo;
	private JMenuItem menuArchivoAbrir;
	private JMenuItem menuArchivoGuardar;
	private JMenuItem menuArchivoGuardarComo;
	private JMenuItem menuArchivoImprimir;
	private JMenuItem menuArchivoSalir;
	private JMenuItem menuEditarCopiar;
	private JMenuItem menuEditarPegar;
	private JMenuItem menuEditarDeshacer;
	private JMenuItem menuEditarBuscar;
	private JMenuItem menuVerZoom;

	private JMenuItem menuVerHerramientas;
	private JMenuItem menuVerEstado;
	private JMenuItem menuItemOpcion;

	private JMenuItem menuClientesAlta;
	private JMenuItem menuClientesBaja;
	private JMenuItem menuClientesModificar;
	private JMenuItem menuClientesListar;
	private JMenuItem menuFacturasEmitir;
	private JMenuItem menuFacturasAnular;
	private JMenuItem menuFacturasConsultar;
	private JMenuItem menuFacturasReimprimir;
	private JMenuItem menuFacturasCobrar;
	private JMenuItem menuPedidosAlta;
	private JMenuItem menuPedidosModificar;
	private JMenuItem menuPedidosCerrar;
	private JMenuItem menuProductosAlta;
	private JMenuItem menuProductosBaja;
	private JMenuItem menuProductosModificar;
	private JMenuItem menuProductosListar;
	private JMenuItem menuProveedoresAlta;
	private JMenuItem menuProveedoresBaja;
	private JMenuItem menuProveedoresModificar;
	private JMenuItem menuInformesVentas;
	private JMenuItem menuInformesCompras;
	/**
	 * Follows code 830 alone, while menuHerramientasMoneda beside it also accepts code 840 at a
	 * central site.
	 */
	private JMenuItem downloadLogos;
	private JMenuItem menuInformesDeudas;
	private JMenuItem menuInformesImpuestos;
	private JMenuItem menuUtilidadesBackup;
	private JMenuItem menuUtilidadesRestaurar;
	private JMenuItem menuUtilidadesPreferencias;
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
	/**
	 * Copies opcionPermiso690, so it needs any of codes 690, 691, 692, 693, 695 or 696.
	 */
	private JMenuItem backupCompany;
	private JMenuItem menuBancoExtracto;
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
	private JMenuItem menuContratoHistorial;

	private JMenuItem menuTarifaModificar, menuTarifaBaja;
	private JMenuItem menuDescuentoAlta, menuDescuentoModificar, menuDescuentoBaja;
	private JMenuItem menuImpuestoAlta, menuImpuestoModificar, menuImpuestoBaja;
	private JMenuItem menuMonedaAlta, menuMonedaModificar, menuMonedaBaja;
	private JMenuItem menuCobroEfectivo, menuCobroTarjeta, menuCobroCheque, menuCobroTransferencia, menuCobroDomiciliacion, menuCobroVarios;
	private JMenuItem menuPagoTarjeta, menuPagoCheque, menuPagoTransferencia, menuPagoDomiciliacion;
	private JMenuItem menuRecordatorioAlta, menuRecordatorioBaja;
	/**
	 * Left disabled on every call, since applyPermissions turns it off as its last step.
	 */
	private JMenuItem addPaymentMethod;
	private JMenuItem menuSeguridadClave, menuSeguridadPerfiles, menuSeguridadBloqueo, menuSeguridadAccesos, menuSeguridadCertificado;
	private JMenuItem menuSeguridadSesion, menuSeguridadCifrado, menuSeguridadFirma;

	private JMenuItem menuExportarXml;
	private JMenuItem menuExportarCsv;
	private JMenuItem menuExportarPdf;
	private JMenuItem menuImportarCsv;
	private JMenuItem menuImportarXml;
	private JMenuItem menuImportarExcel;
	private JMenuItem menuImportarBaseDatos;
	private JMenuItem menuConexionEstado, menuConexionReconectar;
	private JMenuItem menuConexionServidor;
	private JMenuItem menuConexionProxy;
	private JMenuItem menuSincronizarAhora, menuSincronizarProgramar, menuSincronizarHistorial;

	//~ Métodos ......................................................................................................................................

	// Habilita, deshabilita u oculta cada opción según los permisos del usuario actual.
	private void applyPermissions() {
		// Every state is recomputed from scratch on each call, so the method can run again after
		// permissions change; only the check box selections at the end are additive. Swing
		// components should be changed on the event dispatch thread, so a caller on another thread
		// needs to hand this work to that thread. Permisos.tiene takes an int code and returns a
		// boolean, and each combined condition short-circuits from left to right.
		opcionPermiso238.setEnabled(Permisos.tiene(238));
		menuSeguridadClave.setEnabled(Permisos.tiene(144));
		opcionPermiso144.setEnabled(Permisos.tiene(144));
		opcionPermiso144Bis.setEnabled(Permisos.tiene(144));
		// Hidden on every call; no permission code makes btnProducto visible here.
		btnProducto.setVisible(false);
		menuProductosListar.setEnabled(Permisos.tiene(670) || Permisos.tiene(671));
		opcionPermiso689.setEnabled(Permisos.tiene(689));
		menuProveedoresAlta.setEnabled(Permisos.tiene(672));
		// Any one of five codes is enough. A user who holds only 668, for example, gets this
		// option enabled.
		opcionPermiso673.setEnabled(Permisos.tiene(673) || Permisos.tiene(674) || Permisos.tiene(675) || Permisos.tiene(667) || Permisos.tiene(668));
		menuContabilidadDiario.setEnabled(Permisos.tiene(697));
		opcionPermiso676.setEnabled(Permisos.tiene(676));
		menuProductosModificar.setEnabled(Permisos.tiene(677));
		opcionPermiso678.setEnabled(Permisos.tiene(678));
		opcionPermiso679.setEnabled(Permisos.tiene(679));
		opcionPermiso680.setEnabled(Permisos.tiene(680));
		opcionPermiso682.setEnabled(Permisos.tiene(682));
		opcionPermiso666.setEnabled(Permisos.tiene(666));
		menuVerEstado.setEnabled(Permisos.tiene(681));
		menuItemOpcion.setEnabled(Permisos.tiene(683));
		menuClientesModificar.setEnabled(Permisos.tiene(685) || Permisos.tiene(686));
		menuClientesListar.setEnabled(Permisos.tiene(687));
		opcionPermiso684.setEnabled(Permisos.tiene(684));
		// The result of this six-code test is read back on the next lines by backupCompany and
		// btnAnular, so this line must stay above them or they would copy a stale state.
		opcionPermiso690.setEnabled(Permisos.tiene(690) || Permisos.tiene(691) || Permisos.tiene(692) || Permisos.tiene(693) || Permisos.tiene(695)
				|| Permisos.tiene(696));
		opcionPermiso698.setEnabled(Permisos.tiene(698) || Permisos.tiene(699));
		opcionPermiso880.setEnabled(Permisos.tiene(880) || Permisos.tiene(881));
		// Uses code 681, the same code that menuVerEstado follows, so both menu items always share
		// one state.
		menuClientesAlta.setEnabled(Permisos.tiene(681));
		// Always disabled here, whatever codes the user holds.
		menuClientesBaja.setEnabled(false);
		opcionPermiso882.setEnabled(Permisos.tiene(882));
		opcionPermiso7026.setEnabled(Permisos.tiene(7026));
		menuBancoTransferir.setEnabled(Permisos.tiene(883));
		backupCompany.setEnabled(opcionPermiso690.isEnabled());
		btnAnular.setEnabled(opcionPermiso690.isEnabled());
		opcionPermiso434.setEnabled(Permisos.tiene(434));
		opcionPermiso1235.setEnabled(Permisos.tiene(1235));
		opcionPermiso1236.setEnabled(Permisos.tiene(1236));
		menuAlmacenTraspasos.setEnabled(Permisos.tiene(1) || Permisos.tiene(2));
		opcionPermiso4.setEnabled(Permisos.tiene(4));
		// Component.isVisible returns the flag set here, not whether the window is on screen, so
		// the test below works even before the frame is shown.
		chkMostrarDetalle.setVisible(Permisos.tiene(815));
		lblEstado.setVisible(Permisos.tiene(815));

		// Only hides, never shows: once btnEditarCliente and btnUltimo are hidden, a later call
		// with code 815 granted leaves them hidden, because nothing in this method calls
		// setVisible(true) on them.
		if (!chkMostrarDetalle.isVisible()) {
			btnEditarCliente.setVisible(false);
			btnUltimo.setVisible(false);
		}

		// The two int flags are compared with 1, while pagoChequesHabilitado and
		// listarPagadosHabilitado are booleans passed straight to setEnabled.
		chkOpcionSecundaria.setEnabled(config.opcionSecundariaHabilitada == 1);
		chkOpcionPrimaria.setEnabled(config.opcionPrimariaHabilitada == 1);
		miPagoCheques.setEnabled(config.pagoChequesHabilitado);
		miListarPagados.setEnabled(config.listarPagadosHabilitado);
		opcionPermiso1802.setEnabled(Permisos.tiene(1802) || Permisos.tiene(1804));

		// itemRetirado and the seven items hidden below are invisible on every call, with no
		// permission test.
		itemRetirado.setVisible(false);
		opcionPermiso1800.setEnabled(Permisos.tiene(1800) || Permisos.tiene(1801));
		opcionPermiso1800Bis.setEnabled(opcionPermiso1800.isEnabled());
		// Wider than the two options above: a user who holds only 1810 gets opcionPermiso1810 but
		// neither opcionPermiso1800 nor opcionPermiso1800Bis.
		opcionPermiso1810.setEnabled(Permisos.tiene(1800) || Permisos.tiene(1801) || Permisos.tiene(1810));
		opcionPermiso1805.setEnabled(Permisos.tiene(1805));
		itemObsoleto.setVisible(false);
		itemDescontinuado.setVisible(false);
		itemInactivo.setVisible(false);
		itemSuprimido.setVisible(false);
		itemEnDesuso.setVisible(false);
		itemNoDisponible.setVisible(false);
		itemOculto.setVisible(false);

		opcionPermiso1816.setEnabled(Permisos.tiene(1816));
		menuSincronizarProgramar.setEnabled(Permisos.tiene(9552) || Permisos.tiene(9553));

		opcionPermiso300.setEnabled(Permisos.tiene(300));
		menuImportarExcel.setEnabled(Permisos.tiene(1515) || Permisos.tiene(1516));
		// Copies menuImportarExcel, so it must follow that line; both need code 1515 or 1516.
		menuImportarBaseDatos.setEnabled(menuImportarExcel.isEnabled());
		menuAdminUsuarios.setEnabled(Permisos.tiene(400));
		menuAdminLicencia.setEnabled(Permisos.tiene(440));
		// Three controls copy menuAdminUsuarios, so code 400 alone decides backup,
		// opcionPermiso400 and roles as well as user administration.
		menuUtilidadesBackup.setEnabled(menuAdminUsuarios.isEnabled());
		opcionPermiso400.setEnabled(menuAdminUsuarios.isEnabled());
		menuAdminRoles.setEnabled(menuAdminUsuarios.isEnabled());

		opcionPermiso214.setEnabled(Permisos.tiene(214));
		opcionPermiso214Bis.setEnabled(Permisos.tiene(214));

		menuProductosAlta.setEnabled(Permisos.tiene(433));

		menuInformesCompras.setEnabled(Permisos.tiene(408));

		menuAlmacenEntradas.setEnabled(Permisos.tiene(427));
		opcionPermiso407.setEnabled(Permisos.tiene(407));
		opcionPermiso409.setEnabled(Permisos.tiene(409));
		opcionPermiso402.setEnabled(Permisos.tiene(402));
		opcionPermiso437.setEnabled(Permisos.tiene(437));
		opcionPermiso438.setEnabled(Permisos.tiene(438));
		opcionPermiso401.setEnabled(Permisos.tiene(401));

		menuFacturasEmitir.setEnabled(Permisos.tiene(403));
		opcionPermiso411.setEnabled(Permisos.tiene(411));
		opcionPermiso9554.setEnabled(Permisos.tiene(9554));
		// Ties menuArchivoSalir to code 9554, the same code as opcionPermiso9554, so without that
		// code the exit item is disabled.
		menuArchivoSalir.setEnabled(Permisos.tiene(9554));

		menuAdminSeries.setEnabled(Permisos.tiene(413));
		opcionPermiso4008.setEnabled(Permisos.tiene(4008));
		opcionPermiso413.setEnabled(Permisos.tiene(413));
		opcionPermiso426.setEnabled(Permisos.tiene(426));
		opcionPermiso9500.setEnabled(Permisos.tiene(9500));
		opcionPermiso9500Bis.setEnabled(Permisos.tiene(9500));
		opcionPermiso9500Ter.setEnabled(Permisos.tiene(9500));
		opcionPermiso9550.setEnabled(Permisos.tiene(9550));
		opcionPermiso9551.setEnabled(Permisos.tiene(9551));
		opcionPermiso1433.setEnabled(Permisos.tiene(1433));
		// Short-circuits: when AppContext.controlAcceso is false the option is enabled for
		// everyone and AppContext.usuario is not read. Otherwise the user's nombre must equal
		// "ADMIN" exactly, since String.equals is case-sensitive.
		opcionAdministrador.setEnabled(!AppContext.controlAcceso || AppContext.session.usuario.equals("ADMIN"));
		opcionPermiso1231.setEnabled(Permisos.tiene(1231));
		opcionPermiso1232.setEnabled(Permisos.tiene(1232));

		opcionPermiso412.setEnabled(Permisos.tiene(412));

		menuProveedoresModificar.setEnabled(Permisos.tiene(432));

		opcionPermiso404.setEnabled(Permisos.tiene(404));

		opcionPermiso415.setEnabled(Permisos.tiene(415));
		opcionPermiso416.setEnabled(Permisos.tiene(416));
		opcionPermiso439.setEnabled(Permisos.tiene(439));
		opcionPermiso420.setEnabled(Permisos.tiene(420));
		opcionPermiso435.setEnabled(Permisos.tiene(435));
		opcionPermiso428.setEnabled(Permisos.tiene(428));
		opcionPermiso429.setEnabled(Permisos.tiene(429));
		menuArchivoAbrir.setEnabled(Permisos.tiene(10000));
		opcionPermiso1233.setEnabled(Permisos.tiene(1233));

		// Since && binds tighter than ||, this reads as tiene(830) || (esCentral && tiene(840)). A
		// user with only 840 gets the item only at a central site, and a user with 830 gets it
		// anywhere.
		menuHerramientasMoneda.setEnabled(Permisos.tiene(830) || AppContext.esCentral && Permisos.tiene(840));
		opcionPermiso830.setEnabled(Permisos.tiene(830) || Permisos.tiene(834)
				|| AppContext.esCentral && (Permisos.tiene(840) || Permisos.tiene(844)));
		downloadLogos.setEnabled(Permisos.tiene(830));
		opcionPermiso832.setEnabled(Permisos.tiene(832) || AppContext.esCentral && Permisos.tiene(842));
		opcionPermiso784.setEnabled(Permisos.tiene(784));

		menuUtilidadesPreferencias.setEnabled(Permisos.tiene(102) || Permisos.tiene(104)
				|| AppContext.esCentral && (Permisos.tiene(766) || Permisos.tiene(767)));
		// btnImprimir copies menuUtilidadesPreferencias. The next line accepts 766 but not 767 at
		// a central site, so a central user with only 767 has the menu item and button enabled but
		// opcionPermiso102 disabled.
		btnImprimir.setEnabled(menuUtilidadesPreferencias.isEnabled());
		opcionPermiso102.setEnabled(Permisos.tiene(102) || Permisos.tiene(104) || AppContext.esCentral && Permisos.tiene(766));

		opcionPermiso1102.setEnabled(Permisos.tiene(1102) || Permisos.tiene(1104));
		opcionPermiso1102Bis.setEnabled(Permisos.tiene(1102) || Permisos.tiene(1104));

		menuCobroCheque.setEnabled(Permisos.tiene(4001) || Permisos.tiene(4002));
		opcionPermiso4001.setEnabled(Permisos.tiene(4001) || Permisos.tiene(4002));

		menuVerZoom.setEnabled(Permisos.tiene(615) || Permisos.tiene(616));
		opcionPermiso619.setEnabled(Permisos.tiene(619));
		opcionPermiso617.setEnabled(Permisos.tiene(617));

		opcionPermiso705.setEnabled(Permisos.tiene(705) || Permisos.tiene(706));
		opcionPermiso707.setEnabled(Permisos.tiene(705) || Permisos.tiene(706) || Permisos.tiene(707));
		opcionPermiso1345.setEnabled(Permisos.tiene(1345));

		menuProveedoresBaja.setEnabled(Permisos.tiene(4007));

		opcionPermiso701.setEnabled(Permisos.tiene(701) || Permisos.tiene(702));
		opcionPermiso701Bis.setEnabled(Permisos.tiene(701) || Permisos.tiene(702));

		menuFacturasReimprimir.setEnabled(Permisos.tiene(703) || Permisos.tiene(704));
		opcionPermiso703.setEnabled(Permisos.tiene(703) || Permisos.tiene(704));
		menuBancoExtracto.setEnabled(Permisos.tiene(2400) || Permisos.tiene(2401));
		opcionPermiso2400.setEnabled(Permisos.tiene(2400) || Permisos.tiene(2401));

		opcionPermiso2314.setEnabled(Permisos.tiene(2314));
		miExportarContable.setEnabled(Permisos.tiene(186));
		opcionPermiso189.setEnabled(Permisos.tiene(189));

		opcionPermiso660.setEnabled(Permisos.tiene(660) || Permisos.tiene(661));
		opcionPermiso662.setEnabled(Permisos.tiene(660) || Permisos.tiene(661) || Permisos.tiene(662));
		opcionPermiso660Bis.setEnabled(Permisos.tiene(660) || Permisos.tiene(661));
		opcionPermiso663.setEnabled(Permisos.tiene(663));
		opcionPermiso664.setEnabled(Permisos.tiene(664));

		// Code 7016 vetoes this option even when one of the four granting codes is held. A user
		// with 111 and 7016 gets it disabled, while menuConexionReconectar on the next line, which
		// has no veto, stays enabled.
		opcionPermiso103.setEnabled((Permisos.tiene(103) || Permisos.tiene(111) || Permisos.tiene(120) || Permisos.tiene(180)) && !Permisos.tiene(7016));
		menuConexionReconectar.setEnabled(Permisos.tiene(103) || Permisos.tiene(111) || Permisos.tiene(120) || Permisos.tiene(180));
		// btnCierre and the three connection items below copy menuConexionReconectar, so they
		// follow codes 103, 111, 120 and 180 with no 7016 veto.
		btnCierre.setEnabled(menuConexionReconectar.isEnabled());
		menuConexionProxy.setEnabled(menuConexionReconectar.isEnabled());
		menuConexionEstado.setEnabled(menuConexionReconectar.isEnabled());
		menuConexionServidor.setEnabled(menuConexionReconectar.isEnabled());
		opcionPermiso182.setEnabled(Permisos.tiene(182));
		opcionPermiso184.setEnabled(Permisos.tiene(184));

		menuProductosBaja.setEnabled(Permisos.tiene(161));
		menuUtilidadesRestaurar.setEnabled(Permisos.tiene(160));
		opcionPermiso162.setEnabled(Permisos.tiene(162));
		opcionPermiso503.setEnabled(Permisos.tiene(503));
		menuCajaCierre.setEnabled(Permisos.tiene(502) || Permisos.tiene(512) || Permisos.tiene(513));
		menuCajaMovimientos.setEnabled(Permisos.tiene(525));
		// Code 7016 also hides the cash drawer box, and it needs menuCajaCierre enabled. For
		// example, a user with 512 and without 7016 sees it, and the same user with 7016 does not.
		cashDrawerCheckBox.setVisible(menuCajaCierre.isEnabled() && !Permisos.tiene(7016));
		// Deselecting a hidden box here, together with the visibility test when preferences are
		// restored, keeps a hidden cash drawer box from ever being selected.
		if (!cashDrawerCheckBox.isVisible()) {
			cashDrawerCheckBox.setSelected(false);
		}
		btnGuardar.setEnabled(menuCajaCierre.isEnabled());
		// Reads btnGuardar, set on the line above, so both lines must keep this order. Code 529
		// alone is not enough.
		btnCliente.setEnabled(btnGuardar.isEnabled() && Permisos.tiene(529));
		opcionPermiso507.setEnabled(Permisos.tiene(507));
		opcionPermiso565.setEnabled(Permisos.tiene(565));
		menuCajaArqueo.setEnabled(Permisos.tiene(506) || Permisos.tiene(508) || Permisos.tiene(514));
		menuFacturasConsultar.setEnabled(Permisos.tiene(405));
		// With && binding tighter than ||, the central codes count only when
		// AppContext.conexionCentral is not null. A user with only 560 gets this item with a
		// central connection and loses it without one. The same 560, 561, 562 and 563 tests recur
		// across the tax, currency and card payment items below, so granting 560 with a connection
		// enables all six of those menu items together.
		menuImpuestoModificar.setEnabled(Permisos.tiene(570) || Permisos.tiene(571)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561)));
		opcionPermiso570.setEnabled(Permisos.tiene(570) || Permisos.tiene(571) || Permisos.tiene(573)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561) || Permisos.tiene(563)));
		opcionPermiso572.setEnabled(Permisos.tiene(572) || AppContext.conexionCentral != null && Permisos.tiene(562));
		menuMonedaModificar.setEnabled(Permisos.tiene(520) || Permisos.tiene(521)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561)));
		opcionPermiso520.setEnabled(Permisos.tiene(520) || Permisos.tiene(521) || Permisos.tiene(523)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561) || Permisos.tiene(563)));
		opcionPermiso522.setEnabled(Permisos.tiene(522) || AppContext.conexionCentral != null && Permisos.tiene(562));
		// Copies menuMonedaModificar, so btnProveedor follows codes 520, 521 and, with a central
		// connection, 560 or 561.
		btnProveedor.setEnabled(menuMonedaModificar.isEnabled());
		menuMonedaBaja.setEnabled(Permisos.tiene(590) || Permisos.tiene(591)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561)));
		opcionPermiso590.setEnabled(Permisos.tiene(590) || Permisos.tiene(591) || Permisos.tiene(593)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561) || Permisos.tiene(563)));
		opcionPermiso592.setEnabled(Permisos.tiene(592) || AppContext.conexionCentral != null && Permisos.tiene(562));
		menuImpuestoBaja.setEnabled(Permisos.tiene(550) || Permisos.tiene(551)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561)));
		// Only the local codes 550 and 551 count here, so with a central connection and 560 alone
		// this option stays disabled while menuImpuestoBaja above is enabled. opcionPermiso540
		// below follows the same pattern.
		opcionPermiso550.setEnabled(Permisos.tiene(550) || Permisos.tiene(551));
		opcionPermiso553.setEnabled(Permisos.tiene(550) || Permisos.tiene(551) || Permisos.tiene(553)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561) || Permisos.tiene(563)));
		opcionPermiso552.setEnabled(Permisos.tiene(552) || AppContext.conexionCentral != null && Permisos.tiene(562));
		menuMonedaAlta.setEnabled(Permisos.tiene(540) || Permisos.tiene(541)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561)));
		opcionPermiso540.setEnabled(Permisos.tiene(540) || Permisos.tiene(541));
		opcionPermiso543.setEnabled(Permisos.tiene(540) || Permisos.tiene(541) || Permisos.tiene(543)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561) || Permisos.tiene(563)));
		opcionPermiso542.setEnabled(Permisos.tiene(542) || AppContext.conexionCentral != null && Permisos.tiene(562));
		menuCobroTarjeta.setEnabled(Permisos.tiene(580) || Permisos.tiene(581)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561)));
		opcionPermiso580.setEnabled(Permisos.tiene(580) || Permisos.tiene(581) || Permisos.tiene(583)
				|| AppContext.conexionCentral != null && (Permisos.tiene(560) || Permisos.tiene(561) || Permisos.tiene(563)));
		opcionPermiso582.setEnabled(Permisos.tiene(582) || AppContext.conexionCentral != null && Permisos.tiene(562));
		menuCobroEfectivo.setEnabled(Permisos.tiene(504) || Permisos.tiene(518));
		opcionPermiso504.setEnabled(Permisos.tiene(504) || Permisos.tiene(518) || Permisos.tiene(519));
		opcionPermiso501.setEnabled(Permisos.tiene(501));
		opcionPermiso510.setEnabled(Permisos.tiene(510));
		opcionPermiso509.setEnabled(Permisos.tiene(509) || Permisos.tiene(515) || Permisos.tiene(516));
		opcionPermiso517.setEnabled(Permisos.tiene(517));
		opcionPermiso528.setEnabled(Permisos.tiene(528));
		// Any of six codes enables the contract item, and the next two lines copy its state, so
		// they must stay after it.
		menuContratoAlta.setEnabled(Permisos.tiene(630) || Permisos.tiene(631) || Permisos.tiene(632) || Permisos.tiene(633) || Permisos.tiene(634)
				|| Permisos.tiene(635));
		opcionPermiso636.setEnabled(menuContratoAlta.isEnabled() || Permisos.tiene(636));
		opcionPermiso630.setEnabled(menuContratoAlta.isEnabled());
		opcionPermiso637.setEnabled(Permisos.tiene(636) || Permisos.tiene(637));
		opcionPermiso638.setEnabled(Permisos.tiene(638));
		menuContratoRenovar.setEnabled(Permisos.tiene(650) || Permisos.tiene(651) || Permisos.tiene(652));
		opcionPermiso650.setEnabled(Permisos.tiene(650) || Permisos.tiene(651) || Permisos.tiene(652));
		opcionPermiso650Bis.setEnabled(Permisos.tiene(650) || Permisos.tiene(651) || Permisos.tiene(652) || Permisos.tiene(653));
		opcionPermiso653.setEnabled(Permisos.tiene(653));
		opcionPermiso655.setEnabled(Permisos.tiene(655));
		opcionPermiso1400.setEnabled(Permisos.tiene(1400));
		opcionPermiso1400Bis.setEnabled(Permisos.tiene(1400));
		menuPagoDomiciliacion.setEnabled(Permisos.tiene(1401));
		opcionPermiso1402.setEnabled(Permisos.tiene(1402));
		// The parentheses group 1407 and 1408 before the level test. A user at nivel 2 holding
		// only 1408 gets this option, and the same user at nivel 1 does not unless they hold 1402,
		// 1403 or 1404.
		opcionPermiso1404.setEnabled(Permisos.tiene(1402) || Permisos.tiene(1403) || Permisos.tiene(1404)
				|| (Permisos.tiene(1407) || Permisos.tiene(1408)) && AppContext.session.nivel > 1);
		menuCobroDomiciliacion.setEnabled(Permisos.tiene(1402));
		opcionPermiso1405.setEnabled(Permisos.tiene(1405) || Permisos.tiene(1407) && AppContext.session.nivel > 1);
		opcionPermiso1406.setEnabled(Permisos.tiene(1403) || Permisos.tiene(1406));
		// Code 745 counts here from nivel 1, while menuTarifaBaja and menuContratoListar below
		// need nivel above 1. A nivel 1 user with only 745 can cancel contracts, but both of those
		// items stay disabled.
		menuContratoCancelar.setEnabled(Permisos.tiene(740) || AppContext.session.nivel > 0 && Permisos.tiene(745));
		opcionPermiso740.setEnabled(Permisos.tiene(740));
		opcionPermiso744.setEnabled(Permisos.tiene(740) || Permisos.tiene(744)
				|| AppContext.session.nivel > 0 && (Permisos.tiene(745) || Permisos.tiene(747)));
		opcionPermiso742.setEnabled(Permisos.tiene(742) || AppContext.session.nivel > 0 && Permisos.tiene(746));
		opcionPermiso743.setEnabled(Permisos.tiene(743));
		menuArchivoGuardarComo.setEnabled(Permisos.tiene(417));
		opcionPermiso418.setEnabled(Permisos.tiene(418));
		opcionPermiso419.setEnabled(Permisos.tiene(419));
		opcionPermiso421.setEnabled(Permisos.tiene(421));
		menuContratoHistorial.setEnabled(Permisos.tiene(1750) || Permisos.tiene(1751));
		// btnRecibos copies menuContratoHistorial, so it follows codes 1750 and 1751.
		btnRecibos.setEnabled(menuContratoHistorial.isEnabled());
		opcionPermiso1750.setEnabled(Permisos.tiene(1750) || Permisos.tiene(1751));
		opcionPermiso1754.setEnabled(Permisos.tiene(1750) || Permisos.tiene(1751) || Permisos.tiene(1754));
		opcionPermiso1752.setEnabled(Permisos.tiene(1752));
		opcionPermiso1753.setEnabled(Permisos.tiene(1753));
		menuTarifaBaja.setEnabled(Permisos.tiene(740) || AppContext.session.nivel > 1 && Permisos.tiene(745));
		// btnAbrir copies menuTarifaBaja and so takes on its nivel above 1 rule for code 745.
		btnAbrir.setEnabled(menuTarifaBaja.isEnabled());
		opcionPermiso740Bis.setEnabled(Permisos.tiene(740));
		opcionPermiso744Bis.setEnabled(Permisos.tiene(740) || Permisos.tiene(744)
				|| AppContext.session.nivel > 0 && (Permisos.tiene(745) || Permisos.tiene(747)));
		opcionPermiso742Bis.setEnabled(Permisos.tiene(742) || AppContext.session.nivel > 1 && Permisos.tiene(746));
		opcionPermiso743Bis.setEnabled(Permisos.tiene(743));
		menuContratoListar.setEnabled(Permisos.tiene(740) || AppContext.session.nivel > 1 && Permisos.tiene(745));
		// btnRecibo copies menuContratoListar, which uses the same rule as menuTarifaBaja.
		btnRecibo.setEnabled(menuContratoListar.isEnabled());
		opcionPermiso740Ter.setEnabled(Permisos.tiene(740));
		opcionPermiso744Ter.setEnabled(Permisos.tiene(740) || Permisos.tiene(744)
				|| AppContext.session.nivel > 0 && (Permisos.tiene(745) || Permisos.tiene(747)));
		opcionPermiso742Ter.setEnabled(Permisos.tiene(742) || AppContext.session.nivel > 1 && Permisos.tiene(746));
		opcionPermiso743Ter.setEnabled(Permisos.tiene(743));
		menuAyudaLicencias.setEnabled(Permisos.tiene(455));
		menuAyudaNovedades.setEnabled(Permisos.tiene(457) || Permisos.tiene(463) || Permisos.tiene(464));
		opcionPermiso454.setEnabled(Permisos.tiene(454));
		// Code 450 alone enables menuArchivoNuevo, menuInformesVentas and opcionPermiso450.
		menuArchivoNuevo.setEnabled(Permisos.tiene(450));
		menuInformesVentas.setEnabled(Permisos.tiene(450));
		opcionPermiso450.setEnabled(Permisos.tiene(450));
		opcionPermiso456.setEnabled(Permisos.tiene(456));
		opcionPermiso456Bis.setEnabled(Permisos.tiene(456));
		menuCajaApertura.setEnabled(Permisos.tiene(451));
		opcionPermiso459.setEnabled(Permisos.tiene(459));
		opcionPermiso460.setEnabled(Permisos.tiene(460));
		opcionPermiso452.setEnabled(Permisos.tiene(452) || Permisos.tiene(462));
		opcionPermiso453.setEnabled(Permisos.tiene(453));
		opcionPermiso453Bis.setEnabled(Permisos.tiene(453));
		menuAlmacenInventario.setEnabled(Permisos.tiene(414));
		opcionPermiso461.setEnabled(Permisos.tiene(461));
		opcionPermiso770.setEnabled(Permisos.tiene(770) || Permisos.tiene(774));
		opcionPermiso770Bis.setEnabled(Permisos.tiene(770) || Permisos.tiene(774));
		// Reads as tiene(771) || tiene(772) || (esCentral && (tiene(773) || tiene(775))), so 773
		// and 775 count only at a central site.
		opcionPermiso771.setEnabled(Permisos.tiene(771) || Permisos.tiene(772)
				|| AppContext.esCentral && (Permisos.tiene(773) || Permisos.tiene(775)));
		opcionPermiso780.setEnabled(Permisos.tiene(780) || Permisos.tiene(779));
		// Code 770 alone drives the adjustment, cycle count and copy items below, while
		// opcionPermiso770 and opcionPermiso774 also accept 774.
		menuAlmacenAjustes.setEnabled(Permisos.tiene(770));
		menuAlmacenInventarioCiclico.setEnabled(Permisos.tiene(770));
		opcionPermiso774.setEnabled(Permisos.tiene(770) || Permisos.tiene(774));
		menuEditarCopiar.setEnabled(Permisos.tiene(770));
		opcionPermiso410.setEnabled(Permisos.tiene(410));
		opcionPermiso770Ter.setEnabled(Permisos.tiene(770));
		opcionPermiso790.setEnabled(Permisos.tiene(790));
		menuAyudaSoporte.setEnabled(Permisos.tiene(777));
		opcionPermiso776.setEnabled(Permisos.tiene(776));
		opcionPermiso795.setEnabled(Permisos.tiene(795));
		opcionPermiso781.setEnabled(Permisos.tiene(781) || Permisos.tiene(782));
		opcionPermiso2315.setEnabled(Permisos.tiene(2315) || Permisos.tiene(2316) || Permisos.tiene(2317));
		opcionPermiso781Bis.setEnabled(Permisos.tiene(781) || Permisos.tiene(782));
		opcionPermiso730.setEnabled(Permisos.tiene(730) || Permisos.tiene(731));
		opcionPermiso733.setEnabled(Permisos.tiene(730) || Permisos.tiene(731) || Permisos.tiene(733));
		opcionPermiso732.setEnabled(Permisos.tiene(732));
		opcionPermiso2318.setEnabled(Permisos.tiene(2318));
		// Reads as (tiene(805) && esCentral) || tiene(806). Code 805 counts only at a central
		// site, and 806 counts everywhere.
		opcionPermiso806.setEnabled(Permisos.tiene(805) && AppContext.esCentral || Permisos.tiene(806));
		opcionPermiso807.setEnabled(Permisos.tiene(805) && AppContext.esCentral || Permisos.tiene(806) || Permisos.tiene(807));
		opcionPermiso808.setEnabled(Permisos.tiene(808));
		// btnInicio copies opcionPermiso807, which also gates the opening dialog at the end of the
		// method.
		btnInicio.setEnabled(opcionPermiso807.isEnabled());
		opcionPermiso1444.setEnabled(Permisos.tiene(1440) || Permisos.tiene(1444));
		btnHistorial.setEnabled(opcionPermiso1444.isEnabled());
		opcionPermiso1440.setEnabled(Permisos.tiene(1440));
		opcionPermiso1442.setEnabled(Permisos.tiene(1442));
		menuTarifaModificar.setEnabled(Permisos.tiene(1820) || Permisos.tiene(1821));
		opcionPermiso1820.setEnabled(Permisos.tiene(1820) || Permisos.tiene(1821));
		opcionPermiso1824.setEnabled(Permisos.tiene(1820) || Permisos.tiene(1821) || Permisos.tiene(1824));
		opcionPermiso1822.setEnabled(Permisos.tiene(1822));
		opcionPermiso1823.setEnabled(Permisos.tiene(1823));
		opcionPermiso1435.setEnabled(Permisos.tiene(1435));
		opcionPermiso1821.setEnabled(Permisos.tiene(1821));
		opcionPermiso1820Bis.setEnabled(Permisos.tiene(1820));
		opcionPermiso1822Bis.setEnabled(Permisos.tiene(1822));
		menuDescuentoAlta.setEnabled(Permisos.tiene(820) || Permisos.tiene(821));
		btnCerrar.setEnabled(menuDescuentoAlta.isEnabled());
		opcionPermiso820.setEnabled(Permisos.tiene(820) || Permisos.tiene(821));
		opcionPermiso824.setEnabled(Permisos.tiene(820) || Permisos.tiene(821) || Permisos.tiene(824));
		opcionPermiso822.setEnabled(Permisos.tiene(822));
		// btnGuias copies opcionPermiso822, so it follows code 822 alone.
		btnGuias.setEnabled(opcionPermiso822.isEnabled());
		opcionPermiso826.setEnabled(Permisos.tiene(826) || Permisos.tiene(827));
		menuSincronizarAhora.setEnabled(Permisos.tiene(735) || Permisos.tiene(736));
		opcionPermiso735.setEnabled(Permisos.tiene(735) || Permisos.tiene(736));
		opcionPermiso1823.setEnabled(Permisos.tiene(1823));
		menuAyudaAcercaDe.setEnabled(Permisos.tiene(602) || Permisos.tiene(603));
		// btnCancelar, exportPrinterReport and menuAyudaComprobarActualizacion all copy
		// menuAyudaAcercaDe, so they need code 602 or 603.
		btnCancelar.setEnabled(menuAyudaAcercaDe.isEnabled());
		exportPrinterReport.setEnabled(menuAyudaAcercaDe.isEnabled());
		menuAyudaComprobarActualizacion.setEnabled(menuAyudaAcercaDe.isEnabled());
		opcionPermiso602.setEnabled(Permisos.tiene(602) || Permisos.tiene(603));
		opcionPermiso601.setEnabled(Permisos.tiene(601) || Permisos.tiene(602) || Permisos.tiene(603));
		opcionPermiso604.setEnabled(Permisos.tiene(604) || AppContext.esCentral && Permisos.tiene(765));
		opcionPermiso605.setEnabled(Permisos.tiene(605));
		opcionPermiso600.setEnabled(Permisos.tiene(600));
		opcionPermiso627.setEnabled(Permisos.tiene(627));
		opcionPermiso628.setEnabled(Permisos.tiene(628));
		opcionPermiso629.setEnabled(Permisos.tiene(629));
		menuCobroTransferencia.setEnabled(Permisos.tiene(121));
		menuHerramientasTerminal.setEnabled(Permisos.tiene(406));
		opcionPermiso599.setEnabled(Permisos.tiene(599));
		opcionPermiso606.setEnabled(Permisos.tiene(606));
		opcionPermiso625.setEnabled(Permisos.tiene(625));
		opcionPermiso608.setEnabled(Permisos.tiene(608));
		opcionPermiso607.setEnabled(Permisos.tiene(607) || Permisos.tiene(608));
		opcionPermiso609.setEnabled(Permisos.tiene(609));
		opcionPermiso610.setEnabled(Permisos.tiene(610));
		menuServicioAlta.setEnabled(Permisos.tiene(750) || AppContext.esCentral && Permisos.tiene(760));
		// btnCobrosVarios copies menuServicioAlta, including its central-only code 760.
		btnCobrosVarios.setEnabled(menuServicioAlta.isEnabled());
		opcionPermiso754.setEnabled(Permisos.tiene(750) || Permisos.tiene(754)
				|| AppContext.esCentral && (Permisos.tiene(760) || Permisos.tiene(764)));
		menuContabilidadMayor.setEnabled(Permisos.tiene(750));
		opcionPermiso752.setEnabled(Permisos.tiene(752) || AppContext.esCentral && Permisos.tiene(762));
		// btnQuitar copies opcionPermiso752, so a central user with only 762 gets it.
		btnQuitar.setEnabled(opcionPermiso752.isEnabled());
		opcionPermiso753.setEnabled(Permisos.tiene(753));
		menuServicioFacturar.setEnabled(Permisos.tiene(810) || Permisos.tiene(811) || Permisos.tiene(829) || AppContext.esCentral && Permisos.tiene(800));
		// btnCobrar copies menuServicioFacturar. It needs 810, 811 or 829, or 800 at a central
		// site.
		btnCobrar.setEnabled(menuServicioFacturar.isEnabled());
		opcionPermiso814.setEnabled(Permisos.tiene(810) || Permisos.tiene(811) || Permisos.tiene(814)
				|| AppContext.esCentral && (Permisos.tiene(800) || Permisos.tiene(804)));
		opcionPermiso810.setEnabled(Permisos.tiene(810) || Permisos.tiene(811));
		opcionPermiso812.setEnabled(Permisos.tiene(812) || AppContext.esCentral && Permisos.tiene(802));
		// btnPrimero copies opcionPermiso812, so it follows 812, or 802 at a central site.
		btnPrimero.setEnabled(opcionPermiso812.isEnabled());
		opcionPermiso112.setEnabled(Permisos.tiene(112) || AppContext.esCentral && Permisos.tiene(778));
		btnCobrosRapidos.setEnabled(Permisos.tiene(139));
		opcionPermiso139.setEnabled(Permisos.tiene(139) || Permisos.tiene(175) || Permisos.tiene(816));
		opcionPermiso855.setEnabled(Permisos.tiene(855));
		menuSeguridadSesion.setEnabled(Permisos.tiene(100) || Permisos.tiene(101) || Permisos.tiene(164) || Permisos.tiene(168));
		menuSeguridadAccesos.setEnabled(Permisos.tiene(100) || Permisos.tiene(101));
		menuImportarCsv.setEnabled(Permisos.tiene(100) || Permisos.tiene(101) || Permisos.tiene(110));
		opcionPermiso105.setEnabled(Permisos.tiene(105) || AppContext.esCentral && Permisos.tiene(761));
		opcionPermiso105Bis.setEnabled(Permisos.tiene(105));
		opcionPermiso105Ter.setEnabled(Permisos.tiene(105));
		// A central user with only 761 gets btnBackup and btnCopiar enabled, because
		// opcionPermiso105 accepts 761 there, but btnAgregar stays disabled, because
		// opcionPermiso105Bis needs 105.
		btnAgregar.setEnabled(opcionPermiso105Bis.isEnabled());
		btnBackup.setEnabled(opcionPermiso105.isEnabled());
		btnCopiar.setEnabled(opcionPermiso105.isEnabled());
		menuPedidosAlta.setEnabled(Permisos.tiene(130) || Permisos.tiene(131) || Permisos.tiene(171));
		menuPedidosModificar.setEnabled(menuPedidosAlta.isEnabled());
		menuFacturasCobrar.setEnabled(Permisos.tiene(130) || Permisos.tiene(131));
		opcionPermiso140.setEnabled(Permisos.tiene(130) || Permisos.tiene(131) || Permisos.tiene(140));
		opcionPermiso135.setEnabled(Permisos.tiene(135));
		opcionPermiso136.setEnabled(Permisos.tiene(136));
		// Needs both menuPedidosAlta, from 130, 131 or 171, and code 179.
		btnAdminTools.setEnabled(menuPedidosAlta.isEnabled() && Permisos.tiene(179));
		menuExportarCsv.setEnabled(Permisos.tiene(1350) || Permisos.tiene(1351));
		// XML and PDF export are hidden on every call, while menuImportarXml below still follows
		// codes 1350, 1351 and 1360.
		menuExportarXml.setVisible(false);
		menuExportarPdf.setVisible(false);
		menuImportarXml.setEnabled(Permisos.tiene(1350) || Permisos.tiene(1351) || Permisos.tiene(1360));
		opcionPermiso1355.setEnabled(Permisos.tiene(1355) || AppContext.esCentral && Permisos.tiene(761));
		opcionPermiso1355Bis.setEnabled(Permisos.tiene(1355));
		menuServicioBaja.setEnabled(Permisos.tiene(900) || Permisos.tiene(901));
		opcionPermiso900.setEnabled(Permisos.tiene(900) || Permisos.tiene(901));
		opcionPermiso910.setEnabled(Permisos.tiene(900) || Permisos.tiene(901) || Permisos.tiene(910));
		opcionPermiso905.setEnabled(Permisos.tiene(905));
		menuServicioModificar.setEnabled(Permisos.tiene(920) || Permisos.tiene(921));
		opcionPermiso920.setEnabled(Permisos.tiene(920) || Permisos.tiene(921));
		opcionPermiso921.setEnabled(Permisos.tiene(920) || Permisos.tiene(921) || Permisos.tiene(920));
		opcionPermiso925.setEnabled(Permisos.tiene(925));
		menuImpuestoAlta.setEnabled(Permisos.tiene(906) || Permisos.tiene(907));
		opcionPermiso907.setEnabled(Permisos.tiene(907));
		opcionPermiso906.setEnabled(Permisos.tiene(906) || Permisos.tiene(907));
		opcionPermiso906Bis.setEnabled(Permisos.tiene(906) || Permisos.tiene(907));
		opcionPermiso195.setEnabled(Permisos.tiene(195));
		opcionPermiso196.setEnabled(Permisos.tiene(196));
		opcionPermiso137.setEnabled(Permisos.tiene(137));
		opcionPermiso138.setEnabled(Permisos.tiene(138));
		opcionPermiso108.setEnabled(Permisos.tiene(108));
		opcionPermiso1234.setEnabled(Permisos.tiene(1234));
		opcionPermiso122.setEnabled(Permisos.tiene(122));
		opcionPermiso123.setEnabled(Permisos.tiene(123));
		opcionPermiso108Bis.setEnabled(Permisos.tiene(108));
		opcionPermiso107.setEnabled(Permisos.tiene(107));
		opcionPermiso106.setEnabled(Permisos.tiene(106) || AppContext.esCentral && Permisos.tiene(801));
		opcionPermiso113.setEnabled(Permisos.tiene(113) || AppContext.esCentral && Permisos.tiene(803));
		btnFiltrar.setEnabled(opcionPermiso113.isEnabled());
		opcionPermiso118.setEnabled(Permisos.tiene(118));
		opcionPermiso128.setEnabled(Permisos.tiene(128));
		opcionPermiso708.setEnabled(Permisos.tiene(708));
		opcionPermiso114.setEnabled(Permisos.tiene(114));
		opcionPermiso116.setEnabled(Permisos.tiene(116) || AppContext.esCentral && Permisos.tiene(769));
		opcionPermiso145.setEnabled(Permisos.tiene(145));
		opcionPermiso117.setEnabled(Permisos.tiene(117) || AppContext.esCentral && Permisos.tiene(759));
		opcionPermiso117Bis.setEnabled(Permisos.tiene(117) || AppContext.esCentral && Permisos.tiene(759));
		opcionPermiso146.setEnabled(Permisos.tiene(146));
		opcionPermiso149.setEnabled(Permisos.tiene(149));
		opcionPermiso124.setEnabled(Permisos.tiene(124) || Permisos.tiene(125));
		opcionPermiso126.setEnabled(Permisos.tiene(126));
		opcionPermiso129.setEnabled(Permisos.tiene(129));
		opcionPermiso129Bis.setEnabled(Permisos.tiene(129));
		menuAyudaManual.setEnabled(Permisos.tiene(132));
		menuEditarBuscar.setEnabled(Permisos.tiene(132));
		opcionPermiso148.setEnabled(Permisos.tiene(148));
		opcionPermiso709.setEnabled(Permisos.tiene(709));
		opcionPermiso710.setEnabled(Permisos.tiene(710));
		opcionPermiso711.setEnabled(Permisos.tiene(711));
		menuRecordatorioAlta.setEnabled(Permisos.tiene(756));
		menuRecordatorioBaja.setEnabled(Permisos.tiene(833));
		opcionPermiso788.setEnabled(Permisos.tiene(788));
		opcionPermiso785.setEnabled(Permisos.tiene(785));
		opcionPermiso786.setEnabled(Permisos.tiene(786));
		opcionPermiso787.setEnabled(Permisos.tiene(787));
		opcionPermiso789.setEnabled(Permisos.tiene(789));
		menuArchivoGuardar.setEnabled(Permisos.tiene(177));
		opcionPermiso233.setEnabled(Permisos.tiene(201) || Permisos.tiene(221) || Permisos.tiene(222) || Permisos.tiene(223) || Permisos.tiene(233));
		btnUsuarios.setEnabled(Permisos.tiene(201) || Permisos.tiene(221) || Permisos.tiene(222) || Permisos.tiene(223));
		menuSeguridadBloqueo.setEnabled(Permisos.tiene(210));
		opcionPermiso213.setEnabled(Permisos.tiene(210) || Permisos.tiene(213));
		opcionPermiso211.setEnabled(Permisos.tiene(211));
		// btnCaja copies opcionPermiso211, so code 211 alone decides it.
		btnCaja.setEnabled(opcionPermiso211.isEnabled());
		menuSeguridadPerfiles.setEnabled(Permisos.tiene(310));
		opcionPermiso313.setEnabled(Permisos.tiene(310) || Permisos.tiene(313));
		opcionPermiso311.setEnabled(Permisos.tiene(311));
		opcionPermiso200.setEnabled(Permisos.tiene(200) || Permisos.tiene(201));
		opcionPermiso220.setEnabled(Permisos.tiene(200) || Permisos.tiene(201) || Permisos.tiene(220));
		btnContabilizar.setEnabled(Permisos.tiene(200) || Permisos.tiene(201));
		opcionPermiso219.setEnabled(Permisos.tiene(219));
		btnExportar.setEnabled(Permisos.tiene(219));
		opcionPermiso200Bis.setEnabled(Permisos.tiene(200) || Permisos.tiene(201));
		menuHerramientasAgenda.setEnabled(Permisos.tiene(203));
		btnEliminar.setEnabled(menuHerramientasAgenda.isEnabled());
		menuHerramientasCorreo.setEnabled(Permisos.tiene(207));
		menuPagoTransferencia.setEnabled(Permisos.tiene(206));
		menuCobroVarios.setEnabled(Permisos.tiene(204));
		opcionPermiso208.setEnabled(Permisos.tiene(208));
		opcionPermiso204.setEnabled(Permisos.tiene(204));
		opcionPermiso225.setEnabled(Permisos.tiene(225));
		opcionPermiso218.setEnabled(Permisos.tiene(218));
		opcionPermiso234.setEnabled(Permisos.tiene(234));
		// Always disabled, with no permission test.
		itemDeshabilitado.setEnabled(false);
		opcionPermiso115.setEnabled(Permisos.tiene(115) || AppContext.esCentral && Permisos.tiene(763));
		// btnClientes needs the local code 115, while btnPegar and btnDescargar copy
		// opcionPermiso115, which also accepts 763 at a central site. A central user with only 763
		// gets the latter two but not btnClientes.
		btnClientes.setEnabled(Permisos.tiene(115));
		btnPegar.setEnabled(opcionPermiso115.isEnabled());
		btnDescargar.setEnabled(opcionPermiso115.isEnabled());
		opcionPermiso115Bis.setEnabled(Permisos.tiene(115));
		opcionPermiso212.setEnabled(Permisos.tiene(212));
		opcionPermiso209.setEnabled(Permisos.tiene(209));
		opcionPermiso1205.setEnabled(Permisos.tiene(1205));
		opcionPermiso216.setEnabled(Permisos.tiene(216));
		opcionPermiso215.setEnabled(Permisos.tiene(215));
		opcionPermiso205.setEnabled(Permisos.tiene(205));
		opcionPermiso127.setEnabled(Permisos.tiene(127));
		menuEditarPegar.setEnabled(Permisos.tiene(470));
		menuArchivoImprimir.setEnabled(Permisos.tiene(170));
		opcionPermiso227.setEnabled(Permisos.tiene(227));
		// A chain runs here: opcionPermiso228 accepts 227 or 228, opcionPermiso228Bis copies it,
		// and btnAnterior copies that, so the three lines must keep their order. btnAbonar follows
		// code 227 alone through opcionPermiso227.
		opcionPermiso228.setEnabled(Permisos.tiene(227) || Permisos.tiene(228));
		opcionPermiso228Bis.setEnabled(opcionPermiso228.isEnabled());
		btnAbonar.setEnabled(opcionPermiso227.isEnabled());
		btnAnterior.setEnabled(opcionPermiso228Bis.isEnabled());
		opcionPermiso1165.setEnabled(Permisos.tiene(1165));
		opcionPermiso1166.setEnabled(Permisos.tiene(1166));
		menuDescuentoBaja.setEnabled(Permisos.tiene(5700) || Permisos.tiene(5701));
		opcionPermiso5702.setEnabled(Permisos.tiene(5702));
		opcionPermiso5700.setEnabled(Permisos.tiene(5700) || Permisos.tiene(5701));
		opcionPermiso5703.setEnabled(Permisos.tiene(5703));
		menuDescuentoModificar.setEnabled(Permisos.tiene(1150) || Permisos.tiene(1151) || Permisos.tiene(1152));
		opcionPermiso1150.setEnabled(Permisos.tiene(1150) || Permisos.tiene(1151) || Permisos.tiene(1152));
		opcionPermiso1155.setEnabled(Permisos.tiene(1150) || Permisos.tiene(1151) || Permisos.tiene(1152) || Permisos.tiene(1155));
		opcionPermiso1154.setEnabled(Permisos.tiene(1154));
		opcionPermiso1156.setEnabled(Permisos.tiene(1156));
		opcionPermiso1158.setEnabled(Permisos.tiene(1158) || Permisos.tiene(1149));
		opcionPermiso1130.setEnabled(Permisos.tiene(1130) || Permisos.tiene(1131));
		opcionPermiso1135.setEnabled(Permisos.tiene(1130) || Permisos.tiene(1131) || Permisos.tiene(1135));
		opcionPermiso1134.setEnabled(Permisos.tiene(1134));
		opcionPermiso1136.setEnabled(Permisos.tiene(1136));
		opcionPermiso1139.setEnabled(Permisos.tiene(1139));
		menuSeguridadCifrado.setEnabled(Permisos.tiene(1100) || Permisos.tiene(1101));
		opcionPermiso1110.setEnabled(Permisos.tiene(1100) || Permisos.tiene(1101) || Permisos.tiene(1110));
		opcionPermiso1105.setEnabled(Permisos.tiene(1105));
		opcionPermiso1105Bis.setEnabled(Permisos.tiene(1105));
		menuSeguridadFirma.setEnabled(Permisos.tiene(1300) || Permisos.tiene(1301));
		menuSeguridadCertificado.setEnabled(Permisos.tiene(1300) || Permisos.tiene(1301));
		opcionPermiso1310.setEnabled(Permisos.tiene(1300) || Permisos.tiene(1301) || Permisos.tiene(1310));
		opcionPermiso1305.setEnabled(Permisos.tiene(1305));
		opcionPermiso1305Bis.setEnabled(Permisos.tiene(1305));
		opcionPermiso1199.setEnabled(Permisos.tiene(1199));
		opcionPermiso1108.setEnabled(Permisos.tiene(1108));
		opcionPermiso1107.setEnabled(Permisos.tiene(1107));
		opcionPermiso1106.setEnabled(Permisos.tiene(1106));
		opcionPermiso1113.setEnabled(Permisos.tiene(1113));
		// btnConsultar copies opcionPermiso1113, so it follows code 1113.
		btnConsultar.setEnabled(opcionPermiso1113.isEnabled());
		opcionPermiso1128.setEnabled(Permisos.tiene(1128));
		opcionPermiso1170.setEnabled(Permisos.tiene(1170) || Permisos.tiene(1172));
		opcionPermiso1175.setEnabled(Permisos.tiene(1170) || Permisos.tiene(1172) || Permisos.tiene(1175));
		opcionPermiso1174.setEnabled(Permisos.tiene(1174));
		opcionPermiso1190.setEnabled(Permisos.tiene(1190) || Permisos.tiene(1192));
		opcionPermiso1195.setEnabled(Permisos.tiene(1190) || Permisos.tiene(1192) || Permisos.tiene(1195));
		opcionPermiso1194.setEnabled(Permisos.tiene(1194));
		opcionPermiso1180.setEnabled(Permisos.tiene(1180) || Permisos.tiene(1182));
		opcionPermiso1185.setEnabled(Permisos.tiene(1180) || Permisos.tiene(1182) || Permisos.tiene(1185));
		opcionPermiso1184.setEnabled(Permisos.tiene(1184));
		opcionPermiso1140.setEnabled(Permisos.tiene(1140) || Permisos.tiene(1142));
		opcionPermiso1145.setEnabled(Permisos.tiene(1140) || Permisos.tiene(1142) || Permisos.tiene(1145));
		opcionPermiso1144.setEnabled(Permisos.tiene(1144));
		opcionPermiso1146.setEnabled(Permisos.tiene(1146));
		opcionPermiso1160.setEnabled(Permisos.tiene(1160));
		opcionPermiso1161.setEnabled(Permisos.tiene(1161));
		opcionPermiso1162.setEnabled(Permisos.tiene(1162));
		opcionPermiso1161Bis.setEnabled(Permisos.tiene(1161));
		opcionPermiso1221.setEnabled(Permisos.tiene(1201) || Permisos.tiene(1221) || Permisos.tiene(1222) || Permisos.tiene(1223));
		// Copies opcionPermiso1221, so it needs 1201, 1221, 1222 or 1223.
		opcionPermiso1221Bis.setEnabled(opcionPermiso1221.isEnabled());
		opcionPermiso1201.setEnabled(Permisos.tiene(1201));
		opcionPermiso1201Bis.setEnabled(Permisos.tiene(1201));
		opcionPermiso1220.setEnabled(Permisos.tiene(1200) || Permisos.tiene(1201) || Permisos.tiene(1220));
		opcionPermiso1219.setEnabled(Permisos.tiene(1219));
		opcionPermiso1200.setEnabled(Permisos.tiene(1200) || Permisos.tiene(1201));
		menuHerramientasCalculadora.setEnabled(Permisos.tiene(1203));
		menuPagoCheque.setEnabled(Permisos.tiene(1206));
		menuPagoTarjeta.setEnabled(Permisos.tiene(1204));
		opcionPermiso1216.setEnabled(Permisos.tiene(1216));
		opcionPermiso1215.setEnabled(Permisos.tiene(1215));
		opcionPermiso1115.setEnabled(Permisos.tiene(1115));
		opcionPermiso1115Bis.setEnabled(Permisos.tiene(1115));
		opcionPermiso1207.setEnabled(Permisos.tiene(1207));
		opcionPermiso1208.setEnabled(Permisos.tiene(1208));
		menuAdminAuditoria.setEnabled(Permisos.tiene(436));
		opcionPermiso2100.setEnabled(Permisos.tiene(2100));
		opcionPermiso2103.setEnabled(Permisos.tiene(2103));
		menuInformesDeudas.setEnabled(Permisos.tiene(2101));
		// btnAnulaciones further down copies this item, so it also needs code 8888 or 8889.
		menuPedidosCerrar.setEnabled(Permisos.tiene(8888) || Permisos.tiene(8889));
		opcionPermiso718.setEnabled(Permisos.tiene(718));
		opcionPermiso719.setEnabled(Permisos.tiene(719));
		opcionPermiso3575.setEnabled(Permisos.tiene(3575));
		opcionPermiso3569.setEnabled(Permisos.tiene(3569));
		opcionPermiso2102.setEnabled(Permisos.tiene(2102));
		opcionPermiso2000.setEnabled(Permisos.tiene(2000) || Permisos.tiene(2001) || Permisos.tiene(2004) || Permisos.tiene(2005)
				|| Permisos.tiene(2006) || Permisos.tiene(2007));
		opcionPermiso2000Bis.setEnabled(Permisos.tiene(2000) || Permisos.tiene(2001) || Permisos.tiene(2004) || Permisos.tiene(2005)
				|| Permisos.tiene(2006) || Permisos.tiene(2007));
		opcionPermiso2002.setEnabled(Permisos.tiene(2002));
		opcionPermiso2002Bis.setEnabled(Permisos.tiene(2002));
		opcionPermiso2002Ter.setEnabled(Permisos.tiene(2002));
		opcionPermiso2002Quater.setEnabled(Permisos.tiene(2002));
		opcionPermiso2003.setEnabled(Permisos.tiene(2003));
		opcionPermiso2008.setEnabled(Permisos.tiene(2008));
		opcionPermiso3000.setEnabled(Permisos.tiene(3000));
		opcionPermiso3002.setEnabled(Permisos.tiene(3002));
		menuContabilidadBalance.setEnabled(Permisos.tiene(3003));
		opcionPermiso3005.setEnabled(Permisos.tiene(3005));
		opcionPermiso3006.setEnabled(Permisos.tiene(3006));
		opcionPermiso3010.setEnabled(Permisos.tiene(3010));
		menuSincronizarHistorial.setEnabled(Permisos.tiene(3020));
		// These four buttons copy controls set far above. btnGuardar gets the same value it had
		// after its first setting, because menuCajaCierre is not changed in between. Moving any of
		// these lines above its source would copy a state left over from an earlier call or from
		// construction.
		btnGuardar.setEnabled(menuCajaCierre.isEnabled());
		btnOrdenar.setEnabled(opcionPermiso770.isEnabled());
		btnActualizar.setEnabled(menuSeguridadSesion.isEnabled());
		btnAceptar.setEnabled(menuPedidosAlta.isEnabled());
		menuAdminImpuestos.setEnabled(Permisos.tiene(3583));
		opcionPermiso3584.setEnabled(Permisos.tiene(3584));
		btnAnulaciones.setEnabled(menuPedidosCerrar.isEnabled());
		menuInformesImpuestos.setEnabled(Permisos.tiene(3570) || Permisos.tiene(3571) || Permisos.tiene(3573));
		menuEditarDeshacer.setEnabled(Permisos.tiene(3574));
		opcionPermiso716.setEnabled(Permisos.tiene(716));
		opcionPermiso712.setEnabled(Permisos.tiene(712));
		opcionPermiso715.setEnabled(Permisos.tiene(715));
		opcionPermiso717.setEnabled(Permisos.tiene(717));
		opcionPermiso4020.setEnabled(Permisos.tiene(4020));
		opcionPermiso4009.setEnabled(Permisos.tiene(4009));
		opcionPermiso4009Bis.setEnabled(Permisos.tiene(4009));
		opcionPermiso720.setEnabled(Permisos.tiene(720) || Permisos.tiene(721));
		menuAlmacenSalidas.setEnabled(Permisos.tiene(722));
		opcionPermiso722.setEnabled(Permisos.tiene(722));
		opcionPermiso722Bis.setEnabled(Permisos.tiene(722));
		opcionPermiso723.setEnabled(Permisos.tiene(723) || Permisos.tiene(724));
		opcionPermiso725.setEnabled(Permisos.tiene(725) || Permisos.tiene(726));
		opcionPermiso728.setEnabled(Permisos.tiene(728));
		menuFacturasAnular.setEnabled(Permisos.tiene(835));
		opcionPermiso305.setEnabled(Permisos.tiene(305));

		// Restaura las selecciones guardadas en la configuración.
		if (chkOpcionPrimaria.isEnabled() && config.preferencias.opcionPrimaria == 1) {
			// Runs after every state is set, so a box disabled by config or permissions is never
			// selected here. Preference values other than 1 leave the selection as it is, and
			// nothing here deselects, so a box ticked earlier stays ticked even if it has just
			// become disabled.
			chkOpcionPrimaria.setSelected(true);
		}
		// Unlike the primary box, this one must also be visible before its saved selection is
		// restored.
		if (chkOpcionSecundaria.isVisible() && chkOpcionSecundaria.isEnabled() && config.preferencias.opcionSecundaria == 1) {
			chkOpcionSecundaria.setSelected(true);
		}
		// Together with the deselection after the visibility rule above, this test keeps a hidden
		// cash drawer box from being selected.
		if (cashDrawerCheckBox.isVisible() && cashDrawerCheckBox.isEnabled() && config.preferencias.cajonMonedero == 1) {
			cashDrawerCheckBox.setSelected(true);
		}
		if (opcionPermiso807.isEnabled() && config.preferencias.dialogoInicial != 0) {
			// Each call of applyPermissions creates a new DialogoApertura when opcionPermiso807 is
			// enabled and dialogoInicial is not 0, passing this frame, false and the stored value.
			// Zero skips it.
			new DialogoApertura(this, false, config.preferencias.dialogoInicial);
		}
		if (chkMostrarDetalle.isVisible() && config.preferencias.mostrarDetalle == 1) {
			// Only visibility, which comes from code 815, is checked here; the enabled state of
			// chkMostrarDetalle is not tested.
			chkMostrarDetalle.setSelected(true);
		}
		// Set last, so menuVerHerramientas and addPaymentMethod are always disabled when the
		// method returns, whatever codes the user holds.
		menuVerHerramientas.setEnabled(false);
		addPaymentMethod.setEnabled(false);
	}

}
