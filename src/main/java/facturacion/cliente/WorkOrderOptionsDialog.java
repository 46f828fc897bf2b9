/*
 * Shows and edits two stored work-order settings: the folio numbering start and the default
 * validity in days. The dialog works in a read-then-modify cycle. loadValues reads both values
 * from AppContext.PrintConfigDao with the shared AppContext.session, fills the fields and switches
 * to viewing mode. onModify unlocks the fields, onSave validates the fields and writes them back,
 * and onCancel discards edits by reloading. refreshControls is the one place that maps the mode
 * field to which fields are editable and which buttons are enabled, so every change of mode is
 * followed by a call to it.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import facturacion.app.AppContext;
import reutil.NumberValidator;
import reutil.UtilI;

public class WorkOrderOptionsDialog
    extends JDialog
    implements ActionListener {

    //<editor-fold defaultstate="collapsed" desc="Constantes de Clase">
    private static final int MODE_EDITING = 2;
    private static final int MODE_MODIFYING = 4;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Atributos de Instancia">
    private JButton cancelButton;
    private JButton saveButton;
    private JButton modifyButton;
    private JLabel validityLabel;
    private JLabel startLabel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JTextField validityField;
    private JTextField startField;
    /**
     * Starts at 1, which matches neither constant, so after a failed first load refreshControls
     * leaves every control locked.
     */
    private int mode = 1;
    //</editor-fold>

    public WorkOrderOptionsDialog(JFrame parent, boolean isModal) {
        super(parent, isModal);
        // Components must exist before loadValues writes into them, so initComponents runs first.
        initComponents();
        loadValues();
        UtilI.setupWindow(this);
    }

    //<editor-fold defaultstate="collapsed" desc="Metodos de Instancia">
    private void loadValues() {
        int startNumber;
        int days;
        // Both reads share one try. If either fails, the error is shown and the field values and
        // mode are left as they were; on a cancel, this keeps the dialog in modifying mode with the
        // user's edits.
        try {
            startNumber = AppContext.PrintConfigDao.getOrderFolioStart(AppContext.session);
            days = AppContext.PrintConfigDao.getOrderDefaultValidity(AppContext.session);
        } catch (Exception e) {
            UtilI.showError(this, e);
            refreshControls();
            return;
        }
        startField.setText(String.valueOf(startNumber));
        // A stored validity of 0 is shown as an empty field rather than "0", and onSave turns an
        // empty field back into 0. So 0 round-trips as "" and 30 as "30".
        validityField.setText("");
        if(days != 0)
            validityField.setText(String.valueOf(days));
        this.mode = MODE_EDITING;
        refreshControls();
    }

    /**
     * Derives every control's state from mode alone; callers change mode first and then call this.
     */
    private void refreshControls() {
        startField.setEditable(mode == MODE_MODIFYING);
        validityField.setEditable(mode == MODE_MODIFYING);
        modifyButton.setEnabled(mode == MODE_EDITING);
        saveButton.setEnabled(mode == MODE_MODIFYING);
        cancelButton.setEnabled(mode == MODE_MODIFYING);
    }
    //</editor-fold>

    /** Builds and lays out the dialog's components. */
    private void initComponents() {//GEN-BEGIN:initComponents
        mainPanel = new JPanel();
        buttonPanel = new JPanel();
        modifyButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        startLabel = new JLabel();
        startField = new JTextField();
        validityLabel = new JLabel();
        validityField = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Opciones sobre \u00d3rdenes de Trabajo");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 5));

        modifyButton.setText("Modificar");
        modifyButton.addActionListener(this);

        buttonPanel.add(modifyButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);

        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);

        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 117, 306, 36));

        startLabel.setText("Inicio de Numeraci\u00f3n");
        mainPanel.add(startLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 45, -1, -1));

        startField.setHorizontalAlignment(SwingConstants.RIGHT);
        mainPanel.add(startField, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 45, 54, -1));

        validityLabel.setText("Validez por defecto");
        mainPanel.add(validityLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(45, 72, -1, -1));

        validityField.setHorizontalAlignment(SwingConstants.RIGHT);
        mainPanel.add(validityField, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 72, 54, -1));

        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 306, 153));

        pack();
    }//GEN-END:initComponents

    //<editor-fold defaultstate="collapsed" desc="Implementacion">
    @Override
    public void actionPerformed(ActionEvent event) {
        // One listener serves all three buttons and dispatches by the identity of the event
        // source. Events from any other source are ignored.
        if (event.getSource() == modifyButton) {
            onModify(event);
        } else if (event.getSource() == saveButton) {
            onSave(event);
        } else if (event.getSource() == cancelButton) {
            onCancel(event);
        }
    }

    private void onCancel(ActionEvent event) {
        // Discards unsaved edits by rereading the stored values, which also returns the dialog to
        // MODE_EDITING when the read succeeds.
        loadValues();
    }

    private void onSave(ActionEvent event) {
        // Runs before the fields are read, so the texts checked below are taken after this call.
        UtilI.commitEdits(this);
        // The folio start is required. An invalid value stops the save with a message and leaves
        // the dialog in modifying mode.
        if(!NumberValidator.isIntInRange(startField.getText(), 1, Integer.MAX_VALUE)) {
            UtilI.showMessage(this, "Ingrese un inicio de numeración de folio correcto.");
            return;
        }
        // Validity is optional. An empty field is saved as 0, and only a non-empty field is
        // validated and parsed.
        int days = 0;
        if(validityField.getText().length() != 0) {
            if(!NumberValidator.isIntInRange(validityField.getText(), 1, Integer.MAX_VALUE)) {
                UtilI.showMessage(this, "Ingrese un número de días correcto.");
                return;
            }
            days = Integer.parseInt(validityField.getText());
        }
        int startNumber = Integer.parseInt(startField.getText());
        try {
            // Both values are written in one call. On failure the error is shown and the dialog
            // stays in modifying mode, so the user can retry or cancel.
            AppContext.PrintConfigDao.saveOrderOptions(AppContext.session, startNumber, days);
        } catch (Exception e) {
            UtilI.showError(this, e);
            return;
        }
        // Locking the controls only after a successful write means viewing mode always shows
        // values that were stored.
        this.mode = MODE_EDITING;
        refreshControls();
    }

    private void onModify(ActionEvent event) {
        // Only switches mode; the field contents stay as loaded.
        this.mode = MODE_MODIFYING;
        refreshControls();
    }
    //</editor-fold>

}
