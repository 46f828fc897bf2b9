/*
 * Picks a client type from the server's list, narrowed by code or name as the user types. The
 * callers build it modal and read the choice right away: getSelected (or getSelection) gives the
 * ClientType; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.ClientType;

public class ClientTypeChooser extends PickerDialog {

    public ClientTypeChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Tipo de Cliente", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listClientTypes(AppContext.session);
    }

    protected Object[] cells(Object item) {
        ClientType t = (ClientType) item;
        return new Object[] { t.code, t.name };
    }

    public ClientType getSelected() {
        return (ClientType) selected;
    }

    public ClientType getSelection() {
        return getSelected();
    }
}
