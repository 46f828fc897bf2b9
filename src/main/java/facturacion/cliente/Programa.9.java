/*
 * Main window of the billing client. It receives menu, check-box, mouse and window events, and
 * routes each one to a private handler. Most handlers only construct a dialog with this frame as
 * owner. A few do real work: downloading logos, saving a default print profile, backing up the
 * company, exporting a printer report, and registering an opening amount. They share the session
 * and services held as statics in AppContext. Every handler reports failures through
 * UtilI.mostrarError and returns early, so a failed step never goes on to show a success message.
 */
package facturacion.cliente;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.DocumentKey;
import facturacion.ent.PerfilImpresion;
import reutil.Archivo;
import reutil.PrinterEncoding;
import reutil.DatePickerDialog;
import reutil.DateValue;
import reutil.PreviewDialogs;
import reutil.PrintOrigin;
import reutil.ProgressDialog;
import reutil.TimeValue;
import reutil.Util;
import reutil.UtilI;
import reutil.ZIP;

/**
 * Implements the listener interfaces and Runnable so the frame itself can be registered as the
 * event target. None of the shown handlers reads its event argument.
 */
public class Programa extends JFrame implements ActionListener, ItemListener, MouseListener, WindowListener, Runnable {
	/**
	 * Holds the StateUpdater created when chkHideOption is selected. onStateUpdaterToggled stops
	 * this same instance when the box is cleared.
	 */
	private StateUpdater actualizarEstados;
	
    /**
     * A single monitor shared by chkPrinter and chkDriver. It is created when the first of the two
     * boxes is checked and closed only when both are clear.
     */
    private PrinterMonitor printerMonitor;
    /**
     * Created only after the drawer has been prepared without error, and cleared when the uncheck
     * branch of onCashDrawerToggled closes it. refreshCashDrawerMonitor uses it.
     */
    private CashDrawerMonitor cashDrawerMonitor;
	
	Programa appInstance;
	
    public static boolean busy = false;
    
	public static facturacion.ent.Cliente  config;
	
	public JButton btnAceptar;
	public JButton btnActualizar;
	
	/**
	 * Despite its name, its selected state decides whether a StateUpdater runs; see
	 * onStateUpdaterToggled.
	 */
	JCheckBox chkHideOption;
	
    /**
     * Together with chkDriver it decides whether printerMonitor is open; each box's handler checks
     * the state of the other box.
     */
    public JCheckBox chkPrinter;
    public JCheckBox chkDriver;
    /**
     * Checking it prepares the drawer through documentService and then opens cashDrawerMonitor;
     * clearing it closes the monitor.
     */
    private JCheckBox cashDrawerCheckBox;
    
    private JPopupMenu.Separator separadorPopupArchivo;
    private JPopupMenu.Separator separadorPopupHerramientas;
    private JSeparator separadorSuperior;
    private JSeparator separadorInferior;
    
    JLabel lblVendedor;
    
    private JMenuItem menuOpcionesVentana;
    private JMenuItem menuOpcionesImpresion;
    private JMenuItem menuOpcionesCaja;
    private JMenuItem downloadLogos;
    private JMenuItem menuInformesDeudas;
    private JMenuItem menuInformesImpuestos;
    private JMenuItem menuUtilidadesBackup;
    private JMenuItem menuUtilidadesRestaurar;
    private JMenuItem menuUtilidadesPreferencias;
    private JMenuItem menuUtilidadesOpciones;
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
    private JMenuItem menuBancoConciliacion;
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
    private JMenuItem menuTarifaAlta;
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
    private JMenuItem menuTablaLineas;
    private JMenuItem menuCobroEfectivo;
    private JMenuItem menuCobroCheque;
    private JMenuItem menuCobroTransferencia;
    private JMenuItem menuCobroDomiciliacion;
    private JMenuItem menuCobroResumen;
    private JMenuItem menuPagoEfectivo;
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
    private JMenuItem menuExportarTexto;
    private JMenuItem menuExportarXml;
    private JMenuItem menuExportarCsv;
    private JMenuItem menuExportarHtml;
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
    private JMenuItem menuImportarImagenes;
    private JMenuItem menuImportarProductos;
    private JMenuItem menuImportarClientes;
    private JMenuItem menuReservado;
    private JMenuItem miRespaldo;
    private JMenuItem menuReportLevel3;
    private JMenuItem menuReportLevel2;
    private JMenuItem menuNullGuide;
    private JMenuItem menuGuias;
    private JMenuItem menuPlantillas;
    private JMenuItem menuSucursales;
    private JMenuItem miCambioClave;
    private JMenuItem menuCategorias;
    private JMenuItem menuMarcas;
    private JMenuItem menuUnidades;
    private JMenuItem menuBodegas;
    private JMenuItem menuVendedores;
    private JMenuItem menuProveedores;
    private JMenuItem menuClientes;
    private JMenuItem menuCotizaciones;
    private JMenuItem menuCompras;
    private JMenuItem menuVentas;
    JMenu menuArchivo;
    private JMenu menuEdicion;
    private JMenu menuInformes;
    private JMenu menuUtilidades;
    JMenu menuVentanas;
    private JMenu menuRetenciones;
    private JPanel panelPrincipal;
    private JPopupMenu.Separator sepReportes;
    private JSeparator separadorMenu;

    private void openInformeDeudas(ActionEvent e) {
        // The dialog reference is discarded, so nothing here tracks the dialog after construction.
        // Most handlers below follow this same pattern.
        new InformeDeudasDialog(this,false);
    }

    private void openUtilidadesBackup(ActionEvent e) {
        new UtilidadesBackupDialog(this,false);
    }

    private void openUtilidadesRestaurar(ActionEvent e) {
        new UtilidadesRestaurarDialog(this,false);
    }

    private void openUtilidadesPreferencias(ActionEvent e) {
        new UtilidadesPreferenciasDialog(this,false);
    }

    private void openUtilidadesOpciones(ActionEvent e) {
        new UtilidadesOpcionesDialog(this,false);
    }

    private void openAcercaDe(ActionEvent e) {
        new AcercaDeDialog(this,false);
    }

    private void openAdminUsuarios(ActionEvent e) {
        new AdminUsuariosDialog(this,false);
    }

    private void openAdminRoles(ActionEvent e) {
        new AdminRolesDialog(this,false);
    }

    private void openAdminAuditoria(ActionEvent e) {
        new AdminAuditoriaDialog(this,false);
    }

    private void openAdminLicencia(ActionEvent e) {
        new AdminLicenciaDialog(this,false);
    }

    private void openSaleSelectDialog3(ActionEvent e) {
        new SaleSelectDialog(this,false,3);
    }

    private void openSaleSelectDialog2(ActionEvent e) {
        new SaleSelectDialog(this,false,2);
    }

    private void openCajaCierre(ActionEvent e) {
        new CajaCierreDialog(this,false);
    }

    private void openCajaMovimientos(ActionEvent e) {
        new CajaMovimientosDialog(this,false);
    }

    private void openBancoExtracto(ActionEvent e) {
        new BancoExtractoDialog(this,false);
    }

    private void openBancoConciliacion(ActionEvent e) {
        new BancoConciliacionDialog(this,false);
    }

    private void openBancoTransferir(ActionEvent e) {
        new BancoTransferirDialog(this,false);
    }

    private void openContabilidadDiario(ActionEvent e) {
        new ContabilidadDiarioDialog(this,false);
    }

    private void openContabilidadMayor(ActionEvent e) {
        new ContabilidadMayorDialog(this,false);
    }

    private void openContabilidadBalance(ActionEvent e) {
        new ContabilidadBalanceDialog(this,false);
    }

    private void openAlmacenEntradas(ActionEvent e) {
        new AlmacenEntradasDialog(this,false);
    }

    private void openAlmacenSalidas(ActionEvent e) {
        new AlmacenSalidasDialog(this,false);
    }

    private void openAlmacenInventario(ActionEvent e) {
        new AlmacenInventarioDialog(this,false);
    }

    /**
     * Each select creates a new StateUpdater, and each deselect stops the most recent one. This
     * relies on select and deselect events alternating.
     */
    private void onStateUpdaterToggled(ItemEvent e) {
		if(chkHideOption.isSelected()) {
			actualizarEstados  =new StateUpdater(this);
        } else {
        	actualizarEstados.stop();
        }
	}

    // El monitor de impresión es compartido por las dos casillas: se abre con la primera marcada y se cierra al desmarcar ambas.
    private void onPrinterToggled(ItemEvent e) {
		if(chkPrinter.isSelected()) {
			// If the other box is already checked, the shared monitor already exists and is reused
			// rather than duplicated.
			if(chkDriver.isSelected()==false) {
		    	printerMonitor=new PrinterMonitor(this,false);
			}
		} else {
			// Example: check printer opens the monitor; check driver does nothing; uncheck printer
			// keeps it open; uncheck driver closes it.
			if(chkDriver.isSelected()==false) {
				printerMonitor.close();
			}
		}
		// Runs after either branch so the related buttons follow the new state of both boxes.
		refreshCheckButtons();
	}

    private void openAlmacenTraspasos(ActionEvent e) {
        new AlmacenTraspasosDialog(this,false);
    }

    private void openAlmacenAjustes(ActionEvent e) {
        new AlmacenAjustesDialog(this,false);
    }

    private void openClientDebtDialog(ActionEvent e) {
        new ClientDebtDialog(this,false);
    }

    private void openAyudaSoporte(ActionEvent e) {
        new AyudaSoporteDialog(this,false, false, true);
    }

    private void openAyudaNovedades(ActionEvent e) {
        new AyudaNovedadesDialog(this,false, true);
    }

    private void onDriverToggled(ItemEvent e) {
		// Mirror of onPrinterToggled with the roles of the two boxes swapped; both handlers must
		// keep the same open/close rule.
		if(chkDriver.isSelected()) {
			if(chkPrinter.isSelected()==false) {
		    	printerMonitor=new PrinterMonitor(this,false);
			}
		} else {
			if(chkPrinter.isSelected()==false) {
				printerMonitor.close();
			}
		}
		refreshCheckButtons();
	}

    private void openAyudaLicencias(ActionEvent e) {
        new AyudaLicenciasDialog(this,false);
    }

    private void openAyudaAcercaDe(ActionEvent e) {
        new AyudaAcercaDeDialog(this,false);
    }

    private void openComprobarActualizacion(ActionEvent e) {
        new ComprobarActualizacionDialog(this,false);
    }

    private void openHerramientasCalculadora(ActionEvent e) {
        new HerramientasCalculadoraDialog(this,false);
    }

    private void openHerramientasAgenda(ActionEvent e) {
        new HerramientasAgendaDialog(this,false);
    }

    private void openHerramientasCorreo(ActionEvent e) {
        new HerramientasCorreoDialog(this,false);
    }

    private void openHerramientasTerminal(ActionEvent e) {
        new HerramientasTerminalDialog(this,false);
    }

    private void openHerramientasMoneda(ActionEvent e) {
        new HerramientasMonedaDialog(this,false);
    }

    private void openServicioAlta(ActionEvent e) {
        new ServicioAltaDialog(this,false);
    }

    private void openServicioBaja(ActionEvent e) {
        new ServicioBajaDialog(this,false);
    }

    private void openServicioModificar(ActionEvent e) {
		new ServicioModificarDialog(this,false);
    }

    private void openServicioFacturar(ActionEvent e) {
        new ServicioFacturarDialog(this,false);
    }

    private void openContratoAlta(ActionEvent e) {
        new ContratoAltaDialog(this,false);
    }

    private void openContratoRenovar(ActionEvent e) {
        new ContratoRenovarDialog(this,false);
    }

    private void openContratoCancelar(ActionEvent e) {
        new ContratoCancelarDialog(this,false);
    }

    private void openContratoListar(ActionEvent e) {
        new ContratoListarDialog(this,false);
    }

    private void openTarifaAlta(ActionEvent e) {
        new TarifaAltaDialog(this,false);
    }

    private void openTarifaModificar(ActionEvent e) {
        new TarifaModificarDialog(this,false);
    }

    private void openTarifaBaja(ActionEvent e) {
        new TarifaBajaDialog(this,false);
    }

    private void onPrinterMonitorShow(ActionEvent e) {
    	// Needs printerMonitor to exist, which requires chkPrinter or chkDriver to have been
    	// checked at least once.
    	printerMonitor.showPanel();
	}

    private void onPrinterMonitorClear(ActionEvent e) {
    	// Same requirement as onPrinterMonitorShow: one of the two printer boxes must have been
    	// checked first.
    	printerMonitor.clear();
    }

    private void openDescuentoBaja(ActionEvent e) {
        new DescuentoBajaDialog(this,false);
    }

    private void openImpuestoAlta(ActionEvent e) {
        new ImpuestoAltaDialog(this,false);
    }

    private void showPaymentReportHint(ActionEvent e) {
		UtilI.mostrarMensaje(this, "Esto puede hacerlo en el informe en Pagos->Listar detalles de pagos.");
	}

    private void startBackgroundTask(ActionEvent e) {
		// The frame is passed as both arguments. The task is started as soon as it is constructed.
		new BackgroundTask(this,this).start();
	}

    private void openMonedaModificar(ActionEvent e) {
        new MonedaModificarDialog(this,false);
    }

    private void openTablaLineas(ActionEvent e) {
        new TablaLineasDialog(this,false);
    }

    private void openListaItems(ActionEvent e) {
        new ListaItemsDialog(this,false);
    }

    private void openCobroTarjeta(ActionEvent e) {
        new CobroTarjetaDialog(this,false);
    }

    private void openCobroCheque(ActionEvent e) {
        new CobroChequeDialog(this,false);
    }

    private void openCobroTransferencia(ActionEvent e) {
        new CobroTransferenciaDialog(this,false);
    }

    private void openCobroDomiciliacion(ActionEvent e) {
        new CobroDomiciliacionDialog(this,false);
    }

    private void openCobroResumen(ActionEvent e) {
        new CobroResumenDialog(this,false);
    }

    private void openPagoEfectivo(ActionEvent e) {
        new PagoEfectivoDialog(this,false);
    }

    private void openPagoTarjeta(ActionEvent e) {
        new PagoTarjetaDialog(this,false);
    }

    private void openPagoCheque(ActionEvent e) {
        new PagoChequeDialog(this,false);
    }

    private void openPagoTransferencia(ActionEvent e) {
        new PagoTransferenciaDialog(this,false);
    }

    private void openPagoDomiciliacion(ActionEvent e) {
        new PagoDomiciliacionDialog(this,false);
    }

    private void openRecordatorioAlta(ActionEvent e) {
        new RecordatorioAltaDialog(this,false);
    }

    private void openRecordatorioBaja(ActionEvent e) {
        new RecordatorioBajaDialog(this,false);
    }

    private void openSeguridadClave(ActionEvent e) {
        new SeguridadClaveDialog(this,false);
    }

    private void openSeguridadPerfiles(ActionEvent e) {
        new SeguridadPerfilesDialog(this,false);
    }

    private void openSeguridadBloqueo(ActionEvent e) {
        new SeguridadBloqueoDialog(this,false);
    }

    private void openSeguridadAccesos(ActionEvent e) {
        new SeguridadAccesosDialog(this,false);
    }

    private void openSeguridadCertificado(ActionEvent e) {
        new SeguridadCertificadoDialog(this,false);
    }

    private void openSeguridadSesion(ActionEvent e) {
        new SeguridadSesionDialog(this,false);
    }

	private void openExportarTexto(ActionEvent e) {
        new ExportarTextoDialog(this,false);
    }

    private void openExportarXml(ActionEvent e) {
        new ExportarXmlDialog(this,false);
    }

    private void openExportarCsv(ActionEvent e) {
        new ExportarCsvDialog(this,false);
    }

    private void openExportarHtml(ActionEvent e) {
        new ExportarHtmlDialog(this,false);
    }

    private void openExportarPdf(ActionEvent e) {
        new ExportarPdfDialog(this,false);
    }

    private void onCashDrawerToggled(ItemEvent e) {
		// The drawer is prepared before the monitor is created. If preparation fails, the method
		// returns before creating the monitor or refreshing the buttons.
		if(cashDrawerCheckBox.isSelected()) {
	    	try {
				AppContext.documentService.prepararCajon(AppContext.session);
			} catch (Exception ex) {
				UtilI.mostrarError(this,ex);
				return;
			}

	    	cashDrawerMonitor=new CashDrawerMonitor(this,false);
        } else if (cashDrawerMonitor != null) {
        	// Closes the monitor of the last successful check of the box, once.
        	cashDrawerMonitor.close();
        	cashDrawerMonitor = null;
        }
        // Reached only on a successful open or on a close, keeping the related buttons in line
        // with the monitor.
        refreshCashDrawerButtons();
	}

    private void refreshCashDrawerMonitor(ActionEvent e) {
		// Requires cashDrawerMonitor to exist, which happens only after the box has been checked
		// and the drawer prepared.
		cashDrawerMonitor.refresh();
	}

    private void openImportarCsv(ActionEvent e) {
		new ImportarCsvDialog(this,false);
    }

    private void openImportarXml(ActionEvent e) {
	    new ImportarXmlDialog(this,false);
	}

    private void openImportarExcel(ActionEvent e) {
        new ImportarExcelDialog(this,false);
    }

    private void openImportarBaseDatos(ActionEvent e) {
        new ImportarBaseDatosDialog(this,false);
    }

    private void openConexionEstado(ActionEvent e) {
        new ConexionEstadoDialog(this,false);
    }

    private void openConexionReconectar(ActionEvent e) {
        new ConexionReconectarDialog(this,false);
    }

    private void openConexionServidor(ActionEvent e) {
        new ConexionServidorDialog(this,false);
    }

    private void openConexionProxy(ActionEvent e) {
        new ConexionProxyDialog(this,false);
    }

    private void openSincronizarAhora(ActionEvent e) {
        new SincronizarAhoraDialog(this,false, "p");
    }

    private void openDetalleCheque(ActionEvent e) {
        new DetalleCheque(this,false);
    }

    private void openSincronizarHistorial(ActionEvent e) {
        new SincronizarHistorialDialog(this,false, SincronizarHistorialDialog.MODO_HISTORIAL);
    }

	private void openImportarProductos(ActionEvent e) {
		new ImportarProductosDialog(this,false);
    }

    private void openImportarClientes(ActionEvent e) {
        new ImportarClientesDialog(this,false);
    }

    // Sin acción asignada.
    private void onMenuReservado(ActionEvent e) {
	}

	private void openRespaldo(ActionEvent e) {
        new RespaldoDialog(this,false);
    }

    private void openReportLevel3(ActionEvent e) {
        new ReportDialog(this,false,3);
    }

    private void openReportLevel2(ActionEvent e) {
        new ReportDialog(this,false,2);
    }

    private void openGuias(ActionEvent e) {
        new GuiasDialog(this,false);
    }

    private void openBranchPickerDialog(ActionEvent e) {
        // A selection dialog whose choice is read right after construction. A null choice ends the
        // handler.
        ClientChooser oDialogo=new ClientChooser(this,true);
		if(oDialogo.getSelected()==null) {
			return;
		}
		
		// The selection is cast to Client, and only its codigo is passed on to BranchDialog.
		Client oBranch=(Client)oDialogo.getSelected();
        new BranchDialog(this,false,oBranch.code);
    }

}
