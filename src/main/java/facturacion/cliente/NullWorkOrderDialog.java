/*
 * Registers a work order number as null on a chosen emission date, through
 * Backend.printConfigDao.registerNullWorkOrder. The constructor builds the form, puts focus on the
 * number and shows the dialog. The number field and both buttons feed one actionPerformed that
 * dispatches on the event source. Enter on the number opens the date picker, and Registrar checks
 * both inputs and submits. The date stays in a field across registrations; only the number is
 * cleared after each success.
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

public class NullWorkOrderDialog extends JDialog implements ActionListener
{
	/**
	 * Filled only by the picker. While it is null, registerNullWorkOrder warns and sends nothing.
	 */
	private DateValue emissionDate;
	
	public NullWorkOrderDialog (Frame f, boolean modal)
	{
		super(f, modal);
		initComponents();
		// Runs after initComponents, which creates numberField.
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
        // Enter in the number field produces an action event, routed to onNumberEntered.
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
	 * Routes by the identity of the event source. Any other source does nothing.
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
	 * Moves straight on to the date, so typing a number and pressing Enter continues the entry.
	 */
	private void onNumberEntered(ActionEvent event)
	{
		chooseDate(null);
	}

	/**
	 * The picker opens at the current emissionDate. The event is never read, so callers may pass
	 * null.
	 */
	private void chooseDate(ActionEvent event)
	{
		reutil.DatePickerDialog datePicker = new reutil.DatePickerDialog(this, true, emissionDate);
		// No selection keeps both the earlier date and its text.
		if (datePicker.getSelectedDate() == null) return;
		emissionDate = datePicker.getSelectedDate();
		dateField.setText(emissionDate + "");
		registerButton.requestFocus();
	}

	/**
	 * The number is checked first, then the date. Either failure warns and returns before the
	 * backend is reached.
	 */
	private void registerNullWorkOrder(ActionEvent event)
	{
		if (!reutil.NumberValidator.isNumber(numberField.getText(), 1)) {
			reutil.UtilI.showWarning(this, "Ingrese un número de Orden de trabajo.");
			return;
		}
		if (emissionDate == null)
		{
			reutil.UtilI.showWarning(this, "Ingrese una fecha.");
			return;
		}
		int number;
		try { number = Integer.parseInt(numberField.getText()); }
		catch (NumberFormatException e) { reutil.UtilI.showWarning(this, "Ingrese un número de Orden de trabajo."); return; }

		// The parsed int is widened to long for the call, so the value sent is always within the
		// int range. Any backend exception is shown, and the form is kept for a retry.
		try { AppContext.PrintConfigDao.registerNullWorkOrder(AppContext.session, (long) number, emissionDate); }
		catch (Exception e) { reutil.UtilI.showException(this, e); return; }

		reutil.UtilI.showInfo(this, "Se ha registrado la Orden de trabajo " + number + " como NULA.");
		// Only the number is reset. The date carries over to the next order.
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
