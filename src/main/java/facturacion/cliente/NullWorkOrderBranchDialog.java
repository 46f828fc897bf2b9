/*
 * Registers a branch work order number as null on a chosen date by calling
 * Backend.printConfigDao.registerNullBranchWorkOrder with the document type
 * TipoDocumento.workOrderBranch. The constructor builds the form, focuses the number field and
 * shows the dialog. One actionPerformed receives the number field and both buttons and routes by
 * source. Enter on the number leads into the date picker, and Registrar validates and submits. The
 * chosen date persists between registrations, so only the number changes from one entry to the
 * next.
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

public class NullWorkOrderBranchDialog extends JDialog implements ActionListener
{
	/**
	 * Assigned only from the picker. A null value makes registration stop with a warning.
	 */
	private DateValue emissionDate;
	
	public NullWorkOrderBranchDialog (Frame f, boolean modal)
	{
		super(f, modal);
		initComponents();
		// Placed after initComponents, which is where numberField is created.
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
        // Pressing Enter here fires an action event that actionPerformed sends to onNumberEntered.
        numberField.addActionListener(this);

        contentPanel.add(numberField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 27, 90, -1));

        registerButton.setText("Registrar");
        registerButton.addActionListener(this);

        contentPanel.add(registerButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 100, -1, -1));

        dateLabel.setText("Fecha :");
        contentPanel.add(dateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

        // Read-only, so its text always mirrors emissionDate as set in chooseDate.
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
	 * Compares the event source by identity. Any other source is ignored.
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
	 * Passes straight to date selection, so Enter after the number continues the entry.
	 */
	private void onNumberEntered(ActionEvent event)
	{
		chooseDate(null);
	}

	/**
	 * The picker is preset to the current emissionDate. The event argument is ignored, which lets
	 * onNumberEntered pass null.
	 */
	private void chooseDate(ActionEvent event)
	{
		reutil.DatePickerDialog datePicker = new reutil.DatePickerDialog(this, true, emissionDate);
		// With no selection, the previous date and text remain.
		if (datePicker.getSelectedDate() == null) return;
		emissionDate = datePicker.getSelectedDate();
		dateField.setText(emissionDate + "");
		registerButton.requestFocus();
	}

	/**
	 * The number is validated first and the date second. The first failure warns and returns
	 * without calling the backend.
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
		int number;
		try { number = Integer.parseInt(numberField.getText()); }
		catch (NumberFormatException e) { reutil.UtilI.showWarning(this, "Ingrese un número de orden de trabajo."); return; }

		// The branch work order type is passed with every call, alongside the int number and the
		// date. Exceptions are shown and the form stays as it was.
		try { AppContext.PrintConfigDao.registerNullBranchWorkOrder(AppContext.session, number, facturacion.ent.TipoDocumento.workOrderBranch, emissionDate); }
		catch (Exception e) { reutil.UtilI.showException(this, e); return; }

		reutil.UtilI.showInfo(this, "Se ha registrado la orden de trabajo " + number + " como NULA.");
		// Only the number is cleared, so the date carries over to the next entry.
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
