/*
 * Marks a dispatch order number as null for a chosen emission date and branch, by passing the
 * three values to Backend.printConfigDao.registerNullDispatchOrder. The constructor builds the
 * form, takes the starting branch from TipoDocumento.currentBranch and shows the dialog. The
 * number field and all buttons report to one actionPerformed, which routes each event to its
 * handler. The chosen date and branch are kept in fields and survive each registration, so between
 * entries only the number has to be typed again.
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

public class NullDispatchOrderDialog extends JDialog implements ActionListener
{
	/**
	 * Set only from the date picker. It stays null until a date is picked, and while it is null
	 * registration is refused.
	 */
	private DateValue emissionDate;
	/**
	 * Starts as the current branch and is replaced only by chooseBranch. Its id goes with every
	 * registration.
	 */
	private reutil.Branch branch;
	
	/**
	 * initComponents must run first, because branchField and numberField are created there and are
	 * used right after.
	 */
	public NullDispatchOrderDialog (Frame f, boolean modal)
	{
		super(f, modal);
		initComponents();
		branch = facturacion.ent.TipoDocumento.currentBranch;
		branchField.setText(branch.name);
		numberField.requestFocus();
		reutil.UtilI.showWindow((Window)this);
	}

	private void initComponents() {//GEN-BEGIN:initComponents
        contentPanel = new JPanel();
        orderNumberLabel = new JLabel();
        numberField = new JTextField();
        registerButton = new JButton();
        dateLabel = new JLabel();
        dateField = new JTextField();
        orderSearchButton = new JButton();
        branchLabel = new JLabel();
        branchField = new JTextField();
        branchSearchButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Registro de Orden de Despacho Nula");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        orderNumberLabel.setText("Número Orden :");
        contentPanel.add(orderNumberLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 27, -1, -1));

        numberField.setHorizontalAlignment(JTextField.RIGHT);
        // A JTextField fires an action when Enter is pressed, so Enter here reaches
        // actionPerformed and opens the date picker.
        numberField.addActionListener(this);

        contentPanel.add(numberField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 27, 90, -1));

        registerButton.setText("Registrar");
        registerButton.addActionListener(this);

        contentPanel.add(registerButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 126, -1, -1));

        dateLabel.setText("Fecha Emisión :");
        contentPanel.add(dateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, -1, -1));

        // Not editable, so the date can only come from the picker and the text always matches
        // emissionDate.
        dateField.setEditable(false);
        dateField.setHorizontalAlignment(JTextField.RIGHT);
        contentPanel.add(dateField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 54, 90, -1));

        orderSearchButton.setText("...");
        orderSearchButton.addActionListener(this);

        contentPanel.add(orderSearchButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 54, -1, -1));

        branchLabel.setText("Sucursal");
        contentPanel.add(branchLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 81, -1, -1));

        branchField.setEditable(false);
        contentPanel.add(branchField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 81, 171, -1));

        branchSearchButton.setText("...");
        branchSearchButton.addActionListener(this);

        contentPanel.add(branchSearchButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(297, 81, -1, -1));

        getContentPane().add(contentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 360, 162));

        pack();
	}//GEN-END:initComponents

	/**
	 * Dispatches by comparing the event source by identity. Events from any other source are
	 * ignored.
	 */
	@Override
	public void actionPerformed (ActionEvent event)
	{
		if (event.getSource() == numberField)
			onNumberEntered(event);
		else if (event.getSource() == registerButton)
			registerNullOrder(event);
		else if (event.getSource() == orderSearchButton)
			chooseDate(event);
		else if (event.getSource() == branchSearchButton)
			chooseBranch(event);
	}

	/**
	 * Goes straight to date selection, so typing a number and pressing Enter leads into picking
	 * the date.
	 */
	private void onNumberEntered(ActionEvent event)
	{
		chooseDate(null);
	}

	/**
	 * Opens a picker preset to the current emissionDate. The event argument is never read, which
	 * lets onNumberEntered pass null.
	 */
	private void chooseDate(ActionEvent event)
	{
		reutil.DatePickerDialog datePicker = new reutil.DatePickerDialog(this, true, emissionDate);
		// A null selection keeps the earlier date and leaves the field text untouched.
		if (datePicker.getSelectedDate() == null) return;
		emissionDate = datePicker.getSelectedDate();
		dateField.setText(emissionDate + "");
		// Focus moves to Registrar so that submitting is the next step.
		registerButton.requestFocus();
	}

	/**
	 * Checks the number first, then the date, and stops at the first missing value with a warning.
	 * The backend is called only when both checks pass.
	 */
	private void registerNullOrder(ActionEvent event)
	{
		reutil.UtilI.beginAction(this);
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

		// Any exception from the backend is shown and the method returns with the form unchanged,
		// so the entry can be retried.
		try { AppContext.PrintConfigDao.registerNullDispatchOrder(AppContext.session, number, emissionDate, branch.id); }
		catch (Exception e) { reutil.UtilI.showException(this, e); return; }

		reutil.UtilI.showInfo(this, "Se ha registrado la orden de despacho " + number + " como NULA.");
		// Only the number is cleared. Date and branch stay for the next entry.
		numberField.setText("");
		numberField.requestFocus();
	}

	/**
	 * Opens BranchChooser. A null selection keeps the current branch and its field text.
	 */
	private void chooseBranch(ActionEvent event)
	{
		BranchChooser chooser = new BranchChooser(this, true);
		if (chooser.getSelection() == null) return;

		branch = (reutil.Branch) chooser.getSelection();
		branchField.setText(branch.name);
	}

	//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private JButton orderSearchButton;
	private JButton registerButton;
	private JButton branchSearchButton;
	private JLabel orderNumberLabel;
	private JLabel dateLabel;
	private JLabel branchLabel;
	private JPanel contentPanel;
	private JTextField dateField;
	private JTextField numberField;
	private JTextField branchField;
	// End of variables declaration//GEN-END:variables


}
