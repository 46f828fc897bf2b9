/*
 * Shows a daily cash report ("Caja Diaria") for one date, either for all branches or for one
 * branch, in a Swing dialog with several tabs. The user picks a date and optionally a branch, then
 * presses "Consultar". That calls loadCash, which fetches every detail table and a DailyCash
 * record from AppContext.DocumentService, records the loaded date and branch, fills the JTables
 * and calls buildSummary to compute the concept/value rows. Observations, deposits, closing the
 * cash and exports all work on the loaded date and branch, not on the date currently picked. After
 * changing data they refetch and rebuild the summary, then call updateButtons so the enabled state
 * of each action matches what is loaded.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import facturacion.app.AppContext;
import facturacion.ent.CashDeposit;
import facturacion.ent.DailyCash;
import reutil.Branch;
import reutil.DatePickerDialog;
import reutil.DateValue;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog is its own listener for every button, the branch checkbox and the table mouse clicks;
 * each callback dispatches on the event source identity to a private handler.
 */
public class DailyCashDialog extends javax.swing.JDialog implements ActionListener, ItemListener, MouseListener {

	/**
	 * Branch used as the filter when chkBranch is selected; null until one is assigned in the
	 * constructor or picked through onChooseBranch.
	 */
	private Branch branch;
	/**
	 * selectedDate is what the date picker shows; loadedDate is the date of the last successful
	 * load and stays null until then. The two differ until "Consultar" is pressed, and every
	 * action after a load uses loadedDate.
	 */
	private DateValue selectedDate, loadedDate;
	/**
	 * Branch id of the last successful load; -1 means no branch filter was applied, which
	 * exportCash uses to leave the branch name out of the title.
	 */
	private int loadedBranchId=-1;

	/**
	 * Detail tables returned by DocumentService, or built by loadDeposits for deposits; they stay
	 * null until a load succeeds, and updateButtons keys off those nulls.
	 */
	private Table chequesVd, chequesNoVd, creditSales, otherPayments, otherIncome, expenses, expensesByAccount, deposits,
			guides = null, sales = null;
	/**
	 * Concept/value rows built by buildSummary; row 1 always holds the observations, which
	 * onObservation edits in place by index.
	 */
	private Table summary;
	/**
	 * DailyCash for the loaded date and branch; buildSummary overwrites its two postdated-cheque
	 * fields with totals from the cheque tables.
	 */
	private DailyCash cash;


    /**
     * Builds the widgets and prunes tabs. For users without permission 8888 it pins the branch,
     * and it disposes without ever showing the dialog if that branch cannot be obtained.
     */
    public DailyCashDialog(javax.swing.JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
		// With a single branch, the "Egresos" and "Egresos x Cta Contable" tabs are dropped;
		// exportCash leaves out the matching expenses and expensesByAccount tables under the same
		// flag.
		if (AppContext.singleBranch)
		{
			mainTabs.remove(scrollOtros2);
			mainTabs.remove(scrollAccountExpenses);
		}
		// These three tabs are removed in every configuration; the deposits table is still built
		// by loadDeposits and included in exports.
		mainTabs.remove(panelGuiasList);
		mainTabs.remove(panelListadoVentas);
		mainTabs.remove(panelDeposits);
		
		// Recomputes button state when the deposit selection settles, since the delete button
		// needs a selected row; intermediate adjusting events are skipped so the work runs once
		// per change.
		tabDeposits.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent ev) {
				if (ev.getValueIsAdjusting()) return;
				updateButtons();
			}
		});
		
		// Starts on the value a new DateValue holds, the same value updateButtons treats as today
		// when deciding whether the cash can be closed.
		selectedDate = new DateValue();
		lblDate.setText(""+selectedDate);

		// Nothing is loaded yet, so every table field is null and this disables all export,
		// deposit, observation and close buttons.
		updateButtons();
		
		// Users lacking permission 8888 are locked to their own branch: it is fetched, the
		// checkbox is forced on, and both the checkbox and the chooser button are disabled so the
		// filter cannot be changed.
		if (!Permisos.has(8888)) {
			try {
				branch = AppContext.PrintConfigDao.getUserBranch(AppContext.session, false);
			} catch(Exception ex) {
				UtilI.showError(this, ex);
				dispose();
				return;
			}

			// A null branch means the user has no assigned branch; the dialog closes before it is
			// shown.
			if (branch==null) {
				UtilI.showMessage((Window) this, "Usted no tiene sucursal asignada");
				dispose();
				return;
			}
			txtBranch.setText(branch.name);
			chkBranch.setSelected(true);
			chkBranch.setEnabled(false);
			btnBranch.setEnabled(false);
		}
		
		// Reached only when the branch checks above passed or were skipped.
		UtilI.showWindow((Window) this);
    }
	
	/**
	 * Habilita o deshabilita los botones principales, exportar, etc.
	 */
	final void updateButtons() {
		btnExport.setEnabled(chequesVd!=null && chequesNoVd!=null && creditSales!=null && otherPayments!=null && otherIncome!=null && deposits!=null);
		btnExportSummary.setEnabled(btnExport.isEnabled());
		btnAddDeposit.setEnabled(btnExport.isEnabled());
		btnDeleteDeposit.setEnabled(btnExport.isEnabled() && tabDeposits.getSelectedRow()!=-1);
		btnObs.setEnabled(btnExport.isEnabled());
		btnCloseCash.setEnabled(btnExport.isEnabled());

		// Permission 714 is required to edit observations regardless of load state.
		if (!Permisos.has(714))
			btnObs.setEnabled(false);
		
		// solo se cierra la caja del día de hoy, salvo con alguno de estos permisos
		if (loadedDate!=null && !Permisos.has(3573) && !Permisos.has(3570) && !Permisos.has(3571) && loadedDate.compareDate(new DateValue()) != 0)
			btnCloseCash.setEnabled(false);

	}

    /**
     * Creates and lays out every widget, registering this dialog as listener on each interactive
     * one. The same summary appears twice, in tabSummary at the top right and in tabSummary2 on
     * the "Resumen" tab, and both are refilled together.
     */
    private void initComponents() {

        panelOpciones = new javax.swing.JPanel();
        panelOpciones2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        btnDate = new javax.swing.JButton();
        lblDate = new javax.swing.JTextField();
        chkBranch = new javax.swing.JCheckBox();
        panelOpciones12 = new javax.swing.JPanel();
        btnRefresh = new javax.swing.JButton();
        btnExport = new javax.swing.JButton();
        btnExportSummary = new javax.swing.JButton();
        txtBranch = new javax.swing.JTextField();
        btnBranch = new javax.swing.JButton();
        panelTotales = new javax.swing.JScrollPane();
        tabSummary = new javax.swing.JTable();
        panelPrincipal22 = new javax.swing.JPanel();
        panelCaja = new javax.swing.JPanel();
        mainTabs = new javax.swing.JTabbedPane();
        panelSummary = new javax.swing.JPanel();
        scrollSummary2 = new javax.swing.JScrollPane();
        tabSummary2 = new javax.swing.JTable();
        panelSummary12 = new javax.swing.JPanel();
        btnObs = new javax.swing.JButton();
        btnCloseCash = new javax.swing.JButton();
        panelCreditSales = new javax.swing.JScrollPane();
        tabCreditSales = new javax.swing.JTable();
        panelExpenses1 = new javax.swing.JScrollPane();
        tabCheques1 = new javax.swing.JTable();
        panelExpenses12 = new javax.swing.JScrollPane();
        tabCheques2 = new javax.swing.JTable();
        panelOtherIncome = new javax.swing.JPanel();
        scrollCheques1 = new javax.swing.JScrollPane();
        tabOtherIncome = new javax.swing.JTable();
        scrollOtros1 = new javax.swing.JScrollPane();
        tabExpensesByAccount = new javax.swing.JTable();
        scrollOtros2 = new javax.swing.JScrollPane();
        tabExpenses = new javax.swing.JTable();
        scrollAccountExpenses = new javax.swing.JScrollPane();
        tabAccountExpenses = new javax.swing.JTable();
        panelDeposits = new javax.swing.JPanel();
        panelDeposits2 = new javax.swing.JScrollPane();
        tabDeposits = new javax.swing.JTable();
        panelDeposits12 = new javax.swing.JPanel();
        btnAddDeposit = new javax.swing.JButton();
        btnDeleteDeposit = new javax.swing.JButton();
        panelGuiasList = new javax.swing.JPanel();
        scrollGuias = new javax.swing.JScrollPane();
        tabGuiasList = new javax.swing.JTable();
        panelListadoVentas = new javax.swing.JPanel();
        scrollListadoVentas = new javax.swing.JScrollPane();
        tabListadoVentas = new javax.swing.JTable();

        // Closing the window disposes the dialog, matching the dispose calls the constructor makes
        // on branch errors.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Caja Diaria");
        panelPrincipal22.setPreferredSize(new java.awt.Dimension(766, 521));
        panelPrincipal22.setLayout(new java.awt.BorderLayout());

        panelOpciones.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Opciones y Totales", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        panelOpciones.setAlignmentX(0.0F);
        panelOpciones.setAlignmentY(0.0F);
        panelOpciones.setMaximumSize(new java.awt.Dimension(2147483647, 150));
        panelOpciones.setMinimumSize(new java.awt.Dimension(738, 155));
        panelOpciones.setPreferredSize(new java.awt.Dimension(738, 139));
        panelOpciones.setLayout(new java.awt.BorderLayout());

        // AbsoluteLayout places the date, branch and action controls at fixed pixel coordinates,
        // so resizing the dialog does not reflow them.
        panelOpciones2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        btnDate.setText("...");
        btnDate.addActionListener(this);
        panelOpciones2.add(btnDate, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 36, -1, -1));

        lblDate.setEditable(false);
        panelOpciones2.add(lblDate, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 36, 108, -1));

        jLabel1.setText("Fecha");
        panelOpciones2.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 36, -1, -1));

        panelOpciones12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        btnRefresh.setText("Consultar");
        btnRefresh.addActionListener(this);
        panelOpciones12.add(btnRefresh);

        btnExport.setText("Exportar");
        btnExport.addActionListener(this);
        panelOpciones12.add(btnExport);

        btnExportSummary.setText("Exportar Resumen");
        btnExportSummary.addActionListener(this);
        panelOpciones12.add(btnExportSummary);

        panelOpciones2.add(panelOpciones12, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 81, 378, 27));

        chkBranch.setText("Sucursal");
        chkBranch.addItemListener(this);
        panelOpciones2.add(chkBranch, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 9, -1, -1));

        txtBranch.setEditable(false);
        panelOpciones2.add(txtBranch, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 9, 189, -1));

        btnBranch.setText("...");
        btnBranch.addActionListener(this);
        panelOpciones2.add(btnBranch, new org.netbeans.lib.awtextra.AbsoluteConstraints(297, 9, -1, -1));

        panelOpciones.add(panelOpciones2, java.awt.BorderLayout.WEST);

        panelTotales.setPreferredSize(new java.awt.Dimension(260, 402));
        // Empty placeholder models; UtilI.fillTable loads the real content once data is loaded.
        tabSummary.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Concepto", "Valor"
            }
        ));
        panelTotales.setViewportView(tabSummary);

        panelOpciones.add(panelTotales, java.awt.BorderLayout.EAST);

        panelPrincipal22.add(panelOpciones, java.awt.BorderLayout.NORTH);

        panelCaja.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Caja Diaria", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        panelCaja.setAlignmentX(0.0F);
        panelCaja.setAlignmentY(0.0F);
        panelCaja.setLayout(new java.awt.BorderLayout());

        panelSummary.setLayout(new java.awt.BorderLayout());

        tabSummary2.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        scrollSummary2.setViewportView(tabSummary2);

        panelSummary.add(scrollSummary2, java.awt.BorderLayout.CENTER);

        panelSummary12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

        btnObs.setText("Indicar Observación...");
        btnObs.addActionListener(this);
        panelSummary12.add(btnObs);

        btnCloseCash.setText("Cerrar Caja");
        btnCloseCash.addActionListener(this);
        panelSummary12.add(btnCloseCash);

        panelSummary.add(panelSummary12, java.awt.BorderLayout.PAGE_END);

        mainTabs.addTab("Resumen", panelSummary);

        tabCreditSales.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        // Double clicks on this table open the clicked document through onCreditSaleClick; the
        // same pattern holds for each table that registers this listener below.
        tabCreditSales.addMouseListener(this);
        panelCreditSales.setViewportView(tabCreditSales);

        mainTabs.addTab("Ventas c/Crédito", panelCreditSales);

        tabCheques1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tabCheques1.addMouseListener(this);
        panelExpenses1.setViewportView(tabCheques1);

        mainTabs.addTab("Cheques a Fecha(vd)", panelExpenses1);

        tabCheques2.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tabCheques2.addMouseListener(this);
        panelExpenses12.setViewportView(tabCheques2);

        mainTabs.addTab("Cheques a Fecha(no v.d.)", panelExpenses12);

        panelOtherIncome.setLayout(new java.awt.BorderLayout());

        // tabOtherIncome registers no mouse listener, so clicks on it never reach mouseClicked.
        tabOtherIncome.setModel(new javax.swing.table.DefaultTableModel(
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
        scrollCheques1.setViewportView(tabOtherIncome);

        panelOtherIncome.add(scrollCheques1, java.awt.BorderLayout.CENTER);

        mainTabs.addTab("Otros Ingresos(vista x doc)", panelOtherIncome);

        tabExpensesByAccount.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tabExpensesByAccount.addMouseListener(this);
        scrollOtros1.setViewportView(tabExpensesByAccount);

        mainTabs.addTab("Otros Pagos(no v.d.)", scrollOtros1);

        tabExpenses.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tabExpenses.addMouseListener(this);
        scrollOtros2.setViewportView(tabExpenses);

        mainTabs.addTab("Egresos", scrollOtros2);

        // No mouse listener here either; this table is display only.
        tabAccountExpenses.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        scrollAccountExpenses.setViewportView(tabAccountExpenses);

        mainTabs.addTab("Egresos x Cta Contable", scrollAccountExpenses);

        panelDeposits.setLayout(new java.awt.BorderLayout());

        // tabDeposits takes no mouse listener; its selection listener, added in the constructor,
        // drives the delete button instead.
        tabDeposits.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        panelDeposits2.setViewportView(tabDeposits);

        panelDeposits.add(panelDeposits2, java.awt.BorderLayout.CENTER);

        panelDeposits12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

        btnAddDeposit.setText("Agregar");
        btnAddDeposit.addActionListener(this);
        panelDeposits12.add(btnAddDeposit);

        btnDeleteDeposit.setText("Quitar");
        btnDeleteDeposit.addActionListener(this);
        panelDeposits12.add(btnDeleteDeposit);

        panelDeposits.add(panelDeposits12, java.awt.BorderLayout.SOUTH);

        mainTabs.addTab("Depósitos", panelDeposits);

        panelGuiasList.setLayout(new java.awt.BorderLayout());

        tabGuiasList.setModel(new javax.swing.table.DefaultTableModel(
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
        tabGuiasList.addMouseListener(this);
        scrollGuias.setViewportView(tabGuiasList);

        panelGuiasList.add(scrollGuias, java.awt.BorderLayout.CENTER);

        mainTabs.addTab("Listado Guías", panelGuiasList);

        panelListadoVentas.setLayout(new java.awt.BorderLayout());

        tabListadoVentas.setModel(new javax.swing.table.DefaultTableModel(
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
        tabListadoVentas.addMouseListener(this);
        scrollListadoVentas.setViewportView(tabListadoVentas);

        panelListadoVentas.add(scrollListadoVentas, java.awt.BorderLayout.CENTER);

        mainTabs.addTab("Listado Ventas", panelListadoVentas);

        panelCaja.add(mainTabs, java.awt.BorderLayout.CENTER);

        panelPrincipal22.add(panelCaja, java.awt.BorderLayout.CENTER);

        getContentPane().add(panelPrincipal22, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Dispatches by reference identity against the button fields; a source not listed is ignored.
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (evt.getSource() == btnDate)
            onChangeDate(evt);
        else if(evt.getSource() == btnRefresh)
            onRefresh(evt);
        else if(evt.getSource() == btnExport)
            onExport(evt);
        else if(evt.getSource() == btnExportSummary)
            onExportSummary(evt);
        else if(evt.getSource() == btnBranch)
            onChooseBranch(evt);
        else if(evt.getSource() == btnObs)
            onObservation(evt);
        else if(evt.getSource() == btnCloseCash)
            onCloseCash(evt);
        else if(evt.getSource() == btnAddDeposit)
            onAddDeposit(evt);
        else if(evt.getSource() == btnDeleteDeposit)
            onRemoveDeposit(evt);
    }

    @Override
    public void itemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getSource() == chkBranch)
            onBranchToggled(evt);
    }

    @Override
    public void mouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getSource() == tabCreditSales)
            onCreditSaleClick(evt);
        else if(evt.getSource() == tabCheques1)
            onChequeVdClick(evt);
        else if(evt.getSource() == tabCheques2)
            onChequeNoVdClick(evt);
        else if(evt.getSource() == tabExpensesByAccount)
            onOtherPaymentClick(evt);
        else if(evt.getSource() == tabExpenses)
            onExpenseClick(evt);
        else if(evt.getSource() == tabGuiasList)
            onGuideClick(evt);
        else if(evt.getSource() == tabListadoVentas)
            onSaleClick(evt);
    }

    /**
     * Required by MouseListener; only mouseClicked is used.
     */
    @Override
    public void mouseEntered(java.awt.event.MouseEvent evt) {
    }

    @Override
    public void mouseExited(java.awt.event.MouseEvent evt) {
    }

    @Override
    public void mousePressed(java.awt.event.MouseEvent evt) {
    }

    @Override
    public void mouseReleased(java.awt.event.MouseEvent evt) {
    }

    /**
     * Full export: detail tables plus summary parameters.
     */
    private void onExport(java.awt.event.ActionEvent evt) {
		exportCash(false);
    }

	/**
	 * Builds an HTML report for the loaded date. With onlySummary false, the detail tables are
	 * added in a fixed order; the summary rows are always added as name/value parameters. A
	 * failure looking up the branch name aborts before anything is written.
	 */
	private void exportCash(boolean onlySummary) {
		String title="CAJA DIARIA, fecha: "+loadedDate;

		// A branch filter was used, so its name is fetched and appended, e.g. "CAJA DIARIA, fecha:
		// <date>, sucursal: <name>".
		if (loadedBranchId!=-1) {
			String branchName;
			try {
				branchName = AppContext.PrintConfigDao.getBranchName(AppContext.session, loadedBranchId);
			} catch(Exception ex) {
				UtilI.showError(this, ex);
				return;
			}
			title += ", sucursal: "+branchName;
        }

		Table export = new Table(title);
		export.setMode(0);

		if (!onlySummary) {
			Vector<Table> tables = new Vector<>();
			tables.add(creditSales);
			tables.add(chequesVd);
			tables.add(chequesNoVd);
			// otherIncome is the only detail table that loadCash tolerates as null (it also guards
			// the fillTable for it), so it is added conditionally.
			if (otherIncome!=null)
				tables.add(otherIncome);
			tables.add(otherPayments);
			// Mirrors the constructor: these two tables have no tab in single-branch mode and are
			// left out of the report too.
			if (!AppContext.singleBranch) {
				tables.add(expenses);
				tables.add(expensesByAccount);
			}
			tables.add(deposits);

			export.addTables(tables);
		}

		Vector row;
		// Each summary row becomes one parameter; the concept is turned into a string with +"", so
		// blank separator rows yield empty-named parameters that keep the spacing.
		for (int i=0; i<summary.getRowCount(); i++) {
			row = summary.getRow(i);
			export.addParameter(row.get(0)+"", row.get(1));
		}

		try {
			// The suggested file name embeds the loaded date, so exports of different days do not
			// collide by default.
			export.exportHtml(this, "Informe_CajaDiaria_"+loadedDate+".html");
		} catch(Exception ex) {
			UtilI.showError(this, ex);
		}
	}

    /**
     * Only changes the picked date and its label; loaded data and loadedDate stay as they are
     * until "Consultar" is pressed.
     */
    private void onChangeDate(java.awt.event.ActionEvent evt) {
		DatePickerDialog dlgDate = new DatePickerDialog(this, true, selectedDate);
		// A null date means the picker was cancelled, so the previous selection is kept.
		if (dlgDate.getDate()==null) return;
		selectedDate = dlgDate.getDate();
		lblDate.setText(""+selectedDate);
    }

    /**
     * Passes -1 (all branches) unless the checkbox is selected. onBranchToggled keeps the box
     * unchecked while branch is null, so branch is set whenever this reads branch.id.
     */
    private void onRefresh(java.awt.event.ActionEvent evt) {
		int branchId=-1;
		if (chkBranch.isSelected())
			branchId = branch.id;
		loadCash(selectedDate, branchId);
		updateButtons();
    }

	/**
	 * Fetches every detail table and the DailyCash for one day and branch, then fills the tabs and
	 * rebuilds the summary. Any exception shows an error and returns before loadedDate and
	 * loadedBranchId change, so later actions keep pointing at the previous successful load.
	 */
	private void loadCash(DateValue day, int branchId) {
		try {
			chequesVd = AppContext.documentService.getChequesVd(AppContext.session, 0, branchId, day);
			chequesNoVd = AppContext.documentService.getChequesNoVd(AppContext.session, 0, branchId, day);
			creditSales = AppContext.documentService.getCreditSales(AppContext.session, 0, branchId, day);
			otherIncome = AppContext.documentService.getOtherIncome(AppContext.session, 0, branchId, day);
			otherPayments = AppContext.documentService.getOtherPayments(AppContext.session, 0, branchId, day);
			expenses = AppContext.documentService.getExpenses(AppContext.session, 0, branchId, day);
			expensesByAccount = AppContext.documentService.getExpensesByAccount(AppContext.session, 0, branchId, day);
			cash = AppContext.documentService.getDailyCash(AppContext.session, 0, branchId, day);

			// Must follow getDailyCash because loadDeposits reads the deposits list from cash.
			loadDeposits(day);
		} catch(Exception ex) {
			UtilI.showError(this, ex);
			return;
		}

		// Recorded only after every fetch succeeded; exports, deposit changes, observations and
		// closing all reuse these two values.
		this.loadedBranchId = branchId;
		this.loadedDate = day;

		// cheques a fecha (vd y no v.d.)
		int[] cw = new int[]{9, 28, 14, 12, 12, 14, 11};
		UtilI.fillTable(tabCheques1, cw, chequesVd);

		UtilI.fillTable(tabCheques2, cw, chequesNoVd);

		// crédito otorgado
		if (AppContext.singleBranch) {
			// Single-branch mode hides column 4 of the credit sales table, so only five widths are
			// given (53+7+11+11+18=100) instead of seven.
			creditSales.setColumnHidden(4, true);
			int[] cw2 = new int[]{53, 7, 11, 11, 18};
			UtilI.fillTable(tabCreditSales, cw2, creditSales);
		} else {
			int[] cw2 = new int[]{7, 10, 38, 10, 10, 10, 15};
			UtilI.fillTable(tabCreditSales, cw2, creditSales);
		}

		// otros ingresos
		if (otherIncome!=null) {
			int[] cw4 = new int[]{39, 6, 10, 10, 12, 11, 12};
			UtilI.fillTable(tabOtherIncome, cw4, otherIncome);
		}

		// otros pagos
		int[] cw3 = new int[]{8, 26, 6, 11, 11, 10, 10, 9, 9};
		UtilI.fillTable(tabExpensesByAccount, cw3, otherPayments);

		// egresos
		int[] cw6 = new int[]{8, 17, 13, 8, 10, 10, 13, 16, 5};
		UtilI.fillTable(tabExpenses, cw6, expenses);

		// egresos x cuenta contable
		int[] cw5 = new int[]{70, 15, 15};
		UtilI.fillTable(tabAccountExpenses, cw5, expensesByAccount);

		loadedDate = day;
		// Runs last because it reads cash, expenses, creditSales and both cheque tables, all just
		// replaced above.
		buildSummary();
	}
	
	/**
	 * Rebuilds the deposits Table from cash.deposits and shows it in tabDeposits. The
	 * single-branch layout carries id, date and amount; otherwise each row also carries the bank
	 * name and branch name. Column 0 is keyed "id" and the titles cover the columns after it,
	 * which onRemoveDeposit relies on to find the record to delete.
	 */
	private void loadDeposits(DateValue day) throws Exception {
		deposits = new Table("DEPÓSITOS");
		if (AppContext.singleBranch) {
			// depósitos sin banco ni sucursal
			for (int i=0; i<cash.deposits.size(); i++) {
				CashDeposit dep = (CashDeposit) cash.deposits.get(i);
				deposits.addRow(new Object[]{dep.id, dep.date, dep.amount});
			}
			deposits.setColumnKey(0, "id");
			deposits.setTitles(new String[]{"Fecha", "Monto"});
			deposits.addTotal("Total", deposits.sumColumn(1));
			
			int[] cw2 = new int[]{50, 50};
			UtilI.fillTable(tabDeposits, cw2, deposits);
		} else {
			// depósitos con banco y sucursal
			for (int i=0; i<cash.deposits.size(); i++) {
				CashDeposit dep = (CashDeposit) cash.deposits.get(i);
				String bankName;
				// One service call per deposit to resolve its bank; an exception here propagates
				// through the throws clause to the caller, which shows it and abandons the
				// refresh.
				bankName = AppContext.documentService.getBankName(AppContext.session, dep.bankId);
				deposits.addRow(new Object[]{dep.id, bankName, dep.amount, dep.branchName, dep.date});
			}
			deposits.setColumnKey(0, "id");
			deposits.setTitles(new String[]{"Banco", "Monto", "Sucursal", "Fecha"});
			deposits.addTotal("Total", deposits.sumColumn(1));
			
			int[] cw2 = new int[]{58,11,20,11};
			UtilI.fillTable(tabDeposits, cw2, deposits);
		}
	}

	/**
	 * Builds the concept/value summary in a fixed row order, separating sections with blank rows,
	 * and fills both summary JTables. Preconditions: cash, expenses, creditSales, chequesVd and
	 * chequesNoVd are non-null, and their totals used here are Long values, since each cast is
	 * unchecked.
	 */
	private void buildSummary() {
		// Column 1 of the expenses totals is every expense and column 0 only those paid in cash;
		// both feed the balance rows and the expense section below.
		long expensesT = (Long)expenses.getTotal(1); // todos los egresos
		long expensesC = (Long)expenses.getTotal(0); // egresos en efectivo

		summary = new Table();
		summary.setTitles(new String[] {"Concepto", "Valor"});
		summary.setNumericColumns(new int[]{1});

		// datos cabecera, estado cierre, observaciones, monto inicial
		if (cash.closed==1)
			summary.addRow(new Object[]{"Caja Cerrada?", "SÍ"});
		else
			summary.addRow(new Object[]{"Caja Cerrada?", "NO"});
		summary.addRow(new Object[]{"Observaciones", cash.observations});
		// The initial amount is a BigDecimal rounded through Util.round; the final balance rows
		// build on it.
		summary.addRow(new Object[]{"Monto Inicial", Util.round(cash.initialAmount)});

		// totales calculados como (montoinicial+efectivo)
		summary.addRow(new Object[]{"Saldo Final (+efectivo)", Util.round(cash.initialAmount.add(new BigDecimal(cash.todayCash+cash.otherDaysCash)))});
		// With deductExpenses set to 1, two rows follow: continuing the example, minus cash
		// expenses 3000 gives 14000, then plus drafts and all cheques, say 4000, gives 18000.
		// Otherwise a single row skips the deduction: 17000 + 4000 = 21000.
		if (cash.deductExpenses == 1) {
			summary.addRow(new Object[]{"Saldo Final (+efectivo-gastos en efectivo)", Util.round(cash.initialAmount.add(new BigDecimal(cash.todayCash+cash.otherDaysCash))).subtract(new BigDecimal(expensesC))});
			summary.addRow(new Object[]{"Saldo Final (+efectivo-gastos en efectivo+cheques+vales vista)", Util.round(cash.initialAmount.add(new BigDecimal(cash.todayCash+cash.otherDaysCash))).subtract(new BigDecimal(expensesC)).add(new BigDecimal(cash.todayBankDrafts+cash.otherDaysBankDrafts+cash.todayCheques+cash.otherDaysCheques+cash.todayPostdatedCheques+cash.otherDaysPostdatedCheques))});
		} else {
			summary.addRow(new Object[]{"Saldo Final (+efectivo+cheques+vales vista)", Util.round(cash.initialAmount.add(new BigDecimal(cash.todayCash+cash.otherDaysCash))).add(new BigDecimal(cash.todayBankDrafts+cash.otherDaysBankDrafts+cash.todayCheques+cash.otherDaysCheques+cash.todayPostdatedCheques+cash.otherDaysPostdatedCheques))});
		}

		summary.addRow(new Object[]{"", ""});

		// rangos de doctos en la caja diaria
		if (cash.receiptCount>0) summary.addRow(new Object[]{"Cantidad de Boletas", cash.receiptCount});
		if (cash.invoiceCount>0) summary.addRow(new Object[]{"Cantidad de Facturas", cash.invoiceCount});
		if ((cash.receiptCount+cash.invoiceCount)>0) summary.addRow(new Object[]{"", ""});

		// The plain receipt and invoice ranges always appear; every other range appears only when
		// non-empty. Because length() is called, each of those range strings must be non-null.
		summary.addRow(new Object[]{"Rango Boletas", cash.receiptRange});
		if (cash.cardReceiptRange.length()!=0) summary.addRow(new Object[]{"Rango Boletas c/pago Tarj", cash.cardReceiptRange});
		if (cash.exemptReceiptRange.length()!=0) summary.addRow(new Object[]{"Rango Boletas Exentas", cash.exemptReceiptRange});
		if (cash.electronicReceiptRange.length()!=0) summary.addRow(new Object[]{"Rango Boletas Electrónicas", cash.electronicReceiptRange});
		if (cash.electronicExemptReceiptRange.length()!=0) summary.addRow(new Object[]{"Rango Boletas Exentas Electrónicas", cash.electronicExemptReceiptRange});
		summary.addRow(new Object[]{"Rango Facturas", cash.invoiceRange});
		if (cash.exemptInvoiceRange.length()!=0) summary.addRow(new Object[]{"Rango Facturas Exentas", cash.exemptInvoiceRange});
		if (cash.electronicInvoiceRange.length()!=0) summary.addRow(new Object[]{"Rango Facturas Electrónicas", cash.electronicInvoiceRange});
		if (cash.electronicExemptInvoiceRange.length()!=0) summary.addRow(new Object[]{"Rango Facturas Exentas Electrónicas", cash.electronicExemptInvoiceRange});
		// Debit and credit note ranges are shown only when DailyCash reports such notes, and then
		// only if the range text is non-empty.
		if (cash.hasDebitNotes()) {
			if (cash.debitNoteRange.length()!=0) summary.addRow(new Object[]{"Rango Notas de Débito", cash.debitNoteRange});
			if (cash.electronicDebitNoteRange.length()!=0) summary.addRow(new Object[]{"Rango Notas de Débito Electrónicas", cash.electronicDebitNoteRange});
		}
		if (cash.hasCreditNotes()) {
			if (cash.creditNoteRange.length()!=0) summary.addRow(new Object[]{"Rango Notas de Crédito", cash.creditNoteRange});
			if (cash.electronicCreditNoteRange.length()!=0) summary.addRow(new Object[]{"Rango Notas de Crédito Electrónicas", cash.electronicCreditNoteRange});
		}

		// montos del día
		summary.addRow(new Object[]{"", ""});
		summary.addRow(new Object[]{"Monto Total Boletas", cash.receiptsTotal});
		summary.addRow(new Object[]{"Monto Total Facturas", cash.invoicesTotal});
		if (cash.hasDebitNotes())
			summary.addRow(new Object[]{"Monto Total Notas de Débito", cash.debitNotesTotal});
		if (cash.hasCreditNotes())
			summary.addRow(new Object[]{"Monto Total Notas de Crédito", cash.creditNotesTotal});
		summary.addRow(new Object[]{"", ""});
		// Example: receipts 50000 + invoices 30000 = 80000. When notes exist, a second row adds
		// debit notes and subtracts credit notes: 80000 + 2000 - 5000 = 77000.
		long totalVentas = cash.receiptsTotal+cash.invoicesTotal;
		summary.addRow(new Object[]{"Total Ventas (boletas + facturas)", totalVentas});
		if (cash.hasCreditNotes() || cash.hasDebitNotes()) {
			totalVentas += cash.debitNotesTotal;
			totalVentas -= cash.creditNotesTotal;
			summary.addRow(new Object[]{"Total Ventas (boletas + facturas + n.débito - n.crédito)", totalVentas});
		}

		// operaciones financieras del día, pagos sobre facturas de hoy o antes
		long totalPagoHoy,totalPagoOtros;
		long creditOk = (Long)creditSales.getTotal(0);
		// The cheque table totals replace these DailyCash fields before getTodayPayments and
		// getOtherDaysPayments are called, so whatever those methods read from them sees the table
		// totals.
		cash.todayPostdatedCheques = (Long)chequesVd.getTotal(0);
		cash.otherDaysPostdatedCheques = (Long)chequesNoVd.getTotal(0);
		totalPagoHoy = cash.getTodayPayments();
		totalPagoOtros = cash.getOtherDaysPayments();
		
		// The suffix marks advance, surplus and factoring figures whenever the branch checkbox is
		// currently ticked; it reads the checkbox, not loadedBranchId.
		String acumPagoOtros = "";
		if (chkBranch.isSelected())
			acumPagoOtros = " (no dep. de sucursal)";

		summary.addRow(new Object[]{"", ""});
		// Payments received today on today's sales. Day cheques, postdated cheques and cash are
		// always listed; the other payment means are listed only when non-zero.
		summary.addRow(new Object[]{"Pagos de hoy sobre ventas de hoy(detalle abajo)", totalPagoHoy});
		summary.addRow(new Object[]{"", ""});
			summary.addRow(new Object[]{"Cheques al Día", cash.todayCheques});
			summary.addRow(new Object[]{"Cheques a Fecha", cash.todayPostdatedCheques});
			summary.addRow(new Object[]{"Efectivo", cash.todayCash});
			if (cash.todayCreditCards!=0)
				summary.addRow(new Object[]{"Tarjetas de Crédito", cash.todayCreditCards});
			if (cash.todayDebitCards!=0)
				summary.addRow(new Object[]{"Tarjetas de Débito", cash.todayDebitCards});
			if (cash.todayBankDrafts!=0)
				summary.addRow(new Object[]{"Vales Vista", cash.todayBankDrafts});
			if (cash.todayTransfers!=0)
				summary.addRow(new Object[]{"Transferencias", cash.todayTransfers});
			if (cash.todayCashDeposits!=0)
				summary.addRow(new Object[]{"Depósito efectivo", cash.todayCashDeposits});
			if (cash.todayOthers!=0)
				summary.addRow(new Object[]{"Otros", cash.todayOthers});
			
		summary.addRow(new Object[]{"", ""});
		// Same breakdown for today's payments on sales from earlier days.
		summary.addRow(new Object[]{"Pagos de hoy sobre ventas de otros días(detalle abajo)", totalPagoOtros});
		summary.addRow(new Object[]{"", ""});
			summary.addRow(new Object[]{"Cheques al Día", cash.otherDaysCheques});
			summary.addRow(new Object[]{"Cheques a Fecha", cash.otherDaysPostdatedCheques});
			summary.addRow(new Object[]{"Efectivo", cash.otherDaysCash});
			if (cash.otherDaysCreditCards!=0)
				summary.addRow(new Object[]{"Tarjetas de Crédito", cash.otherDaysCreditCards});
			if (cash.otherDaysDebitCards!=0)
				summary.addRow(new Object[]{"Tarjetas de Débito", cash.otherDaysDebitCards});
			if (cash.otherDaysBankDrafts!=0)
				summary.addRow(new Object[]{"Vales Vista", cash.otherDaysBankDrafts});
			if (cash.otherDaysTransfers!=0)
				summary.addRow(new Object[]{"Transferencias", cash.otherDaysTransfers});
			if (cash.otherDaysCashDeposits!=0)
				summary.addRow(new Object[]{"Depósito efectivo", cash.otherDaysCashDeposits});
			if (cash.otherDaysOthers!=0)
				summary.addRow(new Object[]{"Otros", cash.otherDaysOthers});
			
		summary.addRow(new Object[]{"", ""});
		// Combined block: each line adds the two previous blocks, e.g. cash 5000 + 2000 = 7000.
		summary.addRow(new Object[]{"Pagos de hoy sobre cualquier venta(detalle abajo)", totalPagoHoy+totalPagoOtros});
		summary.addRow(new Object[]{"", ""});
			summary.addRow(new Object[]{"Cheques al Día", cash.todayCheques+cash.otherDaysCheques});
			summary.addRow(new Object[]{"Cheques a Fecha", cash.todayPostdatedCheques+cash.otherDaysPostdatedCheques});
			summary.addRow(new Object[]{"Efectivo", cash.todayCash+cash.otherDaysCash});
			if ((cash.todayCreditCards+cash.otherDaysCreditCards)!=0)
				summary.addRow(new Object[]{"Tarjetas de Crédito", cash.todayCreditCards+cash.otherDaysCreditCards});
			if ((cash.todayDebitCards+cash.otherDaysDebitCards)!=0)
				summary.addRow(new Object[]{"Tarjetas de Débito", cash.todayDebitCards+cash.otherDaysDebitCards});
			if ((cash.todayBankDrafts+cash.otherDaysBankDrafts)!=0)
				summary.addRow(new Object[]{"Vales Vista", cash.todayBankDrafts+cash.otherDaysBankDrafts});
			if ((cash.todayTransfers+cash.otherDaysTransfers)!=0)
				summary.addRow(new Object[]{"Transferencias", cash.todayTransfers+cash.otherDaysTransfers});
			if ((cash.todayCashDeposits+cash.otherDaysCashDeposits)!=0)
				summary.addRow(new Object[]{"Depósito efectivo", cash.todayCashDeposits+cash.otherDaysCashDeposits});
			if ((cash.todayOthers+cash.otherDaysOthers)!=0)
				summary.addRow(new Object[]{"Otros", cash.todayOthers+cash.otherDaysOthers});

		// adelantados y sobrantes
		summary.addRow(new Object[]{"", ""});
		// Advances: cheques and cash are listed only when positive, while the other means are
		// listed whenever non-zero, so only those other means can appear with a negative amount.
		summary.addRow(new Object[]{"Pagos de hoy registrados como adelanto(detalle abajo)"+acumPagoOtros, cash.getAdvancesTotal()});
		summary.addRow(new Object[]{"", ""});
			if (cash.advanceCheques>0)
				summary.addRow(new Object[]{"Cheques al Día", cash.advanceCheques});
			if (cash.advancePostdatedCheques>0)
				summary.addRow(new Object[]{"Cheques a Fecha", cash.advancePostdatedCheques});
			if (cash.advanceCash>0)
				summary.addRow(new Object[]{"Efectivo", cash.advanceCash});
			if (cash.advanceCreditCards!=0)
				summary.addRow(new Object[]{"Tarjetas de Crédito", cash.advanceCreditCards});
			if (cash.advanceDebitCards!=0)
				summary.addRow(new Object[]{"Tarjetas de Débito", cash.advanceDebitCards});
			if (cash.advanceBankDrafts!=0)
				summary.addRow(new Object[]{"Vales Vista", cash.advanceBankDrafts});
			if (cash.advanceTransfers!=0)
				summary.addRow(new Object[]{"Transferencias", cash.advanceTransfers});
			if (cash.advanceCashDeposits!=0)
				summary.addRow(new Object[]{"Depósito efectivo", cash.advanceCashDeposits});
			if (cash.advanceOthers!=0)
				summary.addRow(new Object[]{"Otros", cash.advanceOthers});

		summary.addRow(new Object[]{"", ""});
		// Surplus payments follow the same listing rule as advances.
		summary.addRow(new Object[]{"Pagos de hoy registrados como sobrante(detalle abajo)"+acumPagoOtros, cash.getSurplusTotal()});
		summary.addRow(new Object[]{"", ""});
			if (cash.surplusCheques>0)
				summary.addRow(new Object[]{"Cheques al Día", cash.surplusCheques});
			if (cash.surplusPostdatedCheques>0)
				summary.addRow(new Object[]{"Cheques a Fecha", cash.surplusPostdatedCheques});
			if (cash.surplusCash>0)
				summary.addRow(new Object[]{"Efectivo", cash.surplusCash});
			if (cash.surplusCreditCards!=0)
				summary.addRow(new Object[]{"Tarjetas de Crédito", cash.surplusCreditCards});
			if (cash.surplusDebitCards!=0)
				summary.addRow(new Object[]{"Tarjetas de Débito", cash.surplusDebitCards});
			if (cash.surplusBankDrafts!=0)
				summary.addRow(new Object[]{"Vales Vista", cash.surplusBankDrafts});
			if (cash.surplusTransfers!=0)
				summary.addRow(new Object[]{"Transferencias", cash.surplusTransfers});
			if (cash.surplusCashDeposits!=0)
				summary.addRow(new Object[]{"Depósito efectivo", cash.surplusCashDeposits});
			if (cash.surplusOthers!=0)
				summary.addRow(new Object[]{"Otros", cash.surplusOthers});

		// crédito otorgado
		summary.addRow(new Object[]{"", ""});
		// Total of column 0 of the credit sales table, read into creditOk above.
		summary.addRow(new Object[]{"Monto Crédito Otorgado", creditOk});

		// pagos a factoring no asignados
		summary.addRow(new Object[]{"", ""});
		// The separator before it is always added; the factoring row itself appears only for a
		// non-zero amount.
		if (cash.unassignedFactoringPayments!=0) {
			summary.addRow(new Object[]{"Monto Pago Factorings no asignados"+acumPagoOtros, cash.unassignedFactoringPayments});
		}

		// egresos
		summary.addRow(new Object[]{"", ""});
		summary.addRow(new Object[]{"Egresos(gastos) efectivo", expensesC});
		summary.addRow(new Object[]{"Egresos(gastos) total", expensesT});


		// montos totales depositables en efectivo y cheques según caja diaria
		summary.addRow(new Object[]{"", ""});
		summary.addRow(new Object[]{"", ""});
		// Cash available to deposit: today + other days + advances + surplus, e.g. 5000 + 2000 +
		// 1000 + 500 = 8500.
		summary.addRow(new Object[]{"Depositable en Efectivo", cash.todayCash+cash.otherDaysCash+cash.advanceCash+cash.surplusCash});
		// Only when expenses were not already subtracted in the final balance rows, this adds a
		// variant minus cash expenses: 8500 - 3000 = 5500.
		if (cash.deductExpenses==0) {
			summary.addRow(new Object[]{"Depositable en Efectivo (descontando gastos en efectivo)", cash.todayCash+cash.otherDaysCash+cash.advanceCash+cash.surplusCash-expensesC});
		}
		summary.addRow(new Object[]{"Depositable en Cheques al día", cash.todayCheques+cash.otherDaysCheques+cash.advanceCheques+cash.surplusCheques});
		// Cheques held from earlier days come straight from DailyCash and are not added to today's
		// cheque figures.
		summary.addRow(new Object[]{"Depositable en Cheques anteriores en cartera", cash.portfolioCheques});

		// The same summary fills both the top-right table and the "Resumen" tab with a 60/40
		// column split.
		if (AppContext.showDetail) {
			int[] cw=new int[]{60,40};
			UtilI.fillTable(tabSummary, cw, summary);
			UtilI.fillTable(tabSummary2, cw, summary);
		} else {
			int[] cw=new int[]{60,40};
			UtilI.fillTable(tabSummary, cw, summary);
			UtilI.fillTable(tabSummary2, cw, summary);
		}
	}

	/**
	 * Edits the observation text; a null result means cancelled and nothing is saved. After a
	 * successful save it patches row 1 of summary in place instead of rebuilding it, so
	 * buildSummary must keep "Observaciones" as its second row.
	 */
	private void onObservation(java.awt.event.ActionEvent evt) {
		String txt = UtilI.editText(this, "Observaciones", cash.observations);
		if (txt==null) return;
		try {
			// Saved against loadedDate only; the dialog's branch is not passed to this call.
			AppContext.documentService.saveObservation(AppContext.session, loadedDate, txt);
		} catch(Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		cash.observations = txt;
		summary.setValue(1, 1, txt);

		int[] cw=new int[]{60,40};
		UtilI.fillTable(tabSummary, cw, summary);
		UtilI.fillTable(tabSummary2, cw, summary);

		updateButtons();
	}


    /**
     * Asks for the deposit data step by step. The bank and branch name are asked only when there
     * are several branches, then the amount and date. Cancelling any prompt returns before
     * anything is saved. After saving, the DailyCash and deposits are refetched for the loaded
     * date and branch, and the summary is rebuilt; the other detail tables are not reloaded.
     */
    private void onAddDeposit(java.awt.event.ActionEvent evt) {
		CashDeposit dep = new CashDeposit();

		if (!AppContext.singleBranch) {
			BranchDialog dlg = new BranchDialog(this, true);
			if (dlg.getSelection()==null) return;
			// The id of the BranchDialog selection is stored as the deposit's bankId; loadDeposits
			// later resolves it to a bank name.
			dep.bankId = dlg.getSelection().id;
			dep.branchName = UtilI.askText(this, "Sucursal?");
			if (dep.branchName==null) return;
		}

		Long dw = UtilI.askLong(this, "Monto?", "", 1L);
		if (dw==null) return;
		dep.amount = dw;
		
		// The deposit date defaults to the loaded day but can be changed.
		DatePickerDialog dlg2 = new DatePickerDialog(this, true, "Fecha depósito?", loadedDate);
		if (dlg2.getDate()==null) return;
		dep.date = dlg2.getDate();
		
		try {
			AppContext.documentService.addDeposit(AppContext.session, dep);
		} catch(Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		try {
			// Refetched so the totals that depend on deposits are recalculated; loadDeposits needs
			// this new cash.
			cash = AppContext.documentService.getDailyCash(AppContext.session, 0, loadedBranchId, loadedDate); // volver a calcular pagos etc.
			loadDeposits(loadedDate);
		} catch(Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		
		buildSummary();
		updateButtons();
    }

    /**
     * Deletes the selected deposit by the "id" key of the deposits Table, then refreshes the same
     * way as adding one. The view row index is used directly as the Table row, so the JTable must
     * keep the model's row order.
     */
    private void onRemoveDeposit(java.awt.event.ActionEvent evt) {
		int row = tabDeposits.getSelectedRow();
		if (row==-1) return;

		int dep = (Integer)deposits.getValue(row, "id");
		
		try {
			AppContext.documentService.deleteDeposit(AppContext.session, dep);
		} catch(Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		try {
			cash = AppContext.documentService.getDailyCash(AppContext.session, 0, loadedBranchId, loadedDate); // volver a calcular pagos etc.
			loadDeposits(loadedDate);
		} catch(Exception ex) {
			UtilI.showError(this, ex);
			return;
		}
		
		buildSummary();
		updateButtons();
    }

    /**
     * Keeps the checkbox from being ticked while no branch has been chosen; the user has to pick
     * one with the "..." button, which ticks it.
     */
    private void onBranchToggled(java.awt.event.ItemEvent evt) {
		if (branch==null)
			chkBranch.setSelected(false);
    }

    /**
     * A cancelled chooser leaves branch and checkbox unchanged. Choosing a branch does not reload
     * anything; "Consultar" must be pressed to apply it.
     */
    private void onChooseBranch(java.awt.event.ActionEvent evt) {
		BranchChooser dlg = new BranchChooser(this, true);
		if (dlg.getSelection()==null) return;
		branch = (Branch)dlg.getSelection();
		txtBranch.setText(branch.name);
		chkBranch.setSelected(true);
    }

    /**
     * Double click opens a non-modal cheque detail for the document id in column 0 of chequesVd.
     */
    private void onChequeVdClick(java.awt.event.MouseEvent evt) {
		int row = tabCheques1.getSelectedRow();
		if (row==-1) return;
		if (evt.getClickCount()==2) {
			int idDoc = chequesVd.getInt(row,0);
			new DetalleCheque(this, false, idDoc);
		}
    }

    /**
     * Same as onChequeVdClick, reading from chequesNoVd.
     */
    private void onChequeNoVdClick(java.awt.event.MouseEvent evt) {
		int row = tabCheques2.getSelectedRow();
		if (row==-1) return;
		if (evt.getClickCount()==2) {
			int idDoc = chequesNoVd.getInt(row,0);
			new DetalleCheque(this, false, idDoc);
		}
    }

    /**
     * This table shows otherPayments, and the id comes from its "idPago" key column rather than a
     * fixed index.
     */
    private void onOtherPaymentClick(java.awt.event.MouseEvent evt) {
		int row = tabExpensesByAccount.getSelectedRow();
		if (row==-1) return;
		if (evt.getClickCount()==2) {
			int idPago = otherPayments.getInteger(row, "idPago");
			new DetalleCheque(this, false, idPago);
		}
    }

    /**
     * Opens non-modal the account movements of the expense whose id is in column 0.
     */
    private void onExpenseClick(java.awt.event.MouseEvent evt) {
		int row = tabExpenses.getSelectedRow();
		if (row==-1) return;
		if (evt.getClickCount()==2) {
			int id = expenses.getInt(row,0);
			new OperacionCuentaDialog(this, false, "IdGasto", id);
		}
    }

    /**
     * The document type and client come from the "tipoDoc" and "idCliente" key columns, and the
     * document number from column 1; all three go to DocumentOpener.
     */
    private void onCreditSaleClick(java.awt.event.MouseEvent evt) {
		int row = tabCreditSales.getSelectedRow();
		if (row==-1) return;
		if (evt.getClickCount()==2) {
			int tipo = creditSales.getInteger(row, "tipoDoc");
			DocumentOpener.openClientDocument(this, false, creditSales.getInt(row, 1), tipo, creditSales.getInteger(row, "idCliente"));
		}
    }

    private void onExportSummary(java.awt.event.ActionEvent evt) {
		exportCash(true);
    }

    /**
     * After confirmation, closes the cash for loadedDate and reloads the same date and branch, so
     * the "Caja Cerrada?" row and the buttons reflect the new state. A failed close shows the
     * error and skips the reload.
     */
    private void onCloseCash(java.awt.event.ActionEvent evt) {
		if (!UtilI.confirm(this, "Desea cerrar la caja del día "+loadedDate+"?"))
			return;
		try {
			AppContext.documentService.closeCash(AppContext.session, loadedDate);
		} catch(Exception ex) {
			UtilI.showError(this, ex);
			return;
		}

		loadCash(loadedDate, loadedBranchId);
		updateButtons();
    }

    /**
     * Reads the type from the "tipo" key column and the document id from column 2, widened to long
     * for DocumentOpener.
     */
    private void onGuideClick(java.awt.event.MouseEvent evt) {
		int row = tabGuiasList.getSelectedRow();
		if (row==-1) return;
		if (evt.getClickCount()==2) {
			int tipo = guides.getInteger(row, "tipo");
			DocumentOpener.openDocument((javax.swing.JDialog) this, false, (long) guides.getInt(row, 2), tipo);
		}
    }

    /**
     * Same as onGuideClick for the sales list, using "tipoDoc" and column 1.
     */
    private void onSaleClick(java.awt.event.MouseEvent evt) {
		int row = tabListadoVentas.getSelectedRow();
		if (row==-1) return;
		if (evt.getClickCount()==2) {
			int tipo = sales.getInteger(row, "tipoDoc");
			DocumentOpener.openDocument((javax.swing.JDialog) this, false, (long) sales.getInt(row, 1), tipo);
		}
    }

    /**
     * Widgets created in initComponents. The listeners compare event sources against these
     * references, so replacing one after construction would cut it off from its handler.
     */
    private javax.swing.JButton btnAddDeposit;
    private javax.swing.JButton btnBranch;
    private javax.swing.JButton btnCloseCash;
    private javax.swing.JButton btnDate;
    private javax.swing.JButton btnDeleteDeposit;
    private javax.swing.JButton btnExport;
    private javax.swing.JButton btnExportSummary;
    private javax.swing.JButton btnObs;
    private javax.swing.JButton btnRefresh;
    private javax.swing.JCheckBox chkBranch;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField lblDate;
    private javax.swing.JTabbedPane mainTabs;
    private javax.swing.JPanel panelCaja;
    private javax.swing.JScrollPane panelCreditSales;
    private javax.swing.JPanel panelDeposits;
    private javax.swing.JScrollPane panelDeposits2;
    private javax.swing.JPanel panelDeposits12;
    private javax.swing.JScrollPane panelExpenses1;
    private javax.swing.JScrollPane panelExpenses12;
    private javax.swing.JPanel panelGuiasList;
    private javax.swing.JPanel panelOpciones;
    private javax.swing.JPanel panelOpciones2;
    private javax.swing.JPanel panelOpciones12;
    private javax.swing.JPanel panelListadoVentas;
    private javax.swing.JPanel panelOtherIncome;
    private javax.swing.JPanel panelPrincipal22;
    private javax.swing.JScrollPane panelTotales;
    private javax.swing.JPanel panelSummary;
    private javax.swing.JPanel panelSummary12;
    private javax.swing.JScrollPane scrollAccountExpenses;
    private javax.swing.JScrollPane scrollCheques1;
    private javax.swing.JScrollPane scrollGuias;
    private javax.swing.JScrollPane scrollListadoVentas;
    private javax.swing.JScrollPane scrollOtros1;
    private javax.swing.JScrollPane scrollOtros2;
    private javax.swing.JScrollPane scrollSummary2;
    private javax.swing.JTable tabAccountExpenses;
    private javax.swing.JTable tabCheques1;
    private javax.swing.JTable tabCheques2;
    private javax.swing.JTable tabCreditSales;
    private javax.swing.JTable tabDeposits;
    private javax.swing.JTable tabExpenses;
    private javax.swing.JTable tabExpensesByAccount;
    private javax.swing.JTable tabGuiasList;
    private javax.swing.JTable tabListadoVentas;
    private javax.swing.JTable tabOtherIncome;
    private javax.swing.JTable tabSummary;
    private javax.swing.JTable tabSummary2;
    private javax.swing.JTextField txtBranch;
}
