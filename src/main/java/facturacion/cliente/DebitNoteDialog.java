/*
 * Dialog that asks for a debit note number and document type, checks through the document service
 * that such a document exists, and keeps its number, type and id. The constructor builds the form,
 * preselects the radio that matches the session's default document type, focuses the number field
 * and shows itself. Accept, Enter in the number field, Cancel and the close button all go through
 * the actionPerformed and windowClosing dispatchers. Only a successful accept stores values, so
 * after a cancel or close the getters still return -1.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.TipoDocumento;
import reutil.NumberValidator;
import reutil.UtilI;

public class DebitNoteDialog extends JDialog implements ActionListener, ItemListener, WindowListener {
  /**
   * Sentinel -1 values stay in place until accept finds a matching document, because cancel and
   * close never write to these fields.
   */
  private long selectedNumber = -1;
  private int selectedType = -1;
  private int selectedId = -1;
  private boolean ready = true;

  // Creates new form DebitNoteDialog
  public DebitNoteDialog(Window parent, boolean modal) {
    super(parent, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
    initComponents();
    try {
      // Any value other than NORMAL, ELECTRONICA or EXPORTACION falls through to the
      // export-electronic radio.
      int docType = AppContext.PrintConfigDao.getDefaultDocumentType(AppContext.session);
      if (docType == TipoDocumento.NORMAL)
          normalRadio.setSelected(true);
      else
      if (docType == TipoDocumento.ELECTRONICA)
          electronicRadio.setSelected(true);
      else
      if (docType == TipoDocumento.EXPORTACION)
          exportRadio.setSelected(true);
      else
          exportElectronicRadio.setSelected(true);
    }
    catch(Exception e) {
      // If reading the default type fails, the exception is shown and the dialog is disposed before
      // it is ever shown, and the selection fields keep their -1 values.
      UtilI.showException(this, e);
      dispose();
      return;
    }
    // Focus is requested before the window is shown so that typing starts in the number field.
    numberField.requestFocus();
    UtilI.showWindow((Window) this);
  }

  private void initComponents() {
    typeGroup = new javax.swing.ButtonGroup();
    contentPanel = new javax.swing.JPanel();
    typeLabel = new javax.swing.JLabel();
    acceptButton = new javax.swing.JButton();
    numberLabel = new javax.swing.JLabel();
    cancelButton = new javax.swing.JButton();
    normalRadio = new javax.swing.JRadioButton();
    electronicRadio = new javax.swing.JRadioButton();
    numberField = new javax.swing.JTextField();
    exportRadio = new javax.swing.JRadioButton();
    exportElectronicRadio = new javax.swing.JRadioButton();

    // Dispose-on-close works together with the windowClosing listener, and both leave the
    // selection fields untouched.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Ingrese N° de Nota de Débito");
    addWindowListener(this);
    getContentPane().setLayout(new AbsoluteLayout());

    contentPanel.setPreferredSize(new java.awt.Dimension(180, 200));
    contentPanel.setLayout(new AbsoluteLayout());

    typeLabel.setText("TIPO de documento :");
    typeLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
    typeLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
    contentPanel.add(typeLabel, new AbsoluteConstraints(18, 18, -1, -1));

    acceptButton.setText("Aceptar");
    acceptButton.addActionListener(this);

    contentPanel.add(acceptButton, new AbsoluteConstraints(108, 180, -1, -1));

    numberLabel.setText("Número :");
    contentPanel.add(numberLabel, new AbsoluteConstraints(18, 108, -1, -1));

    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);

    contentPanel.add(cancelButton, new AbsoluteConstraints(189, 180, -1, -1));

    typeGroup.add(normalRadio);
    // Normal is the initial choice, but the constructor may change it right after this method
    // returns. Because every radio is in typeGroup, exactly one is selected, and accept relies on
    // that when it picks the type.
    normalRadio.setSelected(true);
    normalRadio.setText("Normal");
    normalRadio.addItemListener(this);

    contentPanel.add(normalRadio, new AbsoluteConstraints(45, 45, -1, -1));

    typeGroup.add(electronicRadio);
    electronicRadio.setText("Electrónica");
    electronicRadio.addItemListener(this);

    contentPanel.add(electronicRadio, new AbsoluteConstraints(135, 45, -1, -1));

    numberField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    numberField.addActionListener(this);

    contentPanel.add(numberField, new AbsoluteConstraints(90, 126, 81, -1));

    typeGroup.add(exportRadio);
    exportRadio.setText("Exportación");
    exportRadio.addItemListener(this);

    contentPanel.add(exportRadio, new AbsoluteConstraints(45, 72, -1, -1));

    typeGroup.add(exportElectronicRadio);
    exportElectronicRadio.setText("Export.Electrónica");
    exportElectronicRadio.addItemListener(this);

    contentPanel.add(exportElectronicRadio, new AbsoluteConstraints(135, 72, -1, -1));

    getContentPane().add(contentPanel, new AbsoluteConstraints(0, 0, 279, 216));

    pack();
  }

  /**
   * Enter in numberField fires an ActionEvent, so it is told apart from the buttons only by its
   * source.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == acceptButton)
      accept(event);
    else if (event.getSource() == cancelButton)
      cancel(event);
    else if (event.getSource() == numberField)
      acceptOnEnter(event);
  }

  /**
   * An ItemEvent fires on both selection and deselection, so each handler checks isSelected and
   * moves focus only for the newly chosen radio.
   */
  public void itemStateChanged(ItemEvent event) {
    if (event.getSource() == normalRadio)
      onNormalItem(event);
    else if (event.getSource() == electronicRadio)
      onElectronicItem(event);
    else if (event.getSource() == exportRadio)
      onExportItem(event);
    else if (event.getSource() == exportElectronicRadio)
      onExportElectronicItem(event);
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

  private void onElectronicItem(ItemEvent event) {
    if (electronicRadio.isSelected())
      numberField.requestFocus();
  }

  private void onNormalItem(ItemEvent event) {
    if (normalRadio.isSelected())
      numberField.requestFocus();
  }

  /**
   * Passes null because accept never reads its event argument.
   */
  private void acceptOnEnter(ActionEvent event) {
    accept(null);
  }

  private void accept(ActionEvent event) {
    // The text must pass NumberValidator.isNumber before parseInt runs. On failure an error is
    // shown and the dialog stays open for another try.
    if (!NumberValidator.isNumber(numberField.getText(), 1)) {
      UtilI.showError((Window) this, "Ingrese un número");
      return;
    }
    int number;
    try {
      number = Integer.parseInt(numberField.getText());
    }
    catch(NumberFormatException e) {
      UtilI.showError((Window) this, "Ingrese un número");
      return;
    }
    // Verificar si comprobante existe
    int type = TipoDocumento.NORMAL;
    // The type starts as NORMAL and is replaced by whichever radio is selected. For example, with
    // Exportación chosen and the text 125, findDocumentId is asked for number 125 and type
    // EXPORTACION.
    if (electronicRadio.isSelected())
      type = TipoDocumento.ELECTRONICA;
    else if (exportRadio.isSelected())
      type = TipoDocumento.EXPORTACION;
    else if (exportElectronicRadio.isSelected())
      type = TipoDocumento.EXPORTACION_ELECTRONICA;
    int id = -1;
    try {
      id = AppContext.documentService.findDocumentId(AppContext.session, number, type);
    }
    catch(Exception e) {
      // A failed lookup shows the exception and returns without storing anything, so the dialog
      // stays open.
      UtilI.showException(this, e);
      return;
    }
    // An id of zero or below counts as not found. The message combines the type description with
    // the number entered.
    if (id <= 0) {
      UtilI.showError((Window) this, "NO EXISTE "+TipoDocumento.getDescription(type)+" N°"+number);
      return;
    }
    // All three values are written together, and only after the lookup succeeded.
    selectedNumber = number;
    selectedType = type;
    selectedId = id;
    setVisible(false);
    dispose();
  }

  private void cancel(ActionEvent event) {
    setVisible(false);
    dispose();
  }

  /**
   * Returns -1 until an accept has succeeded.
   */
  public long getSelectedNumber() {
    return selectedNumber;
  }

  public int getSelectedType() {
    return selectedType;
  }

  private void closeDialog(WindowEvent event) {
    setVisible(false);
    dispose();
  }

  private void onExportItem(ItemEvent event) {
    if (exportRadio.isSelected())
      numberField.requestFocus();
  }

  private void onExportElectronicItem(ItemEvent event) {
    if (exportElectronicRadio.isSelected())
      numberField.requestFocus();
  }

  // Variables
  private javax.swing.JButton acceptButton;
  private javax.swing.JButton cancelButton;
  private javax.swing.JPanel contentPanel;
  private javax.swing.JRadioButton electronicRadio;
  private javax.swing.JRadioButton exportElectronicRadio;
  private javax.swing.JRadioButton exportRadio;
  private javax.swing.JRadioButton normalRadio;
  private javax.swing.JLabel numberLabel;
  private javax.swing.JTextField numberField;
  private javax.swing.ButtonGroup typeGroup;
  private javax.swing.JLabel typeLabel;
}
