/*
 * Dialog that shows ten purchase-document flags as checkboxes on two tabs and saves them back.
 * loadOptions reads each flag from the PropertySet returned by PrintConfigDao, where 1 means
 * checked. onSave turns the boxes back into 0 or 1 ints and passes them to savePurchaseOptions. An
 * int mode, 2 for viewing and 4 for editing, decides through updateEnabled which of Modificar,
 * Guardar, Cancelar and the checkboxes can be used. Cancel reloads the stored values.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import facturacion.app.AppContext;
import reutil.PropertySet;
import reutil.UtilI;

/**
 * Opciones sobre documentos de compra.
 */
public class PurchaseOptionsDialog extends JDialog
    implements ActionListener {

    /* 2: consulta, 4: edición */
    private int mode = 1;

    /**
     * Components must exist before loadOptions fills them. Centering comes after initComponents
     * has packed the dialog.
     */
    public PurchaseOptionsDialog (JFrame parent, boolean modal) {
        super (parent, modal);
        initComponents ();
        loadOptions ();
        UtilI.center ((Window) this);
    }

    /** Carga las opciones del banco de datos. */
    private void loadOptions () {
        // Reads all ten flags and then checks each box whose flag is exactly 1. Cancel also calls
        // this method. On a read failure it shows the error, refreshes the enabled state for the
        // current mode and returns before mode changes.
        int oc1, oc2, oc3, oc4,
            oc5, oc6, oc7, oc8,
            oc9, oc10;

        try {
            PropertySet ps = AppContext.PrintConfigDao.getPurchaseOptions (
                AppContext.session);
            oc1 = ps.getInt ("omitirDetallesFC");
            oc2 = ps.getInt ("omitirDetallesNCDC");
            oc3 = ps.getInt ("omitirDetallesBHC");
            oc4 = ps.getInt ("indicarMotivoCompra");
            oc5 = ps.getInt ("confirmarMotivoCompra");
            oc6 = ps.getInt ("colCodigoEnPantalla");
            oc7 = ps.getInt ("confirmarCP");
            oc8 = ps.getInt ("ordenarCtaCblePorCod");
            oc9 = ps.getInt ("habServiciosC");
            oc10 = ps.getInt ("avisarItemLibreXML");
            // These two boxes are set inside the try, so they are only updated if the read
            // succeeded.
            addServiceCheck.setSelected (oc9 == 1);
            warnFreeItemCheck.setSelected (oc10 == 1);
        } catch (Exception ex) {
            UtilI.showError (this, ex);
            updateEnabled ();
            return;
        }

        // Any value other than 1, including 0, leaves the box unchecked.
        skipInvoiceCheck.setSelected (oc1 == 1);
        skipCreditNoteCheck.setSelected (oc2 == 1);
        skipFeeNoteCheck.setSelected (oc3 == 1);
        requirePurposeCheck.setSelected (oc4 == 1);
        confirmPurposeCheck.setSelected (oc5 == 1);
        showCodeColumnCheck.setSelected (oc6 == 1);
        confirmPaymentTermCheck.setSelected (oc7 == 1);
        sortAccountCheck.setSelected (oc8 == 1);
        // A successful load always ends in view mode, with every checkbox disabled.
        mode = 2;
        updateEnabled ();
    }

    /** Habilita los controles según el modo. */
    private void updateEnabled () {
        // With mode 2 only Modificar is enabled; with mode 4 Guardar, Cancelar and all ten
        // checkboxes are enabled instead. In the initial mode 1 all of them are disabled.
        editButton.setEnabled (mode == 2);
        saveButton.setEnabled (mode == 4);
        cancelButton.setEnabled (mode == 4);

        /* Opciones */
        skipInvoiceCheck.setEnabled (mode == 4);
        skipCreditNoteCheck.setEnabled (mode == 4);
        skipFeeNoteCheck.setEnabled (mode == 4);
        confirmPurposeCheck.setEnabled (mode == 4);
        requirePurposeCheck.setEnabled (mode == 4);
        showCodeColumnCheck.setEnabled (mode == 4);
        confirmPaymentTermCheck.setEnabled (mode == 4);
        sortAccountCheck.setEnabled (mode == 4);
        addServiceCheck.setEnabled (mode == 4);
        warnFreeItemCheck.setEnabled (mode == 4);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the Opciones and Más tabs plus a shared button bar and registers this dialog as
        // the listener for the three buttons. The final pack sets the size used when centering.
        radioGroup = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        tabs = new javax.swing.JTabbedPane();
        optionsPanel = new javax.swing.JPanel();
        confirmPurposeCheck = new javax.swing.JCheckBox();
        requirePurposeCheck = new javax.swing.JCheckBox();
        showCodeColumnCheck = new javax.swing.JCheckBox();
        confirmPaymentTermCheck = new javax.swing.JCheckBox();
        sortAccountCheck = new javax.swing.JCheckBox();
        addServiceCheck = new javax.swing.JCheckBox();
        purchaseLabel = new javax.swing.JLabel();
        generalLabel = new javax.swing.JLabel();
        warnFreeItemCheck = new javax.swing.JCheckBox();
        skipPanel = new javax.swing.JPanel();
        skipDetailsLabel = new javax.swing.JLabel();
        skipInvoiceCheck = new javax.swing.JCheckBox();
        skipCreditNoteCheck = new javax.swing.JCheckBox();
        skipFeeNoteCheck = new javax.swing.JCheckBox();
        buttonPanel = new javax.swing.JPanel();
        editButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Opciones sobre Documentos de Compra");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        optionsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        confirmPurposeCheck.setText("Obligar a confirmar Motivo de Compra");
        optionsPanel.add(confirmPurposeCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 54, -1, -1));

        requirePurposeCheck.setText("Obligar a indicar Motivo de Compra");
        optionsPanel.add(requirePurposeCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 81, -1, -1));

        showCodeColumnCheck.setText("Mostrar columna código en detalles(en g,f,nc,nd)");
        optionsPanel.add(showCodeColumnCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 252, -1, -1));

        confirmPaymentTermCheck.setText("Obligar a confirmar condición pago en facturas");
        optionsPanel.add(confirmPaymentTermCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 108, -1, -1));

        sortAccountCheck.setText("Al elegir cuenta contable, ordenar por número");
        optionsPanel.add(sortAccountCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 225, -1, -1));

        addServiceCheck.setText("Poder agregar servicio con botón 'Servicio'");
        optionsPanel.add(addServiceCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 135, -1, -1));

        purchaseLabel.setText("Al registrar compras:");
        optionsPanel.add(purchaseLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, -1, -1));

        generalLabel.setText("otras en general:");
        optionsPanel.add(generalLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 198, -1, -1));

        warnFreeItemCheck.setText("Avisar si al cargar XML quedan detalles con ítem libre");
        optionsPanel.add(warnFreeItemCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 162, -1, -1));

        tabs.addTab("Opciones", optionsPanel);

        skipPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        skipDetailsLabel.setText("Permitir omitir detalles al registrar:");
        skipPanel.add(skipDetailsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 54, -1, -1));

        skipInvoiceCheck.setText("Facturas");
        skipInvoiceCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        skipInvoiceCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        skipPanel.add(skipInvoiceCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(117, 81, -1, -1));

        skipCreditNoteCheck.setText("Notas de crédito y débito");
        skipCreditNoteCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        skipCreditNoteCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        skipPanel.add(skipCreditNoteCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(117, 108, -1, -1));

        skipFeeNoteCheck.setText("Boletas de honorarios");
        skipFeeNoteCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        skipFeeNoteCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        skipPanel.add(skipFeeNoteCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(117, 135, -1, -1));

        tabs.addTab("M\u00e1s", skipPanel);

        // The tabs sit at the top of mainPanel, and the button bar is placed below them, outside
        // both tabs.
        mainPanel.add(tabs, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 423, 342));

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 12, 5));

        editButton.setText("Modificar");
        editButton.addActionListener(this);
        buttonPanel.add(editButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 369, 423, 36));

        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 423, 414));

        pack();
    }

    @Override
    public void actionPerformed (ActionEvent evt) {
        // Events from any source other than these three buttons are ignored.
        if (evt.getSource () == editButton) {
            onEdit (evt);
        } else if (evt.getSource () == saveButton) {
            onSave (evt);
        } else if (evt.getSource () == cancelButton) {
            onCancel (evt);
        }
    }

    /** Cancelar, aplica los valores originales. */
    private void onCancel (ActionEvent evt) {
        // Reloading discards unsaved changes and returns to mode 2 when the read succeeds.
        loadOptions ();
    }

    /** Guardar. */
    private void onSave (ActionEvent evt) {
        // Each flag starts at 0 and becomes 1 only when its box is checked, the same encoding
        // loadOptions reads back with == 1.
        int oc1, oc2, oc3, oc4,
            oc5, oc6, oc7, oc8,
            oc9, oc10;
        oc1 = oc2 = oc3 = 0;

        if (skipInvoiceCheck.isSelected ()) {
            oc1 = 1;
        }

        if (skipCreditNoteCheck.isSelected ()) {
            oc2 = 1;
        }

        if (skipFeeNoteCheck.isSelected ()) {
            oc3 = 1;
        }

        oc5 = oc4 = 0;

        if (confirmPurposeCheck.isSelected ()) {
            oc4 = 1;
        }

        if (requirePurposeCheck.isSelected ()) {
            oc5 = 1;
        }

        // The remaining flags use the same 0 or 1 encoding, written as conditionals.
        oc6 = showCodeColumnCheck.isSelected () ? 1 : 0;
        oc7 = confirmPaymentTermCheck.isSelected () ? 1 : 0;
        oc8 = sortAccountCheck.isSelected () ? 1 : 0;
        oc9 = addServiceCheck.isSelected () ? 1 : 0;
        oc10 = warnFreeItemCheck.isSelected () ? 1 : 0;

        /* Guardar */
        try {
            // The flags are passed by position, so the order of the arguments decides which stored
            // option each value lands in.
            AppContext.PrintConfigDao.savePurchaseOptions (
                AppContext.session,
                oc1, oc2, oc3, oc5,
                oc4, oc6, oc7, oc8,
                oc9, oc10);
        } catch (Exception ex) {
            // On failure mode stays 4, so the checkbox states remain and Save can be tried again.
            UtilI.showError (this, ex);
            return;
        }

        // The boxes already show what was saved, so the dialog returns to view mode without
        // reloading.
        mode = 2;
        updateEnabled ();
    }

    /** Editar. */
    private void onEdit (ActionEvent evt) {
        // Only switches mode; the current box states become editable.
        mode = 4;
        updateEnabled ();
    }

    /**
     * Swing components created in initComponents; none of them is null once the constructor has
     * run.
     */
    private javax.swing.JCheckBox addServiceCheck;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JCheckBox confirmPaymentTermCheck;
    private javax.swing.JCheckBox confirmPurposeCheck;
    private javax.swing.JButton editButton;
    private javax.swing.JLabel generalLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JLabel purchaseLabel;
    private javax.swing.JCheckBox requirePurposeCheck;
    private javax.swing.ButtonGroup radioGroup;
    private javax.swing.JButton saveButton;
    private javax.swing.JCheckBox showCodeColumnCheck;
    private javax.swing.JCheckBox skipCreditNoteCheck;
    private javax.swing.JLabel skipDetailsLabel;
    private javax.swing.JCheckBox skipFeeNoteCheck;
    private javax.swing.JCheckBox skipInvoiceCheck;
    private javax.swing.JPanel skipPanel;
    private javax.swing.JCheckBox sortAccountCheck;
    private javax.swing.JTabbedPane tabs;
    private javax.swing.JCheckBox warnFreeItemCheck;

}
