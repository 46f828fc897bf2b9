/*
 * Picks a commune from the server's list, narrowed by code or name as the user types. The callers
 * build it modal and read the choice right away, each in the record it keeps: getComuna gives a
 * ComboItem, obtenerSeleccion a CodigoDescripcion and getSelected a KeyValue, all holding the
 * commune's code and name; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.Commune;

public class SelectorComuna extends PickerDialog {

    public SelectorComuna(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Comuna", new String[] { "Código", "Comuna" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listCommunes(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Commune c = (Commune) item;
        return new Object[] { Integer.valueOf(c.id), c.nombre };
    }

    public reutil.ComboItem getComuna() {
        return selected == null ? null : new reutil.ComboItem(((Commune) selected).id, ((Commune) selected).nombre);
    }

    public reutil.CodigoDescripcion obtenerSeleccion() {
        return selected == null ? null : new reutil.CodigoDescripcion(((Commune) selected).id, ((Commune) selected).nombre);
    }

    public reutil.KeyValue getSelected() {
        return selected == null ? null : new reutil.KeyValue(((Commune) selected).id, ((Commune) selected).nombre);
    }
}
