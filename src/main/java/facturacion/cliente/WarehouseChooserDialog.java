/*
 * Picks a warehouse of the company from the server's list, narrowed by name as the user types. The
 * callers build it modal, with the window's title as the prompt if they give one, and read the
 * choice right away: getSelected (and its other names) gives the Warehouse; null means the user
 * cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Warehouse;

public class WarehouseChooserDialog extends PickerDialog {

    public WarehouseChooserDialog(Window parent, boolean modal) {
        this(parent, modal, "Seleccione Bodega");
    }

    public WarehouseChooserDialog(Window parent, boolean modal, String title) {
        super(parent, modal, title, new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.documentService.getWarehouses(AppContext.session, AppContext.session.companyId);
    }

    protected Object[] cells(Object item) {
        Warehouse w = (Warehouse) item;
        return new Object[] { Integer.valueOf(w.id), w.name };
    }

    public Warehouse getSelected() {
        return (Warehouse) selected;
    }

    public Warehouse getSelection() {
        return getSelected();
    }

    public Warehouse getResult() {
        return getSelected();
    }

    public Warehouse getWarehouse() {
        return getSelected();
    }

    public Warehouse getBodega() {
        return getSelected();
    }
}
