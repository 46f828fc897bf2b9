/*
 * Shows one dispatch guide a supplier sent, read-only: its type, number, date and notes, and its
 * lines (quantity, description and whether the line is exempt); selecting a line shows its unit
 * price and total. Built with a guide's number, type and supplier (a purchase invoice's linked
 * guide) it shows that guide; opened from the menu with none, the user picks the supplier, types
 * the number, picks the type and presses "Buscar". A guide the server doesn't have is reported and
 * the card stays empty.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.DispatchGuide;
import facturacion.ent.LineItem;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

/**
 * Read-only viewer for one supplier guide. Both constructors build the same layout; load fills it
 * from the server, and onSelectionChanged keeps the price and total fields in step with the
 * selected table row.
 */
public class GuideDetailDialog extends JDialog implements ActionListener {

    /** The guide types that can be looked up, in the order of the type list. */
    private static final int[] TYPES = { TipoDocumento.GUIA_ELECTRONICA, TipoDocumento.GUIA_MANUAL };

    /** The lines shown, in the table's order. */
    private Vector lines = new Vector();

    /** The supplier whose guide is looked up; 0 until one is chosen. */
    private int supplierId;

    /** From the menu: the user looks the guide up by number and type. */
    public GuideDetailDialog(Window parent, boolean modal) {
        // In this mode supplierId stays 0 and no guide is loaded until the user chooses a supplier
        // and searches.
        super(parent, "Detalle de Guía", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        UtilI.showCentered(this);
    }

    public GuideDetailDialog(Window parent, boolean modal, String number, int type, String notes, int supplierId) {
        super(parent, "Detalle de Guía", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        numberField.setText(number);
        // Maps the caller's type onto the combo, which follows TYPES. GUIA_MANUAL selects index 1,
        // and any other type falls back to index 0, the electronic guide.
        typeCombo.setSelectedIndex(type == TipoDocumento.GUIA_MANUAL ? 1 : 0);
        // Locks the lookup controls so the user cannot switch to another guide from this view.
        numberField.setEditable(false);
        typeCombo.setEnabled(false);
        searchButton.setVisible(false);
        supplierButton.setVisible(false);
        // Must be set before load, because load passes supplierId to the server to find the guide.
        this.supplierId = supplierId;
        try {
            // A missing supplier leaves the field blank. An error is reported but the guide is
            // still loaded.
            Supplier sp = AppContext.dataService.getSupplier(AppContext.session, supplierId);
            supplierField.setText(sp == null ? "" : sp.name);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
        }
        // The number arrives as text and is parsed with Util.parseAmount before the lookup.
        load(Util.parseAmount(number), type);
        // Runs after load, so the notes the caller passes replace the notes load took from the
        // guide. Swapping these two lines would let the guide's notes win.
        notesField.setText(Util.safeText(notes));
        UtilI.showCentered(this);
    }

    private void load(long number, int type) {
        DispatchGuide guide;
        try {
            guide = AppContext.documentService.getClientGuide(AppContext.session, number, type, supplierId);
        } catch (Exception ex) {
            // On a server error the method returns before touching any field, so whatever was
            // shown before stays on screen.
            UtilI.showError(this, ex);
            return;
        }
        if (guide == null) {
            UtilI.showError(this, "NO EXISTE " + TipoDocumento.getName(type) + " N°" + number);
            // Execution continues with the empty guide, so the fields and table below are
            // overwritten and no lines from an earlier search remain.
            guide = new DispatchGuide(); // shown empty
        }
        dateField.setText(guide.date == null ? "" : "" + guide.date);
        notesField.setText(Util.safeText(guide.notes));
        // Must be replaced before the new model is installed. onSelectionChanged uses a table row
        // as an index into this Vector, so lines and rows have to match one to one.
        lines = guide.getLines();
        Object[][] rows = new Object[lines.size()][];
        for (int i = 0; i < lines.size(); i++) {
            LineItem l = (LineItem) lines.get(i);
            // Quantity uses TipoDocumento.quantityDecimals. Price and total are shown only for the
            // selected line, below the table.
            rows[i] = new Object[] { Util.formatDecimal(l.quantity, TipoDocumento.quantityDecimals), l.description,
                Boolean.valueOf(l.isExempt()) };
        }
        // The anonymous subclass turns off editing for every cell, which keeps the table
        // read-only.
        linesTable.setModel(new DetailTableModel(this, rows, new String[] { "Cantidad", "Descripción", "Exento" }) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // The new model starts with no selection, so this call clears the price and total fields
        // left from the previous guide.
        onSelectionChanged();
    }

    /** Shows the price and total of the selected line, nothing without one. */
    final void onSelectionChanged() {
        // The row maps directly to lines, since load builds exactly one row per line in the same
        // order. With no selection, row is -1 and both fields are cleared.
        int row = linesTable.getSelectedRow();
        LineItem l = row == -1 ? null : (LineItem) lines.get(row);
        // Unit price is shown with 2 decimals and total with 0. For example, a unit price of 12.5
        // is shown with two decimals, while the total is shown as a whole number.
        priceField.setText(l == null ? "" : Util.formatDecimal(l.unitPrice, 2));
        totalField.setText(l == null ? "" : Util.formatDecimal(l.total, 0));
    }

    private void initComponents() {
        mainPanel = new JPanel();
        typeLabel = new JLabel();
        typeCombo = new JComboBox();
        numberLabel = new JLabel();
        numberField = new JTextField();
        searchButton = new JButton();
        dateLabel = new JLabel();
        dateField = new JTextField();
        supplierLabel = new JLabel();
        supplierField = new JTextField();
        supplierButton = new JButton();
        notesLabel = new JLabel();
        notesField = new JTextField();
        linesScroll = new JScrollPane();
        linesTable = new JTable();
        priceLabel = new JLabel();
        priceField = new JTextField();
        totalLabel = new JLabel();
        totalField = new JTextField();
        buttonPanel = new JPanel();
        closeButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        typeLabel.setText("Tipo");
        mainPanel.add(typeLabel, new AbsoluteConstraints(10, 12, -1, -1));
        // Built from TYPES in order, so combo index i always stands for TYPES[i]. The search
        // relies on this mapping.
        typeCombo.setModel(new DefaultComboBoxModel(new String[] {
            TipoDocumento.getName(TYPES[0]), TipoDocumento.getName(TYPES[1]) }));
        mainPanel.add(typeCombo, new AbsoluteConstraints(80, 10, 200, -1));

        numberLabel.setText("Número");
        mainPanel.add(numberLabel, new AbsoluteConstraints(290, 12, -1, -1));
        // Pressing Enter in the number field starts the search, the same as Buscar.
        numberField.addActionListener(this);
        mainPanel.add(numberField, new AbsoluteConstraints(350, 10, 90, -1));
        searchButton.setText("Buscar");
        searchButton.addActionListener(this);
        mainPanel.add(searchButton, new AbsoluteConstraints(445, 8, -1, -1));

        dateLabel.setText("Fecha");
        mainPanel.add(dateLabel, new AbsoluteConstraints(10, 40, -1, -1));
        dateField.setEditable(false);
        mainPanel.add(dateField, new AbsoluteConstraints(80, 38, 100, -1));

        supplierLabel.setText("Proveedor");
        mainPanel.add(supplierLabel, new AbsoluteConstraints(200, 40, -1, -1));
        supplierField.setEditable(false);
        mainPanel.add(supplierField, new AbsoluteConstraints(270, 38, 210, -1));
        supplierButton.setText("...");
        supplierButton.addActionListener(this);
        mainPanel.add(supplierButton, new AbsoluteConstraints(485, 36, -1, -1));

        notesLabel.setText("Observ.");
        mainPanel.add(notesLabel, new AbsoluteConstraints(10, 68, -1, -1));
        notesField.setEditable(false);
        mainPanel.add(notesField, new AbsoluteConstraints(80, 66, 440, -1));

        linesTable.getSelectionModel().addListSelectionListener(new DetailSelectionListener2(this));
        linesScroll.setViewportView(linesTable);
        mainPanel.add(linesScroll, new AbsoluteConstraints(10, 96, 510, 180));

        priceLabel.setText("Precio Unit.");
        mainPanel.add(priceLabel, new AbsoluteConstraints(10, 286, -1, -1));
        priceField.setEditable(false);
        priceField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(priceField, new AbsoluteConstraints(90, 284, 110, -1));
        totalLabel.setText("Total");
        mainPanel.add(totalLabel, new AbsoluteConstraints(220, 286, -1, -1));
        totalField.setEditable(false);
        totalField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(totalField, new AbsoluteConstraints(260, 284, 110, -1));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        closeButton.setText("Cerrar");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 312, 510, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 530, 352));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == supplierButton) {
            // The picker is modal. If no supplier is selected, the earlier supplier and its name
            // stay in place.
            SupplierPicker picker = new SupplierPicker(this, true);
            if (picker.getSelection() == null)
                return;
            supplierId = picker.getSelection().id;
            supplierField.setText(picker.getSelection().name);
        } else if (evt.getSource() == searchButton || evt.getSource() == numberField) {
            // A supplierId of 0 means no supplier has been chosen yet, and the lookup needs one.
            if (supplierId == 0) {
                UtilI.showWarning(this, "Indique el proveedor");
                return;
            }
            // Only text that passes NumberValidator.isValidInt reaches the parse below, which
            // reads the trimmed text.
            if (!NumberValidator.isValidInt(numberField.getText(), 1)) {
                UtilI.showWarning(this, "Ingrese un número válido");
                return;
            }
            // Uses the same index mapping as the combo: choosing its second entry searches for
            // TYPES[1], the manual guide.
            load(Long.parseLong(numberField.getText().trim()), TYPES[typeCombo.getSelectedIndex()]);
        } else if (evt.getSource() == closeButton) {
            // Closing disposes the dialog, the same action as the window's own close button with
            // DISPOSE_ON_CLOSE.
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel typeLabel;
    private JComboBox typeCombo;
    private JLabel numberLabel;
    private JTextField numberField;
    private JButton searchButton;
    private JLabel dateLabel;
    private JTextField dateField;
    private JLabel supplierLabel;
    private JTextField supplierField;
    private JButton supplierButton;
    private JLabel notesLabel;
    private JTextField notesField;
    private JScrollPane linesScroll;
    /**
     * Its row order is the order of lines. Nothing here adds sorting, which keeps the row-to-line
     * index in onSelectionChanged valid.
     */
    private JTable linesTable;
    private JLabel priceLabel;
    private JTextField priceField;
    private JLabel totalLabel;
    private JTextField totalField;
    private JPanel buttonPanel;
    private JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
