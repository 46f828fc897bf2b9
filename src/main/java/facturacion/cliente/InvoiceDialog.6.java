/*
 * Builds a sales receipt in `document2` from a quotation, one or more sale notes, or a dispatch,
 * then sends it for electronic emission or prints it. Each loader fetches its source through
 * `AppContext.DocumentService` and rejects it if it is missing, voided or not allowed. It then
 * loads the client, copies header data with `loadComprobante`, and adds lines to `document2`. It
 * finishes by calling `refreshDetailView`, `refreshTotals` and `refreshButtons` in that order.
 * `cashRegister`, `history` and `currentTax` record which source was loaded, and
 * `prepareAndSubmit` turns whichever is set into the document's source keys. `onProcessInvoice`
 * checks payment and routes the document to emission or printing.
 */
package facturacion.cliente;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import facturacion.app.AppContext;
import reutil.Util;
import reutil.UtilI;

public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener,
        KeyListener, MouseListener, MouseMotionListener, WindowListener {

  /**
   * Passed unchanged to every `TextDialog` opened for the header or footer text.
   */
  private int mode;

  private boolean editing = false;

  /**
   * Los datos de cliente.
   */
  private facturacion.ent.Client client2 = new facturacion.ent.Client();

  private reutil.Branch clientStore;

  /**
   * The document being assembled. Loaders add lines to it, `validateQuantities` rewrites its
   * bottle and dispenser records, and `onProcessInvoice` emits or prints it by number and document
   * type.
   */
  facturacion.ent.Invoice2 document2;

  private Vector payParts;

  private ClientPanel clientPanel;

  private InvoicePrinter itemsPanel;

  /**
   * Set to true once `onProcessInvoice` has handed the document to emission or printing without an
   * error or cancellation.
   */
  private boolean busy2 = false;

  /** La cotizacion de donde se carga la boleta. */
  private facturacion.ent.DetailSelection cashRegister = null;

  /** Las notas de venta cargadas en la boleta. */
  private Vector history = new Vector();

  /** El despacho de donde se cargan los detalles. */
  private reutil.Branch currentTax = null;

  private facturacion.ent.Cashier cashSession = null;

  /** Los pagos agregados a la boleta. */
  Vector payments = new Vector();

  /**
   * When its `requiresPayment` is 1, `onProcessInvoice` refuses to proceed until the registered
   * payments reach the total.
   */
  private facturacion.ent.ExemptTerm client;

  private facturacion.ent.Series config;

  private boolean hasCredit = false;

  private facturacion.ent.DispatchOrder document = null;

  /**
   * `applyDispatch` applies the seller held here to the document, rather than looking one up from
   * the dispatch itself.
   */
  private facturacion.ent.PaymentSummary creditAccount = new facturacion.ent.PaymentSummary();

  private DetailDialog creditDialog = null;

  long creditBalance = 0;

  private boolean busy = false;

  private boolean cardMode = false;

  private boolean checkMode = false;

  private boolean confirmed = false;

  /**
   * Holds the preview overlay while it is shown and is null otherwise. `hidePreviewOverlay` clears
   * it so the next preview is built from a fresh capture.
   */
  private reutil.PrinterSettings currencyFormat = null;

  public ProgressDialog caller = null;

  public AmountDialog articleSearch = null;

  private JButton btnVolver;
  private JButton btnNextStep;
  /**
   * When unchecked, print requests carry `noBatch` = 1, which also disables auto-scaling or
   * auto-printing for local printers.
   */
  private JCheckBox chkFlag;
  private JLabel docTypeLabel;
  private JPanel pnlNavegacion;
  private JTabbedPane tabSteps;
  private JScrollPane linesScrollPane;
  private JTextField observationsField;
  /**
   * Receives the delivery address, notes, store name or dispatch reference from loaded sources. A
   * sale-note address set first is never overwritten by its notes.
   */
  private JTextField txtDiscountNote;
  private JTextField channelField;


  private void showPreviewOverlay() {
    // The capture runs before anything is hidden, so the image shows the form exactly as the user
    // last saw it.
    BufferedImage img =
            UtilI.capture(pnlPrincipal, null);

    tabSteps.setVisible(false);
    docTypeLabel.setVisible(false);
    pnlNavegacion.setVisible(false);

    // An overlay that already exists is reused, keeping the image from its first capture.
    if (currencyFormat == null) {
      currencyFormat = new reutil.PrinterSettings(pnlPrincipal, img);
    }

    // The overlay covers the whole panel at its size at the moment of the call; a later resize
    // does not adjust it.
    pnlPrincipal.add(currencyFormat, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0,
        pnlPrincipal.getWidth(), pnlPrincipal.getHeight()));
  }

  /**
   * Reverses `showPreviewOverlay`, so it expects that method to have run first and the overlay to
   * be present.
   */
  final void hidePreviewOverlay() {
    pnlPrincipal.remove(currencyFormat);

    currencyFormat = null;
    tabSteps.setVisible(true);
    docTypeLabel.setVisible(true);
    pnlNavegacion.setVisible(true);
  }

  /**
   * Lee las cantidades de botellones y dispensadores ingresadas.
   */
  private boolean validateQuantities() {
    // Both lists are cleared before reading. Repeated calls therefore never pile up records, but a
    // validation failure leaves them empty rather than as they were.
    document2.bottleRecords.clear();
    document2.dispenserRecords.clear();

    // One record for bottles and one for dispensers. Fields whose text box is blank keep the
    // record's default value.
    facturacion.ent.RegistroBotellones newLoad2 = new facturacion.ent.RegistroBotellones();
    facturacion.ent.RegistroDispensadores newLoad3 = new facturacion.ent.RegistroDispensadores();

    // A blank box is not an error; it is simply skipped. For example, "12" stores `sent` = 12.
    if (txtBotEnviados.getText().length() > 0) {
      // The first invalid box shows a message, takes focus and ends validation, so later boxes are
      // not read at all.
      if (!reutil.NumberValidator.isInteger(txtBotEnviados.getText(), 0)) {
        UtilI.showError(this, "Indique correcta cantidad de " + "botellones enviados");

        txtBotEnviados.requestFocus();

        return false;
      }

      newLoad2.sent = Integer.parseInt(txtBotEnviados.getText());
    }

    if (txtBotRetBuenos.getText().length() > 0) {
      if (!reutil.NumberValidator.isInteger(txtBotRetBuenos.getText(), 0)) {
        UtilI.showError(this, "Indique correcta cantidad de botellones retirados buenos");

        txtBotRetBuenos.requestFocus();

        return false;
      }

      newLoad2.returnedGood = Integer.parseInt(txtBotRetBuenos.getText());
    }

    if (txtBotRetMalos.getText().length() > 0) {
      if (!reutil.NumberValidator.isInteger(txtBotRetMalos.getText(), 0)) {
        UtilI.showError(this, "Indique correcta cantidad de botellones retirados malos");

        txtBotRetMalos.requestFocus();

        return false;
      }

      newLoad2.returnedBad = Integer.parseInt(txtBotRetMalos.getText());
    }

    if (txtDispFijoEnviados.getText().length() > 0) {
      if (!reutil.NumberValidator.isInteger(txtDispFijoEnviados.getText(), 0)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores enviados en " + "arriendo fijo");

        txtDispFijoEnviados.requestFocus();

        return false;
      }

      newLoad3.sentFixedRent = Integer.parseInt(txtDispFijoEnviados.getText());
    }

    if (txtDispComodatoEnviados.getText().length() > 0) {
      if (!reutil.NumberValidator.isInteger(txtDispComodatoEnviados.getText(), 0)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores enviados en comodato");

        txtDispComodatoEnviados.requestFocus();

        return false;
      }

      newLoad3.sentLoan = Integer.parseInt(txtDispComodatoEnviados.getText());
    }

    if (txtDispVariableEnviados.getText().length() > 0) {
      if (!reutil.NumberValidator.isInteger(txtDispVariableEnviados.getText(), 0)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores enviados en " + "arriendo variable");

        txtDispVariableEnviados.requestFocus();

        return false;
      }

      newLoad3.sentVariableRent = Integer.parseInt(txtDispVariableEnviados.getText());
    }

    if (txtDispFijoRetirados.getText().length() > 0) {
      if (!reutil.NumberValidator.isInteger(txtDispFijoRetirados.getText(), 0)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores retirados en " + "arriendo fijo");

        txtDispFijoRetirados.requestFocus();

        return false;
      }

      newLoad3.returnedFixedRent = Integer.parseInt(txtDispFijoRetirados.getText());
    }

    if (txtDispComodatoRetirados.getText().length() > 0) {
      if (!reutil.NumberValidator.isInteger(txtDispComodatoRetirados.getText(), 0)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores retirados en comodato");

        txtDispComodatoRetirados.requestFocus();

        return false;
      }

      newLoad3.returnedLoan = Integer.parseInt(txtDispComodatoRetirados.getText());
    }

    if (txtDispVariableRetirados.getText().length() > 0) {
      if (!reutil.NumberValidator.isInteger(txtDispVariableRetirados.getText(), 0)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores retirados en " + "arriendo variable");

        txtDispVariableRetirados.requestFocus();

        return false;
      }

      newLoad3.returnedVariableRent = Integer.parseInt(txtDispVariableRetirados.getText());
    }

    // Records are added only if something was entered, so an all-blank form leaves both lists
    // empty.
    if (newLoad2.hasData()) {
      document2.bottleRecords.add(newLoad2);
    }

    if (newLoad3.hasData()) {
      document2.dispenserRecords.add(newLoad3);
    }

    return true;
  }

  private void onRefresh(ActionEvent evt) {
    refresh();
  }

  /**
   * Runs payment checking, then exactly one of three paths: electronic emission, direct printing,
   * or printing through a chosen printer. It sets `busy2` and moves focus on only when that path
   * succeeds.
   */
  private void onProcessInvoice(ActionEvent evt) {
    // Exigir que lo pagado cubra el total antes de procesar
    if (reutil.Permisos.has(7012) || client.requiresPayment == 1) {
      // The paid amount comes from the service for this document number and type, not from the
      // local `payments` vector.
      BigDecimal paid;

      try {
        paid = AppContext.documentService.paidAmount(AppContext.session, document2.number,
            document2.documentType);
      } catch (Exception e) {
        UtilI.showException(this, e);
        return;
      }

      // With a total of 1000 and 900 paid, the user is warned and nothing is sent; paying exactly
      // 1000 passes.
      if (paid.compareTo(document2.totals.total) < 0) {
        UtilI.showWarning(this, "Por favor registre el pago primero.");

        return;
      }
    }

    // Documento electronico
    if (AppContext.isElectronicEnabled() && facturacion.ent.TipoDocumento.isElectronic(
            AppContext.session, document2.documentType)) {
      // The two alternate emission dialogs are tried in order and only the first one enabled is
      // used. Each returns without reaching the print path, and `busy2` is set only if `send`
      // reports success.
      if (Programa.emissionDialog) {
        EmissionDialog emissionDialog = new EmissionDialog(this, null, document2.documentType);
        emissionDialog.setInvoice(document2);

        if (emissionDialog.send()) {
          busy2 = true;
        }

        return;
      }

      if (Programa.altEmissionDialog) {
        AltEmissionDialog emissionDialog = new AltEmissionDialog(this, null, document2.documentType);
        emissionDialog.setInvoice(document2);

        if (emissionDialog.send()) {
          busy2 = true;
        }

        return;
      }

      // Default emission when neither dialog is enabled. On an exception the message is shown and
      // `busy2` stays false.
      try {
        DocumentOpener.send(this, document2.toDocument(), true, true);
      } catch (Exception e) {
        UtilI.showError(this, "Error en 1: " + e.getMessage());
        return;
      }

      busy2 = true;

      return;
    }

    // Direct printing skips printer selection. Electronic types print through `itemsPanel` and
    // others through `clientPanel`, and a false result aborts.
    if (AppContext.directPrint) {
      if (facturacion.ent.TipoDocumento.isElectronicType(document2.documentType)) {
        if (!itemsPanel.printDocument()) {
          return;
        }
      } else {
        if (!clientPanel.confirmSelection()) {
          return;
        }
      }
    } else {
      // The document type's default printer is used unless the type has none assigned. Only then
      // is the user asked to pick one.
      reutil.PrintOrigin printerSettings = facturacion.ent.TipoDocumento.defaultPrinter(document2.documentType);

      // Pedir la impresora si el tipo de documento no tiene una asignada
      if (!facturacion.ent.TipoDocumento.printers.hasPrinter(document2.documentType)) {
        PrinterPicker ppd = new PrinterPicker(this, true);

        // Cancelar
        if (ppd.selectedPrinter() == null) {
          // A null selection means the picker was cancelled, so nothing is printed or queued.
          return;
        }

        printerSettings = (reutil.PrintOrigin) ppd.selectedPrinter();
      }

      facturacion.ent.DocumentRequest request = new facturacion.ent.DocumentRequest();

      request.number = document2.number;
      request.documentType = document2.documentType;
      request.printerId = printerSettings.id;
      // When the box is checked, `noBatch` is left untouched; later comparisons with 0 decide
      // whether output is automatic.
      if (!chkFlag.isSelected()) {
        request.noBatch = 1;
      }

      Vector dialogs;

      try {
        // The returned list is matched against the printer's name to decide whether printing
        // happens here or on the server.
        dialogs = reutil.PreviewDialogs.list();
      } catch (Exception e) {
        UtilI.showException(this, e);

        return;
      }

      // Impresora local: se imprime aqui; si no, la solicitud va al servidor
      if (Util.contains(printerSettings.name, dialogs)) {
        // Local printer: electronic documents go to `itemsPanel` with auto-scaling only in batch
        // mode, and other types go to `clientPanel` with auto-print only in batch mode.
        if (facturacion.ent.TipoDocumento.isElectronic(AppContext.session, document2.documentType)) {
          itemsPanel.autoScale = (request.noBatch == 0);

          itemsPanel.sendToPrinter(request.printCopy == 1, printerSettings.name);
        } else {
          clientPanel.autoPrint = (request.noBatch == 0);

          clientPanel.setDocumentName(printerSettings.name);
        }
      } else {
        // Non-local printer: the request is queued on the server, and any failure stops before
        // `busy2` is set.
        try {
          AppContext.documentService.enqueuePrint(AppContext.session, request);
        } catch (Exception e) {
          UtilI.showException(this, e);
          return;
        }
      }
    }

    // Reached only by the print paths; electronic emission has already returned above.
    busy2 = true;

    btnNextStep.requestFocus();
  }

  private void showContextMenu(MouseEvent evt) {
    menuDetalle.show(evt.getComponent(), evt.getX(), evt.getY());
  }

  /**
   * Pedir el numero de cotizacion y cargarla en la boleta.
   */
  private boolean promptQuotation() {
    String input = UtilI.askText(this, "Número de Cotización");

    // A null input means the user cancelled the prompt, which is not treated as an error.
    if (input == null) {
      return false;
    }

    if (!reutil.NumberValidator.isInteger(input, 1)) {
      UtilI.showError(this, "Ingrese un número válido");

      return false;
    }

    // The result is exactly `loadQuotation`'s, so false covers a cancel, a bad number or a
    // rejected quotation.
    if (!loadQuotation(Integer.parseInt(input))) {
      return false;
    }

    return true;
  }

  /**
   * Cargar cotizacion presentada.
   */
  private boolean loadQuotation(int nroCot) {
    facturacion.ent.DetailSelection cot;
    facturacion.ent.Seller sd = null;

    // The seller is looked up only for ids above 1; otherwise `sd` stays null and `applySeller`
    // falls back to the office.
    try {
      cot = AppContext.documentService.findQuotation(AppContext.session, (long) nroCot,
          facturacion.ent.TipoDocumento.QUOTATION);
      if (cot != null && cot.sellerId > 1) {
        sd = AppContext.PrintConfigDao.findSeller(AppContext.session, cot.sellerId);
      }
    } catch (Exception e) {
      UtilI.showException(this, e);
      return false;
    }

    // No valido?
    if (cot == null) {
      UtilI.showError(this, "La cotización N°" + nroCot + " no existe");

      return false;
    }

    if (cot.voided == 1) {
      UtilI.showError(this, "La cotización N°" + nroCot + " está anulada");

      return false;
    }

    // Checks run in a fixed order: missing, voided, already invoiced, rejected, not billable, then
    // seller rights. Only "already invoiced" can be overridden by the user; the others stop
    // outright.
    if (cot.status == facturacion.ent.DetailSelection.STATUS_INVOICED &&
        !UtilI.confirm(this, "La cotización " + nroCot + " está marcada como" +
            " ya FACTURADA(o despachada).\n" + "Desea aún asi continuar?")) {
      return false;
    }

    if (cot.status == facturacion.ent.DetailSelection.STATUS_REJECTED) {
      UtilI.showError(this, "La cotización " + nroCot + " está registrada como RECHAZADA");

      return false;
    }

    if (cot.status == facturacion.ent.DetailSelection.STATUS_NOT_BILLABLE) {
      UtilI.showError(this, "La cotización " + nroCot + " está registrada como NO FACTURABLE");

      return false;
    }

    // Allowed if the user holds permission 100 or 101, or is the quotation's own seller.
    if (!(reutil.Permisos.has(100) ||
        reutil.Permisos.has(101) ||
        cot.sellerId == AppContext.session.userId)) {
      UtilI.showError(this, "La cotización " + nroCot + " no lo tiene asignado a " + "usted como vendedor.");

      return false;
    }

    // The form is reset only after every check has passed, so a rejected quotation leaves the
    // current receipt intact.
    resetForm();

    if (!loadDocument(cot.clientId)) {
      return false;
    }

    // Set after the client loads. `prepareAndSubmit` then records only this quotation's key as the
    // source.
    cashRegister = cot;
    document2.imported = 1;

    loadComprobante(cot.toInvoice(), cot.payments());

    applySeller(sd);

    // Asignar los items
    for (facturacion.ent.LineItem item : (Vector<facturacion.ent.LineItem>) (Vector) cot.lines()) {
      // A nonzero agreed price replaces the list price. An agreed price of 950 becomes the price,
      // while 0 keeps the existing price.
      if (item.agreedPrice.compareTo(BigDecimal.ZERO) != 0) {
        item.price = item.agreedPrice;
      }

      // The whole quoted quantity is invoiced; quotation lines are not offered for selection.
      item.invoiceQuantity = item.quantity;

      document2.addLine(item);
    }

    // Lines are refreshed before totals so the totals reflect the lines just added.
    refreshDetailView();

    refreshTotals();

    document2.channel = cot.channel;
    document2.channelCode = cot.channelCode;

    channelField.setText(document2.channel);
    observationsField.setText("" + cot.observations);

    refreshButtons();

    return true;
  }

  private void onLoadQuotation(ActionEvent evt) {
    promptQuotation();
  }

  /**
   * Presentar un dialogo para cargar varias notas de venta.
   */
  private boolean loadDocumentsFromPicker() {
    DocumentPicker pickDialog = new DocumentPicker(this, true, true);

    // An empty selection returns false without touching the form.
    Vector docs = pickDialog.selectedKeys();

    if (docs.size() == 0) {
      return false;
    }

    // Clears the form first, so the chosen notes replace whatever was loaded before.
    refresh();

    for (int i = 0; i < docs.size(); i++) {
      facturacion.ent.DocumentKey docKey = (facturacion.ent.DocumentKey) docs.get(i);
      int originID = -1;

      // The first note passes -1, which skips the client check. Later notes pass the client of the
      // first note in `history`, which `applySaleNote` appends to only on success.
      if (history.size() > 0) {
        originID = ((facturacion.ent.Documento) history.get(0)).clientId;
      }

      // Loading is all or nothing: one failure clears the whole form, including notes already
      // loaded.
      if (!loadSaleNote(docKey.number, docKey.type, true, originID)) {
        // Se limpia el formulario si hubo error.
        refresh();
        refreshButtons();

        return false;
      }
    }

    return true;
  }

  private void onLoadDocuments(ActionEvent evt) {
    loadDocumentsFromPicker();
  }

  /**
   * Cargar Nota de Venta presentada. Si "originID" no es -1, la nota debe ser del mismo cliente
   * que las ya cargadas.
   */
  private boolean loadSaleNote(long docNo, int docType, boolean askLines, int originID) {
    facturacion.ent.SaleNoteResult result;

    try {
      // `originID` is also given to the service, along with the note number and type.
      result = AppContext.documentService.findSaleNote(AppContext.session, docNo, docType, originID);
    } catch (Exception e) {
      UtilI.showException(this, e);
      return false;
    }

    // No valido?
    if (result == null || result.note == null) {
      UtilI.showError(this, "NO EXISTE Nota de Venta N°" + docNo);

      return false;
    }

    // Anulado?
    if (result.note.voided == 1) {
      UtilI.showError(this, "La Nota de Venta N°" + docNo + " está ANULADA");

      return false;
    }

    // Later notes are aligned to the first note's tax mode. If the first excludes tax and this one
    // includes it, tax is removed, and in the reverse case tax is added.
    if (originID != -1) {
      if (((facturacion.ent.Documento) history.get(0)).taxIncluded == 0 &&
          result.note.taxIncluded == 1) {
        result.note.removeTax();
      } else {
        if (((facturacion.ent.Documento) history.get(0)).taxIncluded == 1 &&
            result.note.taxIncluded == 0) {
          result.note.addTax();
        }
      }

      // The client check happens after the tax adjustment, so a mismatched note is rejected even
      // though it was already adjusted.
      if (originID != result.note.clientId) {
        UtilI.showError(this, "El Cliente NO ES EL MISMO en todas las indicadas.");

        return false;
      }
    }

    return applySaleNote(result.note, result.lines, askLines);
  }

  /**
   * Cargar la nota de venta en la misma boleta.
   */
  private boolean applySaleNote(facturacion.ent.Documento doc,
                                Vector lines, boolean askLines) {
    reutil.DateValue date;
    String seriesName;
    String sellerName;

    try {
      // The date compared below is the service's current day, not the local clock.
      date = AppContext.documentService.today(AppContext.session);
    } catch (Exception e) {
      UtilI.showException(this, e);
      return false;
    }

    // La nota de venta no es de hoy
    if (doc.date.compareDays(date) != 0 &&
        reutil.Permisos.has(7004)) {
      UtilI.showError(this, "La Nota de Venta tiene fecha " + doc.date + " (no es de hoy)\n\n" +
          "No tiene permiso para boletear Nota de Venta que no sea de hoy.");

      return false;
    }

    // With `askLines` the user chooses which lines to bring in, and cancelling loads nothing.
    if (askLines) {
      // PEDIR que concepto(s) de detalles va a estar en la boleta.
      LineSelector dsd = new LineSelector(this, true, doc, lines);

      // Cancelado?
      if (dsd.selectedLines() == null) {
        return false;
      }

      lines = dsd.selectedLines();
    }

    // A foreign-currency note proposes today's exchange rate, and the user may change it to two
    // decimals. Both the note and the chosen lines are converted, and a null answer cancels the
    // load.
    if (doc.currency != Util.localCurrency) {
      try {
        final BigDecimal tc = AppContext.PrintConfigDao.exchangeRate(AppContext.session,
            new reutil.DateValue(), doc.currency);
        final BigDecimal checkRate = UtilI.askDecimal(this, "Tipo de Cambio para " +
                "N.V. N°" + doc.number + "? (doc.está en " +
                Util.currencyName(doc.currency) + ")",
            tc, 0L, false, 2);

        if (checkRate == null) {
          return false;
        }

        doc.applyExchangeRate(checkRate);
        facturacion.ent.LineItem.applyExchangeRate(lines, checkRate);
      } catch (Exception e) {
        UtilI.showException(this, e);
        return false;
      }
    }

    // Only client ids above 1 load a client; otherwise the client already on the form is kept.
    if (doc.clientId > 1) {
      if (!loadDocument(doc.clientId)) {
        return false;
      }
    }

    // Unlike the quotation and dispatch loaders, no `resetForm` runs here, so each note's lines
    // append to those already on the receipt.
    document2.imported = 1;

    loadComprobante(doc.toInvoice(), doc.payments());

    // The delivery address is written first. The notes or store text below is then applied only if
    // the field is still empty.
    if (doc.delivery.id > 0) {
      txtDiscountNote.setText(doc.delivery.address + ", " + doc.delivery.city);
    }

    // Cargar el vendedor de la nota de venta.
    if (document2.sellerId != doc.sellerId) {
      // The seller changes only when it differs, so loading several notes from the same seller
      // does not repeat the lookups.
      document2.sellerId = doc.sellerId;

      if (document2.sellerId > 1) {
        try {
          sellerName = AppContext.PrintConfigDao.sellerName(AppContext.session,
            document2.sellerId);
          seriesName = AppContext.documentService.sellerSeries(AppContext.session,
            document2.sellerId);
        } catch (Exception e) {
          UtilI.showException(this, e);
          return false;
        }

        // If no name is found, the previous printed name stays even though `sellerId` has already
        // changed.
        if (sellerName != null) {
          document2.printData.sellerName = sellerName;
        }

        seriesField.setText(seriesName);
      } else {
        document2.printData.sellerName = "(oficina)";
        seriesField.setText("(oficina)");
      }
    }

    channelField.setText(doc.channel);
    observationsField.setText(doc.observations);

    // Asignar los items
    for (facturacion.ent.LineItem item : (Vector<facturacion.ent.LineItem>) lines) {
      // Selected lines take a copy of their quantity, while the note's extra lines below are
      // always added with their own quantity assigned directly.
      item.invoiceQuantity = Util.copy(item.quantity);

      document2.addLine(item);
    }

    for (int i = 0; i < doc.extraLines().size(); i++) {
      facturacion.ent.LineItem lineItem = (facturacion.ent.LineItem) doc.extraLines().get(i);

      lineItem.invoiceQuantity = lineItem.quantity;

      document2.addLine(lineItem);
    }

    // Solo si el campo aun esta vacio
    if (!(AppContext.skipManualNotes && doc.isManual()) && txtDiscountNote.getText().length() == 0) {
      if (doc.notes.length() != 0) {
        txtDiscountNote.setText(doc.notes);
      } else if (doc.store.length() != 0) {
        txtDiscountNote.setText("TIENDA " + doc.store);
      }
    }

    // El local del cliente se toma solo de la primera nota de venta cargada.
    if (history.size() == 0) {
      // Client and store data come only from the first note loaded. An inactive store is ignored,
      // and the client is filled without a store.
      clientStore = null;

      try {
        if (doc.branch.id > 0) {
          clientStore = AppContext.documentService.findBranch(
              AppContext.session, doc.branch.id);

          if (clientStore != null && clientStore.inactive == 1) {
            clientStore = null;
          }
        }

        DocumentOpener.fillClient(document2.clientData, client2, clientStore);
      } catch (Exception e) {
        UtilI.showException(this, e);
        return false;
      }

      refreshContactFields();
    }

    refreshDetailView();

    refreshTotals();

    // Scrolls to the end so the newly appended lines are visible.
    UtilI.scrollToEnd(linesScrollPane);

    // Added only after everything succeeded, so `history.get(0)` is always the first note loaded
    // successfully.
    history.add(doc);

    // These keys are rebuilt by `prepareAndSubmit` before submission in any case.
    document2.sourceKeys.add(doc.key());

    refreshButtons();

    return true;
  }

  /**
   * Elegir un despacho y cargarlo en la misma boleta.
   */
  private boolean pickAndLoadDocument() {
    DocumentKeyPicker docPicker = new DocumentKeyPicker(this, true);
    facturacion.ent.DocumentKey docKey = docPicker.selectedKey();

    if (docKey == null) {
      // A null key means the picker was cancelled.
      return false;
    }

    if (!loadDispatch(docKey.number, docKey.type, true)) {
      return false;
    }

    return true;
  }

  /**
   * Cargar despacho presentado en el mismo formulario.
   */
  private boolean loadDispatch(long docID, int docType, boolean askLines) {
    facturacion.ent.DispatchResult result;

    try {
      result = AppContext.documentService.findDispatch(AppContext.session, docID,
          docType);
      // The seller is looked up only for ids above 1 and is stored on the result.
      if (result != null && result.dispatch != null && result.dispatch.sellerId > 1) {
        result.seller = AppContext.PrintConfigDao.findSeller(AppContext.session, result.dispatch.sellerId);
      }
    } catch (Exception e) {
      UtilI.showException(this, e);
      return false;
    }

    // No valido?
    if (result == null || result.dispatch == null) {
      UtilI.showError(this, "NO EXISTE " + facturacion.ent.TipoDocumento.name(docType) + " N°" + docID);

      return false;
    }

    // Anulado?
    if (result.dispatch.voided == 1) {
      UtilI.showError(this, "La " + facturacion.ent.TipoDocumento.name(docType) + " N°" + docID + " está ANULADA");

      return false;
    }

    // Advertir
    if (result.dispatch.closed == 0 &&
        !UtilI.confirm(this, "La " + facturacion.ent.TipoDocumento.name(docType) + " N°" +
            docID + " NO ESTÁ marcada como Cerrada.\n\n" +
            "Desea aún así continuar?")) {
      // A dispatch that is not closed can still be used if the user confirms; voided or missing
      // ones cannot.
      return false;
    }

    for (facturacion.ent.LineItem item : (Vector<facturacion.ent.LineItem>) (Vector) result.lines) {
      // Every line, before any selection, is set to invoice its full quantity.
      item.invoiceQuantity = item.quantity;
    }

    return applyDispatch(result, askLines);
  }

  /**
   * Cargar el despacho en el mismo formulario.
   */
  private boolean applyDispatch(facturacion.ent.DispatchResult result, boolean askLines) {
    reutil.Branch order = result.dispatch;
    facturacion.ent.DispatchInfo tDespacho = result.info;
    Vector lines = result.lines;
    String deliveryManName, deliveryMenName;

    // The names are fetched before the form is touched, so a service failure leaves the current
    // receipt intact.
    try {
      deliveryManName = AppContext.documentService.deliveryManName(AppContext.session,
          tDespacho.deliveryManId);
      deliveryMenName = AppContext.documentService.helperNames(AppContext.session,
          tDespacho.helperId);

    } catch (Exception e) {
      UtilI.showException(this, e);
      return false;
    }

    // Line selection happens before `resetForm`, so cancelling keeps the existing form.
    if (askLines) {
      // PEDIR que concepto(s) de detalles va a estar en la boleta.
      LineSelector dsd = new LineSelector(this, true, order, lines);

      // Cancelado?
      if (dsd.selectedLines() == null) {
        return false;
      }

      lines = dsd.selectedLines();
    }

    resetForm();

    if (order.clientId > 1) {
      if (!loadDocument(order.clientId)) {
        return false;
      }
    } else {
      // A dispatch with no real client loads with -1, and the result is ignored so the load
      // continues either way.
      loadDocument(-1);
    }

    currentTax = order;
    document2.dispatchNumber = "" + order.number;
    // Joins the delivery man, helpers and description with spaces; for example "Ana", "Luis" and
    // "Ruta 3" give "Ana Luis Ruta 3".
    document2.dispatchInfo = deliveryManName + " " + deliveryMenName + " " + tDespacho.description;
    document2.imported = 1;

    loadComprobante(order.toInvoice(), order.payments());

    applySeller(creditAccount.seller);

    channelField.setText(order.channel);
    observationsField.setText(order.observations);

    // Asignar los items
    for (facturacion.ent.LineItem item : (Vector<facturacion.ent.LineItem>) lines) {
      // A nonzero agreed price replaces the line price, as for quotations.
      if (item.agreedPrice.compareTo(BigDecimal.ZERO) != 0) {
        item.price = item.agreedPrice;
      }

      document2.addLine(item);
    }

    // Extra lines are always added, whatever the user selected above.
    for (int i = 0; i < order.extraLines().size(); i++) {
      facturacion.ent.LineItem lineItem = (facturacion.ent.LineItem) order.extraLines().get(i);

      document2.addLine(lineItem);

    }

    // Notes take precedence over the reference, and the field is left unchanged if both are empty.
    if (order.notes.length() != 0) {
      txtDiscountNote.setText(order.notes);
    } else if (order.reference.length() != 0) {
      txtDiscountNote.setText(order.reference);
    }

    refreshDetailView();

    refreshTotals();

    refreshButtons();

    return true;
  }

  private void onAddPaymentLine(ActionEvent evt) {

    ChargeDialog chargeDlg;

    // El primer pago se propone por el total
    if (payments.size() == 0) {
      // The first payment is proposed for the full total. Later ones open an empty charge dialog,
      // since part of the total is presumably already covered.
      facturacion.ent.Charge charge = new facturacion.ent.Charge();

      charge.amount = document2.totals.total;

      chargeDlg = new ChargeDialog(this, true, charge, false);
    } else {
      chargeDlg = new ChargeDialog(this, true);
    }

    // Cancel?
    if (chargeDlg.charge() == null) {
      // A null charge means the dialog was cancelled and no payment is added.
      return;
    }

    facturacion.ent.Charge charge = chargeDlg.charge();
    facturacion.ent.LineaDetalle pmnt = new facturacion.ent.LineaDetalle();

    pmnt.setCharge(charge);

    // Payments are kept only in this local vector; `onProcessInvoice` checks the amount paid
    // through the service instead.
    payments.add(pmnt);

    refreshTable();

    refreshButtons();
  }

  /**
   * Mostrar el menu para agregar detalles.
   */
  private void showLinesMenu(MouseEvent evt) {
    menuAgregarDetalle.show(evt.getComponent(), evt.getX(), evt.getY());
  }

  /**
   * Cambiar el texto que aparece al inicio de los detalles.
   */
  private void editHeaderText(ActionEvent evt) {
    String startAt = document2.headerText;
    reutil.TextDialog tDlg = new reutil.TextDialog(this, true, "Texto al inicio de detalles", startAt,
        mode, false);

    // Cancelado?
    if (tDlg.text() == null) {
      // A null text means cancel; an empty string is accepted and clears the header.
      return;
    }

    document2.headerText = tDlg.text();

    refreshLinesTable();

    refreshButtons();
  }

  /**
   * Cambiar el texto que aparece al final de los detalles.
   */
  private void editFooterText(ActionEvent evt) {
    String membership = document2.footerText;

    // An empty footer is offered as "//". If the user accepts it unchanged, "//" is what gets
    // stored.
    if (membership.length() == 0) {
      membership = "//";
    }

    reutil.TextDialog tDlg = new reutil.TextDialog(this, true, "Texto al final de detalles", membership,
        mode, false);

    // Cancelado?
    if (tDlg.text() == null) {
      return;
    }

    document2.footerText = tDlg.text();

    refreshLinesTable();
    // Scrolls to the end because the footer is shown after the last line.
    UtilI.scrollToEnd(linesScrollPane);

    refreshButtons();
  }

  private void onPrepareSubmit(ActionEvent evt) {
    prepareAndSubmit();
  }

  /**
   * Registrar los documentos de origen de la boleta y enviarla.
   */
  private boolean prepareAndSubmit() {
    // The keys are rebuilt from scratch by priority: a quotation alone, otherwise every loaded
    // sale note, otherwise the dispatch. Only one kind of source is ever recorded.
    document2.sourceKeys.clear();

    if (cashRegister != null) {
      document2.sourceKeys.add(cashRegister.key());
    } else if (history.size() > 0) {
      for (int i = 0; i < history.size(); i++) {
        document2.sourceKeys.add(((facturacion.ent.Documento) history.get(i)).key());
      }
    } else if (currentTax != null) {
      document2.sourceKeys.add(currentTax.key());
    }

    // Returns `submitDocument`'s result unchanged once the source keys are in place.
    return submitDocument();
  }
}
