/*
 * Dialog that finds a sale note either directly by its number, or indirectly through a quotation
 * number or a purchase order text, and keeps the resulting DocumentKey. accept chooses the lookup
 * from which fields are filled, while Enter in the quotation or order field runs that field's
 * lookup directly. Each lookup calls AppContext.documentService and reports a not-found result or
 * an exception in a message, leaving the dialog open. On success it stores selectedNote and
 * disposes. When several notes match a quotation or order, a SelectionDialog lets the user pick
 * one, and the getters return -1 while selectedNote is null.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JDialog;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.DocumentKey;
import facturacion.ent.TipoDocumento;
import reutil.NumberValidator;
import reutil.SelectionDialog;
import reutil.UtilI;

public class SaleNoteDialog extends JDialog implements ActionListener, WindowListener {
  /**
   * Stays null until a lookup succeeds. allowAnnulled controls whether notes with status 0 are
   * rejected.
   */
  private DocumentKey selectedNote = null;
  private boolean allowAnnulled = true;

  // Creates new form SaleNoteDialog
  public SaleNoteDialog(Window parent, boolean modal) {
    this(parent, modal, true);
  }

  /** With allowAnnulled false, a note with status 0 is refused here instead of returned. */
  public SaleNoteDialog(Window parent, boolean modal, boolean allowAnnulled) {
    super(parent, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
    this.allowAnnulled = allowAnnulled;
    // If setUp returns false, the dialog is disposed without ever being shown.
    if (!setUp()) {
      dispose();
      return;
    }
    UtilI.showWindow((Window) this);
  }

  private boolean setUp() {
    initComponents();
    // Focus goes to the sale note field, the first choice in accept's order of priority.
    saleNoteField.requestFocus();
    return true;
  }


  private void initComponents() {
    saleNoteGroup = new javax.swing.ButtonGroup();
    contentPanel = new javax.swing.JPanel();
    saleNoteLabel = new javax.swing.JLabel();
    saleNoteField = new javax.swing.JTextField();
    saleNoteHintLabel = new javax.swing.JLabel();
    quotationLabel = new javax.swing.JLabel();
    orderLabel = new javax.swing.JLabel();
    quotationField = new javax.swing.JTextField();
    orderField = new javax.swing.JTextField();
    separator = new javax.swing.JSeparator();
    backArrowLabel = new javax.swing.JLabel();
    forwardArrowLabel = new javax.swing.JLabel();
    buttonPanel = new javax.swing.JPanel();
    acceptButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Ingrese N° de Nota Venta");
    addWindowListener(this);
    getContentPane().setLayout(new AbsoluteLayout());

    contentPanel.setPreferredSize(new java.awt.Dimension(180, 200));
    contentPanel.setLayout(new AbsoluteLayout());

    saleNoteLabel.setText("Número N.Venta :");
    contentPanel.add(saleNoteLabel, new AbsoluteConstraints(36, 63, -1, -1));

    saleNoteField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    saleNoteField.addActionListener(this);

    contentPanel.add(saleNoteField, new AbsoluteConstraints(162, 63, 81, -1));

    saleNoteHintLabel.setForeground(new java.awt.Color(0, 0, 255));
    saleNoteHintLabel.setText("Indique N° NOTA VENTA:");
    contentPanel.add(saleNoteHintLabel, new AbsoluteConstraints(9, 9, -1, -1));

    quotationLabel.setForeground(new java.awt.Color(0, 0, 255));
    quotationLabel.setText("o N° COTIZACIÓN:");
    contentPanel.add(quotationLabel, new AbsoluteConstraints(9, 135, -1, -1));

    orderLabel.setForeground(new java.awt.Color(0, 0, 255));
    orderLabel.setText("o N° ORDEN DE COMPRA:");
    contentPanel.add(orderLabel, new AbsoluteConstraints(9, 162, -1, -1));

    quotationField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    quotationField.addActionListener(this);

    contentPanel.add(quotationField, new AbsoluteConstraints(162, 135, 81, -1));

    orderField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    orderField.addActionListener(this);

    contentPanel.add(orderField, new AbsoluteConstraints(162, 162, 81, -1));

    contentPanel.add(separator, new AbsoluteConstraints(9, 108, 297, 9));

    backArrowLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
    backArrowLabel.setText("<-");
    contentPanel.add(backArrowLabel, new AbsoluteConstraints(243, 63, -1, -1));

    forwardArrowLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
    forwardArrowLabel.setText("->");
    contentPanel.add(forwardArrowLabel, new AbsoluteConstraints(144, 63, -1, -1));

    buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 5));

    acceptButton.setText("Aceptar");
    acceptButton.addActionListener(this);

    buttonPanel.add(acceptButton);

    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);

    buttonPanel.add(cancelButton);

    contentPanel.add(buttonPanel, new AbsoluteConstraints(45, 225, 261, 36));

    getContentPane().add(contentPanel, new AbsoluteConstraints(0, 0, 324, 279));

    pack();
  }

  /**
   * Enter in the sale note field runs the whole accept logic. Enter in the quotation or order
   * field runs only that field's lookup, whatever the other fields contain.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == acceptButton)
      accept(event);
    else if (event.getSource() == cancelButton)
      cancel(event);
    else if (event.getSource() == saleNoteField)
      acceptOnEnter(event);
    else if (event.getSource() == quotationField)
      acceptQuotation(event);
    else if (event.getSource() == orderField)
      acceptOrder(event);
  }

  public void windowActivated(WindowEvent event) {
  }

  public void windowClosed(WindowEvent event) {
  }

  public void windowClosing(WindowEvent event) {
    if (event.getSource() == this)
      closeDialog(event);
  }

  public void windowDeactivated(WindowEvent event) {
  }

  public void windowDeiconified(WindowEvent event) {
  }

  public void windowIconified(WindowEvent event) {
  }

  public void windowOpened(WindowEvent event) {
  }

  private void acceptOnEnter(ActionEvent event) {
    accept(null);
  }

  private void accept(ActionEvent event) {
    UtilI.prepareInput(this);
    // A non-empty sale note number always wins. Otherwise exactly one of quotation or order must
    // be filled: quotation 40 with an empty order runs findByQuotation. When both are filled or
    // both are empty, the code falls back to findBySaleNote.
    if (saleNoteField.getText().length() != 0) {
      findBySaleNote();
    }
    else {
      if (quotationField.getText().length() != 0 && orderField.getText().length() == 0)
        findByQuotation();
      else if (quotationField.getText().length() == 0 && orderField.getText().length() != 0)
        findByOrder();
      else
        findBySaleNote(); // Para mostrar mensaje cuando nada es ingresado.
    }
  }

  private void findBySaleNote() {
    // Invalid text shows an error and puts focus back in the sale note field so the user can
    // correct it.
    if (!NumberValidator.isIntInRange(saleNoteField.getText(), 1, Integer.MAX_VALUE)) {
      UtilI.showError((Window) this, "Ingrese un número");
      saleNoteField.requestFocus();
      return;
    }
    int number = Integer.parseInt(saleNoteField.getText());
    // Verificar si comprobante existe
    int type = TipoDocumento.NOTA_VENTA;
    DocumentKey docKey = null;
    try {
      docKey = AppContext.documentService.findSaleNote(AppContext.session, number, type);
    }
    catch(Exception e) {
      UtilI.showException(this, e);
      return;
    }
    // A null key means no sale note with that number exists, and the dialog stays open.
    if (docKey == null) {
      UtilI.showError((Window) this, "NO EXISTE "+TipoDocumento.getDescription(type)+" N°"+number);
      return;
    }
    // The status 0 rejection applies only when allowAnnulled is false. In that case selectedNote
    // is left as it was.
    if (!allowAnnulled && docKey.state == 0) {
      UtilI.showError((Window) this, "La "+TipoDocumento.getDescription(type)+" N°"+number+" está ANULADA");
      return;
    }
    selectedNote = docKey;
    setVisible(false);
    dispose();
  }

  private void findByQuotation() {
    if (!NumberValidator.isIntInRange(quotationField.getText(), 1, Integer.MAX_VALUE)) {
      UtilI.showError((Window) this, "Ingrese un número");
      return;
    }
    int quotaNumber = Integer.parseInt(quotationField.getText());
    // Verificar si cotización existe
    boolean found = false;
    try {
      // The quotation's existence is checked first, so a missing quotation gets a different
      // message from a quotation with no related notes.
      found = AppContext.documentService.existsQuotation(AppContext.session, quotaNumber, TipoDocumento.COTIZACION);
    }
    catch(Exception e) {
      UtilI.showException(this, e);
      return;
    }
    if (!found) {
      UtilI.showError((Window) this, "La cotización indicada no existe");
      return;
    }
    // Buscar nota de venta relacionado a cotización
    Vector list = null;
    try {
      list = AppContext.documentService.findSaleNotesByQuotation(AppContext.session, quotaNumber);
    }
    catch(Exception e) {
      UtilI.showException(this, e);
      return;
    }
    // With no results, an informational message is shown and the dialog stays open. With exactly
    // one, it is taken directly, subject to the annulled check. With more than one, the user picks
    // from a SelectionDialog.
    if (list.size() == 0) {
      UtilI.showMessage((Window) this, "No existe nota de venta relacionada");
    }
    else if (list.size() == 1) {
      DocumentKey docKey = (DocumentKey) list.get(0);
      if (!allowAnnulled && docKey.state == 0) {
        UtilI.showError((Window) this, "La "+TipoDocumento.getDescription(docKey.type)+" N°"+docKey.number+" está ANULADA");
        return;
      }
      selectedNote = docKey;
      setVisible(false);
      dispose();
    }
    else {
      // getSelected is read right after the SelectionDialog is built. A null result means nothing
      // was picked, and this dialog stays open.
      SelectionDialog dialog = new SelectionDialog(this, true, "Seleccione nota de venta", list);
      if (dialog.getSelected() == null)
        return;
      DocumentKey docKey = (DocumentKey) dialog.getSelected();
      if (!allowAnnulled && docKey.state == 0) {
        UtilI.showError((Window) this, "La "+TipoDocumento.getDescription(docKey.type)+" N°"+docKey.number+" está ANULADA");
        return;
      }
      selectedNote = docKey;
      setVisible(false);
      dispose();
    }
  }

  private void findByOrder() {
    // prepareInput runs here too, because Enter in the order field reaches this method without
    // passing through accept.
    UtilI.prepareInput(this);
    // The order number is passed on as text with no numeric check. Only an empty field is
    // rejected.
    if (orderField.getText().length() == 0) {
      UtilI.showError((Window) this, "Ingrese orden de compra");
      return;
    }
    String orderNumber = orderField.getText();
    // Buscar nota de venta relacionado a orden
    Vector list = null;
    try {
      list = AppContext.documentService.findSaleNotesByOrder(AppContext.session, orderNumber);
    }
    catch(Exception e) {
      UtilI.showException(this, e);
      return;
    }
    // The result handling repeats findByQuotation: zero results give a message, one result is
    // taken directly, subject to the annulled check, and several open a selection.
    if (list.size() == 0) {
      UtilI.showMessage((Window) this, "No existe nota de venta relacionada");
    }
    else if (list.size() == 1) {
      DocumentKey docKey = (DocumentKey) list.get(0);
      if (!allowAnnulled && docKey.state == 0) {
        UtilI.showError((Window) this, "La "+TipoDocumento.getDescription(docKey.type)+" N°"+docKey.number+" está ANULADA");
        return;
      }
      selectedNote = docKey;
      setVisible(false);
      dispose();
    }
    else {
      SelectionDialog dialog = new SelectionDialog(this, true, "Seleccione nota de venta", list);
      if (dialog.getSelected() == null)
        return;
      DocumentKey docKey = (DocumentKey) dialog.getSelected();
      if (!allowAnnulled && docKey.state == 0) {
        UtilI.showError((Window) this, "La "+TipoDocumento.getDescription(docKey.type)+" N°"+docKey.number+" está ANULADA");
        return;
      }
      selectedNote = docKey;
      setVisible(false);
      dispose();
    }
  }

  private void cancel(ActionEvent event) {
    setVisible(false);
    dispose();
  }


  /**
   * The note found, as the one key of a Vector (the dispatch guide loads the notes it is given);
   * empty when no note was chosen.
   */
  public Vector selectNotes() {
    Vector notes = new Vector();
    if (selectedNote != null)
      notes.add(selectedNote);
    return notes;
  }

  /**
   * Reads the number from selectedNote, or returns -1 when no note was chosen.
   */
  public long getSelectedNumber() {
    return (selectedNote != null) ? selectedNote.number : -1;
  }

  /**
   * Returns selectedNote's id field, or -1 when no note was chosen.
   */
  public int getSelectedType() {
    return (selectedNote != null) ? selectedNote.type : -1;
  }

  private void closeDialog(WindowEvent event) {
    setVisible(false);
    dispose();
  }


  /**
   * This path skips the field priority in accept and always searches by quotation.
   */
  private void acceptQuotation(ActionEvent event) {
    findByQuotation();
  }


  private void acceptOrder(ActionEvent event) {
    findByOrder();
  }

  // Variables
  private javax.swing.JButton acceptButton;
  private javax.swing.JLabel backArrowLabel;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JButton cancelButton;
  private javax.swing.JPanel contentPanel;
  private javax.swing.JLabel forwardArrowLabel;
  private javax.swing.JTextField orderField;
  private javax.swing.JLabel orderLabel;
  private javax.swing.JTextField quotationField;
  private javax.swing.JLabel quotationLabel;
  private javax.swing.JTextField saleNoteField;
  private javax.swing.JLabel saleNoteHintLabel;
  private javax.swing.JLabel saleNoteLabel;
  private javax.swing.ButtonGroup saleNoteGroup;
  private javax.swing.JSeparator separator;
}
