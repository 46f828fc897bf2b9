/*
 * Picks a country from the server's list, narrowed by name as the user types. The callers build it
 * modal and read the choice right away: getSelected gives the Country; null means the user
 * cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Country;

public class CountryChooser extends PickerDialog {

    public CountryChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione País", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listCountries(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Country r = (Country) item;
        return new Object[] { Integer.valueOf(r.id), r.name };
    }

    public Country getSelected() {
        return (Country) selected;
    }
}
