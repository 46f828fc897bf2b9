/*
 * Picks sales notes to make a receipt from, among the ones the server has that are not annulled:
 * several at once when the caller asks for it. Built modal, selectedKeys gives their keys in the
 * table's order; an empty Vector means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.DocumentKey;

public class DocumentPicker extends PickerDialog {

    public DocumentPicker(Window parent, boolean modal, boolean multiple) {
        super(parent, modal, "Seleccione Notas de Venta", new String[] { "N\u00famero", "Fecha", "Cliente", "Monto" },
                multiple);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.documentService.listSaleNotes(AppContext.session);
    }

    protected Object[] cells(Object item) {
        DocumentKey k = (DocumentKey) item;
        String client;
        try {
            client = AppContext.documentService.getClientName(AppContext.session, k.clientId);
        } catch (Exception ex) {
            client = "";
        }
        return new Object[] { k.number, k.date, client, k.amount };
    }

    public Vector selectedKeys() {
        return selectedItems;
    }
}
