/*
 * Builds the main billing window's state from two sources: feature flags and permissions held in
 * AppContext, and a company configuration fetched from a remote service. applyPermissions hides,
 * disables or relabels menus, items, buttons and separators. It also writes some AppContext flags
 * (usaProveedores, and usaRetenciones, usaRemitos and usaCompras in modoCobranza) before later
 * checks in the same method read them. loadCompanyData hashes the local logo files and sends those
 * hashes with the configuration request. It then applies the logo deletions and additions in the
 * reply, kept inside the logos directory by estaDentroDe, and copies the settings into the static
 * holders Config, Formato, UtilI, Permisos and Util. applyColorScheme finally paints the four main
 * panels.
 */
package facturacion.cliente;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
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
import facturacion.ent.Config;
import facturacion.ent.Cliente;
import facturacion.ent.LogoSet;
import reutil.Archivo;
import reutil.Conexion;
import reutil.Formato;
import reutil.HashArchivo;
import reutil.Permisos;
import reutil.Util;
import reutil.UtilI;

public class Programa extends JFrame implements ActionListener, ItemListener,
        MouseListener, WindowListener, Runnable {

    /**
     * Used by loadCompanyData as a directory path, relative to the working directory unless
     * absolute, which is created if missing.
     */
    private static String appTitle;
    private static Conexion conexion;
    private static JPanel panelPrincipal;
    public static boolean activo = false;
    /**
     * Overwritten with config.ocupado on every loadCompanyData call.
     */
    boolean busy2 = false;
    /**
     * Static and replaced on every successful loadCompanyData call; left unchanged if the service
     * call throws, because the assignment only happens after the call returns.
     */
    public static Cliente config;

    private JButton btnAdminTools, btnCancelar, btnCobrosVarios, btnHistorial, btnCobrar,
            btnRecibo, btnRecibos, btnAbrir, btnCerrar,
            btnBackup, btnCopiar, btnClientes, btnInicio, btnAnular, btnAgregar,
            btnQuitar, btnCaja, btnAnterior, btnPrimero, btnUsuarios, btnContabilizar,
            btnCierre, btnAbonar, btnCobrosRapidos, btnCliente,
            btnAnulaciones, btnGuias, btnLogos;
    /**
     * Hidden and deselected when AppContext.ocultarOpcion is set, so a hidden box never stays
     * checked.
     */
    JCheckBox chkHideOption;
    /**
     * Visibility and text of these two boxes are set from the boletaTicket80/boletaTicket58 flags
     * in loadCompanyData.
     */
    private JCheckBox chkRollo80, chkRollo58;
    private JLabel lblImpBoletas, lblStockAlert, lblBalance;
    private JMenuItem miCambioClave, miCopiaSeguridad, menuFacturasConsultar,
            miFacturasReimprimir, miPreferencias, miExportarContable, miAcercaDe,
            miAyudaEnLinea, miGuiaRapida, miRespaldo;
    private JMenuItem miClientesActivos, miClientesInactivos, miPresupuestos,
            miListarClientes, miListarVentas, miPrestamoNuevo, miAbonoPrestamo,
            miCancelarRecibidas, miListarCompras, miListarNotas, miListarProveedores,
            miListarStock, miListarCaja;
    private JMenuItem miReporteMensual, miReporteDiario, miReporteCobros,
            miReporteImpuestos, miReporteAnual;
    private JMenuItem miConfigTickets, miConfigCorreo, miConfigSeries,
            miConfigNumeracion, miConfigBancos;
    private JMenuItem miVerOrdenesCompra, miCobroCheques, miPagoCheques, miListarCobrados,
            miListarPagados, miImportarOrdenesCompra, miListarOrdenesCompra, miPagoRapido,
            miFacturasAnular, miReporteSemanal, miListarChequesCobrados, miListarChequesPagados,
            miMovimientos, miNotaSalidaDetallar, miChequesEmitidos, miNotaRemision,
            miCobrosCancelar, miExportarVentas, miChequesDepositar, miBancosConciliar,
            miCancelarFacturasRecibidas, miCancelarFacturasEmitidas, miEstadisticas,
            miRestaurar, miPlanCuentas, miChequesAnular;
    private JMenu menuArchivo, menuOrdenesCompra;
    JMenu menuImportacion, menuCompras;
    private JMenu menuCaja;
    JMenu menuRemitos, menuInventario, menuProveedores;
    private JMenu menuConfiguracion, menuAyuda, menuRecursosHumanos;
    JMenu menuReportes, menuVentas, menuCierre, menuFacturacion, menuNotas, menuPedidos,
            menuCheques, menuServicios, menuStock;
    private JMenu menuCobros;
    JMenu menuPagos;
    private JMenu menuRetenciones;
    JMenu menuEmpresa, menuClientes;
    private JMenu menuHerramientas, menuRespaldos, menuExportacion;
    JMenu menuLogos;
    /**
     * All four panels get the same background in applyColorScheme.
     */
    private JPanel leftButtonPanel, panelFacturas, panelBanner, panelRaiz;
    /**
     * Separators are hidden alongside the feature groups they sit next to, so the menus don't show
     * stray dividers.
     */
    private JPopupMenu.Separator sepArchivo, sepVentas, sepCompras, sepCaja;
    private JSeparator sepBancos;
    private JPopupMenu.Separator sepInventario;
    private JSeparator sepReportes;
    private JPopupMenu.Separator sepUsuarios, sepHerramientas;

    /**
     * Only hides or disables components. The only setVisible(true) calls are for btnInicio and
     * menuLogos, so running it again never brings back anything hidden earlier except menuLogos.
     * Requires every listed component and AppContext.empresa to be non-null, or a
     * NullPointerException is thrown.
     */
    private void applyPermissions() {

        // These items are hidden unconditionally, whatever the flags.
        miListarVentas.setVisible(false);
        miPresupuestos.setVisible(false);
        menuArchivo.setVisible(false);
        miListarCaja.setVisible(false);
        miCambioClave.setVisible(false);

        if (!AppContext.esAdministrador()) {
            btnAdminTools.setVisible(false);
        }
        // The purchase-order view item is always disabled here; the import item follows the import
        // permission.
        miVerOrdenesCompra.setEnabled(false);
        miImportarOrdenesCompra.setEnabled(AppContext.permisoImportar);

        menuVentas.setVisible(false);
        btnHistorial.setVisible(false);

        // Dereferences AppContext.empresa, so the company must be selected before this runs.
        if (!AppContext.empresaHabilitada(AppContext.session.companyId)) {
            menuOrdenesCompra.setVisible(false);
            miListarOrdenesCompra.setVisible(false);
            miClientesActivos.setVisible(false);
            miClientesInactivos.setVisible(false);
        }
        menuNotas.setVisible(false);
        miListarNotas.setVisible(false);
        btnRecibos.setVisible(false);
        menuPedidos.setVisible(false);
        if (!AppContext.usaServicios) {
            menuServicios.setVisible(false);
            miListarProveedores.setVisible(false);
            btnAbrir.setVisible(false);
        }
        
        if (!AppContext.usaFacturacion) {
            menuFacturacion.setVisible(false);
            miListarCompras.setVisible(false);
            btnRecibo.setVisible(false);
        }

        miConfigTickets.setVisible(false);
        miRespaldo.setVisible(false);
        miMovimientos.setVisible(false);
        btnCliente.setVisible(false);
        btnAbonar.setVisible(false);
        btnAnterior.setVisible(false);
        lblStockAlert.setVisible(false);
        btnCaja.setVisible(false);
        btnAnular.setVisible(false);
        miExportarVentas.setVisible(false);
        miExportarContable.setVisible(false);
        btnAnulaciones.setVisible(false);
        // The empty branch leaves the client menu as it is; it is hidden only when the user has
        // neither client access nor import permission.
        if (AppContext.tieneAccesoClientes(AppContext.session)
                || AppContext.permisoImportar) {
        } else {
            menuClientes.setVisible(false);
            miListarClientes.setVisible(false);
        }
        miRestaurar.setVisible(false);
        miCopiaSeguridad.setVisible(false);
        btnBackup.setVisible(false);
        btnCopiar.setVisible(false);
        btnUsuarios.setVisible(false);

        btnQuitar.setVisible(false);
        btnPrimero.setVisible(false);
        menuImportacion.setVisible(false);

        miNotaRemision.setVisible(false);
        btnInicio.setVisible(true);
        btnContabilizar.setVisible(false);
        btnClientes.setVisible(false);
        btnAgregar.setVisible(false);
        btnLogos.setVisible(false);

        // With stock off, the quick guide, preferences and the guides and close buttons go as
        // well.
        if (!AppContext.usaStock) {
            menuStock.setVisible(false);
            miListarStock.setVisible(false);
            btnGuias.setVisible(false);
            btnCerrar.setVisible(false);
            miGuiaRapida.setVisible(false);
            miPreferencias.setVisible(false);
        }

        // Forced to false, so the usaProveedores check further down always hides menuProveedores.
        AppContext.usaProveedores = false;
        if (!AppContext.usaCobros) {
            sepInventario.setVisible(false);
            menuCobros.setVisible(false);
            miCancelarRecibidas.setVisible(false);
        }

        btnCierre.setVisible(false);
        miAyudaEnLinea.setVisible(false);
        miAcercaDe.setVisible(false);

        miEstadisticas.setVisible(false);
        miReporteAnual.setVisible(false);

        // These flag writes must stay before the checks that read usaCompras, usaRetenciones and
        // usaRemitos below, so that collection mode also hides the purchases, retentions and
        // remitos menus.
        if (AppContext.modoCobranza) {
            AppContext.usaRetenciones = false;
            AppContext.usaRemitos = false;
            AppContext.usaCompras = false;
            miCobroCheques.setVisible(false);

            miPagoRapido.setVisible(false);
            miListarCobrados.setVisible(false);
            // payment menu entries are relabelled as collections
            for (int i = 0; i < this.menuPagos.getItemCount(); i++) {
                JMenuItem item = (JMenuItem) this.menuPagos.getItem(i);
                // JMenu.getItem returns null for entries that are not JMenuItems, such as
                // separators, so those are skipped.
                if (item == null) {
                    continue;
                }
                item.setText(item.getText().replace("Pago", "Cobro"));
            }
            this.miCancelarFacturasEmitidas.setText("Cancelar Facturas Emitidas");
            this.miListarChequesCobrados.setText("Listar Cheques Cobrados y/o no Cobrados");
            this.miCancelarFacturasRecibidas.setText("Cancelar Facturas Recibidas");
            this.miListarChequesPagados.setText("Listar Cheques Pagados y/o no Pagados");

            // The buttons are removed from the panel rather than hidden, so no later setVisible
            // call can bring them back on this frame.
            leftButtonPanel.remove(btnCobrosRapidos);
            leftButtonPanel.remove(btnCobrosVarios);
            leftButtonPanel.remove(btnCobrar);
            leftButtonPanel.remove(btnCancelar);
        } else {
            // Outside collection mode the cancel-collections item is hidden; inside it, the item
            // keeps its current visibility.
            miCobrosCancelar.setVisible(false);
        }
        if (!AppContext.usaCheques) {
            menuCheques.setVisible(false);
        }

        // Reset to 800 on every call, whatever the company settings.
        Config.anchoMaximo = 800;
        Config.altoMaximo = 800;

        if (AppContext.usaLogos) {
            menuLogos.setVisible(true);
        } else {
            menuLogos.setVisible(false);
        }

        if (!AppContext.usaStock) {
            miGuiaRapida.setVisible(false);
        }

        menuCierre.setVisible(false);
        if (!AppContext.usaProveedores) {
            menuProveedores.setVisible(false);
        }
        if (!AppContext.usaCaja) {
            menuCaja.setVisible(false);
            sepArchivo.setVisible(false);
        }
        if (!AppContext.usaInventario) {
            menuInventario.setVisible(false);
        }
        if (!AppContext.usaConfiguracion) {
            menuConfiguracion.setVisible(false);
        }
        if (!AppContext.usaPrestamos) {
            miPrestamoNuevo.setVisible(false);
            miAbonoPrestamo.setVisible(false);
            sepBancos.setVisible(false);
        }

        miReporteImpuestos.setVisible(false);

        if (!AppContext.usaReporteAnual) {
            miReporteAnual.setVisible(false);
        }

        if (!AppContext.usaReimpresion) {
            miFacturasReimprimir.setVisible(false);
            miFacturasAnular.setVisible(false);
        }

        // Deselecting as well as hiding keeps a hidden option from staying on.
        if (AppContext.ocultarOpcion) {
            chkHideOption.setVisible(false);
            chkHideOption.setSelected(false);
        }

        if (!AppContext.usaChequesPagados) {
            miChequesEmitidos.setVisible(false);
            miChequesAnular.setVisible(false);
            miPagoCheques.setVisible(false);
            miListarPagados.setVisible(false);
            miChequesDepositar.setVisible(false);
        }

        // miListarCobrados can be hidden either here or by collection mode above; either one is
        // enough.
        if (!AppContext.usaCobrosRapidos) {
            btnCobrosRapidos.setVisible(false);
            miListarCobrados.setVisible(false);
        }

        if (!AppContext.usaHerramientas) {
            menuHerramientas.setVisible(false);
            menuRespaldos.setVisible(false);
            sepHerramientas.setVisible(false);
            miConfigSeries.setVisible(false);
            miConfigNumeracion.setVisible(false);
        }

        if (!AppContext.usaCompras) {
            menuCompras.setVisible(false);
            miReporteDiario.setVisible(false);
        }

        if (!AppContext.usaBancos) {
            sepReportes.setVisible(false);
            miBancosConciliar.setVisible(false);
            sepVentas.setVisible(false);
            miConfigBancos.setVisible(false);
        }

        if (!AppContext.usaEmpresa) {
            menuEmpresa.setVisible(false);
            miConfigCorreo.setVisible(false);
        }

        if (!AppContext.usaNotasSalida) {
            miNotaSalidaDetallar.setVisible(false);
        }

        if (!AppContext.usaRetenciones) {
            sepUsuarios.setVisible(false);
            menuRetenciones.setVisible(false);
        }

        if (!AppContext.usaExportacion) {
            lblBalance.setVisible(false);
            menuExportacion.setVisible(false);
            menuFacturasConsultar.setVisible(false);
        }

        if (!AppContext.usaPlanCuentas) {
            miPlanCuentas.setVisible(false);
        }
        if (!AppContext.usaReporteCobros) {
            miReporteCobros.setVisible(false);
        }

        if (!AppContext.usaReporteMensual) {
            miReporteMensual.setVisible(false);
            miReporteSemanal.setVisible(false);
        }

        if (!AppContext.usaReportes) {
            menuReportes.setVisible(false);
        }
        if (AppContext.usaModoExtendido) {
        }
        if (!AppContext.usaRemitos) {
            menuRemitos.setVisible(false);
        }

        if (!AppContext.usaRecursosHumanos) {
            menuRecursosHumanos.setVisible(false);
            sepCaja.setVisible(false);
        }
        if (!AppContext.usaAyuda) {
            sepCompras.setVisible(false);
            menuAyuda.setVisible(false);
        }

    }

}
