/*
 * Lists sales documents (invoices, boletas, credit and debit notes) with their costs, filtered by
 * optional criteria, and lets a permitted user set or clear a manual unit cost on one document
 * line. Each filter pairs a checkbox with a value picked in a chooser dialog. A query sends the
 * ticked values to the document query service and fills the documents and totals tables. Selecting
 * a document row loads the full document and fills the detail table, while selecting a detail row
 * drives the cost buttons through updateButtons. After a cost change the list is queried again and
 * both selections are restored.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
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
import java.math.BigDecimal;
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
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.ClientType;
import facturacion.ent.ExcludedClient;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.TipoDocumento;
import reutil.Branch;
import reutil.DateRange;
import reutil.DateUtil;
import reutil.DateValue;
import reutil.Permisos;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.UtilI;

/**
 * Handles its own action, item and mouse events and dispatches on the event source. The filter
 * value fields keep the last value picked even after the checkbox is cleared, so ticking the box
 * again reuses that value.
 */
public class InvoiceCostListDialog extends JDialog implements ActionListener, ItemListener, MouseListener {
   /**
    * Last values chosen for each filter. The toggle handlers keep a box ticked only while its
    * value is non-null.
    */
   private Branch branch;
   private Client client;
   private DateRange period;
   private Product3 product;
   private Seller seller;
   private ExcludedClient excludedClient;
   private ClientType clientType;
   /**
    * Result of the last successful query, null until one succeeds, which keeps Export disabled.
    * Rows are read by index 2 for the document id and by column name for tipo and idCliente.
    */
   private Table invoicesSummary;
   /**
    * Fully loaded document for the selected documents row, or null when no row is selected. Its
    * lines followed by extraLines are the rows of the detail table.
    */
   private Invoice2 selectedDocument;
   private JButton assignCostButton;
   private JButton clientButton;
   private JButton queryButton;
   private JButton periodButton;
   private JButton exportButton;
   private ButtonGroup vatGroup;
   private JButton excludedButton;
   private JButton productButton;
   private JButton removeCostButton;
   private JButton branchButton;
   private JButton clientTypeButton;
   private JButton sellerButton;
   private JComboBox orderCombo;
   private JCheckBox clientCheck;
   private JCheckBox excludedCheck;
   private JCheckBox periodCheck;
   private JCheckBox productCheck;
   private JCheckBox branchCheck;
   private JCheckBox clientTypeCheck;
   private JCheckBox sellerCheck;
   private JLabel orderLabel;
   private JLabel manualCostLabel;
   private JPanel mainPanel;
   private JPanel invoicesPanel;
   private JPanel detailPanel;
   private JPanel optionsPanel;
   private JPanel filterPanel;
   private JPanel buttonPanel;
   private JPanel optionsBodyPanel;
   private JScrollPane totalsScroll;
   private JScrollPane detailScroll;
   private JScrollPane filterScroll;
   private JLabel viewLabel;
   private JPanel detailButtonPanel;
   private JRadioButton cIvaRadio;
   private JRadioButton sIvaRadio;
   private JScrollPane invoicesScroll;
   private JTable detailTable;
   private JTable invoicesTable;
   private JTable totalsTable;
   private JTextField clientField;
   private JTextField excludedField;
   private JTextField periodField;
   private JTextField productField;
   private JTextField branchField;
   private JTextField clientTypeField;
   private JTextField sellerField;

   public InvoiceCostListDialog(JFrame parent, boolean modal) {
      super(parent, modal);
      this.initComponents();
      // Default period: from the first day of the month six months ago until today
      DateValue inicio = DateUtil.addMonths(new DateValue(), -6);
      // Example: if today is the 17th of month 8, addMonths gives the 17th of month 2 and setting
      // day 1 starts the range on the 1st of month 2.
      inicio.day = 1;
      this.period = new DateRange(inicio, new DateValue());
      this.periodField.setText("" + this.period);
      this.periodCheck.setSelected(true);
      // Changes to the documents row reload the document and the detail table. Changes to the
      // detail row refresh the cost buttons.
      this.invoicesTable.getSelectionModel().addListSelectionListener(new DetailSelectionListener3(this));
      this.detailTable.getSelectionModel().addListSelectionListener(e -> { if (!e.getValueIsAdjusting()) updateButtons(); });
      // When costs are hidden, sIvaRadio stays selected from initComponents, so every query runs
      // without VAT.
      if (AppContext.showCosts) {
         this.cIvaRadio.setSelected(true);
      } else {
         this.viewLabel.setVisible(false);
         this.cIvaRadio.setVisible(false);
         this.sIvaRadio.setVisible(false);
      }

      // The default excluded client is looked up once. If that fails, the error is shown and the
      // dialog is disposed and returns before it is ever shown.
      try {
         this.excludedClient = AppContext.documentService.getDefaultExcludedClient(AppContext.session);
      } catch (Exception ex) {
         UtilI.showError(this, ex);
         this.dispose();
         return;
      }

      // A null result leaves the excluded-client filter empty and unticked.
      if (this.excludedClient != null) {
         this.excludedField.setText(this.excludedClient.name);
         this.excludedCheck.setSelected(true);
      }

      // Run before showing, so Export starts disabled because there is no summary, and the cost
      // buttons start disabled because no detail row is selected.
      this.updateButtons();
      UtilI.showWindow((Window) this);
   }

   /**
    * Recomputes enabled states from the current selections and is called after each query and each
    * change of the documents row. The cost buttons need a selected detail row and a document that
    * is not a debit note. Each later rule can only disable them.
    */
   final void updateButtons() {
      this.exportButton.setEnabled(this.invoicesSummary != null);
      int row = this.detailTable.getSelectedRow();
      this.assignCostButton.setEnabled(row != -1 && !TipoDocumento.isDebitNote(this.selectedDocument.type));
      this.removeCostButton.setEnabled(row != -1 && !TipoDocumento.isDebitNote(this.selectedDocument.type));
      // Extra lines appended after the document's own lines cannot take a manual cost
      if (row != -1 && TipoDocumento.isCreditNote(this.selectedDocument.type) && row >= this.selectedDocument.getLines().size()) {
         this.assignCostButton.setEnabled(false);
         this.removeCostButton.setEnabled(false);
      }

      // Permission required to edit manual costs
      if (!Permisos.has(3566)) {
         this.assignCostButton.setEnabled(false);
         this.removeCostButton.setEnabled(false);
      }

   }

   /**
    * Called by the documents-table selection listener. Reads the document id from column 2 and the
    * type and client id by column name, loads the full document with the loader for its type, then
    * fills the detail table.
    */
   final void loadSelectedDocument() {
      int row = this.invoicesTable.getSelectedRow();
      // With no summary or no selected row, the document is cleared and the detail table is
      // emptied.
      if (this.invoicesSummary == null || row < 0) {
         this.selectedDocument = null;
         this.fillDetailTable();
         return;
      }

      int idDoc = this.invoicesSummary.getIntCell(row, 2);
      int tipo = this.invoicesSummary.getIntCellByName(row, "tipo");
      int idCli = this.invoicesSummary.getIntCellByName(row, "idCliente");
      // Selecting again the row of the document already loaded skips the reload and leaves the
      // detail rows as they are.
      if (this.selectedDocument != null && this.selectedDocument.matches(idDoc, tipo, idCli)) {
         return;
      }

      try {
         // Each document type has its own loader. Receipts also need the client id, and invoices
         // and credit notes take the id as a long.
         if (TipoDocumento.isInvoice(tipo)) {
            this.selectedDocument = AppContext.documentService.loadInvoice(AppContext.session, (long)idDoc, tipo);
         } else if (TipoDocumento.isCreditNote(tipo)) {
            this.selectedDocument = AppContext.documentService.loadCreditNote(AppContext.session, (long)idDoc, tipo);
         } else if (TipoDocumento.isReceipt(tipo)) {
            this.selectedDocument = AppContext.documentService.loadReceipt(AppContext.session, idDoc, tipo, idCli);
         } else if (TipoDocumento.isDebitNote(tipo)) {
            this.selectedDocument = AppContext.documentService.loadDebitNote(AppContext.session, idDoc, tipo);
         } else {
            this.selectedDocument = AppContext.documentService.loadDocument(AppContext.session, idDoc, tipo);
         }
      } catch (Exception ex) {
         UtilI.showError(this, ex);
         return;
      }

      this.fillDetailTable();
   }

   /**
    * Rebuilds the detail table model from selectedDocument. With no document it installs an empty
    * table with the same headers and widths. Columns 0 and 3 to 6 are numeric, and columns 3 to 6
    * show two decimals.
    */
   private void fillDetailTable() {
      String[] titles = new String[]{"Cantidad", "C\u00f3d.", "\u00cdtem", "$ Venta U.(*)", "Costo Promedio", "Costo Referencia", "Costo Manual", "Tipo Costo"};
      Table tableModel = new Table(titles);
      tableModel.setColumnFormat(0, Table.QUANTITY);
      tableModel.setColumnFormat(3, Table.MONEY);
      tableModel.setNumericColumns(new int[]{0, 3, 4, 5, 6});
      tableModel.setDecimals(3, 2);
      tableModel.setDecimals(4, 2);
      tableModel.setDecimals(5, 2);
      tableModel.setDecimals(6, 2);
      if (this.selectedDocument == null) {
         int[] anchos = new int[]{9, 11, 30, 9, 9, 9, 9, 6};
         UtilI.fillTable(this.detailTable, anchos, tableModel);
      } else {
         // Rows are the document's own lines followed by extraLines, so a row index below
         // getLines().size() is an own line. updateButtons relies on this order.
         Vector<LineItem> items = this.selectedDocument.getLines();
         items.addAll(this.selectedDocument.extraLines);
         Object[][] registros = new Object[items.size()][8];

         for(int i = 0; i < items.size(); ++i) {
            LineItem det = items.get(i);
            // Quantity is shown only for stock-type products; other rows leave the cell blank.
            if (Product3.isStockType(det.productType)) {
               registros[i][0] = det.quantity;
            } else {
               registros[i][0] = "";
            }

            String codProd = null;
            String itemInic = null;

            // Code and name are looked up for each line. If a lookup fails, the error is shown,
            // the document is cleared and the detail table is emptied.
            try {
               codProd = AppContext.PrintConfigDao.getProductCode(AppContext.session, det.productId);
               itemInic = AppContext.PrintConfigDao.getProductName(AppContext.session, det.productId);
            } catch (Exception ex) {
               UtilI.showError(this, ex);
               this.selectedDocument = null;
               this.fillDetailTable();
               return;
            }

            registros[i][1] = codProd;
            registros[i][2] = det.description;
            // Mark items whose description differs from the product's own name
            if (!itemInic.equals(det.description)) {
               registros[i][2] = "(*)" + det.description;
            }

            registros[i][3] = det.unitPrice;
            registros[i][4] = det.averageCost;
            registros[i][5] = det.referenceCost;
            registros[i][6] = det.manualCost;
            // For debit notes, and for stock lines with negative quantity on credit notes, the
            // manual-cost cell shows the invoice cost instead, but only when it differs from the
            // average cost. Example: average 10.00 and invoice 12.00 gives 12.00, while both at
            // 10.00 gives a blank cell.
            if (TipoDocumento.isDebitNote(this.selectedDocument.type)) {
               if (det.averageCost.compareTo(det.invoiceCost) != 0) {
                  registros[i][6] = det.invoiceCost;
               } else {
                  registros[i][6] = null;
               }
            } else if (TipoDocumento.isCreditNote(this.selectedDocument.type) && Product3.isStockType(det.productType) && det.quantity.compareTo(BigDecimal.ZERO) < 0) {
               if (det.averageCost.compareTo(det.invoiceCost) != 0) {
                  registros[i][6] = det.invoiceCost;
               } else {
                  registros[i][6] = null;
               }
            }

            // The cost-type label follows the same cases: those invoice-cost lines get FAC, and
            // the rest map costType to MAN, PRO or REF. Any other costType leaves the cell empty.
            if (TipoDocumento.isDebitNote(this.selectedDocument.type)) {
               registros[i][7] = "FAC";
            } else if (TipoDocumento.isCreditNote(this.selectedDocument.type) && Product3.isStockType(det.productType) && det.quantity.compareTo(BigDecimal.ZERO) < 0) {
               registros[i][7] = "FAC";
            } else if (det.costType == TipoDocumento.MANUAL_COST) {
               registros[i][7] = "MAN";
            } else if (det.costType == TipoDocumento.AVERAGE_COST) {
               registros[i][7] = "PRO";
            } else if (det.costType == TipoDocumento.REFERENCE_COST) {
               registros[i][7] = "REF";
            }
         }

         tableModel.setData(registros);
         int[] anchos = new int[]{9, 11, 30, 9, 9, 9, 9, 6};
         UtilI.fillTable(this.detailTable, anchos, tableModel);
      }
   }

   /**
    * Creates and lays out every widget and registers this dialog as listener on each button,
    * checkbox and the documents table. The constructor must call it before touching any field.
    */
   private void initComponents() {
      this.vatGroup = new ButtonGroup();
      this.mainPanel = new JPanel();
      this.optionsPanel = new JPanel();
      this.totalsScroll = new JScrollPane();
      this.totalsTable = new JTable();
      this.optionsBodyPanel = new JPanel();
      this.buttonPanel = new JPanel();
      this.queryButton = new JButton();
      this.exportButton = new JButton();
      this.filterScroll = new JScrollPane();
      this.filterPanel = new JPanel();
      this.sellerField = new JTextField();
      this.sellerCheck = new JCheckBox();
      this.periodCheck = new JCheckBox();
      this.clientCheck = new JCheckBox();
      this.clientField = new JTextField();
      this.clientButton = new JButton();
      this.periodButton = new JButton();
      this.orderLabel = new JLabel();
      this.orderCombo = new JComboBox<>();
      this.productCheck = new JCheckBox();
      this.productField = new JTextField();
      this.periodField = new JTextField();
      this.productButton = new JButton();
      this.sIvaRadio = new JRadioButton();
      this.cIvaRadio = new JRadioButton();
      this.viewLabel = new JLabel();
      this.branchCheck = new JCheckBox();
      this.branchField = new JTextField();
      this.branchButton = new JButton();
      this.excludedCheck = new JCheckBox();
      this.excludedField = new JTextField();
      this.excludedButton = new JButton();
      this.sellerButton = new JButton();
      this.clientTypeButton = new JButton();
      this.clientTypeField = new JTextField();
      this.clientTypeCheck = new JCheckBox();
      this.invoicesPanel = new JPanel();
      this.invoicesScroll = new JScrollPane();
      this.invoicesTable = new JTable();
      this.detailPanel = new JPanel();
      this.detailScroll = new JScrollPane();
      this.detailTable = new JTable();
      this.detailButtonPanel = new JPanel();
      this.manualCostLabel = new JLabel();
      this.assignCostButton = new JButton();
      this.removeCostButton = new JButton();
      // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window disposes the dialog.
      this.setDefaultCloseOperation(2);
      this.setTitle("Listado de Facturas y Boletas, vista con Costos");
      this.mainPanel.setPreferredSize(new Dimension(766, 521));
      this.mainPanel.setLayout(new BorderLayout());
      this.optionsPanel.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", 0, 0, null, new Color(0, 0, 255)));
      this.optionsPanel.setAlignmentX(0.0F);
      this.optionsPanel.setAlignmentY(0.0F);
      // Width 2147483647 is Integer.MAX_VALUE, which lets the options panel stretch horizontally
      // while its height is capped.
      this.optionsPanel.setMaximumSize(new Dimension(2147483647, 150));
      this.optionsPanel.setMinimumSize(new Dimension(738, 155));
      this.optionsPanel.setPreferredSize(new Dimension(738, 222));
      this.optionsPanel.setLayout(new BorderLayout());
      this.totalsScroll.setPreferredSize(new Dimension(230, 402));
      this.totalsTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
      this.totalsScroll.setViewportView(this.totalsTable);
      this.optionsPanel.add(this.totalsScroll, "East");
      this.optionsBodyPanel.setLayout(new BorderLayout());
      // FlowLayout alignment 0 is LEFT; the detail button panel further down uses 2, which is
      // RIGHT.
      this.buttonPanel.setLayout(new FlowLayout(0, 5, 1));
      this.queryButton.setText("Consultar");
      this.queryButton.addActionListener(this);
      this.buttonPanel.add(this.queryButton);
      this.exportButton.setText("Exportar");
      this.exportButton.addActionListener(this);
      this.buttonPanel.add(this.exportButton);
      this.optionsBodyPanel.add(this.buttonPanel, "South");
      this.filterScroll.setBorder(null);
      // Filter rows use absolute coordinates, 27 pixels apart from y 9 to y 198. Moving or adding
      // a row means adjusting these constraints by hand.
      this.filterPanel.setLayout(new AbsoluteLayout());
      this.sellerField.setEditable(false);
      this.filterPanel.add(this.sellerField, new AbsoluteConstraints(135, 144, 288, -1));
      this.sellerCheck.setText("Vendedor");
      this.sellerCheck.addItemListener(this);
      this.filterPanel.add(this.sellerCheck, new AbsoluteConstraints(9, 144, -1, -1));
      this.periodCheck.setText("Per\u00edodo");
      this.periodCheck.addItemListener(this);
      this.filterPanel.add(this.periodCheck, new AbsoluteConstraints(9, 63, -1, -1));
      this.clientCheck.setText("Cliente");
      this.clientCheck.addItemListener(this);
      this.filterPanel.add(this.clientCheck, new AbsoluteConstraints(9, 90, -1, -1));
      this.clientField.setEditable(false);
      this.filterPanel.add(this.clientField, new AbsoluteConstraints(135, 90, 288, -1));
      this.clientButton.setText("...");
      this.clientButton.addActionListener(this);
      this.filterPanel.add(this.clientButton, new AbsoluteConstraints(423, 90, -1, -1));
      this.periodButton.setText("...");
      this.periodButton.addActionListener(this);
      this.filterPanel.add(this.periodButton, new AbsoluteConstraints(297, 63, -1, -1));
      this.periodField.setEditable(false);
      this.filterPanel.add(this.periodField, new AbsoluteConstraints(135, 63, 162, -1));
      this.sellerButton.setText("...");
      this.sellerButton.addActionListener(this);
      this.filterPanel.add(this.sellerButton, new AbsoluteConstraints(423, 144, -1, -1));
      this.orderLabel.setText("Ordenamiento");
      this.filterPanel.add(this.orderLabel, new AbsoluteConstraints(27, 9, -1, -1));
      // The selected index is passed as the ordering argument of listDocuments, so the entries
      // must keep this order.
      this.orderCombo.setModel(new DefaultComboBoxModel<>(new String[]{"Fecha emisi\u00f3n->tipo doc.->n\u00famero","Tipo doc.->n\u00famero","Cliente->tipo doc.->n\u00famero", "% Margen->fecha->tipo doc->n\u00famero", "% Margen->tipo doc->n\u00famero"}));
      this.filterPanel.add(this.orderCombo, new AbsoluteConstraints(135, 9, 288, -1));
      this.productCheck.setText("Producto");
      this.productCheck.addItemListener(this);
      this.filterPanel.add(this.productCheck, new AbsoluteConstraints(9, 117, -1, -1));
      this.productField.setEditable(false);
      this.filterPanel.add(this.productField, new AbsoluteConstraints(135, 117, 288, -1));
      this.productButton.setText("...");
      this.productButton.addActionListener(this);
      this.filterPanel.add(this.productButton, new AbsoluteConstraints(423, 117, -1, -1));
      // Both radios share vatGroup, so exactly one is selected; s/IVA is the default.
      this.vatGroup.add(this.sIvaRadio);
      this.sIvaRadio.setSelected(true);
      this.sIvaRadio.setText("s/IVA");
      this.filterPanel.add(this.sIvaRadio, new AbsoluteConstraints(351, 36, -1, -1));
      this.vatGroup.add(this.cIvaRadio);
      this.cIvaRadio.setText("c/IVA");
      this.filterPanel.add(this.cIvaRadio, new AbsoluteConstraints(414, 36, -1, -1));
      this.viewLabel.setText("Vista $ Venta");
      this.filterPanel.add(this.viewLabel, new AbsoluteConstraints(351, 63, -1, -1));
      this.branchCheck.setText("Sucursal");
      this.branchCheck.addItemListener(this);
      this.filterPanel.add(this.branchCheck, new AbsoluteConstraints(9, 36, -1, -1));
      this.branchField.setEditable(false);
      this.filterPanel.add(this.branchField, new AbsoluteConstraints(135, 36, 162, -1));
      this.branchButton.setText("...");
      this.branchButton.addActionListener(this);
      this.filterPanel.add(this.branchButton, new AbsoluteConstraints(297, 36, -1, -1));
      this.excludedCheck.setText("Clientes Excluidos");
      this.excludedCheck.addItemListener(this);
      this.filterPanel.add(this.excludedCheck, new AbsoluteConstraints(9, 171, -1, -1));
      this.excludedField.setEditable(false);
      this.excludedField.addActionListener(this);
      this.filterPanel.add(this.excludedField, new AbsoluteConstraints(135, 171, 288, -1));
      this.excludedButton.setText("...");
      this.excludedButton.addActionListener(this);
      this.filterPanel.add(this.excludedButton, new AbsoluteConstraints(423, 171, -1, -1));
      this.clientTypeButton.setText("...");
      this.clientTypeButton.addActionListener(this);
      this.filterPanel.add(this.clientTypeButton, new AbsoluteConstraints(297, 198, -1, -1));
      this.clientTypeField.setEditable(false);
      this.filterPanel.add(this.clientTypeField, new AbsoluteConstraints(135, 198, 162, -1));
      this.clientTypeCheck.setText("Tipo Cliente");
      this.clientTypeCheck.addItemListener(this);
      this.filterPanel.add(this.clientTypeCheck, new AbsoluteConstraints(9, 198, -1, -1));
      this.filterScroll.setViewportView(this.filterPanel);
      this.optionsBodyPanel.add(this.filterScroll, "Center");
      this.optionsPanel.add(this.optionsBodyPanel, "Center");
      this.mainPanel.add(this.optionsPanel, "North");
      this.invoicesPanel.setBorder(BorderFactory.createTitledBorder(null, "Facturas, Boletas, NC y ND", 0, 0, null, new Color(0, 0, 255)));
      this.invoicesPanel.setAlignmentX(0.0F);
      this.invoicesPanel.setAlignmentY(0.0F);
      this.invoicesPanel.setLayout(new BorderLayout());
      this.invoicesTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
      this.invoicesTable.addMouseListener(this);
      this.invoicesScroll.setViewportView(this.invoicesTable);
      this.invoicesPanel.add(this.invoicesScroll, "Center");
      this.mainPanel.add(this.invoicesPanel, "Center");
      this.detailPanel.setBorder(BorderFactory.createTitledBorder(null, "Detalles", 0, 0, null, new Color(0, 0, 255)));
      this.detailPanel.setPreferredSize(new Dimension(100, 142));
      this.detailPanel.setLayout(new BorderLayout());
      this.detailTable.setModel(new DefaultTableModel(new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0]}, new String[0]));
      this.detailScroll.setViewportView(this.detailTable);
      this.detailPanel.add(this.detailScroll, "Center");
      this.detailButtonPanel.setLayout(new FlowLayout(2, 5, 1));
      this.manualCostLabel.setText("Costo Manual :   ");
      this.detailButtonPanel.add(this.manualCostLabel);
      this.assignCostButton.setText("Asignar...");
      this.assignCostButton.addActionListener(this);
      this.detailButtonPanel.add(this.assignCostButton);
      this.removeCostButton.setText("Quitar");
      this.removeCostButton.addActionListener(this);
      this.detailButtonPanel.add(this.removeCostButton);
      this.detailPanel.add(this.detailButtonPanel, "South");
      this.mainPanel.add(this.detailPanel, "South");
      this.getContentPane().add(this.mainPanel, "Center");
      this.pack();
   }

   /**
    * Routes each button event to its handler by source. Sources not listed are ignored.
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      if (evt.getSource() == this.queryButton) {
         this.onSearch(evt);
      } else if (evt.getSource() == this.exportButton) {
         this.exportReport(evt);
      } else if (evt.getSource() == this.clientButton) {
         this.chooseClient(evt);
      } else if (evt.getSource() == this.periodButton) {
         this.choosePeriod(evt);
      } else if (evt.getSource() == this.sellerButton) {
         this.chooseSeller(evt);
      } else if (evt.getSource() == this.productButton) {
         this.chooseProduct(evt);
      } else if (evt.getSource() == this.branchButton) {
         this.chooseBranch(evt);
      } else if (evt.getSource() == this.excludedField) {
         this.onExcludedFieldAction(evt);
      } else if (evt.getSource() == this.excludedButton) {
         this.chooseExcludedClient(evt);
      } else if (evt.getSource() == this.clientTypeButton) {
         this.chooseClientType(evt);
      } else if (evt.getSource() == this.assignCostButton) {
         this.assignManualCost(evt);
      } else if (evt.getSource() == this.removeCostButton) {
         this.removeManualCost(evt);
      }

   }

   /**
    * Each filter checkbox goes to a handler that unticks it when its value was never chosen, so
    * loadInvoices can read the value behind any ticked box.
    */
   @Override
   public void itemStateChanged(ItemEvent evt) {
      if (evt.getSource() == this.sellerCheck) {
         this.onSellerToggled(evt);
      } else if (evt.getSource() == this.periodCheck) {
         this.onPeriodToggled(evt);
      } else if (evt.getSource() == this.clientCheck) {
         this.onClientToggled(evt);
      } else if (evt.getSource() == this.productCheck) {
         this.onProductToggled(evt);
      } else if (evt.getSource() == this.branchCheck) {
         this.onBranchToggled(evt);
      } else if (evt.getSource() == this.excludedCheck) {
         this.onExcludedToggled(evt);
      } else if (evt.getSource() == this.clientTypeCheck) {
         this.onClientTypeToggled(evt);
      }

   }

   /**
    * Only the documents table registers this listener; the other mouse callbacks do nothing.
    */
   @Override
   public void mouseClicked(MouseEvent evt) {
      if (evt.getSource() == this.invoicesTable) {
         this.onInvoiceDoubleClick(evt);
      }

   }

   @Override
   public void mouseEntered(MouseEvent evt) {
   }

   @Override
   public void mouseExited(MouseEvent evt) {
   }

   @Override
   public void mousePressed(MouseEvent evt) {
   }

   @Override
   public void mouseReleased(MouseEvent evt) {
   }

   /**
    * Unticking fires this handler again, but the box is already false then, so nothing more
    * changes.
    */
   private void onSellerToggled(ItemEvent evt) {
      if (this.seller == null) {
         this.sellerCheck.setSelected(false);
      }

   }

   /**
    * Opens a modal picker and reads its selection. A non-null result is cast to Seller, shown by
    * its person's name, and ticks the box. A null result keeps the previous seller.
    */
   private void chooseSeller(ActionEvent evt) {
      EmployeeSearchDialog d = new EmployeeSearchDialog(this, true);
      if (d.getSelection() != null) {
         this.seller = (Seller) d.getSelection();
         this.sellerField.setText(this.seller.person.name);
         this.sellerCheck.setSelected(true);
      }
   }

   /**
    * On a double click, opens through DocumentOpener, non-modal, for the clicked row's document id, type
    * and client id from the summary.
    */
   private void onInvoiceDoubleClick(MouseEvent evt) {
      if (evt.getClickCount() == 2 && this.invoicesTable.getSelectedRow() != -1) {
         int selectedRow = this.invoicesTable.getSelectedRow();
         DocumentOpener.open(this, false, (Integer)this.invoicesSummary.getCell(selectedRow, 2), (Integer)this.invoicesSummary.getCellByName(selectedRow, "tipo"), this.invoicesSummary.getIntCellByName(selectedRow, "idCliente"));
      }

   }

   /**
    * Writes the last query result as an HTML report under the given file name. Export is enabled
    * only once invoicesSummary exists.
    */
   private void exportReport(ActionEvent evt) {
      try {
         this.invoicesSummary.exportHtml(this, "Informe_ListadoFacturasYBoletasVentaConCostos.html");
      } catch (Exception ex) {
         UtilI.showError(this, ex);
      }

   }

   private void onClientToggled(ItemEvent evt) {
      if (this.client == null) {
         this.clientCheck.setSelected(false);
      }

   }

   private void onPeriodToggled(ItemEvent evt) {
      if (this.period == null) {
         this.periodCheck.setSelected(false);
      }

   }

   /**
    * PeriodDialog starts from the current period. A null selection keeps that period and leaves
    * the checkbox as it is.
    */
   private void choosePeriod(ActionEvent evt) {
      PeriodDialog d = new PeriodDialog(this, null, this.period);
      if (d.getSelection() != null) {
         this.period = d.getSelection();
         this.periodField.setText("" + this.period);
         this.periodCheck.setSelected(true);
      }
   }

   private void onSearch(ActionEvent evt) {
      this.loadInvoices();
      // Scroll to the end of the list
      this.invoicesScroll.getViewport().setViewPosition(new Point(0, 1000000));
   }

   /**
    * Collects the ticked filters into the query arguments, where -1 or a null date range means the
    * filter is off, then runs the query and fills the documents and totals tables. Example: with
    * only Period and Client ticked, the range and client id are sent, and branch, product, seller,
    * excluded client and client type are all -1.
    */
   private void loadInvoices() {
      int branchId = -1;
      int idClient = -1;
      int idSeller = -1;
      DateRange rangoFechas = null;
      int idArticulo = -1;
      int idTipoCliente = -1;
      if (this.branchCheck.isSelected()) {
         branchId = this.branch.id;
      }

      if (this.clientCheck.isSelected()) {
         idClient = this.client.id;
      }

      if (this.periodCheck.isSelected()) {
         rangoFechas = this.period;
      }

      if (this.productCheck.isSelected()) {
         idArticulo = this.product.id;
      }

      if (this.sellerCheck.isSelected()) {
         idSeller = this.seller.person.id;
      }

      // VAT mode follows the radios. When they are hidden, s/IVA stays selected and WITHOUT_VAT is
      // sent.
      int conIvaSinIva = TipoDocumento.WITHOUT_VAT;
      if (this.cIvaRadio.isSelected()) {
         conIvaSinIva = TipoDocumento.WITH_VAT;
      }

      int idClExc = -1;
      if (this.excludedCheck.isSelected()) {
         idClExc = this.excludedClient.id;
      }

      if (this.clientTypeCheck.isSelected()) {
         idTipoCliente = this.clientType.id;
      }

      try {
         this.invoicesSummary = AppContext.DocumentQueryService.listDocuments(AppContext.session, this.orderCombo.getSelectedIndex(), branchId, idClient, rangoFechas, idArticulo, idSeller, conIvaSinIva, idClExc, idTipoCliente, false);
      } catch (Exception ex) {
         // On failure the error is shown, and the previous summary and tables stay as they were.
         UtilI.showError(this, ex);
         return;
      }

      // Column widths for the documents table, then for the two-column totals table.
      int[] w = new int[]{6, 10, 10, 25, 11, 10, 10, 10, 8};
      UtilI.fillTable(this.invoicesTable, w, this.invoicesSummary);
      w = new int[]{60, 40};
      UtilI.fillTable(this.totalsTable, w, this.invoicesSummary.getTotals());
      // Enables Export now that a summary exists, and refreshes the cost buttons.
      this.updateButtons();
   }

   /**
    * Same pattern as the other choosers: the selection is cast to Client, its name is shown, and
    * the box is ticked.
    */
   private void chooseClient(ActionEvent evt) {
      ClientChooser d = new ClientChooser(this, true);
      if (d.getSelection() != null) {
         this.client = (Client) d.getSelection();
         this.clientField.setText(this.client.name);
         this.clientCheck.setSelected(true);
      }
   }

   /**
    * Prompts for a net unit cost for the selected detail line, stores it keyed by document id,
    * document type and line number, then reloads the view.
    */
   private void assignManualCost(ActionEvent evt) {
      int row = this.detailTable.getSelectedRow();
      if (row != -1) {
         LineItem det = (LineItem)this.selectedDocument.lines.get(row);
         BigDecimal costo = null;
         // A zero manual cost counts as none, so the prompt opens empty; otherwise it shows the
         // current value.
         if (det.manualCost.compareTo(BigDecimal.ZERO) != 0) {
            costo = det.manualCost;
         }

         costo = UtilI.askDecimal((Window) this, "Costo (unitario neto)", (Object)costo, 0L, false, 6);
         // A null answer from the prompt stores nothing and skips the reload.
         if (costo != null) {
            try {
               AppContext.PrintConfigDao.setManualCost(AppContext.session, det.documentId, det.documentType, det.lineNumber, costo);
            } catch (Exception ex) {
               UtilI.showError(this, ex);
               return;
            }

            this.reloadKeepingSelection();
         }
      }

   }

   /**
    * Deletes the manual cost of the selected line by the same key, with no confirmation, then
    * reloads. On error nothing is reloaded.
    */
   private void removeManualCost(ActionEvent evt) {
      int row = this.detailTable.getSelectedRow();
      if (row != -1) {
         LineItem det = (LineItem)this.selectedDocument.lines.get(row);

         try {
            AppContext.PrintConfigDao.removeManualCost(AppContext.session, det.documentId, det.documentType, det.lineNumber);
         } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
         }

         this.reloadKeepingSelection();
      }

   }

   private void chooseProduct(ActionEvent evt) {
      // SelectorProductoDialog returns a Product3 directly, so no cast is needed here.
      SelectorProductoDialog d = new SelectorProductoDialog(this, true);
      if (d.getSelection() != null) {
         this.product = d.getSelection();
         this.productField.setText(this.product.name);
         this.productCheck.setSelected(true);
      }
   }

   private void onProductToggled(ItemEvent evt) {
      if (this.product == null) {
         this.productCheck.setSelected(false);
      }

   }

   private void onBranchToggled(ItemEvent evt) {
      if (this.branch == null) {
         this.branchCheck.setSelected(false);
      }

   }

   private void chooseBranch(ActionEvent evt) {
      // The selection is cast to Branch; its id becomes the branch filter in loadInvoices.
      BranchChooser d = new BranchChooser(this, true);
      if (d.getSelection() != null) {
         this.branch = (Branch) d.getSelection();
         this.branchField.setText(this.branch.name);
         this.branchCheck.setSelected(true);
      }
   }

   private void chooseExcludedClient(ActionEvent evt) {
      // The picked excluded client replaces the default loaded in the constructor.
      ClientChooser d = new ClientChooser(this, true);
      if (d.getSelection() != null) {
         this.excludedClient = d.getExcludedClient();
         this.excludedField.setText(this.excludedClient.name);
         this.excludedCheck.setSelected(true);
      }
   }

   private void onExcludedToggled(ItemEvent evt) {
      if (this.excludedClient == null) {
         this.excludedCheck.setSelected(false);
      }

   }

   private void chooseClientType(ActionEvent evt) {
      // The selection is cast to ClientType; its id becomes the client-type filter.
      ClientTypeChooser d = new ClientTypeChooser(this, true);
      if (d.getSelection() != null) {
         this.clientType = (ClientType) d.getSelection();
         this.clientTypeField.setText(this.clientType.name);
         this.clientTypeCheck.setSelected(true);
      }
   }

   private void onClientTypeToggled(ItemEvent evt) {
      if (this.clientType == null) {
         this.clientTypeCheck.setSelected(false);
      }

   }

   private void onExcludedFieldAction(ActionEvent evt) {
   }

   /**
    * Both selected rows are read before loadInvoices refills the tables. Selecting the documents
    * row again lets the selection listener load that row's document and refill the detail table,
    * so the new cost shows. The indices are reused as they stand, so they point at the same
    * document only if the new query returns the same rows in the same order.
    */
   private void reloadKeepingSelection() {
      int row = this.invoicesTable.getSelectedRow();
      int detailRow = this.detailTable.getSelectedRow();
      this.loadInvoices();
      if (row < this.invoicesTable.getRowCount()) {
         this.invoicesTable.setRowSelectionInterval(row, row);
         if (detailRow < this.detailTable.getRowCount()) {
            this.detailTable.setRowSelectionInterval(detailRow, detailRow);
         }
      }
   }
}
