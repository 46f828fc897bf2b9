/*
 * Shows the sales-document settings and lets the user edit them. loadSettings reads everything
 * through AppContext.configService and sets the check boxes, seller radio buttons, minimum margin
 * and per-branch time table, then puts the dialog in read-only mode 2. Modificar switches to mode
 * 4, which enables the editors. Guardar validates the values, sends them all in one
 * saveSalesOptions call and goes back to mode 2. Cancelar reloads from the service, which discards
 * the edits. updateEnabledState turns the shared mode, the current selections and the table
 * selection into enabled states, and it runs after every change.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.servicio.ClientFacade;
import facturacion.ent.Seller;
import reutil.DataRecord;
import reutil.IdValuePair;
import reutil.NumberValidator;
import reutil.Table;
import reutil.TimeOfDay;
import reutil.TimePickerDialog;
import reutil.UtilI;

/**
 * The dialog is its own action and item listener, and both handlers dispatch on which component
 * fired the event.
 */
public class SalesDocumentOptionsDialog extends JDialog 
	implements 
		ActionListener,
		ItemListener {
	
	/**
	 * Only 4 enables the editors; 2 enables only Modificar. Value 1 exists only from construction
	 * until a load succeeds, and while it holds updateEnabledState disables every control.
	 */
	private int mode;		//1:al abrir, 2:al guardar, 4:al modificar
	/**
	 * Filled by loadSettings. Assign and remove edit it in place, and saveOptions reads it back
	 * into id/value pairs.
	 */
	private Table detailData;	//idSucursal | hora (col. 1)
	
	
	/**
	 * sellerId starts at -1, meaning no seller, until the load replaces it.
	 */
	public SalesDocumentOptionsDialog(JFrame parenta, boolean modal) {
		super(parenta, modal);
		mode = 1;
		sellerId = -1;
		
		// The components must exist before timeTable can take the listener and before loadSettings
		// writes into the widgets.
		initComponents();
		timeTable.getSelectionModel().addListSelectionListener(
				new TableSelectionListener3(this));
		
		// If the load fails the dialog is disposed and centering is skipped.
		if (!loadSettings()) {
			this.dispose(); return;
		}
		
		UtilI.centerWindow(this);
	}
	
	
	//-----------------------------------------------------------------------
	private boolean loadSettings() {
		int ultimoPrecio;
		BigDecimal minimoMargenVentas;
		int subdividirBotonDescuento;
		int vendedorEsQuienRegistra;
		int colCodigoEnPantalla;
		
		try {
			DataRecord infConf = AppContext.configService.getSalesOptions(AppContext.session);
			ultimoPrecio = infConf.getInt("usarUltimoPrecio");
			minimoMargenVentas = infConf.getDecimal("minimoMargenVentas");
			subdividirBotonDescuento = infConf.getInt("subdividirBotonDescuento");
			vendedorEsQuienRegistra = 
					infConf.getInt("vendedorEsQuienRegistra");
			colCodigoEnPantalla = infConf.getInt("colCodigoEnPantalla");
			detailData = infConf.getTable("infConfFecha");
			
			serviceCheck.setSelected(
					infConf.getInt("habServiciosV") == 1);
			
			// A positive id means a fixed default seller, so its name is fetched for display. Any
			// other value leaves sellerField as it is.
			sellerId = infConf.getInt("idVendedorPD");
			if (sellerId > 0) {
				String sellerCodeName = 
						AppContext.documentService.getSellerName(AppContext.session, sellerId);
				this.sellerField.setText(sellerCodeName);
			}
			
			// Called on detailData after all reads and before setColumnWidths puts its rows into
			// timeTable.
			ClientFacade.prepareInfConfFecha(AppContext.session, detailData);
		}
		catch (Exception e) {
			UtilI.showError(this, e);
			return false;
		}
		
		this.lastPriceCheck.setSelected(ultimoPrecio == 1);
		this.showCodeColumnCheck.setSelected(colCodigoEnPantalla == 1);

		// Zero means no margin is required. For example, 0 leaves the box unchecked, and 15.5
		// checks it and writes 15.5 into the field.
		if (minimoMargenVentas.compareTo(BigDecimal.ZERO) != 0) {
			this.minMarginCheck.setSelected(true);
			UtilI.setDecimal(this.minMarginField, minimoMargenVentas, true);
		}
		else
			this.minMarginCheck.setSelected(false);

		this.splitDiscountCheck.setSelected(
			subdividirBotonDescuento == 1);

		// The registering-user flag takes priority, then a positive sellerId. For example, flag 0
		// with sellerId 7 selects sellerNextRadio, and flag 0 with sellerId -1 selects
		// sellerFromCustomerRadio. Changing radios here fires onNextSellerToggled, which can reset
		// sellerId to -1.
		if (vendedorEsQuienRegistra == 1)
			this.sellerRegisteringUserRadio.setSelected(true);
		else
			if (sellerId > 0)
				this.sellerNextRadio.setSelected(true);
			else
				this.sellerFromCustomerRadio.setSelected(true);

		setColumnWidths();

		// Mode 2 is reached only after a successful load, so Modificar is never offered over data
		// that failed to load.
		mode = 2;
		this.updateEnabledState();

		return true;
	}
	
	
	//-----------------------------------------------------------------------
	private void setColumnWidths() {
		// The two widths cover the two displayed columns. Every time edit calls this again to
		// redraw the table from detailData.
		int[] columnWidths = new int[] {78,22};
		
		UtilI.fillTable(timeTable, columnWidths, detailData);
	}

	
	

	//-----------------------------------------------------------------------
	final void updateEnabledState() {
		lastPriceCheck.setEnabled(mode == 4);
		
		minMarginCheck.setEnabled(mode == 4);
		minMarginField.setEditable(
				mode == 4 && minMarginCheck.isSelected());
		
		splitDiscountCheck.setEnabled(mode == 4);
		
		this.sellerFromCustomerRadio.setEnabled(mode == 4);
		this.sellerRegisteringUserRadio.setEnabled(mode == 4);
		this.sellerNextRadio.setEnabled(mode == 4);
		this.searchSellerButton.setEnabled(mode == 4 && 
				this.sellerNextRadio.isSelected());
		
		showCodeColumnCheck.setEnabled(mode == 4);
		this.serviceCheck.setEnabled(mode == 4);
		
		// -1 when no row is selected, which keeps both time buttons disabled.
		int selectedRow = timeTable.getSelectedRow();
		assignTimeButton.setEnabled(
				mode == 4 && selectedRow != -1);
		removeTimeButton.setEnabled(
			mode == 4 && selectedRow != -1);
		
		modifyButton.setEnabled(mode == 2);
		saveButton.setEnabled(mode == 4);
		cancelButton.setEnabled(mode == 4);
	}

	
	
	
	//-----------------------------------------------------------------------
	private void initComponents() {

		sellerGroup = new ButtonGroup();
		mainPanel = new JPanel();
		tabs = new JTabbedPane();
		optionsPanel = new JPanel();
		lastPriceCheck = new JCheckBox();
		minMarginCheck = new JCheckBox();
		minMarginField = new JTextField();
		percentLabel = new JLabel();
		splitDiscountCheck = new JCheckBox();
		showCodeColumnCheck = new JCheckBox();
		docTypesLabel = new JLabel();
		serviceCheck = new JCheckBox();
		sellerPanel = new JPanel();
		sellerLabel = new JLabel();
		sellerFromCustomerRadio = new JRadioButton();
		sellerRegisteringUserRadio = new JRadioButton();
		noteLabel = new JLabel();
		noteLabelSecond = new JLabel();
		sellerNextRadio = new JRadioButton();
		sellerField = new JTextField();
		searchSellerButton = new JButton();
		confirmPanel = new JPanel();
		timeInfoLabel = new JLabel();
		timeInfoLabelSecond = new JLabel();
		timeTablePanel = new JPanel();
		tableScroll = new JScrollPane();
		timeTable = new JTable();
		timeButtonPanel = new JPanel();
		removeTimeButton = new JButton();
		assignTimeButton = new JButton();
		buttonPanel = new JPanel();
		modifyButton = new JButton();
		saveButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Opciones sobre Documentos de Venta");
		getContentPane().setLayout(new AbsoluteLayout());

		mainPanel.setLayout(new AbsoluteLayout());

		optionsPanel.setLayout(new AbsoluteLayout());

		lastPriceCheck.setText("Al agregar \u00edtems, priorizar \u00faltimo precio dado al cliente.");
		optionsPanel.add(lastPriceCheck, new AbsoluteConstraints(36, 81, -1, -1));

		minMarginCheck.setText("Exigir un m\u00ednimo margen de venta : (por producto)");
		// Only this check box and sellerNextRadio get item listeners, because they are the only
		// toggles that other controls depend on.
		minMarginCheck.addItemListener(this);
		optionsPanel.add(minMarginCheck, new AbsoluteConstraints(36, 108, -1, -1));

		minMarginField.setHorizontalAlignment(JTextField.RIGHT);
		optionsPanel.add(minMarginField, new AbsoluteConstraints(153, 144, 54, -1));

		percentLabel.setText("%");
		optionsPanel.add(percentLabel, new AbsoluteConstraints(207, 144, -1, -1));

		splitDiscountCheck.setText("Subdividir bot\u00f3n de descuento en % y $");
		optionsPanel.add(splitDiscountCheck, new AbsoluteConstraints(36, 171, -1, -1));

		showCodeColumnCheck.setText("Mostrar Columna C\u00f3digo en Detalles en Pantalla");
		optionsPanel.add(showCodeColumnCheck, new AbsoluteConstraints(36, 198, -1, -1));

		docTypesLabel.setText("(facturas, boletas, notas de venta, n.cr\u00e9dito y d\u00e9bito)");
		optionsPanel.add(docTypesLabel, new AbsoluteConstraints(54, 225, -1, -1));

		serviceCheck.setText("Poder agregar servicio con bot\u00f3n 'Servicio'");
		optionsPanel.add(serviceCheck, new AbsoluteConstraints(36, 54, -1, -1));

		tabs.addTab("Opciones", optionsPanel);

		sellerPanel.setLayout(new AbsoluteLayout());

		sellerLabel.setFont(new Font("Tahoma", 1, 11));
		sellerLabel.setText("Que vendedor asignar a una venta (por defecto):");
		sellerPanel.add(sellerLabel, new AbsoluteConstraints(27, 45, -1, -1));

		// The three radios share one ButtonGroup. Selecting any of them deselects sellerNextRadio,
		// which clears the chosen seller.
		sellerGroup.add(sellerFromCustomerRadio);
		sellerFromCustomerRadio.setText("el asignado al cliente en la ficha del cliente");
		sellerPanel.add(sellerFromCustomerRadio, new AbsoluteConstraints(45, 72, -1, -1));

		sellerGroup.add(sellerRegisteringUserRadio);
		sellerRegisteringUserRadio.setText("el usuario que registra (si es que figura como vendedor)");
		sellerPanel.add(sellerRegisteringUserRadio, new AbsoluteConstraints(45, 99, -1, -1));

		noteLabel.setText("N\u00f3tese que cuando un usuario registra un cliente nuevo,");
		sellerPanel.add(noteLabel, new AbsoluteConstraints(27, 198, -1, -1));

		noteLabelSecond.setText("\u00e9ste se asigna a \u00e9l (s\u00f3lo si est\u00e1 registrado como vendedor)");
		sellerPanel.add(noteLabelSecond, new AbsoluteConstraints(27, 216, -1, -1));

		sellerGroup.add(sellerNextRadio);
		sellerNextRadio.setText("el siguiente:");
		sellerNextRadio.addItemListener(this);
		sellerPanel.add(sellerNextRadio, new AbsoluteConstraints(45, 126, -1, -1));

		// Read-only; the text changes only through loadSettings, onSearchSeller or
		// onNextSellerToggled.
		sellerField.setEditable(false);
		sellerPanel.add(sellerField, new AbsoluteConstraints(90, 153, 225, -1));

		searchSellerButton.setText("...");
		searchSellerButton.addActionListener(this);
		sellerPanel.add(searchSellerButton, new AbsoluteConstraints(315, 153, -1, -1));

		tabs.addTab("Vendedor", sellerPanel);

		confirmPanel.setLayout(new AbsoluteLayout());

		timeInfoLabel.setText("Se puede indicar que a partir de cierta hora, se pida confirmar");
		confirmPanel.add(timeInfoLabel, new AbsoluteConstraints(27, 18, -1, -1));

		timeInfoLabelSecond.setText("la fecha de emisi\u00f3n al emitir facturas y otros doc.tributarios.");
		confirmPanel.add(timeInfoLabelSecond, new AbsoluteConstraints(27, 36, -1, -1));

		timeTablePanel.setLayout(new BorderLayout());

		timeTable.setModel(new DefaultTableModel(
			new Object [][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
			},
			new String [] {
				"Title 1", "Title 2", "Title 3", "Title 4"
			}
		));
		tableScroll.setViewportView(timeTable);

		timeTablePanel.add(tableScroll, BorderLayout.CENTER);

		timeButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));

		removeTimeButton.setText("Quitar Hora");
		removeTimeButton.addActionListener(this);
		timeButtonPanel.add(removeTimeButton);

		assignTimeButton.setText("Asignar Hora..");
		assignTimeButton.addActionListener(this);
		timeButtonPanel.add(assignTimeButton);

		timeTablePanel.add(timeButtonPanel, BorderLayout.SOUTH);

		confirmPanel.add(timeTablePanel, new AbsoluteConstraints(27, 54, 342, 189));

		tabs.addTab("Confirmación Fecha", confirmPanel);

		mainPanel.add(tabs, new AbsoluteConstraints(0, 0, 414, 324));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 1));

		modifyButton.setText("Modificar");
		modifyButton.addActionListener(this);
		buttonPanel.add(modifyButton);

		saveButton.setText("Guardar");
		saveButton.addActionListener(this);
		buttonPanel.add(saveButton);

		cancelButton.setText("Cancelar");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		mainPanel.add(buttonPanel, new AbsoluteConstraints(0, 342, 414, 36));

		getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 414, 378));

		pack();
	}

	
	

	//Implementacion de ActionListener---------------------
	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == removeTimeButton) {
			onRemoveTime(evt);
		}
		else if (evt.getSource() == assignTimeButton) {
			onAssignTime(evt);
		}
		else if (evt.getSource() == modifyButton) {
			onModify(evt);
		}
		else if (evt.getSource() == saveButton) {
			saveOptions(evt);
		}
		else if (evt.getSource() == cancelButton) {
			reloadOrClose(evt);
		}
		else if (evt.getSource() == searchSellerButton) {
			onSearchSeller(evt);
		}
    }

	
	
	//Implementacion de ItemListener---------------------
	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getSource() == minMarginCheck) {
			onMinMarginToggled(evt);
		}
		else if (evt.getSource() == this.sellerNextRadio) {
			onNextSellerToggled(evt);
		}
	}


	
	

	//-----------------------------------------------------------------------
	private void reloadOrClose(ActionEvent evt) {
		// A successful reload sets mode 2 again, which ends editing. On failure the dialog is
		// hidden and disposed.
		if (!loadSettings()) {
			this.setVisible(false);
			this.dispose(); return;
		}
	}

	
	
	//-----------------------------------------------------------------------
	private void saveOptions(ActionEvent evt) {
		// Runs before any field is read.
		UtilI.commitEdits(this);

		//Validaciones y prepara params----------------------

		//ultimoPrecio
		int ultimoPrecio = 0;
		if (this.lastPriceCheck.isSelected())
			ultimoPrecio = 1;

		//minimoMargenVentas
		BigDecimal minimoMargenVentas = BigDecimal.ZERO;
		// The same message is shown for both failures, and returning early keeps mode 4 so the
		// user can correct the value. The explicit check rejects 100 and above: 100 or 150.5 fail,
		// while 99.99 passes.
		if (this.minMarginCheck.isSelected()) {
			if (!NumberValidator.isValidDecimal(minMarginField.getText(), 
					0L
					, false, 2)) {
				UtilI.showMessage(this,
					"Ingrese un margen v\u00e1lido. " +
					"M\u00e1ximo 2 decimales. Mayor a 0 y menor que 100.");
				return;
			}
			minimoMargenVentas = UtilI.getDecimal(this.minMarginField);
			if (minimoMargenVentas.compareTo(new BigDecimal(100)) >= 0) {
				UtilI.showMessage(this,
					"Ingrese un margen v\u00e1lido. " +
					"M\u00e1ximo 2 decimales. Mayor a 0 y menor que 100.");
				return;
			}
		}

		//subdividirBotonDescuento
		int subdividirBotonDescuento = 0;
		if (this.splitDiscountCheck.isSelected())
			subdividirBotonDescuento = 1;

		//vendedorEsQuienRegistra
		int vendedorEsQuienRegistra = 0;
		// Only the registering-user choice has a flag. The "next" choice is carried by a positive
		// sellerId. The customer choice is flag 0 with sellerId -1, because leaving
		// sellerNextRadio reset it.
		if (this.sellerRegisteringUserRadio.isSelected())
			vendedorEsQuienRegistra = 1;
		if (this.sellerNextRadio.isSelected() && sellerId <= 0) {
			UtilI.showMessage(this, "Seleccione el vendedor a asignar.");
			return;
		}

		//colCodigoEnPantalla
		int colCodigoEnPantalla = 0;
		if (this.showCodeColumnCheck.isSelected())
			colCodigoEnPantalla = 1;
		
		//Servicios
		int habilitarServiciosVenta = 0;
		if (this.serviceCheck.isSelected())
			habilitarServiciosVenta = 1;
		
		//Guardar---------------------
		Vector infConfFecha = new Vector();

		for (int irow = 0; irow < detailData.rowCount(); irow++) {
			infConfFecha.add(new IdValuePair(
				detailData.getInteger(irow, "idSucursal").intValue(), 
					detailData.getValue(irow, 1)));
		}

		// If the save fails the error is shown and mode stays 4, so the user's edits remain on
		// screen.
		try {
			AppContext.configService.saveSalesOptions(AppContext.session, 
				ultimoPrecio
				, minimoMargenVentas
					, subdividirBotonDescuento, vendedorEsQuienRegistra,
						sellerId,
						colCodigoEnPantalla,
						habilitarServiciosVenta,
				infConfFecha);
		}
		catch (Exception e) {
			UtilI.showError(this, e); return;
		}

		mode = 2; updateEnabledState();
	}

	
	

	//-----------------------------------------------------------------------
	private void onModify(ActionEvent evt) {
		// Only sets the mode; the values shown stay as they were loaded.
		mode = 4; updateEnabledState();
	}
	

	//-----------------------------------------------------------------------
	private void onMinMarginToggled(ItemEvent evt) {
		// Refreshes whether minMarginField is editable, and moves focus to the field when the
		// margin is switched on.
		updateEnabledState();
		if (minMarginCheck.isSelected())
			minMarginField.requestFocus();
	}

	
	//-----------------------------------------------------------------------
	private void onRemoveTime(ActionEvent evt) {
		// The selected table indexes are used directly as detailData row numbers. Clearing column
		// 1 only changes the local table; it is sent on the next save.
		int[] selectedRows = UtilI.getSelectedRows(timeTable);
		for (int iselrow = 0; iselrow < selectedRows.length; iselrow++) {
			int row = selectedRows[iselrow];
			detailData.setValue(row, 1, null);
		}
		this.setColumnWidths();
	}

	
	
	//-----------------------------------------------------------------------
	private void onAssignTime(ActionEvent evt) {
		
		// A null time means the picker returned nothing, and every row stays unchanged. Otherwise
		// one time is written to every selected row.
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, true);
		if (timePickerDialog.getSelectedTime() == null) return;
		TimeOfDay timeSelected = 
				timePickerDialog.getSelectedTime();
		
		int[] selectedRows = 
				UtilI.getSelectedRows(timeTable);
		for (int iselrow = 0; iselrow < selectedRows.length; iselrow++) {
			int row = selectedRows[iselrow];
			detailData.setValue(row, 1, timeSelected);
		}
		this.setColumnWidths();
	}

	
	//-----------------------------------------------------------------------
	private void onNextSellerToggled(ItemEvent evt) {
		// Leaving the "next" option clears the seller, so a later save sends -1. The state refresh
		// runs only in edit mode.
		if (!this.sellerNextRadio.isSelected()) {
			this.sellerId = -1;
			this.sellerField.setText("");
		}
		if (mode == 4)
			updateEnabledState();
	}
	
	
	//-----------------------------------------------------------------------
	private void onSearchSeller(ActionEvent evt) {
		// Closing without a choice leaves the current seller. A choice is stored as both id and
		// display name.
		EmployeeSearchDialog userSearch = 
				new EmployeeSearchDialog(this, true);
		if (userSearch.getSelected() == null) return;
		
		Seller sellerCustomer = 
				(Seller)userSearch.getSelected();
		this.sellerId = sellerCustomer.person.id;
		this.sellerField.setText(
				sellerCustomer.person.name);
	}
	
	
	//Variables -----------------------------------------------------------------------
	private ButtonGroup sellerGroup;
	private JButton assignTimeButton;
	private JButton cancelButton;
	private JLabel docTypesLabel;
	private JPanel buttonPanel;
	private JLabel percentLabel;
	private JCheckBox serviceCheck;
	private JCheckBox lastPriceCheck;
	private JTextField minMarginField;
	private JButton modifyButton;
	private JCheckBox minMarginCheck;
	private JLabel timeInfoLabel;
	private JPanel mainPanel;
	private JScrollPane tableScroll;
	private JPanel timeButtonPanel;
	private JPanel optionsPanel;
	private JTable timeTable;
	private JLabel timeInfoLabelSecond;
	private JPanel confirmPanel;
	private JCheckBox splitDiscountCheck;
	private JPanel timeTablePanel;
	private JRadioButton sellerRegisteringUserRadio;
	private JButton saveButton;
	private JLabel sellerLabel;
	private JTextField sellerField;
	private JTabbedPane tabs;
	private JRadioButton sellerNextRadio;
	private JCheckBox showCodeColumnCheck;
	private JPanel sellerPanel;
	private JLabel noteLabel;
	private JLabel noteLabelSecond;
	private JRadioButton sellerFromCustomerRadio;
	private JButton removeTimeButton;
	private JButton searchSellerButton;
	//----------------------------------------------------
	private int sellerId;

}
