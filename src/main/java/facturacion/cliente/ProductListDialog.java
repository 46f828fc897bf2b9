/*
 * Shows a filterable list of products in a dialog and runs bulk actions on the selected rows. The
 * filter controls feed buscarProductos. It calls AppContext.DocumentQueryService.listarProductos,
 * keeps the result in modeloProductos, fills the product and totals tables, and copies every
 * filter value it used into the filtro fields. Bulk actions read product ids from the selected
 * rows and call AppContext.PrintConfigDao or AppContext.DocumentService. Most then call
 * recargarProductos, which reruns the query from that stored copy rather than from the current
 * controls. Every event goes through the three listener methods, which pick a private
 * single-letter overload by event source, and actualizarEstado runs after each load to enable or
 * disable actions.
 */
package facturacion.cliente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import facturacion.app.AppContext;
import facturacion.ent.Category;
import facturacion.ent.Clasificacion;
import facturacion.ent.ImpuestoEntidad;
import facturacion.ent.Subcategory;
import facturacion.ent.TipoDocumento;
import reutil.Archivo;
import reutil.DateRange;
import reutil.NumberValidator;
import reutil.PeriodDialog;
import reutil.Permisos;
import reutil.Table;
import reutil.UtilI;

/**
 * The dialog registers itself as the action, item and mouse listener of its own controls. Each
 * listener method therefore tells controls apart by comparing the event source against the
 * component fields.
 */
public class ProductListDialog extends JDialog implements ActionListener, ItemListener, MouseListener {

        // filtros
        private DateRange periodoVenta;
        /**
         * Each period holds the last range returned by a PeriodDialog and stays set when its check
         * box is cleared. buscarProductos reads a period only while its check box is selected, so
         * unchecking hides the range without losing it.
         */
        private DateRange periodoSinVenta;
        private DateRange periodoCompra;
        private DateRange periodoRegistro;
        /**
         * Unlike the other filters, the classification has no check box. The constructor loads it
         * and buscarProductos always sends its id, so it must be non-null before any search.
         */
        private Clasificacion clasificacion;
        /**
         * Holds the category or the subcategory picked in elegirCategoria. That handler sets one of
         * them and nulls the other, so at most one is non-null at a time.
         */
        private Category categoria;
        private Subcategory subcategoria;
        /**
         * Holds the tax picked with botonImpAdicional. checkImpAdicionalCambiado refuses to keep
         * checkImpAdicional selected while this is null, and buscarProductos reads its id only
         * when that box is checked.
         */
        private ImpuestoEntidad impuestoAdicional;

        // para recargar la lista
        private int     ordenIndex                      = 0;
        /**
         * ordenIndex and formatoLargo start as a copy of the ordering combo index and the
         * long-format box. buscarProductos overwrites them only after a query succeeds, and
         * recargarProductos sends them instead of the live control values.
         */
        private boolean formatoLargo                    = false;
        /**
         * The filtro fields hold the exact arguments of the last successful listarProductos call
         * from buscarProductos. A failed query leaves the previous copy in place, so a reload
         * after a bulk action repeats the last good query even if the user has since changed the
         * controls.
         */
        private DateRange     filtroPeriodoVenta;
        private DateRange     filtroPeriodoSinVenta;
        private DateRange     filtroPeriodoCompra;
        private DateRange     filtroPeriodoRegistro;
        /**
         * The value -1 in these int filters means the filter is not applied, which matches the
         * local defaults that buscarProductos starts from.
         */
        private int             filtroClasificacion      = -1;
        private int             filtroCategoria         = -1;
        private int             filtroSubcategoria      = -1;
        private String                  filtroCodigo                    = null;
        /**
         * Holds one of the TipoDocumento constants AMBOS, ACTIVOS or INACTIVOS once a search has
         * run.
         */
        private int             filtroDisponibilidad    = -1;
        private boolean filtroLlevaStockSi              = false;
        private boolean filtroLlevaStockNo              = false;
        private boolean filtroProductos                 = false;
        private boolean filtroServicios                 = false;
        /**
         * Holds -1 for no tax filter, 0 when checkSinImpAdic was selected, or the id of the chosen
         * tax.
         */
        private int             filtroImpAdicional               = -1;
        private boolean filtroConStockNo                = false;
        private boolean filtroConStockSi                = false;
        private boolean filtroConFotoNo                 = false;
        private boolean filtroConFotoSi                 = false;
        /**
         * Holds -1 for either value, 1 when radioSeVendeSi was selected, or 0 for radioSeVendeNo.
         */
        private int             filtroSeVende                   = -1;
        /**
         * Holds the code length bounds, each -1 when its text field was empty or checkLargoCodigo
         * was off.
         */
        private int             filtroLargoMinimo               = -1;
        private int             filtroLargoMaximo               = -1;

        // datos
        private Table modeloProductos;

        /**
         * The call order matters here. The components must be built before anything touches them,
         * and the classification must load before the dialog is usable, because buscarProductos
         * dereferences clasificacion. If that load fails, the dialog is disposed and the
         * constructor returns before centering.
         */
        public ProductListDialog(JFrame parent, boolean modal)
        {
                super(parent,modal);
                // Creates every Swing field and registers the listeners. All later lines in the
                // constructor use those fields, so this call must come first.
                crearComponentes();
                
                // When the application-wide flag is set, the tax-removal menu item is hidden.
                // actualizarEstado still toggles its enabled state, but a hidden item cannot be
                // chosen from the popup.
                if (AppContext.ocultarDesasignarImpuesto)
                        menuDesasignarImpuesto.setVisible(false);
                // The history-keeping delete item is always hidden here, in addition to the
                // ADMIN-only enabling in actualizarEstado.
                menuEliminarHistorial.setVisible(false);
                // Attaches a ListSelectionRefresher built with this dialog to the product table's
                // selection model, so each settled selection change runs actualizarEstado.
                tablaProductos.getSelectionModel().addListSelectionListener
                                                (
                                                        new ListSelectionRefresher(this)
                                                );


                try
                {
                        // Loads classification 1 as the starting classification through the shared
                        // AppContext. Any exception from the service ends construction.
                        clasificacion = AppContext.documentService.getClasificacion(AppContext.session,1);
                }
                catch(Exception ex)
                {
                        // The error is shown before the dialog is released. The early return also
                        // skips every remaining setup step.
                        UtilI.mostrarError(this, ex);
                        this.dispose();
                        return;
                }
                // Shows the loaded classification's name in the read-only field that
                // botonClasificacion later updates.
                campoClasificacion.setText(clasificacion.nombre);

                // No query has run yet, so modeloProductos is null and no row is selected. This
                // first call disables export, file-based selection and every row action.
                actualizarEstado();

                // checkCodigo already has this dialog as its item listener, so selecting it fires
                // checkCodigoCambiado, which moves focus to the code field. The user can then type
                // a code and press Enter to search.
                checkCodigo.setSelected(true);
                UtilI.centrar(this);
        }

        /**
         * Recomputes the enabled state of every action from three inputs. Whether a query has
         * loaded modeloProductos decides export and file-based selection. Whether any row is
         * selected decides the row actions. The permissions and the user name then can only turn
         * actions off. Called after construction, after each load and after period choices.
         */
        final void actualizarEstado()
        {
                // Export and file-based row selection both read modeloProductos, so they stay
                // disabled until a search has succeeded.
                botonExportar.setEnabled(modeloProductos != null);
                menuSeleccionarArchivo.setEnabled(modeloProductos!=null);
                // getSelectedRow returns -1 when nothing is selected. That single value drives
                // every row-action toggle below, so one selected row among many is enough to
                // enable them.
                int r = tablaProductos.getSelectedRow();

                botonModificarStock.setEnabled(r != -1);
                menuEliminarSiPueda.setEnabled(r != -1);                                
                botonInactivos.setEnabled(r != -1);
                botonActivos.setEnabled(r != -1);
                menuModificarSeVende.setEnabled(r != -1);
                menuExportarImagenes.setEnabled(r!=-1);
                menuAsignarImagen.setEnabled(r!=-1);
                menuEliminarHistorial.setEnabled(r!=-1);
                menuDesasignarImpuesto.setEnabled(r!=-1);

                // permisos minimos
                if (!Permisos.tiene(103))
                {
                        // These lines run after the selection-based enabling, so without
                        // permission 103 they switch these actions off even when rows are
                        // selected. Permission 103 never turns anything on.
                        botonActivos.setEnabled(false);
                        botonInactivos.setEnabled(false);
                        botonModificarStock.setEnabled(false);
                        menuEliminarSiPueda.setEnabled(false);
                        menuModificarSeVende.setEnabled(false);
                        menuDesasignarImpuesto.setEnabled(false);
                }
                // Image export is guarded by its own permission (176) and image assignment by
                // another (157), independent of permission 103.
                if (!Permisos.tiene(176))
                        menuExportarImagenes.setEnabled(false);
                if (!Permisos.tiene(157))
                        menuAsignarImagen.setEnabled(false);

                // The comparison ignores case, so "admin" and "Admin" also count as ADMIN, and any
                // other user name disables the history-keeping delete.
                if (AppContext.session.usuario.compareToIgnoreCase("ADMIN")!=0)
                        menuEliminarHistorial.setEnabled(false);
        }



        /**
         * These groups make the radio buttons of each filter mutually exclusive. Each filter
         * defaults to an "Ambos" option, except activity, which defaults to Activos.
         */
        private javax.swing.ButtonGroup grupoProductos;
        private javax.swing.ButtonGroup grupoActivos;
        private javax.swing.ButtonGroup grupoLlevaStock;
        private javax.swing.ButtonGroup grupoConFoto;
        private javax.swing.ButtonGroup grupoConStock;
        /**
         * The popup holds the less common bulk actions. It is shown from mousePressed on
         * botonOpciones, not from a right click on the table.
         */
        private javax.swing.JPopupMenu menuPopup;
        private javax.swing.JMenuItem menuModificarSeVende;
        private javax.swing.JMenuItem menuEliminarSiPueda;
        private javax.swing.JMenuItem menuExportarImagenes;
        private javax.swing.JMenuItem menuEliminarHistorial;
        private javax.swing.JMenuItem menuAsignarImagen;
        private javax.swing.JMenuItem menuDesasignarImpuesto;
        private javax.swing.JMenuItem menuSeleccionarArchivo;
        private javax.swing.ButtonGroup grupoSeVende;
        private javax.swing.JPanel panelNorte;
        private javax.swing.JPanel panelOpciones;
        private javax.swing.JScrollPane scrollTotales;
        private javax.swing.JTable tablaTotales;
        private javax.swing.JPanel panelCentro;
        private javax.swing.JPanel panelBotonesConsulta;
        private javax.swing.JScrollPane scrollFiltros;
        private javax.swing.JPanel panelFiltros;
        /**
         * buscarProductos sends the selected index, not the text, as the ordering argument.
         * Reordering or inserting entries in this combo's model changes what each index asks the
         * query service for.
         */
        private javax.swing.JComboBox comboOrden;
        /**
         * Has no listener. Its state is read only when buscarProductos runs and is then frozen
         * into formatoLargo for reloads.
         */
        private javax.swing.JCheckBox checkFormatoLargo;
        private javax.swing.JButton botonPeriodoVenta;
        private javax.swing.JButton botonPeriodoSinVenta;
        private javax.swing.JButton botonPeriodoCompra;
        private javax.swing.JTextField campoPeriodoVenta;
        private javax.swing.JTextField campoPeriodoSinVenta;
        private javax.swing.JTextField campoPeriodoCompra;
        private javax.swing.JTextField campoPeriodoRegistro;
        private javax.swing.JCheckBox checkPeriodoVenta;
        private javax.swing.JCheckBox checkCategoria;
        private javax.swing.JTextField campoCategoria;
        private javax.swing.JButton botonCategoria;
        private javax.swing.JLabel etiquetaClasificacion;
        private javax.swing.JTextField campoClasificacion;
        private javax.swing.JButton botonClasificacion;
        private javax.swing.JCheckBox checkPeriodoCompra;
        private javax.swing.JCheckBox checkCodigo;
        private javax.swing.JTextField campoCodigo;
        private javax.swing.JCheckBox checkPeriodoSinVenta;
        private javax.swing.JLabel etiquetaVer;
        private javax.swing.JPanel panelVer;
        private javax.swing.JRadioButton radioProductos;
        private javax.swing.JRadioButton radioServicios;
        private javax.swing.JRadioButton radioAmbosProducto;
        private javax.swing.JLabel etiquetaActivo;
        private javax.swing.JPanel panelActivo;
        private javax.swing.JRadioButton radioActivos;
        private javax.swing.JRadioButton radioInactivos;
        private javax.swing.JRadioButton radioAmbosActivo;
        private javax.swing.JCheckBox checkImpAdicional;
        private javax.swing.JTextField campoImpAdicional;
        private javax.swing.JButton botonImpAdicional;
        private javax.swing.JCheckBox checkSinImpAdic;
        private javax.swing.JLabel etiquetaLlevaStock;
        private javax.swing.JRadioButton radioLlevaStockSi;
        private javax.swing.JRadioButton radioLlevaStockNo;
        private javax.swing.JRadioButton radioAmbosLlevaStock;
        private javax.swing.JLabel etiquetaConFoto;
        private javax.swing.JRadioButton radioConFotoSi;
        private javax.swing.JRadioButton radioConFotoNo;
        private javax.swing.JRadioButton radioAmbosConFoto;
        private javax.swing.JLabel etiquetaConStock;
        private javax.swing.JRadioButton radioConStockSi;
        private javax.swing.JRadioButton radioConStockNo;
        private javax.swing.JRadioButton radioAmbosConStock;
        private javax.swing.JLabel etiquetaSeVende;
        private javax.swing.JRadioButton radioSeVendeSi;
        private javax.swing.JRadioButton radioSeVendeNo;
        private javax.swing.JRadioButton radioAmbosSeVende;
        private javax.swing.JCheckBox checkLargoCodigo;
        private javax.swing.JTextField campoLargoMinimo;
        private javax.swing.JLabel etiquetaCaracteres;
        private javax.swing.JLabel etiquetaLargoSeparador;
        private javax.swing.JTextField campoLargoMaximo;
        private javax.swing.JCheckBox checkPeriodoRegistro;
        private javax.swing.JButton botonPeriodoRegistro;
        private javax.swing.JPanel panelProductos;
        private javax.swing.JScrollPane scrollProductos;
        /**
         * Starts with an empty model. Every search or reload replaces its contents through
         * UtilI.cargarTabla or UtilI.cargarTablaConAncho, and a double click on a row opens the
         * product.
         */
        private javax.swing.JTable tablaProductos;
        private javax.swing.JPanel panelBotonesAccion;
        private javax.swing.JLabel etiquetaSobre;
        private javax.swing.JButton botonModificarStock;
        private javax.swing.JLabel etiquetaMarcarComo;
        private javax.swing.JButton botonInactivos;
        private javax.swing.JButton botonActivos;
        private javax.swing.JButton botonConsultar;
        private javax.swing.JButton botonExportar;
        private javax.swing.JButton botonOpciones;
        private javax.swing.JLabel etiquetaOrdenamiento;

        /**
         * Builds the whole layout in one pass and wires each interactive control to this dialog.
         * Buttons and text fields get action listeners, filter check boxes get item listeners, and
         * the product table and options button get mouse listeners. Controls without a listener,
         * such as the radio buttons, checkFormatoLargo and checkLargoCodigo, are only read when a
         * search runs.
         */
        private void crearComponentes()
        {
		// All components are created before any is configured or added, so the configuration code
		// below can refer to any of them in any order.
		grupoProductos = new javax.swing.ButtonGroup();
		grupoActivos = new javax.swing.ButtonGroup();
		grupoLlevaStock = new javax.swing.ButtonGroup();
		grupoConFoto = new javax.swing.ButtonGroup();
		grupoConStock = new javax.swing.ButtonGroup();
		menuPopup = new javax.swing.JPopupMenu();
		menuModificarSeVende = new javax.swing.JMenuItem();
		menuEliminarSiPueda = new javax.swing.JMenuItem();
		menuExportarImagenes = new javax.swing.JMenuItem();
		menuEliminarHistorial = new javax.swing.JMenuItem();
		menuAsignarImagen = new javax.swing.JMenuItem();
		menuDesasignarImpuesto = new javax.swing.JMenuItem();
		menuSeleccionarArchivo = new javax.swing.JMenuItem();
		grupoSeVende = new javax.swing.ButtonGroup();
		panelNorte = new javax.swing.JPanel();
		panelOpciones = new javax.swing.JPanel();
		scrollTotales = new javax.swing.JScrollPane();
		tablaTotales = new javax.swing.JTable();
		panelCentro = new javax.swing.JPanel();
		panelBotonesConsulta = new javax.swing.JPanel();
		botonConsultar = new javax.swing.JButton();
		botonExportar = new javax.swing.JButton();
		scrollFiltros = new javax.swing.JScrollPane();
		panelFiltros = new javax.swing.JPanel();
		botonPeriodoVenta = new javax.swing.JButton();
		campoPeriodoVenta = new javax.swing.JTextField();
		comboOrden = new javax.swing.JComboBox<>();
		etiquetaOrdenamiento = new javax.swing.JLabel();
		checkPeriodoVenta = new javax.swing.JCheckBox();
		checkCategoria = new javax.swing.JCheckBox();
		campoCategoria = new javax.swing.JTextField();
		botonCategoria = new javax.swing.JButton();
		etiquetaClasificacion = new javax.swing.JLabel();
		campoClasificacion = new javax.swing.JTextField();
		botonClasificacion = new javax.swing.JButton();
		checkPeriodoCompra = new javax.swing.JCheckBox();
		campoPeriodoCompra = new javax.swing.JTextField();
		botonPeriodoCompra = new javax.swing.JButton();
		checkCodigo = new javax.swing.JCheckBox();
		campoCodigo = new javax.swing.JTextField();
		checkPeriodoSinVenta = new javax.swing.JCheckBox();
		campoPeriodoSinVenta = new javax.swing.JTextField();
		botonPeriodoSinVenta = new javax.swing.JButton();
		etiquetaVer = new javax.swing.JLabel();
		panelVer = new javax.swing.JPanel();
		radioProductos = new javax.swing.JRadioButton();
		radioServicios = new javax.swing.JRadioButton();
		radioAmbosProducto = new javax.swing.JRadioButton();
		etiquetaActivo = new javax.swing.JLabel();
		panelActivo = new javax.swing.JPanel();
		radioActivos = new javax.swing.JRadioButton();
		radioInactivos = new javax.swing.JRadioButton();
		radioAmbosActivo = new javax.swing.JRadioButton();
		checkImpAdicional = new javax.swing.JCheckBox();
		campoImpAdicional = new javax.swing.JTextField();
		botonImpAdicional = new javax.swing.JButton();
		checkSinImpAdic = new javax.swing.JCheckBox();
		etiquetaLlevaStock = new javax.swing.JLabel();
		radioLlevaStockSi = new javax.swing.JRadioButton();
		radioLlevaStockNo = new javax.swing.JRadioButton();
		radioAmbosLlevaStock = new javax.swing.JRadioButton();
		etiquetaConFoto = new javax.swing.JLabel();
		radioConFotoSi = new javax.swing.JRadioButton();
		radioConFotoNo = new javax.swing.JRadioButton();
		radioAmbosConFoto = new javax.swing.JRadioButton();
		etiquetaConStock = new javax.swing.JLabel();
		radioConStockSi = new javax.swing.JRadioButton();
		radioConStockNo = new javax.swing.JRadioButton();
		radioAmbosConStock = new javax.swing.JRadioButton();
		etiquetaSeVende = new javax.swing.JLabel();
		radioSeVendeSi = new javax.swing.JRadioButton();
		radioSeVendeNo = new javax.swing.JRadioButton();
		radioAmbosSeVende = new javax.swing.JRadioButton();
		checkLargoCodigo = new javax.swing.JCheckBox();
		campoLargoMinimo = new javax.swing.JTextField();
		etiquetaCaracteres = new javax.swing.JLabel();
		etiquetaLargoSeparador = new javax.swing.JLabel();
		campoLargoMaximo = new javax.swing.JTextField();
		checkFormatoLargo = new javax.swing.JCheckBox();
		checkPeriodoRegistro = new javax.swing.JCheckBox();
		campoPeriodoRegistro = new javax.swing.JTextField();
		botonPeriodoRegistro = new javax.swing.JButton();
		panelProductos = new javax.swing.JPanel();
		scrollProductos = new javax.swing.JScrollPane();
		tablaProductos = new javax.swing.JTable();
		panelBotonesAccion = new javax.swing.JPanel();
		etiquetaSobre = new javax.swing.JLabel();
		botonModificarStock = new javax.swing.JButton();
		etiquetaMarcarComo = new javax.swing.JLabel();
		botonInactivos = new javax.swing.JButton();
		botonActivos = new javax.swing.JButton();
		botonOpciones = new javax.swing.JButton();

		// Each popup item gets this dialog as its action listener and is added in order, so the
		// popup shows the items in the order they are added here.
		menuModificarSeVende.setText("Modificar indicador \"Se Vende\"");
		menuModificarSeVende.addActionListener(this);

                menuPopup.add(menuModificarSeVende);

		menuEliminarSiPueda.setText("Eliminar los que se pueda");
		menuEliminarSiPueda.addActionListener(this);

                menuPopup.add(menuEliminarSiPueda);

		menuExportarImagenes.setText("Exportar Im\u00e1genes");
		menuExportarImagenes.addActionListener(this);

                menuPopup.add(menuExportarImagenes);

		menuEliminarHistorial.setText("Eliminar dejando historial de compras/ventas como \u00cdtem Libre");
		menuEliminarHistorial.addActionListener(this);

                menuPopup.add(menuEliminarHistorial);

		menuAsignarImagen.setText("Asignar imagen...");
		menuAsignarImagen.addActionListener(this);

                menuPopup.add(menuAsignarImagen);

		menuDesasignarImpuesto.setText("Desasignar impuesto...");
		menuDesasignarImpuesto.addActionListener(this);

                menuPopup.add(menuDesasignarImpuesto);

		menuSeleccionarArchivo.setText("seleccionar filas usando archivo..");
		menuSeleccionarArchivo.addActionListener(this);

                menuPopup.add(menuSeleccionarArchivo);

		// Closing the window disposes the dialog, releasing it instead of just hiding it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Listado de Productos");

		// The north panel holds options and totals at the top and the product list in its center.
		// pack at the end sizes the dialog from these preferred sizes.
		panelNorte.setPreferredSize(new java.awt.Dimension(792, 498));
		panelNorte.setLayout(new java.awt.BorderLayout());

		panelOpciones.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Opciones y Totales", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
		panelOpciones.setPreferredSize(new java.awt.Dimension(484, 258));
		panelOpciones.setLayout(new java.awt.BorderLayout());

		scrollTotales.setPreferredSize(new java.awt.Dimension(235, 402));

		// The totals table starts with no rows or columns. buscarProductos and recargarProductos
		// fill it from modeloProductos.getTotales().
		tablaTotales.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {

			}
		));
		scrollTotales.setViewportView(tablaTotales);

		panelOpciones.add(scrollTotales, java.awt.BorderLayout.EAST);

		panelCentro.setLayout(new java.awt.BorderLayout());

		panelBotonesConsulta.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		botonConsultar.setText("Consultar");
		// Consultar is the main entry to a search. Pressing Enter in campoCodigo, campoLargoMinimo
		// or campoLargoMaximo reaches the same buscarProductos.
		botonConsultar.addActionListener(this);

		panelBotonesConsulta.add(botonConsultar);

		botonExportar.setText("Exportar");
		// The export button is disabled by actualizarEstado until modeloProductos exists, so
		// exportar is only reachable after a search.
		botonExportar.addActionListener(this);

		panelBotonesConsulta.add(botonExportar);

		panelCentro.add(panelBotonesConsulta, java.awt.BorderLayout.SOUTH);

		scrollFiltros.setBorder(null);
		// The filter panel uses NetBeans' AbsoluteLayout, so each control is placed at fixed x and
		// y coordinates given in its AbsoluteConstraints. A width or height of -1 leaves that
		// dimension at the preferred size.
		panelFiltros.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		botonPeriodoVenta.setText("...");
		botonPeriodoVenta.addActionListener(this);

		panelFiltros.add(botonPeriodoVenta, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 63, -1, -1));

		// Period and category text fields are read-only. Their text is only set by the "..."
		// dialogs, so the displayed value always comes from a dialog selection.
		campoPeriodoVenta.setEditable(false);
		panelFiltros.add(campoPeriodoVenta, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 63, 171, -1));

		// The eight entries run from index 0 to 7, and that index is sent to the query service as
		// the ordering.
		comboOrden.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Categor\u00eda->SubCategor\u00eda->Producto(descripci\u00f3n)", "Categor\u00eda->SubCategor\u00eda->Producto(c\u00f3digo)", "Producto(descripci\u00f3n)", "Producto(c\u00f3digo)", "Ubicaci\u00f3n->Categor\u00eda->SubCategor\u00eda->Producto(descripci\u00f3n)", "Ubicaci\u00f3n->Categor\u00eda->SubCategor\u00eda->Producto(c\u00f3digo)", "Ubicaci\u00f3n->Producto (descripci\u00f3n)", "Ubicaci\u00f3n->Producto (c\u00f3digo)" }));
		panelFiltros.add(comboOrden, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 9, 315, -1));

		etiquetaOrdenamiento.setText("Ordenamiento");
		panelFiltros.add(etiquetaOrdenamiento, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 9, -1, -1));

		checkPeriodoVenta.setText("Per\u00edodo c/Venta");
		// Each filter check box reports to itemStateChanged. Its handler unchecks the box again
		// when no value has been chosen yet, so a box can only stay checked with a value behind
		// it.
		checkPeriodoVenta.addItemListener(this);

		panelFiltros.add(checkPeriodoVenta, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 63, -1, -1));

		checkCategoria.setText("Categor\u00eda");
		checkCategoria.addItemListener(this);

		panelFiltros.add(checkCategoria, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 144, -1, -1));

		campoCategoria.setEditable(false);
		panelFiltros.add(campoCategoria, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 144, 288, -1));

		botonCategoria.setText("...");
		botonCategoria.addActionListener(this);

		panelFiltros.add(botonCategoria, new org.netbeans.lib.awtextra.AbsoluteConstraints(423, 144, -1, -1));

		etiquetaClasificacion.setText("Clasificaci\u00f3n");
		panelFiltros.add(etiquetaClasificacion, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 36, -1, -1));

		campoClasificacion.setEditable(false);
		panelFiltros.add(campoClasificacion, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 36, 171, -1));

		botonClasificacion.setText("...");
		botonClasificacion.addActionListener(this);

		panelFiltros.add(botonClasificacion, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 36, -1, -1));

		checkPeriodoCompra.setText("Per\u00edodo Compra");
		checkPeriodoCompra.addItemListener(this);

		panelFiltros.add(checkPeriodoCompra, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 117, -1, -1));

		campoPeriodoCompra.setEditable(false);
		panelFiltros.add(campoPeriodoCompra, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 117, 171, -1));

		botonPeriodoCompra.setText("...");
		botonPeriodoCompra.addActionListener(this);

		panelFiltros.add(botonPeriodoCompra, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 117, -1, -1));

		checkCodigo.setText("C\u00f3digo / desc.");
		checkCodigo.addItemListener(this);

		panelFiltros.add(checkCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 171, -1, -1));

		// Enter in the code field runs a search through buscarPorCodigo, using whatever the other
		// filters currently show.
		campoCodigo.addActionListener(this);

		panelFiltros.add(campoCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 171, 117, -1));

		checkPeriodoSinVenta.setText("Per\u00edodo s/Venta");
		checkPeriodoSinVenta.addItemListener(this);

		panelFiltros.add(checkPeriodoSinVenta, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 90, -1, -1));

		campoPeriodoSinVenta.setEditable(false);
		panelFiltros.add(campoPeriodoSinVenta, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 90, 171, -1));

		botonPeriodoSinVenta.setText("...");
		botonPeriodoSinVenta.addActionListener(this);

		panelFiltros.add(botonPeriodoSinVenta, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 90, -1, -1));

		etiquetaVer.setText("Ver :");
		panelFiltros.add(etiquetaVer, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 225, -1, -1));

		panelVer.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

		grupoProductos.add(radioProductos);
		radioProductos.setText("Productos");
		panelVer.add(radioProductos);

		grupoProductos.add(radioServicios);
		radioServicios.setText("Servicios");
		panelVer.add(radioServicios);

		grupoProductos.add(radioAmbosProducto);
		// With Ambos selected both radioProductos and radioServicios are false, and that pair of
		// false flags is what buscarProductos sends when neither kind is restricted.
		radioAmbosProducto.setSelected(true);
		radioAmbosProducto.setText("Ambos");
		panelVer.add(radioAmbosProducto);

		panelFiltros.add(panelVer, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 225, 324, 27));

		etiquetaActivo.setText("Activo/Inactivo :");
		panelFiltros.add(etiquetaActivo, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 252, -1, -1));

		panelActivo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

		grupoActivos.add(radioActivos);
		// Activos is the default, so a first search without touching this group lists active
		// products only.
		radioActivos.setSelected(true);
		radioActivos.setText("Activos");
		panelActivo.add(radioActivos);

		grupoActivos.add(radioInactivos);
		radioInactivos.setText("Inactivos");
		panelActivo.add(radioInactivos);

		grupoActivos.add(radioAmbosActivo);
		radioAmbosActivo.setText("Ambos");
		panelActivo.add(radioAmbosActivo);

		panelFiltros.add(panelActivo, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 252, 252, 27));

		checkImpAdicional.setText("Imp.Adicional");
		checkImpAdicional.addItemListener(this);

		panelFiltros.add(checkImpAdicional, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 198, -1, -1));

		campoImpAdicional.setEditable(false);
		panelFiltros.add(campoImpAdicional, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 198, 117, -1));

		botonImpAdicional.setText("...");
		botonImpAdicional.addActionListener(this);

		panelFiltros.add(botonImpAdicional, new org.netbeans.lib.awtextra.AbsoluteConstraints(252, 198, -1, -1));

		checkSinImpAdic.setText("SIN imp.adic.");
		checkSinImpAdic.addItemListener(this);

		panelFiltros.add(checkSinImpAdic, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 198, -1, -1));

		etiquetaLlevaStock.setText("Lleva stock?");
		panelFiltros.add(etiquetaLlevaStock, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 279, -1, -1));

		grupoLlevaStock.add(radioLlevaStockSi);
		radioLlevaStockSi.setText("S\u00cd");
		panelFiltros.add(radioLlevaStockSi, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 279, -1, -1));

		grupoLlevaStock.add(radioLlevaStockNo);
		radioLlevaStockNo.setText("NO");
		panelFiltros.add(radioLlevaStockNo, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 279, -1, -1));

		grupoLlevaStock.add(radioAmbosLlevaStock);
		radioAmbosLlevaStock.setSelected(true);
		radioAmbosLlevaStock.setText("Ambos");
		panelFiltros.add(radioAmbosLlevaStock, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 279, -1, -1));

		etiquetaConFoto.setText("con Foto?");
		panelFiltros.add(etiquetaConFoto, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 333, -1, -1));

		grupoConFoto.add(radioConFotoSi);
		radioConFotoSi.setText("S\u00cd");
		panelFiltros.add(radioConFotoSi, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 333, -1, -1));

		grupoConFoto.add(radioConFotoNo);
		radioConFotoNo.setText("NO");
		panelFiltros.add(radioConFotoNo, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 333, -1, -1));

		grupoConFoto.add(radioAmbosConFoto);
		radioAmbosConFoto.setSelected(true);
		radioAmbosConFoto.setText("Ambos");
		panelFiltros.add(radioAmbosConFoto, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 333, -1, -1));

		etiquetaConStock.setText("Con stock?");
		panelFiltros.add(etiquetaConStock, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 306, -1, -1));

		grupoConStock.add(radioConStockSi);
		radioConStockSi.setText("S\u00cd");
		panelFiltros.add(radioConStockSi, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 306, -1, -1));

		grupoConStock.add(radioConStockNo);
		radioConStockNo.setText("NO");
		panelFiltros.add(radioConStockNo, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 306, -1, -1));

		grupoConStock.add(radioAmbosConStock);
		radioAmbosConStock.setSelected(true);
		radioAmbosConStock.setText("Ambos");
		panelFiltros.add(radioAmbosConStock, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 306, -1, -1));

		etiquetaSeVende.setText("se Vende?");
		panelFiltros.add(etiquetaSeVende, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 360, -1, -1));

		grupoSeVende.add(radioSeVendeSi);
		radioSeVendeSi.setText("S\u00cd");
		panelFiltros.add(radioSeVendeSi, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 360, -1, -1));

		grupoSeVende.add(radioSeVendeNo);
		radioSeVendeNo.setText("NO");
		panelFiltros.add(radioSeVendeNo, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 360, -1, -1));

		grupoSeVende.add(radioAmbosSeVende);
		radioAmbosSeVende.setSelected(true);
		radioAmbosSeVende.setText("Ambos");
		panelFiltros.add(radioAmbosSeVende, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 360, -1, -1));

		// Starts checked, but with both length fields empty buscarProductos still sends -1 for
		// both bounds, so the default applies no length filter.
		checkLargoCodigo.setSelected(true);
		checkLargoCodigo.setText("Largo del c\u00f3digo");
		panelFiltros.add(checkLargoCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 387, -1, -1));

		// Enter in either length field triggers a search, which validates both fields before
		// querying.
		campoLargoMinimo.addActionListener(this);

		panelFiltros.add(campoLargoMinimo, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 387, 45, -1));

		etiquetaCaracteres.setText("(caracteres)");
		panelFiltros.add(etiquetaCaracteres, new org.netbeans.lib.awtextra.AbsoluteConstraints(261, 387, -1, -1));

		etiquetaLargoSeparador.setText("a");
		panelFiltros.add(etiquetaLargoSeparador, new org.netbeans.lib.awtextra.AbsoluteConstraints(189, 387, -1, -1));

		campoLargoMaximo.addActionListener(this);

		panelFiltros.add(campoLargoMaximo, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 387, 45, -1));

		checkFormatoLargo.setText("formato largo");
		// Sits beside the period rows in the same absolute layout. Its state also decides the
		// column layout used when loading the table.
		panelFiltros.add(checkFormatoLargo, new org.netbeans.lib.awtextra.AbsoluteConstraints(414, 90, -1, -1));

		checkPeriodoRegistro.setText("Per\u00edodo Registro");
		checkPeriodoRegistro.addItemListener(this);

		panelFiltros.add(checkPeriodoRegistro, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 414, -1, -1));

		campoPeriodoRegistro.setEditable(false);
		panelFiltros.add(campoPeriodoRegistro, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 414, 171, -1));

		botonPeriodoRegistro.setText("...");
		botonPeriodoRegistro.addActionListener(this);

		panelFiltros.add(botonPeriodoRegistro, new org.netbeans.lib.awtextra.AbsoluteConstraints(306, 414, -1, -1));

		scrollFiltros.setViewportView(panelFiltros);

		panelCentro.add(scrollFiltros, java.awt.BorderLayout.CENTER);

		panelOpciones.add(panelCentro, java.awt.BorderLayout.CENTER);

		panelNorte.add(panelOpciones, java.awt.BorderLayout.NORTH);

		panelProductos.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Productos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
		panelProductos.setLayout(new java.awt.BorderLayout());

		// The product table starts empty, and tablaProductos.getSelectedRow returns -1 on it,
		// which keeps row actions disabled at startup.
		tablaProductos.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {

			}
		));
		// The table's mouse listener is what lets mouseClicked detect a double click and open the
		// product.
		tablaProductos.addMouseListener(this);

		scrollProductos.setViewportView(tablaProductos);

		panelProductos.add(scrollProductos, java.awt.BorderLayout.CENTER);

		panelBotonesAccion.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

		etiquetaSobre.setText("sobre productos seleccionados: ");
		panelBotonesAccion.add(etiquetaSobre);

		botonModificarStock.setText("Modificar indicador Lleva Stock");
		botonModificarStock.addActionListener(this);

		panelBotonesAccion.add(botonModificarStock);

		etiquetaMarcarComo.setText("Marcar como:");
		panelBotonesAccion.add(etiquetaMarcarComo);

		botonInactivos.setText("Inactivos");
		botonInactivos.addActionListener(this);

		panelBotonesAccion.add(botonInactivos);

		botonActivos.setText("Activos");
		botonActivos.addActionListener(this);

		panelBotonesAccion.add(botonActivos);

		botonOpciones.setText("...");
		// The options button uses a mouse listener rather than an action listener, so the popup
		// opens on press at the pointer position inside the button.
		botonOpciones.addMouseListener(this);

		panelBotonesAccion.add(botonOpciones);

		panelProductos.add(panelBotonesAccion, java.awt.BorderLayout.SOUTH);

		panelNorte.add(panelProductos, java.awt.BorderLayout.CENTER);

		getContentPane().add(panelNorte, java.awt.BorderLayout.CENTER);

		// Sizes the dialog from the preferred sizes set above. UtilI.centrar in the constructor
		// positions it afterwards.
		pack();
	}


        /**
         * Routes every action event to its handler by comparing the source against each component.
         * A source not listed here is ignored. The empty line separates filter and search controls
         * from the bulk actions on selected rows.
         */
        @Override
        public void actionPerformed(ActionEvent evt)
        {
                if (evt.getSource()==botonConsultar)
                        consultar(evt);
                else if (evt.getSource()==botonExportar)
                        exportar(evt);
                else if (evt.getSource()==botonPeriodoVenta)
                        elegirPeriodoVenta(evt);
                else if (evt.getSource()==botonCategoria)
                        elegirCategoria(evt);
                else if (evt.getSource()==botonClasificacion)
                        elegirClasificacion(evt);
                else if (evt.getSource()==botonPeriodoCompra)
                        elegirPeriodoCompra(evt);
                else if (evt.getSource()==campoCodigo)
                        buscarPorCodigo(evt);
                else if (evt.getSource()==botonPeriodoSinVenta)
                        elegirPeriodoSinVenta(evt);
                else if (evt.getSource()==botonImpAdicional)
                        elegirImpAdicional(evt);
                else if (evt.getSource()==campoLargoMinimo)
                        buscarPorLargoMinimo(evt);
                else if (evt.getSource()==campoLargoMaximo)
                        buscarPorLargoMaximo(evt);
                else if (evt.getSource()==botonPeriodoRegistro)
                        elegirPeriodoRegistro(evt);
                
                else if (evt.getSource()==botonModificarStock)
                        modificarStock(evt);
                else if (evt.getSource()==botonInactivos)
                        inactivarSeleccionados(evt);
                else if (evt.getSource()==botonActivos)
                        activarSeleccionados(evt);
                else if (evt.getSource()==menuModificarSeVende)
                        modificarSeVende(evt);
                else if (evt.getSource()==menuEliminarSiPueda)
                        eliminarSiPuede(evt);
                else if (evt.getSource()==menuExportarImagenes)
                        exportarImagenes(evt);
                else if (evt.getSource()==menuEliminarHistorial)
                        eliminarConservandoHistorial(evt);
                else if (evt.getSource()==menuAsignarImagen)
                        asignarImagenSeleccionados(evt);
                else if (evt.getSource()==menuDesasignarImpuesto)
                        desasignarImpuestoSeleccionados(evt);
                else if (evt.getSource()==menuSeleccionarArchivo)
                        seleccionarDesdeArchivo(evt);
        }

        /**
         * Routes item events from the filter check boxes. Each handler runs on both select and
         * deselect, so the handlers test the current state themselves instead of the event's state
         * change.
         */
        @Override
        public void itemStateChanged(ItemEvent evt)
        {
                if (evt.getSource()==checkPeriodoVenta)
                        checkPeriodoVentaCambiado(evt);
                else if (evt.getSource()==checkCategoria)
                        checkCategoriaCambiado(evt);
                else if (evt.getSource()==checkPeriodoCompra)
                        checkPeriodoCompraCambiado(evt);
                else if (evt.getSource()==checkCodigo)
                        checkCodigoCambiado(evt);
                else if (evt.getSource()==checkPeriodoSinVenta)
                        checkPeriodoSinVentaCambiado(evt);
                else if (evt.getSource()==checkImpAdicional)
                        checkImpAdicionalCambiado(evt);
                else if (evt.getSource()==checkSinImpAdic)
                        checkSinImpAdicCambiado(evt);
                else if (evt.getSource()==checkPeriodoRegistro)
                        checkPeriodoRegistroCambiado(evt);
        }

        /**
         * Only clicks on the product table are handled. Whether the click is a double click is
         * checked in abrirProducto.
         */
        @Override
        public void mouseClicked(MouseEvent evt)
        {
                if (evt.getSource()==tablaProductos)
                        abrirProducto(evt);
        }
        @Override
        public void mouseEntered(MouseEvent evt)
        {
        }
        @Override
        public void mouseExited(MouseEvent evt)
        {
        }
        /**
         * Uses press rather than click so the popup appears as soon as the options button is
         * pressed. mostrarMenuOpciones takes the position from this event.
         */
        @Override
        public void mousePressed(MouseEvent evt)
        {
                if (evt.getSource()==botonOpciones)
                        mostrarMenuOpciones(evt);
        }
        @Override
        public void mouseReleased(MouseEvent evt)
        {
        }
        
        /**
         * Opens the product under the selection on a double click. Single clicks return early and
         * only change the selection, which the table does by itself.
         */
        private void abrirProducto(MouseEvent evt)
        {
                if (evt.getClickCount()!=2)
                        return;
                // After a double click the first click has normally already selected the row. A
                // double click on empty space below the rows leaves -1 and returns.
                int r = tablaProductos.getSelectedRow();
                if (r==-1)
                        return;
                // Reads the idProducto and tipo cells of that row by column name and casts them to
                // Integer. DetalleProducto.mostrar receives this dialog as owner and false as its
                // second argument.
                DetalleProducto.mostrar(this, false, (Integer) modeloProductos.getValor(r, "idProducto"),(Integer) modeloProductos.getValor(r, "tipo") );
        }

        /**
         * Exports the loaded product model as HTML under the suggested name
         * "Informe_ListadoProductos.html", reporting any failure in an error dialog. Reached only
         * once modeloProductos exists, because the export button is disabled until then.
         */
        private void exportar(ActionEvent evt)
        {
                try
                {
                        modeloProductos.exportarHtml(this, "Informe_ListadoProductos.html");
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this,ex);
                }
        }

        /**
         * Runs on every change of checkPeriodoVenta. If no sales period has been chosen yet, it
         * forces the box back off, so checking it has no effect until botonPeriodoVenta supplies a
         * range.
         */
        private void checkPeriodoVentaCambiado(ItemEvent evt)
        {
                if (periodoVenta==null)
                        checkPeriodoVenta.setSelected(false);
        }

        /**
         * Opens a period dialog seeded with the current sales period. A null result means the user
         * cancelled, and nothing changes. Otherwise it stores and shows the range and checks the
         * box, which then passes the test in checkPeriodoVentaCambiado because the period is no
         * longer null.
         */
        private void elegirPeriodoVenta(ActionEvent evt)
        {
                reutil.PeriodDialog dlg = new reutil.PeriodDialog(this, null, periodoVenta);
                if (dlg.getPeriodo()==null)
                        return;
                periodoVenta = dlg.getPeriodo();
                // Concatenating with an empty string shows the range through its toString. A
                // DateRange that prints differently changes only this display, not the query.
                campoPeriodoVenta.setText(""+periodoVenta);
                checkPeriodoVenta.setSelected(true);

                actualizarEstado();
        }

        /**
         * The Consultar button simply runs a search with the current controls.
         */
        private void consultar(ActionEvent evt)
        {
                buscarProductos();
        }

        /**
         * Keeps checkCategoria off until a category or subcategory has been chosen.
         * buscarProductos relies on this, because with the box on it reads subcategoria.id
         * whenever categoria is null.
         */
        private void checkCategoriaCambiado(ItemEvent evt)
        {
                if (categoria==null && subcategoria==null)
                        checkCategoria.setSelected(false);
        }

        /**
         * The dialog returns either a Category or a Subcategory. Exactly one of the two fields is
         * set and the other cleared, so a later search filters by one level only, with the other
         * id left at -1.
         */
        private void elegirCategoria(ActionEvent evt)
        {
                CategorySelectionDialog dlg = new CategorySelectionDialog(this, true);
                if (dlg.getSelectedObject()==null)
                        return;

                // isCategorySelected decides which cast is valid for the selected object. Casting
                // without this check would fail for the other kind.
                if (dlg.isCategorySelected())
                {
                        categoria = (Category) dlg.getSelectedObject();
                        subcategoria = null;
                }
                else
                {
                        subcategoria = (Subcategory) dlg.getSelectedObject();
                        categoria = null;
                }
                // The displayed text comes from the dialog, so the field shows the same label the
                // user picked, whichever level it was.
                campoCategoria.setText(dlg.getSelectedText());
                checkCategoria.setSelected(true);
        }

        /**
         * Replaces the classification used by every later search. Cancelling, a null result, keeps
         * the current one, so clasificacion never becomes null through this handler.
         */
        private void elegirClasificacion(ActionEvent evt)
        {
                ClassificationChooserDialog dlg = new ClassificationChooserDialog(this, true);
                if (dlg.getClasificacion()==null)
                        return;
                clasificacion = dlg.getClasificacion();
                campoClasificacion.setText(clasificacion.nombre);
        }

        /**
         * Same guard as for the sales period: checkPeriodoCompra cannot stay on until a purchase
         * period exists.
         */
        private void checkPeriodoCompraCambiado(ItemEvent evt)
        {
                if (periodoCompra==null)
                        checkPeriodoCompra.setSelected(false);
        }

        /**
         * Chooses the purchase period. On success the check box is turned on, and its item handler
         * then accepts it because periodoCompra is set.
         */
        private void elegirPeriodoCompra(ActionEvent evt)
        {
                reutil.PeriodDialog dlg = new reutil.PeriodDialog(this, null, periodoCompra);
                if (dlg.getPeriodo()==null)
                        return;
                periodoCompra = dlg.getPeriodo();
                campoPeriodoCompra.setText(""+periodoCompra);
                checkPeriodoCompra.setSelected(true);
                actualizarEstado();
        }

        /**
         * Only moves focus. The code filter applies whenever checkCodigo is on and campoCodigo is
         * not empty at search time.
         */
        private void checkCodigoCambiado(ItemEvent evt)
        {
                if (checkCodigo.isSelected())
                        campoCodigo.requestFocus();
        }

        /**
         * Enter in the code field searches, so typing a code and pressing Enter lists matches
         * without using the Consultar button.
         */
        private void buscarPorCodigo(ActionEvent evt)
        {
                buscarProductos();
        }

        /**
         * Keeps checkPeriodoSinVenta off until a no-sales period has been chosen.
         */
        private void checkPeriodoSinVentaCambiado(ItemEvent evt)
        {
                if (periodoSinVenta==null)
                        checkPeriodoSinVenta.setSelected(false);
        }

        /**
         * Chooses the no-sales period, with the same cancel rule and check box handling as the
         * other period buttons.
         */
        private void elegirPeriodoSinVenta(ActionEvent evt)
        {
                reutil.PeriodDialog dlg = new reutil.PeriodDialog(this, null, periodoSinVenta);
                if (dlg.getPeriodo()==null)
                        return;
                periodoSinVenta = dlg.getPeriodo();
                campoPeriodoSinVenta.setText(""+periodoSinVenta);
                checkPeriodoSinVenta.setSelected(true);
                actualizarEstado();
        }

        /**
         * Sets the stocked flag on all selected products. When the answer is no, any existing
         * stock must be deleted first, and that needs extra permission and a confirmation. Reloads
         * the list only after the flag was written.
         */
        private void modificarStock(ActionEvent evt)
        {
                // Reads view row indices straight from the table and fetches the idProducto cell
                // of each through getCeldaPorNombre. An empty selection gives an empty vector.
                int r[] = tablaProductos.getSelectedRows();
                Vector idProductos = new Vector();
                for(int n=0;n<r.length;n++)
                {
                        int x = r[n];
                        idProductos.add(modeloProductos.getCeldaPorNombre(x, "idProducto"));
                 }
                
                // preguntarSiNo returns -1 when the question is dismissed, and that aborts. Only 1
                // means the products will be stocked; any other value means they will not.
                int b = UtilI.preguntarSiNo(this,"Llevarán stock?");
                if (b==-1)
                        return;
                boolean llevaStock = (b==1);

                if (!llevaStock)
                {
                        // antes de nada identificamos si tiene stock...
                        Vector conStock;
                        try
                        {
                                // Asks which of the chosen products currently hold stock. The
                                // returned vector, not idProductos, is what borrarStock later
                                // receives.
                                conStock = AppContext.PrintConfigDao.getConStock(AppContext.session, idProductos);
                        }
                        catch(Exception ex)
                        {
                                UtilI.mostrarError(this, ex);
                                return;
                        }
                        if (conStock.size()>0)
                        {
                                // Deleting stock needs either permission 504 or permission 518.
                                // Without both, the user is told how many products hold stock and
                                // nothing is changed.
                                if (!Permisos.tiene(504) && !Permisos.tiene(518))
                                {
                                        UtilI.avisar(this,"Ha seleccionado "+conStock.size()+" productos que actualmente TIENEN STOCK.\n\nPara dejarlos inactivos habría que borrar ese stock pero usted no tiene permiso para eso.");
                                        return;
                                }
                                if (!UtilI.confirmar(this, "Ha seleccionado "+conStock.size()+" productos que actualmente TIENEN STOCK.\n\n"+
                                                    "Si continúa, se BORRARÁ este stock.\n\nDesea continuar?"))
                                {
                                        return;
                                }
                                else
                                {
                                        try
                                        {
                                                // The boolean passed to borrarStock is true only
                                                // above 100 products with stock, so 150 products
                                                // pass true and exactly 100 pass false.
                                                if (conStock.size()>100)
                                                {
                                                        AppContext.PrintConfigDao.borrarStock(AppContext.session, conStock, true);
                                                }
                                                else
                                                {
                                                        AppContext.PrintConfigDao.borrarStock(AppContext.session, conStock, false);
                                                }
                                        }
                                        catch(Exception ex)
                                        {
                                                UtilI.mostrarError(this, ex);
                                                return;
                                        }
                                }
                        }                        
                }
                try
                {
                        // Reached when the user chose yes, or when stock was deleted, or when none
                        // of the products held stock. A failure here is shown and skips the
                        // reload.
                        AppContext.PrintConfigDao.setLlevaStock(AppContext.session, idProductos, llevaStock);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }

                // Repeats the last successful query so the table shows the new flags, whatever the
                // filter controls show now.
                recargarProductos();
        }

        /**
         * Enforces that checkImpAdicional and checkSinImpAdic are never both on, and that
         * checkImpAdicional is only on with a tax chosen. Unchecking the box needs no action.
         */
        private void checkImpAdicionalCambiado(ItemEvent evt)
        {
                if (checkImpAdicional.isSelected())
                {
                        if (impuestoAdicional==null)
                        {
                                checkImpAdicional.setSelected(false);
                                return;
                        }
                        // Clearing the other box fires checkSinImpAdicCambiado, which sees it
                        // deselected and does nothing, so the two handlers do not bounce.
                        checkSinImpAdic.setSelected(false);
                }
        }

        /**
         * Lets the user pick the additional tax to filter by. On success it checks the box, whose
         * handler then clears checkSinImpAdic.
         */
        private void elegirImpAdicional(ActionEvent evt)
        {
                SelectorImpuesto dlg = new SelectorImpuesto(this, true);
                if (dlg.getImpuesto()==null)
                        return;

                impuestoAdicional = dlg.getImpuesto();
                campoImpAdicional.setText(impuestoAdicional.getNombre());
                checkImpAdicional.setSelected(true);
        }

        /**
         * Checking "SIN imp.adic." clears the tax box, so a search sends 0 instead of a tax id.
         */
        private void checkSinImpAdicCambiado(ItemEvent evt)
        {
                if (checkSinImpAdic.isSelected())
                        checkImpAdicional.setSelected(false);
        }

        /**
         * Marks the selected products inactive. Products that hold stock need stock deletion
         * first, under the same permission and confirmation rules as the stocked flag. Without
         * stock, a separate confirmation explains that they also stop being stocked by default.
         */
        private void inactivarSeleccionados(ActionEvent evt)
        {
                // Uses seleccionadosIds, which gets the rows through UtilI.getFilasSeleccionadas
                // rather than straight from the table.
                Vector idProductos = seleccionadosIds();

                // antes de nada identificamos si tiene stock...
                Vector conStock;
                try
                {
                        conStock = AppContext.PrintConfigDao.getConStock(AppContext.session, idProductos);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }
                
                if (conStock.size()>0)
                {
                        if (!Permisos.tiene(504) && !Permisos.tiene(518))
                        {
                                UtilI.avisar(this,"Ha seleccionado "+conStock.size()+" productos que actualmente TIENEN STOCK.\n\nPara dejarlos inactivos habría que borrar ese stock pero usted no tiene permiso para eso.");
                                return;
                        }
                        // In the stock branch this confirmation is the only one. Accepting it both
                        // deletes the stock and, below, marks the products inactive.
                        if (!UtilI.confirmar(this, "Ha seleccionado "+conStock.size()+" productos que actualmente TIENEN STOCK.\n\n"+
                                            "Si continúa, se BORRARÁ este stock.\n\nDesea continuar?"))
                        {
                                return;
                        }
                        else
                        {
                                try
                                {
                                        // Same threshold as in modificarStock: the flag is true
                                        // only when more than 100 products hold stock.
                                        if (conStock.size()>100)
                                        {
                                                AppContext.PrintConfigDao.borrarStock(AppContext.session, conStock, true);
                                        }
                                        else
                                        {
                                                AppContext.PrintConfigDao.borrarStock(AppContext.session, conStock, false);
                                        }
                                }
                                catch(Exception ex)
                                {
                                        UtilI.mostrarError(this, ex);
                                        return;
                                }
                        }
                }
                else
                {
                        // Reached only when none of the selected products holds stock. Declining
                        // leaves everything unchanged.
                        if (!UtilI.confirmar(this,"Los productos seleccionados se marcarán como inactivos. Tampoco llevarán stock por defecto. Está seguro?"))
                                return;
                }
                try
                {
                        // Runs after any needed stock deletion has succeeded. A failed deletion
                        // returned earlier, so products are never marked inactive while their
                        // stock deletion failed.
                        AppContext.PrintConfigDao.marcarInactivos(AppContext.session, idProductos);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }

                recargarProductos();
        }

        /**
         * Marks the selected products active after one confirmation, then reloads with the last
         * query. Unlike the inactive path it checks no stock and needs no extra permission.
         */
        private void activarSeleccionados(ActionEvent evt)
        {
                Vector idProductos = seleccionadosIds();
                if (!UtilI.confirmar(this,"Los productos seleccionados se marcarán ahora como activos. Está seguro?"))
                        return;
                try
                {
                        AppContext.PrintConfigDao.marcarActivos(AppContext.session, idProductos);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }

                recargarProductos();
        }

        /**
         * Asks the data layer to delete those selected products it can. Which ones qualify is
         * decided in eliminarSiSePuede. The list is reloaded so the deleted rows disappear.
         */
        private void eliminarSiPuede(ActionEvent evt)
        {
                Vector idProductos = seleccionadosIds();
                if (!UtilI.confirmar(this,"Está completamente seguro de eliminar los que se pueda de los seleccionados??"))
                        return;
                try
                {
                        AppContext.PrintConfigDao.eliminarSiSePuede(AppContext.session, idProductos);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }

                recargarProductos();               
        }

        /**
         * Sets the "se vende" indicator on the selected products. The answer from preguntarSiNo
         * goes to setSeVende unchanged after -1 (dismissed) is filtered out.
         */
        private void modificarSeVende(ActionEvent evt)
        {
                Vector idProductos = seleccionadosIds();

                int marca = UtilI.preguntarSiNo(this, "Desea marcarlos con indicador de 'Se Vende' activado?");
                if (marca==-1)
                        return;
                
                try
                {
                        AppContext.PrintConfigDao.setSeVende(AppContext.session, idProductos, marca);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }

                recargarProductos();                
        }

        /**
         * Shows the bulk-action popup at the press point, in the coordinates of the pressed
         * component.
         */
        private void mostrarMenuOpciones(MouseEvent evt)
        {
                menuPopup.show(evt.getComponent (),evt.getX(),evt.getY());
        }

        /**
         * Saves the images of the selected products that have the image column set into a folder
         * the user picks. Each file name is cleaned of characters that file systems reject before
         * saving. Any failure stops the export at that point and shows the error, and files
         * already written are left in place.
         */
        private void exportarImagenes(ActionEvent evt)
        {
                // seleccionadosConImagen skips rows whose "F" column is false, so products without
                // images cause no lookups at all.
                Vector productos = seleccionadosConImagen();
                if (!UtilI.confirmar(this,"Se guardarán las imágenes de los productos seleccionados.\n\n"+
                        "El nombre de cada archivo dirá el código interno del producto.\n"+
                        "Si no tiene código interno registrado, se usa el código secundario antecedido por \"_cb_\".\n"+
                        "Si tampoco tiene código secundario, se usa un identificador que no tiene significado para usted.\n\n"+
                        "Note lo siguiente: se tendrán que suprimir algunos caracteres extraños, incluyendo '*',\n"+
                        "por lo que pueden haber diferencias c/r a los códigos en el programa.\n\nDesea continuar?"))
                        return;

                File carpetaDestino = UtilI.elegirCarpeta(this, "Seleccione carpeta donde guardar las imágenes");
                if (carpetaDestino==null)
                        return;

                try
                {
                        for(int n=0;n<productos.size();n++)
                        {
                                // The vector holds the idProducto cell values, unboxed here as
                                // Integer. A product can return several images, and all of them
                                // are saved.
                                int idProducto = (Integer) productos.get(n);
                                Vector fotos = AppContext.PrintConfigDao.getImagenes(AppContext.session, idProducto);
                                for(int i=0;i<fotos.size();i++)
                                {
                                        // The name is changed on the Archivo object returned by
                                        // getImagenes before it is saved. Slashes, backslashes,
                                        // colons, quotes, angle brackets and asterisks become
                                        // underscores; question marks and vertical bars are
                                        // dropped. For example "AB/12*?" becomes "AB_12_".
                                        Archivo f = (Archivo) fotos.get(i);
                                        // los caracteres no permitidos en nombre de archivos:
                                        f.nombre = f.nombre.replace("/", "_");
                                        f.nombre = f.nombre.replace("\\", "_");
                                        f.nombre = f.nombre.replace(":", "_");
                                        f.nombre = f.nombre.replace("?", "");
                                        f.nombre = f.nombre.replace("\"", "_");
                                        f.nombre = f.nombre.replace("<", "_");
                                        f.nombre = f.nombre.replace(">", "_");
                                        f.nombre = f.nombre.replace("|", "");
                                        f.nombre = f.nombre.replace("*", "_");
                                        // Each file is written into the chosen folder under its
                                        // cleaned name. Products whose cleaned names come out
                                        // equal write to the same name in that folder.
                                        f.guardarEn(carpetaDestino.getAbsolutePath());
                                }
                        }
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }
                // Confirms completion only when every image was saved.
                UtilI.informar(this, "Listo.");
        }

        /**
         * Deletes the selected products through DocumentService.eliminarDejandoHistorial after a
         * strong confirmation. The message says their purchase and sales documents stay linked to
         * a free item instead. The menu item is enabled only for the ADMIN user.
         */
        private void eliminarConservandoHistorial(ActionEvent evt)
        {
                if (!UtilI.confirmar(this,"Está SEGURO DE ELIMINAR?\n\ndocumentos de compra y venta quedarán asociados a ítem libre en lugar de este/estos producto(s)."))
                        return;

                // Ids are read after the confirmation here, unlike the other bulk actions, which
                // read them first. Both orders see the same selection because the modal
                // confirmation blocks interaction.
                Vector productos = seleccionadosIds();
                try
                {
                        AppContext.documentService.eliminarDejandoHistorial(AppContext.session,productos);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }

                UtilI.informar(this, "Listo.");

                recargarProductos();
        }

        /**
         * Assigns one image to every selected product. The file is loaded and resized once, and
         * the same Archivo is sent for all ids. Nothing is reloaded, so the table's image column
         * stays as it was until the next search or reload.
         */
        private void asignarImagenSeleccionados(ActionEvent evt)
        {
                Vector productos = seleccionadosIds();

                // Offers jpg, jpeg and png files. A null result means the chooser was cancelled.
                File f = UtilI.elegirArchivo(this, "Seleccione imagen para el producto (formato JPG o PNG)", "jpg;jpeg;png");
                if (f==null)
                        return;
                Archivo avatar = new Archivo();
                try
                {
                        avatar.cargar(f);
                        // Resizes with 70 as the argument before upload. A load or resize failure
                        // stops before any product is touched.
                        avatar.redimensionar(70);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }

                try
                {
                        AppContext.documentService.asignarImagen(AppContext.session,productos,avatar);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }

                UtilI.informar(this, "Listo.");
        }

        /**
         * Enter in the maximum length field runs a search, which validates both length fields
         * first.
         */
        private void buscarPorLargoMaximo(ActionEvent evt)
        {
                buscarProductos();
        }

        /**
         * Enter in the minimum length field runs a search, as for the maximum field.
         */
        private void buscarPorLargoMinimo(ActionEvent evt)
        {
                buscarProductos();
        }

        /**
         * Removes one chosen tax from every selected product, after naming the tax in a
         * confirmation. Only the tax id is sent. There is no reload and no completion message, so
         * the list keeps showing the state from the last load.
         */
        private void desasignarImpuestoSeleccionados(ActionEvent evt)
        {
                SelectorImpuesto dlg = new SelectorImpuesto(this, true);
                if (dlg.getImpuesto()==null)
                        return;
                ImpuestoEntidad imp =  dlg.getImpuesto();

                if (!UtilI.confirmar(this, "Está seguro de desasignar el impuesto a todos los productos seleccionados?\n\n(Impuesto "+imp.getNombre()+")"))
                        return;

                Vector productos = seleccionadosIds();

                try
                {
                        AppContext.PrintConfigDao.desasignarImpuesto(AppContext.session, productos, imp.id);
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }
        }

        /**
         * Adds rows to the current selection by matching product codes from a tab-delimited text
         * file. Only the first column of the file is used, and existing selections are kept
         * because each match is added with addRowSelectionInterval.
         */
        private void seleccionarDesdeArchivo(ActionEvent evt)
        {
                if (!UtilI.confirmar(this,"Deberá seleccionar un archivo de texto (delimitado por tabulaciones),\n"+
                                "donde en la primera o única columna se encuentre el código del producto.\n\n"+
                                "Las filas con ese código se agregarán a las que ya estén seleccionadas.\n\nDesea continuar?"))
                        return;

                File f = UtilI.abrirArchivo(this,"Seleccione archivo de texto delimitado por tabulaciones");
                if (f==null)
                        return;

                // LectorArchTab receives the chosen file and 1. Reading happens in leer, and a
                // read failure aborts before any selection change.
                reutil.LectorArchTab lector = new reutil.LectorArchTab(f,1);
                Table datos;
                try
                {
                        datos = lector.leer();
                }
                catch(Exception ex)
                {
                        UtilI.mostrarError(this, ex);
                        return;
                }
                // Sorts the file rows on column 0, ascending, once before the loop, so every
                // buscar call below searches that column in sorted order.
                datos.ordenar(0, true);

                // Looks up the "Código" column by its header. Each table code is turned into a
                // string by concatenation before searching, so a null cell is looked up as the
                // text "null".
                int cc = modeloProductos.getIndiceColumna("Código");

                for(int nf=0;nf<modeloProductos.getNumFilas();nf++)
                {
                        String cod = ""+modeloProductos.getCelda(nf, cc);

                        // buscar returns -1 when the code is not in the file, and that row is
                        // skipped. Only the presence of a match matters, not its position.
                        int fprod = datos.buscar(cod, 0);
                        if (fprod==-1)
                                continue;

                        // A one-row interval adds row nf to the selection. Running the dialog
                        // twice with different files accumulates both sets of rows.
                        tablaProductos.addRowSelectionInterval(nf, nf);
                }
        }

        /**
         * Chooses the registration period with a PeriodDialog and checks its box. It uses the
         * imported class name where the other period handlers write it fully qualified, and both
         * name the same class.
         */
        private void elegirPeriodoRegistro(ActionEvent evt)
        {
                PeriodDialog dlg = new PeriodDialog(this, null, periodoRegistro);
                if (dlg.getPeriodo()==null)
                        return;
                periodoRegistro = dlg.getPeriodo();
                campoPeriodoRegistro.setText(""+periodoRegistro);
                checkPeriodoRegistro.setSelected(true);
        }

        /**
         * Keeps checkPeriodoRegistro off until a registration period exists.
         */
        private void checkPeriodoRegistroCambiado(ItemEvent evt)
        {
                if (periodoRegistro==null)
                        checkPeriodoRegistro.setSelected(false);
        }

        /**
         * Turns the rows returned by UtilI.getFilasSeleccionadas into their idProducto cell
         * values, in that order. With nothing selected the vector is empty, and the callers still
         * pass it on.
         */
        private Vector seleccionadosIds()
        {
                int r[] = UtilI.getFilasSeleccionadas(tablaProductos);
                Vector idProductos = new Vector();
                for(int n=0;n<r.length;n++)
                {
                        int x = r[n];
                        idProductos.add(modeloProductos.getCeldaPorNombre(x, "idProducto"));
                }
                return idProductos;
        }

        /**
         * Like seleccionadosIds, but keeps only rows whose "F" column reads true through
         * getBoolean. For example, with three rows selected and only the second flagged, one id is
         * returned.
         */
        private Vector seleccionadosConImagen()
        {
                // The column index is looked up by header once, before the loop, and reused for
                // every selected row.
                int cc=modeloProductos.getIndiceColumna("F");
                int r[] = UtilI.getFilasSeleccionadas(tablaProductos);
                Vector idProductos = new Vector();
                for(int n=0;n<r.length;n++)
                {
                        int x = r[n];
                        if (modeloProductos.getBoolean(x,cc))
                                idProductos.add(modeloProductos.getCeldaPorNombre(x, "idProducto"));
                }
                return idProductos;
        }

        /**
         * Builds the query arguments from the current controls, runs listarProductos, and on
         * success stores the arguments for reloads and fills both tables. The local variables
         * named periodoVenta, categoria and so on shadow the fields of the same names, which is
         * why the fields are read through this.
         */
        private void buscarProductos()
        {
                // Shows the wait indicator before validation. The validation failures below return
                // right after an informational message.
                UtilI.mostrarEspera(this);
                DateRange periodoVenta = null;
                DateRange periodoSinVenta = null;
                DateRange periodoCompra = null;
                int categoria = -1;
                int subcategoria = -1;
                String codigo = null;
                int largoMinimo = -1;
                int largoMaximo = -1;

                // Each length field is optional. An empty field leaves its bound at -1, and text
                // that NumberValidator rejects stops the search with focus on that field. For
                // example, minimum "3" with an empty maximum gives largoMinimo 3 and largoMaximo
                // -1.
                if (checkLargoCodigo.isSelected())
                {
                        if (campoLargoMinimo.getText().length()>0)
                        {
                                if (!NumberValidator.esEnteroEnRango(campoLargoMinimo.getText(),0,Integer.MAX_VALUE))
                                {
                                        UtilI.informar(this,"Indique un correcto largo de código mínimo");
                                        campoLargoMinimo.requestFocus();
                                        return;
                                }
                                // parseInt runs only after NumberValidator.esEnteroEnRango accepted
                                // the text.
                                largoMinimo = Integer.parseInt(campoLargoMinimo.getText());
                        }

                        if (campoLargoMaximo.getText().length()>0)
                        {
                                if (!NumberValidator.esEnteroEnRango(campoLargoMaximo.getText(),0,Integer.MAX_VALUE))
                                {
                                        UtilI.informar(this,"Indique un correcto largo de código máximo");
                                        campoLargoMaximo.requestFocus();
                                        return;
                                }
                                largoMaximo = Integer.parseInt(campoLargoMaximo.getText());
                        }

                }
                // categoria o subcategoria
                if (checkCategoria.isSelected())
                {
                        // Relies on checkCategoriaCambiado and elegirCategoria: with the box on,
                        // exactly one of categoria and subcategoria is set, so whichever id is not
                        // taken stays -1.
                        if (this.categoria!=null)
                                categoria = this.categoria.id;
                        else
                                subcategoria = this.subcategoria.id;
                }
                // periodos
                if (checkPeriodoVenta.isSelected())
                        periodoVenta = this.periodoVenta;
                if (checkPeriodoSinVenta.isSelected())
                        periodoSinVenta = this.periodoSinVenta;
                if (checkPeriodoCompra.isSelected())
                        periodoCompra = this.periodoCompra;
                // An empty code field sends null even with checkCodigo on, so the box alone does
                // not filter by code.
                if (checkCodigo.isSelected() && campoCodigo.getText().length()!=0)
                        codigo = campoCodigo.getText();
                
                // The default is AMBOS, and ACTIVOS or INACTIVOS replace it only when their radio
                // button is selected. With radioAmbosActivo selected the default stays.
                int disponibilidad = TipoDocumento.AMBOS;
                if (radioActivos.isSelected())
                        disponibilidad=TipoDocumento.ACTIVOS;
                else if (radioInactivos.isSelected())
                        disponibilidad=TipoDocumento.INACTIVOS;

                // Tax filter values: -1 when neither box is on, the chosen tax id when
                // checkImpAdicional is on, and 0 when "SIN imp.adic." is on.
                // checkImpAdicionalCambiado guarantees impuestoAdicional is set whenever the first
                // box is on.
                int impuesto = -1;
                if (checkImpAdicional.isSelected())
                        impuesto = this.impuestoAdicional.id;
                else if (checkSinImpAdic.isSelected())
                        impuesto = 0;
                
                // -1 leaves the sale flag out of the filter; 1 and 0 follow the two specific radio
                // buttons.
                int seVende = -1;
                if (radioSeVendeSi.isSelected())
                        seVende = 1;
                else if (radioSeVendeNo.isSelected())
                        seVende = 0;

                DateRange fRegistro = null;
                if (checkPeriodoRegistro.isSelected())
                        fRegistro = periodoRegistro;
                
                try
                {
                        // Each pair of booleans comes from a three-way radio group: one true
                        // restricts to that side, and both false means the group's "Ambos" button
                        // is selected. The result replaces modeloProductos only if the call
                        // returns normally.
                        modeloProductos = AppContext.DocumentQueryService.listarProductos(
                                                    AppContext.session,                                                   
                                                    comboOrden.getSelectedIndex(),
                                                    checkFormatoLargo.isSelected(),
                                                    periodoVenta,
                                                    periodoSinVenta,
                                                    periodoCompra,
                                                    clasificacion.id,
                                                    categoria,
                                                    subcategoria,
                                                    codigo,
                                                    disponibilidad,
                                                    radioLlevaStockSi.isSelected(),
                                                    radioLlevaStockNo.isSelected(),
                                                    radioProductos.isSelected(),
                                                    radioServicios.isSelected(),
                                                    radioConStockSi.isSelected(),
                                                    radioConStockNo.isSelected(),
                                                    radioConFotoSi.isSelected(),
                                                    radioConFotoNo.isSelected(),
                                                    impuesto,
                                                    seVende,
                                                    largoMinimo,
                                                    largoMaximo,
                                                    fRegistro);                                                    
                }
                catch(Exception ex)
                {
                        // On failure modeloProductos and the stored filter copy keep their
                        // previous values, so a later reload still repeats the last good query.
                        UtilI.mostrarError(this, ex);
                        return;
                }

                // fijamos parametros valor para poder recargar
                ordenIndex = comboOrden.getSelectedIndex();
                formatoLargo = checkFormatoLargo.isSelected();
                filtroPeriodoVenta = periodoVenta;
                filtroPeriodoSinVenta = periodoSinVenta;
                filtroPeriodoCompra = periodoCompra;
                filtroPeriodoRegistro = fRegistro;
                // The classification id is stored as an int, so picking another classification
                // later does not change what a reload asks for.
                filtroClasificacion = clasificacion.id;
                filtroCategoria = categoria;
                filtroSubcategoria = subcategoria;
                filtroCodigo = codigo;
                filtroDisponibilidad = disponibilidad;
                filtroLlevaStockSi = radioLlevaStockSi.isSelected();
                filtroLlevaStockNo = radioLlevaStockNo.isSelected();
                filtroProductos = radioProductos.isSelected();
                filtroServicios = radioServicios.isSelected();
                filtroImpAdicional = impuesto;
                filtroConStockNo = radioConStockNo.isSelected();
                filtroConStockSi = radioConStockSi.isSelected();
                filtroConFotoNo = radioConFotoNo.isSelected();
                filtroConFotoSi = radioConFotoSi.isSelected();
                filtroSeVende = seVende;
                filtroLargoMinimo = largoMinimo;
                filtroLargoMaximo = largoMaximo;

                // The short format loads the table with an eleven-value array. The long format
                // loads it through cargarTablaConAncho with a thirteen-value array and 740.
                if (!formatoLargo)
                {
                        int[] aw = new int[]{12,9,13,10,21,8,6,10,4,4,3};
                        UtilI.cargarTabla(tablaProductos,aw,modeloProductos);
                }
                else
                {
                        int[] aw = new int[]{12,9,13,10,21,8,6,10,4,4,3,9,8};
                        UtilI.cargarTablaConAncho(tablaProductos,aw,modeloProductos,740);
                }

                int[] aw = new int[]{60,40};
                // The totals table is refilled from the same new model, with a two-value array, so
                // totals always describe the rows just loaded.
                UtilI.cargarTabla(tablaTotales,aw,modeloProductos.getTotales());

                // Re-enables export and file-based selection now that modeloProductos is set, and
                // re-evaluates the row actions for the new selection.
                actualizarEstado();
        }

        /**
         * Repeats the last successful search from the stored filtro fields, ordenIndex and
         * formatoLargo, ignoring the current controls. It is called after bulk actions; those are
         * only enabled with a row selected, so a search has always run before.
         */
        private void recargarProductos()
        {
                try
                {
                        modeloProductos = AppContext.DocumentQueryService.listarProductos(
                                                    AppContext.session,
                                                    ordenIndex,
                                                    formatoLargo,
                                                    this.filtroPeriodoVenta,
                                                    this.filtroPeriodoSinVenta,
                                                    this.filtroPeriodoCompra,
                                                    this.filtroClasificacion,
                                                    this.filtroCategoria,
                                                    this.filtroSubcategoria,
                                                    this.filtroCodigo,
                                                    this.filtroDisponibilidad,
                                                    this.filtroLlevaStockSi,
                                                    this.filtroLlevaStockNo,
                                                    this.filtroProductos,
                                                    this.filtroServicios,
                                                    this.filtroConStockSi,
                                                    this.filtroConStockNo,
                                                    this.filtroConFotoSi,
                                                    this.filtroConFotoNo,
                                                    this.filtroImpAdicional,
                                                    this.filtroSeVende,
                                                    this.filtroLargoMinimo,
                                                    this.filtroLargoMaximo,
                                                    this.filtroPeriodoRegistro);
                }
                catch(Exception ex)
                {
                        // A failed reload leaves the old model and table contents on screen, and
                        // the error is shown.
                        UtilI.mostrarError(this, ex);
                        return;
                }

                // The format choice follows the stored formatoLargo, not checkFormatoLargo, so the
                // table is loaded with the layout used by the last search. In long format the
                // array passed here has thirteen values.
                if (!formatoLargo)
                {
                        int[] aw = new int[]{12,9,13,10,21,8,6,10,4,4,3};
                        UtilI.cargarTabla(tablaProductos,aw,modeloProductos);
                }
                else
                {
                        int[] aw = new int[]{12,9,13,10,21,8,6,10,4,4,3,9,8};
                        UtilI.cargarTablaConAncho(tablaProductos,aw,modeloProductos,740);
                }

                int[] aw = new int[]{60,40};
                // Refreshes totals from the reloaded model before actualizarEstado recomputes
                // which actions apply to the current selection.
                UtilI.cargarTabla(tablaTotales,aw,modeloProductos.getTotales());

                actualizarEstado();
        }
}
