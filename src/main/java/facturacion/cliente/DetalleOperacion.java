/*
 * Shows one factoring operation, read-only: the invoices and the cheques assigned in it, each list
 * with its totals, taken from the lists of factored invoices and factored cheques. A double click
 * or the buttons below open the selected invoice or cheque; DetailSelectionListener and
 * BranchesSelectionListener keep those buttons in step with the selections. The lists open it
 * non-modal with the operation's id.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import reutil.Table;
import reutil.UtilI;

/**
 * Both listener interfaces are implemented by the dialog itself, so actionPerformed and
 * mouseClicked tell the controls apart by event source; the four other mouse methods are empty and
 * do nothing.
 */
public class DetalleOperacion extends JDialog implements ActionListener, MouseListener {

    /** The invoices and the cheques of the operation; row i of each table is row i of its JTable. */
    private Table documentos, cheques;

    /**
     * Order matters: load both lists, keep only this operation's rows, fill each table and its
     * totals, add the selection listeners, set the buttons, and only then show the window. A
     * failed load reports the error and disposes before anything is shown.
     */
    public DetalleOperacion(Window parent, boolean modal, int idOperacion) {
        super(parent, "Operación de Factoring N° " + idOperacion,
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        try {
            // Neither call is passed idOperacion, so both lists come back with rows of other
            // operations too; soloOperacion below narrows them to this one.
            documentos = AppContext.DocumentQueryService.listFactoredInvoices(AppContext.session, 0, -1, -1,
                    null, null, null, false, false);
            cheques = AppContext.DocumentQueryService.listarChequesFactorizados(AppContext.session, 0, -1, -1,
                    null, null, null, false, true);
        } catch (Exception ex) {
            UtilI.showError(parent, ex);
            dispose();
            return;
        }
        // The lists give the operation in their "Operación" column; rows of other operations go.
        soloOperacion(documentos, documentos.getColumnIndex("Operación"), idOperacion);
        soloOperacion(cheques, cheques.getColumnIndex("Operación"), idOperacion);
        // Filtering happens before fillTable and getTotals, so both the rows and the totals cover
        // this operation alone. Each table and its totals table get the same width array so their
        // columns line up: nine widths for invoices, ten for cheques.
        int[] anchosDocumentos = { 7, 10, 26, 10, 11, 14, 7, 7, 8 };
        UtilI.fillTable(tablaDocumentos, anchosDocumentos, documentos, 640);
        UtilI.fillTable(tablaTotalesDocumentos, anchosDocumentos, documentos.getTotals(), 640);
        int[] anchosCheques = { 7, 25, 7, 10, 11, 11, 11, 10, 8, 8 };
        UtilI.fillTable(tablaCheques, anchosCheques, cheques, 640);
        UtilI.fillTable(tablaTotalesCheques, anchosCheques, cheques.getTotals(), 640);
        // The listeners keep the view buttons in step with later selection changes only.
        tablaDocumentos.getSelectionModel().addListSelectionListener(new DetailSelectionListener(this));
        tablaCheques.getSelectionModel().addListSelectionListener(new BranchesSelectionListener(this));
        // Sets the buttons' starting state from the selections as they stand, since no selection
        // event has fired yet.
        updateButtonStates();
        UtilI.showWindow(this);
    }

    /**
     * Walks from the last row to the first so that removing row r doesn't shift the rows still to
     * be checked. For example, with rows for operations 5, 7, 5 and idOperacion 5, row 2 stays,
     * row 1 goes and row 0 stays. The rows that remain keep their order.
     */
    private static void soloOperacion(Table t, int columna, int idOperacion) {
        for (int r = t.getRowCount() - 1; r >= 0; r--)
            if (t.getInt(r, columna) != idOperacion)
                t.removeRow(r);
    }

    /**
     * A view button is enabled only while its table has a selected row; getSelectedRow gives -1
     * when none is.
     */
    final void updateButtonStates() {
        botonVerDocumento.setEnabled(tablaDocumentos.getSelectedRow() != -1);
        botonVerCheque.setEnabled(tablaCheques.getSelectedRow() != -1);
    }

    private void initComponents() {
        panelPrincipal = new JPanel();
        etiquetaDocumentos = new JLabel();
        scrollDocumentos = new JScrollPane();
        tablaDocumentos = new JTable();
        scrollTotalesDocumentos = new JScrollPane();
        tablaTotalesDocumentos = new JTable();
        etiquetaCheques = new JLabel();
        scrollCheques = new JScrollPane();
        tablaCheques = new JTable();
        scrollTotalesCheques = new JScrollPane();
        tablaTotalesCheques = new JTable();
        panelBotones = new JPanel();
        botonVerDocumento = new JButton();
        botonVerCheque = new JButton();
        botonCerrar = new JButton();

        // Closing the window frame disposes the dialog, just as Cerrar does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        panelPrincipal.setLayout(new AbsoluteLayout());

        etiquetaDocumentos.setForeground(new java.awt.Color(0, 0, 255));
        etiquetaDocumentos.setText("-> FACTURAS CEDIDAS :");
        panelPrincipal.add(etiquetaDocumentos, new AbsoluteConstraints(10, 10, -1, -1));
        tablaDocumentos.addMouseListener(this);
        scrollDocumentos.setViewportView(tablaDocumentos);
        panelPrincipal.add(scrollDocumentos, new AbsoluteConstraints(10, 28, 660, 130));
        scrollTotalesDocumentos.setViewportView(tablaTotalesDocumentos);
        // The totals table sits at the same x and width as its list, just below it: the list ends
        // at 28 + 130 = 158, and the totals start at 160.
        panelPrincipal.add(scrollTotalesDocumentos, new AbsoluteConstraints(10, 160, 660, 40));

        etiquetaCheques.setForeground(new java.awt.Color(0, 0, 255));
        etiquetaCheques.setText("-> CHEQUES CEDIDOS :");
        panelPrincipal.add(etiquetaCheques, new AbsoluteConstraints(10, 210, -1, -1));
        tablaCheques.addMouseListener(this);
        scrollCheques.setViewportView(tablaCheques);
        panelPrincipal.add(scrollCheques, new AbsoluteConstraints(10, 228, 660, 130));
        scrollTotalesCheques.setViewportView(tablaTotalesCheques);
        panelPrincipal.add(scrollTotalesCheques, new AbsoluteConstraints(10, 360, 660, 40));

        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        botonVerDocumento.setText("ver factura");
        botonVerDocumento.addActionListener(this);
        panelBotones.add(botonVerDocumento);
        botonVerCheque.setText("ver cheque");
        botonVerCheque.addActionListener(this);
        panelBotones.add(botonVerCheque);
        botonCerrar.setText("Cerrar");
        botonCerrar.addActionListener(this);
        panelBotones.add(botonCerrar);
        panelPrincipal.add(panelBotones, new AbsoluteConstraints(10, 405, 660, 35));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 680, 445));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == botonVerDocumento) {
            verDocumento();
        } else if (evt.getSource() == botonVerCheque) {
            verCheque();
        } else if (evt.getSource() == botonCerrar) {
            dispose();
        }
    }

    public void mouseClicked(MouseEvent evt) {
        // Only a click count of exactly 2 opens anything. Checking that the button is enabled
        // first means a row is selected, so verDocumento and verCheque never read row -1.
        if (evt.getClickCount() != 2) return;
        if (evt.getSource() == tablaDocumentos && botonVerDocumento.isEnabled()) {
            verDocumento();
        } else if (evt.getSource() == tablaCheques && botonVerCheque.isEnabled()) {
            verCheque();
        }
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }

    /** The invoice's number is in the list's "Número" column and its type in the "tipo" key. */
    private void verDocumento() {
        // The selected JTable row is used directly as the Table row, which relies on the
        // row-for-row match noted at the fields. The number column is found by its name and the
        // type by the "tipo" key. The invoice opens non-modal and owned by this dialog, so several
        // can stay open.
        int fila = tablaDocumentos.getSelectedRow();
        new DocumentViewDialog(this, false, documentos.getLong(fila, documentos.getColumnIndex("Número")),
                documentos.getInt(fila, "tipo"));
    }

    /** The cheque's id is the list's first column. */
    private void verCheque() {
        // The cheque card is owned by this dialog and non-modal, so it goes away when this dialog
        // is disposed.
        new DetalleCheque(this, false, cheques.getInt(tablaCheques.getSelectedRow(), 0));
    }

    private JPanel panelPrincipal;
    private JLabel etiquetaDocumentos;
    private JScrollPane scrollDocumentos;
    private JTable tablaDocumentos;
    private JScrollPane scrollTotalesDocumentos;
    private JTable tablaTotalesDocumentos;
    private JLabel etiquetaCheques;
    private JScrollPane scrollCheques;
    private JTable tablaCheques;
    private JScrollPane scrollTotalesCheques;
    private JTable tablaTotalesCheques;
    private JPanel panelBotones;
    private JButton botonVerDocumento;
    private JButton botonVerCheque;
    private JButton botonCerrar;
}
