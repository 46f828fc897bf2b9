/*
 * Shows a dispatch order built from a document (its client, date, lines) and lets the user give
 * its address and reference; Generar keeps it on the server under the next dispatch-order number.
 * The callers build it modal and read getOrder (getOrden) right away: the order kept, or null
 * when the user cancelled.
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
import facturacion.ent.DispatchOrder;
import facturacion.ent.LineItem;
import reutil.Table;
import reutil.UtilI;

public class SaleSelectDialog extends JDialog implements ActionListener {

    private final DispatchOrder order;
    private DispatchOrder result = null;

    public SaleSelectDialog(Window parent, boolean modal, DispatchOrder order) {
        // When modal is true the dialog takes JDialog's default modality, which is
        // application-modal, so a caller building it modal blocks until it is disposed.
        super(parent, "Generar Orden de Despacho", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.order = order;
        // initComponents creates every field and the table, so it has to run before any of them is
        // filled below.
        initComponents();
        try {
            // A client id of 1 or lower shows an empty name without asking the server. For
            // example, clientId 1 gives "", and clientId 57 gives the name the server returns.
            clientField.setText(order.clientId > 1 ? AppContext.documentService.getClientName(AppContext.session, order.clientId) : "");
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            // A failed name lookup disposes the dialog before it is shown, so the caller reads a
            // null order.
            dispose();
            return;
        }
        // String concatenation writes the date in its toString form in the read-only date field.
        dateField.setText("" + order.date);
        addressField.setText(order.address);
        referenceField.setText(order.reference);
        Table model = new Table(new String[] { "C\u00f3digo", "Descripci\u00f3n", "Cantidad" });
        // Each line must be a LineItem. Only its code, description and quantity are listed,
        // because the dialog does not edit the lines.
        for (int i = 0; i < order.lines.size(); i++) {
            LineItem l = (LineItem) order.lines.get(i);
            model.addRow(new Object[] { l.code, l.description, l.quantity });
        }
        UtilI.fillTable(linesTable, new int[0], model);
        UtilI.showCentered(this);
    }

    /**
     * getOrder and getOrden return the same field: the saved order, or null after a cancel, a
     * close or a failed save.
     */
    public DispatchOrder getOrder() {
        return result;
    }

    public DispatchOrder getOrden() {
        return result;
    }

    private void generate() {
        // An order without lines is refused before anything is written into it, and the dialog
        // stays open.
        if (order.lines.size() == 0) {
            UtilI.showWarning(this, "No hay productos que despachar");
            return;
        }
        // The trimmed address and reference are written into the caller's own order object before
        // the save, so they stay there even if the save then fails.
        order.address = addressField.getText().trim();
        order.reference = referenceField.getText().trim();
        try {
            // The server assigns the dispatch-order number. It is stored in the order and then
            // quoted in the confirmation message.
            order.number = AppContext.documentService.saveDispatchOrder(AppContext.session, order);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            // On a failed save result stays null and the dialog stays open, so the user can retry
            // or cancel.
            return;
        }
        UtilI.showMessage(this, "Se gener\u00f3 la Orden de Despacho N\u00b0" + order.number);
        // result is set only after a successful save, just before dispose returns control to a
        // modal caller.
        result = order;
        dispose();
    }

    private void initComponents() {
        JPanel mainPanel = new JPanel(new AbsoluteLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        clientField = new JTextField();
        dateField = new JTextField();
        addressField = new JTextField();
        referenceField = new JTextField();
        linesTable = new JTable();
        generateButton = new JButton("Generar");
        cancelButton = new JButton("Cancelar");
        generateButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Client and date only show the order's data; address and reference are the only fields
        // the user can change.
        clientField.setEditable(false);
        dateField.setEditable(false);

        // Closing the window disposes it just as Cancelar does, leaving result null.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.add(new JLabel("Cliente"), new AbsoluteConstraints(10, 12, -1, -1));
        mainPanel.add(clientField, new AbsoluteConstraints(100, 10, 300, -1));
        mainPanel.add(new JLabel("Fecha"), new AbsoluteConstraints(10, 40, -1, -1));
        mainPanel.add(dateField, new AbsoluteConstraints(100, 38, 100, -1));
        mainPanel.add(new JLabel("Direcci\u00f3n"), new AbsoluteConstraints(10, 68, -1, -1));
        mainPanel.add(addressField, new AbsoluteConstraints(100, 66, 300, -1));
        mainPanel.add(new JLabel("Referencia"), new AbsoluteConstraints(10, 96, -1, -1));
        mainPanel.add(referenceField, new AbsoluteConstraints(100, 94, 300, -1));
        mainPanel.add(new JScrollPane(linesTable), new AbsoluteConstraints(10, 124, 390, 150));
        buttonPanel.add(generateButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 280, 390, 35));
        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 410, 320));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == generateButton) {
            generate();
        } else if (evt.getSource() == cancelButton) {
            dispose();
        }
    }

    private JTextField clientField;
    private JTextField dateField;
    private JTextField addressField;
    private JTextField referenceField;
    private JTable linesTable;
    private JButton generateButton;
    private JButton cancelButton;
}
