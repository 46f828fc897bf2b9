/*
 * Asks which dispatch guide to work on: its type (electronic or manual guide) and its folio. Built
 * modal, it returns once the user has answered; getFolio gives the folio typed and
 * getDocumentType the type chosen, and a folio of -1 means the user cancelled. GuideSelectDialog
 * asks the same of a receipt guide.
 */
package facturacion.cliente;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.ent.TipoDocumento;
import reutil.NumberValidator;
import reutil.UtilI;

/**
 * The dialog is its own listener: every button and the folio field route through actionPerformed.
 * The result stays in folio and type after the window is gone.
 */
public class FolioDialog extends JDialog implements ActionListener {

    /**
     * Document type codes, one per combo entry and in the same order. Combo index i therefore
     * stands for types[i].
     */
    private final int[] types;
    /**
     * Stays -1 until accept succeeds, so cancelling, or closing the window with DISPOSE_ON_CLOSE,
     * leaves it -1. Callers read that as a cancel.
     */
    private long folio = -1;
    /**
     * Set together with folio in accept, so it is -1 exactly when folio is.
     */
    private int type = -1;

    public FolioDialog(Window parent, boolean modal) {
        this(parent, modal, "Guía de Despacho",
                new int[] { TipoDocumento.GUIA_ELECTRONICA, TipoDocumento.GUIA_MANUAL });
    }

    /**
     * Package-private so that subclasses such as GuideSelectDialog can supply their own title and
     * list of types.
     */
    FolioDialog(Window parent, boolean modal, String title, int[] types) {
        super(parent, title, modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        this.types = types;
        initComponents();
        setLocationRelativeTo(parent);
        // Showing the dialog from the constructor makes a modal dialog block here until dispose. A
        // caller can therefore read getFolio as soon as new returns. Everything the dialog needs
        // must be set up before this call.
        setVisible(true);
    }

    public long getFolio() {
        return folio;
    }

    public int getDocumentType() {
        return type;
    }

    private void accept() {
        // On rejected text nothing is stored and the dialog stays open with focus back in the
        // field, so the user can correct the entry and try again.
        if (!NumberValidator.isNumber(folioField.getText().trim(), 1)) {
            UtilI.showWarning(this, "Indique un N° válido");
            folioField.requestFocus();
            return;
        }
        folio = Long.parseLong(folioField.getText().trim());
        // Maps the combo position back to a code. With the default types, picking the second entry
        // gives types[1], which is GUIA_MANUAL.
        type = types[typeCombo.getSelectedIndex()];
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        JPanel mainPanel = new JPanel(new AbsoluteLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        typeCombo = new JComboBox();
        for (int i = 0; i < types.length; i++) {
            typeCombo.addItem(TipoDocumento.getName(types[i]));
        }
        folioField = new JTextField();
        acceptButton = new JButton("Aceptar");
        cancelButton = new JButton("Cancelar");
        // Pressing Enter in the folio field fires an action event, which accepts just like the
        // Aceptar button.
        folioField.addActionListener(this);
        acceptButton.addActionListener(this);
        cancelButton.addActionListener(this);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.add(new JLabel("Tipo"), new AbsoluteConstraints(10, 13, -1, -1));
        mainPanel.add(typeCombo, new AbsoluteConstraints(60, 10, 220, -1));
        mainPanel.add(new JLabel("N°"), new AbsoluteConstraints(10, 48, -1, -1));
        mainPanel.add(folioField, new AbsoluteConstraints(60, 45, 120, -1));
        buttonPanel.add(acceptButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 80, 270, 35));
        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 290, 120));
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton || evt.getSource() == folioField) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            // Cancel leaves folio and type at -1.
            setVisible(false);
            dispose();
        }
    }

    private JComboBox typeCombo;
    private JTextField folioField;
    private JButton acceptButton;
    private JButton cancelButton;
}
