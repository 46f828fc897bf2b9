/*
 * Shows, read-only, the credit of one client: its credit balance and the unpaid documents that
 * use it. Opened non-modal from the client's account ("ver más") and from the sale windows when a
 * document goes over the credit left; the document type they pass names what was being looked at,
 * and the detail shown is the same for every type.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class DetailDialog extends JDialog implements ActionListener {

    /** A failed query is shown as an error and the window closes. */
    public DetailDialog(Window parent, boolean modal, int documentType, int clientId) {
        super(parent, "Detalle de Crédito del Cliente",
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        String client;
        long balance;
        Table debts;
        try {
            client = AppContext.documentService.getClientName(AppContext.session, clientId);
            balance = AppContext.documentService.getCreditBalance(AppContext.session, clientId);
            debts = AppContext.DocumentQueryService.findPendingDebts(AppContext.session, clientId,
                    true, true, -1);
        } catch (Exception ex) {
            UtilI.showError(parent, ex);
            dispose();
            return;
        }
        clientField.setText(client);
        balanceField.setText(Util.formatAmount(balance));
        UtilI.fillTable(debtTable, new int[0], debts);
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private void initComponents() {
        mainPanel = new JPanel();
        clientLabel = new JLabel();
        clientField = new JTextField();
        balanceLabel = new JLabel();
        balanceField = new JTextField();
        debtScrollPane = new JScrollPane();
        debtTable = new JTable();
        buttonPanel = new JPanel();
        closeButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        clientLabel.setText("Cliente");
        mainPanel.add(clientLabel, new AbsoluteConstraints(10, 12, -1, -1));
        clientField.setEditable(false);
        mainPanel.add(clientField, new AbsoluteConstraints(100, 10, 380, -1));

        balanceLabel.setText("Saldo crédito $");
        mainPanel.add(balanceLabel, new AbsoluteConstraints(10, 40, -1, -1));
        balanceField.setEditable(false);
        balanceField.setHorizontalAlignment(JTextField.RIGHT);
        mainPanel.add(balanceField, new AbsoluteConstraints(100, 38, 150, -1));

        debtTable.setEnabled(false);
        debtScrollPane.setViewportView(debtTable);
        mainPanel.add(debtScrollPane, new AbsoluteConstraints(10, 70, 600, 260));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        closeButton.setText("Cerrar");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 335, 600, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 620, 375));

        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == closeButton) {
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel clientLabel;
    private JTextField clientField;
    private JLabel balanceLabel;
    private JTextField balanceField;
    private JScrollPane debtScrollPane;
    private JTable debtTable;
    private JPanel buttonPanel;
    private JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
