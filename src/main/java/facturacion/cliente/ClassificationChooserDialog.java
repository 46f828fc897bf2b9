/*
 * Picks a product classification from the server's list, narrowed by name as the user types. The
 * callers build it modal and read the choice right away: getSelection (or getClasificacion) gives
 * the Clasificacion; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Clasificacion;

public class ClassificationChooserDialog extends PickerDialog {

    public ClassificationChooserDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Clasificación", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listClassifications(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Clasificacion c = (Clasificacion) item;
        return new Object[] { Integer.valueOf(c.id), c.name };
    }

    public Clasificacion getSelection() {
        return (Clasificacion) selected;
    }

    public Clasificacion getClasificacion() {
        return getSelection();
    }
}
