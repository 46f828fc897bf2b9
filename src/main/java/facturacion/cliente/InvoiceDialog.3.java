/*
 * Drives a Swing dialog for building a sales document. Each listener callback finds the component
 * that fired the event and passes it to one private handler. Most handlers open a picker or prompt
 * and read its result straight away; a null result means the user chose nothing, and the handler
 * returns with no state changed. Accepted input goes into one of several shared stores:
 * `document2` for the document's client, dates and lines; the `payments` vector for payment rows;
 * `discountRules` for allocation rows; and the `branch` and `discountList` price lists. After each
 * change the handler refreshes the matching table and the button states. Several handlers
 * dereference `branch`, `discountRules` and `document2` with no null check, so these must be set
 * before those handlers can run.
 */
package facturacion.cliente;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import reutil.UtilI;

/**
 * The dialog itself implements every listener interface it needs. Each callback compares the event
 * source by identity against its own component fields, and ignores sources it does not recognise.
 */
public class InvoiceDialog
    extends JDialog
    implements ActionListener, ComponentListener, ItemListener, KeyListener,
               MouseListener, MouseMotionListener, WindowListener {

  private int step = 0;
  private Vector pendingLines;
  private ChildDialog childDialog;
  private HelperDialog helperDialog;
  private boolean loaded = false;
  private boolean modified = false;
  private facturacion.ent.Reference reference = null;
  private Vector extraItems = new Vector();
  private facturacion.ent.Order order = null;
  private int attempts = 0;
  private facturacion.ent.Contact contact;
  private facturacion.ent.Quote quote = null;
  private facturacion.ent.Options options = new facturacion.ent.Options();
  private PreviewDialog preview = null;
  long lastUpdate = 0L;
  private boolean initialized = false;
  private boolean closing = false;
  private boolean printed = false;
  private reutil.BackgroundTask task = null;

  private JButton btnAddItemQuantity;
  private JButton btnAgregarServicio;
  private JButton btnAgregarSb;
  private JButton addPaymentButton;
  private JButton btnAddPayment;
  private JButton addReturnButton;
  private JButton btnBack;
  private JButton btnBuscarBodegaDevueltos;
  private JButton btnBuscarDespacho;
  private JButton btnTransferPayment;
  private JButton btnAcceptDiscount;
  private JButton btnSelectAddress;
  private JButton btnCancelar;
  private JButton btnCasaMatriz;
  private JButton btnCheque;
  private JButton btnClearClient;
  private JButton btnClearPayments;
  private JButton btnCondPago;
  private JButton btnConceptoContable;
  private JButton btnCashPayment;
  private JButton btnCustomer;
  private JButton btnDctoPesos;
  private JButton btnDescuento;
  private JButton btnDueDate;
  private ButtonGroup typeGroup;
  private ButtonGroup accountGroup;
  private JButton btnDiscountAmount;
  private JButton btnEfectivo;
  private JButton btnEfectivoJusto;
  private JButton btnAddLineQuantity;
  private JButton btnPriceList;
  private JButton btnDiscountList;
  private JButton btnImprimir;
  private JButton btnItemLibre;
  private JButton accountButton;
  private JButton btnAddWarehouse;
  private JButton btnEditQuantity;
  private JButton btnListaParcial;
  private JButton btnListo;
  private JButton btnPayment;
  private JButton btnMasAgregar;
  private JButton btnSacarOtraBodega;
  private JButton btnModificarCantidad;
  private JButton btnNotaVenta;
  private JButton btnNuevoCliente;
  private JButton btnCashSession;
  private JButton btnRegistrarCheque;
  private JButton btnRegistrarEfectivo;
  private JButton btnRegistrarOtro;
  private JButton btnClearSelection;
  private JButton btnRegistrarTD;
  private JButton btnRemoveLine;
  private JButton btnClearDiscountList;
  private JButton btnClearAllocations;
  private JButton btnSucursalBoleteo;
  private JButton btnAddArticle;
  private JButton btnTarjetaCredito;
  private JButton btnTarjetaDebito;
  private JButton btnTransferencia;
  private JButton btnQuitar;
  private JButton btnNextStep;
  private JButton btnAddItem;
  private JButton btnValeVista;
  private JButton btnCardPayment;
  private JButton btnWhitespace;
  private JCheckBox chkFlag;
  private JPanel pnlTotales;
  private JLabel lblActualizarSaldo;
  private JLabel lblConexionInterrumpida;
  private JMenuItem menuAgregarDevolucion;
  private JMenuItem menuAgregarProducto;
  private JMenuItem menuCotizacion;
  private JMenuItem menuBoletaSimilar;
  private JMenuItem menuBoletaRehacer;
  private JMenuItem menuNotaVenta;
  private JMenuItem menuOrdenTrabajo;
  private JMenuItem menuMoverAbajo;
  private JMenuItem menuMoverArriba;
  private JMenuItem menuTextoFinal;
  private JMenuItem menuTextoInicial;
  private JTextField itemCodeField;
  private JTextField sellerNameField;

  /**
   * Dispatches by source identity through a single if/else chain. Each source matches at most one
   * branch, so the order of the branches does not change which handler runs. `detailField` and
   * `accountRadio` also fire action events and are routed here.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btnCancelar) {
      onCancelar(e);
    }
    else if (e.getSource() == btnListo) {
      onListo(e);
    }
    else if (e.getSource() == addPaymentButton) {
      onAddPaymentButton(e);
    }
    else if (e.getSource() == btnQuitar) {
      onQuitar(e);
    }
    else if (e.getSource() == btnBuscarBodegaDevueltos) {
      onBuscarBodegaDevueltos(e);
    }
    else if (e.getSource() == btnClearSelection) {
      clearSelection(e);
    }
    else if (e.getSource() == btnDescuento) {
      onDescuento(e);
    }
    else if (e.getSource() == btnDueDate) {
      setDueDate(e);
    }
    else if (e.getSource() == btnSelectAddress) {
      onClick(e);
    }
    else if (e.getSource() == btnTarjetaCredito) {
      onTarjetaCredito(e);
    }
    else if (e.getSource() == btnListaParcial) {
      onListaParcial(e);
    }
    else if (e.getSource() == btnRegistrarCheque) {
      onRegistrarCheque(e);
    }
    else if (e.getSource() == btnAddArticle) {
      addArticle(e);
    }
    else if (e.getSource() == btnAddLineQuantity) {
      addLineByQuantity(e);
    }
    else if (e.getSource() == btnCondPago) {
      onCondPago(e);
    }
    else if (e.getSource() == btnCheque) {
      onCheque(e);
    }
    else if (e.getSource() == btnClearPayments) {
      onClearPayments(e);
    }
    else if (e.getSource() == btnClearClient) {
      onClearClient(e);
    }
    else if (e.getSource() == btnSucursalBoleteo) {
      onSucursalBoleteo(e);
    }
    else if (e.getSource() == btnPriceList) {
      selectPriceList(e);
    }
    else if (e.getSource() == btnDiscountList) {
      selectDiscountList(e);
    }
    else if (e.getSource() == btnClearDiscountList) {
      clearPriceList(e);
    }
    else if (e.getSource() == detailField) {
      onDetailFieldAction(e);
    }
    else if (e.getSource() == btnBack) {
      onBack(e);
    }
    else if (e.getSource() == btnRegistrarOtro) {
      onRegistrarOtro(e);
    }
    else if (e.getSource() == btnBuscarDespacho) {
      onBuscarDespacho(e);
    }
    else if (e.getSource() == btnAcceptDiscount) {
      onAcceptDiscount(e);
    }
    else if (e.getSource() == accountRadio) {
      onAccountRadio(e);
    }
    else if (e.getSource() == btnConceptoContable) {
      onConceptoContable(e);
    }
    else if (e.getSource() == btnRegistrarTD) {
      onRegistrarTD(e);
    }
    else if (e.getSource() == btnCashSession) {
      selectVendor(e);
    }
    else if (e.getSource() == btnTransferencia) {
      onTransferencia(e);
    }
    else if (e.getSource() == btnWhitespace) {
      onWhitespace(e);
    }
    else if (e.getSource() == btnAddItemQuantity) {
      addItemWithQuantity(e);
    }
    else if (e.getSource() == btnEditQuantity) {
      editQuantity(e);
    }
    else if (e.getSource() == btnRemoveLine) {
      removeLine(e);
    }
    else if (e.getSource() == btnClearAllocations) {
      clearPayments(e);
    }
    else if (e.getSource() == btnAddPayment) {
      onAddPaymentClicked(e);
    }
    else if (e.getSource() == btnAddWarehouse) {
      addDiscount(e);
    }
    else if (e.getSource() == btnRegistrarEfectivo) {
      onRegistrarEfectivo(e);
    }
    else if (e.getSource() == btnAgregarSb) {
      onAgregarSb(e);
    }
    else if (e.getSource() == btnCustomer) {
      onCustomer(e);
    }
    else if (e.getSource() == btnCashPayment) {
      addCashPayment(e);
    }
    else if (e.getSource() == btnTransferPayment) {
      addTransferPayment(e);
    }
    else if (e.getSource() == btnCardPayment) {
      addCardPayment(e);
    }
    else if (e.getSource() == btnNextStep) {
      onNextStep(e);
    }
    else if (e.getSource() == btnAddItem) {
      onAddItem(e);
    }
    else if (e.getSource() == btnValeVista) {
      onValeVista(e);
    }
    else if (e.getSource() == btnPayment) {
      addPayment(e);
    }
    else if (e.getSource() == btnEfectivoJusto) {
      onEfectivoJusto(e);
    }
    else if (e.getSource() == btnEfectivo) {
      onEfectivo(e);
    }
    else if (e.getSource() == btnDiscountAmount) {
      onDiscountAmount(e);
    }
    else if (e.getSource() == btnCasaMatriz) {
      onCasaMatriz(e);
    }
    else if (e.getSource() == btnSacarOtraBodega) {
      onSacarOtraBodega(e);
    }
    else if (e.getSource() == btnMasAgregar) {
      onMasAgregar(e);
    }
    else if (e.getSource() == btnNotaVenta) {
      onNotaVentaClicked(e);
    }
    else if (e.getSource() == btnNuevoCliente) {
      onNuevoCliente(e);
    }
    else if (e.getSource() == btnModificarCantidad) {
      onModificarCantidad(e);
    }
    else if (e.getSource() == addReturnButton) {
      onAddReturn(e);
    }
    else if (e.getSource() == btnDctoPesos) {
      onDctoPesos(e);
    }
    else if (e.getSource() == btnImprimir) {
      onImprimir(e);
    }
    else if (e.getSource() == btnAgregarServicio) {
      onAgregarServicio(e);
    }
    else if (e.getSource() == btnTarjetaDebito) {
      onTarjetaDebito(e);
    }
    else if (e.getSource() == btnBoletear) {
      onBoletear(e);
    }
    else if (e.getSource() == menuCotizacion) {
      onCotizacion(e);
    }
    else if (e.getSource() == menuOrdenTrabajo) {
      onOrdenTrabajo(e);
    }
    else if (e.getSource() == menuNotaVenta) {
      onNotaVenta(e);
    }
    else if (e.getSource() == menuBoletaSimilar) {
      onBoletaSimilar(e);
    }
    else if (e.getSource() == menuBoletaRehacer) {
      onBoletaRehacer(e);
    }
    else if (e.getSource() == menuTextoInicial) {
      onTextoInicial(e);
    }
    else if (e.getSource() == menuTextoFinal) {
      onTextoFinal(e);
    }
    else if (e.getSource() == menuAgregarProducto) {
      onAddDocument(e);
    }
    else if (e.getSource() == menuAgregarDevolucion) {
      onAgregarDevolucion(e);
    }
    else if (e.getSource() == menuMoverAbajo) {
      onMoverAbajo(e);
    }
    else if (e.getSource() == menuMoverArriba) {
      onMoverArriba(e);
    }
  }

  @Override
  public void componentHidden(ComponentEvent e) {
  }

  /**
   * Reacts only when the dialog itself moves, not when one of its child components does.
   */
  @Override
  public void componentMoved(ComponentEvent e) {
    if (e.getSource() == this) {
      repositionWindows(e);
    }
  }

  @Override
  public void componentResized(ComponentEvent e) {
  }

  @Override
  public void componentShown(ComponentEvent e) {
  }

  /**
   * `accountRadio` appears both here and in `actionPerformed`, so one click on it can run both
   * `validateDropdown` and `onAccountRadio`.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == cashCheck) {
      focusDetailField(e);
    }
    else if (e.getSource() == accountRadio) {
      validateDropdown(e);
    }
    else if (e.getSource() == chkFlag) {
      onFlagChanged(e);
    }
  }

  /**
   * Key handling is per component. The payment table's handler acts only on Delete, and the other
   * handlers apply their own key filters.
   */
  @Override
  public void keyPressed(KeyEvent e) {
    if (e.getSource() == itemCodeField) {
      validateInput(e);
    }
    else if (e.getSource() == itemTable) {
      handleKeyShortcut(e);
    }
    else if (e.getSource() == detailField) {
      onControlKey(e);
    }
    else if (e.getSource() == paymentTable) {
      removeSelectedItem(e);
    }
  }

  @Override
  public void keyReleased(KeyEvent e) {
  }

  @Override
  public void keyTyped(KeyEvent e) {
  }

  /**
   * Click routing covers panels, labels, the tab strip and two tables. The table handlers check
   * for double clicks themselves.
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.getSource() == pnlTotales) {
      togglePanel(e);
    }
    else if (e.getSource() == lblActualizarSaldo) {
      onLabelClick(e);
    }
    else if (e.getSource() == tabbedPane) {
      onTableDoubleClick(e);
    }
    else if (e.getSource() == itemTable) {
      onRowDoubleClick(e);
    }
    else if (e.getSource() == tablaStock) {
      onLineDoubleClick(e);
    }
    else if (e.getSource() == lblConexionInterrumpida) {
      showConnectionError(e);
    }
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  /**
   * These two buttons are handled on mouse press rather than through `actionPerformed`, so the
   * handler runs as soon as the button is pressed, before release.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    if (e.getSource() == btnItemLibre) {
      onLabelPress(e);
    }
    else if (e.getSource() == accountButton) {
      onPanelPress(e);
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {
  }

  @Override
  public void mouseDragged(MouseEvent e) {
  }

  /**
   * Only mouse motion over the item table is handled, to show a tooltip for the row under the
   * pointer.
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    if (e.getSource() == itemTable) {
      showItemTooltip(e);
    }
  }

  @Override
  public void windowActivated(WindowEvent e) {
  }

  @Override
  public void windowClosed(WindowEvent e) {
  }

  /**
   * Closing is routed to `onClose` only when the closing window is this dialog.
   */
  @Override
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == this) {
      onClose(e);
    }
  }

  @Override
  public void windowDeactivated(WindowEvent e) {
  }

  @Override
  public void windowDeiconified(WindowEvent e) {
  }

  @Override
  public void windowIconified(WindowEvent e) {
  }

  @Override
  public void windowOpened(WindowEvent e) {
  }

  /**
   * Calls `loadDocument` with -1, which is how the selection is cleared.
   */
  private void clearSelection(ActionEvent evt) {
    loadDocument( -1);
  }

}
