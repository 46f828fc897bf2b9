/*
 * Runs a material-consumption query with optional filters and an ordering, fills a detail table
 * and a totals table from the returned report, and lets the user export it or double-click a row
 * to open that product. Selector dialogs fill the read-only filter fields and tick the matching
 * checkbox. The checkbox listeners untick any filter that has no chosen value, so consultar can
 * read the chosen entities whenever their box is ticked. The last report is kept in reporte and
 * shared by export, the row detail and the control state.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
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

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.Category;
import facturacion.ent.CostCenter;
import facturacion.ent.Subcategory;
import reutil.Permisos;
import reutil.Table;
import reutil.UtilI;

public class ConsumoMaterialesDialog extends JDialog implements ActionListener, ItemListener, KeyListener, MouseListener
{
    /**
     * Cost center chosen through SelectorObra; it stays set when checkObra is unticked, so
     * re-ticking restores the filter without reopening the selector.
     */
    private CostCenter obra;
    
    /**
     * seleccionarProducto never leaves producto and noProducto both set: picking one clears the
     * other, and consultar sends the id of whichever is non-null.
     */
    private Category producto;
    
    private Subcategory noProducto;

    /**
     * Null until the first successful consultar; a failed query keeps the previous report and
     * table contents.
     */
    private Table reporte;

    private JButton botonProducto;
    
    private JButton botonObra;
    private JButton botonConsultar;
    private JButton botonExportar;

    private JComboBox comboOrdenamiento;
    private JCheckBox checkCategoria;
    private JCheckBox checkObra;
    private JCheckBox checkDescripcion;
    private JCheckBox checkValorizado;
    private JLabel labelOrdenamiento;
    private JPanel panelPrincipal;
    private JPanel panelOpciones;
    private JPanel panelConsumo;
    private JPanel panelFiltros;
    private JScrollPane scrollTotales;
    private JScrollPane scrollConsumo;
    private JTable tablaConsumo;
    private JTable tablaTotales;
    private JTextField campoProducto;
    private JTextField campoObra;
    private JTextField campoDescripcion;

    /**
     * Estado de Controles
     */
    private void actualizarEstado()
    {
        
        int fila = tablaConsumo.getSelectedRow();
        // Export needs a loaded report, so the button stays disabled until consultar succeeds.
        botonExportar.setEnabled(reporte != null);

        // Solo con permiso se puede ver el consumo valorizado
        if(!Permisos.tienePermiso(502))
        {
            // This only ever disables the box, and it runs from the constructor, so a user without
            // permission 502 cannot tick it and consultar always asks for the non-valorized
            // layout.
            checkValorizado.setEnabled(false);
        }
        
    }

    /**
     * Creates new form ConsumoMaterialesDialog
     */
    public ConsumoMaterialesDialog(JFrame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        actualizarEstado();
        // The window is shown only after the components exist and actualizarEstado has set their
        // enabled state.
        UtilI.mostrarVentana((Window) this);
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        panelPrincipal = new JPanel();
        panelOpciones = new JPanel();
        scrollTotales = new JScrollPane();
        tablaTotales = new JTable();
        panelFiltros = new JPanel();
        botonProducto = new JButton();
        campoProducto = new JTextField();
        campoObra = new JTextField();
        botonObra = new JButton();
        comboOrdenamiento = new JComboBox<>();
        campoDescripcion = new JTextField();
        botonExportar = new JButton();
        botonConsultar = new JButton();
        checkDescripcion = new JCheckBox();
        checkCategoria = new JCheckBox();
        checkObra = new JCheckBox();
        labelOrdenamiento = new JLabel();
        checkValorizado = new JCheckBox();
        panelConsumo = new JPanel();
        scrollConsumo = new JScrollPane();
        tablaConsumo = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consumo de Materiales");

        panelPrincipal.setPreferredSize(new Dimension(770, 510));
        panelPrincipal.setLayout(new BorderLayout());

        panelOpciones.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 255)));
        panelOpciones.setMaximumSize(new Dimension(Integer.MAX_VALUE, 220));
        panelOpciones.setMinimumSize(new Dimension(475, 220));
        panelOpciones.setPreferredSize(new Dimension(475, 219));
        panelOpciones.setLayout(new BorderLayout());

        scrollTotales.setPreferredSize(new Dimension(225, 402));

        tablaTotales.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        scrollTotales.setViewportView(tablaTotales);

        panelOpciones.add(scrollTotales, BorderLayout.EAST);

        panelFiltros.setLayout(new AbsoluteLayout());

        botonProducto.setText("...");
        botonProducto.addActionListener(this);
        panelFiltros.add(botonProducto, new AbsoluteConstraints(414, 63, -1, -1));

        campoProducto.setEditable(false);
        panelFiltros.add(campoProducto, new AbsoluteConstraints(135, 63, 279, -1));

        campoObra.setEditable(false);
        panelFiltros.add(campoObra, new AbsoluteConstraints(135, 36, 135, -1));

        botonObra.setText("...");
        botonObra.addActionListener(this);
        panelFiltros.add(botonObra, new AbsoluteConstraints(270, 36, -1, -1));

        // The selected index, 0 or 1, is passed unchanged to the query as the ordering, so adding
        // or reordering entries changes what the query receives.
        comboOrdenamiento.setModel(new DefaultComboBoxModel<>(new String[] { "Producto (nombre)", "Producto (código)" }));
        panelFiltros.add(comboOrdenamiento, new AbsoluteConstraints(135, 9, 180, -1));

        // Read-only until checkDescripcion is ticked; pressing Enter in it fires actionPerformed
        // and reruns the query.
        campoDescripcion.setEditable(false);
        campoDescripcion.addActionListener(this);
        panelFiltros.add(campoDescripcion, new AbsoluteConstraints(135, 90, 140, -1));

        botonExportar.setText("Exportar");
        botonExportar.addActionListener(this);
        panelFiltros.add(botonExportar, new AbsoluteConstraints(99, 162, -1, -1));

        botonConsultar.setText("Consultar");
        botonConsultar.addActionListener(this);
        panelFiltros.add(botonConsultar, new AbsoluteConstraints(9, 162, -1, -1));

        checkDescripcion.setText("Descripción");
        checkDescripcion.addItemListener(this);
        panelFiltros.add(checkDescripcion, new AbsoluteConstraints(9, 90, -1, -1));

        checkCategoria.setText("Categoría");
        checkCategoria.addItemListener(this);
        panelFiltros.add(checkCategoria, new AbsoluteConstraints(9, 63, -1, -1));

        checkObra.setText("Obra");
        checkObra.addItemListener(this);
        panelFiltros.add(checkObra, new AbsoluteConstraints(9, 36, -1, -1));

        labelOrdenamiento.setText("Ordenamiento");
        panelFiltros.add(labelOrdenamiento, new AbsoluteConstraints(27, 9, -1, -1));

        checkValorizado.setText("ver Valorizado");
        panelFiltros.add(checkValorizado, new AbsoluteConstraints(9, 117, -1, -1));

        panelOpciones.add(panelFiltros, BorderLayout.WEST);

        panelPrincipal.add(panelOpciones, BorderLayout.NORTH);

        panelConsumo.setBorder(BorderFactory.createTitledBorder("Consumo"));
        panelConsumo.setLayout(new BorderLayout());

        tablaConsumo.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        // Key releases and clicks on the table reach keyReleased and mouseClicked below.
        tablaConsumo.addKeyListener(this);
        tablaConsumo.addMouseListener(this);
        scrollConsumo.setViewportView(tablaConsumo);

        panelConsumo.add(scrollConsumo, BorderLayout.CENTER);

        panelPrincipal.add(panelConsumo, BorderLayout.CENTER);

        getContentPane().add(panelPrincipal, BorderLayout.CENTER);

        pack();
    }

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // One listener serves all buttons and the description field, dispatching on the event
        // source.
        if (ev.getSource() == botonProducto)
        {
            seleccionarProducto(ev);
        }
        else if (ev.getSource() == botonObra)
        {
            seleccionarObra(ev);
        }
        else if (ev.getSource() == campoDescripcion)
        {
            actualizarConsulta(ev);
        }
        else if (ev.getSource() == botonExportar)
        {
            exportarReporte(ev);
        }
        else if (ev.getSource() == botonConsultar)
        {
            consultar(ev);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // Fires on both ticking and unticking, also when code calls setSelected, so
        // seleccionarObra and seleccionarProducto reach these handlers too.
        if (ev.getSource() == checkDescripcion)
        {
            alternarDescripcion(ev);
        }
        else if (ev.getSource() == checkCategoria)
        {
            limpiarCategoria(ev);
        }
        else if (ev.getSource() == checkObra)
        {
            limpiarObra(ev);
        }
    }

    @Override
    public void keyPressed(KeyEvent ev)
    {
    }

    @Override
    public void keyReleased(KeyEvent ev)
    {
        if (ev.getSource() == tablaConsumo)
        {
            actualizarDesdeTeclado(ev);
        }
    }

    @Override
    public void keyTyped(KeyEvent ev)
    {
    }

    @Override
    public void mouseClicked(MouseEvent ev)
    {
        if (ev.getSource() == tablaConsumo)
        {
            abrirDetalleProducto(ev);
        }
    }

    @Override
    public void mouseEntered(MouseEvent ev)
    {
    }

    @Override
    public void mouseExited(MouseEvent ev)
    {
    }

    @Override
    public void mousePressed(MouseEvent ev)
    {
    }

    @Override
    public void mouseReleased(MouseEvent ev)
    {
    }

    private void actualizarConsulta(ActionEvent ev)
    {
        // Enter in the description field runs the same query as the Consultar button; consultar
        // ignores its event argument.
        consultar((ActionEvent) null);
    }

    private void alternarDescripcion(ItemEvent ev)
    {
        // Unticking only locks the field; its text stays but consultar ignores it while the box is
        // unticked.
        if (checkDescripcion.isSelected() == true)
        {
            this.campoDescripcion.setEditable(true);
            campoDescripcion.requestFocus();
        }
        else
        {
            this.campoDescripcion.setEditable(false);
        }
    }

    private void seleccionarObra(ActionEvent ev)
    {
        SelectorObra lista = new SelectorObra(this, true, true);
        if (lista.getSeleccion() == null)
        {
            return;
        }
        // obra is assigned before checkObra is ticked because ticking fires limpiarObra, which
        // would untick the box while obra was still null.
        this.obra = (CostCenter) lista.getSeleccion();
        this.campoObra.setText(this.obra.nombre);
        checkObra.setSelected(true);
        actualizarEstado();
    }

    private void limpiarObra(ItemEvent ev)
    {
        // Keeps the Obra filter from staying ticked before a cost center was chosen, so consultar
        // never reads id from a null obra. Unticking here fires one more deselect event, whose
        // nested call finds the box already unticked, so no further event follows.
        if (this.obra == null)
        {
            this.checkObra.setSelected(false);
        }
        actualizarEstado();
    }

    private void abrirDetalleProducto(MouseEvent ev)
    {
        // Only a double click opens the detail; single clicks just select.
        if (ev.getClickCount() != 2)
        {
            return;
        }
        int fila = tablaConsumo.getSelectedRow();
        if (fila == -1)
        {
            return;
        }
        // The id comes from the report's IdProducto column at the selected row index, not from the
        // table cell, so table rows must stay in the report's order.
        int idProducto = ((Integer) reporte.getValor(fila, "IdProducto")).intValue();
        // Opened non-modal, so product details can stay open beside this dialog.
        new DetalleProducto(this, false, idProducto);
    }

    private void actualizarDesdeTeclado(KeyEvent ev)
    {
        actualizarEstado();
    }

    private void exportarReporte(ActionEvent ev)
    {
        try
        {
            // Reachable only while export is enabled, which actualizarEstado ties to a non-null
            // report.
            reporte.exportarHtml(this, "Informe_Consumo.html");
        }
        catch (Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
    }

    private void limpiarCategoria(ItemEvent ev)
    {
        // Same guard as limpiarObra: the Categoría box cannot stay ticked until a category or
        // subcategory was picked. Unlike limpiarObra, it does not refresh the control state.
        if(producto == null && noProducto == null)
        {
            this.checkCategoria.setSelected(false);
            
        }
    }

    private void consultar(ActionEvent ev)
    {
        // -1 marks an unused filter; ticking only Obra with a cost center of id 7 sends idObra 7
        // and -1 for both product ids.
        int idProducto = -1;
        int idSubcategory = -1;
        if(checkCategoria.isSelected())
        {
            // A category sends idProducto and leaves idSubcategory at -1; a subcategory does the
            // reverse, so at most one of the two is set.
            if(producto != null)
                idProducto = producto.id;
            else
                idSubcategory = noProducto.id;
        }

        int idObra = -1;
        if (checkObra.isSelected())
        {
            idObra = this.obra.id;
        }

        // Null when unticked; otherwise the field text is passed as typed.
        String descripcion = null;
        if (checkDescripcion.isSelected())
        {
            descripcion = campoDescripcion.getText();
        }

        try
        {
            reporte = AppContext.DocumentQueryService.consultarConsumoMateriales(AppContext.session, comboOrdenamiento.getSelectedIndex(), idObra, idProducto, idSubcategory, descripcion, checkValorizado.isSelected());
        }
        catch (Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        // The valorized layout uses six widths instead of five. The second width shrinks from 55
        // to 44, so both sets still sum to 100.
        if(checkValorizado.isSelected())
        {
            int[] anchos = {12, 44, 11, 11, 11, 11};
            UtilI.cargarTabla(tablaConsumo, anchos, reporte);
        }
        else
        {
            int[] anchos = {12, 55, 11, 11, 11};
            UtilI.cargarTabla(tablaConsumo, anchos, reporte);
        }
        // The totals table is loaded from the same report through getTotales, using two widths.
        int[] anchos = {60, 40};
        UtilI.cargarTabla(tablaTotales, anchos, reporte.getTotales());
        actualizarEstado();
    }

    
    private void seleccionarProducto(ActionEvent ev)
    {
        CategorySelectionDialog lista = new CategorySelectionDialog(this, true);
        if (lista.getSeleccion() == null)
        {
            return;
        }
        // esCategoria decides which field receives the selection; the other is cleared so
        // consultar cannot send a stale id.
        if(lista.esCategoria())
        {
            this.producto = (Category) lista.getSeleccion();
            noProducto = null;
        }
        else
        {
            noProducto = (Subcategory) lista.getSeleccion();
            this.producto = null;
        }
        this.campoProducto.setText(lista.getDescripcion());
        // The selection is stored before ticking for the same reason as in seleccionarObra; unlike
        // there, actualizarEstado is not called.
        checkCategoria.setSelected(true);
    }
}
