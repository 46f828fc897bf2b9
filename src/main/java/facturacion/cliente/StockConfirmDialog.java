/*
 * Lists the products a sale has no stock for (the server's shortage table) and lets a user
 * allowed to sell without stock go on anyway. The wizards build it modal and read getResult right
 * away: 1 means go on, 0 stop. The same window, with other texts and buttons, asks how to go on
 * with the products that have equivalents (EquivalentProductsDialog).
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

    /** What each button answers; the last one is also the answer when the window is closed. */
    private final int[] results;
    private int result;

    public StockConfirmDialog(Window parent, boolean modal, int documentType, Table rows, int[] widths) {
        this(parent, modal, "Falta Stock - " + TipoDocumento.getName(documentType),
                "NO HAY STOCK suficiente registrado en el programa. El detalle de stock faltante es:",
                rows, widths, new String[] { "Continuar sin stock", "Cancelar" }, new int[] { 1, 0 });
    }

    protected StockConfirmDialog(Window parent, boolean modal, String title, String message, Table rows,
            int[] widths, String[] buttonTexts, int[] results) {
        super(parent, modal ? ModalityType.DOCUMENT_MODAL : ModalityType.MODELESS);
        this.results = results;
        result = results[results.length - 1];
        initComponents(message, buttonTexts);
        setTitle(title);
        UtilI.fillTable(rowsTable, widths, rows);
        UtilI.showCentered(this);
    }

    public int getResult() {
        return result;
    }

    private void initComponents(String message, String[] buttonTexts) {
        mainPanel = new JPanel();
        messageLabel = new JLabel();
        rowsScroll = new JScrollPane();
        rowsTable = new JTable();
        buttons = new JButton[buttonTexts.length];

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        messageLabel.setText(message);
        mainPanel.add(messageLabel, new AbsoluteConstraints(10, 10, 620, -1));
        rowsScroll.setViewportView(rowsTable);
        mainPanel.add(rowsScroll, new AbsoluteConstraints(10, 35, 620, 220));
        // The buttons stand right-aligned, the last one (Cancelar) at the right edge.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new JButton(buttonTexts[i]);
            buttons[i].addActionListener(this);
            mainPanel.add(buttons[i], new AbsoluteConstraints(505 - 135 * (buttons.length - 1 - i), 265, 130, -1));
        }

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 640, 300));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        for (int i = 0; i < buttons.length; i++) {
            if (evt.getSource() == buttons[i]) {
                result = results[i];
            }
        }
        setVisible(false);
        dispose();
    }

    private JPanel mainPanel;
    private JLabel messageLabel;
    private JScrollPane rowsScroll;
    private JTable rowsTable;
    private JButton[] buttons;
}
