/*
 * Picks one of the products a withholding applies on, with its rate, narrowed by code or name as
 * the user types. The callers build it modal and read the choice right away: getSelected gives the
 * WithholdingProduct; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.WithholdingProduct;

public class WithholdingSelectorDialog extends PickerDialog {

    public WithholdingSelectorDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Retención", new String[] { "Código", "Nombre", "Tasa %" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listWithholdingProducts(AppContext.session);
    }

    protected Object[] cells(Object item) {
        WithholdingProduct p = (WithholdingProduct) item;
        return new Object[] { p.code, p.name, p.rate };
    }

    public WithholdingProduct getSelected() {
        return (WithholdingProduct) selected;
    }
}
