/*
 * Picks the vehicle that carries a guide's goods from the server's list, narrowed as the user
 * types. The callers build it modal and read the choice right away: getSelected gives the
 * Vehicle; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Vehicle;

public class ReceptorPickerDialog extends PickerDialog {

    public ReceptorPickerDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Vehículo", new String[] { "Vehículo" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listVehicles(AppContext.session);
    }

    protected Object[] cells(Object item) {
        return new Object[] { ((Vehicle) item).nombre };
    }

    public Vehicle getSelected() {
        return (Vehicle) selected;
    }
}
