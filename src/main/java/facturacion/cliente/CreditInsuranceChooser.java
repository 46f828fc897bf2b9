/*
 * Picks a credit insurer from the server's list, narrowed by name as the user types. The callers
 * build it modal and read the choice right away: getSelected gives the CreditInsurance; null means
 * the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.CreditInsurance;

public class CreditInsuranceChooser extends PickerDialog {

    public CreditInsuranceChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Seguro de Crédito", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listCreditInsurances(AppContext.session);
    }

    protected Object[] cells(Object item) {
        CreditInsurance r = (CreditInsurance) item;
        return new Object[] { Integer.valueOf(r.id), r.name };
    }

    public CreditInsurance getSelected() {
        return (CreditInsurance) selected;
    }
}
