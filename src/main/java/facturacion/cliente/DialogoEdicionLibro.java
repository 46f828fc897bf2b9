/*
 * Edits the totals of one document type stored in a sales book: how many documents, how many
 * voided, and the exempt, net, VAT and total amounts. Built modal by DialogoTotalesLibro, which
 * reloads its tables once this closes. Guardar checks that every field holds a whole number of 0
 * or more and saves through guardarTotales; a dialog built not editable only shows the values.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.ResumenTipoDoc;
import facturacion.ent.TipoDocumento;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

/**
 * Gathers one book's totals for one document type and lets the user change and save them. The
 * constructor asks the server for every stored total of the book and keeps the entry whose type
 * matches, or builds a fresh one for that book and type when none matches. It copies that entry
 * into the fields and then shows the dialog. guardar later writes the fields back into that same
 * object before sending it, so the object shown and the object saved are the same.
 */
public class DialogoEdicionLibro extends JDialog implements ActionListener {

    /** The totals being edited, of the book and type given; null when they could not be read. */
    private ResumenTipoDoc totales;

    /**
     * The caller is both the owner window and where load errors are shown, and sync sets whether
     * the dialog is modal.
     */
    public DialogoEdicionLibro(JDialog caller, boolean sync, int idLibro, boolean editable, int tipo) {
        super(caller, sync);
        initComponents();
        try {
            Vector registrados = AppContext.documentService.leerTotalesLibro(AppContext.session, idLibro);
            // The loop never stops early, so if several stored entries share the type, the last
            // one read is the one edited.
            for (int i = 0; i < registrados.size(); i++)
                if (((ResumenTipoDoc) registrados.get(i)).tipo == tipo)
                    totales = (ResumenTipoDoc) registrados.get(i);
        } catch (Exception ex) {
            // The dialog is disposed before it is ever shown, and the return skips filling the
            // fields and showing it.
            UtilI.mostrarError(caller, ex);
            dispose();
            return;
        }
        // A type with no stored entry yet still carries its book id and type into guardarTotales,
        // so the save can place it; its other figures start as a new ResumenTipoDoc holds them.
        if (totales == null) {
            totales = new ResumenTipoDoc();
            totales.idLibro = idLibro;
            totales.tipo = tipo;
        }
        campoTipo.setText(TipoDocumento.nombre(tipo));
        campoCantidad.setText("" + totales.cantidad);
        campoAnuladas.setText("" + totales.anuladas);
        campoExento.setText(Util.toText(totales.exento));
        campoNeto.setText(Util.toText(totales.neto));
        campoIva.setText(Util.toText(totales.iva));
        campoTotal.setText(Util.toText(totales.total));
        // Only the six figures follow the editable flag; campoTipo was made read-only in
        // initComponents whatever the flag.
        JTextField[] campos = { campoCantidad, campoAnuladas, campoExento, campoNeto, campoIva, campoTotal };
        for (int i = 0; i < campos.length; i++)
            campos[i].setEditable(editable);
        botonGuardar.setEnabled(editable);
        UtilI.mostrar(this);
    }

    /**
     * Adds one label and field row at height y: the label sits 2 pixels lower than the field, and
     * each field is right-aligned at x 126 and 135 wide; callers space rows 27 pixels apart.
     */
    private JTextField agregarCampo(String etiqueta, int y) {
        panelPrincipal.add(new JLabel(etiqueta), new AbsoluteConstraints(18, y + 2, -1, -1));
        JTextField campo = new JTextField();
        campo.setHorizontalAlignment(JTextField.RIGHT);
        panelPrincipal.add(campo, new AbsoluteConstraints(126, y, 135, -1));
        return campo;
    }

    private void initComponents() {
        panelPrincipal = new JPanel();
        panelBotones = new JPanel();
        botonGuardar = new JButton();
        botonCancelar = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Totales a declarar");
        getContentPane().setLayout(new AbsoluteLayout());
        panelPrincipal.setLayout(new AbsoluteLayout());

        campoTipo = agregarCampo("Tipo Doc", 18);
        campoTipo.setEditable(false);
        campoTipo.setHorizontalAlignment(JTextField.LEFT);
        campoCantidad = agregarCampo("Cuantas", 45);
        campoAnuladas = agregarCampo("Anuladas", 72);
        campoExento = agregarCampo("Exento", 99);
        campoNeto = agregarCampo("Neto", 126);
        campoIva = agregarCampo("IVA", 153);
        campoTotal = agregarCampo("Total", 180);

        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));
        botonGuardar.setText("Guardar");
        botonGuardar.addActionListener(this);
        panelBotones.add(botonGuardar);
        botonCancelar.setText("Cancelar");
        botonCancelar.addActionListener(this);
        panelBotones.add(botonCancelar);
        panelPrincipal.add(panelBotones, new AbsoluteConstraints(0, 216, 288, 36));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 288, 252));
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        // Cancelar and the window's close box both dispose without touching totales or the server.
        if (e.getSource() == botonGuardar) {
            guardar();
        } else if (e.getSource() == botonCancelar) {
            dispose();
        }
    }

    private void guardar() {
        JTextField[] campos = { campoCantidad, campoAnuladas, campoExento, campoNeto, campoIva, campoTotal };
        // All six fields are checked before any is written, so a bad value leaves totales
        // unchanged; the first failing field, in screen order, gets the focus.
        for (int i = 0; i < campos.length; i++)
            if (!NumberValidator.isInteger(campos[i].getText(), 0L)) {
                UtilI.showWarning(this, "Debe indicar un número entero, 0 o mayor");
                campos[i].requestFocus();
                return;
            }
        // Each figure is read as a whole number: the counts are narrowed to int, and amounts
        // become BigDecimal with scale 0, so "1500" is saved as 1500.
        totales.cantidad = (int) Util.parseNumber(campoCantidad.getText());
        totales.anuladas = (int) Util.parseNumber(campoAnuladas.getText());
        totales.exento = BigDecimal.valueOf(Util.parseNumber(campoExento.getText()));
        totales.neto = BigDecimal.valueOf(Util.parseNumber(campoNeto.getText()));
        totales.iva = BigDecimal.valueOf(Util.parseNumber(campoIva.getText()));
        totales.total = BigDecimal.valueOf(Util.parseNumber(campoTotal.getText()));
        try {
            AppContext.documentService.guardarTotales(AppContext.session, totales);
        } catch (Exception ex) {
            // After a failed save the dialog stays open, but totales already holds the typed
            // values, so pressing Guardar again resends them.
            UtilI.mostrarError(this, ex);
            return;
        }
        // The dialog closes only after a successful save, and DialogoTotalesLibro reloads once
        // this dialog is closed.
        dispose();
    }

    private JPanel panelPrincipal;
    private JTextField campoTipo;
    private JTextField campoCantidad;
    private JTextField campoAnuladas;
    private JTextField campoExento;
    private JTextField campoNeto;
    private JTextField campoIva;
    private JTextField campoTotal;
    private JPanel panelBotones;
    private JButton botonGuardar;
    private JButton botonCancelar;
}
