/*
 * Runs a modal Swing editor for a sales document held in document2, whose lines, totals, folio,
 * type and account every handler reads and changes directly. Line sources (catalog pickers,
 * free-text lines, returned items) add to document2, then call recalculate and refreshTotals so
 * the displayed totals follow the lines. Payments go through facturacion.app.AppContext services
 * using the shared session, and each one re-reads the paid amount to decide whether anything is
 * still pending. The flags busy, cardMode and cancelling record how far the sale has gone and
 * change what closing or switching payment mode does. Most actions end with refreshButtons so
 * button states match the new state.
 */
package facturacion.cliente;
import java.awt.Color;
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
import javax.swing.JDialog;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog is its own listener for every event interface it declares; the private handlers below
 * take the event object but none of them read it except the key and mouse handlers.
 */
public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener {

   private int mode;
   /**
    * Not read or written by any method here.
    */
   private boolean dirty = false;

   private facturacion.ent.Client client2 = new facturacion.ent.Client();
   /**
    * Not read or written by any method here.
    */
   private reutil.Branch clientStore;

   /**
    * Package-private, so other classes in this package can reach the document being edited without
    * a getter.
    */
   facturacion.ent.Invoice2 document2;
   /**
    * Supplies the item list and the check-box table that pickProducts filters.
    */
   private RequestState discountRules = null;
   private PaymentPanel clientPanel;
   /**
    * When true, onClose asks about missing print or payment instead of unsaved lines, and
    * togglePaymentMode changes the folio through the service instead of fetching a new one.
    */
   private boolean cancelling = false;

   private Vector history = new Vector();

   private facturacion.ent.Cashier cashSession = null;
   private int flagCount = 0;

   /**
    * Holds LineaDetalle entries built by addPayment; its size decides whether the next
    * ChargeEditor is pre-filled with the document total.
    */
   Vector payments = new Vector();
   private BigDecimal balance = BigDecimal.ZERO;

   private facturacion.ent.ExemptTerm client;
   private facturacion.ent.Series config;
   /**
    * Starts non-null, so updateTotalLabel works before any account data is loaded.
    */
   private facturacion.ent.PaymentSummary creditAccount = new facturacion.ent.PaymentSummary();
   long creditBalance = 0;

   /**
    * Set to true once a payment has been saved by registerPayment or showPaymentSaved.
    */
   private boolean busy = false;
   /**
    * Set to true only by registerPayment, after a card payment is stored.
    */
   private boolean cardMode = false;
   private reutil.PrinterSettings currencyFormat = null;
   /**
    * Public so the owner can attach it; repositionWindows keeps it placed next to this dialog.
    */
   public DialogoConfirmacion caller = null;
   public DialogListener articleSearch = null;
   /**
    * Despite its name, this records whether toggleTableHeight has enlarged the tabbed pane over
    * the hidden header.
    */
   private boolean hasNotes = false;

      /**
       * Returns 0 when there are no items, 3 when the equivalents lookup throws, and otherwise
       * whatever EquivalentProductsDialog.showDialog returns.
       */
      private int pickProducts()
      {
         if (discountRules.getItems().size() == 0) return 0;

         Vector repetidos = new Vector();
         reutil.Table tbl = discountRules.getTable();

         // unchecked rows are dropped from the table, checked ones are collected
         for (int i = 0; i < tbl.getRowCount(); i++)
         {
            // Removing a row shifts the later rows up one place, so i is stepped back so the next
            // row is not skipped; with rows [off, off, on], row 0 is removed twice and the loop
            // then reads the checked row at index 0.
            if (tbl.getBoolean(i, 0) == false)
            {
               tbl.removeRow(i);
               i--;
            }
            else
            {
               facturacion.ent.ProductEntry d = new facturacion.ent.ProductEntry();
               d.description = tbl.getString(i, 0);
               d.productId = tbl.getInt(i, "idProducto");
               repetidos.add(d);
            }
         }

         reutil.Table tblEquiv;
         try
         {
            // Only the checked rows, gathered in repetidos, are sent to the server.
            tblEquiv = facturacion.app.AppContext.documentService.findEquivalents(facturacion.app.AppContext.session, repetidos);
         }
         catch (Exception e)
         {
            UtilI.showError(this, e);
            return 3;
         }

         return (new EquivalentProductsDialog(this, true, document2.docType, tblEquiv, new int[] {13, 50, 12, 12, 13})).showDialog();
      }


      /**
       * The WarehouseChooserDialog is modal, so its result is ready when the constructor returns; a null
       * result means nothing was chosen and the document is left as it was.
       */
      private void chooseClient(ActionEvent e)
      {
         WarehouseChooserDialog l = new WarehouseChooserDialog(this, true);
         if (l.getResult() == null) return;
         
         facturacion.ent.Warehouse es = l.getResult();
         document2.warehouseId = es.id;
         clientField.setText(es.name);

         refreshButtons();
      }

      /**
       * Sets warehouseId to 0 and empties the client field, which undoes chooseClient.
       */
      private void clearClient(ActionEvent e)
      {
         document2.warehouseId = 0;
         clientField.setText("");

         refreshButtons();
      }

      private void registerPayment(ActionEvent e)
      {
         // Pending amount is the document total minus what the server says is already paid; for
         // example, total 10000 with 4000 paid leaves 6000, which is offered to the card dialog.
         BigDecimal pagado = BigDecimal.ZERO;

         try
         {
            pagado = facturacion.app.AppContext.documentService.getPaidAmount(facturacion.app.AppContext.session, document2.folio, document2.docType);
         }
         catch (Exception ex)
         {
            UtilI.showError(this, ex);
            return;
         }

         BigDecimal total = document2.totals.total;
         BigDecimal pendiente = total.subtract(pagado);
         // A zero or negative pending amount means the document is fully paid, so no payment
         // dialog is opened.
         if (pendiente.compareTo(BigDecimal.ZERO) <= 0)
         {
            UtilI.showMessage(this, "La boleta ya registra pagos");
            return;
         }

         CardPaymentDialog dialogoPagoTarj = new CardPaymentDialog(this, true, pendiente);
         BigDecimal pago = dialogoPagoTarj.getAmount();
         // A null or non-positive amount means the card dialog was cancelled, and nothing is
         // stored.
         if (pago == null || pago.compareTo(BigDecimal.ZERO) <= 0)
         {
            return;
         }

         int idPago;
         try
         {
            idPago = facturacion.app.AppContext.salesService.registerPayment(facturacion.app.AppContext.session, document2.folio, document2.docType, document2.saleType, pago);
         }
         catch (Exception ex)
         {
            UtilI.showError(this, ex);
            return;
         }

         lblPagoGuardado.setText("Pago guardado con ID " + Util.formatNumber((long) idPago));
         changeLabel.setText("Vuelto $ " + Util.formatAmount(dialogoPagoTarj.getChange()));
         // Both flags are set only after the server has returned a payment id.
         busy = true;
         cardMode = true;

         refreshButtons();
         repaint();

         // Focus moves to the next step only when this payment covers the whole pending amount; a
         // partial payment leaves focus where it was.
         if (pago.compareTo(pendiente) >= 0)
         {
            btnNextStep.requestFocus();
         }

         // Printing is offered only when both series flags equal 1, and it happens only if the
         // user confirms; a failed print-data fetch shows the error and skips printing, but the
         // payment stays stored.
         if (config.printerEnabled == 1 && config.printPayments == 1)
         {
            if (UtilI.confirm(this, "Desea imprimir pago?"))
            {
               PaymentPrinter imp = new PaymentPrinter(this, null);

               try
               {
                  imp.setData(facturacion.app.AppContext.salesService.getPaymentPrint(facturacion.app.AppContext.session, idPago));
               }
               catch (Exception ex)
               {
                  UtilI.showError(this, ex);
                  return;
               }

               imp.print();
            }
         }
      }

      /**
       * PaymentDialog stores the payment itself; the code "CH", like "TC" and "TD" below, only
       * chooses the payment kind passed to it.
       */
      private void payByCheck(ActionEvent e)
      {
         PaymentDialog dlg = new PaymentDialog(this, true, document2.folio, document2.docType, document2.saleType, "CH");
         facturacion.ent.LineaDetalle det = dlg.getResult();
         showPaymentSaved(det);
      }

      /**
       * Shared by the check and card handlers; a null detail means the dialog was cancelled, so
       * nothing is shown.
       */
      private void showPaymentSaved(facturacion.ent.LineaDetalle det)
      {
         if (det == null) return;

         lblPagoGuardado.setText("Pago guardado con ID " + Util.formatNumber((long) det.id));
         // busy is set before the paid amount is re-read, so a failed read still leaves the
         // payment marked as saved.
         busy = true;
         refreshButtons();

         BigDecimal pagado = BigDecimal.ZERO;
         try
         {
            pagado = facturacion.app.AppContext.documentService.getPaidAmount(facturacion.app.AppContext.session, document2.folio, document2.docType);
         }
         catch (Exception ex)
         {
            UtilI.showError(this, ex);
            return;
         }
         BigDecimal pendiente = document2.totals.total.subtract(pagado);
         // When the total is covered, focus goes to the next step, the same way registerPayment
         // does.
         if (pendiente.compareTo(BigDecimal.ZERO) <= 0)
         {
            btnNextStep.requestFocus();
         }
      }

      private void addDetail(ActionEvent e)
      {
         DetailPicker dlg = new DetailPicker(this, true);
         if (dlg.getProduct() == null) return;
         facturacion.ent.Product3 art = dlg.getProduct();
         BigDecimal cantidad = dlg.getQuantity();

         // A non-zero productId is a catalog product, and it is added only when its locked field
         // is 0; a locked product is dropped with no message.
         if (art.productId != 0)
         {
            if (art.locked == 0)
            {
               addCatalogLine(art, cantidad, null);
            }
         }
         else
         {
            // Free-text lines (productId 0) need permission 2205; without it the line is refused
            // with a message.
            if (reutil.Permisos.allowed(2205) == false)
            {
               UtilI.showMessage(this, "En el detalle indicado se utilizó ítem libre y usted no tiene permiso para hacer lo mismo.");
               return;
            }

            addManualLine(art.freeText, cantidad);
         }
      }

      private void addReturnedItem(ActionEvent e)
      {
         ReturnEditor deviluEditor = new ReturnEditor(this, true, document2.docType, document2.returnRef);
         if (deviluEditor.getResult() == null) return;

         facturacion.ent.LineItem detail = deviluEditor.getResult();

         // An exempt document cannot carry a taxed returned line: the user must confirm, and the
         // tax is then removed from the line before it is added.
         if (facturacion.ent.TipoDocumento.isExempt(document2.docType) && detail.taxTerm.exemptFlag == 0)
         {
            if (UtilI.confirm(this, "Está emitiendo un documento EXENTO pero el detalle a devolver tenía IVA.\n\nLo normal sería emitir documento con IVA para pagar el IVA de la diferencia.\n\nEstá SEGURO de continuar?\n\n(en tal caso se le quitará el iva al detalle devuelto)") == false) return;
            detail.taxTerm.removeTax();
         }

         document2.returnedLines.add(detail);

         // recalculate must run before refreshTotals, or the totals shown would not include the
         // returned line.
         document2.recalculate();
         refreshTotals();
         UtilI.scrollToBottom(linesScrollPane);
         refreshButtons();
      }

      /**
       * Adds the product returned by firstProduct; the two boolean arguments to addItem are the
       * reverse of the ones findLastMatch passes.
       */
      private void findFirstMatch(ActionEvent e)
      {
         facturacion.ent.Product3 art;
         try
         {
            art = facturacion.app.AppContext.salesService.firstProduct(facturacion.app.AppContext.session, 2);
         }
         catch (Exception ex)
         {
            UtilI.showError(this, ex);
            return;
         }

         addItem(art, true, false);
      }

      private void findLastMatch(ActionEvent e)
      {
         facturacion.ent.Product3 art;
         try
         {
            art = facturacion.app.AppContext.salesService.lastProduct(facturacion.app.AppContext.session, 2);
         }
         catch (Exception ex)
         {
            UtilI.showError(this, ex);
            return;
         }

         addItem(art, false, true);
      }

      /**
       * Same flow as payByCheck, with payment kind "TC".
       */
      private void payByCreditCard(ActionEvent e)
      {
         PaymentDialog dlg = new PaymentDialog(this, true, document2.folio, document2.docType, document2.saleType, "TC");
         facturacion.ent.LineaDetalle det = dlg.getResult();
         showPaymentSaved(det);
      }

      /**
       * Same flow as payByCheck, with payment kind "TD".
       */
      private void payByDebitCard(ActionEvent e)
      {
         PaymentDialog dlg = new PaymentDialog(this, true, document2.folio, document2.docType, document2.saleType, "TD");
         facturacion.ent.LineaDetalle det = dlg.getResult();
         showPaymentSaved(det);
      }
   
   /**
    * Each early return leaves the dialog open; it is hidden and disposed only after every check
    * passes or is confirmed.
    */
   private void onClose(WindowEvent e)
   {
      if (cancelling)
      {
         // When both print and payment are missing, one combined question is asked instead of two
         // separate prompts.
         if (isPrintRequired() && isPaymentRequired())
         {
            if (UtilI.confirm(this, "No ha IMPRESO ni registrado PAGO, desea aún así terminar?") == false) return;
         }
         else
         {
            if (isPrintRequired())
            {
               if (!UtilI.confirm(this, "No ha IMPRESO, desea aún así terminar?")) return;
            }
            else if (isPaymentRequired())
            {
               if (!UtilI.confirm(this, "No ha registrado PAGO, desea aún así terminar?")) return;
            }
         }
      }
      else
      {
         // Outside cancelling mode, an empty document closes without asking.
         if (document2.lines.size() > 0)
         {
            if (UtilI.confirm(this, "Está seguro de cerrar la ventana sin guardar?") == false)
            {
               return;
            }
         }
      }

      setVisible(false);
      dispose();
   }

   private void onPrint(ActionEvent e)
   {
      printDocument();
   }

      private void focusDetailField(ItemEvent e)
      {
         if (detailField.isVisible())
         {
            detailField.requestFocus();
         }
      }

   
   /**
    * Routes to moveSelected, which calls document2.moveDown.
    */
   private void onMoveUp(ActionEvent e)
   {
      moveSelected();
   }
   
   private void onDeleteSelected(ActionEvent e)
   {
      deleteSelected();
   }

   /**
    * Takes the lines at the selected rows, passes them to document2.moveUp, which returns their
    * new row indices, then rebuilds the table and selects those rows again so the selection stays
    * on the same lines.
    */
   private void deleteSelected()
   {
      int[] seleccionCorrida = UtilI.getSelectedRows(itemTable);
      Vector borrados = document2.getLines(seleccionCorrida);

      int[] nuevos = document2.moveUp(borrados);

      refreshLinesTable();
      UtilI.selectRows(itemTable, nuevos);
      refreshButtons();
   }

   /**
    * Same sequence as deleteSelected, but through document2.moveDown.
    */
   private void moveSelected()
   {
      int[] seleccionCorrida = UtilI.getSelectedRows(itemTable);
      Vector movidos = document2.getLines(seleccionCorrida);

      int[] nuevos = document2.moveDown(movidos);

      refreshLinesTable();
      UtilI.selectRows(itemTable, nuevos);
      refreshButtons();
   }

   private void noOp(ActionEvent e)
   {

   }

   /**
    * Keeps both helper windows at a fixed offset from this dialog: with this dialog at (100, 50),
    * each is moved to (92, 72); errors from moving them are ignored.
    */
   private void repositionWindows(ComponentEvent e)
   {
      if (caller != null)
      {
         try
         {
            caller.setLocation(this.getX() - 8, this.getY() + 22);
         }
         catch (Exception ex)
         {
         }
      }

      if (articleSearch != null)
      {
         try
         {
            articleSearch.setLocation(this.getX() - 8, this.getY() + 22);
         }
         catch (Exception ex)
         {
         }
      }
   }

   
   /**
    * addReturnedItem does not read its event, so passing null is enough.
    */
   private void onAddReturn(ActionEvent e)
   {
      addReturnedItem((ActionEvent)null);
   }

      private void onHelpKey(KeyEvent e)
      {
         // Only F1 opens the concept picker; every other key is ignored.
         if (e.getKeyCode() != KeyEvent.VK_F1) return;

         ConceptPicker conceptPicker = new ConceptPicker(this, true);
         if (conceptPicker.getResult() == null) return;
         facturacion.ent.Concept concept = (facturacion.ent.Concept)conceptPicker.getResult();
         itemCodeField.setText(concept.code);
         itemCodeField.requestFocus();
      }

   /**
    * Needs a double click and permission 713; otherwise the panel visibility is left unchanged.
    */
   private void togglePanel(MouseEvent e)
   {
      if (e.getClickCount() != 2)
      {
         return;
      }

      if (reutil.Permisos.allowed(713) == false)
      {
         return;
      }

      detailPanel2.setVisible(!detailPanel2.isVisible());
   }

   
   
   private void togglePaymentMode(ActionEvent e)
   {
      // Before cancelling mode, switching only swaps the document type between the two boleta
      // types and asks the server for the next folio of the new type and series.
      if (cancelling == false)
      {
         if (document2.docType == facturacion.ent.TipoDocumento.BOLETA_TARJETA)
         {
            cardRadio.setSelected(true);
            document2.docType = facturacion.ent.TipoDocumento.BOLETA;
            btnPagoSinTarjeta.setText("cambiar a Pago CON TARJETA");
            clientPanel.showWithoutCard();
         }
         else
         {
            noCardRadio.setSelected(true);
            document2.docType = facturacion.ent.TipoDocumento.BOLETA_TARJETA;
            btnPagoSinTarjeta.setText("cambiar a Pago SIN TARJETA");
            clientPanel.showWithCard();
         }

         updateDocTypeLabel();

         int igual = 0;
         try
         {
            igual = facturacion.app.AppContext.documentService.nextFolio(facturacion.app.AppContext.session, document2.docType, document2.seriesId);
         }
         catch (Exception ex)
         {
            UtilI.showError(this, ex);
            return;
         }

         folioField.setText("" + igual);
      }
      else
      {
         // In cancelling mode the folio already exists, so the server swaps it to the other type;
         // the user's answer about voiding the current folio is passed along as anular.
         boolean anular = UtilI.confirm(this, "Desea ANULAR el folio " + document2.folio + "?\n\n(responda 's\u00ed' si es que ya imprimió)");
         
         // viejoTipo is the opposite of the current type, so the service gets both the current
         // type and the type being switched to.
         int viejoTipo = document2.docType == facturacion.ent.TipoDocumento.BOLETA_TARJETA ? facturacion.ent.TipoDocumento.BOLETA : facturacion.ent.TipoDocumento.BOLETA_TARJETA;
         try
         {
            document2.folio = facturacion.app.AppContext.documentService.changeFolioType(facturacion.app.AppContext.session, document2.folio, document2.docType, viejoTipo, document2.seriesId, anular);
         }
         catch (Exception ex)
         {
           UtilI.showError(this, ex);
           return;
         }
         
         folioField.setText("" + document2.folio);

         // The type is flipped only after the server call succeeds; if the call throws, the type,
         // radios and labels stay as they were.
         if (document2.docType == facturacion.ent.TipoDocumento.BOLETA_TARJETA)
         {
            cardRadio.setSelected(true);
            document2.docType = facturacion.ent.TipoDocumento.BOLETA;
            btnPagoSinTarjeta.setText("cambiar a Pago CON TARJETA");
            clientPanel.showWithoutCard();
         }
         else
         {
            noCardRadio.setSelected(true);
            document2.docType = facturacion.ent.TipoDocumento.BOLETA_TARJETA;
            btnPagoSinTarjeta.setText("cambiar a Pago SIN TARJETA");
            clientPanel.showWithCard();
         }

         updateDocTypeLabel();
      }

      refreshButtons();
   }

   

   /**
    * The type is set to BOLETA_TARJETA for a while so clientPanel loads and checks the document as
    * a card sale.
    */
   private void validatePayment(ActionEvent e)
   {
      int viejoTipo = document2.docType;

      document2.docType = facturacion.ent.TipoDocumento.BOLETA_TARJETA;

      clientPanel.load(document2);

      if (clientPanel.validateInput() == false)
      {
         return;
      }

      document2.docType = viejoTipo;
   }

   /**
    * The SellerPicker result gives both the id stored on the document and the name shown in the
    * field.
    */
   private void chooseSeller(ActionEvent e)
   {
      SellerPicker conceptPicker = new SellerPicker(this, true);
      if (conceptPicker.getResult() == null) return;
      facturacion.ent.ConceptRef concept = conceptPicker.getResult();
      document2.sellerId = concept.id;
      sellerField.setText(concept.name);
   }

   /**
    * The message tells the user that saving again will not store the document twice.
    */
   private void showConnectionError(MouseEvent e)
   {
      UtilI.showNotice(this, false, "Se interrumpió la conexión al mandar a guardar.\n\nEl documento PUEDE QUE YA SE HAYA GUARDADO, o no.\n\nPuede presionar 'Guardar' nuevamente para intentar reconectar, no tema pues el documento NO se guardará dos veces.");
   }

   private void addPayment(ActionEvent e)
   {
      ChargeEditor pagoEd;

      // The first charge is pre-filled with the full document total; later charges open an empty
      // editor.
      if (payments.size() == 0)
      {
         facturacion.ent.Charge cargo0 = new facturacion.ent.Charge();
         cargo0.amount = document2.totals.total;
         pagoEd = new ChargeEditor(this, true, cargo0, false);
      }
      else
      {
         pagoEd = new ChargeEditor(this, true);
      }

      if (pagoEd.getResult() == null) return;
      facturacion.ent.Charge cargo = pagoEd.getResult();
      facturacion.ent.LineaDetalle det = new facturacion.ent.LineaDetalle();
      det.setFrom(cargo);

      payments.add(det);

      refreshTable();
      refreshButtons();
   }

   private void showItemTooltip(MouseEvent e)
   {
      int row = itemTable.rowAtPoint(e.getPoint());
      int col = itemTable.columnAtPoint(e.getPoint());
      String colName = itemTable.getColumnName(col);

      // The tooltip is only for the item column, matched ignoring case; any other column clears it
      // so an old tooltip does not stay.
      if (colName.equalsIgnoreCase("ítem") == false)
      {
         itemTable.setToolTipText(null);
         return;
      }

      // The view row index is used directly as the document line index.
      facturacion.ent.LineItem item = document2.getLine(row);
      String nomLineaConSaltos = Util.withLineBreaks(item.name, true);
      itemTable.setToolTipText(Util.fixHtml("<html>" + nomLineaConSaltos + "</html>"));
   }

   private void onTableDoubleClick(MouseEvent e)
   {
      if (e.getClickCount() == 2)
      {
         toggleTableHeight();
      }
   }

   /**
    * With Ctrl held, key code 83 runs deleteSelected and 66 runs moveSelected; other keys are
    * ignored.
    */
   private void onControlKey(KeyEvent e)
   {
      if (e.isControlDown())
      {
         if (e.getKeyCode() == 83)
         {
            deleteSelected();
         }
         else if (e.getKeyCode() == 66)
         {
            moveSelected();
         }
      }
   }

      private void loadReturnedItems(ActionEvent e)
      {
         Vector devolucionItems;
         try
         {
            devolucionItems = facturacion.app.AppContext.documentService.getReturnedItems(facturacion.app.AppContext.session, document2.docType);
         }
         catch (Exception ex)
         {
            UtilI.showError(this, ex);
            return;
         }

         // Each returned item is appended in the order the server lists it.
         for (int i = 0; i < devolucionItems.size(); i++)
         {
            facturacion.ent.LineItem det = (facturacion.ent.LineItem)devolucionItems.get(i);
            document2.addLine(det);
         }

         refreshTotals();
         UtilI.scrollToBottom(linesScrollPane);
         refreshButtons();
      }

      private void onPaymentTypeChanged(ItemEvent e)
      {
         applyDiscountMode();
         refreshButtons();
      }

      /**
       * For saleType 1 the picker opens pre-filled with the current account; for any other type
       * the search runs by the client code, and the search dialog can mark the account as
       * electronic.
       */
      private void chooseAccount(ActionEvent e)
      {
         facturacion.ent.AccountRef faja;
         if (document2.saleType == 1)
         {
            AccountPicker cuentaPk = new AccountPicker(this, true, document2.account.accountName, document2.account.accountCode);
            if (cuentaPk.getResult() == null) return;
            facturacion.ent.AccountEntry buscable = cuentaPk.getResult();

            faja = new facturacion.ent.AccountRef(buscable);
         }
         else
         {
            AccountSearchDialog dcd = new AccountSearchDialog(this, true, client2.code);
            faja = (facturacion.ent.AccountRef)dcd.getResult();
            if (faja == null) return;
            if (dcd.isElectronic()) faja.electronic = 1;
         }

         String dirClienteEles;
         reutil.AreaInfo misDatos;

         // Both lookups must succeed before anything changes; if either throws, the radio, the
         // field and document2.account all stay as they were.
         try
         {
            misDatos = facturacion.app.AppContext.documentService.getArea(facturacion.app.AppContext.session, faja.code);
            dirClienteEles = facturacion.app.AppContext.documentService.getAreaName(facturacion.app.AppContext.session, misDatos.code);
         }
         catch (Exception ex)
         {
            UtilI.showError(this, ex);
            return;
         }

         accountRadio.setSelected(true);

         accountField.setText(faja.name + ", " + misDatos.name);
         
         document2.account.accountName = faja.name;
         document2.account.accountCode = faja.code;
         document2.account.areaName = misDatos.name;
         document2.account.areaLabel = dirClienteEles;
         // Any electronic value other than 1 is stored as 0.
         document2.account.electronic = (faja.electronic == 1) ? 1 : 0;

         refreshButtons();
      }

      /**
       * Resets the account to its default and shows the two default text fields joined by a comma.
       */
      private void useDefaultAccount(ActionEvent e)
      {
         accountRadio.setSelected(true);

         document2.account.setDefault();
         accountField.setText(accountNameField.getText() + ", " + accountDetailField.getText());

         refreshButtons();
      }

   private void onNothing(ActionEvent e)
   {
   }

   /**
    * Expanding moves the tabbed pane up to the header's y and adds the gap to its height: header
    * at y 10 and pane at y 120 with height 300 gives y 10, height 410.
    */
   private void toggleTableHeight()
   {
      if (hasNotes == false)
      {
         int x = tabbedPane.getX();
         int y1 = tabbedPane.getY();
         int ancho = tabbedPane.getWidth();
         int alto = tabbedPane.getHeight();

         int y0 = headerPanel.getY();
         int nuevoAlto = alto + (y1 - y0);

         hasNotes = true;
         headerPanel.setVisible(false);
         // An AbsoluteConstraints is fixed when the component is added, so the pane is removed and
         // added again with the new bounds.
         pnlDatosBoleta.remove(tabbedPane);
         pnlDatosBoleta.add(tabbedPane, new AbsoluteConstraints(x, y0, ancho, nuevoAlto));
      }
      else
      {
         int x = tabbedPane.getX();
         int y0 = tabbedPane.getY();
         // Collapsing puts the pane header height plus 5 below its current top and shrinks it by
         // the same amount: with header height 105, y 10 and height 410 become y 120 and height
         // 300.
         int y1 = tabbedPane.getY() + headerPanel.getHeight() + 5;
         int ancho = tabbedPane.getWidth();
         int alto = tabbedPane.getHeight();

         int fixedAlto = alto + (y0 - y1);

         hasNotes = false;
         headerPanel.setVisible(true);
         pnlDatosBoleta.remove(tabbedPane);
         pnlDatosBoleta.add(tabbedPane, new AbsoluteConstraints(x, y1, ancho, fixedAlto));
      }
   }
   
   /**
    * The field shows the credit limit, not the total; it turns red when the total goes over the
    * limit.
    */
   private void updateTotalLabel()
   {
      if (creditAccount == null) return;
      
      totalField.setText(Util.formatNumber(creditAccount.creditLimit));

      // longValue drops the fraction, so a total of 1000.9 against a limit of 1000 compares as
      // 1000 and stays black.
      if (document2.totals.total.longValue() > creditAccount.creditLimit)
      {
         totalField.setForeground(Color.RED);
      }
      else
      {
         totalField.setForeground(Color.BLACK);
      }
   }

   
   /**
    * Prices come back as a list matching the request list, and they are written by position onto
    * getPricedLines with the same arguments; both lists must name the same lines in the same
    * order.
    */
   private void refreshItemPrices()
   {
      boolean fixRanges = false;
      Vector itemsAPedir = document2.getPriceRequests(0, fixRanges);

      Vector precios;
      try
      {
         precios = facturacion.app.AppContext.salesService.getPrices(facturacion.app.AppContext.session, itemsAPedir);
      }
      catch (Exception ex)
      {
         UtilI.showError(this, ex);
         return;
      }

      Vector modificados = document2.getPricedLines(0, fixRanges);

      int i = 0;
      while (i < modificados.size())
      {
         facturacion.ent.LineItem invoiceDet = (facturacion.ent.LineItem)modificados.get(i);
         invoiceDet.price = (BigDecimal)precios.get(i);
         i++;
      }

      // The new prices affect the totals only after recalculate, and refreshTotals then shows the
      // result.
      document2.recalculate();
      refreshTotals();
   }

   /**
    * Swing components used by the handlers above; none of them is created in this class body.
    */
   private javax.swing.JButton btnAgregar;
   private javax.swing.JButton btnAddItem;
   private javax.swing.JButton btnBuscarBodegaDevueltos;
   private javax.swing.JButton btnRemove;
   private javax.swing.JButton btnPagoSinTarjeta;
   private javax.swing.JButton btnCondPago;
   private javax.swing.JButton btnClearClient;
   private javax.swing.JButton btnCorregir;
   private javax.swing.JButton btnDescuento;
   private javax.swing.JButton btnDctoPesos;
   private javax.swing.JButton addReturnButton;
   private javax.swing.JButton btnDevolucion;
   private javax.swing.JButton btnBuscarDespacho;
   private javax.swing.JButton btnEfectivo;
   private javax.swing.JButton btnEfectivoJusto;
   private javax.swing.JButton btnGenerarOrdenDespacho;
   private javax.swing.JButton btnCustomer;
   private javax.swing.JButton btnFechaVencimiento;
   private javax.swing.ButtonGroup typeGroup;
   private javax.swing.ButtonGroup accountGroup;
   private javax.swing.JButton btnGuardar;
   private javax.swing.JButton btnImprimir;
   private javax.swing.JButton addPaymentButton;
   private javax.swing.JButton btnItemLibre;
   private javax.swing.JButton accountButton;
   private javax.swing.JButton btnListaParcial;
   private javax.swing.JButton btnListo;
   private javax.swing.JButton btnNextStep;
   private javax.swing.JLabel lblPagoGuardado;
   private javax.swing.JLabel infoLabel;
   private javax.swing.JLabel changeLabel;
   private javax.swing.JPanel detailPanel2;
   private javax.swing.JPanel pnlDatosBoleta;
   private javax.swing.JPanel headerPanel;
   private javax.swing.JRadioButton cardRadio;
   private javax.swing.JRadioButton accountRadio;
   private javax.swing.JRadioButton noCardRadio;
   private javax.swing.JScrollPane linesScrollPane;
   private javax.swing.JTabbedPane tabbedPane;
   private javax.swing.JTable itemTable;
   private javax.swing.JTextField clientField;
   private javax.swing.JTextField detailField;
   private javax.swing.JTextField itemCodeField;
   private javax.swing.JTextField accountDetailField;
   private javax.swing.JTextField sellerField;
   private javax.swing.JTextField accountField;
   private javax.swing.JTextField accountNameField;
   private javax.swing.JTextField folioField;
   private javax.swing.JTextField totalField;
}
