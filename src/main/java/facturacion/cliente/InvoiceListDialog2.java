/*
 * Shows a dialog that lists sales invoices matching a set of optional filters, with totals
 * alongside the list. The user picks values for client, branch, issue period, due period and
 * seller with "..." buttons. Each pick is stored in a field and ticks its checkbox, and a checkbox
 * stays ticked only while its value is set. Consultar passes the ticked filters, flags and sort
 * index to the query service and keeps the returned Table in results. That Table fills both grids
 * and is the source for export, opening an invoice, and the three actions on selected rows. After
 * each action succeeds, the query runs again.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.DocumentKey;
import facturacion.ent.Seller;
import facturacion.ent.Supplier;
import reutil.Branch;
import reutil.ChoiceDialog;
import reutil.DateRange;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.TextInputDialog;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog is its own action, item and mouse listener; each handler sends work to a private
 * method by comparing the event source with the component fields.
 */
public class InvoiceListDialog2 extends JDialog implements ActionListener, ItemListener, MouseListener {

  /**
   * Last client picked. It is used as a filter only while byClientBox is ticked, and its id scopes
   * the branch picker.
   */
  private Client client;

  /**
   * Last branch picked for the current client. It is cleared whenever a different client is
   * picked.
   */
  private Branch branch;

  /**
   * Last issue period picked, also passed back to PeriodDialog as its starting value; applied only
   * while byIssuePeriodBox is ticked.
   */
  private DateRange issuePeriod;

  /**
   * Last due period picked, also the starting value for the next PeriodDialog; applied only while
   * byDuePeriodBox is ticked.
   */
  private DateRange duePeriod;

  /**
   * Last seller picked; loadInvoices sends its person id when bySellerBox is ticked.
   */
  private Seller seller;

  /**
   * Result of the last successful query. It is null until then, which keeps export disabled. Its
   * row order is the row order of invoicesTable.
   */
  private Table results;

  /**
   * Builds the widgets with the overdue filter unticked and then shows the dialog.
   */
  public InvoiceListDialog2(JFrame frame, boolean modal) {
    super(frame, modal);
    if(!initialize(false)) {
      dispose();
      return;
    }
    UtilI.show((Window)this);
  }

  /**
   * Wires the selection listener, fills the sort choices and sets the first button states; overdue
   * pre-ticks the Vencidas filter.
   */
  private boolean initialize(boolean overdue) {
    buildUi();
    // Selection changes go through InvoiceSelectionListener to refreshButtons, so the row actions
    // follow the current selection.
    invoicesTable.getSelectionModel().addListSelectionListener(new InvoiceSelectionListener(this));
    // This box is hidden, but its state is still sent to the query and it still excludes
    // overdueBox.
    overdueOrCheckBox.setVisible(false);
    // The position of each item is the sort code sent to the query via getSelectedIndex, so adding
    // or reordering items changes which order is requested.
    orderCombo.addItem("Tipo Doc.->Número");
    orderCombo.addItem("Cliente->Tipo Doc.->Número");
    orderCombo.addItem("Monto");
    orderCombo.addItem("Fecha Vencimiento->Tipo Doc.->Número");

    // Without factoring the box is hidden and never ticked, so the query always gets false for it.
    if(!AppContext.factoringEnabled) includeFactoredBox.setVisible(false);
    if(overdue) { overdueBox.setSelected(true); }

    refreshButtons();
    return true;
  }

  /**
   * Enables each button only when its action has what it needs. Export needs a result, the branch
   * picker needs a client id, and the row actions need at least one selected row. It is called
   * after searches, picks and selection changes.
   */
  final void refreshButtons() {
    exportButton.setEnabled(results != null);
    branchButton.setEnabled(client != null);
    int r = invoicesTable.getSelectedRow();
    sendToCollectionButton.setEnabled(r != -1);
    resendEmailButton.setEnabled(r != -1);
    revertButton.setEnabled(r != -1);
  }

  /**
   * Creates and lays out every widget and registers this dialog as listener; it must run before
   * any other method touches a component field.
   */
  private void buildUi() {
    rootPanel = new JPanel();
    optionsPanel = new JPanel();
    totalsScroll = new JScrollPane();
    totalsTable = new JTable();
    optionsBodyPanel = new JPanel();
    buttonPanel = new JPanel();
    searchButton = new JButton();
    exportButton = new JButton();
    filtersScroll = new JScrollPane();
    filtersPanel = new JPanel();
    sellerButton = new JButton();
    clientButton = new JButton();
    clientField = new JTextField();
    issuePeriodButton = new JButton();
    issuePeriodField = new JTextField();
    duePeriodButton = new JButton();
    duePeriodField = new JTextField();
    sellerField = new JTextField();
    orderCombo = new JComboBox();
    orderLabel = new JLabel();
    byClientBox = new JCheckBox();
    byIssuePeriodBox = new JCheckBox();
    byDuePeriodBox = new JCheckBox();
    bySellerBox = new JCheckBox();
    onlyWithDebtBox = new JCheckBox();
    overdueBox = new JCheckBox();
    includeFactoredBox = new JCheckBox();
    byBranchBox = new JCheckBox();
    branchField = new JTextField();
    branchButton = new JButton();
    overdueOrCheckBox = new JCheckBox();
    inCollectionBox = new JCheckBox();
    invoicesPanel = new JPanel();
    invoicesScroll = new JScrollPane();
    invoicesTable = new JTable();
    bottomPanel = new JPanel();
    revertPanel = new JPanel();
    revertButton = new JButton();
    sendPanel = new JPanel();
    sendToCollectionButton = new JButton();
    resendEmailButton = new JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Listado de Facturas");
    rootPanel.setPreferredSize(new Dimension(788, 510));
    rootPanel.setLayout(new java.awt.BorderLayout());

    optionsPanel.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
    optionsPanel.setAlignmentX(0.0F);
    optionsPanel.setAlignmentY(0.0F);
    optionsPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 245));
    optionsPanel.setMinimumSize(new Dimension(493, 245));
    optionsPanel.setPreferredSize(new Dimension(493, 247));
    optionsPanel.setLayout(new java.awt.BorderLayout());

    totalsScroll.setPreferredSize(new Dimension(230, 140));
    // No rows or columns yet; loadInvoices fills it through UtilI.loadTotals after each query.
    totalsTable.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {

      }, new String [] {

      }));
    totalsScroll.setViewportView(totalsTable);

    optionsPanel.add(totalsScroll, java.awt.BorderLayout.EAST);

    optionsBodyPanel.setLayout(new java.awt.BorderLayout());

    buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));

    searchButton.setText("Consultar");
    searchButton.addActionListener(this);

    buttonPanel.add(searchButton);

    exportButton.setText("Exportar");
    exportButton.addActionListener(this);

    buttonPanel.add(exportButton);

    optionsBodyPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

    filtersScroll.setBorder(null);

    // AbsoluteLayout puts each filter at fixed pixel coordinates. Rows sit 27 pixels apart (9, 36,
    // 63 ... 171), and -1 keeps the widget's preferred size.
    filtersPanel.setLayout(new AbsoluteLayout());

    sellerButton.setText("...");
    sellerButton.addActionListener(this);

    filtersPanel.add(sellerButton, new AbsoluteConstraints(432, 117, -1, -1));

    clientButton.setText("...");
    clientButton.addActionListener(this);

    filtersPanel.add(clientButton, new AbsoluteConstraints(432, 36, -1, -1));

    // Read-only so the text can only come from a picker and always matches the stored object.
    clientField.setEditable(false);
    filtersPanel.add(clientField, new AbsoluteConstraints(144, 36, 288, -1));

    issuePeriodButton.setText("...");
    issuePeriodButton.addActionListener(this);

    filtersPanel.add(issuePeriodButton, new AbsoluteConstraints(315, 63, -1, -1));

    issuePeriodField.setEditable(false);
    filtersPanel.add(issuePeriodField, new AbsoluteConstraints(144, 63, 171, -1));

    duePeriodButton.setText("...");
    duePeriodButton.addActionListener(this);

    filtersPanel.add(duePeriodButton, new AbsoluteConstraints(315, 90, -1, -1));

    duePeriodField.setEditable(false);
    filtersPanel.add(duePeriodField, new AbsoluteConstraints(144, 90, 171, -1));

    sellerField.setEditable(false);
    filtersPanel.add(sellerField, new AbsoluteConstraints(144, 117, 288, -1));

    filtersPanel.add(orderCombo, new AbsoluteConstraints(144, 9, 216, -1));

    orderLabel.setText("Ordenamiento");
    filtersPanel.add(orderLabel, new AbsoluteConstraints(27, 9, -1, -1));

    byClientBox.setText("Cliente");
    byClientBox.addItemListener(this);

    filtersPanel.add(byClientBox, new AbsoluteConstraints(9, 36, -1, -1));

    byIssuePeriodBox.setText("Período Emisión");
    byIssuePeriodBox.addItemListener(this);

    filtersPanel.add(byIssuePeriodBox, new AbsoluteConstraints(9, 63, -1, -1));

    byDuePeriodBox.setText("Período Vencimiento");
    byDuePeriodBox.addItemListener(this);

    filtersPanel.add(byDuePeriodBox, new AbsoluteConstraints(9, 90, -1, -1));

    bySellerBox.setText("Vendedor");
    bySellerBox.addItemListener(this);

    filtersPanel.add(bySellerBox, new AbsoluteConstraints(9, 117, -1, -1));

    // This box and the other two flag boxes have no listener because they need no value;
    // loadInvoices reads their state directly.
    onlyWithDebtBox.setText("sólo Facturas con Deuda");
    filtersPanel.add(onlyWithDebtBox, new AbsoluteConstraints(9, 144, -1, -1));

    overdueBox.setText("Vencidas");
    overdueBox.addItemListener(this);

    filtersPanel.add(overdueBox, new AbsoluteConstraints(369, 90, -1, -1));

    includeFactoredBox.setText("Incluir Factorizadas");
    filtersPanel.add(includeFactoredBox, new AbsoluteConstraints(189, 144, -1, -1));

    byBranchBox.setText("Sucursal Cliente");
    byBranchBox.addItemListener(this);

    filtersPanel.add(byBranchBox, new AbsoluteConstraints(9, 171, -1, -1));

    branchField.setEditable(false);
    filtersPanel.add(branchField, new AbsoluteConstraints(144, 171, 288, -1));

    branchButton.setText("...");
    branchButton.addActionListener(this);

    filtersPanel.add(branchButton, new AbsoluteConstraints(432, 171, -1, -1));

    overdueOrCheckBox.setText("Venc.o c/cheq.pdte");
    overdueOrCheckBox.setToolTipText("Vencidas o bien, con saldo pendiente y con condición de pago indicando cheque contra entrega.");
    overdueOrCheckBox.addItemListener(this);

    filtersPanel.add(overdueOrCheckBox, new AbsoluteConstraints(369, 63, -1, -1));

    inCollectionBox.setText("En Cobranza");
    filtersPanel.add(inCollectionBox, new AbsoluteConstraints(369, 144, -1, -1));

    filtersScroll.setViewportView(filtersPanel);

    optionsBodyPanel.add(filtersScroll, java.awt.BorderLayout.CENTER);

    optionsPanel.add(optionsBodyPanel, java.awt.BorderLayout.CENTER);

    rootPanel.add(optionsPanel, java.awt.BorderLayout.NORTH);

    invoicesPanel.setBorder(BorderFactory.createTitledBorder(null, "Facturas", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
    invoicesPanel.setAlignmentX(0.0F);
    invoicesPanel.setAlignmentY(0.0F);
    invoicesPanel.setLayout(new java.awt.BorderLayout());

    invoicesTable.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {

      }, new String [] {

      }));
    // Mouse clicks on the grid reach mouseClicked, which opens the invoice on a double-click.
    invoicesTable.addMouseListener(this);

    invoicesScroll.setViewportView(invoicesTable);

    invoicesPanel.add(invoicesScroll, java.awt.BorderLayout.CENTER);

    bottomPanel.setLayout(new java.awt.BorderLayout());

    revertButton.setText("revertir/devolver envío a cobranza");
    revertButton.addActionListener(this);

    revertPanel.add(revertButton);

    bottomPanel.add(revertPanel, java.awt.BorderLayout.WEST);

    sendToCollectionButton.setText("enviar a cobranza..");
    sendToCollectionButton.addActionListener(this);

    sendPanel.add(sendToCollectionButton);

    resendEmailButton.setText("reenviar e-mail..");
    resendEmailButton.addActionListener(this);

    sendPanel.add(resendEmailButton);

    bottomPanel.add(sendPanel, java.awt.BorderLayout.EAST);

    invoicesPanel.add(bottomPanel, java.awt.BorderLayout.SOUTH);

    rootPanel.add(invoicesPanel, java.awt.BorderLayout.CENTER);

    getContentPane().add(rootPanel, java.awt.BorderLayout.CENTER);

    pack();
  }

  // implementation of interfaces
  @Override
  public void actionPerformed(ActionEvent event) {
    // Identity comparison with each button field; an event from any other source is ignored.
    if(event.getSource() == searchButton) {
      search(event);
    } else if(event.getSource() == exportButton) {
      exportReport(event);
    } else if(event.getSource() == sellerButton) {
      selectSeller(event);
    } else if(event.getSource() == clientButton) {
      selectClient(event);
    } else if(event.getSource() == issuePeriodButton) {
      selectIssuePeriod(event);
    } else if(event.getSource() == duePeriodButton) {
      selectDuePeriod(event);
    } else if(event.getSource() == branchButton) {
      selectBranch(event);
    } else if(event.getSource() == sendToCollectionButton) {
      sendToCollection(event);
    } else if(event.getSource() == resendEmailButton) {
      resendEmail(event);
    } else if(event.getSource() == revertButton) {
      revertCollection(event);
    }
  }

  @Override
  public void itemStateChanged(java.awt.event.ItemEvent event) {
    // Each filter checkbox has a handler that unticks it when its value is missing, and the two
    // overdue boxes clear each other.
    if(event.getSource() == byClientBox) {
      onClientToggled(event);
    } else if(event.getSource() == byIssuePeriodBox) {
      onIssuePeriodToggled(event);
    } else if(event.getSource() == byDuePeriodBox) {
      onDuePeriodToggled(event);
    } else if(event.getSource() == bySellerBox) {
      onSellerToggled(event);
    } else if(event.getSource() == overdueBox) {
      onOverdueToggled(event);
    } else if(event.getSource() == byBranchBox) {
      onBranchToggled(event);
    } else if(event.getSource() == overdueOrCheckBox) {
      onOverdueOrCheckToggled(event);
    }
  }

  @Override
  public void mouseClicked(java.awt.event.MouseEvent event) {
    if(event.getSource() == invoicesTable) {
      openInvoice(event);
    }
  }

  /**
   * Left empty because MouseListener requires them; only clicks are handled.
   */
  @Override
  public void mousePressed(java.awt.event.MouseEvent event) {}

  @Override
  public void mouseReleased(java.awt.event.MouseEvent event) {}

  @Override
  public void mouseEntered(java.awt.event.MouseEvent event) {}

  @Override
  public void mouseExited(java.awt.event.MouseEvent event) {}

  // actions
  private void onSellerToggled(ItemEvent event) {
    // A tick without a chosen seller is undone at once, because loadInvoices would read
    // this.seller.person.id.
    if(seller == null) bySellerBox.setSelected(false);
  }

  /**
   * Nothing changes if the picker returns no selection. Otherwise the selection is stored as a
   * Seller, its person's name is shown, and the filter is ticked.
   */
  private void selectSeller(ActionEvent event) {
    EmployeeSearchDialog d2 = new EmployeeSearchDialog(this, true);
    if(d2.getSelection() == null) return;
    seller = (Seller)d2.getSelection();
    sellerField.setText(seller.person.name);
    // Ticking fires onSellerToggled, which keeps the tick because seller is now set.
    bySellerBox.setSelected(true);
  }

  /**
   * Acts only on double-clicks. It finds the "Número" column by name, reads the number and type of
   * the selected row, and opens that invoice in a non-modal InvoiceDialog.
   */
  private void openInvoice(MouseEvent event) {
    if(event.getClickCount() != 2) return;
    int row = invoicesTable.getSelectedRow();
    if(row == -1) return;
    int col = results.indexOf("Número");
    long number = results.getLong(row, col);
    int type = (Integer)results.getValue(row, "Tipo");
    new InvoiceDialog(this, false, new DocumentKey(number, type));
  }

  /**
   * Writes the current result grid as HTML under the given file name, and reports any failure in
   * an error dialog.
   */
  private void exportReport(ActionEvent event) {
    try {
      results.exportHtml(this, "Informe_ListadoFacturasVentaVistaCobExt.html");
    } catch(Exception e) {
      UtilI.showError(this, e);
    }
  }

  private void onClientToggled(ItemEvent event) {
    // Undoes a tick made before any client was picked; this also applies when loadInvoices forces
    // the box on.
    if(client == null) byClientBox.setSelected(false);
  }

  private void onIssuePeriodToggled(ItemEvent event) {
    if(issuePeriod == null) byIssuePeriodBox.setSelected(false);
  }

  private void onDuePeriodToggled(ItemEvent event) {
    if(duePeriod == null) byDuePeriodBox.setSelected(false);
  }

  /**
   * The dialog opens on the current due period. Cancelling leaves the old period, the text and the
   * box unchanged.
   */
  private void selectDuePeriod(ActionEvent event) {
    PeriodDialog dlg = new PeriodDialog(this, null, duePeriod);
    if(dlg.getPeriod() == null) return;
    duePeriod = dlg.getPeriod();
    duePeriodField.setText(""+duePeriod);
    byDuePeriodBox.setSelected(true);
  }

  /**
   * Works like selectDuePeriod for the issue period. A new pick replaces the old one and ticks the
   * filter.
   */
  private void selectIssuePeriod(ActionEvent event) {
    PeriodDialog dlg = new PeriodDialog(this, null, issuePeriod);
    if(dlg.getPeriod() == null) return;
    issuePeriod = dlg.getPeriod();
    issuePeriodField.setText(""+issuePeriod);
    byIssuePeriodBox.setSelected(true);
  }

  private void search(ActionEvent event) {
    loadInvoices();
  }

  private void loadInvoices() {
    // A branch filter only makes sense with its client, so the client filter is forced on too. The
    // branch box can only be ticked after a branch is picked, and that needs a client.
    if(byBranchBox.isSelected()) byClientBox.setSelected(true);

    // -1 and null mean "no filter" for the id and period arguments of the query.
    int idClient = -1;
    // This local shadows the seller field, which is why the seller's id is read through
    // this.seller below.
    int seller = -1;
    DateRange ip = null;
    DateRange dp = null;
    boolean onlyDebt = onlyWithDebtBox.isSelected();
    boolean overdue = overdueBox.isSelected();
    if(byClientBox.isSelected()) { idClient = client.id; }
    if(byIssuePeriodBox.isSelected()) ip = issuePeriod;
    if(byDuePeriodBox.isSelected()) dp = duePeriod;
    if(bySellerBox.isSelected()) seller = this.seller.person.id;
    int idBranch = -1;
    if(byBranchBox.isSelected()) { idBranch = branch.id; }

    try {
      // Passes the sort index, the filter values and the five flags in a fixed order. On failure
      // it shows the error and keeps the previous results and grid.
      results = AppContext.DocumentQueryService.query(AppContext.session, orderCombo.getSelectedIndex(),
        idClient, ip, dp, seller, idBranch, onlyDebt, overdue, overdueOrCheckBox.isSelected(), includeFactoredBox.isSelected(), inCollectionBox.isSelected());
    } catch(Exception e) {
      UtilI.showError(this, e);
      return;
    }
    // Column widths for the invoice grid; 740 is passed along as well.
    int[] widths = {6, 10, 10, 9, 25, 9, 9, 22, 16, 20};
    UtilI.loadTable(invoicesTable, widths, results, 740);
    // Moves the view far down so the end of the list is shown rather than its first rows.
    invoicesScroll.getViewport().setViewPosition(new Point(0, 1000000));
    int[] widths2 = {60, 40};
    // The totals grid is built from the same result data, with two columns.
    UtilI.loadTotals(totalsTable, widths2, results.getData());
    // Called again because results is now set, which enables export.
    refreshButtons();
  }

  /**
   * After a new client is picked, the stored branch is dropped and its filter unticked, since a
   * branch belongs to one client.
   */
  private void selectClient(ActionEvent event) {
    ClientChooser d2 = new ClientChooser(this, true);
    if(d2.getSelection() == null) return;
    client = (Client)d2.getSelection();
    clientField.setText(client.name);
    byClientBox.setSelected(true);
    // Enables the branch picker now that client.id is available.
    refreshButtons();
    branch = null;
    branchField.setText("");
    byBranchBox.setSelected(false);
  }

  private void onBranchToggled(ItemEvent event) {
    // Keeps the branch filter off until a branch has been picked.
    if(branch == null) byBranchBox.setSelected(false);
  }

  /**
   * The picker gets client.id, which is why branchButton stays disabled until a client exists.
   * Once a branch is picked, its name is shown with a name the document service looks up from the
   * branch code.
   */
  private void selectBranch(ActionEvent event) {
    ContactPickerDialog d2 = new ContactPickerDialog(this, true, client.id, true);
    if(d2.getSelection() == null) return;
    Branch picked = d2.getSelection();
    String city = "";
    try {
      city = AppContext.documentService.branchName(AppContext.session, picked.code);
    } catch(Exception e) {
      UtilI.showError(this, e);
      return;
    }
    branch = picked;
    branchField.setText(branch.name+", "+city);
    byBranchBox.setSelected(true);
    refreshButtons();
  }

  /**
   * Ticking either overdue box unticks the other, so at most one overdue mode reaches the query.
   */
  private void onOverdueOrCheckToggled(ItemEvent event) {
    if(overdueOrCheckBox.isSelected()) overdueBox.setSelected(false);
  }

  private void onOverdueToggled(ItemEvent event) {
    if(overdueBox.isSelected()) overdueOrCheckBox.setSelected(false);
  }

  /**
   * Gathers the selected keys, then asks in turn for a supplier, a destination e-mail and, for
   * several invoices, one or many e-mails. It asks for confirmation before the service call. Any
   * cancel stops the action before the service is called.
   */
  private void sendToCollection(ActionEvent e) {
    Vector data = getSelectedInvoices();
    // More than 30 selected rows are refused; exactly 30 passes.
    if(data.size() > 30) {
      UtilI.showMessage((Window)this, "Favor seleccione menos de 30 facturas cada vez para prevenir error");
      return;
    }

    SupplierPicker sp = new SupplierPicker(this, true);
    if(sp.getSelection() == null) return;
    Supplier supplier = (Supplier)sp.getSelection();

    String email = new TextInputDialog(this, true, "E-mail de destino?", "").getValue();
    if(email == null) return;

    boolean oneEmail = true;
    // A single invoice skips the question and keeps oneEmail true. The choice returns -1 on cancel
    // and 1 for the second option, so choosing 1 sends one e-mail per invoice.
    if(data.size() > 1) {
      int m = new ChoiceDialog(this, true, "Uno o varios emails?",
        Util.list("Uno con todas las facturas seleccionadas", "Un e-mail con cada factura")).getChoice();
      if(m == -1) return;
      if(m == 1) { oneEmail = false; }
    }

    if(!UtilI.confirm(this, "Está seguro de enviar a cobranza las facturas seleccionadas?")) return;
    try {
      AppContext.documentService.sendCollection(AppContext.session, data, supplier.id, email, oneEmail);
    } catch(Exception ex) {
      UtilI.showError(this, ex);
      return;
    }
    // Runs the query again so the grid shows the new status of the sent invoices.
    loadInvoices();
  }

  /**
   * Same steps as sendToCollection but with no supplier, and the confirmation comes before the
   * e-mail prompt.
   */
  private void resendEmail(ActionEvent e) {
    Vector data = getSelectedInvoices();
    if(data.size() > 30) {
      UtilI.showMessage((Window)this, "Favor seleccione menos de 30 facturas cada vez para prevenir error");
      return;
    }

    if(!UtilI.confirm(this, "Está seguro de volver a enviar e-mail con las facturas seleccionadas?")) return;
    String email = new TextInputDialog(this, true, "E-mail de destino?", "").getValue();
    if(email == null) return;

    boolean oneEmail = true;
    if(data.size() > 1) {
      int m = new ChoiceDialog(this, true, "Uno o varios emails?",
        Util.list("Uno con todas las facturas seleccionadas", "Un e-mail con cada factura")).getChoice();
      if(m == -1) return;
      if(m == 1) { oneEmail = false; }
    }

    try {
      AppContext.documentService.sendEmail(AppContext.session, data, email, oneEmail);
    } catch(Exception ex) {
      UtilI.showError(this, ex);
      return;
    }
    loadInvoices();
  }

  /**
   * After the row limit and a confirmation, the service reverts the status of every selected
   * invoice in one call, and the list is reloaded.
   */
  private void revertCollection(ActionEvent e) {
    Vector data = getSelectedInvoices();
    if(data.size() > 30) {
      UtilI.showMessage((Window)this, "Favor seleccione menos de 30 facturas cada vez para prevenir error");
      return;
    }

    if(!UtilI.confirm(this, "Está SEGURO de revertir estado?")) return;
    try {
      AppContext.documentService.revertStatus(AppContext.session, data);
    } catch(Exception ex) {
      UtilI.showError(this, ex);
      return;
    }
    loadInvoices();
  }

  /**
   * Turns each selected grid row into a DocumentKey, the form the service calls take. The number
   * comes from the fourth column (index 3), and type and document id come from the columns named
   * "tipo" and "idDoc". Grid row indexes are used directly on results, so both must keep the same
   * order.
   */
  private Vector getSelectedInvoices() {
    Vector data = new Vector();
    int[] rows = invoicesTable.getSelectedRows();
    for(int i  = 0;i < rows.length;i++) {
      int row = rows[i];
      long number = results.getLongAt(row, 3);
      int type = results.getIntAt(row, "tipo");
      int idDoc = results.getIntAt(row, "idDoc");
      DocumentKey key = new DocumentKey(number, type);
      key.id = idDoc;
      data.add(key);
    }
    return data;
  }

  private javax.swing.JCheckBox bySellerBox;
  private javax.swing.JComboBox orderCombo;
  private javax.swing.JCheckBox onlyWithDebtBox;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JPanel revertPanel;
  private javax.swing.JScrollPane totalsScroll;
  private javax.swing.JTextField duePeriodField;
  private javax.swing.JScrollPane invoicesScroll;
  private javax.swing.JTable totalsTable;
  private javax.swing.JTable invoicesTable;
  private javax.swing.JTextField sellerField;
  private javax.swing.JPanel bottomPanel;
  private javax.swing.JScrollPane filtersScroll;
  private javax.swing.JPanel invoicesPanel;
  private javax.swing.JCheckBox byIssuePeriodBox;
  private javax.swing.JCheckBox byClientBox;
  private javax.swing.JCheckBox overdueOrCheckBox;
  private javax.swing.JTextField issuePeriodField;
  private javax.swing.JButton clientButton;
  private javax.swing.JTextField clientField;
  private javax.swing.JButton issuePeriodButton;
  private javax.swing.JCheckBox overdueBox;
  private javax.swing.JPanel optionsPanel;
  private javax.swing.JLabel orderLabel;
  private javax.swing.JPanel optionsBodyPanel;
  private javax.swing.JTextField branchField;
  private javax.swing.JCheckBox byDuePeriodBox;
  private javax.swing.JCheckBox byBranchBox;
  private javax.swing.JButton branchButton;
  private javax.swing.JPanel filtersPanel;
  private javax.swing.JCheckBox includeFactoredBox;
  private javax.swing.JButton searchButton;
  private javax.swing.JButton duePeriodButton;
  private javax.swing.JButton sellerButton;
  private javax.swing.JPanel sendPanel;
  private javax.swing.JButton exportButton;
  private javax.swing.JPanel rootPanel;
  private javax.swing.JCheckBox inCollectionBox;
  private javax.swing.JButton revertButton;
  private javax.swing.JButton resendEmailButton;
  private javax.swing.JButton sendToCollectionButton;

}
