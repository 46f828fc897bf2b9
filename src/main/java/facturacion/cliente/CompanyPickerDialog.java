/*
 * Picks one of the companies from the server's list, narrowed by name as the user types. The
 * callers build it modal and read the choice right away: getSelection gives the Company; null means
 * the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import reutil.Company;

public class CompanyPickerDialog extends PickerDialog {

    public CompanyPickerDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Empresa", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listCompanies(AppContext.session);
    }

    protected Object[] cells(Object item) {
        Company r = (Company) item;
        return new Object[] { Integer.valueOf(r.id), r.name };
    }

    public Company getSelection() {
        return (Company) selected;
    }
}
