/*
 * Builds a dialog that queries purchase-order detail lines with optional filters and shows them in
 * a detail table plus a totals table. Each filter pairs a check box with a value chosen through a
 * modal picker, and the item handlers untick any check whose value was never picked, so consultar
 * can read the field behind every ticked check directly. consultar sends the filters, sort index
 * and price view to Servicios.documentQueryService, keeps the returned Table in datos and fills
 * both tables from it. Export, double-click viewing and the two correction actions then read rows
 * of that same datos by the selected row index, and actualizarBotones must run after each query so
 * Exportar turns on only once datos exists.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import facturacion.ent.Category;
import facturacion.ent.CostCenter;
import facturacion.ent.DocumentLine;
import facturacion.ent.Product3;
import facturacion.ent.Subcategory;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import facturacion.app.AppContext;
import reutil.DateRange;
import reutil.PeriodDialog;
import reutil.Permisos;
import reutil.Table;
import reutil.UtilI;

/**
 * Acts as its own action, item and mouse listener and dispatches each event by comparing the
 * source with the component fields, so a new control must be both registered in initComponents and
 * added to the matching dispatch chain.
 */
public class InformeDetallesOC extends JDialog implements ActionListener, ItemListener, MouseListener
{
    /**
     * Last supplier picked; it is kept when checkProveedor is unticked, so ticking the box again
     * reuses it without reopening the picker.
     */
    private Supplier proveedor;
    /**
     * Also passed back to PeriodDialog as its starting value, so each reopen begins from the
     * previous choice; null on first use.
     */
    private DateRange periodo;
    /**
     * Once a choice is made exactly one of categoria and subcategoria is non-null, because
     * elegirCategoria clears the other; consultar relies on this to decide which id to send.
     */
    private Category categoria;
    private Subcategory subcategoria;
    /**
     * Product filter, shown in campoProducto through its string form.
     */
    private Product3 producto;
    /**
     * Cost center filter; its id is sent only while checkCentroCosto is ticked.
     */
    private CostCenter centroCosto;
    /**
     * Result of the last successful query, null until then; a failed query leaves the previous
     * result in place because the assignment sits inside the try block.
     */
    private Table datos;

    public InformeDetallesOC(JFrame parent, boolean modal)
    {
        super(parent, modal);
        // Must run first, since every widget field used below is created there.
        this.initComponents();
        this.tablaDetalles.getSelectionModel().addListSelectionListener(
                new TableSelectionListener(this));
        // Runs before any query, so Exportar starts disabled (datos is still null) and the cost
        // center correction starts disabled with no row selected.
        this.actualizarBotones();

        // initComponents already registered the item listener, so this tick fires
        // checkDescripcionCambiado, which refreshes the buttons and moves focus to
        // campoDescripcion.
        this.checkDescripcion.setSelected(true);
        // Hidden from the start; actualizarBotones never changes its visibility or enabled state.
        this.botonCorregirProducto.setVisible(false);

        // Centering comes last, after pack() in initComponents has fixed the dialog size.
        UtilI.centrar((Window)this);
    }

    // habilita los botones según haya datos consultados, fila seleccionada y permiso
    final void actualizarBotones()
    {
        // Export needs a result to write, so it follows whether datos exists; exportar itself does
        // not test for null.
        this.botonExportar.setEnabled(this.datos != null);

        // getSelectedRow returns -1 when no row is selected, which disables the cost center
        // correction.
        int fil = this.tablaDetalles.getSelectedRow();
        this.botonCorregirCentroCosto.setEnabled(fil != -1);

        // The permission test runs after the row test, so it can only switch the button off, never
        // on.
        if(!Permisos.tiene(1126))
            this.botonCorregirCentroCosto.setEnabled(false);
    }

    //<<Generated>>
    private void initComponents()//GEN-BEGIN:initComponents
    {
        grupoVista = new javax.swing.ButtonGroup();
        grupoIva = new javax.swing.ButtonGroup();
        panelPrincipal = new javax.swing.JPanel();
        panelDetalles = new javax.swing.JPanel();
        scrollDetalles = new javax.swing.JScrollPane();
        tablaDetalles = new javax.swing.JTable();
        panelAcciones = new javax.swing.JPanel();
        panelBotonesDetalle = new javax.swing.JPanel();
        botonCorregirCentroCosto = new javax.swing.JButton();
        botonCorregirProducto = new javax.swing.JButton();
        panelVista = new javax.swing.JPanel();
        etiquetaDobleClick = new javax.swing.JLabel();
        radioVerDoc = new javax.swing.JRadioButton();
        radioVerFicha = new javax.swing.JRadioButton();
        panelOpciones = new javax.swing.JPanel();
        panelFiltros = new javax.swing.JPanel();
        botonProveedor = new javax.swing.JButton();
        campoProveedor = new javax.swing.JTextField();
        botonPeriodo = new javax.swing.JButton();
        campoPeriodo = new javax.swing.JTextField();
        checkPeriodo = new javax.swing.JCheckBox();
        checkProveedor = new javax.swing.JCheckBox();
        botonProducto = new javax.swing.JButton();
        campoProducto = new javax.swing.JTextField();
        checkProducto = new javax.swing.JCheckBox();
        comboOrdenamiento = new javax.swing.JComboBox();
        etiquetaOrdenamiento = new javax.swing.JLabel();
        etiquetaVistaPrecios = new javax.swing.JLabel();
        checkCategoria = new javax.swing.JCheckBox();
        campoCategoria = new javax.swing.JTextField();
        botonCategoria = new javax.swing.JButton();
        panelBotonesConsulta = new javax.swing.JPanel();
        botonConsultar = new javax.swing.JButton();
        botonExportar = new javax.swing.JButton();
        checkDescripcion = new javax.swing.JCheckBox();
        campoDescripcion = new javax.swing.JTextField();
        panelIva = new javax.swing.JPanel();
        radioTalCual = new javax.swing.JRadioButton();
        radioSinIva = new javax.swing.JRadioButton();
        radioConIva = new javax.swing.JRadioButton();
        checkCentroCosto = new javax.swing.JCheckBox();
        campoCentroCosto = new javax.swing.JTextField();
        botonCentroCosto = new javax.swing.JButton();
        checkMostrarCC = new javax.swing.JCheckBox();
        scrollTotales = new javax.swing.JScrollPane();
        tablaTotales = new javax.swing.JTable();

        // Closing disposes the dialog instead of only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Informe de Detalles de \u00d3rdenes de Compra");
        panelPrincipal.setPreferredSize(new java.awt.Dimension(770, 510));
        panelPrincipal.setLayout(new java.awt.BorderLayout());

        panelDetalles.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Detalles de O.C.", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        panelDetalles.setLayout(new java.awt.BorderLayout());

        // Both tables start with an empty model; consultar replaces their contents through
        // UtilI.llenarTabla.
        tablaDetalles.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {

            }
        ));
        // Every click reaches mouseClicked, and tablaDetallesClick then ignores all but double
        // clicks.
        tablaDetalles.addMouseListener(this);

        scrollDetalles.setViewportView(tablaDetalles);

        panelDetalles.add(scrollDetalles, BorderLayout.CENTER);

        panelAcciones.setLayout(new java.awt.BorderLayout());

        panelBotonesDetalle.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

        botonCorregirCentroCosto.setText("Corregir Centro Costo en Orden");
        botonCorregirCentroCosto.addActionListener(this);

        panelBotonesDetalle.add(botonCorregirCentroCosto);

        botonCorregirProducto.setText("Corregir Producto en detalle");
        botonCorregirProducto.addActionListener(this);

        panelBotonesDetalle.add(botonCorregirProducto);

        panelAcciones.add(panelBotonesDetalle, java.awt.BorderLayout.EAST);

        panelVista.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

        etiquetaDobleClick.setText("al doble click:");
        panelVista.add(etiquetaDobleClick);

        // radioVerDoc is the default, so a double click opens the document unless "ver ficha" is
        // chosen.
        grupoVista.add(radioVerDoc);
        radioVerDoc.setSelected(true);
        radioVerDoc.setText("ver doc");
        panelVista.add(radioVerDoc);

        grupoVista.add(radioVerFicha);
        radioVerFicha.setText("ver ficha");
        panelVista.add(radioVerFicha);

        panelAcciones.add(panelVista, java.awt.BorderLayout.WEST);

        panelDetalles.add(panelAcciones, java.awt.BorderLayout.SOUTH);

        panelPrincipal.add(panelDetalles, java.awt.BorderLayout.CENTER);

        panelOpciones.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Opciones y Total", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        panelOpciones.setPreferredSize(new java.awt.Dimension(673, 288));
        panelOpciones.setLayout(new java.awt.BorderLayout());

        panelFiltros.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        botonProveedor.setText("...");
        botonProveedor.addActionListener(this);

        panelFiltros.add(botonProveedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 63, -1, -1));

        // The filter text fields are read-only and get text only from the picker handlers, while
        // campoDescripcion stays editable for free text.
        campoProveedor.setEditable(false);
        panelFiltros.add(campoProveedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 63, 288, -1));

        botonPeriodo.setText("...");
        botonPeriodo.addActionListener(this);

        panelFiltros.add(botonPeriodo, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 36, -1, -1));

        campoPeriodo.setEditable(false);
        panelFiltros.add(campoPeriodo, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 36, 171, -1));

        checkPeriodo.setText("Per\u00edodo");
        checkPeriodo.addItemListener(this);

        panelFiltros.add(checkPeriodo, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 36, -1, -1));

        checkProveedor.setText("Proveedor");
        checkProveedor.addItemListener(this);

        panelFiltros.add(checkProveedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 63, -1, -1));

        botonProducto.setText("...");
        botonProducto.addActionListener(this);

        panelFiltros.add(botonProducto, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 117, -1, -1));

        campoProducto.setEditable(false);
        panelFiltros.add(campoProducto, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 117, 288, -1));

        checkProducto.setText("Producto");
        checkProducto.addItemListener(this);

        panelFiltros.add(checkProducto, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 117, -1, -1));

        // The position in this list is what consultar sends as the sort index, so reordering these
        // strings changes the meaning of each choice.
        comboOrdenamiento.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Fecha->Proveedor->N\u00famero", "Fecha->\u00cdtem", "Proveedor->N\u00famero", "\u00cdtem->Proveedor->N\u00famero" }));
        panelFiltros.add(comboOrdenamiento, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 9, 198, -1));

        etiquetaOrdenamiento.setText("Ordenamiento");
        panelFiltros.add(etiquetaOrdenamiento, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 9, -1, -1));

        etiquetaVistaPrecios.setText("Vista de Precios");
        panelFiltros.add(etiquetaVistaPrecios, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 199, -1, -1));

        checkCategoria.setText("Categor\u00eda");
        checkCategoria.addItemListener(this);

        panelFiltros.add(checkCategoria, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 90, -1, -1));

        campoCategoria.setEditable(false);
        panelFiltros.add(campoCategoria, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 90, 288, -1));

        botonCategoria.setText("...");
        botonCategoria.addActionListener(this);

        panelFiltros.add(botonCategoria, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 90, -1, -1));

        panelBotonesConsulta.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        botonConsultar.setText("Consultar");
        botonConsultar.addActionListener(this);

        panelBotonesConsulta.add(botonConsultar);

        botonExportar.setText("Exportar");
        botonExportar.addActionListener(this);

        panelBotonesConsulta.add(botonExportar);

        panelFiltros.add(panelBotonesConsulta, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 234, 378, 27));

        checkDescripcion.setText("Descripci\u00f3n");
        checkDescripcion.addItemListener(this);

        panelFiltros.add(checkDescripcion, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 171, -1, -1));

        panelFiltros.add(campoDescripcion, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 171, 144, -1));

        panelIva.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));

        // Default price view; consultar keeps TipoDocumento.PRECIO_TAL_CUAL unless one of the
        // other two radios is chosen.
        grupoIva.add(radioTalCual);
        radioTalCual.setSelected(true);
        radioTalCual.setText("tal cual son");
        panelIva.add(radioTalCual);

        grupoIva.add(radioSinIva);
        radioSinIva.setText("sin iva");
        panelIva.add(radioSinIva);

        grupoIva.add(radioConIva);
        radioConIva.setText("con iva");
        panelIva.add(radioConIva);

        panelFiltros.add(panelIva, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 192, 306, 27));

        checkCentroCosto.setText("Centro Costo");
        checkCentroCosto.addItemListener(this);

        panelFiltros.add(checkCentroCosto, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 144, -1, -1));

        campoCentroCosto.setEditable(false);
        panelFiltros.add(campoCentroCosto, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 144, 288, -1));

        botonCentroCosto.setText("...");
        botonCentroCosto.addActionListener(this);

        panelFiltros.add(botonCentroCosto, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 144, -1, -1));

        // Has no listener; it is read only when consultar runs, both to request the extra column
        // and to choose the wider width layout.
        checkMostrarCC.setText("mostrar CC");
        checkMostrarCC.setToolTipText("mostrar Centro Costo");
        panelFiltros.add(checkMostrarCC, new org.netbeans.lib.awtextra.AbsoluteConstraints(396, 171, -1, -1));

        panelOpciones.add(panelFiltros, BorderLayout.WEST);

        scrollTotales.setPreferredSize(new java.awt.Dimension(225, 402));
        tablaTotales.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {

            }
        ));
        scrollTotales.setViewportView(tablaTotales);

        panelOpciones.add(scrollTotales, BorderLayout.EAST);

        panelPrincipal.add(panelOpciones, BorderLayout.NORTH);

        getContentPane().add(panelPrincipal, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton botonCategoria;
    private javax.swing.JButton botonCentroCosto;
    private javax.swing.JButton botonProveedor;
    private javax.swing.JButton botonConsultar;
    private javax.swing.JButton botonCorregirCentroCosto;
    private javax.swing.JButton botonCorregirProducto;
    private javax.swing.JButton botonPeriodo;
    private javax.swing.JButton botonExportar;
    private javax.swing.ButtonGroup grupoVista;
    private javax.swing.ButtonGroup grupoIva;
    private javax.swing.JButton botonProducto;
    private javax.swing.JComboBox comboOrdenamiento;
    private javax.swing.JCheckBox checkCategoria;
    private javax.swing.JCheckBox checkCentroCosto;
    private javax.swing.JCheckBox checkProveedor;
    private javax.swing.JCheckBox checkDescripcion;
    private javax.swing.JCheckBox checkMostrarCC;
    private javax.swing.JCheckBox checkPeriodo;
    private javax.swing.JCheckBox checkProducto;
    private javax.swing.JLabel etiquetaOrdenamiento;
    private javax.swing.JLabel etiquetaVistaPrecios;
    private javax.swing.JLabel etiquetaDobleClick;
    private javax.swing.JPanel panelPrincipal;
    private javax.swing.JPanel panelBotonesDetalle;
    private javax.swing.JPanel panelVista;
    private javax.swing.JPanel panelDetalles;
    private javax.swing.JPanel panelOpciones;
    private javax.swing.JPanel panelFiltros;
    private javax.swing.JPanel panelBotonesConsulta;
    private javax.swing.JPanel panelIva;
    private javax.swing.JPanel panelAcciones;
    private javax.swing.JScrollPane scrollTotales;
    private javax.swing.JRadioButton radioConIva;
    private javax.swing.JRadioButton radioSinIva;
    private javax.swing.JRadioButton radioTalCual;
    private javax.swing.JRadioButton radioVerDoc;
    private javax.swing.JRadioButton radioVerFicha;
    private javax.swing.JScrollPane scrollDetalles;
    private javax.swing.JTable tablaDetalles;
    private javax.swing.JTable tablaTotales;
    private javax.swing.JTextField campoCategoria;
    private javax.swing.JTextField campoCentroCosto;
    private javax.swing.JTextField campoProveedor;
    private javax.swing.JTextField campoDescripcion;
    private javax.swing.JTextField campoPeriodo;
    private javax.swing.JTextField campoProducto;
    // End of variables declaration//GEN-END:variables

    // <editor-fold defaultstate="collapsed">
    // implementación de interfaces

    // EVENTOS: MANEJAR ACCIONES DE BOTONES
    public void actionPerformed(ActionEvent evt)
    {
        // Each button is matched by identity against its field; a source not listed is ignored.
        if(evt.getSource() == this.botonProveedor)
            this.elegirProveedor(evt);
        else if(evt.getSource() == this.botonPeriodo)
            this.elegirPeriodo(evt);
        else if(evt.getSource() == this.botonProducto)
            this.elegirProducto(evt);
        else if(evt.getSource() == this.botonCategoria)
            this.elegirCategoria(evt);
        else if(evt.getSource() == this.botonConsultar)
            this.consultar(evt);
        else if(evt.getSource() == this.botonExportar)
            this.exportar(evt);
        else if(evt.getSource() == this.botonCentroCosto)
            this.elegirCentroCosto(evt);
        else if(evt.getSource() == this.botonCorregirCentroCosto)
            this.corregirCentroCosto(evt);
        else if(evt.getSource() == this.botonCorregirProducto)
            this.corregirProducto(evt);
    }

    /**
     * ItemEvent arrives for both ticking and unticking; a handler only reverts a tick when no
     * value was picked, and its own setSelected(false) fires a second event that finds the box
     * already clear and changes nothing.
     */
    public void itemStateChanged(ItemEvent evt)
    {
        if(evt.getSource() == this.checkPeriodo)
            this.checkPeriodoCambiado(evt);
        else if(evt.getSource() == this.checkProveedor)
            this.checkProveedorCambiado(evt);
        else if(evt.getSource() == this.checkProducto)
            this.checkProductoCambiado(evt);
        else if(evt.getSource() == this.checkCategoria)
            this.checkCategoriaCambiado(evt);
        else if(evt.getSource() == this.checkDescripcion)
            this.checkDescripcionCambiado(evt);
        else if(evt.getSource() == this.checkCentroCosto)
            this.checkCentroCostoCambiado(evt);
    }

    // MouseListener
    public void mouseClicked(MouseEvent e)
    {
        if(e.getSource() == this.tablaDetalles)
            this.tablaDetallesClick(e);
    }

    /**
     * The remaining MouseListener methods are required by the interface and do nothing.
     */
    public void mousePressed(java.awt.event.MouseEvent e) { }
    public void mouseReleased(java.awt.event.MouseEvent e) { }
    public void mouseEntered(java.awt.event.MouseEvent e) { }
    public void mouseExited(java.awt.event.MouseEvent e) { }
    // </editor-fold>

    private void elegirCategoria(ActionEvent evt)
    {
        // The selection is read straight after construction, so the modal picker must have been
        // shown and closed by then; null means cancel and leaves the current filter as it was.
        CategorySelectionDialog dlg = new CategorySelectionDialog(this, true);
        if(dlg.getSeleccion() == null) return;

        // The picker can return either level; the level not chosen is cleared so consultar never
        // sees both set.
        if(dlg.esCategoria())
        {
            this.categoria = (Category)dlg.getSeleccion();
            this.subcategoria = null;
        }
        else
        {
            this.subcategoria = (Subcategory)dlg.getSeleccion();
            this.categoria = null;
        }

        // Ticking happens after the fields are set, so checkCategoriaCambiado finds a value and
        // keeps the tick.
        this.campoCategoria.setText(dlg.getTexto());
        this.checkCategoria.setSelected(true);
    }

    private void checkCategoriaCambiado(ItemEvent evt)
    {
        // Reverts a manual tick made before any category or subcategory was picked; for example,
        // ticking on a fresh dialog is undone at once.
        if(this.categoria == null && this.subcategoria == null)
            this.checkCategoria.setSelected(false);
    }

    private void elegirProducto(ActionEvent evt)
    {
        SelectorProductoDialog dlg = new SelectorProductoDialog(this, true);
        // A null product means the picker was cancelled; the previous product and tick stay
        // unchanged.
        if(dlg.getProducto() == null) return;

        this.producto = dlg.getProducto();
        // The product's toString form becomes the visible filter text.
        this.campoProducto.setText(this.producto + "");
        this.checkProducto.setSelected(true);
    }
    private void checkProductoCambiado(ItemEvent evt)
    {
        // Same rule as the other filters: no picked product, no tick.
        if(this.producto == null)
            this.checkProducto.setSelected(false);
    }

    private void checkPeriodoCambiado(ItemEvent evt)
    {
        // elegirPeriodo is the only place that sets periodo, so the box can stay ticked only after
        // a range was chosen there.
        if(this.periodo == null)
            this.checkPeriodo.setSelected(false);
    }
    private void checkProveedorCambiado(ItemEvent evt)
    {
        // Reverts a tick made before any supplier was picked.
        if(this.proveedor == null)
            this.checkProveedor.setSelected(false);
    }

    private void exportar(ActionEvent evt)
    {
        try
        {
            // Reached only while botonExportar is enabled, which actualizarBotones ties to datos
            // being non-null; any failure while writing is shown to the user rather than
            // propagated.
            this.datos.exportar(this, "Informe_DetallesDeOC.html");
        }
        catch(Exception ex)
        {
            UtilI.mostrarError(this, ex);
        }
    }

    private void elegirPeriodo(ActionEvent evt)
    {
        // The current period is handed in so the dialog opens on the last range chosen.
        PeriodDialog dlg = new PeriodDialog(this, null, this.periodo);
        if(dlg.getPeriodo() == null) return;

        this.periodo = dlg.getPeriodo();
        this.campoPeriodo.setText(this.periodo + "");
        this.checkPeriodo.setSelected(true);
    }

    private void elegirProveedor(ActionEvent evt)
    {
        SupplierPicker dlg = new SupplierPicker(this, true);
        if(dlg.getSeleccion() == null) return;
        this.proveedor = (Supplier)dlg.getSeleccion();

        // The supplier's nombre field is shown, not its string form.
        this.campoProveedor.setText(this.proveedor.name);
        this.checkProveedor.setSelected(true);
    }

    private void tablaDetallesClick(MouseEvent e)
    {
        // A single click only selects a row; the action waits for the second click.
        if(e.getClickCount() != 2) return;
        int i = this.tablaDetalles.getSelectedRow();
        // A double click that leaves no row selected does nothing.
        if(i == -1) return;

        if(this.radioVerDoc.isSelected())
        {
            // The view row index is used directly as the datos row, so the table must not be
            // sorted or filtered apart from datos; column 1 gives the document id and the tipoDoc
            // column its type.
            int id = this.datos.getInt(i, 1);
            int tipo = this.datos.getInteger(i, "tipoDoc");

            new DocumentViewDialog(this, false, id, tipo);
        }
        else
        {
            // "ver ficha" opens the product record from the idProducto and tipoProd columns of the
            // same row.
            DetalleProducto.mostrar(this, false, this.datos.getInteger(i, "idProducto"), this.datos.getInteger(i, "tipoProd"));
        }
    }

    //----------------------------------------------------------------------
    // BUSCAR DATOS PARA EL INFORME
    //----------------------------------------------------------------------

    private void consultar(ActionEvent evt)
    {
        UtilI.prepararConsulta(this);

        // These -1 and null values are what gets sent for filters whose check is not ticked; only
        // ticked filters overwrite them.
        int idCategoria = -1;
        int idSubcategoria = -1;
        int idProveedor = -1;
        DateRange p = null;
        int idProducto = -1;
        int centrocosto = -1;
        String descripcion = null;
        int precio = TipoDocumento.PRECIO_TAL_CUAL;

        if(this.checkCategoria.isSelected())
        {
            // The tick guarantees one of the two is set (see checkCategoriaCambiado), so when
            // categoria is null the subcategory id is used; for example, a picked subcategory
            // sends idCategoria -1 together with its own id.
            if(this.categoria != null) idCategoria = this.categoria.id;
            else idSubcategoria = this.subcategoria.id;
        }

        // The tick implies a supplier was picked, since checkProveedorCambiado reverts it
        // otherwise, so proveedor is not null here.
        if(this.checkProveedor.isSelected())
            idProveedor = this.proveedor.id;

        if(this.checkPeriodo.isSelected())
            p = this.periodo;

        if(this.checkProducto.isSelected())
            idProducto = this.producto.id;

        // Same guarantee from checkCentroCostoCambiado: a ticked box means centroCosto was picked.
        if(this.checkCentroCosto.isSelected())
            centrocosto = this.centroCosto.id; 

        // The text is sent exactly as typed whenever the box is ticked, and the constructor ticks
        // it by default.
        if(this.checkDescripcion.isSelected())
            descripcion = this.campoDescripcion.getText();

        // The radios share grupoIva, so at most one branch applies and "tal cual" keeps the
        // default.
        if(this.radioSinIva.isSelected()) precio = TipoDocumento.PRECIO_SIN_IVA;
        else if(this.radioConIva.isSelected()) precio = TipoDocumento.PRECIO_CON_IVA;

        try
        {
            // The combo index goes as the sort order, and checkMostrarCC both asks the service for
            // the cost center data and, below, selects the width layout.
            this.datos = AppContext.DocumentQueryService.consultarDetallesOC(
                    AppContext.session, comboOrdenamiento.getSelectedIndex(), idProveedor, p, idCategoria, idSubcategoria, idProducto, descripcion, precio, centrocosto, checkMostrarCC.isSelected());
        }
        catch(Exception ex)
        {
            // On failure the previous datos and table contents stay shown and the buttons are not
            // refreshed.
            UtilI.mostrarError(this, ex);
            return;
        }

        if(this.checkMostrarCC.isSelected())
        {
            // With the cost center shown the layout lists eleven widths, two more than the plain
            // nine, and uses the llenarTabla overload that also takes 740.
            int[] anchos = { 10, 8, 22, 9, 24, 5, 10, 7, 5, 8, 17 };
            UtilI.llenarTabla(this.tablaDetalles, anchos, datos, 740);
        }
        else
        {
            int[] anchos = { 10, 8, 22, 9, 24, 5, 10, 7, 5 };
            UtilI.llenarTabla(this.tablaDetalles, anchos, datos);
        }

        // The totals table always gets two widths and its rows from datos.getTotales() of the same
        // result.
        int[] anchos = { 60, 40 };
        UtilI.llenarTabla(this.tablaTotales, anchos, datos.getTotales());

        // Refreshing now that datos is set enables Exportar.
        this.actualizarBotones();
    }

    private void checkDescripcionCambiado(ItemEvent evt)
    {
        this.actualizarBotones();

        // Focus moves to the text field only on ticking, so the filter can be typed right away.
        if(this.checkDescripcion.isSelected())
            this.campoDescripcion.requestFocus();
    }

    private void checkCentroCostoCambiado(ItemEvent evt)
    {
        // Reverts a tick made before any cost center was picked.
        if(this.centroCosto == null)
            this.checkCentroCosto.setSelected(false);
    }

    private void elegirCentroCosto(ActionEvent evt)
    {
        // The cost center is chosen through SelectorObra, and the cast below relies on its
        // selection being a CostCenter.
        SelectorObra dlg = new SelectorObra(this, true);
        if(dlg.getSeleccion() == null)  return;

        this.centroCosto = (CostCenter)dlg.getSeleccion();
        // Shown as code and name joined by " - "; for example, codigo 12 and nombre Ventas display
        // as "12 - Ventas".
        this.campoCentroCosto.setText(this.centroCosto.codigo + " - " + this.centroCosto.nombre);
        this.checkCentroCosto.setSelected(true);
    }

    private void corregirCentroCosto(ActionEvent evt)
    {
        // Uses every selected row, unlike the double-click path, which uses only the lead row.
        int[] filas = UtilI.filasSeleccionadas(tablaDetalles);

        // Rows become DocumentLine keys before the picker opens, so cancelling the picker sends
        // nothing; each key holds the id from column 1, the fixed purchase-order type and the
        // row's nItem.
        Vector lineas = new Vector();
        for(int f = 0; f < filas.length; f++)
        {
            int i = filas[f];
            long id = this.datos.getLong(i, 1);
            int tipo = TipoDocumento.ORDEN_COMPRA;
            int nitem = (Integer)this.datos.getValue(i, "nItem");
            lineas.add(new DocumentLine(id, tipo, nitem));
        }

        SelectorObra dlg = new SelectorObra(this, true);
        if(dlg.getSeleccion() == null)
            return;
        CostCenter c = (CostCenter)dlg.getSeleccion();

        try
        {
            // All collected lines go in one call together with the new center id.
            AppContext.documentService.corregirCentroCosto(AppContext.session, lineas, c.id);
        }
        catch(Exception ex)
        {
            UtilI.mostrarError(this, ex);
            return;
        }

        // The success message appears only after the service returned without an exception.
        UtilI.mostrarMensaje((Window)this, "Modificación ha sido realizada.");
    }

    private void corregirProducto(ActionEvent evt)
    {
        // Works on the lead selected row only, taking its index straight into datos as the other
        // handlers do.
        int i = this.tablaDetalles.getSelectedRow();
        // The tipoProducto value decides which picker offers the replacement: 0, 4 and 2 each have
        // their own dialog, and any other value uses ItemPicker; cancelling any of them ends the
        // method.
        int tipoProd = (Integer)this.datos.getValue(i, "tipoProducto");

        Product3 pnew;

        if(tipoProd == 0)
        {
            SelectorProductoDialog dlg = new SelectorProductoDialog(this, true);
            if(dlg.getProducto() == null) return;
            pnew = dlg.getProducto();
        }
        else if(tipoProd == 4)
        {
            CatalogPicker dlg = new CatalogPicker(this, true);
            if(dlg.getProducto() == null) return;
            pnew = dlg.getProducto();
        }
        else if(tipoProd == 2)
        {
            ItemChooser dlg = new ItemChooser(this, true);
            if(dlg.getSeleccion() == null) return;
            pnew = (Product3)dlg.getSeleccion();
        }
        else
        {
            ItemPicker dlg = new ItemPicker(this, true);
            if(dlg.getSeleccion() == null) return;
            pnew = (Product3)dlg.getSeleccion();
        }

        // A second modal choice sets the scope: -1 cancels, 0 sets soloLote, and any other option
        // leaves it false.
        ChoiceDialog di = new ChoiceDialog(this, true);
        if(di.getOpcion() == -1) return;
        boolean soloLote = false;
        if(di.getOpcion() == 0) soloLote = true;

        // Every key for the service call comes from the same datos row: document id, document
        // type, item number, current product id and supplier id.
        long id = this.datos.getLong(i, 1);
        int tipoDoc = (Integer)this.datos.getValue(i, "tipoDoc");
        int nItem = (Integer)this.datos.getValue(i, "nItem");
        int idprovLF = (Integer)this.datos.getValue(i, "idProducto");
        int idprov = (Integer)this.datos.getValue(i, "idProveedor");

        try
        {
            // según el tipo de documento, la corrección necesita o no el proveedor
            if(TipoDocumento.esConProveedor(tipoDoc))
                AppContext.documentService.corregirProducto(AppContext.session, id, tipoDoc, idprov, nItem,
                        idprovLF, pnew.id, soloLote);
            else if(TipoDocumento.esSinProveedor(tipoDoc))
                AppContext.documentService.corregirProducto(AppContext.session, id, tipoDoc, nItem,
                        idprovLF, pnew.id, soloLote);
        }
        catch(Exception ex)
        {
            // On error the message is shown and the success notice is skipped.
            UtilI.mostrarError(this, ex);
            return;
        }

        UtilI.mostrarMensaje((Window)this, "Modificación ha sido realizada.");
    }
}
