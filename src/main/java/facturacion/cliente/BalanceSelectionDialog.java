/*
 * Shows the opening-balance entries of one account in a table and returns the entry the user
 * picks. The constructor loads the account's entries. The "..." button lets the user switch
 * accounts through a picker. Accept, or a double click on a row, loads the record whose hidden Id
 * sits in the selected row, stores it in result and closes the dialog. Callers read getResult once
 * the dialog is gone, and null means nothing was chosen. BalanceSelectionListener calls
 * updateButtons on every settled selection change, so Accept is enabled only while a row is
 * selected.
 */
package facturacion.cliente;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JDialog;

import facturacion.app.AppContext;
import facturacion.ent.Account;
import facturacion.ent.OpeningBalance;
import reutil.Table;
import reutil.UtilI;

public class BalanceSelectionDialog extends javax.swing.JDialog
		implements
			ActionListener,
			MouseListener,
			WindowListener {

	/**
	 * Stays null unless acceptSelection loads a record, so cancelling, closing the window or a
	 * failed lookup all leave the caller with null.
	 */
	private Object result = null;
	/**
	 * The model built by the latest populateTable call; acceptSelection reads the hidden Id of the
	 * selected row from it, so it must describe the same rows the table shows.
	 */
	private Table tab = null;

	/**
	 * Order matters: initComponents creates table before the listener is attached, and
	 * updateButtons runs after loading so Accept starts disabled with no row selected.
	 */
	public BalanceSelectionDialog(JDialog parent, boolean modal, int account_id) {
		super(parent, modal);
		initComponents();
		table.getSelectionModel().addListSelectionListener(
				new BalanceSelectionListener(this));
		loadBalance(account_id);
		updateButtons();
		UtilI.initWindow(this);
	}

	final void updateButtons() {
		acceptButton.setEnabled(table.getSelectedRow() != -1);
	}

	private void loadBalance(int account_id) {
		Account account = null;

		// For -1 the table is built empty and the account field cleared.
		if (account_id == -1) {
			populateTable((Account) null);
			return;
		}

		try {
			account = AppContext.documentService.getAccount(
					AppContext.session, account_id);
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}

		populateTable(account);
	}

	/**
	 * Rebuilds tab on every call, keeping the previous one if a lookup fails. A null account gives
	 * an empty two-column table. Otherwise it
	 * fetches the account name and its entries, and any lookup error is shown and ends the method
	 * before the new model is applied.
	 */
	private void populateTable(Account account) {
		int i = 0;
		Table prev = tab;
		tab = new Table(new String[] { "Fecha", "Saldo Inicial" });
		tab.setNumericColumns(new int[] { 1 });

		if (account == null) {
			accountField.setText("");
			// One width value per visible column, passed to applyModel along with the model.
			int[] col_wp = { 50, 50 };
			UtilI.applyModel(table, col_wp, tab);
			return;
		}

		String _acc = null;
		try {
			_acc = AppContext.documentService
					.getAccountName(AppContext.session,
							account.id);
		} catch (Exception e) {
			tab = prev;
			UtilI.showError(this, e);
			return;
		}
		accountField.setText(_acc);
		Vector obs = null;
		try {
			obs = AppContext.PrintConfigDao.listByAccount(
					AppContext.session, account.id);
		} catch (Exception e) {
			tab = prev;
			UtilI.showError(this, e);
			return;
		}
		for (i = 0; i < obs.size(); i++) {
			OpeningBalance ob = (OpeningBalance) obs.get(i);
			// Each row carries three values. The id is boxed as Integer because acceptSelection
			// casts the Id value back to Integer, and the amount is a Long in the numeric column
			// 1.
			tab.addRow(new Object[] { ob.date,
					Long.valueOf(ob.amount), Integer.valueOf(ob.id) });
		}
		// the third value of each row is kept as the hidden "Id" column
		tab.setHiddenColumn(2, "Id");
		int[] col_wp = { 50, 50 };
		UtilI.applyModel(table, col_wp, tab);
		// scroll down to the last rows
		tableScrollPane.getViewport().setViewPosition(
				new Point(0, 1000000));
	}

	/**
	 * The table model set here is only a placeholder until populateTable applies a real one. The
	 * dialog registers itself as the listener for the window, the table's mouse events and all
	 * three buttons.
	 */
	private void initComponents() {
		contentPanel = new javax.swing.JPanel();
		tableScrollPane = new javax.swing.JScrollPane();
		table = new javax.swing.JTable();
		accountLabel = new javax.swing.JLabel();
		accountField = new javax.swing.JTextField();
		editButton = new javax.swing.JButton();
		buttonPanel = new javax.swing.JPanel();
		acceptButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Seleccione Corrección de Saldo");
		addWindowListener(this);

		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		table
				.setModel(new javax.swing.table.DefaultTableModel(
						new Object[][]{
								{null, null, null, null},
								{null, null, null, null},
								{null, null, null, null},
								{null, null, null, null}},
						new String[]{"Title 1", "Title 2", "Title 3",
								"Title 4"}));
		table.addMouseListener(this);
		tableScrollPane.setViewportView(table);

		contentPanel
				.add(tableScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(
						9, 63, 234, 306));

		accountLabel.setText("Cuenta :");
		contentPanel.add(accountLabel,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 9, -1, -1));

		accountField.setEditable(false);
		contentPanel.add(accountField,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 27, 189, -1));

		editButton.setText("...");
		editButton.addActionListener(this);
		contentPanel.add(editButton,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 27, -1, -1));

		buttonPanel
				.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		acceptButton.setText("Aceptar");
		acceptButton.addActionListener(this);
		buttonPanel.add(acceptButton);

		cancelButton.setText("Cancelar");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		contentPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				9, 369, 243, 27));

		getContentPane().add(contentPanel,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 252, 405));

		pack();
	}

	/**
	 * Dispatches on source identity, so every button must be one of the three fields compared
	 * here.
	 */
	public void actionPerformed(ActionEvent evt) {

		if (evt.getSource() == cancelButton) {
			onCancel(evt);

		} else if (evt.getSource() == acceptButton) {
			onAccept(evt);

		} else if (evt.getSource() == editButton) {
			onEdit(evt);
		}
	}

	public void mouseClicked(MouseEvent evt) {
		if (evt.getSource() == table) {
			onTableClick(evt);
		}
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
	}

	public void mouseReleased(MouseEvent evt) {
	}

	public void windowActivated(WindowEvent evt) {
	}

	public void windowClosed(WindowEvent evt) {
	}

	public void windowClosing(WindowEvent evt) {
		if (evt.getSource() == this) {
			onClose(evt);
		}
	}

	public void windowDeactivated(WindowEvent evt) {
	}

	public void windowDeiconified(WindowEvent evt) {
	}

	public void windowIconified(WindowEvent evt) {
	}

	public void windowOpened(WindowEvent evt) {
	}

	/**
	 * Only reachable while Accept is enabled, which updateButtons allows only with a selected row.
	 */
	private void onAccept(ActionEvent evt) {

		acceptSelection();

	}

	private void onCancel(ActionEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * Expects a selected row; both callers ensure one. On a lookup error the dialog stays open
	 * with the error shown, so the user can retry or cancel.
	 */
	private void acceptSelection() {
		int row = table.getSelectedRow();
		int id = ((Integer) tab.getValue(row, "Id"))
				.intValue();

		try {
			result = AppContext.PrintConfigDao.getById(
					AppContext.session, id);
		} catch (Exception e) {
			UtilI.showError(this, e);
			return;
		}

		setVisible(false);
		dispose();

	}

	public Object getResult() {
		return result;
	}

	private void onClose(WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	private javax.swing.JButton acceptButton;
	private javax.swing.JLabel accountLabel;
	private javax.swing.JTextField accountField;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton cancelButton;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JButton editButton;
	private javax.swing.JTable table;
	private javax.swing.JScrollPane tableScrollPane;

	/**
	 * The picker is opened modal, so its selection is read after it closes. A null selection keeps
	 * the current account and rows. Otherwise the table is rebuilt and the buttons refreshed,
	 * because the old selection no longer refers to the new rows.
	 */
	private void onEdit(ActionEvent evt) {
		AccountPickerDialog lp = new AccountPickerDialog(this, true,
				Account.PICKER_TYPE);
		if (lp.getSelection() == null) {
			return;
		}

		populateTable((Account) lp.getSelection());
		updateButtons();
	}

	private void onTableClick(MouseEvent evt) {

		// Only an exact double click counts; single and triple clicks are ignored.
		if (evt.getClickCount() != 2) {
			return;
		}

		// A double click can land below the last row with nothing selected.
		if (table.getSelectedRow() == -1) {
			return;
		}

		acceptSelection();
	}
}
