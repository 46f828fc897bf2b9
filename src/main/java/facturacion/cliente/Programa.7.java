/*
 * Main window of a billing client: a Swing frame that listens to its own item, mouse and window
 * events. Each listener compares the event source by identity against the component fields and
 * passes the event to one private handler. Most handlers only build a dialog owned by this frame.
 * Two paths change shared state: picking a client (selectCliente, then loadCliente) and picking
 * default warehouses (selectBodegas). Both write static fields of facturacion.ent.TipoDocumento,
 * and both do nothing while menuOperaciones is disabled.
 */
package facturacion.cliente;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;
import javax.swing.JFrame;
import reutil.UtilI;

public class Programa extends JFrame implements ActionListener, ItemListener, MouseListener, WindowListener, Runnable
{
	/**
	 * These three fields are static, so the class holds one value for each of them, shared by
	 * every Programa instance rather than kept per window.
	 */
	private static String appTitle;
    private static reutil.PrinterSettings printerSettings;
    private static javax.swing.JPanel mainPanel;
    private StateUpdater actualizarEstados;
    private SessionMonitor sessionMonitor;
    private ClockUpdater clockUpdater;
    private ConnectionStatus connectionStatus;
    BackgroundLoader backgroundLoader;
    facturacion.servicio.ClientFacade cacheHelper;
    Programa appInstance;
    /**
     * Public static flags: any class can read or change them, and each holds one value for the
     * whole JVM however many frames exist.
     */
    public static boolean busy = false;
    public static boolean debugMode = false;
    public static boolean fastMode = false;
    /**
     * Instance-level flag kept apart from the static busy; changing one never changes the other.
     */
    boolean busy2 = false;
    /**
     * Public static, so the value assigned here is visible to all code that reads Programa.config,
     * with no per-window copy.
     */
    public static facturacion.ent.Cliente config;
    /**
     * The components below are the event sources that the listener methods compare by reference.
     * Dispatch only matches the exact objects held in these fields, so if a field gets a new
     * component, events from the old one no longer match any branch.
     */
    private javax.swing.JButton btnEditarCliente;
    private javax.swing.JButton hiddenButton;
    /**
     * Public, and handled in mousePressed rather than through an action event, so it reacts the
     * moment the mouse goes down on it.
     */
    public  javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAdminTools;
    private javax.swing.JButton btnGuardar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnEliminar;
    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnCobrosVarios;
    private javax.swing.JButton btnHistorial;
    private javax.swing.JButton btnCobrar;
    private javax.swing.JButton btnRecibo;
    private javax.swing.JButton btnRecibos;
    private javax.swing.JButton btnAbrir;
    private javax.swing.JButton btnCerrar;
    /**
     * Handled in mousePressed alongside btnAceptar; also public, so code outside this class can
     * reach the button.
     */
    public  javax.swing.JButton btnActualizar;
    private javax.swing.JButton btnDescargar;
    private javax.swing.JButton btnBackup;
    private javax.swing.JButton btnCopiar;
    private javax.swing.JButton btnPegar;
    private javax.swing.JButton btnClientes;
    private javax.swing.JButton btnInicio;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JButton btnAnular;
    private javax.swing.JButton btnReserva;
    private javax.swing.JButton btnFiltrar;
    private javax.swing.JButton btnOrdenar;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnCaja;
    private javax.swing.JButton btnAnterior;
    private javax.swing.JButton btnPrimero;
    private javax.swing.JButton btnUltimo;
    private javax.swing.JButton btnSiguiente;
    private javax.swing.JButton btnUsuarios;
    private javax.swing.JButton btnContabilizar;
    private javax.swing.JButton btnCierre;
    private javax.swing.JButton btnAbonar;
    private javax.swing.JButton btnCobrosRapidos;
    private javax.swing.JButton btnProveedores;
    private javax.swing.JButton btnProductos;
    private javax.swing.JButton btnInventario;
    private javax.swing.JButton btnReportes;
    private javax.swing.JButton btnConfiguracion;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkAutoActualizar;
    javax.swing.JCheckBox chkHideOption;
    private javax.swing.JCheckBox chkMostrarDetalle;
    /**
     * These two check boxes are public and dispatched in itemStateChanged to onPrinterToggled and
     * onDriverToggled.
     */
    public  javax.swing.JCheckBox printerCheckBox;
    public  javax.swing.JCheckBox driverCheckBox;
    private javax.swing.JCheckBox cashDrawerCheckBox;
    private javax.swing.JCheckBox chkMostrarBarra;
    private javax.swing.JCheckBox chkModoTactil;
    private javax.swing.JCheckBox chkPantallaCompleta;
    javax.swing.JCheckBox chkVistaPrevia;
    javax.swing.JCheckBox chkImprimirDirecto;
    private javax.swing.JLabel lblUsuario;
    private javax.swing.JLabel lblEmpresa;
    private javax.swing.JLabel lblAgente;
    private javax.swing.JLabel lblTotal;
    private javax.swing.JLabel lblVersion;
    private javax.swing.JLabel lblEstado;
    private javax.swing.JMenu menuArchivo;
    private javax.swing.JMenu menuEditar;
    private javax.swing.JMenu menuVer;
    private javax.swing.JMenu menuVentas;
    private javax.swing.JMenu menuCompras;
    private javax.swing.JMenu menuInventario;
    private javax.swing.JMenu menuClientes;
    private javax.swing.JMenu menuProductos;
    private javax.swing.JMenu menuInformes;
    private javax.swing.JMenu menuConfiguracion;
    private javax.swing.JMenu menuHerramientas;
    private javax.swing.JMenu menuAyuda;
    private javax.swing.JMenu menuTesoreria;
    private javax.swing.JMenu menuContabilidad;
    private javax.swing.JMenu menuFacturacion;
    private javax.swing.JMenu menuReportes;
    private javax.swing.JMenuItem menuItemCerrarSesion;
    private javax.swing.JMenuItem menuItemCambiarUsuario;
    private javax.swing.JMenuItem menuItemCambiarClave;
    private javax.swing.JMenuItem menuItemBloquear;
    private javax.swing.JMenuItem menuItemAcercaDe;
    private javax.swing.JPanel panelPrincipal;
    private javax.swing.JPanel panelBotones;
    private javax.swing.JPanel panelEstado;
    private javax.swing.JPanel panelCliente;
    private javax.swing.JPanel panelTotales;
    private javax.swing.JPanel panelDocumento;
    private javax.swing.JPanel panelOpciones;
    private javax.swing.JPanel panelNavegacion;
    private javax.swing.JPanel panelHerramientas;
    private javax.swing.JPanel panelCaja;
    private javax.swing.JPanel panelUsuario;
    private javax.swing.JPanel panelFecha;
    private javax.swing.JPanel panelBodega;
    private javax.swing.JSeparator sepToolbarInicio;
    private javax.swing.JSeparator sepToolbarFin;
    private javax.swing.JPopupMenu.Separator sepArchivo;
    private javax.swing.JPopupMenu.Separator sepEditar;
    private javax.swing.JPopupMenu.Separator sepVer;
    private javax.swing.JPopupMenu.Separator sepVentas;
    private javax.swing.JPopupMenu.Separator sepInventario;
    private javax.swing.JPopupMenu.Separator sepClientes;
    private javax.swing.JPopupMenu.Separator sepProductos;
    private javax.swing.JPopupMenu.Separator sepInformes;
    private javax.swing.JPopupMenu.Separator sepConfiguracion;
    private javax.swing.JSeparator sepBotonesCaja;
    private javax.swing.JSeparator sepBotonesNavegacion;
    private javax.swing.JSeparator sepBotonesUsuario;
    private javax.swing.JPopupMenu.Separator sepHerramientas;
    private javax.swing.JPopupMenu.Separator sepTesoreria;
    private javax.swing.JPopupMenu.Separator sepContabilidad;
    private javax.swing.JLabel lblFecha;
    javax.swing.JLabel lblCliente;
    javax.swing.JLabel lblVendedor;
    private javax.swing.JLabel lblBalance;
    private javax.swing.JMenuItem menuArchivoNuevo;
    private javax.swing.JMenuItem menuEditarBuscar;
    private javax.swing.JMenuItem menuEditarReemplazar;
    /**
     * Tested in itemStateChanged, so this menu item is handled through item (selection state)
     * events and not through the action path.
     */
    private javax.swing.JMenuItem menuItemOpcion;
    private javax.swing.JMenuItem menuImpuestoModificar;
    private javax.swing.JMenuItem menuPagoTransferencia;
    private javax.swing.JMenuItem miAbrirDocumento;
    private javax.swing.JMenuItem miConsultas;
    private javax.swing.JMenuItem miClientesActivos;
    private javax.swing.JMenuItem miClientesInactivos;
    private javax.swing.JMenuItem miFacturasEmitidas;
    private javax.swing.JMenuItem miCobrosPendientes;
    private javax.swing.JMenuItem miConfigSeries;
    private javax.swing.JMenuItem miConfigNumeracion;
    private javax.swing.JMenuItem miAnulaciones;
    private javax.swing.JMenuItem miNotasCredito;
    private javax.swing.JMenuItem miNotasDebito;
    /**
     * Like menuItemOpcion, this menu item goes to itemStateChanged, which routes its state changes
     * to onExitToggled.
     */
    private javax.swing.JMenuItem menuItemSalir;
    private javax.swing.JMenuItem miExportar;
    private javax.swing.JMenuItem miCopias;
    private javax.swing.JMenuItem miRespaldo;
    private javax.swing.JMenuItem miContratos;
    private javax.swing.JMenuItem miLicencia;
    private javax.swing.JMenuItem miActualizaciones;
    private javax.swing.JMenuItem miProveedores;
    private javax.swing.JMenuItem miCompras;
    private javax.swing.JMenuItem miOrdenesCompra;
    private javax.swing.JMenuItem miKardex;
    private javax.swing.JMenuItem miBodegas;
    private javax.swing.JMenuItem miTraslados;
    private javax.swing.JMenuItem miAjustes;
    private javax.swing.JMenuItem miListaPrecios;
    private javax.swing.JMenuItem miCategorias;
    private javax.swing.JMenuItem miMarcas;
    private javax.swing.JMenuItem miUnidades;
    private javax.swing.JMenuItem miCaja;
    private javax.swing.JMenuItem miGastos;
    private javax.swing.JMenuItem miBancos;
    private javax.swing.JMenuItem miCheques;
    private javax.swing.JMenuItem miEmpleados;
    private javax.swing.JMenuItem miNomina;
    private javax.swing.JMenuItem miActivos;
    private javax.swing.JMenuItem miPresupuestos;
    private javax.swing.JMenuItem miReportesVentas;
    private javax.swing.JMenuItem miReportesCompras;
    private javax.swing.JMenuItem miReportesInventario;
    /**
     * Its enabled state acts as a gate: selectCliente and selectBodegas return at once while this
     * menu is disabled, so clicks on the client, total, date and balance labels then have no
     * effect.
     */
    javax.swing.JMenu menuOperaciones;
    private javax.swing.JMenu menuCobros;
    /**
     * Registered as a mouse click source; mouseClicked sends its clicks to onMessagePanelClicked.
     */
    private javax.swing.JPanel messagePanel;
    private javax.swing.JPanel panelAvisos;
    private javax.swing.JPanel panelLogo;
    private javax.swing.JPanel panelAccesos;
    private javax.swing.JPanel panelPie;
    private javax.swing.JPopupMenu.Separator sepCompras;
    /**
     * One item listener serves every check box and the two menu items. The else-if chain stops at
     * the first field that is the same object as the source, and a source that matches none is
     * ignored. No selection state is tested here, so a handler receives both SELECTED and
     * DESELECTED events and must check e.getStateChange() itself if it cares.
     */
    public void itemStateChanged(ItemEvent e)
	{
	// Reference comparison (==) is intended: the source is the component object itself, so equals
	// would not be needed.
	if(e.getSource()==chkMostrarBarra)
		{
		onMostrarBarraChanged(e);
		}
	else if(e.getSource()==chkImprimirDirecto)
		{
		onImprimirDirectoChanged(e);
		}
	else if(e.getSource()==chkVistaPrevia)
		{
		onVistaPreviaChanged(e);
		}
	else if(e.getSource()==cashDrawerCheckBox)
		{
		onCashDrawerToggled(e);
		}
	else if(e.getSource()==chkAutoActualizar)
		{
		onAutoActualizarChanged(e);
		}
	else if(e.getSource()==chkModoTactil)
		{
		onModoTactilChanged(e);
		}
	else if(e.getSource()==chkPantallaCompleta)
		{
		onPantallaCompletaChanged(e);
		}
	else if(e.getSource()==chkHideOption)
		{
		onHideOptionToggled(e);
		}
	else if(e.getSource()==driverCheckBox)
		{
		onDriverToggled(e);
		}
	else if(e.getSource()==printerCheckBox)
		{
		onPrinterToggled(e);
		}
	else if(e.getSource()==chkMostrarDetalle)
		{
		onDetailToggled(e);
		}
	else if(e.getSource()==menuItemOpcion)
		{
		// The last two branches test menu items, not check boxes, through the same item-event
		// route.
		onMenuOptionChanged(e);
		}
	else if(e.getSource()==menuItemSalir)
		{
		onExitToggled(e);
		}
	}
    /**
     * Several labels share targets here. lblBalance and lblFecha both end in the warehouse
     * chooser, and lblTotal and lblCliente both open client selection. lblAgente and lblVendedor
     * go to two different handlers, selectSeller and selectSalesAgent.
     */
    public void mouseClicked(MouseEvent e)
	{
	if(e.getSource()==lblBalance)
		{
		selectBodegasDefault(e);
		}
	else if(e.getSource()==lblFecha)
		{
		selectBodegas(e);
		}
	else if(e.getSource()==lblTotal)
		{
		onTotalClicked(e);
		}
	else if(e.getSource()==lblCliente)
		{
		// Opens the client selector; onTotalClicked reaches the same method, so the two labels
		// behave alike.
		selectCliente(e);
		}
	else if(e.getSource()==lblAgente)
		{
		selectSeller(e);
		}
	else if(e.getSource()==lblVendedor)
		{
		selectSalesAgent(e);
		}
	else if(e.getSource()==messagePanel)
		{
		onMessagePanelClicked(e);
		}
	}
    /**
     * This works on press, not on click or release, and does not check which mouse button was
     * used. A press of any button on btnActualizar or btnAceptar therefore reaches the handler.
     */
    public void mousePressed(MouseEvent e)
	{
	if(e.getSource()==btnActualizar)
		{
		onUpdateButtonPressed(e);
		}
	else if(e.getSource()==btnAceptar)
		{
		onAcceptPressed(e);
		}
	}
    /**
     * Each open* handler builds a new dialog owned by this frame, passing false as the second
     * argument, and keeps no reference to it. Repeated triggers therefore create separate
     * instances, and because setVisible is never called here, anything shown must come from the
     * dialog's own constructor.
     */
    private void openArqueoCaja(java.awt.event.ActionEvent ev)
	{
	new ArqueoCajaDialog(this, false);
	}
    private void openExchangeRate(java.awt.event.ActionEvent ev)
	{
	new ExchangeRateDialog(this, false);
	}
    private void openTaxRates(java.awt.event.ActionEvent ev)
	{
	new TaxRatesDialog(this, false);
	}
    private void openCurrency(java.awt.event.ActionEvent ev)
	{
	new CurrencyDialog(this, false);
	}
    private void openBankAccounts(java.awt.event.ActionEvent ev)
	{
	new BankAccountsDialog(this, false);
	}
    /**
     * Clicking the total label does exactly what clicking the client label does.
     */
    private void onTotalClicked(MouseEvent evt)
	{
	selectCliente(evt);
	}
    private void openCreditNote(java.awt.event.ActionEvent ev)
	{
	new CreditNoteDialog(this, false);
	}
    private void openAccountingViewer(java.awt.event.ActionEvent ev)
	{
	new AccountingViewer(this, false);
	}
    private void openPriceList(java.awt.event.ActionEvent ev)
	{
	new PriceListDialog(this, false);
	}
    private void openUserAccounts(java.awt.event.ActionEvent ev)
	{
	new UserAccountsDialog(this, false);
	}
    private void onUserGroupsAction(java.awt.event.ActionEvent ev)
	{
	}
    private void openSupplierList(java.awt.event.ActionEvent ev)
	{
	new SupplierListDialog(this, false);
	}
    private void openPurchaseOrder(java.awt.event.ActionEvent ev)
	{
	new PurchaseOrderDialog(this, false);
	}
    private void onPurchaseCreditAction(java.awt.event.ActionEvent ev)
	{
	}
    private void openSupplierPayments(java.awt.event.ActionEvent ev)
	{
	new SupplierPaymentsDialog(this, false);
	}
    private void openPurchaseReturn(java.awt.event.ActionEvent ev)
	{
	new PurchaseReturnDialog(this, false);
	}
    private void onPurchaseImportAction(java.awt.event.ActionEvent ev)
	{
	}
    private void onPurchaseCostingAction(java.awt.event.ActionEvent ev)
	{
	}
    private void openGoodsReceipt(java.awt.event.ActionEvent ev)
	{
	new GoodsReceiptDialog(this, false);
	}
    private void openStockTransfer(java.awt.event.ActionEvent ev)
	{
	new StockTransferDialog(this, false);
	}
    private void openStockAdjustment(java.awt.event.ActionEvent ev)
	{
	new StockAdjustmentDialog(this, false);
	}
    private void openWarehouseList(java.awt.event.ActionEvent ev)
	{
	new WarehouseListDialog(this, false);
	}
    /**
     * Reached from clicks on lblBalance. It behaves exactly like clicking lblFecha, gates
     * included.
     */
    private void selectBodegasDefault(MouseEvent evt)
	{
	selectBodegas(evt);
	}
    private void openSalesNoteReprint(java.awt.event.ActionEvent ev)
	{
	new SalesNoteReprintDialog(this, false);
	}
    private void openSalesNote(java.awt.event.ActionEvent ev)
	{
	new SalesNoteDialog(this, false);
	}
    private void openNewProduct(java.awt.event.ActionEvent ev)
	{
	new NewProductDialog(this, false);
	}
    private void openProductCategory(java.awt.event.ActionEvent ev)
	{
	new ProductCategoryDialog(this, false);
	}
    private void openProductBrand(java.awt.event.ActionEvent ev)
	{
	new ProductBrandDialog(this, false);
	}
    private void openUnitsOfMeasure(java.awt.event.ActionEvent ev)
	{
	new UnitsOfMeasureDialog(this, false);
	}
    private void openKardex(java.awt.event.ActionEvent ev)
	{
	new KardexDialog(this, false);
	}
    private void openStockValuation(java.awt.event.ActionEvent ev)
	{
	new StockValuationDialog(this, false);
	}
    private void openPhysicalCount(java.awt.event.ActionEvent ev)
	{
	new PhysicalCountDialog(this, false);
	}
    private void openCustomerList(java.awt.event.ActionEvent ev)
	{
	new CustomerListDialog(this, false);
	}
    private void openNewCustomer(java.awt.event.ActionEvent ev)
	{
	new NewCustomerDialog(this, false);
	}
    private void openCustomerGroups(java.awt.event.ActionEvent ev)
	{
	new CustomerGroupsDialog(this, false);
	}
    private void openCustomerStatement(java.awt.event.ActionEvent ev)
	{
	new CustomerStatementDialog(this, false);
	}
    private void openAccountsReceivable(java.awt.event.ActionEvent ev)
	{
	new AccountsReceivableDialog(this, false);
	}
    private void openOverdueInvoices(java.awt.event.ActionEvent ev)
	{
	new OverdueInvoicesDialog(this, false);
	}
    private void openCollection(java.awt.event.ActionEvent ev)
	{
	new CollectionDialog(this, false);
	}
    private void openCollectionList(java.awt.event.ActionEvent ev)
	{
	new CollectionListDialog(this, false);
	}
    private void openSalesmanList(java.awt.event.ActionEvent ev)
	{
	new SalesmanListDialog(this, false);
	}
    private void openCommission(java.awt.event.ActionEvent ev)
	{
	new CommissionDialog(this, false);
	}
    private void openRoute(java.awt.event.ActionEvent ev)
	{
	new RouteDialog(this, false);
	}
    private void openZone(java.awt.event.ActionEvent ev)
	{
	new ZoneDialog(this, false);
	}
    private void openInvoiceVoid(java.awt.event.ActionEvent ev)
	{
	new InvoiceVoidDialog(this, false);
	}
    private void openInvoiceReprint(java.awt.event.ActionEvent ev)
	{
	new InvoiceReprintDialog(this, false);
	}
    private void openQuote(java.awt.event.ActionEvent ev)
	{
	new QuoteDialog(this, false);
	}
    private void openQuoteList(java.awt.event.ActionEvent ev)
	{
	new QuoteListDialog(this, false);
	}
    private void openSalesOrder(java.awt.event.ActionEvent ev)
	{
	new SalesOrderDialog(this, false);
	}
    private void openSalesOrderList(java.awt.event.ActionEvent ev)
	{
	new SalesOrderListDialog(this, false);
	}
    private void openDeliveryNote(java.awt.event.ActionEvent ev)
	{
	new DeliveryNoteDialog(this, false);
	}
    private void openDeliveryNoteList(java.awt.event.ActionEvent ev)
	{
	new DeliveryNoteListDialog(this, false);
	}
    private void openReturns(java.awt.event.ActionEvent ev)
	{
	new ReturnsDialog(this, false);
	}
    private void openReturnsList(java.awt.event.ActionEvent ev)
	{
	new ReturnsListDialog(this, false);
	}
    /**
     * Cash dialogs are also built with no permission or menu check in this class.
     */
    private void openCashRegister(java.awt.event.ActionEvent ev)
	{
	new CashRegisterDialog(this, false);
	}
    private void openCashMovements(java.awt.event.ActionEvent ev)
	{
	new CashMovementsDialog(this, false);
	}
    private void openCashClosingReport(java.awt.event.ActionEvent ev)
	{
	new CashClosingReportDialog(this, false);
	}
    private void openExpenses(java.awt.event.ActionEvent ev)
	{
	new ExpensesDialog(this, false);
	}
    private void openExpenseCategory(java.awt.event.ActionEvent ev)
	{
	new ExpenseCategoryDialog(this, false);
	}
    private void openCreditNoteOptions(java.awt.event.ActionEvent ev)
	{
	new CreditNoteOptionsDialog(this, false);
	}
    private void openDebitNoteOptions(java.awt.event.ActionEvent ev)
	{
	new DebitNoteOptionsDialog(this, false);
	}
    /**
     * Passes a null Context, with the cast choosing the Launcher constructor that takes an
     * amyan.Context. Unlike the other handlers, no owner frame is given, so this window is not
     * tied to Programa.
     */
    private void openLauncher(java.awt.event.ActionEvent ev)
	{
	new amyan.Launcher((amyan.Context) null);
	}
    private void openCompanyData(java.awt.event.ActionEvent ev)
	{
	new CompanyDataDialog(this, false);
	}
    private void openBranchOffice(java.awt.event.ActionEvent ev)
	{
	new BranchOfficeDialog(this, false);
	}
    private void openDocumentSeries(java.awt.event.ActionEvent ev)
	{
	new DocumentSeriesDialog(this, false);
	}
    /**
     * PanelResumenVentas is constructed the same way as the dialogs (this, false), though its
     * class name has no Dialog suffix.
     */
    private void openPanelResumenVentas(java.awt.event.ActionEvent ev)
	{
	new PanelResumenVentas(this, false);
	}
    private void openShippingGuide(java.awt.event.ActionEvent ev)
	{
	new ShippingGuideDialog(this, false);
	}
    private void openShippingGuideList(java.awt.event.ActionEvent ev)
	{
	new ShippingGuideListDialog(this, false);
	}
    private void openCarrier(java.awt.event.ActionEvent ev)
	{
	new CarrierDialog(this, false);
	}
    private void openVehicle(java.awt.event.ActionEvent ev)
	{
	new VehicleDialog(this, false);
	}
    private void openDriver(java.awt.event.ActionEvent ev)
	{
	new DriverDialog(this, false);
	}
    private void openSalesReport(java.awt.event.ActionEvent ev)
	{
	new SalesReportDialog(this, false);
	}
    private void openPurchasesReport(java.awt.event.ActionEvent ev)
	{
	new PurchasesReportDialog(this, false);
	}
    private void openInventoryReport(java.awt.event.ActionEvent ev)
	{
	new InventoryReportDialog(this, false);
	}
    private void openProfitReport(java.awt.event.ActionEvent ev)
	{
	new ProfitReportDialog(this, false);
	}
    private void openTopProductsReport(java.awt.event.ActionEvent ev)
	{
	new TopProductsReportDialog(this, false);
	}
    private void openTopCustomersReport(java.awt.event.ActionEvent ev)
	{
	new TopCustomersReportDialog(this, false);
	}
    private void openDailySalesReport(java.awt.event.ActionEvent ev)
	{
	new DailySalesReportDialog(this, false);
	}
    private void openMonthlySalesReport(java.awt.event.ActionEvent ev)
	{
	new MonthlySalesReportDialog(this, false);
	}
    private void openTaxReport(java.awt.event.ActionEvent ev)
	{
	new TaxReportDialog(this, false);
	}
    private void openInvoicePrintConfig(java.awt.event.ActionEvent ev)
	{
	new InvoicePrintConfigDialog(this, false);
	}
    private void openBoletaPrintConfig(java.awt.event.ActionEvent ev)
	{
	new BoletaPrintConfigDialog(this, false);
	}
    private void openReceiptPrintConfig(java.awt.event.ActionEvent ev)
	{
	new ReceiptPrintConfigDialog(this, false);
	}
    private void openLabelPrintConfig(java.awt.event.ActionEvent ev)
	{
	new LabelPrintConfigDialog(this, false);
	}
    private void openBarcode(java.awt.event.ActionEvent ev)
	{
	new BarcodeDialog(this, false);
	}
    /**
     * Accounting dialogs: each call creates and forgets one instance owned by this frame.
     */
    private void openChartOfAccounts(java.awt.event.ActionEvent ev)
	{
	new ChartOfAccountsDialog(this, false);
	}
    private void openJournalEntry(java.awt.event.ActionEvent ev)
	{
	new JournalEntryDialog(this, false);
	}
    private void openGeneralLedger(java.awt.event.ActionEvent ev)
	{
	new GeneralLedgerDialog(this, false);
	}
    private void openTrialBalance(java.awt.event.ActionEvent ev)
	{
	new TrialBalanceDialog(this, false);
	}
    private void openBalanceSheet(java.awt.event.ActionEvent ev)
	{
	new BalanceSheetDialog(this, false);
	}
    private void openIncomeStatement(java.awt.event.ActionEvent ev)
	{
	new IncomeStatementDialog(this, false);
	}
    private void openCostCenter(java.awt.event.ActionEvent ev)
	{
	new CostCenterDialog(this, false);
	}
    private void onBudgetLinesAction(java.awt.event.ActionEvent ev)
	{
	}
    private void openCheque(java.awt.event.ActionEvent ev)
	{
	new ChequeDialog(this, false);
	}
    private void openChequeList(java.awt.event.ActionEvent ev)
	{
	new ChequeListDialog(this, false);
	}
    private void openBankDeposit(java.awt.event.ActionEvent ev)
	{
	new BankDepositDialog(this, false);
	}
    private void openBankReconciliation(java.awt.event.ActionEvent ev)
	{
	new BankReconciliationDialog(this, false);
	}
    private void openLoan(java.awt.event.ActionEvent ev)
	{
	new LoanDialog(this, false);
	}
    private void openLoanPayments(java.awt.event.ActionEvent ev)
	{
	new LoanPaymentsDialog(this, false);
	}
    private void openFixedAssets(java.awt.event.ActionEvent ev)
	{
	new FixedAssetsDialog(this, false);
	}
    private void openDepreciation(java.awt.event.ActionEvent ev)
	{
	new DepreciationDialog(this, false);
	}
    private void openPayroll(java.awt.event.ActionEvent ev)
	{
	new PayrollDialog(this, false);
	}
    private void openEmployeeList(java.awt.event.ActionEvent ev)
	{
	new EmployeeListDialog(this, false);
	}
    private void openAttendance(java.awt.event.ActionEvent ev)
	{
	new AttendanceDialog(this, false);
	}
    private void openVacation(java.awt.event.ActionEvent ev)
	{
	new VacationDialog(this, false);
	}
    private void openBackup(java.awt.event.ActionEvent ev)
	{
	new BackupDialog(this, false);
	}
    private void openRestore(java.awt.event.ActionEvent ev)
	{
	new RestoreDialog(this, false);
	}
    private void openDatabaseMaintenance(java.awt.event.ActionEvent ev)
	{
	new DatabaseMaintenanceDialog(this, false);
	}
    private void openImportData(java.awt.event.ActionEvent ev)
	{
	new ImportDataDialog(this, false);
	}
    private void openExportData(java.awt.event.ActionEvent ev)
	{
	new ExportDataDialog(this, false);
	}
    private void openAuditLog(java.awt.event.ActionEvent ev)
	{
	new AuditLogDialog(this, false);
	}
    private void openSystemParameters(java.awt.event.ActionEvent ev)
	{
	new SystemParametersDialog(this, false);
	}
    /**
     * The About dialog is built with false like the rest, so repeated triggers can leave several
     * copies open at once.
     */
    private void openAbout(java.awt.event.ActionEvent ev)
	{
	new AboutDialog(this, false);
	}
    private void openProyeccion(java.awt.event.ActionEvent ev)
	{
	new ProyeccionDialog(this, false);
	}
    private void openBudget(java.awt.event.ActionEvent ev)
	{
	new BudgetDialog(this, false);
	}
    private void openProforma(java.awt.event.ActionEvent ev)
	{
	new ProformaDialog(this, false);
	}
    private void onProformaListAction(java.awt.event.ActionEvent ev)
	{
	}
    private void openConsignment(java.awt.event.ActionEvent ev)
	{
	new ConsignmentDialog(this, false);
	}
    private void openConsignmentList(java.awt.event.ActionEvent ev)
	{
	new ConsignmentListDialog(this, false);
	}
    private void openProductionOrder(java.awt.event.ActionEvent ev)
	{
	new ProductionOrderDialog(this, false);
	}
    private void openRecipe(java.awt.event.ActionEvent ev)
	{
	new RecipeDialog(this, false);
	}
    private void openProductionList(java.awt.event.ActionEvent ev)
	{
	new ProductionListDialog(this, false);
	}
    private void openDiscountRules(java.awt.event.ActionEvent ev)
	{
	new DiscountRulesDialog(this, false);
	}
    private void openPromotions(java.awt.event.ActionEvent ev)
	{
	new PromotionsDialog(this, false);
	}
    private void openLoyaltyPoints(java.awt.event.ActionEvent ev)
	{
	new LoyaltyPointsDialog(this, false);
	}
    private void openGiftCard(java.awt.event.ActionEvent ev)
	{
	new GiftCardDialog(this, false);
	}
    private void openPaymentTerms(java.awt.event.ActionEvent ev)
	{
	new PaymentTermsDialog(this, false);
	}
    private void openPaymentMethods(java.awt.event.ActionEvent ev)
	{
	new PaymentMethodsDialog(this, false);
	}
    private void onCreditCardsAction(java.awt.event.ActionEvent ev)
	{
	}
    private void openCreditLimit(java.awt.event.ActionEvent ev)
	{
	new CreditLimitDialog(this, false);
	}
    private void openCustomerHistory(java.awt.event.ActionEvent ev)
	{
	new CustomerHistoryDialog(this, false);
	}
    private void openSupplierHistory(java.awt.event.ActionEvent ev)
	{
	new SupplierHistoryDialog(this, false);
	}
    private void openProductHistory(java.awt.event.ActionEvent ev)
	{
	new ProductHistoryDialog(this, false);
	}
    private void onStockHistoryAction(java.awt.event.ActionEvent ev)
	{
	}
    private void openPriceHistory(java.awt.event.ActionEvent ev)
	{
	new PriceHistoryDialog(this, false);
	}
    private void openPriceUpdate(java.awt.event.ActionEvent ev)
	{
	new PriceUpdateDialog(this, false);
	}
    private void openSalesBySeller(java.awt.event.ActionEvent ev)
	{
	new SalesBySellerDialog(this, false);
	}
    private void openSalesByZone(java.awt.event.ActionEvent ev)
	{
	new SalesByZoneDialog(this, false);
	}
    private void openSalesByCategory(java.awt.event.ActionEvent ev)
	{
	new SalesByCategoryDialog(this, false);
	}
    private void openPurchasesBySupplier(java.awt.event.ActionEvent ev)
	{
	new PurchasesBySupplierDialog(this, false);
	}
    /**
     * Electronic-document dialogs: as elsewhere, the frame only constructs them; every status or
     * submission step happens inside those classes.
     */
    private void openElectronicInvoicing(java.awt.event.ActionEvent ev)
	{
	new ElectronicInvoicingDialog(this, false);
	}
    private void openPayment(java.awt.event.ActionEvent ev)
	{
	new PaymentDialog(this, false);
	}
    private void openElectronicDocumentStatus(java.awt.event.ActionEvent ev)
	{
	new ElectronicDocumentStatusDialog(this, false);
	}
    private void openTaxAuthoritySubmission(java.awt.event.ActionEvent ev)
	{
	new TaxAuthoritySubmissionDialog(this, false);
	}
    /**
     * Last opener in the class; like every one before it, it builds a new PendingSyncDialog owned
     * by this frame and keeps no reference to it.
     */
    private void openPendingSync(java.awt.event.ActionEvent ev)
	{
	new PendingSyncDialog(this, false);
	}
}
