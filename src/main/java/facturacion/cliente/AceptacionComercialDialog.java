/*
 * Shows a read-only summary of a received document, collects contact details and optional
 * discrepancy text, and sends an acceptance response for that document. The constructor stores the
 * document, builds and fills the window through cargarDatos, then sets field access from the
 * estado field. Swing events come into actionPerformed, mouseClicked and windowClosing, which pass
 * them to small private handlers. The send path reads the fields, builds one response inside a
 * message and passes it to DocumentService. After a successful send, estado changes and every
 * input and both buttons are disabled, so the only way out is closing the window.
 */
package facturacion.cliente;

public class
AceptacionComercialDialog
  extends javax.swing.JDialog
  implements java.awt.event.ActionListener, java.awt.event.MouseListener, java.awt.event.WindowListener
{
  /**
   * Dialog mode read by actualizarEstado: 3 means the contact fields, discrepancy area and buttons
   * are editable; enviar sets 2 after a successful send, which disables all of them. No other
   * values are assigned in this class.
   */
  private int                            estado=3;
  /**
   * Passed unchanged to enviarRespuesta as its second argument; it is not used for display.
   */
  private int                            tipoDocumento;
  /**
   * Copied into the outgoing response as documentoId; the folio, type and date come from documento
   * instead.
   */
  private int                            documentoId;
  /**
   * Source of the header fields, the detail rows and the folio, type and date placed in the
   * response.
   */
  private facturacion.ent.Invoice2       documento;
  private reutil.Table                   modeloDetalle;

  private javax.swing.JButton            botonCancelar;
  private javax.swing.JButton            botonBuscar;
  private javax.swing.ButtonGroup        grupoBotones;
  private javax.swing.JButton            botonEnviar;
  private javax.swing.JLabel             labelNombreContacto;
  private javax.swing.JLabel             labelFecha;
  private javax.swing.JLabel             labelRutProveedor;
  private javax.swing.JLabel             labelEmisorNota;
  private javax.swing.JLabel             labelAvisoVerificar;
  private javax.swing.JLabel             labelResumen;
  private javax.swing.JLabel             labelDiscrepancia;
  private javax.swing.JLabel             labelNotaDiscrepancia;
  private javax.swing.JLabel             labelReparo;
  private javax.swing.JLabel             labelPlazoRechazo;
  private javax.swing.JLabel             labelImportante;
  private javax.swing.JLabel             labelFonoContacto;
  private javax.swing.JLabel             labelMonto;
  private javax.swing.JLabel             labelSimboloPeso;
  private javax.swing.JLabel             labelEmailContacto;
  private javax.swing.JLabel             labelDocumento;
  private javax.swing.JLabel             labelContactoNota;
  private javax.swing.JLabel             labelNombreProveedor;
  private javax.swing.JPanel             panelPrincipal;
  private javax.swing.JPanel             panelBotones;
  private javax.swing.JPanel             panelIdentificacion;
  private javax.swing.JPanel             panelDetalles;
  private javax.swing.JPanel             panelAceptacion;
  private javax.swing.JPanel             panelDiscrepancia;
  private javax.swing.JScrollPane        scrollDiscrepancia;
  private javax.swing.JLabel             labelEnlaceSii;
  private javax.swing.JScrollPane        scrollDetalles;
  private javax.swing.JTable             tablaDetalles;
  private javax.swing.JTextField         campoTipoFolio;
  private javax.swing.JTextField         campoEmail;
  private javax.swing.JTextField         campoFecha;
  private javax.swing.JTextField         campoFono;
  private javax.swing.JTextField         campoMonto;
  private javax.swing.JTextField         campoNombreContacto;
  private javax.swing.JTextField         campoNombreProveedor;
  private javax.swing.JTextArea          areaDiscrepancia;
  private javax.swing.JTextField         campoRutProveedor;

  //----------------------------------------------------------------------------
  public
  AceptacionComercialDialog(javax.swing.JDialog  dialogPadre,
                            boolean              esModal,
                            int                  tipoDocumento,
                            int                  documentoId,
                            facturacion.ent.Invoice2
                                                 documento)
  //----------------------------------------------------------------------------
  {
    // The parent dialog and modality go to JDialog before anything else, as the super call must
    // come first.
    super(dialogPadre,esModal);

    this.tipoDocumento=tipoDocumento;
    this.documentoId=documentoId;
    this.documento=documento;
    // cargarDatos builds every component before it fills them, so the fields used by
    // actualizarEstado and requestFocus below exist only after this call.
    if (cargarDatos(documento)==false)
    {
      dispose();
      return;
    }

    //Estado del diálogo.
    actualizarEstado();

    // Puts the cursor in the contact name field, where pressing Enter also sends through
    // enviarSiHabilitado.
    campoNombreContacto.requestFocus();
    reutil.UtilI.centrarVentana((java.awt.Window)this);
  }

  //----------------------------------------------------------------------------
  private boolean
  cargarDatos(facturacion.ent.Invoice2 documento)
  //----------------------------------------------------------------------------
  {
    // Creates all components; every setText below depends on them already existing.
    construirInterfaz();
    // Joins the type name from TipoDocumento, the text " N°" and the formatted folio into one
    // read-only field.
    campoTipoFolio.setText(facturacion.ent.TipoDocumento.getNombre(documento.type)+" N°"+reutil.Util.formatearNumero(documento.number));
    campoRutProveedor.setText(documento.supplier.rut);
    campoNombreProveedor.setText(documento.supplier.name);
    // The date is shown through string concatenation, in the form its own toString gives.
    campoFecha.setText(""+documento.date);
    campoMonto.setText(""+reutil.Util.formatearNumero(documento.totals.total));

    //Tabla con el detalle del DTE.
    modeloDetalle=new reutil.Table();
    // Adds one table row per detail item, in list order; an empty detail list leaves the table
    // with titles only.
    for (int numIt=0;numIt<documento.getDetalles().size();numIt++)
    {
      // Each element is cast to LineItem, so a detail of any other type fails here with a
      // ClassCastException.
      facturacion.ent.LineItem item=( facturacion.ent.LineItem) documento.getDetalles().get(numIt);
      modeloDetalle.agregarFila
      (
        new Object[]
        {
          item.quantity,
          item.code,
          item.description,
          item.unitPrice,
          item.total
        }
      );
    }
    // Five titles, in the same order as the five values added per row above.
    modeloDetalle.setTitulos(new String[]{"Cantidad","Código","Ítem","Precio U.","Total"});

    // One width per column, matching the five titles; together they add up to 100.
    int[] anchos={10,12,58,10,10};
    reutil.UtilI.configurarTabla(tablaDetalles,anchos,modeloDetalle);

    // Always returns true, so the constructor always goes on past its dispose branch.
    return true;
  }

  //----------------------------------------------------------------------------
  private void
  actualizarEstado()
  //----------------------------------------------------------------------------
  {
    // Every editable control depends on the same check, so one change of estado locks or unlocks
    // the whole acceptance panel together.
    campoNombreContacto.setEditable(estado==3);
    campoFono.setEditable(estado==3);
    campoEmail.setEditable(estado==3);
    botonBuscar.setEnabled(estado==3);
    areaDiscrepancia.setEditable(estado==3);
    botonEnviar.setEnabled(estado==3);
    // Cancel is disabled after a send as well, which leaves closing the window as the only way to
    // leave the dialog.
    botonCancelar.setEnabled(estado==3);
  }

  //----------------------------------------------------------------------------
  private void
  construirInterfaz()
  //----------------------------------------------------------------------------
  {
    grupoBotones=new javax.swing.ButtonGroup();
    panelPrincipal=new javax.swing.JPanel();
    panelIdentificacion=new javax.swing.JPanel();
    labelDocumento=new javax.swing.JLabel();
    labelNombreProveedor=new javax.swing.JLabel();
    labelFecha=new javax.swing.JLabel();
    labelRutProveedor=new javax.swing.JLabel();
    campoFecha=new javax.swing.JTextField();
    campoRutProveedor=new javax.swing.JTextField();
    campoNombreProveedor=new javax.swing.JTextField();
    campoTipoFolio=new javax.swing.JTextField();
    labelMonto=new javax.swing.JLabel();
    labelSimboloPeso=new javax.swing.JLabel();
    campoMonto=new javax.swing.JTextField();
    panelDetalles=new javax.swing.JPanel();
    scrollDetalles=new javax.swing.JScrollPane();
    tablaDetalles=new javax.swing.JTable();
    panelAceptacion=new javax.swing.JPanel();
    panelBotones=new javax.swing.JPanel();
    botonEnviar=new javax.swing.JButton();
    botonCancelar=new javax.swing.JButton();
    labelNombreContacto=new javax.swing.JLabel();
    campoNombreContacto=new javax.swing.JTextField();
    labelFonoContacto=new javax.swing.JLabel();
    labelEmailContacto=new javax.swing.JLabel();
    botonBuscar=new javax.swing.JButton();
    campoFono=new javax.swing.JTextField();
    campoEmail=new javax.swing.JTextField();
    labelContactoNota=new javax.swing.JLabel();
    labelEmisorNota=new javax.swing.JLabel();
    labelDiscrepancia=new javax.swing.JLabel();
    panelDiscrepancia=new javax.swing.JPanel();
    scrollDiscrepancia=new javax.swing.JScrollPane();
    areaDiscrepancia=new javax.swing.JTextArea();
    labelNotaDiscrepancia=new javax.swing.JLabel();
    labelReparo=new javax.swing.JLabel();
    labelImportante=new javax.swing.JLabel();
    labelEnlaceSii=new javax.swing.JLabel();
    labelPlazoRechazo=new javax.swing.JLabel();
    labelAvisoVerificar=new javax.swing.JLabel();
    labelResumen=new javax.swing.JLabel();

    // Closing the window disposes it; windowClosing also calls cerrar, which hides and disposes it
    // again.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Aceptación Comercial");
    // The dialog listens to its own window events so that windowClosing can go to cerrar.
    addWindowListener(this);
    getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    panelPrincipal.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    panelIdentificacion.setBorder(javax.swing.BorderFactory.createTitledBorder(null,"Identificación del Documento",javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,javax.swing.border.TitledBorder.DEFAULT_POSITION,null,new java.awt.Color(0,
0,
255)));
    panelIdentificacion.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    labelDocumento.setText("Documento");
    panelIdentificacion.add(labelDocumento,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,27,-1,-1));

    labelNombreProveedor.setText("Nombre Proveedor");
    panelIdentificacion.add(labelNombreProveedor,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,54,-1,-1));

    labelFecha.setText("Fecha");
    panelIdentificacion.add(labelFecha,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,108,-1,-1));

    labelRutProveedor.setText("RUT Proveedor");
    panelIdentificacion.add(labelRutProveedor,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,81,-1,-1));

    campoFecha.setEditable(false);
    panelIdentificacion.add(campoFecha,new org.netbeans.lib.awtextra.AbsoluteConstraints(135,108,90,-1));

    campoRutProveedor.setEditable(false);
    panelIdentificacion.add(campoRutProveedor,new org.netbeans.lib.awtextra.AbsoluteConstraints(135,81,90,-1));

    campoNombreProveedor.setEditable(false);
    panelIdentificacion.add(campoNombreProveedor,new org.netbeans.lib.awtextra.AbsoluteConstraints(135,54,297,-1));

    campoTipoFolio.setEditable(false);
    panelIdentificacion.add(campoTipoFolio,new org.netbeans.lib.awtextra.AbsoluteConstraints(135,27,297,-1));

    labelMonto.setText("Monto");
    panelIdentificacion.add(labelMonto,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,135,-1,-1));

    labelSimboloPeso.setText("$");
    panelIdentificacion.add(labelSimboloPeso,new org.netbeans.lib.awtextra.AbsoluteConstraints(126,135,-1,-1));

    campoMonto.setEditable(false);
    panelIdentificacion.add(campoMonto,new org.netbeans.lib.awtextra.AbsoluteConstraints(135,135,90,-1));

    panelPrincipal.add(panelIdentificacion,new org.netbeans.lib.awtextra.AbsoluteConstraints(18,18,459,171));

    panelDetalles.setBorder(javax.swing.BorderFactory.createTitledBorder(null,"Detalles (productos y servicios)",javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,javax.swing.border.TitledBorder.DEFAULT_POSITION,null,new java.awt.Color(0,
0,
255)));
    panelDetalles.setLayout(new java.awt.BorderLayout());

    // A four-column placeholder model; cargarDatos later passes this table to configurarTabla
    // together with the five-column modeloDetalle.
    tablaDetalles.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][]
      {
        {null,null,null,null},
        {null,null,null,null},
        {null,null,null,null},
        {null,null,null,null}
      },
      new String []
      {
        "Title 1","Title 2","Title 3","Title 4"
      }
    ));
    scrollDetalles.setViewportView(tablaDetalles);

    panelDetalles.add(scrollDetalles,java.awt.BorderLayout.CENTER);

    panelPrincipal.add(panelDetalles,new org.netbeans.lib.awtextra.AbsoluteConstraints(18,207,459,234));

    panelAceptacion.setBackground(new java.awt.Color(255,255,255));
    panelAceptacion.setBorder(javax.swing.BorderFactory.createTitledBorder(null,"ACEPTACIÓN COMERCIAL",javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,javax.swing.border.TitledBorder.DEFAULT_POSITION,new java.awt.Font("Tahoma",
1,
14),new java.awt.Color(255,
0,
0)));
    panelAceptacion.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    panelBotones.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT,10,5));

    botonEnviar.setFont(new java.awt.Font("Tahoma",1,11));
    botonEnviar.setText("ENVIAR ACEPTACIÓN COMERCIAL");
    // The dialog is the listener for both buttons, and actionPerformed tells them apart by event
    // source.
    botonEnviar.addActionListener(this);
    panelBotones.add(botonEnviar);

    botonCancelar.setText("Cancelar");
    botonCancelar.addActionListener(this);
    panelBotones.add(botonCancelar);

    panelAceptacion.add(panelBotones,new org.netbeans.lib.awtextra.AbsoluteConstraints(9,252,477,36));

    labelNombreContacto.setText("Nombre Contacto");
    panelAceptacion.add(labelNombreContacto,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,36,-1,-1));

    // Pressing Enter in the contact name field sends an ActionEvent, which actionPerformed passes
    // to enviarSiHabilitado.
    campoNombreContacto.addActionListener(this);
    panelAceptacion.add(campoNombreContacto,new org.netbeans.lib.awtextra.AbsoluteConstraints(144,36,297,-1));

    labelFonoContacto.setText("Fono Contacto");
    panelAceptacion.add(labelFonoContacto,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,63,-1,-1));

    labelEmailContacto.setText("E-mail Contacto");
    panelAceptacion.add(labelEmailContacto,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,90,-1,-1));

    botonBuscar.setText("...");
    // The "..." button opens the contact search through buscarContacto.
    botonBuscar.addActionListener(this);
    panelAceptacion.add(botonBuscar,new org.netbeans.lib.awtextra.AbsoluteConstraints(441,36,-1,-1));

    panelAceptacion.add(campoFono,new org.netbeans.lib.awtextra.AbsoluteConstraints(144,63,225,-1));

    panelAceptacion.add(campoEmail,new org.netbeans.lib.awtextra.AbsoluteConstraints(144,90,225,-1));

    labelContactoNota.setText("El Contacto es la persona de su empresa a la cual debe contactar");
    panelAceptacion.add(labelContactoNota,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,189,-1,-1));

    labelEmisorNota.setText("el emisor del documento en caso de dudas.");
    panelAceptacion.add(labelEmisorNota,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,207,-1,-1));

    labelDiscrepancia.setText("Discrepancia");
    panelAceptacion.add(labelDiscrepancia,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,117,-1,-1));

    panelDiscrepancia.setLayout(new java.awt.BorderLayout());

    areaDiscrepancia.setColumns(20);
    areaDiscrepancia.setRows(5);
    scrollDiscrepancia.setViewportView(areaDiscrepancia);

    panelDiscrepancia.add(scrollDiscrepancia,java.awt.BorderLayout.CENTER);

    panelAceptacion.add(panelDiscrepancia,new org.netbeans.lib.awtextra.AbsoluteConstraints(144,117,333,63));

    // The discrepancy text only changes the response code and message; the response is an
    // acceptance in both cases.
    labelNotaDiscrepancia.setText("Puede indicar Discrepancia, pero el documento es de todas formas ACEPTADO.");
    panelAceptacion.add(labelNotaDiscrepancia,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,225,-1,-1));

    labelReparo.setText("o Reparo");
    panelAceptacion.add(labelReparo,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,135,-1,-1));

    labelImportante.setFont(new java.awt.Font("Tahoma",1,11));
    labelImportante.setForeground(new java.awt.Color(255,0,0));
    labelImportante.setText("IMPORTANTE!! Debe igual siempre revisar acá:");
    panelAceptacion.add(labelImportante,new org.netbeans.lib.awtextra.AbsoluteConstraints(18,297,-1,-1));

    labelEnlaceSii.setForeground(new java.awt.Color(0,0,255));
    labelEnlaceSii.setText("https://www4.sii.cl/consdcvinternetui/");
    // A click on this label opens the address shown in its own text, through abrirEnlaceSii.
    labelEnlaceSii.addMouseListener(this);
    panelAceptacion.add(labelEnlaceSii,new org.netbeans.lib.awtextra.AbsoluteConstraints(18,315,-1,-1));

    labelPlazoRechazo.setForeground(new java.awt.Color(255,0,0));
    labelPlazoRechazo.setText("A los 8 días sin rechazar un DTE se entiende aceptado (desde fecha recibo en SII!)");
    panelAceptacion.add(labelPlazoRechazo,new org.netbeans.lib.awtextra.AbsoluteConstraints(18,333,-1,-1));

    panelPrincipal.add(panelAceptacion,new org.netbeans.lib.awtextra.AbsoluteConstraints(495,81,504,360));

    labelAvisoVerificar.setFont(new java.awt.Font("Tahoma",1,11));
    labelAvisoVerificar.setForeground(new java.awt.Color(0,0,255));
    labelAvisoVerificar.setText("Debe verificar contenido del documento en la pantalla anterior.");
    panelPrincipal.add(labelAvisoVerificar,new org.netbeans.lib.awtextra.AbsoluteConstraints(513,27,-1,-1));

    labelResumen.setFont(new java.awt.Font("Tahoma",1,11));
    labelResumen.setForeground(new java.awt.Color(0,0,255));
    labelResumen.setText("Esto es sólo un resumen.");
    panelPrincipal.add(labelResumen,new org.netbeans.lib.awtextra.AbsoluteConstraints(513,45,-1,-1));

    // The main panel is the only child of the content pane; pack then sizes the dialog around it.
    getContentPane().add(panelPrincipal,new org.netbeans.lib.awtextra.AbsoluteConstraints(0,0,1008,450));

    pack();
  }

  //--------------------------------------------------------------------------------------------
  public void
  actionPerformed(java.awt.event.ActionEvent evt)
  //--------------------------------------------------------------------------------------------
  {
    // Compares the source against each component by reference; events from any other source are
    // ignored.
    if      (evt.getSource()==botonEnviar)          enviarDesdeBoton(evt);
    else if (evt.getSource()==botonCancelar)        cancelar(evt);
    else if (evt.getSource()==campoNombreContacto)  enviarSiHabilitado(evt);
    else if (evt.getSource()==botonBuscar)          buscarContacto(evt);
  }

  //--------------------------------------------------------------------------------------------
  public void
  mouseClicked(java.awt.event.MouseEvent evt)
  //--------------------------------------------------------------------------------------------

  {
    // The label is the only component with this mouse listener, but the source is still checked
    // before opening the link.
    if (evt.getSource()==labelEnlaceSii) abrirEnlaceSii(evt);
  }

  //--------------------------------------------------------------------------------------------
  public void mouseEntered(java.awt.event.MouseEvent evt){}
  /**
   * The other MouseListener methods are required by the interface and do nothing here.
   */
  public void mouseExited(java.awt.event.MouseEvent evt){}
  public void mousePressed(java.awt.event.MouseEvent evt){}
  public void mouseReleased(java.awt.event.MouseEvent evt){}

  //--------------------------------------------------------------------------------------------
  public void windowActivated(java.awt.event.WindowEvent evt){}
  /**
   * Only windowClosing reacts; the other WindowListener methods are required by the interface and
   * are empty.
   */
  public void windowClosed(java.awt.event.WindowEvent evt){}
  public void windowClosing(java.awt.event.WindowEvent evt)
  //--------------------------------------------------------------------------------------------
  {
    // Runs for the title-bar close, which stays available even after estado 2 disables Cancel.
    if (evt.getSource()==this) cerrar(evt);
  }

  //--------------------------------------------------------------------------------------------
  public void windowDeactivated(java.awt.event.WindowEvent evt){}
  public void windowDeiconified(java.awt.event.WindowEvent evt){}
  public void windowIconified(java.awt.event.WindowEvent evt){}
  public void windowOpened(java.awt.event.WindowEvent evt){}
  //--------------------------------------------------------------------------------------------

  //--------------------------------------------------------------------------------------------
  private void
  enviarSiHabilitado(java.awt.event.ActionEvent evt)
  //--------------------------------------------------------------------------------------------
  {
    // Checks the send button, not estado, so after a successful send the disabled button also
    // stops Enter from sending a second response.
    if (botonEnviar.isEnabled()) enviar();
  }

  //--------------------------------------------------------------------------------------------
  private void
  cancelar(java.awt.event.ActionEvent evt)
  //--------------------------------------------------------------------------------------------
  {
    // Hides and disposes the dialog without sending anything.
    setVisible(false);dispose();
  }

  //--------------------------------------------------------------------------------------------
  private void
  enviarDesdeBoton(java.awt.event.ActionEvent evt)
  //--------------------------------------------------------------------------------------------
  {
    // Sends without checking the button state, because a disabled button fires no action.
    enviar();
  }

  //--------------------------------------------------------------------------------------------
  private void enviar()
  //--------------------------------------------------------------------------------------------
  {
    // Called before any field is read, so the text values below are taken only after it has run.
    reutil.UtilI.finalizarEdicion(this);
    // If the user declines, nothing is built or sent and estado stays 3.
    if (reutil.UtilI.confirmar(this,"Está SEGURO de enviar esta ACEPTACIÓN COMERCIAL DEL DOCUMENTO?")==false) return;

    // One message holds the contact details taken from the three text fields, exactly as typed,
    // even when they are empty.
    facturacion.ent.MensajeRechazo mensaje=new facturacion.ent.MensajeRechazo();
    mensaje.contactName=campoNombreContacto.getText();
    mensaje.contactPhone=campoFono.getText();
    mensaje.contactEmail=campoEmail.getText();

    facturacion.ent.RespuestaDocumento r=new facturacion.ent.RespuestaDocumento();
    r.documentoId=documentoId;
    r.folio=documento.number;
    r.tipoDte=documento.type;
    r.fecha=documento.date;

    // 1: aceptado con discrepancias, 0: aceptado sin observaciones
    if (areaDiscrepancia.getText().length()>0)
    {
      r.codigoEstado=1;
      r.glosaEstado="DTE ACEPTADO CON DISCREPANCIAS. "+reutil.Util.normalizarTexto(areaDiscrepancia.getText());
    }
    else
    {
      r.codigoEstado=0;
      r.glosaEstado="DTE ACEPTADO OK";
    }
    // Exactly one response is added, so each send covers only this dialog's document.
    mensaje.responses.add(r);

    try
    {
      // Uses the shared context and DocumentService from AppContext, with this dialog's document
      // type, document and message.
      facturacion.app.AppContext.documentService.enviarRespuesta(facturacion.app.AppContext.session,tipoDocumento,documento,mensaje);
    }
    catch (Exception ex)
    {
      // On failure the error is shown and estado stays 3, so the user can change the fields and
      // send again.
      reutil.UtilI.mostrarError(this,ex);
      return;
    }

    // Reached only when enviarRespuesta returns normally; the dialog then becomes read-only.
    estado=2;
    actualizarEstado();
  }

  //--------------------------------------------------------------------------------------------
  private void
  cerrar(java.awt.event.WindowEvent evt)
  //--------------------------------------------------------------------------------------------
  {
    // Called from windowClosing; it does the same as cancelar.
    setVisible(false);dispose();
  }

  //--------------------------------------------------------------------------------------------
  private void buscarContacto(java.awt.event.ActionEvent evt)
  //--------------------------------------------------------------------------------------------
  {
    // Opens the contact search as a modal child dialog of this one.
    EmployeeSearchDialog dialogBusqueda=new EmployeeSearchDialog(this,true);
    // If getContacto returns null, the three contact fields keep their current text.
    if (dialogBusqueda.getContacto()==null) return;

    facturacion.ent.Sender2 seller=dialogBusqueda.getContacto();
    // Copies name, phone and e-mail from the chosen Sender2 over whatever the user had typed.
    campoNombreContacto.setText(seller.nombreContacto);
    campoFono.setText(seller.fonoContacto);
    campoEmail.setText(seller.emailContacto);
  }

  //--------------------------------------------------------------------------------------------
  private void abrirEnlaceSii(java.awt.event.MouseEvent evt)
  //--------------------------------------------------------------------------------------------
  {
    // Opens the label's own text as the address, so changing that text also changes which page
    // opens.
    reutil.UtilI.abrirUrl(labelEnlaceSii.getText());
  }
}
