/*
 * The card of a supplier: RUT, name, short name, address, commune, phones and notes. Built with a
 * supplier id it shows that supplier for editing; built with -1 and creating set it starts empty
 * for a new one; opened from the menu with neither, it starts empty and "Buscar..." loads an
 * existing supplier to edit. Guardar checks the RUT and name and keeps the supplier through the
 * server, which gives a new one its id; the kept supplier is the result (getResult, seleccion),
 * null when the user closed the card without saving.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.Supplier;
import reutil.Commune;
import reutil.NumberValidator;
import reutil.Util;
import reutil.UtilI;

/**
 * The supplier field is the record being edited. load swaps in the server's copy, save copies the
 * form into it and sends it, and result points at it only after a successful save.
 */
public class SupplierEditor extends JDialog implements ActionListener {

    /** The supplier shown; a new one has id 0 until it is saved. */
    private Supplier supplier = new Supplier();
    /**
     * Stays null unless save succeeds. Cancelar, closing the window, a refused form or a failed
     * server call all leave it null.
     */
    private Supplier result = null;
    /**
     * The combo shows this same vector, so an index here is an index in the combo. load relies on
     * that to select a supplier's commune.
     */
    private Vector communes = new Vector();

    /** From the menu: an empty card, where an existing supplier can be looked up. */
    public SupplierEditor(Window parent, boolean modal) {
        // An id of -1 loads nothing, and searchable shows the Buscar button, the only way this
        // card reaches an existing supplier.
        this(parent, modal, -1, false, true);
    }

    public SupplierEditor(Window parent, boolean modal, int id, boolean creating) {
        // This form always hides Buscar. creating only picks the title; whether anything loads
        // depends on id alone.
        this(parent, modal, id, creating, false);
    }

    private SupplierEditor(Window parent, boolean modal, int id, boolean creating, boolean searchable) {
        // The title follows creating alone, so a card built with creating false and no id still
        // reads as a supplier's card.
        super(parent, creating ? "Nuevo Proveedor" : "Ficha de Proveedor",
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        // Set after initComponents, because the button doesn't exist before it.
        searchButton.setVisible(searchable);
        try {
            // Communes are fetched before load(id), because load selects the commune by searching
            // this list.
            communes = AppContext.maestroDao.listCommunes(AppContext.session);
            // A blank Commune goes first as the "no commune" entry. It is selected on a new card
            // and by load when no commune matches, and save stores its id when it is left chosen.
            communes.add(0, new Commune());
            communeCombo.setModel(new DefaultComboBoxModel(communes));
            // Only positive ids are loaded; -1 or 0 leave the empty new supplier in place.
            if (id > 0)
                load(id);
        } catch (Exception ex) {
            // If the communes or the supplier can't be read, the error is shown and the card is
            // disposed without ever appearing. result stays null, so the caller sees a cancel.
            UtilI.showError(this, ex);
            dispose();
            return;
        }
        UtilI.showCentered(this);
    }

    public Supplier getResult() {
        return result;
    }

    public Supplier seleccion() {
        return getResult();
    }

    /**
     * A missing supplier is turned into an exception, so the constructor and search report it
     * through their usual error path instead of showing an empty card.
     */
    private void load(int id) throws Exception {
        Supplier s = AppContext.dataService.getSupplier(AppContext.session, id);
        if (s == null)
            throw new Exception("No existe el proveedor " + id);
        // The loaded record keeps its server id, and a later save sends that id back with the
        // edited fields.
        supplier = s;
        rutField.setText(s.rut);
        nameField.setText(s.name);
        shortNameField.setText(s.shortName);
        addressField.setText(s.address);
        phoneField.setText(s.phone);
        faxField.setText(s.fax);
        // Only the notes go through safeText; the other fields are set straight from the record.
        notesArea.setText(Util.safeText(s.notes));
        // Reset first, so a commune left from a previously searched supplier doesn't stay selected
        // when this one's communeId matches no entry. With no break, the last matching entry wins.
        communeCombo.setSelectedIndex(0);
        for (int i = 0; i < communes.size(); i++)
            if (((Commune) communes.get(i)).id == s.communeId)
                communeCombo.setSelectedIndex(i);
    }

    /**
     * If load throws, supplier and the fields are still those of the card before the search,
     * because load assigns nothing until the server returns a record.
     */
    private void search() {
        SupplierPicker picker = new SupplierPicker(this, true);
        // A null selection means the picker was cancelled; the card is left as it was.
        if (picker.getSelected() == null)
            return;
        try {
            load(picker.getSelected().id);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
        }
    }

    /**
     * A RUT with a wrong check digit or an empty name is refused before anything is sent. The RUT
     * is kept with dots, as a client's is (12.345.678-5).
     */
    private void save() {
        // The typed text is formatted first, and that formatted string is both what is validated
        // and what is stored.
        String rut = Util.formatRut(rutField.getText());
        if (!NumberValidator.isValidRut(rut)) {
            UtilI.showWarning(this, "Ingrese un R.U.T. válido");
            return;
        }
        // The name is trimmed before the check, so a name of only spaces counts as empty.
        if (nameField.getText().trim().length() == 0) {
            UtilI.showWarning(this, "Ingrese el nombre del proveedor");
            return;
        }
        supplier.rut = rut;
        supplier.name = nameField.getText().trim();
        supplier.shortName = shortNameField.getText().trim();
        supplier.address = addressField.getText().trim();
        // The combo's model is the communes vector, so the selected item is always a Commune, the
        // blank entry included.
        supplier.communeId = ((Commune) communeCombo.getSelectedItem()).id;
        supplier.phone = phoneField.getText().trim();
        supplier.fax = faxField.getText().trim();
        // The notes are kept exactly as typed; every other text field is trimmed.
        supplier.notes = notesArea.getText();
        try {
            // The id the server returns replaces supplier.id, so a new supplier gets its id here.
            // If the call throws, the form's values are already copied into supplier, but result
            // stays null and Guardar can be pressed again.
            supplier.id = AppContext.dataService.saveSupplier(AppContext.session, supplier);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        // result is the same object as supplier, now carrying the server's id.
        result = supplier;
        dispose();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        rutLabel = new JLabel();
        rutField = new JTextField();
        searchButton = new JButton();
        nameLabel = new JLabel();
        nameField = new JTextField();
        shortNameLabel = new JLabel();
        shortNameField = new JTextField();
        addressLabel = new JLabel();
        addressField = new JTextField();
        communeLabel = new JLabel();
        communeCombo = new JComboBox();
        phoneLabel = new JLabel();
        phoneField = new JTextField();
        faxLabel = new JLabel();
        faxField = new JTextField();
        notesLabel = new JLabel();
        notesScroll = new JScrollPane();
        notesArea = new JTextArea();
        buttonPanel = new JPanel();
        saveButton = new JButton();
        cancelButton = new JButton();

        // Closing the window counts as Cancelar, and result stays null.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        rutLabel.setText("R.U.T.");
        mainPanel.add(rutLabel, new AbsoluteConstraints(10, 12, -1, -1));
        mainPanel.add(rutField, new AbsoluteConstraints(110, 10, 120, -1));
        searchButton.setText("Buscar...");
        searchButton.addActionListener(this);
        mainPanel.add(searchButton, new AbsoluteConstraints(240, 8, -1, -1));

        nameLabel.setText("Nombre");
        mainPanel.add(nameLabel, new AbsoluteConstraints(10, 40, -1, -1));
        mainPanel.add(nameField, new AbsoluteConstraints(110, 38, 310, -1));

        shortNameLabel.setText("Nombre corto");
        mainPanel.add(shortNameLabel, new AbsoluteConstraints(10, 68, -1, -1));
        mainPanel.add(shortNameField, new AbsoluteConstraints(110, 66, 180, -1));

        addressLabel.setText("Dirección");
        mainPanel.add(addressLabel, new AbsoluteConstraints(10, 96, -1, -1));
        mainPanel.add(addressField, new AbsoluteConstraints(110, 94, 310, -1));

        communeLabel.setText("Comuna");
        mainPanel.add(communeLabel, new AbsoluteConstraints(10, 124, -1, -1));
        mainPanel.add(communeCombo, new AbsoluteConstraints(110, 122, 180, -1));

        phoneLabel.setText("Teléfono");
        mainPanel.add(phoneLabel, new AbsoluteConstraints(10, 152, -1, -1));
        mainPanel.add(phoneField, new AbsoluteConstraints(110, 150, 120, -1));
        faxLabel.setText("Fax");
        mainPanel.add(faxLabel, new AbsoluteConstraints(250, 152, -1, -1));
        mainPanel.add(faxField, new AbsoluteConstraints(290, 150, 130, -1));

        notesLabel.setText("Observaciones");
        mainPanel.add(notesLabel, new AbsoluteConstraints(10, 180, -1, -1));
        notesArea.setRows(3);
        notesScroll.setViewportView(notesArea);
        mainPanel.add(notesScroll, new AbsoluteConstraints(110, 178, 310, 60));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        saveButton.setText("Guardar");
        saveButton.addActionListener(this);
        buttonPanel.add(saveButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 245, 410, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 430, 285));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == saveButton) {
            save();
        } else if (evt.getSource() == searchButton) {
            search();
        } else if (evt.getSource() == cancelButton) {
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel rutLabel;
    private JTextField rutField;
    private JButton searchButton;
    private JLabel nameLabel;
    private JTextField nameField;
    private JLabel shortNameLabel;
    private JTextField shortNameField;
    private JLabel addressLabel;
    private JTextField addressField;
    private JLabel communeLabel;
    private JComboBox communeCombo;
    private JLabel phoneLabel;
    private JTextField phoneField;
    private JLabel faxLabel;
    private JTextField faxField;
    private JLabel notesLabel;
    private JScrollPane notesScroll;
    private JTextArea notesArea;
    private JPanel buttonPanel;
    private JButton saveButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
