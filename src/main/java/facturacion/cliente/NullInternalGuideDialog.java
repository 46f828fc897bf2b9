/*
 * Records an internal guide number as null for a chosen emission date through
 * Backend.printConfigDao.registerNullInternalGuide. The constructor builds the form, focuses the
 * number field and shows the dialog. The number field and both buttons share one actionPerformed
 * that routes by event source. Pressing Enter on the number opens the date picker, and Registrar
 * validates and submits. The emission date is kept in a field between registrations, so a run of
 * guides with the same date needs only new numbers.
 */
package facturacion.cliente;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import reutil.DateValue;

public class NullInternalGuideDialog extends JDialog implements ActionListener
{
	/**
	 * Null until the picker returns a date. Registration refuses to proceed while it is null.
	 */
	private DateValue emissionDate;
	
	public NullInternalGuideDialog (Frame f, boolean modal)
	{
		super(f, modal);
		initComponents();
		// Focus is requested only after initComponents has created the field, so typing can start
		// at once.
		numberField.requestFocus();
		reutil.UtilI.showWindow((Window)this);
	}

	private void initComponents() {//GEN-BEGIN:initComponents
        contentPanel = new JPanel();
        numberLabel = new JLabel();
        numberField = new JTextField();
        registerButton = new JButton();
        dateLabel = new JLabel();
        dateField = new JTextField();
        orderSearchButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Registro de Guía Interna Nula");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        numberLabel.setText("Número :");
        contentPanel.add(numberLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, -1, -1));

        numberField.setHorizontalAlignment(JTextField.RIGHT);
        // Enter in this field fires an action event, which is routed to onNumberEntered.
        numberField.addActionListener(this);

        contentPanel.add(numberField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 27, 90, -1));

        registerButton.setText("Registrar");
        registerButton.addActionListener(this);

        contentPanel.add(registerButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 100, -1, -1));

        dateLabel.setText("Fecha Emisión :");
        contentPanel.add(dateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

        // Read-only: its text is set only in chooseDate, from emissionDate.
        dateField.setEditable(false);
        dateField.setHorizontalAlignment(JTextField.RIGHT);
        contentPanel.add(dateField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 54, 90, -1));

        orderSearchButton.setText("...");
        orderSearchButton.addActionListener(this);

        contentPanel.add(orderSearchButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 54, -1, -1));

        getContentPane().add(contentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 279, 135));

        pack();
	}//GEN-END:initComponents

	/**
	 * Sources are compared by identity. Any other source is ignored.
	 */
	@Override
	public void actionPerformed (ActionEvent event)
	{
		if (event.getSource() == numberField)
			onNumberEntered(event);
		else if (event.getSource() == registerButton)
			registerNullGuide(event);
		else if (event.getSource() == orderSearchButton)
			chooseDate(event);
	}

	/**
	 * Jumps straight to date selection, so a number followed by Enter continues the entry.
	 */
	private void onNumberEntered(ActionEvent event)
	{
		chooseDate(null);
	}

	/**
	 * The picker starts at the current date value. A null selection changes nothing, and because
	 * the event parameter is unused, the method can be called with null.
	 */
	private void chooseDate(ActionEvent event)
	{
		reutil.DatePickerDialog datePicker = new reutil.DatePickerDialog(this, true, emissionDate);
		if (datePicker.getSelectedDate() == null) return;
		emissionDate = datePicker.getSelectedDate();
		dateField.setText(emissionDate + "");
		registerButton.requestFocus();
	}

	/**
	 * Validates the number first, then the date. The first failure warns and returns before
	 * anything is sent.
	 */
	private void registerNullGuide(ActionEvent event)
	{
		if (!reutil.NumberValidator.isNumber(numberField.getText(), 1)) {
			reutil.UtilI.showWarning(this, "Ingrese un número.");
			return;
		}
		if (emissionDate == null)
		{
			reutil.UtilI.showWarning(this, "Ingrese una fecha.");
			return;
		}
		int number;
		try { number = Integer.parseInt(numberField.getText()); }
		catch (NumberFormatException e) { reutil.UtilI.showWarning(this, "Ingrese un número."); return; }

		// On failure the exception is shown and the form is left as it was for another attempt.
		try { AppContext.PrintConfigDao.registerNullInternalGuide(AppContext.session, number, emissionDate); }
		catch (Exception e) { reutil.UtilI.showException(this, e); return; }

		reutil.UtilI.showInfo(this, "Se ha registrado la guía interna " + number + " como NULA.");
		// Clearing only the number keeps the date for the next guide.
		numberField.setText("");
		numberField.requestFocus();
	}

	//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private JButton orderSearchButton;
	private JButton registerButton;
	private JLabel numberLabel;
	private JLabel dateLabel;
	private JPanel contentPanel;
	private JTextField dateField;
	private JTextField numberField;
	// End of variables declaration//GEN-END:variables


}
