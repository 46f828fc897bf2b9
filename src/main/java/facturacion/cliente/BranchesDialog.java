/*
 * Keeps the branches (addresses) of one client: name, address, city and phone. The client window
 * opens it on the stored client; built with addOnly, as for a client whose data may only grow,
 * branches are only added.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.Branch;

public class BranchesDialog extends RecordListDialog {

    private final int clientId;

    public BranchesDialog(Window parent, boolean modal, int clientId, boolean addOnly) {
        super(parent, modal, "Sucursales del Cliente",
                new String[] { "Nombre", "Dirección", "Ciudad", "Fono" }, addOnly);
        this.clientId = clientId;
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.documentService.getBranches(AppContext.session, clientId);
    }

    protected String[] values(Object record) {
        Branch b = (Branch) record;
        return new String[] { b.name, b.address, b.city, b.phone };
    }

    protected Object create() {
        Branch b = new Branch();
        b.clientId = clientId;
        return b;
    }

    protected void apply(Object record, String[] v) throws Exception {
        if (v[0].length() == 0 || v[1].length() == 0) {
            throw new Exception("Indique el nombre y la dirección de la sucursal");
        }
        Branch b = (Branch) record;
        b.name = v[0];
        b.address = v[1];
        b.city = v[2];
        b.phone = v[3];
    }

    protected void save(Object record) throws Exception {
        AppContext.dataService.saveBranch(AppContext.session, (Branch) record);
    }

    protected void delete(Object record) throws Exception {
        AppContext.dataService.deleteBranch(AppContext.session, ((Branch) record).id);
    }
}
