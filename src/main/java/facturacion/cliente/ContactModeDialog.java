/*
 * Picks a way of contacting a client (phone, visit, e-mail) from the server's list, narrowed by
 * name as the user types. The callers build it modal and read the choice right away: getResult
 * gives the ContactMode; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.ContactMode;

public class ContactModeDialog extends PickerDialog {

    public ContactModeDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Forma de Contacto", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listContactModes(AppContext.session);
    }

    protected Object[] cells(Object item) {
        ContactMode r = (ContactMode) item;
        return new Object[] { Integer.valueOf(r.id), r.name };
    }

    public ContactMode getResult() {
        return (ContactMode) selected;
    }
}
