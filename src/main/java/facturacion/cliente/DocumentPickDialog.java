/*
 * Asks which sales document to work on: its type and number, as FolioDialog asks them, and finds
 * it. getNumber (getNumero) and getDocumentType give the answer, a number of 0 when the user
 * cancelled; getDocumento gives the document's key, with its id and client (getCliente) when the
 * server has it, and null when the user cancelled. The callers build it modal and read it right away.
 */
package facturacion.cliente;

import java.awt.Window;

import facturacion.app.AppContext;
import facturacion.ent.DocumentKey;
import facturacion.ent.TipoDocumento;
import reutil.UtilI;

public class DocumentPickDialog extends FolioDialog {

    /** The documents a sale is made or copied from: boletas, payment receipts and facturas. */
    static final int[] SALES = { TipoDocumento.BOLETA, TipoDocumento.BOLETA_EXENTA, TipoDocumento.BOLETA_ELECTRONICA,
            TipoDocumento.BOLETA_EXENTA_ELECTRONICA, TipoDocumento.ELECTRONIC_PAYMENT_RECEIPT, TipoDocumento.FACTURA,
            TipoDocumento.FACTURA_EXENTA, TipoDocumento.FACTURA_ELECTRONICA, TipoDocumento.FACTURA_EXENTA_ELECTRONICA };

    private DocumentKey key = null;

    public DocumentPickDialog(Window parent, boolean modal) {
        this(parent, modal, SALES);
    }

    /** Offers only the types given. */
    DocumentPickDialog(Window parent, boolean modal, int... types) {
        super(parent, modal, "Documento", types);
        if (getFolio() <= 0) {
            return;
        }
        try {
            key = AppContext.documentService.findSaleNote(AppContext.session, (int) getFolio(), getDocumentType());
        } catch (Exception ex) {
            UtilI.showError(this, ex);
        }
        if (key == null) {
            key = new DocumentKey(getFolio(), getDocumentType());
        }
    }

    public long getNumber() {
        return Math.max(getFolio(), 0);
    }

    public long getNumero() {
        return getNumber();
    }

    public int getCliente() {
        return key == null ? 0 : key.clientId;
    }

    public DocumentKey getDocumento() {
        return key;
    }
}
