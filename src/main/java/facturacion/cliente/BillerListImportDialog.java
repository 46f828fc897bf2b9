/*
 * Lets the user pick a semicolon-separated listing of electronic billers, shows a few of its rows,
 * and then sends the whole listing to the document service in fixed-size blocks. Picking a file
 * stores it in selectedFile, and that alone enables the update button. The update reads the file
 * again from disk rather than reusing the preview. Each block is filtered to rows with a valid RUT
 * and e-mail, turned into rows of integer RUT, mailbox and flag, and sent before the next block is
 * read. A failure therefore stops the import partway, with earlier blocks already sent.
 */
package facturacion.cliente;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import reutil.Archivo;
import reutil.DateValue;
import reutil.LectorArchTab;
import reutil.NumberValidator;
import reutil.Table;
import reutil.Util;
import reutil.UtilI;

/**
 * Implements the listener interfaces itself and routes each event by comparing the event source
 * with its own fields, so a new control needs both an add listener call with this and a branch in
 * the matching handler.
 */
public class BillerListImportDialog extends JDialog implements ActionListener, MouseListener, WindowListener {
    /**
     * Set by chooseFile and null until a file is picked; importFile depends on the update button
     * staying disabled while it is null.
     */
    private File selectedFile = null;

    public BillerListImportDialog(JFrame parent, boolean isModal) {
        super(parent, isModal);
        initComponents();
        try {
            // The timestamp of the last automatic run is read before the dialog is prepared; if it
            // cannot be read, the error is shown and the dialog disposes itself, so the
            // constructor can return an already closed dialog.
            DateValue lastRun = AppContext.PrintConfigDao.getDateParameter(AppContext.session,
                    "fechaUltActEmails");
            autoTaskLabel.setText("ESTA TAREA SE REALIZA AUTOMÁTICAMENTE (última vez fue el " + lastRun + ")");
        } catch (Exception e) {
            UtilI.showException(this, e);
            dispose();
            return;
        }

        // Leaves the update button disabled, because no file has been picked yet.
        updateButtonState();
        UtilI.prepareWindow((Window) this);
    }

    private void updateButtonState() {
        updateButton.setEnabled(selectedFile != null);
    }

    private void initComponents() {
        contentPanel = new JPanel();
        introLabel = new JLabel();
        step2Label = new JLabel();
        step1Label = new JLabel();
        fileNameField = new JTextField();
        descriptionLabel = new JLabel();
        browseButton = new JButton();
        updateButton = new JButton();
        clientsLabel = new JLabel();
        exchangeEmailNoticeLabel = new JLabel();
        linkCaptionLabel = new JLabel();
        linkLabel = new JLabel();
        consultLabel = new JLabel();
        waitLabel = new JLabel();
        previewLabel = new JLabel();
        tablePanel = new JPanel();
        tableScrollPane = new JScrollPane();
        previewTable = new JTable();
        autoTaskLabel = new JLabel();
        manualWarningLabel = new JLabel();
        menuHintLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Carga de Archivo de Listado de Facturadores Electrónicos");
        addWindowListener(this);
        getContentPane().setLayout(new AbsoluteLayout());

        contentPanel.setLayout(new AbsoluteLayout());

        introLabel.setText("El SII publica la lista de los facturadores electrónicos y los e-mails de intercambio,");
        contentPanel.add(introLabel, new AbsoluteConstraints(18, 63, -1, -1));

        step2Label.setForeground(new java.awt.Color(0, 0, 255));
        step2Label.setText("2.- PRESIONE ACTUALIZAR:");
        contentPanel.add(step2Label, new AbsoluteConstraints(18, 360, -1, -1));

        step1Label.setForeground(new java.awt.Color(0, 0, 255));
        step1Label.setText("1.- BAJE EL ARCHIVO Y SELECCIÓNELO:");
        contentPanel.add(step1Label, new AbsoluteConstraints(18, 198, -1, -1));

        fileNameField.setEditable(false);
        contentPanel.add(fileNameField, new AbsoluteConstraints(18, 216, 351, -1));

        descriptionLabel.setText("y permite descargar la información de su página:");
        contentPanel.add(descriptionLabel, new AbsoluteConstraints(18, 81, -1, -1));

        browseButton.setText("...");
        browseButton.addActionListener(this);
        contentPanel.add(browseButton, new AbsoluteConstraints(369, 216, -1, -1));

        updateButton.setText("Actualizar");
        updateButton.addActionListener(this);
        contentPanel.add(updateButton, new AbsoluteConstraints(234, 387, -1, -1));

        clientsLabel.setText("Los clientes y proveedores listados se indicarán como facturadores electrónicos en su ficha.");
        contentPanel.add(clientsLabel, new AbsoluteConstraints(18, 441, -1, -1));

        exchangeEmailNoticeLabel.setText("También se actualizarán los e-mails de intercambio.");
        contentPanel.add(exchangeEmailNoticeLabel, new AbsoluteConstraints(18, 459, -1, -1));

        linkCaptionLabel.setText("Link:");
        contentPanel.add(linkCaptionLabel, new AbsoluteConstraints(18, 117, -1, -1));

        linkLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
        linkLabel.setForeground(new java.awt.Color(0, 0, 255));
        linkLabel.setText("<html><a href=\"www.sii.cl/factura_electronica/factura_mercado/factura_mercado.htm\">www.sii.cl/factura_electronica/factura_mercado/factura_mercado.htm</a></html>");
        linkLabel.addMouseListener(this);
        contentPanel.add(linkLabel, new AbsoluteConstraints(54, 117, -1, -1));

        consultLabel.setText("(opción \"Consulta de documentos tributarios electrónicos\",");
        contentPanel.add(consultLabel, new AbsoluteConstraints(54, 144, -1, -1));

        waitLabel.setText("El proceso puede demorar más de un minuto, favor tenga paciencia. No bloquea otros usuarios.");
        contentPanel.add(waitLabel, new AbsoluteConstraints(18, 477, -1, -1));

        previewLabel.setText("=> pequeña muestra del archivo: (si se ve incorrecto, favor contacte soporte primero)");
        contentPanel.add(previewLabel, new AbsoluteConstraints(18, 243, -1, -1));

        tablePanel.setLayout(new BorderLayout());

        // The preview table starts with no rows and no columns; chooseFile fills in both from the
        // file.
        previewTable.setModel(new DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }
        ));
        tableScrollPane.setViewportView(previewTable);

        tablePanel.add(tableScrollPane, BorderLayout.CENTER);

        contentPanel.add(tablePanel, new AbsoluteConstraints(18, 261, 531, 81));

        autoTaskLabel.setForeground(new java.awt.Color(255, 0, 0));
        autoTaskLabel.setText("ESTA TAREA SE REALIZA AUTOMÁTICAMENTE (última vez fue el ..)");
        contentPanel.add(autoTaskLabel, new AbsoluteConstraints(18, 9, -1, -1));

        manualWarningLabel.setForeground(new java.awt.Color(255, 0, 0));
        manualWarningLabel.setText("Normalmente no necesita usted efectuar esta operación.");
        contentPanel.add(manualWarningLabel, new AbsoluteConstraints(18, 27, -1, -1));

        menuHintLabel.setText("luego \"Consultar entre empresas autorizadas\" y luego \"Descargar Listado...\")");
        contentPanel.add(menuHintLabel, new AbsoluteConstraints(72, 162, -1, -1));

        getContentPane().add(contentPanel, new AbsoluteConstraints(0, 0, 567, 504));

        pack();
    }

    /**
     * Identity comparison on the source; events from any other component fall through and are
     * ignored.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == browseButton) {
            chooseFile(evt);
        } else if (evt.getSource() == updateButton) {
            importFile(evt);
        }
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getSource() == linkLabel) {
            openLink(evt);
        }
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }

    public void windowActivated(WindowEvent evt) {
    }

    public void windowClosed(WindowEvent evt) {
    }

    /**
     * Only this dialog's own close request is handled, by hiding and then disposing it.
     */
    public void windowClosing(WindowEvent evt) {
        if (evt.getSource() == this) {
            closeDialog(evt);
        }
    }

    public void windowDeactivated(WindowEvent evt) {
    }

    public void windowDeiconified(WindowEvent evt) {
    }

    public void windowIconified(WindowEvent evt) {
    }

    public void windowOpened(WindowEvent evt) {
    }

    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    private void chooseFile(ActionEvent evt) {
        // A null result means the chooser was cancelled, and it leaves the previous selection and
        // preview in place.
        File file = UtilI.chooseFile(
                this, "Listado facturadores electrónicos?", ".csv");
        if (file == null)
            return;
        fileNameField.setText(file.getName());
        selectedFile = file;

        // The preview comes from its own read of the start of the file with a semicolon separator;
        // importFile later reads the file again block by block.
        LectorArchTab lector = new LectorArchTab(file, 5);
        Table tabla;
        try {
            tabla = lector.readRows(';', 4);
        } catch (Exception e) {
            UtilI.showException(this, e);
            return;
        }

        // keep only columns 0, 1 and 4: RUT, name and exchange e-mail
        for (int i = tabla.columnCount() - 1; i >= 5; i--)
            tabla.removeColumn(i, true);
        // Columns are removed from the highest index down so that the lower indexes stay valid.
        // First every column from 5 upward goes, then 3, then 2, leaving the original 0, 1 and 4
        // as the new 0, 1 and 2.
        tabla.removeColumn(3, true);
        tabla.removeColumn(2, true);
        // The file's own header row is dropped and replaced by fixed names that match the three
        // remaining columns.
        tabla.removeHeaderRow();
        tabla.setColumnNames(new String[]{"RUT", "Nombre", "E-mail intercambio"});
        // Relative widths for the three preview columns, in the same order as the names.
        int[] anchos = new int[]{16, 60, 24};
        UtilI.fillTable(previewTable, anchos, tabla);

        // The update button is enabled only here, after the preview has been filled.
        updateButtonState();
    }

    private void importFile(ActionEvent evt) {
        // The line count both checks that the file is plausible and bounds the block loop below.
        int cantidad;
        try {
            cantidad = Archivo.countLines(selectedFile);
        } catch (Exception e) {
            UtilI.showMessage((Window) this, "No se pudo leer el archivo seleccionado. " + e.getMessage());
            return;
        }
        // A listing of fewer than 300000 lines is treated as a wrong or truncated download, and
        // nothing is sent.
        if (cantidad < 300000) {
            UtilI.showMessage((Window) this, "El archivo que ha seleccionado no parece estar correcto,\n" +
                    "pues sólo tiene " + cantidad + " registros, siendo que los facturadores electrónicos " +
                    "son mayor cantidad.\n\n" +
                    "Puede que se haya descargado mal o que ud no haya seleccionado el archivo correcto.");
            return;
        }

        // the file is read and sent in blocks of rows
        int largoBloque = 50000;
        int posicionInicial = 0;
        // Each pass covers rows posicionInicial to posicionInicial + 49999 inclusive. For example,
        // with 120000 lines the passes start at 0, 50000 and 100000, and the loop ends once the
        // start reaches or passes the count.
        while (posicionInicial < cantidad) {
            // A new reader is created for every block instead of being kept across passes.
            LectorArchTab lector = new LectorArchTab(selectedFile, 5);
            Table tabla;
            try {
                tabla = lector.readRange(';', posicionInicial, posicionInicial + largoBloque - 1);
            } catch (Exception e) {
                UtilI.showException(this, e);
                return;
            }
            tabla.removeHeaderRow();

            Table aEnviar = new Table();
            for (int fila = 0; fila < tabla.rowCount(); fila++) {
                // Rows whose normalized RUT or column-4 e-mail fails validation are skipped
                // without notice, so fewer rows can be sent than the block holds.
                String rut = Util.normalizeText("" + tabla.getValue(fila, 0));
                if (!NumberValidator.isValidRut(rut))
                    continue;
                String email = "" + tabla.getValue(fila, 4);
                if (!NumberValidator.isValidEmail(email))
                    continue;
                // Dots are stripped and only the part before the hyphen is kept as the number, so
                // 12.345.678-5 becomes 12345678.
                rut = rut.replace(".", "");
                int intRut = Integer.parseInt(rut.substring(0, rut.indexOf("-")));

                // the SII's shared exchange mailboxes are stored as short codes
                if (email.equals("FacturacionMIPYME@sii.cl"))
                    email = "s";
                else if (email.equals("facturacionmipyme2@sii.cl"))
                    email = "s2";

                // The flag is computed after the substitution above. The two short codes therefore
                // get 0, because they no longer end in the checked suffix, while any other address
                // with that suffix gets 1.
                int siiIntercambio = email.toLowerCase().endsWith("@sii.cl") ? 1 : 0;
                // Each row sent holds the integer RUT, the possibly shortened e-mail and the 0/1
                // flag, in that order.
                aEnviar.addRow(new Object[]{intRut, email, siiIntercambio});
            }

            try {
                // posicionInicial advances only after the block has been accepted; any exception
                // ends the import, and blocks already sent stay stored.
                aEnviar.compact();
                AppContext.documentService.updateElectronicBillers(AppContext.session, aEnviar);
                posicionInicial += largoBloque;
            } catch (Exception e) {
                UtilI.showException(this, e);
                return;
            }
        }

        // Reached only when every block has been sent without an exception.
        UtilI.showInfo(this, true, "Listo");
    }

    /**
     * Opens the page with the http scheme added, independent of the href written into the label
     * text.
     */
    private void openLink(MouseEvent evt) {
        linkLabel.getText();
        UtilI.openUrl("http://www.sii.cl/factura_electronica/factura_mercado/factura_mercado.htm");
    }

    private JLabel introLabel;
    private JLabel manualWarningLabel;
    private JLabel step1Label;
    private JLabel descriptionLabel;
    private JLabel linkCaptionLabel;
    private JLabel consultLabel;
    private JLabel waitLabel;
    private JLabel clientsLabel;
    private JLabel step2Label;
    private JLabel previewLabel;
    private JLabel menuHintLabel;
    private JLabel exchangeEmailNoticeLabel;
    private JPanel contentPanel;
    private JPanel tablePanel;
    private JScrollPane tableScrollPane;
    /**
     * Its placeholder text from initComponents is replaced in the constructor with the date of the
     * last automatic run.
     */
    private JLabel autoTaskLabel;
    private JTable previewTable;
    private JTextField fileNameField;
    private JButton browseButton;
    private JButton updateButton;
    private JLabel linkLabel;
}
