/*
 * Picks a client from the server's list, narrowed by RUT or name as the user types. The callers
 * build it modal and read the choice right away: getSelected (and its other names) gives the
 * Client, getSelectedId its id and getExcludedClient the same client as the one a report leaves
 * out; null, or -1, means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Client;
import facturacion.ent.ExcludedClient;

public class ClientChooser extends PickerDialog {

    public ClientChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Cliente", new String[] { "RUT", "Nombre" }, false);
        open();
    }

    /**
     * The flag is passed by some of the filters of the lists; the clients offered are the same
     * either way.
     */
    public ClientChooser(Window parent, boolean modal, boolean filter) {
        this(parent, modal);
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listClients(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Client c = (Client) item;
        return new Object[] { c.rut, c.name };
    }

    public Client getSelected() {
        return (Client) selected;
    }

    public Client getSelection() {
        return getSelected();
    }

    public Client getResult() {
        return getSelected();
    }

    public Client getSeleccion() {
        return getSelected();
    }

    public Client getSelectedClient() {
        return getSelected();
    }

    public int getSelectedId() {
        return selected == null ? -1 : getSelected().id;
    }

    public ExcludedClient getExcludedClient() {
        if (selected == null) {
            return null;
        }
        ExcludedClient e = new ExcludedClient();
        e.id = getSelected().id;
        e.name = getSelected().name;
        return e;
    }
}
