/*
 * Shows, read-only, one electronic document received from a supplier as it came in its XML: the
 * sending it came in, its type, folio and date, the issuer's RUT and name, its lines and its net,
 * exempt, VAT and total amounts. The received documents list opens it non-modal with the ids of
 * the sending and of the document and the document the server loaded. From here the user accepts
 * or rejects the document commercially.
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
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.TipoDocumento;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Fills the form from an Invoice2 the caller already loaded and makes no server call of its own.
 * doc must come with its supplier, lines and totals set, because all of them are read without a
 * null check.
 */
public class DteRecibidoDetalleDialog extends JDialog implements ActionListener {

    /**
     * Kept for the commercial acceptance, which receives this id rather than the document's folio
     * number.
     */
    private final int idDocumento;
    private final Invoice2 doc;

    /**
     * idEnvio is only displayed. idDocumento goes into the title and is later passed to the
     * acceptance dialog.
     */
    public DteRecibidoDetalleDialog(Window parent, boolean modal, int idEnvio, int idDocumento, Invoice2 doc) {
        super(parent, "DTE Recibido N° " + idDocumento, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.idDocumento = idDocumento;
        this.doc = doc;
        initComponents();
        envioField.setText("" + idEnvio);
        documentoField.setText(TipoDocumento.getName(doc.type) + " N° " + doc.number);
        fechaField.setText(doc.date == null ? "" : "" + doc.date);
        emisorField.setText(doc.supplier.rut + "  " + doc.supplier.name);
        // The lines table is built here from doc.lines, in their stored order, rather than fetched
        // from the server. Quantity and unit price are formatted with 6 decimals and the line
        // total with none.
        Table modelo = new Table(new String[] { "Código", "Descripción", "Cantidad", "Precio", "Total" });
        for (int i = 0; i < doc.lines.size(); i++) {
            LineItem l = (LineItem) doc.lines.get(i);
            modelo.addRow(new Object[] { l.code, l.description, Util.formatDecimal(l.quantity, 6),
                Util.formatDecimal(l.unitPrice, 6), Util.formatDecimal(l.total, 0) });
        }
        // The lines must be in the model before fillTable is called, because the model is only
        // handed over here.
        UtilI.fillTable(tablaLineas, new int[0], modelo);
        netoField.setText(Util.formatDecimal(doc.totals.net, 0));
        exentoField.setText(Util.formatDecimal(doc.totals.exempt, 0));
        ivaField.setText(Util.formatDecimal(doc.totals.iva, 0));
        totalField.setText(Util.formatDecimal(doc.totals.total, 0));
        // Shown last, only after every field and the table are filled.
        UtilI.showCentered(this);
    }

    /**
     * Every field follows the same pattern: a fixed 70-pixel label column, then a read-only field
     * of the given width. The label is set 2 pixels lower so it lines up with the field's text;
     * "Neto" at x 10, for example, puts its field from 80 to 180.
     */
    private JTextField campo(String etiqueta, int x, int y, int ancho) {
        JLabel label = new JLabel(etiqueta);
        panelPrincipal.add(label, new AbsoluteConstraints(x, y + 2, -1, -1));
        JTextField field = new JTextField();
        field.setEditable(false);
        panelPrincipal.add(field, new AbsoluteConstraints(x + 70, y, ancho, -1));
        return field;
    }

    private void initComponents() {
        panelPrincipal = new JPanel();
        scrollLineas = new JScrollPane();
        tablaLineas = new JTable();
        panelBotones = new JPanel();
        botonCerrar = new JButton();
        botonAceptar = new JButton();
        botonRechazar = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        panelPrincipal.setLayout(new AbsoluteLayout());

        documentoField = campo("Documento", 10, 10, 250);
        envioField = campo("Envío", 350, 10, 80);
        fechaField = campo("Emisión", 10, 38, 100);
        emisorField = campo("Emisor", 10, 66, 420);

        scrollLineas.setViewportView(tablaLineas);
        panelPrincipal.add(scrollLineas, new AbsoluteConstraints(10, 96, 560, 180));

        netoField = campo("Neto", 10, 284, 100);
        exentoField = campo("Exento", 190, 284, 100);
        ivaField = campo("IVA", 10, 312, 100);
        totalField = campo("Total", 190, 312, 100);

        // The buttons are added in order: acceptance, rejection, close. A right-aligned FlowLayout
        // keeps that order, with close at the far right.
        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        botonAceptar.setText("Aceptación Comercial...");
        botonAceptar.addActionListener(this);
        panelBotones.add(botonAceptar);
        botonRechazar.setText("Rechazo Comercial...");
        botonRechazar.addActionListener(this);
        panelBotones.add(botonRechazar);
        botonCerrar.setText("Cerrar");
        botonCerrar.addActionListener(this);
        panelBotones.add(botonCerrar);
        panelPrincipal.add(panelBotones, new AbsoluteConstraints(10, 340, 560, 35));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 580, 380));
        pack();
    }

    /**
     * Acceptance and rejection each open their own modal dialog with this one as parent, so this
     * dialog waits behind them and stays open afterwards. Acceptance receives the document's type,
     * its received-document id and doc. Rejection receives the session's company id and doc's
     * folio number instead.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == botonCerrar) {
            dispose();
        } else if (evt.getSource() == botonAceptar) {
            new AceptacionComercialDialog(this, true, doc.type, idDocumento, doc);
        } else if (evt.getSource() == botonRechazar) {
            new RechazoComercialDialog(this, true, facturacion.app.AppContext.session.companyId, doc.number, doc);
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel panelPrincipal;
    private JTextField documentoField;
    private JTextField envioField;
    private JTextField fechaField;
    private JTextField emisorField;
    private JScrollPane scrollLineas;
    private JTable tablaLineas;
    private JTextField netoField;
    private JTextField exentoField;
    private JTextField ivaField;
    private JTextField totalField;
    private JPanel panelBotones;
    private JButton botonCerrar;
    private JButton botonAceptar;
    private JButton botonRechazar;
    // End of variables declaration//GEN-END:variables
}
