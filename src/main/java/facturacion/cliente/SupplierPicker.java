/*
 * Picks a supplier from the server's list, narrowed by RUT or name as the user types. The callers
 * build it modal and read the choice right away: getSelected (and its other names) gives the
 * Supplier and seleccionado its id; null, or -1, means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Supplier;

public class SupplierPicker extends PickerDialog {

    public SupplierPicker(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Proveedor", new String[] { "RUT", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listSuppliers(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Supplier s = (Supplier) item;
        return new Object[] { s.rut, s.name };
    }

    public Supplier getSelected() {
        return (Supplier) selected;
    }

    public Supplier getSelection() {
        return getSelected();
    }

    public Supplier getResult() {
        return getSelected();
    }

    public Supplier getSeleccion() {
        return getSelected();
    }

    public int seleccionado() {
        return selected == null ? -1 : getSelected().id;
    }
}
