/*
 * Asks for one reference of a document to another (SII Referencia): the kind of document referred
 * to (one of the usual codes, or another one typed in), its folio, its date and the reason.
 * Aceptar checks them and keeps a new DocumentNote as the result; Cancelar or closing leaves it
 * null. The callers build it modal and read getResult (or getSelected) right away.
 */
package facturacion.cliente;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.ent.DocumentNote;
import facturacion.ent.TipoDocumento;
import reutil.DateValue;
import reutil.UtilI;

/**
 * result is set only when accept passes every check, so a null result always means the user gave
 * up.
 */
public class ReferenceEditor extends JDialog implements ActionListener {

    /** The usual kinds of referred document, as "code - name" (the types' names); the code is what the SII takes. */
    private static final String[] KINDS = { kind(TipoDocumento.ORDEN_COMPRA), kind(802), kind(803), "HES - Hoja de Entrada de Servicios",
        kind(TipoDocumento.FACTURA_ELECTRONICA), kind(TipoDocumento.GUIA_ELECTRONICA) };

    /**
     * A type t is shown as "t - name", and accept splits on " - " to get t back as the code.
     */
    private static String kind(int type) {
        return type + " - " + TipoDocumento.getName(type);
    }

    /**
     * Stays null on Cancelar or the close box; the only assignment is at the end of accept.
     */
    private DocumentNote result = null;

    public ReferenceEditor(Window parent, boolean modal) {
        super(parent, "Referencia", modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        initComponents();
        // The field is prefilled with the string form of a new DateValue, which accept parses back
        // with the DateValue(String) constructor.
        dateField.setText("" + new DateValue());
        UtilI.showCentered(this);
    }

    public DocumentNote getResult() {
        return result;
    }

    /**
     * Gives the same value as getResult.
     */
    public DocumentNote getSelected() {
        return getResult();
    }

    private void accept() {
        // The combo is editable, so the selected item may be text the user typed rather than one
        // of KINDS.
        String kind = String.valueOf(kindCombo.getSelectedItem()).trim();
        // The code is whatever comes before the first " - ". "HES - Hoja de Entrada de Servicios"
        // gives "HES", and a bare typed code such as "801" is kept whole. An empty entry gives "",
        // which is refused below.
        String code = kind.split(" - ")[0].trim();
        if (code.length() == 0) {
            UtilI.showWarning(this, "Indique el tipo del documento referido");
            return;
        }
        // The folio only has to be non-blank; its format is not checked.
        if (folioField.getText().trim().length() == 0) {
            UtilI.showWarning(this, "Indique el folio del documento referido");
            return;
        }
        DateValue date;
        // Any RuntimeException from the DateValue constructor is taken to mean the text is not a
        // valid date.
        try {
            date = new DateValue(dateField.getText().trim());
        } catch (RuntimeException ex) {
            UtilI.showWarning(this, "Ingrese la fecha como dd/mm/aaaa");
            return;
        }
        DocumentNote note = new DocumentNote();
        note.typeCode = code;
        note.folio = folioField.getText().trim();
        // The same folio text is stored both as folio and as documentNumber.
        note.documentNumber = note.folio;
        note.date = date;
        // The reason may be left empty; it is not checked.
        note.reason = reasonField.getText().trim();
        result = note;
        dispose();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        kindLabel = new JLabel();
        kindCombo = new JComboBox();
        folioLabel = new JLabel();
        folioField = new JTextField();
        dateLabel = new JLabel();
        dateField = new JTextField();
        reasonLabel = new JLabel();
        reasonField = new JTextField();
        buttonPanel = new JPanel();
        acceptButton = new JButton();
        cancelButton = new JButton();

        // Closing with the window's close box disposes the dialog without going through accept, so
        // result stays null.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.setLayout(new AbsoluteLayout());

        kindLabel.setText("Tipo Doc.");
        mainPanel.add(kindLabel, new AbsoluteConstraints(10, 12, -1, -1));
        kindCombo.setModel(new DefaultComboBoxModel(KINDS));
        // Being editable lets the user type a referred-document code that is not among KINDS.
        kindCombo.setEditable(true);
        mainPanel.add(kindCombo, new AbsoluteConstraints(90, 10, 270, -1));

        folioLabel.setText("Folio");
        mainPanel.add(folioLabel, new AbsoluteConstraints(10, 42, -1, -1));
        mainPanel.add(folioField, new AbsoluteConstraints(90, 40, 120, -1));

        dateLabel.setText("Fecha");
        mainPanel.add(dateLabel, new AbsoluteConstraints(220, 42, -1, -1));
        mainPanel.add(dateField, new AbsoluteConstraints(270, 40, 90, -1));

        reasonLabel.setText("Razón");
        mainPanel.add(reasonLabel, new AbsoluteConstraints(10, 70, -1, -1));
        mainPanel.add(reasonField, new AbsoluteConstraints(90, 68, 270, -1));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);
        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 98, 350, 35));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 370, 138));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            // Cancelar disposes the dialog without setting result, so it stays null.
            dispose();
        }
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel mainPanel;
    private JLabel kindLabel;
    private JComboBox kindCombo;
    private JLabel folioLabel;
    private JTextField folioField;
    private JLabel dateLabel;
    private JTextField dateField;
    private JLabel reasonLabel;
    private JTextField reasonField;
    private JPanel buttonPanel;
    private JButton acceptButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables
}
