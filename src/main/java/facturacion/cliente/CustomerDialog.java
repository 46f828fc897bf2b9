package facturacion.cliente;

import java.awt.FlowLayout;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.ClientConfig;
import facturacion.ent.ClientData;
import facturacion.ent.ClientSaveResult;
import facturacion.ent.ClientType;
import facturacion.ent.Country;
import facturacion.ent.CreditInsurance;
import facturacion.ent.DispatchRoute;
import facturacion.ent.PaymentCondition;
import facturacion.ent.PriceList;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.TipoDocumento;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog is its own listener for every interface listed here. buildComponents registers this
 * on each control, and each interface method dispatches on evt.getSource() by identity, so a new
 * control needs both a registration there and a branch in the matching dispatcher.
 */
public class CustomerDialog extends javax.swing.JDialog implements
        java.awt.event.ActionListener, java.awt.event.FocusListener, java.awt.event.ItemListener,
        java.awt.event.KeyListener, java.awt.event.MouseListener, java.awt.event.WindowListener
{
    /**
     * Opens with no customer loaded (id -1 reaches loadCustomer), which leaves the dialog in the
     * waiting state so the user can search or add. If loadCustomer fails, for example because the
     * client configuration can't be fetched, the dialog is disposed before it is ever displayed.
     */
    public CustomerDialog(javax.swing.JFrame parent, boolean modal)
    {
        super(parent, modal);
        if (!loadCustomer(-1)) {
            dispose();
            return;
        }
        UtilI.display((java.awt.Window) this);
    }
    
    /**
     * Opens a customer by id under a dialog parent. With autoEdit2 true the dialog starts a new
     * customer instead and closes itself as soon as the new-customer state ends, whether by saving
     * or by cancelling, and the caller then reads getResult.
     */
    public CustomerDialog(javax.swing.JDialog parent, boolean modal, int idCliente, boolean autoEdit2)
    {
        super(parent, modal);
        
        // The mode flags must be set before loadCustomer runs, because loadCustomer reads them
        // both for the permission refusal and to decide whether to call newCustomer or
        // editCustomer.
        this.autoEdit = autoEdit2;
        if (!loadCustomer(idCliente)) {
            dispose();
            return;
        }
        UtilI.display((java.awt.Window) this);
    }
    
    /**
     * Same as the previous constructor plus autoModify2, which opens the loaded customer straight
     * in the modifying state; updateButtons closes the dialog once that state is left, so a save
     * or a cancel ends the dialog.
     */
    public CustomerDialog(javax.swing.JDialog parent, boolean modal, int idCliente, boolean autoEdit2, 
            boolean autoModify2)
    {
        super(parent, modal);
        
        this.autoEdit = autoEdit2;
        this.autoModify = autoModify2;
        if (!loadCustomer(idCliente)) {
            dispose();
            return;
        }
        UtilI.display((java.awt.Window) this);
    }
    
    /**
     * Frame-parented variant that can also run the customer search before anything is shown.
     * autoFind2 is used only here and is not stored. After loading, the dialog is displayed only
     * if the name field holds text. With autoFind2 this means the search produced a customer with
     * a name. Without it, it means idCliente loaded one. Otherwise the dialog is disposed unseen.
     */
    public CustomerDialog(javax.swing.JFrame parent, boolean modal, int idCliente, boolean autoEdit2,
                          boolean autoModify2, boolean autoFind2)
    {
        super(parent, modal);
        
        this.autoEdit = autoEdit2;
        this.autoModify = autoModify2;
        if (!loadCustomer(idCliente)) {
            dispose();
            return;
        }
        // searchClient never reads its event, so null is passed; a cancelled search leaves the
        // fields as loadCustomer set them, and the name check below then decides.
        if (autoFind2) searchClient(null);
        
        if (this.nameField.getText().length() == 0) {
            dispose();
            return;
        }
        UtilI.display((java.awt.Window) this);
    }
    
    /**
     * Variant that remembers the caller's document type. Only newCustomer consults that value, so
     * it matters when autoEdit2 is true or when the user later presses Agregar.
     */
    public CustomerDialog(javax.swing.JDialog parent, boolean modal, int idCliente, boolean autoEdit2,
                          int idDocTipo2)
    {
        super(parent, modal);
        
        this.autoEdit = autoEdit2;
        // Assigned before loadCustomer so that the newCustomer call made from there in autoEdit
        // mode already sees it.
        this.idInitialDocTipo = idDocTipo2;
        if (!loadCustomer(idCliente)) {
            dispose();
            return;
        }
        UtilI.display((java.awt.Window) this);
    }
    
    /**
     * Shared body of every constructor; it returns false when the dialog must not be shown, and
     * every caller then disposes it. The steps run in a fixed order: widgets first, then the
     * configuration (needed by loadCustomerData for a blank customer's default edit policy), then
     * hiding and permission-based removals, then the data, and finally the starting state. Errors
     * are reported to the user here, so callers only see the boolean.
     */
    private boolean loadCustomer(int customerId_p)
    {
        // Every later step touches widget fields, which are null until buildComponents has created
        // them.
        buildComponents();
        int customerId = customerId_p;
        // Ids 0 and -1 both mean no customer; turning 0 into -1 lets loadCustomerData and the
        // state choice below test a single value.
        if (customerId == 0) customerId = -1;
        if (customerId == 1) {
            UtilI.showMessage((java.awt.Window) this, "No hay cliente especificado.");
            return false;
        }
        
        // The configuration is fetched before any data load because the blank-customer branch of
        // loadCustomerData copies config.defaultAuth, and saveCustomer later reads the RUT and
        // type requirements from it.
        try {
            this.config = AppContext.dataService.getClientConfig(AppContext.session);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return false;
        }
        
        // These components are built but taken out of view. The hidden checkboxes are still filled
        // by loadCustomerData and read back by saveCustomer, so their stored values pass through a
        // save unchanged, and the dispatch route id stays in customer untouched.
        this.tabbedPane.remove(this.dispatchTabPanel);
        this.dispatchRouteLabel.setVisible(false);
        this.dispatchRouteField.setVisible(false);
        this.selectDispatchRouteButton.setVisible(false);
        this.dataScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        this.personalClothesCheck.setVisible(false);
        this.reprocessClothesCheck.setVisible(false);
        this.mobile2Label.setVisible(false);
        this.mobile2Field.setVisible(false);
        this.contactsTable.getSelectionModel().addListSelectionListener(new ListSelectionRefresher2(this));
        this.salesTable.getSelectionModel().addListSelectionListener(new SecondListSelectionRefresher(this));
        
        // canEditAll and canEditOwn are only ever set in seller mode, so outside it the later
        // checks in updateButtons depend on the numbered permissions alone.
        if (AppContext.sellerMode) {
            if (reutil.Permisos.has(766)) canEditAll = true;
            if (reutil.Permisos.has(767)) canEditOwn = true;
        }
        
        // Auto modes are refused unless the user holds permission 102, or is in seller mode and
        // holds 767. Example: a seller-mode user with 767 but without 102 makes the last clause
        // false, so the dialog opens; the same user outside seller mode makes it true and is
        // refused with this message.
        if ((autoEdit || autoModify) && !reutil.Permisos.has(102) &&
            (!AppContext.sellerMode || !reutil.Permisos.has(767)))
        {
            UtilI.showMessage((java.awt.Window) this, "No tiene permiso para registrar clientes.");
            return false;
        }

        // Tabs are removed by component reference rather than by index, because each removal
        // shifts the indices of the tabs after it.
        if (!reutil.Permisos.has(152)) this.tabbedPane.remove(this.salesTabPanel);
        
        if (!reutil.Permisos.has(155) && !reutil.Permisos.has(156))
            this.tabbedPane.remove(this.obsCobranzaPanel);
        
        // loadCustomerData shows its later service errors and returns; the exception it throws,
        // either the refusal for a customer the user may not view or a failed fetch of the
        // record, here closes the dialog.
        try {
            loadCustomerData(customerId);
        } catch (Exception e) {
            UtilI.showException(this, e);
            dispose();
            return false;
        }
        // In auto modes the starting state comes from newCustomer or editCustomer, which call
        // updateButtons themselves; otherwise a loaded customer starts in browse and an empty form
        // in waiting.
        if (autoEdit) newCustomer(null);
        else if (autoModify) editCustomer(null);
        else {
            if (customerId != -1) state = STATE_BROWSE;
            else state = STATE_WAITING;
            updateButtons();
        }
        return true;
    }

    /**
     * Recomputes every control's enabled, editable and visible flag from state, the loaded
     * customer and the session permissions. It works in two passes: first a base setting from the
     * state alone, then permission checks that mostly switch controls off again, so those checks
     * must stay after the base assignments. It has to run after every state change and after any
     * change to the customer fields it reads: cliIdVendedor, cliIdListaPr, cliAuth and
     * cliFactElectronica.
     */
    final void updateButtons()
    {
        // In auto modes the dialog lives for one editing session. The first time state is not NEW
        // (autoEdit) or not MODIFYING (autoModify), the dialog hides and disposes itself and the
        // rest of this method is skipped. That is the case for BROWSE after a successful save or
        // WAITING after a cancel. The caller takes the outcome from getResult.
        if (autoEdit && state != STATE_NEW) {
            setVisible(false);
            dispose();
            return;
        }
        if (autoModify && state != STATE_MODIFYING) {
            setVisible(false);
            dispose();
            return;
        }
        
        // Pattern used throughout: data-entry controls are live only in NEW or MODIFYING, and
        // record-level actions such as search, add, modify and delete only outside editing, so a
        // search or add can't start while an edit is open.
        activeCheck.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        searchButton.setEnabled(state == STATE_BROWSE || state == STATE_WAITING);
        addButton.setEnabled(state == STATE_BROWSE || state == STATE_WAITING);
        cancelButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        modifyButton.setEnabled(state == STATE_BROWSE);
        saveButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        deleteButton.setEnabled(state == STATE_BROWSE);
        selectClientTypeButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        selectComunaButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        selectCountryButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        selectDispatchRouteButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        requiredRadio.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        warnOnlyRadio.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        neverWarnRadio.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        defaultOrderRadio.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
            
        // Each electronic-billing radio is enabled only when it matches the stored
        // cliFactElectronica, so the user can't change the choice here. Example: a stored value of
        // 2 enables only the portal radio, and the other two stay disabled in every state.
        electronicPortalRadio.setEnabled(customer.cliFactElectronica == 2);
        electronicMarketRadio.setEnabled(customer.cliFactElectronica == 1);
        electronicNoRadio.setEnabled(customer.cliFactElectronica == 0);
            
        // The XML exchange address is always read-only; it is filled only from stored data or from
        // the insert result in saveCustomer.
        xmlEmailField.setEditable(false);
        pdfEmailField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        includePdfCheck.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        highlightOtherRefCheck.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        otherRefNoteField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        addReferenceButton.setEnabled(state == STATE_BROWSE);
            
        selectGlobalPriceListButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        selectPartialPriceListButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        // The clear button follows the partial-list selector, so it is live only while editing and
        // only when a partial list is set (cliIdListaPr not 0); selectPartialPriceList and
        // clearPartialPriceList call updateButtons so this is evaluated again.
        clearPartialPriceListButton.setEnabled(selectPartialPriceListButton.isEnabled() &&
                                               customer.priceListId != 0);
            
        selectSellerButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        selectSellerAuthButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
            
        // The credit panel is hidden while creating. Its buttons write to the service immediately
        // with customer.cliId, so they are live only in BROWSE, where that id refers to a stored
        // customer.
        this.creditPanel.setVisible(state != STATE_NEW);
        setAmountButton.setEnabled(state == STATE_BROWSE);
        this.selectSecuredButton.setEnabled(state == STATE_BROWSE);
        creditDetailButton.setEnabled(state == STATE_BROWSE);
        this.personalClothesCheck.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
        this.reprocessClothesCheck.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
            
        // The shortcut buttons and the last-documents list show while browsing or modifying, the
        // two states that have a stored customer, and are hidden in waiting and new.
        this.dataButtonsPanel.setVisible(state == STATE_BROWSE || state == STATE_MODIFYING);
        this.lastDocsPanel.setVisible(state == STATE_BROWSE || state == STATE_MODIFYING);
            
        rutField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        nameField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        shortNameField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        this.addressField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        phone1Field.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        this.phone2Field.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        this.faxField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        mobileField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        contactField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        this.emailField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        phoneField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        this.businessField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        observationsArea.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        this.notifyEmailField.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        this.extraEmailArea.setEditable(state == STATE_NEW || state == STATE_MODIFYING);
        selectPaymentTermButton.setEnabled(state == STATE_NEW || state == STATE_MODIFYING);
            
        // Viewing the payment condition only needs cliIdCondPago, which newCustomer fills, so it
        // is available in every state except waiting.
        viewDataButton.setEnabled(state != STATE_WAITING);
        branchesButton.setEnabled(state == STATE_BROWSE);
        this.deliveryPlacesButton.setEnabled(state == STATE_BROWSE);
        viewDebtButton.setEnabled(state == STATE_BROWSE);
        receiversButton.setEnabled(state == STATE_BROWSE);
        contactsButton.setEnabled(state == STATE_BROWSE);
        this.modifyPricesButton.setEnabled(state == STATE_BROWSE);
        menuButton.setEnabled(state == STATE_BROWSE);
            
        // The edit-authorisation panel needs permission 300, a customer loaded or being created,
        // and a seller other than 1, the id newCustomer labels "(oficina)". Example: a new
        // customer still on seller 1 hides the panel; choosing another seller in selectSeller
        // calls updateButtons and shows it.
        this.sellerAuthPanel.setVisible(reutil.Permisos.has(300) && 
                                        state != STATE_WAITING && 
                                        customer.sellerId != 1);
        // deleteContact reads the selected row directly and relies on this check, so any change of
        // contact selection needs updateButtons to run again.
        int selectedRecord = this.contactsTable.getSelectedRow();
        this.addContactButton.setEnabled(state == STATE_BROWSE);
        this.deleteContactButton.setEnabled(state == STATE_BROWSE &&
                                            selectedRecord != -1);
        this.consultButton.setEnabled(state == STATE_BROWSE);
        // Export needs a result from searchSales. loadCustomerData resets salesState to null,
        // which turns export off whenever another customer is loaded.
        this.exportButton.setEnabled((state == STATE_BROWSE) &&
                                      (salesState != null));
                
        // viewProduct and viewDocument read the selected sales row without checking it, so both
        // are enabled only while a row is selected, in any state.
        int cuenta = salesTable.getSelectedRow();
        viewProductButton.setEnabled(cuenta != -1);
        viewDocumentButton.setEnabled(cuenta != -1);
            
        editPaymentQueryButton.setEnabled(state == STATE_BROWSE);
        editWithdrawButton.setEnabled(state == STATE_BROWSE);
        editOtherNotesButton.setEnabled(state == STATE_BROWSE);
            
        // Second pass, for editing only: users without permission 102 can't change the seller or
        // either price list, even in NEW or MODIFYING.
        if (state == STATE_NEW ||
            state == STATE_MODIFYING) 
        {
            if (!reutil.Permisos.has(102)) {
                this.selectSellerButton.setEnabled(false);
                selectGlobalPriceListButton.setEnabled(false);
                selectPartialPriceListButton.setEnabled(false);
            }
            if (!reutil.Permisos.has(156)) {
                this.editPaymentQueryButton.setEnabled(false);
                this.editWithdrawButton.setEnabled(false);
                this.editOtherNotesButton.setEnabled(false);
            }
        }
        // Without permission 470 the credit amount can't be set, and the insurance button also
        // needs 960; a user holding 470 keeps both as the state set them.
        if (!reutil.Permisos.has(470)) {
            this.setAmountButton.setEnabled(false);
            if (!reutil.Permisos.has(960)) {
                this.selectSecuredButton.setEnabled(false);
            }
        }
        // Search stays available only to users holding 102 or 104, or one of the seller-mode
        // flags.
        if (!reutil.Permisos.has(102) &&
            !reutil.Permisos.has(104) &&
            !canEditAll && !canEditOwn) 
        {
            searchButton.setEnabled(false);
        }
        // Adding needs 102 or canEditOwn; canEditAll alone is not enough.
        if (!reutil.Permisos.has(102) &&
            !canEditOwn) 
        {
            addButton.setEnabled(false);
        }
            
        // While browsing, a user without 102 may modify, delete or manage contacts only with
        // canEditOwn, for a customer assigned to them whose cliAuth is 0. Example: seller-mode
        // user 15 holding 767 and browsing a customer with cliIdVendedor 15 and cliAuth 0 keeps
        // all four buttons; the same customer with cliAuth 1, or one assigned to seller 20,
        // disables them.
        if (state == STATE_BROWSE &&
            !reutil.Permisos.has(102) &&
            (!canEditOwn ||
             customer.sellerId != AppContext.session.userId ||
             customer.cliAuth != 0)) 
        {
            modifyButton.setEnabled(false);
            deleteButton.setEnabled(false);
            addContactButton.setEnabled(false);
            deleteContactButton.setEnabled(false);
        }
        // Debt viewing needs permission 203 in every state, on top of the browse requirement
        // above.
        if (!reutil.Permisos.has(203)) this.viewDebtButton.setEnabled(false);
        
        // Both popup items are disabled without 4005; showMenu still opens the menu while
        // menuButton itself is enabled.
        if (!reutil.Permisos.has(4005)) {
            this.pdfDataItem.setEnabled(false);
            this.printDataItem.setEnabled(false);
        }
            
        // The special-price label and table are shown to holders of 771 or 772, or in seller mode
        // to the customer's own seller holding 773 or 775, and hidden otherwise. Example:
        // seller-mode user 15 holding only 773 sees the table for a customer with cliIdVendedor
        // 15, but not for one assigned to seller 20.
        if (!reutil.Permisos.has(771) && !reutil.Permisos.has(772) &&
            (!AppContext.sellerMode ||
             AppContext.session.userId != customer.sellerId ||
             (!reutil.Permisos.has(773) && !reutil.Permisos.has(775)))) 
        {
            specialPriceLabel.setVisible(false);
            pricesTable.setVisible(false);
            modifyPricesButton.setVisible(false);
        } else {
            specialPriceLabel.setVisible(true);
            pricesTable.setVisible(true);
            modifyPricesButton.setVisible(true);
            if (!reutil.Permisos.has(771) &&
                (!AppContext.sellerMode || 
                 AppContext.session.userId != customer.sellerId ||
                 !reutil.Permisos.has(775))) 
            {
                this.modifyPricesButton.setEnabled(false);
            }
        }
    }

    /**
     * A customer can be viewed with permission 102 or 104, or in seller mode with 766 or 767 when
     * the customer's cliIdVendedor equals the session user. Example: seller-mode user 15 holding
     * 766 may open a customer of seller 15 but not one of seller 20.
     */
    private boolean canViewCustomer(Client client)
    {
        return  reutil.Permisos.has(102) ||
                reutil.Permisos.has(104) ||
                (AppContext.sellerMode &&
                 (reutil.Permisos.has(766) ||
                  reutil.Permisos.has(767)) &&
                 AppContext.session.userId == client.sellerId);
    }
    
    /**
     * Fills every tab from the services for customerId, or resets the form to a blank customer
     * when it is -1. It never touches state; callers set it and call updateButtons afterwards. It
     * throws when the record can't be fetched or the user may not view the customer, and every
     * later service failure is shown here and stops the fill at that point.
     */
    private void loadCustomerData(int customerId) throws Exception
    {
        // The sales tab is cleared on every load so results from a previous customer never remain,
        // and salesState null keeps Exportar disabled.
        String columnas[] = { " " };
        salesTable.setModel(new javax.swing.table.DefaultTableModel(columnas, 0));
        salesState = null;
        
        // Blank form: a fresh Client whose edit policy comes from the configuration, empty tables
        // with their real headers, and neutral choices for the checkboxes and radios.
        if (customerId == -1) {
            
            customer = new Client();
            UtilI.clearFields(this, true);

            customer.cliAuth = config.defaultAuth;
            updateEditPolicyText();
            
            String columnNames[] = { "Doc.", "Fecha", "Número" };
            String columnNamesC[] = { "Nombre", "Cargo", "Observaciones", "Fono", "Celular", "E-mail" };
            String columnNamesProd[] = { "Código", "Descripción", "$ s/IVA", "$ c/IVA" };
            String columnNamesRefs[] = { "Código", "Nombre", "Nombre cambiado", "Obligación?" };
            this.documentsTable.setModel(new javax.swing.table.DefaultTableModel(columnNames, 0));
            this.contactsTable.setModel(new javax.swing.table.DefaultTableModel(columnNamesC, 0));
            this.pricesTable.setModel(new javax.swing.table.DefaultTableModel(columnNamesProd, 0));
            this.referencesTable.setModel(new javax.swing.table.DefaultTableModel(columnNamesRefs, 0));

            activeCheck.setSelected(false);
            personalClothesCheck.setSelected(false);
            reprocessClothesCheck.setSelected(false);
            defaultOrderRadio.setSelected(true);
            includePdfCheck.setSelected(false);
            
            return;
        }
        
        // The record is fetched before the permission check because that check depends on the
        // customer's assigned seller.
        ClientData data_cliente = AppContext.dataService.getClientData(AppContext.session, customerId);
        // Throwing instead of showing a message lets each caller stop its own flow: loadCustomer
        // closes the dialog, while searchClient, onCancel and refreshRutField show the error and
        // keep their previous state.
        if (!canViewCustomer(data_cliente.client)) {
            throw new Exception("No tiene permiso para ver los datos de este cliente");
        }
        
        customer = data_cliente.client;
        // Runs as soon as customer is replaced, since refreshCreditAmount reads
        // customer.cliCredito.
        refreshCreditAmount();
        
        // cliIdEstado 0 shows as active. saveCustomer writes 0 for a checked box and 1 otherwise,
        // so any other stored value shows as inactive and is saved back as 1.
        activeCheck.setSelected(customer.cliIdEstado == 0);
        this.rutField.setText(customer.rut);
        nameField.setText(customer.name);
        shortNameField.setText(customer.shortName);
        this.addressField.setText(customer.address);
        
        // Ids are turned into names one service call at a time. The name fields are display-only;
        // the ids stay in customer, and they are what saveCustomer sends.
        try {
            String data = AppContext.documentService.getClientTypeName(AppContext.session, customer.cliTipo);
            this.typeField.setText(data);
            String comuna = AppContext.dataService.getComunaName(AppContext.session, customer.comunaId);
            this.comunaField.setText(comuna);
            String country = AppContext.documentService.getCountryName(AppContext.session, customer.cliPais);
            this.countryField.setText(country);
            String route = AppContext.documentService.getDispatchRouteName(AppContext.session, customer.cliRutaDespacho);
            this.dispatchRouteField.setText(route);
            
            // An insurance id of 0 or less shows "no" without a service call.
            String seguro = "no";
            if (customer.cliIdSeguro > 0) {
                seguro = AppContext.documentService.getInsuranceName(AppContext.session, customer.cliIdSeguro);
            }
            this.securedField.setText(seguro);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        
        try {
            String data = AppContext.dataService.getSellerName(AppContext.session, customer.sellerId);
            this.vendorField.setText(data);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        
        this.phone1Field.setText(customer.phone1);
        this.phone2Field.setText(customer.phone2);
        this.faxField.setText(customer.fax);
        this.mobileField.setText(customer.cellPhone);
        contactField.setText(customer.contact);
        this.emailField.setText(customer.contactEmail);
        this.phoneField.setText(customer.contactPhone);
        this.businessField.setText(customer.giro);
        // Multi-line texts are converted with Util.fromStorage for display, and saveCustomer
        // converts them back with Util.toStorage, so the two calls must stay paired.
        observationsArea.setText(Util.fromStorage(customer.notes));
        this.notifyEmailField.setText(customer.cliAvisoEmail);
        this.extraEmailArea.setText(Util.fromStorage(customer.cliCuerpoEmail));
        // Mapping shared with saveCustomer: 1 selects the market radio, 2 the portal radio,
        // anything else No. saveCustomer writes 1, 2 or 0, so an unexpected stored value is saved
        // back as 0.
        if (customer.cliFactElectronica == 1) {
            electronicMarketRadio.setSelected(true);
        } else if (customer.cliFactElectronica == 2) {
            electronicPortalRadio.setSelected(true);
        } else {
            electronicNoRadio.setSelected(true);
        }
        this.xmlEmailField.setText(customer.cliXmlEmail);
        this.pdfEmailField.setText(customer.cliPdfEmail);
        this.includePdfCheck.setSelected(customer.cliIncluyePdf == 1);
        this.highlightOtherRefCheck.setSelected(customer.cliOtroDocDest == 1);
        otherRefNoteField.setText(customer.cliTxtOtroDestacado);

        // The service table is kept in referencesState so editReference and onReferenceKey can
        // turn a selected row back into its id.
        this.referencesState = data_cliente.references;
        refreshReferencesTable();
        
        // 0 is the general option, 1 required, 2 warn only and anything else never-warn.
        // saveCustomer writes the same codes with 3 for never-warn, so a stored 5 would display as
        // never-warn and be saved as 3.
        if (customer.cliObliga == 0) {
            defaultOrderRadio.setSelected(true);
        } else if (customer.cliObliga == 1) {
            requiredRadio.setSelected(true);
        } else if (customer.cliObliga == 2) {
            warnOnlyRadio.setSelected(true);
        } else {
            neverWarnRadio.setSelected(true);
        }

        paymentQueryNotesArea.setText(Util.fromStorage(customer.cliObsConsultaPagos));
        withdrawNotesArea.setText(Util.fromStorage(customer.cliObsRetirarCobro));
        otherCollectionNotesArea.setText(Util.fromStorage(customer.cliObsOtros));
        
        // The partial list is optional: the field is blanked first and a name fetched only when
        // cliIdListaPr is not 0, whereas the global list is always looked up.
        this.partialPriceListField.setText("");
        if (customer.priceListId != 0) {
            try {
                String data = AppContext.dataService.getPriceListName(AppContext.session, customer.priceListId);
                this.partialPriceListField.setText(data);
            } catch (Exception e) {
                UtilI.showException(this, e);
                return;
            }
        }
        try {
            String data = AppContext.dataService.getPriceListName(AppContext.session, customer.secondaryPriceListId);
            globalPriceListField.setText(data);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        
        this.personalClothesCheck.setSelected(customer.cliRopaPers == 1);
        this.reprocessClothesCheck.setSelected(customer.cliRopaRep == 1);
        
        // Called again because customer.cliAuth has just been replaced by the stored value.
        updateEditPolicyText();
        
        String data;
        try {
            data = AppContext.dataService.getPaymentConditionName(AppContext.session, customer.paymentConditionId);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        paymentTermField.setText(data);
                
        // Each table keeps its service table in a field so click handlers can map a selected row
        // back to ids. Each width array has one entry per column of its table.
        documentsState = data_cliente.documents;
        int intAnchos_doc_cli[] = { 30, 35, 35 };
        UtilI.fillTable(documentsTable, intAnchos_doc_cli, documentsState);
        
        contactsState = data_cliente.contacts;
        int intAnchos_contactos[] = { 23, 15, 22, 12, 12, 16 };
        UtilI.fillTable(this.contactsTable, intAnchos_contactos, contactsState);
        
        productPricesState = data_cliente.specialPrices;
        int intAnchos_dp[] = { 15, 63, 11, 11 };
        UtilI.fillTable(this.pricesTable, intAnchos_dp, productPricesState);
    }

    /**
     * Turns customer.cliAuth into a sentence: EDIT_NONE and EDIT_ONLY_BRANCHES have their own
     * wording, and any other value reads as allowed to modify. The field is read-only, so this
     * must run after every change to cliAuth.
     */
    private void updateEditPolicyText()
    {
        if (customer.cliAuth == Client.EDIT_NONE) {
            this.editPolicyField.setText("NO puede modificar datos.");
        } else if (customer.cliAuth == Client.EDIT_ONLY_BRANCHES) {
            this.editPolicyField.setText("SÓLO puede agregar nuevas sucursales o lugares de entrega.");
        } else {
            this.editPolicyField.setText("SÍ puede modificar datos.");
        }
    }
    
    /**
     * Refetches only the current customer's contacts after a contact dialog or a deletion, leaving
     * the rest of the form and any edits in progress as they are; on failure the old table stays.
     */
    private void reloadContacts()
    {
        try {
            this.contactsState = AppContext.dataService.getContacts(AppContext.session, customer.id);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        
        int intAnchos_contact[] = { 23, 15, 22, 12, 12, 16 };
        UtilI.fillTable(this.contactsTable, intAnchos_contact, this.contactsState);
    }
    
    /**
     * Creates and lays out every widget and registers this dialog as their listener. The
     * placeholder table models set here are replaced once loadCustomerData fills the tables.
     */
    private void buildComponents()
    {
        this.mainGroup = new javax.swing.ButtonGroup();
        this.priceViewGroup = new javax.swing.ButtonGroup();
        this.popupMenu = new javax.swing.JPopupMenu();
        this.printDataItem = new javax.swing.JMenuItem();
        this.pdfDataItem = new javax.swing.JMenuItem();
        this.descGroup = new javax.swing.ButtonGroup();
        this.electronicGroup = new javax.swing.ButtonGroup();
        this.orderGroup = new javax.swing.ButtonGroup();
        this.rootPanel = new javax.swing.JPanel();
        this.buttonsPanel = new javax.swing.JPanel();
        this.searchButton = new javax.swing.JButton();
        this.deleteButton = new javax.swing.JButton();
        this.addButton = new javax.swing.JButton();
        this.modifyButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        this.cancelButton = new javax.swing.JButton();
        this.menuButton = new javax.swing.JButton();
        this.tabbedPane = new javax.swing.JTabbedPane();
        this.dataPanel = new javax.swing.JPanel();
        this.lastDocsPanel = new javax.swing.JPanel();
        this.documentsScroll = new javax.swing.JScrollPane();
        this.documentsTable = new javax.swing.JTable();
        this.dataButtonsPanel = new javax.swing.JPanel();
        this.branchesButton = new javax.swing.JButton();
        this.viewDebtButton = new javax.swing.JButton();
        this.branchesLabel = new javax.swing.JLabel();
        this.viewDebtLabel = new javax.swing.JLabel();
        this.receiversButton = new javax.swing.JButton();
        this.receiversLabel = new javax.swing.JLabel();
        this.contactsButton = new javax.swing.JButton();
        this.contactsLabel = new javax.swing.JLabel();
        this.deliveryPlacesButton = new javax.swing.JButton();
        this.deliveryPlacesLabel = new javax.swing.JLabel();
        this.countryLabel = new javax.swing.JLabel();
        this.countryField = new javax.swing.JTextField();
        this.selectCountryButton = new javax.swing.JButton();
        this.dataScroll = new javax.swing.JScrollPane();
        this.dataFieldsPanel = new javax.swing.JPanel();
        this.rutField = new javax.swing.JTextField();
        this.rutLabel = new javax.swing.JLabel();
        this.activeCheck = new javax.swing.JCheckBox();
        this.notesLabel = new javax.swing.JLabel();
        this.contactField = new javax.swing.JTextField();
        this.comunaLabel = new javax.swing.JLabel();
        this.nameField = new javax.swing.JTextField();
        this.emailLabel = new javax.swing.JLabel();
        this.faxLabel = new javax.swing.JLabel();
        this.addressLabel = new javax.swing.JLabel();
        this.faxField = new javax.swing.JTextField();
        this.mobileLabel = new javax.swing.JLabel();
        this.observationsScroll = new javax.swing.JScrollPane();
        this.observationsArea = new javax.swing.JTextArea();
        this.comunaField = new javax.swing.JTextField();
        this.addressField = new javax.swing.JTextField();
        this.phoneField = new javax.swing.JTextField();
        this.nameLabel = new javax.swing.JLabel();
        this.phone2Label = new javax.swing.JLabel();
        this.businessField = new javax.swing.JTextField();
        this.emailField = new javax.swing.JTextField();
        this.selectComunaButton = new javax.swing.JButton();
        this.phoneLabel = new javax.swing.JLabel();
        this.shortNameField = new javax.swing.JTextField();
        this.phone1Label = new javax.swing.JLabel();
        this.businessLabel = new javax.swing.JLabel();
        this.shortNameLabel = new javax.swing.JLabel();
        this.mobileField = new javax.swing.JTextField();
        this.phone1Field = new javax.swing.JTextField();
        this.contactLabel = new javax.swing.JLabel();
        this.phone2Field = new javax.swing.JTextField();
        this.typeLabel = new javax.swing.JLabel();
        this.typeField = new javax.swing.JTextField();
        this.selectClientTypeButton = new javax.swing.JButton();
        this.mobile2Label = new javax.swing.JLabel();
        this.mobile2Field = new javax.swing.JTextField();
        this.dispatchRouteLabel = new javax.swing.JLabel();
        this.dispatchRouteField = new javax.swing.JTextField();
        this.selectDispatchRouteButton = new javax.swing.JButton();
        this.contactsTabPanel = new javax.swing.JPanel();
        this.contactsScroll = new javax.swing.JScrollPane();
        this.contactsTable = new javax.swing.JTable();
        this.contactsTitleLabel = new javax.swing.JLabel();
        this.contactsButtonsPanel = new javax.swing.JPanel();
        this.addContactButton = new javax.swing.JButton();
        this.deleteContactButton = new javax.swing.JButton();
        this.notifyPanel = new javax.swing.JPanel();
        this.notifyEmailLabel = new javax.swing.JLabel();
        this.notifyEmailField = new javax.swing.JTextField();
        this.extraTextLabel = new javax.swing.JLabel();
        this.extraEmailPanel = new javax.swing.JPanel();
        this.extraEmailScroll = new javax.swing.JScrollPane();
        this.extraEmailArea = new javax.swing.JTextArea();
        this.electronicTabPanel = new javax.swing.JPanel();
        this.xmlEmailField = new javax.swing.JTextField();
        this.pdfEmailLabel = new javax.swing.JLabel();
        this.xmlEmailLabel = new javax.swing.JLabel();
        this.pdfEmailField = new javax.swing.JTextField();
        this.electronicBillerLabel = new javax.swing.JLabel();
        this.electronicRadioPanel = new javax.swing.JPanel();
        this.electronicPortalRadio = new javax.swing.JRadioButton();
        this.electronicMarketRadio = new javax.swing.JRadioButton();
        this.electronicNoRadio = new javax.swing.JRadioButton();
        this.pdfEmailHintLabel = new javax.swing.JLabel();
        this.includePdfCheck = new javax.swing.JCheckBox();
        this.xmlTextPanel = new javax.swing.JPanel();
        this.xmlScroll = new javax.swing.JScrollPane();
        this.xmlTextArea = new javax.swing.JTextArea();
        this.referencesPanel = new javax.swing.JPanel();
        this.referencesScroll = new javax.swing.JScrollPane();
        this.referencesTable = new javax.swing.JTable();
        this.addReferenceButton = new javax.swing.JButton();
        this.otherRefPanel = new javax.swing.JPanel();
        this.highlightOtherRefCheck = new javax.swing.JCheckBox();
        this.otherRefNoteField = new javax.swing.JTextField();
        this.separator = new javax.swing.JSeparator();
        this.paymentTabPanel = new javax.swing.JPanel();
        this.paymentDefaultPanel = new javax.swing.JPanel();
        this.paymentTermLabel = new javax.swing.JLabel();
        this.paymentTermField = new javax.swing.JTextField();
        this.selectPaymentTermButton = new javax.swing.JButton();
        this.paymentTermNoteLabel = new javax.swing.JLabel();
        this.viewDataButton = new javax.swing.JButton();
        this.sellerPanel = new javax.swing.JPanel();
        this.selectSellerButton = new javax.swing.JButton();
        this.vendorField = new javax.swing.JTextField();
        this.sellerLabel = new javax.swing.JLabel();
        this.sellerAuthPanel = new javax.swing.JPanel();
        this.sellerAuthLabel = new javax.swing.JLabel();
        this.sellerNoteLabel = new javax.swing.JLabel();
        this.editPolicyField = new javax.swing.JTextField();
        this.selectSellerAuthButton = new javax.swing.JButton();
        this.creditPanel = new javax.swing.JPanel();
        this.setAmountButton = new javax.swing.JButton();
        this.creditAmountField = new javax.swing.JTextField();
        this.creditAmountLabel = new javax.swing.JLabel();
        this.dollarLabel = new javax.swing.JLabel();
        this.creditDetailButton = new javax.swing.JButton();
        this.securedLabel = new javax.swing.JLabel();
        this.securedField = new javax.swing.JTextField();
        this.selectSecuredButton = new javax.swing.JButton();
        this.orderPanel = new javax.swing.JPanel();
        this.requiredRadio = new javax.swing.JRadioButton();
        this.warnOnlyRadio = new javax.swing.JRadioButton();
        this.neverWarnRadio = new javax.swing.JRadioButton();
        this.defaultOrderRadio = new javax.swing.JRadioButton();
        this.pricesTabPanel = new javax.swing.JPanel();
        this.priceListPanel = new javax.swing.JPanel();
        this.partialPriceListField = new javax.swing.JTextField();
        this.selectPartialPriceListButton = new javax.swing.JButton();
        this.partialLabel = new javax.swing.JLabel();
        this.globalLabel = new javax.swing.JLabel();
        this.globalPriceListField = new javax.swing.JTextField();
        this.selectGlobalPriceListButton = new javax.swing.JButton();
        this.clearPartialPriceListButton = new javax.swing.JButton();
        this.globalNoteLabel = new javax.swing.JLabel();
        this.partialNoteLabel = new javax.swing.JLabel();
        this.specialPriceLabel = new javax.swing.JLabel();
        this.pricesTablePanel = new javax.swing.JPanel();
        this.pricesScroll = new javax.swing.JScrollPane();
        this.pricesTable = new javax.swing.JTable();
        this.modifyPricesButton = new javax.swing.JButton();
        this.personalClothesCheck = new javax.swing.JCheckBox();
        this.reprocessClothesCheck = new javax.swing.JCheckBox();
        this.obsCobranzaPanel = new javax.swing.JPanel();
        this.paymentQueryLabel = new javax.swing.JLabel();
        this.paymentQueryScroll = new javax.swing.JScrollPane();
        this.paymentQueryNotesArea = new javax.swing.JTextArea();
        this.withdrawLabel = new javax.swing.JLabel();
        this.withdrawScroll = new javax.swing.JScrollPane();
        this.withdrawNotesArea = new javax.swing.JTextArea();
        this.otherNotesLabel = new javax.swing.JLabel();
        this.otherNotesScroll = new javax.swing.JScrollPane();
        this.otherCollectionNotesArea = new javax.swing.JTextArea();
        this.editPaymentQueryButton = new javax.swing.JButton();
        this.editWithdrawButton = new javax.swing.JButton();
        this.editOtherNotesButton = new javax.swing.JButton();
        this.salesTabPanel = new javax.swing.JPanel();
        this.salesScroll = new javax.swing.JScrollPane();
        this.salesTable = new javax.swing.JTable();
        this.orderingLabel = new javax.swing.JLabel();
        this.orderComboBox = new javax.swing.JComboBox<>();
        this.productCheck = new javax.swing.JCheckBox();
        this.productField = new javax.swing.JTextField();
        this.selectProductButton = new javax.swing.JButton();
        this.periodCheck = new javax.swing.JCheckBox();
        this.periodField = new javax.swing.JTextField();
        this.selectPeriodButton = new javax.swing.JButton();
        this.priceViewLabel = new javax.swing.JLabel();
        this.consultPanel = new javax.swing.JPanel();
        this.consultButton = new javax.swing.JButton();
        this.exportButton = new javax.swing.JButton();
        this.talCualRadio = new javax.swing.JRadioButton();
        this.sinIvaRadio = new javax.swing.JRadioButton();
        this.conIvaRadio = new javax.swing.JRadioButton();
        this.sellerCheck = new javax.swing.JCheckBox();
        this.vendorDetailField = new javax.swing.JTextField();
        this.selectDetailSellerButton = new javax.swing.JButton();
        this.salesButtonsPanel = new javax.swing.JPanel();
        this.viewProductButton = new javax.swing.JButton();
        this.viewDocumentButton = new javax.swing.JButton();
        this.descOfficialRadio = new javax.swing.JRadioButton();
        this.descOnDocRadio = new javax.swing.JRadioButton();
        this.codeDescField = new javax.swing.JTextField();
        this.codeDescCheck = new javax.swing.JCheckBox();
        this.guidesCheck = new javax.swing.JCheckBox();
        this.dispatchTabPanel = new javax.swing.JPanel();
        this.dispatchPanel = new javax.swing.JPanel();
        this.guidesScroll = new javax.swing.JScrollPane();
        this.guidesTable = new javax.swing.JTable();
        this.obsLabel = new javax.swing.JLabel();
        this.bottleTotalsPanel = new javax.swing.JPanel();
        this.branchScroll = new javax.swing.JScrollPane();
        this.branchTable = new javax.swing.JTable();
        this.printDataItem.setText("Imprimir Datos");
        this.printDataItem.addActionListener(this);
        popupMenu.add(printDataItem);
        this.pdfDataItem.setText("Generar PDF con Datos");
        this.pdfDataItem.addActionListener(this);
        popupMenu.add(pdfDataItem);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Datos de Clientes");
        addWindowListener(this);
        // AbsoluteLayout places each child at the x, y, width and height of its
        // AbsoluteConstraints; -1 for width or height keeps the component's preferred size.
        getContentPane().setLayout(new AbsoluteLayout());
        this.rootPanel.setLayout(new AbsoluteLayout());
        this.buttonsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        // Buttons are added in display order, left to right.
        this.buttonsPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 1));
        this.searchButton.setText("Buscar");
        this.searchButton.addActionListener(this);
        this.buttonsPanel.add(this.searchButton);
        this.deleteButton.setText("Eliminar");
        this.deleteButton.addActionListener(this);
        this.buttonsPanel.add(this.deleteButton);
        this.addButton.setText("Agregar");
        this.addButton.addActionListener(this);
        this.buttonsPanel.add(this.addButton);
        this.modifyButton.setText("Modificar");
        this.modifyButton.addActionListener(this);
        this.buttonsPanel.add(this.modifyButton);
        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        this.buttonsPanel.add(saveButton);
        this.cancelButton.setText("Cancelar");
        this.cancelButton.addActionListener(this);
        this.buttonsPanel.add(this.cancelButton);
        // The menu button takes mouse presses rather than actions so showMenu can open the popup
        // at the press position.
        this.menuButton.setText("...");
        this.menuButton.addMouseListener(this);
        this.buttonsPanel.add(this.menuButton);
        this.rootPanel.add(this.buttonsPanel, new AbsoluteConstraints(9, 450, 747, 36));
        this.dataPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        this.dataPanel.setLayout(new AbsoluteLayout());
        this.lastDocsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Últimos Documentos Tributarios", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.lastDocsPanel.setLayout(new java.awt.BorderLayout());
        // Placeholder model; loadCustomerData sets the real one.
        this.documentsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Doc.", "Fecha", "Número"
            }
        ));
        this.documentsTable.addMouseListener(this);
        this.documentsScroll.setViewportView(this.documentsTable);
        this.lastDocsPanel.add(this.documentsScroll, java.awt.BorderLayout.CENTER);
        this.dataPanel.add(this.lastDocsPanel, new AbsoluteConstraints(459, 45, 288, 198));
        this.dataButtonsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        this.dataButtonsPanel.setLayout(new AbsoluteLayout());
        this.branchesButton.setText("...");
        this.branchesButton.addActionListener(this);
        this.dataButtonsPanel.add(this.branchesButton, new AbsoluteConstraints(27, 90, -1, -1));
        this.viewDebtButton.setText("...");
        this.viewDebtButton.addActionListener(this);
        this.dataButtonsPanel.add(this.viewDebtButton, new AbsoluteConstraints(27, 9, -1, -1));
        this.branchesLabel.setText("Ver/definir Sucursales");
        this.dataButtonsPanel.add(this.branchesLabel, new AbsoluteConstraints(81, 90, -1, -1));
        this.viewDebtLabel.setText("Ver su Deuda");
        this.dataButtonsPanel.add(this.viewDebtLabel, new AbsoluteConstraints(81, 9, -1, -1));
        this.receiversButton.setText("...");
        this.receiversButton.addActionListener(this);
        this.dataButtonsPanel.add(this.receiversButton, new AbsoluteConstraints(27, 63, -1, -1));
        this.receiversLabel.setText("Ver/definir Recibidores");
        this.dataButtonsPanel.add(this.receiversLabel, new AbsoluteConstraints(81, 63, -1, -1));
        this.contactsButton.setText("...");
        this.contactsButton.addActionListener(this);
        this.dataButtonsPanel.add(this.contactsButton, new AbsoluteConstraints(27, 36, -1, -1));
        this.contactsLabel.setText("Ver/definir Contactos");
        this.dataButtonsPanel.add(this.contactsLabel, new AbsoluteConstraints(81, 36, -1, -1));
        this.deliveryPlacesButton.setText("...");
        this.deliveryPlacesButton.addActionListener(this);
        this.dataButtonsPanel.add(this.deliveryPlacesButton, new AbsoluteConstraints(27, 117, -1, -1));
        this.deliveryPlacesLabel.setText("Ver/definir Lugares de entrega");
        this.dataButtonsPanel.add(this.deliveryPlacesLabel, new AbsoluteConstraints(81, 117, -1, -1));
        this.dataPanel.add(this.dataButtonsPanel, new AbsoluteConstraints(459, 252, 288, 153));
        this.countryLabel.setText("País");
        this.dataPanel.add(this.countryLabel, new AbsoluteConstraints(468, 9, -1, -1));
        this.countryField.setEditable(false);
        this.dataPanel.add(this.countryField, new AbsoluteConstraints(522, 9, 171, -1));
        this.selectCountryButton.setText("...");
        this.selectCountryButton.addActionListener(this);
        this.dataPanel.add(this.selectCountryButton, new AbsoluteConstraints(693, 9, -1, -1));
        this.dataFieldsPanel.setLayout(new AbsoluteLayout());
        // The RUT field is reformatted both on Enter and on loss of focus, through onRutAction and
        // onRutFocusLost, which both call refreshRutField.
        this.rutField.setToolTipText("Ingrese el RUT completo. Si no lo indica sólo podrá cotizar.");
        this.rutField.addActionListener(this);
        this.rutField.addFocusListener(this);
        this.dataFieldsPanel.add(this.rutField, new AbsoluteConstraints(99, 18, 144, -1));
        this.rutLabel.setText("RUT");
        this.dataFieldsPanel.add(rutLabel, new AbsoluteConstraints(18, 18, -1, -1));
        this.activeCheck.setText("Activo");
        this.activeCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.activeCheck.setFocusable(false);
        this.activeCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        this.dataFieldsPanel.add(activeCheck, new AbsoluteConstraints(369, 9, -1, -1));
        notesLabel.setText("Observaciones");
        this.dataFieldsPanel.add(notesLabel, new AbsoluteConstraints(18, 342, -1, -1));
        this.dataFieldsPanel.add(contactField, new AbsoluteConstraints(99, 234, 270, -1));
        this.comunaLabel.setText("Comuna");
        this.dataFieldsPanel.add(comunaLabel, new AbsoluteConstraints(18, 153, -1, -1));
        this.nameField.setToolTipText("Ingrese el nombre del cliente, tal como aparecerá en facturas.");
        this.dataFieldsPanel.add(this.nameField, new AbsoluteConstraints(99, 45, 324, -1));
        this.emailLabel.setText("E-mail");
        this.dataFieldsPanel.add(emailLabel, new AbsoluteConstraints(36, 261, -1, -1));
        this.faxLabel.setText("Fax");
        this.dataFieldsPanel.add(faxLabel, new AbsoluteConstraints(18, 207, -1, -1));
        this.addressLabel.setText("Dirección");
        this.dataFieldsPanel.add(addressLabel, new AbsoluteConstraints(18, 126, -1, -1));
        this.dataFieldsPanel.add(this.faxField, new AbsoluteConstraints(99, 207, 90, -1));
        this.mobileLabel.setText("Celular");
        this.dataFieldsPanel.add(mobileLabel, new AbsoluteConstraints(207, 207, -1, -1));
        observationsArea.setFont(new java.awt.Font("Monospaced", 0, 11));
        observationsArea.setLineWrap(true);
        this.observationsScroll.setViewportView(observationsArea);
        this.dataFieldsPanel.add(this.observationsScroll, new AbsoluteConstraints(99, 342, 324, 54));
        this.comunaField.setEditable(false);
        this.comunaField.setFocusable(false);
        this.dataFieldsPanel.add(comunaField, new AbsoluteConstraints(99, 153, 144, -1));
        this.addressField.addActionListener(this);
        this.dataFieldsPanel.add(this.addressField, new AbsoluteConstraints(99, 126, 324, -1));
        this.phoneField.addActionListener(this);
        this.dataFieldsPanel.add(this.phoneField, new AbsoluteConstraints(99, 288, 90, -1));
        this.nameLabel.setText("Nombre");
        this.dataFieldsPanel.add(nameLabel, new AbsoluteConstraints(18, 45, -1, -1));
        this.phone2Label.setText("Fono 2");
        this.dataFieldsPanel.add(phone2Label, new AbsoluteConstraints(207, 180, -1, -1));
        this.dataFieldsPanel.add(this.businessField, new AbsoluteConstraints(99, 99, 324, -1));
        this.dataFieldsPanel.add(this.emailField, new AbsoluteConstraints(99, 261, 270, -1));
        this.selectComunaButton.setText("...");
        this.selectComunaButton.addActionListener(this);
        this.dataFieldsPanel.add(this.selectComunaButton, new AbsoluteConstraints(243, 153, -1, -1));
        this.phoneLabel.setText("Fono");
        this.dataFieldsPanel.add(phoneLabel, new AbsoluteConstraints(36, 288, -1, -1));
        this.dataFieldsPanel.add(this.shortNameField, new AbsoluteConstraints(99, 72, 144, -1));
        this.phone1Label.setText("Fono 1");
        this.dataFieldsPanel.add(phone1Label, new AbsoluteConstraints(18, 180, -1, -1));
        this.businessLabel.setText("Giro");
        this.dataFieldsPanel.add(this.businessLabel, new AbsoluteConstraints(18, 99, -1, -1));
        this.shortNameLabel.setText("Nombre corto");
        this.dataFieldsPanel.add(this.shortNameLabel, new AbsoluteConstraints(18, 72, -1, -1));
        this.dataFieldsPanel.add(this.mobileField, new AbsoluteConstraints(279, 207, 90, -1));
        this.phone1Field.setToolTipText("éste es el que se imprime en documentos");
        this.phone1Field.addActionListener(this);
        this.dataFieldsPanel.add(this.phone1Field, new AbsoluteConstraints(99, 180, 90, -1));
        this.contactLabel.setText("Contacto");
        this.dataFieldsPanel.add(this.contactLabel, new AbsoluteConstraints(18, 234, -1, -1));
        this.dataFieldsPanel.add(this.phone2Field, new AbsoluteConstraints(279, 180, 90, -1));
        this.typeLabel.setText("Tipo");
        this.dataFieldsPanel.add(typeLabel, new AbsoluteConstraints(18, 315, -1, -1));
        this.typeField.setEditable(false);
        this.typeField.setFocusable(false);
        this.dataFieldsPanel.add(typeField, new AbsoluteConstraints(99, 315, 189, -1));
        this.selectClientTypeButton.setText("...");
        this.selectClientTypeButton.addActionListener(this);
        this.dataFieldsPanel.add(this.selectClientTypeButton, new AbsoluteConstraints(288, 315, -1, -1));
        this.mobile2Label.setText("Celular");
        this.dataFieldsPanel.add(this.mobile2Label, new AbsoluteConstraints(207, 288, -1, -1));
        this.mobile2Field.addActionListener(this);
        this.dataFieldsPanel.add(this.mobile2Field, new AbsoluteConstraints(279, 288, 90, -1));
        this.dispatchRouteLabel.setText("Ruta Despacho");
        this.dataFieldsPanel.add(this.dispatchRouteLabel, new AbsoluteConstraints(18, 405, -1, -1));
        this.dispatchRouteField.setEditable(false);
        this.dataFieldsPanel.add(this.dispatchRouteField, new AbsoluteConstraints(99, 405, 189, -1));
        this.selectDispatchRouteButton.setText("...");
        this.selectDispatchRouteButton.addActionListener(this);
        this.dataFieldsPanel.add(this.selectDispatchRouteButton, new AbsoluteConstraints(288, 405, -1, -1));
        // The field panel scrolls inside a fixed 450 by 414 area, and loadCustomer turns its
        // vertical bar off.
        this.dataScroll.setViewportView(this.dataFieldsPanel);
        this.dataPanel.add(this.dataScroll, new AbsoluteConstraints(0, 0, 450, 414));
        // Tabs are added in this order; loadCustomer may remove the dispatch, sales and
        // collection-notes tabs afterwards.
        this.tabbedPane.addTab("Datos", this.dataPanel);
        this.contactsTabPanel.setLayout(new AbsoluteLayout());
        this.contactsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [0]
        ));
        this.contactsTable.addMouseListener(this);
        this.contactsScroll.setViewportView(this.contactsTable);
        this.contactsTabPanel.add(this.contactsScroll, new AbsoluteConstraints(18, 45, 720, 126));
        this.contactsTitleLabel.setText("Contactos:");
        this.contactsTabPanel.add(this.contactsTitleLabel, new AbsoluteConstraints(18, 27, -1, -1));
        this.contactsButtonsPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 3, 5));
        this.addContactButton.setText("Agregar");
        this.addContactButton.addActionListener(this);
        this.contactsButtonsPanel.add(this.addContactButton);
        this.deleteContactButton.setText("Eliminar");
        this.deleteContactButton.addActionListener(this);
        this.contactsButtonsPanel.add(this.deleteContactButton);
        this.contactsTabPanel.add(this.contactsButtonsPanel, new AbsoluteConstraints(351, 171, 387, 36));
        this.notifyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "sobre E-mails automáticos de cobranza facturas vencidas", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.notifyPanel.setLayout(new AbsoluteLayout());
        this.notifyEmailLabel.setText("E-mail destinatario: (puede ser más de uno, separado por comas)");
        this.notifyPanel.add(this.notifyEmailLabel, new AbsoluteConstraints(18, 27, -1, -1));
        this.notifyEmailField.addActionListener(this);
        this.notifyPanel.add(this.notifyEmailField, new AbsoluteConstraints(18, 45, 333, -1));
        this.extraTextLabel.setText("Texto adicional en el e-mail, especial para el cliente: (opcional, sea breve)");
        this.notifyPanel.add(this.extraTextLabel, new AbsoluteConstraints(18, 72, -1, -1));
        this.extraEmailPanel.setLayout(new java.awt.BorderLayout());
        this.extraEmailArea.setColumns(20);
        this.extraEmailArea.setFont(new java.awt.Font("Monospaced", 0, 12));
        this.extraEmailArea.setRows(5);
        this.extraEmailScroll.setViewportView(this.extraEmailArea);
        this.extraEmailPanel.add(this.extraEmailScroll, java.awt.BorderLayout.CENTER);
        this.notifyPanel.add(this.extraEmailPanel, new AbsoluteConstraints(18, 90, 423, 63));
        this.contactsTabPanel.add(this.notifyPanel, new AbsoluteConstraints(18, 234, 459, 162));
        this.tabbedPane.addTab("Más Contactos", this.contactsTabPanel);
        this.electronicTabPanel.setLayout(new AbsoluteLayout());
        this.xmlEmailField.setEditable(false);
        this.electronicTabPanel.add(this.xmlEmailField, new AbsoluteConstraints(27, 99, 243, -1));
        this.pdfEmailLabel.setText("E-mail para envío de PDFs");
        this.electronicTabPanel.add(this.pdfEmailLabel, new AbsoluteConstraints(27, 126, -1, -1));
        this.xmlEmailLabel.setText("E-mail intercambio XML");
        this.electronicTabPanel.add(this.xmlEmailLabel, new AbsoluteConstraints(27, 81, -1, -1));
        this.electronicTabPanel.add(this.pdfEmailField, new AbsoluteConstraints(27, 144, 369, -1));
        this.electronicBillerLabel.setText("Es Facturador Electrónico?");
        this.electronicTabPanel.add(this.electronicBillerLabel, new AbsoluteConstraints(27, 27, -1, -1));
        this.electronicRadioPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 2));
        // Radio buttons share ButtonGroups so only one per group is selected; loadCustomerData and
        // saveCustomer turn each group into a numeric code.
        this.electronicGroup.add(this.electronicPortalRadio);
        this.electronicPortalRadio.setText("Sí (portal SII)");
        this.electronicRadioPanel.add(this.electronicPortalRadio);
        this.electronicGroup.add(this.electronicMarketRadio);
        this.electronicMarketRadio.setText("Sí (de mercado)");
        this.electronicRadioPanel.add(this.electronicMarketRadio);
        this.electronicGroup.add(this.electronicNoRadio);
        this.electronicNoRadio.setText("No");
        this.electronicRadioPanel.add(this.electronicNoRadio);
        this.electronicTabPanel.add(this.electronicRadioPanel, new AbsoluteConstraints(45, 45, 351, 32));
        this.pdfEmailHintLabel.setText("(puede indicar hasta 3 correos, separe con coma)");
        this.electronicTabPanel.add(this.pdfEmailHintLabel, new AbsoluteConstraints(27, 164, -1, -1));
        this.includePdfCheck.setText("incluir PDF");
        this.electronicTabPanel.add(this.includePdfCheck, new AbsoluteConstraints(270, 99, -1, -1));
        this.xmlTextPanel.setLayout(new java.awt.BorderLayout());
        this.xmlTextArea.setEditable(false);
        this.xmlTextArea.setColumns(20);
        this.xmlTextArea.setFont(new java.awt.Font("Monospaced", 0, 12));
        this.xmlTextArea.setLineWrap(true);
        this.xmlTextArea.setRows(5);
        this.xmlTextArea.setText("Un facturador electrónico debe contar con un \"e-mail de intercambio\" para recibir Documentos Electrónicos. A este e-mail se le envían nuestras facturas electrónicas, guías de despacho y otros, en el formato definido por el SII (archivo XML). Esto es en parte para que el software respectivo que ellos usan pueda procesarlos.\n\nUn receptor manual podría autorizarlo a usted a enviarle los Documentos Electrónicos por e-mail también(incluso reemplazando el envío físico). En este caso de forma que se visualice la factura como en su representación impresa, y se suele hacer en formato PDF.\n\nUn facturador electrónico también podría pedir los archivos PDF, como adicional para su propia gestión.\n\nSi bien parece \"correcto\" enviar siempre los pdf, considere que enviarlos a un facturador electrónico es un poco redundante, y que suelen ser archivos más pesados y las casillas de correo tanto de emisor como receptor se llenarán más rápido.");
        this.xmlScroll.setViewportView(this.xmlTextArea);
        this.xmlTextPanel.add(this.xmlScroll, java.awt.BorderLayout.CENTER);
        this.electronicTabPanel.add(this.xmlTextPanel, new AbsoluteConstraints(441, 18, 297, 162));
        this.referencesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Tipos de Doc Referidos, obligatorios o con nombre cambiado en la impresión", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.referencesPanel.setLayout(new java.awt.BorderLayout());
        this.referencesTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // The references table takes double-clicks (editReference) and typed keys (onReferenceKey,
        // which deletes a row).
        this.referencesTable.addMouseListener(this);
        this.referencesTable.addKeyListener(this);
        this.referencesScroll.setViewportView(this.referencesTable);
        this.referencesPanel.add(this.referencesScroll, java.awt.BorderLayout.CENTER);
        this.electronicTabPanel.add(this.referencesPanel, new AbsoluteConstraints(18, 306, 585, 99));
        this.addReferenceButton.setText("Agregar");
        this.addReferenceButton.addActionListener(this);
        this.electronicTabPanel.add(this.addReferenceButton, new AbsoluteConstraints(603, 378, -1, -1));
        this.otherRefPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEADING));
        this.highlightOtherRefCheck.setText("Destacar campo \"Otro Doc Ref\" con la observación:");
        this.otherRefPanel.add(this.highlightOtherRefCheck);
        this.otherRefNoteField.setPreferredSize(new java.awt.Dimension(300, 20));
        this.otherRefPanel.add(this.otherRefNoteField);
        this.electronicTabPanel.add(this.otherRefPanel, new AbsoluteConstraints(18, 252, 720, 36));
        this.electronicTabPanel.add(this.separator, new AbsoluteConstraints(9, 216, 738, 9));
        this.tabbedPane.addTab("F.E.", this.electronicTabPanel);
        this.paymentTabPanel.setLayout(new AbsoluteLayout());
        this.paymentDefaultPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Forma de Pago por defecto", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.paymentDefaultPanel.setLayout(new AbsoluteLayout());
        this.paymentTermLabel.setText("Cond. de Pago");
        this.paymentDefaultPanel.add(this.paymentTermLabel, new AbsoluteConstraints(27, 27, -1, -1));
        this.paymentTermField.setEditable(false);
        this.paymentTermField.addActionListener(this);
        this.paymentDefaultPanel.add(this.paymentTermField, new AbsoluteConstraints(126, 27, 162, -1));
        this.selectPaymentTermButton.setText("...");
        this.selectPaymentTermButton.addActionListener(this);
        this.paymentDefaultPanel.add(this.selectPaymentTermButton, new AbsoluteConstraints(288, 27, -1, -1));
        this.paymentTermNoteLabel.setText("Cuando se emitan documentos, por defecto se usará esta condición.");
        this.paymentDefaultPanel.add(this.paymentTermNoteLabel, new AbsoluteConstraints(27, 54, -1, -1));
        this.viewDataButton.setText("ver datos");
        this.viewDataButton.addActionListener(this);
        this.paymentDefaultPanel.add(this.viewDataButton, new AbsoluteConstraints(342, 27, -1, -1));
        this.paymentTabPanel.add(this.paymentDefaultPanel, new AbsoluteConstraints(18, 36, 441, 81));
        this.sellerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Vendedor asignado", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.sellerPanel.setLayout(new AbsoluteLayout());
        this.selectSellerButton.setText("...");
        this.selectSellerButton.addActionListener(this);
        this.sellerPanel.add(this.selectSellerButton, new AbsoluteConstraints(360, 27, -1, -1));
        this.vendorField.setEditable(false);
        this.sellerPanel.add(this.vendorField, new AbsoluteConstraints(126, 27, 234, -1));
        this.sellerLabel.setText("Vendedor");
        this.sellerPanel.add(this.sellerLabel, new AbsoluteConstraints(27, 27, -1, -1));
        this.paymentTabPanel.add(this.sellerPanel, new AbsoluteConstraints(18, 225, 441, 63));
        this.sellerAuthPanel.setLayout(new AbsoluteLayout());
        this.sellerAuthLabel.setText("Sobre autorización del vendedor para modificar datos del cliente:");
        this.sellerAuthPanel.add(this.sellerAuthLabel, new AbsoluteConstraints(18, 9, -1, -1));
        this.sellerNoteLabel.setText("(sólo se bloquea a vendedores que SÓLO podrían modificar SUS clientes)");
        this.sellerAuthPanel.add(this.sellerNoteLabel, new AbsoluteConstraints(18, 27, -1, -1));
        this.editPolicyField.setEditable(false);
        this.sellerAuthPanel.add(this.editPolicyField, new AbsoluteConstraints(27, 63, 333, -1));
        this.selectSellerAuthButton.setText("...");
        this.selectSellerAuthButton.addActionListener(this);
        this.sellerAuthPanel.add(this.selectSellerAuthButton, new AbsoluteConstraints(360, 63, -1, -1));
        this.paymentTabPanel.add(this.sellerAuthPanel, new AbsoluteConstraints(18, 297, 441, 99));
        this.creditPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Crédito Asignado", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.creditPanel.setLayout(new AbsoluteLayout());
        this.setAmountButton.setText("...");
        this.setAmountButton.addActionListener(this);
        this.creditPanel.add(this.setAmountButton, new AbsoluteConstraints(216, 27, -1, -1));
        this.creditAmountField.setEditable(false);
        this.creditAmountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        this.creditPanel.add(this.creditAmountField, new AbsoluteConstraints(126, 27, 90, -1));
        this.creditAmountLabel.setText("Monto Crédito");
        this.creditPanel.add(this.creditAmountLabel, new AbsoluteConstraints(27, 27, -1, -1));
        this.dollarLabel.setText("$");
        this.creditPanel.add(this.dollarLabel, new AbsoluteConstraints(117, 27, -1, -1));
        this.creditDetailButton.setText("Ver Det. Crédito Usado");
        this.creditDetailButton.addActionListener(this);
        this.creditPanel.add(this.creditDetailButton, new AbsoluteConstraints(270, 27, -1, -1));
        this.securedLabel.setText("Asegurado?");
        this.creditPanel.add(this.securedLabel, new AbsoluteConstraints(27, 54, -1, -1));
        this.securedField.setEditable(false);
        this.securedField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        this.creditPanel.add(this.securedField, new AbsoluteConstraints(126, 54, 90, -1));
        this.selectSecuredButton.setText("...");
        this.selectSecuredButton.addActionListener(this);
        this.creditPanel.add(this.selectSecuredButton, new AbsoluteConstraints(216, 54, -1, -1));
        this.paymentTabPanel.add(this.creditPanel, new AbsoluteConstraints(18, 126, 441, 90));
        this.orderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Orden de Compra", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.orderPanel.setLayout(new AbsoluteLayout());
        this.orderGroup.add(requiredRadio);
        this.requiredRadio.setText("NO se factura sin indicar Orden");
        this.orderPanel.add(this.requiredRadio, new AbsoluteConstraints(27, 27, -1, -1));
        this.orderGroup.add(this.warnOnlyRadio);
        this.warnOnlyRadio.setText("Sólo se advierte cuando no se indica");
        this.orderPanel.add(this.warnOnlyRadio, new AbsoluteConstraints(27, 54, -1, -1));
        this.orderGroup.add(this.neverWarnRadio);
        this.neverWarnRadio.setText("Nunca se obliga ni advierte");
        this.orderPanel.add(this.neverWarnRadio, new AbsoluteConstraints(27, 81, -1, -1));
        this.orderGroup.add(this.defaultOrderRadio);
        this.defaultOrderRadio.setText("n/a (usar opción general)");
        this.orderPanel.add(this.defaultOrderRadio, new AbsoluteConstraints(27, 108, -1, -1));
        this.paymentTabPanel.add(this.orderPanel, new AbsoluteConstraints(468, 36, 279, 144));
        this.tabbedPane.addTab("Cond.Pago,Crédito,Vendedor,OC", this.paymentTabPanel);
        this.pricesTabPanel.setLayout(new AbsoluteLayout());
        this.priceListPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Lista de Precios", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.priceListPanel.setLayout(new AbsoluteLayout());
        this.partialPriceListField.setEditable(false);
        this.priceListPanel.add(this.partialPriceListField, new AbsoluteConstraints(99, 54, 162, -1));
        this.selectPartialPriceListButton.setText("...");
        this.selectPartialPriceListButton.addActionListener(this);
        this.priceListPanel.add(this.selectPartialPriceListButton, new AbsoluteConstraints(261, 54, -1, -1));
        this.partialLabel.setText("Parcial");
        this.priceListPanel.add(this.partialLabel, new AbsoluteConstraints(27, 54, -1, -1));
        this.globalLabel.setText("Global");
        this.priceListPanel.add(this.globalLabel, new AbsoluteConstraints(27, 27, -1, -1));
        this.globalPriceListField.setEditable(false);
        this.priceListPanel.add(this.globalPriceListField, new AbsoluteConstraints(99, 27, 162, -1));
        this.selectGlobalPriceListButton.setText("...");
        this.selectGlobalPriceListButton.addActionListener(this);
        this.priceListPanel.add(this.selectGlobalPriceListButton, new AbsoluteConstraints(261, 27, -1, -1));
        this.clearPartialPriceListButton.setText("x");
        this.clearPartialPriceListButton.addActionListener(this);
        this.priceListPanel.add(this.clearPartialPriceListButton, new AbsoluteConstraints(315, 54, -1, -1));
        this.pricesTabPanel.add(this.priceListPanel, new AbsoluteConstraints(171, 27, 369, 90));
        this.globalNoteLabel.setText("La lista de precios \"global\" es obligatoria y constituye la lista base.");
        this.pricesTabPanel.add(this.globalNoteLabel, new AbsoluteConstraints(27, 135, -1, -1));
        this.partialNoteLabel.setText("La lista de precios \"parcial\" es opcional, pero si se define tiene prioridad sobre la otra.");
        this.pricesTabPanel.add(this.partialNoteLabel, new AbsoluteConstraints(27, 153, -1, -1));
        this.specialPriceLabel.setText("Lista de precios especiales para el cliente (\"PEC\") :  (tiene la mayor prioridad)");
        this.pricesTabPanel.add(this.specialPriceLabel, new AbsoluteConstraints(27, 180, -1, -1));
        this.pricesTablePanel.setLayout(new java.awt.BorderLayout());
        this.pricesTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [0]
        ));
        // Double-clicking a special-price row opens that product through openProduct.
        this.pricesTable.addMouseListener(this);
        this.pricesScroll.setViewportView(this.pricesTable);
        this.pricesTablePanel.add(this.pricesScroll, java.awt.BorderLayout.CENTER);
        this.pricesTabPanel.add(this.pricesTablePanel, new AbsoluteConstraints(27, 207, 711, 189));
        this.modifyPricesButton.setText("Modificar...");
        this.modifyPricesButton.addActionListener(this);
        this.pricesTabPanel.add(this.modifyPricesButton, new AbsoluteConstraints(648, 180, -1, -1));
        this.personalClothesCheck.setFont(new java.awt.Font("Tahoma", 1, 11));
        this.personalClothesCheck.setText("se le cobra ropa personal");
        this.pricesTabPanel.add(personalClothesCheck, new AbsoluteConstraints(558, 54, -1, -1));
        this.reprocessClothesCheck.setFont(new java.awt.Font("Tahoma", 1, 11));
        this.reprocessClothesCheck.setText("se le cobra ropa a reproceso");
        this.pricesTabPanel.add(reprocessClothesCheck, new AbsoluteConstraints(558, 81, -1, -1));
        this.tabbedPane.addTab("Precios", this.pricesTabPanel);
        this.obsCobranzaPanel.setLayout(new AbsoluteLayout());
        this.paymentQueryLabel.setText("Sobre Consulta de Pagos (horario de consulta, contacto, etc.)");
        this.obsCobranzaPanel.add(this.paymentQueryLabel, new AbsoluteConstraints(27, 18, -1, -1));
        this.paymentQueryNotesArea.setEditable(false);
        this.paymentQueryNotesArea.setColumns(20);
        this.paymentQueryNotesArea.setFont(new java.awt.Font("Monospaced", 0, 11));
        this.paymentQueryNotesArea.setRows(5);
        this.paymentQueryScroll.setViewportView(this.paymentQueryNotesArea);
        this.obsCobranzaPanel.add(this.paymentQueryScroll, new AbsoluteConstraints(27, 36, 441, 108));
        this.withdrawLabel.setText("Sobre Retiro de Pagos (lugar, horario, etc.)");
        this.obsCobranzaPanel.add(this.withdrawLabel, new AbsoluteConstraints(27, 162, -1, -1));
        this.withdrawNotesArea.setEditable(false);
        this.withdrawNotesArea.setColumns(20);
        this.withdrawNotesArea.setFont(new java.awt.Font("Monospaced", 0, 11));
        this.withdrawNotesArea.setLineWrap(true);
        this.withdrawNotesArea.setRows(5);
        this.withdrawScroll.setViewportView(this.withdrawNotesArea);
        this.obsCobranzaPanel.add(this.withdrawScroll, new AbsoluteConstraints(27, 180, 441, 99));
        this.otherNotesLabel.setText("Otras observaciones");
        this.obsCobranzaPanel.add(this.otherNotesLabel, new AbsoluteConstraints(27, 297, -1, -1));
        this.otherCollectionNotesArea.setColumns(20);
        this.otherCollectionNotesArea.setEditable(false);
        this.otherCollectionNotesArea.setFont(new java.awt.Font("Monospaced", 0, 11));
        this.otherCollectionNotesArea.setLineWrap(true);
        this.otherCollectionNotesArea.setRows(5);
        this.otherNotesScroll.setViewportView(this.otherCollectionNotesArea);
        this.obsCobranzaPanel.add(this.otherNotesScroll, new AbsoluteConstraints(27, 315, 441, 63));
        this.editPaymentQueryButton.setText("Modificar");
        this.editPaymentQueryButton.addActionListener(this);
        this.obsCobranzaPanel.add(this.editPaymentQueryButton, new AbsoluteConstraints(396, 144, -1, -1));
        this.editWithdrawButton.setText("Modificar");
        this.editWithdrawButton.addActionListener(this);
        this.obsCobranzaPanel.add(this.editWithdrawButton, new AbsoluteConstraints(396, 279, -1, -1));
        this.editOtherNotesButton.setText("Modificar");
        this.editOtherNotesButton.addActionListener(this);
        this.obsCobranzaPanel.add(this.editOtherNotesButton, new AbsoluteConstraints(396, 378, -1, -1));
        this.tabbedPane.addTab("Obs Cobranza", this.obsCobranzaPanel);
        this.salesTabPanel.setLayout(new AbsoluteLayout());
        this.salesTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [0]
        ));
        this.salesScroll.setViewportView(this.salesTable);
        this.salesTabPanel.add(this.salesScroll, new AbsoluteConstraints(18, 243, 720, 135));
        this.orderingLabel.setText("Ordenamiento");
        this.salesTabPanel.add(this.orderingLabel, new AbsoluteConstraints(27, 9, -1, -1));
        // The selected index, not the text, is passed to getSalesDetail as the ordering, so
        // reordering these entries changes the query sent.
        this.orderComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Fecha->Tipo Doc.->Número", "Fecha->Ítem", "Ítem->Tipo Doc.->Número" }));
        this.salesTabPanel.add(orderComboBox, new AbsoluteConstraints(135, 9, 216, -1));
        this.productCheck.setText("Producto");
        // Item listeners on these filter checkboxes undo a check when no value has been chosen
        // yet, which keeps each checked box paired with a non-null selection.
        this.productCheck.addItemListener(this);
        this.salesTabPanel.add(this.productCheck, new AbsoluteConstraints(9, 36, -1, -1));
        this.productField.setEditable(false);
        this.salesTabPanel.add(this.productField, new AbsoluteConstraints(135, 36, 288, -1));
        this.selectProductButton.setText("...");
        this.selectProductButton.addActionListener(this);
        this.salesTabPanel.add(this.selectProductButton, new AbsoluteConstraints(423, 36, -1, -1));
        this.periodCheck.setText("Período");
        this.periodCheck.addItemListener(this);
        this.salesTabPanel.add(periodCheck, new AbsoluteConstraints(9, 63, -1, -1));
        this.periodField.setEditable(false);
        this.salesTabPanel.add(this.periodField, new AbsoluteConstraints(135, 63, 171, -1));
        this.selectPeriodButton.setText("...");
        this.selectPeriodButton.addActionListener(this);
        this.salesTabPanel.add(this.selectPeriodButton, new AbsoluteConstraints(306, 63, -1, -1));
        this.priceViewLabel.setText("Vista de Precios");
        this.salesTabPanel.add(this.priceViewLabel, new AbsoluteConstraints(27, 147, -1, -1));
        this.consultPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 1));
        this.consultButton.setText("Consultar");
        this.consultButton.addActionListener(this);
        this.consultPanel.add(this.consultButton);
        this.exportButton.setText("Exportar");
        this.exportButton.addActionListener(this);
        this.consultPanel.add(this.exportButton);
        this.salesTabPanel.add(this.consultPanel, new AbsoluteConstraints(9, 207, 360, 27));
        // The price-view radios become a TipoDocumento print type in searchSales; talCualRadio is
        // preselected.
        this.priceViewGroup.add(this.talCualRadio);
        this.talCualRadio.setSelected(true);
        this.talCualRadio.setText("tal cual son");
        this.salesTabPanel.add(this.talCualRadio, new AbsoluteConstraints(135, 144, -1, -1));
        this.priceViewGroup.add(this.sinIvaRadio);
        this.sinIvaRadio.setText("sin iva");
        this.salesTabPanel.add(this.sinIvaRadio, new AbsoluteConstraints(225, 144, -1, -1));
        this.priceViewGroup.add(this.conIvaRadio);
        this.conIvaRadio.setText("con iva");
        this.salesTabPanel.add(this.conIvaRadio, new AbsoluteConstraints(297, 144, -1, -1));
        this.sellerCheck.setText("Vendedor");
        this.sellerCheck.addItemListener(this);
        this.salesTabPanel.add(this.sellerCheck, new AbsoluteConstraints(9, 90, -1, -1));
        this.vendorDetailField.setEditable(false);
        this.salesTabPanel.add(this.vendorDetailField, new AbsoluteConstraints(135, 90, 288, -1));
        this.selectDetailSellerButton.setText("...");
        this.selectDetailSellerButton.addActionListener(this);
        this.salesTabPanel.add(this.selectDetailSellerButton, new AbsoluteConstraints(423, 90, -1, -1));
        this.salesButtonsPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 5, 1));
        this.viewProductButton.setText("Ver ficha producto");
        this.viewProductButton.addActionListener(this);
        this.salesButtonsPanel.add(this.viewProductButton);
        this.viewDocumentButton.setText("Ver documento");
        this.viewDocumentButton.addActionListener(this);
        this.salesButtonsPanel.add(this.viewDocumentButton);
        this.salesTabPanel.add(this.salesButtonsPanel, new AbsoluteConstraints(405, 378, 342, 27));
        this.descGroup.add(this.descOfficialRadio);
        this.descOfficialRadio.setText("desc.oficial");
        this.salesTabPanel.add(this.descOfficialRadio, new AbsoluteConstraints(252, 117, -1, -1));
        this.descGroup.add(this.descOnDocRadio);
        this.descOnDocRadio.setSelected(true);
        this.descOnDocRadio.setText("desc.en doc.");
        this.salesTabPanel.add(this.descOnDocRadio, new AbsoluteConstraints(342, 117, -1, -1));
        this.codeDescField.addActionListener(this);
        this.salesTabPanel.add(this.codeDescField, new AbsoluteConstraints(135, 117, 117, -1));
        // Código / desc. starts checked, so searchSales passes the text of codeDescField, even
        // when empty, unless the user unchecks it.
        this.codeDescCheck.setSelected(true);
        this.codeDescCheck.setText("Código / desc.");
        this.codeDescCheck.addItemListener(this);
        this.salesTabPanel.add(this.codeDescCheck, new AbsoluteConstraints(9, 117, -1, -1));
        this.guidesCheck.setText("Incluir Guías");
        this.salesTabPanel.add(guidesCheck, new AbsoluteConstraints(9, 171, -1, -1));
        this.tabbedPane.addTab("Detalle Ventas", this.salesTabPanel);
        this.dispatchTabPanel.setLayout(new AbsoluteLayout());
        this.dispatchPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Listado Guías con Detalle Bot y Disp.", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.dispatchPanel.setLayout(new java.awt.BorderLayout());
        this.guidesTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null}
            },
            new String [] {
                "Doc.", "Fecha Emisión", "Número", "Bot.Env.", "Bot.Ret.B.", "etc."
            }
        ));
        this.guidesScroll.setViewportView(this.guidesTable);
        this.dispatchPanel.add(this.guidesScroll, java.awt.BorderLayout.CENTER);
        this.dispatchTabPanel.add(this.dispatchPanel, new AbsoluteConstraints(18, 198, 720, 189));
        this.obsLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
        this.obsLabel.setForeground(new java.awt.Color(255, 0, 0));
        this.obsLabel.setText("Obs: pantalla no funciona aún");
        this.dispatchTabPanel.add(this.obsLabel, new AbsoluteConstraints(243, 171, -1, -1));
        this.bottleTotalsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Totales Botellones y Dispensadores por Sucursal", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        this.bottleTotalsPanel.setLayout(new java.awt.BorderLayout());
        this.branchTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Sucursal", "Dirección", "Bot.Env.", "Bot.Ret.B.", "Bot.Ret.M.", "Saldo Bot.", "Disp.Env.AF", "etc."
            }
        ));
        this.branchScroll.setViewportView(this.branchTable);
        this.bottleTotalsPanel.add(this.branchScroll, java.awt.BorderLayout.CENTER);
        this.dispatchTabPanel.add(this.bottleTotalsPanel, new AbsoluteConstraints(18, 18, 720, 153));
        this.tabbedPane.addTab("Bot,Disp", this.dispatchTabPanel);
        this.rootPanel.add(this.tabbedPane, new AbsoluteConstraints(0, 0, 765, 441));
        getContentPane().add(this.rootPanel, new AbsoluteConstraints(0, 0, 765, 495));
        // pack sizes the dialog from the root panel's absolute constraints.
        pack();
    }

    /**
     * Single dispatcher for every action source registered in buildComponents and for the popup
     * items. Sources are compared by identity, and an event from any other source is ignored.
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt)
    {
        if (evt.getSource() == searchButton) searchClient(evt);
        else if (evt.getSource() == deleteButton) deleteCustomer(evt);
        else if (evt.getSource() == addButton) newCustomer(evt);
        else if (evt.getSource() == modifyButton) editCustomer(evt);
        else if (evt.getSource() == saveButton) onSave(evt);
        else if (evt.getSource() == cancelButton) onCancel(evt);
        else if (evt.getSource() == branchesButton) viewBranches(evt);
        else if (evt.getSource() == viewDebtButton) viewDebt(evt);
        else if (evt.getSource() == receiversButton) viewReceivers(evt);
        else if (evt.getSource() == contactsButton) manageContacts(evt);
        else if (evt.getSource() == deliveryPlacesButton) manageDeliveryPlaces(evt);
        else if (evt.getSource() == selectCountryButton) selectCountry(evt);
        else if (evt.getSource() == rutField) onRutAction(evt);
        else if (evt.getSource() == this.addressField) onAddressAction(evt);
        else if (evt.getSource() == this.phoneField) onPhoneAction(evt);
        else if (evt.getSource() == selectComunaButton) selectComuna(evt);
        else if (evt.getSource() == phone1Field) onPhone1Action(evt);
        else if (evt.getSource() == selectClientTypeButton) selectClientType(evt);
        else if (evt.getSource() == mobile2Field) onMobileAction(evt);
        else if (evt.getSource() == this.selectDispatchRouteButton) selectDispatchRoute(evt);
        else if (evt.getSource() == addContactButton) addContact(evt);
        else if (evt.getSource() == deleteContactButton) deleteContact(evt);
        else if (evt.getSource() == this.notifyEmailField) onNotifyEmailAction(evt);
        else if (evt.getSource() == this.addReferenceButton) addReference(evt);
        else if (evt.getSource() == this.paymentTermField) onPaymentTermAction(evt);
        else if (evt.getSource() == selectPaymentTermButton) selectPaymentTerm(evt);
        else if (evt.getSource() == this.viewDataButton) viewPaymentCondition(evt);
        else if (evt.getSource() == selectSellerButton) selectSeller(evt);
        else if (evt.getSource() == selectSellerAuthButton) selectSellerAuth(evt);
        else if (evt.getSource() == setAmountButton) setCreditAmount(evt);
        else if (evt.getSource() == this.creditDetailButton) viewCreditUsage(evt);
        else if (evt.getSource() == this.selectSecuredButton) selectSecured(evt);
        else if (evt.getSource() == this.selectPartialPriceListButton) selectPartialPriceList(evt);
        else if (evt.getSource() == this.selectGlobalPriceListButton) selectGlobalPriceList(evt);
        else if (evt.getSource() == this.clearPartialPriceListButton) clearPartialPriceList(evt);
        else if (evt.getSource() == this.modifyPricesButton) modifyPrices(evt);
        else if (evt.getSource() == editPaymentQueryButton) editPaymentQueryNotes(evt);
        else if (evt.getSource() == editWithdrawButton) editWithdrawNotes(evt);
        else if (evt.getSource() == editOtherNotesButton) editOtherNotes(evt);
        else if (evt.getSource() == selectProductButton) selectProduct(evt);
        else if (evt.getSource() == selectPeriodButton) selectPeriod(evt);
        else if (evt.getSource() == consultButton) searchSales(evt);
        else if (evt.getSource() == exportButton) exportSales(evt);
        else if (evt.getSource() == this.selectDetailSellerButton) selectDetailSeller(evt);
        else if (evt.getSource() == viewProductButton) viewProduct(evt);
        else if (evt.getSource() == viewDocumentButton) viewDocument(evt);
        else if (evt.getSource() == codeDescField) onCodeDescAction(evt);
        else if (evt.getSource() == printDataItem) printData(evt);
        else if (evt.getSource() == pdfDataItem) exportPdf(evt);
    }

    @Override
    public void focusGained(java.awt.event.FocusEvent evt)
    {
    }

    /**
     * Only the RUT field registers for focus, so leaving it reformats the RUT.
     */
    @Override
    public void focusLost(java.awt.event.FocusEvent evt)
    {
        if (evt.getSource() == this.rutField) onRutFocusLost(evt);
    }

    /**
     * Item events also fire when code calls setSelected. For example, selectProduct checks
     * productCheck, which comes back here to onProductToggled with a selection already present.
     */
    @Override
    public void itemStateChanged(java.awt.event.ItemEvent evt)
    {
        if (evt.getSource() == this.productCheck) onProductToggled(evt);
        else if (evt.getSource() == this.periodCheck) onPeriodToggled(evt);
        else if (evt.getSource() == sellerCheck) onSellerToggled(evt);
        else if (evt.getSource() == codeDescCheck) onCodeToggled(evt);
    }

    @Override
    public void keyPressed(java.awt.event.KeyEvent evt)
    {
    }

    @Override
    public void keyReleased(java.awt.event.KeyEvent evt)
    {
    }

    /**
     * Only the references table registers for key events.
     */
    @Override
    public void keyTyped(java.awt.event.KeyEvent evt)
    {
        if (evt.getSource() == this.referencesTable) onReferenceKey(evt);
    }

    /**
     * Every click is forwarded; each handler itself checks for a double-click and a selected row.
     */
    @Override
    public void mouseClicked(java.awt.event.MouseEvent evt)
    {
        if (evt.getSource() == documentsTable) openDocument(evt);
        else if (evt.getSource() == contactsTable) editContact(evt);
        else if (evt.getSource() == referencesTable) editReference(evt);
        else if (evt.getSource() == pricesTable) openProduct(evt);
    }

    @Override
    public void mouseEntered(java.awt.event.MouseEvent evt)
    {
    }

    @Override
    public void mouseExited(java.awt.event.MouseEvent evt)
    {
    }

    /**
     * Only the menu button registers for mouse presses.
     */
    @Override
    public void mousePressed(java.awt.event.MouseEvent evt)
    {
        if (evt.getSource() == menuButton) showMenu(evt);
    }

    @Override
    public void mouseReleased(java.awt.event.MouseEvent evt)
    {
    }

    @Override
    public void windowActivated(java.awt.event.WindowEvent evt)
    {
    }

    @Override
    public void windowClosed(java.awt.event.WindowEvent evt)
    {
    }

    /**
     * Closing through the window frame goes through closeWindow. DISPOSE_ON_CLOSE is also set, so
     * the dialog ends disposed either way.
     */
    @Override
    public void windowClosing(java.awt.event.WindowEvent evt)
    {
        if (evt.getSource() == this) closeWindow(evt);
    }

    @Override
    public void windowDeactivated(java.awt.event.WindowEvent evt)
    {
    }

    @Override
    public void windowDeiconified(java.awt.event.WindowEvent evt)
    {
    }

    @Override
    public void windowIconified(java.awt.event.WindowEvent evt)
    {
    }

    @Override
    public void windowOpened(java.awt.event.WindowEvent evt)
    {
    }

    /**
     * Shows the payment condition now in customer, which may be an unsaved choice from
     * selectPaymentTerm.
     */
    private void viewPaymentCondition(java.awt.event.ActionEvent evt)
    {
        new PaymentConditionDialog(this, false, customer.paymentConditionId, false);
    }

    /**
     * A null selection means the chooser was cancelled and nothing changes; otherwise the id goes
     * into customer and is stored by the next save.
     */
    private void selectPaymentTerm(java.awt.event.ActionEvent evt)
    {
        PaymentConditionChooser dialog = new PaymentConditionChooser(this, true);
        if (dialog.getSelected() == null) return;
        PaymentCondition condition = (PaymentCondition) dialog.getSelected();
        this.customer.paymentConditionId = condition.id;
        this.paymentTermField.setText(condition.name);
    }

    /**
     * Enter in the payment-term field saves only while the save button is enabled, that is in NEW
     * or MODIFYING.
     */
    private void onPaymentTermAction(java.awt.event.ActionEvent evt)
    {
        if (saveButton.isEnabled()) saveCustomer();
    }

    /**
     * Only the in-memory customer changes. updateButtons runs again because the edit-authorisation
     * panel and the own-customer rules both depend on cliIdVendedor.
     */
    private void selectSeller(java.awt.event.ActionEvent evt)
    {
        EmployeeSearchDialog dialog = new EmployeeSearchDialog(this, true);
        if (dialog.getSelected() == null) return;
        Seller vendedor = (Seller) dialog.getSelected();
        vendorField.setText(vendedor.person.name);
        customer.sellerId = vendedor.person.id;
        updateButtons();
    }

    /**
     * A cliIdListaPr of 0 marks no partial list, which loadCustomerData and updateButtons both
     * treat as absent.
     */
    private void clearPartialPriceList(java.awt.event.ActionEvent evt)
    {
        this.customer.priceListId = 0;
        this.partialPriceListField.setText("");
        this.updateButtons();
    }

    /**
     * Changes only the in-memory customer. No updateButtons call follows, since nothing there
     * reads cliIdListaPrC.
     */
    private void selectGlobalPriceList(java.awt.event.ActionEvent evt)
    {
        PriceListChooserDialog dialog = new PriceListChooserDialog(this, true, 
                                                                   PriceList.GLOBAL, false);
        if (dialog.getSelected() == null) return;
        PriceList priceList = (PriceList) dialog.getSelected();
        this.globalPriceListField.setText(priceList.name);
        this.customer.secondaryPriceListId = priceList.id;
    }

    private void onRutAction(java.awt.event.ActionEvent evt)
    {
        refreshRutField();
    }

    /**
     * Unlike the global list, this calls updateButtons so the clear button becomes enabled once a
     * partial list is set.
     */
    private void selectPartialPriceList(java.awt.event.ActionEvent evt)
    {
        PriceListChooserDialog dialog = new PriceListChooserDialog(this, true, 
                                                                   PriceList.PARTIAL, false);
        if (dialog.getSelected() == null) return;
        PriceList priceList = (PriceList) dialog.getSelected();
        this.partialPriceListField.setText(priceList.name);
        this.customer.priceListId = priceList.id;
        updateButtons();
    }

    private void onRutFocusLost(java.awt.event.FocusEvent evt)
    {
        refreshRutField();
    }

    /**
     * Normalises the RUT text and, while adding, checks whether a customer with that RUT already
     * exists. Country 1 goes through Util.formatRut and every other country, or a null customer,
     * through Util.normalizeId.
     */
    private void refreshRutField()
    {
        if (customer != null && 
            customer.cliPais == 1) 
        {
            rutField.setText(Util.formatRut(rutField.getText()));
        } else {
            rutField.setText(Util.normalizeId(rutField.getText()));
        }
        
        // An empty RUT is allowed at this point, since saveCustomer decides whether it is
        // required, and there is nothing to look up.
        if (rutField.getText().length() == 0) return;

        // only when adding, or modifying in auto-modify mode, an existing RUT loads that customer
        if (state != STATE_NEW &&
            (state != STATE_MODIFYING || !autoModify)) 
        {
            return;
        }
        
        Client cliente;
        try {
            // A null result means the RUT is not registered, and the user goes on entering the new
            // customer.
            cliente = AppContext.dataService.findClientByRut(AppContext.session, rutField.getText());
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        if (cliente == null) return;
        
        // A match replaces the form with the existing customer, dropping what was typed, and makes
        // it the dialog's result in browse state. In autoEdit or autoModify mode the following
        // updateButtons therefore closes the dialog, handing the caller the existing customer
        // rather than a duplicate.
        try {
            loadCustomerData(cliente.id);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        
        result = customer;
        state = STATE_BROWSE;
        updateButtons();
    }

    /**
     * A double-click on a last-documents row opens that document: column 2 gives the number and
     * the Tipo column the type.
     */
    private void openDocument(java.awt.event.MouseEvent evt)
    {
        if (evt.getClickCount() != 2) return;

        int selectedRec = documentsTable.getSelectedRow();
        if (selectedRec == -1) return;

        DetailViewer.showDocument(this, false, 
                                  documentsState.getLongAt(selectedRec, 2), 
                                  documentsState.getInteger(selectedRec, "Tipo").intValue(),
                                  customer.id);
    }

    /**
     * Record-level viewers receive only the stored customer id, so they show stored data, never
     * unsaved edits; their buttons are enabled only in browse.
     */
    private void viewDebt(java.awt.event.ActionEvent evt)
    {
        new ClientDebtDialog(this, false, customer.id);
    }

    private void viewBranches(java.awt.event.ActionEvent evt)
    {
        new BranchesDialog(this, true, customer.id, false);
    }

    /**
     * Enter in the address field continues to the comuna chooser while editing. selectComuna then
     * moves focus to Fono 1, whose Enter saves.
     */
    private void onAddressAction(java.awt.event.ActionEvent evt)
    {
        if (this.selectComunaButton.isEnabled()) selectComuna(null);
    }

    /**
     * A selected id of -1 means the search was cancelled. On success the chosen customer replaces
     * the form and the dialog enters browse; if loadCustomerData refuses it, the error is shown
     * and the state is kept.
     */
    private void searchClient(java.awt.event.ActionEvent evt)
    {
        ClientChooser dialog = new ClientChooser(this, true);
        if (dialog.getSelectedId() == -1) return;
        int idCliente = dialog.getSelectedId();

        try {
            loadCustomerData(idCliente);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        
        state = STATE_BROWSE;
        updateButtons();
    }

    /**
     * Stores the comuna id in customer and shows its name; the comuna field itself can't be typed
     * into.
     */
    private void selectComuna(java.awt.event.ActionEvent evt)
    {
        SelectorComuna dialog = new SelectorComuna(this, true);
        if (dialog.getSelected() == null) return;
        reutil.KeyValue comuna = dialog.getSelected();
        
        this.customer.comunaId = comuna.id;
        this.comunaField.setText(comuna.name);
        this.phone1Field.requestFocus();
    }

    /**
     * Starts a new customer: blanks the form, then fills defaults. The global price list and
     * payment condition come from the service, country 1 is shown as Chile, seller 1 as (oficina),
     * and electronic billing is set to No. If a default can't be fetched, the error is shown and
     * the state is not switched to NEW.
     */
    private void newCustomer(java.awt.event.ActionEvent evt)
    {
        try {
            loadCustomerData(-1);
        } catch (Exception e) {}
        
        customer.cliPais = 1;
        this.countryField.setText("Chile");
        
        try {
            PriceList priceList;
                    
            // The caller's document type, set by the idDocTipo constructor and -1 otherwise,
            // decides which default global price list a new customer gets.
            if (TipoDocumento.usesAlternatePriceList(idInitialDocTipo)) {
                priceList = AppContext.dataService.getAlternateDefaultPriceList(AppContext.session);
            } else {
                priceList = AppContext.dataService.getDefaultPriceList(AppContext.session);
            }
            
            customer.secondaryPriceListId = priceList.id;
            globalPriceListField.setText(priceList.name);
            
            PaymentCondition condition = AppContext.dataService.getDefaultPaymentCondition(AppContext.session);
            
            customer.paymentConditionId = condition.id;
            paymentTermField.setText(condition.name);
        } catch (Exception ex) {
            UtilI.showException(this, ex);
            return;
        }
            
        customer.sellerId = 1;
        vendorField.setText("(oficina)");
        electronicNoRadio.setSelected(true);

        // Users without permission 102 can't choose a seller, since updateButtons disables the
        // selector for them, so their new customers are assigned to the session user instead of
        // seller 1.
        if (!reutil.Permisos.has(102)) {
            try {
                String userName = AppContext.dataService.getSellerName(AppContext.session, AppContext.session.userId);
                customer.sellerId = AppContext.session.userId;
                vendorField.setText(userName);
            } catch (Exception ex) {
                UtilI.showException(this, ex);
                return;
            }
        }
        
        // activeCheck is selected after the blank load cleared it, so new customers default to
        // active and saveCustomer writes cliIdEstado 0.
        state = STATE_NEW;
        updateButtons();
        activeCheck.setSelected(true);
        this.rutField.requestFocus();
    }

    /**
     * Only switches state; the loaded values are already in the fields and in customer, and
     * onCancel reloads them from the service if the edit is abandoned.
     */
    private void editCustomer(java.awt.event.ActionEvent evt)
    {
        state = STATE_MODIFYING;
        updateButtons();
    }

    /**
     * After a confirmed deletion the form is blanked and the dialog returns to waiting. The -1
     * branch of loadCustomerData has no throw of its own, and its catch is empty.
     */
    private void deleteCustomer(java.awt.event.ActionEvent evt)
    {
        if (!UtilI.confirm(this, "Está seguro de eliminarlo?")) return;
        try {
            AppContext.dataService.deleteClient(AppContext.session, customer.id);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
            
        try {
            loadCustomerData(-1);
        } catch (Exception e) {}
        state = STATE_WAITING;
        updateButtons();
    }

    /**
     * Cancelling a modification reloads the stored customer, discarding unsaved field edits and
     * in-memory choices such as seller or price lists, and returns to browse. Cancelling a new
     * customer blanks the form and returns to waiting. In auto modes the updateButtons call then
     * closes the dialog, and this path sets no result.
     */
    private void onCancel(java.awt.event.ActionEvent evt)
    {
        if (state == STATE_MODIFYING) {
            try {
                loadCustomerData(customer.id);
            } catch (Exception e) {
                UtilI.showException(this, e);
                return;
            }
            state = STATE_BROWSE;
        } else {
            try {
                loadCustomerData(-1);
            } catch (Exception e) {}
            state = STATE_WAITING;
        }
        updateButtons();
    }

    /**
     * Shares saveCustomer with the Enter handlers of several fields.
     */
    private void onSave(java.awt.event.ActionEvent evt)
    {
        saveCustomer();
    }

    /**
     * Validates the form, copies it into customer, then inserts or updates depending on state.
     * Checks run in order, and the first failure shows a message and returns with the state
     * unchanged so the user can correct it.
     */
    private void saveCustomer()
    {
        // Enter-key handlers call this in any state, so saving is limited here to when the button
        // itself is enabled.
        if (!saveButton.isEnabled()) return;
        
        // Commits any table cell still being edited before the fields are read.
        UtilI.stopEditing(this);

        // RUT rules apply only to country 1: the text is formatted first and then validated, and
        // an empty RUT passes unless config.rutRequired is 1. Other countries keep whatever
        // refreshRutField left in the field.
        if (customer.cliPais == 1) {
            this.rutField.setText(Util.formatRut(rutField.getText()));
            if (rutField.getText().length() != 0) {
                if (!reutil.Validator.isValidRut(rutField.getText())) {
                    UtilI.showError((java.awt.Window) this, "El RUT no es correcto");
                    return;
                }
            } else if (config.rutRequired == 1) {
                UtilI.showError((java.awt.Window) this, "Por favor indique el RUT");
                rutField.requestFocus();
                return;
            }
        }
        
        if (this.nameField.getText().length() == 0) {
            UtilI.showError((java.awt.Window) this, "Debe indicar el nombre");
            return;
        }

        // With config.clientTypeRequired set to 1 a customer type must be chosen; cliTipo 0 means
        // none, and focus moves to the type chooser.
        if (config.clientTypeRequired == 1 && customer.cliTipo == 0) {
            UtilI.showMessage((java.awt.Window) this, "Indique un TIPO DE CLIENTE");
            selectClientTypeButton.requestFocus();
            return;
        }
        
        // Semicolons are turned into commas before validation, so two addresses typed with ';'
        // between them are checked and stored comma-separated. An empty field is accepted.
        this.emailField.setText(this.emailField.getText().replace(";", ","));
        if (this.emailField.getText().length() != 0 &&
            !reutil.Validator.isValidEmailList(this.emailField.getText())) 
        {
            UtilI.showError((java.awt.Window) this, "El e-mail no es correcto");
            return;
        }
        // emailField and phoneField hold the contact's own email and phone (cliEmail and
        // cliFonoContacto), so filling either one requires a contact name.
        if (emailField.getText().length() + this.phoneField.getText().length() > 0 && 
            this.contactField.getText().length() == 0) 
        {
            UtilI.showMessage((java.awt.Window) this, "Si indicará email o fono del contacto, indique el contacto");
            return;
        }
        
        this.notifyEmailField.setText(this.notifyEmailField.getText().replace(";", ","));
        if (this.notifyEmailField.getText().length() != 0 &&
            !reutil.Validator.isValidEmailList(this.notifyEmailField.getText())) 
        {
            UtilI.showError((java.awt.Window) this, "El e-mail de aviso de vencimiento de factura no es correcto");
            return;
        }
        
        // The PDF list is validated only when present, and its separators are replaced after that
        // check.
        if (this.pdfEmailField.getText().length() > 0) {
            if (!reutil.Validator.isValidEmailList(this.pdfEmailField.getText())) {
                UtilI.showMessage((java.awt.Window) this, "Indique correctamente el E-mail para envío de PDFs");
                pdfEmailField.requestFocus();
                return;
            }
            this.pdfEmailField.setText(this.pdfEmailField.getText().replace(";", ","));
        }
        
        // Active maps to cliIdEstado 0 and inactive to 1, the codes loadCustomerData reads back.
        this.customer.cliIdEstado = 0;
        if (!activeCheck.isSelected()) {
            this.customer.cliIdEstado = 1;
        }
        
        // From here customer is overwritten from the text fields; the choosers have already put
        // ids such as comuna, type, seller and price lists into it.
        this.customer.rut = rutField.getText();
        this.customer.name = nameField.getText();
        this.customer.shortName = this.shortNameField.getText();
        this.customer.address = this.addressField.getText();
        this.customer.phone1 = this.phone1Field.getText();
        this.customer.phone2 = this.phone2Field.getText();
        this.customer.fax = this.faxField.getText();
        this.customer.cellPhone = this.mobileField.getText();
        this.customer.contact = this.contactField.getText();
        this.customer.contactEmail = this.emailField.getText();
        this.customer.contactPhone = this.phoneField.getText();
        this.customer.giro = this.businessField.getText();
        this.customer.notes = Util.toStorage(this.observationsArea.getText());
        this.customer.cliAvisoEmail = this.notifyEmailField.getText();
        this.customer.cliCuerpoEmail = Util.toStorage(this.extraEmailArea.getText());
        // Market becomes 1, portal 2 and No 0, the same codes loadCustomerData turns back into
        // radio choices.
        this.customer.cliFactElectronica = 0;
        if (this.electronicMarketRadio.isSelected()) {
            this.customer.cliFactElectronica = 1;
        } else if (this.electronicPortalRadio.isSelected()) {
            this.customer.cliFactElectronica = 2;
        }
        this.customer.cliXmlEmail = this.xmlEmailField.getText();
        this.customer.cliPdfEmail = this.pdfEmailField.getText();
        this.customer.cliIncluyePdf = this.includePdfCheck.isSelected() ? 1 : 0;
        this.customer.cliOtroDocDest = highlightOtherRefCheck.isSelected() ? 1 : 0;
        this.customer.cliTxtOtroDestacado = this.otherRefNoteField.getText();
        
        // Required becomes 1, warn-only 2, never-warn 3 and the general option 0.
        this.customer.cliObliga = 0;
        if (this.requiredRadio.isSelected()) {
            this.customer.cliObliga = 1;
        } else if (this.warnOnlyRadio.isSelected()) {
            this.customer.cliObliga = 2;
        } else if (this.neverWarnRadio.isSelected()) {
            this.customer.cliObliga = 3;
        }
        this.customer.cliRopaPers = this.personalClothesCheck.isSelected() ?  1 : 0;
        this.customer.cliRopaRep = this.reprocessClothesCheck.isSelected() ? 1 : 0;

        // Incomplete billing data is accepted only after the user confirms. Declining returns with
        // the state unchanged, but customer already holds the field values.
        if (!customer.hasBillingData()) {
            if (!UtilI.confirm(this, 
                        "NO HA INDICADO SUFICIENTES DATOS COMO PARA EMITIR ALGUNOS DOCUMENTOS.\n"+
                        "De esta forma, al cliente sólo podrá emitirle cotizaciones y boletas.\n"+
                        "(se requiere RUT, nombre, giro, dirección y comuna)\n"+
                        "Desea registrarlo así de todas formas?\n")) 
            {
                return;
            }
        }

        try {
            // An insert returns the new id plus the server-decided credit, electronic-billing code
            // and XML address, which are copied into customer and shown.
            if (state == STATE_NEW) {
                ClientSaveResult saveResult = 
                    AppContext.dataService.insertClient(AppContext.session, customer);
                
                customer.id = saveResult.id;
                customer.cliCredito = saveResult.credit;
                customer.cliFactElectronica = saveResult.electronicBiller;
                customer.cliXmlEmail = saveResult.xmlEmail;
                
                creditAmountField.setText(Util.formatAmount(customer.cliCredito));
                xmlEmailField.setText(customer.cliXmlEmail);

                if (customer.cliFactElectronica == 1) {
                    electronicMarketRadio.setSelected(true);
                } else if (customer.cliFactElectronica == 2) {
                    electronicPortalRadio.setSelected(true);
                } else {
                    this.electronicNoRadio.setSelected(true);
                }
            } else {
                // An update returns nothing, and the form keeps what was sent.
                AppContext.dataService.updateClient(AppContext.session, customer);
            }
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        // A successful save makes the customer the result and returns to browse, which in auto
        // modes closes the dialog through updateButtons.
        result = customer;
        state = STATE_BROWSE;
        updateButtons();
    }

    /**
     * Returns the customer last saved, or last matched by RUT in refreshRutField, and null if
     * neither happened.
     */
    public Object getResult() { return result; }

    /**
     * Handles the close request; DISPOSE_ON_CLOSE would dispose the dialog as well.
     */
    private void closeWindow(java.awt.event.WindowEvent evt)
    {
        this.setVisible(false);
        dispose();
    }

    /**
     * Receivers are managed in their own dialog against the stored customer id.
     */
    private void viewReceivers(java.awt.event.ActionEvent evt)
    {
        new ReceiversDialog(this, false, customer.id, false);
    }

    /**
     * Unchecks the product filter again when no product has been picked, so searchSales can
     * dereference productSelection whenever the box is checked.
     */
    private void onProductToggled(java.awt.event.ItemEvent evt)
    {
        if (this.productSelection == null) this.productCheck.setSelected(false);
    }

    /**
     * Picking a product stores it and checks the filter; that setSelected fires onProductToggled,
     * which now finds a selection and leaves the box checked.
     */
    private void selectProduct(java.awt.event.ActionEvent evt)
    {
        SelectorProductoDialog dialog = new SelectorProductoDialog(this, true);
        if (dialog.getSelected() == null) return;
        this.productSelection = dialog.getSelected();
        
        this.productField.setText(this.productSelection.description);
        this.productCheck.setSelected(true);
    }

    /**
     * Same pairing rule as the product filter, for periodSelection.
     */
    private void onPeriodToggled(java.awt.event.ItemEvent evt)
    {
        if (this.periodSelection == null) this.periodCheck.setSelected(false);
    }

    /**
     * The period dialog opens on the current selection; a null period means cancelled, and the
     * field shows the range's string form.
     */
    private void selectPeriod(java.awt.event.ActionEvent evt)
    {
        reutil.PeriodDialog dialog = new reutil.PeriodDialog(this, null, this.periodSelection);
        if (dialog.getPeriod() == null) return;
        
        this.periodSelection = dialog.getPeriod();
        this.periodField.setText("" + this.periodSelection);
        this.periodCheck.setSelected(true);
    }

    /**
     * Runs the sales-detail query for the current customer with the filters whose boxes are
     * checked, fills the sales table and enables export again. It runs only while Consultar is
     * enabled, that is in browse.
     */
    private void searchSales(java.awt.event.ActionEvent evt)
    {
        if (!consultButton.isEnabled()) return;

        UtilI.stopEditing(this);
        
        // -1 and null mean no filter; the branch and price-list filters always stay -1 here.
        int idClienteSucursal = -1, idListaPrecios = -1, idProducto = -1;
        reutil.DateRange fechas = null;
        int idVendedor = -1;
        String codDescrip = null;
        int idTipoImprimir = TipoDocumento.PRINT_AS_IS;

        // Each dereference is covered by the toggle handlers, which keep a checked box paired with
        // a non-null selection. The code/description box has no such handler, and its text may be
        // empty.
        if (productCheck.isSelected()) { idProducto = productSelection.id; }
        if (periodCheck.isSelected()) { fechas = periodSelection; }
        if (codeDescCheck.isSelected()) { codDescrip = codeDescField.getText(); }
        if (sellerCheck.isSelected()) { idVendedor = vendorSelection.person.id; }
        if (sinIvaRadio.isSelected()) { idTipoImprimir = TipoDocumento.PRINT_NET; }
        else if (conIvaRadio.isSelected()) { idTipoImprimir = TipoDocumento.PRINT_GROSS; }
        try {
            salesState = AppContext.salesService.getSalesDetail(AppContext.session, orderComboBox.getSelectedIndex(),
                                                            -1, customer.id, fechas, -1, idClienteSucursal, idListaPrecios, idProducto,
                                                            codDescrip, false, idVendedor, idTipoImprimir, guidesCheck.isSelected(),
                                                            null, false, false);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        salesState.setColumnOption(3, true); 
        // One width per column of the sales result, eleven in all.
        int[] salesWidths = { 6, 10, 8, 9, 12, 6, 15, 9, 4, 8, 3 };
        UtilI.fillTable(salesTable, salesWidths, salesState);
        updateButtons();
    }

    /**
     * Enabled only once salesState exists; writes the last query result as HTML under the given
     * file name.
     */
    private void exportSales(java.awt.event.ActionEvent evt)
    {
        try {
            salesState.exportHtml(this, "Informe_DetallesDeVentas.html");
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
    }

    /**
     * Same pairing rule as the product filter, for vendorSelection.
     */
    private void onSellerToggled(java.awt.event.ItemEvent evt)
    {
        if (this.vendorSelection == null) sellerCheck.setSelected(false);
    }

    /**
     * Picks the seller for the sales filter only; the customer's assigned seller is not touched.
     */
    private void selectDetailSeller(java.awt.event.ActionEvent evt)
    {
        EmployeeSearchDialog dialog = new EmployeeSearchDialog(this, true);
        if (dialog.getSelected() == null) return;
        vendorSelection = (Seller) dialog.getSelected();
        vendorDetailField.setText(vendorSelection.person.name);
        sellerCheck.setSelected(true);
    }

    /**
     * The menu button takes mouse presses, not actions, so its enabled state is checked here
     * explicitly.
     */
    private void showMenu(java.awt.event.MouseEvent evt)
    {
        if (!this.menuButton.isEnabled()) return;
        popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * Prints the customer card for the stored customer; only its id is passed, so unsaved edits
     * are not included.
     */
    private void printData(java.awt.event.ActionEvent evt)
    {
        java.util.Vector customers = new java.util.Vector();
        customers.add(customer.id);
        
        reutil.PageSettings format = new reutil.PageSettings();
        format.fontName = "Tahoma";
        format.width = 215;
        format.height = 278;
        ClientCardPrinter printer = new ClientCardPrinter(this, null, format);
        printer.loadClients(customers);
        printer.printDocument();
    }

    /**
     * Writes the same card as printData to a fixed file name in the temp directory and then opens
     * it; if the export fails the error is shown and nothing is opened.
     */
    private void exportPdf(java.awt.event.ActionEvent evt)
    {
        java.util.Vector customers = new java.util.Vector();
        customers.add(customer.id);
        
        reutil.PageSettings format = new reutil.PageSettings();
        format.fontName = "Tahoma";
        format.width = 215;
        format.height = 278;
        ClientCardPrinter printer = new ClientCardPrinter(this, null, format);
        printer.loadClients(customers);
        try {
            printer.exportPdf(Util.getTempDir() + java.io.File.separator + "ficha_cliente.pdf");
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        UtilI.openFile(Util.getTempDir() + java.io.File.separator + "ficha_cliente.pdf");
    }

    /**
     * Moves focus to the code/description field when the filter is checked so the user can type at
     * once.
     */
    private void onCodeToggled(java.awt.event.ItemEvent evt)
    {
        updateButtons();
        if (codeDescCheck.isSelected()) codeDescField.requestFocus();
    }

    /**
     * Enter in the code/description field runs the query; searchSales ignores it outside browse.
     */
    private void onCodeDescAction(java.awt.event.ActionEvent evt)
    {
        searchSales(null);
    }

    /**
     * Relies on updateButtons enabling this only with a selected sales row; the product id and
     * type come from named columns of that row.
     */
    private void viewProduct(java.awt.event.ActionEvent evt)
    {
        int selectedSale = salesTable.getSelectedRow();
        DetailViewer.showProduct(this, false, this.salesState.getInteger(selectedSale, "idProducto").intValue(), 
                                 this.salesState.getInteger(selectedSale, "tipoProducto").intValue());
    }

    /**
     * Relies on updateButtons enabling this only with a selected sales row; column 2 gives the
     * number and tipoDoc the type.
     */
    private void viewDocument(java.awt.event.ActionEvent evt)
    {
        int selectedSale = salesTable.getSelectedRow();
        DetailViewer.showDocument(this, false, this.salesState.getValueAt(selectedSale, 2), 
                                  this.salesState.getInteger(selectedSale, "tipoDoc").intValue(), 
                                  customer.id);
    }

    /**
     * Stores the chosen type and moves focus to Guardar, ending the keyboard path from the contact
     * phone fields.
     */
    private void selectClientType(java.awt.event.ActionEvent evt)
    {
        ClientTypeChooser dialog = new ClientTypeChooser(this, true);
        if (dialog.getSelected() == null) return;
        ClientType clientType = (ClientType) dialog.getSelected();
        
        customer.cliTipo = clientType.id;
        this.typeField.setText(clientType.name);
        this.updateButtons();
        saveButton.requestFocus();
    }

    /**
     * Delivery places are managed in their own dialog against the stored customer id.
     */
    private void manageDeliveryPlaces(java.awt.event.ActionEvent evt)
    {
        new DeliveryPlacesDialog(this, false, customer.id, false);
    }

    /**
     * Opens the contact editor with contact id -1 and reloads the table once the constructor
     * returns, so changes made there appear here; addContact differs only in the last flag.
     */
    private void manageContacts(java.awt.event.ActionEvent evt)
    {
        new ContactEditDialog(this, true, customer.id, -1, false);
        reloadContacts();
        updateButtons();
    }

    /**
     * A double-click on a row edits that contact by the id taken from contactsState, then reloads
     * the table.
     */
    private void editContact(java.awt.event.MouseEvent evt)
    {
        int selectedIndex = this.contactsTable.getSelectedRow();
        if (selectedIndex == -1 || evt.getClickCount() != 2) return;
        
        int cntId = contactsState.getInt(selectedIndex, "id");
        
        new ContactEditDialog(this, true, customer.id, cntId, false);
        reloadContacts();
        updateButtons();
    }

    /**
     * Same as manageContacts but with true as the last flag; the table is reloaded afterwards.
     */
    private void addContact(java.awt.event.ActionEvent evt)
    {
        new ContactEditDialog(this, true, customer.id, -1, true);
        reloadContacts();
        updateButtons();
    }

    /**
     * Deletes the selected contact in the service after confirmation, relying on updateButtons
     * enabling the button only in browse with a row selected.
     */
    private void deleteContact(java.awt.event.ActionEvent evt)
    {
        if (!UtilI.confirm(this, "Está seguro de eliminar el contacto?")) return;
        
        int selectedIndex = this.contactsTable.getSelectedRow();
        int cntId = this.contactsState.getInt(selectedIndex, "id");
        
        try {
            AppContext.dataService.deleteContact(AppContext.session, cntId);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        reloadContacts();
        updateButtons();
    }

    /**
     * A double-click on a special-price row opens its product using the idProducto and tipo
     * columns.
     */
    private void openProduct(java.awt.event.MouseEvent evt)
    {
        int selectedIndex = this.pricesTable.getSelectedRow();
        if (selectedIndex == -1 || evt.getClickCount() != 2) return;
        
        DetailViewer.showProduct(this, false, 
                                 productPricesState.getInteger(selectedIndex, "idProducto").intValue(),
                                 productPricesState.getInteger(selectedIndex, "tipo").intValue());
    }

    /**
     * Special prices are edited in their own dialog against the stored customer id; the table here
     * is not refetched.
     */
    private void modifyPrices(java.awt.event.ActionEvent evt)
    {
        new SpecialPricesDialog(this, false, customer.id);
    }

    /**
     * Enter in the contact phone field goes on to the client-type chooser.
     */
    private void onPhoneAction(java.awt.event.ActionEvent evt)
    {
        selectClientType(null);
    }

    /**
     * Enter in the second mobile field also goes on to the client-type chooser.
     */
    private void onMobileAction(java.awt.event.ActionEvent evt)
    {
        selectClientType(null);
    }

    /**
     * Collection notes are edited in a separate dialog and saved at once through their own service
     * call, apart from the save button; a null text means cancelled. The returned text is saved as
     * is and shown through Util.fromStorage, the same conversion loadCustomerData applies.
     */
    private void editPaymentQueryNotes(java.awt.event.ActionEvent evt)
    {
        reutil.TextAreaDialog dialog = 
            new reutil.TextAreaDialog(this, true, "Observaciones sobre consulta de pagos", 
                                      customer.cliObsConsultaPagos, 4, true);
        if (dialog.getText() == null) return;
        String data = dialog.getText();
        
        try {
            AppContext.dataService.saveCollectionQueryNotes(AppContext.session, customer.id, data);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        this.paymentQueryNotesArea.setText(Util.fromStorage(data));
    }

    /**
     * Same flow as editPaymentQueryNotes, for the withdrawal notes and their own service call.
     */
    private void editWithdrawNotes(java.awt.event.ActionEvent evt)
    {
        reutil.TextAreaDialog dialog = 
            new reutil.TextAreaDialog(this, true,
                                      "Observaciones sobre retiro de pagos",
                                      customer.cliObsRetirarCobro, 4, true);
        if (dialog.getText() == null) return;
        String data = dialog.getText();
        
        try {
            AppContext.dataService.saveCollectionWithdrawNotes(AppContext.session, customer.id, data);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        this.withdrawNotesArea.setText(Util.fromStorage(data));
    }

    /**
     * Same flow as editPaymentQueryNotes, for the other collection notes.
     */
    private void editOtherNotes(java.awt.event.ActionEvent evt)
    {
        reutil.TextAreaDialog dialog = 
            new reutil.TextAreaDialog(this, true,
                                      "Otras Observaciones de Cobranza",
                                      customer.cliObsOtros, 4, true);
        if (dialog.getText() == null) return;
        String data = dialog.getText();
        
        try {
            AppContext.dataService.saveCollectionOtherNotes(AppContext.session, customer.id, data);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        this.otherCollectionNotesArea.setText(Util.fromStorage(data));
    }

    /**
     * Opens the credit-usage view for this customer; its button is enabled only in browse.
     */
    private void viewCreditUsage(java.awt.event.ActionEvent evt)
    {
        new DetailDialog(this, false, -1, customer.id);
    }

    /**
     * A null answer means cancelled. Otherwise the amount is written to the service at once
     * through a one-element id list, then mirrored locally. Example: entering 500000 calls
     * setCreditAmount with a list holding cliId and 500000, sets cliCredito to 500000 and shows it
     * through formatAmount.
     */
    private void setCreditAmount(java.awt.event.ActionEvent evt)
    {
        Long credit = UtilI.askLong(this, "Monto?", "" + customer.cliCredito, 0L);
        if (credit == null) return;
        
        long monto = credit;
        java.util.Vector clientes = new java.util.Vector();
        clientes.add(customer.id);
        
        try {
            AppContext.dataService.setCreditAmount(AppContext.session, clientes, monto);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        
        customer.cliCredito = monto;
        refreshCreditAmount();
    }

    /**
     * -1 from the dialog means cancelled. The level changes only customer.cliAuth in memory and is
     * stored by the next save, which is pending because this button is enabled only in NEW or
     * MODIFYING.
     */
    private void selectSellerAuth(java.awt.event.ActionEvent evt)
    {
        EditAuthDialog dialog = new EditAuthDialog(this, true, customer.cliAuth);
        if (dialog.getSelectedLevel() == -1) return;
        customer.cliAuth = dialog.getSelectedLevel();
        updateEditPolicyText();
    }

    /**
     * Enter in Fono 1 saves, ending the keyboard path that starts at the address field.
     */
    private void onPhone1Action(java.awt.event.ActionEvent evt)
    {
        saveCustomer();
    }

    /**
     * The country decides how the RUT is formatted and whether it is validated, so focus goes back
     * to the RUT field, whose text is reformatted when focus leaves it.
     */
    private void selectCountry(java.awt.event.ActionEvent evt)
    {
        CountryChooser dialog = new CountryChooser(this, true);
        if (dialog.getSelected() == null) return;
        Country country = (Country) dialog.getSelected();

        customer.cliPais = country.id;
        countryField.setText(country.name);

        updateButtons();
        rutField.requestFocus();
    }

    /**
     * Stores the route id in customer and shows its name; it is saved with the rest of the
     * customer.
     */
    private void selectDispatchRoute(java.awt.event.ActionEvent evt)
    {
        DispatchRouteChooser dialog = new DispatchRouteChooser(this, true);
        if (dialog.getSelected() == null) return;
        DispatchRoute dispatchRoute = (DispatchRoute) dialog.getSelected();
        customer.cliRutaDespacho = dispatchRoute.id;
        this.dispatchRouteField.setText(dispatchRoute.name);
    }

    /**
     * Like the credit amount, the insurance is written to the service at once and then mirrored
     * into customer and the field.
     */
    private void selectSecured(java.awt.event.ActionEvent evt)
    {
        CreditInsuranceChooser dialog = new CreditInsuranceChooser(this, true);
        if (dialog.getSelected() == null) return;
        CreditInsurance insurance = dialog.getSelected();

        java.util.Vector clientes = new java.util.Vector();
        clientes.add(customer.id);
            
        try {
            AppContext.dataService.setCreditInsurance(AppContext.session, clientes, insurance.id);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        customer.cliIdSeguro = insurance.id;
        securedField.setText(insurance.name);
        refreshCreditAmount();
    }

    /**
     * A null result means nothing was added, so the table isn't refetched.
     */
    private void addReference(java.awt.event.ActionEvent evt)
    {
        if (new ReferencedDocTypeDialog(this, true, customer.id, true).getResult() == null) return;

        reloadReferences();
        updateButtons();
    }

    /**
     * A double-click edits a reference only in browse, and the table is refetched after the editor
     * returns.
     */
    private void editReference(java.awt.event.MouseEvent evt)
    {
        int selectedIndex = this.referencesTable.getSelectedRow();
        if (selectedIndex == -1 || evt.getClickCount() != 2 || state != STATE_BROWSE) return;
        
        int refId = referencesState.getInt(selectedIndex, "id");
        new ReferencedDocTypeDialog(this, true, refId);
        reloadReferences();
        updateButtons();
    }

    /**
     * Deletes the selected reference configuration on the Delete key, only in browse.
     */
    private void onReferenceKey(java.awt.event.KeyEvent evt)
    {
        // key-typed events carry no key code, so the Delete key is recognized by its character
        if (evt.getKeyChar() != java.awt.event.KeyEvent.VK_DELETE || state != STATE_BROWSE) return;
        
        // After confirmation the reference is deleted through the service by its row id and the
        // table reloaded.
        int selectedIndex = referencesTable.getSelectedRow();
        if (selectedIndex == -1) return;
        
        if (!UtilI.confirm(this, "Está SEGURO de eliminar configuración de referencia?")) return;
        
        int refId = referencesState.getInt(selectedIndex, "id");
        try {
            AppContext.documentService.deleteReferenceConfig(AppContext.session, refId);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        reloadReferences();
        updateButtons();
    }

    /**
     * Enter in the notification email field saves, and saveCustomer checks whether saving is
     * possible.
     */
    private void onNotifyEmailAction(java.awt.event.ActionEvent evt)
    {
        saveCustomer();
    }

    /**
     * Refetches the reference configurations of the current customer; on failure the old table
     * stays.
     */
    private void reloadReferences()
    {
        try {
            referencesState = AppContext.documentService.getReferenceConfigs(AppContext.session,  this.customer.id);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        refreshReferencesTable();
    }

    /**
     * Four widths for the four reference columns, matching the headers set for a blank customer.
     */
    private void refreshReferencesTable()
    {
        int[] referenceWidths = { 10, 37, 37, 16 };
        UtilI.fillTable(referencesTable, referenceWidths, referencesState);
    }

    /**
     * Shows customer.cliCredito through Util.formatAmount; called after every change to customer
     * or its credit.
     */
    private void refreshCreditAmount()
    {
        creditAmountField.setText(Util.formatAmount(customer.cliCredito));
    }
    
    /**
     * Widgets are created in buildComponents and are null before it runs.
     */
    private javax.swing.JButton addButton;
    private javax.swing.JButton addContactButton;
    private javax.swing.JButton addReferenceButton;
    private javax.swing.JButton selectSecuredButton;
    private javax.swing.JButton searchButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton selectComunaButton;
    private javax.swing.JButton selectPaymentTermButton;
    private javax.swing.JButton consultButton;
    private javax.swing.JButton contactsButton;
    private javax.swing.JButton setAmountButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteContactButton;
    private javax.swing.JButton exportButton;
    
    private javax.swing.ButtonGroup mainGroup;
    private javax.swing.ButtonGroup orderGroup;
    private javax.swing.ButtonGroup descGroup;
    private javax.swing.ButtonGroup electronicGroup;
    private javax.swing.ButtonGroup priceViewGroup;
    
    private javax.swing.JButton saveButton;
    private javax.swing.JButton selectGlobalPriceListButton;
    private javax.swing.JButton selectPartialPriceListButton;
    private javax.swing.JButton deliveryPlacesButton;
    private javax.swing.JButton menuButton;
    private javax.swing.JButton modifyButton;
    private javax.swing.JButton editPaymentQueryButton;
    private javax.swing.JButton editWithdrawButton;
    private javax.swing.JButton editOtherNotesButton;
    private javax.swing.JButton modifyPricesButton;
    private javax.swing.JButton selectCountryButton;
    private javax.swing.JButton selectPeriodButton;
    private javax.swing.JButton selectProductButton;
    
    private javax.swing.JButton clearPartialPriceListButton;
    private javax.swing.JButton receiversButton;
    private javax.swing.JButton selectDispatchRouteButton;
    private javax.swing.JButton selectSellerAuthButton;
    private javax.swing.JButton branchesButton;
    private javax.swing.JButton selectClientTypeButton;
    private javax.swing.JButton selectSellerButton;
    private javax.swing.JButton selectDetailSellerButton;
    private javax.swing.JButton creditDetailButton;
    private javax.swing.JButton viewDataButton;
    private javax.swing.JButton viewDebtButton;
    private javax.swing.JButton viewDocumentButton;
    private javax.swing.JButton viewProductButton;
    
    private javax.swing.JComboBox orderComboBox;
    private javax.swing.JCheckBox activeCheck;
    private javax.swing.JCheckBox codeDescCheck;
    private javax.swing.JCheckBox highlightOtherRefCheck;
    private javax.swing.JCheckBox guidesCheck;
    private javax.swing.JCheckBox includePdfCheck;
    private javax.swing.JCheckBox periodCheck;
    private javax.swing.JCheckBox productCheck;
    private javax.swing.JCheckBox reprocessClothesCheck;
    
    private javax.swing.JCheckBox personalClothesCheck;
    private javax.swing.JCheckBox sellerCheck;
    
    private javax.swing.JLabel nameLabel;
    
    private javax.swing.JLabel shortNameLabel;
    private javax.swing.JLabel notesLabel;
    private javax.swing.JLabel phone2Label;
    private javax.swing.JLabel emailLabel;
    private javax.swing.JLabel globalLabel;
    private javax.swing.JLabel branchesLabel;
    private javax.swing.JLabel globalNoteLabel;
    private javax.swing.JLabel partialNoteLabel;
    private javax.swing.JLabel sellerLabel;
    private javax.swing.JLabel phoneLabel;
    private javax.swing.JLabel phone1Label;
    private javax.swing.JLabel sellerNoteLabel;
    
    private javax.swing.JLabel receiversLabel;
    private javax.swing.JLabel paymentTermLabel;
    private javax.swing.JLabel paymentTermNoteLabel;
    private javax.swing.JLabel orderingLabel;
    private javax.swing.JLabel sellerAuthLabel;
    private javax.swing.JLabel typeLabel;
    
    private javax.swing.JLabel paymentQueryLabel;
    
    private javax.swing.JLabel withdrawLabel;
    private javax.swing.JLabel otherNotesLabel;
    private javax.swing.JLabel rutLabel;
    
    private javax.swing.JLabel contactsLabel;
    
    private javax.swing.JLabel deliveryPlacesLabel;
    private javax.swing.JLabel creditAmountLabel;
    private javax.swing.JLabel contactsTitleLabel;
    private javax.swing.JLabel dollarLabel;
    private javax.swing.JLabel countryLabel;
    
    private javax.swing.JLabel pdfEmailLabel;
    private javax.swing.JLabel electronicBillerLabel;
    
    private javax.swing.JLabel xmlEmailLabel;
    private javax.swing.JLabel securedLabel;
    private javax.swing.JLabel businessLabel;
    private javax.swing.JLabel notifyEmailLabel;
    private javax.swing.JLabel extraTextLabel;
    private javax.swing.JLabel obsLabel;
    private javax.swing.JLabel pdfEmailHintLabel;
    private javax.swing.JLabel contactLabel;
    private javax.swing.JLabel mobileLabel;
    private javax.swing.JLabel addressLabel;
    private javax.swing.JLabel comunaLabel;
    private javax.swing.JLabel faxLabel;
    
    private javax.swing.JPanel dataPanel;
    
    private javax.swing.JPanel consultPanel;
    
    private javax.swing.JPanel paymentTabPanel;
    
    private javax.swing.JPanel contactsButtonsPanel;
    
    private javax.swing.JPanel pricesTabPanel;
    
    private javax.swing.JPanel bottleTotalsPanel;
    
    private javax.swing.JPanel orderPanel;
    
    private javax.swing.JPanel xmlTextPanel;
    
    private javax.swing.JPanel referencesPanel;
    private javax.swing.JPanel otherRefPanel;
    private javax.swing.JPanel extraEmailPanel;
    private javax.swing.JPanel rootPanel;
    private javax.swing.JPanel electronicRadioPanel;
    private javax.swing.JPanel dispatchPanel;
    private javax.swing.JPanel buttonsPanel;
    private javax.swing.JPanel priceListPanel;
    private javax.swing.JPanel salesButtonsPanel;
    private javax.swing.JPanel paymentDefaultPanel;
    private javax.swing.JPanel sellerPanel;
    
    private javax.swing.JScrollPane documentsScroll;
    private javax.swing.JScrollPane branchScroll;
    private javax.swing.JScrollPane xmlScroll;
    private javax.swing.JScrollPane referencesScroll;
    private javax.swing.JScrollPane extraEmailScroll;
    private javax.swing.JScrollPane observationsScroll;
    private javax.swing.JScrollPane contactsScroll;
    private javax.swing.JScrollPane pricesScroll;
    private javax.swing.JScrollPane paymentQueryScroll;
    private javax.swing.JScrollPane salesScroll;
    private javax.swing.JScrollPane withdrawScroll;
    private javax.swing.JScrollPane otherNotesScroll;
    private javax.swing.JScrollPane guidesScroll;
    
    private javax.swing.JSeparator separator;
    
    private javax.swing.JTable guidesTable;
    private javax.swing.JTable branchTable;
    private javax.swing.JTextArea xmlTextArea;
    private javax.swing.JLabel mobile2Label;
    private javax.swing.JLabel partialLabel;
    private javax.swing.JLabel specialPriceLabel;
    private javax.swing.JLabel dispatchRouteLabel;
    private javax.swing.JLabel viewDebtLabel;
    private javax.swing.JLabel priceViewLabel;
    private javax.swing.JMenuItem printDataItem;
    private javax.swing.JMenuItem pdfDataItem;
    
    private javax.swing.JPanel notifyPanel;
    private javax.swing.JPanel dispatchTabPanel;
    private javax.swing.JPanel contactsTabPanel;
    private javax.swing.JPanel creditPanel;
    private javax.swing.JPanel dataFieldsPanel;
    private javax.swing.JPanel electronicTabPanel;
    private javax.swing.JPanel salesTabPanel;
    private javax.swing.JPanel obsCobranzaPanel;
    private javax.swing.JPanel pricesTablePanel;
    private javax.swing.JPanel sellerAuthPanel;
    private javax.swing.JPanel lastDocsPanel;
    private javax.swing.JPanel dataButtonsPanel;
    
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JRadioButton descOnDocRadio;
    private javax.swing.JRadioButton descOfficialRadio;
    private javax.swing.JRadioButton talCualRadio;
    private javax.swing.JRadioButton sinIvaRadio;
    private javax.swing.JRadioButton conIvaRadio;
    private javax.swing.JRadioButton electronicPortalRadio;
    private javax.swing.JRadioButton electronicMarketRadio;
    private javax.swing.JRadioButton electronicNoRadio;
    private javax.swing.JRadioButton warnOnlyRadio;
    private javax.swing.JRadioButton neverWarnRadio;
    private javax.swing.JRadioButton requiredRadio;
    private javax.swing.JRadioButton defaultOrderRadio;
    private javax.swing.JScrollPane dataScroll;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JTable contactsTable;
    private javax.swing.JTable referencesTable;
    private javax.swing.JTable pricesTable;
    private javax.swing.JTable documentsTable;
    
    private javax.swing.JTable salesTable;
    private javax.swing.JTextField securedField;
    private javax.swing.JTextField contactField;
    private javax.swing.JTextField mobileField;
    private javax.swing.JTextField comunaField;
    private javax.swing.JTextField addressField;
    private javax.swing.JTextField codeDescField;
    private javax.swing.JTextArea observationsArea;
    private javax.swing.JTextField emailField;
    private javax.swing.JTextField pdfEmailField;
    private javax.swing.JTextField xmlEmailField;
    private javax.swing.JTextField faxField;
    private javax.swing.JTextField phone1Field;
    private javax.swing.JTextField phone2Field;
    private javax.swing.JTextField phoneField;
    private javax.swing.JTextField businessField;
    
    private javax.swing.JTextField shortNameField;
    private javax.swing.JTextField mobile2Field;
    private javax.swing.JTextField creditAmountField;
    private javax.swing.JTextField paymentTermField;
    private javax.swing.JTextField editPolicyField;
    private javax.swing.JTextField globalPriceListField;
    private javax.swing.JTextField partialPriceListField;
    private javax.swing.JTextArea extraEmailArea;
    private javax.swing.JTextField typeField;
    private javax.swing.JTextArea paymentQueryNotesArea;
    private javax.swing.JTextArea withdrawNotesArea;
    
    private javax.swing.JTextArea otherCollectionNotesArea;
    private javax.swing.JTextField countryField;
    private javax.swing.JTextField rutField;
    private javax.swing.JTextField dispatchRouteField;
    private javax.swing.JTextField vendorField;
    private javax.swing.JTextField vendorDetailField;
    private javax.swing.JTextField productField;
    private javax.swing.JTextField periodField;
    private javax.swing.JTextField otherRefNoteField;
    private javax.swing.JTextField notifyEmailField;
    private javax.swing.JTextField nameField;
    
    // dialog states
    private final int STATE_WAITING = 1;
    private final int STATE_BROWSE = 2;
    private final int STATE_NEW = 3;
    private final int STATE_MODIFYING = 4;
    /**
     * Current dialog mode, one of the STATE_ constants: WAITING has no customer, BROWSE shows a
     * stored one, and NEW and MODIFYING are editing. Every change is followed by updateButtons.
     */
    private int state = STATE_WAITING;
    /**
     * Fetched once in loadCustomer; supplies the blank customer's default edit policy and the RUT
     * and type requirements checked in saveCustomer.
     */
    private ClientConfig config = null;
    /**
     * Working copy of the customer on screen. loadCustomerData replaces it whole, and choosers and
     * saveCustomer change it. In NEW its cliId is set only once the insert returns.
     */
    private Client customer;
    /**
     * Seller-mode flags from permissions 766 and 767, set once in loadCustomer and read by
     * updateButtons.
     */
    private boolean canEditAll = false, canEditOwn = false;
    /**
     * Service tables behind the on-screen tables, kept so a selected row index can be turned back
     * into ids.
     */
    private reutil.Table documentsState;
    private reutil.Table contactsState;
    private reutil.Table productPricesState;
    private reutil.Table referencesState;
    /**
     * When true the dialog exists only to create one customer and closes once the new state ends.
     */
    private boolean autoEdit = false;
    /**
     * When true the dialog exists only to modify one customer and closes once the modifying state
     * ends.
     */
    private boolean autoModify = false;
    /**
     * Set by a successful save or a RUT match and returned by getResult; null otherwise.
     */
    private Object result;
    /**
     * Last sales query result; null means no query since the last load, which keeps export
     * disabled.
     */
    private reutil.Table salesState;
    /**
     * Filter selections for the sales query; each is non-null whenever its checkbox is checked.
     */
    private reutil.DateRange periodSelection;
    private Seller vendorSelection;
    private Product3 productSelection;
    /**
     * Document type handed in by one constructor; -1 otherwise, and read only by newCustomer to
     * choose the default price list.
     */
    private int idInitialDocTipo = -1;
}
