/*
 * Lists sales notes (documents of type TipoDocumento.NOTA_VENTA) filtered by user-chosen criteria,
 * shows the line items of the highlighted note, and lets the user correct billing or dispatch
 * comunas and addresses. Each filter value is kept in a field set by a picker dialog, and a check
 * box says whether it is used; the uncheck handlers keep a box from staying selected while its
 * value is null. searchNotas turns the checked filters into ids (-1) or null ranges meaning "no
 * filter", stores the result in notasTabla and fills notasView and totalesTable. Two selection
 * listeners built with this dialog are attached to notasView. The package-visible loadSelectedNota
 * fetches the note for the selected row and rebuilds detalleTable, and updateButtonStates
 * refreshes the buttons that need a result or a selected row.
 */
package facturacion.cliente;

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
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.ButtonGroup;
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

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.CostCenter;
import facturacion.ent.DispatchSector;
import facturacion.ent.Documento;
import facturacion.ent.LineItem;
import facturacion.ent.OpcionRespuesta;
import facturacion.ent.Product3;
import facturacion.ent.Seller;
import facturacion.ent.ClientType;
import facturacion.ent.TipoDocumento;
import reutil.DateRange;
import reutil.Estado;
import reutil.PeriodDialog;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog is its own listener for every button, check box and the result table, and routes each
 * event by comparing the event source against the component fields.
 */
public class ListadoNotasVentaDialog2 extends JDialog implements ActionListener, ItemListener, KeyListener, MouseListener
{
	/**
	 * Filter values chosen through the pickers; each stays null until something is picked, and
	 * searchNotas reads a field only when its check box is selected.
	 */
	private Client cliente;
	private DateRange periodoEmision, periodoEntrega, periodoRegistro;
	private Seller vendedor;
	private ClientType tipoCliente;
	private CostCenter centroCosto;
	private DispatchSector sectorDespacho;
	private Estado estado;
	/**
	 * Billing-state code used by the last successful search (-1 = all), set at the end of
	 * searchNotas; -1 before any search.
	 */
	private int tipoSeleccion=-1;
	/**
	 * Result of the last successful search; null until the first query succeeds, which keeps
	 * export disabled and makes loadSelectedNota show an empty detail.
	 */
	private Table notasTabla;
	/**
	 * Document loaded for the selected row, kept so that reselecting the same note does not fetch
	 * it again; also the note passed to the view and address dialogs.
	 */
	private Documento notaSeleccionada;
	
	private JButton botonCentroCosto;
	private JButton botonCliente;
	private JButton botonConsultar;
	private JButton botonComunaDespacho;
	private JButton botonComunaFacturacion;
	private JButton botonCorregirDirecciones;
	private JButton botonPeriodoEmision;
	private JButton botonEstado;
	private JButton botonExportar;
	private ButtonGroup groupConDespacho;
	private ButtonGroup groupAprobacion;
	private ButtonGroup groupFacturacion;
	private ButtonGroup groupWeb;
	private JButton botonPeriodoEntrega;
	private JButton botonPeriodoRegistro;
	private JButton botonSectorDespacho;
	private JButton botonTipoCliente;
	private JButton botonVendedor;
	private JComboBox ordenamientoCombo;
	private JCheckBox checkCentroCosto;
	private JCheckBox checkCliente;
	private JCheckBox checkEstado;
	private JCheckBox checkOficina;
	private JCheckBox checkPeriodoEmision;
	private JCheckBox checkPeriodoEntrega;
	private JCheckBox checkPeriodoRegistro;
	private JCheckBox checkSectorDespacho;
	private JCheckBox checkTipoCliente;
	private JCheckBox checkVendedor;
	private JLabel estadoAprobacionLabel;
	private JLabel estadoFacturacionLabel;
	private JLabel ordenamientoLabel;
	private JLabel spacerLabel;
	private JLabel conDespachoLabel;
	private JLabel corregirLabel;
	private JPanel mainPanel;
	private JPanel oficinaPanel;
	private JPanel optionsPanel;
	private JPanel optionsContent;
	private JPanel optionsBottom;
	private JPanel optionsButtons;
	private JPanel estadoAprobacionPanel;
	private JPanel estadoFacturacionRadios;
	private JPanel estadoFacturacionPanel;
	private JPanel estadoPanel;
	private JPanel conDespachoPanel;
	private JPanel filtersContent;
	private JPanel webPanel;
	private JScrollPane optionsScroll;
	private JScrollPane detalleScroll;
	private JScrollPane filtersScroll;
	private JPanel detallePanel;
	private JPanel notasPanel;
	private JPanel notasButtonsPanel;
	/**
	 * Each set of radios belongs to one ButtonGroup, so exactly one per set is selected; the
	 * "todas"/"ambos" options map to "no filter" in searchNotas.
	 */
	private JRadioButton estadoOk, estadoPorAprobar, estadoRechazadas, estadoTodas, factPendientes, factEjecutadas, factTodas, conDespachoSi, conDespachoNo, conDespachoAmbos, webSi, webNo, webTodas;
	private JScrollPane notasScroll;
	private JTable detalleTable;
	private JTable notasView;
	private JTable totalesTable;
	private JTextField centroCostoField;
	private JTextField clienteField;
	private JTextField estadoField;
	private JTextField periodoEmisionField;
	private JTextField periodoEntregaField;
	private JTextField periodoRegistroField;
	private JTextField sectorDespachoField;
	private JTextField tipoClienteField;
	private JTextField vendedorField;

	/**
	 * All setup, including the final UtilI.display call, happens in initialize.
	 */
	public ListadoNotasVentaDialog2(JFrame frame, boolean modal) 
	{
		super(frame, modal);
		initialize();
	}
	
	/**
	 * Builds the widgets, installs the selection listeners, applies defaults and permission
	 * limits, then displays the dialog; buildComponents must run first because every field used
	 * below is created there.
	 */
	private void initialize()
	{
		buildComponents();
		
		// The web radios stay hidden, but their default (webSi selected) is still read and passed
		// to every query.
		webPanel.setVisible(false);
		
		notasView.getSelectionModel().addListSelectionListener
		(
			new NotaDetalleSelectionListener(this)
		);
		
		estadoPanel.setVisible(false);
		// The period is assigned before the box is checked: setSelected fires itemStateChanged,
		// and uncheckPeriodoEmisionIfEmpty would clear the box again if periodoEmision were still
		// null.
		periodoEmision=DateRange.preset(6);
		periodoEmisionField.setText(""+periodoEmision);
		checkPeriodoEmision.setSelected(true);
		
		// Before any search notasTabla is null and no row is selected, so export and the three
		// correction buttons start disabled.
		updateButtonStates();
		
		notasView.getSelectionModel().addListSelectionListener
		(
			new NotaBotonesSelectionListener(this)
		);
		
		// Without permission 812 the office option is cleared and locked, and the seller filter is
		// fixed to the seller returned for the session user, with its check box and picker
		// disabled so it cannot be changed.
		if(!Permisos.tiene(812))
		{
			checkOficina.setSelected(false);
			checkOficina.setEnabled(false);
			
			try
			{
				vendedor=AppContext.PrintConfigDao.getVendedor(AppContext.session, AppContext.session.userId);
			}
			catch(Exception ex)
			{
				// Returning here also skips the UtilI.display call at the end of this method.
				UtilI.showError(this, ex);
				return;
			}
			vendedorField.setText(vendedor.person.name);
			// vendedor is set first, so the item event fired by this call leaves the box selected.
			checkVendedor.setSelected(true);
			checkVendedor.setEnabled(false);
			botonVendedor.setEnabled(false);
		}

		UtilI.display((Window)this);
	}
	
	/**
	 * Export needs a result table, the sector filter is disabled while "no" dispatch is chosen,
	 * and the correction buttons need a selected result row.
	 */
	final void updateButtonStates()
	{
		botonExportar.setEnabled(notasTabla!=null);
		checkSectorDespacho.setEnabled(!conDespachoNo.isSelected());
		botonSectorDespacho.setEnabled(!conDespachoNo.isSelected());
		
		int filaSel=notasView.getSelectedRow();
		botonComunaFacturacion.setEnabled(filaSel!=-1);
		botonComunaDespacho.setEnabled(filaSel!=-1);
		botonCorregirDirecciones.setEnabled(filaSel!=-1);
	}
	
	/**
	 * Reads the "Número" column of the selected row and loads that note unless it is already the
	 * cached one. With no result table or no selection, the cache is cleared and the detail is
	 * rebuilt empty. If the fetch fails, the error is shown and the note and detail are cleared.
	 */
	final void loadSelectedNota()
	{
		int filaSel=notasView.getSelectedRow();
		
		if(notasTabla==null||filaSel==-1)
		{
			notaSeleccionada=null;
			loadNotasTable();
			return;
		}
		
		// The view row index is used directly as the row of notasTabla.
		long numero=notasTabla.getLong(filaSel, notasTabla.getColumnIndex("Número"));
		int idTipoDocumento=TipoDocumento.NOTA_VENTA;
		// Same number and type as the cached note means the detail already shows it, so no service
		// call and no rebuild happen.
		if
		(
			notaSeleccionada!=null&&
			notaSeleccionada.number==numero&&
			notaSeleccionada.type==idTipoDocumento
		)
			return;
		
		try
		{
			notaSeleccionada=AppContext.documentService.getDocumento(AppContext.session, numero, idTipoDocumento);
		}
		catch(Exception e)
		{
			notaSeleccionada=null;
			loadNotasTable();
			UtilI.showError(this, e);
			return;
		}
		
		loadNotasTable();
	}
	
	/**
	 * Despite its name, fills detalleTable with the line items of notaSeleccionada, or with no
	 * rows when it is null. It then hides the pending and code columns when they hold no values
	 * and picks width weights to match.
	 */
	private void loadNotasTable()
	{
		String[] nombrecs={" ", "Cantidad", "Pendiente", "Código", "Ítem", "Precio Unit", "desc", "Total"};
		Table t=new Table(nombrecs);
		t.setColumnFormat(1, Table.FORMAT_QUANTITY);
		t.setColumnFormat(2, Table.FORMAT_QUANTITY);
		t.setColumnFormat(5, Table.FORMAT_PRICE);
		
		// The detail is non-empty only when notaSeleccionada is non-null, so the later uses of
		// notaSeleccionada.moneda inside the loop always have a note.
		Vector detalle=notaSeleccionada!=null?notaSeleccionada.getDetalle():new Vector();
		Object[][] mat=new Object[detalle.size()][8];
		// descuentos y recargos no consumen número de línea
		for(int nl=0, l0=1;nl<detalle.size();)
		{
			LineItem li=(LineItem)detalle.get(nl);
			if(Product3.esLineaProducto(li.kind))
			{
				mat[nl][0]=(l0++)+".-";
				mat[nl][1]=li.quantity;
				
				mat[nl][2]="";
				// Pending is ordered minus executed quantity, e.g. 10 ordered and 4 executed gives
				// 6; a fully executed line leaves the cell blank, not 0.
				BigDecimal pendiente=li.quantity.subtract(li.executedQuantity);
				if(pendiente.compareTo(BigDecimal.ZERO)!=0)
					mat[nl][2]=pendiente;
				
				mat[nl][5]=Util.formatDecimals(li.unitPrice, notaSeleccionada.currency, Table.priceDecimals);
				mat[nl][7]=Util.formatTotal(li.total, notaSeleccionada.currency);
			}
			else
			{
				mat[nl][1]="";
				mat[nl][5]="";
				
				// Type 2 lines are labelled as discounts and type 1 lines as surcharges. An
				// impuesto.tipo of 1 switches the label to "exento". A non-zero percentage is
				// shown with 0 decimals in the unit-price column. Any other non-product type
				// leaves the label and total cells null.
				if(li.kind==2)
				{
					mat[nl][0]="Descuento (neto)";
					if(li.tax.exempt==1)
						mat[nl][0]="Descuento (exento)";
					
					// Discount totals carry a leading "-" in the text, while surcharge totals are
					// formatted as plain totals.
					mat[nl][7]="-"+Util.formatAmount(li.total, notaSeleccionada.currency);
					if(li.percent.compareTo(new BigDecimal(0))!=0)
						mat[nl][5]="-"+Util.formatNumber(li.percent, 0)+"%";
				}
				else if(li.kind==1)
				{
					mat[nl][0]="Recargo (neto)";
					if(li.tax.exempt==1)
						mat[nl][0]="Recargo (exento)";

					mat[nl][7]=Util.formatTotal(li.total, notaSeleccionada.currency);
					if(li.percent.compareTo(new BigDecimal(0))!=0)
						mat[nl][5]=Util.formatNumber(li.percent, 0)+"%";
				}
			}
			
			// This code is overwritten below by the code looked up for the product, so column 3
			// always shows the DAO value.
			mat[nl][3]=li.code;
			mat[nl][4]=li.nombre;
			String nombrec, tipo;
			try
			{
				// Two lookups run per line. If either fails, the error is shown and the method
				// returns before setData, so detalleTable keeps whatever it showed before.
				nombrec=AppContext.PrintConfigDao.getCodigoProducto(AppContext.session, li.productId);
				tipo=AppContext.PrintConfigDao.getNombreProducto(AppContext.session, li.productId);
			}
			catch(Exception e)
			{
				UtilI.showError(this, e);
				return;
			}
			mat[nl][3]=nombrec;
			// "(*)" marks a line whose stored name differs from the name the DAO returns for its
			// product.
			if(!tipo.equals(li.nombre))
				mat[nl][4]="(*)"+li.nombre;
			
			// A percentage discount takes precedence; the amount is shown only when the percentage
			// is zero.
			mat[nl][6]="";
			if(li.discountPercent.compareTo(BigDecimal.ZERO)!=0)
				mat[nl][6]="-"+Util.formatNumber(li.discountPercent, 0)+"%";
			else if(li.discountAmount.compareTo(BigDecimal.ZERO)!=0)
				mat[nl][6]="-"+Util.formatDecimals(li.discountAmount, notaSeleccionada.currency, Table.priceDecimals);
			
			nl++;
		}
		t.setData(mat);
		t.setNumericColumns(new int[]{1, 2, 5, 6, 7});

		// The weights in each branch add up to 100. A hidden column's share goes to the item
		// column: with no codes 13+34 = 47, with no pending 10+34 = 44, and with neither 10+13+34
		// = 57.
		boolean existenCodigos=t.hasValues(3);
		if(t.hasValues(2))
		{
			if(existenCodigos)
			{
				int[] ajustes=new int[]{5, 10, 10, 13, 34, 10, 8, 10}; 
				UtilI.loadTable(detalleTable, ajustes, t);
			}
			else
			{
				t.setColumnHidden("Código", true);
				int[] ajustes=new int[]{5, 10, 10, 47, 10, 8, 10}; 
				UtilI.loadTable(detalleTable, ajustes, t);
			}

			// Cells that the Table flags in the pending column are highlighted; this runs only
			// when that column is visible.
			for(int nf=0;nf<t.getRowCount();nf++)
				if(t.isFlagged(nf, 2))
					UtilI.markCell(t, detalleTable, nf, 2);
		}
		else
		{
			t.setColumnHiddenAt(2, true);
			if(existenCodigos)
			{
				int[] ajustes=new int[]{5, 10, 13, 44, 10, 8, 10}; 
				UtilI.loadTable(detalleTable, ajustes, t);
			}
			else
			{
				t.setColumnHidden("Código", true);
				int[] ajustes=new int[]{5, 10, 57, 10, 8, 10}; 
				UtilI.loadTable(detalleTable, ajustes, t);
			}
		}
	}

	/**
	 * Creates every widget, sets the default selections (office included, approval and billing
	 * "todas", dispatch "ambos", web "web") and registers this dialog as listener. Filters sit at
	 * fixed AbsoluteLayout positions, and the top, middle and bottom areas hold the options, the
	 * result list and the detail.
	 */
	private void buildComponents() {
        groupFacturacion = new javax.swing.ButtonGroup();
        groupAprobacion = new javax.swing.ButtonGroup();
        groupConDespacho = new javax.swing.ButtonGroup();
        groupWeb = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        optionsPanel = new javax.swing.JPanel();
        optionsScroll = new javax.swing.JScrollPane();
        totalesTable = new javax.swing.JTable();
        optionsContent = new javax.swing.JPanel();
        optionsBottom = new javax.swing.JPanel();
        optionsButtons = new javax.swing.JPanel();
        botonConsultar = new javax.swing.JButton();
        botonExportar = new javax.swing.JButton();
        oficinaPanel = new javax.swing.JPanel();
        checkOficina = new javax.swing.JCheckBox();
        spacerLabel = new javax.swing.JLabel();
        filtersScroll = new javax.swing.JScrollPane();
        filtersContent = new javax.swing.JPanel();
        botonVendedor = new javax.swing.JButton();
        botonCliente = new javax.swing.JButton();
        clienteField = new javax.swing.JTextField();
        botonPeriodoEmision = new javax.swing.JButton();
        periodoEmisionField = new javax.swing.JTextField();
        vendedorField = new javax.swing.JTextField();
        ordenamientoCombo = new javax.swing.JComboBox<>();
        ordenamientoLabel = new javax.swing.JLabel();
        checkCliente = new javax.swing.JCheckBox();
        checkPeriodoEmision = new javax.swing.JCheckBox();
        checkVendedor = new javax.swing.JCheckBox();
        estadoAprobacionLabel = new javax.swing.JLabel();
        estadoAprobacionPanel = new javax.swing.JPanel();
        estadoOk = new javax.swing.JRadioButton();
        estadoPorAprobar = new javax.swing.JRadioButton();
        estadoRechazadas = new javax.swing.JRadioButton();
        estadoTodas = new javax.swing.JRadioButton();
        checkTipoCliente = new javax.swing.JCheckBox();
        tipoClienteField = new javax.swing.JTextField();
        botonTipoCliente = new javax.swing.JButton();
        checkPeriodoEntrega = new javax.swing.JCheckBox();
        periodoEntregaField = new javax.swing.JTextField();
        botonPeriodoEntrega = new javax.swing.JButton();
        estadoFacturacionPanel = new javax.swing.JPanel();
        estadoFacturacionRadios = new javax.swing.JPanel();
        factPendientes = new javax.swing.JRadioButton();
        factEjecutadas = new javax.swing.JRadioButton();
        factTodas = new javax.swing.JRadioButton();
        estadoFacturacionLabel = new javax.swing.JLabel();
        estadoPanel = new javax.swing.JPanel();
        checkEstado = new javax.swing.JCheckBox();
        estadoField = new javax.swing.JTextField();
        botonEstado = new javax.swing.JButton();
        sectorDespachoField = new javax.swing.JTextField();
        checkSectorDespacho = new javax.swing.JCheckBox();
        botonSectorDespacho = new javax.swing.JButton();
        conDespachoPanel = new javax.swing.JPanel();
        conDespachoSi = new javax.swing.JRadioButton();
        conDespachoNo = new javax.swing.JRadioButton();
        conDespachoAmbos = new javax.swing.JRadioButton();
        conDespachoLabel = new javax.swing.JLabel();
        checkPeriodoRegistro = new javax.swing.JCheckBox();
        periodoRegistroField = new javax.swing.JTextField();
        botonPeriodoRegistro = new javax.swing.JButton();
        checkCentroCosto = new javax.swing.JCheckBox();
        centroCostoField = new javax.swing.JTextField();
        botonCentroCosto = new javax.swing.JButton();
        webPanel = new javax.swing.JPanel();
        webSi = new javax.swing.JRadioButton();
        webNo = new javax.swing.JRadioButton();
        webTodas = new javax.swing.JRadioButton();
        notasPanel = new javax.swing.JPanel();
        notasScroll = new javax.swing.JScrollPane();
        notasView = new javax.swing.JTable();
        notasButtonsPanel = new javax.swing.JPanel();
        corregirLabel = new javax.swing.JLabel();
        botonComunaFacturacion = new javax.swing.JButton();
        botonComunaDespacho = new javax.swing.JButton();
        botonCorregirDirecciones = new javax.swing.JButton();
        detallePanel = new javax.swing.JPanel();
        detalleScroll = new javax.swing.JScrollPane();
        detalleTable = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Listado de Notas de Venta");
        // Sets the initial size that pack() at the end uses for the main panel.
        mainPanel.setPreferredSize(new java.awt.Dimension(770, 510));
        mainPanel.setLayout(new java.awt.BorderLayout());

        optionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Opciones y Totales", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        optionsPanel.setPreferredSize(new java.awt.Dimension(484, 227));
        optionsPanel.setLayout(new java.awt.BorderLayout());

        // The totals table sits at the right of the options area and is filled from
        // notasTabla.getTotals() after each search.
        optionsScroll.setPreferredSize(new java.awt.Dimension(210, 402));
        totalesTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        optionsScroll.setViewportView(totalesTable);

        optionsPanel.add(optionsScroll, java.awt.BorderLayout.EAST);

        optionsContent.setLayout(new java.awt.BorderLayout());

        optionsBottom.setLayout(new java.awt.BorderLayout());

        botonConsultar.setText("Consultar");
        botonConsultar.addActionListener(this);

        optionsButtons.add(botonConsultar);

        botonExportar.setText("Exportar");
        botonExportar.addActionListener(this);

        optionsButtons.add(botonExportar);

        optionsBottom.add(optionsButtons, java.awt.BorderLayout.WEST);

        checkOficina.setSelected(true);
        checkOficina.setText("Incluir oficina");
        oficinaPanel.add(checkOficina);

        spacerLabel.setText("          ");
        oficinaPanel.add(spacerLabel);

        optionsBottom.add(oficinaPanel, java.awt.BorderLayout.EAST);

        optionsContent.add(optionsBottom, java.awt.BorderLayout.SOUTH);

        filtersScroll.setBorder(null);
        filtersContent.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        botonVendedor.setText("...");
        botonVendedor.addActionListener(this);
        filtersContent.add(botonVendedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 90, -1, -1));

        botonCliente.setText("...");
        botonCliente.addActionListener(this);
        filtersContent.add(botonCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 63, -1, -1));

        clienteField.setEditable(false);
        filtersContent.add(clienteField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 63, 288, -1));

        botonPeriodoEmision.setText("...");
        botonPeriodoEmision.addActionListener(this);
        filtersContent.add(botonPeriodoEmision, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 36, -1, -1));

        periodoEmisionField.setEditable(false);
        filtersContent.add(periodoEmisionField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 36, 171, -1));

        vendedorField.setEditable(false);
        filtersContent.add(vendedorField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 90, 288, -1));

        // The selected index of this combo (0, 1 or 2) is sent as the ordering argument of
        // listarNotasVenta.
        ordenamientoCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Número", "Vendedor->Número", "Cliente->Número" }));
        filtersContent.add(ordenamientoCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 9, 171, -1));

        ordenamientoLabel.setText("Ordenamiento");
        filtersContent.add(ordenamientoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 9, -1, -1));

        checkCliente.setText("Cliente");
        checkCliente.addItemListener(this);
        filtersContent.add(checkCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 63, -1, -1));

        checkPeriodoEmision.setText("Período Emisión");
        checkPeriodoEmision.addItemListener(this);
        filtersContent.add(checkPeriodoEmision, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 36, -1, -1));

        checkVendedor.setText("Vendedor");
        checkVendedor.addItemListener(this);
        filtersContent.add(checkVendedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 90, -1, -1));

        estadoAprobacionLabel.setText("Estado Aprobación");
        filtersContent.add(estadoAprobacionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 120, -1, -1));

        estadoAprobacionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 1));

        groupAprobacion.add(estadoOk);
        estadoOk.setText("ok");
        estadoAprobacionPanel.add(estadoOk);

        groupAprobacion.add(estadoPorAprobar);
        estadoPorAprobar.setText("por aprobar");
        estadoAprobacionPanel.add(estadoPorAprobar);

        groupAprobacion.add(estadoRechazadas);
        estadoRechazadas.setText("rechazadas");
        estadoAprobacionPanel.add(estadoRechazadas);

        groupAprobacion.add(estadoTodas);
        estadoTodas.setSelected(true);
        estadoTodas.setText("todas");
        estadoAprobacionPanel.add(estadoTodas);

        filtersContent.add(estadoAprobacionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 114, 351, 27));

        checkTipoCliente.setText("Tipo Cliente");
        checkTipoCliente.addItemListener(this);
        filtersContent.add(checkTipoCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 252, -1, -1));

        tipoClienteField.setEditable(false);
        filtersContent.add(tipoClienteField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 252, 171, -1));

        botonTipoCliente.setText("...");
        botonTipoCliente.addActionListener(this);
        filtersContent.add(botonTipoCliente, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 252, -1, -1));

        checkPeriodoEntrega.setText("Período Entrega");
        checkPeriodoEntrega.addItemListener(this);
        filtersContent.add(checkPeriodoEntrega, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 171, -1, -1));

        periodoEntregaField.setEditable(false);
        filtersContent.add(periodoEntregaField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 171, 171, -1));

        botonPeriodoEntrega.setText("...");
        botonPeriodoEntrega.addActionListener(this);
        filtersContent.add(botonPeriodoEntrega, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 171, -1, -1));

        estadoFacturacionPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        estadoFacturacionRadios.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 1));

        groupFacturacion.add(factPendientes);
        factPendientes.setText("pendientes");
        estadoFacturacionRadios.add(factPendientes);

        groupFacturacion.add(factEjecutadas);
        factEjecutadas.setText("ejecutadas");
        estadoFacturacionRadios.add(factEjecutadas);

        groupFacturacion.add(factTodas);
        factTodas.setSelected(true);
        factTodas.setText("todas");
        estadoFacturacionRadios.add(factTodas);

        estadoFacturacionPanel.add(estadoFacturacionRadios, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 5, 288, 27));

        estadoFacturacionLabel.setText("Estado Facturación");
        estadoFacturacionPanel.add(estadoFacturacionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 9, -1, -1));

        filtersContent.add(estadoFacturacionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 135, 459, 32));

        // The generic-state row is built here but hidden in initialize, so its filter is not
        // reachable from the UI.
        estadoPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        checkEstado.setText("Estado");
        checkEstado.addItemListener(this);
        estadoPanel.add(checkEstado, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 0, -1, -1));

        estadoField.setEditable(false);
        estadoPanel.add(estadoField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 0, 171, -1));

        botonEstado.setText("...");
        botonEstado.addActionListener(this);
        estadoPanel.add(botonEstado, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 0, -1, -1));

        filtersContent.add(estadoPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 279, 378, 27));

        sectorDespachoField.setEditable(false);
        filtersContent.add(sectorDespachoField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 225, 171, -1));

        checkSectorDespacho.setText("Sector Despacho");
        checkSectorDespacho.addItemListener(this);
        filtersContent.add(checkSectorDespacho, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 225, -1, -1));

        botonSectorDespacho.setText("...");
        botonSectorDespacho.addActionListener(this);
        filtersContent.add(botonSectorDespacho, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 225, -1, -1));

        conDespachoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, 5, 0));

        groupConDespacho.add(conDespachoSi);
        conDespachoSi.setText("sí");
        conDespachoPanel.add(conDespachoSi);

        groupConDespacho.add(conDespachoNo);
        conDespachoNo.setText("no");
        // Only the "no" dispatch radio has an item listener; choosing it or leaving it both
        // trigger uncheckSectorIfNoDespacho.
        conDespachoNo.addItemListener(this);
        conDespachoPanel.add(conDespachoNo);

        groupConDespacho.add(conDespachoAmbos);
        conDespachoAmbos.setSelected(true);
        conDespachoAmbos.setText("ambos");
        conDespachoPanel.add(conDespachoAmbos);

        filtersContent.add(conDespachoPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 198, 252, 27));

        conDespachoLabel.setText("Con Despacho?");
        filtersContent.add(conDespachoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 202, -1, -1));

        checkPeriodoRegistro.setText("Período Registro");
        checkPeriodoRegistro.addItemListener(this);
        filtersContent.add(checkPeriodoRegistro, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 306, -1, -1));

        periodoRegistroField.setEditable(false);
        filtersContent.add(periodoRegistroField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 306, 171, -1));

        botonPeriodoRegistro.setText("...");
        botonPeriodoRegistro.addActionListener(this);
        filtersContent.add(botonPeriodoRegistro, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 306, -1, -1));

        checkCentroCosto.setText("Centro Costo");
        checkCentroCosto.addItemListener(this);
        filtersContent.add(checkCentroCosto, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 333, -1, -1));

        centroCostoField.setEditable(false);
        filtersContent.add(centroCostoField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 333, 288, -1));

        botonCentroCosto.setText("...");
        botonCentroCosto.addActionListener(this);
        filtersContent.add(botonCentroCosto, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 333, -1, -1));

        webPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 5));

        groupWeb.add(webSi);
        webSi.setSelected(true);
        webSi.setText("web");
        webPanel.add(webSi);

        groupWeb.add(webNo);
        webNo.setText("no web");
        webPanel.add(webNo);

        groupWeb.add(webTodas);
        webTodas.setText("todas");
        webPanel.add(webTodas);

        // Placed next to the ordering combo, but initialize hides this panel.
        filtersContent.add(webPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 0, 225, -1));

        filtersScroll.setViewportView(filtersContent);

        optionsContent.add(filtersScroll, java.awt.BorderLayout.CENTER);

        optionsPanel.add(optionsContent, java.awt.BorderLayout.CENTER);

        mainPanel.add(optionsPanel, java.awt.BorderLayout.NORTH);

        notasPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Notas de Venta", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        notasPanel.setLayout(new java.awt.BorderLayout());

        notasView.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Key and mouse listeners on the result table drive button refresh on key release and the
        // detail window on double click.
        notasView.addKeyListener(this);
        notasView.addMouseListener(this);
        notasScroll.setViewportView(notasView);

        notasPanel.add(notasScroll, java.awt.BorderLayout.CENTER);

        notasButtonsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 1));

        corregirLabel.setText("corregir :  ");
        notasButtonsPanel.add(corregirLabel);

        botonComunaFacturacion.setText("Comuna(s) Facturación..");
        botonComunaFacturacion.addActionListener(this);
        notasButtonsPanel.add(botonComunaFacturacion);

        botonComunaDespacho.setText("Comuna(s) Despacho..");
        botonComunaDespacho.addActionListener(this);
        notasButtonsPanel.add(botonComunaDespacho);

        botonCorregirDirecciones.setText("corregir Direcciones en la fila..");
        botonCorregirDirecciones.addActionListener(this);
        notasButtonsPanel.add(botonCorregirDirecciones);

        notasPanel.add(notasButtonsPanel, java.awt.BorderLayout.SOUTH);

        mainPanel.add(notasPanel, java.awt.BorderLayout.CENTER);

        detallePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Detalles de la Nota de Venta seleccionada", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        detallePanel.setAlignmentX(0.0F);
        detallePanel.setAlignmentY(0.0F);
        // The detail area may grow wide but is capped at 155 pixels high.
        detallePanel.setMaximumSize(new java.awt.Dimension(2147483647, 155));
        detallePanel.setMinimumSize(new java.awt.Dimension(35, 155));
        detallePanel.setPreferredSize(new java.awt.Dimension(464, 115));
        detallePanel.setLayout(new java.awt.BorderLayout());

        detalleTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        detalleScroll.setViewportView(detalleTable);

        detallePanel.add(detalleScroll, java.awt.BorderLayout.CENTER);

        mainPanel.add(detallePanel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes set above.
        pack();
    }
    
    /**
     * Dispatches each button click to its handler by comparing the event source.
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
		if(e.getSource()==botonConsultar) {
			searchFromButton(e);
		} else if(e.getSource()==botonExportar) {
			exportarInforme(e);
		} else if(e.getSource()==botonVendedor) {
			selectVendedor(e);
		} else if(e.getSource()==botonCliente) {
			selectCliente(e);
		} else if(e.getSource()==botonPeriodoEmision) {
			selectPeriodoEmision(e);
		} else if(e.getSource()==botonTipoCliente) {
			selectTipoCliente(e);
		} else if(e.getSource()==botonPeriodoEntrega) {
			selectPeriodoEntrega(e);
		} else if(e.getSource()==botonEstado) {
			selectEstado(e);
		} else if(e.getSource()==botonSectorDespacho) {
			selectSectorDespacho(e);
		} else if(e.getSource()==botonPeriodoRegistro) {
			selectPeriodoRegistro(e);
		} else if(e.getSource()==botonCentroCosto) {
			selectCentroCosto(e);
		} else if(e.getSource()==botonCorregirDirecciones) {
			openDireccionDialog(e);
		} else if(e.getSource()==botonComunaDespacho) {
			applyComunaDespacho(e);
		} else if(e.getSource()==botonComunaFacturacion) {
			applyComunaFacturacion(e);
		}
    }

    /**
     * Fires for both selection and deselection, including setSelected calls made by this class.
     * The handlers act only when the box is on while its value is missing, or when "no" dispatch
     * is chosen.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
		if(e.getSource()==checkCliente) {
			uncheckClienteIfEmpty(e);
		} else if(e.getSource()==checkPeriodoEmision) {
			uncheckPeriodoEmisionIfEmpty(e);
		} else if(e.getSource()==checkVendedor) {
			uncheckVendedorIfEmpty(e);
		} else if(e.getSource()==checkTipoCliente) {
			uncheckTipoClienteIfEmpty(e);
		} else if(e.getSource()==checkPeriodoEntrega) {
			uncheckPeriodoEntregaIfEmpty(e);
		} else if(e.getSource()==checkEstado) {
			uncheckEstadoIfEmpty(e);
		} else if(e.getSource()==checkSectorDespacho) {
			uncheckSectorDespachoIfEmpty(e);
		} else if(e.getSource()==conDespachoNo) {
			uncheckSectorIfNoDespacho(e);
		} else if(e.getSource()==checkPeriodoRegistro) {
			uncheckPeriodoRegistroIfEmpty(e);
		} else if(e.getSource()==checkCentroCosto) {
			uncheckCentroCostoIfEmpty(e);
		}
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Moving the selection with the keyboard updates the buttons that depend on the selected row.
     */
    @Override
    public void keyReleased(KeyEvent e) {
		if(e.getSource()==notasView) {
			onTableKeyReleased(e);
		}
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Single clicks pass through to openNotaDetail, which ignores anything but a double click.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
		if(e.getSource()==notasView) {
			openNotaDetail(e);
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

    /**
     * Keeps the invariant that a checked seller box has a non-null vendedor, which searchNotas
     * relies on when it reads vendedor.person.id.
     */
    private void uncheckVendedorIfEmpty(java.awt.event.ItemEvent evt) {
		if(vendedor==null)
			checkVendedor.setSelected(false);
    }

    /**
     * Opens the picker as modal and reads its selection right after it returns. A null selection
     * leaves the previous seller and check box as they were; otherwise the result is cast to
     * Seller and the filter is switched on.
     */
    private void selectVendedor(java.awt.event.ActionEvent evt) {
		EmployeeSearchDialog vendedorPicker=new EmployeeSearchDialog(this, true);
		if(vendedorPicker.getSelected()==null)
			return;
		vendedor=(Seller)vendedorPicker.getSelected();
		vendedorField.setText(vendedor.person.name);
		checkVendedor.setSelected(true);	
    }

    /**
     * Only double clicks with a loaded note open a non-modal viewer for notaSeleccionada's number
     * and type.
     */
    private void openNotaDetail(java.awt.event.MouseEvent evt) {
		if(evt.getClickCount()!=2||notaSeleccionada==null)
			return;
		
		new DocumentViewDialog(this, false, notaSeleccionada.number, notaSeleccionada.type);
    }

    private void onTableKeyReleased(java.awt.event.KeyEvent evt) {
		updateButtonStates();
    }

    /**
     * The button is enabled only after a successful search; export errors are shown rather than
     * thrown.
     */
    private void exportarInforme(java.awt.event.ActionEvent evt) {
		try
		{
			notasTabla.exportHtml(this, "Informe_ListadoNotasVenta.html");
		}
		catch(Exception err)
		{
			UtilI.showError(this, err);
		}
    }

    /**
     * Keeps the client box from being on without a chosen client.
     */
    private void uncheckClienteIfEmpty(java.awt.event.ItemEvent evt) {
		if(cliente==null)
			checkCliente.setSelected(false);
    }

    private void uncheckPeriodoEmisionIfEmpty(java.awt.event.ItemEvent evt) {
		if(periodoEmision==null)
			checkPeriodoEmision.setSelected(false);
    }

    /**
     * The current period is offered as the starting value; a null result means no change.
     */
    private void selectPeriodoEmision(java.awt.event.ActionEvent evt) {
		PeriodDialog periodoDialog=new PeriodDialog(this, null, periodoEmision);
		if(periodoDialog.getPeriodo()==null)
			return;
		periodoEmision=periodoDialog.getPeriodo();
		periodoEmisionField.setText(""+periodoEmision);
		checkPeriodoEmision.setSelected(true);	
    }

    private void searchFromButton(java.awt.event.ActionEvent evt) {
		searchNotas();
    }

    /**
     * Builds the query from the filter controls. Every unchecked filter sends -1 or null, and each
     * checked filter reads its field, relying on the uncheck handlers having kept that field
     * non-null. On success it reloads the results, highlights missing comunas, loads the totals
     * and refreshes the buttons. On failure it shows the error and leaves the previous results in
     * place.
     */
    private void searchNotas()
	{
		int idCliente=-1;
		int idVendedor=-1;
		// This local shadows the field, so an unchecked emission filter sends null while the
		// stored period is kept for later.
		DateRange periodoEmision=null;
		int estadoFacturacion=-1;
		int estadoAprobacion=-1;
		int idTipoCliente=-1;
		
		boolean usarOficinaBodega=checkOficina.isSelected();
		// The client filter sends the chosen client's id (cliente.id).
		if(checkCliente.isSelected())
			idCliente=this.cliente.id;
		if(checkPeriodoEmision.isSelected())
			periodoEmision=this.periodoEmision;
		if(checkVendedor.isSelected())
			idVendedor=vendedor.person.id;
		int idSectorDespacho=-1;
		if(checkTipoCliente.isSelected())
			idTipoCliente=tipoCliente.id;
		int conDespacho=-1;
		if(checkSectorDespacho.isSelected())
			idSectorDespacho=sectorDespacho.id;
		
		// "todas" in either radio group leaves the value at -1.
		if(factPendientes.isSelected())
			estadoFacturacion=Documento.ESTADO_PENDIENTE;
		else if(factEjecutadas.isSelected())
			estadoFacturacion=Documento.ESTADO_EJECUTADA;
		
		if(estadoOk.isSelected())
			estadoAprobacion=OpcionRespuesta.APROBADA;
		else if(estadoPorAprobar.isSelected())
			estadoAprobacion=OpcionRespuesta.POR_APROBAR;
		else if(estadoRechazadas.isSelected())
			estadoAprobacion=OpcionRespuesta.RECHAZADA;
		
		int idEstado=-1;
		if(checkEstado.isSelected())
			idEstado=estado.id;
		DateRange periodoEntrega=null;
		if(checkPeriodoEntrega.isSelected())
			periodoEntrega=this.periodoEntrega;
		
		DateRange PeriodoRegistro=null;
		if(checkPeriodoRegistro.isSelected())
			PeriodoRegistro=this.periodoRegistro;
		
		int idCentroCosto=-1;
		
		if(checkCentroCosto.isSelected())
			idCentroCosto=centroCosto.id;

		try
		{
			notasTabla=AppContext.DocumentQueryService.listarNotasVenta
			(
				AppContext.session,
				ordenamientoCombo.getSelectedIndex(),
				idVendedor,
				idCliente,
				periodoEmision,
				idTipoCliente,
				idSectorDespacho,
				conDespachoSi.isSelected(),
				conDespachoNo.isSelected(),
				conDespacho,
				estadoFacturacion,
				estadoAprobacion,
				idEstado,
				periodoEntrega,
				usarOficinaBodega,
				idCentroCosto,
				PeriodoRegistro,
				webSi.isSelected(),
				webNo.isSelected()
			);
		}
		catch(Exception ex)
		{
			UtilI.showError(this, ex);
			return;
		}
		// Recorded only after the query succeeds.
		tipoSeleccion=estadoFacturacion;
		
		// Ten width weights that add up to 100.
		int[] ajustes={9, 7, 20, 5, 10, 15, 8, 10, 12, 4};
		UtilI.loadTable(notasView, ajustes, notasTabla);
		// Asks for a view position far below the content so that the list scrolls toward its last
		// rows.
		notasScroll.getViewport().setViewPosition(new Point(0, 1000000));
		
		// Rows flagged in column 12 are checked for comuna ids of 0; a billing comuna of 0
		// highlights column 9, and a dispatch comuna of 0 highlights column 11.
		for(int nf=0;nf<notasTabla.getRowCount();nf++)
		{
			if(!notasTabla.isFlagged(nf, 12))
				continue;
			
			int idComunaFact=notasTabla.getInt(nf, "idComunaFact");
			int idComunaDesp=notasTabla.getInt(nf, "idComunaDesp");
			
			if(idComunaFact==0)
				UtilI.markCell(notasTabla, notasView, nf, 9);
			if(idComunaDesp==0)
				UtilI.markCell(notasTabla, notasView, nf, 11);
		}
		repaint();
		
		// The totals table has two columns weighted 60/40.
		int[] ajustes2={60, 40};
		UtilI.loadTable(totalesTable, ajustes2, notasTabla.getTotals());
		
		// A new result enables export; the new table has no selection, so the correction buttons
		// are disabled.
		updateButtonStates();
	}

    /**
     * A null result from the picker means cancel and leaves the current client unchanged.
     */
    private void selectCliente(java.awt.event.ActionEvent evt) {
		ClientChooser clientePicker=new ClientChooser(this, true, true);
		if(clientePicker.getSelected()==null)
			return;
		cliente=(Client)clientePicker.getSelected();
		clienteField.setText(cliente.name);
		checkCliente.setSelected(true);	
    }

    private void uncheckTipoClienteIfEmpty(java.awt.event.ItemEvent evt) {
		if(tipoCliente==null)
			checkTipoCliente.setSelected(false);
    }

    private void uncheckPeriodoEntregaIfEmpty(java.awt.event.ItemEvent evt) {
		if(periodoEntrega==null)
			checkPeriodoEntrega.setSelected(false);
    }

    private void selectTipoCliente(java.awt.event.ActionEvent evt) {
		ClientTypeChooser tipoClientePicker=new ClientTypeChooser(this, true);
		if(tipoClientePicker.getSelected()==null)
			return;
		tipoCliente=(ClientType)tipoClientePicker.getSelected();
		tipoClienteField.setText(tipoCliente.name);
		checkTipoCliente.setSelected(true);	
    }

    private void selectPeriodoEntrega(java.awt.event.ActionEvent evt) {
		PeriodDialog periodoDialog=new PeriodDialog(this, null, periodoEntrega);
		if(periodoDialog.getPeriodo()==null)
			return;
		periodoEntrega=periodoDialog.getPeriodo();
		periodoEntregaField.setText(""+periodoEntrega);
		checkPeriodoEntrega.setSelected(true);	
    }

    /**
     * Same rule as the other uncheck handlers, with an extra test for the box being on.
     */
    private void uncheckEstadoIfEmpty(java.awt.event.ItemEvent evt) {
		if(checkEstado.isSelected()&&estado==null)
			checkEstado.setSelected(false);
    }

    /**
     * Cancellation is detected by a selected index of -1 rather than a null selection.
     */
    private void selectEstado(java.awt.event.ActionEvent evt) {
		StatusPickerDialog estadoPicker=new StatusPickerDialog(this, true);
		if(estadoPicker.getSelectedIndex()==-1)
			return;
		estado=(Estado)estadoPicker.getSelected();
		estadoField.setText(estado.nombre);
		checkEstado.setSelected(true);	
    }

    private void uncheckSectorDespachoIfEmpty(java.awt.event.ItemEvent evt) {
		if(sectorDespacho==null)
			checkSectorDespacho.setSelected(false);
    }

    /**
     * On a pick the sector box is turned on and the buttons are refreshed.
     */
    private void selectSectorDespacho(java.awt.event.ActionEvent evt) {
		DispatchSectorPicker sectorPicker=new DispatchSectorPicker(this, true);
		if(sectorPicker.getSelected()==null)
			return;
		sectorDespacho=sectorPicker.getSelected();
		sectorDespachoField.setText(sectorDespacho.nombre);
		checkSectorDespacho.setSelected(true);	
		
		updateButtonStates();
    }

    /**
     * Choosing "no" dispatch clears the sector filter. Either way the buttons are refreshed, so
     * moving to "sí" or "ambos" re-enables the sector controls.
     */
    private void uncheckSectorIfNoDespacho(java.awt.event.ItemEvent evt) {
        if(conDespachoNo.isSelected())
        	checkSectorDespacho.setSelected(false);
        
        updateButtonStates();
    }

    private void uncheckPeriodoRegistroIfEmpty(java.awt.event.ItemEvent evt) {
		if(periodoRegistro==null)
			checkPeriodoRegistro.setSelected(false);
    }

    /**
     * Unlike the other period pickers, this one receives true as its second argument.
     */
    private void selectPeriodoRegistro(java.awt.event.ActionEvent evt) {
		PeriodDialog periodoDialog=new PeriodDialog(this, true, periodoRegistro);
		if(periodoDialog.getPeriodo()==null)
			return;
		
		periodoRegistro=periodoDialog.getPeriodo();
		periodoRegistroField.setText(""+periodoRegistro);
		checkPeriodoRegistro.setSelected(true);
    }

    private void uncheckCentroCostoIfEmpty(java.awt.event.ItemEvent evt) {
		if(centroCosto==null)
			checkCentroCosto.setSelected(false);
    }

    /**
     * The SelectorObra selection is cast to CostCenter and becomes the cost-center filter.
     */
    private void selectCentroCosto(java.awt.event.ActionEvent evt) {
		SelectorObra centroPicker=new SelectorObra(this, true);
		if(centroPicker.getSelected()==null)
			return;
		centroCosto=(CostCenter)centroPicker.getSelected();
		centroCostoField.setText(centroCosto.nombre);
		checkCentroCosto.setSelected(true);	
    }

    /**
     * Opens the modal address dialog for the cached note loaded for the selected row.
     */
    private void openDireccionDialog(java.awt.event.ActionEvent evt) {
    	new DireccionDocumentoDialog(this, true, notaSeleccionada);
    }

    /**
     * Asks for a comuna and assigns it as dispatch comuna to every selected result row in a single
     * service call. The result list is not reloaded here, so it shows the old values until the
     * next search.
     */
    private void applyComunaDespacho(java.awt.event.ActionEvent evt) {
        SelectorComuna comunaPicker=new SelectorComuna(this, true);
        if(comunaPicker.getComuna()==null)
        	return;
        
        reutil.ComboItem combo=comunaPicker.getComuna();
        
        Vector numeros=getSelectedNotaIds();
        
        try
		{
			AppContext.documentService.setComunaDespacho(AppContext.session, numeros, combo.id);
		}
		catch(Exception ex)
		{
			UtilI.showError(this, ex);
			return;
		}
    }

    /**
     * Same as applyComunaDespacho but for the billing comuna.
     */
    private void applyComunaFacturacion(java.awt.event.ActionEvent evt) {
        SelectorComuna comunaPicker=new SelectorComuna(this, true);
        if(comunaPicker.getComuna()==null)
        	return;
        
        reutil.ComboItem combo=comunaPicker.getComuna();
        
        Vector numeros=getSelectedNotaIds();
        
        try
		{
			AppContext.documentService.setComunaFacturacion(AppContext.session, numeros, combo.id);
		}
		catch(Exception ex)
		{
			UtilI.showError(this, ex);
			return;
		}
    }
    
    /**
     * Maps each selected view row to its "Número" value in notasTabla, using view row indices
     * directly as table rows; no selection gives an empty vector.
     */
    private Vector getSelectedNotaIds()
    {
        int colNumero=notasTabla.getColumnIndex("Número");
        
        int[] filas=UtilI.getSelectedRows(notasView);
        Vector retval=new Vector();
        for(int i=0;i<filas.length;i++)
        {
        	int fila=filas[i];
        	retval.add(notasTabla.getIntAt(fila, colNumero));
        }
        
        return retval;
    }
}
