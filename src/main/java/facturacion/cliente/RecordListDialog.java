/*
 * The common part of the windows that keep a list of small records (a client's contacts, branches,
 * delivery places, receivers and special prices, the payment conditions, the employees): the
 * records in a table, a form with one text field per value, and Agregar, Modificar, Eliminar,
 * Guardar, Cancelar and Cerrar. Agregar and Modificar open the form; Guardar copies the typed
 * values into the record (apply refuses them by throwing, with the message shown), saves it
 * through the server and reloads the list; Eliminar asks and deletes the selected record. Built
 * with addOnly, the window only adds records. Each window gives its title, its labels, the records
 * (load), the values shown for one (values), what a new one starts as (create), apply and the
 * server calls (save, delete), then calls open(). A window opened straight on adding closes once
 * the new record is saved or cancelled; one opened on a record shows it selected.
 */
package facturacion.cliente;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.Util;
import reutil.Table;
import reutil.UtilI;
import reutil.Validator;

abstract class RecordListDialog extends JDialog
        implements ActionListener, ListSelectionListener {

    // 1 = mostrando, 2 = agregando, 3 = modificando
    private int mode = 1;
    private final String[] labels;
    private final boolean addOnly;
    /** What load returned, in the table's order. */
    private Vector records = new Vector();
    /** The record the form edits: a new one while adding, the selected one while modifying. */
    private Object current;
    /** Set when the window opened on adding: it closes once that record is saved or cancelled. */
    private boolean closeWhenDone = false;

    protected RecordListDialog(Window parent, boolean modal, String title, String[] labels,
            boolean addOnly) {
        super(parent, title, modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        this.labels = labels;
        this.addOnly = addOnly;
        initComponents();
    }

    /** The records to show, asked of the server each time the list is reloaded. */
    protected abstract Vector load() throws Exception;

    /** The values of a record, one per label, as the table and the form show them. */
    protected abstract String[] values(Object record);

    /** A new record, before the user types its values. */
    protected abstract Object create();

    /** Copies the typed values into the record; throws, with the reason, to refuse them. */
    protected abstract void apply(Object record, String[] values) throws Exception;

    protected abstract void save(Object record) throws Exception;

    protected abstract void delete(Object record) throws Exception;

    /**
     * The RUT typed, in its usual format, for a record of a person: refused when it is given and
     * not valid, or when the name is empty.
     */
    protected static String rutOf(String rut, String name) throws Exception {
        String formatted = Util.formatRut(rut);
        if (formatted.length() > 0 && !Validator.isValidRut(formatted)) {
            throw new Exception("El RUT no es correcto");
        }
        if (name.length() == 0) {
            throw new Exception("Debe indicar el nombre");
        }
        return formatted;
    }

    /** The record's id, for the windows opened on one record. */
    protected int id(Object record) {
        return -1;
    }

    /** Fills the list and shows the window; a failed load is shown and the window closes. */
    protected void open() {
        open(false, -1);
    }

    /** Same, starting on adding a record, or with the record of id startId selected. */
    protected void open(boolean adding, int startId) {
        if (!reload()) {
            dispose();
            return;
        }
        updateButtons();
        for (int i = 0; i < records.size() && startId != -1; i++) {
            if (id(records.get(i)) == startId) {
                table.setRowSelectionInterval(i, i);
            }
        }
        if (adding) {
            closeWhenDone = true;
            onAdd();
        }
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private boolean reload() {
        try {
            records = load();
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return false;
        }
        Table model = new Table(labels);
        for (int i = 0; i < records.size(); i++) {
            model.addRow(values(records.get(i)));
        }
        UtilI.fillTable(table, new int[0], model);
        return true;
    }

    private void updateButtons() {
        boolean editing = mode != 1;
        boolean selected = table.getSelectedRow() != -1;
        addButton.setEnabled(!editing);
        modifyButton.setEnabled(!editing && selected && !addOnly);
        deleteButton.setEnabled(!editing && selected && !addOnly);
        saveButton.setEnabled(editing);
        cancelButton.setEnabled(editing);
        table.setEnabled(!editing);
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEditable(editing);
        }
    }

    /** Shows the selected record's values in the form, or an empty form. */
    private void showSelected() {
        int row = table.getSelectedRow();
        String[] v = row == -1 ? null : values(records.get(row));
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(v == null ? "" : v[i]);
        }
    }

    private void onAdd() {
        table.clearSelection();
        current = create();
        String[] v = values(current);
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(v[i]);
        }
        mode = 2;
        updateButtons();
        fields[0].requestFocus();
    }

    private void onModify() {
        current = records.get(table.getSelectedRow());
        mode = 3;
        updateButtons();
        fields[0].requestFocus();
    }

    private void onSave() {
        String[] v = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            v[i] = fields[i].getText().trim();
        }
        try {
            apply(current, v);
            save(current);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        mode = 1;
        if (closeWhenDone) {
            dispose();
            return;
        }
        reload();
        showSelected();
        updateButtons();
    }

    private void onCancel() {
        mode = 1;
        if (closeWhenDone) {
            dispose();
            return;
        }
        showSelected();
        updateButtons();
    }

    private void onDelete() {
        if (!UtilI.confirm(this, "Está seguro de eliminarlo?")) {
            return;
        }
        try {
            delete(records.get(table.getSelectedRow()));
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        reload();
        showSelected();
        updateButtons();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        tableScrollPane = new JScrollPane();
        table = new JTable();
        buttonPanel = new JPanel();
        addButton = new JButton();
        modifyButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        closeButton = new JButton();
        fields = new JTextField[labels.length];

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        tableScrollPane.setViewportView(table);
        mainPanel.add(tableScrollPane, new AbsoluteConstraints(10, 10, 580, 200));

        int y = 220;
        for (int i = 0; i < labels.length; i++) {
            mainPanel.add(new JLabel(labels[i]), new AbsoluteConstraints(10, y + 3, -1, -1));
            fields[i] = new JTextField();
            mainPanel.add(fields[i], new AbsoluteConstraints(160, y, 430, -1));
            y += 26;
        }

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        addButton.setText("Agregar");
        modifyButton.setText("Modificar");
        deleteButton.setText("Eliminar");
        saveButton.setText("Guardar");
        cancelButton.setText("Cancelar");
        closeButton.setText("Cerrar");
        JButton[] buttons = { addButton, modifyButton, deleteButton, saveButton, cancelButton,
                closeButton };
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addActionListener(this);
            buttonPanel.add(buttons[i]);
        }
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, y + 4, 580, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 600, y + 45));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == addButton) {
            onAdd();
        } else if (evt.getSource() == modifyButton) {
            onModify();
        } else if (evt.getSource() == deleteButton) {
            onDelete();
        } else if (evt.getSource() == saveButton) {
            onSave();
        } else if (evt.getSource() == cancelButton) {
            onCancel();
        } else if (evt.getSource() == closeButton) {
            setVisible(false);
            dispose();
        }
    }

    public void valueChanged(ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting() || mode != 1) {
            return;
        }
        showSelected();
        updateButtons();
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JScrollPane tableScrollPane;
    private JTable table;
    private JTextField[] fields;
    private JPanel buttonPanel;
    private JButton addButton;
    private JButton modifyButton;
    private JButton deleteButton;
    private JButton saveButton;
    private JButton cancelButton;
    private JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
