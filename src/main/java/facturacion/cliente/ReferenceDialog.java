/*
 * Picks the sales channel (canal de venta) a document is sold through, from the server's list,
 * narrowed as the user types. Built modal, getSelection gives the channel; null means the user
 * cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Reference;

public class ReferenceDialog extends PickerDialog {

    public ReferenceDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Canal de Venta", new String[] { "Canal de Venta" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.documentService.listSalesChannels(AppContext.session);
    }

    protected Object[] cells(Object item) {
        return new Object[] { ((Reference) item).name };
    }

    public Reference getSelection() {
        return (Reference) selected;
    }
}
