/*
 * Dialog for viewing and editing credit settings: a default credit amount for clients, when to
 * show credit detail while selling, whether cheques in portfolio count as debt, and a list of
 * payment terms exempt from needing credit. loadOptions reads the options into the controls and
 * onSave writes them back. The int field mode decides which controls are live: 2 for viewing and 4
 * for editing. The exempt list on the second tab is changed directly through DocumentService, one
 * term at a time, and reloaded after each change, independent of Save. Every state change ends
 * with updateEnabled, which DialogSelectionListener2 also calls when the table selection settles.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import facturacion.app.AppContext;
import facturacion.ent.ExemptTerm;
import facturacion.ent.TipoDocumento;
import reutil.NumberCheck;
import reutil.PropertySet;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog is its own ActionListener for all five buttons and its own KeyListener for the table,
 * and it dispatches each event by its source.
 */
public class CreditOptionsDialog extends JDialog
    implements ActionListener, KeyListener {

    /* 2: consulta, 4: edición */
    private int mode = 1;
    /**
     * Holds the exempt terms as last returned by getCreditExemptTerms. Row i of exemptTable is
     * built from element i, so a selected row index is used directly as an index into this Vector.
     * A successful reload replaces the whole Vector.
     */
    private Vector entries = new Vector ();

    /**
     * Order matters here. The components must exist before the selection listener is attached and
     * before loadOptions fills them. Centering comes last, after initComponents has packed the
     * dialog to its final size.
     */
    public CreditOptionsDialog (JFrame parent, boolean modal) {
        super (parent, modal);
        initComponents ();
        exemptTable.getSelectionModel ().addListSelectionListener (
            new DialogSelectionListener2 (this));
        loadOptions ();
        UtilI.center ((Window) this);
    }

    /**
     * Reads the three stored options into the controls, reloads the exempt list and switches to
     * view mode. Cancel also calls it to discard unsaved edits. If the read fails, an error is
     * shown, the enabled state is refreshed for the current mode and it returns before mode is
     * touched.
     */
    private void loadOptions () {
        PropertySet ps;

        try {
            ps = AppContext.PrintConfigDao.getCreditOptions (AppContext.session);
        } catch (Exception ex) {
            UtilI.showError (this, ex);
            updateEnabled ();
            return;
        }

        // These keys must match the ones onSave writes.
        long credito = ps.getLong ("creditoPD");
        int detalle = ps.getInt ("cuandoMostrarDetalleCredito");
        int chequesSonDeuda = ps.getInt ("chequesCarteraSonDeudaCredito");

        // Concatenating with an empty string turns the long into its decimal text, so 5000 becomes
        // "5000".
        creditAmountField.setText (credito + "");

        // Any stored value other than the two TipoDocumento constants selects noRadio, and onSave
        // writes 0 for that choice.
        if (detalle == TipoDocumento.SHOW_ON_SELECT) {
            selectClientRadio.setSelected (true);
        } else if (detalle == TipoDocumento.SHOW_ON_EXCEED) {
            exceedRadio.setSelected (true);
        } else {
            noRadio.setSelected (true);
        }

        // Only the exact value 1 checks the box; 0 or any other number leaves it clear.
        chequesAsDebtCheck.setSelected (chequesSonDeuda == 1);
        // A failure inside loadExemptTerms only shows an error. Execution still reaches the mode
        // change below, so the options tab ends up in view mode anyway.
        loadExemptTerms ();
        mode = 2;
        updateEnabled ();
    }

    /**
     * If the service call fails, the error is shown, and both entries and the table keep their
     * previous contents.
     */
    private void loadExemptTerms () {
        try {
            entries = AppContext.documentService.
                getCreditExemptTerms (AppContext.session);
        } catch (Exception ex) {
            UtilI.showError (this, ex);
            return;
        }

        fillExemptTable ();
    }

    /**
     * Builds the table from entries in the Vector's own order, one row per term: id, description
     * and number of days. That order is what keeps row indices and entries indices aligned. An
     * empty entries adds no rows.
     */
    private void fillExemptTable () {
        Table t = new Table ();
        int[] widths = {75, 25};
        ExemptTerm v;
        Object[] args;

        for (int ii = 0; ii < entries.size (); ++ii) {
            v = (ExemptTerm) entries.get (ii);
            args = new Object[3];
            args[0] = v.id;
            args[1] = v.description;
            args[2] = v.days;
            t.addRow (args);
        }

        // The id column is hidden, so two headers are set, and widths holds two values to match
        // them.
        t.hideColumn (0, "id");
        t.setHeaders (new String[]{"Descripci\u00f3n", "N\u00b0D\u00edas"});
        UtilI.fillTable (exemptTable, widths, t);
    }

    /**
     * Recomputes every control's enabled state from mode and the table selection. The options are
     * editable only in mode 4. Add and remove work only in mode 2, and remove also needs a
     * selected row. For example, mode 2 with no row selected enables Modificar and Agregar and
     * disables Quitar, Guardar and Cancelar. In the initial mode 1 every control listed here is
     * disabled or read-only. It is package-private so DialogSelectionListener2 can call it.
     */
    final void updateEnabled () {
        /* Opciones */
        creditAmountField.setEditable (mode == 4);
        selectClientRadio.setEnabled (mode == 4);
        exceedRadio.setEnabled (mode == 4);
        noRadio.setEnabled (mode == 4);
        chequesAsDebtCheck.setEnabled (mode == 4);
        
        /* Más */
        int rii = exemptTable.getSelectedRow ();
        addButton.setEnabled (mode == 2);
        removeButton.setEnabled (mode == 2 && rii != -1);

        /* Botones */
        editButton.setEnabled (mode == 2);
        saveButton.setEnabled (mode == 4);
        cancelButton.setEnabled (mode == 4);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds both tabs and registers this dialog as the listener for every button. The pack at
        // the end sizes the dialog before the constructor centres it.
        radioGroup = new javax.swing.ButtonGroup();
        tabs = new javax.swing.JTabbedPane();
        optionsPanel = new javax.swing.JPanel();
        optionsButtonPanel = new javax.swing.JPanel();
        editButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        creditLabel = new javax.swing.JLabel();
        creditAmountField = new javax.swing.JTextField();
        currencyLabel = new javax.swing.JLabel();
        saleDetailLabel = new javax.swing.JLabel();
        selectClientRadio = new javax.swing.JRadioButton();
        exceedRadio = new javax.swing.JRadioButton();
        noRadio = new javax.swing.JRadioButton();
        noteLabel = new javax.swing.JLabel();
        chequesAsDebtCheck = new javax.swing.JCheckBox();
        exemptPanel = new javax.swing.JPanel();
        exemptTermsLabel = new javax.swing.JLabel();
        tableScroll = new javax.swing.JScrollPane();
        exemptTable = new javax.swing.JTable();
        hintLine1Label = new javax.swing.JLabel();
        hintLine2Label = new javax.swing.JLabel();
        hintLine3Label = new javax.swing.JLabel();
        warningLabel = new javax.swing.JLabel();
        exemptButtonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Opciones sobre Crédito");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        optionsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        optionsButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 8, 5));

        editButton.setText("Modificar");
        editButton.addActionListener(this);
        optionsButtonPanel.add(editButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        optionsButtonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        optionsButtonPanel.add(cancelButton);

        optionsPanel.add(optionsButtonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 270, 315, 36));

        creditLabel.setText("Monto de Crédito por defecto para Clientes:");
        optionsPanel.add(creditLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, -1, -1));

        creditAmountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        optionsPanel.add(creditAmountField, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 54, 72, -1));

        currencyLabel.setText("$");
        optionsPanel.add(currencyLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(117, 54, -1, -1));

        saleDetailLabel.setText("Al vender, mostrar detalle de crédito al:");
        optionsPanel.add(saleDetailLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 117, -1, -1));

        radioGroup.add(selectClientRadio);
        // This is only the initial choice; loadOptions replaces it with the stored value.
        selectClientRadio.setSelected(true);
        selectClientRadio.setText("Seleccionar el cliente.");
        optionsPanel.add(selectClientRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 144, -1, -1));

        radioGroup.add(exceedRadio);
        exceedRadio.setText("Pasarse en el monto.");
        optionsPanel.add(exceedRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 171, -1, -1));

        radioGroup.add(noRadio);
        noRadio.setText("No hacerlo.");
        optionsPanel.add(noRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 198, -1, -1));

        noteLabel.setText("(el saldo de crédito disponible se muestra igual.)");
        optionsPanel.add(noteLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 234, -1, -1));

        chequesAsDebtCheck.setText("Cheques en cartera se toman como deuda.");
        optionsPanel.add(chequesAsDebtCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 81, -1, -1));

        tabs.addTab("Opciones", optionsPanel);

        exemptPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        exemptTermsLabel.setText("Cond. de pago eximidas de necesidad de crédito:");
        exemptPanel.add(exemptTermsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));

        // A placeholder model; fillExemptTable fills the table from entries once the terms are
        // loaded.
        exemptTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object[][] { new Object[] {}, new Object[] {}, new Object[] {}, new Object[] {} },
            new String [] {}
        ));
        // Key events from the table reach keyPressed, which passes them to onDeleteKey.
        exemptTable.addKeyListener(this);
        tableScroll.setViewportView(exemptTable);

        exemptPanel.add(tableScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 36, 270, 153));

        hintLine1Label.setText("Basta que el facturador seleccione una de estas");
        exemptPanel.add(hintLine1Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 252, -1, -1));

        hintLine2Label.setText("condiciones de pago para que no tenga que");
        exemptPanel.add(hintLine2Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 270, -1, -1));

        hintLine3Label.setText("requerir autorización en caso de falta de crédito...");
        exemptPanel.add(hintLine3Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 288, -1, -1));

        warningLabel.setForeground(new java.awt.Color(255, 0, 0));
        warningLabel.setText("Observación:");
        exemptPanel.add(warningLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 234, -1, -1));

        exemptButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 3));

        addButton.setText("Agregar");
        addButton.addActionListener(this);
        exemptButtonPanel.add(addButton);

        removeButton.setText("Quitar");
        removeButton.addActionListener(this);
        exemptButtonPanel.add(removeButton);

        exemptPanel.add(exemptButtonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 189, 207, 36));

        tabs.addTab("Más", exemptPanel);

        getContentPane().add(tabs, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 315, 351));

        pack();
    }

    @Override
    public void actionPerformed (ActionEvent evt) {
        // Events from any source other than these five buttons are ignored.
        if (evt.getSource () == editButton) {
            onEdit (evt);
        } else if (evt.getSource () == saveButton) {
            onSave (evt);
        } else if (evt.getSource () == cancelButton) {
            onCancel (evt);
        } else if (evt.getSource () == addButton) {
            onAdd (evt);
        } else if (evt.getSource () == removeButton) {
            onRemove (evt);
        }
    }

    @Override
    public void keyPressed (KeyEvent evt) {
        // Only key presses on the table are handled, and onDeleteKey itself checks for the Delete
        // key.
        if (evt.getSource () == exemptTable) {
            onDeleteKey (evt);
        }
    }

    @Override
    public void keyReleased (KeyEvent e) {
    }
    @Override
    public void keyTyped (KeyEvent e) {
    }

    /** Cancelar, vuelve a cargar las opciones. */
    private void onCancel (ActionEvent evt) {
        // Reloading from storage discards the edits and returns to mode 2. If the read fails, the
        // dialog stays in mode 4.
        loadOptions ();
    }

    /** Guardar opciones. */
    private void onSave (ActionEvent evt) {
        UtilI.commitEdits (this);

        // An invalid amount shows a message and returns while still in mode 4, so the user can
        // correct it without losing the other choices.
        if (! NumberCheck.isLong (creditAmountField.getText (), 0L)) {
            UtilI.showMessage ((Window) this, "Ingrese correcto monto de crédito " +
                        "por defecto para clientes nuevos.");
            return;
        }

        long credito = Util.toLong (creditAmountField.getText ());
        // Starts at SHOW_ON_SELECT, which is the selectClientRadio case, and is overwritten for
        // the other two radios. Choosing noRadio stores 0.
        int detalle = TipoDocumento.SHOW_ON_SELECT;

        if (exceedRadio.isSelected ()) {
            detalle = TipoDocumento.SHOW_ON_EXCEED;
        } else if (noRadio.isSelected ()) {
            detalle = 0;
        }

        // These are the same keys loadOptions reads back.
        PropertySet ps = new PropertySet ();
        ps.put ("creditoPD", credito);
        ps.put ("cuandoMostrarDetalleCredito", detalle);
        // The checkbox state is stored as an int, the same value loadOptions compares with 1.
        ps.put ("chequesCarteraSonDeudaCredito",
            UtilI.toInt (chequesAsDebtCheck));

        /* Guardar */
        try {
            AppContext.PrintConfigDao.saveOptions (AppContext.session,
                ps);
        } catch (Exception ex) {
            // On failure mode stays 4, so the edits remain and Save can be tried again.
            UtilI.showError (this, ex);
            return;
        }

        // The controls already show the saved values, so the dialog returns to view mode without
        // reloading.
        mode = 2;
        updateEnabled ();
    }

    /** Editar opciones. */
    private void onEdit (ActionEvent evt) {
        // Only switches mode; the values already shown become editable.
        mode = 4;
        updateEnabled ();
    }

    /** Agregar condiciones de pago exentas de requerir crédito. */
    private void onAdd (ActionEvent evt) {
        // The chooser is built with this dialog as owner and the modal flag set to true. A null
        // from getSelected means nothing was chosen.
        AddressChooser ch = new AddressChooser (this, true);

        if (ch.getSelected () == null) {
            return;
        }

        ExemptTerm t = (ExemptTerm) ch.getSelected ();

        /* Cambiar */
        try {
            // Marks the term exempt in storage at once, independent of Save. The list is then
            // reloaded so that entries and the table match storage.
            AppContext.documentService.setCreditExempt (AppContext.session,
                t.id, true);
        } catch (Exception ex) {
            UtilI.showError (this, ex);
            return;
        }

        /* Actualizar condiciones de pago exentas */
        loadExemptTerms ();
        // Re-evaluates Quitar against the selection of the rebuilt table.
        updateEnabled ();
    }

    /** Quita una condición de pago de las exentas de requerir crédito. */
    private void onRemove (ActionEvent evt) {
        // There is no -1 check here because Quitar is enabled only while a row is selected, and
        // the rows follow the order of entries.
        int rii = exemptTable.getSelectedRow ();
        ExemptTerm t = (ExemptTerm) entries.get (rii);

        /* Cambiar */
        try {
            // Passing false clears the exemption for t.id; the list is then reloaded from storage.
            AppContext.documentService.setCreditExempt (AppContext.session,
                t.id, false);
        } catch (Exception ex) {
            UtilI.showError (this, ex);
            return;
        }

        /* Actualizar condiciones de pago exentas */
        loadExemptTerms ();
        updateEnabled ();
    }

    /** Borrar con tecla DEL condición de pago exenta de requerir crédito. */
    private void onDeleteKey (KeyEvent evt) {
        // Does the same removal as onRemove, reached through the Delete key. It therefore repeats
        // the guards that updateEnabled gives Quitar: view mode only, and a row must be selected.
        if (mode != 2) {
            return;
        }

        if (evt.getKeyCode () != KeyEvent.VK_DELETE) {
            return;
        }

        int rii = exemptTable.getSelectedRow ();

        if (rii == -1) {
            return;
        }

        // The row index is valid as an entries index because fillExemptTable adds rows in entries
        // order.
        ExemptTerm t = (ExemptTerm) entries.get (rii);

        try {
            AppContext.documentService.setCreditExempt (AppContext.session,
                t.id, false);
        } catch (Exception ex) {
            UtilI.showError (this, ex);
            return;
        }

        loadExemptTerms ();
        updateEnabled ();
    }

    /**
     * Swing components created in initComponents; none of them is null once the constructor has
     * run.
     */
    private javax.swing.JButton addButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField creditAmountField;
    private javax.swing.JLabel creditLabel;
    private javax.swing.JCheckBox chequesAsDebtCheck;
    private javax.swing.JLabel currencyLabel;
    private javax.swing.JButton editButton;
    private javax.swing.JPanel exemptButtonPanel;
    private javax.swing.JPanel exemptPanel;
    private javax.swing.JTable exemptTable;
    private javax.swing.JLabel exemptTermsLabel;
    private javax.swing.JRadioButton exceedRadio;
    private javax.swing.JLabel hintLine1Label;
    private javax.swing.JLabel hintLine2Label;
    private javax.swing.JLabel hintLine3Label;
    private javax.swing.JRadioButton noRadio;
    private javax.swing.JLabel noteLabel;
    private javax.swing.JPanel optionsButtonPanel;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JButton removeButton;
    private javax.swing.ButtonGroup radioGroup;
    private javax.swing.JButton saveButton;
    private javax.swing.JLabel saleDetailLabel;
    private javax.swing.JRadioButton selectClientRadio;
    private javax.swing.JScrollPane tableScroll;
    private javax.swing.JTabbedPane tabs;
    private javax.swing.JLabel warningLabel;

}
