/*
 * Picks, among the persons a client authorizes to receive its goods, the one who receives a
 * guide, narrowed by RUT or name as the user types. The callers build it modal and read the choice
 * right away: getSelection gives the Receiver; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Receiver;

public class PersonChooser extends PickerDialog {

    private final int clientId;

    public PersonChooser(Window parent, boolean modal, int clientId) {
        super(parent, modal, "Seleccione Recibidor", new String[] { "RUT", "Nombre" }, false);
        this.clientId = clientId;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.dataService.getReceivers(AppContext.session, clientId);
    }

    protected Object[] cells(Object item) {
        Receiver r = (Receiver) item;
        return new Object[] { r.rut, r.name };
    }

    public Receiver getSelection() {
        return (Receiver) selected;
    }
}
