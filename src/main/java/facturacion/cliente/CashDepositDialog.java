/*
 * Swing dialog for entering, viewing, editing and deleting a cash deposit: one amount taken from
 * one or more source cash accounts (the lines) and placed in a destination account. All handlers
 * share the deposit object and the mode value. Every handler that changes mode then calls
 * updateButtons, so enabled buttons and editable fields always follow it. Data moves from the form
 * into deposit in saveDeposit, goes to App.documentService for insert or update, and comes back
 * through loadDeposit and showDeposit. Adding and editing run from startNew or startEdit to either
 * saveDeposit or cancelEdit.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Account;
import facturacion.ent.Deposit;
import facturacion.ent.DepositLine;
import reutil.DatePickerDialog;
import reutil.DateValue;
import reutil.NumberValidator;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class CashDepositDialog extends JDialog implements ActionListener, KeyListener, WindowListener {

    /**
     * Starts idle. setUp moves it to view after a successful load, or to add through startNew.
     * updateButtons reads it to decide every enabled and editable state.
     */
    private int mode = 1; // 1: idle, 2: view, 3: add, 4: edit
	/**
	 * The deposit being shown or edited. It is replaced by a blank Deposit whenever
	 * loadDeposit(-1) runs and by a fresh service lookup on reload, so cancelEdit drops any
	 * in-memory changes.
	 */
	private Deposit deposit;
	
	/**
	 * Opens an existing deposit by id in view mode. Passing -1 behaves like the frame constructor
	 * and starts a new deposit.
	 */
	public CashDepositDialog(JDialog parent, boolean modal, int depositId) {
		super(parent, modal);
		setUp(depositId);
	}
	
	/**
	 * Starts directly in add mode with a blank deposit.
	 */
	public CashDepositDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		setUp(-1);
	}
	
	/**
	 * Builds the components first, because loadDeposit and startNew write into them, and shows the
	 * dialog centered only after the form is filled. When the lookup fails, the dialog is disposed
	 * before it is ever shown.
	 */
	private void setUp(int depositId) {
		buildUi();
		if (depositId != -1) {
			// view deposit
			if (!loadDeposit(depositId)) {
				dispose();
				return;
			}
			// from here, pass to view mode
			mode = 2;
			updateButtons();
		} else
			startNew();
		
		UtilI.showCentered((Window) this);
	}
	
	/**
	 * With -1 it swaps in a blank deposit, clears the fields, empties the line table and returns
	 * false; startNew and cancelEdit call it this way and ignore the result. Otherwise it fetches
	 * the deposit by id. On a service error or a missing record it shows a message and returns
	 * false; otherwise it fills the form and returns true.
	 */
	private boolean loadDeposit(int depositId) {
		// existing?
		if (depositId == -1) {
			// add new
			this.deposit = new Deposit();
			
			UtilI.clearFields(this, true);
			refreshLines();
			return false;
			
		} else {
			try {
				deposit = AppContext.documentService.findDeposit(AppContext.session, depositId);
			} catch (Exception e) {
				UtilI.showError(this, e);
				return false;
			}
			// A null result means no deposit has that id, as distinct from a service failure
			// caught above.
			if (deposit == null) {
				UtilI.showMessage((Window) this, "NO EXISTE el depósito indicado.");
				return false;
			}
			
			showDeposit();
			return true;
		}
	}
	
	/**
	 * Put fields according to this.deposit
	 */
	private void showDeposit() {
		// account name
        Account account;
        String accountCode;
		// The destination is shown as the name looked up from the account code, a dash, then the
		// account name. If either lookup fails, the error is shown and no other field is filled.
		try {
			account = AppContext.documentService.findAccount(AppContext.session, deposit.destinationAccountId);
	        accountCode = AppContext.documentService.accountName(AppContext.session, account.code);
		} catch (Exception e) {
			UtilI.showError(this, e);
			return;
		}

        destinationField.setText(accountCode + " - " + account.name);
		// ticketField, placed beside the Fecha label, holds the deposit date as text.
		ticketField.setText("" + deposit.date);
		
		// A ticket number of 0 means none was given, so the field stays blank; saveDeposit writes
		// 0 back when the field is blank.
		ticketNumberField.setText("");
		if (deposit.ticketNumber != 0)
			ticketNumberField.setText("" + deposit.ticketNumber);
		
		amountField.setText("" + deposit.amount);
		observationField.setText(deposit.observation);
	
		refreshLines();
	}
	
	/**
	 * Rebuilds the source table from deposit.lines, one row per line in list order. Each line's
	 * account is looked up so the row reads CAJA when its type is 1 and CAJA CHICA otherwise. A
	 * failed lookup shows the error and returns before the table is filled.
	 */
	private void refreshLines() {
		String[] cols = new String[] {"Caja", "Monto"};
		Table table = new Table(cols);
		table.setRightAlignedColumns(new int[] {1});
		
		Vector<Object> data;
		for (int i = 0; i < deposit.lines.size(); i++) {
			DepositLine l = (DepositLine)deposit.lines.get(i);
			Account account;
			try {
				account = AppContext.documentService.findAccount(AppContext.session, l.accountId);
			} catch (Exception e) {
				UtilI.showError(this, e);
				return;
			}
			
			data = new Vector<Object>();
			if (account.type == 1)
				data.add("CAJA");
			else
				data.add("CAJA CHICA");
			data.add(l.amount);
			
			table.addRow(data);
		}
		
		int[] widths;
		widths = new int[] {50, 50};
		UtilI.fillTable(sourceTable, widths, table);
	}
	
	/**
	 * Add is available when idle or viewing. Edit and Delete are available only when viewing.
	 * Save, Cancel and every input are available only while adding or editing.
	 */
	private void updateButtons() {
		addButton.setEnabled(mode == 2 || mode == 1);
		saveButton.setEnabled(mode == 3 || mode == 4);
		cancelButton.setEnabled(mode == 3 || mode == 4);
		
		editButton.setEnabled(mode == 2);
		deleteButton.setEnabled(mode == 2);
		
		// enable inputs
		selectTicketButton.setEnabled(mode == 3 || mode == 4);
		
		amountField.setEditable(mode == 3 || mode == 4);
		ticketNumberField.setEditable(mode == 3 || mode == 4);
		addLineButton.setEnabled(mode == 3 || mode == 4);
		selectAccountButton.setEnabled(mode == 3 || mode == 4);
		observationField.setEditable(mode == 3 || mode == 4);
		
		// Runs last so that, without this permission, Add, Edit and Delete stay disabled whatever
		// the mode set above.
		if (!Permisos.isAllowed(454)) {
			addButton.setEnabled(false);
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
	}
	
    /** Creates and lays out the form components. */
    private void buildUi()
    {
        // Positions are absolute pixel coordinates in AbsoluteLayout, so moving a component means
        // editing its AbsoluteConstraints. A width or height of -1 keeps the component's preferred
        // size.
        buttonGroup = new ButtonGroup();
        mainPanel = new JPanel();
        ticketLabel = new JLabel();
        ticketField = new JTextField();
        selectTicketButton = new JButton();
        amountLabel = new JLabel();
        currencyLabel = new JLabel();
        amountField = new JTextField();
        dateLabel = new JLabel();
        ticketNumberField = new JTextField();
        buttonPanel = new JPanel();
        addButton = new JButton();
        deleteButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        destinationLabel = new JLabel();
        destinationField = new JTextField();
        selectAccountButton = new JButton();
        originLabel = new JLabel();
        tableContainer = new JPanel();
        scrollPane = new JScrollPane();
        sourceTable = new JTable();
        addPanel = new JPanel();
        addLineButton = new JButton();
        observationLabel = new JLabel();
        observationField = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Depósito en Efectivo");        addWindowListener(this);
        getContentPane().setLayout(new AbsoluteLayout());

        mainPanel.setLayout(new AbsoluteLayout());

        ticketLabel.setText("No. Boleta");        mainPanel.add(ticketLabel, new AbsoluteConstraints(27, 81, -1, -1));

        ticketField.setEditable(false);        mainPanel.add(ticketField, new AbsoluteConstraints(117, 27, 90, -1));

        selectTicketButton.setText("...");        selectTicketButton.addActionListener(this);
        mainPanel.add(selectTicketButton, new AbsoluteConstraints(207, 27, -1, -1));

        amountLabel.setText("Monto");        mainPanel.add(amountLabel, new AbsoluteConstraints(27, 54, -1, -1));

        currencyLabel.setText("$");        mainPanel.add(currencyLabel, new AbsoluteConstraints(108, 54, -1, -1));

        amountField.setEditable(false);        mainPanel.add(amountField, new AbsoluteConstraints(117, 54, 90, -1));

        dateLabel.setText("Fecha");        mainPanel.add(dateLabel, new AbsoluteConstraints(27, 27, -1, -1));

        // Pressing Enter in the ticket number field fires an action event, which actionPerformed
        // routes to onFieldConfirm.
        ticketNumberField.addActionListener(this);        mainPanel.add(ticketNumberField, new AbsoluteConstraints(117, 81, 90, -1));

        addButton.setText("Agregar");        addButton.addActionListener(this);
        buttonPanel.add(addButton);

        deleteButton.setText("Eliminar");        deleteButton.addActionListener(this);
        buttonPanel.add(deleteButton);

        editButton.setText("Modificar");        editButton.addActionListener(this);
        buttonPanel.add(editButton);

        saveButton.setText("Guardar");        saveButton.addActionListener(this);
        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, new AbsoluteConstraints(0, 288, 486, 36));

        destinationLabel.setText("Cuenta Destino");        mainPanel.add(destinationLabel, new AbsoluteConstraints(27, 108, -1, -1));

        destinationField.setEditable(false);        mainPanel.add(destinationField, new AbsoluteConstraints(117, 108, 189, -1));

        selectAccountButton.setText("...");        selectAccountButton.addActionListener(this);
        mainPanel.add(selectAccountButton, new AbsoluteConstraints(306, 108, -1, -1));

        originLabel.setText("Caja Origen");        mainPanel.add(originLabel, new AbsoluteConstraints(27, 135, -1, -1));

        tableContainer.setLayout(new BorderLayout());

        // This four-column placeholder model is what shows until refreshLines fills sourceTable
        // with the Caja and Monto columns.
        sourceTable.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
        new String []
        {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }
        ));
        // Key presses on the table reach keyPressed, where the Delete key removes the selected
        // line.
        sourceTable.addKeyListener(this);
        scrollPane.setViewportView(sourceTable);

        tableContainer.add(scrollPane, BorderLayout.CENTER);

        addPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        addLineButton.setText("Agregar...");        addLineButton.addActionListener(this);
        addPanel.add(addLineButton);

        tableContainer.add(addPanel, BorderLayout.SOUTH);

        mainPanel.add(tableContainer, new AbsoluteConstraints(117, 135, 300, 80));

        observationLabel.setText("Observación");        mainPanel.add(observationLabel, new AbsoluteConstraints(27, 225, -1, -1));

        mainPanel.add(observationField, new AbsoluteConstraints(117, 225, 297, -1));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 486, 333));

        pack();
    }

	// Form components
    private JButton addButton;
    private JButton addLineButton;
    private JButton cancelButton;
    private JButton selectAccountButton;
    private JButton deleteButton;
    private JButton selectTicketButton;
    private JButton saveButton;
    private JButton editButton;
    private ButtonGroup buttonGroup;
    private JLabel originLabel;
    private JLabel observationLabel;
    private JLabel destinationLabel;
    private JLabel dateLabel;
    private JLabel amountLabel;
    private JLabel currencyLabel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JPanel addPanel;
    private JScrollPane scrollPane;
    private JLabel ticketLabel;
    private JPanel tableContainer;
    private JTable sourceTable;
    private JTextField destinationField;
    private JTextField ticketField;
    private JTextField amountField;
    private JTextField ticketNumberField;
    private JTextField observationField;

	/**
	 * Routes each action by comparing the event source with the component fields. A component that
	 * registers this listener in buildUi needs a branch here, or its action does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == selectTicketButton) {
			selectTicket(e);
		}
		else if (e.getSource() == ticketNumberField) {
			onFieldConfirm(e);}
		else if (e.getSource() == addButton) {
			onStartNew(e);}
		else if (e.getSource() == deleteButton) {
			deleteDeposit(e);}
		else if (e.getSource() == editButton) {
			startEdit(e);}
		else if (e.getSource() == saveButton) {
			saveDeposit(e);}
		else if (e.getSource() == cancelButton) {
			cancelEdit(e);}
		else if (e.getSource() == selectAccountButton) {
			selectDestination(e);}
		else if (e.getSource() == addLineButton) {
			addLine(e);
		}
	}

	public void keyPressed(KeyEvent e) {
		if (e.getSource()==sourceTable) {
			removeLineOnDelete(e);
		}
	}

	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	/**
	 * Closing through the window frame hides and disposes the dialog without saving, whatever the
	 * mode.
	 */
	public void windowClosing(WindowEvent e) {
		if (e.getSource() == this) {
			closeDialog(e);
		}
	}
	public void windowDeactivated(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
	
	/** start adding new deposit */
	private void onStartNew(ActionEvent e) {
		startNew();
	}
	
	/**
	 * Resets to a blank deposit through loadDeposit(-1), then gives it a new DateValue and type 1.
	 * After that it switches to add mode and puts the cursor on the amount field.
	 */
	private void startNew() {
		loadDeposit(-1);
		deposit.date = new DateValue();
		deposit.type = 1;
		
		ticketField.setText("" + deposit.date);
		
		mode = 3;
		updateButtons();
		amountField.requestFocus();
	}
	
	/**
	 * In add mode the unsaved deposit is thrown away and the form goes back to idle. In edit mode
	 * the deposit is fetched again by id, so in-memory changes are discarded and the view shows
	 * the stored values.
	 */
	private void cancelEdit(ActionEvent e) {
		// discard the new deposit
		if (mode == 3) {
			loadDeposit(-1);
			mode = 1;
		}
		else {
			// re-load from db
			loadDeposit(deposit.id);
			// pass to view mode
			mode = 2;
		}
		
		updateButtons();
	}
	
	/**
	 * Only changes the mode, because the fields already hold the viewed deposit. With mode 4,
	 * saveDeposit updates rather than inserts.
	 */
	private void startEdit(ActionEvent e) {
		mode = 4;
		updateButtons();
	}
	
	/**
	 * Deletes by deposit.id after confirmation and closes the dialog on success. On a service
	 * error the dialog stays open in view mode.
	 */
	private void deleteDeposit(ActionEvent e) {
		if(!UtilI.confirm(this, "Está seguro de eliminarlo?")) return;
		
		try {
			AppContext.documentService.deleteDeposit(AppContext.session, deposit.id);
		} catch (Exception x) {
			UtilI.showError(this, x);
			return;
		}
		setVisible(false);
		dispose();
	}
	
	/**
	 * Opens a modal date picker that starts at the current deposit date. A null selection means it
	 * was cancelled, so the date is kept.
	 */
	private void selectTicket(ActionEvent e) {
		DatePickerDialog datePicker = new DatePickerDialog(this, true, deposit.date);
		if (datePicker.getSelectedDate() == null)
			return;
		
		deposit.date = datePicker.getSelectedDate();
		ticketField.setText("" + deposit.date);
		amountField.requestFocus();
	}
	
	/**
	 * Checks run in this order: amount, optional ticket number, at least one source line, a
	 * destination, and a line sum equal to the amount. The first failure shows a message and
	 * leaves the mode unchanged. Values assigned before a failing check stay set on deposit until
	 * the next save or cancel.
	 */
	private void saveDeposit(ActionEvent e) {
		UtilI.commitEdits(this);
		if(!NumberValidator.isValid(amountField.getText(), 1L))
		{
			UtilI.showMessage((Window) this, "Ingrese un correcto MONTO");
			return;
		}
		deposit.amount = UtilI.readDecimal(amountField);
		
		deposit.ticketNumber = 0L;
		if (ticketNumberField.getText().length()!=0) {
			if(!NumberValidator.isValid(ticketNumberField.getText(), 1L))
			{
				UtilI.showMessage((Window) this, "Ingrese un correcto NÚMERO DE BOLETA");
				return;
			}
			deposit.ticketNumber = Util.parseLong(ticketNumberField.getText());
		}
		
		if (deposit.lines.size() == 0) {
			UtilI.showMessage((Window) this, "Ingrese la cuenta de ORIGEN");
			return;
		}
		if (deposit.destinationAccountId == 0) {
			UtilI.showMessage((Window) this, "Ingrese la cuenta de DESTINO");
			return;
		}
		
		// compare sum of lines in original money to deposit amount
		if (deposit.sumLines().compareTo(deposit.amount) != 0) {
			// Reached when the sum differs from the amount. compareTo ignores BigDecimal scale, so
			// lines of 100 and 50.00 pass for an amount of 150, while lines of 100 and 40 total
			// 140 and end up here.
			UtilI.showMessage((Window) this, "El monto sacado de origen NO COINCIDE con el depositado.");
			return;
		}
		
		deposit.observation = observationField.getText();
		
		try {
			// put record in db
			if (mode==3) {
				// Add mode inserts and keeps the returned id, so a later edit updates the same
				// record and delete or cancel reload it. Edit mode updates instead.
				deposit.id = AppContext.documentService.insertDeposit(AppContext.session, deposit);
			} else
				AppContext.documentService.updateDeposit(AppContext.session, deposit);
		} catch (Exception x) {
			UtilI.showError(this, x);
			return;
		}
		
		// pass to view mode
		mode = 2;
		updateButtons();
	}
	
	private void closeDialog(WindowEvent e) {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Acts only in add or edit mode and only for the Delete key. The selected row index is used
	 * directly on deposit.lines; this works because refreshLines adds rows in list order.
	 */
	private void removeLineOnDelete(KeyEvent e) {
		if (mode != 3 && mode !=4) return;

        if (e.getKeyCode() != KeyEvent.VK_DELETE)
            return;

		// get first selected
        int row = sourceTable.getSelectedRow();
		// -1 means no row is selected.
		if (row == -1) return;
		// remove from actual deposit
        deposit.lines.remove(row);
		// update table
		refreshLines();
		updateButtons();
	}

	private void addLine(ActionEvent e) {
		addSourceAccount();
	}
	
	/** 
	 * opens AccountPickerDialog to select source account 
	 * add line to deposit 
	 */
	private void addSourceAccount() {
        // Both the modal picker and the amount prompt return null when cancelled, and either
        // cancel adds no line.
        AccountPickerDialog bp = new AccountPickerDialog(this, true, Account.SOURCE_FILTER);
		if (bp.getSelected() == null)
			return;
		Account selectedAccount = (Account)bp.getSelected();
		
		// line amount
		BigDecimal amount = UtilI.askDecimal(this, "Monto?", amountField.getText(), 0L, false, Util.amountFormat);
		if (amount == null)
			return;
		
		// create item
		DepositLine l = new DepositLine();
		l.accountId = selectedAccount.id;
		l.amount = amount;
		
		// append to deposit
		deposit.lines.add(l);
		
		refreshLines();
		updateButtons();
		
		// focus observation
		observationField.requestFocus();
	}

	/**
	 * Sets the destination from a modal picker limited by DESTINATION_FILTER. If the name lookup
	 * fails, neither the id nor the field changes. When no source line exists yet it goes on to
	 * ask for one, so Enter in the ticket number field leads from the destination straight into
	 * the first source line.
	 */
	private void selectDestination(ActionEvent e) {
        AccountPickerDialog bp = new AccountPickerDialog(this, true, Account.DESTINATION_FILTER);
		if (bp.getSelected() == null)
			return;
		Account selectedAccount = (Account)bp.getSelected();
		
		// query account code
        String accountCode;
		try {
			accountCode = AppContext.documentService.accountName(AppContext.session, selectedAccount.code);
		} catch (Exception x) {
			UtilI.showError(this, x);
			return;
		}
		
		deposit.destinationAccountId = selectedAccount.id;
        destinationField.setText(accountCode + " - " + selectedAccount.name);
		
		// add first item
		if (deposit.lines.size() == 0) {
			addSourceAccount();
		}
	}
	
	/** Enter in the ticket number field opens the destination account picker while adding or editing */
	private void onFieldConfirm(ActionEvent e) {
		if (mode != 3 && mode != 4) return;
		// selectDestination does not use its event, so null is passed.
		selectDestination(null);
	}
}
