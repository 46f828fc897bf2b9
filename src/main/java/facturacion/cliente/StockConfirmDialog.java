/*
 * Lists the products a sale has no stock for (the server's shortage table) and lets a user
 * allowed to sell without stock go on anyway. The wizards build it modal and read getResult right
 * away: 1 means go on, 0 stop.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.ent.TipoDocumento;
import reutil.Table;
import reutil.UtilI;

public class StockConfirmDialog extends JDialog implements ActionListener {

    private int result = 0;

    public StockConfirmDialog(Window parent, boolean modal, int documentType, Table rows, int[] widths) {
        super(parent, modal ? ModalityType.DOCUMENT_MODAL : ModalityType.MODELESS);
        initComponents();
        setTitle("Falta Stock - " + TipoDocumento.getName(documentType));
        UtilI.fillTable(rowsTable, widths, rows);
        UtilI.showCentered(this);
    }

    public int getResult() {
        return result;
    }

    private void initComponents() {
        mainPanel = new JPanel();
        messageLabel = new JLabel();
        rowsScroll = new JScrollPane();
        rowsTable = new JTable();
        continueButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        messageLabel.setText("NO HAY STOCK suficiente registrado en el programa. El detalle de stock faltante es:");
        mainPanel.add(messageLabel, new AbsoluteConstraints(10, 10, 620, -1));
        rowsScroll.setViewportView(rowsTable);
        mainPanel.add(rowsScroll, new AbsoluteConstraints(10, 35, 620, 220));
        continueButton.setText("Continuar sin stock");
        continueButton.addActionListener(this);
        mainPanel.add(continueButton, new AbsoluteConstraints(370, 265, 130, -1));
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        mainPanel.add(cancelButton, new AbsoluteConstraints(505, 265, 130, -1));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 640, 300));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == continueButton) {
            result = 1;
        }
        if (evt.getSource() == cancelButton) {
            result = 0;
        }
        setVisible(false);
        dispose();
    }

    private JPanel mainPanel;
    private JLabel messageLabel;
    private JScrollPane rowsScroll;
    private JTable rowsTable;
    private JButton continueButton;
    private JButton cancelButton;
}
