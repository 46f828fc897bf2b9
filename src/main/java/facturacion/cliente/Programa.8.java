/*
 * Acts as the application's main window and dispatches each menu and button action, mostly by
 * constructing a dialog with this frame as owner and false as the second argument. The event
 * arguments are never read, and the created dialogs are not stored, so the constructor of each
 * dialog is the only code that runs for it. loadSession is the main sequence: log in, load the
 * company, fill the status labels, make every menu and button visible, then hand off to the
 * permission and refresh steps. Closing the window and the exit menu both go through
 * exitApplication, which stops the helper services, deletes temporary documents and ends the JVM.
 * Two check-box handlers switch static modes in TipoDocumento, turning a mode on only after its
 * data has loaded.
 */
package facturacion.cliente;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import reutil.Util;
import reutil.UtilI;

/**
 * Ventana principal del sistema.
 */
public class Programa
        extends JFrame
        implements
        ActionListener,
        ItemListener,
        MouseListener,
        WindowListener,
        Runnable {

    /**
     * Static, so every Programa instance shares this one reference.
     */
    private static reutil.PrinterSettings printerSettings;

    /**
     * Static, so every Programa instance shares this one panel reference.
     */
    private static JPanel mainPanel;
    /**
     * This and the next two services may stay null; exitApplication checks each one for null
     * before calling shutdown, so it can run before they exist.
     */
    private StatusUpdater actualizarEstados;
    private ScheduledTask scheduledTask;
    private BackgroundService backgroundService;
    /**
     * Package-private, so other classes in facturacion.cliente can reach it; exitApplication shuts
     * it down last among the helpers, and only if it is non-null.
     */
    NotificationService notificationService;
    /**
     * Shut down first in exitApplication, ahead of the other helper services, when it is non-null.
     */
    facturacion.servicio.ClientFacade cacheHelper;

    /**
     * Public and static, so any class can read or change it, and all windows see one shared value.
     */
    public static boolean busy = false;

    /**
     * Public static like busy, so a single value is shared across the whole program.
     */
    public static boolean fastMode = false;

    private JPopupMenu.Separator separatorCn;
    private JPopupMenu.Separator separatorCo;
    private JSeparator separatorCp;
    private JPopupMenu.Separator separatorCq;
    private JPopupMenu.Separator separatorCr;
    private JPopupMenu.Separator cashSeparator;
    private JPopupMenu.Separator separatorCt;
    private JPopupMenu.Separator separatorCu;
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
    private JSeparator separatorED;
    private JPopupMenu.Separator editSeparator;
    private JSeparator separatorEf;
    private JPopupMenu.Separator separatorEg;
    private JSeparator separatorEh;
    private JSeparator separatorEi;
    private JSeparator separatorEk;
    private JSeparator separatorEn;

    /**
     * loadSession puts the company name, AppContext.company.name, in this label.
     */
    JLabel dateLabel;
    /**
     * loadSession fills this label from TipoDocumento.userName after the company data has loaded.
     */
    JLabel userLabel;
    private JMenuItem menuContabilidadMayor;
    private JMenuItem menuContabilidadBalance;
    private JMenuItem paymentModesMenuItem;
    private JMenuItem addPaymentMethod;
    private JMenuItem quoteHeaderMenuItem;
    private JMenuItem proformasMenuItem;
    private JMenuItem importComponentsMenuItem;
    private JMenuItem importProformaMenuItem;
    private JMenuItem menuItemJb;
    private JMenuItem menuItemJl;
    private JMenuItem menuItemJo;
    private JMenuItem inventoryMovementsMenuItem;
    private JMenuItem purchaseOrdersMenuItem;
    private JMenuItem currencyMenuItem;
    private JMenuItem paymentTermsMenuItem;
    private JMenuItem compositionsMenuItem;
    private JMenuItem purchaseSampleMenuItem;
    private JMenuItem documentTypesMenuItem;
    private JMenuItem menuItemOR;
    private JMenuItem operationTypesMenuItem;

    private JMenuItem menuItemPF;
    private JMenuItem menuItemPP;
    private JMenuItem menuItemPS;
    private JMenuItem menuItemPV;
    private JMenuItem menuItemQE;

    private JMenuItem menuItemQJ;
    private JMenuItem menuItemQR;
    private JMenuItem menuItemRC;
    /** The menu bar of the main window. */
    private JMenuBar menuBar;
    /**
     * Package-private, so other classes in the package can reach this menu directly.
     */
    JMenu menuPagos;
    /**
     * loadSession makes only the JButton children of this panel visible; children of any other
     * type keep their current visibility.
     */
    private JPanel leftButtonPanel;
    /**
     * Treated like leftButtonPanel in loadSession: only its JButton children are made visible.
     */
    private JPanel panelFacturas;
    /**
     * openDigitalPaymentDialogFromPopup hides this popup before it opens its dialog.
     */
    private JPopupMenu popupMenu;
    private JSeparator sepBancos;

    /**
     * Same pattern as most handlers below: the event is ignored and nothing here calls setVisible,
     * so whatever the dialog shows comes from its own constructor.
     */
    private void openCreditNoteDialog(ActionEvent e) {
        new CreditNoteDialog(this, false);
    }

    private void openClosingDialog(ActionEvent e) {
        new ClosingDialog(this, false);
    }

    private void openPriceDialog(ActionEvent e) {
        new PriceDialog(this, false);
    }

    private void openTransferDialog(ActionEvent e) {
        new TransferDialog(this, false);
    }

    private void openContractDialog(ActionEvent e) {
        new ContractDialog(this, false);
    }

    private void openJournalDialog(ActionEvent e) {
        new JournalDialog(this, false);
    }

    /**
     * Starts the session; if it cannot be started, the window is closed.
     * Then shows the user and session data at the bottom and makes every menu and button visible.
     */
    private void loadSession(ActionEvent e) {
        // Passes this frame to the login step; success is judged only afterwards, by whether
        // AppContext.user was set.
        facturacion.app.AppContext.login(this);

        // No user means the session could not start, so the window is hidden and disposed, and the
        // return skips all the menu and label setup below.
        if (facturacion.app.AppContext.session == null) {
            setVisible(false);
            dispose();
            return;
        }

        // A failure while loading the company is handled like a failed login: the error is shown
        // with this frame as parent, then the window closes and the method returns.
        try {
            loadCompanyData();
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            setVisible(false);
            dispose();
            return;
        }
        // Runs only after loadCompanyData succeeded, so dateLabel shows the company that was just
        // loaded.
        userLabel.setText(facturacion.app.AppContext.session.usuario);
        dateLabel.setText(facturacion.app.AppContext.session.companyName);

        // Walks every top-level menu and makes it and all its nested entries visible. This runs
        // before applyPermissions, refreshSessionView and refreshMenuVisibility, so any visibility
        // those steps set is applied on top of this all-visible state; moving them earlier would
        // let these loops overwrite their changes.
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            showMenuTree(menuBar.getMenu(i));
        }

        // Only JButton children are switched on; other components in the panel keep their current
        // visibility.
        for (int i = 0; i < leftButtonPanel.getComponentCount(); i++) {
            Component comp = leftButtonPanel.getComponent(i);

            if (comp instanceof JButton) {
                comp.setVisible(true);
            }
        }

        // Same rule as the left panel: only direct JButton children are switched on, and nested
        // containers are not searched.
        for (int i = 0; i < panelFacturas.getComponentCount(); i++) {
            Component comp = panelFacturas.getComponent(i);

            if (comp instanceof JButton) {
                comp.setVisible(true);
            }
        }

        // These three run last, after everything is visible, so their changes to visibility are
        // the ones that remain.
        applyPermissions();
        refreshSessionView();
        refreshMenuVisibility();
    }

    /**
     * Show the menu and all submenus.
     */
    private void showMenuTree(JMenu menu) {
        // The menu itself is switched on before its children, so a submenu reached by recursion is
        // made visible too.
        menu.setVisible(true);

        // getMenuComponent returns every entry in the menu, separators included, so plain items
        // and separators are made visible here as well.
        for (int j = 0; j < menu.getMenuComponentCount(); j++) {
            Component item = menu.getMenuComponent(j);

            // Submenus recurse, so the whole tree is covered to any depth; a menu with no entries
            // just becomes visible and the loop does nothing.
            if (item instanceof JMenu) {
                showMenuTree((JMenu) item);
            }
            else {
                item.setVisible(true);
            }
        }
    }

    private void openPurchaseRecordDialog(ActionEvent e) {
        new PurchaseRecordDialog(this, false);
    }

    private void openBarcodePrintDialog(ActionEvent e) {
        new BarcodePrintDialog(this, false);
    }

    private void openProductCostDialog(ActionEvent e) {
        new ProductCostDialog(this, false);
    }

    private void openComputerInventoryDialog(ActionEvent e) {
        new ComputerInventoryDialog(this, false, -1);
    }

    private void openComputerInventoryLoadDialog(ActionEvent e) {
        new ComputerInventoryLoadDialog(this, false, -1);
    }

    private void openOrderEntryDialog(ActionEvent e) {
        new OrderEntryDialog(this, false);
    }

    private void openInventoryDialog(ActionEvent e) {
        new InventoryDialog(this, false);
    }

    private void openOrderedVsInvoicedReportDialog(ActionEvent e) {
        new OrderedVsInvoicedReportDialog(this, false);
    }

    private void openPurchaseInvoiceDialog(ActionEvent e) {
        new PurchaseInvoiceDialog(this, false);
    }

    private void openPurchaseWarehouseDialog(ActionEvent e) {
        new PurchaseWarehouseDialog(this, false);
    }

    private void openInvoiceQualityControlDialog(ActionEvent e) {
        new InvoiceQualityControlDialog(this, false);
    }

    private void openVacationDialog(ActionEvent e) {
        new VacationDialog(this, false);
    }

    private void openCheckReportDialog(ActionEvent e) {
        new CheckReportDialog(this, false);
    }

    private void openSummaryReportDialog(ActionEvent e) {
        new SummaryReportDialog(this, false);
    }

    private void openCustomerRankingDialog(ActionEvent e) {
        new CustomerRankingDialog(this, false);
    }

    private void openSimpleCostDialog(ActionEvent e) {
        new SimpleCostDialog(this, false);
    }

    private void openDispatchGuideListDialog(ActionEvent e) {
        new DispatchGuideListDialog(this, false);
    }

    private void openProformaListDialog(ActionEvent e) {
        new ProformaListDialog(this, false);
    }

    private void openMultiProductOrderDialog(ActionEvent e) {
        new MultiProductOrderDialog(this, false);
    }

    private void openDigitalPaymentDialog(ActionEvent e) {
        new DigitalPaymentDialog(this, false);
    }

    private void openRankingClientesDialog(ActionEvent e) {
        new RankingClientesDialog(this, false);
    }

    private void openUnitMaintenanceDialog(ActionEvent e) {
        new UnitMaintenanceDialog(this, false);
    }

    private void openSystemRankingDialog(ActionEvent e) {
        new SystemRankingDialog(this, false);
    }

    private void openAuthorizationDialog(ActionEvent e) {
        new AuthorizationDialog(this, false);
    }

    private void openUpdateDialog(ActionEvent e) {
        new UpdateDialog(this, false);
    }

    /**
     * Opens the users guide.
     */
    private void openUserGuide(ActionEvent e) {
        // The path is relative, for example doc/layla_guia_del_usuario.html when the separator is
        // /, so what it points to depends on where UtilI.openFile resolves relative paths.
        UtilI.openFile("doc" + File.separator + "layla_guia_del_usuario.html");
    }

    private void openOrderScheduleAnalysisDialog(ActionEvent e) {
        new OrderScheduleAnalysisDialog(this, false);
    }

    private void openDigitalExpenseDialog(ActionEvent e) {
        new DigitalExpenseDialog(this, false);
    }

    private void openPurchaseExpenseCaptureDialog(ActionEvent e) {
        new PurchaseExpenseCaptureDialog(this, false);
    }

    private void openDigitalPurchaseExpenseDialog(ActionEvent e) {
        new DigitalPurchaseExpenseDialog(this, false);
    }

    private void openAssemblyDialog(ActionEvent e) {
        new AssemblyDialog(this, false, -1);
    }

    private void openMaterialRequisitionDialog(ActionEvent e) {
        new MaterialRequisitionDialog(this, false);
    }

    private void openReplacementOrderReportDialog(ActionEvent e) {
        new ReplacementOrderReportDialog(this, false);
    }

    private void openRpDialog(ActionEvent e) {
        new RpDialog(this, false, -1);
    }

    private void openUserPermissionsDialog(ActionEvent e) {
        // The only handler here that passes true instead of false as the second argument.
        new UserPermissionsDialog(this, true);
    }

    private void openSatDataDialog(ActionEvent e) {
        new SatDataDialog(this, false);
    }

    private void openCheckPreferencesDialog(ActionEvent e) {
        new CheckPreferencesDialog(this, false);
    }

    private void openMonthlyIndirectExpenseDialog(ActionEvent e) {
        new MonthlyIndirectExpenseDialog(this, false);
    }

    private void openArrangementDialog(ActionEvent e) {
        new ArrangementDialog(this, false);
    }

    private void openGiftImportDialog(ActionEvent e) {
        new GiftImportDialog(this, false);
    }

    private void openPayrollDialog(ActionEvent e) {
        new PayrollDialog(this, false);
    }

    private void openElectronicPayrollDialog(ActionEvent e) {
        new ElectronicPayrollDialog(this, false);
    }

    private void openInternationalPositionDialog(ActionEvent e) {
        new InternationalPositionDialog(this, false);
    }

    private void openLaborDialog(ActionEvent e) {
        new LaborDialog(this, false);
    }

    private void openPaymentScheduleDialog(ActionEvent e) {
        new PaymentScheduleDialog(this, false);
    }

    private void openCartCostDialog(ActionEvent e) {
        new CartCostDialog(this, false);
    }

    private void openPaymentTermsDialog(ActionEvent e) {
        new PaymentTermsDialog(this, false);
    }

    private void openTaxAuditDialog(ActionEvent e) {
        new TaxAuditDialog(this, false);
    }

    private void openSystemSettingsDialog(ActionEvent e) {
        new SystemSettingsDialog(this, false);
    }

    private void openStatisticsDialog(ActionEvent e) {
        new StatisticsDialog(this, false);
    }

    private void openProviderAmountDialog(ActionEvent e) {
        new ProviderAmountDialog(this, false);
    }

    private void openCartLoadDialog(ActionEvent e) {
        new CartLoadDialog(this, false);
    }

    private void doNothing1(ActionEvent e) {
    }

    private void openStockInputDialog(ActionEvent e) {
        new StockInputDialog(this, false);
    }

    private void openCashBoxDialog(ActionEvent e) {
        new CashBoxDialog(this, false);
    }

    private void openBankManagementDialog(ActionEvent e) {
        new BankManagementDialog(this, false);
    }

    private void openProductInventoryDialog(ActionEvent e) {
        new ProductInventoryDialog(this, false);
    }

    private void openAutoMessageDialog(ActionEvent e) {
        new AutoMessageDialog(this, false);
    }

    private void openCostUpdateDialog(ActionEvent e) {
        new CostUpdateDialog(this, false);
    }

    private void openProductPriceImportDialog(ActionEvent e) {
        // Like the other import handlers, only the dialog is created here; no data is read in this
        // class.
        new ProductPriceImportDialog(this, false);
    }

    private void reloadAppContext(ActionEvent e) {
        // Reloads the application context in place and opens no window.
        facturacion.app.AppContext.reload();
    }

    private void openPriceImportDialog(ActionEvent e) {
        new PriceImportDialog(this, false);
    }

    private void openEquipmentScheduleDialog(ActionEvent e) {
        new EquipmentScheduleDialog(this, false);
    }

    private void openLaborScheduleDialog(ActionEvent e) {
        new LaborScheduleDialog(this, false);
    }

    private void openLaborScheduleDetailDialog(ActionEvent e) {
        new LaborScheduleDetailDialog(this, false);
    }

    private void openProductProfitabilityDialog(ActionEvent e) {
        new ProductProfitabilityDialog(this, false);
    }

    private void openResourceScheduleDialog(ActionEvent e) {
        new ResourceScheduleDialog(this, false);
    }

    private void openResourceScheduleSummaryDialog(ActionEvent e) {
        new ResourceScheduleSummaryDialog(this, false);
    }

    private void openPayrollHistoryManagementDialog(ActionEvent e) {
        new PayrollHistoryManagementDialog(this, false);
    }

    private void openSalesDialog(ActionEvent e) {
        new SalesDialog(this, false);
    }

    private void openGlobalSummaryDialog(ActionEvent e) {
        new GlobalSummaryDialog(this, false);
    }

    private void openWagePaymentDialog(ActionEvent e) {
        new WagePaymentDialog(this, false);
    }

    /**
     * Uses ev instead of e as the parameter name, but it is ignored all the same.
     */
    private void openReceiptFolioDialog(ActionEvent ev) {
        new ReceiptFolioDialog(this, false);
    }

    private void openBatchDialog(ActionEvent ev) { new BatchDialog(this, false); }

    private void openValuationDialog(ActionEvent ev) { new ValuationDialog(this, false); }

    private void openWarehouseTransferDialog(ActionEvent ev) { new WarehouseTransferDialog(this, false); }

    private void openDailyCashDialog(ActionEvent e) { new DailyCashDialog(this, false); }

    /**
     * Opens the same dialog class, with the same arguments, as openSystemRankingDialog, so two
     * menu entries can share it.
     */
    private void openSystemRankingDialog2(ActionEvent e) {
        new SystemRankingDialog(this, false);
    }

    /**
     * Opens the same dialog as openProductProfitabilityDialog, with the same arguments.
     */
    private void openProductProfitabilityDialog2(ActionEvent e) {
        new ProductProfitabilityDialog(this, false);
    }

    private void openDigitalPaymentDialogFromPopup(ActionEvent e) {
        // The popup is hidden first so it does not stay open over the new dialog.
        popupMenu.setVisible(false);
        new DigitalPaymentDialog(this, false);
    }

    private void openInvoiceDialog(ActionEvent e) {
        // Hides invoicePopupMenu first, for the same reason the digital payment handler hides its
        // popup.
        invoicePopupMenu.setVisible(false);
        new InvoiceDialog(this, false);
    }

    private void openProductCodeDialog(ActionEvent ev) {
        new ProductCodeDialog(this, false);
    }

    private void openCheckAccountDialog(ActionEvent ev) {
        new CheckAccountDialog(this, false);
    }

    private void openCheckPaymentDialog(ActionEvent ev) {
        new CheckPaymentDialog(this, false);
    }

    private void openMaterialCostBalanceDialog(ActionEvent e) {
        new MaterialCostBalanceDialog(this, false);
    }

    private void openBiologicalAssetImportDialog(ActionEvent e) {
        new BiologicalAssetImportDialog(this, false);
    }

    private void openGlobalSalesReportDialog(ActionEvent e) {
        new GlobalSalesReportDialog(this, false);
    }

    private void openCustomerCreditReportDialog(ActionEvent e) {
        new CustomerCreditReportDialog(this, false);
    }

    private void openFactoringSearchDialog(ActionEvent e) {
        new FactoringSearchDialog(this, false);
    }

    private void doNothing2(ActionEvent e) {
    }

    /**
     * Handles an ItemEvent rather than an ActionEvent but opens the same dialog as
     * openSalesXmlCompareDialog.
     */
    private void openSalesXmlCompareFromItem(ItemEvent e) {
        new SalesXmlCompareDialog(this, false);
    }

    private void openSalesXmlCompareDialog(ActionEvent e) {
        new SalesXmlCompareDialog(this, false);
    }

    private void openAdministrationDialog(ActionEvent e) {
        new AdministrationDialog(this, false, -1);
    }

    private void openWarehouseListDialog(ActionEvent e) {
        new WarehouseListDialog(this, false);
    }

    private void openProjectDialog(ActionEvent e) {
        new ProjectDialog(this, false);
    }

    private void openProjectFollowUpDialog(ActionEvent e) {
        new ProjectFollowUpDialog(this, false);
    }

    /**
     * Opens the same dialog as openDispatchGuideDialog, with the same arguments.
     */
    private void openDispatchGuideDialog2(ActionEvent e) {
        new DispatchGuideDialog(this, false);
    }

    private void openCostSheetDialog(ActionEvent e) {
        new CostSheetDialog(this, false);
    }

    private void openShrinkageAdjustmentDialog(ActionEvent e) {
        // Differs from openShrinkageAdjustmentDialog2 only in the extra true argument passed to
        // the same dialog class.
        new ShrinkageAdjustmentDialog(this, false, true);
    }

    private void openShrinkageAdjustmentDialog2(ActionEvent e) {
        new ShrinkageAdjustmentDialog(this, false);
    }

    private void openCuttingTaskDialog(ActionEvent e) {
        new CuttingTaskDialog(this, false);
    }

    private void openPresaleListDialog(ActionEvent e) {
        new PresaleListDialog(this, false);
    }

    private void openRawMaterialCostDialog(ActionEvent e) {
        new RawMaterialCostDialog(this, false);
    }

    private void openProformaDialog(ActionEvent e) {
        new ProformaDialog(this, false);
    }

    private void openSalesNoteDialog(ActionEvent e) {
        new SalesNoteDialog(this, false);
    }

    private void openDetalleProducto(ActionEvent e) { new DetalleProducto(this, false); }

    private void openCuttingRequestDialog(ActionEvent e) {
        new CuttingRequestDialog(this, false);
    }

    /**
     * Opens one of two windows, depending on the application setting.
     */
    private void openAuthorizationOrClaimDialog(ActionEvent e) {
        // The flag is read on every call, so changing AppContext.useTemporaryAuthorizations at run
        // time changes which dialog the next click opens.
        if (facturacion.app.AppContext.useTemporaryAuthorizations) {
            new TemporaryAuthorizationDialog(this, false);
        } else {
            new UnemploymentClaimDialog(this, false);
        }
    }

    private void openUnemploymentAdjustmentDialog(ActionEvent e) {
        new UnemploymentAdjustmentDialog(this, false);
    }

    private void openPayrollRegisterDialog(ActionEvent e) {
        new PayrollRegisterDialog(this, false);
    }

    private void openTemporaryAccessDialog(ActionEvent e) {
        new TemporaryAccessDialog(this, false);
    }

    private void openGlobalPurchasesReportDialog(ActionEvent e) {
        new GlobalPurchasesReportDialog(this, false);
    }

    /**
     * Opens the same dialog as the true branch of openAuthorizationOrClaimDialog, but without
     * checking the setting.
     */
    private void openTemporaryAuthorizationDialog(ActionEvent e) {
        new TemporaryAuthorizationDialog(this, false);
    }

    private void openOrderDetailDialog(ActionEvent e) {
        new OrderDetailDialog(this, false);
    }

    private void openAppLauncherDialog(ActionEvent e) {
        new AppLauncherDialog(this, false);
    }

    private void openDataInputDialog(ActionEvent e) {
        new DataInputDialog(this, false);
    }

    private void openChartDialog(ActionEvent e) {
        new ChartDialog(this, false);
    }

    private void openBankMessageDialog(ActionEvent e) {
        new BankMessageDialog(this, false);
    }

    private void openWorkOrderDetailDialog(ActionEvent e) {
        new WorkOrderDetailDialog(this, false);
    }

    private void openBankFeeDialog(ActionEvent e) {
        new BankFeeDialog(this, false);
    }

    /**
     * Both the click handler and the press handler below call selectCompany.
     */
    private void onCompanyClicked(MouseEvent mouseEvent) {
        selectCompany();
    }

    private void onCompanyPressed(MouseEvent mouseEvent) {
        selectCompany();
    }

    private void openComparisonReportDialog(ActionEvent e) {
        // This handler and the next open the same dialog class and differ only in the third
        // argument, 1 here and 2 there.
        new ComparisonReportDialog(this, false, 1);
    }

    private void openComparisonReportDialog2(ActionEvent e) {
        new ComparisonReportDialog(this, false, 2);
    }

    private void openExternalAppDialog(ActionEvent e) {
        new ExternalAppDialog(this, false);
    }

    private void openProductPriceDetailDialog(ActionEvent e) {
        new ProductPriceDetailDialog(this, false);
    }

    private void openRecordDialog(ActionEvent e) {
        new RecordDialog(this, false);
    }

    private void openArchiveDialog(ActionEvent e) {
        new ArchiveDialog(this, false);
    }

    private void openPayrollHistoryDialog(ActionEvent e) {
        new PayrollHistoryDialog(this, false);
    }

    private void openProductSheetDialog(ActionEvent e) {
        new ProductSheetDialog(this, false);
    }

    private void openSalesMethodDialog(ActionEvent e) {
        new SalesMethodDialog(this, false);
    }

    private void openWorkDaysDialog(ActionEvent e) {
        new WorkDaysDialog(this, false);
    }

    private void openVisibilityDialog(ActionEvent e) {
        new VisibilityDialog(this, false);
    }

    private void openBankReconciliationDialog(ActionEvent e) {
        new BankReconciliationDialog(this, false);
    }

    private void openCutoffDialog(ActionEvent e) {
        new CutoffDialog(this, false);
    }

    private void openTaxInfoDialog(ActionEvent e) {
        new TaxInfoDialog(this, false);
    }

    private void openAbandonmentNoticeDialog(ActionEvent e) {
        new AbandonmentNoticeDialog(this, false);
    }

    private void openVacationDialog2(ActionEvent e) {
        // Passes an extra true argument; openVacationDialog opens the same dialog class without
        // it.
        new VacationDialog(this, false, true);
    }

    private void openAutoInvoiceDialog(ActionEvent e) {
        new AutoInvoiceDialog(this, false);
    }

    private void openLaborScheduleNewDialog(ActionEvent e) {
        new LaborScheduleNewDialog(this, false);
    }

    private void doNothing3(ActionEvent e) {
    }

    private void doNothing4(ActionEvent e) {
    }

    private void openColumnTable(ActionEvent e) {
        new ColumnTable(this, false);
    }

    private void openTablaImpuestos(ActionEvent e) {
        new TablaImpuestos(this, false);
    }

    private void openIssuerLayoutDialog(ActionEvent e) {
        new IssuerLayoutDialog(this, false);
    }

    private void openPaymentXmlDialog(ActionEvent e) {
        new PaymentXmlDialog(this, false);
    }

    private void openCustomerLayoutDialog(ActionEvent e) {
        new CustomerLayoutDialog(this, false);
    }

    private void openVisitTicketDialog(ActionEvent e) {
        new VisitTicketDialog(this, false);
    }

    private void openEmployeeDialog(ActionEvent e) {
        new EmployeeDialog(this, false);
    }

    private void openHistoryDialog(ActionEvent e) {
        new HistoryDialog(this, false);
    }

    private void openEquipmentExcelDialog(ActionEvent e) {
        new EquipmentExcelDialog(this, false);
    }

    private void openCfdiTimesDialog(ActionEvent e) {
        new CfdiTimesDialog(this, false);
    }

    private void openBillingDialog(ActionEvent e) { new BillingDialog(this, false); }

    private void openAccountMatrixDialog(ActionEvent e) {
        new AccountMatrixDialog(this, false);
    }

    private void openAccountReconciliationDialog(ActionEvent e) { new AccountReconciliationDialog(this, false); }

    private void doNothing5(ActionEvent e) {
    }

    /**
     * Turns the mode on only when its data can be loaded; otherwise the check box is cleared again.
     */
    private void onSpecialRulesToggled(ItemEvent e) {
        // Example: ticking the box while loadSpecialRules throws shows the error, clears the box
        // and returns, so specialRulesEnabled is never set to true after a failed load.
        if (specialRulesCheckBox.isSelected()) {
            try {
                facturacion.ent.TipoDocumento.loadSpecialRules();
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                specialRulesCheckBox.setSelected(false);
                return;
            }
            // Set only after the load has succeeded, so the flag being true means the rules were
            // loaded by this path.
            facturacion.ent.TipoDocumento.specialRulesEnabled = true;
        } else {
            // Unticking also drops the loaded rules, so ticking the box again always loads them
            // afresh.
            facturacion.ent.TipoDocumento.specialRulesEnabled = false;
            facturacion.ent.TipoDocumento.specialRules = null;
        }
    }

    private void openSummaryDialog(ActionEvent e) {
        new SummaryDialog(this, false);
    }

    private void openSalesLedgerDialog(ActionEvent e) {
        new SalesLedgerDialog(this, false);
    }

    /**
     * Turns the mode on only when its data can be loaded; otherwise the check box is cleared again.
     */
    private void onConsignmentToggled(ItemEvent e) {
        // Follows the same rule as the special rules toggle: the flag is set only after
        // loadConsignment succeeds, and a failure clears the box again.
        if (consignmentCheckBox.isSelected()) {
            try {
                facturacion.ent.TipoDocumento.loadConsignment();
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                consignmentCheckBox.setSelected(false);
                return;
            }
            facturacion.ent.TipoDocumento.consignmentEnabled = true;
        } else {
            // Clearing consignmentData along with the flag means the next tick reloads it instead
            // of reusing old data.
            facturacion.ent.TipoDocumento.consignmentEnabled = false;
            facturacion.ent.TipoDocumento.consignmentData = null;
        }
    }

    private void openSalesViewDialog(ActionEvent e) {
        new SalesViewDialog(this, false);
    }

    private void openDocumentLayoutDialog(ActionEvent e) {
        new DocumentLayoutDialog(this, false);
    }

    private void openTemplateDialog(ActionEvent e) {
        new TemplateDialog(this, false);
    }

    private void openKardexDialog(ActionEvent e) {
        new KardexDialog(this, false);
    }

    private void openSalesDetailDialog(ActionEvent e) {
        new SalesDetailDialog(this, false);
    }

    private void openExpenseAccountOrderDialogMode3(ActionEvent e) {
        // Opens the same dialog class as openExpenseAccountOrderDialogMode2 and differs only in
        // the third argument, 3 here and 2 there.
        new ExpenseAccountOrderDialog(this, false, 3);
    }

    private void openExpenseAccountOrderDialogMode2(ActionEvent e) {
        new ExpenseAccountOrderDialog(this, false, 2);
    }

    private void openExpenseAccountAssignDialog(ActionEvent e) {
        new ExpenseAccountAssignDialog(this, false);
    }

    private void openInformalRecordDialog(ActionEvent e) {
        new InformalRecordDialog(this, false);
    }

    private void openInvoiceDocumentDialog(ActionEvent e) {
        new InvoiceDocumentDialog(this, false);
    }

    private void openFixedAssetKardexDialog(ActionEvent e) {
        new FixedAssetKardexDialog(this, false);
    }

    private void openReportLauncherDialog(ActionEvent e) {
        // Like every launcher here, the dialog reference is discarded, so the frame keeps no
        // handle to close or refresh it later.
        new ReportLauncherDialog(this, false);
    }

    private void openXmlChargeDialog(ActionEvent e) {
        new XmlChargeDialog(this, false);
    }

    /**
     * Same pattern as the other launchers, and the last of them: the dialog is built with this
     * frame as owner and false, and no reference is kept.
     */
    private void openProductListDialog2(ActionEvent e) {
        new ProductListDialog2(this, false);
    }

}
