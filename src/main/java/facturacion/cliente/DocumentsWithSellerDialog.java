/*
 * Shows a searchable list of documents with their associated seller, plus a totals table, and lets
 * the user reassign the seller of selected rows. Each optional filter pairs a checkbox with a
 * value that a picker dialog fills in. The toggle handlers keep a box from staying checked while
 * its value is null, so search can read the values of all checked boxes without null checks.
 * search turns the active filters into arguments, using -1 or null to mean no filter, and calls
 * the query service. It stores the result in documents and renders both tables from it.
 * fixAssignedSeller sends the chosen seller for the selected rows, then runs search again with the
 * same filters so the table shows the change.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import reutil.UtilI;
import reutil.Branch;
import reutil.DateRange;
import reutil.Permisos;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.User;
import facturacion.ent.Client;
import facturacion.ent.Seller;
import facturacion.ent.Seller;
import facturacion.ent.DocumentKey;
import facturacion.app.AppContext;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DocumentsWithSellerDialog extends JDialog implements ActionListener, ItemListener, KeyListener, MouseListener {
    /**
     * Filter values stay null until their picker returns a selection. Unchecking a box keeps the
     * value, so checking it again restores the earlier choice.
     */
    private Branch branch = null;
    private Client client;
    private DateRange dateRange;
    private Seller seller;
    private Seller otherSeller;
    private User user;
    /**
     * Result of the last successful search. It stays null until then, and updateButtons reads that
     * null to keep export disabled.
     */
    private Table documents;
    private JButton btnClient;
    private JButton btnSearch;
    private JButton btnFixSeller;
    private JButton btnDateRange;
    private JButton btnExport;
    private JButton btnBranch;
    private JButton btnUser;
    private JButton btnSeller;
    private JButton btnOtherSeller;
    private JComboBox orderCombo;
    private JCheckBox chkClient;
    private JCheckBox chkIncludeOffice;
    private JCheckBox chkDate;
    private JCheckBox chkBranch;
    private JCheckBox chkUser;
    private JCheckBox chkSeller;
    private JCheckBox chkOtherSeller;
    private JButton btnHelp;
    private JLabel orderLabel;
    private JPanel topPanel;
    private JPanel optionsPanel;
    private JPanel documentsPanel;
    private JPanel totalsPanel;
    private JPanel fixSellerPanel;
    private JPanel buttonPanel;
    private JPanel filtersPanel;
    private JScrollPane totalsScroll;
    private JScrollPane filtersScroll;
    private JScrollPane documentsScroll;
    private JTable documentsTable;
    private JTable totalsTable;
    private JTextField clientField;
    private JTextField dateField;
    private JTextField branchField;
    private JTextField userField;
    private JTextField sellerField;
    private JTextField otherSellerField;

    /**
     * Called from the constructor, after every search and after key releases in the table. Export
     * stays disabled until documents holds a result. Fixing the seller needs a selected row.
     * Without permission 147 that button is hidden whatever the selection, and no shown code makes
     * it visible again.
     */
    final void updateButtons() {
       btnExport.setEnabled(documents != null);
       int selectedRow = documentsTable.getSelectedRow();
       btnFixSeller.setEnabled( selectedRow != -1);
       if (!Permisos.hasPermission(147))
          btnFixSeller.setVisible(false);
    }

    public DocumentsWithSellerDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Registered only after initComponents, because documentsTable does not exist before that.
        // The listener receives this dialog rather than the table.
        documentsTable.getSelectionModel().addListSelectionListener(new ListSelectionHandler3(this));
        // search sends getSelectedIndex, not the text, to listDocumentsWithSeller. The order of
        // these entries therefore fixes which sort each index asks for. Reordering or inserting an
        // entry changes the sort the service receives.
        orderCombo.addItem("Fecha->Tipo Doc.->Número");
        orderCombo.addItem("Tipo Doc.->Número");
        orderCombo.addItem("Vendedor->Tipo Doc.->Número");
        orderCombo.addItem("Cliente->Tipo Doc.->Número");
        orderCombo.addItem("Monto->Fecha");
        // Runs before any search. documents is still null, so export starts disabled, and with no
        // selected row the fix-seller button is disabled too.
        updateButtons();
        if (!Permisos.hasPermission(116)) { // sin este permiso el filtro queda fijo en el vendedor asociado al usuario
            try {
                // The user's seller comes from findByUser. If there is no match the dialog is
                // disposed. The early returns also skip showWindow, so the dialog never appears in
                // that case or when the lookup throws.
                Seller userSeller = AppContext.PrintConfigDao.findByUser(AppContext.session, AppContext.session.userId);
                if (userSeller == null) {
                    dispose();
                    return;
                }
                seller = userSeller.person;
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                dispose();
                return;
            }
            // The checkbox and picker are disabled after the box is ticked. The user can't clear
            // or replace this seller, and every search filters on seller.id.
            sellerField.setText(seller.name);
            chkSeller.setSelected(true);
            chkSeller.setEnabled(false);
            btnSeller.setEnabled(false);
        }
        // Called last so the filter lock and initial button state are in place before the dialog
        // is displayed.
        UtilI.showWindow((Window) this);
    }

    /**
     * Builds two stacked areas inside topPanel. Options and totals go NORTH, and the documents
     * table with the fix-seller button goes CENTER. Filters use AbsoluteLayout with fixed pixel
     * positions, one row every 27 pixels: order 9, client 36, date 63, branch 90, seller 117,
     * include office 144, user 171, other seller 198. Adding a row means shifting the y values of
     * the rows after it.
     */
    private void initComponents() {
       topPanel = new JPanel();
       optionsPanel = new JPanel();
       totalsScroll = new JScrollPane();
       totalsTable = new JTable();
       totalsPanel = new JPanel();
       buttonPanel = new JPanel();
       btnSearch = new JButton();
       btnExport = new JButton();
       filtersScroll = new JScrollPane();
       filtersPanel = new JPanel();
       btnSeller = new JButton();
       sellerField = new JTextField();
       chkSeller = new JCheckBox();
       chkDate = new JCheckBox();
       chkIncludeOffice = new JCheckBox();
       dateField = new JTextField();
       btnDateRange = new JButton();
       btnClient = new JButton();
       branchField = new JTextField();
       orderCombo = new JComboBox<>();
       chkClient = new JCheckBox();
       orderLabel = new JLabel();
       chkUser = new JCheckBox();
       userField = new JTextField();
       btnUser = new JButton();
       chkBranch = new JCheckBox();
       clientField = new JTextField();
       btnBranch = new JButton();
       chkOtherSeller = new JCheckBox();
       otherSellerField = new JTextField();
       btnOtherSeller = new JButton();
       btnHelp = new JButton();
       documentsPanel = new JPanel();
       documentsScroll = new JScrollPane();
       documentsTable = new JTable();
       fixSellerPanel = new JPanel();
       btnFixSeller = new JButton();

       setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
       setTitle("Listado de Documentos con Vendedor asociado");

       topPanel.setPreferredSize(new Dimension(792, 510));
       topPanel.setLayout(new BorderLayout());

       optionsPanel.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
       optionsPanel.setPreferredSize(new Dimension(484, 218));
       optionsPanel.setLayout(new BorderLayout());

       totalsScroll.setPreferredSize(new Dimension(235, 402));

       // Starts with no rows or columns. UtilI.fillTable later supplies both from the search
       // result.
       totalsTable.setModel(new DefaultTableModel(new Object [][] {

          },
          new String [] {

          }
       ));
       totalsScroll.setViewportView(totalsTable);

       optionsPanel.add(totalsScroll, BorderLayout.EAST);

       totalsPanel.setLayout(new BorderLayout());

       buttonPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 1));

       btnSearch.setText("Consultar");
       btnSearch.addActionListener(this);

       buttonPanel.add(btnSearch);

       btnExport.setText("Exportar");
       btnExport.addActionListener(this);

       buttonPanel.add(btnExport);

       totalsPanel.add(buttonPanel, BorderLayout.SOUTH);

       filtersScroll.setBorder(null);

       filtersPanel.setLayout(new AbsoluteLayout());

       btnSeller.setText("...");
       btnSeller.addActionListener(this);

       filtersPanel.add(btnSeller, new AbsoluteConstraints(423, 117, -1, -1));

       sellerField.setEditable(false);
       filtersPanel.add(sellerField, new AbsoluteConstraints(135, 117, 288, -1));

       // Checked by default and given no item listener. It needs no backing value, so search reads
       // its state directly.
       chkIncludeOffice.setSelected(true);
       chkIncludeOffice.setText("Incluir oficina");
       filtersPanel.add(chkIncludeOffice, new AbsoluteConstraints(9, 144, -1, -1));

       chkSeller.setText("Vendedor");
       chkSeller.addItemListener(this);

       filtersPanel.add(chkSeller, new AbsoluteConstraints(9, 117, -1, -1));

       chkDate.setText("Período Emisión");
       chkDate.addItemListener(this);

       filtersPanel.add(chkDate, new AbsoluteConstraints(9, 63, -1, -1));

       dateField.setEditable(false);
       filtersPanel.add(dateField, new AbsoluteConstraints(135, 63, 171, -1));

       btnDateRange.setText("...");
       btnDateRange.addActionListener(this);

       filtersPanel.add(btnDateRange, new AbsoluteConstraints(306, 63, -1, -1));

       btnClient.setText("...");
       btnClient.addActionListener(this);

       filtersPanel.add(btnClient, new AbsoluteConstraints(423, 36, -1, -1));

       clientField.setEditable(false);
       filtersPanel.add(clientField, new AbsoluteConstraints(135, 36, 288, -1));
       filtersPanel.add(orderCombo, new AbsoluteConstraints(135, 9, 216, -1));

       chkClient.setText("Cliente");
       chkClient.addItemListener(this);

       filtersPanel.add(chkClient, new AbsoluteConstraints(9, 36, -1, -1));

       orderLabel.setText("Ordenamiento");
       filtersPanel.add(orderLabel, new AbsoluteConstraints(27, 9, -1, -1));

       chkUser.setText("Usuario(ag)");
       chkUser.addItemListener(this);

       filtersPanel.add(chkUser, new AbsoluteConstraints(9, 171, -1, -1));

       userField.setEditable(false);
       filtersPanel.add(userField, new AbsoluteConstraints(135, 171, 288, -1));

       btnUser.setText("...");
       btnUser.addActionListener(this);

       filtersPanel.add(btnUser, new AbsoluteConstraints(423, 171, -1, -1));

       chkBranch.setText("Sucursal");
       chkBranch.addItemListener(this);

       filtersPanel.add(chkBranch, new AbsoluteConstraints(9, 90, -1, -1));

       branchField.setEditable(false);
       filtersPanel.add(branchField, new AbsoluteConstraints(135, 90, 171, -1));

       btnBranch.setText("...");
       btnBranch.addActionListener(this);

       filtersPanel.add(btnBranch, new AbsoluteConstraints(306, 90, -1, -1));

       chkOtherSeller.setText("Vendedor aac(*)");
       chkOtherSeller.addItemListener(this);

       filtersPanel.add(chkOtherSeller, new AbsoluteConstraints(9, 198, -1, -1));

       otherSellerField.setEditable(false);
       filtersPanel.add(otherSellerField, new AbsoluteConstraints(135, 198, 288, -1));

       btnOtherSeller.setText("...");
       btnOtherSeller.addActionListener(this);

       filtersPanel.add(btnOtherSeller, new AbsoluteConstraints(423, 198, -1, -1));

       btnHelp.setText("?");
       btnHelp.addActionListener(this);

       filtersPanel.add(btnHelp, new AbsoluteConstraints(477, 198, -1, -1));

       filtersScroll.setViewportView(filtersPanel);

       totalsPanel.add(filtersScroll, BorderLayout.CENTER);

       optionsPanel.add(totalsPanel, BorderLayout.CENTER);

       topPanel.add(optionsPanel, BorderLayout.NORTH);

       documentsPanel.setBorder(BorderFactory.createTitledBorder(null, "Documentos", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
       documentsPanel.setLayout(new BorderLayout());

       documentsTable.setModel(new DefaultTableModel(new Object [][] {

          },
          new String [] {

          }
       ));
       // These listeners route key releases and clicks on the table to keyReleased and
       // mouseClicked below.
       documentsTable.addKeyListener(this);
       documentsTable.addMouseListener(this);

       documentsScroll.setViewportView(documentsTable);

       documentsPanel.add(documentsScroll, BorderLayout.CENTER);

       fixSellerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

       btnFixSeller.setText("corregir vendedor asignado...");
       btnFixSeller.addActionListener(this);

       fixSellerPanel.add(btnFixSeller);

       documentsPanel.add(fixSellerPanel, BorderLayout.SOUTH);

       topPanel.add(documentsPanel, BorderLayout.CENTER);

       getContentPane().add(topPanel, BorderLayout.CENTER);

       pack();
    }

    /**
     * Dispatches by comparing the source with each button field. A new button needs both
     * addActionListener(this) in initComponents and a branch here.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnSearch)
            onSearchClicked(e);
        else if (e.getSource() == btnExport)
            exportReport(e);
        else if (e.getSource() == btnSeller)
            chooseSeller(e);
        else if (e.getSource() == btnDateRange)
            chooseDateRange(e);
        else if (e.getSource() == btnClient)
            chooseClient(e);
        else if (e.getSource() == btnUser)
            chooseUser(e);
        else if (e.getSource() == btnBranch)
            chooseBranch(e);
        else if (e.getSource() == btnFixSeller)
            fixAssignedSeller(e);
        else if (e.getSource() == btnOtherSeller)
            chooseOtherSeller(e);
        else if (e.getSource() == btnHelp)
            showFixSellerHelp(e);
    }

    /**
     * Only the six filter boxes registered with addItemListener reach this method.
     * chkIncludeOffice has no branch because it was never registered.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == chkSeller)
            onSellerToggled(e);
        else if (e.getSource() == chkDate)
            onDateToggled(e);
        else if (e.getSource() == chkClient)
            onClientToggled(e);
        else if (e.getSource() == chkUser)
            onUserToggled(e);
        else if (e.getSource() == chkBranch)
            onBranchToggled(e);
        else if (e.getSource() == chkOtherSeller)
            onOtherSellerToggled(e);
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Keyboard navigation changes the selection, so the button state is recomputed on key release.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getSource() == documentsTable)
            onDocumentKeyReleased(e);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getSource() == documentsTable)
            onDocumentDoubleClick(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Unticks the box when no seller has been chosen yet, so a checked box always has a value for
     * search to read. The event also fires on unticking. setSelected(false) on an already unticked
     * box fires no further event.
     */
    private void onSellerToggled(ItemEvent e) {
        if (seller == null)
            chkSeller.setSelected(false);
    }

    /**
     * getSelected is read right after the picker is constructed. A null result means nothing was
     * chosen, and the previous seller and checkbox are left as they were.
     */
    private void chooseSeller(ActionEvent e) {
        EmployeeSearchDialog dlg = new EmployeeSearchDialog(this, true, true);
        if (dlg.getSelected() == null)
            return;
        // The value is assigned before setSelected(true). That way onSellerToggled sees a non-null
        // seller and keeps the box checked.
        seller = dlg.getSelected();
        sellerField.setText(seller.name);
        chkSeller.setSelected(true);
    }

    /**
     * Acts only on double clicks, and only after a search has filled documents. getSelectedRow
     * returns -1 when nothing is selected.
     */
    private void onDocumentDoubleClick(MouseEvent e) {
        if (e.getClickCount() != 2 || documents == null)
            return;
        int r = documentsTable.getSelectedRow();
        if (r == -1)
            return;
        // Column 2 holds the document number, the same column fixAssignedSeller reads as nro. The
        // type and client id are read by column name.
        DocumentOpener.open(this, false, documents.getValue(r, 2), documents.getInteger(r, "tipo").intValue(), documents.getInteger(r, "idCliente").intValue());
    }

    private void onDocumentKeyReleased(KeyEvent e) {
       updateButtons();
    }

    /**
     * Writes to a fixed file name. The button is enabled only once documents is non-null.
     */
    private void exportReport(ActionEvent e) {
        try {
            documents.exportHtml(this, "Informe_ListadoDocsConVendedores.html");
        } catch (Exception ex) { UtilI.showError(this, ex); }
    }

    private void onClientToggled(ItemEvent e) {
        if (client == null)
            chkClient.setSelected(false);
    }

    /**
     * Same guard as onSellerToggled: the date box cannot stay checked before a range is chosen.
     */
    private void onDateToggled(ItemEvent e) {
        if (dateRange == null)
            chkDate.setSelected(false);
    }

    private void chooseDateRange(ActionEvent e) {
        // Passes the current range, null on first use, as the dialog's starting value. Cancelling
        // keeps the previous range.
        PeriodDialog dlg = new PeriodDialog(this, null, dateRange);
        if (dlg.getSelected() == null)
            return;
        dateRange = dlg.getSelected();
        dateField.setText("" + dateRange);
        chkDate.setSelected(true);
    }

    private void onSearchClicked(ActionEvent e) {
        search();
    }

    /**
     * Every filter defaults to -1, or null for the range and user, meaning not filtered. Each
     * checked box replaces its default. The toggle guards ensure client, seller, otherSeller,
     * branch and user are non-null whenever their box is checked.
     */
    private void search() {
        int branchId = -1, clientId = -1, sellerId = -1;
        // This local shadows the field. It stays null unless the date box is checked, even when a
        // range was chosen earlier.
        DateRange dateRange = null;
        int otherSellerId = -1;
        boolean includeOffice = chkIncludeOffice.isSelected();
        if (chkClient.isSelected())
            clientId = client.id;
        if (chkDate.isSelected())
            dateRange = this.dateRange;
        if (chkSeller.isSelected())
            sellerId = seller.id;
        if (chkOtherSeller.isSelected())
            otherSellerId = otherSeller.id;
        if (chkBranch.isSelected())
            branchId = branch.id;
        String takerName = null;
        if (chkUser.isSelected())
            takerName = user.nick;
        try {
            // If the query throws, documents keeps the previous result and both tables stay as
            // they were.
            documents = AppContext.DocumentQueryService.listDocumentsWithSeller(AppContext.session, orderCombo.getSelectedIndex(), sellerId, clientId, dateRange, branchId, includeOffice, otherSellerId, takerName);
        } catch (Exception ex) { UtilI.showError(this, ex); return; }
        // One width percentage per result column. 7+10+9+22+11+11+18+12 adds to 100, and the
        // totals table's 60+40 does the same. The arrays must match the column count the service
        // returns.
        int[] widthPercents = {7, 10, 9, 22, 11, 11, 18, 12};
        UtilI.fillTable(documentsTable, widthPercents, documents);
        // desplaza la vista hasta las últimas filas
        documentsScroll.getViewport().setViewPosition(new Point(0, 1000000));
        int[] widthPercents2 = {60, 40};
        UtilI.fillTable(totalsTable, widthPercents2, documents.getTotals());
        updateButtons();
    }

    private void chooseClient(ActionEvent e) {
        // The picker's result is cast to Client and stored as the client filter.
        ClientChooser dlg = new ClientChooser(this, true, true);
        if (dlg.getSelected() == null)
            return;
        client = (Client) dlg.getSelected();
        clientField.setText(client.name);
        chkClient.setSelected(true);
    }

    /**
     * Keys are built from every selected row before the seller picker opens. Each key carries the
     * number from column 2, the document type, and the client id. The button is enabled only with
     * a selected row, so at least one key is normally sent.
     */
    private void fixAssignedSeller(ActionEvent e) {
        Vector<DocumentKey> v = new Vector<DocumentKey>();
        int[] rr = UtilI.getSelectedRows(documentsTable);
        for (int i = 0; i < rr.length; i++) {
            int r = rr[i];
            long nro = documents.getLong(r, 2);
            int tipo = documents.getInteger(r, "tipo");
            int idCliente = documents.getInteger(r, "idCliente");
            DocumentKey cid = new DocumentKey(nro, tipo);
            cid.clientId = idCliente;
            v.add(cid);
        }
        // Cancelling the picker returns before anything is sent, so the selected documents keep
        // their seller.
        EmployeeSearchDialog dlg = new EmployeeSearchDialog(this, true, true);
        if (dlg.getSelected() == null)
            return;
        Seller sel = dlg.getSelected();
        try {
            AppContext.documentService.updateSeller(AppContext.session, v, sel.id);
        } catch (Exception ex) { UtilI.showError(this, ex); return; }
        // Re-runs the query with the current filters so the table shows the new seller. If
        // updateSeller fails, the error is shown and the table is not refreshed.
        search();
        updateButtons();
    }

    private void onUserToggled(ItemEvent e) {
        if (user == null)
            chkUser.setSelected(false);
    }

    /**
     * The user filter is picked through UserChooser. The field shows the user's name, but
     * search sends login.
     */
    private void chooseUser(ActionEvent e) {
        UserChooser dlg = new UserChooser(this, true);
        if (dlg.getSelected() == null)
            return;
        user = dlg.getSelected();
        userField.setText(user.name);
        chkUser.setSelected(true);
    }

    private void onBranchToggled(ItemEvent e) {
        if (branch == null)
            chkBranch.setSelected(false);
    }

    private void chooseBranch(ActionEvent e) {
        // The chooser's result is cast to Branch, and its id becomes the branch filter.
        BranchChooser dlg = new BranchChooser(this, true);
        if (dlg.getSelected() == null)
            return;
        branch = (Branch) dlg.getSelected();
        branchField.setText(branch.name);
        chkBranch.setSelected(true);
    }

    private void onOtherSellerToggled(ItemEvent e) {
        if (otherSeller == null)
            chkOtherSeller.setSelected(false);
    }

    /**
     * Uses the same picker as chooseSeller but fills a separate value. It is sent to the query as
     * otherSellerId, independent of the main seller filter.
     */
    private void chooseOtherSeller(ActionEvent e) {
        EmployeeSearchDialog dlg = new EmployeeSearchDialog(this, true, true);
        if (dlg.getSelected() == null)
            return;
        otherSeller = dlg.getSelected();
        otherSellerField.setText(otherSeller.name);
        chkOtherSeller.setSelected(true);
    }

    private void showFixSellerHelp(ActionEvent e) {
        // Explains the asterisk on the "Vendedor aac(*)" checkbox. The help button sits on that
        // filter's row.
        UtilI.showMessage((Window) this, "Vendedor asignado actualmente al cliente (no necesariamente al documento)");
    }
}
