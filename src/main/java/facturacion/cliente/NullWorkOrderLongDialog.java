/*
 * Registers a work order number as null on a chosen emission date through
 * Backend.printConfigDao.registerNullLongWorkOrder. The constructor creates the form, focuses the
 * number field and shows the dialog. The number field and both buttons all feed one
 * actionPerformed that dispatches on the event source. Enter on the number opens the date picker,
 * and Registrar checks the inputs and submits. The date is held in a field across registrations;
 * after each success only the number is cleared.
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

public class NullWorkOrderLongDialog extends JDialog implements ActionListener
{
	/**
	 * Set only by the picker. While it is null, registration warns and stops.
	 */
	private DateValue emissionDate;
	
	public NullWorkOrderLongDialog (Frame f, boolean modal)
	{
		super(f, modal);
		initComponents();
		// Follows initComponents, which creates the field receiving focus.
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
        setTitle("Registro de O.T. Nula");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        numberLabel.setText("Número O.T. :");
        contentPanel.add(numberLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, -1, -1));

        numberField.setHorizontalAlignment(JTextField.RIGHT);
        // Enter in this field raises an action event, which is handled as onNumberEntered.
        numberField.addActionListener(this);

        contentPanel.add(numberField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 27, 90, -1));

        registerButton.setText("Registrar");
        registerButton.addActionListener(this);

        contentPanel.add(registerButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 100, -1, -1));

        dateLabel.setText("Fecha Emisión :");
        contentPanel.add(dateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

        // Not editable, so the shown date always comes from emissionDate.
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
	 * Dispatches on the identity of the event source. Any other source is ignored.
	 */
	@Override
	public void actionPerformed (ActionEvent event)
	{
		if (event.getSource() == numberField)
			onNumberEntered(event);
		else if (event.getSource() == registerButton)
			registerNullWorkOrder(event);
		else if (event.getSource() == orderSearchButton)
			chooseDate(event);
	}

	/**
	 * Continues straight to the date, so a number followed by Enter moves the entry on.
	 */
	private void onNumberEntered(ActionEvent event)
	{
		chooseDate(null);
	}

	/**
	 * Opens the picker at the current emissionDate. The event is not read, so null is accepted.
	 */
	private void chooseDate(ActionEvent event)
	{
		reutil.DatePickerDialog datePicker = new reutil.DatePickerDialog(this, true, emissionDate);
		// A null selection keeps the earlier date and its text.
		if (datePicker.getSelectedDate() == null) return;
		emissionDate = datePicker.getSelectedDate();
		dateField.setText(emissionDate + "");
		registerButton.requestFocus();
	}

	/**
	 * Checks the number, then the date. The first failure warns and returns before any backend
	 * call.
	 */
	private void registerNullWorkOrder(ActionEvent event)
	{
		if (!reutil.NumberValidator.isNumber(numberField.getText(), 1)) {
			reutil.UtilI.showWarning(this, "Ingrese un número de orden de trabajo.");
			return;
		}
		if (emissionDate == null)
		{
			reutil.UtilI.showWarning(this, "Ingrese una fecha.");
			return;
		}
		long number;
		try { number = Long.parseLong(numberField.getText()); }
		catch (NumberFormatException e) { reutil.UtilI.showWarning(this, "Ingrese un número de orden de trabajo."); return; }

		// The number is parsed as a long for the call, so values beyond the int range are
		// sent. Exceptions are shown, and the entry stays in place for a retry.
		try { AppContext.PrintConfigDao.registerNullLongWorkOrder(AppContext.session, number, emissionDate); }
		catch (Exception e) { reutil.UtilI.showException(this, e); return; }

		reutil.UtilI.showInfo(this, "Se ha registrado la orden de trabajo " + number + " como NULA.");
		// Only the number is cleared. The date is kept for the next order.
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
