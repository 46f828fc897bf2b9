/*
 * Picks an accounting period (a month) from the server's list, narrowed as the user types. The
 * purchase screens build it modal and read the choice right away: getResult (and its other names)
 * gives the period as the Cashier the documents keep the id of; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.Cashier;

public class FolioPicker extends PickerDialog {

    public FolioPicker(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Período", new String[] { "Período", "Desde", "Hasta" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listPeriods(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Cashier c = (Cashier) item;
        return new Object[] { c.name, c.startDate, c.endDate };
    }

    public Cashier getResult() {
        return (Cashier) selected;
    }

    public Cashier getSelection() {
        return getResult();
    }

    public Cashier seleccion() {
        return getResult();
    }
}
