/*
 * Shows the detail lines of an outgoing stock voucher (vale) one revision at a time, and lets the
 * user build and save a new revision of it. The constructor stores the voucher, the related
 * document and the `nuevo` flag, then `inicializar` builds the components, may fix the warehouse
 * to the session user's one, and either starts a new revision or loads the latest one for viewing.
 * The shared state is `revision`, the lines being shown or edited, and `modo`, where 2 is view and
 * 3 is edit. Every change to the lines rebuilds the table through `cargarDetalles` and then
 * refreshes controls through `actualizarEstado`. Saving and loading go through
 * `AppContext.stockDao`, and a dialog opened with `nuevo` closes itself once edit mode ends.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import facturacion.app.AppContext;
import facturacion.ent.AdjustmentItem;
import facturacion.ent.DocumentKey;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.Product3;
import facturacion.ent.ProductComponent;
import facturacion.ent.RevisionVale;
import facturacion.ent.TipoDocumento;
import facturacion.ent.Vale;
import facturacion.ent.Warehouse;
import reutil.DateUtil;
import reutil.Permisos;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * <p>Formulario para consultar y corregir, por revisiones, los detalles de un vale de salida.</p>
 *
 */
public class ValeSalidaDetalleDialog extends JDialog implements ActionListener, KeyListener, MouseListener {
    /**
     * Modo del formulario: 2-Consulta; 3 y 4-Edición de revisión.
     */
    private int modo;
    /**
     * Indica que el formulario se abre para agregar una nueva revisión y se cierra al terminar la edición.
     */
    private boolean nuevo =false;
    /**
     * Representación del vale a mostrar/editar.
     */
    private Vale vale;
    /**
     * Documento relacionado al vale, si lo hay.
     */
    private DocumentKey documentoRelacionado=null;
    /**
     * Cabecera del documento relacionado, cargada al asignar detalles.
     */
    private Invoice2 cabeceraRelacionada=null;

    /**
     * Revisión de vale.
     */
    private RevisionVale revision;
    /**
     * Bodega asignada a los detalles que se agregan.
     */
    private Warehouse bodega;
    /**
     * Permite llenar la tabla de detalles con los datos de los cargados de vale.
     */
    private Table modeloTabla;

    /**
     * Indica que la bodega del vale no puede modificarse pues está asignada por el usuario en sesión.
     */
    private boolean bodegaUsuario =false;

    /**
     * Botón que agrega una nueva revisión al vale.
     */
    private JButton botonAgregar;
    /**
     * Botón que asigna bodega representada por el vale de stock.
     */
    private JButton botonBodega;
    /**
     * Botón que cancela la edición del vale de stock.
     */
    private JButton botonCancelar;
    /**
     * Botón que pase a la siguiente revisión si existe.
     */
    private JButton botonSiguiente;
    /**
     * Botón que guarda la nueva revisión del vale.
     */
    private JButton botonGuardar;
    /**
     * Botón que pase a la revisión anterior del vale.
     */
    private JButton botonAnterior;

    /**
     * Opens the context menu through its mouse listener, not an action listener, so the menu
     * appears at the point of the press.
     */
    private JButton botonMenu;
    private JButton botonProducto;
    private JLabel lblNumeroVale;
    private JLabel lblAgregar;
    private JLabel lblUsuario;
    private JLabel lblBodega;
    private JLabel lblFecha;
    private JLabel lblTipoVale;
    private JLabel lblRevision;
    private JPanel panelPrincipal;
    private JPanel panelBotones;
    private JPanel panelDetalles;
    private JMenuItem menuAsignar;
    private JMenuItem menuCorregir;
    /**
     * Holds the warehouse picker and the add-product button, and is visible only in modes 3 and 4.
     */
    private JPanel panelBodega;
    private JPopupMenu menuContextual;

    private JScrollPane scrollTabla;
    private JTable tablaDetalles;
    private JTextField campoBodega;
    private JTextField campoFecha;
    private JTextField campoRevision;
    private JTextField campoNumeroVale;
    private JTextField campoTipoVale;
    private JTextField campoUsuario;

    /**
     * Instancia un nuevo formulario de correction de detalles de vale de stock.
     * @param parent Dialog de origen.
     * @param modal Indica que se muestre modal.
     * @param vale Vale a mostrar/editar.
     * @param documento Documento relacionado si lo hubiera.
     * @param nuevo Indica que se agrega una revision al vale.
     */
    public ValeSalidaDetalleDialog(java.awt.Window parent, boolean modal,Vale vale, DocumentKey documento,boolean nuevo) {
        // Everything else, including showing the dialog, happens inside `inicializar`, so the
        // constructor returns only after that runs.
        super(parent, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        
        this.vale =vale;
        this.documentoRelacionado =documento;
        this.nuevo =nuevo;

        // The fields above must be set first, because `inicializar` reads `vale` and `nuevo`
        // straight away.
        inicializar();
        
    }
    
    /**
     * Inicia valores al formulario.
     */
    private void inicializar() {
        // Components must exist before anything below writes to the text fields or the table.
        construirComponentes();
        
        if (Permisos.tiene(7022)) {
            try {
                // When this lookup fails, the method returns before the selection listener is
                // installed and before the dialog is centred and shown.
                bodega =AppContext.maestroDao.getBodegaUsuario(AppContext.session, -1);
            } catch (Exception ex) {
                UtilI.mostrarError(this,ex);
                return;
            }
            campoBodega.setText(bodega.name);
            // From now on every line this user adds uses this warehouse, and `actualizarEstado`
            // keeps the warehouse button disabled.
            bodegaUsuario =true;
        }
        
        // Installed once, after `tablaDetalles` exists. Table models replaced later by
        // `cargarDetalles` do not affect it, because it sits on the selection model.
        tablaDetalles.getSelectionModel().addListSelectionListener(new ValeSalidaDetalleSeleccionListener(this));

        campoNumeroVale.setText(vale.numero+"");
        
        if (nuevo) {
            
            // New-revision path: `nuevaRevision` sets `modo` to 3 itself, so no mode is set here.
            nuevaRevision();
            
        } else {
            
            if (!cargarUltimaRevision()) {
                return;
            }
            // View mode is set only after the load, because `actualizarEstado` reads
            // `revision.numero`, which the load fills in.
            modo =2;
            actualizarEstado();

        }
        
        // Runs on both paths, after the state is set, so the dialog first appears with its
        // controls already enabled or disabled. A failed load of the last revision returns above
        // and the dialog is not shown.
        UtilI.mostrarCentrado(this);
    }
    
    /**
     * Establece los componentes de acuerdo al modo activo.
     * Modo: 2-Consulta; 3 y 4-Edición de revisión.
     */
    final void actualizarEstado () {

        // When the dialog was opened only to add a revision, leaving edit mode closes it. This
        // happens after a save or a cancel, since both set `modo` to 2.
        if (nuevo && modo !=3) {
            setVisible(false);
            dispose();
            return;
        }
        
        menuAsignar.setVisible(documentoRelacionado !=null && !TipoDocumento.esTipoSinDetalle(documentoRelacionado.type));

        //Botones de revisiones.
        botonAgregar.setEnabled(modo ==2 && vale.estado ==0 && vale.referencia.isEmpty());
        
        botonCancelar.setEnabled(modo ==3 || modo==4);
        botonGuardar.setEnabled(modo ==3 || modo==4);

        //Si se está haciendo correction
        panelBodega.setVisible(modo==3 || modo ==4);
        
        // Browsing is allowed only in view mode and is bounded by 0 and `vale.ultimaRevision`. For
        // example, viewing revision 3 when the last is 3 enables "<" and disables ">".
        botonAnterior.setEnabled(modo ==2 && revision.numero > 0);
        botonSiguiente.setEnabled(modo ==2 && revision.numero < vale.ultimaRevision);
        
        //Acciones del menú sobre las filas seleccionadas.
        int fila =tablaDetalles.getSelectedRow();
        // Both row actions need edit mode and a selected row. Assigning to a document line also
        // needs a related document whose type carries details.
        menuCorregir.setEnabled((modo ==3 || modo ==4) && fila !=-1);
        menuAsignar.setEnabled((modo ==3 || modo ==4) && fila !=-1 && documentoRelacionado !=null && !TipoDocumento.esTipoSinDetalle(documentoRelacionado.type));
        
        // Without permission 590, adding a revision also needs permission 591 and a voucher dated
        // today. Otherwise the button is forced off after the rule above enabled it.
        if (modo ==2 && !Permisos.tiene(590)) {
            //Restringe nuevas revisiones según permisos y fecha del vale.
            if (!Permisos.tiene(591) ||
                    !DateUtil.esHoy(vale.fecha)) {
                botonAgregar.setEnabled(false);
            }
            
        }
        
        //Si la bodega pertenece al usuario no debe permitir cambiarla.
        if (bodegaUsuario) {
            // Applied last, so nothing above can turn the warehouse button back on for a user
            // bound to a warehouse.
            botonBodega.setEnabled(false);
        }
        
    }

    /**
     * Builds the fixed-position layout and registers this dialog as the single listener. The table
     * gets key and mouse listeners for Delete and double-click, and the "..." button gets a mouse
     * listener so the popup opens where it was pressed.
     */
    private void construirComponentes() {

        menuContextual = new JPopupMenu();
        menuCorregir = new JMenuItem();
        menuAsignar = new JMenuItem();
        panelPrincipal = new JPanel();
        lblNumeroVale = new JLabel();
        campoNumeroVale = new JTextField();
        panelDetalles = new JPanel();
        scrollTabla = new JScrollPane();
        tablaDetalles = new JTable();
        panelBodega = new JPanel();
        lblBodega = new JLabel();
        campoBodega = new JTextField();
        botonBodega = new JButton();
        lblAgregar = new JLabel();
        botonProducto = new JButton();
        lblRevision = new JLabel();
        campoRevision = new JTextField();
        panelBotones = new JPanel();
        botonAgregar = new JButton();
        botonGuardar = new JButton();
        botonCancelar = new JButton();
        botonMenu = new JButton();
        lblUsuario = new JLabel();
        campoUsuario = new JTextField();
        lblFecha = new JLabel();
        campoFecha = new JTextField();
        botonAnterior = new JButton();
        botonSiguiente = new JButton();
        lblTipoVale = new JLabel();
        campoTipoVale = new JTextField();

        menuCorregir.setText("corregir bodega en filas seleccionadas...");
        menuCorregir.addActionListener(this);
        menuContextual.add(menuCorregir);

        menuAsignar.setText("asignar a detalle de documento relacionado...");
        menuAsignar.addActionListener(this);
        menuContextual.add(menuAsignar);

        // Closing the window disposes the dialog without saving, so an unsaved revision is lost.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Corrección Detalles Vale de Salida");
        getContentPane().setLayout(new AbsoluteLayout());

        panelPrincipal.setLayout(new AbsoluteLayout());

        lblNumeroVale.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblNumeroVale.setText("N\u00b0 Vale");
        panelPrincipal.add(lblNumeroVale, new AbsoluteConstraints(144, 9, -1, -1));

        campoNumeroVale.setEditable(false);
        panelPrincipal.add(campoNumeroVale, new AbsoluteConstraints(144, 27, 72, -1));

        panelDetalles.setBorder(BorderFactory.createTitledBorder(null, "Detalles", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        panelDetalles.setLayout(new BorderLayout());

        // An empty placeholder model; `cargarDetalles` installs the real one through
        // `UtilI.configurarTabla`.
        tablaDetalles.setModel(new DefaultTableModel(
            new Object [][]{},
            new String[]{}
        ));
        tablaDetalles.addMouseListener(this);
        tablaDetalles.addKeyListener(this);
        scrollTabla.setViewportView(tablaDetalles);

        panelDetalles.add(scrollTabla, BorderLayout.CENTER);

        panelBodega.setLayout(new FlowLayout(FlowLayout.RIGHT));

        lblBodega.setText("DE LA BODEGA :    ");
        panelBodega.add(lblBodega);

        campoBodega.setEditable(false);
        campoBodega.setPreferredSize(new java.awt.Dimension(180, 20));
        panelBodega.add(campoBodega);

        botonBodega.setText("...");
        botonBodega.addActionListener(this);
        panelBodega.add(botonBodega);

        lblAgregar.setText("     AGREGAR :  ");
        panelBodega.add(lblAgregar);

        botonProducto.setText("Producto");
        botonProducto.addActionListener(this);
        panelBodega.add(botonProducto);

        panelDetalles.add(panelBodega, BorderLayout.SOUTH);

        panelPrincipal.add(panelDetalles, new AbsoluteConstraints(9, 63, 729, 207));

        lblRevision.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblRevision.setText("N\u00b0 Revisi\u00f3n");
        panelPrincipal.add(lblRevision, new AbsoluteConstraints(234, 9, -1, -1));

        campoRevision.setEditable(false);
        panelPrincipal.add(campoRevision, new AbsoluteConstraints(234, 27, 72, -1));

        panelBotones.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

        botonAgregar.setText("Agregar");
        botonAgregar.addActionListener(this);
        panelBotones.add(botonAgregar);

        botonGuardar.setText("Guardar");
        botonGuardar.addActionListener(this);
        panelBotones.add(botonGuardar);

        botonCancelar.setText("Cancelar");
        botonCancelar.addActionListener(this);
        panelBotones.add(botonCancelar);

        botonMenu.setText("...");
        botonMenu.addMouseListener(this);
        panelBotones.add(botonMenu);

        panelPrincipal.add(panelBotones, new AbsoluteConstraints(108, 333, 540, 27));

        lblUsuario.setText("Usuario");
        panelPrincipal.add(lblUsuario, new AbsoluteConstraints(27, 288, -1, -1));

        campoUsuario.setEditable(false);
        panelPrincipal.add(campoUsuario, new AbsoluteConstraints(99, 288, 99, -1));

        lblFecha.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblFecha.setText("Fecha");
        panelPrincipal.add(lblFecha, new AbsoluteConstraints(324, 9, -1, -1));

        campoFecha.setEditable(false);
        panelPrincipal.add(campoFecha, new AbsoluteConstraints(324, 27, 90, -1));

        botonAnterior.setText("<");
        botonAnterior.addActionListener(this);
        panelPrincipal.add(botonAnterior, new AbsoluteConstraints(648, 27, -1, -1));

        botonSiguiente.setText(">");
        botonSiguiente.addActionListener(this);
        panelPrincipal.add(botonSiguiente, new AbsoluteConstraints(693, 27, -1, -1));

        lblTipoVale.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblTipoVale.setText("Tipo Vale");
        panelPrincipal.add(lblTipoVale, new AbsoluteConstraints(18, 9, -1, -1));

        campoTipoVale.setEditable(false);
        panelPrincipal.add(campoTipoVale, new AbsoluteConstraints(18, 27, 108, -1));

        getContentPane().add(panelPrincipal, new AbsoluteConstraints(0, 0, 747, 369));

        // `pack` runs after every component has been added, so the sizes account for the absolute
        // constraints.
        pack();
    }

    /**
     * Dispatches on the identity of the event source. Each button and menu item is registered with
     * this same listener, so a new control needs its own branch here.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        
        if (evt.getSource() ==botonBodega) {
            seleccionarBodega(evt);
        }
        else if (evt.getSource() ==botonProducto) {
            agregarProducto(evt);
        }
        else if (evt.getSource() ==botonAgregar) {
            agregarDetalle(evt);
        }
        else if (evt.getSource() ==botonGuardar) {
            guardar(evt);
        }
        else if (evt.getSource() ==botonCancelar) {
            cancelar(evt);
        }
        else if (evt.getSource() ==botonAnterior) {
            revisionAnterior(evt);
        }
        else if (evt.getSource() ==botonSiguiente) {
            revisionSiguiente(evt);
        }
        else if (evt.getSource() ==menuCorregir) {
            corregirBodega(evt);
        }
        else if (evt.getSource() ==menuAsignar) {
            asignarDetalleDocumento(evt);
        }
        
    }

    /**
     * Every key pressed on the table is forwarded. `eliminarDetalle` decides whether it is Delete
     * and whether the mode allows removal.
     */
    @Override
    public void keyPressed(KeyEvent evt) {
        if (evt.getSource() ==tablaDetalles) {
            eliminarDetalle(evt);
        }
        
    }

    @Override
    public void keyReleased(KeyEvent evt) {
    }

    @Override
    public void keyTyped(KeyEvent evt) {
    }
    
    /**
     * Every click on the table is forwarded. `editarDetalle` ignores anything that is not a
     * double-click.
     */
    @Override
    public void mouseClicked(MouseEvent evt) {
        
        if (evt.getSource() ==tablaDetalles) {
            editarDetalle(evt);
        }
        
        
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
    }

    @Override
    public void mouseExited(MouseEvent evt) {
    }

    /**
     * Only presses on the menu button are handled, and the event supplies the component and
     * coordinates for the popup.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        
        if (evt.getSource() ==botonMenu) {
            mostrarMenu(evt);
        }
        
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
    }
    
    /**
     * Carga los detalles de la revisión actual en la tabla.
     */
    private void cargarDetalles() {
        
        //Prepara la tabla de datos y llena en función del movimiento
        String[] col ={" ","Bodega","Movimiento","Código","Ítem","de.rel"};
        
        // A fresh model is built on every call, so row numbers and warehouse names always match
        // the current contents of `revision.detalles`.
        modeloTabla =new Table(col);
        // Column 2 is the quantity, so it is typed as numeric. Columns 2 and 5 are right-aligned.
        modeloTabla.setTipoColumna(2,Table.NUMERICO);
        modeloTabla.alinearDerecha(new int[]{2,5});
        
        // Rows are added in list order, so table row i is always `revision.detalles` index i.
        // Deleting, editing and reassigning all rely on this.
        for (int j =0; j < revision.detalles.size(); j ++) {
            //Recorre los detalles agregando sus datos
            Vector row =new Vector();
            
            AdjustmentItem detalle =(AdjustmentItem)revision.detalles.get(j);
            
            // Numbering is 1-based. The first line shows "1.-", and after a deletion the rows are
            // renumbered on the next rebuild.
            row.add((j +1)+".-");
            
            // Obtiene el nombre de la bodega del detalle.
            String bodega;
            try {
                // On failure the method returns before `UtilI.configurarTabla`, so the partly
                // built model is never put on the table.
                bodega =AppContext.maestroDao.getNombreBodega(AppContext.session, detalle.warehouseId);
            } catch (Exception ex) {
                UtilI.mostrarError(this,ex);
                return;
            }
            row.add(bodega);
            
            //Cantidad a mover.
            row.add(detalle.quantity);
            
            //Obtiene código y nombre del producto del detalle.
            try {
                // Code and name are fetched for every line on every rebuild and written into the
                // detail object itself. Lines added without a code therefore get one here.
                detalle.code =AppContext.PrintConfigDao.getCodigoProducto(AppContext.session, detalle.productId);
                detalle.description=AppContext.PrintConfigDao.getNombreProducto(AppContext.session, detalle.productId);
            } catch (Exception ex) {
                UtilI.mostrarError(this,ex);
                return;
            }
            //Muestra los datos respectivos
            row.add(detalle.code);
            row.add(detalle.description);
            row.add(detalle.detalleRelacionado);
            
            modeloTabla.agregarFila(row);
            
        }
        
        // Same condition that enables the assign menu item. When it fails, the reference column
        // stays in the model but is hidden.
        if (documentoRelacionado !=null && !TipoDocumento.esTipoSinDetalle(documentoRelacionado.type)) {
            //Si se debe mostrar la columna de referencia.
            modeloTabla.setColumnasCentradas(new int[]{5});
            // Both width arrays total 100: 5+15+10+15+49+6 when the reference column shows, and
            // 5+15+11+15+54 when it is hidden.
            int[] widths ={5,15,10,15,49,6};
            UtilI.configurarTabla(tablaDetalles,widths,modeloTabla);
            
        } else {
            
            modeloTabla.setColumnaOculta(5,true);
            int[] widths ={5,15,11,15,54};
            UtilI.configurarTabla(tablaDetalles,widths,modeloTabla);

        }
        
    }
    
    /**
     * Carga la última revisión del vale de stock solicitado y rellena el formulario con los datos.
     */
    private boolean cargarUltimaRevision() {

        // Returns false only when the DAO throws, and then `revision` keeps its previous value.
        RevisionVale rev =null;
        try {
            rev =AppContext.PrintConfigDao.getUltimaRevision(AppContext.session, vale.numero);
        } catch (Exception ex) {
            UtilI.mostrarError(this,ex);
            return false;
        }

        // Called before the revision becomes current, just as in `cargarRevisionNumero`.
        rev.prepararDetalles();
        revision =rev;
        
        //Establece el número de la última revisión en el vale.
        vale.ultimaRevision =revision.numero;
        
        mostrarRevision();
        
        return true;
        
    }

    /**
     * Carga la revisión solicitada.
     * @param numero Número de revisión a cargar.
     */
    private boolean cargarRevisionNumero(int numero) {

        RevisionVale rev =null;
        try {
            // Unlike the latest-revision load, a null result here means the number does not exist.
            // A message is shown and `revision` is left unchanged.
            rev =AppContext.PrintConfigDao.getRevision(AppContext.session, vale.numero, numero);
        } catch (Exception ex) {
            UtilI.mostrarError(this,ex);
            return false;
        }

        if (rev ==null) {
            UtilI.mostrarMensaje(this, "NO EXISTE Revisión N°"+numero);
            return false;
        }

        rev.prepararDetalles();
        revision =rev;
        
        mostrarRevision();
        
        return true;
        
    }
    
    private void prepararVista() {
        // Runs before any field is written in `mostrarRevision`, so the header values set there
        // are not cleared.
        UtilI.limpiarCampos(this,true);
        cargarDetalles();
    }
    
    /**
     * Muestra la revision actual del documento y su respectiva vista.
     */
    private void mostrarRevision() {
        
        prepararVista();
        
        // A revision with id 0 gets only the cleared form and the table. The header fields are not
        // filled.
        if (revision.id ==0) {
            return;
        }

        campoTipoVale.setText("Vale de Salida");
        campoNumeroVale.setText(vale.numero +"");
        campoFecha.setText(revision.fecha +"");
        // Revision 0 shows "N/A" and any higher number shows itself. For example, 2 shows "2".
        campoRevision.setText("N/A");
        if (revision.numero > 0) {
            campoRevision.setText(revision.numero+"");
        }
        
        if (revision.usuario !=null) {
            campoUsuario.setText(revision.usuario);
        }
        
        // Rebuilds the table a second time, after the header fields have been filled.
        recargarDetalles();
        
    }
    
    /**
     * Inicializa los datos de detalles en el formulario.
     */
    private void recargarDetalles() {
        cargarDetalles();
    }
    
    /**
     * Evento que almacena la revision del movimiento.
     */
    private void guardar(ActionEvent evt){
        // Stops any table cell edit before saving, so a value still being typed is committed into
        // the detail first.
        UtilI.detenerEdicion(this);
        
        try {
            // The DAO returns the number under which the revision was stored, and that number
            // replaces the one shown while editing. If the DAO throws, the form stays in edit
            // mode.
            revision.numero =AppContext.PrintConfigDao.guardarRevision(AppContext.session, revision);
        } catch (Exception ex) {
            UtilI.mostrarError(this, ex);
            return;
        }
        
        if (revision.numero > 0) {
            //Si se agregó en base de datos.
            campoRevision.setText(revision.numero +"");
        }
        
        //Actualiza la copia local del vale.
        vale.ultimaRevision =revision.numero;
        
        modo =2;
        actualizarEstado();

    }
    /**
     * Cancela la edición de la nueva revisión regresando a la anterior.
     */
    private void cancelar(ActionEvent evt) {

        // In-memory changes are dropped by reloading the last stored revision, not by undoing them
        // one by one.
        cargarUltimaRevision();
        modo =2;
        actualizarEstado();
        
    }

    /**
     * Elimina un detalle del vale.
     */
    private void eliminarDetalle(KeyEvent evt) {

        // Lines can be removed only in modes 3 and 4. In view mode, pressing Delete does nothing.
        if (modo !=3 && modo!=4) {
            return;
        }
        
        // 127 is the value of `KeyEvent.VK_DELETE`. Every other key is ignored.
        if (evt.getKeyCode() !=127) {
            return; //Sólo con la tecla Supr.
        }
        
        int fila =tablaDetalles.getSelectedRow();
        if (fila ==-1) {
            return; 
        }

        // A user bound to a warehouse may delete only lines of that warehouse. The row index maps
        // straight to the detail index because of how `cargarDetalles` fills the table.
        if (bodegaUsuario && ((AdjustmentItem)revision.detalles.get(fila)).warehouseId !=bodega.id) {
            //Sólo puede eliminar detalles de su bodega.
            UtilI.mostrarAdvertencia(this, "No se puede eliminar detalle pues ud está limitado detalles de vales de stock de su bodega");
            return;
        }
        
        // The table and the controls are rebuilt after removal, so the row numbers and the menu
        // item states reflect the shorter list.
        revision.eliminarDetalle(fila);
        cargarDetalles();
        actualizarEstado();

    }
    
    /**
     * Edita un detalle del vale.
     */
    private void editarDetalle(MouseEvent evt) {
        
        // Only a double-click acts. A single click just changes the selection.
        if (evt.getClickCount() !=2) {
            return;
        }
        
        int fila =tablaDetalles.getSelectedRow();
        if (fila ==-1) {
            return; 
        }
        
        //Obtiene el detalle editable.
        AdjustmentItem detalle =(AdjustmentItem)revision.detalles.get(fila);
        
        // In view mode only the product is shown, through a non-modal `DetalleProducto`. The
        // revision is not touched.
        if (modo==2) {
            //Si sólo para ver.
            new DetalleProducto(this, false, detalle.productId);
        } else {
            
            // A local copy of the mode, so the editor can be forced to view-only for another
            // warehouse's line without changing the dialog's mode.
            int modo =this.modo;
            if (bodegaUsuario && detalle.warehouseId !=bodega.id) {
                //Detalles de otra bodega sólo se consultan.
                modo =2;
            }
            
            // The editor is modal and returns null from `getDetalle` when nothing was changed.
            DetalleValeEditor edt =new DetalleValeEditor(this, true, TipoDocumento.VALE_SALIDA, detalle, modo);
            
            if (edt.getDetalle() ==null) {
                return; //No se modificó la entrada.
            }
            
            AdjustmentItem nuevo =edt.getDetalle();
            // The edited line takes the same index, so its position and row number do not change.
            revision.reemplazarDetalle(nuevo,fila);
            
            //Actualiza la tabla.
            recargarDetalles();
            actualizarEstado();
            
        }

    }

    /**
     * Permite seleccionar la bodega representada por vale.
     */
    private void seleccionarBodega(ActionEvent evt) {
        
        // Sets only the warehouse for lines added later. Existing lines keep theirs, and
        // `corregirBodega` changes those.
        WarehouseChooserDialog sel =new WarehouseChooserDialog(this, true);
        if (sel.getBodega() ==null) {
            //No se seleccionó bodega.
            return;
        }
        bodega =sel.getBodega();
        campoBodega.setText(bodega.name);
        
    }
    
    /**
     * Agrega un producto al vale.
     */
    private void agregarProducto(ActionEvent evt) {

        // Guards against adding lines before a warehouse exists, for example when the default
        // warehouse was never assigned.
        if (bodega ==null) {
            //Indique bodega primero.
            UtilI.mostrarAdvertencia(this, "Indique la BODEGA primero");
            botonBodega.requestFocus();
            return;
        }
        
        //Solicita la cantidad del ítem. Por defecto 1.
        BigDecimal cant =UtilI.pedirDecimal(this, "Cantidad", "1", 0L, false, TipoDocumento.DECIMALES_CANTIDAD);
        if (cant ==null) {
            //Cancelada.
            return;
        }
        
        //Busca el producto.
        SelectorProductoDialog sel =new SelectorProductoDialog(this, true);
        
        if (sel.getProducto() ==null) {
            //Cancelada.
            return;
        }
        
        Product3 prod =sel.getProducto();
        
        // A product with components adds one line per component, each scaled by the quantity
        // entered. A component quantity of 2.5 with an entered 3 gives 7.5, which is passed
        // through `Util.redondear` with 6.
        if (prod.componentes.size() > 0) {
            //Agrega cada componente del producto como detalle.
            for (int j =0; j < prod.componentes.size(); j ++) {
                ProductComponent comp =(ProductComponent)prod.componentes.get(j);
                AdjustmentItem det =new AdjustmentItem();
                det.quantity =comp.cantidad.multiply(cant);
                det.quantity =Util.redondear(det.quantity, 6);
                det.warehouseId =bodega.id;
                det.code =comp.codigo;
                det.description =comp.nombre;
                det.productId =comp.idProducto;

                revision.agregarDetalle(det);
            }
            
        } else {
            //Agrega una entrada de producto simple.
            AdjustmentItem det =new AdjustmentItem();
            // A plain product keeps the entered quantity as it is. No code is set here, and
            // `cargarDetalles` fetches it from `stockDao` on the rebuild that follows.
            det.quantity =cant;
            det.warehouseId =bodega.id;
            det.description=prod.name;
            det.productId=prod.id;
            revision.agregarDetalle(det);
        }

        recargarDetalles();
        actualizarEstado();
        
    }
    
    /**
     * Agrega una nueva revisión al documento.
     */
    private void agregarDetalle(ActionEvent evt) {
        // Despite its name, this is the handler for the "Agregar" button and starts a new
        // revision. It adds no line.
        nuevaRevision();
    }
    
    private void revisionAnterior(ActionEvent evt) {
        
        // If the load fails, `revision` stays as it was, and the view is still forced back to mode
        // 2.
        cargarRevisionNumero(revision.numero-1);
        modo =2;
        actualizarEstado();

    }
    
    private void revisionSiguiente(ActionEvent evt) {
        
        // The next number is not checked here, because `actualizarEstado` already disables ">" at
        // `vale.ultimaRevision`.
        cargarRevisionNumero(revision.numero+1);
        modo =2;
        actualizarEstado();

    }
    
    /**
     * Muestra el menú contextual de acciones sobre los detalles.
     */
    private void mostrarMenu(MouseEvent evt) {
        // The popup opens on the button itself, at the press coordinates.
        menuContextual.show(evt.getComponent(),evt.getX(),evt.getY());
    }
    
    /**
     * Permite corregir la bodega de representación de los detalles seleccionados.
     */
    private void corregirBodega(ActionEvent evt) {

        //Permite seleccionar bodega.
        WarehouseChooserDialog sel =new WarehouseChooserDialog(this, true);
        if (sel.getBodega() ==null) {
            //Cancelado.
            return;
        }
        
        // A local variable that shadows the `bodega` field, so correcting existing lines does not
        // change the warehouse used for new lines.
        Warehouse bodega =sel.getBodega();
        
        //Recorre las filas cambiando su bodega.
        int[] filas =tablaDetalles.getSelectedRows();

        // Applies to every selected row. Row indices match detail indices because of how the table
        // is filled.
        revision.asignarBodega(filas, bodega.id);

        cargarDetalles();
        actualizarEstado();

    }
    
    /**
     * Asigna los detalles seleccionados a un detalle del documento relacionado.
     */
    private void asignarDetalleDocumento(ActionEvent evt) {

        // The related document is loaded once and cached for the life of the dialog, so later
        // assignments reuse the same document lines.
        if (cabeceraRelacionada ==null) {
            //Carga el documento relacionado con sus detalles.
            try {
                cabeceraRelacionada =AppContext.maestroDao.getDocumento(AppContext.session, documentoRelacionado);
            } catch (Exception ex) {
                UtilI.mostrarError(this,ex);
                return;
            }
        }
        
        //Permite seleccionar el detalle del documento.
        DetalleDocumentoSelector sel =new DetalleDocumentoSelector(this, true, cabeceraRelacionada.getDetalles());
        if (sel.getDetalle() ==null) {
            //Cancelado.
            return;
        }
        
        LineItem item =sel.getDetalle();
        
        //Asigna la referencia a cada fila seleccionada.
        int[] filas =tablaDetalles.getSelectedRows();
        // Each selected row gets the line number of the chosen document line. The rebuild below
        // shows it in the reference column.
        for (int j =0; j < filas.length; j ++) {
            int fila =filas[j];
            
            AdjustmentItem detalle =(AdjustmentItem)revision.detalles.get(fila);
            detalle.setDetalleRelacionado(item.getLinea());
        }

        cargarDetalles();

    }
    
    /**
     * Genera una nueva revisión al vale.
     * @return <code>true</code> si se agregó correctamente la nueva revisión, <code>false</code> si ocurrió algún error.
     */
    private boolean nuevaRevision() {
        
        // A new revision starts as a copy of the latest stored one, with its lines kept, and gets
        // the next number. If the last revision is 2, the new one shows "3".
        if (!cargarUltimaRevision()){
            return false;
        }
        revision.numero++;
        campoRevision.setText(revision.numero +"");
        
        //Asigna la bodega por defecto.
        if (!bodegaUsuario) {
            // A user not bound to a warehouse gets the default warehouse, so "Producto" works
            // right away.
            bodega =TipoDocumento.defaultWarehouse;
            campoBodega.setText(bodega.name);
        }
        
        // Shows the session user as the author of the revision being edited.
        campoUsuario.setText(AppContext.session.usuario);
        // Enters edit mode. From here only `guardar` or `cancelar` return the dialog to mode 2.
        modo =3;
        actualizarEstado();
        
        return true;
        
    }

}
