/*
 * Picks one of the observations kept on the server, for a document's comment, narrowed as the
 * user types. The callers build it modal and read the choice right away: getSelected gives the
 * Observacion; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Observacion;

public class CommentPickerDialog extends PickerDialog {

    public CommentPickerDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Observación", new String[] { "Observación" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listObservations(AppContext.session);
    }

    protected Object[] cells(Object item) {
        return new Object[] { ((Observacion) item).texto };
    }

    public Observacion getSelected() {
        return (Observacion) selected;
    }
}
