/*
 * Lets the user list purchase documents, narrow them by supplier and by issue, due or registration
 * period, select rows and record one payment for all selected rows against a chosen account, date
 * and observation. The dialog listens to its own buttons, check boxes and mouse events and hands
 * each event to a small handler. The query result is kept in documents, and it fills both tables.
 * Whether a result is loaded and whether any row is selected decide which buttons are enabled.
 * Paying runs the query again, and a tab separated file can remove rows from the current selection
 * before paying.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import facturacion.ent.Account;
import facturacion.ent.Account2;
import facturacion.ent.DocumentKey;
import facturacion.ent.Supplier;
import reutil.DatePickerDialog;
import reutil.DateRange;
import reutil.DateValue;
import reutil.LectorArchTab;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Acts as its own action, item and mouse listener, and every handler compares the event source by
 * identity, so a widget reaches its handler only if buildLayout registers it.
 */
public class MassPaymentDialog extends JDialog implements ActionListener,ItemListener,MouseListener
{
 /**
  * Widgets are built first because every later step reads them. If the default account lookup
  * throws, the dialog shows the error, disposes itself and returns before centering, so the caller
  * gets back a window that is already disposed.
  */
 public MassPaymentDialog(JFrame owner,boolean modal)
 {super(owner,modal);
  buildLayout();
  updateButtonStates();
  // Keeps the pay button and the file deselect item in step with the user's row selection.
  documentsTable.getSelectionModel().addListSelectionListener(new TableSelectionListener4(this));
  // Sets the payment date to the text of a new DateValue, and pickDate later parses this text
  // back.
  dateField.setText(""+new DateValue());
  try
  {account=facturacion.app.AppContext.documentService.getDefaultAccount(facturacion.app.AppContext.session);
   // A missing default account is allowed: the field stays blank and registerPayments refuses to
   // run until an account is picked.
   if (account!=null)
   {Account2 acc2=facturacion.app.AppContext.documentService.getAccount2(facturacion.app.AppContext.session,account.account2Id); 
    accountField.setText(acc2.name+" - "+account.name);
   }
  }
  catch(Exception e)
  {UtilI.showError(this,e);dispose();return;
  }
  UtilI.centerWindow(this);
 }
 /**
  * Export and the popup button need a loaded result, while pay and the deselect item need at least
  * one selected row. This runs after construction, after each query and on every settled selection
  * change.
  */
 final void updateButtonStates()
 {exportButton.setEnabled(documents!=null);
  popupButton.setEnabled(documents!=null);
  int row=documentsTable.getSelectedRow();
  payButton.setEnabled(row!=-1);
  deselectMenuItem.setEnabled(row!=-1);
 }


//DECLS-BEGIN
 private javax.swing.JPopupMenu popupMenu;
 private javax.swing.JMenuItem deselectMenuItem;
 private javax.swing.JPanel contentPanel,topPanel;
 private javax.swing.JScrollPane totalsScroll;
 private javax.swing.JTable totalsTable;
 private javax.swing.JPanel optionsPanel;
 private javax.swing.JButton supplierButton;
 private javax.swing.JTextField supplierField;
 private javax.swing.JButton issueDateButton;
 private javax.swing.JButton dueDateButton;
 private javax.swing.JTextField dueDateField,issueDateField;
 private javax.swing.JComboBox orderComboBox;
 private javax.swing.JLabel orderLabel;
 private javax.swing.JCheckBox supplierCheck,issueDateCheck,dueDateCheck;
 private javax.swing.JPanel buttonPanel;
 private javax.swing.JButton queryButton,exportButton,popupButton;
 private javax.swing.JCheckBox registrationDateCheck;
 private javax.swing.JTextField registrationDateField;
 private javax.swing.JButton registrationDateButton;
 private javax.swing.JPanel checkPanel;
 private javax.swing.JCheckBox invoicesCheck;
 private javax.swing.JCheckBox creditNoteCheck,debitNoteCheck,boletasCheck;
 private javax.swing.JLabel includeLabel,noteLabel;
 private javax.swing.JPanel documentsPanel;
 private javax.swing.JScrollPane documentsScroll;
 private javax.swing.JTable documentsTable;
 private javax.swing.JPanel bottomPanel;
 private javax.swing.JLabel accountLabel;
 private javax.swing.JTextField accountField;
 private javax.swing.JButton accountButton;
 private javax.swing.JLabel dateLabel;
 private javax.swing.JTextField dateField;
 private javax.swing.JButton dateButton;
 private javax.swing.JLabel obsLabel;
 private javax.swing.JTextField obsField;
 private javax.swing.JButton payButton;

 /**
  * Filter values are kept when their box is unticked, and a box can stay ticked only while its
  * value here is non-null, so loadDocuments can read supplier.id whenever supplierCheck is
  * selected.
  */
 private Supplier supplier;
 private DateRange issueDateFilter,dueDateFilter,registrationDateFilter;
 /**
  * Null until the first query succeeds. Handlers read this table at the row indexes selected in
  * documentsTable, so the shown rows must keep the same order as this table.
  */
 private Table documents;
 /**
  * Payment account, taken from the default at startup or from pickAccount, and set back to null
  * when its Account2 lookup fails.
  */
 private Account account;


 /**
  * Creates every widget, lays it out and registers this dialog as listener on each interactive
  * one. It must run before any other method touches a field.
  */
 private void buildLayout()
 {//BUILD-BEGIN
  popupMenu=new javax.swing.JPopupMenu();
  deselectMenuItem=new javax.swing.JMenuItem();
  contentPanel=new javax.swing.JPanel();
  topPanel=new javax.swing.JPanel();
  totalsScroll=new javax.swing.JScrollPane();
  totalsTable=new javax.swing.JTable();
  optionsPanel=new javax.swing.JPanel();
  supplierButton=new javax.swing.JButton();
  supplierField=new javax.swing.JTextField();
  issueDateButton=new javax.swing.JButton();
  dueDateButton=new javax.swing.JButton();
  dueDateField=new javax.swing.JTextField();
  issueDateField=new javax.swing.JTextField();
  orderComboBox=new javax.swing.JComboBox();
  orderLabel=new javax.swing.JLabel();
  supplierCheck=new javax.swing.JCheckBox();
  issueDateCheck=new javax.swing.JCheckBox();
  dueDateCheck=new javax.swing.JCheckBox();
  buttonPanel=new javax.swing.JPanel();
  queryButton=new javax.swing.JButton();
  exportButton=new javax.swing.JButton();
  popupButton=new javax.swing.JButton();
  registrationDateCheck=new javax.swing.JCheckBox();
  registrationDateField=new javax.swing.JTextField();
  registrationDateButton=new javax.swing.JButton();
  checkPanel=new javax.swing.JPanel();
  invoicesCheck=new javax.swing.JCheckBox();
  creditNoteCheck=new javax.swing.JCheckBox();
  debitNoteCheck=new javax.swing.JCheckBox();
  boletasCheck=new javax.swing.JCheckBox();
  includeLabel=new javax.swing.JLabel();
  noteLabel=new javax.swing.JLabel();
  documentsPanel=new javax.swing.JPanel();
  documentsScroll=new javax.swing.JScrollPane();
  documentsTable=new javax.swing.JTable();
  bottomPanel=new javax.swing.JPanel();
  accountLabel=new javax.swing.JLabel();
  accountField=new javax.swing.JTextField();
  accountButton=new javax.swing.JButton();
  dateLabel=new javax.swing.JLabel();
  dateField=new javax.swing.JTextField();
  dateButton=new javax.swing.JButton();
  obsLabel=new javax.swing.JLabel();
  obsField=new javax.swing.JTextField();
  payButton=new javax.swing.JButton();
  // The popup holds only the file based deselect action, and it opens when popupButton is pressed.
  deselectMenuItem.setText("Deseleccionar los documentos ya seleccionados cuyos números están en archivo CSV...");
  deselectMenuItem.addActionListener(this);
  popupMenu.add(deselectMenuItem);
  setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
  setTitle("Listado de Facturas y otros, para registrar Pago Masivo");
  contentPanel.setPreferredSize(new java.awt.Dimension(790,510));
  contentPanel.setLayout(new java.awt.BorderLayout());
  topPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null,"Opciones y Totales",javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,javax.swing.border.TitledBorder.DEFAULT_POSITION,null,new java.awt.Color(0,0,255)));
  topPanel.setPreferredSize(new java.awt.Dimension(484,256));
  topPanel.setLayout(new java.awt.BorderLayout());
  totalsScroll.setPreferredSize(new java.awt.Dimension(234,402));
  // Both tables start with an empty model, and loadDocuments later fills them through
  // UtilI.fillTable.
  totalsTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][]{},new String[]{}));
  totalsScroll.setViewportView(totalsTable);
  topPanel.add(totalsScroll,java.awt.BorderLayout.EAST);
  optionsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
  supplierButton.setText("...");
  supplierButton.addActionListener(this);
  optionsPanel.add(supplierButton,new org.netbeans.lib.awtextra.AbsoluteConstraints(423,36,-1,-1));
  supplierField.setEditable(false);
  optionsPanel.add(supplierField,new org.netbeans.lib.awtextra.AbsoluteConstraints(144,36,279,-1));
  issueDateButton.setText("...");
  issueDateButton.addActionListener(this);
  optionsPanel.add(issueDateButton,new org.netbeans.lib.awtextra.AbsoluteConstraints(315,63,-1,-1));
  dueDateButton.setText("...");
  dueDateButton.addActionListener(this);
  optionsPanel.add(dueDateButton,new org.netbeans.lib.awtextra.AbsoluteConstraints(315,90,-1,-1));
  dueDateField.setEditable(false);
  optionsPanel.add(dueDateField,new org.netbeans.lib.awtextra.AbsoluteConstraints(144,90,171,-1));
  issueDateField.setEditable(false);
  optionsPanel.add(issueDateField,new org.netbeans.lib.awtextra.AbsoluteConstraints(144,63,171,-1));
  // The query service receives the selected index of this list, not its text, so reordering the
  // entries changes which sort a query gets.
  orderComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Fecha->Proveedor->Tipo doc->Número","Proveedor->Tipo doc->Número","Proveedor->Fecha->Tipo doc->Número","Proveedor->Fecha Venc->Tipo doc->Número","Fecha Vencimiento->Proveedor->Tipo doc->Número","Tipo doc->Número->Proveedor","Monto->Fecha"}));
  optionsPanel.add(orderComboBox,new org.netbeans.lib.awtextra.AbsoluteConstraints(144,9,279,-1));
  orderLabel.setText("Ordenamiento");
  optionsPanel.add(orderLabel,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,9,-1,-1));
  supplierCheck.setText("Proveedor");
  supplierCheck.addItemListener(this);
  optionsPanel.add(supplierCheck,new org.netbeans.lib.awtextra.AbsoluteConstraints(9,36,-1,-1));
  issueDateCheck.setText("Período Emisión");
  issueDateCheck.addItemListener(this);
  optionsPanel.add(issueDateCheck,new org.netbeans.lib.awtextra.AbsoluteConstraints(9,63,-1,-1));
  dueDateCheck.setText("Período Vencimiento");
  dueDateCheck.addItemListener(this);
  optionsPanel.add(dueDateCheck,new org.netbeans.lib.awtextra.AbsoluteConstraints(9,90,-1,-1));
  buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,5,1));
  queryButton.setText("Consultar");
  queryButton.addActionListener(this);
  buttonPanel.add(queryButton);
  exportButton.setText("Exportar");
  exportButton.addActionListener(this);
  buttonPanel.add(exportButton);
  popupButton.setText("...");
  popupButton.addMouseListener(this);
  buttonPanel.add(popupButton);
  optionsPanel.add(buttonPanel,new org.netbeans.lib.awtextra.AbsoluteConstraints(0,198,288,27));
  registrationDateCheck.setText("Período Registro");
  registrationDateCheck.addItemListener(this);
  optionsPanel.add(registrationDateCheck,new org.netbeans.lib.awtextra.AbsoluteConstraints(9,117,-1,-1));
  registrationDateField.setEditable(false);
  optionsPanel.add(registrationDateField,new org.netbeans.lib.awtextra.AbsoluteConstraints(144,117,171,-1));
  registrationDateButton.setText("...");
  registrationDateButton.addActionListener(this);
  optionsPanel.add(registrationDateButton,new org.netbeans.lib.awtextra.AbsoluteConstraints(315,117,-1,-1));
  checkPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,3,5));
  // Only invoices are included by default; the other document types must be ticked.
  invoicesCheck.setSelected(true);
  invoicesCheck.setText("Facturas");
  checkPanel.add(invoicesCheck);
  creditNoteCheck.setText("N.Crédito(*)");
  checkPanel.add(creditNoteCheck);
  debitNoteCheck.setText("N.Débito");
  checkPanel.add(debitNoteCheck);
  boletasCheck.setText("Boletas Hon.");
  checkPanel.add(boletasCheck);
  optionsPanel.add(checkPanel,new org.netbeans.lib.awtextra.AbsoluteConstraints(135,139,396,54));
  includeLabel.setText("Incluir:");
  optionsPanel.add(includeLabel,new org.netbeans.lib.awtextra.AbsoluteConstraints(27,148,-1,-1));
  noteLabel.setText("(*) Se marcarán como ya aplicadas");
  optionsPanel.add(noteLabel,new org.netbeans.lib.awtextra.AbsoluteConstraints(288,207,-1,-1));
  topPanel.add(optionsPanel,java.awt.BorderLayout.WEST);
  contentPanel.add(topPanel,java.awt.BorderLayout.NORTH);
  documentsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null,"Listado de Documentos",javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,javax.swing.border.TitledBorder.DEFAULT_POSITION,null,new java.awt.Color(0,0,255)));
  documentsPanel.setLayout(new java.awt.BorderLayout());
  documentsTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][]{},new String[]{}));
  documentsTable.addMouseListener(this);
  documentsScroll.setViewportView(documentsTable);
  documentsPanel.add(documentsScroll,java.awt.BorderLayout.CENTER);
  bottomPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT,3,5));
  accountLabel.setText("Cuenta");
  bottomPanel.add(accountLabel);
  accountField.setEditable(false);
  accountField.setPreferredSize(new java.awt.Dimension(140,20));
  bottomPanel.add(accountField);
  accountButton.setText("...");
  accountButton.addActionListener(this);
  bottomPanel.add(accountButton);
  dateLabel.setText("  Fecha");
  bottomPanel.add(dateLabel);
  dateField.setEditable(false);
  dateField.setPreferredSize(new java.awt.Dimension(85,20));
  bottomPanel.add(dateField);
  dateButton.setText("...");
  dateButton.addActionListener(this);
  bottomPanel.add(dateButton);
  obsLabel.setText("  Obs:");
  bottomPanel.add(obsLabel);
  obsField.setPreferredSize(new java.awt.Dimension(170,20));
  bottomPanel.add(obsField);
  payButton.setText("Pagar");
  payButton.addActionListener(this);
  bottomPanel.add(payButton);
  documentsPanel.add(bottomPanel,java.awt.BorderLayout.PAGE_END);
  contentPanel.add(documentsPanel,java.awt.BorderLayout.CENTER);
  getContentPane().add(contentPanel,java.awt.BorderLayout.CENTER);
  pack();
  //BUILD-END

 }
 //END-DECLS


 public void actionPerformed(ActionEvent e)
 {if (e.getSource()==supplierButton)
   pickSupplier(e);
  else if (e.getSource()==issueDateButton)
   pickIssueDateFilter(e);
  else if (e.getSource()==dueDateButton)
   pickDueDateFilter(e);
 
  else if (e.getSource()==queryButton)
   onSearchClick(e);
  else if (e.getSource()==exportButton)
   printReport(e);

  else if (e.getSource()==registrationDateButton)
   pickRegistrationDate(e);
 
  else if (e.getSource()==accountButton)
   pickAccount(e);
  else if (e.getSource()==dateButton)
   pickDate(e);
  else if (e.getSource()==payButton)
  registerPayments(e);
 else if (e.getSource()==deselectMenuItem)
  deselectFromCsv(e);
 }
 /**
  * Each toggle handler undoes a tick when its filter value has not been chosen yet.
  */
 public void itemStateChanged(ItemEvent e)
 {if (e.getSource()==supplierCheck)
   supplierToggled(e);
  else if (e.getSource()==issueDateCheck)
   issueDateToggled(e);
  else if (e.getSource()==dueDateCheck)
   dueDateToggled(e);
 
  else if (e.getSource()==registrationDateCheck)
   registrationDateToggled(e);
 }
 public void mouseClicked(MouseEvent e)
 {if (e.getSource()==documentsTable)
   onTableDoubleClick(e);
 }
 public void mouseEntered(MouseEvent e)
 {}
 public void mouseExited(MouseEvent e)
 {}
 /**
  * The popup opens on mouse press, while table double clicks are handled in mouseClicked.
  */
 public void mousePressed(MouseEvent e)
 {if (e.getSource()==popupButton)
   showPopup(e);
 }
 public void mouseReleased(MouseEvent e)
 {}


 /**
  * Reacts only to double clicks. The first click of the pair has already selected the row, whose
  * number, type and supplier id are passed on. A click with no selected row does nothing.
  */
 private void onTableDoubleClick(MouseEvent e)
 {if (e.getClickCount()!=2) return;
  int selRow=documentsTable.getSelectedRow();
  if (selRow==-1) return;
  DocumentOpener.showDocument(this,false,documents.getLong(selRow,"numero"),documents.getInt(selRow,"Tipo"),documents.getInt(selRow,"idProveedor"));
 }

 /**
  * Writes the current result as HTML under a fixed file name. It can only be reached once
  * documents is non-null, because exportButton stays disabled until then.
  */
 private void printReport(ActionEvent e)
 {try
  {documents.exportHtml(this,"Informe_ListadoDocumentosCompraConPagos.html");
  }
  catch(Exception e2)
  {UtilI.showError(this,e2);return;
  }
 }


 /**
  * A tick with no supplier chosen is undone at once, while unticking always stands. The repeat
  * event this fires finds the box already clear and changes nothing.
  */
 private void supplierToggled(ItemEvent e)
 {if (supplier==null) supplierCheck.setSelected(false);
 }

 private void issueDateToggled(ItemEvent e)
 {if (issueDateFilter==null) issueDateCheck.setSelected(false);
 }

 private void dueDateToggled(ItemEvent e)
 {if (dueDateFilter==null) dueDateCheck.setSelected(false);
 }

 /**
  * Opens the period dialog with the current filter as its starting value. A cancelled dialog gives
  * a null period and leaves the filter, text and box as they were. A chosen period is stored,
  * shown and switched on.
  */
 private void pickDueDateFilter(ActionEvent e)
 {PeriodDialog dlg=new PeriodDialog(this,null,dueDateFilter);
  if (dlg.getPeriod()==null) return;
  dueDateFilter=dlg.getPeriod();
  dueDateField.setText(""+dueDateFilter);
  dueDateCheck.setSelected(true);
 }

 /**
  * Follows the same steps as pickDueDateFilter, but for the issue period.
  */
 private void pickIssueDateFilter(ActionEvent e)
 {PeriodDialog dlg=new PeriodDialog(this,null,issueDateFilter);
  if (dlg.getPeriod()==null) return;
  issueDateFilter=dlg.getPeriod();
  issueDateField.setText(""+issueDateFilter);
  issueDateCheck.setSelected(true);
 }

 private void onSearchClick(ActionEvent e)
 {loadDocuments();
 }

 /**
  * Only ticked filters go into the query, and unticked ones are sent as supplier id -1 and null
  * ranges. Example: with only issueDateCheck ticked the service gets -1, issueDateFilter, null,
  * null. The order index and the four document type flags are always sent. If the query fails, the
  * previous result and tables are kept.
  */
 private void loadDocuments()
 {int idSupplier=-1;
  DateRange dIssue=null,dDue=null,dReg=null;
  if (supplierCheck.isSelected()) idSupplier=supplier.id;
  if (issueDateCheck.isSelected()) dIssue=issueDateFilter;
  if (dueDateCheck.isSelected()) dDue=dueDateFilter;
  if (registrationDateCheck.isSelected()) dReg=registrationDateFilter;
  try
  {documents=facturacion.app.AppContext.DocumentQueryService.listDocuments(facturacion.app.AppContext.session,
                      orderComboBox.getSelectedIndex(),
                      idSupplier,dIssue,dDue,dReg,
                      invoicesCheck.isSelected(),
                      creditNoteCheck.isSelected(),
                      debitNoteCheck.isSelected(),
                      boletasCheck.isSelected(),
                      false);
  }
  catch(Exception e2)
  {UtilI.showError(this,e2);return;
  }
  // Nine width values for the document table and two for the totals table, each passed to
  // fillTable with its own table.
  int[] colwidth={6,10,10,9,11,20,9,9,16};
  UtilI.fillTable(documentsTable,colwidth,documents);
  int[] colwidth2={60,40};
  UtilI.fillTable(totalsTable,colwidth2,documents.getTotals());

  // Buttons are refreshed because documents may have just changed from null.
  updateButtonStates();
 }

 /**
  * A cancelled picker returns null and keeps the previous supplier.
  */
 private void pickSupplier(ActionEvent e)
 {SupplierPicker dlg=new SupplierPicker(this,true);
  if (dlg.getSelected()==null) return;
  supplier=(Supplier)dlg.getSelected();
  supplierField.setText(supplier.name);
  supplierCheck.setSelected(true);
 }

 /**
  * The picker starts from the date now in dateField. After a pick, focus moves to the observation,
  * the next input needed to pay.
  */
 private void pickDate(ActionEvent e)
 {DatePickerDialog dtpDlg=new DatePickerDialog(this,true,new DateValue(dateField.getText()));
  if (dtpDlg.getDate()==null) return;
  dateField.setText(""+dtpDlg.getDate());
  obsField.requestFocus();
 }
 /**
  * Checks the account first and then the observation, and focuses whichever is missing. Each
  * selected row becomes a DocumentKey made of its number, type and supplier id, read from
  * documents at that row index. All keys go to the service in one call, together with the
  * observation, the date parsed from dateField and the account id.
  */
 private void registerPayments(ActionEvent e)
 {UtilI.stopEditing(this);
  if (account==null)
  {UtilI.showWarning(this,"Por favor indique la cuenta.");
   accountButton.requestFocus();
   return;
  }
  if (obsField.getText().length()==0)
  {UtilI.showWarning(this,"Por favor indique una observación.");
   obsField.requestFocus();
   return;
  }
  // payButton is enabled only while a row is selected, so this array is normally non-empty.
  int[] selRows=documentsTable.getSelectedRows();
  Vector docKeys=new Vector();
  for(int i=0;i<selRows.length;i++)
  {int r=selRows[i];
   long numero=documents.getLong(r,"numero");
   int  tipo=(Integer)documents.getValue(r,"tipo");
   DocumentKey dk=new DocumentKey(numero,tipo);
   dk.supplierId=(documents.getInt(r,"idProveedor"));
   docKeys.add(dk);
  }
  try
  {facturacion.app.AppContext.PrintConfigDao.registerPayments(facturacion.app.AppContext.session,docKeys,obsField.getText(),new DateValue(dateField.getText()),account.id);
  }
  catch(Exception e2)
  {UtilI.showError(this,e2);return;
  }
  // The query runs again only after a successful payment, so paid documents and totals show their
  // new state. A failed payment leaves the list as it was.
  UtilI.showInfo(this,"Listo.");
  loadDocuments();
 }
 /**
  * Fetches the Account2 of the chosen account for the display text. If that fails, the account is
  * dropped and the field cleared, so paying asks for an account again.
  */
 private void pickAccount(ActionEvent e)
 {AccountPickerDialog dlg=new AccountPickerDialog(this,true,Account.DESCRIPTOR);
  if (dlg.getSelected()==null) return;
  account=(Account)dlg.getSelected();
  try
  {Account2 acc2=facturacion.app.AppContext.documentService.getAccount2(facturacion.app.AppContext.session,account.account2Id); 
   accountField.setText(acc2.name+" - "+account.name);
  }
  catch(Exception e2)
  {UtilI.showError(this,e2);account=null;accountField.setText("");
  }
 }

 /**
  * Same rule as supplierToggled, applied to the registration period.
  */
 private void registrationDateToggled(ItemEvent e)
 {if (registrationDateFilter==null) registrationDateCheck.setSelected(false);
 }

 /**
  * Follows the same steps as the other period pickers.
  */
 private void pickRegistrationDate(ActionEvent e)
 {PeriodDialog dlg=new PeriodDialog(this,true,registrationDateFilter);
  if (dlg.getPeriod()==null) return;
  registrationDateFilter=dlg.getPeriod();
  registrationDateField.setText(""+registrationDateFilter);
  registrationDateCheck.setSelected(true);
 }

 private void showPopup(MouseEvent e)
 {popupMenu.show(e.getComponent(),e.getX(),e.getY());
 }

 /**
  * Reads a tab separated file and removes from the current selection every selected document whose
  * number, type and supplier RUT match one row of the file. Rows are never added to the selection.
  * Each prompt takes a 1-based column number, and zero or less cancels the whole action. Example:
  * answering 3 for the RUT column reads file column index 2.
  */
 private void deselectFromCsv(ActionEvent e)
 {java.io.File arch=UtilI.chooseFile(this,"Archivo csv? (texto separado por TABULACIONES)"
                            ,".csv");
  if (arch==null) return;
  int numdocCol=UtilI.askInt(this,"N°de columna que contiene los números de documento?",null,1);
  if (numdocCol<=0) return;
  numdocCol--;
  int tipoCol=UtilI.askInt(this,"N°de columna que contiene los tipos de documento?\n\n(según codificación del SII)",null,1);
  if (tipoCol<=0) return;
  tipoCol--;
  int rutCol=UtilI.askInt(this,"N°de columna que contiene los RUT de proveedor?",null,1);
  if (rutCol<=0) return;
  rutCol--;
  LectorArchTab lector=new LectorArchTab(arch);
  Table tsel;
  try
  {tsel=lector.read();
  }
  catch(Exception e2)
  {UtilI.showWarning(this,"No se pudo leer correctamente. Favor verifique archivo.");return;
  }
  // An empty file stops here, before any column is read.
  if (tsel.getRowCount()==0)
  {UtilI.showInfo(this,"Archivo no tiene filas");return;
  }
  // Keeps only the three chosen columns, in the order number, type, RUT. They are trimmed and
  // deduplicated, and any row with one of them empty is dropped, so the matching below reads
  // columns 0, 1 and 2.
  Table TS2=new Table();
  TS2.addColumn("",tsel.getColumn(numdocCol));
  TS2.addColumn("",tsel.getColumn(tipoCol));
  TS2.addColumn("",tsel.getColumn(rutCol));
  TS2.trim();
  TS2.removeDuplicateRows();
  TS2.removeRowsWithValue(0,"");
  TS2.removeRowsWithValue(1,"");
  TS2.removeRowsWithValue(2,"");
  tsel=TS2;
  // Every row can vanish here when the chosen columns were wrong or empty.
  if (tsel.getRowCount()==0)
  {UtilI.showInfo(this,"No se han encontrado elementos, verifique las columnas indicadas.");return;
  }
  // Shows the row count and the first row so the user can judge the column choice before the
  // selection changes.
  if (!UtilI.confirm(this,"Se han encontrado "+tsel.getRowCount()+" filas con contenido.\n\n"+
         "La primera tiene "+tsel.getValueAt(0,0)+" "+tsel.getValueAt(0,1)+" "+tsel.getValueAt(0,2)+
         "\n\nContinuar?")) return;
  // The selected indexes are read once, so unselecting rows inside the loop does not disturb the
  // iteration.
  int[] selRows=documentsTable.getSelectedRows();
  for(int i=0;i<selRows.length;i++)
  {int r=selRows[i];
   long numero=documents.getLong(r,"numero");
   int  tipo=documents.getInt(r,"tipo");
   // Matching compares string forms, and only the file's RUT goes through Util.normalizeRut.
   // Example: a document numbered 1234 of type 7 needs a file row whose first two columns read
   // 1234 and 7.
   String rut=""+documents.getValueAt(r,documents.getColumnIndex("RUT"));
 boolean encontrado=false;
   // Scans every file row for each selected document and stops at the first match.
   for(int j=0;j<tsel.getRowCount();j++)
   if (((""+numero).equals(""+tsel.getValueAt(j,0))) &&
       (("" + tipo).equals(""+tsel.getValueAt(j,1))) &&
       (("" + rut).equals(Util.normalizeRut(""+tsel.getValueAt(j,2)))))
   {encontrado=true;break;
   }
   if (!encontrado) continue;
   //Encontrado
   documentsTable.removeRowSelectionInterval(r,r);
  }
 
 }
}
