/*
 * Lets the user edit the billing and delivery addresses of one document, working on the object
 * returned by documento.copiar() rather than on the one passed in. The constructor takes the copy
 * and calls cargarDatos, which builds the widgets, looks up the client's name, fills the form from
 * the copy and shows the dialog centred. A failed name lookup disposes the dialog before it is
 * shown. The commune buttons open SelectorComuna and write the code and description straight into
 * the copy. The address text fields are read back only in guardar, which validates them, clears
 * the delivery data for store pickup and persists the copy through AppContext.DocumentService.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import facturacion.ent.Documento;
import reutil.CodigoDescripcion;
import reutil.UtilI;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Captura datos de despacho, individualmente para cada
 * documento. Asume que estos datos de despacho estan en 
 * totalidad en el documento. Es decir, presenta su comuna y
 * direccion en texto, sin presentar el RUT del cliente ni
 * el código de comuna, por cierto.
 */

public class DireccionDocumentoDialog extends JDialog implements ActionListener, ItemListener
{
    /**
     * Working copy; every edit and the final save go through this object, and the constructor
     * argument itself is never stored.
     */
    private Documento documento;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton botonComunaDespacho;
    private JButton botonComunaFacturacion;
    private JButton botonGuardar;
    private JButton botonCancelar;
    private JButton botonVerDatos;
    private JLabel etiquetaDirFacturacionTitulo;
    private JLabel etiquetaCliente;
    private JLabel etiquetaDirDespachoTitulo;
    private JLabel etiquetaDirDespacho;
    private JLabel etiquetaComunaDespacho;
    private JLabel etiquetaDirFacturacion;
    private JLabel etiquetaComunaFacturacion;
    private JPanel panelBotones;
    private JPanel panelPrincipal;
    private JPanel panelTipoEntrega;
    private JLabel avisoComunaDespacho;
    private JLabel avisoComunaFacturacion;
    private JRadioButton radioDespachar;
    private ButtonGroup grupoEntrega;
    private JRadioButton radioRetiroTienda;
    private JTextField campoCliente;
    private JTextField campoComunaDespacho;
    private JTextField campoComunaFacturacion;
    private JTextField campoDirDespacho;
    private JTextField campoDirFacturacion;
    // End of variables declaration//GEN-END:variables

    
    /** Creates new form DireccionDocumentoDialog */
    public DireccionDocumentoDialog (JDialog pariente, boolean modal, Documento documento)
    {
        super (pariente, modal);
        // The copy must exist before cargarDatos runs, because everything it fills reads
        // documento; a null argument throws a NullPointerException here.
        this.documento = documento.copiar();
	    cargarDatos ();
    }

    
    /**
     * Obtiene datos desde la base
     * 1.- cliente
     */
    
    private void cargarDatos()
    {
        // Widgets must exist before the lookup, because the error path passes this dialog to
        // mostrarError and the steps after it write into the fields.
        construirInterfaz();

        // cliente
        String nombre;
        try
        {
            // The name is found from the document's rutCliente, the only client identifier the
            // dialog holds, and is shown in a read-only field.
            nombre = AppContext.documentService.obtenerNombreCliente (AppContext.session, documento.rutCliente);
        }
        catch (Exception ex)
        {
            UtilI.mostrarError (this, ex);
            // On failure the dialog is disposed without being shown, so nothing is edited or
            // saved.
            dispose();
            return;
        }

        campoCliente.setText (nombre);
        mostrarDatos();
        UtilI.mostrarCentrado ((Window)this);
    }


    /**
     * Habilita o bloquea los textos de despacho
     */

    private void habilitarDespacho()
    {
        // Both controls follow the Despachar radio. With store pickup selected, no delivery
        // address can be typed and no delivery commune can be picked, while the billing controls
        // stay enabled.
        campoDirDespacho.setEditable (radioDespachar.isSelected());
	    botonComunaDespacho.setEnabled (radioDespachar.isSelected());
    }


    /**
     * Copies the working document into the form. The radio listeners are already registered, so
     * the setSelected call below fires itemStateChanged and the delivery controls are enabled or
     * locked accordingly. A commune appears in its field only when its code is non-zero. With code
     * 0 the field stays empty and the stored text is shown beside it, e.g. code 0 with comuna "X"
     * shows (dice 'X'), so the user sees text that has no commune code behind it and has to pick
     * one.
     */
    private void mostrarDatos()
    {
        // tipo 1: despachar, otro: retiro en tienda
        if (documento.despacho.tipo == 1)
            radioDespachar.setSelected (true);
        else
            radioRetiroTienda.setSelected (true);

    	// Address texts go into editable fields; edits typed here reach the document only when
    	// guardar reads them back.
    	campoDirFacturacion.setText (documento.direccionFacturacion.address);
        campoDirDespacho.setText (documento.despacho.address);

        // Code 0 means no commune was chosen, the same meaning guardar uses when it rejects a
        // save.
        if (documento.direccionFacturacion.codigoComuna != 0)
        {
            campoComunaFacturacion.setText (documento.direccionFacturacion.comuna);
            avisoComunaFacturacion.setText ("");
        }
        else
        {
            avisoComunaFacturacion.setText ("(dice '"+documento.direccionFacturacion.comuna+"')");
        }

        if (documento.despacho.codigoComuna != 0)
        {
            campoComunaDespacho.setText (documento.despacho.comuna);
            avisoComunaDespacho.setText ("");
        }
        else
        {
            avisoComunaDespacho.setText ("(dice '"+documento.despacho.comuna+"')");
        }
    }
    

    /**
     * Construye interfaz visual  //GEN-BEGIN:initComponents
     */

    private void construirInterfaz()
    {
        // Creates every widget and places it at fixed pixel positions inside a 495x414 main panel.
        // This dialog is registered as the listener of all five buttons and both radios, so
        // actionPerformed and itemStateChanged route the events by their source.
        grupoEntrega = new ButtonGroup();
        panelPrincipal = new JPanel();
        etiquetaComunaFacturacion = new JLabel();
        campoComunaFacturacion = new JTextField();
        etiquetaDirFacturacion = new JLabel();
        campoDirFacturacion = new JTextField();
        etiquetaDirFacturacionTitulo = new JLabel();
        etiquetaDirDespachoTitulo = new JLabel();
        etiquetaDirDespacho = new JLabel();
        etiquetaComunaDespacho = new JLabel();
        campoDirDespacho = new JTextField();
        campoComunaDespacho = new JTextField();
        botonComunaDespacho = new JButton();
        botonComunaFacturacion = new JButton();
        avisoComunaFacturacion = new JLabel();
        avisoComunaDespacho = new JLabel();
        etiquetaCliente = new JLabel();
        campoCliente = new JTextField();
        botonVerDatos = new JButton();
        panelBotones = new JPanel();
        botonGuardar = new JButton();
        botonCancelar = new JButton();
        panelTipoEntrega = new JPanel();
        radioDespachar = new JRadioButton();
        radioRetiroTienda = new JRadioButton();

        // Closing the window only disposes it, exactly like Cancelar, with no save.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Datos de Dirección en Documento");
        getContentPane().setLayout(new AbsoluteLayout());

        panelPrincipal.setLayout(new AbsoluteLayout());

        etiquetaComunaFacturacion.setText("Comuna");
        panelPrincipal.add(etiquetaComunaFacturacion, new AbsoluteConstraints(27, 117, -1, -1));

        // Commune fields are read-only, so a commune can be set only through the '...' buttons,
        // which always set the code and the description together.
        campoComunaFacturacion.setEditable(false);
        panelPrincipal.add(campoComunaFacturacion, new AbsoluteConstraints(108, 117, 180, -1));

        etiquetaDirFacturacion.setText("Direccion");
        panelPrincipal.add(etiquetaDirFacturacion, new AbsoluteConstraints(27, 90, -1, -1));

        panelPrincipal.add(campoDirFacturacion, new AbsoluteConstraints(108, 90, 351, -1));

        etiquetaDirFacturacionTitulo.setForeground(new Color(0, 0, 255));
        etiquetaDirFacturacionTitulo.setText("Dirección FACTURACIÓN:");
        panelPrincipal.add(etiquetaDirFacturacionTitulo, new AbsoluteConstraints(18, 63, -1, -1));

        etiquetaDirDespachoTitulo.setForeground(new Color(0, 0, 255));
        etiquetaDirDespachoTitulo.setText("Dirección DESPACHO:");
        panelPrincipal.add(etiquetaDirDespachoTitulo, new AbsoluteConstraints(18, 243, -1, -1));

        etiquetaDirDespacho.setText("Dirección");
        panelPrincipal.add(etiquetaDirDespacho, new AbsoluteConstraints(27, 270, -1, -1));

        etiquetaComunaDespacho.setText("Comuna");
        panelPrincipal.add(etiquetaComunaDespacho, new AbsoluteConstraints(27, 297, -1, -1));

        panelPrincipal.add(campoDirDespacho, new AbsoluteConstraints(108, 270, 351, -1));

        campoComunaDespacho.setEditable(false);
        panelPrincipal.add(campoComunaDespacho, new AbsoluteConstraints(108, 297, 180, -1));

        botonComunaDespacho.setText("...");
        botonComunaDespacho.addActionListener(this);
        panelPrincipal.add(botonComunaDespacho, new AbsoluteConstraints(288, 297, -1, -1));

        botonComunaFacturacion.setText("...");
        botonComunaFacturacion.addActionListener(this);
        panelPrincipal.add(botonComunaFacturacion, new AbsoluteConstraints(288, 117, -1, -1));

        // Placeholder text; mostrarDatos always overwrites both warning labels, with empty text or
        // with the stored commune.
        avisoComunaFacturacion.setText("(\"\")");
        panelPrincipal.add(avisoComunaFacturacion, new AbsoluteConstraints(108, 144, -1, -1));

        avisoComunaDespacho.setText("(dice \"\")");
        panelPrincipal.add(avisoComunaDespacho, new AbsoluteConstraints(108, 324, -1, -1));

        etiquetaCliente.setForeground(new Color(0, 0, 255));
        etiquetaCliente.setText("CLIENTE:");
        panelPrincipal.add(etiquetaCliente, new AbsoluteConstraints(18, 9, -1, -1));

        campoCliente.setEditable(false);
        panelPrincipal.add(campoCliente, new AbsoluteConstraints(27, 27, 369, -1));

        botonVerDatos.setText("ver datos");
        botonVerDatos.addActionListener(this);
        panelPrincipal.add(botonVerDatos, new AbsoluteConstraints(396, 27, -1, -1));

        panelBotones.setLayout(new FlowLayout(FlowLayout.RIGHT));

        botonGuardar.setText("Guardar");
        botonGuardar.addActionListener(this);
        panelBotones.add(botonGuardar);

        botonCancelar.setText("Cancelar");
        botonCancelar.addActionListener(this);
        panelBotones.add(botonCancelar);

        panelPrincipal.add(panelBotones, new AbsoluteConstraints(243, 378, 243, 36));

        // Sharing grupoEntrega keeps at most one delivery mode selected. Both radios report to
        // itemStateChanged.
        grupoEntrega.add(radioDespachar);
        radioDespachar.setText("Despachar");
        radioDespachar.addItemListener(this);
        panelTipoEntrega.add(radioDespachar);

        grupoEntrega.add(radioRetiroTienda);
        radioRetiroTienda.setText("Retiro en Tienda");
        radioRetiroTienda.addItemListener(this);
        panelTipoEntrega.add(radioRetiroTienda);

        panelPrincipal.add(panelTipoEntrega, new AbsoluteConstraints(63, 189, 342, 36));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 495, 414));

        pack();
    }



    // manejo de eventos de botones ................................

    @Override
    public void actionPerformed(ActionEvent evtObj)
    {
        // Compares the event source by identity against the buttons created in construirInterfaz;
        // any other source is ignored.
        if (evtObj.getSource() == botonComunaDespacho)
            seleccionarComunaDespacho (evtObj);
        else if (evtObj.getSource() == botonComunaFacturacion)
            seleccionarComunaFacturacion (evtObj);
        else if (evtObj.getSource() == botonGuardar)
            guardar (evtObj);
        else if (evtObj.getSource() == botonCancelar)
            cancelar (evtObj);
        else if (evtObj.getSource() == botonVerDatos)
            verDatos (evtObj);
    }

    // manejo de eventos de radio buttons ................................

    @Override
    public void itemStateChanged(ItemEvent itmObj)
    {

        // Switching the delivery mode fires a deselect event on one radio and a select event on
        // the other. Each handler acts only while its own radio is selected, so habilitarDespacho
        // runs once per switch.
        if (itmObj.getSource() == radioDespachar)
            onDespacharSeleccionado (itmObj);
        else if (itmObj.getSource() == radioRetiroTienda)
            onRetiroSeleccionado (itmObj);
    }

    /**
     * Picks the billing commune. If the delivery data currently mirrors the billing data, the
     * delivery commune is updated as well, keeping the two equal; otherwise only the billing
     * commune changes. For example, when both address fields read "Calle 1" and both stored
     * communes match, picking a new commune sets it in both places.
     */
    private void seleccionarComunaFacturacion(ActionEvent evtObj)
    {
        SelectorComuna dialogoComuna = new SelectorComuna (this, true);
        // A null selection means nothing was chosen, and the document is left unchanged.
        if (dialogoComuna.obtenerSeleccion() == null)
            return;

        CodigoDescripcion comuna = dialogoComuna.obtenerSeleccion();
        // The first test compares the text fields as typed, but the last one compares the
        // addresses stored in the copy, which only guardar refreshes from the fields.
        if (campoDirFacturacion.getText().equals (campoDirDespacho.getText())
            && documento.direccionFacturacion.comuna.equals(documento.despacho.comuna)
            && documento.direccionFacturacion.address.equals (documento.despacho.address))
        {
            // ponemos igual la comuna de despacho
            documento.despacho.codigoComuna = comuna.codigo;
            documento.despacho.comuna = comuna.descripcion;
            campoComunaDespacho.setText (documento.despacho.comuna);
        }

        // y luego escribimos la comuna de facturacion
        documento.direccionFacturacion.codigoComuna = comuna.codigo;
        documento.direccionFacturacion.comuna = comuna.descripcion;
        campoComunaFacturacion.setText (documento.direccionFacturacion.comuna);
    }


    /**
     * Sets only the delivery commune; picking it never changes the billing commune.
     */
    private void seleccionarComunaDespacho(ActionEvent evtObj)
    {
        SelectorComuna dialogoComuna = new SelectorComuna (this, true);
        if (dialogoComuna.obtenerSeleccion() == null)
            return;

        CodigoDescripcion comuna = dialogoComuna.obtenerSeleccion();
        documento.despacho.codigoComuna = comuna.codigo;
        documento.despacho.comuna = comuna.descripcion;

        campoComunaDespacho.setText (documento.despacho.comuna);
    }

    /**
     * Discards the working copy without calling the service.
     */
    private void cancelar(ActionEvent evtObj)
    {
        setVisible (false);
        dispose();
    }

    /**
     * Validates in a fixed order: billing address text, billing commune code, then, when
     * delivering, delivery address and delivery commune. The first failure shows a warning, moves
     * focus to the control at fault and returns with the dialog still open and the input kept.
     */
    private void guardar(ActionEvent evt)
    {
        UtilI.finalizarEdicion (this);
        // Address texts enter the copy only here; the commune codes were already placed there by
        // the selector buttons.
        documento.direccionFacturacion.address = campoDirFacturacion.getText();
        documento.despacho.address = campoDirDespacho.getText();

        // Only an empty string is rejected, so an address made only of spaces passes.
        if (documento.direccionFacturacion.address.length() == 0)
        {
            UtilI.mostrarAviso ((Window)this, "Favor indique la dirección de facturación");
            campoDirFacturacion.requestFocus();
            return;
        }
        if (documento.direccionFacturacion.codigoComuna == 0)
        {
            UtilI.mostrarAviso ((Window)this, "Favor indique la comuna de facturación");
            botonComunaFacturacion.requestFocus();
            return;
        }
        
        if (radioDespachar.isSelected())
        {
            // Tipo 1 marks delivery, the same value mostrarDatos tests for.
            documento.despacho.tipo = 1;
            if (documento.despacho.address.length() == 0)
            {
                UtilI.mostrarAviso ((Window)this, "Favor indique la dirección de despacho");
                campoDirDespacho.requestFocus();
                return;
            }
            if (documento.despacho.codigoComuna == 0)
            {
                UtilI.mostrarAviso ((Window)this, "Favor indique la comuna de despacho");
                botonComunaDespacho.requestFocus();
                return;
            }

            // Joins the address and the commune on screen, e.g. "Calle 1" with commune "X" gives
            // "Calle 1, X".
            documento.textoDespacho = documento.despacho.address+", "+campoComunaDespacho.getText();
        }
        else
        {
            // Store pickup wipes every delivery field, so switching back to delivery later needs a
            // new address and commune.
            documento.despacho.tipo = 0;
            documento.despacho.address = "";
            documento.despacho.comuna = "";
            documento.despacho.codigoComuna = 0;
            documento.textoDespacho = "";
        }

        try
        {
            // Persists the whole working copy. On an error the dialog stays open with the user's
            // input, so the save can be tried again.
            AppContext.documentService.guardarDireccion (AppContext.session, documento);
        }
        catch (Exception ex)
        {
            UtilI.mostrarError (this, ex);
            return;
        }
    
        // The dialog closes only after a successful save.
        UtilI.mostrarInformacion ((Window)this, "Listo");
        // y cerramos el dialogo
        setVisible (false);
        dispose();
    }


    /**
     * Opens a non-modal client card for the document's client; no reference to it is
     * kept.
     */
    private void verDatos(ActionEvent evtObj)
    {
        CustomerDialog cliDialog = new CustomerDialog (this, false, documento.clientId, false);
    }

    /**
     * Runs for both select and deselect events; the check skips the deselect.
     */
    private void onDespacharSeleccionado (ItemEvent itmObj)
    {
        if (radioDespachar.isSelected())
        {
            habilitarDespacho();
        }
    }

    /**
     * Mirror of onDespacharSeleccionado for the pickup radio.
     */
    private void onRetiroSeleccionado (ItemEvent itmObj)
    {
        if (radioRetiroTienda.isSelected())
        {
            habilitarDespacho();
        }
    }
}
