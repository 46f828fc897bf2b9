/*
 * Shows a pending nota de venta request and sends the user's answer to the document service:
 * authorize, reject with an optional message, or no response. The constructor fills the labels
 * from the Documento and looks up the registering user's name; if that lookup fails, the error is
 * shown and the dialog disposed. Each answer calls responderNotaVenta with the nota's numero and
 * codigo and closes the dialog only after the call succeeds; on failure the error is shown and the
 * dialog stays open. Closing the window counts as no response, because the default close action is
 * off and windowClosing routes to the same sender.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

import facturacion.app.AppContext;
import facturacion.ent.OpcionRespuesta;
import reutil.Util;
import reutil.UtilI;

public class NotaVentaResponseDialog 
		extends JDialog
		implements ActionListener, WindowListener {

	private Window owner;
	/**
	 * Stored only after the user-name lookup succeeds. All three answer handlers read its numero
	 * and codigo.
	 */
	private facturacion.ent.Documento nota;
	
	/** Creates new form NotaVentaResponseDialog */
	public NotaVentaResponseDialog(
			Window owner, boolean modal,
			facturacion.ent.Documento nota) {
		
		super(owner, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		this.owner = owner;
		// showNota performs all setup, including initComponents, so no component exists before
		// this call.
		showNota(nota);
	}
	
	private void showNota(facturacion.ent.Documento nota) {
		initComponents();

		// facturadorLabel shows the formatted nota number. fechaLabel shows the registration date
		// and time in the form "(registrada el <fecha> a las <hora> hrs.)".
		facturadorLabel.setText(Util.formatearNumero(nota.number));
		fechaLabel.setText("(registrada "+
			"el "+nota.fechaRegistro+" a las "+nota.horaRegistro+" hrs.)");
		
		// Looks up the name by nota.idUsuario through the users service. On failure, the dialog is
		// disposed and the method returns before nota is stored or the dialog is centered.
		try {
			String usuario = AppContext.servicioUsuarios.getNombreUsuario(
				AppContext.session,
				nota.userId);
			solicitanteLabel.setText(usuario);
		}
		catch(Exception ex) {
			UtilI.mostrarError(this, ex);
			dispose();
			return;
		}
		
		this.nota = nota;
		
		// An empty observacion shows "-no hay-" instead. observacion must not be null here,
		// because length() is called on it.
		if( nota.observacion.length() != 0 )
			observacionValueLabel.setText( nota.observacion);
		else
			observacionValueLabel.setText("-no hay-");
		
		afterShow();
		// Centering happens last, after pack() and after every label has its final text.
		UtilI.centrar((Window) this);
	}
	
	/** Called once the dialog has been filled in; does nothing. */
	private void afterShow() {
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		panel = new javax.swing.JPanel();
		numeroLabel = new javax.swing.JLabel();
		opcion1Label = new javax.swing.JLabel();
		autorizarButton = new javax.swing.JButton();
		opcion2Label = new javax.swing.JLabel();
		observacionField = new javax.swing.JTextField();
		rechazarLabel = new javax.swing.JLabel();
		rechazarButton = new javax.swing.JButton();
		instruccionLabel = new javax.swing.JLabel();
		observacionLabel = new javax.swing.JLabel();
		observacionValueLabel = new javax.swing.JLabel();
		opcion3Label = new javax.swing.JLabel();
		noResponderButton = new javax.swing.JButton();
		usuarioLabel = new javax.swing.JLabel();
		solicitanteLabel = new javax.swing.JLabel();
		avisoLabel = new javax.swing.JLabel();
		facturadorLabel = new javax.swing.JLabel();
		fechaLabel = new javax.swing.JLabel();

		// The close box does nothing on its own. windowClosing sends NO_RESPONDER and disposes
		// only if that call succeeds, so while the service keeps failing the window stays open.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Respuesta a Solicitud de Nota de Venta");
		addWindowListener(this);
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		panel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Style 1 is Font.BOLD at size 11. The blue bold labels head the nota number and user
		// rows.
		numeroLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
		numeroLabel.setForeground(new java.awt.Color(0, 0, 255));
		numeroLabel.setText("NÚMERO NOTA VENTA:");
		panel.add(numeroLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));

		opcion1Label.setText("OPCIÓN 1:");
		panel.add(opcion1Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 198, -1, -1));

		autorizarButton.setText("AUTORIZAR");
		autorizarButton.addActionListener(this);
		panel.add(autorizarButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 198, -1, -1));

		opcion2Label.setText("OPCIÓN 2:");
		panel.add(opcion2Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 234, -1, -1));

		// The text typed here is sent with both AUTORIZAR and RECHAZAR. NO_RESPONDER always sends
		// an empty string.
		panel.add(observacionField, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 252, 369, -1));

		rechazarLabel.setText("Rechazar. Puede indicar mensaje opcional para el facturador.");
		panel.add(rechazarLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 234, -1, -1));

		rechazarButton.setText("RECHAZAR");
		rechazarButton.addActionListener(this);
		// The field starts at x 144 with width 369, so it ends at 513, exactly where this button
		// is placed.
		panel.add(rechazarButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(513, 252, -1, -1));

		instruccionLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
		instruccionLabel.setForeground(new java.awt.Color(255, 0, 0));
		instruccionLabel.setText("-> -> INDIQUE QUÉ HACER: ");
		panel.add(instruccionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(99, 153, -1, -1));

		observacionLabel.setForeground(new java.awt.Color(0, 0, 255));
		observacionLabel.setText("Observación indicada por el facturador:");
		panel.add(observacionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 81, -1, -1));

		observacionValueLabel.setText("ninguna.");
		panel.add(observacionValueLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 108, -1, -1));

		opcion3Label.setText("OPCIÓN 3:");
		panel.add(opcion3Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 297, -1, -1));

		noResponderButton.setText("No Responder");
		noResponderButton.addActionListener(this);
		panel.add(noResponderButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 297, -1, -1));

		usuarioLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
		usuarioLabel.setForeground(new java.awt.Color(0, 0, 255));
		usuarioLabel.setText("USUARIO QUE REGISTRÓ:");
		panel.add(usuarioLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 45, -1, -1));

		solicitanteLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
		solicitanteLabel.setText("...");
		panel.add(solicitanteLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 45, -1, -1));

		avisoLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
		avisoLabel.setForeground(new java.awt.Color(255, 0, 0));
		avisoLabel.setText("Observación: mientras usted está en esta pantalla, nadie más puede atender esta solicitud.");
		panel.add(avisoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 351, -1, -1));

		facturadorLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
		facturadorLabel.setText("...");
		panel.add(facturadorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 18, -1, -1));

		fechaLabel.setText("()");
		panel.add(fechaLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(297, 18, -1, -1));

		// The panel is 621 by 378. avisoLabel at y 351 is the bottom row.
		getContentPane().add(panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 621, 378));

		pack();
	}//GEN-END:initComponents

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Compares the event source by identity with the three answer buttons. Other sources are
		// ignored.
		if( e.getSource() == autorizarButton ) {
			onAutorizarClick(e);
		} else if( e.getSource() == rechazarButton ) {
			onRechazarClick(e);
		} else if( e.getSource() == noResponderButton )	 {
			onNoResponderClick(e);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {
		// Routes a close of this dialog to onWindowClosing, which sends the no-response answer.
		if( e.getSource() == this ) {
			onWindowClosing(e);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {
	}
	
	/**
	 * Calls mostrarEspera, then sends AUTORIZAR with the current contents of observacionField. The
	 * dialog hides and disposes only after the service call returns. An exception is shown and
	 * leaves the dialog open, so another option can still be chosen.
	 */
	private void onAutorizarClick(ActionEvent e) {
		UtilI.mostrarEspera(this);
		String observacion = observacionField.getText();
		try {
			AppContext.documentService.responderNotaVenta(
				AppContext.session,
				nota.number,
				nota.codigo,
				OpcionRespuesta.AUTORIZAR,
				observacion);
		} catch(Exception ex) {
			UtilI.mostrarError(this, ex);
			return;
		}
		
		setVisible(false);
		dispose();
	}
	
	/**
	 * Closing from the title bar is treated exactly like pressing No Responder.
	 */
	private void onWindowClosing(WindowEvent e) {
		sendNoResponder();
	}
	
	/**
	 * Same flow as authorizing, but sends RECHAZAR together with the typed message. The dialog
	 * closes only on success.
	 */
	private void onRechazarClick(ActionEvent e) {
		UtilI.mostrarEspera(this);
		String observacion = observacionField.getText();
		try {
			AppContext.documentService.responderNotaVenta(
				AppContext.session,
				nota.number,
				nota.codigo,
				OpcionRespuesta.RECHAZAR,
				observacion);
		} catch(Exception ex) {
			UtilI.mostrarError(this, ex);
			return;
		}
		
		setVisible(false);
		dispose();
	}
	
	/**
	 * The explicit button takes the same path as closing the window.
	 */
	private void onNoResponderClick(ActionEvent e) {
		sendNoResponder();
	}
	
	/**
	 * Shared by the button and the window close. It sends NO_RESPONDER with an empty message,
	 * whatever is typed in observacionField, and unlike the other two answers it does not call
	 * mostrarEspera. On failure, the error is shown and the dialog remains.
	 */
	private void sendNoResponder() {
		try {
			AppContext.documentService.responderNotaVenta(
				AppContext.session,
				nota.number,
				nota.codigo,
				OpcionRespuesta.NO_RESPONDER,
				"");
		} catch(Exception ex) {
			UtilI.mostrarError(this, ex);
			return;
		}
		
		setVisible(false);
		dispose();
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JLabel opcion3Label;
	/**
	 * Holds the registering user's name, set in showNota from the users service.
	 */
	private javax.swing.JLabel solicitanteLabel;
	private javax.swing.JTextField observacionField;
	private javax.swing.JLabel fechaLabel;
	private javax.swing.JButton rechazarButton;
	private javax.swing.JLabel avisoLabel;
	private javax.swing.JLabel opcion1Label;
	private javax.swing.JButton noResponderButton;
	private javax.swing.JLabel instruccionLabel;
	private javax.swing.JLabel usuarioLabel;
	private javax.swing.JButton autorizarButton;
	private javax.swing.JLabel observacionLabel;
	private javax.swing.JLabel rechazarLabel;
	private javax.swing.JLabel numeroLabel;
	private javax.swing.JPanel panel;
	private javax.swing.JLabel facturadorLabel;
	private javax.swing.JLabel opcion2Label;
	private javax.swing.JLabel observacionValueLabel;
	// End of variables declaration//GEN-END:variables
}
