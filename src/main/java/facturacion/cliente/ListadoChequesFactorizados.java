/*
 * Swing dialog that lists cheques matching optional filters: a client, a proveedor, three date
 * ranges and a "not marked as collected" flag, with a chosen ordering. Consultar sends the ticked
 * filters to AppContext.documentQueryService. The Table it returns fills both the cheque grid and
 * the totals grid. That Table stays in listado and feeds every later row action: double-click
 * detail, view operation, HTML export, and marking the selected cheques as collected or not
 * collected through AppContext.documentService. After marking, the query reruns without moving the
 * scroll position. Each filter keeps its chosen value in a field, and its checkbox can stay ticked
 * only while that field is set.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import reutil.DateRange;
import reutil.Permisos;
import reutil.PeriodDialog;
import reutil.Table;
import reutil.UtilI;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The dialog is its own listener for buttons, checkboxes, the popup item and mouse events. Each
 * handler dispatches on the identity of the event source, so a new control needs both a
 * registration in crearComponentes and a branch in the matching handler.
 */
public class ListadoChequesFactorizados extends JDialog implements ActionListener,ItemListener,MouseListener
{
    /**
     * Set only by buscarCliente and null until then. checkCliente cannot stay ticked while this is
     * null, which lets cargarCheques read cliente.id without a null check.
     */
    private Client cliente;
    /**
     * Set only by buscarProveedor; while it is null, desmarcarProveedor keeps checkProveedor
     * unticked.
     */
    private facturacion.ent.Supplier proveedor;
    /**
     * The three ranges come from PeriodDialog and stay null until picked. Each reaches the query
     * only while its own checkbox is ticked.
     */
    private DateRange periodoFactoring;
    private DateRange periodoPago;
    private DateRange periodoFCheque;
    /**
     * Result of the last successful query, and null before the first one, which keeps Exportar
     * disabled. Row actions index it with the grid's selected row, so grid rows must stay in
     * listado order.
     */
    private Table listado;
    private JButton botonCliente;
    private JButton botonConsultar;
    private JButton botonPeriodoPago;
    private JButton botonExportar;
    private JButton botonOpciones;
    private JButton botonPeriodoFactoring;
    private JButton botonProveedor;
    private JButton botonMarcarCobrados;
    private JButton botonPeriodoFCheque;
    private JButton botonVerOperacion;
    /**
     * Its selected index, 0 to 4, is sent as the ordering argument. Reordering the options changes
     * which ordering each index requests.
     */
    private JComboBox ordenamiento;
    private JCheckBox checkCliente;
    private JCheckBox checkPeriodoPago;
    private JCheckBox checkPeriodoFactoring;
    private JCheckBox checkPeriodoFCheque;
    private JCheckBox checkProveedor;
    private JCheckBox checkSoloNoCobrados;
    private JLabel etiquetaOrdenamiento;
    private JPanel panelPrincipal;
    private JPanel panelOpciones;
    private JPanel panelCheques;
    private JPanel panelFiltros;
    private JPanel panelBotonesConsulta;
    private JPanel panelAcciones;
    private JPanel panelAccionesDerecha;
    private JPanel panelVerOperacion;
    private JScrollPane scrollTotales;
    private JMenuItem itemMarcarNoCobrado;
    private JPopupMenu menuContextual;
    private JScrollPane scrollCheques;
    private JTable tablaCheques;
    private JTable tablaTotales;
    private JTextField campoCliente;
    private JTextField campoPeriodoPago;
    private JTextField campoPeriodoFactoring;
    private JTextField campoPeriodoFCheque;
    private JTextField campoProveedor;

    /**
     * crearComponentes must run first, because the selection listener and actualizarBotones use
     * tablaCheques and the buttons. The first actualizarBotones call leaves Exportar and all row
     * actions disabled, since nothing is loaded or selected yet.
     */
    public ListadoChequesFactorizados(JFrame parent,boolean modal)
    {
        super(parent,modal);
        crearComponentes();
        tablaCheques.getSelectionModel().addListSelectionListener(new SeleccionChequesListener(this));
        actualizarBotones();
        UtilI.inicializarVentana(this,1018,-1);
    }
    
    /**
     * Recomputes enablement from the current state and is package-visible so other classes in this
     * package can call it. A selected row enables the three row actions, and the Permisos checks
     * can then only switch them back off. Ver operación needs permission 310 or 313; both marking
     * actions need 315.
     */
    final void actualizarBotones()
    {
        botonExportar.setEnabled(listado!=null);
        int idx=tablaCheques.getSelectedRow();
        botonVerOperacion.setEnabled(idx!=-1);
        botonMarcarCobrados.setEnabled(idx!=-1);
        itemMarcarNoCobrado.setEnabled(idx!=-1);
        if( !Permisos.tiene(310) && !Permisos.tiene(313) ){
            botonVerOperacion.setEnabled(false);
        }
        if( !Permisos.tiene(315) ){
            botonMarcarCobrados.setEnabled(false);
            itemMarcarNoCobrado.setEnabled(false);
        }
    }

    /**
     * Builds the whole layout. The north options panel holds the absolutely positioned filters on
     * the west and the totals table on the east. The center panel holds the cheque grid and an
     * action bar. Both tables start with empty models until cargarCheques loads them.
     */
    private void crearComponentes()
    {
        menuContextual = new JPopupMenu();
        itemMarcarNoCobrado = new JMenuItem();
        panelPrincipal = new JPanel();
        panelOpciones = new JPanel();
        scrollTotales = new JScrollPane();
        tablaTotales = new JTable();
        panelFiltros = new JPanel();
        botonCliente = new JButton();
        campoCliente = new JTextField();
        botonPeriodoPago = new JButton();
        campoPeriodoPago = new JTextField();
        botonPeriodoFCheque = new JButton();
        campoPeriodoFCheque = new JTextField();
        ordenamiento = new JComboBox();
        etiquetaOrdenamiento = new JLabel();
        checkCliente = new JCheckBox();
        checkPeriodoPago = new JCheckBox();
        checkPeriodoFCheque = new JCheckBox();
        checkSoloNoCobrados = new JCheckBox();
        checkProveedor = new JCheckBox();
        campoProveedor = new JTextField();
        botonProveedor = new JButton();
        checkPeriodoFactoring = new JCheckBox();
        campoPeriodoFactoring = new JTextField();
        botonPeriodoFactoring = new JButton();
        panelBotonesConsulta = new JPanel();
        botonConsultar = new JButton();
        botonExportar = new JButton();
        panelCheques = new JPanel();
        scrollCheques = new JScrollPane();
        tablaCheques = new JTable();
        panelAcciones = new JPanel();
        panelAccionesDerecha = new JPanel();
        botonOpciones = new JButton();
        botonMarcarCobrados = new JButton();
        panelVerOperacion = new JPanel();
        botonVerOperacion = new JButton();
        // This item is reachable only through the popup opened by pressing botonOpciones.
        itemMarcarNoCobrado.setText("marcar como NO Cobrados");
        itemMarcarNoCobrado.addActionListener(this);
        menuContextual.add(itemMarcarNoCobrado);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Listado de Cheques Factorizados");
        panelPrincipal.setPreferredSize(new Dimension(760,510));
        panelPrincipal.setLayout(new BorderLayout());
        panelOpciones.setBorder(BorderFactory.createTitledBorder(null,
            "Opciones y Totales",TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION,null,new Color(0,0,255)));
        panelOpciones.setAlignmentX(0.0F);
        panelOpciones.setAlignmentY(0.0F);
        panelOpciones.setMaximumSize(new Dimension(2147483647,245));
        panelOpciones.setMinimumSize(new Dimension(493,245));
        panelOpciones.setPreferredSize(new Dimension(493,265));
        panelOpciones.setLayout(new BorderLayout());
        scrollTotales.setPreferredSize(new Dimension(230,140));
        tablaTotales.setModel(new DefaultTableModel(new Object[][]{},new String[]{}));
        scrollTotales.setViewportView(tablaTotales);
        panelOpciones.add(scrollTotales,BorderLayout.EAST);
        panelFiltros.setLayout(new AbsoluteLayout());
        botonCliente.setText("...");
        botonCliente.addActionListener(this);
        // Filter rows sit at fixed pixel positions, 27 pixels apart: ordering at 9, cliente 36,
        // proveedor 63, factoring 90, pago 117, fecha cheque 144, only-uncollected 171. Adding a
        // row means shifting every row below it by hand.
        panelFiltros.add(botonCliente,new AbsoluteConstraints(432,36,-1,-1));
        campoCliente.setEditable(false);
        panelFiltros.add(campoCliente,new AbsoluteConstraints(144,36,288,-1));
        botonPeriodoPago.setText("...");
        botonPeriodoPago.addActionListener(this);
        panelFiltros.add(botonPeriodoPago,new AbsoluteConstraints(315,117,-1,-1));
        campoPeriodoPago.setEditable(false);
        panelFiltros.add(campoPeriodoPago,new AbsoluteConstraints(144,117,171,-1));
        botonPeriodoFCheque.setText("...");
        botonPeriodoFCheque.addActionListener(this);
        panelFiltros.add(botonPeriodoFCheque,new AbsoluteConstraints(315,144,-1,-1));
        campoPeriodoFCheque.setEditable(false);
        panelFiltros.add(campoPeriodoFCheque,new AbsoluteConstraints(144,144,171,-1));
        ordenamiento.setModel(new DefaultComboBoxModel(new String[]{ "Fecha Cheque->Id","Fecha Recibo->Id",
            "Id Pago","Id Factoring->Id","Monto" }));
        panelFiltros.add(ordenamiento,new AbsoluteConstraints(144,9,216,-1));
        etiquetaOrdenamiento.setText("Ordenamiento");
        panelFiltros.add(etiquetaOrdenamiento,new AbsoluteConstraints(27,9,-1,-1));
        checkCliente.setText("Cliente");
        checkCliente.addItemListener(this);
        panelFiltros.add(checkCliente,		new AbsoluteConstraints(9,36,-1,-1));
        checkPeriodoPago.setText("Período Pago");
        checkPeriodoPago.addItemListener(this);
        panelFiltros.add(checkPeriodoPago,new AbsoluteConstraints(9,117,-1,-1));
        checkPeriodoFCheque.setText("Período F.Cheque");
        checkPeriodoFCheque.addItemListener(this);
        panelFiltros.add(checkPeriodoFCheque,new AbsoluteConstraints(9,144,-1,-1));
        // This box has no item listener because no value backs it; cargarCheques reads its state
        // directly.
        checkSoloNoCobrados.setText("Sólo NO marcados como cobrados");
        panelFiltros.add(checkSoloNoCobrados,new AbsoluteConstraints(9,171,-1,-1));
        checkProveedor.setText("Proveedor Fact.");
        checkProveedor.addItemListener(this);
        panelFiltros.add(checkProveedor,		new AbsoluteConstraints(9,63,-1,-1));
        campoProveedor.setEditable(false);
        panelFiltros.add(campoProveedor,		new AbsoluteConstraints(144,63,288,-1));
        botonProveedor.setText("...");
        botonProveedor.addActionListener(this);
        panelFiltros.add(botonProveedor,		new AbsoluteConstraints(432,63,-1,-1));
        checkPeriodoFactoring.setText("Período Factoring");
        checkPeriodoFactoring.addItemListener(this);
        panelFiltros.add(checkPeriodoFactoring,new AbsoluteConstraints(9,90,-1,-1));
        campoPeriodoFactoring.setEditable(false);
        panelFiltros.add(campoPeriodoFactoring,new AbsoluteConstraints(144,90,171,-1));
        botonPeriodoFactoring.setText("...");
        botonPeriodoFactoring.addActionListener(this);
        panelFiltros.add(botonPeriodoFactoring,new AbsoluteConstraints(315,90,-1,-1));
        panelBotonesConsulta.setLayout(new FlowLayout(FlowLayout.LEFT,5,1));
        botonConsultar.setText("Consultar");
        botonConsultar.addActionListener(this);
        panelBotonesConsulta.add(botonConsultar);
        botonExportar.setText("Exportar");
        botonExportar.addActionListener(this);
        panelBotonesConsulta.add(botonExportar);
        panelFiltros.add(panelBotonesConsulta,new AbsoluteConstraints(0,207,387,27));
        panelOpciones.add(panelFiltros,BorderLayout.WEST);
        panelPrincipal.add(panelOpciones,BorderLayout.NORTH);
        panelCheques.setBorder(BorderFactory.createTitledBorder(null,
            "Cheques",TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION,null,new Color(0,0,255)));
        panelCheques.setAlignmentX(0.0F);
        panelCheques.setAlignmentY(0.0F);
        panelCheques.setLayout(new BorderLayout());
        tablaCheques.setModel(
            new DefaultTableModel(new Object[][]{},new String[]{}));
        // The grid's mouse listener only reacts to double clicks, through abrirDetalleCheque.
        tablaCheques.addMouseListener(this);
        scrollCheques.setViewportView(tablaCheques);
        panelCheques.add(scrollCheques,BorderLayout.CENTER);
        panelAcciones.setLayout(new BorderLayout());
        panelAccionesDerecha.setLayout(new FlowLayout(FlowLayout.CENTER,5,2));
        botonOpciones.setText("...");
        // This button registers a mouse listener instead of an action listener, so the press event
        // supplies the coordinates used to place the popup.
        botonOpciones.addMouseListener(this);
        panelAccionesDerecha.add(botonOpciones);
        botonMarcarCobrados.setText("marcar como COBRADO(s)");
        botonMarcarCobrados.addActionListener(this);
        panelAccionesDerecha.add(botonMarcarCobrados);
        panelAcciones.add(panelAccionesDerecha,BorderLayout.EAST);
        panelVerOperacion.setLayout(new FlowLayout(FlowLayout.CENTER,5,2));
        botonVerOperacion.setText("ver operación");
        botonVerOperacion.addActionListener(this);
        panelVerOperacion.add(botonVerOperacion);
        panelAcciones.add(panelVerOperacion,BorderLayout.WEST);
        panelCheques.add(panelAcciones,BorderLayout.SOUTH);
        panelPrincipal.add(panelCheques,BorderLayout.CENTER);
        getContentPane().add(panelPrincipal,BorderLayout.CENTER);
        pack();
    }

    /**
     * The branches for the five filter buttons open selectors. The rest query, export, mark or
     * open the operation of the selected row.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if( evt.getSource()==botonCliente ){
            buscarCliente(evt);
        }else if( evt.getSource()==botonPeriodoPago ){
            buscarPeriodoPago(evt);
        }else if( evt.getSource()==botonPeriodoFCheque ){
            buscarPeriodoFCheque(evt);
        }else if( evt.getSource()==botonProveedor ){
            buscarProveedor(evt);
        }else if( evt.getSource()==botonPeriodoFactoring ){
            buscarPeriodoFactoring(evt);
        }else if( evt.getSource()==botonConsultar ){
            consultar(evt);
        }else if( evt.getSource()==botonExportar ){
            exportarInforme(evt);
        }else if( evt.getSource()==botonMarcarCobrados ){
            marcarCobrados(evt);
        }else if( evt.getSource()==botonVerOperacion ){
            verOperacion(evt);
        }else if( evt.getSource()==itemMarcarNoCobrado ){
            marcarNoCobrados(evt);
        }
    }

    /**
     * Runs on both ticking and unticking. Unticking from inside a desmarcar method re-enters here,
     * but the box is already off by then, so the second pass changes nothing.
     */
    public void itemStateChanged(ItemEvent evt)
    {
        if( evt.getSource()==checkCliente ){
            desmarcarCliente(evt);
        }else if( evt.getSource()==checkPeriodoPago ){
            desmarcarPeriodoPago(evt);
        }else if( evt.getSource()==checkPeriodoFCheque ){
            desmarcarPeriodoFCheque(evt);
        }else if( evt.getSource()==checkProveedor ){
            desmarcarProveedor(evt);
        }else if( evt.getSource()==checkPeriodoFactoring ){
            desmarcarPeriodoFactoring(evt);
        }
    }

    /**
     * Only clicks on the cheque grid are handled; other sources are ignored.
     */
    public void mouseClicked(MouseEvent evt)
    {
        if( evt.getSource()==tablaCheques ){
            abrirDetalleCheque(evt);
        }
    }

    public void mouseEntered(MouseEvent evt){}
    public void mouseExited(MouseEvent evt){}

    /**
     * The popup is shown on press, at the pointer position relative to botonOpciones.
     */
    public void mousePressed(MouseEvent evt)
    {
        if( evt.getSource()==botonOpciones ){
            mostrarMenu(evt);
        }
    }

    public void mouseReleased(MouseEvent evt){}

    /**
     * Only double clicks open the detail. The -1 guard covers a double click that leaves no row
     * selected. Column 0 of listado supplies the cheque id passed to DetalleCheque.
     */
    private void abrirDetalleCheque(MouseEvent evt)
    {
        if( evt.getClickCount()!=2 ) return;
        int idx=tablaCheques.getSelectedRow();
        if( idx==-1 ) return;
        int id=listado.getInt(idx,0);
        new DetalleCheque(this,false,id);
    }

    /**
     * Exportar is enabled only after listado has been set, so it is non-null here. Any failure
     * during export is shown to the user instead of propagating.
     */
    private void exportarInforme(ActionEvent evt)
    {
        try{
            listado.exportarHtml(
                this,
                "Informe_ListadoChequesFactorizados.html"
            );
        }catch(Exception ex){
            UtilI.mostrarError(this,ex);
        }
    }

    /**
     * Runs on every state change of checkCliente. If no client was ever picked, the tick is
     * undone, which keeps the rule cargarCheques relies on.
     */
    private void desmarcarCliente(ItemEvent evt)
    {
        if( cliente==null ) checkCliente.setSelected(false);
    }

    private void desmarcarPeriodoPago(ItemEvent evt)
    {
        if( periodoPago==null ) checkPeriodoPago.setSelected(false);
    }

    private void desmarcarPeriodoFCheque(ItemEvent evt)
    {
        if( periodoFCheque==null ) checkPeriodoFCheque.setSelected(false);
    }

    /**
     * Opens PeriodDialog seeded with the current range. A null result leaves the previous range,
     * text and checkbox as they were. The field is assigned before the box is ticked, because
     * ticking triggers desmarcarPeriodoFCheque, which would untick it while the field was still
     * null.
     */
    private void buscarPeriodoFCheque(ActionEvent evt)
    {
        PeriodDialog dlg=new PeriodDialog(this,null,periodoFCheque);
        if( dlg.getPeriodo()==null ) return;
        periodoFCheque=dlg.getPeriodo();
        campoPeriodoFCheque.setText(""+periodoFCheque);
        checkPeriodoFCheque.setSelected(true);
    }

    /**
     * Same pattern as buscarPeriodoFCheque, applied to periodoPago and its checkbox.
     */
    private void buscarPeriodoPago(ActionEvent evt)
    {
        PeriodDialog dlg=new PeriodDialog(this,null,periodoPago);
        if( dlg.getPeriodo()==null ) return;
        periodoPago=dlg.getPeriodo();
        campoPeriodoPago.setText(""+periodoPago);
        checkPeriodoPago.setSelected(true);
    }

    /**
     * A query started by the user always scrolls the grid back to the top.
     */
    private void consultar(ActionEvent evt)
    {
        cargarCheques(true);
    }

    /**
     * An unticked filter reaches the call as -1 for an id or null for a range. For example, with
     * only Cliente ticked for a client with id 42 and "Monto" chosen, the call receives ordering
     * 4, idCliente 42 and null for all three ranges.
     */
    private void cargarCheques(boolean resetScroll)
    {
        int idCliente=-1;
        int idProveedor=-1;
        DateRange pf=null;
        DateRange pp=null;
        DateRange pc=null;
        boolean aCobrados=checkSoloNoCobrados.isSelected();
        boolean traerTodos=false;
        if( checkCliente.isSelected() ) idCliente=cliente.id;
        if( checkProveedor.isSelected() ) idProveedor=proveedor.id;
        if( checkPeriodoFactoring.isSelected() ) pf=periodoFactoring;
        if( checkPeriodoPago.isSelected() ) pp=periodoPago;
        if( checkPeriodoFCheque.isSelected() ) pc=periodoFCheque;
        // If the service throws, the assignment never completes. listado and both grids then keep
        // their previous contents, and the error is shown.
        try{
            listado=AppContext.DocumentQueryService.listarChequesFactorizados(
                AppContext.session,
                ordenamiento.getSelectedIndex(),
                idCliente,idProveedor,pf,pp,pc,aCobrados,traerTodos
            );
        }catch(Exception ex){
            UtilI.mostrarError(this,ex);
            return;
        }
        // Eleven widths for the cheque grid and two for the totals grid, in column order; 740 is
        // passed along with them to cargarTabla.
        int[] ancho={7,10,3,30,14,11,10,10,11,9,7};
        UtilI.cargarTabla(tablaCheques,ancho,listado,740);
        // Reloads after marking pass false, so the user stays at the same place in the grid.
        if( resetScroll ) UtilI.irAlInicio(scrollCheques);
        int[] anchoTot={60,40};
        UtilI.cargarTotales(tablaTotales,anchoTot,listado.getTotales());
        // The reload may have changed the selection, so enablement is recomputed. This also
        // enables Exportar after the first successful query.
        actualizarBotones();
    }

    /**
     * The selection is read right after the finder returns. Null keeps the previous client;
     * otherwise the value is cast to Client. The field is set before the box is ticked so that
     * desmarcarCliente keeps it on.
     */
    private void buscarCliente(ActionEvent evt)
    {
        ClientChooser ventana=new ClientChooser(this,true);
        if( ventana.getSeleccion()==null ) return;
        cliente=(Client)ventana.getSeleccion();
        campoCliente.setText(cliente.name);
        checkCliente.setSelected(true);
    }

    /**
     * Same rule as desmarcarCliente, applied to proveedor.
     */
    private void desmarcarProveedor(ItemEvent evt)
    {
        if( proveedor==null ) checkProveedor.setSelected(false);
    }

    /**
     * Same pattern as buscarCliente: nothing chosen keeps the previous proveedor, and the field is
     * assigned before checkProveedor is ticked.
     */
    private void buscarProveedor(ActionEvent evt)
    {
        SupplierPicker ventana=new SupplierPicker(this,true);
        if( ventana.getSeleccion()==null ) return;
        proveedor=(facturacion.ent.Supplier)ventana.getSeleccion();
        campoProveedor.setText(proveedor.name);
        checkProveedor.setSelected(true);
    }

    /**
     * Same rule as the other desmarcar methods, applied to periodoFactoring.
     */
    private void desmarcarPeriodoFactoring(ItemEvent evt)
    {
        if( periodoFactoring==null ) checkPeriodoFactoring.setSelected(false);
    }

    /**
     * Same pattern as buscarPeriodoFCheque, applied to periodoFactoring and its checkbox.
     */
    private void buscarPeriodoFactoring(ActionEvent evt)
    {
        PeriodDialog dlg=new PeriodDialog(this,null,periodoFactoring);
        if( dlg.getPeriodo()==null ) return;
        periodoFactoring=dlg.getPeriodo();
        campoPeriodoFactoring.setText(""+periodoFactoring);
        checkPeriodoFactoring.setSelected(true);
    }

    /**
     * evt.getComponent() is botonOpciones, so the menu opens where the button was pressed.
     */
    private void mostrarMenu(MouseEvent evt)
    {
        menuContextual.show(evt.getComponent(),evt.getX(),evt.getY());
    }

    // pares (id operación, id cheque) de las filas seleccionadas
    private Vector seleccionCobro()
    {
        // Reads columns 9 and 0 of listado for each selected grid row. For example, selected rows
        // 2 and 5 yield two ParIds, built from rows 2 and 5 in that order. An empty selection
        // yields an empty Vector.
        Vector seleccion=new Vector();
        int[] idx=UtilI.filasSeleccionadas(tablaCheques);
        for( int i=0; i<idx.length; i++ ){
            int id=idx[i];
            int idOperacion=listado.getInt(id,9);
            int idCheque=listado.getInt(id,0);
            seleccion.add(new reutil.ParIds(idOperacion,idCheque));
        }
        return seleccion;
    }

    /**
     * The confirmation text is singular for one row and plural for several, and declining either
     * one aborts before anything is sent. The whole selection goes in one service call with true.
     * The grid is reloaded in place only when that call succeeds.
     */
    private void marcarCobrados(ActionEvent evt)
    {
        int[] idx=tablaCheques.getSelectedRows();
        if( idx.length==1 ){
            if( !UtilI.confirmar(this,"Está SEGURO de marcarlo como COBRADO?") ) return;
        }
        if( idx.length>1 ){
            if( !UtilI.confirmar(this,"Está SEGURO de marcarlos como COBRADOS?") ) return;
        }
        Vector selec=seleccionCobro();
        try{
            AppContext.documentService.marcarCobrados(AppContext.session,selec,true);
        }catch(Exception ex){
            UtilI.mostrarError(this,ex);
            return;
        }
        cargarCheques(false);
    }

    /**
     * The button is enabled only with a row selected and the permission granted, so idx is a valid
     * row here. Column 9, the same value seleccionCobro uses, is passed to DetalleOperacion.
     */
    private void verOperacion(ActionEvent evt)
    {
        int idx=tablaCheques.getSelectedRow();
        int idOperacion=listado.getInt(idx,9);
        new DetalleOperacion(this,false,idOperacion);
    }

    /**
     * Mirror of marcarCobrados, reached from the popup item. It sends false to the same service
     * method for the same pairs and then reloads in place.
     */
    private void marcarNoCobrados(ActionEvent evt)
    {
        int[] idx=tablaCheques.getSelectedRows();
        if( idx.length==1 ){
            if( !UtilI.confirmar(this,"Está SEGURO de marcarlo como NO COBRADO?") ) return;
        }
        if( idx.length>1 ){
            if( !UtilI.confirmar(this,"Está SEGURO de marcarlos como NO COBRADOS?") ) return;
        }
        Vector selec=seleccionCobro();
        try{
            AppContext.documentService.marcarCobrados(AppContext.session,selec,false);
        }catch(Exception ex){
            UtilI.mostrarError(this,ex);
            return;
        }
        cargarCheques(false);
    }

}
