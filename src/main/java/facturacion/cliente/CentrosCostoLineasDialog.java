/*
 * Sets the cost centre of each line of a document: the lines are listed with their description,
 * value and centre, "Asignar Centro..." gives the centre picked in SelectorObra to the selected
 * lines and "Quitar Centro" takes it off them. The lines are edited as copies; Aceptar keeps them,
 * in the same order, as the result (seleccion), and Cancelar or closing leaves it null. The caller
 * builds it modal; built with editar false it only shows the centres.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.CostCenter;
import facturacion.ent.LineItem;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class CentrosCostoLineasDialog extends JDialog implements ActionListener {

    private final Vector lineas = new Vector();
    private Vector seleccion = null;

    public CentrosCostoLineasDialog(Window parent, boolean modal, Vector lineas, boolean editar) {
        super(parent, "Centros de Costo por Línea", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        for (int i = 0; i < lineas.size(); i++)
            this.lineas.add(((LineItem) lineas.get(i)).copy());
        initComponents();
        botonAsignar.setEnabled(editar);
        botonQuitar.setEnabled(editar);
        botonAceptar.setEnabled(editar);
        if (!llenarTabla()) {
            dispose();
            return;
        }
        UtilI.showCentered(this);
    }

    /** The lines with their centres, or null when the user cancelled. */
    public Vector seleccion() {
        return seleccion;
    }

    /** Fills the table keeping the selected rows; false when a centre's name can't be read. */
    private boolean llenarTabla() {
        int[] filas = tablaLineas.getSelectedRows();
        Table modelo = new Table(new String[] { "No.", "Descripción", "Valor", "Centro de Costo" });
        for (int i = 0; i < lineas.size(); i++) {
            LineItem l = (LineItem) lineas.get(i);
            String centro = "";
            try {
                if (l.costCenterId != 0)
                    centro = AppContext.documentService.nombreCentroCosto(AppContext.session, l.costCenterId);
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                return false;
            }
            modelo.addRow(new Object[] { (i + 1) + ".-", l.description, Util.formatDecimal(l.total, 0), centro });
        }
        UtilI.fillTable(tablaLineas, new int[0], modelo);
        for (int i = 0; i < filas.length; i++)
            tablaLineas.addRowSelectionInterval(filas[i], filas[i]);
        return true;
    }

    private void asignar(int centroId) {
        int[] filas = tablaLineas.getSelectedRows();
        if (filas.length == 0) {
            UtilI.showWarning(this, "Seleccione las líneas");
            return;
        }
        for (int i = 0; i < filas.length; i++)
            ((LineItem) lineas.get(filas[i])).costCenterId = centroId;
        llenarTabla();
    }

    private void initComponents() {
        panelPrincipal = new JPanel();
        scrollLineas = new JScrollPane();
        tablaLineas = new JTable();
        panelBotones = new JPanel();
        botonAsignar = new JButton();
        botonQuitar = new JButton();
        botonAceptar = new JButton();
        botonCancelar = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        panelPrincipal.setLayout(new AbsoluteLayout());

        scrollLineas.setViewportView(tablaLineas);
        panelPrincipal.add(scrollLineas, new AbsoluteConstraints(10, 10, 560, 220));

        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        botonAsignar.setText("Asignar Centro...");
        botonAsignar.addActionListener(this);
        panelBotones.add(botonAsignar);
        botonQuitar.setText("Quitar Centro");
        botonQuitar.addActionListener(this);
        panelBotones.add(botonQuitar);
        botonAceptar.setText("Aceptar");
        botonAceptar.addActionListener(this);
        panelBotones.add(botonAceptar);
        botonCancelar.setText("Cancelar");
        botonCancelar.addActionListener(this);
        panelBotones.add(botonCancelar);
        panelPrincipal.add(panelBotones, new AbsoluteConstraints(10, 235, 560, 35));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 580, 275));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == botonAsignar) {
            SelectorObra selector = new SelectorObra(this, true);
            if (selector.seleccion() != null)
                asignar(((CostCenter) selector.seleccion()).id);
        } else if (evt.getSource() == botonQuitar) {
            asignar(0);
        } else if (evt.getSource() == botonAceptar) {
            seleccion = lineas;
            dispose();
        } else if (evt.getSource() == botonCancelar) {
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel panelPrincipal;
    private JScrollPane scrollLineas;
    private JTable tablaLineas;
    private JPanel panelBotones;
    private JButton botonAsignar;
    private JButton botonQuitar;
    private JButton botonAceptar;
    private JButton botonCancelar;
    // End of variables declaration//GEN-END:variables
}
