/*
 * Shows a form for editing one invoice detail line (code, quantity, description, unit price, total
 * price) as plain text fields. The constructor copies an existing DetailLine into the fields.
 * Aceptar builds a fresh DetailLine from them, stores it in result and disposes the dialog.
 * Cancelar and the window close dispose it without touching result. Callers read getResult after
 * the dialog closes, and a null result means the user cancelled or closed the window.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

import facturacion.ent.DetailLine;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.Util;
import reutil.UtilI;

//*****************************
//Definición de Clase
//*****************************
public class DetalleDialog extends JDialog implements ActionListener, WindowListener {
	/**
	 * Stays null unless acceptDetail runs, so null is the only signal that the edit was cancelled
	 * or the window was closed.
	 */
	DetailLine result = null;

	// ------------------------------------------
	// todos los campos son String
	public DetalleDialog(JDialog parent, boolean modal, DetailLine dl) {
		super(parent, modal);
		// Components must exist before the constructor writes into them, so initComponents runs
		// before any setText call.
		initComponents();

		// Every DetailLine field is copied as text with no parsing, so quantity and prices appear
		// exactly as stored.
		this.codeField.setText(dl.code);
		this.quantityField.setText(dl.quantity);
		// Only the description passes through Util.toEditable here and Util.fromEditable in
		// acceptDetail, so the two conversions must stay paired for an unchanged description to
		// round-trip.
		this.descriptionArea.setText(Util.toEditable(dl.description));
		this.unitPriceField.setText(dl.unitPrice);
		this.totalPriceField.setText(dl.totalPrice);

		// Called last, after every field already holds the line's values.
		UtilI.showCentered(this);
	}

	// ------------------------------------------

	private void initComponents() {
		this.contentPanel = new javax.swing.JPanel();
		this.quantityLabel = new javax.swing.JLabel();
		this.totalPriceLabel = new javax.swing.JLabel();
		this.quantityField = new javax.swing.JTextField();
		this.descriptionLabel = new javax.swing.JLabel();
		this.codeLabel = new javax.swing.JLabel();
		this.codeField = new javax.swing.JTextField();
		this.unitPriceLabel = new javax.swing.JLabel();
		this.unitPriceField = new javax.swing.JTextField();
		this.totalPriceField = new javax.swing.JTextField();
		this.descriptionPanel = new javax.swing.JPanel();
		this.descriptionScrollPane = new javax.swing.JScrollPane();
		this.descriptionArea = new javax.swing.JTextArea();
		this.acceptButton = new javax.swing.JButton();
		this.cancelButton = new javax.swing.JButton();

		// Disposing on close matches closeDialog, so the window-close path and Cancelar both end
		// with result still null.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle("Detalle");
		this.addWindowListener(this);
		this.getContentPane().setLayout(new AbsoluteLayout());

		this.contentPanel.setLayout(new AbsoluteLayout());

		this.quantityLabel.setText("CANTIDAD");
		// A width or height of -1 in AbsoluteConstraints keeps the component's preferred size; the
		// text fields fix only their width at 279.
		this.contentPanel.add(this.quantityLabel, new AbsoluteConstraints(27, 63, -1, -1));

		this.totalPriceLabel.setText("PRECIO TOTAL");
		this.contentPanel.add(this.totalPriceLabel,
				new AbsoluteConstraints(27, 288, -1, -1));
		this.contentPanel.add(this.quantityField, new AbsoluteConstraints(27, 81, 279, -1));

		this.descriptionLabel.setText("DESCRIPCIÓN");
		this.contentPanel.add(this.descriptionLabel,
				new AbsoluteConstraints(27, 108, -1, -1));

		this.codeLabel.setText("CÓDIGO");
		this.contentPanel.add(this.codeLabel, new AbsoluteConstraints(27, 18, -1, -1));
		this.contentPanel.add(this.codeField, new AbsoluteConstraints(27, 36, 279, -1));

		this.unitPriceLabel.setText("PRECIO UNITARIO");
		this.contentPanel.add(this.unitPriceLabel,
				new AbsoluteConstraints(27, 243, -1, -1));
		this.contentPanel.add(this.unitPriceField,
				new AbsoluteConstraints(27, 261, 279, -1));
		this.contentPanel.add(this.totalPriceField,
				new AbsoluteConstraints(27, 306, 279, -1));

		this.descriptionPanel.setLayout(new java.awt.BorderLayout());

		this.descriptionArea.setColumns(20);
		this.descriptionArea.setRows(5);

		this.descriptionScrollPane.setViewportView(this.descriptionArea);

		this.descriptionPanel.add(this.descriptionScrollPane, java.awt.BorderLayout.CENTER);
		// The description area sits in a scroll pane inside its own BorderLayout panel, so a long
		// description scrolls within the fixed 396 by 108 box.
		this.contentPanel.add(this.descriptionPanel, new AbsoluteConstraints(27, 126, 396, 108));

		this.acceptButton.setText("Aceptar");
		this.acceptButton.addActionListener(this);
		this.contentPanel.add(this.acceptButton, new AbsoluteConstraints(360, 378, -1, -1));

		this.cancelButton.setText("Cancelar");
		this.cancelButton.addActionListener(this);
		this.contentPanel.add(this.cancelButton, new AbsoluteConstraints(450, 378, -1, -1));

		this.getContentPane().add(this.contentPanel,
				new AbsoluteConstraints(0, 0, 540, 414));

		this.pack();
	}

	private javax.swing.JButton acceptButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel unitPriceLabel;
	private javax.swing.JLabel quantityLabel;
	private javax.swing.JLabel totalPriceLabel;
	private javax.swing.JLabel descriptionLabel;
	private javax.swing.JLabel codeLabel;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JPanel descriptionPanel;
	private javax.swing.JScrollPane descriptionScrollPane;
	private javax.swing.JTextField quantityField;
	private javax.swing.JTextField codeField;
	private javax.swing.JTextArea descriptionArea;
	private javax.swing.JTextField totalPriceField;
	private javax.swing.JTextField unitPriceField;

	// End of variables declaration

	/**
	* Executes events directed to me
	*/
	public void actionPerformed(ActionEvent e) {
		// The dialog is the single listener for both buttons, so events are routed by comparing
		// the source with each button.
		if (e.getSource() == this.cancelButton) {
			this.closeDialog(e);
		} else if (e.getSource() == this.acceptButton) {
			this.acceptDetail(e);
		}
	}

	/**
	* Processes events called by system
	*/
	public void windowActivated(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowClosed(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowClosing(WindowEvent e) {
		// Closing from the window frame takes the same path as Cancelar and leaves result null.
		if (e.getSource() == this) {
			this.closeDialog(e);
		}
	}

	/**
	* Processes events called by system
	*/
	public void windowDeactivated(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowDeiconified(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowIconified(WindowEvent e) {
	}

	/**
	* Processes events called by system
	*/
	public void windowOpened(WindowEvent e) {
	}

	//************************************************
	//Métodos privados
	//************************************************
	/**
	  * Closes the dialog
	  */
	private void closeDialog(WindowEvent e) {
		setVisible(false);
		dispose();
	}

	//*******************************************************
	private void closeDialog(ActionEvent e) {
		setVisible(false);
		dispose();
	}

	//*******************************************************
	private void acceptDetail(ActionEvent e) {
		// A new DetailLine is built instead of editing the one passed to the constructor, so the
		// caller's original is never changed by this dialog.
		DetailLine dl = new DetailLine();

		dl.code = this.codeField.getText();
		dl.quantity = this.quantityField.getText();
		// Text is copied without validation; empty or non-numeric quantity and price strings are
		// passed on as entered.
		dl.description = Util.fromEditable(this.descriptionArea.getText());
		dl.unitPrice = this.unitPriceField.getText();
		dl.totalPrice = this.totalPriceField.getText();

		// Result is set before dispose so getResult still returns it after the window is gone.
		this.result = dl;

		setVisible(false);
		dispose();
	}

	// ---------------------------------------------------
	public DetailLine getResult() {
		return this.result;
	}

	//*******************************************************
}
