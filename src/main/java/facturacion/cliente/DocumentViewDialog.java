/*
 * Shows one document, read-only: its type, number, date and client (or supplier, for a purchase),
 * its lines and its totals. The lists open it non-modal on a double click with the document's
 * number and type. Invoices and the other types are read from the server by different calls, both
 * handed back as Invoice2, the lines as the table the server builds. A document the server doesn't
 * have is reported and nothing opens.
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
import facturacion.ent.Invoice2;
import facturacion.ent.TipoDocumento;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class DocumentViewDialog extends JDialog implements ActionListener {

    /**
     * Everything is loaded before the dialog is shown. If the lookup finds nothing or fails, the
     * error is shown over the parent and the dialog is disposed without ever becoming visible.
     * When modal, the constructor itself blocks at setVisible until the user closes the dialog.
     */
    public DocumentViewDialog(Window parent, boolean modal, long number, int type) {
        // The title joins the type's name and the number; if getName gives "Factura" for the type
        // and the number is 120, it reads "Factura N° 120". A false modal flag gives MODELESS, so
        // the list that opened it stays usable.
        super(parent, TipoDocumento.getName(type) + " N° " + number,
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        Invoice2 document;
        Table lines;
        String client;
        // The lists hold numbers as long; the server numbers documents with int.
        int folio = (int) number;
        try {
            // Invoice types and all other types go through separate server calls. The same
            // isInvoice test is repeated for the lines, so the header and its lines always come
            // from the same pair of calls.
            document = TipoDocumento.isInvoice(type)
                    ? AppContext.documentService.findInvoice(AppContext.session, folio, type)
                    : AppContext.documentService.findDocument(AppContext.session, folio, type);
            // A null answer means the server has no such document. The message goes to the parent
            // because this dialog is not on screen yet.
            if (document == null) {
                UtilI.showError(parent, "NO EXISTE " + TipoDocumento.getName(type) + " N° " + number);
                dispose();
                return;
            }
            lines = TipoDocumento.isInvoice(type)
                    ? AppContext.documentService.findInvoiceLines(AppContext.session, folio, type)
                    : AppContext.documentService.findDocumentLines(AppContext.session, folio, type);
            // A document with no client (id 0 or below) but a supplier id above 0 is treated as a
            // purchase and shows the supplier's name; for example, clientId 0 and supplierId 15
            // reads supplier 15. Any other case, including both ids at 0, asks the server for a
            // client name.
            client = document.clientId <= 0 && document.supplierId > 0
                    ? AppContext.dataService.getSupplier(AppContext.session, document.supplierId).name
                    : AppContext.documentService.getClientName(AppContext.session, document.clientId);
        } catch (Exception ex) {
            // Any exception from the header, lines or name lookups ends the same way as a missing
            // document: the error is shown and nothing opens.
            UtilI.showError(parent, ex);
            dispose();
            return;
        }
        typeField.setText(TipoDocumento.getName(type));
        numberField.setText(String.valueOf(number));
        // A document without a date leaves the field blank instead of showing "null".
        dateField.setText(document.date == null ? "" : document.date.toString());
        clientField.setText(client);
        UtilI.fillTable(linesTable, new int[0], lines);
        // The four totals come straight from the Invoice2 the server returned; they are not summed
        // from the lines.
        netField.setText(Util.formatAmount(document.totals.net));
        exemptField.setText(Util.formatAmount(document.totals.exempt));
        taxField.setText(Util.formatAmount(document.totals.iva));
        totalField.setText(Util.formatAmount(document.totals.total));
        // The dialog is positioned and shown only after every field is filled, so the user never
        // sees an empty form.
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /**
     * Adds a read-only label and field pair to mainPanel. The label sits at x, 2 pixels lower than
     * the field so their text lines up, and the field starts labelWidth pixels to its right. For
     * example, "Documento" at x 10 with labelWidth 80 puts a 250-wide field from 90 to 340. A
     * width of -1 lets AbsoluteLayout use the label's preferred size.
     */
    private JTextField addField(String label, int x, int y, int labelWidth, int width) {
        JLabel l = new JLabel(label);
        mainPanel.add(l, new AbsoluteConstraints(x, y + 2, -1, -1));
        JTextField f = new JTextField();
        f.setEditable(false);
        mainPanel.add(f, new AbsoluteConstraints(x + labelWidth, y, width, -1));
        return f;
    }

    /**
     * Every component is placed by absolute pixel position inside a 670 by 400 panel, and pack
     * sizes the dialog to fit it. To move a field, change its x and y here and keep it clear of
     * its neighbours' label and field widths.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        linesScrollPane = new JScrollPane();
        linesTable = new JTable();
        buttonPanel = new JPanel();
        closeButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        typeField = addField("Documento", 10, 10, 80, 250);
        numberField = addField("N°", 360, 10, 30, 110);
        dateField = addField("Fecha", 510, 10, 50, 100);
        clientField = addField("Cliente/Prov.", 10, 38, 80, 580);

        // The lines are only for reading, so disabling the table stops both edits and selection.
        linesTable.setEnabled(false);
        linesScrollPane.setViewportView(linesTable);
        mainPanel.add(linesScrollPane, new AbsoluteConstraints(10, 70, 650, 250));

        netField = addField("Neto", 10, 330, 50, 100);
        exemptField = addField("Exento", 170, 330, 50, 100);
        taxField = addField("IVA", 330, 330, 40, 100);
        totalField = addField("Total", 480, 330, 50, 130);
        // The four amount fields are right-aligned so the figures line up by their last digit.
        netField.setHorizontalAlignment(JTextField.RIGHT);
        exemptField.setHorizontalAlignment(JTextField.RIGHT);
        taxField.setHorizontalAlignment(JTextField.RIGHT);
        totalField.setHorizontalAlignment(JTextField.RIGHT);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        closeButton.setText("Cerrar");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 360, 650, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 670, 400));

        pack();
    }

    /**
     * Only closeButton is registered with this listener. Closing through the window frame is
     * handled by DISPOSE_ON_CLOSE instead.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == closeButton) {
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JTextField typeField;
    private JTextField numberField;
    private JTextField dateField;
    private JTextField clientField;
    private JScrollPane linesScrollPane;
    private JTable linesTable;
    private JTextField netField;
    private JTextField exemptField;
    private JTextField taxField;
    private JTextField totalField;
    private JPanel buttonPanel;
    private JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
