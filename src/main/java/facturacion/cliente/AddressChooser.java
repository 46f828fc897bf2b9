/*
 * Picks a payment term (the ExemptTerm rows the server keeps) from the server's list, narrowed by
 * description as the user types. The callers build it modal and read the choice right away:
 * getSelected (and its other names) gives the ExemptTerm; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.ExemptTerm;

public class AddressChooser extends PickerDialog {

    public AddressChooser(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Condición de Pago", new String[] { "Descripción", "Días" },
                false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listPaymentTerms(AppContext.session);
    }

    protected Object[] cells(Object item) {
        ExemptTerm t = (ExemptTerm) item;
        return new Object[] { t.description, Integer.valueOf(t.days) };
    }

    public ExemptTerm getSelected() {
        return (ExemptTerm) selected;
    }

    public ExemptTerm getSelection() {
        return getSelected();
    }

    public ExemptTerm getResult() {
        return getSelected();
    }
}
