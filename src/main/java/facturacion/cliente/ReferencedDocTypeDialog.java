/*
 * Edits a per-client customization of a special document type: an optional alternate printed name,
 * and whether referencing that type is mandatory, optional, or optional with a warning. One
 * constructor opens an existing record by id; the other starts a new record for a client and
 * fetches the client name for display. Handlers set an integer state and call updateButtons.
 * Because autoClose is set whenever the dialog starts from a new record, saving or leaving add
 * mode closes it. The document type is chosen through DocTypePicker, and the saved object comes
 * back through getResult.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.ReferencedDocType;
import facturacion.ent.SpecialDocType;
import reutil.UtilI;

public class ReferencedDocTypeDialog extends JDialog
        implements ActionListener, WindowListener {

    /**
     * save inserts in state 3 and updates otherwise. Browse is enabled only in 3, so the
     * referenced type cannot change once stored.
     */
    private int state; //1 - Navegación; 2 - Visualización; 3 - Agregando; 4 - Editando
    private ReferencedDocType docType;
    /**
     * initialize sets this to true for every new record, so such a dialog closes as soon as state
     * leaves 3.
     */
    private boolean autoClose = false;
    //Resultado
    private Object result = null; //null=cancel, obj=saved
    //Componentes
    private JButton browseButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton saveButton;
    private JButton editButton;
    private JLabel altNameLabel;
    private JLabel clientLabel;
    private JLabel docTypeLabel;
    private JLabel infoLabel1;
    private JLabel infoLabel2;
    private JLabel obligatoryLabel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JPanel radioPanel;
    private JRadioButton yesRadio;
    private JRadioButton noRadio;
    private JRadioButton warnRadio;
    private JTextField clientField;
    private JTextField altNameField;
    private JTextField docTypeField;
    private ButtonGroup typeGroup;

    /**
     * Opens an existing record; if loading fails or finds nothing, the dialog is disposed without
     * being shown. An id of -1 starts a new record with no client set.
     */
    public ReferencedDocTypeDialog(JDialog jd, boolean modal, int id) {
        super(jd, modal);
        if (!initialize(id)) {
            dispose();
            return;
        }
        UtilI.showWindow((Window) this);
    }

    /**
     * Starts a new record for clientId. autoClose becomes true regardless of the argument, as
     * initialize(-1) also sets it. The client name is looked up before the dialog is shown, and a
     * failed lookup disposes it. The state is set to 3 again once the client is filled in, and No
     * is preselected.
     */
    public ReferencedDocTypeDialog(JDialog jd, boolean modal, int clientId, boolean autoClose) {
        super(jd, modal);
        this.autoClose = true;
        if (!initialize(-1)) {
            dispose();
            return;
        }
        String clientName = "";
        try {
            clientName = AppContext.documentService.getClientName(AppContext.session, clientId);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            dispose();
            return;
        }
        // The client id goes into the new record; the text field only displays the name.
        docType.clientId = clientId;
        clientField.setText(clientName);
        state = 3;
        updateButtons();
        noRadio.setSelected(true);
        altNameField.requestFocus();
        UtilI.showWindow((Window) this);
    }

    /**
     * Returns false only when an existing record cannot be loaded, so callers can dispose instead
     * of showing an empty form. With id -1 the dialog goes directly into adding.
     */
    private boolean initialize(int id) {
        buildComponents();
        if (id != -1) {
            if (!loadRecord(id)) {
                return false;
            }
            state = 2;
        } else {
            loadRecord(-1);
            state = 3;
            autoClose = true;
        }
        updateButtons();
        return true;
    }

    /**
     * With autoClose, any state but 3 hides and disposes the dialog; this is how a successful save
     * ends a new-record dialog.
     */
    private void updateButtons() {
        if (autoClose) {
            if (state != 3) {
                this.setVisible(false);
                dispose();
                return;
            }
        }

        cancelButton.setEnabled(state == 3 || state == 4);
        editButton.setEnabled(state == 2);
        saveButton.setEnabled(state == 3 || state == 4);
        deleteButton.setEnabled(state == 2);
        browseButton.setEnabled(state == 3);
        altNameField.setEditable(state == 3 || state == 4);
        yesRadio.setEnabled(state == 3 || state == 4);
        noRadio.setEnabled(state == 3 || state == 4);
        warnRadio.setEnabled(state == 3 || state == 4);
    }

    /**
     * Returns false when the DAO throws or finds no record. The client name and the type's code
     * and name are fetched separately because the record holds only their ids. Mandatory 1 selects
     * Yes, 0 selects No, and any other value, such as 2, selects the warning option.
     */
    private boolean loadRecord(int id) {
        if (id == -1) {
            docType = new ReferencedDocType();

            clientField.setText("");
            docTypeField.setText("");
            altNameField.setText("");
        } else {
            try {
                //Cargar de BD
                docType = AppContext.PrintConfigDao.getReferencedDocType(AppContext.session, id);
            } catch (Exception e) {
                UtilI.showError(this, e);
                return false;
            }

            if (docType == null) {
                return false;
            }

            //Obtengo lo que necesito
            String clientName = "";
            String docTypeCod = "";
            String docTypeName = "";
            try {
                clientName = AppContext.documentService.getClientName(AppContext.session, docType.clientId);
                docTypeCod = AppContext.PrintConfigDao.getSpecialDocTypeCode(AppContext.session, docType.specialDocTypeId);
                docTypeName = AppContext.PrintConfigDao.getSpecialDocTypeName(AppContext.session, docType.specialDocTypeId);
            } catch (Exception e) {
                UtilI.showError(this, e);
                return false;
            }

            clientField.setText(clientName);
            // Shown as code, dash and name; for example, code "OC" and name "Orden" display as "OC
            // - Orden".
            docTypeField.setText(docTypeCod + " - " + docTypeName);
            altNameField.setText(docType.altName);
            if (docType.mandatory == 1) {
                yesRadio.setSelected(true);
            } else if (docType.mandatory == 0) {
                noRadio.setSelected(true);
            } else {
                warnRadio.setSelected(true);
            }
        }
        return true;
    }

    private void buildComponents() {
        // The group makes the three radios mutually exclusive.
        typeGroup = new ButtonGroup();

        mainPanel = new JPanel();
        docTypeLabel = new JLabel();
        docTypeField = new JTextField();
        altNameLabel = new JLabel();
        altNameField = new JTextField();
        buttonPanel = new JPanel();

        deleteButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        clientLabel = new JLabel();
        clientField = new JTextField();
        infoLabel1 = new JLabel();
        infoLabel2 = new JLabel();
        obligatoryLabel = new JLabel();
        radioPanel = new JPanel();
        yesRadio = new JRadioButton();
        noRadio = new JRadioButton();
        warnRadio = new JRadioButton();
        browseButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Personalización de Tipo Documento especial referenciado");
        addWindowListener(this);

        getContentPane().setLayout(new AbsoluteLayout());

        mainPanel.setLayout(new AbsoluteLayout());

        docTypeLabel.setText("Tipo doc");
        mainPanel.add(docTypeLabel, new AbsoluteConstraints(27, 54, -1, -1));

        // Client and type are read-only text; the type changes only through the browse button.
        docTypeField.setEditable(false);
        mainPanel.add(docTypeField, new AbsoluteConstraints(117, 54, 342, -1));

        altNameLabel.setText("otro Nombre");
        mainPanel.add(altNameLabel, new AbsoluteConstraints(27, 126, -1, -1));

        altNameField.addActionListener(this);
        mainPanel.add(altNameField, new AbsoluteConstraints(117, 126, 342, -1));

        deleteButton.setText("Eliminar");
        deleteButton.addActionListener(this);
        buttonPanel.add(deleteButton);

        editButton.setText("Modificar");
        editButton.addActionListener(this);
        buttonPanel.add(editButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, new AbsoluteConstraints(0, 234, 495, 36));

        clientLabel.setText("Cliente");
        mainPanel.add(clientLabel, new AbsoluteConstraints(27, 27, -1, -1));

        clientField.setEditable(false);
        mainPanel.add(clientField, new AbsoluteConstraints(117, 27, 342, -1));

        infoLabel1.setText("Cuando se referencie este tipo de documento en un DTE emitido al cliente,");
        mainPanel.add(infoLabel1, new AbsoluteConstraints(27, 81, -1, -1));

        infoLabel2.setText("puede  indicar que en la impresion vaya otro nombre");
        mainPanel.add(infoLabel2, new AbsoluteConstraints(27, 99, -1, -1));

        obligatoryLabel.setText("Es obligación indicar esta referencia?");
        mainPanel.add(obligatoryLabel, new AbsoluteConstraints(27, 153, -1, -1));

        radioPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 1));

        typeGroup.add(yesRadio);
        yesRadio.setText("Sí");
        radioPanel.add(yesRadio);

        typeGroup.add(noRadio);
        // No is the default; save refuses to store that choice when the alternate name is empty.
        noRadio.setSelected(true);
        noRadio.setText("No");
        radioPanel.add(noRadio);

        typeGroup.add(warnRadio);
        warnRadio.setText("No, pero advertir");
        radioPanel.add(warnRadio);

        mainPanel.add(radioPanel, new AbsoluteConstraints(108, 171, 333, 27));

        browseButton.setText("...");
        browseButton.addActionListener(this);

        mainPanel.add(browseButton, new AbsoluteConstraints(459, 54, -1, -1));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 522, 279));

        pack();
    }

    /**
     * Sends each registered component's action to its handler by comparing the event source.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == altNameField) {
            onAltNameAction(e);
        } else if (e.getSource() == deleteButton) {
            onDelete(e);
        } else if (e.getSource() == editButton) {
            onEdit(e);
        } else if (e.getSource() == saveButton) {
            onSave(e);
        } else if (e.getSource() == cancelButton) {
            onCancel(e);
        } else if (e.getSource() == browseButton) {
            onBrowse(e);
        }
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        if (e.getSource() == this) {
            close(e);
        }
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    private void onEdit(ActionEvent evt) {
        state = 4;
        updateButtons();
    }

    /**
     * After confirmation, deletes by the current id and then closes the dialog without changing
     * result. A failed delete shows the error and keeps the dialog open with the record intact.
     */
    private void onDelete(ActionEvent evt) {
        if (!UtilI.confirm(this, "Está seguro de eliminarlo?")) {
            return;
        }

        //Eliminar de la base de datos
        try {
            AppContext.PrintConfigDao.deleteReferencedDocType(AppContext.session, docType.id);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }

        // Luego de Eliminar
        loadRecord(-1);
        state = 1;
        updateButtons();
        this.setVisible(false);
        dispose();
    }

    /**
     * When editing, reads the record again to drop changes and returns to display; otherwise it
     * clears the form and closes the dialog.
     */
    private void onCancel(ActionEvent evt) {
        //Se deben regresar cambios
        if (state == 4) { //Modificar
            loadRecord(docType.id);
            state = 2;
            updateButtons();
        } else { //Agregar
            loadRecord(-1);
            state = 1;

            this.setVisible(false);
            dispose();
        }
    }

    private void onSave(ActionEvent evt) {
        save();
    }

    /**
     * Checks stop at the first failure: a type must be chosen, the record must differ from the
     * defaults, and the alternate name must fit in 50 characters. The name is copied into docType
     * before its length check, so a rejected name remains there until the next save or reload.
     * Success sets result and state 2, which closes a new-record dialog.
     */
    public void save() {
        // Verificar
        UtilI.clearErrors(this);
        if (docType.specialDocTypeId == 0) {
            UtilI.showMessage((Window) this, "Indique el tipo de documento de referencia");
            return;
        }
        // Example: an empty alternate name with No is refused, while the same empty name with Yes
        // or the warning option is stored.
        if (altNameField.getText().length() == 0 && noRadio.isSelected()) {
            UtilI.showMessage((Window) this, "No necesita registrar esto. Ha indicado las opciones por defecto.");
            return;
        }

        //Asignar a la variable de instancia (docType)
        docType.altName = altNameField.getText();
        if (docType.altName.length() > 50) {
            UtilI.showWarning(this, true, "Favor indique un nombre de máximo 50 caraceres. Ha usado " + docType.altName.length() + ".");
            altNameField.requestFocus();
            return;
        }

        // Yes, No and warning map to 1, 0 and 2, the same values loadRecord reads back.
        if (yesRadio.isSelected()) {
            docType.mandatory = 1;
        } else if (noRadio.isSelected()) {
            docType.mandatory = 0;
        } else {
            docType.mandatory = 2;
        }

        try {
            //Guardar
            if (state == 3) { //Agregar
                // The returned id is kept in docType, so the object handed back by getResult
                // refers to the stored row.
                docType.id = AppContext.PrintConfigDao.insertReferencedDocType(AppContext.session, docType);
            } else { //Modificar
                AppContext.PrintConfigDao.updateReferencedDocType(AppContext.session, docType);
            }
        } catch (Exception e) {
            UtilI.showError(this, e);
            return;
        }

        //Finalizar
        result = docType;
        state = 2;
        updateButtons();
    }

    /**
     * result is only ever assigned a ReferencedDocType, so the cast holds; null means nothing was
     * saved.
     */
    public ReferencedDocType getResult() {
        return (ReferencedDocType) result;
    }

    private void close(WindowEvent we) {
        setVisible(false);
        dispose();
    }

    private void onAltNameAction(ActionEvent evt) {
        save();
    }

    /**
     * Only the chosen type's id goes into the record, while the field shows its code and name.
     * Cancelling the picker keeps the previous choice.
     */
    private void onBrowse(ActionEvent evt) {
        DocTypePicker odd = new DocTypePicker(this, true);
        if (odd.getSelected() == null) {
            return;
        }
        SpecialDocType sdt = odd.getSelected();

        docType.specialDocTypeId = sdt.id;
        docTypeField.setText(sdt.code + " - " + sdt.name);
        updateButtons();
    }
}
