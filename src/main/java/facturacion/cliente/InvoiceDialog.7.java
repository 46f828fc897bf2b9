/*
 * A Swing dialog that builds a sales document in document2, with product lines and a list of
 * payments, and saves it through the remote document service. emitDocument handles saving. It has
 * a separate path for electronic types, and it can split mixed card and non-card payments into a
 * second dialog. It writes the values the server returns back into document2 and sets the
 * confirmed and dirty flags that refreshButtons reads. Other handlers fill the same document2 and
 * payments: by product code, charge dialogs, references and dispatch orders, or by copying an
 * existing document for loading or reissue. goWizard moves through currentStep by calling
 * confirm() repeatedly until a step does not advance or step 5 is reached.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Ventana para emitir boletas y facturas.
 */
public class InvoiceDialog extends JDialog implements ActionListener,
    ComponentListener, ItemListener, KeyListener, MouseListener,
    MouseMotionListener, WindowListener {
  // Paso actual del asistente para grabar la boleta
  private int currentStep = 0;
  private int selectedIndex;

  /**
   * When true, emitDocument reads the folio from folioField even for electronic types, instead of
   * leaving the number at zero.
   */
  private boolean editing = false;
  // Indica que la boleta pudo quedar grabada pese a la falla de comunicacion
  private boolean dirty = false;

  private facturacion.ent.Client client2 = new facturacion.ent.Client();

  private reutil.Branch clientStore;

  /**
   * When null, calculatePrice receives -1 as the discount list id.
   */
  private facturacion.ent.PriceList discountList = null;
  /**
   * Must be set before addProductByCode runs, because that method reads branch.id with no null
   * check.
   */
  private facturacion.ent.PriceList branch = null;

  /**
   * The document under construction: every handler reads or writes it, and emitDocument copies the
   * server's results into it.
   */
  facturacion.ent.Invoice2 document2;

  /**
   * Only used when mode is 1: its allocations are sent with the save, and applyDiscounts toggles
   * its single-warehouse setting.
   */
  private StockAllocator discountRules = null;

  // Modo
  private int mode = 0;

  private Vector payParts;

  /**
   * Reloaded after a non-electronic save; guideEnabled follows chkFlag, and showPrompt is asked
   * after saving when chkHidden is selected.
   */
  private SummaryPanel clientPanel;

  /**
   * Receives document2 for the one-page check of electronic types and is reloaded once the server
   * accepts the document.
   */
  private InvoicePrinter itemsPanel;

  /**
   * Becomes true once the server has accepted the document; the final wizard step checks it before
   * confirming the sale.
   */
  private boolean confirmed = false;
  /**
   * Set to true only after the post-save prompt of clientPanel is accepted.
   */
  private boolean busy2 = false;

  private facturacion.ent.DetailSelection cashRegister = null;

  private reutil.Branch currentTax = null;

  private facturacion.ent.Cashier cashSession = null;

  private int clientRequired = 1;

  // Pagos de la boleta
  Vector payments = new Vector<>();

  /**
   * Reset to zero when the payments are replaced by a single full-total line.
   */
  private BigDecimal balance = BigDecimal.ZERO;

  private facturacion.ent.Cashier2 address;

  private facturacion.ent.Series config;

  /**
   * Set to true only when a reissue was done with the keep choice.
   */
  private boolean hasCredit = false;
  /**
   * Dispatch order picked in selectDispatchOrder; when non-null, emitDocument links the saved
   * document to its number.
   */
  private facturacion.ent.DispatchOrder document = null;
  /**
   * Its documents list is replaced from getCreditStatus each time before showCreditAccount is
   * called.
   */
  private facturacion.ent.PaymentSummary creditAccount = new facturacion.ent.PaymentSummary();
  private DetailDialog creditDialog = null;
  long creditBalance = 0L;

  private boolean busy = false;
  private boolean cardMode = false;
  private boolean checkMode = false;
  private boolean cancelling = false;

  private reutil.PrinterSettings currencyFormat = null;
  public SaleWindow saleWindow = null;
  public OrderWindow orderWindow = null;
  private boolean hasNotes = false;

  private javax.swing.JButton btnAgregar;
  private javax.swing.JButton btnAddItem;
  private javax.swing.JButton btnBuscarBodegaDevueltos;
  private javax.swing.JButton btnRecover;
  private javax.swing.JButton btnCambiarModo;
  private javax.swing.JButton btnPagoSinTarjeta;
  private javax.swing.JButton btnBack;
  private javax.swing.JButton btnCancelar;
  private javax.swing.JButton btnCasaMatriz;
  private javax.swing.JButton btnCancel;
  private javax.swing.JButton btnCheque;
  private javax.swing.JButton btnConceptoContable;
  private javax.swing.JButton btnFechaVencimiento;
  /**
   * Takes focus after a non-electronic save when chkHidden is not selected.
   */
  private javax.swing.JButton btnImprimir;
  private javax.swing.JButton btnLimpiarBodegaDevueltos;
  /**
   * Takes focus after a reference is chosen and after an accepted post-save prompt.
   */
  private javax.swing.JButton btnNextStep;
  /**
   * Checked automatically when a reference is chosen; clearing the reference does not uncheck it.
   */
  private javax.swing.JCheckBox channelCheck;
  /**
   * When selected, a non-electronic save is followed by clientPanel.showPrompt with the document
   * type's code.
   */
  private javax.swing.JCheckBox chkHidden;
  /**
   * Its state is copied into clientPanel.guideEnabled whenever it changes.
   */
  private javax.swing.JCheckBox chkFlag;
  /**
   * This box and chkAutoSend are passed as the last two flags of calculatePrice for each product
   * added.
   */
  private javax.swing.JCheckBox chkPonderamiento;
  private javax.swing.JCheckBox chkAutoSend;

  private javax.swing.JLabel lblEmision;
  private javax.swing.JLabel lblDispensadores;
  private javax.swing.JLabel lblVencimiento;
  private javax.swing.JPanel pnlPago;
  private javax.swing.JPanel pnlBotonesPago;
  private javax.swing.JPanel pnlDetalles;
  private javax.swing.JPanel pnlPagoGuardado;
  private javax.swing.JPanel pnlVuelto;
  private javax.swing.JPanel pnlClienteSeleccionado;
  /**
   * When a document is loaded, the radio that gets selected follows its type: BOLETA selects
   * cardRadio, FACTURA selects checkRadio, FACTURA_ELECTRONICA selects chkDebit, and any other
   * type selects exemptElecRadio.
   */
  private javax.swing.JRadioButton cardRadio;
  private javax.swing.JRadioButton chkDebit;
  private javax.swing.JRadioButton checkRadio;
  private javax.swing.JRadioButton exemptElecRadio;
  private javax.swing.JScrollPane linesScrollPane;
  private javax.swing.JTextField deliveryRefField;
  private javax.swing.JTextField referenceField;
  private javax.swing.JTextField txtBotEnviados;
  private javax.swing.JTextField txtBotRetBuenos;
  private javax.swing.JTextField txtBotRetMalos;
  private javax.swing.JTextField txtDispFijoEnviados;
  private javax.swing.JTextField txtDispVariableEnviados;
  private javax.swing.JTextField txtDispComodatoEnviados;
  private javax.swing.JTextField txtDispFijoRetirados;
  private javax.swing.JTextField txtDispVariableRetirados;
  private javax.swing.JTextField txtDispComodatoRetirados;
  private javax.swing.JTextField sellerField;
  private javax.swing.JTextField detailField;
  private javax.swing.JTextField itemCodeField;
  private javax.swing.JTextField accountDescriptionField;
  private javax.swing.JTextField observationsField;
  private javax.swing.JTextField txtDiscountNote;
  private javax.swing.JTextField clientNameField;
  /**
   * Source of the document number in the non-electronic path; its text is cleaned, validated and
   * parsed with Integer.parseInt.
   */
  private javax.swing.JTextField folioField;
  private javax.swing.JTextField clientCityField;
  /**
   * Shows the description of the chosen channel or the name of the concept copied on reissue.
   */
  private javax.swing.JTextField currencyField;
  private javax.swing.JTextField seriesField;

  /**
   * Emite la boleta o la factura, grabándola en el servidor.
   * 
   * @return true si el documento quedó grabado.
   */
  private boolean emitDocument() {
    // Electronic types are fully handled inside this branch and always return from it; the code
    // after it only runs for other types.
    if (facturacion.ent.TipoDocumento.isElectronic(document2.type)) {
      // Revisar si se puede imprimir (debe ser una hoja)
      itemsPanel.setDocument(document2);
      // setDocument must come first so that isSinglePage measures the current lines; types that
      // allow several pages skip the check.
      if (!facturacion.ent.TipoDocumento.allowsMultiplePages(document2.type) && !itemsPanel.isSinglePage()) {
        reutil.UtilI.showError((Window) this,
            "El documento electrónico no puede ocupar más de una página. Por favor incluya menos detalles.");
        return false;
      }

      // The allocation list stays empty unless mode is 1.
      Vector vector = new Vector();
      if (mode == 1) {
        vector = discountRules.getAllocations();
      }

      // Obtenemos el folio de la boleta
      document2.number = 0L;
      // The number starts at zero, so the server assigns it, unless the dialog is editing or the
      // folio field is editable; in that case the typed folio must pass NumberValidator with
      // argument 1.
      if (editing || folioField.isEditable()) {
        folioField.setText(reutil.Util.clean(folioField.getText()));
        if (!reutil.NumberValidator.isValid(folioField.getText(), 1)) {
          reutil.UtilI.showError((Window) this, "Ingrese un número válido para la boleta");
          return false;
        }
        document2.number = Integer.parseInt(folioField.getText());
      }
      // The creation id is only generated when it is zero, so calling this method again after a
      // failed save sends the same id.
      if (document2.creationId == 0L) {
        document2.creationId = reutil.Util.newId();
      }

      facturacion.ent.SaveResult result;
      try {
        result = facturacion.app.AppContext.documentService.createDocument(facturacion.app.AppContext.session,
            document2, payments, vector);
        dirty = false;
      } catch (Exception e) {
        // Puede haberse grabado en el servidor
        if (e instanceof RemoteException) {
          // A RemoteException means the call may have reached the server, so dirty is raised and
          // the buttons are refreshed to show that the document may exist.
          dirty = true;
          refreshButtons();
        }
        // This check runs after the RemoteException one, so a "YA EXISTE" message clears dirty
        // again even when both apply.
        if (e.getMessage() != null && e.getMessage().startsWith("YA EXISTE")) {
          // No la reintentamos
          dirty = false;
          refreshButtons();
        }
        reutil.UtilI.showException(this, e);
        return false;
      }
      // Server values overwrite the local ones; for example, a document sent with number 0 shows
      // the server-assigned number in folioField afterwards.
      document2.number = result.number;
      document2.stamp = result.stamp;
      document2.signature = result.signature;
      document2.id = result.id;
      document2.xml = result.xml;
      document2.barcode = result.barcode;
      document2.issueDate = result.issueDate;
      document2.trackId = result.trackId;
      folioField.setText("" + document2.number);
      confirmed = true;

      if (facturacion.ent.TipoDocumento.isElectronic(document2.type)) {
        itemsPanel.reloadData();
      }
      refreshButtons();
      refreshButtons();
      return true;
    }

    // Cargar y validar el número de boleta la primera vez
    folioField.setText(reutil.Util.clean(folioField.getText()));
    if (!reutil.NumberValidator.isValid(folioField.getText(), 1)) {
      reutil.UtilI.showError((Window) this, "Ingrese un número válido para la boleta");
      return false;
    }
    document2.number = Integer.parseInt(folioField.getText());

    // Separar los pagos con tarjeta de los demás; los de tarjeta van a otra ventana
    try {
      Vector vector = new Vector();
      Vector vector1 = new Vector();
      // Card payments go to vector and all others go to vector1, keeping their order.
      for (int i = 0; i < payments.size(); i++) {
        facturacion.ent.LineaDetalle jv = (facturacion.ent.LineaDetalle) payments.get(i);
        if (jv.isCard()) {
          vector.add(jv);
        } else {
          vector1.add(jv);
        }
      }
      // The split only happens when both kinds of payment exist, the net total is positive and the
      // type is not a card document.
      if (vector.size() > 0 && document2.totals.net.compareTo(BigDecimal.ZERO) > 0
          && !facturacion.ent.TipoDocumento.isCardDocument(document2.type)
          && vector1.size() > 0) {
        reutil.UtilI.showInfo((Window) this,
            "Como hay pagos con y sin tarjeta, se generará una boleta y un registro de C.P.E. (en otra ventana)");
        // The current document is forced to BOLETA. The second dialog, owned by the same parent,
        // receives document2 and only the card payments.
        document2.type = facturacion.ent.TipoDocumento.BOLETA;
        cardRadio.setSelected(true);
        if (getParent() instanceof JFrame) {
          new InvoiceDialog((JFrame) getParent(), false, document2, vector);
        } else {
          new InvoiceDialog((JDialog) getParent(), false, document2, vector);
        }
        // From here on this dialog keeps only the non-card payments.
        payments = vector1;

        refreshTable();
        // Sums with longValue, so fractional amounts are truncated. Example: total 10000 with 6000
        // cash and 4000 card leaves payTotal 6000 and adds a 4000 discount line.
        long payTotal = 0L;
        for (int i = 0; i < payments.size(); i++) {
          payTotal += ((facturacion.ent.LineaDetalle) payments.get(i)).amount
              .longValue();
        }
        // No line is added when the remaining payments already cover the total.
        if (document2.totals.total.longValue() > payTotal) {
          // Descontar lo que se paga con tarjeta (va en el C.P.E.)
          long absValue = document2.totals.total.longValue() - payTotal;
          // A one-unit line whose unit price and total both equal the uncovered difference, with
          // productId 1 and kind 2.
          facturacion.ent.LineItem ep = new facturacion.ent.LineItem();
          ep.productId = 1;
          ep.kind = 2;
          ep.quantity = BigDecimal.ONE;
          ep.unitPrice = ep.total = new BigDecimal(absValue);
          ep.description = "Descto Valor CPE";

          document2.addLine(ep);
        }
        // Totals are recomputed after the line is added and before the save below uses them.
        refreshTotals();
        refreshTable();
        requestFocus();
      }
    } catch (Exception e) {
      reutil.UtilI.showException(this, e);
      return false;
    }

    if (document2.creationId == 0L) {
      document2.creationId = reutil.Util.newId();
    }

    facturacion.ent.SaveResult result;
    try {
      // With mode 1 the discount allocations are sent; otherwise an empty vector is sent.
      if (mode == 1) {
        result = facturacion.app.AppContext.documentService.createDocument(facturacion.app.AppContext.session,
            document2, payments, this.discountRules.getAllocations());
      } else {
        result = facturacion.app.AppContext.documentService.createDocument(facturacion.app.AppContext.session,
            document2, payments, new Vector());
      }
      dirty = false;

      // Only stamp, signature and id are taken from the result; the number stays the one typed in
      // folioField.
      document2.stamp = result.stamp;
      document2.signature = result.signature;
      document2.id = result.id;
    } catch (Exception e) {
      // Puede haberse grabado en el servidor
      if (e instanceof RemoteException) {
        // Same failure handling as the electronic path: possible server save marks dirty, and "YA
        // EXISTE" clears it.
        dirty = true;
        refreshButtons();
      }
      if (e.getMessage() != null && e.getMessage().startsWith("YA EXISTE")) {
        // No la reintentamos
        dirty = false;
        refreshButtons();
      }
      reutil.UtilI.showException(this, e);
      return false;
    }

    // Asociar con la OD; si falla, la boleta ya quedó guardada
    try {
      // A failed link only shows an error and does not return false, because the document is
      // already saved at this point.
      if (document != null) {
        facturacion.app.AppContext.PrintConfigDao.linkDispatch(facturacion.app.AppContext.session, document.number,
            document2.id);
      }
    } catch (Exception e) {
      reutil.UtilI.showError((Window) this,
          "La boleta se guardó pero no se pudo relacionar con Orden de Despacho N°"
              + document.number + ".\n\n" + e.getMessage());
    }

    confirmed = true;

    // Forzar actualizacion:
    clientPanel.reload();
    repaint();
    refreshButtons();
    if (chkHidden.isSelected()) {
      // Declining the prompt still returns true, since the document is saved; busy2 stays false in
      // that case.
      if (!clientPanel.showPrompt(facturacion.ent.TipoDocumento.info(
          document2.type).code)) {
        return true;
      }
      busy2 = true;
      refreshButtons();

      btnNextStep.requestFocus();
    } else {
      refreshButtons();
      btnImprimir.requestFocus();
    }

    return true;
  }

  /**
   * Asks for a positive number and two confirmations, then calls changeDocumentNumber, optionally
   * annulling the current number; a cancelled input returns at once. The local folio and number
   * change only after the server call succeeds.
   */
  private void onChangeNumberRequested(java.awt.event.ActionEvent evt) {
    String number = javax.swing.JOptionPane.showInputDialog(this,
        "Nuevo número para el documento:");
    if (number == null) {
      return;
    }
    if (!reutil.NumberValidator.isValid(number, 1)) {
      reutil.UtilI.showInfo((Window) this, "Ingrese un _número_ válido");
      return;
    }
    int newNumber = Integer.parseInt(number);

    if (!reutil.UtilI.askYesNo(this,
        "Está seguro de modificar el número de la boleta a " + newNumber + "?")) {
      return;
    }
    boolean cancelCurrent = reutil.UtilI.askYesNo(this,
        "Desea al mismo tiempo ANULAR la boleta " + document2.number + "?");
    try {

      facturacion.app.AppContext.documentService.changeDocumentNumber(facturacion.app.AppContext.session,
          document2.number, document2.type, newNumber, cancelCurrent, -1);
    } catch (Exception e) {
      reutil.UtilI.showException(this, e);
      return;
    }

    folioField.setText("" + newNumber);
    document2.number = newNumber;
    repaint();
  }

  private void onGuideRequested(java.awt.event.ActionEvent evt) {
    // Modal dialog for the current document's number, type and client; its result is passed to
    // loadGuide.
    GuideDialog gDlg = new GuideDialog(this, true, document2.number, document2.type,
        document2.clientId, null);
    loadGuide(gDlg.getResult());
  }

  private void onFlagChanged(java.awt.event.ItemEvent evt) {
    clientPanel.guideEnabled = chkFlag.isSelected();
    repaint();
  }

  private void onToggleTableRequested(java.awt.event.ActionEvent evt) {
    applyDiscounts();
  }

  /**
   * If toggling fails, the error is shown and the lines and buttons are not refreshed.
   */
  private void applyDiscounts() {
    try {
      discountRules.toggleSingleBodega();
    } catch (Exception e) {
      reutil.UtilI.showException(this, e);
      return;
    }
    refreshLines();
    refreshButtons();
  }

  /**
   * A cancelled chooser leaves the concept unchanged; otherwise the selection's id becomes
   * conceptId and its description is shown.
   */
  private void chooseChannel(java.awt.event.ActionEvent evt) {
    BranchChooser cDlg = new BranchChooser(this, true);
    if (cDlg.getSelection() == null) {
      return;
    }
    reutil.Branch selected = (reutil.Branch) cDlg.getSelection();
    document2.conceptId = selected.id;
    currencyField.setText(selected.description);
  }

  /**
   * The first payment is pre-filled with the document total; later payments open an empty charge
   * dialog. A cancelled dialog adds nothing.
   */
  private void addItemFromDialog(java.awt.event.ActionEvent evt) {
    ChargeDialog apwDlg;
    if (payments.size() == 0) {
      facturacion.ent.Charge ce = new facturacion.ent.Charge();
      ce.amount = document2.totals.total;
      apwDlg = new ChargeDialog(this, true, ce, false);
    } else {
      apwDlg = new ChargeDialog(this, true);
    }
    if (apwDlg.getCharge() == null) {
      return;
    }
    facturacion.ent.Charge ce = apwDlg.getCharge();

    // Agregar el pago a la lista
    facturacion.ent.LineaDetalle jv = new facturacion.ent.LineaDetalle();
    jv.setCharge(ce);

    payments.add(jv);
    refreshTable();
    refreshButtons();
  }

  /**
   * Copies an existing document into the form as a new one. A number of zero or less means the
   * picker was cancelled, and a missing or annulled document is refused with an error.
   */
  private void loadDocumentByNumber(java.awt.event.ActionEvent evt) {
    DocumentPickDialog docIdDlg = new DocumentPickDialog(this, true);
    if (docIdDlg.getNumber() <= 0L) {
      return;
    }
    long docId = docIdDlg.getNumber();
    int docType = docIdDlg.getType();
    facturacion.ent.Invoice2 invoice;
    try {
      invoice = facturacion.app.AppContext.documentService.findDocument(facturacion.app.AppContext.session, docId,
          docType);
    } catch (Exception e) {
      reutil.UtilI.showException(this, e);
      return;
    }
    if (invoice == null) {
      reutil.UtilI.showError((Window) this,
          "NO EXISTE la " + facturacion.ent.TipoDocumento.name(docType)
              + " N°" + docId + "");
      return;
    }
    if (invoice.annulled == 1) {
      reutil.UtilI.showError((Window) this,
          "La " + facturacion.ent.TipoDocumento.name(docType) + " N°"
              + docId + " está ANULADA");
      return;
    }

    refresh();
    // Client id 1 resets to the default client. Any other id is loaded, and if the client name is
    // still empty afterwards the copy stops.
    if (invoice.clientId == 1) {
      resetToDefaultClient();
    } else {
      loadDocument(invoice.clientId);
      if (clientNameField.getText().length() == 0) {
        return;
      }
    }
    if (invoice.type == facturacion.ent.TipoDocumento.BOLETA) {
      cardRadio.setSelected(true);
    } else if (invoice.type == facturacion.ent.TipoDocumento.FACTURA) {
      checkRadio.setSelected(true);
    } else if (invoice.type == facturacion.ent.TipoDocumento.FACTURA_ELECTRONICA) {
      chkDebit.setSelected(true);
    } else {
      exemptElecRadio.setSelected(true);
    }
    confirm();

    // Otros datos de la boleta
    applyHeader(invoice.copyHeader(), invoice.getPayments());

    // Lines are appended to document2 in the same order as in the source document.
    for (int i = 0; i < invoice.lines.size(); i++) {
      document2.addLine((facturacion.ent.LineItem) invoice.getLines().get(i));
    }
    rebuildLines();
    refreshTotals();
    itemCodeField.setText(invoice.itemCode);
    deliveryRefField.setText(invoice.deliveryRef);
    observationsField.setText(invoice.observations);
    txtDiscountNote.setText(invoice.discountNote);

    // Nombre de vendedor, cuenta y serie
    document2.sellerId = invoice.sellerId;
    document2.accountId = invoice.accountId;
    document2.seriesId = invoice.seriesId;
    String sellerName;
    String accountName;
    String seriesName;
    // All three names are fetched before any field is filled, so one failure leaves the seller,
    // account and series fields unchanged.
    try {
      sellerName = facturacion.app.AppContext.documentService.getSellerName(facturacion.app.AppContext.session,
          document2.sellerId);
      accountName = facturacion.app.AppContext.documentService.getAccountName(facturacion.app.AppContext.session,
          document2.accountId);
      seriesName = facturacion.app.AppContext.documentService.getSeriesName(facturacion.app.AppContext.session,
          document2.seriesId);
    } catch (Exception ex) {
      reutil.UtilI.showException(this, ex);
      return;
    }
    sellerField.setText(sellerName);
    accountDescriptionField.setText(accountName);
    seriesField.setText(seriesName);

    refreshButtons();
  }

  /**
   * Reissues an existing document under its own number: the server call (annul or keep) happens
   * first, and only then is the form reloaded from the old document.
   */
  private void reissueDocument(java.awt.event.ActionEvent evt) {
    DocumentPickDialog docIdDlg = new DocumentPickDialog(this, true);
    if (docIdDlg.getNumber() <= 0L) {
      return;
    }
    long docId = docIdDlg.getNumber();
    int docType = docIdDlg.getType();
    facturacion.ent.Invoice2 invoice;
    try {
      invoice = facturacion.app.AppContext.documentService.findDocument(facturacion.app.AppContext.session, docId,
          docType);
    } catch (Exception e) {
      reutil.UtilI.showException(this, e);
      return;
    }
    if (invoice == null) {
      reutil.UtilI.showError((Window) this,
          "NO EXISTE la " + facturacion.ent.TipoDocumento.name(docType)
              + " N°" + docId + "");
      return;
    }
    if (invoice.annulled == 1) {
      reutil.UtilI.showError((Window) this,
          "La " + facturacion.ent.TipoDocumento.name(docType) + " N°"
              + docId + " está ANULADA");
      return;
    }

    // Ver si tiene abonos
    if (invoice.paid.compareTo(BigDecimal.ZERO) != 0) {
      reutil.UtilI
          .showError((Window) this,
              "La " + facturacion.ent.TipoDocumento.name(docType) + " N°"
                  + docId
                  + " tiene pagos asociados. No puede rehacerla a menos que se elimine el pago primero.");
      return;
    }

    reutil.ConfirmChoice choice = new reutil.ConfirmChoice(this, true);
    // Choosing neither annul nor keep cancels without any server call.
    if (!choice.isAnnul() && !choice.isKeep()) {
      return;
    }
    try {
      if (choice.isAnnul()) {
        facturacion.app.AppContext.documentService.reissueAndAnnul(facturacion.app.AppContext.session,
            invoice.number, invoice.type, -1);
      } else {
        facturacion.app.AppContext.documentService.reissue(facturacion.app.AppContext.session, invoice.number,
            invoice.type);
      }
    } catch (Exception e) {
      reutil.UtilI.showException(this, e);
      return;
    }

    refresh();
    if (invoice.clientId == 1) {
      resetToDefaultClient();
    } else {
      loadDocument(invoice.clientId);
      if (clientNameField.getText().length() == 0) {
        return;
      }
    }
    if (invoice.type == facturacion.ent.TipoDocumento.BOLETA) {
      cardRadio.setSelected(true);
    } else if (invoice.type == facturacion.ent.TipoDocumento.FACTURA) {
      checkRadio.setSelected(true);
    } else if (invoice.type == facturacion.ent.TipoDocumento.FACTURA_ELECTRONICA) {
      chkDebit.setSelected(true);
    } else {
      exemptElecRadio.setSelected(true);
    }
    confirm();

    // Otros datos de la boleta
    document2.originalId = invoice.originalId;
    applyHeader(invoice.copyHeader(), invoice.getPayments());
    for (int i = 0; i < invoice.lines.size(); i++) {
      document2.addLine((facturacion.ent.LineItem) invoice.getLines().get(i));
    }
    rebuildLines();
    refreshTotals();
    itemCodeField.setText(invoice.itemCode);

    // Only the first bottle and dispenser records are copied, and zero counts leave their fields
    // untouched.
    if (invoice.bottleRecords.size() > 0) {
      facturacion.ent.RegistroBotellones bottles = (facturacion.ent.RegistroBotellones) invoice.bottleRecords
          .get(0);
      if (bottles.sent != 0) {
        txtBotEnviados.setText("" + bottles.sent);
      }
      if (bottles.returnedGood != 0) {
        txtBotRetBuenos.setText("" + bottles.returnedGood);
      }
      if (bottles.returnedBad != 0) {
        txtBotRetMalos.setText("" + bottles.returnedBad);
      }
    }
    if (invoice.dispenserRecords.size() > 0) {
      facturacion.ent.RegistroDispensadores dispensers = (facturacion.ent.RegistroDispensadores) invoice.dispenserRecords
          .get(0);
      if (dispensers.fixedSent != 0) {
        txtDispFijoEnviados.setText("" + dispensers.fixedSent);
      }
      if (dispensers.loanSent != 0) {
        txtDispComodatoEnviados.setText("" + dispensers.loanSent);
      }
      if (dispensers.variableSent != 0) {
        txtDispVariableEnviados.setText("" + dispensers.variableSent);
      }
      if (dispensers.fixedRetrieved != 0) {
        txtDispFijoRetirados.setText("" + dispensers.fixedRetrieved);
      }
      if (dispensers.loanRetrieved != 0) {
        txtDispComodatoRetirados.setText("" + dispensers.loanRetrieved);
      }
      if (dispensers.variableRetrieved != 0) {
        txtDispVariableRetirados.setText("" + dispensers.variableRetrieved);
      }
    }
    deliveryRefField.setText(invoice.deliveryRef);
    observationsField.setText(invoice.observations);
    txtDiscountNote.setText(invoice.discountNote);
    clientCityField.setText(document2.city);

    // Vendedor/cuenta/serie
    document2.sellerId = invoice.sellerId;
    document2.accountId = invoice.accountId;
    document2.seriesId = invoice.seriesId;
    String sellerName;
    String accountName;
    String seriesName;
    try {
      sellerName = facturacion.app.AppContext.documentService.getSellerName(facturacion.app.AppContext.session,
          document2.sellerId);
      accountName = facturacion.app.AppContext.documentService.getAccountName(facturacion.app.AppContext.session,
          document2.accountId);
      seriesName = facturacion.app.AppContext.documentService.getSeriesName(facturacion.app.AppContext.session,
          document2.seriesId);
    } catch (Exception ex) {
      reutil.UtilI.showException(this, ex);
      return;
    }
    sellerField.setText(sellerName);
    accountDescriptionField.setText(accountName);
    seriesField.setText(seriesName);

    // The concept is only copied, and its name fetched, when permission 3 is held.
    if (reutil.Permisos.has(3)) {
      document2.conceptId = invoice.conceptId;
      String conceptName;
      try {
        conceptName = facturacion.app.AppContext.PrintConfigDao.getConceptName(facturacion.app.AppContext.session,
            document2.conceptId);
      } catch (Exception e2) {
        reutil.UtilI.showException(this, e2);
        return;
      }
      currencyField.setText(conceptName);
    }

    // The number is set last, so the form carries the reissued document's original number.
    document2.number = invoice.number;
    folioField.setText("" + invoice.number);
    refreshButtons();
    // The annul choice leaves hasCredit unchanged.
    if (choice.isKeep()) {
      hasCredit = true;
    }
  }

  /**
   * Builds an open dispatch order with the client, note, date, exclusions, shipping address and
   * only the lines of kind 0, and lets the user pick one. A null result keeps the previously
   * chosen order.
   */
  private void selectDispatchOrder(java.awt.event.ActionEvent evt) {
    reutil.UtilI.prepareWindow(this);
    facturacion.ent.DispatchOrder od = new facturacion.ent.DispatchOrder();

    od.note = txtDiscountNote.getText();

    od.clientId = document2.clientId;
    od.date = new reutil.DateValue();
    od.exclusions = new reutil.Exclusions();
    // Solo las lineas de tipo 0
    for (int i = 0; i < document2.lines.size(); i++) {
      facturacion.ent.LineItem ep = (facturacion.ent.LineItem) document2.lines
          .get(i);
      if (ep.kind == 0) {
        od.addLine(ep);
      }
    }
    od.status = facturacion.ent.DispatchOrder.STATUS_OPEN;
    od.shipping.address = document2.shipping.address;

    SaleSelectDialog mDlg = new SaleSelectDialog(this, true, od);
    if (mDlg.getOrder() == null) {
      return;
    }

    this.document = mDlg.getOrder();

  }

  /**
   * Reloads the client's credit status from the server before showing the credit account; on
   * failure nothing is shown.
   */
  private void refreshDispatchOrder(java.awt.event.MouseEvent evt) {
    try {
      creditAccount.documents = facturacion.app.AppContext.documentService.getCreditStatus(
          facturacion.app.AppContext.session, document2.clientId);
    } catch (Exception ex) {
      reutil.UtilI.showException(this, ex);
      return;
    }
    showCreditAccount();
  }

  /**
   * A cancelled dialog changes nothing; otherwise the reference id is stored, the name is shown
   * and focus moves to the next-step button.
   */
  private void chooseReference(java.awt.event.ActionEvent evt) {
    ReferenceDialog rDlg = new ReferenceDialog(this, true);
    if (rDlg.getSelection() == null) {
      return;
    }

    facturacion.ent.Reference t = (facturacion.ent.Reference) rDlg.getSelection();
    document2.referenceId = t.id;
    referenceField.setText(t.name);
    channelCheck.setSelected(true);
    refreshButtons();
    btnNextStep.requestFocus();
  }

  private void clearReference(java.awt.event.ActionEvent evt) {
    // Reference id 0 is used as "no reference".
    document2.referenceId = 0;
    referenceField.setText("");
    refreshButtons();
  }

  /**
   * Replaces all payments with one line for the whole total, truncated by longValue, and clears
   * balance before calling confirm.
   */
  private void resetToSingleLine(java.awt.event.ActionEvent evt) {
    payments.clear();
    balance = BigDecimal.ZERO;

    // Rellenar elemento base de pago
    facturacion.ent.LineaDetalle jv = new facturacion.ent.LineaDetalle();
    jv.setAmount(document2.totals.total.longValue());
    payments.add(jv);

    refreshTable();
    refreshButtons();
    confirm();
  }

  /**
   * The code is cleaned and an empty code does nothing. The product line starts at quantity 1,
   * takes its tax data from the product and is made exempt for exempt document types.
   */
  private void addProductByCode(java.awt.event.ActionEvent evt) {
    detailField.setText(reutil.Util.clean(detailField.getText()));
    String code = detailField.getText();
    if (code.length() == 0) {
      return;
    }
    facturacion.ent.Product3 product;
    try {
      product = facturacion.app.AppContext.PrintConfigDao.findProduct(facturacion.app.AppContext.session, code);
    } catch (Exception e) {
      reutil.UtilI.showException(this, e);
      return;
    }

    if (product == null) {
      reutil.UtilI.showError((Window) this, "NO EXISTE producto");
      return;
    }

    // Llenar linea de producto
    facturacion.ent.LineItem ep = new facturacion.ent.LineItem();

    ep.kind = product.kind;
    ep.quantity = BigDecimal.ONE;
    ep.description = product.description;
    ep.productId = product.id;
    ep.productCode = product.code;
    ep.unitName = product.unit.name;
    ep.tax = new facturacion.ent.LineTax(product.taxData);
    if (facturacion.ent.TipoDocumento.isExempt(document2.type)) {
      ep.tax.makeExempt();
    }

    ep.family = product.family;

    int discountId = -1;
    if (discountList != null) {
      discountId = discountList.id;
    }

    facturacion.ent.PriceResult precio;
    try {
      // Pricing uses the current document type, the client, the branch, the discount list and the
      // price date; a failure leaves document2 without the new line.
      precio = facturacion.app.AppContext.documentService.calculatePrice(facturacion.app.AppContext.session,
          facturacion.ent.TipoDocumento.current.id, document2.clientId, product.id, branch.id, discountId,
          document2.priceDate, ep.quantity, chkPonderamiento.isSelected(), chkAutoSend.isSelected());
    } catch (Exception e) {
      reutil.UtilI.showException(this, e);
      return;
    }
    ep.applyPrice(precio);

    // After adding the line, the code field is cleared, the table scrolls to the end and focus
    // returns to the code field for the next scan.
    document2.addLine(ep);
    refreshTotals();
    detailField.setText("");
    refreshButtons();
    reutil.UtilI.scrollToBottom(linesScrollPane);
    detailField.requestFocus();
    reutil.UtilI.beep();
  }

  private void onRunWizard(java.awt.event.ActionEvent evt) {
    goWizard();
  }

  private void goWizard() {
    // Each pass calls confirm(); the loop ends when the step does not advance, when payments stop
    // it at step 4, or after handling step 5.
    while (true) {
      // At step 5 the sale is confirmed after pickProducts when the document is confirmed, unless
      // permission 7012 is held and the server's paid total is below the document total.
      if (currentStep == 5) {
        pickProducts((ActionEvent) null);
        if (confirmed) {
          // Con el permiso 7012, solo se sigue si el pago cubre el total
          boolean autodate = true;
          if (reutil.Permisos.has(7012)) {
            BigDecimal payTotal = BigDecimal.ZERO;
            try {
              payTotal = facturacion.app.AppContext.documentService.getPaidTotal(facturacion.app.AppContext.session,
                  document2.number, document2.type);
            } catch (Exception ex) {
              reutil.UtilI.showException(this, ex);
              return;
            }
            if (payTotal.compareTo(document2.totals.total) < 0) {
              autodate = false;
            }
          }
          if (autodate) {
            confirmSale((ActionEvent) null);
          }
        }
        break;
      }

      int startingStep = currentStep;
      confirm();
      // Without this check, a confirm() that refuses to advance would repeat forever.
      if (startingStep >= currentStep) {
        break;
      }

      // Si es al final del pago, continuar si se pagó todo
      if (currentStep == 4 && !reutil.Permisos.has(142)) {
        BigDecimal payTotal = BigDecimal.ZERO;
        for (int i = 0; i < payments.size(); i++) {
          payTotal = payTotal
              .add(((facturacion.ent.LineaDetalle) payments.get(i)).amount);
        }
        if (payTotal.compareTo(document2.totals.total) < 0) {
          break;
        }
      }
    } // wizard
  }

}
