/*
 * Registers a payment to a supplier on one of its documents (a purchase invoice, a fee receipt, a
 * purchase order): it shows the document, what was paid on it and the balance, and asks the date,
 * the form of payment and the amount, which starts as the whole balance. Guardar sends the payment
 * to the server, which refuses more than the balance, and closes. A document the server doesn't
 * have is reported and nothing opens.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.TipoDocumento;
import reutil.DateValue;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

public class DialogoPago extends JDialog implements ActionListener {

    /** The forms of payment offered, and the code the server keeps for each. */
    private static final String[] FORMAS = { "Efectivo", "Cheque", "Cheque a fecha", "Transferencia", "Depósito", "Otros" };
    private static final int[] CODIGOS = { 1, 2, 3, 6, 8, 9 };

    private final long numero;
    private final int tipo;
    private int proveedorId;

    public DialogoPago(Window parent, boolean modal, long numero, int tipo, int proveedorId) {
        this(parent, modal, numero, tipo, proveedorId, "");
    }

    /** For a purchase order picked by number; referencia is what the order refers to. */
    public DialogoPago(Window parent, boolean modal, int tipo, int numero, String referencia) {
        this(parent, modal, numero, tipo, 0, referencia);
    }

    private DialogoPago(Window parent, boolean modal, long numero, int tipo, int proveedorId, String referencia) {
        super(parent, "Registrar Pago a Proveedor", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.numero = numero;
        this.tipo = tipo;
        this.proveedorId = proveedorId;
        initComponents();
        documentoField.setText(TipoDocumento.getName(tipo) + " N° " + numero
                + (referencia == null || referencia.length() == 0 ? "" : " (" + referencia + ")"));
        try {
            // an order picked by number names no supplier: it is the order's
            if (this.proveedorId == 0 && tipo == TipoDocumento.ORDEN_COMPRA)
                this.proveedorId = AppContext.documentService.findPurchaseOrder(AppContext.session, (int) numero, tipo, -1).supplierId;
            if (this.proveedorId > 0)
                proveedorField.setText(AppContext.dataService.getSupplier(AppContext.session, this.proveedorId).name);
            BigDecimal[] montos = AppContext.pagos.pagadoYSaldo(AppContext.session, numero, tipo, this.proveedorId);
            pagadoField.setText(Util.formatDecimal(montos[0], 0));
            saldoField.setText(Util.formatDecimal(montos[1], 0));
            montoField.setText(Util.formatDecimal(montos[1], 0));
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            dispose();
            return;
        }
        fechaField.setText("" + new DateValue());
        UtilI.showCentered(this);
    }

    private void guardar() {
        if (!NumberValidator.isDecimal(montoField.getText(), 1, true, 0)) {
            UtilI.showWarning(this, "Ingrese un monto válido");
            return;
        }
        DateValue fecha;
        try {
            fecha = new DateValue(fechaField.getText().trim());
        } catch (RuntimeException ex) {
            UtilI.showWarning(this, "Ingrese la fecha como dd-mm-aaaa");
            return;
        }
        try {
            AppContext.pagos.pagarDocumento(AppContext.session, numero, tipo, proveedorId, fecha,
                    Util.parseDecimal(montoField.getText()), CODIGOS[formaCombo.getSelectedIndex()]);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        dispose();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        documentoLabel = new JLabel();
        documentoField = new JTextField();
        proveedorLabel = new JLabel();
        proveedorField = new JTextField();
        pagadoLabel = new JLabel();
        pagadoField = new JTextField();
        saldoLabel = new JLabel();
        saldoField = new JTextField();
        fechaLabel = new JLabel();
        fechaField = new JTextField();
        formaLabel = new JLabel();
        formaCombo = new JComboBox();
        montoLabel = new JLabel();
        montoField = new JTextField();
        panelBotones = new JPanel();
        botonGuardar = new JButton();
        botonCancelar = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        documentoLabel.setText("Documento");
        mainPanel.add(documentoLabel, new AbsoluteConstraints(10, 12, -1, -1));
        documentoField.setEditable(false);
        mainPanel.add(documentoField, new AbsoluteConstraints(100, 10, 280, -1));

        proveedorLabel.setText("Proveedor");
        mainPanel.add(proveedorLabel, new AbsoluteConstraints(10, 40, -1, -1));
        proveedorField.setEditable(false);
        mainPanel.add(proveedorField, new AbsoluteConstraints(100, 38, 280, -1));

        pagadoLabel.setText("Pagado");
        mainPanel.add(pagadoLabel, new AbsoluteConstraints(10, 68, -1, -1));
        pagadoField.setEditable(false);
        pagadoField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(pagadoField, new AbsoluteConstraints(100, 66, 100, -1));

        saldoLabel.setText("Saldo");
        mainPanel.add(saldoLabel, new AbsoluteConstraints(220, 68, -1, -1));
        saldoField.setEditable(false);
        saldoField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(saldoField, new AbsoluteConstraints(280, 66, 100, -1));

        fechaLabel.setText("Fecha");
        mainPanel.add(fechaLabel, new AbsoluteConstraints(10, 100, -1, -1));
        mainPanel.add(fechaField, new AbsoluteConstraints(100, 98, 100, -1));

        formaLabel.setText("Forma");
        mainPanel.add(formaLabel, new AbsoluteConstraints(220, 100, -1, -1));
        formaCombo.setModel(new DefaultComboBoxModel(FORMAS));
        mainPanel.add(formaCombo, new AbsoluteConstraints(280, 98, 100, -1));

        montoLabel.setText("Monto");
        mainPanel.add(montoLabel, new AbsoluteConstraints(10, 128, -1, -1));
        montoField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(montoField, new AbsoluteConstraints(100, 126, 100, -1));

        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        botonGuardar.setText("Guardar");
        botonGuardar.addActionListener(this);
        panelBotones.add(botonGuardar);
        botonCancelar.setText("Cancelar");
        botonCancelar.addActionListener(this);
        panelBotones.add(botonCancelar);
        mainPanel.add(panelBotones, new AbsoluteConstraints(10, 158, 370, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 390, 198));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == botonGuardar) {
            guardar();
        } else if (evt.getSource() == botonCancelar) {
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel documentoLabel;
    private JTextField documentoField;
    private JLabel proveedorLabel;
    private JTextField proveedorField;
    private JLabel pagadoLabel;
    private JTextField pagadoField;
    private JLabel saldoLabel;
    private JTextField saldoField;
    private JLabel fechaLabel;
    private JTextField fechaField;
    private JLabel formaLabel;
    private JComboBox formaCombo;
    private JLabel montoLabel;
    private JTextField montoField;
    private JPanel panelBotones;
    private JButton botonGuardar;
    private JButton botonCancelar;
    // End of variables declaration//GEN-END:variables
}
