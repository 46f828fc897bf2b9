/*
 * Queries received payments through AppContext.pagos.detallePagos and shows the rows in a detail
 * table and their totals in a side table, with an HTML export of the same result. Each optional
 * filter (client, period, type, seller, Fecha Dest) pairs a checkbox with a "..." picker. The
 * picker stores a value in a field and checks the box, and the item listener unchecks the box
 * while no value has been chosen. consultar reads only the checked filters and keeps the returned
 * Table in resultado, which also drives export and the double-click drill-down.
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
import facturacion.ent.Client;
import facturacion.ent.LineaDetalle;
import facturacion.ent.Seller;
import reutil.DateRange;
import reutil.PeriodDialog;
import reutil.SelectionDialog;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class DetallePagosRecibidosDialog
extends JDialog
implements ActionListener, ItemListener, MouseListener {

	//CONSTRUCTORS

	public DetallePagosRecibidosDialog (JDialog parent, boolean modal,  int clienteId, boolean consultar) {
		super (parent, modal);
		inicializar(clienteId, consultar);
	}

	/**
	 * Opens with no client preselected and no query run, so the tables stay empty and Exportar
	 * stays disabled until the user clicks Consultar.
	 */
	public DetallePagosRecibidosDialog (JFrame parent, boolean modal) {
		super(parent, modal);
		inicializar(-1, false);
	}

	/**
	 * crearComponentes must run first because every later step touches the widgets it creates. A
	 * clienteId of -1 means no preselected client.
	 */
	private void inicializar(int clienteId, boolean consultarActual) {
		crearComponentes();
		if (clienteId != -1) {
			try {
				// cliente is assigned before filtrarCliente is checked, because checking fires
				// validarCliente, which would clear the box again while cliente is still null.
				cliente = AppContext.clientes.buscar(AppContext.session, clienteId);
				campoCliente.setText(cliente.name);
				filtrarCliente.setSelected(true);
			}
			catch (Exception e) {
				UtilI.mostrarError(this, e);
				// If the client lookup fails, the error is shown and the method returns before
				// UtilI.mostrar, so the dialog is never displayed.
				return;
			}
		}
		if (consultarActual) {
			// The automatic first query excludes normal payments and includes only adelantos and
			// sobrantes, which start checked.
			normales.setSelected(false);
			consultar();
			habilitarExportar();
		}
		else habilitarExportar();
		UtilI.mostrar(this);
	}

	private void habilitarExportar() {
		// resultado stays null until the first successful query, so Exportar is enabled only once
		// there is a result to write.
		exportar.setEnabled(resultado != null);
	}

	//METODOS INICIALIZACION

	private void crearComponentes() {
		panelPrincipal = new JPanel();
		panelOpciones = new JPanel();
		panelFiltros = new JPanel();
		buscarCliente = new JButton();
		campoCliente = new JTextField();
		buscarPeriodo = new JButton();
		campoPeriodo = new JTextField();
		filtrarPeriodo = new JCheckBox();
		filtrarCliente = new JCheckBox();
		panelBotones = new JPanel();
		consultar = new JButton();
		exportar = new JButton();
		etiquetaOrdenamiento = new JLabel();
		ordenamiento = new JComboBox();
		filtrarTipo = new JCheckBox();
		campoTipo = new JTextField();
		buscarTipo = new JButton();
		panelIncluir = new JPanel();
		adelantos = new JCheckBox();
		sobrantes = new JCheckBox();
		normales = new JCheckBox();
		etiquetaIncluir = new JLabel();
		formatoLargo = new JCheckBox();
		filtrarVendedor = new JCheckBox();
		campoVendedor = new JTextField();
		buscarVendedor = new JButton();
		filtrarFechaDest = new JCheckBox();
		campoFechaDest = new JTextField();
		buscarFechaDest = new JButton();
		scrollTotales = new JScrollPane();
		tablaTotales = new JTable();
		panelDetalle = new JPanel();
		scrollDetalle = new JScrollPane();
		tablaDetalle = new JTable();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Detalle de Pagos Recibidos");

		panelPrincipal.setPreferredSize(new Dimension(770, 510));
		panelPrincipal.setLayout(new BorderLayout());

		panelOpciones.setBorder(BorderFactory.createTitledBorder(null, "Opciones y Total", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		panelOpciones.setPreferredSize(new Dimension(727, 257));
		panelOpciones.setLayout(new BorderLayout());

		panelFiltros.setLayout(new AbsoluteLayout());

		buscarCliente.setText("...");
		buscarCliente.addActionListener(this);
		// Filter rows sit at fixed absolute positions 27 pixels apart (y = 36, 63, 90, 117, 144),
		// so adding a row means shifting the ones below it by hand.
		panelFiltros.add(buscarCliente, new AbsoluteConstraints(441, 36, -1, -1));

		campoCliente.setEditable(false);
		panelFiltros.add(campoCliente, new AbsoluteConstraints(153, 36, 288, -1));

		buscarPeriodo.setText("...");
		buscarPeriodo.addActionListener(this);
		panelFiltros.add(buscarPeriodo, new AbsoluteConstraints(324, 63, -1, -1));

		campoPeriodo.setEditable(false);
		panelFiltros.add(campoPeriodo, new AbsoluteConstraints(153, 63, 171, -1));

		filtrarPeriodo.setText("Período");
		filtrarPeriodo.addItemListener(this);
		panelFiltros.add(filtrarPeriodo, new AbsoluteConstraints(18, 63, -1, -1));

		filtrarCliente.setText("Cliente");
		filtrarCliente.addItemListener(this);
		panelFiltros.add(filtrarCliente, new AbsoluteConstraints(18, 36, -1, -1));

		panelBotones.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

		consultar.setText("Consultar");
		consultar.addActionListener(this);
		panelBotones.add(consultar);

		exportar.setText("Exportar");
		exportar.addActionListener(this);
		panelBotones.add(exportar);

		panelFiltros.add(panelBotones, new AbsoluteConstraints(0, 207, 261, 27));

		etiquetaOrdenamiento.setText("Ordenamiento");
		panelFiltros.add(etiquetaOrdenamiento, new AbsoluteConstraints(27, 9, -1, -1));

		// The selected index, not the text, is sent to detallePagos as the sort order, so
		// reordering these entries changes which ordering each index requests.
		ordenamiento.setModel(new DefaultComboBoxModel(new String[] { "Fecha->Id", "Cliente->Fecha->Id", "Monto->Fecha->Id" }));
		panelFiltros.add(ordenamiento, new AbsoluteConstraints(153, 9, 171, -1));

		filtrarTipo.setText("Tipo");
		filtrarTipo.addItemListener(this);
		panelFiltros.add(filtrarTipo, new AbsoluteConstraints(18, 90, -1, -1));

		campoTipo.setEditable(false);
		panelFiltros.add(campoTipo, new AbsoluteConstraints(153, 90, 171, -1));

		buscarTipo.setText("...");
		buscarTipo.addActionListener(this);
		panelFiltros.add(buscarTipo, new AbsoluteConstraints(324, 90, -1, -1));

		panelIncluir.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 3));

		adelantos.setSelected(true);
		adelantos.setText("adelantos");
		panelIncluir.add(adelantos);

		sobrantes.setSelected(true);
		sobrantes.setText("sobrantes");
		panelIncluir.add(sobrantes);

		normales.setSelected(true);
		normales.setText("normales");
		panelIncluir.add(normales);

		panelFiltros.add(panelIncluir, new AbsoluteConstraints(144, 171, 324, 36));

		etiquetaIncluir.setText("Incluir los sgtes:");
		panelFiltros.add(etiquetaIncluir, new AbsoluteConstraints(36, 178, -1, -1));

		formatoLargo.setText("formato largo");
		panelFiltros.add(formatoLargo, new AbsoluteConstraints(414, 207, -1, -1));

		filtrarVendedor.setText("Vendedor");
		filtrarVendedor.addItemListener(this);
		panelFiltros.add(filtrarVendedor, new AbsoluteConstraints(18, 117, -1, -1));

		campoVendedor.setEditable(false);
		panelFiltros.add(campoVendedor, new AbsoluteConstraints(153, 117, 288, -1));

		buscarVendedor.setText("...");
		buscarVendedor.addActionListener(this);
		panelFiltros.add(buscarVendedor, new AbsoluteConstraints(441, 117, -1, -1));

		filtrarFechaDest.setText("Fecha Dest");
		filtrarFechaDest.addItemListener(this);
		panelFiltros.add(filtrarFechaDest, new AbsoluteConstraints(18, 144, -1, -1));

		campoFechaDest.setEditable(false);
		campoFechaDest.addActionListener(this);
		panelFiltros.add(campoFechaDest, new AbsoluteConstraints(153, 144, 288, -1));

		buscarFechaDest.setText("...");
		buscarFechaDest.addActionListener(this);
		panelFiltros.add(buscarFechaDest, new AbsoluteConstraints(441, 144, -1, -1));

		panelOpciones.add(panelFiltros, BorderLayout.WEST);

		scrollTotales.setPreferredSize(new Dimension(225, 402));

		// Both tables start with empty models; consultar fills them from resultado.
		tablaTotales.setModel(new DefaultTableModel(
			new Object [][] {},
			new String [] {}
		)
		);
		scrollTotales.setViewportView(tablaTotales);

		panelOpciones.add(scrollTotales, BorderLayout.EAST);

		panelPrincipal.add(panelOpciones, BorderLayout.NORTH);

		panelDetalle.setBorder(BorderFactory.createTitledBorder(null, "Detalle de Pagos", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
		panelDetalle.setLayout(new BorderLayout());

		tablaDetalle.setModel(new DefaultTableModel(
			new Object [][] {},
			new String [] {}
		)
		);
		tablaDetalle.addMouseListener(this);
		scrollDetalle.setViewportView(tablaDetalle);

		panelDetalle.add(scrollDetalle, BorderLayout.CENTER);

		panelPrincipal.add(panelDetalle, BorderLayout.CENTER);

		getContentPane().add(panelPrincipal, BorderLayout.CENTER);

		pack();
	}

	//LISTENERS

	public void actionPerformed(ActionEvent e) {
		// Dispatches by comparing the event source with each widget reference, so every widget
		// registered with addActionListener(this) needs a branch here.
		if (e.getSource() == buscarCliente) seleccionarCliente(e);
		else if (e.getSource() == buscarPeriodo) seleccionarPeriodo(e);
		else if (e.getSource() == consultar) onConsultar(e);
		else if (e.getSource() == exportar) exportarInforme(e);
		else if (e.getSource() == buscarTipo) seleccionarTipo(e);
		else if (e.getSource() == buscarVendedor) seleccionarVendedor(e);
		else if (e.getSource() == campoFechaDest) accionFechaDest(e);
		else if (e.getSource() == buscarFechaDest) seleccionarFechaDest(e);
	}

	public void itemStateChanged(ItemEvent e) {
		// Fires on both checking and unchecking; each validar method only acts when its box is
		// checked without a stored value.
		if (e.getSource() == filtrarPeriodo) validarPeriodo(e);
		else if (e.getSource() == filtrarCliente) validarCliente(e);
		else if (e.getSource() == filtrarTipo) validarTipo(e);
		else if (e.getSource() == filtrarVendedor) validarVendedor(e);
		else if (e.getSource() == filtrarFechaDest) validarFechaDest(e);
	}

	public void mouseClicked(MouseEvent e) {
		// Only the detail table is registered for mouse events; the other MouseListener methods
		// are intentionally empty.
		if (e.getSource() == tablaDetalle) abrirDetallePago(e);
	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {}


	//COMPONENT ATTRIBUTES

	private Client cliente;
	/**
	 * The filter values below are kept even when their checkbox is unchecked, so re-checking a box
	 * reuses the last selection.
	 */
	private DateRange periodo;
	/**
	 * -1 means no type has been chosen yet; otherwise it holds a code from
	 * LineaDetalle.codigosTipo, not a list index.
	 */
	private int tipo = -1;
	private Seller vendedor = null;
	private DateRange fechaDest = null;
	/**
	 * Replaced only by a successful consultar; a failed query leaves the previous result in place.
	 */
	private Table resultado;

	private javax.swing.JButton buscarCliente;
	private javax.swing.JButton consultar;
	private javax.swing.JButton buscarPeriodo;
	private javax.swing.JButton exportar;
	private javax.swing.JButton buscarFechaDest;
	private javax.swing.JButton buscarTipo;
	private javax.swing.JButton buscarVendedor;
	private javax.swing.JComboBox ordenamiento;
	private javax.swing.JCheckBox adelantos;
	private javax.swing.JCheckBox filtrarCliente;
	private javax.swing.JCheckBox formatoLargo;
	private javax.swing.JCheckBox normales;
	private javax.swing.JCheckBox filtrarFechaDest;
	private javax.swing.JCheckBox filtrarPeriodo;
	private javax.swing.JCheckBox sobrantes;
	private javax.swing.JCheckBox filtrarTipo;
	private javax.swing.JCheckBox filtrarVendedor;
	private javax.swing.JLabel etiquetaOrdenamiento;
	private javax.swing.JLabel etiquetaIncluir;
	private javax.swing.JPanel panelPrincipal;
	private javax.swing.JPanel panelOpciones;
	private javax.swing.JPanel panelDetalle;
	private javax.swing.JPanel panelFiltros;
	private javax.swing.JPanel panelBotones;
	private javax.swing.JPanel panelIncluir;
	private javax.swing.JScrollPane scrollTotales;
	private javax.swing.JScrollPane scrollDetalle;
	private javax.swing.JTable tablaDetalle;
	private javax.swing.JTable tablaTotales;
	private javax.swing.JTextField campoCliente;
	private javax.swing.JTextField campoFechaDest;
	private javax.swing.JTextField campoPeriodo;
	private javax.swing.JTextField campoTipo;
	private javax.swing.JTextField campoVendedor;


	private void abrirDetallePago(MouseEvent e) {
		// Only a double-click opens the detail; single clicks just select the row.
		if (e.getClickCount() != 2) return;
		int fila = tablaDetalle.getSelectedRow();
		if (fila == -1) return;
		// Column 0 of the selected result row is unboxed as an int and passed to DetalleCheque,
		// which opens non-modal.
		int it = (Integer)resultado.valorEn(fila, 0);
		new DetalleCheque(this, false, it);
	}

	private void exportarInforme(ActionEvent e) {

		// Exportar is enabled only when resultado is non-null, so this call always has a result to
		// write; any failure is shown to the user.
		try{resultado.exportarHtml (this, "Informe_DetallePagosVenta.html");}
		catch(Exception ex){ UtilI.mostrarError(this, ex);}
	}

	private void validarCliente(ItemEvent e) {
		// Prevents the filter from being active with no client; consultar relies on this when it
		// reads cliente.id.
		if (cliente == null) filtrarCliente.setSelected(false);
	}

	private void validarPeriodo(ItemEvent e) {
		if (periodo == null) filtrarPeriodo.setSelected(false);
	}

	private void seleccionarPeriodo(ActionEvent e) {
		PeriodDialog sd;
		sd = new PeriodDialog(this, null, periodo);
		// A null period means the picker was cancelled, so the previous period and checkbox state
		// are kept.
		if (sd.getPeriodo() == null) return;
		periodo = sd.getPeriodo();
		campoPeriodo.setText(periodo+"");
		// Checking the box after periodo is assigned lets validarPeriodo accept it.
		filtrarPeriodo.setSelected(true);
	}

	private void onConsultar(ActionEvent e) {
		consultar();
	}

	private void consultar() {
		// The sentinels -1 and null stand for a filter that is not applied. The fields themselves
		// are ignored unless their checkbox is checked, and the validar methods guarantee a value
		// whenever a box is checked.
		int clienteId = -1;
		DateRange pe = null;
		int tip = -1;
		int ven = -1;
		DateRange fd = null;
		if (filtrarCliente.isSelected()) clienteId = cliente.id;
		if (filtrarPeriodo.isSelected()) pe = periodo;
		if (filtrarTipo.isSelected()) tip = tipo;
		if (filtrarVendedor.isSelected()) ven = vendedor.id;
		if (filtrarFechaDest.isSelected()) fd = fechaDest;
		boolean a = adelantos.isSelected();
		boolean s = sobrantes.isSelected();
		boolean n = normales.isSelected();
		// The three include flags and formatoLargo are passed along with the filters, so the
		// column count of resultado depends on formatoLargo.
		try {
			resultado = AppContext.pagos.detallePagos (
					AppContext.session, ordenamiento.getSelectedIndex(), clienteId, pe,
					tip, ven, fd, a, s, n, formatoLargo.isSelected());
		}
		catch(Exception e) {
			UtilI.mostrarError(this, e);
			return;
		}
		if (formatoLargo.isSelected()) {
			// The long format has twelve columns: the ten short widths (totalling 100) plus 12 and
			// 16, giving 128. Because that exceeds 100, llenarTablaAncho is given an explicit
			// width of 740.
			int[] len = {7,9,25,4,9,9,9,10,9,9,12,16};
			UtilI.llenarTablaAncho(tablaDetalle, len, resultado, 740);
		}
		else {
			int[] len = {7,9,25,4,9,9,9,10,9,9}; //suma 100
			UtilI.llenarTabla(tablaDetalle, len, resultado);
		}
		// desplaza la vista a la ultima fila
		scrollDetalle.getViewport().setViewPosition(new Point(0, 1000000));
		// Totals come from resultado.totales() and are split 60/40 across the totals table's two
		// columns.
		int[] len = {60,40};
		UtilI.llenarTabla(tablaTotales, len, resultado.totales());
		habilitarExportar();
	}

	private void seleccionarCliente(ActionEvent e) {
		// The selection returned by this picker is cast to Client, so the picker must be
		// configured to return clients.
		ClientChooser bpd;
		bpd = new ClientChooser(this, true, true);
		if (bpd.getSeleccion() == null) return;
		cliente = (Client)bpd.getSeleccion();
		campoCliente.setText(cliente.name);
		filtrarCliente.setSelected(true);
	}

	private void validarTipo(ItemEvent e) {
		if (tipo == -1) filtrarTipo.setSelected(false);
	}

	private void seleccionarTipo(ActionEvent evt) {
		SelectionDialog sd;
		sd = new SelectionDialog(this, true, "Seleccione Tipo",
		    Util.comoLista(LineaDetalle.nombresTipo));
		if (sd.getSeleccion() == null) return;
		int indice = sd.getIndice();
		// nombresTipo and codigosTipo are parallel arrays. Picking the third name gives indice 2,
		// so tipo becomes codigosTipo[2] and the field shows nombresTipo[2].
		tipo = LineaDetalle.codigosTipo[indice];
		campoTipo.setText(LineaDetalle.nombresTipo[indice]);
		filtrarTipo.setSelected(true);
	}

	private void validarVendedor(ItemEvent e) {
		if (vendedor == null) filtrarVendedor.setSelected(false);
	}

	private void seleccionarVendedor(ActionEvent e) {
		EmployeeSearchDialog spd;
		spd = new EmployeeSearchDialog(this, true, true);
		if (spd.getSeleccion() == null) return;
		// vendedor is set before the box is checked so that validarVendedor keeps the check;
		// consultar later reads vendedor.id.
		vendedor = spd.getSeleccion();
		campoVendedor.setText(vendedor.name);
		filtrarVendedor.setSelected(true);
	}

	private void validarFechaDest(ItemEvent e) {
		if (fechaDest == null) filtrarFechaDest.setSelected(false);
	}

	private void accionFechaDest(ActionEvent e) {
	}

	/**
	 * Works like seleccionarPeriodo but keeps a separate range in fechaDest. A cancelled picker
	 * returns null and leaves the previous value untouched.
	 */
	private void seleccionarFechaDest(ActionEvent e) {
		PeriodDialog sd;
		sd = new PeriodDialog(this, true, fechaDest);
		if (sd.getPeriodo() == null) return;
		fechaDest = sd.getPeriodo();
		campoFechaDest.setText(fechaDest+"");
		filtrarFechaDest.setSelected(true);
	}

}
