/*
 * Lets a user look up an employee and view, upload or delete that employee's signature image,
 * which is stored through AppContext.documentService. The constructor builds the form and checks
 * permissions. loadEmployee then fills the read-only fields, and showSignature fetches the stored
 * image, scales it and shows it in a PrinterSettings panel. The mode field and updateButtons
 * decide which buttons work: with no employee only Buscar is usable; once a search loads someone,
 * view and upload open up, and delete also needs an image on screen. Every action reads or writes
 * the shared employee field, so upload, delete and view act on whichever record was loaded last.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import facturacion.ent.EmployeeSummary;
import facturacion.ent.Seller;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.ActionHandler;
import reutil.Archivo;
import reutil.Permisos;
import reutil.PrinterSettings;
import reutil.Util;
import reutil.UtilI;

public class EmployeeSignatureDialog
        extends JDialog
        implements ActionListener, MouseListener,
                WindowListener, ActionHandler
{

    /**
     * 0 until initForEmployee sets it; 1 means no employee is loaded and 2 means one is.
     * updateButtons reads it, so it must be set before each updateButtons call.
     */
    private int mode;
    /**
     * The record that every button acts on; it is a blank Seller until a search loads a real
     * employee.
     */
    private Seller employee;
    private EmployeeSummary selection = null;
    /**
     * Shows the current signature inside signatureHolder; its hasImage state decides whether
     * deleting is allowed.
     */
    private PrinterSettings signaturePanel;

    public EmployeeSignatureDialog(JFrame parent, boolean modal)
    {
        super(parent, modal);
        // Always starts with no employee, so the dialog opens in mode 1 with only the search
        // button enabled.
        initForEmployee(-1);
    }

    private void initForEmployee(int usuario)
    {
        buildComponents();
        // Components are already built here, so the warning has a parent. If neither permission is
        // held, the dialog is disposed before showWindow and never appears.
        if (!Permisos.hasPermission(4001) && !Permisos.hasPermission(4002)){
            UtilI.showWarning(this, "No tiene permiso para ver datos de empleados");
            dispose();
            return;
        }
        // The panel must exist before loadEmployee and updateButtons, because both call into it.
        signaturePanel = new PrinterSettings(signatureHolder, null);
        signatureHolder.add(signaturePanel, BorderLayout.CENTER);
        signaturePanel.setHandler(this);
        
        loadEmployee(usuario);
        
        // A real user id means a record was loaded (mode 2); -1 means the blank form (mode 1).
        if (usuario != -1)
            mode = 2;
        else
            mode = 1;

        updateButtons();
        UtilI.showWindow(this);
    }

    private void updateButtons() {
        // Search is open in both modes. View and upload need a loaded employee, and delete also
        // needs an image on screen, so a missing or failed signature fetch keeps delete disabled.
        searchButton.setEnabled(mode == 2 || mode == 1);
        viewButton.setEnabled(mode == 2);
        deleteButton.setEnabled(mode == 2 && signaturePanel.hasImage());
        uploadButton.setEnabled(mode == 2);
    }

    private void loadEmployee(int usuario) {
        // -1 clears every field and the image and replaces employee with an empty Seller, without
        // querying the service.
        if (usuario == -1) {
            employee = new Seller();
            rutField.setText("");
            nameField.setText("");
            branchField.setText("");
            positionField.setText("");
            signaturePanel.setImage((BufferedImage) null);
            return;
        }
        try {
            employee = AppContext.documentService.getEmployee(AppContext.session, usuario);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        rutField.setText(employee.rut);
        nameField.setText(employee.name);
        branchField.setText("");
        // A branchId of 0 skips the lookup and leaves the field blank. If the lookup throws, the
        // error is shown and positions and signature are still refreshed.
        if (employee.branchId != 0)
            try {
                String branch = AppContext.PrintConfigDao.getBranchName(AppContext.session,employee.branchId);
                branchField.setText(branch);
            } catch (Exception ex) {
                UtilI.showError(this, ex);
            }
        positionField.setText(Util.toText(employee.positions));
        // The image is fetched last, once the text fields already show the new record.
        showSignature();
    }


    private void buildComponents()
    {

        contentPanel = new JPanel();
        tabbedPane = new JTabbedPane();
        dataPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        rutLabel = new JLabel();
        rutField = new JTextField();
        branchLabel = new JLabel();
        branchField = new JTextField();
        signatureLabel = new JLabel();
        signatureHolder = new JPanel();
        uploadButton = new JButton();
        positionsLabel = new JLabel();
        deleteButton = new JButton();
        positionField = new JTextField();
        searchButton = new JButton();
        viewButton = new JButton();
        footerPanel = new JPanel();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Firmas de Empleados");
        addWindowListener(this);
        getContentPane().setLayout(new AbsoluteLayout());

        contentPanel.setLayout(new AbsoluteLayout());

        dataPanel.setLayout(new AbsoluteLayout());

        nameLabel.setText("Nombre");
        dataPanel.add(nameLabel, new AbsoluteConstraints(18, 45, -1, -1));

        nameField.setEditable(false);
        dataPanel.add(nameField, new AbsoluteConstraints(108, 45, 378, -1));

        rutLabel.setText("RUT");
        dataPanel.add(rutLabel, new AbsoluteConstraints(18, 18, -1, -1));

        rutField.setEditable(false);
        rutField.setToolTipText("Ingrese el RUT completo.");
        dataPanel.add(rutField, new AbsoluteConstraints(108, 18, 100, -1));

        branchLabel.setText("Sucursal");
        dataPanel.add(branchLabel, new AbsoluteConstraints(18, 72, -1, -1));

        branchField.setEditable(false);
        dataPanel.add(branchField, new AbsoluteConstraints(108, 72, 198, -1));

        signatureLabel.setText("Firma:");
        dataPanel.add(signatureLabel, new AbsoluteConstraints(18, 126, -1, -1));

        signatureHolder.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        signatureHolder.setLayout(new BorderLayout());
        // The holder is 288 by 126 with a one-pixel line border, which is why showSignature scales
        // to the width and height minus 2.
        dataPanel.add(signatureHolder, new AbsoluteConstraints(18, 144, 288, 126));

        uploadButton.setText("Cargar de Archivo...");
        uploadButton.addActionListener(this);
        dataPanel.add(uploadButton, new AbsoluteConstraints(315, 243, -1, -1));

        positionsLabel.setText("Cargo(s)");
        dataPanel.add(positionsLabel, new AbsoluteConstraints(18, 99, -1, -1));

        deleteButton.setText("Eliminar Firma");
        deleteButton.addActionListener(this);
        dataPanel.add(deleteButton, new AbsoluteConstraints(315, 216, -1, -1));

        positionField.setEditable(false);
        dataPanel.add(positionField, new AbsoluteConstraints(108, 99, 378, -1));

        searchButton.setText("Buscar");
        searchButton.addActionListener(this);
        dataPanel.add(searchButton, new AbsoluteConstraints(432, 9, -1, -1));

        viewButton.setText("ver datos");
        viewButton.addActionListener(this);
        dataPanel.add(viewButton, new AbsoluteConstraints(207, 18, -1, -1));

        tabbedPane.addTab("Datos", dataPanel);

        contentPanel.add(tabbedPane, new AbsoluteConstraints(0, 0, 513, 324));
        contentPanel.add(footerPanel, new AbsoluteConstraints(0, 333, 513, 36));

        getContentPane().add(contentPanel, new AbsoluteConstraints(0, 1, 513, 378));

        pack();
    }

    public void actionPerformed(ActionEvent e)
    {
        // One listener serves all four buttons and picks the action by event source.
        if (e.getSource() == uploadButton)
            uploadSignature(e);
        else if (e.getSource() == deleteButton)
            deleteSignature(e);
        else if (e.getSource() == searchButton)
            searchEmployee(e);
        else if (e.getSource() == viewButton)
            viewData(e);
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowClosing(WindowEvent e)
    {
        if (e.getSource() == this)
            closeDialog(e);
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }

    private void searchEmployee(ActionEvent e) {
        // The search dialog is modal, so its constructor returns only after the user chooses or
        // cancels. A null result means cancel and leaves the current employee and mode untouched.
        EmployeeSearchDialog searchDialog = new EmployeeSearchDialog(this, true, Seller.SEARCH_TYPE);
        if (searchDialog.getResult() == null)
            return;
        Seller previous = employee;
        // Only the id of the search result is used: loadEmployee refetches the full record. The
        // mode switches to 2 afterwards so the buttons match a loaded employee; if the fetch
        // fails, the previous employee and mode stay.
        loadEmployee(searchDialog.getResult().id);
        if (employee == previous)
            return;
        mode = 2;
        updateButtons();
    }

    private void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    private void uploadSignature(ActionEvent e) {
        File f = UtilI.chooseFile(this, "Seleccione imagen de firma del empleado (formato JPG o PNG)", "jpg;jpeg;png");
        // A cancelled chooser returns null, and nothing changes.
        if (f == null)
            return;
        Archivo archivo = new Archivo();
        try {
            archivo.load(f);
            archivo.compress(70);
            // The file is read and compressed before upload. The file id returned by saveSignature
            // is stored on employee so that showSignature fetches the new image rather than the
            // old one.
            employee.signatureFileId = AppContext.documentService.saveSignature(AppContext.session, employee.id, archivo);
        } catch (Exception ex) {
            // Any failure while reading, compressing or saving shows the error and leaves the
            // displayed signature unchanged.
            UtilI.showError(this, ex);
            return;
        }
        showSignature();
        updateButtons();
    }

    private void deleteSignature(ActionEvent e) {
        try {
            // The panel is cleared only after the service call succeeds, so a failed delete keeps
            // the old signature visible. updateButtons then disables delete because hasImage no
            // longer holds.
            AppContext.documentService.deleteSignature(AppContext.session, employee.id);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return;
        }
        signaturePanel.setImage((BufferedImage) null);
        updateButtons();
    }

    private void viewData(ActionEvent e) {
        // Opens a non-modal dialog for the current employee id; no reference to it is kept.
        EmployeeDataDialog d = new EmployeeDataDialog(this, false, employee.id);
    }

    private void showSignature() {
        // A file id of 0 means no stored signature, so the panel is cleared without a service
        // call.
        if (employee.signatureFileId == 0L) {
            signaturePanel.setImage((BufferedImage) null);
            return;
        }
        Archivo archivo;
        try {
            archivo = AppContext.documentService.getFile(AppContext.session, employee.signatureFileId);
        } catch (Exception ex) {
            signaturePanel.setImage((BufferedImage) null);
            UtilI.showError(this, ex);
            return;
        }
        // A null file from the service is treated the same as having no signature.
        if (archivo == null) {
            signaturePanel.setImage((BufferedImage) null);
            return;
        }
        BufferedImage img;
        try {
            img = archivo.toImage();
        } catch (Exception ex) {
            signaturePanel.setImage((BufferedImage) null);
            UtilI.showError(this,ex);
            return;
        }
        // Scales the image to the holder's inner size, 286 by 124 for the 288 by 126 holder, so it
        // fits inside the border.
        img = Util.scaleImage(img, signatureHolder.getWidth() - 2, signatureHolder.getHeight() - 2);
        signaturePanel.setImage(img);
        repaint();        
    }

    public Object handleAction(Object tableModel, int row, Object object) {
        return null;
    }

    private JButton searchButton, uploadButton, deleteButton, viewButton;
    private JLabel nameLabel, positionsLabel, branchLabel, signatureLabel, rutLabel;
    private JPanel dataPanel, footerPanel, contentPanel;
    private JTabbedPane tabbedPane;
    private JPanel signatureHolder;
    private JTextField positionField;
    private JTextField nameField;
    private JTextField rutField;
    private JTextField branchField;

    public void mouseClicked(MouseEvent arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void mousePressed(MouseEvent arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void mouseReleased(MouseEvent arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void mouseEntered(MouseEvent arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void mouseExited(MouseEvent arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
