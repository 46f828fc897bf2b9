/*
 * Registers a payment of what a saved sales document still owes, of the kind the caller names
 * (CH cheque, TC credit card, TD debit card): it proposes the pending amount in the charge dialog,
 * where the user gives the document's data, and sends the payment to the server. The callers
 * build it modal and read getResult right away: the payment registered (with its id), or null
 * when the user cancelled or the server refused it.
 */
package facturacion.cliente;

import java.awt.Window;
import java.math.BigDecimal;

import facturacion.app.AppContext;
import facturacion.ent.Charge;
import facturacion.ent.Invoice2;
import facturacion.ent.LineaDetalle;
import facturacion.ent.TipoDocumento;
import reutil.UtilI;

public class PaymentDialog {

    /** The kinds of payment, in the order of LineaDetalle.codigosTipo. */
    private static final String[] KINDS = { "EF", "CH", "TC", "TD", "TR", "OT" };

    private LineaDetalle result = null;

    public PaymentDialog(Window parent, boolean modal, long number, int type, int saleType, String kind) {
        BigDecimal pending;
        try {
            Invoice2 d = AppContext.documentService.findDocument(AppContext.session, (int) number, type);
            if (d == null) {
                UtilI.showError(parent, "NO EXISTE " + TipoDocumento.getName(type) + " N\u00b0" + number);
                return;
            }
            pending = d.totals.total.subtract(AppContext.documentService.getPaidAmount(AppContext.session, number, type));
        } catch (Exception ex) {
            UtilI.showError(parent, ex);
            return;
        }
        ChargeDialog dialog = new ChargeDialog(parent, modal, pending.max(BigDecimal.ZERO));
        Charge charge = dialog.getCharge();
        if (charge == null) {
            return;
        }
        int code = java.util.Arrays.asList(KINDS).indexOf(kind);
        try {
            LineaDetalle p = new LineaDetalle();
            p.id = AppContext.salesService.registerPayment(AppContext.session, number, type, saleType, charge.amount,
                    LineaDetalle.codigosTipo[code]);
            p.type = kind;
            p.document = charge;
            p.amount = charge.amount;
            result = p;
        } catch (Exception ex) {
            UtilI.showError(parent, ex);
        }
    }

    public LineaDetalle getResult() {
        return result;
    }
}
