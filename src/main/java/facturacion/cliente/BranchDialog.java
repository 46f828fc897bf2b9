/*
 * Picks the bank a cash deposit goes to from the server's list, narrowed by name as the user
 * types. The callers build it modal and read the choice right away: getSelection gives the bank
 * as its id and name; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.IdValuePair;

public class BranchDialog extends PickerDialog {

    public BranchDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Banco", new String[] { "Id", "Banco" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listBanks(AppContext.session);
    }

    protected Object[] cells(Object item) {
        IdValuePair b = (IdValuePair) item;
        return new Object[] { b.id, b.value };
    }

    public IdValuePair getSelection() {
        return (IdValuePair) selected;
    }
}
