/*
 * Compares the DTEs that the SII lists as issued to the company with those the system has received
 * XML for. The user picks the SII CSV export, and seleccionarArchivo reads it, trims it to seven
 * columns and previews it. revisarDtes then turns each row into a RegistroDte, asks
 * DocumentService.buscarSinXml which of them lack XML, and shows the result in a separate table
 * dialog. The two steps share tablaArchivo and archivoSii, and Revisar stays disabled until a file
 * has been read. The constructor also shows the exchange email account.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import facturacion.app.AppContext;
import facturacion.ent.RegistroDte;
import facturacion.ent.TipoDocumento;
import reutil.CuentaEmail;
import reutil.DateValue;
import reutil.DialogoTabla;
import reutil.LectorArchTab;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Solo la parte que compara lista DTE registrados en SII con los reales
 * enviado por proveedores del cliente.
 */

public class CotejoDteDialog extends JDialog implements ActionListener, MouseListener, WindowListener
{
    // datos post seleccion de csv
    private Table tablaArchivo = null;
    /**
     * Set as soon as a file is picked, before it is read; a non-null value is what enables
     * Revisar.
     */
    private File archivoSii = null;

    private JButton botonRevisar;
    private JButton botonExaminar;
    private JCheckBox chkIncluirSinXml;
    private JLabel etiquetaIntro;
    private JLabel etiquetaEmail;
    private JLabel etiquetaNota;
    private JLabel etiquetaPaso1;
    private JLabel etiquetaLink;
    private JLabel etiquetaOpcionSii;
    private JLabel etiquetaProveedores;
    private JLabel etiquetaMostrar;
    private JLabel etiquetaPaso2;
    private JLabel etiquetaMuestra;
    private JLabel etiquetaPorParte;
    private JLabel etiquetaRegistrar;
    private JPanel panelPrincipal;
    private JPanel panelTabla;
    private JScrollPane scrollTabla;
    private JTable tablaVista;
    private JTextField campoArchivo;
    private JTextField campoEmail;
    private JLabel etiquetaEnlaceSii;
    // End of variables declaration//GEN-END:variables

    /** Creates new form CotejoDteDialog
	@param pariente solicitante del dialogo
	*/
    public CotejoDteDialog (JFrame pariente, boolean modal)
    {
        super (pariente, modal);
        // Widgets are built first, because the email lookup writes into campoEmail and its error
        // path passes this dialog to mostrarError.
        construirInterfaz();

        // obtiene dato extra para interfaz
        CuentaEmail c;
        try
        {
            c = AppContext.documentService.obtenerCuentaIntercambio(AppContext.session);
            // With no exchange account the field is left empty rather than an error being
            // reported.
            if (c != null)
                campoEmail.setText (c.address);
            else
                campoEmail.setText ("");
        }
        catch (Exception ex)
        {
            UtilI.mostrarError (this, ex);
            // A failed lookup disposes the dialog before it is shown.
            dispose();
            return;
        }
	// Starts disabled because no file has been chosen yet.
	actualizarEstadoRevisar();
        UtilI.mostrarCentrado ((Window)this);
    }


    /** Habilita/deshabilita boton Revisar */
    private void actualizarEstadoRevisar()
    {
	// Re-evaluated at construction, after a file has been read successfully and after a failed read.
	botonRevisar.setEnabled(archivoSii != null);
    }

    /**
     * Construye interfaz visual  //GEN-BEGIN:initComponents
     */

    private void construirInterfaz()
    {
        // Places all widgets at fixed pixel positions in a 720x504 panel. This dialog listens to
        // both buttons, to the link label's mouse events and to its own window events.
        panelPrincipal = new JPanel();
        etiquetaIntro = new JLabel();
        etiquetaPaso2 = new JLabel();
        etiquetaPaso1 = new JLabel();
        campoArchivo = new JTextField();
        botonExaminar = new JButton();
        botonRevisar = new JButton();
        etiquetaMostrar = new JLabel();
        etiquetaRegistrar = new JLabel();
        etiquetaLink = new JLabel();
        etiquetaEnlaceSii = new JLabel();
        etiquetaOpcionSii = new JLabel();
        etiquetaProveedores = new JLabel();
        etiquetaMuestra = new JLabel();
        panelTabla = new JPanel();
        scrollTabla = new JScrollPane();
        tablaVista = new JTable();
        etiquetaPorParte = new JLabel();
        etiquetaEmail = new JLabel();
        campoEmail = new JTextField();
        etiquetaNota = new JLabel();
        chkIncluirSinXml = new JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cotejo de DTEs recibidos en sistema v/s DTEs recibidos en SII");
        // windowClosing hides and disposes the dialog.
        addWindowListener(this);
        getContentPane().setLayout(new AbsoluteLayout());

        panelPrincipal.setLayout(new AbsoluteLayout());

        etiquetaIntro.setText("El SII permite descargar un archivo con una lista de DTEs emitidos a su empresa recientemente (desde día 1 mes anterior)");
        panelPrincipal.add(etiquetaIntro, new AbsoluteConstraints(18, 18, -1, -1));

        etiquetaPaso2.setForeground(new Color(0, 0, 255));
        etiquetaPaso2.setText("2.- PRESIONE REVISAR:");
        panelPrincipal.add(etiquetaPaso2, new AbsoluteConstraints(18, 306, -1, -1));

        etiquetaPaso1.setForeground(new Color(0, 0, 255));
        etiquetaPaso1.setText("1.- BAJE EL ARCHIVO Y SELECCIÓNELO:");
        panelPrincipal.add(etiquetaPaso1, new AbsoluteConstraints(18, 144, -1, -1));

        campoArchivo.setEditable(false);
        panelPrincipal.add(campoArchivo, new AbsoluteConstraints(18, 162, 351, -1));

        botonExaminar.setText("...");
        botonExaminar.addActionListener(this);
        panelPrincipal.add(botonExaminar, new AbsoluteConstraints(369, 162, -1, -1));

        botonRevisar.setText("Revisar");
        botonRevisar.addActionListener(this);
        panelPrincipal.add(botonRevisar, new AbsoluteConstraints(315, 333, -1, -1));

        etiquetaMostrar.setText("Se le mostrarán todos los DTEs de la lista, de los cuales no se ha recibido XML.");
        panelPrincipal.add(etiquetaMostrar, new AbsoluteConstraints(18, 387, -1, -1));

        etiquetaRegistrar.setText("Usted podría registrar estos documentos manualmente, si cuenta con el impreso(o el pdf),");
        panelPrincipal.add(etiquetaRegistrar, new AbsoluteConstraints(18, 405, -1, -1));

        etiquetaLink.setText("Link:");
        panelPrincipal.add(etiquetaLink, new AbsoluteConstraints(18, 72, -1, -1));

        etiquetaEnlaceSii.setFont(new Font("Tahoma", Font.BOLD, 11));
        etiquetaEnlaceSii.setForeground(new Color(0, 0, 255));
        // HTML only gives the label a link look. Clicks are handled by this dialog's mouseClicked,
        // which opens the page.
        etiquetaEnlaceSii.setText("<html><a href=\"www.sii.cl/factura_electronica/factura_mercado/factura_mercado.htm\">www.sii.cl/factura_electronica/factura_mercado/factura_mercado.htm</a></html>");
        etiquetaEnlaceSii.addMouseListener(this);
        panelPrincipal.add(etiquetaEnlaceSii, new AbsoluteConstraints(54, 72, -1, -1));

        etiquetaOpcionSii.setText("(opción \"Mis DTE recibidos en el SII\")");
        panelPrincipal.add(etiquetaOpcionSii, new AbsoluteConstraints(54, 99, -1, -1));

        etiquetaProveedores.setText("o puede solicitar a sus proveedores el reenvío de los XML a su email de intercambio.");
        panelPrincipal.add(etiquetaProveedores, new AbsoluteConstraints(18, 423, -1, -1));

        etiquetaMuestra.setText("=> pequeña muestra del archivo: (si títulos no concuerdan con contenido, favor contacte soporte primero)");
        panelPrincipal.add(etiquetaMuestra, new AbsoluteConstraints(18, 189, -1, -1));

        panelTabla.setLayout(new BorderLayout());

        // Starts with no rows and no columns; seleccionarArchivo replaces it with the preview.
        tablaVista.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        scrollTabla.setViewportView(tablaVista);

        panelTabla.add(scrollTabla, BorderLayout.CENTER);

        panelPrincipal.add(panelTabla, new AbsoluteConstraints(18, 207, 684, 81));

        etiquetaPorParte.setText("por parte de otros contribuyentes, de la siguiente página:");
        panelPrincipal.add(etiquetaPorParte, new AbsoluteConstraints(18, 36, -1, -1));

        etiquetaEmail.setText("Recuerde, su e-mail de intercambio es:");
        panelPrincipal.add(etiquetaEmail, new AbsoluteConstraints(18, 459, -1, -1));

        campoEmail.setEditable(false);
        campoEmail.setFont(new Font("Tahoma", Font.BOLD, 11));
        panelPrincipal.add(campoEmail, new AbsoluteConstraints(18, 477, 378, -1));

        etiquetaNota.setText("Note que después puede marcar un rango checando el primero y el último día. Finalmente botón \"Bajar Archivo\".");
        panelPrincipal.add(etiquetaNota, new AbsoluteConstraints(54, 117, -1, -1));

        chkIncluirSinXml.setText("incluir los registrados pero sin XML");
        // Read only when Revisar is pressed. It decides whether manually registered DTEs that
        // still lack XML are also listed.
        panelPrincipal.add(chkIncluirSinXml, new AbsoluteConstraints(423, 333, -1, -1));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 720, 504));

        pack();
    }



    // manejo de eventos de botones ................................

    @Override
    public void actionPerformed(ActionEvent evtObj)
    {
        // Routes by the identity of the source button.
        if (evtObj.getSource() == botonExaminar)
            seleccionarArchivo (evtObj);
        else if (evtObj.getSource() == botonRevisar)
            revisarDtes (evtObj);
    }


    // manejo de eventos de mouse .................................................

    @Override
    public void mouseClicked(MouseEvent mouseObj)
    {
        // Only the link label has this listener registered.
        if (mouseObj.getSource() == this.etiquetaEnlaceSii)
            abrirEnlaceSii (mouseObj);
    }

    @Override
    public void mouseEntered(MouseEvent mouseObj)
    {
    }

    @Override
    public void mouseExited(MouseEvent mouseObj)
    {
    }

    @Override
    public void mousePressed(MouseEvent mouseObj)
    {
    }

    @Override
    public void mouseReleased(MouseEvent mouseObj)
    {
    }

    @Override
    public void windowActivated(WindowEvent evt)
    {
    }

    @Override
    public void windowClosed(WindowEvent evt)
    {
    }

    @Override
    public void windowClosing(WindowEvent evt)
    {
        // Closing the window hides and disposes the dialog.
        if (evt.getSource() == this)
            cerrarVentana (evt);
    }

    @Override
    public void windowDeactivated(WindowEvent evt)
    {
    }

    @Override
    public void windowDeiconified(WindowEvent evt)
    {
    }

    @Override
    public void windowIconified(WindowEvent evt)
    {
    }

    @Override
    public void windowOpened(WindowEvent evt)
    {
    }

    private void cerrarVentana (WindowEvent evt)
    {
        setVisible (false);
        dispose();
    }
   

    /** Selecciona archivo csv descargado desde el SII y lo muestra en tabla
     */

    private void seleccionarArchivo(ActionEvent evtObj)
    {
        File archivo;

        // A null file means the chooser was cancelled, and the previous selection and preview
        // stay.
        archivo = UtilI.elegirArchivo (this, "Listado DTEs recibidos en SII?", ".csv");
        if (archivo == null)
            return;

        campoArchivo.setText (archivo.getName());
	// Stored before the read, and cleared again below if the read fails.
	archivoSii = archivo;

        // lee archivo versus formato esperado
        LectorArchTab lector;
        Table tabla;
        // The reader is built for 9 columns; removing columns 8 and 0 below leaves the 7 that the
        // headers name.
        lector = new LectorArchTab (archivo, 9);
        // el archivo del sii usa ";" como separadora :-(
        try
        {
            // The SII file separates fields with ';', not commas.
            tabla = lector.leer(';');
        }
        catch (Exception ex)
        {
            UtilI.mostrarError (this, ex);
            tablaArchivo = null;
            archivoSii = null;
            actualizarEstadoRevisar();
            return;
        }

        // Row 0 holds the file's own header line and is dropped. Column 8 is removed before column
        // 0 so the higher index still points at the intended column; removing 0 first would shift
        // that column to index 7.
        tabla.eliminarFila(0);
        tabla.eliminarColumna(8);
        tabla.eliminarColumna(0);
        tabla.recalcular();

        tabla.fijarEncabezados (new String[] {"RUT", "Razón Social", "Tipo Doc", "Folio Doc",
            "F.Emisión", "Monto", "Fecha-Hora Recepción en SII"});
        // Folio and amount, indexes 3 and 5 of the trimmed table, are marked numeric.
        tabla.fijarColumnasNumericas(new int[] {3,5});

        {
            // Widths follow the same order as the seven headers.
            int[] anchos = new int[]
            {
                // rut, raz_social, tipo_doc, folio, emis, monto
                11,       26,     16,        10,    10,     10,
                // recepcion en sii
                17
            };

            UtilI.mostrarTabla (tablaVista, anchos, tabla);
        }
        actualizarEstadoRevisar();
        // Stored only after a successful read, so revisarDtes gets the trimmed table with its
        // header row removed.
        tablaArchivo = tabla;
    }


    /**
     * Maps each row of the trimmed table to a RegistroDte: column 0 is the RUT, 1 the name, 2 the
     * type, 3 the folio, 4 the issue date and 5 the amount. It sends all of them to buscarSinXml
     * and lists the returned records in a non-modal table dialog. Type names match
     * case-insensitively, and any unknown type aborts the whole check with a warning before the
     * service is called.
     */
    private void revisarDtes(ActionEvent evt)
    {
        Vector todos = new Vector();
        for (int i=0; i<tablaArchivo.cantidadFilas(); i++)
        {
            RegistroDte r = new RegistroDte();
            // ""+value turns any cell into a string; a null cell becomes "null" and so matches no
            // type.
            String tipo = ""+tablaArchivo.valor(i,2);
            if (tipo.equalsIgnoreCase ("Factura Electronica"))
                r.tipo = TipoDocumento.FACTURA_ELECTRONICA;
            else if (tipo.toUpperCase().startsWith("FACTURA NO AFECTA O EXENTA ELECTR"))
                r.tipo = TipoDocumento.FACTURA_EXENTA_ELECTRONICA;
            else if (tipo.equalsIgnoreCase("Nota de Credito Electronica"))
                r.tipo = TipoDocumento.NOTA_CREDITO_ELECTRONICA;
            else if (tipo.equalsIgnoreCase("Nota de Debito Electronica"))
                r.tipo = TipoDocumento.NOTA_DEBITO_ELECTRONICA;
            else if (tipo.equalsIgnoreCase("Factura de Compra Electronica"))
                r.tipo = TipoDocumento.FACTURA_COMPRA_ELECTRONICA;
            else
            {
                UtilI.mostrarAviso ((Window)this, "Tipo de Documento no reconocido: "+tipo);
                return;
            }
                
            // Folio must be a whole number; a non-numeric cell throws NumberFormatException, which
            // this method does not catch.
            r.folio = Long.parseLong (""+tablaArchivo.valor(i,3));
            r.fechaEmision = DateValue.parsear (""+tablaArchivo.valor(i,4));
            // The amount is parsed as a long and then wrapped, so a value with decimals such as
            // 10.5 fails to parse.
            r.monto = new BigDecimal (Long.parseLong(""+tablaArchivo.valor(i,5)));
            // The RUT is passed through Util.normalizarRut before the record reaches the service.
            r.rutEmisor = Util.normalizarRut(""+tablaArchivo.valor(i,0));
            r.razonSocial = ""+tablaArchivo.valor(i,1);

            todos.add (r);
        }

        {
            try
            {
                todos = AppContext.documentService.buscarSinXml (AppContext.session, todos);
            }
            catch (Exception ex)
            {
                UtilI.mostrarError (this, ex);
                return;
            }
        }

        Table tabForm;
        tabForm = new Table ("DTE recibidos en SII pero que el proveedor no ha enviado");

        // Seven columns whose widths come from disenioColumna; columns 1 and 3, number and amount,
        // are numeric.
        tabForm.fijarEncabezados (new String[] { "Doc", "Número", "Fecha Emis", "Monto", "RUT", "Emisor", "Obs" });
        int[] disenioColumna = new int[] { 7, 10, 11, 11, 12, 24, 25 };
        tabForm.fijarColumnasNumericas (new int[] {1, 3});

        // parte 1: solamente los no recibidos por WEB ni registrados manualmente
        if (!chkIncluirSinXml.isSelected())
            tabForm.fijarTitulo ("DTE recibidos en SII pero que el proveedor "+
                "no ha enviado, y que tampoco se han registrado manualmente");

        // Part 1 always runs and lists the records not registered manually, with an empty Obs.
        for (int i=0; i<todos.size(); i++)
        {
            RegistroDte r = (RegistroDte) todos.get(i);
            if (r.registradoManual == false)
            {
                tabForm.agregarFila (new Object[]
                    { TipoDocumento.nombreCorto(r.tipo), r.folio, r.fechaEmision, r.monto.longValue(),
                            r.rutEmisor, r.razonSocial, "" });
            }
        }

        // parte 2: solamente los NO recibidos por WEB pero que ya han sido incluidos
        // manualmente
        if (chkIncluirSinXml.isSelected())
        {
            // Part 2 runs only with the checkbox ticked and appends the manually registered
            // records after all of part 1, flagged in Obs. For example, with three returned
            // records of which one is manual, the unticked box shows two rows and the ticked box
            // shows three, the manual one last.
            for (int i=0; i<todos.size(); i++)
            {
                RegistroDte r = (RegistroDte) todos.get(i);
                if (r.registradoManual == true)
                {
                    tabForm.agregarFila (new Object[]
                        { TipoDocumento.nombreCorto(r.tipo), r.folio, r.fechaEmision, r.monto.longValue(), 
                            r.rutEmisor, r.razonSocial, "registrada manual pero sin XML" });
                }
            }
        }

        // mostramos
        DialogoTabla dialogoEdicionTabla = new DialogoTabla (this, false, "DTEs no recibidos directamente",
                tabForm.obtenerTitulo(), null, tabForm, disenioColumna);
    }

    /**
     * Opens the SII page when the link label is clicked.
     */
    private void abrirEnlaceSii(MouseEvent mouseObj)
    {
        String enlace = etiquetaEnlaceSii.getText();
        enlace = "http://www.sii.cl/factura_electronica/factura_mercado/factura_mercado.htm";
        UtilI.abrirEnlace (enlace);
    }


}
