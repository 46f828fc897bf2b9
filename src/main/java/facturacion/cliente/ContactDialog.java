/*
 * Shows one client contact record and lets the user create, edit, save or delete it, with the
 * integer mode field deciding what the dialog allows. open() either loads a contact through
 * AppContext.documentService or starts a new one. updateButtons() then enables widgets from the
 * mode, the contact's fields and Permisos checks. Every button goes through actionPerformed to a
 * handler that writes into the shared contact object and its read-only text field, then refreshes
 * the buttons. saveContact validates, inserts or updates, and keeps the contact for getResult().
 * With autoClose set, the dialog disposes itself as soon as it leaves insert mode.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.Contact;
import facturacion.ent.ContactMode;
import facturacion.ent.Seller;
import reutil.DateUtil;
import reutil.DateValue;
import reutil.DatePickerDialog;
import reutil.Permisos;
import reutil.Util;
import reutil.UtilI;

public class ContactDialog extends JDialog implements ActionListener {

    /**
     * Transitions: open ends in 2 for a loaded contact, otherwise in 3 through beginNew. onEdit
     * goes to 4 and a successful save to 2. Cancel from 3 goes to 1, and from any other mode to 2.
     * Delete goes to 1.
     */
    private int mode = 1; // 1 NEW, 2 SHOW, 3 INSERT, 4 EDIT
    /**
     * Filled by the seller picker or by the employee-seller lookup in beginNew, and set back to
     * null when the seller is cleared.
     */
    private Seller seller;
    /**
     * Picker handlers write straight into this object, so it holds unsaved edits until saveContact
     * sends it; loadContact replaces it on a successful load or a reset.
     */
    private Contact contact = new Contact();
    /**
     * When true, updateButtons disposes the dialog whenever mode is not 3, so the dialog stays
     * open only while a new contact is being entered; a save (mode 2) or a cancel (mode 1) closes
     * it.
     */
    private boolean autoClose = false;
    /**
     * Written only by a successful saveContact, so it stays null if the user never saves.
     */
    private Object result = null;

    /** Creates the dialog showing a contact, or starting a new one for the given client. */
    public ContactDialog(JDialog padre, boolean modal, int contactid, boolean autoclose, int clienteid) {
        super(padre, modal);
        // Must be set before open(), because open and updateButtons read autoClose to choose the
        // new-contact path and to decide whether to close.
        autoClose = autoclose;
        open(contactid, clienteid);
    }

    /**
     * autoClose stays false and no ids are given, so open starts a new contact and beginNew(-1)
     * opens the client picker.
     */
    public ContactDialog(JFrame padre, boolean modal) {
        super(padre, modal);
        open(-1, -1);
    }

    /**
     * Widgets are built first because loadContact and beginNew write into the text fields. A
     * contact that cannot be loaded (missing, error or no view permission) falls back to a new
     * one. The method always returns true.
     */
    private boolean open(int id, int clienteid) {
        initComponents();

        // CONTACTO A MOSTRAR ????
        if (id != -1) {
            if (loadContact(id)) {
                mode = 2;
            } else {
                // Routes a failed load into the new-contact branch below.
                id = -1;
            }
        }

        // NO SE ESPECIFICO UN CONTACTO A MOSTRAR O HUBO ERROR
        if (id == -1) {
            // Only the autoClose caller's clienteid is used; the plain path passes -1, so the
            // client comes from the picker. beginNew sets mode 3 on both paths, so the mode = 1
            // below does not last.
            if (autoClose) { // NUEVO CON CLIENTE IDENTIFICADO
                beginNew(clienteid);

            } else { // NUEVO
                mode = 1;
                beginNew(-1);
            }
        }
        // With autoClose and a loaded contact (mode 2), this call disposes the dialog before
        // UtilI.display runs.
        updateButtons();
        UtilI.display((Window) this);
        return true;
    }

    /**
     * Modes 3 and 4 are the editing modes: only they enable the pickers, save, cancel and the
     * notes area. Clear buttons also need something to clear: a seller id above 1, a non-null next
     * date, or a next mode id above 0. Example: in mode 2 with clientId 7, add, edit, delete and
     * view-data are on and save and cancel are off, before the permission checks below.
     */
    private void updateButtons() {
        if (autoClose && mode != 3) {
            setVisible(false);
            dispose();
            return;
        }

        addButton.setEnabled(mode == 1 || mode == 2);
        editButton.setEnabled(mode == 2);
        deleteButton.setEnabled(mode == 2);
        saveButton.setEnabled(mode == 3 || mode == 4);
        cancelButton.setEnabled(mode == 3 || mode == 4);

        dateButton.setEnabled(mode == 3 || mode == 4);
        sellerButton.setEnabled(mode == 3 || mode == 4);
        clearSellerButton.setEnabled((mode == 3 || mode == 4) && contact.sellerId > 1);
        clientButton.setEnabled(mode == 3 || mode == 4);
        modeButton.setEnabled(mode == 3 || mode == 4);
        sellerButton.setEnabled(mode == 3 || mode == 4);
        obsArea.setEditable(mode == 3 || mode == 4);

        nextDateButton.setEnabled(mode == 3 || mode == 4);
        clearNextDateButton.setEnabled((mode == 3 || mode == 4) && contact.nextDate != null);

        nextModeButton.setEnabled(mode == 3 || mode == 4);
        clearNextModeButton.setEnabled((mode == 3 || mode == 4) && contact.nextModeId > 0);

        viewDataButton.setEnabled(mode != 1 && contact.clientId > 1);

        // PERMISOS
        if (!Permisos.has(806)) {
            if (mode == 2) {
                boolean mayModif = false;
                if (Permisos.has(806)) {
                    mayModif = true;
                } else if (Permisos.has(818) && DateUtil.isToday(contact.date)) {
                    mayModif = true;
                } else {
                    if (AppContext.session.userId == contact.sellerId && (Permisos.has(805) || Permisos.has(809) && DateUtil.isToday(contact.date))) {
                        mayModif = true;
                    }
                }
                if (!mayModif) {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }else if(!Permisos.has(818)){
                sellerButton.setEnabled(false);
                clearSellerButton.setEnabled(false);
                if(!Permisos.has(805) && !Permisos.has(809)){
                    addButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * id -1 resets to a blank Contact, clears the fields and returns false; callers making that
     * reset ignore the result. For a real id, all lookups happen in one try block. A missing
     * contact, an exception or a refused permission returns false before contact or any field is
     * touched, so the previous display stays as it was.
     */
    private boolean loadContact(int id) {
        if (id == -1) {
            contact = new Contact();
            UtilI.clearFields(this, true);
            return false;
        }
        // The empty default stays for seller ids of 1 or less, which clears the seller field.
        String sellerName = "", contactModeName = "";
        Contact bd = null;
        String clientName, nextMode;
        DateValue hoy;
        try {

            bd = AppContext.documentService.getContact(AppContext.session, id);
            if (bd == null) {
                UtilI.showMessage((Window) this, "YA NO EXISTE contacto referenciado.");
                return false;
            }
            // VENDEDOR
            if (bd.sellerId > 1) {
                sellerName = AppContext.documentService.getSellerName(AppContext.session, bd.sellerId);
            }

            clientName = AppContext.documentService.getClientName(AppContext.session, bd.clientId);

            contactModeName = AppContext.documentService.getContactModeName(AppContext.session, bd.modeId);

            // A nextModeId of 0 means no next mode, so the field gets an empty string instead of a
            // lookup.
            if (bd.nextModeId != 0) {
                nextMode = AppContext.documentService.getContactModeName(AppContext.session, bd.nextModeId);
            } else {
                nextMode = "";
            }

            // Today's date comes from the service here, while updateButtons checks the same-day
            // rule with DateUtil.isToday.
            hoy = AppContext.documentService.getToday(AppContext.session);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return false;
        }

        // PERMISOS
        if (!(Permisos.has(806) || Permisos.has(807))) {
            boolean mayModif = false;
            if (Permisos.has(818) && bd.date.compareTo(hoy) == 0) {
                mayModif = true;
            }
            if (AppContext.session.userId == bd.sellerId) {
                if (Permisos.has(819) || Permisos.has(805) || Permisos.has(809) && bd.date.compareTo(hoy) == 0) {
                    mayModif = true;
                }
            }
            if (!mayModif) {
                UtilI.showMessage((Window) this, "No tiene permiso para consultar esta gestión.");
                return false;
            }
        }

        // The contact and fields are assigned only after every check passes, so a refused load
        // never leaves a half-filled form.
        contact = bd;
        dateField.setText("" + bd.date);

        sellerField.setText(sellerName);

        clientField.setText(clientName);

        modeField.setText(contactModeName);

        // Notes are stored encoded; this reverses the Util.encodeText applied in saveContact.
        obsArea.setText(Util.decodeText(bd.notes));

        // Cleared first so a previous contact's next date does not linger when this one has none.
        nextDateField.setText("");
        if (bd.nextDate != null) {
            nextDateField.setText("" + bd.nextDate);
        }

        nextModeField.setText(nextMode);

        return true;
}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        sellerLabel = new javax.swing.JLabel();
        sellerField = new javax.swing.JTextField();
        clientLabel = new javax.swing.JLabel();
        clientField = new javax.swing.JTextField();
        nextDateLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        deleteButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        obsLabel = new javax.swing.JLabel();
        nextDateField = new javax.swing.JTextField();
        clientButton = new javax.swing.JButton();
        sellerButton = new javax.swing.JButton();
        dateLabel = new javax.swing.JLabel();
        dateField = new javax.swing.JTextField();
        dateButton = new javax.swing.JButton();
        nextDateButton = new javax.swing.JButton();
        obsScroll = new javax.swing.JScrollPane();
        obsArea = new javax.swing.JTextArea();
        nextModeLabel = new javax.swing.JLabel();
        nextModeField = new javax.swing.JTextField();
        nextModeButton = new javax.swing.JButton();
        modeLabel = new javax.swing.JLabel();
        modeField = new javax.swing.JTextField();
        modeButton = new javax.swing.JButton();
        clearNextDateButton = new javax.swing.JButton();
        clearNextModeButton = new javax.swing.JButton();
        clearSellerButton = new javax.swing.JButton();
        viewDataButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Contacto con Cliente");
        // Absolute layout places each widget at fixed pixel coordinates, so moving or adding a
        // widget means editing its AbsoluteConstraints by hand.
        getContentPane().setLayout(new AbsoluteLayout());

        mainPanel.setLayout(new AbsoluteLayout());

        sellerLabel.setText("Vendedor");
        mainPanel.add(sellerLabel, new AbsoluteConstraints(27, 54, -1, -1));

        sellerField.setEditable(false);
        mainPanel.add(sellerField, new AbsoluteConstraints(135, 54, 288, -1));

        clientLabel.setText("Cliente");
        mainPanel.add(clientLabel, new AbsoluteConstraints(27, 81, -1, -1));

        clientField.setEditable(false);
        mainPanel.add(clientField, new AbsoluteConstraints(135, 81, 288, -1));

        nextDateLabel.setText("Fecha próx.Contacto");
        mainPanel.add(nextDateLabel, new AbsoluteConstraints(27, 324, -1, -1));

        deleteButton.setText("Eliminar");
        // Every button registers this dialog as its listener, so any new button must also get a
        // branch in actionPerformed.
        deleteButton.addActionListener(this);

        buttonPanel.add(deleteButton);

        addButton.setText("Agregar");
        addButton.addActionListener(this);

        buttonPanel.add(addButton);

        editButton.setText("Modificar");
        editButton.addActionListener(this);

        buttonPanel.add(editButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);

        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);

        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, new AbsoluteConstraints(0, 405, 549, 36));

        obsLabel.setText("Obs");
        mainPanel.add(obsLabel, new AbsoluteConstraints(27, 135, -1, -1));

        nextDateField.setEditable(false);
        mainPanel.add(nextDateField, new AbsoluteConstraints(135, 324, 99, -1));

        clientButton.setText("...");
        clientButton.addActionListener(this);

        mainPanel.add(clientButton, new AbsoluteConstraints(423, 81, -1, -1));

        sellerButton.setText("...");
        sellerButton.addActionListener(this);

        mainPanel.add(sellerButton, new AbsoluteConstraints(423, 54, -1, -1));

        dateLabel.setText("Fecha");
        mainPanel.add(dateLabel, new AbsoluteConstraints(27, 27, -1, -1));

        dateField.setEditable(false);
        mainPanel.add(dateField, new AbsoluteConstraints(135, 27, 99, -1));

        dateButton.setText("...");
        dateButton.addActionListener(this);

        mainPanel.add(dateButton, new AbsoluteConstraints(234, 27, -1, -1));

        nextDateButton.setText("...");
        nextDateButton.addActionListener(this);

        mainPanel.add(nextDateButton, new AbsoluteConstraints(234, 324, -1, -1));

        obsArea.setColumns(20);
        obsArea.setFont(new java.awt.Font("Monospaced", 0, 12));
        obsArea.setRows(5);
        obsScroll.setViewportView(obsArea);

        mainPanel.add(obsScroll, new AbsoluteConstraints(135, 135, 405, 180));

        nextModeLabel.setText("Modo próx.Contacto");
        mainPanel.add(nextModeLabel, new AbsoluteConstraints(27, 351, -1, -1));

        nextModeField.setEditable(false);
        mainPanel.add(nextModeField, new AbsoluteConstraints(135, 351, 288, -1));

        nextModeButton.setText("...");
        nextModeButton.addActionListener(this);

        mainPanel.add(nextModeButton, new AbsoluteConstraints(423, 351, -1, -1));

        modeLabel.setText("Modo Contacto");
        mainPanel.add(modeLabel, new AbsoluteConstraints(27, 108, -1, -1));

        modeField.setEditable(false);
        mainPanel.add(modeField, new AbsoluteConstraints(135, 108, 288, -1));

        modeButton.setText("...");
        modeButton.addActionListener(this);

        mainPanel.add(modeButton, new AbsoluteConstraints(423, 108, -1, -1));

        clearNextDateButton.setText("x");
        clearNextDateButton.addActionListener(this);

        mainPanel.add(clearNextDateButton, new AbsoluteConstraints(288, 324, -1, -1));

        clearNextModeButton.setText("x");
        clearNextModeButton.addActionListener(this);

        mainPanel.add(clearNextModeButton, new AbsoluteConstraints(477, 351, -1, -1));

        clearSellerButton.setText("x");
        clearSellerButton.addActionListener(this);

        mainPanel.add(clearSellerButton, new AbsoluteConstraints(477, 54, -1, -1));

        viewDataButton.setText("ver datos");
        viewDataButton.addActionListener(this);

        mainPanel.add(viewDataButton, new AbsoluteConstraints(477, 81, -1, -1));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 567, 450));

        pack();
    }

    /**
     * Dispatches by comparing the event source with each button field, which is why all handlers
     * share one listener.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == deleteButton) {
            onDelete(evt);
        } else if (evt.getSource() == addButton) {
            onAdd(evt);
        } else if (evt.getSource() == editButton) {
            onEdit(evt);
        } else if (evt.getSource() == saveButton) {
            onSave(evt);
        } else if (evt.getSource() == cancelButton) {
            onCancel(evt);
        } else if (evt.getSource() == clientButton) {
            onClientPick(evt);
        } else if (evt.getSource() == sellerButton) {
            onSellerPick(evt);
        } else if (evt.getSource() == dateButton) {
            onDatePick(evt);
        } else if (evt.getSource() == nextDateButton) {
            onNextDatePick(evt);
        } else if (evt.getSource() == nextModeButton) {
            onNextModePick(evt);
        } else if (evt.getSource() == modeButton) {
            onModePick(evt);
        } else if (evt.getSource() == clearNextDateButton) {
            onClearNextDate(evt);
        } else if (evt.getSource() == clearNextModeButton) {
            onClearNextMode(evt);
        } else if (evt.getSource() == clearSellerButton) {
            onClearSeller(evt);
        } else if (evt.getSource() == viewDataButton) {
            onViewData(evt);
        }
    }

    /**
     * Edits go straight into contact with no copy, so cancelling has to reload from the service to
     * discard them.
     */
    private void onEdit(ActionEvent evt) {
        mode = 4;
        updateButtons();
    }

    private void onCancel(ActionEvent evt) {
        undoEdit();
    }

    /**
     * A cancelled insert resets to a blank contact in mode 1. An edit reloads the stored contact
     * by id, and that reload replaces the edited object only when it succeeds.
     */
    private void undoEdit() {
        if (mode == 3) {
            loadContact(-1);
            mode = 1;
        } else { // EDIT
            loadContact(contact.id);
            mode = 2;
        }
        updateButtons();
    }

    /**
     * Nothing changes if the user declines or the delete throws. After a successful delete the
     * form resets to a blank contact in mode 1.
     */
    private void onDelete(ActionEvent evt) {
        if (!UtilI.confirm(this, "Está seguro de eliminarlo?")) {
            return;
        }
        try {
            AppContext.documentService.deleteContact(AppContext.session, contact.id);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        loadContact(-1);
        mode = 1;
        updateButtons();
    }

    private void onSave(ActionEvent evt) {
        saveContact();
    }

    private void onAdd(ActionEvent evt) {
        beginNew(-1);
    }

    /**
     * Sets mode 3 and refreshes the buttons before filling fields; with autoClose, this is the
     * mode that keeps the dialog open. It then presets the seller and attaches the given client or
     * the picked one. If no client is chosen (clientId 0), undoEdit returns to mode 1.
     */
    private boolean beginNew(int clienteid) {
        DateValue hoy = new DateValue();
        // Captured before loadContact(-1) replaces contact, so consecutive new entries keep the
        // previous contact's date; otherwise a new DateValue is used.
        if (contact != null && contact.date != null) {
            hoy = contact.date;
        }
        loadContact(-1);
        mode = 3;
        updateButtons();
        contact.date = hoy;
        dateField.setText("" + contact.date);

        // When configured, the session user's employee seller is preassigned; a null lookup leaves
        // the seller empty.
        if (AppContext.sellerFromEmployee) {
            Seller sellerAsignado;
            try {
                sellerAsignado = AppContext.PrintConfigDao.getEmployeeSeller(AppContext.session, AppContext.session.userId);
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                return false;
            }
            if (sellerAsignado != null) { // VENDEDOR ASOCIADO COMO EMPLEADO ?
                seller = sellerAsignado;
                contact.sellerId = sellerAsignado.person.id;
                sellerField.setText(sellerAsignado.person.name);
            }
        }

        String clientName = null;

        // Without 818, the given client's seller id must equal the session user id, or the method
        // stops with a message.
        if (clienteid != -1) { // Obtener datos de un cliente especificado
            if (!Permisos.has(818)) {
                int idSeller = -1;
                try {
                    idSeller = AppContext.documentService.getClientSellerId(AppContext.session, clienteid);
                } catch (Exception ex) {
                    UtilI.showError(this, ex);
                    return false;
                }
                if (AppContext.session.userId != idSeller) {
                    UtilI.showMessage((Window) this, "El Cliente está asignado a OTRO VENDEDOR.");
                    return false;
                }
            }
            try {
                clientName = AppContext.documentService.getClientName(AppContext.session, clienteid);
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                return false;
            }
        }

        // clientName is still null here only when no clienteid was given, because the refused and
        // failed paths above return early.
        if (clientName != null) { // Especificado
            contact.clientId = clienteid;
            clientField.setText(clientName);
        } else { // NO ESPECIFICADO
            selectClient();
            // 0 is the value checked for no client: the picker was cancelled, or it refused a
            // client assigned to another seller.
            if (contact.clientId == 0) {
                undoEdit();
                return false;
            }
        }
        return true;
    }

    private void onClientPick(ActionEvent evt) {
        selectClient();
    }

    /**
     * The result is read right after the picker is constructed. Without 806, a client whose seller
     * id differs from the session user id is rejected, and contact keeps its old client.
     */
    private boolean selectClient() {
        ClientChooser dlg = new ClientChooser(this, true);
        if (dlg.getResult() == null) {
            return false;
        }
        Client cliente = (Client) dlg.getResult();

        if (!Permisos.has(806)) {
            if (AppContext.session.userId != cliente.sellerId) {
                UtilI.showMessage((Window) this, "El Cliente se encuentra asignado a otro Vendedor");
                return false;
            }
        }

        contact.clientId = cliente.id;
        clientField.setText(cliente.name);
        updateButtons();
        return true;
    }

    /**
     * The buttons are not refreshed, since their state in the editing modes does not depend on the
     * contact date.
     */
    private void onDatePick(ActionEvent evt) {
        DatePickerDialog dlg = new DatePickerDialog(this, true);
        if (dlg.getResult() == null) {
            return;
        }
        contact.date = dlg.getResult();
        dateField.setText("" + contact.date);
    }

    private void onSellerPick(ActionEvent evt) {
        EmployeeSearchDialog dlg = new EmployeeSearchDialog(this, true);
        if (dlg.getResult() == null) {
            return;
        }
        seller = (Seller) dlg.getResult();
        contact.sellerId = seller.person.id;
        sellerField.setText(seller.person.name);
        updateButtons();
    }

    /**
     * 1 is the no-seller value in this class: names are looked up only above 1, save raises
     * anything below 1 to 1, and the clear button shows only above 1.
     */
    private void onClearSeller(ActionEvent evt) {
        seller = null;
        contact.sellerId = 1;
        sellerField.setText("");
        updateButtons();
    }

    private void onModePick(ActionEvent evt) {
        ContactModeDialog dlg = new ContactModeDialog(this, true);
        if (dlg.getResult() == null) {
            return;
        }
        ContactMode c = (ContactMode) dlg.getResult();
        contact.modeId = c.id;
        modeField.setText(c.name);
        updateButtons();
    }

    /**
     * Refreshes so the clear-next-date button turns on now that nextDate is non-null.
     */
    private void onNextDatePick(ActionEvent evt) {
        DatePickerDialog dlg = new DatePickerDialog(this, true);
        if (dlg.getResult() == null) {
            return;
        }
        contact.nextDate = dlg.getResult();
        nextDateField.setText("" + contact.nextDate);
        updateButtons();
    }

    private void onClearNextDate(ActionEvent evt) {
        contact.nextDate = null;
        nextDateField.setText("");
        updateButtons();
    }

    private void onNextModePick(ActionEvent evt) {
        ContactModeDialog dlg = new ContactModeDialog(this, true);
        if (dlg.getResult() == null) {
            return;
        }
        ContactMode c = (ContactMode) dlg.getResult();
        contact.nextModeId = c.id;
        nextModeField.setText(c.name);
        updateButtons();
    }

    /**
     * 0 is the no-next-mode value, matching the lookup in loadContact and the clear-button rule.
     */
    private void onClearNextMode(ActionEvent evt) {
        contact.nextModeId = 0;
        nextModeField.setText("");
        updateButtons();
    }

    /**
     * Opens a non-modal customer dialog for the current client; updateButtons enables this only
     * outside mode 1 and with a clientId above 1.
     */
    private void onViewData(ActionEvent evt) {
        new CustomerDialog(this, false, contact.clientId, false);
    }

    /**
     * The saveButton guard limits saving to modes 3 and 4 with the permissions applied. Checks run
     * in order (client, mode, non-empty notes) and move focus to the control that needs input;
     * notes made only of spaces pass. A failed insert or update leaves the mode unchanged so the
     * user can retry.
     */
    private void saveContact() {

        if (!saveButton.isEnabled()) {
            return;
        }

        UtilI.commitEdits(this);
        if (contact.sellerId < 1) {
            contact.sellerId = 1;
        }
        if (contact.clientId == 0) {
            UtilI.showWarning((Window) this, "Debe indicar el CLIENTE");
            clientButton.requestFocus();
            return;
        }
        if (contact.modeId == 0) {
            UtilI.showWarning((Window) this, "Debe indicar el MODO DE CONTACTO");
            modeButton.requestFocus();
            return;
        }
        if (obsArea.getText().length() == 0) {
            UtilI.showWarning((Window) this, "Debe indicar una observación");
            obsArea.requestFocus();
            return;
        }
        contact.notes = Util.encodeText(obsArea.getText());

        if (mode == 3) {
            try {
                // The returned id is stored so later edits, deletes and cancel reloads address the
                // inserted row.
                contact.id = AppContext.documentService.insertContact(AppContext.session, contact);
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                return;
            }
        } else { // UPDATE
            try {
                AppContext.documentService.updateContact(AppContext.session, contact);
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                return;
            }
        }

        // Mode 2 plus the refresh disposes the dialog when autoClose is set, so the caller can
        // read getResult right away.
        result = contact;
        mode = 2;
        updateButtons();

    }

    /** @return the last saved contact, or null if nothing was saved.
     */
    public Object getResult() {
        return result;
    }

    /**
     * Built in initComponents, which must run before loadContact, beginNew or updateButtons touch
     * them.
     */
    private javax.swing.JButton addButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton clearNextDateButton;
    private javax.swing.JButton clearNextModeButton;
    private javax.swing.JButton clearSellerButton;
    private javax.swing.JButton clientButton;
    private javax.swing.JLabel clientLabel;
    private javax.swing.JTextField clientField;
    private javax.swing.JButton dateButton;
    private javax.swing.JLabel dateLabel;
    private javax.swing.JTextField dateField;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    private javax.swing.JButton modeButton;
    private javax.swing.JLabel modeLabel;
    private javax.swing.JTextField modeField;
    private javax.swing.JButton nextDateButton;
    private javax.swing.JTextArea obsArea;
    private javax.swing.JScrollPane obsScroll;

    private javax.swing.JTextField nextDateField;
    private javax.swing.JLabel nextDateLabel;
    private javax.swing.JButton nextModeButton;

    private javax.swing.JTextField nextModeField;
    private javax.swing.JLabel nextModeLabel;

    private javax.swing.JButton saveButton;
    private javax.swing.JButton sellerButton;
    private javax.swing.JLabel sellerLabel;
    private javax.swing.JTextField sellerField;
    private javax.swing.JButton viewDataButton;

    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel obsLabel;

}
