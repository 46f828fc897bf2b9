/*
 * Shows one payment received, read-only: a cheque (or any other means of payment) with its client,
 * document, means, dates, amount, class, seller, and whether it was assigned to a factoring
 * operation or collected. The lists open it non-modal on a double click with the payment's id. A
 * payment the server doesn't have is reported and nothing opens.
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

public class DetalleCheque extends JDialog implements ActionListener {

    public DetalleCheque(Window parent, boolean modal, int idPago) {
        super(parent, "Detalle de Cheque / Pago N° " + idPago,
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        Table detalle;
        try {
            detalle = AppContext.pagos.detalleCheque(AppContext.session, idPago);
        } catch (Exception ex) {
            UtilI.showError(parent, ex);
            dispose();
            return;
        }
        UtilI.fillTable(tablaDetalle, new int[] { 35, 65 }, detalle);
        UtilI.showWindow(this);
    }

    private void initComponents() {
        panelPrincipal = new JPanel();
        scrollDetalle = new JScrollPane();
        tablaDetalle = new JTable();
        panelBotones = new JPanel();
        botonCerrar = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        panelPrincipal.setLayout(new AbsoluteLayout());

        tablaDetalle.setEnabled(false);
        scrollDetalle.setViewportView(tablaDetalle);
        panelPrincipal.add(scrollDetalle, new AbsoluteConstraints(10, 10, 420, 200));

        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        botonCerrar.setText("Cerrar");
        botonCerrar.addActionListener(this);
        panelBotones.add(botonCerrar);
        panelPrincipal.add(panelBotones, new AbsoluteConstraints(10, 215, 420, 35));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 440, 255));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == botonCerrar) {
            dispose();
        }
    }

    private JPanel panelPrincipal;
    private JScrollPane scrollDetalle;
    private JTable tablaDetalle;
    private JPanel panelBotones;
    private JButton botonCerrar;
}
