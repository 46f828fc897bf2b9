/*
 * Shows the lines of a document whose prices differ from the price lists, as the server's price
 * check returned them (Documento2), and asks whether to go on with those prices. The wizards open
 * it non-modal from a background worker, with the document as they hold it (the lines shown come
 * from the check), and wait until it is hidden: aceptado tells whether the user accepted the
 * prices; Corregir or closing the window leaves them to be corrected.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.DetailSnapshot;
import facturacion.ent.Documento2;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import reutil.Table;
import reutil.UtilI;

public class DialogoConfirmacion extends JDialog implements ActionListener {

    private boolean aceptado = false;

    public DialogoConfirmacion(Window parent, boolean modal, Object documentoBase, Documento2 documento) {
        super(parent, modal ? ModalityType.DOCUMENT_MODAL : ModalityType.MODELESS);
        initComponents();
        Table t = new Table(new String[] { "Código", "Descripción", "Cantidad", "Precio", "Dcto %", "Precio Lista" });
        for (int i = 0; i < documento.lines.size(); i++) {
            Object o = documento.lines.get(i);
            DetailSnapshot d = o instanceof LineItem ? new DetailSnapshot((LineItem) o) : (DetailSnapshot) o;
            Product3 p = null;
            try {
                p = AppContext.maestroDao.getProduct(AppContext.session, d.productId);
            } catch (Exception ex) {
                UtilI.showError(this, ex);
            }
            t.addRow(new Object[] { p == null ? "" : p.code, p == null ? "" : p.description, d.quantity,
                    d.unitPrice, d.discountPercent, p == null ? null : p.precio });
        }
        t.setNumericColumns(new int[] { 2, 3, 4, 5 });
        UtilI.fillTable(linesTable, new int[] { 14, 40, 11, 12, 9, 14 }, t);
        UtilI.showCentered(this);
    }

    /** True once the user accepted the prices shown. */
    public boolean aceptado() {
        return aceptado;
    }

    public boolean isConfirmed() {
        return aceptado();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        messageLabel = new JLabel();
        linesScroll = new JScrollPane();
        linesTable = new JTable();
        acceptButton = new JButton();
        correctButton = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Precios distintos a la lista");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                close(false);
            }
        });
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        messageLabel.setText("Los siguientes detalles tienen precios distintos a los de la lista. Desea mantenerlos?");
        mainPanel.add(messageLabel, new AbsoluteConstraints(10, 10, 620, -1));
        linesScroll.setViewportView(linesTable);
        mainPanel.add(linesScroll, new AbsoluteConstraints(10, 35, 620, 220));

        acceptButton.setText("Aceptar precios");
        acceptButton.addActionListener(this);
        mainPanel.add(acceptButton, new AbsoluteConstraints(360, 265, 140, -1));
        correctButton.setText("Corregir");
        correctButton.addActionListener(this);
        mainPanel.add(correctButton, new AbsoluteConstraints(510, 265, 120, -1));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 640, 300));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        close(evt.getSource() == acceptButton);
    }

    private void close(boolean accepted) {
        aceptado = accepted;
        setVisible(false);
        dispose();
    }

    private JPanel mainPanel;
    private JLabel messageLabel;
    private JScrollPane linesScroll;
    private JTable linesTable;
    private JButton acceptButton;
    private JButton correctButton;
}
