/*
 * Lets the user pick a month range and saves an XML backup of the guías for it. The constructor
 * builds the form and seeds the range. The "..." buttons replace either end through a modal date
 * chooser. The save button passes the range to a GuiaBackupTask, run under a modal progress
 * dialog. A successful task's Archivo is written to a file the user chooses, and any failure is
 * shown and ends the flow. The two Fecha fields are the state shared by the choosers and the save
 * step.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;

import reutil.Archivo;
import reutil.DialogoProgreso;
import reutil.Fecha;
import reutil.SelectorFecha;
import reutil.UtilI;

public class GuiaBackupDialog 
		extends JDialog
		implements ActionListener, WindowListener {

	/**
	 * Start of the range. It is the chooser's initial value and is passed to the task, and the
	 * constructor sets it before any button can be pressed.
	 */
	private Fecha mesInicial = null;
	/**
	 * End of the range. It starts as finMes of the start value and is then replaced only by
	 * chooseMesFinal.
	 */
	private Fecha mesFinal = null;
	
	/** Creates new form GuiaBackupDialog */
	public GuiaBackupDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		// Must precede the setText calls below, which use fields that initComponents creates.
		initComponents();
		mesInicial = new Fecha(new reutil.DateValue()).inicioMes();
		mesFinal = mesInicial.finMes();
		// Both text fields are read-only, so their text changes only here and in the chooser
		// methods.
		mesInicialField.setText(""+mesInicial);
		mesFinalField.setText(""+mesFinal);
		UtilI.centrar((Window) this);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		buttonGroup = new javax.swing.ButtonGroup();
		panel = new javax.swing.JPanel();
		mesInicialField = new javax.swing.JTextField();
		mesInicialLabel = new javax.swing.JLabel();
		mesInicialButton = new javax.swing.JButton();
		mesFinalLabel = new javax.swing.JLabel();
		mesFinalField = new javax.swing.JTextField();
		mesFinalButton = new javax.swing.JButton();
		buttonPanel = new javax.swing.JPanel();
		guardarButton = new javax.swing.JButton();

		// A close of this dialog also reaches windowClosing, which hides and disposes it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Respaldo Libros Guías Desp.Elec.");
		addWindowListener(this);
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		panel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		mesInicialField.setEditable(false);
		// The field at x 126 with width 135 ends at 261, where the "..." button starts. In
		// AbsoluteConstraints, -1 means preferred size.
		panel.add(mesInicialField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 27, 135, -1));

		mesInicialLabel.setText("Mes Inicial");
		panel.add(mesInicialLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, -1, -1));

		mesInicialButton.setText("...");
		mesInicialButton.addActionListener(this);
		panel.add(mesInicialButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(261, 27, -1, -1));

		mesFinalLabel.setText("Mes Final");
		panel.add(mesFinalLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 54, -1, -1));

		mesFinalField.setEditable(false);
		panel.add(mesFinalField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 54, 135, -1));

		mesFinalButton.setText("...");
		mesFinalButton.addActionListener(this);
		panel.add(mesFinalButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(261, 54, -1, -1));

		guardarButton.setText("Guardar Respaldo XML");
		guardarButton.addActionListener(this);
		buttonPanel.add(guardarButton);

		// With no checkboxes, the button strip moves up to y 108; 108 + 45 = 153, which is the
		// full panel height set below.
		panel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 108, 333, 45));

		getContentPane().add(panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 333, 153));

		pack();
	}//GEN-END:initComponents
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Routes by identity against the three buttons registered with this listener. Other
		// sources do nothing.
		if( e.getSource() == mesInicialButton ) {
			chooseMesInicial(e);
		} else if( e.getSource() == mesFinalButton ) {
			chooseMesFinal(e);
		} else if( e.getSource() == guardarButton ) {
			onSaveClick(e);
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
		// Only a close of this dialog itself triggers closeDialog.
		if( e.getSource() == this ) {
			closeDialog(e);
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
	 * Shows a modal SelectorFecha seeded with the current start. A null getFecha keeps the
	 * previous value. Otherwise the field is updated and focus moves to the end-month button.
	 */
	private void chooseMesInicial(ActionEvent e) {
		SelectorFecha chooser = new SelectorFecha(this, true, mesInicial);
		if( chooser.getFecha() == null ) return;
		mesInicial = chooser.getFecha();
		mesInicialField.setText(""+mesInicial);
		mesFinalButton.requestFocus();
	}
	
	/**
	 * Same pattern for the end month, seeded with the current end. Focus then moves to the save
	 * button.
	 */
	private void chooseMesFinal(ActionEvent e) {
		SelectorFecha chooser = new SelectorFecha(this, true, mesFinal);
		if( chooser.getFecha() == null ) return;
		mesFinal = chooser.getFecha();
		mesFinalField.setText(""+mesFinal);
		guardarButton.requestFocus();
	}
	
	private void onSaveClick(ActionEvent e) {
		saveBackup();
	}
	
	/**
	 * Builds the backup under a modal progress dialog and then writes it. If ejecutar returns
	 * false, the method returns silently. Exceptions from building or from guardar are shown with
	 * mostrarError and stop the method, so the success message appears only after a completed
	 * write.
	 */
	private void saveBackup() {
		Archivo archivo;

		try {
			GuiaBackupTask task = new GuiaBackupTask(this, mesInicial, 
				mesFinal);
			if( !new DialogoProgreso(this,true,task).ejecutar() ) return;
			archivo = task.getArchivo();
		} catch(Exception e) {
			UtilI.mostrarError(this, e);
			return;
		}
		
		// The Archivo's own name is offered as the default file name.
		File file = UtilI.elegirArchivoGuardar(this, "Donde guardar archivo", 
			archivo.nombre);
		
		try {
			archivo.guardar(file.getAbsoluteFile());
		} catch(Exception e) {
			UtilI.mostrarError(this, e);
			return;
		}

		UtilI.mostrarMensaje((Window) this, 
			"Listo. El respaldo se encuentra en:"+
			"\n\n"+file.getAbsolutePath());
	}
	
	/** Closes the dialog */
	private void closeDialog(WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JTextField mesFinalField;
	private javax.swing.JButton mesFinalButton;
	private javax.swing.JLabel mesFinalLabel;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton guardarButton;
	private javax.swing.JPanel panel;
	private javax.swing.JLabel mesInicialLabel;
	private javax.swing.JTextField mesInicialField;
	private javax.swing.JButton mesInicialButton;
	private javax.swing.ButtonGroup buttonGroup;
	// End of variables declaration//GEN-END:variables
}
