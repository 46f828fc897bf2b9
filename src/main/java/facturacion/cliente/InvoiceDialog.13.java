/*
 * Drives a Swing dialog that issues a dispatch guide to a client. loadClient fetches the client's
 * payment summary through AppContext.DocumentService and makes the user complete missing client
 * data. It then copies the client, price lists and seller into the fields and into the shared
 * document. That document is the state every method reads and writes: after any change to its
 * lines, the table is rebuilt from document.getLines(), and refreshSummary copies totals into the
 * summary fields before redrawing lines and margin. Keyboard handling reorders or deletes selected
 * lines, and the date chooser sets the issue date.
 */
package facturacion.cliente;
import facturacion.app.AppContext;
import java.awt.Color;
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
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import reutil.Util;
import reutil.UtilI;

public class InvoiceDialog extends JDialog implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, WindowListener {
    private int currentIndex;
    private boolean ready = true;
    private facturacion.ent.Client cabecera = new facturacion.ent.Client();
    private reutil.Branch clienteActual = new reutil.Branch();
    /**
     * The dispatch guide being edited; it must be set before loadClient or any table refresh,
     * since both read it at once.
     */
    facturacion.ent.DispatchGuide document;
    /**
     * Filled in loadClient: destWarehouse takes the client's main price list and
     * direccionFacturacion the optional alternate one.
     */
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
    private facturacion.ent.AppConfig company;
    private boolean isEditing = false;
    private facturacion.ent.DispatchOrder customer = null;
    private facturacion.ent.PaymentSummary clientResult = new facturacion.ent.PaymentSummary();
    private DetailDialog creditDialog = null;
    long lastId = 0L;
    public ProgressDialog beneficiario = null;
    public AmountDialog clientPanel = null;
    private JButton acceptButton;
    private JCheckBox issueDateCheck;
    private JCheckBox applyMarkupCheck;
    private JLabel marginLabel;
    private JPanel codePanel;
    private JScrollPane detailsScroll;
    private JTabbedPane detailTabs;
    private JTable detailsTable;
    private JTextField communeField;
    private JTextField referenceField;
    private JTextField codeField;
    private JTextField sellerField;
    private JTextField netCostField;
    private JTextArea addressArea;
    private JTextField exemptField;
    private JTextField contactField;
    private JTextField guideNumberField;
    private JTextField discountField;
    private JTextField vatField;
    private JTextField priceListField;
    private JTextField altPriceListField;
    private JTextField grossField;
    private JTextField nameField;
    private JTextField businessLineField;
    private JTextField numberField;
    private JTextField rutField;
    private JTextField totalField;
    private JTextField destinationField2;

    /**
     * Returns true only when a client was found, completed and shown. A failed lookup shows the
     * error and returns before any state changes, and a null result calls resetClient. When
     * esAnulacion is true, the document's seller and reference are not replaced, so they keep
     * their earlier values.
     */
    private boolean loadClient(int clientId, boolean esAnulacion) {
        facturacion.ent.PaymentSummary c;
        try {
            c = AppContext.documentService.loadForClient(AppContext.session, clientId, document.docType, document.branch);
        } catch (Exception ex) {
            UtilI.showError(this, ex);
            return false;
        }
        if (c == null) {
            resetClient();
            return false;
        }
        // Any nationality other than 1 gets the fixed RUT before isComplete runs, so the check
        // sees that value rather than the stored one.
        if (c.client.nationality != 1) {
            c.client.rut = "55.555.555-5";
        }
        // An incomplete client gets one chance to be edited in CustomerDialog. Cancelling (null
        // result) aborts without a reset, while data still incomplete after editing resets the
        // client and aborts.
        if (!c.client.isComplete()) {
            UtilI.showWarning((Window)this, "El cliente indicado no tiene suficientes datos registrados.\nNO le puede faltar RUT, nombre, giro, dirección y comuna.\nPor favor complete la información a continuación.");
            CustomerDialog ceDialog = new CustomerDialog(this, true, clientId, false, true);
            if (ceDialog.getResult() == null) {
                return false;
            }
            c.client = (facturacion.ent.Client)ceDialog.getResult();
            // The edited client replaces c.client, so the fixed RUT must be applied again before
            // rechecking.
            if (c.client.nationality != 1) {
                c.client.rut = "55.555.555-5";
            }
            if (!c.client.isComplete()) {
                UtilI.showAlert((Window)this, "A este cliente no se le han registrado datos relevantes.\nDebe hacerse antes de emitirle guía despacho.");
                resetClient();
                return false;
            }
        }
        cabecera = c.client;
        clientResult = c;
        rutField.setText(cabecera.rut);
        nameField.setText(cabecera.name);
        businessLineField.setText(cabecera.businessLine);
        addressArea.setText(Util.toText(cabecera.address));
        communeField.setText(cabecera.commune);
        document.clientId = cabecera.id;
        // clienteActual stays null when no branch has principal equal to 1; if several are marked,
        // the first one wins.
        clienteActual = null;
        for (int i = 0; i < cabecera.branches.size(); i++) {
            reutil.Branch b = (reutil.Branch)cabecera.branches.get(i);
            if (b.principal == 1) {
                clienteActual = b;
                break;
            }
        }
        cargarDatosReferencia();
        contactField.setText("");
        referenceField.setText("");
        destWarehouse = c.priceList;
        direccionFacturacion = c.altPriceList;
        priceListField.setText(destWarehouse.name);
        // The alternate field is cleared first so that a previous client's alternate list does not
        // stay visible when this client has none.
        altPriceListField.setText("");
        if (direccionFacturacion != null) {
            altPriceListField.setText(direccionFacturacion.name);
        }
        if (!esAnulacion) {
            document.setSeller(c.seller, c.sellerOffice);
            sellerField.setText(c.seller.name);
            showReference(c.reference);
        }
        mostrarResumen();
        acceptButton.requestFocus();
        cargarMonedas();
        // A credit-type summary opens a non-modal DetailDialog for this client; otherwise
        // creditDialog keeps whatever it held before.
        if (c.documentType == facturacion.ent.TipoDocumento.CREDITO) {
            creditDialog = new DetailDialog(this, false, document.docType, cabecera.id);
        }
        // lastId goes back to 0 for every newly loaded client.
        lastId = 0L;
        actualizarCheckboxEstado();
        return true;
    }

    /**
     * Rebuilds the detail table with exactly one row per document line, which is why row indices
     * elsewhere can index getLines() directly. Note lines fill only the Ítem column. Other rows
     * set only columns 0 and 1 here, and the table, lines and the tableMode flag are then handed
     * to DocumentOpener.fill.
     */
    private void habilitarControles() {
        Vector lineas = document.getLines();
        reutil.Table tvLinea = new reutil.Table();
        int itemCount = 1;
        for (int i = 0; i < lineas.size(); ++i) {
            facturacion.ent.LineItem linea = (facturacion.ent.LineItem)lineas.get(i);
            // line types 10 and 11 hold the two free-text notes of the guide
            if (linea.type == 10) {
                tvLinea.addRow(new Object[] { "", "", "", "", document.openingNote, "", "", "" });
            } else if (linea.type == 11) {
                tvLinea.addRow(new Object[] { "", "", "", "", document.closingNote, "", "", "" });
            } else {
                Object[] fila = new Object[8];
                String nvs = "";
                for (int x = 0; x < linea.orderRefs.size(); ++x) {
                    if (nvs.length() > 0) {
                        nvs = nvs + ",";
                    }
                    facturacion.ent.OrderRef city = (facturacion.ent.OrderRef)linea.orderRefs.get(x);
                    nvs = nvs + facturacion.ent.TipoDocumento.prefix(city.docType) + city.number + "-" + city.line;
                }
                // Only a line with no order references falls back to its note, marked "(*)"; a
                // line with references never shows its note here.
                if (linea.orderRefs.size() == 0 && linea.note.length() > 0) {
                    nvs = "(*)" + linea.note;
                }
                fila[1] = nvs;
                // Only numbered types consume a counter value, so item numbers stay consecutive
                // across note and unnumbered lines: the first numbered line shows "1.-", or "1 q"
                // plus the QBLI attribute when that attribute is set.
                if (facturacion.ent.Product3.isNumbered(linea.type)) {
                    fila[0] = itemCount + ".-";
                    if (linea.getAttribute("QBLI") != null) {
                        fila[0] = itemCount + " q" + linea.getAttribute("QBLI");
                    }
                    ++itemCount;
                }
                tvLinea.addVectorRow(Util.toVector(fila));
            }
        }
        tvLinea.setHeaders(new String[] { " ", "Det.NV", "Cantidad", "Código", "Ítem", "Precio Unit.", "desc", "Total" });
        tvLinea.setColumnFormat(2, reutil.Table.QUANTITY);
        tvLinea.setColumnFormat(5, reutil.Table.AMOUNT);
        tvLinea.setNumericColumns(new int[] { 2, 5, 6, 7 });
        try {
            DocumentOpener.fill(detailsTable, tvLinea, lineas, company.tableMode == 1);
        } catch (Exception ex) {
            // On a fill failure the method returns before scrolling and before touching the
            // billing tab.
            UtilI.showError(this, ex);
            return;
        }
        UtilI.scrollToTop(detailsScroll);
        // The billing tab is kept only for document types that have one and are not internal. The
        // first pass calls load and later passes call update, and tab 0 turns red while
        // billingPanel reports itself invalid.
        if (facturacion.ent.TipoDocumento.hasBillingTab(document.docType) && !facturacion.ent.TipoDocumento.isInternal(document.docType)) {
            if (!billingPanel.isLoaded()) {
                billingPanel.load(document);
            } else {
                billingPanel.update(document);
            }
            if (!billingPanel.isValid()) {
                detailTabs.setForegroundAt(0, Color.red);
            } else {
                detailTabs.setForegroundAt(0, Color.black);
            }
        }
    }

    /**
     * Number and issue date are written only when nonzero or set, so for a new document those
     * fields keep their current text. The markup checkbox is selected only when applyMarkup equals
     * 1, and refreshSummary then redraws everything else.
     */
    private void deshabilitarControles() {
        UtilI.setupWindow(this, true);
        if (document.number != 0L) {
            numberField.setText("" + document.number);
        }
        if (document.issueDate != null) {
            guideNumberField.setText("" + document.issueDate);
        }
        applyMarkupCheck.setSelected(document.applyMarkup == 1);
        refreshSummary();
    }

    /**
     * Totals are shown as the plain string form of each value in document.totals; margin, table
     * and currencies are then refreshed in that order.
     */
    private void refreshSummary() {
        exemptField.setText("" + document.totals.exempt);
        grossField.setText("" + document.totals.gross);
        vatField.setText("" + document.totals.vat);
        discountField.setText("" + document.totals.discount);
        totalField.setText("" + document.totals.total);
        calcularTotales();
        habilitarControles();
        cargarMonedas();
    }

    /**
     * Shows the net total rounded to 0 decimals and the margin as a percentage with one decimal.
     * An additional tax blanks the margin and shows a marker text instead of the net total.
     */
    private void calcularTotales() {
        if (document.hasAdditionalTax()) {
            netCostField.setText("hay I.L.");
            marginLabel.setText("");
            return;
        }
        BigDecimal po = document.getNetTotal();
        BigDecimal cost = document.getCostTotal();
        // compareTo is used rather than equals so that a zero cost with any scale, such as 0.00,
        // takes the "n/a" path in mode "D".
        if (company.marginMode.equals("D") && cost.compareTo(BigDecimal.ZERO) == 0) {
            BigDecimal intPO = Util.round(po, 0);
            netCostField.setText(Util.format(intPO));
            marginLabel.setText("m: n/a");
            return;
        }
        BigDecimal margin = facturacion.ent.PriceList.margin(cost, po, company.marginMode);
        BigDecimal PO = Util.round(po, 0);
        BigDecimal pctMargin = Util.toPercent(margin, 1);
        netCostField.setText(Util.format(PO));
        marginLabel.setText("m: " + Util.format(pctMargin) + "%");
    }

    /**
     * document.moveUp returns the moved lines' new row indices. The table is rebuilt first and the
     * selection is then restored on those indices, so the highlight follows the lines.
     */
    private void guardarCambios() {
        int[] filaSeleccionada = UtilI.getSelectedRows(detailsTable);
        Vector li = document.linesAt(filaSeleccionada);
        filaSeleccionada = document.moveUp(li);
        habilitarControles();
        UtilI.selectRows(detailsTable, filaSeleccionada);
        mostrarResumen();
    }

    /**
     * Mirror of guardarCambios using moveDown; the selection again follows the moved lines.
     */
    private void cancelarCambios() {
        int[] filaSeleccionada = UtilI.getSelectedRows(detailsTable);
        Vector li = document.linesAt(filaSeleccionada);
        filaSeleccionada = document.moveDown(li);
        habilitarControles();
        UtilI.selectRows(detailsTable, filaSeleccionada);
        mostrarResumen();
    }

    private void buscarNotaTecla(KeyEvent evt) {
        // Ctrl+S and Ctrl+B move the selected lines; Delete removes the selected line
        if (evt.getKeyCode() == 83 && evt.isControlDown()) {
            guardarCambios();
        } else if (evt.getKeyCode() == 66 && evt.isControlDown()) {
            cancelarCambios();
        }
        // After the Ctrl handling, any key other than Delete ends the handler.
        if (evt.getKeyCode() != 127) {
            return;
        }
        int row = detailsTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        // The selected row indexes getLines() directly because habilitarControles builds one row
        // per line.
        facturacion.ent.LineItem linea = (facturacion.ent.LineItem)document.getLines().get(row);
        // Deleting a note row only clears the note text; the note line itself is not removed here.
        if (linea.type == 10) {
            document.openingNote = "";
            habilitarControles();
            mostrarResumen();
            return;
        }
        if (linea.type == 11) {
            document.closingNote = "";
            habilitarControles();
            mostrarResumen();
            return;
        }
        // An ordinary row is mapped through lineIndexAt to the index that removeLine expects.
        // Removal changes totals, so refreshSummary runs rather than only redrawing the table.
        int fuera = document.lineIndexAt(row);
        document.removeLine(fuera);
        refreshSummary();
    }

    private void chooseGuideNumber(ActionEvent evt) {
        reutil.DatePickerDialog dateDialog = new reutil.DatePickerDialog(this, true, document.issueDate);
        if (dateDialog.getDate() == null) {
            return;
        }
        // Without permission 602 only today's date is accepted, and the check runs before any
        // state changes, so a rejected date leaves issueDate as it was.
        if (!reutil.Permisos.hasPermission(602) && !reutil.DateUtil.isToday(dateDialog.getDate())) {
            UtilI.showWarning((Window)this, "No tiene permiso para crear guías de otros días.");
            return;
        }
        // The day value is reloaded only when the picker reports a change; a lookup failure aborts
        // before issueDate is set.
        if (dateDialog.isChanged()) {
            try {
                document.totals.dayValue = AppContext.PrintConfigDao.findDayValue(AppContext.session, dateDialog.getDate());
            } catch (Exception ex) {
                UtilI.showError(this, ex);
                return;
            }
        }
        document.issueDate = dateDialog.getDate();
        guideNumberField.setText("" + dateDialog.getDate());
        issueDateCheck.setSelected(true);
        // Focus moves to codeField only when its panel is visible.
        if (codePanel.isVisible()) {
            codeField.requestFocus();
        }
    }

    /**
     * A null destination falls back to destination id 1 labelled "(oficina)" with an empty
     * address. Otherwise the id and address come from the destination's place, and the name from
     * its label.
     */
    private void setDestination(facturacion.ent.Seller destino) {
        if (destino != null) {
            document.destinationId = destino.place.id;
            document.shipping.destinationName = destino.label;
            document.shipping.destinationAddress = destino.place.address;
            destinationField2.setText(destino.place.description);
        } else {
            document.destinationId = 1;
            document.shipping.destinationName = "(oficina)";
            document.shipping.destinationAddress = "";
            destinationField2.setText("(oficina)");
        }
    }

    /**
     * Delegates to mostrarMensajeError, which calls advanceStep(false, false).
     */
    private void abrirListado(ActionEvent evt) {
        mostrarMensajeError();
    }

    /**
     * Returns exactly what TipoDocumento.canEmit answers for the current document type.
     */
    private boolean isEmissionAllowed() {
        if (facturacion.ent.TipoDocumento.canEmit(AppContext.session, document.docType)) {
            return true;
        }
        return false;
    }

    private void mostrarMensajeError() {
        advanceStep(false, false);
    }
}
