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

}
