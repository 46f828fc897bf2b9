/*
 * Prints the electronic documents received from suppliers that the user selected. Built modal, it
 * first asks whether to include each document's reception folio (includeFolios) and whether the
 * user goes on; the caller then hands in the documents (with their folios when asked) and calls
 * open, which lists them (type, folio, date, issuer and amounts) and sends the list to the
 * machine's print service. Cancelling the question makes open do nothing.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.ent.Invoice2;
import facturacion.ent.TipoDocumento;
import reutil.Util;
import reutil.UtilI;

public class DtePrintDialog extends JDialog implements ActionListener {

    /** Whether the reception folio of each document is printed too; read once the question closes. */
    public boolean includeFolios = false;
    private boolean accepted = false;
    /** The list printed, filled by setDocuments. */
    final JTable documentsTable = new JTable();

    public DtePrintDialog(Window parent) {
        super(parent, "Imprimir DTEs Recibidos", DEFAULT_MODALITY_TYPE);
        initComponents();
        UtilI.showCentered(this);
    }

    public void setDocuments(Vector documents) {
        setDocumentsWithFolios(documents, null);
    }

    public void setDocumentsWithFolios(Vector documents, Vector folios) {
        Vector columns = new Vector(java.util.Arrays.asList("Tipo", "Folio", "Emisión", "RUT Emisor", "Emisor", "Neto", "IVA", "Total"));
        if (folios != null)
            columns.add("Folio Recepción");
        DefaultTableModel model = new DefaultTableModel(columns, 0);
        for (int i = 0; i < documents.size(); i++) {
            Invoice2 d = (Invoice2) documents.get(i);
            Vector row = new Vector(java.util.Arrays.asList(TipoDocumento.getShortName(d.type), d.number,
                    d.date == null ? "" : "" + d.date, d.supplier.rut, d.supplier.name, Util.formatDecimal(d.totals.net, 0),
                    Util.formatDecimal(d.totals.iva, 0), Util.formatDecimal(d.totals.total, 0)));
            if (folios != null)
                row.add(folios.get(i));
            model.addRow(row);
        }
        documentsTable.setModel(model);
    }

    /** Prints the list, unless the question was cancelled; a failed print is shown. */
    public void open() {
        if (!accepted)
            return;
        try {
            // the list shows in no window: it takes the size of its columns and rows, and its header its own, to be printed
            documentsTable.setSize(documentsTable.getPreferredSize());
            documentsTable.getTableHeader().setSize(documentsTable.getTableHeader().getPreferredSize());
            documentsTable.print(JTable.PrintMode.FIT_WIDTH, new java.text.MessageFormat(getTitle()), null);
        } catch (PrinterException | RuntimeException ex) {
            UtilI.showError(getOwner(), ex);
        }
    }

    private void initComponents() {
        mainPanel = new JPanel();
        foliosBox = new JCheckBox();
        buttonPanel = new JPanel();
        printButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        foliosBox.setText("Incluir el folio de recepción de cada documento");
        mainPanel.add(foliosBox, new AbsoluteConstraints(10, 10, -1, -1));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        printButton.setText("Imprimir");
        printButton.addActionListener(this);
        buttonPanel.add(printButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 40, 330, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 340, 80));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == printButton) {
            includeFolios = foliosBox.isSelected();
            accepted = true;
            dispose();
        } else if (evt.getSource() == cancelButton) {
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JCheckBox foliosBox;
    private JPanel buttonPanel;
    private JButton printButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
