/*
 * Builds an invoice-type document inside a dialog from one or more sale notes, and routes every
 * Swing event from its controls to a private handler chosen by the event source. Loading goes
 * cargarNotasSeleccionadas, then addSaleNote for each chosen key, then applySaleNote. addSaleNote
 * fetches and checks one note, and applySaleNote copies its header data, lines, dispatch text and
 * seller into the shared `document`. The first note kept in `details` fixes the branch and type
 * that later notes in the same load are checked against, so the order of `details` matters. Any
 * failure shows a message and makes the method return false.
 */
package facturacion.cliente;

import facturacion.app.AppContext;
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
import javax.swing.JDialog;
import reutil.UtilI;

/**
 * The dialog registers itself as listener for action, component, item, key, mouse, motion and
 * window events. Each callback only compares the event source with a control field and forwards to
 * one handler, so the behaviour is in the private methods.
 */
public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener {

  private int currentIndex;
  private boolean ready = true;
  private boolean cargando = false;
  private boolean bloqueado2 = false;

  /**
   * Its branches list is replaced in applySaleNote with the branches fetched for the loaded note's
   * branchId.
   */
  private facturacion.ent.Client cabecera = new facturacion.ent.Client();
  /**
   * Set by applySaleNote to the entry in cabecera.branches whose id equals the note client's id,
   * or to null when no entry matches.
   */
  private reutil.Branch clienteActual = new reutil.Branch();
  /**
   * Target that applySaleNote fills: tax mode, payment and cashier, shipping name and id, lines,
   * observations and the keys of the notes used. Its package-private access lets other classes in
   * the package reach it.
   */
  facturacion.ent.DispatchGuide document;
  private reutil.Branch clienteSeleccionado = null;
  private facturacion.ent.PriceList direccionFacturacion = null;
  private facturacion.ent.PriceList destWarehouse = null;
  private StockAllocator currentDialog = null;

  private int cuenta = 0;

  private int clientId = 0;

  private InvoicePrinter3 itemsPanel;
  private InvoicePrinter billingPanel;

  private boolean printed = false;
  private boolean finished = false;
  private facturacion.ent.DetailSelection cotizacionActual = null;
  /**
   * Raw Vector of the facturacion.ent.Documento notes applied so far. Element 0 is the reference:
   * addSaleNote compares the type and branchId of each later note against it.
   */
  private Vector details = new Vector();
  private facturacion.ent.DocumentKey cotizacionAnulada = null;
  private int cantidadNotas = 0;
  private facturacion.ent.AppConfig company;
  private boolean isEditing = false;
  private facturacion.ent.DispatchOrder customer = null;
  private facturacion.ent.PaymentSummary clientResult = new facturacion.ent.PaymentSummary();
  private DetailDialog creditDialog = null;
  long lastId = 0L;

  private boolean impresionActiva = false;
  private reutil.PrinterSettings monedaActual = null;
  public ProgressDialog beneficiario = null;
  public DialogListener clientPanel = null;
  private DocumentSender estadoEnvio = null;
  private Vector listaClientes = new Vector();
  private int indiceSeleccion = -1;
  private SaleTracker envioSii = null;
  private boolean bloqueado = false;

  private javax.swing.JProgressBar barraProgreso;
  private javax.swing.JProgressBar barraTotal;
  private javax.swing.JButton addStockButton;
  private javax.swing.JButton backButton;
  private javax.swing.JButton botonSiguiente;
  private javax.swing.JButton addDetailButton;
  private javax.swing.JButton currencyButton;
  private javax.swing.JButton cancelButton;
  private javax.swing.JButton mainBranchButton;
  private javax.swing.JButton pickDriverButton;
  private javax.swing.JButton pickPayTermButton;
  private javax.swing.JButton factorButton;
  private javax.swing.JButton pickAttentionButton;
  private javax.swing.JButton correctButton;
  private javax.swing.JButton headerButton;
  private javax.swing.JButton footerButton;
  private javax.swing.JButton pickDispatchToButton;
  private javax.swing.JButton balanceButton;
  private javax.swing.JButton guideButton;
  private javax.swing.JButton btnBuscarCliente;
  private javax.swing.JButton actionButton;
  private javax.swing.JButton btnBuscarReferencia;
  private javax.swing.JButton btnCopiarCliente;
  private javax.swing.JButton btnBuscarItem;
  private javax.swing.ButtonGroup groupFormat;
  private javax.swing.ButtonGroup groupPrint;
  private javax.swing.ButtonGroup docTypeGroup;
  private javax.swing.JButton btnEnviar;
  private javax.swing.JButton btnRecalcular;
  private javax.swing.JButton addReceptionGuideButton;
  private javax.swing.JButton btnMoneda;
  private javax.swing.JButton btnMonedaAlt;
  private javax.swing.JButton btnLimpiarMoneda;
  private javax.swing.JButton btnAgregarRef;
  private javax.swing.JButton addFreeItemButton;
  private javax.swing.JButton btnVendedor;
  private javax.swing.JButton btnImportar;
  private javax.swing.JButton btnDus;
  private javax.swing.JButton btnValeTraspaso;
  private javax.swing.JButton dispatchDocumentButton;
  private javax.swing.JButton btnArchivo;
  private javax.swing.JButton btnRecargar;
  private javax.swing.JButton modifyQuantityButton;
  private javax.swing.JButton newClientButton;
  private javax.swing.JButton pickOtherDocButton;
  private javax.swing.JButton acceptButton;
  private javax.swing.JButton addPurchasedProductButton;
  private javax.swing.JButton clearDriverButton;
  private javax.swing.JButton clearPayTermButton;
  private javax.swing.JButton copyDispatchToButton;
  private javax.swing.JButton clearTransportButton;
  private javax.swing.JButton clearOrderDateButton;
  private javax.swing.JButton clearReceptionDateButton;
  private javax.swing.JButton removeButton;
  private javax.swing.JButton clearPriceListButton;
  private javax.swing.JButton clearOtherDocButton;
  private javax.swing.JButton closeButton;
  private javax.swing.JButton clearVehicleButton;
  private javax.swing.JButton pickReceiverButton;
  private javax.swing.JButton addClothingButton;
  private javax.swing.JButton addSbButton;
  private javax.swing.JButton nextButton;
  private javax.swing.JButton pickBranchButton;
  private javax.swing.JButton branchButton;
  private javax.swing.JButton pickVehicleButton;
  private javax.swing.JButton pickSellerButton;
  private javax.swing.JCheckBox payTermCheckBox;
  private javax.swing.JCheckBox chkIncluirDetalle;
  private javax.swing.JCheckBox chkIncluirOtros;
  private javax.swing.JCheckBox applyMarkupCheck;
  private javax.swing.JPanel totalsPanel;
  private javax.swing.JLabel reloadCreditLabel;
  private javax.swing.JLabel connectionLostLabel;
  private javax.swing.JMenuItem addFromPurchaseInvoiceItem;
  private javax.swing.JMenuItem addFromEntryVoucherItem;
  private javax.swing.JMenuItem addFromTransferVoucherItem;
  private javax.swing.JMenuItem multiplyPricesItem;
  private javax.swing.JMenuItem clearAllPricesItem;
  private javax.swing.JMenuItem loadDetailsItem;
  private javax.swing.JMenuItem quoteItem;
  private javax.swing.JMenuItem dispatchGuideSimilarItem;
  private javax.swing.JMenuItem dispatchGuideRedoItem;
  private javax.swing.JMenuItem saleNoteItem;
  private javax.swing.JMenuItem moveDownItem;
  private javax.swing.JMenuItem moveUpItem;
  private javax.swing.JMenuItem fillQbliItem;
  private javax.swing.JMenuItem appendTextItem;
  private javax.swing.JMenuItem prependTextItem;
  private javax.swing.JMenuItem valorizeItem;
  private javax.swing.JRadioButton referencedDocOption;
  private javax.swing.JTabbedPane detailTabs;
  private javax.swing.JTable detailsTable;
  private javax.swing.JTextField codeField;
  private javax.swing.JTextField commentField;
  private javax.swing.JTextField contactField;
  private javax.swing.JTextField addressField;
  private javax.swing.JTextField orderDateField;
  private javax.swing.JTextField accidentField;
  private javax.swing.JTextField clientCodeField;
  private javax.swing.JTextField purchaseOrderField;
  private javax.swing.JTextField rutField;

  /**
   * Identity comparison of the source against each control picks the handler; only the first match
   * runs, and a source not listed is ignored. Text fields such as codeField, clientCodeField and
   * purchaseOrderField reach this method when Enter is pressed in them.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == factorButton) {
      abrirSelectorCliente(e);
    } else if (e.getSource() == this.newClientButton) {
      buscarClienteAlternativo(e);
    } else if (e.getSource() == this.addDetailButton) {
      seleccionarSucursal2(e);
    } else if (e.getSource() == this.branchButton) {
      cambiarReferencia(e);
    } else if (e.getSource() == this.mainBranchButton) {
      quitarReferencia(e);
    } else if (e.getSource() == this.actionButton) {
      importarDatos(e);
    } else if (e.getSource() == this.botonSiguiente) {
      cambiarMonedaBase(e);
    } else if (e.getSource() == this.btnBuscarReferencia) {
      chooseGuideNumber(e);
    } else if (e.getSource() == this.pickPayTermButton) {
      actualizarTotales(e);
    } else if (e.getSource() == this.clearPayTermButton) {
      aceptarFactura(e);
    } else if (e.getSource() == this.addSbButton) {
      ajustarImpuesto(e);
    } else if (e.getSource() == this.addReceptionGuideButton) {
      addReceiptGuide(e);
    } else if (e.getSource() == this.addClothingButton) {
      addRemainingBalance(e);
    } else if (e.getSource() == this.acceptButton) {
      agregarDesdeLista(e);
    } else if (e.getSource() == this.addFreeItemButton) {
      agregarCantidadProducto(e);
    } else if (e.getSource() == this.addPurchasedProductButton) {
      addDetailFromProduct(e);
    } else if (e.getSource() == this.btnVendedor) {
      seleccionarReferencia(e);
    } else if (e.getSource() == this.btnImportar) {
      seleccionarReferenciaSecundaria(e);
    } else if (e.getSource() == this.clearPriceListButton) {
      limpiarReferenciaSecundaria(e);
    } else if (e.getSource() == chkIncluirOtros) {
      doNothing(e);
    } else if (e.getSource() == codeField) {
      addProductByCode(e);
    } else if (e.getSource() == pickAttentionButton) {
      editarLinea(e);
    } else if (e.getSource() == pickDispatchToButton) {
      seleccionarTipoPago(e);
    } else if (e.getSource() == copyDispatchToButton) {
      seleccionarImpresion(e);
    } else if (e.getSource() == pickDriverButton) {
      seleccionarFormato(e);
    } else if (e.getSource() == clearDriverButton) {
      seleccionarOrden(e);
    } else if (e.getSource() == pickVehicleButton) {
      seleccionarPeriodo(e);
    } else if (e.getSource() == clearVehicleButton) {
      seleccionarFiltro(e);
    } else if (e.getSource() == guideButton) {
      aplicarDescuento(e);
    } else if (e.getSource() == clearTransportButton) {
      quitarDescuento(e);
    } else if (e.getSource() == footerButton) {
      seleccionarNota(e);
    } else if (e.getSource() == headerButton) {
      seleccionarCliente(e);
    } else if (e.getSource() == this.btnBuscarItem) {
      nuevaNota(e);
    } else if (e.getSource() == this.clearReceptionDateButton) {
      eliminarLinea(e);
    } else if (e.getSource() == pickReceiverButton) {
      recalcularLinea(e);
    } else if (e.getSource() == purchaseOrderField) {
      seleccionarNotaDebito(e);
    } else if (e.getSource() == this.btnCopiarCliente) {
      seleccionarNotaCredito(e);
    } else if (e.getSource() == clearOrderDateButton) {
      seleccionarBoleta(e);
    } else if (e.getSource() == pickOtherDocButton) {
      confirmarLinea(e);
    } else if (e.getSource() == clearOtherDocButton) {
      cancelarLinea(e);
    } else if (e.getSource() == pickBranchButton) {
      cambiarTipoCambio(e);
    } else if (e.getSource() == pickSellerButton) {
      limpiarFormulario(e);
    } else if (e.getSource() == this.addStockButton) {
      agregarProductoDetalle(e);
    } else if (e.getSource() == removeButton) {
      confirmarPago(e);
    } else if (e.getSource() == closeButton) {
      limpiarReferencias(e);
    } else if (e.getSource() == modifyQuantityButton) {
      cambiarCantidadDetalle(e);
    } else if (e.getSource() == currencyButton) {
      cambiarMoneda(e);
    } else if (e.getSource() == btnRecargar) {
      agregarReferencia(e);
    } else if (e.getSource() == clientCodeField) {
      buscarCliente(e);
    } else if (e.getSource() == correctButton) {
      cambiarNumeroDocumento(e);
    } else if (e.getSource() == btnEnviar) {
      guardarDocumento(e);
    } else if (e.getSource() == btnMonedaAlt) {
      agregarNota(e);
    } else if (e.getSource() == btnMoneda) {
      seleccionarVendedor(e);
    } else if (e.getSource() == btnBuscarCliente) {
      seleccionarGiro(e);
    } else if (e.getSource() == btnValeTraspaso) {
      seleccionarSucursal(e);
    } else if (e.getSource() == btnLimpiarMoneda) {
      seleccionarDespacho(e);
    } else if (e.getSource() == btnAgregarRef) {
      duplicarLinea(e);
    } else if (e.getSource() == btnRecalcular) {
      moverLineaArriba(e);
    } else if (e.getSource() == balanceButton) {
      exportarDatos(e);
    } else if (e.getSource() == btnDus) {
      mostrarComunas(e);
    } else if (e.getSource() == this.backButton) {
      retrocederPaso(e);
    } else if (e.getSource() == this.nextButton) {
      abrirListado(e);
    } else if (e.getSource() == this.cancelButton) {
      cerrarDialogo(e);
    } else if (e.getSource() == quoteItem) {
      anularNota(e);
    } else if (e.getSource() == saleNoteItem) {
      cerrarBusqueda(e);
    } else if (e.getSource() == this.dispatchGuideSimilarItem) {
      verDetalleCliente(e);
    } else if (e.getSource() == this.dispatchGuideRedoItem) {
      verHistorial(e);
    } else if (e.getSource() == this.fillQbliItem) {
      ajustarPrecio(e);
    } else if (e.getSource() == this.prependTextItem) {
      editHeaderText(e);
    } else if (e.getSource() == this.appendTextItem) {
      editFooterText(e);
    } else if (e.getSource() == this.clearAllPricesItem) {
      mostrarDirecciones(e);
    } else if (e.getSource() == this.valorizeItem) {
      mostrarProductos(e);
    } else if (e.getSource() == this.multiplyPricesItem) {
      multiplyByFactor(e);
    } else if (e.getSource() == this.addFromEntryVoucherItem) {
      importEntryVoucher(e);
    } else if (e.getSource() == this.addFromTransferVoucherItem) {
      moverLineaAbajo(e);
    } else if (e.getSource() == this.addFromPurchaseInvoiceItem) {
      importPurchase(e);
    } else if (e.getSource() == this.loadDetailsItem) {
      ajustarCantidad(e);
    } else if (e.getSource() == this.moveDownItem) {
      mostrarDespachos(e);
    } else if (e.getSource() == this.moveUpItem) {
      mostrarCuentas(e);
    }
  }

  @Override
  public void componentHidden(ComponentEvent e) {
  }

  /**
   * Only moves of the dialog itself reach onMoved; moves of any other component this listener is
   * attached to are ignored.
   */
  @Override
  public void componentMoved(ComponentEvent e) {
    if (e.getSource() == this) {
      onMoved(e);
    }
  }

  @Override
  public void componentResized(ComponentEvent e) {
  }

  @Override
  public void componentShown(ComponentEvent e) {
  }

  /**
   * Swing fires an ItemEvent both when a check box or radio button becomes selected and when it
   * becomes deselected, so each handler is called for both directions and must read
   * e.getStateChange() if the direction matters.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == referencedDocOption) {
      alternarPanelOpcional(e);
    } else if (e.getSource() == applyMarkupCheck) {
      cambiarIncluirImpuesto(e);
    } else if (e.getSource() == chkIncluirDetalle) {
      cambiarModoDespacho(e);
    } else if (e.getSource() == payTermCheckBox) {
      cambiarModoFacturacion(e);
    }
  }

  /**
   * keyPressed, unlike keyTyped, also reports keys that produce no character, such as arrows,
   * Enter or function keys, so both handlers can react to those.
   */
  @Override
  public void keyPressed(KeyEvent e) {
    if (e.getSource() == commentField) {
      buscarPorTecla(e);
    } else if (e.getSource() == detailsTable) {
      buscarNotaTecla(e);
    }
  }

  @Override
  public void keyReleased(KeyEvent e) {
  }

  @Override
  public void keyTyped(KeyEvent e) {
  }

  /**
   * A click is reported only after press and release at the same spot; a press that turns into a
   * drag never reaches these handlers.
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.getSource() == totalsPanel) {
      mostrarMenu(e);
    } else if (e.getSource() == reloadCreditLabel) {
      editarDireccion(e);
    } else if (e.getSource() == detailTabs) {
      mostrarPopup(e);
    } else if (e.getSource() == detailsTable) {
      editarLineaTabla(e);
    } else if (e.getSource() == connectionLostLabel) {
      abrirDetalle(e);
    }

  }

  @Override
  public void mouseEntered(MouseEvent e) {  }

  @Override
  public void mouseExited(MouseEvent e) {  }

  /**
   * These two sources are handled when the button goes down, not on a completed click, so the
   * handler runs even if the mouse is released elsewhere.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    if (e.getSource() == dispatchDocumentButton) {
      mostrarMenuContextual(e);
    } else if (e.getSource() == btnArchivo) {
      editarComuna(e);
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {  }

  @Override
  public void mouseDragged(MouseEvent e) {  }

  /**
   * Called for every pointer motion over the table, so mostrarAyuda runs many times per second
   * while the mouse moves and should stay cheap.
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    if (e.getSource() == this.detailsTable) {
      mostrarAyuda(e);
    }
  }

  @Override
  public void windowActivated(WindowEvent e) {  }

  @Override
  public void windowClosed(WindowEvent e) {  }

  /**
   * windowClosing reports the user's request to close the dialog; closing it from code with
   * dispose() does not fire this event, so onWindowClose is skipped on that path.
   */
  @Override
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == this) {
      onWindowClose(e);
    }
  }

  @Override
  public void windowDeactivated(WindowEvent e) {  }

  @Override
  public void windowDeiconified(WindowEvent e) {  }

  @Override
  public void windowIconified(WindowEvent e) {  }

  @Override
  public void windowOpened(WindowEvent e) {  }

  /**
   * The boolean from cargarNotasSeleccionadas is ignored here; that method already shows any error
   * message.
   */
  private void cerrarBusqueda(ActionEvent e) {
    cargarNotasSeleccionadas();
  }

  /**
   * Returns false without calling limpiarSeleccion when the user picks no notes, so the current
   * state is left as it was. Otherwise it calls limpiarSeleccion first and then adds the chosen
   * notes in the order the selector returned them.
   */
  private boolean cargarNotasSeleccionadas() {
    Vector vp = new NoteSelectorDialog(this, true, true).selectNotes();//Dialogo
    if (vp.size() == 0) {
      return false;
    }
    limpiarSeleccion();
    for (int i = 0; i < vp.size(); i++) {
      facturacion.ent.DocumentKey dk = (facturacion.ent.DocumentKey) vp.get(i);
      // -1 marks that no note has been applied yet. After the first note succeeds, applySaleNote
      // has appended it to details, so each later key is checked against that first note's
      // branchId.
      int branchId = -1;
      if (details.size() > 0) {
        branchId = ((facturacion.ent.Documento) details.get(0)).branchId;
      }
      // The first failure stops the loop: the remaining keys are never tried, limpiarSeleccion and
      // mostrarResumen are called, and false is returned. Example: with three keys whose second
      // note has another branch, the first is applied with branchId -1, the second fails the
      // branch comparison, and the third is never fetched.
      if (!addSaleNote(dk.noteId, dk.noteIndex, true, branchId)) {
        limpiarSeleccion();
        mostrarResumen();
        return false;
      }
    }
    return true;
  }

  /**
   * Fetches one note with its lines and checks it before handing it to applySaleNote. branchId -1
   * means it is the first note of the load; any other value requires details to be non-empty,
   * which the caller ensures.
   */
  private boolean addSaleNote(long id, int control, boolean isFinal, int branchId) {
    facturacion.ent.SaleNoteResult r = null;
    // Any exception from the lookup is shown to the user and turns into false, the same as every
    // other rejection here.
    try {
      r = facturacion.app.AppContext.documentService.findSaleNote(facturacion.app.AppContext.session, id, control, branchId);
    } catch (Exception e) {
      UtilI.mostrarError(this, e);
      return false;
    }
    // A missing result and a result without a note are both reported as a note that does not
    // exist.
    if (r == null || r.note == null) {
      UtilI.mostrarMensaje((Window) this, "NO EXISTE Nota de Venta N°" + id);
      return false;
    }
    facturacion.ent.Documento s = r.note;
    // A note with status 1 is refused with the annulled message before any comuna or branch check.
    if (s.status == 1) {
      UtilI.mostrarMensaje((Window) this, "La nota de venta " + id + " está ANULADA");
      return false;
    }
    // Only notes with at least one line are checked. Such a note is refused when its client has
    // comunaId 0, or when its dispatch address has a non-empty comuna name but comunaCode 0. An
    // empty comuna name with code 0 passes.
    if (s.lineCount > 0
            && (s.client.comunaId == 0 || (s.dispatchAddress.comunaName.length() > 0 && s.dispatchAddress.comunaCode == 0))) {
      UtilI.mostrarMensaje((Window) this, "La Nota de Venta " + s.number + " tiene Comuna de Facturación o Despacho indeterminadas.\n"
              + "Favor asignar desde listado de notas de venta, vista para reasignación de comunas.");
      return false;
    }
    // Runs only for the second and later notes of the same load. The note's type is changed to
    // match the first note before the branch comparison runs.
    if (branchId != -1) {
      // Alinea el tipo de la nota con el de la primera nota cargada
      if (((facturacion.ent.Documento) details.get(0)).type == 0 && r.note.type == 1) {
        // Type 0 on the first note with type 1 here calls setCash; type 1 first with type 0 here
        // calls setCredit; equal types are left unchanged.
        r.note.setCash();
      } else if (((facturacion.ent.Documento) details.get(0)).type == 1 && r.note.type == 0) {
        r.note.setCredit();
      }
      // Every note in one load must carry the same branchId as the first one; a mismatch stops
      // this note and, through the caller, the whole load.
      if (branchId != r.note.branchId) {
        UtilI.mostrarMensaje((Window) this, "El Cliente NO ES EL MISMO en todas las indicadas.");
        return false;
      }
    }
    if (!applySaleNote(r.note, r.lines, isFinal)) {
      return false;
    }
    return true;
  }

  /**
   * Copies one validated note into the dialog and the document. The steps follow a fixed order:
   * date check, optional line choice, exchange rate, client lookup, header fields, lines, dispatch
   * text, bookkeeping, then seller. Each early return leaves whatever the earlier steps already
   * changed in place.
   */
  private boolean applySaleNote(facturacion.ent.Documento s, Vector vp, boolean isFinal) {
    reutil.DateValue today;
    try {
      // The reference date comes from DocumentService rather than the local clock, so the
      // comparison below uses the date that service returns.
      today = facturacion.app.AppContext.documentService.getToday(facturacion.app.AppContext.session);
    } catch (Exception e) {
      UtilI.mostrarError(this, e);
      return false;
    }
    // The note is refused only when its date differs from that date and hasPermission(7004)
    // returns true; a note with that same date always passes this check.
    if (s.date.compareTo(today) != 0 && reutil.Permisos.hasPermission(7004)) {
      UtilI.mostrarMensaje((Window) this, "La Nota de Venta tiene fecha " + s.date + " (no es de hoy)\n\n"
              + "No tiene permiso para facturar Nota de Venta que no sea de hoy.");
      return false;
    }
    // For a final load the user picks which lines to take. A null choice counts as a cancel and
    // returns false; otherwise vp is replaced by the chosen subset, and only that subset is used
    // below.
    if (isFinal) {
      DetailChooserDialog dv = new DetailChooserDialog(this, true, s, vp);
      if (dv.getChosen() == null) {
        return false;
      }
      vp = dv.getChosen();
    }

    // Notes in a foreign currency need a rate. The rate fetched from PrintConfigDao is offered as
    // the default answer, and a null answer means the user cancelled.
    if (s.currency != reutil.Util.MONEDA_LOCAL) {
      try {
        BigDecimal tipoCambio = AppContext.PrintConfigDao.getExchangeRate(AppContext.session, new reutil.DateValue(), s.currency);
        Object mensaje = "Tipo de Cambio para N.V. N°" + s.number + "? (doc. está en " + reutil.Util.nombreMoneda(s.currency) + ")";
        tipoCambio = UtilI.pedirDecimal((Window) this, (String) mensaje, (Object) tipoCambio,
                0L, false, 2);
        if (tipoCambio == null) {
          return false;
        }

        // Aplica el tipo de cambio al documento y a sus líneas
        s.setExchangeRate(tipoCambio);
        // The rate is applied to the header and to every line in vp, including lines that the
        // pendingFlag filter later leaves out of the document.
        facturacion.ent.LineItem.applyRate(vp, tipoCambio);
      } catch (Exception e) {
        UtilI.mostrarError(this, e);
        return false;
      }
    }

    // Only notes with branchId above 1 trigger the client lookup. Notes with branchId 0 or 1 keep
    // whatever client the dialog already shows.
    if (s.branchId > 1) {
      buscarPorNumero(s.branchId);
      // An empty rutField after buscarPorNumero is taken to mean that the lookup found nothing,
      // and the note is refused.
      if (rutField.getText().length() == 0) {
        return false;
      }
      try {
        cabecera.branches = facturacion.app.AppContext.documentService.getBranches(facturacion.app.AppContext.session, s.branchId);
      } catch (Exception e) {
        UtilI.mostrarError(this, e);
        return false;
      }
      boolean encontrado = false;
      // A linear search finds the branch whose id equals the note client's id. The first match
      // wins, and clienteActual becomes null when none matches; cargarDatosReferencia runs in both
      // cases.
      for (int i = 0; i < cabecera.branches.size(); i++) {
        reutil.Branch r = (reutil.Branch) cabecera.branches.get(i);
        if (r.id == s.client.id) {
          clienteActual = r;
          encontrado = true;
          break;
        }
      }
      if (!encontrado) {
        clienteActual = null;
      }
      cargarDatosReferencia();
    }

    facturacion.ent.Documento v = s;
    // The note's type becomes the document's includeTax value, and the check box is selected only
    // for value 1. If this changes its state, Swing fires an ItemEvent to the box's item
    // listeners.
    document.includeTax = v.type;
    this.applyMarkupCheck.setSelected(document.includeTax == 1);
    // Payment terms and cashier are copied into fresh objects and passed together to setPayment.
    // The contact shown in contactField comes from that copy.
    facturacion.ent.ExemptTerm p = new facturacion.ent.ExemptTerm();
    p.contact = v.contactName;
    p.payType = v.payType;
    p.payCode = v.payCode;
    p.payId = v.payId;
    facturacion.ent.Cashier2 o = new facturacion.ent.Cashier2();
    o.id = v.cashierId;
    o.name = v.cashierName;
    document.setPayment(p, o);
    contactField.setText(p.contact);
    // Shipping data is overwritten only when the note has a guide name. When several notes are
    // loaded, a later note without a guide keeps the earlier note's shipping name and id.
    if (v.guideName.length() > 0) {
      document.shippingName = v.guideName;
      document.shippingId = v.guideId;
      purchaseOrderField.setText(document.shippingName);
      orderDateField.setText("" + document.shippingId);
    }

    // Remarks are overwritten by every note, so after a multi-note load the field shows the last
    // note's remarks.
    accidentField.setText(v.remarks);

    // Unchecked conversion from the raw Vector. Lines whose pendingFlag is non-zero are skipped
    // and never added to the document.
    Vector<facturacion.ent.LineItem> vq = vp;
    for (facturacion.ent.LineItem l : vq) {
      if (l.pendingFlag != 0) {
        continue;
      }
      this.document.addLine(l);
    }

    // After the lines are added, the document's detail list is passed to rebuildLines together
    // with the lines built by the note itself.
    facturacion.ent.LineItem.rebuildLines(this.document, this.document.detailList, s.buildLines());

    // Only one of these branches runs, in this order. An electronic stock document gets built
    // observations; otherwise an address text checks chkIncluirDetalle, opens the dispatch place
    // with the note's comuna name and codes, and fills addressField. If there is no address text,
    // a contact text checks the box and fills the field.
    if (facturacion.app.AppContext.isElectronicEnabled() && s.isStockDocument()) {
      buildDispatchText(s);
    } else if (s.addressText.length() != 0) {
      this.chkIncluirDetalle.setSelected(true);
      try {
        DocumentOpener.openDocument(document.dispatchPlace, s.dispatchAddress.comunaName, s.dispatchAddress.comunaCode, s.dispatchAddress.regionCode);
      } catch (Exception e) {
        UtilI.mostrarError(this, e);
        return false;
      }
      addressField.setText(s.addressText);
    } else if (s.contactText.length() != 0) {
      this.chkIncluirDetalle.setSelected(true);
      addressField.setText(s.contactText);
    }
    // The note is appended to details and its key to extraKeys only after the dispatch step. An
    // earlier return therefore leaves the note out of details, so it cannot become the reference
    // for later notes.
    actualizarDetalle();
    refreshSummary();
    details.add(s);
    document.extraKeys.add(s.toKey());

    // The seller is fetched and passed to setDestination only when it differs from the document's
    // current seller. A failure here returns false after the note has already been recorded in
    // details.
    if (this.document.sellerId != s.sellerId) {
      facturacion.ent.Seller sel = null;
      try {
        sel = AppContext.PrintConfigDao.getSeller(AppContext.session, s.sellerId);
      } catch (Exception e) {
        UtilI.mostrarError(this, e);
        return false;
      }
      setDestination(sel);
    }

    mostrarResumen();
    return true;
  }

//------------------------------------------------------------------------------
  private void buildDispatchText(facturacion.ent.Documento v) {
    // Observations start with "//", and each present part appends "LABEL: value//"; the trailing
    // two characters are then cut off. Example: with a liquidator and remarks set, "//LIQ:
    // name//SIN: text//" becomes "//LIQ: name//SIN: text". With no parts present, "//" becomes an
    // empty string.
    document.observations = "//";
    try {
      // A liquidatorId of 0 means there is no liquidator, so no name lookup is made and no LIQ
      // part is added.
      if (v.liquidatorId != 0) {
        document.observations += "LIQ: " + AppContext.documentService.getLiquidatorName(AppContext.session, v.liquidatorId) + "//";
      }
      if (v.remarks.length() != 0) {
        document.observations += "SIN: " + v.remarks + "//";
      }
      if (v.patientText.length() != 0) {
        document.observations += "PAT: " + v.patientText + "//";
      }
      // A destination adds two parts, its name and its address followed by the comuna name looked
      // up by the address's comunaId.
      if (v.destinationId != 0) {
        facturacion.ent.DispatchAddress d = AppContext.documentService.getDispatchAddress(AppContext.session, v.destinationId);
        document.observations += "DES: " + d.name + "//";
        document.observations += "DIR: " + d.address + ", "
                + AppContext.documentService.getComunaName(AppContext.session, d.comunaId) + "//";
      }
    } catch (Exception e) {
      // When a lookup fails, the method returns before the final trim, so observations keeps the
      // parts built so far with their trailing "//".
      UtilI.mostrarError(this, e);
      return;
    }
    // Quita el último separador "//"
    document.observations = document.observations.substring(0, document.observations.length() - 2);
  }

}
