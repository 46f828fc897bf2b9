/*
 * Provides a Swing dialog that lists sales notes, with a filter panel on top, a results table in
 * the middle and a line-item detail table at the bottom. The user picks optional filters (seller,
 * client, issue, delivery and registration periods, client type, dispatch sector, cost center,
 * status, purchase order and several radio groups), then runs buscar, which hands all of them to
 * DocumentQueryService.listSalesNotes and stores the returned Table in resultados. Selecting a row
 * loads the full Documento through DocumentService, caches it in notaSeleccionada, and
 * llenarDetalle turns its LineItems into the detail grid. Each filter keeps a rule: its checkbox
 * stays ticked only while the matching value field is non-null, which lets buscar read the values
 * without null checks.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.ClientType;
import facturacion.ent.CostCenter;
import facturacion.ent.DispatchSector;
import facturacion.ent.Documento;
import facturacion.ent.LineItem;
import facturacion.ent.OpcionRespuesta;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.TipoDocumento;
import reutil.CodeName;
import reutil.DateRange;
import reutil.PeriodDialog;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Serves as the listener for all of its own widgets. Each callback finds the widget by comparing
 * the event source against the component fields, so a new widget needs both a listener
 * registration in construirComponentes and a branch in the matching dispatcher.
 */
public class ListadoNotasVentaDialog extends JDialog implements ActionListener, ItemListener, KeyListener, MouseListener
{

    
//*************************** VARIABLES *************
    private int estadoFacturacionFiltro=-1;
    /**
     * Result of the last successful search. It stays null until the first query succeeds and is
     * kept unchanged when a later query fails. Export, detail loading and deletion all read rows
     * from it by the row index of tablaNotas.
     */
    private Table resultados;
    /**
     * The fully loaded note behind the selected row, or null when nothing is selected.
     * cargarDetalle uses it as a one-entry cache, and abrirNota opens it on double-click.
     */
    private Documento notaSeleccionada;
    /**
     * The whole setup runs inside inicializar, including the call that centers and shows the
     * dialog.
     */
    public ListadoNotasVentaDialog(JFrame parent, boolean modal){
        super(parent,modal);
        inicializar();
    }
    /**
     * Step order matters here: components must exist before listeners are attached, and every
     * filter value must be assigned before its checkbox is ticked, because ticking fires
     * itemStateChanged and the sin* handlers untick a box whose value is still null.
     */
    private void inicializar(){
        construirComponentes();
        // ocultar filtro web
        panelWeb.setVisible(false);
        // habilitando botones
        tablaNotas.getSelectionModel().addListSelectionListener(new ActualizarBotonesListener(this));
        botonBorrarPendientes.setVisible(false);
        // filtro estado
        panelEstadoFiltro.setVisible(false);
        // configurar periodo de emision
        periodoEmision=DateRange.fromMonths(6);
        txtPeriodoEmision.setText(""+periodoEmision);
        // With the period already assigned, this tick holds, and the first search is limited by
        // that range unless the user unticks it.
        chkPeriodoEmision.setSelected(true);
        // actualizar botones
        actualizarBotones();
        // The detail loader is registered after the first actualizarBotones call. At that point
        // resultados is still null, so any early selection event just clears the detail.
        tablaNotas.getSelectionModel().addListSelectionListener(new CargarDetalleListener(this));
        // config por permisos
        if (Permisos.tienePermiso(812)==false){
            chkOficina.setSelected(false);
            chkOficina.setEnabled(false);
            try{
                // The seller is looked up by the logged-in user id. It must be assigned before
                // chkVendedor is ticked, or sinVendedor would untick it again.
                vendedorSeleccionado=AppContext.PrintConfigDao.getSeller(AppContext.session, AppContext.session.userId);
            }catch(Exception e){
                UtilI.showError(this, e);
                // On a lookup failure the error is shown, the dialog is disposed and
                // initialization stops here, so showCentered is never reached.
                dispose();
                return;
            }
            txtVendedor.setText(vendedorSeleccionado.person.name);
            chkVendedor.setSelected(true);
            // Disabling both the checkbox and the picker button keeps the user from clearing or
            // changing the forced seller filter.
            chkVendedor.setEnabled(false);
            botonVendedor.setEnabled(false);
        }
        UtilI.showCentered(this);
    }
    /**
     * Recomputes which controls are enabled from the current state. It is called after searches,
     * key presses in the list, dispatch-sector picks and changes to the "no" dispatch radio.
     */
    final void actualizarBotones(){
        botonExportar.setEnabled(resultados!=null);
        // When "no" dispatch is selected, filtering by dispatch sector does not apply, so both its
        // checkbox and its picker are turned off.
        chkSectorDespacho.setEnabled(!rbNo.isSelected());
        botonSectorDespacho.setEnabled(!rbNo.isSelected());
        int filaSeleccionada=tablaNotas.getSelectedRow();
        // The delete button needs a selected row and requires that the last successful search used
        // the pending billing state. For example, if the last query ran with "todas",
        // estadoFacturacionFiltro is -1 and the button stays disabled even when a row is selected.
        botonBorrarPendientes.setEnabled(filaSeleccionada!=-1 && estadoFacturacionFiltro==Documento.PENDIENTE);
    }
    /**
     * Loads the document behind the selected row into notaSeleccionada and refreshes the detail
     * table. It clears the detail when there are no results or no selection.
     */
    final void cargarDetalle(){
        int filaSeleccionada=tablaNotas.getSelectedRow();
        // borrar seleccion
        if (resultados==null || filaSeleccionada==-1){
            notaSeleccionada=null;
            llenarDetalle(); 
            return;
        }
        // consultando detalle?
        long udNumero=resultados.getLong(filaSeleccionada, resultados.getColumnIndex("Número"));
        int udTipoBoleta=TipoDocumento.NOTA_VENTA;
        // Skips the service call when the same number and type are already loaded. This matters
        // because selection listeners can fire more than once for a single click.
        if (notaSeleccionada!=null && notaSeleccionada.number==udNumero && notaSeleccionada.type==udTipoBoleta)
            return;
        // cargando detalle
        try{
            // On failure the error is shown and the loaded note and detail grid are cleared.
            notaSeleccionada=AppContext.documentService.getDocumento(AppContext.session, udNumero, udTipoBoleta);
        }catch(Exception e){
            notaSeleccionada=null;
            llenarDetalle();
            UtilI.showError(this, e);
            return;
        }
        llenarDetalle();
    }
    /**
     * Builds an eight-column detail table from notaSeleccionada's items. It hides the Pendiente
     * column and the Código column when they hold no data, then fills tablaDetalle with width
     * percentages that always add up to 100.
     */
    private void llenarDetalle(){
        String[] columnas=new String[]{" ","Cantidad","Pendiente","Código","Ítem","Precio Unit","desc","Total"};
        Table tabla=new Table(columnas);
        tabla.setColumnFormat(1, Table.QUANTITY_FORMAT);
        tabla.setColumnFormat(2, Table.QUANTITY_FORMAT);
        tabla.setColumnFormat(5, Table.PRICE_FORMAT);
        Vector items;
        if (notaSeleccionada!=null)
            items=notaSeleccionada.getItems();
        else items=new Vector();
        
        // One row per LineItem, including discount and surcharge lines. A null note yields an
        // empty array, so the table is cleared.
        Object[][] filas=new Object[items.size()][8];
        // numeroItem numbers only product lines. A non-product line decrements it and the closing
        // increment restores it. For example, the sequence product, discount, product gives "1.-",
        // a discount label, then "2.-".
        for(int indice=0,numeroItem=1;indice<items.size();indice++){
            LineItem item=(LineItem)items.get(indice);
            if (Product3.isProductLine(item.kind)){
                filas[indice][0]=numeroItem+".-";
                filas[indice][1]=item.quantity;
                filas[indice][2]="";
                // Pending quantity is ordered minus executed. For example, 10 ordered and 4
                // executed shows 6, while 10 and 10 leaves the cell blank, so fully executed lines
                // do not count as data in column 2.
                BigDecimal cantidadPendiente=item.quantity.subtract(item.executedQuantity);
                if (cantidadPendiente.compareTo(BigDecimal.ZERO)!=0)
                    filas[indice][2]=cantidadPendiente;
                // Price and total are formatted in the note's currency. Price uses the table's
                // standard number of price decimals.
                filas[indice][5]=Util.formatPrice(item.unitPrice, notaSeleccionada.currency,Table.priceDecimals);
                filas[indice][7]=Util.formatTotal(item.total, notaSeleccionada.currency);
            } else{
                // Non-product lines have no quantity or unit price. Their Pendiente cell is never
                // assigned and stays null.
                filas[indice][1]="";
                filas[indice][5]="";
                // Kind 2 is rendered as a discount and kind 1 as a surcharge. A tax type with code
                // 1 switches the label from "neto" to "exento". The discount total is shown with a
                // leading minus sign.
                if (item.kind==2){
                    filas[indice][0]="Descuento (neto)";
                    if (item.tax.exempt==1)
                        filas[indice][0]="Descuento (exento)";
                    filas[indice][7]="-"+Util.formatAmount(item.total, notaSeleccionada.currency);
                    // A non-zero percentage is shown in the unit price column as a whole-number
                    // percent, for example 15 becomes "-15%" for a discount or "15%" for a
                    // surcharge.
                    if (item.percent.compareTo(new BigDecimal(0))!=0)
                        filas[indice][5]="-"+Util.formatDecimal(item.percent, 0)+"%";
                } else if (item.kind==1){
                    filas[indice][0]="Recargo (neto)";
                    if (item.tax.exempt==1)
                        filas[indice][0]="Recargo (exento)";
                    filas[indice][7]=Util.formatTotal(item.total, notaSeleccionada.currency);
                    if (item.percent.compareTo(new BigDecimal(0))!=0)
                        filas[indice][5]=Util.formatDecimal(item.percent, 0)+"%";                    
                }
                // Cancels the increment at the end of the loop so the next product line keeps the
                // current number.
                numeroItem--;
            }
            filas[indice][3]=item.code;
            filas[indice][4]=item.description;
            String codigo;
            String nombreProducto;
            try{
                // The code and name are fetched from PrintConfigDao for every line. The code
                // overwrites item.productCode set just above, and the name is used only for the
                // comparison below.
                codigo=AppContext.PrintConfigDao.getProductCode(AppContext.session, item.productId);
                nombreProducto=AppContext.PrintConfigDao.getProductName(AppContext.session, item.productId);
            }catch(Exception e){
                UtilI.showError(this, e);
                // Any lookup failure shows the error and abandons the whole refresh, so
                // tablaDetalle keeps whatever it showed before.
                return;
            }
            filas[indice][3]=codigo;
            // Marks lines whose description differs from the catalog name with a "(*)" prefix.
            if (nombreProducto.equals(item.description)==false){
                filas[indice][4]="(*)"+item.description;
            }
            filas[indice][6]="";
            // A percentage discount takes precedence. The fixed amount is shown only when the
            // percentage is zero, and the cell stays empty when both are zero.
            if (item.discountPercent.compareTo(BigDecimal.ZERO)!=0)
                filas[indice][6]="-"+Util.formatDecimal(item.discountPercent, 0)+"%";
            else if (item.discountAmount.compareTo(BigDecimal.ZERO)!=0)
                filas[indice][6]="-"+Util.formatPrice(item.discountAmount, notaSeleccionada.currency, Table.priceDecimals);
            numeroItem++;
        }
        tabla.setData(filas);
        tabla.setNumericColumns(new int[]{1,2,5,6,7});
        // Whether the Código column is shown depends on whether any row has a code.
        boolean codigoVisibilidad=tabla.columnHasData(3);
        // Four width layouts follow, each adding up to 100. All columns: 5+10+10+13+34+10+8+10.
        // Without Código, its 13 goes to Ítem (47). Without Pendiente, its 10 goes to Ítem (44).
        // Without both, Ítem takes 57.
        if (tabla.columnHasData(2)){
            if (codigoVisibilidad==true){
                int[] tamaniosColumnas=new int[]{5,10,10,13,34,10,8,10};
                UtilI.fillTable(tablaDetalle, tamaniosColumnas, tabla);
            } else{
                tabla.setColumnHiddenByName("Código",true);
                int[] tamaniosColumnas=new int[]{5,10,10,47,10,8,10};
                UtilI.fillTable(tablaDetalle, tamaniosColumnas, tabla);
            }
            // Highlights each cell that has a pending quantity so partly executed lines stand out.
            for(int fila=0;fila<tabla.getRowCount();fila++)
                if (tabla.hasValue(fila, 2)==true)
                    UtilI.highlightCell(tabla, tablaDetalle, fila, 2);
            
        } else{
            // The Pendiente column is hidden by index here, while Código is hidden by name because
            // its position is not fixed.
            tabla.setColumnHidden(2,true);
            if (codigoVisibilidad==true){
                int[] tamaniosColumnas=new int[]{5,10,13,44,10,8,10};
                UtilI.fillTable(tablaDetalle, tamaniosColumnas, tabla);
            } else{
                tabla.setColumnHiddenByName("Código",true);
                int[] tamaniosColumnas=new int[]{5,10,57,10,8,10};
                UtilI.fillTable(tablaDetalle, tamaniosColumnas, tabla);
            }
        }
        
        
    }
    
//TERMINA_DETALLE
//***************** BOTONERA GENERADA            
    private ButtonGroup grupoAprobacion;
    private ButtonGroup grupoFacturacion;
    /**
     * Only rbNo in this group has an item listener. The other radio groups are read only when
     * buscar runs.
     */
    private ButtonGroup grupoConDespacho;
    private ButtonGroup grupoWeb;
    private JPanel panelPrincipal;
    private JPanel panelSuperior;
    private JScrollPane scrollTotales;
    private JTable tablaTotales;
    private JPanel panelInferior;
    private JPanel panelSur;
    private JPanel panelBotones;
    private JButton botonConsultar;
    private JButton botonExportar;
    private JPanel panelOficina;
    private JCheckBox chkOficina;
    private JLabel lblSpacer;
    private JScrollPane scrollFiltros;
    private JPanel panelFiltros;
    private JButton botonVendedor;
    private JButton botonCliente;
    private JTextField txtCliente;
    private JButton botonPeriodoEmision;
    private JTextField txtPeriodoEmision;
    private JTextField txtVendedor;
    private JComboBox comboOrdenamiento;
    private JLabel lblOrdenamiento;
    private JCheckBox chkCliente;
    private JCheckBox chkPeriodoEmision;
    private JCheckBox chkVendedor;
    private JLabel lblEstadoAprobacion;
    private JPanel panelAprobacion;
    private JRadioButton rbOk;
    private JRadioButton rbPorAprobar;
    private JRadioButton rbRechazadas;
    private JRadioButton rbTodasAprobacion;
    private JCheckBox chkTipoCliente;
    private JTextField txtTipoCliente;
    private JButton botonTipoCliente;
    private JCheckBox chkPeriodoEntrega;
    private JTextField txtPeriodoEntrega;
    private JButton botonPeriodoEntrega;
    private JButton botonBorrarPendientes;
    private JPanel panelFacturacion;
    private JPanel panelEstadoFacturacion;
    private JRadioButton rbPendientes;
    private JRadioButton rbEjecutadas;
    private JRadioButton rbTodasFacturacion;
    private JLabel lblEstadoFacturacion;
    private JPanel panelEstadoFiltro;
    private JCheckBox chkEstado;
    private JTextField txtEstado;
    private JButton botonEstado;
    private JTextField txtSectorDespacho;
    private JCheckBox chkSectorDespacho;
    private JButton botonSectorDespacho;
    private JPanel panelConDespacho;
    private JRadioButton rbSi;
    private JRadioButton rbNo;
    private JRadioButton rbAmbos;
    private JLabel lblConDespacho;
    private JCheckBox chkPeriodoRegistro;
    private JTextField txtPeriodoRegistro;
    private JButton botonPeriodoRegistro;
    private JCheckBox chkCentroCosto;
    private JTextField txtCentroCosto;
    private JButton botonCentroCosto;
    private JPanel panelWeb;
    private JRadioButton rbWeb;
    private JRadioButton rbNoWeb;
    private JRadioButton rbTodasWeb;
    private JCheckBox chkOrdenCompra;
    private JTextField txtOrdenCompra;
    private JPanel panelNotas;
    private JScrollPane scrollNotas;
    private JTable tablaNotas;
    private JPanel panelDetalle;
    private JScrollPane scrollDetalle;
    private JTable tablaDetalle;

    /**
     * Creates every widget, wires this dialog as the listener for the buttons, checkboxes, rbNo,
     * the purchase-order text field and the notes table, sets the default selections, and packs
     * the dialog. Values are assigned to fields before use, so inicializar must run this first.
     */
    private void construirComponentes() {
        this.grupoAprobacion = new ButtonGroup();
        this.grupoFacturacion = new ButtonGroup();
        this.grupoConDespacho = new ButtonGroup();
        this.grupoWeb = new ButtonGroup();
        this.panelPrincipal = new JPanel();
        this.panelSuperior = new JPanel();
        this.scrollTotales = new JScrollPane();
        this.tablaTotales = new JTable();
        this.panelInferior = new JPanel();
        this.panelSur = new JPanel();
        this.panelBotones = new JPanel();
        this.botonConsultar = new JButton();
        this.botonExportar = new JButton();
        this.panelOficina = new JPanel();
        this.chkOficina = new JCheckBox();
        this.lblSpacer = new JLabel();
        this.scrollFiltros = new JScrollPane();
        this.panelFiltros = new JPanel();
        this.botonVendedor = new JButton();
        this.botonCliente = new JButton();
        this.txtCliente = new JTextField();
        this.botonPeriodoEmision = new JButton();
        this.txtPeriodoEmision = new JTextField();
        this.txtVendedor = new JTextField();
        this.comboOrdenamiento = new JComboBox();
        this.lblOrdenamiento = new JLabel();
        this.chkCliente = new JCheckBox();
        this.chkPeriodoEmision = new JCheckBox();
        this.chkVendedor = new JCheckBox();
        this.lblEstadoAprobacion = new JLabel();
        this.panelAprobacion = new JPanel();
        this.rbOk = new JRadioButton();
        this.rbPorAprobar = new JRadioButton();
        this.rbRechazadas = new JRadioButton();
        this.rbTodasAprobacion = new JRadioButton();
        this.chkTipoCliente = new JCheckBox();
        this.txtTipoCliente = new JTextField();
        this.botonTipoCliente = new JButton();
        this.chkPeriodoEntrega = new JCheckBox();
        this.txtPeriodoEntrega = new JTextField();
        this.botonPeriodoEntrega = new JButton();
        this.botonBorrarPendientes = new JButton();
        this.panelFacturacion = new JPanel();
        this.panelEstadoFacturacion = new JPanel();
        this.rbPendientes = new JRadioButton();
        this.rbEjecutadas = new JRadioButton();
        this.rbTodasFacturacion = new JRadioButton();
        this.lblEstadoFacturacion = new JLabel();
        this.panelEstadoFiltro = new JPanel();
        this.chkEstado = new JCheckBox();
        this.txtEstado = new JTextField();
        this.botonEstado = new JButton();
        this.txtSectorDespacho = new JTextField();
        this.chkSectorDespacho = new JCheckBox();
        this.botonSectorDespacho = new JButton();
        this.panelConDespacho = new JPanel();
        this.rbSi = new JRadioButton();
        this.rbNo = new JRadioButton();
        this.rbAmbos = new JRadioButton();
        this.lblConDespacho = new JLabel();
        this.chkPeriodoRegistro = new JCheckBox();
        this.txtPeriodoRegistro = new JTextField();
        this.botonPeriodoRegistro = new JButton();
        this.chkCentroCosto = new JCheckBox();
        this.txtCentroCosto = new JTextField();
        this.botonCentroCosto = new JButton();
        this.panelWeb = new JPanel();
        this.rbWeb = new JRadioButton();
        this.rbNoWeb = new JRadioButton();
        this.rbTodasWeb = new JRadioButton();
        this.chkOrdenCompra = new JCheckBox();
        this.txtOrdenCompra = new JTextField();
        this.panelNotas = new JPanel();
        this.scrollNotas = new JScrollPane();
        this.tablaNotas = new JTable();
        this.panelDetalle = new JPanel();
        this.scrollDetalle = new JScrollPane();
        this.tablaDetalle = new JTable();

        // Closing the dialog disposes it instead of hiding it.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setTitle("Listado de Notas de Venta");
        this.panelPrincipal.setPreferredSize(new Dimension(770, 510));
        this.panelPrincipal.setLayout(new BorderLayout());

        this.panelSuperior.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Totales", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        this.panelSuperior.setPreferredSize(new Dimension(484, 227));
        this.panelSuperior.setLayout(new BorderLayout());

        this.scrollTotales.setPreferredSize(new Dimension(210, 402));
        this.tablaTotales.setModel(new DefaultTableModel(new Object [][]{}, new String [] {}));
        this.scrollTotales.setViewportView(this.tablaTotales);

        this.panelSuperior.add(this.scrollTotales, "East");

        this.panelInferior.setLayout(new BorderLayout());

        this.panelSur.setLayout(new BorderLayout());

        this.botonConsultar.setText("Consultar");
        this.botonConsultar.addActionListener(this);
        this.panelBotones.add(this.botonConsultar);

        this.botonExportar.setText("Exportar");
        this.botonExportar.addActionListener(this);
        this.panelBotones.add(this.botonExportar);

        this.panelSur.add(this.panelBotones, "West");

        // The office option starts ticked. It has no item listener, so its state only matters when
        // buscar reads it.
        this.chkOficina.setSelected(true);
        this.chkOficina.setText("Incluir oficina");
        this.panelOficina.add(this.chkOficina);

        this.lblSpacer.setText("          ");
        this.panelOficina.add(this.lblSpacer);

        this.panelSur.add(this.panelOficina, "East");

        this.panelInferior.add(this.panelSur, "South");

        this.scrollFiltros.setBorder(null);
        this.panelFiltros.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.botonVendedor.setText("...");
        this.botonVendedor.addActionListener(this);
        this.panelFiltros.add(this.botonVendedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 90, -1, -1));

        this.botonCliente.setText("...");
        this.botonCliente.addActionListener(this);
        this.panelFiltros.add(this.botonCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 63, -1, -1));

        this.txtCliente.setEditable(false);
        this.panelFiltros.add(this.txtCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 63, 288, -1));

        this.botonPeriodoEmision.setText("...");
        this.botonPeriodoEmision.addActionListener(this);
        this.panelFiltros.add(this.botonPeriodoEmision, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 36, -1, -1));

        this.txtPeriodoEmision.setEditable(false);
        this.panelFiltros.add(this.txtPeriodoEmision, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 36, 171, -1));

        this.txtVendedor.setEditable(false);
        this.panelFiltros.add(this.txtVendedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 90, 288, -1));

        // The index of the chosen ordering (0, 1 or 2) is passed straight to listSalesNotes as the
        // sort option, so the item order here must match what the query expects.
        this.comboOrdenamiento.setModel(new DefaultComboBoxModel(new String[]{"Número","Vendedor->Número","Cliente->Número"}));
        this.panelFiltros.add(this.comboOrdenamiento, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 9, 171, -1));

        this.lblOrdenamiento.setText("Ordenamiento");
        this.panelFiltros.add(this.lblOrdenamiento, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 9, -1, -1));

        this.chkCliente.setText("Cliente");
        this.chkCliente.addItemListener(this);
        this.panelFiltros.add(this.chkCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 63, -1, -1));

        this.chkPeriodoEmision.setText("Período Emisión");
        this.chkPeriodoEmision.addItemListener(this);
        this.panelFiltros.add(this.chkPeriodoEmision, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 36, -1, -1));

        this.chkVendedor.setText("Vendedor");
        this.chkVendedor.addItemListener(this);
        this.panelFiltros.add(this.chkVendedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 90, -1, -1));

        this.lblEstadoAprobacion.setText("Estado Aprobación");
        this.panelFiltros.add(this.lblEstadoAprobacion, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 120, -1, -1));

        this.panelAprobacion.setLayout(new FlowLayout(0, 0, 1));

        this.grupoAprobacion.add(this.rbOk);
        // Approval starts at "ok", so by default only approved notes are listed.
        this.rbOk.setSelected(true);
        this.rbOk.setText("ok");
        this.panelAprobacion.add(this.rbOk);

        this.grupoAprobacion.add(this.rbPorAprobar);
        this.rbPorAprobar.setText("por aprobar");
        this.panelAprobacion.add(this.rbPorAprobar);

        this.grupoAprobacion.add(this.rbRechazadas);
        this.rbRechazadas.setText("rechazadas");
        this.panelAprobacion.add(this.rbRechazadas);

        this.grupoAprobacion.add(this.rbTodasAprobacion);
        this.rbTodasAprobacion.setText("todas");
        this.panelAprobacion.add(this.rbTodasAprobacion);

        this.panelFiltros.add(this.panelAprobacion, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 114, 351, 27));

        this.chkTipoCliente.setText("Tipo Cliente");
        this.chkTipoCliente.addItemListener(this);
        this.panelFiltros.add(this.chkTipoCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 252, -1, -1));

        this.txtTipoCliente.setEditable(false);
        this.panelFiltros.add(this.txtTipoCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 252, 171, -1));

        this.botonTipoCliente.setText("...");
        this.botonTipoCliente.addActionListener(this);
        this.panelFiltros.add(this.botonTipoCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 252, -1, -1));

        this.chkPeriodoEntrega.setText("Período Entrega");
        this.chkPeriodoEntrega.addItemListener(this);
        this.panelFiltros.add(this.chkPeriodoEntrega, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 171, -1, -1));

        this.txtPeriodoEntrega.setEditable(false);
        this.panelFiltros.add(this.txtPeriodoEntrega, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 171, 171, -1));

        this.botonPeriodoEntrega.setText("...");
        this.botonPeriodoEntrega.addActionListener(this);
        this.panelFiltros.add(this.botonPeriodoEntrega, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 171, -1, -1));

        this.botonBorrarPendientes.setText("Borrar pend!");
        this.botonBorrarPendientes.addActionListener(this);
        // This button is hidden in inicializar, and actualizarBotones still controls whether it is
        // enabled.
        this.panelFiltros.add(this.botonBorrarPendientes, new org.netbeans.lib.awtextra.AbsoluteConstraints(369, 36, 45, -1));

        this.panelFacturacion.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.panelEstadoFacturacion.setLayout(new FlowLayout(0, 0, 1));

        this.grupoFacturacion.add(this.rbPendientes);
        this.rbPendientes.setText("pendientes");
        this.panelEstadoFacturacion.add(this.rbPendientes);

        this.grupoFacturacion.add(this.rbEjecutadas);
        this.rbEjecutadas.setText("ejecutadas");
        this.panelEstadoFacturacion.add(this.rbEjecutadas);

        this.grupoFacturacion.add(this.rbTodasFacturacion);
        // Billing state defaults to "todas", which maps to -1 in buscar and keeps the delete
        // button disabled.
        this.rbTodasFacturacion.setSelected(true);
        this.rbTodasFacturacion.setText("todas");
        this.panelEstadoFacturacion.add(this.rbTodasFacturacion);

        this.panelFacturacion.add(this.panelEstadoFacturacion, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 5, 288, 27));

        this.lblEstadoFacturacion.setText("Estado Facturación");
        this.panelFacturacion.add(this.lblEstadoFacturacion, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 9, -1, -1));

        this.panelFiltros.add(this.panelFacturacion, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 135, 459, 32));

        this.panelEstadoFiltro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.chkEstado.setText("Estado");
        this.chkEstado.addItemListener(this);
        this.panelEstadoFiltro.add(this.chkEstado, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 0, -1, -1));

        this.txtEstado.setEditable(false);
        this.panelEstadoFiltro.add(this.txtEstado, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 0, 171, -1));

        this.botonEstado.setText("...");
        this.botonEstado.addActionListener(this);
        this.panelEstadoFiltro.add(this.botonEstado, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 0, -1, -1));

        this.panelFiltros.add(this.panelEstadoFiltro, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 279, 378, 27));

        this.txtSectorDespacho.setEditable(false);
        this.panelFiltros.add(this.txtSectorDespacho, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 225, 171, -1));

        this.chkSectorDespacho.setText("Sector Despacho");
        this.chkSectorDespacho.addItemListener(this);
        this.panelFiltros.add(this.chkSectorDespacho, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 225, -1, -1));

        this.botonSectorDespacho.setText("...");
        this.botonSectorDespacho.addActionListener(this);
        this.panelFiltros.add(this.botonSectorDespacho, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 225, -1, -1));

        this.panelConDespacho.setLayout(new FlowLayout(3, 5, 0));

        this.grupoConDespacho.add(this.rbSi);
        this.rbSi.setText("sí");
        this.panelConDespacho.add(this.rbSi);

        this.grupoConDespacho.add(this.rbNo);
        this.rbNo.setText("no");
        // rbNo gets an item listener so that selecting it clears and disables the dispatch-sector
        // filter. Its ItemEvents also fire when it is deselected, and actualizarBotones then
        // re-enables the sector controls.
        this.rbNo.addItemListener(this);
        this.panelConDespacho.add(this.rbNo);

        this.grupoConDespacho.add(this.rbAmbos);
        // "ambos" is the default, so neither the rbSi nor the rbNo flag is sent as true.
        this.rbAmbos.setSelected(true);
        this.rbAmbos.setText("ambos");
        this.panelConDespacho.add(this.rbAmbos);

        this.panelFiltros.add(this.panelConDespacho, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 198, 252, 27));

        this.lblConDespacho.setText("Con Despacho?");
        this.panelFiltros.add(this.lblConDespacho, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 202, -1, -1));

        this.chkPeriodoRegistro.setText("Período Registro");
        this.chkPeriodoRegistro.addItemListener(this);
        this.panelFiltros.add(this.chkPeriodoRegistro, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 306, -1, -1));

        this.txtPeriodoRegistro.setEditable(false);
        this.panelFiltros.add(this.txtPeriodoRegistro, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 306, 171, -1));

        this.botonPeriodoRegistro.setText("...");
        this.botonPeriodoRegistro.addActionListener(this);
        this.panelFiltros.add(this.botonPeriodoRegistro, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 306, -1, -1));

        this.chkCentroCosto.setText("Centro Costo");
        this.chkCentroCosto.addItemListener(this);
        this.panelFiltros.add(this.chkCentroCosto, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 333, -1, -1));

        this.txtCentroCosto.setEditable(false);
        this.panelFiltros.add(this.txtCentroCosto, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 333, 288, -1));

        this.botonCentroCosto.setText("...");
        this.botonCentroCosto.addActionListener(this);
        this.panelFiltros.add(this.botonCentroCosto, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 333, -1, -1));

        // The web filter panel is hidden in inicializar, which leaves "todas" selected, so both
        // web flags sent by buscar stay false.
        this.panelWeb.setLayout(new FlowLayout(2, 0, 5));

        this.grupoWeb.add(this.rbWeb);
        this.rbWeb.setText("web");
        this.panelWeb.add(this.rbWeb);

        this.grupoWeb.add(this.rbNoWeb);
        this.rbNoWeb.setText("no web");
        this.panelWeb.add(this.rbNoWeb);

        this.grupoWeb.add(this.rbTodasWeb);
        this.rbTodasWeb.setSelected(true);
        this.rbTodasWeb.setText("todas");
        this.panelWeb.add(this.rbTodasWeb);

        this.panelFiltros.add(this.panelWeb, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 0, 225, -1));

        // The box is ticked before its item listener is attached, so this default tick fires no
        // event. Ticked with an empty text field, it adds no filter.
        this.chkOrdenCompra.setSelected(true);
        this.chkOrdenCompra.setText("Orden de Compra");
        this.chkOrdenCompra.addItemListener(this);
        this.panelFiltros.add(this.chkOrdenCompra, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 360, -1, -1));

        // Pressing Enter in the purchase-order field fires an ActionEvent, which runs a search.
        this.txtOrdenCompra.addActionListener(this);
        this.panelFiltros.add(this.txtOrdenCompra, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 360, 171, -1));

        this.scrollFiltros.setViewportView(this.panelFiltros);

        this.panelInferior.add(this.scrollFiltros, "Center");

        this.panelSuperior.add(this.panelInferior, "Center");

        this.panelPrincipal.add(this.panelSuperior, "North");

        this.panelNotas.setBorder(BorderFactory.createTitledBorder(null, "Notas de Venta", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        this.panelNotas.setLayout(new BorderLayout());

        // Key and mouse listeners on the list drive button refresh and double-click opening.
        // Selection changes are handled by the listeners added in inicializar.
        this.tablaNotas.setModel(new DefaultTableModel(new Object [][]{}, new String [] {}));
        this.tablaNotas.addKeyListener(this);
        this.tablaNotas.addMouseListener(this);
        this.scrollNotas.setViewportView(this.tablaNotas);

        this.panelNotas.add(this.scrollNotas, "Center");

        this.panelPrincipal.add(this.panelNotas, "Center");
        this.panelDetalle.setBorder(BorderFactory.createTitledBorder(null, "Detalles de la Nota de Venta seleccionada", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        this.panelDetalle.setAlignmentX(0.0F);
        this.panelDetalle.setAlignmentY(0.0F);
        // The detail panel's height is capped at 155 pixels while its width can grow without
        // limit.
        this.panelDetalle.setMaximumSize(new Dimension(2147483647, 155));
        this.panelDetalle.setMinimumSize(new Dimension(35, 155));
        this.panelDetalle.setPreferredSize(new Dimension(464, 115));
        this.panelDetalle.setLayout(new BorderLayout());

        this.tablaDetalle.setModel(new DefaultTableModel(new Object [][]{}, new String [] {}));
        this.scrollDetalle.setViewportView(this.tablaDetalle);

        this.panelDetalle.add(this.scrollDetalle, "Center");

        this.panelPrincipal.add(this.panelDetalle, "South");

        this.getContentPane().add(this.panelPrincipal, "Center");

        // pack sizes the dialog from the preferred sizes above, for example 770x510 for the main
        // panel.
        this.pack();
    }

    /**
     * Routes each button and the purchase-order field to its handler by comparing the event
     * source. Unknown sources are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == this.botonConsultar){
            this.alPulsarConsultar(e);
        }
        else if(e.getSource() == this.botonExportar){
            this.exportar(e);
        }
        else if(e.getSource() == this.botonVendedor){
            this.seleccionarVendedor(e);
        }
        else if(e.getSource() == this.botonCliente){
            this.seleccionarCliente(e);
        }
        else if(e.getSource() == this.botonPeriodoEmision){
            this.seleccionarPeriodoEmision(e);
        }
        else if(e.getSource() == this.botonTipoCliente){
            this.seleccionarTipoCliente(e);
        }
        else if(e.getSource() == this.botonPeriodoEntrega){
            this.seleccionarPeriodoEntrega(e);
        }
        else if(e.getSource() == this.botonBorrarPendientes){
            this.borrarPendientes(e);
        }
        else if(e.getSource() == this.botonEstado){
            this.seleccionarEstado(e);
        }
        else if(e.getSource() == this.botonSectorDespacho){
            this.seleccionarSectorDespacho(e);
        }
        else if(e.getSource() == this.botonPeriodoRegistro){
            this.seleccionarPeriodoRegistro(e);
        }
        else if(e.getSource() == this.botonCentroCosto){
            this.seleccionarCentroCosto(e);
        }
        else if(e.getSource() == this.txtOrdenCompra){
            this.alEnviarOrdenCompra(e);
        }
    }

    /**
     * Item events arrive both when a box is ticked and when it is unticked. The sin* handlers act
     * only when the matching value is missing, so unticking a filter that has a value just turns
     * it off.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if(e.getSource() == this.chkCliente){
            this.sinCliente(e);
        }
        else if(e.getSource() == this.chkPeriodoEmision){
            this.sinPeriodoEmision(e);
        }
        else if(e.getSource() == this.chkVendedor){
            this.sinVendedor(e);
        }
        else if(e.getSource() == this.chkTipoCliente){
            this.sinTipoCliente(e);
        }
        else if(e.getSource() == this.chkPeriodoEntrega){
            this.sinPeriodoEntrega(e);
        }
        else if(e.getSource() == this.chkEstado){
            this.sinEstadoFacturacion(e);
        }
        else if(e.getSource() == this.chkSectorDespacho){
            this.sinSectorDespacho(e);
        }
        else if(e.getSource() == this.rbNo){
            this.alCambiarNoDespacho(e);
        }
        else if(e.getSource() == this.chkPeriodoRegistro){
            this.sinPeriodoRegistro(e);
        }
        else if(e.getSource() == this.chkCentroCosto){
            this.sinCentroCosto(e);
        }
        else if(e.getSource() == this.chkOrdenCompra){
            this.alCambiarOrdenCompra(e);
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Arrow-key navigation changes the selection, so buttons are refreshed on key release.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        if(e.getSource() == this.tablaNotas){
            this.alSoltarTecla(e);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Any click on the list reaches abrirNota, which acts only on double-clicks.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if(e.getSource() == this.tablaNotas){
            this.abrirNota(e);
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
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
    
    
////ACCIÓN_BOTONERA
//********************** FILTROS *************************************************
    //vendedor
    private Seller vendedorSeleccionado;
    //clientes
    private Client clienteSeleccionado;
    //periodo emision
    private DateRange periodoEmision;
    //periodo entrega
    private DateRange periodoEntrega;
    //periodo registro
    private DateRange periodoRegistro;
    //tipo cliente
    private ClientType tipoClienteSeleccionado;
    //centro costo
    private CostCenter centroCosto;
    //sector despacho
    private DispatchSector sectorDespacho;
    //estado
    private CodeName estadoSeleccionado;

    /**
     * Keeps the rule that chkVendedor is ticked only when a seller has been chosen. Unticking
     * causes no change, because setSelected(false) on an unticked box fires no further event.
     */
    private void sinVendedor(ItemEvent event) {
        if (vendedorSeleccionado==null)
            chkVendedor.setSelected(false);
    }

    /**
     * Opens a picker and, if it returns a selection, casts it to Seller. A cancelled picker,
     * which returns a null selection, leaves the current seller and checkbox unchanged.
     */
    private void seleccionarVendedor(ActionEvent event) {
        EmployeeSearchDialog selector=new EmployeeSearchDialog(this, true);
        if (selector.getSelection()==null)
            return;
        vendedorSeleccionado=(Seller)selector.getSelection();
        // The value is stored before the box is ticked so that sinVendedor, triggered by the tick,
        // finds a seller and keeps it.
        txtVendedor.setText(vendedorSeleccionado.person.name);
        chkVendedor.setSelected(true);
    }

    /**
     * Double-clicking opens a separate view of the note whose detail is already loaded. If no note
     * is loaded, for example because the detail fetch failed, nothing opens.
     */
    private void abrirNota(MouseEvent event) {
        if (event.getClickCount()!=2)
            return;
        if (notaSeleccionada==null)
            return;
        new DocumentViewDialog(this, false,notaSeleccionada.number,notaSeleccionada.type);
    }

    /**
     * Only refreshes enabled states. Selection-driven detail loading is handled by the selection
     * listener.
     */
    private void alSoltarTecla(KeyEvent event) {
        actualizarBotones();
    }

    /**
     * Writes the last results to a file named "Informe_ListadoNotasVenta.html". It relies on the
     * export button being enabled only when resultados is non-null.
     */
    private void exportar(ActionEvent event){
        try{
            resultados.export(this, "Informe_ListadoNotasVenta.html");
        }catch(Exception e){
            UtilI.showError(this, e);
        }
    }

    private void sinCliente(ItemEvent event) {
        if (clienteSeleccionado==null)
            chkCliente.setSelected(false);
    }

    /**
     * If the issue-period box is ticked while periodoEmision is null, it is unticked again. The
     * period is set at startup, so this matters only if it is later cleared.
     */
    private void sinPeriodoEmision(ItemEvent event) {
        if (periodoEmision==null)
            chkPeriodoEmision.setSelected(false);
    }

    /**
     * The current period is passed as the dialog's starting value. A null result means the user
     * cancelled, and both the stored period and the checkbox stay as they were.
     */
    private void seleccionarPeriodoEmision(ActionEvent event) {
        PeriodDialog selector=new PeriodDialog(this, null, periodoEmision);
        if (selector.getPeriod()==null)
            return;
        periodoEmision=selector.getPeriod();
        txtPeriodoEmision.setText(""+periodoEmision);
        chkPeriodoEmision.setSelected(true);
    }

    /**
     * The Consultar button, like Enter in the purchase-order field, runs the same search.
     */
    private void alPulsarConsultar(ActionEvent event){
        buscar();
    }
    /**
     * Collects every active filter into local values and runs listSalesNotes. On success it stores
     * the results, remembers the billing state, fills the notes and totals tables and refreshes
     * the buttons. On failure it shows the error and leaves the previous results and tables in
     * place.
     */
    private void buscar(){
        UtilI.prepareQuery(this);
        //--filtros
        int codigoCliente=-1;
        int codigoVendedor=-1;
        DateRange pe=null;
        int estadoFacturacion=-1;
        int aprobado=-1;
        int estadoNota=-1;
        boolean conOficina=chkOficina.isSelected();

        // Reading .code without a null check depends on the rule the sin* handlers keep: a
        // checkbox can only stay ticked while its value field is set.
        if (chkCliente.isSelected())
            codigoCliente=clienteSeleccionado.code;
        if (chkPeriodoEmision.isSelected())
            pe=periodoEmision;
        if (chkVendedor.isSelected())
            codigoVendedor=vendedorSeleccionado.person.code;
        int codigoTipoCliente=-1;
        if (chkTipoCliente.isSelected())
            codigoTipoCliente=tipoClienteSeleccionado.code;
        int codigoSectorDespacho=-1;
        if (chkSectorDespacho.isSelected())
            codigoSectorDespacho=sectorDespacho.code;
        //con despacho
        int conDespacho=-1;
        // Each radio group maps to a constant, and the "todas" option leaves the value at -1.
        // conDespacho stays -1 here, and the dispatch choice is passed separately as the rbSi and
        // rbNo flags.
        if (rbPendientes.isSelected())
            estadoFacturacion=Documento.PENDIENTE;
        else if (rbEjecutadas.isSelected())
            estadoFacturacion=Documento.EJECUTADA;
        // aprobaciones
        if (rbOk.isSelected())
            aprobado=OpcionRespuesta.APROBADA;
        else if (rbPorAprobar.isSelected())
            aprobado=OpcionRespuesta.POR_APROBAR;
        else if (rbRechazadas.isSelected())
            aprobado=OpcionRespuesta.RECHAZADA;
        if (chkEstado.isSelected())
            estadoNota=estadoSeleccionado.code;
        // periodo entrega
        DateRange periodoEntregaDespachos=null;
        if (chkPeriodoEntrega.isSelected())
            periodoEntregaDespachos=periodoEntrega;
        //periodo registro
        DateRange periodoRegistroNotas=null;
        if (chkPeriodoRegistro.isSelected())
            periodoRegistroNotas=periodoRegistro;
        // centro costo
        int codigoCentroCosto=-1;
        if (chkCentroCosto.isSelected())
            codigoCentroCosto=centroCosto.code;
        // orden compra
        String ordenCompra=null;
        // The purchase-order filter needs both the tick and non-empty text. An empty field with
        // the box ticked, which is the default, sends null.
        if (chkOrdenCompra.isSelected() && txtOrdenCompra.getText().length()>0)
            ordenCompra=txtOrdenCompra.getText();
        // nota web
        try{
            // The web choice is sent as two flags, so "todas" sends false for both. The argument
            // order must match listSalesNotes exactly, and many of the arguments are ints where -1
            // means "no filter".
            resultados=AppContext.DocumentQueryService.listSalesNotes(AppContext.session, comboOrdenamiento.getSelectedIndex(), codigoVendedor,codigoCliente,pe,codigoTipoCliente, codigoSectorDespacho, rbSi.isSelected(), rbNo.isSelected(),conDespacho,estadoFacturacion,aprobado,estadoNota,periodoEntregaDespachos,conOficina, codigoCentroCosto,periodoRegistroNotas,ordenCompra, rbWeb.isSelected(), rbNoWeb.isSelected());
        }catch(Exception e){
            UtilI.showError(this, e);
            return;
        }
        // Saved only after a successful query, so the delete-button rule in actualizarBotones
        // reflects the results actually on screen.
        estadoFacturacionFiltro=estadoFacturacion;
        // Ten width values for the notes table. They must match the column count of the Table
        // returned by the query.
        int[] espaciosColumnas=new int[]{9,7,20,5,10,15,8,10,12,4};
        UtilI.fillTable(tablaNotas,espaciosColumnas,resultados);
        // Moves the viewport to a very large vertical offset, aiming to bring the last rows into
        // view.
        scrollNotas.getViewport().setViewPosition(new Point(0,1000000));
        //totales
        int[] espaciosColumnasTotales=new int[]{60,40};
        // The totals table comes from the same result object and uses a 60/40 width split across
        // its two columns.
        UtilI.fillTable(tablaTotales,espaciosColumnasTotales,resultados.getTotals());
        // Re-enables export now that resultados is set and re-evaluates the delete button against
        // the new estadoFacturacionFiltro.
        actualizarBotones();
    }

    /**
     * Assigns the chosen client before ticking chkCliente, so sinCliente does not reverse the
     * tick. Cancelling keeps the previous client.
     */
    private void seleccionarCliente(ActionEvent event) {
        ClientChooser selector=new ClientChooser(this, true, true);
        if (selector.getSelection()==null)
            return;
        clienteSeleccionado=(Client)selector.getSelection();
        txtCliente.setText(clienteSeleccionado.name);
        chkCliente.setSelected(true);
    }

    private void sinTipoCliente(ItemEvent event) {
        if (tipoClienteSeleccionado==null)
            chkTipoCliente.setSelected(false);
    }

    /**
     * Same pick-then-tick order as the other filters. The chosen ClientType's name is shown in the
     * read-only field.
     */
    private void seleccionarTipoCliente(ActionEvent event) {
        ClientTypeChooser selector=new ClientTypeChooser(this, true);
        if (selector.getSelection()==null)
            return;
        tipoClienteSeleccionado=(ClientType)selector.getSelection();
        txtTipoCliente.setText(tipoClienteSeleccionado.name);
        chkTipoCliente.setSelected(true);
    }

    private void sinPeriodoEntrega(ItemEvent event) {
        if (periodoEntrega==null)
            chkPeriodoEntrega.setSelected(false);
    }

    /**
     * Cancelling the period dialog leaves periodoEntrega unchanged, including null, in which case
     * the checkbox stays unticked.
     */
    private void seleccionarPeriodoEntrega(ActionEvent event) {
        PeriodDialog selector=new PeriodDialog(this,null, periodoEntrega);
        if (selector.getPeriod()==null)
            return;
        periodoEntrega=selector.getPeriod();
        txtPeriodoEntrega.setText(""+periodoEntrega);
        chkPeriodoEntrega.setSelected(true);
    }

    /**
     * Asks for confirmation, collects an id from every selected row of the notes table, deletes
     * those documents in a single call and then reruns the search.
     */
    private void borrarPendientes(ActionEvent event) {
        if (UtilI.confirm(this, "Se ELIMINARÁN todas las seleccionadas pendientes. Está seguro?")==false)
            return;
        Vector idNotas=new Vector();
        int[] filas=tablaNotas.getSelectedRows();
        for(int indice=0;indice<filas.length;indice++){
            int fila=filas[indice];
            // Reads column index 1 of each selected row by position. Row indices refer to
            // resultados, so they are valid only while the table still shows the last search.
            idNotas.add(resultados.getLong(fila,1));
        }
        try{
            AppContext.documentService.deleteDocuments(AppContext.session, idNotas);
        }catch(Exception e){
            UtilI.showError(this, e);
            return;
        }
        // After deletion the list is reloaded with the same filters. The explicit button refresh
        // that follows also covers a failed reload, because buscar returns before its own refresh
        // in that case.
        buscar();
        actualizarBotones();
    }

    /**
     * Unlike the other sin* handlers, this one also checks the tick state, so it acts only when
     * the box is being ticked with no status chosen.
     */
    private void sinEstadoFacturacion(ItemEvent event) {
        if (chkEstado.isSelected() && estadoSeleccionado==null)
            chkEstado.setSelected(false);
    }

    private void seleccionarEstado(ActionEvent event) {
        StatusPickerDialog selector=new StatusPickerDialog(this, true);
        // This picker signals a cancel through a selected index of -1 rather than a null
        // selection.
        if (selector.getSelectedIndex()==-1)
            return;
        estadoSeleccionado=(CodeName)selector.getSelection();
        txtEstado.setText(estadoSeleccionado.name);
        chkEstado.setSelected(true);
    }

    private void sinSectorDespacho(ItemEvent event) {
        if (sectorDespacho==null)
            chkSectorDespacho.setSelected(false);
    }

    private void seleccionarSectorDespacho(ActionEvent event) {
        DispatchSectorPicker selector=new DispatchSectorPicker(this,true);
        if (selector.getSelection()==null)
            return;
        // No cast is needed, since this picker's selection is used directly as a DispatchSector.
        sectorDespacho=selector.getSelection();
        txtSectorDespacho.setText(sectorDespacho.name);
        chkSectorDespacho.setSelected(true);
        // Refreshes the enabled states after a sector is picked.
        actualizarBotones();
    }

    /**
     * Selecting "no" dispatch unticks the sector filter so a stale sector is not sent. The refresh
     * then disables the sector controls, and re-enables them when rbNo is deselected.
     */
    private void alCambiarNoDespacho(ItemEvent event) {
        if (rbNo.isSelected())
            chkSectorDespacho.setSelected(false);
        actualizarBotones();
    }

    private void sinPeriodoRegistro(ItemEvent event) {
        if (periodoRegistro==null)
            chkPeriodoRegistro.setSelected(false);
    }

    /**
     * Passes true as the second argument, where the issue and delivery pickers pass null. As
     * elsewhere, a null period means the user cancelled.
     */
    private void seleccionarPeriodoRegistro(ActionEvent event) {
        PeriodDialog selector=new PeriodDialog(this,true, periodoRegistro);
        if (selector.getPeriod()==null)
            return;
        periodoRegistro=selector.getPeriod();
        txtPeriodoRegistro.setText(""+periodoRegistro);
        chkPeriodoRegistro.setSelected(true);
    }

    private void sinCentroCosto(ItemEvent event) {
        if (centroCosto==null)
            chkCentroCosto.setSelected(false);
    }

    /**
     * The chosen cost center's code is sent by buscar only while chkCentroCosto is ticked.
     */
    private void seleccionarCentroCosto(ActionEvent event) {
        SelectorObra selector=new SelectorObra(this, true);
        if (selector.getSelection()==null)
            return;
        centroCosto=(CostCenter)selector.getSelection();
        txtCentroCosto.setText(centroCosto.name);
        chkCentroCosto.setSelected(true);
    }

    /**
     * Toggling the purchase-order box has no immediate effect. Its state is read only by buscar.
     */
    private void alCambiarOrdenCompra(ItemEvent event) {
    }

    /**
     * Enter in the purchase-order field runs the search with all current filters, not just the
     * purchase order.
     */
    private void alEnviarOrdenCompra(ActionEvent event) {
        buscar();
    }

//FIN_ACCIONARBOTONERA
}
