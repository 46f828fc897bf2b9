/*
 * Asks what a payment other than cash is made with (a Charge): the bank of the document, the
 * account of the company it goes to (for cards and transfers), the place, the account number, the
 * number and date of the document (cheque, voucher or operation) and the amount. A charge handed
 * in, or an amount proposed, fills the fields first. The callers build it modal and read the
 * charge right away; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.Account;
import facturacion.ent.Charge;
import reutil.DateValue;
import reutil.IdValuePair;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

public class ChargeDialog extends JDialog implements ActionListener {

    /**
     * The charge handed in, or the one built by the shorter constructors; accept writes the fields
     * into this same object.
     */
    private final Charge charge;
    /**
     * Null until accept succeeds; when set it is the same object as charge, not a copy.
     */
    private Charge result = null;
    /**
     * Kept after loading so that a combo index can be mapped back to its id in accept.
     */
    private Vector banks = new Vector();
    private Vector accounts = new Vector();

    public ChargeDialog(Window parent, boolean modal) {
        // Starts from an empty Charge with the amount left editable.
        this(parent, modal, new Charge(), false);
    }

    /** Proposes the amount. */
    public ChargeDialog(Window parent, boolean modal, BigDecimal amount) {
        // chargeOf is a static helper because the this(...) call must come first in the
        // constructor, so the charge has to be built inside its argument.
        this(parent, modal, chargeOf(amount), false);
    }

    /** Starts from the charge given; with fixedAmount its amount can't be changed. */
    public ChargeDialog(Window parent, boolean modal, Charge charge, boolean fixedAmount) {
        super(parent, "Documento de Pago", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.charge = charge;
        initComponents();
        // If either list fails to load, the error is shown and the dialog is disposed before it is
        // displayed, so result stays null.
        try {
            banks = AppContext.maestroDao.listBanks(AppContext.session);
            accounts = AppContext.maestroDao.listAccounts(AppContext.session, Account.BANK);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            dispose();
            return;
        }
        // The blank first entry stands for no bank, which puts bank i at combo index i+1.
        bankCombo.addItem("");
        for (int i = 0; i < banks.size(); i++) {
            IdValuePair b = (IdValuePair) banks.get(i);
            bankCombo.addItem(b.value);
            // Selects the bank whose id matches the charge's bankCode; if none matches, the blank
            // entry, the first one added, stays selected.
            if (b.id == charge.bankCode)
                bankCombo.setSelectedIndex(i + 1);
        }
        // Accounts get no blank entry, so when the list is not empty the combo starts on its first
        // account even if none matches accountId.
        for (int i = 0; i < accounts.size(); i++) {
            Account a = (Account) accounts.get(i);
            accountCombo.addItem(a.name);
            if (a.id == charge.accountId)
                accountCombo.setSelectedIndex(i);
        }
        placeField.setText(charge.place);
        accountNumberField.setText(charge.accountNumber);
        docNumberField.setText(charge.docNumber);
        // A charge without a document date shows a new DateValue; either value is turned into text
        // by string concatenation.
        dateField.setText("" + (charge.docDate == null ? new DateValue() : charge.docDate));
        amountField.setText(Util.formatDecimal(charge.amount, 0));
        // A fixed amount is only made read-only; accept still validates and stores it.
        amountField.setEditable(!fixedAmount);
        UtilI.showCentered(this);
    }

    private static Charge chargeOf(BigDecimal amount) {
        Charge c = new Charge();
        c.amount = amount;
        return c;
    }

    /**
     * charge, getCharge and getResult all return the same result.
     */
    public Charge charge() {
        return result;
    }

    public Charge getCharge() {
        return result;
    }

    public Charge getResult() {
        return result;
    }

    private void accept() {
        // The amount is checked first, then the date; a failure in either shows a warning, keeps
        // the dialog open and leaves the charge untouched.
        if (!NumberValidator.isDecimal(amountField.getText(), 1, true, 0)) {
            UtilI.showWarning(this, "Ingrese un monto v\u00e1lido");
            return;
        }
        DateValue date;
        try {
            // The text is trimmed, and any RuntimeException from the DateValue constructor is
            // treated as a badly written date.
            date = new DateValue(dateField.getText().trim());
        } catch (RuntimeException ex) {
            UtilI.showWarning(this, "Ingrese la fecha como dd/mm/aaaa");
            return;
        }
        int bank = bankCombo.getSelectedIndex();
        // Index 0 is the blank entry and gives bankCode 0; any other index k maps back to
        // banks.get(k - 1), so index 3 gives the third bank in the list.
        charge.bankCode = bank > 0 ? ((IdValuePair) banks.get(bank - 1)).id : 0;
        int account = accountCombo.getSelectedIndex();
        // getSelectedIndex is -1 only when nothing is selected, as with an empty account list, and
        // that stores accountId 0.
        charge.accountId = account >= 0 ? ((Account) accounts.get(account)).id : 0;
        charge.place = placeField.getText().trim();
        charge.accountNumber = accountNumberField.getText().trim();
        charge.docNumber = docNumberField.getText().trim();
        charge.docDate = date;
        charge.amount = Util.parseDecimal(amountField.getText());
        // Because result is the same object, a charge passed to the four-argument constructor is
        // changed in place on Aceptar, and it is never changed after Cancelar.
        result = charge;
        dispose();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        bankLabel = new JLabel();
        bankCombo = new JComboBox();
        accountLabel = new JLabel();
        accountCombo = new JComboBox();
        placeLabel = new JLabel();
        placeField = new JTextField();
        accountNumberLabel = new JLabel();
        accountNumberField = new JTextField();
        docNumberLabel = new JLabel();
        docNumberField = new JTextField();
        dateLabel = new JLabel();
        dateField = new JTextField();
        amountLabel = new JLabel();
        amountField = new JTextField();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();

        // Closing the window disposes without accept, which leaves result null, the same as
        // Cancelar.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        bankLabel.setText("Banco");
        mainPanel.add(bankLabel, new AbsoluteConstraints(10, 12, -1, -1));
        mainPanel.add(bankCombo, new AbsoluteConstraints(110, 10, 250, -1));

        accountLabel.setText("Cta destino");
        mainPanel.add(accountLabel, new AbsoluteConstraints(10, 40, -1, -1));
        mainPanel.add(accountCombo, new AbsoluteConstraints(110, 38, 250, -1));

        placeLabel.setText("Plaza");
        mainPanel.add(placeLabel, new AbsoluteConstraints(10, 68, -1, -1));
        mainPanel.add(placeField, new AbsoluteConstraints(110, 66, 250, -1));

        accountNumberLabel.setText("Cuenta");
        mainPanel.add(accountNumberLabel, new AbsoluteConstraints(10, 96, -1, -1));
        mainPanel.add(accountNumberField, new AbsoluteConstraints(110, 94, 150, -1));

        docNumberLabel.setText("N\u00b0 Doc./Oper.");
        mainPanel.add(docNumberLabel, new AbsoluteConstraints(10, 124, -1, -1));
        mainPanel.add(docNumberField, new AbsoluteConstraints(110, 122, 150, -1));

        dateLabel.setText("Fecha Doc.");
        mainPanel.add(dateLabel, new AbsoluteConstraints(10, 152, -1, -1));
        mainPanel.add(dateField, new AbsoluteConstraints(110, 150, 100, -1));

        amountLabel.setText("Monto");
        mainPanel.add(amountLabel, new AbsoluteConstraints(10, 180, -1, -1));
        amountField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(amountField, new AbsoluteConstraints(110, 178, 100, -1));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 210, 350, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 370, 250));
        pack();
    }

    /**
     * Cancelar only disposes the dialog; result and the charge keep the values they had.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            dispose();
        }
    }

    private JPanel mainPanel;
    private JLabel bankLabel;
    private JComboBox bankCombo;
    private JLabel accountLabel;
    private JComboBox accountCombo;
    private JLabel placeLabel;
    private JTextField placeField;
    private JLabel accountNumberLabel;
    private JTextField accountNumberField;
    private JLabel docNumberLabel;
    private JTextField docNumberField;
    private JLabel dateLabel;
    private JTextField dateField;
    private JLabel amountLabel;
    private JTextField amountField;
    private JPanel buttonPanel;
    private JButton acceptButton;
    private JButton cancelButton;
}
