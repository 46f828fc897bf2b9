/*
 * Dialog for maintaining a specific-tax formula: a base factor and a variable factor, keyed by tax
 * and start date. The state field drives everything: search, add, edit, cancel, save and delete
 * handlers move it between empty (1), viewing (2), adding (3) and editing (4), then call
 * refreshButtons to enable the matching controls. Records are read, inserted, updated and deleted
 * through AppContext.DocumentService. In selection mode the dialog starts straight in tax
 * selection and closes itself as soon as it leaves the adding state. After a successful save, the
 * caller can read the saved record through getResult.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.ImpuestoEntidad;
import facturacion.ent.TaxFormula;
import reutil.DateValue;
import reutil.DatePickerDialog;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

/**
 * Mantención de fórmulas de impuestos 
 */
public class TaxFormulaDialog extends JDialog implements ActionListener, WindowListener {

    // 1 vacío, 2 consultando, 3 agregando, 4 modificando
    private int state;
    /**
     * Formula being shown or edited; its taxId and startDate are the key used to reload, delete
     * and update it. A fresh instance has taxId 0 and no startDate, which save rejects.
     */
    private TaxFormula record;
    // cierra el diálogo en cuanto deja de estar agregando
    private boolean closeOnDone = false;
    /**
     * Stays null until a save succeeds, then holds the saved record; a caller that passed
     * selectionMode reads it after the modal dialog closes.
     */
    private Object result = null;

    /**
     * Plain maintenance mode: closeOnDone stays false, so the dialog opens empty and waits for the
     * user.
     */
    public TaxFormulaDialog(javax.swing.JFrame parent, boolean modal) {
        super(parent, modal);
        open(-1, null);
    }

    /**
     * With selectionMode true, open immediately runs selectTax, and refreshButtons closes the
     * dialog once adding ends, whether by save, cancel or aborting the pickers.
     */
    public TaxFormulaDialog(JDialog parent, boolean modal, boolean selectionMode) {
        super(parent, modal);
        closeOnDone = selectionMode;
        open(-1, null);
    }

    /**
     * Only ever called with -1, so the dialog opens with cleared fields in state 1. closeOnDone
     * must already be set before this runs, because it decides whether tax selection starts at
     * once.
     */
    private void open(int tipo, DateValue fecha) {
        initComponents();
        loadRecord(tipo, fecha);
        if (tipo != -1) {
            state = 2;
        } else {
            state = 1;
            // If selectTax is aborted, state stays 1 and the refreshButtons call below disposes
            // the dialog in selection mode. If it succeeds, state is 3 and the dialog stays open.
            if (closeOnDone)
                selectTax();
        }
        refreshButtons();
        UtilI.centerWindow(this);
    }

    private void refreshButtons() {
        // In selection mode, every state except adding ends the dialog. The return skips the
        // enabling logic, since the window is already disposed.
        if (closeOnDone && state != 3) {
            setVisible(false);
            dispose();
            return;
        }
        searchButton.setEnabled(state == 2 || state == 1);
        addButton.setEnabled(state == 2 || state == 1);
        cancelButton.setEnabled(state == 3 || state == 4);
        editButton.setEnabled(state == 2);
        saveButton.setEnabled(state == 3 || state == 4);
        deleteButton.setEnabled(state == 2);
        // The date and tax pickers exist only while adding, because tax and start date form the
        // key of a stored formula. Editing can therefore change only the two factors.
        dateButton.setEnabled(state == 3);
        dateButton.setVisible(state == 3);
        taxButton.setEnabled(state == 3);
        taxButton.setVisible(state == 3);
        baseField.setEditable(state == 3 || state == 4);
        variableField.setEditable(state == 3 || state == 4);
    }

    /**
     * Asigna los valores del registro al formulario
     * @return si pudo hacerlo correctamente
     */
    private boolean loadRecord(int tipo, DateValue date) {
        // -1 means reset: a new empty TaxFormula replaces the current one and every field is
        // cleared, which never fails.
        if (tipo == -1) {
            record = new TaxFormula();
            taxField.setText("");
            dateField.setText("");
            baseField.setText("");
            variableField.setText("");
            return true;
        }
        try {
            // Fetches the stored formula by tax id and start date. On any exception the error is
            // shown and false is returned, so callers such as onSearch keep their current state.
            record = AppContext.documentService.getTaxFormula(AppContext.session, tipo, date);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return false;
        }
        String name;
        try {
            name = AppContext.documentService.getTaxName(AppContext.session, tipo);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return false;
        }
        taxField.setText(name);
        // startDate is shown through string concatenation, the same format that selectTax and
        // onChangeDate use.
        dateField.setText("" + record.startDate);
        baseField.setText(Util.toText(record.baseFactor));
        variableField.setText(Util.toText(record.variableFactor));
        return true;
    }

    private void initComponents() {
        mainPanel = new JPanel();
        taxLabel = new JLabel();
        taxField = new JTextField();
        buttonPanel = new JPanel();
        searchButton = new JButton();
        deleteButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        baseLabel = new JLabel();
        baseField = new JTextField();
        dateLabel = new JLabel();
        variableLabel = new JLabel();
        variableField = new JTextField();
        baseUnitLabel = new JLabel();
        variableUnitLabel = new JLabel();
        dateField = new JTextField();
        dateButton = new JButton();
        taxButton = new JButton();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Mantención de Fórmula Impuesto Específico");
        addWindowListener(this);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());
        taxLabel.setText("Impuesto");
        mainPanel.add(taxLabel, new AbsoluteConstraints(27, 18, -1, -1));
        taxField.setEditable(false);
        taxField.addActionListener(this);
        mainPanel.add(taxField, new AbsoluteConstraints(117, 18, 306, -1));
        buttonPanel.setLayout(new FlowLayout(1, 8, 5));
        searchButton.setText("Buscar");
        searchButton.addActionListener(this);
        buttonPanel.add(searchButton);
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
        mainPanel.add(buttonPanel, new AbsoluteConstraints(0, 135, 504, 36));
        baseLabel.setText("Comp Base");
        mainPanel.add(baseLabel, new AbsoluteConstraints(27, 72, -1, -1));
        mainPanel.add(baseField, new AbsoluteConstraints(117, 72, 63, -1));
        dateLabel.setText("Fecha inicial");
        mainPanel.add(dateLabel, new AbsoluteConstraints(27, 45, -1, -1));
        variableLabel.setText("Comp.Variable");
        mainPanel.add(variableLabel, new AbsoluteConstraints(27, 99, -1, -1));
        variableField.addActionListener(this);
        mainPanel.add(variableField, new AbsoluteConstraints(117, 99, 63, -1));
        baseUnitLabel.setText("(UTM x M3)");
        mainPanel.add(baseUnitLabel, new AbsoluteConstraints(180, 72, -1, -1));
        variableUnitLabel.setText("(UTM x M3)");
        mainPanel.add(variableUnitLabel, new AbsoluteConstraints(180, 99, -1, -1));
        dateField.setEditable(false);
        mainPanel.add(dateField, new AbsoluteConstraints(117, 45, 90, -1));
        dateButton.setText("...");
        dateButton.addActionListener(this);
        mainPanel.add(dateButton, new AbsoluteConstraints(207, 45, -1, -1));
        taxButton.setText("...");
        taxButton.addActionListener(this);
        mainPanel.add(taxButton, new AbsoluteConstraints(423, 18, -1, -1));
        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 504, 180));
        pack();
    }

    /**
     * Routes every button and Enter event by comparing the source with the component fields. The
     * text fields registered here (taxField, variableField) trigger a save on Enter.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == taxField)
            onEnter(e);
        else if (e.getSource() == searchButton)
            onSearch(e);
        else if (e.getSource() == deleteButton)
            onDelete(e);
        else if (e.getSource() == addButton)
            onAdd(e);
        else if (e.getSource() == editButton)
            onEdit(e);
        else if (e.getSource() == saveButton)
            onSave(e);
        else if (e.getSource() == cancelButton)
            onCancel(e);
        else if (e.getSource() == dateButton)
            onChangeDate(e);
        else if (e.getSource() == variableField)
            onVariableEnter(e);
        else if (e.getSource() == taxButton)
            onChangeTax(e);
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    /**
     * Closing from the title bar only hides and disposes. Any unsaved edits are dropped and result
     * keeps its last value.
     */
    public void windowClosing(WindowEvent e) {
        if (e.getSource() == this)
            closeDialog(e);
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    private javax.swing.JButton addButton;
    private javax.swing.JButton searchButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton saveButton;
    private JButton editButton;
    private JLabel taxLabel;
    private JLabel baseLabel;
    private JLabel dateLabel;
    private JLabel variableLabel;
    private JLabel baseUnitLabel;
    private JLabel variableUnitLabel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JTextField baseField;
    private JTextField variableField;
    private JTextField dateField;
    private JTextField taxField;
    private JButton dateButton;
    private JButton taxButton;

    private void onEnter(ActionEvent e) {
        save();
    }

    private void onSearch(ActionEvent e) {
        // The search dialog is modal, so its selection is read after the user closes it; null
        // means nothing was chosen.
        TaxFormulaSearchDialog dialog = new TaxFormulaSearchDialog(this, true);
        if (dialog.getSelectedFormula() == null)
            return;
        TaxFormula selected = dialog.getSelectedFormula();
        TaxFormula previous = record;
        // The chosen formula is reloaded from the service by its key rather than shown as
        // returned, so the fields reflect stored values and the looked-up tax name.
        if (!loadRecord(selected.taxId, selected.startDate)) {
            record = previous;
            return;
        }
        state = 2;
        refreshButtons();
    }

    private void onAdd(ActionEvent e) {
        selectTax();
    }

    private void onEdit(ActionEvent e) {
        state = 4;
        refreshButtons();
    }

    private void onDelete(ActionEvent e) {
        // Deletion is by taxId and startDate of the current record. After success the form is
        // cleared to state 1, which also closes a dialog in selection mode.
        if (!UtilI.confirm(this, "Está seguro de eliminarlo?"))
            return;
        try {
            AppContext.documentService.deleteTaxFormula(AppContext.session, record.taxId, record.startDate);
        } catch (Exception e1) {
            UtilI.showException(this, e1);
            return;
        }
        loadRecord(-1, null);
        state = 1;
        refreshButtons();
    }

    private void onCancel(ActionEvent e) {
        // Cancelling an edit reloads the stored record to discard typed factors and returns to
        // viewing. Cancelling an addition clears everything to the empty state.
        if (state == 4) {
            loadRecord(record.taxId, record.startDate);
            state = 2;
        } else {
            loadRecord(-1, null);
            state = 1;
        }
        refreshButtons();
    }

    private void onSave(ActionEvent e) {
        save();
    }

    /**
     * Guarda si todos los datos son correctos
     */
    private void save() {
        // Enter in the variable field reaches here in any state. This guard makes save act only
        // while adding or editing, the only states where the save button is enabled.
        if (!saveButton.isEnabled())
            return;
        // Commits any in-progress edit before the field texts are read.
        UtilI.stopEditing(this);
        // Checks run in order: tax, start date, base factor, variable factor. The first failure
        // shows a message, focuses the control to correct, and returns without touching the
        // service.
        if (record.taxId == 0) {
            UtilI.showMessage((java.awt.Window) (this), "Indique el impuesto");
            taxButton.requestFocus();
            return;
        }
        if (record.startDate == null) {
            UtilI.showMessage((java.awt.Window) (this), "Indique la fecha inicial");
            dateButton.requestFocus();
            return;
        }
        if (!NumberValidator.isValid(baseField.getText(), 0L, false, 4)) {
            UtilI.showMessage((java.awt.Window) (this), "Indique un correcto factor base de hasta 4 decimales");
            baseField.requestFocus();
            return;
        }
        // The base factor must be stored before the variable check, because its negation is passed
        // to isValidFrom for the variable factor. For example, a base of 1.5 passes -1.5 to that
        // check.
        record.baseFactor = UtilI.getDecimal(baseField);
        if (!NumberValidator.isValidFrom(variableField.getText(), record.baseFactor.negate(), true, 4)) {
            UtilI.showMessage((java.awt.Window) (this), "Indique un correcto factor variable de hasta 4 decimales");
            variableField.requestFocus();
            return;
        }
        record.variableFactor = UtilI.getDecimal(variableField);
        try {
            // Adding inserts and editing updates; both continue only if the service call throws
            // nothing.
            if (state == 3)
                AppContext.documentService.insertTaxFormula(AppContext.session, record);
            else
                AppContext.documentService.updateTaxFormula(AppContext.session, record);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        result = record;
        // Moving to state 2 makes refreshButtons close the dialog in selection mode, with result
        // already set.
        state = 2;
        refreshButtons();
    }

    /**
     * Runs two modal pickers in sequence, a tax and then a start date. It returns false without
     * changing the form if either is cancelled or the tax is not TYPE_SPECIFIC.
     */
    public boolean selectTax() {
        SelectorImpuesto dialog = new SelectorImpuesto(this, true);
        if (dialog.getSelectedTax() == null)
            return false;
        facturacion.ent.ImpuestoEntidad tax = dialog.getSelectedTax();
        if (tax.type != ImpuestoEntidad.TYPE_SPECIFIC) {
            UtilI.showWarning((java.awt.Window) (this), "El impuesto indicado no está registrado como impuesto específico");
            return false;
        }
        DatePickerDialog dateDialog = new DatePickerDialog(this, true);
        if (dateDialog.getSelectedDate() == null)
            return false;
        // The record is reset before taxId and startDate are assigned, so the new formula starts
        // with no factors from a previously shown one.
        loadRecord(-1, null);
        state = 3;
        // refreshButtons runs with state 3 before the fields are filled, so in selection mode the
        // dialog is not disposed here.
        refreshButtons();
        record.taxId = tax.id;
        record.startDate = dateDialog.getSelectedDate();
        // The tax is shown as "(code) name"; for example, code 12 and name X give "(12) X".
        taxField.setText("(" + tax.code + ") " + tax.name);
        dateField.setText("" + record.startDate);
        baseField.requestFocus();
        return true;
    }

    public Object getResult() {
        return result;
    }

    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    private void onChangeDate(ActionEvent e) {
        // Reachable only while adding, since the date button is enabled only then. The picker
        // opens on the current start date, and a cancelled pick leaves it unchanged.
        DatePickerDialog dateDialog = new DatePickerDialog(this, true, record.startDate);
        if (dateDialog.getSelectedDate() == null)
            return;
        record.startDate = dateDialog.getSelectedDate();
        dateField.setText("" + record.startDate);
        baseField.requestFocus();
    }

    private void onVariableEnter(ActionEvent e) {
        save();
    }

    private void onChangeTax(ActionEvent e) {
        // Passes TYPE_SPECIFIC to the selector, unlike selectTax, which checks the type after
        // selection. This replaces only the tax id, not the start date.
        SelectorImpuesto dialog = new SelectorImpuesto(this, true, ImpuestoEntidad.TYPE_SPECIFIC);
        if (dialog.getSelectedTax() == null)
            return;
        facturacion.ent.ImpuestoEntidad tax = dialog.getSelectedTax();
        record.taxId = tax.id;
        taxField.setText(tax.name);
    }
}
