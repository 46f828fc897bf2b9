/*
 * Dialog for maintaining rent formulas, each made of a short name and a list of quantity ranges
 * with a net unit price. Like the tax formula dialog, it uses the state field (1 empty, 2 viewing,
 * 3 adding, 4 editing) and updateButtons to control which actions are available. Range add, edit
 * and delete change formula.ranges in memory and rebuild the table from that list. Nothing reaches
 * DocumentService until save, which validates the name and ranges and then inserts or updates.
 * RangeSelectionListener calls updateButtons whenever the table selection settles, so range
 * buttons follow the selected row.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Config;
import facturacion.ent.RentFormula;
import facturacion.ent.RentRange;
import facturacion.ent.RentSummary;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Mantención de fórmula para cálculo de arriendo, según rangos de cantidad
 */
public class RentFormulaDialog extends JDialog implements ActionListener {

    // 1 vacío, 2 consultando, 3 agregando, 4 modificando
    private int state = 1;
    /**
     * Null until the first loadRecord call. updateButtons avoids dereferencing it in state 1
     * because each formula check is placed after a state test that short-circuits.
     */
    private RentFormula formula;
    /**
     * Headers for the range table, reused for the empty model in loadRecord and for the Table
     * built in refreshTable.
     */
    private String[] columnNames = {"Desde", "Hasta", "$ Unit."};

    public RentFormulaDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The listener is attached after initComponents, because rangeTable does not exist before
        // then.
        rangeTable.getSelectionModel().addListSelectionListener(new RangeSelectionListener(this));
        updateButtons();
        UtilI.centerWindow(this);
    }

    final void updateButtons() {
        searchButton.setEnabled(state == 1 || state == 2);
        addButton.setEnabled(state == 1 || state == 2);
        // Edit and delete need a stored formula, one with a nonzero id that came from the service
        // or was assigned by insert.
        editButton.setEnabled(state == 2 && formula.id != 0);
        deleteButton.setEnabled(state == 2 && formula.id != 0);
        saveButton.setEnabled(state == 3 || state == 4);
        cancelButton.setEnabled(state == 3 || state == 4);
        // A formula can hold at most 10 ranges; once the tenth is added, the add button is
        // disabled.
        addRangeButton.setEnabled((state == 3 || state == 4) && formula.ranges.size() < 10);
        editRangeButton.setEnabled((state == 3 || state == 4) && rangeTable.getSelectedRow() != -1);
        // Row 0 cannot be deleted, so the range that save requires to start at zero stays in
        // place. Editing allows any selected row.
        deleteRangeButton.setEnabled((state == 3 || state == 4) && rangeTable.getSelectedRow() > 0);
        nameField.setEditable((state == 3 || state == 4));
    }

    /**
     * -1 resets to an empty formula with an empty table. Any other value is a formula id fetched
     * from the service. On failure the error is shown and the previous formula and fields stay in
     * place.
     */
    private void loadRecord(int tipo) {
        if (tipo == -1) {
            formula = new RentFormula();
            nameField.setText("");
            rangeTable.setModel(new DefaultTableModel(new Vector(), Util.toVector(columnNames)));
            return;
        }

        try {
            formula = AppContext.documentService.getRentFormula(AppContext.session, tipo);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }
        nameField.setText(formula.name);
        refreshTable();
    }

    /**
     * Rows are added in formula.ranges order, so a table row index equals a list index.
     * onEditRange and onDeleteRange rely on this when they use the selected row.
     */
    private void refreshTable() {
        Table table = new Table(columnNames);
        table.setNumericColumns(new int[]{0, 1, 2});
        table.setColumnFormat(0, Table.FORMAT_QUANTITY);
        table.setColumnFormat(1, Table.FORMAT_QUANTITY);
        table.setColumnFormat(2, Table.FORMAT_AMOUNT);
        for (int i = 0; i < formula.ranges.size(); i++) {
            RentRange range = (RentRange) formula.ranges.get(i);
            Vector row = new Vector();
            // From and To are formatted with Table.DEFAULT_DECIMALS, while the unit price is added
            // unformatted and left to the column's amount format.
            row.add(Util.format(range.from, Table.DEFAULT_DECIMALS));
            row.add(Util.format(range.to, Table.DEFAULT_DECIMALS));
            row.add(range.unitPrice);
            table.addRow(row);
        }
        // Width values for the three columns, in the same order as columnNames.
        int[] columns = {32, 32, 36};
        UtilI.fillTable(rangeTable, columns, table);
    }

    private void initComponents() {
        mainPanel = new JPanel();
        nameField = new JTextField();
        nameLabel = new JLabel();
        topButtonPanel = new JPanel();
        searchButton = new JButton();
        deleteButton = new JButton();
        addButton = new JButton();
        rangesLabel = new JLabel();
        tableScroll = new JScrollPane();
        rangeTable = new JTable();
        rangeButtonPanel = new JPanel();
        deleteRangeButton = new JButton();
        addRangeButton = new JButton();
        editRangeButton = new JButton();
        activeCheck = new JCheckBox();
        buttonPanel = new JPanel();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        defaultCheck = new JCheckBox();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Fórmulas para Valor Arriendo Fijo y Cero");
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());
        nameField.addActionListener(this);
        mainPanel.add(nameField, new AbsoluteConstraints(20, 40, 153, -1));
        nameLabel.setText("Nombre Corto");
        mainPanel.add(nameLabel, new AbsoluteConstraints(20, 20, -1, -1));
        topButtonPanel.setLayout(new FlowLayout(0));
        searchButton.setText("Buscar");
        searchButton.addActionListener(this);
        topButtonPanel.add(searchButton);
        deleteButton.setText("Eliminar");
        deleteButton.addActionListener(this);
        topButtonPanel.add(deleteButton);
        addButton.setText("Agregar");
        addButton.addActionListener(this);
        topButtonPanel.add(addButton);
        mainPanel.add(topButtonPanel, new AbsoluteConstraints(0, 270, 369, 36));
        rangesLabel.setText("Rangos");
        mainPanel.add(rangesLabel, new AbsoluteConstraints(20, 70, -1, -1));
        // Placeholder model with two columns. It is replaced by the first loadRecord or
        // refreshTable call.
        rangeTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Desde", "Factor"}));
        tableScroll.setViewportView(rangeTable);
        mainPanel.add(tableScroll, new AbsoluteConstraints(18, 90, 333, 126));
        rangeButtonPanel.setLayout(new FlowLayout(2));
        deleteRangeButton.setText("Eliminar");
        deleteRangeButton.addActionListener(this);
        rangeButtonPanel.add(deleteRangeButton);
        addRangeButton.setText("Agregar");
        addRangeButton.addActionListener(this);
        rangeButtonPanel.add(addRangeButton);
        editRangeButton.setText("Modificar");
        editRangeButton.addActionListener(this);
        rangeButtonPanel.add(editRangeButton);
        mainPanel.add(rangeButtonPanel, new AbsoluteConstraints(18, 216, 333, 30));
        activeCheck.setText("activa");
        mainPanel.add(activeCheck, new AbsoluteConstraints(279, 9, -1, -1));
        buttonPanel.setLayout(new FlowLayout(2));
        editButton.setText("Modificar");
        editButton.addActionListener(this);
        buttonPanel.add(editButton);
        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        buttonPanel.add(saveButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(45, 306, 324, 36));
        defaultCheck.setText("por defecto");
        mainPanel.add(defaultCheck, new AbsoluteConstraints(279, 36, -1, -1));
        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 369, 342));
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == nameField)
            onNameEnter(e);
        else if (e.getSource() == searchButton)
            onSearch(e);
        else if (e.getSource() == deleteButton)
            onDelete(e);
        else if (e.getSource() == addButton)
            onAdd(e);
        else if (e.getSource() == deleteRangeButton)
            onDeleteRange(e);
        else if (e.getSource() == addRangeButton)
            onAddRange(e);
        else if (e.getSource() == editRangeButton)
            onEditRange(e);
        else if (e.getSource() == editButton)
            onEdit(e);
        else if (e.getSource() == saveButton)
            onSave(e);
        else if (e.getSource() == cancelButton)
            onCancel(e);
    }

    private JButton addButton;
    private JButton addRangeButton;
    private JButton searchButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteRangeButton;
    private JButton saveButton;
    private JButton editButton;
    private JButton editRangeButton;
    private JCheckBox activeCheck;
    private JCheckBox defaultCheck;
    private JLabel rangesLabel;
    private JLabel nameLabel;
    private JPanel topButtonPanel;
    private JPanel mainPanel;
    private JPanel rangeButtonPanel;
    private JPanel buttonPanel;
    private JScrollPane tableScroll;
    private JTable rangeTable;
    private JTextField nameField;

    private void onEditRange(ActionEvent e) {
        // Zero bounds are not asked again: a range with from or to equal to 0 keeps that bound at
        // 0. Only nonzero bounds and the price are prompted, with quantity bounds using
        // Config.quantityDecimals and the price using 0 decimals.
        RentRange range = (RentRange) formula.ranges.get(rangeTable.getSelectedRow());
        BigDecimal from = BigDecimal.ZERO;
        if (range.from.compareTo(BigDecimal.ZERO) != 0) {
            from = UtilI.askDecimal(this, "Cantidad Desde?", range.from, 0L, false, Config.quantityDecimals);
            if (from == null)
                return;
        }
        BigDecimal to = BigDecimal.ZERO;
        if (range.to.compareTo(BigDecimal.ZERO) != 0) {
            to = UtilI.askDecimal(this, "Cantidad Hasta?", range.to, 0L, false, Config.quantityDecimals);
            if (to == null)
                return;
        }
        BigDecimal price = UtilI.askDecimal(this, "Precio unitario neto?", range.unitPrice, 0L, false, 0);
        if (price == null)
            return;

        // The range is changed only after all prompts succeed, so cancelling any prompt leaves it
        // untouched. updateRanges runs on the formula before the table is rebuilt.
        range.from = from;
        range.to = to;
        range.unitPrice = price;
        formula.updateRanges();
        refreshTable();
        updateButtons();
    }

    private void onDeleteRange(ActionEvent e) {
        // Removes the list entry at the selected row index, which matches the table row as
        // refreshTable builds it.
        formula.ranges.remove(rangeTable.getSelectedRow());
        refreshTable();
        updateButtons();
    }

    private void onAddRange(ActionEvent e) {
        // The three values are asked in order. Cancelling any prompt returns before a range is
        // created, so the formula is unchanged.
        BigDecimal from = UtilI.askDecimal(this, "Cantidad Desde?", "", 0L, true, Config.quantityDecimals);
        if (from == null)
            return;
        BigDecimal to = UtilI.askDecimal(this, "Cantidad Hasta?", "", 0L, false, Config.quantityDecimals);
        if (to == null)
            return;

        BigDecimal price = UtilI.askDecimal(this, "Precio unitario neto?", null, 0L, false, 0);
        if (price == null)
            return;

        RentRange range = new RentRange();
        range.from = from;
        range.to = to;
        range.unitPrice = price;

        // The range goes through formula.addRange rather than a direct list add, and the table is
        // then rebuilt from the resulting list.
        formula.addRange(range);
        refreshTable();
        updateButtons();
    }

    private void onNameEnter(ActionEvent e) {
        // Enter in the name field saves only while adding or editing.
        if (saveButton.isEnabled())
            onSave(null);
    }

    private void onSearch(ActionEvent e) {
        RentFormulaSearchDialog dialog = new RentFormulaSearchDialog(this, true);
        if (dialog.getSelection() == null)
            return;
        // The selection is cast to RentSummary, and its id is used to load the full formula with
        // its ranges.
        loadRecord(((RentSummary) (dialog.getSelection())).id);
        if (formula == null)
            return;
        state = 2;
        updateButtons();
    }

    private void onEdit(ActionEvent e) {
        state = 4;
        updateButtons();
    }

    private void onCancel(ActionEvent e) {
        // Cancelling an addition clears the form. Cancelling an edit reloads by id, discarding
        // in-memory range and name changes.
        if (state == 3) {
            loadRecord(-1);
            state = 1;
        } else {
            loadRecord(formula.id);
            state = 2;
        }
        updateButtons();
    }

    private void onDelete(ActionEvent e) {
        if (!UtilI.confirm(this, "Está seguro de eliminarla?"))
            return;
        try {
            AppContext.documentService.deleteRentFormula(AppContext.session, formula.id);
        } catch (Exception e1) {
            UtilI.showException(this, e1);
            return;
        }
        loadRecord(-1);
        state = 1;
        updateButtons();
    }

    /**
     * loadRecord(-1) already sets an empty model; refreshTable then replaces it with the formatted
     * empty table.
     */
    private void onAdd(ActionEvent e) {
        loadRecord(-1);
        state = 3;
        refreshTable();
        updateButtons();
        nameField.requestFocus();
    }

    private void onSave(ActionEvent e) {
        UtilI.stopEditing(this);
        // The name is copied into the formula before it is checked, so a rejected empty name is
        // still stored in memory until the next load.
        formula.name = nameField.getText();
        if (nameField.getText().length() == 0) {
            UtilI.showWarning(this, "Debe indicar un nombre");
            return;
        }
        if (formula.ranges.size() == 0) {
            UtilI.showWarning(this, "Debe indicar algún rango");
            return;
        }
        // The first listed range must start at quantity zero; for example, a single range from 5
        // to 10 is rejected.
        if (((RentRange) formula.ranges.get(0)).from.compareTo(BigDecimal.ZERO) != 0) {
            UtilI.showWarning(this, "Debe incluir un rango que comience en cantidad cero");
            return;
        }
        if (state == 3) {
            try {
                // Insert returns the new id. Storing it sets a nonzero id, which enables edit and
                // delete once state becomes 2.
                formula.id = AppContext.documentService.insertRentFormula(AppContext.session, formula);
            } catch (Exception e1) {
                UtilI.showException(this, e1);
                return;
            }
        } else
            try {
                AppContext.documentService.updateRentFormula(AppContext.session, formula);
            } catch (Exception e1) {
                UtilI.showException(this, e1);
                return;
            }
        state = 2;
        updateButtons();
    }
}
