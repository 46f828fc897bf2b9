/*
 * Picks the client a report leaves out, from the server's list of clients, narrowed by RUT or name
 * as the user types. The callers build it modal and read the choice right away: getSelection gives
 * it as an ExcludedClient (the client's id and name); null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.ExcludedClient;

public class ExcludedClientChooser extends PickerDialog {

    public ExcludedClientChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Cliente Excluido", new String[] { "RUT", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listClients(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Client c = (Client) item;
        return new Object[] { c.rut, c.name };
    }

    public ExcludedClient getSelection() {
        if (selected == null) {
            return null;
        }
        ExcludedClient e = new ExcludedClient();
        e.id = ((Client) selected).id;
        e.name = ((Client) selected).name;
        return e;
    }
}
