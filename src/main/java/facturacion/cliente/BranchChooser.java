/*
 * Picks one of the company's branches from the server's list, narrowed by code or name as the user
 * types; built with a supplier id it picks one of that supplier's branches instead, and built with
 * multiple set it takes several rows. The callers build it modal and read the choice right away:
 * getSelected (and its other names) gives the Branch, getSelectedIds the ids of every branch
 * chosen; null, or no ids, means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.Branch;

public class BranchChooser extends PickerDialog {

    /** The supplier whose branches are listed, or -1 for the company's own. */
    private int supplierId = -1;

    public BranchChooser(Window parent, boolean modal) {
        this(parent, modal, false);
    }

    public BranchChooser(Window parent, boolean modal, boolean multiple) {
        super(parent, modal, "Seleccione Sucursal", new String[] { "Código", "Nombre" }, multiple);
        open();
    }

    public BranchChooser(Window parent, boolean modal, int supplierId) {
        super(parent, modal, "Seleccione Sucursal del Proveedor", new String[] { "Código", "Nombre" },
                false);
        this.supplierId = supplierId;
        open();
    }

    protected Vector load() throws Exception {
        if (supplierId != -1) {
            return AppContext.dataService.getSupplierBranches(AppContext.session, supplierId);
        }
        return AppContext.maestroDao.listBranches(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Branch b = (Branch) item;
        return new Object[] { b.code, b.name };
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

    public Branch getSeleccion() {
        return getSelected();
    }

    public Branch seleccion() {
        return getSelected();
    }

    public Vector getSelectedIds() {
        Vector ids = new Vector();
        for (int i = 0; i < selectedItems.size(); i++) {
            ids.add(Integer.valueOf(((Branch) selectedItems.get(i)).id));
        }
        return ids;
    }
}
