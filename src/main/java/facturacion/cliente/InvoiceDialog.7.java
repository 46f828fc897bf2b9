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
