/*
 * Picks the address a client is billed at, among its addresses (branches) as the server gives them
 * for billing, narrowed as the user types. The callers build it modal with the client's id and
 * read getResult right away; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.Contact;

public class ContactSelectionDialog extends PickerDialog {

    private final int clientId;

    public ContactSelectionDialog(Window parent, boolean modal, int clientId) {
        super(parent, modal, "Seleccione Sucursal del Cliente", new String[] { "Nombre", "Fono", "Por defecto" }, false);
        this.clientId = clientId;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.documentService.getContacts(AppContext.session, clientId);
    }

    protected Object[] cells(Object item) {
        Contact c = (Contact) item;
        return new Object[] { c.name, c.phone, c.isDefault == 1 ? "S\u00ed" : "" };
    }

    public Contact getResult() {
        return (Contact) selected;
    }
}
