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
      if (!reutil.NumberValidator.isIntInRange(txtBotEnviados.getText(), 0, Integer.MAX_VALUE)) {
        UtilI.showError(this, "Indique correcta cantidad de " + "botellones enviados");

        txtBotEnviados.requestFocus();

        return false;
      }

      newLoad2.sent = Integer.parseInt(txtBotEnviados.getText());
    }

    if (txtBotRetBuenos.getText().length() > 0) {
      if (!reutil.NumberValidator.isIntInRange(txtBotRetBuenos.getText(), 0, Integer.MAX_VALUE)) {
        UtilI.showError(this, "Indique correcta cantidad de botellones retirados buenos");

        txtBotRetBuenos.requestFocus();

        return false;
      }

      newLoad2.returnedGood = Integer.parseInt(txtBotRetBuenos.getText());
    }

    if (txtBotRetMalos.getText().length() > 0) {
      if (!reutil.NumberValidator.isIntInRange(txtBotRetMalos.getText(), 0, Integer.MAX_VALUE)) {
        UtilI.showError(this, "Indique correcta cantidad de botellones retirados malos");

        txtBotRetMalos.requestFocus();

        return false;
      }

      newLoad2.returnedBad = Integer.parseInt(txtBotRetMalos.getText());
    }

    if (txtDispFijoEnviados.getText().length() > 0) {
      if (!reutil.NumberValidator.isIntInRange(txtDispFijoEnviados.getText(), 0, Integer.MAX_VALUE)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores enviados en " + "arriendo fijo");

        txtDispFijoEnviados.requestFocus();

        return false;
      }

      newLoad3.sentFixedRent = Integer.parseInt(txtDispFijoEnviados.getText());
    }

    if (txtDispComodatoEnviados.getText().length() > 0) {
      if (!reutil.NumberValidator.isIntInRange(txtDispComodatoEnviados.getText(), 0, Integer.MAX_VALUE)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores enviados en comodato");

        txtDispComodatoEnviados.requestFocus();

        return false;
      }

      newLoad3.sentLoan = Integer.parseInt(txtDispComodatoEnviados.getText());
    }

    if (txtDispVariableEnviados.getText().length() > 0) {
      if (!reutil.NumberValidator.isIntInRange(txtDispVariableEnviados.getText(), 0, Integer.MAX_VALUE)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores enviados en " + "arriendo variable");

        txtDispVariableEnviados.requestFocus();

        return false;
      }

      newLoad3.sentVariableRent = Integer.parseInt(txtDispVariableEnviados.getText());
    }

    if (txtDispFijoRetirados.getText().length() > 0) {
      if (!reutil.NumberValidator.isIntInRange(txtDispFijoRetirados.getText(), 0, Integer.MAX_VALUE)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores retirados en " + "arriendo fijo");

        txtDispFijoRetirados.requestFocus();

        return false;
      }

      newLoad3.returnedFixedRent = Integer.parseInt(txtDispFijoRetirados.getText());
    }

    if (txtDispComodatoRetirados.getText().length() > 0) {
      if (!reutil.NumberValidator.isIntInRange(txtDispComodatoRetirados.getText(), 0, Integer.MAX_VALUE)) {
        UtilI.showError(this, "Indique correcta cantidad de dispensadores retirados en comodato");

        txtDispComodatoRetirados.requestFocus();

        return false;
      }

      newLoad3.returnedLoan = Integer.parseInt(txtDispComodatoRetirados.getText());
    }

    if (txtDispVariableRetirados.getText().length() > 0) {
      if (!reutil.NumberValidator.isIntInRange(txtDispVariableRetirados.getText(), 0, Integer.MAX_VALUE)) {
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

}
