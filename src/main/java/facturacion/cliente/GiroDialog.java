/*
 * Shows, creates, edits and deletes a giro: an amount moved from one origin account to one or more
 * destination accounts, each destination held as a GiroDetalle in giro.details. The mode field
 * drives the dialog. initialize either loads a stored giro and enters VIEW, or starts a blank one
 * in INSERT, and updateButtonStates sets every control from mode after each change. While
 * inserting or editing, date, origin and details are written straight into the shared giro object
 * as the user picks them. onSaveClicked then copies the text fields in, checks them and the detail
 * total, and inserts or updates through AppContext.DocumentService.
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
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import facturacion.app.AppContext;
import facturacion.ent.Account;
import facturacion.ent.Giro;
import facturacion.ent.GiroDetalle;
import reutil.DatePickerDialog;
import reutil.DateValue;
import reutil.NumberValidator;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Dialogo con objetivo a registrar un giro entre cuentas.
 * 
 */
public class GiroDialog extends JDialog implements ActionListener, KeyListener,
		WindowListener {

	/** Modo actual del dialogo. **/
	private int mode = NONE;

	/** General Modes. **/
	private static final int VIEW = 2, NONE = 1, INSERT = 3, EDIT = 4;

	/** Indica el Documento con el que se esta trabajando actualmente. **/
	private Giro giro;

	/**
	 * These controls are created in buildComponents, but whether they are enabled or editable is
	 * decided only by updateButtonStates from the current mode.
	 */
	private JButton btnAdd;
	private JButton btnAddDetail;
	private JButton btnCancel;
	private JButton btnOriginSearch;
	private JButton btnDelete;
	private JButton btnBoletaSearch;
	private JButton btnSave;
	private JButton btnEdit;
	private ButtonGroup buttonGroup;
	private JLabel lblOrigin;
	private JLabel lblObservation;
	private JLabel lblCajaDestino;
	private JLabel lblFecha;
	private JLabel lblMonto;
	private JLabel lblDollar;
	private JPanel panelMain;
	private JPanel panelButtons;
	private JPanel panelTableButtons;
	private JScrollPane scrollPane;
	private JLabel lblBoleta;
	private JPanel panelTable;
	private JTable table;
	private JTextField txtOrigin;
	private JTextField txtBoleta;
	private JTextField txtMonto;
	private JTextField txtNumero;
	private JTextField txtObservation;

	/**
	 * Crea una nueva instancia de GiroDialog.
	 * 
	 * @param parent
	 * @param modal
	 * @param giroId
	 */
	public GiroDialog(JDialog parent, boolean modal, int giroId) {
		super(parent, modal);
		// A giroId of -1 opens the dialog on a new giro in INSERT mode. Any other id loads that
		// giro and opens in VIEW mode, or in NONE mode if it can't be loaded.
		initialize(giroId);
	}

	/** Creates a new instance of GiroDialog. **/
	public GiroDialog(JFrame frame, boolean modal) {
		super(frame, modal);
		// Passing -1 means this constructor always starts on a new, empty giro in INSERT mode.
		initialize(-1);
	}

	/** Auxiliar para los constructores. **/
	private void initialize(int giroId) {
		// Components must exist before loadGiro, because loading writes into the text fields and
		// the details table.
		buildComponents();
		loadGiro(giroId);
		// For -1, startNewGiro calls loadGiro(-1) again, gives the giro a new DateValue and
		// switches to INSERT.
		if (giroId != -1)
			mode = giro != null ? VIEW : NONE;
		else
			startNewGiro();

		// Must run after mode is set, since every enabled and editable flag is read from mode.
		updateButtonStates();
		UtilI.initWindow((Window) this);
	}

	/** Carga la informacion del giro en la IU. **/
	private void loadGiro(int giroId) {
		// -1 means no stored giro. It replaces giro with a new Giro, clears the fields and redraws
		// the table from the new giro's details, without calling the service.
		if (giroId == -1) {
			giro = new Giro();
			UtilI.clearFields(this, true);
			loadDetails();
			return;
		}
		// On a service error only the error is shown, and the previous giro object and field
		// contents are left as they were.
		try {
			giro = AppContext.documentService.getGiro(AppContext.session,
					giroId);
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		fillFields();
	}

	/** Carga la informacion del giro en los campos de la interfaz. **/
	private void fillFields() {
		Account account;
		String name;
		try {
			// Two lookups turn the stored origin account id into display text: the account gives
			// entityId and number, and entityId gives the owner's name. If either lookup fails, no
			// field is changed.
			account = AppContext.documentService.getAccount(
					AppContext.session, giro.originAccount);
			name = AppContext.documentService.getEntityName(
					AppContext.session, account.entityId);
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		// For example, an entity name "Norte" and account number 12 show as "Norte - 12".
		this.txtOrigin.setText(name + " - " + account.number);
		// txtBoleta shows the giro's date. The slip number goes into txtNumero.
		this.txtBoleta.setText("" + giro.date);
		this.txtNumero.setText("");
		// A slipNumber of 0 stands for none and leaves the field empty rather than showing 0.
		// onSaveClicked writes 0 back when the field is empty.
		if (giro.slipNumber != 0)
			this.txtNumero.setText("" + giro.slipNumber);
		this.txtMonto.setText("" + giro.amount);
		this.txtObservation.setText(giro.notes);
		loadDetails();
	}

	/** Carga los detalles del giro en la tabla. **/
	private void loadDetails() {
		// A fresh two-column table is built on every call, so the rows mirror giro.details in list
		// order. onTableKeyPressed relies on this to map a selected row to a detail.
		String[] columnNames = { "Caja", "Monto" };
		Table detailTable = new Table(columnNames);
		detailTable.setNumericColumns(new int[] { 1 });

		for (int i = 0; i < giro.details.size(); i++) {
			GiroDetalle detail = (GiroDetalle) giro.details.get(i);
			Account account;
			try {
				// Each detail keeps only an account id, so the account is fetched to choose its
				// label. If any fetch fails, the method returns before fillTable and the table
				// keeps its previous rows.
				account = AppContext.documentService
						.getAccount(AppContext.session,
								detail.account);
			} catch (Exception ex) {
				UtilI.showError(this, ex);
				return;
			}

			Vector row = new Vector();
			// Account type 1 is shown as CAJA, and every other type as CAJA CHICA.
			if (account.type == 1)
				row.add("CAJA");
			else
				row.add("CAJA CHICA");

			row.add(detail.amount);
			detailTable.addRow(row);
		}
		int[] widths = { 50, 50 };
		UtilI.fillTable(table, widths, detailTable);
	}

	/** Actualiza el estado de los botones. **/
	private void updateButtonStates() {
		// Add is offered only when no insert or edit is in progress. Save, Cancel and all input
		// controls work only while inserting or editing. Edit and Delete work only in VIEW, on a
		// stored giro.
		btnAdd.setEnabled(mode == VIEW || mode == NONE);

		btnSave.setEnabled(mode == INSERT || mode == EDIT);
		btnCancel.setEnabled(mode == INSERT || mode == EDIT);

		btnEdit.setEnabled(mode == VIEW);
		btnDelete.setEnabled(mode == VIEW);

		btnBoletaSearch.setEnabled(mode == INSERT || mode == EDIT);
		txtMonto.setEditable(mode == INSERT || mode == EDIT);
		txtNumero.setEditable(mode == INSERT || mode == EDIT);

		btnAddDetail.setEnabled(mode == INSERT || mode == EDIT);
		btnOriginSearch.setEnabled(mode == INSERT || mode == EDIT);
		txtObservation.setEditable(mode == INSERT || mode == EDIT);

		// Check the privileges.
		if (!Permisos.hasPrivilege(454)) {
			this.btnAdd.setEnabled(false);
			this.btnEdit.setEnabled(false);
			this.btnDelete.setEnabled(false);
		}
	}

	/** Auxiliar para el constructor. **/
	private void buildComponents() {
		buttonGroup = new ButtonGroup();
		panelMain = new JPanel();
		lblBoleta = new JLabel();
		txtBoleta = new JTextField();
		btnBoletaSearch = new JButton();
		lblMonto = new JLabel();
		lblDollar = new JLabel();
		txtMonto = new JTextField();
		lblFecha = new JLabel();
		txtNumero = new JTextField();
		panelButtons = new JPanel();
		btnAdd = new JButton();
		btnDelete = new JButton();
		btnEdit = new JButton();
		btnSave = new JButton();
		btnCancel = new JButton();
		lblCajaDestino = new JLabel();
		txtOrigin = new JTextField();
		btnOriginSearch = new JButton();
		lblOrigin = new JLabel();
		panelTable = new JPanel();
		scrollPane = new JScrollPane();
		table = new JTable();
		panelTableButtons = new JPanel();
		btnAddDetail = new JButton();
		lblObservation = new JLabel();
		txtObservation = new JTextField();

		// The close box also reaches windowClosing through this listener, which hides and disposes
		// the dialog.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Giro");
		addWindowListener(this);
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		panelMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		lblBoleta.setText("No. Boleta");
		panelMain.add(lblBoleta, new org.netbeans.lib.awtextra.AbsoluteConstraints(27,
				81, -1, -1));

		txtBoleta.setEditable(false);
		panelMain.add(txtBoleta, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				117, 27, 90, -1));

		btnBoletaSearch.setText("...");
		// This button opens the date picker through onBoletaSearchClicked, and the chosen date is
		// shown in txtBoleta.
		btnBoletaSearch.addActionListener(this);
		panelMain.add(btnBoletaSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				207, 27, -1, -1));

		lblMonto.setText("Monto");
		panelMain.add(lblMonto, new org.netbeans.lib.awtextra.AbsoluteConstraints(27,
				54, -1, -1));

		lblDollar.setText("$");
		panelMain.add(lblDollar, new org.netbeans.lib.awtextra.AbsoluteConstraints(108,
				54, -1, -1));

		txtMonto.setEditable(false);
		panelMain.add(txtMonto, new org.netbeans.lib.awtextra.AbsoluteConstraints(117,
				54, 90, -1));

		lblFecha.setText("Fecha");
		panelMain.add(lblFecha, new org.netbeans.lib.awtextra.AbsoluteConstraints(27,
				27, -1, -1));

		// Enter in txtNumero fires an action event, which is routed to onNumeroChanged.
		txtNumero.addActionListener(this);
		panelMain.add(txtNumero, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				117, 81, 90, -1));

		btnAdd.setText("Agregar");
		btnAdd.addActionListener(this);
		panelButtons.add(btnAdd);

		btnDelete.setText("Eliminar");
		btnDelete.addActionListener(this);
		panelButtons.add(btnDelete);

		btnEdit.setText("Modificar");
		btnEdit.addActionListener(this);
		panelButtons.add(btnEdit);

		btnSave.setText("Guardar");
		btnSave.addActionListener(this);
		panelButtons.add(btnSave);

		btnCancel.setText("Cancelar");
		btnCancel.addActionListener(this);
		panelButtons.add(btnCancel);

		panelMain.add(panelButtons, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				0, 288, 486, 36));

		lblCajaDestino.setText("Caja Destino");
		panelMain.add(lblCajaDestino, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				27, 135, -1, -1));

		txtOrigin.setEditable(false);
		panelMain.add(txtOrigin, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				117, 108, 198, -1));

		btnOriginSearch.setText("...");
		btnOriginSearch.addActionListener(this);
		panelMain.add(btnOriginSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				315, 108, -1, -1));

		lblOrigin.setText("Cuenta Origen");
		panelMain.add(lblOrigin, new org.netbeans.lib.awtextra.AbsoluteConstraints(27,
				108, -1, -1));

		panelTable.setLayout(new BorderLayout());

		// This four-column placeholder model is replaced as soon as loadDetails fills the table.
		table.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		// The key listener lets the Delete key remove the selected detail; see onTableKeyPressed.
		table.addKeyListener(this);
		scrollPane.setViewportView(table);

		panelTable.add(scrollPane, BorderLayout.CENTER);

		panelTableButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		btnAddDetail.setText("Agregar...");
		btnAddDetail.addActionListener(this);
		panelTableButtons.add(btnAddDetail);

		panelTable.add(panelTableButtons, BorderLayout.SOUTH);

		panelMain.add(panelTable, new org.netbeans.lib.awtextra.AbsoluteConstraints(117,
				135, 300, 80));

		lblObservation.setText("Observación");
		panelMain.add(lblObservation, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				27, 225, -1, -1));

		txtObservation.addActionListener(this);
		panelMain.add(txtObservation, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				117, 225, 297, -1));

		getContentPane().add(panelMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				0, 0, 486, 333));

		pack();
	}

	/** Observador para los eventos asociados a Controles. **/
	@Override
	public void actionPerformed(ActionEvent event) {
		// Every control registers this dialog as its listener, so the handler is chosen by
		// comparing the source by identity. A source that matches nothing is ignored.
		if (event.getSource() == btnBoletaSearch) {
			onBoletaSearchClicked(event);
		} else if (event.getSource() == btnAdd) {
			onAddClicked(event);
		} else if (event.getSource() == btnDelete) {
			onDeleteClicked(event);
		} else if (event.getSource() == btnEdit) {
			onEditClicked(event);
		} else if (event.getSource() == btnSave) {
			onSaveClicked(event);
		} else if (event.getSource() == btnCancel) {
			onCancelClicked(event);
		} else if (event.getSource() == btnOriginSearch) {
			onOriginSearchClicked(event);
		} else if (event.getSource() == btnAddDetail) {
			onAddDetailClicked(event);
		} else if (event.getSource() == txtNumero) {
			onNumeroChanged(event);
		} else if (event.getSource() == txtObservation) {
			onObservationChanged(event);
		}
	}

	/** Observador para los eventos asociados con teclas. **/
	@Override
	public void keyPressed(KeyEvent event) {
		// Only key presses on the details table are handled.
		if (event.getSource() == table) {
			onTableKeyPressed(event);
		}
	}

	/** No esta implementado. **/
	@Override
	public void keyReleased(KeyEvent event) {
	}

	/** No esta implementado. **/
	@Override
	public void keyTyped(KeyEvent event) {
	}

	/** No esta implementado. **/
	@Override
	public void windowActivated(WindowEvent event) {
	}

	/** No esta implementado. **/
	@Override
	public void windowClosed(WindowEvent event) {
	}

	/** Observador para eventos asoc. con X de la ventana. **/
	@Override
	public void windowClosing(WindowEvent event) {
		// Only closing of this dialog itself is handled.
		if (event.getSource() == this) {
			onWindowClosing(event);
		}
	}

	/** No esta implementado. **/
	@Override
	public void windowDeactivated(WindowEvent event) {
	}

	/** No esta implementado. **/
	@Override
	public void windowDeiconified(WindowEvent event) {
	}

	/** No esta implementado. **/
	@Override
	public void windowIconified(WindowEvent event) {
	}

	/** No esta implementado. **/
	@Override
	public void windowOpened(WindowEvent event) {
	}

	/** Observador para evento de click en Agregar. **/
	private void onAddClicked(ActionEvent event) {
		// Add always abandons whatever giro is shown and starts a new one.
		startNewGiro();
	}

	/** Pone el estado en Nuevo Registro. **/
	private void startNewGiro() {
		// loadGiro(-1) discards the current giro and clears the fields. The new date is then
		// displayed and focus moves to the amount field.
		loadGiro(-1);
		giro.date = new DateValue();
		txtBoleta.setText("" + giro.date);
		mode = INSERT;
		updateButtonStates();
		txtMonto.requestFocus();
	}

	/** Observador para el evento Click en el boton Cancelar. **/
	private void onCancelClicked(ActionEvent event) {
		// An abandoned insert returns to the empty NONE state. An abandoned edit reloads the
		// stored giro by id, discarding any changes made to the in-memory object.
		if (mode == INSERT) {
			loadGiro(-1);
			mode = NONE;
		} else {
			loadGiro(giro.id);
			mode = VIEW;
		}
		updateButtonStates();
	}

	/** Observador para el evento Click en el boton Editar. **/
	private void onEditClicked(ActionEvent event) {
		// Only the mode changes here. The fields already show the giro, and edits go into it
		// directly until Save or Cancel.
		mode = EDIT;
		updateButtonStates();

	}

	/** Observador para el evento Click en el boton Eliminar. **/
	private void onDeleteClicked(ActionEvent event) {
		// The dialog closes only after the user confirms and the service deletes the giro by id.
		// If the user refuses or the call fails, it stays open in VIEW.
		if (!UtilI.confirm(this, "Está seguro de eliminarlo?"))
			return;
		try {
			AppContext.documentService.deleteGiro(
					AppContext.session, giro.id);
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		this.setVisible(false);
		this.dispose();
	}

	/** Observador para el evento Click en el boton de la fecha. */
	private void onBoletaSearchClicked(ActionEvent event) {
		// The picker is modal, so getDate is read after it closes. Null means nothing was chosen,
		// and giro.date is kept.
		DatePickerDialog datePicker = new DatePickerDialog(this, true,
				giro.date);
		if (datePicker.getDate() == null)
			return;
		giro.date = datePicker.getDate();
		txtBoleta.setText("" + giro.date);
		txtMonto.requestFocus();
	}

	/** Observador para el evento Click en Guardar. */
	private void onSaveClicked(ActionEvent event) {
		// Ends any open cell edit before the fields are read.
		UtilI.stopEditing(this);

		// Check the ammount.
		if (!NumberValidator.isLong(txtMonto.getText(), 1L)) {
			// Each check below returns at its first failure. Values already copied into giro, such
			// as amount, stay there until the next save or a reload.
			UtilI.showWarning((Window) this, "Ingrese un correcto MONTO");
			return;
		}
		giro.amount = Util.parseLong(txtMonto.getText());

		// Check the number.
		giro.slipNumber = 0L;
		if (txtNumero.getText().length() != 0) {
			if (!NumberValidator.isLong(txtNumero.getText(), 1L)) {
				UtilI.showWarning((Window) this, "Ingrese un correcto NÚMERO DE BOLETA");
				return;
			}
			giro.slipNumber = Util.parseLong(txtNumero.getText());
		}

		// Check the origin.
		if (giro.originAccount == 0) {
			// originAccount 0 means no origin has been picked through onOriginSearchClicked.
			UtilI.showWarning((Window) this, "Ingrese la cuenta de ORIGEN");
			return;
		}

		// Check the details.
		if (giro.details.size() == 0) {
			// At least one destination detail is required before saving.
			UtilI.showWarning((Window) this, "Ingrese la cuenta de DESTINO");
			return;
		}

		// Check that the origin and destination amounts match.
		if (giro.getDetailsTotal() != giro.amount) {
			// The value of giro.getDetailsTotal() must equal the amount exactly, or nothing is
			// saved.
			UtilI.showWarning((Window) this,
					"Los montos en Origen y Destino NO COINCIDEN.");
			return;
		}

		// Set the observation.
		giro.notes = txtObservation.getText();

		// Save the giro.
		try {
			// In INSERT, the id returned by the service is stored in giro.id, so a later Edit,
			// Delete or Cancel addresses the saved record. Otherwise the giro with the existing id
			// is updated.
			if (mode == INSERT) {
				giro.id = AppContext.documentService.insertGiro(
						AppContext.session, giro);
			} else {
				AppContext.documentService.updateGiro(
						AppContext.session, giro);
			}
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		// The mode becomes VIEW only after a successful save. On failure the mode stays INSERT or
		// EDIT, so the user can correct the data and retry.
		mode = VIEW;
		updateButtonStates();
	}

	/** Observador para el evneto Cerrar ventana con la X. **/
	private void onWindowClosing(WindowEvent event) {
		// Closing discards any unsaved changes without asking.
		setVisible(false);
		dispose();
	}

	/** Handles the Table's KeyPressed event. **/
	private void onTableKeyPressed(KeyEvent event) {
		// Details can be removed only while inserting or editing, and only with the Delete key on
		// a selected row.
		if (mode != INSERT && mode != EDIT)
			return;

		if (!(event.getKeyCode() == KeyEvent.VK_DELETE))
			return;

		int selectedRow = table.getSelectedRow();
		if (selectedRow == -1)
			return;

		// This relies on the table rows being in giro.details order, as loadDetails builds them.
		// The table is then rebuilt so the remaining rows shift up.
		giro.details.remove(selectedRow);
		loadDetails();
		updateButtonStates();
	}

	/** Observador para el boton de agregar detalle. **/
	private void onAddDetailClicked(ActionEvent event) {
		// The picker is limited by Account.DESTINATION_FILTER. Cancelling it, or the amount
		// prompt, adds nothing.
		AccountPickerDialog picker = new AccountPickerDialog(this, true,
				Account.DESTINATION_FILTER);
		if (picker.getSelected() == null)
			return;
		Account account = (Account) picker.getSelected();
		// The current text of txtMonto is offered as the default amount. Null means the prompt was
		// cancelled.
		Long monto = UtilI.askLong(this, "Monto?", txtMonto.getText(), 1L);
		if (monto == null)
			return;

		GiroDetalle detail = new GiroDetalle();
		detail.account = account.id;
		// The long from the prompt is wrapped in a BigDecimal for the detail.
		detail.amount = new BigDecimal(monto.longValue());

		giro.details.add(detail);
		loadDetails();
		updateButtonStates();
	}

	/** Observador para el boton de buscar origen. **/
	private void onOriginSearchClicked(ActionEvent event) {
		// Same picker flow as for destinations, but with Account.ORIGIN_FILTER.
		AccountPickerDialog picker = new AccountPickerDialog(this, true,
				Account.ORIGIN_FILTER);
		if (picker.getSelected() == null)
			return;
		Account account = (Account) picker.getSelected();
		String name;
		try {
			name = AppContext.documentService.getEntityName(
					AppContext.session, account.entityId);
		} catch (Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		// originAccount is set only after the name lookup succeeds, so the field text and
		// giro.originAccount change together.
		giro.originAccount = account.id;
		txtOrigin.setText(name + " - " + account.number);
	}

	/** Observador para el evento de ENTER despues de editar numero boleta. **/
	private void onNumeroChanged(ActionEvent event) {
		// Enter in the slip-number field moves on to choosing the origin account. No event is
		// passed, since the handler does not use one.
		onOriginSearchClicked(null);
	}

	/** Observador para la accion de enter en el campo observacion. **/
	private void onObservationChanged(ActionEvent event) {
	}
}
