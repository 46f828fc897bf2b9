/*
 * Picks a payment condition from the server's list, narrowed by name as the user types. The
 * callers build it modal and read the choice right away: getSelected gives the PaymentCondition;
 * null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.PaymentCondition;

public class PaymentConditionChooser extends PickerDialog {

    public PaymentConditionChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Condición de Pago", new String[] { "Código", "Nombre" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listPaymentConditions(AppContext.session);
    }

    protected Object[] cells(Object item) {
        PaymentCondition r = (PaymentCondition) item;
        return new Object[] { Integer.valueOf(r.id), r.name };
    }

    public PaymentCondition getSelected() {
        return (PaymentCondition) selected;
    }
}
