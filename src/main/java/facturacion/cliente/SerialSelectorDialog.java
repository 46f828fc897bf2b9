/*
 * Picks one of the texts kept for serial numbers, to append to a line's description, narrowed as
 * the user types. The callers build it modal and read the choice right away: getSelected gives the
 * SerialEntry; null means the user cancelled.
 */
package facturacion.cliente;

import java.awt.Window;
import java.util.Vector;

import facturacion.app.AppContext;
import facturacion.ent.SerialEntry;

public class SerialSelectorDialog extends PickerDialog {

    public SerialSelectorDialog(Window parent, boolean modal) {
        super(parent, modal, "Seleccione Texto", new String[] { "Texto" }, false);
        open();
    }

    protected Vector load() throws Exception {
        return AppContext.maestroDao.listSerialEntries(AppContext.session);
    }

    protected Object[] cells(Object item) {
        return new Object[] { ((SerialEntry) item).text };
    }

    public SerialEntry getSelected() {
        return (SerialEntry) selected;
    }
}
