/*
 * Registers a reception guide number as null for one of two document types on a chosen issue date.
 * The user types a number, picks Pasajero or Lencería and a date, then Registrar validates the
 * input and calls AppContext.DocumentService.registerNullGuide. On success the dialog reports the
 * result and clears only the number, ready for the next entry. fechaEmision is the one piece of
 * state shared by the date picker and registration. Enter in the number field opens the picker,
 * and a picked date moves focus to Registrar, giving a keyboard path through the form.
 */
package facturacion.cliente;

import java.awt.Frame;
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
import javax.swing.WindowConstants;

import facturacion.app.AppContext;
import facturacion.ent.TipoDocumento;
import reutil.DatePickerDialog;
import reutil.DateValue;
import reutil.NumberValidator;
import reutil.UtilI;

/**
 * Dialogo para propositos de registrar una Guia recepcion nula.
 * 
 */
public class NullGuideDialog extends JDialog implements ActionListener,
		ItemListener {

	/** Indica la fecha de emision de la Guia. */
	private DateValue fechaEmision = null;

	/** Controles del dialogo. */
	private JButton btnDate;
	private ButtonGroup tipoGroup;
	private JButton btnRegister;
	private JLabel lblNumero;
	private JLabel lblFecha;
	private JLabel lblTipo;
	private JPanel panelMain;
	private JRadioButton rbLenceria;
	private JRadioButton rbPasajero;
	private JTextField txtFecha;
	private JTextField txtNumero;

	/**
	 * Creates new form NullGuideDialog.
	 * 
	 * @param parent
	 * @param modal
	 */
	public NullGuideDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Starts with a new DateValue so a date exists even if the picker is never used. txtFecha
		// is read-only and only displays this value.
		fechaEmision = new DateValue();
		txtFecha.setText("" + fechaEmision);

		txtNumero.requestFocus();
		UtilI.initWindow((Window) this);
	}

	/**
	 * Auxiliar para el constructor.
	 */
	private void initComponents() {
		tipoGroup = new ButtonGroup();
		panelMain = new JPanel();
		lblNumero = new JLabel();
		txtNumero = new JTextField();
		btnRegister = new JButton();
		lblFecha = new JLabel();
		txtFecha = new JTextField();
		btnDate = new JButton();
		lblTipo = new JLabel();
		rbPasajero = new JRadioButton();
		rbLenceria = new JRadioButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Registro de Guía Recepción Nula");
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		panelMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		lblNumero.setText("Número Guía");
		panelMain.add(lblNumero, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				18, 72, -1, -1));

		txtNumero.setHorizontalAlignment(JTextField.RIGHT);
		txtNumero.addActionListener(this);
		panelMain.add(txtNumero, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				126, 72, 90, -1));

		btnRegister.setText("Registrar");
		btnRegister.addActionListener(this);
		panelMain.add(btnRegister, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				144, 153, -1, -1));

		lblFecha.setText("Fecha Emisión");
		panelMain.add(lblFecha, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				18, 99, -1, -1));

		txtFecha.setEditable(false);
		txtFecha.setHorizontalAlignment(JTextField.RIGHT);
		panelMain.add(txtFecha, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				126, 99, 90, -1));

		btnDate.setText("...");
		btnDate.addActionListener(this);
		panelMain.add(btnDate, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				216, 99, -1, -1));

		lblTipo.setText("Tipo Documento");
		panelMain.add(lblTipo, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				18, 18, -1, -1));

		// Both buttons share tipoGroup, so exactly one type is selected, and Pasajero is the
		// default.
		tipoGroup.add(rbPasajero);
		rbPasajero.setSelected(true);
		rbPasajero.setText("Pasajero");
		rbPasajero.addItemListener(this);
		panelMain.add(rbPasajero, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				117, 36, -1, -1));

		tipoGroup.add(rbLenceria);
		rbLenceria.setText("Lencería");
		rbLenceria.addItemListener(this);
		panelMain.add(rbLenceria, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				189, 36, -1, -1));

		getContentPane().add(panelMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				0, 0, 369, 189));

		pack();
	}

	/**
	 * Maneja los eventos asoc. a los botones y al campo de numero.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == txtNumero) {
			onNumeroEntered(e);
		} else if (e.getSource() == btnRegister) {
			onRegisterClicked(e);
		} else if (e.getSource() == btnDate) {
			onDateSearch(e);
		}
	}

	/** Maneja los evetos asoc. con RadioButtons. */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Item events arrive on both selection and deselection, which is why each handler checks
		// isSelected before moving focus.
		if (e.getSource() == rbPasajero) {
			onPasajeroToggled(e);
		} else if (e.getSource() == rbLenceria) {
			onLenceriaToggled(e);
		}
	}

	/** Observador para el evento de selecionar Lenceria. */
	private void onLenceriaToggled(ItemEvent e) {
		if (rbLenceria.isSelected())
			txtNumero.requestFocus();
	}

	/** Observador para el evento de seleccionar Pasajero. */
	private void onPasajeroToggled(ItemEvent e) {
		if (rbPasajero.isSelected())
			txtNumero.requestFocus();
	}

	/** Observador para el evento de teclear Enter despues del numero. */
	private void onNumeroEntered(ActionEvent e) {
		// Enter after the number goes straight to the date picker. No event is passed, since
		// onDateSearch does not use one.
		onDateSearch(null);
	}

	/** Calendar Date Picker. */
	private void onDateSearch(ActionEvent e) {
		DatePickerDialog datePicker = new DatePickerDialog(this, true,
				fechaEmision);
		// Null from the modal picker means it was cancelled, and the previous date is kept.
		if (datePicker.getDate() == null)
			return;
		// Every value stored here has passed the null check above, so fechaEmision stays non-null
		// once set.
		fechaEmision = datePicker.getDate();
		txtFecha.setText("" + fechaEmision);
		btnRegister.requestFocus();
	}

	/** Observador para el evento de Registrar. */
	private void onRegisterClicked(ActionEvent e) {
		// Check the data entry.
		if (!NumberValidator.isIntInRange(txtNumero.getText(), 1, Integer.MAX_VALUE)) {
			UtilI.showWarning((Window) this, "Ingrese un número de guía recepción.");
			return;
		}
		if (fechaEmision == null) {
			UtilI.showWarning((Window) this, "Ingrese una fecha.");
			return;
		}
		// Integer.parseInt runs only after NumberValidator.isIntInRange has accepted the text.
		int numero = Integer.parseInt(txtNumero.getText());

		// Lencería's code is the default, and Pasajero's code replaces it when that button is
		// selected, so exactly one of the two codes is sent.
		int tipo = TipoDocumento.GUIA_LENCERIA;
		if (rbPasajero.isSelected())
			tipo = TipoDocumento.GUIA_PASAJERO;

		// Register the null guide.
		try {
			// On a service error nothing is cleared, so the same entry can be corrected and
			// retried.
			AppContext.documentService.registerNullGuide(
					AppContext.session, numero, tipo,
					fechaEmision);
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		// The message names the type through TipoDocumento.getName and ends with the number; for
		// example, number 125 appears as "N°125".
		UtilI.showInfo(
						(Window) this,
						"Se ha registrado la "
								+ TipoDocumento.getName(tipo)
								+ " N°" + numero
								+ " como NULA.");
		// Type and date are kept, so several numbers of the same kind and date can be entered in a
		// row.
		txtNumero.setText("");
		txtNumero.requestFocus();
	}
}
