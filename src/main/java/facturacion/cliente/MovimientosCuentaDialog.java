/*
 * Shows the movements of one account over an optional period, opens the document behind a
 * movement, and edits statement data for selected movements: statement date, moving a movement
 * back or forward, the reconciliation mark and an observation. The user picks an account and a
 * period, then Consultar calls loadMovements, which fetches a reutil.Table from
 * AppContext.documentQueryService, fills the movements and totals tables, and records the query
 * arguments in the current* fields. Every edit action collects the selected rows' idActCuenta
 * values and calls AppContext.documentService with currentAccount. It then either reloads with the
 * recorded arguments and reselects those ids, or patches the table model in place. Button state is
 * recomputed by refreshButtons after each load and on every selection change.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import facturacion.app.AppContext;
import reutil.Util;
import reutil.UtilI;

public class MovimientosCuentaDialog extends JDialog implements ActionListener, ItemListener, KeyListener, MouseListener {

	/**
	 * Account and period chosen in the filter panel; they feed the next query but do not change
	 * the table already shown.
	 */
	private facturacion.ent.Account account=null;
	private reutil.DateRange period=null;
// campos que indican qué cosa se usó para generar la tabla actual:
	private facturacion.ent.Account currentAccount=null;
	private reutil.DateRange currentPeriod=null;
	/**
	 * True when the current table was built with projections; refreshButtons then hides the edit
	 * actions.
	 */
	private boolean projectReceivablePayable=false;
	private boolean projectFuture=false;

	/**
	 * Model column index that the reconciliation handlers overwrite in place; it must match the
	 * column layout returned by the query.
	 */
	private int markColumn=8;// columna que es la de mark

	/**
	 * Rows of the last successful query, null until the first one, which disables export and hides
	 * the actions panel. Table row indexes are used directly as indexes into it.
	 */
	private reutil.Table movements;
	
	/** Creates new form MovimientosCuentaDialog */
	public MovimientosCuentaDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		initialize();
	}

	/**
	 * Builds the UI, then asks the service for a default account and today's date; any failure
	 * shows the error and disposes the dialog before it is ever shown.
	 */
	private void initialize() {
		createComponents();
		facturacion.ent.Account defaultAccount=null;// cuenta predefinida
		reutil.DateValue today=null;
		try {
			defaultAccount=AppContext.documentService.getDefaultAccount(AppContext.session);
			today=AppContext.documentService.getCurrentDate(AppContext.session);
		}
		catch(Exception ex) {
			reutil.UtilI.showError(this,ex);
			dispose();
			return;
		}
		
		if(defaultAccount!=null) {
			String nombreTipoCuenta;
			try {
				nombreTipoCuenta=AppContext.documentService.getAccountTypeName(AppContext.session,defaultAccount.typeId);
			}
			catch(Exception ex) {
				reutil.UtilI.showError(this,ex);
				dispose();
				return;
			}
			// The account is assigned only after its type name was fetched, so the field text and
			// the account never disagree.
			this.account=defaultAccount;
			accountField.setText(nombreTipoCuenta+" - "+defaultAccount.description);			
		}
		
		// When permission 452 is granted, the default period runs from the first day of
		// yesterday's month to today. If today is the 1st, yesterday is in the previous month, so
		// the range covers that whole month plus today. Otherwise the period is just yesterday to
		// today and the period checkbox is locked.
		if(reutil.Permisos.allows(452)) {

			reutil.DateValue start=reutil.DateUtil.add(today,-1);
			start.day=1;// primer día del mes

			this.period=new reutil.DateRange(start,today);
			
		} else {

			reutil.DateValue day=reutil.DateUtil.add(today,-1);
			this.period=new reutil.DateRange(day,today);
			
			this.chkPeriod.setEnabled(false);

		}

		System.out.println("dia es "+today.day);

		// The period is assigned before the box is checked because the item listener unchecks it
		// whenever period is null.
		this.chkPeriod.setSelected(true);
		periodField.setText(""+this.period);

		// The listener and the first button refresh come after the table exists and before
		// showing, so no selection-dependent button starts enabled.
		movementsTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
		this.refreshButtons();
		UtilI.showWindow((Window)this);
	}
	
	/**
	 * Sets button state from three inputs: whether a table is loaded, whether it was built with
	 * projections, and whether a row is selected. Permission checks run last, so they can only
	 * disable buttons, never enable them. btnSelectDate is not touched here; its popup relies on
	 * menuObservation's state instead.
	 */
	final void refreshButtons() {
		this.btnExport.setEnabled(movements!=null);
		// The actions edit statement records, so they are hidden whenever the table holds
		// projected rows.
		this.actionsPanel.setVisible(movements!=null && !this.projectReceivablePayable && !this.projectFuture);

		int row=movementsTable.getSelectedRow();

		this.btnFixDate.setEnabled(row!=-1);
		this.menuObservation.setEnabled(row!=-1);
		this.btnPrevDay.setEnabled(row!=-1);
		this.btnNextDay.setEnabled(row!=-1);
		this.btnMarkYes.setEnabled(row!=-1);
		this.btnMarkNo.setEnabled(row!=-1);
		
		if(!reutil.Permisos.allows(467)) {
			
			this.btnFixDate.setEnabled(false);
			btnPrevDay.setEnabled(false);
			btnNextDay.setEnabled(false);
			btnMarkYes.setEnabled(false);
			btnMarkNo.setEnabled(false);
			
		}
			
		if(!reutil.Permisos.allows(468)) {
		
			menuObservation.setEnabled(false);
		
		}
		
	}
	

	/** This method is called from within the constructor to
	 * initialize the form.
	 */

	private void createComponents()//GEN-BEGIN:initComponents
	{
		// Every control sends its events to this dialog through the implemented listener
		// interfaces; the handlers below tell them apart by event source.
		popupMenu = new JPopupMenu();
		menuObservation = new JMenuItem();
		mainPanel = new JPanel();
		optionsPanel = new JPanel();
		totalsScroll = new JScrollPane();
		totalsTable = new JTable();
		filterPanel = new JPanel();
		btnSelectAccount = new JButton();
		accountField = new JTextField();
		btnSelectPeriod = new JButton();
		periodField = new JTextField();
		lblAccount = new JLabel();
		chkProjectFuture = new JCheckBox();
		chkPeriod = new JCheckBox();
		buttonsPanel = new JPanel();
		btnQuery = new JButton();
		btnExport = new JButton();
		chkProjectReceivable = new JCheckBox();
		movementsPanel = new JPanel();
		movementsScroll = new JScrollPane();
		movementsTable = new JTable();
		actionsPanel = new JPanel();
		btnFixDate = new JButton();
		btnSelectDate = new JButton();
		lblMoveDay = new JLabel();
		btnPrevDay = new JButton();
		btnNextDay = new JButton();
		lblSpacer = new JLabel();
		lblMarkReconciled = new JLabel();
		btnMarkYes = new JButton();
		btnMarkNo = new JButton();

		menuObservation.setText("indicar observación");
		menuObservation.addActionListener(this);

		popupMenu.add(menuObservation);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Movimientos en Cuenta");
		mainPanel.setPreferredSize(new java.awt.Dimension(770, 510));
		mainPanel.setLayout(new BorderLayout());

		optionsPanel.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
		optionsPanel.setPreferredSize(new java.awt.Dimension(484, 199));
		optionsPanel.setLayout(new BorderLayout());

		totalsScroll.setPreferredSize(new java.awt.Dimension(265, 402));
		totalsTable.setModel(new DefaultTableModel(
			new Object [][] {
				
			},
			new String [] {
				
			}
		));
		totalsScroll.setViewportView(totalsTable);

		optionsPanel.add(totalsScroll, BorderLayout.EAST);

		// Filter controls sit at fixed pixel positions, so moving or widening one means adjusting
		// its neighbours' constraints too.
		filterPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		btnSelectAccount.setText("...");
		btnSelectAccount.addActionListener(this);

		filterPanel.add(btnSelectAccount, new org.netbeans.lib.awtextra.AbsoluteConstraints(315, 18, -1, -1));

		accountField.setEditable(false);
		filterPanel.add(accountField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 18, 180, -1));

		btnSelectPeriod.setText("...");
		btnSelectPeriod.addActionListener(this);

		filterPanel.add(btnSelectPeriod, new org.netbeans.lib.awtextra.AbsoluteConstraints(315, 45, -1, -1));

		periodField.setEditable(false);
		filterPanel.add(periodField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 45, 180, -1));

		lblAccount.setText("Cuenta");
		filterPanel.add(lblAccount, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 18, -1, -1));

		chkProjectFuture.setText("Proyectar cheques, y futuros pagos de facturas, boletas, etc.");
		chkProjectFuture.addItemListener(this);

		filterPanel.add(chkProjectFuture, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 99, -1, -1));

		chkPeriod.setText("Período");
		chkPeriod.addItemListener(this);

		filterPanel.add(chkPeriod, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 45, -1, -1));

		buttonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

		btnQuery.setText("Consultar");
		btnQuery.addActionListener(this);

		buttonsPanel.add(btnQuery);

		btnExport.setText("Exportar");
		btnExport.addActionListener(this);

		buttonsPanel.add(btnExport);

		filterPanel.add(buttonsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 144, 360, 27));

		chkProjectReceivable.setText("Proyectar cheques por cobrar/pagarse");
		chkProjectReceivable.addItemListener(this);

		filterPanel.add(chkProjectReceivable, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 72, -1, -1));

		optionsPanel.add(filterPanel, BorderLayout.WEST);

		mainPanel.add(optionsPanel, BorderLayout.NORTH);

		movementsPanel.setBorder(BorderFactory.createTitledBorder(null, "Movimientos", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
		movementsPanel.setLayout(new BorderLayout());

		movementsTable.setModel(new DefaultTableModel(
			new Object [][] {
				
			},
			new String [] {
				
			}
		));
		movementsTable.addMouseListener(this);
		movementsTable.addKeyListener(this);

		movementsScroll.setViewportView(movementsTable);

		movementsPanel.add(movementsScroll, BorderLayout.CENTER);

		actionsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		btnFixDate.setText("corregir fecha en cartola");
		btnFixDate.addActionListener(this);

		actionsPanel.add(btnFixDate);

		btnSelectDate.setText("...");
		// This button gets a mouse listener rather than an action listener so mousePressed can
		// open the popup at the pointer.
		btnSelectDate.addMouseListener(this);

		actionsPanel.add(btnSelectDate);

		lblMoveDay.setText("   mover en el día:");
		actionsPanel.add(lblMoveDay);

		btnPrevDay.setText("<-");
		btnPrevDay.addActionListener(this);

		actionsPanel.add(btnPrevDay);

		btnNextDay.setText("->");
		btnNextDay.addActionListener(this);

		actionsPanel.add(btnNextDay);

		lblSpacer.setText("         ");
		actionsPanel.add(lblSpacer);

		lblMarkReconciled.setText("marcar como conciliado:");
		actionsPanel.add(lblMarkReconciled);

		btnMarkYes.setText("sí");
		btnMarkYes.addActionListener(this);

		actionsPanel.add(btnMarkYes);

		btnMarkNo.setText("no");
		btnMarkNo.addActionListener(this);

		actionsPanel.add(btnMarkNo);

		movementsPanel.add(actionsPanel, BorderLayout.SOUTH);

		mainPanel.add(movementsPanel, BorderLayout.CENTER);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	@Override
	public void actionPerformed(ActionEvent e) {

		// Dispatches by the identity of the event source; a source with no branch is ignored.
		if(e.getSource()==this.btnSelectAccount) {
			
			this.chooseAccount(e);

		} else if(e.getSource()==this.btnSelectPeriod) {

			this.choosePeriod(e);
		
		} else if(e.getSource()==this.btnQuery) {

			this.queryMovements(e);
			
		} else if(e.getSource()==this.btnExport) {
			
			this.exportReport(e);

		} else if(e.getSource()==this.btnFixDate) {
			
			this.fixDate(e);

		} else if(e.getSource()==this.btnPrevDay) {
			
			this.moveBackDay(e);
		
		} else if(e.getSource()==this.btnNextDay) {
			
			this.moveForwardDay(e);

		} else if(e.getSource()==this.btnMarkYes) {
			
			this.markReconciled(e);

		} else if(e.getSource()==this.btnMarkNo) {
			
			this.markNotReconciled(e);

		} else if(e.getSource()==this.menuObservation) {
			
			this.setObservation(e);
			
		}
		
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		if(e.getSource()==this.chkProjectFuture) {
			
			this.onProjectFutureToggled(e);

		} else if(e.getSource()==this.chkPeriod) {
			
			this.onPeriodToggled(e);

		} else if(e.getSource()==this.chkProjectReceivable) {
			
			this.onProjectReceivableToggled(e);

		}

		
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {

		// Refreshes the buttons after keyboard navigation in the movements table.
		if(e.getSource()==this.movementsTable) {
			
			this.refreshOnKey(e);
			
		}
		
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {

		if(e.getSource()==this.movementsTable) {
			
			this.onMovementDoubleClick(e);
			
		}
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {

		if(e.getSource()==this.btnSelectDate) {
			
			this.showPopup(e);

		}
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	private void onMovementDoubleClick(MouseEvent e) {
		
		// Only a double click opens anything, and the row comes from the current selection, not
		// from the click point.
		if(e.getClickCount()!=2) return;
		
		int idx=this.movementsTable.getSelectedRow();
		if(idx==-1) return;
		
		int tipoLibro=(Integer)this.movements.getInt(idx,"tipo");
			
		System.out.println("tipo es "+tipoLibro);
		
		// Each row carries several link id columns, and the first nonzero one in this order
		// decides which editor opens. For example, IdAbono 0 and IdCargo 15 opens BankChargeDialog
		// for 15. A row whose ids are all zero opens nothing.
		int idAbono=(Integer)this.movements.getValue(idx,"IdAbono");
		if(idAbono!=0) {
			
			new OperacionCuentaDialog(this,false,"IdAbono",idAbono);
			return;
			
		}
		
		int idCargo=(Integer)this.movements.getValue(idx,"IdCargo");
		if(idCargo!=0) {
			
			new BankChargeDialog(this,false,idCargo,false);
			return;
			
		}
		
		int idTransInt=(Integer)this.movements.getValue(idx,"IdTransferenciaInt");
		if(idTransInt!=0) {
			
			// Internal transfers (TransferType.transfer) and financing operations (any other
			// transfer type) both open the operation's account movements.
			int tipoTrans=(Integer)this.movements.getInt(idx,"tipoTransferencia");
			if(tipoTrans==facturacion.ent.TransferType.transfer)
				new OperacionCuentaDialog(this,false,"IdTransferenciaInt",idTransInt);
			else
				new OperacionCuentaDialog(this,false,"IdTransferenciaInt",idTransInt);

			return;
			
		}
		
		int idDeposito=(Integer)this.movements.getValue(idx,"idDeposito");
		if(idDeposito!=0) {
			
			// Deposits open by the tipo column: 32 or 33 (cross-value deposits) and 6 (regular
			// ones) open the deposit. Any other value opens nothing but still ends the
			// search.
			if(tipoLibro==32 || tipoLibro==33)
				new CashDepositDialog(this,false,idDeposito);
			else if(tipoLibro==6)
				new CashDepositDialog(this,false,idDeposito);
			return;
			
		}
		
		int idGiro=(Integer)this.movements.getValue(idx,"idGiro");
		if(idGiro!=0) {
			
			new GiroDialog(this,false,idGiro);
			return;
			
		}
		
		int idGasto=(Integer)this.movements.getValue(idx,"IdGasto");
		if(idGasto!=0) {
			
			new OperacionCuentaDialog(this,false,"IdGasto",idGasto);
			return;
			
		}		
		
		int idPagoV=(Integer)this.movements.getValue(idx,"IdPagoV");
		if(idPagoV!=0) {
			
			new OperacionCuentaDialog(this,false,"IdPagoV",idPagoV);
			return;
			
		}		
		
		int idPagoC=(Integer)this.movements.getValue(idx,"IdPagoC");
		if(idPagoC!=0) {
			
			new OperacionCuentaDialog(this,false,"IdPagoC",idPagoC);
			return;
			
		}		
		
		int idSolicFondos=(Integer)this.movements.getValue(idx,"IdSolicitudFondos");
		if(idSolicFondos!=0) {
			
			new OperacionCuentaDialog(this,false,"IdSolicitudFondos",idSolicFondos);
			return;
			
		}		
	
		int idCuadreRF=(Integer)this.movements.getValue(idx,"IdCuadreRF");
		if(idCuadreRF!=0) {
			
			new OperacionCuentaDialog(this,false,"IdCuadreRF",idCuadreRF);
			return;
			
		}		
	
		
	}

	private void refreshOnKey(KeyEvent e) {
		
		this.refreshButtons();
		
	}

	/**
	 * Export is reachable only after a load, since refreshButtons disables the button while
	 * movements is null.
	 */
	private void exportReport(ActionEvent e) {
		
		try {

			this.movements.export(this,"Informe_MovimientosCuenta.html");
			
		} catch(Exception ex) {

			UtilI.showError(this,ex);
			
		}
		
	}

	private void choosePeriod(ActionEvent e) {

		// A null result means the dialog was cancelled, and the current period stays.
		reutil.PeriodDialog dlg=new reutil.PeriodDialog(this,null,this.period);
		if(dlg.getResult()==null) return;

		this.period=dlg.getResult();
		this.periodField.setText(""+this.period);
		this.chkPeriod.setSelected(true);// dejar tildado

	}

	private void queryMovements(ActionEvent e) {
		
		// A query needs an account, so focus goes to its chooser button.
		if(this.account==null) {
			
			UtilI.showMessage((Window)this,"Indique una cuenta");
			this.btnSelectAccount.requestFocus();
			return;
			
		}
		
		// With the period box unchecked the query gets a null period; the stored period is kept
		// for later but not applied.
		reutil.DateRange period=null;
		if(this.chkPeriod.isSelected())
			period=this.period;
		
		this.loadMovements(this.account,period,this.chkProjectReceivable.isSelected(),this.chkProjectFuture.isSelected());
		
	}

	/**
	 * Fetches and displays movements, then records the arguments as the current query so reload
	 * can repeat it exactly.
	 */
	private void loadMovements(facturacion.ent.Account account,reutil.DateRange period,boolean projectReceivablePayable,boolean projectFuture) {
		
		try {

			this.movements=AppContext.DocumentQueryService.getMovements(AppContext.session,0,account.id,period,projectReceivablePayable,projectFuture);
			
		} catch(Exception ex) {

			UtilI.showError(this,ex);
			// On failure, movements and the current* fields keep their previous values, so the
			// screen still matches the last successful query.
			return;
			
		}
		
		final int schema[]={11,9,9,11,14,18,12,12,4,30};
		UtilI.loadTable(this.movementsTable,schema,this.movements,740);
		UtilI.updateScroll(this.movementsScroll);

		// Recorded only after the table is filled, so edits use the account of the displayed rows
		// even if the filter account has changed since.
		this.currentAccount=account;
		this.currentPeriod=period;
		this.projectReceivablePayable=projectReceivablePayable;
		this.projectFuture=projectFuture;
		
		final int schema2[]={60,40};
		UtilI.fillTable(this.totalsTable,schema2,this.movements.getTotals());

		this.refreshButtons();

	}
	
	/**
	 * Repeats the last successful query. Callers need a prior load, which holds because the edit
	 * actions are visible only after one.
	 */
	private void reload() {
		
		this.loadMovements(this.currentAccount,this.currentPeriod,this.projectReceivablePayable,this.projectFuture);
		
	}
	
	private void chooseAccount(ActionEvent e) {

		// Modal selection dialog; a null selection means nothing was chosen.
		facturacion.cliente.AccountPickerDialog dlg=new facturacion.cliente.AccountPickerDialog(this,true,facturacion.ent.Account.selectionMode);
		if(dlg.getSelection()==null) return;
		
		facturacion.ent.Account selectedAccount=(facturacion.ent.Account)dlg.getSelection();
		String tipoCtaName; 
		
		try {
			
			tipoCtaName=AppContext.documentService.getAccountLabel(AppContext.session,selectedAccount.id);
			
		} catch(Exception ex) {
			
			UtilI.showError(this,ex);
			return;
			
		}
		
		// Account and label change together, and only after the label lookup succeeds.
		this.account=selectedAccount;
		this.accountField.setText(tipoCtaName);
		
	}

	private void onPeriodToggled(ItemEvent e) {

		// Keeps the box from staying checked while no period exists.
		if(this.period==null)
			this.chkPeriod.setSelected(false);
		
	}
	
	private void onProjectReceivableToggled(ItemEvent e) {
		
		// The two projection options exclude each other. Unchecking the other box fires its
		// handler, which does nothing for an unchecked box, so the calls do not loop.
		if(this.chkProjectReceivable.isSelected())
			this.chkProjectFuture.setSelected(false);
		
	}

	private void onProjectFutureToggled(ItemEvent e) {
		
		// Mirror of onProjectReceivableToggled for the other checkbox.
		if(this.chkProjectFuture.isSelected())
			this.chkProjectReceivable.setSelected(false);
		
	}

	private void fixDate(ActionEvent e) {
		
		Vector ids=this.selectedIds();// mantener ids seleccionados
		
		// The picker starts from column 0 of the lead selected row, while the new date is applied
		// to every selected id.
		reutil.DatePickerDialog dateDlg=new reutil.DatePickerDialog(this,true,movements.getCell(movementsTable.getSelectedRow(),0));
		if(dateDlg.getResult()==null) return;
		
		reutil.DateValue newDate=dateDlg.getResult();
		
		try {

			// Ids rather than row numbers are sent and kept, because reload rebuilds the table and
			// rows can change position.
			AppContext.documentService.setStatementDate(AppContext.session,this.currentAccount.id,ids,newDate);
			
		} catch(Exception ex) {
			
			UtilI.showError(this,ex);
			return;
			
		}	
		
// recargar tabla y reselecciones
		
		this.reload();
		this.reselectRows(ids);
	}
	
	private void markReconciled(ActionEvent e) {
		
		Vector ids=this.selectedIds();
		
		try {
			
			// The server is updated first; only if that succeeds is the mark column of each
			// selected row changed in the model. This avoids a reload, so the selection and scroll
			// position stay put.
			AppContext.documentService.setReconciled(AppContext.session,this.currentAccount.id,ids,true);
			
		} catch(Exception ex) {
			
			UtilI.showError(this,ex);
			return;
			
		}	
		
		// modificar DE INMEDIATO! sin recargar (todos los seleccionados!)
		
		int rows[]=this.movementsTable.getSelectedRows();
		for(int i=0;i<rows.length;i++) {
			
			int r=rows[i];
			
		((reutil.DataTableModel)movementsTable.getModel()).setValueAt("c",r,this.markColumn);
			
		}
		
		this.repaint();
		
	}
	
	private void markNotReconciled(ActionEvent e) {
		
		Vector ids=this.selectedIds();
		
		try {
			
			// Same flow as markReconciled, with the flag false.
			AppContext.documentService.setReconciled(AppContext.session,this.currentAccount.id,ids,false);
			
		} catch(Exception ex) {
			
			UtilI.showError(this,ex);
			return;
			
		}		
		
		// modificar DE INMEDIATO! sin recargar (todos los seleccionados!)
		
		int rows[]=this.movementsTable.getSelectedRows();
		for(int i=0;i<rows.length;i++) {
			
			int r=rows[i];
			
			((reutil.DataTableModel)movementsTable.getModel()).setValueAt("",r,this.markColumn);
			
		}
		
		this.repaint();
		
	}

	private void moveBackDay(ActionEvent e) {
		
		Vector ids=this.selectedIds();// mantener ids seleccionados

		try {

			// moveBack takes only the ids, without the account that the other statement edits
			// pass.
			AppContext.documentService.moveBack(AppContext.session,ids);
			
		} catch(Exception ex) {
			
			UtilI.showError(this,ex);
			return;
			
		}	
		
		// recargar tabla y reselecciones
		
		this.reload();
		this.reselectRows(ids);
		
	}

	private void moveForwardDay(ActionEvent e) {
		
		Vector ids=this.selectedIds();// mantener ids seleccionados

		try {

			AppContext.documentService.moveForward(AppContext.session,ids);
			
		} catch(Exception ex) {
			
			UtilI.showError(this,ex);
			return;
			
		}	
		
		// recargar tabla y reselecciones
		
		this.reload();
		this.reselectRows(ids);
		
	}
		
	private void showPopup(MouseEvent e) {
		
		// The popup opens on mouse press at the pointer position within btnSelectDate; its only
		// item is the observation action.
		this.popupMenu.show(e.getComponent(),e.getX(),e.getY());
		
	}
	
	private void setObservation(ActionEvent e) {
		
		Vector ids=this.selectedIds();// mantener ids seleccionados

		// An empty answer means removing the observation and needs its own confirmation before the
		// general one, so clearing asks twice.
		String msg=UtilI.askText(this,"Observación?",true);
		if(msg.length()==0)
			if(!UtilI.confirm(this,"Está SEGURO de quitar la observación?")) return;
		
		if(!UtilI.confirm(this,"Está SEGURO de indicar la observación para los movimientos seleccionados?")) return;
		
		try {
			
			AppContext.documentService.setObservation(AppContext.session,this.currentAccount.id,ids,msg);
			
		} catch(Exception ex) {
			
			UtilI.showError(this,ex);
			return;
			
		}	
		
		// recargar tabla y reselecciones

		this.reload();
		this.reselectRows(ids);
		
	}

	/**
	 * Maps selected table rows to idActCuenta values through movements, relying on table row i
	 * being movements row i. No selection yields an empty vector.
	 */
	private Vector selectedIds() {
		
		Vector ids=new Vector();
		int[] rows=this.movementsTable.getSelectedRows();
		for(int i=0;i<rows.length;i++) {
			int r=rows[i];
			ids.add(Integer.valueOf(this.movements.getInt(r,"idActCuenta").intValue()));
		}
		
		return ids;
		
	}

	/**
	 * Scans every loaded row and adds each one whose idActCuenta is in ids to the selection, so
	 * rows found again after a reload are reselected wherever they now sit.
	 */
	private void reselectRows(Vector ids) {
		
		for(int i=0;i<this.movements.getRowCount(); i++) {
			
			int id=this.movements.getInt(i,"idActCuenta").intValue();
			if(Util.contains(id,ids))
				movementsTable.addRowSelectionInterval(i,i);
			
		}			
		
	}

	//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private JButton btnMarkYes;
	private JButton btnQuery;
	private JButton btnFixDate;
	private JButton btnSelectAccount;
	private JButton btnExport;
	private JButton btnSelectDate;
	private JButton btnNextDay;
	private JButton btnPrevDay;
	private JButton btnMarkNo;
	private JButton btnSelectPeriod;
	private JCheckBox chkPeriod;
	private JCheckBox chkProjectReceivable;
	private JCheckBox chkProjectFuture;
	private JLabel lblAccount;
	private JLabel lblSpacer;
	private JLabel lblMarkReconciled;
	private JLabel lblMoveDay;
	private JPanel mainPanel;
	private JPanel optionsPanel;
	private JPanel movementsPanel;
	private JPanel filterPanel;
	private JPanel buttonsPanel;
	private JScrollPane totalsScroll;
	private JMenuItem menuObservation;
	private JPanel actionsPanel;
	private JPopupMenu popupMenu;
	private JScrollPane movementsScroll;
	/**
	 * Movements grid. Its rows match movements by index, and its selection drives refreshButtons
	 * and every edit action.
	 */
	private JTable movementsTable;
	private JTable totalsTable;
	private JTextField accountField;
	private JTextField periodField;
	// End of variables declaration//GEN-END:variables

}
