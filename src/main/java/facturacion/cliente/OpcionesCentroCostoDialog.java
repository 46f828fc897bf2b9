/*
 * Shows and edits two cost-centre (centro de costo) flags, stored through
 * AppContext.printConfigDao, using the same cycle as the boleta options dialog. cargarDatos loads
 * the flags and sets view mode 2. Modificar switches modo to 4 to enable the checkboxes, Guardar
 * saves and returns to 2, and Cancelar reloads the stored values. actualizarEstado derives every
 * enabled state from modo.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import reutil.UtilI;

public class OpcionesCentroCostoDialog extends JDialog implements ActionListener {

    public OpcionesCentroCostoDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        cargarDatos();

        UtilI.centrarVentana(this);
    }

    /**
     * Each map value is cast to Integer before it is compared with 1, so the DAO must store these
     * flags as Integer objects. A flag is on only when its value is exactly 1.
     */
    private void cargarDatos() {
        HashMap variables;
        try {
            // On a load error the message is shown and the method returns before it touches the
            // checkboxes or modo.
            variables = AppContext.PrintConfigDao.getOpcionesCentroCosto(AppContext.session);
        } catch (Exception e) {
            UtilI.mostrarError(this, e);
            return;
        }

        chkCodigoObligatorio.setSelected(((Integer) variables.get("codigoCCObligatorio")).intValue() == 1);
        chkOrdenarPorCodigo.setSelected(((Integer) variables.get("ordenarCCPorCodigo")).intValue() == 1);

        modo = 2;

        actualizarEstado();
    }

    /**
     * The checkboxes can be edited only in mode 4. Modificar is enabled only in 2, and Guardar and
     * Cancelar only in 4.
     */
    private void actualizarEstado() {
        chkOrdenarPorCodigo.setEnabled(modo == 4);
        chkCodigoObligatorio.setEnabled(modo == 4);

        btnModificar.setEnabled(modo == 2);
        btnGuardar.setEnabled(modo == 4);
        btnCancelar.setEnabled(modo == 4);
    }

    /**
     * Places the button panel at the bottom of panelPrincipal, at y 117, below both checkboxes,
     * and registers this dialog as the listener for all three buttons.
     */
    private void initComponents() {
        grupoBotones = new ButtonGroup();
        panelPrincipal = new JPanel();
        panelBotones = new JPanel();
        btnModificar = new JButton();
        btnGuardar = new JButton();
        btnCancelar = new JButton();
        chkOrdenarPorCodigo = new JCheckBox();
        chkCodigoObligatorio = new JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Opciones sobre Centros de Costo");
        getContentPane().setLayout(new AbsoluteLayout());

        panelPrincipal.setLayout(new AbsoluteLayout());

        panelBotones.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 5));

        btnModificar.setText("Modificar");
        btnModificar.addActionListener(this);

        panelBotones.add(btnModificar);

        btnGuardar.setText("Guardar");
        btnGuardar.addActionListener(this);

        panelBotones.add(btnGuardar);

        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(this);

        panelBotones.add(btnCancelar);

        panelPrincipal.add(panelBotones, new AbsoluteConstraints(0, 117, 306, 36));

        chkOrdenarPorCodigo.setText("Ordenar por defecto por Código");
        panelPrincipal.add(chkOrdenarPorCodigo, new AbsoluteConstraints(18, 54, -1, -1));

        chkCodigoObligatorio.setText("Al registrar CC, obligar a indicar CÓDIGO");
        panelPrincipal.add(chkCodigoObligatorio, new AbsoluteConstraints(18, 27, -1, -1));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 306, 162));

        pack();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == btnModificar) {
            btnModificarActionPerformed(event);
        } else if (event.getSource() == btnGuardar) {
            btnGuardarActionPerformed(event);
        } else if (event.getSource() == btnCancelar) {
            btnCancelarActionPerformed(event);
        }
    }

    /**
     * Reloads the stored flags; if the load succeeds, this also returns the dialog to view mode.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        cargarDatos();
    }

    /**
     * prepararGuardado runs before the checkboxes are read. A selected box is sent as 1, otherwise
     * 0, with codigoObligatorio first and ordenarPorCodigo second.
     */
    private void btnGuardarActionPerformed(ActionEvent evt) {
        UtilI.prepararGuardado(this);

        int codigoObligatorio = 0;
        int ordenarPorCodigo = 0;

        if (chkCodigoObligatorio.isSelected()) {
            codigoObligatorio = 1;
        }
        if (chkOrdenarPorCodigo.isSelected()) {
            ordenarPorCodigo = 1;
        }

        try {
            AppContext.PrintConfigDao.guardarOpcionesCentroCosto(AppContext.session, codigoObligatorio, ordenarPorCodigo);
        } catch (Exception e) {
            UtilI.mostrarError(this, e);
            return;
        }

        // The dialog returns to view mode only after the DAO call succeeds; on failure it stays
        // editable.
        modo = 2;
        actualizarEstado();
    }

    private void btnModificarActionPerformed(ActionEvent evt) {
        modo = 4;
        actualizarEstado();
    }

    // 2 = consulta, 4 = edición
    private int modo = 1;
    private ButtonGroup grupoBotones;
    private JButton btnCancelar;
    private JCheckBox chkCodigoObligatorio,  chkOrdenarPorCodigo;
    private JPanel panelPrincipal;
    private JPanel panelBotones;
    private JButton btnGuardar,  btnModificar;
}
