/*
 * Picks a commune from the server's list, narrowed by name as the user types. The callers build it
 * modal and read the choice right away: getSelected gives its id and name as a KeyValue; null
 * means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.Commune;
import reutil.KeyValue;

public class ComunaChooser extends PickerDialog {

    public ComunaChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Comuna", new String[] { "Código", "Comuna" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listCommunes(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Commune r = (Commune) item;
        return new Object[] { Integer.valueOf(r.id), r.nombre };
    }

    public KeyValue getSelected() {
        return selected == null ? null : new KeyValue(((Commune) selected).id, ((Commune) selected).nombre);
    }
}
