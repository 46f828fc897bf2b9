/*
 * Shows, read-only, the account movements that one operation made: the source of a line of the
 * account movements (a credit, an internal transfer or financing, an expense, a sales or purchase
 * payment, a request for funds, a petty-cash settlement...), given by the reference the movement
 * carries and the operation's id. Each line gives its date, account, description, charge, credit,
 * reconciliation mark and observation. The movements screen opens it non-modal on a double click;
 * an operation with no movements is reported and nothing opens.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import reutil.Table;
import reutil.UtilI;

public class OperacionCuentaDialog extends JDialog implements ActionListener {

    /**
     * ref is the name of the id column the movement carries the operation in (IdAbono, IdGasto,
     * IdTransferenciaInt, ...).
     */
    public OperacionCuentaDialog(Window parent, boolean modal, String ref, int id) {
        super(parent, "Operación " + ref.replaceFirst("^[iI]d", "") + " N° " + id,
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        Table movimientos;
        try {
            movimientos = AppContext.DocumentQueryService.getOperationMovements(AppContext.session, ref, id);
        } catch (Exception ex) {
            UtilI.showError(parent, ex);
            dispose();
            return;
        }
        if (movimientos.getRowCount() == 0) {
            UtilI.showError(parent, "NO EXISTEN movimientos de la operación " + id);
            dispose();
            return;
        }
        UtilI.fillTable(tablaMovimientos, new int[] { 10, 15, 30, 11, 11, 3, 20 }, movimientos, 640);
        UtilI.showWindow(this);
    }

    private void initComponents() {
        panelPrincipal = new JPanel();
        scrollMovimientos = new JScrollPane();
        tablaMovimientos = new JTable();
        panelBotones = new JPanel();
        botonCerrar = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        panelPrincipal.setLayout(new AbsoluteLayout());

        tablaMovimientos.setEnabled(false);
        scrollMovimientos.setViewportView(tablaMovimientos);
        panelPrincipal.add(scrollMovimientos, new AbsoluteConstraints(10, 10, 660, 180));

        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        botonCerrar.setText("Cerrar");
        botonCerrar.addActionListener(this);
        panelBotones.add(botonCerrar);
        panelPrincipal.add(panelBotones, new AbsoluteConstraints(10, 195, 660, 35));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 680, 235));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == botonCerrar) {
            dispose();
        }
    }

    private JPanel panelPrincipal;
    private JScrollPane scrollMovimientos;
    private JTable tablaMovimientos;
    private JPanel panelBotones;
    private JButton botonCerrar;
}
