/*
 * Shows and edits three stored work-order print settings: the folio numbering start and two on/off
 * options, read with getIntOption under the keys poderImpOTSinValores and permitirOTSinDet. The
 * flags are stored as integers and mapped to check boxes: only a stored 1 counts as selected, and
 * a save writes 1 or 0. The same view/modify cycle drives the dialog. loadValues fills the
 * controls and enters viewing mode, onModify unlocks them, onSave validates and writes everything
 * in one call, and onCancel reloads. refreshControls turns the mode field into editable and
 * enabled states for every control.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import facturacion.app.AppContext;
import reutil.NumberValidator;
import reutil.UtilI;

public class WorkOrderPrintOptionsDialog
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
    private JCheckBox printWithoutValuesCheck;
    private JCheckBox allowSaveWithoutDetailsCheck;
    private JLabel startLabel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JTextField startField;
    /**
     * The initial value 1 matches neither mode, and it is replaced only when loadValues completes
     * or a button handler runs.
     */
    private int mode = 1;
    //</editor-fold>

    public WorkOrderPrintOptionsDialog(JFrame parent, boolean isModal) {
        super(parent, isModal);
        initComponents();
        // Loading writes into the components built by initComponents, so it must come after it.
        loadValues();
        UtilI.setupWindow(this);
    }

    //<editor-fold defaultstate="collapsed" desc="Metodos de Instancia">
    private void loadValues() {
        int startNumber;
        int printWithoutValues;
        int allowSaveWithoutDetails;
        // All three reads are in one try, so a failure in any of them leaves every control's value
        // and the mode untouched.
        try {
            startNumber = AppContext.PrintConfigDao.getWorkOrderFolioStart(AppContext.session);
            printWithoutValues = AppContext.PrintConfigDao.getIntOption(AppContext.session, "poderImpOTSinValores");
            allowSaveWithoutDetails = AppContext.PrintConfigDao.getIntOption(AppContext.session, "permitirOTSinDet");
        } catch (Exception e) {
            UtilI.showError(this, e);
            refreshControls();
            return;
        }
        startField.setText(String.valueOf(startNumber));
        // Any stored value other than 1, such as 0 or 2, leaves the box cleared, and a later save
        // writes that box as 0.
        printWithoutValuesCheck.setSelected(printWithoutValues == 1);
        allowSaveWithoutDetailsCheck.setSelected(allowSaveWithoutDetails == 1);
        this.mode = MODE_EDITING;
        refreshControls();
    }

    /**
     * Check boxes are disabled rather than made read-only, since only the text field has an
     * editable state. Modificar and Guardar depend on opposite modes, so they are never enabled
     * together.
     */
    private void refreshControls() {
        startField.setEditable(mode == MODE_MODIFYING);
        printWithoutValuesCheck.setEnabled(mode == MODE_MODIFYING);
        allowSaveWithoutDetailsCheck.setEnabled(mode == MODE_MODIFYING);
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
        printWithoutValuesCheck = new JCheckBox();
        allowSaveWithoutDetailsCheck = new JCheckBox();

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

        mainPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 153, 306, 36));

        startLabel.setText("Inicio de Numeraci\u00f3n");
        mainPanel.add(startLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 36, -1, -1));

        startField.setHorizontalAlignment(SwingConstants.RIGHT);
        mainPanel.add(startField, new org.netbeans.lib.awtextra.AbsoluteConstraints(171, 36, 54, -1));

        printWithoutValuesCheck.setText("dar opci\u00f3n de imprimir sin valores");
        mainPanel.add(printWithoutValuesCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 72, -1, -1));

        allowSaveWithoutDetailsCheck.setText("permitir guardar OT sin detalles");
        mainPanel.add(allowSaveWithoutDetailsCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 99, -1, -1));

        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 306, 198));

        pack();
    }//GEN-END:initComponents

    //<editor-fold defaultstate="collapsed" desc="Implementacion">
    @Override
    public void actionPerformed(ActionEvent event) {
        // A single listener is registered on all three buttons, and the source's identity selects
        // the handler.
        if (event.getSource() == modifyButton) {
            onModify(event);
        } else if (event.getSource() == saveButton) {
            onSave(event);
        } else if (event.getSource() == cancelButton) {
            onCancel(event);
        }
    }

    private void onCancel(ActionEvent event) {
        // Rereads storage, discarding both the typed folio start and any toggled boxes. If the
        // read fails, the edits and modifying mode remain.
        loadValues();
    }

    private void onSave(ActionEvent event) {
        // The folio start is the only validated input. An invalid value stops here with a message,
        // and the dialog stays in modifying mode.
        if(!NumberValidator.isIntInRange(startField.getText(), 1, Integer.MAX_VALUE)) {
            UtilI.showMessage(this, "Ingrese un inicio de numeración de folio correcto.");
            return;
        }
        int startNumber = Integer.parseInt(startField.getText());
        // Flags are encoded back as 1 for selected and 0 for cleared, matching the == 1 test in
        // loadValues.
        int printWithoutValues = printWithoutValuesCheck.isSelected()? 1 : 0;
        int allowSaveWithoutDetails = allowSaveWithoutDetailsCheck.isSelected()? 1 : 0;
        try {
            // All three settings are written together. On failure the error is shown and the
            // dialog remains editable.
            AppContext.PrintConfigDao.saveWorkOrderOptions(AppContext.session, startNumber, printWithoutValues, allowSaveWithoutDetails);
        } catch (Exception e) {
            UtilI.showError(this, e);
            return;
        }
        // Returns to viewing mode only after the write succeeded.
        this.mode = MODE_EDITING;
        refreshControls();
    }

    private void onModify(ActionEvent event) {
        // Unlocks the controls without rereading, so they keep the values last loaded or saved.
        this.mode = MODE_MODIFYING;
        refreshControls();
    }
    //</editor-fold>

}
