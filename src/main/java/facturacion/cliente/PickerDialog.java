/*
 * The common part of the pickers: the rows the server lists, a filter field that narrows them as
 * the user types (every word typed must appear somewhere in the row), and Aceptar/Cancelar.
 * Aceptar, Enter or a double click on a row keep the chosen object (and, for a picker that takes
 * several rows, all the chosen objects) and close the window; Cancelar or closing the window keep
 * nothing. Each picker gives its title, its columns, the rows (load) and the cells of a row
 * (cells), then calls open(); built modal, its constructor returns once the user has chosen.
 */
package facturacion.cliente;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.Table;
import reutil.UtilI;

abstract class PickerDialog extends JDialog
        implements ActionListener, MouseListener, KeyListener, DocumentListener,
        ListSelectionListener {

    /** The first row chosen; null until Aceptar, and null after Cancelar. */
    protected Object selected = null;
    /** Every row chosen, in the table's order; empty until Aceptar. */
    protected Vector selectedItems = new Vector();

    private final String[] columns;
    private final boolean multiple;
    /** What load returned, and the part of it the filter lets through, in the table's order. */
    private Vector items = new Vector();
    private Vector shown = new Vector();

    protected PickerDialog(Window parent, boolean modal, String title, String[] columns,
            boolean multiple) {
        super(parent, title, modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        this.columns = columns;
        this.multiple = multiple;
        initComponents();
    }

    /** The rows to pick from, asked of the server each time the picker opens. */
    protected abstract Vector load() throws Exception;

    /** The cells shown for one row, one per column. */
    protected abstract Object[] cells(Object item);

    /**
     * Fills the list and shows the window. A failed load is shown to the user and the picker closes
     * with nothing chosen.
     */
    protected void open() {
        try {
            Vector rows = load();
            if (rows != null) {
                items = rows;
            }
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            dispose();
            return;
        }
        refill();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** Shows the rows that hold every word of the filter, keeping none selected. */
    private void refill() {
        String[] words = filterField.getText().trim().toLowerCase().split("\\s+");
        shown = new Vector();
        Table model = new Table(columns);
        for (int i = 0; i < items.size(); i++) {
            Object[] row = cells(items.get(i));
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.length; j++) {
                text.append(row[j] == null ? "" : row[j].toString().toLowerCase()).append(' ');
            }
            boolean matches = true;
            for (int j = 0; j < words.length && matches; j++) {
                matches = text.indexOf(words[j]) >= 0;
            }
            if (matches) {
                shown.add(items.get(i));
                model.addRow(row);
            }
        }
        UtilI.fillTable(table, new int[0], model);
        if (shown.size() == 1) {
            table.setRowSelectionInterval(0, 0);
        }
        updateButtons();
    }

    private void updateButtons() {
        acceptButton.setEnabled(table.getSelectedRow() != -1);
    }

    private void accept() {
        int[] rows = table.getSelectedRows();
        if (rows.length == 0) {
            return;
        }
        selectedItems = new Vector();
        for (int i = 0; i < rows.length; i++) {
            selectedItems.add(shown.get(table.convertRowIndexToModel(rows[i])));
        }
        selected = selectedItems.get(0);
        setVisible(false);
        dispose();
    }

    private void cancel() {
        selected = null;
        selectedItems = new Vector();
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        filterLabel = new JLabel();
        filterField = new JTextField();
        tableScrollPane = new JScrollPane();
        table = new JTable();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        filterLabel.setText("Buscar");
        mainPanel.add(filterLabel, new AbsoluteConstraints(10, 12, -1, -1));

        filterField.getDocument().addDocumentListener(this);
        filterField.addActionListener(this);
        filterField.addKeyListener(this);
        mainPanel.add(filterField, new AbsoluteConstraints(70, 10, 420, -1));

        table.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        table.addMouseListener(this);
        table.addKeyListener(this);
        tableScrollPane.setViewportView(table);
        mainPanel.add(tableScrollPane, new AbsoluteConstraints(10, 40, 480, 300));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 345, 480, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 500, 385));

        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton || evt.getSource() == filterField) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            cancel();
        }
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getSource() == table && evt.getClickCount() == 2) {
            accept();
        }
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }

    /** Arrow down leaves the filter for the list; Enter in the list accepts its selected row. */
    public void keyPressed(KeyEvent evt) {
        if (evt.getSource() == filterField && evt.getKeyCode() == KeyEvent.VK_DOWN
                && table.getRowCount() > 0) {
            table.requestFocus();
            if (table.getSelectedRow() == -1) {
                table.setRowSelectionInterval(0, 0);
            }
        } else if (evt.getSource() == table && evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
            accept();
        }
    }

    public void keyReleased(KeyEvent evt) {
    }

    public void keyTyped(KeyEvent evt) {
    }

    public void insertUpdate(DocumentEvent evt) {
        refill();
    }

    public void removeUpdate(DocumentEvent evt) {
        refill();
    }

    public void changedUpdate(DocumentEvent evt) {
        refill();
    }

    public void valueChanged(ListSelectionEvent evt) {
        if (!evt.getValueIsAdjusting()) {
            updateButtons();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel filterLabel;
    private JTextField filterField;
    private JScrollPane tableScrollPane;
    private JTable table;
    private JPanel buttonPanel;
    private JButton acceptButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
