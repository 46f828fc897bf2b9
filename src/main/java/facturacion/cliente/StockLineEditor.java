/*
 * Changes the quantity of one stock entry of a purchase: the entry behind a row of the stock
 * table, shown with its item and the warehouses it goes to. Aceptar hands the new quantity to the
 * StockAllocator, which recomputes the warehouse rows; isAccepted tells the caller whether to
 * redraw. Cancelar or closing changes nothing. The caller builds it modal.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.ent.StockLine;
import facturacion.ent.TipoDocumento;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog reads the entry's description and quantity from the allocator once, when it is built.
 * The only write is the setItemAmount call on Aceptar, so Cancelar or closing leaves the allocator
 * untouched.
 */
public class StockLineEditor extends JDialog implements ActionListener {

    private final StockAllocator model;
    /** The entry of the row, as the allocator numbers its lines. */
    private final int lineIndex;
    /**
     * Becomes true only after setItemAmount returns without throwing. Invalid text, a failed
     * write, Cancelar or closing the window all leave it false.
     */
    private boolean accepted = false;

    public StockLineEditor(Window parent, boolean modal, StockAllocator model, int row) {
        super(parent, "Actualización de Stock", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.model = model;
        // The table row is turned into the allocator's line index once, here, so Aceptar writes to
        // the same entry whose text was shown, whatever the row is later.
        this.lineIndex = model.lineIndexOf(row);
        initComponents();
        StockLine line = model.getLine(lineIndex);
        itemField.setText(line.description);
        // Formatted with the same TipoDocumento.quantityDecimals that accept validates against, so
        // accepting the quantity unchanged passes the check.
        quantityField.setText(Util.formatDecimal(line.quantity, TipoDocumento.quantityDecimals));
        UtilI.showCentered(this);
    }

    public boolean isAccepted() {
        return accepted;
    }

    private void accept() {
        // Text that isn't a decimal within quantityDecimals places is refused with a warning
        // before the allocator is touched, and the dialog stays open for another try.
        if (!NumberValidator.isDecimal(quantityField.getText(), 0, true, TipoDocumento.quantityDecimals)) {
            UtilI.showWarning(this, "Ingrese una cantidad válida");
            return;
        }
        try {
            // The allocator recomputes the warehouse rows from this quantity. If it throws, the
            // error is shown, accepted stays false and the dialog stays open.
            model.setItemAmount(lineIndex, Util.parseDecimal(quantityField.getText()));
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        // Set only after the write succeeded, so the caller redraws only when the allocator really
        // changed.
        accepted = true;
        dispose();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        itemLabel = new JLabel();
        itemField = new JTextField();
        quantityLabel = new JLabel();
        quantityField = new JTextField();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();

        // Closing the window counts as Cancelar: it only disposes, and accepted stays false.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        itemLabel.setText("Ítem");
        mainPanel.add(itemLabel, new AbsoluteConstraints(10, 12, -1, -1));
        itemField.setEditable(false);
        mainPanel.add(itemField, new AbsoluteConstraints(90, 10, 280, -1));

        quantityLabel.setText("Cantidad");
        mainPanel.add(quantityLabel, new AbsoluteConstraints(10, 40, -1, -1));
        quantityField.setHorizontalAlignment(JTextField.RIGHT);
        // Enter in the quantity field fires an action event that actionPerformed treats like
        // Aceptar.
        quantityField.addActionListener(this);
        mainPanel.add(quantityField, new AbsoluteConstraints(90, 38, 100, -1));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 68, 360, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 380, 108));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        // quantityField is checked alongside the button so Enter and Aceptar take the same path
        // through accept.
        if (evt.getSource() == acceptButton || evt.getSource() == quantityField) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel itemLabel;
    private JTextField itemField;
    private JLabel quantityLabel;
    private JTextField quantityField;
    private JPanel buttonPanel;
    private JButton acceptButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
