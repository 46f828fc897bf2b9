/*
 * Report of one product's lines on the sales notes, opened from the consolidated pending report
 * with the filters its last query used: each line shows what the note ordered, what was sold
 * (executed) and what is still pending, with the totals below. Export writes it to HTML.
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

import facturacion.app.AppContext;
import reutil.DateRange;
import reutil.Table;
import reutil.UtilI;

/**
 * The dialog is read-only: it queries once when built and listens only to its Export and Close
 * buttons.
 */
public class SalesComparisonDialog extends JDialog implements ActionListener {

    /** The last result, read by export; null when the query failed. */
    private Table result;

    public SalesComparisonDialog(Window parent, boolean modal, int clientId, DateRange period, int sellerId,
            int productId, int dispatchSectorId, int categoryId, int subcategoryId) {
        // Modal here means document-modal, so it blocks only the window tree of its parent.
        super(parent, modal ? ModalityType.DOCUMENT_MODAL : ModalityType.MODELESS);
        initComponents();
        try {
            // The label names the product by its description. The period is appended only when one
            // was given, for example "Producto: X   Período: " followed by the period's toString.
            productLabel.setText("Producto: " + AppContext.maestroDao.getProduct(AppContext.session, productId).description
                    + (period == null ? "" : "   Período: " + period));
            // The filters go to the server exactly as received from the consolidated report. Both
            // the detail rows and the totals come from this single Table.
            result = AppContext.DocumentQueryService.getPendingDetails(AppContext.session, clientId, period, sellerId,
                    productId, dispatchSectorId, categoryId, subcategoryId);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            // On failure the dialog is disposed before the tables are filled, and result stays
            // null.
            dispose();
            return;
        }
        // Seven column widths are given for the detail table and two for the totals table below.
        UtilI.fillTable(detailTable, new int[] { 12, 10, 30, 18, 10, 10, 10 }, result);
        UtilI.fillTable(totalsTable, new int[] { 60, 40 }, result.getTotals());
        // Export is enabled only once the query has succeeded. Because the button starts disabled,
        // export never runs with a null result.
        exportButton.setEnabled(true);
        UtilI.showCentered(this);
    }

    private void initComponents() {
        mainPanel = new JPanel();
        productLabel = new JLabel();
        detailScroll = new JScrollPane();
        detailTable = new JTable();
        totalsScroll = new JScrollPane();
        totalsTable = new JTable();
        exportButton = new JButton();
        closeButton = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Detalles versus Ventas");
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        mainPanel.add(productLabel, new AbsoluteConstraints(10, 10, 700, -1));
        detailScroll.setViewportView(detailTable);
        mainPanel.add(detailScroll, new AbsoluteConstraints(10, 35, 700, 300));
        totalsScroll.setViewportView(totalsTable);
        mainPanel.add(totalsScroll, new AbsoluteConstraints(10, 345, 300, 90));

        exportButton.setText("Exportar");
        exportButton.setEnabled(false);
        exportButton.addActionListener(this);
        mainPanel.add(exportButton, new AbsoluteConstraints(510, 410, 95, -1));
        closeButton.setText("Cerrar");
        closeButton.addActionListener(this);
        mainPanel.add(closeButton, new AbsoluteConstraints(615, 410, 95, -1));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 720, 445));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == exportButton) {
            // The HTML export offers this file name and writes the same Table the dialog shows.
            result.exportHtml(this, "Informe_DetallesVersusVentas.html");
        } else if (evt.getSource() == closeButton) {
            dispose();
        }
    }

    private JPanel mainPanel;
    private JLabel productLabel;
    private JScrollPane detailScroll;
    private JTable detailTable;
    private JScrollPane totalsScroll;
    private JTable totalsTable;
    private JButton exportButton;
    private JButton closeButton;
}
