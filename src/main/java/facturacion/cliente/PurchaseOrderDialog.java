/*
 * Dialog that looks up a purchase order by number through the document service and keeps the
 * returned DocumentKey. The two constructors differ only in the type of parent, a frame or a
 * dialog, and both build the form, focus the number field and show the window. Accept, or Enter in
 * the field, checks the number, queries with type ORDEN_COMPRA and disposes only when a usable
 * order was found. Cancel and close leave selectedOrder as it is, so the getters report -1 or
 * null.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import facturacion.app.AppContext;
import facturacion.ent.DocumentKey;
import facturacion.ent.TipoDocumento;
import reutil.NumberValidator;
import reutil.UtilI;

public class PurchaseOrderDialog extends JDialog implements ActionListener, WindowListener {
  /**
   * The lookup result is written here directly, and it is cleared again if the order is rejected
   * as annulled.
   */
  private DocumentKey selectedOrder = null;
  private boolean allowAnnulled = true;
  // Creates new form PurchaseOrderDialog
  public PurchaseOrderDialog(JFrame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    numberField.requestFocus();
    UtilI.showWindow((Window) this);
  }

  public PurchaseOrderDialog(JDialog parent, boolean modal) {
    super(parent, modal);
    initComponents();
    numberField.requestFocus();
    UtilI.showWindow((Window) this);
  }

  private void initComponents() {
    orderGroup = new ButtonGroup();
    contentPanel = new JPanel();
    acceptButton = new JButton();
    numberLabel = new JLabel();
    cancelButton = new JButton();
    numberField = new JTextField();

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Ingrese N\u00b0 Orden de Compra");
    addWindowListener(this);
    getContentPane().setLayout(new AbsoluteLayout());

    contentPanel.setPreferredSize(new java.awt.Dimension(180, 200));
    contentPanel.setLayout(new AbsoluteLayout());

    acceptButton.setText("Aceptar");
    acceptButton.addActionListener(this);

    contentPanel.add(acceptButton, new AbsoluteConstraints(63, 99, -1, -1));

    numberLabel.setText("N\u00famero :");
    contentPanel.add(numberLabel, new AbsoluteConstraints(18, 36, -1, -1));

    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);

    contentPanel.add(cancelButton, new AbsoluteConstraints(144, 99, -1, -1));

    numberField.setHorizontalAlignment(JTextField.RIGHT);
    numberField.addActionListener(this);

    contentPanel.add(numberField, new AbsoluteConstraints(90, 54, 81, -1));

    getContentPane().add(contentPanel, new AbsoluteConstraints(0, 0, 234, 144));

    pack();
  }

  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == acceptButton)
      accept(event);
    else if (event.getSource() == cancelButton)
      cancel(event);
    else if (event.getSource() == numberField)
      acceptOnEnter(event);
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
    // The text must pass NumberValidator.isIntInRange before parseInt runs. On failure the dialog
    // stays open.
    if (!NumberValidator.isIntInRange(numberField.getText(), 1, Integer.MAX_VALUE)) {
      UtilI.showError((Window) this, "Ingrese un número");
      return;
    }
    // Verificar si orden existe
    int number = Integer.parseInt(numberField.getText());
    int type = TipoDocumento.ORDEN_COMPRA;
    int uo = -1;
    try {
      // If the call throws, selectedOrder keeps its earlier value and the exception is shown.
      selectedOrder = AppContext.documentService.findPurchaseOrder(AppContext.session, number, type, uo);
    }
    catch(Exception e) {
      UtilI.showException(this, e);
      return;
    }
    // A null result means the order does not exist, and the dialog stays open.
    if (selectedOrder == null) {
      UtilI.showError((Window) this, "NO EXISTE "+TipoDocumento.getDescription(type)+" N°"+number);
      return;
    }
    // The order is cleared before the error is shown, so a rejected order never reaches the
    // getters. This happens only when allowAnnulled is false.
    if (!allowAnnulled && selectedOrder.state == 0) {
      selectedOrder = null;
      UtilI.showError((Window) this, "La "+TipoDocumento.getDescription(type)+" N°"+number+" está ANULADA");
      return;
    }
    setVisible(false);
    dispose();
  }

  private void cancel(ActionEvent event) {
    setVisible(false);
    dispose();
  }

  /**
   * Both getters return -1 while no order has been accepted.
   */
  public long getSelectedNumber() {
    return (selectedOrder != null) ? selectedOrder.number : -1;
  }

  public int getSelectedType() {
    return (selectedOrder != null) ? selectedOrder.type : -1;
  }

  /**
   * Returns the whole key, or null when no order was accepted.
   */
  public DocumentKey getSelectedOrder() {
    return selectedOrder;
  }

  private void closeDialog(WindowEvent event) {
    setVisible(false);
    dispose();
  }

  // Variables
  private JButton acceptButton;
  private JButton cancelButton;
  private JPanel contentPanel;
  private JLabel numberLabel;
  private JTextField numberField;
  private ButtonGroup orderGroup;
}
