/*
 * Asks for a payment of what a saved document still owes: the amount paid (at most what is
 * pending, which it proposes) and what the client hands over, from which it works out the change.
 * The callers build it modal and read getAmount right away: null means the user cancelled.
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

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

public class CardPaymentDialog extends JDialog implements ActionListener {

    /**
     * The upper bound for the amount paid; it is also shown, read-only, in the Pendiente field.
     */
    private final BigDecimal pending;
    /**
     * Stays null until accept passes every check, so Cancelar or closing the window leaves
     * getAmount null.
     */
    private BigDecimal amount = null;
    /**
     * Starts at zero, so after a cancel getChange gives zero rather than null; callers should test
     * getAmount first.
     */
    private BigDecimal change = BigDecimal.ZERO;

    public CardPaymentDialog(Window parent, boolean modal, BigDecimal pending) {
        // Modal true gives the default modality type and false a modeless dialog.
        super(parent, "Registrar Pago", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.pending = pending;
        initComponents();
        // All three fields start at the pending amount, so pressing Aceptar at once pays all of it
        // with no change: a pending of 15000 gives amount 15000, tendered 15000 and change 0.
        pendingField.setText(Util.formatDecimal(pending, 0));
        amountField.setText(Util.formatDecimal(pending, 0));
        tenderedField.setText(Util.formatDecimal(pending, 0));
        UtilI.showCentered(this);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /** What is given back: what the client handed over less the amount paid. */
    public BigDecimal getChange() {
        return change;
    }

    private void accept() {
        // Both texts must pass the validator before they are parsed, so parseDecimal only ever
        // sees accepted text; on failure the dialog stays open with nothing stored.
        if (!NumberValidator.isDecimal(amountField.getText(), 1, true, 0)
                || !NumberValidator.isDecimal(tenderedField.getText(), 1, true, 0)) {
            UtilI.showWarning(this, "Ingrese un monto v\u00e1lido");
            return;
        }
        BigDecimal paid = Util.parseDecimal(amountField.getText());
        BigDecimal tendered = Util.parseDecimal(tenderedField.getText());
        // An amount equal to pending is allowed; only one above it is refused.
        if (paid.compareTo(pending) > 0) {
            UtilI.showWarning(this, "El pago no puede superar lo pendiente ($ " + Util.formatDecimal(pending, 0) + ")");
            return;
        }
        // What is handed over must cover the amount: a payment of 12000 with 20000 handed over
        // passes and leaves 8000 of change, while 10000 handed over is refused.
        if (tendered.compareTo(paid) < 0) {
            UtilI.showWarning(this, "Lo que paga el cliente no alcanza para el monto");
            return;
        }
        // The only place amount is set, after every check, so a non-null result is always within
        // pending and covered by what was handed over.
        amount = paid;
        change = tendered.subtract(paid);
        dispose();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        pendingLabel = new JLabel();
        pendingField = new JTextField();
        amountLabel = new JLabel();
        amountField = new JTextField();
        tenderedLabel = new JLabel();
        tenderedField = new JTextField();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();

        // Closing from the title bar disposes without calling accept, so it acts like Cancelar.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        pendingLabel.setText("Pendiente");
        mainPanel.add(pendingLabel, new AbsoluteConstraints(10, 12, -1, -1));
        pendingField.setEditable(false);
        pendingField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(pendingField, new AbsoluteConstraints(100, 10, 100, -1));

        amountLabel.setText("Monto");
        mainPanel.add(amountLabel, new AbsoluteConstraints(10, 40, -1, -1));
        amountField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(amountField, new AbsoluteConstraints(100, 38, 100, -1));

        tenderedLabel.setText("Paga con");
        mainPanel.add(tenderedLabel, new AbsoluteConstraints(10, 68, -1, -1));
        tenderedField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(tenderedField, new AbsoluteConstraints(100, 66, 100, -1));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 95, 260, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 280, 135));
        pack();
    }

    /**
     * Both buttons report here; events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            dispose();
        }
    }

    private JPanel mainPanel;
    private JLabel pendingLabel;
    private JTextField pendingField;
    private JLabel amountLabel;
    private JTextField amountField;
    private JLabel tenderedLabel;
    private JTextField tenderedField;
    private JPanel buttonPanel;
    private JButton acceptButton;
    private JButton cancelButton;
}
