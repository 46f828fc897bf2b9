/*
 * Maintains special document types used as references. A dialog shows one record's code, name,
 * note and active flag, and lets the user search, add, edit, save or delete it through the DAO in
 * Globals. An integer state drives everything: each handler loads or clears the record with
 * loadRecord, sets state, then calls updateButtons, which enables the controls for that state.
 * Numeric codes are reserved: they lock fields when shown and are refused on save. With autoClose
 * the dialog serves a single insertion and closes itself once state leaves adding; the saved
 * record is then read back through getResult.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.SpecialDocType;
import reutil.NumberValidator;
import reutil.UtilI;

public class SpecialDocTypeDialog extends JDialog implements ActionListener, WindowListener {
    /**
     * Read by updateButtons: search and add work in 1 and 2, save, cancel and field editing in 3
     * and 4, and edit and delete only in 2. save inserts in state 3 and updates in any other
     * state.
     */
    private int state; //1 = navegación;  2=visualización; 3=agregando;  4=edición;
    /**
     * Record being shown or edited, replaced by every loadRecord call; an id of 0 marks a record
     * not yet stored.
     */
    private SpecialDocType docType;
    /**
     * When true, updateButtons hides and disposes the dialog whenever state is not 3, so the
     * dialog stays open only while adding.
     */
    private boolean autoClose = false;
    //Resultado
    private Object result = null; //null=cancel, obj=saved

    //Componentes
    private JButton addButton;
    private JButton searchButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton saveButton;
    private JButton editButton;
    private JCheckBox activeCheckBox;
    private JLabel nameLabel;
    private JLabel codeLabel;
    private JLabel noteLabel;
    private JLabel hintLabel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JLabel codeHintLabel;
    private JTextField codeField;
    private JTextField nameField;
    private JTextField noteField;

    /**
     * Opens from another dialog; id -1 starts empty and any other id loads that record. autoClose
     * must be stored before initialize runs, because initialize and updateButtons both read it.
     */
    public SpecialDocTypeDialog(JDialog jd, boolean modal, int id, boolean autoClose) {
        super(jd, modal);
        this.autoClose = autoClose;
        initialize(id);
    }

    /**
     * Opens an empty dialog in navigation state, with autoClose left false.
     */
    public SpecialDocTypeDialog(JFrame jf, boolean modal) {
        super(jf, modal);
        initialize(-1);
    }

    /**
     * Builds the components, loads the record, then picks the starting state: 2 for an existing
     * id, 1 otherwise, going straight into adding when autoClose is set. The window is shown only
     * after the state and controls are set.
     */
    private void initialize(int id) {
        //Constructores
        buildComponents();
        loadRecord(id);

        //Ponerlo en el estado adecuado
        if (id != -1) {
            state = 2;
        } else {
            state = 1;
            if (autoClose) {
                onAdd(null);
            }
        }
        updateButtons();
        UtilI.showWindow((Window) this);
    }

    /**
     * Applies the current state to the controls. The numeric-code block runs after the per-state
     * settings so that it overrides them: for a code NumberValidator reports as numeric, delete
     * and code and name editing are off in every state, and for 801 the active box is locked too.
     */
    private void updateButtons() {
        // With autoClose, any state other than adding closes the dialog and skips the control
        // updates.
        if (autoClose) {
            if (state != 3) {
                this.setVisible(false);
                dispose();
                return;
            }
        }

        codeHintLabel.setVisible(state == 3);
        searchButton.setEnabled(state == 2 || state == 1);
        addButton.setEnabled(state == 2 || state == 1);
        cancelButton.setEnabled(state == 3 || state == 4);
        // Edit and delete need a stored record; a fresh SpecialDocType from loadRecord(-1) still
        // has id 0.
        editButton.setEnabled(state == 2 && docType.id != 0);
        saveButton.setEnabled(state == 3 || state == 4);
        deleteButton.setEnabled(state == 2 && docType.id != 0);
        activeCheckBox.setEnabled(state == 3 || state == 4);
        codeField.setEditable(state == 3 || state == 4);
        nameField.setEditable(state == 3 || state == 4);
        noteField.setEditable(state == 3 || state == 4);

        if(NumberValidator.isNumeric(codeField.getText())){
            deleteButton.setEnabled(false);
            codeField.setEditable(false);
            nameField.setEditable(false);
            if (codeField.getText().equals("801")) { //801 es la OC y no es necesario
                activeCheckBox.setEnabled(false);
            }
        }
    }

    /**
     * With id -1, docType becomes a fresh object and the fields are cleared; otherwise the record
     * is read from the DAO. On a read error the error is shown and the fields keep their previous
     * content, as does docType, which becomes a fresh object only when there was none before.
     */
    private void loadRecord(int id) {
        if (id == -1) {
            docType = new SpecialDocType();

            activeCheckBox.setSelected(false);
            codeField.setText("");
            nameField.setText("");
            noteField.setText("");
        } else {
            try {
                //Cargar de BD
                docType = AppContext.PrintConfigDao.getSpecialDocType(AppContext.session, id);
            } catch (Exception e) {
                UtilI.showError(this, e);
                if (docType == null) {
                    docType = new SpecialDocType();
                }
                return;
            }

            // Status 0 means active, matching the mapping used in save.
            activeCheckBox.setSelected( docType.status == 0);
            codeField.setText(docType.code + "");
            nameField.setText(docType.name);
            noteField.setText(docType.note);
        }
    }

    /**
     * Método de inicialización que construye todos los componentes visuales y
     * anexa los escuchas
     *
     */
    private void buildComponents() {
        //Crear componentes
        mainPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        codeLabel = new JLabel();
        codeField = new JTextField();
        noteLabel = new JLabel();
        noteField = new JTextField();
        buttonPanel = new JPanel();
        searchButton = new JButton();
        deleteButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        activeCheckBox = new JCheckBox();
        codeHintLabel = new JLabel();
        hintLabel = new JLabel();

        //Cambiar la apariencia inicial de la ventana
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Mantención de Tipos de Documento especiales para referencia");

        //Registrar escuchas de ventana
        addWindowListener(this);

        //Posicionar el panel de contenido
        getContentPane().setLayout(new AbsoluteLayout());

        //Modificar la presentación del panel principal
        mainPanel.setLayout(new AbsoluteLayout());

        //Inicializar elementos de la interfaz gráfica
        nameLabel.setText("Nombre");
        // Positions are absolute pixels (x, y, width, height); -1 lets the component use its
        // preferred size.
        mainPanel.add(nameLabel, new AbsoluteConstraints(27, 63, -1, -1));

        // Pressing Enter in the name or note field runs save through actionPerformed; the code
        // field has no listener.
        nameField.addActionListener(this);

        mainPanel.add(nameField, new AbsoluteConstraints(108, 63, 243, -1));

        codeLabel.setText("Código");
        mainPanel.add(codeLabel, new AbsoluteConstraints(27, 36, -1, -1));

        mainPanel.add(codeField, new AbsoluteConstraints(108, 36, 72, -1));

        noteLabel.setText("Observación");
        mainPanel.add(noteLabel, new AbsoluteConstraints(27, 90, -1, -1));

        noteField.addActionListener(this);

        mainPanel.add(noteField, new AbsoluteConstraints(108, 90, 351, -1));

        searchButton.setText("Buscar");
        searchButton.addActionListener(this);
        buttonPanel.add(searchButton);

        deleteButton.setText("Eliminar");
        deleteButton.addActionListener(this);
        buttonPanel.add(deleteButton);

        addButton.setText("Agregar");
        addButton.addActionListener(this);
        buttonPanel.add(addButton);

        editButton.setText("Modificar");
        editButton.addActionListener(this);
        buttonPanel.add(editButton);

        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        buttonPanel.add(saveButton);

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, new AbsoluteConstraints(0, 162, 549, 36));

        activeCheckBox.setText("Activo");
        mainPanel.add(activeCheckBox, new AbsoluteConstraints(468, 9, -1, -1));

        // Visible only while adding, as set in updateButtons.
        codeHintLabel.setText("(el indicado por el cliente, de hasta 3 caracteres)");
        mainPanel.add(codeHintLabel, new AbsoluteConstraints(189, 36, -1, -1));

        hintLabel.setText("Recuerde que en la ficha del cliente puede indicar si una referencia es obligatoria.");
        mainPanel.add(hintLabel, new AbsoluteConstraints(9, 126, -1, -1));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 549, 207));

        //Redimensionar la ventana hasta el tamaño mínimo
        pack();
    }

    /**
     * Sends each registered component's action to its handler by comparing the event source.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == nameField) {
            onNameAction(e);
        } else if (e.getSource() == noteField) {
            onNoteAction(e);
        } else if (e.getSource() == searchButton) {
            onSearch(e);
        } else if (e.getSource() == deleteButton) {
            onDelete(e);
        } else if (e.getSource() == addButton) {
            onAdd(e);
        } else if (e.getSource() == editButton) {
            onEdit(e);
        } else if (e.getSource() == saveButton) {
            onSave(e);
        } else if (e.getSource() == cancelButton) {
            onCancel(e);
        }
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    /**
     * Closing through the window frame just hides and disposes the dialog, leaving result as it
     * was.
     */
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

    private void onNameAction(ActionEvent evt) {
        save();
    }

    private void onSearch(ActionEvent evt) {
        // Opens the picker with this dialog as parent; a null selection means nothing was chosen,
        // and the current record and state stay.
        DocTypePicker odd = new DocTypePicker(this, true);
        if (odd.getSelected() == null) {
            return; //Cancelled
        }
        docType = odd.getSelected();

        //Cargo la info en la pantalla
        loadRecord(docType.id);
        state = 2;
        updateButtons();
    }

    private void onAdd(ActionEvent evt) {
        // Clearing first gives a fresh docType with id 0, which makes save insert; the box is then
        // ticked so new types start active.
        loadRecord(-1);
        activeCheckBox.setSelected(true);
        state = 3;
        updateButtons();
        codeField.requestFocus();
    }

    private void onEdit(ActionEvent evt) {
        state = 4;
        updateButtons();
    }

    /**
     * Deletes by the current id after confirmation and clears the form back to navigation. A
     * failed delete shows the error and leaves the record and state unchanged.
     */
    private void onDelete(ActionEvent evt) {
        if (!UtilI.confirm(this, "Está seguro de eliminarlo?")) {
            return;
        }

        //Eliminar de la base de datos
        try {
            AppContext.PrintConfigDao.deleteSpecialDocType(AppContext.session, docType.id);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }

        // Luego de Eliminar
        loadRecord(-1);
        state = 1;
        updateButtons();
    }

    /**
     * When editing, the record is read again by id to discard typed changes and the view returns
     * to display. When adding, the form is cleared back to navigation. With autoClose, either
     * path's updateButtons call closes the dialog without a result.
     */
    private void onCancel(ActionEvent evt) {
        //Se deben regresar cambios
        if (state == 4) { //Modificar
            loadRecord(docType.id);
            state = 2;
        } else { //Agregar
            loadRecord(-1);
            state = 1;
        }
        updateButtons();
    }

    private void onSave(ActionEvent evt) {
        save();
    }

    /**
     * Checks stop at the first failure: code and name present, code at most 3 characters, code not
     * numeric while editable, name at most 50 characters. Only after that are the fields copied
     * into docType and inserted or updated. On success the saved object becomes the result and the
     * view switches to display.
     */
    public void save() {
        UtilI.clearErrors(this);
        if (UtilI.warnIfEmpty(this, codeField, "Debe indicar un CÓDIGO")) {
            return;
        }
        if (UtilI.warnIfEmpty(this, nameField, "Debe indicar un NOMBRE")) {
            return;
        }
        // Example: "ABC" passes and "ABCD" is refused.
        if (codeField.getText().length() > 3) {
            UtilI.showMessage((Window) this, "El CÓDIGO sólo puede tener hasta 3 caracteres.");
            codeField.requestFocus();
            return;
        }
        // The editable check lets a stored record with a numeric code, whose code field
        // updateButtons has locked, still be saved with a changed note or active flag.
        if (NumberValidator.isNumeric(codeField.getText()) && codeField.isEditable()) {
            if (codeField.getText().equals("801")) { //801 es la OC
                UtilI.showMessage((Window) this, "El código 801 se refiere a la ORDEN DE COMPRA, y no es necesario crearlo.");
                return;
            } else {
                UtilI.showMessage((Window) this, "El CÓDIGO no puede ser numérico. Los códigos numéricos están reservados.");
                codeField.requestFocus();
                return;
            }
        }
        
        if (nameField.getText().length() > 50) {
            UtilI.showWarning(this, true, "Favor indique un nombre de máximo 50 caraceres. Ha usado " + nameField.getText().length() + ".");
            nameField.requestFocus();
            return;
        }

        //Asignar a la variable de instancia (docType)
        docType.code = codeField.getText();
        docType.name = nameField.getText();
        docType.note = noteField.getText();
        // A ticked box becomes status 0 and an unticked one 1, the reverse of loadRecord's
        // reading.
        docType.status = activeCheckBox.isSelected() ? 0 : 1;
        try {
            //Guardar
            if (state == 3) { //Agregar
                // The returned id is kept so later edits and deletes target the new row.
                docType.id = AppContext.PrintConfigDao.insertSpecialDocType(AppContext.session, docType);
            } else { //Modificar
                AppContext.PrintConfigDao.updateSpecialDocType(AppContext.session, docType);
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
     * Returns the last saved SpecialDocType, or null when nothing was saved.
     */
    public Object getResult() {
        return result;
    }

    private void close(WindowEvent we) {
        setVisible(false);
        dispose();
    }

    /**
     * Enter in the note field saves, the same as in the name field.
     */
    private void onNoteAction(ActionEvent evt) {
        save();
    }
}
