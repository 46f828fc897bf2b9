/*
 * Shows one client's open account in a Swing dialog: unpaid documents, unapplied credit notes,
 * uncollected cheques and a block of summary totals, with the totals built from the three query
 * results. The client comes either from an id passed by the caller or from a picker opened at
 * start-up. reloadData is the single path that queries the services on AppContext.connection,
 * fills the four JTables and rebuilds the summary. Client changes, branch changes, the three radio
 * filters and the Consultar button all funnel into it. The `state` field and updateButtonStates
 * gate which controls are usable, and the debt rows can be exported to HTML or printed as
 * invoices.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.DocumentKey;
import facturacion.ent.TipoDocumento;
import reutil.Branch;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class ClientDebtDialog extends JDialog implements ActionListener, MouseListener, WindowListener
{
  /**
   * 1 means no client has been loaded yet; initialize, selectClient, reloadData and clearSucursal
   * set it to 2 once data is shown. updateButtonStates enables most controls only in state 2.
   */
  private int state = 1;
  private Client cliente;
  /**
   * Optional branch filter; when null, reloadData passes -1 so the unpaid-documents query is not
   * restricted to a branch.
   */
  private Branch sucursal;

  /* Tabla con los datos del informe */
  private Table debtTable = null;
  /**
   * These hold the latest query results and are replaced as a group by reloadData only after every
   * query has succeeded. Export and printing read them directly, so they must match what the views
   * show.
   */
  private Table creditNotesTable = null;
  private Table chequesTable = null;

  /** Creates new form ClientDebtDialog */
  public ClientDebtDialog(JFrame frame, boolean modal) 
  {
    super(frame, modal);
    // The -1 id tells initialize to ask the user for a client instead of looking one up.
    initialize(-1);    
  }

  public ClientDebtDialog(javax.swing.JDialog dialog, boolean modal, int idCliente) 
  {
    super(dialog, modal);
    initialize(idCliente);    
  }
  
  /* Común para los dos constructores */
  private void initialize(int idCliente)
  {               
    // Components must exist first, because everything below writes to clientField, the table views
    // and the buttons.
    buildComponents();
        
    if(idCliente != -1)
    {
      try {
        cliente = AppContext.documentService.findClient(AppContext.session, idCliente);
      }
      catch (Exception e) {
        UtilI.showError(this, e);
        return;
      }
      // An unknown id closes the dialog rather than showing an empty report.
      if (cliente == null) {
        dispose();
        return;
      }
    }
    else /* elegir un cliente */
    {
      // A null selection after the picker means no client was chosen, and the dialog is disposed
      // without loading anything.
      ClientChooser dlg = new ClientChooser(this, true);
      if (dlg.getSelectedClient() == null) {
        dispose();
        return;
      }
      cliente = (Client)dlg.getSelectedClient();
    }
    
    clientField.setText(cliente.name);
    reloadData();

    state = 2;

    // The selection listener is attached only after the first fill, so it never sees the empty
    // placeholder table.
    debtTableView.getSelectionModel().addListSelectionListener(new DebtSelectionListener(this));
    updateButtonStates(); 

    /* Centrarlo */
    UtilI.center(this);
  }

  /* actualiza el valor del campo totalSelectedField con el total a pagar
   */
  final void updateTotalSelected()
  {
    // Column 6 of each selected row is summed, using the view row index directly as the debtTable
    // row. For example, selected rows holding 1200 and 3400 display 4600 as formatted by
    // Util.formatNumber. An empty selection shows 0.
    int[] rows = debtTableView.getSelectedRows();
    if (rows.length==0) {
      totalSelectedField.setText("0");
      return;
    }
    long total = 0;
    for(int r : rows)
      total += debtTable.getLongAt(r, 6);
    totalSelectedField.setText(Util.formatNumber(total));
  }

  /* Habilita o deshabilita botones, etc, según el estado actual del
   * dialogo
   */
  final void updateButtonStates()
  {
    // The client picker stays usable in both states, so a client can be chosen even before one is
    // loaded.
    selectClientButton.setEnabled(state == 2 || state == 1);
    viewDataButton.setEnabled(state == 2);
    rpMenuButton.setEnabled(state == 2);
    viewMoreButton.setEnabled(state == 2);
    selectSucursalButton.setEnabled(state == 2);
    clearSucursalButton.setEnabled(state == 2 && sucursal != null);
    factorizadoRadio.setEnabled(state == 2);
    noFactorizadoRadio.setEnabled(state == 2);
    todoRadio.setEnabled(state == 2);
    // Consultar and the export buttons depend on loaded data rather than on `state`, because they
    // need cliente and debtTable to be non-null.
    consultButton.setEnabled(cliente!=null);
    exportButton.setEnabled(debtTable != null);
    exportWithoutChequesButton.setEnabled(debtTable!=null);

    // With no row selected (-1), the selected-total widgets are hidden and both invoice print
    // items are disabled, so printInvoices never runs on an empty selection from the menu.
    int sel = debtTableView.getSelectedRow();
    totalSelectedLabel.setVisible(sel!=-1);
    totalSignLabel.setVisible(sel!=-1);
    totalSelectedField.setVisible(sel!=-1);
    copiaNormalItem.setEnabled(sel!=-1);
    copiaCedibleItem.setEnabled(sel!=-1);
  }

  /** Crea e inicializa los componentes del formulario.
   */
  private void buildComponents() {
    radioGroup = new javax.swing.ButtonGroup();
    popupMenu = new javax.swing.JPopupMenu();
    copiaNormalItem = new javax.swing.JMenuItem();
    copiaCedibleItem = new javax.swing.JMenuItem();
    mainPanel = new javax.swing.JPanel();
    clientField = new javax.swing.JTextField();
    debtScroll = new javax.swing.JScrollPane();
    debtTableView = new javax.swing.JTable();
    pendingLabel = new javax.swing.JLabel();
    selectClientButton = new javax.swing.JButton();
    selectClientLabel = new javax.swing.JLabel();
    viewDataButton = new javax.swing.JButton();
    radioPanel = new javax.swing.JPanel();
    factorizadoRadio = new javax.swing.JRadioButton();
    noFactorizadoRadio = new javax.swing.JRadioButton();
    todoRadio = new javax.swing.JRadioButton();
    creditNotesLabel = new javax.swing.JLabel();
    creditNotesScroll = new javax.swing.JScrollPane();
    creditNotesTableView2 = new javax.swing.JTable();
    chequesLabel = new javax.swing.JLabel();
    chequesScroll = new javax.swing.JScrollPane();
    creditNotesTableView = new javax.swing.JTable();
    buttonsPanel = new javax.swing.JPanel();
    consultButton = new javax.swing.JButton();
    exportButton = new javax.swing.JButton();
    exportWithoutChequesButton = new javax.swing.JButton();
    paymentsScroll = new javax.swing.JScrollPane();
    paymentsTableView = new javax.swing.JTable();
    totalSelectedField = new javax.swing.JTextField();
    totalSelectedLabel = new javax.swing.JLabel();
    totalSignLabel = new javax.swing.JLabel();
    sucursalField = new javax.swing.JTextField();
    selectSucursalButton = new javax.swing.JButton();
    clearSucursalButton = new javax.swing.JButton();
    creditPanel = new javax.swing.JPanel();
    creditBalanceLabel = new javax.swing.JLabel();
    creditBalanceSign = new javax.swing.JLabel();
    saldoField = new javax.swing.JTextField();
    viewMoreButton = new javax.swing.JButton();
    rpMenuButton = new javax.swing.JButton();
    rpButton = new javax.swing.JButton();

    copiaNormalItem.setText("Imprimir Facturas (copia normal)");
    copiaNormalItem.addActionListener(this);
    popupMenu.add(copiaNormalItem);

    copiaCedibleItem.setText("Imprimir Facturas (copia cedible)");
    copiaCedibleItem.addActionListener(this);
    popupMenu.add(copiaCedibleItem);

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Consulta de Deuda");
    addWindowListener(this);
    // AbsoluteLayout places every component at fixed pixel coordinates, so moving or resizing one
    // means editing its AbsoluteConstraints by hand.
    getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    clientField.setEditable(false);
    mainPanel.add(clientField, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 54, 324, -1));
    debtTableView.addMouseListener(this);
    debtScroll.setViewportView(debtTableView);

    mainPanel.add(debtScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 162, 756, 126));

    pendingLabel.setForeground(new java.awt.Color(0, 0, 255));
    pendingLabel.setText("-> POR PAGAR :");
    mainPanel.add(pendingLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 144, -1, -1));

    selectClientButton.setText("...");
    selectClientButton.addActionListener(this);
    mainPanel.add(selectClientButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(342, 54, -1, -1));

    selectClientLabel.setBackground(new java.awt.Color(255, 0, 102));
    selectClientLabel.setForeground(new java.awt.Color(0, 0, 255));
    selectClientLabel.setText("1.- SELECCIONE CLIENTE (opcionalmente también sucursal)");
    mainPanel.add(selectClientLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, -1, -1));

    viewDataButton.setText("ver datos");
    viewDataButton.addActionListener(this);
    mainPanel.add(viewDataButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(396, 54, -1, -1));

    radioPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 2));

    radioGroup.add(factorizadoRadio);
    factorizadoRadio.setText("factorizado");
    factorizadoRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    factorizadoRadio.setMargin(new java.awt.Insets(0, 0, 0, 0));
    factorizadoRadio.addActionListener(this);
    radioPanel.add(factorizadoRadio);

    radioGroup.add(noFactorizadoRadio);
    noFactorizadoRadio.setText("no factorizado");
    noFactorizadoRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    noFactorizadoRadio.setMargin(new java.awt.Insets(0, 0, 0, 0));
    noFactorizadoRadio.addActionListener(this);
    radioPanel.add(noFactorizadoRadio);

    radioGroup.add(todoRadio);
    todoRadio.setSelected(true);
    todoRadio.setText("todo");
    todoRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    todoRadio.setMargin(new java.awt.Insets(0, 0, 0, 0));
    todoRadio.addActionListener(this);
    radioPanel.add(todoRadio);

    mainPanel.add(radioPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 9, 279, 27));

    creditNotesLabel.setForeground(new java.awt.Color(0, 0, 255));
    creditNotesLabel.setText("-> NOTAS DE CRÉDITO SIN APLICAR :");
    mainPanel.add(creditNotesLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 297, -1, -1));

    // These empty four-row models are placeholders only; UtilI.fillTable replaces what the view
    // shows on each reload.
    creditNotesTableView2.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {},
        {},
        {},
        {}
      },
      new String [] {

      }
    ));
    creditNotesTableView2.addMouseListener(this);
    creditNotesScroll.setViewportView(creditNotesTableView2);

    mainPanel.add(creditNotesScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 315, 756, 63));

    chequesLabel.setForeground(new java.awt.Color(0, 0, 255));
    chequesLabel.setText("->CHEQUES POR COBRAR :");
    mainPanel.add(chequesLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 387, -1, -1));

    // Despite its name, this view sits inside chequesScroll, and reloadData fills it from
    // chequesTable. mouseClicked routes its double-clicks to openCheque.
    creditNotesTableView.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {},
        {},
        {},
        {}
      },
      new String [] {

      }
    ));
    creditNotesTableView.addMouseListener(this);
    chequesScroll.setViewportView(creditNotesTableView);

    mainPanel.add(chequesScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 405, 756, 81));

    buttonsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

    consultButton.setText("Consultar");
    consultButton.addActionListener(this);
    buttonsPanel.add(consultButton);

    exportButton.setText("Exportar");
    exportButton.addActionListener(this);
    buttonsPanel.add(exportButton);

    exportWithoutChequesButton.setText("Exportar sin cheques");
    exportWithoutChequesButton.addActionListener(this);
    buttonsPanel.add(exportWithoutChequesButton);

    mainPanel.add(buttonsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 108, 477, 27));

    paymentsTableView.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {},
        {},
        {},
        {}
      },
      new String [] {

      }
    ));
    paymentsScroll.setViewportView(paymentsTableView);

    mainPanel.add(paymentsScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(504, 9, 270, 117));

    totalSelectedField.setEditable(false);
    totalSelectedField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    mainPanel.add(totalSelectedField, new org.netbeans.lib.awtextra.AbsoluteConstraints(675, 288, 99, -1));

    totalSelectedLabel.setText("Total Sel.:");
    mainPanel.add(totalSelectedLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(603, 288, -1, -1));

    totalSignLabel.setText("$");
    mainPanel.add(totalSignLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(666, 288, -1, -1));

    sucursalField.setEditable(false);
    mainPanel.add(sucursalField, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 81, 315, -1));

    selectSucursalButton.setText("...");
    selectSucursalButton.addActionListener(this);
    mainPanel.add(selectSucursalButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(342, 81, -1, -1));

    clearSucursalButton.setText("x");
    clearSucursalButton.addActionListener(this);
    mainPanel.add(clearSucursalButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(396, 81, -1, -1));

    creditPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 4));

    creditBalanceLabel.setText("saldo crédito:  ");
    creditPanel.add(creditBalanceLabel);

    creditBalanceSign.setText("$");
    creditPanel.add(creditBalanceSign);

    saldoField.setEditable(false);
    saldoField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    saldoField.setPreferredSize(new java.awt.Dimension(85, 20));
    creditPanel.add(saldoField);

    viewMoreButton.setText("ver más");
    viewMoreButton.addActionListener(this);
    creditPanel.add(viewMoreButton);

    rpMenuButton.setText("RP..");
    rpMenuButton.addActionListener(this);
    creditPanel.add(rpMenuButton);

    mainPanel.add(creditPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 135, 504, 27));

    rpButton.setText("...");
    // rpButton has no action listener. It opens the popup from mousePressed at the press point, so
    // it is not handled in actionPerformed.
    rpButton.addMouseListener(this);
    mainPanel.add(rpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 288, -1, -1));

    getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 792, 495));

    // pack sizes the dialog from the 792x495 main panel constraints.
    pack();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Dispatch compares event sources by identity. A new control needs both its addActionListener
    // call in buildComponents and a branch here.
    if (e.getSource() == selectClientButton)
      selectClient(e);
    else if ( e.getSource() == viewDataButton )
      showClientData(e);
    else if ( e.getSource() == factorizadoRadio )
      onFactorizadoToggled(e);
    else if ( e.getSource() == noFactorizadoRadio )
      onNoFactorizadoToggled(e);
    else if ( e.getSource() == todoRadio)
      onTodoToggled(e);
    else if ( e.getSource() == consultButton)
      consultar(e);
    else if ( e.getSource() == exportButton )
      printDebtReport(e);
    else if ( e.getSource() == exportWithoutChequesButton)
      exportWithoutCheques(e);
    else if ( e.getSource() == selectSucursalButton)
      selectSucursal(e);
    else if ( e.getSource() == clearSucursalButton )
      clearSucursal(e);
    else if( e.getSource() == viewMoreButton )
      showMoreCredits(e);
    else if( e.getSource() == copiaNormalItem )
      printNormalCopies(e);
    else if( e.getSource() == copiaCedibleItem )
      printCedibleCopies(e);
    else if( e.getSource() == rpMenuButton )
      openRpDialog(e);
  }

  public void mouseClicked(MouseEvent e)
  {
    // Only the three document views are registered. Each handler acts only on a double click with
    // a row selected.
    if ( e.getSource() == debtTableView )
      openInvoiceDetail(e);
    else if( e.getSource() == creditNotesTableView2 )
      openCreditNote(e);
    else if( e.getSource() == creditNotesTableView )
      openCheque(e);
  }

  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e)
  {
    if ( e.getSource() == rpButton )
      showPopupMenu(e);
  }
 
  public void mouseReleased(MouseEvent e) {}

  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}

  public void windowClosing(WindowEvent e)
  {
    // DISPOSE_ON_CLOSE is also set, so closing disposes the dialog either way; closeDialog
    // additionally hides it first.
    if (e.getSource() == this)
      closeDialog(e);
  }

  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}

  /** ------------------------------------------------------------------ */ 
  
  /* Cuando se ha seleccionado el radio todo */
  private void onTodoToggled(ActionEvent e)
  {
    // Radios in a ButtonGroup fire on click. The guard makes the reload run only when this radio
    // is the one now selected.
    if (!todoRadio.isSelected()) return;
    
    reloadData();
    updateButtonStates();
  }

  /* Cuando se ha seleccionado el radio no factorizado */
  private void onNoFactorizadoToggled(ActionEvent e)
  {
    if (!noFactorizadoRadio.isSelected())
      return;

    reloadData();
    updateButtonStates();
  }

  /* Cuando se ha seleccionado el radio factorizado */
  private void onFactorizadoToggled(ActionEvent evt)
  {
    if (!factorizadoRadio.isSelected()) return;
    
    reloadData();
    updateButtonStates();
  }

  /* Opcion, imprimir informe de deuda */
  private void printDebtReport(ActionEvent e)
  {
    // Both secondary tables are attached as subtables right before exporting. exportWithoutCheques
    // attaches its own list, so neither export inherits the other's choice.
    Vector<Table> tablas = new Vector<Table>();
    tablas.add(creditNotesTable);
    tablas.add(chequesTable);
    debtTable.setSubTables(tablas);

    try {
      debtTable.exportHtml(this, "informe_deudaDeCliente.html");
    }
    catch (Exception ex) {
      UtilI.showError(this, ex);
    }
  }

  /* Muestra las datos del cliente */
  private void showClientData(ActionEvent e)
  {
    // Shows the loaded client's data in a non-modal dialog; the button is enabled only in state 2,
    // so cliente is set here.
    new CustomerDialog(this, false, cliente.id, false);
  }

  /* Seleccionar el cliente para mostrarle su deuda */
  private void selectClient(ActionEvent evt)
  {
    // Cancelling the picker keeps the current client, branch and tables unchanged.
    ClientChooser dlg = new ClientChooser(this, true, true);
    if (dlg.getSelectedClient() == null) return;
    
    cliente = (Client)dlg.getSelectedClient();
    clientField.setText(cliente.name);    
    // The branch belongs to the previous client, so it is cleared before reloading.
    sucursal = null;
    sucursalField.setText("");
    reloadData();
    
    state = 2;
    updateButtonStates();
  }
  
    /* Lee de nuevo los datos y los muestra en la tabla */
  private void reloadData()
  {
    /* si hay sucursal seleccionada, las facturas impagas se filtran por ella */
    int idSuc = (sucursal != null ? sucursal.id : -1);

    Table deudas;
    Table ncas, cheques; 
    Vector tablaTotales;
    long saldo;

    try {
      deudas = AppContext.DocumentQueryService.findPendingDebts(AppContext.session, cliente.id, 
                                   !noFactorizadoRadio.isSelected(), 
                                   !factorizadoRadio.isSelected(), 
                                   idSuc );
            
      // Credit notes, cheques and the advances/surplus totals are fetched for the whole client,
      // ignoring the branch; consultar warns about exactly this.
      ncas = AppContext.DocumentQueryService.findUnappliedCreditNotes(AppContext.session, 0, cliente.id, -1, null, true);
      cheques = AppContext.DocumentQueryService.findDocuments(AppContext.session, 0, -1, -1, null, null, cliente.id, 0, Util.toList("CH"), null, null, -1, false);
      tablaTotales = AppContext.PrintConfigDao.getAdvancesAndSurpluses(AppContext.session, cliente.id);
      // The balance is updated before it is read, so the field reflects the update. Swapping these
      // two calls would read the balance first.
      AppContext.documentService.updateCreditBalance(AppContext.session, cliente.id);
      saldo = AppContext.documentService.getCreditBalance(AppContext.session, cliente.id);
      
      saldoField.setText( Util.formatAmount(saldo) );
      // Only a positive balance is black; zero and negative balances are shown in red.
      if(saldo > 0)
        saldoField.setForeground(java.awt.Color.BLACK);
      else
        saldoField.setForeground(java.awt.Color.RED);
    }
    catch (Exception e) {
      UtilI.showError(this, e);
      // On any failure the method returns before touching the table fields, so the previous data,
      // views and state stay as they were.
      return;
    }
      
    debtTable = deudas;
    creditNotesTable = ncas;
    chequesTable = cheques; 
    int[] columnas;
    
    // The summary and parameters these results carry are stripped and replaced by titles, since
    // they appear as plain subtables in the exported report.
    creditNotesTable.clearSummary();
    creditNotesTable.setParameters( new Vector() );
    creditNotesTable.setTitle("Notas de Crédito Sin Aplicar");
    chequesTable.clearSummary();
    chequesTable.setParameters( new Vector() );
    chequesTable.setTitle("Cheques Sin Cobrar del Cliente");

    /* Columnas visibles de la tabla de deudas */
    columnas = new int[] { 10, 13, 13, 13, 13, 13, 13, 12 };
    UtilI.fillTable(debtTableView, columnas, debtTable);
  
    // Columns are hidden from the highest index down. Column 4 is hidden but is reused just below
    // to hold the unapplied amount.
    creditNotesTable.setColumnHidden(8, true);
    creditNotesTable.setColumnHidden(7, true);
    creditNotesTable.setColumnHidden(4, true);
    creditNotesTable.setColumnHidden(3, true);

    /* Aqui obtengo el monto sin aplicar de los Creditos */
    for(int i=0; i<creditNotesTable.getRowCount(); i++)
      creditNotesTable.setValueAt(i, 4, (Long)creditNotesTable.getLong(i,"saldo"));
    // After this loop, column 4 holds each note's "saldo", which is what totalCreditos sums
    // further down.
    creditNotesTable.setColumnName(4,"Monto sin Aplicar");

    columnas = new int[] { 10, 22, 22, 22, 24 };
    UtilI.fillTable(creditNotesTableView2, columnas, creditNotesTable);
     
    // Of the cheque columns, 1, 3, 4, 10 and 11 are hidden, and column 5 is summed below as the
    // amount to collect.
    chequesTable.setColumnHidden(11, true);
    chequesTable.setColumnHidden(10, true);
    chequesTable.setColumnHidden(4, true);
    chequesTable.setColumnHidden(3, true);
    chequesTable.setColumnHidden(1, true);

    columnas = new int[] { 10, 15, 15, 15, 15, 15, 15 };
    UtilI.fillTable(creditNotesTableView, columnas, chequesTable);

    // The debt total comes from the summary the query produced, so it must be read before
    // clearSummary wipes that summary two lines later.
    long totalDeudas = (Long)debtTable.getSummaryValue(0);
    long totalCreditos = creditNotesTable.sumColumn(4);
    long totalCheques = chequesTable.sumColumn(5);
    
    // Mapa con el resumen de datos
    debtTable.clearSummary();
    
    // Example of the full layout: debts 500000, credit notes 50000 and advances plus surpluses
    // 15000+5000=20000 give a first row of 500000-(50000+20000)=430000. The last row adds cheques
    // of 100000 to give 500000-50000+100000=550000.
    if (!AppContext.simplifiedDebtSummary) {
      long sobAde = (Long)tablaTotales.get(0) + (Long)tablaTotales.get(1);
      debtTable.addSummaryAmount("Total Deudas - N.C. - Adel.y Sob.",
        totalDeudas-(totalCreditos+sobAde));
      debtTable.addSummary("", "");
      debtTable.addSummaryAmount("Total Deudas", totalDeudas);
      debtTable.addSummaryAmount("Total N.C.pendientes", totalCreditos);
      debtTable.addSummaryAmount("Total Adelantos y Sobrantes >$100", sobAde);
      debtTable.addSummaryAmount("Total Cheques por Cobrar", totalCheques);
      debtTable.addSummary("", "");
      debtTable.addSummaryAmount("Total incluido Cheques x Cobrar",
        totalDeudas-totalCreditos+totalCheques);
    }
    else {
      // The simplified layout puts the cheque-inclusive total first and leaves out the advances
      // and surpluses entirely, so tablaTotales is not used here.
      debtTable.addSummaryAmount("Total incluido Cheques x Cobrar",
        totalDeudas-totalCreditos+totalCheques);
      debtTable.addSummary("", "");
      debtTable.addSummaryAmount("Total Deudas", totalDeudas);
      debtTable.addSummaryAmount("Total N.C.pendientes", totalCreditos);
      debtTable.addSummaryAmount("Total Cheques por Cobrar", totalCheques);
      debtTable.addSummary("", "");
      debtTable.addSummaryAmount("Total Deudas - N.C.pendientes", totalDeudas - totalCreditos);
    }

    columnas = new int[] { 72, 28 };
    // The small table at the top right shows the summary rows just built, as two columns (label
    // and amount).
    UtilI.fillTable(paymentsTableView, columnas, debtTable.getSummaryTable());
    
    // Reaching the end means data is loaded, so state 2 is set here as well as by the callers.
    state = 2;
    updateButtonStates();
  }
  
   /* Cierra el dialogo */
  private void closeDialog(WindowEvent evt)
  {
    // Hides the dialog before disposing of it, when the window is closed.
    setVisible(false);
    dispose();
  }

  /* Consultar la deuda con datos filtrados */
  private void consultar(ActionEvent e)
  {
    // The warning is shown only when a branch is set, and the reload runs regardless.
    if (sucursal != null)
      UtilI.showWarning(this, "Advertencia: notas de crédito sin aplicar, cheques en cartera, montos de adelanto y sobrantes no se filtrarán por la sucursal, sólo las facturas impagas.");
    reloadData();
  }

  /* Ver detalle de una factura */
  private void openInvoiceDetail(MouseEvent e)
  {
    // Single clicks are ignored; only a double click on a selected row opens the document. Column
    // 1 is the document number and "tipo" its type.
    int row = debtTableView.getSelectedRow();
    /* NO hay ninguna fila seleccionada */
    if (row == -1) return;
    if (e.getClickCount() != 2) return;
    
    /* detalle de una factura */
    DocumentOpener.open(this, false, 
                             debtTable.getIntAt(row, 1),
                             debtTable.getInt(row, "tipo"),
                             cliente.id );
  }

  /* Abre el detalle de una nota de crédito */
  private void openCreditNote(MouseEvent e)
  {
    int row = creditNotesTableView2.getSelectedRow();
    
    if( row == -1 )
      return;
    if( e.getClickCount() != 2 )
      return;
    /* Dialogo con los datos de la nota de crédito */
    int tipo, idDoc;
    // The credit-note document id is read from column 2 of the same row index that is selected in
    // the view.
    idDoc = creditNotesTable.getIntAt(row, 2);
    tipo = creditNotesTable.getInt(row, "tipo");
    DocumentViewDialog dialog = new DocumentViewDialog(this, false, idDoc, tipo);
  }

  /* Abre el dialogo detalle de un cheque */
  private void openCheque(MouseEvent e)
  {
    int row = creditNotesTableView.getSelectedRow();
    
    if( row == -1 )
      return;
    if( e.getClickCount() != 2 )
      return;
    
    // The cheque is identified by column 0 of chequesTable at the selected row.
    DetalleCheque dialog = new DetalleCheque(this, false,
      chequesTable.getIntAt(row, 0));
  }

  /* Imprimir las deudas sin cheques */
  private void exportWithoutCheques(ActionEvent evt)
  {
    // This keeps the current summary, then rebuilds it from rows 0, 2, 3 and 4 in the full layout,
    // or from rows 6, 2 and 3 in the simplified layout, keeping a blank row as a spacer. Either way
    // the cheque rows are dropped. The summary row positions set in reloadData must stay in step
    // with these indexes.
    Table oldTable = debtTable.getSummaryTable();
    debtTable.resetSummary();
    int first = AppContext.simplifiedDebtSummary ? 6 : 0;
    debtTable.addSummary( "" + oldTable.getValueAt(first, 0), oldTable.getValueAt(first, 1) );
    debtTable.addSummary( "", "" );
    debtTable.addSummary( "" + oldTable.getValueAt(2, 0), oldTable.getValueAt(2, 1) );
    debtTable.addSummary( "" + oldTable.getValueAt(3, 0), oldTable.getValueAt(3, 1) );
    if (!AppContext.simplifiedDebtSummary)
      debtTable.addSummary( "" + oldTable.getValueAt(4, 0), oldTable.getValueAt(4, 1) );
    
    Vector<Table> tablas = new Vector<Table>();
    tablas.add( creditNotesTable );
    
    debtTable.setSubTables(tablas);
    try {
      debtTable.exportHtml(this, "informe_deudaDeCliente.html");
    }
    catch (Exception e) {
      UtilI.showError(this, e);
      // The original summary is restored on both the failure path and the success path, so the
      // on-screen totals table is not left with the reduced summary.
      debtTable.setSummaryTable(oldTable);
      return;
    }
    
    debtTable.setSummaryTable(oldTable);
  }

  /** Selecionar la sucursal para mostrar sólo los documentos pendientes
    * que correspondan a dicha sucursal
    */
  private void selectSucursal(ActionEvent evt)
  {
    // Returning without a branch leaves the current filter and data unchanged.
    ContactPickerDialog dlg = new ContactPickerDialog(this, true, cliente.id, true);
    if (dlg.getSelectedBranch() == null) return;

    /* tomar una sucursal */
    Branch pos = dlg.getSelectedBranch();
    
    /* concatenar localidad, provincia en el campo en caso de que no haya
     * nombre de sucursal
     */
    if (pos.name.length() > 0) {
      sucursalField.setText( pos.name );
    }
    else
    {
      // With an empty branch name, the field shows the city plus the province name looked up by
      // provinceId. A failed lookup aborts before `sucursal` changes.
      String provincia;
      try {
        provincia = AppContext.documentService.getProvinceName(AppContext.session, pos.provinceId);
      }
      catch (Exception ex) {
        UtilI.showError(this, ex);
        return;
      }
      sucursalField.setText(pos.city + ", "+provincia);
    }
    
    // The filter is stored only after the field text is set, and reloadData then applies it to the
    // unpaid-documents query.
    sucursal = pos;
    reloadData();
    updateButtonStates();
  }

  /** Quita la sucursal seleccionada y muestra todo */
  private void clearSucursal(ActionEvent evt)
  {
    // This drops the branch filter and reloads every unpaid document of the client.
    sucursal = null;
    sucursalField.setText("");
    
    reloadData();
    state = 2;    
    updateButtonStates();
  }

  /* Ver más créditos del cliente */
  private void showMoreCredits(ActionEvent evt)
  {
    // Opens a non-modal detail dialog of type TipoDocumento.CREDITOS for the current client.
    DetailDialog dialog = new DetailDialog(this, false, TipoDocumento.CREDITOS, cliente.id);
  }

  /* Muestra el menu popup */
  private void showPopupMenu(MouseEvent e)
  {
    // Shows the print popup at the point where rpButton was pressed.
    popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }

  /* Imprime copias normales de las facturas */
  private void printNormalCopies(ActionEvent evt)
  {
    // Normal copies call printInvoices(true, false), which becomes setCopias(1, false).
    printInvoices(true, false);
  }

  /* Imprime copias cedibles */
  private void printCedibleCopies(ActionEvent evt)
  {
    // Cedible copies call printInvoices(false, true), which becomes setCopias(0, true), after the
    // all-invoices check.
    printInvoices(false, true);
  }

  /* Abre un dialogo RP */
  private void openRpDialog(ActionEvent evt)
  {
    DetallePagosRecibidosDialog dialog = new DetallePagosRecibidosDialog(this, false, cliente.id, true);
  }

  /* Imprime las facturas seleccionadas */
  private void printInvoices(boolean originales, boolean cedibles)
  {
    /* obtener los documentos seleccionados */
    Vector docs = collectSelectedInvoices();
    
    // For cedible copies, the whole selection is checked before anything is loaded. A single
    // non-invoice document cancels the print with a warning.
    if (cedibles) 
    { 
      /* Imprimir cedibles: verificar que los docs. son facturas */
      for(int i=0; i<docs.size(); i++)
        if ( !TipoDocumento.isFactura(((DocumentKey)docs.get(i)).type))
        {
          UtilI.showWarning(this,
            "Favor seleccione sólo facturas, si desea imprimir copias cedibles.");
          return;
        }
    }
    
    /* cargar los documentos */
    Vector listaDocumentos; 
    try {
      // The keys are turned into full documents in one service call; on failure nothing is
      // printed.
      listaDocumentos = AppContext.documentService.loadDocuments(AppContext.session, docs);
    }
    catch (Exception e) {
      UtilI.showError(this, e);
      return;
    }
    
    /* Imprimir las facturas */
    int[] copiasOriginales = new int[1];
    // Only index 0 of the array is used, and it holds 1 for normal copies or 0 otherwise.
    if (originales)
      copiasOriginales[0] = 1;
    else
      copiasOriginales[0] = 0;
    
    for (int i=0; i<listaDocumentos.size(); i++) {
      facturacion.ent.Invoice2 doc = (facturacion.ent.Invoice2)listaDocumentos.get(i);
      InvoicePrinter ip = new InvoicePrinter(this, null, doc.type);
      ip.setDocumento(doc);
      ip.setCopias(copiasOriginales[0], cedibles);
      ip.imprimir();
    }
  }

  /* Acumula los documentos seleccionados en una tabla para ser impresos */
  private Vector collectSelectedInvoices()
  {
    // Builds one DocumentKey per selected row: column 1 gives the number, and the "tipo" and
    // "idDoc" columns give the type and id. No selection yields an empty Vector.
    Vector documentos = new Vector();
    int[] filas;
    // Each selected view row is read as the same row index in debtTable, so any sorting or
    // filtering of the view would break this mapping.
    filas = UtilI.getSelectedRows(debtTableView);
    
    for(int i=0; i<filas.length; i++)
    {
      int row = filas[i];
      DocumentKey docInfo = new DocumentKey();
      docInfo.number = debtTable.getIntAt(row, 1);
      docInfo.type = debtTable.getInt(row, "tipo");
      docInfo.id = debtTable.getInt(row, "idDoc");
      documentos.add(docInfo);
    }
    return documentos;
  }


  /**
   * Component fields are created in buildComponents. actionPerformed and mouseClicked compare
   * against them by identity.
   */
  private javax.swing.JPanel buttonsPanel;
  private javax.swing.JTextField clientField;
  private javax.swing.JButton clearSucursalButton;
  private javax.swing.JLabel creditBalanceLabel;
  private javax.swing.JLabel creditBalanceSign;
  private javax.swing.JPanel creditPanel;
  private javax.swing.JLabel creditNotesLabel;
  private javax.swing.JScrollPane creditNotesScroll;
  private javax.swing.JScrollPane chequesScroll;
  private javax.swing.JLabel chequesLabel;
  private javax.swing.JScrollPane paymentsScroll;
  private javax.swing.JMenuItem copiaNormalItem;
  private javax.swing.JMenuItem copiaCedibleItem;
  private javax.swing.JButton consultButton;
  private javax.swing.JScrollPane debtScroll;
  private javax.swing.JTextField sucursalField;
  private javax.swing.JPopupMenu popupMenu;
  private javax.swing.JButton exportButton;
  private javax.swing.JButton exportWithoutChequesButton;
  private javax.swing.JRadioButton factorizadoRadio;
  private javax.swing.JPanel radioPanel;
  private javax.swing.JPanel mainPanel;
  private javax.swing.JLabel pendingLabel;
  private javax.swing.JRadioButton noFactorizadoRadio;
  private javax.swing.JTable creditNotesTableView2;
  private javax.swing.JTable creditNotesTableView;
  private javax.swing.JTable paymentsTableView;
  private javax.swing.JTable debtTableView;
  private javax.swing.JTextField totalSelectedField;
  private javax.swing.JLabel totalSignLabel;
  private javax.swing.JLabel totalSelectedLabel;
  private javax.swing.JTextField saldoField;
  private javax.swing.ButtonGroup radioGroup;
  private javax.swing.JButton rpButton;
  private javax.swing.JButton rpMenuButton;
  private javax.swing.JButton selectClientButton;
  private javax.swing.JLabel selectClientLabel;
  private javax.swing.JButton selectSucursalButton;
  private javax.swing.JRadioButton todoRadio;
  private javax.swing.JButton viewDataButton;
  private javax.swing.JButton viewMoreButton;
    
}
