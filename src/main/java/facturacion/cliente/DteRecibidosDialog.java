/*
 * Shows received tax documents (DTE) and lets the user act on them. Each filter has a checkbox and
 * a backing field (proveedor, sucursal, periodoEmision, periodoCarga, tiposDocSeleccionados). A
 * checkbox's item handler unchecks it while its field is unset, so a filter can become active only
 * after a selection dialog has filled it. Consultar calls cargarDocumentos, which runs the query
 * and stores the result in `resultados`. That result fills both the documents grid and the totals
 * grid. Every row action reads idCasiDTE from `resultados` at the selected grid indices, and
 * actualizarBotones re-derives which buttons are enabled after each change.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

import facturacion.ent.Supplier;
import facturacion.ent.TipoDocumento;
import reutil.DateRange;
import reutil.MultiSelectDialog;
import reutil.PeriodDialog;
import reutil.ProgressDialog;
import reutil.TextDialog;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog listens to its own actions, item changes, key presses and mouse clicks. Each handler
 * finds the component by comparing the event source against the component fields. A new control
 * therefore needs a listener registration in initComponents and a matching branch in the right
 * dispatcher.
 */
public class DteRecibidosDialog extends JDialog implements ActionListener, ItemListener, 
         KeyListener, MouseListener
{
    /**
     * Builds the components, hooks up the selection listener and presets the load-period filter,
     * so the first query already has a period. The order of the steps below matters for the
     * checkbox handlers.
     */
    public DteRecibidosDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        
        initComponents();
        
        // Selection changes in the documents grid go to DteRecibidosSelectionListener, which is
        // given this dialog.
        tablaDocumentos.getSelectionModel().addListSelectionListener( new DteRecibidosSelectionListener(this) );
                
        btnVerRespuestas.setVisible(false);
        
        // The default load period starts from a DateValue with its day set to 1, moved by -4
        // through DateUtil.add. It ends at a fresh DateValue.
        reutil.DateValue d1 = new reutil.DateValue(); d1.day=1;
        d1 = reutil.DateUtil.add(d1, -4);
    
        
        this.periodoCarga = new reutil.DateRange(d1, new reutil.DateValue());
      
        txtPeriodoCarga.setText(""+this.periodoCarga);
        
        // This must run after periodoCarga is assigned. Checking the box fires
        // onPeriodoCargaToggled, which would uncheck it again if the field were still null.
        chkPeriodoCarga.setSelected(true);
               
        // No query has run yet and no row is selected, so this leaves Exportar and every row
        // button disabled.
        actualizarBotones();
        
        
        // Focus starts in the number field, so the user can type a number and press Enter to run a
        // query.
        txtNumeroDocumento.requestFocus();
      
        
        UtilI.adjustSize(this, 1020, -1);
        
    }
    
    /**
     * Sets each button from three inputs: whether a result exists, the lead selected row (-1 when
     * nothing is selected) and the size of the whole selection. Most row actions accept any
     * non-empty selection. It is package-visible so it can be called from outside this class as
     * well as after queries and filter changes.
     */
    final void actualizarBotones() {
        
        btnExportar.setEnabled(resultados!=null);
        
        int r=tablaDocumentos.getSelectedRow();
        int[] filas=tablaDocumentos.getSelectedRows();
        
        btnReverificar.setEnabled(r!=-1);
        btnVerRespuestas.setEnabled(r!=-1);
        btnImprimir.setEnabled(r!=-1);
        btnRegistrar.setEnabled(r!=-1);
        btnEnviarAcuse.setEnabled(r!=-1);
      
        
        // Needs exactly one row, because verObservacion reads only getSelectedRow. Modif.Obs
        // applies to every selected row, so it only needs a non-empty selection.
        btnVerObs.setEnabled(filas.length==1);
        btnModifObs.setEnabled(r!=-1);
        
            
        //control de permisos
           
            if (!reutil.Permisos.tiene( 668 )) btnModifObs.setEnabled(false);
            // The permission checks come after the selection checks, so they can only turn a
            // button off. A user without the given Permisos code never sees the button enabled,
            // whatever the selection.
            if (!reutil.Permisos.tiene( 667 )) btnReverificar.setEnabled(false);
                 
            if (!reutil.Permisos.tiene( 1103 )) btnImprimir.setEnabled(false);
                        
            if (!reutil.Permisos.tiene( 694 )) btnRegistrar.setEnabled(false);

            if (!reutil.Permisos.tiene( 674 )) btnEnviarAcuse.setEnabled(false);
            
    }
    
    /**
     * Creates every component and lays it out. All component fields are null until this runs, so
     * it must come first in the constructor. The filter panel uses absolute coordinates, so moving
     * a control means editing its x/y in AbsoluteConstraints. Each interactive control registers
     * this dialog as its listener.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        grupoAcuseRecibo = new javax.swing.ButtonGroup();
        grupoAceptacion = new javax.swing.ButtonGroup();
        grupoSinUso = new javax.swing.ButtonGroup();
        panelPrincipal = new javax.swing.JPanel();
        panelOpciones = new javax.swing.JPanel();
        scrollTotales = new javax.swing.JScrollPane();
        tablaTotales = new javax.swing.JTable();
        panelCentroOpciones = new javax.swing.JPanel();
        scrollFiltros = new javax.swing.JScrollPane();
        panelFiltros = new javax.swing.JPanel();
        btnProveedor = new javax.swing.JButton();
        txtProveedor = new javax.swing.JTextField();
        btnPeriodoEmision = new javax.swing.JButton();
        txtPeriodoEmision = new javax.swing.JTextField();
        chkPeriodoEmision = new javax.swing.JCheckBox();
        chkProveedor = new javax.swing.JCheckBox();
        lblOrdenamiento = new javax.swing.JLabel();
        cmbOrdenamiento = new javax.swing.JComboBox<>();
        chkSucursal = new javax.swing.JCheckBox();
        txtSucursal = new javax.swing.JTextField();
        btnSucursal = new javax.swing.JButton();
        chkTiposDoc = new javax.swing.JCheckBox();
        txtTiposDoc = new javax.swing.JTextField();
        btnTiposDoc = new javax.swing.JButton();
        lblAcuseRecibo = new javax.swing.JLabel();
        rbConAcuse = new javax.swing.JRadioButton();
        rbSinAcuse = new javax.swing.JRadioButton();
        rbTodosAcuse = new javax.swing.JRadioButton();
        lblAceptacionComercial = new javax.swing.JLabel();
        rbOk = new javax.swing.JRadioButton();
        rbRechazado = new javax.swing.JRadioButton();
        rbTodosAceptacion = new javax.swing.JRadioButton();
        lblReciboMercaderias = new javax.swing.JLabel();
        rbPendiente = new javax.swing.JRadioButton();
        chkPeriodoCarga = new javax.swing.JCheckBox();
        txtPeriodoCarga = new javax.swing.JTextField();
        btnPeriodoCarga = new javax.swing.JButton();
        chkNumeroDocumento = new javax.swing.JCheckBox();
        txtNumeroDocumento = new javax.swing.JTextField();
        lblEtiqueta = new javax.swing.JLabel();
        btnAyuda = new javax.swing.JButton();
        chkVerificacionError = new javax.swing.JCheckBox();
        chkNoRegistrados = new javax.swing.JCheckBox();
        chkRegistroManualError = new javax.swing.JCheckBox();
        lblRegistroComprasVentas = new javax.swing.JLabel();
        panelBotonesSur = new javax.swing.JPanel();
        panelBotonesIzq = new javax.swing.JPanel();
        btnConsultar = new javax.swing.JButton();
        btnExportar = new javax.swing.JButton();
        panelLinksDerecha = new javax.swing.JPanel();
        lblMisDte = new javax.swing.JLabel();
        lblAceptarRechazar = new javax.swing.JLabel();
        panelDocumentos = new javax.swing.JPanel();
        scrollDocumentos = new javax.swing.JScrollPane();
        tablaDocumentos = new javax.swing.JTable();
        panelBotonesDocumentos = new javax.swing.JPanel();
        btnVerRespuestas = new javax.swing.JButton();
        btnVerObs = new javax.swing.JButton();
        btnModifObs = new javax.swing.JButton();
        btnReverificar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        btnRegistrar = new javax.swing.JButton();
        btnEnviarAcuse = new javax.swing.JButton();
        
        // Closing the window disposes the dialog rather than hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Documentos Tributarios Recibidos y Respuestas enviadas");
        panelPrincipal.setPreferredSize(new java.awt.Dimension(790, 510));
        panelPrincipal.setLayout(new java.awt.BorderLayout());

        panelOpciones.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Opciones y Totales", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        panelOpciones.setMinimumSize(new java.awt.Dimension(516, 175));
        panelOpciones.setPreferredSize(new java.awt.Dimension(493, 275));
        panelOpciones.setLayout(new java.awt.BorderLayout());

        scrollTotales.setPreferredSize(new java.awt.Dimension(190, 402));
        // Both tables start with empty models. cargarDocumentos replaces their contents after a
        // successful query, through UtilI.fillTable for the grid and UtilI.fillTotals for the
        // totals.
        tablaTotales.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        scrollTotales.setViewportView(tablaTotales);

        panelOpciones.add(scrollTotales, java.awt.BorderLayout.EAST);

        panelCentroOpciones.setLayout(new java.awt.BorderLayout());

        scrollFiltros.setBorder(null);
        scrollFiltros.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        panelFiltros.setPreferredSize(new java.awt.Dimension(575, 202));
        panelFiltros.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        btnProveedor.setText("...");
        btnProveedor.addActionListener(this);

        panelFiltros.add(btnProveedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(432, 117, -1, -1));

        // The proveedor, period, sucursal and tipos fields are read-only displays. Their text
        // changes only in the '...' selection handlers, which update the text together with the
        // backing object.
        txtProveedor.setEditable(false);
        panelFiltros.add(txtProveedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 117, 288, -1));

        btnPeriodoEmision.setText("...");
        btnPeriodoEmision.addActionListener(this);

        panelFiltros.add(btnPeriodoEmision, new org.netbeans.lib.awtextra.AbsoluteConstraints(315, 90, -1, -1));

        txtPeriodoEmision.setEditable(false);
        panelFiltros.add(txtPeriodoEmision, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 90, 171, -1));

        chkPeriodoEmision.setText("Período Emisión");
        chkPeriodoEmision.addItemListener(this);

        panelFiltros.add(chkPeriodoEmision, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 90, -1, -1));

        chkProveedor.setText("Proveedor");
        chkProveedor.addItemListener(this);

        panelFiltros.add(chkProveedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 117, -1, -1));

        lblOrdenamiento.setText("Ordenamiento");
        panelFiltros.add(lblOrdenamiento, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 9, -1, -1));

        // The query receives the selected index, not the text. The position of each of these five
        // entries is therefore the ordering code sent to the query service, and inserting an entry
        // in the middle shifts every later code.
        cmbOrdenamiento.setModel(new DefaultComboBoxModel<>(new String[] { "Orden de Carga", "Fecha Doc->Tipo Doc.->N°Doc", "Tipo Doc.->N°Doc", "Proveedor->Tipo Doc->N°Doc", "Proveedor->Fecha Doc->Tipo Doc->N°Doc" }));
        panelFiltros.add(cmbOrdenamiento, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 9, 261, -1));

        chkSucursal.setText("Sucursal");
        chkSucursal.addItemListener(this);

        panelFiltros.add(chkSucursal, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 36, -1, -1));

        txtSucursal.setEditable(false);
        panelFiltros.add(txtSucursal, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 36, 171, -1));

        btnSucursal.setText("...");
        btnSucursal.addActionListener(this);

        panelFiltros.add(btnSucursal, new org.netbeans.lib.awtextra.AbsoluteConstraints(315, 36, -1, -1));

        chkTiposDoc.setText("Tipos Doc");
        chkTiposDoc.addItemListener(this);

        panelFiltros.add(chkTiposDoc, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 144, -1, -1));

        txtTiposDoc.setEditable(false);
        panelFiltros.add(txtTiposDoc, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 144, 288, -1));

        btnTiposDoc.setText("...");
        btnTiposDoc.addActionListener(this);

        panelFiltros.add(btnTiposDoc, new org.netbeans.lib.awtextra.AbsoluteConstraints(432, 144, -1, -1));

        lblAcuseRecibo.setText("Acuse recibo 19.983");
        panelFiltros.add(lblAcuseRecibo, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 202, -1, -1));

        grupoAcuseRecibo.add(rbConAcuse);
        rbConAcuse.setText("Con");
        panelFiltros.add(rbConAcuse, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 198, -1, -1));

        grupoAcuseRecibo.add(rbSinAcuse);
        rbSinAcuse.setText("Sin");
        panelFiltros.add(rbSinAcuse, new org.netbeans.lib.awtextra.AbsoluteConstraints(189, 198, -1, -1));

        grupoAcuseRecibo.add(rbTodosAcuse);
        rbTodosAcuse.setSelected(true);
        rbTodosAcuse.setText("todos");
        panelFiltros.add(rbTodosAcuse, new org.netbeans.lib.awtextra.AbsoluteConstraints(243, 198, -1, -1));

        lblAceptacionComercial.setText("Aceptación comercial");
        panelFiltros.add(lblAceptacionComercial, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 230, -1, -1));

        grupoAceptacion.add(rbOk);
        rbOk.setText("OK");
        panelFiltros.add(rbOk, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 225, -1, -1));

        grupoAceptacion.add(rbRechazado);
        rbRechazado.setText("Rechazado");
        panelFiltros.add(rbRechazado, new org.netbeans.lib.awtextra.AbsoluteConstraints(189, 225, -1, -1));

        grupoAceptacion.add(rbTodosAceptacion);
        rbTodosAceptacion.setSelected(true);
        rbTodosAceptacion.setText("todos");
        panelFiltros.add(rbTodosAceptacion, new org.netbeans.lib.awtextra.AbsoluteConstraints(369, 225, -1, -1));

        lblReciboMercaderias.setText("<-<- (recibo de mercaderías)");
        panelFiltros.add(lblReciboMercaderias, new org.netbeans.lib.awtextra.AbsoluteConstraints(324, 203, -1, -1));

        grupoAceptacion.add(rbPendiente);
        rbPendiente.setText("pendiente");
        panelFiltros.add(rbPendiente, new org.netbeans.lib.awtextra.AbsoluteConstraints(279, 225, -1, -1));

        chkPeriodoCarga.setText("Período Carga");
        chkPeriodoCarga.addItemListener(this);

        panelFiltros.add(chkPeriodoCarga, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 63, -1, -1));

        txtPeriodoCarga.setEditable(false);
        panelFiltros.add(txtPeriodoCarga, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 63, 171, -1));

        btnPeriodoCarga.setText("...");
        btnPeriodoCarga.addActionListener(this);

        panelFiltros.add(btnPeriodoCarga, new org.netbeans.lib.awtextra.AbsoluteConstraints(315, 63, -1, -1));

        // This box starts checked, so a typed number filters the next query at once. An empty
        // field is ignored by cargarDocumentos even while the box is checked.
        chkNumeroDocumento.setSelected(true);
        chkNumeroDocumento.setText("N°Documento");
        chkNumeroDocumento.addItemListener(this);

        panelFiltros.add(chkNumeroDocumento, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 171, -1, -1));

        // Enter in this field fires actionPerformed and runs a new query. The key listener lets Up
        // and Down move the grid selection without leaving the field first.
        txtNumeroDocumento.addActionListener(this);
        txtNumeroDocumento.addKeyListener(this);

        panelFiltros.add(txtNumeroDocumento, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 171, 108, -1));

        panelFiltros.add(lblEtiqueta, new org.netbeans.lib.awtextra.AbsoluteConstraints(252, 171, -1, -1));

        btnAyuda.setText("?");
        btnAyuda.addActionListener(this);

        panelFiltros.add(btnAyuda, new org.netbeans.lib.awtextra.AbsoluteConstraints(468, 9, -1, -1));

        // These three checkboxes have no item listener. cargarDocumentos reads their state
        // directly when it builds the query.
        chkVerificacionError.setText("verificación c/error");
        panelFiltros.add(chkVerificacionError, new org.netbeans.lib.awtextra.AbsoluteConstraints(405, 36, -1, -1));

        chkNoRegistrados.setText("no registrados");
        panelFiltros.add(chkNoRegistrados, new org.netbeans.lib.awtextra.AbsoluteConstraints(405, 90, -1, -1));

        chkRegistroManualError.setText("registro manual c/error");
        panelFiltros.add(chkRegistroManualError, new org.netbeans.lib.awtextra.AbsoluteConstraints(405, 63, -1, -1));

        lblRegistroComprasVentas.setForeground(new java.awt.Color(0, 0, 255));
        // These underlined blue HTML labels act as links. mouseClicked sends each one to a handler
        // that opens an SII web page through UtilI.openUrl.
        lblRegistroComprasVentas.setText("<html><u>Registro Compras y Ventas en SII</u></html>");
        lblRegistroComprasVentas.addMouseListener(this);

        panelFiltros.add(lblRegistroComprasVentas, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 180, -1, -1));

        scrollFiltros.setViewportView(panelFiltros);

        panelCentroOpciones.add(scrollFiltros, java.awt.BorderLayout.CENTER);

        panelBotonesSur.setLayout(new java.awt.BorderLayout());

        panelBotonesIzq.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 2));

        btnConsultar.setText("Consultar");
        btnConsultar.addActionListener(this);

        panelBotonesIzq.add(btnConsultar);

        btnExportar.setText("Exportar");
        btnExportar.addActionListener(this);

        panelBotonesIzq.add(btnExportar);

        panelBotonesSur.add(panelBotonesIzq, java.awt.BorderLayout.WEST);

        lblMisDte.setForeground(new java.awt.Color(0, 0, 255));
        lblMisDte.setText("<html><u>Mis DTE recibidos en el SII</u></html>");
        lblMisDte.addMouseListener(this);

        panelLinksDerecha.add(lblMisDte);

        lblAceptarRechazar.setForeground(new java.awt.Color(0, 0, 255));
        lblAceptarRechazar.setText("<html><u>Aceptar/Rechazar en SII</u></html>");
        lblAceptarRechazar.addMouseListener(this);

        panelLinksDerecha.add(lblAceptarRechazar);

        panelBotonesSur.add(panelLinksDerecha, java.awt.BorderLayout.EAST);

        panelCentroOpciones.add(panelBotonesSur, java.awt.BorderLayout.SOUTH);

        panelOpciones.add(panelCentroOpciones, java.awt.BorderLayout.WEST);

        panelPrincipal.add(panelOpciones, java.awt.BorderLayout.NORTH);

        panelDocumentos.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Documentos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255)));
        panelDocumentos.setLayout(new java.awt.BorderLayout());

        tablaDocumentos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Multiple selection lets observations, re-verification, printing, registration and
        // acknowledgement work on many documents at once. It is also why actualizarBotones checks
        // the selection size for Ver Obs.
        tablaDocumentos.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The mouse listener opens the detail on double click, and the key listener opens it on
        // Enter; both go through abrirDetalle.
        tablaDocumentos.addMouseListener(this);
        tablaDocumentos.addKeyListener(this);

        scrollDocumentos.setViewportView(tablaDocumentos);

        panelDocumentos.add(scrollDocumentos, java.awt.BorderLayout.CENTER);

        panelBotonesDocumentos.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        btnVerRespuestas.setText("ver Respuestas Enviadas");
        btnVerRespuestas.addActionListener(this);

        panelBotonesDocumentos.add(btnVerRespuestas);

        btnVerObs.setText("Ver Obs");
        btnVerObs.addActionListener(this);

        panelBotonesDocumentos.add(btnVerObs);

        btnModifObs.setText("Modif.Obs");
        btnModifObs.addActionListener(this);

        panelBotonesDocumentos.add(btnModifObs);

        btnReverificar.setText("(re)verificar en SII");
        btnReverificar.addActionListener(this);

        panelBotonesDocumentos.add(btnReverificar);

        btnImprimir.setText("Imprimir");
        btnImprimir.addActionListener(this);

        panelBotonesDocumentos.add(btnImprimir);

        btnRegistrar.setText("Registrar");
        btnRegistrar.addActionListener(this);

        panelBotonesDocumentos.add(btnRegistrar);

        btnEnviarAcuse.setText("Enviar acuse al SII");
        btnEnviarAcuse.addActionListener(this);

        panelBotonesDocumentos.add(btnEnviarAcuse);

        panelDocumentos.add(panelBotonesDocumentos, java.awt.BorderLayout.SOUTH);

        panelPrincipal.add(panelDocumentos, java.awt.BorderLayout.CENTER);

        getContentPane().add(panelPrincipal, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its components' preferred sizes. The constructor then widens it with
        // UtilI.adjustSize.
        pack();
    }//GEN-END:initComponents
    
    
    /**
     * Dispatches by identity comparison, so exactly one branch runs and an event from any other
     * source is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        
        if(evt.getSource() == this.btnProveedor) seleccionarProveedor(evt);
        else if (evt.getSource() == this.btnPeriodoEmision) seleccionarPeriodoEmision(evt);
        else if (evt.getSource() == this.btnSucursal) seleccionarSucursal(evt);
        else if (evt.getSource() == this.btnTiposDoc) seleccionarTiposDoc(evt);
        else if (evt.getSource() == this.btnPeriodoCarga) seleccionarPeriodoCarga(evt);
        else if (evt.getSource() == this.txtNumeroDocumento) onNumeroDocumentoEnter(evt);
        else if (evt.getSource() == this.btnAyuda) mostrarAyudaVerificacion(evt);
        else if (evt.getSource() == this.btnConsultar) onConsultarClick(evt);
        else if (evt.getSource() == this.btnExportar) exportarInforme(evt);
        else if (evt.getSource() == this.btnVerRespuestas) onVerRespuestas(evt);
        else if (evt.getSource() == this.btnVerObs) verObservacion(evt);
        else if (evt.getSource() == this.btnModifObs) modificarObservacion(evt);
        else if (evt.getSource() == this.btnReverificar) reverificarSii(evt);
        else if (evt.getSource() == this.btnImprimir) imprimir(evt);
        else if (evt.getSource() == this.btnRegistrar) registrarOficialmente(evt);
        else if (evt.getSource() == this.btnEnviarAcuse) enviarAcuseSii(evt);
         
    }
    
    /**
     * Fires on both checking and unchecking. A filter handler unchecks its box when the backing
     * value is missing. That fires this method once more with a deselect event, and the repeated
     * setSelected(false) then changes nothing, so the chain stops.
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
        if (evt.getSource() == this.chkPeriodoEmision) onPeriodoEmisionToggled(evt);
        else if (evt.getSource() == this.chkProveedor) onProveedorToggled(evt);
        else if (evt.getSource() == this.chkSucursal) onSucursalToggled(evt);
        else if (evt.getSource() == this.chkTiposDoc) onTiposDocToggled(evt);
        else if (evt.getSource() == this.chkPeriodoCarga) onPeriodoCargaToggled(evt);
        else if (evt.getSource() == this.chkNumeroDocumento) onNumeroDocumentoToggled(evt);
        
    }
    
    /**
     * In the number field the arrow keys move the grid selection; in the grid, Enter opens the
     * selected document.
     */
    @Override
    public void keyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getSource() == txtNumeroDocumento) onTeclaNavegar(evt);
        else if (evt.getSource() == tablaDocumentos) onTeclaEnter(evt);
        
    }
    
 
    /**
     * Required by KeyListener; only keyPressed is used.
     */
    @Override
    public void keyReleased(java.awt.event.KeyEvent evt) {
    }
    
    @Override
    public void keyTyped(java.awt.event.KeyEvent evt) {
    }
    
    /**
     * The links react to any click. The grid branch filters for double clicks inside
     * onTablaDobleClick.
     */
    @Override
    public void mouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getSource() == this.lblRegistroComprasVentas) abrirAcuseInfo(evt);
        else if (evt.getSource() == this.lblMisDte) abrirConsultaSii(evt);
        else if (evt.getSource() == this.lblAceptarRechazar) abrirRegistroSii(evt);
        else if (evt.getSource() == tablaDocumentos) onTablaDobleClick(evt);
    }
    
    /**
     * Required by MouseListener; only mouseClicked is used.
     */
    @Override
    public void mouseEntered(java.awt.event.MouseEvent evt) {
    }
    
    @Override
    public void mouseExited(java.awt.event.MouseEvent evt) {
    }
    
    @Override
    public void mousePressed(java.awt.event.MouseEvent evt) {
    }
    
    @Override
    public void mouseReleased(java.awt.event.MouseEvent evt) {
    }
    
   
    
    
    /**
     * Single clicks are left to the table's own selection handling. Only a click count of exactly
     * 2 opens the detail.
     */
    private void onTablaDobleClick(MouseEvent evt) {
        if (evt.getClickCount()!= 2) return;
        abrirDetalle();
    }
    
    /**
     * Opens the detail of the lead selected row. It reads idEnvio and idCasiDTE from `resultados`
     * at the same index as the grid row, so the grid must keep the result rows in their loaded
     * order. If loading the DTE fails, the error is shown and no detail dialog is created.
     */
    private void abrirDetalle() {
                
        //ubica la fila seleccionada 
        int nfila = tablaDocumentos.getSelectedRow();
        // Enter and double click both arrive here, so this single check covers the case of no
        // selected row for both.
        if (nfila==-1) return;
        
        // obtiene datos del documento 
        
        int idEnvio = resultados.getInt(nfila, "idEnvio");
        int idDocE = resultados.getInt(nfila, "idCasiDTE");
          
        facturacion.ent.Invoice2 doc;
        
        try {
        
            // The full document is loaded by its idCasiDTE. idEnvio goes to the detail dialog
            // alongside the document and its id.
            doc = facturacion.app.AppContext.documentService.loadDte(
                facturacion.app.AppContext.session, idDocE);
            
        } catch(Exception e) {
            UtilI.showError(this,e);
            return;
        }
        
        // muestra el detalle del documento
        
        new DteRecibidoDetalleDialog(this,false, idEnvio, idDocE, doc);
      
        
    }
    
    
    /**
     * Writes the current result table as HTML under the given file name. Exportar is enabled only
     * once `resultados` is non-null, and nothing sets it back to null, so a result exists whenever
     * this runs. Errors are shown, not rethrown.
     */
    private void exportarInforme(java.awt.event.ActionEvent evt) {                                     
        try {
            resultados.exportHtml(this, "Informe_ListadoDTEsRecibidos.html");
        } catch(Exception e) {
            UtilI.showError(this,e);
        }
    }             
    
    
    /**
     * The supplier picked in seleccionarProveedor. It is null until the first pick and is kept
     * when the box is unchecked, so checking the box again reuses it.
     */
    private facturacion.ent.Supplier proveedor;
    /**
     * Refuses to leave the box checked while no supplier has been chosen. cargarDocumentos relies
     * on this when it reads proveedor.id.
     */
    private void onProveedorToggled(java.awt.event.ItemEvent evt) { 
        if (this.proveedor==null) this.chkProveedor.setSelected(false);
        
    }     
    
    
    /**
     * The emission-period filter value; null until a period is chosen in PeriodDialog.
     */
    private DateRange periodoEmision;
    private void onPeriodoEmisionToggled(java.awt.event.ItemEvent evt) {     
        if (this.periodoEmision==null) this.chkPeriodoEmision.setSelected(false);
    }    
    
    /**
     * Opens PeriodDialog with the current period as its starting value. A null result leaves the
     * field, text and checkbox as they were. Otherwise the period is stored before the box is
     * checked, so the toggle handler finds a value and keeps the box checked.
     */
    private void seleccionarPeriodoEmision(java.awt.event.ActionEvent evt) {     
        
        PeriodDialog pd = new reutil.PeriodDialog(this, null, this.periodoEmision);
        if (pd.getPeriod()==null) return;
        this.periodoEmision = pd.getPeriod();

        this.txtPeriodoEmision.setText(""+this.periodoEmision);
        this.chkPeriodoEmision.setSelected(true);      
        
    }
    
    /**
     * Consultar and Enter in the number field both go through consultar, which scrolls to the top.
     */
    private void onConsultarClick(java.awt.event.ActionEvent evt) {     
        consultar();
    }
    /**
     * An explicit search passes true, which resets the grid to the top. Refreshes after edits call
     * cargarDocumentos(false) to keep the user's scroll position.
     */
    private void consultar() {
        cargarDocumentos(true);        
    }
    
    /**
     * The result of the last successful query; null before the first one and replaced on each new
     * one. Row indices in this table line up with tablaDocumentos, and every row action depends on
     * that to turn a selection into idCasiDTE values.
     */
    private reutil.Table resultados;
    
    
    /**
     * Takes each filter only when its checkbox is checked and uses -1 or null to mean "no filter".
     * It runs the query, fills the grid, colours rows by verifSII, fills the totals and refreshes
     * the buttons. An invalid number or a query error returns early and leaves the previous
     * results and grid in place.
     */
    private void cargarDocumentos(boolean flagScrollTop) {                                      
        UtilI.setWaitCursor(this);
        
        
        //proveedor
        int idSupplier = -1;
        // Relies on onProveedorToggled keeping this box unchecked while proveedor is null;
        // otherwise this dereference would throw.
        if (this.chkProveedor.isSelected()) idSupplier = this.proveedor.id;
        
        //emisión desde, hasta
        DateRange emisionRange = null;
        if (this.chkPeriodoEmision.isSelected()) emisionRange = this.periodoEmision;
        
        
        //periodo
        DateRange periodoCarga = null;
        // This local variable shadows the field of the same name and stays null unless the box is
        // checked.
        if (this.chkPeriodoCarga.isSelected()) periodoCarga = this.periodoCarga;        
        
        //sucursal
        int idSucursal = -1;
        // Relies on onSucursalToggled in the same way, so sucursal is non-null whenever the box is
        // checked.
        if (this.chkSucursal.isSelected()) idSucursal = this.sucursal.id;
           
        
        Vector tiposDoc = null;
        // The dialog passes its own Vector of type codes, not indices. Because of
        // onTiposDocToggled, this Vector is non-empty whenever the box is checked.
        if (this.chkTiposDoc.isSelected()) tiposDoc = this.tiposDocSeleccionados;
          
        
        int folioDesde = -1;
        int folioHasta = -1;
           
        
        //numero
        long numero = -1;
        // The number is parsed only when the box is checked and the field has text. For example,
        // '12345' becomes 12345L, while an empty field leaves numero at -1 and the query runs
        // without a number filter. Text rejected by NumberValidator shows a message, puts focus
        // back in the field and keeps the previous results.
        if (this.chkNumeroDocumento.isSelected() && this.txtNumeroDocumento.getText().length()>0) {
        
            if (!reutil.NumberValidator.isValid(this.txtNumeroDocumento.getText(), 1L)) {
                UtilI.showMessage((Window) this,"Favor indicar un número de documento correcto.");
                this.txtNumeroDocumento.requestFocus();
                return;
            }
            numero = Long.parseLong(this.txtNumeroDocumento.getText());
            
        }
                              
        //Efectua la consulta en la bd
        try {
            // The arguments are positional: ordering index, supplier id, emission range, load
            // period, branch id, type codes and number. After them come boolean flags from the
            // checkboxes and radio buttons, mixed with fixed true/false constants. Any edit must
            // keep the exact order the service expects.
            resultados = facturacion.app.AppContext.DocumentQueryService.query(
                    facturacion.app.AppContext.session, this.cmbOrdenamiento.getSelectedIndex(), 
                    idSupplier, emisionRange, periodoCarga, idSucursal, 
                    tiposDoc, numero,               
                    this.chkNoRegistrados.isSelected(), true, false, 
                    this.rbConAcuse.isSelected(), false, this.rbSinAcuse.isSelected(),
                    this.rbOk.isSelected(), this.rbRechazado.isSelected(), 
                    this.rbPendiente.isSelected(),
                    this.chkVerificacionError.isSelected(), 
                    this.chkRegistroManualError.isSelected() ); 
        
            
        } catch (Exception e) {
            UtilI.showError(this, e);
            return;
        }
        
        
        //columnas que no deben mostrarse
        resultados.setColumnHidden(16, true);
        // Columns are hidden by index (16, 15, 14 and 11), so these numbers are tied to the column
        // order the query returns. fillTable then spreads a total of 740 over the columns using
        // the fourteen relative widths in the list.
        resultados.setColumnHidden(15, true);
        resultados.setColumnHidden(14, true);
        resultados.setColumnHidden(11, true);
        
        
        //anchos relativos de columnas
        int[] indices = {7,15,10,10,8,10,9,3,18,11,9,8,8,20};     
      
        //muestra grilla completa            
        UtilI.fillTable(tablaDocumentos, indices, resultados, 740);
           
        //colorea filas con advertencia
        
        
        
        for (int f=0; f<resultados.getRowCount(); f++) {
            
            // Colours rows by verifSII. -1 marks the row as an error. 0, or a first-column value
            // ending in '-FC', marks it as a warning. Any other value keeps the default colour.
            // The -1 test comes first, so a row with verifSII -1 is an error even if its status
            // ends in '-FC'.
            int ver = resultados.getInt(f,"verifSII");
            
            if (ver==-1) {
                UtilI.markRowError( resultados, tablaDocumentos, f, 0);
                
            } else if(ver==0 || (""+resultados.getValue(f,0)).endsWith("-FC") ) {
                // The string concatenation turns a null first cell into "null", which does not end
                // in '-FC'. A null status alone therefore never triggers a warning.
                UtilI.markRowWarning( resultados, tablaDocumentos, f, 0);
                
            }
        }
        
        // Only an explicit search jumps to the top. Refreshes after an edit keep the current
        // scroll position.
        if (flagScrollTop) UtilI.scrollToTop(scrollDocumentos);

        //tabla de totales
        int[] indicesTot = {60, 40};
            
            
        // The totals come from resultados.getTotals and fill the side table, split by the relative
        // widths 60 and 40.
        UtilI.fillTotals(this.tablaTotales, indicesTot, resultados.getTotals());
              
        
        // Re-derives the buttons after the grid is refilled. Exportar becomes enabled here,
        // because `resultados` is now non-null.
        actualizarBotones();
        
        // Focus goes back to the number field, ready for the next search.
        this.txtNumeroDocumento.requestFocus();
        
        
    }                                      
    
    
    /**
     * A null selection means the user cancelled, so the previous supplier, text and checkbox stay
     * unchanged. The field is set before the box is checked, so onProveedorToggled finds a
     * supplier and keeps the box checked.
     */
    private void seleccionarProveedor(java.awt.event.ActionEvent evt) {                                      
        SupplierPicker dlg = new SupplierPicker(this, true);
        if (dlg.getSelection()==null) return;
        this.proveedor = (Supplier)dlg.getSelection();
        this.txtProveedor.setText(this.proveedor.name);
        this.chkProveedor.setSelected(true);
    }                                     
    
    /**
     * Same guard as the other filters: the box cannot stay checked until a branch has been picked.
     */
    private void onSucursalToggled(java.awt.event.ItemEvent evt) {                                   
        if (this.sucursal==null) this.chkSucursal.setSelected(false);       
        
    }   
    
    /**
     * The branch picked in seleccionarSucursal. It is null until the first pick and kept when the
     * box is unchecked.
     */
    private reutil.Branch sucursal;
    /**
     * Follows the same order as seleccionarProveedor: store the branch, show its name, then check
     * the box.
     */
    private void seleccionarSucursal(java.awt.event.ActionEvent evt) {                                     
        BranchChooser dlg = new BranchChooser(this, true);
        if (dlg.getSelection()==null) return;
        this.sucursal = (reutil.Branch)dlg.getSelection();
        this.txtSucursal.setText(this.sucursal.name);
        this.chkSucursal.setSelected(true);
    }                                    
    
    /**
     * Holds the selected type codes (values from the codigos array in seleccionarTiposDoc, not
     * positions). It starts empty, and the toggle handler treats empty like null, refusing to
     * check the box.
     */
    private Vector tiposDocSeleccionados = new Vector();
    private void onTiposDocToggled(java.awt.event.ItemEvent evt) {                                   
        if (this.tiposDocSeleccionados==null || this.tiposDocSeleccionados.size()==0) this.chkTiposDoc.setSelected(false);
    }                                  
    
    /**
     * Converts between stored codes and the dialog's position-based selection. Util.indicesOf
     * turns the stored codes into positions within codigos, which are shown preselected, and
     * Util.valuesAt turns the returned positions back into codes. For example, if the codes at
     * positions 1 and 4 are stored, positions 1 and 4 start checked; if the user then picks 0 and
     * 2, the stored Vector becomes the codes at positions 0 and 2.
     */
    private void seleccionarTiposDoc(java.awt.event.ActionEvent evt) {                                     
            
        int[] codigos = {TipoDocumento.TIPO_RECIBIDO_1,TipoDocumento.TIPO_RECIBIDO_2,TipoDocumento.TIPO_RECIBIDO_3,TipoDocumento.TIPO_RECIBIDO_4,TipoDocumento.TIPO_RECIBIDO_5,TipoDocumento.TIPO_RECIBIDO_6};
        
        
        Vector codigosSel = Util.indicesOf(tiposDocSeleccionados, codigos);
        
        
        // sin selección previa, se marcan todos
        if (codigosSel.size()==0) {
            // With nothing stored yet, all six positions 0 to 5 are preselected, matching the six
            // entries of codigos.
            codigosSel = Util.toVector(new int[] {0,1,2,3,4,5});
            
        }
        
        MultiSelectDialog dialogo = new MultiSelectDialog(
        this, true, "Seleccione documentos a incluir", 
            TipoDocumento.nombres(codigos),
            TipoDocumento.descripciones(codigos),
            codigosSel); 
        
                  
        Vector ctdSel = dialogo.getSelectedIndices();
        
        // An empty result leaves the previous codes, text and checkbox untouched. Once set, the
        // stored list therefore never becomes empty.
        if (ctdSel.size()==0) return;
        
        // The stored codes are replaced before the box is checked, so onTiposDocToggled sees a
        // non-empty Vector and keeps the box checked.
        this.tiposDocSeleccionados = Util.valuesAt(codigos, ctdSel);
    
        
        this.txtTiposDoc.setText(dialogo.getSelectionText());
       
        this.chkTiposDoc.setSelected(true);
                    
        actualizarBotones();
        
    }   
    
    /**
     * The load-period filter value. Unlike the other filters, the constructor presets it, so the
     * dialog opens with this filter active.
     */
    private DateRange periodoCarga;
    private void onPeriodoCargaToggled(java.awt.event.ItemEvent evt) {                                   
        if (this.periodoCarga==null) this.chkPeriodoCarga.setSelected(false);
    }                                  
    
    /**
     * Works like seleccionarPeriodoEmision. A null period leaves everything unchanged; otherwise
     * the period is stored first and the box checked after it.
     */
    private void seleccionarPeriodoCarga(java.awt.event.ActionEvent evt) {                                     
                
       PeriodDialog pdc = new reutil.PeriodDialog(this, true, this.periodoCarga);
        if (pdc.getPeriod()==null) return;
        this.periodoCarga = pdc.getPeriod();

        this.txtPeriodoCarga.setText(""+this.periodoCarga);
        this.chkPeriodoCarga.setSelected(true);
       
   
    }                                    
    
    /**
     * Enter in the number field runs a full query that scrolls back to the top.
     */
    private void onNumeroDocumentoEnter(java.awt.event.ActionEvent evt) {                                        
        consultar();
    
    }                                   
   
    /**
     * Checking the box moves focus to the field so the number can be typed at once. Unchecking it
     * does nothing here, and cargarDocumentos then ignores the field's text.
     */
    private void onNumeroDocumentoToggled(java.awt.event.ItemEvent evt) {                                   
    if (this.chkNumeroDocumento.isSelected()) this.txtNumeroDocumento.requestFocus();
    }                                  
    
    
    private void onVerRespuestas(java.awt.event.ActionEvent evt) {     
    }                                         
    
    
    /**
     * Shows the observation stored in the last column of `resultados` for the lead selected row,
     * so the query must keep that column last. actualizarBotones enables this button only when
     * exactly one row is selected.
     */
    private void verObservacion(java.awt.event.ActionEvent evt) {                                     
        
        int f = tablaDocumentos.getSelectedRow();
       
        String obs = ""+resultados.getValue(f, resultados.getColumnCount()-1);
        
        new TextDialog(this, true, "Observación?", 
                obs, 
                2, 
                true);
        
    }       
    
    /**
     * Prefills the editor with the observation shared by all selected rows, or with empty text
     * when they differ, comparing without regard to case. For example, 'Pagado' and 'pagado'
     * prefill 'Pagado', while 'Pagado' and 'Pendiente' prefill ''. A null from getText means
     * cancel and nothing is saved. Otherwise the text is written to every selected document and
     * the grid reloads without scrolling.
     */
    private void modificarObservacion(java.awt.event.ActionEvent evt) {                                     
        int c = resultados.getColumnCount()-1;
        
        int[] filas = UtilI.getSelectedRows(tablaDocumentos);
        
        String obs = "" + resultados.getValue(filas[0], c);
        
        for (int i=1; i<filas.length; i++) {
            
            String o = ""+resultados.getValue(filas[i],c);
            
            if (o.compareToIgnoreCase(obs)!=0) {
                // One mismatch is enough to blank the prefill, so the loop stops there.
                obs = ""; break;
            }
            
        }
                                
        TextDialog dlg = new TextDialog(this, true, "Observación?", 
                obs, 
                4, 
                true);
        String obstmp = dlg.getText(); 
        if (obstmp==null) return;
        
        obs = obstmp;
               
        // The ids come from the same selection that built the prefill, so the edited text goes to
        // exactly those documents.
        Vector ids = obtenerIdsSeleccionados();
        
        try {
            facturacion.app.AppContext.documentService.updateObservation(
                   facturacion.app.AppContext.session, ids, obs);
        
        } catch(Exception e) {
            UtilI.showError(this,e);
            return;
        }
        
        
        // Reloads with false to keep the scroll position, so the edited rows stay in view.
        this.cargarDocumentos(false);

        this.actualizarBotones();
        
    }        
    
    
    /**
     * Shows fixed help text in an InfoDialog. It describes the verification state codes seen in
     * the grid, including the '-FC' suffix that cargarDocumentos marks as a warning.
     */
    private void mostrarAyudaVerificacion(java.awt.event.ActionEvent evt) {                                     
    
        new reutil.InfoDialog(this, false, "Verificación en SII",
           "Se verifica en cada DTE que el emisor haya enviado la misma información al SII.\n"+
           "\n"+
           "Se revisa especialmente: RUT emisor, RUT receptor, Tipo Documento, Número, Fecha emisión y Monto,\n"+
           "y el resto se comprueba validando la Firma.\n"+
           "\n"+
           "Los estados de verificación posibles son los siguientes:\n"+
           "\n"+
           "DOK = Documento Recibido por el SII. Datos Coinciden con los Registrados\n"+
           "\n"+
           "TMD = Existe Nota de Debito que Modifica el Texto Documento (además de lo anterior)\n"+
           "TMC = Existe Nota de Crédito que Modifica el Texto Documento\n"+
           "MMD = Existe Nota de Debito que Modifica Montos Documento\n"+
           "MMC = Existe Nota de Crédito que Modifica Montos Documento\n"+
           "AND = Existe Nota de Debito que anula Documento\n"+
           "ANC = Existe Nota de Crédito que anula Documento\n"+
           "\n"+
           "FAU = Documento No Recibido por el SII (este estado puede ser temporal)\n"+
           "\n"+
           "DNK = Documento Recibido por el SII pero Datos NO Coinciden con los registrados\n"+
           "FNA = Documento o Folio No Autorizado\n"+
           "FAN = Folio Anulado\n"+
           "EMP = Empresa No Autorizada a Emitir Documentos Tributarios Electrónicos\n"+
           "\n"+
           "p = pendiente de verificar\n"+
           "\n"+
           "Hay otros estados que se forman con un estado de los de más arriba (de DOK hasta ANC),\n"+
           "y tienen el sufijo '-FC', por ejemplo, 'DOK-FC', y en estos casos\n"+
           "los datos principales están confirmados en el SII (RUT emisor, RUT receptor, Tipo Documento,\n"+
           "Fecha emisión y Monto), pero hay un problema con la firma (la firma del DTE recibido no es\n"+
           "la misma del DTE enviado al SII y pueden haber más diferencias).\n"+
           "Se recomienda:\n"+
           "-Contar con el ejemplar recibido por el proveedor por otro medio,\n"+
           "-Fijarse bien que el contenido del DTE mostrado en pantalla corresponda a la realidad,\n"+
           "-O pedir anulación, y emisión de otro documento.\n"+
           "\n"+
           "Los estados de mayor cuidado se muestran en rojo o amarillo en el informe(FAU hacia abajo).\n"+
           "\n"+
           "La verificación se efectúa pronto una vez cargado el DTE.\n"+
           "Si desea volver a verificar, use el botón '(re)verificar en SII'");
        
    }             
    
    /**
     * Runs a VerificationThread for the selected ids inside a ProgressDialog. The grid reloads,
     * keeping its scroll position, only when the dialog reports success; otherwise the results
     * stay as they were. Exceptions thrown while building either object are shown to the user.
     */
    private void reverificarSii(java.awt.event.ActionEvent evt) {                                    
                        
        try {
            
            VerificationThread vt = new VerificationThread(
                    this, facturacion.app.AppContext.session,
                    
                    obtenerIdsSeleccionados());
                    
            ProgressDialog dlg = new reutil.ProgressDialog(this, true, vt);
           
            if (!dlg.succeeded()) return;
        
            this.cargarDocumentos(false);
            
                        
        } catch(Exception e) {
            UtilI.showError(this, e);
        }
        
    }                                   
    
    
    /**
     * Lets the arrow keys move the grid selection while focus is in the number field. Down with no
     * selection picks row 0. Down on row f picks f+1 unless f is the last row, and focus moves to
     * the grid either way. Up moves to f-1 and focuses the grid only when f > 0. For example, with
     * 5 rows and row 4 selected, Down keeps row 4 and only moves focus.
     */
    private void onTeclaNavegar(java.awt.event.KeyEvent evt) {                                  
    if (resultados==null || resultados.getRowCount()<=0) return;
        
        
        if (evt.getKeyCode()==evt.VK_DOWN) {
            
            int f = tablaDocumentos.getSelectedRow();
            
            if (f==-1) {
                
                // selecciona primero 
                if (resultados.getRowCount()>0) {
                    tablaDocumentos.setRowSelectionInterval(0, 0);
            
                    
                }
                
                
            } else if (f<resultados.getRowCount()-1) {
           
                tablaDocumentos.setRowSelectionInterval(f+1, f+1);
           
                
            }
            
            this.tablaDocumentos.requestFocus();
            
            
        } else if (evt.getKeyCode()==evt.VK_UP) {
            
            int f = tablaDocumentos.getSelectedRow();
            
            if (f>0) {
                tablaDocumentos.setRowSelectionInterval(f-1, f-1);
            
                this.tablaDocumentos.requestFocus();
                
            }
            
        }
        
        
    }                                 
    
    
    /**
     * Only Enter with a selected row opens the detail; this handler ignores every other key.
     */
    private void onTeclaEnter(java.awt.event.KeyEvent evt) {                                  
        if (evt.getKeyCode()!=evt.VK_ENTER) return;
        
        if (tablaDocumentos.getSelectedRow()==-1) return;
               
        abrirDetalle();
    }                                 
    
    /**
     * Loads all selected DTEs and opens DtePrintDialog. If the dialog reports includeFolios, folio
     * data for the same ids is loaded too and both Vectors are handed over before open(). If
     * either load fails, the error is shown and open() is not called.
     */
    private void imprimir(java.awt.event.ActionEvent evt) {
        
        Vector ids = obtenerIdsSeleccionados();
        
        Vector doc2 = null;
        try {
            doc2 = facturacion.app.AppContext.documentService.loadDtes(
                    facturacion.app.AppContext.session, ids);
            
        } catch(Exception e) {
            UtilI.showError(this, e);
            return;
        }
        
        
        DtePrintDialog dlg = new DtePrintDialog(this);
        
        if (dlg.includeFolios) {
            
            Vector folios = null;
            try {
                folios = facturacion.app.AppContext.documentService.loadFolios(
                        facturacion.app.AppContext.session, ids);
                
            } catch(Exception e) {
                UtilI.showError(this, e);
                return;
            }
            
            
            
            dlg.setDocumentsWithFolios(doc2, folios);
            
            
        } else {
            dlg.setDocuments(doc2);
        }
        
        dlg.open();
        
    }
    
    
    /**
     * Asks for confirmation, worded for one or many documents, then registers the selected
     * documents through documentService.register. It updates column 1 of each row from its result
     * and reports how many were newly registered. resps[i] is matched to filas[i] by position, so
     * this relies on the service returning results in the order the ids were sent.
     */
    private void registrarOficialmente(java.awt.event.ActionEvent evt) {
        
        int[] filas = tablaDocumentos.getSelectedRows();
        
                    
        if (filas.length==1) {
            if (!UtilI.confirm(this,
            "El documento seleccionado, se registrará 'oficialmente' en el programa.\n\n"+
            "Es decir, se dará por validado internamente. Aunque sin enviar acuse de recibo legal aún!\n\n"+
            "Desea continuar?"))
                return;
            
        } else {
            if (!UtilI.confirm(this,
            "Los documentos seleccionados, se registrarán 'oficialmente' en el programa.\n\n"+
            "Es decir, se darán por validados internamente. Aunque sin enviar acuse de recibo legal aún!\n\n"+
            "Desea continuar?"))
                return;            
        }
        
        
        // Built from the same filas array whose positions are used below to place each result in
        // the grid.
        Vector idcds = new Vector();
        
        for (int i=0; i<filas.length; i++) {
            int f = filas[i];
            
            int idcd = resultados.getInt(f, "idCasiDTE");
                        
            idcds.add( idcd );
                        
        }
        
        facturacion.ent.RegistrationResult[] resps=null;
        
        try {
            
            resps = facturacion.app.AppContext.documentService.register(
                    facturacion.app.AppContext.session, idcds);
            
        } catch(Exception e) {
            UtilI.showError(this, e);
            return;
        }

        
        // Only status 1 counts as a new registration. Statuses 2 and 3 still update the cell, but
        // the message below counts them as already registered.
        int update = 0;
        
        for (int i=0; i<resps.length; i++) {
            int modo = resps[i].status;
            int diasv = resps[i].days;
            
            
            if (modo==1) {
                update++;
                
                String sdiasv = "";
                // Builds the prefix from days. 1000000 gives '(-) '; any other positive value
                // gives a label from DateUtil.labels at days % 100; zero or negative gives
                // nothing. For example, days 203 uses labels[3], producing '(label) normal'.
                if (diasv==1000000) {
                    sdiasv = "(-) ";
                } else if (diasv>0) {
                    sdiasv = "(" + reutil.DateUtil.labels[diasv % 100] + ") ";
                }
      
                // Writes straight into the table model at the selected row index, not into
                // `resultados`. The change is therefore only on screen until the next query
                // reloads the data.
                tablaDocumentos.getModel().setValueAt(sdiasv+"normal",  filas[i], 1);
        
            } else if (modo==2) {
                
                String sdiasv = "";
                if (diasv==1000000) {
                    sdiasv = "(-) ";
                } else if (diasv>0) {
                    sdiasv = "(" + reutil.DateUtil.labels[diasv % 100] + ") ";
                }
                
                tablaDocumentos.getModel().setValueAt(sdiasv+"normal", filas[i], 1); 
                
            } else if (modo==3) {
                
                String sdiasv = "";
                if (diasv==1000000) {
                    sdiasv = "(-) ";
                } else if (diasv>0) {
                    sdiasv = "(" + reutil.DateUtil.labels[diasv % 100] + ") ";
                }               
                
                // Status 3 writes 'manual ok' instead of 'normal'. Any other status leaves the
                // cell as it was.
                tablaDocumentos.getModel().setValueAt(sdiasv+"manual ok", filas[i], 1); 
                
            }
            
            
        }
        
        // Repaints so the cells written directly into the model appear at once.
        tablaDocumentos.repaint();
        
        // For example, 5 results with 3 at status 1 report 3 registered and 2 already registered.
        // All 5 at status 1 give 'Listo' and none give 'Ya estaban registrados.'. An empty result
        // array also gives 'Listo', since 0 equals its length.
        if (update==resps.length) {
            UtilI.showMessage((Window) this,"Listo");
            
        } else if (update==0) {
            UtilI.showMessage((Window) this,"Ya estaban registrados.");
        
        } else {
            UtilI.showMessage((Window) this,"Listo. Se han registrado "+update+" documentos. Los otros "+(resps.length-update)+" ya estaban registrados.");
            
        }
        
    }
    
    
    /**
     * Opens the SII page for received DTEs through UtilI.openUrl; the click event itself is not
     * used.
     */
    private void abrirConsultaSii(MouseEvent evt) {
        UtilI.openUrl("https://palena.sii.cl/cgi_dte/consultaDTE/wsDTEConsRecContHtml.cgi"); 
    }
    
    
    /**
     * Opens the SII accept/reject page through UtilI.openUrl.
     */
    private void abrirRegistroSii(MouseEvent evt) {
        UtilI.openUrl("https://www4.sii.cl/registrorechazodteInternet/");
    }  
    
    
    /**
     * Opens the SII information page linked from the filter panel label.
     */
    private void abrirAcuseInfo(MouseEvent evt) {
        UtilI.openUrl("http://www.sii.cl/servicios_online/1039-3256.html");
    }
    
    
    /**
     * Asks for confirmation, then sends the acknowledgement for every selected idCasiDTE in a
     * single service call. On success, column 11 of each selected row is set to 'ok' in both
     * `resultados` and the table model, so the change shows without a reload. On error, no row is
     * marked.
     */
    private void enviarAcuseSii(java.awt.event.ActionEvent evt) {                         
        
         int[] filas = UtilI.getSelectedRows(tablaDocumentos);
        
        
        if (filas.length==1) {
            
            if (!UtilI.confirm(this,"Se enviará al SII, el acuse de entrega de mercadería y/o servicios para el documento seleccionado.\n\nDesea continuar?"))
                return;
            
        } else {
            
            if (!UtilI.confirm(this,"Se enviará al SII, el acuse de entrega de mercadería y/o servicios para los documentos seleccionados.\n\nDesea continuar?"))
                return;
            
        }
        
        
        Vector idcds = new Vector();
        
        for (int i=0; i<filas.length; i++) {
            int f = filas[i];
            
            int idcd = resultados.getInt(f, "idCasiDTE");
                        
            idcds.add( idcd );
                        
        }
        
                
        try {
               
            facturacion.app.AppContext.documentService.sendAcknowledgement(
                    facturacion.app.AppContext.session, idcds);
            
            
        } catch(Exception e) {
            UtilI.showError(this, e);
            return;
        }

        
        
        for (int i=0; i<filas.length; i++) {
            
            int f = filas[i];
            
            // Updated in `resultados` as well as in the model, so exports and later reads of this
            // row see 'ok' before the next query.
            resultados.setValue(f, 11, "ok");
            
            tablaDocumentos.getModel().setValueAt("ok",  f, 11);
            
        }
        
        tablaDocumentos.repaint();
    
        UtilI.showMessage((Window) this,"Listo");
               
    }                                        
    
    
    
    /**
     * Returns the idCasiDTE of every selected row, in the order UtilI.getSelectedRows gives them;
     * an empty selection gives an empty Vector. Used by observations, re-verification and
     * printing.
     */
    private Vector obtenerIdsSeleccionados() {
         // obtiene los ids de los dtes seleccionados
        Vector ids = new Vector();
        
        int[] filas = UtilI.getSelectedRows(tablaDocumentos);
              
        
        for (int i=0; i<filas.length; i++) {
                      
            int f = filas[i];
            
            ids.add(resultados.getInt(f, "idCasiDTE"));
            
        }
        
        return ids;
        
    }                                  
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAyuda;
    private javax.swing.JButton btnConsultar;
    private javax.swing.JButton btnPeriodoEmision;
    private javax.swing.JButton btnEnviarAcuse;
    private javax.swing.JButton btnExportar;
    private javax.swing.ButtonGroup grupoAcuseRecibo;
    private javax.swing.ButtonGroup grupoSinUso;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnModifObs;
    private javax.swing.JButton btnPeriodoCarga;
    private javax.swing.JButton btnProveedor;
    private javax.swing.JButton btnRegistrar;
    private javax.swing.JButton btnSucursal;
    private javax.swing.JButton btnTiposDoc;
    private javax.swing.JButton btnReverificar;
    private javax.swing.JButton btnVerObs;
    private javax.swing.JButton btnVerRespuestas;
    private javax.swing.JComboBox cmbOrdenamiento;
    
    private javax.swing.JCheckBox chkNumeroDocumento;
    private javax.swing.JCheckBox chkNoRegistrados;
    private javax.swing.JCheckBox chkPeriodoCarga;
    private javax.swing.JCheckBox chkPeriodoEmision;
    private javax.swing.JCheckBox chkProveedor;
    private javax.swing.JCheckBox chkRegistroManualError;
    private javax.swing.JCheckBox chkSucursal;
    private javax.swing.JCheckBox chkTiposDoc;
    private javax.swing.JCheckBox chkVerificacionError;
    private javax.swing.JLabel lblOrdenamiento;
    private javax.swing.JLabel lblReciboMercaderias;
    private javax.swing.JLabel lblEtiqueta;
    private javax.swing.JLabel lblRegistroComprasVentas;
    private javax.swing.JLabel lblAcuseRecibo;
    private javax.swing.JLabel lblAceptacionComercial;
    private javax.swing.JPanel panelPrincipal;
    private javax.swing.JPanel panelOpciones;
    private javax.swing.JPanel panelDocumentos;
    private javax.swing.JPanel panelBotonesSur;
    private javax.swing.JPanel panelFiltros;
    private javax.swing.JPanel panelCentroOpciones;
    private javax.swing.JPanel panelBotonesIzq;
    private javax.swing.JPanel panelLinksDerecha;
    private javax.swing.JScrollPane scrollTotales;
    private javax.swing.JScrollPane scrollFiltros;
    
    private javax.swing.JLabel lblAceptarRechazar;
    private javax.swing.JLabel lblMisDte;
    private javax.swing.JPanel panelBotonesDocumentos;
    private javax.swing.JRadioButton rbPendiente;
    private javax.swing.JRadioButton rbOk;
    private javax.swing.JRadioButton rbRechazado;
    private javax.swing.JRadioButton rbTodosAceptacion;
    private javax.swing.ButtonGroup grupoAceptacion;
    private javax.swing.JRadioButton rbConAcuse;
    private javax.swing.JRadioButton rbSinAcuse;
    private javax.swing.JRadioButton rbTodosAcuse;
    private javax.swing.JScrollPane scrollDocumentos;
    /**
     * Each view row index is used directly as a row index into `resultados`, so the two must stay
     * aligned one to one.
     */
    private javax.swing.JTable tablaDocumentos;
    /**
     * Filled only from resultados.getTotals after each successful query.
     */
    private javax.swing.JTable tablaTotales;
    /**
     * Gets focus after construction and after each query, so the user can type the next number
     * without clicking.
     */
    private javax.swing.JTextField txtNumeroDocumento;
    private javax.swing.JTextField txtPeriodoCarga;
    private javax.swing.JTextField txtPeriodoEmision;
    private javax.swing.JTextField txtProveedor;
    private javax.swing.JTextField txtSucursal;
    private javax.swing.JTextField txtTiposDoc;
    // End of variables declaration//GEN-END:variables
    
}
