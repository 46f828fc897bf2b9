/*
 * Resets and displays the per-invoice state of a Swing invoicing dialog. resetForm builds a fresh
 * Invoice2 from the series settings in config and the current cash session, then clears the client
 * fields and the payment list. refreshTable turns the shared payments vector into the payment
 * grid, computes the cash, other and grand totals, and decides whether the change panel is shown.
 * showSelectedDetail copies the detail of the selected grid row into a text field, so grid rows
 * must stay in the same order as payments.
 */
package facturacion.cliente;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import facturacion.ent.Account;
import reutil.Branch;
import facturacion.ent.Cashier;
import facturacion.ent.Cashier2;
import facturacion.ent.Client;
import facturacion.ent.DetailSelection;
import facturacion.ent.DispatchOrder;
import facturacion.ent.ExemptTerm;
import facturacion.ent.Invoice2;
import facturacion.ent.LineaDetalle;
import facturacion.ent.Series;
import facturacion.ent.TipoDocumento;
import reutil.DateValue;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener,
        MouseMotionListener, WindowListener {

    /**
     * Set back to 0 by resetForm along with the other per-invoice flags.
     */
    private int currentStep = 0;
    private int mode;
    private boolean editing = false;
    private boolean dirty = false;
    private Client client2 = new Client();
    private reutil.Store clientStore;
    Invoice2 document2;
    private StockAllocator discountRules = null;
    private boolean cancelling = false;
    private boolean busy2 = false;
    private DetailSelection cashRegister = null;
    private Vector history = new Vector<>();
    private Branch currentTax = null;
    private Cashier cashSession = null;
    /**
     * When this is exactly 1 and resetForm is called with autoConfirm true, the reset ends by
     * calling onConfirm with a null event.
     */
    private int flagCount = 0;
    /**
     * Holds LineaDetalle entries whose positions match paymentTable rows one to one, which
     * showSelectedDetail depends on.
     */
    Vector payments = new Vector<>();
    /**
     * Amount shown in the change panel. refreshTable zeroes it unless the list has exactly one
     * payment and that payment gives a nonzero cash total.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    private ExemptTerm client;
    private Cashier2 address;
    private Series config;
    private boolean hasCredit = false;
    private DispatchOrder document = null;
    private DetailDialog creditDialog = null;
    private boolean busy = false;
    private boolean cardMode = false;
    private boolean confirmed = false;
    public ProgressDialog progressDialog = null;
    public AmountDialog amountDialog = null;
    private JButton btnDescuento;
    private JButton btnDctoPesos;
    private JButton addReturnButton;
    private JButton btnSucursal;
    private JCheckBox channelCheck;
    private JCheckBox cashCheck;
    private JCheckBox chkFechaEmisionManual;
    private JCheckBox chkFacturacionDefecto;
    private JLabel defaultContactLabel;
    private JLabel messageLabel;
    private JLabel contactLabel;
    private JPanel changePanel;
    private JRadioButton checkRadio;
    private JRadioButton debitRadio;
    private JRadioButton accountRadio;
    private JRadioButton cardRadio;
    private JRadioButton exemptElecRadio;
    private JRadioButton cashRadio;
    private JRadioButton noCardRadio;
    JTable paymentTable;
    private JTextField deliveryRefField;
    private JTextField accountDescriptionField;
    JTextField selectedDetailField;
    private JTextField accountNameField;
    private JTextField documentField;
    private JTextArea addressTextArea;
    private JTextField accountField;
    private JTextField contactPhoneField;
    private JTextField accountNumberField;
    private JTextField clientCityField;
    private JTextField clientStateField;
    private JTextField changeField;
    private JTextField cashSessionField;
    private JTextField clientNameField;
    private JTextField currencyField;
    private JTextField totalField3;
    private JTextField cashTotalField;
    private JTextField otherTotalField;
    private JTextField pendingField;

    /**
     * Steps run in a fixed order: the old issue date is captured, document2 is replaced,
     * setDocumentSeries(0) runs before any config field is read, and the payment list is cleared
     * before refreshTable.
     */
    private void resetForm(boolean autoConfirm) {
        currentStep = 0;
        dirty = false;
        cashRegister = null;
        history.clear();
        currentTax = null;
        confirmed = false;
        discountRules = null;
        hasCredit = false;

        // se conserva la fecha del documento anterior, si la hay
        DateValue dateValue;
        // The date is read before document2 is replaced on the next line, otherwise the previous
        // invoice's date would be lost.
        if (document2 != null && document2.issueDate != null) {
            dateValue = document2.issueDate;
        } else {
            dateValue = new DateValue();
        }

        document2 = new Invoice2();
        document2.typeCode = TipoDocumento.currentType;
        document2.state = Invoice2.initialState;
        document2.issueDate = dateValue;
        document2.active = 1;

        clearFields2();
        // With no cash session, cashierId keeps whatever Invoice2 starts with and the cash session
        // field keeps its old text.
        if (cashSession != null) {
            document2.cashierId = cashSession.id;
            cashSessionField.setText("" + cashSession);
        }
        document2.currencyId = TipoDocumento.currency.id;
        currencyField.setText(TipoDocumento.currency.name);

        // Habilitar boton Sucursal
        btnSucursal.setEnabled(Permisos.allows(3));

        // Every config read below (term, cashier, flags, account code, modes) comes after this
        // call.
        setDocumentSeries(0);
        client = config.term;
        address = config.cashier;
        document2.setDefaults(client, address);
        documentField.setText(client.description);
        // A value of 1 only unchecks the box; any other value leaves the box as the user last set
        // it.
        if (config.cashOff == 1) {
            cashCheck.setSelected(false);
        }
        if (config.channelOff == 1) {
            channelCheck.setSelected(false);
        }
        document2.accountCode = config.accountCode;
        // If the lookup fails, an error is shown but the reset goes on, and the description field
        // keeps its previous text.
        try {
            String s = AppContext.documentService.accountDescription(AppContext.session, document2.accountCode);
            accountDescriptionField.setText(s);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
        }
        messageLabel.setText("");
        cardRadio.setEnabled(true);
        noCardRadio.setEnabled(true);
        checkRadio.setEnabled(true);
        exemptElecRadio.setEnabled(true);
        debitRadio.setEnabled(true);
        // A new Vector is assigned rather than clearing the old one, so any holder of the old
        // reference keeps the previous payments.
        payments = new Vector<>();
        balance = BigDecimal.ZERO;
        refreshTable();
        busy2 = false;
        cancelling = false;

        mode = 3;
        refreshButtons();
        clearFields();
        this.chkFechaEmisionManual.setSelected(false);
        document = null;
        // discountMode 0 shows only the percent discount button, 1 shows the other two buttons,
        // and any other value hides all three.
        btnDescuento.setVisible(config.discountMode == 0);
        addReturnButton.setVisible(config.discountMode == 1);
        btnDctoPesos.setVisible(config.discountMode == 1);
        updatePaymentType();
        busy = false;
        cardMode = false;
        // An open credit dialog is closed and disposed, but the creditDialog reference itself is
        // kept.
        if (creditDialog != null && creditDialog.isVisible()) {
            creditDialog.setVisible(false);
            creditDialog.dispose();
        }
        if (flagCount == 1 && autoConfirm) {
            onConfirm((ActionEvent) null);
        }
    }

    /**
     * Modes 0 and 1 select the cash or account radio, mode 2 deselects both, and any other value
     * leaves the selection unchanged.
     */
    private void updatePaymentType() {
        if (config.paymentMode == 0) {
            cashRadio.setSelected(true);
        } else if (config.paymentMode == 1) {
            accountRadio.setSelected(true);
        } else if (config.paymentMode == 2) {
            accountRadio.setSelected(false);
            cashRadio.setSelected(false);
        }
    }

    /**
     * Clears only client and contact data, not document2 or payments. Because it also calls
     * updatePaymentType and refreshButtons, those two run twice during resetForm.
     */
    private void clearFields() {
        client2 = new Client();
        clientNameField.setText("");
        clientCityField.setText("");
        clientStateField.setText("");
        addressTextArea.setText("");
        clientStore = null;
        accountField.setText("");
        accountNameField.setText("");
        contactPhoneField.setText("");
        accountNumberField.setText("");
        defaultContactLabel.setVisible(false);
        contactLabel.setVisible(false);
        chkFacturacionDefecto.setSelected(false);
        deliveryRefField.setText("");
        updatePaymentType();
        refreshButtons();
    }

    /**
     * Lines of type "EF" add to the cash total and all other types add to the other total. Each
     * grid row always gets exactly seven cells, matching the seven column headers.
     */
    private void refreshTable() {
        BigDecimal cashTotal = BigDecimal.ZERO;
        BigDecimal otherTotal = BigDecimal.ZERO;
        Table table = new Table();
        table.setColumns(new String[]{"Tipo", "Banco (o Cta destino)", "Plaza", "Cuenta", "N°Doc.(o N°Oper.)", "Fecha Doc.", "Monto"});
        table.setNumericColumns(new int[]{6});
        final int n = payments.size();
        for (int i = 0; i < n; i++) {
            LineaDetalle line = (LineaDetalle) payments.get(i);
            if (line.type.equals("EF")) {
                cashTotal = cashTotal.add(line.amount);
            } else {
                otherTotal = otherTotal.add(line.amount);
            }
            Vector row = new Vector<>();
            row.add(line.type);
            if (line.document != null) {
                // For "TC" and "TD" lines the bank comes from the line's account, shown as "bank -
                // account number". Other types look up the bank directly by bankCode.
                if (line.type.equals("TC") || line.type.equals("TD")) {
                    Account account;
                    String s;
                    try {
                        account = AppContext.documentService.findAccount(AppContext.session, line.document.accountId);
                        s = AppContext.documentService.bankName(AppContext.session, account.bankCode);
                    } catch (Exception ex) {
                        UtilI.showError(this, ex);
                        return;
                    }
                    row.add(s + " - " + account.number);
                } else {
                    String s;
                    try {
                        s = AppContext.documentService.bankName(AppContext.session, line.document.bankCode);
                    } catch (Exception ex) {
                        UtilI.showError(this, ex);
                        return;
                    }
                    row.add(s);
                }
                row.add(line.document.place);
                row.add(line.document.accountNumber);
                row.add(line.document.docNumber);
                if (line.document.docDate != null) {
                    row.add(line.document.docDate);
                } else {
                    row.add("");
                }
            } else {
                // Five blanks stand in for bank, place, account, document number and date, so the
                // amount still falls in the seventh column.
                row.add("");
                row.add("");
                row.add("");
                row.add("");
                row.add("");
            }
            row.add(line.amount);
            table.addRow(row);
        }
        int[] widths = new int[]{6, 26, 13, 13, 16, 13, 13};
        UtilI.loadTable(paymentTable, widths, table);
        // For example, balance 100 with a single EF payment of 60 keeps the balance, and the panel
        // shows change 100 and pending 40. Adding a second payment, or having only a non-cash
        // payment, resets balance to zero and hides the panel.
        if (balance.compareTo(BigDecimal.ZERO) != 0 && (n != 1 || cashTotal.compareTo(BigDecimal.ZERO) == 0)) {
            balance = BigDecimal.ZERO;
        }
        if (balance.compareTo(BigDecimal.ZERO) != 0) {
            changePanel.setVisible(true);
            changeField.setText(Util.formatAmount(balance));
            pendingField.setText(Util.formatAmount(balance.subtract(cashTotal)));
        } else {
            changePanel.setVisible(false);
        }
        cashTotalField.setText(Util.formatAmount(cashTotal));
        otherTotalField.setText(Util.formatAmount(otherTotal));
        totalField3.setText(Util.formatAmount(cashTotal.add(otherTotal)));
    }

    // Muestra el detalle de la fila de pago seleccionada
    final void showSelectedDetail() {
        // A result of -1 means no row is selected. Any other index is used directly on payments,
        // which assumes the grid is not sorted or filtered.
        int selectedRow = paymentTable.getSelectedRow();
        if (selectedRow == -1) {
            selectedDetailField.setText("");
        } else { // seteo el detalle en el campo de texto.
            selectedDetailField.setText(((LineaDetalle) payments.get(selectedRow)).detail);
        }
    }
}
