/*
 * Shows a read-only summary of a received document and lets the user send a commercial rejection
 * of it. The constructor builds the form and loads the document's details through
 * AppContext.DocumentService, then fills the header fields and the line-item table; if loading
 * fails, the dialog is disposed. The user picks a rejection code and writes a free-text reason
 * (glosa), and may pick a contact. Sending checks these in a fixed order, asks for confirmation,
 * builds a MensajeRechazo holding one RespuestaDocumento and sends it. The state field then
 * switches from 3 to 2, which locks every input and both buttons for the rest of the dialog's
 * life.
 */
package facturacion.cliente;

import java.awt.Window;

import facturacion.app.AppContext;
import facturacion.ent.Invoice2;
import facturacion.ent.LineItem;
import facturacion.ent.MensajeRechazo;
import facturacion.ent.RespuestaDocumento;
import facturacion.ent.Seller;
import facturacion.ent.TipoDocumento;

import reutil.Table;
import reutil.Util;
import reutil.UtilI;

public class RechazoComercialDialog extends javax.swing.JDialog implements java.awt.event.ActionListener, java.awt.event.MouseListener, java.awt.event.WindowListener {
    
    /**
     * Only state 3 enables editing in updateEditState; sendRechazo sets 2 after a successful send
     * and nothing sets it back.
     */
    private int state = 3; // 3 = reclamable, 2 = reclamado
    
    /**
     * Passed unchanged to both the detail load and the send call, so both run against the same
     * company.
     */
    private int companyId;
    /**
     * Becomes the response number of the outgoing RespuestaDocumento; the rejected document's own
     * folio comes from document.folio instead.
     */
    private int folio;
    private Invoice2 document;
    /**
     * Empty until selectMotivo runs; sendRechazo refuses to send while it is null or empty, and it
     * only ever holds one of the codes offered there.
     */
    private String motivoCode = "";
    private Table tableModel;
    
    /** Creates new form RechazoComercialDialog */
    public RechazoComercialDialog(javax.swing.JDialog parent, boolean modal, int companyId, int folio, Invoice2 document) {
        super(parent, modal);
        this.companyId = companyId;
        this.folio = folio;
        this.document = document;
        if (!loadDocument(document)) {
            dispose();
            return;
        }
        updateEditState();
        contactNameField.requestFocus();
        UtilI.centerWindow((Window) this);
    }
    
    /**
     * Returns false only when loadDetails throws; the error is then shown to the user and no field
     * is filled. initComponents runs first so that the error dialog and the fields have components
     * to work with.
     */
    private boolean loadDocument(Invoice2 doc) {
        initComponents();
        try {
            AppContext.documentService.loadDetails(AppContext.session, companyId, doc);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return false;
        }
        // Builds the header as the type description, then " N°", then the formatted folio; the
        // amount field gets the formatted document total.
        documentField.setText(TipoDocumento.getDescription(doc.type) + " N°" + Util.formatNumber(doc.number));
        rutField.setText(doc.supplier.rut);
        supplierNameField.setText(doc.supplier.name);
        dateField.setText("" + doc.date);
        amountField.setText("" + Util.formatNumber(doc.totals.total));
        // details
        tableModel = new Table();
        // Adds one row per detail line, with five values in the same order as the column names set
        // below. An empty detail list gives an empty table.
        for (int i=0; i<doc.getDetails().size(); i++) {
            LineItem line = (LineItem)doc.getDetails().get(i);
            tableModel.addRow(new Object[]{
                line.quantity,
                line.code,
                line.description,
                line.unitPrice,
                line.total,
            });
        }
        tableModel.setColumnNames(new String[] {"Cantidad", "Código", "Descripción", "Precio U", "Precio Total"});
        // One width per column, matching the five column names; a column added to the rows needs a
        // width and a name added here too.
        int[] widths = {11,12,55,11,11};
        UtilI.setTableModel(detailTable, widths, tableModel);
        return true;
    }
    
    /**
     * Every editable input and both buttons follow the same single test, so after a send the
     * dialog can only be closed through the window itself.
     */
    private void updateEditState() {
        contactNameField.setEditable(state == 3);
        phoneField.setEditable(state == 3);
        emailField.setEditable(state == 3);
        contactButton.setEnabled(state == 3);
        motivoButton.setEnabled(state == 3);
        glosaArea.setEditable(state == 3);
        sendButton.setEnabled(state == 3);
        cancelButton.setEnabled(state == 3);
    }
    
    /**
     * Creates and places every component with absolute coordinates and registers this dialog as
     * the listener for all buttons, the contact-name field, the link label and the window. All
     * action routing in actionPerformed depends on these registrations.
     */
    private void initComponents() {
        buttonGroup = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        idPanel = new javax.swing.JPanel();
        documentoLabel = new javax.swing.JLabel();
        supplierNameLabel = new javax.swing.JLabel();
        dateLabel = new javax.swing.JLabel();
        rutLabel = new javax.swing.JLabel();
        dateField = new javax.swing.JTextField();
        rutField = new javax.swing.JTextField();
        supplierNameField = new javax.swing.JTextField();
        documentField = new javax.swing.JTextField();
        montoLabel = new javax.swing.JLabel();
        dollarLabel = new javax.swing.JLabel();
        amountField = new javax.swing.JTextField();
        detailsPanel = new javax.swing.JPanel();
        tableScroll = new javax.swing.JScrollPane();
        detailTable = new javax.swing.JTable();
        rechazoPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        sendButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        contactNameLabel = new javax.swing.JLabel();
        contactNameField = new javax.swing.JTextField();
        phoneLabel = new javax.swing.JLabel();
        emailLabel = new javax.swing.JLabel();
        contactButton = new javax.swing.JButton();
        phoneField = new javax.swing.JTextField();
        emailField = new javax.swing.JTextField();
        contactNoteLabel = new javax.swing.JLabel();
        issuerNoteLabel = new javax.swing.JLabel();
        motivoLabel = new javax.swing.JLabel();
        glosaPanel = new javax.swing.JPanel();
        glosaScroll = new javax.swing.JScrollPane();
        glosaArea = new javax.swing.JTextArea();
        lawLabel1 = new javax.swing.JLabel();
        lawLabel2 = new javax.swing.JLabel();
        lawLabel3 = new javax.swing.JLabel();
        importantLabel = new javax.swing.JLabel();
        siiLinkLabel = new javax.swing.JLabel();
        warningLabel = new javax.swing.JLabel();
        glosaLabel = new javax.swing.JLabel();
        motivoField = new javax.swing.JTextField();
        motivoButton = new javax.swing.JButton();
        verifyLabel = new javax.swing.JLabel();
        summaryLabel = new javax.swing.JLabel();
        // Closing the window disposes it, and windowClosing also calls closeDialog, which hides
        // and disposes it as well.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Rechazo Comercial");
        addWindowListener(this);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        idPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Identificación del Documento",
        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
        javax.swing.border.TitledBorder.DEFAULT_POSITION,
        null, new java.awt.Color(0, 0, 255)));
        idPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        documentoLabel.setText("Documento");
        idPanel.add(documentoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 27, -1, -1));

        supplierNameLabel.setText("Nombre Proveedor");
        idPanel.add(supplierNameLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 54, -1, -1));

        dateLabel.setText("Fecha");
        idPanel.add(dateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 108, -1, -1));

        rutLabel.setText("RUT Proveedor");
        idPanel.add(rutLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 81, -1, -1));

        dateField.setEditable(false);
        idPanel.add(dateField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 108, 90, -1));

        rutField.setEditable(false);
        idPanel.add(rutField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 81, 90, -1));

        supplierNameField.setEditable(false);
        idPanel.add(supplierNameField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 54, 297, -1));

        documentField.setEditable(false);
        idPanel.add(documentField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 27, 297, -1));

        montoLabel.setText("Monto");
        idPanel.add(montoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 135, -1, -1));

        dollarLabel.setText("$");
        idPanel.add(dollarLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(126, 135, -1, -1));

        amountField.setEditable(false);
        idPanel.add(amountField, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 135, 90, -1));

        mainPanel.add(idPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, 459, 171));

        detailsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Detalles (productos y servicios)",
        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
        javax.swing.border.TitledBorder.DEFAULT_POSITION,
        null, new java.awt.Color(0, 0, 255)));
        detailsPanel.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model, replaced by the five-column Table once loadDocument calls
        // UtilI.setTableModel.
        detailTable.setModel(new javax.swing.table.DefaultTableModel(
        new Object [][] {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
        new String [] {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }
    ));
    tableScroll.setViewportView(detailTable);

    detailsPanel.add(tableScroll, java.awt.BorderLayout.CENTER);

    mainPanel.add(detailsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 207, 459, 252));

    rechazoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "RECHAZO COMERCIAL",
    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
    javax.swing.border.TitledBorder.DEFAULT_POSITION,
    new java.awt.Font("Tahoma", 1, 14), new java.awt.Color(255, 0, 0)));
    rechazoPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 5));

    sendButton.setFont(new java.awt.Font("Tahoma", 1, 11));
    sendButton.setText("ENVIAR RECHAZO COMERCIAL");
    sendButton.addActionListener(this);

    buttonPanel.add(sendButton);

    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);

    rechazoPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 297, 477, 36));

    contactNameLabel.setText("Nombre Contacto");
    rechazoPanel.add(contactNameLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 36, -1, -1));

    // Pressing Enter in the contact name field fires an action event, which actionPerformed routes
    // to sendOnEnter.
    contactNameField.addActionListener(this);
    rechazoPanel.add(contactNameField, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 36, 297, -1));

    phoneLabel.setText("Fono Contacto");
    rechazoPanel.add(phoneLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 63, -1, -1));

    emailLabel.setText("E-mail Contacto");
    rechazoPanel.add(emailLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 90, -1, -1));

    contactButton.setText("...");
    contactButton.addActionListener(this);
    rechazoPanel.add(contactButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(441, 36, -1, -1));
    rechazoPanel.add(phoneField, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 63, 225, -1));
    rechazoPanel.add(emailField, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 90, 225, -1));

    contactNoteLabel.setText("El Contacto es la persona de su empresa a la cual debe contactar");
    rechazoPanel.add(contactNoteLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 189, -1, -1));

    issuerNoteLabel.setText("el emisor del documento en caso de dudas.");
    rechazoPanel.add(issuerNoteLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 207, -1, -1));

    motivoLabel.setText("Motivo del Rechazo");
    rechazoPanel.add(motivoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 117, -1, -1));

    glosaPanel.setLayout(new java.awt.BorderLayout());

    glosaArea.setColumns(20);
    glosaArea.setRows(5);
    // This starting text is compared literally in sendRechazo; a glosa left exactly like this
    // counts as empty, so the two strings must stay identical.
    glosaArea.setText("según Ley 19.983, ");
    glosaScroll.setViewportView(glosaArea);

    glosaPanel.add(glosaScroll, java.awt.BorderLayout.CENTER);

    rechazoPanel.add(glosaPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 144, 333, 36));

    lawLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
    lawLabel1.setText("En caso de realizarse un rechazo de acuerdo a lo indicado en la Ley N° 19.983,");
    rechazoPanel.add(lawLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 234, -1, -1));

    lawLabel2.setFont(new java.awt.Font("Tahoma", 1, 11));
    lawLabel2.setText("sobre mérito ejecutivo de la factura, se deberá señalar expresa y claramente");
    rechazoPanel.add(lawLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 252, -1, -1));

    lawLabel3.setFont(new java.awt.Font("Tahoma", 1, 11));
    lawLabel3.setText("el motivo de rechazo, haciendo referencia al N° de Ley mencionada.");
    rechazoPanel.add(lawLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 270, -1, -1));

    importantLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
    importantLabel.setForeground(new java.awt.Color(255, 0, 0));
    importantLabel.setText("IMPORTANTE!! Debe igual siempre revisar acá:");
    rechazoPanel.add(importantLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 333, -1, -1));

    siiLinkLabel.setForeground(new java.awt.Color(0, 0, 255));
    // The label text is also the address that openSiiSite opens, so editing the text changes where
    // a click leads.
    siiLinkLabel.setText("https://www4.sii.cl/consdcvinternetui/");
    siiLinkLabel.addMouseListener(this);
    rechazoPanel.add(siiLinkLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 351, -1, -1));

    warningLabel.setForeground(new java.awt.Color(255, 0, 0));
    warningLabel.setText("A los 8 días sin rechazar un DTE se entiende aceptado (desde fecha recibo en SII!)");
    rechazoPanel.add(warningLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 369, -1, -1));

    glosaLabel.setText("Glosa del Rechazo");
    rechazoPanel.add(glosaLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 144, -1, -1));

    // Read-only so that the shown reason can only change through selectMotivo, which keeps it in
    // step with motivoCode.
    motivoField.setEditable(false);
    rechazoPanel.add(motivoField, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 117, 225, -1));

    motivoButton.setText("...");
    motivoButton.addActionListener(this);
    rechazoPanel.add(motivoButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(369, 117, -1, -1));

    mainPanel.add(rechazoPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(495, 63, 504, 396));

    verifyLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
    verifyLabel.setForeground(new java.awt.Color(0, 0, 255));
    verifyLabel.setText("Debe verificar contenido del documento en la pantalla anterior.");
    mainPanel.add(verifyLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(513, 18, -1, -1));

    summaryLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
    summaryLabel.setForeground(new java.awt.Color(0, 0, 255));
    summaryLabel.setText("Esto es sólo un resumen.");
    mainPanel.add(summaryLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(513, 36, -1, -1));

    getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 1008, 468));

    pack();
  }
    
  /**
   * Routes events by identity of the source component; any component not listed here is ignored
   * even if this dialog is registered on it.
   */
  public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
    if (actionEvent.getSource() == sendButton)
      onSend(actionEvent);
    else if (actionEvent.getSource() == cancelButton)
      cancel(actionEvent);
    else if (actionEvent.getSource() == contactNameField)
      sendOnEnter(actionEvent);
    else if (actionEvent.getSource() == contactButton)
      searchContact(actionEvent);
    else if (actionEvent.getSource() == motivoButton)
      selectMotivo(actionEvent);
  }
  
  /**
   * Only clicks on the link label do anything; the other mouse callbacks are empty and exist only
   * to satisfy MouseListener.
   */
  public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {
    if (mouseEvent.getSource() == siiLinkLabel)
      openSiiSite(mouseEvent);
  }
  
  public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {
  }
  
  public void mouseExited(java.awt.event.MouseEvent mouseEvent) {
  }
  
  public void mousePressed(java.awt.event.MouseEvent mouseEvent) {
  }
  
  public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
  }
  
  public void windowActivated(java.awt.event.WindowEvent windowEvent) {
  }
  
  public void windowClosed(java.awt.event.WindowEvent windowEvent) {
  }
  
  /**
   * The source check limits the close handling to this dialog's own window events.
   */
  public void windowClosing(java.awt.event.WindowEvent windowEvent) {
    if (windowEvent.getSource() == this)
      closeDialog(windowEvent);
  }
  
  public void windowDeactivated(java.awt.event.WindowEvent windowEvent) {
  }
  
  public void windowDeiconified(java.awt.event.WindowEvent windowEvent) {
  }
  
  public void windowIconified(java.awt.event.WindowEvent windowEvent) {
  }
  
  public void windowOpened(java.awt.event.WindowEvent windowEvent) {
  }
  
  /**
   * Enter in the contact name field sends only while the send button is enabled, that is while
   * state is 3, so Enter cannot resend after a successful rejection.
   */
  private void sendOnEnter(java.awt.event.ActionEvent evt) {
    if (sendButton.isEnabled())
      sendRechazo();
  }
  
  /**
   * Hides and then releases the dialog without sending anything; motivoCode and the typed text are
   * discarded.
   */
  private void cancel(java.awt.event.ActionEvent evt) {
    setVisible(false);
    dispose();
  }
  
  private void onSend(java.awt.event.ActionEvent evt) {
    sendRechazo();
  }
  
  /**
   * Commits pending edits before any field is read. The checks run in order: a reason code must be
   * chosen, the glosa must be non-empty and not just the starting text, and the glosa must cite
   * the law. Each failed check moves focus to the input involved and stops before the
   * confirmation.
   */
  private void sendRechazo() {
    UtilI.commitEdits(this);
    if (motivoCode == null || motivoCode.length() == 0) {
      UtilI.showMessage((Window) this, "Favor indique motivo del rechazo.");
      motivoButton.requestFocus();
      return;
    }
    if ((glosaArea.getText().length() == 0) ||
    (glosaArea.getText().equalsIgnoreCase("según Ley 19.983, "))) {
      UtilI.showMessage((Window) this, "Favor indique glosa del motivo del rechazo.");
      glosaArea.requestFocus();
      return;
    }
    // citar Ley 19983
    if (glosaArea.getText().indexOf("19.983") == -1 &&
    glosaArea.getText().indexOf("19983") == -1) {
      UtilI.showMessage((Window) this, "Debe citar la Ley 19.983 en la glosa del motivo del rechazo (por ej. 'según Ley 19.983,....')");
      glosaArea.requestFocus();
      return;
    }
    // Declining the confirmation returns with every input left as typed, so the user can edit and
    // send again.
    if (!UtilI.confirm(this, "Está SEGURO de enviar este RECHAZO COMERCIAL del documento ?"))
      return;
    // Contact fields are copied as typed; they may be empty, since none of them is checked.
    MensajeRechazo msg = new MensajeRechazo();
    msg.contactName = contactNameField.getText();
    msg.contactPhone = phoneField.getText();
    msg.contactEmail = emailField.getText();
    // detalles
    RespuestaDocumento det = new RespuestaDocumento();
    // Identifies the rejected document by its folio, type and date, taken from the loaded Invoice2
    // rather than from the display fields.
    det.responseNumber = folio;
    det.documentFolio = document.number;
    det.documentType = document.type;
    det.documentDate = document.date;
    // Status 2 marks the response as a rejection; the status text is the fixed prefix followed by
    // the glosa after Util.cleanText.
    det.status = 2;
    det.statusText = "DTE Rechazado. " + Util.cleanText(glosaArea.getText());
    det.rejectionCode = motivoCode;
    msg.responses.add(det);
    // send Reclamo
    try {
      // If the send throws, the error is shown and state stays 3, so the form stays editable and
      // the user can try again.
      AppContext.documentService.sendResponse(AppContext.session, companyId, document, msg);
    }
    catch (Exception e) {
      UtilI.showError(this, e);
      return;
    }
    UtilI.showInfo((Window) this, "Listo. Mensaje de Rechazo enviado");
    // Set only after a send that did not throw, then applied to the inputs so the same rejection
    // cannot be sent twice from this dialog.
    state = 2;
    updateEditState();
  }
  
  /**
   * Same as cancel, reached from the window close button, which stays available after a send when
   * both buttons are disabled.
   */
  private void closeDialog(java.awt.event.WindowEvent evt) {
    setVisible(false);
    dispose();
  }
  
  /**
   * The selection is read right after the search dialog is constructed; a null selection leaves
   * all three contact fields unchanged. Otherwise name, phone and e-mail are all overwritten, even
   * with values from a contact that has none.
   */
  private void searchContact(java.awt.event.ActionEvent evt) {
    EmployeeSearchDialog dlg = new EmployeeSearchDialog(this, true);
    if (dlg.getSelected() == null)
      return;
    Seller contact = dlg.getSelected();
    contactNameField.setText(contact.name);
    phoneField.setText(contact.phone);
    emailField.setText(contact.email);
  }
  
  /**
   * Opens whatever address the label currently shows.
   */
  private void openSiiSite(java.awt.event.MouseEvent evt) {
    UtilI.openUrl(siiLinkLabel.getText());
  }
  
  /**
   * The two arrays are parallel: the chosen index picks both the code stored in motivoCode and the
   * text shown in motivoField. For example, choosing the second entry gives index 1, code "RFP"
   * and the matching description. Adding a reason means adding to both arrays at the same
   * position.
   */
  private void selectMotivo(java.awt.event.ActionEvent evt) {
    String[] motivos = {
      "RCD:\u00A0Reclamo\u00A0al\u00A0\u00A0Contenido\u00A0del\u00A0Documento",
      "RFP:\u00A0Reclamo\u00A0por\u00A0Falta\u00A0Parcial\u00A0de\u00A0Mercaderías",
      "RFT:\u00A0Reclamo\u00A0por\u00A0Falta\u00A0Total\u00A0de\u00A0Mercaderías"
    };
    String[] codes = {
      "RCD",
      "RFP",
      "RFT",
    };
    reutil.SelectionDialog dlg =
    new reutil.SelectionDialog(this, true, "Seleccione motivo del rechazo", motivos);
    // A null selection keeps the previous code and text, so an earlier choice survives a cancelled
    // pick.
    if (dlg.getSelected() == null)
      return;
    int index = dlg.getSelectedIndex();
    motivoCode = codes[index];
    motivoField.setText(motivos[index]);
  }
  
  /**
   * Component fields created in initComponents; they are null until it runs, which is why
   * loadDocument calls it before touching any of them.
   */
  private javax.swing.JTextField emailField;
  private javax.swing.JTextField rutField;
  private javax.swing.JLabel glosaLabel;
  private javax.swing.JTextField supplierNameField;
  private javax.swing.JLabel lawLabel3;
  private javax.swing.JTextField motivoField;
  private javax.swing.JTextField documentField;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JTable detailTable;
  private javax.swing.JLabel rutLabel;
  private javax.swing.JScrollPane glosaScroll;
  private javax.swing.JPanel idPanel;
  private javax.swing.JLabel contactNoteLabel;
  private javax.swing.JLabel importantLabel;
  private javax.swing.JTextField contactNameField;
  private javax.swing.JLabel phoneLabel;
  private javax.swing.JLabel verifyLabel;
  private javax.swing.ButtonGroup buttonGroup;
  private javax.swing.JLabel contactNameLabel;
  private javax.swing.JTextArea glosaArea;
  private javax.swing.JScrollPane tableScroll;
  private javax.swing.JButton cancelButton;
  private javax.swing.JLabel warningLabel;
  private javax.swing.JPanel rechazoPanel;
  private javax.swing.JPanel detailsPanel;
  private javax.swing.JTextField phoneField;
  private javax.swing.JLabel issuerNoteLabel;
  private javax.swing.JLabel siiLinkLabel;
  private javax.swing.JLabel dollarLabel;
  private javax.swing.JPanel mainPanel;
  private javax.swing.JLabel dateLabel;
  private javax.swing.JButton sendButton;
  private javax.swing.JLabel documentoLabel;
  private javax.swing.JLabel supplierNameLabel;
  private javax.swing.JLabel emailLabel;
  private javax.swing.JLabel summaryLabel;
  private javax.swing.JLabel lawLabel2;
  private javax.swing.JPanel glosaPanel;
  private javax.swing.JTextField dateField;
  private javax.swing.JButton contactButton;
  private javax.swing.JButton motivoButton;
  private javax.swing.JLabel motivoLabel;
  private javax.swing.JTextField amountField;
  private javax.swing.JLabel lawLabel1;
  private javax.swing.JLabel montoLabel;
  
}
