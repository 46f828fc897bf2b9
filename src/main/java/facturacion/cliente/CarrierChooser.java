/*
 * Picks the carrier (medio de transporte) of a guide from the server's list, narrowed as the user
 * types. The callers build it modal and read the choice right away: getSelection gives the
 * Carrier; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Carrier;

public class CarrierChooser extends PickerDialog {

    public CarrierChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Medio de Transporte", new String[] { "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listCarriers(AppContext.session);
    }

    protected Object[] cells(Object item) {
        return new Object[] { ((Carrier) item).name };
    }

    public Carrier getSelection() {
        return (Carrier) selected;
    }
}
