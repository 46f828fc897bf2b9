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
   
   
   private void noOp(ActionEvent e)
   {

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

   private javax.swing.JButton btnBuscarBodegaDevueltos;
   private javax.swing.JButton btnRemove;
   private javax.swing.JButton btnCondPago;
   private javax.swing.JButton btnClearClient;
   private javax.swing.JButton btnCorregir;
   private javax.swing.JButton btnBuscarDespacho;
   private javax.swing.JButton btnEfectivo;
   private javax.swing.JButton btnEfectivoJusto;
   private javax.swing.JButton btnFechaVencimiento;
   private javax.swing.ButtonGroup typeGroup;
   private javax.swing.ButtonGroup accountGroup;
   private javax.swing.JButton btnGuardar;
   private javax.swing.JButton addPaymentButton;
   private javax.swing.JButton btnItemLibre;
   private javax.swing.JLabel infoLabel;
   private javax.swing.JLabel changeLabel;
   private javax.swing.JTextField itemCodeField;
   private javax.swing.JTextField accountDetailField;
   private javax.swing.JTextField sellerField;
}
