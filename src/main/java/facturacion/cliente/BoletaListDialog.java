/*
 * Shows a filterable list of sales receipts. The user picks optional filters (period, client,
 * seller, branch, cost center), each guarded by a checkbox. Consultar sends only the checked
 * filters to the document query service and fills the receipts and totals tables from the returned
 * Table. Selecting a row loads that document through the document service and shows its lines
 * below, and a double click opens it in a viewer. The chosen filter objects, the last result in
 * boletas and the loaded boletaSeleccionada are shared by all handlers, and a filter checkbox may
 * stay checked only while its object is set.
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.CostCenter;
import facturacion.ent.DocumentKey;
import facturacion.ent.Invoice2;
import facturacion.ent.Seller;
import reutil.Branch;
import reutil.DateRange;
import reutil.DateUtil;
import reutil.PeriodDialog;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class BoletaListDialog extends JDialog implements ActionListener, ItemListener, MouseListener {
    /**
     * Filter values picked through the chooser dialogs; each stays null until chosen and is read
     * only while its checkbox is checked.
     */
    private Client cliente;
    private DateRange periodo;
    private Seller vendedor;
    private Branch sucursal;
    private CostCenter centroCosto;
    /**
     * Last successful query result, null until the first query succeeds; column 2 holds the
     * document number used by selection, renumbering and reassignment.
     */
    private Table boletas;
    /**
     * Document whose lines fill the details table, compared with the selected row by number and
     * type to avoid loading it twice.
     */
    private Invoice2 boletaSeleccionada;
    private JButton btnCentroCosto;
    private JButton btnCliente;
    private JButton btnConsultar;
    private JButton btnExportar;
    private JButton btnMenu;
    private JButton btnMoverNros;
    private JButton btnPeriodo;
    private JButton btnSucursal;
    private JButton btnVendedor;
    private JComboBox ordenCombo;
    private JCheckBox chkCentroCosto;
    private JCheckBox chkCliente;
    private JCheckBox chkPeriodo;
    private JCheckBox chkSucursal;
    private JCheckBox chkVendedor;
    private JLabel lblOrdenamiento;
    private JPanel panelBoletas;
    private JPanel panelDetalles;
    private JPanel panelOpciones;
    private JPanel panelFiltros;
    private JPanel panelBotones;
    private JScrollPane scrollTotales;
    private JScrollPane scrollDetalles;
    private JMenuItem menuCorregir;
    private JPanel panelPrincipal;
    private JPopupMenu menuContextual;
    private JScrollPane scrollBoletas;
    private JTable tablaDetalles;
    private JTable tablaBoletas;
    private JTable tablaTotales;
    private JTextField txtCentroCosto;
    private JTextField txtCliente;
    private JTextField txtPeriodo;
    private JTextField txtSucursal;
    private JTextField txtVendedor;

    /**
     * Passes no period, so initialize falls back to the default period and waits for Consultar
     * instead of querying at once.
     */
    public BoletaListDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initialize((DateRange) null);
    }

    /**
     * Builds the widgets, wires the selection listeners, hides renumbering for other sessions,
     * seeds the period filter and shows the window; a non-null range also runs the first query.
     */
    public void initialize(DateRange dr) {
        // Components must exist before listeners can be attached to the table's selection model
        // below.
        buildComponents();

        // Two listeners react to each settled selection change: this one only refreshes button
        // states, and the one added further down loads the document.
        tablaBoletas.getSelectionModel().addListSelectionListener(new ButtonStateListener(this));
        // renumbering is only offered to the administrator of one specific company
        if (!AppContext.session.rut.equals("11.111.111-1") || !AppContext.session.usuario.equals("ADMIN")) {
            btnMoverNros.setVisible(false);
        }
        tablaBoletas.getSelectionModel().addListSelectionListener(new BoletaSelectionLoader(this));
        updateButtons();
        if (dr != null) {
            // periodo is assigned before the box is checked because the checkbox's item listener
            // unchecks it again while periodo is null.
            periodo = dr;
            txtPeriodo.setText(periodo + "");
            chkPeriodo.setSelected(true);
            // With a range passed in, results load right away and scroll to the end.
            reloadBoletas();
        } else {
            periodo = DateUtil.defaultPeriod();
            txtPeriodo.setText(periodo + "");
            chkPeriodo.setSelected(true);
            updateButtons();
        }
        UtilI.showWindow((Window) this);
    }

    /**
     * Export needs a result to write, so it is enabled once any query has succeeded. Correcting
     * the branch needs a selected row, and the permission check runs last so it overrides the
     * selection.
     */
    final void updateButtons() {
        btnExportar.setEnabled(boletas != null);
        int pos = tablaBoletas.getSelectedRow();
        menuCorregir.setEnabled(pos != -1);
        if (!Permisos.hasPermission(20003)) {
            menuCorregir.setEnabled(false);
        }
    }

    /**
     * Creates and lays out every widget and registers this dialog as the action, item and mouse
     * listener; events are then routed by their source in the handler methods below.
     */
    private void buildComponents() {
        menuContextual = new JPopupMenu();
        menuCorregir = new JMenuItem();
        panelPrincipal = new JPanel();
        panelOpciones = new JPanel();
        panelFiltros = new JPanel();
        txtVendedor = new JTextField();
        chkVendedor = new JCheckBox();
        chkPeriodo = new JCheckBox();
        chkCliente = new JCheckBox();
        txtCliente = new JTextField();
        btnCliente = new JButton();
        btnPeriodo = new JButton();
        txtPeriodo = new JTextField();
        btnVendedor = new JButton();
        panelBotones = new JPanel();
        btnConsultar = new JButton();
        btnExportar = new JButton();
        btnMenu = new JButton();
        chkSucursal = new JCheckBox();
        txtSucursal = new JTextField();
        btnSucursal = new JButton();
        ordenCombo = new JComboBox();
        lblOrdenamiento = new JLabel();
        chkCentroCosto = new JCheckBox();
        txtCentroCosto = new JTextField();
        btnCentroCosto = new JButton();
        btnMoverNros = new JButton();
        scrollTotales = new JScrollPane();
        tablaTotales = new JTable();
        panelBoletas = new JPanel();
        scrollBoletas = new JScrollPane();
        tablaBoletas = new JTable();
        panelDetalles = new JPanel();
        scrollDetalles = new JScrollPane();
        tablaDetalles = new JTable();
        menuCorregir.setText("corregir sucursal...");
        menuCorregir.addActionListener(this);
        menuContextual.add(menuCorregir);
        // 2 is DISPOSE_ON_CLOSE, so closing releases the dialog instead of only hiding it.
        setDefaultCloseOperation(2);
        setTitle("Listado de Boletas");
        panelPrincipal.setPreferredSize(new Dimension(786, 512));
        panelPrincipal.setLayout(new BorderLayout());
        panelOpciones.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", 0, 0, null, new Color(0, 0, 255)));
        panelOpciones.setAlignmentX(0.0F);
        panelOpciones.setAlignmentY(0.0F);
        panelOpciones.setMaximumSize(new Dimension(Integer.MAX_VALUE, 150));
        panelOpciones.setMinimumSize(new Dimension(738, 155));
        panelOpciones.setPreferredSize(new Dimension(738, 237));
        panelOpciones.setLayout(new BorderLayout());
        panelFiltros.setLayout(new AbsoluteLayout());
        txtVendedor.setEditable(false);
        panelFiltros.add(txtVendedor, new AbsoluteConstraints(135, 117, 288, -1));
        chkVendedor.setText("Vendedor");
        chkVendedor.addItemListener(this);
        panelFiltros.add(chkVendedor, new AbsoluteConstraints(9, 117, -1, -1));
        chkPeriodo.setText("Período");
        chkPeriodo.addItemListener(this);
        panelFiltros.add(chkPeriodo, new AbsoluteConstraints(9, 63, -1, -1));
        chkCliente.setText("Cliente");
        chkCliente.addItemListener(this);
        panelFiltros.add(chkCliente, new AbsoluteConstraints(9, 90, -1, -1));
        txtCliente.setEditable(false);
        panelFiltros.add(txtCliente, new AbsoluteConstraints(135, 90, 288, -1));
        btnCliente.setText("...");
        btnCliente.addActionListener(this);
        panelFiltros.add(btnCliente, new AbsoluteConstraints(423, 90, -1, -1));
        btnPeriodo.setText("...");
        btnPeriodo.addActionListener(this);
        panelFiltros.add(btnPeriodo, new AbsoluteConstraints(306, 63, -1, -1));
        txtPeriodo.setEditable(false);
        panelFiltros.add(txtPeriodo, new AbsoluteConstraints(135, 63, 171, -1));
        btnVendedor.setText("...");
        btnVendedor.addActionListener(this);
        panelFiltros.add(btnVendedor, new AbsoluteConstraints(423, 117, -1, -1));
        panelBotones.setLayout(new FlowLayout(0, 5, 1));
        btnConsultar.setText("Consultar");
        btnConsultar.addActionListener(this);
        panelBotones.add(btnConsultar);
        btnExportar.setText("Exportar");
        btnExportar.addActionListener(this);
        panelBotones.add(btnExportar);
        btnMenu.setText("...");
        // A mouse listener instead of an action listener gives showContextMenu the press
        // coordinates to place the popup.
        btnMenu.addMouseListener(this);
        panelBotones.add(btnMenu);
        panelFiltros.add(panelBotones, new AbsoluteConstraints(0, 180, 333, 27));
        chkSucursal.setText("Sucursal");
        chkSucursal.addItemListener(this);
        panelFiltros.add(chkSucursal, new AbsoluteConstraints(9, 36, -1, -1));
        txtSucursal.setEditable(false);
        panelFiltros.add(txtSucursal, new AbsoluteConstraints(135, 36, 171, -1));
        btnSucursal.setText("...");
        btnSucursal.addActionListener(this);
        panelFiltros.add(btnSucursal, new AbsoluteConstraints(306, 36, -1, -1));
        // The selected index of this combo is passed straight to the query as the ordering code,
        // so the entries' order must match what listBoletas expects.
        ordenCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Tipo->Número", "Fecha->Tipo->Número" }));
        panelFiltros.add(ordenCombo, new AbsoluteConstraints(135, 9, 171, -1));
        lblOrdenamiento.setText("Ordenamiento");
        panelFiltros.add(lblOrdenamiento, new AbsoluteConstraints(27, 9, -1, -1));
        chkCentroCosto.setText("Centro Costo");
        chkCentroCosto.addItemListener(this);
        panelFiltros.add(chkCentroCosto, new AbsoluteConstraints(9, 144, -1, -1));
        txtCentroCosto.setEditable(false);
        panelFiltros.add(txtCentroCosto, new AbsoluteConstraints(135, 144, 288, -1));
        btnCentroCosto.setText("...");
        btnCentroCosto.addActionListener(this);
        panelFiltros.add(btnCentroCosto, new AbsoluteConstraints(423, 144, -1, -1));
        btnMoverNros.setText("mover nros");
        btnMoverNros.addActionListener(this);
        panelFiltros.add(btnMoverNros, new AbsoluteConstraints(387, 180, -1, -1));
        panelOpciones.add(panelFiltros, "West");
        scrollTotales.setPreferredSize(new Dimension(230, 402));
        tablaTotales.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        scrollTotales.setViewportView(tablaTotales);
        panelOpciones.add(scrollTotales, "East");
        panelPrincipal.add(panelOpciones, "North");
        panelBoletas.setBorder(BorderFactory.createTitledBorder(null, "Boletas", 0, 0, null, new Color(0, 0, 255)));
        panelBoletas.setAlignmentX(0.0F);
        panelBoletas.setAlignmentY(0.0F);
        panelBoletas.setLayout(new BorderLayout());
        tablaBoletas.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        // Clicks on the table reach mouseClicked, where double clicks open the loaded document.
        tablaBoletas.addMouseListener(this);
        scrollBoletas.setViewportView(tablaBoletas);
        panelBoletas.add(scrollBoletas, "Center");
        panelPrincipal.add(panelBoletas, "Center");
        panelDetalles.setBorder(BorderFactory.createTitledBorder(null, "Detalles de la Boleta seleccionada", 0, 0, null, new Color(0, 0, 255)));
        panelDetalles.setAlignmentX(0.0F);
        panelDetalles.setAlignmentY(0.0F);
        panelDetalles.setMaximumSize(new Dimension(Integer.MAX_VALUE, 155));
        panelDetalles.setMinimumSize(new Dimension(35, 155));
        panelDetalles.setPreferredSize(new Dimension(464, 120));
        panelDetalles.setLayout(new BorderLayout());
        tablaDetalles.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        scrollDetalles.setViewportView(tablaDetalles);
        panelDetalles.add(scrollDetalles, "Center");
        panelPrincipal.add(panelDetalles, "South");
        getContentPane().add(panelPrincipal, "Center");
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == btnCliente) {
            selectCliente(ae);
        } else if (ae.getSource() == btnPeriodo) {
            selectPeriodo(ae);
        } else if (ae.getSource() == btnVendedor) {
            selectVendedor(ae);
        } else if (ae.getSource() == btnConsultar) {
            search(ae);
        } else if (ae.getSource() == btnExportar) {
            exportReport(ae);
        } else if (ae.getSource() == btnSucursal) {
            selectSucursal(ae);
        } else if (ae.getSource() == btnCentroCosto) {
            selectCentroCosto(ae);
        } else if (ae.getSource() == btnMoverNros) {
            moveNumbers(ae);
        } else if (ae.getSource() == menuCorregir) {
            reassignSucursal(ae);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource() == chkVendedor) {
            uncheckVendedorIfEmpty(ie);
        } else if (ie.getSource() == chkPeriodo) {
            uncheckPeriodoIfEmpty(ie);
        } else if (ie.getSource() == chkCliente) {
            uncheckClienteIfEmpty(ie);
        } else if (ie.getSource() == chkSucursal) {
            uncheckSucursalIfEmpty(ie);
        } else if (ie.getSource() == chkCentroCosto) {
            uncheckCentroCostoIfEmpty(ie);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() == tablaBoletas) {
            openBoletaOnDoubleClick(e);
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
        if (e.getSource() == btnMenu) {
            showContextMenu(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Clears the box if it was checked before a seller was picked, which keeps queryBoletas from
     * reading a null vendedor. The resulting deselect event comes back here, finds the box already
     * clear and changes nothing.
     */
    private void uncheckVendedorIfEmpty(ItemEvent e) {
        if (vendedor == null) {
            chkVendedor.setSelected(false);
        }
    }

    /**
     * Reads the chooser's choice once its constructor returns; a null choice leaves the previous
     * seller and checkbox as they were.
     */
    private void selectVendedor(ActionEvent e) {
        EmployeeSearchDialog scDiag = new EmployeeSearchDialog(this, true);
        if (scDiag.getSelected() == null) {
            return;
        }
        vendedor = (Seller) scDiag.getSelected();
        txtVendedor.setText(vendedor.person.name);
        // Checked only after vendedor is set, so the item listener sees a value and leaves the box
        // checked.
        chkVendedor.setSelected(true);
    }

    /**
     * Called from the selection listener. With no result or no selected row it clears the details;
     * otherwise it fetches the document named by the row's number in column 2 and its tipo column.
     */
    final void loadSelectedBoleta() {
        int pos = tablaBoletas.getSelectedRow();

        if (boletas == null || pos < 0) {
            boletaSeleccionada = null;
            refreshDetails();

            return;
        }

        int idDoc = boletas.getInt(pos, 2);
        int tipo = boletas.getInteger(pos, "tipo");

        // the same document is already shown
        if (boletaSeleccionada != null && boletaSeleccionada.number == idDoc && boletaSeleccionada.type == tipo) {
            // Selection events can repeat for the same row; returning here skips a service call.
            return;
        }

        try {
            // The int number is widened to long for the service call.
            boletaSeleccionada = AppContext.documentService.getDocument(AppContext.session, (long) idDoc, tipo);
        } catch (Exception e) {
            // On failure boletaSeleccionada keeps its previous value and the details table is not
            // redrawn.
            UtilI.showError(this, e);

            return;
        }
        refreshDetails();
    }

    /**
     * Both the clearing path and the loading path of loadSelectedBoleta end here, drawing whatever
     * boletaSeleccionada currently holds.
     */
    private void refreshDetails() {
        DocumentOpener.showDetails(this, tablaDetalles, boletaSeleccionada, true);
    }

    private void openBoletaOnDoubleClick(MouseEvent e) {
        // Acts only on the second click and only when a document is loaded; the viewer receives
        // its number and type, not the loaded object.
        if (e.getClickCount() != 2 || boletaSeleccionada == null) {
            return;
        }

        new DocumentViewDialog(this, false, boletaSeleccionada.number, boletaSeleccionada.type);
    }

    private void exportReport(ActionEvent ae) {
        // Reachable only while boletas is non-null, because updateButtons keeps the button
        // disabled until a query has succeeded.
        try {
            boletas.exportHtml(this, "Informe_ListadoBoletasVenta.html");
        } catch (Exception e) {
            UtilI.showError(this, e);

            return;
        }
    }

    private void uncheckClienteIfEmpty(ItemEvent e) {
        if (cliente == null) {
            chkCliente.setSelected(false);
        }
    }

    private void uncheckPeriodoIfEmpty(ItemEvent e) {
        if (periodo == null) {
            chkPeriodo.setSelected(false);
        }
    }

    private void selectPeriodo(ActionEvent e) {
        PeriodDialog sdDiag = new PeriodDialog(this, null, periodo);
        if (sdDiag.getSelected() == null) {
            return;
        }
        periodo = sdDiag.getSelected();
        txtPeriodo.setText(periodo + "");
        chkPeriodo.setSelected(true);
    }

    private void search(ActionEvent e) {
        reloadBoletas();
    }

    /**
     * Always jumps to the last rows; reassignSucursal calls queryBoletas(false) to keep the view
     * where it is.
     */
    private void reloadBoletas() {
        queryBoletas(true);
    }

    /**
     * Each filter is sent only while its checkbox is checked, and the uncheck handlers guarantee
     * the matching object is non-null then. For example, with only Cliente and Período checked,
     * the call gets idCli and dr, while idVen, idSuc and idCc stay -1.
     */
    private void queryBoletas(boolean goToEnd) {
        // -1 and null mean "no filter"
        int idCli = -1;
        int idVen = -1;
        DateRange dr = null;
        int idSuc = -1;
        int idCc = -1;

        if (chkCliente.isSelected()) {
            idCli = cliente.id;
        }
        if (chkPeriodo.isSelected()) {
            dr = periodo;
        }
        if (chkVendedor.isSelected()) {
            idVen = vendedor.person.id;
        }
        if (chkSucursal.isSelected()) {
            idSuc = sucursal.id;
        }
        if (chkCentroCosto.isSelected()) {
            idCc = centroCosto.id;
        }
        // On failure boletas keeps the previous result, so both tables and the Exportar state stay
        // as they were.
        try {
            boletas = AppContext.DocumentQueryService.listBoletas(AppContext.session, ordenCombo.getSelectedIndex(), idCli, dr, idVen, idSuc, idCc, null);
        } catch (Exception e) {
            UtilI.showError(this, e);

            return;
        }
        int[] columnWidths = { 7, 10, 9, 50, 11, 9 };
        UtilI.fillTable(tablaBoletas, columnWidths, boletas);
        if (goToEnd) {
            // scroll to the last rows
            scrollBoletas.getViewport().setViewPosition(new Point(0, 1000000));
        }
        int[] columnWidths2 = { 60, 40 };
        // Totals come from the same result, so both tables always reflect one query.
        UtilI.fillTable(tablaTotales, columnWidths2, boletas.getTotals());
        // Re-evaluated because boletas may have just become non-null, which enables Exportar.
        updateButtons();
    }

    /**
     * Same pattern as the seller filter: a null choice changes nothing, and cliente is set before
     * the box is checked.
     */
    private void selectCliente(ActionEvent e) {
        ClientChooser scDiag = new ClientChooser(this, true, true);
        if (scDiag.getSelected() == null) {
            return;
        }
        cliente = (Client) scDiag.getSelected();
        txtCliente.setText(cliente.name);
        chkCliente.setSelected(true);
    }

    /**
     * Same guard as for the seller filter, applied to sucursal.
     */
    private void uncheckSucursalIfEmpty(ItemEvent e) {
        if (sucursal == null) {
            chkSucursal.setSelected(false);
        }
    }

    private void selectSucursal(ActionEvent e) {
        BranchChooser scDiag = new BranchChooser(this, true);
        if (scDiag.getSelected() == null) {
            return;
        }
        sucursal = (Branch) scDiag.getSelected();
        txtSucursal.setText(sucursal.name);
        chkSucursal.setSelected(true);
    }

    private void uncheckCentroCostoIfEmpty(ItemEvent e) {
        if (centroCosto == null) {
            chkCentroCosto.setSelected(false);
        }
    }

    /**
     * The chooser's result is cast to CostCenter; as with the other filters, the field is set
     * before the box is checked.
     */
    private void selectCentroCosto(ActionEvent e) {
        SelectorObra scDiag = new SelectorObra(this, true);
        if (scDiag.getSelected() == null) {
            return;
        }
        centroCosto = (CostCenter) scDiag.getSelected();
        txtCentroCosto.setText(centroCosto.name);
        chkCentroCosto.setSelected(true);
    }

    /**
     * Collects the numbers of all selected rows, requires them to share the first row's tipo,
     * sorts them and asks which number the smallest should take. For example, with selected rows
     * of types 1, 1 and 2, the loop stops at the third row with a warning.
     */
    private void moveNumbers(ActionEvent e) {
        int[] pos = tablaBoletas.getSelectedRows();
        if (boletas == null || pos.length == 0) {
            return;
        }
        int tipo = boletas.getInteger(pos[0], "tipo");
        Vector<Integer> numeros = new Vector<>();

        numeros.add(Integer.valueOf(boletas.getInt(pos[0], 2)));
        for (int i = 1; i < pos.length; i++) {
            if (boletas.getInteger(pos[i], "tipo").intValue() != tipo) {
                UtilI.showWarning(this, "Debe seleccionar boletas del mismo tipo");

                return;
            }
            numeros.add(Integer.valueOf(boletas.getInt(pos[i], 2)));
        }

        // Ascending order puts the smallest number first so the prompt can name it.
        Util.sort(numeros);

        int newNro = UtilI.askNumber((Window) this, "La menor de las boletas, nro " + numeros.get(0) + " con qué número debe quedar?\n\n(el resto se moverá la misma cantidad)", (Object) null, 1);

        // Zero or negative answers end the action.
        if (newNro <= 0) {
            return;
        }
    }

    /**
     * Coordinates are relative to the pressed component, so the popup opens at the press point on
     * the menu button.
     */
    private void showContextMenu(MouseEvent e) {
        menuContextual.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Keys are collected before the chooser opens, so the rows selected when the menu item was
     * chosen are the ones reassigned. After a confirmed, successful assignment the list is queried
     * again without jumping to the end.
     */
    private void reassignSucursal(ActionEvent e) {
        Vector dks = collectSelectedBoletas();
        BranchChooser scDiag = new BranchChooser(this, true);

        if (scDiag.getSelected() == null) {
            return;
        }

        Branch nuevaSucursal = (Branch) scDiag.getSelected();

        if (!UtilI.confirm(this, "Está seguro de asignar todos los documentos seleccionados a la sucursal " + nuevaSucursal.name + "?")) {
            return;
        }
        try {
            AppContext.PrintConfigDao.assignBranch(AppContext.session, dks, nuevaSucursal.id);
        } catch (Exception e2) {
            UtilI.showError(this, e2);

            return;
        }
        UtilI.showMessage((Window) this, "Listo.");
        queryBoletas(false);
        updateButtons();
    }

    /**
     * Builds one key per selected row from the number in column 2 and the tipo and idDoc columns;
     * an empty selection gives an empty vector.
     */
    private Vector collectSelectedBoletas() {
        Vector<DocumentKey> v = new Vector<>();
        int[] pos = UtilI.selectedRows(tablaBoletas);

        for (int i = 0; i < pos.length; i++) {
            int k = pos[i];
            DocumentKey dk = new DocumentKey();

            dk.number = boletas.getInt(k, 2);
            dk.type = boletas.getInteger(k, "tipo");
            dk.id = boletas.getInteger(k, "idDoc");
            v.add(dk);
        }
        return v;
    }


}
