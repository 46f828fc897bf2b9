/*
 * Runs a multi-step wizard dialog that issues a sales receipt, keeping all entered data in the
 * shared document2 object. advanceWizard checks the page given by currentStep and copies form
 * values into document2. It calls AppContext services for server validation, stock, cash sessions
 * and folios, and only on success increments currentStep and refreshes the buttons. Step 0 sets
 * document type, client and seller, step 1 checks lines, totals, stock and credit, step 2 takes
 * channel and delivery, step 3 settles product picking and balance, and step 4 checks payments and
 * fetches the folio. Long server work goes to ProcesoEspera or SaveWorker after lockForm, and the
 * step returns without advancing.
 */
package facturacion.cliente;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import reutil.Util;
import reutil.UtilI;

public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener,
  ItemListener,
  KeyListener,
  MouseListener,
  MouseMotionListener,
  WindowListener
{
  /**
   * Wizard page being confirmed. advanceWizard branches on it and increments it only after the
   * branch's checks pass, so every early return leaves the dialog on the same page.
   */
  private int currentStep = 0; // empieza siendo 0

  private int mode;
  /**
   * When true, step 0 skips the check that rejects a client whose rut equals the company's rut.
   */
  private boolean editing = false;

  private facturacion.ent.Client client2 = new facturacion.ent.Client();
  private reutil.Branch clientStore;
  /**
   * Optional list: its id is sent to validateSale, or -1 when it is null.
   */
  private facturacion.ent.PriceList discountList = null;
  /**
   * Price list whose id step 1 passes to checkPriceList and validateSale, so it must be set before
   * step 1 runs with validateOnly false.
   */
  private facturacion.ent.PriceList branch = null;
  facturacion.ent.Invoice2 document2;
  /**
   * Stock allocation built in step 1 from the document lines and payParts, and applied in step 2
   * only after a stock shortage was accepted.
   */
  private StockAllocator discountRules = null;
  /**
   * The value 1 turns on stock allocation, stock shortage checking and product picking in steps 1
   * to 3.
   */
  private int selectedIndex = 0;
  /**
   * When it holds more than one entry, step 1 shows pagePanel and the detail number label.
   */
  private Vector payParts;
  private ClientPanel clientPanel;
  private InvoicePrinter itemsPanel;
  /**
   * When true, isPrintRequired always answers false, so the final step never asks about printing.
   */
  private boolean busy2 = false;
  private facturacion.ent.DetailSelection selection = null;
  private Vector history = new Vector<>();
  /**
   * Cash session for the sale. It is null until step 1 first fills it, and after that it is never
   * replaced, so a later change of issue date keeps the session already chosen.
   */
  private facturacion.ent.Cashier2 address = null;
  /**
   * With 0, an empty client field blocks step 0. Any other value makes step 0 fill in the default
   * client instead.
   */
  private int clientRequired = 1;
  private int flagCount = 0;
  /**
   * Read as LineaDetalle entries. Step 4 stamps each with the issue date and client id and sums
   * their amounts against the document total.
   */
  Vector payments = new Vector<>(); // vector<DetallePago>
  /**
   * When it is non-zero at step 3, payments must hold at least one entry, because the first
   * entry's amount is compared with the total.
   */
  private BigDecimal balance = BigDecimal.ZERO;
  /**
   * Only skipCreditCheck is read. A value of 0 lets an over-limit sale go to the background save.
   */
  private facturacion.ent.ExemptTerm client;
  private facturacion.ent.SaleSettings saleSettings;
  /**
   * Supplies the flags compared with 1 (printRequired, printElectronicRequired, paymentRequired,
   * checkStock, channelRequired), the margin mode, the default location and the current cash
   * session.
   */
  private facturacion.ent.Series config;
  /**
   * When false, step 4 asks the server for the next folio and shows it.
   */
  private boolean hasCredit = false;
  private facturacion.ent.PrinterSettings printerSettings = null;
  /**
   * Its availableCredit (a long) and creditType drive the credit checks in step 1.
   */
  private facturacion.ent.PaymentSummary creditAccount = new facturacion.ent.PaymentSummary();
  private DetailDialog creditDialog = null;
  /**
   * Second credit limit. The background save path runs only when the total exceeds both this and
   * availableCredit.
   */
  long creditBalance = 0L;
  /**
   * When true, the last step hides and disposes the dialog instead of calling refresh.
   */
  private boolean checkMode = false;
  /**
   * Set only when a user with permission accepts a stock shortage. Once true it stays true and
   * lets step 2 apply discountRules.
   */
  private boolean confirmed = false;
  private reutil.ProgressDialog taskMonitor = null;
  public ReceiptPanel receiptPanel = null;
  public CustomerPanel customerPanel = null;
  private boolean closingRequested = false;
  private JButton backButton;
  private JButton btnPagoSinTarjeta;
  private JButton nextButton;
  private JCheckBox channelCheck;
  private JCheckBox cashCheck;
  private JCheckBox chkFechaEmisionManual;
  private JLabel lblPagoGuardado;
  private JLabel lblNumeroDetalle;
  private JLabel lblMargen;
  private JLabel docTypeLabel;
  private JLabel lblMontoBoleta;
  private JPanel detailPanel;
  private JPanel pagePanel;
  private JPanel layoutPanel;
  private JRadioButton cardRadio;
  private JRadioButton debitRadio;
  private JRadioButton deliveryRadio;
  private JRadioButton exemptRadio;
  private JRadioButton exemptElecRadio;
  private JRadioButton noDeliveryRadio;
  private JRadioButton noCardRadio;
  private JTable itemTable;
  private JTextField deliveryRefField;
  private JTextField locationField;
  private JTextField addressField;
  private JTextField detailField;
  private JTextField commentField;
  private JTextField accountNameField;
  private JTextField taxField;
  private JTextField observationsField;
  private JTextField txtDiscountNote;
  private JTextField accountField;
  private JTextField issueDateField;
  private JTextField dueDateField;
  private JTextField clientField;
  private JTextField folioField;
  private JTextField channelField;
  private JTextField cashSessionField;

  /**
   * With additional tax present, shows the fixed marker and clears the margin label. Otherwise it
   * shows the sale total rounded to 0 decimals and the margin, computed by PriceList.margin from
   * cost total, sale total and config.marginMode, rounded to 1 decimal with a % suffix.
   */
  private void updateTaxDisplay() {
    if (document2.hasAdditionalTax()) {
      taxField.setText("hay I.L.");
      lblMargen.setText("");
    } else {
      BigDecimal total = document2.getSaleTotal();
      BigDecimal margin = facturacion.ent.PriceList.margin(document2.getCostTotal(), total, config.marginMode);
      BigDecimal roundedTotal = Util.roundAmount(total, 0);
      BigDecimal roundedMargin = Util.roundPercent(margin, 1);
      taxField.setText(Util.format(roundedTotal));
      lblMargen.setText("m: " + Util.format(roundedMargin) + "%");
    }
  }

  private void handleKeyShortcut(KeyEvent evt) {
    // Ctrl+S and Ctrl+B do not return, so the Delete handling below still runs its own key check
    // afterwards.
    if (evt.getKeyCode() == 'S' && evt.isControlDown()) {
      deleteSelected();
    } else if (evt.getKeyCode() == 'B' && evt.isControlDown()) {
      moveSelected();
    }

    // Delete removes the row selected in itemTable. A selected row index of -1 means nothing is
    // selected.
    if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
      int index = itemTable.getSelectedRow();
      if (index == -1) {
        return;
      }

      // The table row index is used directly as the displayed-line index, so the table must list
      // rows in the order getDisplayedLine exposes them.
      int viewIndex = index;
      facturacion.ent.LineItem item = document2.getDisplayedLine(viewIndex);

      // detalle de plazo y de dias de entrega
      if (item.type == 10) {
        document2.paymentTermText = "";
        refreshLinesTable();
        refreshButtons();
        return;
      } else if (item.type == 11) {
        document2.deliveryDaysText = "";
        refreshLinesTable();
        refreshButtons();
        return;
      }

      // A positive quantity marks a real line, which is mapped through getLineIndex and removed by
      // removeLine. Zero or negative quantity, such as a discount row with quantity -1, is mapped
      // through getDiscountIndex and removed from discounts directly, which is why recalculate
      // must be called by hand.
      if (item.quantity.compareTo(BigDecimal.ZERO) > 0) {
        int subindex = document2.getLineIndex(viewIndex);
        document2.removeLine(subindex);
      } else {
        int subindex = document2.getDiscountIndex(viewIndex);
        document2.discounts.remove(subindex);
        document2.recalculate();
      }

      refreshTotals();
      refreshButtons();

      //foco a item codigo
      if (detailField.isVisible()) {
        detailField.requestFocus();
      }

    }
  }

  private void changeDocDate(ActionEvent evt) {
    // Modal picker seeded with the current issue date. A null selection means the user cancelled,
    // and nothing changes.
    reutil.DatePickerDialog dialog = new reutil.DatePickerDialog(this, true, document2.issueDate);
    if (dialog.getSelectedDate() != null) {
      // Without permission 130, only today's date is accepted.
      if (!reutil.Permisos.hasPermission(130) && !reutil.DateUtil.isToday(dialog.getSelectedDate())) {
        UtilI.showWarning((Window) this, "No tiene permiso para crear boletas de otros d\u00edas.");
        return;
      }

      document2.issueDate = dialog.getSelectedDate();
      issueDateField.setText("" + document2.issueDate);
      // Re-applying the current payment condition recomputes the due date from the new issue date.
      // Skipping it would leave a due date based on the old issue date.
      setDocumentSeries(document2.paymentCondition);
      // Ticking this satisfies step 1's demand that a visible manual-date checkbox be confirmed.
      chkFechaEmisionManual.setSelected(true);
      if (detailPanel.isVisible()) {
        detailField.requestFocus();
      }
    }
  }

  private void setDocumentSeries(int id) {
    // Stores id as the payment condition and derives the due date from the issue date through
    // computeDueDate, so the issue date must already be set.
    document2.paymentCondition = id;
    document2.dueDate = reutil.DateUtil.computeDueDate(document2.issueDate, id);
    dueDateField.setText("" + document2.dueDate);
    nextButton.requestFocus();
  }


  //
  // eventos
  //

  private void onConfirm(ActionEvent evt) {
    confirm();
  }

  private void updateDocTypeLabel() {
    // The first selected radio in this fixed order wins, the same order step 0 uses to set
    // docType. With none selected the label keeps its text.
    if (exemptRadio.isSelected()) {
      docTypeLabel.setText("BOLETA EXENTA");
    } else if (cardRadio.isSelected()) {
      docTypeLabel.setText("BOLETA CON IVA INC.");
    } else if (noCardRadio.isSelected()) {
      docTypeLabel.setText("COMPROBANTE PAGO ELECTR\u00d3NICO");
    } else if (exemptElecRadio.isSelected()) {
      docTypeLabel.setText("BOLETA EXENTA ELECTR\u00d3NICA");
    } else if (debitRadio.isSelected()) {
      docTypeLabel.setText("BOLETA CON IVA INC. ELECTR\u00d3NICA");
    }
  }

  private boolean isAllowedForCompany() {
    // The answer comes entirely from TipoDocumento.isAllowed for the current context and document
    // type.
    if (facturacion.ent.TipoDocumento.isAllowed(facturacion.app.AppContext.session, document2.docType)) {
      return true;
    } else {
      return false;
    }
  }

  // si la configuracion lo requiere, imprime, si no requiere, no imprime.
  private boolean isPrintRequired() {
    if (busy2) {
      return false;
    }
    // Electronic types follow printElectronicRequired and all others follow printRequired. Both
    // flags count only when equal to 1.
    if (facturacion.ent.TipoDocumento.isElectronicType(document2.docType)) {
      return config.printElectronicRequired == 1;
    } else {
      return config.printRequired == 1;
    }
  }

  private boolean isPaymentRequired() {
    // A visible saved-payment label counts as a payment already recorded, so payment is then no
    // longer demanded.
    return config.paymentRequired == 1 && !lblPagoGuardado.isVisible();
  }

  private void confirm() {
    // Both flags false, so server validation, the stock regeneration prompt, the shortage check
    // and the background credit save all run.
    advanceWizard(false, false);
  }

  /// <summary>
  /// Avanza al siguiente paso (si es que lo hay)
  /// </summary>
  public void advanceWizard(boolean validateOnly, boolean ocultarProgreso) {
    // validateOnly true skips the server validateSale call in step 1. ocultarProgreso true skips
    // stock regeneration, the stock shortage check and the background credit save. stopEditing is
    // called before any field is read.
    UtilI.stopEditing(this);

    if (currentStep == 0) {
      // Kept to detect a switch from an exempt type to a taxed one further down.
      int oldDocType = document2.docType;

      if (clientField.getText().length() == 0) {
        if (clientRequired == 0) {
          UtilI.showError((Window) this, "Debe indicar el Cliente.");
          return;
        } else {
          setDefaultClient();
        }
      }

      // Each radio sets docType, taxIncluded (0 for exempt types, 1 for taxed) and the matching
      // client panel layout. If no radio is selected, the previous values stay.
      if (exemptRadio.isSelected()) {
        document2.docType = facturacion.ent.TipoDocumento.BOLETA_EXENTA;
        document2.taxIncluded = 0;
        clientPanel.showCashLayout();
      } else if (cardRadio.isSelected()) {
        document2.docType = facturacion.ent.TipoDocumento.BOLETA_AFECTA;
        document2.taxIncluded = 1;
        clientPanel.showCardLayout();
      } else if (noCardRadio.isSelected()) {
        document2.docType = facturacion.ent.TipoDocumento.COMPROBANTE_PAGO_ELECTRONICO;
        document2.taxIncluded = 1;
        clientPanel.showTransferLayout();
      } else if (exemptElecRadio.isSelected()) {
        document2.docType = facturacion.ent.TipoDocumento.BOLETA_EXENTA_ELECTRONICA;
        document2.taxIncluded = 0;
        clientPanel.showCashLayout();
      } else if (debitRadio.isSelected()) {
        document2.docType = facturacion.ent.TipoDocumento.BOLETA_AFECTA_ELECTRONICA;
        document2.taxIncluded = 1;
        clientPanel.showCardLayout();
      }

      updateDocTypeLabel();

      if (!editing) {
        // Refuses a client whose rut matches the company's own rut.
        if (client2.rut.equals(facturacion.app.AppContext.session.rut)) {
          UtilI.showError((Window) this, "No puede boletear a la misma empresa.");
          return;
        }
      }

      if (facturacion.ent.TipoDocumento.isExempt(document2.docType)) {
        if (document2.totals.net.compareTo(BigDecimal.ZERO) != 0) {
          if (1 != 0) {
            // Accepting sets strip-tax before makeAllExempt, so taxed lines lose their tax as they
            // become exempt. Declining leaves a non-zero net, which step 1 then rejects for an
            // exempt document.
            if (UtilI.confirm(this, "Tipo de documento es EXENTO pero hay detalles AFECTOS.\nDesea dejarlos como EXENTOS?\n\n(y recalcular su valor por quitarles el IVA)")) {
              document2.setStripTax(true);
              document2.makeAllExempt();
              refreshTotals();
            }
          } else {
            if (UtilI.confirm(this, "Tipo de documento es EXENTO pero hay detalles AFECTOS.\nDesea dejarlos como EXENTOS?")) {
              document2.makeAllExempt();
              refreshTotals();
            }
          }
        }
      } else {
        // Moving from an exempt type to a taxed one resets product line prices to their defaults,
        // and totals are then recomputed.
        if (facturacion.ent.TipoDocumento.isExempt(oldDocType)) {
          if (document2.lineItems.size() > 0) {
            UtilI.showMessage(this, true, "Ha cambiado el tipo de documento a uno con iva. Se recalcular\u00e1n los precios a los por defecto.\n\n(los detalles de tipo Producto, y no \u00edtem libre)");
            refreshPrices();
            refreshTotals();
          }
        }
      }

      // sin vendedor: se usa el de oficina, o el del usuario, o el vendedor por defecto de las preferencias
      if (document2.sellerId == 0) {
        // Office placeholder with user id 1. The checks below treat id 1 as "no better seller
        // found yet".
        facturacion.ent.Seller seller = new facturacion.ent.Seller();
        seller.user.id = 1;
        seller.user.name = "(oficina)";
        seller.user.fullName = "(oficina)";
        seller.alias = "(ofic)";

        // The logged-in user's own seller is looked up only when selling is enabled and the seller
        // mode is 1. Any lookup failure aborts the step.
        if (facturacion.app.AppContext.sellerEnabled) {
          try {
            boolean sellerEnabled = facturacion.app.AppContext.PrintConfigDao.getSellerMode(facturacion.app.AppContext.session) == 1;
            if (sellerEnabled) {
              facturacion.ent.Seller s = facturacion.app.AppContext.PrintConfigDao.getSeller(facturacion.app.AppContext.session, facturacion.app.AppContext.session.userId);
              if (s != null) {
                seller = s;
              }
            }
          } catch (Exception exc) {
            UtilI.showException(this, exc);
            return;
          }
        }

        if (seller.user.id == 1) {
          try {
            // Only preference values above 1 replace the placeholder. For example, 0 or 1 keeps
            // the office seller.
            int sellerId = facturacion.app.AppContext.PrintConfigDao.getPreferenceInt(facturacion.app.AppContext.session, "idVendedorPD");
            if (sellerId > 1) {
              facturacion.ent.Seller s = facturacion.app.AppContext.PrintConfigDao.getSeller(facturacion.app.AppContext.session, sellerId);
              if (s != null) {
                seller = s;
              }
            }
          } catch (Exception exc) {
            UtilI.showException(this, exc);
            return;
          }
        }

        setSeller(seller);
      }


      if (document2.classificationId == 0) {
        addressField.setText("* no clasificado *");
      }

      // With a client present, its detail is filled from client2 and clientStore. Otherwise a
      // blank detail with client id 1 is used, and the credit checks in step 1 skip id 1.
      if (clientField.getText().length() != 0) {
        try {
          DocumentOpener.fillClientDetail(document2.clientDetail, client2, clientStore);
        } catch (Exception exc) {
          UtilI.showException(this, exc);
          return;
        }
        document2.clientId = client2.id;
      } else {
        document2.clientDetail = new facturacion.ent.ClientDetail();
        document2.clientId = 1;
      }


      // The manual-date checkbox is shown only when manualDateFrom is set and the DateComparer
      // result against it is zero or positive. Step 1 repeats this check.
      if (facturacion.ent.TipoDocumento.emissionSettings.manualDateFrom != null && (new reutil.CurrentDate()).compare(facturacion.ent.TipoDocumento.emissionSettings.manualDateFrom) >= 0) {
        chkFechaEmisionManual.setVisible(true);
      } else {
        chkFechaEmisionManual.setVisible(false);
      }


      // Switches layoutPanel between its "elec" and "normal" cards, following the document type.
      if (facturacion.ent.TipoDocumento.usesElectronicLayout(document2.docType)) {
        UtilI.showCard(layoutPanel, "elec");
      } else {
        UtilI.showCard(layoutPanel, "normal");
      }
    } else if (currentStep == 1) {

      if (facturacion.ent.TipoDocumento.emissionSettings.manualDateFrom != null && (new reutil.CurrentDate()).compare(facturacion.ent.TipoDocumento.emissionSettings.manualDateFrom) >= 0) {
        chkFechaEmisionManual.setVisible(true);
      } else {
        chkFechaEmisionManual.setVisible(false);
      }

      // A document with no details is rejected before any other check.
      if (document2.getDetails().size() == 0) {
        UtilI.showError((Window) this, "Debe agregar alg\u00fan Detalle.");
        return;
      }

      if (document2.hasNegativeTotal()) {
        UtilI.showError((Window) this, "Hay un total negativo, eso no es admisible.");
        return;
      }

      // preguntar por fecha y condicion de pago

      if (chkFechaEmisionManual.isVisible() && !chkFechaEmisionManual.isSelected()) {
        UtilI.showWarning((Window) this, "Confirme la FECHA de EMISI\u00d3N");
        return;
      }

      if (!cashCheck.isSelected()) {
        UtilI.showWarning((Window) this, "Confirme la CONDICI\u00d3N DE PAGO");
        return;
      }

      if (document2.hasNegativeTotal()) {
        UtilI.showError((Window) this, "No puede haber un valor negativo en los totales del documento.");
        return;
      }

      // Exempt documents need zero net and every product-type line exempt. Taxed documents need at
      // least one taxed item.
      if (facturacion.ent.TipoDocumento.isExempt(document2.docType)) {
        if (document2.totals.net.compareTo(BigDecimal.ZERO) != 0) {
          UtilI.showError((Window) this, "En Boleta EXENTA no debe haber NETO.");
          return;
        }

        for (int i = 0; i < document2.getDetails().size(); i++) {
          facturacion.ent.LineItem d = (facturacion.ent.LineItem) document2.getDetails().get(i);
          if (facturacion.ent.Product3.isProductType(d.type)) {
            if (d.product.exempt == 0) {
              UtilI.showError((Window) this, "En Boleta EXENTA s\u00f3lo debe indicar detalles EXENTOS.");
              return;
            }
          }
        }
      } else {
        if (!facturacion.ent.LineItem.hasTaxedItems(document2.lineItems)) {
          UtilI.showError((Window) this, "TODOS los productos y servicios en el documento son EXENTOS,\n el tipo del documento entonces debe ser EXENTO.");
          return;
        }
      }

      if (!validateOnly) // validar en el servidor
      {
        // Each detail is wrapped in a LineItemCopy and sent with the branch price list, the
        // optional discount list id (-1 when none), taxIncluded and currency.
        Vector details = new Vector<>();
        for (int i = 0; i < document2.getDetails().size(); i++) {
          details.add(new facturacion.ent.LineItemCopy((facturacion.ent.LineItem) document2.getDetails().get(i)));
        }

        facturacion.ent.Documento2 response;
        try {
          int discountListId = -1;
          if (discountList != null) {
            discountListId = discountList.id;
          }
          facturacion.app.AppContext.documentService.checkPriceList(facturacion.app.AppContext.session, branch.id);
          response = facturacion.app.AppContext.documentService.validateSale(facturacion.app.AppContext.session, document2.docType, document2.branchId, document2.clientId, details, branch.id, discountListId, document2.taxIncluded, document2.totals.currency);
        } catch (Exception exc) {
          UtilI.showException(this, exc);
          return;
        }

        // Server work that needs further processing locks the form and runs ProcesoEspera. The
        // method returns without incrementing currentStep.
        if (response.needsProcessing()) {
          lockForm();
          new ProcesoEspera(this, this, response, ocultarProgreso).execute();
          return;
        }
      }

      lblMontoBoleta.setText("MONTO BOLETA :  $ " + Util.format(document2.totals.total));

      // generar la actualizacion de stock
      if (selectedIndex == 1 && !ocultarProgreso) {

        // The allocation is rebuilt when none exists yet, when the user lacks permission 530, or
        // when the user agrees to regenerate it. Otherwise the existing one is kept. On a rebuild,
        // the location is the configured default, or the TipoDocumento default when none is
        // configured.
        if (discountRules == null || !reutil.Permisos.hasPermission(530) || UtilI.confirm(this, "Desea regenerar autom\u00e1ticamente la actualizaci\u00f3n de stock?")) {
          try {
            discountRules = new StockAllocator(document2.lineItems, new Vector(), false, payParts);
          } catch (Exception exc) {
            UtilI.showException(this, exc);
            return;
          }
          updateStockPanel();
          if (config.defaultLocation != null) {
            document2.locationId = config.defaultLocation.id;
            locationField.setText(config.defaultLocation.name);
          } else {
            document2.locationId = facturacion.ent.TipoDocumento.defaultLocation.id;
            locationField.setText(facturacion.ent.TipoDocumento.defaultLocation.name);
          }
        }
      }

      // Page navigation is shown only when payParts holds more than one entry.
      pagePanel.setVisible(payParts.size() > 1);
      lblNumeroDetalle.setVisible(payParts.size() > 1);

      document2.comment = commentField.getText();

      if (address == null) { // no se ha elegido sesion de caja
        // Compares the issue date with a fresh DateValue. A non-equal date fetches the cash
        // session for the issue date from the server.
        if (document2.issueDate.compareTo(new reutil.DateValue()) == 0) {
          // para ventas de hoy, la sesion actual
          address = config.currentCashSession;
        } else {
          try {
            address = facturacion.app.AppContext.PrintConfigDao.getCashSession(facturacion.app.AppContext.session, document2.issueDate);
          } catch (Exception exc) {
            UtilI.showException(this, exc);
            return;
          }
        }
        document2.cashSessionId = address.id;
        cashSessionField.setText("" + address);
      }

      // The shortage check runs only with selectedIndex 1, checkStock 1 and ocultarProgreso false.
      if ((selectedIndex == 1) && config.checkStock == 1 && !ocultarProgreso) {
        reutil.Table dt;
        try {
          dt = facturacion.app.AppContext.documentService.getStockShortage(facturacion.app.AppContext.session, document2.getStockRequest(), false);
        } catch (Exception exc) {
          UtilI.showException(this, exc);
          return;
        }

        if (dt.getRowCount() > 0) {
          // Without permission 530 or 532, the shortage dialog only informs and the step stops.
          // With either permission, continuing requires the detail dialog to return 1, which also
          // sets confirmed.
          if (!reutil.Permisos.hasPermission(530) && !reutil.Permisos.hasPermission(532)) {
            new reutil.StockShortageDialog(this, true, "Falta Stock", "NO HAY STOCK suficiente registrado en el programa. El detalle de stock faltante es:", "No podr\u00e1 proseguir con esta venta", dt, new int[] { 12, 49, 13, 13, 13 });
            return;
          } else {
            if (new StockDetailDialog(this, true, document2.docType, dt, new int[] { 12, 49, 13, 13, 13 }).getResult() != 1) {
              return;
            }
            confirmed = true;
          }
        }
      }

      // credito insuficiente: se procesa en segundo plano
      if (!ocultarProgreso && (document2.clientId > 1)) {
        // Only clients other than id 1 qualify. For example, total 50000 with availableCredit
        // 20000 and creditBalance 30000 exceeds both limits, so unless skipCreditCheck is set the
        // save goes to SaveWorker. With creditBalance 60000 it falls through to the notice below.
        if (document2.totals.total.compareTo(new BigDecimal(creditAccount.availableCredit)) > 0
          && document2.totals.total.compareTo(new BigDecimal(creditBalance)) > 0
          || 0 != 0) {
          if (client.skipCreditCheck == 0) {
            lockForm();
            new SaveWorker(this, this, document2, validateOnly).execute();
            return;
          }
        }
      }

      if (document2.clientId != 1) {
        // These are notices, not blocks: the step continues to canAdvanceStep. For example, total
        // 50000 with availableCredit 20000 reports 30000 as the minimum to pay. A credit-approval
        // type instead opens a non-modal DetailDialog, unless one is already visible.
        if (document2.totals.total.compareTo(new BigDecimal(creditAccount.availableCredit)) > 0) {
          if (creditAccount.creditType == facturacion.ent.TipoDocumento.CREDIT_APPROVAL && (creditDialog == null || !creditDialog.isVisible())) {
            creditDialog = new DetailDialog(this, false, document2.docType, client2.id);
          } else {
            if (creditAccount.availableCredit > 0L) {
              UtilI.showLargeMessage(this, false, "Cr\u00e9dito sobrepasado", new StringBuilder().append("El cliente ").append(client2.name).append("\n")
                .append("no tiene suficiente saldo de cr\u00e9dito.\n\n")
                .append("El monto de la boleta es $ ").append(Util.format(document2.totals.total)).append("\n\n")
                .append("Debiera abonar al menos   $ ").append(Util.format(document2.totals.total.subtract(new BigDecimal(creditAccount.availableCredit))))
                .toString(), 400, 190);
            } else {
              UtilI.showLargeMessage(this, false, "Cr\u00e9dito sobrepasado", new StringBuilder().append("El cliente ").append(client2.name).append("\n")
                .append("no tiene saldo de cr\u00e9dito.\n\n")
                .append("Debe cancelar la boleta en su totalidad").toString(), 400, 190);
            }
          }
        }
      }

      // Last gate of step 1; a false result leaves currentStep unchanged.
      if (!canAdvanceStep()) {
        return;
      }
    } else if (currentStep == 2) {
      // Step 2 requires the channel checkbox, and a channel id when config.channelRequired is 1.
      if (!channelCheck.isSelected()) {
        UtilI.showWarning((Window) this, "Confirme el CANAL DE VENTA");
        return;
      }

      if (config.channelRequired == 1 && document2.salesChannelId == 0) {
        UtilI.showWarning((Window) this, "Debe indicar el CANAL DE VENTA");
        return;
      }

      document2.channelText = channelField.getText();
      document2.deliveryRef = deliveryRefField.getText();
      document2.observations = observationsField.getText();
      document2.deliveryAddress = txtDiscountNote.getText();

      // One of the two delivery radios must be chosen.
      if (!deliveryRadio.isSelected() && !noDeliveryRadio.isSelected()) {
        UtilI.showMessage(this, true, "Por favor especifique si hay despacho o no.\n\n(por cuenta de " + facturacion.app.AppContext.session.companyName + ")");
        return;
      } else if (deliveryRadio.isSelected()) {
        // la direccion de despacho debe corresponder a una direccion seleccionada
        if ((accountField.getText() + ", " + accountNameField.getText()).equalsIgnoreCase(document2.deliveryAddress)) {
          document2.dispatchAddress.clear();
        } else if (!(document2.dispatchAddress.street + ", " + document2.dispatchAddress.commune).equalsIgnoreCase(document2.deliveryAddress)) {
          UtilI.showMessage(this, true, "Por favor, vuelva a seleccionar la direcci\u00f3n de despacho,\npues el documento original s\u00f3lo la ten\u00eda escrita como texto libre.");
          return;
        }

      }

      // The allocation is applied only after a stock shortage was accepted in step 1.
      if (selectedIndex == 1 && confirmed) {
        try {
          discountRules.apply(true);
        } catch (Exception exc) {
          UtilI.showException(this, exc);
          return;
        }
        updateStockPanel();
      }
    } else if (currentStep == 3) {
      if (selectedIndex == 1) {
        // pickProducts results: 0 continues, -1 or 3 stay on this step, 1 clears the payment state
        // and continues, and any other value goes back two pages and returns.
        int seleccion = pickProducts();

        if (seleccion != 0) {
          if (seleccion == -1) {
            // se cancelo la operacion
            return;
          } else if (seleccion == 3) {
            // se cancelo la operacion
            return;
          } else if (seleccion == 1) {
            clearPaymentState();
          } else {
            // retrocede 2 pasos
            goBackSteps();
            goBackSteps();
            return;
          }
        }
      }

      if (balance.compareTo(BigDecimal.ZERO) != 0) {
        // A balance is dropped when the first payment's amount no longer equals the document
        // total, for example after lines changed.
        if (document2.totals.total.compareTo(((facturacion.ent.LineaDetalle) payments.get(0)).amount) != 0) {
          balance = BigDecimal.ZERO;
          refreshTable();
        }
      }
    } else if (currentStep != 4) {
      // Reached for steps beyond 4. It asks the user to confirm finishing without printing or
      // payment, as the configuration requires, and returns before the increment.
      if (isPrintRequired() && isPaymentRequired()) {
        if (!UtilI.confirm(this, "No ha IMPRESO ni registrado PAGO, desea a\u00fan as\u00ed terminar?")) {
          return;
        }
      } else if (isPrintRequired()) {
        if (!UtilI.confirm(this, "No ha IMPRESO, desea a\u00fan as\u00ed terminar?")) {
          return;
        }
      }

      if (payments.size() == 0 && config.paymentRequired == 1) { // pago obligatorio
        facturacion.ent.Invoice2 document2;
        try {
          // The local document2 shadows the field. The server copy is reloaded, and the question
          // is asked only when it exists and its paidAmount is zero.
          document2 = facturacion.app.AppContext.documentService.findDocument(facturacion.app.AppContext.session, this.document2.id, this.document2.docType);
        } catch (Exception exc) {
          UtilI.showException(this, exc);
          return;
        }
        if (document2 != null) {
          if (document2.paidAmount.compareTo(BigDecimal.ZERO) == 0) {
            if (!UtilI.confirm(this, "No ha registrado PAGO, desea a\u00fan as\u00ed terminar?")) {
              return;
            }
          }
        }
      }

      // checkMode closes the dialog; otherwise refresh runs and the dialog stays open.
      if (checkMode) {
        this.setVisible(false);
        this.dispose();
        return;
      } else {
        refresh();
      }
      return;
    } else {
      // Step 4: checks the payments and stamps each with the document's issue date and client.
      BigDecimal sumPayments = BigDecimal.ZERO;
      for (int i = 0; i < payments.size(); i++) {
        facturacion.ent.LineaDetalle ld = (facturacion.ent.LineaDetalle) payments.get(i);

        // Payments of type "OT" must carry a comment.
        if (ld.typeCode.equals("OT")) {
          if (ld.comment.length() == 0) {
            UtilI.showError((Window) this, "Para el tipo de pago 'OTRO', debe indicar un comentario explicativo.");
            return;
          }
        }

        ld.date = document2.issueDate;
        ld.clientId = document2.clientId;

        // A payment without sub-details gets one PaymentDetail for its full amount.
        if (ld.subDetails.size() == 0) {
          facturacion.ent.PaymentDetail pd = new facturacion.ent.PaymentDetail();
          pd.amount = ld.amount;
          ld.subDetails.add(pd);
        }
        sumPayments = sumPayments.add(ld.amount);
      }

      // Overpaying is rejected. Underpaying needs permission 142: for example, total 10000 against
      // payments of 6000 and 3000 (9000) is allowed only with it.
      if (sumPayments.compareTo(document2.totals.total) > 0) {
        UtilI.showError((Window) this, "Est\u00e1 intentado pagar m\u00e1s que el monto de la boleta.");
        return;
      } else if (sumPayments.compareTo(document2.totals.total) < 0 && !reutil.Permisos.hasPermission(142)) {
        UtilI.showError((Window) this, "No tiene permiso para registrar boletas no canceladas.");
        return;
      }

      // el tipo de documento depende de si se pago con tarjeta
      if( payments.size() > 0 ) {
        // A card payment under the card radio switches to the electronic payment receipt. A
        // non-card payment under the no-card radio switches to a taxed receipt when net is
        // positive, or an exempt one otherwise. Radio, label and layout change together with
        // docType.
        if( cardRadio.isSelected() && facturacion.ent.LineaDetalle.hasCardPayment( payments ) ) {
          UtilI.showWarning( (Window) this, "Ha pagado con tarjeta de cr\u00e9dito o d\u00e9bito. Se ha cambiado el tipo documento a => Comprobante Pago Electr\u00f3nico." );
          noCardRadio.setSelected( true );
          document2.docType = facturacion.ent.TipoDocumento.COMPROBANTE_PAGO_ELECTRONICO;
          docTypeLabel.setText( "COMPROBANTE PAGO ELECTR\u00d3NICO" );
          clientPanel.showTransferLayout();
        } else if( noCardRadio.isSelected() && facturacion.ent.LineaDetalle.hasNoCardPayment( payments ) ) {
          if( document2.totals.net.compareTo( BigDecimal.ZERO ) > 0 ) {
            UtilI.showWarning( (Window) this, "NO Ha pagado con tarjeta de cr\u00e9dito o d\u00e9bito. Se ha cambiado el tipo documento a => Boleta afecta a IVA" );
            cardRadio.setSelected( true );
            document2.docType = facturacion.ent.TipoDocumento.BOLETA_AFECTA;
            docTypeLabel.setText( "BOLETA CON IVA INC." );
            clientPanel.showCardLayout();
          } else {
            UtilI.showWarning( (Window) this, "NO Ha pagado con tarjeta de cr\u00e9dito o d\u00e9bito. Se ha cambiado el tipo documento a => Boleta exenta" );
            exemptRadio.setSelected( true );
            document2.docType = facturacion.ent.TipoDocumento.BOLETA_EXENTA;
            docTypeLabel.setText( "BOLETA EXENTA" );
            clientPanel.showCashLayout();
          }
        }
      }

      // Electronic layouts must fit on one page unless the type allows several pages.
      if( facturacion.ent.TipoDocumento.usesElectronicLayout(document2.docType) ) {
        itemsPanel.setDocument(document2);
        if( !facturacion.ent.TipoDocumento.allowsMultiplePages(document2.docType) && !itemsPanel.isSinglePage() ) {
          UtilI.showError((Window) this, "La boleta electr\u00f3nica no puede ocupar m\u00e1s de una p\u00e1gina. Por favor incluya menos detalles.");
          return;
        }
      } else {
        clientPanel.setDocument(document2);
      }

      // The folio is fetched after any document type switch, so it belongs to the final type.
      if( !hasCredit ) {
        int folio;
        try {
          folio = facturacion.app.AppContext.documentService.getNextFolio( facturacion.app.AppContext.session, document2.docType, document2.branchId );
        } catch( Exception exc ) {
          UtilI.showException( this, exc );
          return;
        }
        folioField.setText( "" + folio );
      }
      // The button offers the opposite of the current card or non-card type.
      if( document2.docType == facturacion.ent.TipoDocumento.COMPROBANTE_PAGO_ELECTRONICO ) {
        btnPagoSinTarjeta.setText( "Cambiar a Pago SIN TARJETA (boleta)" );
      } else if( document2.docType == facturacion.ent.TipoDocumento.BOLETA_AFECTA ) {
        btnPagoSinTarjeta.setText( "Cambiar a Pago CON TARJETA (COMP.PAGO ELEC.)" );
      }
    }

    // Reached only when the step's branch did not return.
    currentStep++;
    refreshButtons();

    if( currentStep == 2 ) {
    }
    if( currentStep == 3 ) {
    }

    // confirm re-enters advanceWizard with both flags false, so consecutive skippable pages are
    // passed recursively before the focus handling below runs.
    if( shouldSkipStep( currentStep ) ) {
      confirm();
    }

    // On the line entry page, focus goes to the detail field when it is shown, otherwise to the
    // next button.
    if( currentStep == 1 ) {
      if( detailPanel.isVisible() ) {
        detailField.requestFocus();
      } else {
        nextButton.requestFocus();
      }
    }

  } // FIN EVENTO DE NAVEGACION

}
