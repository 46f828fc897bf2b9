/*
 * Stand-in for the client's facade to the billing server (the server can't be had): the helper
 * the main window may hold for cached server data, and the sales-options date table it prepares.
 */
package facturacion.servicio;

import reutil.Branch;
import reutil.Session;
import reutil.Table;

public class ClientFacade {

    /** Lets go of what the helper holds; the stand-in holds nothing between calls. */
    public void shutdown() {
    }

    /**
     * Completes the per-branch table of the sales options (branch name and hour, keyed by
     * idSucursal) with a row, without an hour, for each branch that has none.
     */
    public static void prepareInfConfFecha(Session s, Table table) {
        for (Branch b : Store.db.all(Branch.class)) {
            boolean found = false;
            for (int i = 0; i < table.rowCount() && !found; i++)
                found = table.getInteger(i, "idSucursal").intValue() == b.id;
            if (!found)
                table.addRow(new Object[] {b.id, b.name, null});
        }
    }
}
