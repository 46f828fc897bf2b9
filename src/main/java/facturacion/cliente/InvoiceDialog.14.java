/*
 * Builds a dispatch guide in the dialog's document field from form input, saves it through
 * AppContext.DocumentService, and can reload an existing guide to copy, replace or modify it. The
 * form handlers write into document and then call mostrarResumen to refresh the view.
 * esClienteValido gathers the references and saves the guide, sending stock allocations from
 * currentDialog only when cuenta is 1. Electronic guides get their folio from the server and may
 * start a background DocumentSender thread; other guides take the folio typed in clientCodeField.
 * puedeFacturar rebuilds the bottle and dispenser records from the counter fields on every call,
 * and reiniciarFormulario and actualizarCuenta work as a pair that covers and then restores the
 * tabs.
 */
package facturacion.cliente;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import facturacion.app.AppContext;
import facturacion.ent.AppConfig;
import facturacion.ent.Carrier;
import facturacion.ent.DeliveryPoint;
import facturacion.ent.DetailSelection;
import facturacion.ent.DispatchGuide;
import facturacion.ent.DispatchOrder;
import facturacion.ent.DocumentKey;
import facturacion.ent.DocumentLine;
import facturacion.ent.DocumentNote;
import facturacion.ent.DocumentResult;
import facturacion.ent.Documento;
import facturacion.ent.InvoiceReference;
import facturacion.ent.LineItem;
import facturacion.ent.PaymentSummary;
import facturacion.ent.PersonInfo;
import facturacion.ent.PriceList;
import facturacion.ent.RegistroBotellones;
import facturacion.ent.RegistroDispensadores;
import facturacion.ent.TipoDocumento;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import reutil.Branch;
import reutil.DatePickerDialog;
import reutil.NumberValidator;
import reutil.Permisos;
import reutil.PrinterSettings;
import reutil.ReuseDocumentDialog;
import reutil.Util;
import reutil.UtilI;

/**
 * The dialog implements the AWT listener interfaces itself, so it is its own event handler.
 */
public class InvoiceDialog extends JDialog implements ActionListener,
        ComponentListener, ItemListener, KeyListener, MouseListener,
        MouseMotionListener, WindowListener {

    private boolean ready = true;

    public AmountDialog clientPanel = null;
    private DetailDialog creditDialog = null;
    /**
     * Source documents, cast to Documento, whose references are attached to the guide on save when
     * cotizacionActual is null.
     */
    private Vector details = new Vector();
    private PaymentSummary clientResult = new PaymentSummary();

    /**
     * Supplies the stock allocations sent with the guide when cuenta is 1. It also supplies the
     * list of lines that could not be allocated, which esPagoValido reports.
     */
    private StockAllocator currentDialog = null;
    /**
     * Lays out an electronic guide. It receives document before a save so isSinglePage can be
     * checked, and it is reloaded after the save succeeds.
     */
    private InvoicePrinter billingPanel;

    private boolean impresionActiva = false;
    /**
     * Set to true only after a save succeeds.
     */
    private boolean finished = false;

    private boolean bloqueado = false;
    /**
     * Set to true when a save fails with RemoteException. It is set back to false on success or
     * when the server message starts with YA EXISTE, and mostrarResumen runs after each change.
     */
    private boolean bloqueado2 = false; // al grabar

    public ProgressDialog beneficiario = null;

    private SaleTracker envioSii = null;

    /**
     * Overlay built by reiniciarFormulario over a capture of mainPanel. actualizarCuenta removes
     * it and sets it back to null, so the next cover builds a fresh overlay.
     */
    private PrinterSettings monedaActual = null;

    private Vector listaClientes = new Vector();
    private int indiceSeleccion = -1;

    /**
     * Background sender created after an electronic guide of a mailed type is saved. It drives
     * barraProgreso.
     */
    private DocumentSender estadoEnvio = null;

    /**
     * Set only when an existing guide is reloaded for modification in verHistorial.
     */
    private boolean isEditing = false;

    private AppConfig company;

    /**
     * Dispatch order to link to the guide id after a non-electronic save. When it is null, no link
     * is attempted.
     */
    private DispatchOrder customer = null;

    private int cantidadNotas = 0;

    /**
     * Branch last picked in cambiarTipoCambio.
     */
    private Branch clienteSeleccionado = null;
    /**
     * When this is 1, a save sends currentDialog's allocations; any other value sends an empty
     * vector.
     */
    private int cuenta = 0;
    private int clientId = 0;
    /**
     * Guide being built; every handler reads from it or writes into it.
     */
    DispatchGuide document;
    private DocumentKey cotizacionAnulada = null;
    /**
     * When set, its reference alone is attached, and details is ignored.
     */
    private DetailSelection cotizacionActual = null;
    private PriceList destWarehouse = null;
    long lastId = 0;

    /**
     * Client branch replaced in verHistorial when the receiver's branch is found with status 0.
     */
    private Branch clienteActual = new Branch();
    private JLabel sentXmlLabel;
    private JProgressBar barraProgreso;
    private JPanel navPanel;
    private JPanel mainPanel;
    private JTabbedPane mainTabs;
    private JRadioButton orderOption;
    private JRadioButton clientOption;
    private JTextField contactField2;
    private JCheckBox applyMarkupCheck;
    private JTextField destinationField2;
    private JTextField bottleSentField;
    private JTextField goodReturnField;
    private JTextField badReturnField;
    private JTextField fixedSentField;
    private JTextField loanSentField;
    private JTextField variableSentField;
    private JTextField loanReturnedField;
    private JTextField fixedReturnedField;
    private JTextField variableReturnedField;
    private JTextField driverField2;
    private JTextField receiverRutField;
    private JTextField accidentField;
    private JTextField purchaseOrderField;
    private JTextField receptionDateField;
    private JTextField contactField;
    private JTextField driverField;
    private JTextField nameField;
    private JTextField addressField;
    private JTextField destinationField;
    private JTextField receiverField;
    private JTextField branchField;
    private JTextField transportField;
    private JTextField packageCountField;
    private JTextField notesField;
    private JTextField orderDateField;
    private JTextField commentField;
    private JTextField clientCodeField;
    private JTextField invoiceField;

    /**
     * Rebuilds the guide's references, saves the guide, and returns true on success or false after
     * showing a message. Electronic types return from inside the first branch. Other types fall
     * through to the manual folio path below.
     */
    private boolean esClienteValido() {

        // Clearing first means repeated save attempts rebuild the list instead of appending
        // duplicate references.
        document.references.clear();
        // The current selection takes precedence: when it and details are both present, only the
        // selection's reference is added.
        if (cotizacionActual != null) {
            document.references.add(cotizacionActual.toReference());
        } else if (details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                document.references.add(((Documento) details.get(i)).toReference());
            }
        }
        // Any text in invoiceField adds the first entry of invoiceReferences as a reference. The
        // typed text itself is not read, and invoiceReferences needs at least one entry here,
        // because get(0) is called.
        if (invoiceField.getText().length() != 0) {
            DocumentKey dr = new DocumentKey(((InvoiceReference) document.invoiceReferences.get(0)).docType,
                    ((InvoiceReference) document.invoiceReferences.get(0)).folio,
                    ((InvoiceReference) document.invoiceReferences.get(0)).date);
            document.references.add(dr);
        }

        if (TipoDocumento.esElectronico(document.docType)) {

            // The panel needs the current document before isSinglePage can be asked.
            billingPanel.setShippingGuide(document);
            // Types that allow several pages skip this check. For other types, a guide whose
            // details overflow one page is rejected before any server call.
            if (!TipoDocumento.permiteVariasPaginas(document.docType)
                    && !billingPanel.isSinglePage()) {
                UtilI.mostrarMensaje(this, "El documento electrónico no puede ocupar más de una página. Por favor incluya menos detalles.");
                return false;
            }

            // Uses the same allocation rule as the manual path: only cuenta 1 sends the
            // allocator's list.
            Vector alloc = cuenta == 1 ? currentDialog.getAllocations() : new Vector();

            // el folio de la guía electrónica lo asigna el servidor
            document.folio = 0;
            // The timestamp is set once and kept on retries, so saving the same guide a second
            // time sends the same value.
            if (document.securityTimestamp == 0) {
                document.securityTimestamp = Util.timestamp();
            }

            DocumentResult result;
            try {
                result = AppContext.documentService.saveGuide(AppContext.session, document, alloc);
            } catch (Exception e) {
                // A RemoteException sets the block flag. A message starting with YA EXISTE clears
                // the flag again, even after a RemoteException, because both checks run in this
                // order.
                if (e instanceof RemoteException) {
                    bloqueado2 = true;
                    mostrarResumen();
                }
                if (e.getMessage() != null) {
                    if (e.getMessage().startsWith("YA EXISTE")) {
                        bloqueado2 = false;
                        mostrarResumen();
                    }
                }
                reutil.UtilI.mostrarError(this, e);
                return false;
            }
            // Reached only on success, so the block flag is cleared.
            bloqueado2 = false;

            // Copies the server-assigned folio, codes, id, electronic send state and notes back
            // into the guide, so the summary and the sender see them.
            document.folio = result.folio;
            document.serverCode = result.serverCode;
            document.serverKey = result.serverKey;
            document.id = result.id;

            document.trackId = result.trackId;
            document.sendStatus = result.sendStatus;
            document.dteId = result.dteId;

            document.notes = result.notes;

            // The label is reset first, so mail text from a previous guide does not remain when
            // this type is not mailed.
            sentXmlLabel.setText("");
            sentXmlLabel.setToolTipText("");

            if (TipoDocumento.enviaPorCorreo(AppContext.session, document.docType)) {
                // With an e-mail address, the tooltip names it and the label text depends on
                // electronicCount. Without an address, a label text is set only when
                // electronicCount is above 0.
                if (result.email.length() > 0) {

                    sentXmlLabel.setToolTipText("pdf a e-mail "
                            + result.email);
                    if (result.electronicCount > 0) {
                        sentXmlLabel.setText("también se enviará PDF y XML a cliente electrónico");
                    } else {
                        sentXmlLabel.setText("también luego se enviará PDF a cliente");
                    }
                } else if (result.electronicCount > 0) {
                    sentXmlLabel.setText("también se enviará DTE(xml) a cliente electrónico");
                }
            }

            // After an electronic save, clientCodeField shows the server folio; on the manual
            // path, this field is the source of the folio instead.
            clientCodeField.setText("" + document.folio);
            finished = true;

            if (TipoDocumento.esElectronico(document.docType)) {
                billingPanel.reloadData();
            }

            mostrarResumen();
            if (TipoDocumento.enviaPorCorreo(AppContext.session, document.docType)) {

                // The indeterminate bar is made visible before the sender starts. The sender is
                // given the dte id, the document key and the bar.
                barraProgreso.setVisible(true);
                barraProgreso.setIndeterminate(true);

                estadoEnvio = new DocumentSender(document.dteId, document.getKey(),
                        barraProgreso);
                mostrarResumen();
                // The sender runs on its own thread, so the save returns without waiting for the
                // mailing to finish.
                Thread p = new Thread(estadoEnvio);
                p.start();
            } else {
                mostrarResumen();
            }

            return true;
        }

        // Manual path: the typed folio is cleaned and must pass NumberValidator.isValid with
        // argument 1 before it is parsed.
        clientCodeField.setText(Util.limpiar(clientCodeField.getText()));
        if (!reutil.NumberValidator.isValid(clientCodeField.getText(), 1)) {
            UtilI.mostrarMensaje(this, "Ingrese un número válido para la guía");
            return false;
        }
        document.folio = Integer.parseInt(clientCodeField.getText());

        try {

            DocumentResult result;

            // Unlike the electronic path, only the server code, key and id are copied back; the
            // folio stays the one that was typed.
            if (cuenta == 1) {
                result = AppContext.documentService.saveGuide(AppContext.session, document, currentDialog.getAllocations());
            } else {
                result = AppContext.documentService.saveGuide(AppContext.session, document, new Vector());
            }

            bloqueado2 = false;
            document.serverCode = result.serverCode;
            document.serverKey = result.serverKey;
            document.id = result.id;

        } catch (Exception e) {
            // Failures are handled the same way as on the electronic path: the block flag is set
            // on RemoteException and cleared for a YA EXISTE message.
            if (e instanceof RemoteException) {
                bloqueado2 = true;
                mostrarResumen();
            }
            if (e.getMessage() != null) {
                if (e.getMessage().startsWith("YA EXISTE")) {
                    bloqueado2 = false;
                    mostrarResumen();
                }
            }
            reutil.UtilI.mostrarError(this, e);

            return false;
        }

        finished = true;

        // Linking runs after finished is set. A failure here still returns true and only warns
        // that the guide was saved without the dispatch order link.
        try {
            if (customer != null) {
                AppContext.PrintConfigDao.linkDispatchOrder(AppContext.session, customer.number,
                        document.id);
            }

        } catch (Exception e) {
            reutil.UtilI.mostrarMensaje(this, "La guía se guardó pero no se pudo relacionar con Orden de Despacho N°" + customer.number + ".\n\n" + e.getMessage());
        }

        return true;
    }

    /**
     * Returns true when something blocks the save, and false when every line was allocated. A
     * block is either missing stock or a failed product name lookup. The message lists at most 10
     * lines: with 12 missing, entries 0 to 9 are listed and then a line with ... is appended.
     */
    private boolean esPagoValido() {

        Vector faltantes = currentDialog.getUnassignedAllocations();
        if (faltantes.size() == 0) {
            return false;
        }

        String falta = "Lo siguiente no se encuentra en stock:\n";
        for (int i = 0; i < faltantes.size() && i < 10; i++) {
            String name = "";
            DocumentLine alloc = (DocumentLine) faltantes.get(i);
            try {
                name = AppContext.PrintConfigDao.getProductName(AppContext.session, alloc.productId);
            } catch (Exception e) {
                // A failed lookup shows the error and reports a block without showing the stock
                // message.
                reutil.UtilI.mostrarError(this, e);
                return true;
            }
            // Long names are cut: a 60-character name keeps its first 49 characters plus ...,
            // which gives 52 characters in all.
            if (name.length() > 50) {
                name = name.substring(0, 49) + "...";
            }

            falta += "Faltan " + reutil.Util.formatear(alloc.quantity, 0) + " "
                    + name + "\n";
        }
        if (faltantes.size() > 10) {
            falta += "...\n";
        }

        reutil.UtilI.mostrarMensaje(this, falta);
        return true;
    }

    /**
     * Captures mainPanel as an image before hiding the tabs and the navigation panel, and passes
     * that capture to the overlay. The overlay is built only while monedaActual is null, and it is
     * added to cover the panel's full width and height.
     */
    private void reiniciarFormulario() {
        BufferedImage desktopImage = reutil.UtilI.capturar(mainPanel, null);
        mainTabs.setVisible(false);
        navPanel.setVisible(false);

        if (monedaActual == null) {
            monedaActual = new PrinterSettings(mainPanel, desktopImage);
        }
        mainPanel.add(monedaActual, new AbsoluteConstraints(0, 0, mainPanel
                .getWidth(), mainPanel.getHeight()));
    }

    /**
     * Undoes reiniciarFormulario and needs monedaActual to be set when called. Nulling the field
     * makes the next cover build a new overlay from a new capture.
     */
    final void actualizarCuenta() {

        mainPanel.remove(monedaActual);
        monedaActual = null;
        mainTabs.setVisible(true);
        navPanel.setVisible(true);
    }

    /**
     * Rebuilds the bottle and dispenser records from the nine counter fields. Empty fields leave
     * the record's default value. Invalid text focuses that field and returns false; records are
     * only added at the end, so on false both lists stay cleared.
     */
    private boolean puedeFacturar() {

        // Clearing first means each call replaces the records instead of adding to them.
        document.bottleRecords.clear();
        document.dispenserRecords.clear();

        RegistroBotellones wi = new RegistroBotellones();
        RegistroDispensadores di = new RegistroDispensadores();

        if (bottleSentField.getText().length() > 0) {
            // Every counter uses the same check, NumberValidator with argument 0, and parseInt
            // runs only after it passes.
            if (!NumberValidator.isValid(bottleSentField.getText(), 0)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de botellones enviados");
                bottleSentField.requestFocus();
                return false;
            }
            wi.enviados = Integer.parseInt(bottleSentField.getText());
        }
        if (goodReturnField.getText().length() > 0) {
            if (!NumberValidator.isValid(goodReturnField.getText(), 0)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de botellones retirados buenos");
                goodReturnField.requestFocus();
                return false;
            }
            wi.retiradosBuenos = Integer.parseInt(goodReturnField.getText());
        }
        if (badReturnField.getText().length() > 0) {
            if (!NumberValidator.isValid(badReturnField.getText(), 0)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de botellones retirados malos");
                badReturnField.requestFocus();
                return false;
            }
            wi.retiradosMalos = Integer.parseInt(badReturnField.getText());
        }

        if (fixedSentField.getText().length() > 0) {
            if (!NumberValidator.isValid(fixedSentField.getText(), 0)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores enviados en arriendo fijo");
                fixedSentField.requestFocus();
                return false;
            }
            di.enviadosArriendoFijo = Integer.parseInt(fixedSentField.getText());
        }
        if (loanSentField.getText().length() > 0) {
            if (!NumberValidator.isValid(loanSentField.getText(), 0)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores enviados en comodato");
                loanSentField.requestFocus();
                return false;
            }
            di.enviadosComodato = Integer.parseInt(loanSentField.getText());
        }
        if (variableSentField.getText().length() > 0) {
            if (!NumberValidator.isValid(variableSentField.getText(), 0)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores enviados en arriendo variable");
                variableSentField.requestFocus();
                return false;
            }
            di.enviadosArriendoVariable = Integer.parseInt(variableSentField.getText());
        }

        if (fixedReturnedField.getText().length() > 0) {
            if (!NumberValidator.isValid(fixedReturnedField.getText(), 0)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores retirados en arriendo fijo");
                fixedReturnedField.requestFocus();
                return false;
            }
            di.retiradosArriendoFijo = Integer.parseInt(fixedReturnedField.getText());
        }
        if (loanReturnedField.getText().length() > 0) {
            if (!NumberValidator.isValid(loanReturnedField.getText(), 0)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores retirados en comodato");
                loanReturnedField.requestFocus();
                return false;
            }
            di.retiradosComodato = Integer.parseInt(loanReturnedField.getText());
        }
        if (variableReturnedField.getText().length() > 0) {
            if (!NumberValidator.isValid(variableReturnedField.getText(), 0)) {
                reutil.UtilI.mostrarMensaje(this, "Indique correcta cantidad de dispensadores retirados en arriendo variable");
                variableReturnedField.requestFocus();
                return false;
            }
            di.retiradosArriendoVariable = Integer.parseInt(variableReturnedField.getText());
        }

        // A record is added only when tieneDatos reports data, so when every counter field is
        // empty both lists stay empty.
        if (wi.tieneDatos()) {
            document.bottleRecords.add(wi);
        }
        if (di.tieneDatos()) {
            document.dispenserRecords.add(di);
        }

        return true;
    }

    /**
     * Only calls limpiarSeleccion on the current selection.
     */
    private void cerrarDialogo(java.awt.event.ActionEvent evt) {
        limpiarSeleccion();
    }

    /**
     * Opens a date picker seeded with the current order date. A null result means cancel and
     * leaves the guide unchanged.
     */
    private void nuevaNota(java.awt.event.ActionEvent evt) {
        DatePickerDialog ago = new DatePickerDialog(this,
                true, document.orderDate);
        if (ago.getDate() == null) {
            return;
        }
        document.orderDate = ago.getDate();
        orderDateField.setText("" + document.orderDate);
        mostrarResumen();
    }

    /**
     * Clears the order date in both the guide and its field, then refreshes the summary.
     */
    private void eliminarLinea(java.awt.event.ActionEvent evt) {
        document.orderDate = null;
        orderDateField.setText("");
        mostrarResumen();
    }

    /**
     * Picks a person for the client's document and fills the name and RUT fields. Only the fields
     * change; document is not written here.
     */
    private void recalcularLinea(java.awt.event.ActionEvent evt) {
        PersonChooser dpo = new PersonChooser(
                this, true, document.clientDocument);
        if (dpo.getSelection() == null) {
            return;
        }
        PersonInfo data = (PersonInfo) dpo.getSelection();
        driverField2.setText(data.name);
        receiverRutField.setText(data.rut);
    }

    /**
     * Stores the chosen carrier's id and name on document.transport. quitarDescuento undoes this
     * by setting the id to 0 and the name to an empty string.
     */
    private void aplicarDescuento(java.awt.event.ActionEvent evt) {
        CarrierChooser dco = new CarrierChooser(
                this, true);
        if (dco.getSelection() == null) {
            return;
        }
        Carrier item = (Carrier) dco.getSelection();
        document.transport.carrierId = item.id;
        document.transport.carrierName = item.name;
        transportField.setText(item.name);
        mostrarResumen();
    }

    private void quitarDescuento(java.awt.event.ActionEvent evt) {
        document.transport.carrierId = 0;
        document.transport.carrierName = "";
        transportField.setText("");
        mostrarResumen();
    }

    /**
     * Toggles single-warehouse mode on the allocator. If the toggle fails, neither the state nor
     * the summary is refreshed.
     */
    private void cambiarMoneda(java.awt.event.ActionEvent evt) {
        try {
            currentDialog.toggleSingleBodega();
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        actualizarEstado();
        mostrarResumen();
    }

    /**
     * Stores the chosen branch's id and name in document and keeps the branch in
     * clienteSeleccionado. Unlike the carrier handlers, no summary refresh follows.
     */
    private void cambiarTipoCambio(java.awt.event.ActionEvent evt) {
        BranchChooser chk = new BranchChooser(
                this, true);
        if (chk.getSelection() == null) {
            return;
        }
        Branch sel = (Branch) chk.getSelection();
        document.branchId = sel.id;
        document.branch.name = sel.name;
        branchField.setText(sel.name);
        clienteSeleccionado = sel;
    }

    /**
     * Loads an existing guide by folio and type and copies its client, contact, markup flag,
     * items, comment, attention, address and user into the form as a new guide. The server is not
     * asked to prepare a replace or modify. A guide that is missing or annulled (annulled equal to
     * 1) stops the copy with a message.
     */
    private void verDetalleCliente(java.awt.event.ActionEvent evt) {
        FolioDialog dfr = new FolioDialog(
                this, true);
        if (dfr.getFolio() <= 0) {
            return;
        }

        long folio = dfr.getFolio();
        int tipo = dfr.getDocumentType();

        DispatchGuide aux;
        try {
            aux = AppContext.documentService.findDocument(AppContext.session, folio, tipo);
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        if (aux == null) {
            reutil.UtilI.mostrarMensaje(this, "NO EXISTE la " + TipoDocumento.nombre(tipo)
                    + " N°" + folio);
            return;
        }
        if (aux.annulled == 1) {
            reutil.UtilI.mostrarMensaje(this, "La " + TipoDocumento.nombre(tipo)
                    + " N°" + folio + " está ANULADA");
            return;
        }

        // limpiarSeleccion runs before anything is copied. setDestination must fill nameField,
        // otherwise the copy stops right after it.
        limpiarSeleccion();
        setDestination(aux.clientDocument);
        if (nameField.getText().length() == 0) {
            return;
        }
        // Unregistered clients select orderOption, and registered ones select clientOption.
        if (!aux.isRegisteredClient()) {
            orderOption.setSelected(true);
        } else {
            clientOption.setSelected(true);
        }
        mostrarMensajeError();

        document.contact = aux.contact;
        contactField.setText(document.contact);
        applyMarkupCheck.setSelected(aux.applyMarkup == 1);

        // Items are added one by one through addItem, and then the detail and totals views are
        // refreshed.
        for (int i = 0; i < aux.items.size(); i++) {
            document.addItem((LineItem) aux
                    .getItems().get(i));
        }
        actualizarDetalle();
        refreshSummary();

        commentField.setText(aux.comment);
        contactField2.setText(aux.attention);
        addressField.setText(aux.address);
        document.userId = aux.userId;

        String destinatario = "";
        // A failed user name lookup returns before destinationField2 and the summary are updated,
        // and the copied items stay in the form.
        try {
            destinatario = AppContext.documentService.getUserName(AppContext.session, document.userId);
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        destinationField2.setText(destinatario);
        mostrarResumen();

    }

    /**
     * Reloads an existing guide so it can be replaced or modified. The flow is: look up the guide,
     * show warnings, ask the server to prepare the chosen action, and only then refill the form.
     * The refill covers references, transport, counters, notes, dates, user, branch and the old
     * folio.
     */
    private void verHistorial(java.awt.event.ActionEvent evt) {

        FolioDialog dfr = new FolioDialog(
                this, true);
        if (dfr.getFolio() <= 0) {
            return;
        }

        long folio = dfr.getFolio();
        int tipo = dfr.getDocumentType();

        DispatchGuide aux;
        try {
            aux = AppContext.documentService.findDocument(AppContext.session, folio, tipo);
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        if (aux == null) {
            reutil.UtilI.mostrarMensaje(this, "NO EXISTE la " + TipoDocumento.nombre(tipo)
                    + " N°" + folio);
            return;
        }
        if (aux.annulled == 1) {
            reutil.UtilI.mostrarMensaje(this, "La " + TipoDocumento.nombre(tipo)
                    + " N°" + folio + " está ANULADA y sin datos registrados");
            return;
        }

        // These warnings test the references of the current form, before they are overwritten by
        // the old guide's list below. Declining either warning stops the flow before any server
        // call.
        if (DocumentKey.filterByType(document.references, TipoDocumento.NOTA_VENTA).size() > 0) {
            if (!reutil.UtilI.confirmar(this, "La Guía estaba relacionada a una NOTA DE VENTA."
                    + "\nAsí que la sugerencia es volver a emitir guía a partir de nota de venta (si corresponde)."
                    + "\nDesea continuar así nomás de todas formas?")) {
                return;
            }
        }
        if (DocumentKey.filterByType(document.references, TipoDocumento.COTIZACION).size() > 0) {
            if (!reutil.UtilI.confirmar(this, "La Guía estaba relacionada a una COTIZACIÓN."
                    + "\nAsí que la sugerencia es volver a emitir guía a partir de cotización (si corresponde)."
                    + "\nDesea continuar así nomás de todas formas?")) {
                return;
            }
        }

        ReuseDocumentDialog dor = new ReuseDocumentDialog(this, true);
        // Closing the reuse dialog without choosing an action returns before the server is
        // contacted.
        if (!dor.isReplace() && !dor.isModify()) {
            return;
        }
        try {
            if (dor.isReplace()) {
                // A replace passes -1 as the last argument, while a modify passes only the folio
                // and the type.
                AppContext.documentService.prepareReplace(AppContext.session, aux.folio, aux.docType, -1);
            } else {
                AppContext.documentService.prepareModify(AppContext.session, aux.folio, aux.docType);
            }
        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        // The form is refilled only after the server accepted the prepare step.
        limpiarSeleccion();
        setDestination(aux.clientDocument);
        if (nameField.getText().length() == 0) {
            return;
        }
        if (!aux.isRegisteredClient()) {
            orderOption.setSelected(true);
        } else {
            clientOption.setSelected(true);
        }
        mostrarMensajeError();

        // document now shares the old guide's reference list object, because the list is assigned
        // rather than copied element by element.
        document.references = aux.references;
        document.transport.driverId = aux.transport.driverId;
        document.destinationId = aux.destinationId;
        document.setReceiver(aux.getReceiverRut(), aux.getReceiverName());

        contactField.setText(document.contact);
        applyMarkupCheck.setSelected(aux.applyMarkup == 1);

        for (int i = 0; i < aux.items.size(); i++) {
            document.addItem((LineItem) aux
                    .getItems().get(i));
        }

        document.deliveryStreet = aux.deliveryStreet;
        document.deliveryCity = aux.deliveryCity;
        actualizarDetalle();
        refreshSummary();

        commentField.setText(aux.comment);

        // Only the first record of each list is read. Zero counters leave their fields blank.
        if (aux.bottleRecords.size() > 0) {
            RegistroBotellones wi = (RegistroBotellones) aux.bottleRecords.get(0);
            if (wi.enviados != 0) {
                bottleSentField.setText("" + wi.enviados);
            }
            if (wi.retiradosBuenos != 0) {
                goodReturnField.setText("" + wi.retiradosBuenos);
            }
            if (wi.retiradosMalos != 0) {
                badReturnField.setText("" + wi.retiradosMalos);
            }
        }

        if (aux.dispenserRecords.size() > 0) {
            RegistroDispensadores di = (RegistroDispensadores) aux.dispenserRecords.get(0);
            if (di.enviadosArriendoFijo != 0) {
                fixedSentField.setText("" + di.enviadosArriendoFijo);
            }
            if (di.enviadosComodato != 0) {
                loanSentField.setText("" + di.enviadosComodato);
            }
            if (di.enviadosArriendoVariable != 0) {
                variableSentField.setText("" + di.enviadosArriendoVariable);
            }
            if (di.retiradosArriendoFijo != 0) {
                fixedReturnedField.setText("" + di.retiradosArriendoFijo);
            }
            if (di.retiradosComodato != 0) {
                loanReturnedField.setText("" + di.retiradosComodato);
            }
            if (di.retiradosArriendoVariable != 0) {
                variableReturnedField.setText("" + di.retiradosArriendoVariable);
            }
        }

        // se copian las notas, salvo las de ciertos tipos de documento
        for (int i = 0; i < aux.references.size(); i++) {
            // Notes with a non-numeric docType are always kept. Numeric ones are dropped for
            // internal codes, sales notes, quotations and TIPO_INTERNO.
            DocumentNote tr = (DocumentNote) aux.notes.get(i);
            if (!reutil.NumberValidator.isValid(tr.docType, 0)) {
                document.notes.add(tr);
            } else {
                int tipoDoc = Integer.parseInt(tr.docType);
                if (!TipoDocumento.esCodigoInterno(tr.docType)
                        && !TipoDocumento.esNotaVenta(tipoDoc)
                        && !TipoDocumento.esCotizacion(tipoDoc)
                        && tipoDoc != TipoDocumento.TIPO_INTERNO) {
                    document.notes.add(tr);
                }
            }
        }

        mostrarReferencias();

        contactField2.setText(aux.attention);
        addressField.setText(aux.address);
        driverField.setText(aux.transport.driverName);
        destinationField.setText(aux.transport.destination);
        document.transport.carrierId = aux.transport.carrierId;
        // A package count of zero leaves the field blank.
        if (aux.transport.packages != 0) {
            packageCountField.setText("" + aux.transport.packages);
        }
        notesField.setText(aux.transport.notes);
        receiverField.setText(aux.receiver.description);
        document.orderDate = aux.orderDate;
        if (document.orderDate != null) {
            orderDateField.setText("" + document.orderDate);
        }

        driverField2.setText(aux.pickupName);
        receiverRutField.setText(aux.pickupRut);
        accidentField.setText(aux.accident);

        purchaseOrderField.setText(aux.purchaseOrder);
        document.receptionDate = aux.receptionDate;
        if (document.receptionDate != null) {
            receptionDateField.setText("" + document.receptionDate);
        }

        document.userId = aux.userId;

        String destinatario;
        String transportista = "";
        String chofer = "";
        String destinoDesc = "";

        // Looks up display names. The carrier is looked up only for a non-zero id, the driver only
        // for an id above 1, and the destination only for a positive id. Any failure returns
        // before the folio and isEditing are set.
        try {
            destinatario = AppContext.documentService.getUserName(AppContext.session, document.userId);
            if (document.transport.carrierId != 0) {
                transportista = AppContext.documentService.getCarrierName(AppContext.session, document.transport.carrierId);
            }
            if (document.transport.driverId > 1) {
                chofer = AppContext.documentService.getUserName(AppContext.session, document.transport.driverId);
            }
            if (document.destinationId > 0) {
                DeliveryPoint dest = AppContext.PrintConfigDao.findDeliveryPoint(AppContext.session, document.destinationId);
                destinoDesc = dest.name + " " + dest.address;
            }

        } catch (Exception e) {
            reutil.UtilI.mostrarError(this, e);
            return;
        }

        // The looked-up driver and destination texts replace the raw values set earlier only when
        // they are non-empty. transportField is always overwritten, possibly with an empty string.
        if (chofer.length() > 0) {
            driverField.setText(chofer);
        }
        if (destinoDesc.length() > 0) {
            destinationField.setText(destinoDesc);
        }
        transportField.setText(transportista);

        destinationField2.setText(destinatario);
        // The branch is copied and its name looked up only when Permisos.tiene(3) is true.
        if (Permisos.tiene(3)) {
            document.branchId = aux.branchId;
            String cta;
            try {
                cta = AppContext.PrintConfigDao.getBranchName(AppContext.session, document.branchId);
            } catch (Exception e) {
                reutil.UtilI.mostrarError(this, e);
                return;
            }
            branchField.setText(cta);
        }

        // Receiver branch data goes into clienteActual only when it is found with status 0, and
        // cargarDatosReferencia runs only in that case.
        if (document.receiver.id > 0) {
            try {
                Branch datos = AppContext.documentService.findClientBranch(AppContext.session, document.receiver.id);
                if (datos != null) {
                    if (datos.status == 0) {
                        clienteActual = datos;
                        cargarDatosReferencia();
                    }
                }
            } catch (Exception e) {
                reutil.UtilI.mostrarError(this, e);
                return;
            }
        }

        // The old folio is kept on the guide for both a replace and a modify.
        document.folio = aux.folio;
        clientCodeField.setText("" + aux.folio);

        mostrarResumen();
        // isEditing is set only for a modify, and only when every step above has succeeded.
        if (dor.isModify()) {
            isEditing = true;
        }
    }

}
