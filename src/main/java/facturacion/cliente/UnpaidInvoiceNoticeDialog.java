/*
 * Lets a user filter unpaid sales invoices, list them with their notice data, open one by
 * double-click, export the list to HTML, and switch automatic e-mail notices on or off for the
 * selected rows. Picker buttons store a client, branch, seller or date range in fields and tick
 * the matching check box. Each box's item listener unticks it while its field is null, so a ticked
 * box always has a value behind it. loadInvoices turns the ticked boxes into query arguments,
 * keeps the returned Table in resultTable and fills both grids from it. updateButtons recomputes
 * button states after every query, pick and final selection change.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.DocumentKey;
import facturacion.ent.Seller;
import reutil.Branch;
import reutil.DateRange;
import reutil.DateUtil;
import reutil.DateValue;
import reutil.Permisos;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.UtilI;

public class UnpaidInvoiceNoticeDialog extends JDialog implements ActionListener, ItemListener, MouseListener{
	/**
	 * Last values chosen through the pickers; they stay stored when their check box is unticked,
	 * and loadInvoices sends one only while its box is ticked.
	 */
	private Client client;
	private Branch branch;
	private DateRange issueDateRange;
	private DateRange dueDateRange;
	private Seller seller;
	/**
	 * Result of the last successful query, null until then; its rows line up with invoicesTable
	 * rows and its totals feed summaryTable.
	 */
	private Table resultTable;
	
	public UnpaidInvoiceNoticeDialog(JFrame jframe, boolean modal) {
		super(jframe, modal);
		
		// When initialization reports failure (the seller lookup threw), the dialog is disposed
		// and showCentered is skipped.
		if (initialize(false) == false) {
			dispose();
			
			return;
		}
		
		UtilI.showCentered((Window)this);
	}
	
	/**
	 * Builds the UI, wires selection tracking and sets default filters. Returns false only when
	 * the seller lookup throws; mostrarVencidas preticks the overdue box, and the constructor
	 * passes false.
	 */
	private boolean initialize(boolean mostrarVencidas) {
		buildComponents();
		
		sendNoticeButton.setVisible(false);
		
		
		// Every row selection change re-runs updateButtons through this listener, so the activate
		// and deactivate buttons follow the selection.
		invoicesTable.getSelectionModel().addListSelectionListener(new TableSelectionListener6(this));
		
		
		// inicializamos período emisión
		issueDateRange = new DateRange(DateUtil.addMonths(new DateValue(), -12), new DateValue());
		issueRangeText.setText("" + issueDateRange);
		issuePeriodCheck.setSelected(true);
		
		
		// Seller is loaded before sellerCheck is ticked, for the same listener reason as the issue
		// range. The box and its picker are then disabled so the filter cannot be changed.
		if (Permisos.hasPermission(115) == false) {
			try {
				seller = AppContext.PrintConfigDao.getSellerByUser(AppContext.session, AppContext.session.userId);
			} catch (Exception ex) {
				// The error is shown to the user and failure is returned, so the constructor
				// disposes the dialog.
				UtilI.showError(this, ex);
				
				return false;
			}
			
			// sin permiso 115 el vendedor queda fijo en el del usuario
			sellerText.setText(seller.person.name);
			sellerCheck.setSelected(true);
			sellerCheck.setEnabled(false);
			sellerButton.setEnabled(false);
		}
		
		
		if (mostrarVencidas) {
			overdueCheck.setSelected(true);
		}
		
		
		updateButtons();
		
		return true;
	}
	
	/**
	 * Called after each query, each pick and each final selection change. Export needs a result.
	 * The branch picker needs a client because pickBranch reads client.code. The row actions need
	 * getSelectedRow() other than -1, that is, at least one selected row.
	 */
	final void updateButtons() {
		exportButton.setEnabled(resultTable != null);
		branchButton.setEnabled(client != null);
		
		int selRowClient = invoicesTable.getSelectedRow();
		
		activateButton.setEnabled(selRowClient != -1);
		deactivateButton.setEnabled(selRowClient != -1);
		sendNoticeButton.setEnabled(selRowClient != -1);
		
		// Checked last so it overrides the selection-based enabling: without permission 235 the
		// row actions stay disabled even when rows are selected.
		if (!Permisos.hasPermission(235)) {
			activateButton.setEnabled(false);
			deactivateButton.setEnabled(false);
			sendNoticeButton.setEnabled(false);
		}
		
	}
	
	/**
	 * Creates and lays out every widget. Filter widgets sit at fixed AbsoluteLayout coordinates,
	 * and each filter row pairs a check box at x=9 with a read-only text field at x=144 and a
	 * picker button to its right.
	 */
	private void buildComponents() {
		filterGroup = new ButtonGroup();
		mainPanel = new JPanel();
		optionsPanel = new JPanel();
		summaryScroll = new JScrollPane();
		summaryTable = new JTable();
		toolbarPanel = new JPanel();
		consultPanel = new JPanel();
		consultButton = new JButton();
		exportButton = new JButton();
		filtersScroll = new JScrollPane();
		filtersPanel = new JPanel();
		sellerButton = new JButton();
		clientButton = new JButton();
		clientText = new JTextField();
		issueDateButton = new JButton();
		issueRangeText = new JTextField();
		dueDateButton = new JButton();
		dueRangeText = new JTextField();
		sellerText = new JTextField();
		orderCombo = new JComboBox();
		orderLabel = new JLabel();
		clientCheck = new JCheckBox();
		issuePeriodCheck = new JCheckBox();
		duePeriodCheck = new JCheckBox();
		sellerCheck = new JCheckBox();
		overdueCheck = new JCheckBox();
		branchCheck = new JCheckBox();
		branchText = new JTextField();
		branchButton = new JButton();
		radioPanel = new JPanel();
		noticeRadio = new JRadioButton();
		overdueNoticeRadio = new JRadioButton();
		allRadio = new JRadioButton();
		invoicesPanel = new JPanel();
		invoicesScroll = new JScrollPane();
		invoicesTable = new JTable();
		actionsPanel = new JPanel();
		activatePanel = new JPanel();
		activateLabel = new JLabel();
		activateButton = new JButton();
		deactivateButton = new JButton();
		sendPanel = new JPanel();
		sendNoticeButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Listado de Facturas Impagas, vista c/datos de Aviso Vencimiento enviado");
		mainPanel.setPreferredSize(new Dimension(788, 510));
		mainPanel.setLayout(new BorderLayout());

		optionsPanel.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		optionsPanel.setAlignmentX(0.0F);
		optionsPanel.setAlignmentY(0.0F);
		optionsPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 245));
		optionsPanel.setMinimumSize(new Dimension(493, 245));
		optionsPanel.setPreferredSize(new Dimension(493, 251));
		optionsPanel.setLayout(new BorderLayout());

		summaryScroll.setPreferredSize(new Dimension(230, 140));
		// Both tables start with empty models; loadInvoices replaces their content with the query
		// result.
		summaryTable.setModel(new DefaultTableModel(new Object [][] {
		},
		new String [] {
		}
		));
		summaryScroll.setViewportView(summaryTable);
		optionsPanel.add(summaryScroll, "East");
		toolbarPanel.setLayout(new BorderLayout());
		consultPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		consultButton.setText("Consultar");
		consultButton.addActionListener(this);
		consultPanel.add(consultButton);

		exportButton.setText("Exportar");
		exportButton.addActionListener(this);
		consultPanel.add(exportButton);
		toolbarPanel.add(consultPanel, "South");

		filtersScroll.setBorder(null);
		filtersPanel.setLayout(new AbsoluteLayout());
		sellerButton.setText("...");
		sellerButton.addActionListener(this);
		filtersPanel.add(sellerButton, new AbsoluteConstraints(432, 117, -1, -1));

		clientButton.setText("...");
		clientButton.addActionListener(this);
		filtersPanel.add(clientButton, new AbsoluteConstraints(432, 36, -1, -1));
		// Filter text fields are read-only, so their contents change only through the picker
		// buttons.
		clientText.setEditable(false);
		filtersPanel.add(clientText, new AbsoluteConstraints(144, 36, 288, -1));

		issueDateButton.setText("...");
		issueDateButton.addActionListener(this);
		filtersPanel.add(issueDateButton, new AbsoluteConstraints(315, 63, -1, -1));
		issueRangeText.setEditable(false);
		filtersPanel.add(issueRangeText, new AbsoluteConstraints(144, 63, 171, -1));

		dueDateButton.setText("...");
		dueDateButton.addActionListener(this);
		filtersPanel.add(dueDateButton, new AbsoluteConstraints(315, 90, -1, -1));
		dueRangeText.setEditable(false);
		filtersPanel.add(dueRangeText, new AbsoluteConstraints(144, 90, 171, -1));
		sellerText.setEditable(false);
		filtersPanel.add(sellerText, new AbsoluteConstraints(144, 117, 288, -1));

		// The selected index (0 to 3) is passed unchanged as the ordering argument of the query,
		// so the item order here defines which index each option sends.
		orderCombo.setModel(new DefaultComboBoxModel(new String [] {"Tipo Doc.->Número", "Cliente->Tipo Doc.->Número", "Monto", "Fecha Vencimiento->Tipo Doc.->Número"}));
		filtersPanel.add(orderCombo, new AbsoluteConstraints(144, 9, 216, -1));

		orderLabel.setText("Ordenamiento");
		filtersPanel.add(orderLabel, new AbsoluteConstraints(27, 9, -1, -1));

		clientCheck.setText("Cliente");
		clientCheck.addItemListener(this);
		filtersPanel.add(clientCheck, new AbsoluteConstraints(9, 36, -1, -1));

		issuePeriodCheck.setText("Período Emisión");
		issuePeriodCheck.addItemListener(this);
		filtersPanel.add(issuePeriodCheck, new AbsoluteConstraints(9, 63, -1, -1));

		duePeriodCheck.setText("Período Vencimiento");
		duePeriodCheck.addItemListener(this);
		filtersPanel.add(duePeriodCheck, new AbsoluteConstraints(9, 90, -1, -1));

		sellerCheck.setText("Vendedor");
		sellerCheck.addItemListener(this);
		filtersPanel.add(sellerCheck, new AbsoluteConstraints(9, 117, -1, -1));

		// Unlike the other boxes, overdueCheck has no item listener: it is a plain flag with no
		// picked value behind it.
		overdueCheck.setText("Vencidas");
		filtersPanel.add(overdueCheck, new AbsoluteConstraints(369, 90, -1, -1));

		branchCheck.setText("Sucursal Cliente");
		branchCheck.addItemListener(this);
		filtersPanel.add(branchCheck, new AbsoluteConstraints(9, 144, -1, -1));
		branchText.setEditable(false);
		filtersPanel.add(branchText, new AbsoluteConstraints(144, 144, 288, -1));

		branchButton.setText("...");
		branchButton.addActionListener(this);
		filtersPanel.add(branchButton, new AbsoluteConstraints(432, 144, -1, -1));

		// The button group makes the three notice filters mutually exclusive; "con aviso vencido"
		// starts selected.
		radioPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
		filterGroup.add(noticeRadio);
		noticeRadio.setText("con aviso");
		radioPanel.add(noticeRadio);

		filterGroup.add(overdueNoticeRadio);
		overdueNoticeRadio.setSelected(true);
		overdueNoticeRadio.setText("con aviso vencido");
		radioPanel.add(overdueNoticeRadio);

		filterGroup.add(allRadio);
		allRadio.setText("todas");
		radioPanel.add(allRadio);

		filtersPanel.add(radioPanel, new AbsoluteConstraints(135, 171, 333, 27));

		filtersScroll.setViewportView(filtersPanel);
		toolbarPanel.add(filtersScroll, "Center");
		optionsPanel.add(toolbarPanel, "Center");
		mainPanel.add(optionsPanel, "North");

		invoicesPanel.setBorder(BorderFactory.createTitledBorder(null, "Facturas", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		invoicesPanel.setAlignmentX(0.0F);
		invoicesPanel.setAlignmentY(0.0F);
		invoicesPanel.setLayout(new BorderLayout());
		invoicesTable.setModel(new DefaultTableModel(new Object [][] {
		},
		new String [] {
		}
		));
		// Clicks on the grid reach mouseClicked, which forwards them to openInvoice; openInvoice
		// acts only on double clicks.
		invoicesTable.addMouseListener(this);
		invoicesScroll.setViewportView(invoicesTable);
		invoicesPanel.add(invoicesScroll, "Center");
		actionsPanel.setLayout(new BorderLayout());
		activatePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		activateLabel.setText("activar/desactivar avisos para factura(s):");
		activatePanel.add(activateLabel);

		activateButton.setText("activar");
		activateButton.addActionListener(this);
		activatePanel.add(activateButton);

		deactivateButton.setText("desactivar");
		deactivateButton.addActionListener(this);
		activatePanel.add(deactivateButton);
		actionsPanel.add(activatePanel, "West");
		sendNoticeButton.setText("enviar aviso ahora..");
		sendNoticeButton.addActionListener(this);

		sendPanel.add(sendNoticeButton);
		actionsPanel.add(sendPanel, "East");
		invoicesPanel.add(actionsPanel, "South");
		mainPanel.add(invoicesPanel, "Center");
		getContentPane().add(mainPanel, "Center");
		// pack sizes the dialog from the preferred sizes set above, such as the 788x510 main
		// panel.
		pack();
	}
	
	@Override
	public void actionPerformed(ActionEvent evento) {
		if (evento.getSource() == consultButton) {
			onSearch(evento);
		} else if (evento.getSource() == exportButton) {
			exportReport(evento);
		} else if (evento.getSource() == sellerButton) {
			selectSeller(evento);
		} else if (evento.getSource() == clientButton) {
			pickClient(evento);
		} else if (evento.getSource() == issueDateButton) {
			pickIssueRange(evento);
		} else if (evento.getSource() == dueDateButton) {
			pickDueRange(evento);
		} else if (evento.getSource() == branchButton) {
			pickBranch(evento);
		} else if (evento.getSource() == activateButton) {
			enableNotices(evento);
		} else if (evento.getSource() == sendNoticeButton) {
			sendNoticeNow(evento);
		} else if (evento.getSource() == deactivateButton) {
			disableNotices(evento);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent evento) {
		if (evento.getSource() == clientCheck) {
			onClientToggled(evento);
		} else if (evento.getSource() == issuePeriodCheck) {
			onIssuePeriodToggled(evento);
		} else if (evento.getSource() == duePeriodCheck) {
			onDuePeriodToggled(evento);
		} else if (evento.getSource() == sellerCheck) {
			onSellerToggled(evento);
		} else if (evento.getSource() == branchCheck) {
			onBranchToggled(evento);
		}
	}
	@Override
    public void mouseClicked(MouseEvent evento) {
		
         if (evento.getSource() == invoicesTable) {
         	openInvoice(evento);
         }

	}
	@Override
	public void mouseEntered(MouseEvent evento) {
	}
	@Override
	public void mouseExited(MouseEvent evento) {
	}
	@Override
    public void mousePressed(MouseEvent evento) {
		
	}
	@Override
	public void mouseReleased(MouseEvent evento) {
	}	
	/**
	 * Unticks the box when no seller has been chosen. Unticking an already unticked box changes
	 * nothing and raises no further event, so this handler cannot loop.
	 */
	private void onSellerToggled(ItemEvent evento) {
       if (seller == null){
           sellerCheck.setSelected(false);
       }
	}

	private void selectSeller(ActionEvent evento) {
		EmployeeSearchDialog sellerPicker = new EmployeeSearchDialog(this, true);
		
		// A null selection means nothing was chosen, and the current seller and its check box are
		// left as they were.
		if (sellerPicker.getSelection() == null) {
			return;
		}
		
		// The selection is cast to Seller and stored before the box is ticked, so onSellerToggled
		// keeps it ticked.
		seller = (Seller)sellerPicker.getSelection();
		sellerText.setText(seller.person.name);
		sellerCheck.setSelected(true);
	}
	
	/**
	 * Opens the document under a double-clicked row in a non-modal view; single clicks, or clicks
	 * with no selected row, do nothing.
	 */
	private void openInvoice(MouseEvent evento) {
		if (evento.getClickCount() != 2) {
			return;
		}
		
		int selRowClient = invoicesTable.getSelectedRow();
		
		if (selRowClient == -1) {
			return;
		}
		
		// The view row is used directly as a resultTable row. The document is identified by the
		// long in "Número" plus the int in "Tipo", the same pair selectedInvoices builds its keys
		// from.
		int columno1 = resultTable.getColumnIndex("Número");
		long codDocument = resultTable.getLong(selRowClient, columno1);
		
		int columno2 = resultTable.getInt(selRowClient, "Tipo");
		
		new DocumentViewDialog(this, false, codDocument, columno2);
		
	}
	
	private void exportReport(ActionEvent evento) {
		try {
			// Reachable only when resultTable is non-null, since updateButtons keeps export
			// disabled until a query succeeds.
			resultTable.exportToHtml(this, "Informe_ListadoFacturasVentaConAvisos.html");
		} catch (Exception ex) {
			UtilI.showError(this, ex);
		}
	}
	
	/**
	 * Same self-unticking rule as onSellerToggled, applied to the client filter.
	 */
	private void onClientToggled(ItemEvent evento) {
       if (client == null){
           clientCheck.setSelected(false);
       }
	}
	
	private void onIssuePeriodToggled(ItemEvent evento) {
       if (issueDateRange == null){
           issuePeriodCheck.setSelected(false);
       }
	}
	
	private void onDuePeriodToggled(ItemEvent evento) {
       if (dueDateRange == null){
           duePeriodCheck.setSelected(false);
       }
	}
	
	/**
	 * Opens the period picker seeded with the current due range, which is null the first time; a
	 * null result keeps the old range.
	 */
	private void pickDueRange(ActionEvent evento) {
       PeriodDialog periodDialog = new PeriodDialog(this, null, dueDateRange);

       if (periodDialog.getSelection() == null) {
           return;
       }

       // Stored before the box is ticked, so onDuePeriodToggled sees a non-null range.
       dueDateRange = periodDialog.getSelection();

       dueRangeText.setText("" + dueDateRange);
       duePeriodCheck.setSelected(true);
	}
	
	/**
	 * Same flow as pickDueRange, but for the issue range, which starts seeded with the 12-month
	 * default.
	 */
	private void pickIssueRange(ActionEvent evento) {
       PeriodDialog periodDialog = new PeriodDialog(this, null, issueDateRange);

       if (periodDialog.getSelection() == null) {
           return;
       }

       issueDateRange = periodDialog.getSelection();

       issueRangeText.setText("" + issueDateRange);
       issuePeriodCheck.setSelected(true);
	}
	
    private void onSearch(ActionEvent evento) {
       loadInvoices();
    }

	/**
	 * Same self-unticking rule, applied to the branch filter.
	 */
	private void onBranchToggled(ItemEvent evento) {
       if (branch == null) {
           branchCheck.setSelected(false);
       }
	}
	
	/**
	 * Builds the query from the ticked boxes only; unticked filters are sent as -1 codes or null
	 * ranges. With client code 42 and the issue range ticked and everything else unticked, the
	 * call gets clientCod 42, the issue range, dueRange null, sellerCod -1 and branchCod -1.
	 */
	private void loadInvoices() {
		// A branch belongs to the chosen client, so a ticked branch forces the client filter on. A
		// branch can only be picked while a client is stored, so ticking here keeps the box
		// checked.
		if (branchCheck.isSelected() == true) {
			clientCheck.setSelected(true);
		}
		
		int clientCod = -1;
		int sellerCod = -1;
		DateRange issueRange = null;
		DateRange dueRange = null;
		boolean incOverdue = overdueCheck.isSelected();
		
		// These dereferences rely on the listener rule that a ticked box always has a stored value
		// behind it.
		if (clientCheck.isSelected() == true) {
			clientCod = client.code;
		}
		
		if (issuePeriodCheck.isSelected() == true) {
			issueRange = issueDateRange;
		}
		
		if (duePeriodCheck.isSelected() == true) {
			dueRange = dueDateRange;
		}
		
		if (sellerCheck.isSelected()) {
			sellerCod = seller.person.code;
		}
		
		int branchCod = -1;
		if (branchCheck.isSelected() == true) {
			branchCod = branch.id;
		}
		
		try {
			// Only two radio flags are sent: "todas" is expressed by both being false.
			resultTable = AppContext.DocumentQueryService.listUnpaidInvoices(
					AppContext.session, 
					orderCombo.getSelectedIndex(), 
					clientCod, 
					issueRange, 
					dueRange, 
					sellerCod,
					branchCod,
					incOverdue,
					noticeRadio.isSelected(),
					overdueNoticeRadio.isSelected());
		} catch (Exception ex) {
			// On failure the previous resultTable and the grid contents are kept unchanged.
			UtilI.showError(this, ex);
			
			return;
		}
		
		// Ten detail column widths and two totals column widths, applied in column order.
		int[] detailsWidths = new int[] {6, 10, 10, 8, 24, 9, 9, 6, 9, 9};
		
		UtilI.fillTable(invoicesTable, detailsWidths, resultTable);
		
		int[] totalsWidths = new int[] {60, 40};
		UtilI.fillTable(summaryTable, totalsWidths, resultTable.getTotals());
		
		// Refreshed because a new result enables export and the old row selection may no longer
		// apply.
		updateButtons();
	}
	
	/**
	 * Re-runs the query with the check boxes as they are now, which may differ from the filters
	 * used by the previous query.
	 */
	private void reload() {
		loadInvoices();
	}
	
	// incompleto
	private void sendNoticeNow(ActionEvent evento) {
		UtilI.showMessage(this, true, "aún no operativo(ni definitivo), perdón por las molestias");
	}
	
	/**
	 * Returns one DocumentKey per selected grid row, built from the same "Número" and "Tipo"
	 * columns that openInvoice uses; an empty selection yields an empty Vector.
	 */
	private Vector selectedInvoices() {
		int[] selRows = UtilI.getSelectedRows(invoicesTable);

   		Vector selectedInvoices = new Vector();

		for (int i=0; i<selRows.length; i++) {
         	int row = selRows[i];

         	int columno1 = resultTable.getColumnIndex("Número");
         	long codDocument = resultTable.getLong(row, columno1);
         	int columno2 = resultTable.getInt(row, "Tipo");
         
         	selectedInvoices.add(new DocumentKey(codDocument, columno2));
         }
         
         return selectedInvoices;
	}
	
	/**
	 * Collects the selection before asking, then sends flag 1 for all selected invoices in a
	 * single call. Reloads only when that call succeeds, so the grid shows the new notice state.
	 */
	private void enableNotices(ActionEvent evento) {
		Vector invoices = selectedInvoices();
         
		if (!UtilI.confirm(
           this, 
           "Está seguro de activar las notificaciones automáticas por e-mail a cliente, para todas las facturas seleccionadas?")
		) {
           return;
		}
		
       try {
       	AppContext.PrintConfigDao.setAutoNotice(
       		AppContext.session, 
       		invoices, 
       		1
       	);
       } catch (Exception ex) {
           UtilI.showError(this, ex);
           return;
       }
         
       reload();
	}
        
	/**
	 * Mirror of enableNotices that sends flag 0; a cancelled confirmation or a failed call leaves
	 * the grid as it was, without a reload.
	 */
	private void disableNotices(ActionEvent evento) {
		Vector invoices = selectedInvoices();
         
		if (!UtilI.confirm(
           this, 
           "Está seguro de DESACTIVAR las notificaciones automáticas por e-mail a cliente, para todas las facturas seleccionadas?")
		) {
           return;
		}
		
      	try {
      		AppContext.PrintConfigDao.setAutoNotice(
      			AppContext.session, 
      			invoices, 
      			0
      		);
      	} catch (Exception ex) {
      		UtilI.showError(this, ex);
      		return;
  		}
   
  		reload();
	}
	
	/**
	 * Stores the chosen client and ticks its filter. Any stored branch is then cleared, so a
	 * branch picked for the previous client is never sent with the new one.
	 */
	private void pickClient(ActionEvent evento) {
		ClientChooser clientPickerDialog = new ClientChooser(this, true);
		
		if (clientPickerDialog.getSelection() == null) {
			return;
		}

	    client = ((Client)(clientPickerDialog.getSelection()));

	    clientText.setText(client.name);
	    clientCheck.setSelected(true);
	    
	    // luego de seleccionar se habilita para que oprima
	    updateButtons();
	    
	    branch = null;
	    branchText.setText("");
	    branchCheck.setSelected(false);
	}
	
	private void pickBranch(ActionEvent evento) {
		// Lists the branches of the stored client through client.code, so a client must be stored
		// first; updateButtons keeps this button disabled until one is.
		ContactPickerDialog branchPicker = new ContactPickerDialog(this, true, client.code, true);
		
		if(branchPicker.getSelection() == null) {
			return;
		}
		
		String nameContact;
		try{
		    // The display text joins the branch name with the location name fetched by
		    // locationCode, e.g. branch "Centro" at location "Norte" shows "Centro, Norte".
		    nameContact = AppContext.documentService.getLocationName(AppContext.session, branchPicker.getSelection().locationCode);
		} catch (Exception ex) {
		    UtilI.showError(this, ex);
		    return;
		}
		
		branch = branchPicker.getSelection();
		branchText.setText(branch.name + ", " + nameContact);
		branchCheck.setSelected(true);
		
		// luego de seleccionar se habilita para que oprima
		updateButtons();
	}
	
	/**
	 * Widgets created in buildComponents; the event handlers compare event sources against these
	 * references to dispatch.
	 */
	private JButton activateButton;
	private JButton clientButton;
	private JButton consultButton;
	private JButton deactivateButton;
	private JButton issueDateButton;
	private JButton sendNoticeButton;
	private JButton exportButton;
	private ButtonGroup filterGroup;
	private JButton branchButton;
	private JButton dueDateButton;
	private JButton sellerButton;
	private JComboBox orderCombo;
	private JCheckBox clientCheck;
	private JCheckBox issuePeriodCheck;
	private JCheckBox duePeriodCheck;
	private JCheckBox branchCheck;
	private JCheckBox overdueCheck;
	private JCheckBox sellerCheck;
	private JLabel activateLabel;
	private JLabel orderLabel;
	private JPanel mainPanel;
	private JPanel sendPanel;
	private JPanel optionsPanel;
	private JPanel invoicesPanel;
	private JPanel filtersPanel;
	private JPanel radioPanel;
	private JPanel toolbarPanel;
	private JPanel consultPanel;
	private JPanel activatePanel;
	private JPanel actionsPanel;
	private JRadioButton allRadio;
	private JScrollPane summaryScroll;
	private JScrollPane filtersScroll;
	private JRadioButton noticeRadio;
	private JRadioButton overdueNoticeRadio;
	private JScrollPane invoicesScroll;
	private JTable invoicesTable;
	private JTable summaryTable;
	private JTextField clientText;
	private JTextField issueRangeText;
	private JTextField dueRangeText;
	private JTextField branchText;
	private JTextField sellerText;

}
