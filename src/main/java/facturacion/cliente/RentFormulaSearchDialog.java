/*
 * Picks a rent formula from the server's list, narrowed by name as the user types. The callers
 * build it modal and read the choice right away: getSelection gives the RentSummary (its id loads
 * the whole formula); null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.RentSummary;

public class RentFormulaSearchDialog extends PickerDialog {

    public RentFormulaSearchDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Fórmula de Arriendo", new String[] { "Id", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listRentFormulas(AppContext.session);
    }

    protected Object[] cells(Object item) {
        RentSummary r = (RentSummary) item;
        return new Object[] { r.id, r.name };
    }

    public RentSummary getSelection() {
        return (RentSummary) selected;
    }
}
