/*
 * Shows and edits the stored sales-payment settings on two tabs. The first tab holds the folio
 * numbering start and five on/off flags; the second holds the email account used to send invoices
 * to external collection. loadValues reads everything as one OptionValues from
 * getSalesPaymentOptions and, when the stored account id is positive, resolves it to a CuentaEmail
 * through AppContext.DocumentService. The chosen account is kept in emailAccount, which browse and
 * clear replace and from which onSave takes the id, with 0 meaning none. The mode field, changed
 * by load, modify and save, drives refreshControls, which also ties the clear button to an account
 * being present.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import facturacion.app.AppContext;
import reutil.CuentaEmail;
import reutil.NumberValidator;
import reutil.OptionValues;
import reutil.UtilI;

public class SalesPaymentOptionsDialog
    extends JDialog
    implements ActionListener {

    //<editor-fold defaultstate="collapsed" desc="Constantes">
    private static final int MODE_EDITING = 2;
    /**
     * 2 locks every input and 4 unlocks them; in this dialog the second is called MODE_UPDATING.
     */
    private static final int MODE_UPDATING = 4;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Atributos de Instancia">
    private CuentaEmail emailAccount = null;
    private JButton cancelButton;
    private JButton browseButton;
    private JButton saveButton;
    private JButton modifyButton;
    private JButton clearButton;
    private JCheckBox accountNumberRequiredCheck;
    private JCheckBox printVoucherCheck;
    private JCheckBox chequeRequiredCheck;
    private JCheckBox valeVistaRequiredCheck;
    private JCheckBox plazaRequiredCheck;
    private JLabel emailLabelLine1;
    private JLabel emailLabelLine2;
    private JLabel startLabel;
    private JPanel optionsPanel;
    private JPanel buttonPanel;
    private JPanel folioPanel;
    private JPanel otherPanel;
    private JTabbedPane tabbedPane;
    private JTextField emailField;
    private JTextField startField;
    //</editor-fold>
    private int mode = 1;

    public SalesPaymentOptionsDialog(JFrame parent, boolean isModal) {
        super(parent, isModal);
        initComponents();
        // Loading writes into the components, so initComponents must run first.
        loadValues();
        UtilI.setupWindow(this);
    }

    //<editor-fold defaultstate="collapsed" desc="Metodos de Instancia">
    private void loadValues() {
        int startNumber;
        int printVoucher;
        int chequeRequired;
        int valeVistaRequired;
        int accountIDRequired;
        int officeIDRequired;
        try {
            // A single fetch returns all options keyed by name. A failure there, in a getInt or in
            // the account lookup stops the load with the error shown, leaving the check boxes,
            // folio field and mode unchanged.
            OptionValues data = AppContext.PrintConfigDao.getSalesPaymentOptions(AppContext.session);
            startNumber = data.getInt("iniFolioPagoV");
            printVoucher = data.getInt("imprimirPagoV");
            chequeRequired = data.getInt("nChequeObligV");
            valeVistaRequired = data.getInt("nValeVistaObligV");
            accountIDRequired = data.getInt("cuentaChequeObligV");
            officeIDRequired = data.getInt("plazaChequeOblig");
            int eVoucherAccountId = data.getInt("idCuentaEmailEnvioACobExt");
            // An id of 0 or less means no account is configured, and then emailAccount and
            // emailField are cleared. For example, a
            // stored id of 7 is looked up and its address is shown, while a stored 0 skips the
            // lookup.
            if (eVoucherAccountId > 0) {
                emailAccount = AppContext.documentService.getEmailAccount(AppContext.session, eVoucherAccountId);
                emailField.setText(emailAccount.address);
            } else {
                emailAccount = null;
                emailField.setText("");
            }
        } catch (Exception e) {
            UtilI.showError(this, e);
            return;
        }
        startField.setText(String.valueOf(startNumber));
        // Each flag is set only for a stored 1.
        printVoucherCheck.setSelected(printVoucher == 1);
        chequeRequiredCheck.setSelected(chequeRequired == 1);
        valeVistaRequiredCheck.setSelected(valeVistaRequired == 1);
        accountNumberRequiredCheck.setSelected(accountIDRequired == 1);
        plazaRequiredCheck.setSelected(officeIDRequired == 1);
        this.mode = MODE_EDITING;
        refreshControls();
    }

    /**
     * Recomputes all control states from mode and emailAccount; call it after changing either.
     */
    private void refreshControls() {
        startField.setEditable(mode == MODE_UPDATING);
        printVoucherCheck.setEnabled(mode == MODE_UPDATING);
        chequeRequiredCheck.setEnabled(mode == MODE_UPDATING);
        valeVistaRequiredCheck.setEnabled(mode == MODE_UPDATING);
        accountNumberRequiredCheck.setEnabled(mode == MODE_UPDATING);
        plazaRequiredCheck.setEnabled(mode == MODE_UPDATING);
        browseButton.setEnabled(mode == MODE_UPDATING);
        // Clear is offered only while updating and only when an account is selected, so it is
        // disabled again once the account is cleared.
        clearButton.setEnabled(mode == MODE_UPDATING && emailAccount != null);
        modifyButton.setEnabled(mode == MODE_EDITING);
        saveButton.setEnabled(mode == MODE_UPDATING);
        cancelButton.setEnabled(mode == MODE_UPDATING);
    }
    //</editor-fold>

    /** Builds and lays out the dialog's components. */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new JPanel();
        modifyButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        tabbedPane = new JTabbedPane();
        optionsPanel = new JPanel();
        folioPanel = new JPanel();
        startLabel = new JLabel();
        startField = new JTextField();
        printVoucherCheck = new JCheckBox();
        chequeRequiredCheck = new JCheckBox();
        valeVistaRequiredCheck = new JCheckBox();
        accountNumberRequiredCheck = new JCheckBox();
        plazaRequiredCheck = new JCheckBox();
        otherPanel = new JPanel();
        emailLabelLine1 = new JLabel();
        emailLabelLine2 = new JLabel();
        emailField = new JTextField();
        browseButton = new JButton();
        clearButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Opciones sobre Pagos de Venta");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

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

        getContentPane().add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 297, 351, 36));

        optionsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        folioPanel.setBorder(BorderFactory.createTitledBorder("Truncado de Folio"));
        folioPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        startLabel.setText("Inicio de Numeraci\u00f3n");
        folioPanel.add(startLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 27, -1, -1));

        startField.setHorizontalAlignment(SwingConstants.RIGHT);
        folioPanel.add(startField, new org.netbeans.lib.awtextra.AbsoluteConstraints(171, 27, 54, -1));

        optionsPanel.add(folioPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 18, 270, 63));

        printVoucherCheck.setText("Dar opci\u00f3n de imprimir comprobante");
        optionsPanel.add(printVoucherCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 108, -1, -1));

        chequeRequiredCheck.setText("Indicar N\u00b0Cheque es obligatorio");
        optionsPanel.add(chequeRequiredCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 135, -1, -1));

        valeVistaRequiredCheck.setText("Indicar N\u00b0Vale Vista es obligatorio");
        optionsPanel.add(valeVistaRequiredCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 162, -1, -1));

        accountNumberRequiredCheck.setText("Indicar N\u00b0Cuenta de Cheque es obligatorio");
        optionsPanel.add(accountNumberRequiredCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 189, -1, -1));

        plazaRequiredCheck.setText("Indicar Plaza de Cheque es obligatorio");
        optionsPanel.add(plazaRequiredCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 216, -1, -1));

        tabbedPane.addTab("Opciones", optionsPanel);

        otherPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        emailLabelLine1.setText("Cuenta email a usar para enviar facturas");
        otherPanel.add(emailLabelLine1, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 45, -1, -1));

        emailLabelLine2.setText("a cobranza externa:");
        otherPanel.add(emailLabelLine2, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 63, -1, -1));

        // The address is never typed. It is filled only from emailAccount, by load, browse or
        // clear.
        emailField.setEditable(false);
        otherPanel.add(emailField, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 81, 216, -1));

        browseButton.setText("...");
        browseButton.addActionListener(this);
        otherPanel.add(browseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(243, 81, -1, -1));

        clearButton.setText("x");
        clearButton.addActionListener(this);
        otherPanel.add(clearButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(297, 81, -1, -1));

        tabbedPane.addTab("Otros", otherPanel);

        getContentPane().add(tabbedPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 351, 288));

        pack();
    }//GEN-END:initComponents

    //<editor-fold defaultstate="collapsed" desc="Implementacion">
    @Override
    public void actionPerformed(ActionEvent event) {
        // All five buttons share this listener and are told apart by the identity of the event
        // source.
        if (event.getSource() == modifyButton) {
            onModify(event);
        } else if (event.getSource() == saveButton) {
            onSave(event);
        } else if (event.getSource() == cancelButton) {
            onCancel(event);
        } else if (event.getSource() == browseButton) {
            onBrowse(event);
        } else if (event.getSource() == clearButton) {
            onClear(event);
        }
    }

    private void onCancel(ActionEvent event) {
        // Reloading discards typed edits and the account selection.
        loadValues();
    }

    private void onSave(ActionEvent event) {
        // The folio start is the only validated input; if it is rejected, the dialog stays
        // editable.
        if(!NumberValidator.isIntInRange(startField.getText(), 1, Integer.MAX_VALUE)) {
            UtilI.showMessage(this, "Ingrese un inicio de numeración de folio correcto.");
            return;
        }
        int startNumber = Integer.parseInt(startField.getText());
        int printVoucher = printVoucherCheck.isSelected()? 1 : 0;
        int chequeRequired = chequeRequiredCheck.isSelected()? 1 : 0;
        int valeVistaRequired = valeVistaRequiredCheck.isSelected()? 1 : 0;
        int accountIDRequired = accountNumberRequiredCheck.isSelected()? 1 : 0;
        int officeIDRequired = plazaRequiredCheck.isSelected()? 1 : 0;
        // No selected account is saved as 0, which loadValues treats as none because it only looks
        // up ids above 0.
        int eVoucherAccountId = emailAccount != null? emailAccount.id : 0;
        try {
            // Everything, including the account id, is written in one call. On failure the error
            // is shown and the dialog stays in updating mode.
            AppContext.PrintConfigDao.saveSalesPaymentOptions(AppContext.session, startNumber, printVoucher,
                chequeRequired, valeVistaRequired, accountIDRequired, officeIDRequired, eVoucherAccountId);
        } catch (Exception e) {
            UtilI.showError(this, e);
            return;
        }
        // Returns to viewing only after a successful write.
        this.mode = MODE_EDITING;
        refreshControls();
    }

    private void onModify(ActionEvent event) {
        // Unlocks the inputs without rereading storage.
        this.mode = MODE_UPDATING;
        refreshControls();
    }

    private void onBrowse(ActionEvent event) {
        // The chooser is created modal with this dialog as owner. A null selection means nothing
        // was picked and leaves the current account in place.
        AccountDialog dialog = new AccountDialog(this, true);
        if (dialog.getAccount() == null) {
            return;
        }
        emailAccount = dialog.getAccount();
        emailField.setText(emailAccount.address);
        // Refreshes so the clear button becomes enabled now that an account is set.
        refreshControls();
    }

    private void onClear(ActionEvent event) {
        // Only the in-memory selection changes here. Storage is updated on Guardar, where the
        // missing account is saved as id 0.
        emailAccount = null;
        emailField.setText("");
        // Refreshes so the clear button is disabled, since no account remains.
        refreshControls();
    }
    //</editor-fold>

}
