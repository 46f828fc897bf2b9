/*
 * Background worker for a receipt that goes over the client's credit: it opens a non-modal
 * AmountDialog for the receipt, publishes it as the dialog's ownerPanel and waits until it is
 * hidden. The form is then released; a confirmed amount becomes the dialog's creditBalance, and
 * the wizard goes on without the credit check, its notice telling what the client should pay at
 * least. The amount received pays the receipt: it becomes its cash payment (capped at the total),
 * among the payments the dialog saves with it, replacing an earlier one as "EFECTIVO" does; what
 * it leaves unpaid is owed.
 */
package facturacion.cliente;

import javax.swing.SwingWorker;

import facturacion.ent.Invoice2;
import facturacion.ent.LineaDetalle;
import reutil.Util;

class SaveWorker extends SwingWorker {
    final InvoiceDialog parent;

    InvoiceDialog panel;

    Invoice2 document;

    AmountDialog dialog;

    boolean validateOnly;

    SaveWorker(InvoiceDialog parent, InvoiceDialog panel, Invoice2 document, boolean validateOnly) {
        this.parent = parent;
        this.panel = panel;
        this.document = document;
        this.validateOnly = validateOnly;
    }

    public Object doInBackground() {
        dialog = new AmountDialog(panel, false, document);
        panel.ownerPanel = dialog;
        Util.sleep(300);
        while (dialog.isVisible()) {
            Util.sleep(200);
        }
        if (dialog.isConfirmed() && dialog.getAmount() > 0) {
            parent.payments.removeIf(p -> "EF".equals(((LineaDetalle) p).type));
            LineaDetalle cash = new LineaDetalle();
            cash.setCashAmount(document.totals.total.min(java.math.BigDecimal.valueOf(dialog.getAmount())));
            parent.payments.add(cash);
        }
        parent.alCerrarConfirmacion();
        panel.ownerPanel = null;
        if (dialog.isConfirmed()) {
            parent.creditBalance = dialog.getAmount();
            panel.advanceWizard(validateOnly, true);
        }
        return null;
    }
}
