/*
 * Lets the user pick a month range and choose sales books, purchase books or both, then builds an
 * XML backup and saves it. The constructor builds the form and seeds the range. The "..." buttons
 * replace either end through a modal date chooser. The save button passes the current range and
 * checkbox states to a BookBackupTask, run under a modal progress dialog. A successful task's
 * Archivo is written to a file the user picks, and every failure is shown as an error and ends the
 * flow. The two Fecha fields are the only state the choosers and the save step share.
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

public class BookBackupDialog 
		extends JDialog
		implements ActionListener, WindowListener {

	/**
	 * Start of the backup range. The chooser uses it as its initial value and saveBackup hands it
	 * to the task, so it must be set before any click; the constructor does that.
	 */
	private Fecha mesInicial = null;
	/**
	 * End of the range. It starts as finMes of the start value and afterwards changes only through
	 * chooseMesFinal.
	 */
	private Fecha mesFinal = null;
	
	/** Creates new form BookBackupDialog */
	public BookBackupDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		// initComponents must run first because the lines below write into text fields that it
		// creates.
		initComponents();
		// The end is derived from this start value rather than computed on its own, so the default
		// range is tied to one starting Fecha.
		mesInicial = new Fecha(new reutil.DateValue()).inicioMes();
		mesFinal = mesInicial.finMes();
		// Both fields are read-only, so these texts change only in the chooser methods, which
		// keeps the shown text in step with the Fecha fields.
		mesInicialField.setText(""+mesInicial);
		mesFinalField.setText(""+mesFinal);
		// Runs after pack() inside initComponents has already given the window its size.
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
		ventaCheckBox = new javax.swing.JCheckBox();
		compraCheckBox = new javax.swing.JCheckBox();
		buttonPanel = new javax.swing.JPanel();
		guardarButton = new javax.swing.JButton();

		// windowClosing below also routes a close of this dialog to closeDialog, which hides and
		// disposes it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Respaldo Libros Compra/Venta");
		addWindowListener(this);
		// AbsoluteConstraints take x, y, width and height, where -1 means preferred size. For
		// example, the start field at x 126 with width 135 ends at 261, exactly where its "..."
		// button begins.
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		panel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		mesInicialField.setEditable(false);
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

		// Both boxes start selected, so by default both kinds of book are backed up. Their states
		// are read only when the save button is pressed.
		ventaCheckBox.setSelected(true);
		ventaCheckBox.setText("Libro(s) de Venta");
		panel.add(ventaCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 99, -1, -1));

		compraCheckBox.setSelected(true);
		compraCheckBox.setText("Libro(s) de Compra");
		panel.add(compraCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 126, -1, -1));

		guardarButton.setText("Guardar Respaldo XML");
		guardarButton.addActionListener(this);
		buttonPanel.add(guardarButton);

		// The button strip sits at y 180 with height 45, so it ends at 225, the full height given
		// to the panel below.
		panel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 180, 333, 45));

		getContentPane().add(panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 333, 225));

		pack();
	}//GEN-END:initComponents
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Dispatch compares the event source by identity against the three buttons this dialog
		// registered itself on. Any other source is ignored.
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
		// Only a close of this dialog itself leads to hiding and disposal.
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
	 * Opens a modal SelectorFecha seeded with the current start. A null getFecha leaves the range
	 * and the field unchanged. On a new value, focus moves to the end-month button, so the user
	 * goes from start to end to save.
	 */
	private void chooseMesInicial(ActionEvent e) {
		SelectorFecha chooser = new SelectorFecha(this, true, mesInicial);
		if( chooser.getFecha() == null ) return;
		mesInicial = chooser.getFecha();
		mesInicialField.setText(""+mesInicial);
		mesFinalButton.requestFocus();
	}
	
	/**
	 * Same flow for the end month. The chooser is seeded with the current end, and after a new
	 * value focus moves to the save button.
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
	 * Works in two guarded phases: building the backup under the progress dialog, then writing it
	 * to disk. If ejecutar returns false, the method returns with no message. An exception in
	 * either phase is shown with mostrarError and ends the method, so the success message appears
	 * only after guardar has returned normally.
	 */
	private void saveBackup() {
		Archivo archivo;

		try {
			BookBackupTask task = new BookBackupTask(this, mesInicial, 
				mesFinal, ventaCheckBox.isSelected(), compraCheckBox.isSelected());
			if( !new DialogoProgreso(this,true,task).ejecutar() ) return;
			// Read only after ejecutar reports success, so the task has already run.
			archivo = task.getArchivo();
		} catch(Exception e) {
			UtilI.mostrarError(this, e);
			return;
		}
		
		// The name the service gave the Archivo is offered as the default file name.
		File file = UtilI.elegirArchivoGuardar(this, "Donde guardar archivo", 
			archivo.nombre);
		
		try {
			archivo.guardar(file.getAbsoluteFile());
		} catch(Exception e) {
			UtilI.mostrarError(this, e);
			return;
		}

		// The message shows the absolute path of the file that was written.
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
	private javax.swing.JCheckBox ventaCheckBox;
	private javax.swing.JButton guardarButton;
	private javax.swing.JCheckBox compraCheckBox;
	private javax.swing.JPanel panel;
	private javax.swing.JLabel mesInicialLabel;
	private javax.swing.JTextField mesInicialField;
	private javax.swing.JButton mesInicialButton;
	private javax.swing.ButtonGroup buttonGroup;
	// End of variables declaration//GEN-END:variables
}
