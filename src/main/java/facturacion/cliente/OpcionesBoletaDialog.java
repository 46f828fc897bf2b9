/*
 * Lets the user view and edit the settings that control how sales receipts (boletas) are
 * registered and printed; the settings are stored through AppContext.printConfigDao. The
 * constructor builds the widgets, shows the electronic printing panel only when
 * AppContext.usaBoletaElectronica() is true, and loads the stored values into checkboxes and radio
 * buttons. The field modo drives a two-state cycle: in 2 the values are read-only and only
 * Modificar is enabled, and in 4 every option plus Guardar and Cancelar is enabled. Guardar turns
 * the widgets back into 0/1 flags and codes, checks one rule, saves them and returns to 2.
 * Cancelar throws away edits by reloading from storage.
 */
package facturacion.cliente;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.TipoDocumento;
import reutil.UtilI;
import reutil.ValoresConfig;

/**
 * Acts as its own ActionListener for its three buttons and dispatches each click by the event's
 * source.
 */
public class OpcionesBoletaDialog extends JDialog implements ActionListener {

    /**
     * initComponents must run first, because every later step touches the widgets it creates.
     */
    public OpcionesBoletaDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // This only changes visibility: the 80/58 mm checkboxes and the copies buttons are still
        // loaded and saved while the panel is hidden.
        panelImpresionElec.setVisible(AppContext.usaBoletaElectronica());

        // The hidden checkbox is still filled from modalidadCantYProdB and saved back, so a stored
        // 1 comes back as 1 and any other value comes back as 0.
        chkModalidadCantidadProducto.setVisible(false);

        cargarDatos();

        // Runs last, after pack() in initComponents has sized the dialog.
        UtilI.centrarVentana(this);
    }

    /**
     * Reads every stored option with a single getOpcionesBoleta call and copies it into the
     * widgets. A flag counts as on only when its stored integer is exactly 1. Both the constructor
     * and Cancelar call this method, and a successful run always ends in view mode.
     */
    private void cargarDatos() {
        // These locals have no initial values, yet they are always assigned before use after the
        // try, because the catch block returns.
        int omitirCliente;
        int saltarCliente;
        int tipoBoletaDefecto;
        int copias;
        int habBoleta, habBoletaElec, habBoletaExenta, habBoletaExentaElec, habCompPagoElec;
        // If any read throws, the error is shown and the method returns early, so modo and the
        // widgets' enabled states are left as they were.
        try {
            ValoresConfig conf = AppContext.PrintConfigDao.getOpcionesBoleta(AppContext.session);
            omitirCliente = conf.getInt("omitirClienteBV");
            saltarCliente = conf.getInt("saltarseClienteBV");
            tipoBoletaDefecto = conf.getInt("tipoBoletaPorDefecto");

            chkCodigoRapido.setSelected(conf.getInt("campoCodigoRapidoBV") == 1);
            chkConfirmarCondicionPago.setSelected(conf.getInt("confirmarCPBV") == 1);
            chkConfirmarCanalVenta.setSelected(conf.getInt("confirmarCanalVentaB") == 1);
            chkIndicarCanalVenta.setSelected(conf.getInt("indicarCanalVentaB") == 1);
            chkAvisoSinStock.setSelected(conf.getInt("mostrarAvisoSinStockEnPasoDetallesB") == 1);
            chkProductoPrimero.setSelected(conf.getInt("pedirProductoPrimeroBV") == 1);
            chkMostrarPrecios.setSelected(conf.getInt("mostrarPreciosAlBuscarPOSB") == 1);
            chkModalidadCantidadProducto.setSelected(conf.getInt("modalidadCantYProdB") == 1);
            chkAvisarSinPago.setSelected(conf.getInt("avisarAlTerminarSinPagoBV") == 1);
            chkOpcionImpPago.setSelected(conf.getInt("opcionImpPagoB") == 1);
            chkAvisarSinImpBoleta.setSelected(conf.getInt("avisarSinImpB") == 1);
            chkAvisarSinImpBoletaElec.setSelected(conf.getInt("avisarSinImpBE") == 1);

            chkImpresora80.setSelected(conf.getInt("habBET80") == 1);
            chkImpresora58.setSelected(conf.getInt("habBET58") == 1);
            // The copies count and the five permitted-type flags are only held in locals here and
            // are applied to the widgets after the try.
            copias = conf.getInt("nCopiasBE");
            habBoleta = conf.getInt("habB");
            habBoletaElec = conf.getInt("habBE");
            habBoletaExenta = conf.getInt("habBEX");
            habBoletaExentaElec = conf.getInt("habBEXE");
            habCompPagoElec = conf.getInt("habCPE");

            // Maps despachoB onto the three grouped buttons: 0 selects No, 1 selects Sí, and any
            // other value selects ninguna. The value 2 is what btnGuardar writes for ninguna.
            int despacho = conf.getInt("despachoB");
            if (despacho == 0) {
                rbDespachoNo.setSelected(true);
            } else if (despacho == 1) {
                rbDespachoSi.setSelected(true);
            } else {
                rbDespachoNinguna.setSelected(true);
            }
        } catch (Exception e) {
            UtilI.mostrarError(this, e);
            return;
        }

        chkOmitirCliente.setSelected(omitirCliente == 1);
        chkSaltarCliente.setSelected(saltarCliente == 1);

        // The four buttons share grupoTipoBoleta, so exactly one ends up selected. Any stored
        // value that matches none of the first three constants, not just
        // BOLETA_EXENTA_ELECTRONICA, selects the exempt electronic option.
        if (tipoBoletaDefecto == TipoDocumento.BOLETA) {
            rbBoleta.setSelected(true);
        } else if (tipoBoletaDefecto == TipoDocumento.BOLETA_EXENTA) {
            rbBoletaExenta.setSelected(true);
        } else if (tipoBoletaDefecto == TipoDocumento.BOLETA_ELECTRONICA) {
            rbBoletaElec.setSelected(true);
        } else {
            rbBoletaExentaElec.setSelected(true);
        }

        // Only a stored count of exactly 1 selects the single-copy button. A count of 0, 3 or any
        // other value shows 2, and btnGuardar will then write 2 back.
        if (copias == 1) {
            rbUnaCopia.setSelected(true);
        } else {
            rbDosCopias.setSelected(true);
        }

        chkHabBoleta.setSelected(habBoleta == 1);
        chkHabBoletaElec.setSelected(habBoletaElec == 1);
        chkHabBoletaExenta.setSelected(habBoletaExenta == 1);
        chkHabBoletaExentaElec.setSelected(habBoletaExentaElec == 1);
        chkHabCompPagoElec.setSelected(habCompPagoElec == 1);

        // View mode is set last so that a successful reload always leaves the dialog read-only;
        // this is how Cancelar discards unsaved edits.
        modo = 2;
        actualizarEstado();
    }

    /**
     * Derives every control's enabled state from modo alone. Option widgets can be edited only in
     * 4, Modificar works only in 2, and Guardar and Cancelar only in 4. A new option widget must
     * be added to this list, or it stays editable in view mode.
     */
    private void actualizarEstado() {
        chkOmitirCliente.setEnabled(modo == 4);
        chkSaltarCliente.setEnabled(modo == 4);
        chkConfirmarCondicionPago.setEnabled(modo == 4);
        chkConfirmarCanalVenta.setEnabled(modo == 4);
        chkIndicarCanalVenta.setEnabled(modo == 4);
        chkCodigoRapido.setEnabled(modo == 4);
        chkAvisoSinStock.setEnabled(modo == 4);
        chkProductoPrimero.setEnabled(modo == 4);
        chkMostrarPrecios.setEnabled(modo == 4);
        chkModalidadCantidadProducto.setEnabled(modo == 4);
        chkAvisarSinPago.setEnabled(modo == 4);
        chkOpcionImpPago.setEnabled(modo == 4);
        chkAvisarSinImpBoleta.setEnabled(modo == 4);
        chkAvisarSinImpBoletaElec.setEnabled(modo == 4);

        chkHabBoleta.setEnabled(modo == 4);
        chkHabBoletaElec.setEnabled(modo == 4);
        chkHabBoletaExenta.setEnabled(modo == 4);
        chkHabBoletaExentaElec.setEnabled(modo == 4);
        chkHabCompPagoElec.setEnabled(modo == 4);

        rbBoleta.setEnabled(modo == 4);
        rbBoletaExenta.setEnabled(modo == 4);
        rbBoletaElec.setEnabled(modo == 4);
        rbBoletaExentaElec.setEnabled(modo == 4);

        chkImpresora80.setEnabled(modo == 4);
        chkImpresora58.setEnabled(modo == 4);
        rbUnaCopia.setEnabled(modo == 4);
        rbDosCopias.setEnabled(modo == 4);

        rbDespachoNo.setEnabled(modo == 4);
        rbDespachoSi.setEnabled(modo == 4);
        rbDespachoNinguna.setEnabled(modo == 4);

        // With modo still at its starting value 1, all three buttons would be disabled;
        // cargarDatos sets 2 before it calls this method.
        btnModificar.setEnabled(modo == 2);
        btnGuardar.setEnabled(modo == 4);
        btnCancelar.setEnabled(modo == 4);
    }

    /**
     * Creates every widget and places it with absolute pixel constraints inside three tabs plus a
     * bottom button panel. It only builds the UI and registers this dialog with the three buttons;
     * selection and enabled states are left to cargarDatos and actualizarEstado.
     */
    private void initComponents() {
        // Each ButtonGroup makes its radio buttons mutually exclusive. The load and save code
        // relies on this when it treats the single selected button as the stored value.
        grupoTipoBoleta = new ButtonGroup();
        grupoCopias = new ButtonGroup();
        grupoDespacho = new ButtonGroup();

        tabs = new JTabbedPane();
        panelOpciones = new JPanel();
        panelTipoDefecto = new JPanel();
        rbBoleta = new JRadioButton();
        rbBoletaExenta = new JRadioButton();
        rbBoletaElec = new JRadioButton();
        rbBoletaExentaElec = new JRadioButton();
        panelImpresionElec = new JPanel();
        chkImpresora80 = new JCheckBox();
        chkImpresora58 = new JCheckBox();
        panelCopias = new JPanel();
        lblCopias = new JLabel();
        rbUnaCopia = new JRadioButton();
        rbDosCopias = new JRadioButton();
        panelTiposPermitidos = new JPanel();
        chkHabBoleta = new JCheckBox();
        chkHabBoletaExenta = new JCheckBox();
        chkHabBoletaElec = new JCheckBox();
        chkHabBoletaExentaElec = new JCheckBox();
        chkHabCompPagoElec = new JCheckBox();
        panelMas = new JPanel();
        chkSaltarCliente = new JCheckBox();
        chkOmitirCliente = new JCheckBox();
        chkConfirmarCondicionPago = new JCheckBox();
        chkConfirmarCanalVenta = new JCheckBox();
        chkIndicarCanalVenta = new JCheckBox();
        chkCodigoRapido = new JCheckBox();
        chkAvisoSinStock = new JCheckBox();
        chkProductoPrimero = new JCheckBox();
        chkMostrarPrecios = new JCheckBox();
        chkModalidadCantidadProducto = new JCheckBox();
        lblRegistrarBoleta = new JLabel();
        panelMas2 = new JPanel();
        lblDespacho = new JLabel();
        rbDespachoNo = new JRadioButton();
        rbDespachoSi = new JRadioButton();
        rbDespachoNinguna = new JRadioButton();
        lblRegistrarBoleta2 = new JLabel();
        chkAvisarSinPago = new JCheckBox();
        chkOpcionImpPago = new JCheckBox();
        chkAvisarSinImpBoletaElec = new JCheckBox();
        chkAvisarSinImpBoleta = new JCheckBox();
        panelBotones = new JPanel();
        btnModificar = new JButton();
        btnGuardar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Opciones sobre Boletas de Venta");
        getContentPane().setLayout(new AbsoluteLayout());

        panelOpciones.setLayout(new AbsoluteLayout());

        // The titled border draws its caption in blue; the null font argument means the border's
        // default font is used.
        panelTipoDefecto.setBorder(BorderFactory.createTitledBorder(null, "Tipo de Boleta por defecto", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        panelTipoDefecto.setLayout(new AbsoluteLayout());

        grupoTipoBoleta.add(rbBoleta);
        rbBoleta.setText("c/IVA Inc.");
        rbBoleta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbBoleta.setMargin(new Insets(0, 0, 0, 0));
        // In AbsoluteConstraints, a width and height of -1 mean the component keeps its preferred
        // size.
        panelTipoDefecto.add(rbBoleta, new AbsoluteConstraints(36, 36, -1, -1));

        grupoTipoBoleta.add(rbBoletaExenta);
        rbBoletaExenta.setText("EXENTA");
        rbBoletaExenta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbBoletaExenta.setMargin(new Insets(0, 0, 0, 0));
        panelTipoDefecto.add(rbBoletaExenta, new AbsoluteConstraints(162, 36, -1, -1));

        grupoTipoBoleta.add(rbBoletaElec);
        rbBoletaElec.setText("c/IVA Inc.Elect.");
        panelTipoDefecto.add(rbBoletaElec, new AbsoluteConstraints(36, 63, -1, -1));

        grupoTipoBoleta.add(rbBoletaExentaElec);
        rbBoletaExentaElec.setText("EXENTA Elect.");
        panelTipoDefecto.add(rbBoletaExentaElec, new AbsoluteConstraints(162, 63, -1, -1));

        // panelTipoDefecto sits below panelTiposPermitidos, which is added later at y 27, so their
        // vertical order on screen comes from the coordinates and not from the order of the add
        // calls.
        panelOpciones.add(panelTipoDefecto, new AbsoluteConstraints(36, 153, 297, 99));

        panelImpresionElec.setBorder(BorderFactory.createTitledBorder(null, "Impresión Boletas Electrónicas", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        panelImpresionElec.setLayout(new AbsoluteLayout());

        chkImpresora80.setText("dar opción de impresora 80 mm");
        panelImpresionElec.add(chkImpresora80, new AbsoluteConstraints(18, 36, -1, -1));

        chkImpresora58.setText("dar opción de impresora 58 mm");
        panelImpresionElec.add(chkImpresora58, new AbsoluteConstraints(18, 63, -1, -1));

        // The copies label and its two buttons flow left to right inside a fixed 243x27 slot
        // within the electronic printing panel.
        panelCopias.setLayout(new FlowLayout(FlowLayout.LEADING));

        lblCopias.setText("N°copias a imprimir:    ");
        panelCopias.add(lblCopias);

        grupoCopias.add(rbUnaCopia);
        rbUnaCopia.setText("1");
        panelCopias.add(rbUnaCopia);

        grupoCopias.add(rbDosCopias);
        rbDosCopias.setText("2");
        panelCopias.add(rbDosCopias);

        panelImpresionElec.add(panelCopias, new AbsoluteConstraints(27, 90, 243, 27));

        panelOpciones.add(panelImpresionElec, new AbsoluteConstraints(45, 261, 279, 135));

        // These five checkboxes are independent. Unlike the default-type buttons above, any
        // combination, including none, can be saved.
        panelTiposPermitidos.setBorder(BorderFactory.createTitledBorder(null, "Tipo de Boleta permitido registrar", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 0, 255)));
        panelTiposPermitidos.setLayout(new AbsoluteLayout());

        chkHabBoleta.setText("c/IVA Inc.");
        panelTiposPermitidos.add(chkHabBoleta, new AbsoluteConstraints(36, 27, -1, -1));

        chkHabBoletaExenta.setText("Exenta");
        panelTiposPermitidos.add(chkHabBoletaExenta, new AbsoluteConstraints(162, 27, -1, -1));

        chkHabBoletaElec.setText("c/IVA Inc.Elec.");
        panelTiposPermitidos.add(chkHabBoletaElec, new AbsoluteConstraints(36, 54, -1, -1));

        chkHabBoletaExentaElec.setText("Exenta Elec.");
        panelTiposPermitidos.add(chkHabBoletaExentaElec, new AbsoluteConstraints(162, 54, -1, -1));

        chkHabCompPagoElec.setText("Comp.Pago Elec.");
        panelTiposPermitidos.add(chkHabCompPagoElec, new AbsoluteConstraints(36, 81, -1, -1));

        panelOpciones.add(panelTiposPermitidos, new AbsoluteConstraints(36, 27, 297, 117));

        // The first tab holds the permitted types, the default type and the electronic printing
        // options.
        tabs.addTab("Opciones", panelOpciones);

        // Options on this tab are placed by y coordinate, not by the order in which they are
        // added. For example, the hidden quantity-and-product checkbox is placed at y 243, between
        // código rápido and the stock warning.
        panelMas.setLayout(new AbsoluteLayout());

        chkSaltarCliente.setText("Saltar pantalla de selección de CLIENTE");
        panelMas.add(chkSaltarCliente, new AbsoluteConstraints(45, 108, -1, -1));

        chkOmitirCliente.setText("Permitir OMITIR CLIENTE");
        panelMas.add(chkOmitirCliente, new AbsoluteConstraints(45, 81, -1, -1));

        chkConfirmarCondicionPago.setText("Obligar a confirmar Condición de Pago");
        panelMas.add(chkConfirmarCondicionPago, new AbsoluteConstraints(45, 135, -1, -1));

        chkConfirmarCanalVenta.setText("Obligar a confirmar Canal de Venta");
        panelMas.add(chkConfirmarCanalVenta, new AbsoluteConstraints(45, 162, -1, -1));

        chkIndicarCanalVenta.setText("Obligar a indicar Canal de Venta");
        panelMas.add(chkIndicarCanalVenta, new AbsoluteConstraints(45, 189, -1, -1));

        chkCodigoRapido.setText("Usar Modalidad Campo Código Rápido");
        panelMas.add(chkCodigoRapido, new AbsoluteConstraints(45, 216, -1, -1));

        chkAvisoSinStock.setText("Detallar falta de Stock al terminar de agregar detalles");
        panelMas.add(chkAvisoSinStock, new AbsoluteConstraints(45, 270, -1, -1));

        chkProductoPrimero.setText("Al agregar detalle, preguntar Producto primero");
        panelMas.add(chkProductoPrimero, new AbsoluteConstraints(45, 297, -1, -1));

        chkMostrarPrecios.setText("Mostrar Precios al Buscar Producto/Servicio");
        panelMas.add(chkMostrarPrecios, new AbsoluteConstraints(45, 324, -1, -1));

        chkModalidadCantidadProducto.setText("Usar Modalidad Cantidad y Producto");
        panelMas.add(chkModalidadCantidadProducto, new AbsoluteConstraints(45, 243, -1, -1));

        lblRegistrarBoleta.setText("Al registrar boleta:");
        panelMas.add(lblRegistrarBoleta, new AbsoluteConstraints(27, 27, -1, -1));

        tabs.addTab("Más", panelMas);

        // This tab holds the default for the despacho option and the warnings shown at the end of
        // registration.
        panelMas2.setLayout(new AbsoluteLayout());

        lblDespacho.setText("Opción de \"C/Despacho?\" marcada por defecto:");
        panelMas2.add(lblDespacho, new AbsoluteConstraints(45, 72, -1, -1));

        grupoDespacho.add(rbDespachoNo);
        rbDespachoNo.setText("No");
        panelMas2.add(rbDespachoNo, new AbsoluteConstraints(90, 99, -1, -1));

        grupoDespacho.add(rbDespachoSi);
        rbDespachoSi.setText("Sí");
        panelMas2.add(rbDespachoSi, new AbsoluteConstraints(144, 99, -1, -1));

        grupoDespacho.add(rbDespachoNinguna);
        rbDespachoNinguna.setText("ninguna");
        panelMas2.add(rbDespachoNinguna, new AbsoluteConstraints(198, 99, -1, -1));

        lblRegistrarBoleta2.setText("Al registrar boleta:");
        panelMas2.add(lblRegistrarBoleta2, new AbsoluteConstraints(27, 27, -1, -1));

        chkAvisarSinPago.setText("Avisar si uno termina sin registrar Pago");
        panelMas2.add(chkAvisarSinPago, new AbsoluteConstraints(36, 180, -1, -1));

        chkOpcionImpPago.setText("Dar opción de imprimir pago");
        panelMas2.add(chkOpcionImpPago, new AbsoluteConstraints(36, 153, -1, -1));

        chkAvisarSinImpBoletaElec.setText("Avisar si uno termina sin Imprimir Boleta electrónica");
        panelMas2.add(chkAvisarSinImpBoletaElec, new AbsoluteConstraints(36, 207, -1, -1));

        chkAvisarSinImpBoleta.setText("Avisar si uno termina sin Imprimir Boleta no electrónica");
        panelMas2.add(chkAvisarSinImpBoleta, new AbsoluteConstraints(36, 234, -1, -1));

        tabs.addTab("Más", panelMas2);

        // The tab pane fills 405x441 at the top, and the button panel is placed just below it at y
        // 450.
        getContentPane().add(tabs, new AbsoluteConstraints(0, 0, 405, 441));

        panelBotones.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

        btnModificar.setText("Modificar");
        btnModificar.addActionListener(this);

        panelBotones.add(btnModificar);

        btnGuardar.setText("Guardar");
        btnGuardar.addActionListener(this);

        panelBotones.add(btnGuardar);

        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(this);

        panelBotones.add(btnCancelar);

        getContentPane().add(panelBotones, new AbsoluteConstraints(0, 450, 405, 36));

        // pack() sizes the dialog from the absolute bounds of the tab pane and the button panel.
        pack();
    }

    /**
     * The three buttons are the only components registered with this listener, so events from any
     * other source are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == btnModificar) {
            btnModificarActionPerformed(event);
        } else if (event.getSource() == btnGuardar) {
            btnGuardarActionPerformed(event);
        } else if (event.getSource() == btnCancelar) {
            btnCancelarActionPerformed(event);
        }
    }

    /**
     * Discards edits by reloading the stored values. When the load succeeds, this also returns the
     * dialog to view mode.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        cargarDatos();
    }

    /**
     * Converts the widgets into the integers the DAO stores: 1 or 0 for each checkbox, a
     * TipoDocumento constant for the default type, 1 or 2 for copies, and 0, 1 or 2 for despacho.
     * If validation fails or the DAO throws, nothing is saved and the dialog stays in edit mode,
     * so the user can correct the values and retry.
     */
    private void btnGuardarActionPerformed(java.awt.event.ActionEvent evt) {
        int omitirCliente = 0;
        int saltarCliente = 0;
        int confirmarCondicionPago = 0;
        int confirmarCanalVenta = 0;
        int indicarCanalVenta = 0;
        int campoCodigoRapido = 0;
        int mostrarAvisoSinStock = 0;
        int pedirProductoPrimero = 0;
        int mostrarPreciosAlBuscar = 0;
        int modalidadCantidadYProducto = 0;
        int avisarSinPago = 0;
        int avisarSinImpresionBoleta = 0;
        int avisarSinImpresionBoletaElec = 0;
        int despacho = 0;
        int darOpcionImpresionPago = 0;

        if (chkOmitirCliente.isSelected()) {
            omitirCliente = 1;
        }
        if (chkSaltarCliente.isSelected()) {
            saltarCliente = 1;
        }

        // Starts at BOLETA, so the c/IVA Inc. button and the case where no button is selected both
        // save as BOLETA.
        int tipoBoleta = TipoDocumento.BOLETA;
        if (rbBoletaExenta.isSelected()) {
            tipoBoleta = TipoDocumento.BOLETA_EXENTA;
        } else if (rbBoletaElec.isSelected()) {
            tipoBoleta = TipoDocumento.BOLETA_ELECTRONICA;
        } else if (rbBoletaExentaElec.isSelected()) {
            tipoBoleta = TipoDocumento.BOLETA_EXENTA_ELECTRONICA;
        }

        int impresora80 = (chkImpresora80.isSelected()) ? 1 : 0;
        int impresora58 = (chkImpresora58.isSelected()) ? 1 : 0;

        // Anything other than the single-copy button, including no selection at all, saves as 2.
        // This matches how cargarDatos reads the value back.
        int copias = (rbUnaCopia.isSelected()) ? 1 : 2;

        int permitirIva = (chkHabBoleta.isSelected()) ? 1 : 0;
        int permitirIvaElec = (chkHabBoletaElec.isSelected()) ? 1 : 0;
        int permitirExenta = (chkHabBoletaExenta.isSelected()) ? 1 : 0;
        int permitirExentaElec = (chkHabBoletaExentaElec.isSelected()) ? 1 : 0;
        int permitirCompPagoElec = (chkHabCompPagoElec.isSelected()) ? 1 : 0;

        // validar
        if (saltarCliente == 1 && omitirCliente == 0) {
            // Example: with saltar checked and omitir unchecked, saltarCliente is 1 and
            // omitirCliente is 0. The message is shown and the method returns without saving, and
            // modo stays 4.
            UtilI.mostrarMensaje(this, "No puede saltar la pantalla del cliente si éste no puede omitirse.");
            return;
        }

        if (chkConfirmarCondicionPago.isSelected()) {
            confirmarCondicionPago = 1;
        }
        if (chkConfirmarCanalVenta.isSelected()) {
            confirmarCanalVenta = 1;
        }
        if (chkIndicarCanalVenta.isSelected()) {
            indicarCanalVenta = 1;
        }
        if (chkCodigoRapido.isSelected()) {
            campoCodigoRapido = 1;
        }
        if (chkAvisoSinStock.isSelected()) {
            mostrarAvisoSinStock = 1;
        }
        if (chkProductoPrimero.isSelected()) {
            pedirProductoPrimero = 1;
        }
        if (chkMostrarPrecios.isSelected()) {
            mostrarPreciosAlBuscar = 1;
        }
        if (chkModalidadCantidadProducto.isSelected()) {
            modalidadCantidadYProducto = 1;
        }
        if (chkAvisarSinPago.isSelected()) {
            avisarSinPago = 1;
        }
        if (chkOpcionImpPago.isSelected()) {
            darOpcionImpresionPago = 1;
        }
        if (chkAvisarSinImpBoleta.isSelected()) {
            avisarSinImpresionBoleta = 1;
        }
        if (chkAvisarSinImpBoletaElec.isSelected()) {
            avisarSinImpresionBoletaElec = 1;
        }

        // If neither Sí nor ninguna is selected, despacho keeps the 0 that means No. The 0/1/2
        // encoding is the one cargarDatos decodes.
        if (rbDespachoSi.isSelected()) {
            despacho = 1;
        } else if (rbDespachoNinguna.isSelected()) {
            despacho = 2;
        }

        try {
            // The arguments are positional ints, so their order must match guardarOpcionesBoleta's
            // parameters exactly. For example, the canal de venta pair is passed as indicar before
            // confirmar, and the two printer flags come after avisarSinPago.
            AppContext.PrintConfigDao.guardarOpcionesBoleta(AppContext.session, omitirCliente, saltarCliente, tipoBoleta, confirmarCondicionPago, indicarCanalVenta, confirmarCanalVenta, campoCodigoRapido, mostrarAvisoSinStock, pedirProductoPrimero, mostrarPreciosAlBuscar, modalidadCantidadYProducto, avisarSinPago, impresora80, impresora58, copias, permitirIva, permitirIvaElec, permitirExenta, permitirExentaElec, permitirCompPagoElec, despacho, darOpcionImpresionPago, avisarSinImpresionBoleta, avisarSinImpresionBoletaElec);
        } catch (Exception e) {
            UtilI.mostrarError(this, e);
            return;
        }

        // Only a successful save returns to view mode. The widgets already show the saved values,
        // so no reload is needed.
        modo = 2;
        actualizarEstado();
    }

    /**
     * Entering edit mode only enables the widgets; their values stay as they were last loaded or
     * saved.
     */
    private void btnModificarActionPerformed(java.awt.event.ActionEvent evt) {
        modo = 4;
        actualizarEstado();
    }
    // 2 = consulta, 4 = edición
    private int modo = 1;
    private JButton btnCancelar;
    /**
     * The three ButtonGroup fields are used only in initComponents. The load and save code reads
     * the selection from the radio buttons themselves.
     */
    private ButtonGroup grupoDespacho;
    private ButtonGroup grupoCopias;
    private ButtonGroup grupoTipoBoleta;
    private JButton btnGuardar,  btnModificar;
    private JCheckBox chkAvisarSinPago;
    private JCheckBox chkAvisarSinImpBoleta;
    private JCheckBox chkAvisarSinImpBoletaElec;
    private JCheckBox chkAvisoSinStock;
    private JCheckBox chkCodigoRapido;
    private JCheckBox chkConfirmarCondicionPago;
    private JCheckBox chkConfirmarCanalVenta;
    private JCheckBox chkHabBoleta;
    private JCheckBox chkHabBoletaElec;
    private JCheckBox chkImpresora58;
    private JCheckBox chkImpresora80;
    private JCheckBox chkHabBoletaExenta;
    private JCheckBox chkHabBoletaExentaElec;
    private JCheckBox chkHabCompPagoElec;
    private JCheckBox chkIndicarCanalVenta;
    private JCheckBox chkModalidadCantidadProducto;
    private JCheckBox chkMostrarPrecios;
    private JCheckBox chkOmitirCliente;
    private JCheckBox chkOpcionImpPago;
    private JCheckBox chkProductoPrimero,  chkSaltarCliente;
    private JLabel lblRegistrarBoleta;
    private JLabel lblCopias;
    private JLabel lblDespacho;
    private JLabel lblRegistrarBoleta2;
    private JPanel panelMas;
    private JPanel panelBotones;
    private JPanel panelTipoDefecto;
    private JPanel panelOpciones;
    private JPanel panelTiposPermitidos;
    private JPanel panelCopias;
    private JPanel panelMas2;
    private JTabbedPane tabs;
    private JPanel panelImpresionElec;
    private JRadioButton rbUnaCopia;
    private JRadioButton rbDosCopias;
    private JRadioButton rbBoleta;
    private JRadioButton rbBoletaElec;
    private JRadioButton rbDespachoNinguna;
    private JRadioButton rbDespachoNo;
    private JRadioButton rbDespachoSi;
    private JRadioButton rbBoletaExenta;
    private JRadioButton rbBoletaExentaElec;
}
