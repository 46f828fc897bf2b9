/*
 * Lists the products of a sale that have equivalents (the server's table of them) and asks how to
 * go on. The wizard builds it modal and reads showDialog: 0 goes on with the products as they
 * are, 1 goes on after the products were changed (the payments are entered again), 2 goes back to
 * the lines, and -1 cancels.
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

public class EquivalentProductsDialog extends JDialog implements ActionListener {

    private int result = -1;

    public EquivalentProductsDialog(Window parent, boolean modal, int documentType, Table rows, int[] widths) {
        super(parent, modal ? ModalityType.DOCUMENT_MODAL : ModalityType.MODELESS);
        initComponents();
        setTitle("Productos equivalentes - " + TipoDocumento.getName(documentType));
        UtilI.fillTable(rowsTable, widths, rows);
        UtilI.showCentered(this);
    }

    public int showDialog() {
        return result;
    }

    private void initComponents() {
        mainPanel = new JPanel();
        messageLabel = new JLabel();
        rowsScroll = new JScrollPane();
        rowsTable = new JTable();
        continueButton = new JButton();
        changeButton = new JButton();
        backButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        messageLabel.setText("Los siguientes productos tienen equivalentes. C\\u00f3mo desea seguir?");
        mainPanel.add(messageLabel, new AbsoluteConstraints(10, 10, 620, -1));
        rowsScroll.setViewportView(rowsTable);
        mainPanel.add(rowsScroll, new AbsoluteConstraints(10, 35, 620, 220));
        continueButton.setText("Continuar");
        continueButton.addActionListener(this);
        mainPanel.add(continueButton, new AbsoluteConstraints(100, 265, 130, -1));
        changeButton.setText("Cambiar productos");
        changeButton.addActionListener(this);
        mainPanel.add(changeButton, new AbsoluteConstraints(235, 265, 130, -1));
        backButton.setText("Volver al detalle");
        backButton.addActionListener(this);
        mainPanel.add(backButton, new AbsoluteConstraints(370, 265, 130, -1));
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        mainPanel.add(cancelButton, new AbsoluteConstraints(505, 265, 130, -1));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 640, 300));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == continueButton) {
            result = 0;
        }
        if (evt.getSource() == changeButton) {
            result = 1;
        }
        if (evt.getSource() == backButton) {
            result = 2;
        }
        if (evt.getSource() == cancelButton) {
            result = -1;
        }
        setVisible(false);
        dispose();
    }

    private JPanel mainPanel;
    private JLabel messageLabel;
    private JScrollPane rowsScroll;
    private JTable rowsTable;
    private JButton continueButton;
    private JButton changeButton;
    private JButton backButton;
    private JButton cancelButton;
}
