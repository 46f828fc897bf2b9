/*
 * Picks one of a client's branches (its addresses) from the server's list, narrowed by name,
 * address or city as the user types. The callers build it modal with the client's id and read the choice
 * right away: getSelected (and its other names) gives the Branch; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.Branch;

public class ContactPickerDialog extends PickerDialog {

    private final int clientId;

    public ContactPickerDialog(Window parent, boolean modal, int clientId) {
        super(parent, modal, "Seleccione Sucursal del Cliente", new String[] { "Nombre", "Dirección", "Ciudad" },
                false);
        this.clientId = clientId;
        open();
    }

    /**
     * The flag is passed by the filters of the lists; the branches offered are the same either way.
     */
    public ContactPickerDialog(Window parent, boolean modal, int clientId, boolean filter) {
        this(parent, modal, clientId);
    }

    protected Vector load() throws Exception {
        return AppContext.documentService.getBranches(AppContext.session, clientId);
    }

    protected Object[] cells(Object item) {
        Branch b = (Branch) item;
        return new Object[] { b.name, b.address, b.city };
    }

    public Branch getSelected() {
        return (Branch) selected;
    }

    public Branch getSelection() {
        return getSelected();
    }

    public Branch getResult() {
        return getSelected();
    }

    public Branch getSelectedBranch() {
        return getSelected();
    }
}
