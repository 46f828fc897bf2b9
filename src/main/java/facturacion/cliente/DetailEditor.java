/*
 * Edits one detail line of a purchase document or of a fee receipt: quantity, description, unit,
 * unit price and discount percent. The line is edited on a copy; Aceptar checks the figures,
 * works out the line's total the way its document does (prices with or without VAT, rounding of
 * the document's calculation mode; a fee receipt's lines are plain amounts) and keeps the copy as
 * the result. Cancelar, or closing, leaves the result null and the caller's line untouched. The
 * callers build it modal and read getResult (or seleccion) right away. Mode 2 only shows the line.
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
import facturacion.ent.Boleta;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.TipoDocumento;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

public class DetailEditor extends JDialog implements ActionListener {

    /** The copy being edited; it becomes the result only through Aceptar. */
    private final LineItem line;
    private LineItem result = null;
    /** How the document works out its lines: rounding mode, prices with VAT (1) and VAT rate. */
    private final int calcMode;
    private final int pricesWithIva;
    private final BigDecimal ivaRate;

    public DetailEditor(Window parent, boolean modal, LineItem line, Invoice2 document, int mode) {
        this(parent, modal, line, document.calcMode, document.pricesIncludeVat, document.totals.ivaRate, mode);
    }

    /** A fee receipt's lines carry no VAT: their total is quantity times price. */
    public DetailEditor(Window parent, boolean modal, LineItem line, Boleta boleta, int mode) {
        this(parent, modal, line, 0, 0, BigDecimal.ZERO, mode);
    }

    private DetailEditor(Window parent, boolean modal, LineItem line, int calcMode, int pricesWithIva,
            BigDecimal ivaRate, int mode) {
        super(parent, "Detalle", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.line = line.copy();
        this.calcMode = calcMode;
        this.pricesWithIva = pricesWithIva;
        this.ivaRate = ivaRate;
        initComponents();
        quantityField.setText(Util.formatDecimal(this.line.quantity, TipoDocumento.quantityDecimals));
        descriptionField.setText(this.line.description);
        unitField.setText(this.line.unit);
        priceField.setText(Util.formatDecimal(this.line.unitPrice, 6));
        discountField.setText(Util.formatDecimal(this.line.discount, 2));
        showTotal();
        boolean editable = mode != 2;
        quantityField.setEditable(editable);
        descriptionField.setEditable(editable);
        unitField.setEditable(editable);
        priceField.setEditable(editable);
        discountField.setEditable(editable);
        acceptButton.setEnabled(editable);
        UtilI.showCentered(this);
    }

    public LineItem getResult() {
        return result;
    }

    public LineItem seleccion() {
        return getResult();
    }

    /** Reads the fields into the copy and works out its total; false, with a warning, on a wrong figure. */
    private boolean readFields() {
        if (!NumberValidator.isDecimal(quantityField.getText(), 0, true, TipoDocumento.quantityDecimals)) {
            UtilI.showWarning(this, "Ingrese una cantidad válida");
            return false;
        }
        if (!NumberValidator.isDecimal(priceField.getText(), 0, true, 6)) {
            UtilI.showWarning(this, "Ingrese un precio válido");
            return false;
        }
        if (!NumberValidator.isValidPercentage(discountField.getText(), 2, true, true)) {
            UtilI.showWarning(this, "Ingrese un porcentaje de descuento entre 0 y 100");
            return false;
        }
        if (descriptionField.getText().trim().length() == 0) {
            UtilI.showWarning(this, "Ingrese la descripción");
            return false;
        }
        line.quantity = Util.parseDecimal(quantityField.getText());
        line.description = descriptionField.getText().trim();
        line.unit = unitField.getText().trim();
        line.unitPrice = Util.parseDecimal(priceField.getText());
        line.discount = line.discountPercent = Util.parseDecimal(discountField.getText());
        line.calculate(calcMode, pricesWithIva, ivaRate);
        return true;
    }

    private void showTotal() {
        totalField.setText(Util.formatDecimal(line.total, calcMode == 0 ? 0 : 2));
    }

    private void initComponents() {
        mainPanel = new JPanel();
        quantityLabel = new JLabel();
        quantityField = new JTextField();
        descriptionLabel = new JLabel();
        descriptionField = new JTextField();
        unitLabel = new JLabel();
        unitField = new JTextField();
        priceLabel = new JLabel();
        priceField = new JTextField();
        discountLabel = new JLabel();
        discountField = new JTextField();
        totalLabel = new JLabel();
        totalField = new JTextField();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        quantityLabel.setText("Cantidad");
        mainPanel.add(quantityLabel, new AbsoluteConstraints(10, 12, -1, -1));
        quantityField.setHorizontalAlignment(JTextField.RIGHT);
        quantityField.addActionListener(this);
        mainPanel.add(quantityField, new AbsoluteConstraints(110, 10, 100, -1));

        unitLabel.setText("Unidad");
        mainPanel.add(unitLabel, new AbsoluteConstraints(230, 12, -1, -1));
        mainPanel.add(unitField, new AbsoluteConstraints(290, 10, 80, -1));

        descriptionLabel.setText("Descripción");
        mainPanel.add(descriptionLabel, new AbsoluteConstraints(10, 40, -1, -1));
        mainPanel.add(descriptionField, new AbsoluteConstraints(110, 38, 320, -1));

        priceLabel.setText("Precio Unit.");
        mainPanel.add(priceLabel, new AbsoluteConstraints(10, 68, -1, -1));
        priceField.setHorizontalAlignment(JTextField.RIGHT);
        priceField.addActionListener(this);
        mainPanel.add(priceField, new AbsoluteConstraints(110, 66, 120, -1));

        discountLabel.setText("% Desc.");
        mainPanel.add(discountLabel, new AbsoluteConstraints(250, 68, -1, -1));
        discountField.setHorizontalAlignment(JTextField.RIGHT);
        discountField.addActionListener(this);
        mainPanel.add(discountField, new AbsoluteConstraints(320, 66, 60, -1));

        totalLabel.setText("Total");
        mainPanel.add(totalLabel, new AbsoluteConstraints(10, 96, -1, -1));
        totalField.setEditable(false);
        totalField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(totalField, new AbsoluteConstraints(110, 94, 120, -1));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 125, 420, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 440, 165));
        pack();
    }

    /** Enter in a figure shows the total it gives; Aceptar keeps the line. */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton) {
            if (!readFields())
                return;
            result = line;
            dispose();
        } else if (evt.getSource() == cancelButton) {
            dispose();
        } else if (readFields()) {
            showTotal();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel quantityLabel;
    private JTextField quantityField;
    private JLabel descriptionLabel;
    private JTextField descriptionField;
    private JLabel unitLabel;
    private JTextField unitField;
    private JLabel priceLabel;
    private JTextField priceField;
    private JLabel discountLabel;
    private JTextField discountField;
    private JLabel totalLabel;
    private JTextField totalField;
    private JPanel buttonPanel;
    private JButton acceptButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
