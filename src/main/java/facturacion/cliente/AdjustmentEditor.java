/*
 * Edits a discount or surcharge line of a document: its description, whether it goes on the
 * exempt amount, and either a percent (the document works out the amount from its lines) or a
 * fixed amount. The line is edited on a copy; Aceptar checks the figures and keeps the copy as the
 * result, Cancelar or closing leaves the result null. The callers build it modal and read
 * getResult right away. Mode 2 only shows the line.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

public class AdjustmentEditor extends JDialog implements ActionListener {

    private final LineItem line;
    private LineItem result = null;

    public AdjustmentEditor(Window parent, boolean modal, LineItem line, int mode) {
        super(parent, line.kind == Product3.KIND_DISCOUNT ? "Descuento" : "Recargo",
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.line = line.copy();
        initComponents();
        descriptionField.setText(this.line.description);
        percentField.setText(Util.formatDecimal(this.line.percent, 2));
        amountField.setText(Util.formatDecimal(this.line.total.abs(), 0));
        exemptBox.setSelected(this.line.isExempt());
        boolean editable = mode != 2;
        descriptionField.setEditable(editable);
        percentField.setEditable(editable);
        amountField.setEditable(editable);
        exemptBox.setEnabled(editable);
        acceptButton.setEnabled(editable);
        UtilI.showCentered(this);
    }

    public LineItem getResult() {
        return result;
    }

    /**
     * A percent other than 0 makes the line a percent adjustment and its amount is left to the
     * document; with percent 0 the amount typed is the line's total.
     */
    private void accept() {
        if (!NumberValidator.isValidPercentage(percentField.getText(), 2, true, true)) {
            UtilI.showWarning(this, "Ingrese un porcentaje entre 0 y 100");
            return;
        }
        if (!NumberValidator.isDecimal(amountField.getText(), 0, true, 0)) {
            UtilI.showWarning(this, "Ingrese un monto válido");
            return;
        }
        line.description = descriptionField.getText().trim();
        line.percent = Util.parseDecimal(percentField.getText());
        line.quantity = BigDecimal.ONE;
        if (line.percent.signum() == 0) {
            line.total = Util.parseDecimal(amountField.getText());
            line.unitPrice = line.total;
        }
        line.tax.exempt = exemptBox.isSelected() ? 1 : 0;
        result = line;
        dispose();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        descriptionLabel = new JLabel();
        descriptionField = new JTextField();
        percentLabel = new JLabel();
        percentField = new JTextField();
        amountLabel = new JLabel();
        amountField = new JTextField();
        exemptBox = new JCheckBox();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        descriptionLabel.setText("Descripción");
        mainPanel.add(descriptionLabel, new AbsoluteConstraints(10, 12, -1, -1));
        mainPanel.add(descriptionField, new AbsoluteConstraints(100, 10, 260, -1));

        percentLabel.setText("Porcentaje");
        mainPanel.add(percentLabel, new AbsoluteConstraints(10, 40, -1, -1));
        percentField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(percentField, new AbsoluteConstraints(100, 38, 70, -1));

        amountLabel.setText("o Monto");
        mainPanel.add(amountLabel, new AbsoluteConstraints(190, 40, -1, -1));
        amountField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(amountField, new AbsoluteConstraints(250, 38, 110, -1));

        exemptBox.setText("Sobre el monto exento");
        mainPanel.add(exemptBox, new AbsoluteConstraints(100, 66, -1, -1));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 95, 350, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 370, 135));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel descriptionLabel;
    private JTextField descriptionField;
    private JLabel percentLabel;
    private JTextField percentField;
    private JLabel amountLabel;
    private JTextField amountField;
    private JCheckBox exemptBox;
    private JPanel buttonPanel;
    private JButton acceptButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
