/*
 * Form for one charge on a bank account. It moves between browse, view, add and edit modes held in
 * mode. Every action first changes charge or mode and then calls adjustFormState, which derives
 * all button enablement and field editability from the mode alone. loadCharge either clears the
 * form with a fresh BankCharge or fetches a stored charge together with its account and type
 * names. The pickers write ids and codes straight into charge, while amount and description are
 * copied from the fields only when saving.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.Account;
import facturacion.ent.BankCharge;
import facturacion.ent.ChargeType;
import reutil.DatePickerDialog;
import reutil.NumberValidator;
import reutil.Permisos;
import reutil.DateValue;
import reutil.Util;
import reutil.UtilI;

/**
 * Handles its own action and window events, dispatching by comparing the event source with its
 * component fields.
 */
public class BankChargeDialog extends JDialog implements ActionListener, WindowListener {
    /**
     * Starts as browse; initState moves it to view or add before the form is first adjusted.
     */
    private int mode = MODE_BROWSE;
    private static final int MODE_BROWSE = 1;
    private static final int MODE_VIEW = 2;
    private static final int MODE_ADD = 3;
    private static final int MODE_EDIT = 4;

    /**
     * Replaced by loadCharge; the pickers and validateAndSave write their values directly into it.
     */
    private BankCharge charge;
    /**
     * When true, the dialog serves only to add charges and disposes itself once add mode is left.
     */
    private boolean addOnly;
    /**
     * Set to the charge after each successful insert or update.
     */
    private Object lastSaved;

    /**
     * Opens with no charge loaded, which initState turns into add mode.
     */
    public BankChargeDialog(JFrame parent, boolean isModal) {
        super(parent, isModal);
        initState(-1, false);
        UtilI.prepareWindow((Window) this);
    }

    /**
     * An id of -1 means no stored charge; any other id is loaded and shown in view mode, unless
     * addOnly forces add mode.
     */
    public BankChargeDialog(JDialog parent, boolean isModal, int id, boolean addOnly) {
        super(parent, isModal);
        initState(id, addOnly);
        UtilI.prepareWindow((Window) this);
    }

    /**
     * initComponents must run first because loadCharge writes into the fields it creates. With an
     * id and addOnly, the stored charge is loaded, mode becomes view, and startAdd then copies its
     * date into the new charge. With id -1, mode is still browse, so startAdd uses a new
     * DateValue. If the stored charge can't be loaded, the form is cleared as for -1.
     */
    private void initState(int id, boolean addOnly) {
        initComponents();
        this.addOnly = addOnly;
        loadCharge(id);
        if (charge == null)
            loadCharge(-1);
        else if (id != -1)
            mode = MODE_VIEW;
        if (addOnly || id == -1)
            startAdd(null);
        adjustFormState();
    }

    private void adjustFormState() {
        // in add-only use the dialog closes as soon as it leaves add mode
        if (addOnly && mode != MODE_ADD) {
            setVisible(false);
            dispose();
            return;
        }

        // Browse and view allow adding. Add and edit allow save, cancel, the date and type pickers
        // and typing. Only add allows picking the account, so a stored charge keeps its account.
        // The control tab shows only in view mode.
        addButton.setEnabled(mode == MODE_VIEW || mode == MODE_BROWSE);
        cancelButton.setEnabled(mode == MODE_ADD || mode == MODE_EDIT);
        editButton.setEnabled(mode == MODE_VIEW);
        saveButton.setEnabled(mode == MODE_ADD || mode == MODE_EDIT);
        deleteButton.setEnabled(mode == MODE_VIEW);
        pickDateButton.setEnabled(mode == MODE_ADD || mode == MODE_EDIT);
        pickAccountButton.setEnabled(mode == MODE_ADD);
        pickTypeButton.setEnabled(mode == MODE_ADD || mode == MODE_EDIT);
        amountField.setEditable(mode == MODE_ADD || mode == MODE_EDIT);
        descriptionField.setEditable(mode == MODE_ADD || mode == MODE_EDIT);
        controlPanel.setVisible(mode == MODE_VIEW);

        // adding, modifying and deleting require permission 450
        if (!Permisos.hasPermission(450)) {
            addButton.setEnabled(false);
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            saveButton.setEnabled(false);
        }
    }

    /**
     * An id of -1 gives an empty charge and clears every field. Otherwise all three lookups run
     * before any field is touched, so a failure in any of them shows the error and leaves the
     * fields as they were.
     */
    private void loadCharge(int id) {
        if (id == -1) {
            charge = new BankCharge();
            dateField.setText("");
            accountField.setText("");
            amountField.setText("");
            typeField.setText("");
            descriptionField.setText("");
            registeredDateField.setText("");
            userField.setText("");
        } else {
            Account account;
            String typeName;
            try {
                charge = AppContext.documentService.getBankCharge(AppContext.session, id);
                account = AppContext.documentService.getAccount(AppContext.session, charge.accountId);
                typeName = AppContext.PrintConfigDao.getChargeTypeName(AppContext.session, charge.typeCode);
            } catch (Exception e) {
                UtilI.showException(this, e);
                return;
            }

            dateField.setText("" + charge.date);
            accountField.setText(account.name);
            typeField.setText(typeName);
            amountField.setText("" + charge.amount);
            descriptionField.setText(charge.description);
            registeredDateField.setText("" + charge.registeredAt);
            userField.setText(charge.user);
        }
    }

    private void initComponents() {
        buttonGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        dataPanel = new JPanel();
        dateField = new JTextField();
        dateLabel = new JLabel();
        amountField = new JTextField();
        typeField = new JTextField();
        descriptionLabel = new JLabel();
        currencyLabel = new JLabel();
        descriptionField = new JTextField();
        pickDateButton = new JButton();
        amountLabel = new JLabel();
        typeLabel = new JLabel();
        pickTypeButton = new JButton();
        accountLabel = new JLabel();
        accountField = new JTextField();
        pickAccountButton = new JButton();
        controlPanel = new JPanel();
        registeredDateLabel = new JLabel();
        registeredDateField = new JTextField();
        userLabel = new JLabel();
        userField = new JTextField();
        buttonPanel = new JPanel();
        deleteButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cargo en Cuenta Bancaria");
        addWindowListener(this);
        getContentPane().setLayout(new AbsoluteLayout());

        dataPanel.setLayout(new AbsoluteLayout());

        dateField.setEditable(false);
        dataPanel.add(dateField, new AbsoluteConstraints(135, 18, 90, -1));

        dateLabel.setText("Fecha");
        dataPanel.add(dateLabel, new AbsoluteConstraints(18, 18, -1, -1));

        amountField.addActionListener(this);
        dataPanel.add(amountField, new AbsoluteConstraints(135, 72, 90, -1));

        typeField.setEditable(false);
        dataPanel.add(typeField, new AbsoluteConstraints(135, 99, 180, -1));

        descriptionLabel.setText("Descripción");
        dataPanel.add(descriptionLabel, new AbsoluteConstraints(18, 126, -1, -1));

        currencyLabel.setText("$");
        dataPanel.add(currencyLabel, new AbsoluteConstraints(126, 72, -1, -1));

        descriptionField.addActionListener(this);
        dataPanel.add(descriptionField, new AbsoluteConstraints(135, 126, 324, -1));

        pickDateButton.setText("...");
        pickDateButton.addActionListener(this);
        dataPanel.add(pickDateButton, new AbsoluteConstraints(225, 18, -1, -1));

        amountLabel.setText("Monto");
        dataPanel.add(amountLabel, new AbsoluteConstraints(18, 72, -1, -1));

        typeLabel.setText("Tipo");
        dataPanel.add(typeLabel, new AbsoluteConstraints(18, 99, -1, -1));

        pickTypeButton.setText("...");
        pickTypeButton.addActionListener(this);
        dataPanel.add(pickTypeButton, new AbsoluteConstraints(315, 99, -1, -1));

        accountLabel.setText("Cuenta");
        dataPanel.add(accountLabel, new AbsoluteConstraints(18, 45, -1, -1));

        accountField.setEditable(false);
        dataPanel.add(accountField, new AbsoluteConstraints(135, 45, 135, -1));

        pickAccountButton.setText("...");
        pickAccountButton.addActionListener(this);
        dataPanel.add(pickAccountButton, new AbsoluteConstraints(270, 45, -1, -1));

        tabbedPane.addTab("Datos", dataPanel);

        controlPanel.setLayout(new AbsoluteLayout());

        registeredDateLabel.setText("Fecha Registro");
        controlPanel.add(registeredDateLabel, new AbsoluteConstraints(108, 54, -1, -1));

        registeredDateField.setEditable(false);
        controlPanel.add(registeredDateField, new AbsoluteConstraints(207, 54, 126, -1));

        userLabel.setText("Usuario (ag)");
        controlPanel.add(userLabel, new AbsoluteConstraints(108, 81, -1, -1));

        userField.setEditable(false);
        controlPanel.add(userField, new AbsoluteConstraints(207, 81, 126, -1));

        tabbedPane.addTab("Datos Control", controlPanel);

        getContentPane().add(tabbedPane, new AbsoluteConstraints(0, 0, 504, 207));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

        deleteButton.setText("Eliminar");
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

        getContentPane().add(buttonPanel, new AbsoluteConstraints(0, 216, 504, 36));

        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == amountField) {
            onAmountAction(evt);
        } else if (evt.getSource() == descriptionField) {
            onDescriptionAction(evt);
        } else if (evt.getSource() == pickDateButton) {
            pickDate(evt);
        } else if (evt.getSource() == pickTypeButton) {
            pickType(evt);
        } else if (evt.getSource() == deleteButton) {
            deleteCharge(evt);
        } else if (evt.getSource() == addButton) {
            startAdd(evt);
        } else if (evt.getSource() == editButton) {
            startEdit(evt);
        } else if (evt.getSource() == saveButton) {
            saveCharge(evt);
        } else if (evt.getSource() == cancelButton) {
            cancelEdit(evt);
        } else if (evt.getSource() == pickAccountButton) {
            pickAccount(evt);
        }
    }

    public void windowActivated(WindowEvent evt) {
    }

    public void windowClosed(WindowEvent evt) {
    }

    public void windowClosing(WindowEvent evt) {
        if (evt.getSource() == this) {
            closeDialog(evt);
        }
    }

    public void windowDeactivated(WindowEvent evt) {
    }

    public void windowDeiconified(WindowEvent evt) {
    }

    public void windowIconified(WindowEvent evt) {
    }

    public void windowOpened(WindowEvent evt) {
    }

    /**
     * Pressing Enter in the description saves, but only when saving is enabled. Together with
     * onAmountAction this gives a keyboard path of amount, type picker, description, save.
     */
    private void onDescriptionAction(ActionEvent evt) {
        if (saveButton.isEnabled())
            validateAndSave();
    }

    /**
     * A null selection leaves the previous type in place; otherwise the type's code goes into
     * charge and focus moves on to the description.
     */
    private void pickType(ActionEvent evt) {
        ChargeTypePickerDialog picker = new ChargeTypePickerDialog(this, true);
        if (picker.getSelection() == null)
            return;

        ChargeType tipo = (ChargeType) picker.getSelection();
        charge.typeCode = tipo.code;
        typeField.setText(tipo.name);

        descriptionField.requestFocus();
    }

    /**
     * The picker starts at the charge's current date; a choice is stored in charge, and focus then
     * moves to the account picker.
     */
    private void pickDate(ActionEvent evt) {
        DatePickerDialog picker = new DatePickerDialog(this, true, charge.date);
        if (picker.getSelectedDate() == null)
            return;

        charge.date = picker.getSelectedDate();
        dateField.setText("" + charge.date);

        pickAccountButton.requestFocus();
    }

    private void startAdd(ActionEvent evt) {
        // Only from browse does the new charge get a new DateValue; coming from view or add, the
        // date is carried over as below.
        if (mode == MODE_BROWSE) {
            loadCharge(-1);
            charge.date = new DateValue();
            dateField.setText("" + charge.date);
        } else {
            // a new charge keeps the date of the previous one
            BankCharge old = charge;
            loadCharge(-1);
            charge.date = old.date;
            dateField.setText("" + old.date);
        }

        // Mode is set after loadCharge, so adjustFormState sees add mode and keeps an add-only
        // dialog open.
        mode = MODE_ADD;
        adjustFormState();
        amountField.requestFocus();
    }

    private void startEdit(ActionEvent evt) {
        mode = MODE_EDIT;
        adjustFormState();
    }

    /**
     * Delete is enabled only in view mode, so an add-only dialog never reaches it. After a
     * confirmed deletion the form is cleared and returns to browse.
     */
    private void deleteCharge(ActionEvent evt) {
        if (!UtilI.confirm(this, "Está seguro de eliminarlo?"))
            return;
        try {
            AppContext.documentService.deleteBankCharge(AppContext.session, charge.id);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        loadCharge(-1);
        mode = MODE_BROWSE;
        adjustFormState();
    }

    /**
     * Cancelling an edit reloads the stored charge, which discards values the pickers already
     * wrote into charge. Cancelling an add returns to an empty form in browse mode, and that
     * closes an add-only dialog.
     */
    private void cancelEdit(ActionEvent evt) {
        if (mode == MODE_EDIT) {
            loadCharge(charge.id);
            mode = MODE_VIEW;
        } else {
            loadCharge(-1);
            mode = MODE_BROWSE;
        }

        adjustFormState();
    }

    private void saveCharge(ActionEvent evt) {
        validateAndSave();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: date, account, an amount of at
     * least 1, type, then a description when the type is 1. When a check fails, nothing is sent
     * and the mode stays the same.
     */
    private void validateAndSave() {
        UtilI.stopEditing(this);

        if (charge.date == null) {
            UtilI.showWarning((Window) this, "Debe indicar una fecha");
            return;
        }
        if (charge.accountId == 0) {
            UtilI.showMessage((Window) this, "Debe indicar la cuenta");
            return;
        }
        // The amount is checked as text in the field, because it is copied into charge only after
        // all checks pass.
        if (!NumberValidator.isNumberAtLeast(amountField.getText(), 1L)) {
            UtilI.showWarning((Window) this, "Debe indicar un monto");
            return;
        }
        if (charge.typeCode == 0) {
            UtilI.showMessage((Window) this, "Debe indicar el tipo");
            return;
        }
        // type 1 requires a description
        if (charge.typeCode == 1
                && descriptionField.getText().length() == 0) {
            UtilI.showMessage((Window) this, "Para el tipo indicado, debe indicar una descripción");
            return;
        }

        // Amount and description are copied into charge before sending. If the insert or update
        // fails, they stay there and the mode is unchanged, so the user can retry.
        charge.description = descriptionField.getText();
        charge.amount = Util.parseNumber(amountField.getText());

        try {
            // Add mode stores the returned id, so a later edit or delete targets the new row; edit
            // mode updates by the id already held.
            if (mode == MODE_ADD)
                charge.id = AppContext.documentService.insertBankCharge(AppContext.session, charge);
            else
                AppContext.documentService.updateBankCharge(AppContext.session, charge);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        lastSaved = charge;
        // Switching to view after a save closes an add-only dialog through adjustFormState.
        mode = MODE_VIEW;
        adjustFormState();
    }

    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    private void pickAccount(ActionEvent evt) {
        // Only bank accounts are offered; the chosen id goes into charge, its name into the field,
        // and focus moves to the amount.
        AccountPickerDialog picker = new AccountPickerDialog(this, true, Account.BANK);
        if (picker.getSelection() == null)
            return;

        Account account = (Account) picker.getSelection();

        charge.accountId = account.id;
        accountField.setText(account.name);

        amountField.requestFocus();
    }

    private JLabel accountLabel;
    private JButton addButton;
    private JTextField accountField;
    private JLabel currencyLabel;
    private JLabel userLabel;
    private JLabel registeredDateLabel;
    private ButtonGroup buttonGroup;
    private JLabel typeLabel;
    private JButton pickDateButton;
    private JTextField descriptionField;
    private JTextField amountField;
    private JLabel amountLabel;
    private JButton pickTypeButton;
    private JButton saveButton;
    private JPanel controlPanel;
    private JTextField registeredDateField;
    private JPanel dataPanel;
    private JLabel dateLabel;
    private JTextField dateField;
    private JTextField typeField;
    private JButton editButton;
    private JPanel buttonPanel;
    private JTabbedPane tabbedPane;
    private JButton deleteButton;
    private JTextField userField;
    private JLabel descriptionLabel;
    private JButton pickAccountButton;
    private JButton cancelButton;

    /**
     * Pressing Enter in the amount field opens the type picker directly when type picking is
     * enabled, with no event passed on.
     */
    private void onAmountAction(ActionEvent evt) {
        if (pickTypeButton.isEnabled())
            pickType(null);
    }
}
