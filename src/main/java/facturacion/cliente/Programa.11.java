/*
 * Main window of the billing client. It holds the menu bar, the button panels, the status labels
 * and the monitors that feed them, and it sends each menu action to a handler that builds the
 * matching window with this frame as its parent. The public update methods are what other code
 * calls to recolour, enable or show buttons from the monitors' counts and the option check boxes.
 * hideDisabledMenus prunes the menu bar and then calls hideDisabledButtons, so every enabled state
 * must be set before either runs. The static fields and the TipoDocumento branch fields set here
 * are shared by the whole program, and main passes start-up to IniciarPrograma on the event
 * thread.
 */
package facturacion.cliente;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import facturacion.app.AppContext;
import facturacion.ent.Cliente;
import facturacion.ent.Libro;
import facturacion.ent.TipoDocumento;
import reutil.Archivo;
import reutil.Branch;
import reutil.DateRange;
import reutil.DialogoProgreso;
import reutil.PeriodDialog;
import reutil.Permisos;
import reutil.ReportPrinter;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Top-level frame that owns every menu item, button and monitor listed below. It implements the
 * listener interfaces and Runnable on the frame itself, so wiring and any periodic work can use
 * this one instance.
 */
public class Programa extends JFrame implements  ActionListener, ItemListener, MouseListener, WindowListener, Runnable {

	
	private static JPanel jp;
	/**
	 * Monitors read by the update methods further down. Each of those methods calls its monitor
	 * without a null check, so the monitor must be assigned before the method is first called.
	 */
	private MonitorEstados actualizarEstados;
	private MonitorRecepciones monitorRecepciones;
	private MonitorDocumentos monitorDocumentos;
	private MonitorAlertas monitorAlertas;
	MonitorMensajes monitorMensajes;
	/**
	 * Static flags that onOptionOneChanged and onOptionTwoChanged switch. Through those check
	 * boxes, at most one of the two is left set.
	 */
	public static boolean debugMode = false;
	public static boolean fastMode = false;
	public static Cliente config;
	private JButton btnEditarCliente;
	private JButton btnDocumentosPendientesBarra;
	public JButton btnAceptar;
	private JButton btnGuardar;
	private JButton btnImprimir;
	private JButton btnCancelar;
	private JButton btnEliminar;
	private JButton btnExportar;
	private JButton btnCobrosVarios;
	private JButton btnCobrar;
	private JButton btnCerrar;
	public JButton btnActualizar;
	private JButton btnDescargar;
	private JButton btnPegar;
	private JButton btnClientes;
	private JButton btnInicio;
	private JButton btnRefrescar;
	private JButton btnFiltrar;
	private JButton btnOrdenar;
    private JButton btnAgregar;
    private JButton btnQuitar;
	private JButton btnPrimero;
	private JButton btnUltimo;
	private JButton btnDocumentosPendientes;
	private JButton btnContabilizar;
	private JButton btnCierre;
	private JButton btnCobrosRapidos;
	private JButton btnGuias;
	private JButton btnLogos;
	private JCheckBox chkMostrarDetalle;
	public JCheckBox chkDocumentosPendientes;
	public JCheckBox chkDocumentosPendientesRecibidos;
	private JCheckBox cashDrawerCheckBox;
	private JCheckBox chkDebugMode;
	private JCheckBox chkFastMode;
	private JPanel backgroundPanel;
	private JSeparator separatorVentas;
	private JSeparator separatorCompras;
	private JSeparator separatorInformes;
	private JSeparator separatorHerramientas;
	
	
	/**
	 * Despite its name, updateTitle writes the window heading into this label.
	 */
	private JLabel lblFecha;
	private JLabel lblSeccionCaja;
	private JLabel lblSeccionCobros;
	/**
	 * Package-visible label that selectBranch sets to the selected branch name.
	 */
	JLabel lblVendedor;
	private JLabel lblSeccionGestion;
	private JMenuItem menuAnulaciones;
	private JMenuItem menuAdminUsuarios;
	private JMenuItem menuCajaArqueo;
	private JMenuItem menuImpuestoBaja;
	private JMenuItem menuReimpresion;
	private JMenuItem menuCobroCheque;
	private JMenuItem menuCierreMes;
	private JMenuItem menuAperturaMes;
	private JMenuItem menuImportarDtes;
	private JMenuItem menuExportarDtes;
	private JMenuItem menuDocumentos;
	private JMenuItem menuClientes;
	private JMenuItem menuDocumentosConsulta;
	private JMenuItem menuProveedores;
	private JMenuItem menuProductos;
	private JMenuItem menuBodegas;
	private JMenuItem menuVendedores;
	private JMenuItem menuDocumentosEditor;
	private JMenuItem menuCompras;
	private JMenuItem menuVentas;
	private JMenuItem menuCobranza;
	private JMenuItem menuPagos;
	private JMenuItem menuCaja;
	private JMenuItem menuInventario;
	private JMenuItem menuPrecios;
	private JMenuItem menuDescuentos;
	private JMenuItem menuInventarioResumen;
	private JMenuItem menuImpuestos;
	private JMenuItem menuBancos;
	private JMenuItem menuCheques;
	private JMenuItem menuConciliacion;
	private JMenuItem menuFolios;
	private JMenuItem menuCafs;
	private JMenuItem menuEnvios;
	private JMenuItem menuLibroCompras;
	private JMenuItem menuLibroVentas;
	private JMenuItem menuLibroBoletas;

	private JMenuItem menuLibroGuias;
	private JMenuItem menuLibroHonorarios;
	private JMenuItem menuLibroRetenciones;
	private JMenuItem menuPropuestaF29;
	private JMenuItem menuDeclaracionJurada;
	private JMenuItem menuBalance;
	private JMenuItem menuGuias;
	private JMenuItem menuNotasCredito;
	private JMenuItem menuRespaldoEmitidos;
	private JMenuItem menuRespaldoRecibidos;
	private JMenuItem menuNotasDebito;
	private JMenuItem menuBoletas;
	private JMenuItem menuAcercaDe;
	private JMenuItem menuUsuarios;
	private JMenuItem menuPermisos;
	private JMenuItem menuSucursales;
	private JMenuItem menuEmpresas;
	private JMenuItem menuParametros;
	private JMenuItem menuImpresoras;
	private JMenuItem menuRespaldos;
	private JMenuItem menuMensajes;
	private JMenuItem menuCotizaciones;
	private JMenuItem menuPedidos;
	private JMenuItem menuOrdenesCompra;
	private JMenuItem menuOrdenesTrabajo;
	private JMenuItem menuBandejaMensajes;
	private JMenuItem menuRecepciones;
	private JMenuItem menuDespachos;
	private JMenuItem menuDevoluciones;
	private JMenuItem menuCentrosCosto;
	private JMenuItem menuCuentas;
	private JMenuItem menuAsientos;
	private JMenuItem menuHonorarios;
	private JMenuItem menuRemuneraciones;
	private JMenuItem menuActivos;
	private JMenuItem menuDepreciacion;
	private JMenuItem menuContratos;
	private JMenuItem menuServicios;
	private JMenuItem menuSuscripciones;
	private JMenuItem menuFacturacionMasiva;
	private JMenuItem menuIndicadores;
	private JMenuItem menuTipoCambio;
	private JMenuItem menuMonedas;
	private JMenuItem menuEstadisticas;
	private JMenuItem menuAuditoria;
	private JMenuItem menuSoporte;
	private JMenuItem menuInformeLibro;
	private JMenuItem menuConsultaSii;

	private JMenuItem menuEstadoEnvios;
	private JMenuItem menuReclamos;

	private JMenuItem menuAceptaciones;
	private JMenuItem menuRechazos;

	private JMenuBar menuBar;
	private JMenu menuArchivo;
	/**
	 * Package-visible so other classes in the package can reach it. selectBranch does nothing
	 * unless this menu is enabled.
	 */
	JMenu menuSucursal;
	private JMenu menuHerramientas;
	private JPanel leftButtonPanel;
	private JPanel panelFacturas;
	private JPanel panelBanner;
	private JPanel messagePanel;
	private JSeparator separatorAyuda;

	/**
	 * openDocumentos and openDocumentosEditor pass identical arguments, so both open the same kind
	 * of window. openDocumentosConsulta differs only in its last argument.
	 */
	private void openDocumentos(ActionEvent event) {
		new VentanaDocumentos(this, false, true);
	}
	private void openClientes(ActionEvent event) {
		new VentanaClientes(this, false);

	}
	private void openDocumentosConsulta(ActionEvent event) {
		new VentanaDocumentos(this, false, false);

	}
	private void openProveedores(ActionEvent event) {
		
		new VentanaProveedores(this, false);
	}

	private void openProductos(ActionEvent event) {
		
		new VentanaProductos(this, false);
	}

	private void openBodegas(ActionEvent event) {
		
		new VentanaBodegas(this, false);
	}
	
	
	private void openVendedores(ActionEvent event) {
		new VentanaVendedores(this, false);

	}

	private void openDocumentosEditor(ActionEvent event) {
		new VentanaDocumentos(this, false, true);

	}
	
	private void openCompras(ActionEvent event) {
		new VentanaCompras(this, false);
	}

	private void openVentas(ActionEvent event) {
		new VentanaVentas(this, false);

	}

	private void openCobranza(ActionEvent event) {
		new VentanaCobranza(this, false);
	}

	private void openPagos(ActionEvent event) {
		new VentanaPagos(this, false);
	}
	
	private void openCaja(ActionEvent event) {
		new VentanaCaja(this, false);
		
	}	
	
	private void openInventario(ActionEvent event) {
		new VentanaInventario(this, false);

	}

	private void openPrecios(ActionEvent event) {
		new VentanaPrecios(this, false);

	}

	private void openDescuentos(ActionEvent event) {
		new VentanaDescuentos(this, false);

	}

	/**
	 * Builds the same window as openInventario, with the same arguments.
	 */
	private void openInventarioResumen(ActionEvent event) {
		new VentanaInventario(this, false);
	}
	
	private void openImpuestos(ActionEvent event) {
		new VentanaImpuestos(this, false);
	}

	private void openBancos(ActionEvent event) {
		new VentanaBancos(this, false);
		
	}

	private void openCheques(ActionEvent event) {
		new VentanaCheques(this, false);
	}

	private void onConciliacion(ActionEvent event) {
	}

	private void openFolios(ActionEvent event) {
		new VentanaFolios(this, false);
	}

	private void openCafs(ActionEvent event) {
		new VentanaCafs(this, false);
	}

	/**
	 * The two trailing arguments are passed as given. Their meaning is decided inside
	 * VentanaEnvios.
	 */
	private void openEnvios(ActionEvent event) {
		new VentanaEnvios(this, false, -1L, -1);
	}

	private void openLibroCompras(ActionEvent event) {
		new VentanaLibroCompras(this, false);
	}

	private void openLibroVentas(ActionEvent event) {
		new VentanaLibroVentas(this, false);
		}

	private void onLibroGuias(ActionEvent event) {
	}

	private void onLibroHonorarios(ActionEvent event) {
	}

	private void onLibroRetenciones(ActionEvent event) {
	}

	private void onPropuestaF29(ActionEvent event) {
	}
	
	private void onDeclaracionJurada(ActionEvent event) {
	}

	private void onBalance(ActionEvent event) {
	}
	private void openGuias(ActionEvent event) {
		new VentanaGuias(this, false);
		
	}
	
	private void openNotasCredito(ActionEvent event) {
		new VentanaNotasCredito(this, false);
	}


	private void onRespaldoRecibidos(ActionEvent event) {
	}
	
	private void openNotasDebito(ActionEvent event) {
		new VentanaNotasDebito(this, false);
	}

	private void openBoletas(ActionEvent event) {
		new VentanaBoletas(this, false);
	}
	
	private void openAcercaDe(ActionEvent event) {
		new VentanaAcercaDe(this);
	}
	
	private void openUsuarios(ActionEvent event) {
		new VentanaUsuarios(this, false);
	}
	
	private void openPermisos(ActionEvent event) {
		new VentanaPermisos(this, false);
	}
	
	private void openSucursales(ActionEvent event) {
		new VentanaSucursales(this, false);
	}
	
	
	private void openEmpresas(ActionEvent event) {
		new VentanaEmpresas(this, false);
	}
	
	private void openParametros(ActionEvent event) {
		new VentanaParametros(this, false);
	}
	
	private void openImpresoras(ActionEvent event) {
		new VentanaImpresoras(this, false);
	}

	/**
	 * Keeps debug and fast modes apart: checking debug unchecks the fast box. onOptionTwoChanged
	 * does the reverse, so only one of the two boxes stays checked.
	 */
	private void onOptionOneChanged(ItemEvent event) {
		debugMode = chkDebugMode.isSelected();
		if (debugMode) chkFastMode.setSelected(false);
	}

	private void openRespaldos(ActionEvent event) {
		new VentanaRespaldos(this, false);
	}
	
	private void openMensajes(ActionEvent event) {
		new VentanaMensajes(this, false);
	}

	private void openCotizaciones(ActionEvent event) {
		new VentanaCotizaciones(this, false);
	}
	
	private void openPedidos(ActionEvent event) {
		new VentanaPedidos(this, false);
	}

	
	private void openOrdenesCompra(ActionEvent event) {
		new VentanaOrdenesCompra(this, false);
	}
	
	
	private void onOrdenesTrabajo(ActionEvent event) {
	}
	
	private void openBandejaMensajes(ActionEvent event) {
		new VentanaMensajes(this, false);
	}

	private void openRecepciones(ActionEvent event) {
		new VentanaRecepciones(this, false);
	}

	private void openDespachos(ActionEvent event) {
		new VentanaDespachos(this, false);
	}

	
	/**
	 * Mirror of onOptionOneChanged: checking the fast box clears the debug box, and fastMode takes
	 * the box's current state.
	 */
	private void onOptionTwoChanged(ItemEvent event) {
		fastMode = chkFastMode.isSelected();
		if (fastMode) chkDebugMode.setSelected(false);
	}

	private void onDevoluciones(ActionEvent event) {
	}
	
	private void openCentrosCosto(ActionEvent event) {
		new VentanaCentrosCosto(this, false);
	}

	private void openCuentas(ActionEvent event) {
		new VentanaCuentas(this, false);
	}

	
	private void openAsientos(ActionEvent event) {
		new VentanaAsientos(this, false);
	}
	
	
	private void openHonorarios(ActionEvent event) {
		new VentanaHonorarios(this, false);
	}
	
	private void openRemuneraciones(ActionEvent event) {
		new VentanaRemuneraciones(this, false);
	}
	
	
	private void openActivos(ActionEvent event) {
		new VentanaActivos(this, false);
	}
	
	
	private void onDepreciacion(ActionEvent event) {
	}
	
	private void openContratos(ActionEvent event) {
		new VentanaContratos(this, false);
	}
	
	private void openServicios(ActionEvent event) {
		new VentanaServicios(this, false);
	}

	
	private void openSuscripciones(ActionEvent event) {
		new VentanaSuscripciones(this, false);
	}

	private void openFacturacionMasiva(ActionEvent event) {
		new VentanaFacturacionMasiva(this, false);
	}

	
	private void openIndicadores(ActionEvent event) {
		new VentanaIndicadores(this, false);
	}
	
	private void onTipoCambio(ActionEvent event) {
	}

	
	private void openMonedas(ActionEvent event) {
		new VentanaMonedas(this, false);
	}
	
	private void openEstadisticas(ActionEvent event) {
		new VentanaEstadisticas(this, false);
	}
	
	private void openAuditoria(ActionEvent event) {
		new VentanaAuditoria(this, false);
	}
	
	private void openSoporte(ActionEvent event) {
		new VentanaSoporte(this, false);
	}
	


	/**
	 * Sets the optional buttons' visibility only from the check boxes. A call after
	 * hideDisabledButtons can make a disabled button visible again, and it does not update the
	 * section labels.
	 */
	public void updateOptionalButtons() {
		// The pending-documents buttons appear if either pending check box is checked.
		btnDocumentosPendientes.setVisible(chkDocumentosPendientes.isSelected() || chkDocumentosPendientesRecibidos.isSelected());
		btnDocumentosPendientesBarra.setVisible(chkDocumentosPendientes.isSelected() || chkDocumentosPendientesRecibidos.isSelected());

		btnUltimo.setVisible(chkMostrarDetalle.isSelected());
		btnEditarCliente.setVisible(chkMostrarDetalle.isSelected());

		btnLogos.setVisible(cashDrawerCheckBox.isSelected());
	}

	/**
	 * Shows or hides btnLogos from the cash drawer box, then colours it red (255, 20, 20) when
	 * monitorAlertas reports an alert and light grey (240, 240, 240) otherwise.
	 */
	public void updateAlertButton() {
		btnLogos.setVisible(cashDrawerCheckBox.isSelected());
		if (monitorAlertas.hayAlerta()) {
			btnLogos.setBackground(new Color(255, 20, 20));
		} else {
			btnLogos.setBackground(new Color(240, 240, 240));
		}
	}

	/**
	 * Paints the new-message notice straight onto messagePanel with getGraphics, first clearing it
	 * to the background panel's colour. The drawing is not kept by the panel, so a later repaint
	 * of the panel can erase it until this runs again.
	 */
	public void paintNewMessages() {
		int numberOfMessages = monitorMensajes.contarNuevos();
		Graphics graphics = messagePanel.getGraphics();
		if (graphics == null) {
			// el panel aún no se puede dibujar
			return;
		}
		graphics.setColor(backgroundPanel.getBackground());
		graphics.fillRect(0, 0, messagePanel.getWidth(), messagePanel.getHeight());
		// Example: a count of 3 draws "3 mensajes nuevos" in bold red, and a count of 1 draws the
		// singular text. A nonzero count from a monitor that did not load correctly leaves the
		// panel cleared with no text.
		if (numberOfMessages != 0) {
			graphics.setColor(Color.red);
			graphics.setFont(new Font("Tahoma", Font.BOLD, 11));
			if (monitorMensajes.cargoCorrectamente()) {
				if (numberOfMessages > 1) {
					graphics.drawString(numberOfMessages + " mensajes nuevos", 15, 17);
				} else {
					graphics.drawString("1 mensaje nuevo", 15, 17);
				}
			}
		} else {
			graphics.setColor(Color.black);
			graphics.setFont(new Font("Tahoma", Font.PLAIN, 11));
			graphics.drawString("no hay mensajes nuevos", 15, 17);
		}
		graphics.dispose();
	}

	/**
	 * Pending documents turn both buttons red and enabled. A zero count turns them grey and
	 * disabled, so they can't be clicked while there is nothing to show.
	 */
	public void updatePendingDocumentsButtons() {
		int cnt = monitorDocumentos.contarPendientes();
		if (cnt != 0) {
			btnDocumentosPendientes.setBackground(new Color(255, 20, 20));
			btnDocumentosPendientesBarra.setBackground(new Color(255, 20, 20));
		} else {
			btnDocumentosPendientes.setBackground(new Color(240, 240, 240));
			btnDocumentosPendientesBarra.setBackground(new Color(240, 240, 240));
		}
		btnDocumentosPendientes.setEnabled(cnt != 0);
		btnDocumentosPendientesBarra.setEnabled(cnt != 0);
	}

	/**
	 * Same red-or-grey and enabled rule as updatePendingDocumentsButtons, driven by
	 * monitorRecepciones and applied to btnUltimo and btnEditarCliente.
	 */
	public void updatePendingReceiptsButtons() {
		int cnt = monitorRecepciones.contarPendientes();
		if (cnt != 0) {
			btnUltimo.setBackground(new Color(255, 20, 20));
			btnEditarCliente.setBackground(new Color(255, 20, 20));
		} else {
			btnUltimo.setBackground(new Color(240, 240, 240));
			btnEditarCliente.setBackground(new Color(240, 240, 240));
		}
		btnUltimo.setEnabled(cnt != 0);
		btnEditarCliente.setEnabled(cnt != 0);

	}

	
	/**
	 * In branch mode the heading lists the principal and secondary names, or only the principal
	 * when both share the same id. This branch needs TipoDocumento.principal and secundario to be
	 * non-null.
	 */
	final void updateTitle() {
		if (AppContext.branchMode) {
			if (TipoDocumento.principal.id != TipoDocumento.secundario.id) {
				lblFecha.setText(TipoDocumento.principal.name + ", " + TipoDocumento.secundario.name);
			} else {
				lblFecha.setText(TipoDocumento.principal.name);
			}
		} else {
			lblFecha.setText("Layla-Facturación");
		}
	}




}
