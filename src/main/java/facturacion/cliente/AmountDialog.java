/*
 * Asks the amount the customer hands over for a document about to be issued: it shows the total to
 * pay, and as the amount is typed, the change to give back. Aceptar keeps the amount (getAmount)
 * and closes, Cancelar or closing leaves it unconfirmed. The sale windows open it non-modal from a
 * background worker, which waits until it is hidden and then reads isConfirmed and getAmount; the
 * worker decides what an amount below the total means.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.ent.DispatchGuide;
import facturacion.ent.Invoice2;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

/**
 * Rounds the document's total to a whole number, fills the received field with it, and recomputes
 * the change on every edit of that field. Both public constructors hand their total to the private
 * one, so the rounding happens in one place. accept is reached from Aceptar or from Enter in the
 * amount field; it validates, stores amount, sets confirmed, then hides and disposes. Cancelar and
 * the close box dispose without touching amount or confirmed, so a waiting worker then reads
 * confirmed false and amount 0.
 */
public class AmountDialog extends JDialog implements ActionListener, DocumentListener {

    /**
     * The total after Util.round, as a long; the change shown is always computed against this
     * figure, not the document's BigDecimal.
     */
    private final long total;
    private long amount = 0;
    private boolean confirmed = false;

    public AmountDialog(Window parent, boolean modal, DispatchGuide guide) {
        // A guide without totals counts as a zero total, so both fields open showing 0.
        this(parent, modal, guide.totals == null ? BigDecimal.ZERO : guide.totals.total);
    }

    public AmountDialog(Window parent, boolean modal, Invoice2 document) {
        this(parent, modal, document.totals.total);
    }

    private AmountDialog(Window parent, boolean modal, BigDecimal total) {
        super(parent, "Monto Recibido", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.total = Util.round(total).longValue();
        initComponents();
        totalField.setText(Util.formatDecimal(this.total, 0));
        // The document listener is already attached by initComponents, so this setText runs
        // showChange and the change starts at 0; selecting the text lets Enter accept an exact
        // payment or typing replace it.
        amountField.setText(Util.formatDecimal(this.total, 0));
        amountField.selectAll();
        UtilI.showCentered(this);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public long getAmount() {
        return amount;
    }

    private boolean validAmount() {
        return NumberValidator.isDecimal(amountField.getText(), 0, true, 0);
    }

    private void showChange() {
        // Change is received minus total: with a total of 4990, typing 5000 shows 10 and typing
        // 4000 shows -990; text that fails validation blanks the change.
        changeField.setText(validAmount() ? Util.formatDecimal(Util.parseAmount(amountField.getText()) - total, 0) : "");
    }

    private void accept() {
        if (!validAmount()) {
            UtilI.showWarning(this, "Ingrese un monto válido");
            return;
        }
        amount = Util.parseAmount(amountField.getText());
        // amount and confirmed are set before the dialog is hidden, because the worker waiting for
        // it to hide reads them as soon as it does.
        confirmed = true;
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        totalLabel = new JLabel();
        totalField = new JTextField();
        amountLabel = new JLabel();
        amountField = new JTextField();
        changeLabel = new JLabel();
        changeField = new JTextField();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        totalLabel.setText("Total a pagar");
        mainPanel.add(totalLabel, new AbsoluteConstraints(10, 12, -1, -1));
        totalField.setEditable(false);
        totalField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(totalField, new AbsoluteConstraints(120, 10, 120, -1));

        amountLabel.setText("Monto recibido");
        mainPanel.add(amountLabel, new AbsoluteConstraints(10, 40, -1, -1));
        amountField.setHorizontalAlignment(JTextField.RIGHT);
        amountField.addActionListener(this);
        amountField.getDocument().addDocumentListener(this);
        mainPanel.add(amountField, new AbsoluteConstraints(120, 38, 120, -1));

        changeLabel.setText("Vuelto");
        mainPanel.add(changeLabel, new AbsoluteConstraints(10, 68, -1, -1));
        changeField.setEditable(false);
        changeField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(changeField, new AbsoluteConstraints(120, 66, 120, -1));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 95, 230, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 250, 135));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        // Enter in the amount field fires an action event whose source is that field, so it
        // accepts just like the Aceptar button.
        if (evt.getSource() == acceptButton || evt.getSource() == amountField) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            // Hiding first wakes the worker with confirmed still false and amount still 0.
            setVisible(false);
            dispose();
        }
    }

    /**
     * Insertions, removals and attribute changes all call showChange, so the change follows every
     * edit of the received amount.
     */
    public void insertUpdate(DocumentEvent evt) {
        showChange();
    }

    public void removeUpdate(DocumentEvent evt) {
        showChange();
    }

    public void changedUpdate(DocumentEvent evt) {
        showChange();
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel totalLabel;
    private JTextField totalField;
    private JLabel amountLabel;
    private JTextField amountField;
    private JLabel changeLabel;
    private JTextField changeField;
    private JPanel buttonPanel;
    private JButton acceptButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
