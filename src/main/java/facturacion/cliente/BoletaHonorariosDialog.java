/*
 * Registers a received fee receipt (boleta de honorarios) from a supplier through a four-tab
 * wizard whose current tab index is the field paso. Step 0 picks the supplier and document type,
 * step 1 collects the detail lines and totals, step 2 collects accounting data, and step 3 shows a
 * print preview with save, print, number correction and payment actions. The shared Boleta object
 * collects everything the user picks and is persisted through Servicios.documentService. After a
 * successful save the saved boleta stays on the Impresión tab to be printed, renumbered or paid,
 * and Cancelar starts a fresh blank one, unless cerrarAlGuardar is set, in which case the dialog
 * closes instead. Each button, radio button and text field reports to this one class, which
 * sends each event to its handler by comparing the event source.
 */
package facturacion.cliente;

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

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import facturacion.app.AppContext;
import facturacion.ent.AccountRef;
import facturacion.ent.Boleta;
import facturacion.ent.Cashier;
import facturacion.ent.ConceptRef;
import facturacion.ent.CostCenter;
import facturacion.ent.DocumentRecord;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.Branch;
import reutil.DateValue;
import reutil.DatePickerDialog;
import reutil.NumberValidator;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog is its own action, item, key and mouse listener, so every widget created in
 * initComponents registers this instance and the four listener methods route events by source
 * identity.
 */
public class BoletaHonorariosDialog extends JDialog implements ActionListener,
		ItemListener, KeyListener, MouseListener {

	/* atributos de la clase */
	private int paso = 0;
	/**
	 * Passed unchanged to every EditorDetalle; nuevaBoleta sets it to 3 for each new document.
	 */
	private int modo;
	/**
	 * Checked at step 2; while false, the next document number is fetched from the service and
	 * shown in campoNumeroFactura.
	 */
	private boolean existente = false;
	/**
	 * Supplier currently shown in the Cliente Seleccionado panel; limpiarFormulario replaces it
	 * with an empty Supplier, and verDatosProveedor reopens the editor with its id.
	 */
	private Supplier proveedor = new Supplier();
	/**
	 * Document being built; replaced by a new Boleta in nuevaBoleta at each cancel,
	 * while its emission date is carried over to the new one.
	 */
	private Boleta boleta;
	/**
	 * Accounting period, kept across documents because nuevaBoleta does not clear it; it is set
	 * either by the period picker or, at step 1 when still null, by looking up the emission date.
	 */
	private Cashier periodo = null; // periodo actual
	/**
	 * When true, a successful save closes and disposes the dialog; when false, the saved boleta
	 * stays on the Impresión tab.
	 */
	private boolean cerrarAlGuardar = false;
	/**
	 * Preview and print helper bound to panelNormal; step 2 loads it with the built record, and
	 * imprimir asks it to validate before marking the print as done.
	 */
	private PrintPreview guardador;
	private boolean guardadoConfirmado = false;
	/**
	 * The number of the current boleta last found not yet registered (0 for none): saving the same
	 * boleta again, after an interrupted connection or with its lines corrected, replaces it on the
	 * server, so that number is not checked again.
	 */
	private int numeroRevisado = 0;
	/**
	 * Company record found for the current branch code; its codigoEmpresa is also published to
	 * TipoDocumento.empresaActual for other code to read.
	 */
	private DocumentRecord empresa;

	/* Creates new form BoletaHonorariosDialog */
	public BoletaHonorariosDialog(JFrame parent, boolean modal) {
		// The layout is built and the first blank boleta is prepared before UtilI.mostrar is
		// called, so the dialog is complete when it is shown. Without a boleta (the company
		// lookup failed) it is disposed unshown.
		super(parent, modal);
		inicializar();
		if (this.boleta != null)
			UtilI.mostrar(this);
		else
			dispose();
	}

	/**
	 * Runs once from the constructor; the order matters because nuevaBoleta writes into fields
	 * that initComponents creates, and the company has to be known before the preview helper is
	 * built.
	 */
	private void inicializar() {
		initComponents();
		// The hidden radioNinguna is the "no type chosen yet" state: nuevaBoleta selects it, so
		// neither visible type radio starts out selected, and siguiente refuses to leave step 0
		// while it is still selected.
		radioNinguna.setVisible(false);
		// panelMasDatosContenedor has a null layout, so the Más Datos panel keeps fixed bounds and
		// is centred inside its container here.
		UtilI.centrarEn(panelMasDatos, panelMasDatosContenedor);
		// Looks up the company of the current branch (TipoDocumento.currentBranch.id); if the lookup
		// fails, the error is shown and setup stops, so neither guardador nor the first blank
		// boleta is created.
		try {
			this.empresa = AppContext.documentService.buscarEmpresa(
					AppContext.session, TipoDocumento.currentBranch.id);
			TipoDocumento.empresaActual = empresa.codigoEmpresa;
		} catch (Exception ex) {
			UtilI.mostrarError(this, ex);
			return;
		}
		this.guardador = new PrintPreview(this, panelNormal, this.empresa);
		nuevaBoleta();
	}

	/** genera la interfaz visual.
	 */
	private void initComponents() {

		grupoReserva1 = new javax.swing.ButtonGroup();
		grupoReserva2 = new javax.swing.ButtonGroup();
		grupoTipoDocumento = new javax.swing.ButtonGroup();
		grupoReserva3 = new javax.swing.ButtonGroup();
		panelPrincipal = new javax.swing.JPanel();
		pestanas = new javax.swing.JTabbedPane();
		panelDatosCliente = new javax.swing.JPanel();
		botonBuscar = new javax.swing.JButton();
		botonNuevo = new javax.swing.JButton();
		panelCliente = new javax.swing.JPanel();
		campoRut = new javax.swing.JTextField();
		campoNombreProveedor = new javax.swing.JTextField();
		etiquetaRut = new javax.swing.JLabel();
		etiquetaNombre = new javax.swing.JLabel();
		etiquetaObservaciones = new javax.swing.JLabel();
		etiquetaNombreCorto = new javax.swing.JLabel();
		campoNombreCorto = new javax.swing.JTextField();
		botonVerDatos = new javax.swing.JButton();
		scrollObservaciones = new javax.swing.JScrollPane();
		areaObservaciones = new javax.swing.JTextArea();
		etiquetaProveedor = new javax.swing.JLabel();
		etiquetaTipoDocumento = new javax.swing.JLabel();
		radioBoletaServicios = new javax.swing.JRadioButton();
		radioBoletaElectronica = new javax.swing.JRadioButton();
		radioNinguna = new javax.swing.JRadioButton();
		panelDatosBoleta = new javax.swing.JPanel();
		panelEmision = new javax.swing.JPanel();
		etiquetaEmision = new javax.swing.JLabel();
		campoEmision = new javax.swing.JTextField();
		botonEmision = new javax.swing.JButton();
		panelTotales = new javax.swing.JPanel();
		etiquetaLiquido = new javax.swing.JLabel();
		etiquetaRetencion = new javax.swing.JLabel();
		etiquetaTotal = new javax.swing.JLabel();
		campoLiquido = new javax.swing.JTextField();
		campoImpuesto = new javax.swing.JTextField();
		campoTotal = new javax.swing.JTextField();
		campoPorcentaje = new javax.swing.JTextField();
		botonRetencion = new javax.swing.JButton();
		panelAgregar = new javax.swing.JPanel();
		etiquetaAgregar = new javax.swing.JLabel();
		botonServicio = new javax.swing.JButton();
		botonItemLibre = new javax.swing.JButton();
		panelDetalles = new javax.swing.JPanel();
		scrollDetalles = new javax.swing.JScrollPane();
		tablaDetalles = new javax.swing.JTable();
		panelMasDatosContenedor = new javax.swing.JPanel();
		panelMasDatos = new javax.swing.JPanel();
		panelCentroCosto = new javax.swing.JPanel();
		etiquetaCentroCosto = new javax.swing.JLabel();
		campoCentroCosto = new javax.swing.JTextField();
		botonCentroCosto = new javax.swing.JButton();
		botonCentroCostoSiguiente = new javax.swing.JButton();
		panelConceptoContable = new javax.swing.JPanel();
		etiquetaConceptoContable = new javax.swing.JLabel();
		campoConceptoContable = new javax.swing.JTextField();
		botonConcepto = new javax.swing.JButton();
		panelCuentaContable = new javax.swing.JPanel();
		etiquetaCuentaContable = new javax.swing.JLabel();
		campoCuentaContable = new javax.swing.JTextField();
		botonCuenta = new javax.swing.JButton();
		panelComentario = new javax.swing.JPanel();
		etiquetaComentario = new javax.swing.JLabel();
		campoComentario = new javax.swing.JTextField();
		panelDescripcion = new javax.swing.JPanel();
		etiquetaDescripcion = new javax.swing.JLabel();
		campoDescripcion = new javax.swing.JTextField();
		panelPeriodo = new javax.swing.JPanel();
		etiquetaPeriodo = new javax.swing.JLabel();
		campoPeriodo = new javax.swing.JTextField();
		botonPeriodo = new javax.swing.JButton();
		panelSucursal = new javax.swing.JPanel();
		etiquetaSucursal = new javax.swing.JLabel();
		campoSucursal = new javax.swing.JTextField();
		botonSucursal = new javax.swing.JButton();
		panelImpresion = new javax.swing.JPanel();
		etiquetaPaso1 = new javax.swing.JLabel();
		campoNumeroFactura = new javax.swing.JTextField();
		botonCorregir = new javax.swing.JButton();
		etiquetaPaso2 = new javax.swing.JLabel();
		botonGuardar = new javax.swing.JButton();
		etiquetaPaso3 = new javax.swing.JLabel();
		botonImprimir = new javax.swing.JButton();
		etiquetaPaso4 = new javax.swing.JLabel();
		etiquetaPagoGuardado = new javax.swing.JLabel();
		etiquetaVuelto = new javax.swing.JLabel();
		panelMonto = new javax.swing.JPanel();
		etiquetaSonMonto = new javax.swing.JLabel();
		panelPreview = new javax.swing.JPanel();
		panelNormal = new javax.swing.JPanel();
		panelElectronico = new javax.swing.JPanel();
		etiquetaConexion = new javax.swing.JLabel();
		botonRegistrarPago = new javax.swing.JButton();
		panelBotones = new javax.swing.JPanel();
		botonAtras = new javax.swing.JButton();
		botonSiguiente = new javax.swing.JButton();
		botonCancelar = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Registro de Boleta de Honorarios recibida");
		// AbsoluteLayout places each child by the x, y, width and height given in its
		// AbsoluteConstraints; a width or height of -1 keeps the child's preferred size.
		getContentPane().setLayout(new AbsoluteLayout());

		panelPrincipal.setLayout(new AbsoluteLayout());

		panelDatosCliente.setLayout(new AbsoluteLayout());

		botonBuscar.setText("BUSCAR");
		botonBuscar.addActionListener(this);
		panelDatosCliente.add(botonBuscar, new AbsoluteConstraints(621,
				144, -1, -1));

		botonNuevo.setText("NUEVO");
		botonNuevo.addActionListener(this);
		panelDatosCliente.add(botonNuevo, new AbsoluteConstraints(513,
				144, -1, -1));

		panelCliente
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								"Cliente Seleccionado",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								null, new java.awt.Color(0, 0, 255)));
		panelCliente.setLayout(new AbsoluteLayout());

		campoRut.setEditable(false);
		panelCliente.add(campoRut, new AbsoluteConstraints(108, 36,
				110, -1));

		campoNombreProveedor.setEditable(false);
		panelCliente.add(campoNombreProveedor, new AbsoluteConstraints(
				108, 63, 290, -1));

		etiquetaRut.setText("RUT");
		panelCliente.add(etiquetaRut, new AbsoluteConstraints(18, 36,
				-1, -1));

		etiquetaNombre.setText("Nombre");
		panelCliente.add(etiquetaNombre, new AbsoluteConstraints(18,
				63, -1, -1));

		etiquetaObservaciones.setText("Observaciones");
		panelCliente.add(etiquetaObservaciones, new AbsoluteConstraints(
				18, 117, -1, -1));

		etiquetaNombreCorto.setText("Nombre corto");
		panelCliente.add(etiquetaNombreCorto, new AbsoluteConstraints(
				18, 90, -1, -1));

		campoNombreCorto.setEditable(false);
		panelCliente.add(campoNombreCorto, new AbsoluteConstraints(108,
				90, 144, -1));

		botonVerDatos.setText("ver datos");
		botonVerDatos.addActionListener(this);
		panelCliente.add(botonVerDatos, new AbsoluteConstraints(320,
				20, -1, -1));

		areaObservaciones.setEditable(false);
		areaObservaciones.setLineWrap(true);
		scrollObservaciones.setViewportView(areaObservaciones);

		panelCliente.add(scrollObservaciones, new AbsoluteConstraints(
				108, 117, 288, 70));

		panelDatosCliente.add(panelCliente, new AbsoluteConstraints(20,
				130, 420, 210));

		etiquetaProveedor.setForeground(new java.awt.Color(0, 0, 255));
		etiquetaProveedor.setText("1.- SELECCIONE PROVEEDOR");
		panelDatosCliente.add(etiquetaProveedor, new AbsoluteConstraints(
				459, 90, -1, -1));


		etiquetaTipoDocumento.setForeground(new java.awt.Color(0, 0, 255));
		etiquetaTipoDocumento.setText("2.- INDIQUE EL TIPO DEL DOCUMENTO :");
		panelDatosCliente.add(etiquetaTipoDocumento,
				new AbsoluteConstraints(459, 216, -1, -1));


		// The two visible radios and the hidden radioNinguna share one ButtonGroup, so selecting
		// radioNinguna in code deselects both visible choices.
		grupoTipoDocumento.add(radioBoletaServicios);
		radioBoletaServicios.setText("BOLETA P.SERVICIOS 3os");
		// Item events fire both when a radio is selected and when it is deselected, so the
		// handlers check isSelected before moving focus.
		radioBoletaServicios.addItemListener(this);
		panelDatosCliente.add(radioBoletaServicios,
				new AbsoluteConstraints(486, 252, -1, -1));

		grupoTipoDocumento.add(radioBoletaElectronica);
		radioBoletaElectronica.setText("BOLETA P.SERVICIOS 3os ELECT.");
		radioBoletaElectronica.addItemListener(this);
		panelDatosCliente.add(radioBoletaElectronica,
				new AbsoluteConstraints(486, 279, -1, -1));

		grupoTipoDocumento.add(radioNinguna);
		radioNinguna.setText("ninguna");
		panelDatosCliente.add(radioNinguna, new AbsoluteConstraints(
				650, 350, -1, -1));

		pestanas.addTab("Datos Cliente", panelDatosCliente);

		panelDatosBoleta.setLayout(new AbsoluteLayout());

		panelEmision
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								"Fecha de Emisión",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								null, new java.awt.Color(0, 0, 255)));
		panelEmision.setLayout(new AbsoluteLayout());

		etiquetaEmision.setText("Emisión");
		panelEmision.add(etiquetaEmision, new AbsoluteConstraints(27,
				27, -1, -1));

		campoEmision.setEditable(false);
		panelEmision.add(campoEmision, new AbsoluteConstraints(108, 27,
				90, -1));

		botonEmision.setText("...");
		botonEmision.addActionListener(this);
		panelEmision.add(botonEmision, new AbsoluteConstraints(207, 27,
				-1, -1));

		panelDatosBoleta.add(panelEmision, new AbsoluteConstraints(18,
				9, 270, 63));

		panelTotales
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								"Totales",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								null, new java.awt.Color(0, 0, 255)));
		panelTotales.setLayout(new AbsoluteLayout());

		etiquetaLiquido.setText("Líquido");
		panelTotales.add(etiquetaLiquido, new AbsoluteConstraints(216,
				126, -1, -1));

		etiquetaRetencion.setText("Retención");
		panelTotales.add(etiquetaRetencion, new AbsoluteConstraints(216,
				99, -1, -1));

		etiquetaTotal.setText("Total");
		panelTotales.add(etiquetaTotal, new AbsoluteConstraints(216,
				72, -1, -1));

		campoLiquido.setEditable(false);
		campoLiquido.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		// The three total fields are read-only here, but they still register for action events,
		// which route to validarLiquido, calcularLiquidoDesdeImpuesto and actualizarTotalesRestar.
		campoLiquido.addActionListener(this);
		panelTotales.add(campoLiquido, new AbsoluteConstraints(279,
				126, 80, -1));

		campoImpuesto.setEditable(false);
		campoImpuesto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		campoImpuesto.addActionListener(this);
		panelTotales.add(campoImpuesto, new AbsoluteConstraints(279,
				99, 80, -1));

		campoTotal.setEditable(false);
		campoTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		campoTotal.addActionListener(this);
		panelTotales
				.add(campoTotal, new AbsoluteConstraints(279, 72, 80,
						-1));

		campoPorcentaje.setEditable(false);
		panelTotales.add(campoPorcentaje, new AbsoluteConstraints(18,
				72, 45, -1));

		botonRetencion.setText("...");
		panelTotales.add(botonRetencion, new AbsoluteConstraints(63,
				72, -1, -1));

		panelDatosBoleta.add(panelTotales, new AbsoluteConstraints(324,
				9, 390, 162));

		panelAgregar.setLayout(new java.awt.FlowLayout(2));

		etiquetaAgregar.setText("AGREGAR :  ");
		panelAgregar.add(etiquetaAgregar);

		botonServicio.setText("Servicio");
		botonServicio.addActionListener(this);
		panelAgregar.add(botonServicio);

		botonItemLibre.setText("Ítem Libre");
		botonItemLibre.addActionListener(this);
		panelAgregar.add(botonItemLibre);

		panelDatosBoleta.add(panelAgregar, new AbsoluteConstraints(390,
				414, 324, 36));

		panelDetalles
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								"Detalles",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								null, new java.awt.Color(0, 0, 255)));
		panelDetalles.setLayout(new java.awt.BorderLayout());

		// Starts with an empty model; actualizarTablaDetalles refills it from the boleta lines
		// whenever they change.
		tablaDetalles.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] {}, new String[] {

				}));
		// A double click opens the line editor and the Delete key removes the selected line; both
		// treat the table row index as the index into boleta.lineas.
		tablaDetalles.addMouseListener(this);
		tablaDetalles.addKeyListener(this);
		scrollDetalles.setViewportView(tablaDetalles);

		panelDetalles.add(scrollDetalles, java.awt.BorderLayout.CENTER);

		panelDatosBoleta.add(panelDetalles, new AbsoluteConstraints(18,
				180, 693, 234));

		pestanas.addTab("Datos Boleta", panelDatosBoleta);

		// A null layout means panelMasDatos needs the explicit setBounds below, and inicializar
		// later centres it with UtilI.centrarEn.
		panelMasDatosContenedor.setLayout(null);

		panelMasDatos
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								"Más Datos",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								null, new java.awt.Color(0, 0, 255)));
		panelMasDatos.setLayout(new javax.swing.BoxLayout(panelMasDatos,
				javax.swing.BoxLayout.Y_AXIS));

		panelCentroCosto.setLayout(new AbsoluteLayout());

		etiquetaCentroCosto.setText("Centro de Costo");
		panelCentroCosto.add(etiquetaCentroCosto,
				new AbsoluteConstraints(18, 9, -1, -1));

		campoCentroCosto.setEditable(false);
		panelCentroCosto.add(campoCentroCosto, new AbsoluteConstraints(
				153, 9, 324, -1));

		botonCentroCosto.setText("...");
		botonCentroCosto.addActionListener(this);
		panelCentroCosto.add(botonCentroCosto, new AbsoluteConstraints(
				477, 9, -1, -1));

		botonCentroCostoSiguiente.setText(">1");
		botonCentroCostoSiguiente.addActionListener(this);
		panelCentroCosto.add(botonCentroCostoSiguiente,
				new AbsoluteConstraints(531, 9, -1, -1));

		panelMasDatos.add(panelCentroCosto);

		panelConceptoContable.setLayout(new AbsoluteLayout());

		etiquetaConceptoContable.setText("Concepto Contable");
		panelConceptoContable.add(etiquetaConceptoContable,
				new AbsoluteConstraints(18, 4, -1, -1));

		campoConceptoContable.setEditable(false);
		panelConceptoContable.add(campoConceptoContable,
				new AbsoluteConstraints(153, 5, 324, -1));

		botonConcepto.setText("...");
		botonConcepto.addActionListener(this);
		panelConceptoContable.add(botonConcepto, new AbsoluteConstraints(
				477, 5, -1, -1));

		panelMasDatos.add(panelConceptoContable);

		panelCuentaContable.setLayout(new AbsoluteLayout());

		etiquetaCuentaContable.setText("Cuenta Contable");
		panelCuentaContable.add(etiquetaCuentaContable,
				new AbsoluteConstraints(18, 9, -1, -1));

		campoCuentaContable.setEditable(false);
		panelCuentaContable.add(campoCuentaContable,
				new AbsoluteConstraints(153, 9, 324, -1));

		botonCuenta.setText("...");
		botonCuenta.addActionListener(this);
		panelCuentaContable.add(botonCuenta, new AbsoluteConstraints(
				477, 9, -1, -1));

		panelMasDatos.add(panelCuentaContable);

		panelComentario.setLayout(new AbsoluteLayout());

		etiquetaComentario.setText("Comentario");
		panelComentario.add(etiquetaComentario,
				new AbsoluteConstraints(18, 9, -1, -1));
		panelComentario.add(campoComentario,
				new AbsoluteConstraints(153, 9, 324, -1));

		panelMasDatos.add(panelComentario);

		panelDescripcion.setLayout(new AbsoluteLayout());

		etiquetaDescripcion.setText("Descripción");
		panelDescripcion.add(etiquetaDescripcion,
				new AbsoluteConstraints(18, 9, -1, -1));
		panelDescripcion.add(campoDescripcion,
				new AbsoluteConstraints(153, 9, 324, -1));

		panelMasDatos.add(panelDescripcion);

		panelPeriodo.setLayout(new AbsoluteLayout());

		etiquetaPeriodo.setText("Período Contable");
		panelPeriodo.add(etiquetaPeriodo, new AbsoluteConstraints(18, 9,
				-1, -1));

		campoPeriodo.setEditable(false);
		panelPeriodo.add(campoPeriodo, new AbsoluteConstraints(153, 9,
				144, -1));

		botonPeriodo.setText("...");
		botonPeriodo.addActionListener(this);
		panelPeriodo
				.add(botonPeriodo, new AbsoluteConstraints(297, 9,
						45, -1));

		panelMasDatos.add(panelPeriodo);

		panelSucursal.setLayout(new AbsoluteLayout());

		etiquetaSucursal.setText("Sucursal");
		panelSucursal.add(etiquetaSucursal, new AbsoluteConstraints(18,
				9, -1, -1));

		campoSucursal.setEditable(false);
		panelSucursal.add(campoSucursal, new AbsoluteConstraints(153, 9,
				144, -1));

		botonSucursal.setText("...");
		botonSucursal
				.addActionListener(this);
		panelSucursal
				.add(botonSucursal, new AbsoluteConstraints(297, 9,
						45, -1));

		panelMasDatos.add(panelSucursal);

		panelMasDatosContenedor.add(panelMasDatos);
		panelMasDatos.setBounds(81, 72, 603, 243);

		pestanas.addTab("Más Datos", panelMasDatosContenedor);

		panelImpresion.setLayout(new AbsoluteLayout());

		etiquetaPaso1.setForeground(new java.awt.Color(0, 0, 255));
		etiquetaPaso1.setText("PASO 1: Ingresar el NÚMERO de la Factura.");
		panelImpresion.add(etiquetaPaso1, new AbsoluteConstraints(423,
				36, -1, -1));

		campoNumeroFactura.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		// Pressing Enter in the number field saves, just as the Guardar button does.
		campoNumeroFactura.addActionListener(this);
		panelImpresion.add(campoNumeroFactura, new AbsoluteConstraints(522,
				72, 72, -1));

		botonCorregir.setText("Corregir...");
		botonCorregir.addActionListener(this);
		panelImpresion.add(botonCorregir, new AbsoluteConstraints(594, 72,
				-1, -1));

		etiquetaPaso2.setForeground(new java.awt.Color(0, 0, 255));
		etiquetaPaso2.setText("PASO 2: GUARDAR");
		panelImpresion.add(etiquetaPaso2, new AbsoluteConstraints(423,
				108, -1, -1));

		botonGuardar.setText("Guardar");
		botonGuardar.addActionListener(this);
		panelImpresion.add(botonGuardar, new AbsoluteConstraints(522,
				135, -1, -1));

		etiquetaPaso3.setForeground(new java.awt.Color(0, 0, 255));
		etiquetaPaso3.setText("PASO 3: IMPRIMIR");
		panelImpresion.add(etiquetaPaso3, new AbsoluteConstraints(423,
				207, -1, -1));

		botonImprimir.setText("Imprimir");
		botonImprimir
				.addActionListener(this);
		panelImpresion.add(botonImprimir, new AbsoluteConstraints(522,
				243, -1, -1));

		etiquetaPaso4.setForeground(new java.awt.Color(0, 0, 255));
		etiquetaPaso4.setText("PASO 4: Registrar Pago?");
		panelImpresion.add(etiquetaPaso4, new AbsoluteConstraints(423,
				324, -1, -1));

		etiquetaPagoGuardado.setFont(new java.awt.Font("Tahoma", 1, 11));
		etiquetaPagoGuardado.setForeground(new java.awt.Color(0, 201, 0));
		etiquetaPagoGuardado.setText("Pago Guardado con ID ..");
		panelImpresion.add(etiquetaPagoGuardado, new AbsoluteConstraints(495,
				387, -1, -1));

		etiquetaVuelto.setFont(new java.awt.Font("Tahoma", 1, 11));
		etiquetaVuelto.setText("SU VUELTO:  $ 20.000");
		panelImpresion.add(etiquetaVuelto, new AbsoluteConstraints(558,
				414, -1, -1));

		panelMonto.setLayout(new java.awt.FlowLayout(2, 5, 0));

		etiquetaSonMonto.setFont(new java.awt.Font("Tahoma", 1, 12));
		etiquetaSonMonto.setText("(son: $)");
		panelMonto.add(etiquetaSonMonto);

		panelImpresion.add(panelMonto, new AbsoluteConstraints(567, 324,
				153, 27));

		panelPreview
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								"Preview",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								null, new java.awt.Color(0, 0, 255)));
		// CardLayout holds two named cards, "normal" and "elec"; panelNormal is handed to
		// PrintPreview in inicializar.
		panelPreview.setLayout(new java.awt.CardLayout());

		panelNormal.setLayout(new java.awt.BorderLayout());
		panelPreview.add(panelNormal, "normal");

		panelElectronico.setLayout(new java.awt.BorderLayout());
		panelPreview.add(panelElectronico, "elec");

		panelImpresion.add(panelPreview, new AbsoluteConstraints(9, 10,
				360, 432));

		etiquetaConexion.setFont(new java.awt.Font("Tahoma", 1, 11));
		etiquetaConexion.setForeground(new java.awt.Color(255, 0, 0));
		etiquetaConexion
				.setText("<HTML><U>CONEXIÓN INTERRUMPIDA...</U></YHTML>");
		// The red label is clickable and opens an explanation of an interrupted save.
		etiquetaConexion.addMouseListener(this);
		panelImpresion.add(etiquetaConexion, new AbsoluteConstraints(531,
				117, -1, -1));

		botonRegistrarPago.setText("Registrar Pago");
		botonRegistrarPago.addActionListener(this);
		panelImpresion.add(botonRegistrarPago, new AbsoluteConstraints(513,
				351, -1, -1));

		pestanas.addTab("Impresión", panelImpresion);

		panelPrincipal.add(pestanas, new AbsoluteConstraints(5, -1, 756,
				480));

		panelBotones.setLayout(new java.awt.FlowLayout(2));

		botonAtras.setText("< Atrás");
		botonAtras.addActionListener(this);
		panelBotones.add(botonAtras);

		botonSiguiente.setText("Siguiente >");
		botonSiguiente.addActionListener(this);
		panelBotones.add(botonSiguiente);

		botonCancelar.setText("Cancelar");
		botonCancelar.addActionListener(this);
		panelBotones.add(botonCancelar);

		panelPrincipal.add(panelBotones, new AbsoluteConstraints(420, 480,
				315, 30));

		getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0,
				765, 520));

		pack();
	}

	private javax.swing.ButtonGroup grupoReserva1;
	private javax.swing.ButtonGroup grupoReserva2;
	private javax.swing.ButtonGroup grupoTipoDocumento;
	private javax.swing.ButtonGroup grupoReserva3;

	/* Eventos propios de Swing */

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == botonBuscar) {
			buscarProveedor(evt);
		} else if (evt.getSource() == botonNuevo) {
			nuevoProveedor(evt);
		} else if (evt.getSource() == botonVerDatos) {
			verDatosProveedor(evt);
		} else if (evt.getSource() == botonEmision) {
			seleccionarFechaEmision(evt);
		} else if (evt.getSource() == campoLiquido) {
			validarLiquido(evt);
		} else if (evt.getSource() == campoImpuesto) {
			calcularLiquidoDesdeImpuesto(evt);
		} else if (evt.getSource() == campoTotal) {
			actualizarTotalesRestar(evt);
		} else if (evt.getSource() == botonServicio) {
			agregarServicio(evt);
		} else if (evt.getSource() == botonItemLibre) {
			agregarItemLibre(evt);
		} else if (evt.getSource() == botonCentroCosto) {
			seleccionarCentroCosto(evt);
		} else if (evt.getSource() == botonCentroCostoSiguiente) {
			editarCentrosCostoPorLinea(evt);
		} else if (evt.getSource() == botonConcepto) {
			seleccionarConceptoContable(evt);
		} else if (evt.getSource() == botonCuenta) {
			seleccionarCuentaContable(evt);
		} else if (evt.getSource() == botonPeriodo) {
			seleccionarPeriodo(evt);
		} else if (evt.getSource() == botonSucursal) {
			seleccionarSucursal(evt);
		} else if (evt.getSource() == campoNumeroFactura) {
			guardarDesdeNumero(evt);
		} else if (evt.getSource() == botonCorregir) {
			corregirNumero(evt);
		} else if (evt.getSource() == botonGuardar) {
			guardar(evt);
		} else if (evt.getSource() == botonImprimir) {
			imprimir(evt);
		} else if (evt.getSource() == botonAtras) {
			irAtras(evt);
		} else if (evt.getSource() == botonSiguiente) {
			siguiente(evt);
		} else if (evt.getSource() == botonCancelar) {
			cancelar(evt);
		} else if (evt.getSource() == botonRegistrarPago) {
			registrarPago(evt);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// Only the two visible type radios are dispatched; radioNinguna has no item listener.
		if (evt.getSource() == radioBoletaServicios) {
			alSeleccionarServicios(evt);
		} else if (evt.getSource() == radioBoletaElectronica) {
			alSeleccionarElectronica(evt);
		}
	}

	@Override
	public void keyPressed(KeyEvent evt) {
		// Every key press on the table goes to eliminarFila, which itself ignores keys other than
		// Delete.
		if (evt.getSource() == tablaDetalles) {
			eliminarFila(evt);
		}
	}

	@Override
	public void keyReleased(KeyEvent evt) {
	}

	@Override
	public void keyTyped(KeyEvent evt) {
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		// Clicks on the table go to editarDetalle, which acts only on double clicks, and clicks on
		// the connection label go to mostrarConexionInterrumpida.
		if (evt.getSource() == tablaDetalles) {
			editarDetalle(evt);
		} else if (evt.getSource() == etiquetaConexion) {
			mostrarConexionInterrumpida(evt);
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
	 * Persists the boleta, optionally offers to register a payment, then closes the dialog or
	 * keeps the saved boleta on the Impresión tab; it returns false when the number is not valid
	 * or already registered, or the service call throws, after the error has been shown, so callers stop there.
	 */
	private boolean guardarBoleta() {
		// The number shown on the Impresión tab (proposed at step 2, or typed over) is the one kept.
		if (!NumberValidator.esEnteroEnRango(campoNumeroFactura.getText(), 1, Integer.MAX_VALUE)) {
			UtilI.informar(this, "Ingrese un _número_ válido");
			return false;
		}
		boleta.numero = Integer.parseInt(campoNumeroFactura.getText().trim());
		try {
			if (boleta.numero != numeroRevisado && AppContext.documentService.existeBoleta(AppContext.session,
					boleta.numero, boleta.tipo, boleta.proveedorId)) {
				UtilI.advertir(this, "YA ESTÁ REGISTRADA la " + TipoDocumento.nombre(boleta.tipo) + " N°"
						+ boleta.numero + " de dicho proveedor");
				return false;
			}
			numeroRevisado = boleta.numero;
			AppContext.documentService.guardarBoleta(AppContext.session, boleta);
		} catch (Exception ex) {
			UtilI.mostrarError(this, ex);
			return false;
		}
		// Imprimir prints the receipt as it was saved, with its number.
		this.guardador.setDocument(this.boleta.construirRegistro());
		// pregunta si quiere guardar un pago acerca del documento.
		if (!Permisos.tienePermiso(1201) && !Permisos.tienePermiso(1202)) {
			UtilI.informar(this,
					"La boleta de honorarios ha sido guardada con éxito.");
		} else if (UtilI
				.confirmar(this,
						"La boleta ha sido guardada con éxito.\nDesea registrar un pago al proveedor sobre la boleta?")) {
			// When this dialog is modal and its parent is a JDialog, the payment dialog is opened
			// on that parent instead of on this dialog; the payment is identified by the
			// boleta's number, type and supplier id.
			if (isModal() && this.getParent() instanceof javax.swing.JDialog) {
				new DialogoPago((javax.swing.JDialog) this.getParent(),
						false, boleta.numero, boleta.tipo, boleta.proveedorId);
			} else {
				new DialogoPago(this, false, boleta.numero,
						boleta.tipo, boleta.proveedorId);
			}
		}
		// termina
		if (cerrarAlGuardar) {
			setVisible(false);
			dispose();
		}
		return true;
	}

	/** nueva boleta en blanco.
	 */
	private void nuevaBoleta() {
		// Resets the wizard to step 0 and replaces the boleta, carrying over the previous emission
		// date (or today's date when there is none) as both the emission and the accounting date,
		// so several receipts from the same day need no new date.
		paso = 0;
		DateValue fecha;
		if (this.boleta != null && this.boleta.fechaEmision != null)
			fecha = this.boleta.fechaEmision;
		else {
			fecha = new DateValue();
		}
		this.boleta = new Boleta();
		numeroRevisado = 0;
		this.boleta.fechaEmision = fecha;
		this.boleta.fechaContable = fecha;
		// Has to run after the new boleta is assigned, because limpiarCampos shows
		// boleta.fechaEmision and rebuilds the detail table from the new empty line list.
		limpiarCampos();
		// A period chosen for an earlier document is reused; if none was chosen yet, step 1 looks
		// one up from the emission date.
		if (this.periodo != null) {
			this.boleta.periodoId = this.periodo.id;
			campoPeriodo.setText("" + this.periodo);
		}
		this.boleta.sucursalId = TipoDocumento.currentBranch.id;
		campoSucursal.setText(TipoDocumento.currentBranch.name);
		// Only users holding permission 3 may change the branch; everyone else keeps
		// TipoDocumento.currentBranch.
		botonSucursal.setEnabled(Permisos.tienePermiso(3));
		// Undoes the disabling done when leaving step 0, so the type can be chosen again for the
		// new document.
		radioBoletaServicios.setEnabled(true);
		radioBoletaElectronica.setEnabled(true);
		radioNinguna.setSelected(true);
		this.modo = 3;
		actualizarEstado();
		limpiarFormulario();
	}

	/** habilita botones y pestañas según el paso actual.
	 */
	private void actualizarEstado() {
		// los botones:
		botonAtras.setEnabled(paso >= 1);
		botonVerDatos.setEnabled(campoNombreProveedor.getText().length() != 0);
		// On step 0, Siguiente is enabled only once a supplier is loaded; later steps always allow
		// it, and step 1 does its own checks.
		botonSiguiente.setEnabled(paso > 1
				|| campoNombreProveedor.getText().length() != 0);

		// las pestañas:
		for (int i = 0; i <= 3; i++) {
			pestanas.setEnabledAt(i, false);
		}
		pestanas.setEnabledAt(paso, true);
		pestanas.setSelectedIndex(paso);
		// From step 2 on, the forward button reads GUARDAR; the step 2 branch of siguiente builds
		// the preview and fetches the document number.
		if (paso < 2)
			botonSiguiente.setText("Siguiente >");
		else
			botonSiguiente.setText("GUARDAR");
	}

	/**
	 * Loads the supplier with the given id, fills the supplier panel and records the id on the
	 * boleta; when no supplier matches, the supplier panel is cleared instead, and on a service
	 * error the current state is left as it was.
	 */
	private void cargarBoleta(int id) {
		// carga el proveedor de la id
		Supplier proveedor;
		try {
			proveedor = AppContext.PrintConfigDao.proveedorPorId(AppContext.session, id);
			if (proveedor == null) {
				limpiarFormulario();
				return;
			}
		} catch (Exception ex) {
			UtilI.mostrarError(this, ex);
			return;
		}
		this.proveedor = proveedor;
		// carga los campos accesorios del Formulario.
		campoRut.setText(proveedor.rut);
		campoNombreProveedor.setText(proveedor.name);
		campoNombreCorto.setText(proveedor.shortName);
		areaObservaciones.setText(Util.noNulo(proveedor.notes));
		this.boleta.proveedorId = proveedor.id;
		this.boleta.proveedor = proveedor;
		actualizarEstado();
	}

	/**
	 * Rebuilds the detail table from the boleta's lines, one row per line in list order, numbered
	 * from 1; for two lines the first column reads "1.-" and "2.-", and the value column is
	 * right-aligned and marked numeric.
	 */
	private void actualizarTablaDetalles() {
		Vector vectorDetalles = this.boleta.obtenerLineas();
		Table tablaComponente = new Table();
		for (int i = 0; i < vectorDetalles.size(); i++) {
			LineItem detalle = (LineItem) vectorDetalles.get(i);
			Object[] columnas = new Object[3];
			columnas[0] = (i + 1) + ".-";
			columnas[1] = detalle.description;
			columnas[2] = detalle.total;
			tablaComponente.agregarFila(Util.aVector(columnas));
		}
		tablaComponente.setColumnas(new String[] { "No.", "Descripción",
				"Valor" });
		tablaComponente.setAlineacion(2, Table.DERECHA);
		tablaComponente.setNumericas(new int[] { 2 });
		// Relative widths for the number, description and value columns, given in the same order
		// as the column names.
		int[] widths = new int[] { 6, 82, 12 };
		UtilI.llenarTabla(tablaDetalles, widths, tablaComponente);
	}

	/**
	 * Clears the supplier fields, comment, description and totals (shown as "0") but keeps the
	 * emission date carried over from the previous boleta; when the date is null the field is left
	 * empty.
	 */
	private void limpiarCampos() {
		// limpia los campos de datos de cliente
		if (boleta.fechaEmision != null)
			campoEmision.setText("" + boleta.fechaEmision);
		else
			campoEmision.setText("");
		campoRut.setText("");
		campoNombreProveedor.setText("");
		campoNombreCorto.setText("");
		areaObservaciones.setText("");
		campoLiquido.setText("0");
		campoImpuesto.setText("0");
		campoTotal.setText("0");
		campoComentario.setText("");
		campoDescripcion.setText("");
		actualizarTablaDetalles();
	}

	/**
	 * Copies the totals held by the boleta into the read-only fields and redraws the lines; called
	 * after every add, edit or removal of a line.
	 */
	private void actualizarTotales() {
		campoLiquido.setText(boleta.liquido + "");
		campoImpuesto.setText(boleta.impuesto + "");
		campoTotal.setText(boleta.total + "");
		actualizarTablaDetalles();
	}

	/**
	 * The chosen period is stored in the field periodo as well as on the boleta, so later
	 * documents in this dialog start with it too; a cancelled picker leaves everything unchanged.
	 */
	private void seleccionarPeriodo(java.awt.event.ActionEvent evt) {
		FolioPicker picker = new FolioPicker(this, true);
		if (picker.seleccion() == null)
			return;
		periodo = (Cashier) picker.seleccion();
		boleta.periodoId = periodo.id;
		campoPeriodo.setText("" + periodo);
	}

	/**
	 * Pre-fills a new line from the picked catalog product (description, code, unit, price,
	 * quantity 1, numbered one past the current line count), then lets the user edit it;
	 * cancelling either dialog adds nothing.
	 */
	private void agregarServicio(java.awt.event.ActionEvent evt) {
		LineItem servicio = new LineItem();
		servicio.lineNumber = boleta.lineas.size() + 1;
		servicio.quantity = BigDecimal.ONE;
		CatalogPicker se = new CatalogPicker(this, true);
		if (se.seleccion() == null)
			return;
		Product3 servc = se.seleccion();
		servicio.description = servc.description;
		servicio.code = servc.code;
		servicio.unit = servc.unit;
		servicio.unitPrice = servc.precio;
		// The editor receives the boleta and modo along with the line, and its selection is the
		// line to add.
		DetailEditor de = new DetailEditor(this, true, servicio, boleta, modo);
		if (de.seleccion() == null)
			return;
		LineItem detail = (LineItem) de.seleccion();
		boleta.agregarLinea(detail);
		actualizarTotales();
		// Scrolls to the bottom so the newly appended row is visible.
		UtilI.desplazarAlFinal(scrollDetalles);
		actualizarEstado();
	}

	/* selección */

	private void seleccionarCentroCosto(java.awt.event.ActionEvent evt) {
		// The picker's selection is cast to CostCenter; its name fills the Más Datos field, and
		// its id is applied to the boleta through asignarCentroCosto.
		SelectorObra se = new SelectorObra(this, true);
		if (se.seleccion() == null)
			return;
		CostCenter cc = (CostCenter) se.seleccion();
		campoCentroCosto.setText(cc.nombre);
		boleta.asignarCentroCosto(cc.id);
		campoComentario.requestFocus();
	}

	/**
	 * Only a double click opens the editor; the selected row is used directly as the index into
	 * boleta.lineas, which holds because actualizarTablaDetalles writes rows in list order.
	 */
	private void editarDetalle(java.awt.event.MouseEvent evt) {
		if (evt.getClickCount() != 2)
			return;
		int fila = tablaDetalles.getSelectedRow();
		LineItem detalle = (LineItem) boleta.lineas.get(fila);
		DetailEditor de = new DetailEditor(this, true, detalle, boleta, modo);
		if (de.seleccion() == null)
			return;
		LineItem p2 = (LineItem) de.seleccion();
		// The edited copy replaces the line at the same position, so the numbering in the table
		// stays the same.
		boleta.reemplazarLinea(p2, fila);
		actualizarTotales();
		actualizarEstado();
	}

	private void irAtras(java.awt.event.ActionEvent evt) {
		// Needs no bound check because actualizarEstado disables Atrás on step 0.
		paso--;
		actualizarEstado();
	}

	/**
	 * Forgets the supplier and empties its fields; the Siguiente button is disabled again through
	 * actualizarEstado, because the supplier name is now empty.
	 */
	private void limpiarFormulario() {
		proveedor = new Supplier();
		campoRut.setText("");
		campoNombreProveedor.setText("");
		campoNombreCorto.setText("");
		areaObservaciones.setText("");
		actualizarEstado();
		campoRut.requestFocus();
	}

	private void nuevoProveedor(java.awt.event.ActionEvent evt) {
		// Opens the supplier editor in creation mode; if a supplier is saved, it is loaded by its
		// id as the selected supplier.
		SupplierEditor editor = new SupplierEditor(this, true, -1, true);
		if (editor.seleccion() == null)
			return;
		cargarBoleta(((Supplier) editor.seleccion()).id);
		botonSiguiente.requestFocus();
	}

	private void buscarProveedor(java.awt.event.ActionEvent evt) {
		SupplierPicker sp = new SupplierPicker(this, true);
		// The picker reports -1 when the user picks nothing.
		if (sp.seleccionado() == -1)
			return;
		cargarBoleta(sp.seleccionado());
		botonSiguiente.requestFocus();
	}

	/**
	 * Reads the total, computes the retention with Util.calcularRetencion using the boleta's
	 * porcentaje, and shows retention and liquid; if the retention comes out as 100 for a total of
	 * 1000, the liquid shown is 900.
	 */
	private void actualizarTotalesRestar(java.awt.event.ActionEvent evt) {
		if (!NumberValidator.esValido(campoTotal.getText(), 0L)) {
			UtilI.informar(this, "Ingrese total correcto");
			return;
		}
		long total = Util.parsearLong(campoTotal.getText());
		long val = Util.calcularRetencion(total, this.boleta.porcentaje);
		long liq = total - val;
		// actualiza los valores en el formulario
		this.campoImpuesto.setText(val + "");
		this.campoLiquido.setText(liq + "");
		this.botonSiguiente.requestFocus();
	}

	private void alSeleccionarElectronica(java.awt.event.ItemEvent evt) {
		if (radioBoletaElectronica.isSelected())
			botonSiguiente.requestFocus();
	}

	private void alSeleccionarServicios(java.awt.event.ItemEvent evt) {
		if (radioBoletaServicios.isSelected())
			botonSiguiente.requestFocus();
	}

	/**
	 * Derives the liquid as total minus tax, for example total 1000 with tax 130 gives 870; an
	 * invalid tax is reported, while an invalid total silently skips the update.
	 */
	private void calcularLiquidoDesdeImpuesto(java.awt.event.ActionEvent evt) {
		if (!NumberValidator.esValido(campoImpuesto.getText(), 0L)) {
			UtilI.informar(this, "Ingrese monto de impuesto correcto");
			return;
		}
		if (!NumberValidator.esValido(campoTotal.getText(), 0L)) {
			return;
		}
		long impuesto = UtilI.leerLong(campoImpuesto);
		long total = UtilI.leerLong(campoTotal);
		long liquido = total - impuesto;
		this.campoLiquido.setText(liquido + "");
		this.botonSiguiente.requestFocus();
	}

	/**
	 * Only validates the liquid amount and moves focus; no other field is recomputed.
	 */
	private void validarLiquido(java.awt.event.ActionEvent evt) {
		if (!NumberValidator.esEnteroValido(campoLiquido.getText(), 0)) {
			UtilI.informar(this, "Ingrese líquido correcto");
			return;
		}
		this.botonSiguiente.requestFocus();
	}

	/**
	 * Opens the supplier editor on the current supplier, then reloads it by id so any edits made
	 * there show in the panel.
	 */
	private void verDatosProveedor(java.awt.event.ActionEvent evt) {
		new SupplierEditor(this, true, proveedor.id, false);
		cargarBoleta(proveedor.id);
		actualizarEstado();
	}

	/**
	 * Same flow as agregarServicio, but the line starts empty apart from its number and a quantity
	 * of 1, with no catalog lookup.
	 */
	private void agregarItemLibre(java.awt.event.ActionEvent evt) {
		LineItem detalle = new LineItem();
		detalle.lineNumber = this.boleta.lineas.size() + 1;
		detalle.quantity = BigDecimal.ONE;
		DetailEditor ds = new DetailEditor(this, true, detalle, this.boleta, modo);
		if (ds.seleccion() == null)
			return;
		detalle = (LineItem) ds.seleccion();
		boleta.agregarLinea(detalle);
		actualizarTotales();
		UtilI.desplazarAlFinal(scrollDetalles);
		actualizarEstado();
	}

	/**
	 * Runs the checks of the current step, saves what it collects into the boleta, and advances
	 * paso only if every check passed; any early return leaves the user on the same tab.
	 */
	private void siguiente(java.awt.event.ActionEvent evt) {
		// avanza al siguiente paso
		UtilI.detenerEdicion(this);
		if (paso == 0) {
			// radioNinguna still being selected means neither visible type has been chosen since
			// nuevaBoleta.
			if (radioNinguna.isSelected()) {
				UtilI.advertir(this, "Indique el tipo del documento");
				return;
			}
			if (this.campoRut.getText().length() == 0) {
				UtilI.advertir(this, "Indique el proveedor.");
				return;
			}
			// fija el tipo de documento elegido
			if (this.radioBoletaServicios.isSelected()) {
				this.boleta.tipo = TipoDocumento.BOLETA_SERVICIOS;
			} else if (radioBoletaElectronica.isSelected()) {
				this.boleta.tipo = TipoDocumento.BOLETA_SERVICIOS_ELECTRONICA;
			}
			// valida si ya existe
			boolean existe;
			// Refuses to continue if the service already holds a document with this number, type
			// and supplier.
			try {
				existe = AppContext.documentService.existeBoleta(AppContext.session,
						this.boleta.numero, this.boleta.tipo, this.boleta.proveedorId);
			} catch (Exception ex) {
				UtilI.mostrarError(this, ex);
				return;
			}
			if (existe) {
				UtilI.advertir(this, "YA ESTÁ REGISTRADA la " + TipoDocumento.nombre(this.boleta.tipo) + " N°"
						+ this.boleta.numero + " de dicho proveedor");
				return;
			}
			// fin de validación
			radioBoletaServicios.setEnabled(false);
			radioBoletaElectronica.setEnabled(false);// para que no vuelva a
														// cambiar el tipo
														// de documento
			actualizarCentrosCosto();
		} else if (paso == 1) {
			if (this.boleta.obtenerLineas().size() == 0) {
				UtilI.advertir(this, "Debe agregar algún Detalle.");
				return;
			}
			// All three amounts must be valid; the total is checked against 1L while the liquid
			// and tax are checked against 0L.
			if (!NumberValidator.esValido(this.campoLiquido.getText(), 0L)) {
				UtilI
					.informar(this,
							"Ingrese una cantidad entera válida en el líquido");
				return;
			}
			if (!NumberValidator.esValido(this.campoImpuesto.getText(), 0L)) {
				UtilI
				.informar(this,
						"Ingrese una cantidad entera válida en el valor de impuesto");
				return;
			}
			if (!NumberValidator.esValido(this.campoTotal.getText(), 1L)) {
				UtilI
					.informar(this,
							"Ingrese una cantidad entera válida en el total de la boleta");
				return;
			}
			// The form amounts are copied into the boleta only here, so changes made in the total
			// fields reach the saved document only when passing step 1.
			this.boleta.liquido = (Util.parsearLong(this.campoLiquido.getText()));
			this.boleta.impuesto = (Util.parsearLong(this.campoImpuesto.getText()));
			this.boleta.total = (Util.parsearLong(this.campoTotal.getText()));
			// Checked after parsing, so a liquid of "0" passes the format check but is still
			// rejected here.
			if( this.boleta.liquido == 0 ){
				UtilI.advertir(this,"El documento debe tener LÍQUIDO.");
				return;
			}
			// The description defaults to the first line's description, cut to 100 characters, and
			// can be edited on the Más Datos tab before step 2 copies it back.
			if( this.boleta.obtenerLineas().size() != 0 )
				this.campoDescripcion.setText(Util.truncar(((LineItem)this.boleta.obtenerLineas().get(0)).
						description,100));
			
			// Looks up the period for the emission date only when none is set; the result stays in
			// periodo for later documents in this dialog.
			if (periodo == null) {
				try {
					this.periodo = AppContext.PrintConfigDao.periodoPorFecha(AppContext.session, this.boleta.fechaEmision);
				} catch (Exception ex) {
					UtilI.mostrarError(this, ex);
					return;
				}
				this.boleta.periodoId = periodo.id;
				campoPeriodo.setText("" + periodo);
			}
		} else if (paso == 2) {
			// Copies the free-text fields into the boleta before building the record, so the
			// preview shows them.
			this.boleta.comentario = campoComentario.getText();
			this.boleta.descripcion = campoDescripcion.getText();
			// Builds the record from the boleta and hands it to the preview helper, which imprimir
			// later validates.
			this.guardador.setDocument(this.boleta.construirRegistro());
			if (!this.existente) {
				// obtiene el número siguiente para el tipo y la sucursal
				long nuevo;
				try {
						// The proposed number depends on both document type and branch, so a
						// branch changed on Más Datos affects the number offered.
						nuevo = AppContext.documentService
								.siguienteNumero(
										AppContext.session,
										this.boleta.tipo,
										this.boleta.sucursalId);
				} catch (Exception ex) {
					UtilI.mostrarError(this, ex);
					return;
				}
				this.campoNumeroFactura.setText("" + nuevo);
			}
		}
		// Reached only when the current step's checks passed; actualizarEstado then enables and
		// selects the next tab, or keeps the last one.
		if (paso < 3)
			paso++;
		actualizarEstado();
	}

	/**
	 * Discards the current boleta; the period and emission date still carry over through
	 * nuevaBoleta.
	 */
	private void cancelar(java.awt.event.ActionEvent evt) {
		nuevaBoleta();
	}

	private void seleccionarSucursal(java.awt.event.ActionEvent evt) {
		BranchChooser se = new BranchChooser(this, true);
		if (se.seleccion() == null)
			return;
		Branch sucursal = (Branch) se.seleccion();
		boleta.sucursalId = sucursal.id;
		campoSucursal.setText(sucursal.name);
	}

	/**
	 * Lets the user set cost centers per line; the returned lines replace boleta.lineas by
	 * position, so the returned list must not be longer than the current one, or Vector.set
	 * throws.
	 */
	private void editarCentrosCostoPorLinea(java.awt.event.ActionEvent evt) {
		CentrosCostoLineasDialog dialogo = new CentrosCostoLineasDialog(this,
				true, boleta.obtenerLineas(), true);
		if (dialogo.seleccion() == null)
			return;
		for (int i = 0; i < dialogo.seleccion().size(); i++) {
			LineItem detalle = (LineItem) dialogo.seleccion().get(i);
			boleta.lineas.set(i, detalle);
		}
		// After the lines change, recalcularCentrosCosto runs on the boleta, and then the cost
		// center field is rebuilt from the ids it returns.
		boleta.recalcularCentrosCosto();
		actualizarCentrosCosto();
		actualizarEstado();
	}

	private void seleccionarCuentaContable(java.awt.event.ActionEvent evt) {
		CuentaContablePicker se = new CuentaContablePicker(this, true);
		if (se.seleccion() == null)
			return;
		AccountRef cuenta = se.seleccion();
		boleta.cuentaId = cuenta.id;
		campoCuentaContable.setText(cuenta.nombre);
	}

	private void seleccionarConceptoContable(java.awt.event.ActionEvent evt) {
		ConceptoContablePicker se = new ConceptoContablePicker(this, true);
		if (se.seleccion() == null)
			return;
		ConceptRef concepto = se.seleccion();
		boleta.conceptoId = concepto.id;
		campoConceptoContable.setText(concepto.nombre);
	}

	private void guardarDesdeNumero(java.awt.event.ActionEvent evt) {
		// The event is not used by guardar, so null is enough here.
		guardar((java.awt.event.ActionEvent) null);
	}

	/**
	 * Renumbers the current document through the service after two confirmations, the second
	 * deciding whether the old number is annulled; a cancelled prompt, an invalid integer or a
	 * refused first confirmation changes nothing.
	 */
	private void corregirNumero(java.awt.event.ActionEvent evt) {
		String cad = JOptionPane.showInputDialog(this,
				"Nuevo número para el documento:");
		if (cad == null)
			return;
		if (!NumberValidator.esEnteroEnRango(cad, 1, Integer.MAX_VALUE)) {
			UtilI.informar(this, "Ingrese un _número_ válido");
			return;
		}
		// Runs only after NumberValidator.esEnteroEnRango has accepted the text.
		int n = Integer.parseInt(cad);
		if (!UtilI.confirmar(this, "Está seguro de modificar el número de la factura a "
				+ n + "?"))
			return;
		boolean borrar = UtilI.confirmar(this,"Desea al mismo tiempo ANULAR la factura " + this.boleta.numero
				+ "?");
		try {
			AppContext.documentService.cambiarNumero(AppContext.session, this.boleta.numero,
					this.boleta.tipo, n, borrar,
					-1);
		} catch (Exception ex) {
			UtilI.mostrarError(this, ex);
			return;
		}
		// The form and the boleta take the new number only after the service call succeeds, so on
		// an error they keep the old number.
		this.campoNumeroFactura.setText("" + n);
		this.boleta.numero = n;
		this.repaint();
	}

	/**
	 * When guardarBoleta fails, the form keeps its state so the user can retry; on success the
	 * saved boleta stays for Imprimir, unless guardarBoleta closed the dialog.
	 */
	private void guardar(java.awt.event.ActionEvent evt) {
		// guarda la boleta y pasa al botón de imprimir.
		if (!guardarBoleta())
			return;
		actualizarEstado();
		botonImprimir.requestFocus();
	}

	private void imprimir(java.awt.event.ActionEvent evt) {
		// imprime el documento.
		if (!guardador.runPrint())
			return;
		this.guardadoConfirmado = true;
		botonSiguiente.requestFocus();
	}

	private void mostrarConexionInterrumpida(java.awt.event.MouseEvent evt) {
		// Shown from the red label and tells the user that saving again will not store the
		// document twice.
		UtilI.mostrarMensaje(this,
				false,
				"Se interrumpió la conexión al mandar a guardar.\n\n" +
				"El documento PUEDE QUE YA SE HAYA GUARDADO, o no.\n\n" +
				"Puede presionar 'Guardar' nuevamente para intentar reconectar,"+
				" no tema pues el documento NO se guardará dos veces.");
	}

	/**
	 * Same choice of parent window as in guardarBoleta, so a payment can also be registered from
	 * the Impresión tab without saving again.
	 */
	private void registrarPago(java.awt.event.ActionEvent evt) {
		if (isModal() && this.getParent() instanceof javax.swing.JDialog)
			new DialogoPago((javax.swing.JDialog) this.getParent(), false,
					this.boleta.numero, this.boleta.tipo, this.boleta.proveedorId);
		else
			new DialogoPago(this, false,
					this.boleta.numero, this.boleta.tipo, this.boleta.proveedorId);
	}

	private void seleccionarFechaEmision(java.awt.event.ActionEvent evt) {
		DatePickerDialog se = new DatePickerDialog(this, true,
				this.boleta.fechaEmision);
		if (se.seleccion() == null)
			return;
		// A cancelled date picker leaves the date unchanged; an accepted one sets both the
		// emission and the accounting date, and that date carries over to the next boleta.
		this.boleta.fechaEmision = se.seleccion();
		campoEmision.setText("" + boleta.fechaEmision);
		boleta.fechaContable = boleta.fechaEmision;
	}

	private void eliminarFila(java.awt.event.KeyEvent evt) {
		// Acts only on the Delete key; every other key press on the table is ignored.
		if (evt.getKeyCode() != KeyEvent.VK_DELETE)
			return;
		// busca en tabla
		int f = tablaDetalles.getSelectedRow();
		// getSelectedRow returns -1 when no row is selected, so nothing is removed.
		if (f == -1)
			return;
		// The selected row index is also the line index, because the table is rebuilt from the
		// lines in order.
		boleta.quitarLinea(f);
		actualizarTotales();
		actualizarEstado();
	}

	/**
	 * Joins the names of the boleta's cost centers with "; ", for example ids for centers A and B
	 * give "A; B"; an empty id list clears the field.
	 */
	private void actualizarCentrosCosto() {
		// actualiza el campo de centro de costo con los nombres de los
		// centros del documento actual.
		Vector vect = this.boleta.centroCostoIds();
		String cad = "";
		int i = 0;
		while (i < vect.size()) {
			int id = (Integer) vect.get(i);
			// The index advances inside the try, so a failed name lookup shows the error and
			// returns, leaving the field with its previous text.
			try {
				String nombre = AppContext.documentService.nombreCentroCosto(AppContext.session, id);
				if (i > 0)
					cad += "; ";
				cad += nombre;
				i++;
			} catch (Exception ex) {
				UtilI.mostrarError(this, ex);
				return;
			}
		}
		this.campoCentroCosto.setText(cad);
	}

	private javax.swing.JButton botonAtras;
	private javax.swing.JButton botonBuscar;
	private javax.swing.JButton botonCancelar;
	private javax.swing.JButton botonCentroCosto;
	private javax.swing.JButton botonCentroCostoSiguiente;
	private javax.swing.JButton botonConcepto;
	private javax.swing.JButton botonVerDatos;
	private javax.swing.JButton botonCorregir;
	private javax.swing.JButton botonCuenta;
	private javax.swing.JButton botonEmision;
	private javax.swing.JButton botonGuardar;
	private javax.swing.JButton botonImprimir;
	private javax.swing.JButton botonNuevo;
	private javax.swing.JButton botonPeriodo;
	private javax.swing.JButton botonRetencion;
	private javax.swing.JButton botonRegistrarPago;
	private javax.swing.JButton botonServicio;
	private javax.swing.JButton botonSiguiente;
	private javax.swing.JButton botonSucursal;
	private javax.swing.JButton botonItemLibre;
	private javax.swing.JLabel etiquetaProveedor;
	private javax.swing.JLabel etiquetaAgregar;
	private javax.swing.JLabel etiquetaTipoDocumento;
	private javax.swing.JLabel etiquetaNombreCorto;
	private javax.swing.JLabel etiquetaRut;
	private javax.swing.JLabel etiquetaNombre;
	private javax.swing.JLabel etiquetaEmision;
	private javax.swing.JLabel etiquetaObservaciones;
	private javax.swing.JLabel etiquetaLiquido;
	private javax.swing.JLabel etiquetaRetencion;
	private javax.swing.JLabel etiquetaTotal;
	private javax.swing.JPanel panelDatosBoleta;
	private javax.swing.JPanel panelTotales;
	private javax.swing.JPanel panelMonto;
	private javax.swing.JPanel panelPrincipal;
	private javax.swing.JPanel panelBotones;
	private javax.swing.JPanel panelDatosCliente;
	private javax.swing.JPanel panelImpresion;
	private javax.swing.JPanel panelDetalles;
	private javax.swing.JPanel panelCliente;
	private javax.swing.JScrollPane scrollObservaciones;
	private javax.swing.JLabel etiquetaPeriodo;
	private javax.swing.JLabel etiquetaSucursal;
	private javax.swing.JLabel etiquetaCentroCosto;
	private javax.swing.JLabel etiquetaComentario;
	private javax.swing.JLabel etiquetaCuentaContable;
	private javax.swing.JLabel etiquetaDescripcion;
	private javax.swing.JLabel etiquetaConceptoContable;
	private javax.swing.JLabel etiquetaPagoGuardado;
	private javax.swing.JLabel etiquetaSonMonto;
	private javax.swing.JLabel etiquetaConexion;
	private javax.swing.JLabel etiquetaPaso1;
	private javax.swing.JLabel etiquetaPaso2;
	private javax.swing.JLabel etiquetaPaso3;
	private javax.swing.JLabel etiquetaPaso4;
	private javax.swing.JLabel etiquetaVuelto;
	private javax.swing.JPanel panelAgregar;
	private javax.swing.JPanel panelCentroCosto;
	private javax.swing.JPanel panelComentario;
	private javax.swing.JPanel panelDescripcion;
	private javax.swing.JPanel panelConceptoContable;
	private javax.swing.JPanel panelCuentaContable;
	private javax.swing.JPanel panelEmision;
	private javax.swing.JPanel panelMasDatos;
	private javax.swing.JPanel panelMasDatosContenedor;
	private javax.swing.JPanel panelPeriodo;
	private javax.swing.JPanel panelPreview;
	private javax.swing.JPanel panelElectronico;
	private javax.swing.JPanel panelNormal;
	private javax.swing.JPanel panelSucursal;
	private javax.swing.JTabbedPane pestanas;
	private javax.swing.JRadioButton radioBoletaServicios;
	private javax.swing.JRadioButton radioBoletaElectronica;
	private javax.swing.JRadioButton radioNinguna;
	private javax.swing.JScrollPane scrollDetalles;
	private javax.swing.JTable tablaDetalles;
	private javax.swing.JTextField campoCentroCosto;
	private javax.swing.JTextField campoComentario;
	private javax.swing.JTextField campoConceptoContable;
	private javax.swing.JTextField campoCuentaContable;
	private javax.swing.JTextField campoDescripcion;
	private javax.swing.JTextArea areaObservaciones;
	private javax.swing.JTextField campoEmision;
	private javax.swing.JTextField campoImpuesto;
	private javax.swing.JTextField campoLiquido;
	private javax.swing.JTextField campoNombreProveedor;
	private javax.swing.JTextField campoNombreCorto;
	private javax.swing.JTextField campoNumeroFactura;
	private javax.swing.JTextField campoPeriodo;
	private javax.swing.JTextField campoPorcentaje;
	private javax.swing.JTextField campoRut;
	private javax.swing.JTextField campoSucursal;
	private javax.swing.JTextField campoTotal;
}
