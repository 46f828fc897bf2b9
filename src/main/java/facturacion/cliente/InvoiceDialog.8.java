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

   private void noOp(ActionEvent e)
   {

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
         document2.docType = viejoTipo;
         return;
      }

      document2.docType = viejoTipo;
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
