/*
 * Lets the user view and change the settings for automatic collection e-mails about overdue
 * invoices: whether sending is active, the days after the due date on which notices go out and the
 * matching payment terms, the PDF attachment, the sender account, the subject and the message.
 * cargar reads the stored config through AppContext.PrintConfigDao and the account through
 * AppContext.DocumentService, then shows them read-only. Modificar switches to edit mode. Guardar,
 * or Enter in the notice-days field, validates and writes a new ConfigEmailCobranza, and Cancelar
 * discards edits by reloading. The fields estado and cuenta are shared by all handlers, and
 * actualizarEstado must run after every change of estado so the enabled controls match it.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import facturacion.app.AppContext;
import facturacion.ent.ConfigEmailCobranza;
import reutil.CuentaEmail;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

/**
 * Acts as its own ActionListener: the three buttons, the notice-days field and the account button
 * all go through actionPerformed, which tells them apart by source.
 */
public class OpcionesEmailCobranza extends JDialog implements ActionListener
{
	/**
	 * Display modes held in estado. STATUS_LIST shows stored values read-only with only Modificar
	 * enabled; STATUS_EDIT unlocks the inputs plus Guardar and Cancelar.
	 */
	private static final int STATUS_LIST=2;
	private static final int STATUS_EDIT=4;

	/**
	 * Starts at 1, which matches neither mode; cargar sets STATUS_LIST only after both reads
	 * succeed.
	 */
	private int estado=1;
	/**
	 * Sender account now chosen. cargar loads it and onCambiarCuenta replaces it. Its id goes into
	 * the saved config only when it is non-null, and Guardar refuses a null account while sending
	 * is active.
	 */
	private CuentaEmail cuenta=null;

	// Variables declaration - do not modify
	private javax.swing.JButton btnCancelar;
	private javax.swing.JButton btnBotonCuenta;
	private javax.swing.JButton btnGuardar;
	private javax.swing.JButton btnModificar;
	private javax.swing.JCheckBox activo;
	private javax.swing.JCheckBox adjuntarPdf;
	private javax.swing.JLabel etiquetaAvisoInicial;
	private javax.swing.JLabel etiquetaAyudaNombre;
	private javax.swing.JLabel etiquetaPlazo;
	private javax.swing.JLabel etiquetaAyudaFechaUp;
	private javax.swing.JLabel etiquetaSeparadoPlazo;
	private javax.swing.JLabel etiquetaEnQue;
	private javax.swing.JLabel etiquetaAyudaTadic;
	private javax.swing.JLabel etiquetaVencida;
	private javax.swing.JLabel etiquetaCuentaRemitente;
	private javax.swing.JLabel etiquetaFavorDias;
	private javax.swing.JLabel etiquetaSeparadoDias;
	private javax.swing.JLabel etiquetaAyudaSaldo;
	private javax.swing.JLabel etiquetaAyudaFactura;
	private javax.swing.JLabel etiquetaMensaje;
	private javax.swing.JLabel etiquetaAsunto;
	private javax.swing.JPanel panelTexto;
	private javax.swing.JPanel panelBotones;
	private javax.swing.JPanel panelMensaje;
	private javax.swing.JPanel panelMail;
	private javax.swing.JScrollPane scrollMensaje;
	private javax.swing.JTabbedPane pestanas;
	private javax.swing.JTextField campoAsunto;
	private javax.swing.JTextField campoCuentaRemitente;
	private javax.swing.JTextField campoDiasAviso;
	private javax.swing.JTextField campoDiasPlazo;
	private javax.swing.JTextArea areaMensaje;
	// End of variables declaration
	
	
	public OpcionesEmailCobranza(JFrame parent,boolean modal)
	{
		super(parent,modal);
		// initComponents must run before cargar, which writes into the widgets it creates.
		initComponents();
		cargar();
		UtilI.ajustarVentana((Window)this);
	} // OpcionesEmailCobranza constructor
    
	
	/**
	 * Copies the stored config and its sender account into the widgets and returns to list mode.
	 * It also serves Cancelar, so unsaved edits and an account picked but not saved are
	 * overwritten. On a read error it shows the error and refreshes the widgets' enabled state for
	 * the current estado, then returns without filling the widgets or changing estado.
	 */
	private void cargar()
	{
		ConfigEmailCobranza conf=null;
		
		try {
			conf=AppContext.PrintConfigDao.leerConfigEmailCobranza(AppContext.session);
			// The account is looked up by the config's idCuenta, so the config must be read first;
			// a null result leaves the sender field empty.
			cuenta=AppContext.documentService.leerCuentaEmail(AppContext.session,conf.idCuenta);
		} catch(Exception e) {
			UtilI.mostrarError(this,e);
			actualizarEstado();
			return;
		} // try-catch
		
		// Only exactly 1 ticks activo, whereas adjuntarPdf ticks on any positive value.
		activo.setSelected(conf.activo==1);
		campoDiasAviso.setText(conf.diasAviso);
		campoDiasPlazo.setText(conf.diasPlazo);
		adjuntarPdf.setSelected(conf.adjuntarPdf>0);
		// Cleared first so a reload with no account does not keep the previous account name on
		// screen.
		campoCuentaRemitente.setText("");
		if (cuenta!=null) campoCuentaRemitente.setText(cuenta.nombre);
		campoAsunto.setText(conf.asunto);
		// The message is stored encoded by Util.codificarTexto on save and decoded here for
		// editing.
		areaMensaje.setText(Util.decodificarTexto(conf.mensaje));
		
		estado=STATUS_LIST;
		actualizarEstado();
	} // cargar
	
    
    /**
     * The one place that maps estado to widget state. campoCuentaRemitente is never made editable
     * here, so the sender can only change through the "..." button.
     */
    private void actualizarEstado() 
    {
    	activo.setEnabled(estado==STATUS_EDIT);
    	campoDiasAviso.setEditable(estado==STATUS_EDIT);
    	campoDiasPlazo.setEditable(estado==STATUS_EDIT);
    	adjuntarPdf.setEnabled(estado==STATUS_EDIT);
    	btnBotonCuenta.setEnabled(estado==STATUS_EDIT);
    	campoAsunto.setEditable(estado==STATUS_EDIT);
    	areaMensaje.setEditable(estado==STATUS_EDIT);
    	
		btnModificar.setEnabled(estado==STATUS_LIST);
		btnGuardar.setEnabled(estado==STATUS_EDIT);
		btnCancelar.setEnabled(estado==STATUS_EDIT);
	} // actualizarEstado
	
    
    /**
     * Builds both tabs with absolute positions and registers this dialog as listener on the
     * buttons and on the notice-days field.
     */
    private void initComponents()
    {
        panelBotones = new javax.swing.JPanel();
        btnModificar = new javax.swing.JButton();
        btnGuardar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        pestanas = new javax.swing.JTabbedPane();
        panelMail = new javax.swing.JPanel();
        activo = new javax.swing.JCheckBox();
        etiquetaAvisoInicial = new javax.swing.JLabel();
        etiquetaVencida = new javax.swing.JLabel();
        campoDiasAviso = new javax.swing.JTextField();
        etiquetaFavorDias = new javax.swing.JLabel();
        etiquetaSeparadoDias = new javax.swing.JLabel();
        campoCuentaRemitente = new javax.swing.JTextField();
        btnBotonCuenta = new javax.swing.JButton();
        etiquetaCuentaRemitente = new javax.swing.JLabel();
        etiquetaPlazo = new javax.swing.JLabel();
        campoDiasPlazo = new javax.swing.JTextField();
        etiquetaSeparadoPlazo = new javax.swing.JLabel();
        etiquetaEnQue = new javax.swing.JLabel();
        adjuntarPdf = new javax.swing.JCheckBox();
        panelTexto = new javax.swing.JPanel();
        panelMensaje = new javax.swing.JPanel();
        scrollMensaje = new javax.swing.JScrollPane();
        areaMensaje = new javax.swing.JTextArea();
        etiquetaAyudaFactura = new javax.swing.JLabel();
        etiquetaMensaje = new javax.swing.JLabel();
        etiquetaAsunto = new javax.swing.JLabel();
        campoAsunto = new javax.swing.JTextField();
        etiquetaAyudaNombre = new javax.swing.JLabel();
        etiquetaAyudaFechaUp = new javax.swing.JLabel();
        etiquetaAyudaTadic = new javax.swing.JLabel();
        etiquetaAyudaSaldo = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Opciones sobre E-mails de Cobranza");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelBotones.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 12, 5));

        btnModificar.setText("Modificar");
        btnModificar.addActionListener(this);
        panelBotones.add(btnModificar);

        btnGuardar.setText("Guardar");
        btnGuardar.addActionListener(this);
        panelBotones.add(btnGuardar);

        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(this);
        panelBotones.add(btnCancelar);

        getContentPane().add(panelBotones, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 450, 396, 36));

        panelMail.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        activo.setText("Activar (podr\u00e1 desactivar por factura o cliente)");
        panelMail.add(activo, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 72, -1, -1));

        etiquetaAvisoInicial.setText("Puede enviarse un e-mail autom\u00e1tico por cada factura");
        panelMail.add(etiquetaAvisoInicial, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));

        etiquetaVencida.setText("vencida al cliente. Pueden ser uno o m\u00e1s avisos.");
        panelMail.add(etiquetaVencida, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, -1, -1));

        // Enter in this field saves, just like Guardar.
        campoDiasAviso.addActionListener(this);
        panelMail.add(campoDiasAviso, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 171, 126, -1));

        etiquetaFavorDias.setText("Favor indique cantidad de d\u00edas desde fecha vencimiento");
        panelMail.add(etiquetaFavorDias, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 117, -1, -1));

        etiquetaSeparadoDias.setText("separados por coma (por ej.: 0,5,10,15)");
        panelMail.add(etiquetaSeparadoDias, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 153, -1, -1));

        // Read-only at all times; the account is chosen with btnBotonCuenta.
        campoCuentaRemitente.setEditable(false);
        panelMail.add(campoCuentaRemitente, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 342, 252, -1));

        btnBotonCuenta.setText("...");
        btnBotonCuenta.addActionListener(this);
        panelMail.add(btnBotonCuenta, new org.netbeans.lib.awtextra.AbsoluteConstraints(279, 342, -1, -1));

        etiquetaCuentaRemitente.setText("Cuenta E-mail desde la cual se enviar\u00e1 aviso:");
        panelMail.add(etiquetaCuentaRemitente, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 324, -1, -1));

        etiquetaPlazo.setText("y cantidades de d\u00edas de plazo para pagar desde fecha aviso");
        panelMail.add(etiquetaPlazo, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 207, -1, -1));

        panelMail.add(campoDiasPlazo, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 243, 126, -1));

        etiquetaSeparadoPlazo.setText("separados por coma (por ej. 5,0,0,0)");
        panelMail.add(etiquetaSeparadoPlazo, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 225, -1, -1));

        etiquetaEnQue.setText("en que se debe enviar el aviso,");
        panelMail.add(etiquetaEnQue, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 135, -1, -1));

        adjuntarPdf.setText("Adjuntar documento en PDF");
        panelMail.add(adjuntarPdf, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 279, -1, -1));

        pestanas.addTab("Mail aviso vencimiento", panelMail);

        panelTexto.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panelMensaje.setLayout(new java.awt.BorderLayout());

        areaMensaje.setColumns(20);
        areaMensaje.setFont(new java.awt.Font("Monospaced", 0, 12));
        areaMensaje.setRows(5);
        scrollMensaje.setViewportView(areaMensaje);

        panelMensaje.add(scrollMensaje, java.awt.BorderLayout.CENTER);

        panelTexto.add(panelMensaje, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 72, 351, 216));

        // The bracketed tokens named in these labels are placeholders the message text may hold;
        // this dialog only stores the text and does not expand them.
        etiquetaAyudaFactura.setText("use [FACTURA] donde quiera que se indique la factura.");
        panelTexto.add(etiquetaAyudaFactura, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 324, -1, -1));

        etiquetaMensaje.setText("Mensaje del e-mail:");
        panelTexto.add(etiquetaMensaje, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

        etiquetaAsunto.setText("Asunto del e-mail:");
        panelTexto.add(etiquetaAsunto, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 9, -1, -1));

        panelTexto.add(campoAsunto, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, 351, -1));

        etiquetaAyudaNombre.setText("use [NOMBRE] donde quiera se ponga nombre del cliente.");
        panelTexto.add(etiquetaAyudaNombre, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 306, -1, -1));

        etiquetaAyudaFechaUp.setText("use [FECHAUP] para fecha de \u00faltimo plazo para pagar.");
        panelTexto.add(etiquetaAyudaFechaUp, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 360, -1, -1));

        etiquetaAyudaTadic.setText("use [TADIC] para texto adicional especial del cliente.");
        panelTexto.add(etiquetaAyudaTadic, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 378, -1, -1));

        etiquetaAyudaSaldo.setText("use [SALDO] donde quiera que se indique el saldo de la factura.");
        panelTexto.add(etiquetaAyudaSaldo, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 342, -1, -1));

        pestanas.addTab("Texto del e-mail", panelTexto);

        getContentPane().add(pestanas, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 396, 441));

        pack();
    }
	
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// A source outside these five is ignored.
		if (evt.getSource()==btnModificar) onModificar(evt);
		else if (evt.getSource()==btnGuardar) onGuardar(evt);
		else if (evt.getSource()==btnCancelar) onCancelar(evt);
		else if (evt.getSource()==campoDiasAviso) onEnterDias(evt);
		else if (evt.getSource()==btnBotonCuenta) onCambiarCuenta(evt);
	} // actionPerformed
	
	
	private void onCancelar(ActionEvent evt)
	{
		cargar();
	} // onCancelar
	
	
	private void onGuardar(ActionEvent evt)
	{
		guardarConfiguracion();
	} // onGuardar
	

	private void onModificar(ActionEvent evt)
	{
		estado=STATUS_EDIT;
		actualizarEstado();
	} // onModificar
	
	
	/**
	 * Opens the account picker with this dialog as owner and reads its selection right after
	 * construction. A null selection keeps the current account and field as they are. A new choice
	 * stays in memory until Guardar writes its id.
	 */
	private void onCambiarCuenta(ActionEvent evt)
	{
		AccountDialog dial=new AccountDialog(this,true);
		if (dial.getCuentaSeleccionada()==null) return;
		cuenta=dial.getCuentaSeleccionada();
		campoCuentaRemitente.setText(cuenta.nombre);
	} // onCambiarCuenta
	
	
	private void onEnterDias(ActionEvent evt)
	{
		guardarConfiguracion();
	} // onEnterDias
	

	/**
	 * Builds a fresh ConfigEmailCobranza from the widgets, validates it and stores it, and returns
	 * to list mode only on success. Every failed check shows a warning and leaves the dialog in
	 * edit mode with the inputs intact. Validation is strict only while activo is ticked: when it
	 * is unticked, malformed day values are skipped and the count, account, subject and message
	 * checks do not run, so an inactive config can be saved incomplete.
	 */
	private void guardarConfiguracion()
	{
		UtilI.prepararGuardado(this);
		ConfigEmailCobranza conf=new ConfigEmailCobranza();
		conf.activo=(activo.isSelected())? 1 : 0;
		conf.adjuntarPdf=(adjuntarPdf.isSelected())? 1 : 0;
		conf.asunto=campoAsunto.getText();
		conf.mensaje=Util.codificarTexto(areaMensaje.getText());
		// dias and plazo hold only the pieces that passed validation and are used only to compare
		// counts; the stored strings are built from aux.
		Vector dias,plazo,aux;
		
		dias=new Vector();
		plazo=new Vector();
		// Example: "0,5,10,15" splits into four pieces. Each must pass
		// NumberValidator.esEnteroEnRango before Integer.parseInt, so a rejected piece is never
		// parsed.
		aux=Util.separar(campoDiasAviso.getText(),",");
		for (int i=0;i<aux.size();i++) 
		{
			String s=(String) aux.get(i);
			if (!NumberValidator.esEnteroEnRango(s,-10,Integer.MAX_VALUE)) 
			{
				if (conf.activo!=1) continue;
				UtilI.mostrarAviso(this,true,"Favor indique correcta cantidad de días para aviso. Separadas por coma si es más de una");
				return;
			} // if
			dias.add(Integer.parseInt(s));
		} // for
		// The stored text is the split pieces joined back by Util.unir.
		conf.diasAviso=Util.unir(aux);
		
		// Same rule for the payment-term days, for example "5,0,0,0".
		aux=Util.separar(campoDiasPlazo.getText(),",");
		for (int i=0;i<aux.size();i++) 
		{
			String s=(String) aux.get(i);
			if (!NumberValidator.esEnteroEnRango(s,-10,Integer.MAX_VALUE)) 
			{
				if (conf.activo!=1) continue;
				UtilI.mostrarAviso(this,true,"Favor indique correcta cantidad de días de plazo. Separadas por coma si es más de una");
				return;
			} // if
			plazo.add(Integer.parseInt(s));
		} // for
		conf.diasPlazo=Util.unir(aux);
		
		if (conf.activo==1)
		{
			// Notice days and terms pair by position. "0,5,10,15" with "5,0,0,0" gives four and
			// four and passes, but "5,0" against four notice days fails.
			if (dias.size()!=plazo.size())
			{
				UtilI.mostrarAviso(this,true,"Favor indique la misma cantidad de valores en días de aviso y días de plazo");
				return;
			} // if
			if (cuenta==null)
			{
				UtilI.mostrarAviso(this,true,"Favor indique la cuenta de e-mail remitente a usar");
				return;
			} // if
			if (campoAsunto.getText().length()==0)
			{
				UtilI.mostrarAviso(this,true,"Favor indique el asunto en el e-mail a enviar");
				return;
			} // if
			if (areaMensaje.getText().length()==0)
			{
				UtilI.mostrarAviso(this,true,"Favor indique el mensaje en el e-mail a enviar");
				return;
			} // if
		} // if
		
		// Left unset when no account is chosen, which only an inactive config can reach, since an
		// active one already returned above.
		if (cuenta!=null) conf.idCuenta=cuenta.id;
		
		try {
			// A write error keeps edit mode so the user can retry without retyping.
			AppContext.PrintConfigDao.guardarConfigEmailCobranza(AppContext.session,conf);
		} catch(Exception e) {
			UtilI.mostrarError(this,e);
			return;
		} // try-catch
		
		// Back to read-only only after a successful write.
		estado=STATUS_LIST;
		actualizarEstado();
	} // guardarConfiguracion
	
	
}
