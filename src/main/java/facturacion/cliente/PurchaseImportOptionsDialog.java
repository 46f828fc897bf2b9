/*
 * Asks how to price the lines taken from a purchase: keep the purchase's prices, take each
 * product's price, or work the price out from the client's price lists; and, optionally, a factor
 * to multiply the document's prices by. Built modal, it returns once the user has answered;
 * isCancelado tells whether the user cancelled, and getFactor is null when no factor was asked.
 */
package facturacion.cliente;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.UtilI;

public class PurchaseImportOptionsDialog extends JDialog implements ActionListener {

    /**
     * Starts true so that Cancelar, the close box (DISPOSE_ON_CLOSE) and a modeless return all
     * count as cancelled; only a successful accept sets it to false.
     */
    private boolean cancelado = true;
    private BigDecimal factor = null;

    public PurchaseImportOptionsDialog(Window parent, boolean modal) {
        super(parent, "Precios de los Detalles de la Compra",
                modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        initComponents();
        setLocationRelativeTo(parent);
        // When the dialog is modal, this call blocks until accept or Cancelar disposes the window,
        // so the caller can read the answers as soon as the constructor returns. When it is
        // modeless, the call returns at once and cancelado is still true.
        setVisible(true);
    }

    public boolean isCancelado() {
        return cancelado;
    }

    /**
     * The three radio buttons share one ButtonGroup and the first starts selected, so only one is
     * ever selected. When this and isUsarPrecioProducto are both false, the list-price option was
     * chosen.
     */
    public boolean isConservarPrecios() {
        return keepPricesOption.isSelected();
    }

    public boolean isUsarPrecioProducto() {
        return productPriceOption.isSelected();
    }

    public BigDecimal getFactor() {
        return factor;
    }

    private void accept() {
        if (factorCheck.isSelected()) {
            try {
                // Surrounding blanks are trimmed and a comma is taken as the decimal point, so
                // "1,5" gives 1.5. "1.000,5" becomes "1.000.5", which throws and leads to the
                // warning below.
                factor = new BigDecimal(factorField.getText().trim().replace(',', '.'));
            } catch (NumberFormatException e) {
                factor = null;
            }
            // Unparsable text, zero and negative values all keep the dialog open with focus back
            // on the field, and cancelado stays true.
            if (factor == null || factor.signum() <= 0) {
                UtilI.showWarning(this, "Indique un factor mayor que cero");
                factorField.requestFocus();
                return;
            }
        } else {
            // With the box unchecked, any text left in the field is ignored.
            factor = null;
        }
        cancelado = false;
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        JPanel mainPanel = new JPanel(new AbsoluteLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ButtonGroup priceGroup = new ButtonGroup();
        keepPricesOption = new JRadioButton("Conservar los precios de la compra", true);
        productPriceOption = new JRadioButton("Usar el precio de cada producto");
        listPriceOption = new JRadioButton("Calcular el precio según listas de precios del cliente");
        priceGroup.add(keepPricesOption);
        priceGroup.add(productPriceOption);
        priceGroup.add(listPriceOption);
        factorCheck = new JCheckBox("Multiplicar los precios por el factor");
        factorField = new JTextField("1");
        acceptButton = new JButton("Aceptar");
        cancelButton = new JButton("Cancelar");
        factorCheck.addActionListener(this);
        acceptButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // The field starts disabled to match the unchecked box; actionPerformed keeps the two in
        // step.
        factorField.setEnabled(false);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.add(keepPricesOption, new AbsoluteConstraints(10, 10, -1, -1));
        mainPanel.add(productPriceOption, new AbsoluteConstraints(10, 35, -1, -1));
        mainPanel.add(listPriceOption, new AbsoluteConstraints(10, 60, -1, -1));
        mainPanel.add(factorCheck, new AbsoluteConstraints(10, 95, -1, -1));
        mainPanel.add(factorField, new AbsoluteConstraints(280, 95, 80, -1));
        buttonPanel.add(acceptButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 130, 370, 35));
        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 390, 170));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        // One listener serves the check box and both buttons, and the event source tells them
        // apart.
        if (evt.getSource() == factorCheck) {
            factorField.setEnabled(factorCheck.isSelected());
        } else if (evt.getSource() == acceptButton) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            // Cancelar does not touch cancelado, so it stays true.
            setVisible(false);
            dispose();
        }
    }

    private JRadioButton keepPricesOption;
    private JRadioButton productPriceOption;
    private JRadioButton listPriceOption;
    private JCheckBox factorCheck;
    private JTextField factorField;
    private JButton acceptButton;
    private JButton cancelButton;
}
