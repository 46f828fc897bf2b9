/*
 * Edits the quantity of one line of a stock voucher (its product and warehouse are shown but
 * stay). The line is edited on a copy; Aceptar keeps it as the result (getDetalle) only when the
 * quantity changed, so null means nothing changed or the user cancelled. The caller builds it
 * modal; in mode 2 it only shows the line.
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
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.AdjustmentItem;
import facturacion.ent.TipoDocumento;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

class DetalleValeEditor extends JDialog implements ActionListener {

    /**
     * Never modified. Any change goes into a fresh AdjustmentItem held in detalle.
     */
    private final AdjustmentItem original;
    /**
     * Stays null unless aceptar finds a quantity different from the original's.
     */
    private AdjustmentItem detalle = null;

    /**
     * tipo is used only to name the document type in the title. The window is shown at the end of
     * the constructor, so a modal caller can read getDetalle as soon as the constructor returns.
     */
    DetalleValeEditor(Window parent, boolean modal, int tipo, AdjustmentItem original, int modo) {
        super(parent, "Detalle de " + TipoDocumento.getName(tipo), modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.original = original;
        initComponents();
        campoProducto.setText(original.code + "  " + original.description);
        try {
            // A failed warehouse-name lookup is reported, but the dialog still opens, with the
            // warehouse field left empty.
            campoBodega.setText(AppContext.maestroDao.getNombreBodega(AppContext.session, original.warehouseId));
        } catch (Exception ex) {
            UtilI.showError(this, ex);
        }
        // Shown with 6 decimals, the same count aceptar passes to the validator.
        campoCantidad.setText(Util.formatDecimal(original.quantity, 6));
        // Mode 2 is view-only: the quantity can't be edited and Aceptar is disabled.
        campoCantidad.setEditable(modo != 2);
        botonAceptar.setEnabled(modo != 2);
        UtilI.showCentered(this);
    }

    AdjustmentItem getDetalle() {
        return detalle;
    }

    private void aceptar() {
        // The text is checked before it is parsed. On rejection the dialog stays open so the user
        // can try again.
        if (!NumberValidator.isDecimal(campoCantidad.getText(), 0, false, 6)) {
            UtilI.showWarning(this, "Ingrese una cantidad mayor que cero");
            return;
        }
        java.math.BigDecimal cantidad = Util.parseDecimal(campoCantidad.getText());
        // compareTo ignores scale, so typing 5 when the original is 5.000000 counts as no change
        // and leaves detalle null. For the caller, this looks the same as a cancel.
        if (cantidad.compareTo(original.quantity) != 0) {
            // Copies code, description, related line, product, warehouse and unit cost. Any other
            // field of the new item keeps its default.
            detalle = new AdjustmentItem();
            detalle.code = original.code;
            detalle.description = original.description;
            detalle.detalleRelacionado = original.detalleRelacionado;
            detalle.productId = original.productId;
            detalle.warehouseId = original.warehouseId;
            detalle.unitCost = original.unitCost;
            detalle.quantity = cantidad;
            // The total is recomputed from the new quantity; for example, 3 at a unit cost of 1.50
            // gives 4.50.
            detalle.total = cantidad.multiply(original.unitCost);
        }
        dispose();
    }

    private void initComponents() {
        panelPrincipal = new JPanel();
        etiquetaProducto = new JLabel();
        campoProducto = new JTextField();
        etiquetaBodega = new JLabel();
        campoBodega = new JTextField();
        etiquetaCantidad = new JLabel();
        campoCantidad = new JTextField();
        panelBotones = new JPanel();
        botonAceptar = new JButton();
        botonCancelar = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        panelPrincipal.setLayout(new AbsoluteLayout());

        etiquetaProducto.setText("Producto");
        panelPrincipal.add(etiquetaProducto, new AbsoluteConstraints(10, 12, -1, -1));
        campoProducto.setEditable(false);
        panelPrincipal.add(campoProducto, new AbsoluteConstraints(90, 10, 300, -1));

        etiquetaBodega.setText("Bodega");
        panelPrincipal.add(etiquetaBodega, new AbsoluteConstraints(10, 40, -1, -1));
        campoBodega.setEditable(false);
        panelPrincipal.add(campoBodega, new AbsoluteConstraints(90, 38, 200, -1));

        etiquetaCantidad.setText("Cantidad");
        panelPrincipal.add(etiquetaCantidad, new AbsoluteConstraints(10, 68, -1, -1));
        campoCantidad.setHorizontalAlignment(JTextField.RIGHT);
        // Pressing Enter in the quantity field fires an action event, which actionPerformed treats
        // like Aceptar.
        campoCantidad.addActionListener(this);
        panelPrincipal.add(campoCantidad, new AbsoluteConstraints(90, 66, 100, -1));

        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        botonAceptar.setText("Aceptar");
        botonAceptar.addActionListener(this);
        panelBotones.add(botonAceptar);
        botonCancelar.setText("Cancelar");
        botonCancelar.addActionListener(this);
        panelBotones.add(botonCancelar);
        panelPrincipal.add(panelBotones, new AbsoluteConstraints(10, 95, 380, 35));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 400, 135));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == botonAceptar || evt.getSource() == campoCantidad) {
            // Because this check is on the button's state, Enter in the field can't accept in mode
            // 2, where Aceptar is disabled.
            if (botonAceptar.isEnabled())
                aceptar();
        } else if (evt.getSource() == botonCancelar) {
            // Cancelling leaves detalle as it was, null.
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel panelPrincipal;
    private JLabel etiquetaProducto;
    private JTextField campoProducto;
    private JLabel etiquetaBodega;
    private JTextField campoBodega;
    private JLabel etiquetaCantidad;
    private JTextField campoCantidad;
    private JPanel panelBotones;
    private JButton botonAceptar;
    private JButton botonCancelar;
    // End of variables declaration//GEN-END:variables
}
