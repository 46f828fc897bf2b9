/*
 * Picks a dispatch route from the server's list, narrowed by name as the user types. The callers
 * build it modal and read the choice right away: getSelected gives the DispatchRoute; null means
 * the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.DispatchRoute;

public class DispatchRouteChooser extends PickerDialog {

    public DispatchRouteChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Ruta de Despacho", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listDispatchRoutes(AppContext.session);
    }

    protected Object[] cells(Object item) {
        DispatchRoute r = (DispatchRoute) item;
        return new Object[] { Integer.valueOf(r.id), r.name };
    }

    public DispatchRoute getSelected() {
        return (DispatchRoute) selected;
    }
}
