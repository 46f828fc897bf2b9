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

  private int mode;
  private boolean editing = false;
  private boolean dirty = false;
  private facturacion.ent.Client client2 = new facturacion.ent.
      Client();
  private reutil.Branch clientStore;
  /**
   * Optional discount price list. A null value means no discount list is in use, and price lookups
   * then receive -1 as its id.
   */
  private facturacion.ent.PriceList discountList = null;
  /**
   * Price list of `TYPE_PRICE` chosen in `selectPriceList`. `refreshPriceCheck` and `addLine` read
   * its fields without a null check.
   */
  private facturacion.ent.PriceList branch = null;
  facturacion.ent.Invoice2 document2;
  /**
   * Allocation model behind `tablaStock` and `tablaExistencias`. Only `refreshLines` tolerates
   * null here; every other handler that uses it assumes it is set.
   */
  private StockAllocation discountRules = null;
  private int step = 0;
  private Vector pendingLines;
  private ChildDialog childDialog;
  private HelperDialog helperDialog;
  private boolean loaded = false;
  private boolean modified = false;
  private facturacion.ent.Reference reference = null;
  private Vector extraItems = new Vector();
  private facturacion.ent.Order order = null;
  /**
   * Cashier chosen in `selectVendor`. Its id is copied into `document2.cashSessionId`.
   */
  private facturacion.ent.Cashier cashSession = null;
  private int clientRequired = 1;
  private int attempts = 0;
  /**
   * Payment rows as `LineaDetalle` objects. A row index in `paymentTable` is used directly as a
   * position in this vector.
   */
  Vector payments = new Vector();
  /**
   * Holds the cash amount tendered when it exceeded the document total in `addCashPayment`, and
   * zero otherwise.
   */
  private BigDecimal balance = BigDecimal.ZERO;
  /**
   * Set together with `address` in `onClick`, and only after the address lookup has succeeded.
   */
  private facturacion.ent.ExemptTerm client;
  private facturacion.ent.Cashier2 address;
  private facturacion.ent.Contact contact;
  private boolean confirmed = false;
  private facturacion.ent.Quote quote = null;
  private facturacion.ent.Options options = new facturacion.ent.Options();
  private PreviewDialog preview = null;
  long lastUpdate = 0L;
  private boolean initialized = false;
  private boolean closing = false;
  private boolean printed = false;
  private boolean locked = false;
  private reutil.BackgroundTask task = null;
  public ProgressDialog caller = null;
  public AmountDialog articleSearch = null;
  private boolean busy = false;

  private JButton btnAddItemQuantity;
  private JButton btnAgregarServicio;
  private JButton btnAgregarSb;
  private JButton addPaymentButton;
  private JButton btnAddPayment;
  private JButton addReturnButton;
  private JButton btnBack;
  private JButton btnBoletear;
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
  private JCheckBox cashCheck;
  private JCheckBox chkFlag;
  private JCheckBox chkPonderamiento;
  private JCheckBox chkAutoSend;
  private JPanel pnlTotales;
  private JLabel lblActualizarSaldo;
  private JLabel lblConexionInterrumpida;
  private JLabel lblStockInsuficiente;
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
  private JPanel detailPanel;
  private JPanel pagePanel;
  private JRadioButton accountRadio;
  private JScrollPane linesScrollPane;
  private JTabbedPane tabbedPane;
  private JTable itemTable;
  JTable paymentTable;
  private JTable tablaExistencias;
  private JTable tablaStock;
  private JTextField detailField;
  private JTextField itemCodeField;
  private JTextField documentField;
  private JTextField branchNameField;
  private JTextField sellerNameField;
  private JTextField cashSessionField;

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
   * Picks an `ExemptTerm`, then loads its address through `printConfigDao.findAddress`. If the
   * lookup fails, an error is shown and `client`, `address` and `document2` stay unchanged,
   * because all assignments come after the lookup.
   */
  private void onClick(ActionEvent evt) {
    AddressChooser dialog = new AddressChooser(this, true);
    if (dialog.getSelection() == null)
      return;
    facturacion.ent.ExemptTerm c = (facturacion.ent.ExemptTerm) dialog.getSelection();
    facturacion.ent.Cashier2 cb;
    try {
      cb =
          facturacion.app.AppContext.PrintConfigDao.findAddress(facturacion.app.AppContext.session, c.id);
    }
    catch (Exception e) {
      UtilI.showError(this, e);
      return;
    }
    client = c;
    address = cb;
    // `paymentDays` is read only after `setClient`, so the series update uses whatever value
    // `setClient` left on the document.
    document2.setClient(c, cb);
    documentField.setText(c.description);
    setDocumentSeries(document2.paymentDays);
    // Marks the cash checkbox so the chosen client is reflected in the form. Its item listener
    // then runs `focusDetailField`.
    cashCheck.setSelected(true);
    if (detailPanel.isVisible()) {
      detailField.requestFocus();
    }
  }

  /**
   * Acts only on the Delete key. The selected row index is taken as the vector position, which
   * holds because `refreshTable` rebuilds the table from `payments` in order. For example, with
   * three rows and row 1 selected, the second payment is removed.
   */
  private void removeSelectedItem(KeyEvent evt) {
    if (evt.getKeyCode() == evt.VK_DELETE) {
    }
    else {
      return;
    }
    int row = paymentTable.getSelectedRow();
    // No selected row returns -1, which would otherwise make `remove` throw.
    if (row == -1) {
      return;
    }
    payments.remove(row);
    refreshTable();
    refreshButtons();
  }

  /**
   * Adds a plain amount payment. Only the first payment's prompt is seeded with the document
   * total; later prompts open without a default.
   */
  private void addPayment(ActionEvent evt) {
    AmountPicker dialog;
    if (payments.size() == 0) {
      dialog = new AmountPicker(this, true, document2.totals.total);
    }
    else {
      dialog = new AmountPicker(this);
    }
    if (dialog.getAmount() == null)
      return;
    facturacion.ent.LineaDetalle pp = new facturacion.ent.LineaDetalle();
    pp.setAmount(dialog.getAmount());
    payments.add(pp);
    refreshTable();
    refreshButtons();
  }

  /**
   * Adds a card payment from the chosen charge. No amount is asked for here, so the row's amount
   * comes from the charge itself.
   */
  private void addCardPayment(ActionEvent evt) {
    ChargePicker dialog = new ChargePicker(this, true);
    if (dialog.getCharge() == null)
      return;
    facturacion.ent.Charge charge = dialog.getCharge();
    facturacion.ent.LineaDetalle pp = new facturacion.ent.LineaDetalle();
    pp.setCardCharge(charge);
    payments.add(pp);
    refreshTable();
    refreshButtons();
  }

  /**
   * Unlike the amount prompts, the transfer picker is seeded with the document total every time,
   * even when other payments already exist.
   */
  private void addTransferPayment(ActionEvent evt) {
    ChargeAmountPicker dialog = new ChargeAmountPicker(this, true,
        document2.totals.total);
    if (dialog.getCharge() == null)
      return;
    facturacion.ent.Charge Charge = dialog.getCharge();
    facturacion.ent.LineaDetalle pp = new facturacion.ent.LineaDetalle();
    pp.setTransferCharge(Charge);
    payments.add(pp);
    refreshTable();
    refreshButtons();
  }

  /**
   * Records the cash payment. As with `addPayment`, only the first payment's prompt is seeded with
   * the total.
   */
  private void addCashPayment(ActionEvent evt) {
    AmountPicker dialog;
    if (payments.size() == 0) {
      dialog = new AmountPicker(this, true, document2.totals.total);
    }
    else {
      dialog = new AmountPicker(this);
    }
    if (dialog.getAmount() == null)
      return;
    BigDecimal value = dialog.getAmount();
    // only one cash payment is kept; a new one replaces it
    for (int fa = 0; fa < payments.size(); fa++) {
      // Compares against "EF", the type string that marks a cash row. The loop stops at the first
      // match, which is enough because this method never leaves more than one such row.
      if (((facturacion.ent.LineaDetalle) payments.get(fa)).type.
          equals("EF")) {
        payments.remove(fa);
        break;
      }
    }
    // Caps the cash row at the document total and keeps the full tendered amount in `balance`. For
    // example, with a total of 10000 and 15000 tendered, `balance` becomes 15000 and the row is
    // 10000; tendering 8000 gives a row of 8000 and a `balance` of zero. The cap is the whole
    // total, not the part left after other payments.
    if (value.compareTo(document2.totals.total) > 0) {
      balance = value;
      value = document2.totals.total;
    }
    else {
      balance = BigDecimal.ZERO;
    }
    facturacion.ent.LineaDetalle pp = new facturacion.ent.LineaDetalle();
    pp.setCashAmount(value);
    payments.add(pp);
    refreshTable();
    refreshButtons();
  }

  /**
   * Calls `loadDocument` with -1, which is how the selection is cleared.
   */
  private void clearSelection(ActionEvent evt) {
    loadDocument( -1);
  }

  /**
   * Lets the user pick a due date starting from the current one, then derives the payment term in
   * days from it.
   */
  private void setDueDate(ActionEvent evt) {
    reutil.DatePickerDialog dialog = new reutil.DatePickerDialog(this, true,
        document2.dueDate);
    if (dialog.getDate() == null)
      return;
    int days = reutil.DateUtil.daysBetween(dialog.getDate(), document2.issueDate);
    // The warning treats a negative count as a due date before the issue date and rejects it.
    // Zero, a due date on the issue day, is accepted.
    if (days < 0) {
      UtilI.showWarning((Window) this, "La fecha de vencimiento no puede ser anterior a la de emisi\u00f3n");
      return;
    }
    // The day count, not the date, is passed on, so the series is chosen from the payment term.
    setDocumentSeries(days);
    if (detailPanel.isVisible()) {
      detailField.requestFocus();
    }
  }

  /**
   * Empties every allocation in `discountRules` by removing index 0 repeatedly. The loop ends only
   * because each `removeItem(0)` shrinks the `getAllocations` result.
   */
  private void clearPayments(ActionEvent evt) {
    while (discountRules.getAllocations().size() != 0) {
      discountRules.removeItem(0);
    }
    refreshLines();
    refreshButtons();
  }

  /**
   * Maps the selected table row to a line index through `lineIndexOf`, then prompts with that
   * line's current quantity. If `setItemAmount` throws, the error is shown and the table is not
   * refreshed.
   */
  private void editQuantity(ActionEvent evt) {
    int row = tablaStock.getSelectedRow();
    int ci = discountRules.lineIndexOf(row);
    BigDecimal value = UtilI.askDecimal((Window) this, "Cantidad?",
        (Object) discountRules.getLine(ci).quantity, 0, false,
        facturacion.ent.TipoDocumento.QUANTITY_DECIMALS);
    if (value == null)
      return;
    try {
      discountRules.setItemAmount(ci, value);
    }
    catch (Exception e) {
      UtilI.showError(this, e);
      return;
    }
    refreshLines();
  }

  /**
   * Removes the allocation at the selected row index, then refreshes both the table and the
   * buttons, since removal can change which actions are enabled.
   */
  private void removeLine(ActionEvent evt) {
    int idx = tablaStock.getSelectedRow();
    discountRules.removeItem(idx);
    refreshLines();
    refreshButtons();
  }

  /**
   * Asks for a quantity first, defaulting to 1, and then for a product. Cancelling either prompt
   * aborts with nothing added. Any failure from `addItem` is shown and leaves the table as it was.
   */
  private void addItemWithQuantity(ActionEvent evt) {
    BigDecimal value = UtilI.askDecimal(this, "Cantidad", "1", 0, false,
        facturacion.ent.TipoDocumento.QUANTITY_DECIMALS);
    if (value == null)
      return;
    SelectorProductoDialog dialog = new SelectorProductoDialog(this, true, true, -1);
    if (dialog.getProduct() == null)
      return;
    facturacion.ent.Product3 product = dialog.getProduct();
    try {
      discountRules.addItem(value, product);
    }
    catch (Exception e) {
      UtilI.showError(this, e);
      return;
    }
    refreshLines();
  }

  /**
   * Takes a warehouse from the picker and adds it to the allocation model. If `addWarehouse`
   * rejects it, the error is shown and nothing is refreshed.
   */
  private void addDiscount(ActionEvent evt) {
    WarehouseChooserDialog dialog = new WarehouseChooserDialog(this, true);
    if (dialog.getWarehouse() == null)
      return;
    facturacion.ent.Warehouse warehouse = dialog.getWarehouse();
    try {
      discountRules.addWarehouse(warehouse);
    }
    catch (Exception e) {
      UtilI.showError(this, e);
      return;
    }
    refreshLines();
    refreshButtons();
  }

  /**
   * Acts only on a double click while `pagePanel` is visible. A rejected edit leaves the table
   * untouched, while an accepted one redraws it from `discountRules`.
   */
  private void onLineDoubleClick(MouseEvent evt) {
    if (evt.getClickCount() == 2 && pagePanel.isVisible()) {
      int row = tablaStock.getSelectedRow();
      if (row == -1) {
        return;
      }
      boolean v;
      LineEditDialog dialog = new LineEditDialog(this, true, discountRules,
          row);
      v = dialog.isAccepted();
      if (!v)
        return;
      refreshLines();
      return;
    }
  }

  /**
   * Rebuilds `tablaStock` from the allocation model's own table view. The column widths 14, 50, 20
   * and 16 apply to that view's four columns in order.
   */
  private void refreshLines() {
    if (discountRules == null)
      return;
    reutil.Table table = discountRules.toTable();
    int[] lengths = {
        14, 50, 20, 16
    };
    UtilI.fillTable(tablaStock, lengths, table);
    // The insufficient-stock label stays visible while any allocation remains unassigned.
    lblStockInsuficiente.setVisible(discountRules.
                                    getUnassignedAllocations().size() != 0);
  }

  /**
   * Stores the chosen cashier, copies its id into the document, and shows its string form in the
   * field.
   */
  private void selectVendor(ActionEvent evt) {
    FolioPicker dialog = new FolioPicker(this, true);
    if (dialog.getSelection() == null)
      return;
    cashSession = (facturacion.ent.Cashier) dialog.getSelection();
    document2.cashSessionId = cashSession.id;
    cashSessionField.setText("" + cashSession);
  }

  private void addLineByQuantity(ActionEvent evt) {
    BigDecimal value = UtilI.askDecimal(this, "Cantidad", "1", 0, false,
        facturacion.ent.TipoDocumento.QUANTITY_DECIMALS);
    if (value == null) {
      return;
    }
    addItemAmount(null, value);
  }

  /**
   * Clears only the discount list; the price list in `branch` stays. The weighting checkbox is
   * then recomputed, because it depends on both lists.
   */
  private void clearPriceList(ActionEvent evt) {
    discountList = null;
    sellerNameField.setText("");
    refreshPriceCheck();
    refreshButtons();
  }

  private void selectDiscountList(ActionEvent evt) {
    PriceListChooserDialog pli = new PriceListChooserDialog(this, true,
        facturacion.ent.PriceList.TYPE_DISCOUNT, false);
    if (pli.getSelection() == null)
      return;
    discountList = (facturacion.ent.PriceList) pli.getSelection();
    sellerNameField.setText(discountList.name);
    refreshPriceCheck();
    refreshButtons();
  }

  /**
   * Checks the weighting box only when the price list has weighting 1 and the discount list is
   * either absent or also has weighting 1. For example, with `branch.weighting` 1 and a discount
   * list whose weighting is 0, the box ends up unchecked.
   */
  private void refreshPriceCheck() {
    chkPonderamiento.setSelected(branch.weighting == 1 &&
        (discountList == null || discountList.weighting == 1));
  }

  /**
   * Sets the price list and recomputes the weighting check. If the user agrees, it also reprices
   * the existing lines. Buttons are refreshed in either case, except when the repricing fails.
   */
  private void selectPriceList(ActionEvent evt) {
    PriceListChooserDialog pli = new PriceListChooserDialog(this, true,
        facturacion.ent.PriceList.TYPE_PRICE, false);
    if (pli.getSelection() == null)
      return;
    branch = (facturacion.ent.PriceList) pli.getSelection();
    branchNameField.setText(branch.name);
    refreshPriceCheck();
    if (UtilI.confirm(this,
                  "Desea actualizar los precios seg\u00fan esta lista? (" +
                  branch.name + ")")) {
      try {
        for (int i = 0; i < document2.getLines().size(); i++) {
          facturacion.ent.LineItem line = (facturacion.ent.LineItem) document2.
              getLines().get(i);
          // Lines with product id 0 have no catalogue product, so they keep their current price.
          if (line.productId == 0) {
            continue;
          }
          facturacion.ent.PriceResult price = facturacion.app.AppContext.documentService.
              findPrice(facturacion.app.AppContext.session, document2.companyId,
                     document2.warehouseId, line.productId,
                     branch.id, (discountList != null) ? discountList.id :
                     -1, document2.currency, line.quantity, chkPonderamiento.isSelected(),
                     chkAutoSend.isSelected());
          // A null result leaves the line as it was. A found price replaces both the price and the
          // list discount, and resets the line's own discount to zero.
          if (price != null) {
            line.price = price.amount;
            line.listDiscount = price.discount;
            line.discount = BigDecimal.ZERO;
          }
        }
      }
      catch (Exception e) {
        // Lines repriced before the failure keep their new prices, so the totals are recalculated
        // before the error is shown. The early return then skips `refreshTotals` and
        // `refreshButtons`.
        document2.recalculate();
        UtilI.showError(this, e);
        return;
      }
      document2.recalculate();
      refreshTotals();
    }
    refreshButtons();
  }

  /**
   * `value` starts at zero and `product` and `price` start as null, so the user is always asked
   * for a quantity and a product, and `addLine` always finds the price itself.
   */
  private void addArticle(ActionEvent evt) {
    facturacion.ent.PriceResult price = null;
    BigDecimal value = BigDecimal.ZERO;
    facturacion.ent.Product3 product = null;
    if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
      value = UtilI.askDecimal(this, "Cantidad", "1", 0, false,
                            facturacion.ent.TipoDocumento.QUANTITY_DECIMALS);
      if (value == null) {
        return;
      }
    }
    if (product == null) {
      CatalogPicker dialog = new CatalogPicker(this, true);
      if (dialog.getProduct() == null)
        return;
      product = dialog.getProduct();
    }
    addLine(product, value, price);
  }

  /**
   * Builds a line from the product, fills in a price if it can, and lets the user confirm it in
   * `SpecialLineDialog`. Any lookup failure shows an error and adds nothing.
   */
  private void addLine(facturacion.ent.Product3 product, BigDecimal amount,
                       facturacion.ent.PriceResult price) {
    facturacion.ent.LineItem line = new facturacion.ent.LineItem();
    // Numbers the line one past the current item count; with 3 items the new line gets 4.
    line.lineNumber = document2.items.size() + 1;
    line.quantity = amount;
    line.description = product.name;
    line.productId = product.id;
    line.unit = product.unit;
    line.code = product.code;
    line.tax = new facturacion.ent.LineTax(product.taxCode);
    // In exempt document types the product's tax code is kept on the line, but the line tax is
    // then marked exempt.
    if (facturacion.ent.TipoDocumento.isExempt(document2.documentType)) {
      line.tax.exempt();
    }
    // When this box is checked, the client's last price for the product is preferred. Column 0 of
    // the first row holds the price, and column 1 holds the discount unless that cell is a String.
    if (chkAutoSend.isSelected()) {
      reutil.Table pt;
      try {
        pt = facturacion.app.AppContext.documentService.findLastPrice(facturacion.app.AppContext.session, client2.id,
            product.id, document2.currency);
      }
      catch (Exception e) {
        UtilI.showError(this, e);
        return;
      }
      if (pt.rowCount() != 0) {
        line.price = (BigDecimal) pt.getValue(0, 0);
        if (!(pt.getValue(0, 1) instanceof String))
          line.lastDiscount = (BigDecimal) pt.getValue(0, 1);
      }
    }
    // A zero price means no last price was found, so the list price is looked up. A price passed
    // in by the caller is used instead of a new lookup.
    if (line.price.compareTo(BigDecimal.ZERO) == 0) {
      int dli = -1;
      if (discountList != null)
        dli = discountList.id;
      if (price == null) {
        try {
          // This lookup takes the company id from `TipoDocumento.session`, while `selectPriceList`
          // takes it from `document2.companyId`.
          price = facturacion.app.AppContext.documentService.
              findBasePrice(facturacion.app.AppContext.session, facturacion.app.AppContext.session.companyId, document2.warehouseId, product.id,
                     branch.id, dli, document2.currency, line.quantity, false);
        }
        catch (Exception e) {
          UtilI.showError(this, e);
          return;
        }
      }
      line.applyPrice(price);
    }
    SpecialLineDialog dialog = new SpecialLineDialog(this, true, line, document2,
        mode);
    // A null line from the editor means the user cancelled, and the new line is discarded without
    // touching the document.
    if (dialog.getLine() == null)
      return;
    line = (facturacion.ent.LineItem) dialog.getLine();
    document2.addLine(line);
    refreshTotals();
    UtilI.scrollToBottom(linesScrollPane);
    refreshButtons();
  }

  /**
   * Shows the stock for the selected allocation row in `tablaExistencias`, with columns 60 and 40
   * wide. If `toStockTable` throws, the error is shown and the table keeps its previous contents.
   */
  final void clearLines() {
    int row = tablaStock.getSelectedRow();
    reutil.Table mt;
    try {
      mt = discountRules.toStockTable(row);
    }
    catch (Exception e) {
      UtilI.showError(this, e);
      return;
    }
    int[] lengths = {
        60, 40
    };
    UtilI.fillTable(tablaExistencias, lengths, mt);
    refreshButtons();
  }

}
