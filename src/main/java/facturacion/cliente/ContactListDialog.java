/*
 * Picks one of the contact persons of a client, the attention of a guide, narrowed as the user
 * types. The callers build it modal and read the choice right away: getSelected gives the
 * ClientContact; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.ClientContact;

public class ContactListDialog extends PickerDialog {

    private final int clientId;

    public ContactListDialog(Window parent, boolean modal, int clientId) {
        super(parent, modal, "Seleccione Contacto", new String[] { "Nombre", "Cargo", "Fono" }, false);
        this.clientId = clientId;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.dataService.listContacts(AppContext.session, clientId);
    }

    protected Object[] cells(Object item) {
        ClientContact c = (ClientContact) item;
        return new Object[] { c.name, c.position, c.phone };
    }

    public ClientContact getSelected() {
        return (ClientContact) selected;
    }
}
