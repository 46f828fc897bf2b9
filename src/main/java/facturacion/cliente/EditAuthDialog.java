/*
 * Asks what a seller may change of a client (Client.EDIT_ALL, EDIT_NONE or EDIT_ONLY_BRANCHES),
 * starting on the level the client has. The callers build it modal and read the choice right away:
 * getSelectedLevel gives it; -1 means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.ent.Client;

public class EditAuthDialog extends JDialog implements ActionListener {

    /**
     * Stays at -1 until Aceptar is pressed; pressing Cancelar or closing the window both leave it
     * at -1.
     */
    private int selectedLevel = -1;

    public EditAuthDialog(Window parent, boolean modal, int level) {
        super(parent, "Autorización de Modificación",
                modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        initComponents();
        // Exactly one radio button ends up selected. EDIT_NONE and EDIT_ONLY_BRANCHES each select
        // their own button, and any other level, whether EDIT_ALL or an unknown value, falls to
        // allRadio.
        noneRadio.setSelected(level == Client.EDIT_NONE);
        branchesRadio.setSelected(level == Client.EDIT_ONLY_BRANCHES);
        allRadio.setSelected(level != Client.EDIT_NONE && level != Client.EDIT_ONLY_BRANCHES);
        setLocationRelativeTo(parent);
        // When modal, this call blocks until the dialog closes, so the caller can read
        // getSelectedLevel as soon as the constructor returns.
        setVisible(true);
    }

    public int getSelectedLevel() {
        return selectedLevel;
    }

    private void initComponents() {
        JPanel mainPanel = new JPanel(new AbsoluteLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The group keeps the three choices exclusive, so selecting one radio button clears the
        // others.
        ButtonGroup group = new ButtonGroup();
        allRadio = new JRadioButton("SÍ puede modificar datos.");
        noneRadio = new JRadioButton("NO puede modificar datos.");
        branchesRadio = new JRadioButton("SÓLO puede agregar nuevas sucursales o lugares de entrega.");
        group.add(allRadio);
        group.add(noneRadio);
        group.add(branchesRadio);
        acceptButton = new JButton("Aceptar");
        cancelButton = new JButton("Cancelar");
        acceptButton.addActionListener(this);
        cancelButton.addActionListener(this);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.add(new JLabel("El vendedor del cliente:"), new AbsoluteConstraints(10, 10, -1, -1));
        mainPanel.add(allRadio, new AbsoluteConstraints(10, 35, -1, -1));
        mainPanel.add(noneRadio, new AbsoluteConstraints(10, 60, -1, -1));
        mainPanel.add(branchesRadio, new AbsoluteConstraints(10, 85, -1, -1));
        buttonPanel.add(acceptButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 115, 400, 35));
        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 420, 155));
        pack();
    }

    /**
     * Both buttons close the dialog, but only acceptButton stores a level. It is mapped back from
     * the selected radio button, and allRadio gives EDIT_ALL.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton) {
            selectedLevel = noneRadio.isSelected() ? Client.EDIT_NONE
                    : branchesRadio.isSelected() ? Client.EDIT_ONLY_BRANCHES : Client.EDIT_ALL;
        }
        setVisible(false);
        dispose();
    }

    private JRadioButton allRadio;
    private JRadioButton noneRadio;
    private JRadioButton branchesRadio;
    private JButton acceptButton;
    private JButton cancelButton;
}
