/*
 * Dialog that lets the user set optional filters, an ordering and a status choice, then runs a
 * document query and shows the matching rows and their totals in two tables. Each filter has a
 * checkbox and a picker. The picker stores the value in a field and ticks the checkbox, while the
 * item handlers untick any checkbox whose value was never picked. ejecutarConsulta reads only the
 * ticked filters, stores the returned Table in resultado and fills both tables from it. Export and
 * the double-click opener both read that same resultado, so neither has data until a query has
 * succeeded.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.Libro;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import reutil.DateRange;
import reutil.NumberValidator;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.UtilI;

/**
 * The dialog is its own listener for every button, checkbox, text field and table mouse event, and
 * each handler tells controls apart by comparing the event source by identity.
 */
public class DteReconciliationDialog extends JDialog implements ActionListener, ItemListener, MouseListener {
         
    /**
     * Last values chosen through the pickers. They are kept when the matching checkbox is
     * unticked, so ticking it again reuses the same value without a new pick.
     */
    private Supplier proveedor;
    private DateRange periodoRegistro;
    private DateRange periodoEmision;
    private Libro libroCompra;
    /**
     * Result of the last successful query. It is the only source for the export and for the
     * double-click lookup, and it is assigned only in ejecutarConsulta.
     */
    private Table resultado;
      
    private JButton btnConsultar;
    private JButton btnPeriodoEmision;
    private JButton btnExportar;
    private ButtonGroup grupoEstado;
    private JButton btnLibroCompra;
    private JButton btnPeriodoRegistro;
    private JButton btnProveedor;
    private JComboBox ordenamiento;
    private JCheckBox chkGuias;
    private JCheckBox chkLibroCompra;
    private JCheckBox chkNumeroDocto;
    private JCheckBox chkPeriodoEmision;
    private JCheckBox chkPeriodoRegistro;
    private JCheckBox chkProveedor;
    private JLabel lblOrdenamiento;
    private JLabel lblVer;
    private JPanel panelPrincipal;
    private JPanel panelOpciones;
    private JPanel panelDocumentos;
    private JPanel panelBotones;
    private JPanel panelFiltros;
    private JPanel panelIzquierdo;
    private JPanel panelAcciones;
    private JScrollPane scrollOpciones;
    private JScrollPane scrollFiltros;
    private JRadioButton rbAmbos;
    private JRadioButton rbDescuadrado;
    private JRadioButton rbSinXml;
    private JScrollPane scrollDocumentos;
    private JTable tablaDocumentos;
    private JTable tablaTotales;
    private JTextField txtLibroCompra;
    private JTextField txtNumeroDocto;
    private JTextField txtPeriodoEmision;
    private JTextField txtPeriodoRegistro;
    private JTextField txtProveedor;
 
    public DteReconciliationDialog(JFrame parent, boolean modal) {
       
        super(parent, modal);
        // buildComponents must run first, because tablaDocumentos is created there and the
        // selection listener is attached to it on the next line.
        buildComponents();
        tablaDocumentos.getSelectionModel().addListSelectionListener( new SelectionRefreshListener2(this) );
        // resultado is still null here, so this starts the dialog with export disabled.
        refreshExportButton();
        UtilI.configureWindow(this, false, 950, -1);
        
    }
    
    /**
     * Package-visible so SelectionRefreshListener2 can call it. The button state depends only on
     * whether a result exists, not on which row is selected.
     */
    final void refreshExportButton(){
       
        btnExportar.setEnabled(this.resultado != null);
           
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void buildComponents() {

        // Every control is created before any of them is configured, so later setup steps can add
        // components to panels in any order.
        grupoEstado = new ButtonGroup();
        panelPrincipal = new JPanel();
        panelOpciones = new JPanel();
        scrollOpciones = new JScrollPane();
        tablaTotales = new JTable();
        panelIzquierdo = new JPanel();
        scrollFiltros = new JScrollPane();
        panelFiltros = new JPanel();
        btnProveedor = new JButton();
        txtProveedor = new JTextField();
        btnPeriodoEmision = new JButton();
        txtPeriodoEmision = new JTextField();
        chkPeriodoEmision = new JCheckBox();
        chkProveedor = new JCheckBox();
        lblOrdenamiento = new JLabel();
        ordenamiento = new JComboBox();
        chkLibroCompra = new JCheckBox();
        txtLibroCompra = new JTextField();
        btnLibroCompra = new JButton();
        chkNumeroDocto = new JCheckBox();
        txtNumeroDocto = new JTextField();
        chkPeriodoRegistro = new JCheckBox();
        txtPeriodoRegistro = new JTextField();
        btnPeriodoRegistro = new JButton();
        panelAcciones = new JPanel();
        panelBotones = new JPanel();
        btnConsultar = new JButton();
        btnExportar = new JButton();
        lblVer = new JLabel();
        chkGuias = new JCheckBox();
        rbSinXml = new JRadioButton();
        rbDescuadrado = new JRadioButton();
        rbAmbos = new JRadioButton();
        panelDocumentos = new JPanel();
        scrollDocumentos = new JScrollPane();
        tablaDocumentos = new JTable();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Listado DTEs registrados manualmente, sin XML o descuadrados con XML");

        panelPrincipal.setPreferredSize(new Dimension(790, 510));
        panelPrincipal.setLayout(new BorderLayout());

        panelOpciones.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", 0, 0, null, new Color(0, 0, 255)));
        panelOpciones.setMinimumSize(new Dimension(516, 175));
        panelOpciones.setPreferredSize(new Dimension(493, 250));
        panelOpciones.setLayout(new BorderLayout());

        scrollOpciones.setPreferredSize(new Dimension(240, 402));

        // Both tables start with an empty model that has no columns. They show nothing until a
        // query fills them.
        tablaTotales.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        scrollOpciones.setViewportView(tablaTotales);

        panelOpciones.add(scrollOpciones, BorderLayout.EAST);

        panelIzquierdo.setLayout(new BorderLayout());

        scrollFiltros.setBorder(null);
        scrollFiltros.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        panelFiltros.setPreferredSize(new Dimension(515, 201));
        // AbsoluteLayout places each filter control at fixed pixel coordinates. Moving or adding a
        // control means adjusting the constraints of its neighbours by hand.
        panelFiltros.setLayout(new AbsoluteLayout());

        btnProveedor.setText("...");
        btnProveedor.addActionListener(this);
        panelFiltros.add(btnProveedor, new AbsoluteConstraints(432, 117, -1, -1));

        txtProveedor.setEditable(false);
        panelFiltros.add(txtProveedor, new AbsoluteConstraints(144, 117, 288, -1));

        btnPeriodoEmision.setText("...");
        btnPeriodoEmision.addActionListener(this);
        panelFiltros.add(btnPeriodoEmision, new AbsoluteConstraints(315, 63, -1, -1));

        txtPeriodoEmision.setEditable(false);
        panelFiltros.add(txtPeriodoEmision, new AbsoluteConstraints(144, 63, 171, -1));

        chkPeriodoEmision.setText("Período Emisión");
        chkPeriodoEmision.addItemListener(this);
        panelFiltros.add(chkPeriodoEmision, new AbsoluteConstraints(9, 63, -1, -1));

        chkProveedor.setText("Proveedor");
        chkProveedor.addItemListener(this);
        panelFiltros.add(chkProveedor, new AbsoluteConstraints(9, 117, -1, -1));

        lblOrdenamiento.setText("Ordenamiento");
        panelFiltros.add(lblOrdenamiento, new AbsoluteConstraints(27, 9, -1, -1));

        ordenamiento.setModel(new DefaultComboBoxModel(new String[] { "F.Emisión->Proveedor->Tipo Doc->N°Doc", "Proveedor->F.Emisión->Tipo Doc->N°Doc" }));
        panelFiltros.add(ordenamiento, new AbsoluteConstraints(144, 9, 333, -1));

        chkLibroCompra.setText("Libro Compra");
        chkLibroCompra.addItemListener(this);
        panelFiltros.add(chkLibroCompra, new AbsoluteConstraints(9, 36, -1, -1));

        txtLibroCompra.setEditable(false);
        panelFiltros.add(txtLibroCompra, new AbsoluteConstraints(144, 36, 171, -1));

        btnLibroCompra.setText("...");
        btnLibroCompra.addActionListener(this);
        panelFiltros.add(btnLibroCompra, new AbsoluteConstraints(315, 36, -1, -1));

        // N°Docto starts ticked, but an empty text field still means no number filter, because
        // ejecutarConsulta also requires non-empty text.
        chkNumeroDocto.setSelected(true);
        chkNumeroDocto.setText("N°Docto");
        chkNumeroDocto.addItemListener(this);
        panelFiltros.add(chkNumeroDocto, new AbsoluteConstraints(9, 144, -1, -1));

        // Pressing Enter in the number field fires an ActionEvent, and actionPerformed routes it
        // straight to a query.
        txtNumeroDocto.addActionListener(this);
        panelFiltros.add(txtNumeroDocto, new AbsoluteConstraints(144, 144, 108, -1));

        chkPeriodoRegistro.setText("Período Registro");
        chkPeriodoRegistro.addItemListener(this);
        panelFiltros.add(chkPeriodoRegistro, new AbsoluteConstraints(9, 90, -1, -1));

        txtPeriodoRegistro.setEditable(false);
        panelFiltros.add(txtPeriodoRegistro, new AbsoluteConstraints(144, 90, 171, -1));

        btnPeriodoRegistro.setText("...");
        btnPeriodoRegistro.addActionListener(this);
        panelFiltros.add(btnPeriodoRegistro, new AbsoluteConstraints(315, 90, -1, -1));

        panelAcciones.setLayout(new BorderLayout());

        panelBotones.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

        btnConsultar.setText("Consultar");
        btnConsultar.addActionListener(this);
        panelBotones.add(btnConsultar);

        btnExportar.setText("Exportar");
        btnExportar.addActionListener(this);
        panelBotones.add(btnExportar);

        panelAcciones.add(panelBotones, BorderLayout.WEST);

        panelFiltros.add(panelAcciones, new AbsoluteConstraints(0, 198, 261, -1));

        lblVer.setText("ver:");
        panelFiltros.add(lblVer, new AbsoluteConstraints(288, 144, -1, -1));

        chkGuias.setText("Incluir Guías Despacho");
        panelFiltros.add(chkGuias, new AbsoluteConstraints(9, 171, -1, -1));

        // The shared ButtonGroup keeps exactly one status option selected. rbAmbos is the default,
        // so the first query includes both states.
        grupoEstado.add(rbSinXml);
        rbSinXml.setText("sin XML recibido");
        panelFiltros.add(rbSinXml, new AbsoluteConstraints(324, 144, -1, -1));

        grupoEstado.add(rbDescuadrado);
        rbDescuadrado.setText("con XML pero descuadrado");
        panelFiltros.add(rbDescuadrado, new AbsoluteConstraints(324, 171, -1, -1));

        grupoEstado.add(rbAmbos);
        rbAmbos.setSelected(true);
        rbAmbos.setText("ambos estados");
        panelFiltros.add(rbAmbos, new AbsoluteConstraints(324, 198, -1, -1));

        scrollFiltros.setViewportView(panelFiltros);

        panelIzquierdo.add(scrollFiltros, BorderLayout.CENTER);

        panelOpciones.add(panelIzquierdo, BorderLayout.WEST);

        panelPrincipal.add(panelOpciones, BorderLayout.NORTH);

        panelDocumentos.setBorder(BorderFactory.createTitledBorder(null, "Documentos", 0, 0, null, new Color(0, 0, 255)));
        panelDocumentos.setLayout(new BorderLayout());

        tablaDocumentos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tablaDocumentos.addMouseListener(this);
        scrollDocumentos.setViewportView(tablaDocumentos);

        panelDocumentos.add(scrollDocumentos, BorderLayout.CENTER);

        panelPrincipal.add(panelDocumentos, BorderLayout.CENTER);

        getContentPane().add(panelPrincipal, BorderLayout.CENTER);

        pack();
    }

    public void actionPerformed(ActionEvent evt) {
       
        // If the source matches none of these controls, the event is ignored.
        if (evt.getSource() == this.btnProveedor)
            pickProveedor(evt);
        else if (evt.getSource() == this.btnPeriodoEmision)
            pickPeriodoEmision(evt);
        else if (evt.getSource() == this.btnLibroCompra)
            pickLibroCompra(evt);
        else if (evt.getSource() == this.txtNumeroDocto)
            onNumeroDoctoEnter(evt);
        else if (evt.getSource() == this.btnPeriodoRegistro)
            pickPeriodoRegistro(evt);
        else if (evt.getSource() == this.btnConsultar)
            onConsultarClick(evt);
        else if (evt.getSource() == this.btnExportar) 
            exportarInforme(evt);
           
    }
    
    public void itemStateChanged(ItemEvent evt) {
        
        if (evt.getSource() == this.chkPeriodoEmision) 
           onPeriodoEmisionToggled(evt);
        else if (evt.getSource() == this.chkProveedor)
            onProveedorToggled(evt);
        else if (evt.getSource() == chkLibroCompra)
            onLibroCompraToggled(evt);
        else if (evt.getSource() == chkNumeroDocto)
            onNumeroDoctoToggled(evt);
        else if (evt.getSource() == chkPeriodoRegistro)
            onPeriodoRegistroToggled(evt);    
        
    }
    
    /**
     * Single clicks also reach this method. The click-count check inside onTablaDoubleClick
     * filters them out.
     */
    public void mouseClicked(MouseEvent evt) {

        if (evt.getSource() == this.tablaDocumentos)
            onTablaDoubleClick(evt);
        
    }
    /**
     * These empty methods are required by MouseListener; only clicks are used.
     */
    public void mouseEntered(MouseEvent evt) {
    }
    
    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }

    private void pickLibroCompra(ActionEvent evt) {
        
        LibroSearchDialog diag = new LibroSearchDialog(this, true, false, true);
        // When the picker returns no selection, the previous book, text and checkbox state are all
        // left unchanged.
        if (diag.getSelected() == null)
            return;
                    
        // The field is set before the checkbox is ticked. The ItemEvent fired by setSelected then
        // finds a non-null libroCompra in onLibroCompraToggled and keeps the tick.
        this.libroCompra = (Libro) diag.getSelected();
        this.txtLibroCompra.setText( "" + this.libroCompra );          
        this.chkLibroCompra.setSelected(true);
    
    }

    private void onLibroCompraToggled(ItemEvent evt) {

        // A book filter cannot stay ticked without a chosen book. Unticking here fires another
        // ItemEvent, which only unticks again and so stops.
        if (this.libroCompra == null)
            this.chkLibroCompra.setSelected(false);
    
    }

    private void onTablaDoubleClick(MouseEvent evt) {
        
        int selectedRow = this.tablaDocumentos.getSelectedRow();
        // The handler needs both a double click and a selected row. A double click on empty space
        // below the rows leaves selectedRow at -1 and does nothing.
        if (evt.getClickCount() != 2 || selectedRow == -1)
           return;
           
        // Row indexes of tablaDocumentos are used directly as indexes into resultado. This holds
        // only while the table shows resultado in its original order.
        int tipo = this.resultado.getInt(selectedRow, "tipo");
        // column 4 holds the document number
        long numeroDocto = this.resultado.getLong(selectedRow, 4);
        int idProveedor = this.resultado.getInt(selectedRow, "idProveedor");
               
        // Special document types open through a separate opener, and both receive the same number,
        // type and supplier id taken from the row.
        if (!TipoDocumento.isSpecialType(tipo))
            DocumentOpener.openDocument(this, false, numeroDocto, tipo, idProveedor);
        else
            DocumentOpener.openSpecialDocument(this, false, numeroDocto, tipo, idProveedor);
        
    }

    private void exportarInforme(ActionEvent evt) {
       
        try {
            // The export name is fixed. Any failure is shown to the user instead of being thrown,
            // and this is reached only while the button is enabled, so resultado is non-null.
            this.resultado.exportHtml(this, "Informe_TotalesDescuadrados.html");
        } catch (Exception ex) {
            UtilI.showError(this, ex);
        }
       
    }

    private void onProveedorToggled(ItemEvent evt) {
        
        // Same rule as the book filter: the supplier checkbox reverts to unticked until a supplier
        // has been picked.
        if (this.proveedor == null)
            this.chkProveedor.setSelected(false);
    
    }

    private void onPeriodoEmisionToggled(ItemEvent evt) {

        // Same rule for the issue period: the checkbox reverts to unticked until a period has been
        // picked.
        if (this.periodoEmision == null)
            this.chkPeriodoEmision.setSelected(false);
    
    }

    private void pickPeriodoEmision(ActionEvent evt) {
    
        // The current period is passed in, so the dialog opens on the last chosen range, or null
        // the first time.
        PeriodDialog diag = new PeriodDialog(this, null, this.periodoEmision);
        if (diag.getSelection() == null)
            return;
        
        this.periodoEmision = diag.getSelection();
        this.txtPeriodoEmision.setText( "" + this.periodoEmision );
        this.chkPeriodoEmision.setSelected(true);
    
    }

    private void onConsultarClick(ActionEvent evt) {

        ejecutarConsulta();
    
    }

    private void ejecutarConsulta() {
        
        UtilI.prepareWindow(this);
        int idProveedor = -1;
        // The locals deliberately shadow the fields. Unticked filters are passed as null periods
        // or as -1 ids, while the chosen values stay stored in the fields.
        DateRange periodoRegistro = null;
        DateRange periodoEmision = null;
        int idLibro = -1;
                    
        if (this.chkProveedor.isSelected())
            idProveedor = this.proveedor.id;
        if (this.chkPeriodoRegistro.isSelected())
            periodoRegistro = this.periodoRegistro;
        if (this.chkPeriodoEmision.isSelected())
            periodoEmision = this.periodoEmision;
        if (this.chkLibroCompra.isSelected())
            idLibro = this.libroCompra.id;
        
        long numeroDocto = -1;
        
        if (this.chkNumeroDocto.isSelected() && this.txtNumeroDocto.getText().length() > 0) {
            
            // The text must pass NumberValidator with 1L before parsing. On failure the user is
            // warned, focus returns to the field and no query runs, so the previous results stay
            // on screen.
            if ( !NumberValidator.isValidNumber(txtNumeroDocto.getText(), 1L) ) {
                UtilI.showWarning((Window) this, "Indique un correcto número de documento");
                this.txtNumeroDocto.requestFocus();
                return;
            }
            
            numeroDocto = Long.parseLong(this.txtNumeroDocto.getText());
            
        }
        
        try {
        
            // The two status flags are derived from the radio buttons. "sin XML" gives (true,
            // false), "descuadrado" gives (false, true) and "ambos" gives (true, true), so both
            // flags are false never occurs.
            this.resultado = AppContext.DocumentQueryService.findDocuments(AppContext.session, 
                    this.ordenamiento.getSelectedIndex(), 
                    idLibro, 
                    periodoEmision,
                    periodoRegistro,
                    idProveedor,
                    numeroDocto, 
                    !this.rbDescuadrado.isSelected(), 
                    !this.rbSinXml.isSelected(), 
                    this.chkGuias.isSelected());
        
        } catch (Exception ex) {
            // On a failed query, resultado and both tables keep their previous contents and the
            // export button state is not changed.
            UtilI.showError(this, ex);
            return;
        }
        
        // There are eleven relative widths, one per expected result column, and fillTable scales
        // them to a total of 740.
        int[] anchoColumnasDoctos = {12, 9, 7, 10, 10, 21, 12, 9, 9, 8, 9};
        UtilI.fillTable(this.tablaDocumentos, anchoColumnasDoctos, this.resultado, 740);
        // scroll to the last rows
        this.scrollDocumentos.getViewport().setViewPosition( new Point(0, 1000000) );
     
        int[] anchoColumnasTotales = {60, 40};
        UtilI.fillTotals(this.tablaTotales, anchoColumnasTotales, this.resultado.getTotals());
        
        // Called after resultado is assigned, so the first successful query enables export.
        refreshExportButton();
        
    }

    private void pickProveedor(ActionEvent evt) {
       
        SupplierPicker diag = new SupplierPicker(this, true);
        if (diag.getSelection() == null)
            return;
                    
        this.proveedor = (Supplier) diag.getSelection();
        // The text field shows the supplier's name, whereas the book and period fields show their
        // toString text.
        this.txtProveedor.setText( this.proveedor.name );
        this.chkProveedor.setSelected(true);
       
    }

    private void onNumeroDoctoToggled(ItemEvent evt) {
        
        // Ticking the number filter moves focus to its field so the number can be typed right
        // away. Unticking it leaves the field text as it is, and ejecutarConsulta then ignores it.
        if (this.chkNumeroDocto.isSelected())
            this.txtNumeroDocto.requestFocus();
    
    }

    private void onNumeroDoctoEnter(ActionEvent evt) {

        ejecutarConsulta();
    
    }

    private void onPeriodoRegistroToggled(ItemEvent evt) {

        // Same rule for the registration period: the checkbox reverts to unticked until a period
        // has been picked.
        if (this.periodoRegistro == null)
            this.chkPeriodoRegistro.setSelected(false);
    
    }

    private void pickPeriodoRegistro(ActionEvent evt) {
   
        // The same PeriodDialog flow as the issue period, but it reads and writes periodoRegistro.
        // The two ranges are independent filters.
        PeriodDialog diag = new PeriodDialog(this, null, this.periodoRegistro);
        if (diag.getSelection() == null)
            return;
        
        this.periodoRegistro = diag.getSelection();
        this.txtPeriodoRegistro.setText( "" + this.periodoRegistro );
        this.chkPeriodoRegistro.setSelected(true);
    
    }
    
}
