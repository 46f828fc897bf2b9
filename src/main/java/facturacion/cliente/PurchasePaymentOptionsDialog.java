/*
 * Shows and edits the stored purchase-payment settings: the folio numbering start, whether a
 * voucher print option is offered, which origin is preselected for cash payments, and whether
 * cheque and vale vista numbers are required. loadValues fetches them all as one OptionValues from
 * getPurchasePaymentOptions and reads each by key. onSave validates them and passes them to
 * savePurchasePaymentOptions in a single call. The default origin is an integer code mapped onto
 * three mutually exclusive radio buttons. The mode field, changed by load, modify and save,
 * decides through refreshControls what the user can touch.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import facturacion.app.AppContext;
import reutil.NumberValidator;
import reutil.OptionValues;
import reutil.UtilI;

public class PurchasePaymentOptionsDialog
    extends JDialog
    implements ActionListener {

    //<editor-fold defaultstate="collapsed" desc="Constantes de Clase">
    private static final int MODE_EDITING = 2;
    private static final int MODE_MODIFYING = 4;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Atributos de Instancia">
    private ButtonGroup originGroup;
    private JButton cancelButton;
    private JButton saveButton;
    private JButton modifyButton;
    private JCheckBox printVoucherCheck;
    private JCheckBox chequeRequiredCheck;
    private JCheckBox valeVistaRequiredCheck;
    private JLabel cashLabel;
    private JLabel originLabel;
    private JLabel startLabel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JPanel borderPanel;
    private JRadioButton cashRadio;
    private JRadioButton cashBoxRadio;
    private JRadioButton noneRadio;
    private JTextField startField;
    /**
     * Starts at 1, matching neither constant. It takes a mode value only once loadValues or a
     * button handler sets it.
     */
    private int mode = 1;
    //</editor-fold>

    public PurchasePaymentOptionsDialog(JFrame parent, boolean isModal) {
        super(parent, isModal);
        initComponents();
        // Loading needs the components created by initComponents.
        loadValues();
        UtilI.setupWindow(this);
    }

    //<editor-fold defaultstate="collapsed" desc="Metodos de Instancia">
    private void loadValues() {
        int startNumber;
        int printVoucher;
        int defaultOrigin;
        int chequeRequired;
        int valeVistaRequired;
        try {
            // One fetch returns all options. A failure in that fetch or in any getInt by key
            // aborts the load, leaving the control values and mode unchanged.
            OptionValues data = AppContext.PrintConfigDao.getPurchasePaymentOptions(AppContext.session);
            startNumber = data.getInt("iniFolioPagoC");
            printVoucher = data.getInt("imprimirPagoC");
            defaultOrigin = data.getInt("tipoCuentaPagosEFPorDefecto");
            chequeRequired = data.getInt("nChequeObligC");
            valeVistaRequired = data.getInt("nValeVistaObligC");
        } catch (Exception e) {
            UtilI.showError(this, e);
            refreshControls();
            return;
        }
        startField.setText(String.valueOf(startNumber));
        // Origin codes: 1 selects caja, 2 selects caja chica, and every other value, such as 0 or
        // -1, selects ninguna. Because the radios share originGroup, exactly one radio is selected
        // after this.
        if(defaultOrigin == 1)
            cashRadio.setSelected(true);
        else if(defaultOrigin == 2)
            cashBoxRadio.setSelected(true);
        else
            noneRadio.setSelected(true);
        // Each flag counts as set only when it equals 1.
        printVoucherCheck.setSelected(printVoucher == 1);
        chequeRequiredCheck.setSelected(chequeRequired == 1);
        valeVistaRequiredCheck.setSelected(valeVistaRequired == 1);
        this.mode = MODE_EDITING;
        refreshControls();
    }

    /**
     * Called after every mode change. Radios and check boxes are disabled, not made read-only,
     * while viewing.
     */
    private void refreshControls() {
        startField.setEditable(mode == MODE_MODIFYING);
        cashRadio.setEnabled(mode == MODE_MODIFYING);
        cashBoxRadio.setEnabled(mode == MODE_MODIFYING);
        noneRadio.setEnabled(mode == MODE_MODIFYING);
        printVoucherCheck.setEnabled(mode == MODE_MODIFYING);
        chequeRequiredCheck.setEnabled(mode == MODE_MODIFYING);
        valeVistaRequiredCheck.setEnabled(mode == MODE_MODIFYING);
        modifyButton.setEnabled(mode == MODE_EDITING);
        saveButton.setEnabled(mode == MODE_MODIFYING);
        cancelButton.setEnabled(mode == MODE_MODIFYING);
    }
    //</editor-fold>

    /** Builds and lays out the dialog's components. */
    private void initComponents() {//GEN-BEGIN:initComponents
        // The group must exist before the radios are added to it further down.
        originGroup = new ButtonGroup();
        mainPanel = new JPanel();
        buttonPanel = new JPanel();
        modifyButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        borderPanel = new JPanel();
        startLabel = new JLabel();
        startField = new JTextField();
        printVoucherCheck = new JCheckBox();
        cashLabel = new JLabel();
        originLabel = new JLabel();
        cashRadio = new JRadioButton();
        cashBoxRadio = new JRadioButton();
        noneRadio = new JRadioButton();
        chequeRequiredCheck = new JCheckBox();
        valeVistaRequiredCheck = new JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Opciones sobre Pagos de Compra");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 5));

        modifyButton.setText("Modificar");
        modifyButton.addActionListener(this);

        buttonPanel.add(modifyButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);

        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);

        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 306, 315, 36));

        // Wraps the folio start label and field in a titled frame; the other options sit directly
        // on mainPanel.
        borderPanel.setBorder(BorderFactory.createTitledBorder(null, "Truncado de Folio", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 255)));
        borderPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        startLabel.setText("Inicio de Numeraci\u00f3n");
        borderPanel.add(startLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, -1, -1));

        startField.setHorizontalAlignment(SwingConstants.RIGHT);
        borderPanel.add(startField, new org.netbeans.lib.awtextra.AbsoluteConstraints(162, 27, 54, -1));

        mainPanel.add(borderPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, 261, 63));

        printVoucherCheck.setText("Dar opci\u00f3n de imprimir comprobante");
        mainPanel.add(printVoucherCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 198, -1, -1));

        cashLabel.setText("Para pago hecho en EFECTIVO,");
        mainPanel.add(cashLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 108, -1, -1));

        originLabel.setText(" seleccionar por defecto como ORIGEN:");
        mainPanel.add(originLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 126, -1, -1));

        originGroup.add(cashRadio);
        cashRadio.setText("caja");
        mainPanel.add(cashRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 153, -1, -1));

        originGroup.add(cashBoxRadio);
        cashBoxRadio.setText("caja chica");
        mainPanel.add(cashBoxRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(117, 153, -1, -1));

        originGroup.add(noneRadio);
        noneRadio.setText("ninguna");
        mainPanel.add(noneRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 153, -1, -1));

        chequeRequiredCheck.setText("Indicar N\u00b0Cheque es obligatorio");
        mainPanel.add(chequeRequiredCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 225, -1, -1));

        valeVistaRequiredCheck.setText("Indicar N\u00b0Vale Vista es obligatorio");
        mainPanel.add(valeVistaRequiredCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 252, -1, -1));

        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 315, 351));

        pack();
    }//GEN-END:initComponents

    //<editor-fold defaultstate="collapsed" desc="Implementacion">
    @Override
    public void actionPerformed(ActionEvent event) {
        // One listener handles the three buttons, chosen by the identity of the event source.
        if (event.getSource() == modifyButton) {
            onModify(event);
        } else if (event.getSource() == saveButton) {
            onSave(event);
        } else if (event.getSource() == cancelButton) {
            onCancel(event);
        }
    }

    private void onCancel(ActionEvent event) {
        // Discards edits by reloading from storage. If the reload fails, the dialog keeps the
        // edited values and stays in modifying mode.
        loadValues();
    }

    private void onSave(ActionEvent event) {
        // The folio start is the only free-text input and the only one validated. If it is
        // rejected, the dialog stays editable.
        if(!NumberValidator.isIntInRange(startField.getText(), 1, Integer.MAX_VALUE)) {
            UtilI.showMessage(this, "Ingrese un inicio de numeración de folio correcto.");
            return;
        }
        int startNumber = Integer.parseInt(startField.getText());
        int printVoucher = 0;
        if(printVoucherCheck.isSelected())
            printVoucher = 1;
        // Defaults to -1 for ninguna, so a stored 0 loads as ninguna and is written back as -1.
        // Caja gives 1 and caja chica gives 2, matching the codes loadValues reads.
        int defaultOrigin = -1;
        if(cashRadio.isSelected())
            defaultOrigin = 1;
        else if(cashBoxRadio.isSelected())
            defaultOrigin = 2;
        // The two required-number flags become 1 when checked and 0 otherwise.
        int chequeRequied = chequeRequiredCheck.isSelected()? 1 : 0;
        int valeVistaRequired = valeVistaRequiredCheck.isSelected()? 1 : 0;
        try {
            // The argument order is start, origin, print flag, cheque flag, vale vista flag, which
            // differs from the order the keys are read in loadValues. On failure the error is
            // shown and modifying mode is kept.
            AppContext.PrintConfigDao.savePurchasePaymentOptions(AppContext.session, startNumber, defaultOrigin, printVoucher,
                chequeRequied, valeVistaRequired);
        } catch (Exception e) {
            UtilI.showError(this, e);
            return;
        }
        // Returns to viewing only after a successful write.
        this.mode = MODE_EDITING;
        refreshControls();
    }

    private void onModify(ActionEvent event) {
        // Unlocks the inputs without reloading, so they keep their last loaded or saved values.
        this.mode = MODE_MODIFYING;
        refreshControls();
    }
    //</editor-fold>

}
