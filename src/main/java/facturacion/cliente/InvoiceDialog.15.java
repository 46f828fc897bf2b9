/*
 * Builds and edits a sale document (a DispatchGuide held in document) through a modal, multi-step
 * dialog, filling its lines from product picks, scanned codes, entry vouchers, supplier purchases,
 * pending balances and worked receipt guides. Each import path creates LineItem objects and prices
 * them through the same fallback: a client-specific price table when chkCalcularLotes is ticked,
 * then documentService.calcularPrecio when the price is still zero, with direccionFacturacion and
 * destWarehouse feeding that call. After lines change, the handlers call refreshSummary and
 * mostrarResumen so totals and the view match document. All data access goes through the shared
 * AppContext services, and any exception is shown to the user and ends the handler early.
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
import java.math.BigDecimal;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import facturacion.ent.AdjustmentItem;
import facturacion.ent.Allocation;
import facturacion.ent.Client;
import facturacion.ent.DetailSelection;
import facturacion.ent.DispatchGuide;
import facturacion.ent.DispatchOrder;
import facturacion.ent.DocumentKey;
import facturacion.ent.EntryVoucher;
import facturacion.ent.LineItem;
import facturacion.ent.LineTax;
import facturacion.ent.PaymentSummary;
import facturacion.ent.PriceList;
import facturacion.ent.PriceResult;
import facturacion.ent.Product3;
import facturacion.ent.PurchaseDocument;
import facturacion.ent.ReceiptGuide;
import facturacion.ent.ReceiptGuideLine;
import facturacion.ent.TipoDocumento;
import reutil.DateValue;
import reutil.Permisos;
import reutil.Table;
import reutil.TextEditDialog;
import reutil.TimeValue;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog implements the AWT and Swing listener interfaces itself, so its own components can
 * route events straight to it.
 */
public class InvoiceDialog
    extends JDialog
    implements ActionListener, ComponentListener,
               ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener
{
    /**
     * Current wizard step, advanced by mostrarResumenSeccion; mostrarComunas treats the value 4 as
     * the review step where printing can happen.
     */
    private int step = 0;
    /**
     * Passed unchanged to TextEditDialog as its fourth argument by both text editors.
     */
    private int currentIndex;
    private boolean ready = true;
    private boolean bloqueado2 = false;
    /**
     * Client header whose codigo is the key for the client-specific price table lookups.
     */
    private Client cabecera = new Client();
    DispatchGuide document;
    /**
     * Optional; when set, its id is passed to calcularPrecio, otherwise -1 is passed in its place.
     */
    private PriceList direccionFacturacion = null;
    /**
     * Its id is passed to every calcularPrecio call, so it must be set before any line is priced.
     */
    private PriceList destWarehouse = null;
    private RequestState currentDialog = null;
    private int clientId = 0;
    /**
     * Set by importarDatos and pickDocument to the document the user chose, and shown in
     * invoiceField or boletaField.
     */
    private InvoicePrinter billingPanel;

    private boolean printed = false;
    private boolean finished = false;
    private DetailSelection cotizacionActual = null;
    private Vector details = new Vector();
    private DocumentKey cotizacionAnulada = null;
    /**
     * Receives the dispatch order confirmed in exportarDatos; it keeps its previous value when
     * that dialog returns no order.
     */
    private DispatchOrder customer = null;
    /**
     * Its saldos are reloaded by editarDireccion before cargarMonedas runs.
     */
    private PaymentSummary clientResult = new PaymentSummary();
    long lastId = 0;
    public DialogoConfirmacion beneficiario = null;

    public DialogListener clientPanel = null;

    private JProgressBar barraProgreso;
    private JProgressBar barraTotal;
    private JButton addStockButton;
    private JButton backButton;
    private JButton botonSiguiente;
    private JButton addDetailButton;
    private JButton lookupButton;
    private JButton cancelButton;
    private JButton mainBranchButton;
    private JButton pickDriverButton;
    private JButton pickPayTermButton;
    private JButton factorButton;
    private JButton pickAttentionButton;
    private JButton correctButton;
    private JButton headerButton;
    private JButton footerButton;
    private JButton pickDispatchToButton;
    private JButton balanceButton;
    private JButton guideButton;
    /**
     * Its enabled state also decides whether editarComuna opens the popup menu.
     */
    private JButton btnArchivo;
    private JButton closeButton;
    private JCheckBox chkIncluirOtros;
    /**
     * When ticked, entry-voucher costs are grossed up by the document tax rate before they are
     * used as prices.
     */
    private JCheckBox applyMarkupCheck;
    private JCheckBox chkCalcularLotes;
    /**
     * When ticked, pricing first reads the client price table and this flag is also passed on to
     * calcularPrecio where that overload takes it.
     */
    private JLabel statusLabel;
    private JPopupMenu popupMenu;
    private JScrollPane detailsScroll;
    private JTextField boletaField;
    private JTextField codeField;
    private JTextField commentField;
    private JTextField addressField;
    private JTextField invoiceField;

    /**
     * Builds a dispatch order from the current document and, once SaleSelectDialog confirms it,
     * stores it in customer.
     */
    private void exportarDatos(ActionEvent ev)
    {
        // Runs before any document data is read, so the values copied below come after this call.
        UtilI.confirmarEdicion(this);

        //  Generar Orden de Despacho a partir del Documento

        DispatchOrder dispatchOrder = new DispatchOrder();
        dispatchOrder.direccion = addressField.getText();
        dispatchOrder.clientId = document.clientId;
        dispatchOrder.fecha = new DateValue();
        dispatchOrder.hora = new TimeValue();
        // Only lines with tipoItem 0 are copied into the order; every other item type is left out.
        for(int i = 0; i < document.lines.size(); i++)
        {
            LineItem ld = (LineItem)document.lines.get(i);
            if(ld.tipoItem == 0)
            {
                dispatchOrder.addLine(ld);
            }
        }
        dispatchOrder.tipo = DispatchOrder.TIPO_DESDE_DOCUMENTO;
        dispatchOrder.header.referencia = document.header.referencia;

        // The dialog is modal, so getOrden is read only after the user has closed it; null means
        // nothing was confirmed.
        SaleSelectDialog dlg = new SaleSelectDialog(this, true, dispatchOrder);
        if(dlg.getOrden() == null)
        {
            return;
        }

        customer = dlg.getOrden();
    }

    /**
     * Links the document to a previous document chosen by the user, putting its description in
     * invoiceField and clearing boletaField; pickDocument does the mirror image.
     */
    private void importarDatos(ActionEvent ev)
    {
        DocumentSelectDialog dlg = new DocumentSelectDialog(this, true);
        // A number of zero or less means the selection was cancelled.
        if(dlg.getNumero() <= 0) {
            return;
        }

        // The client is shown without any check; pickDocument instead stops when the client cannot
        // be selected.
        mostrarCliente(dlg.getCliente());
        cotizacionAnulada = dlg.getDocumento();
        invoiceField.setText(TipoDocumento.describe(cotizacionAnulada.tipo) + " " + cotizacionAnulada.numero);
        boletaField.setText("");
        mostrarResumen();
    }

    /**
     * Reloads the client's balances from the document service into clientResult, then calls
     * cargarMonedas with them.
     */
    private void editarDireccion(MouseEvent ev)
    {
        try {
            // On failure the error is shown and cargarMonedas is skipped, so saldos keeps its
            // previous value.
            clientResult.saldos = facturacion.app.AppContext.documentService.obtenerSaldosCliente(facturacion.app.AppContext.session, document.clientId);
        }
        catch (Exception e) {
            UtilI.mostrarError(this, e);
            return;
        }
        cargarMonedas();

    }

    /**
     * Opens popupMenu at the click position, relative to the clicked component, but only while
     * btnArchivo is enabled.
     */
    private void editarComuna(MouseEvent ev)
    {
        if(!btnArchivo.isEnabled())
        {
            return;
        }

        popupMenu.show(ev.getComponent(), ev.getX(), ev.getY());
    }

    /**
     * Clears the price, discount, discount amount and surcharge of every line, then recalculates
     * totals from the zeroed values.
     */
    private void mostrarDirecciones(ActionEvent ev)
    {
        for(int i = 0; i < document.lines.size(); i++)
        {
            LineItem cd = (LineItem)document.lines.get(i);
            cd.precio = BigDecimal.ZERO;
            cd.descuento = cd.montoDescuento = BigDecimal.ZERO;
            cd.recargo = BigDecimal.ZERO;
        }

        document.recalculate();
        refreshSummary();
        mostrarResumen();
    }

    private void mostrarComunas(ActionEvent ev)
    {
        //  Avanza de paso hasta llegar a la revisión (paso 4)
        //  o hasta que el paso ya no cambie
        int index;
        // Example: at step 2, if mostrarResumenSeccion moves to 3 the loop repeats; if it leaves
        // step at 3 the loop ends there.
        do {
            if(step == 4)
            {
                mostrarMensajeError();
                mostrarResumen();
                // At the review step the document is printed only once finished is true; otherwise
                // the user stays on the summary.
                if(!finished)
                {
                    return;
                }
                imprimirDocumento();
                return;
            }
            index = step;
            mostrarResumenSeccion();
        }
        while(index != step);
    }

    private void doNothing(ActionEvent ev)
    {
    }

    /**
     * Adds one line from ProductSelectDialog: catalog products are added only when their tipo is
     * 0, while an id of 0 means a free-text item that needs permission code 2205.
     */
    private void addDetailFromProduct(ActionEvent ev)
    {
      ProductSelectDialog dlg = new ProductSelectDialog(this, true);
      if(dlg.getProducto() == null)
      {
          return;
      }
      Product3 p = dlg.getProducto();
      BigDecimal u = dlg.getCantidad();

      // A catalog product whose tipo is not 0 is ignored without any message.
      if(p.id != 0) {
          if(p.tipo == 0) {
              addProductDetail(p, u);
          }
      }
      else
      {
          // Without the permission the free item is refused and nothing is added.
          if(!Permisos.tienePermiso(2205))
          {
              UtilI.mostrarMensaje(this, "En el detalle indicado se utiliz\u00f3 \u00edtem libre y usted no tiene permiso para hacer lo mismo.");
              return;
          }
          addFreeItemDetail(p.nombre, u);
      }
    }

    /**
     * Same as importarDatos but the chosen client must be accepted by seleccionarCliente, and the
     * reference goes into boletaField while invoiceField is cleared.
     */
    private void pickDocument(ActionEvent ev)
    {
        DocumentPickDialog dlg = new DocumentPickDialog(this, true);
        if(dlg.getNumero() <= 0) {
          return;
        }

        if(!seleccionarCliente(dlg.getCliente())) {
            return;
        }

        cotizacionAnulada = dlg.getDocumento();
        boletaField.setText(TipoDocumento.describe(cotizacionAnulada.tipo) + " " + cotizacionAnulada.numero);
        invoiceField.setText("");
        mostrarResumen();
    }

    /**
     * Reprices every stockable line: the client price table wins when chkCalcularLotes is ticked
     * and has a row, and calcularPrecio fills any price that is still zero.
     */
    private void mostrarProductos(ActionEvent ev)
    {
        for(int i = 0; i < document.lines.size(); i++)
        {
            LineItem ddb = (LineItem)document.lines.get(i);
            if(Product3.isStockable(ddb.tipoItem))
            {
                if(chkCalcularLotes.isSelected())
                {
                    // Row 0 of the client price table holds the price in column 0 and the discount
                    // in column 1; an empty table leaves the line's current values.
                    Table table;
                    try
                    {
                        table = facturacion.app.AppContext.documentService.obtenerPrecioCliente(facturacion.app.AppContext.session,
                            cabecera.codigo, ddb.productoId,
                            document.tipoPrecio);
                    }
                    catch (Exception e)
                    {
                        UtilI.mostrarError(this, e);
                        return;
                    }
                    if (table.getRowCount() != 0) {
                        ddb.precio = (BigDecimal)table.getValueAt(0, 0);
                        ddb.descuento = (BigDecimal)table.getValueAt(0, 1);
                    }
                }
                // Lines that already have a non-zero price, from the table or set earlier, are not
                // sent to calcularPrecio.
                if (ddb.precio.compareTo(BigDecimal.ZERO) == 0)
                {
                    int idx = -1;
                    if(direccionFacturacion != null)
                    {
                        idx = direccionFacturacion.id;
                    }
                    try
                    {
                        // This overload takes no lot flag, unlike the one used in addProductByCode
                        // and importPurchase.
                        PriceResult res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo, document.clientId,
                            ddb.productoId, destWarehouse.id, idx, document.tipoPrecio, ddb.cantidad, chkIncluirOtros.isSelected());
                        ddb.precio = res.precio;
                        ddb.descuento = res.descuento;
                    }
                    catch (Exception e)
                    {
                        UtilI.mostrarError(this, e);
                        // Returning here leaves the lines handled earlier in the loop repriced,
                        // but without the recalculate at the end.
                        return;
                    }
                }
            }
        }

        document.recalculate();
        refreshSummary();
        mostrarResumen();
    }

    /**
     * Adds one unit of the product whose code was typed in codeField, priced by calcularPrecio,
     * then clears the field and gives it focus again for the next code.
     */
    private void addProductByCode(ActionEvent ev)
    {
        // The normalized code is written back to the field first, so the lookup and the user both
        // see the same text.
        codeField.setText(Util.normalizar(codeField.getText()));
        String code = codeField.getText();
        // An empty code after normalizing does nothing and shows no message.
        if(code.length() == 0) {
            return;
        }

        Product3 product;
        try
        {
            product = facturacion.app.AppContext.PrintConfigDao.buscarProductoPorCodigo(facturacion.app.AppContext.session, code);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        if(product == null)
        {
            UtilI.mostrarMensaje(this, "NO EXISTE producto");
            return;
        }

        LineItem ddb = new LineItem();
        ddb.tipoItem = product.tipo;
        ddb.cantidad = BigDecimal.ONE;
        ddb.agregadoPorCodigo = true;
        ddb.descripcion = product.nombre;
        ddb.productoId = product.id;
        ddb.codigo = product.codigo;
        ddb.unidad = product.unidad.nombre;

        ddb.impuesto = new LineTax(product.codigoImpuesto);
        // When TipoDocumento.isEnabled is true for the document type, the line's tax is marked
        // exempt whatever the product's own tax code is.
        if(TipoDocumento.isEnabled(document.tipoDocumento))
        {
            ddb.impuesto.marcarExento();
        }

        ddb.costo = product.costo;

        int idx = -1;
        if(direccionFacturacion != null)
        {
            idx = direccionFacturacion.id;
        }
        PriceResult res;
        try
        {
            res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo, document.clientId, product.id,
                destWarehouse.id, idx, document.tipoPrecio, ddb.cantidad, chkIncluirOtros.isSelected(),
                chkCalcularLotes.isSelected());
        }
        catch (Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        // aplicarPrecio takes price values from the result; the line must be fully built before it
        // is added so totals include it.
        ddb.aplicarPrecio(res);
        document.addLine(ddb);
        refreshSummary();
        codeField.setText("");
        mostrarResumen();
        codeField.requestFocus();
    }

    private void mostrarDespachos(ActionEvent ev)
    {
        cancelarCambios();
    }

    private void mostrarCuentas(ActionEvent ev)
    {
        guardarCambios();
    }

    /**
     * Multiplies every document value by a factor the user enters with two decimals; a cancelled
     * prompt returns null and changes nothing.
     */
    private void multiplyByFactor(ActionEvent ev)
    {
        BigDecimal factor = UtilI.pedirDecimal(this, "Condiderar hacer esto sólo después de agregar todos los detalles,\nya que no se conservan los valores originales, ni guardará el factor.\n\nSolamente se multiplicarán todos los valores por el factor a indicar.\n\nFactor?", (Object)null, 0, false, 2);
        if(factor == null)
        {
            return;
        }

        document.applyFactor(factor);
        refreshSummary();
        mostrarResumen();
    }

    /**
     * Imports the lines of an entry voucher with its cost as both cost and price, then lets the
     * user keep only some of them.
     */
    private void importEntryVoucher(ActionEvent ev)
    {
        Integer valeInicial = UtilI.pedirEntero(this, "N\u00b0 Vale de Entrada?", (Object)null, 1);
        if(valeInicial == null)
        {
            return;
        }
        // The voucher number is read as an int and widened to long for the lookup.
        int idx = valeInicial.intValue();
        EntryVoucher response;
        try
        {
            response = facturacion.app.AppContext.PrintConfigDao.obtenerValeEntrada(facturacion.app.AppContext.session, (long)idx);
        }
        catch (Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }
        if(response == null)
        {
            UtilI.mostrarMensaje(this, "No hay Vale de Entrada registrado con N°" + idx + ".");
            return;
        }

        for(int i = 0; i < response.lineas.size(); i++)
        {
            AdjustmentItem candidato2F = (AdjustmentItem)response.lineas.get(i);
            LineItem ddb = new LineItem();
            ddb.cantidad = candidato2F.cantidad;
            ddb.productoId = candidato2F.productoId;
            ddb.costo = ddb.precio = candidato2F.costo;

            // A failing lookup returns at once, leaving the lines already added from this voucher
            // in the document.
            try
            {
                ddb.codigo = facturacion.app.AppContext.PrintConfigDao.obtenerCodigo(facturacion.app.AppContext.session, candidato2F.productoId);
                ddb.descripcion = facturacion.app.AppContext.PrintConfigDao.obtenerNombre(facturacion.app.AppContext.session, candidato2F.productoId);
                ddb.impuesto = new LineTax(facturacion.app.AppContext.PrintConfigDao.obtenerCodigoImpuesto(facturacion.app.AppContext.session, candidato2F.productoId), document.tipoDocumento);
            }
            catch (Exception e)
            {
                UtilI.mostrarError(this, e);
                return;
            }
            //  Precio con impuesto incluido para detalles afectos
            if(applyMarkupCheck.isSelected() && ddb.impuesto.exento == 0)
            {
                // Gross-up: price × (100 + rate) / 100 at 6 decimals, rounded half up, then
                // Util.redondear; with cost 1000 and rate 19 this gives 1190.000000 before
                // rounding.
                ddb.precio = ddb.precio.multiply(new BigDecimal(100).add(document.totales.tasaImpuesto)).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP);
                ddb.precio = Util.redondear(ddb.precio);
            }
            document.addLine(ddb);
        }

        DetailSelectDialog dlg2 = new DetailSelectDialog(this, true, document.getLines());
        // A null or empty selection keeps every voucher line that was just added.
        if(dlg2.getSeleccion() != null && dlg2.getSeleccion().size() != 0)
        {
            // The clear removes every line of the document, including lines present before this
            // import, and only the selected lines are added back.
            document.lines.clear();
            for(int i = 0; i < dlg2.getSeleccion().size(); i++)
            {
                LineItem ddb = (LineItem)dlg2.getSeleccion().get(i);
                document.addLine(ddb);
            }
            refrescarDetalles();
            refreshSummary();
            mostrarResumen();
        }
    }

    /**
     * Imports chosen lines from a supplier purchase, resetting their links and setting each price
     * according to the options the user picks.
     */
    private void importPurchase(ActionEvent ev)
    {
        PurchaseSelectDialog dlg = new PurchaseSelectDialog(this, true);
        // -1 is the cancel value returned by PurchaseSelectDialog.
        if(dlg.getNumero() == -1L) {
          return;
        }
        PurchaseDocument compra;
        try {
            compra = facturacion.app.AppContext.documentService.obtenerDocumentoProveedor(facturacion.app.AppContext.session, dlg.getNumero(), dlg.getTipo(), dlg.getProveedor());
        }
        catch(Exception e) {
          UtilI.mostrarError(this, e);
          return;
        }
        if(compra == null)
        {
            UtilI.mostrarMensaje(this, "No hay " + TipoDocumento.describeType(dlg.getTipo()) + " N°" + dlg.getNumero() + " de tal proveedor registrada.");
            return;
        }

        DetailSelectDialog dlg2 = new DetailSelectDialog(this, true, compra.getLines());
        if(dlg2.getSeleccion() != null && dlg2.getSeleccion().size() != 0)
        {
            Vector lines = dlg2.getSeleccion();
            PurchaseImportOptionsDialog opciones = new PurchaseImportOptionsDialog(this, true);
            // Cancelling the options dialog adds nothing, even though lines were selected.
            if(opciones.isCancelado())
            {
                return;
            }
            for(int i = 0; i < lines.size(); i++)
            {
                LineItem ddb = (LineItem)lines.get(i);
                // The purchase's net price becomes the cost, and the old links are cleared so the
                // line carries no reference to the purchase.
                ddb.costo = ddb.precioNetoOrigen;
                ddb.vinculos.clear();
                // The purchase tax is kept so it can be compared with the tax recalculated for
                // this document type below.
                LineTax impuestoOriginal = ddb.impuesto;
                try
                {
                    // Free items (productoId 0) keep their purchase code, description and tax.
                    if(ddb.productoId != 0)
                    {
                        ddb.codigo = facturacion.app.AppContext.PrintConfigDao.obtenerCodigo(facturacion.app.AppContext.session, ddb.productoId);
                        ddb.descripcion = facturacion.app.AppContext.PrintConfigDao.obtenerNombre(facturacion.app.AppContext.session, ddb.productoId);
                        ddb.impuesto = new LineTax(facturacion.app.AppContext.PrintConfigDao.obtenerCodigoImpuesto(facturacion.app.AppContext.session, ddb.productoId), document.tipoDocumento);
                    }
                    // New prices are taken only for catalog products when the user did not choose
                    // to keep prices; free items always go to the branches below.
                    if(!opciones.isConservarPrecios() && ddb.productoId != 0)
                    {
                        if(opciones.isUsarPrecioProducto())
                        {
                            ddb.precio = facturacion.app.AppContext.PrintConfigDao.obtenerPrecio(facturacion.app.AppContext.session, ddb.productoId);
                            // Catalog prices are grossed up with the same formula as in
                            // importEntryVoucher when the document uses price type 1 and the line
                            // is not exempt.
                            if(document.tipoPrecio == 1 && ddb.impuesto.exento == 0)
                            {
                                ddb.precio = ddb.precio.multiply(new BigDecimal(100).add(document.totales.tasaImpuesto)).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP);
                                ddb.precio = Util.redondear(ddb.precio);
                            }
                        }
                        else
                        {
                            int idx = -1;
                            if(direccionFacturacion != null)
                            {
                                idx = direccionFacturacion.id;
                            }
                            PriceResult res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo,
                                document.clientId, ddb.productoId, destWarehouse.id, idx, document.tipoPrecio, ddb.cantidad,
                                chkIncluirOtros.isSelected(), chkCalcularLotes.isSelected());
                            ddb.precio = res.precio;
                            ddb.descuento = res.descuento;
                        }
                    }
                    else if(document.tipoPrecio != 0 && ddb.impuesto.exento != 1)
                    {
                        //  Se reutiliza el precio bruto de origen si el impuesto no cambió
                        if(impuestoOriginal.mismoImpuesto(ddb.impuesto) && document.totales.tasaImpuesto.compareTo(compra.totales.tasaImpuesto) == 0)
                        {
                            ddb.precio = ddb.precioBrutoOrigen;
                        }
                        else
                        {
                            ddb.precio = ddb.precio.multiply(new BigDecimal(100).add(document.totales.tasaImpuesto)).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP);
                            ddb.precio = Util.redondear(ddb.precio);
                        }
                    }
                    else
                    {
                        // Net-price documents, and exempt lines, take the purchase's net price
                        // directly.
                        ddb.precio = ddb.precioNetoOrigen;
                    }
                }
                catch(Exception e)
                {
                    // Returning here leaves lines already added during this loop in the document,
                    // and skips the factor and refresh.
                    UtilI.mostrarError(this, e);
                    return;
                }
                document.addLine(ddb);
            }
            // The optional factor is applied after all lines are added, so it reaches the whole
            // document and not only the imported lines.
            if(opciones.getFactor() != null)
            {
                BigDecimal factor = opciones.getFactor();
                document.applyPriceAdjustment(factor);
            }
            refreshSummary();
            mostrarResumen();
        }
    }

    /**
     * Replaces the text printed before the details; a null result means the editor was cancelled.
     */
    private void editHeaderText(ActionEvent ev)
    {
        String inicial = document.textoInicio;
        TextEditDialog mte = new TextEditDialog(this, true, "Texto al inicio de detalles", inicial, currentIndex, false);

        if(mte.getTexto() == null)
        {
            return;
        }

        document.textoInicio = mte.getTexto();
        habilitarControles();
        mostrarResumen();
    }

    private void editFooterText(ActionEvent ev)
    {
        String inicial = document.textoFinal;
        // An empty footer is shown in the editor as "//" instead of blank.
        if(inicial.length() == 0)
        {
            inicial = "//";
        }
        TextEditDialog mte = new TextEditDialog(this, true, "Texto al final de detalles", inicial, currentIndex, false);

        if(mte.getTexto() == null)
        {
            return;
        }

        document.textoFinal = mte.getTexto();
        habilitarControles();
        // Scrolls the detail view to the end so the edited footer text is visible.
        UtilI.desplazarAlFinal(detailsScroll);
        mostrarResumen();
    }

    /**
     * Opens a report dialog for the current document; nothing in the document is changed.
     */
    private void seleccionarDespacho(ActionEvent ev)
    {
        ReportDialog dlg = new ReportDialog(this, null);
        dlg.setDocumento(document);
        dlg.mostrar();
    }

    /**
     * Adds a line for quantity still pending on a product's allocations; the user may take at most
     * the summed balance.
     */
    private void addRemainingBalance(ActionEvent ev)
    {
        SelectorProductoDialog dlg = new SelectorProductoDialog(this, true);
        if(dlg.getProducto() == null)
        {
            return;
        }

        Product3 producto4 = dlg.getProducto();
        Vector restos;
        try
        {
            restos = facturacion.app.AppContext.documentService.obtenerRestos(facturacion.app.AppContext.session, producto4.id);
        }
        catch(Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }

        // An empty result ends here with a message, so the sum below always has at least one
        // allocation.
        if(restos.size() == 0)
        {
            UtilI.mostrarMensaje(this, "No tiene resto.");
            return;
        }
        // Example: allocations of 3 and 2 sum to 5, which is offered as the default; entering 6 is
        // refused, while 5 or less is accepted.
        BigDecimal utilizado = BigDecimal.ZERO;
        for(int i = 0; i < restos.size(); i++)
        {
            Allocation resto = (Allocation)restos.get(i);
            utilizado = utilizado.add(resto.cantidad);
        }

        BigDecimal cantidad = UtilI.pedirDecimal(this, "Cantidad", (Object)utilizado, 0, false, TipoDocumento.DECIMALES_CANTIDAD);
        if(cantidad == null)
        {
            return;
        }
        if(cantidad.compareTo(utilizado) > 0)
        {
            UtilI.mostrarMensaje(this, "Ha indicado más que el saldo. No se puede agregar detalle.");
            return;
        }

        LineItem ddb = new LineItem();
        ddb.cantidad = cantidad;
        ddb.productoId = producto4.id;
        ddb.referencias = new Vector();
        // The reference is a blank allocation whose document type is TIPO_SALDO, marking where the
        // quantity came from.
        Allocation resto = new Allocation();
        resto.tipoDocumento = TipoDocumento.TIPO_SALDO;
        ddb.referencias.add(resto);
        ddb.codigo = producto4.codigo;
        ddb.unidad = producto4.unidad.nombre;
        ddb.descripcion = producto4.nombre;

        // Prices are looked up only in valued mode; in other modes the line is added without the
        // lookups below.
        if(document.modo == DispatchGuide.MODO_VALORIZADO)
        {
            if(chkCalcularLotes.isSelected())
            {
                Table table;
                try
                {
                    table = facturacion.app.AppContext.documentService.obtenerPrecioCliente(facturacion.app.AppContext.session, cabecera.codigo, producto4.id, document.tipoPrecio);
                }
                catch(Exception e)
                {
                    UtilI.mostrarError(this, e);
                    return;
                }
                if(table.getRowCount() != 0)
                {
                    ddb.precio = (BigDecimal)table.getValueAt(0, 0);
                    // Column 1 may hold a String instead of a number, in which case the discount
                    // is left unchanged.
                    if(!(table.getValueAt(0, 1) instanceof String))
                    {
                        ddb.descuento = (BigDecimal)table.getValueAt(0, 1);
                    }
                }
            }
            if(ddb.precio.compareTo(BigDecimal.ZERO) == 0)
            {
                int idx = -1;
                if(direccionFacturacion != null)
                {
                    idx = direccionFacturacion.id;
                }
                PriceResult res;
                try
                {
                    res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo, document.clientId, producto4.id, destWarehouse.id,
                                                       idx, document.tipoPrecio, ddb.cantidad, chkIncluirOtros.isSelected());
                }
                catch (Exception e)
                {
                    UtilI.mostrarError(this, e);
                    return;
                }
                // A null result leaves the price from the client table, or zero.
                if(res != null)
                {
                    ddb.aplicarPrecio(res);
                }
            }
        }
        // The tax is set after pricing, from the product's own tax code.
        ddb.impuesto = new LineTax(producto4.codigoImpuesto);
        document.addLine(ddb);

        refreshSummary();
        UtilI.desplazarAlFinal(detailsScroll);
        mostrarResumen();
    }

    /**
     * Adds the undelivered part of each line of a worked receipt guide belonging to the document's
     * client, linking each new line back to its guide line.
     */
    private void addReceiptGuide(ActionEvent ev)
    {
        GuideSelectDialog dlg2 = new GuideSelectDialog(this, true);
        if(dlg2.getEstado() == -1)
        {
            return;
        }
        int idDef = dlg2.getTipo();
        int numeroGuia = dlg2.getNumero();
        ReceiptGuide guia;
        try
        {
            guia = facturacion.app.AppContext.documentService.obtenerGuiaRecepcion(facturacion.app.AppContext.session, numeroGuia, idDef);
        }
        catch (Exception e)
        {
            UtilI.mostrarError(this, e);
            return;
        }

        // A guide of another client is refused before any line is added.
        if(guia.clientId != document.clientId)
        {
            UtilI.mostrarMensaje(this, "La guía de recepción indicada (N°" + numeroGuia + ") corresponde a OTRO Cliente. No se puede agregar.");
            return;
        }

        // Only guides whose trabajada flag is non-zero can be used.
        if(guia.trabajada == 0)
        {
            UtilI.mostrarMensaje(this, "La guía de recepción indicada NO ESTÁ marcada como TRABAJADA.");
            return;
        }

        boolean sePudoAgregar = false;
        for(int i = 0; i < guia.lineas.size(); i++)
        {
            ReceiptGuideLine da = (ReceiptGuideLine)guia.lineas.get(i);
            LineItem ddb = new LineItem();

            // Pending quantity is received minus delivered: 10 received with 4 delivered adds 6;
            // zero or negative results skip the line.
            ddb.cantidad = da.cantidad.subtract(da.entregada);
            if(ddb.cantidad.compareTo(BigDecimal.ZERO) > 0)
            {
                sePudoAgregar = true;
            }
            else
            {
                continue;
            }

            ddb.productoId = da.productoId;

            Product3 p;
            try
            {
                p = facturacion.app.AppContext.PrintConfigDao.obtenerProducto(facturacion.app.AppContext.session, ddb.productoId);
            }
            catch (Exception e)
            {
                UtilI.mostrarError(this, e);
                return;
            }
            ddb.codigo = p.codigo;
            ddb.unidad = p.unidad.nombre;
            ddb.descripcion = p.nombre;

            if(document.modo == DispatchGuide.MODO_VALORIZADO)
            {
                // Lines are priced only when the guide is not for reprocessing and either it is
                // not personal clothing or the client's cobraRopaPersonal flag is 1; otherwise
                // they keep a zero price.
                if((guia.ropaPersonal == 0 || cabecera.cobraRopaPersonal == 1) && guia.reproceso == 0)
                {
                    if(chkCalcularLotes.isSelected())
                    {
                        Table table;
                        try
                        {
                            table = facturacion.app.AppContext.documentService.obtenerPrecioCliente(facturacion.app.AppContext.session, cabecera.codigo, p.id, document.tipoPrecio);
                        }
                        catch(Exception e)
                        {
                            UtilI.mostrarError(this, e);
                            return;
                        }
                        if(table.getRowCount() != 0)
                        {
                            ddb.precio = (BigDecimal)table.getValueAt(0, 0);
                            if(!(table.getValueAt(0, 1) instanceof String))
                            {
                                ddb.descuento = (BigDecimal)table.getValueAt(0, 1);
                            }
                        }
                    }
                    if(ddb.precio.compareTo(BigDecimal.ZERO) == 0)
                    {
                        int idx = -1;
                        if(direccionFacturacion != null)
                        {
                            idx = direccionFacturacion.id;
                        }
                        PriceResult res;
                        try
                        {
                            res = facturacion.app.AppContext.documentService.calcularPrecio(facturacion.app.AppContext.session, TipoDocumento.PRECIO.codigo, document.clientId, p.id, destWarehouse.id,
                                                               idx, document.tipoPrecio, ddb.cantidad, chkIncluirOtros.isSelected());
                        }
                        catch(Exception e)
                        {
                            UtilI.mostrarError(this, e);
                            return;
                        }
                        if(res != null)
                        {
                            ddb.aplicarPrecio(res);
                        }
                    }
                }
            }
            ddb.impuesto = new LineTax(p.codigoImpuesto);

            Allocation resto = new Allocation();
            resto.numeroDocumento = guia.numero;
            resto.tipoDocumento = guia.tipo;
            resto.lineaId = da.id;
            // The allocation records the guide line's full quantity, not the pending amount added
            // to the line.
            resto.cantidad = da.cantidad;
            ddb.referencias.add(resto);

            document.addLine(ddb);
        }

        // Checked after all lines are added; the note is written only when the net total is still
        // zero and no observation has been entered.
        if(document.totales.neto.compareTo(BigDecimal.ZERO) == 0 &&
            document.observacion.length() == 0)
        {
            if(guia.reproceso == 1)
            {
                commentField.setText("Guía por traslado, no constituye venta. Lavado ropa devuelta a reproceso.");
            }
            else if(guia.ropaPersonal == 1)
            {
                commentField.setText("Guía por traslado, no constituye venta. Lavado ropa de personal.");
            }
        }
        refreshSummary();

        // refreshSummary has already run, so the totals are up to date even when this message ends
        // the method.
        if(!sePudoAgregar)
        {
            UtilI.mostrarMensaje(this, "De la " + TipoDocumento.describeType(guia.tipo) + " N°" + guia.numero + " no hay nada que agregar.");
            return;
        }
        UtilI.desplazarAlFinal(detailsScroll);

        // Reprocessed or already delivered quantity means only part of the guide was added, so the
        // user is warned.
        if(guia.tieneReproceso() || guia.tieneEntregado())
        {
            UtilI.mostrarAviso(this, "Se ha agregado la guía pero note que había cantidad en reproceso o ya entregada por lo cual no se agregó todo.");
        }

        mostrarResumen();
    }

}
